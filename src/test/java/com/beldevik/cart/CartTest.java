/*
 * Checks the cart screen for a customer logged in and placed in Chennai, after a product has been
 * put in the cart through addToCart. It covers what the cart shows, the notice for a product
 * already in the cart, removal, and applying and cancelling coupons. openCart waits until either
 * the cart layout or the empty view is shown.
 */
package com.beldevik.cart;

import com.beldevik.R;
import com.beldevik.activity.MyCartActivity;
import com.beldevik.util.PriestSharedPreference;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The cart screen against the stub shop: the product in the cart, the "already in cart" notice,
 * removing the product, and coupons.
 */
public class CartTest extends CartTestBase {

    @Test
    public void cartShowsTheProductWithTheAlreadyInCartNoticeAndRemovesIt() throws Exception {
        logInPriya();
        inChennai();
        // The third argument is a priest option: with 1011 the total is 17500.00, against 15000.00
        // with null in the coupon test, a difference of 2500.
        addToCart("101", "10-04-2030", "1011");
        // Stored by the detail screen when its add found the product already in the cart.
        PriestSharedPreference.getInstance().initializeCart(app, "Already Cart");

        MyCartActivity cart = openCart();
        assertEquals("Ganapathi Homam", text(cart, R.id.cart_product_name));
        // The date is sent day first, 10-04-2030, and shown year first, 2030-04-10.
        assertEquals("2030-04-10", text(cart, R.id.cart_date));
        assertEquals("\u20B917500.00", text(cart, R.id.cart_total));
        assertTrue(shown(cart, R.id.cart_already_text));
        // Opening the cart turns the stored flag into the notice and clears it from the
        // preference.
        assertNull(PriestSharedPreference.getInstance().getCart());

        click(cart, R.id.cart_remove_btn);
        assertToast("Ganapathi Homam was removed from your cart.");
        // The test waits for the empty view, after which neither the cart layout nor the notice
        // may remain.
        idleUntil(() -> shown(cart, R.id.cart_empty));
        assertFalse(shown(cart, R.id.cart_layout));
        assertFalse(shown(cart, R.id.cart_already_text));
    }

    @Test
    public void knownCouponLowersTheTotalUnknownIsRefusedAndCancelRestoresIt() throws Exception {
        logInPriya();
        inChennai();
        addToCart("101", "10-04-2030", null);
        MyCartActivity cart = openCart();
        assertEquals("\u20B915000.00", text(cart, R.id.cart_total));

        type(cart, R.id.cart_coupon_code, "NOPE");
        click(cart, R.id.cart_apply_coupon_btn);
        assertToast("The coupon code \"NOPE\" is not valid.");
        // An unknown code leaves the total unchanged.
        assertEquals("\u20B915000.00", text(cart, R.id.cart_total));

        type(cart, R.id.cart_coupon_code, "HOMAM10");
        click(cart, R.id.cart_apply_coupon_btn);
        // HOMAM10 brings 15000.00 down to 13500.00, a cut of 1500; idleUntil waits for the new
        // text instead of reading it at once.
        idleUntil(() -> text(cart, R.id.cart_total).equals("\u20B913500.00"));

        click(cart, R.id.cart_cancel_coupon_btn);
        // Cancelling restores exactly the earlier 15000.00.
        idleUntil(() -> text(cart, R.id.cart_total).equals("\u20B915000.00"));
    }
}
