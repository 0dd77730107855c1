/*
 * Checks the product detail screens as the grids open them: HomeDetailActivity with no Type extra,
 * and HomamDetailActivity with the category's Type. Each test builds the HomamObject extra from
 * the server's product list, waits for the detail to load, and acts through the screen's views,
 * spinners, dialogs and popups. The effect is then read back from the server's cart, from the city
 * stored in PriestSharedPreference, or from the next started activity. Dates are computed from
 * today with day(), because the default date, the picker's range and the stored preferred date all
 * move with the clock.
 */
package com.beldevik.detail;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.beldevik.R;
import com.beldevik.activity.HomamActivity;
import com.beldevik.activity.HomamDetailActivity;
import com.beldevik.activity.HomeActivity;
import com.beldevik.activity.HomeDetailActivity;
import com.beldevik.activity.LoginActivity;
import com.beldevik.activity.MyCartActivity;
import com.beldevik.adapter.JoiningEventAdapter;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.service.MyCartService;
import com.beldevik.model.BundledProduct;
import com.beldevik.model.MyCart;
import com.beldevik.util.PriestSharedPreference;
import com.daasuu.bl.BubbleLayout;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product detail screens, their booking options, add to cart and download. */
public class ProductDetailTest extends DetailTestBase {

    @Test
    public void homeDetailShowsTheProductAndItsReviewsAndSwitchesTheCity() throws Exception {
        // Type 0 adds no Type extra, the way the home grid opens a detail.
        HomeDetailActivity detail = open(HomeDetailActivity.class, item("3", "101"), 0);
        assertEquals("Product Details", detail.getSupportActionBar().getTitle());
        assertEquals("Chennai", text(detail, R.id.location));
        assertEquals("Ganapathi Homam", text(detail, R.id.txt_homam_name));
        assertTrue(text(detail, R.id.txt_homam_description).contains("Includes prasadam."));
        assertEquals("Please keep a clean space of 6 x 6 feet ready.", text(detail, R.id.additional_info_text));
        assertEquals("2 hours", text(detail, R.id.estimated_time));
        // Chennai prices are in rupees with grouping, so 15000 shows as ₹15,000.
        assertEquals("₹15,000", text(detail, R.id.homam_amount));
        // The RatingBar must read 4.5, within 0.01.
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.ratingbar_homam_item)).getRating(), 0.01f);

        click(detail, R.id.view_review);
        RecyclerView reviews = (RecyclerView) detail.findViewById(R.id.review_recyclerView);
        assertTrue(shown(detail, R.id.view_reviews_layout));
        // texts collects the view's text from every row in order, so Priya Raman's review must
        // come first.
        assertEquals(asList("Priya Raman", "Suresh K"), texts(reviews, R.id.txt_review_by_user));
        assertEquals(asList("Very well done", "Good"), texts(reviews, R.id.txt_review_title));
        click(detail, R.id.close_review);
        assertFalse(shown(detail, R.id.view_reviews_layout));
        // Closing hides the review list and brings the view link back.
        assertTrue(shown(detail, R.id.view_review));

        // The city list loads beside the detail; a popup built without showing tells when it is in.
        idleUntil(() -> online(detail.popupDisplay()).getAdapter().getItemCount() == 2);
        // Tapping location shows the city popup, whose online list holds two cities.
        click(detail, R.id.location_layout);
        RecyclerView online = online(shadowOf(app).getLatestPopupWindow());
        assertEquals(asList("USA", "UK"), texts(online, R.id.city_name));
        // Choosing the first online city writes its id, name and type into the shared preference
        // and starts HomeActivity.
        click(online, 0);
        assertEquals("USA", PriestSharedPreference.getInstance().getCityName());
        assertEquals("4", PriestSharedPreference.getInstance().getCityId());
        assertEquals("online", PriestSharedPreference.getInstance().getType());
        started(detail, HomeActivity.class);
    }

    @Test
    public void categoryDetailNamesItsCategoryAndGoesBackToItsList() throws Exception {
        // The stored category name feeds the types label, so Homams becomes Homams Types.
        PriestSharedPreference.getInstance().initializeCategory(app, "Homams");
        // Type 3 is passed, as a category list passes it.
        HomamDetailActivity detail = open(HomamDetailActivity.class, item("3", "102"), 3);
        assertEquals("Navagraha Homam", text(detail, R.id.txt_homam_name));
        assertEquals("Homams Types", text(detail, R.id.txt_select_puja_types));
        assertEquals("Vedic", text(detail, R.id.add_select_puja_types));
        assertEquals("₹21,000", text(detail, R.id.homam_amount));

        // Back from a category detail starts its list with the same Type, 3, and finishes the
        // detail.
        detail.onBackPressed();
        assertEquals(3, started(detail, HomamActivity.class).getIntExtra("Type", 0));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void bookingOptionsSetThePriceAndReachTheCart() throws Exception {
        // The online city is stored before the screen opens, so prices show in dollars and the
        // international options appear.
        city("4", "USA", "online");
        logInPriya();
        HomeDetailActivity detail = open(HomeDetailActivity.class, item("3", "101"), 0);
        // The default date is three days from today, shown as day-month-year.
        assertEquals(day(3, "%3$02d-%2$02d-%1$d"), text(detail, R.id.homam_date));
        assertPictureOpensAccountUnderCode7(detail);

        click(detail, R.id.homam_linear_layout1);
        DatePickerDialog picker = (DatePickerDialog) detail.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar early = Calendar.getInstance();
        early.add(Calendar.DATE, 2);
        // The picker is found by its fragment tag; two days ahead is out of range, so booking
        // needs more notice than that.
        assertTrue(picker.isOutOfRange(early.get(Calendar.YEAR), early.get(Calendar.MONTH), early.get(Calendar.DAY_OF_MONTH)));
        Calendar chosen = Calendar.getInstance();
        chosen.add(Calendar.DATE, 10);
        // Selecting ten days ahead and pressing OK writes that date into the date field.
        picker.onDayOfMonthSelected(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals(day(10, "%3$02d-%2$02d-%1$d"), text(detail, R.id.homam_date));

        ((Spinner) detail.findViewById(R.id.spinner1)).setSelection(1);
        settle();
        // Option 1 sets the base price to $290.
        assertEquals("$290", text(detail, R.id.homam_amount));
        assertEquals(asList("Live Stream ($51)", "Pictures ($21)", "Recording ($31)"),
                asList(text(detail, R.id.radioButton1), text(detail, R.id.radioButton2), text(detail, R.id.radioButton3)));
        // Live stream adds its $51, so 290 + 51 = 341, and it brings up the skype id field.
        click(detail, R.id.radioButton1);
        assertTrue(shown(detail, R.id.skype_layout));
        assertEquals("$341", text(detail, R.id.homam_amount));
        type(detail, R.id.skype_id, "priya.live");

        ((Spinner) detail.findViewById(R.id.spinner)).setSelection(1);
        settle();
        // The special request option swaps add to cart for the send request button and a note
        // field.
        assertTrue(shown(detail, R.id.special_request_note));
        assertTrue(shown(detail, R.id.send_special_request_btn));
        assertFalse(shown(detail, R.id.homam_addtocart_btn));
        click(detail, R.id.spl_rqt_hint);
        // The hint opens a BubbleLayout tooltip in a popup window.
        PopupWindow bubble = shadowOf(app).getLatestPopupWindow();
        assertTrue(bubble.isShowing() && bubble.getContentView() instanceof BubbleLayout);
        assertTrue(text(bubble.getContentView().findViewById(R.id.tooltip_value)).startsWith("Tell us about any extra ritual"));
        bubble.dismiss();

        type(detail, R.id.edit_special_request, "Please chant in Tamil.");
        click(detail, R.id.send_special_request_btn);
        // Sending the special request also adds to the cart and opens it.
        started(detail, MyCartActivity.class);
        MyCart cart = cart();
        assertEquals("Ganapathi Homam", cart.getProduct_name());
        // The cart stores the date as year-month-day, while the screen showed day-month-year.
        assertEquals(day(10, "%1$d-%2$02d-%3$02d"), cart.getPreferredDate());
        assertEquals("Please chant in Tamil.", cart.getSpecialRequestNote());
        // The grand total is the price shown on screen, 341, without the dollar sign.
        assertEquals("341", cart.getGrandtotal());

        // Turned back, the spinner makes the next add to cart a plain one.
        PriestRestAdapter.basicService(MyCartService.class, app).removeCartItem(KEY, "1").execute();
        ((Spinner) detail.findViewById(R.id.spinner)).setSelection(0);
        // The cart item is removed first so the next add is checked on its own. With the spinner
        // back at 0 the plain button returns, and the new item has no special request.
        settle();
        click(detail, R.id.homam_addtocart_btn);
        started(detail, MyCartActivity.class);
        assertNull(cart().getAnyspecialrequests());
    }

    @Test
    public void addToCartAsksForLoginFirstAndMarksAProductAlreadyInTheCart() throws Exception {
        HomamDetailActivity detail = open(HomamDetailActivity.class, item("3", "102"), 3);
        // Logged out, add to cart starts LoginActivity for a result instead of calling the server.
        click(detail, R.id.homam_addtocart_btn);
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1, login.requestCode);
        started(detail, LoginActivity.class);

        logInPriya();
        // RESULT_OK after logging in makes the screen repeat the add to cart itself.
        shadowOf(detail).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);
        started(detail, MyCartActivity.class);
        assertEquals("Navagraha Homam", cart().getProduct_name());
        // With no date picked, this category product's preferred date is five days from today.
        assertEquals(day(5, "%1$d-%2$02d-%3$02d"), cart().getPreferredDate());
        // A first add leaves the shared cart flag unset.
        assertNull(PriestSharedPreference.getInstance().getCart());

        click(detail, R.id.homam_addtocart_btn);
        // Adding the same product again sets the flag to Already Cart and still opens the cart,
        // which keeps its one product.
        idleUntil(() -> "Already Cart".equals(PriestSharedPreference.getInstance().getCart()));
        started(detail, MyCartActivity.class);
        assertEquals("Navagraha Homam", cart().getProduct_name());
    }

    @Test
    public void eventReachesTheCartWithOneTap() throws Exception {
        logInPriya();
        // Type 5 with product 301 is an event: one tap adds it, with no date or options.
        HomamDetailActivity detail = open(HomamDetailActivity.class, item("5", "301"), 5);
        assertPictureOpensAccountUnderCode7(detail);
        click(detail, R.id.homam_addtocart_btn);
        started(detail, MyCartActivity.class);
        assertEquals("Sahasra Deepa Utsavam", cart().getProduct_name());
    }

    @Test
    public void bundleIsBookedFromTheBundleList() throws Exception {
        logInPriya();
        HomeDetailActivity detail = open(HomeDetailActivity.class, item("3", "101"), 0);
        // Product 101 shows a bundle list: one row at ₹32,000 with a nested list of its two
        // products.
        assertTrue(shown(detail, R.id.bundled_product_layout));
        RecyclerView bundles = (RecyclerView) detail.findViewById(R.id.join_event_recyclerView);
        assertEquals(asList("₹32,000"), texts(bundles, R.id.join_homam_amount));
        RecyclerView items = (RecyclerView) row(bundles, 0).findViewById(R.id.bundled_item_recyclerview);
        assertEquals(asList("Ganapathi Homam", "Navagraha Homam"), texts(items, R.id.bundled_product_name));

        // A row bound to a bundle without items no longer shows the items of the row it was before.
        JoiningEventAdapter adapter = new JoiningEventAdapter(asList(
                new Gson().fromJson("{price: '500', bundled_items: [{name: 'Ganapathi Homam'}]}", BundledProduct.class),
                new Gson().fromJson("{price: '800', bundled_items: []}", BundledProduct.class)), detail);
        // One holder is bound first to the bundle with an item and then to the empty one, as a
        // recycled row would be.
        JoiningEventAdapter.ItemHolder holder = adapter.createViewHolder(bundles, 0);
        RecyclerView nested = (RecyclerView) holder.itemView.findViewById(R.id.bundled_item_recyclerview);
        adapter.bindViewHolder(holder, 0);
        assertEquals(1, nested.getAdapter().getItemCount());
        adapter.bindViewHolder(holder, 1);
        // Binding the empty bundle clears the nested adapter instead of leaving the previous
        // bundle's item on show.
        assertNull(nested.getAdapter());

        // Tapping a bundle's amount adds the whole bundle to the cart as one product.
        row(bundles, 0).findViewById(R.id.join_homam_amount).performClick();
        started(detail, MyCartActivity.class);
        assertEquals("Ganapathi and Navagraha Homam Combo", cart().getProduct_name());
    }

    @Test
    public void refusalsOfTheSpecialRequestAndTheLiveStream() throws Exception {
        city("4", "USA", "online");
        logInPriya();
        HomeDetailActivity detail = open(HomeDetailActivity.class, item("3", "101"), 0);
        ((Spinner) detail.findViewById(R.id.spinner)).setSelection(1);
        settle();
        // The refusals come in order: the description first, then the international option, then
        // the skype id.
        click(detail, R.id.send_special_request_btn);
        assertToast("Fill Date and Special Request Description");

        type(detail, R.id.edit_special_request, "Please chant in Tamil.");
        click(detail, R.id.send_special_request_btn);
        assertToast("Select International");

        click(detail, R.id.radioButton1);
        click(detail, R.id.send_special_request_btn);
        // A missing skype id is flagged as an error on the field itself rather than in a toast.
        assertEquals("This field is required", error(detail, R.id.skype_id).toString());
        settle();
        // After all three refusals nothing has been started and /viewcart returns no cart.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertNull(cart());
    }

    @Test
    public void downloadSavesTheFileAfterTheStoragePermission() throws Exception {
        // Type 7 with product 501 is a download: the download card replaces the booking buttons
        // and the price.
        HomamDetailActivity detail = open(HomamDetailActivity.class, item("7", "501"), 7);
        assertTrue(shown(detail, R.id.download_card));
        assertFalse(shown(detail, R.id.btn_card));
        assertFalse(shown(detail, R.id.btn_amount));

        click(detail, R.id.download_btn);
        // The first tap only asks for storage permission with this request code; the file is
        // fetched once the result comes back granted.
        assertEquals(123, shadowOf(detail).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission result is delivered by hand, with the same request code the screen asked
        // with.
        detail.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertToast("File downloaded successfully");
        // The file lands in OnlineHomam under the external storage directory, named after the
        // product, and holds the text the server sent.
        File file = new File(Environment.getExternalStorageDirectory(), "OnlineHomam/Vishnu Sahasranamam Lyrics.txt");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                .startsWith("Vishnu Sahasranamam\n\nOm vishvam vishnur"));

        // With the server stopped, the next download fails with the retry toast.
        server.stop();
        click(detail, R.id.download_btn);
        assertToast("Please Try Again ..");
    }

    /**
     * The online city list inside the city popup.
     */
    private static RecyclerView online(PopupWindow popup) {
        return (RecyclerView) popup.getContentView().findViewById(R.id.city_online_recyclerView);
    }

    /** Today plus the days, formatted with year, month and day as arguments 1, 2 and 3. */
    private static String day(int days, String format) {
        // Adding days through Calendar handles month and year rollover.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Calendar.MONTH counts from 0, hence the +1, so January prints as 01. The format picks
        // the order: %3$02d-%2$02d-%1$d gives day-month-year as the screen shows it, and
        // %1$d-%2$02d-%3$02d gives year-month-day as the cart stores it.
        return String.format(format, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
