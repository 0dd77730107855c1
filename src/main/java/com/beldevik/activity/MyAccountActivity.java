/*
 * Shows the signed-in customer's name, email, default billing and homam addresses and one extra
 * saved address, inside a navigation drawer. onCreate binds views and listeners, then starts two
 * Retrofit requests. The menu request builds the drawer lists. The customer request chains into
 * the additional-address request and then the country-code request, each started from the previous
 * callback. The progress dialog shown before that chain is hidden wherever the chain stops, either
 * on a failure or after the country codes arrive. Click handlers later serialize the fields those
 * callbacks fill into intents for the edit screens, and drawer taps come back through onItemClick.
 */
package com.beldevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.adapter.NavigationAdapter;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.CityService;
import com.beldevik.api.service.UserService;
import com.beldevik.model.AdditionalAddress;
import com.beldevik.model.BillingAddress;
import com.beldevik.model.Category;
import com.beldevik.model.CountryCode;
import com.beldevik.model.GetCustomerDetails;
import com.beldevik.model.HomamAddress;
import com.beldevik.model.SideMenuItem;
import com.beldevik.util.NetworkUtil;
import com.beldevik.util.PriestDialog;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for both the NavigationView menu and the three NavigationAdapter lists.
 * Only the lists drive navigation, through onItemClick; a menu selection is just marked checked.
 */
public class MyAccountActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, NavigationAdapter.OnItemClickListener {

    /**
     * Each edit link calls addressObject, the billing links with true and the homam links with
     * false, so both links of a pair open the same screen. setCustomerDetails decides which of
     * them stay visible.
     */
    private TextView mChangePassword, mEditAccountInformation, mEditBillingAddress, mEditHomamAddress,
            mEditDefaultBillingAddress, mEditDefaultHomamAddress;
    /**
     * Filled by setCustomerDetails from the default billing address: 1 holds the name, 3 the city
     * and region, 4 the postcode and country, and 5 the formatted telephone. mEmptyBillText takes
     * their place when there is no billing address.
     */
    private TextView mUsername, mEmail, mBillingAddress1, mBillingAddress3, mBillingAddress4, mBillingAddress5, mEmptyBillText;
    /**
     * Filled the same way from the default homam address, with mEmptyHomamText shown when there is
     * none.
     */
    private TextView mHomamAddress1, mHomamAddress3, mHomamAddress4, mHomamAddress5, mEmptyHomamText;
    /**
     * The four address views show the last entry of the pruned additional billing list.
     * mNewAddressEmpty is the add-address prompt shown when that list is empty. Both it and
     * mViewMore open NewAddressActivity.
     */
    private TextView mNewAddress1, mNewAddress3, mNewAddress4, mNewAddress5, mNewAddressEmpty, mViewMore;
    /**
     * Assigned in initializeView only when the NavigationView is found. onCreate and onItemClick
     * use it afterwards.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * Created at the end of onCreate, after toolbarSetup has set mToolbar. It is kept in a field
     * so onConfigurationChanged can forward to it.
     */
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar mToolbar;
    /**
     * Toolbar avatar. It is loaded in toolbarSetup and reloaded in onActivityResult.
     */
    private ImageView customerImage;
    /**
     * Address blocks that setCustomerDetails and the additional-address callback hide when there
     * is nothing to show.
     */
    private RelativeLayout mBillingLayout, mHomamLayout, mNewAddressLayout;
    /**
     * Made visible only after the customer request succeeds.
     */
    private LinearLayout mMyAccountView;
    CardView mChangePasswordCardview;
    /**
     * Shared by several click handlers; each one overwrites it before starting an activity.
     */
    Intent intent;
    CallbackManager callbackManager;
    /**
     * Null until the customer request succeeds. addressObject, the change password link,
     * setCustomerDetails and removeDefaultAddresses read it.
     */
    GetCustomerDetails getCustomerDetails;
    /**
     * Replaced by the entity list of a successful menu response.
     */
    List<Category> categoryList = new ArrayList<>();
    /**
     * Stays the initial empty list until getCountryCode succeeds, so an address book opened before
     * then receives an empty country list.
     */
    List<CountryCode> mCountryList = new ArrayList<>();
    /**
     * Top section of the drawer: Home, then one item per category. dynamicMenu appends to this
     * list rather than replacing it.
     */
    List<SideMenuItem> list1 = new ArrayList<>();
    /**
     * Null until the additional-address request returns an entity. removeDefaultAddresses prunes
     * its lists in place.
     */
    AdditionalAddress additionalAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything else, so the Facebook SDK is set up before checkLoginAs can call
        // LoginManager on logout.
        facebookSDKInitialize();
        setContentView(R.layout.activity_my_account);
        // Must run before layoutListener, newAddressListener and getCustomerDetails, which all use
        // the views bound here.
        initializeView();
        toolbarSetup();
        layoutListener();
        // The menu request and the customer request run independently, and their callbacks may
        // arrive in either order. Retrofit delivers them later on the main thread, so the
        // listeners registered below are already in place when any response is shown.
        dynamicMenu();
        getCustomerDetails();
        newAddressListener();

        // Initializing Drawer Layout
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);

        //Setting the actionbarToggle to drawer layout
        mDrawerLayout.addDrawerListener(drawerToggle);

        // Syncing toggle state
        drawerToggle.syncState();
    }

    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    private void initializeView() {
        // When offline this only shows a settings prompt. Setup goes on regardless and the
        // requests are still queued.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        }

        // NavigationView
        NavigationView navigationView = (NavigationView) findViewById(R.id.menu_main_drawer);
        // When the layout has no NavigationView with this id, the listener, mDrawerLayout and the
        // scrollbar change are all skipped.
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.menu_drawer_layout);
            PriestDialog.getInstance().disableNavigationViewScrollbars(navigationView);
        }

        // MyAccount information
        mEditAccountInformation = (TextView) findViewById(R.id.edit_account_information);
        mEditBillingAddress = (TextView) findViewById(R.id.billing_edit_address);
        mChangePassword = (TextView) findViewById(R.id.change_password);
        mEditHomamAddress = (TextView) findViewById(R.id.homam_edit_address);
        mEditDefaultBillingAddress = (TextView) findViewById(R.id.default_billing_edit_address);
        mEditDefaultHomamAddress = (TextView) findViewById(R.id.default_homam_edit_address);

        mUsername = (TextView) findViewById(R.id.txt_username);
        mEmail = (TextView) findViewById(R.id.txt_email);

        mBillingAddress1 = (TextView) findViewById(R.id.billing_txt_address1);
        mBillingAddress3 = (TextView) findViewById(R.id.billing_txt_address3);
        mBillingAddress4 = (TextView) findViewById(R.id.billing_txt_address4);
        mBillingAddress5 = (TextView) findViewById(R.id.billing_txt_address5);

        mHomamAddress1 = (TextView) findViewById(R.id.homam_txt_address1);
        mHomamAddress3 = (TextView) findViewById(R.id.homam_txt_address3);
        mHomamAddress4 = (TextView) findViewById(R.id.homam_txt_address4);
        mHomamAddress5 = (TextView) findViewById(R.id.homam_txt_address5);

        mBillingLayout = (RelativeLayout) findViewById(R.id.relative_layout_bill_address);
        mHomamLayout = (RelativeLayout) findViewById(R.id.relative_layout_homam_address);
        mNewAddressLayout = (RelativeLayout) findViewById(R.id.relative_layout_add_address);

        mNewAddress1 = (TextView) findViewById(R.id.add_txt_address1);
        mNewAddress3 = (TextView) findViewById(R.id.add_txt_address3);
        mNewAddress4 = (TextView) findViewById(R.id.add_txt_address4);
        mNewAddress5 = (TextView) findViewById(R.id.add_txt_address5);
        mNewAddressEmpty = (TextView) findViewById(R.id.add_txt_address_empty);

        mEmptyBillText = (TextView) findViewById(R.id.billing_address_empty);
        mEmptyHomamText = (TextView) findViewById(R.id.homam_address_empty);

        mViewMore = (TextView) findViewById(R.id.view_more_address);

        mChangePasswordCardview = (CardView) findViewById(R.id.change_password_cardview);

        mMyAccountView = (LinearLayout) findViewById(R.id.my_account_view);
    }

    private void toolbarSetup() {
        // The toolbar becomes the action bar here, so getSupportActionBar can return it only after
        // setSupportActionBar.
        mToolbar = (Toolbar) findViewById(R.id.my_account_toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("My Account");
        }
        if (mToolbar != null) {
            customerImage = (ImageView) mToolbar.findViewById(R.id.toolbar_customer_logo);
            // logged-in user image
            if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                // No load starts without a stored image URL. With one, fit().centerCrop() scales
                // the picture to the view, and ic_app_customer serves as both the placeholder and
                // the error image.
                Picasso.with(this)
                        .load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                        .fit().centerCrop()
                        .placeholder(R.drawable.ic_app_customer)
                        .error(R.drawable.ic_app_customer)
                        .into(customerImage);
            }

            customerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 6 is the value onActivityResult checks to reload the avatar.
                    // The edit account link uses the same code.
                    intent = new Intent(MyAccountActivity.this, AccountInformationActivity.class);
                    startActivityForResult(intent, 6);
                }
            });
        }
    }

    private void layoutListener() {
        mChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the customer as JSON under CustomerObject. The card holding this link is
                // hidden for google_login and fb_login in getCustomerDetails.
                String customerJson = null;
                try {
                    Gson gson = new Gson();
                    customerJson = gson.toJson(getCustomerDetails);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent1 = new Intent(MyAccountActivity.this, ChangePasswordActivity.class);
                intent1.putExtra("CustomerObject", customerJson);
                startActivity(intent1);
            }
        });

        mEditBillingAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true selects the billing address in addressObject. The Default billing link
                // below passes the same value.
                addressObject(true);
            }
        });

        mEditAccountInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MyAccountActivity.this, AccountInformationActivity.class);
                startActivityForResult(intent, 6);
            }
        });

        mEditHomamAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false selects the homam address, as the Default homam link below also does.
                addressObject(false);
            }
        });

        mEditDefaultBillingAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressObject(true);
            }
        });

        mEditDefaultHomamAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressObject(false);
            }
        });
    }

    /**
     * The billing and homam edit links open the address book on the billing (true) or homam
     * (false) address, passing the customer details as JSON. If they have not loaded yet,
     * getCustomerDetails is null and Gson writes "null".
     */
    private void addressObject(boolean billing) {
        String customerJson = null;
        try {
            Gson gson = new Gson();
            customerJson = gson.toJson(getCustomerDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent1 = new Intent(MyAccountActivity.this, AddressBookActivity.class);
        intent1.putExtra("CustomerObject", customerJson);
        Bundle bundle = new Bundle();
        // The country list goes inside a nested Bundle under BUNDLE. The cast holds for the
        // initial ArrayList; a list set by getCountryCode must also be Serializable, or the cast
        // throws ClassCastException.
        bundle.putSerializable("CountryList", (Serializable) mCountryList);
        intent1.putExtra("BUNDLE", bundle);
        // Stored under the key boolean: true for billing, false for homam, as passed by the edit
        // links.
        intent1.putExtra("boolean", billing);
        startActivity(intent1);
    }

    private void dynamicMenu() {
        try {
            // The try covers only building and queueing the call. Exceptions raised inside the
            // callbacks happen later, outside it.
            PriestRestAdapter.basicService(CityService.class, MyAccountActivity.this)
                    .getDynamicMenu("test123", PriestSharedPreference.getInstance().getCityId())
                    .enqueue(new Callback<APIResponse<Category>>() {
                        @Override
                        public void onResponse(Call<APIResponse<Category>> call, Response<APIResponse<Category>> response) {
                            // A non-successful HTTP response adds nothing and builds no drawer
                            // lists, and it shows no message. Only a transport failure reaches
                            // onFailure and its toast.
                            if (response.isSuccessful()) {
                                categoryList = response.body().getEntitylist();
                                // Home always comes first in the Top list, followed by the
                                // categories in the order the server sent them.
                                SideMenuItem sideMenuItem = new SideMenuItem();
                                sideMenuItem.setTitle("Home");
                                sideMenuItem.setImage(R.drawable.ic_app_home);
                                sideMenuItem.setType("Top");
                                list1.add(sideMenuItem);
                                for (int i = 0; i < categoryList.size(); i++) {
                                    SideMenuItem sideMenuItem1 = new SideMenuItem();
                                    sideMenuItem1.setTitle(categoryList.get(i).getName());
                                    sideMenuItem1.setType("Top");
                                    // entity_id must be a decimal integer string, because
                                    // Integer.parseInt throws on anything else. onItemClick later
                                    // passes this id to HomamActivity.
                                    sideMenuItem1.setId(Integer.parseInt(categoryList.get(i).getEntity_id()));
                                    // Icons are chosen by exact, case-sensitive name. Any name
                                    // other than these four gets ic_app_ceremonies.
                                    if (categoryList.get(i).getName().equals("Downloads")) {
                                        sideMenuItem1.setImage(R.drawable.ic_app_download);
                                    } else if (categoryList.get(i).getName().equals("Homams")) {
                                        sideMenuItem1.setImage(R.drawable.ic_app_homams);
                                    } else if (categoryList.get(i).getName().equals("Pujas")) {
                                        sideMenuItem1.setImage(R.drawable.ic_app_pujas);
                                    } else if (categoryList.get(i).getName().equals("Events")) {
                                        sideMenuItem1.setImage(R.drawable.ic_event);
                                    } else {
                                        sideMenuItem1.setImage(R.drawable.ic_app_ceremonies);
                                    }
                                    list1.add(sideMenuItem1);
                                }
                                // The drawer lists are built only here, so all three stay empty
                                // until the menu response succeeds.
                                customMenu();
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse<Category>> call, Throwable t) {
                            t.printStackTrace();
                            Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void customMenu() {
        // Each of the three lists gets its own NavigationAdapter with this activity as its click
        // listener. A RecyclerView that is not found simply skips that section.
        RecyclerView recyclerView1 = (RecyclerView) findViewById(R.id.lst_menu_items1);
        RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.lst_menu_items2);
        RecyclerView recyclerView3 = (RecyclerView) findViewById(R.id.lst_menu_items3);

        if (recyclerView1 != null) {
            recyclerView1.setHasFixedSize(true);
            recyclerView1.setLayoutManager(new LinearLayoutManager(this));
            NavigationAdapter adapter = new NavigationAdapter(list1);
            adapter.setOnItemClickListener(this);
            recyclerView1.setAdapter(adapter);
            recyclerView1.setNestedScrollingEnabled(false);
        }

        // The Middle section is fixed. Its titles must match the strings onItemClick compares,
        // exactly and case-sensitively.
        List<SideMenuItem> list2 = new ArrayList<>();
        SideMenuItem sideMenuItem0 = new SideMenuItem();
        sideMenuItem0.setTitle("My Account");
        sideMenuItem0.setImage(R.drawable.ic_app_account);
        sideMenuItem0.setType("Middle");
        list2.add(sideMenuItem0);

        SideMenuItem sideMenuItem = new SideMenuItem();
        sideMenuItem.setTitle("My Special Orders");
        sideMenuItem.setImage(R.drawable.ic_app_special);
        sideMenuItem.setType("Middle");
        list2.add(sideMenuItem);

        SideMenuItem sideMenuItem2 = new SideMenuItem();
        sideMenuItem2.setTitle("My Orders");
        sideMenuItem2.setImage(R.drawable.ic_app_order);
        sideMenuItem2.setType("Middle");
        list2.add(sideMenuItem2);

        SideMenuItem sideMenuItem3 = new SideMenuItem();
        sideMenuItem3.setTitle("My Homam Reviews");
        sideMenuItem3.setImage(R.drawable.ic_app_feedback);
        sideMenuItem3.setType("Middle");
        list2.add(sideMenuItem3);

        if (recyclerView2 != null) {
            recyclerView2.setHasFixedSize(true);
            recyclerView2.setLayoutManager(new LinearLayoutManager(this));
            NavigationAdapter adapter = new NavigationAdapter(list2);
            adapter.setOnItemClickListener(this);
            recyclerView2.setAdapter(adapter);
            recyclerView2.setNestedScrollingEnabled(false);
        }

        // Contact Us and FAQ always appear in the Bottom section.
        List<SideMenuItem> list3 = new ArrayList<>();
        SideMenuItem sideMenuItem4 = new SideMenuItem();
        sideMenuItem4.setTitle("Contact Us");
        sideMenuItem4.setImage(R.drawable.ic_app_contact);
        sideMenuItem4.setType("Bottom");
        list3.add(sideMenuItem4);

        SideMenuItem sideMenuItem5 = new SideMenuItem();
        sideMenuItem5.setTitle("FAQ");
        sideMenuItem5.setImage(R.drawable.ic_app_faq);
        sideMenuItem5.setType("Bottom");
        list3.add(sideMenuItem5);

        // Logout is listed only while a logged-in user is stored.
        if (PriestSharedPreference.getInstance().getLoggedInUser() != null) {
            SideMenuItem sideMenuItem6 = new SideMenuItem();
            sideMenuItem6.setTitle("Logout");
            sideMenuItem6.setImage(R.drawable.ic_app_logout);
            sideMenuItem6.setType("Bottom");
            list3.add(sideMenuItem6);
        }

        if (recyclerView3 != null) {
            recyclerView3.setHasFixedSize(true);
            recyclerView3.setLayoutManager(new LinearLayoutManager(this));
            NavigationAdapter adapter = new NavigationAdapter(list3);
            adapter.setOnItemClickListener(this);
            recyclerView3.setAdapter(adapter);
            recyclerView3.setNestedScrollingEnabled(false);
        }
    }

    private void getCustomerDetails() {
        // For google_login and fb_login the change password card is hidden. Any other login type
        // keeps it visible.
        if (PriestSharedPreference.getInstance().getLoginAs().equals("google_login") || PriestSharedPreference.getInstance().getLoginAs().equals("fb_login")) {
            // Change password Visible or not
            mChangePasswordCardview.setVisibility(View.GONE);
        }
        // Shown once here. It is hidden either by the last step of the request chain or by
        // whichever step fails.
        PriestProgress.getInstance().show(this, "Loading");
        try {
            PriestRestAdapter.basicService(UserService.class, MyAccountActivity.this)
                    .getCustomerDetails("test123", PriestSharedPreference.getInstance().getLoggedInUserId())
                    .enqueue(new Callback<APIResponse<GetCustomerDetails>>() {
                        @Override
                        public void onResponse(Call<APIResponse<GetCustomerDetails>> call, Response<APIResponse<GetCustomerDetails>> response) {
                            // On a non-successful response the rest of the request chain does
                            // not start, so the progress dialog is hidden here, as on a failure.
                            if (response.isSuccessful()) {
                                // The account view is revealed only on success. On an error it
                                // keeps the visibility set in the layout.
                                mMyAccountView.setVisibility(View.VISIBLE);
                                getCustomerDetails = response.body().getEntity();
                                // Starts the address request before the screen is filled.
                                // removeDefaultAddresses() reads getCustomerDetails, which is
                                // already set at this point, and it is only called when that
                                // callback runs.
                                getAdditionalAddress();
                                setCustomerDetails();
                            } else {
                                PriestProgress.getInstance().hide(MyAccountActivity.this);
                                Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse<GetCustomerDetails>> call, Throwable t) {
                            t.printStackTrace();
                            PriestProgress.getInstance().hide(MyAccountActivity.this);
                            System.out.println("=======failure=====" + t.getMessage());
                            Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the views from getCustomerDetails, which the caller has just set. It runs on the main
     * thread inside the customer callback.
     */
    private void setCustomerDetails() {
        // Only the first name is tested. When it is null, the whole name shows as NA NA.
        if (getCustomerDetails.getFirstname() != null) {
            mUsername.setText(getCustomerDetails.getFirstname() + " " + getCustomerDetails.getLastname());
        } else {
            mUsername.setText("NA NA");
        }
        mEmail.setText(getCustomerDetails.getEmail());
        // With a billing address, its block stays and the Default link is hidden. Without one, the
        // block and the plain edit link are hidden and the empty text and Default link are shown,
        // so exactly one billing edit link is visible.
        if (getCustomerDetails.getBillingaddress() != null) {
            BillingAddress billingAddress = getCustomerDetails.getBillingaddress();
            mBillingAddress1.setText(billingAddress.getFirstname() + " " + billingAddress.getLastname());
            mBillingAddress3.setText(billingAddress.getCity() + " " + billingAddress.getRegion());
            mBillingAddress4.setText(billingAddress.getPostcode() + " " + billingAddress.getCountry());
            // Shows a number of ten or more characters as its first five and the rest; a shorter
            // one is shown as it is. For example "9876543210" is shown as "98765 43210".
            mBillingAddress5.setText(telephone(billingAddress.getTelephone()));
            mEditDefaultBillingAddress.setVisibility(View.GONE);
        } else {
            mBillingLayout.setVisibility(View.GONE);
            mEmptyBillText.setVisibility(View.VISIBLE);
            mEditBillingAddress.setVisibility(View.GONE);
            mEditDefaultBillingAddress.setVisibility(View.VISIBLE);
        }

        // When no homam address exists, the same swap is done. When one exists, only the text
        // views are set and no link visibility changes here.
        if (getCustomerDetails.getHomamaddress() != null) {
            HomamAddress homamAddress = getCustomerDetails.getHomamaddress();
            mHomamAddress1.setText(homamAddress.getFirstname() + " " + homamAddress.getLastname());
            mHomamAddress3.setText(homamAddress.getCity() + " " + homamAddress.getRegion());
            mHomamAddress4.setText(homamAddress.getPostcode() + " " + homamAddress.getCountry());
            // Shows the homam telephone the same way as the billing one.
            mHomamAddress5.setText(telephone(homamAddress.getTelephone()));
        } else {
            mHomamLayout.setVisibility(View.GONE);
            mEmptyHomamText.setVisibility(View.VISIBLE);
            mEditHomamAddress.setVisibility(View.GONE);
            mEditDefaultHomamAddress.setVisibility(View.VISIBLE);
        }

    }

    /** The telephone as "xxxxx xxxxx..." when it has ten or more characters, else as it is. */
    private static String telephone(String telephone) {
        return telephone.length() < 10 ? telephone : telephone.substring(0, 5) + " " + telephone.substring(5);
    }

    private void getAdditionalAddress() {
        try {
            PriestRestAdapter.basicService(UserService.class, MyAccountActivity.this)
                    .getAdditionalAddress("test123", PriestSharedPreference.getInstance().getLoggedInUserId())
                    .enqueue(new Callback<APIResponse<AdditionalAddress>>() {
                        @Override
                        public void onResponse(Call<APIResponse<AdditionalAddress>> call, Response<APIResponse<AdditionalAddress>> response) {
                            // A non-successful response skips all address rendering but still
                            // falls through to getCountryCode, which ends the chain and hides the
                            // progress dialog.
                            if (response.isSuccessful()) {
                                additionalAddress = response.body().getEntity();
                                // A null entity and an empty pruned list both lead to the same
                                // add-address prompt.
                                if (additionalAddress != null) {
                                    removeDefaultAddresses();
                                    // The list was already pruned by removeDefaultAddresses(), so a
                                    // size of zero here means the only remaining addresses were
                                    // the defaults. The "add address" prompt is shown in their
                                    // place.
                                    if (additionalAddress.getBilling_address().size() != 0) {
                                        for (BillingAddress billingAddress : additionalAddress.getBilling_address()) {
                                            mNewAddress1.setText(billingAddress.getFirstname() + " " + billingAddress.getLastname());
                                            mNewAddress3.setText(billingAddress.getCity() + " " + billingAddress.getRegion());
                                            // This line uses getCountry_id, while the default
                                            // address blocks use getCountry.
                                            mNewAddress4.setText(billingAddress.getPostcode() + " " + billingAddress.getCountry_id());
                                            // Formats the phone as the default addresses do. The
                                            // loop writes every address into the same four views,
                                            // so only the last entry of the list stays on screen.
                                            mNewAddress5.setText(telephone(billingAddress.getTelephone()));
                                        }
                                    } else {
                                        mNewAddressLayout.setVisibility(View.GONE);
                                        mNewAddressEmpty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mNewAddressLayout.setVisibility(View.GONE);
                                    mNewAddressEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                            // Called whatever the response status, so the country codes load after
                            // every answered address request.
                            getCountryCode();
                        }

                        @Override
                        public void onFailure(Call<APIResponse<AdditionalAddress>> call, Throwable t) {
                            t.printStackTrace();
                            // On a transport failure the chain stops here. The dialog is hidden
                            // and getCountryCode is not called, so mCountryList keeps its previous
                            // value.
                            PriestProgress.getInstance().hide(MyAccountActivity.this);
                            System.out.println("=======failure=====" + t.getMessage());
                            Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes from the additional lists each entry whose entity id equals the default billing or
     * homam address id. It uses Iterator.remove, so removing during the loop does not throw
     * ConcurrentModificationException. The lists change in place, so the JSON later sent to
     * NewAddressActivity also lacks those entries. Example: a default billing id of 12 with
     * entries 12 and 15 leaves only 15, and every duplicate of 12 is removed too.
     */
    private void removeDefaultAddresses() {
        if (getCustomerDetails.getBillingaddress() != null) {
            List<BillingAddress> billingAd = additionalAddress.getBilling_address();

            for (Iterator<BillingAddress> iter = billingAd.iterator(); iter.hasNext(); ) {
                BillingAddress address = iter.next();
                // The ids are matched with equals, so they must be of the same type and have equal
                // values; an entry whose id differs in type or text is kept.
                if (address.getEntity_id().equals(getCustomerDetails.getBillingaddress().getId())) {
                    iter.remove();
                }
            }
        }

        // The homam list is pruned the same way, although this screen shows entries only from the
        // billing list.
        if (getCustomerDetails.getHomamaddress() != null) {
            List<HomamAddress> homamAd = additionalAddress.getHomam_address();

            for (Iterator<HomamAddress> iter = homamAd.iterator(); iter.hasNext(); ) {
                HomamAddress address = iter.next();
                if (address.getEntity_id().equals(getCustomerDetails.getHomamaddress().getId())) {
                    iter.remove();
                }
            }
        }
    }

    private void getCountryCode() {
        try {
            PriestRestAdapter.basicService(UserService.class, MyAccountActivity.this)
                    .getCountryCode("test123")
                    .enqueue(new Callback<APIResponse<CountryCode>>() {
                        @Override
                        public void onResponse(Call<APIResponse<CountryCode>> call, Response<APIResponse<CountryCode>> response) {
                            if (response.isSuccessful()) {
                                // Replaces the initial empty list. A non-successful response keeps
                                // the previous list.
                                mCountryList = response.body().getEntitylist();
                            }
                            // Hidden here whatever the status, since this is the last step of the
                            // chain started in getCustomerDetails.
                            PriestProgress.getInstance().hide(MyAccountActivity.this);
                        }

                        @Override
                        public void onFailure(Call<APIResponse<CountryCode>> call, Throwable t) {
                            t.printStackTrace();
                            PriestProgress.getInstance().hide(MyAccountActivity.this);
                            System.out.println("=======failure=====" + t.getMessage());
                            Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void newAddressListener() {
        // The empty prompt and View more both send the same additionalAddress JSON to
        // NewAddressActivity. Before the address request returns, the field is null and Gson
        // writes the text null.
        mNewAddressEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String addressJson = null;
                try {
                    Gson gson = new Gson();
                    addressJson = gson.toJson(additionalAddress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent1 = new Intent(MyAccountActivity.this, NewAddressActivity.class);
                intent1.putExtra("NewAddressObject", addressJson);
                startActivity(intent1);
            }
        });

        mViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String addressJson = null;
                try {
                    Gson gson = new Gson();
                    addressJson = gson.toJson(additionalAddress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent1 = new Intent(MyAccountActivity.this, NewAddressActivity.class);
                intent1.putExtra("NewAddressObject", addressJson);
                startActivity(intent1);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_account, menu);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the drawer toggle's indicator in step with the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Only marks the item checked. Navigation comes from the RecyclerView lists through
        // onItemClick.
        menuItem.setChecked(true);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 6 is used by both the avatar and the edit account link. On RESULT_OK the
        // avatar reloads from the stored URL, without the fit().centerCrop() that toolbarSetup
        // applies.
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                // logged-in user image
                if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                    Picasso.with(this)
                            .load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                            .placeholder(R.drawable.ic_app_customer)
                            .error(R.drawable.ic_app_customer)
                            .into(customerImage);
                }
            }
        }
    }

    @Override
    public void onItemClick(NavigationAdapter.ItemHolder item, int position, List<SideMenuItem> siteList) {
        // The type comes from the last item of the tapped list. Every list built in customMenu
        // gives all of its items one type, so this yields the section: Top, Middle or Bottom.
        String type = null;
        for (SideMenuItem categories : siteList) {
            type = categories.getType();
        }
        // The drawer closes before any screen starts, even for the My Account entry, which does
        // nothing else.
        mDrawerLayout.closeDrawer(Gravity.START);
        SideMenuItem sideMenuItem = siteList.get(position);
        if (type != null && type.equals("Top")) {

            // Home starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen. A
            // category entry starts its screen and leaves this one in the back stack.
            if (sideMenuItem.getTitle().equals("Home")) {
                intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                // Stores the category title first, then starts HomamActivity with the category id
                // that dynamicMenu parsed, under the key Type.
                PriestSharedPreference.getInstance().initializeCategory(this, sideMenuItem.getTitle());
                intent = new Intent(this, HomamActivity.class);
                intent.putExtra("Type", sideMenuItem.getId());
                startActivity(intent);
            }
        } else if (type != null && type.equals("Middle")) {

            // Titles are matched exactly against the strings set in customMenu, so renaming one
            // means changing it in both places.
            if (sideMenuItem.getTitle().equals("My Orders")) {
                intent = new Intent(this, CompletedEventActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (sideMenuItem.getTitle().equals("My Special Orders")) {
                intent = new Intent(this, SpecialRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (sideMenuItem.getTitle().equals("My Account")) {
                // already on this screen
            } else if (sideMenuItem.getTitle().equals("My Homam Reviews")) {
                intent = new Intent(this, FeedbackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {

            // Any type other than Top or Middle lands here, which covers the Bottom list.
            if (sideMenuItem.getTitle().equals("FAQ")) {
                intent = new Intent(this, FaqActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (sideMenuItem.getTitle().equals("Contact Us")) {
                intent = new Intent(this, ContactUsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (sideMenuItem.getTitle().equals("Logout")) {
                // checkLoginAs reads the stored login type, so it is called before
                // destroyLoggedIn.
                checkLoginAs();
                PriestSharedPreference.getInstance().destroyLoggedIn(this);
                intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    private void checkLoginAs() {
        // A null login type skips the switch, which would otherwise throw NullPointerException on
        // a null string.
        if (PriestSharedPreference.getInstance().getLoginAs() != null) {
            switch (PriestSharedPreference.getInstance().getLoginAs()) {
                case "google_login":

                    break;
                // Only fb_login triggers a sign-out call here, through the Facebook LoginManager.
                // google_login and any other value do nothing in this method.
                case "fb_login":
                    LoginManager.getInstance().logOut();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always leads to HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen,
        // in place of the default back behaviour.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
