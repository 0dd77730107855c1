/*
 * Shows the signed-in user's past special requests in a list, with an empty-state layout when the
 * server returns none. After the list call succeeds, a second call fetches the city's categories
 * and builds a three-section navigation drawer: categories on top, account screens in the middle,
 * help and logout at the bottom. A tap on a list row either cancels that request and relaunches
 * this screen, or opens a detail screen with the row serialized to JSON. Drawer taps are routed by
 * section type and title. The toolbar avatar goes through login and account screens using request
 * codes 6 and 7. mUpcomingEventList is shared between the list adapter and the row click handler,
 * which indexes it by adapter position.
 */
package com.beldevik.activity;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.adapter.NavigationAdapter;
import com.beldevik.adapter.SpecialRequestAdapter;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.CityService;
import com.beldevik.api.service.MyOrderService;
import com.beldevik.api.service.SpecialRequestService;
import com.beldevik.model.Category;
import com.beldevik.model.CustomClass;
import com.beldevik.model.SideMenuItem;
import com.beldevik.model.UpcomingEvent;
import com.beldevik.util.NetworkUtil;
import com.beldevik.util.PriestDialog;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This Class is Created to Show Special Requests made By User in the Past.
 * User will able to cancel Special Request/See Details of Special Request
 */
public class SpecialRequestActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SpecialRequestAdapter.OnItemClickListener,NavigationAdapter.OnItemClickListener {
    private Toolbar mToolbar;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout mDrawerLayout;
    private RecyclerView mRecyclerView;
    /**
     * This is created together with the Facebook SDK initialization, before the layout is
     * inflated.
     */
    CallbackManager callbackManager;
    /**
     * The avatar click, onActivityResult and the drawer click handler all reuse this field, and
     * each assigns it before starting an activity.
     */
    Intent intent;
    private ImageView customerImage;
    /**
     * It holds an empty list until a non-empty server result replaces it. The same list is handed
     * to the adapter, so a row position indexes the right entry here.
     */
    List<UpcomingEvent> mUpcomingEventList = new ArrayList<>();
    List<Category> categoryList = new ArrayList<>();
    /**
     * The top drawer section gets Home first, then one entry per category. It is only ever
     * appended to, so each successful dynamicMenu call adds another Home plus the categories.
     */
    List<SideMenuItem> list1 = new ArrayList<>();
    private RelativeLayout mRelativeLayoutSplRqt, mRelativeLayoutEmptySplRqt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        facebookSDKInitialize();
        setContentView(R.layout.activity_special_request);
        // This must run before the toggle below is built, because it assigns mDrawerLayout, and
        // that happens only when the navigation view is found.
        initializeView();
        toolbarSetup();
        recyclerView();
        // recyclerView runs first because the response callback sets the adapter on mRecyclerView.
        // The toolbar is also set up before the toggle, which needs mToolbar.
        specialRequest();
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toolbar's drawer indicator to whether the drawer is currently
        // open.
        drawerToggle.syncState();
    }

    /**
     * facebook SDK Initialization
     */
    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Initialize Views
     */
    private void initializeView() {
        // Being offline only shows the settings alert. Setup continues and the list request is
        // still sent.
        if(!NetworkUtil.getInstance(this).isInternet()){
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        }
        NavigationView mNavigationView = (NavigationView) findViewById(R.id.menu_main_drawer);
        if (null != mNavigationView) {
            mNavigationView.setNavigationItemSelectedListener(this);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.menu_drawer_layout);
            PriestDialog.getInstance().disableNavigationViewScrollbars(mNavigationView);
        }

        mRelativeLayoutSplRqt = (RelativeLayout) findViewById(R.id.relative_layout_spl_rqt);
        mRelativeLayoutEmptySplRqt = (RelativeLayout) findViewById(R.id.relative_layout_empty_spl_rqt);
    }

    /**
     * Toolbar setup
     */
    private void toolbarSetup() {
        mToolbar = (Toolbar) findViewById(R.id.sp_rqt_toolbar);
        setSupportActionBar(mToolbar);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setTitle("My Special Orders");
        }
        if (null != mToolbar) {
            customerImage = (ImageView) mToolbar.findViewById(R.id.toolbar_customer_logo);
            // With no stored image URL, Picasso is skipped and the layout's own image stays in
            // place.
            if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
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
                    // Logged out, the login screen opens with code 6; onActivityResult then opens
                    // the account screen with code 7 when RESULT_OK comes back. Logged in, the
                    // account screen opens with code 7 directly.
                    if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                        intent = new Intent(SpecialRequestActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 6);
                    } else {
                        intent = new Intent(SpecialRequestActivity.this, AccountInformationActivity.class);
                        startActivityForResult(intent, 7);
                    }
                }
            });
        }
    }

    /**
     * Initialize Recyclerview
     */
    private void recyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.special_request_recyclerView);
        // A fixed-size hint lets the list skip relayout of the RecyclerView itself when its
        // contents change.
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Api Request to Show Special Requests made By User in the Past
     */
    private void specialRequest() {
        // The progress dialog stays open through dynamicMenu and is hidden there on success, or on
        // either call's error answer or failure.
        PriestProgress.getInstance().show(this, "Loading");
        try {
            PriestRestAdapter.basicService(SpecialRequestService.class, this)
                    .getSpecialRequestList("test123", PriestSharedPreference.getInstance().getLoggedInUserId())
                    .enqueue(new Callback<APIResponse<UpcomingEvent>>() {
                @Override
                public void onResponse(Call<APIResponse<UpcomingEvent>> call, Response<APIResponse<UpcomingEvent>> response) {
                    if (response.isSuccessful()) {
                        // A null or empty list hides the list layout and shows the empty layout.
                        // mUpcomingEventList then stays the empty list, and no adapter is set.
                        if ((response.body().getEntitylist() != null) && !(response.body().getEntitylist().size() == 0)) {
                            mUpcomingEventList = response.body().getEntitylist();
                            setViewAdapter(mUpcomingEventList);
                        } else {
                            mRelativeLayoutSplRqt.setVisibility(View.GONE);
                            mRelativeLayoutEmptySplRqt.setVisibility(View.VISIBLE);
                        }
                        // The side menu is built only after a successful special request call; if
                        // that call gets an HTTP error, the menu is not built and the progress
                        // dialog is hidden, as on a failure.
                        dynamicMenu();
                    } else {
                        PriestProgress.getInstance().hide(SpecialRequestActivity.this);
                        Toast.makeText(getBaseContext(),
                                "Please Try Again ..", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<APIResponse<UpcomingEvent>> call, Throwable t) {
                    t.printStackTrace();
                    PriestProgress.getInstance().hide(SpecialRequestActivity.this);
                    Toast.makeText(getBaseContext(),
                            "Please Try Again ..", Toast.LENGTH_LONG).show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Api call to display menu items
     */
    private void dynamicMenu() {
        try {
            PriestRestAdapter.basicService(CityService.class, this)
                    .getDynamicMenu("test123", PriestSharedPreference.getInstance().getCityId())
                    .enqueue(new Callback<APIResponse<Category>>() {
                @Override
                public void onResponse(Call<APIResponse<Category>> call, Response<APIResponse<Category>> response) {
                    if (response.isSuccessful()) {
                        // Only a 2xx reply reaches here. The entity list is then iterated
                        // directly, with no null check like the one on the special request list.
                        categoryList = response.body().getEntitylist();
                        SideMenuItem item = new SideMenuItem();
                        item.setTitle("Home");
                        item.setImage(R.drawable.ic_app_home);
                        item.setType("Top");
                        list1.add(item);
                        for (int i = 0; i < categoryList.size(); i++) {
                            SideMenuItem item1 = new SideMenuItem();
                            item1.setTitle(categoryList.get(i).getName());
                            item1.setType("Top");
                            // A non-numeric entity id throws NumberFormatException here. That
                            // happens inside the callback, outside the try that surrounds the
                            // enqueue call.
                            item1.setId(Integer.parseInt(categoryList.get(i).getEntity_id()));
                            // The icon is chosen by an exact, case-sensitive name match. For
                            // example, "Pujas" gets the pujas icon, while "pujas" or any other
                            // unlisted name falls to the ceremonies icon.
                            if (categoryList.get(i).getName().equals("Downloads")) {
                                item1.setImage(R.drawable.ic_app_download);
                            } else if (categoryList.get(i).getName().equals("Homams")) {
                                item1.setImage(R.drawable.ic_app_homams);
                            } else if (categoryList.get(i).getName().equals("Pujas")) {
                                item1.setImage(R.drawable.ic_app_pujas);
                            } else if (categoryList.get(i).getName().equals("Events")) {
                                item1.setImage(R.drawable.ic_event);
                            } else {
                                item1.setImage(R.drawable.ic_app_ceremonies);
                            }
                            list1.add(item1);
                        }
                        // The drawer lists are filled before the dialog is closed, so the menu is
                        // in place once loading ends.
                        customMenu();
                        PriestProgress.getInstance().hide(SpecialRequestActivity.this);

                    } else {
                        PriestProgress.getInstance().hide(SpecialRequestActivity.this);
                        Toast.makeText(getBaseContext(),
                                "Please Try Again ..", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<APIResponse<Category>> call, Throwable t) {
                    t.printStackTrace();
                    PriestProgress.getInstance().hide(SpecialRequestActivity.this);
                    Toast.makeText(getBaseContext(),
                            "Please Try Again ..", Toast.LENGTH_LONG).show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to show items in side menu
     */
    private void customMenu() {

        // The three RecyclerViews hold the top, middle and bottom sections, each with its own
        // adapter and this activity as click listener. Nested scrolling is turned off so the
        // containing view handles scrolling.
        RecyclerView mNavigationRecyclerView = (RecyclerView) findViewById(R.id.lst_menu_items1);
        mNavigationRecyclerView.setHasFixedSize(true);
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNavigationRecyclerView.setNestedScrollingEnabled(false);
        RecyclerView mNavigationRecyclerView1 = (RecyclerView) findViewById(R.id.lst_menu_items2);
        mNavigationRecyclerView1.setHasFixedSize(true);
        mNavigationRecyclerView1.setLayoutManager(new LinearLayoutManager(this));
        mNavigationRecyclerView1.setNestedScrollingEnabled(false);
        RecyclerView mNavigationRecyclerView2 = (RecyclerView) findViewById(R.id.lst_menu_items3);
        mNavigationRecyclerView2.setHasFixedSize(true);
        mNavigationRecyclerView2.setLayoutManager(new LinearLayoutManager(this));
        mNavigationRecyclerView2.setNestedScrollingEnabled(false);
        // list1 is passed as is, so the top section shows every entry collected by dynamicMenu
        // calls so far.
        NavigationAdapter navigationAdapter = new NavigationAdapter(list1);
        navigationAdapter.setOnItemClickListener(this);
        mNavigationRecyclerView.setAdapter(navigationAdapter);
        List<SideMenuItem> list = new ArrayList<>();
        SideMenuItem item = new SideMenuItem();
        item.setTitle("My Account");
        item.setImage(R.drawable.ic_app_account);
        // These type strings must match the ones compared in the drawer click handler. Each
        // section uses a single type for all its entries.
        item.setType("Middle");
        list.add(item);
        SideMenuItem item1 = new SideMenuItem();
        item1.setTitle("My Special Orders");
        item1.setImage(R.drawable.ic_app_special);
        item1.setType("Middle");
        list.add(item1);
        SideMenuItem item2 = new SideMenuItem();
        item2.setTitle("My Orders");
        item2.setImage(R.drawable.ic_app_order);
        item2.setType("Middle");
        list.add(item2);

        SideMenuItem item3 = new SideMenuItem();
        item3.setTitle("My Homam Reviews");
        item3.setImage(R.drawable.ic_app_feedback);
        item3.setType("Middle");
        list.add(item3);
        NavigationAdapter navigationAdapter1 = new NavigationAdapter(list);
        navigationAdapter1.setOnItemClickListener(this);
        mNavigationRecyclerView1.setAdapter(navigationAdapter1);
        List<SideMenuItem> list0 = new ArrayList<>();
        SideMenuItem item5 = new SideMenuItem();
        item5.setTitle("Contact Us");
        item5.setImage(R.drawable.ic_app_contact);
        item5.setType("Bottom");
        list0.add(item5);
        SideMenuItem item6 = new SideMenuItem();
        item6.setTitle("FAQ");
        item6.setImage(R.drawable.ic_app_faq);
        item6.setType("Bottom");
        list0.add(item6);
        // Logout appears only while a logged-in user is stored, so the bottom section has either
        // two or three entries.
        if (PriestSharedPreference.getInstance().getLoggedInUser() != null) {
            SideMenuItem item4 = new SideMenuItem();
            item4.setTitle("Logout");
            item4.setImage(R.drawable.ic_app_logout);
            item4.setType("Bottom");
            list0.add(item4);
        }
        NavigationAdapter navigationAdapter2 = new NavigationAdapter(list0);
        navigationAdapter2.setOnItemClickListener(this);
        mNavigationRecyclerView2.setAdapter(navigationAdapter2);
    }

    /**
     * method to initialize recyclerview
     *
     * @param upcomingEventList object
     */
    private void setViewAdapter(List<UpcomingEvent> upcomingEventList) {
        // The adapter gets the same list object that the row click handler indexes.
        SpecialRequestAdapter mAdapter = new SpecialRequestAdapter(upcomingEventList, this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Implement menu in ActionBar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_special_request, menu);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle is told about configuration changes so its indicator stays in step with the
        // new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returning true shows the chosen item as selected. No navigation happens here; drawer
        // routing goes through the adapter click handler.
        menuItem.setChecked(true);
        return true;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 6 and 7 match the avatar click. Only RESULT_OK from login moves on to the
        // account screen.
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                intent = new Intent(SpecialRequestActivity.this, AccountInformationActivity.class);
                startActivityForResult(intent, 7);
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                // The avatar is reloaded after the account screen returns OK, using placeholder
                // and error images but without the fit and centerCrop used in toolbarSetup.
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

    /**
     * CLick Listener
     *
     * @param holder object
     * @param pos    object
     * @param model  object
     */
    @Override
    public void onItemClick(SpecialRequestAdapter.ItemHolder holder, int pos, CustomClass model) {
        // The entry is read before branching, and it is used only by the cancel branch.
        UpcomingEvent item = mUpcomingEventList.get(pos);
        // The adapter's model flag selects the action: isEdit true sends a cancel for this entry's
        // id, and false opens the detail screen.
        if (model.isEdit()) {
            PriestProgress.getInstance().show(this, "Loading");
            try {
                PriestRestAdapter.basicService(MyOrderService.class, this)
                        .cancelMyOrder("test123", item.getEntity_id())
                        .enqueue(new Callback<APIResponse<String>>() {
                    @Override
                    public void onResponse(Call<APIResponse<String>> call, Response<APIResponse<String>> response) {
                        if (response.isSuccessful()) {
                            showToastMessage(response.body().getMessage());
                            PriestProgress.getInstance().hide(SpecialRequestActivity.this);
                            // After a cancel this screen starts a fresh copy of itself and
                            // finishes, so the old copy leaves the back stack.
                            Intent intent = new Intent(SpecialRequestActivity.this, SpecialRequestActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            PriestProgress.getInstance().hide(SpecialRequestActivity.this);
                            Toast.makeText(getBaseContext(),
                                    "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse<String>> call, Throwable t) {
                        // A failed cancel only logs the message and shows a retry toast; the list
                        // is left as it was.
                        System.out.println("=======failure======" + t.getMessage());
                        PriestProgress.getInstance().hide(SpecialRequestActivity.this);
                        Toast.makeText(getBaseContext(),
                                "Please Try Again ..", Toast.LENGTH_LONG).show();

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // If serialization throws, myJson stays null and the detail screen still starts,
            // receiving a null extra.
            String myJson = null;
            try {
                Gson gson = new Gson();
                // The whole UpcomingEvent is serialized with Gson and passed under the key
                // "SpecialRequest".
                myJson = (gson.toJson(mUpcomingEventList.get(pos)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent mIntent = new Intent(this, SpecialRequestDetailActivity.class);
            mIntent.putExtra("SpecialRequest", myJson);
            startActivity(mIntent);
        }
    }

    public void showToastMessage(String message) {
        Toast.makeText(getBaseContext(),
                message, Toast.LENGTH_LONG).show();
    }

    /**
     * OnItemClickListener
     *
     * @param holder object
     * @param pos    object
     * @param sideMenuItems object
     */
    @Override
    public void onItemClick(NavigationAdapter.ItemHolder holder, int pos, List<SideMenuItem> sideMenuItems) {
        // The loop leaves type holding the last entry's type. Each section is built with one type,
        // so this is the clicked section's type. For example, the bottom list of Contact Us, FAQ
        // and Logout gives "Bottom".
        String type = null;
        for (SideMenuItem mSideMenuItem : sideMenuItems) {
            type = mSideMenuItem.getType();
        }
        // The drawer is closed before any navigation, including the no-op My Special Orders entry.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        final SideMenuItem item = sideMenuItems.get(pos);
        // Home clears back to the home screen and finishes this one. Any other top entry stores
        // its title as the category, passes its id as the "Type" extra, and opens the category
        // screen while keeping this one on the stack.
        if (type != null && type.equals("Top")) {
            if (item.getTitle().equals("Home")) {
                intent = new Intent(this, HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing home screen
                // instance instead of stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                PriestSharedPreference.getInstance().initializeCategory(this, item.getTitle());
                intent = new Intent(this, HomamActivity.class);
                intent.putExtra("Type", item.getId());
                startActivity(intent);
            }
        } else if (type != null && type.equals("Middle")) {
            if (item.getTitle().equals("My Orders")) {
                intent = new Intent(this, CompletedEventActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (item.getTitle().equals("My Special Orders")) {
                // Already on this screen
            } else if (item.getTitle().equals("My Account")) {
                intent = new Intent(this, MyAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (item.getTitle().equals("My Homam Reviews")) {
                intent = new Intent(this, FeedbackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (item.getTitle().equals("FAQ")) {
            intent = new Intent(this, FaqActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (item.getTitle().equals("Contact Us")) {
            intent = new Intent(this, ContactUsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (item.getTitle().equals("Logout")) {
            // checkLoginAs reads the stored login type, so it runs before destroyLoggedIn acts on
            // the stored login.
            checkLoginAs();
            PriestSharedPreference.getInstance().destroyLoggedIn(this);
            intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Logs out of Facebook when the user signed in with it
     */
    private void checkLoginAs(){
        // A null login type does nothing. "fb_login" signs out of Facebook through LoginManager,
        // and any other value is ignored.
        if (PriestSharedPreference.getInstance().getLoginAs() != null) {
            String loginAs = PriestSharedPreference.getInstance().getLoginAs();
            switch (loginAs) {
                case "fb_login":
                    LoginManager.getInstance().logOut();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the home screen with CLEAR_TOP and finishes this one, rather than
        // returning to whatever screen opened it.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
