/*
 * Builds fixed sample data for the share-parking screens: lists of parking history, cars,
 * short-share seats, authentication entries, entry records and parks, each filled through its
 * setters. Every call creates new objects and a new list, so a caller may change what it gets back
 * without affecting later calls. getJson wraps a JSON fragment in a server-style response envelope
 * with a success header. getSeatRentalInfo serializes its list with Gson and passes it through
 * getJson, so it returns a complete reply string rather than objects. getHistoryModelsAll is built
 * from the two history builders.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import com.google.gson.Gson;
import com.garrovio.MFPParkingYY.model.AuthentionModel;
import com.garrovio.MFPParkingYY.model.CarModel;
import com.garrovio.MFPParkingYY.model.EntryRecordCarModel;
import com.garrovio.MFPParkingYY.model.ParkHistoryModel;
import com.garrovio.MFPParkingYY.model.ParkModel;
import com.garrovio.MFPParkingYY.model.SeatRentalInfo;
import com.garrovio.MFPParkingYY.model.ShortShareModel;
import com.garrovio.MFPParkingYY.model.SubmitParkingProblemModel;

import java.util.ArrayList;
import java.util.List;

public class TestData {
    /**
     * This is a static final boolean constant, so javac inlines its value where it is read, and
     * changing it means recompiling the classes that read it.
     */
    public static final boolean DEBUG = false;

    /**
     * Splices js in as raw text with no escaping, so js must already be valid JSON (an object,
     * array or literal). The result holds one ANSWERS element whose ANS_COMM_DATA is js and whose
     * header carries message code 0 and a fixed session id. For example, js = [] yields an element
     * with ANS_COMM_DATA: [].
     */
    public static String getJson(String js) {
        return "{\"ANSWERS\": [{\"ANS_COMM_DATA\": " + js + ",\"ANS_MSG_HDR\": {\"MSG_CODE\": \"0\",\"MSG_TEXT\": \"call success!\",\"SESSION_ID\": \"GtIA8pSe1lYAAAAALfiiYQ==\"}}]}";
    }

    /**
     * Five records for one plate that differ in payflag, park name, charge amount and park time.
     * All values are strings, not numbers.
     */
    public static List<ParkHistoryModel> getHistoryModels() {
        List<ParkHistoryModel> mHistoryModels = new ArrayList<ParkHistoryModel>();
        ParkHistoryModel park1 = new ParkHistoryModel();
        park1.setCar_id("鄂A1357");
        park1.setPayflag("1");
        park1.setParkname("武大园停车场");
        park1.setChargeamt("15");
        park1.setParktime("100");
        ParkHistoryModel park2 = new ParkHistoryModel();
        park2.setCar_id("鄂A1357");
        park2.setPayflag("9");
        park2.setParkname("武汉市江山区广场");
        park2.setChargeamt("105");
        park2.setParktime("140");
        ParkHistoryModel park3 = new ParkHistoryModel();
        park3.setCar_id("鄂A1357");
        park3.setPayflag("5");
        park3.setParkname("武大园停车场");
        park3.setChargeamt("6");
        park3.setParktime("20");
        ParkHistoryModel park4 = new ParkHistoryModel();
        park4.setCar_id("鄂A1357");
        park4.setPayflag("8");
        park4.setParkname("武大园停车场");
        park4.setChargeamt("120");
        park4.setParktime("2390");
        ParkHistoryModel park5 = new ParkHistoryModel();
        park5.setCar_id("鄂A1357");
        park5.setPayflag("8");
        park5.setParkname("光谷广场");
        park5.setChargeamt("150");
        park5.setParktime("90989");
        // The list is filled out of creation order (park2, park3, park4, park5, park1), so it
        // starts with the payflag 9 record and ends with the payflag 1 record.
        mHistoryModels.add(park2);
        mHistoryModels.add(park3);
        mHistoryModels.add(park4);
        mHistoryModels.add(park5);
        mHistoryModels.add(park1);
        return mHistoryModels;
    }

    /**
     * Same five records and the same insertion order as getHistoryModels, but under a second
     * plate.
     */
    public static List<ParkHistoryModel> getHistoryModels1() {
        List<ParkHistoryModel> mHistoryModels = new ArrayList<ParkHistoryModel>();
        ParkHistoryModel park1 = new ParkHistoryModel();
        park1.setCar_id("粤B2468");
        park1.setPayflag("1");
        park1.setParkname("武大园停车场");
        park1.setChargeamt("15");
        park1.setParktime("100");
        ParkHistoryModel park2 = new ParkHistoryModel();
        park2.setCar_id("粤B2468");
        park2.setPayflag("9");
        park2.setParkname("武汉市江山区广场");
        park2.setChargeamt("105");
        park2.setParktime("140");
        ParkHistoryModel park3 = new ParkHistoryModel();
        park3.setCar_id("粤B2468");
        park3.setPayflag("5");
        park3.setParkname("武大园停车场");
        park3.setChargeamt("6");
        park3.setParktime("20");
        ParkHistoryModel park4 = new ParkHistoryModel();
        park4.setCar_id("粤B2468");
        park4.setPayflag("8");
        park4.setParkname("武大园停车场");
        park4.setChargeamt("120");
        park4.setParktime("2390");
        ParkHistoryModel park5 = new ParkHistoryModel();
        park5.setCar_id("粤B2468");
        park5.setPayflag("8");
        park5.setParkname("光谷广场");
        park5.setChargeamt("150");
        park5.setParktime("90989");
        mHistoryModels.add(park2);
        mHistoryModels.add(park3);
        mHistoryModels.add(park4);
        mHistoryModels.add(park5);
        mHistoryModels.add(park1);
        return mHistoryModels;
    }
    /**
     * The result has ten entries: the five records for the first plate, then the five for the
     * second. addAll appends to the fresh list from getHistoryModels, so no earlier result is
     * changed.
     */
    public static List<ParkHistoryModel> getHistoryModelsAll() {
        List<ParkHistoryModel> mHistoryModels = TestData.getHistoryModels();
        List<ParkHistoryModel> mHistoryModels2 = TestData.getHistoryModels1();
        mHistoryModels.addAll(mHistoryModels2);
        return mHistoryModels;
    }

    /**
     * Two cars, each with an id and a remark.
     */
    public static List<CarModel> getCarModels() {
        List<CarModel> mHistoryModels = new ArrayList<CarModel>();
        CarModel car1 = new CarModel();
        car1.setCar_id("鄂A1560");
        car1.setCar_remark("老婆的车");
        CarModel car2 = new CarModel();
        car2.setCar_id("粤A1470");
        car2.setCar_remark("奥迪A6");
        mHistoryModels.add(car1);
        mHistoryModels.add(car2);
        return mHistoryModels;
    }

    /**
     * Each of the 50 iterations meets exactly one of the four disjoint conditions, so the list
     * always ends up with 50 entries.
     */
    public static List<ShortShareModel> getShortShareModels() {
        List<ShortShareModel> mHistoryModels = new ArrayList<ShortShareModel>();
        for (int n = 0; n < 50; n++) {
            if (n == 0) {
                ShortShareModel car1 = new ShortShareModel();
                car1.setPark_code("A031");
                car1.setPark_name("万科红裙");
                car1.setSeat_status("待租用");
                mHistoryModels.add(car1);
            }
            if (n == 1) {
                ShortShareModel car1 = new ShortShareModel();
                car1.setPark_code("B001");
                car1.setPark_name("万科红裙");
                car1.setSeat_status("租用中");
                mHistoryModels.add(car1);
            }
            if (n == 2) {
                ShortShareModel car1 = new ShortShareModel();
                car1.setPark_code("D001");
                car1.setPark_name("武大园停车场");
                car1.setSeat_status("认证失败");
                mHistoryModels.add(car1);
            }
            // Iterations 3 to 49 add 47 entries with the same code, park and status. Only the
            // first three entries are distinct.
            if (n > 2) {
                ShortShareModel car1 = new ShortShareModel();
                car1.setPark_code("A0021");
                car1.setPark_name("武大园停车场");
                car1.setSeat_status("认证中");
                mHistoryModels.add(car1);
            }
        }
        return mHistoryModels;
    }

    /**
     * Three entries with only the park name set. The second and third share a name, so the list
     * contains duplicates. Unlike most builders here, it returns the concrete ArrayList type.
     */
    public static ArrayList<AuthentionModel> getAuthenModels() {
        ArrayList<AuthentionModel> mAuthentionModels = new ArrayList<AuthentionModel>();
        AuthentionModel a1 = new AuthentionModel();
        a1.setPark_name("武大园停车场");
        AuthentionModel a2 = new AuthentionModel();
        a2.setPark_name("万科红郡二期");
        AuthentionModel a3 = new AuthentionModel();
        a3.setPark_name("万科红郡二期");
        mAuthentionModels.add(a1);
        mAuthentionModels.add(a2);
        mAuthentionModels.add(a3);
        return mAuthentionModels;
    }

    /**
     * Four records. Their tracetype/orderstate pairs are 3/33, 3/31, 1/33 and 1/34, and intime is
     * a compact digit string, not a number.
     */
    public static List<EntryRecordCarModel> getRecordCarModels() {
        List<EntryRecordCarModel> recordCarModels = new ArrayList<EntryRecordCarModel>();
        EntryRecordCarModel car1 = new EntryRecordCarModel();
        car1.setCar_id("鄂A12345");
        car1.setIntime("201607171240");
        car1.setPark_time("100");
        car1.setParkamt("50");
        car1.setParkname("武大园停车场");
        car1.setInphoto("http://img3.imgtn.bdimg.com/it/u=3852765499,1615543542&fm=21&gp=0.jpg");
        car1.setTracetype("3");
        car1.setOrderstate("33");
        EntryRecordCarModel car2 = new EntryRecordCarModel();
        car2.setCar_id("鄂B12345");
        car2.setIntime("201607171240");
        car2.setPark_time("50");
        car2.setParkamt("20");
        car2.setParkname("光谷广场停车场");
        car2.setInphoto("http://img3.imgtn.bdimg.com/it/u=3852765499,1615543542&fm=21&gp=0.jpg");
        car2.setTracetype("3");
        car2.setOrderstate("31");
        EntryRecordCarModel car3 = new EntryRecordCarModel();
        car3.setCar_id("鄂B12345");
        car3.setIntime("201607171240");
        car3.setPark_time("50");
        car3.setParkamt("20");
        car3.setParkname("光谷广场停车场");
        car3.setInphoto("http://img3.imgtn.bdimg.com/it/u=3852765499,1615543542&fm=21&gp=0.jpg");
        car3.setTracetype("1");
        car3.setOrderstate("33");
        EntryRecordCarModel car4 = new EntryRecordCarModel();
        car4.setCar_id("鄂B12345");
        car4.setIntime("201607171240");
        car4.setPark_time("50");
        car4.setParkamt("20");
        car4.setParkname("光谷广场停车场");
        car4.setInphoto("http://img3.imgtn.bdimg.com/it/u=3852765499,1615543542&fm=21&gp=0.jpg");
        car4.setTracetype("1");
        car4.setOrderstate("34");
        // The list is filled as car2, car1, car3, car4, so the 3/31 record comes first.
        recordCarModels.add(car2);
        recordCarModels.add(car1);
        recordCarModels.add(car3);
        recordCarModels.add(car4);
        return recordCarModels;
    }

    /**
     * Only the id is set. Every other field is left at whatever the model's constructor gives it.
     */
    public static SubmitParkingProblemModel getParkingProblem() {
        SubmitParkingProblemModel problemModels = new SubmitParkingProblemModel();
        problemModels.setId("success!");
        return problemModels;
    }

    /**
     * Two seat entries are turned into a JSON array by Gson and then wrapped by getJson. The
     * returned string's ANS_COMM_DATA is therefore an array of two objects, with seat_type written
     * as the JSON numbers 2 and 3 and release_time as strings.
     */
    public static String getSeatRentalInfo() {
        List<SeatRentalInfo> seatRentalInfos = new ArrayList<SeatRentalInfo>();
        SeatRentalInfo car1 = new SeatRentalInfo();
        car1.setSeat_title("武大科技园，城市花园车位出租");
        car1.setSeat_desc("[武汉 洪山区]东湖高新技术开发区关山一路南端");
        car1.setSeat_type(2);
        car1.setRelease_time("20160510201301");
        car1.setPicture1("http://image5.huangye88.com/2013/04/20/3a219fdfa984be29.jpg");
        seatRentalInfos.add(car1);
        SeatRentalInfo car2 = new SeatRentalInfo();
        car2.setSeat_title("武大科技园，城市花园车位出租");
        car2.setSeat_desc("[武汉 洪山区]东湖高新技术开发区关山一路南端");
        car2.setRelease_time("20160509201335");
        car2.setSeat_type(3);
        car2.setPicture1("http://image5.huangye88.com/2013/04/20/3a219fdfa984be29.jpg");
        seatRentalInfos.add(car2);
        return getJson(new Gson().toJson(seatRentalInfos));
    }

    /**
     * Two cars with only their ids set. These are the same plates used by the two history
     * builders.
     */
    public static ArrayList<CarModel> getCars() {
        ArrayList<CarModel> Cars = new ArrayList<CarModel>();
        CarModel car1 = new CarModel();
        car1.setCar_id("鄂A1357");
        CarModel car2 = new CarModel();
        car2.setCar_id("粤B2468");
        Cars.add(car1);
        Cars.add(car2);
        return Cars;
    }

    /**
     * Two parks, each with a name and an address.
     */
    public static ArrayList<ParkModel> getParks() {
        ArrayList<ParkModel> parks = new ArrayList<ParkModel>();
        ParkModel park1 = new ParkModel();
        park1.setName("武大园停车场");
        park1.setAddress("武大园一路");
        ParkModel park2 = new ParkModel();
        park2.setName("万科红裙一期停车场");
        park2.setAddress("武大园三路");
        parks.add(park1);
        parks.add(park2);
        return parks;
    }

}
