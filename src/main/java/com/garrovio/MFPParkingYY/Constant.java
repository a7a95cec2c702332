/*
 * Gathers the app's shared keys and codes as compile-time constants: string keys for storing and
 * looking up values, and nested interfaces that group enumerated codes for messages, filters,
 * parking types, seat, trade and order states, and request service ids. Some groups use int codes
 * and others String codes, so a value must be compared with == or equals to match its group.
 * Fields in the nested interfaces are public, static and final whether or not those modifiers are
 * written. Cache uses AppConstant.USER_MODEL and AppConstant.USER_MODEL_STRING as its preferences
 * file name and key.
 */
package com.garrovio.MFPParkingYY;

/**
 * Has no state or methods; because these are compile-time constants, the compiler copies their
 * values into the classes that use them, so any change needs those classes rebuilt.
 */
public class Constant {



	/**
	 * Key strings used to store and look up values; a reader must use the same constant as the
	 * writer.
	 */
	public  static final String PARKING_NEARBY = "parking_nearby";//附近的停车场key
	public  static final String DEFAULT_PAGER = "default_pager";//附近fragment默认显示东西
	/**
	 * PARK_MODEL and PARK_CODE carry the same trailing note but hold different strings, so a value
	 * put under one is not found under the other.
	 */
	public  static final String PARK_MODEL = "park_model";//停车场编号

	public  static final String PARK_CODE = "park_code";//停车场编号

	public  static final String CAR_ID = "car_id";//车牌
	public  static final String SEAT_SHARE_CODE = "seat_share_code";//车位分享编码
	//领取车位可以使用期数
	public static  final String REGAMT="regamt";


	public static final String OPEN_FLAG="open_flag";//非外开标记
	/**
	 * 预约停车
	 */
	public static final String PARK_APPOINTMENT = "park_appointment";

	/**消息类型*/
	public interface MessageType {
		/**入场成功*/
		String PARKING_IN = "1";
		/**出场成功*/
		String PARKING_OUT ="2";
		/**预约停车*/
		String APPOINTMENT_PARKING ="3";
		/**充值停车*/
		String RECHARGE_MONEY ="4";
		/**临时停车容易版消息*/
		String PARKING_EASILLY ="5";
		/**停车红包版消息*/
		String RED_PACKAGE ="6";
		/**没有余额版消息*/
		String NO_MONEY ="7";
	}
	/**类型*/
	public interface ShareParking {


		/** 交易代码*/
		String TRANSACTION = "transaction";
		/** 分享类型*/
		String RENTALTYPE = "RentalType";
		/** 照片*/
		String PHOTOS = "photos";
		/** 照片下标*/
		String PHOTOS_INDEX = "photos_index";
		/** 租位详情*/
		String SEATRENTALINFO = "seatrentalinfo";


		/** 刷新类型*/
		String REFRESHTYPE = "refreshtype";
		/** 基本信息*/
		String RESULT = "result";

	}
	/**记录分享地停车场基本信息*/
	public static  interface AppConstant {

		/**注册用户*/
		String RENT_SEAT_INFO_KEY="rent_seat_info_key";
		/**保存用户是否点击编辑*/
		String RESTORE_EDIT_TAG_KEY="restore_edit_tag_key";
		/**保存用户是否点击分享短租*/
		String SHORT_SHARE_INFO_KEY="short_share_info_key";



		/**
		 * 存取的文件名
		 */
		String USER_MODEL = "user_model";
		/**
		 * 存取的键名
		 */
		String USER_MODEL_STRING = "user_model_string";
		/**
		 * 图片服务器地址
		 */
		String URL_IMG_SERVER = "http://parkoss.tnar.cn/";
		/**
		 *  支付宝or微信支付设置
		 */
		String MAPPAY="mappay";
		/** 版本更新key*/
		String GUIDE_VERSION="guide_version";
	}
	/**
	 * 车辆认证模块，网络请求返回状态
	 *
	 */


	public static interface MainCarStatus {
		/** 没有车牌，添加车牌为主 */
		public static final int ADD_LICENSE_PLATE = 0;
		/** 有车牌，显示车牌为主 */
		public static final int DISPLAY_PLATE = 1;
		/** 有车牌，跳转车牌详情页 */
		public static final int LICENSE_PLATE_DETAILS = 2;
		/** 网络无网络或服务器不可用 */
		public static final int NO_NETWORK = 3;

	}


	/**友盟渠道名称*/
	public static interface UmengChannel{
		/**官网渠道*/
		String OFFICIAL = "Official";

		/**91渠道*/
		String _91 = "91";
		/**百度应用商店渠道*/
		String BAIDU = "Baidu";
		/**安智渠道*/
		String ANZHI = "Anzhi";
		/**华为应用商店渠道*/
		String HUAWEI = "Huawei";

		/**25pp渠道*/
		String _25PP = "25pp";
		/**Youyi渠道*/
		String YOUYI = "Youyi";
		/**chinamobile渠道*/
		String CHINAMOBILE = "chinamobile";
		/**天翼空间渠道*/
		String ESURFING = "esurfing";
		/**乐视渠道*/
		String LETV = "letv";
		/**金立渠道*/
		String GIONEE = "gionee";
		/**QQ应用宝渠道*/
		String QQ = "QQ";
		/**小米应用商店渠道*/
		String XIAOMI = "Xiaomi";
		/**AppChina渠道*/
		String APPCHINA = "AppChina";
		/**Liqu渠道*/
		String LIQU = "Liqu";
		/**Nduo渠道*/
		String NDUO = "Nduo";
		/**魅族应用商店渠道*/
		String MEIZU = "Meizu";
		/**移动之家渠道*/
		String MOBILEHOME = "mobilehome";
		/**OPPO应用商店渠道*/
		String OPPO = "OPPO";
		/**豌豆荚渠道*/
		String WANDOUJIA = "Wandoujia";
		/**搜狗手机助手渠道*/
		String SOGOU = "Sogou";
		/**Jifeng渠道*/
		String JIFENG = "Jifeng";
		/**Mumayi渠道*/
		String MUMAYI = "Mumayi";
		/**联想应用中心渠道*/
		String LENOVO = "Lenovo";
	}

	/**
	 * Request service ids held as ints; apart from EVENT_REQUEST_UPLOAD_FILE, each constant's
	 * value equals the digits in its name, so a name and its value must change together. The doc
	 * comment written after _83601014 on its line attaches to the next declaration, _83601041.
	 */
	public static interface ServiceId{
		/**事件请求文件上传*/
		int EVENT_REQUEST_UPLOAD_FILE = 100;
		int _82101007 = 82101007;
		int _82101015 = 82101015;

		/** 发送短信验证码*/
		int _81101002 = 81101002;
		int _81101035 = 81101035;
		/** 短信验证*/
		int _83601047 = 83601047;
		int _83601011 = 83601011;
		/** 修改登录密码*/
		int _83601021 = 83601021;
		/** 实时获取指定区域附近的可租车位*/
		int _83601031 = 83601031;
		/** 租赁车位发布*/
		int _83601033 = 83601033;
		/** 修改支付密码*/
		int _83601024 = 83601024;
		/** 车位共享验证*/
		int _83100001 = 83100001;
		/** 修改用户昵称*/
		int _83601046 = 83601046;
		/** 个人租赁车位修改*/
		int _83601036 = 83601036;
		/** 获取车位信息*/
		int _82202101 = 82202101;
		/** 停车场信息*/
		int _81706001 = 81706001;
		/** 设置开启外开*/
		int _82202019 = 82202019;
		/** 拨号确认收费或减免*/
		int _87202013 = 87202013;
		/** 拨号获取收费或减免信息*/
		int _87106001 = 87106001;
		/** 车辆认证*/
		int _85101005 = 85101005;
		/** 银行列表*/
		int _83900005 = 83900005;
		/** 汇款信息上传*/
		int _83601055 = 83601055;

		/** 获取汇款信息*/
		int _83601049 = 83601049;
		/** 提现账户新增*/
		int _83601051 = 83601051;

		/** 可用账户列表*/
		int _83900003 = 83900003;
		/** 停车余额提现*/
		int _83601052 = 83601052;
		int _83601053 = 83601053;
		/** 汇款信息删除*/
		int _83601054 = 83601054;
		/** 获取优惠券使用状态*/
		int _83900004 = 83900004;
		/** 优惠券发送*/
		int _87103001 = 87103001;
		/** 汇款提醒*/
		int _83601048 = 83601048;



		/** 手机状态*/
		int _83601014 = 83601014;	/**
		 * 红包提醒
		 */

		int _83601041 = 83601041;


		int _83900001 = 83900001;
		/**
		 * 用户预约记录
		 */
		int _83900002 = 83900002;
		/**
		 * 车牌查询费用模块
		 */
		int _83601043 = 83601043;

	}

	/**
	 * Codes run 1 to 5 with no 0 value, unlike the ALL = 0 groups that follow, so 0 is not one of
	 * these query codes.
	 */
	public interface  QueryType{
		/** 限时免费业务筛选条件 收费时间 */
		public static final int TIME = 1;
		/** 按距离 */
		public static final int BY_DISTANCE = 2;
		/** 价格从高到低 */
		public static final int PRICE_HIGH_TO_LOW = 3;
		/** 价格低到高 */
		public static final int PRICE_LOW_TO_HIGH = 4;
		/** 按用户 */
		public static final int BY_USER = 5;

	}
	/**
	 * In PaymentMethod, BillingMethod and ParkType the value 0 is the documented "all" choice.
	 */
	public interface PaymentMethod{
		/** 全部 */
		public static final int ALL = 0;
		/** 电子支付 */
		public static final int ELECTRONIC_PAYMENT = 1;
	}
	public interface BillingMethod{
		/** 全部 */
		public static final int ALL = 0;
		/** 收费 */
		public static final int TOLL = 1;
		/** 免费 */
		public static final int FREE = 2;
	}
	public interface ParkType{
		/** 全部 */
		public static final int ALL = 0;
		/** 路内 */
		public static final int ROAD_INSIDE = 1;
		/** 路外 */
		public static final int ROAD_OUTER = 2;
	}

	/**下拉刷新类型：0-原始数据；1-加载更多数据；2-完成加载更多数据*/
	public interface RefreshType{
		/**原始数据*/
		public static final int INIT_DATA = 0;
		/**加载更多*/
		public static final int MORE_DATA = 1;
		/**完成加载*/
		public static final int LOAD_COMPLETE = 2;
	}
	/**
	 * Codes run 1 to 5 and then 21 to 28, with nothing in between; PARTY_AND_GOVERNMENT_ORGANS (2)
	 * and GOVERNMENT (25) carry the same label but are distinct values.
	 */
	public interface SubParkType{
		/** 路内收费 */
		public static final int TOLL = 1;
		/** 党政机关 */
		public static final int PARTY_AND_GOVERNMENT_ORGANS = 2;
		/** 一般单位 */
		public static final int INDIVIDUAL_UNITS = 3;
		/** 免费 */
		public static final int FREE = 4;
		/** 分时免费 */
		public static final int TIME_FREE = 5;
		/** 展览馆 */
		public static final int CIRCLE = 21;
		/**
		 * 度假村
		 */
		public static final int RESORTS = 22;
		/**
		 * 招待所
		 */
		public static final int GUESTHOUSE = 23;
		/**
		 * 宾馆
		 */
		public static final int HOTELS = 24;
		/**
		 * 党政机关
		 */
		public static final int GOVERNMENT = 25;
		/**
		 * 住宅小区
		 */
		public static final int COMMUNITY = 26;
		/**
		 * 公园
		 */
		public static final int PARK = 27;
		/**
		 * 办公楼
		 */
		public static final int OFFICE = 28;

	}


	/**
	 * NEARBY is -1, outside the 1 and 2 used by RENT and WANTED; it lacks the written modifiers
	 * but is still public static final.
	 */
	public interface RentalType{
		/**
		 * 周边车位
		 */
		int NEARBY = -1;
		/** 出租 */
		public static final int RENT = 1;
		/** 求租 */
		public static final int WANTED = 2;

	}


	/**交易类型:1-支付宝;2-微信;3-银行卡;*/
	public interface TradeType {
		/**支付宝;*/
		String ALIPAY = "1";
		/**微信*/
		String WECHAT = "2";
		/**银行卡*/
		String BANK_CARD = "3";
	}


	/**
	 * 小电话配置缓存
	 *
	 *
	 */

	public interface OpenFlag {
		/** 外开 */
		public static final String FOREIGN = "1";
		/** 非外开 */
		public static final String NOT_EXTERNAL = "2";
	}


	/**
	 * 缴费标志类型
	 *
	 * 
	 */

	public interface PayFlag {

		/** 所有 */
		public static final int ANY = 0;
		/** 现金缴费 */
		public static final int CASH_PAYMENT = 1;
		/** 会员车 */
		public static final int MEMBERS_CAR = 2;
		/** 在线支付停车费 */
		public static final int PAY_ONLINE = 3;
		/** 自助缴费 */
		public static final int SELF_SERVICE_PAYMENT = 4;
	}

	/**
	 * Two int styles, 1 and 2, with no 0 value.
	 */
	public interface PubStyle {
		/** 1、原始样式 */
		public static final int RESTORE = 1;

		/** 2、编辑样式 */
		public static final int EDIT = 2;
	}

	/**
	 * Seat location codes 1 to 3.
	 */
	public interface SeatType {
		/** 1、地下车位 */
		public static final int UNDERGROUND_PARKING = 1;
		/** 2、地面停车场 */
		public static final int GROUND_PARKING = 2;
		/** 3、私人车库 */
		public static final int PRIVATE_GARAGE = 3;

	}


	/**
	 * Status codes 1 to 5; here OFF_THE_SHELF is 5, while SeatStatus.OFF_THE_SHELF below is 2, so
	 * values from the two groups cannot be used interchangeably.
	 */
	public interface SeatStatus1 {
		/** 1、出租*/
		public static final int RENT = 1;
		/** 2、已经租出 */
		public static final int LEASED = 2;
		public static final int WANTED_IN = 3;
		public static final int WANTED_HAS = 4;
		/** 5、已下架 */
		public static final int OFF_THE_SHELF = 5;

	}



	/**
	 * Online and offline codes 1 and 2; see SeatStatus1 for its different offline value.
	 */
	public interface SeatStatus {
		/** 1、上线*/
		public static final int ONLINE = 1;
		/** 2、下线 */
		public static final int OFF_THE_SHELF = 2;

	}
	/**
	 * 车位认证
	 *
	 * 
	 */

	public interface SeatCheckStatus {

		/** 0、全部*/
		public static final int ALL = 0;
		/** 1、未审核*/
		public static final int NOT_REVIEWED = 1;
		/** 2、审核通过 */
		public static final int PASS = 2;
		/** 3、审核失败 */
		public static final int FAIL = 3;

	}
	/**
	 * 车位共享业务
	 *
	 * 
	 */

	public interface TraceType {

		/** 1、普通车 */
		public static final String ORDINARY_CAR = "1";
		/** 3、车位共享 */
		public static final String CAR_SHARE = "3";

	}




	/**
	 * Withdrawal states as the Strings "1" to "3"; compare with equals.
	 */
	public interface TradeFlag {

		/** 1、待提现 */
		public static final String PENDING_WITHDRAWALS = "1";
		/** 2、提现成功 */
		public static final String WITHDRAW_SUCCESS = "2";
		/** 3、提现失败 */
		public static final String WITHDRAW_FAIL = "3";

	}
	/**
	 * 车位共享业务
	 *
	 * 
	 */
	public interface OrderState {

		/** 31、预约中，待入场，已入场 */
		public static final String RESERVATION_IN = "31";
		/** 32、已取消预约*/
		public static final String CANCEL_ORDER = "32";
		/** 33、已入场 */
		public static final String ADMISSION_IS = "33";
		/** 34、已超时，已离开 */
		public static final String HAS_TIMED = "34";
		/** 35、超时未进场 */
		public static final String WE_HAVE_TO_LEAVE = "35";
		/** 36、超时已离场*/
		public static final String TIMEOUT_NO_ADMISSION = "36";


	}

	/**
	 * Int codes 0 and 1; each name's doc comment states which rental term it denotes.
	 */
	public interface SearchHistoryType {
		/** 短租 */
		public static final int AFFORDABLE = 0;
		/** 长租 */
		public static final int  SHARE= 1;
	}

	/**分享类型*/
	public interface ShareType {

		/** 1、一次分享*/
		public static final String RENT_ONLY_ONCE = "1";
		/** 2、循环分享 */
		public static final String REPEAT = "2";

	}

}
