package com.beldevik.orders;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldevik.R;
import com.beldevik.ShopTestBase;
import com.beldevik.activity.OrderSuccessActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the my orders and special orders tests (the seeded orders in the staff-set states
 * belong to customer 1, Priya Raman; customer 2 has none): the city Chennai, an order's row and
 * detail found by its date, and the payment of an order from its detail.
 */
abstract class OrdersTestBase extends ShopTestBase {

    @Before
    public void storeCity() {
        inChennai();
    }

    /** The row of the order placed on that date. */
    static View orderRow(RecyclerView list, int dateId, String date) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (date.equals(text(row, dateId))) {
                return row;
            }
        }
        throw new AssertionError("no order of " + date);
    }

    /** Logs in customer 1 and opens the detail of the order placed on that date from the list, as a tap does. */
    <T extends Activity> T openDetail(Class<? extends Activity> listScreen, int listId, int dateId, String date,
                                      Class<T> detailScreen) throws Exception {
        logInPriya();
        Activity orders = Robolectric.setupActivity(listScreen);
        orderRow(loadedList(orders, listId), dateId, date).performClick();
        final T detail = follow(orders, detailScreen);
        idleUntil(() -> !text(detail, R.id.sub_total).isEmpty());
        return detail;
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
