/*
 * Runs the checkout step for one cart item. It decodes a cart passed as JSON in the launching
 * intent and walks the user through collapsible sections: billing address, event (homam) address,
 * and then either ceremony details or beneficiaries. It then places the order and hands off to a
 * payment flow. onCreate starts the country lookup and the Indian state lookup; the state response
 * then requests the terms text, and these results feed the spinners and the terms views. Most
 * methods share activity fields rather than passing values: billingAddressObj, homamAddressObj1
 * and billingPersonalDetails hold the current choices, and boolean window flags record which
 * overlay is open so back and up navigation can close it first. Pressing pay builds a BillingSave
 * and posts it; the returned Payment selects a quote confirmation, the PayUmoney flow, PayPal or a
 * plain success screen, and onActivityResult reports the payment outcome back to the server.
 */
package com.beldevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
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
import com.beldevik.adapter.BillingAddressAdapter;
import com.beldevik.adapter.CustomSpinnerAdapter;
import com.beldevik.adapter.HomamAddressAdapter;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.PlaceOrderService;
import com.beldevik.api.service.UserService;
import com.beldevik.model.AddedUserDetails;
import com.beldevik.model.BillingAddress;
import com.beldevik.model.BillingBenefeceries;
import com.beldevik.model.BillingCeremoney;
import com.beldevik.model.BillingSave;
import com.beldevik.model.BookingStatus;
import com.beldevik.model.CeremonyDetails;
import com.beldevik.model.CountryCode;
import com.beldevik.model.HomamAddress;
import com.beldevik.model.HomamPujaBen;
import com.beldevik.model.MyCart;
import com.beldevik.model.Payment;
import com.beldevik.model.PaymentResponce;
import com.beldevik.model.PaymentStatus;
import com.beldevik.model.PersonalDetails;
import com.beldevik.model.StateCode;
import com.beldevik.model.StateItem;
import com.beldevik.model.TermsAndCon;
import com.beldevik.model.UserID;
import com.beldevik.util.NetworkUtil;
import com.beldevik.util.PayuPaymentUtil;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;
import com.beldevik.util.PriestValidation;
import com.beldevik.util.StarBasedOnZodiac;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the date picker callback and both address adapters' click listeners. Picked dates and
 * tapped saved addresses therefore arrive as direct calls to onDateSet and the two onItemClick
 * overloads, not through separate listener objects.
 */
public class MyCartBillingActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,BillingAddressAdapter.OnItemClickListener,
                                                                        HomamAddressAdapter.OnItemClickListener {

    private TextView mBillingEventName,mBillingCity,mBillingAmount,mBillingAddressText,
            mBillingAddressText1,mBillingAddressText2,mBillingAddressText3,mChangeBillAddress;
    private TextView mBillingSplRqt,mBillNewAddress,mAddedDob,mBillingDate,mPaymentInformation,
                    mHomamNewAddress;
    private TextView mSelfName,mSelfDob,mSelfNakshatra,mSelfZodiac,mSelfRelationship,
            mTermsConText,mTermsConFullText,mTermsConReadmore;
    private CheckBox mTermsConCheckbox,personalBenefecierCheckbox;
    private TextView mHomamAddressText,mHomamAddressText1,mHomamAddressText2,
            mHomamAddressText3,mChangeHomamAddress,mSplOrderHint,mAddedUserTitle;
    private TextView billingDob,billingMarriageDate,mBillingSplRqtNote;
    private EditText mFirstName,mLastname,mAddress,mState,mCity,mPincode,mPhonenumber,mHomamEditState;
    private EditText mHomamFirstName,mHomamLastname,mHomamAddress,mHomamCity,mHomamPincode,mHomamPhonenumber;
    private EditText billingPob;
    /**
     * Sections and overlays of one scrolling screen. Navigation is done purely by toggling these
     * between VISIBLE and GONE, with mAddScrollLayoutl as the main content that is hidden while an
     * overlay is shown.
     */
    private RelativeLayout mBillinglayout,mEmptyBillingLayout,mBillingAddressDialog,
            mSelectBillAddress,mBilingDropDown,mBillingUpArrow,mPlaceOrderLayout,mTermsConLayout;
    private RelativeLayout mHomamLayout,mHomamAddressDialog,mSelectHomamAddress,mHomamDropDown,
            mHomamUpArrow,mHomamPujaDropDown,mHomamPujaUpArrow,mCeremoniesDropDown,
            mCeremoniesUpArrow,mCeremoniesLayout;

    private Button mBillingAddressSubmit,mHomamAddressSubmit,mBillingSelAddCancelBtn;
    private Button mBillingAddressCancelBtn,mHomamAddressCancelBtn,mBookSelectedAddressBtn,
                    mHomamSelAddCancelBtn;
    private Button mChangeBillingAddressSave,mChangeHomamAddressSave,mBookSelectedHomamAddressBtn;
    private Button mAddUserDetails,mAddMoreBtn,mAddCancelBtn,mTermsConBackBtn;
    private ImageView mBillingImage,customerImage;
    private LinearLayout mSplOrderHintLayout,dobLayout,marriageDateLayout,marrViewLayout,mDobDatePicker;
    private LinearLayout mAddedUserLayout,mPersonalDetailsItem,
                        mBillingInfoView;
    private Button mPersonalSaveBtn,mProceedToPayButton;
    private ScrollView mAddScrollLayoutl;
    private EditText mName1,mName2,mName3,mRelationship1,mRelationship2,mRelationship3,mCeremoniesForWhom,mAlive;
    private Button mCeremoniesContinueBtn;

    private RadioButton mMaleBtn,mFemaleBtn,mMarriedBtn,mSingleBtn;
    private LinearLayout mStateSpinnerLayout,mStateEditLayout,mHomamStateEditLayout,mHomamStateSpinnerLayout;
    private CardView mPersonalBenefecierCardview,mPersonalCardview,mCeremoniesCardview,mHomamAddressCardview;
    private RecyclerView mRecyclerView,nRecyclerView;

    private RelativeLayout mPaymentInfoLayout,mPersonalDetailsLayout;
    private TextView mPaymentInfo,mPersonalHomamAddedName,mPersonalAddedRelationship;

    /**
     * Shared Intent reused by the toolbar image click and by onActivityResult when it chains from
     * the login screen to the account screen.
     */
    Intent intent;
    /**
     * Hold the last date chosen in the picker; onDateSet overwrites them before formatting.
     * dateTimePicker declares locals with the same names, so these fields are not set from today's
     * date there.
     */
    private int mYear,mMonth,mDay,mHour,mMinute;
    /**
     * Extra beneficiaries added in the personal section. Each entry has a matching inflated row in
     * mPersonalDetailsItem, and the remove handler deletes both so they stay in step;
     * personalDetailJson sends these as the beneficiaries list.
     */
    List<AddedUserDetails> addedUserList =new ArrayList<>();
    MyCart myCart;
    /**
     * Birth, gender, marital and zodiac details for the person billed. It is filled either from
     * the cart's saved personal details or from the new-address form, and it is sent unchanged as
     * personaldetails when paying.
     */
    PersonalDetails billingPersonalDetails;
    /**
     * Saved billing addresses taken from the cart. A null list means none were saved, which sends
     * "change address" straight to the new-address form instead of the address picker.
     */
    List<BillingAddress> billingAddressList = new ArrayList<>();
    /**
     * Saved event addresses. It starts as an empty list and is replaced only when the cart carries
     * a non-null homam_address list.
     */
    List<HomamAddress> homamAddressList = new ArrayList<>();
    private BillingAddressAdapter mBillingAddressAdapter;
    private HomamAddressAdapter mHomamAddressAdapter;
    List<CountryCode> mCountryList = new ArrayList<>();
    List<StateCode> stateList = new ArrayList<>();
    /**
     * The billing address currently chosen. It is null until one is loaded from the cart, picked
     * from the list or saved from the form, and several views and the pay button read it directly.
     */
    BillingAddress billingAddressObj;
    /**
     * The event address currently chosen. While it is null, billingSubmit copies the billing
     * address into it the first time billing is confirmed.
     */
    HomamAddress homamAddressObj1;
    /**
     * True only after the new-address form passed validation in this session. billingSubmit picks
     * its branch from this flag rather than from whether billingAddressObj is set.
     */
    boolean billingStatus=false;
    boolean homamStatus=false;
    /**
     * Flags telling which overlay is open: the billing form, the billing list, the homam form or
     * the homam list. onBackPressed and the toolbar up button check them in a fixed order so the
     * top overlay is closed before the activity is left.
     */
    boolean billingAddressWindow=false;
    boolean billingListAddressWindow=false;
    boolean homamAddressWindow=false;
    boolean homamAddressListWindow=false;
    /**
     * Parsed PayUmoney response. It stays null unless the flow returns a payuResponse string.
     */
    private PaymentResponce paymentResponce;
    /**
     * Formats amounts with exactly two decimals; a grandtotal of "1500" shows as 1500.00 and
     * "99.5" as 99.50.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Cart decoded from the intent. Nearly every step reads it for the category, events, inquiry,
     * payment method and total.
     */
    MyCart myCartObj;
    String cartObject =null;
    /**
     * Payment results collected during the flow. paymentId and paymentOrderStatus come from the
     * payment result, orderId and serviceProvider from the created order, and returnPaymentStatus
     * sends them to the server.
     */
    String paymentId =null;
    String paymentOrderStatus=null;
    String orderId =null;
    String serviceProvider=null;
    Payment paymentObj;
    /**
     * Defaulted to empty objects and overwritten with the adapter's selection when the user books
     * a saved address.
     */
    BillingAddress selectedBillingAddress = new BillingAddress();
    HomamAddress selectedHomamAddress=new HomamAddress();
    /**
     * Grandtotal string kept for the payment step. It becomes the PayPal amount and is echoed back
     * in the payment status.
     */
    String paymentAmount =null;
    /**
     * Whether the self beneficiary card is included. It defaults to true and only the checkbox
     * clears it.
     */
    boolean benefecierStatus=true;
    TermsAndCon termsAndConObj;
    /**
     * Gate for the pay button, set from the terms checkbox; paying is refused with a toast while
     * it is false.
     */
    boolean termsConStatus=false;
    boolean termsConWindow=false;
    /**
     * Current spinner selections, held as display labels. A value equal to a placeholder such as
     * "Please Select Zodiac" means nothing has been chosen yet.
     */
    String zodiacItem=null;
    String perZodiacItem=null;
    String perNakshatraItem=null;
    String starItem=null;
    String countryItem=null;
    String stateItem=null;
    String countryHomamItem=null;
    String stateHomamItem=null;
    /**
     * Country labels for both country spinners. Index 0 is the "Please Select Country" placeholder
     * and the rest follow the order of mCountryList once the country lookup succeeds.
     */
    List<String> countryList = new ArrayList<>();
    /**
     * Defaults match the unchecked radio state, so a user who never taps the gender or marital
     * buttons is saved as male and single.
     */
    String genderStatus="male";
    String maritalStatus ="single";
    /**
     * Route the next picked date: dobStatus sends it to the billing date of birth, marrStatus to
     * the marriage date, and with neither set it goes to the added-user date of birth. Each is
     * cleared once used.
     */
    boolean dobStatus =false;
    boolean marrStatus =false;
    private TextView mMyCartTotalAmount;
    /**
     * Request code passed with the PayPal PaymentActivity, used to tell its result apart from
     * login (6), account (7) and the PayUmoney flow.
     */
    public static final int PAYPAL_REQUEST_CODE = 123;
    /**
     * Static PayPal configuration set to the production environment. The same instance is given to
     * both the PayPalService intent and the PaymentActivity intent.
     */
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION).clientId("YOUR_PAYPAL_CLIENT_ID");

    /**
     * Order matters: views must be bound before any listener or text is set, and the recycler
     * views must exist before intentRequest, because billingAddressListener attaches the
     * saved-address adapter. The country, state and terms lookups run asynchronously and only fill
     * lists and text that the user reaches later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart_billing);
        initializeView();
        toolbarSetup();
        recyclerViewSetup();
        intentRequest();
        getCountryCode();
        // States are fetched once, for India only. setStateList offers them only when the country
        // label is exactly "India"; every other country uses the free-text state field.
        stateListApi("IN");
        paynowButtonListener();
        datePickerListener();
    }

    private void initializeView() {
        // Without a connection this only shows the network settings alert; view binding and the
        // remaining setup still continue.
        if(!NetworkUtil.getInstance(MyCartBillingActivity.this).isInternet()){
            NetworkUtil.getInstance(MyCartBillingActivity.this).showNetworkSettingsAlert(MyCartBillingActivity.this);
        }
        mMyCartTotalAmount=(TextView) findViewById(R.id.mycart_total_amount);
        mProceedToPayButton = (Button) findViewById(R.id.proceedtopay_btn);
        mBillinglayout = (RelativeLayout) findViewById(R.id.billing_layout);
        mEmptyBillingLayout = (RelativeLayout) findViewById(R.id.empty_billing_layout);
        mHomamLayout = (RelativeLayout) findViewById(R.id.homam_layout);
        mBillingAddressDialog = (RelativeLayout) findViewById(R.id.change_bill_address_layout);
        mHomamAddressDialog = (RelativeLayout) findViewById(R.id.change_homam_address_layout);
        mSelectBillAddress =(RelativeLayout) findViewById(R.id.select_bill_address_layout);
        mChangeBillAddress = (TextView) findViewById(R.id.change_billing_address);
        mChangeHomamAddress = (TextView) findViewById(R.id.change_homam_address);
        mBillingAddressText = (TextView) findViewById(R.id.billing_event_address);
        mBillingAddressText1 = (TextView) findViewById(R.id.billing_event_address1);
        mBillingAddressText2 = (TextView) findViewById(R.id.billing_event_address2);
        mBillingAddressText3 = (TextView) findViewById(R.id.billing_event_address3);
        mHomamAddressText = (TextView) findViewById(R.id.homam_event_address);
        mHomamAddressText1 = (TextView) findViewById(R.id.homam_event_address1);
        mHomamAddressText2 = (TextView) findViewById(R.id.homam_event_address2);
        mHomamAddressText3 = (TextView) findViewById(R.id.homam_event_address3);
        mAddScrollLayoutl = (ScrollView) findViewById(R.id.address_layout);
        mPersonalBenefecierCardview = (CardView) findViewById(R.id.personal_self_layout);
        mPersonalCardview = (CardView) findViewById(R.id.personal_cardview);
        mBillingAddressSubmit = (Button) findViewById(R.id.billing_address_submit);
        mHomamAddressSubmit =(Button) findViewById(R.id.homam_address_submit);
        mBillNewAddress = (TextView) findViewById(R.id.add_new_address);
        mBillingEventName = (TextView) findViewById(R.id.billing_homam_name);
        mBillingCity = (TextView) findViewById(R.id.mycart_billing_city);
        mBillingDate = (TextView) findViewById(R.id.billing_date);
        mBillingImage = (ImageView) findViewById(R.id.billing_logo);
        mBillingAmount = (TextView) findViewById(R.id.billing_amount);
        mPlaceOrderLayout=(RelativeLayout) findViewById(R.id. place_order_layout);
        mBillingAddressCancelBtn = (Button) findViewById(R.id.billing_address_cancel_btn);
        mHomamAddressCancelBtn = (Button) findViewById(R.id.homam_address_cancel_btn);
        mBilingDropDown = (RelativeLayout) findViewById(R.id.billing_drop_down);
        mBillingUpArrow = (RelativeLayout) findViewById(R.id.billing_up_arrow);
        mHomamDropDown = (RelativeLayout) findViewById(R.id.homam_drop_down);
        mHomamUpArrow = (RelativeLayout) findViewById(R.id.homam_up_arrow);
        mHomamPujaDropDown =(RelativeLayout) findViewById(R.id.homam_puja_drop_down);
        mHomamPujaUpArrow = (RelativeLayout) findViewById(R.id.homam_puja_up_arrow);
        mCeremoniesDropDown=(RelativeLayout) findViewById(R.id.ceremonies_drop_down);
        mCeremoniesUpArrow=(RelativeLayout) findViewById(R.id.ceremonies_up_arrow);
        mFirstName = (EditText) findViewById(R.id.billing_firstname);
        mLastname = (EditText) findViewById(R.id.billing_lastname);
        mAddress = (EditText) findViewById(R.id.billing_address);
        mState = (EditText) findViewById(R.id. billing_state);
        mHomamEditState = (EditText) findViewById(R.id.homam_state);
        mCity = (EditText) findViewById(R.id. billing_city);
        mPincode = (EditText) findViewById(R.id. billing_pincode);
        mPhonenumber = (EditText) findViewById(R.id. billing_phonenumber);
        mChangeBillingAddressSave = (Button) findViewById(R.id.billing_address_save_btn);
        mHomamFirstName = (EditText) findViewById(R.id.homam_firstname);
        mHomamLastname = (EditText) findViewById(R.id. homam_lastname);
        mHomamAddress = (EditText) findViewById(R.id. homam_address);
        mHomamCity = (EditText) findViewById(R.id. homam_city);
        mHomamPincode = (EditText) findViewById(R.id. homam_pincode);
        mHomamPhonenumber = (EditText) findViewById(R.id. homam_phonenumber);
        mChangeHomamAddressSave = (Button) findViewById(R.id.homam_address_save_btn);
        mPersonalHomamAddedName = (EditText) findViewById(R.id.added_name);
        mPersonalAddedRelationship = (EditText) findViewById(R.id.relationship);
        mAddedDob = (TextView) findViewById(R.id.added_dob);
        personalBenefecierCheckbox =(CheckBox) findViewById(R.id.personal_benefecier_checkBox);
        mAddedUserTitle =(TextView) findViewById(R.id.txt_added_user_title);
        mSplOrderHintLayout = (LinearLayout) findViewById(R.id.spl_order_hint_layout);
        mSplOrderHint = (TextView) findViewById(R.id.special_order_hint_text);
        mAddUserDetails =(Button) findViewById(R.id.add_user_details);
        mAddMoreBtn = (Button) findViewById(R.id.add_more_btn);
        mAddCancelBtn =(Button) findViewById(R.id.add_user_cancel);
        mPersonalDetailsItem =(LinearLayout) findViewById(R.id.container);
        mAddedUserLayout = (LinearLayout) findViewById(R.id.added_user_layout);
        mPersonalDetailsLayout = (RelativeLayout) findViewById(R.id.personal_details_layout);
        mPersonalSaveBtn = (Button) findViewById(R.id.personal_save_btn);
        mDobDatePicker = (LinearLayout) findViewById(R.id.personal_dob_layout);
        mBillingSplRqt=(TextView)findViewById(R.id.billing_spl_rqt);
        mBillingSplRqtNote=(TextView)findViewById(R.id.billing_spl_rqt_note);
        mPaymentInformation = (TextView) findViewById(R.id.payment_information);
        mPaymentInfoLayout = (RelativeLayout) findViewById(R.id.payment_info_layout);
        mBookSelectedAddressBtn = (Button) findViewById(R.id.book_selected_add_btn);
        mBillingSelAddCancelBtn = (Button) findViewById(R.id.book_selected_cancel_btn);
        mSelectHomamAddress = (RelativeLayout) findViewById(R.id.select_homam_address_layout);
        mBookSelectedHomamAddressBtn = (Button) findViewById(R.id.book_selected_homam_add_btn);
        mHomamSelAddCancelBtn = (Button) findViewById(R.id.book_selected_homam_cancel_btn);
        mHomamNewAddress = (TextView) findViewById(R.id.add_homam_new_address);
        mCeremoniesCardview=(CardView)findViewById(R.id.ceremonies_cardview);
        mCeremoniesForWhom=(EditText)findViewById(R.id.ceremonies_for_whom);
        mAlive=(EditText)findViewById(R.id.not_alive);
        mName1=(EditText)findViewById(R.id.ceremonies_name1);
        mRelationship1=(EditText)findViewById(R.id.ceremonies_relationship1);
        mName2=(EditText)findViewById(R.id.ceremonies_name2);
        mRelationship2=(EditText)findViewById(R.id.ceremonies_relationship2);
        mName3=(EditText)findViewById(R.id.ceremonies_name3);
        mRelationship3=(EditText)findViewById(R.id.ceremonies_relationship3);
        mCeremoniesContinueBtn=(Button)findViewById(R.id.ceremonies_continue_btn);
        mStateSpinnerLayout=(LinearLayout)findViewById(R.id.state_spinner_layout);
        mStateEditLayout=(LinearLayout)findViewById(R.id.state_edit_layout);
        mHomamStateSpinnerLayout=(LinearLayout)findViewById(R.id.homam_state_spinner_layout);
        mHomamStateEditLayout=(LinearLayout)findViewById(R.id.homam_state_edit_layout);
        dobLayout =(LinearLayout) findViewById(R.id.billing_dob_layout);
        marrViewLayout = (LinearLayout) findViewById(R.id.view_marrge_layout);
        marriageDateLayout = (LinearLayout)findViewById(R.id.billing_marriagedate_layout);
        billingDob = (TextView) findViewById(R.id.billing_dob);
        billingPob= (EditText) findViewById(R.id.billing_pob);
        billingMarriageDate = (TextView) findViewById(R.id.billing_marriage_date);
        mMaleBtn=(RadioButton)findViewById(R.id.billing_radioButton1);
        mFemaleBtn=(RadioButton)findViewById(R.id.billing_radioButton2);
        mMarriedBtn=(RadioButton)findViewById(R.id.billing_radioButton3);
        mSingleBtn=(RadioButton)findViewById(R.id.billing_radioButton4);
        mCeremoniesLayout = (RelativeLayout) findViewById(R.id.ceremonies_layout);
        mPaymentInfo = (TextView) findViewById(R.id.payment_information_detail);
        mSelfName = (TextView) findViewById(R.id.self_name);
        mSelfNakshatra = (TextView) findViewById(R.id.self_nakshatra);
        mSelfZodiac = (TextView) findViewById(R.id.self_zodiacsign);
        mSelfDob = (TextView) findViewById(R.id.self_dob);
        mSelfRelationship = (TextView) findViewById(R.id.self_relationship);
        mTermsConText = (TextView) findViewById(R.id.terms_conditions);
        mTermsConFullText = (TextView) findViewById(R.id.txt_terms_condition);
        mTermsConReadmore = (TextView) findViewById(R.id.terms_conditions_read_more);
        mTermsConCheckbox = (CheckBox) findViewById(R.id.agree_checkBox);
        mTermsConLayout = (RelativeLayout) findViewById(R.id.terms_con_layout);
        mTermsConBackBtn = (Button) findViewById(R.id.terms_con_back);
        mBillingInfoView = (LinearLayout)findViewById(R.id.billing_info_view);
        mHomamAddressCardview = (CardView)findViewById(R.id.homam_address_cardview);
    }

    private void toolbarSetup()
    {
        // Puts the layout's toolbar in place as the action bar with an up arrow.
        // onOptionsItemSelected handles that arrow through android.R.id.home.
        Toolbar toolbar = (Toolbar) findViewById(R.id.billing_toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Billing Information");
        }
        if(toolbar!=null){
            customerImage = (ImageView) toolbar.findViewById(R.id.toolbar_customer_logo);
            // Loads the signed-in user's image into the toolbar only when one is stored; otherwise
            // the layout's own drawable stays.
            if(PriestSharedPreference.getInstance().getLoggedInUserImage()!=null) {
                Picasso.with(MyCartBillingActivity.this).load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                        .fit().centerCrop().placeholder(R.drawable.ic_app_customer).error(R.drawable.ic_app_customer)
                                    .into(customerImage);
            }
            // Without a logged-in user the image opens login with code 6; a successful login then
            // opens account information with code 7 from onActivityResult. A logged-in user goes
            // straight to the account screen.
            customerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(PriestSharedPreference.getInstance().getLoggedInUser()==null) {
                        intent = new Intent(MyCartBillingActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 6);
                    }
                    else {
                        intent = new Intent(MyCartBillingActivity.this, AccountInformationActivity.class);
                        startActivityForResult(intent, 7);
                    }
                }
            });
        }
    }

    private void recyclerViewSetup(){
        mRecyclerView=(RecyclerView)findViewById(R.id.billing_recyclerview);
        // Both lists use vertical LinearLayoutManagers. setHasFixedSize tells the RecyclerView
        // that adapter changes do not change its own size.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(MyCartBillingActivity.this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        nRecyclerView =(RecyclerView)findViewById(R.id.homam_recyclerview);
        nRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager1=new LinearLayoutManager(MyCartBillingActivity.this);
        nRecyclerView.setLayoutManager(mLayoutManager1);
    }

    private void intentRequest(){
        // The launching intent must carry extras with the key "MyCartObject" holding the cart as
        // JSON. When decoding yields null, none of the views below are filled.
        cartObject = getIntent().getExtras().getString("MyCartObject");
        myCartObj = new Gson().fromJson(cartObject,MyCart.class);
        if(myCartObj!=null){
            // Registers every section listener and fills saved addresses before the text fields
            // below are set.
            myCartBillingAddressLayout();
            // Carts marked events "yes" hide the event address card. The pay button attaches an
            // event address only when events is null.
            if(myCartObj.getEvents()!=null&&myCartObj.getEvents().equalsIgnoreCase("yes"))
                mHomamAddressCardview.setVisibility(View.GONE);

            mBillingEventName.setText(myCartObj.getProduct_name());
            // A preferred date takes priority over the plain date. If neither is present, the
            // layout's own text is left.
            if(myCartObj.getPreferredDate()!=null)
                mBillingDate.setText(myCartObj.getPreferredDate());
            else if(myCartObj.getDate()!=null)
                mBillingDate.setText(myCartObj.getDate());

            // The special request line and its hint are shown only when the cart carries a
            // request; otherwise they keep their layout visibility.
            if(myCartObj.getAnyspecialrequests()!=null) {
                mBillingSplRqt.setVisibility(View.VISIBLE);
                mBillingSplRqt.setText("Special Request - " + myCartObj.getAnyspecialrequests());
                mSplOrderHintLayout.setVisibility(View.VISIBLE);
                mSplOrderHint.setText("Special request orders will be evaluated by the team and the " +
                        "update is conveyed back to the users on the feasibility and the cost implications.");
            }
            if(myCartObj.getSpecialRequestNote()!=null) {
                mBillingSplRqtNote.setVisibility(View.VISIBLE);
                mBillingSplRqtNote.setText(myCartObj.getSpecialRequestNote());
            }
            // Inquiry carts show the quote label instead of a price. Otherwise the stored type
            // "local" selects the Indian currency string and anything else the dollar string; for
            // example, a grandtotal of "2500" with type "local" shows the Indian currency string
            // followed by 2500.00 in both amount views. grandtotal must parse as a double.
            if(myCartObj.getInquiry()!=null&&myCartObj.getInquiry().equalsIgnoreCase("yes")) {
                mBillingAmount.setText(getString(R.string.quote));
                mMyCartTotalAmount.setText(getString(R.string.quote));
            }
            else if(PriestSharedPreference.getInstance().getType().equals("local")){
                mBillingAmount.setText(getString(R.string.indian_currency) +
                                        df.format(Double.parseDouble(myCartObj.getGrandtotal())));
                mMyCartTotalAmount.setText(getString(R.string.indian_currency) +
                                        df.format(Double.parseDouble(myCartObj.getGrandtotal())));
            }
            else {
                mBillingAmount.setText(getString(R.string.dollar_currency) +
                                        df.format(Double.parseDouble(myCartObj.getGrandtotal())));
                mMyCartTotalAmount.setText(getString(R.string.dollar_currency) +
                                        df.format(Double.parseDouble(myCartObj.getGrandtotal())));
            }

                // Cart image, resized to 120 by 120, with the homam drawable used while loading
                // and on error.
                Picasso.with(MyCartBillingActivity.this).load(myCartObj.getImage())
                        .placeholder(R.drawable.ic_homam5) .error(R.drawable.ic_homam5)
                        .resize(120,120).into(mBillingImage);

            mBillingCity.setText(PriestSharedPreference.getInstance().getCityName());

            // The category decides the third section: "Ceremonies" carts show the ceremonies card,
            // and all others show the personal card with the cart's beneficiary pre-filled when
            // present.
            if(myCartObj.getCategory_name()!=null&&myCartObj.getCategory_name().equals("Ceremonies")){
                mPersonalCardview.setVisibility(View.GONE);
                mCeremoniesCardview.setVisibility(View.VISIBLE);
            }
            else {
                mPersonalCardview.setVisibility(View.VISIBLE);
                mCeremoniesCardview.setVisibility(View.GONE);
                if(myCartObj.getBenefecieries()!=null)
                    setHomamPujaBenefecieriesValue(myCartObj.getBenefecieries());
            }

            // The payment method is compared in lower case, so "PayPal" and "paypal" match alike.
            // Only "payuccheckout" and "paypal" get specific text, and every other value shows the
            // no-payment text; paymentType uses the same comparisons later.
            if (myCartObj.getPayment_method().toLowerCase().equals("payuccheckout"))
                mPaymentInfo.setText(R.string.payumoney_info);
            else if (myCartObj.getPayment_method().toLowerCase().equals("paypal"))
                mPaymentInfo.setText(R.string.paypal_info);
            else
                mPaymentInfo.setText(R.string.no_payment);
        }
    }

    /**
     * Copies the cart's saved beneficiary into the self card. personalDetailJson later prefers the
     * cart's object itself over these view texts.
     */
    private void setHomamPujaBenefecieriesValue(HomamPujaBen homamPujaBen){
        mSelfName.setText(homamPujaBen.getName());
        mSelfNakshatra.setText(homamPujaBen.getStar());
        mSelfZodiac.setText(homamPujaBen.getZodiac());
        mSelfDob.setText(homamPujaBen.getDateofbirth());
        mSelfRelationship.setText(homamPujaBen.getRelationship());
    }

    /**
     * Wires all section listeners and fills the zodiac spinner for added users. It runs once from
     * intentRequest, after the cart is decoded.
     */
    private void myCartBillingAddressLayout(){
        billingAddressListener();
        homamAddressListener();
        personalLayoutListener();
        perZodiacListener();
    }

    /**
     * Loads saved addresses from the cart and registers every billing-side click handler, plus the
     * homam header and change-address handlers. Only the branch chosen here depends on whether the
     * cart carries billing addresses; the listeners after it are registered in both cases.
     */
    private void billingAddressListener(){
        billingAddressList =myCartObj.getBilling_address();

        if(myCartObj.getHomam_address()!=null) {
            homamAddressList = myCartObj.getHomam_address();
        }

        // With no saved billing address, only the empty placeholder is clickable. Tapping it opens
        // a cleared form with fresh country and zodiac spinners.
        if(billingAddressList==null){
            mEmptyBillingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearEdittext();
                    mAddScrollLayoutl.setVisibility(View.GONE);
                    mBillingAddressDialog.setVisibility(View.VISIBLE);
                    billingAddressWindow =true;
                    spinnerListener("Please Select Country",null);
                    zodiacListener(null);
                }
            });
        }
        else {
            billingAddressObj = new BillingAddress();
            // Each pass overwrites the same views and billingAddressObj, so with several saved
            // addresses the last one in the list ends up displayed and chosen.
            for (BillingAddress address : billingAddressList) {
                mBillingAddressText.setText(address.getFirstname() + " " + address.getLastname());
                mBillingAddressText1.setText(address.getStreet() + " " + address.getCity() + " " + address.getRegion());
                mBillingAddressText2.setText(address.getPostcode() + " " + address.getCountry_id());
                mBillingAddressText3.setText("T:" + address.getTelephone());

                billingAddressObj.setFirstname(address.getFirstname());
                billingAddressObj.setLastname(address.getLastname());
                billingAddressObj.setStreet(address.getStreet());
                billingAddressObj.setCountry_id(address.getCountry_id());
                billingAddressObj.setCity(address.getCity());
                billingAddressObj.setRegion(address.getRegion());
                billingAddressObj.setPostcode(address.getPostcode());
                billingAddressObj.setTelephone(address.getTelephone());

                // Personal details are rebuilt on every pass and copied only when the cart's
                // details include a date of birth; otherwise they stay an empty object. The
                // marriage date is copied only for "married".
                billingPersonalDetails= new PersonalDetails();
                if(myCartObj.getPersonaldetails()!=null&&myCartObj.getPersonaldetails().getDateofbirth()!=null){
                    billingPersonalDetails.setDateofbirth(myCartObj.getPersonaldetails().getDateofbirth());
                    billingPersonalDetails.setPlacefbirth(myCartObj.getPersonaldetails().getPlacefbirth());
                    billingPersonalDetails.setGender(myCartObj.getPersonaldetails().getGender());
                    billingPersonalDetails.setMarital(myCartObj.getPersonaldetails().getMarital());
                    billingPersonalDetails.setZodiac(myCartObj.getPersonaldetails().getZodiac());
                    billingPersonalDetails.setStar(myCartObj.getPersonaldetails().getStar());
                    if("married".equals(myCartObj.getPersonaldetails().getMarital()))
                        billingPersonalDetails.setMdate(myCartObj.getPersonaldetails().getMdate());
                }
            }

            // As above, the last saved event address wins. With an empty list homamAddressObj1
            // stays null, which makes billingSubmit copy the billing address into it.
            for(HomamAddress homamAddress:homamAddressList){
                homamAddressObj1 = new HomamAddress();
                homamAddressObj1.setFirstname(homamAddress.getFirstname());
                homamAddressObj1.setLastname(homamAddress.getLastname());
                homamAddressObj1.setStreet(homamAddress.getStreet());
                homamAddressObj1.setCountry_id(homamAddress.getCountry_id());
                homamAddressObj1.setRegion(homamAddress.getRegion());
                homamAddressObj1.setCity(homamAddress.getCity());
                homamAddressObj1.setPostcode(homamAddress.getPostcode());
                homamAddressObj1.setTelephone(homamAddress.getTelephone());
            }
            // Attaches the saved billing addresses to the picker list and shows the filled billing
            // section in place of the empty placeholder.
            setViewAdapter(billingAddressList);
            mBillinglayout.setVisibility(View.VISIBLE);
            mEmptyBillingLayout.setVisibility(View.GONE);
        }
        // With saved addresses this opens the picker; without them it opens the new-address form
        // with reset spinners. The form fields are cleared in both cases.
        mChangeBillAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEdittext();
                if(billingAddressList!=null){
                    mAddScrollLayoutl.setVisibility(View.GONE);
                    mSelectBillAddress.setVisibility(View.VISIBLE);
                    billingListAddressWindow =true;
                }
                else {
                    mAddScrollLayoutl.setVisibility(View.GONE);
                    mBillingAddressDialog.setVisibility(View.VISIBLE);
                    billingAddressWindow =true;
                    spinnerListener("Please Select Country",null);
                    zodiacListener(null);
                }
            }
        });

        // Switches from the picker to a blank new-address form, clearing the list flag and setting
        // the form flag so back navigation closes the form first.
        mBillNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEdittext();
                billingListAddressWindow =false;
                mAddScrollLayoutl.setVisibility(View.GONE);
                mSelectBillAddress.setVisibility(View.GONE);
                mBillingAddressDialog.setVisibility(View.VISIBLE);
                billingAddressWindow =true;
                spinnerListener("Please Select Country",null);
                zodiacListener(null);
            }
        });

        // Saves the form only when getBillingAddress validates every field. On success the overlay
        // closes and the new address is shown; otherwise a toast asks for all fields.
        mChangeBillingAddressSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingStatus = getBillingAddress();
                if (billingStatus) {
                    billingAddressWindow =false;
                    mAddScrollLayoutl.setVisibility(View.VISIBLE);
                    mBillinglayout.setVisibility(View.VISIBLE);
                    mBillingAddressDialog.setVisibility(View.GONE);
                    mEmptyBillingLayout.setVisibility(View.GONE);
                    setBillingAddressText();
                }
                else {
                    showToastMessage("All the fields are mandatory");
                }
            }
        });

        // Cancelling returns to the previous address when one exists, or to the empty placeholder
        // if none was ever chosen.
        mBillingAddressCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddScrollLayoutl.setVisibility(View.VISIBLE);
                mBillingAddressDialog.setVisibility(View.GONE);
                if(billingAddressObj!=null) {
                    mEmptyBillingLayout.setVisibility(View.GONE);
                    setBillingAddressText();
                }
                else
                    mEmptyBillingLayout.setVisibility(View.VISIBLE);

                billingAddressWindow =false;
            }
        });

        // Confirms the billing section and moves on to the event address section.
        mBillingAddressSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingSubmit();
            }
        });

        // Tapping the collapsed event header runs the same billing confirmation, so the event
        // section can only be opened through billing's checks.
        mHomamDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingSubmit();
            }
        });

        // Mirrors the billing change handler for event addresses: a picker when a list exists,
        // otherwise the new-address form.
        mChangeHomamAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHomamEdittext();
                if(homamAddressList!=null){
                    homamAddressListWindow=true;
                    mAddScrollLayoutl.setVisibility(View.GONE);
                    mSelectHomamAddress.setVisibility(View.VISIBLE);
                }
                else {
                    homamAddressListWindow=false;
                    mAddScrollLayoutl.setVisibility(View.GONE);
                    mSelectHomamAddress.setVisibility(View.GONE);
                    mHomamAddressDialog.setVisibility(View.VISIBLE);
                    homamAddressWindow =true;
                }
            }
        });

        // Re-expands the billing section and collapses the later sections: ceremonies or personal
        // details according to the category, and the event section once an event address exists.
        mBilingDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBillingUpArrow.setVisibility(View.VISIBLE);
                mBilingDropDown.setVisibility(View.GONE);
                if(billingAddressObj==null){
                    // No billing address yet: restart this screen with the same cart
                    String s = null;
                    try {
                        // If serialization throws, the stack trace is printed and the new screen
                        // is started with whatever value s holds.
                        s = new Gson().toJson(myCartObj);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The new instance is started on top of this one; this one is not finished
                    // here.
                    Intent intent=new Intent(MyCartBillingActivity.this,MyCartBillingActivity.class);
                    intent.putExtra("MyCartObject",s);
                    startActivity(intent);
                }
                else {
                    setBillingAddressText();
                    mPaymentInfoLayout.setVisibility(View.GONE);
                    mBillinglayout.setVisibility(View.VISIBLE);
                    mEmptyBillingLayout.setVisibility(View.GONE);
                    mHomamLayout.setVisibility(View.GONE);
                    mPlaceOrderLayout.setVisibility(View.GONE);
                }
                if(myCartObj.getCategory_name()!=null&&myCartObj.getCategory_name().equals("Ceremonies")) {
                    mCeremoniesLayout.setVisibility(View.GONE);
                    mCeremoniesUpArrow.setVisibility(View.GONE);
                    mCeremoniesDropDown.setVisibility(View.VISIBLE);
                }
                else {
                    mPersonalDetailsLayout.setVisibility(View.GONE);
                    mHomamPujaUpArrow.setVisibility(View.GONE);
                    mHomamPujaDropDown.setVisibility(View.VISIBLE);
                }
                if(homamAddressObj1!=null) {
                    mHomamUpArrow.setVisibility(View.GONE);
                    mHomamDropDown.setVisibility(View.VISIBLE);
                }
            }
        });

        // Books the address ticked in the picker. The fields are copied into a new
        // billingAddressObj rather than keeping the adapter's object; nothing happens if no
        // address is ticked.
        mBookSelectedAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBillingAddressAdapter.getSelectedAddress() != null) {
                    mAddScrollLayoutl.setVisibility(View.VISIBLE);
                    mBillingAddressDialog.setVisibility(View.GONE);
                    mSelectBillAddress.setVisibility(View.GONE);
                    billingListAddressWindow = false;
                    selectedBillingAddress = mBillingAddressAdapter.getSelectedAddress();
                    billingAddressObj = new BillingAddress();
                    billingAddressObj.setFirstname(selectedBillingAddress.getFirstname());
                    billingAddressObj.setLastname(selectedBillingAddress.getLastname());
                    billingAddressObj.setStreet(selectedBillingAddress.getStreet());
                    billingAddressObj.setCountry_id(selectedBillingAddress.getCountry_id());
                    billingAddressObj.setRegion(selectedBillingAddress.getRegion());
                    billingAddressObj.setCity(selectedBillingAddress.getCity());
                    billingAddressObj.setPostcode(selectedBillingAddress.getPostcode());
                    billingAddressObj.setTelephone(selectedBillingAddress.getTelephone());
                    setBillingAddressText();
                }
            }
        });

        // Closes the picker and restores the current address view, or the empty placeholder when
        // none is chosen.
        mBillingSelAddCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingWindow();
            }
        });
    }

    /**
     * Confirms the billing section and opens the event section. The branch depends on
     * billingStatus: a form saved in this session is trusted, while an address loaded from the
     * cart must have all eight fields non-null. The event address list adapter is refreshed at the
     * end in every case.
     */
    private void billingSubmit(){
        // Event carts skip the event address, so personal details and the ceremony or beneficiary
        // section open at once, before the branches below run.
        if(myCartObj.getEvents()!=null&&myCartObj.getEvents().equalsIgnoreCase("yes")) {
            mPersonalDetailsLayout.setVisibility(View.VISIBLE);
            openCeremonyOrBenefe();
        }
        if (billingStatus) {
            mHomamUpArrow.setVisibility(View.VISIBLE);
            mHomamDropDown.setVisibility(View.GONE);
            arrowSetup();
            // When no event address is chosen yet, the billing address becomes the event address
            // and is shown in the event section; a later change replaces this copy.
            if(homamAddressObj1==null){
                mHomamAddressText.setText(billingAddressObj.getFirstname() + " " + billingAddressObj.getLastname());
                mHomamAddressText1.setText(billingAddressObj.getStreet() + " " + billingAddressObj.getCity() + " " +
                        billingAddressObj.getRegion());
                mHomamAddressText2.setText(billingAddressObj.getPostcode() + " " + billingAddressObj.getCountry_id());
                mHomamAddressText3.setText("T:" + billingAddressObj.getTelephone());

                homamAddressObj1 = new HomamAddress();
                homamAddressObj1.setFirstname(billingAddressObj.getFirstname());
                homamAddressObj1.setLastname(billingAddressObj.getLastname());
                homamAddressObj1.setStreet(billingAddressObj.getStreet());
                homamAddressObj1.setCountry_id(billingAddressObj.getCountry_id());
                homamAddressObj1.setRegion(billingAddressObj.getRegion());
                homamAddressObj1.setCity(billingAddressObj.getCity());
                homamAddressObj1.setPostcode(billingAddressObj.getPostcode());
                homamAddressObj1.setTelephone(billingAddressObj.getTelephone());
            }
            else if(myCartObj.getEvents()==null)
                setHomamAddressText();

            mBillingUpArrow.setVisibility(View.GONE);
            mBilingDropDown.setVisibility(View.VISIBLE);
            mBillinglayout.setVisibility(View.GONE);
            mEmptyBillingLayout.setVisibility(View.GONE);
            mHomamLayout.setVisibility(View.VISIBLE);
        }
        else {
            mHomamUpArrow.setVisibility(View.VISIBLE);
            mHomamDropDown.setVisibility(View.GONE);
            arrowSetup();
            List<HomamAddress> list = new ArrayList<>();
            // Falls back to the empty list when the cart has no event addresses, so list is never
            // null here.
            list = myCartObj.getHomam_address()!=null?myCartObj.getHomam_address():list;
            if(list!=null){
                // The single & operators evaluate every null check, and the combined result must
                // be true. For example, an address missing only its telephone fails and shows
                // "Please verify your address" without leaving the billing section.
                if(((billingAddressObj.getFirstname()!=null)&(billingAddressObj.getLastname()!=null)&
                    (billingAddressObj.getStreet()!=null)&(billingAddressObj.getCountry_id()!=null)&
                    (billingAddressObj.getRegion()!=null)&(billingAddressObj.getCity()!=null)&
                    (billingAddressObj.getPostcode()!=null)&(billingAddressObj.getTelephone()!=null))!=false) {
                    mBillinglayout.setVisibility(View.GONE);
                    mEmptyBillingLayout.setVisibility(View.GONE);
                    mHomamLayout.setVisibility(View.VISIBLE);
                    mBillingUpArrow.setVisibility(View.GONE);
                    mBilingDropDown.setVisibility(View.VISIBLE);
                    if(myCartObj.getEvents()==null)
                        setHomamAddressText();
                }
                else
                    showToastMessage("Please verify your address");
            }
        }
        // Refreshes the event address picker with a new adapter each time billing is confirmed.
        if(homamAddressList!=null) {
            setViewHomamAdapter(homamAddressList);
        }
    }

    /**
     * Once an event address exists, hides payment info and place order and collapses the category
     * section, so the user passes through it again before paying.
     */
    private void arrowSetup(){
        if(homamAddressObj1!=null) {
            mPaymentInfoLayout.setVisibility(View.GONE);
            mPlaceOrderLayout.setVisibility(View.GONE);
            if (myCartObj.getCategory_name() != null && myCartObj.getCategory_name().equals("Ceremonies")) {
                mCeremoniesLayout.setVisibility(View.GONE);
                mCeremoniesUpArrow.setVisibility(View.GONE);
                mCeremoniesDropDown.setVisibility(View.VISIBLE);
            } else {
                mPersonalDetailsLayout.setVisibility(View.GONE);
                mHomamPujaUpArrow.setVisibility(View.GONE);
                mHomamPujaDropDown.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Redraws the billing card from billingAddressObj, which must be non-null. A comma separates
     * city and region here, while the first fill from the cart uses a space.
     */
    private void setBillingAddressText(){
        mBillingAddressText.setText(billingAddressObj.getFirstname() +" "+billingAddressObj.getLastname());
        mBillingAddressText1.setText(billingAddressObj.getStreet()+" "+billingAddressObj.getCity()+","+
                 billingAddressObj.getRegion());
        mBillingAddressText2.setText(billingAddressObj.getPostcode()+" "+ billingAddressObj.getCountry_id());
        mBillingAddressText3.setText("T:" +billingAddressObj.getTelephone());
    }

    /**
     * Redraws the event card from homamAddressObj1, which must be non-null.
     */
    private void setHomamAddressText(){
        mHomamAddressText.setText(homamAddressObj1.getFirstname()+" "+homamAddressObj1.getLastname());
        mHomamAddressText1.setText(homamAddressObj1.getStreet()+" "+homamAddressObj1.getCity()+" "+
                 homamAddressObj1.getRegion());
        mHomamAddressText2.setText(homamAddressObj1.getPostcode()+" "+ homamAddressObj1.getCountry_id());
        mHomamAddressText3.setText("T:"+homamAddressObj1.getTelephone());
    }

    /**
     * Builds a fresh adapter each time and registers this activity as its click listener, which
     * routes taps to onItemClick with a HomamAddressAdapter holder.
     */
    private void setViewHomamAdapter(List<HomamAddress> addressList){
        mHomamAddressAdapter = new HomamAddressAdapter(addressList,this);
        mHomamAddressAdapter.setOnItemClickListener(this);
        nRecyclerView.setAdapter(mHomamAddressAdapter);
    }

    /**
     * Same as the event adapter, but for billing addresses, routing taps to the
     * BillingAddressAdapter overload of onItemClick.
     */
    private void setViewAdapter(List<BillingAddress> addressList){
        mBillingAddressAdapter = new BillingAddressAdapter(addressList,this);
        mBillingAddressAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mBillingAddressAdapter);
    }

    /**
     * Validates the new-address form and, on success, rebuilds billingAddressObj and
     * billingPersonalDetails from it. Returns true only when every check passes; a failed check
     * leaves both objects unchanged.
     */
    private boolean getBillingAddress(){
        boolean status;
        status = PriestValidation.getInstance().isStringEmpty(mFirstName);
        boolean status1 = PriestValidation.getInstance().isStringEmpty(mLastname);
        boolean status2 = PriestValidation.getInstance().isStringEmpty(mAddress);
        boolean status4=PriestValidation.getInstance().isEmpty(countryItem);
        boolean status5 = PriestValidation.getInstance().isStringEmpty(mCity);
        boolean status6 = PriestValidation.getInstance().pincode(mPincode);
        boolean status7 = PriestValidation.getInstance().mobileNumber(mPhonenumber);

        // A true result from each of these helpers counts as a pass. The date of birth, place of
        // birth, gender and marital values are checked as plain strings.
        boolean status8=PriestValidation.getInstance().isEmpty(billingDob.getText().toString());
        boolean status9=PriestValidation.getInstance().isEmpty(billingPob.getText().toString());
        boolean status10=PriestValidation.getInstance().isEmpty(genderStatus);
        boolean status11=PriestValidation.getInstance().isEmpty(maritalStatus);
        // Both comparisons read the zodiac and star spinner selections, which are filled once
        // those spinners report a selection.
        boolean zodiac = getZodiacStatus();
        boolean star = getStarStatus();

        // Single & evaluates every check before deciding, so each validator runs even when an
        // earlier one has already failed.
        if(status&status1&status2&status8&status9&status10&status4&status11&zodiac&star&status5&status6&status7) {
            // The country label must exactly match a name from the country lookup. A failure here
            // shows the mandatory-fields toast; later failures return false silently.
            status4=getCountryStatus(countryItem);
            if(status4) {
                // Indian addresses need a region chosen from the spinner, while others take the
                // typed state text, which getStateStatus copies into stateItem.
                status = getStateStatus();
                if (status) {
                    // A married user without a marriage date fails here and the form stays open.
                    status = getMaritalStatus(maritalStatus);
                    if(status) {
                        // New objects replace any address or details chosen earlier, including
                        // ones loaded from the cart.
                        billingAddressObj = new BillingAddress();
                        billingPersonalDetails = new PersonalDetails();
                        billingAddressObj.setFirstname(mFirstName.getText().toString());
                        billingAddressObj.setLastname(mLastname.getText().toString());
                        billingAddressObj.setStreet(mAddress.getText().toString());
                        billingAddressObj.setCountry_id(countryItem);
                        billingAddressObj.setRegion(stateItem);
                        billingAddressObj.setCity(mCity.getText().toString());
                        billingAddressObj.setPostcode(mPincode.getText().toString());
                        billingAddressObj.setTelephone(mPhonenumber.getText().toString());

                        billingPersonalDetails.setDateofbirth(billingDob.getText().toString());
                        billingPersonalDetails.setPlacefbirth(billingPob.getText().toString());
                        billingPersonalDetails.setGender(genderStatus);
                        billingPersonalDetails.setMarital(maritalStatus);
                        billingPersonalDetails.setZodiac(zodiacItem);
                        billingPersonalDetails.setStar(starItem);
                        // The marriage date is stored only for married users; single users send no
                        // marriage date.
                        if(maritalStatus.equals("married"))
                            billingPersonalDetails.setMdate(billingMarriageDate.getText().toString());

                        return true;
                    }
                }
            } else {
                showToastMessage("All the fields are mandatory");
            }
        }
        return false;
    }

    /**
     * True once a real zodiac is chosen, false while the spinner shows "Please Select Zodiac".
     */
    private boolean getZodiacStatus(){
        if(!zodiacItem.equals("Please Select Zodiac"))
            return true;
        else
            return false;
    }
    /**
     * True once a real star is chosen, false while the star spinner shows "Please Select Star".
     */
    private boolean getStarStatus(){
        if(!starItem.equals("Please Select Star"))
            return true;
        else
            return false;
    }

    /**
     * For "IN" or "India" a region other than the placeholder is required from the spinner. For
     * any other country the typed state must pass the check and is then copied into stateItem, so
     * "Texas" typed for another country becomes the region.
     */
    private boolean getStateStatus(){
        if(countryItem.equals("IN")||countryItem.equals("India")) {
            if (!stateItem.equals("Please Select Region"))
                return true;
        }
        else if(PriestValidation.getInstance().isEmpty(mState.getText().toString())){
            stateItem = mState.getText().toString();
            return true;
        }
        return false;
    }

    // A married user must also have entered a marriage date
    private boolean getMaritalStatus(String marital){
        if(marital.equals("married")){
            if(PriestValidation.getInstance().isEmpty(billingMarriageDate.getText().toString()))
                return true;
            else
                return false;
        }
        else
            return true;
    }

    /**
     * Clears only the text fields of the event form; the country and state spinners keep their
     * selection.
     */
    private void clearHomamEdittext(){
        mHomamFirstName.setText("");
        mHomamLastname.setText("");
        mHomamAddress.setText("");
        mHomamCity.setText("");
        mHomamPincode.setText("");
        mHomamPhonenumber.setText("");
    }

    /**
     * Registers the event section handlers: save, cancel, submit, the collapsed ceremony and
     * personal headers, and picker booking, new-address and cancel.
     */
    private void homamAddressListener(){
        // Saves the event form only when getHomamAddress validates it; a failed save leaves the
        // form open.
        mChangeHomamAddressSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homamStatus = getHomamAddress();
                if (homamStatus) {
                    mAddScrollLayoutl.setVisibility(View.VISIBLE);
                    mHomamAddressDialog.setVisibility(View.GONE);
                    mBillinglayout.setVisibility(View.GONE);
                    mEmptyBillingLayout.setVisibility(View.GONE);
                    mHomamLayout.setVisibility(View.VISIBLE);
                    homamAddressWindow =false;
                    setHomamAddressText();
                }
            }
        });
        // Cancelling returns to the event section and also redraws the billing card from
        // billingAddressObj.
        mHomamAddressCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddScrollLayoutl.setVisibility(View.VISIBLE);
                mHomamAddressDialog.setVisibility(View.GONE);
                mBillinglayout.setVisibility(View.GONE);
                mEmptyBillingLayout.setVisibility(View.GONE);
                mPlaceOrderLayout.setVisibility(View.GONE);
                mHomamLayout.setVisibility(View.VISIBLE);
                homamAddressWindow =false;
                setBillingAddressText();
            }
        });

        // Confirms the event address and opens the ceremony or beneficiary section.
        mHomamAddressSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homamSubmit();
            }
        });

        // Tapping either collapsed header re-runs the event confirmation and then hides payment
        // info and place order, so the user must pass the category section again before paying.
        mHomamPujaDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homamSubmit();
                mPaymentInfoLayout.setVisibility(View.GONE);
                mPlaceOrderLayout.setVisibility(View.GONE);
            }
        });

        mCeremoniesDropDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homamSubmit();
                mPaymentInfoLayout.setVisibility(View.GONE);
                mPlaceOrderLayout.setVisibility(View.GONE);
            }
        });

        // Copies the ticked event address into a new homamAddressObj1 and shows it. Nothing
        // happens when no address is ticked.
        mBookSelectedHomamAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHomamAddressAdapter.getSelectedAddress()!=null) {
                    mAddScrollLayoutl.setVisibility(View.VISIBLE);
                    mHomamAddressDialog.setVisibility(View.GONE);
                    mBillinglayout.setVisibility(View.GONE);
                    mEmptyBillingLayout.setVisibility(View.GONE);
                    mPlaceOrderLayout.setVisibility(View.GONE);
                    mSelectHomamAddress.setVisibility(View.GONE);
                    mHomamLayout.setVisibility(View.VISIBLE);
                    homamAddressListWindow=false;
                    selectedHomamAddress = mHomamAddressAdapter.getSelectedAddress();
                    homamAddressObj1 = new HomamAddress();
                    homamAddressObj1.setFirstname(selectedHomamAddress.getFirstname());
                    homamAddressObj1.setLastname(selectedHomamAddress.getLastname());
                    homamAddressObj1.setStreet(selectedHomamAddress.getStreet());
                    homamAddressObj1.setCountry_id(selectedHomamAddress.getCountry_id());
                    homamAddressObj1.setRegion(selectedHomamAddress.getRegion());
                    homamAddressObj1.setCity(selectedHomamAddress.getCity());
                    homamAddressObj1.setPostcode(selectedHomamAddress.getPostcode());
                    homamAddressObj1.setTelephone(selectedHomamAddress.getTelephone());
                    setHomamAddressText();
                }
            }
        });
        // Opens a blank event form. Passing null as the state means the Indian state spinner
        // starts at its placeholder.
        mHomamNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHomamEdittext();
                homamAddressListWindow=false;
                mAddScrollLayoutl.setVisibility(View.GONE);
                mSelectHomamAddress.setVisibility(View.GONE);
                mHomamAddressDialog.setVisibility(View.VISIBLE);
                homamAddressWindow =true;
                homamSpinnerListener("Please Select Country",null);
            }
        });
        // Closes the event picker and redraws the current event address.
        mHomamSelAddCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homamWindow();
            }
        });
    }

    /**
     * Moves past the event section only when an event address exists and all eight fields are
     * non-null. With no event address chosen, it does nothing and shows no message.
     */
    private void homamSubmit(){
        if (homamAddressObj1!=null) {
            if (((homamAddressObj1.getFirstname() != null) & (homamAddressObj1.getLastname() != null) &
                    (homamAddressObj1.getStreet() != null) & (homamAddressObj1.getCountry_id() != null) &
                    (homamAddressObj1.getRegion() != null) & (homamAddressObj1.getCity() != null) &
                    (homamAddressObj1.getPostcode() != null) & (homamAddressObj1.getTelephone()!= null)) != false) {
                mBillinglayout.setVisibility(View.GONE);
                mEmptyBillingLayout.setVisibility(View.GONE);
                mHomamLayout.setVisibility(View.GONE);
                setHomamAddressText();
                openCeremonyOrBenefe();
                mHomamUpArrow.setVisibility(View.GONE);
                mHomamDropDown.setVisibility(View.VISIBLE);
            } else
                showToastMessage("Please verify your details");
        }
    }

    /**
     * Opens the third section. "Ceremonies" carts get the ceremony form; all others get personal
     * details, and when the cart has no saved beneficiary the self card is filled from the billing
     * name with relationship "Self".
     */
    private void openCeremonyOrBenefe(){
        if (myCartObj.getCategory_name()!=null&&myCartObj.getCategory_name().equals("Ceremonies")) {
            mCeremoniesLayout.setVisibility(View.VISIBLE);
            mCeremoniesUpArrow.setVisibility(View.VISIBLE);
            mCeremoniesDropDown.setVisibility(View.GONE);
            ceremoniesEditLayout();
        }
        else {
            mPersonalDetailsLayout.setVisibility(View.VISIBLE);
            mHomamPujaUpArrow.setVisibility(View.VISIBLE);
            mHomamPujaDropDown.setVisibility(View.GONE);
            // Star, zodiac and date of birth are copied only when the billing details carry a
            // star. billingPersonalDetails must be non-null at this point.
            if(myCartObj.getBenefecieries()==null){
                mSelfName.setText(billingAddressObj.getFirstname());
                mSelfRelationship.setText("Self");
                if(billingPersonalDetails.getStar() != null){
                    mSelfNakshatra.setText(billingPersonalDetails.getStar());
                    mSelfZodiac.setText(billingPersonalDetails.getZodiac());
                    mSelfDob.setText(billingPersonalDetails.getDateofbirth());
                }
            }
        }
    }

    /**
     * Setting the listener again on each call replaces the previous one, so repeated opening does
     * not stack handlers.
     */
    private void ceremoniesEditLayout(){
        mCeremoniesContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCeremoniesUpArrow.setVisibility(View.GONE);
                mCeremoniesDropDown.setVisibility(View.VISIBLE);
                mPaymentInfoLayout.setVisibility(View.VISIBLE);
                mPaymentInformation.setText(myCartObj.getPayment_method());
                mCeremoniesLayout.setVisibility(View.GONE);
                mPlaceOrderLayout.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Validates the event form and, on success, builds a new homamAddressObj1. Unlike billing it
     * has no personal details, zodiac or marital checks.
     */
    private boolean getHomamAddress(){
        boolean status;
        status = PriestValidation.getInstance().isStringEmpty(mHomamFirstName);
        boolean status1=PriestValidation.getInstance().isStringEmpty(mHomamLastname);
        boolean status2= PriestValidation.getInstance().isStringEmpty(mHomamAddress);
        boolean status4=PriestValidation.getInstance().isEmpty(countryHomamItem);
        boolean status5 = PriestValidation.getInstance().isStringEmpty(mHomamCity);
        boolean status6= PriestValidation.getInstance().pincode(mHomamPincode);
        boolean status7 = PriestValidation.getInstance().mobileNumber(mHomamPhonenumber);

        if(status&status1&status2&status4&status5&status6&status7) {
            status4=getCountryHomamStatus(countryHomamItem);
            if(status4) {
                status = getStateHomamStatus();
                if (status) {
                    homamAddressObj1 = new HomamAddress();
                    homamAddressObj1.setFirstname(mHomamFirstName.getText().toString());
                    homamAddressObj1.setLastname(mHomamLastname.getText().toString());
                    homamAddressObj1.setStreet(mHomamAddress.getText().toString());
                    homamAddressObj1.setCountry_id(countryHomamItem);
                    homamAddressObj1.setRegion(stateHomamItem);
                    homamAddressObj1.setCity(mHomamCity.getText().toString());
                    homamAddressObj1.setPostcode(mHomamPincode.getText().toString());
                    homamAddressObj1.setTelephone(mHomamPhonenumber.getText().toString());
                    return true;
                }
            }
            else {
                showToastMessage("All the fields are mandatory");
            }
        }
        return false;
    }

    /**
     * Same rule as getStateStatus, applied to the event form's country, state spinner and typed
     * state field.
     */
    private boolean getStateHomamStatus(){

        if(countryHomamItem.equals("IN")||countryHomamItem.equals("India")) {
            if (!"Please Select Region".equals(stateHomamItem))
                return true;
        }
        else if(PriestValidation.getInstance().isEmpty(mHomamEditState.getText().toString())){
            stateHomamItem = mHomamEditState.getText().toString();
            return true;
        }
        return false;
    }

    /**
     * Registers the personal section handlers: adding and removing extra beneficiaries, showing
     * and hiding the add form, the date picker, save, terms viewing and acceptance, and the self
     * beneficiary checkbox.
     */
    private void personalLayoutListener(){
        mAddUserDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each add inflates one item_user_details row, fills it from the form and appends
                // a matching AddedUserDetails. The form is then reset for the next person.
                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);

                mAddedUserTitle.setVisibility(View.VISIBLE);
                mAddedUserLayout.setVisibility(View.GONE);
                final View addView = layoutInflater.inflate(R.layout.item_user_details, null);
                TextView tx1 = (TextView) addView.findViewById(R.id.txt_added_name);
                TextView tx2 = (TextView) addView.findViewById(R.id.txt_added_nakshatra);
                TextView tx3 = (TextView) addView.findViewById(R.id.txt_added_rasi);
                TextView tx4 = (TextView) addView.findViewById(R.id.txt_added_dob);
                TextView tx5 = (TextView) addView.findViewById(R.id.txt_added_relation);

                tx1.setText(mPersonalHomamAddedName.getText().toString());
                tx2.setText(perNakshatraItem);
                tx3.setText(perZodiacItem);
                tx5.setText(mPersonalAddedRelationship.getText().toString());
                tx4.setText(mAddedDob.getText().toString());

                AddedUserDetails userDetails =new AddedUserDetails();
                userDetails.setName(mPersonalHomamAddedName.getText().toString());
                userDetails.setNakshatra(perNakshatraItem);
                userDetails.setRasi(perZodiacItem);
                userDetails.setRelationship(mPersonalAddedRelationship.getText().toString());
                userDetails.setDob(mAddedDob.getText().toString());
                // The list and the row views grow together; the remove handler below depends on
                // the list holding entries that match the row texts.
                addedUserList.add(userDetails);

                mPersonalHomamAddedName.setText("");
                // Rebuilding the zodiac spinner resets it to the placeholder for the next entry.
                perZodiacListener();
                mPersonalAddedRelationship.setText("");
                mAddedDob.setText("");
                mPersonalHomamAddedName.requestFocus();

                ImageView imageView=(ImageView)addView.findViewById(R.id.remove);
                // Removing a row rebuilds its details from the row's own texts and deletes the
                // first list entry whose name, nakshatra, rasi and relationship all match; date of
                // birth is not compared. Two identical entries therefore lose the earlier one,
                // which has the same content.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddedUserDetails details = new AddedUserDetails();
                        TextView nameTv = (TextView) addView.findViewById(R.id.txt_added_name);
                        TextView perNakshatraTv = (TextView) addView.findViewById(R.id.txt_added_nakshatra);
                        TextView perRasiTv = (TextView) addView.findViewById(R.id.txt_added_rasi);
                        TextView perRelationTv = (TextView) addView.findViewById(R.id.txt_added_relation);
                        TextView perDobTv = (TextView) addView.findViewById(R.id.txt_added_dob);

                        details.setName(nameTv.getText().toString());
                        details.setNakshatra(perNakshatraTv.getText().toString());
                        details.setRasi(perRasiTv.getText().toString());
                        details.setRelationship(perRelationTv.getText().toString());
                        details.setDob(perDobTv.getText().toString());

                        int i=0;
                        for(AddedUserDetails addedUser :addedUserList){
                            if(addedUser.getName().equals(details.getName())&&
                                    addedUser.getNakshatra().equals(details.getNakshatra())&&
                                    addedUser.getRasi().equals(details.getRasi())&&
                                    addedUser.getRelationship().equals(details.getRelationship()))
                                break;
                            i++;
                        }
                        addedUserList.remove(i);
                        ((LinearLayout)addView.getParent()).removeView(addView);
                        // The added-users title hides when the last entry is removed.
                        if(addedUserList.size()==0)
                            mAddedUserTitle.setVisibility(View.GONE);
                        else
                            mAddedUserTitle.setVisibility(View.VISIBLE);
                    }
                });
                mPersonalDetailsItem.addView(addView);
            }
        });
        mAddMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddedUserLayout.setVisibility(View.VISIBLE);
            }
        });
        mAddCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddedUserLayout.setVisibility(View.GONE);
            }
        });

        // Neither date flag is set for this picker, so onDateSet writes the picked date into the
        // added-user date of birth.
        mDobDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTimePicker();
            }
        });

        // Saving personal details collapses the section and shows payment info and place order,
        // where the pay button lives.
        mPersonalSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderViewLayout();
                mHomamPujaUpArrow.setVisibility(View.GONE);
                mHomamPujaDropDown.setVisibility(View.VISIBLE);
            }
        });
        mTermsConBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddScrollLayoutl.setVisibility(View.VISIBLE);
                mTermsConLayout.setVisibility(View.GONE);
                termsConWindow =false;
            }
        });
        // Shows the full terms only if the terms lookup has succeeded; termsConWindow lets back
        // navigation close this view first.
        mTermsConReadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsConWindow =true;
                mAddScrollLayoutl.setVisibility(View.GONE);
                mTermsConLayout.setVisibility(View.VISIBLE);
                if(termsAndConObj!=null)
                    mTermsConFullText.setText(termsAndConObj.getContent());
            }
        });
        // The flag mirrors the checkbox after each tap and is read by the pay button.
        mTermsConCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTermsConCheckbox.isChecked())
                    termsConStatus=true;
                else
                    termsConStatus=false;
            }
        });

        // Unchecking excludes the self beneficiary from the order and hides its card; checking
        // restores both.
        personalBenefecierCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(personalBenefecierCheckbox.isChecked()) {
                    benefecierStatus = true;
                    mPersonalBenefecierCardview.setVisibility(View.VISIBLE);
                }
                else {
                    benefecierStatus = false;
                    mPersonalBenefecierCardview.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * True once the added-user zodiac spinner holds a real sign rather than its placeholder.
     */
    private boolean getPerZodiacStatus(){
        if(!perZodiacItem.equals("Please Select Zodiac"))
            return true;
        else
            return false;
    }
    private boolean getPerNakshatraStatus(){
        if(!perZodiacItem.equals("Please Select Star"))
            return true;
        else
            return false;
    }

    /**
     * Opens the final step: payment method text, place order, and the terms summary when the terms
     * have loaded.
     */
    private void orderViewLayout(){
        mPaymentInfoLayout.setVisibility(View.VISIBLE);
        mPaymentInformation.setText(myCartObj.getPayment_method());
        mPersonalDetailsLayout.setVisibility(View.GONE);
        mPlaceOrderLayout.setVisibility(View.VISIBLE);
        if(termsAndConObj!=null)
            mTermsConText.setText(termsAndConObj.getContent());
    }

    /**
     * Shows the loading indicator and fetches country names. A successful response does not hide
     * the indicator; the chained terms request does.
     */
    private void getCountryCode(){
        PriestProgress.getInstance().show(MyCartBillingActivity.this, "Loading");
        try {
            PriestRestAdapter.basicService(UserService.class,MyCartBillingActivity.this)
                    .getCountryCode("YOUR_API_KEY")
                    .enqueue(new Callback<APIResponse<CountryCode>>() {
                        @Override
                        public void onResponse(Call<APIResponse<CountryCode>> call, Response<APIResponse<CountryCode>> response) {
                            // Only a successful response reveals the billing info view and fills
                            // countryList, with the placeholder added first so that index 0 means
                            // no country.
                            if(response.isSuccessful()){
                                mBillingInfoView.setVisibility(View.VISIBLE);
                                mCountryList=response.body().getEntitylist();
                                countryList.add("Please Select Country");
                                for(CountryCode country1:mCountryList)
                                    countryList.add(country1.getCountry_name());
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse<CountryCode>> call, Throwable t) {
                            t.printStackTrace();
                            System.out.println("=======failure====="+t.getMessage());
                            Toast.makeText(getBaseContext(),"Please Try Again ..",Toast.LENGTH_LONG).show();
                            PriestProgress.getInstance().hide(MyCartBillingActivity.this);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the state list for the given country code. Whether the call succeeds or not, the
     * response handler requests the terms next.
     */
    private void stateListApi(String countryCode){
        try {
            PriestRestAdapter.basicService(UserService.class,MyCartBillingActivity.this)
                    .getStateCode("YOUR_API_KEY",countryCode)
                    .enqueue(new Callback<StateItem>() {
                        @Override
                        public void onResponse(Call<StateItem> call, Response<StateItem> response) {
                            if(response.isSuccessful()){
                                stateList=response.body().getStatecolleciton();
                            }
                            // The terms request is made for every HTTP response, even an
                            // unsuccessful one; only a network failure stops the chain.
                            apiRequestForTermsAndCon();

                        }
                        @Override
                        public void onFailure(Call<StateItem> call, Throwable t) {
                            t.printStackTrace();
                            System.out.println("=======failure====="+t.getMessage());
                            Toast.makeText(getBaseContext(),"Please Try Again ..",Toast.LENGTH_LONG).show();
                            PriestProgress.getInstance().hide(MyCartBillingActivity.this);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

     /**
      * Last call of the startup chain. It hides the loading indicator on any response and keeps
      * the terms only when the response succeeded.
      */
     private void apiRequestForTermsAndCon(){
        try {
            PriestRestAdapter.basicService(UserService.class,MyCartBillingActivity.this)
                    .getTermsAndCondition("YOUR_API_KEY")
                    .enqueue(new Callback<TermsAndCon>() {
                        @Override
                        public void onResponse(Call<TermsAndCon> call, Response<TermsAndCon> response) {
                            if(response.isSuccessful()){
                                termsAndConObj =response.body();
                            }
                            PriestProgress.getInstance().hide(MyCartBillingActivity.this);
                        }
                        @Override
                        public void onFailure(Call<TermsAndCon> call, Throwable t) {
                            t.printStackTrace();
                            System.out.println("=======failure====="+t.getMessage());
                            Toast.makeText(getBaseContext(),"Please Try Again ..",Toast.LENGTH_LONG).show();
                            PriestProgress.getInstance().hide(MyCartBillingActivity.this);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
     }

    /**
     * Fills the event country spinner from countryList and preselects the given country. Each
     * selection rebuilds the state spinner, passing along the state given here.
     */
    private void homamSpinnerListener(String country,String state){

        Spinner spinner = (Spinner) findViewById(R.id.homam_spinner1);
        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(countryList,this);

        if (spinner != null) {
            spinner.setAdapter(dataAdapter);
            if(country!=null) {
                spinner.setSelection(getIndex(spinner,country));
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    countryHomamItem = parent.getItemAtPosition(position).toString();
                    setHomamStateList(countryHomamItem,state);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * "India" gets a state spinner built from stateList with a region placeholder first; every
     * other country gets the free-text state field. The given state is preselected only for India.
     */
    private void setHomamStateList(String country,String state){
        Spinner spinner = (Spinner) findViewById(R.id.homam_spinner2);
        List<String> stList = new ArrayList<>();
        if(country.equals("India")){
            stList.add("Please Select Region");
            for(StateCode stateItem:stateList)
                stList.add(stateItem.getName());
            mHomamStateSpinnerLayout.setVisibility(View.VISIBLE);
            mHomamStateEditLayout.setVisibility(View.GONE);
        }
        else {
            mHomamStateSpinnerLayout.setVisibility(View.GONE);
            mHomamStateEditLayout.setVisibility(View.VISIBLE);
        }
        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(stList,this);

        if (spinner != null) {
            spinner.setAdapter(dataAdapter);
            if(country.equals("India")&&state!=null)
                spinner.setSelection(getIndex(spinner,state));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    stateHomamItem = parent.getItemAtPosition(position).toString();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Returns the position of the first item equal to myString ignoring case, or 0 when none
     * matches, which selects the placeholder. For example, "india" in ["Please Select Country",
     * "India"] gives 1.
     */
    private int getIndex(Spinner spinner, String myString){
        int index=0;
        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Entry point for the billing country spinner, kept separate from spinner1.
     */
    private void spinnerListener(String country,String state){
        spinner1(country,state);
    }

    /**
     * Billing counterpart of homamSpinnerListener: country selection fills countryItem and
     * rebuilds the billing state spinner with the selected state carried along.
     */
    private void spinner1(String selectedCountry,String selectedState){
        Spinner spinner = (Spinner) findViewById(R.id.spinner1);

        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(countryList,this);

        if (spinner != null) {
            spinner.setAdapter(dataAdapter);
            if(selectedCountry!=null) {
                spinner.setSelection(getIndex(spinner,selectedCountry));
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    countryItem = parent.getItemAtPosition(position).toString();
                    setStateList(countryItem,selectedState);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Billing counterpart of setHomamStateList. A state list is shown only for "India", and its
     * contents depend on stateList having loaded.
     */
    private void setStateList(String country,String selectedState){
        Spinner spinner = (Spinner) findViewById(R.id.spinner2);
        List<String> stList = new ArrayList<>();
        if(country.equals("India")){
            stList.add("Please Select Region");
            for(StateCode stateItem:stateList)
                stList.add(stateItem.getName());
            mStateSpinnerLayout.setVisibility(View.VISIBLE);
            mStateEditLayout.setVisibility(View.GONE);
        }
        else {
            mStateSpinnerLayout.setVisibility(View.GONE);
            mStateEditLayout.setVisibility(View.VISIBLE);
        }
        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(stList,this);

        if (spinner != null) {

            spinner.setAdapter(dataAdapter);
            if(country.equals("India")&&selectedState!=null) {
                spinner.setSelection(getIndex(spinner,selectedState));
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                   stateItem= parent.getItemAtPosition(position).toString();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Clears the billing form's text fields and dates of birth. Spinners, the gender and marital
     * radios and the marriage date are left as they are.
     */
    private void clearEdittext(){
        mFirstName.setText("");
        mLastname.setText("");
        mAddress.setText("");
        billingPob.setText("");
        billingDob.setText("");
        mCity.setText("");
        mPincode.setText("");
        mPhonenumber.setText("");
        if(!mState.getText().toString().isEmpty())
          mState.setText("");
    }

    /**
     * Confirms the chosen label is a country name returned by the lookup; an empty list makes
     * every country fail.
     */
    private boolean getCountryStatus(String country){
        for(CountryCode countryCode:mCountryList){
            if(countryCode.getCountry_name().equals(country)){
                countryItem=country;
                return true;
            }
        }
        return false;
    }

    /**
     * Same check for the event form, storing the match in countryHomamItem.
     */
    private boolean getCountryHomamStatus(String country){
        for(CountryCode countryCode:mCountryList){
            if(countryCode.getCountry_name().equals(country)){
                countryHomamItem=country;
                return true;
            }
        }
        return false;
    }


    /**
     * Pay sends an order only after the terms are accepted. The billing address and personal
     * details must already be set, because they are read here without a null check.
     */
    private void paynowButtonListener(){
        mProceedToPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(termsConStatus) {
                    PriestProgress.getInstance().show(MyCartBillingActivity.this, "Loading");
                    BillingSave billingSaveObj = new BillingSave();
                    billingSaveObj.setApikey("YOUR_API_KEY");
                    billingSaveObj.setCustomer_id(PriestSharedPreference.getInstance().getLoggedInUserId());
                    billingSaveObj.setCity_id(PriestSharedPreference.getInstance().getCityId());

                    // The billing address is copied into a new object, so later edits to
                    // billingAddressObj cannot change the request being built.
                    BillingAddress eventAddress = new BillingAddress();
                    eventAddress.setFirstname(billingAddressObj.getFirstname());
                    eventAddress.setLastname(billingAddressObj.getLastname());
                    eventAddress.setStreet(billingAddressObj.getStreet());
                    eventAddress.setCity(billingAddressObj.getCity());
                    eventAddress.setRegion(billingAddressObj.getRegion());
                    eventAddress.setCountry_id(billingAddressObj.getCountry_id());
                    eventAddress.setPostcode(billingAddressObj.getPostcode());
                    eventAddress.setTelephone(billingAddressObj.getTelephone());
                    billingSaveObj.setBilling_address(eventAddress);

                    HomamAddress homamAddress1 = new HomamAddress();
                    // The event address is attached only when the cart's events field is null,
                    // which matches the carts that show the event address card.
                    if(myCartObj.getEvents()==null) {
                        homamAddress1.setFirstname(homamAddressObj1.getFirstname());
                        homamAddress1.setLastname(homamAddressObj1.getLastname());
                        homamAddress1.setStreet(homamAddressObj1.getStreet());
                        homamAddress1.setCity(homamAddressObj1.getCity());
                        homamAddress1.setRegion(homamAddressObj1.getRegion());
                        homamAddress1.setCountry_id(homamAddressObj1.getCountry_id());
                        homamAddress1.setPostcode(homamAddressObj1.getPostcode());
                        homamAddress1.setTelephone(homamAddressObj1.getTelephone());
                        billingSaveObj.setHomam_address(homamAddress1);
                    }

                    billingSaveObj.setPersonaldetails(billingPersonalDetails);
                    personalDetailJson(billingSaveObj);
                }
                else
                    Toast.makeText(getBaseContext(),"Agree terms and conditions",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Adds the category-specific part of the order, then posts it. Ceremonies carts get the
     * ceremony form; all others get beneficiaries.
     */
    private void personalDetailJson(BillingSave billingSaveObj){
        if (this.myCartObj.getCategory_name()!=null&&this.myCartObj.getCategory_name().equals("Ceremonies")) {
            BillingCeremoney billingCeremoney=new BillingCeremoney();
            List<CeremonyDetails> details =new ArrayList<>();
            CeremonyDetails ceremonyDetails1 = new CeremonyDetails();
            boolean status= PriestValidation.getInstance().isEmpty(mCeremoniesForWhom.getText().toString());
            boolean status1=PriestValidation.getInstance().isEmpty(mAlive.getText().toString());
            // The whom and not-alive fields are set only when both pass their checks.
            if(status&status1) {
                billingCeremoney.setCeremonies_for_whom(mCeremoniesForWhom.getText().toString());
                billingCeremoney.setHusband_wife_if_not_alive(mAlive.getText().toString());
            }

            boolean nameStatus1= PriestValidation.getInstance().isEmpty(mName1.getText().toString());
            boolean relationStatus1=PriestValidation.getInstance().isEmpty(mRelationship1.getText().toString());
            // Each name and relationship pair is added only when both pass their checks. For
            // example, name 1 and relationship 1 filled with name 2 missing its relationship
            // yields a list of one.
            if(nameStatus1&relationStatus1) {
                ceremonyDetails1.setName(mName1.getText().toString());
                ceremonyDetails1.setRelationship(mRelationship1.getText().toString());
                details.add(ceremonyDetails1);
            }
            boolean status2=PriestValidation.getInstance().isEmpty(mName2.getText().toString());
            boolean status3=PriestValidation.getInstance().isEmpty(mRelationship2.getText().toString());
            CeremonyDetails ceremonyDetails2 = new CeremonyDetails();
            if(status2&status3) {
                ceremonyDetails2.setName(mName2.getText().toString());
                ceremonyDetails2.setRelationship(mRelationship2.getText().toString());
                details.add(ceremonyDetails2);
            }
            boolean status4=PriestValidation.getInstance().isEmpty(mName3.getText().toString());
            boolean status5=PriestValidation.getInstance().isEmpty(mRelationship3.getText().toString());
            CeremonyDetails ceremonyDetails3 = new CeremonyDetails();
            if(status4&status5) {
                ceremonyDetails3.setName(mName3.getText().toString());
                ceremonyDetails3.setRelationship(mRelationship3.getText().toString());
                details.add(ceremonyDetails3);
            }
            billingCeremoney.setCeremoniesList(details);
            // The ceremony block is attached when either top field passed its check or at least
            // one pair was added.
            if(status||status1||details.size()!=0)
                billingSaveObj.setCeremonies(billingCeremoney);
        }
        else {
            BillingBenefeceries billingBenefeceries = new BillingBenefeceries();
            List<HomamPujaBen> homamPujaBenList =new ArrayList<>();
            // With self included, the cart's saved beneficiary is preferred; otherwise the self
            // card texts filled by openCeremonyOrBenefe are used.
            if(benefecierStatus) {
                if(this.myCartObj.getBenefecieries()!=null){
                    billingBenefeceries.setName(this.myCartObj.getBenefecieries().getName());
                    billingBenefeceries.setDateofbirth(this.myCartObj.getBenefecieries().getDateofbirth());
                    billingBenefeceries.setZodiac(this.myCartObj.getBenefecieries().getZodiac());
                    billingBenefeceries.setStar(this.myCartObj.getBenefecieries().getStar());
                    billingBenefeceries.setRelationship(this.myCartObj.getBenefecieries().getRelationship());
                }
                else {
                    billingBenefeceries.setName(mSelfName.getText().toString());
                    billingBenefeceries.setDateofbirth(mSelfDob.getText().toString());
                    billingBenefeceries.setZodiac(mSelfZodiac.getText().toString());
                    billingBenefeceries.setStar(mSelfNakshatra.getText().toString());
                    billingBenefeceries.setRelationship(mSelfRelationship.getText().toString());
                }
            }
            // Added users are mapped field by field: rasi becomes zodiac and the dob becomes the
            // date of birth.
            if(addedUserList.size()!=0) {
                for(AddedUserDetails addedUserDetails:addedUserList) {
                    HomamPujaBen benefeceries = new HomamPujaBen();
                    benefeceries.setName(addedUserDetails.getName());
                    benefeceries.setDateofbirth(addedUserDetails.getDob());
                    benefeceries.setZodiac(addedUserDetails.getRasi());
                    benefeceries.setNakshatra(addedUserDetails.getNakshatra());
                    benefeceries.setRelationship(addedUserDetails.getRelationship());
                    homamPujaBenList.add(benefeceries);
                }
            }
            billingBenefeceries.setBenefecieriesList(homamPujaBenList);
            // The beneficiaries block is attached when self is included or at least one extra
            // beneficiary was added.
            if(benefecierStatus||addedUserList.size()!=0)
                billingSaveObj.setBenefecieries(billingBenefeceries);
        }
        // Prints the full request JSON to standard output before sending.
        System.out.println("======json==="+ new Gson().toJson(billingSaveObj));
        placeOrderSaveApiRequest(billingSaveObj);
    }

    /**
     * Creates the order on the server. A successful response passes the returned Payment to
     * paymentType; any other outcome hides the loader and asks the user to retry.
     */
    private void placeOrderSaveApiRequest(BillingSave billingSaveObj){
        try {
            PriestRestAdapter.basicService(PlaceOrderService.class,MyCartBillingActivity.this)
                    .createOrder(billingSaveObj)
                    .enqueue(new Callback<APIResponse<Payment>>() {
                        @Override
                        public void onResponse(Call<APIResponse<Payment>> call, Response<APIResponse<Payment>> response) {
                            if(response.isSuccessful()){
                               // paymentType runs before the loader is hidden, so the payment
                               // screens start while the loader is still shown.
                               paymentObj=response.body().getEntity();
                               paymentType(paymentObj);
                                PriestProgress.getInstance().hide(MyCartBillingActivity.this);
                            }
                            else {
                                PriestProgress.getInstance().hide(MyCartBillingActivity.this);
                                Toast.makeText(getBaseContext(),"Please Try Again ..",Toast.LENGTH_LONG).show();
                            }
                        }
                        @Override
                        public void onFailure(Call<APIResponse<Payment>> call, Throwable t) {
                            System.out.println("=======failure======"+t.getMessage());
                            t.printStackTrace();
                            PriestProgress.getInstance().hide(MyCartBillingActivity.this);
                            Toast.makeText(getBaseContext(),"Please Try Again ..",Toast.LENGTH_LONG).show();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses what follows order creation: inquiry carts confirm a quote request, "payuccheckout"
     * starts PayUmoney, "paypal" starts PayPal, and any other method goes straight to the success
     * screen with OrderSuccess false. The billing info view is hidden afterwards in every case.
     */
    private void paymentType(Payment paymentObj){
        serviceProvider=paymentObj.getService_provider();
        orderId=paymentObj.getOrderid();

        if(myCartObj.getInquiry()!=null&&myCartObj.getInquiry().equalsIgnoreCase("yes")) {
            showToastMessage("Order Placed Successfully");
            Intent intent =new Intent(MyCartBillingActivity.this,OrderSuccessActivity.class);
            intent.putExtra("OrderSuccess",false);
            intent.putExtra("GetQuote",true);
            intent.putExtra("OrderId",orderId);
            startActivity(intent);
        }
        else if (myCartObj.getPayment_method().toLowerCase().equals("payuccheckout")) {
            paymentAmount = myCartObj.getGrandtotal();
            setPaymentType(paymentObj);
        }
        else if(myCartObj.getPayment_method().toLowerCase().equals("paypal")){
            paymentAmount = myCartObj.getGrandtotal();
            // Starts PayPalService with the shared configuration before launching the payment
            // screen.
            Intent intent = new Intent(this, PayPalService.class);
            intent.putExtra(PaymentActivity.EXTRA_PAYPAL_CONFIGURATION, config);
            startService(intent);
            getPayment();
        }
        else {
            showToastMessage("Order Placed Successfully");
            Intent intent =new Intent(MyCartBillingActivity.this,OrderSuccessActivity.class);
            intent.putExtra("OrderSuccess",false);
            intent.putExtra("GetQuote",false);
            intent.putExtra("OrderId",orderId);
            startActivity(intent);
        }
        mBillingInfoView.setVisibility(View.GONE);
    }

    /**
     * paymentAmount must be a decimal string such as "1500.00", or the BigDecimal constructor
     * throws NumberFormatException. The currency is fixed to USD.
     */
    private void getPayment() {
        //Creating a paypalpayment
        PayPalPayment payment = new PayPalPayment(new BigDecimal(paymentAmount), "USD", "OnlineHomam",
                                                PayPalPayment.PAYMENT_INTENT_SALE);

        //Creating Paypal Payment activity intent
        Intent intent = new Intent(this, PaymentActivity.class);

        //putting the paypal configuration to the intent
        intent.putExtra(PaymentActivity.EXTRA_PAYPAL_CONFIGURATION, config);

        //Puting paypal payment to the intent
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);

        //Starting the intent activity for result
        //the request code will be used on the method onActivityResult
        startActivityForResult(intent, PAYPAL_REQUEST_CODE);
    }

    /**
     * Starts the PayUmoney flow for the created order. The hash comes from PayuPaymentUtil using
     * the order and the parsed grandtotal, and it is attached after build().
     */
    private void setPaymentType(Payment paymentObj){
        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
        String hashKey= PayuPaymentUtil.getInstance(MyCartBillingActivity.this).getHash(paymentObj,Double.parseDouble(myCartObj.getGrandtotal()));
        builder.setAmount(Double.parseDouble(myCartObj.getGrandtotal()))
                .setTxnId(paymentObj.getTxnid())
                .setPhone(paymentObj.getPhone())
                .setProductName(paymentObj.getProductinfo())
                .setFirstName(paymentObj.getFirstname())                        // User First name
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
        PayUmoneySdkInitializer.PaymentParam paymentParam = builder.build();
        paymentParam.setMerchantHash(hashKey);
        PayUmoneyFlowManager.startPayUMoneyFlow(paymentParam, MyCartBillingActivity.this, R.style.AppTheme,false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login (code 6) continues to account information (code 7), and returning
        // from that reloads the toolbar image.
        if(requestCode==6){
            if(resultCode==RESULT_OK){
                intent=new Intent(MyCartBillingActivity.this,AccountInformationActivity.class);
                startActivityForResult(intent,7);
            }
        }
        else if(requestCode==7) {
            if (resultCode == RESULT_OK) {
                if(PriestSharedPreference.getInstance().getLoggedInUserImage()!=null) {
                    Picasso.with(MyCartBillingActivity.this).load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                        .placeholder(R.drawable.ic_app_customer) .error(R.drawable.ic_app_customer)
                        .into(customerImage);
                }
            }
        }
        else if(requestCode==PAYPAL_REQUEST_CODE){
            if (resultCode == RESULT_OK) {
                // The confirmation is serialized to JSON and read back to pick the id from its
                // "response" object. A JSONException is only logged, so no status is reported.
                PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        showToastMessage("Order Placed Successfully");
                        String paymentDetails = confirm.toJSONObject().toString(4);
                        JSONObject jsonObject = new JSONObject(paymentDetails);
                        JSONObject payment = jsonObject.getJSONObject("response");
                        paymentId = payment.getString("id");
                        paymentOrderStatus="success";
                        returnPaymentStatus();
                    } catch (JSONException e) {
                        Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                    }
                }
            }
            else if(resultCode==RESULT_CANCELED){
                showToastMessage("Booking Failed");
                paymentOrderStatus="cancelled";
                startActivity(new Intent(this,HomeActivity.class));
            }

            else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                showToastMessage("Invalid");
            }
        }
        else{
            if(resultCode == RESULT_OK){
                showToastMessage("Order Placed Successfully");
                TransactionResponse transactionResponse = data.getParcelableExtra( PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE );
                if( transactionResponse != null && transactionResponse.getPayuResponse() != null )
                {
                    String payuResponse = transactionResponse.getPayuResponse();
                    paymentResponce = new Gson().fromJson(payuResponse,PaymentResponce.class);
                }
                // A null id is later sent as an empty string by returnPaymentStatus.
                paymentId = paymentResponce != null ? String.valueOf(paymentResponce.getResult().getPaymentId()) : null;
                paymentOrderStatus="success";
                returnPaymentStatus();
            }
            else if(resultCode==RESULT_CANCELED){
                paymentOrderStatus="cancelled";
                showToastMessage("Booking Failed");
                startActivity(new Intent(this,HomeActivity.class));
            }
            else {
                paymentOrderStatus="failure";
                showToastMessage("Booking Failed");
                startActivity(new Intent(this,HomeActivity.class));
            }
        }
    }

    /**
     * Long toast shown with the base context.
     */
    public void showToastMessage(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Reports the payment outcome for orderId with the user id, status and amount. A successful
     * response opens the success screen with the booking status as JSON.
     */
    private void returnPaymentStatus(){
        PriestProgress.getInstance().show(MyCartBillingActivity.this, "Loading");
        PaymentStatus status = new PaymentStatus();
        UserID userID = new UserID();
        userID.setEntity_id(PriestSharedPreference.getInstance().getLoggedInUserId());

        status.setApikey("YOUR_API_KEY");
        status.setUserData(userID);
        // A missing payment id is sent as an empty string rather than being left out.
        if(paymentId!=null)
            status.setPaymentId(paymentId);
        else
            status.setPaymentId("");
        status.setStatus(paymentOrderStatus);
        status.setOrderId(orderId);
        status.setAmount(paymentAmount);

        try {
            PriestRestAdapter.basicService(PlaceOrderService.class,MyCartBillingActivity.this)
                    .savePaymentStatus(status)
                    .enqueue(new Callback<APIResponse<BookingStatus>>() {
                        @Override
                        public void onResponse(Call<APIResponse<BookingStatus>> call, Response<APIResponse<BookingStatus>> response) {
                            if(response.isSuccessful()){
                                String bookingStatus =null;
                                try {
                                    // Serialization errors are printed and bookingStatus stays
                                    // null; the success screen is opened anyway.
                                    bookingStatus = new Gson().toJson(response.body().getEntity());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                PriestProgress.getInstance().hide(MyCartBillingActivity.this);
                                Intent intent =new Intent(MyCartBillingActivity.this,OrderSuccessActivity.class);
                                intent.putExtra("OrderSuccess",true);
                                intent.putExtra("GetQuote",false);
                                intent.putExtra("BookingStatus",bookingStatus);
                                startActivity(intent);
                            }
                            else {
                                PriestProgress.getInstance().hide(MyCartBillingActivity.this);
                                Toast.makeText(getBaseContext(),"Please Try Again ..",Toast.LENGTH_LONG).show();
                            }
                        }
                        @Override
                        public void onFailure(Call<APIResponse<BookingStatus>> call, Throwable t) {
                            System.out.println("=======failure======"+t.getMessage());
                            t.printStackTrace();
                            PriestProgress.getInstance().hide(MyCartBillingActivity.this);
                            Toast.makeText(getBaseContext(),"Please Try Again ..",Toast.LENGTH_LONG).show();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the picker at today's date. Its result comes back through onDateSet, which reads the
     * dobStatus and marrStatus flags to pick the target view.
     */
    private void dateTimePicker(){
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DATE); // current day

        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                MyCartBillingActivity.this, mYear, mMonth, mDay);
       dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Formats the picked date as dd/MM/yyyy with zero padding and a month made one-based. For
     * example, day 5 and monthOfYear 0 give "05/01/" followed by the four-digit year.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth, mDay, mHour,mMinute);
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        String selectedDate = new StringBuilder()
                .append((mDay < 10 ? "0" + mDay : mDay)).append("/")
                .append((mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1))).append("/")
                .append(mYear).toString();

        // The flags are checked in order and cleared when used, so a single pick fills exactly one
        // view.
        if(dobStatus) {
            dobStatus = false;
            billingDob.setText(selectedDate);
        }
        else if(marrStatus) {
            marrStatus = false;
            billingMarriageDate.setText(selectedDate);
        }
        else
            mAddedDob.setText(selectedDate);
    }

    /**
     * Builds the zodiac spinner for added users with a placeholder first. A new adapter resets the
     * selection, and each selection rebuilds the nakshatra spinner for that sign.
     */
    private void perZodiacListener(){

        Spinner spinner = (Spinner) findViewById(R.id.per_spinner1);

        List<String> list = new ArrayList<>();

        list.add("Please Select Zodiac");
        list.add("Aries-Mesha");
        list.add("Taurus-Vrishabha");
        list.add("Gemini-Mithuna");
        list.add("Cancer-Kataka");
        list.add("Leo-Simha");
        list.add("Virgo-Kanya");
        list.add("Libra-Tula");
        list.add("Scorpio-Vrishchika");
        list.add("Sagittarius-Dhanu");
        list.add("Capricorn-Makara");
        list.add("Aquarius-Kumbha");
        list.add("Pisces-Meena");
        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(list,this);

        if (spinner != null) {
            spinner.setAdapter(dataAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    perZodiacItem = parent.getItemAtPosition(position).toString();
                    nakshatraSpinner(perZodiacItem);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * The stars offered depend on the chosen sign through StarBasedOnZodiac, and the selection is
     * stored in perNakshatraItem.
     */
    private void nakshatraSpinner(String zodiac){
        Spinner spinner = (Spinner) findViewById(R.id.per_spinner2);
        List<String> nakList = StarBasedOnZodiac.getInstance(MyCartBillingActivity.this).starList(zodiac);

        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(nakList,this);

        if (spinner != null) {

            spinner.setAdapter(dataAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    perNakshatraItem= parent.getItemAtPosition(position).toString();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Billing counterpart of perZodiacListener. The given sign is preselected through getIndex,
     * and an unknown or null sign leaves the placeholder.
     */
    private void zodiacListener(String zodiacItem1){

        Spinner spinner = (Spinner) findViewById(R.id.billing_spinner1);

        List<String> list = new ArrayList<>();

        list.add("Please Select Zodiac");
        list.add("Aries-Mesha");
        list.add("Taurus-Vrishabha");
        list.add("Gemini-Mithuna");
        list.add("Cancer-Kataka");
        list.add("Leo-Simha");
        list.add("Virgo-Kanya");
        list.add("Libra-Tula");
        list.add("Scorpio-Vrishchika");
        list.add("Sagittarius-Dhanu");
        list.add("Capricorn-Makara");
        list.add("Aquarius-Kumbha");
        list.add("Pisces-Meena");
        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(list,this);

        if (spinner != null) {
            spinner.setAdapter(dataAdapter);
            if(zodiacItem1!=null)
                spinner.setSelection(getIndex(spinner,zodiacItem1));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    zodiacItem = parent.getItemAtPosition(position).toString();
                    starSpinner(zodiacItem);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Rebuilds the billing star spinner whenever the sign changes, so any earlier star choice is
     * discarded.
     */
    private void starSpinner(String zodiac){
        Spinner spinner = (Spinner) findViewById(R.id.billing_spinner2);
        List<String> natList = StarBasedOnZodiac.getInstance(MyCartBillingActivity.this).starList(zodiac);

        CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(natList,this);

        if (spinner != null) {

            spinner.setAdapter(dataAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                   starItem= parent.getItemAtPosition(position).toString();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Each date field sets its own flag before opening the shared picker, so onDateSet writes into
     * that field.
     */
    private void datePickerListener(){
        dobLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dobStatus = true;
                dateTimePicker();
            }
        });

        marriageDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               marrStatus = true;
               dateTimePicker();
            }
        });
    }

    public void genderRadioBtnClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId()) {
            // Male is set only when its button is checked, while female is set on any click of its
            // button.
            case R.id.billing_radioButton1:
                if (checked)
                    genderStatus="male";
                break;
            case R.id.billing_radioButton2:
                genderStatus="female";
                break;
        }
    }

    public void maritalRadioBtnClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId()) {
            // Choosing married shows and clears the marriage date, so a new date must be picked
            // before getMaritalStatus passes. Choosing single hides it.
            case R.id.billing_radioButton3:
                if (checked) {
                    marrViewLayout.setVisibility(View.VISIBLE);
                    billingMarriageDate.setText("");
                    maritalStatus ="married";
                }
                break;
            case R.id.billing_radioButton4:
                marrViewLayout.setVisibility(View.GONE);
                maritalStatus ="single";
                break;
        }
    }

    /**
     * Tapping a saved billing address opens the form pre-filled for editing, including the cart's
     * personal details when present. Saving then goes through the normal validation.
     */
    @Override
    public void onItemClick(BillingAddressAdapter.ItemHolder item, int position) {
        billingListAddressWindow =false;
        mAddScrollLayoutl.setVisibility(View.GONE);
        mSelectBillAddress.setVisibility(View.GONE);
        mBillingAddressDialog.setVisibility(View.VISIBLE);
        billingAddressWindow=true;
        BillingAddress billingAddress = billingAddressList.get(position);
        mFirstName.setText(billingAddress.getFirstname());
        mLastname.setText(billingAddress.getLastname());
        mAddress.setText(billingAddress.getStreet());
        mCity.setText(billingAddress.getCity());
        mPincode.setText(billingAddress.getPostcode());
        mPhonenumber.setText(billingAddress.getTelephone());

        if(myCartObj.getPersonaldetails()!=null) {
            billingPob.setText(myCartObj.getPersonaldetails().getPlacefbirth());
            billingDob.setText(myCartObj.getPersonaldetails().getDateofbirth());
            zodiacListener(myCartObj.getPersonaldetails().getZodiac());
            // Any gender other than "male" checks female, and any marital value other than
            // "married" checks single.
            if(myCartObj.getPersonaldetails().getGender().equals("male")) {
                mMaleBtn.setChecked(true);
                genderStatus="male";
            }
            else {
                mFemaleBtn.setChecked(true);
                genderStatus="female";
            }
            if(myCartObj.getPersonaldetails().getMarital().equals("married")) {
                mMarriedBtn.setChecked(true);
                maritalStatus ="married";
                marrViewLayout.setVisibility(View.VISIBLE);
                billingMarriageDate.setText(myCartObj.getPersonaldetails().getMdate());
            }
            else {
                mSingleBtn.setChecked(true);
                maritalStatus ="single";
            }
        }
        else
           zodiacListener(null);

        // Both "India" and "IN" are normalised to the "India" spinner label with the region
        // preselected. Other countries preselect their id and put the region in the free-text
        // field.
        if(billingAddress.getCountry_id().equals("India")||billingAddress.getCountry_id().equals("IN")) {
           spinnerListener(("India"), billingAddress.getRegion());
       }
        else {
            spinnerListener(billingAddress.getCountry_id(),null);
            mState.setText(billingAddress.getRegion());
        }
    }

    /**
     * Event counterpart of the billing item click; it pre-fills the event form and sets its
     * spinners the same way.
     */
    @Override
    public void onItemClick(HomamAddressAdapter.ItemHolder item, int position) {
        homamAddressListWindow=false;
        mAddScrollLayoutl.setVisibility(View.GONE);
        mSelectHomamAddress.setVisibility(View.GONE);
        mHomamAddressDialog.setVisibility(View.VISIBLE);
        homamAddressWindow =true;
        HomamAddress homamAddress = homamAddressList.get(position);
        mHomamFirstName.setText(homamAddress.getFirstname());
        mHomamLastname.setText(homamAddress.getLastname());
        mHomamAddress.setText(homamAddress.getStreet());
        mHomamCity.setText(homamAddress.getCity());
        mHomamPincode.setText(homamAddress.getPostcode());
        mHomamPhonenumber.setText(homamAddress.getTelephone());
        if(homamAddress.getCountry_id().equals("India")||homamAddress.getCountry_id().equals("IN"))
            homamSpinnerListener(("India"), homamAddress.getRegion());
        else {
            homamSpinnerListener(homamAddress.getCountry_id(),null);
            mHomamEditState.setText(homamAddress.getRegion());
        }
    }

    /**
     * The up arrow follows the same order as the back button: open overlays close first, and only
     * with none open does it return to the cart.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id==android.R.id.home){
            if(billingListAddressWindow==true) {
               billingWindow();
            }
           else if(homamAddressWindow ==true) {
               homamNewAddressWindow();
            }
            else if(billingAddressWindow ==true) {
                billingNewAddressWindow();
            }
            else if(homamAddressListWindow==true) {
                homamWindow();
            }
            else if(termsConWindow==true){
                mAddScrollLayoutl.setVisibility(View.VISIBLE);
                mTermsConLayout.setVisibility(View.GONE);
                termsConWindow =false;
            }
            else {
                Intent intent =new Intent(MyCartBillingActivity.this,MyCartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the topmost open overlay, in the same order as the up arrow, before leaving for the
     * cart screen.
     */
    @Override
    public void onBackPressed(){
        if(billingListAddressWindow==true) {
           billingWindow();
        }
        else if(homamAddressWindow ==true){
            homamNewAddressWindow();
        }
        else if(billingAddressWindow ==true){
            billingNewAddressWindow();
        }
        else if(homamAddressListWindow==true) {
            homamWindow();
        }
        else if(termsConWindow==true){
            mAddScrollLayoutl.setVisibility(View.VISIBLE);
            mTermsConLayout.setVisibility(View.GONE);
            termsConWindow =false;
        }
        else {
            Intent intent =new Intent(MyCartBillingActivity.this,MyCartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Closing the billing form returns to the saved-address picker when a list exists, otherwise
     * to the main content.
     */
    private void billingNewAddressWindow(){
        if(billingAddressList!=null){
            billingAddressWindow =false;
            mAddScrollLayoutl.setVisibility(View.GONE);
            mBillingAddressDialog.setVisibility(View.GONE);
            mSelectBillAddress.setVisibility(View.VISIBLE);
            billingListAddressWindow =true;
        }
        else {
            billingAddressWindow =false;
            mAddScrollLayoutl.setVisibility(View.VISIBLE);
            mBillingAddressDialog.setVisibility(View.GONE);
        }
    }
    /**
     * Closing the event form returns to its picker when a list exists; otherwise it shows the
     * event section with the current address, which must be set.
     */
    private void homamNewAddressWindow(){
        if(homamAddressList!=null) {
            homamAddressListWindow = true;
            homamAddressWindow = false;
            mAddScrollLayoutl.setVisibility(View.GONE);
            mHomamAddressDialog.setVisibility(View.GONE);
            mSelectHomamAddress.setVisibility(View.VISIBLE);
        }
        else {
            mAddScrollLayoutl.setVisibility(View.VISIBLE);
            mHomamAddressDialog.setVisibility(View.GONE);
            mBillinglayout.setVisibility(View.GONE);
            mEmptyBillingLayout.setVisibility(View.GONE);
            mPlaceOrderLayout.setVisibility(View.GONE);
            mHomamLayout.setVisibility(View.VISIBLE);
            homamAddressWindow = false;
            setHomamAddressText();
        }
    }

    /**
     * Closes the event picker and redraws the current event address, which must already be set.
     */
    private void homamWindow(){
        mAddScrollLayoutl.setVisibility(View.VISIBLE);
        mHomamAddressDialog.setVisibility(View.GONE);
        mBillinglayout.setVisibility(View.GONE);
        mEmptyBillingLayout.setVisibility(View.GONE);
        mPlaceOrderLayout.setVisibility(View.GONE);
        mSelectHomamAddress.setVisibility(View.GONE);
        mHomamLayout.setVisibility(View.VISIBLE);
        homamAddressListWindow =false;
        setHomamAddressText();
    }

    /**
     * Closes the billing picker and shows the current address, or the empty placeholder when none
     * is chosen yet.
     */
    private void billingWindow(){
        mAddScrollLayoutl.setVisibility(View.VISIBLE);
        mBillingAddressDialog.setVisibility(View.GONE);
        mSelectBillAddress.setVisibility(View.GONE);
        if(billingAddressObj!=null) {
            mEmptyBillingLayout.setVisibility(View.GONE);
            setBillingAddressText();
        }
        else
            mEmptyBillingLayout.setVisibility(View.VISIBLE);
        billingListAddressWindow =false;
    }
}
