package com.elrivio.cheliang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import backend.StubServer;
import com.elrivio.cheliang.bean.User;
import com.elrivio.cheliang.config.ApiConfig;
import com.elrivio.cheliang.ui.index.IndexViewModel;
import com.elrivio.cheliang.ui.login.LoginViewModel;
import com.elrivio.cheliang.util.RsaUtil;
import com.elrivio.cheliang.util.SharedPrefUtils;
import com.google.gson.Gson;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    private User smsLogin(String mobile) throws Exception {
        LoginViewModel sms = new LoginViewModel();
        sms.verify(RsaUtil.encryptByPublicKey(mobile, ApiConfig.publicKey));
        String code = TestBackend.await(sms.getVerifyLiveData());
        assertEquals(server.lastSmsCode(mobile), code);

        LoginViewModel login = new LoginViewModel();
        login.login(loginMap(mobile, code));
        return TestBackend.await(login.getUserLiveData());
    }

    private static Map<String, String> loginMap(String mobile, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", mobile.substring(7) + "1234");
        map.put("verificationCode", code);
        map.put("loginType", "0");
        return map;
    }

    @Test
    public void smsLoginRoundTripAndWrongCodeRefused() throws Exception {
        User user = smsLogin("13800000001");
        assertEquals("13800000001", user.getMobile());
        assertFalse(user.getToken().isEmpty());

        LoginViewModel wrong = new LoginViewModel();
        String issued = server.lastSmsCode("13800000001");
        wrong.login(loginMap("13800000001", issued.equals("000000") ? "111111" : "000000"));
        assertEquals("验证码错误", TestBackend.await(wrong.getStatusLiveData()));
    }

    @Test
    public void requestsCarryTheStoredTokenAndAMissingOneAnswers600() throws Exception {
        SharedPrefUtils.getInstance().putString("user", "");
        IndexViewModel anonymous = new IndexViewModel();
        anonymous.getMainPageInfo(0, "");
        assertEquals(600, TestBackend.await(anonymous.getToastMessage()));

        User user = smsLogin("13800000002");
        SharedPrefUtils.getInstance().putString("user", new Gson().toJson(user));
        IndexViewModel signedIn = new IndexViewModel();
        signedIn.getMainPageInfo(0, "");
        assertNotNull(TestBackend.await(signedIn.getIndexList()));
    }
}
