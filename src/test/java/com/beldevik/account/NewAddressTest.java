/*
 * Tests the view-more screen, where the customer's other addresses are listed in a RecyclerView
 * and the same screen switches between the list, an edit form and an add form. The logIn hook logs
 * in before each test. viewMore clicks the overview's link, follows the screen it started and
 * waits until nothing is loading and its private stateList is filled. After each save, the test
 * follows the overview the screen returns to and opens view more again to read what was stored.
 */
package com.beldevik.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.beldevik.R;
import com.beldevik.activity.MyAccountActivity;
import com.beldevik.activity.NewAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 5: the other addresses, listed, added, edited and deleted from "view more". */
public class NewAddressTest extends AccountTestBase {

    @Before
    public void logIn() {
        logInPriya();
    }

    @Test
    public void editingAnAddressChangesItInPlace() throws Exception {
        NewAddressActivity addresses = viewMore(overview());
        assertEquals("Raman Iyer", rowText(addresses, 0, R.id.new_txt_address1));

        // Editing happens on this same screen: the row's edit button fills the form with that
        // address and shows the delete control.
        clickRow(addresses, 0, R.id.new_edit_address);
        assertTrue(shown(addresses, R.id.delete_address));
        assertEquals("8 Park Avenue", text(addresses, R.id.new_add_address));
        assertEquals("India", selected(addresses, R.id.spinner1));
        assertEquals("Telangana", selected(addresses, R.id.spinner2));

        type(addresses, R.id.new_add_city, "Secunderabad");
        click(addresses, R.id.new_add_save_btn);
        assertToast("Address saved successfully");

        MyAccountActivity account = loadedOverview(follow(addresses, MyAccountActivity.class));
        NewAddressActivity again = viewMore(account);
        // Still one row after the save, so the edit replaced the address rather than adding a
        // copy.
        assertEquals(1, rows(again).getAdapter().getItemCount());
        assertEquals("Secunderabad Telangana", rowText(again, 0, R.id.new_txt_address3));
    }

    @Test
    public void addingRefusesABadPhoneThenAddsAndDeleteRemoves() throws Exception {
        NewAddressActivity addresses = viewMore(overview());
        click(addresses, R.id.add_new_address);
        // values and fields are parallel arrays paired by index, so their order must match.
        String[] values = {"Lakshmi", "Raman", "21 Orchard Road", "Singapore", "Central", "238841", "6512"};
        int[] fields = {R.id.new_add_firstname, R.id.new_add_lastname, R.id.new_add_address, R.id.new_add_city,
                R.id.new_add_state, R.id.new_add_pincode, R.id.new_add_phonenumber};
        for (int i = 0; i < fields.length; i++) {
            type(addresses, fields[i], values[i]);
        }
        select(addresses, R.id.spinner1, "Singapore");
        click(addresses, R.id.new_add_save_btn);
        assertEquals("Please verify your details", ShadowToast.getTextOfLatestToast());
        // The four-digit phone 6512 is refused; the ten-digit 6591234567 typed below is accepted.
        assertNotNull(error(addresses, R.id.new_add_phonenumber));

        type(addresses, R.id.new_add_phonenumber, "6591234567");
        click(addresses, R.id.new_add_save_btn);
        assertToast("Address saved successfully");
        NewAddressActivity list = viewMore(loadedOverview(follow(addresses, MyAccountActivity.class)));
        assertEquals(2, rows(list).getAdapter().getItemCount());
        // The new address is added as row 1, after the existing one.
        assertEquals("Lakshmi Raman", rowText(list, 1, R.id.new_txt_address1));

        // Delete is chosen on row 0 and confirmed with the same save button, and the toast then
        // reports the deletion.
        clickRow(list, 0, R.id.new_delete_address);
        click(list, R.id.new_add_save_btn);
        assertToast("Address deleted successfully");
        NewAddressActivity left = viewMore(loadedOverview(follow(list, MyAccountActivity.class)));
        assertEquals(1, rows(left).getAdapter().getItemCount());
        // Only the added address is left, now moved up to row 0.
        assertEquals("Lakshmi Raman", rowText(left, 0, R.id.new_txt_address1));
    }

    @Test
    public void switchingFromIndiaToAnotherCountrySavesTheTypedState() throws Exception {
        NewAddressActivity addresses = viewMore(overview());
        clickRow(addresses, 0, R.id.new_edit_address);
        assertEquals("Telangana", selected(addresses, R.id.spinner2));
        select(addresses, R.id.spinner1, "United States");
        type(addresses, R.id.new_add_state, "New Jersey");
        click(addresses, R.id.new_add_save_btn);
        assertToast("Address saved successfully");
        NewAddressActivity again = viewMore(loadedOverview(follow(addresses, MyAccountActivity.class)));
        assertEquals("Hyderabad New Jersey", rowText(again, 0, R.id.new_txt_address3));
    }

    @Test
    public void telephonesOfAnyLengthAreListed() throws Exception {
        // These posts bypass the app's form checks: they give the existing other address a
        // five-digit telephone and add a second address with a thirteen-digit one.
        post("/saveaddressinfo", "customer_id=1&addressId=13&telephone=98765");
        post("/newaddress", "customer_id=1&firstname=Lakshmi&lastname=Raman&street=21+Orchard+Road"
                + "&city=Singapore&region=Central&postcode=238841&country_id=SG&telephone=6591234567890");
        NewAddressActivity addresses = viewMore(overview());
        assertEquals("98765", rowText(addresses, 0, R.id.new_txt_address5));
        // Thirteen digits are split after the fifth, 65912 34567890, while five digits are shown
        // whole.
        assertEquals("65912 34567890", rowText(addresses, 1, R.id.new_txt_address5));
    }

    @Test
    public void cancelAndBackLeaveEachModeThenTheScreen() throws Exception {
        NewAddressActivity addresses = viewMore(overview());
        assertPictureOpensAccountUnderCode7(addresses);

        clickRow(addresses, 0, R.id.new_edit_address);
        // Cancel leaves edit mode for the list and hides the delete control again.
        click(addresses, R.id.new_add_cancel_btn);
        assertTrue(shown(addresses, R.id.new_address_recyclerView));
        assertFalse(shown(addresses, R.id.delete_address));

        click(addresses, R.id.add_new_address);
        // Back in add mode returns to the list instead of leaving; only a second back, from the
        // list, leaves the screen.
        addresses.onBackPressed();
        assertTrue(shown(addresses, R.id.new_address_recyclerView));

        addresses.onBackPressed();
        Intent intent = started(addresses, MyAccountActivity.class);
        // The flags are compared with equals, so any extra or missing flag fails; together they
        // bring back the existing overview instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
        assertTrue(addresses.isFinishing());
    }

    /** Opens "view more" and waits for the country and state lists. */
    private NewAddressActivity viewMore(MyAccountActivity account) throws Exception {
        click(account, R.id.view_more_address);
        final NewAddressActivity addresses = follow(account, NewAddressActivity.class);
        // field returns Object, hence the cast; stateList shows nothing on screen, so its being
        // filled is the only sign the state request answered.
        idleUntil(() -> !loading() && !((List<?>) field(addresses, "stateList")).isEmpty());
        settle();
        return addresses;
    }

    private static RecyclerView rows(NewAddressActivity addresses) {
        return (RecyclerView) addresses.findViewById(R.id.new_address_recyclerView);
    }

    private static String rowText(NewAddressActivity addresses, int row, int id) {
        return text(row(rows(addresses), row), id);
    }

    private void clickRow(NewAddressActivity addresses, int row, int id) {
        // The button is looked up inside the given row, so each row's edit or delete acts on that
        // row's own address; settle runs after every row click.
        row(rows(addresses), row).findViewById(id).performClick();
        settle();
    }
}
