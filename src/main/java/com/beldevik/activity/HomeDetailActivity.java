/*
 * Shows one product whose summary arrives as a JSON intent extra, loads its full details from the
 * server, and lets the user choose a date, a priest-count option, a participation option and a
 * special-request note before adding it to the cart. onCreate binds views, then intentRequest
 * fetches the product while getCityList fetches cities in parallel. When the product arrives,
 * products with a download link get a download card; all others get pricing, date and cart
 * listeners. The spinner and radio handlers share the price fields and recompute finalPrice from
 * them. Adding to the cart needs a logged-in user; otherwise LoginActivity runs and
 * onActivityResult repeats the add.
 */
package com.beldevik.activity;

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
 * Serves as the date picker's listener, the bundled-product list's click listener and the city
 * list's click listener; the two onItemClick overloads differ only by holder type.
 */
public class HomeDetailActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, JoiningEventAdapter.OnItemClickListener, CityAdapter.OnItemClickListener {
    private ImageView mHomamImage;
    private TextView mHomamContent, mHomamName, mSelectedDate, mEstimatedTime, mChangeAmtBasePriest, mProductNote,
            mAdditionalEstimatedTime, mAdditionalSelectPujaTypes, mAdditionalPujaTypes, mProductAddPriestLabel, mProductParLabel,
            mProductTypeLabel,mProductSplRqtLabel,mProductSplRqtNoteLabel, mProductDateLabel, mDefaultPriest,mProductEstLabel,mDefaultPriestLabel,mAddDefaultPriest,mAddDefaultPriestLabel;
    private Button mAddCartBtn, mHomamAmount,mDownloadBtn, mCancelBtn;
    private EditText editTextNote,mEditSkypeId;
    private RatingBar mHomamDetailRating;
    private RelativeLayout mRateAndWriteReviewLayout, mViewReviewLayout, mCloseReview, mBundleLayout,mLocationLayout,mPriceBtn;
    private LinearLayout mDateTimeButton, mViewReviewsLayout,mAdditionalInformationLayout,mAdditionalInfoTextLayout
            ,mBtnCard,mDownloadCard,mNoOfPriestLayout,mInternationalProLayout,mSkypeLayout,mProductDetailLayout,mEventDateLayout,mSplRqtLayout,
            mSpecialRequestNotes;
    private Button mAddToSpecialRequestBtn;
    private RecyclerView mRecyclerView, mReviewRecyclerView;
    /**
     * The chosen event date as Calendar fields, so mMonth is zero-based and every formatter adds 1
     * to it.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private RadioButton mRadioBtn1,mRadioBtn2,mRadioBtn3;
    private RelativeLayout mProductDetailView;
    private ImageView customerImage,mSplRqtHint,mSelectCity ;
    private TextView mAdditionalInfoText,txtLocation,mTxtGetQuote,mTxtEvent;
    /**
     * Null means no date has been chosen yet; otherwise it holds dd-MM-yyyy text. Event products
     * send "" when no date is set.
     */
    String mHomamDate = null;
    private TextView mProductType;
    /**
     * Replaced by the response's bundled products; onItemClick(JoiningEventAdapter...) indexes
     * into it by adapter position.
     */
    List<BundledProduct> mBundledHomamList = new ArrayList<>();
    /**
     * Starts as an empty, non-null list and is replaced only in setProducts, so download and event
     * products keep the empty list.
     */
    List<Reviews> reviewsList = new ArrayList<>();
    List<City> cityList = new ArrayList<>();
    /**
     * Filled by dividingCity after the city call returns; a popup opened before that shows empty
     * lists.
     */
    List<City>finalOnlineCityList = new ArrayList<>();
    List<City>finalLocalCityList = new ArrayList<>();
    /**
     * Stays 0 here and is passed as the "Type" extra to the rating screen.
     */
    int categoryId = 0;
    String homamObject = null;
    /**
     * Set by the special-request spinner; addToCart turns it into specialRequestPass "yes" for the
     * server.
     */
    boolean specialRequest = false;
    String specialRequestPass = "";
    /**
     * Groups thousands and prints no decimals, e.g. 12500.75 is formatted as "12,501".
     */
    DecimalFormat df = new DecimalFormat("#,###");
    HomamItem mHomamObjectDetail;
    Intent intent;
    String selectedProductId = null;
    /**
     * Prices of participation options 0, 1 and 2 as strings, parsed only when the matching radio
     * button is clicked.
     */
    private String liveAmount = null,picAmount = null,recordAmount = null;
    /**
     * True only after LoginActivity returns RESULT_OK for request 1; it selects the intent flags
     * used when leaving this screen.
     */
    boolean isLoggedIn = false;
    /**
     * finalPrice is always originalPrice + noOfPriestPrice + internatlPrice, e.g. 10000 + 2500 +
     * 50 = 12550, shown as "12,550".
     */
    double originalPrice = 0,internatlPrice = 0,noOfPriestPrice = 0,finalPrice = 0;
    /**
     * Holds the spinner label, "<value> (<currency><price>)" or "Please Select"; noOfPriestVerify
     * replaces it with the option id before the cart call. It stays null if the spinner never
     * shows.
     */
    private String selectedNoOfPriestItem = null;
    /**
     * Value of the chosen participation option. Null means none was picked; non-online locations
     * set it to "".
     */
    private String internationalValue = null;
    private String skypeValue = null;
    Boolean isGetQuote = false;
    /**
     * Set only by the detail response; every listener that reads it is attached after it is known
     * to be non-null.
     */
    ProductItem apiProductItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeView must run before intentRequest and cityListener, because their callbacks
        // write to the bound views; the city request runs alongside the detail request.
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
        // Without a connection this only shows the settings alert; binding continues, and the
        // later requests fail into their toasts.
        if (!NetworkUtil.getInstance(HomeDetailActivity.this).isInternet()) {
            NetworkUtil.getInstance(HomeDetailActivity.this).showNetworkSettingsAlert(HomeDetailActivity.this);
        }
        mHomamName = (TextView) findViewById(R.id.txt_homam_name);
        mHomamContent = (TextView) findViewById(R.id.txt_homam_description);
        mEstimatedTime = (TextView) findViewById(R.id.estimated_time);
        mHomamImage = (ImageView) findViewById(R.id.homam_event_image);
        mHomamAmount = (Button) findViewById(R.id.homam_amount);
        mHomamDetailRating = (RatingBar) findViewById(R.id.ratingbar_homam_item);
        mDateTimeButton = (LinearLayout) findViewById(R.id.homam_linear_layout1);
        mSelectedDate = (TextView) findViewById(R.id.homam_date);
        mAddCartBtn = (Button) findViewById(R.id.homam_addtocart_btn);
        mSpecialRequestNotes =  (LinearLayout) findViewById(R.id.special_request_note);
        editTextNote = (EditText)findViewById(R.id.edit_special_request);
        mRateAndWriteReviewLayout = (RelativeLayout) findViewById(R.id.rate_write_review);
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
        mInternationalProLayout = (LinearLayout) findViewById(R.id.inter_product_layout);
        mSkypeLayout = (LinearLayout)findViewById(R.id.skype_layout);
        mEditSkypeId = (EditText)findViewById(R.id.skype_id);
        mProductDetailLayout = (LinearLayout)findViewById(R.id.product_detail_layout);
        mLocationLayout = (RelativeLayout) findViewById(R.id.location_layout);
        mAdditionalSelectPujaTypes = (TextView) findViewById(R.id.add_select_puja_types);
        mAdditionalEstimatedTime = (TextView) findViewById(R.id.add_estimated_time);
        mAdditionalPujaTypes = (TextView)findViewById(R.id.txt_select_puja_types);
        mChangeAmtBasePriest = (TextView)findViewById(R.id.change_amt_base_priest);
        mPriceBtn = (RelativeLayout) findViewById(R.id.btn_amount);
        mSplRqtHint = (ImageView)findViewById(R.id.spl_rqt_hint);
        mRadioBtn1 =(RadioButton) findViewById(R.id.radioButton1);
        mRadioBtn2 =(RadioButton) findViewById(R.id.radioButton2);
        mRadioBtn3 =(RadioButton) findViewById(R.id.radioButton3);
        mAdditionalInformationLayout = (LinearLayout) findViewById(R.id.additional_information_layout);
        mProductDetailView = (RelativeLayout) findViewById(R.id.product_detail_view);
        mProductNote = (TextView) findViewById(R.id.product_note);
        mAdditionalInfoTextLayout = (LinearLayout) findViewById(R.id.additional_info_text_layout);
        mAdditionalInfoText = (TextView) findViewById(R.id.additional_info_text);
        mNoOfPriestLayout = (LinearLayout) findViewById(R.id.no_of_priest_layout);
        mProductTypeLabel = (TextView) findViewById(R.id.product_type_label);
        mProductDateLabel = (TextView) findViewById(R.id.homam_date_label);
        mProductSplRqtLabel = (TextView) findViewById(R.id.special_request_label);
        mProductSplRqtNoteLabel = (TextView) findViewById(R.id.special_request_note_label);
        mProductAddPriestLabel = (TextView) findViewById(R.id.additional_priest_label);
        mProductParLabel = (TextView) findViewById(R.id.participation_product_label);
        mProductEstLabel = (TextView) findViewById(R.id.estimated_time_label);
        mDefaultPriest = (TextView) findViewById(R.id.default_no_of_priest);
        mDefaultPriestLabel = (TextView) findViewById(R.id.no_of_priest_label);
        mAddDefaultPriest = (TextView) findViewById(R.id.add_default_no_of_priest);
        mAddDefaultPriestLabel = (TextView) findViewById(R.id.txt_default_no_of_priest);
        mEventDateLayout = (LinearLayout) findViewById(R.id.event_date_layout);
        mSplRqtLayout = (LinearLayout) findViewById(R.id.special_request_layout);
        mTxtGetQuote = (TextView) findViewById(R.id.get_quote);
        mTxtEvent = (TextView) findViewById(R.id.event);
    }

    /**
     * Besides the toolbar, this binds the special-request button and the customer avatar, which
     * opens login or account screens.
     */
    private void toolbarSetup() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.addcart_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.product_details);
        }
        // Bound here rather than in initializeView; specialRequestNotes needs it and runs only
        // after the detail response.
        mAddToSpecialRequestBtn = (Button) findViewById(R.id.send_special_request_btn);
        if (toolbar != null) {
            customerImage = (ImageView) toolbar.findViewById(R.id.toolbar_customer_logo);
            // The avatar loads only when a stored image exists; otherwise the layout's default
            // image stays.
            if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage()).fit().centerCrop()
                        .placeholder(R.drawable.ic_app_customer)
                        .error(R.drawable.ic_app_customer)
                        .into(customerImage);
            }
            customerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login uses request code 6; onActivityResult turns a RESULT_OK for 6 into an
                    // account screen with code 7, and code 7 reloads the avatar.
                    if (PriestSharedPreference.getInstance().getLoggedInUser() == null){
                        intent = new Intent(HomeDetailActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 6);
                    } else {
                        intent = new Intent(HomeDetailActivity.this, AccountInformationActivity.class);
                        startActivityForResult(intent, 7);
                    }
                }
            });
        }
    }

    /**
     * Both lists use LinearLayoutManager(Context), which lays out vertically.
     */
    private void recyclerViewSetup() {
        mRecyclerView = (RecyclerView) findViewById(R.id.join_event_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(HomeDetailActivity.this);
        mRecyclerView.setLayoutManager(layoutManager);
        mReviewRecyclerView = (RecyclerView)findViewById(R.id.review_recyclerView);
        mReviewRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HomeDetailActivity.this);
        mReviewRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Needs the "HomamObject" extra holding HomamItem JSON; its entity id and the stored city id
     * select the details to fetch.
     */
    private void intentRequest() {
        Bundle b = getIntent().getExtras();
        homamObject = b.getString("HomamObject");
        mHomamObjectDetail = new Gson().fromJson(homamObject, HomamItem.class);
        txtLocation.setText(PriestSharedPreference.getInstance().getCityName());
        // The progress dialog shown here is hidden in both callbacks, so every outcome closes it.
        PriestProgress.getInstance().show(HomeDetailActivity.this, "Loading");
        try {
            PriestRestAdapter.basicService(ProductService.class, HomeDetailActivity.this).getProductDetails("API_KEY_PLACEHOLDER",mHomamObjectDetail.getEntity_id(),PriestSharedPreference.getInstance().getCityId()).enqueue(new Callback<APIResponse<ProductItem>>() {
                @Override
                public void onResponse(Call<APIResponse<ProductItem>> call, Response<APIResponse<ProductItem>> response) {
                    if (response.isSuccessful()) {
                        apiProductItem = response.body().getEntity();
                        if (apiProductItem !=null){
                            mProductDetailView.setVisibility(View.VISIBLE);
                            mHomamName.setText(apiProductItem.getName());

                            // Rewrites colored spans as font tags before parsing: <span
                            // style="color:#f00">Hi</span> becomes <font color='#f00">Hi</span>,
                            // then all double quotes turn single, then </span> becomes </font>,
                            // giving <font color='#f00'>Hi</font>. Inline images go through
                            // URLImageParser bound to mHomamContent.
                            Spanned mSpanned = HtmlUtil.fromHtml((apiProductItem.getDescription()).replace("span style=\"color:","font color='").replace("\"","'").replace("</span>","</font>")
                            ,new URLImageParser(mHomamContent, HomeDetailActivity.this));
                            mHomamContent.setText(HtmlUtil.noTrailingwhiteLines(mSpanned));

                            Picasso.with(HomeDetailActivity.this).load(apiProductItem.getImage()).fit().centerCrop()
                                    .placeholder(R.drawable.ic_homam5)
                                    .error(R.drawable.ic_homam5)
                                    .into(mHomamImage);
                            // A download link marks a downloadable product: it shows only the
                            // download card and gets no date, cart or special-request listeners.
                            // Rating and reviews are wired in both cases.
                            if (apiProductItem.getLink() !=null){
                                checkDownloadListener();
                            } else {
                                setProductDetailsValue();
                                dateTimeListener();
                                addCartListener();
                                specialRequestNotes();
                                addSpecialRequestListener();
                            }
                            ratingListener();
                            viewReviews();
                        }
                    }
                    // Reached after success, an unsuccessful status or a null entity; in the last
                    // two cases mProductDetailView keeps its layout visibility.
                    PriestProgress.getInstance().hide(HomeDetailActivity.this);
                }

                @Override
                public void onFailure(Call<APIResponse<ProductItem>> call, Throwable t) {
                    PriestProgress.getInstance().hide(HomeDetailActivity.this);
                    t.printStackTrace();
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the shared detail rows. An event product ("yes" in getEvents) gets a fixed price with
     * the option layout hidden; any other product gets labels and options through setLabelValue
     * and setProducts.
     */
    private void setProductDetailsValue() {
        mAdditionalPujaTypes.setText("Homam Types");
        mAdditionalSelectPujaTypes.setText(apiProductItem.getAdditional_information().getDownloadtypes());
        if (apiProductItem.getNoofPriestLabel() != null){
            mAddDefaultPriestLabel.setText(apiProductItem.getNoofPriestLabel());
        }

        mProductNote.setText("Note: This cost includes the standard list of puja/homam items");
        // The base for every later price total. The price must be a numeric string, or parseDouble
        // throws.
        originalPrice = Double.parseDouble(apiProductItem.getPrice());
        if (apiProductItem.getAdditional_information().getNoofpriests() != null){
            mDefaultPriest.setText(apiProductItem.getAdditional_information().getNoofpriests());
            mAddDefaultPriest.setText(apiProductItem.getAdditional_information().getNoofpriests());}
        else {
            mDefaultPriest.setText("-");
            mAddDefaultPriest.setText("-");
        }
        if (apiProductItem.getAdditional_information().getEstimatedtime() != null){
            mEstimatedTime.setText(apiProductItem.getAdditional_information().getEstimatedtime());
            mAdditionalEstimatedTime.setText(apiProductItem.getAdditional_information().getEstimatedtime());
        } else {
            mEstimatedTime.setText("No");
            mAdditionalEstimatedTime.setText("No");
        }
        if (apiProductItem.getAdditional_information().getAdditionalinformation() != null){
            mAdditionalInfoTextLayout.setVisibility(View.VISIBLE);
            mAdditionalInfoText.setText(apiProductItem.getAdditional_information().getAdditionalinformation());
        }
        // Event products skip setProducts, so no default date is set; addCartListener then sends
        // "" as the date.
        if (mHomamObjectDetail.getEvents() != null && mHomamObjectDetail.getEvents().equalsIgnoreCase("yes")){
            mTxtGetQuote.setText(getString(R.string.no));
            mTxtEvent.setText(mHomamObjectDetail.getEvents());
            mProductDetailLayout.setVisibility(View.GONE);
            // A stored type of exactly "local" uses the indian_currency string; any other type
            // uses dollar_currency. The same test recurs wherever a price is shown.
            if(PriestSharedPreference.getInstance().getType().equals("local")){
                mHomamAmount.setText(getString(R.string.indian_currency) +df.format(originalPrice));
            mChangeAmtBasePriest.setText(getString(R.string.indian_currency) +df.format(originalPrice));
            } else {
                mHomamAmount.setText(getString(R.string.dollar_currency) +df.format(originalPrice));
                mChangeAmtBasePriest.setText(getString(R.string.dollar_currency) +df.format(originalPrice));
            }
        } else {
            setLabelValue();
            setProducts();
            mTxtEvent.setText(getString(R.string.no));
        }
    }

    /**
     * Quote products show the quote text instead of a price, both on the amount button and on the
     * cart button. Either way, this then loads the product type, reviews, rating, bundles, priest
     * options, default date and participation options.
     */
    private void setProducts() {
        if (apiProductItem.getGet_quote() != null && apiProductItem.getGet_quote().equalsIgnoreCase("yes")) {
            mHomamAmount.setText(getString(R.string.quote));
            mChangeAmtBasePriest.setText(getString(R.string.quote));
            mTxtGetQuote.setText(apiProductItem.getGet_quote());
            mAddCartBtn.setText(getString(R.string.quote));
        } else {
            if(PriestSharedPreference.getInstance().getType().equals("local")){
                mHomamAmount.setText(getString(R.string.indian_currency) +df.format(originalPrice));
                mChangeAmtBasePriest.setText(getString(R.string.indian_currency) +df.format(originalPrice));
            } else {
                mHomamAmount.setText(getString(R.string.dollar_currency) +df.format(originalPrice));
                mChangeAmtBasePriest.setText(getString(R.string.dollar_currency) +df.format(originalPrice));
            }
            mTxtGetQuote.setText(getString(R.string.no));
        }
        mProductType.setText(apiProductItem.getAdditional_information().getDownloadtypes());
        reviewsList = apiProductItem.getReviews();
        // getRatings must be a numeric string, since parseFloat throws otherwise.
        mHomamDetailRating.setRating(Float.parseFloat(apiProductItem.getRatings()));
        // Bundles appear only when the list is non-null; a non-null empty list still shows the
        // layout.
        if (apiProductItem.getBundled_products() !=null){
            mBundleLayout.setVisibility(View.VISIBLE);
            mBundledHomamList = apiProductItem.getBundled_products();
            setViewAdapter(mBundledHomamList);
        }else {
            mBundleLayout.setVisibility(View.GONE);
        }
        // The priest-count row appears only when custom options exist; otherwise
        // selectedNoOfPriestItem stays null and noOfPriestVerify leaves it alone.
        if (apiProductItem.getCustomoption() !=null){
            mProductAddPriestLabel.setText(apiProductItem.getAddPriestLabel());
            mNoOfPriestLayout.setVisibility(View.VISIBLE);
            noOfPriestList(apiProductItem.getCustomoption());
        }
        // Gives mHomamDate a default so the cart button works without opening the picker.
        setPreferredDate();
        // Participation options are read only when present, and internationalProductListener
        // further limits them to online locations.
        if (apiProductItem.getInternational()!=null){
            internationalProductListener();
        }
    }

    /**
     * The preferred-date and special-request sections become visible only when the server sends
     * their labels; otherwise they keep their layout visibility.
     */
    private void setLabelValue() {
        mProductTypeLabel.setText(apiProductItem.getHomamTypeLabel());
        mDefaultPriestLabel.setText(apiProductItem.getNoofPriestLabel());
        if (apiProductItem.getPreferredDateLabel()!=null){
            mEventDateLayout.setVisibility(View.VISIBLE);
            mProductDateLabel.setText(apiProductItem.getPreferredDateLabel());
        }
        if (apiProductItem.getSplRqtLabel()!=null){
            mSplRqtLayout.setVisibility(View.VISIBLE);
            mProductSplRqtLabel.setText(apiProductItem.getSplRqtLabel());
            mProductSplRqtNoteLabel.setText(apiProductItem.getSplRqtNoteLabel());
        }
    }

    /**
     * Default date is today plus preferred_date_period days, which must parse as an int. Example:
     * day 7 and month index 2 format as "07-03-" followed by the year.
     */
    private void setPreferredDate() {
        Calendar c=Calendar.getInstance();
        int days = Integer.parseInt(apiProductItem.getPreferred_date_period());
        c.add(Calendar.DATE,days);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHomamDate = new StringBuilder().append((mDay < 10) ? ("0" + mDay) : mDay)
                .append("-").append(((mMonth + 1) < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1))
                .append("-").append(mYear).toString();
        mSelectedDate.setText(mHomamDate);
    }

    /**
     * Position 0 holds the "Please Select" placeholder, so spinner position p maps to
     * customoptionList.get(p - 1).
     */
    private void noOfPriestList(List<CustomOption> customoptionList) {
        Spinner customSpinner = (Spinner) findViewById(R.id.spinner1);
        // A local formatter with the same "#,###" pattern as the field.
        DecimalFormat df = new DecimalFormat("#,###");
        List<String> spinnerArray =  new ArrayList<String>();
        spinnerArray.add("Please Select") ;
        for (CustomOption customOptionItem : customoptionList) {
            if(PriestSharedPreference.getInstance().getType().equals("local")){
                spinnerArray.add(customOptionItem.getValue() + " (" +getString(R.string.indian_currency) + df.format(Double.parseDouble(customOptionItem.getPrice()))+")");
            } else {
                spinnerArray.add(customOptionItem.getValue() + " (" +getString(R.string.dollar_currency) + df.format(Double.parseDouble(customOptionItem.getPrice()))+")");
        }

        }
        final CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(spinnerArray,this);
        if (customSpinner != null) {
            customSpinner.setAdapter(customSpinnerAdapter);
            customSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    selectedNoOfPriestItem = arg0.getItemAtPosition(position).toString();
                    // For quote products the selection is recorded, but the price labels stay as
                    // quote text.
                    if (apiProductItem.getGet_quote()==null ||!apiProductItem.getGet_quote().equalsIgnoreCase("yes")){
                        if (selectedNoOfPriestItem.equals("Please Select")){
                            // Clearing the option removes only the priest part; any chosen
                            // participation price stays in finalPrice.
                            noOfPriestPrice = 0;
                            if (internatlPrice == 0){
                                finalPrice = originalPrice;
                            } else {
                                finalPrice = originalPrice + internatlPrice;
                            }
                            if(PriestSharedPreference.getInstance().getType().equals("local")){
                                mHomamAmount.setText(getString(R.string.indian_currency) + df.format(finalPrice));
                                mChangeAmtBasePriest.setText(getString(R.string.indian_currency) +df.format(finalPrice));
                            } else {
                                mHomamAmount.setText(getString(R.string.dollar_currency) +df.format(finalPrice));
                                mChangeAmtBasePriest.setText(getString(R.string.dollar_currency) + df.format(finalPrice));
                            }
                        } else {
                            // Example: option price "2500", base 10000 and no participation give
                            // 12500, shown as "12,500".
                            noOfPriestPrice = Double.parseDouble(customoptionList.get(position-1).getPrice());
                            finalPrice = originalPrice + noOfPriestPrice + internatlPrice;
                            if(PriestSharedPreference.getInstance().getType().equals("local")){
                                mHomamAmount.setText(getString(R.string.indian_currency) +df.format(finalPrice));
                                mChangeAmtBasePriest.setText(getString(R.string.indian_currency) +df.format(finalPrice));
                            } else {
                                mHomamAmount.setText(getString(R.string.dollar_currency) +df.format(finalPrice));
                                mChangeAmtBasePriest.setText(getString(R.string.dollar_currency) +df.format(finalPrice));
                            }
                        }
                    }
                }
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
    }

    /**
     * Loads every city once per screen; a failure shows a toast and is not retried, so the city
     * popup stays empty.
     */
    private void getCityList() {
        try {
            PriestRestAdapter.basicService(CityService.class, HomeDetailActivity.this).getCityList("API_KEY_PLACEHOLDER").enqueue(new Callback<APIResponse<City>>() {
                @Override
                public void onResponse(Call<APIResponse<City>> call, Response<APIResponse<City>> response) {
                    if (response.isSuccessful()) {
                        cityList = response.body().getEntitylist();
                        dividingCity();
                    }
                }
                @Override
                public void onFailure(Call<APIResponse<City>> call, Throwable t) {
                    System.out.println("========failure====" +t.getMessage());
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Any type other than exactly "local" goes to the online list. It appends, so each call adds
     * the cities again.
     */
    private void dividingCity() {
        for (City city: cityList) {
            if (city.getType().equals("local")){
                finalLocalCityList.add(city);
            } else {
                finalOnlineCityList.add(city);
            }
        }
    }

    /**
     * The picker opens on today plus the preferred period when no date exists yet, and otherwise
     * on the last chosen date.
     */
    private void dateTimeListener() {
        mDateTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c=Calendar.getInstance();
                if (mHomamDate == null){
                    int days = Integer.parseInt(apiProductItem.getPreferred_date_period());
                    c.add(Calendar.DATE,days);
                } else {
                    c.set(mYear, mMonth, mDay);
                }
                dateTimePicker(c);
            }
        });
        // Cancel leaves the same way as back and up navigation do.
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoggedIn){
                    isLoggedIn = false;
                    Intent intent = new Intent(HomeDetailActivity.this, HomeActivity.class);
                    // After a login this screen uses CLEAR_TOP alone, so a standard HomeActivity
                    // already in the stack is finished and recreated rather than reused.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(HomeDetailActivity.this, HomeActivity.class);
                    // With SINGLE_TOP as well, an existing HomeActivity is kept and receives the
                    // intent instead of being recreated.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Days before today plus 3 cannot be picked, whatever preferred period set the starting date.
     */
    private void dateTimePicker(Calendar cal) {
        Calendar currentCal = Calendar.getInstance();
        currentCal.add(Calendar.DATE, 3);
        DatePickerDialog dpd = DatePickerDialog.newInstance(HomeDetailActivity.this,cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
        dpd.setMinDate(currentCal);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar c=Calendar.getInstance();
        c.set(mYear, mMonth, mDay, mHour, mMinute);
        // monthOfYear is zero-based, like Calendar.MONTH, so it is stored as is and shifted only
        // when formatted.
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        mHomamDate = new StringBuilder().append((mDay < 10) ? ("0" + mDay) : mDay)
                .append("-").append(((mMonth + 1) < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1))
                .append("-").append(mYear).toString();
        mSelectedDate.setText(mHomamDate);
    }

    /**
     * Sends the product to the cart after choosing participation fields by location type; only a
     * date, or being an event product, is required.
     */
    private void addCartListener() {
        mAddCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHomamDate !=null) {
                        selectedProductId = mHomamObjectDetail.getEntity_id();
                    // For online locations, Live Stream also needs the mEditSkypeId value. The add
                    // proceeds only when PriestValidation.isStringEmpty(mEditSkypeId) returns
                    // true; otherwise the tap does nothing here.
                    if (PriestSharedPreference.getInstance().getType().equals("online")){
                        if (internationalValue != null){
                            if (internationalValue.equals("Live Stream")){
                                if (PriestValidation.getInstance().isStringEmpty(mEditSkypeId)){
                                    skypeValue = mEditSkypeId.getText().toString();
                                    addToCart();
                                }
                            } else {
                                skypeValue = "";
                                addToCart();
                            }
                        } else {
                            addToCart();
                        }
                    } else {
                        // Non-online locations always send empty participation values.
                        internationalValue = "";
                        skypeValue = "";
                        addToCart();
                    }
                } else {
                    // Event products are added with "" as the date; other products with no date
                    // only get a toast.
                    if (mHomamObjectDetail.getEvents() != null && mHomamObjectDetail.getEvents().equalsIgnoreCase("yes")){
                        mHomamDate = "";
                        selectedProductId = mHomamObjectDetail.getEntity_id();
                        addToCart();
                    } else {
                        showToastMessage("Please Select Date");
                    }
                 }
            }
        });

    }

    /**
     * The spinner offers "" and "Yes". "Yes" swaps the cart button for the special-request button
     * and hides the price; any other choice clears the note and restores the cart view.
     */
    private void specialRequestNotes() {
        Spinner customSpinner = (Spinner) findViewById(R.id.spinner);
        List<String> spinnerArray =  new ArrayList<String>();
        spinnerArray.add("");
        spinnerArray.add("Yes");
        final CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(spinnerArray,this);
        if (customSpinner != null) {
            customSpinner.setAdapter(customSpinnerAdapter);
            customSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    if (arg0.getItemAtPosition(position).toString().equals("Yes")){
                        specialRequest = true;
                        mSpecialRequestNotes.setVisibility(View.VISIBLE);
                        mAddToSpecialRequestBtn.setVisibility(View.VISIBLE);
                        mAddCartBtn.setVisibility(View.GONE);
                        mChangeAmtBasePriest.setVisibility(View.GONE);
                        mPriceBtn.setVisibility(View.GONE);
                    } else {
                        // Clearing the text keeps a note typed earlier out of a later plain cart
                        // request, since addToCart always sends editTextNote.
                        editTextNote.setText("");
                        specialRequest = false;
                        mSpecialRequestNotes.setVisibility(View.GONE);
                        mAddToSpecialRequestBtn.setVisibility(View.GONE);
                        mAddCartBtn.setVisibility(View.VISIBLE);
                        mChangeAmtBasePriest.setVisibility(View.VISIBLE);
                        mPriceBtn.setVisibility(View.VISIBLE);
                    }
                }
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
        editTextNote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The hint hides while focused and returns as "Write Note" when focus leaves.
                    editTextNote.setHint("");
                } else {
                    editTextNote.setHint("Write Note");
                }
            }
        });
        // Returns false so the EditText still gets the touch for the cursor and scrolling.
        editTextNote.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() ==R.id.edit_special_request) {
                    // Let the note field scroll inside the scrolling parent until the finger is lifted
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_MASK drops the pointer-index bits, so a finger lift is seen as
                    // ACTION_UP.
                    switch (event.getAction() & MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_UP:
                            // Lets the parent intercept touches again once the finger is lifted.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        // Each tap builds a new bubble holding the product tooltip text.
        mSplRqtHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(HomeDetailActivity.this)
                        .inflate(R.layout.layout_sample_popup, null);
                ((TextView)bubbleLayout.findViewById(R.id.tooltip_value)).setText(apiProductItem.getTooltip());
                PopupWindow popupWindow = BubblePopupHelper.create(HomeDetailActivity.this, bubbleLayout);
                int[] location = new int[2];
                buttonView.getLocationInWindow(location);
                bubbleLayout.setArrowDirection(ArrowDirection.RIGHT);
                // Placed at the hint's left edge in window coordinates and just below its bottom,
                // using y plus the view's height.
                popupWindow.showAtLocation(buttonView,Gravity.NO_GRAVITY, location[0], location[1] + buttonView.getHeight());
            }
        });
    }

    /**
     * Sends a special request through the same cart call; it needs a non-empty note and a date.
     * Unlike the cart button, an online location must also have a participation option chosen.
     */
    private void addSpecialRequestListener() {
        mAddToSpecialRequestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(editTextNote.getText().toString().isEmpty()) &mHomamDate !=null){
                    selectedProductId = mHomamObjectDetail.getEntity_id();
                    if (PriestSharedPreference.getInstance().getType().equals("online")){
                        if (internationalValue != null){
                            if (internationalValue.equals("Live Stream")){
                                if (PriestValidation.getInstance().isStringEmpty(mEditSkypeId)){
                                    skypeValue = mEditSkypeId.getText().toString();
                                    addToCart();
                                }
                            } else {
                                skypeValue = "";
                                addToCart();
                            }
                        } else {
                            // Online location with no participation option: nothing is sent.
                            showToastMessage("Select International");
                        }
                    } else {
                        internationalValue = "";
                        skypeValue = "";
                        addToCart();
                    }
                } else {
                    showToastMessage("Fill Date and Special Request Description");
                }
            }
        });
    }

    public void showToastMessage(String string){
        Toast.makeText(getBaseContext(), string, Toast.LENGTH_LONG).show();
    }

    /**
     * Passes on the original JSON extra unchanged, plus categoryId and a true "boolean" extra.
     */
    private void ratingListener() {
        mRateAndWriteReviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeDetailActivity.this,RatingAndReviewActivity.class);
                intent.putExtra("HomamObject", homamObject);
                intent.putExtra("Type", categoryId);
                intent.putExtra("boolean",true);
                startActivity(intent);
            }
        });
    }

    /**
     * The show button stays visible for any non-null list, including the empty starting list of
     * download and event products, which then open an empty review list.
     */
    private void viewReviews() {
        if (reviewsList != null) {
            mViewReviewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCloseReview.setVisibility(View.VISIBLE);
                    mViewReviewLayout.setVisibility(View.GONE);
                    if ((reviewsList !=null)){
                        mViewReviewsLayout.setVisibility(View.VISIBLE);
                        setReViewAdapter(reviewsList);
                    } else {
                        mViewReviewsLayout.setVisibility(View.GONE);
                    }
                }
            });
            }else{
            mViewReviewLayout.setVisibility(View.GONE);
            }
        // Closing hides the list and brings back the show button; the adapter is rebuilt on the
        // next show.
        mCloseReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewReviewsLayout.setVisibility(View.GONE);
                mCloseReview.setVisibility(View.GONE);
                mViewReviewLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setReViewAdapter(List<Reviews> reviewsList) {
        ReviewsAdapter reviewsAdapter = new ReviewsAdapter(reviewsList);
        mReviewRecyclerView.setAdapter(reviewsAdapter);
    }

    /**
     * Hides price, cart, options and extra information, and shows the download card.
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
               // With permission already held, the download starts now; otherwise it starts from
               // onRequestPermissionsResult when request 123 is granted.
               if (PermissionUtil.checkStoragePermission(HomeDetailActivity.this)){
                   downloadFileStorage();
               }
            }
        });
    }

    /**
     * Saves the product link to "OnlineHomam" in external storage, naming the file
     * <name>.<media_type>.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... Url) {
            InputStream input = null;
            OutputStream output = null;
            try {
                File SDCardRoot = new File(Environment.getExternalStorageDirectory(), "OnlineHomam");
                // Creates the folder on first use; the mkdirs result is not checked.
                if (!SDCardRoot.exists()){
                    SDCardRoot.mkdirs();
                }
                URL url = new URL(Url[0]);
                File file = new File(SDCardRoot,apiProductItem.getName() +"."+ apiProductItem.getMedia_type());
                File parent = file.getCanonicalFile().getParentFile();
                // Skips the download when the name resolves outside the folder. For example, a
                // name "a/b" gives parent OnlineHomam/a, which differs from the folder, so null is
                // returned.
                if (parent == null || !parent.equals(SDCardRoot.getCanonicalFile())) {
                    return null;
                }
                // This connection supplies only the content length; the bytes come through a
                // second stream from url.openStream.
                URLConnection connection = url.openConnection();
                connection.connect();
                int lengthOfFile = connection.getContentLength();
                input = new BufferedInputStream(url.openStream());
                output = new FileOutputStream(file);
                // Reads in 1 KB chunks until read returns -1.
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent done is total * 100 / length, e.g. 512 of 2048 bytes gives 25.
                    publishProgress((int) (total * 100 / lengthOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                return Url[0];
            } catch (Exception e) {
                // Any network or file error is printed, and the task returns null, as for a
                // skipped download.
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
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                showToastMessage("Please Try Again ..");
            }
        }
    }

    /**
     * Each tap on the location row builds a new city popup and drops it below the select-city
     * icon.
     */
    private void cityListener() {
        mSelectCity = (ImageView) findViewById(R.id.select_city);
        mLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDisplay().showAsDropDown(mSelectCity,0, 0);

            }
        });
    }

    private void downloadFileStorage(){
        HomeDetailActivity.DownloadFile downloadFile = new HomeDetailActivity.DownloadFile();
        downloadFile.execute(apiProductItem.getLink());
    }

    /**
     * Only request code 123 is handled; a denial or empty result starts nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 123:
                if (grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    downloadFileStorage();
                }
                break;
        }
    }

    /**
     * Builds the city chooser with local cities in one list and online cities in another, both
     * reporting clicks to onItemClick(CityAdapter...). It is 500 by 500 pixels and focusable, with
     * a white background.
     */
    public PopupWindow popupDisplay() {
        final PopupWindow popupWindow = new PopupWindow(this);
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_city_dialog, null);
        RecyclerView customCityRecyclerView = (RecyclerView)view.findViewById(R.id.city_recyclerView);
        customCityRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HomeDetailActivity.this);
        customCityRecyclerView.setLayoutManager(linearLayoutManager);

        RecyclerView customCityOnlineRecyclerView = (RecyclerView)view.findViewById(R.id.city_online_recyclerView);
        customCityOnlineRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManagerOnline = new LinearLayoutManager(HomeDetailActivity.this);
        customCityOnlineRecyclerView.setLayoutManager(linearLayoutManagerOnline);


        CityAdapter cityAdapter = new CityAdapter(finalLocalCityList);
        cityAdapter.setOnItemClickListener(HomeDetailActivity.this);
        customCityRecyclerView.setAdapter(cityAdapter);

        CityAdapter customCityOnlineRecyclerAdapter = new CityAdapter(finalOnlineCityList);
        customCityOnlineRecyclerAdapter.setOnItemClickListener(HomeDetailActivity.this);
        customCityOnlineRecyclerView.setAdapter(customCityOnlineRecyclerAdapter);


        popupWindow.setBackgroundDrawable(new ColorDrawable(
                Color.WHITE));
        popupWindow.setFocusable(true);
        popupWindow.setWidth(500);
        popupWindow.setHeight(500);
        popupWindow.setContentView(view);
        return popupWindow;
    }
    /**
     * Applies only to online locations and reads indexes 0, 1 and 2, so the product must send at
     * least three participation options. All labels use the dollar currency string.
     */
    private void internationalProductListener() {
        DecimalFormat df = new DecimalFormat("#,###");
        if (PriestSharedPreference.getInstance().getType().equals("online")) {
            mProductParLabel.setText(apiProductItem.getPartOptLabel());
            mInternationalProLayout.setVisibility(View.VISIBLE);
            if (apiProductItem.getInternational().get(0) !=null){
                liveAmount = String.valueOf(apiProductItem.getInternational().get(0).getPrice());
                mRadioBtn1.setText(apiProductItem.getInternational().get(0).getValue()+" ("+ getString(R.string.dollar_currency)+ df.format(Double.parseDouble(apiProductItem.getInternational().get(0).getPrice()))+")");
            }
            if (apiProductItem.getInternational().get(1) !=null){
                picAmount = String.valueOf(apiProductItem.getInternational().get(1).getPrice());
                mRadioBtn2.setText(apiProductItem.getInternational().get(1).getValue()+" ("+ getString(R.string.dollar_currency)+ df.format(Double.parseDouble(apiProductItem.getInternational().get(1).getPrice()))+")");
            }
            if (apiProductItem.getInternational().get(2) !=null){
                recordAmount = String.valueOf(apiProductItem.getInternational().get(2).getPrice());
                mRadioBtn3.setText(apiProductItem.getInternational().get(2).getValue()+" ("+ getString(R.string.dollar_currency)+ df.format(Double.parseDouble(apiProductItem.getInternational().get(2).getPrice()))+")");
            }
        }
    }

    /**
     * Each button replaces internatlPrice with its option's price and recomputes finalPrice.
     * Example: base 10000, no priest option and option price "51" give 10051, shown as "10,051".
     */
    public void radioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch(view.getId()) {
            case R.id.radioButton1:
                // Only this first option checks isChecked; it also shows the mEditSkypeId layout,
                // which the other two hide.
                if (checked) {
                    mSkypeLayout.setVisibility(View.VISIBLE);
                    internatlPrice = Double.parseDouble(liveAmount);
                    finalPrice = originalPrice + noOfPriestPrice + internatlPrice;
                    if(PriestSharedPreference.getInstance().getType().equals("local")){
                        mHomamAmount.setText(getString(R.string.indian_currency) +df.format(finalPrice));
                        mChangeAmtBasePriest.setText(getString(R.string.indian_currency) +df.format(finalPrice));
                    } else {
                        mHomamAmount.setText(getString(R.string.dollar_currency) +df.format(finalPrice));
                        mChangeAmtBasePriest.setText(getString(R.string.dollar_currency) +df.format(finalPrice));}
                    // Stores the option's value; the cart handlers compare it with "Live Stream"
                    // to decide whether mEditSkypeId is required.
                    internationalValue = apiProductItem.getInternational().get(0).getValue();
                }
                break;
            case R.id.radioButton2:
                mSkypeLayout.setVisibility(View.GONE);
                internatlPrice = Double.parseDouble(picAmount);
                finalPrice = originalPrice + noOfPriestPrice + internatlPrice;
                if(PriestSharedPreference.getInstance().getType().equals("local")){
                    mHomamAmount.setText(getString(R.string.indian_currency) + df.format(finalPrice));
                    mChangeAmtBasePriest.setText(getString(R.string.indian_currency) + df.format(finalPrice));
                } else {
                    mHomamAmount.setText(getString(R.string.dollar_currency) + df.format(finalPrice));
                    mChangeAmtBasePriest.setText(getString(R.string.dollar_currency) + df.format(finalPrice));
                }
                internationalValue = apiProductItem.getInternational().get(1).getValue();
                break;
            case R.id.radioButton3:
                mSkypeLayout.setVisibility(View.GONE);
                internatlPrice = Double.parseDouble(recordAmount);
                finalPrice = originalPrice + noOfPriestPrice + internatlPrice;
                if(PriestSharedPreference.getInstance().getType().equals("local")){
                    mHomamAmount.setText(getString(R.string.indian_currency) + df.format(finalPrice));
                    mChangeAmtBasePriest.setText(getString(R.string.indian_currency) + df.format(finalPrice));
                } else {
                    mHomamAmount.setText(getString(R.string.dollar_currency) + df.format(finalPrice));
                    mChangeAmtBasePriest.setText(getString(R.string.dollar_currency) + df.format(finalPrice));
                }
                internationalValue = apiProductItem.getInternational().get(2).getValue();
                break;
        }
    }

    /**
     * The activity receives the bundle clicks, and a booked bundle goes through addToCart.
     */
    private void setViewAdapter(final List<BundledProduct> bundledHomamList) {
        JoiningEventAdapter joiningEventAdapter = new JoiningEventAdapter(bundledHomamList,HomeDetailActivity.this);
        joiningEventAdapter.setOnItemClickListener(HomeDetailActivity.this);
        mRecyclerView.setAdapter(joiningEventAdapter);
    }

    /**
     * Posts the current selections to the cart, or first sends the user to login with request 1,
     * after which onActivityResult calls this again.
     */
    private void addToCart() {
        specialRequestPass = specialRequest ? "yes" : "";
        // Converts the spinner label to an option id before the login check, so the value sent is
        // an id or "".
        noOfPriestVerify();
        if (PriestSharedPreference.getInstance().getLoggedInUser() == null){
            Intent intent = new Intent(HomeDetailActivity.this,LoginActivity.class);
            startActivityForResult(intent,1);
        } else {
            try {
                PriestProgress.getInstance().show(HomeDetailActivity.this, "Loading");
                // Arguments are sent in this order: user id, product id, date, special-request
                // flag, note text, priest option id, participation value, mEditSkypeId value and
                // city id.
                PriestRestAdapter.basicService(AddToCartService.class, HomeDetailActivity.this).addToCart("API_KEY_PLACEHOLDER",PriestSharedPreference.getInstance().getLoggedInUserId(),
                        selectedProductId,mHomamDate,specialRequestPass,editTextNote.getText().toString(),selectedNoOfPriestItem,internationalValue,skypeValue,PriestSharedPreference.getInstance().getCityId())
                        .enqueue(new Callback<CustomerCart>() {
                            @Override
                            public void onResponse(Call<CustomerCart> call, Response<CustomerCart> response) {
                                if (response.isSuccessful()) {
                                    // A non-null invalid field makes the stored cart state
                                    // "Already Cart"; the cart screen opens either way.
                                    if (response.body().getInvalid() != null) {
                                        PriestSharedPreference.getInstance().initializeCart(HomeDetailActivity.this, "Already Cart");
                                    }
                                    Intent myCart = new Intent(HomeDetailActivity.this, MyCartActivity.class);
                                    startActivityForResult(myCart, 2);
                                }
                                // An unsuccessful status only hides the progress dialog, with no
                                // message.
                                PriestProgress.getInstance().hide(HomeDetailActivity.this);

                            }
                            @Override
                            public void onFailure(Call<CustomerCart> call, Throwable t) {
                                System.out.println("=======addcart failure===" +t.getMessage());
                                PriestProgress.getInstance().hide(HomeDetailActivity.this);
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
     * "Please Select" becomes "". Any other label is cut at its first whitespace, e.g. "3
     * (<currency>2,500)" gives "3", and the custom option with that value supplies its option id.
     * Without a match, the label is left as it was.
     */
    private void noOfPriestVerify(){
        if (selectedNoOfPriestItem !=null){
            if (selectedNoOfPriestItem.equals("Please Select") ) {
                selectedNoOfPriestItem = "";
            } else {
                String[] split = selectedNoOfPriestItem.split("\\s+");
                for (CustomOption customOpt: apiProductItem.getCustomoption()) {
                    if (customOpt.getValue().equals(split[0])) {
                        selectedNoOfPriestItem = customOpt.getOptionid();
                    }
                }
            }
        }
    }

    /**
     * Request 1 is the login for adding to the cart, 6 is the avatar's login that opens account
     * information on success, and 7 reloads the avatar. Other codes, such as 2 from the cart, are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if(resultCode == RESULT_OK) {
                    // Marks the login so that leaving this screen uses the recreating flags.
                    isLoggedIn = true;
                    addToCart();
                }
                break;
            case 6:
                if (resultCode == RESULT_OK){
                    intent = new Intent(HomeDetailActivity.this, AccountInformationActivity.class);
                    startActivityForResult(intent, 7);
                }
                break;
            case 7:
                if (resultCode == RESULT_OK){
                    if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                        Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                                .placeholder(R.drawable.ic_app_customer)
                                .error(R.drawable.ic_app_customer)
                                .into(customerImage);
                    }
                }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation leaves the same way as back and cancel.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isLoggedIn){
                    isLoggedIn = false;
                    Intent intent = new Intent(HomeDetailActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(HomeDetailActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
                return true;
         default:
        return super.onOptionsItemSelected(item);
       }
    }

    /**
     * Replaces the stored city with its name, id and type, then opens HomeActivity without flags
     * and without finishing this screen.
     */
    @Override
    public void onItemClick(CityAdapter.ItemHolder item, int position, List<City> cities) {
        City city = cities.get(position);
        PriestSharedPreference.getInstance().destroyCityName(HomeDetailActivity.this);
        PriestSharedPreference.getInstance().initializeCity(HomeDetailActivity.this, city.getName(), city.getEntity_id(),city.getType());
        startActivity(new Intent(HomeDetailActivity.this, HomeActivity.class));
    }

    /**
     * Only a book action adds to the cart; it adds the bundle's id with the date and options
     * already chosen here.
     */
    @Override
    public void onItemClick(JoiningEventAdapter.ItemHolder item, int position, CustomClass customClass) {
        BundledProduct bundledProduct = mBundledHomamList.get(position);
        if (customClass.isBook()){
            selectedProductId = bundledProduct.getId();
            addToCart();
        }
    }

    /**
     * Never calls super: it always starts HomeActivity with the login-dependent flags and finishes
     * this screen.
     */
    @Override
    public void onBackPressed() {
        if (isLoggedIn){
            isLoggedIn = false;
            Intent intent = new Intent(HomeDetailActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(HomeDetailActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }
}
