package com.beldevik.util;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The session and settings store, written and read in the order the screens use it.
 */
@RunWith(RobolectricTestRunner.class)
public class PriestSharedPreferenceTest {

    private final PriestSharedPreference store = PriestSharedPreference.getInstance();
    private Application app;

    @Before
    public void handStoreThisApplication() {
        app = RuntimeEnvironment.getApplication();
        // The store keeps the Context it was last given: hand it this test's application.
        store.isApplicationExit(app);
    }

    @Test
    public void unsetValuesReadAsNull() {
        assertNull(store.getLoggedInUser());
        assertNull(store.getLoggedInUserId());
        assertNull(store.getLoginAs());
        assertNull(store.getCityName());
        assertNull(store.getImeiNumber());
        assertNull(store.getCart());
        assertNull(store.getSavedInstanceId(app));
        assertFalse(store.isApplicationExit(app));
    }

    /** LoginActivity saves the session; HomeActivity's drawer "Logout" clears it. */
    @Test
    public void loginStoresSessionAndLogoutClearsItKeepingTheCity() {
        store.initializeCity(app, "Chennai", "1", "local");
        store.isLoggedIn(app, "Asha", "42", "asha@example.com", "app_login", "http://img/a.png");
        assertEquals("Asha", store.getLoggedInUser());
        assertEquals("42", store.getLoggedInUserId());
        assertEquals("asha@example.com", store.getEmail());
        assertEquals("app_login", store.getLoginAs());
        assertEquals("http://img/a.png", store.getLoggedInUserImage());

        store.destroyLoggedIn(app);
        assertNull(store.getLoggedInUser());
        assertNull(store.getLoggedInUserId());
        assertNull(store.getEmail());
        assertNull(store.getLoginAs());
        assertNull(store.getLoggedInUserImage());
        assertEquals("Chennai", store.getCityName());
    }

    /** HomeActivity's city choice: destroyCityName, then initializeCity with the picked city. */
    @Test
    public void newCityReplacesNameIdAndType() {
        store.initializeCity(app, "Chennai", "1", "local");
        store.destroyCityName(app);
        store.initializeCity(app, "London", "7", "online");
        assertEquals("London", store.getCityName());
        assertEquals("7", store.getCityId());
        assertEquals("online", store.getType());
    }

    /** The push service writes the token; login and registration send it back. */
    @Test
    public void tokenWrittenByInitializeDeviceIdIsTheSavedInstanceId() {
        store.initializeDeviceId(app, "fcm-token-1");
        assertEquals("fcm-token-1", store.getSavedInstanceId(app));
    }
}
