package com.beldevik;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldevik.R;
import com.beldevik.api.Constant;
import com.beldevik.stub.StubShopServer;
import com.beldevik.util.PriestSharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh stub shop server on a free port of 127.0.0.1 for each test,
 * with Constant.API_BASE pointed at it, and a bounded wait for the Retrofit callbacks that arrive
 * on the main looper; and the helpers the screen tests share: the city and session that the home
 * and login screens store, the screens started, toasts, and the views of a screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected StubShopServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        retrofitOnMainLooper();
        server = StubShopServer.start(0);
        Constant.API_BASE = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
        // The session store keeps the Context of its first caller: hand it this test's application,
        // as the app's first screen does.
        PriestSharedPreference.getInstance().isApplicationExit(app);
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

    /** Stores the city as the home screen does. */
    protected void city(String id, String name, String type) {
        PriestSharedPreference.getInstance().initializeCity(app, name, id, type);
    }

    /** Chennai (city 1, local), the stub shop's first city. */
    protected void inChennai() {
        city("1", "Chennai", "local");
    }

    /** Stores the session as LoginActivity does. */
    protected void logIn(String name, String customerId, String email, String loginAs) {
        PriestSharedPreference.getInstance().isLoggedIn(app, name, customerId, email, loginAs, null);
    }

    /**
     * Customer 1 of the stub shop, Priya Raman: default billing and homam addresses and one other
     * address, personal details, the seeded orders, special orders and reviews.
     */
    protected void logInPriya(String loginAs) {
        logIn("Priya Raman", "1", "priya@example.com", loginAs);
    }

    protected void logInPriya() {
        logInPriya("app_login");
    }

    /** Customer 2, Ravi Kumar: no addresses, personal details, orders or reviews. */
    protected void logInRavi() {
        logIn("Ravi Kumar", "2", "ravi@example.com", "app_login");
    }

    /**
     * Waits for a start of that screen and returns its intent. Robolectric keeps the starts of the
     * whole test in one queue and hands out the most recent first, so the others (and the system's
     * screens, such as the permission request) are passed over.
     */
    protected Intent started(Activity from, Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Sets up the screen that the given one started, with the intent it was started with. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Waits for the toast; on a timeout, reports the last one shown. */
    protected void assertToast(String expected) throws Exception {
        try {
            idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
            throw e;
        }
    }

    /** The screen has hidden its loading dialog and asks to try again; clears the toasts for the next case. */
    protected void assertTryAgain() throws Exception {
        assertToast("Please Try Again ..");
        assertFalse(loading());
        ShadowToast.reset();
    }

    /** Logged in, the toolbar's account picture opens the account screen under its own code (7). */
    protected static void assertPictureOpensAccountUnderCode7(Activity screen) {
        click(screen, R.id.toolbar_customer_logo);
        assertEquals(7, shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }

    /** True while a dialog (the shared "Loading" one) shows. */
    protected static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Runs the main looper over 100 ms in steps, so that pending layout passes run too. */
    protected static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Taps a row of the list. */
    protected static void click(RecyclerView list, int position) {
        row(list, position).performClick();
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Shown: the view and all its parents up to the window are visible. */
    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    protected static boolean shown(View parent, int id) {
        return parent.findViewById(id).isShown();
    }

    /**
     * Chooses a spinner entry as a tap in its list does; the spinner tells its listener on a later
     * layout pass.
     */
    protected static void select(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    protected static String selected(Activity activity, int id) {
        Object item = ((Spinner) activity.findViewById(id)).getSelectedItem();
        return item == null ? null : item.toString();
    }

    protected static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /** Waits for the list to be filled from the stub server. */
    protected RecyclerView loadedList(Activity activity, int id) throws Exception {
        final RecyclerView list = list(activity, id);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** The row at a position, after a layout pass tall enough to hold every row. */
    protected static View row(RecyclerView list, int position) {
        settle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not laid out", row);
        return row.itemView;
    }

    /** What the list's adapter binds into the view textId, row by row. */
    @SuppressWarnings("unchecked")
    protected static List<String> texts(RecyclerView list, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(text(holder.itemView.findViewById(textId)));
        }
        return texts;
    }
}
