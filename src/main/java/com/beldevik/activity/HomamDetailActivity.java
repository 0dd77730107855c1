/*
 * Shows one product's details from the server and lets the user book it, adjusting the displayed
 * price as options are chosen. intentRequest parses the product passed in as a JSON extra and
 * requests its full details. If the response has a link, the screen switches to download mode,
 * where DownloadFile saves the file. Otherwise it wires the date, priest-count, participation and
 * special-request controls, which feed the shared price fields and booking fields that addToCart
 * sends to the cart service. If no user is logged in, addToCart sends the user to LoginActivity
 * and resumes in onActivityResult. The city list loads separately and fills a popup whose
 * selection stores the city and reopens HomeActivity.
 */
package com.beldevik.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.adapter.CityAdapter;
import com.beldevik.adapter.CustomSpinnerAdapter;
import com.beldevik.adapter.JoiningEventAdapter;
import com.beldevik.adapter.ReviewsAdapter;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.AddToCartService;
import com.beldevik.api.service.CityService;
import com.beldevik.api.service.ProductService;
import com.beldevik.model.BundledProduct;
import com.beldevik.model.City;
import com.beldevik.model.CustomClass;
import com.beldevik.model.CustomOption;
import com.beldevik.model.CustomerCart;
import com.beldevik.model.HomamItem;
import com.beldevik.model.ProductItem;
import com.beldevik.model.Reviews;
import com.beldevik.util.HtmlUtil;
import com.beldevik.util.NetworkUtil;
import com.beldevik.util.PermissionUtil;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;
import com.beldevik.util.PriestValidation;
import com.beldevik.util.URLImageParser;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the date picker callback and as the click listener for both the bundled-product adapter
 * and the city adapters. This is why it has two onItemClick overloads, told apart by the holder
 * type.
 */
public class HomamDetailActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,JoiningEventAdapter.OnItemClickListener,CityAdapter.OnItemClickListener {

    private TextView mHomamName, mHomamContent,mEstimatedTime,mProductType, mAdditionalInfoText ;
    private TextView mSelectedDate,mChangeAmtBasePriest,mAdditionalEstimatedTime,mAdditionalSelectPujaTypes,mAdditionalTypes;
    private TextView mDefaultPriest,mAddDefaultPriest;
    private EditText editTextNote,mEditSkypeId;
    private Button mHomamAmount, mAddCartBtn, mAddToSpecialRequestBtn,mCancelBtn, mDownloadBtn;
    private RatingBar mHomamDetailRating;
    private ImageView mHomamImage,mSplRqtHint;
    private RadioButton mRadioBtn1,mRadioBtn2,mRadioBtn3;
    private LinearLayout  mDateTimeButton, mSpecialRequestNotes, mViewReviewsLayout,mNoOfPriestLayout,mProductDetailLayout;
    private LinearLayout mBtnCard,mDownloadCard,mInternationalProLayout,mSkypeLayout,mAdditionalInfoTextLayout,mAdditionalInformationLayout;
    private RelativeLayout mProductDetailView,mPriceBtn,mLocationLayout,mBundleLayout;
    private RelativeLayout mRateAndWriteReviewLayout,mCloseReview,mViewReviewLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView mReviewRecyclerView;
    private TextView mProductTypeLabel,mProductDateLabel,mProductSplRqtLabel,mProductSplRqtNoteLabel,mProductAddPriestLabel,mProductNote;
    private TextView mProductParLabel,mProductEstLabel,mAddDefaultPriestLabel,mDefaultPriestLabel,txtLocation,mTxtGetQuote,mTxtEvent;
    private LinearLayout mEventDateLayout,mSplRqtLayout;


    /**
     * mYear, mMonth and mDay hold the last chosen or default date, with mMonth zero-based as in
     * Calendar; the date picker reopens on these values once mHomamDate is set.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Booking date as dd-MM-yyyy text, sent to the cart service. It stays null until
     * setPreferredDate or onDateSet fills it, and the add-to-cart button refuses to book while it
     * is null, except for event products, where it is set to an empty string.
     */
    String mHomamDate = null;
    /**
     * Full product detail from the server response; it is null until intentRequest's callback
     * runs, so every listener that reads it must only be wired after that point.
     */
    ProductItem apiProductItem;
    /**
     * Summary product parsed from the HomamObject extra; it provides the entity id for the detail
     * request and the events and inquiry flags.
     */
    HomamItem mHomamObjectDetail;
    List<BundledProduct> mBundledHomamList = new ArrayList<>();
    List<Reviews> reviewsList = new ArrayList<>();
    List<City> cityList = new ArrayList<>();
    List<City> finalOnlineCityList = new ArrayList<>();
    List<City> finalLocalCityList = new ArrayList<>();
    private ImageView customerImage,mSelectCity;
    int categoryId = 0;
    Intent intent;
    String homamObject = null;

    /**
     * True while the special-request spinner shows "Yes"; addToCart turns it into the "yes" value
     * of specialRequestPass.
     */
    boolean specialRequest = false;
    String specialRequestPass = "";
    /**
     * Groups thousands and drops decimals, so 12345.6 is shown as "12,346".
     */
    DecimalFormat df = new DecimalFormat("#,###");
    String selectedProductId = null;
    /**
     * Starts true and only decides which intent flags the back paths use. The first back
     * navigation clears it, and a successful login from addToCart sets it again.
     */
    boolean isLoggedIn=true;

    /**
     * Price parts added together into finalPrice: the base price, the price of the chosen priest
     * option and the price of the chosen participation option. For example, 5000 + 1500 + 25 gives
     * 6525, shown as "6,525".
     */
    double originalPrice = 0.0,internatlPrice = 0.0,noOfPriestPrice = 0.0,finalPrice=0.0;
    /**
     * Participation prices are kept as text from the first three international options;
     * selectedNoOfPriestItem first holds the spinner label and, after noOfPriestVerify, the
     * matching option id.
     */
    private String  liveAmount = null,picAmount = null,recordAmount = null,selectedNoOfPriestItem = null;
    /**
     * Participation choice and the contact value from mEditSkypeId, both sent to the cart service.
     * Local-type checkouts set both to empty strings before the call.
     */
    private String internationalValue =  null,skypeValue = null;
    /**
     * Set from the inquiry flag of the passed product.
     */
    Boolean isGetQuote = false;

    /**
     * Horizontal progress dialog owned by DownloadFile; it is created in onPreExecute and
     * dismissed in onPostExecute.
     */
    ProgressDialog mProgressDialog;

    /**
     * Views must be bound before intentRequest, because its asynchronous callback writes into
     * them. The city request runs in parallel and does not depend on the product detail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homam_detail);

        initializeView();
        toolbarSetup();
        recyclerViewSetup();
        intentRequest();

        getCityList();
        cityListener();
    }

    private void initializeView() {

        // Only shows a settings alert when there is no connection; setup continues, and the later
        // requests report their own failure with a toast.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        }
        mHomamName = (TextView) findViewById(R.id.txt_homam_name);
        mHomamContent = (TextView) findViewById(R.id.txt_homam_description);
        mEstimatedTime =  (TextView) findViewById(R.id.estimated_time);

        mHomamImage = (ImageView) findViewById(R.id.homam_event_image);
        mHomamAmount = (Button) findViewById(R.id.homam_amount);
        mHomamDetailRating = (RatingBar) findViewById(R.id.ratingbar_homam_item);
        mDateTimeButton = (LinearLayout) findViewById(R.id.homam_linear_layout1);
        mSelectedDate = (TextView) findViewById(R.id.homam_date);

        mAddCartBtn = (Button) findViewById(R.id.homam_addtocart_btn);
        mSpecialRequestNotes = (LinearLayout) findViewById(R.id.special_request_note);
        editTextNote = (EditText) findViewById(R.id.edit_special_request);
        mRateAndWriteReviewLayout=(RelativeLayout) findViewById(R.id.rate_write_review);
        mViewReviewLayout = (RelativeLayout) findViewById(R.id.view_review);
        mViewReviewsLayout = (LinearLayout) findViewById(R.id.view_reviews_layout);
        mProductType = (TextView) findViewById(R.id.product_type);
        mCloseReview = (RelativeLayout) findViewById(R.id.close_review);

        mBundleLayout = (RelativeLayout) findViewById(R.id.bundled_product_layout);
        mBtnCard = (LinearLayout) findViewById(R.id.btn_card);
        mDownloadCard = (LinearLayout) findViewById(R.id.download_card);
        mDownloadBtn = (Button) findViewById(R.id.download_btn);
        txtLocation = (TextView) findViewById(R.id.location);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mLocationLayout = (RelativeLayout) findViewById(R.id.location_layout);

        mInternationalProLayout= (LinearLayout) findViewById(R.id.inter_product_layout);
        mSkypeLayout= (LinearLayout) findViewById(R.id.skype_layout);
        mEditSkypeId = (EditText) findViewById(R.id.skype_id);
        mProductDetailLayout = (LinearLayout) findViewById(R.id.product_detail_layout);

        mAdditionalSelectPujaTypes = (TextView) findViewById(R.id.add_select_puja_types);
        mAdditionalEstimatedTime = (TextView) findViewById(R.id.add_estimated_time);
        mAdditionalTypes = (TextView) findViewById(R.id.txt_select_puja_types);
        mChangeAmtBasePriest = (TextView) findViewById(R.id.change_amt_base_priest);

        mSplRqtHint = (ImageView) findViewById(R.id.spl_rqt_hint);
        mPriceBtn = (RelativeLayout) findViewById(R.id.btn_amount);
        mRadioBtn1 = (RadioButton) findViewById(R.id.radioButton1);
        mRadioBtn2 = (RadioButton) findViewById(R.id.radioButton2);
        mRadioBtn3 = (RadioButton) findViewById(R.id.radioButton3);
        mAdditionalInformationLayout = (LinearLayout) findViewById(R.id.additional_information_layout);
        mProductDetailView = (RelativeLayout) findViewById(R.id.product_detail_view);

        mProductNote = (TextView) findViewById(R.id.product_note);
        mAdditionalInfoTextLayout = (LinearLayout) findViewById(R.id.additional_info_text_layout);
        mAdditionalInfoText = (TextView) findViewById(R.id.additional_info_text);
        mNoOfPriestLayout =  (LinearLayout) findViewById(R.id.no_of_priest_layout);

        mProductTypeLabel = (TextView) findViewById(R.id.product_type_label);
        mProductDateLabel = (TextView) findViewById(R.id.homam_date_label);
        mProductSplRqtLabel = (TextView) findViewById(R.id.special_request_label);
        mProductSplRqtNoteLabel = (TextView) findViewById(R.id.special_request_note_label);
        mProductAddPriestLabel = (TextView) findViewById(R.id.additional_priest_label);
        mProductParLabel = (TextView) findViewById(R.id.participation_product_label);
        mProductEstLabel = (TextView) findViewById(R.id.estimated_time_label);
        mDefaultPriest =  (TextView) findViewById(R.id.default_no_of_priest);
        mDefaultPriestLabel =  (TextView) findViewById(R.id.no_of_priest_label);
        mAddDefaultPriest =  (TextView) findViewById(R.id.add_default_no_of_priest);
        mAddDefaultPriestLabel =  (TextView) findViewById(R.id.txt_default_no_of_priest);
        mEventDateLayout = (LinearLayout)findViewById(R.id.event_date_layout);
        mSplRqtLayout = (LinearLayout)findViewById(R.id.special_request_layout);

        mTxtGetQuote = (TextView)findViewById(R.id.get_quote);
        mTxtEvent = (TextView)findViewById(R.id.event);

    }

    /**
     * Sets up the toolbar with an up arrow and a title, and loads the logged-in user's image into
     * the toolbar avatar.
     */
    private void toolbarSetup() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.addcart_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.product_details);
        }

        // Bound here rather than in initializeView, but still before any listener uses it.
        mAddToSpecialRequestBtn = (Button) findViewById(R.id.send_special_request_btn);

        // The avatar keeps its layout default unless a stored image path exists. Picasso shows the
        // customer placeholder while loading and on error.
        if(toolbar!=null) {
            customerImage = (ImageView) toolbar.findViewById(R.id.toolbar_customer_logo);
            if (PriestSharedPreference.getInstance().getLoggedInUserImage()!=null){
                Picasso.with(this)
                        .load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.ic_app_customer)
                        .error(R.drawable.ic_app_customer)
                        .into(customerImage);
            }

            customerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Login uses request code 6. onActivityResult then opens
                    // AccountInformationActivity on success, so a login goes on to the account
                    // screen; the account screen itself uses code 7, which reloads the avatar.
                    if(PriestSharedPreference.getInstance().getLoggedInUser()==null){
                        intent = new Intent(HomamDetailActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 6);
                    }
                    else {
                        intent = new Intent(HomamDetailActivity.this, AccountInformationActivity.class);
                        startActivityForResult(intent, 7);
                    }

                }
            });
        }
    }

    /**
     * Both lists use vertical linear layouts. The first shows bundled products and the second
     * shows reviews, each filled later by its adapter setter.
     */
    private void recyclerViewSetup() {
        mRecyclerView = (RecyclerView)findViewById(R.id.join_event_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mReviewRecyclerView = (RecyclerView)findViewById(R.id.review_recyclerView);
        mReviewRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mReviewRecyclerView.setLayoutManager(mLayoutManager);
    }


    private void intentRequest() {
        // The caller must pass a HomamObject string extra; getExtras() has no null check here.
        // "Type" falls back to 0 and is passed back whenever the screen returns to HomamActivity.
        homamObject = getIntent().getExtras().getString("HomamObject");
        categoryId = getIntent().getIntExtra("Type",0);

        // Gson rebuilds the summary item from the JSON text; the same text is forwarded unchanged
        // to RatingAndReviewActivity.
        mHomamObjectDetail = new Gson().fromJson(homamObject, HomamItem.class);
        txtLocation.setText(PriestSharedPreference.getInstance().getCityName());


        // The comparison ignores case, so "YES" and "Yes" also set isGetQuote.
        if(mHomamObjectDetail.getInquiry()!=null && mHomamObjectDetail.getInquiry().equalsIgnoreCase("yes")){
            isGetQuote = true;
        }


        // The loading indicator is hidden in both callbacks. A non-successful response reaches the
        // hide call after the if block, so it never stays on screen.
        PriestProgress.getInstance().show(HomamDetailActivity.this, "Loading");
        try {
            PriestRestAdapter.basicService(ProductService.class, HomamDetailActivity.this)
                    .getProductDetails("API_KEY_PLACEHOLDER", mHomamObjectDetail.getEntity_id(),PriestSharedPreference.getInstance().getCityId())
                    .enqueue(new Callback<APIResponse<ProductItem>>() {
                        @Override
                        public void onResponse(Call<APIResponse<ProductItem>> call, Response<APIResponse<ProductItem>> response) {
                            // An unsuccessful HTTP status leaves mProductDetailView in its layout
                            // state and wires no listeners, so the booking controls do nothing.
                            if (response.isSuccessful()) {
                                mProductDetailView.setVisibility(View.VISIBLE);

                                apiProductItem = response.body().getEntity();

                                mHomamName.setText(apiProductItem.getName());

                                 // Rewrites span color styles as font color tags and double quotes
                                 // as single quotes before parsing. For example, span
                                 // style="color:red" becomes font color='red', which
                                 // HtmlUtil.fromHtml can render; URLImageParser loads any inline
                                 // images into mHomamContent.
                                 Spanned htmlDescription = HtmlUtil.fromHtml(apiProductItem.getDescription().replace("span style=\"color:","font color='").replace("\"","'").replace("</span>","</font>"),new URLImageParser(mHomamContent,HomamDetailActivity.this));
                                mHomamContent.setText(HtmlUtil.noTrailingwhiteLines(htmlDescription));

                                Picasso.with(HomamDetailActivity.this)
                                        .load(apiProductItem.getImage())
                                        .fit()
                                        .centerCrop()
                                        .placeholder(R.drawable.ic_homam5)
                                        .error(R.drawable.ic_homam5)
                                        .into(mHomamImage);

                                // A product with a link is treated as a downloadable item: the
                                // booking controls are hidden and none of the cart listeners are
                                // attached.
                                if(apiProductItem.getLink()!=null){
                                    checkDownloadListener();
                                }
                                else {
                                    setProductDetailsValue();

                                    dateTimeListener();
                                    addCartListener();
                                    specialRequestNotes();
                                    addSpecialRequestListener();
                                }
                                // Rating and review controls are wired for both downloadable and
                                // bookable products.
                                ratingListener();
                                viewReviews();

                            }
                            PriestProgress.getInstance().hide(HomamDetailActivity.this);
                        }

                        @Override
                        public void onFailure(Call<APIResponse<ProductItem>> call, Throwable t) {
                            PriestProgress.getInstance().hide(HomamDetailActivity.this);
                            t.printStackTrace();

                            Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the additional-information panel and the base price. It then chooses between event
     * mode, which shows a fixed price and hides the product detail layout, and normal mode, which
     * sets labels and options.
     */
    private void setProductDetailsValue() {
        mAdditionalTypes.setText(PriestSharedPreference.getInstance().getCategory() + " Types");
        mAdditionalSelectPujaTypes.setText(apiProductItem.getAdditional_information().getDownloadtypes());

        if(apiProductItem.getNoofPriestLabel()!=null) {
            mAddDefaultPriestLabel.setText(apiProductItem.getNoofPriestLabel());
        }

        mProductNote.setText("Note: This cost includes the standard list of puja/homam items");
        // Throws NumberFormatException if the price text is not numeric; every later price total
        // starts from this value.
        originalPrice = Double.parseDouble(apiProductItem.getPrice());

        if(apiProductItem.getAdditional_information().getAdditionalinformation()!=null) {
            mAdditionalInfoTextLayout.setVisibility(View.VISIBLE);
            mAdditionalInfoText.setText(apiProductItem.getAdditional_information().getAdditionalinformation());
        }

        if (apiProductItem.getAdditional_information().getEstimatedtime() != null) {
            mEstimatedTime.setText(apiProductItem.getAdditional_information().getEstimatedtime());
            mAdditionalEstimatedTime.setText(apiProductItem.getAdditional_information().getEstimatedtime());
        } else {
            mEstimatedTime.setText("No");
            mAdditionalEstimatedTime.setText("No");
        }
        if(apiProductItem.getAdditional_information().getNoofpriests() != null){
            mDefaultPriest.setText(apiProductItem.getAdditional_information().getNoofpriests());
            mAddDefaultPriest.setText(apiProductItem.getAdditional_information().getNoofpriests());
        }
        else{
            mDefaultPriest.setText("-");
            mAddDefaultPriest.setText("-");
        }
        // Event products skip setLabelValue and setProducts. They therefore get no priest spinner,
        // no participation options and no preferred date, which is why addCartListener books them
        // with an empty date.
        if(mHomamObjectDetail.getEvents()!=null && mHomamObjectDetail.getEvents().equalsIgnoreCase("yes") ){
            mTxtGetQuote.setText(getString(R.string.no));
            mTxtEvent.setText(mHomamObjectDetail.getEvents());

            mProductDetailLayout.setVisibility(View.GONE);
            // Any city type other than "local" is priced in dollars. The same rule repeats
            // wherever a price is shown.
            if (PriestSharedPreference.getInstance().getType().equals("local")) {
                mHomamAmount.setText(getString(R.string.indian_currency) + df.format(originalPrice));
                mChangeAmtBasePriest.setText(getString(R.string.indian_currency) + df.format(originalPrice));
            } else {
                mHomamAmount.setText(getString(R.string.dollar_currency) + df.format(originalPrice));
                mChangeAmtBasePriest.setText(getString(R.string.dollar_currency) + df.format(originalPrice));
            }
        }
        else{
            setLabelValue();
            setProducts();
            mTxtEvent.setText(getString(R.string.no));
        }
}


    /**
     * Sets the price or quote text, the rating, the bundled list, the priest-count options, the
     * default date and the participation options, in that order.
     */
    private void setProducts() {
        // Quote products show the quote string instead of an amount, and the priest spinner
        // listener leaves their price untouched.
        if (apiProductItem.getGet_quote()!=null && apiProductItem.getGet_quote().equalsIgnoreCase("yes")) {
            mHomamAmount.setText(getString(R.string.quote));
            mChangeAmtBasePriest.setText(getString(R.string.quote));
            mTxtGetQuote.setText(apiProductItem.getGet_quote());
            mAddCartBtn.setText(getString(R.string.quote));
        }
         else {
            if (PriestSharedPreference.getInstance().getType().equals("local")) {
                mHomamAmount.setText(getString(R.string.indian_currency) + df.format(originalPrice));
                mChangeAmtBasePriest.setText(getString(R.string.indian_currency) + df.format(originalPrice));
            } else {
                mHomamAmount.setText(getString(R.string.dollar_currency) + df.format(originalPrice));
                mChangeAmtBasePriest.setText(getString(R.string.dollar_currency) + df.format(originalPrice));
            }
        }

        mProductType.setText(apiProductItem.getAdditional_information().getDownloadtypes());
        // This list is captured here, before viewReviews runs in the same callback, so the
        // view-reviews control sees it. For event products setProducts never runs, so the list
        // stays as the empty list it was initialised with.
        reviewsList = apiProductItem.getReviews();

        // The ratings value comes as text and must parse as a float.
        mHomamDetailRating.setRating(Float.parseFloat(apiProductItem.getRatings()));
        if (apiProductItem.getBundled_products() != null) {
            mBundleLayout.setVisibility(View.VISIBLE);
            mBundledHomamList   = apiProductItem.getBundled_products();
            setViewAdapter(mBundledHomamList);
        } else {
            mBundleLayout.setVisibility(View.GONE);
        }
        // The priest-count spinner appears only when custom options exist; otherwise
        // selectedNoOfPriestItem stays null and is sent as null.
        if(apiProductItem.getCustomoption()!=null){
            mProductAddPriestLabel.setText(apiProductItem.getAddPriestLabel());

            mNoOfPriestLayout.setVisibility(View.VISIBLE);
            noOfPriestList(apiProductItem.getCustomoption());
        }

        if(apiProductItem.getAdditional_information().getAdditionalinformation()!=null) {
            mAdditionalInfoTextLayout.setVisibility(View.VISIBLE);
            mAdditionalInfoText.setText(apiProductItem.getAdditional_information().getAdditionalinformation());
        }

        // Pre-fills the date so that booking does not require opening the picker.
        setPreferredDate();

      // The options are only shown for the online city type; see internationalProductListener.
      if(apiProductItem.getInternational()!=null) {
            internationalProductListener();
      }

    }

    /**
     * Labels come from the server. The date and special-request sections are made visible only
     * when their labels are present.
     */
    private void setLabelValue() {
        mProductTypeLabel.setText(apiProductItem.getHomamTypeLabel());
        mDefaultPriestLabel.setText(apiProductItem.getNoofPriestLabel());

        if(apiProductItem.getPreferredDateLabel()!=null) {
            mEventDateLayout.setVisibility(View.VISIBLE);
            mProductDateLabel.setText(apiProductItem.getPreferredDateLabel());
        }

        if(apiProductItem.getSplRqtLabel()!=null){
            mSplRqtLayout.setVisibility(View.VISIBLE);
            mProductSplRqtLabel.setText(apiProductItem.getSplRqtLabel());
            mProductSplRqtNoteLabel.setText(apiProductItem.getSplRqtNoteLabel());
        }
    }

    private void setPreferredDate() {
        final Calendar calendar = Calendar.getInstance();
        // Moves today forward by the server's preferred period, given as a whole number of days.
        // For example, a period of 7 sets the default date one week ahead.
        calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(apiProductItem.getPreferred_date_period()));
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Pads the day and the one-based month to two digits. For example, day 5 and month index 2
        // give "05-03-" followed by the year.
        mHomamDate = (mDay < 10 ? "0" + mDay : mDay) + "-" + ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + mYear;
        mSelectedDate.setText(mHomamDate);
    }

    /**
     * Each call creates a new adapter. Clicks come back to onItemClick with a JoiningEventAdapter
     * holder.
     */
    private void setViewAdapter(List<BundledProduct> bundledProducts) {
        JoiningEventAdapter joinEventAdapter = new JoiningEventAdapter(bundledProducts,this);
        joinEventAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(joinEventAdapter);
    }

    /**
     * Builds the spinner labels as the option value, a space and the bracketed currency price.
     * Selecting an entry recomputes finalPrice from the base price, the option price and the
     * current participation price.
     */
    private void noOfPriestList(final List<CustomOption> customoptionList) {
        Spinner spin = (Spinner) findViewById(R.id.spinner1);
        // This local format hides the field of the same name but uses the same pattern.
        final DecimalFormat df = new DecimalFormat("#,###");
        List<String> myItemsPriest = new ArrayList<String>();
        // The placeholder at position 0 shifts every real option by one, which is why the listener
        // later reads position - 1.
        myItemsPriest.add("Please Select");

        for( int i=0; i<customoptionList.size(); i++){
            if (PriestSharedPreference.getInstance().getType().equals("local")) {
                myItemsPriest.add(customoptionList.get(i).getValue()+" (" + getString(R.string.indian_currency) + df.format(Double.parseDouble(customoptionList.get(i).getPrice()))+")");
            }
            else {myItemsPriest.add(customoptionList.get(i).getValue()+" (" + getString(R.string.dollar_currency) + df.format(Double.parseDouble(customoptionList.get(i).getPrice()))+")");
            }

        }

        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(myItemsPriest, this);
        if (spin != null) {
            spin.setAdapter(adapter);
            spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedNoOfPriestItem = parent.getItemAtPosition(position).toString();
                    // For quote products the selection is still recorded in
                    // selectedNoOfPriestItem, but the displayed price is not recalculated.
                    if(apiProductItem.getGet_quote()==null || !apiProductItem.getGet_quote().equalsIgnoreCase("yes")) {
                        // Choosing the placeholder resets the priest part to zero. When
                        // internatlPrice is 0 both branches produce the same sum, so the displayed
                        // total is always the base price plus the participation price.
                        if (selectedNoOfPriestItem.equals("Please Select")) {
                            noOfPriestPrice = 0.0;
                            if (internatlPrice == 0.0) {
                                finalPrice = originalPrice;
                            } else {
                                finalPrice = originalPrice + internatlPrice;
                            }

                            if (PriestSharedPreference.getInstance().getType().equals("local")) {
                                mHomamAmount.setText(getString(R.string.indian_currency) + df.format(finalPrice));
                                mChangeAmtBasePriest.setText(getString(R.string.indian_currency) + df.format(finalPrice));
                            } else {
                                mHomamAmount.setText(getString(R.string.dollar_currency) + df.format(finalPrice));
                                mChangeAmtBasePriest.setText(getString(R.string.dollar_currency) + df.format(finalPrice));
                            }
                        } else {
                            // Spinner position 3 maps to option index 2. For example, an option
                            // priced "1500" with a base of 5000 and no participation gives a total
                            // of 6500.
                            noOfPriestPrice = Double.parseDouble(customoptionList.get(position - 1).getPrice());
                            finalPrice = originalPrice + noOfPriestPrice + internatlPrice;

                            if (PriestSharedPreference.getInstance().getType().equals("local")) {
                                mHomamAmount.setText(getString(R.string.indian_currency) + df.format(finalPrice));
                                mChangeAmtBasePriest.setText(getString(R.string.indian_currency) + df.format(finalPrice));
                            } else {
                                mHomamAmount.setText(getString(R.string.dollar_currency) + df.format(finalPrice));
                                mChangeAmtBasePriest.setText(getString(R.string.dollar_currency) + df.format(finalPrice));
                            }
                        }
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void getCityList() {
        try {
            PriestRestAdapter.basicService(CityService.class, this)
                    .getCityList("API_KEY_PLACEHOLDER")
                    .enqueue(new Callback<APIResponse<City>>() {
                        @Override
                        public void onResponse(Call<APIResponse<City>> call, Response<APIResponse<City>> response) {
                            if (response.isSuccessful()) {
                                // The list is replaced, then split at once into the local and
                                // online lists used by the city popup.
                                cityList = response.body().getEntitylist();
                                dividingCity();

                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse<City>> call, Throwable t) {
                            System.out.println("========failure===="+t.getMessage());
                            Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to the existing lists and does not clear them, so each call adds the cities again.
     * Any type other than "local" goes to the online list.
     */
    private void dividingCity() {
        for(City city : cityList){
            if(city.getType().equals("local")){
                finalLocalCityList.add(city);
            }
            else {
                finalOnlineCityList.add(city);
            }
        }
    }

    private void dateTimeListener() {
        mDateTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                // With no date yet, the picker opens on today plus the preferred period; otherwise
                // it reopens on the last chosen date.
                if (mHomamDate == null) {
                    c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(apiProductItem.getPreferred_date_period()));

                } else {
                    c.set(mYear, mMonth, mDay);
                }
                dateTimePicker(c);
            }
        });

        // Returns to HomamActivity with the same category. CLEAR_TOP removes the screens above an
        // existing instance, and this screen finishes.
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press clears isLoggedIn and uses CLEAR_TOP alone. Later presses add
                // SINGLE_TOP, so an existing HomamActivity on top receives the intent instead of
                // being recreated.
                if (isLoggedIn) {
                    isLoggedIn=false;
                    Intent intent = new Intent(HomamDetailActivity.this, HomamActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Type", categoryId);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(HomamDetailActivity.this, HomamActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Type", categoryId);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Booking requires a date unless the product is an event. For online cities with Live Stream
     * chosen, the contact field must also pass validation before addToCart runs.
     */
    private void addCartListener() {
        mAddCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mHomamDate is normally pre-filled by setPreferredDate, so this check mainly
                // stops products whose date was never set.
                if (mHomamDate != null) {
                    selectedProductId = mHomamObjectDetail.getEntity_id();

                    if (PriestSharedPreference.getInstance().getType().equals("online")) {
                        // With no participation option chosen, an online booking proceeds and
                        // sends null for both internationalValue and skypeValue.
                        if(internationalValue!=null) {
                            if (internationalValue.equals("Live Stream")) {
                                // If PriestValidation.isStringEmpty does not return true, nothing
                                // happens, so the click is silently ignored.
                                if (PriestValidation.getInstance().isStringEmpty(mEditSkypeId)) {
                                    skypeValue = mEditSkypeId.getText().toString();
                                    addToCart();
                                }
                            } else {
                                skypeValue = "";
                                addToCart();
                            }
                        }
                        else{
                            addToCart();
                        }
                    }
                    else {
                        // Local bookings never send participation or contact data, even if an
                        // option was picked earlier.
                        internationalValue = "";
                        skypeValue = "";
                        addToCart();
                    }

                } else if((mHomamObjectDetail.getEvents()!=null && mHomamObjectDetail.getEvents().equalsIgnoreCase("yes"))){
                    // Event products have no preferred date, so an empty string is sent instead of
                    // null.
                    mHomamDate = "";
                    selectedProductId = mHomamObjectDetail.getEntity_id();
                    addToCart();
                }
                else {
                    showToastMessage("Please Select Date");
                }
            }
        });
    }

    /**
     * The spinner offers an empty entry and "Yes". Choosing "Yes" swaps the add-to-cart button and
     * price views for the note field and the special-request button.
     */
    private void specialRequestNotes(){
        Spinner spin = (Spinner) findViewById(R.id.spinner);
        List<String> myItems = new ArrayList<String>();
        // The blank first entry is selected by default, so the normal booking controls show on
        // load.
        myItems.add("");
        myItems.add("Yes");
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(myItems, this);
        if (spin != null) {
            spin.setAdapter(adapter);
            spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(parent.getItemAtPosition(position).toString().equals("Yes"))
                    {
                        specialRequest = true;
                        mSpecialRequestNotes.setVisibility(View.VISIBLE);

                        mAddToSpecialRequestBtn.setVisibility(View.VISIBLE);
                        mAddCartBtn.setVisibility(View.GONE);
                        mChangeAmtBasePriest.setVisibility(View.GONE);
                        mPriceBtn.setVisibility(View.GONE);
                    }
                    else {
                        // Clears the note so that a hidden note is not sent by a later addToCart
                        // call.
                        editTextNote.setText("");
                        specialRequest = false;
                        mSpecialRequestNotes.setVisibility(View.GONE);

                        mAddToSpecialRequestBtn.setVisibility(View.GONE);
                        mAddCartBtn.setVisibility(View.VISIBLE);
                        mChangeAmtBasePriest.setVisibility(View.VISIBLE);
                        mPriceBtn.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // The hint disappears while the field has focus and comes back as "Write Note" when focus
        // leaves.
        editTextNote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editTextNote.setHint("");
                } else {
                    editTextNote.setHint("Write Note");
                }
            }
        });

        // Lets the note field scroll inside the parent scroll view
        editTextNote.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The parent is told not to intercept touches until ACTION_UP. Returning false
                // lets the EditText still handle the event itself.
                if (v.getId() == R.id.edit_special_request) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        // Shows the server tooltip text in a bubble popup just below the hint icon, with its arrow
        // pointing right.
        mSplRqtHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleLayout bl = (BubbleLayout) LayoutInflater.from(HomamDetailActivity.this).inflate(R.layout.layout_sample_popup, null);
                TextView tV = (TextView) bl.findViewById(R.id.tooltip_value);
                tV.setText(apiProductItem.getTooltip());
                PopupWindow popupWindow = BubblePopupHelper.create(HomamDetailActivity.this, bl);

                // getLocationInWindow gives the icon's top-left corner. Adding its height places
                // the popup's top edge at the icon's bottom.
                int[] pos = new int[2];
                v.getLocationInWindow(pos);
                bl.setArrowDirection(ArrowDirection.RIGHT);

                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,  pos[0], pos[1] + v.getHeight() );

            }
        });
    }

    /**
     * Same flow as addCartListener, but it also needs a non-empty note. For online cities a
     * participation option is required here instead of optional.
     */
    private void addSpecialRequestListener() {
        mAddToSpecialRequestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note and the date must both be present. Event products have no default date,
                // so for them this branch needs a date chosen in the picker.
                if(!editTextNote.getText().toString().isEmpty() & mHomamDate != null){
                    selectedProductId = mHomamObjectDetail.getEntity_id();

                    if (PriestSharedPreference.getInstance().getType().equals("online")) {

                        if(internationalValue!=null) {

                            if (internationalValue.equals("Live Stream")) {
                                if (PriestValidation.getInstance().isStringEmpty(mEditSkypeId)) {
                                    skypeValue = mEditSkypeId.getText().toString();
                                    addToCart();
                                }
                            } else {

                                skypeValue = "";
                                addToCart();
                            }
                        }
                        else{

                            // Without a participation choice the request is not sent.
                            showToastMessage("Select International");
                        }
                    }else {
                        internationalValue = "";
                        skypeValue = "";
                        addToCart();
                    }
                }
                else {
                    showToastMessage("Fill Date and Special Request Description");
                }
            }
        });
    }

    /**
     * Opens the review screen with the same product JSON and category. The "boolean" extra is
     * passed as false.
     */
    private void ratingListener(){
        mRateAndWriteReviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomamDetailActivity.this, RatingAndReviewActivity.class);
                intent.putExtra("HomamObject", homamObject);
                intent.putExtra("Type", categoryId);
                // Passes false under the key "boolean" to RatingAndReviewActivity.
                intent.putExtra("boolean", false);

                startActivity(intent);
            }
        });
    }

    private void viewReviews(){
        // A null review list hides the view-reviews control. An empty but non-null list still
        // shows it and opens an empty list.
        if(reviewsList!=null){
            mViewReviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCloseReview.setVisibility(View.VISIBLE);
                    mViewReviewLayout.setVisibility(View.GONE);

                    // The adapter is only built when the control is tapped, so reviews are not
                    // bound while the section is closed.
                    if(reviewsList!=null){
                        mViewReviewsLayout.setVisibility(View.VISIBLE);
                        setReViewAdapter(reviewsList);
                    }
                    else{
                        mViewReviewsLayout.setVisibility(View.GONE);
                    }

                }
            });
        }else {
            mViewReviewLayout.setVisibility(View.GONE);
        }


        // Closing swaps the visibility back, showing the view control again and hiding the list
        // and the close control.
        mCloseReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewReviewsLayout.setVisibility(View.GONE);
                mCloseReview.setVisibility(View.GONE);
                mViewReviewLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hides pricing, the booking card, product details and additional information, and shows only
     * the download card.
     */
    private void checkDownloadListener() {
        if(apiProductItem.getLink()!=null){
            mPriceBtn.setVisibility(View.GONE);
            mBtnCard.setVisibility(View.GONE);
            mDownloadCard.setVisibility(View.VISIBLE);
            mProductDetailLayout.setVisibility(View.GONE);
            mAdditionalInformationLayout.setVisibility(View.GONE);
        }

        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts now only if storage permission is already granted. Otherwise
                // the permission result callback starts it later.
                if (PermissionUtil.checkStoragePermission(HomamDetailActivity.this)){
                    downloadFileStorage();
                }
            }
        });
    }

    /**
     * Passes the product link as the single URL argument to DownloadFile.
     */
    private void downloadFileStorage() {
         new DownloadFile().execute(apiProductItem.getLink());
    }

    public void showToastMessage(String msg) {
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Request code 123 is assumed to be the one PermissionUtil uses for the storage request. A
     * grant starts the download; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadFileStorage();
                }
                break;
        }
    }

    private void cityListener(){
        mSelectCity = (ImageView) findViewById(R.id.select_city);
        mLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, so it reflects whatever the city lists hold
                // at that moment. It is shown 180 pixels below the top of the window.
                popupDisplay().showAtLocation(mSelectCity, Gravity.TOP, 0,180);

            }
        });
    }

    /**
     * Two lists share this activity as click listener. Each adapter passes its own list back to
     * onItemClick, so positions resolve against the correct list.
     */
    public PopupWindow popupDisplay() {

        final PopupWindow popupWindow = new PopupWindow(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_city_dialog, null);

        RecyclerView cityRecyclerView  = (RecyclerView) view.findViewById(R.id.city_recyclerView);
        cityRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        cityRecyclerView.setLayoutManager(mLayoutManager);

        RecyclerView cityOnlineRecyclerView  = (RecyclerView) view.findViewById(R.id.city_online_recyclerView);
        cityOnlineRecyclerView.setHasFixedSize(true);
        LinearLayoutManager onlineLayoutManager = new LinearLayoutManager(this);
        cityOnlineRecyclerView.setLayoutManager(onlineLayoutManager);

        CityAdapter cityAdapter = new CityAdapter(finalLocalCityList);
        cityAdapter.setOnItemClickListener(this);
        cityRecyclerView .setAdapter(cityAdapter);

        CityAdapter cityOnlineAdapter = new CityAdapter(finalOnlineCityList);
        cityOnlineAdapter.setOnItemClickListener(this);
        cityOnlineRecyclerView.setAdapter(cityOnlineAdapter);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Being focusable lets a tap outside or the back key dismiss the popup.
        popupWindow.setFocusable(true);
        // The size is fixed in pixels, so the popup's physical size changes with screen density.
        popupWindow.setWidth(500);
        popupWindow.setHeight(500);
        popupWindow.setContentView(view);
        return popupWindow;
    }

    /**
     * Fills the three participation radio buttons from the first three international options,
     * priced in dollars. Their prices are kept as text for radioButtonClicked.
     */
    private void internationalProductListener(){
        DecimalFormat df = new DecimalFormat("#,###");
        if (PriestSharedPreference.getInstance().getType().equals("online")) {
            mProductParLabel.setText(apiProductItem.getPartOptLabel());
            mInternationalProLayout.setVisibility(View.VISIBLE);
             // Reads indexes 0, 1 and 2 directly. This relies on the server sending at least three
             // options, since the null checks only cover null entries.
             if(apiProductItem.getInternational().get(0)!=null) {
                 liveAmount = String.valueOf(apiProductItem.getInternational().get(0).getPrice());
                 mRadioBtn1.setText(apiProductItem.getInternational().get(0).getValue()+" (" + getString(R.string.dollar_currency) + df.format(Double.parseDouble(apiProductItem.getInternational().get(0).getPrice()))+")");
             }
             if(apiProductItem.getInternational().get(1)!=null){
                 picAmount = String.valueOf(apiProductItem.getInternational().get(1).getPrice());
                 mRadioBtn2.setText(apiProductItem.getInternational().get(1).getValue()+" (" + getString(R.string.dollar_currency) + df.format(Double.parseDouble(apiProductItem.getInternational().get(1).getPrice()))+")");
             }
             if(apiProductItem.getInternational().get(2)!=null){
                 recordAmount = String.valueOf(apiProductItem.getInternational().get(2).getPrice());
                 mRadioBtn3.setText(apiProductItem.getInternational().get(2).getValue()+" (" + getString(R.string.dollar_currency) + df.format(Double.parseDouble(apiProductItem.getInternational().get(2).getPrice()))+")");
             }
        }
    }

    /**
     * Called for radio button clicks. Each choice sets internatlPrice and internationalValue and
     * recalculates finalPrice from the current base and priest prices.
     */
    public void radioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.radioButton1:
                // Only the first option shows the mEditSkypeId layout, and its price is applied
                // only when the button ends up checked.
                if (checked) {
                    mSkypeLayout.setVisibility(View.VISIBLE);
                     // For example, with a base of 5000, a priest option of 1500 and a liveAmount
                     // of "25", the total becomes 6525.
                     internatlPrice = Double.parseDouble(liveAmount);
                    finalPrice = originalPrice +noOfPriestPrice + internatlPrice;
                    if (PriestSharedPreference.getInstance().getType().equals("local")) {
                        mHomamAmount.setText(getString(R.string.indian_currency) + df.format(finalPrice ));
                        mChangeAmtBasePriest.setText(getString(R.string.indian_currency) + df.format(finalPrice ));

                    } else {
                        mHomamAmount.setText(getString(R.string.dollar_currency) + df.format(finalPrice ));
                        mChangeAmtBasePriest.setText(getString(R.string.dollar_currency) + df.format(finalPrice ));
                    }
                    internationalValue = apiProductItem.getInternational().get(0).getValue();
                }

                break;
            // Options two and three hide the contact field. addCartListener then sends skypeValue
            // as an empty string for them.
            case R.id.radioButton2:
                mSkypeLayout.setVisibility(View.GONE);
                internatlPrice = Double.parseDouble(picAmount);
                finalPrice = originalPrice +noOfPriestPrice + internatlPrice;
                if (PriestSharedPreference.getInstance().getType().equals("local")) {
                    mHomamAmount.setText(getString(R.string.indian_currency) + df.format(finalPrice ));
                    mChangeAmtBasePriest.setText(getString(R.string.indian_currency) + df.format(finalPrice ));

                } else {
                    mHomamAmount.setText(getString(R.string.dollar_currency) + df.format(finalPrice ));
                    mChangeAmtBasePriest.setText(getString(R.string.dollar_currency) + df.format(finalPrice ));

                }
                internationalValue = apiProductItem.getInternational().get(1).getValue();
                break;
            case R.id.radioButton3:
                mSkypeLayout.setVisibility(View.GONE);
                internatlPrice = Double.parseDouble(recordAmount);
                finalPrice = originalPrice +noOfPriestPrice + internatlPrice;
                if (PriestSharedPreference.getInstance().getType().equals("local")) {
                    mHomamAmount.setText(getString(R.string.indian_currency) + df.format(finalPrice ));
                    mChangeAmtBasePriest.setText(getString(R.string.indian_currency) + df.format(finalPrice ));
                } else {
                    mHomamAmount.setText(getString(R.string.dollar_currency) + df.format(finalPrice ));
                    mChangeAmtBasePriest.setText(getString(R.string.dollar_currency) + df.format(finalPrice ));
                }
                internationalValue = apiProductItem.getInternational().get(2).getValue();
                break;
        }
    }


    /**
     * Replaces the adapter on every open, so the list always shows the current reviewsList.
     */
    private void setReViewAdapter(List<Reviews> reviewsList){
        ReviewsAdapter reviewAdapter = new ReviewsAdapter(reviewsList);
        mReviewRecyclerView.setAdapter(reviewAdapter);

    }

    private void dateTimePicker(Calendar c) {
        /*
         * Call DatePickerDialog.newInstance(callback, year, month(zero based
         * month), day); year = 1990 month = 11 day = 25 corresponds to 25-dec
         * 1990
         */
        Calendar calendar = Calendar.getInstance();
        // The earliest selectable date is three days from today, no matter what preferred period
        // the server gives.
        calendar.add(Calendar.DATE,3);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The dialog opens on the date from c, even when that date is earlier than the minimum set
        // here.
        datePickerDialog.setMinDate(calendar);
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Stores the picked date in the same fields and dd-MM-yyyy format as setPreferredDate, so
     * later picker openings start from it.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;

        mHomamDate = (mDay < 10 ? "0" + mDay : mDay) + "-" + ((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)) + "-" + mYear;
        mSelectedDate.setText(mHomamDate);
    }

    /**
     * Shared by the add-to-cart, special-request and bundled-item paths. It fills in the request
     * flags, converts the priest choice to an option id and either asks for a login or posts the
     * booking.
     */
    private void addToCart() {
        specialRequestPass = specialRequest ? "yes" : "";
        // Must run before the request, because the cart service expects an option id or an empty
        // string rather than the spinner label.
        noOfPriestVerify();

        // With no user, request code 1 brings control back to onActivityResult, which calls
        // addToCart again after a successful login.
        if( PriestSharedPreference.getInstance().getLoggedInUser() == null ){
            Intent intent = new Intent(HomamDetailActivity.this, LoginActivity.class);
            startActivityForResult(intent, 1);
        }
        else {
            try {
                PriestProgress.getInstance().show(HomamDetailActivity.this, "Loading");
                // Sends the user, product, date, special-request flag and note, priest option,
                // participation value, contact value and current city in one call.
                PriestRestAdapter.basicService(AddToCartService.class, HomamDetailActivity.this)
                        .addToCart( "API_KEY_PLACEHOLDER", PriestSharedPreference.getInstance().getLoggedInUserId(), selectedProductId, mHomamDate, specialRequestPass, editTextNote.getText().toString(),selectedNoOfPriestItem,internationalValue,skypeValue,PriestSharedPreference.getInstance().getCityId())
                        .enqueue(new Callback<CustomerCart>() {
                            @Override
                            public void onResponse(Call<CustomerCart> call, Response<CustomerCart> response) {
                                if (response.isSuccessful()) {
                                    // A non-null invalid field marks the item as already in the
                                    // cart in preferences. The user is sent to MyCartActivity in
                                    // either case.
                                    if (response.body().getInvalid() != null) {
                                        PriestSharedPreference.getInstance().initializeCart(HomamDetailActivity.this, "Already Cart");
                                    }
                                    Intent intent = new Intent(HomamDetailActivity.this, MyCartActivity.class);
                                    startActivityForResult(intent, 2);
                                }
                                PriestProgress.getInstance().hide(HomamDetailActivity.this);
                            }

                            @Override
                            public void onFailure(Call<CustomerCart> call, Throwable t) {
                                System.out.println("===========failure==="+t.getMessage());
                                PriestProgress.getInstance().hide(HomamDetailActivity.this);
                                t.printStackTrace();
                                Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the spinner label into the option id. For example, a label starting with "2" followed
     * by a space splits to "2", which is matched against each option's value. The placeholder
     * becomes an empty string, and a null selection stays null.
     */
    private void noOfPriestVerify() {
        if(selectedNoOfPriestItem!=null){
            if(selectedNoOfPriestItem.equals("Please Select")){
                selectedNoOfPriestItem = "";
            }
            else {
                // Only the text before the first whitespace is compared, so option values that
                // contain spaces will not match.
                String[] separated = selectedNoOfPriestItem.split("\\s+");

                // If no option matches, the label text is kept as it is. If several options match,
                // the last one wins.
                for( CustomOption opt  : apiProductItem.getCustomoption()){
                    if(opt.getValue().equals(separated[0])){
                        selectedNoOfPriestItem = opt.getOptionid();
                    }
                }
            }
        }
    }


    /**
     * Code 1 resumes a booking after login. Code 6 moves from login on to account information.
     * Code 7 reloads the avatar. Code 2, returning from the cart, is ignored.
     */
    @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         if (requestCode == 1) {
             if (resultCode == RESULT_OK) {
                 isLoggedIn = true;
                 addToCart();
             }
         }  else if (requestCode == 2) {
         } else if (requestCode == 6){
             // A successful login from the avatar opens AccountInformationActivity under code 7.
             if (resultCode == RESULT_OK) {
                 intent = new Intent(HomamDetailActivity.this, AccountInformationActivity.class);
                 startActivityForResult(intent, 7);
             }
         } else if (requestCode == 7){
             // This reload has no fit or centerCrop, unlike the first load in toolbarSetup.
             if (resultCode == RESULT_OK) {
                 if(PriestSharedPreference.getInstance().getLoggedInUserImage()!=null){
                     Picasso.with(this)
                             .load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                             .placeholder(R.drawable.ic_app_customer)
                             .error(R.drawable.ic_app_customer)
                             .into(customerImage);
                 }
             }
         }
     }


    /**
     * The up arrow runs the same navigation as the cancel button and onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The same two-branch navigation as the cancel button.
                if (isLoggedIn) {
                    isLoggedIn=false;
                    Intent intent = new Intent(HomamDetailActivity.this, HomamActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Type", categoryId);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(HomamDetailActivity.this, HomamActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Type", categoryId);
                    startActivity(intent);
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Books a bundled item directly by its own id, only when the item's CustomClass has isBook
     * set. It uses the current date, note and option state of the main product.
     */
    @Override
    public void onItemClick(JoiningEventAdapter.ItemHolder item, int position, CustomClass customClass) {
        BundledProduct homam = mBundledHomamList.get(position);

        // A click whose item is not flagged for booking does nothing.
        if (customClass.isBook()) {
            selectedProductId = homam.getId();
            addToCart();
        }
    }

    @Override
    public void onItemClick(CityAdapter.ItemHolder item, int position, List<City> cityList) {
        City city = cityList.get(position);

        // The stored city is cleared before the new name, id and type are saved. The city type
        // then decides later currency and participation behaviour.
        PriestSharedPreference.getInstance().destroyCityName(HomamDetailActivity.this);
        PriestSharedPreference.getInstance().initializeCity(this,city.getName(),city.getEntity_id(),city.getType());

        // Goes to HomeActivity without finishing this screen or clearing the stack.
        Intent intent = new Intent(HomamDetailActivity.this, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * Instead of a plain finish, goes back explicitly to HomamActivity with the category,
     * following the same flag rule as the cancel button.
     */
    @Override
    public void onBackPressed() {
        if (isLoggedIn) {
            isLoggedIn=false;
            Intent intent = new Intent(HomamDetailActivity.this, HomamActivity.class);
            intent.putExtra("Type", categoryId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(HomamDetailActivity.this, HomamActivity.class);
            intent.putExtra("Type", categoryId);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Async Task to download file from URL
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {

        /**
         * Runs on the UI thread before the download. The dialog uses a 0 to 100 scale to match the
         * percentages published from doInBackground.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(HomamDetailActivity.this);
            mProgressDialog.setTitle(apiProductItem.getName());
            mProgressDialog.setMessage("Downloading, Please Wait!");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            // Receives the product link as f_url[0]. Any exception is printed, and onPostExecute
            // still runs, with null.
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {

                // Files go into an "OnlineHomam" folder in external storage, which is created if
                // it does not exist.
                File pdfFolder = new File(Environment.getExternalStorageDirectory(), "OnlineHomam");
                if (!pdfFolder.exists()) {
                    pdfFolder.mkdirs();
                }

                // The file name is the product name plus its media type as the extension.
                File file = new File(pdfFolder, apiProductItem.getName()+"."+apiProductItem.getMedia_type());
                String folderPath = pdfFolder.getCanonicalPath() + File.separator;
                // Comparing canonical paths rejects any name that would resolve outside the
                // download folder, for example one that contains "../".
                if (!file.getCanonicalPath().startsWith(folderPath)) {
                    throw new IOException("Invalid file name: " + file.getName());
                }

                // The connection is opened once to read the content length, and the stream is
                // opened again through url.openStream for the data.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream());

                // Output stream to write file
                output = new FileOutputStream(file);

                // Reads in 1024-byte chunks, and each chunk is written before the next read.
                byte data[] = new byte[1024];

                long total = 0;
                // Progress is the share of bytes read out of the reported length. For example, 512
                // of 2048 bytes publishes 25.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress((int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                return f_url[0];

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the streams that an exception kept from being closed above.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The result is the link on success and null after an exception.
            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Runs on the UI thread with the percentage from publishProgress.
            super.onProgressUpdate(progress);
            // setting progress percentage
            mProgressDialog.setProgress(progress[0]);
        }

        /**
         * After completing background task
         * Dismiss the progress dialog after file was downloaded
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            mProgressDialog.dismiss();
            if (file_url != null)
                showToastMessage("File downloaded successfully");
            else
                showToastMessage("Please Try Again ..");
        }

    }
}
