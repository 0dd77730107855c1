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

import com.beldevik.R;
import com.beldevik.ShopTestBase;
import com.beldevik.activity.MyAccountActivity;
import com.beldevik.util.PriestSharedPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the my-account tests: a seeded customer's session, the screens, form input. */
abstract class AccountTestBase extends ShopTestBase {

    /** Priya (customer 1): default billing and homam addresses and one other address. */
    void logInPriya(String loginAs) {
        logIn("Priya Raman", "1", "priya@example.com", loginAs);
    }

    /** Ravi (customer 2): no addresses and no personal details. */
    void logInRavi() {
        logIn("Ravi Kumar", "2", "ravi@example.com", "app_login");
    }

    /** The session as LoginActivity stores it, and the city the home screen stores. */
    private void logIn(String name, String id, String email, String loginAs) {
        Context app = RuntimeEnvironment.getApplication();
        PriestSharedPreference.getInstance().initializeCity(app, "Chennai", "1", "local");
        PriestSharedPreference.getInstance().isLoggedIn(app, name, id, email, loginAs, null);
    }

    MyAccountActivity overview() throws Exception {
        return loadedOverview(Robolectric.buildActivity(MyAccountActivity.class).setup().get());
    }

    /** Waits until the overview's chain of requests has ended. */
    MyAccountActivity loadedOverview(final MyAccountActivity account) throws Exception {
        idleUntil(() -> !loading() && shown(account, R.id.my_account_view));
        return account;
    }

    void toast(final String text) throws Exception {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** True while the shared "Loading" dialog shows. */
    static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Sets up the activity that was started last, after checking its class. */
    <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs pending layout passes: spinners report their selection after them. */
    void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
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

    void select(Activity activity, int spinnerId, String label) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        int i = 0;
        while (!spinner.getItemAtPosition(i).toString().equals(label)) {
            i++;
        }
        spinner.setSelection(i);
        settle();
    }

    static String selected(Activity activity, int spinnerId) {
        Object item = ((Spinner) activity.findViewById(spinnerId)).getSelectedItem();
        return item == null ? null : item.toString();
    }

    /** Private state, read only to know that a request with no visible effect has answered. */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
