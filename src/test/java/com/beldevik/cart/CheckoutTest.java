/*
 * Drives a cart checkout through the billing screen against the test server: saved or newly typed
 * addresses, beneficiaries and the terms, then order placement and the payment screen that the
 * city's type selects. placeOrder walks customer 1 up to the pay button and returns the billing
 * activity. paidBooking then reads the BookingStatus that billing hands to the success screen once
 * a payment result has been fed back. Payment results go to the billing activity through
 * Robolectric's receiveResult, which needs the payment intent that billing started, so each test
 * takes that intent before answering it. Some tests make the server refuse one path first and then
 * check the failure toast.
 */
package com.beldevik.cart;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.beldevik.R;
import com.beldevik.activity.CompletedEventActivity;
import com.beldevik.activity.HomeActivity;
import com.beldevik.activity.MyCartActivity;
import com.beldevik.activity.MyCartBillingActivity;
import com.beldevik.activity.OrderSuccessActivity;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.service.MyOrderService;
import com.beldevik.model.BookingStatus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout against the stub shop, from the cart screen to the order: saved addresses or the
 * address form, beneficiaries, the terms, /saveorder, then the payment the cart's method asks for
 * and the success screen. The payment stand-ins answer unpaid; the paid results here are made by
 * the tests themselves.
 */
public class CheckoutTest extends CartTestBase {

    /** A checkout of customer 1 (saved addresses) that has placed its order. */
    private MyCartBillingActivity placeOrder(String cityId, String cityName, String type) throws Exception {
        // Priya is customer 1, whose saved addresses and personal details let every card be
        // submitted without typing; the city passed in decides which payment screen follows.
        logInPriya();
        city(cityId, cityName, type);
        // The same product is booked whatever the city, so in the tests below only the city's type
        // changes what the pay button opens.
        addToCart("101", "10-04-2030", null);
        MyCartBillingActivity billing = checkout(openCart());
        // Each submit advances one card: billing address, homam address, personal details, place
        // order. Asserting the visible layout after each click catches a step that failed to
        // advance.
        assertTrue(shown(billing, R.id.billing_layout));
        click(billing, R.id.billing_address_submit);
        assertTrue(shown(billing, R.id.homam_layout));
        click(billing, R.id.homam_address_submit);
        assertTrue(shown(billing, R.id.personal_details_layout));
        // The self name comes from the customer's saved personal details, not from anything typed
        // here.
        assertEquals("Priya Raman", text(billing, R.id.self_name));
        click(billing, R.id.personal_save_btn);
        assertTrue(shown(billing, R.id.place_order_layout));
        // The terms box must be ticked before proceed to pay, otherwise the screen only toasts and
        // starts nothing, as the new-customer test shows.
        click(billing, R.id.agree_checkBox);
        click(billing, R.id.proceedtopay_btn);
        return billing;
    }

    /** The booking handed to the success screen, after the payment came back paid. */
    private BookingStatus paidBooking(Activity billing) throws Exception {
        // Success shows twice: the toast, and a started OrderSuccessActivity with OrderSuccess
        // true. The BookingStatus extra is JSON and is parsed back with Gson so tests can compare
        // its fields.
        assertToast("Order Placed Successfully");
        Intent success = started(billing, OrderSuccessActivity.class);
        assertTrue(success.getBooleanExtra("OrderSuccess", false));
        return new Gson().fromJson(success.getStringExtra("BookingStatus"), BookingStatus.class);
    }

    @Test
    public void payUmoneyPaymentSetPaidReachesTheSuccessScreenWithTheBooking() throws Exception {
        MyCartBillingActivity billing = placeOrder("1", "Chennai", "local");
        // Taking the started PayUmoneyActivity intent both asserts that the local city chose
        // PayUmoney and gives the request to answer.
        Intent pay = started(billing, PayUmoneyActivity.class);

        // The answer is built as PayUmoney's flow returns it: a TransactionResponse reporting
        // success with a payment id, under the SDK's own extra key.
        Intent paid = new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                new TransactionResponse("{\"status\":\"success\",\"result\":{\"paymentId\":\"403993715521\"}}"));
        shadowOf(billing).receiveResult(pay, Activity.RESULT_OK, paid);
        BookingStatus booking = paidBooking(billing);
        // After a paid result the booking's status is Processing.
        assertEquals("Processing", booking.getStatus());

        // The success screen is built by hand from the same extras billing sends, with the booking
        // serialised back to JSON, so its rendering can be checked directly.
        Intent intent = new Intent().putExtra("OrderSuccess", true).putExtra("GetQuote", false)
                .putExtra("BookingStatus", new Gson().toJson(booking));
        OrderSuccessActivity success = Robolectric.buildActivity(OrderSuccessActivity.class, intent).setup().get();
        assertEquals(booking.getOrderid(), text(success, R.id.order_id));
        // The success screen prints the grand total as the bare number 15000, without the rupee
        // sign or grouping the detail screen uses for the same product.
        assertEquals("15000", text(success, R.id.grand_total));
        assertEquals("Processing", text(success, R.id.status));
        // A homam in a local city keeps its homam address card on the success screen.
        assertTrue(shown(success, R.id.homam_address_layout));
    }

    @Test
    public void payPalPaymentSetPaidReachesTheSuccessScreenWithTheBooking() throws Exception {
        // City 4 is online, so the pay button opens PayPal's PaymentActivity instead of PayUmoney.
        MyCartBillingActivity billing = placeOrder("4", "USA", "online");
        Intent pay = started(billing, PaymentActivity.class);

        // A PaymentConfirmation under the SDK's result extra is what makes the PayPal payment
        // count as made.
        shadowOf(billing).receiveResult(pay, Activity.RESULT_OK,
                new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation("PAY-4455")));
        BookingStatus booking = paidBooking(billing);
        assertEquals("Processing", booking.getStatus());
        // The grand total is the online city's price for the product, 250, not the 15000 it costs
        // in Chennai.
        assertEquals("250", booking.getGrandtotal());
    }

    @Test
    public void unpaidStandInsEndInBookingFailed() throws Exception {
        // Each row is city id, name and type; the type alone decides which payment screen is
        // expected below.
        String[][] cities = {{"1", "Chennai", "local"}, {"4", "USA", "online"}};
        for (String[] city : cities) {
            MyCartBillingActivity billing = placeOrder(city[0], city[1], city[2]);
            // local maps to PayUmoneyActivity and anything else to PaymentActivity, matching what
            // the paid tests above show billing starting.
            Class<? extends Activity> screen = city[2].equals("local") ? PayUmoneyActivity.class : PaymentActivity.class;
            Intent pay = started(billing, screen);
            // The stand-in's own screen runs and answers.
            ShadowActivity standIn = shadowOf(Robolectric.buildActivity(screen, pay).setup().get());
            // The payment screen is really run from billing's intent, and the result code and
            // intent it set are handed back unchanged; with no payment made, billing reports
            // Booking Failed.
            shadowOf(billing).receiveResult(pay, standIn.getResultCode(), standIn.getResultIntent());
            assertToast("Booking Failed");
            // After the failure billing sends the user home.
            started(billing, HomeActivity.class);
        }
    }

    @Test
    public void quoteOrderNeedsNoPaymentAndTheSuccessScreenFetchesTheOrder() throws Exception {
        // Product 104 has no fixed price, which the billing amount Get Quote shows, so the order
        // goes through with no payment screen.
        logInPriya();
        inChennai();
        addToCart("104", "10-04-2030", null);
        MyCartBillingActivity billing = checkout(openCart());
        assertEquals("Get Quote", text(billing, R.id.billing_amount));
        assertPictureOpensAccountUnderCode7(billing);
        click(billing, R.id.billing_address_submit);
        click(billing, R.id.homam_address_submit);
        click(billing, R.id.personal_save_btn);
        click(billing, R.id.agree_checkBox);
        click(billing, R.id.proceedtopay_btn);
        assertToast("Order Placed Successfully");
        // For a quote, billing passes the order id and GetQuote true instead of a booking, so the
        // success screen has to fetch the order itself.
        Intent intent = started(billing, OrderSuccessActivity.class);
        assertTrue(intent.getBooleanExtra("GetQuote", false));
        String orderId = intent.getStringExtra("OrderId");
        assertNotNull(orderId);
        // The saved personal details go with the order, the marriage date with them.
        assertEquals("2015-02-20", PriestRestAdapter.basicService(MyOrderService.class, app)
                .getMyOrdersDetails("API_KEY_PLACEHOLDER", orderId).execute().body().getEntity()
                .getPersonal_details().get(0).getMarriage_date());

        // Built from billing's own intent, so the success screen starts with only the order id.
        OrderSuccessActivity success = Robolectric.buildActivity(OrderSuccessActivity.class, intent).setup().get();
        // The status text appears only after the success screen's fetch of the order returns, so
        // the test waits for it rather than reading it at once.
        idleUntil(() -> text(success, R.id.status).equals("Get Quote"));
        assertEquals("Get Quote", text(success, R.id.grand_total));
        assertEquals(orderId, text(success, R.id.order_id));
        // The home link leads to HomeActivity, while back leads to the completed events screen.
        click(success, R.id.home_link);
        started(success, HomeActivity.class);
        success.onBackPressed();
        started(success, CompletedEventActivity.class);
    }

    @Test
    public void newCustomerFillsTheFormWithRefusalsThenPlacesAnOrderWithoutPayment() throws Exception {
        // Ravi has no saved billing address, so the empty billing layout shows and must be tapped
        // to open the form.
        logInRavi();
        city("2", "Bangalore", "local");
        // Product 302 is added with no date; it is an event, which is why the homam address card
        // stays hidden.
        addToCart("302", null, null);
        MyCartBillingActivity billing = checkout(openCart());
        // An event: no homam address.
        assertFalse(shown(billing, R.id.homam_address_cardview));
        click(billing, R.id.empty_billing_layout);
        assertTrue(shown(billing, R.id.change_bill_address_layout));

        // Every field is filled except the pincode.
        type(billing, R.id.billing_firstname, "Ravi");
        type(billing, R.id.billing_lastname, "Kumar");
        type(billing, R.id.billing_address, "3 MG Road");
        select(billing, R.id.spinner1, "India");
        select(billing, R.id.spinner2, "Karnataka");
        type(billing, R.id.billing_city, "Bangalore");
        type(billing, R.id.billing_phonenumber, "9845012345");
        type(billing, R.id.billing_dob, "02/03/1985");
        type(billing, R.id.billing_pob, "Mysore");
        select(billing, R.id.billing_spinner1, "Taurus-Vrishabha");
        select(billing, R.id.billing_spinner2, "Rohini");
        // Saving with the pincode empty is refused with the mandatory toast and an error on the
        // pincode field.
        click(billing, R.id.billing_address_save_btn);
        assertToast("All the fields are mandatory");
        assertNotNull(error(billing, R.id.billing_pincode));

        // With the pincode filled, the same save succeeds and returns to the billing card, which
        // now shows the typed name.
        type(billing, R.id.billing_pincode, "560001");
        click(billing, R.id.billing_address_save_btn);
        assertTrue(shown(billing, R.id.billing_layout));
        assertEquals("Ravi Kumar", text(billing, R.id.billing_event_address));
        // With no homam card, submitting billing goes straight to personal details.
        click(billing, R.id.billing_address_submit);
        assertTrue(shown(billing, R.id.personal_details_layout));

        // One more beneficiary, as a row of its own.
        click(billing, R.id.add_more_btn);
        // add_more opens the fields for one beneficiary; add_user_details turns them into a row in
        // the container.
        type(billing, R.id.added_name, "Lakshmi");
        type(billing, R.id.relationship, "Mother");
        click(billing, R.id.add_user_details);
        LinearLayout rows = billing.findViewById(R.id.container);
        // Exactly one row after one add: the typed beneficiary, with no empty extra row.
        assertEquals(1, rows.getChildCount());

        click(billing, R.id.personal_save_btn);
        // For this order the payment section shows the no payment text, so proceed to pay places
        // the order without a payment screen.
        assertEquals(billing.getString(R.string.no_payment), text(billing, R.id.payment_information_detail));
        // Pressing it before ticking the terms is refused with a toast and places no order.
        click(billing, R.id.proceedtopay_btn);
        assertToast("Agree terms and conditions");

        click(billing, R.id.agree_checkBox);
        click(billing, R.id.proceedtopay_btn);
        assertToast("Order Placed Successfully");
        Intent intent = started(billing, OrderSuccessActivity.class);
        // The default true makes this fail if the extra were missing, so GetQuote is known to be
        // present and false.
        assertFalse(intent.getBooleanExtra("GetQuote", true));
        assertNotNull(intent.getStringExtra("OrderId"));
    }

    @Test
    public void savedAddressesWithoutPersonalDetailsOpenTheCheckout() throws Exception {
        logInPriya();
        inChennai();
        addToCart("101", "10-04-2030", null);
        MyCartActivity cart = openCart();
        click(cart, R.id.cart_proceed_btn);
        // Catching the intent the cart starts gives the checkout details as the shop sent them, as
        // JSON under MyCartObject, ready to be edited.
        Intent intent = started(cart, MyCartBillingActivity.class);
        // The checkout details as a shop sends them with no personal details saved yet.
        JsonObject details = new Gson().fromJson(intent.getStringExtra("MyCartObject"), JsonObject.class);
        // Removing personaldetails imitates a customer with saved addresses but no saved personal
        // details.
        details.remove("personaldetails");
        intent.putExtra("MyCartObject", details.toString());

        // The billing screen is built from the edited intent rather than through the cart click.
        MyCartBillingActivity billing = Robolectric.buildActivity(MyCartBillingActivity.class, intent).setup().get();
        // Waits until the billing info view shows and loading has ended, so the clicks below act
        // on loaded data.
        idleUntil(() -> shown(billing, R.id.billing_info_view) && !loading());
        assertTrue(shown(billing, R.id.billing_layout));
        click(billing, R.id.billing_address_submit);
        click(billing, R.id.homam_address_submit);
        // The flow still reaches personal details when that key is absent.
        assertTrue(shown(billing, R.id.personal_details_layout));
    }

    @Test
    public void newEventAddressIsSavedBeforeTheBillingFormWasEverOpened() throws Exception {
        logInPriya();
        inChennai();
        addToCart("101", "10-04-2030", null);
        MyCartBillingActivity billing = checkout(openCart());
        click(billing, R.id.billing_address_submit);
        // change_homam_address and then add_homam_new_address open the homam form although the
        // billing form was never opened on this screen.
        click(billing, R.id.change_homam_address);
        click(billing, R.id.add_homam_new_address);
        assertTrue(shown(billing, R.id.change_homam_address_layout));

        type(billing, R.id.homam_firstname, "Lakshmi");
        type(billing, R.id.homam_lastname, "Raman");
        type(billing, R.id.homam_address, "7 Temple Road");
        select(billing, R.id.homam_spinner1, "India");
        select(billing, R.id.homam_spinner2, "Tamil Nadu");
        type(billing, R.id.homam_city, "Madurai");
        type(billing, R.id.homam_pincode, "625001");
        type(billing, R.id.homam_phonenumber, "9876512345");
        // Saving returns to the homam card showing the new name.
        click(billing, R.id.homam_address_save_btn);
        assertTrue(shown(billing, R.id.homam_layout));
        assertEquals("Lakshmi Raman", text(billing, R.id.homam_event_address));
    }

    @Test
    public void termsThatFailedToLoadLeaveTheOrderToBePlaced() throws Exception {
        // /agreements answers 500 before the checkout loads its terms.
        server.refuse("/agreements", 500);
        logInPriya();
        inChennai();
        addToCart("101", "10-04-2030", null);
        MyCartBillingActivity billing = checkout(openCart());
        click(billing, R.id.billing_address_submit);
        click(billing, R.id.homam_address_submit);
        click(billing, R.id.personal_save_btn);
        // The place order card still shows, so a failed terms load does not block the order.
        assertTrue(shown(billing, R.id.place_order_layout));
        // Read more still opens the terms layout with no terms loaded.
        click(billing, R.id.terms_conditions_read_more);
        assertTrue(shown(billing, R.id.terms_con_layout));
    }

    @Test
    public void refusedOrderOrPaymentStatusHidesTheLoadingDialog() throws Exception {
        // A PayU flow that ends OK without PayU's answer names no payment id, which the shop refuses.
        MyCartBillingActivity payu = placeOrder("1", "Chennai", "local");
        // An OK result with an empty intent carries no TransactionResponse, so no payment id
        // reaches the shop.
        shadowOf(payu).receiveResult(started(payu, PayUmoneyActivity.class), Activity.RESULT_OK, new Intent());
        // The wait is the check: the failure path must hide the loading dialog before the retry
        // toast is read.
        idleUntil(() -> !loading());
        assertToast("Please Try Again ..");

        // The payment's status refused: the order is placed and paid, its status can't be saved.
        server.refuse("/paymentreturnstatus", 500);
        // This PayPal flow saves its order and is paid, then meets /paymentreturnstatus refused.
        MyCartBillingActivity billing = placeOrder("4", "USA", "online");
        Intent pay = started(billing, PaymentActivity.class);
        shadowOf(billing).receiveResult(pay, Activity.RESULT_OK,
                new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation("PAY-4455")));
        idleUntil(() -> !loading());
        assertToast("Please Try Again ..");

        // The order itself refused.
        server.refuse("/saveorder", 500);
        // With /saveorder refused, no payment screen is expected and the retry toast comes from
        // the order request itself.
        billing = placeOrder("4", "USA", "online");
        idleUntil(() -> !loading());
        assertToast("Please Try Again ..");
    }
}
