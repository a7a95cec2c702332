/*
 * Walks the publish screens for rent listings and wanted requests, and the edit path through the
 * publish screen. Photos come from a fake media provider whose rows are real files in the cache
 * dir. The image screen sends its album request to PhotoAlbumActivity, and the test delivers the
 * album's result back to it; the image screen's own result is then delivered to the publish
 * screen. Compounds are picked with pickVillage, and each publish is checked against the store row
 * or the server's stored files.
 */
package com.garrovio.MFPParkingYY.ui.shareparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.garrovio.MFPParkingYY.R;
import com.garrovio.MFPParkingYY.support.TestServer;
import com.garrovio.MFPParkingYY.ui.shortshareparking.PubParkingPlaceActivity;
import com.garrovio.MFPParkingYY.widget.dialog.PromptDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing a seat for rent (photos, compound), publishing a wanted request. */
@RunWith(RobolectricTestRunner.class)
public class SharePublishTest extends ShareTestBase {

    /** The device's media store: the pictures in it, newest first. */
    public static class Media extends ContentProvider {
        /**
         * Paths served by the provider, in order; the field is static so a test can fill it before
         * the provider exists, and the test that uses it clears it first.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row holds a single value, so the caller's projection must name exactly one
            // column or MatrixCursor rejects the row; selection, arguments and order are ignored,
            // so rows come out in list order.
            MatrixCursor c = new MatrixCursor(projection);
            for (String p : paths) c.addRow(new Object[] {p});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only serves reads; the other operations return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a few bytes to a named file in the app cache dir and returns its absolute path, so
     * each album entry is a real file.
     */
    private static String picture(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return f.getAbsolutePath();
    }

    /**
     * Finds the item by its text anywhere in the latest dialog's decor view and taps it, since the
     * sheets' items are reached here by text, not by id.
     */
    private static void tapSheetItem(String text) {
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** Picks the album pictures shown with the given indexes; returns what the album hands back. */
    private static Intent album(Intent started, int... picks) {
        // Runs the album as its own activity from the intent the image screen started; its result
        // is read here, not delivered.
        PhotoAlbumActivity p = Robolectric.buildActivity(PhotoAlbumActivity.class, started).setup().get();
        GridView grid = (GridView) p.findViewById(R.id.gview);
        // getView with a null convertView builds a fresh row for index i, and tapping its image
        // picks that picture.
        for (int i : picks) grid.getAdapter().getView(i, null, grid).findViewById(R.id.id_item_image).performClick();
        // Lets queued main-looper work, such as the toast for a refused pick, run for two seconds
        // before confirming.
        idle();
        p.findViewById(R.id.btnFunction).performClick();
        return shadowOf(p).getResultIntent();
    }

    @Test
    public void publishASeatWithPhotosAndACompound() throws IOException {
        // The provider list is static, so it is reset before filling; the two paths are later
        // checked against the image screen's result in this order.
        Media.paths.clear();
        Media.paths.add(picture("deed.png"));
        Media.paths.add(picture("seat.png"));
        // Registers the provider under authority "media", where the album's query is answered.
        Robolectric.setupContentProvider(Media.class, "media");
        TestServer.login("13800000001", "123456");
        ActivityController<PubOutSeatActivity> c = Robolectric.buildActivity(PubOutSeatActivity.class).setup();
        PubOutSeatActivity a = c.get();
        assertEquals("13800000001", text(a, R.id.edt_phone));

        a.findViewById(R.id.tv_location).performClick();
        assertEquals(QueryVillageActivity.class.getName(), started(a).getComponent().getClassName());
        pickVillage("南湖", "南湖花园小区");
        assertEquals("洪山区-南湖花园小区", text(a, R.id.tv_location));
        // The pause and resume stand in for the village search screen closing over the publish
        // screen.
        c.pause().resume();

        a.findViewById(R.id.img_seatpubout).performClick();
        Intent imgs = started(a);
        ActivityController<PubSeatImgActivity> ic = Robolectric.buildActivity(PubSeatImgActivity.class, imgs).setup();
        PubSeatImgActivity img = ic.get();
        GridView grid = (GridView) img.findViewById(R.id.gview);
        // The image grid shows three cells, and the loop below fills the first two.
        assertEquals(3, grid.getAdapter().getCount());
        for (int slot = 0; slot < 2; slot++) {
            grid.getAdapter().getView(slot, null, grid).findViewById(R.id.pubimageunit).performClick();
            tapSheetItem("从图库选择");
            Intent pick = shadowOf(img).getNextStartedActivityForResult().intent;
            // Each cell asks the album for at most one picture.
            assertEquals(1, pick.getIntExtra("SelMaxCount", 0));
            // Two picks per slot, the second refused: slot 0 taps 0 then 1 and keeps 0, slot 1
            // taps 1 then 0 and keeps 1, so the slots hold the two paths in list order.
            Intent picked = album(pick, slot, 1 - slot);
            assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
            ic.pause();
            // Delivers the album's result to the image screen as the system would, between pause
            // and resume.
            shadowOf(img).receiveResult(pick, Activity.RESULT_OK, picked);
            ic.resume();
            if (slot == 0) {
                // With only the first cell filled, confirming is refused with the empty-photo
                // toast, so the first cell alone is not enough.
                img.findViewById(R.id.btnFunction).performClick();
                assertEquals("车位照片不能为空", ShadowToast.getTextOfLatestToast());
            }
        }
        img.findViewById(R.id.btnFunction).performClick();
        // The first two returned images equal the provider's paths in order, as traced for the two
        // slots above.
        assertEquals(Media.paths, shadowOf(img).getResultIntent().getStringArrayListExtra("seat_pub_images").subList(0, 2));
        c.pause();
        shadowOf(a).receiveResult(imgs, Activity.RESULT_OK, shadowOf(img).getResultIntent());
        c.resume();
        // The publish screen reports how many images it got back.
        assertEquals("已上传2张照片", text(a, R.id.tv_seatimg));

        type(a, R.id.edt_title, "南湖花园地下车位");
        type(a, R.id.edt_rent, "450");
        type(a, R.id.edt_contact, "王先生");
        // rdb_above is stored as seat_type "2", while newPost's default is "1".
        a.findViewById(R.id.rdb_above).performClick();
        type(a, R.id.et_seatdesc, "靠近电梯");
        a.findViewById(R.id.bt_publish).performClick();
        dialog("发布成功");
        Map<String, String> row = TestServer.store().find("seat_posts", "seat_title", "南湖花园地下车位");
        // Rent listings are stored with rental_type "1"; the area equals the part of the site
        // before the dash.
        assertEquals("1", row.get("rental_type"));
        assertEquals("2", row.get("seat_type"));
        assertEquals("洪山区-南湖花园小区", row.get("seat_site"));
        assertEquals("洪山区", row.get("seat_area"));
        String key = row.get("picture2").substring(row.get("picture2").indexOf('/', 8) + 1);
        assertTrue(key, TestServer.store().files().containsKey(key));
        // The success sheet's close item finishes the screen with RESULT_OK.
        tapSheetItem("关闭");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void publishChecksTheFieldsAndAsksBeforeLeaving() {
        TestServer.login("13800000001", "123456");
        PubOutSeatActivity a = Robolectric.buildActivity(PubOutSeatActivity.class).setup().get();
        // The checks run in a fixed order and stop at the first failure (required fields, contact,
        // title length, phone format), and each step below fixes one and meets the next.
        a.findViewById(R.id.bt_publish).performClick();
        assertEquals("请填写必填项", ShadowToast.getTextOfLatestToast());
        pickVillage("常青", "常青花园小区");
        type(a, R.id.edt_title, "短标题");
        type(a, R.id.edt_rent, "300");
        type(a, R.id.et_seatdesc, "好停");
        a.findViewById(R.id.bt_publish).performClick();
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_contact, "李");
        a.findViewById(R.id.bt_publish).performClick();
        // A three-character title fails the eight-character minimum named in the toast.
        assertEquals("标题至少8个字", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_title, "常青花园地面车位出租");
        // An eleven-digit number starting with 2 fails the format check, so no row reaches the
        // store.
        type(a, R.id.edt_phone, "23800000001");
        a.findViewById(R.id.bt_publish).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(null, TestServer.store().find("seat_posts", "seat_title", "常青花园地面车位出租"));

        // finish() is held back by a confirmation sheet, and only choosing confirm lets the screen
        // finish.
        a.finish();
        assertFalse(a.isFinishing());
        tapSheetItem("确定");
        assertTrue(a.isFinishing());
    }

    @Test
    public void editARentListingInThePublishScreen() {
        Map<String, String> post = newPost("1", "南湖花园车位出租原价", "1");
        // Two picture URLs make the edit screen count two uploaded photos.
        post.put("picture1", TestServer.baseUrl() + "/img/seat1.png");
        post.put("picture2", TestServer.baseUrl() + "/img/seat1.png");
        TestServer.login("13800000001", "123456");
        // Fragment tag 2 selects the long-term share fragment, which is filled from the listing
        // passed under rent_seat_info_key.
        Intent in = new Intent().putExtra("selected_fragment_tag", 2).putExtra("rent_seat_info_key", info(post));
        PubParkingPlaceActivity a = Robolectric.buildActivity(PubParkingPlaceActivity.class, in).setup().get();
        View f = a.findViewById(R.id.pub_long_share_fragment);
        assertEquals("南湖花园车位出租原价", text(f, R.id.edt_title));
        assertEquals("已上传2张照片", text(f, R.id.tv_seatimg));
        type(f, R.id.edt_rent, "550");
        f.findViewById(R.id.bt_publish).performClick();
        // When editing, the space code is required and is checked before the publish goes through.
        assertEquals("请填写车位编号", ShadowToast.getTextOfLatestToast());
        type(f, R.id.park_code, "B12");
        // Picking another compound changes both site and area, and the row returned by newPost is
        // updated in place.
        pickVillage("常青", "常青花园小区");
        f.findViewById(R.id.bt_publish).performClick();
        TestServer.await(a::isFinishing);
        assertEquals("550", post.get("seat_price"));
        assertEquals("B12", post.get("seat_share_code"));
        assertEquals("东西湖区-常青花园小区", post.get("seat_site"));
        assertEquals("东西湖区", post.get("seat_area"));
    }

    @Test
    public void publishAWantedRequest() {
        TestServer.login("13800000001", "123456");
        PubInSeatActivity a = Robolectric.buildActivity(PubInSeatActivity.class).setup().get();
        assertEquals("车位求租", text(a, R.id.txtTitle));
        pickVillage("汉口", "汉口花园小区");
        type(a, R.id.edt_title, "求租汉口花园小区车位");
        type(a, R.id.edt_rent, "350");
        type(a, R.id.edt_contact, "赵女士");
        a.findViewById(R.id.bt_publish).performClick();
        // On success this screen shows a toast and finishes on its own, with no dialog to tap.
        TestServer.await(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> row = TestServer.store().find("seat_posts", "seat_title", "求租汉口花园小区车位");
        // Wanted requests are stored with rental_type "2".
        assertEquals("2", row.get("rental_type"));
        assertEquals("江岸区-汉口花园小区", row.get("seat_site"));
    }
}
