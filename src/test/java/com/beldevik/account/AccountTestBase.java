package com.beldevik.account;

import com.beldevik.R;
import com.beldevik.ShopTestBase;
import com.beldevik.activity.MyAccountActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** Helpers of the my-account tests: the city Chennai, the loaded overview, private state. */
abstract class AccountTestBase extends ShopTestBase {

    @Before
    public void storeCity() {
        inChennai();
    }

    MyAccountActivity overview() throws Exception {
        return loadedOverview(Robolectric.buildActivity(MyAccountActivity.class).setup().get());
    }

    /** Waits until the overview's chain of requests has ended. */
    MyAccountActivity loadedOverview(final MyAccountActivity account) throws Exception {
        idleUntil(() -> !loading() && shown(account, R.id.my_account_view));
        return account;
    }

    /**
     * Posts a form straight to the stub shop, as the shop's own site may: data that the app's
     * forms would refuse, such as a short telephone.
     */
    void post(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    /** Private state, read only to know that a request with no visible effect has answered. */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
