/*
 * Runs the contact screen as a real activity through the MoreTestBase helpers, once for a
 * logged-in customer and once for a guest. The first test checks the pre-filled name and e-mail,
 * sends a comment, waits for the reply toast and the end of loading, and then expects every field
 * to be empty. The second test shows that a malformed e-mail and a blank comment each put an error
 * on their own field, with no reply and the typed text kept.
 */
package com.beldevik.more;

import com.beldevik.R;
import com.beldevik.activity.ContactUsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Job 3: contact us, pre-filled for a logged-in customer, validated, sent. */
public class ContactUsTest extends MoreTestBase {

    @Test
    public void loggedInCustomerSendsAMessageAndTheFieldsClear() throws Exception {
        // The customer is logged in before the screen is built, so its fields start out filled.
        logInPriya();
        ContactUsActivity contact = loaded(Robolectric.buildActivity(ContactUsActivity.class).setup().get());
        assertEquals("Email: support@contact.example", text(contact, R.id.contact_addressline_one));
        assertEquals("Priya Raman", text(contact, R.id.contact_us_name));
        assertEquals("priya@example.com", text(contact, R.id.contact_us_email));

        type(contact, R.id.contact_us_comment, "Can a homam be held on a Sunday evening?");
        contact.findViewById(R.id.btn_send).performClick();
        // Waits for both the reply toast and the end of loading before the fields are read.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && !loading());
        assertEquals("Thank you Priya Raman. We have received your message and will reply to priya@example.com.",
                ShadowToast.getTextOfLatestToast());
        assertEquals("", text(contact, R.id.contact_us_name));
        assertEquals("", text(contact, R.id.contact_us_email));
        assertEquals("", text(contact, R.id.contact_us_comment));
        assertPictureOpensAccountUnderCode7(contact);
    }

    @Test
    public void invalidEmailOrEmptyFieldIsRefusedOnTheField() throws Exception {
        ContactUsActivity contact = loaded(Robolectric.buildActivity(ContactUsActivity.class).setup().get());
        assertEquals("", text(contact, R.id.contact_us_name));
        type(contact, R.id.contact_us_name, "Guest");
        // An address without a dot in its domain counts as invalid here.
        type(contact, R.id.contact_us_email, "guest@example");
        type(contact, R.id.contact_us_comment, "Hello");
        contact.findViewById(R.id.btn_send).performClick();
        assertNotNull(error(contact, R.id.contact_us_email));

        type(contact, R.id.contact_us_email, "guest@example.com");
        // A comment made of a single space is refused as empty.
        type(contact, R.id.contact_us_comment, " ");
        contact.findViewById(R.id.btn_send).performClick();
        assertNotNull(error(contact, R.id.contact_us_comment));
        // Nothing was sent: no reply, and the typed text stays.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Guest", text(contact, R.id.contact_us_name));
    }
}
