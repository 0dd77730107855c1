/*
 * Exercises the customer's special orders in SpecialRequestActivity and one special order's detail
 * in SpecialRequestDetailActivity, with the OrdersTestBase helpers bound to this screen's list and
 * date ids. The tests cover the two rows and their Cancel buttons, cancel and reload, and the
 * priced order's detail with a feedback thread that starts empty. They also cover no Pay for the
 * unpriced order, PayUmoney payment reaching success or failure, HTTP 500 answers from each
 * endpoint, and an order with no status.
 */
package com.beldevik.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.beldevik.R;
import com.beldevik.activity.HomeActivity;
import com.beldevik.activity.SpecialRequestActivity;
import com.beldevik.activity.SpecialRequestDetailActivity;
import com.beldevik.adapter.SpecialRequestAdapter;
import com.beldevik.model.UpcomingEvent;
import com.google.gson.Gson;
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
 * My special orders (SpecialRequestActivity) and their detail (SpecialRequestDetailActivity)
 * against the stub server's seeded special orders of customer 1: one placed (2024-03-12) and one
 * that the shop has processed and priced (2024-03-05).
 */
public class SpecialOrdersTest extends OrdersTestBase {

    /**
     * Rows on this screen hold their date in sp_rqt_order_date, not in the my-orders date view.
     */
    static View orderRow(RecyclerView list, String date) {
        return orderRow(list, R.id.sp_rqt_order_date, date);
    }

    /**
     * Binds the base helper to special_request_recyclerView and this screen's date view, so the
     * detail is reached by tapping the row.
     */
    SpecialRequestDetailActivity openDetail(String date) throws Exception {
        return openDetail(SpecialRequestActivity.class, R.id.special_request_recyclerView, R.id.sp_rqt_order_date,
                date, SpecialRequestDetailActivity.class);
    }

    @Test
    public void listShowsTheSpecialOrdersWithCancel() throws Exception {
        logInPriya();
        SpecialRequestActivity activity = Robolectric.setupActivity(SpecialRequestActivity.class);
        RecyclerView list = loadedList(activity, R.id.special_request_recyclerView);

        assertEquals(2, list.getAdapter().getItemCount());
        View processed = orderRow(list, "2024-03-05");
        assertEquals("Ganapathi Homam", text(processed, R.id.sp_rqt_order_homam_name));
        // The list shows ₹20000.00 without a grouping separator, unlike the my-orders list's
        // ₹21,000.00.
        assertEquals("₹20000.00", text(processed, R.id.price));
        assertEquals("Special Order Processed", text(processed, R.id.sp_rqt_order_status));
        // Both special-order statuses offer Cancel here, as they do in the my-orders list.
        assertTrue(shown(processed, R.id.cancel_my_spl_order));
        assertTrue(shown(orderRow(list, "2024-03-12"), R.id.cancel_my_spl_order));
    }

    @Test
    public void customerWithoutSpecialOrdersSeesTheEmptyPanel() throws Exception {
        logInRavi();
        final SpecialRequestActivity activity = Robolectric.setupActivity(SpecialRequestActivity.class);
        // With no special orders, the wait is for the empty panel to appear rather than for a list
        // adapter.
        idleUntil(() -> shown(activity, R.id.relative_layout_empty_spl_rqt));
        assertFalse(shown(activity, R.id.relative_layout_spl_rqt));
    }

    @Test
    public void cancelReloadsTheListWhereTheCancelledOrderOffersNoCancel() throws Exception {
        logInPriya();
        SpecialRequestActivity activity = Robolectric.setupActivity(SpecialRequestActivity.class);
        // The placed order is the one cancelled; the toast names order #100000005, the same number
        // the my-orders cancel test sees, so both lists show that order.
        orderRow(loadedList(activity, R.id.special_request_recyclerView), "2024-03-12")
                .findViewById(R.id.cancel_my_spl_order).performClick();

        assertToast("Order #100000005 has been cancelled.");
        // Cancelling starts a new SpecialRequestActivity; follow returns it, and its row reads
        // Canceled with no Cancel button.
        SpecialRequestActivity reloaded = follow(activity, SpecialRequestActivity.class);
        View row = orderRow(loadedList(reloaded, R.id.special_request_recyclerView), "2024-03-12");
        assertEquals("Canceled", text(row, R.id.sp_rqt_order_status));
        assertFalse(shown(row, R.id.cancel_my_spl_order));
    }

    @Test
    public void detailShowsTheProcessedOrderAndItsFeedbackThread() throws Exception {
        Activity detail = openDetail("2024-03-05");

        assertEquals("Order #100000002", text(detail, R.id.spl_rqt_order_id));
        assertEquals("Ganapathi Homam", text(detail, R.id.spl_rqt_detail_homam_name));
        assertEquals("Please add Rudra parayanam after the homam.", text(detail, R.id.spl_rqt_note));
        // The special payment shows as ₹2500 with no decimals, while the grand total carries two.
        assertEquals("₹2500", text(detail, R.id.spl_payment));
        // The grand total matches the price shown on this order's list row.
        assertEquals("₹20000.00", text(detail, R.id.grand_total));
        assertEquals("Special Payment Comment: Rudra parayanam by one extra priest.",
                text(detail, R.id.txt_order_spl_pay_comment));
        assertEquals("Priest - 3", text(detail, R.id.spl_no_of_priest));
        assertEquals("Father", text(row(detail.findViewById(R.id.homam_puja_list_recyclerview), 1), R.id.relationship));
        assertTrue(shown(detail, R.id.spl_order_layout));
        assertTrue(shown(detail, R.id.spl_rqt_pay_btn));
        // The feedback layout starts hidden and is checked again as shown after the first message
        // is sent.
        assertFalse(shown(detail, R.id.feedback_layout));

        // Sending from the dialog creates the first thread entry for this order.
        detail.findViewById(R.id.buttonSend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.feedback)).setText("Which priest will come?");
        dialog.findViewById(R.id.submitbtn).performClick();
        assertToast("Your feedback on order #100000002 has been sent.");
        final RecyclerView thread = detail.findViewById(R.id.order_feedback_recyclerView);
        // The test waits for the thread adapter to be set before reading row 0, the message just
        // sent.
        idleUntil(() -> thread.getAdapter() != null);
        assertEquals("Which priest will come?", text(row(thread, 0), R.id.user_feedback));
        assertTrue(shown(detail, R.id.feedback_layout));
    }

    @Test
    public void placedOrderNotYetPricedOffersNoPay() throws Exception {
        Activity detail = openDetail("2024-03-12");
        assertEquals("Special Order Placed", text(detail, R.id.order_status));
        // Pay stays hidden while the status reads Special Order Placed.
        assertFalse(shown(detail, R.id.spl_rqt_pay_btn));
    }

    @Test
    public void processedOrderPaidWithPayUmoneyReachesTheSuccessScreen() throws Exception {
        Activity detail = openDetail("2024-03-05");
        // pay taps spl_rqt_pay_btn and waits for a PayUmoneyActivity start among the intents
        // started for result.
        ShadowActivity.IntentForResult payu = pay(detail, R.id.spl_rqt_pay_btn, PayUmoneyActivity.class);

        // The test's own code makes the payment succeed.
        shadowOf(detail).receiveResult(payu.intent, Activity.RESULT_OK, new Intent().putExtra(
                PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                new TransactionResponse("{\"result\":{\"paymentId\":\"456\"}}")));

        // The success screen's booking JSON names order 100000002 with status Processing.
        String booking = booking(detail);
        assertTrue(booking, booking.contains("\"orderid\":\"100000002\""));
        assertTrue(booking, booking.contains("\"status\":\"Processing\""));
    }

    @Test
    public void processedOrderUnpaidEndsInBookingFailed() throws Exception {
        Activity detail = openDetail("2024-03-05");
        ShadowActivity.IntentForResult payu = pay(detail, R.id.spl_rqt_pay_btn, PayUmoneyActivity.class);

        // The stand-in payment screen runs and answers as it does: unpaid.
        Activity screen = Robolectric.buildActivity(PayUmoneyActivity.class, payu.intent).create().get();
        // The payment screen's own result is passed back unchanged; the detail answers with the
        // Booking Failed toast and a start of HomeActivity.
        shadowOf(detail).receiveResult(payu.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());

        assertToast("Booking Failed");
        started(detail, HomeActivity.class);
    }

    @Test
    public void accountPictureOpensTheAccountScreenUnderItsOwnCode() throws Exception {
        logInPriya();
        assertPictureOpensAccountUnderCode7(Robolectric.setupActivity(SpecialRequestActivity.class));
        assertPictureOpensAccountUnderCode7(openDetail("2024-03-05"));
    }

    @Test
    public void listAnswersServerErrorsWithTryAgain() throws Exception {
        logInPriya();
        // Each refusal is set just before the request it should meet: the cancel tap, then a fresh
        // screen's menu request, then its list request.
        server.refuse("/cancelorder", 500);
        SpecialRequestActivity activity = Robolectric.setupActivity(SpecialRequestActivity.class);
        View row = orderRow(loadedList(activity, R.id.special_request_recyclerView), "2024-03-12");
        // The list's own loading ends first, so the Try Again that follows comes from the cancel
        // tap.
        idleUntil(() -> !loading());
        row.findViewById(R.id.cancel_my_spl_order).performClick();
        assertTryAgain();

        server.refuse("/categorylist", 500);
        Robolectric.setupActivity(SpecialRequestActivity.class);
        assertTryAgain();

        // Refusing /specialrequestorder fails this screen's list load, where the my-orders screen
        // fails on /orderslist instead.
        server.refuse("/specialrequestorder", 500);
        Robolectric.setupActivity(SpecialRequestActivity.class);
        assertTryAgain();
    }

    @Test
    public void detailAndPayAnswerServerErrorsWithTryAgain() throws Exception {
        Activity detail = openDetail("2024-03-05");
        ShadowActivity.IntentForResult payu = pay(detail, R.id.spl_rqt_pay_btn, PayUmoneyActivity.class);
        // A flow that ends OK without PayU's answer names no payment id, which the shop refuses.
        shadowOf(detail).receiveResult(payu.intent, Activity.RESULT_OK, new Intent());
        assertTryAgain();

        // PayU now answers with a payment id, but the payment-status endpoint fails.
        server.refuse("/paymentreturnstatus", 500);
        payu = pay(detail, R.id.spl_rqt_pay_btn, PayUmoneyActivity.class);
        shadowOf(detail).receiveResult(payu.intent, Activity.RESULT_OK, new Intent().putExtra(
                PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                new TransactionResponse("{\"result\":{\"paymentId\":\"456\"}}")));
        assertTryAgain();

        // The Pay tap requests /specialpay itself, so the refusal is met on the tap.
        server.refuse("/specialpay", 500);
        detail.findViewById(R.id.spl_rqt_pay_btn).performClick();
        assertTryAgain();

        // The detail's /vieworder request is refused; a fresh list is opened and its row tapped to
        // start the detail.
        server.refuse("/vieworder", 500);
        Activity orders = Robolectric.setupActivity(SpecialRequestActivity.class);
        View row = orderRow(loadedList(orders, R.id.special_request_recyclerView), "2024-03-05");
        // Waiting for the list to settle before the tap means the error checked next comes from
        // the detail.
        idleUntil(() -> !loading());
        row.performClick();
        // The detail is reached with follow directly rather than openDetail, whose wait needs the
        // subtotal to be filled.
        follow(orders, SpecialRequestDetailActivity.class);
        assertTryAgain();
    }

    @Test
    public void orderWithoutStatusShowsWithoutCancelAndOpensItsDetailWithoutPay() throws Exception {
        logInPriya();
        // The JSON has no status field, and this model's id field is entity_id where
        // CompletedEvent used order_id.
        String order = "{\"entity_id\":\"100000002\",\"name\":\"Ganapathi Homam\",\"date\":\"2024-03-05\","
                + "\"city\":\"local\",\"order_total\":\"15000\"}";
        Activity orders = Robolectric.setupActivity(SpecialRequestActivity.class);
        RecyclerView list = loadedList(orders, R.id.special_request_recyclerView);
        // The list's adapter is replaced by one holding only this order, so row 0 is that order.
        list.setAdapter(new SpecialRequestAdapter(
                Collections.singletonList(new Gson().fromJson(order, UpcomingEvent.class)), orders));
        assertFalse(shown(row(list, 0), R.id.cancel_my_spl_order));

        // The same JSON goes straight to the detail under the SpecialRequest extra.
        final Activity detail = Robolectric.buildActivity(SpecialRequestDetailActivity.class,
                new Intent(app, SpecialRequestDetailActivity.class).putExtra("SpecialRequest", order)).setup().get();
        idleUntil(() -> !text(detail, R.id.sub_total).isEmpty());
        // Without a status, the detail offers no Pay even though an order total is present.
        assertFalse(shown(detail, R.id.spl_rqt_pay_btn));
    }
}
