/*
 * Shows the full details of one order and lets the user leave feedback on it and pay for it. The
 * order arrives as JSON in the starting intent. It is parsed into completedEventObj, and the
 * server's view of that order then fills the screen, showing optional sections only when their
 * data is present. Existing feedback is loaded at start, and new feedback is posted from a dialog
 * and the list reloaded. For a "Quote Processed" order, a pay button fetches payment parameters
 * and opens PayUmoney for "local" orders or PayPal for "international" ones. onActivityResult then
 * reads the provider's answer into shared fields and reports it through returnPaymentStatus.
 * intentRequest must run before the other setup steps, because every server call reads the order
 * id from completedEventObj.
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
import android.view.Menu;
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
import com.beldevik.model.CompletedEvent;
import com.beldevik.model.ForgotPassword;
import com.beldevik.model.HomamPujaBene;
import com.beldevik.model.OrderFeedback;
import com.beldevik.model.OrderPersonalDetails;
import com.beldevik.model.Payment;
import com.beldevik.model.PaymentResponce;
import com.beldevik.model.PaymentStatus;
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
 * Screen for a single order. The order comes in as JSON under the extra "CompletedEvent", and the
 * city field of that JSON ("local" or not) picks both the currency symbol shown and the payment
 * provider used.
 */
public class CompletedEventDetailActivity extends AppCompatActivity {

    /**
     * View references, all bound in initializeView. The layout containers below are set VISIBLE by
     * setOrderValues only when the matching value in the server response is non-null, and nothing
     * here sets them back to GONE except the homam address block.
     */
    private TextView mOrderId;
    private TextView mName;
    private TextView mSubTotal;
    private TextView mDiscount;
    private TextView mGrandTotal;
    private TextView mPayment;
    private TextView mBillingAddress;
    private TextView mHomamAddress;
    private TextView mBillingAddress1;
    private TextView mHomamAddress1;
    private TextView mBillingAddress2;
    private TextView mHomamAddress2;
    private TextView mBillingAddress3;
    private TextView mHomamAddress3;
    private TextView mDate;
    private TextView mCmpEventSplRqt;
    private TextView mCmpEventSplRqtNote;
    private RecyclerView mRecyclerView;
    private RecyclerView mUsersRecyclerview;
    private RecyclerView mCeremoniesRecyclerview;
    private RecyclerView mCommentsRecyclerview;
    private FloatingActionButton mFabSend;
    private EditText editText;
    private RelativeLayout mFeedbackTextLayout;
    private LinearLayout mDiscountLayout;
    private LinearLayout mMarriageDateLayout;
    private LinearLayout mHomamPujaLayout;
    private ImageView customerImage;
    private LinearLayout mCeremoniesLayout;
    private LinearLayout mInternationalLayout;
    private LinearLayout mSkypeLayout;

    private TextView mOrderedDate;
    private TextView mSku;
    private TextView mOrderStatus;
    private TextView mInternationalType;
    private TextView mSkypeId;
    private TextView mPersonalStar;
    private TextView mPersonalName;
    private TextView mPersonalDob;
    private TextView mPersonalBirthPlace;
    private TextView mPersonalZodiac;
    private TextView mPersonalGender;
    private TextView mPersonalMarital;
    private TextView mPersonalMarriageDate;
    private TextView mCeremoniesForWhom;
    private TextView mHusWifeNot;
    private TextView mNoOfPriest;
    private LinearLayout mNoOfPriestLayout;
    private LinearLayout mOrderLayout;
    private LinearLayout mBookingDateLayout;
    private LinearLayout mSplRqtLayout;
    private LinearLayout mSplRqtNoteLayout;
    private LinearLayout mOrderDetailLayout;
    private LinearLayout mSplPaymentLayout;
    private TextView mSplPayment;
    private TextView mTxtSplPay;
    private TextView mTxtSplPayComment;
    private LinearLayout mHomamAddressLayout;

    /**
     * Raw JSON from the intent. completedEventObj is parsed from it once in intentRequest and then
     * read by every server call for its order id and by setOrderValues and paymentType for its
     * city.
     */
    String mCompletedEventDetail = null;
    CompletedEvent completedEventObj;
    /**
     * Shared intent field, reused by the toolbar avatar click and by the login and account
     * branches of onActivityResult.
     */
    Intent intent;
    /**
     * Formats totals with exactly two decimals, e.g. 1500 becomes "1500.00" and 99.5 becomes
     * "99.50". Only the subtotal and grand total go through it; discount and special payment are
     * shown as received.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Replaced wholesale by the list in each feedback response, so it may become null when the
     * server sends no list.
     */
    List<OrderFeedback> mOrderFeedbackList = new ArrayList<>();
    /**
     * Payment parameters from the server, stored when the pay request succeeds and read by
     * paymentType and setPaymentType.
     */
    Payment paymentObj;
    /**
     * Request code for the PayPal activity. onActivityResult tells it apart from 6 (login) and 7
     * (account info), and treats any other request code as a PayUmoney result.
     */
    public static final int PAYPAL_REQUEST_CODE = 123;

    // Paypal Configuration Object
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment("live")
            .clientId("YOUR_PAYPAL_CLIENT_ID");

    /**
     * Payment state shared between starting a payment and handling its result. paymentType sets
     * the amount, onActivityResult sets the id and status, and returnPaymentStatus sends all four
     * with orderId to the server.
     */
    String paymentAmount = null;
    String paymentId = null;
    String paymentOrderStatus = null;
    String orderId = null;

    /**
     * Parsed PayUmoney response. Because it is a field, it keeps its last parsed value until a
     * later PayU result replaces it.
     */
    private PaymentResponce paymentResponce;
    /**
     * Shown only by intentRequest for orders whose status is "Quote Processed"; its click is wired
     * in orderPayBtnListener.
     */
    private Button mOrderPayBtn;


    /**
     * Setup order matters. Views must be bound before anything touches them, and intentRequest
     * must fill completedEventObj before apiRequest and feedbackListener start their server calls,
     * since both read its order id at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_event_detail);

        this.initializeView();
        this.toolbarSetup();
        this.recyclerViewSetup();
        this.intentRequest();
        this.apiRequest();
        this.feedbackListener();
        this.orderPayBtnListener();
    }

    /**
     * Looks up every view used later. A missing id in the layout leaves its field null, and the
     * first setText or setVisibility on it would throw.
     */
    private void initializeView() {
        mOrderId = (TextView) findViewById(R.id.cmp_event_order_id);
        mName = (TextView) findViewById(R.id.cmp_event_detail_homam_name);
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
        mDate = (TextView) findViewById(R.id.cmp_event_order_date);
        mCmpEventSplRqt = (TextView) findViewById(R.id.cmp_event_spl_rqt);
        mCmpEventSplRqtNote = (TextView) findViewById(R.id.cmp_event_spl_rqt_note);
        mFabSend = (FloatingActionButton) findViewById(R.id.buttonSend);
        mFeedbackTextLayout = findViewById(R.id.feedback_layout);
        mDiscountLayout = findViewById(R.id.discount_layout);
        mMarriageDateLayout = findViewById(R.id.marriagedate_layout);
        mHomamPujaLayout = findViewById(R.id.homam_puja_layout);
        mOrderedDate = findViewById(R.id.order_date);
        mSku = findViewById(R.id.sku);
        mOrderStatus = findViewById(R.id.order_status);
        mInternationalType =  findViewById(R.id.cmp_int_natl_type);
        mSkypeId = findViewById(R.id.cmp_skypeid);
        mPersonalStar = findViewById(R.id.starsign);
        mPersonalName = findViewById(R.id.name);
        mPersonalDob = findViewById(R.id.dob);
        mPersonalBirthPlace = findViewById(R.id.birth_place);
        mPersonalZodiac = findViewById(R.id.zodiacsign);
        mPersonalGender = findViewById(R.id.gender);
        mPersonalMarital = findViewById(R.id.marital);
        mPersonalMarriageDate = findViewById(R.id.marriage_date);
        mCeremoniesLayout =  findViewById(R.id.ceremonies_layout);
        mCeremoniesForWhom =  findViewById(R.id.ceremonies_for_whom);
        mHusWifeNot =  findViewById(R.id.hus_wife);
        mCeremoniesRecyclerview =  findViewById(R.id.ceremonies_recyclerview);
        mNoOfPriest =  findViewById(R.id.com_no_of_priest);
        mOrderLayout =  findViewById(R.id.order_layout);
        mSplPaymentLayout =  findViewById(R.id.spl_payment_layout);
        mSplPayment =  findViewById(R.id.spl_payment);
        mBookingDateLayout =  findViewById(R.id.booking_date_layout);
        mSplRqtLayout =  findViewById(R.id.comp_spl_rqt_layout);
        mSplRqtNoteLayout =  findViewById(R.id.com_spl_rqt_note_layout);
        mNoOfPriestLayout =  findViewById(R.id.no_of_priest_layout);
        mInternationalLayout =  findViewById(R.id.international_layout);
        mSkypeLayout = findViewById(R.id.skype_layout);
        mOrderDetailLayout = findViewById(R.id.order_layout1);
        mTxtSplPay = findViewById(R.id.txt_order_spl_pay);
        mTxtSplPayComment =  findViewById(R.id.txt_order_spl_pay_comment);
        mHomamAddressLayout =  findViewById(R.id.homam_address_layout);
        mOrderPayBtn = findViewById(R.id.my_order_pay_btn);
    }

    /**
     * Sets the toolbar as the action bar with an up arrow and a fixed title. The avatar inside it
     * shows the logged-in user's picture and opens login or account screens on click.
     */
    private void toolbarSetup() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.cmtd_event_detail_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Order Details");
        }

        if (toolbar != null) {
            customerImage = (ImageView) toolbar.findViewById(R.id.toolbar_customer_logo);
            // Picasso is used only when a stored image exists. Otherwise the avatar keeps the
            // drawable from the layout, and the same placeholder is also used while loading and on
            // error.
            if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                        .fit().centerCrop()
                        .placeholder(R.drawable.ic_app_customer).error(R.drawable.ic_app_customer)
                        .into(customerImage);
            }

            customerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no logged-in user, login opens with request code 6. On RESULT_OK,
                    // onActivityResult then opens account info with code 7, and a successful code
                    // 7 result reloads this avatar.
                    if ((PriestSharedPreference.getInstance().getLoggedInUser()) == null) {
                        intent = new Intent(CompletedEventDetailActivity.this, LoginActivity.class);
                        CompletedEventDetailActivity.this.startActivityForResult(intent, 6);
                    } else {
                        intent = new Intent(CompletedEventDetailActivity.this, AccountInformationActivity.class);
                        CompletedEventDetailActivity.this.startActivityForResult(intent, 7);
                    }
                }
            });
        }
    }

    /**
     * Prepares the four lists: feedback, homam beneficiaries, ceremonies and order comments. Each
     * gets a vertical LinearLayoutManager and has nested scrolling turned off, so it scrolls with
     * the enclosing page instead of on its own. Adapters are attached later, when data arrives.
     */
    private void recyclerViewSetup() {
        mRecyclerView = (RecyclerView) findViewById(R.id.order_feedback_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager3);
        mRecyclerView.setNestedScrollingEnabled(false);

        mUsersRecyclerview = (RecyclerView)findViewById(R.id.homam_puja_list_recyclerview);
        mUsersRecyclerview.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager4 = new LinearLayoutManager(this);
        mUsersRecyclerview.setLayoutManager(mLayoutManager4);
        mUsersRecyclerview.setNestedScrollingEnabled(false);

        mCeremoniesRecyclerview =  findViewById(R.id.ceremonies_recyclerview);
        mCeremoniesRecyclerview.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager5 = new LinearLayoutManager(this);
        mCeremoniesRecyclerview.setLayoutManager(mLayoutManager5);
        mCeremoniesRecyclerview.setNestedScrollingEnabled(false);

        mCommentsRecyclerview =  findViewById(R.id.comment_recyclerview);
        mCommentsRecyclerview.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager6 = new LinearLayoutManager(this);
        mCommentsRecyclerview.setLayoutManager(mLayoutManager6);
        mCommentsRecyclerview.setNestedScrollingEnabled(false);
    }

    /**
     * Requires the starting intent to carry a "CompletedEvent" extra holding order JSON; without
     * it getExtras or the parse yields null and the following lines throw.
     */
    private void intentRequest() {
        mCompletedEventDetail = getIntent().getExtras().getString("CompletedEvent");
        completedEventObj = new Gson().fromJson(mCompletedEventDetail, CompletedEvent.class);
        // Kept separately so returnPaymentStatus can send the order id after a payment result.
        orderId = completedEventObj.getOrder_id();
        mOrderId.setText("Order #" + completedEventObj.getOrder_id());
        // Case-insensitive match, so "quote processed" also shows the pay button; every other
        // status leaves it as the layout defines it.
        if ("Quote Processed".equalsIgnoreCase(completedEventObj.getStatus())) {
            mOrderPayBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the full order by id with Retrofit, showing a progress dialog first. Retrofit on
     * Android delivers onResponse and onFailure on the main thread, so the callbacks can touch
     * views directly. Every branch hides the progress dialog.
     */
    private void apiRequest() {
        PriestProgress.getInstance().show(this, "Loading");
        try {
            PriestRestAdapter.basicService(MyOrderService.class, this)
                    .getViewOrder("YOUR_API_KEY", completedEventObj.getOrder_id())
                    .enqueue(new Callback<ViewOrder>() {
                        @Override
                        public void onResponse(Call<ViewOrder> call, Response<ViewOrder> response) {
                            if (response.isSuccessful()) {
                                // A successful response with a null entity fills nothing, yet
                                // still hides the progress dialog below.
                                if (response.body().getEntity() != null) {
                                    ViewOrder viewOrderObject = response.body();
                                    setOrderValues(viewOrderObject);
                                }
                                PriestProgress.getInstance().hide(CompletedEventDetailActivity.this);
                            } else {
                                PriestProgress.getInstance().hide(CompletedEventDetailActivity.this);
                                Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ViewOrder> call, Throwable t) {
                            System.out.println("=======failure======" + t.getMessage());
                            PriestProgress.getInstance().hide(CompletedEventDetailActivity.this);
                            Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies one order's entity into the views. Optional blocks are made visible only when their
     * value is non-null, so a missing field simply leaves that block as the layout defines it.
     */
    private void setOrderValues(ViewOrder viewOrderObject) {
        mName.setText(viewOrderObject.getEntity().getName());
        if (viewOrderObject.getEntity().getSubtotal() != null && viewOrderObject.getEntity().getGrandtotal() != null) {
            // Totals are written only when both subtotal and grand total exist and the status is
            // not "Get Quote" (compared case-insensitively). Otherwise the total views keep their
            // layout text.
            if (!viewOrderObject.getEntity().getStatus().equalsIgnoreCase("Get Quote")) {
                System.out.println("=====status====getoo=====");
                // City match is case-sensitive. For example, city "local" with subtotal "2500"
                // shows the indian_currency string followed by "2500.00"; any other city uses the
                // dollar_currency string instead. Both totals must parse as doubles.
                if (completedEventObj.getCity().equals("local")) {
                    mSubTotal.setText(this.getString(R.string.indian_currency) +
                            df.format(Double.parseDouble(viewOrderObject.getEntity().getSubtotal())));
                    mGrandTotal.setText(this.getString(R.string.indian_currency) +
                            df.format(Double.parseDouble(viewOrderObject.getEntity().getGrandtotal())));
                } else {
                    mSubTotal.setText(this.getString(R.string.dollar_currency) +
                            df.format(Double.parseDouble(viewOrderObject.getEntity().getSubtotal())));
                    mGrandTotal.setText(this.getString(R.string.dollar_currency) +
                            df.format(Double.parseDouble(viewOrderObject.getEntity().getGrandtotal())));
                }
            }
        }
        // The billing block is spread over four views: full name, city, postcode and telephone,
        // with the telephone prefixed "T ". getBillingaddress must be non-null here.
        mPayment.setText(viewOrderObject.getEntity().getPayment());
        mBillingAddress.setText(viewOrderObject.getEntity().getBillingaddress().getFirstname() + " " +
                viewOrderObject.getEntity().getBillingaddress().getLastname());
        mBillingAddress1.setText(viewOrderObject.getEntity().getBillingaddress().getCity());
        mBillingAddress2.setText(viewOrderObject.getEntity().getBillingaddress().getPostcode());
        mBillingAddress3.setText("T " + viewOrderObject.getEntity().getBillingaddress().getTelephone());

        // A null homam address hides its whole block; otherwise the four views are filled the same
        // way as billing.
        if (viewOrderObject.getEntity().getHomamaddress() == null) {
            mHomamAddressLayout.setVisibility(View.GONE);
        } else {
            mHomamAddress.setText(viewOrderObject.getEntity().getHomamaddress().getFirstname() + " " +
                    viewOrderObject.getEntity().getHomamaddress().getLastname());
            mHomamAddress1.setText(viewOrderObject.getEntity().getHomamaddress().getCity());
            mHomamAddress2.setText(viewOrderObject.getEntity().getHomamaddress().getPostcode());
            mHomamAddress3.setText("T " + viewOrderObject.getEntity().getHomamaddress().getTelephone());
        }

        if (viewOrderObject.getEntity().getPreferredDate() != null) {
            mBookingDateLayout.setVisibility(View.VISIBLE);
            mDate.setText(viewOrderObject.getEntity().getPreferredDate());
        }

        // The ordered date comes from the intent's order object, not from the server response.
        mOrderedDate.setText(completedEventObj.getDate());
        mSku.setText(viewOrderObject.getEntity().getSku());
        mOrderStatus.setText(viewOrderObject.getEntity().getStatus());

        // The special payment amount is shown unformatted after the currency symbol, e.g. "500"
        // stays "500" rather than "500.00"; discount below is treated the same way.
        if (viewOrderObject.getEntity().getCustom_payment() != null) {
            mSplPaymentLayout.setVisibility(View.VISIBLE);
            if (completedEventObj.getCity().equals("local")) {
                mSplPayment.setText(this.getString(R.string.indian_currency) +
                        viewOrderObject.getEntity().getCustom_payment());
            } else {
                mSplPayment.setText(this.getString(R.string.dollar_currency) +
                        viewOrderObject.getEntity().getCustom_payment());
            }
        }

        if (viewOrderObject.getEntity().getDiscount() != null) {
            mDiscountLayout.setVisibility(View.VISIBLE);
            if (completedEventObj.getCity().equals("local")) {
                mDiscount.setText(this.getString(R.string.indian_currency) +
                        viewOrderObject.getEntity().getDiscount());
            } else {
                mDiscount.setText(this.getString(R.string.dollar_currency) +
                        viewOrderObject.getEntity().getDiscount());
            }
        }

        // The note is shown together with the request and may be null even when the request is
        // set.
        if (viewOrderObject.getEntity().getAnyspecialrequests() != null) {
            mSplRqtLayout.setVisibility(View.VISIBLE);
            mSplRqtNoteLayout.setVisibility(View.VISIBLE);
            mCmpEventSplRqt.setText(viewOrderObject.getEntity().getAnyspecialrequests());
            mCmpEventSplRqtNote.setText(viewOrderObject.getEntity().getSpecialRequestNote());
        }

        if (viewOrderObject.getEntity().getHomambenefecieries() != null) {
            mHomamPujaLayout.setVisibility(View.VISIBLE);
            setUserListAdapter(viewOrderObject.getEntity().getHomambenefecieries());
        }

        // Ceremony names and relationships arrive as two parallel arrays and are zipped by index
        // into rows. For example, names ["A","B"] with relationships ["Son","Daughter"] give two
        // rows, A/Son and B/Daughter.
        if (viewOrderObject.getEntity().getCeremonies() != null) {

            mCeremoniesLayout.setVisibility(View.VISIBLE);
            mCeremoniesForWhom.setText(viewOrderObject.getEntity().getCeremonies().getCeremoniesforwhom());
            mHusWifeNot.setText(viewOrderObject.getEntity().getCeremonies().getHusbandWifeifnotalive());

            String[] name1 = viewOrderObject.getEntity().getCeremonies().getNames();
            String[] relation1 = viewOrderObject.getEntity().getCeremonies().getRelationships();
            List<String> names =  Arrays.asList(name1);
            List<String> relations =  Arrays.asList(relation1);

            List<CeremonyDetails> ceremonyDetailsList = new ArrayList<>();

            // The loop is bounded by the names array, so relationships must be at least as long as
            // names, or relations.get throws.
            for (int i = 0; i < names.size(); i++) {
                CeremonyDetails ceremonyDetails = new CeremonyDetails();
                ceremonyDetails.setName(names.get(i));
                ceremonyDetails.setRelationship(relations.get(i));

                ceremonyDetailsList.add(ceremonyDetails);
            }
            setAdapter(ceremonyDetailsList);
        }

        // Requires a non-null, non-empty value; "3", for example, is shown as "Priest - 3".
        if ((viewOrderObject.getEntity().getNoofPriests() != null) &&
                !(viewOrderObject.getEntity().getNoofPriests().equals(""))) {
            mNoOfPriestLayout.setVisibility(View.VISIBLE);
            mNoOfPriest.setText("Priest - " + viewOrderObject.getEntity().getNoofPriests());
        }

        if (viewOrderObject.getEntity().getComments() != null) {
            mOrderLayout.setVisibility(View.VISIBLE);
            CommentsAdapter commentsAdapter = new CommentsAdapter(viewOrderObject.getEntity().getComments(), this);
            mCommentsRecyclerview.setAdapter(commentsAdapter);
        }

        // Called unconditionally, so the entity's personal details list must be non-null.
        setPersonalDetails(viewOrderObject.getEntity().getPersonal_details());
        if (viewOrderObject.getEntity().getInternationalProducts() != null) {
            mInternationalLayout.setVisibility(View.VISIBLE);
            mInternationalType.setText(viewOrderObject.getEntity().getInternationalProducts());
        }

        if (viewOrderObject.getEntity().getSkypeId() != null) {
            mSkypeLayout.setVisibility(View.VISIBLE);
            mSkypeId.setText(viewOrderObject.getEntity().getSkypeId());
        }

        // The special payment line and its comment are set only when present; when one is absent,
        // its view keeps its layout text.
        if (viewOrderObject.getEntity().getOrder_details() != null) {
            mOrderDetailLayout.setVisibility(View.VISIBLE);

        if (viewOrderObject.getEntity().getOrder_details().getCustom_payment() != null) {
            mTxtSplPay.setText("Special Payment : " + viewOrderObject.getEntity().getOrder_details().getCustom_payment());
        }

        if (viewOrderObject.getEntity().getOrder_details().getSpecial_order_comment() != null) {
            mTxtSplPayComment.setText("Special Payment Comment: " +
                    viewOrderObject.getEntity().getOrder_details().getSpecial_order_comment());
        }


        }
    }

    /**
     * Builds a fresh ceremonies adapter for each call and replaces any previous one.
     */
    private void setAdapter(List<CeremonyDetails> ceremonyDetailsList) {
        CeremoniesAdapter ceremoniesAdapter =
                new CeremoniesAdapter(this, ceremonyDetailsList);
        mCeremoniesRecyclerview.setAdapter(ceremoniesAdapter);
    }

    /**
     * All entries write to the same single set of views, so with several entries the last one
     * wins, and an empty list leaves the views untouched.
     */
    private void setPersonalDetails(List<OrderPersonalDetails> personalDetailsList) {
        for (OrderPersonalDetails personalDetails: personalDetailsList) {
            mPersonalName.setText(personalDetails.getName());
            mPersonalDob.setText(personalDetails.getBirthdate());
            mPersonalGender.setText(personalDetails.getGender());
            mPersonalBirthPlace.setText(personalDetails.getBirthplace());

            // Prefers the zodiacsign/starsign pair and falls back to zodiac/star only when
            // zodiacsign is null. If both are null, the two views are left unchanged.
            if (personalDetails.getZodiacsign() != null) {
                mPersonalZodiac.setText(personalDetails.getZodiacsign());
                mPersonalStar.setText(personalDetails.getStarsign());
            } else if (personalDetails.getZodiac() != null) {
                mPersonalZodiac.setText(personalDetails.getZodiac());
                mPersonalStar.setText(personalDetails.getStar());
            }

            mPersonalMarital.setText(personalDetails.getMarital());
            // The marriage date block is shown when any entry has a date and is never hidden again
            // within this call.
            if (personalDetails.getMarriage_date() != null) {
                mPersonalMarriageDate.setText(personalDetails.getMarriage_date());
                mMarriageDateLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Attaches the beneficiaries list as received; a new adapter replaces any previous one.
     */
    private void setUserListAdapter(List<HomamPujaBene> homambenefecieries) {

        HomamPujaUserListAdapter userListAdapter = new HomamPujaUserListAdapter(this, homambenefecieries);
        mUsersRecyclerview.setAdapter(userListAdapter);

    }


    /**
     * Loads existing feedback right away, then lets the send button open the feedback dialog.
     */
    private void feedbackListener() {
        getFeedback();
        mFabSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackDialog();
            }
        });
    }

    /**
     * Fetches the order's feedback list without a progress dialog. A null list hides the feedback
     * block and a non-null one shows and binds it. An unsuccessful response changes nothing, and a
     * network failure only shows a toast.
     */
    private void getFeedback() {
        try {
            PriestRestAdapter.basicService(FeedbackService.class, this)
                    .getOrderFeedbackList("YOUR_API_KEY", completedEventObj.getOrder_id())
                    .enqueue(new Callback<APIResponse<OrderFeedback>>() {
                        @Override
                        public void onResponse(Call<APIResponse<OrderFeedback>> call, Response<APIResponse<OrderFeedback>> response) {
                            if (response.isSuccessful()) {
                                mOrderFeedbackList = response.body().getEntitylist();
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
     * Replaces the feedback adapter on each load, so a reload after sending shows the fresh list.
     */
    private void setViewAdapter(List<OrderFeedback> orderFeedbackList) {
        OrderFeedbackAdapter viewOrderAdapter = new OrderFeedbackAdapter(orderFeedbackList, this);
        mRecyclerView.setAdapter(viewOrderAdapter);
    }

    /**
     * Builds a title-less dialog for typing feedback. editText is stored in a field because
     * sendFeedback reads its text after the dialog is cancelled.
     */
    private void feedbackDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_feedback_dialog);

        editText = (EditText) dialog.findViewById(R.id.feedback);

        Button button = (Button) dialog.findViewById(R.id.submitbtn);
        Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
        ImageView cancelbtn = (ImageView) dialog.findViewById(R.id.cancelbtn);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; text made only of spaces, such as "  ", is
                // accepted and sent.
                if (editText.getText().toString().isEmpty()) {
                    showToastMessage("Please add your feedback");
                } else {
                        // The progress dialog shown here is hidden inside sendFeedback's
                        // callbacks. The feedback block is made visible before the server answers.
                        PriestProgress.getInstance().show(CompletedEventDetailActivity.this, "Loading");
                        sendFeedback();
                        mFeedbackTextLayout.setVisibility(View.VISIBLE);
                        dialog.cancel();


                }
            }
        });
        // The image close control and the cancel button both only dismiss, sending nothing.
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Posts the order id, logged-in user id and typed text. On success it toasts the server's
     * message and calls getFeedback to reload the list. Both outcomes hide the progress dialog
     * started in the dialog's submit handler.
     */
    private void sendFeedback() {
        try {
            PriestRestAdapter.basicService(FeedbackService.class, this)
                    .saveOrderFeedback("YOUR_API_KEY", completedEventObj.getOrder_id(),
                            PriestSharedPreference.getInstance().getLoggedInUserId(),
                            editText.getText().toString())
                    .enqueue(new Callback<ForgotPassword>() {
                        @Override
                        public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                            if (response.isSuccessful()) {
                                showToastMessage(response.body().getSuccess());
                                getFeedback();
                            }
                            PriestProgress.getInstance().hide(CompletedEventDetailActivity.this);
                        }

                        @Override
                        public void onFailure(Call<ForgotPassword> call, Throwable t) {
                            System.out.println("=======failure======" + t.getMessage());
                            PriestProgress.getInstance().hide(CompletedEventDetailActivity.this);
                            Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Long toast on the base context; used for feedback results and payment outcomes.
     */
    public void showToastMessage(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_completed_event_detail, menu);
        return true;
    }

    /**
     * On click, asks the server for the payment parameters of this order and, on success, stores
     * them in paymentObj and hands them to paymentType. The progress dialog is hidden right after
     * paymentType returns, by which time a payment screen may already be starting.
     */
    private void orderPayBtnListener() {
        mOrderPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PriestProgress.getInstance().show(CompletedEventDetailActivity.this, "Loading");
                try {
                    PriestRestAdapter.basicService(MyOrderService.class, CompletedEventDetailActivity.this)
                            .getPaymentObj("YOUR_API_KEY", completedEventObj.getOrder_id())
                            .enqueue(new Callback<APIResponse<Payment>>() {
                                @Override
                                public void onResponse(Call<APIResponse<Payment>> call, Response<APIResponse<Payment>> response) {
                                    if (response.isSuccessful()) {
                                        paymentObj = response.body().getEntity();

                                        paymentType(paymentObj);
                                        PriestProgress.getInstance().hide(CompletedEventDetailActivity.this);
                                    } else {
                                        PriestProgress.getInstance().hide(CompletedEventDetailActivity.this);
                                        Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<APIResponse<Payment>> call, Throwable t) {
                                    System.out.println("=======failure======" + t.getMessage());
                                    PriestProgress.getInstance().hide(CompletedEventDetailActivity.this);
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
     * The case-sensitive city picks the provider: "local" goes to PayUmoney, "international" goes
     * to PayPal. Any other value starts no payment and leaves paymentAmount unchanged.
     */
    private void paymentType(Payment paymentObj) {
        if (completedEventObj.getCity().equals("local")) {
            paymentAmount = String.valueOf(paymentObj.getAmount());
            setPaymentType(paymentObj);
        } else if (completedEventObj.getCity().equals("international")) {
            paymentAmount = String.valueOf(paymentObj.getAmount());

            // PayPalService is started with the shared config before getPayment opens PayPal's
            // PaymentActivity with the same config.
            Intent intent = new Intent(CompletedEventDetailActivity.this, PayPalService.class);
            intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
            startService(intent);
            getPayment();
        }
    }

    /**
     * Builds PayUmoney parameters from paymentObj and starts its flow, whose result comes back
     * through onActivityResult's fallback branch. The amount is turned into text and parsed as a
     * double, so a value that prints as 1200 becomes 1200.0; the same number is passed to getHash.
     */
    private void setPaymentType(Payment paymentObj) {
        //Use Builder object to build payment params
        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
        String hash = PayuPaymentUtil.getInstance(this).getHash(paymentObj,
                Double.parseDouble(String.valueOf(paymentObj.getAmount())));
        builder.setAmount(Double.parseDouble(String.valueOf(paymentObj.getAmount())))   //Payment amount
                .setTxnId(paymentObj.getTxnid())  //Transaction ID
                .setPhone(paymentObj.getPhone())             //Buyer's phone number
                .setProductName(paymentObj.getProductinfo())        //Product name
                .setFirstName(paymentObj.getFirstname())                         //Buyer's first name
                .setEmail(paymentObj.getEmail())                           //Buyer's email ID
                .setsUrl("https://www.payumoney.com/mobileapp/payumoney/success.php") // Success URL
                .setfUrl("https://www.payumoney.com/mobileapp/payumoney/failure.php")  // Failure URL
                .setUdf1("")
                .setUdf2("")
                .setUdf3("")
                .setUdf4("")
                .setUdf5("")
                .setIsDebug(false)                              // Integration environment - true (Debug) / false(Production)
                .setKey("YOUR_PAYU_MERCHANT_KEY")               // Merchant key
                .setMerchantId("YOUR_PAYU_MERCHANT_ID");        // Merchant ID

        // The hash from PayuPaymentUtil is attached to the built parameters, not to the builder.
        PayUmoneySdkInitializer.PaymentParam paymentParam = builder.build();
        paymentParam.setMerchantHash(hash);
        PayUmoneyFlowManager.startPayUMoneyFlow(paymentParam, this,
                R.style.AppTheme, false);
    }

    /**
     * Reports the payment outcome using the shared fields set by paymentType and onActivityResult.
     * On success it opens OrderSuccessActivity with OrderSuccess true, GetQuote false and the
     * returned entity as JSON; on failure it toasts.
     */
    private void returnPaymentStatus() {
        PriestProgress.getInstance().show(this, "Loading");
        PaymentStatus paymentStatus = new PaymentStatus();
        UserID userID = new UserID();
        userID.setEntity_id(PriestSharedPreference.getInstance().getLoggedInUserId());
        paymentStatus.setApikey("YOUR_API_KEY");
        paymentStatus.setUserData(userID);
        // A null paymentId is sent as an empty string; status, order id and amount are sent as
        // they stand.
        if (paymentId != null) {
            paymentStatus.setPaymentId(paymentId);
        } else {
            paymentStatus.setPaymentId("");
        }
        paymentStatus.setStatus(paymentOrderStatus);
        paymentStatus.setOrderId(orderId);
        paymentStatus.setAmount(paymentAmount);
        try {
            PriestRestAdapter.basicService(PlaceOrderService.class, this)
                    .savePaymentStatus(paymentStatus)
                    .enqueue(new Callback<APIResponse<BookingStatus>>() {
                        @Override
                        public void onResponse(Call<APIResponse<BookingStatus>> call, Response<APIResponse<BookingStatus>> response) {
                            if (response.isSuccessful()) {
                                String bookingStatus = null;
                                // If converting the entity to JSON throws, bookingStatus stays
                                // null and OrderSuccessActivity still opens with a null extra.
                                try {
                                    bookingStatus = new Gson().toJson(response.body()
                                            .getEntity());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                PriestProgress.getInstance().hide(CompletedEventDetailActivity.this);
                                Intent intent = new Intent(CompletedEventDetailActivity.this, OrderSuccessActivity.class);
                                intent.putExtra("OrderSuccess", true);
                                intent.putExtra("GetQuote", false);
                                intent.putExtra("BookingStatus", bookingStatus);
                                startActivity(intent);
                            } else {
                                PriestProgress.getInstance().hide(CompletedEventDetailActivity.this);
                                Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse<BookingStatus>> call, Throwable t) {
                            System.out.println("=======failure======" + t.getMessage());
                            t.printStackTrace();
                            PriestProgress.getInstance().hide(CompletedEventDetailActivity.this);
                            Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a PayPal sale in USD from paymentAmount and opens PayPal's PaymentActivity for a
     * result under PAYPAL_REQUEST_CODE. paymentAmount must be numeric text, e.g. "49.99" becomes
     * the exact BigDecimal 49.99, or the constructor throws.
     */
    private void getPayment() {
        //Creating a paypalpayment
        PayPalPayment payment = new PayPalPayment(new BigDecimal(String.valueOf(paymentAmount)),
                "USD", "OnlineHomam",
                "sale");

        //Creating Paypal Payment activity intent
        Intent intent = new Intent(CompletedEventDetailActivity.this, PaymentActivity.class);

        //putting the paypal configuration to the intent
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);

        //Puting paypal payment to the intent
        intent.putExtra("com.paypal.android.sdk.payment", payment);

        //Starting the intent activity for result
        //the request code will be used on the method onActivityResult
        startActivityForResult(intent, PAYPAL_REQUEST_CODE);
    }

    /**
     * Routes results by request code: 6 is login, 7 is account info, PAYPAL_REQUEST_CODE is
     * PayPal. Any other request code is treated as a PayUmoney result and judged only by its
     * result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login, the account info screen opens next with code 7.
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                intent = new Intent(this, AccountInformationActivity.class);
                startActivityForResult(intent, 7);
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                    Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                            .placeholder(R.drawable.ic_app_customer).error(R.drawable.ic_app_customer)
                            .into(customerImage);
                }
            }
        } else if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                intent = new Intent(this, AccountInformationActivity.class);
                startActivityForResult(intent, 7);
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                    Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                            .placeholder(R.drawable.ic_app_customer).error(R.drawable.ic_app_customer)
                            .into(customerImage);
                }
            }
        } else if (requestCode == PAYPAL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                //If the result is OK i.e. user has not canceled the payment
                PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");

                if (confirm != null) {
                    try {
                        //Getting the payment details
                        String paymentDetails = confirm.toJSONObject().toString(4);
                        JSONObject paymentObject = new JSONObject(paymentDetails);
                        JSONObject responseObject = paymentObject.getJSONObject("response");
                        paymentId = responseObject.getString("id");
                        paymentOrderStatus = "success";

                        returnPaymentStatus();

                    } catch (JSONException e) {
                        Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Sets "cancelled", then toasts and opens HomeActivity; this branch does not call
                // returnPaymentStatus.
                paymentOrderStatus = "cancelled";
                showToastMessage("Booking Failed");
                startActivity(new Intent(CompletedEventDetailActivity.this, HomeActivity.class));

            } else if (resultCode == 2) {
                // PayPal reports invalid payment extras
                Toast.makeText(this, "Invalid", Toast.LENGTH_SHORT).show();
                showToastMessage("Invalid");
            }

        } else if (resultCode == Activity.RESULT_OK) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

            //Check which object is non-null
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                String payuResult = transactionResponse.getPayuResponse();
                paymentResponce = new Gson().fromJson(payuResult, PaymentResponce.class);
            }
            // paymentResponce is a field, so if nothing was parsed just now it still holds any
            // earlier value; with none, paymentId becomes null, which returnPaymentStatus sends as
            // an empty string.
            paymentId = paymentResponce != null ? String.valueOf(paymentResponce.getResult().getPaymentId()) : null;
            paymentOrderStatus = "success";

            returnPaymentStatus();

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // For a cancelled PayU flow, the status is recorded locally, a toast shown and
            // HomeActivity opened, with no status sent to the server.
            paymentOrderStatus = "cancelled";
            showToastMessage("Booking Failed");
            startActivity(new Intent(CompletedEventDetailActivity.this, HomeActivity.class));
        } else {
            // Every other result code is recorded as "failure" and handled like a cancellation.
            paymentOrderStatus = "failure";
            showToastMessage("Booking Failed");
            startActivity(new Intent(CompletedEventDetailActivity.this, HomeActivity.class));
        }
    }

    /**
     * The up arrow returns to CompletedEventActivity. CLEAR_TOP with SINGLE_TOP reuses an existing
     * instance in the back stack and removes screens above it, and finish closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                Intent intent = new Intent(CompletedEventDetailActivity.this,
                        CompletedEventActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                CompletedEventDetailActivity.this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back behaves exactly like the up arrow, returning to CompletedEventActivity rather than
     * popping to whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CompletedEventDetailActivity.this,
                CompletedEventActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        CompletedEventDetailActivity.this.finish();
    }

}
