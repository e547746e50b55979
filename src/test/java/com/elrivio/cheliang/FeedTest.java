/*
 * Drives the feed, post detail, comment, search and login screens under Robolectric against a
 * StubServer, comparing adapters and views with the server's stored posts and questions. Posts are
 * created through the API, screens are opened with TestBackend, and results are polled with
 * waitUntil. Refresh and load-more are started programmatically on the SmartRefreshLayout, and
 * only once it is idle. Rows are read either from adapter data, which holds every loaded item, or
 * from view holders, which exist only after the list is measured at a fixed size.
 */
package com.elrivio.cheliang;

import static com.elrivio.cheliang.TestBackend.api;
import static com.elrivio.cheliang.TestBackend.click;
import static com.elrivio.cheliang.TestBackend.next;
import static com.elrivio.cheliang.TestBackend.open;
import static com.elrivio.cheliang.TestBackend.type;
import static com.elrivio.cheliang.TestBackend.awaitToast;
import static com.elrivio.cheliang.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import backend.StubServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrivio.cheliang.bean.IndexBean;
import com.elrivio.cheliang.bean.User;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.ui.index.IndexFragment;
import com.elrivio.cheliang.ui.index.PublishDetailActivity;
import com.elrivio.cheliang.ui.login.LoginActivity;
import com.elrivio.cheliang.ui.login.PhoneLoginActivity;
import com.elrivio.cheliang.ui.main.MainActivity;
import com.elrivio.cheliang.ui.message.MessageListActivity;
import com.elrivio.cheliang.ui.publish.PublishgoodsActivity;
import com.elrivio.cheliang.ui.publish.PublishpostsActivity;
import com.elrivio.cheliang.ui.search.SearchActivity;
import com.elrivio.cheliang.ui.shopping.ShoppingFragment;
import com.elrivio.cheliang.ui.userset.SettingActivity;
import com.elrivio.cheliang.util.SharedPrefUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        TestBackend.liftDebounce();
    }

    @After
    public void tearDown() {
        TestBackend.closeScreens();
    }

    private int post(User user, String title, String pictures, String address) throws Exception {
        // The content is always the title plus a fixed suffix; pictures are comma-separated URLs,
        // the address is comma-separated parts, and the API answers with the new post's id.
        return api(server, user.getToken(), "oldCommodity/savePublishPost", "publishTitle", title,
                "publishContent", title + "，九成新", "publishPicture", pictures, "publishAddress", address).getAsInt();
    }

    /** The backend's post titles, newest first (the feed's order). */
    private List<String> backendTitles() {
        List<String> titles = new ArrayList<>();
        // Inserting at index 0 reverses the server's array, so posts 0 to 11 added in order give a
        // list that starts with 11.
        for (JsonElement p : TestBackend.state(server).getAsJsonArray("posts")) titles.add(0, p.getAsJsonObject().get("title").getAsString());
        return titles;
    }

    @SuppressWarnings("unchecked")
    private static List<String> rows(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        // Reads the adapter's data, not child views, so items that are not laid out still count.
        return ((BaseQuickAdapter<IndexBean, ?>) rv.getAdapter()).getData().stream().map(IndexBean::getPublishTitle).collect(Collectors.toList());
    }

    private static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // call fails there.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void pull(Activity a, boolean more) throws Exception {
        SmartRefreshLayout layout = a.findViewById(R.id.refreshLayout);
        // Advancing two seconds lets an earlier refresh or load finish, and the state must be back
        // to None before a new one starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, layout.getState());
        if (more) layout.autoLoadMore(); else layout.autoRefresh();
    }

    private static void search(Activity a, String word) {
        // Sends the search action straight to the field, as the keyboard's search key would.
        type(a, R.id.input_search, word);
        ((EditText) a.findViewById(R.id.input_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static PublishDetailActivity detail(int postId) throws Exception {
        PublishDetailActivity d = open(PublishDetailActivity.class, new Intent().putExtra("publishPostId", postId));
        // The title is only filled once the detail answer arrives, so an empty title means the
        // screen is still loading.
        waitUntil("detail", () -> !text(d.getWindow().getDecorView(), R.id.tv_title).isEmpty());
        return d;
    }

    @Test
    public void mainSwitchesTabsAndStoresUploadSettings() throws Exception {
        User me = TestBackend.signIn(server, "13906000010");
        // Both values are blanked so that the wait below passes only after MainActivity has
        // fetched and stored them.
        ApiConfig.version = "";
        ApiConfig.ossBucketName = "";
        MainActivity main = open(MainActivity.class, null);
        waitUntil("sts and watermark", () -> !ApiConfig.version.isEmpty() && !ApiConfig.ossBucketName.isEmpty());
        // version is the watermark prefix with a leading question mark.
        assertEquals("?" + api(server, "", "getWatermarkPrefix").getAsString(), ApiConfig.version);
        JsonObject sts = api(server, me.getToken(), "oldCommodity/getSTSInfos").getAsJsonObject();
        assertEquals(sts.get("bucketName").getAsString(), ApiConfig.ossBucketName);
        assertEquals(sts.get("endpoint").getAsString(), ApiConfig.ossEndpoint);
        // Only the shape of the temporary credentials is checked: a key id starting with "STS.", a
        // 32-character secret and a 64-character token.
        assertTrue(ApiConfig.ossAccessKeyId.startsWith("STS.") && ApiConfig.ossAccessKeySecret.length() == 32 && ApiConfig.ossSecurityToken.length() == 64);
        for (int tab : new int[]{R.id.navigation_shopping, R.id.navigation_home}) {
            click(main, tab);
            List<Fragment> tabs = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof IndexFragment || f instanceof ShoppingFragment).collect(Collectors.toList());
            // Switching tabs hides and shows fragments rather than replacing them, so both stay in
            // the manager.
            assertEquals(2, tabs.size());
            // A fragment is hidden exactly when it is not the clicked tab's: after
            // navigation_shopping, ShoppingFragment shows and IndexFragment is hidden.
            for (Fragment f : tabs) assertEquals(f instanceof ShoppingFragment == (tab == R.id.navigation_home), f.isHidden());
        }
    }

    @Test
    public void fabChooserOpensBothPublishScreens() throws Exception {
        TestBackend.signIn(server, "13906000011");
        MainActivity main = open(MainActivity.class, null);
        for (Object[] choice : new Object[][]{{R.id.Publishposts, PublishpostsActivity.class}, {R.id.Publishgoods, PublishgoodsActivity.class}}) {
            click(main, R.id.fab);
            Dialog chooser = ShadowDialog.getLatestDialog();
            assertTrue(chooser.isShowing());
            chooser.findViewById((Integer) choice[0]).performClick();
            // next must find the chosen screen's intent started from the main screen.
            next(main, (Class<?>) choice[1]);
            waitUntil("chooser closed", () -> !chooser.isShowing());
        }
    }

    @Test
    public void feedPagesAndRefreshes() throws Exception {
        User me = TestBackend.signIn(server, "13906000012");
        String pic = server.baseUrl() + "/p/gearbox.png";
        // The PNG must be accepted with 200 before the posts point at this URL.
        assertEquals(200, TestBackend.http("PUT", pic, "image/png", Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==")));
        // Twelve posts fill one page of 10 and two rows of the next page.
        for (int i = 0; i < 12; i++) post(me, "变速箱" + i, pic, "");
        MainActivity main = open(MainActivity.class, null);
        waitUntil("page 0", () -> rows(main, R.id.rv_index).size() == 10);
        assertEquals(backendTitles().subList(0, 10), rows(main, R.id.rv_index));
        assertEquals(backendTitles().get(0), text(row(main, R.id.rv_index, 0), R.id.tv_item_title));
        pull(main, true);
        // min caps the expectation at two pages of 10, so with 12 posts both pages together give
        // all 12.
        List<String> all = backendTitles().subList(0, Math.min(20, backendTitles().size()));
        waitUntil("page 1", () -> rows(main, R.id.rv_index).size() == all.size());
        assertEquals(all, rows(main, R.id.rv_index));
        // Pictures load asynchronously, so the first row's image is polled until it has a
        // drawable.
        waitUntil("pictures", () -> ((ImageView) row(main, R.id.rv_index, 0).findViewById(R.id.iv_item_public)).getDrawable() != null);
        post(me, "新到一批大灯", "", "");
        // A refresh reloads page 0 only, so the list drops back to 10 rows with the new post
        // first.
        pull(main, false);
        waitUntil("refresh", () -> rows(main, R.id.rv_index).size() == 10);
        assertEquals("新到一批大灯", text(row(main, R.id.rv_index, 0), R.id.tv_item_title));
        // The row comes back from the recycled pictured rows; a post without picture shows none.
        assertNull(((ImageView) row(main, R.id.rv_index, 0).findViewById(R.id.iv_item_public)).getDrawable());
    }

    @Test
    public void feedOpensAPostAndTheHeaderScreens() throws Exception {
        User me = TestBackend.signIn(server, "13906000013");
        int id = post(me, "后视镜", "", "");
        MainActivity main = open(MainActivity.class, null);
        waitUntil("feed", () -> rows(main, R.id.rv_index).contains("后视镜"));
        row(main, R.id.rv_index, rows(main, R.id.rv_index).indexOf("后视镜")).performClick();
        assertEquals(id, next(main, PublishDetailActivity.class).getIntExtra("publishPostId", 0));
        TitleBar bar = main.findViewById(R.id.titlebar);
        // The search icon, the title bar's first child and its right view, matched by index with
        // the screens they must open.
        View[] views = {main.findViewById(R.id.iv_search), bar.getChildAt(0), bar.getRightView()};
        Class<?>[] screens = {SearchActivity.class, MessageListActivity.class, SettingActivity.class};
        for (int i = 0; i < 3; i++) {
            views[i].performClick();
            next(main, screens[i]);
            // Idling runs one click's queued work before the next click.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postDetailShowsPostPicturesAndComments() throws Exception {
        User author = TestBackend.signIn(server, "13906000020");
        User other = TestBackend.smsLogin(server, "13906000021");
        // Two comma-joined picture URLs; the address below has three comma-joined parts.
        String pics = server.baseUrl() + "/p/a.jpg," + server.baseUrl() + "/p/b.jpg";
        int id = post(author, "原厂轮胎", pics, "广东省,深圳市,南山区");
        // A top-level question (parent id 0) from another user, so the comment row shows a name
        // other than the author's.
        api(server, other.getToken(), "oldCommodity/saveCommodityQuestion", "questionTypeId", "" + id, "content", "还在吗", "commodityQuestionParentId", "0");
        PublishDetailActivity d = detail(id);
        View screen = d.getWindow().getDecorView();
        assertEquals("原厂轮胎", text(screen, R.id.tv_title));
        assertEquals("原厂轮胎，九成新", text(screen, R.id.tv_content));
        // The address's commas are shown as spaces.
        assertEquals("广东省 深圳市 南山区", text(screen, R.id.tv_loaction));
        assertEquals(author.getUserName(), text(screen, R.id.tv_name));
        // Both picture lists get one item per URL.
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.rv_publish)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.rv_imglist)).getAdapter().getItemCount());
        View comment = row(d, R.id.rv_comment, 0);
        assertEquals("还在吗", text(comment, R.id.tv_item_content));
        assertEquals(other.getUserName(), text(comment, R.id.tv_item_username));
    }

    @Test
    public void commentAndReplyOnAPost() throws Exception {
        User me = TestBackend.signIn(server, "13906000030");
        int id = post(me, "雨刮器", "", "");
        PublishDetailActivity d = detail(id);
        type(d, R.id.et_comment, "还有货吗");
        click(d, R.id.iv_send);
        awaitToast("评论成功");
        waitUntil("comment row", () -> ((RecyclerView) d.findViewById(R.id.rv_comment)).getAdapter().getItemCount() == 1);
        View comment = row(d, R.id.rv_comment, 0);
        assertEquals("还有货吗", text(comment, R.id.tv_item_content));
        // The comment row's reply icon turns the next send into a reply to this comment.
        comment.findViewById(R.id.iv_comment).performClick();
        type(d, R.id.et_comment, "有的，包邮");
        click(d, R.id.iv_send);
        waitUntil("reply row", () -> {
            RecyclerView replies = row(d, R.id.rv_comment, 0).findViewById(R.id.rv_replay);
            return replies.getAdapter().getItemCount() == 1;
        });
        RecyclerView replies = row(d, R.id.rv_comment, 0).findViewById(R.id.rv_replay);
        // A reply shows the user name, a full-width colon, then the text.
        assertEquals(me.getUserName() + "：有的，包邮", text(replies.getChildAt(0), R.id.tv_replay_content));
        List<JsonObject> held = new ArrayList<>();
        TestBackend.state(server).getAsJsonArray("questions").forEach(q -> {
            if (q.getAsJsonObject().get("postId").getAsInt() == id) held.add(q.getAsJsonObject());
        });
        assertEquals(2, held.size());
        assertEquals("还有货吗", held.get(0).get("content").getAsString());
        assertEquals("有的，包邮", held.get(1).get("content").getAsString());
        // The reply's parentId is the comment's id.
        assertEquals(held.get(0).get("id").getAsInt(), held.get(1).get("parentId").getAsInt());
        // After the reply, the next comment is a top-level one again.
        type(d, R.id.et_comment, "明天发货");
        click(d, R.id.iv_send);
        // The new comment adds a second top-level row, not a second reply.
        waitUntil("second comment row", () -> ((RecyclerView) d.findViewById(R.id.rv_comment)).getAdapter().getItemCount() == 2);
        assertEquals("明天发货", text(row(d, R.id.rv_comment, 1), R.id.tv_item_content));
    }

    @Test
    public void deletingOwnPostReloadsTheFeed() throws Exception {
        User me = TestBackend.signIn(server, "13906000040");
        User other = TestBackend.smsLogin(server, "13906000041");
        PublishDetailActivity others = detail(post(other, "别人的保险杠", "", ""));
        // On someone else's post, the more button is invisible rather than gone.
        assertEquals(View.INVISIBLE, others.findViewById(R.id.iv_more).getVisibility());
        int mine = post(me, "我的旧排气管", "", "");
        // The feed is open before the delete, so its reload must be triggered by the delete
        // itself.
        MainActivity main = open(MainActivity.class, null);
        waitUntil("feed", () -> rows(main, R.id.rv_index).contains("我的旧排气管"));
        PublishDetailActivity d = detail(mine);
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_more).getVisibility());
        click(d, R.id.iv_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        awaitToast("删除帖子成功");
        assertTrue(d.isFinishing());
        // The feed still open underneath reloads without the deleted post.
        waitUntil("feed reload", () -> !rows(main, R.id.rv_index).contains("我的旧排气管"));
        assertFalse(backendTitles().contains("我的旧排气管"));
    }

    @Test
    public void searchTwoKeywordsAndOpenAResult() throws Exception {
        User me = TestBackend.signIn(server, "13906000050");
        // Eleven posts with the keyword make one full page plus one more row.
        for (int i = 0; i < 11; i++) post(me, "刹车片" + i, "", "");
        int hub = post(me, "轮毂十八寸", "", "");
        SearchActivity s = open(SearchActivity.class, null);
        search(s, "刹车片");
        waitUntil("page 0", () -> rows(s, R.id.rv_search).size() == 10);
        pull(s, true);
        waitUntil("page 1", () -> rows(s, R.id.rv_search).size() == 11);
        // Results come newest first, so after load-more the last row is the oldest, 刹车片0.
        assertEquals("刹车片0", rows(s, R.id.rv_search).get(10));
        // A new search after the last page can load more again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 片 matches the same 11 brake posts but not the hub post, so a load-more is again needed
        // for the 11th row.
        search(s, "片");
        waitUntil("new search", () -> rows(s, R.id.rv_search).size() == 10);
        pull(s, true);
        waitUntil("its page 1", () -> rows(s, R.id.rv_search).size() == 11);
        search(s, "轮毂");
        // Only the hub post matches, so the list holds exactly one row.
        waitUntil("second search", () -> rows(s, R.id.rv_search).equals(List.of("轮毂十八寸")));
        row(s, R.id.rv_search, 0).performClick();
        assertEquals(hub, next(s, PublishDetailActivity.class).getIntExtra("publishPostId", 0));
    }

    @Test
    public void errorBranches() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.phone_login);
        PhoneLoginActivity phone = open(PhoneLoginActivity.class, next(login, PhoneLoginActivity.class));
        click(phone, R.id.btn_verify);
        awaitToast("请输入手机号");
        type(phone, R.id.et_phone, "1390600");
        click(phone, R.id.btn_verify);
        // 1390600 has 7 digits, and the check asks for 11.
        awaitToast("手机号码少于11位");
        type(phone, R.id.et_phone, "13906000060");
        click(phone, R.id.btn_login);
        awaitToast("请输入验证码");
        click(phone, R.id.btn_verify);
        waitUntil("sms code", () -> server.lastSmsCode("13906000060") != null);
        // Adds one to the issued code modulo a million and pads it to six digits, so the typed
        // code always differs; for example, 999999 becomes 000000.
        type(phone, R.id.et_verfiy, String.format("%06d", (Integer.parseInt(server.lastSmsCode("13906000060")) + 1) % 1000000));
        click(phone, R.id.btn_login);
        awaitToast("验证码错误");
        assertFalse(phone.isFinishing());

        User me = TestBackend.signIn(server, "13906000061");
        PublishDetailActivity d = detail(post(me, "空评论", "", ""));
        // Whitespace-only text counts as no comment.
        type(d, R.id.et_comment, "  ");
        click(d, R.id.iv_send);
        awaitToast("请先输入评论内容");

        SearchActivity s = open(SearchActivity.class, null);
        search(s, "");
        awaitToast("请输入搜索内容");
        search(s, "没有这种配件");
        awaitToast("无搜索结果");
        // Rewrites the stored user with only its token replaced, leaving the rest of the JSON
        // unchanged.
        SharedPrefUtils.getInstance().putString("user", new Gson().toJson(me).replace(me.getToken(), "expired"));
        search(s, "刹车片");
        awaitToast("登录过期，请重新登录");
        // After the expired-login toast, the login screen must have been started.
        next(s, LoginActivity.class);
    }
}
