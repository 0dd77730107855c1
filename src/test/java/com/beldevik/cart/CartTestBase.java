package com.beldevik.cart;

import com.beldevik.R;
import com.beldevik.ShopTestBase;
import com.beldevik.activity.MyCartActivity;
import com.beldevik.activity.MyCartBillingActivity;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.service.AddToCartService;
import com.beldevik.util.PriestSharedPreference;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNull;

/**
 * Helpers of the cart and checkout tests: a product put in the cart as the detail screens do, and
 * the way from the cart screen to a loaded checkout screen.
 */
abstract class CartTestBase extends ShopTestBase {

    /** Puts a product in the cart through the app's /addtocart service, as the detail screens do. */
    void addToCart(String productId, String date, String priestOption) throws Exception {
        PriestSharedPreference preference = PriestSharedPreference.getInstance();
        assertNull(PriestRestAdapter.basicService(AddToCartService.class, app)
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
        MyCartBillingActivity billing = follow(cart, MyCartBillingActivity.class);
        // Countries show the form; the terms, last of the chain, hide the progress dialog.
        idleUntil(() -> shown(billing, R.id.billing_info_view) && !ShadowDialog.getLatestDialog().isShowing());
        return billing;
    }
}
