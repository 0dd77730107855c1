package com.beldevik;

import android.os.Looper;

import com.beldevik.api.Constant;
import com.beldevik.stub.StubShopServer;
import com.beldevik.util.PriestSharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh stub shop server on a free port of 127.0.0.1 for each test,
 * with Constant.API_BASE pointed at it, and a bounded wait for the Retrofit callbacks that arrive
 * on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected StubShopServer server;

    @Before
    public void startServer() throws Exception {
        retrofitOnMainLooper();
        server = StubShopServer.start(0);
        Constant.API_BASE = server.baseUrl();
        // The session store keeps the Context of its first caller: hand it this test's application,
        // as the app's first screen does.
        PriestSharedPreference.getInstance().isApplicationExit(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Retrofit answers on the main looper only where it finds itself on Android, which it tells by
     * the VM's name; under Robolectric it would answer on OkHttp's threads. It chooses once, on the
     * first Retrofit built in the sandbox: build one while the name says Dalvik.
     */
    private static void retrofitOnMainLooper() {
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
