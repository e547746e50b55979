/*
 * Drives the publishing screens end to end under Robolectric against a local backend. It covers a
 * post with pictures and a located address, and goods with a fixed price whose deposit is paid by
 * Alipay or WeChat. It also covers the validation messages for missing input and the shop list
 * reordering by the device's fix. Each test signs in, opens a screen from the main screen's
 * floating button, fills it through the shared helpers, and then checks the backend's stored
 * state. The geocoder shadow and deviceAt share one static address, so deviceAt must run before a
 * screen asks for its location.
 */
package com.elrivio.cheliang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import backend.StubServer;
import com.elrivio.cheliang.ui.main.MainActivity;
import com.elrivio.cheliang.bean.CommidityAttributeDetailBean;
import com.elrivio.cheliang.http.RetrofitHelper;
import com.elrivio.cheliang.ui.publish.BusinessRecommendationActivity;
import com.elrivio.cheliang.ui.publish.CarModelsActivity;
import com.elrivio.cheliang.ui.publish.ChooseClassificationActivity;
import com.elrivio.cheliang.ui.publish.ProductDetailsActivity;
import com.elrivio.cheliang.ui.publish.PublishgoodsActivity;
import com.elrivio.cheliang.ui.publish.PublishpostsActivity;
import com.alipay.sdk.app.PayTask;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Publishing a post (G1) and goods with the deposit (H1..H4), through the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PublishTest.FixGeocoder.class)
public class PublishTest {
    /**
     * Holds the PNG files pickPictures writes, so assertUploaded can compare the served bytes with
     * them; JUnit empties it after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Started fresh in setUp for every test; TestBackend.state reads its stored posts, goods and
     * pays arrays.
     */
    private StubServer server;

    /** The device's geocoder: names every fix by the address the test set. */
    @Implements(Geocoder.class)
    public static class FixGeocoder {
        /**
         * Static and set by deviceAt; it keeps its value from one test to the next, so a test that
         * needs a different place must call deviceAt again.
         */
        static Address address;

        /**
         * Reports a geocoder as present on the device.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Calls the listener before returning, with the single address deviceAt set, whatever the
         * coordinates or max count are.
         */
        @Implementation
        protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(List.of(address));
        }
    }

    /**
     * Each test gets its own backend, and the location, camera and storage permissions are granted
     * up front so no screen stops at a permission prompt.
     */
    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        shadowOf(ApplicationProvider.<Application>getApplicationContext()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void g1PublishAPostWithPicturesAndLocation() throws Exception {
        MainActivity main = signedInMain("13908000001");
        deviceAt(23.13, 113.33, "广东省", "广州市", "天河区", "天河路385号");
        PublishpostsActivity post = open(main, R.id.Publishposts, PublishpostsActivity.class);
        // The location row shows province and city as "广东 广州" only after the geocode answer has
        // arrived.
        TestBackend.waitUntil("location", () -> find(post, "广东 广州") != null);
        pickPictures(post, "front.png", "side.png");
        pickPictures(post, "rear.png", "wheel.png"); // a new set replaces the first
        // After the two picks the grid holds rear, wheel and the add cell; deleting child 1
        // removes wheel, so only rear ends up on the saved post.
        TestBackend.click(((RecyclerView) post.findViewById(R.id.choose_image)).getChildAt(1).findViewById(R.id.delete_image));
        ((EditText) post.findViewById(R.id.publishposts_title)).setText("出一对原厂轮毂");
        ((EditText) post.findViewById(R.id.publishContent)).setText("九成新，无划痕");
        // Ticks the posting notice; without it publishing stops with the notice toast, as the
        // error test shows.
        post.findViewById(R.id.needknow_check).performClick();
        TestBackend.click(post.findViewById(R.id.publishpots));
        TestBackend.awaitToast("发布成功");
        assertTrue(post.isFinishing());
        // The newest post is the last entry of the backend's posts array.
        JsonArray posts = TestBackend.state(server).getAsJsonArray("posts");
        JsonObject saved = posts.get(posts.size() - 1).getAsJsonObject();
        assertEquals("出一对原厂轮毂", saved.get("title").getAsString());
        // The stored address joins admin area, locality and sub-locality with commas; the street
        // in the address line is not part of it.
        assertEquals("广东省,广州市,天河区", saved.get("address").getAsString());
        assertEquals("113.33", saved.get("longitude").getAsString());
        assertUploaded(saved.get("picture").getAsString(), "rear.png");
        RecyclerView feed = main.findViewById(R.id.rv_index);
        // The main feed must put the new post first without the test refreshing it.
        TestBackend.waitUntil("the post first in the feed", () -> feed.getChildCount() > 0 && find(feed.getChildAt(0), "出一对原厂轮毂") != null);
    }

    @Test
    public void h1PublishGoodsThenPayTheDeposit() throws Exception {
        MainActivity main = signedInMain("13908000002");
        // Binds an Alipay payee account through the app's own HTTP service before the goods screen
        // opens, and the form then shows the 支付宝 payee row.
        RetrofitHelper.INSTANCE.getService().bindUserAccount(Map.of("accountType", "0", "userAccount", "seller@example.com", "realName", "李四")).execute();
        deviceAt(22.54, 113.95, "广东省", "深圳市", "南山区", "科技园");
        PublishgoodsActivity goods = open(main, R.id.Publishgoods, PublishgoodsActivity.class);
        View form = goods.getWindow().getDecorView();
        TestBackend.waitUntil("payee row", () -> find(form, "支付宝") != null);
        // Waits for the view model's message list before any price is entered.
        TestBackend.await(goods.getViewModel().getMessageList());
        TextView payButton = goods.findViewById(R.id.publishCommodity);
        // With no price yet, the pay button shows a zero deposit.
        assertEquals("支付保证金 ¥0.00", payButton.getText().toString());
        click(form, "一口价");
        View popup = dialog();
        // The popup states the rule: 5.0% of the price, capped at 500.
        assertNotNull(find(popup, "按出价的5.0%收取，上限¥500.00"));
        EditText price = popup.findViewById(R.id.input_price);
        price.setText("8000");
        // 8000 × 5% = 400, which is below the cap.
        assertNotNull(find(popup, "￥400.00"));
        price.setText("12000");
        // 12000 × 5% = 600, so the deposit is capped at 500. The popup also shows charges of 72
        // and 240, and 12000 − 72 − 240 = 11688, so the deposit is not taken off.
        for (String figure : new String[]{"-￥72.00", "-￥240.00", "￥500.00", "11688.00"}) assertNotNull(figure, find(popup, figure));
        price.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Pressing done closes the popup and copies the capped deposit into the pay button, now
        // without the ¥ sign.
        assertEquals("支付保证金 500.00", payButton.getText().toString());
        assertNotNull(find(form, "12000.00"));
        pickPictures(goods, "bumper.png", "grille.png");
        // The second pick returns bumper, grille and mirror; deleting child 1 drops grille,
        // leaving bumper and mirror as the stored pictures.
        pickPictures(goods, "bumper.png", "grille.png", "mirror.png"); // the picker hands back the kept ones too
        TestBackend.click(((RecyclerView) goods.findViewById(R.id.choose_image)).getChildAt(1).findViewById(R.id.delete_image));
        click(form, "购入日期");
        DatePickerDialog bought = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so month 4 is stored as the fifth month in
        // purchaseDate.
        bought.updateDate(2023, 4, 20);
        TestBackend.click(bought.getButton(DialogInterface.BUTTON_POSITIVE));
        chooseCategory(goods, "车身外观件");
        enterDetails(goods);
        click(form, "运费方式");
        // 到付 is stored as freightType 1.
        click(dialog(), "到付");
        ((EditText) goods.findViewById(R.id.commodityName)).setText("奥迪A4L前保险杠");
        ((EditText) goods.findViewById(R.id.description)).setText("拆车件，无修补");
        goods.findViewById(R.id.needknow_check).performClick();
        // The first Alipay attempt must end in the failure toast and leave the screen open; the
        // retry succeeds once status 9000 is set for the next pay call.
        publish(goods, "支付宝");
        TestBackend.awaitToast("支付失败!");
        PayTask.setNextResultStatus("9000");
        publish(goods, "支付宝");
        TestBackend.awaitToast("发布成功");
        assertTrue(goods.isFinishing());

        JsonObject state = TestBackend.state(server);
        JsonArray all = state.getAsJsonArray("goods"), pays = state.getAsJsonArray("pays");
        JsonObject listed = all.get(all.size() - 1).getAsJsonObject(), deposit = pays.get(pays.size() - 1).getAsJsonObject();
        // Fields in order: name, price, capped deposit, category id 2 from chooseCategory,
        // commodityType 0 from the details page, freight type, address, the three details from
        // enterDetails, audit status and purchase date.
        assertEquals("奥迪A4L前保险杠|12000.0|500.0|2|0|1|广东省,深圳市,南山区|3|0|2023-05-20", String.join("|", listed.get("name").getAsString(),
                listed.get("price").getAsString(), listed.get("deposit").getAsString(), listed.get("categoryId").getAsString(),
                listed.get("commodityType").getAsString(), listed.get("freightType").getAsString(), listed.get("address").getAsString(),
                String.valueOf(listed.getAsJsonArray("details").size()), listed.get("auditStatus").getAsString(), // listed once paid
                listed.get("purchaseDate").getAsString()));
        assertUploaded(listed.get("picture").getAsString(), "bumper.png", "mirror.png");
        // The deposit record points at the listing through cargoId, and holds the capped 500,
        // payType 0 for Alipay and status 0.
        assertEquals("deposit|" + listed.get("id") + "|500.0|0|0", String.join("|", deposit.get("kind").getAsString(),
                deposit.get("cargoId").getAsString(), deposit.get("money").getAsString(), deposit.get("payType").getAsString(), deposit.get("status").getAsString()));
        // The shopping tab is checked for the listing only after the backend has marked the
        // deposit paid.
        server.markPaid(deposit.get("id").getAsInt());
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_shopping);
        TestBackend.waitUntil("listing", () -> find(main, "奥迪A4L前保险杠") != null);
    }

    @Test
    public void errorBranchesEmptyFieldsAndMissingChoices() throws Exception {
        MainActivity main = signedInMain("13908000003");
        PublishpostsActivity post = open(main, R.id.Publishposts, PublishpostsActivity.class);
        View send = post.findViewById(R.id.publishpots);
        // The post screen checks title, then content, then the notice, giving one toast per tap.
        TestBackend.click(send);
        TestBackend.awaitToast("请输入标题");
        ((EditText) post.findViewById(R.id.publishposts_title)).setText("求购卤素大灯");
        TestBackend.click(send);
        TestBackend.awaitToast("请输入内容");
        ((EditText) post.findViewById(R.id.publishContent)).setText("要一对，成色不限");
        TestBackend.click(send);
        TestBackend.awaitToast("请勾选阅读并同意发帖须知");
        assertFalse(post.isFinishing());

        PublishgoodsActivity goods = open(main, R.id.Publishgoods, PublishgoodsActivity.class);
        View form = goods.getWindow().getDecorView(), pay = goods.findViewById(R.id.publishCommodity);
        TestBackend.await(goods.getViewModel().getMessageList());
        // Without a price the pay button stays disabled.
        assertFalse(pay.isEnabled());
        for (String none : new String[]{"", "0"}) { // no price: publishing stays off
            click(form, "一口价");
            EditText noPrice = dialog().findViewById(R.id.input_price);
            noPrice.setText(none);
            noPrice.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // The failure message names the input that was tried.
            assertFalse(none, pay.isEnabled());
        }
        click(form, "一口价");
        EditText price = dialog().findViewById(R.id.input_price);
        price.setText("300");
        price.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Until a category is chosen, the details row refuses to open.
        click(form, "产品数据详情");
        TestBackend.awaitToast("请先选择商品分类");
        // Publishing checks the name, then the category, then the details, then the seller notice.
        TestBackend.click(pay);
        TestBackend.awaitToast("请输入商品名称");
        ((EditText) goods.findViewById(R.id.commodityName)).setText("卤素大灯一对");
        TestBackend.click(pay);
        TestBackend.awaitToast("请选择商品分类");
        chooseCategory(goods, "车身外观件");
        TestBackend.click(pay);
        TestBackend.awaitToast("请选择产品数据详情");
        click(form, "产品数据详情");
        Intent opened = shadowOf(goods).getNextStartedActivity();
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, opened).setup().get();
        View page = details.getWindow().getDecorView();
        TestBackend.waitUntil("attributes", () -> find(page, "零件号") != null);
        click(page, "零件号");
        // Confirming an empty value gives the toast and keeps the dialog open for a second try.
        click(dialog(), "确定");
        TestBackend.awaitToast("请填写属性值");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) dialog().findViewById(R.id.dialog_edit)).setText("63117338");
        click(dialog(), "确定");
        ((TitleBar) details.findViewById(R.id.titlebar)).getRightView().performClick();
        // Hands the details result back to the goods screen by hand, since Robolectric does not
        // deliver results between activities it builds.
        shadowOf(goods).receiveResult(opened, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        TestBackend.click(pay);
        TestBackend.awaitToast("请勾选阅读并同意卖家须知");
        JsonObject state = TestBackend.state(server);
        // None of the refused attempts reached the backend.
        assertFalse(state.getAsJsonArray("posts").toString().contains("求购卤素大灯"));
        assertFalse(state.getAsJsonArray("goods").toString().contains("卤素大灯一对"));
    }

    @Test
    public void h1DepositByWeChat() throws Exception {
        MainActivity main = signedInMain("13908000004");
        // Makes WeChat count as installed, so the WeChat option sends its pay request.
        TestBackend.installWeChat();
        PublishgoodsActivity goods = open(main, R.id.Publishgoods, PublishgoodsActivity.class);
        TestBackend.await(goods.getViewModel().getMessageList());
        click(goods.getWindow().getDecorView(), "一口价");
        EditText price = dialog().findViewById(R.id.input_price);
        price.setText("2600");
        price.onEditorAction(EditorInfo.IME_ACTION_DONE);
        chooseCategory(goods, "车身外观件");
        enterDetails(goods);
        ((EditText) goods.findViewById(R.id.commodityName)).setText("宝马3系后保险杠");
        goods.findViewById(R.id.needknow_check).performClick();
        publish(goods, "微信");
        Application app = ApplicationProvider.getApplicationContext();
        AtomicReference<Intent> request = new AtomicReference<>(); // the screens' intents come first
        // Drains the started intents until one targets the com.tencent.mm package, skipping
        // earlier ones.
        TestBackend.waitUntil("pay request to WeChat", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getPackageName().equals("com.tencent.mm")) request.set(next);
            return request.get() != null;
        });
        JsonArray pays = TestBackend.state(server).getAsJsonArray("pays");
        JsonObject deposit = pays.get(pays.size() - 1).getAsJsonObject();
        // 2600 × 5% = 130, under the 500 cap; payType 1 marks WeChat.
        assertEquals("deposit|130.0|1", deposit.get("kind").getAsString() + "|" + deposit.get("money").getAsString() + "|" + deposit.get("payType").getAsString());
        // The request carries the backend's order number with a wx prefix as its prepay id.
        assertEquals("wx" + deposit.get("orderNo").getAsString(), request.get().getStringExtra("_wxapi_payreq_prepayid"));
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Delivers the cancelled response through the app's WXPayEntryActivity.
        TestBackend.answerFromWeChat(cancelled, "WXPayEntryActivity");
        TestBackend.awaitToast("支付取消!");
        assertFalse("the loading dialog stays", ShadowDialog.getLatestDialog().isShowing());
        // Cleared so that the second wait accepts only a new request.
        request.set(null);
        publish(goods, "微信");
        TestBackend.waitUntil("pay request again", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getPackageName().equals("com.tencent.mm")) request.set(next);
            return request.get() != null;
        });
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // The entry screen finishes after handling the successful response.
        assertTrue(TestBackend.answerFromWeChat(paid, "WXPayEntryActivity").isFinishing());
        TestBackend.awaitToast("发布成功");
        assertTrue(goods.isFinishing());
    }

    @Test
    public void qualityShopsByTheFixAndLocationReleased() throws Exception {
        TestBackend.signIn(server, "13908000005");
        ActivityController<BusinessRecommendationActivity> shops = Robolectric.buildActivity(BusinessRecommendationActivity.class).setup();
        // The goods screen is also started, so the test can check that both screens let go of
        // location updates.
        ActivityController<PublishgoodsActivity> goods = Robolectric.buildActivity(PublishgoodsActivity.class).setup();
        RecyclerView list = shops.get().findViewById(R.id.BusinessRecommend_list);
        // The list loads a first page before any fix exists.
        TestBackend.waitUntil("the first page, before any fix", () -> list.getChildCount() > 0);
        deviceAt(22.54, 113.95, "广东省", "深圳市", "南山区", "科技园");
        LocationManager locations = (LocationManager) ApplicationProvider.<Context>getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Pushes the fix set by deviceAt to the registered listeners, which reorders the list so
        // the nearest shop comes first.
        shadowOf(locations).simulateLocation(locations.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        TestBackend.waitUntil("the nearest shop first", () -> find(list.getChildAt(0), "鹏城车件质检站") != null);
        shops.pause().stop().destroy();
        goods.pause().stop().destroy();
        // Destroying both screens must leave no location listener registered.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    // ---- helpers

    /** H2: the category row opens the list for request 100; the tapped category comes back and shows. */
    private static void chooseCategory(Activity goods, String category) throws Exception {
        click(goods.getWindow().getDecorView(), "产品分类");
        ShadowActivity.IntentForResult opened = shadowOf(goods).getNextStartedActivityForResult();
        // Request code 100 ties the returned result to the category row.
        assertEquals(100, opened.requestCode);
        ChooseClassificationActivity list = Robolectric.buildActivity(ChooseClassificationActivity.class, opened.intent).setup().get();
        TestBackend.waitUntil("categories", () -> find(list, category) != null);
        click(list.getWindow().getDecorView(), category);
        // Tapping a category finishes the list with RESULT_OK, and this category carries id 2.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("2", picked.getStringExtra("commodityCategoryId"));
        // The result is handed back by hand, and then the row must show the category name.
        shadowOf(goods).receiveResult(opened.intent, Activity.RESULT_OK, picked);
        assertNotNull(find(goods, category));
    }

    /**
     * H3 with H4: the details row opens the attributes for request 400; a pick and a typed value in
     * "原厂", the car model (H4) in the header, a pick in "非原厂"; saving returns them all.
     */
    private static void enterDetails(Activity goods) throws Exception {
        click(goods.getWindow().getDecorView(), "产品数据详情");
        ShadowActivity.IntentForResult opened = shadowOf(goods).getNextStartedActivityForResult();
        assertEquals(400, opened.requestCode);
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, opened.intent).setup().get();
        View page = details.getWindow().getDecorView();
        TestBackend.waitUntil("原厂 attributes", () -> find(page, "颜色") != null);
        TabLayout tabs = details.findViewById(R.id.tab_detail);
        // Selects the 非原厂 tab; right after, the list must have pending adapter updates, which
        // shows its adapter was told the rows changed.
        tabs.getTabAt(1).select();
        assertTrue("the list is not told its rows went", ((RecyclerView) details.findViewById(R.id.rv_detail)).hasPendingAdapterUpdates());
        TestBackend.waitUntil("非原厂 attributes", () -> find(page, "配件来源") != null);
        click(page, "部位");
        click(dialog(), "前保险杠");
        tabs.getTabAt(0).select(); // back to 原厂: the 非原厂 pick goes
        TestBackend.waitUntil("原厂 attributes again", () -> find(page, "配件来源") == null && find(page, "颜色") != null);
        // Switching back must clear the 前保险杠 pick from the page.
        assertNull("the 非原厂 pick still shows", find(page, "前保险杠"));
        click(page, "成色");
        click(dialog(), "九成新");
        click(page, "零件号");
        ((EditText) dialog().findViewById(R.id.dialog_edit)).setText("8K0807065");
        click(dialog(), "确定");
        click(page, "适用车型");
        CarModelsActivity models = Robolectric.buildActivity(CarModelsActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        ExpandableListView brands = models.findViewById(R.id.option_list);
        // Waits until all six brand groups have loaded.
        TestBackend.waitUntil("brands", () -> brands.getExpandableListAdapter().getGroupCount() == 6);
        brands.expandGroup(0);
        // Lets the expanded group's rows be laid out before its A4L row is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        click(models.getWindow().getDecorView(), "A4L");
        assertTrue(models.isFinishing());
        // Picking a model finishes the models screen, and the header then shows brand and model.
        assertNotNull(find(page, "奥迪 A4L"));
        ((TitleBar) details.findViewById(R.id.titlebar)).getRightView().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        Intent result = shadowOf(details).getResultIntent();
        // The saved result reports commodityType 0 while 原厂 is showing.
        assertEquals(0, result.getIntExtra("commodityType", -1));
        List<String> returned = new ArrayList<>();
        for (Object o : (List<?>) result.getSerializableExtra("commidityAttributeDetail")) {
            CommidityAttributeDetailBean d = (CommidityAttributeDetailBean) o;
            // Each detail reads as type, parent name and either the typed value or the picked
            // name; the car model comes back with the brand as its parent.
            returned.add(d.getAttributeType() + " " + d.getParentAttributeName() + "=" + (d.getInputContext() != null ? d.getInputContext() : d.getAttributeName()));
        }
        // Sorting makes the check independent of the order in which the page returns the details.
        Collections.sort(returned);
        assertEquals(List.of("0 奥迪=A4L", "0 成色=九成新", "0 零件号=8K0807065"), returned);
        shadowOf(goods).receiveResult(opened.intent, Activity.RESULT_OK, result);
    }

    /** Publish, confirm the seller notice, and pick the payment in the pay-type popup. */
    private static void publish(Activity goods, String payBy) throws Exception {
        // The pay button first opens the seller notice dialog, and its confirm button leads to the
        // pay-type popup.
        TestBackend.click(goods.findViewById(R.id.publishCommodity));
        dialog().findViewById(R.id.tv_confirm).performClick();
        TestBackend.waitUntil("pay popup", () -> find(dialog(), "选择付款方式") != null);
        click(dialog(), payBy);
    }

    private static View dialog() {
        // Assumes a dialog has been shown, and returns the latest one's root view even if that
        // dialog was dismissed.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private MainActivity signedInMain(String mobile) throws Exception {
        // The main screen's start fills the OSS security token, and each test waits until it is
        // non-empty before going on to any upload.
        TestBackend.signIn(server, mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitUntil("OSS settings", () -> com.elrivio.cheliang.config.ApiConfig.ossSecurityToken != null
                && !com.elrivio.cheliang.config.ApiConfig.ossSecurityToken.isEmpty());
        return main;
    }

    /** The device's last fix, and the address its geocoder names it by. */
    private static void deviceAt(double latitude, double longitude, String province, String city, String district, String street) {
        // Builds the address the geocoder shadow answers with; admin area, locality and
        // sub-locality feed the stored address, and the address line holds the full text.
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setAddressLine(0, province + city + district + street);
        FixGeocoder.address = address;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix carries the current time.
        fix.setTime(System.currentTimeMillis());
        Context app = ApplicationProvider.getApplicationContext();
        // Stored only as the last known GPS fix; listeners get nothing until a test calls
        // simulateLocation.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Taps the FAB, then the chooser's button, and starts the screen it opens. */
    private static <T extends Activity> T open(MainActivity main, int button, Class<T> type) {
        TestBackend.click(main.findViewById(R.id.fab));
        // The chooser is the latest dialog, and the started intent must name the expected screen
        // class before that screen is built.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps the grid's add cell and answers the picker with new PNG files; waits for their uploads. */
    private void pickPictures(Activity screen, String... names) throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime"); // outlives Robolectric's clock reset
        last.setAccessible(true);
        // Zeroing the static last click time keeps the picker's repeat-tap check from ignoring
        // this tap after an earlier one.
        last.setLong(null, 0);
        RecyclerView grid = screen.findViewById(R.id.choose_image);
        // The last grid cell is the add cell.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.image_feedback).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            File file = new File(tmp.getRoot(), name);
            // Writes a real 8×8 PNG, so there are bytes to compare after the upload.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            // The compressed path is set to the written file itself.
            media.setCompressed(true);
            media.setCompressPath(file.getPath());
            picked.add(media);
        }
        // Delivers the picker's result by hand, in the form PictureSelector reads back.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // An upload counts as done once a successimage log line ends with /name.
        TestBackend.waitUntil("uploads", () -> java.util.Arrays.stream(names).allMatch(n ->
                ShadowLog.getLogsForTag("successimage").stream().anyMatch(l -> l.msg.endsWith("/" + n))));
        // Grid items are the pictures plus the add cell: two picks of two names give 3 items,
        // because a new set replaces the old one.
        assertEquals(names.length + 1, grid.getAdapter().getItemCount());
    }

    /** The stored picture URLs name the files, and the stand-in's store serves their bytes. */
    private void assertUploaded(String urls, String... names) throws Exception {
        // Stored URLs are comma separated, in grid order, one per picture.
        String[] each = urls.split(",");
        assertEquals(names.length, each.length);
        for (int i = 0; i < names.length; i++) {
            assertTrue(each[i], each[i].endsWith("/" + names[i]));
            try (InputStream in = new URL(each[i]).openStream()) {
                // The served bytes must equal the PNG written to the temporary folder.
                assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(tmp.getRoot(), names[i]).toPath()), in.readAllBytes()));
            }
        }
    }

    private static View find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    /** The first view under root that shows exactly this text, after a frame has laid the views out. */
    private static View find(View root, String text) {
        // Idling 20 ms runs posted work and layout on the main looper, so the view tree is current
        // before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return search(root, text);
    }

    private static View search(View root, String text) {
        // Depth-first and pre-order: a parent's text is checked before its children's, and the
        // first exact match wins; EditTexts and buttons count as TextViews.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = search(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text: the nearest one that takes clicks (a row, a tag, a button). */
    private static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        TestBackend.click(v);
    }
}
