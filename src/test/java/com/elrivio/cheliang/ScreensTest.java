/*
 * Smoke-tests every activity declared in the app package, and checks where the launch screen
 * routes, under Robolectric against a backend started fresh in setUp. The first test reads the
 * activity list from the package manager. It gives each screen the extras built by extrasFor, runs
 * it through setup, a 500 ms idle and teardown, and collects every failure instead of stopping at
 * the first one. The second test builds LaunchActivity repeatedly through launchJump and flips the
 * loginFlag preference between runs to see which screen the delayed jump opens.
 */
package com.elrivio.cheliang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import androidx.test.core.app.ApplicationProvider;
import backend.StubServer;
import com.elrivio.cheliang.bean.CommoditysByCategorysListBean;
import com.elrivio.cheliang.ui.launch.LaunchActivity;
import com.elrivio.cheliang.ui.login.LoginActivity;
import com.elrivio.cheliang.ui.main.MainActivity;
import com.elrivio.cheliang.util.SharedPrefUtils;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Recreated by setUp before every test and passed to TestBackend when signing in.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    /** The extras each screen's opener passes. */
    private static Bundle extrasFor(String screen) {
        // Screens not named in the switch fall to default and get an empty Bundle, which the
        // caller then leaves off the intent.
        Bundle extras = new Bundle();
        // One goods bean serves both screens that read a serializable detailsBean, so its fields
        // are all filled.
        CommoditysByCategorysListBean goods = new CommoditysByCategorysListBean();
        goods.setOldCommodityId(1);
        goods.setCommodityName("刹车片");
        goods.setCommodityPicture("");
        goods.setAddress("");
        // Matched on the simple class name, so two activities with the same simple name in
        // different packages would get the same extras.
        switch (screen) {
            case "PhoneLoginActivity": extras.putString("loginType", "0"); break;
            case "PublishDetailActivity": extras.putInt("publishPostId", 1); break;
            case "ShopDetailsActivity":
            case "ConfimOrderActivity": extras.putSerializable("detailsBean", goods); break;
            case "ProductDetailsActivity": extras.putString("commodityCategoryId", "1"); break;
            case "CarModelsActivity": extras.putString("commodityCategoryId", "1"); extras.putInt("tabIndex", 0); break;
            case "OrderColseActivity":
            case "ShipmentNumberActivity": extras.putString("id", "1"); break;
            case "ApplyrefundActivity": extras.putString("payRecordId", "1"); break;
            case "UnBindActivity": extras.putString("userAccountId", "1"); extras.putString("bindType", "ali"); break;
            case "PlatformIntroActivity": extras.putString("url", "about:blank"); extras.putString("title", "服务协议"); break;
            default:
        }
        return extras;
    }

    @Test
    public void everyActivityOpensAndBindsItsLayout() throws Exception {
        TestBackend.signIn(server, "13800000010");
        // GET_ACTIVITIES makes getPackageInfo fill the activities array from the manifest; the
        // length check keeps an empty or truncated list from passing the loop vacuously.
        ActivityInfo[] activities = ApplicationProvider.getApplicationContext().getPackageManager()
                .getPackageInfo("com.elrivio.cheliang", PackageManager.GET_ACTIVITIES).activities;
        assertTrue(activities.length > 30);
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            // For example, com.elrivio.cheliang.ui.login.LoginActivity yields LoginActivity, the
            // key extrasFor switches on.
            String screen = info.name.substring(info.name.lastIndexOf('.') + 1);
            // Activities under a wxapi package are exempt only from the no-layout check; they must
            // still open and close without throwing.
            boolean noLayout = info.name.contains(".wxapi.");
            try {
                Intent intent = new Intent().setClassName("com.elrivio.cheliang", info.name);
                Bundle extras = extrasFor(screen);
                if (!extras.isEmpty()) intent.putExtras(extras);
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
                // setup() drives create, start, resume and visible, so an exception in any of
                // those lifecycle steps lands in the catch below.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                // Half a second of main-looper time lets posted tasks and short delays run before
                // the layout is inspected.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                ViewGroup content = controller.get().findViewById(android.R.id.content);
                // An empty android.R.id.content means no content view was ever set.
                if (!noLayout && content.getChildCount() == 0) failures.add(screen + ": no layout");
                // Each activity is torn down before the next one is built, so its pending work
                // does not run during the next screen's idle.
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                // Catching Throwable also records errors such as a ClassCastException from the
                // cast above, so one bad screen never stops the loop.
                failures.add(screen + ": " + e);
            }
        }
        // Comparing against an empty list makes a failure print every collected entry at once.
        assertEquals(new ArrayList<String>(), failures);
    }

    /**
     * Builds a fresh LaunchActivity, advances the main looper 4 s so its delayed jump fires,
     * requires that the launch screen finished itself, and returns the intent it started.
     */
    private Intent launchJump() {
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        assertTrue(launch.get().isFinishing());
        return next;
    }

    @Test
    public void launchGoesToLoginWhenLoggedOutAndToMainWhenLoggedIn() {
        assertEquals(LoginActivity.class.getName(), launchJump().getComponent().getClassName());
        // Setting loginFlag directly changes the route without a new sign-in; the second
        // launchJump reads it.
        SharedPrefUtils.getInstance().putBoolean("loginFlag", true);
        assertEquals(MainActivity.class.getName(), launchJump().getComponent().getClassName());
        // Back before the 4 s: the user left, so neither screen opens afterwards.
        ActivityController<LaunchActivity> left = Robolectric.buildActivity(LaunchActivity.class).setup();
        left.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // getNextStartedActivity gives null when nothing was started, so this proves the delayed
        // jump was dropped after back.
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }
}
