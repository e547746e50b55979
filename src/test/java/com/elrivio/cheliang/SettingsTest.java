/*
 * Drives the settings screen and the pages it reaches under Robolectric; each test signs in a
 * different mobile number against the backend started in setUp. Screens are operated through
 * click, which taps a view via TestBackend and returns the intent that screen started. assertPage
 * checks intents aimed at PlatformIntroActivity by their url and title extras. Asynchronous
 * results are awaited through TestBackend's waits on toasts, dialogs and log lines, and side
 * effects on the backend are read back from TestBackend.state. The update test publishes a release
 * through the backend's manager endpoint and edits the installed versionCode in the shadow package
 * manager to steer the version comparison.
 */
package com.elrivio.cheliang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import backend.StubServer;
import com.elrivio.cheliang.bean.User;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.ui.login.LoginActivity;
import com.elrivio.cheliang.ui.main.MainActivity;
import com.elrivio.cheliang.ui.message.TransactionnewsActivity;
import com.elrivio.cheliang.ui.shopping.PlatformIntroActivity;
import com.elrivio.cheliang.ui.userset.*;
import com.elrivio.cheliang.util.SharedPrefUtils;
import com.elrivio.cheliang.util.widght.view.SuperTextView;
import com.hjq.bar.TitleBar;
import com.google.gson.JsonArray;
import com.tencent.bugly.crashreport.CrashReport;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** M1, N1, M12-M14, N6: the settings hub, the update check, feedback, info pages, crash reporting. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Recreated for every test by setUp.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    public void settingsRowsOpenTheirScreensClearTheCacheAndLogOut() throws Exception {
        TestBackend.signIn(server, "13908100101");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // For 13908100101 the expected user row text ends in 0101, the number's last four digits.
        assertEquals("车友0101", ((SuperTextView) screen.findViewById(R.id.stv_user)).getLeftView().getText().toString());
        // Each row pairs a view id with the activity its click must start; the ids are stored as
        // boxed Integers, so the cast to int below unboxes them.
        Object[][] rows = {{R.id.stv_user, UserHomePageActivity.class}, {R.id.stv_order, TransactionnewsActivity.class},
                {R.id.stv_method, PaymentMethodActivity.class}, {R.id.stv_address, AddressManagerActivity.class},
                {R.id.stv_sell, SaleGoodsActivity.class}, {R.id.stv_feedback, FeedBackActivity.class},
                {R.id.stv_bind, BindAccountActivity.class}, {R.id.stv_info, CompanyInfoAcitvity.class},
                {R.id.stv_coop, ContactInfoAcitvity.class}};
        for (Object[] row : rows) assertEquals(((Class<?>) row[1]).getName(), click(screen, (int) row[0]).getComponent().getClassName());
        // The privacy and protocol rows both open PlatformIntroActivity and differ only in their
        // url and title extras.
        assertPage(click(screen, R.id.stv_private), ApiConfig.privateProvisionUrl, "隐私政策");
        assertPage(click(screen, R.id.stv_protocol), ApiConfig.userServiceProtocolUrl, "服务协议");
        ((TitleBar) screen.findViewById(R.id.titlebar)).getRightView().performClick();
        // The title bar's right view opens the same intro page, pointed at the site's base URL.
        assertPage(shadowOf(screen).getNextStartedActivity(), ApiConfig.siteBaseUrl, "星途管理平台");

        // The cache gets a nested directory holding a file plus a top-level file, so clearing must
        // remove nested content and plain files alike to reach zero entries.
        File glide = new File(screen.getCacheDir(), "image_manager_disk_cache");
        glide.mkdirs();
        Files.write(new File(glide, "3f2a.0").toPath(), new byte[512]);
        Files.write(new File(screen.getCacheDir(), "upload.jpg").toPath(), new byte[64]);
        click(screen, R.id.stv_clear);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.getCacheDir().listFiles().length);

        click(screen, R.id.tv_exit);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("是否退出当前账号？", ((TextView) popup.findViewById(R.id.tv_dialog_content)).getText().toString());
        // Only confirming the dialog performs the logout; opening it changes nothing.
        popup.findViewById(R.id.tv_confirm).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The two flags together leave the login screen as the only one in its task, and exact
        // equality also rejects any extra flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(SharedPrefUtils.getInstance().getBoolean("loginFlag"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void updateCheckIsSilentAtStartThenSaysLatestOrOffersAndDownloadsANewerVersion() throws Exception {
        TestBackend.signIn(server, "13908100111");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The start-up check is recognised by a 200 response line for personal/equipmentInfo in
        // the logs; waiting for it ensures the silent path really ran before the assertions.
        TestBackend.waitUntil("the start's check", () -> ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg.contains("<-- 200") && l.msg.contains("personal/equipmentInfo")));
        // Idling delivers the response's main-thread callbacks before the test checks that neither
        // a toast nor a dialog appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("已经是最新版本"));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A check started from settings does report the result, unlike the one at start-up.
        click(screen, R.id.stv_update);
        TestBackend.awaitToast("已经是最新版本");
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // The manager uploads version 2.0.0 and releases it.
        byte[] apk = "PK\3\4 cheliang 2.0.0".getBytes(StandardCharsets.UTF_8);
        // The package is uploaded first, because the release's equipmentPath points at this URL.
        String apkUrl = server.baseUrl() + "/apk/cheliang-2.0.0.apk";
        assertEquals(200, TestBackend.http("PUT", apkUrl, "application/vnd.android.package-archive", apk));
        // versionCode 11 is compared with the installed versionCode, and the updateContent text
        // reappears as the dialog message below.
        String release = "versionCode=11&equipmentVersion=2.0.0&isForceUpdate=0&equipmentPath=" + URLEncoder.encode(apkUrl, StandardCharsets.UTF_8)
                + "&updateContent=" + URLEncoder.encode("修复订单列表的问题", StandardCharsets.UTF_8);
        assertEquals(200, TestBackend.http("POST", server.baseUrl() + "/manager/equipmentInfo", "application/x-www-form-urlencoded", release.getBytes(StandardCharsets.UTF_8)));

        // Installed as version 11 already: no update.
        PackageInfo installed = shadowOf(screen.getPackageManager()).getInternalMutablePackageInfo(screen.getPackageName());
        // Equal to the release's 11, so nothing is offered; after it is set back to 1 below, 11 >
        // 1 and the dialog appears.
        installed.versionCode = 11;
        // Clearing toasts first makes awaitToast see the new toast rather than the one from the
        // earlier click.
        ShadowToast.reset();
        click(screen, R.id.stv_update);
        TestBackend.awaitToast("已经是最新版本");
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        installed.versionCode = 1;

        click(screen, R.id.stv_update);
        // The dialog appears only after the network answer, and the instanceof test ignores
        // dialogs of other types.
        TestBackend.waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本升级", shadowOf(dialog).getTitle().toString());
        assertEquals("修复订单列表的问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The saved name carries the release's equipmentVersion, 2.0.0, in a downloadapk directory
        // on external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "downloadapk/cheliang_v2.0.0.apk");
        // The dialog closing marks the end of the download, after which the saved bytes must match
        // the uploaded ones exactly.
        TestBackend.waitUntil("the download", () -> !dialog.isShowing());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void feedbackStoresTwoEntries() throws Exception {
        User me = TestBackend.signIn(server, "13908100121");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each pass opens the feedback screen with the intent the settings row started, so it
        // receives whatever extras that row sends.
        for (String text : new String[]{"搜索结果加载太慢", "希望能按车型筛选配件"}) {
            FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class, click(settings, R.id.stv_feedback)).setup().get();
            ((EditText) screen.findViewById(R.id.et_content)).setText(text);
            click(screen, R.id.btn_submit);
            TestBackend.awaitToast("感谢您的反馈");
            assertTrue(screen.isFinishing());
            // Resetting toasts keeps the second pass's awaitToast from matching the first pass's
            // toast.
            ShadowToast.reset();
        }
        // The backend keeps each feedback entry as an array of user id then text, in submission
        // order.
        JsonArray stored = TestBackend.state(server).getAsJsonArray("feedback");
        assertEquals(2, stored.size());
        // The id is compared as text, since concatenating with the empty string turns the int into
        // its decimal form.
        assertEquals("" + me.getUserId(), stored.get(0).getAsJsonArray().get(0).getAsString());
        assertEquals("搜索结果加载太慢", stored.get(0).getAsJsonArray().get(1).getAsString());
        assertEquals("希望能按车型筛选配件", stored.get(1).getAsJsonArray().get(1).getAsString());
    }

    @Test
    public void companyAndContactScreens() throws Exception {
        TestBackend.signIn(server, "13908100131");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Activity company = Robolectric.buildActivity(CompanyInfoAcitvity.class, click(settings, R.id.stv_info)).setup().get();
        // innerText gathers the text of every view under the decor view, so the slogan may sit in
        // any child.
        assertTrue(shadowOf(company.getWindow().getDecorView()).innerText().contains("二手汽车配件交易平台"));
        ((TitleBar) company.findViewById(R.id.titlebar)).getChildAt(0).performClick();
        assertTrue(company.isFinishing());

        Activity contact = Robolectric.buildActivity(ContactInfoAcitvity.class, click(settings, R.id.stv_coop)).setup().get();
        // The phone text is a link, and tapping it must open a dialer intent with a tel: URI
        // rather than place a call.
        tapLink(contact.findViewById(R.id.tv_phone));
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01234567890", dial.getDataString());
        tapLink(contact.findViewById(R.id.tv_web));
        assertPage(shadowOf(contact).getNextStartedActivity(), "http://www.company.example/", "示例公司");
        assertEquals("邮箱：service@company.example", ((TextView) contact.findViewById(R.id.tv_email)).getText().toString());
    }

    @Test
    public void platformIntroLoadsItsUrlWithItsTitle() throws Exception {
        TestBackend.signIn(server, "13908100141");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int row : new int[]{R.id.stv_private, R.id.stv_protocol}) {
            Intent intent = click(settings, row);
            Activity page = Robolectric.buildActivity(PlatformIntroActivity.class, intent).setup().get();
            // The WebView shadow records the last loaded URL, which must equal the url extra
            // unchanged.
            assertEquals(intent.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.act_platform_intro_wv)).getLastLoadedUrl());
            assertEquals(intent.getStringExtra("title"), ((TitleBar) page.findViewById(R.id.titlebar)).getTitleView().getText().toString());
        }
    }

    @Test
    public void crashReportingStartsOnlyWithTheStoragePermission() {
        // Bugly's upload server is a host that can't be had here: its uploads go to the stand-in.
        CrashReport.setServerUrl(server.baseUrl() + "/rqd/async");
        // The cast holds because the application context of this build is a CheLiangApp.
        CheLiangApp app = ApplicationProvider.getApplicationContext();
        assertEquals("unknown", CrashReport.getAppID()); // the app started without the permission
        // The grant goes to the application itself, so the rerun of onCreate below sees the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.onCreate(); // the next start
        // After the second onCreate the app id equals ApiConfig.appCode, so the crash reporter was
        // initialised only on the run that had the permission.
        assertEquals(ApiConfig.appCode, CrashReport.getAppID());
        // The crash directory is created under external storage on that same start.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "cheliang/crash").isDirectory());
    }

    @Test
    public void feedbackRejectsAnEmptyEntry() throws Exception {
        TestBackend.signIn(server, "13908100151");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Taking the count before the click lets the last check prove that nothing reached the
        // backend, whatever earlier tests stored.
        int before = TestBackend.state(server).getAsJsonArray("feedback").size();
        click(screen, R.id.btn_submit);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(before, TestBackend.state(server).getAsJsonArray("feedback").size());
    }

    /** Clicks a view (TestBackend.click) and returns the screen it opens. */
    private static Intent click(Activity screen, int id) {
        // getNextStartedActivity removes and returns the oldest unread started intent, so the
        // result is null when the click opened nothing.
        TestBackend.click(screen, id);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Checks that the intent opens PlatformIntroActivity with exactly the given url and title
     * extras.
     */
    private static void assertPage(Intent intent, String url, String title) {
        assertEquals(PlatformIntroActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    /**
     * Fires every ClickableSpan across the whole text, as tapping its link would; the text must be
     * a Spanned, or the cast throws.
     */
    private static void tapLink(TextView view) {
        for (ClickableSpan span : ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)) span.onClick(view);
    }
}
