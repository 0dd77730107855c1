/*
 * Runs the login, registration, forgot-password and logout screens as real activities against the
 * stub server from ShopTestBase. Each test then checks what a screen leaves in the preference
 * singleton and in the server's stored customer record. Social sign-in takes the intent the login
 * screen started for result and builds the SDK's activity from it. finishSdkScreen then hands that
 * activity's result code and data back through receiveResult. The @Before step stores a city for
 * every test, and registration is expected to send it. One test swaps the Graph request for a
 * shadow that completes with no object, which reaches the failure branch.
 */
package com.beldevik.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.beldevik.R;
import com.beldevik.ShopTestBase;
import com.beldevik.activity.ForgotPasswordActivity;
import com.beldevik.activity.HomeActivity;
import com.beldevik.activity.LoginActivity;
import com.beldevik.activity.RegistrationActivity;
import com.beldevik.firebase.MyFirebaseInstanceIDService;
import com.beldevik.util.PriestSharedPreference;
import com.facebook.FacebookActivity;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in by e-mail, Facebook and Google, register, forgot password and log out, through
 * the real screens against the stub shop server.
 */
public class SignInTest extends ShopTestBase {

    /**
     * The preference object is a process-wide singleton, so this field sees whatever the screens
     * write during a test.
     */
    private final PriestSharedPreference pref = PriestSharedPreference.getInstance();

    @Before
    public void storeCity() {
        // Stores city id 2, named Bangalore, of type local; registration is expected to send this
        // id to the server.
        city("2", "Bangalore", "local");
    }

    @Test
    public void emailLoginSendsStoredTokenStoresSessionAndReturnsOk() throws Exception {
        // The token must exist before login so the request can carry it, and the server then
        // records it as the customer's device_id.
        String token = refreshToken();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.email_login, "priya@example.com");
        type(login, R.id.password_login, "Priya@123");
        login.findViewById(R.id.btn_login).performClick();
        // Waits for the screen to finish itself after the server's reply, because the click only
        // starts the request.
        idleUntil(login::isFinishing);

        assertEquals("Priya Raman", pref.getLoggedInUser());
        assertEquals("1", pref.getLoggedInUserId());
        assertEquals("app_login", pref.getLoginAs());
        // Login is a for-result screen, so RESULT_OK is what tells its caller that it succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(token, server.customer("priya@example.com").get("device_id").getAsString());
    }

    @Test
    public void loginRefusesBadEmailEmptyPasswordAndWrongPassword() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // An address without a domain together with an empty password puts an error on both fields
        // after a single click.
        type(login, R.id.email_login, "priya@");
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull(error(login, R.id.email_login));
        assertNotNull(error(login, R.id.password_login));

        // With well-formed fields the request goes out, and the server's refusal shows a toast,
        // stores no user and keeps the screen open.
        type(login, R.id.email_login, "priya@example.com");
        type(login, R.id.password_login, "wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        assertToast("Invalid email or password.");
        assertNull(pref.getLoggedInUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void facebookImageSignsInLocalAccountAndOpensHome() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The Facebook button starts the SDK screen for result, and after its result comes back
        // the profile and the shop login complete asynchronously, hence the wait for a stored
        // user.
        login.findViewById(R.id.fb).performClick();
        finishSdkScreen(login, FacebookActivity.class);
        idleUntil(() -> pref.getLoggedInUser() != null);

        assertEquals("Local User", pref.getLoggedInUser());
        assertEquals("local.user@example.com", pref.getEmail());
        assertEquals("fb_login", pref.getLoginAs());
        // The server's customer record holds the user id the SDK returned, which shows the shop
        // login sent it.
        assertEquals("local-1", server.customer("local.user@example.com").get("facebook_id").getAsString());
        started(login, HomeActivity.class);
    }

    @Test
    public void facebookLoginCancelledOrWithoutEmailLeavesUserLoggedOut() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.fb).performClick();
        IntentForResult cancelled = shadowOf(login).getNextStartedActivityForResult();
        // A cancelled result must store nothing and leave the login screen open.
        shadowOf(login).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        assertNull(pref.getLoggedInUser());
        assertFalse(login.isFinishing());

        // The user declines the e-mail permission: the profile comes back without an e-mail.
        login.findViewById(R.id.fb).performClick();
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // Emptying the granted-permission extra before the SDK screen is built makes its result
        // grant no permissions.
        started.intent.putStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS, new ArrayList<String>());
        Activity screen = Robolectric.buildActivity(FacebookActivity.class, started.intent).create().get();
        shadowOf(login).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertToast("Invalid email or password.");
        assertNull(pref.getLoggedInUser());
    }

    @Test
    @Config(shadows = FailingGraphRequest.class)
    public void facebookProfileThatCannotBeReadAsksToTryAgain() throws Exception {
        // With FailingGraphRequest in place, the profile callback gets a null object, and the
        // screen asks to try again without storing a user.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.fb).performClick();
        finishSdkScreen(login, FacebookActivity.class);
        assertToast("Please Try Again ..");
        assertNull(pref.getLoggedInUser());
    }

    @Test
    public void googleImageSignsInLocalAccountHidesProgressAndOpensHome() throws Exception {
        // Sets the e-mail the local account is expected to carry for this test, and the finally
        // block clears it so it cannot reach later tests.
        System.setProperty("local.account.email", "priya@example.com");
        try {
            LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
            login.findViewById(R.id.google).performClick();
            finishSdkScreen(login, GoogleSignInActivity.class);
            idleUntil(() -> pref.getLoggedInUser() != null);

            assertEquals("1", pref.getLoggedInUserId());
            assertEquals("google_login", pref.getLoginAs());
            // The progress dialog shown during the request must be gone once the user is stored.
            assertFalse(loading());
            started(login, HomeActivity.class);
        } finally {
            System.clearProperty("local.account.email");
        }
    }

    @Test
    public void googleSignInCancelledRefusedOrUnansweredStaysOnThisScreenWithoutProgress() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.google).performClick();
        IntentForResult cancelled = shadowOf(login).getNextStartedActivityForResult();
        // A cancelled Google result shows a toast and hides progress; the loop then drains every
        // started activity to check that none reopens the login screen.
        shadowOf(login).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        assertToast("Please try again later");
        assertFalse(loading());
        for (Intent next; (next = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertNotEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }

        // The server now refuses /google with 500, which must show the credentials toast and hide
        // progress.
        server.refuse("/google", 500);
        login.findViewById(R.id.google).performClick();
        finishSdkScreen(login, GoogleSignInActivity.class);
        assertToast("Invalid email or password.");
        assertFalse(loading());

        // With the server stopped, the request cannot reach it, which is the case expected to ask
        // the user to try again.
        server.stop();
        login.findViewById(R.id.google).performClick();
        finishSdkScreen(login, GoogleSignInActivity.class);
        assertTryAgain();
        assertNull(pref.getLoggedInUser());
    }

    @Test
    public void registerSendsCityAndStoredTokenAndReturnsOk() throws Exception {
        String token = refreshToken();
        // Registration is opened from login under request code 1, not built on its own.
        RegistrationActivity registration = openFromLogin(R.id.btn_register, 1, RegistrationActivity.class);
        fillRegistration(registration, "anu@example.com", "Anu@1234", "Anu@1234");
        registration.findViewById(R.id.btn_create_account).performClick();
        idleUntil(registration::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(registration).getResultCode());
        // The city id comes from the @Before step and device_id comes from the refreshed token.
        assertEquals("2", server.customer("anu@example.com").get("city").getAsString());
        assertEquals(token, server.customer("anu@example.com").get("device_id").getAsString());
    }

    @Test
    public void registrationRefusesMismatchedConfirmationAndTakenEmail() throws Exception {
        RegistrationActivity registration = Robolectric.setupActivity(RegistrationActivity.class);
        // A mismatched confirmation is caught on the field; after that, an address the server
        // already has is refused with a toast, and no customer is created for the first address.
        fillRegistration(registration, "anu@example.com", "Anu@1234", "Anu@9999");
        registration.findViewById(R.id.btn_create_account).performClick();
        assertNotNull(error(registration, R.id.confirm_password));

        fillRegistration(registration, "priya@example.com", "Anu@1234", "Anu@1234");
        registration.findViewById(R.id.btn_create_account).performClick();
        assertToast("There is already an account with this email address.");
        assertFalse(registration.isFinishing());
        assertNull(server.customer("anu@example.com"));
    }

    @Test
    public void forgotPasswordShowsReplyAndGoesBackToLogin() throws Exception {
        // Forgot password is opened from login under request code 2.
        ForgotPasswordActivity forgot = openFromLogin(R.id.forgot_password, 2, ForgotPasswordActivity.class);
        type(forgot, R.id.email_forgot_password, "priya@example.com");
        forgot.findViewById(R.id.btn_send).performClick();
        idleUntil(forgot::isFinishing);

        // The toast names the address that was typed.
        assertEquals("A link to reset your password has been sent to priya@example.com.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(forgot).getResultCode());
    }

    @Test
    public void forgotPasswordRefusesInvalidAndUnknownEmail() throws Exception {
        ForgotPasswordActivity forgot = Robolectric.setupActivity(ForgotPasswordActivity.class);
        // A string without @ is refused on the field, while a well-formed address the server does
        // not know gets a toast and the screen stays open.
        type(forgot, R.id.email_forgot_password, "nobody");
        forgot.findViewById(R.id.btn_send).performClick();
        assertNotNull(error(forgot, R.id.email_forgot_password));

        type(forgot, R.id.email_forgot_password, "nobody@example.com");
        forgot.findViewById(R.id.btn_send).performClick();
        assertToast("No account found for this email.");
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void drawerLogoutClearsFacebookSessionAndReopensHomeWithoutLogout() throws Exception {
        // A Facebook session is stored before home starts, so the bottom drawer list offers
        // Logout.
        logIn("Local User", "1", "priya@example.com", "fb_login");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        RecyclerView bottom = home.findViewById(R.id.lst_menu_items3);
        // The bottom list fills asynchronously, so the test waits for Logout and then clicks that
        // row by its index among the laid-out children.
        idleUntil(() -> bottom.getAdapter() != null && titles(bottom).contains("Logout"));
        bottom.findViewHolderForAdapterPosition(titles(bottom).indexOf("Logout")).itemView.performClick();

        assertNull(pref.getLoggedInUser());
        assertNull(pref.getLoginAs());
        // Logout clears the user and the login type and then starts home again; follow builds that
        // new home, whose bottom list must not offer Logout.
        HomeActivity again = follow(home, HomeActivity.class);
        RecyclerView bottomAgain = again.findViewById(R.id.lst_menu_items3);
        idleUntil(() -> bottomAgain.getAdapter() != null && bottomAgain.getChildCount() > 0);
        assertFalse(titles(bottomAgain).contains("Logout"));
    }

    /** Starts the token service as Firebase does and returns the token it stored. */
    private String refreshToken() {
        // Creating the service and delivering a start command runs it as the system would, and the
        // token it produced is then read from FirebaseInstanceId.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        return token;
    }

    /** Clicks a view of a new login screen and opens the screen it started with that request code. */
    private <T extends Activity> T openFromLogin(int viewId, int requestCode, Class<T> screen) {
        // Each call builds a fresh login screen, so the next started-for-result intent belongs to
        // this click.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(viewId).performClick();
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The opened screen is built from the intent login sent, so it receives the same extras.
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** Runs the sign-in SDK's screen that the login screen started and hands its result back. */
    private void finishSdkScreen(LoginActivity login, Class<? extends Activity> sdkScreen) {
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(sdkScreen.getName(), started.intent.getComponent().getClassName());
        // Only create runs; the next assertion requires the SDK screen to have finished during it,
        // so its result is ready to hand back.
        Activity screen = Robolectric.buildActivity(sdkScreen, started.intent).create().get();
        assertTrue(screen.isFinishing());
        shadowOf(login).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * The names are fixed, so only the e-mail and the two passwords vary between calls.
     */
    private void fillRegistration(RegistrationActivity registration, String email, String password, String confirm) {
        type(registration, R.id.email_registration, email);
        type(registration, R.id.password_registration, password);
        type(registration, R.id.confirm_password, confirm);
        type(registration, R.id.firstname, "Anu");
        type(registration, R.id.lastname, "Menon");
    }

    /** The Graph "me" request as it answers when it fails: no object. */
    @Implements(GraphRequest.class)
    public static class FailingGraphRequest {

        @RealObject
        private GraphRequest real;

        @Implementation
        protected void executeAsync() {
            // The real request's callback sits in a private field, and it is read by reflection
            // because this shadow replaces executeAsync and has to invoke the callback itself.
            GraphRequest.GraphJSONObjectCallback callback = ReflectionHelpers.getField(real, "callback");
            // The callback is posted to the main looper, so it runs when the test idles that
            // looper, and it receives a null object and an empty response.
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.onCompleted(null, ReflectionHelpers.callConstructor(GraphResponse.class)));
        }
    }

    /**
     * Collects the texts of the rows currently laid out as children, which can be fewer than the
     * adapter's items.
     */
    private static java.util.List<String> titles(RecyclerView list) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.custom_menu_item)).getText().toString());
        }
        return titles;
    }
}
