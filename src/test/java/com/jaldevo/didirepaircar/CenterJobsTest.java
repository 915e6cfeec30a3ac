/*
 * Robolectric tests that drive the signed-in side-menu screens and the recruit flow with its place
 * and brand pickers, using clicks and typed text. Most tests sign in, open MainActivity, click a
 * menu entry and then start the screen that click launched, reusing the captured intent. List
 * contents are read back as comma-joined row texts and polled with waitFor until they match,
 * because the data arrives after the screen starts. Each picker is run from its captured intent,
 * and its result intent is then handed back to the calling screen with receiveResult.
 */
package com.jaldevo.didirepaircar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaldevo.didirepaircar.activity.*;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CenterJobsTest extends AppTest {
    /**
     * Unwraps a pull-to-refresh widget to its inner ListView, so the helpers below accept either
     * kind of list.
     */
    private static ListView list(View v) {
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /**
     * Builds data row i through the adapter and skips the header views. With one header, row(v, 0)
     * asks the adapter for position 1. A new view is built on each call because no view is passed
     * in for reuse.
     */
    private static View row(View v, int i) {
        return list(v).getAdapter().getView(i + list(v).getHeaderViewsCount(), null, list(v));
    }

    /** The texts of view id in the rows, joined by commas. */
    private static String rows(View v, int id) {
        ListView lv = list(v);
        StringBuilder s = new StringBuilder();
        // Counts only data rows, leaving out headers and footers. A list with no adapter yet
        // counts as zero rows, which gives an empty string, so a poll keeps waiting instead of
        // failing on a null adapter.
        int n = lv.getAdapter() == null ? 0 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
        for (int i = 0; i < n; i++) {
            // Assumes every row holds a TextView with the given id; the cast fails otherwise.
            s.append(i > 0 ? "," : "").append(((TextView) row(lv, i).findViewById(id)).getText());
        }
        return s.toString();
    }

    /**
     * The match is exact and keeps the order, so "a,b" does not match "b,a".
     */
    private static void expect(final View v, final int id, final String rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.equals(rows(v, id));
            }
        });
    }

    /**
     * Uses a substring match, so the surrounding text of long content does not need to be known.
     */
    private static void expectText(final Activity a, final int id, final String part) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(a, id).contains(part);
            }
        });
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started intent can be checked
     * only once. If nothing was started, next is null and the test fails with an exception.
     */
    private static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Starts the screen with the exact intent the click produced, so any extras set by the caller
     * reach it.
     */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        return start(screen, started(from, screen));
    }

    /**
     * Signs in first because, without a session, menu entries lead to LoginActivity (see
     * HomeTest).
     */
    private <T extends Activity> T menu(int entry, Class<T> screen) {
        login();
        MainActivity main = start(MainActivity.class);
        main.findViewById(entry).performClick();
        return next(main, screen);
    }

    @Test
    public void settings() throws Exception {
        SettingActivity setting = menu(R.id.tv_menu_setting, SettingActivity.class);
        setting.findViewById(R.id.tv_user_notice).performClick();
        // Both notice entries open UserNoticeActivity, so only the loaded content tells them
        // apart.
        expectText(next(setting, UserNoticeActivity.class), R.id.tv_content, "下单后请保持电话畅通");
        setting.findViewById(R.id.tv_terms_service).performClick();
        expectText(next(setting, UserNoticeActivity.class), R.id.tv_content, "即表示您同意本服务条款");
        setting.findViewById(R.id.tv_about_our).performClick();
        expectText(next(setting, AboutOurActivity.class), R.id.tv_text, "客服电话：400-800-1234");

        setting.findViewById(R.id.tv_feedBack).performClick();
        FeedBackActivity feedBack = next(setting, FeedBackActivity.class);
        type(feedBack, R.id.et_phoneNum, "13800138000");
        type(feedBack, R.id.et_content, "定位不准");
        feedBack.findViewById(R.id.tv_submit).performClick();
        waitForToast("提交成功，感谢您的反馈");
        // A successful submit is expected to close the feedback screen.
        assertTrue(feedBack.isFinishing());

        // Writes a 2048-byte file into the cache directory. 2048 / 1024 = 2, so the dialog should
        // show 2.00KB.
        File cached = new File(setting.getCacheDir(), "img");
        Files.write(cached.toPath(), new byte[2048]);
        setting.findViewById(R.id.tv_cache_manager).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String content = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        assertTrue(content.endsWith("\n2.00KB"));
        dialog.findViewById(R.id.sure).performClick();
        waitForToast("清除缓存成功！");
        assertFalse(cached.exists());
        // Reopening the dialog after clearing must report 0.00KB, which proves the size is
        // measured again each time.
        setting.findViewById(R.id.tv_cache_manager).performClick();
        content = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
        assertTrue(content.endsWith("\n0.00KB"));
    }

    @Test
    public void couponsInThreeTabs() throws Exception {
        MyCouponActivity coupons = menu(R.id.tv_menu_coupon, MyCouponActivity.class);
        final ViewPager pager = coupons.findViewById(R.id.viewPager);
        // The coupon pager holds exactly three tabs.
        assertEquals(3, pager.getAdapter().getCount());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getItem gives the fragment for the first tab. Its view is null until the
                // fragment has been created, so the poll checks for null before reading rows.
                View unused = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
                return unused != null && "新用户保养券,洗车券".equals(rows(unused, R.id.tv_name));
            }
        });
    }

    @Test
    public void answerForATabNoLongerShownIsDropped() throws Exception {
        final ViewPager pager;
        // Both the screen start and the switch to the third tab happen inside the lock, so the
        // first tab's request is still unanswered when that tab leaves the screen.
        synchronized (server) { // the stand-in answers nothing while the test holds it
            pager = menu(R.id.tv_menu_coupon, MyCouponActivity.class).findViewById(R.id.viewPager);
            pager.setCurrentItem(2, false); // the unused tab's view goes
        }
        // After the lock is released, the pause lets the delayed answers arrive. The test then
        // only needs the third tab to fill, so a late answer for the first tab must not disturb
        // it.
        Thread.sleep(500);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View expired = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
                return expired != null && "春节补贴券".equals(rows(expired, R.id.tv_name));
            }
        });
    }

    @Test
    public void cashBackListAndTotal() throws Exception {
        MyCashBackActivity cashBack = menu(R.id.tv_menu_cashback, MyCashBackActivity.class);
        // The three amounts sum to the total checked next: 12.50 + 8.00 + 30.25 = 50.75.
        expect(cashBack.findViewById(R.id.myListView), R.id.tv_money, "¥ 12.50,¥ 8.00,¥ 30.25");
        assertEquals("¥ 50.75", text(cashBack, R.id.tv_total_money));
    }

    @Test
    public void carFriendsTeamsJoinAndMembers() throws Exception {
        CarFriendsActivity friends = menu(R.id.tv_menu_car_friends, CarFriendsActivity.class);
        View teams = friends.findViewById(R.id.refresh_listView);
        expect(teams, R.id.tv_name, "东城车友队,西城自驾团,朝阳车友会");
        // Joins the second team (index 1). Its id goes to AddCarFriendActivity as the extra t_id
        // "2".
        row(teams, 1).findViewById(R.id.tv_join).performClick();
        Intent join = started(friends, AddCarFriendActivity.class);
        assertEquals("2", join.getStringExtra("t_id"));
        AddCarFriendActivity add = start(AddCarFriendActivity.class, join);
        type(add, R.id.et_name, "张伟");
        type(add, R.id.et_car_type, "大众");
        type(add, R.id.et_phoneNum, "13800138000");
        type(add, R.id.et_id_card, "110101199001011234");
        add.findViewById(R.id.tv_confirm).performClick();
        waitForToast("申请已提交，请等待审核");
        assertTrue(add.isFinishing());
        // A new CarFriendsActivity is expected to show the examine marker after the application.
        // It is polled because visibility changes only after the answer arrives.
        final View examine = start(CarFriendsActivity.class).findViewById(R.id.tv_examine);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return examine.getVisibility() == View.VISIBLE;
            }
        });

        // With the stored id set to "2", the same screen is expected to list member names instead
        // of teams.
        SharedPreferencesUtils.saveString(app, "id", "2");
        expect(start(CarFriendsActivity.class).findViewById(R.id.refresh_listView), R.id.tv_name,
                "李娜,王强,赵敏");
    }

    @Test
    public void invitationCodeInSixBoxes() {
        InvitingFriendsActivity inviting = menu(R.id.tv_menu_inviting, InvitingFriendsActivity.class);
        // The six-character code is spread over six boxes, one character each.
        assertEquals("A2B3C4", text(inviting, R.id.tv_one) + text(inviting, R.id.tv_two) + text(inviting, R.id.tv_three)
                + text(inviting, R.id.tv_four) + text(inviting, R.id.tv_five) + text(inviting, R.id.tv_six));
    }

    /**
     * Native graphics mode makes the ImageView bitmap hold real pixels, so ZXing can decode it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeDecodesToPromotionUrl() throws Exception {
        QRCodeActivity qr = menu(R.id.tv_menu_qr_code, QRCodeActivity.class);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // Treats the bitmap as square: only the width is read and used for both sides.
        int w = bitmap.getWidth();
        int[] pixels = new int[w * w];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, w);
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, w, pixels)))).getText();
        // Only the query suffix is checked. Its mobile matches the number of the signed-in
        // account.
        assertTrue(url, url.endsWith("?g=user&m=login&a=index&type=1&mobile=13800138000"));
    }

    @Test
    public void recruitWithPickedPlaceAndBrand() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        // Waits until the home screen has an address before opening the recruit screen.
        expectText(main, R.id.tv_begin_location, "天安门");
        main.findViewById(R.id.tv_recruit).performClick();
        RecruitRepairPlantActivity recruit = next(main, RecruitRepairPlantActivity.class);

        recruit.findViewById(R.id.tv_city).performClick();
        // Keeps the picker intent so its result can later be routed back under the same request.
        Intent pick = started(recruit, SelectCityActivity.class);
        SelectCityActivity city = start(SelectCityActivity.class, pick);
        ListView places = city.findViewById(R.id.listView);
        expect(places, R.id.tv_name, "天安门,劳动人民文化宫,中山公园,故宫午门,国家博物馆,天安门广场,人民大会堂");
        EditText search = city.findViewById(R.id.et_search);
        search.setText("广场");
        // The send action on the search box runs the search, which replaces the nearby list with
        // the matches.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        expect(places, R.id.tv_name, "天安门广场,东方广场");
        places.performItemClick(null, 1, 1);
        city.findViewById(R.id.tv_sure).performClick();
        ShadowActivity result = shadowOf(city);
        // The picker answers with result code 102 and the chosen place's coordinates and address.
        assertEquals(102, result.getResultCode());
        assertEquals(116.4110, result.getResultIntent().getDoubleExtra("lng", 0), 1e-6);
        // receiveResult delivers the picker's result to the recruit screen's onActivityResult,
        // paired with the original request intent.
        shadowOf(recruit).receiveResult(pick, 102, result.getResultIntent());
        assertEquals(result.getResultIntent().getStringExtra("address"), text(recruit, R.id.tv_city));

        recruit.findViewById(R.id.tv_car_brand).performClick();
        pick = started(recruit, CarBrandSelectorActivity.class);
        CarBrandSelectorActivity brands = start(CarBrandSelectorActivity.class, pick);
        ListView letters = brands.findViewById(R.id.listView);
        // Brands are grouped by letter. Row 2 is group D, and clicking the first brand in its
        // nested list must return id "5", shown as 大众.
        expect(letters, R.id.tv_letter, "A,B,D,F");
        ((ListView) row(letters, 2).findViewById(R.id.brand_listView)).performItemClick(null, 0, 0);
        brands.findViewById(R.id.tv_sure).performClick();
        result = shadowOf(brands);
        assertEquals(103, result.getResultCode());
        assertEquals("5", result.getResultIntent().getStringExtra("carBrandId"));
        shadowOf(recruit).receiveResult(pick, 103, result.getResultIntent());
        assertEquals("大众", text(recruit, R.id.tv_car_brand));

        // Sex is picked in a dialog, not typed.
        recruit.findViewById(R.id.et_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_man).performClick();
        type(recruit, R.id.et_name, "王师傅");
        type(recruit, R.id.et_id_card, "110101198001011234");
        type(recruit, R.id.et_phoneNum, "13700137009");
        // ButterKnife ignores a second click until the looper runs
        shadowOf(Looper.getMainLooper()).idle();
        recruit.findViewById(R.id.tv_sure).performClick();
        waitForToast("申请已提交，请等待审核");
    }

    @Test
    public void placeIsTheFirstSearchResultAfterANearbyTap() throws Exception {
        MyApplication.setCity("北京市");
        MyApplication.setLatitude(39.9087);
        MyApplication.setLongitude(116.3975);
        SelectCityActivity city = start(SelectCityActivity.class);
        ListView places = city.findViewById(R.id.listView);
        expect(places, R.id.tv_name, "天安门,劳动人民文化宫,中山公园,故宫午门,国家博物馆,天安门广场,人民大会堂");
        // Taps the nearby row at position 2 before searching. The confirmed place must come from
        // the search instead of this tap.
        places.performItemClick(null, 2, 2);
        EditText search = city.findViewById(R.id.et_search);
        search.setText("中山公园");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // the bus line's suggestion has no coordinates: it is no place to pick
        expect(places, R.id.tv_name, "中山公园");
        city.findViewById(R.id.tv_sure).performClick();
        // The returned longitude must be the search result's, 116.3935.
        assertEquals(116.3935, shadowOf(city).getResultIntent().getDoubleExtra("lng", 0), 1e-6);
    }
}
