/*
 * Drives the start-up and home screens through Robolectric against the stub server inherited from
 * ShopTestBase, with the device geocoder replaced by CityGeocoderShadow so a granted location
 * resolves to a chosen city. Each test builds real activities and waits for their lists to load.
 * It then reads rows, clicks items, and checks the intents they start and the values written to
 * the PriestSharedPreference singleton. The @Before step clears the geocoded city, so only a test
 * that calls locateDevice gets one. The private helpers start home and wait for its grid, or
 * decode the item a detail intent carries.
 */
package com.beldevik.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldevik.R;
import com.beldevik.ShopTestBase;
import com.beldevik.activity.GetGpsLocationActivity;
import com.beldevik.activity.HomamActivity;
import com.beldevik.activity.HomamDetailActivity;
import com.beldevik.activity.HomeActivity;
import com.beldevik.activity.HomeDetailActivity;
import com.beldevik.activity.LoginActivity;
import com.beldevik.activity.SplashActivity;
import com.beldevik.model.HomamItem;
import com.beldevik.util.PriestSharedPreference;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the home grid and its filters, the city popup, the drawer, a category's list. */
@Config(shadows = CityGeocoderShadow.class)
public class HomeScreensTest extends ShopTestBase {

    /**
     * The shadow's locality is a static field that lives longer than a single test, so each test
     * starts with the geocoder returning no address unless it calls locateDevice.
     */
    @Before
    public void noCityYet() {
        CityGeocoderShadow.locality = null;
    }

    @Test
    public void startFindsTheCityThenHomeShowsItsDrawerAndProducts() throws Exception {
        // Grants fine location, sets a last known GPS fix, and makes every geocoder lookup answer
        // with the lower-case name, so later assertions can tell the geocoded spelling from the
        // server's.
        CityGeocoderShadow.locateDevice(app, "bangalore");

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The splash must hand off to the GPS screen, which finishes once it has saved the
        // geocoded name in preferences.
        GetGpsLocationActivity gps = follow(splash, GetGpsLocationActivity.class);
        assertTrue(gps.isFinishing());
        assertEquals("bangalore", PriestSharedPreference.getInstance().getCityName());

        // started takes the intent the GPS screen launched for home, and loadHome waits for the
        // product grid before the drawer and grid are read.
        HomeActivity home = loadHome(started(gps, HomeActivity.class));
        // The server's spelling and id replace the geocoded name.
        assertEquals("Bangalore", text(home, R.id.location));
        assertEquals("2", PriestSharedPreference.getInstance().getCityId());
        // The drawer is three separate lists: the main sections, the account entries and the help
        // entries, each row's text in custom_menu_item.
        assertEquals(asList("Home", "Homams", "Pujas", "Events", "Ceremonies", "Downloads"),
                texts(list(home, R.id.lst_menu_items1), R.id.custom_menu_item));
        assertEquals(asList("My Account", "My Special Orders", "My Orders", "My Homam Reviews"),
                texts(list(home, R.id.lst_menu_items2), R.id.custom_menu_item));
        assertEquals(asList("Contact Us", "FAQ"), texts(list(home, R.id.lst_menu_items3), R.id.custom_menu_item));
        RecyclerView grid = list(home, R.id.home_recyclerView);
        assertEquals(asList("Ganapathi Homam", "Navagraha Homam", "Sudarshana Homam", "Maha Mrityunjaya Homam"),
                texts(grid, R.id.homam_name));
        // Prices show the rupee sign with thousands grouping, and the fourth item shows Get Quote
        // in place of a price.
        assertEquals(asList("₹15,000", "₹21,000", "₹18,000", "Get Quote"), texts(grid, R.id.homam_amount));

        // Back on home opens a confirmation dialog, and its message is checked against the exit
        // string resource.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(home.getString(R.string.exit), text(exit.findViewById(android.R.id.message)));
    }

    @Test
    public void withoutLocationHomeOpensAtOnceOnTheFirstCity() throws Exception {
        // Started without the permission, the GPS screen asks for fine location, and the request
        // is answered with a denial, as the system would report a refusal.
        GetGpsLocationActivity gps = Robolectric.setupActivity(GetGpsLocationActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(gps).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        gps.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial stores no city name, so home has to choose a city by itself.
        assertNull(PriestSharedPreference.getInstance().getCityName());

        HomeActivity home = loadHome(started(gps, HomeActivity.class));
        // With no stored city, home takes the first city of the server's list, Chennai, whose type
        // is local.
        assertEquals("Chennai", text(home, R.id.location));
        assertEquals("local", PriestSharedPreference.getInstance().getType());
    }

    @Test
    public void anErrorStatusAtStartHidesTheLoadingDialog() throws Exception {
        // Each call fails one request of home's start-up chain with HTTP 500 and expects the retry
        // toast with the loading dialog gone.
        refusedAtStart("/categorylist");
        // The key is kept from the first start, so the second goes straight to the city list.
        refusedAtStart("/citylist");
        // Setting the stored IMEI to null makes the third start go through priestauth again, so
        // that path's refusal is the one exercised.
        PriestSharedPreference.getInstance().initializeImei(app, null);
        refusedAtStart("/priestauth");
    }

    @Test
    public void searchAndPlaceTypesWorkWithoutProducts() throws Exception {
        // Only the product list fails, so home gets its city and categories but has no products to
        // filter.
        server.refuse("/productlist", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        // Waiting for loading to end means the failed product request has been handled before the
        // filters are used.
        idleUntil(() -> !loading());

        // A place-type filter and a search over an empty product list must still hide the grid and
        // show the empty view.
        home.findViewById(R.id.house_hold_checkBox).performClick();
        ((EditText) home.findViewById(R.id.homam_search)).setText("ganapathi");
        assertEquals(View.GONE, home.findViewById(R.id.home_recyclerView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.product_list_empty).getVisibility());
    }

    @Test
    public void searchAndPlaceTypesNarrowTheGrid() throws Exception {
        HomeActivity home = loadHome(new Intent(app, HomeActivity.class));
        RecyclerView grid = list(home, R.id.home_recyclerView);
        EditText search = (EditText) home.findViewById(R.id.homam_search);
        View clear = home.findViewById(R.id.homam_search_clear);
        View empty = home.findViewById(R.id.product_list_empty);

        // Search ignores case, so the upper-case query matches one name, and the clear button
        // shows once the box has text.
        search.setText("NAVAGRAHA");
        assertEquals(singletonList("Navagraha Homam"), texts(grid, R.id.homam_name));
        assertEquals(View.VISIBLE, clear.getVisibility());
        // A query that matches nothing hides the grid and shows the empty view.
        search.setText("zzz");
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Clearing empties the box, hides the empty view and brings back all four products.
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(4, grid.getAdapter().getItemCount());

        // Office alone leaves one product, and adding household shows all four in an order that
        // differs from the unfiltered grid, with Sudarshana moved to the end.
        home.findViewById(R.id.office_checkBox).performClick();
        assertEquals(singletonList("Sudarshana Homam"), texts(grid, R.id.homam_name));
        home.findViewById(R.id.house_hold_checkBox).performClick();
        assertEquals(asList("Ganapathi Homam", "Navagraha Homam", "Maha Mrityunjaya Homam", "Sudarshana Homam"),
                texts(grid, R.id.homam_name));
    }

    @Test
    public void anotherCityFromThePopupReloadsHome() throws Exception {
        HomeActivity home = loadHome(new Intent(app, HomeActivity.class));
        // Tapping the location bar opens a popup window holding two lists, the local cities and
        // the online ones.
        home.findViewById(R.id.location_layout).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView online = (RecyclerView) popup.getContentView().findViewById(R.id.city_online_recyclerView);
        assertEquals(asList("Chennai", "Bangalore", "Hyderabad"),
                texts((RecyclerView) popup.getContentView().findViewById(R.id.city_recyclerView), R.id.city_name));
        assertEquals(asList("USA", "UK"), texts(online, R.id.city_name));
        // A row that showed the stored city loses its highlight when bound to another city.
        RecyclerView local = (RecyclerView) popup.getContentView().findViewById(R.id.city_recyclerView);
        // One holder is bound to position 0, the stored city shown in white, and then rebound to
        // position 1, as a recycled row would be, so binding must reset the color and not only set
        // it.
        RecyclerView.ViewHolder row = local.getAdapter().createViewHolder(local, 0);
        local.getAdapter().bindViewHolder(row, 0);
        TextView name = (TextView) row.itemView.findViewById(R.id.city_name);
        assertEquals(Color.WHITE, name.getCurrentTextColor());
        local.getAdapter().bindViewHolder(row, 1);
        assertNotEquals(Color.WHITE, name.getCurrentTextColor());

        // Choosing the first online city stores its id 4 and starts a new home, which is loaded
        // from scratch to check the reload.
        click(online, 0);
        assertEquals("4", PriestSharedPreference.getInstance().getCityId());
        HomeActivity usa = loadHome(started(home, HomeActivity.class));
        assertEquals("USA", text(usa, R.id.location));
        RecyclerView grid = list(usa, R.id.home_recyclerView);
        // The USA home lists three products priced in dollars, so the products and their prices
        // follow the chosen city.
        assertEquals(asList("Ganapathi Homam", "Navagraha Homam", "Maha Mrityunjaya Homam"), texts(grid, R.id.homam_name));
        assertEquals("$250", texts(grid, R.id.homam_amount).get(0));
    }

    @Test
    public void drawerCategoryListsItsProductsAndItemsOpenTheirDetail() throws Exception {
        HomeActivity home = loadHome(new Intent(app, HomeActivity.class));
        // Clicking a grid item starts the detail screen with the item as JSON under HomamObject,
        // which item() decodes.
        click(list(home, R.id.home_recyclerView), 0);
        Intent detail = started(home, HomeDetailActivity.class);
        assertEquals("Ganapathi Homam", item(detail).getName());

        ((DrawerLayout) home.findViewById(R.id.menu_drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer is opened without animation so its rows can take the click; with nobody
        // logged in, the third account entry asks for login under request code 3.
        click(list(home, R.id.lst_menu_items2), 2);
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(3, login.requestCode);

        // The third main entry, Pujas, starts the list screen with Type 4, and that intent is then
        // used to build a real list activity.
        click(list(home, R.id.lst_menu_items1), 2);
        Intent pujasIntent = started(home, HomamActivity.class);
        assertEquals(4, pujasIntent.getIntExtra("Type", 0));
        ActivityController<HomamActivity> controller = Robolectric.buildActivity(HomamActivity.class, pujasIntent).setup();
        HomamActivity pujas = controller.get();
        // loadedList waits until the list has been filled before its rows are read.
        RecyclerView grid = loadedList(pujas, R.id.homam_recyclerView);
        assertEquals("Pujas", pujas.getSupportActionBar().getTitle());
        assertEquals(asList("Satyanarayana Puja", "Lakshmi Puja"), texts(grid, R.id.homam_name));

        click(grid, 1);
        // The detail intent carries both the chosen item and the Type the list was opened with.
        detail = started(pujas, HomamDetailActivity.class);
        assertEquals("Lakshmi Puja", item(detail).getName());
        assertEquals(4, detail.getIntExtra("Type", 0));

        // The detail screen comes back with SINGLE_TOP: the new intent reloads the list it names.
        final RecyclerView.Adapter before = grid.getAdapter();
        // Delivering a Type 3 intent to the existing controller goes through onNewIntent instead
        // of creating a second activity; the test waits until the adapter is replaced and then
        // counts four items.
        controller.newIntent(new Intent(pujas, HomamActivity.class).putExtra("Type", 3));
        idleUntil(() -> grid.getAdapter() != before);
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    /** Starts home with the path answering 500: the dialog goes and the user is asked to try again. */
    private void refusedAtStart(String path) throws Exception {
        // Clears earlier toasts, so assertToast sees the one from this start and not one left by
        // the previous call.
        ShadowToast.reset();
        server.refuse(path, 500);
        // Setting up a new home runs the whole start-up chain up to the refused path.
        Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        idleUntil(() -> !loading());
        assertToast("Please Try Again ..");
    }

    private HomeActivity loadHome(Intent intent) throws Exception {
        // setup runs create, start and resume, and loadedList then waits until the grid is loaded.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        loadedList(home, R.id.home_recyclerView);
        return home;
    }

    private static HomamItem item(Intent detail) {
        // The detail intent holds the item as a JSON string, so Gson decodes it back into the
        // model.
        return new Gson().fromJson(detail.getStringExtra("HomamObject"), HomamItem.class);
    }
}
