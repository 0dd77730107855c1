/*
 * Shows the signed-in user's submitted reviews as a two-column grid and hosts the app's side
 * drawer. onCreate wires the views and drawer, then starts a chain of two asynchronous requests:
 * the feedback list is fetched first, and only after its response does dynamicMenu fetch the
 * categories that fill the drawer. The loading indicator shown before the first request stays up
 * until the category response arrives or either request fails. Drawer clicks, feedback clicks and
 * returning activity results all navigate through the shared intent field, usually finishing this
 * screen so only one copy of it stays in the back stack.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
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
import com.beldevik.adapter.FeedbackAdapter;
import com.beldevik.adapter.NavigationAdapter;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.CityService;
import com.beldevik.api.service.FeedbackService;
import com.beldevik.model.Category;
import com.beldevik.model.Feedback;
import com.beldevik.model.SideMenuItem;
import com.beldevik.util.GridSpacingItemDecoration;
import com.beldevik.util.NetworkUtil;
import com.beldevik.util.PriestDialog;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        NavigationAdapter.OnItemClickListener, FeedbackAdapter.OnItemClickListener {
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    Intent intent;
    /**
     * Categories from the most recent dynamic-menu response; each one becomes a "Top" drawer
     * entry.
     */
    List<Category> categoryList = new ArrayList<>();
    /**
     * Top drawer entries, filled by dynamicMenu: "Home" first, then one per category, in response
     * order.
     */
    List<SideMenuItem> sideMenuItems = new ArrayList<>();
    private Toolbar mToolbar;
    private ImageView customerImage;
    /**
     * Holds the list given to the grid adapter, so a clicked position in the grid indexes straight
     * into it.
     */
    private List<Feedback> mFeedbackList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RelativeLayout mEmptyFeedback;
    /**
     * Created next to Facebook SDK initialisation; nothing in this class reads it after that.
     */
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK is initialised before setContentView, and the drawer toggle is built last
        // because it needs both mDrawerLayout from initializeView and mToolbar from toolbarSetup.
        super.onCreate(savedInstanceState);
        facebookSDKInitialize();
        setContentView(R.layout.activity_feedback);
        initializeView();
        toolbarSetup();
        recyclerViewSetup();
        // The request returns at once; the grid and drawer fill in later from its callbacks.
        apiRequest();
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    private void initializeView() {
        // Without a connection this only shows the settings alert; setup goes on and the requests
        // later fail into their onFailure toasts.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        }
        NavigationView mainDrawer = (NavigationView) findViewById(R.id.main_drawer);
        // mDrawerLayout and mEmptyFeedback are assigned only when the drawer view exists, and
        // later code relies on both being set.
        if (mainDrawer != null) {
            mainDrawer.setNavigationItemSelectedListener(this);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            PriestDialog.getInstance().disableNavigationViewScrollbars(mainDrawer);
            mEmptyFeedback = (RelativeLayout) findViewById(R.id.relative_layout_empty_feedback);
        }
    }

    private void toolbarSetup() {
        mToolbar = (Toolbar) findViewById(R.id.feedback_toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.feedback);
        }
        if (mToolbar != null) {
            customerImage = (ImageView) mToolbar.findViewById(R.id.toolbar_customer_logo);
            if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                        .fit().centerCrop().placeholder(R.drawable.ic_app_customer).error(R.drawable.ic_app_customer).into(customerImage);
            }
            // Signed-out users go to the login screen (request code 6) and signed-in users to
            // account details (request code 7).
            customerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                        intent = new Intent(FeedbackActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 6);
                    } else {
                        intent = new Intent(FeedbackActivity.this, AccountInformationActivity.class);
                        startActivityForResult(intent, 7);
                    }
                }
            });
        }

    }

    private void recyclerViewSetup() {
        mRecyclerView = (RecyclerView) findViewById(R.id.feedback_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Two columns with 20 pixels of spacing; the decoration's column count must match the
        // layout manager's span of 2.
        int spacingInPixels = 20;
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, true));
    }

    private void apiRequest() {
        // Hidden only by the category response or by either onFailure, so the indicator covers
        // both chained requests.
        PriestProgress.getInstance().show(this, "Loading");
        try {
            FeedbackService feedbackService = PriestRestAdapter.basicService(FeedbackService.class, this);
            feedbackService.getFeedbackList("test123", PriestSharedPreference.getInstance().getLoggedInUserId()).enqueue(new Callback<APIResponse<Feedback>>() {
                @Override
                public void onResponse(Call<APIResponse<Feedback>> call, Response<APIResponse<Feedback>> response) {
                    // A successful status with a null entity list swaps the grid for the
                    // empty-state layout; a list that is present but empty still goes to the
                    // adapter.
                    if (response.isSuccessful()) {
                        if (response.body().getEntitylist() != null) {
                            mFeedbackList = response.body().getEntitylist();
                            setViewAdapter(mFeedbackList);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            mEmptyFeedback.setVisibility(View.VISIBLE);
                        }
                    }
                    // Called after any response, successful or not, so the drawer still loads when
                    // the feedback call returns an error status.
                    dynamicMenu();
                }

                @Override
                public void onFailure(Call<APIResponse<Feedback>> call, Throwable t) {
                    System.out.println("=======failure======" + t.getMessage());
                    PriestProgress.getInstance().hide(FeedbackActivity.this);
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void setViewAdapter(List<Feedback> entityList) {
        // The adapter gets the same list instance kept in mFeedbackList, so click positions map
        // back to the right Feedback.
        FeedbackAdapter feedbackAdapter = new FeedbackAdapter(entityList, this);
        feedbackAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(feedbackAdapter);
    }

    private void dynamicMenu() {
        try {
            CityService cityService = PriestRestAdapter.basicService(CityService.class, this);
            cityService.getDynamicMenu("test123", PriestSharedPreference.getInstance().getCityId()).enqueue(new Callback<APIResponse<Category>>() {
                @Override
                public void onResponse(Call<APIResponse<Category>> call, Response<APIResponse<Category>> response) {
                    if (response.isSuccessful()) {
                        // Entries are appended to the sideMenuItems field rather than to a fresh
                        // list; dynamicMenu runs once per onCreate, so the drawer gets "Home" once
                        // followed by every category.
                        categoryList = response.body().getEntitylist();
                        SideMenuItem homeItem = new SideMenuItem();
                        homeItem.setTitle("Home");
                        homeItem.setImage(R.drawable.ic_app_home);
                        homeItem.setType("Top");
                        sideMenuItems.add(homeItem);
                        // For categories named "Pujas" and "Events", the list becomes Home, Pujas,
                        // Events, each tagged "Top" and carrying its entity id.
                        for (int i = 0; i < categoryList.size(); i++) {
                            SideMenuItem menuItems = new SideMenuItem();
                            menuItems.setTitle(categoryList.get(i).getName());
                            menuItems.setType("Top");
                            // Category ids arrive as strings and must be whole numbers; the parsed
                            // value is later sent to HomamActivity as the "Type" extra.
                            menuItems.setId(Integer.parseInt(categoryList.get(i).getEntity_id()));
                            // Icons are picked by exact, case-sensitive name; any other name, such
                            // as "Weddings", falls through to the ceremonies icon.
                            if (categoryList.get(i).getName().equals("Downloads")) {
                                menuItems.setImage(R.drawable.ic_app_download);
                            } else if (categoryList.get(i).getName().equals("Homams")) {
                                menuItems.setImage(R.drawable.ic_app_homams);
                            } else if (categoryList.get(i).getName().equals("Pujas")) {
                                menuItems.setImage(R.drawable.ic_app_pujas);
                            } else if (categoryList.get(i).getName().equals("Events")) {
                                menuItems.setImage(R.drawable.ic_event);
                            } else {
                                menuItems.setImage(R.drawable.ic_app_ceremonies);
                            }
                            sideMenuItems.add(menuItems);
                        }
                        // The drawer is built from the finished list before the indicator is
                        // hidden.
                        customMenu();
                        PriestProgress.getInstance().hide(FeedbackActivity.this);
                    } else {
                        PriestProgress.getInstance().hide(FeedbackActivity.this);
                        Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<APIResponse<Category>> call, Throwable t) {
                    t.printStackTrace();
                    PriestProgress.getInstance().hide(FeedbackActivity.this);
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Fills the drawer's three lists: top entries from the API, fixed "Middle" account entries,
     * and fixed "Bottom" entries. Each list carries a single type, which onItemClick relies on to
     * tell them apart.
     */
    private void customMenu() {
        RecyclerView mItemList1 = (RecyclerView) findViewById(R.id.lst_menu_items1);
        mItemList1.setHasFixedSize(true);
        RecyclerView.LayoutManager mCategoryLayout1 = new LinearLayoutManager(this);
        mItemList1.setLayoutManager(mCategoryLayout1);
        mItemList1.setNestedScrollingEnabled(false);

        RecyclerView mItemList2 = (RecyclerView) findViewById(R.id.lst_menu_items2);
        mItemList2.setHasFixedSize(true);
        RecyclerView.LayoutManager mCategoryLayout2 = new LinearLayoutManager(this);
        mItemList2.setLayoutManager(mCategoryLayout2);
        mItemList2.setNestedScrollingEnabled(false);

        RecyclerView mItemList3 = (RecyclerView) findViewById(R.id.lst_menu_items3);
        mItemList3.setHasFixedSize(true);
        RecyclerView.LayoutManager mCategoryLayout3 = new LinearLayoutManager(this);
        mItemList3.setLayoutManager(mCategoryLayout3);
        mItemList3.setNestedScrollingEnabled(false);

        // All three adapters report clicks to this activity, which receives the whole list of the
        // clicked adapter.
        NavigationAdapter categoryAdapter = new NavigationAdapter(sideMenuItems);
        categoryAdapter.setOnItemClickListener(this);
        mItemList1.setAdapter(categoryAdapter);

        List<SideMenuItem> sideMenuItems1 = new ArrayList<>();

        //My Menu items
        SideMenuItem myAccount = new SideMenuItem();
        myAccount.setTitle("My Account");
        myAccount.setImage(R.drawable.ic_app_account);
        myAccount.setType("Middle");
        sideMenuItems1.add(myAccount);

        SideMenuItem specialOrders = new SideMenuItem();
        specialOrders.setTitle("My Special Orders");
        specialOrders.setImage(R.drawable.ic_app_special);
        specialOrders.setType("Middle");
        sideMenuItems1.add(specialOrders);

        SideMenuItem myOrders = new SideMenuItem();
        myOrders.setTitle("My Orders");
        myOrders.setImage(R.drawable.ic_app_order);
        myOrders.setType("Middle");
        sideMenuItems1.add(myOrders);

        SideMenuItem myReviews = new SideMenuItem();
        myReviews.setTitle("My Homam Reviews");
        myReviews.setImage(R.drawable.ic_app_feedback);
        myReviews.setType("Middle");
        sideMenuItems1.add(myReviews);

        NavigationAdapter myAdapter = new NavigationAdapter(sideMenuItems1);
        myAdapter.setOnItemClickListener(this);
        mItemList2.setAdapter(myAdapter);

        List<SideMenuItem> sideMenuItems2 = new ArrayList<>();

        SideMenuItem contactUs = new SideMenuItem();
        contactUs.setTitle("Contact Us");
        contactUs.setImage(R.drawable.ic_app_contact);
        contactUs.setType("Bottom");
        sideMenuItems2.add(contactUs);

        SideMenuItem faq = new SideMenuItem();
        faq.setTitle("FAQ");
        faq.setImage(R.drawable.ic_app_faq);
        faq.setType("Bottom");
        sideMenuItems2.add(faq);

        // Logout is listed only while a user is stored as logged in; this is checked when the
        // drawer is built, not again later.
        if (PriestSharedPreference.getInstance().getLoggedInUser() != null) {
            SideMenuItem logout = new SideMenuItem();
            logout.setTitle("Logout");
            logout.setImage(R.drawable.ic_app_logout);
            logout.setType("Bottom");
            sideMenuItems2.add(logout);
        }
        NavigationAdapter aboutUsAdapter = new NavigationAdapter(sideMenuItems2);
        aboutUsAdapter.setOnItemClickListener(this);
        mItemList3.setAdapter(aboutUsAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each OK result for codes 1 to 4 opens its matching screen (account, cart, orders,
        // special requests) with CLEAR_TOP and finishes this one; other result codes leave the
        // screen as it is.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                intent = new Intent(this, MyAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                intent = new Intent(this, MyCartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                intent = new Intent(this, CompletedEventActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                intent = new Intent(this, SpecialRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                intent = new Intent(this, AccountInformationActivity.class);
                startActivityForResult(intent, 7);
            }
        } else if (requestCode == 7) {
            // Reloads the avatar only when a stored image is present; otherwise the current image
            // stays.
            if (resultCode == Activity.RESULT_OK && PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                        .placeholder(R.drawable.ic_app_customer).error(R.drawable.ic_app_customer).into(customerImage);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle's hamburger icon in step after rotation or other configuration changes.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Only marks the item as checked; navigation is handled through onItemClick from the
        // drawer's adapters instead.
        item.setChecked(true);
        return true;
    }

    @Override
    public void onItemClick(NavigationAdapter.ItemHolder item, int position, List<SideMenuItem> entityList) {
        // Each drawer list holds items of a single type, so the type of its last item names the
        // list that was clicked; an empty list leaves this null and falls through to the final
        // branch.
        String topMenu = null;
        for (SideMenuItem items : entityList) {
            topMenu = items.getType();
        }
        mDrawerLayout.closeDrawer(Gravity.START);
        SideMenuItem data = entityList.get(position);
        if (topMenu != null && topMenu.equals("Top")) {
            if (data.getTitle().equals("Home")) {
                intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                // The category title is stored before HomamActivity starts, and this screen is not
                // finished, so Back returns here.
                PriestSharedPreference.getInstance().initializeCategory(this, data.getTitle());
                intent = new Intent(this, HomamActivity.class);
                intent.putExtra("Type", data.getId());
                startActivity(intent);
            }

        } else if (topMenu != null && topMenu.equals("Middle")) {
            if (data.getTitle().equals("My Orders")) {
                intent = new Intent(this, CompletedEventActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (data.getTitle().equals("My Special Orders")) {
                intent = new Intent(this, SpecialRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (data.getTitle().equals("My Account")) {
                intent = new Intent(this, MyAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (data.getTitle().equals("My Homam Reviews")) {
            }
        } else {
            if (data.getTitle().equals("FAQ")) {
                intent = new Intent(this, FaqActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (data.getTitle().equals("Contact Us")) {
                intent = new Intent(this, ContactUsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (data.getTitle().equals("Logout")) {
                // Runs before destroyLoggedIn so it sees the login type as stored at the moment of
                // logout.
                checkLoginAs();
                PriestSharedPreference.getInstance().destroyLoggedIn(this);
                intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Only a stored "fb_login" signs out of the Facebook SDK; "google_login" and any other value
     * take no action.
     */
    private void checkLoginAs() {
        if (PriestSharedPreference.getInstance().getLoginAs() != null) {
            String loginAs = PriestSharedPreference.getInstance().getLoginAs();
            switch (loginAs) {
                case "google_login":
                    break;
                case "fb_login":
                    LoginManager.getInstance().logOut();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to HomeActivity with CLEAR_TOP and finishes this screen, rather than
        // returning to whatever screen opened it.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onItemClick(FeedbackAdapter.ViewHolder item, int position) {
        String myJson = null;
        try {
            // The clicked Feedback is sent as a JSON string in the "FeedbackObject" extra, which
            // FeedbackDetailActivity parses back; if serialisation throws, a null extra is sent.
            myJson = new Gson().toJson(mFeedbackList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, FeedbackDetailActivity.class);
        intent.putExtra("FeedbackObject", myJson);
        startActivity(intent);
    }
}
