package com.beldevik.orders;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldevik.ShopTestBase;
import com.beldevik.activity.OrderSuccessActivity;
import com.beldevik.util.PriestSharedPreference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the my orders and special orders tests: a stored session of a seeded customer of the
 * stub shop (seeded orders in the staff-set states belong to customer 1, Priya Raman; customer 2
 * has none), the rows of a list and the texts of a screen.
 */
abstract class OrdersTestBase extends ShopTestBase {

    /** Stores the session that login leaves, with the stored city Chennai. */
    void login(String customerId) {
        PriestSharedPreference.getInstance().isLoggedIn(RuntimeEnvironment.getApplication(),
                "Priya Raman", customerId, "priya@example.com", "app_login", null);
        PriestSharedPreference.getInstance().initializeCity(RuntimeEnvironment.getApplication(),
                "Chennai", "1", "local");
    }

    /** Waits for the list to be filled from the stub server. */
    RecyclerView loadedList(Activity activity, int id) throws Exception {
        final RecyclerView list = activity.findViewById(id);
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** The row at a position, after a layout pass tall enough to hold every row. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Shown: the view and all its parents up to the window are visible. */
    static boolean shown(View parent, int id) {
        return parent.findViewById(id).isShown();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /**
     * Waits for the activity to start that screen and returns its intent. Robolectric keeps the
     * starts of the whole test in one queue, so earlier ones are passed over.
     */
    Intent started(Activity activity, Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the toast; on a timeout, reports the last one shown. */
    void assertToast(String expected) throws Exception {
        try {
            idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
            throw e;
        }
    }

    /** Taps "Pay now" and returns the payment screen started for result. */
    ShadowActivity.IntentForResult pay(Activity detail, int payButton, Class<?> screen) throws Exception {
        detail.findViewById(payButton).performClick();
        final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> {
            for (ShadowActivity.IntentForResult next;
                 (next = shadowOf(detail).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The booking that the success screen is started with. */
    String booking(Activity detail) throws Exception {
        return started(detail, OrderSuccessActivity.class).getStringExtra("BookingStatus");
    }
}
