/*
 * Exercises the message centre and the screens it opens. Each test first builds backend data
 * through api calls (posts, comments, goods, orders), then opens MessageListActivity or a related
 * screen with Robolectric. It polls adapter counts or views until the asynchronous loads land,
 * reads row text with row(), and checks the backend's info records with infos(). comment posts a
 * question as another user, which gives the post owner an interaction message. refused simulates
 * an ended session by rewriting the token in the stored user JSON and then restoring it.
 */
package com.elrivio.cheliang;

import static com.elrivio.cheliang.TestBackend.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.StubServer;
import com.elrivio.cheliang.bean.User;
import com.elrivio.cheliang.ui.index.PublishDetailActivity;
import com.elrivio.cheliang.ui.login.LoginActivity;
import com.elrivio.cheliang.ui.message.MessageListActivity;
import com.elrivio.cheliang.ui.message.SysMessageListActivity;
import com.elrivio.cheliang.ui.message.TransactionnewsActivity;
import com.elrivio.cheliang.util.SharedPrefUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.StreamSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1-J4: the message centre, its rows, the trade and system message screens. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Assigned in setUp before each test.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    public void messageListShowsInteractionsNewestFirstWithItsDots() throws Exception {
        // me owns the posts and goods under test; other's comments and purchases are what produce
        // messages for me.
        User me = TestBackend.signIn(server, "13908100001");
        User other = TestBackend.smsLogin(server, "13908100002");
        int post = api(server, me.getToken(), "oldCommodity/savePublishPost", "publishTitle", "出一套轮毂", "publishContent", "九成新").getAsInt();
        comment(other, post, "还在吗");
        comment(other, post, "能便宜点吗");

        MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.Message_list);
        // Two comments give three adapter items, so position 0 is not a message row; messages
        // start at position 1, newest first.
        TestBackend.waitUntil("two messages", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("车友0002 评论了你的帖子「出一套轮毂」：能便宜点吗", row(list, 1, R.id.infoContent));
        assertEquals("车友0002 评论了你的帖子「出一套轮毂」：还在吗", row(list, 2, R.id.infoContent));
        assertEquals("车友0002", row(list, 1, R.id.produceUserName));
        View sysDot = screen.findViewById(R.id.sys_message_tips), tradeDot = screen.findViewById(R.id.has_message);
        assertEquals(View.VISIBLE, sysDot.getVisibility()); // the unread welcome notice
        // There are no orders yet, so the trade dot stays hidden.
        assertEquals(View.GONE, tradeDot.getVisibility());
        // Type 2 is the kind written for comments; opening the list must have marked all of them
        // read on the backend.
        assertTrue(infos(me, 2).allMatch(i -> i.get("read").getAsBoolean()));

        // The notices are read elsewhere and a third comment comes; a pull-down reloads.
        api(server, me.getToken(), "info/getInformations?infoType=1&pageId=0");
        comment(other, post, "明天能看货吗");
        ((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoRefresh();
        // Three comments plus the extra row make four items, and the newest comment moves to
        // position 1.
        TestBackend.waitUntil("the reload", () -> list.getAdapter().getItemCount() == 4);
        assertTrue(row(list, 1, R.id.infoContent).endsWith("：明天能看货吗"));
        assertEquals(View.GONE, sysDot.getVisibility());
    }

    @Test
    public void aMessageRowOpensItsPost() throws Exception {
        User me = TestBackend.signIn(server, "13908100011");
        User other = TestBackend.smsLogin(server, "13908100012");
        int first = api(server, me.getToken(), "oldCommodity/savePublishPost", "publishTitle", "求购大灯", "publishContent", "左侧").getAsInt();
        int second = api(server, me.getToken(), "oldCommodity/savePublishPost", "publishTitle", "出售后视镜", "publishContent", "右侧").getAsInt();
        comment(other, first, "我有一个");
        comment(other, second, "多少钱");

        MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.Message_list);
        TestBackend.waitUntil("two messages", () -> list.getAdapter().getItemCount() == 3);
        // Position 2 holds the older comment, on the first post, so the click must open
        // PublishDetailActivity with publishPostId equal to first.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublishDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first, next.getIntExtra("publishPostId", 0));
        // Building the detail screen from the same intent and waiting for its title shows that the
        // id loads the right post.
        Activity detail = Robolectric.buildActivity(PublishDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        TestBackend.waitUntil("the post", () -> "求购大灯".equals(title.getText().toString()));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(second, shadowOf(screen).getNextStartedActivity().getIntExtra("publishPostId", 0));
    }

    @Test
    public void tradeMessagesOpenTheOrders() throws Exception {
        User me = TestBackend.signIn(server, "13908100021");
        User seller = TestBackend.smsLogin(server, "13908100022");
        // seller lists an item; me adds an address, reads its id back, and pays for the item; the
        // server marks the order paid and seller saves a logistics code. That sequence gives me a
        // trade message and the status 已发货.
        int goods = listGoods(seller, "原装雨刮器");
        api(server, me.getToken(), "personal/saveUserAddress", "receiver", "王五", "mobile", "13908100021", "detailAddress", "幸福路1号");
        int address = api(server, me.getToken(), "personal/userAddress").getAsJsonArray().get(0).getAsJsonObject().get("userAddressId").getAsInt();
        // payRecordId identifies the order for both markPaid and saveLogisticsCode.
        int order = api(server, me.getToken(), "oldCommodity/pay", "cargoId", "" + goods, "userAddressId", "" + address, "payType", "0", "cargoType", "0")
                .getAsJsonObject().get("payRecordId").getAsInt();
        server.markPaid(order);
        api(server, seller.getToken(), "info/saveLogisticsCode", "payRecordId", "" + order, "logisticsCode", "SF1234567890");

        MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        View tradeDot = screen.findViewById(R.id.has_message);
        // The dot is set once the screen's asynchronous load returns, so it is polled rather than
        // checked at once.
        TestBackend.waitUntil("the trade dot", () -> tradeDot.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.transaction_message).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransactionnewsActivity.class.getName(), next.getComponent().getClassName());
        Activity orders = Robolectric.buildActivity(TransactionnewsActivity.class, next).setup().get();
        RecyclerView list = orders.findViewById(R.id.transactionNews_list);
        TestBackend.waitUntil("the order", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("原装雨刮器", row(list, 0, R.id.commodityName));
        assertEquals("已发货", row(list, 0, R.id.payStatus));
        assertTrue(infos(me, 3).allMatch(i -> i.get("read").getAsBoolean()));
    }

    @Test
    public void systemMessagesAreListed() throws Exception {
        User me = TestBackend.signIn(server, "13908100031");
        // Listing goods as me adds a deposit notice; together with the welcome notice that makes
        // two, newest first.
        listGoods(me, "二手刹车盘");

        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        messages.findViewById(R.id.sys_message).performClick();
        Intent next = shadowOf(messages).getNextStartedActivity();
        assertEquals(SysMessageListActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SysMessageListActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.Message_list);
        TestBackend.waitUntil("two notices", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("保证金已支付，你的商品「二手刹车盘」已上架。", row(list, 0, R.id.sys_message_content));
        assertTrue(row(list, 1, R.id.sys_message_content).startsWith("欢迎来到"));
        assertEquals("系统通知", row(list, 1, R.id.sys_message_title));
        assertTrue(infos(me, 1).allMatch(i -> i.get("read").getAsBoolean()));
    }

    @Test
    public void aRefusedPullEndsItsSpinnerAndTheRefusedPageComesNext() throws Exception {
        User me = TestBackend.signIn(server, "13908100041");
        User other = TestBackend.smsLogin(server, "13908100042");
        int post = api(server, me.getToken(), "oldCommodity/savePublishPost", "publishTitle", "出四条轮胎", "publishContent", "八成新").getAsInt();
        // With eleven comments the list first reaches 11 items and reaches 12 only after loading
        // more, so the first page holds one comment fewer than were posted.
        for (int i = 1; i <= 11; i++) comment(other, post, "第" + i + "问");
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.Message_list);
        SmartRefreshLayout pull = messages.findViewById(R.id.refreshLayout);
        TestBackend.waitUntil("the first page", () -> list.getAdapter().getItemCount() == 11);
        // The session ends on the server: a reload and the next page are refused.
        SharedPrefUtils.getInstance().putString("user", new Gson().toJson(me).replace(me.getToken(), "ended"));
        refused(messages, pull::autoRefresh);
        refused(messages, pull::autoLoadMore);
        SharedPrefUtils.getInstance().putString("user", new Gson().toJson(me));
        pull.autoLoadMore();
        // Lets the load-more animation run on the main looper before polling for the extra row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);

        SysMessageListActivity notices = Robolectric.buildActivity(SysMessageListActivity.class).setup().get();
        TestBackend.waitUntil("the notice", () -> ((RecyclerView) notices.findViewById(R.id.Message_list)).getAdapter().getItemCount() == 1);
        SharedPrefUtils.getInstance().putString("user", new Gson().toJson(me).replace(me.getToken(), "ended"));
        refused(notices, ((SmartRefreshLayout) notices.findViewById(R.id.refreshLayout))::autoRefresh);
    }

    /** Pulls (its animation takes time); the server refuses and the login screen opens; the pull ends. */
    private static void refused(Activity screen, BooleanSupplier pull) throws Exception {
        SmartRefreshLayout layout = screen.findViewById(R.id.refreshLayout);
        // autoRefresh and autoLoadMore return whether a pull started; a false result would leave
        // nothing to refuse.
        assertTrue(pull.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // peek leaves the intent in place; the following get consumes it, so a later refused call
        // sees only its own launch.
        TestBackend.waitUntil("the refusal", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Two more seconds let the layout finish its closing animation, so the state reads None
        // instead of a refreshing or loading state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, layout.getState());
    }

    /** A listed goods item of the seller: released and its deposit paid. */
    private int listGoods(User seller, String name) throws Exception {
        // Gson's parser accepts the unquoted keys and single quotes; the category, price and one
        // attribute are fixed, and only the name varies.
        JsonObject body = JsonParser.parseString("{commodityCategoryId: 1, price: 200, commidityAttributeDetail: [{parentAttributeId: 201,"
                + " parentAttributeName: '成色', categoryAttributeId: 2011, attributeName: '全新'}]}").getAsJsonObject();
        body.addProperty("commodityName", name);
        // Returns the id of the goods item, which the callers use as cargoId.
        return TestBackend.onSale(server, seller.getToken(), body);
    }

    private void comment(User from, int post, String text) throws Exception {
        // questionTypeId carries the post id the comment belongs to.
        api(server, from.getToken(), "oldCommodity/saveCommodityQuestion", "content", text, "questionTypeId", "" + post, "commodityQuestionParentId", "0");
    }

    /** The backend's messages of the user of one type. */
    private java.util.stream.Stream<JsonObject> infos(User user, int type) {
        // Reads the backend state afresh on every call, so each check sees the read flags as they
        // stand after the screen has loaded.
        return StreamSupport.stream(TestBackend.state(server).getAsJsonArray("infos").spliterator(), false).map(JsonElement::getAsJsonObject)
                .filter(i -> i.get("userId").getAsInt() == user.getUserId() && i.get("type").getAsInt() == type);
    }

    private static String row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, which
        // would fail here with a NullPointerException.
        TextView view = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        return view.getText().toString();
    }
}
