/*
 * Tests the my-account overview and the address book it opens: the name, email and three kinds of
 * address, the drawer lists, the change-password card, editing and first creation of the billing
 * and homam addresses, telephone display, and failure handling. Each test logs in, builds the
 * overview and waits with loadedOverview before reading views. The private book helper follows the
 * address book the overview started and waits until its country spinner has a selection before the
 * test types into it.
 */
package com.beldevik.account;

import android.view.View;

import com.beldevik.R;
import com.beldevik.activity.AddressBookActivity;
import com.beldevik.activity.HomeActivity;
import com.beldevik.activity.MyAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1 and 4: the account overview and the default billing and homam addresses. */
public class MyAccountTest extends AccountTestBase {

    @Test
    public void overviewShowsAccountAddressesAndDrawer() throws Exception {
        logInPriya();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The test enters through the home screen rather than overview(), so it proves that the
        // drawer's first row opens the account; it waits for the adapter because the list is
        // filled only after loading.
        idleUntil(() -> !loading() && list(home, R.id.lst_menu_items2).getAdapter() != null);
        row(list(home, R.id.lst_menu_items2), 0).performClick(); // "My Account"
        // loadedOverview waits for the overview's requests, and the left drawer list gets its own
        // wait below because its adapter can be set later.
        final MyAccountActivity account = loadedOverview(follow(home, MyAccountActivity.class));
        idleUntil(() -> list(account, R.id.lst_menu_items1).getAdapter() != null);
        assertEquals("Priya Raman", text(account, R.id.txt_username));
        assertEquals("priya@example.com", text(account, R.id.txt_email));
        // Line three joins city and state with one space; line five holds the telephone, here ten
        // digits split after the fifth as 98765 43210.
        assertEquals("Chennai Tamil Nadu", text(account, R.id.billing_txt_address3));
        assertEquals("98765 43210", text(account, R.id.billing_txt_address5));
        assertEquals("Bangalore Karnataka", text(account, R.id.homam_txt_address3));
        // The other address: the defaults are left out.
        assertEquals("Raman Iyer", text(account, R.id.add_txt_address1));
        assertTrue(shown(account, R.id.change_password_cardview));
        // Home and Chennai's five categories; Contact Us, FAQ and Logout.
        assertEquals(6, list(account, R.id.lst_menu_items1).getAdapter().getItemCount());
        assertEquals(3, list(account, R.id.lst_menu_items3).getAdapter().getItemCount());
    }

    @Test
    public void socialLoginHasNoChangePassword() throws Exception {
        // For a social login the card is GONE, not just INVISIBLE, so it takes no room in the
        // layout.
        logInPriya("google_login");
        assertEquals(View.GONE, overview().findViewById(R.id.change_password_cardview).getVisibility());
    }

    @Test
    public void editLinksOpenTheirOwnAddressAndSaveIt() throws Exception {
        logInPriya();
        MyAccountActivity account = overview();
        click(account, R.id.billing_edit_address);
        // Each edit link opens the book on its own address: billing shows the Mylapore street, and
        // homam the Lake View one.
        assertEquals("12 Temple Street, Mylapore", text(book(account), R.id.addbk_address));

        click(account, R.id.homam_edit_address);
        AddressBookActivity homam = book(account);
        assertPictureOpensAccountUnderCode7(homam);
        assertEquals("45 Lake View Road", text(homam, R.id.addbk_address));
        assertEquals("India", selected(homam, R.id.spinner1));
        assertEquals("Karnataka", selected(homam, R.id.spinner2));
        // Only the city changes, so the billing line still reading Chennai Tamil Nadu after the
        // reload shows that the save touched the homam address alone.
        type(homam, R.id.addbk_city, "Mysore");
        click(homam, R.id.addbk_save);
        assertToast("Address saved successfully");
        account = loadedOverview(follow(homam, MyAccountActivity.class));
        assertEquals("Mysore Karnataka", text(account, R.id.homam_txt_address3));
        assertEquals("Chennai Tamil Nadu", text(account, R.id.billing_txt_address3));
    }

    @Test
    public void failedDetailsRequestHidesLoadingAndAsksToTryAgain() throws Exception {
        logInPriya();
        // The refusal is set before the screen is built, so the very first details request fails
        // with status 500.
        server.refuse("/viewaccountinfo", 500);
        Robolectric.buildActivity(MyAccountActivity.class).setup();
        assertTryAgain();
    }

    @Test
    public void telephonesOfAnyLengthAreShown() throws Exception {
        logInPriya();
        // These forms go straight to the server because the app's own form refuses short
        // telephones; the checks below read ids 11, 12 and 13 as the billing, homam and other
        // address.
        post("/saveaddressinfo", "customer_id=1&addressId=11&telephone=12345");
        post("/saveaddressinfo", "customer_id=1&addressId=12&telephone=4424991");
        post("/saveaddressinfo", "customer_id=1&addressId=13&telephone=98765");
        MyAccountActivity account = overview();
        // Telephones of five and seven characters are shown unchanged, with no space inserted.
        assertEquals("12345", text(account, R.id.billing_txt_address5));
        assertEquals("4424991", text(account, R.id.homam_txt_address5));
        assertEquals("98765", text(account, R.id.add_txt_address5));

        // Past ten characters, nothing is cut off.
        post("/saveaddressinfo", "customer_id=1&addressId=11&telephone=919876543210");
        // A twelve-character telephone is split after the fifth character, as a ten-character one
        // is, and the rest is kept whole.
        assertEquals("91987 6543210", text(overview(), R.id.billing_txt_address5));
    }

    @Test
    public void switchingFromIndiaToAnotherCountrySavesTheTypedState() throws Exception {
        logInPriya();
        MyAccountActivity account = overview();
        click(account, R.id.billing_edit_address);
        AddressBookActivity billing = book(account);
        assertEquals("Tamil Nadu", selected(billing, R.id.spinner2));
        // After the country changes, the state comes from the typed addbk_state field, and line
        // three shows the typed New Jersey after the save.
        select(billing, R.id.spinner1, "United States");
        type(billing, R.id.addbk_state, "New Jersey");
        click(billing, R.id.addbk_save);
        assertToast("Address saved successfully");
        assertFalse(loading());
        // A successful save finishes the book, so the overview that follow returns is the one it
        // started.
        assertTrue(billing.isFinishing());
        account = loadedOverview(follow(billing, MyAccountActivity.class));
        assertEquals("Chennai New Jersey", text(account, R.id.billing_txt_address3));
    }

    @Test
    public void failedSaveHidesLoadingAndAsksToTryAgain() throws Exception {
        logInPriya();
        MyAccountActivity account = overview();
        click(account, R.id.billing_edit_address);
        AddressBookActivity billing = book(account);
        // The server answers with an error status.
        server.refuse("/saveaddressinfo", 500);
        click(billing, R.id.addbk_save);
        assertTryAgain();
        // On failure the book does not finish, which lets the same screen be saved again below.
        assertFalse(billing.isFinishing());

        // The server cannot be reached.
        server.stop();
        // A connection failure must give the same try-again result as an error status.
        click(billing, R.id.addbk_save);
        assertTryAgain();
    }

    @Test
    public void firstBillingThenFirstHomamAddressAreCreated() throws Exception {
        // Ravi starts with no billing or homam address, so the overview shows the empty
        // placeholders and their default links.
        logInRavi();
        MyAccountActivity account = overview();
        assertTrue(shown(account, R.id.billing_address_empty));

        click(account, R.id.default_billing_edit_address);
        AddressBookActivity billing = book(account);
        fill(billing, "3 MG Road", "Bangalore", "560002");
        select(billing, R.id.spinner1, "India");
        select(billing, R.id.spinner2, "Karnataka");
        // The default-billing box is ticked, and after the save the overview reads this address as
        // the billing one.
        click(billing, R.id.default_bill_add_checkbox);
        click(billing, R.id.addbk_save);
        assertToast("Address saved successfully");
        account = loadedOverview(follow(billing, MyAccountActivity.class));
        assertEquals("Bangalore Karnataka", text(account, R.id.billing_txt_address3));
        assertTrue(shown(account, R.id.homam_address_empty));

        // A billing address but no homam address: the homam link opens an empty form.
        click(account, R.id.default_homam_edit_address);
        AddressBookActivity homam = book(account);
        // An empty street shows the form was not filled from the billing address just created.
        assertEquals("", text(homam, R.id.addbk_address));
        fill(homam, "9 Main Street", "Edison", "08817");
        select(homam, R.id.spinner1, "United States");
        type(homam, R.id.addbk_state, "New Jersey");
        click(homam, R.id.default_homam_add_checkbox);
        // The billing save already showed the same success text, so the reset keeps that earlier
        // toast from satisfying the check.
        ShadowToast.reset();
        click(homam, R.id.addbk_save);
        assertToast("Address saved successfully");
        account = loadedOverview(follow(homam, MyAccountActivity.class));
        assertEquals("Edison New Jersey", text(account, R.id.homam_txt_address3));
        // Line four joins pincode and country name, keeping the pincode's leading zero: 08817
        // United States.
        assertEquals("08817 United States", text(account, R.id.homam_txt_address4));
    }

    @Test
    public void addressWithEmptyFieldOrBadPincodeOrPhoneIsRefused() throws Exception {
        logInPriya();
        MyAccountActivity account = overview();
        click(account, R.id.billing_edit_address);
        AddressBookActivity billing = book(account);
        // Three faults at once, an empty first name, a two-digit pincode and a five-digit phone,
        // must each get their own error under a single toast.
        type(billing, R.id.addbk_firstname, "");
        type(billing, R.id.addbk_pincode, "60");
        type(billing, R.id.addbk_phonenumber, "98765");
        click(billing, R.id.addbk_save);

        assertEquals("Please verify your details", ShadowToast.getTextOfLatestToast());
        assertNotNull(error(billing, R.id.addbk_firstname));
        assertNotNull(error(billing, R.id.addbk_pincode));
        assertNotNull(error(billing, R.id.addbk_phonenumber));
        assertFalse(loading());
    }

    /** The address book the overview started, once /statelist has let it fill the form. */
    private AddressBookActivity book(MyAccountActivity account) throws Exception {
        final AddressBookActivity book = follow(account, AddressBookActivity.class);
        idleUntil(() -> !loading() && selected(book, R.id.spinner1) != null);
        settle();
        return book;
    }

    /**
     * Fills every field except country and state, always with the same name and ten-digit phone,
     * so only street, city and pincode differ between saves.
     */
    private static void fill(AddressBookActivity book, String street, String city, String pincode) {
        type(book, R.id.addbk_firstname, "Ravi");
        type(book, R.id.addbk_lastname, "Kumar");
        type(book, R.id.addbk_address, street);
        type(book, R.id.addbk_city, city);
        type(book, R.id.addbk_pincode, pincode);
        type(book, R.id.addbk_phonenumber, "9988776655");
    }
}
