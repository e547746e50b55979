/*
 * Shared helpers that drive the app against one StubServer. start prepares the JVM so Retrofit
 * callbacks reach the Robolectric main looper and copies the server's public key into ApiConfig,
 * so it must run before any view model call that encrypts a mobile. Requests the app makes go
 * through its own view models and are waited for by pumping the main looper while their IO threads
 * finish. Requests another client would make go straight to the server over HttpURLConnection and
 * assert the API's code. Screens started with open stay in a static list until closeScreens, and
 * the WeChat helpers fake the installed package and the reply intent.
 */
package com.elrivio.cheliang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.lifecycle.LiveData;
import backend.StubServer;
import com.elrivio.cheliang.bean.OosBean;
import com.elrivio.cheliang.bean.User;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.ui.publish.model.PublisViewModel;
import com.elrivio.cheliang.ui.login.LoginViewModel;
import com.elrivio.cheliang.util.RsaUtil;
import com.elrivio.cheliang.util.SharedPrefUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import androidx.test.core.app.ApplicationProvider;

/** Starts the stand-in backend once, points the app at it, and waits for LiveData answers. */
public final class TestBackend {
    private TestBackend() {}

    public static StubServer start() {
        // Retrofit hands Call callbacks to the main thread only on Android, which it tells by this
        // property; Robolectric runs on the JVM.
        System.setProperty("java.vm.name", "Dalvik");
        StubServer server = StubServer.start();
        // The app encrypts mobiles with ApiConfig.publicKey, so pointing it at this server's key
        // lets the same server read them.
        ApiConfig.publicKey = server.publicKeyBase64();
        return server;
    }

    /** Logs in by SMS code through LoginViewModel, as PhoneLoginActivity does. */
    public static User smsLogin(StubServer server, String mobile) throws Exception {
        LoginViewModel sms = new LoginViewModel();
        sms.verify(RsaUtil.encryptByPublicKey(mobile, ApiConfig.publicKey));
        String code = await(sms.getVerifyLiveData());
        // Checks the code the app received against the one the server recorded for this mobile, so
        // a mismatch fails here rather than later as a login error.
        if (!code.equals(server.lastSmsCode(mobile))) throw new AssertionError("code " + code);
        LoginViewModel login = new LoginViewModel();
        login.login(loginMap(mobile, code));
        return await(login.getUserLiveData());
    }

    public static Map<String, String> loginMap(String mobile, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The password is the mobile from index 7 plus "1234": for 13800138000 that is "8000" +
        // "1234" = "80001234"; a mobile shorter than 7 characters throws.
        map.put("password", mobile.substring(7) + "1234");
        map.put("verificationCode", code);
        map.put("loginType", "0");
        return map;
    }

    /** Logs in and stores the user as the login screens do. */
    public static User signIn(StubServer server, String mobile) throws Exception {
        User user = smsLogin(server, mobile);
        // These are the same three keys the login screens write; "user" holds the returned User as
        // Gson JSON.
        SharedPrefUtils.getInstance().putBoolean("loginFlag", true);
        SharedPrefUtils.getInstance().putString("loginType", "0");
        SharedPrefUtils.getInstance().putString("user", new Gson().toJson(user));
        return user;
    }

    /** Runs the main looper until the holder has a value (the requests run on IO threads). */
    public static <T> T await(LiveData<T> data) throws InterruptedException {
        // Up to 1000 rounds of idle and a 10 ms sleep, about ten seconds in all. The sleep is
        // skipped once idle has delivered a value, so a fast answer returns at once. A holder set
        // to null cannot be told from no answer, so it times out at the assert.
        for (int i = 0; i < 1000 && data.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (data.getValue() == null) Thread.sleep(10);
        }
        assertNotNull("no answer", data.getValue());
        return data.getValue();
    }

    /** Runs the main looper, sleeping briefly for the IO threads, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        // Same budget as await: about ten seconds of polling before the AssertionError names what
        // was awaited.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) Thread.sleep(10);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits until the latest toast reads the text. */
    public static void awaitToast(String text) throws InterruptedException {
        // Only the most recent toast counts, so a matching toast followed by another one never
        // satisfies the wait.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The stand-in backend's whole state. */
    public static JsonObject state(StubServer server) {
        return JsonParser.parseString(server.dump()).getAsJsonObject();
    }

    /**
     * Installs a WeChat app as the served SDK accepts it: package com.tencent.mm signed with the
     * certificate the SDK checks (read from the SDK itself) and naming its pay entry.
     */
    public static void installWeChat() throws Exception {
        String sdk;
        try (InputStream in = MMessageActV2.class.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class")) {
            // ISO-8859-1 maps every byte to one char, so the class file's bytes survive intact as
            // text for the regex.
            sdk = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        // The match runs greedily to the end of the hex run, so the whole hex text is taken as the
        // signature.
        Matcher certificate = Pattern.compile("308202eb[0-9a-f]+").matcher(sdk);
        if (!certificate.find()) throw new AssertionError("no WeChat certificate in the SDK");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(certificate.group())};
        wechat.applicationInfo = new android.content.pm.ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        Application app = ApplicationProvider.getApplicationContext();
        // Registered with Robolectric's shadow package manager, so package lookups through the
        // application context find it.
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /**
     * Plays the WeChat app's answer: the response reaches the app's wxapi entry activity
     * ("WXEntryActivity" for sign-in, "WXPayEntryActivity" for pay) in the intent WeChat sends.
     */
    public static Activity answerFromWeChat(BaseResp resp, String entry) throws ClassNotFoundException {
        Bundle bundle = new Bundle();
        // The response writes its fields into the bundle that send carries to the entry activity.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.elrivio.cheliang";
        args.targetClassName = "com.elrivio.cheliang.wxapi." + entry;
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        Application app = ApplicationProvider.getApplicationContext();
        // send starts an activity through the application context; Robolectric only records it,
        // and the recorded intent is taken back on the next line.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(args.targetClassName);
        // setup() runs the entry activity's create, start and resume with that intent, and idle
        // drains what those steps posted to the main looper.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A request to the stand-in backend's API as another client would make it, with the user's token:
     * a GET without fields, else a POST of the form fields (name, value, ...). Asserts code 0; returns the data.
     */
    public static JsonElement api(StubServer server, String token, String path, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        // Fields come in name, value pairs, and only the values are URL-encoded, so api(s, t, "p",
        // "a", "1 2", "b", "x&y") sends "a=1+2&b=x%26y". An odd count throws on the missing last
        // value.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        // No fields means no content type, which send takes as a GET with no body.
        return send(server, token, path, form.length == 0 ? null : "application/x-www-form-urlencoded", body.toString());
    }

    /**
     * Goods on sale: released by the seller with the token (goods: a JSON text or an object Gson writes),
     * the deposit paid and the payment confirmed. Returns the goods id.
     */
    public static int onSale(StubServer server, String token, Object goods) throws IOException {
        // A String is sent as is; any other object is serialized by a plain Gson.
        String json = goods instanceof String text ? text : new Gson().toJson(goods);
        int id = send(server, token, "car/commodity/releaseCommodity", "application/json", json).getAsInt();
        // Asks depositPay for an Alipay (payType 0) deposit on the new goods and hands the
        // returned payRecordId to markPaid, which confirms the payment on the server's side.
        server.markPaid(api(server, token, "info/depositPay", "payType", "0", "cargoType", "0", "cargoId", "" + id)
                .getAsJsonObject().get("payRecordId").getAsInt());
        return id;
    }

    private static JsonElement send(StubServer server, String token, String path, String type, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/car-api/api/" + path).openConnection();
        c.setRequestProperty("token", token);
        // setDoOutput(true) turns HttpURLConnection's default GET into a POST; without a type
        // nothing is written and the request stays a GET.
        if (type != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws an IOException for HTTP error statuses, so only successful
        // responses are parsed. The API's own failures show as a nonzero code, which the next line
        // asserts with the whole answer as the message.
        JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        return answer.get("data");
    }

    /** ButterKnife's click debounce is a static flag re-set by a looper task that a test's end may drop. */
    public static void liftDebounce() throws Exception {
        // The private static field is reached by reflection; setBoolean with a null receiver sets
        // the static value.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Clicks, then runs the looper so ButterKnife's debounce (a static flag) is lifted again. */
    public static void click(View view) {
        view.performClick();
        // idle runs the task the debounce posted, so the next click in the same test is not
        // swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The list is static, so it outlives a single test; only closeScreens empties it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the screen; closeScreens() (in @After) destroys it again. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Destroys the screens a test opened, so none stays subscribed on EventBus for the next test. */
    public static void closeScreens() {
        opened.forEach(screen -> screen.pause().stop().destroy());
        opened.clear();
    }

    /** The intent the screen started, asserted to open the expected screen. */
    public static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The upload (OSS) settings, fetched from the backend's STS answer and stored as MainActivity's observer does. */
    public static void storeOssConfig() throws InterruptedException {
        PublisViewModel sts = new PublisViewModel();
        sts.getSTSInfos();
        OosBean oss = await(sts.getOosData());
        // These are static fields, so the settings stay for every later test in the same JVM.
        ApiConfig.ossAccessKeyId = oss.getAccessKeyId();
        ApiConfig.ossAccessKeySecret = oss.getAccessKeySecret();
        ApiConfig.ossEndpoint = oss.getEndpoint();
        ApiConfig.ossBucketName = oss.getBucketName();
        ApiConfig.ossSecurityToken = oss.getSecurityToken();
    }

    /** Sends a body to a stand-in URL (an upload, a release) and returns the HTTP status. */
    static int http(String method, String url, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Unlike send, this sets the method explicitly, so a PUT with a body works.
        // getResponseCode returns error statuses rather than throwing, so the caller can assert on
        // them.
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        return c.getResponseCode();
    }
}
