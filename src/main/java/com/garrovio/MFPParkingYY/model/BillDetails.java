/*
 * Order detail record with every field, amounts and times included, held as a String, so callers
 * must parse numbers and dates themselves. The fields from commname to usingobj have getters and
 * setters. The fields from batch_number to tradetype can only be written through this class.
 */
package com.garrovio.MFPParkingYY.model;

/** 订单详情 */
public class BillDetails {
    /**
     * Every field stays null until its setter runs, so getters can return null for anything not
     * filled in.
     */
    private String commname;
    private String commprovider;
    private String cust_name;
    private String delivery_place;
    private String description;
    private String inphoto;
    private String outphoto;
    private String order_number;
    /**
     * ordertime, recvtime and sendtime are unparsed strings in whatever format was set, so
     * ordering them needs parsing first.
     */
    private String ordertime;
    private String problem;
    private String recvmobile;
    private String recvname;
    private String recvtime;
    private String remark;
    private String sendtime;
    private String tradenumber;
    private String usingobj;
    private String batch_number;
    private String comm_code;
    private String commtype;
    private String cust_id;
    private String delivery_area;
    private String endtime;
    /**
     * id has only a setter here, while order_number can be both set and read.
     */
    private String id;
    private String invoice;
    private String invoice_content;
    private String invoice_title;
    private String invoice_type;
    private String lc_id;
    private String logisticsnumber;
    /**
     * orderamount and tradeamount are text, e.g. "12.50"; compare them only after parsing, since
     * as text "9.00" sorts after "12.50".
     */
    private String orderamount;
    private String orderstate;
    private String post_code;
    private String recvaddress;
    private String tradeamount;
    private String tradetype;

    public String getCommname() {
        return commname;
    }

    public void setCommname(String commname) {
        this.commname = commname;
    }

    public String getCommprovider() {
        return commprovider;
    }

    public void setCommprovider(String commprovider) {
        this.commprovider = commprovider;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getDelivery_place() {
        return delivery_place;
    }

    public void setDelivery_place(String delivery_place) {
        this.delivery_place = delivery_place;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInphoto() {
        return inphoto;
    }

    public void setInphoto(String inphoto) {
        this.inphoto = inphoto;
    }

    public String getOutphoto() {
        return outphoto;
    }

    public void setOutphoto(String outphoto) {
        this.outphoto = outphoto;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getRecvmobile() {
        return recvmobile;
    }

    public void setRecvmobile(String recvmobile) {
        this.recvmobile = recvmobile;
    }

    public String getRecvname() {
        return recvname;
    }

    public void setRecvname(String recvname) {
        this.recvname = recvname;
    }

    public String getRecvtime() {
        return recvtime;
    }

    public void setRecvtime(String recvtime) {
        this.recvtime = recvtime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getTradenumber() {
        return tradenumber;
    }

    public void setTradenumber(String tradenumber) {
        this.tradenumber = tradenumber;
    }

    public String getUsingobj() {
        return usingobj;
    }

    public void setUsingobj(String usingobj) {
        this.usingobj = usingobj;
    }

    /**
     * Setters from here down have no matching getter, so these values can be stored but not read
     * back through this class.
     */
    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public void setComm_code(String comm_code) {
        this.comm_code = comm_code;
    }

    public void setCommtype(String commtype) {
        this.commtype = commtype;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public void setDelivery_area(String delivery_area) {
        this.delivery_area = delivery_area;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setInvoice_content(String invoice_content) {
        this.invoice_content = invoice_content;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public void setLc_id(String lc_id) {
        this.lc_id = lc_id;
    }

    public void setLogisticsnumber(String logisticsnumber) {
        this.logisticsnumber = logisticsnumber;
    }

    public void setOrderamount(String orderamount) {
        this.orderamount = orderamount;
    }

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public void setRecvaddress(String recvaddress) {
        this.recvaddress = recvaddress;
    }

    public void setTradeamount(String tradeamount) {
        this.tradeamount = tradeamount;
    }

    public void setTradetype(String tradetype) {
        this.tradetype = tradetype;
    }
}
