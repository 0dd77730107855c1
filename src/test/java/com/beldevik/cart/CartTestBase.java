package com.beldevik.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldevik.R;
import com.beldevik.ShopTestBase;
import com.beldevik.activity.MyCartActivity;
import com.beldevik.activity.MyCartBillingActivity;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.service.AddToCartService;
import com.beldevik.util.PriestSharedPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the cart and checkout tests: the session of a seeded customer of the stub shop
 * (customer 1, Priya Raman, has saved addresses and personal details; customer 2, Ravi Kumar, has
 * none), a product put in the cart as the detail screens do, and the way from the cart screen to
 * a loaded checkout screen.
 */
abstract class CartTestBase extends ShopTestBase {

    /** Stores the session that login leaves and the chosen city. */
    void login(String customerId, String name, String cityId, String cityName, String type) {
        PriestSharedPreference.getInstance().isLoggedIn(RuntimeEnvironment.getApplication(),
                name, customerId, null, "app_login", null);
        PriestSharedPreference.getInstance().initializeCity(RuntimeEnvironment.getApplication(),
                cityName, cityId, type);
    }

    /** Puts a product in the cart through the app's /addtocart service, as the detail screens do. */
    void addToCart(String productId, String date, String priestOption) throws Exception {
        PriestSharedPreference preference = PriestSharedPreference.getInstance();
        assertNull(PriestRestAdapter.basicService(AddToCartService.class, RuntimeEnvironment.getApplication())
                .addToCart("API_KEY_PLACEHOLDER", preference.getLoggedInUserId(), productId, date, "no", "",
                        priestOption, null, null, preference.getCityId())
                .execute().body().getInvalid());
    }

    /** The cart screen once /viewcart has answered with the product. */
    MyCartActivity openCart() throws Exception {
        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        idleUntil(() -> shown(cart, R.id.cart_layout) || shown(cart, R.id.cart_empty));
        return cart;
    }

    /** Proceeds from the cart and opens the checkout screen with the intent it started. */
    MyCartBillingActivity checkout(MyCartActivity cart) throws Exception {
        cart.findViewById(R.id.cart_proceed_btn).performClick();
        Intent intent = nextStarted(cart);
        assertEquals(MyCartBillingActivity.class.getName(), intent.getComponent().getClassName());
        MyCartBillingActivity billing = Robolectric.buildActivity(MyCartBillingActivity.class, intent).setup().get();
        // Countries show the form; the terms, last of the chain, hide the progress dialog.
        idleUntil(() -> shown(billing, R.id.billing_info_view) && !ShadowDialog.getLatestDialog().isShowing());
        return billing;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Shown: the view and all its parents up to the window are visible. */
    static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** Waits for the activity to start the next screen and returns its intent. */
    Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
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
}
