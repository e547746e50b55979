/*
 * Drives the buying and order screens under Robolectric against a stub backend. It seeds goods,
 * buyers and orders over the backend's HTTP API, then reads the backend's state to check what the
 * screens sent. setUp starts a fresh server and signs in one seller, who owns every listed goods;
 * each test signs in its own buyer with addresses. order() walks an order to a given status by
 * replaying the calls each party would make, so the list and detail screens see realistic records.
 * The screen helpers click views, follow the intents each screen starts, and poll with
 * TestBackend.waitUntil until asynchronous loads land.
 */
package com.elrivio.cheliang;

import static com.elrivio.cheliang.TestBackend.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import backend.StubServer;
import com.alipay.sdk.app.PayTask;
import com.elrivio.cheliang.bean.CommoditysByCategorysListBean;
import com.elrivio.cheliang.bean.OrderDetailsBean;
import com.elrivio.cheliang.bean.User;
import com.elrivio.cheliang.ui.message.ApplyrefundActivity;
import com.elrivio.cheliang.ui.message.ConfimOrderActivity;
import com.elrivio.cheliang.ui.message.OrderColseActivity;
import com.elrivio.cheliang.ui.message.TransactionnewsActivity;
import com.elrivio.cheliang.ui.shopping.ShopDetailsActivity;
import com.elrivio.cheliang.ui.userset.AddressManagerActivity;
import com.elrivio.cheliang.util.DateUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Buying (L2) and the buyer's orders (K1-K8, L3, L4), through the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class OrdersTest {
    /**
     * Bytes of a small PNG written as each picked picture. The return test fetches every uploaded
     * URL and expects exactly this many bytes back.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    private StubServer server;
    /**
     * The seller's token, used to list goods and to make the seller-side moves such as shipping
     * and refund decisions. The seller never drives a screen.
     */
    private String seller;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        seller = TestBackend.smsLogin(server, "13907100000").getToken();
        // Clears any Alipay result left by an earlier test. With no result set, a pay attempt ends
        // in the failure toast, as the first order click in the confirm test shows.
        PayTask.setNextResultStatus(null);
    }

    @Test
    public void confirmOrderPicksAnAddressAndPaysByAlipayAndWeChat() throws Exception {
        int goods = goods("刹车片", 120);
        User buyer = buyer("13907100001", "张三", "李四");
        ConfimOrderActivity confirm = confirm("刹车片");
        // buyer() saved 张三 first, which makes it the default, so the screen fills it in once its
        // address load returns.
        TestBackend.waitUntil("default address", () -> text(confirm, R.id.receiver).equals("张三"));
        // goods() sends the price as String.valueOf(120.0), and the total reads ￥120.0.
        assertEquals("￥120.0", text(confirm, R.id.all_price));

        // Tapping the address block starts the address manager. Row 1 (李四) is tapped there, and
        // the manager's result intent is handed back to the confirm screen by hand.
        confirm.findViewById(R.id.has_address).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup().get();
        RecyclerView rows = manager.findViewById(R.id.rv_address);
        TestBackend.waitUntil("addresses", () -> rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(manager).getResultIntent());
        assertEquals("李四", text(confirm, R.id.receiver));

        // Registering a package under Alipay's package name makes the app treat the Alipay client
        // as installed. Without it, placing the order stops at the not-installed toast, as the
        // no-address test checks.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(alipay);
        confirm.findViewById(R.id.Placeanorder).performClick();
        TestBackend.awaitToast("支付失败!");
        // The Alipay attempt failed, yet the order is already recorded: status 0, the picked
        // receiver and the goods' full price.
        JsonObject order = orders(buyer).get(0).getAsJsonObject();
        assertEquals(goods, order.get("cargoId").getAsInt());
        assertEquals(120.0, order.get("money").getAsDouble(), 0);
        assertEquals("李四", order.get("receiver").getAsString());
        assertEquals(0, order.get("status").getAsInt());

        // With result status 9000 the flow toasts success and opens the order list.
        PayTask.setNextResultStatus("9000");
        confirm.findViewById(R.id.Placeanorder).performClick();
        TestBackend.awaitToast("支付成功");
        assertEquals(TransactionnewsActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // markPaid moves this order to paid (status 1), which the final check reads from the older
        // order.
        server.markPaid(order.get("id").getAsInt());

        // WeChat must look installed before its option is chosen; then the order is placed and
        // answered with ERR_OK.
        TestBackend.installWeChat();
        confirm.findViewById(R.id.click_wechatpay).performClick();
        payByWeChat(confirm, BaseResp.ErrCode.ERR_OK);
        TestBackend.awaitToast("支付成功");
        assertEquals(TransactionnewsActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // A cancelled WeChat answer must stay silent: no extra toast and no started screen.
        int toasts = ShadowToast.shownToastCount();
        payByWeChat(confirm, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // There are two orders in all. The newer one went through WeChat, so it has payType 1 and
        // is still unpaid (0). The older one, paid above, has status 1.
        JsonArray orders = orders(buyer);
        assertEquals(List.of(2, 1, 1, 0), List.of(orders.size(), orders.get(0).getAsJsonObject().get("payType").getAsInt(),
                orders.get(1).getAsJsonObject().get("status").getAsInt(), orders.get(0).getAsJsonObject().get("status").getAsInt()));
    }

    /** Places the order, sees the pay request go to WeChat and answers it as WeChat does. */
    private static void payByWeChat(Activity confirm, int answer) throws Exception {
        confirm.findViewById(R.id.Placeanorder).performClick();
        // The pay request leaves asynchronously, so the test waits for a started intent before
        // reading it.
        TestBackend.waitUntil("pay request", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes this intent, so the caller's later check for a started
        // screen sees only what the answer caused.
        assertEquals("com.tencent.mm", shadowOf(confirm).getNextStartedActivity().getComponent().getPackageName());
        PayResp resp = new PayResp();
        resp.errCode = answer;
        // The response goes through TestBackend to the app's WXPayEntryActivity, with errCode set
        // to the caller's answer.
        TestBackend.answerFromWeChat(resp, "WXPayEntryActivity");
    }

    @Test
    public void orderListShowsEachStatusWithItsButtons() throws Exception {
        User buyer = buyer("13907100002", "王五");
        int goods = goods("大灯", 300);
        // One order per status, created in this sequence. The list shows the newest first, so the
        // expected rows run 0, 9, 7, 6, 5, 4, 3, 2, 1.
        for (int status : new int[]{1, 2, 3, 4, 5, 6, 7, 9, 0}) order(buyer, goods, status);
        // All nine rows must be attached at once because getChildCount counts only laid-out rows;
        // the tall screen qualifier on the class leaves room for them.
        TransactionnewsActivity list = list(9);
        // Each entry is the status label, then the sq_tk button, then the order_btn button. For
        // example, status 2 shows 已发货 with 申请退货 and 确认收货, and statuses 5 and 4 hide both buttons.
        assertEquals(List.of("未付款 取消订单 立即付款", "订单取消 - 删除订单", "已拒绝退款 - 删除订单", "已退款 - 删除订单", "退货中 - -",
                "待退款 - -", "交易成功 - 删除订单", "已发货 申请退货 确认收货", "已付款，待发货 取消交易 确认收货"), rows(list));
    }

    @Test
    public void rowOpensTheOrderWithItsStatus() throws Exception {
        User buyer = buyer("13907100003", "赵六");
        int goods = goods("轮毂", 800);
        order(buyer, goods, 1);
        int shipped = order(buyer, goods, 2);
        order(buyer, goods, 0);
        TransactionnewsActivity list = list(3);
        // Newest first: row 0 is the unpaid order, row 1 the shipped one, row 2 the paid one.
        OrderColseActivity unpaid = open(list, 0);
        assertEquals("等待付款 立即付款", text(unpaid, R.id.order_statu) + " " + text(unpaid, R.id.order_status_btn));
        // The receiver line joins the name and the mobile with four spaces.
        assertEquals("收货人：赵六    13907100003", text(unpaid, R.id.tv_receive));
        OrderColseActivity sent = open(list, 1);
        // A shipped order hides the status text and shows the paid block. Its logistics code is
        // the one order() seeded: SF100 plus the order id.
        assertEquals(View.GONE, sent.findViewById(R.id.order_statu).getVisibility());
        assertEquals(View.VISIBLE, sent.findViewById(R.id.has_pay).getVisibility());
        assertEquals("物流单号:SF100" + shipped, text(sent, R.id.logisticsCode));
        // Its answer had it been paid 30 days ago (the stand-in stamps the pay time now): the window has long closed.
        OrderColseActivity paid = open(list, 2);
        OrderDetailsBean details = paid.getViewModel().getOrderDetails().getValue();
        // 30L keeps the product a long: 30 × 24 × 3600 × 1000 is 2,592,000,000 ms, which is beyond
        // the int maximum of 2,147,483,647.
        details.setPayDate(DateUtils.formatDate(new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000), DateUtils.DEFAULT_PATTERN));
        // Posting the edited bean back through the LiveData makes the screen recompute its
        // countdown from the new pay date.
        paid.getViewModel().getOrderDetails().setValue(details);
        assertEquals("还剩下00: 00可免费取消订单、超时将扣取2%人工费", text(paid, R.id.count_down));
    }

    @Test
    public void cancelUnpaidOrder() throws Exception {
        User buyer = buyer("13907100004", "孙七");
        int id = order(buyer, goods("雨刮", 50), 0);
        TransactionnewsActivity list = list(1);
        // On an unpaid row sq_tk cancels the order. The backend moves it to 9 and the list reloads
        // with only the delete button.
        click(list, 0, R.id.sq_tk);
        TestBackend.awaitToast("订单状态成功");
        TestBackend.waitUntil("reload", () -> rows(list).equals(List.of("订单取消 - 删除订单")));
        assertEquals(9, status(id));
    }

    @Test
    public void payUnpaidOrderByAlipay() throws Exception {
        User buyer = buyer("13907100005", "周八");
        int id = order(buyer, goods("后视镜", 90), 0);
        TransactionnewsActivity list = list(1);
        // On an unpaid row order_btn opens a dialog of pay types. The Alipay result is set before
        // a type is picked, so that pay succeeds.
        click(list, 0, R.id.order_btn);
        PayTask.setNextResultStatus("9000");
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_listview);
        // The dialog's list fills asynchronously with two entries, Alipay first.
        TestBackend.waitUntil("pay types", () -> types.getChildCount() == 2);
        assertEquals("支付宝支付", text(types.getChildAt(0), R.id.dialog_common_item_title));
        types.getChildAt(0).performClick();
        TestBackend.awaitToast("支付成功");
        // payType 0 here is Alipay; the WeChat order in the confirm test has 1.
        assertEquals(0, orders(buyer).get(0).getAsJsonObject().get("payType").getAsInt());
        server.markPaid(id);
        // A newly built list reads the order after markPaid and shows the paid-state buttons.
        assertEquals(List.of("已付款，待发货 取消交易 确认收货"), rows(list(1)));
    }

    @Test
    public void cancelPaidOrderWithinFifteenMinutes() throws Exception {
        User buyer = buyer("13907100006", "吴九");
        int id = order(buyer, goods("火花塞", 60), 1);
        TransactionnewsActivity list = list(1);
        // Right after payment (status 1), sq_tk is 取消交易, and it takes the order straight to 9.
        click(list, 0, R.id.sq_tk);
        TestBackend.awaitToast("订单状态成功");
        TestBackend.waitUntil("reload", () -> rows(list).equals(List.of("订单取消 - 删除订单")));
        assertEquals(9, status(id));
    }

    @Test
    public void confirmReceiptOfPaidAndShippedOrders() throws Exception {
        User buyer = buyer("13907100007", "郑十");
        int goods = goods("空滤", 40);
        int paid = order(buyer, goods, 1), shipped = order(buyer, goods, 2);
        TransactionnewsActivity list = list(2);
        // Row 0 is the newer, shipped order. order_btn on both rows is 确认收货, and each confirm ends
        // at status 3.
        click(list, 0, R.id.order_btn);
        TestBackend.waitUntil("reload", () -> rows(list).get(0).startsWith("交易成功"));
        click(list, 1, R.id.order_btn);
        TestBackend.waitUntil("reload", () -> rows(list).equals(List.of("交易成功 - 删除订单", "交易成功 - 删除订单")));
        assertEquals(List.of(3, 3), List.of(status(paid), status(shipped)));
    }

    @Test
    public void deleteFinishedAndCancelledOrders() throws Exception {
        User buyer = buyer("13907100008", "钱一");
        int goods = goods("机油格", 30);
        int done = order(buyer, goods, 3), cancelled = order(buyer, goods, 9);
        TransactionnewsActivity list = list(2);
        // Newest first, so row 0 is the cancelled order. Each delete removes its row and sets
        // status 10.
        click(list, 0, R.id.order_btn);
        TestBackend.waitUntil("reload", () -> rows(list).equals(List.of("交易成功 - 删除订单")));
        click(list, 0, R.id.order_btn);
        TestBackend.waitUntil("reload", () -> rows(list).isEmpty());
        assertEquals(List.of(10, 10), List.of(status(done), status(cancelled)));
    }

    @Test
    public void buyingWithNoAddressOrNoAlipayIsRefused() throws Exception {
        goods("尾灯", 150);
        // No receivers are given, so this buyer has no address.
        User buyer = buyer("13907100009");
        ConfimOrderActivity confirm = confirm("尾灯");
        TestBackend.waitUntil("no address", () -> confirm.findViewById(R.id.no_address).getVisibility() == View.VISIBLE);
        confirm.findViewById(R.id.Placeanorder).performClick();
        TestBackend.awaitToast("请选择地址");
        // Calling buyer() again with the same mobile only adds an address to the same account.
        buyer("13907100009", "冯二");
        ConfimOrderActivity again = confirm("尾灯");
        TestBackend.waitUntil("address", () -> text(again, R.id.receiver).equals("冯二"));
        again.findViewById(R.id.Placeanorder).performClick();
        // This test never installs the Alipay client, so the order is refused before any record is
        // made.
        TestBackend.awaitToast("支付宝客户端未安装！");
        assertEquals(0, orders(buyer).size());
        // Goods without a place given: the place line is hidden.
        Bundle noPlace = listed("尾灯");
        ((CommoditysByCategorysListBean) noPlace.getSerializable("detailsBean")).setAddress(null);
        // The bean was changed inside the Bundle before the screen was built, so the confirm
        // screen reads the null place.
        ConfimOrderActivity third = Robolectric.buildActivity(ConfimOrderActivity.class, new Intent().putExtras(noPlace)).setup().get();
        assertEquals(View.GONE, third.findViewById(R.id.comfim_address).getVisibility());
    }

    @Test
    public void applyForReturnWithReasonAndTwoPictures() throws Exception {
        User buyer = buyer("13907100010", "陈三");
        int id = order(buyer, goods("保险杠", 500), 2);
        // Uploads need the OSS settings stored before the refund screen starts.
        TestBackend.storeOssConfig();
        TransactionnewsActivity list = list(1);
        // On a shipped row sq_tk is 申请退货, and it starts the refund screen.
        click(list, 0, R.id.sq_tk);
        ApplyrefundActivity apply = Robolectric.buildActivity(ApplyrefundActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        apply.findViewById(R.id.apply_type).performClick();
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.index_menu_pop);
        TestBackend.waitUntil("types", () -> types.getChildCount() == 2);
        // Picking index 1 of the type menu is later stored as applicationType 1.
        types.getChildAt(1).performClick();
        assertEquals("我要退款并退货", text(apply, R.id.apply_value));
        ((EditText) apply.findViewById(R.id.apply_content)).setText("漆面有划痕");
        // The permissions are granted first, so tapping the add tile starts the picker instead of
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((RecyclerView) apply.findViewById(R.id.choose_image)).getChildAt(0).findViewById(R.id.image_feedback).performClick();
        Intent picker = shadowOf(apply).getNextStartedActivity();
        // The picker's answer is delivered by hand with two compressed PNGs. Each is uploaded, and
        // its URL is logged under successimage.
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picture("front.png"), picture("side.png")))));
        TestBackend.waitUntil("two uploads", () -> uploaded().size() == 2);
        // A new pick replaces the first; a picture taken off the grid is not sent.
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picture("rear.png"), picture("top.png")))));
        TestBackend.waitUntil("four uploads", () -> uploaded().size() == 4);
        ((RecyclerView) apply.findViewById(R.id.choose_image)).getChildAt(0).findViewById(R.id.delete_image).performClick();
        apply.findViewById(R.id.apply_refund_btn).performClick();
        TestBackend.awaitToast("申请成功");
        OrderColseActivity order = Robolectric.buildActivity(OrderColseActivity.class, shadowOf(apply).getNextStartedActivity()).setup().get();
        // Submitting opens the order screen, which shows 等待退款 once the status-4 order has loaded.
        TestBackend.waitUntil("order", () -> text(order, R.id.order_statu).equals("等待退款"));
        assertEquals(4, status(id));
        JsonObject application = orders(buyer).get(0).getAsJsonObject().getAsJsonObject("application");
        assertEquals("1 漆面有划痕 13907100010", application.get("applicationType").getAsString() + " "
                + application.get("applicationReason").getAsString() + " " + application.get("contactWay").getAsString());
        // Only the last upload, top.png, is sent as the application picture.
        assertEquals(uploaded().get(3), application.get("applicationPicture").getAsString());
        assertTrue(uploaded().get(3).endsWith("/top.png"));
        // Every logged URL must serve back a body the length of the PNG, including the pictures
        // dropped later.
        for (String url : uploaded()) {
            assertEquals(PNG.length, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes().length);
        }
    }

    // ---- the screens

    /** Opens the goods from the shopping list and buys it. */
    private ConfimOrderActivity confirm(String name) throws IOException {
        // listed() supplies the goods bean the way the shopping list passes it. Tapping buy starts
        // the confirm screen, which is built from the intent the details screen started.
        ShopDetailsActivity details = Robolectric.buildActivity(ShopDetailsActivity.class, new Intent().putExtras(listed(name))).setup().get();
        details.findViewById(R.id.buy).performClick();
        return Robolectric.buildActivity(ConfimOrderActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
    }

    /** A picked, compressed picture: a small PNG file. */
    private static LocalMedia picture(String name) throws IOException {
        // Each call makes a new temp directory, so equal names never collide. The upload URL ends
        // with this file name.
        File file = new File(Files.createTempDirectory("picked").toFile(), name);
        Files.write(file.toPath(), PNG);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        // compressPath points to the same file, so whichever path the screen reads holds the PNG.
        media.setCompressed(true);
        media.setMimeType("image/png");
        return media;
    }

    /** The picture URLs the refund screen has logged as uploaded. */
    private static List<String> uploaded() {
        // The LinkedHashSet drops URLs logged twice and keeps first-logged order, so index 3 is
        // the fourth distinct upload.
        Set<String> urls = new LinkedHashSet<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("successimage")) urls.add(item.msg);
        return new ArrayList<>(urls);
    }

    /**
     * Taps the view with this id inside an attached row of the order list; row 0 is the top shown
     * row.
     */
    private static void click(Activity list, int row, int id) {
        ((RecyclerView) list.findViewById(R.id.transactionNews_list)).getChildAt(row).findViewById(id).performClick();
    }

    /** Taps the row and opens the order screen it starts, once the order has loaded. */
    private static OrderColseActivity open(Activity list, int row) throws InterruptedException {
        click(list, row, R.id.trans_layout);
        OrderColseActivity order = Robolectric.buildActivity(OrderColseActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The order screen loads asynchronously; a non-empty receiver line marks it as loaded.
        TestBackend.waitUntil("order", () -> !text(order, R.id.tv_receive).isEmpty());
        return order;
    }

    private TransactionnewsActivity list(int count) throws InterruptedException {
        TransactionnewsActivity list = Robolectric.buildActivity(TransactionnewsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.transactionNews_list);
        // Waits until exactly count rows are attached, so a list that is still loading is not
        // read.
        TestBackend.waitUntil(count + " orders", () -> rows.getChildCount() == count);
        return list;
    }

    /** Each row: status, then the left and right buttons ("-" when hidden). */
    private static List<String> rows(Activity list) {
        // Reads only the attached rows, in screen order.
        RecyclerView rows = list.findViewById(R.id.transactionNews_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            out.add(text(row, R.id.payStatus) + " " + button(row, R.id.sq_tk) + " " + button(row, R.id.order_btn));
        }
        return out;
    }

    private static String button(View row, int id) {
        // A hidden button reads as "-", so each row string records which buttons are visible, as
        // in 退货中 - -.
        return row.findViewById(id).getVisibility() == View.VISIBLE ? text(row, id) : "-";
    }

    private static String text(Activity a, int id) {
        // Looks the id up through the window's decor view, so the same lookup serves both screens
        // and rows.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // ---- seeding through the backend's HTTP API

    /** Goods on sale: released by the seller, deposit paid and confirmed. */
    private int goods(String name, double price) throws IOException {
        // A fixed attribute entry (condition 全新) posted with every goods.
        Map<String, Object> detail = Map.of("parentAttributeId", 201, "categoryAttributeId", 2011, "parentAttributeName", "成色", "attributeName", "全新");
        // The price is sent as String.valueOf(double), so 120 goes out as "120.0". The address
        // field is the goods' place, which the confirm screen shows.
        return TestBackend.onSale(server, seller, Map.of("commodityName", name, "commodityCategoryId", "1",
                "price", String.valueOf(price), "commodityPicture", "", "address", "广东省,深圳市", "commidityAttributeDetail", List.of(detail)));
    }

    /** The goods as the shopping list passes them on ("detailsBean"). */
    private Bundle listed(String name) throws IOException {
        // Searches by name on page 0 and takes the first hit, so names must be unique among a
        // test's goods. The name is URL-encoded as UTF-8 because it is Chinese text.
        JsonElement row = api(server, seller, "oldCommodity/getCommoditysByCategorys?pageId=0&searchContent=" + URLEncoder.encode(name, StandardCharsets.UTF_8)).getAsJsonArray().get(0);
        Bundle extras = new Bundle();
        // Gson maps the API row to the bean the details screen expects under detailsBean.
        extras.putSerializable("detailsBean", new Gson().fromJson(row, CommoditysByCategorysListBean.class));
        return extras;
    }

    /** Signs the buyer in (as the app stores it) and adds the addresses, the first being the default. */
    private User buyer(String mobile, String... receivers) throws Exception {
        User buyer = TestBackend.signIn(server, mobile);
        for (String receiver : receivers) {
            // Each receiver becomes one saved address with the buyer's mobile and a detail address
            // of the receiver plus 的家.
            api(server, buyer.getToken(), "personal/saveUserAddress", "receiver", receiver, "mobile", mobile,
                    "address", "广东省,深圳市,南山区", "detailAddress", receiver + "的家");
        }
        return buyer;
    }

    /** An order for the goods moved to the status by the party who would move it. */
    private int order(User buyer, int goods, int status) throws IOException {
        // The order always uses the first listed address, so the buyer must have been given at
        // least one receiver, or get(0) throws.
        JsonArray addresses = api(server, buyer.getToken(), "personal/userAddress?userId=" + buyer.getUserId()).getAsJsonArray();
        String address = addresses.get(0).getAsJsonObject().get("userAddressId").getAsString();
        // money is always 1 and payType always 0, whatever the goods cost.
        int id = api(server, buyer.getToken(), "oldCommodity/pay", "userId", "" + buyer.getUserId(), "userAddressId", address,
                "money", "1", "payType", "0", "cargoType", "0", "cargoId", "" + goods).getAsJsonObject().get("payRecordId").getAsInt();
        String order = "" + id;
        // Status 9 comes from the buyer cancelling the unpaid order, and 0 needs nothing more;
        // both return before any payment.
        if (status == 9) api(server, buyer.getToken(), "info/updateOrderStatus", "payRecordId", order, "payStatus", "9");
        if (status == 0 || status == 9) return id;
        // Every other status starts from paid (1).
        server.markPaid(id);
        // The seller ships for 2, 3 and 5 and up. Status 4 skips shipping, so its return is
        // applied to a paid, unshipped order.
        if (status >= 2 && status != 4) api(server, seller, "info/saveLogisticsCode", "payRecordId", order, "logisticsCode", "SF100" + id);
        if (status == 3) api(server, buyer.getToken(), "info/updateOrderStatus", "payRecordId", order, "payStatus", "3");
        // Every status from 4 up starts with the buyer's return application, which leaves the
        // order at 4.
        if (status >= 4) api(server, buyer.getToken(), "info/applicationReturn", "payRecordId", order, "applicationReason", "坏了");
        // For 5, 6 and 7 the seller then sets the status directly. For example, 6 goes paid,
        // shipped, return applied, then 6.
        if (status >= 5) api(server, seller, "info/updateOrderStatus", "payRecordId", order, "payStatus", "" + status);
        return id;
    }

    private int status(int payRecordId) {
        // Scans the backend's pays list for this record; an unknown id fails the test.
        for (JsonElement p : TestBackend.state(server).getAsJsonArray("pays")) {
            if (p.getAsJsonObject().get("id").getAsInt() == payRecordId) return p.getAsJsonObject().get("status").getAsInt();
        }
        throw new AssertionError("no order " + payRecordId);
    }

    /** The buyer's orders in the backend, newest first. */
    private JsonArray orders(User buyer) {
        JsonArray out = new JsonArray();
        for (JsonElement p : TestBackend.state(server).getAsJsonArray("pays")) {
            JsonObject pay = p.getAsJsonObject();
            // Keeps only this buyer's records of kind order; the loop below reverses the stored
            // order so that index 0 is the latest.
            if (pay.get("kind").getAsString().equals("order") && pay.get("userId").getAsInt() == buyer.getUserId()) out.add(pay);
        }
        JsonArray newest = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) newest.add(out.get(i));
        return newest;
    }
}
