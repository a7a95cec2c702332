/*
 * Holds one account balance change, either a spend or a recharge, as a serializable record whose
 * public fields callers read and write directly. It carries its parking Order, so that object
 * travels with it when the record is serialized, and toString renders all fields for logs.
 */
package com.garrovio.MFPParkingYY.model;

import java.io.Serializable;

public class Trace implements Serializable{
	/**
	 * Pinned rather than computed, so serialized instances stay readable after recompiling as long
	 * as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 6555103410116069492L;
	 public String mtId;//ID
	 public String mtCrid;//用户车牌id
	 public int mtPrice;//消费金额或充值金额
	 public int mtBalance;//消费后余额
	 public String mtMemberid;//用户ID
	 public String mtPaydate;//支付日期
	 public String mtType;//类型
	 public String mtPark;//停车场ID
	 public String mtParkname;//停车场name
	 public String mtParkbegin;//停车开始时间
	 public String mtParkend;//停车结束时间
	 public int mtParktime;//停车时长
	 /**
	  * Serialized together with the Trace, so if the referenced Order is not Serializable, writing
	  * a Trace whose order is non-null throws NotSerializableException.
	  */
	 public Order order;//停车订单

    @Override
    public String toString() {
        // Appends every field as name=value in declaration order, with null strings printed as
        // null and order rendered through its own toString, e.g. Trace [mtId=null, mtCrid=null,
        // mtPrice=0, ...].
        StringBuilder sb = new StringBuilder();
        sb.append("Trace [")
                .append("mtId").append("=").append(mtId)
                .append(", ")
                .append("mtCrid").append("=").append(mtCrid)
                .append(", ")
                .append("mtPrice").append("=").append(mtPrice)
                .append(", ")
                .append("mtBalance").append("=").append(mtBalance)
                .append(", ")
                .append("mtMemberid").append("=").append(mtMemberid)
                .append(", ")
                .append("mtPaydate").append("=").append(mtPaydate)
                .append(", ")
                .append("mtType").append("=").append(mtType)
                .append(", ")
                .append("mtPark").append("=").append(mtPark)
                .append(", ")
                .append("mtParkname").append("=").append(mtParkname)
                .append(", ")
                .append("mtParkbegin").append("=").append(mtParkbegin)
                .append(", ")
                .append("mtParkend").append("=").append(mtParkend)
                .append(", ")
                .append("mtParktime").append("=").append(mtParktime)
                .append(", ")
                .append("order").append("=").append(order)
                .append("]");
        return sb.toString();
    }
}
