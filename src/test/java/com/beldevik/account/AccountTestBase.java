package com.beldevik.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldevik.ShopTestBase;
import com.beldevik.activity.MyAccountActivity;
import com.beldevik.util.PriestSharedPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the my-account tests: the session of a seeded customer, the overview once its
 * request chain has ended, following the screen an activity started, and form input.
 */
abstract class AccountTestBase extends ShopTestBase {

    /** Priya (customer 1): default billing and homam addresses and one other address. */
    void logInPriya(String loginAs) {
        logIn("Priya Raman", "1", "priya@example.com", loginAs);
    }

    /** Ravi (customer 2): no addresses and no personal details. */
    void logInRavi() {
        logIn("Ravi Kumar", "2", "ravi@example.com", "app_login");
    }

    /** The session as LoginActivity stores it, with the city the home screen stores. */
    private void logIn(String name, String id, String email, String loginAs) {
        Context app = RuntimeEnvironment.getApplication();
        PriestSharedPreference.getInstance().initializeCity(app, "Chennai", "1", "local");
        PriestSharedPreference.getInstance().isLoggedIn(app, name, id, email, loginAs, null);
    }

    /** Opens the overview and waits until its chain of requests has ended. */
    MyAccountActivity overview() throws Exception {
        return loadedOverview(Robolectric.buildActivity(MyAccountActivity.class).setup().get());
    }

    MyAccountActivity loadedOverview(final MyAccountActivity activity) throws Exception {
        idleUntil(() -> !loading() && activity.findViewById(com.beldevik.R.id.my_account_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** True while the shared "Loading" dialog shows. */
    static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Sets up the activity that the given one started last, after checking its class. */
    <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs pending layout passes, so spinners report their selection. */
    void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Picks the entry with this label, as a person does. */
    void select(Activity activity, int spinnerId, String label) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    static String selected(Activity activity, int spinnerId) {
        Object item = ((Spinner) activity.findViewById(spinnerId)).getSelectedItem();
        return item == null ? null : item.toString();
    }

    /** A screen's private state, read only to know when a request without visible effect has answered. */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
