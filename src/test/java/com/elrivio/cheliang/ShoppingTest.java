/*
 * Exercises the shopping tab on a tall screen configuration: category tabs from the backend, the
 * goods grid with paging, keyword search, the attribute filter panel, goods details and the order
 * screen. Goods are seeded through the seller's HTTP API by seed and sell, only when the backend
 * holds none. Screens are driven by tap, which finds a shown text and clicks its nearest clickable
 * ancestor, and by pump, which advances the main looper in 20 ms steps until a condition holds.
 * Requests are checked from the app's HTTP log: settle waits until every logged request has a
 * logged answer, and lastGoodsRequest parses the latest goods URL of a category so its query
 * parameters can be checked.
 */
package com.elrivio.cheliang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import backend.StubServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrivio.cheliang.bean.CommoditysByCategorysListBean;
import com.elrivio.cheliang.ui.main.MainActivity;
import com.elrivio.cheliang.ui.message.ConfimOrderActivity;
import com.elrivio.cheliang.ui.message.MessageListActivity;
import com.elrivio.cheliang.ui.publish.PublishgoodsActivity;
import com.elrivio.cheliang.ui.shopping.ShopDetailsActivity;
import com.elrivio.cheliang.ui.shopping.ShoppingFragment;
import com.elrivio.cheliang.ui.userset.SettingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import okhttp3.HttpUrl;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The shopping tab, its goods lists and filter, goods details and the way to the order screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ShoppingTest {
    /**
     * Attribute names by id: a child id is its parent id times ten plus a digit, for example 2043
     * / 10 = 204 (排量), so sell finds each tag's parent by integer division.
     */
    private static final Map<Integer, String> NAMES = Map.of(201, "成色", 2011, "全新", 2012, "九成新", 204, "排量",
            2041, "1.4T", 2043, "2.0T", 101, "奥迪", 1011, "A4L", 102, "宝马", 1022, "5系");
    /**
     * Recreated in setUp; also used for seeding and reading back goods ids.
     */
    private StubServer server;
    /**
     * Set by openShopping, or by the test that opens the tab itself; openRow and the header test
     * read started intents from it.
     */
    private MainActivity main;
    /**
     * Root view of the ShoppingFragment, which every finder and tap helper searches under.
     */
    private View shop;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Seeding happens only when the backend reports no goods, so a backend whose state
        // outlives one test is not seeded twice.
        if (TestBackend.state(server).getAsJsonArray("goods").size() == 0) seed();
    }

    @Test
    public void tabsAreRecommendThenTheBackendsCategories() throws Exception {
        openShopping("13907000010");
        // 推荐 comes first, followed by one tab per category from the backend.
        assertEquals(List.of("推荐", "发动机配件", "车身外观件", "灯具照明", "底盘悬挂"), texts(shop.findViewById(R.id.magic_indicator)));
        assertEquals(View.GONE, shop.findViewById(R.id.click_search).getVisibility());
        // The recommend tab shows a first page of 10 out of the 17 seeded goods.
        assertEquals(10, names().size());
        assertTrue(names().containsAll(List.of("涡轮增压器", "缸盖装饰罩")));
        // The recommend list is requested as category 0 with an empty categoryAttributes value.
        assertEquals("", lastGoodsRequest("0").queryParameter("categoryAttributes"));
    }

    @Test
    public void categoryGridLoadsMoreAndRefreshes() throws Exception {
        openShopping("13907000011");
        tap(shop.findViewById(R.id.magic_indicator), "车身外观件");
        settle();
        assertEquals(10, names().size());
        // The first row shows 缸盖装饰罩, its ￥150.0 price and the freight text the seed's freightType
        // 1 produces.
        assertTrue(texts(grid().findViewHolderForAdapterPosition(0).itemView).containsAll(List.of("缸盖装饰罩", "￥150.0", "运费到付")));
        SmartRefreshLayout refresh = ((View) grid().getParent()).findViewById(R.id.refreshLayout);
        // Category 2 holds 12 goods, 11 door trims and one cover, so page 0 gives 10 and page 1
        // the remaining 2.
        refresh.autoLoadMore();
        pump("page 1 asked", () -> "1".equals(lastGoodsRequest("2").queryParameter("pageId")));
        settle();
        assertEquals(12, names().size());
        // The lists come newest first, so 车门饰条1, the earliest trim seeded, is last at index 11.
        assertEquals("车门饰条1", names().get(11));
        // The next load-more or refresh is triggered only after the layout is back to
        // RefreshState.None.
        pump("load-more done", () -> refresh.getState() == RefreshState.None);
        // A keyword search starts the paging again: its load-more asks for page 1.
        EditText input = shop.findViewById(R.id.input_search);
        input.setText("车门");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        pump("search asked", () -> "车门".equals(lastGoodsRequest("2").queryParameter("searchContent")));
        settle();
        // 车门 matches the 11 door trims, of which the first page shows 10.
        assertEquals(10, names().size());
        pump("search done", () -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // Waits for any page other than 0 and then demands exactly 1, so a page counter carried
        // over from before the search, which had reached 1, would show up as 2.
        pump("search page asked", () -> !"0".equals(lastGoodsRequest("2").queryParameter("pageId")));
        assertEquals("1", lastGoodsRequest("2").queryParameter("pageId"));
        settle();
        // 10 from page 0 plus the one remaining trim from page 1.
        assertEquals(11, names().size());
        pump("search load-more done", () -> refresh.getState() == RefreshState.None);
        // Refresh returns to page 0, replacing the list with its first 10 again.
        refresh.autoRefresh();
        pump("page 0 asked again", () -> "0".equals(lastGoodsRequest("2").queryParameter("pageId")));
        settle();
        assertEquals(10, names().size());
    }

    @Test
    public void searchBeforeTheCategoriesArriveWaitsForThem() throws Exception {
        TestBackend.signIn(server, "13907000019");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reads StubServer's private backend field by reflection so the block below can lock on
        // that object.
        Field backend = StubServer.class.getDeclaredField("backend");
        backend.setAccessible(true);
        synchronized (backend.get(server)) { // the stand-in answers no request meanwhile
            main.findViewById(R.id.navigation_shopping).performClick();
            pump("shopping tab", () -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShoppingFragment));
            shop = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ShoppingFragment).findFirst().get().getView();
            EditText input = shop.findViewById(R.id.input_search);
            input.setText("缸盖");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // Once the lock is released the categories arrive, and the grid must still fill its first
        // page of 10.
        pump("categories", () -> texts(shop.findViewById(R.id.magic_indicator)).size() > 1);
        settle();
        assertEquals(10, names().size());
    }

    @Test
    public void keywordSearchStaysInsideTheCategory() throws Exception {
        openShopping("13907000012");
        tap(shop.findViewById(R.id.magic_indicator), "发动机配件");
        settle();
        EditText input = shop.findViewById(R.id.input_search);
        // Each case holds a keyword and then the exact names expected, in order; 缸盖装饰罩 also
        // contains 缸盖 but belongs to category 2, so it must not appear here.
        String[][] cases = {{"缸盖", "发动机缸盖", "涡轮缸盖垫"}, {"增压", "涡轮增压器"}};
        for (String[] c : cases) {
            input.setText(c[0]);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The wait matches the keyword in the URL, so it ignores answers still arriving from
            // the previous case.
            pump("search asked", () -> c[0].equals(lastGoodsRequest("1").queryParameter("searchContent")));
            settle();
            assertEquals(List.of(c).subList(1, c.length), names());
            assertEquals(c[0], lastGoodsRequest("1").queryParameter("searchContent"));
        }
    }

    @Test
    public void filterPanelPicksTagsOnBothPagesAndTheRequestNamesThem() throws Exception {
        openShopping("13907000013");
        tap(shop.findViewById(R.id.magic_indicator), "发动机配件");
        settle();
        View panel = openFilter();
        // The bottom navigation is hidden while the filter panel is open.
        assertEquals(View.GONE, main.findViewById(R.id.navigation).getVisibility());
        pick("成色", "全新");
        pick("排量", "2.0T");
        // 确定 sits on the current filter page, not on the panel root.
        tap(current(R.id.search_tablayout_vp).getView(), "确定");
        settle();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(List.of("涡轮增压器"), names());
        // Expected query: attributes 2011,2043 with their parents 201,204 and commodityType 1;
        // only 涡轮增压器 carries both 全新 and 2.0T, since 涡轮缸盖垫 has 2041.
        assertRequest("1", "2011,2043", "201,204", "1");

        openFilter();
        tap(shop.findViewById(R.id.search_tablayout), "原厂车件");
        // The brand page loads its tags asynchronously, so the test waits for 奥迪 before picking.
        pump("brands", () -> texts(current(R.id.search_tablayout_vp).getView()).contains("奥迪"));
        pick("奥迪", "A4L");
        tap(current(R.id.search_tablayout_vp).getView(), "确定");
        settle();
        assertEquals(List.of("原厂机油泵"), names());
        // The brand page sends commodityType 0 and only A4L with its parent 奥迪, so tags picked on
        // the other page are not carried over; 原厂机油泵 is the only goods tagged 1011.
        assertRequest("1", "1011", "101", "0");
    }

    @Test
    public void rowOpensDetailsWithItsBean() throws Exception {
        openShopping("13907000014");
        // In 发动机配件, newest first, position 0 is 涡轮增压器 and position 1 is 发动机缸盖.
        Intent next = openRow("发动机配件", 1);
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        CommoditysByCategorysListBean bean = (CommoditysByCategorysListBean) next.getSerializableExtra("detailsBean");
        assertEquals("发动机缸盖", bean.getCommodityName());
        // The bean's id must match the id the backend assigned to that name, looked up by goodsId.
        assertEquals(goodsId("发动机缸盖"), bean.getOldCommodityId());
    }

    @Test
    public void headerShortcutsOpenMessagesPublishingAndSettings() throws Exception {
        openShopping("13907000015");
        View bar = shop.findViewById(R.id.titlebar);
        String[][] cases = {{"消息", MessageListActivity.class.getName()}, {"发布车件", PublishgoodsActivity.class.getName()},
                {"设置", SettingActivity.class.getName()}};
        for (String[] c : cases) {
            tap(bar, c[0]);
            // Each header tap must start its screen from the main activity, which is where the
            // shopping fragment lives.
            assertEquals(c[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void detailsShowTheBackendsDescriptionAndAttributes() throws Exception {
        openShopping("13907000016");
        ShopDetailsActivity details = Robolectric.buildActivity(ShopDetailsActivity.class, openRow("发动机配件", 0)).setup().get();
        TextView description = details.findViewById(R.id.description);
        // The description arrives from a separate details request, so the test waits for non-empty
        // text.
        pump("details", () -> description.getText().length() > 0);
        assertEquals("拆车涡轮，增压正常", description.getText().toString());
        // sell never sets an additional description, and the screen shows 无 for it.
        assertEquals("无", ((TextView) details.findViewById(R.id.additionalDescription)).getText().toString());
        assertTrue(texts(details.findViewById(android.R.id.content)).containsAll(List.of("涡轮增压器", "￥1200.0")));
        // The attribute list shows each group name followed by its tag, in the order the seed gave
        // the values.
        assertEquals(List.of("成色", "全新", "排量", "2.0T"), texts(details.findViewById(R.id.rv_shopdetails)));
    }

    @Test
    public void buyOpensTheOrderScreenWithTheGoods() throws Exception {
        openShopping("13907000017");
        ShopDetailsActivity details = Robolectric.buildActivity(ShopDetailsActivity.class, openRow("发动机配件", 0)).setup().get();
        // The buy button passes the bean on to ConfimOrderActivity, whose name and price fields
        // must match the goods.
        details.findViewById(R.id.buy).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ConfimOrderActivity.class.getName(), next.getComponent().getClassName());
        ConfimOrderActivity order = Robolectric.buildActivity(ConfimOrderActivity.class, next).setup().get();
        assertEquals("涡轮增压器", ((TextView) order.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("￥1200.0", ((TextView) order.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void confirmingTheFilterWithNothingPickedSendsNothing() throws Exception {
        openShopping("13907000018");
        tap(shop.findViewById(R.id.magic_indicator), "发动机配件");
        settle();
        View panel = openFilter();
        // Counting goods requests before confirming proves that an empty selection sends none and
        // leaves the panel open.
        int sent = goodsRequests().size();
        tap(current(R.id.search_tablayout_vp).getView(), "确定");
        settle();
        assertEquals(sent, goodsRequests().size());
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    // ---- seeding: goods released and their deposits paid through the backend's HTTP API, as the seller

    private void seed() throws Exception {
        // Goods are released by one seller whose token comes from an SMS login; the tests then
        // sign in with other numbers.
        String token = TestBackend.smsLogin(server, "13907000001").getToken();
        // Eleven type 1 trims at price 80 in category 2, tagged 九成新, make that list span two
        // pages.
        for (int i = 1; i <= 11; i++) sell(token, 2, "车门饰条" + i, 80, 1, 0, 2012);
        sell(token, 2, "缸盖装饰罩", 150, 1, 1, 2012);
        // Type 0 goods carry brand tags (ids below 2000) and are the ones the brand filter page
        // matches.
        sell(token, 1, "原厂节气门", 900, 0, 0, 1022);
        sell(token, 1, "原厂机油泵", 700, 0, 0, 1011);
        sell(token, 1, "涡轮缸盖垫", 60, 1, 0, 2011, 2041);
        sell(token, 1, "发动机缸盖", 2400, 1, 1, 2012, 2041);
        sell(token, 1, "涡轮增压器", 1200, 1, 0, 2011, 2043);
    }

    /**
     * Builds the goods JSON in the shape the release call takes and hands it to TestBackend.onSale
     * with the seller token; each varargs value becomes one attribute detail.
     */
    private void sell(String token, int category, String name, int price, int type, int freight, int... values) throws Exception {
        JsonObject goods = new JsonObject();
        goods.addProperty("commodityName", name);
        goods.addProperty("commodityCategoryId", category);
        goods.addProperty("price", price);
        goods.addProperty("commodityType", type);
        goods.addProperty("freightType", freight);
        // Only 涡轮增压器 gets a distinct description, which the details test reads back; other goods
        // reuse their name.
        goods.addProperty("description", "涡轮增压器".equals(name) ? "拆车涡轮，增压正常" : name);
        goods.addProperty("address", "北京市,北京市,朝阳区");
        JsonArray details = new JsonArray();
        for (int value : values) {
            JsonObject d = new JsonObject();
            // The parent is found by integer division, for example 2011 / 10 = 201 (成色).
            d.addProperty("parentAttributeId", value / 10);
            d.addProperty("parentAttributeName", NAMES.get(value / 10));
            d.addProperty("categoryAttributeId", value);
            d.addProperty("attributeName", NAMES.get(value));
            // Ids under 2000 are brand tags: 1011 gives isCarBrand 1, while 2011 gives 0.
            d.addProperty("isCarBrand", value < 2000 ? 1 : 0);
            details.add(d);
        }
        goods.add("commidityAttributeDetail", details);
        TestBackend.onSale(server, token, goods);
    }

    /**
     * Scans the backend state's goods for the first exact name match and throws AssertionError
     * when none matches.
     */
    private int goodsId(String name) {
        for (var g : TestBackend.state(server).getAsJsonArray("goods")) {
            if (g.getAsJsonObject().get("name").getAsString().equals(name)) return g.getAsJsonObject().get("id").getAsInt();
        }
        throw new AssertionError("no goods " + name);
    }

    // ---- the screens

    private void openShopping(String mobile) throws Exception {
        // Signs in, opens the shopping tab and stores main and shop for the other helpers; shop
        // can only be read once the fragment has been added.
        TestBackend.signIn(server, mobile);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_shopping).performClick();
        pump("shopping tab", () -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShoppingFragment));
        shop = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ShoppingFragment).findFirst().get().getView();
        // More than one shown tab text means the backend's categories have been added beside 推荐.
        pump("categories", () -> texts(shop.findViewById(R.id.magic_indicator)).size() > 1);
        settle();
    }

    private Intent openRow(String tab, int position) throws Exception {
        tap(shop.findViewById(R.id.magic_indicator), tab);
        settle();
        // The view holder exists only for a laid-out row, which the tall screen configuration
        // helps ensure.
        grid().findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private View openFilter() throws Exception {
        // 筛选 opens the panel; more than one text on the current filter page means its attributes
        // have loaded.
        tap(shop, "筛选");
        View panel = shop.findViewById(R.id.screen_layout);
        pump("attributes", () -> panel.getVisibility() == View.VISIBLE && texts(current(R.id.search_tablayout_vp).getView()).size() > 1);
        return panel;
    }

    /** Opens the group on the current filter page and taps one of its tags. */
    private void pick(String group, String tag) throws Exception {
        View page = current(R.id.search_tablayout_vp).getView();
        tap(page, group);
        // The tag is shown only after its group expands, so the test waits for it before tapping.
        pump("tag " + tag, () -> texts(page).contains(tag));
        tap(page, tag);
    }

    private Fragment current(int pager) {
        // Reads the pager's current page through its adapter's getItem; the helpers then use that
        // fragment's view, so getItem must return the instance already shown.
        ViewPager vp = shop.findViewById(pager);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
    }

    private RecyclerView grid() {
        // The goods grid lives inside the page fragment that the category pager is showing.
        return current(R.id.shopping_tablayout_vp).getView().findViewById(R.id.shopping_list);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Each adapter item is cast to the goods bean; another item type would throw
        // ClassCastException.
        for (Object item : ((BaseQuickAdapter<?, ?>) grid().getAdapter()).getData()) {
            names.add(((CommoditysByCategorysListBean) item).getCommodityName());
        }
        return names;
    }

    /** The shown texts below a view, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not shown contributes nothing, and neither does anything below it; texts
        // come in depth-first order and empty ones are skipped.
        if (!view.isShown()) return out;
        if (view instanceof TextView t && t.getText().length() > 0) out.add(t.getText().toString());
        if (view instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) out.addAll(texts(g.getChildAt(i)));
        return out;
    }

    private static TextView find(View view, String text) {
        // Returns the first shown TextView whose text matches exactly, searching depth-first, or
        // null.
        if (!view.isShown()) return null;
        if (view instanceof TextView t && text.equals(t.getText().toString())) return t;
        if (view instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown text's nearest clickable view, or its row in a list. */
    private static void tap(View root, String text) throws InterruptedException {
        TextView found = find(root, text);
        if (found == null) throw new AssertionError("not shown: " + text);
        // Walks up from the found text: the first ancestor with an OnClickListener gets the click,
        // or, if a direct child of an AdapterView is reached first, the list's item click fires
        // for that row.
        for (View v = found; ; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            if (v.getParent() instanceof AdapterView<?> list) {
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        // A single pump pass, whose condition is always true, gives the click's posted work 20 ms
        // of looper time.
        pump("tap " + text, () -> true);
    }

    /** Runs the main looper with its clock (frames, animations) until the condition holds. */
    private static void pump(String what, BooleanSupplier done) throws InterruptedException {
        // Up to 500 passes of 20 ms looper time plus 10 ms real sleep, about 5 s of real waiting,
        // let background network threads answer before the named failure is thrown.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The app's HTTP log lines (its logging interceptor writes them under LOG_TAG), without the prefix. */
    private static List<String> httpLog(String prefix) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LOG_TAG")) {
            // 15 is the length of "retrofitBack = ", so the substring starts right after the
            // prefix; for prefix "--> " a line containing "retrofitBack = --> GET u" yields "GET
            // u".
            int at = item.msg.indexOf("retrofitBack = " + prefix);
            if (at >= 0) out.add(item.msg.substring(at + 15 + prefix.length()));
        }
        return out;
    }

    /** Whether each request logged ("--> GET url") has its answer logged ("<-- 200 OK url (..)"). */
    private static boolean answered() {
        List<String> answers = new ArrayList<>();
        // Every word of every answer line goes into one pool, and each request's URL, its second
        // word after the method, must remove a match; two requests to one URL therefore need two
        // answers.
        for (String line : httpLog("<-- ")) answers.addAll(List.of(line.split(" ")));
        for (String line : httpLog("--> ")) if (!answers.remove(line.split(" ")[1])) return false;
        return true;
    }

    /** Waits until every request the app sent is answered and the answers have reached the screens. */
    private static void settle() throws InterruptedException {
        // quiet counts consecutive passes with everything answered and resets to 0 otherwise;
        // requiring three in a row, 30 ms apart, catches requests the app sends in reaction to
        // earlier answers.
        for (int quiet = 0; quiet < 3; quiet = answered() ? quiet + 1 : 0) {
            pump("answers", ShoppingTest::answered);
            Thread.sleep(30);
        }
        // One last pass delivers the answers' main-thread callbacks to the screens.
        pump("delivery", () -> true);
    }

    private static List<HttpUrl> goodsRequests() {
        List<HttpUrl> out = new ArrayList<>();
        for (String line : httpLog("--> GET ")) {
            // With the prefix "--> GET " removed, the URL is the line's first word.
            if (line.contains("getCommoditysByCategorys")) out.add(HttpUrl.get(line.split(" ")[0]));
        }
        return out;
    }

    /** The latest goods request of a category's list (the lists beside the shown one reload too). */
    private static HttpUrl lastGoodsRequest(String category) {
        HttpUrl last = null;
        // The latest request in log order wins, since lists next to the shown one also reload.
        for (HttpUrl url : goodsRequests()) if (category.equals(url.queryParameter("commodityCategoryId"))) last = url;
        if (last == null) throw new AssertionError("no request for category " + category);
        return last;
    }

    private static void assertRequest(String category, String attributes, String parents, String type) {
        // Asserts the attribute ids, their parent ids and the commodity type sent in the
        // category's latest goods request.
        HttpUrl url = lastGoodsRequest(category);
        assertEquals(attributes, url.queryParameter("categoryAttributes"));
        assertEquals(parents, url.queryParameter("parentAttributes"));
        assertEquals(type, url.queryParameter("commodityType"));
    }
}
