/*
 * Exercises the personal pages reached from the settings screen, against a fresh stub backend per
 * test: the user's home page, profile editing with an uploaded avatar, the address manager and its
 * area picker, and the two-step phone change. Each test signs a user in, then opens screens by
 * tapping the opener and building the intent it started. Results are passed back by hand with
 * receiveResult. Checks compare what the screens show with both the user stored in shared
 * preferences and the backend's state. Every click and typing step idles the main looper so that
 * posted work runs before the next check.
 */
package com.elrivio.cheliang;

import static com.elrivio.cheliang.TestBackend.api;
import static com.elrivio.cheliang.TestBackend.awaitToast;
import static com.elrivio.cheliang.TestBackend.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.StubServer;
import com.elrivio.cheliang.bean.AddressBean;
import com.elrivio.cheliang.bean.User;
import com.elrivio.cheliang.ui.userset.AddAddressActivity;
import com.elrivio.cheliang.ui.userset.AddressManagerActivity;
import com.elrivio.cheliang.ui.userset.BindAccountActivity;
import com.elrivio.cheliang.ui.userset.ChangeNextActivity;
import com.elrivio.cheliang.ui.userset.ChangePhoneActivity;
import com.elrivio.cheliang.ui.userset.SettingActivity;
import com.elrivio.cheliang.ui.userset.UserEditActivity;
import com.elrivio.cheliang.ui.userset.UserHomePageActivity;
import com.elrivio.cheliang.util.SharedPrefUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal centre from the settings screen: home page, profile edit, addresses, the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Holds the avatar file; JUnit deletes it after each test.
     */
    @Rule public TemporaryFolder temp = new TemporaryFolder();
    private StubServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    public void homePageListsTheUsersOwnPostsOnly() throws Exception {
        // me is the user the app acts as; other is only logged in for a token to post with, so the
        // home page belongs to me.
        User me = TestBackend.signIn(server, "13909000001");
        User other = TestBackend.smsLogin(server, "13909000002");
        api(server, me.getToken(), "oldCommodity/savePublishPost", "publishTitle", "求购", "publishContent", "收一副前大灯");
        api(server, other.getToken(), "oldCommodity/savePublishPost", "publishTitle", "出售", "publishContent", "别人的轮毂");
        api(server, me.getToken(), "oldCommodity/savePublishPost", "publishTitle", "出售", "publishContent", "九成新刹车盘");
        UserHomePageActivity home = open(setting(), R.id.stv_user, UserHomePageActivity.class);
        // A new account's nickname is 车友 plus the last four digits of its mobile: 13909000001
        // gives 车友0001.
        assertEquals("车友0001", text(home, R.id.tv_username));
        RecyclerView list = home.findViewById(R.id.rv_userpub);
        // The count leaves out the other user's post, and the newest post comes first at row 0.
        waitUntil("two posts", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("九成新刹车盘", text(row(list, 0), R.id.tv_content));
        assertEquals("收一副前大灯", text(row(list, 1), R.id.tv_content));
    }

    @Test
    public void editChangesSexNicknameAndAvatar() throws Exception {
        TestBackend.signIn(server, "13909000003");
        TestBackend.storeOssConfig();
        UserHomePageActivity home = open(setting(), R.id.stv_user, UserHomePageActivity.class);
        click(home.findViewById(R.id.set));
        // Peeking keeps the started intent for the later receiveResult. open() then consumes it
        // without clicking again, because viewId is 0.
        Intent editIntent = shadowOf(home).peekNextStartedActivityForResult().intent;
        UserEditActivity edit = open(home, 0, UserEditActivity.class);
        // A new account's sex shows as 女.
        assertTrue(texts(edit.findViewById(R.id.stv_sex)).contains("女"));

        click(edit.findViewById(R.id.stv_sex));
        // The dialog's option is found by its text.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "男"));
        // Waits for the user the app stores, then checks that the backend agrees: 男 is stored as
        // 1.
        waitUntil("sex stored", () -> storedUser().getSex() == 1);
        assertEquals(1, me().get("sex").getAsInt());
        String before = "车友0003";
        for (String nick : new String[]{"老王", "老李"}) {
            click(edit.findViewById(R.id.stv_nick));
            View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            EditText field = popup.findViewById(R.id.et_nick);
            // The popup opens with the current nickname, so the second round expects the first new
            // name.
            assertEquals(before, field.getText().toString());
            field.setText(nick);
            click(popup.findViewById(R.id.tv_confirm));
            waitUntil("nick stored", () -> nick.equals(storedUser().getUserName()));
            assertEquals(nick, me().get("userName").getAsString());
            before = nick;
        }

        click(edit.findViewById(R.id.rl_avatar));
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertTrue(picker.getComponent().getClassName().contains("PictureSelector"));
        File png = temp.newFile("face.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8×8 PNG is written through Android's Bitmap, so the upload has a real image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        // Marked compressed, with the compress path on the same file, as the picker result carries
        // it.
        media.setCompressed(true);
        media.setCompressPath(png.getPath());
        List<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
        waitUntil("avatar stored", () -> !storedUser().getUserPicture().isEmpty());
        String url = storedUser().getUserPicture();
        // The upload URL ends in the file name. Name and sex are checked again afterwards to show
        // the avatar update kept them.
        assertTrue(url, url.startsWith("http://cheliang.oss.stub.invalid/post/") && url.endsWith("/face.png"));
        assertEquals(url, me().get("userPicture").getAsString());
        assertEquals("老李", storedUser().getUserName());
        assertEquals(1, storedUser().getSex());
        // Fetching the URL must return the same bytes as the local file.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }

        // Back finishes the edit screen with the new nickname in its result; once that result is
        // delivered, the home page shows it.
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        assertEquals("老李", shadowOf(edit).getResultIntent().getStringExtra("userName"));
        shadowOf(home).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("老李", text(home, R.id.tv_username));
    }

    @Test
    public void addressManagerListsChoosesDeletesSetsDefaultAndEdits() throws Exception {
        User me = TestBackend.signIn(server, "13909000004");
        // Both addresses are saved as not default, in this order.
        api(server, me.getToken(), "personal/saveUserAddress", "receiver", "张三", "mobile", "13909000041", "address", "北京市,北京市,东城区",
                "detailAddress", "东四十条1号", "isDefault", "0", "provinceCode", "110000", "cityCode", "110100", "areaCode", "110101");
        api(server, me.getToken(), "personal/saveUserAddress", "receiver", "李四", "mobile", "13909000042", "address", "上海市,上海市,徐汇区",
                "detailAddress", "漕溪北路2号", "isDefault", "0", "provinceCode", "310000", "cityCode", "310100", "areaCode", "310104");
        AddressManagerActivity manager = open(setting(), R.id.stv_address, AddressManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.rv_address);
        waitUntil("two addresses", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("张三", text(row(list, 0), R.id.tv_receiver));
        // The mobile is masked as the first three digits, ****, then the last four: 13909000041
        // shows as 139****0041.
        assertEquals("139****0041", text(row(list, 0), R.id.tv_mobile));
        // The comma-separated area parts are shown joined with no separator, followed by the
        // detail address.
        assertEquals("北京市北京市东城区东四十条1号", text(row(list, 0), R.id.tv_address));

        // Making row 1 the default moves 李四 to the top. On the server the addresses keep insertion
        // order, so 李四 is still at index 1 there.
        click(row(list, 1).findViewById(R.id.tv_default));
        awaitToast("修改地址成功");
        waitUntil("李四 first", () -> "李四".equals(text(row(list, 0), R.id.tv_receiver)));
        assertEquals(1, addresses().get(1).getAsJsonObject().get("isDefault").getAsInt());

        click(row(list, 0).findViewById(R.id.tv_edit));
        // Peeked before open() consumes it, so the edit result can be delivered to the manager
        // later.
        Intent editIntent = shadowOf(manager).peekNextStartedActivityForResult().intent;
        AddAddressActivity edit = open(manager, 0, AddAddressActivity.class);
        EditText name = edit.findViewById(R.id.et_receiver_name);
        assertEquals("李四", name.getText().toString());
        name.setText("李四光");
        click(edit.findViewById(R.id.btn_save));
        waitUntil("saved", edit::isFinishing);
        assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
        shadowOf(manager).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil("edited row", () -> "李四光".equals(text(row(list, 0), R.id.tv_receiver)));
        JsonObject edited = addresses().get(1).getAsJsonObject();
        assertEquals("李四光", edited.get("receiver").getAsString());
        // Editing only the name keeps the area and the default flag.
        assertEquals("上海市,上海市,徐汇区", edited.get("address").getAsString());
        assertEquals(1, edited.get("isDefault").getAsInt());

        // Row 1 is now 张三.
        click(row(list, 1).findViewById(R.id.tv_delete));
        awaitToast("删除地址成功");
        waitUntil("one address", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, addresses().size());

        // Tapping a row picks it: the manager finishes with RESULT_OK and the AddressBean under
        // addressBean, the same path the confirm screen uses.
        click(row(list, 0));
        assertTrue(manager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        AddressBean chosen = (AddressBean) shadowOf(manager).getResultIntent().getSerializableExtra("addressBean");
        assertEquals("李四光", chosen.getReceiver());
    }

    @Test
    public void addAddressTakesTwoAddressesThroughTheAreaPicker() throws Exception {
        TestBackend.signIn(server, "13909000005");
        AddressManagerActivity manager = open(setting(), R.id.stv_address, AddressManagerActivity.class);
        // Each entry holds the receiver, mobile and detail address, then the province, city and
        // area names chosen at picker levels 3 to 5.
        String[][] input = {{"王五", "13909000051", "科技园3号", "广东省", "深圳市", "南山区"},
                {"赵六", "13909000052", "中关村4号", "北京市", "北京市", "海淀区"}};
        for (String[] a : input) {
            click(manager.findViewById(R.id.btn_add));
            Intent addIntent = shadowOf(manager).peekNextStartedActivityForResult().intent;
            AddAddressActivity add = open(manager, 0, AddAddressActivity.class);
            type(add, R.id.et_receiver_name, a[0]);
            type(add, R.id.et_receiver_mobile, a[1]);
            type(add, R.id.et_receiver_address, a[2]);
            click(add.findViewById(R.id.stv_area));
            Dialog picker = ShadowDialog.getLatestDialog();
            RecyclerView areas = picker.findViewById(R.id.rv_area);
            RecyclerView.Adapter<?> shown = null;
            for (int level = 3; level < 6; level++) {
                RecyclerView.Adapter<?> before = shown;
                String name = a[level];
                // Each level brings a new adapter. Waiting for one that differs from the last
                // shown and holds the wanted name keeps the loop from clicking a stale list.
                waitUntil(name, () -> areas.getAdapter() != before && rowWith(areas, name) != null);
                shown = areas.getAdapter();
                if (level == 5) { // no area drawn chosen or disabled; back to the city tab, then the area tab shows the areas again
                    for (int i = 0; i < areas.getChildCount(); i++) {
                        View area = areas.getChildAt(i).findViewById(R.id.tv_area);
                        assertTrue(area.isEnabled() && !area.isSelected());
                    }
                    TabLayout tabs = picker.findViewById(R.id.tab);
                    click(tabs.getTabAt(1).view);
                    click(tabs.getTabAt(2).view);
                    RecyclerView.Adapter<?> areaList = shown;
                    // Switching to the city tab and back must restore the very same area adapter.
                    waitUntil("areas again", () -> areas.getAdapter() == areaList && rowWith(areas, name) != null);
                }
                click(rowWith(areas, name));
            }
            // Choosing the area closes the picker, and the area field shows the three names
            // separated by spaces.
            assertFalse(picker.isShowing());
            assertTrue(texts(add.findViewById(R.id.stv_area)).contains(a[3] + " " + a[4] + " " + a[5]));
            click(add.findViewById(R.id.btn_save));
            waitUntil("saved", add::isFinishing);
            assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
            shadowOf(manager).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        }
        RecyclerView list = manager.findViewById(R.id.rv_address);
        waitUntil("two addresses", () -> list.getAdapter().getItemCount() == 2);
        // The rows keep the order in which the addresses were added.
        assertEquals("广东省深圳市南山区科技园3号", text(row(list, 0), R.id.tv_address));
        assertEquals("北京市北京市海淀区中关村4号", text(row(list, 1), R.id.tv_address));
        JsonArray stored = addresses();
        assertEquals("王五", stored.get(0).getAsJsonObject().get("receiver").getAsString());
        assertEquals("广东省,深圳市,南山区", stored.get(0).getAsJsonObject().get("address").getAsString());
        assertEquals("440305", stored.get(0).getAsJsonObject().get("areaCode").getAsString());
        // The first address becomes the default although none was asked for; the second does not.
        assertEquals(1, stored.get(0).getAsJsonObject().get("isDefault").getAsInt());
        assertEquals("110108", stored.get(1).getAsJsonObject().get("areaCode").getAsString());
        assertEquals(0, stored.get(1).getAsJsonObject().get("isDefault").getAsInt());
    }

    @Test
    public void bindAccountShowsTheMaskedNumber() throws Exception {
        TestBackend.signIn(server, "13909000006");
        BindAccountActivity bind = open(setting(), R.id.stv_bind, BindAccountActivity.class);
        assertEquals("139****0006", text(bind, R.id.tv_phone));
        assertEquals("更换号码", text(bind, R.id.tv_state));
        ChangePhoneActivity step1 = open(bind, R.id.rl_bind, ChangePhoneActivity.class);
        // The first step's tip repeats the masked current number.
        assertTrue(text(step1, R.id.tips).contains("139****0006"));
    }

    @Test
    public void phoneChangeMovesTheAccountToTheNewNumberTwice() throws Exception {
        TestBackend.signIn(server, "13909000007");
        BindAccountActivity bind = open(setting(), R.id.stv_bind, BindAccountActivity.class);
        String old = "13909000007";
        // The second round starts from the first new number, so step one must verify against the
        // updated account.
        for (String fresh : new String[]{"13909000071", "13909000072"}) {
            ChangePhoneActivity step1 = open(bind, R.id.rl_bind, ChangePhoneActivity.class);
            type(step1, R.id.et_verfiy, sendCode(step1, old));
            // Tapping the title bar's right view opens step two, and step one must finish when it
            // does.
            ChangeNextActivity step2 = open(step1, titleRight(step1), ChangeNextActivity.class);
            assertTrue(step1.isFinishing());
            type(step2, R.id.et_phone, fresh);
            // Step two needs the new number and a code sent to that number.
            type(step2, R.id.et_verfiy, sendCode(step2, fresh));
            click(titleRight(step2));
            waitUntil("bound", step2::isFinishing);
            assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
            assertEquals(fresh, me().get("mobile").getAsString());
            assertEquals(fresh, storedUser().getMobile());
            // The bind screen refreshes to the new mask: 13909000071 gives 139****0071, since
            // substring(7) is the last four of eleven digits.
            assertEquals("139****" + fresh.substring(7), text(bind, R.id.tv_phone));
            old = fresh;
        }
    }

    @Test
    public void errorsAddressFormEmptyNicknameAndWrongSmsCode() throws Exception {
        TestBackend.signIn(server, "13909000008");
        SettingActivity setting = setting();
        AddressManagerActivity manager = open(setting, R.id.stv_address, AddressManagerActivity.class);
        AddAddressActivity add = open(manager, R.id.btn_add, AddAddressActivity.class);
        // Each step fills one more field (fields[i] gets steps[i][1]) and expects the next
        // missing-field toast. Step 0 types nothing, so fields[0] is unused. Step 2's ten-digit
        // mobile is replaced by eleven digits in step 3.
        String[][] steps = {{"请填写姓名", null}, {"请填写手机号", "周七"}, {"手机号码少于11位", "1390900008"},
                {"请填写详细地址", "13909000081"}, {"请选择所在地区", "人民路5号"}};
        int[] fields = {0, R.id.et_receiver_name, R.id.et_receiver_mobile, R.id.et_receiver_mobile, R.id.et_receiver_address};
        for (int i = 0; i < steps.length; i++) {
            if (steps[i][1] != null) type(add, fields[i], steps[i][1]);
            click(add.findViewById(R.id.btn_save));
            awaitToast(steps[i][0]);
        }
        assertFalse(add.isFinishing());
        // No address reached the backend.
        assertEquals(0, addresses().size());

        UserHomePageActivity home = open(setting, R.id.stv_user, UserHomePageActivity.class);
        UserEditActivity edit = open(home, R.id.set, UserEditActivity.class);
        click(edit.findViewById(R.id.stv_nick));
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_nick)).setText("  ");
        click(popup.findViewById(R.id.tv_confirm));
        awaitToast("请填写昵称");
        assertTrue(popup.isShowing());
        assertEquals("车友0008", me().get("userName").getAsString());

        BindAccountActivity bind = open(setting, R.id.stv_bind, BindAccountActivity.class);
        ChangePhoneActivity step1 = open(bind, R.id.rl_bind, ChangePhoneActivity.class);
        String code = sendCode(step1, "13909000008");
        // Changing the first digit (9 to 0, anything else to 9) always gives a wrong code of the
        // same length.
        type(step1, R.id.et_verfiy, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        click(titleRight(step1));
        awaitToast("验证码错误");
        assertFalse(step1.isFinishing());
        // No step two is started after the error.
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    // ---- helpers

    private static SettingActivity setting() {
        // Every test enters through a newly built settings screen.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Clicks the opener's view (0: none) and starts the screen it asked for with the opener's intent. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> type) throws InterruptedException {
        // With viewId 0 nothing is clicked; the caller has already started the intent and peeked
        // at it.
        return open(from, viewId == 0 ? null : from.findViewById(viewId), type);
    }

    private static <T extends Activity> T open(Activity from, View clicked, Class<T> type) throws InterruptedException {
        if (clicked != null) click(clicked);
        // The next screen may be started by posted work, so the test waits for its intent before
        // consuming it.
        waitUntil("next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails at once if the opener started a different screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        // Lets the new screen's first posted work run.
        idle();
        return screen;
    }

    private static void idle() {
        // Advances the main looper by 50 ms of simulated time, so posted and briefly delayed tasks
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void click(View view) {
        // performClick returns true only when a click listener handled the tap, so a view without
        // one fails here.
        assertTrue(view.performClick());
        idle();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
        idle();
    }

    private static View titleRight(Activity screen) {
        // The title bar's right view is the action that moves on in both phone-change steps.
        return ((TitleBar) screen.findViewById(R.id.titlebar)).getRightView();
    }

    /** Taps the screen's code button and waits for the new SMS code the backend sends to the mobile. */
    private String sendCode(Activity screen, String mobile) throws InterruptedException {
        // Remembers the last code sent to this mobile (null if none), so a code left from an
        // earlier send is not taken for the new one.
        String before = server.lastSmsCode(mobile);
        click(screen.findViewById(R.id.btn_verify));
        waitUntil("sms to " + mobile, () -> server.lastSmsCode(mobile) != null && !server.lastSmsCode(mobile).equals(before));
        return server.lastSmsCode(mobile);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All texts shown under the view, one a line. */
    private static String texts(View view) {
        // Recurses through view groups and collects every TextView's text, so a compound row such
        // as stv_sex can be checked with contains.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    private static View find(View root, String text) {
        // Searches depth-first and returns the first view whose whole text equals the given text,
        // or null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // Idles first so the list has laid out. The holder is null for a position that is not laid
        // out, and reading its itemView then throws.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View rowWith(RecyclerView list, String text) {
        // Searches only attached rows, and returns null when none holds the text.
        for (int i = 0; i < list.getChildCount(); i++)
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        return null;
    }

    private static User storedUser() {
        // The signed-in user as the app stored it in shared preferences under the key user.
        return new Gson().fromJson(SharedPrefUtils.getInstance().getString("user"), User.class);
    }

    private JsonObject me() {
        // Finds the backend's record for the stored user's id and fails the test when there is
        // none.
        int id = storedUser().getUserId();
        for (var u : TestBackend.state(server).getAsJsonArray("users"))
            if (u.getAsJsonObject().get("userId").getAsInt() == id) return u.getAsJsonObject();
        throw new AssertionError("no user " + id);
    }

    private JsonArray addresses() {
        // This user's addresses, in the backend's own stored order.
        int id = storedUser().getUserId();
        JsonArray mine = new JsonArray();
        for (var a : TestBackend.state(server).getAsJsonArray("addresses"))
            if (a.getAsJsonObject().get("userId").getAsInt() == id) mine.add(a);
        return mine;
    }
}
