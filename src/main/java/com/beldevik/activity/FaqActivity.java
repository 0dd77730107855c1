/*
 * Shows a searchable list of FAQ entries loaded from a REST service, where tapping an entry opens
 * a dialog with its HTML content, inside a navigation drawer whose menu is built only after the
 * FAQ request returns. onCreate wires the views, toolbar and list, then starts the FAQ call; its
 * callback calls dynamicMenu, which fetches categories and then calls customMenu to fill three
 * drawer lists whose clicks come back to the NavigationAdapter onItemClick. The search watcher
 * filters the shared mFaqList field, which the FAQ callback replaces. The progress indicator shown
 * before the FAQ call is hidden by the FAQ failure callback or by either outcome of the menu
 * request. Drawer screens that need a login start LoginActivity for a result, and onActivityResult
 * uses the request code to open the screen the user originally picked.
 */
package com.beldevik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.adapter.FaqAdapter;
import com.beldevik.adapter.NavigationAdapter;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.CityService;
import com.beldevik.api.service.FaqService;
import com.beldevik.model.Category;
import com.beldevik.model.Faq;
import com.beldevik.model.SideMenuItem;
import com.beldevik.util.NetworkUtil;
import com.beldevik.util.PriestDialog;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;
import com.beldevik.util.URLImageParser;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for FAQ row clicks, NavigationView item selection and side-menu row clicks;
 * the two onItemClick overloads are told apart by the adapter holder type they receive.
 */
public class FaqActivity extends AppCompatActivity implements FaqAdapter.OnItemClickListener, NavigationView.OnNavigationItemSelectedListener, NavigationAdapter.OnItemClickListener {
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    /**
     * Full, unfiltered entry list from the last successful FAQ response; the search watcher always
     * filters from this, and it starts empty so typing before the response matches nothing.
     */
    List<Faq> mFaqList = new ArrayList<>();
    private EditText mSearchEdittext;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout mDrawerLayout;
    CallbackManager callbackManager;
    /**
     * Shared by every navigation path below, so it only ever holds the most recently built intent.
     */
    Intent intent;
    /**
     * Replaced wholesale by each successful menu response.
     */
    List<Category> categoryList = new ArrayList<>();
    /**
     * Top drawer section: "Home" followed by one item per category; it is appended to on each
     * successful menu response and never cleared.
     */
    List<SideMenuItem> list1 = new ArrayList<>();
    /**
     * faqListEmpty is shown in place of faqLayout whenever there are no entries to display;
     * mSearchClearText is the clear button shown only while the search text is non-empty.
     */
    private RelativeLayout mSearchClearText,faqListEmpty,mSearchLayout,faqLayout;
    private ImageView customerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        facebookSDKInitialize();
        setContentView(R.layout.activity_faq);
        // initializeView assigns mDrawerLayout and the layouts used by the FAQ callbacks and the
        // search watcher, so it must run before faqList, addTextListener and the drawer toggle
        // below.
        initializeView();
        toolbarSetup();
        recyclerView();
        // Asynchronous; the drawer menu is requested from inside this call's response callback,
        // not here.
        faqList();
        addTextListener();
        // The toggle links the drawer to the toolbar's navigation button; syncState makes its
        // indicator match the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }
    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    private void initializeView(){
        // Only shows a settings alert; loading below still continues when there is no connection.
        if(!NetworkUtil.getInstance(this).isInternet()){
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        }
        NavigationView navigationView = (NavigationView)findViewById(R.id.menu_main_drawer);
        // The drawer and FAQ layouts are assigned only when the NavigationView exists in the
        // layout, otherwise they stay null.
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.menu_drawer_layout);
            PriestDialog.getInstance().disableNavigationViewScrollbars(navigationView);
            faqListEmpty = (RelativeLayout)findViewById(R.id.faq_list_empty);
            faqLayout = (RelativeLayout)findViewById(R.id.relative_layout_faq);
        }
        mSearchEdittext = (EditText) findViewById(R.id.search);
        mSearchClearText = (RelativeLayout) findViewById(R.id.search_clear);
        mSearchLayout = (RelativeLayout)findViewById(R.id.search_layout);
    }

    private void toolbarSetup(){
        mToolbar = (Toolbar) findViewById(R.id.faq_toolbar);
        setSupportActionBar(mToolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle("FAQ");
        }
        if(mToolbar != null){
            customerImage = (ImageView) mToolbar.findViewById(R.id.toolbar_customer_logo);
            // The stored image is loaded only when its URL is non-null; the default customer icon
            // is shown while loading and on error.
            if(PriestSharedPreference.getInstance().getLoggedInUserImage()!= null){
                Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage()).fit().centerCrop()
                        .placeholder(R.drawable.ic_app_customer).error(R.drawable.ic_app_customer).into(customerImage);
            }
            customerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user goes to login with request 6, whose success chains to
                    // account info with request 7; a logged-in user goes straight to account info
                    // with 7, and a successful 7 reloads this toolbar image.
                    if(PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                        intent = new Intent(FaqActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 6);
                    } else {
                        intent = new Intent(FaqActivity.this, AccountInformationActivity.class);
                        startActivityForResult(intent, 7);
                    }
                }
            });
        }

    }

    private void recyclerView(){
        mRecyclerView = (RecyclerView) findViewById(R.id.faq_recyclerView);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void faqList() {
        try {
            // Hidden again by the FAQ failure callback here or by the menu request callbacks in
            // dynamicMenu.
            PriestProgress.getInstance().show(FaqActivity.this,"Loading");
            PriestRestAdapter.basicService(FaqService.class, this).getFaqList("test123").enqueue(new Callback<APIResponse<Faq>>() {
                @Override
                public void onResponse(Call<APIResponse<Faq>> call, Response<APIResponse<Faq>> response) {
                    if (response.isSuccessful()) {
                        // Replaces the shared list so later searches filter these new entries.
                        mFaqList = response.body().getEntitylist();
                        if(mFaqList != null) {
                            setViewAdapter(mFaqList);
                        } else {
                            // A null entity list hides both the list and the search bar and shows
                            // the empty view.
                            faqLayout.setVisibility(View.GONE);
                            faqListEmpty.setVisibility(View.VISIBLE);
                            mSearchLayout.setVisibility(View.GONE);
                        }
                    }
                    // Runs after every FAQ response, successful or not, so the drawer is still
                    // filled when the FAQ request returns an HTTP error; a network failure skips
                    // it.
                    dynamicMenu();
                }
                @Override
                public void onFailure(Call<APIResponse<Faq>> call, Throwable t) {
                    // The menu is never requested on this path, so the progress must be hidden
                    // here.
                    PriestProgress.getInstance().hide(FaqActivity.this);
                    t.printStackTrace();
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dynamicMenu() {
        try{
            // Categories are requested for the city id stored in shared preferences.
            PriestRestAdapter.basicService(CityService.class, this).getDynamicMenu("test123",PriestSharedPreference.getInstance().getCityId()).enqueue(new Callback<APIResponse<Category>>() {
                @Override
                public void onResponse(Call<APIResponse<Category>> call, Response<APIResponse<Category>> response) {
                    if(response.isSuccessful()){
                        categoryList = response.body().getEntitylist();
                        // "Home" always comes first in the top section, followed by the categories
                        // in the order the server returned them.
                        SideMenuItem sideMenuItem1 = new SideMenuItem();
                        sideMenuItem1.setTitle("Home");
                        sideMenuItem1.setImage(R.drawable.ic_app_home);
                        sideMenuItem1.setType("Top");
                        list1.add(sideMenuItem1);
                        for(int i=0;i<categoryList.size();i++){
                            SideMenuItem sideMenuItem = new SideMenuItem();
                            sideMenuItem.setTitle(categoryList.get(i).getName());
                            sideMenuItem.setType("Top");
                            // The numeric id is what the "Type" extra carries when this category
                            // is clicked.
                            sideMenuItem.setId(Integer.parseInt(categoryList.get(i).getEntity_id()));
                            // Icons are chosen by exact, case-sensitive name; for example "Pujas"
                            // gets the pujas icon, while "pujas" or any unlisted name falls
                            // through to the ceremonies icon.
                            if(categoryList.get(i).getName().equals("Downloads")){
                                sideMenuItem.setImage(R.drawable.ic_app_download);
                            } else if(categoryList.get(i).getName().equals("Homams")) {
                                sideMenuItem.setImage(R.drawable.ic_app_homams);
                            }else if(categoryList.get(i).getName().equals("Pujas")) {
                                sideMenuItem.setImage(R.drawable.ic_app_pujas);
                            }  else if(categoryList.get(i).getName().equals("Events")) {
                                sideMenuItem.setImage(R.drawable.ic_event);
                            } else {
                                sideMenuItem.setImage(R.drawable.ic_app_ceremonies);
                            }
                            list1.add(sideMenuItem);
                        }
                        // list1 is complete at this point, so customMenu can build the top adapter
                        // from it.
                        customMenu();
                        // Progress is hidden here once the menu is built; an unsuccessful response
                        // hides it as a failure does.
                        PriestProgress.getInstance().hide(FaqActivity.this);
                    } else {
                        // In this case the drawer lists get no adapters at all.
                        PriestProgress.getInstance().hide(FaqActivity.this);
                        Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<APIResponse<Category>> call, Throwable t) {
                    t.printStackTrace();
                    PriestProgress.getInstance().hide(FaqActivity.this);
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the three drawer lists: the top from list1, the middle with four fixed account
     * entries, and the bottom with Contact Us, FAQ and, when logged in, Logout. Each item's type
     * string ("Top", "Middle", "Bottom") is what the NavigationAdapter onItemClick uses to route
     * the click.
     */
    private void customMenu(){
        RecyclerView listRecyclerView = (RecyclerView) findViewById(R.id.lst_menu_items1);
        listRecyclerView.setHasFixedSize(true);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(FaqActivity.this));
        listRecyclerView.setNestedScrollingEnabled(false);
        RecyclerView listRecyclerView2 = (RecyclerView) findViewById(R.id.lst_menu_items2);
        listRecyclerView2.setHasFixedSize(true);
        listRecyclerView2.setLayoutManager(new LinearLayoutManager(FaqActivity.this));
        listRecyclerView2.setNestedScrollingEnabled(false);
        RecyclerView listRecyclerView3 = (RecyclerView) findViewById(R.id.lst_menu_items3);
        listRecyclerView3.setHasFixedSize(true);
        listRecyclerView3.setLayoutManager(new LinearLayoutManager(FaqActivity.this));
        listRecyclerView3.setNestedScrollingEnabled(false);
        NavigationAdapter menuAdapter = new NavigationAdapter(list1);
        menuAdapter.setOnItemClickListener(this);
        listRecyclerView.setAdapter(menuAdapter);
        // The order of the adds below is the display order of the middle section.
        List<SideMenuItem> list2 = new ArrayList<>();
        SideMenuItem sideMenuItem2 = new SideMenuItem();
        sideMenuItem2.setTitle("My Account");
        sideMenuItem2.setImage(R.drawable.ic_app_account);
        sideMenuItem2.setType("Middle");
        list2.add(sideMenuItem2);
        SideMenuItem sideMenuItem6 = new SideMenuItem();
        sideMenuItem6.setTitle("My Special Orders");
        sideMenuItem6.setImage(R.drawable.ic_app_special);
        sideMenuItem6.setType("Middle");
        list2.add(sideMenuItem6);
        SideMenuItem sideMenuItem3 = new SideMenuItem();
        sideMenuItem3.setTitle("My Orders");
        sideMenuItem3.setImage(R.drawable.ic_app_order);
        sideMenuItem3.setType("Middle");
        list2.add(sideMenuItem3);
        SideMenuItem sideMenuItem5 = new SideMenuItem();
        sideMenuItem5.setTitle("My Homam Reviews");
        sideMenuItem5.setImage(R.drawable.ic_app_feedback);
        sideMenuItem5.setType("Middle");
        list2.add(sideMenuItem5);
        NavigationAdapter menuAdapter2 = new NavigationAdapter(list2);
        menuAdapter2.setOnItemClickListener(this);
        listRecyclerView2.setAdapter(menuAdapter2);
        List<SideMenuItem> list3 = new ArrayList<>();
        SideMenuItem sideMenuItem7 = new SideMenuItem();
        sideMenuItem7.setTitle("Contact Us");
        sideMenuItem7.setImage(R.drawable.ic_app_contact);
        sideMenuItem7.setType("Bottom");
        list3.add(sideMenuItem7);
        SideMenuItem sideMenuItem8 = new SideMenuItem();
        sideMenuItem8.setTitle("FAQ");
        sideMenuItem8.setImage(R.drawable.ic_app_faq);
        sideMenuItem8.setType("Bottom");
        list3.add(sideMenuItem8);
        // The login check happens when the menu is built, so Logout does not appear or disappear
        // on later login changes until the menu is rebuilt.
        if(PriestSharedPreference.getInstance().getLoggedInUser() != null){
            SideMenuItem sideMenuItem4 = new SideMenuItem();
            sideMenuItem4.setTitle("Logout");
            sideMenuItem4.setImage(R.drawable.ic_app_logout);
            sideMenuItem4.setType("Bottom");
            list3.add(sideMenuItem4);
        }
        NavigationAdapter menuAdapter3 = new NavigationAdapter(list3);
        menuAdapter3.setOnItemClickListener(this);
        listRecyclerView3.setAdapter(menuAdapter3);
    }

    /**
     * The parameter shadows the field; the adapter is built over whichever list is passed in.
     */
    private void setViewAdapter(List<Faq> mFaqList) {
            FaqAdapter mAdapter = new FaqAdapter(mFaqList);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
    }

    public void addTextListener(){

        mSearchEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both the query and each name are lowercased, so matching is a case-insensitive
                // substring test; for example "Pay" becomes "pay" and matches "How to pay?". An
                // empty query matches every entry, which restores the full list.
                String query = s.toString().toLowerCase();

                final List<Faq> filteredList = new ArrayList<>();

                for (int i = 0; i < mFaqList.size(); i++) {

                    final String name = mFaqList.get(i).getName().toLowerCase();

                    if (name.contains(query)) {

                        filteredList.add(mFaqList.get(i));
                    }
                }
                // The clear button is visible only while the search text is non-empty.
                if (query.equals("")) {
                    mSearchClearText.setVisibility(View.GONE);
                } else {
                    mSearchClearText.setVisibility(View.VISIBLE);

                }
                // Each keystroke builds a fresh layout manager and adapter over the matches; when
                // nothing matches, the empty view replaces the list but the search bar stays.
                if (filteredList.size() != 0) {
                    faqLayout.setVisibility(View.VISIBLE);
                    faqListEmpty.setVisibility(View.GONE);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(FaqActivity.this));
                    FaqAdapter faqAdapter = new FaqAdapter(filteredList);
                    faqAdapter.setOnItemClickListener(FaqActivity.this);
                    mRecyclerView.setAdapter(faqAdapter);
                    faqAdapter.notifyDataSetChanged();
                } else {
                    faqLayout.setVisibility(View.GONE);
                    faqListEmpty.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty query, which brings back the
                // full list.
                mSearchEdittext.getText().clear();
                mSearchClearText.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Only the "fb_login" login type triggers a Facebook LoginManager logout; a null or any other
     * value does nothing here.
     */
    private void checkLoginAs(){
        if (PriestSharedPreference.getInstance().getLoginAs() != null) {
            String loginAs = PriestSharedPreference.getInstance().getLoginAs();
            switch (loginAs) {
                case "fb_login":
                    LoginManager.getInstance().logOut();
                    break;
            }
        }
    }
    /**
     * Codes 1 to 5 come back from LoginActivity: on RESULT_OK they open, in order, My Account, the
     * cart, My Orders, Special Orders and Reviews, clearing the top and finishing this screen. Any
     * other result leaves the user on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                intent = new Intent(FaqActivity.this, MyAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                intent = new Intent(FaqActivity.this, MyCartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                intent = new Intent(FaqActivity.this, CompletedEventActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                intent = new Intent(FaqActivity.this, SpecialRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                intent = new Intent(FaqActivity.this, FeedbackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 6) {
            // A successful toolbar login chains straight to account info with code 7, so the
            // toolbar image is refreshed when that screen returns.
            if (resultCode == RESULT_OK) {
                intent = new Intent(FaqActivity.this,AccountInformationActivity.class);
                startActivityForResult(intent,7);            }
        } else if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                // Reloads the avatar after account info returns OK; unlike toolbarSetup this load
                // does not apply fit and centerCrop.
                if(PriestSharedPreference.getInstance().getLoggedInUserImage() != null){
                    Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                            .placeholder(R.drawable.ic_app_customer).error(R.drawable.ic_app_customer).into(customerImage);
                }
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // The toggle must be told about configuration changes so its drawer indicator stays in
        // step.
        drawerToggle.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Marks the selected item checked and consumes the event without navigating anywhere.
        item.setChecked(true);
        return true;
    }

    @Override
    public void onItemClick(FaqAdapter.ItemHolder item, Faq data) {
        // Each click builds a new title-less dialog that shows the entry's name and its HTML
        // content.
        final Dialog dialog = new Dialog(FaqActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_faq_dialog);
        TextView faqTitle = (TextView) dialog.findViewById(R.id.faq_Title);
        TextView faqDescription = (TextView) dialog.findViewById(R.id.faq_description);
        ImageView faqClose = (ImageView) dialog.findViewById(R.id.popup_close);
        faqTitle.setText(data.getName());
        // Rewrites span colour styles as font tags and all double quotes as single quotes; for
        // example <span style="color:#f00">x</span> becomes <font color='#f00'>x</font>, a form
        // that Html.fromHtml applies as text colour.
        String descriptionString = data.getContent().replace("span style=\"color:", "font color='").replace("\"", "'").replace("</span>", "</font>");
        // Used as the image getter, so <img> tags in the content are handed to URLImageParser
        // together with the target TextView.
        URLImageParser urlImageParser = new URLImageParser(faqDescription,FaqActivity.this);
        Spanned htmlSpan = Html.fromHtml(descriptionString, urlImageParser,null);
        faqDescription.setText(noTrailingwhiteLines(htmlSpan));
        dialog.show();
        faqClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    // Strips the trailing newlines left over after HTML conversion
    private CharSequence noTrailingwhiteLines(CharSequence text) {

        // Removes only trailing '\n' characters, one at a time; for example "Answer\n\n" becomes
        // "Answer", while trailing spaces are kept and an empty text is returned unchanged.
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text = text.subSequence(0, text.length() - 1);
        }
        return text;
    }
    @Override
    public void onBackPressed(){
        // Back always goes to Home with the activities above it cleared, rather than returning to
        // whatever screen opened this one.
        Intent intent = new Intent(FaqActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onItemClick(NavigationAdapter.ItemHolder item, int position, List<SideMenuItem> info) {
        String type = null;
        for(SideMenuItem item1 : info){
            type = item1.getType();
        }
        // The drawer is closed before routing, so it is also closed for entries that open nothing.
        mDrawerLayout.closeDrawer(Gravity.START);
        SideMenuItem sideMenuItem = info.get(position);
        if(type != null && type.equals("Top")){
            if(sideMenuItem.getTitle().equals("Home")) {
                intent = new Intent(FaqActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                // The category name is stored before HomamActivity opens with its id; this path
                // does not finish, so back returns here.
                PriestSharedPreference.getInstance().initializeCategory(FaqActivity.this, sideMenuItem.getTitle());
                intent = new Intent(FaqActivity.this, HomamActivity.class);
                intent.putExtra("Type",sideMenuItem.getId());
                startActivity(intent);
            }

        } else if(type != null && type.equals("Middle")) {
            if(sideMenuItem.getTitle().equals("My Orders")) {
                // A logged-out user is sent to login with the request code that onActivityResult
                // maps back to this screen.
                if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                    intent = new Intent(FaqActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 3);
                } else {
                    intent = new Intent(FaqActivity.this, CompletedEventActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else if(sideMenuItem.getTitle().equals("My Special Orders")) {
                if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                    intent = new Intent(FaqActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 4);
                } else {
                    intent = new Intent(FaqActivity.this, SpecialRequestActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else if(sideMenuItem.getTitle().equals("My Account")) {
                if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                    intent = new Intent(FaqActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    intent = new Intent(FaqActivity.this, MyAccountActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else if(sideMenuItem.getTitle().equals("My Homam Reviews")) {
                if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                    intent = new Intent(FaqActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 5);
                } else {
                    intent = new Intent(FaqActivity.this, FeedbackActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            // FAQ is the current screen, so this entry does nothing beyond closing the drawer.
            if(sideMenuItem.getTitle().equals("FAQ")) {

            } else if(sideMenuItem.getTitle().equals("Contact Us")) {
                intent = new Intent(FaqActivity.this, ContactUsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if(sideMenuItem.getTitle().equals("Logout")){
                // checkLoginAs reads the stored login type, so it runs before destroyLoggedIn
                // clears the session.
                checkLoginAs();
                PriestSharedPreference.getInstance().destroyLoggedIn(FaqActivity.this);
                intent = new Intent(FaqActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }
}
