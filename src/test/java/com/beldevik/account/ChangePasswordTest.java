/*
 * Tests the change-password screen for a logged-in customer. Each test starts from a fully loaded
 * account overview and follows its change-password link. The enter helper fills the current, new
 * and confirmation fields in that order and presses save, and the test then checks the toast,
 * field errors and any screen started.
 */
package com.beldevik.account;

import com.beldevik.R;
import com.beldevik.activity.ChangePasswordActivity;
import com.beldevik.activity.MyAccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: change password from the overview. */
public class ChangePasswordTest extends AccountTestBase {

    private ChangePasswordActivity screen;

    /**
     * Runs before every test, so each one gets a fresh screen; overview() waits for the overview's
     * requests to end before the link is clicked.
     */
    @Before
    public void open() throws Exception {
        logInPriya();
        MyAccountActivity account = overview();
        click(account, R.id.change_password);
        screen = follow(account, ChangePasswordActivity.class);
    }

    @Test
    public void passwordIsChanged() throws Exception {
        enter("Priya@123", "Priya@456", "Priya@456");
        assertToast("Your password has been changed.");
        started(screen, MyAccountActivity.class);

        // The old password is no longer the current one.
        ShadowToast.reset();
        // Toasts were reset just above, so the refusal checked next can only come from this second
        // save and not from the earlier success toast.
        enter("Priya@123", "Priya@789", "Priya@789");
        assertToast("The current password is not correct.");
    }

    @Test
    public void differingConfirmationOrEmptyFieldSendsNothingAndWrongCurrentIsRefused() throws Exception {
        enter("Priya@123", "Priya@456", "Priya@457");
        assertNotNull(error(screen, R.id.confirm_new_password));
        enter("", "Priya@456", "Priya@456");
        assertNotNull(error(screen, R.id.current_password));
        // The two refused entries leave nothing loading, so the screen's own checks stopped them
        // before any request went out.
        assertFalse(loading());

        enter("Wrong@123", "Priya@456", "Priya@456");
        assertToast("The current password is not correct.");
        // A refused current password starts no further screen, unlike the successful change, which
        // returns to the overview.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private void enter(String current, String password, String confirmation) {
        type(screen, R.id.current_password, current);
        type(screen, R.id.new_password, password);
        type(screen, R.id.confirm_new_password, confirmation);
        click(screen, R.id.btn_save);
    }
}
