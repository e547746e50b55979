/*
 * Exercises the view models directly against a StubServer, with no screens. SMS login must return
 * a user with a non-empty token, and a wrong code must surface the server's message. A feed
 * request must answer 600 when the stored user holds no token and return the feed once a logged-in
 * user is stored.
 */
package com.elrivio.cheliang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import backend.StubServer;
import com.elrivio.cheliang.bean.User;
import com.elrivio.cheliang.ui.index.IndexViewModel;
import com.elrivio.cheliang.ui.login.LoginViewModel;
import com.elrivio.cheliang.util.SharedPrefUtils;
import com.google.gson.Gson;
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

    @Test
    public void smsLoginRoundTripAndWrongCodeRefused() throws Exception {
        User user = TestBackend.smsLogin(server, "13800000001");
        assertEquals("13800000001", user.getMobile());
        assertFalse(user.getToken().isEmpty());

        LoginViewModel wrong = new LoginViewModel();
        String issued = server.lastSmsCode("13800000001");
        // Picks a code that differs from the issued one: 000000, unless that was issued, in which
        // case 111111.
        wrong.login(TestBackend.loginMap("13800000001", issued.equals("000000") ? "111111" : "000000"));
        assertEquals("验证码错误", TestBackend.await(wrong.getStatusLiveData()));
    }

    @Test
    public void requestsCarryTheStoredTokenAndAMissingOneAnswers600() throws Exception {
        SharedPrefUtils.getInstance().putString("user", "");
        IndexViewModel anonymous = new IndexViewModel();
        anonymous.getMainPageInfo(0, "");
        assertEquals(600, TestBackend.await(anonymous.getToastMessage()));

        User user = TestBackend.smsLogin(server, "13800000002");
        // The user is stored as Gson JSON under "user", and the new view model's request must
        // carry its token.
        SharedPrefUtils.getInstance().putString("user", new Gson().toJson(user));
        IndexViewModel signedIn = new IndexViewModel();
        signedIn.getMainPageInfo(0, "");
        assertNotNull(TestBackend.await(signedIn.getIndexList()));
    }
}
