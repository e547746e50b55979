package com.elrivio.cheliang;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.LiveData;
import backend.StubServer;
import com.elrivio.cheliang.config.ApiConfig;

/** Starts the stand-in backend once, points the app at it, and waits for LiveData answers. */
public final class TestBackend {
    private TestBackend() {}

    public static StubServer start() {
        StubServer server = StubServer.start();
        ApiConfig.publicKey = server.publicKeyBase64();
        return server;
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
}
