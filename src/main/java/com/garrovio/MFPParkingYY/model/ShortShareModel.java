/*
 * Parcelable bean for a short-term shared parking seat: order id, id, photo key, lot name and
 * code, seat status, seat share code and row number, all strings. writeToParcel writes the eight
 * fields in a fixed order, and the private Parcel constructor reads them back in the same order.
 * CREATOR can therefore rebuild an instance with the same field values.
 */
package com.garrovio.MFPParkingYY.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 短时剩余车位表
 *
 */
public class ShortShareModel implements Parcelable {
   //order_id 非1则不可取消  没有则不显示
    private String orderid;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getPhotokey() {
		return photokey;
	}

	public void setPhotokey(String photokey) {
		this.photokey = photokey;
	}

	public String getRow_no() {
		return row_no;
	}

	public void setRow_no(String row_no) {
		this.row_no = row_no;
	}

	public String getSeat_share_code() {
		return seat_share_code;
	}

	public void setSeat_share_code(String seat_share_code) {
		this.seat_share_code = seat_share_code;
	}

	// 车场名称
    private String park_name;
    // 车场短码
    private String park_code;
    // 车位号
    private String row_no;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;
    //泊位编码
    private String seat_share_code;
    private String photokey;	
	 
	public String getPark_name() {
		return park_name;
	}

	public void setPark_name(String park_name) {
		this.park_name = park_name;
	}

	public String getPark_code() {
		return park_code;
	}

	public void setPark_code(String park_code) {
		this.park_code = park_code;
	}

	public String getSeat_status() {
		return seat_status;
	}

	public void setSeat_status(String seat_status) {
		this.seat_status = seat_status;
	}

	private String seat_status;
	
 

	  /**
	   * Returns 0 because no file descriptors are written, so no content flags apply.
	   */
	  @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        //注意此处的写值顺序应与下边读取的顺序一致
	        dest.writeString(orderid);
	        dest.writeString(id);
	        dest.writeString(photokey);
	        dest.writeString(park_name);
	        dest.writeString(park_code);
	        dest.writeString(seat_status);
	        dest.writeString(seat_share_code);
	        // Adding a field means adding a write here and a read at the same position in the
	        // Parcel constructor. Otherwise every later field is read into the wrong slot. Null
	        // fields survive the round trip, because writeString and readString carry null.
	        dest.writeString(row_no);

	    }

		/**
		 * Android looks up this field by name to unparcel instances, so it must stay public,
		 * static, final and named CREATOR.
		 */
		public static final Parcelable.Creator<ShortShareModel> CREATOR = new Creator<ShortShareModel>() {
			@Override
			public ShortShareModel[] newArray(int size) {
				return new ShortShareModel[size];
			}

			@Override
			public ShortShareModel createFromParcel(Parcel source) {
				return new ShortShareModel(source);
			}
		};

	    //注意此处读取的值要注意与上边写的顺序一致
	    private ShortShareModel(Parcel in){
	    	orderid=in.readString();
			id=in.readString();
			photokey=in.readString();
			park_name=in.readString();
			park_code=in.readString();
			seat_status=in.readString();
			seat_share_code=in.readString();
			row_no=in.readString();

	    }

		/**
		 * No-arg constructor for building an instance in code; every field starts null.
		 */
		public ShortShareModel() {
			super();
		}
}
