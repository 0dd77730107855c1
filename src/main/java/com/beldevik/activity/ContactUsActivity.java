/*
 * Shows a contact screen with fixed contact text and a feedback form, inside a navigation drawer
 * whose side menu is partly built from categories fetched from the server. onCreate inflates the
 * layout, looks up the views, sets up the toolbar, starts the menu request and wires the form,
 * then attaches the drawer toggle. The menu request and the form submission both run as
 * asynchronous Retrofit calls that show a shared progress indicator and hide it in each callback.
 * Menu taps and the toolbar avatar open other activities, and onActivityResult maps the request
 * codes used for login back to the screen the user asked for.
 */
package com.beldevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.adapter.NavigationAdapter;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.CityService;
import com.beldevik.api.service.FeedbackService;
import com.beldevik.model.Category;
import com.beldevik.model.ContactDetails;
import com.beldevik.model.SideMenuItem;
import com.beldevik.util.NetworkUtil;
import com.beldevik.util.PriestDialog;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;
import com.beldevik.util.PriestValidation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as both the NavigationView listener and the click listener for the three drawer adapters;
 * only the adapter listener, onItemClick, drives navigation.
 */
public class ContactUsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, NavigationAdapter.OnItemClickListener {
    private Toolbar mToolbar;
    private ImageView customerImage;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * Starts empty and is replaced by the server's category list in dynamicMenu.
     */
    List<Category> categoryList = new ArrayList<>();
    /**
     * Holds the "Top" drawer group: Home, then one entry per category. Items are appended and
     * never cleared, so each successful dynamicMenu response adds to it.
     */
    List<SideMenuItem> list1 = new ArrayList<>();
    /**
     * Shared by every navigation branch and reassigned each time; it only ever holds the intent
     * built most recently.
     */
    Intent intent;
    /**
     * Created together with the SDK initialization in facebookSDKInitialize.
     */
    CallbackManager callbackManager;
    private EditText mEditName, mEditEmail, mEditComment;
    private Button mSendMessage;
    /**
     * Despite the field names, contactFormSetup fills all five views with fixed text: an email
     * line, a region heading and a phone number for each of two regions.
     */
    private TextView mContactAddressLineOne, mContactAddressLineTwo, mContactAddressLineThree,mContactEmail,mContactEmail1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the SDK before the layout and the rest of setup; checkLoginAs later uses the
        // SDK's LoginManager to log out.
        facebookSDKInitialize();
        setContentView(R.layout.activity_contact_us);
        // Views are looked up first because contactFormSetup fills them in and the drawer toggle
        // below needs mDrawerLayout. The toolbar setup must also run before the toggle is built,
        // since the toggle is attached to mToolbar.
        initializeView();
        toolbarSetup();
        dynamicMenu();
        contactFormSetup();
        // Links the menu icon on mToolbar to mDrawerLayout. Both fields must already be set, by
        // toolbarSetup and initializeView.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // Makes the toolbar icon match the drawer's current open or closed state.
        drawerToggle.syncState();
    }

    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }
    /*initialize view*/
    private void initializeView() {
        // The network check only shows a settings alert. Setup continues either way, so without a
        // connection the requests started later end in their onFailure callbacks.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        }
        NavigationView mNavigationView = (NavigationView) findViewById(R.id.menu_main_drawer);
        // The item listener and mDrawerLayout are set only when the navigation view exists in the
        // layout.
        if (mNavigationView != null) {
            mNavigationView.setNavigationItemSelectedListener(this);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.menu_drawer_layout);
            // Hides the NavigationView's scrollbars through the dialog helper.
            PriestDialog.getInstance().disableNavigationViewScrollbars(mNavigationView);
        }
        mEditName = (EditText) findViewById(R.id.contact_us_name);
        mEditEmail = (EditText) findViewById(R.id.contact_us_email);
        mEditComment = (EditText) findViewById(R.id.contact_us_comment);
        mSendMessage = (Button) findViewById(R.id.btn_send);
        mContactAddressLineOne = (TextView) findViewById(R.id.contact_addressline_one);
        mContactAddressLineTwo = (TextView) findViewById(R.id.contact_addressline_two);
        mContactAddressLineThree = (TextView) findViewById(R.id.contact_addressline_three);
        mContactEmail=(TextView)findViewById(R.id.contact_addressline_email);
        mContactEmail1=(TextView)findViewById(R.id.contact_addressline_email1);
    }

    /*Toolbar Setup*/
    private void toolbarSetup() {
        mToolbar = (Toolbar) findViewById(R.id.contact_us_toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Contact Us");
        }
        if (mToolbar != null) {
            customerImage = (ImageView) mToolbar.findViewById(R.id.toolbar_customer_logo);
            // The avatar is loaded only when a stored image exists; otherwise the layout's default
            // image stays. fit and centerCrop scale it to the view, and the default customer icon
            // shows while loading and on error.
            if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage()).fit().centerCrop().placeholder(R.drawable.ic_app_customer).error(R.drawable.ic_app_customer).into(customerImage);
            }
            // The avatar opens login for a logged-out user and account information otherwise; both
            // are started for a result.
            customerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A successful login result (code 6) is handled in onActivityResult, which
                    // then opens account information.
                    if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                        intent = new Intent(ContactUsActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 6);
                    } else {
                        intent = new Intent(ContactUsActivity.this, AccountInformationActivity.class);
                        startActivityForResult(intent, 7);
                    }
                }
            });
        }
    }

    private void dynamicMenu() {
        // The progress indicator is shown before the request, and both onResponse and onFailure
        // hide it.
        PriestProgress.getInstance().show(this, "Loading");
        try {
            // Requests the categories for the stored city id. Retrofit delivers these callbacks on
            // the main thread, so the views can be changed directly inside them.
            PriestRestAdapter.basicService(CityService.class, this).getDynamicMenu("test123", PriestSharedPreference.getInstance().getCityId()).enqueue(new Callback<APIResponse<Category>>() {
                @Override
                public void onResponse(Call<APIResponse<Category>> call, Response<APIResponse<Category>> response) {
                    // A non-2xx response skips the menu build, so the drawer lists stay unset, but
                    // the indicator is still hidden below.
                    if (response.isSuccessful()) {
                        categoryList = response.body().getEntitylist();
                        SideMenuItem home = new SideMenuItem();
                        home.setTitle("Home");
                        home.setImage(R.drawable.ic_app_home);
                        home.setType("Top");
                        list1.add(home);
                        // Turns each category into a "Top" item. For example, a category named
                        // "Pujas" with entity id "12" becomes an item titled Pujas with id 12 and
                        // the pujas icon.
                        for (int i = 0; i < categoryList.size(); i++) {
                            SideMenuItem s = new SideMenuItem();
                            s.setTitle(categoryList.get(i).getName());
                            s.setType("Top");
                            // The entity id must be a decimal integer string; otherwise parseInt
                            // throws NumberFormatException.
                            s.setId(Integer.parseInt(categoryList.get(i).getEntity_id()));
                            // The icon is picked by exact, case-sensitive name match, and any
                            // other name gets the ceremonies icon.
                            if (categoryList.get(i).getName().equals("Downloads")) {
                                s.setImage(R.drawable.ic_app_download);
                            } else if (categoryList.get(i).getName().equals("Homams")) {
                                s.setImage(R.drawable.ic_app_homams);
                            } else if (categoryList.get(i).getName().equals("Pujas")) {
                                s.setImage(R.drawable.ic_app_pujas);
                            } else if (categoryList.get(i).getName().equals("Events")) {
                                s.setImage(R.drawable.ic_event);
                            } else {
                                s.setImage(R.drawable.ic_app_ceremonies);
                            }
                            list1.add(s);
                        }
                        // The drawer lists are built only here, after a successful response, so
                        // list1 is complete when it reaches the adapter.
                        customMenu();
                    }
                    PriestProgress.getInstance().hide(ContactUsActivity.this);
                }

                @Override
                public void onFailure(Call<APIResponse<Category>> call, Throwable t) {
                    t.printStackTrace();
                    PriestProgress.getInstance().hide(ContactUsActivity.this);
                    // Network or parsing failures leave the drawer without menu lists and tell the
                    // user to retry.
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*Build the side menu lists*/
    private void customMenu() {
        // Sets up three RecyclerViews for the Top, Middle and Bottom groups, each with its own
        // adapter. Nested scrolling is turned off so each list scrolls with the surrounding drawer
        // content instead of on its own.
        RecyclerView menuListView1 = (RecyclerView) findViewById(R.id.lst_menu_items1);
        menuListView1.setHasFixedSize(true);
        menuListView1.setLayoutManager(new LinearLayoutManager(this));
        menuListView1.setNestedScrollingEnabled(false);
        RecyclerView menuListView2 = (RecyclerView) findViewById(R.id.lst_menu_items2);
        menuListView2.setHasFixedSize(true);
        menuListView2.setLayoutManager(new LinearLayoutManager(this));
        menuListView2.setNestedScrollingEnabled(false);
        RecyclerView menuListView3 = (RecyclerView) findViewById(R.id.lst_menu_items3);
        menuListView3.setHasFixedSize(true);
        menuListView3.setLayoutManager(new LinearLayoutManager(this));
        menuListView3.setNestedScrollingEnabled(false);
        // All three adapters share this activity as their listener; onItemClick tells the groups
        // apart by the type stored on each item.
        NavigationAdapter adapter = new NavigationAdapter(list1);
        adapter.setOnItemClickListener(this);
        menuListView1.setAdapter(adapter);
        // The Middle group is fixed. Its titles must match the strings compared in onItemClick
        // exactly, or taps on them do nothing.
        List<SideMenuItem> list2 = new ArrayList<>();
        SideMenuItem account = new SideMenuItem();
        account.setTitle("My Account");
        account.setImage(R.drawable.ic_app_account);
        account.setType("Middle");
        list2.add(account);
        SideMenuItem orderPujas = new SideMenuItem();
        orderPujas.setTitle("My Special Orders");
        orderPujas.setImage(R.drawable.ic_app_special);
        orderPujas.setType("Middle");
        list2.add(orderPujas);
        SideMenuItem orders = new SideMenuItem();
        orders.setTitle("My Orders");
        orders.setImage(R.drawable.ic_app_order);
        orders.setType("Middle");
        list2.add(orders);
        SideMenuItem reviews = new SideMenuItem();
        reviews.setTitle("My Homam Reviews");
        reviews.setImage( R.drawable.ic_app_feedback);
        reviews.setType("Middle");
        list2.add(reviews);
        NavigationAdapter adapter1 = new NavigationAdapter(list2);
        adapter1.setOnItemClickListener(this);
        menuListView2.setAdapter(adapter1);
        // In the Bottom group, Contact Us and FAQ are always present.
        List<SideMenuItem> list3 = new ArrayList<>();
        SideMenuItem mContactUsItem = new SideMenuItem();
        mContactUsItem.setTitle("Contact Us");
        mContactUsItem.setImage(R.drawable.ic_app_contact);
        mContactUsItem.setType("Bottom");
        list3.add(mContactUsItem);
        SideMenuItem mFaqItem = new SideMenuItem();
        mFaqItem.setTitle("FAQ");
        mFaqItem.setImage(R.drawable.ic_app_faq);
        mFaqItem.setType("Bottom");
        list3.add(mFaqItem);
        // Logout is added only for a logged-in user. The check runs once, when the menu is built,
        // so the drawer does not follow later login changes while this activity stays open.
        if (PriestSharedPreference.getInstance().getLoggedInUser() != null) {
            SideMenuItem logout = new SideMenuItem();
            logout.setTitle("Logout");
            logout.setImage(R.drawable.ic_app_logout);
            logout.setType("Bottom");
            list3.add(logout);
        }
        NavigationAdapter adapter2 = new NavigationAdapter(list3);
        adapter2.setOnItemClickListener(this);
        menuListView3.setAdapter(adapter2);
    }

    private void contactFormSetup() {

        // Fixed display text; nothing here is loaded from the server.
        mContactAddressLineOne.setText("Email: support@contact.example");
        mContactAddressLineTwo.setText("Phone: Andhra Pradesh (Telugu Tradition)" );
        mContactAddressLineThree.setText("+91-5550100001");
        mContactEmail.setText("Tamilnadu (Tamil Tradition)");
        mContactEmail1.setText("+91- 5550100002");
        // For a logged-in user, fills in the form with the stored user value as the name and the
        // stored email.
        if (PriestSharedPreference.getInstance().getLoggedInUser() != null) {
            mEditName.setText(PriestSharedPreference.getInstance().getLoggedInUser());
            mEditEmail.setText(PriestSharedPreference.getInstance().getEmail());
        }
        mSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each validator runs on every tap, because none is short-circuited. apiCall runs
                // only when all three return true, so despite its name a true result from
                // isStringEmpty is what lets the message be sent.
                boolean email = PriestValidation.getInstance().email(mEditEmail);
                boolean name = PriestValidation.getInstance().isStringEmpty(mEditName);
                boolean comment=PriestValidation.getInstance().isStringEmpty(mEditComment);
                if (email && name && comment) {
                    apiCall();
                }

            }
        });
    }

    private void apiCall() {
        // Uses the same show and hide pairing as dynamicMenu.
        PriestProgress.getInstance().show(this, "Loading");
        try {
            // Sends the field texts as they are at the moment of the tap.
            PriestRestAdapter.basicService(FeedbackService.class, this).sendMessage("test123",  mEditName.getText().toString(),
                    mEditEmail.getText().toString(), mEditComment.getText().toString()).enqueue(new Callback<ContactDetails>() {
                @Override
                public void onResponse(Call<ContactDetails> call, Response<ContactDetails> response) {
                    // On success the server's message is shown and the form is cleared. A non-2xx
                    // response leaves the fields as entered so the user can send again.
                    if (response.isSuccessful()) {
                        showToastMessage(response.body().getContact_details().getMessage());
                        mEditName.setText("");
                        mEditEmail.setText("");
                        mEditComment.setText("");
                    }
                    PriestProgress.getInstance().hide(ContactUsActivity.this);
                }

                @Override
                public void onFailure(Call<ContactDetails> call, Throwable t) {
                    // Failures print only the message to stdout, then hide the indicator and show
                    // a retry toast.
                    System.out.println("=======failure======" + t.getMessage());
                    PriestProgress.getInstance().hide(ContactUsActivity.this);
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*common method to show toast message*/
    public void showToastMessage(String message) {
        // Uses the base context and the long duration, like the other toasts in this activity.
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the change to the toggle so its icon matches the new configuration; drawerToggle
        // is created in onCreate.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Only marks the item checked and returns true so it shows as selected; navigation is
        // handled in onItemClick.
        item.setChecked(true);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is My Account, 2 is the cart, 3 is My Orders and 4 is My Special
        // Orders, each continued after login. 6 is the toolbar login, and 7 is account
        // information. Each case acts only on RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                intent = new Intent(ContactUsActivity.this, MyAccountActivity.class);
                // CLEAR_TOP removes any activities above an existing MyAccountActivity in the
                // task, and finish keeps Back from returning here. The other success branches
                // follow the same pattern.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                intent = new Intent(ContactUsActivity.this, MyCartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                intent = new Intent(ContactUsActivity.this, CompletedEventActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                intent = new Intent(ContactUsActivity.this, SpecialRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                intent = new Intent(ContactUsActivity.this, AccountInformationActivity.class);
                // After the toolbar login succeeds, the user goes straight to account information.
                // Its OK result (7) refreshes the avatar.
                startActivityForResult(intent, 7);
            }
        } else if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                // Reloads the avatar after account information returns OK, so a newly set image is
                // shown. Unlike toolbarSetup, this load uses no fit or centerCrop.
                if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                    Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage()).placeholder(R.drawable.ic_app_customer).error(R.drawable.ic_app_customer).into(customerImage);
                }
            }
        }
    }

    @Override
    public void onItemClick(NavigationAdapter.ItemHolder item, int position, List<SideMenuItem> list) {
        // Reads the type of the last item in the tapped list. Each list built in customMenu holds
        // only one type, so this value identifies the group. A null type falls to the Bottom
        // branch.
        String type=null;
        for(SideMenuItem i:list)
        {
            type = i.getType() ;
        }
        // Closes the drawer before any navigation.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // The position indexes the list passed in with the click, not list1.
        SideMenuItem menu = list.get(position);
        if (type!=null && type.equals("Top")) {
            // Menu items are matched by title, so these strings must equal those set in
            // dynamicMenu and customMenu.
            if (menu.getTitle().equals("Home")) {
                intent = new Intent(ContactUsActivity.this, HomeActivity.class);
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                // Stores the tapped category title, then opens HomamActivity with the numeric
                // category id as the "Type" extra. For example, Pujas with id 12 gives Type=12.
                // This activity is not finished, so Back returns here.
                PriestSharedPreference.getInstance().initializeCategory(ContactUsActivity.this, menu.getTitle());
                intent = new Intent(ContactUsActivity.this, HomamActivity.class);
                intent.putExtra("Type", menu.getId());
                startActivity(intent);
            }
        } else if (type!=null && type.equals("Middle")) {
            if (menu.getTitle().equals("My Orders")) {
                // A logged-out user is sent to login with code 3, and onActivityResult opens
                // orders if the login returns OK.
                if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                    intent = new Intent(ContactUsActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    intent = new Intent(ContactUsActivity.this, CompletedEventActivity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else if (menu.getTitle().equals("My Special Orders")) {
                if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                    intent = new Intent(ContactUsActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 4);
                } else {
                    intent = new Intent(ContactUsActivity.this, SpecialRequestActivity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else if (menu.getTitle().equals("My Account")) {
                if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                    intent = new Intent(ContactUsActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    intent = new Intent(ContactUsActivity.this, MyAccountActivity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else if (menu.getTitle().equals("My Homam Reviews")) {
                // Login here is started without a request code, so onActivityResult is not called
                // for it and no screen opens after the login.
                if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                    intent = new Intent(ContactUsActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(ContactUsActivity.this, FeedbackActivity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }   else {
            if (menu.getTitle().equals("FAQ")) {
                intent = new Intent(ContactUsActivity.this, FaqActivity.class);
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (menu.getTitle().equals("Contact Us")) {

            } else if (menu.getTitle().equals("Logout")) {
                // The provider logout runs while the stored login type can still be read, before
                // the stored session is destroyed. The user then returns to HomeActivity.
                checkLoginAs();
                PriestSharedPreference.getInstance().destroyLoggedIn(ContactUsActivity.this);
                intent = new Intent(ContactUsActivity.this, HomeActivity.class);
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }
    /**
     * Only a Facebook login is logged out through LoginManager. "google_login", any other value or
     * a null value does nothing.
     */
    private void checkLoginAs() {
        if (PriestSharedPreference.getInstance().getLoginAs() != null) {
            String loginAs = PriestSharedPreference.getInstance().getLoginAs();
            switch (loginAs) {
                case "fb_login":
                    LoginManager.getInstance().logOut();
                    break;
                case "google_login":
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity with CLEAR_TOP and finishes this screen instead of
        // returning to the previous activity.
        Intent intent = new Intent(ContactUsActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
