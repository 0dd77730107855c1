/*
 * Exercises the customer's order list in CompletedEventActivity and one order's detail in
 * CompletedEventDetailActivity against seeded orders, each found in the list by the text of its
 * date field. The two helpers bind OrdersTestBase's orderRow and openDetail to this screen's list
 * and date ids; openDetail logs customer 1 in and waits until the detail's subtotal is filled. The
 * tests cover row values and which statuses offer Cancel, cancel and reload, the detail of a homam
 * and of a ceremony, the feedback thread, and payment through PayUmoney or PayPal ending at
 * OrderSuccessActivity or in failure. They also cover HTTP 500 answers from each endpoint and an
 * order with no status.
 */
package com.beldevik.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.beldevik.R;
import com.beldevik.activity.CompletedEventActivity;
import com.beldevik.activity.CompletedEventDetailActivity;
import com.beldevik.activity.HomeActivity;
import com.beldevik.adapter.CompletedEventAdapter;
import com.beldevik.model.CompletedEvent;
import com.google.gson.Gson;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders (CompletedEventActivity) and the order detail (CompletedEventDetailActivity) against
 * the stub server's seeded orders of customer 1, found in the list by their order date.
 */
public class MyOrdersTest extends OrdersTestBase {

    /** The row of the order placed on that date. */
    static View orderRow(RecyclerView list, String date) {
        // Matches the whole date text, so the first row with that exact date wins, and a date on
        // no row fails with an AssertionError.
        return orderRow(list, R.id.my_order_date, date);
    }

    /** Opens the detail of the order placed on that date from the list, as a tap does. */
    CompletedEventDetailActivity openDetail(String date) throws Exception {
        // Because the base helper logs customer 1 in itself, tests that call this need no
        // logInPriya of their own.
        return openDetail(CompletedEventActivity.class, R.id.completed_event_recyclerview, R.id.my_order_date, date,
                CompletedEventDetailActivity.class);
    }

    @Test
    public void listShowsTheOrdersWithCancelOnlyWhereAllowed() throws Exception {
        logInPriya();
        CompletedEventActivity activity = Robolectric.setupActivity(CompletedEventActivity.class);
        // loadedList waits for the list to fill before any row is read.
        RecyclerView list = loadedList(activity, R.id.completed_event_recyclerview);

        assertEquals(6, list.getAdapter().getItemCount());
        View quote = orderRow(list, "2024-03-01");
        assertEquals("Maha Mrityunjaya Homam", text(quote, R.id.my_order_name));
        // The list writes the amount with a thousands separator, while the detail of the same
        // order shows ₹21000.00 without one.
        assertEquals("₹21,000.00", text(quote, R.id.my_order_amount));
        assertEquals("Quote Processed", text(quote, R.id.order_status));
        // The order that is later paid through PayPal shows its amount in dollars here.
        assertEquals("$411.00", text(orderRow(list, "2024-03-08"), R.id.my_order_amount));
        assertTrue(shown(orderRow(list, "2024-03-05"), R.id.cancel_my_order));   // Special Order Processed
        assertTrue(shown(orderRow(list, "2024-03-12"), R.id.cancel_my_order));   // Special Order Placed
        // The Quote Processed row offers no Cancel, unlike the two special-order statuses above.
        assertFalse(shown(quote, R.id.cancel_my_order));
        assertFalse(shown(orderRow(list, "2024-02-10"), R.id.cancel_my_order));  // Priest Assigned
        // With orders present, the list panel shows and the empty panel stays hidden; the next
        // test checks the reverse.
        assertTrue(shown(activity, R.id.relative_layout_my_order));
        assertFalse(shown(activity, R.id.relative_layout_empty_my_order));
    }

    @Test
    public void customerWithoutOrdersSeesTheEmptyPanel() throws Exception {
        logInRavi();
        final CompletedEventActivity activity = Robolectric.setupActivity(CompletedEventActivity.class);
        // There is no list to wait on, so the wait is for the empty panel itself to appear.
        idleUntil(() -> shown(activity, R.id.relative_layout_empty_my_order));
        assertFalse(shown(activity, R.id.relative_layout_my_order));
    }

    @Test
    public void cancelShowsTheServerMessageAndReloadsTheList() throws Exception {
        logInPriya();
        CompletedEventActivity activity = Robolectric.setupActivity(CompletedEventActivity.class);
        // The row looked up here is the placed special order, one of the rows that offers Cancel.
        orderRow(loadedList(activity, R.id.completed_event_recyclerview), "2024-03-12")
                .findViewById(R.id.cancel_my_order).performClick();

        // The toast repeats the server's answer, which names the cancelled order's number.
        assertToast("Order #100000005 has been cancelled.");
        // After cancelling, the screen starts a new CompletedEventActivity; follow returns that
        // new instance, whose list is loaded afresh.
        CompletedEventActivity reloaded = follow(activity, CompletedEventActivity.class);
        View row = orderRow(loadedList(reloaded, R.id.completed_event_recyclerview), "2024-03-12");
        // The reloaded row reads Canceled and no longer offers Cancel, so the stub server keeps
        // the cancel between requests.
        assertEquals("Canceled", text(row, R.id.order_status));
        assertFalse(shown(row, R.id.cancel_my_order));
    }

    @Test
    public void detailShowsTheOrder() throws Exception {
        Activity detail = openDetail("2024-03-01");

        // Order #100000001 is the Quote Processed order that the pay tests also use.
        assertEquals("Order #100000001", text(detail, R.id.cmp_event_order_id));
        assertEquals("Maha Mrityunjaya Homam", text(detail, R.id.cmp_event_detail_homam_name));
        // Subtotal equals the grand total here, so nothing is added on top of the quote.
        assertEquals("₹21000.00", text(detail, R.id.sub_total));
        assertEquals("₹21000.00", text(detail, R.id.grand_total));
        // This date differs from the one the list row shows for the same order, so the detail's
        // date field is not the placement date.
        assertEquals("2030-04-10", text(detail, R.id.cmp_event_order_date));
        assertEquals("Priya Raman", text(detail, R.id.billing_address));
        assertEquals("T 9876543210", text(detail, R.id.billing_address3));
        assertEquals("Bangalore", text(detail, R.id.homam_addrress1));
        assertEquals("Taurus-Vrishabha", text(detail, R.id.zodiacsign));
        assertEquals("Rohini", text(detail, R.id.starsign));
        assertTrue(shown(detail, R.id.marriagedate_layout));
        // Row 0 of the people list is the customer, whose nakshatra matches the star sign shown
        // above.
        View self = row(detail.findViewById(R.id.homam_puja_list_recyclerview), 0);
        assertEquals("Self", text(self, R.id.relationship));
        assertEquals("Rohini", text(self, R.id.nakshatra));
        assertTrue(text(row(detail.findViewById(R.id.comment_recyclerview), 0), R.id.order_comment)
                .startsWith("Quote prepared"));
        // A homam order hides the ceremonies block and offers Pay; the ceremony test shows the
        // reverse.
        assertFalse(shown(detail, R.id.ceremonies_layout));
        assertTrue(shown(detail, R.id.my_order_pay_btn));
    }

    @Test
    public void detailOfACeremonyListsItsPeopleAndOffersNoPay() throws Exception {
        // The ceremony order's detail shows the ceremonies block in place of the homam people
        // list.
        Activity detail = openDetail("2024-03-15");

        assertTrue(shown(detail, R.id.ceremonies_layout));
        assertEquals("Late Subramanian Iyer (grandfather)", text(detail, R.id.ceremonies_for_whom));
        RecyclerView people = detail.findViewById(R.id.ceremonies_recyclerview);
        assertEquals(2, people.getAdapter().getItemCount());
        assertEquals("Granddaughter", text(row(people, 1), R.id.relationship));
        assertFalse(shown(detail, R.id.homam_puja_layout));
        // Unlike the quote, the ceremony order offers no Pay.
        assertFalse(shown(detail, R.id.my_order_pay_btn));
    }

    @Test
    public void feedbackRefusesEmptyTextThenSendsAndReloadsTheThread() throws Exception {
        Activity detail = openDetail("2024-03-01");
        final RecyclerView thread = detail.findViewById(R.id.order_feedback_recyclerView);
        // The test waits for the thread's adapter to be set before counting, since a filled
        // subtotal does not show that the thread has loaded.
        idleUntil(() -> thread.getAdapter() != null);
        assertEquals(2, thread.getAdapter().getItemCount());

        detail.findViewById(R.id.buttonSend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with the field still empty is refused with a toast, and the dialog stays
        // open.
        dialog.findViewById(R.id.submitbtn).performClick();
        assertToast("Please add your feedback");
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.feedback)).setText("Please bring the samagri.");
        // With text entered, submit closes the dialog, the server's message is toasted and the
        // thread reloads with the new entry last.
        dialog.findViewById(R.id.submitbtn).performClick();
        assertFalse(dialog.isShowing());
        assertToast("Your feedback on order #100000001 has been sent.");
        // The reload arrives later, so the count is polled until the third entry is there.
        idleUntil(() -> thread.getAdapter().getItemCount() == 3);
        assertEquals("Please bring the samagri.", text(row(thread, 2), R.id.user_feedback));
    }

    @Test
    public void localQuotePaidWithPayUmoneyReachesTheSuccessScreen() throws Exception {
        Activity detail = openDetail("2024-03-01");
        // pay drains every started-for-result intent and keeps the last one aimed at
        // PayUmoneyActivity, so starts of other screens are skipped.
        ShadowActivity.IntentForResult payu = pay(detail, R.id.my_order_pay_btn, PayUmoneyActivity.class);

        // The test's own code makes the payment succeed.
        shadowOf(detail).receiveResult(payu.intent, Activity.RESULT_OK, new Intent().putExtra(
                PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                new TransactionResponse("{\"result\":{\"paymentId\":\"123\"}}")));

        // booking reads the BookingStatus extra that OrderSuccessActivity was started with; it is
        // JSON text, checked by substring for the order id and the Processing status.
        String booking = booking(detail);
        assertTrue(booking, booking.contains("\"orderid\":\"100000001\""));
        assertTrue(booking, booking.contains("\"status\":\"Processing\""));
    }

    @Test
    public void internationalQuoteInDollarsPaidWithPayPalReachesTheSuccessScreen() throws Exception {
        Activity detail = openDetail("2024-03-08");
        // This order's detail shows its total in dollars and its type as Live Stream, and Pay
        // leads to PayPal's PaymentActivity instead of PayUmoney.
        assertEquals("$411.00", text(detail, R.id.grand_total));
        assertEquals("Live Stream", text(detail, R.id.cmp_int_natl_type));
        ShadowActivity.IntentForResult paypal = pay(detail, R.id.my_order_pay_btn, PaymentActivity.class);

        // A PaymentConfirmation with id PAY-1 is handed back as an OK result, which leads to the
        // same success screen, this time for order 100000004.
        shadowOf(detail).receiveResult(paypal.intent, Activity.RESULT_OK, new Intent().putExtra(
                PaymentActivity.EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation("PAY-1")));

        String booking = booking(detail);
        assertTrue(booking, booking.contains("\"orderid\":\"100000004\""));
        assertTrue(booking, booking.contains("\"status\":\"Processing\""));
    }

    @Test
    public void unpaidPaymentEndsInBookingFailed() throws Exception {
        Activity detail = openDetail("2024-03-01");
        ShadowActivity.IntentForResult payu = pay(detail, R.id.my_order_pay_btn, PayUmoneyActivity.class);

        // The stand-in payment screen runs and answers as it does: unpaid.
        Activity screen = Robolectric.buildActivity(PayUmoneyActivity.class, payu.intent).create().get();
        // The payment screen's own result code and intent are passed back unchanged, so the detail
        // sees exactly what that screen set.
        shadowOf(detail).receiveResult(payu.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());

        assertToast("Booking Failed");
        // After the failure toast, the detail goes on to start HomeActivity.
        started(detail, HomeActivity.class);
    }

    @Test
    public void accountPictureOpensTheAccountScreenUnderItsOwnCode() throws Exception {
        logInPriya();
        assertPictureOpensAccountUnderCode7(Robolectric.setupActivity(CompletedEventActivity.class));
        // The account picture is checked on both the list and the detail of the quote order.
        assertPictureOpensAccountUnderCode7(openDetail("2024-03-01"));
    }

    @Test
    public void listAnswersServerErrorsWithTryAgain() throws Exception {
        logInPriya();
        // Each refusal is set just before the request it should meet: first the cancel tap, then a
        // fresh screen's menu request, then its orders list request.
        server.refuse("/cancelorder", 500);
        CompletedEventActivity activity = Robolectric.setupActivity(CompletedEventActivity.class);
        View row = orderRow(loadedList(activity, R.id.completed_event_recyclerview), "2024-03-12");
        // Waiting for the list's loading dialog to close first keeps the list load apart from the
        // cancel request under test.
        idleUntil(() -> !loading());
        row.findViewById(R.id.cancel_my_order).performClick();
        assertTryAgain();

        // With the menu endpoint refused, a freshly built list screen answers with Try Again.
        server.refuse("/categorylist", 500);
        Robolectric.setupActivity(CompletedEventActivity.class);
        assertTryAgain();

        // The same holds when the orders list endpoint itself is refused.
        server.refuse("/orderslist", 500);
        Robolectric.setupActivity(CompletedEventActivity.class);
        assertTryAgain();
    }

    @Test
    public void payAnswersServerErrorsWithTryAgain() throws Exception {
        Activity detail = openDetail("2024-03-01");
        ShadowActivity.IntentForResult payu = pay(detail, R.id.my_order_pay_btn, PayUmoneyActivity.class);
        // A flow that ends OK without PayU's answer names no payment id, which the shop refuses.
        shadowOf(detail).receiveResult(payu.intent, Activity.RESULT_OK, new Intent());
        assertTryAgain();

        // This time PayU answers with a payment id, but the shop's payment-status endpoint fails.
        server.refuse("/paymentreturnstatus", 500);
        payu = pay(detail, R.id.my_order_pay_btn, PayUmoneyActivity.class);
        shadowOf(detail).receiveResult(payu.intent, Activity.RESULT_OK, new Intent().putExtra(
                PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                new TransactionResponse("{\"result\":{\"paymentId\":\"123\"}}")));
        assertTryAgain();

        // The Pay tap itself requests /specialpay, so refusing it is met on the tap, with no
        // payment result involved.
        server.refuse("/specialpay", 500);
        detail.findViewById(R.id.my_order_pay_btn).performClick();
        assertTryAgain();
    }

    @Test
    public void orderWithoutStatusShowsWithoutCancelAndOpensItsDetail() throws Exception {
        logInPriya();
        CompletedEventActivity activity = Robolectric.setupActivity(CompletedEventActivity.class);
        RecyclerView list = loadedList(activity, R.id.completed_event_recyclerview);
        // The JSON omits a status field, so Gson leaves it at its default and the order has no
        // status.
        String order = "{\"order_id\":\"100000001\",\"product_name\":\"Maha Mrityunjaya Homam\","
                + "\"date\":\"2024-03-01\",\"city\":\"local\",\"order_total\":\"21000\"}";
        // Replacing the adapter leaves this single order as row 0.
        list.setAdapter(new CompletedEventAdapter(
                Collections.singletonList(new Gson().fromJson(order, CompletedEvent.class)), activity));
        // Without a status, the row offers no Cancel.
        assertFalse(shown(row(list, 0), R.id.cancel_my_order));

        // The detail is opened directly with the same JSON under the CompletedEvent extra.
        final Activity detail = Robolectric.buildActivity(CompletedEventDetailActivity.class,
                new Intent(app, CompletedEventDetailActivity.class).putExtra("CompletedEvent", order)).setup().get();
        // A filled subtotal shows the detail has rendered; without a status it offers no Pay.
        idleUntil(() -> !text(detail, R.id.sub_total).isEmpty());
        assertFalse(shown(detail, R.id.my_order_pay_btn));
    }
}
