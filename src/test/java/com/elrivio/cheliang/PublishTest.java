package com.elrivio.cheliang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import backend.StubServer;
import com.elrivio.cheliang.ui.main.MainActivity;
import com.elrivio.cheliang.ui.publish.PublishpostsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Publishing a post (G1) and goods with the deposit (H1..H4), through the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PublishTest.FixGeocoder.class)
public class PublishTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;

    /** The device's geocoder: names every fix by the address the test set. */
    @Implements(Geocoder.class)
    public static class FixGeocoder {
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(List.of(address));
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime"); // outlives Robolectric's clock reset
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @Test
    public void g1PublishAPostWithPicturesAndLocation() throws Exception {
        MainActivity main = signedInMain("13908000001");
        deviceAt(23.13, 113.33, "广东省", "广州市", "天河区", "天河路385号");
        PublishpostsActivity post = open(main, R.id.Publishposts, PublishpostsActivity.class);
        TestBackend.waitUntil("location", () -> find(post, "广东 广州") != null);
        pickPictures(post, "front.png", "side.png");
        ((EditText) post.findViewById(R.id.publishposts_title)).setText("出一对原厂轮毂");
        ((EditText) post.findViewById(R.id.publishContent)).setText("九成新，无划痕");
        post.findViewById(R.id.needknow_check).performClick();
        post.findViewById(R.id.publishpots).performClick();
        TestBackend.awaitToast("发布成功");
        assertTrue(post.isFinishing());
        JsonArray posts = TestBackend.state(server).getAsJsonArray("posts");
        JsonObject saved = posts.get(posts.size() - 1).getAsJsonObject();
        assertEquals("出一对原厂轮毂", saved.get("title").getAsString());
        assertEquals("广东省,广州市,天河区", saved.get("address").getAsString());
        assertEquals("113.33", saved.get("longitude").getAsString());
        assertUploaded(saved.get("picture").getAsString(), "front.png", "side.png");
        TestBackend.waitUntil("feed", () -> find(main.findViewById(R.id.rv_index), "出一对原厂轮毂") != null);
    }

    // ---- helpers

    private MainActivity signedInMain(String mobile) throws Exception {
        TestBackend.signIn(server, mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitUntil("OSS settings", () -> com.elrivio.cheliang.config.ApiConfig.sessionId != null
                && !com.elrivio.cheliang.config.ApiConfig.sessionId.isEmpty());
        return main;
    }

    /** The device's last fix, and the address its geocoder names it by. */
    private static void deviceAt(double latitude, double longitude, String province, String city, String district, String street) {
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setAddressLine(0, province + city + district + street);
        FixGeocoder.address = address;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        Context app = ApplicationProvider.getApplicationContext();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Taps the FAB, then the chooser's button, and starts the screen it opens. */
    private static <T extends Activity> T open(MainActivity main, int button, Class<T> type) {
        main.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps the grid's add cell and answers the picker with new PNG files; waits for their uploads. */
    private void pickPictures(Activity screen, String... names) throws Exception {
        RecyclerView grid = screen.findViewById(R.id.choose_image);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.image_feedback).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            File file = tmp.newFile(name);
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setCompressed(true);
            media.setCompressPath(file.getPath());
            picked.add(media);
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        TestBackend.waitUntil("uploads", () -> ShadowLog.getLogsForTag("successimage").stream().map(l -> l.msg).distinct().count() == names.length);
        assertEquals(names.length + 1, grid.getAdapter().getItemCount());
    }

    /** The stored picture URLs name the files, and the stand-in's store serves their bytes. */
    private void assertUploaded(String urls, String... names) throws Exception {
        String[] each = urls.split(",");
        assertEquals(names.length, each.length);
        for (int i = 0; i < names.length; i++) {
            assertTrue(each[i], each[i].endsWith("/" + names[i]));
            try (InputStream in = new URL(each[i]).openStream()) {
                assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(tmp.getRoot(), names[i]).toPath()), in.readAllBytes()));
            }
        }
    }

    private static View find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    /** The first view under root that shows exactly this text. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text: the nearest one that takes clicks (a row, a tag, a button). */
    private static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
