/*
 * Drives the payout-account and seller screens under Robolectric against a StubServer, then checks
 * both what the screens show and the server's stored JSON state. Each test signs in its own mobile
 * number and opens screens through Settings or directly. WeChat answers are delivered through
 * TestBackend and Alipay results set on PayTask, and server pay records are marked paid the way
 * the pay provider would. Helpers lay out RecyclerViews at a fixed size so rows exist, read the
 * rows back as text, and poll server records by user, kind, count and status.
 */
package com.elrivio.cheliang;

import static com.elrivio.cheliang.TestBackend.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import backend.StubServer;
import com.alipay.sdk.app.PayTask;
import com.elrivio.cheliang.bean.User;
import com.elrivio.cheliang.ui.publish.PublishgoodsActivity;
import com.elrivio.cheliang.ui.userset.BindAliPayActivity;
import com.elrivio.cheliang.ui.userset.PaymentMethodActivity;
import com.elrivio.cheliang.ui.userset.SaleGoodsActivity;
import com.elrivio.cheliang.ui.userset.SettingActivity;
import com.elrivio.cheliang.ui.userset.ShipmentNumberActivity;
import com.elrivio.cheliang.ui.userset.UnBindActivity;
import com.hjq.bar.TitleBar;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Payout accounts (M8, M9) and the seller's goods and orders (M10, M11), through their screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Set before each test; the helpers that read server state use it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    /** Ends the screens (PaymentMethodActivity stays on the shared EventBus until then). */
    @After
    public void tearDown() {
        TestBackend.closeScreens();
    }

    @Test
    public void weChatBindsAccountsArePickedForAListingAndWeChatUnbindsWithTheSmsCode() throws Exception {
        User me = TestBackend.signIn(server, "13909100001");
        PaymentMethodActivity methods = open(R.id.stv_method, PaymentMethodActivity.class);
        TextView wx = methods.findViewById(R.id.tv_wxbind);
        TestBackend.installWeChat();
        wx.performClick();
        // The bind click starts an activity in WeChat's package, and the auth answer comes back
        // below through WXEntryActivity.
        assertEquals("com.tencent.mm", shadowOf(methods).getNextStartedActivity().getComponent().getPackageName());
        SendAuth.Resp signIn = new SendAuth.Resp();
        signIn.code = "wx-auth-0001";
        TestBackend.answerFromWeChat(signIn, "WXEntryActivity");
        TestBackend.waitUntil("WeChat bound", () -> wx.getText().toString().equals("解绑"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the auth code as the account's openid, and WeChat, bound first, is the
        // user's first account.
        JsonObject weChat = mine(me, "accounts").get(0);
        assertEquals("wx-auth-0001", weChat.get("openid").getAsString());
        assertEquals(1, weChat.get("bindStatus").getAsInt());

        api(server, me.getToken(), "personal/bindUserAccount", "accountType", "0", "userAccount", "13909100001", "realName", "zs");
        // The API bind makes Alipay the user's second account, so its id is read at index 1.
        int alipay = mine(me, "accounts").get(1).get("userAccountId").getAsInt();
        PublishgoodsActivity publish = TestBackend.open(PublishgoodsActivity.class, null);
        RecyclerView options = publish.findViewById(R.id.show_option);
        // Each pick holds the row id to click in the picker, the type text the result must carry,
        // and the account id it must return.
        Object[][] picks = {{R.id.rl_wxpay, "微信", weChat.get("userAccountId").getAsInt()}, {R.id.rl_alipay, "支付宝", alipay}};
        for (Object[] pick : picks) {
            layout(options);
            // Child 4 of the laid-out option list is the pay-method row, and its click starts the
            // picker for result with request code 300.
            options.getChildAt(4).performClick();
            ShadowActivity.IntentForResult forPick = shadowOf(publish).getNextStartedActivityForResult();
            assertEquals(300, forPick.requestCode);
            PaymentMethodActivity picker = TestBackend.open(PaymentMethodActivity.class, forPick.intent);
            TextView ali = picker.findViewById(R.id.tv_alibind);
            // Waiting for the Alipay label to show bound makes sure the picker has loaded the
            // accounts before a row is clicked.
            TestBackend.waitUntil("accounts", () -> ali.getText().toString().equals("解绑"));
            picker.findViewById((int) pick[0]).performClick();
            assertTrue(picker.isFinishing());
            Intent chosen = shadowOf(picker).getResultIntent();
            assertEquals(pick[1], chosen.getStringExtra("type"));
            // Both rows return the account id as a string under the aliAccountId extra, WeChat
            // included.
            assertEquals("" + pick[2], chosen.getStringExtra("aliAccountId"));
            // The result is handed back by hand, because the publish screen only sees it through
            // receiveResult.
            shadowOf(publish).receiveResult(forPick.intent, shadowOf(picker).getResultCode(), chosen);
            layout(options);
            assertEquals(pick[1], ((TextView) options.getChildAt(4).findViewById(R.id.option_value)).getText().toString());
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's clicks take one at a time
        }

        // Once WeChat is bound, the same label opens the unbind screen for result with request
        // code 200 instead of starting WeChat.
        wx.performClick();
        ShadowActivity.IntentForResult forUnbind = shadowOf(methods).getNextStartedActivityForResult();
        assertEquals(200, forUnbind.requestCode);
        UnBindActivity unbind = TestBackend.open(UnBindActivity.class, forUnbind.intent);
        TitleBar bar = unbind.findViewById(R.id.titlebar);
        assertEquals("解除微信绑定", bar.getTitleView().getText().toString());
        EditText code = unbind.findViewById(R.id.et_verfiy);
        unbind.findViewById(R.id.btn_verify).performClick(); // the code field still empty
        // Waits for the verify request, so the server has issued a code before lastSmsCode reads
        // it.
        TestBackend.await(unbind.getViewModel().getVerifyLiveData());
        code.setText(server.lastSmsCode("13909100001"));
        bar.getRightView().performClick();
        // The title bar's right view submits the unbind, and the screen only finishes after the
        // server accepts the code.
        TestBackend.waitUntil("unbound", unbind::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());
        // Delivering RESULT_OK makes the payment-methods screen show WeChat as unbound again.
        shadowOf(methods).receiveResult(forUnbind.intent, shadowOf(unbind).getResultCode(), null);
        TestBackend.waitUntil("WeChat unbound", () -> wx.getText().toString().equals("绑定"));
        assertEquals(0, mine(me, "accounts").get(0).get("bindStatus").getAsInt());
    }

    @Test
    public void bindAlipayIsRefusedUnpaidAndBindsOncePaid() throws Exception {
        User me = TestBackend.signIn(server, "13909100002");
        PaymentMethodActivity methods = open(R.id.stv_method, PaymentMethodActivity.class);
        methods.findViewById(R.id.tv_alibind).performClick();
        ShadowActivity.IntentForResult forBind = shadowOf(methods).getNextStartedActivityForResult();
        assertEquals(200, forBind.requestCode);
        BindAliPayActivity bind = TestBackend.open(BindAliPayActivity.class, forBind.intent);

        fillAlipay(bind, "zhangsan@example.com", "张三");
        // With no status set beforehand, PayTask does not answer 9000, so the first bind ends with
        // the fail toast and the screen stays open.
        TestBackend.awaitToast("支付失败!");
        assertFalse(bind.isFinishing());

        PayTask.setNextResultStatus("9000");
        fillAlipay(bind, "13909100002", "李四");
        // The pay provider confirms the second check payment to the server before the app hears "9000".
        int check = awaitRecord(me, "aliBind", 0, 2);
        server.markPaid(check);
        TestBackend.awaitToast("绑定成功");
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        shadowOf(methods).receiveResult(forBind.intent, Activity.RESULT_OK, null);
        TextView account = methods.findViewById(R.id.tv_ali_account);
        // Shows the real name, two spaces, then the mobile with its middle four digits masked.
        TestBackend.waitUntil("account shown", () -> account.getText().toString().equals("李四  139****0002"));
        assertEquals("解绑", ((TextView) methods.findViewById(R.id.tv_alibind)).getText().toString());
        JsonObject saved = mine(me, "accounts").get(0);
        assertEquals("13909100002", saved.get("userAccount").getAsString());
        assertEquals(1, saved.get("bindStatus").getAsInt());
        // The refused attempt's record stays at 0, and only the paid second record reads 1.
        assertEquals("[0, 1]", mine(me, "pays").stream().map(p -> p.get("status").getAsInt()).toList().toString());

        // Alipay is listed first: the WeChat row picks nothing until WeChat is bound, then picks it.
        TestBackend.click(methods.findViewById(R.id.rl_wxpay));
        assertFalse(methods.isFinishing());
        // WeChat bound meanwhile on another client: this screen's bind shows the server's refusal.
        api(server, me.getToken(), "personal/bindUserAccount", "accountType", "1", "code", "wx-auth-0002");
        TestBackend.installWeChat();
        TextView wx = methods.findViewById(R.id.tv_wxbind);
        TestBackend.click(wx);
        SendAuth.Resp signIn = new SendAuth.Resp();
        signIn.code = "wx-auth-0003";
        TestBackend.answerFromWeChat(signIn, "WXEntryActivity");
        // The server refuses this second WeChat bind, yet the label ends on unbind because the
        // account bound through the API is now listed.
        TestBackend.awaitToast("已绑定微信账户");
        TestBackend.waitUntil("WeChat shown bound", () -> wx.getText().toString().equals("解绑"));
        methods.findViewById(R.id.rl_wxpay).performClick();
        assertTrue(methods.isFinishing());
        assertEquals("微信", shadowOf(methods).getResultIntent().getStringExtra("type"));
        // WeChat was bound after Alipay, so it is the user's second account, and the result
        // carries the id at index 1.
        assertEquals("" + mine(me, "accounts").get(1).get("userAccountId").getAsInt(), shadowOf(methods).getResultIntent().getStringExtra("aliAccountId"));

        // A second Alipay bind, paid, is refused by the server with its message.
        BindAliPayActivity again = TestBackend.open(BindAliPayActivity.class, null);
        PayTask.setNextResultStatus("9000");
        fillAlipay(again, "13909100002", "李四");
        // The third aliBind record for this user belongs to the new screen's payment.
        server.markPaid(awaitRecord(me, "aliBind", 0, 3));
        TestBackend.awaitToast("已绑定支付宝账户");
        // A refused bind keeps the screen open even though its payment went through.
        assertFalse(again.isFinishing());
    }

    @Test
    public void saleGoodsListsOrdersDeletesOneAndTakesGoodsOffAndBackOn() throws Exception {
        // The seller is signed in, so the sale screen lists the seller's goods together with the
        // buyer's order on them.
        User buyer = TestBackend.smsLogin(server, "13909100004");
        User seller = TestBackend.signIn(server, "13909100003");
        int brake = goodsOnSale(seller, "刹车片", 200), lamp = goodsOnSale(seller, "大灯总成", 800);
        int order = order(buyer, brake);
        SaleGoodsActivity sale = open(R.id.stv_sell, SaleGoodsActivity.class);
        RecyclerView list = sale.findViewById(R.id.sale_list);
        // Orders and goods are merged newest first: the brake order, made last, comes first, then
        // the lamp, then the brake.
        awaitRows(list, "未付款 刹车片|已上架 大灯总成|已上架 刹车片");

        // sq_tk on an unpaid order cancels it, and order_btn on the cancelled order then removes
        // its row.
        row(list, "未付款 刹车片").findViewById(R.id.sq_tk).performClick();
        awaitRows(list, "订单取消 刹车片|已上架 大灯总成|已上架 刹车片");
        row(list, "订单取消 刹车片").findViewById(R.id.order_btn).performClick();
        awaitRows(list, "已上架 大灯总成|已上架 刹车片");
        assertEquals(10, record(order).get("status").getAsInt());

        for (String goods : new String[]{"大灯总成", "刹车片"}) {
            row(list, "已上架 " + goods).findViewById(R.id.order_btn).performClick();
            // Passing null skips the whole-list check, so only the presence of the off-sale row is
            // awaited.
            awaitRows(list, null, "已下架 " + goods);
        }
        assertEquals(2, goods(lamp).get("auditStatus").getAsInt());

        // Back on sale by Alipay: unpaid by default, the loading closes and the goods stay off.
        putOnSale(list, "刹车片", 0);
        TestBackend.awaitToast("支付失败!");
        // After a failed payment, the loading dialog must be closed, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, goods(brake).get("auditStatus").getAsInt());

        PayTask.setNextResultStatus("9000");
        putOnSale(list, "大灯总成", 0);
        // The lamp's first deposit record came from goodsOnSale, so count 2 is the record for this
        // relisting.
        server.markPaid(awaitRecord(seller, "deposit", 0, 2, lamp));
        TestBackend.awaitToast("支付成功");
        awaitRows(list, "已上架 大灯总成|已下架 刹车片");
        assertEquals(1, goods(lamp).get("auditStatus").getAsInt());

        // By WeChat: a cancel closes the loading; paid, the goods are back on sale.
        TestBackend.installWeChat();
        // Clears the Alipay success toast, so the toast checked after the loop can only come from
        // the WeChat payment.
        ShadowToast.reset();
        for (int answer : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_OK}) {
            putOnSale(list, "刹车片", 1);
            Intent[] asked = {null};
            // getNextStartedActivity consumes the intent, so the first one found is kept in asked,
            // and later polls stop asking.
            TestBackend.waitUntil("WeChat asked to pay", () -> asked[0] != null || (asked[0] = shadowOf(sale).getNextStartedActivity()) != null);
            assertEquals("com.tencent.mm", asked[0].getComponent().getPackageName());
            // The loading dialog stays up while the app waits for WeChat's answer.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Only the ERR_OK round marks a deposit paid, and it does so before the answer reaches
            // WXPayEntryActivity.
            if (answer == BaseResp.ErrCode.ERR_OK) server.markPaid(awaitRecord(seller, "deposit", 0, 2, brake));
            PayResp resp = new PayResp();
            resp.errCode = answer;
            TestBackend.answerFromWeChat(resp, "WXPayEntryActivity");
            // Both a cancel and a success close the loading dialog once WeChat answers.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        awaitRows(list, "已上架 大灯总成|已上架 刹车片");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, goods(brake).get("auditStatus").getAsInt());
    }

    @Test
    public void shipmentNumbersShipTwoOrders() throws Exception {
        User buyer = TestBackend.smsLogin(server, "13909100006");
        User seller = TestBackend.signIn(server, "13909100005");
        // Each goods gets its own order, and marking that order's record paid turns its row into
        // awaiting shipment.
        int[] orders = {order(buyer, goodsOnSale(seller, "机油滤芯", 60)), order(buyer, goodsOnSale(seller, "雨刮器", 90))};
        for (int order : orders) server.markPaid(order);
        SaleGoodsActivity sale = open(R.id.stv_sell, SaleGoodsActivity.class);
        RecyclerView list = sale.findViewById(R.id.sale_list);
        // Rows are newest first, so each order sits directly above the goods it was placed on.
        awaitRows(list, "待发货 雨刮器|已上架 雨刮器|待发货 机油滤芯|已上架 机油滤芯");

        String[][] codes = {{"机油滤芯", "SF1234567890"}, {"雨刮器", "YT9876543210"}};
        for (int i = 0; i < 2; i++) {
            // On an awaiting-shipment row, the button starts the shipment screen with the order's
            // pay record id as a string extra.
            row(list, "待发货 " + codes[i][0]).findViewById(R.id.order_btn).performClick();
            Intent next = shadowOf(sale).getNextStartedActivity();
            assertEquals(String.valueOf(orders[i]), next.getStringExtra("id"));
            ShipmentNumberActivity ship = TestBackend.open(ShipmentNumberActivity.class, next);
            ((EditText) ship.findViewById(R.id.et_number)).setText(codes[i][1]);
            ship.findViewById(R.id.btn_save).performClick();
            TestBackend.waitUntil("shipped", ship::isFinishing);
            assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
            assertEquals(2, record(orders[i]).get("status").getAsInt());
            assertEquals(codes[i][1], record(orders[i]).get("logisticsCode").getAsString());
        }
        // A newly opened sale screen, so the rows come from a fresh load, not from the list the
        // shipments started from.
        RecyclerView again = open(R.id.stv_sell, SaleGoodsActivity.class).findViewById(R.id.sale_list);
        awaitRows(again, "已发货，待收货 雨刮器|已上架 雨刮器|已发货，待收货 机油滤芯|已上架 机油滤芯");
    }

    @Test
    public void emptyFieldsAndAWrongUnbindCodeAreRefused() throws Exception {
        User me = TestBackend.signIn(server, "13909100007");
        Intent shipment = new Intent(ApplicationProvider.getApplicationContext(), ShipmentNumberActivity.class).putExtra("id", "1");
        ShipmentNumberActivity ship = TestBackend.open(ShipmentNumberActivity.class, shipment);
        ship.findViewById(R.id.btn_save).performClick();
        TestBackend.awaitToast("请填写物流单号");
        assertFalse(ship.isFinishing());

        BindAliPayActivity bind = TestBackend.open(BindAliPayActivity.class, null);
        fillAlipay(bind, "", "");
        TestBackend.awaitToast("请填写支付宝账号");
        fillAlipay(bind, "wangwu@example.com", "");
        TestBackend.awaitToast("请填写支付宝真实姓名");
        // Neither refused attempt reached payment, so the user still has no pay record.
        assertTrue(mine(me, "pays").isEmpty());

        api(server, me.getToken(), "personal/bindUserAccount", "accountType", "0", "userAccount", "wangwu@example.com", "realName", "ww");
        int id = mine(me, "accounts").get(0).get("userAccountId").getAsInt();
        // These extras open the unbind screen directly for the Alipay account.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), UnBindActivity.class).putExtra("userAccountId", "" + id).putExtra("bindType", "ali");
        UnBindActivity unbind = TestBackend.open(UnBindActivity.class, intent);
        TitleBar bar = unbind.findViewById(R.id.titlebar);
        assertEquals("解除支付宝绑定", bar.getTitleView().getText().toString());
        bar.getRightView().performClick();
        TestBackend.awaitToast("请填写验证码");
        EditText code = unbind.findViewById(R.id.et_verfiy);
        unbind.findViewById(R.id.btn_verify).performClick();
        String sent = TestBackend.await(unbind.getViewModel().getVerifyLiveData());
        // Picks a code that differs from the sent one: 000000, unless that was the sent code, in
        // which case 111111.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        bar.getRightView().performClick();
        TestBackend.awaitToast("验证码错误");
        assertFalse(unbind.isFinishing());
        // The wrong code leaves the account bound.
        assertEquals(1, mine(me, "accounts").get(0).get("bindStatus").getAsInt());

        // The screen opened again: the code from the SMS, typed in, unbinds.
        UnBindActivity reopened = TestBackend.open(UnBindActivity.class, intent);
        ((EditText) reopened.findViewById(R.id.et_verfiy)).setText(sent);
        ((TitleBar) reopened.findViewById(R.id.titlebar)).getRightView().performClick();
        // The reopened screen accepts the code sent to the first screen without a new code being
        // requested.
        TestBackend.waitUntil("unbound", reopened::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mine(me, "accounts").get(0).get("bindStatus").getAsInt());
    }

    // ---- helpers

    /** Opens the screen from its row in Settings. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        // A new Settings screen is opened on every call, so each call starts from Settings
        // whatever is already open.
        SettingActivity setting = TestBackend.open(SettingActivity.class, null);
        setting.findViewById(row).performClick();
        // The intent that Settings started for the screen class is reused to open the screen, so
        // the screen gets the same extras.
        return TestBackend.open(screen, TestBackend.next(setting, screen));
    }

    private static void fillAlipay(BindAliPayActivity bind, String account, String name) throws InterruptedException {
        ((EditText) bind.findViewById(R.id.et_account)).setText(account);
        ((EditText) bind.findViewById(R.id.et_realname)).setText(name);
        // Idles the main looper so the text changes and any earlier click's queued work run before
        // the bind click.
        shadowOf(Looper.getMainLooper()).idle();
        bind.findViewById(R.id.btn_bind).performClick();
    }

    /** Chooses the pay type (0 Alipay, 1 WeChat) for putting the goods back on sale. */
    private static void putOnSale(RecyclerView list, String goods, int payType) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The off-sale row's button opens the pay-type dialog, whose list is read just below.
        row(list, "已下架 " + goods).findViewById(R.id.order_btn).performClick();
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_listview);
        // The dialog's list must be laid out before getChildAt can return its pay-type rows.
        layout(types);
        types.getChildAt(payType).performClick();
    }

    private static void layout(RecyclerView list) {
        // Exact 1080 by 4000 specs make the RecyclerView create and bind child rows without a
        // window; the tall height lets every row of these short lists be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** Each row as "payStatus commodityName". */
    private static List<String> rows(RecyclerView list) {
        // Lays out first, so the child views reflect the adapter's latest data.
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The two fields are joined with one space; for example, 未付款 and 刹车片 give "未付款 刹车片".
            out.add(((TextView) row.findViewById(R.id.payStatus)).getText() + " " + ((TextView) row.findViewById(R.id.commodityName)).getText());
        }
        return out;
    }

    private static void awaitRows(RecyclerView list, String all, String... some) throws InterruptedException {
        try {
            TestBackend.waitUntil("rows", () -> {
                List<String> rows = rows(list);
                // all must equal the rows joined by "|", while the entries of some only need to
                // appear somewhere.
                return (all == null || String.join("|", rows).equals(all)) && rows.containsAll(List.of(some));
            });
        } catch (AssertionError e) {
            // On timeout, this equality check puts the wanted rows and the actual joined rows side
            // by side in the failure message.
            assertEquals(all + " " + String.join(",", some), String.join("|", rows(list)));
        }
    }

    private static View row(RecyclerView list, String text) {
        // A text not on screen gives index -1, and getChildAt(-1) returns null, so the caller's
        // findViewById fails.
        return list.getChildAt(rows(list).indexOf(text));
    }

    /** Waits, without running the app's main looper, for the user's pay record of this kind and status. */
    private int awaitRecord(User user, String kind, int status, int count, int... cargo) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, and reads the server state
        // afresh each time.
        for (int i = 0; i < 500; i++) {
            List<JsonObject> found = mine(user, "pays").stream().filter(p -> p.get("kind").getAsString().equals(kind)
                    && (cargo.length == 0 || p.get("cargoId").getAsInt() == cargo[0])).toList();
            JsonObject last = found.isEmpty() ? null : found.get(found.size() - 1);
            // Both the count and the last record's status must match; for example, count 2 with
            // status 0 returns the second record once it exists and is still unpaid. count must be
            // at least 1, because an empty match with count 0 would read a null last.
            if (found.size() == count && last.get("status").getAsInt() == status) return last.get("id").getAsInt();
            Thread.sleep(10);
        }
        throw new AssertionError("no " + kind + " record");
    }

    private List<JsonObject> mine(User user, String kind) {
        // Reads the whole server state on every call and keeps the entries whose userId is this
        // user's, in the server's order.
        return StreamSupport.stream(TestBackend.state(server).getAsJsonArray(kind).spliterator(), false)
                .map(JsonElement::getAsJsonObject).filter(o -> o.get("userId").getAsInt() == user.getUserId())
                .collect(Collectors.toList());
    }

    private JsonObject find(String kind, int id) {
        // orElseThrow fails the test with NoSuchElementException when no entry has the id.
        return StreamSupport.stream(TestBackend.state(server).getAsJsonArray(kind).spliterator(), false)
                .map(JsonElement::getAsJsonObject).filter(o -> o.get("id").getAsInt() == id).findFirst().orElseThrow();
    }

    /**
     * Orders are pay records, so an id returned by order() is looked up in pays.
     */
    private JsonObject record(int id) {
        return find("pays", id);
    }

    private JsonObject goods(int id) {
        return find("goods", id);
    }

    /** A listing released by the seller, its deposit paid. */
    private int goodsOnSale(User seller, String name, int price) throws IOException {
        // The name goes into the JSON unescaped, so it must not contain quotes or backslashes; the
        // id comes from TestBackend.onSale.
        return TestBackend.onSale(server, seller.getToken(), "{\"commodityName\":\"" + name + "\",\"commodityCategoryId\":1,\"price\":"
                + price + ",\"commidityAttributeDetail\":[{\"attributeName\":\"原厂\"}]}");
    }

    /** The buyer's unpaid order on the goods. */
    private int order(User buyer, int goodsId) throws IOException {
        // Every call saves a new address, so the buyer's last address is the one just saved, and
        // its id goes into the order.
        api(server, buyer.getToken(), "personal/saveUserAddress", "receiver", "Wang", "mobile", buyer.getMobile(), "detailAddress", "No.1");
        List<JsonObject> addresses = mine(buyer, "addresses");
        int address = addresses.get(addresses.size() - 1).get("userAddressId").getAsInt();
        // The returned payRecordId is the order id that record() and the shipment screen use.
        return api(server, buyer.getToken(), "oldCommodity/pay", "payType", "0", "cargoType", "0", "cargoId", "" + goodsId, "userAddressId", "" + address)
                .getAsJsonObject().get("payRecordId").getAsInt();
    }
}
