/*
 * Shows one special-request order and lets the customer leave feedback and pay for it. onCreate
 * binds the views and parses the order summary passed as JSON in the launching intent. It then
 * fetches the full order, loads its feedback list and wires the pay and send buttons. Paying first
 * fetches a Payment record, then routes a "local" order to the PayUmoney flow and an
 * "international" one to PayPal. Both flows return through onActivityResult, which stores
 * paymentId and paymentOrderStatus and, on success, reports them to the server before opening the
 * order-success screen.
 */
package com.beldevik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.adapter.CeremoniesAdapter;
import com.beldevik.adapter.CommentsAdapter;
import com.beldevik.adapter.HomamPujaUserListAdapter;
import com.beldevik.adapter.OrderFeedbackAdapter;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.FeedbackService;
import com.beldevik.api.service.MyOrderService;
import com.beldevik.api.service.PlaceOrderService;
import com.beldevik.model.BookingStatus;
import com.beldevik.model.CeremonyDetails;
import com.beldevik.model.ForgotPassword;
import com.beldevik.model.HomamPujaBene;
import com.beldevik.model.OrderFeedback;
import com.beldevik.model.OrderPersonalDetails;
import com.beldevik.model.Payment;
import com.beldevik.model.PaymentResponce;
import com.beldevik.model.PaymentStatus;
import com.beldevik.model.UpcomingEvent;
import com.beldevik.model.UserID;
import com.beldevik.model.ViewOrder;
import com.beldevik.util.PayuPaymentUtil;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The order summary, the fetched payment record and the payment result are kept in fields because
 * the payment SDKs return through onActivityResult, not to the method that launched them.
 */
public class SpecialRequestDetailActivity extends AppCompatActivity {
    private FloatingActionButton mFabSend;
    /**
     * Raw JSON of the order summary taken from the launching intent; intentRequest parses it into
     * upcomingEventObj.
     */
    String mSpecialRequestDetail = null;
    private TextView mOrderId, mName, mSubTotal, mDiscount, mGrandTotal, mPayment, mBillingAddress,
            mBillingAddress1, mBillingAddress2, mBillingAddress3,
            mHomamAddress1, mHomamAddress2, mHomamAddress3, mHomamAddress, mCmpEventSplRqt,
            mCmpEventSplRqtNote, mOrderedDate, mSku, mOrderStatus, mInternationalType, mSkypeId,
            mPersonalStar, mPersonalName, mPersonalDob, mPersonalBirthPlace,
            mPersonalZodiac, mPersonalGender, mPersonalMarital, mPersonalMarriageDate, mDate, mSplPayment, mTxtSplPay, mTxtSplPayComment;
    private LinearLayout mDiscountLayout, mSplPaymentLayout, mBookingDateLayout, mCeremoniesLayout, mSplRqtLayout, mSplRqtNoteLayout, mMarriageDateLayout, mHomamPujaLayout,
            mNoOfPriestLayout, mInternationalLayout, mSkypeLayout, mOrderDetailLayout, mHomamAddressLayout;
    private TextView mCeremoniesForWhom, mHusWifeNot, mNoOfPriest;
    /**
     * Reused for the login and account screens opened from the toolbar image and from
     * onActivityResult.
     */
    Intent intent;
    /**
     * Feedback box of the most recently built dialog; sendFeedback reads its text when the call is
     * built.
     */
    private EditText editText;

    private RelativeLayout mFeedbackTextLayout;
    private RecyclerView mRecyclerView, mCommentsRecyclerview, mUsersRecyclerview, mCeremoniesRecyclerview;

    /**
     * Replaced as a whole by each successful getFeedback response, and becomes null when the
     * response carries no list.
     */
    List<OrderFeedback> mOrderFeedbackList = new ArrayList<>();
    /**
     * Order summary parsed from the intent. Later steps read its entity id, city and date, and its
     * city chooses both the currency shown and the payment provider.
     */
    UpcomingEvent upcomingEventObj;

    private LinearLayout mOrderLayout;
    private Button splRqtPayBtn;
    /**
     * Payment record fetched when the pay button is pressed; it supplies the amount, transaction
     * id and customer fields sent to PayUmoney.
     */
    Payment paymentObj;
    /**
     * paymentId and paymentOrderStatus are filled in by onActivityResult and sent by
     * returnPaymentStatus. orderId is set once from the intent summary and used by the feedback
     * and payment-status calls.
     */
    String paymentId = null, paymentOrderStatus = null, orderId = null;
    private ImageView customerImage;
    /**
     * Parsed PayUmoney response, kept in a field so its payment id can be read once the flow
     * returns.
     */
    private PaymentResponce paymentResponce;
    /**
     * Formats the totals with exactly two decimals; for example "1500" parses to 1500.0 and shows
     * as 1500.00, and 99.5 shows as 99.50.
     */
    DecimalFormat df = new DecimalFormat("0.00");


    //payment
    String paymentAmount = null;
    /**
     * Marks a PayPal result in onActivityResult, apart from the codes 6 and 7 used for the login
     * and account screens.
     */
    public static final int PAYPAL_REQUEST_CODE = 123;

    // Paypal configuration objects
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION)
            .clientId("YOUR_PAYPAL_CLIENT_ID");


    /**
     * The order of these calls matters. Views must be bound before intentRequest writes the order
     * number and pay button, and intentRequest must run before apiRequest, splRqtBtnListener and
     * feedbackListener because they read upcomingEventObj and orderId.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_request_detail);
        initializeView();
        toolbarSetup();
        recyclerViewSetup();
        intentRequest();
        apiRequest();
        splRqtBtnListener();
        feedbackListener();
    }


    /**
     * Binds every view field to the layout; each later setup step writes into these fields, so
     * this runs first.
     */
    private void initializeView() {
        mOrderId = (TextView) findViewById(R.id.spl_rqt_order_id);
        mName = (TextView) findViewById(R.id.spl_rqt_detail_homam_name);
        mSubTotal = (TextView) findViewById(R.id.sub_total);
        mDiscount = (TextView) findViewById(R.id.discount_amount);
        mGrandTotal = (TextView) findViewById(R.id.grand_total);
        mPayment = (TextView) findViewById(R.id.payment);
        mBillingAddress = (TextView) findViewById(R.id.billing_address);
        mHomamAddress = (TextView) findViewById(R.id.homam_addrress);
        mBillingAddress1 = (TextView) findViewById(R.id.billing_address1);
        mHomamAddress1 = (TextView) findViewById(R.id.homam_addrress1);
        mBillingAddress2 = (TextView) findViewById(R.id.billing_address2);
        mHomamAddress2 = (TextView) findViewById(R.id.homam_addrress2);
        mBillingAddress3 = (TextView) findViewById(R.id.billing_address3);
        mHomamAddress3 = (TextView) findViewById(R.id.homam_addrress3);
        mDate = (TextView) findViewById(R.id.spl_rqt_order_date);
        mCmpEventSplRqt = (TextView) findViewById(R.id.spl_rqt);
        mCmpEventSplRqtNote = (TextView) findViewById(R.id.spl_rqt_note);
        splRqtPayBtn = (Button) findViewById(R.id.spl_rqt_pay_btn);
        mDiscountLayout = (LinearLayout) findViewById(R.id.discount_layout);
        mMarriageDateLayout = (LinearLayout) findViewById(R.id.marriagedate_layout);
        mHomamPujaLayout = (LinearLayout) findViewById(R.id.homam_puja_layout);
        mOrderedDate = (TextView) findViewById(R.id.order_date);
        mSku = (TextView) findViewById(R.id.sku);
        mOrderStatus = (TextView) findViewById(R.id.order_status);
        mInternationalType = (TextView) findViewById(R.id.spl_int_natl_type);
        mSkypeId = (TextView) findViewById(R.id.spl_skypeid);
        mPersonalStar = (TextView) findViewById(R.id.starsign);
        mPersonalName = (TextView) findViewById(R.id.name);
        mPersonalDob = (TextView) findViewById(R.id.dob);
        mPersonalBirthPlace = (TextView) findViewById(R.id.birth_place);
        mPersonalZodiac = (TextView) findViewById(R.id.zodiacsign);
        mPersonalGender = (TextView) findViewById(R.id.gender);
        mPersonalMarital = (TextView) findViewById(R.id.marital);
        mPersonalMarriageDate = (TextView) findViewById(R.id.marriage_date);
        mCeremoniesLayout = (LinearLayout) findViewById(R.id.ceremonies_layout);
        mOrderLayout = (LinearLayout) findViewById(R.id.spl_order_layout);
        mCeremoniesForWhom = (TextView) findViewById(R.id.ceremonies_for_whom);
        mHusWifeNot = (TextView) findViewById(R.id.hus_wife);
        mNoOfPriest = (TextView) findViewById(R.id.spl_no_of_priest);
        mSplPaymentLayout = (LinearLayout) findViewById(R.id.spl_payment_layout);
        mSplPayment = (TextView) findViewById(R.id.spl_payment);
        mFeedbackTextLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
        mFabSend = (FloatingActionButton) findViewById(R.id.buttonSend);
        mBookingDateLayout = (LinearLayout) findViewById(R.id.spl_booking_date_layout);
        mSplRqtLayout = (LinearLayout) findViewById(R.id.spl_comp_spl_rqt_layout);
        mSplRqtNoteLayout = (LinearLayout) findViewById(R.id.spl_com_spl_rqt_note_layout);
        mNoOfPriestLayout = (LinearLayout) findViewById(R.id.spl_no_of_priest_layout);
        mInternationalLayout = (LinearLayout) findViewById(R.id.spl_international_layout);
        mSkypeLayout = (LinearLayout) findViewById(R.id.spl_skype_layout);
        mOrderDetailLayout = (LinearLayout) findViewById(R.id.spl_order_layout1);
        mTxtSplPay = (TextView) findViewById(R.id.txt_order_spl_pay);
        mTxtSplPayComment = (TextView) findViewById(R.id.txt_order_spl_pay_comment);
        mHomamAddressLayout = (LinearLayout) findViewById(R.id.homam_address_layout);
    }


    /**
     * Installs the toolbar with an Up button and makes the customer image a shortcut to login or
     * to account details.
     */
    private void toolbarSetup() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.spl_rqt_detail_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // Enable the Up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Order Details");
        }

        if (toolbar != null) {
            // The customer image sits inside the toolbar, so it is looked up there rather than on
            // the whole layout.
            customerImage = (ImageView) toolbar.findViewById(R.id.toolbar_customer_logo);
            // Without a stored image URL the layout's own drawable stays. With one, Picasso shows
            // the app-customer placeholder while loading and the same drawable on error.
            if(PriestSharedPreference.getInstance().getLoggedInUserImage()!=null){
                Picasso.with(this)
                        .load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.ic_app_customer)
                        .error(R.drawable.ic_app_customer)
                        .into(customerImage);
            }

            // Add toolbar click listener
            customerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user goes to login under code 6, which on success chains to the
                    // account screen in onActivityResult. A logged-in user goes straight to
                    // account details under code 7.
                    if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                        intent = new Intent(SpecialRequestDetailActivity.this, LoginActivity.class);
                        startActivityForResult(intent,6);
                    } else {
                        intent = new Intent(SpecialRequestDetailActivity.this, AccountInformationActivity.class);
                        startActivityForResult(intent,7);
                    }
                }
            });
        }
    }


    /**
     * Sets up four vertical lists: feedback, beneficiaries, ceremonies and comments. Nested
     * scrolling is turned off on each so they move with the surrounding page instead of scrolling
     * on their own.
     */
    private void recyclerViewSetup() {
        mRecyclerView = (RecyclerView) findViewById(R.id.order_feedback_recyclerView);
        // Fixed size tells RecyclerView that item changes do not alter the list's own size, so it
        // can skip a relayout.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        mUsersRecyclerview = (RecyclerView) findViewById(R.id.homam_puja_list_recyclerview);
        mUsersRecyclerview.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        mUsersRecyclerview.setLayoutManager(linearLayoutManager1);
        mUsersRecyclerview.setNestedScrollingEnabled(false);

        mCeremoniesRecyclerview = (RecyclerView) findViewById(R.id.ceremonies_recyclerview);
        mCeremoniesRecyclerview.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        mCeremoniesRecyclerview.setLayoutManager(linearLayoutManager2);
        mCeremoniesRecyclerview.setNestedScrollingEnabled(false);

        mCommentsRecyclerview = (RecyclerView) findViewById(R.id.spl_comment_recyclerview);
        mCommentsRecyclerview.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        mCommentsRecyclerview.setLayoutManager(linearLayoutManager3);
        mCommentsRecyclerview.setNestedScrollingEnabled(false);
    }

    private void intentRequest() {

        // The launching intent must carry a "SpecialRequest" string holding JSON that matches
        // UpcomingEvent.
        mSpecialRequestDetail = getIntent().getExtras().getString("SpecialRequest");

        Gson gson = new Gson();
        upcomingEventObj = gson.fromJson(mSpecialRequestDetail, UpcomingEvent.class);
        orderId = upcomingEventObj.getEntity_id();
        mOrderId.setText("Order #" + upcomingEventObj.getEntity_id());
        // The pay button is shown only when the status equals "Special Order Processed" exactly;
        // any other status leaves the visibility set by the layout.
        if ("Special Order Processed".equals(upcomingEventObj.getStatus())) {
            splRqtPayBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the full order by entity id and fills the page. A progress dialog covers the screen
     * until a response or a failure arrives.
     */
    private void apiRequest() {

        PriestProgress.getInstance().show(SpecialRequestDetailActivity.this, "Loading");
        try {

            PriestRestAdapter.basicService(MyOrderService.class,this)
                    .getViewOrder("test123",upcomingEventObj.getEntity_id())
                    .enqueue(new Callback<ViewOrder>() {
                        @Override
                        public void onResponse(Call<ViewOrder> call, Response<ViewOrder> response) {

                            // A successful response without an entity leaves the fields as they
                            // are but still hides the progress.
                            if (response.isSuccessful()) {
                                if (response.body().getEntity() != null) {
                                    ViewOrder viewOrder = response.body();

                                    setOrderValues(viewOrder);
                                }
                                PriestProgress.getInstance().hide(SpecialRequestDetailActivity.this);
                            } else {
                                PriestProgress.getInstance().hide(SpecialRequestDetailActivity.this);
                                Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ViewOrder> call, Throwable t) {
                            System.out.println("=======failure======" + t.getMessage());
                            PriestProgress.getInstance().hide(SpecialRequestDetailActivity.this);
                            Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every section from the fetched order. Optional sections are made visible only when
     * their data is non-null, so a missing field leaves its section out rather than showing it
     * empty.
     */
    private void setOrderValues(ViewOrder order) {

        mName.setText(order.getEntity().getName());
        // A city of "local" uses the indian_currency string and any other value uses
        // dollar_currency. Totals are parsed as doubles and formatted with two decimals, so a
        // subtotal of "2500" shows as the chosen symbol followed by 2500.00.
        if (upcomingEventObj.getCity().equals("local")) {
            mSubTotal.setText(getString(R.string.indian_currency) + df.format(Double.parseDouble(order.getEntity().getSubtotal())));
            mGrandTotal.setText(getString(R.string.indian_currency) + df.format(Double.parseDouble(order.getEntity().getGrandtotal())));
        }else {
            mSubTotal.setText(getString(R.string.dollar_currency) + df.format(Double.parseDouble(order.getEntity().getSubtotal())));
            mGrandTotal.setText(getString(R.string.dollar_currency) + df.format(Double.parseDouble(order.getEntity().getGrandtotal())));
        }
        mPayment.setText(order.getEntity().getPayment());
        // The billing address is read without a null check, unlike the homam address below.
        mBillingAddress.setText(order.getEntity().getBillingaddress().getFirstname() + " " + order.getEntity().getBillingaddress().getLastname());

        mBillingAddress1.setText(order.getEntity().getBillingaddress().getCity());
        mBillingAddress2.setText(order.getEntity().getBillingaddress().getPostcode());
        mBillingAddress3.setText("T " +order.getEntity().getBillingaddress().getTelephone());

        // A missing homam address hides its whole block.
        if(order.getEntity().getHomamaddress()==null){
            mHomamAddressLayout.setVisibility(View.GONE);
        }
        else {
            mHomamAddress.setText(order.getEntity().getHomamaddress().getFirstname() + " " + order.getEntity().getHomamaddress().getLastname());

            mHomamAddress1.setText(order.getEntity().getHomamaddress().getCity());
            mHomamAddress2.setText(order.getEntity().getHomamaddress().getPostcode());
            mHomamAddress3.setText("T " +order.getEntity().getHomamaddress().getTelephone());

        }

        // The booking date row appears only when a preferred date exists.
        if (order.getEntity().getPreferredDate() != null) {
            mBookingDateLayout.setVisibility(View.VISIBLE);
            mDate.setText(order.getEntity().getPreferredDate());
        }

        // The ordered date comes from the intent summary, not from the fetched order.
        mOrderedDate.setText(upcomingEventObj.getDate());
        mSku.setText(order.getEntity().getSku());
        mOrderStatus.setText(order.getEntity().getStatus());

        // The custom payment, like the discount below, is shown as the server sent it, without the
        // two-decimal formatting used for the totals.
        if (order.getEntity().getCustom_payment() != null) {
            mSplPaymentLayout.setVisibility(View.VISIBLE);
            if (upcomingEventObj.getCity().equals("local")) {
                mSplPayment.setText(getString(R.string.indian_currency) + order.getEntity().getCustom_payment());
            }else {
                mSplPayment.setText(getString(R.string.dollar_currency) + order.getEntity().getCustom_payment());
            }

        }

        if (order.getEntity().getDiscount() != null) {

            mDiscountLayout.setVisibility(View.VISIBLE);
            if (upcomingEventObj.getCity().equals("local")) {
                mDiscount.setText(getString(R.string.indian_currency) + order.getEntity().getDiscount());
            }else {
                mDiscount.setText(getString(R.string.dollar_currency) + order.getEntity().getDiscount());
            }
        }

        // Both special-request rows are shown whenever request text exists, even if the note is
        // null.
        if (order.getEntity().getAnyspecialrequests() != null) {
            mSplRqtLayout.setVisibility(View.VISIBLE);
            mSplRqtNoteLayout.setVisibility(View.VISIBLE);
            mCmpEventSplRqt.setText(order.getEntity().getAnyspecialrequests());
            mCmpEventSplRqtNote.setText(order.getEntity().getSpecialRequestNote());

        }

        // Beneficiaries, when present, reveal their section and go to the user list adapter.
        if (order.getEntity().getHomambenefecieries() != null) {

            mHomamPujaLayout.setVisibility(View.VISIBLE);

            setUserListAdapter(order.getEntity().getHomambenefecieries());
        }

        // Names and relationships arrive as two parallel arrays, and the loop runs over the names.
        // Each name is paired with the relationship at the same index, so names[0] goes with
        // relationships[0].
        if (order.getEntity().getCeremonies() != null) {

            mCeremoniesLayout.setVisibility(View.VISIBLE);
            mCeremoniesForWhom.setText(order.getEntity().getCeremonies().getCeremoniesforwhom());
            mHusWifeNot.setText(order.getEntity().getCeremonies().getHusbandWifeifnotalive());
            List<String> nameList = Arrays.asList(order.getEntity().getCeremonies().getNames());
            List<String> relation = Arrays.asList(order.getEntity().getCeremonies().getRelationships());

            List<CeremonyDetails> ceremonyDetailList = new ArrayList<>();
            for (int i = 0; i < nameList.size(); i++) {
                CeremonyDetails ceremonyDetails = new CeremonyDetails();
                ceremonyDetails.setName(nameList.get(i));
                ceremonyDetails.setRelationship(relation.get(i));
                ceremonyDetailList.add(ceremonyDetails);
            }
            setAdapter(ceremonyDetailList);
        }

        // Both null and an empty string keep the priest row hidden; a value of "2" shows as
        // "Priest - 2".
        if (order.getEntity().getNoofPriests() != null && !order.getEntity().getNoofPriests().equals("")) {
            mNoOfPriestLayout.setVisibility(View.VISIBLE);
            mNoOfPriest.setText("Priest - " + order.getEntity().getNoofPriests());
        }

        // Comments reveal the order layout and fill the comments list.
        if (order.getEntity().getComments() != null) {
            mOrderLayout.setVisibility(View.VISIBLE);
            CommentsAdapter adapter = new CommentsAdapter(order.getEntity().getComments(), SpecialRequestDetailActivity.this);
            mCommentsRecyclerview.setAdapter(adapter);
        }

        if (order.getEntity().getInternationalProducts() != null) {
            mInternationalLayout.setVisibility(View.VISIBLE);
            mInternationalType.setText(order.getEntity().getInternationalProducts());
        }

        if (order.getEntity().getSkypeId() != null) {
            mSkypeLayout.setVisibility(View.VISIBLE);
            mSkypeId.setText(order.getEntity().getSkypeId());
        }

        // Each special-payment line under order details is filled only when its own value is
        // non-null; otherwise it keeps its existing text.
        if (order.getEntity().getOrder_details() != null) {
            mOrderDetailLayout.setVisibility(View.VISIBLE);

            if (order.getEntity().getOrder_details().getCustom_payment() != null) {
                mTxtSplPay.setText("Special Payment : " + order.getEntity().getOrder_details().getCustom_payment());
            }

            if (order.getEntity().getOrder_details().getSpecial_order_comment() != null) {
                mTxtSplPayComment.setText("Special Payment Comment: " + order.getEntity().getOrder_details().getSpecial_order_comment());
            }
        }

        // Personal details are filled last, from their own list.
        setPersonalDetails(order.getEntity().getPersonal_details());

    }

    /**
     * Attaches a new ceremonies adapter built from the paired rows.
     */
    private void setAdapter(List<CeremonyDetails> ceremonyDetailList) {
        CeremoniesAdapter adapter = new CeremoniesAdapter(SpecialRequestDetailActivity.this, ceremonyDetailList);
        mCeremoniesRecyclerview.setAdapter(adapter);
    }

    /**
     * Every entry writes to the same views, so with several entries the page ends up showing the
     * last one. Zodiac and star come from zodiacsign/starsign when zodiacsign is set, otherwise
     * from zodiac/star; when both are null the earlier text stays.
     */
    private void setPersonalDetails(List<OrderPersonalDetails> personalDetailsList) {
        for (OrderPersonalDetails orderPersonalDetails : personalDetailsList) {
            mPersonalName.setText(orderPersonalDetails.getName());
            mPersonalDob.setText(orderPersonalDetails.getBirthdate());
            mPersonalGender.setText(orderPersonalDetails.getGender());
            mPersonalBirthPlace.setText(orderPersonalDetails.getBirthplace());
            if (orderPersonalDetails.getZodiacsign() != null) {
                mPersonalZodiac.setText(orderPersonalDetails.getZodiacsign());
                mPersonalStar.setText(orderPersonalDetails.getStarsign());
            }else if(orderPersonalDetails.getZodiac()!=null){
                mPersonalZodiac.setText(orderPersonalDetails.getZodiac());
                mPersonalStar.setText(orderPersonalDetails.getStar());
            }
            mPersonalMarital.setText(orderPersonalDetails.getMarital());
            // The marriage-date row is revealed only when a date is present and is never hidden
            // again here.
            if (orderPersonalDetails.getMarriage_date() != null) {
                mPersonalMarriageDate.setText(orderPersonalDetails.getMarriage_date());
                mMarriageDateLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Shows the beneficiary list for the order.
     */
    private void setUserListAdapter(List<HomamPujaBene> homambenefecieries) {

        HomamPujaUserListAdapter adapter = new HomamPujaUserListAdapter(this, homambenefecieries);
        mUsersRecyclerview.setAdapter(adapter);
    }


    /**
     * Loads the existing feedback at once, then lets the send button open the feedback dialog.
     */
    private void feedbackListener() {

        getFeedback();

        mFabSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog();
            }
        });
    }


    /**
     * Builds a fresh untitled feedback dialog on each tap; the close icon and the cancel button
     * only dismiss it.
     */
    private void feedbackDialog() {
        final Dialog dialog = new Dialog(SpecialRequestDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_feedback_dialog);

        // Kept in a field because sendFeedback reads the text from it.
        editText = (EditText) dialog.findViewById(R.id.feedback);
        Button submitbtn = (Button) dialog.findViewById(R.id.submitbtn);
        Button cancelbtn = (Button) dialog.findViewById(R.id.cancel_btn);

        ImageView dialog_x = (ImageView) dialog.findViewById(R.id.cancelbtn);


        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty text is rejected with a toast and the dialog stays open; text made only of
                // spaces passes this check.
                if (editText.getText().toString().isEmpty()) {
                    showToastMessage("Please add your feedback");
                }else {
                    // The progress shown here is hidden in sendFeedback's callback. sendFeedback
                    // builds its call, including the text, synchronously, so the text is read
                    // before the dialog is cancelled.
                    PriestProgress.getInstance().show(SpecialRequestDetailActivity.this, "Loading");
                    sendFeedback();
                    // The feedback section is revealed before the server answers.
                    mFeedbackTextLayout.setVisibility(View.VISIBLE);
                    dialog.cancel();
                }

            }
        });

        dialog_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Click cancel to dismiss android custom dialog box
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });



        dialog.show();
    }


    /**
     * Posts the dialog's text as feedback on orderId from the logged-in user.
     */
    private void sendFeedback() {

        try {

            PriestRestAdapter.basicService(FeedbackService.class,this)
                    .saveOrderFeedback("test123",orderId,PriestSharedPreference.getInstance().getLoggedInUserId(),editText.getText().toString())
                    .enqueue(new Callback<ForgotPassword>() {
                        @Override
                        public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {

                            // On success the server's message is shown and the list is reloaded. A
                            // non-success response only hides the progress, with no message.
                            if (response.isSuccessful()) {
                                showToastMessage(response.body().getSuccess());

                                // Reloads from the server instead of appending locally, so the
                                // list shows what the server stored.
                                getFeedback();

                            }
                            PriestProgress.getInstance().hide(SpecialRequestDetailActivity.this);

                        }

                        @Override
                        public void onFailure(Call<ForgotPassword> call, Throwable t) {
                            System.out.println("=======failure======" + t.getMessage());
                            PriestProgress.getInstance().hide(SpecialRequestDetailActivity.this);
                            Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches all feedback for orderId and replaces the shown list. It shows no progress of its
     * own, and when called from sendFeedback the progress there is hidden right after this call is
     * queued, not when it answers.
     */
    private void getFeedback() {

        try {

            PriestRestAdapter.basicService(FeedbackService.class,this)
                    .getOrderFeedbackList("test123",orderId)
                    .enqueue(new Callback<APIResponse<OrderFeedback>>() {
                        @Override
                        public void onResponse(Call<APIResponse<OrderFeedback>> call, Response<APIResponse<OrderFeedback>> response) {

                            if (response.isSuccessful()) {
                                mOrderFeedbackList = response.body().getEntitylist();

                                // A null list hides the section; an empty list still shows it,
                                // with no rows.
                                if (mOrderFeedbackList != null) {
                                    mFeedbackTextLayout.setVisibility(View.VISIBLE);
                                    setViewAdapter(mOrderFeedbackList);
                                } else {
                                    mFeedbackTextLayout.setVisibility(View.GONE);
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse<OrderFeedback>> call, Throwable t) {
                            System.out.println("=======failure======" + t.getMessage());
                            Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds a new feedback adapter on each load.
     */
    private void setViewAdapter(List<OrderFeedback> orderFeedbackList) {

        OrderFeedbackAdapter adapter = new OrderFeedbackAdapter(orderFeedbackList, this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The pay button fetches the payment record for this order and hands it to paymentType. The
     * progress hides as soon as the record arrives, before any payment screen returns.
     */
    private void splRqtBtnListener() {

        splRqtPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PriestProgress.getInstance().show(SpecialRequestDetailActivity.this, "Loading");


                try {

                    PriestRestAdapter.basicService(MyOrderService.class,SpecialRequestDetailActivity.this)
                            .getPaymentObj("test123",upcomingEventObj.getEntity_id())
                            .enqueue(new Callback<APIResponse<Payment>>() {
                                @Override
                                public void onResponse(Call<APIResponse<Payment>> call, Response<APIResponse<Payment>> response) {

                                    if (response.isSuccessful()) {
                                        // Stored in paymentObj before paymentType runs, so the
                                        // record is still available after the call returns.
                                        paymentObj = response.body().getEntity();
                                        paymentType(paymentObj);
                                        PriestProgress.getInstance().hide(SpecialRequestDetailActivity.this);
                                    } else {
                                        PriestProgress.getInstance().hide(SpecialRequestDetailActivity.this);
                                        Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<APIResponse<Payment>> call, Throwable t) {
                                    System.out.println("=======failure======" + t.getMessage());
                                    PriestProgress.getInstance().hide(SpecialRequestDetailActivity.this);
                                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Chooses the provider from the order's city: "local" uses PayUmoney, "international" uses
     * PayPal, and any other city starts no payment. paymentAmount is set in both branches so
     * returnPaymentStatus can report it.
     */
    private void paymentType(Payment paymentObj) {
        if (upcomingEventObj.getCity().equals("local")) {
            paymentAmount = String.valueOf(paymentObj.getAmount());
            setPaymentType(paymentObj);
        }else if (upcomingEventObj.getCity().equals("international")) {
            paymentAmount = String.valueOf(paymentObj.getAmount());
            // Starts the PayPal service with the shared configuration before the payment screen
            // opens.
            Intent intent = new Intent(this, PayPalService.class);
            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
            startService(intent);
            getPayment();
        }
    }

    /**
     * Opens the PayPal payment screen for paymentAmount as a USD sale; an amount of 49.5 becomes
     * BigDecimal 49.5. paymentAmount must parse as a decimal, or the BigDecimal constructor throws
     * NumberFormatException. The result returns under PAYPAL_REQUEST_CODE.
     */
    private void getPayment() {

        PayPalPayment payment = new PayPalPayment(new BigDecimal(String.valueOf(paymentAmount)), "USD", "OnlineHomam",
                PayPalPayment.PAYMENT_INTENT_SALE);

        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        startActivityForResult(intent, PAYPAL_REQUEST_CODE);
    }


    private String getTxnId() {
        return "0nf7" + System.currentTimeMillis();
    }


    /**
     * Builds the PayUmoney parameters from the payment record and starts its flow; the result
     * comes back in the last branch of onActivityResult.
     */
    private void setPaymentType(final Payment paymentObj) {
        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();

        // The hash uses the same record and the same amount set on the builder below, so the two
        // must stay in step.
        String hash = PayuPaymentUtil.getInstance(this).getHash(paymentObj, Double.parseDouble(String.valueOf(paymentObj.getAmount())));

        // The amount goes through String.valueOf and then parseDouble, so a record amount of 250
        // becomes 250.0.
        builder.setAmount(Double.parseDouble(String.valueOf(paymentObj.getAmount())))
                .setTxnId(paymentObj.getTxnid())
                .setPhone(paymentObj.getPhone())
                .setProductName(paymentObj.getProductinfo())                     // Product Name or description
                .setFirstName(paymentObj.getFirstname())                              // User First name
                .setEmail(paymentObj.getEmail())
                .setsUrl("https://www.payumoney.com/mobileapp/payumoney/success.php")
                .setfUrl("https://www.payumoney.com/mobileapp/payumoney/failure.php")
                .setUdf1("")
                .setUdf2("")
                .setUdf3("")
                .setUdf4("")
                .setUdf5("")
                .setIsDebug(false)
                .setKey("YOUR_PAYU_MERCHANT_KEY")
                .setMerchantId("YOUR_PAYU_MERCHANT_ID");


        // The merchant hash is attached to the built parameter object, after build.
        PayUmoneySdkInitializer.PaymentParam paymentParam = builder.build();

        paymentParam.setMerchantHash(hash);

        PayUmoneyFlowManager.startPayUMoneyFlow(paymentParam, SpecialRequestDetailActivity.this, R.style.AppTheme, false);

    }


    /**
     * Dispatches on request code: 6 and 7 are the login and account screens, 123 is PayPal, and
     * any other code is treated as a PayUmoney result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login goes on to the account screen, again under code 7.
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                intent = new Intent(this, AccountInformationActivity.class);
                startActivityForResult(intent, 7);
            }
        }else if (requestCode == 7) {
            // When the account screen returns OK, the toolbar image is loaded again from the
            // stored URL.
            if (resultCode == Activity.RESULT_OK) {
                if(PriestSharedPreference.getInstance().getLoggedInUserImage()!=null){
                    Picasso.with(this)
                            .load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                            .placeholder(R.drawable.ic_app_customer)
                            .error(R.drawable.ic_app_customer)
                            .into(customerImage);
                }
            }
        }
        else if (requestCode == PAYPAL_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Get Payment Confirmation Information
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        String paymentDetails = confirm.toJSONObject().toString(4);
                        JSONObject jObj = new JSONObject(paymentDetails);
                        paymentId = jObj.getJSONObject("response").getString("id");
                        paymentOrderStatus = "success";
                        // Only a confirmed PayPal payment reports a success status to the server.
                        returnPaymentStatus();

                    } catch (JSONException e) {
                        Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                    }
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled PayPal payment records "cancelled" without calling
                // returnPaymentStatus and goes to HomeActivity.
                paymentOrderStatus = "cancelled";
                showToastMessage("Booking Failed");
                startActivity(new Intent(this, HomeActivity.class));
            }

            else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                Toast.makeText(this, "Invalid", Toast.LENGTH_SHORT).show();
                showToastMessage("Invalid");
            }
        }
        else {
            // Result of the PayUmoney payment flow
            if (resultCode == Activity.RESULT_OK) {
                // The PayUmoney response string is parsed into PaymentResponce when the
                // transaction response carries one.
                TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

                if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {

                    String payuResponse = transactionResponse.getPayuResponse();
                    Gson gson = new Gson();
                    paymentResponce = gson.fromJson(payuResponse, PaymentResponce.class);
                }

                // If paymentResponce is still null, paymentId becomes null, and
                // returnPaymentStatus then sends an empty payment id.
                paymentId = paymentResponce != null ? String.valueOf(paymentResponce.getResult().getPaymentId()) : null;
                paymentOrderStatus = "success";
                returnPaymentStatus();
            } else if (resultCode == RESULT_CANCELED) {
                paymentOrderStatus = "cancelled";
                showToastMessage("Booking Failed");
                startActivity(new Intent(this, HomeActivity.class));
            } else {
                paymentOrderStatus = "failure";
                showToastMessage("Booking Failed");
                startActivity(new Intent(this, HomeActivity.class));
            }
        }
    }


    /**
     * Shows a long toast on the base context.
     */
    public void showToastMessage(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Reports the payment outcome for orderId with the user id, payment id, status and
     * paymentAmount, and on success opens OrderSuccessActivity.
     */
    private void returnPaymentStatus() {

        PriestProgress.getInstance().show(SpecialRequestDetailActivity.this, "Loading");

        PaymentStatus paymentStatus = new PaymentStatus();
        UserID userID = new UserID();
        userID.setEntity_id(PriestSharedPreference.getInstance().getLoggedInUserId());
        paymentStatus.setApikey("test123");
        paymentStatus.setUserData(userID);
        // A null paymentId is sent as an empty string.
        if (paymentId != null) {
            paymentStatus.setPaymentId(paymentId);
        }
        else {
            paymentStatus.setPaymentId("");
        }
        paymentStatus.setStatus(paymentOrderStatus);
        paymentStatus.setOrderId(orderId);
        paymentStatus.setAmount(paymentAmount);

        try {
            PriestRestAdapter.basicService(PlaceOrderService.class,SpecialRequestDetailActivity.this)
                    .savePaymentStatus(paymentStatus)
                    .enqueue(new Callback<APIResponse<BookingStatus>>() {
                        @Override
                        public void onResponse(Call<APIResponse<BookingStatus>> call, Response<APIResponse<BookingStatus>> response) {

                            if (response.isSuccessful()) {

                                // If the entity cannot be turned into JSON, the success screen
                                // still opens, with a null BookingStatus extra.
                                String bookingStatusObj = null;

                                try {
                                    Gson gson = new Gson();
                                    bookingStatusObj = gson.toJson(response.body().getEntity());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                PriestProgress.getInstance().hide(SpecialRequestDetailActivity.this);
                                // The success screen gets OrderSuccess true, GetQuote false and
                                // the booking JSON. This activity is not finished, so it stays on
                                // the back stack.
                                Intent intent = new Intent(SpecialRequestDetailActivity.this, OrderSuccessActivity.class);
                                intent.putExtra("OrderSuccess", true);
                                intent.putExtra("GetQuote", false);
                                intent.putExtra("BookingStatus", bookingStatusObj);
                                startActivity(intent);


                            } else {
                                PriestProgress.getInstance().hide(SpecialRequestDetailActivity.this);
                                Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse<BookingStatus>> call, Throwable t) {
                            System.out.println("=======failure======" + t.getMessage());
                            t.printStackTrace();
                            PriestProgress.getInstance().hide(SpecialRequestDetailActivity.this);
                            Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Up returns to SpecialRequestActivity: CLEAR_TOP removes the activities above an existing
     * instance and SINGLE_TOP reuses it, then this screen finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case android.R.id.home:
                Intent intent = new Intent(SpecialRequestDetailActivity.this, SpecialRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);

        }

    }

    /**
     * Back does the same as Up, so both lead to the special-request list whichever screen launched
     * this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SpecialRequestDetailActivity.this, SpecialRequestActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
