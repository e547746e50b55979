package com.elrivio.cheliang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import com.elrivio.cheliang.ui.launch.LaunchActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here (not a test; the normal test run leaves it out):
 * the stand-in backend, CheLiangApp and LaunchActivity, the splash's jump, and a PNG of each screen
 * shown under target/screens/. Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("Backend: " + TestBackend.start().baseUrl());
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ImageView splash = launch.findViewById(R.id.iv_launch);
        // At most 40 rounds of a 25 ms sleep plus 25 ms of looper time, so a splash that never
        // loads is still shot, blank, after about a second.
        for (int i = 0; i < 40 && splash.getDrawable() == null; i++) {
            Thread.sleep(25); // Glide decodes the splash GIF on its own threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        shoot(launch);
        // Four seconds of main-looper time for the splash's delayed start; if it started nothing
        // by then, next is null and the line after it throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(launch).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("Screen reached: " + type.getSimpleName());
        shoot(screen);
    }

    private static void shoot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view has a size only after setup() laid it out; createBitmap throws on a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen shown: " + activity.getClass().getSimpleName() + " -> " + out);
    }
}
