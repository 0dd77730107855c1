/*
 * Runs the home screen as a chain of network calls, each started from the previous call's success
 * callback. The chain fetches an API key when none is saved, then the city list, then the category
 * menu for the saved city, then that city's products. Products fill a two-column grid and are also
 * split into household and office subsets. The search box and two checkboxes switch between those
 * lists by building a fresh adapter each time, and the two checkbox flags record which subsets are
 * ticked. Picking a city from the popup or an item from the three drawer lists either restarts
 * this activity with new saved preferences or opens another screen, putting a login screen first
 * for account pages when no user is saved. The request codes given to startActivityForResult link
 * each login detour to the screen opened once login returns success.
 */
package com.beldevik.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.adapter.CityAdapter;
import com.beldevik.adapter.HomamAdapter;
import com.beldevik.adapter.NavigationAdapter;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.CityService;
import com.beldevik.api.service.ProductService;
import com.beldevik.api.service.UserService;
import com.beldevik.model.Category;
import com.beldevik.model.City;
import com.beldevik.model.HomamItem;
import com.beldevik.model.SideMenuItem;
import com.beldevik.model.UserAuth;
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

/**
 * The three onItemClick overloads are told apart by their holder type, so each adapter calls back
 * into its own overload here.
 */
public class HomeActivity extends AppCompatActivity implements HomamAdapter.OnItemClickListener,
        NavigationView.OnNavigationItemSelectedListener, CityAdapter.OnItemClickListener, NavigationAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    HomamAdapter homamAdapter;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    Menu menu;
    /**
     * Holds the last product response's list; clearing the search and unticking checkboxes fall
     * back to it.
     */
    List<HomamItem> mHomamList = new ArrayList<>();
    /**
     * Filled by filterHomamList; an item lands here when its puja types mention "house".
     */
    List<HomamItem> mHomamHouseHoldList = new ArrayList<>();
    /**
     * Filled by filterHomamList with items that mention "office" but not "house".
     */
    List<HomamItem> mHomamOfficeList = new ArrayList<>();
    private RelativeLayout mEmptyProduct, mLocationLayout, mSearchClearText;
    List<City> cityList = new ArrayList<>();
    /**
     * Together with finalLocalCityList, filled by dividingCity and shown in the two lists of the
     * city popup.
     */
    List<City> finalOnlineCityList = new ArrayList<City>();
    List<City> finalLocalCityList = new ArrayList<City>();
    List<Category> categoryList = new ArrayList<>();
    List<SideMenuItem> sideMenuList = new ArrayList<>();
    private TextView txtLocation;
    private ImageView mSelectCity, customerImage;
    private EditText mSearchEdittext;
    private CheckBox mHouseHoldCheckBox, mOfficeCheckBox;
    private Toolbar mToolbar;
    /**
     * Set only when the API key is fetched during this launch; while it is null, apiRequest skips
     * the update check.
     */
    String latestVersionFromWeb = null;
    /**
     * Entity id of the category named exactly "Homams", set in dynamicMenu; it stays null when no
     * category has that name, and the product request is then sent with null.
     */
    String categoryId = null;
    /**
     * Mirror the two checkboxes; each checkbox handler sets its own flag and reads the other's to
     * decide whether to merge both subsets.
     */
    boolean houseHoldStatus = false, officeStatus = false;
    CallbackManager callbackManager;
    /**
     * Shared by several click handlers and onActivityResult, each of which assigns a new Intent
     * before starting it.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        facebookSDKInitialize();
        setContentView(R.layout.activity_home);
        // initializeView has to run before cityListener, addTextListener and the drawer toggle,
        // which use the location layout, search views, checkboxes and drawer layout it looks up;
        // toolbarSetup supplies mToolbar for the toggle.
        initializeView();
        toolbarSetup();
        // Only enqueues requests, and their callbacks are delivered later on the main thread, by
        // which point recyclerViewAdapter has set the mRecyclerView that apiRequest's callback
        // uses.
        getAppInstanceId();
        recyclerViewAdapter();
        cityListener();
        addTextListener();

        // Binds the drawer to the toolbar's navigation icon; syncState sets the icon to match
        // whether the drawer is open or closed right now.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.drawer_open, R.string.drawer_close);

        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Initialises the Facebook SDK with the application context and creates the CallbackManager
     * kept in callbackManager.
     */
    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    private void initializeView() {
        // Without a connection the settings alert is shown, but the rest of setup and the startup
        // chain still run.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        }

        NavigationView nvDrawer = (NavigationView) findViewById(R.id.menu_main_drawer);
        // The drawer layout and empty-list view are assigned only when the navigation view is
        // found; otherwise both fields stay null.
        if (nvDrawer != null) {
            nvDrawer.setNavigationItemSelectedListener(this);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.menu_drawer_layout);
            PriestDialog.getInstance().disableNavigationViewScrollbars(nvDrawer);
            mEmptyProduct = (RelativeLayout) findViewById(R.id.product_list_empty);
        }
        txtLocation = (TextView) findViewById(R.id.location);
        mLocationLayout = (RelativeLayout) findViewById(R.id.location_layout);
        mSearchEdittext = (EditText) findViewById(R.id.homam_search);
        mSearchClearText = (RelativeLayout) findViewById(R.id.homam_search_clear);
        mHouseHoldCheckBox = (CheckBox) findViewById(R.id.house_hold_checkBox);
        mOfficeCheckBox = (CheckBox) findViewById(R.id.office_checkBox);
    }

    private void toolbarSetup() {
        mToolbar = (Toolbar) findViewById(R.id.city_toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.home);
        }

        customerImage = (ImageView) mToolbar.findViewById(R.id.toolbar_customer_logo);
        // The saved picture is loaded only when a URL is stored; fit and centerCrop scale it to
        // the view, and the default customer icon shows while loading and on error.
        if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
            Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_app_customer)
                    .error(R.drawable.ic_app_customer)
                    .into(customerImage);
        }
        // With no saved user the login screen opens with code 6, and its success opens account
        // information with code 7; with a saved user account information opens with code 7
        // directly, and its success reloads this picture.
        customerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                    intent = new Intent(HomeActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 6);
                } else {
                    intent = new Intent(HomeActivity.this, AccountInformationActivity.class);
                    startActivityForResult(intent, 7);
                }
            }
        });
    }

    /**
     * This is the first link of the startup chain: API key, then city list, then menu, then
     * products. The progress dialog shown here is hidden by apiRequest, or by a failure callback
     * or an error status, which end the chain.
     */
    private void getAppInstanceId() {
        PriestProgress.getInstance().show(this, "Loading");
        // The key is fetched only when none is saved; the instance ID is sent, the returned key is
        // stored through initializeImei, and later launches skip straight to getCityList.
        if (PriestSharedPreference.getInstance().getImeiNumber() == null) {
            final String refreshedToken = InstanceID.getInstance(this).getId();
            try {
                UserService apikeyService = PriestRestAdapter.basicService(UserService.class, HomeActivity.this);
                apikeyService.getApikey(refreshedToken).enqueue(new Callback<UserAuth>() {
                    @Override
                    public void onResponse(Call<UserAuth> call, Response<UserAuth> response) {
                        if (response.isSuccessful()) {
                            PriestSharedPreference.getInstance().initializeImei(HomeActivity.this, response.body().getApikey());
                            // The web version is kept only when the response carries one;
                            // apiRequest compares it once products have loaded.
                            if (response.body().getAppVersion() != null) {
                                latestVersionFromWeb = response.body().getAppVersion();
                            }
                            getCityList();
                        } else {
                            // A non-success response ends the chain here, so the progress dialog
                            // is hidden and nothing further is requested.
                            PriestProgress.getInstance().hide(HomeActivity.this);
                            showToastMessage("Please Try Again ..");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserAuth> call, Throwable t) {
                        System.out.println("========failure==" + t.getMessage());
                        PriestProgress.getInstance().hide(HomeActivity.this);
                        t.printStackTrace();
                        Toast.makeText(HomeActivity.this.getBaseContext(), "Please Try Again ..",
                                Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } else {
            getCityList();
        }
    }

    /**
     * Second link of the chain: loads the cities, reconciles the saved city with them, continues
     * with dynamicMenu, and then splits the cities for the popup.
     */
    private void getCityList() {
        try {
            CityService cityService = PriestRestAdapter.basicService(CityService.class, HomeActivity.this);
            cityService.getCityList("test123").enqueue(new Callback<APIResponse<City>>() {
                @Override
                public void onResponse(Call<APIResponse<City>> call, Response<APIResponse<City>> response) {
                    if (response.isSuccessful()) {
                        APIResponse<City> apiResponse = response.body();
                        if (apiResponse != null) {
                            // A successful response with a null body skips every step below,
                            // leaving cityList unchanged and the chain stopped.
                            cityList = apiResponse.getEntitylist();
                            // With no saved city the first city in the list is chosen; the saved
                            // name is otherwise matched case-insensitively, e.g. a saved "chennai"
                            // matches "Chennai" and the server's name, id and type are stored
                            // instead.
                            if (PriestSharedPreference.getInstance().getCityName() == null) {
                                // Each time, destroyCityName runs before initializeCity, so the
                                // old entry is cleared before the new name, id and type are
                                // written.
                                PriestSharedPreference.getInstance().destroyCityName(HomeActivity.this);
                                PriestSharedPreference.getInstance().initializeCity(HomeActivity.this, cityList.get(0).getName(), cityList.get(0).getEntity_id(), cityList.get(0).getType());
                                dynamicMenu();
                            } else {
                                boolean flag = false;
                                // The loop checks every city and calls dynamicMenu once per name
                                // that matches the saved one.
                                for (City city : cityList) {
                                    if (city.getName().toLowerCase().equals(PriestSharedPreference.getInstance().getCityName().toLowerCase())) {
                                        flag = true;
                                        PriestSharedPreference.getInstance().destroyCityName(HomeActivity.this);
                                        PriestSharedPreference.getInstance().initializeCity(HomeActivity.this, city.getName(), city.getEntity_id(), city.getType());
                                        dynamicMenu();
                                    }
                                }
                                // When no city matched, the chain falls back to the first city in
                                // the list, as if no city had been saved.
                                if (!flag) {
                                    PriestSharedPreference.getInstance().destroyCityName(HomeActivity.this);
                                    PriestSharedPreference.getInstance().initializeCity(HomeActivity.this, cityList.get(0).getName(), cityList.get(0).getEntity_id(), cityList.get(0).getType());
                                    dynamicMenu();
                                }
                            }
                            dividingCity();
                        }
                    } else {
                        PriestProgress.getInstance().hide(HomeActivity.this);
                        showToastMessage("Please Try Again ..");
                    }
                }

                @Override
                public void onFailure(Call<APIResponse<City>> call, Throwable t) {
                    System.out.println("========failure====" + t.getMessage());
                    PriestProgress.getInstance().hide(HomeActivity.this);
                    Toast.makeText(HomeActivity.this.getBaseContext(), "Please Try Again ..",
                            Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * A city whose type equals "local" exactly goes to the local list; any other value, including
     * "Local" with a capital letter, goes to the online list.
     */
    private void dividingCity() {
        if (cityList != null) {
            for (City city : cityList) {
                if (city.getType().equals("local")) {
                    finalLocalCityList.add(city);
                } else {
                    finalOnlineCityList.add(city);
                }
            }
        }
    }

    private void recyclerViewAdapter() {
        // setHasFixedSize lets RecyclerView skip a full relayout when adapter contents change; the
        // decoration's first argument matches the grid's two columns.
        mRecyclerView = (RecyclerView) findViewById(R.id.home_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 20, true));
    }

    /**
     * Last link of the chain: requests products for the saved city id and the given category. A
     * success replaces mHomamList, sorts its items into the subsets, shows the grid and may prompt
     * for an update; the progress dialog is hidden on every path.
     */
    private void apiRequest(String categoryId) {
        try {
            ProductService productService = PriestRestAdapter.basicService(ProductService.class, HomeActivity.this);
            productService.getProductList("test123", PriestSharedPreference.getInstance().getCityId(), categoryId).enqueue(new Callback<APIResponse<HomamItem>>() {
                @Override
                public void onResponse(Call<APIResponse<HomamItem>> call, Response<APIResponse<HomamItem>> response) {
                    if (response.isSuccessful()) {
                        mHomamList = response.body().getEntitylist();
                        filterHomamList(mHomamList);
                        setViewAdapter(mHomamList);
                        // The update check runs only after the products are shown, and only when
                        // the web version was obtained during this launch.
                        if (latestVersionFromWeb != null)
                            checkAppUpdate(latestVersionFromWeb);
                    }
                    PriestProgress.getInstance().hide(HomeActivity.this);
                }

                @Override
                public void onFailure(Call<APIResponse<HomamItem>> call, Throwable t) {
                    System.out.println("======filure====" + t.getMessage());
                    PriestProgress.getInstance().hide(HomeActivity.this);
                    Toast.makeText(HomeActivity.this.getBaseContext(), "Please Try Again ..",
                            Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * The "house" test wins, so types such as "House, Office" put the item only in the household
     * list. Matching is case-insensitive, and items with null types, or types naming neither word,
     * go into neither list.
     */
    private void filterHomamList(List<HomamItem> finalHomamList) {
        for (HomamItem homamItem : finalHomamList) {
            boolean flag = false;
            if (homamItem.getPuja_types() != null) {
                if (homamItem.getPuja_types().toLowerCase().contains("house")) {
                    flag = true;
                    mHomamHouseHoldList.add(homamItem);
                }
                if (!flag) {
                    if (homamItem.getPuja_types().toLowerCase().contains("office")) {
                        mHomamOfficeList.add(homamItem);
                    }
                }
            }
        }
    }

    /**
     * A new adapter is built on each call rather than updating the old one, so the click listener
     * must be set again; homamAdapter then refers to the adapter on screen.
     */
    void setViewAdapter(List<HomamItem> finalHomamList) {
        homamAdapter = new HomamAdapter(finalHomamList, this);
        homamAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(homamAdapter);
    }

    /**
     * An exact string comparison with the built-in literal, so any different web version, higher
     * or lower, shows the alert.
     */
    private void checkAppUpdate(String latestVersionFromWeb) {
        if (!latestVersionFromWeb.equals("1.6")) {
            showUpdateAlert();
        }
    }

    private void showUpdateAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Update");
        builder.setMessage("Update your OnlineHomam app to use new features.");
        builder.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                final String appPackageName = getPackageName();
                try {
                    // The market URI opens the store app; if no activity can handle it, the catch
                    // opens the store's web page for the same package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    private void cityListener() {
        mSelectCity = (ImageView) findViewById(R.id.select_city);
        mLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh popup; the anchor view only supplies the window, and the
                // popup is placed at the top with a 180-pixel vertical offset.
                popupDisplay().showAtLocation(mSelectCity, Gravity.TOP, 0, 180);
            }
        });
    }

    /**
     * Builds a popup with two city lists, local and online, whose adapters both call back into the
     * CityAdapter overload of onItemClick. The popup is a fixed 500 by 500 pixels, and it is
     * focusable with a white background.
     */
    public PopupWindow popupDisplay() {
        final PopupWindow popupWindow = new PopupWindow(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_city_dialog, null);
        RecyclerView recyclerLocalCityView = (RecyclerView) layout.findViewById(R.id.city_recyclerView);
        recyclerLocalCityView.setHasFixedSize(true);
        recyclerLocalCityView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerOnlineCityView = (RecyclerView) layout.findViewById(R.id.city_online_recyclerView);
        recyclerOnlineCityView.setHasFixedSize(true);
        recyclerOnlineCityView.setLayoutManager(new LinearLayoutManager(this));
        CityAdapter localCityListAdapter = new CityAdapter(finalLocalCityList);
        localCityListAdapter.setOnItemClickListener(this);
        recyclerLocalCityView.setAdapter(localCityListAdapter);
        CityAdapter onlineCityListAdapter = new CityAdapter(finalOnlineCityList);
        onlineCityListAdapter.setOnItemClickListener(this);
        recyclerOnlineCityView.setAdapter(onlineCityListAdapter);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setFocusable(true);
        popupWindow.setWidth(500);
        popupWindow.setHeight(500);
        popupWindow.setContentView(layout);
        return popupWindow;
    }

    /**
     * Third link of the chain. It shows the saved city name, then fetches that city's categories
     * and builds the top drawer list: "Home" first, then one entry per category in server order.
     * Once the list is built it starts the product request and fills the drawer.
     */
    private void dynamicMenu() {
        txtLocation.setText(PriestSharedPreference.getInstance().getCityName());
        try {
            CityService cityService = PriestRestAdapter.basicService(CityService.class, HomeActivity.this);
            cityService.getDynamicMenu("test123", PriestSharedPreference.getInstance().getCityId()).enqueue(new Callback<APIResponse<Category>>() {
                @Override
                public void onResponse(Call<APIResponse<Category>> call, Response<APIResponse<Category>> response) {
                    if (response.isSuccessful()) {
                        categoryList = response.body().getEntitylist();
                        SideMenuItem homeMenuItem = new SideMenuItem();
                        homeMenuItem.setTitle("Home");
                        homeMenuItem.setImage(R.drawable.ic_app_home);
                        homeMenuItem.setType("Top");
                        sideMenuList.add(homeMenuItem);
                        for (int i = 0; i < categoryList.size(); i++) {
                            SideMenuItem sideMenuItem = new SideMenuItem();
                            sideMenuItem.setTitle(categoryList.get(i).getName());
                            sideMenuItem.setType("Top");
                            // Category ids arrive as strings and must parse as int; a non-numeric
                            // id throws NumberFormatException inside this callback.
                            sideMenuItem.setId(Integer.parseInt(categoryList.get(i).getEntity_id()));
                            // Names are compared exactly, so "homams" in lower case would get the
                            // fallback ceremonies icon and would not set categoryId.
                            if (categoryList.get(i).getName().equals("Downloads")) {
                                sideMenuItem.setImage(R.drawable.ic_app_download);
                            } else if (categoryList.get(i).getName().equals("Homams")) {
                                sideMenuItem.setImage(R.drawable.ic_app_homams);
                                categoryId = categoryList.get(i).getEntity_id();
                            } else if (categoryList.get(i).getName().equals("Pujas"))
                                sideMenuItem.setImage(R.drawable.ic_app_pujas);
                            else if (categoryList.get(i).getName().equals("Events"))
                                sideMenuItem.setImage(R.drawable.ic_event);
                            else
                                sideMenuItem.setImage(R.drawable.ic_app_ceremonies);

                            sideMenuList.add(sideMenuItem);
                        }
                        // customMenu runs after every category has been appended, so the top
                        // adapter sees the full list; apiRequest hides the progress dialog when
                        // its reply arrives.
                        apiRequest(categoryId);
                        customMenu();
                    } else {
                        PriestProgress.getInstance().hide(HomeActivity.this);
                        showToastMessage("Please Try Again ..");
                    }
                }

                @Override
                public void onFailure(Call<APIResponse<Category>> call, Throwable t) {
                    // A failed menu request ends the chain before products are requested.
                    showToastMessage("Please Try Again ..");
                    PriestProgress.getInstance().hide(HomeActivity.this);
                    Toast.makeText(HomeActivity.this.getBaseContext(), "Please Try Again ..",
                            Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void showToastMessage(String msg) {
        Toast.makeText(HomeActivity.this.getBaseContext(), msg,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Fills the drawer's three lists, each with its own adapter. The type string on each item
     * ("Top", "Middle" or "Bottom") is what the navigation onItemClick uses to route a tap.
     */
    private void customMenu() {
        RecyclerView menuRecyclerView = (RecyclerView) findViewById(R.id.lst_menu_items1);
        menuRecyclerView.setHasFixedSize(true);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, each list scrolls along with the drawer's enclosing view
        // rather than on its own.
        menuRecyclerView.setNestedScrollingEnabled(false);

        RecyclerView menuMiddleRecyclerView = (RecyclerView) findViewById(R.id.lst_menu_items2);
        menuMiddleRecyclerView.setHasFixedSize(true);
        menuMiddleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        menuMiddleRecyclerView.setNestedScrollingEnabled(false);

        RecyclerView menuBottomRecyclerView = (RecyclerView) findViewById(R.id.lst_menu_items3);
        menuBottomRecyclerView.setHasFixedSize(true);
        menuBottomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        menuBottomRecyclerView.setNestedScrollingEnabled(false);

        NavigationAdapter sideMenuAdapter = new NavigationAdapter(sideMenuList);
        sideMenuAdapter.setOnItemClickListener(this);
        menuRecyclerView.setAdapter(sideMenuAdapter);

        List<SideMenuItem> middleMenuList = new ArrayList<>();
        SideMenuItem middleItem = new SideMenuItem();
        middleItem.setTitle("My Account");
        middleItem.setImage(R.drawable.ic_app_account);
        middleItem.setType("Middle");
        middleMenuList.add(middleItem);

        middleItem = new SideMenuItem();
        middleItem.setTitle("My Special Orders");
        middleItem.setImage(R.drawable.ic_app_special);
        middleItem.setType("Middle");
        middleMenuList.add(middleItem);

        middleItem = new SideMenuItem();
        middleItem.setTitle("My Orders");
        middleItem.setImage(R.drawable.ic_app_order);
        middleItem.setType("Middle");
        middleMenuList.add(middleItem);

        middleItem = new SideMenuItem();
        middleItem.setTitle("My Homam Reviews");
        middleItem.setImage(R.drawable.ic_app_feedback);
        middleItem.setType("Middle");
        middleMenuList.add(middleItem);

        NavigationAdapter middleAdapter = new NavigationAdapter(middleMenuList);
        middleAdapter.setOnItemClickListener(this);
        menuMiddleRecyclerView.setAdapter(middleAdapter);

        List<SideMenuItem> bottomMenuList = new ArrayList<>();
        SideMenuItem bottomMenuItem = new SideMenuItem();
        bottomMenuItem.setTitle("Contact Us");
        bottomMenuItem.setImage(R.drawable.ic_app_contact);
        bottomMenuItem.setType("Bottom");
        bottomMenuList.add(bottomMenuItem);

        bottomMenuItem = new SideMenuItem();
        bottomMenuItem.setTitle("FAQ");
        bottomMenuItem.setImage(R.drawable.ic_app_faq);
        bottomMenuItem.setType("Bottom");
        bottomMenuList.add(bottomMenuItem);

        // Logout appears only while a user is saved; otherwise the bottom list holds just two
        // items.
        if (PriestSharedPreference.getInstance().getLoggedInUser() != null) {
            bottomMenuItem = new SideMenuItem();
            bottomMenuItem.setTitle("Logout");
            bottomMenuItem.setImage(R.drawable.ic_app_logout);
            bottomMenuItem.setType("Bottom");
            bottomMenuList.add(bottomMenuItem);
        }

        NavigationAdapter bottomAdapter = new NavigationAdapter(bottomMenuList);
        bottomAdapter.setOnItemClickListener(this);
        menuBottomRecyclerView.setAdapter(bottomAdapter);
    }

    @Override
    public void onItemClick(HomamAdapter.ItemHolder holder, int position, List<HomamItem> finalHomamList) {
        String jsonInString = null;
        try {
            Gson gson = new Gson();
            // The tapped item is passed to the detail screen as JSON under "HomamObject"; if
            // serialisation throws, the extra is null and the screen still opens.
            jsonInString = gson.toJson(finalHomamList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, HomeDetailActivity.class);
        intent.putExtra("HomamObject", jsonInString);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the drawer toggle can update its icon after a configuration change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Only marks the item as checked; drawer navigation is handled by the RecyclerView lists
        // through the NavigationAdapter click listener.
        menuItem.setChecked(true);
        return true;
    }

    public void addTextListener() {

        mSearchEdittext.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is lower-cased and matched as a substring of lower-cased names, so
                // typing "ma" matches a name containing "Ma".
                String query = s.toString().toLowerCase();
                if (!query.equals("")) {
                    mSearchClearText.setVisibility(View.VISIBLE);
                    List<HomamItem> newArrayList = new ArrayList<>();
                    for (int i = 0; i < mHomamList.size(); i++) {
                        String name = mHomamList.get(i).getName().toLowerCase();
                        if (name.contains(query)) {
                            if (!houseHoldStatus && !officeStatus)
                                newArrayList.add(mHomamList.get(i));
                            else if (houseHoldStatus)
                                newArrayList.add(mHomamList.get(i));
                            else if (officeStatus)
                                newArrayList.add(mHomamList.get(i));
                        }
                    }
                    // When nothing matches, the grid is hidden and the empty view shown, while the
                    // previous adapter stays in place.
                    if (newArrayList.size() != 0) {
                        setViewAdapter(newArrayList);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mEmptyProduct.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        mEmptyProduct.setVisibility(View.VISIBLE);
                    }
                    // No adapter is set until the products arrive.
                    if (homamAdapter != null)
                        homamAdapter.notifyDataSetChanged();
                } else {
                    // An empty query restores the full product list and hides the clear button.
                    setViewAdapter(mHomamList);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mEmptyProduct.setVisibility(View.GONE);
                    mSearchClearText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

        });

        mSearchClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty query, which restores the
                // full list.
                mSearchEdittext.getText().clear();
                mSearchClearText.setVisibility(View.GONE);
            }
        });

        // Ticking a box shows that box's subset, plus the other subset if that box is also ticked.
        // Unticking falls back to the remaining ticked subset, or to the full list. If the
        // resulting subset is empty, ticking leaves the adapter as it was and unticking shows the
        // full list.
        mHouseHoldCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHouseHoldCheckBox.isChecked()) {
                    houseHoldStatus = true;
                    // Clearing the search first fires onTextChanged with an empty query, which
                    // resets the grid to the full list before the ticked subset is applied.
                    if (!mSearchEdittext.getText().toString().isEmpty()) {
                        mSearchEdittext.getText().clear();
                        mSearchClearText.setVisibility(View.GONE);
                    }
                    List<HomamItem> newArrayList = new ArrayList<>(mHomamHouseHoldList);
                    if (officeStatus)
                        newArrayList.addAll(mHomamOfficeList);
                    if (newArrayList.size() != 0) {
                        setViewAdapter(newArrayList);
                    }
                    if (homamAdapter != null)
                        homamAdapter.notifyDataSetChanged();
                } else {
                    // On untick, the office subset is shown if that box is ticked and not empty,
                    // otherwise the full list.
                    houseHoldStatus = false;
                    if (officeStatus) {
                        List<HomamItem> newArrayList = new ArrayList<>(mHomamOfficeList);
                        if (newArrayList.size() != 0) {
                            setViewAdapter(newArrayList);
                        } else
                            setViewAdapter(mHomamList);
                    } else
                        setViewAdapter(mHomamList);
                    homamAdapter.notifyDataSetChanged();
                }
            }
        });

        mOfficeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the household handler with the two subsets swapped.
                if (mOfficeCheckBox.isChecked()) {
                    officeStatus = true;
                    if (!mSearchEdittext.getText().toString().isEmpty()) {
                        mSearchEdittext.getText().clear();
                        mSearchClearText.setVisibility(View.GONE);
                    }
                    List<HomamItem> newArrayList = new ArrayList<>(mHomamOfficeList);
                    if (houseHoldStatus)
                        newArrayList.addAll(mHomamHouseHoldList);
                    if (newArrayList.size() != 0) {
                        setViewAdapter(newArrayList);
                    }
                    if (homamAdapter != null)
                        homamAdapter.notifyDataSetChanged();
                } else {
                    officeStatus = false;
                    if (houseHoldStatus) {
                        List<HomamItem> newArrayList = new ArrayList<>(mHomamHouseHoldList);
                        if (newArrayList.size() != 0) {
                            setViewAdapter(newArrayList);
                        } else
                            setViewAdapter(mHomamList);
                    } else
                        setViewAdapter(mHomamList);
                    homamAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                intent = new Intent(this, MyAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            // A cancelled login for My Account, with a user saved, starts a new HomeActivity while
            // this one stays in the stack.
            if (resultCode == RESULT_CANCELED) {
                if (PriestSharedPreference.getInstance().getLoggedInUser() != null) {
                    startActivity(new Intent(this, HomeActivity.class));
                }
            }
        } else if (requestCode == 2) {

            if (resultCode == RESULT_OK) {
                intent = new Intent(this, MyCartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                intent = new Intent(this, CompletedEventActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                intent = new Intent(this, SpecialRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                intent = new Intent(this, FeedbackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                intent = new Intent(this, AccountInformationActivity.class);
                startActivityForResult(intent, 7);
            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                    // Unlike toolbarSetup, this reload does not call fit or centerCrop, so the
                    // image is not scaled to the view first.
                    Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                            .placeholder(R.drawable.ic_app_customer)
                            .error(R.drawable.ic_app_customer)
                            .into(customerImage);
                }
            }
        }
    }

    /**
     * Picking a city replaces the saved one and starts a new HomeActivity in place of this one,
     * which reloads menu and products for it.
     */
    @Override
    public void onItemClick(CityAdapter.ItemHolder holder, int position, List<City> finalCityList) {
        // The list is the one belonging to the tapped adapter, local or online, so position
        // indexes that list.
        City city = finalCityList.get(position);
        PriestSharedPreference.getInstance().destroyCityName(HomeActivity.this);
        PriestSharedPreference.getInstance().initializeCity(HomeActivity.this, city.getName(), city.getEntity_id(), city.getType());
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onItemClick(NavigationAdapter.ItemHolder holder, int position, List<SideMenuItem> finalDynamicMenuList) {
        // Each list built in customMenu holds items of a single type, so the last item's type is
        // the type of the tapped list.
        String type = null;
        for (SideMenuItem sideMenuItem : finalDynamicMenuList) {
            type = sideMenuItem.getType();
        }
        // The drawer is closed before routing, even for taps that open nothing.
        mDrawerLayout.closeDrawer(Gravity.START);
        SideMenuItem sideMenuItem = finalDynamicMenuList.get(position);
        if (type != null && type.equals("Top")) {
            // "Home" does nothing because this is the home screen; any other top item saves its
            // title as the category and opens HomamActivity with the category's int id under
            // "Type".
            if (!sideMenuItem.getTitle().equals("Home")) {
                PriestSharedPreference.getInstance().initializeCategory(HomeActivity.this, sideMenuItem.getTitle());
                intent = new Intent(HomeActivity.this, HomamActivity.class);
                intent.putExtra("Type", sideMenuItem.getId());
                startActivity(intent);
            }
        } else if (type != null && type.equals("Middle")) {
            // Each middle item opens its screen directly when a user is saved; otherwise login
            // opens with codes 3, 4, 1 and 5 for orders, special orders, account and reviews, and
            // onActivityResult completes the trip.
            if (sideMenuItem.getTitle().equals("My Orders")) {
                if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    intent = new Intent(this, CompletedEventActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else if (sideMenuItem.getTitle().equals("My Special Orders")) {
                if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 4);
                } else {
                    intent = new Intent(this, SpecialRequestActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else if (sideMenuItem.getTitle().equals("My Account")) {
                if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    intent = new Intent(this, MyAccountActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else if (sideMenuItem.getTitle().equals("My Homam Reviews")) {
                if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 5);
                } else {
                    intent = new Intent(this, FeedbackActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            // Any type other than "Top" or "Middle" is handled as the bottom list.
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
                // checkLoginAs reads the saved login method, so it runs while that login is still
                // stored, before destroyLoggedIn.
                checkLoginAs();
                PriestSharedPreference.getInstance().destroyLoggedIn(HomeActivity.this);
                // Restarting rebuilds the drawer without Logout and the toolbar with the default
                // picture.
                intent = new Intent(HomeActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * A saved "fb_login" signs out of Facebook through LoginManager; "google_login" and any other
     * value do nothing here.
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
        // The dialog can't be cancelled by tapping outside or pressing back; "yes" launches the
        // home screen in a new task, sending the app to the background without finishing this
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.exit)).setCancelable(
                false).setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }).setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }
}
