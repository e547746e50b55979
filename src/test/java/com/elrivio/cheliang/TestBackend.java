package com.elrivio.cheliang;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.LiveData;
import backend.StubServer;
import com.elrivio.cheliang.bean.User;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.ui.login.LoginViewModel;
import com.elrivio.cheliang.util.RsaUtil;
import com.elrivio.cheliang.util.SharedPrefUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowToast;

/** Starts the stand-in backend once, points the app at it, and waits for LiveData answers. */
public final class TestBackend {
    private TestBackend() {}

    public static StubServer start() {
        // Retrofit hands Call callbacks to the main thread only on Android, which it tells by this
        // property; Robolectric runs on the JVM.
        System.setProperty("java.vm.name", "Dalvik");
        StubServer server = StubServer.start();
        ApiConfig.publicKey = server.publicKeyBase64();
        return server;
    }

    /** Logs in by SMS code through LoginViewModel, as PhoneLoginActivity does. */
    public static User smsLogin(StubServer server, String mobile) throws Exception {
        LoginViewModel sms = new LoginViewModel();
        sms.verify(RsaUtil.encryptByPublicKey(mobile, ApiConfig.publicKey));
        String code = await(sms.getVerifyLiveData());
        if (!code.equals(server.lastSmsCode(mobile))) throw new AssertionError("code " + code);
        LoginViewModel login = new LoginViewModel();
        login.login(loginMap(mobile, code));
        return await(login.getUserLiveData());
    }

    public static Map<String, String> loginMap(String mobile, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", mobile.substring(7) + "1234");
        map.put("verificationCode", code);
        map.put("loginType", "0");
        return map;
    }

    /** Logs in and stores the user as the login screens do. */
    public static User signIn(StubServer server, String mobile) throws Exception {
        User user = smsLogin(server, mobile);
        SharedPrefUtils.getInstance().putBoolean("loginFlag", true);
        SharedPrefUtils.getInstance().putString("loginType", "0");
        SharedPrefUtils.getInstance().putString("user", new Gson().toJson(user));
        return user;
    }

    /** Runs the main looper until the holder has a value (the requests run on IO threads). */
    public static <T> T await(LiveData<T> data) throws InterruptedException {
        for (int i = 0; i < 1000 && data.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (data.getValue() == null) Thread.sleep(10);
        }
        assertNotNull("no answer", data.getValue());
        return data.getValue();
    }

    /** Runs the main looper, sleeping briefly for the IO threads, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) Thread.sleep(10);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits until the latest toast reads the text. */
    public static void awaitToast(String text) throws InterruptedException {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The stand-in backend's whole state. */
    public static JsonObject state(StubServer server) {
        return JsonParser.parseString(server.dump()).getAsJsonObject();
    }
}
