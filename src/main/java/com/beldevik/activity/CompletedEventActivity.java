/*
 * Shows the logged-in user's orders in a list, lets the user cancel an order or open its details,
 * and builds a three-section side drawer whose first section comes from a server category list.
 * onCreate sets up the views and toolbar, then starts the order request. That request's success
 * callback chains the category request, whose callback builds the drawer lists and hides the
 * loading dialog. Clicks on order rows are resolved against the same list the adapter was given.
 * Drawer clicks are routed by the section type of the tapped list, and most of them replace this
 * screen with another.
 */
package com.beldevik.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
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
import com.beldevik.adapter.CompletedEventAdapter;
import com.beldevik.adapter.NavigationAdapter;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.CityService;
import com.beldevik.api.service.MyOrderService;
import com.beldevik.model.Category;
import com.beldevik.model.CompletedEvent;
import com.beldevik.model.CustomClass;
import com.beldevik.model.SideMenuItem;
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
 * Acts as the click listener for the order rows and for all three drawer lists; the two
 * onItemClick overloads are told apart by their holder type.
 */
public class CompletedEventActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, CompletedEventAdapter.OnItemClickListener, NavigationAdapter.OnItemClickListener {

    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Holds the list last handed to the order adapter, so a row position indexes straight into it
     * when a row is clicked.
     */
    List<CompletedEvent> mCompletedEventList = new ArrayList<>();
    List<Category> categoryList = new ArrayList<>();
    /**
     * Collects the drawer's top section: a Home entry followed by one entry per server category,
     * filled in dynamicMenu's success callback.
     */
    List<SideMenuItem> list1 = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ImageView customerImage;
    private RelativeLayout mRelativeLayoutMyOrder;
    private RelativeLayout mRelativeLayoutEmptyMyOrder;
    /**
     * Shared by every launch in this class; each branch assigns it just before starting an
     * activity.
     */
    Intent intent;
    /**
     * Created together with the SDK setup and kept in this field.
     */
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is inflated, so SDK setup is done before any view is created.
        facebookSDKInitialize();

        setContentView(R.layout.activity_completed_event);
        // Initializing
        initializeView();
        // Order matters here: initializeView sets mDrawerLayout and toolbarSetup sets mToolbar,
        // and both are passed to the drawer toggle built below.
        toolbarSetup();
        // The RecyclerView must exist before completedEventList, whose success callback attaches
        // the adapter to it.
        recyclerView();
        completedEventList();
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // Syncs the toggle's icon with the drawer's current open or closed state once the listener
        // is attached.
        drawerToggle.syncState();
    }

    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Inflate The View, Set NavigationView Listener
     */
    private void initializeView() {
        // With no connection only an alert is shown; setup continues and the requests made later
        // fail through their failure callbacks.
        if(!(NetworkUtil.getInstance(this).isInternet())){
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        }

        NavigationView mNavigationView = (NavigationView) findViewById(R.id.menu_main_drawer);

        // The drawer layout and both order layouts are assigned only when the navigation view is
        // found, so later code that uses them relies on it being present.
        if (mNavigationView != null) {
            mNavigationView.setNavigationItemSelectedListener(this);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.menu_drawer_layout);
            mRelativeLayoutMyOrder = (RelativeLayout) findViewById(R.id.relative_layout_my_order);
            mRelativeLayoutEmptyMyOrder = (RelativeLayout) findViewById(R.id.relative_layout_empty_my_order);
            PriestDialog.getInstance().disableNavigationViewScrollbars(mNavigationView);
        }
    }

    /**
     * Setup Toolbar.
     */
    private void toolbarSetup() {
        mToolbar = (Toolbar) findViewById(R.id.completed_event_toolbar);
        setSupportActionBar(mToolbar);
        if (null != getSupportActionBar()) {
            // The title is set through the support action bar, which exists only after
            // setSupportActionBar above.
            getSupportActionBar().setTitle("My Orders");
        }
        customerImage = (ImageView) mToolbar.findViewById(R.id.toolbar_customer_logo);

        // Without a stored image URL the view keeps whatever image the layout gives it; with one,
        // the placeholder shows while loading and again if the load fails.
        if(PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
            Picasso.with(this)
                    .load(PriestSharedPreference.getInstance()
                            .getLoggedInUserImage())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_app_customer)
                    .error(R.drawable.ic_app_customer)
                    .into(customerImage);
        }

        customerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out, the login screen opens under code 6, whose RESULT_OK then opens
                // account information under code 7; logged in, account information opens under
                // code 7 directly.
                if(PriestSharedPreference.getInstance().getLoggedInUser() == null){
                    intent = new Intent(CompletedEventActivity.this, LoginActivity.class);
                    startActivityForResult(intent,6);
                } else {
                    intent = new Intent(CompletedEventActivity.this, AccountInformationActivity.class);
                    startActivityForResult(intent,7);
                }
            }
        });
    }

    /**
     * Setup RecyclerView
     */
    private void recyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.completed_event_recyclerview);
        // Fixed size is declared because adapter changes do not alter the RecyclerView's own
        // bounds.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Load the logged-in user's orders from the server into the adapter
     */
    private void completedEventList() {
        // The progress dialog opened here is hidden by the menu callbacks in dynamicMenu() or by
        // this request's error and failure callbacks. It is not hidden when this order request
        // succeeds.
        PriestProgress.getInstance().show(this,"Loading");

        try {

            // Asks for the orders of the user id stored in preferences; the callback runs on the
            // main thread, so it can touch views directly.
            PriestRestAdapter.basicService(MyOrderService.class, this).getMyOrdersList(
                    "test123", PriestSharedPreference.getInstance().getLoggedInUserId()).enqueue(new Callback<APIResponse<CompletedEvent>>() {
                @Override
                public void onResponse(Call<APIResponse<CompletedEvent>> call, Response<APIResponse<CompletedEvent>> response) {

                    if (response.isSuccessful()) {
                        // A successful reply with a null entity list hides the list layout and
                        // shows the empty layout instead of attaching an adapter.
                        if(response.body().getEntitylist() != null) {
                            mCompletedEventList = response.body().getEntitylist();
                            setViewAdapter(mCompletedEventList);
                        } else {
                            mRelativeLayoutMyOrder.setVisibility(View.GONE);
                            mRelativeLayoutEmptyMyOrder.setVisibility(View.VISIBLE);
                        }

                        // The drawer request is made on any successful order reply, empty or not,
                        // and its callbacks are what close the loading dialog.
                        dynamicMenu();
                    } else {
                        // An HTTP error reply skips the drawer request entirely, so the dialog is
                        // hidden here.
                        PriestProgress.getInstance().hide(CompletedEventActivity.this);
                        Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<APIResponse<CompletedEvent>> call, Throwable t) {
                    System.out.println("=======failure======" + t.getMessage());
                    PriestProgress.getInstance().hide(CompletedEventActivity.this);
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // This catch covers only building and enqueuing the call; exceptions inside the
            // callbacks are not caught here.
            e.printStackTrace();
        }



    }

    /**
     * Fetches the categories for the city id stored in preferences and turns them into the
     * drawer's top section before building all three drawer lists.
     */
    private void dynamicMenu() {
        try{
            PriestRestAdapter.basicService(CityService.class, this).getDynamicMenu(
                    "test123", PriestSharedPreference.getInstance().getCityId()).enqueue(new Callback<APIResponse<Category>>() {
                @Override
                public void onResponse(Call<APIResponse<Category>> call, Response<APIResponse<Category>> response) {
                    if (response.isSuccessful()) {
                        // The callback calls size() on this list, so a successful reply is
                        // expected to carry a non-null entity list.
                        categoryList = response.body().getEntitylist();
                        SideMenuItem topSideMenuItem = new SideMenuItem();
                        topSideMenuItem.setTitle("Home");
                        topSideMenuItem.setImage(R.drawable.ic_app_home);
                        topSideMenuItem.setType("Top");
                        // Entries are appended to list1 and never cleared here, so each successful
                        // call adds a Home entry and the categories after whatever is already in
                        // the list.
                        list1.add(topSideMenuItem);
                        for(int i=0;i<categoryList.size();i++){
                            SideMenuItem sideMenuItem = new SideMenuItem();
                            sideMenuItem.setTitle(categoryList.get(i).getName());
                            sideMenuItem.setType("Top");
                            // The category entity id must be a decimal integer string, for example
                            // "12" becomes 12; parseInt throws otherwise, and the outer try does
                            // not catch it because this runs inside the callback.
                            sideMenuItem.setId(Integer.parseInt(categoryList.get(i).getEntity_id()));
                            // Icons are chosen by exact, case-sensitive name; for example "Pujas"
                            // gets the puja icon, while any name outside the four listed, such as
                            // "Festivals", falls back to the ceremonies icon.
                            if(categoryList.get(i).getName().equals("Downloads")) {
                                sideMenuItem.setImage(R.drawable.ic_app_download);
                            } else if(categoryList.get(i).getName().equals("Homams")) {
                                sideMenuItem.setImage(R.drawable.ic_app_homams);
                            } else if(categoryList.get(i).getName().equals("Pujas")){
                                sideMenuItem.setImage(R.drawable.ic_app_pujas);
                            } else if(categoryList.get(i).getName().equals("Events")){
                                sideMenuItem.setImage(R.drawable.ic_event);
                            } else {
                                sideMenuItem.setImage(R.drawable.ic_app_ceremonies);
                            }

                            list1.add(sideMenuItem);
                        }

                        // The drawer is built before the dialog is hidden, so the user never sees
                        // the screen without its menu once loading ends.
                        customMenu();
                        PriestProgress.getInstance().hide(CompletedEventActivity.this);
                    } else {
                        PriestProgress.getInstance().hide(CompletedEventActivity.this);
                        Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<APIResponse<Category>> call, Throwable t) {
                    t.printStackTrace();
                    PriestProgress.getInstance().hide(CompletedEventActivity.this);
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /*
     * Custom Menu
     */
    private void customMenu() {
        // Each of the three drawer lists is set not to scroll on its own, so they scroll together
        // with their container rather than separately.
        RecyclerView navigationTopList = (RecyclerView) findViewById(R.id.lst_menu_items1);
        navigationTopList.setHasFixedSize(true);
        navigationTopList.setLayoutManager(new LinearLayoutManager(this));
        navigationTopList.setNestedScrollingEnabled(false);

        RecyclerView navigationMiddleList = (RecyclerView) findViewById(R.id.lst_menu_items2);
        navigationMiddleList.setHasFixedSize(true);
        navigationMiddleList.setLayoutManager(new LinearLayoutManager(this));
        navigationMiddleList.setNestedScrollingEnabled(false);

        RecyclerView navigationBottomList = (RecyclerView) findViewById(R.id.lst_menu_items3);
        navigationBottomList.setHasFixedSize(true);
        navigationBottomList.setLayoutManager(new LinearLayoutManager(this));
        navigationBottomList.setNestedScrollingEnabled(false);

        // Every item in one list carries the same type string, which is how onItemClick tells
        // which section was tapped.
        NavigationAdapter mNavigationAdapter1 = new NavigationAdapter(list1);
        mNavigationAdapter1.setOnItemClickListener(this);
        navigationTopList.setAdapter(mNavigationAdapter1);
        // The middle section always has these four fixed entries in this order.
        List<SideMenuItem> list2 = new ArrayList<>();

        SideMenuItem mSideMenuItem = new SideMenuItem();
        mSideMenuItem.setTitle("My Account");
        mSideMenuItem.setImage(R.drawable.ic_app_account);
        mSideMenuItem.setType("Middle");
        list2.add(mSideMenuItem);

        SideMenuItem sideMenuItem2 = new SideMenuItem();
        sideMenuItem2.setTitle("My Special Orders");
        sideMenuItem2.setImage(R.drawable.ic_app_special);
        sideMenuItem2.setType("Middle");
        list2.add(sideMenuItem2);

        SideMenuItem sideMenuItem3 = new SideMenuItem();
        sideMenuItem3.setTitle("My Orders");
        sideMenuItem3.setImage(R.drawable.ic_app_order);
        sideMenuItem3.setType("Middle");
        list2.add(sideMenuItem3);

        SideMenuItem sideMenuItem4 = new SideMenuItem();
        sideMenuItem4.setTitle("My Homam Reviews");
        sideMenuItem4.setImage(R.drawable.ic_app_feedback);
        sideMenuItem4.setType("Middle");
        list2.add(sideMenuItem4);


        NavigationAdapter mNavigationAdapter2 = new NavigationAdapter(list2);
        mNavigationAdapter2.setOnItemClickListener(this);
        navigationMiddleList.setAdapter(mNavigationAdapter2);
        // The bottom section has Contact Us and FAQ, plus Logout only while a user is stored as
        // logged in.
        List<SideMenuItem> list3 = new ArrayList<>();

        SideMenuItem mSideMenuItem6 = new SideMenuItem();
        mSideMenuItem6.setTitle("Contact Us");
        mSideMenuItem6.setImage(R.drawable.ic_app_contact);
        mSideMenuItem6.setType("Bottom");
        list3.add(mSideMenuItem6);

        SideMenuItem mSideMenuItem7 = new SideMenuItem();
        mSideMenuItem7.setTitle("FAQ");
        mSideMenuItem7.setImage(R.drawable.ic_app_faq);
        mSideMenuItem7.setType("Bottom");
        list3.add(mSideMenuItem7);

        if(PriestSharedPreference.getInstance().getLoggedInUser() != null) {
            SideMenuItem mSideMenuItem8 = new SideMenuItem();
            mSideMenuItem8.setTitle("Logout");
            mSideMenuItem8.setImage(R.drawable.ic_app_logout);
            mSideMenuItem8.setType("Bottom");
            list3.add(mSideMenuItem8);
        }

        NavigationAdapter mNavigationAdapter3 = new NavigationAdapter(list3);
        mNavigationAdapter3.setOnItemClickListener(this);
        navigationBottomList.setAdapter(mNavigationAdapter3);
    }

    /**
     * @param items It can set the data to recyclerview adapter.
     */
    private void setViewAdapter(List<CompletedEvent> items) {
        // Each call builds a fresh adapter over the given list, and this activity receives its row
        // clicks.
        CompletedEventAdapter mItemListAdapter = new CompletedEventAdapter(items, this);
        mItemListAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mItemListAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_completed_event, menu);

        // Returning true makes the inflated menu show in the toolbar.
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the drawer toggle can refresh its state after a configuration change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Only marks the item as checked; drawer navigation goes through the NavigationAdapter
        // click handler below.
        item.setChecked(true);
        return true;
    }

    @Override
    public void onItemClick(CompletedEventAdapter.ItemHolder v, int position, CustomClass type) {
        // The position is resolved against mCompletedEventList, which is the same list the adapter
        // was built with.
        CompletedEvent mCompletedEvent = mCompletedEventList.get(position);
        // The flag on the click payload picks the action: set means cancel this order on the
        // server, otherwise open its details.
        if (type.isEdit()) {
            PriestProgress.getInstance().show(this,"Loading");

            try{

                // Cancels by the order id of the clicked row; the dialog stays up until one of the
                // callbacks hides it.
                PriestRestAdapter.basicService(MyOrderService.class, this).cancelMyOrder(
                        "test123", mCompletedEvent.getOrder_id()).enqueue(new Callback<APIResponse<String>>() {
                    @Override
                    public void onResponse(Call<APIResponse<String>> call, Response<APIResponse<String>> response) {

                        if (response.isSuccessful()) {

                            // Shows the server's own message from the reply body rather than a
                            // fixed text.
                            showToastMessage(response.body().getMessage());
                            PriestProgress.getInstance().hide(CompletedEventActivity.this);
                            // After a successful cancel, a new instance of this screen is started
                            // so the list is fetched again, and this one is finished.
                            Intent intent = new Intent(CompletedEventActivity.this, CompletedEventActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            PriestProgress.getInstance().hide(CompletedEventActivity.this);
                            Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse<String>> call, Throwable t) {
                        System.out.println("=======failure======" + t.getMessage());
                        PriestProgress.getInstance().hide(CompletedEventActivity.this);
                        Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                    }
                });
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Starts as null, so if serializing fails the details screen still opens and receives
            // a null extra.
            String value = null;
            try {
                Gson event = new Gson();
                // The whole order object travels to the details screen as a JSON string under the
                // key "CompletedEvent".
                value = event.toJson(mCompletedEventList.get(position));

            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent mIntent = new Intent(CompletedEventActivity.this, CompletedEventDetailActivity.class);
            mIntent.putExtra("CompletedEvent",value);
            startActivity(mIntent);
        }
    }

    public void showToastMessage(String message) {
        // Uses the application-level base context, so the toast does not depend on this activity's
        // window.
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK moves on; any other result from the login screen leaves this screen
        // unchanged.
        if(requestCode == 6) {
            if(resultCode == RESULT_OK) {
                intent = new Intent(this, AccountInformationActivity.class);
                startActivityForResult(intent,7);
            }
        } else if(requestCode == 7) {
            if(resultCode == RESULT_OK) {
                // Reloads the toolbar image after the account screen returns OK, since the stored
                // image URL may have changed; unlike the first load, this one does not fit and
                // crop.
                if(PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                    Picasso.with(this)
                            .load(PriestSharedPreference.getInstance()
                                    .getLoggedInUserImage())
                            .placeholder(R.drawable.ic_app_customer)
                            .error(R.drawable.ic_app_customer)
                            .into(customerImage);
                }
            }
        }

    }

    @Override
    public void onItemClick(NavigationAdapter.ItemHolder v, int position, List<SideMenuItem> sideMenuItems) {
        String type = null;
        // The loop leaves the last item's type in type, which works because every item in a drawer
        // list shares one section type.
        for(SideMenuItem sideMenuItem : sideMenuItems){
            type = sideMenuItem.getType();
        }

        // The drawer is closed before any navigation, including the no-op case.
        mDrawerLayout.closeDrawer(Gravity.START);
        SideMenuItem mSideMenuItem = sideMenuItems.get(position);
        // A null type, such as from an empty list, skips both named sections and falls through to
        // the bottom-section checks.
        if(type != null && type.equals("Top")) {
            if(mSideMenuItem.getTitle().equals("Home")) {
                intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                // Stores the chosen category name, then opens the category screen with its numeric
                // id; this screen is not finished, so back returns here.
                PriestSharedPreference.getInstance().initializeCategory(this,mSideMenuItem.getTitle());
                intent = new Intent(this, HomamActivity.class);
                intent.putExtra("Type",mSideMenuItem.getId());
                startActivity(intent);
            }
        } else if(type != null && type.equals("Middle")) {
            // Tapping My Orders does nothing because this screen already shows the orders.
            if(mSideMenuItem.getTitle().equals("My Orders")) {
            } else if(mSideMenuItem.getTitle().equals("My Special Orders")) {
                intent =  new Intent(this, SpecialRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if(mSideMenuItem.getTitle().equals("My Account")) {
                intent =  new Intent(this, MyAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if(mSideMenuItem.getTitle().equals("My Homam Reviews")){
                intent =  new Intent(this, FeedbackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            // Bottom-section items are matched by title; a title that matches none of the three
            // does nothing beyond closing the drawer.
            if(mSideMenuItem.getTitle().equals("FAQ")) {
                intent = new Intent(this, FaqActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if(mSideMenuItem.getTitle().equals("Contact Us")) {
                intent = new Intent(this, ContactUsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if(mSideMenuItem.getTitle().equals("Logout")) {
                // The stored login type is read before destroyLoggedIn runs.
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
     * Only the "fb_login" login type triggers a Facebook logout; any other stored value, or none,
     * does nothing.
     */
    private void checkLoginAs() {
        if (PriestSharedPreference.getInstance().getLoginAs() != null) {
            switch (PriestSharedPreference.getInstance().getLoginAs()) {
                case "fb_login" :LoginManager.getInstance().logOut();
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the home screen with CLEAR_TOP and closes this one, rather than
        // returning to whatever screen opened it.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
