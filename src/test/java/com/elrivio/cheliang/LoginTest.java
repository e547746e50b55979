/*
 * Drives the login screens under Robolectric against a stub backend and checks both the screens
 * and the stored session. Each test opens LoginActivity, clicks through the SMS or WeChat path,
 * waits for the active screen to finish, and asserts that MainActivity was started. It then reads
 * the session from SharedPrefUtils and cross-checks it against the backend's JSON state.
 * typeIssuedCode shares the SMS step by reading the issued code straight from the server. setUp
 * assigns the server before each test, and tearDown closes the opened screens.
 */
package com.elrivio.cheliang;

import static com.elrivio.cheliang.TestBackend.click;
import static com.elrivio.cheliang.TestBackend.closeScreens;
import static com.elrivio.cheliang.TestBackend.liftDebounce;
import static com.elrivio.cheliang.TestBackend.next;
import static com.elrivio.cheliang.TestBackend.open;
import static com.elrivio.cheliang.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;
import backend.StubServer;
import com.elrivio.cheliang.bean.User;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.ui.login.LoginActivity;
import com.elrivio.cheliang.ui.login.PhoneLoginActivity;
import com.elrivio.cheliang.ui.main.MainActivity;
import com.elrivio.cheliang.ui.shopping.PlatformIntroActivity;
import com.elrivio.cheliang.util.SharedPrefUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Assigned anew in setUp before each test; typeIssuedCode and the tests read issued codes and
     * user state from it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        liftDebounce();
    }

    /** Destroys the screens a test opened, so none stays subscribed on EventBus for the next test. */
    @After
    public void tearDown() {
        closeScreens();
    }

    /** Requests the SMS code on the phone login screen and types the one the backend issued. */
    private void typeIssuedCode(PhoneLoginActivity phone, String mobile) throws Exception {
        type(phone, R.id.et_phone, mobile);
        click(phone, R.id.btn_verify);
        // The code arrives after the button click, so this polls until the server holds one for
        // this mobile; reading it earlier would type null.
        TestBackend.waitUntil("sms code", () -> server.lastSmsCode(mobile) != null);
        type(phone, R.id.et_verfiy, server.lastSmsCode(mobile));
    }

    @Test
    public void smsLoginStoresTheUserAndOpensMain() throws Exception {
        // Running two mobiles through the same flow in one test shows that the stored user always
        // matches the latest login, not the first one.
        for (String mobile : new String[]{"13906000001", "13906000002"}) {
            LoginActivity login = open(LoginActivity.class, null);
            click(login, R.id.phone_login);
            PhoneLoginActivity phone = open(PhoneLoginActivity.class, next(login, PhoneLoginActivity.class));
            typeIssuedCode(phone, mobile);
            click(phone, R.id.btn_login);
            // The phone screen finishing marks the login as done; next then asserts that the
            // activity it started was MainActivity.
            TestBackend.waitUntil("main", phone::isFinishing);
            next(phone, MainActivity.class);
            // A successful phone login must also finish the LoginActivity that launched the phone
            // screen.
            assertTrue(login.isFinishing());
            SharedPrefUtils prefs = SharedPrefUtils.getInstance();
            assertTrue(prefs.getBoolean("loginFlag"));
            // "0" is the loginType stored after SMS login; the WeChat test expects "1".
            assertEquals("0", prefs.getString("loginType"));
            User user = new Gson().fromJson(prefs.getString("user"), User.class);
            assertEquals(mobile, user.getMobile());
            // known becomes true only if some backend user has this mobile together with the token
            // saved locally; the |= keeps it true once a match is seen.
            boolean known = false;
            for (JsonElement u : TestBackend.state(server).getAsJsonArray("users")) {
                known |= u.getAsJsonObject().get("mobile").getAsString().equals(mobile)
                        && u.getAsJsonObject().get("token").getAsString().equals(user.getToken());
            }
            assertTrue(known);
        }
    }

    @Test
    public void weChatLoginBindsAPhoneThenLogsInDirectly() throws Exception {
        // Without this step the click would not start an activity in the com.tencent.mm package,
        // which is asserted next.
        TestBackend.installWeChat();
        String mobile = "13906000005", wxCode = "071WeChatCode9a1b";
        int userId = 0;
        // Round 0 binds a phone: login hands off to PhoneLoginActivity with loginType "1" and the
        // wxCode extras. Round 1 reuses the same code and goes straight from login to main. The
        // userId from round 0 is compared in round 1 to show that it is the same account.
        for (int round = 0; round < 2; round++) {
            LoginActivity login = open(LoginActivity.class, null);
            click(login, R.id.wx_login);
            assertEquals("com.tencent.mm", shadowOf(login).getNextStartedActivity().getComponent().getPackageName());
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = wxCode;
            resp.state = "app_wechat";
            // The fabricated response carries the WeChat code and the state "app_wechat" and is
            // handed over under the name WXEntryActivity.
            TestBackend.answerFromWeChat(resp, "WXEntryActivity");
            // last tracks whichever screen has to finish: the phone screen in round 0, the login
            // screen in round 1.
            Activity last = login;
            if (round == 0) {
                Intent bind = next(login, PhoneLoginActivity.class);
                assertEquals("1", bind.getStringExtra("loginType"));
                assertEquals(wxCode, bind.getStringExtra("wxCode"));
                PhoneLoginActivity phone = open(PhoneLoginActivity.class, bind);
                typeIssuedCode(phone, mobile);
                click(phone, R.id.btn_login);
                last = phone;
            }
            TestBackend.waitUntil("main", last::isFinishing);
            next(last, MainActivity.class);
            assertEquals("1", SharedPrefUtils.getInstance().getString("loginType"));
            User user = new Gson().fromJson(SharedPrefUtils.getInstance().getString("user"), User.class);
            assertEquals(mobile, user.getMobile());
            // userId is still 0 in round 0, so the comparison runs only once a real id has been
            // saved.
            if (round == 1) assertEquals(userId, user.getUserId());
            userId = user.getUserId();
        }
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        LoginActivity login = open(LoginActivity.class, null);
        TextView text = login.findViewById(R.id.tv_private);
        // Exactly two clickable spans are expected, in order, matching the rows of pages: the URL
        // and then the expected title.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        String[][] pages = {{ApiConfig.userServiceProtocolUrl, "服务协议"}, {ApiConfig.privateProvisionUrl, "隐私政策"}};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            // Each click must start PlatformIntroActivity; its intent is opened to check the
            // WebView's last loaded URL and the TitleBar text.
            PlatformIntroActivity page = open(PlatformIntroActivity.class, next(login, PlatformIntroActivity.class));
            WebView web = page.findViewById(R.id.act_platform_intro_wv);
            assertEquals(pages[i][0], shadowOf(web).getLastLoadedUrl());
            assertEquals(pages[i][1], ((com.hjq.bar.TitleBar) page.findViewById(R.id.titlebar)).getTitleView().getText().toString());
        }
    }
}
