/*
 * Robolectric tests of the account information form and the profile photo, run against the stub
 * shop server. Each test logs in Priya (seeded personal details) or Ravi (none) and opens a fresh
 * form through open and loaded. It then drives the fields, spinners, radio buttons and date
 * picker. Results are checked through toasts, the shared loading dialog, the screens started and
 * the session store. The photo tests go through the permission request, the camera result and the
 * upload in that order.
 */
package com.beldevik.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.beldevik.R;
import com.beldevik.activity.AccountInformationActivity;
import com.beldevik.activity.MyAccountActivity;
import com.beldevik.util.PriestSharedPreference;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import okio.Okio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: the account information form and the profile photo. */
public class AccountInformationTest extends AccountTestBase {

    @Test
    public void editedInformationIsSavedWithAndWithoutMarriageDate() throws Exception {
        logInPriya();
        MyAccountActivity account = overview();
        click(account, R.id.edit_account_information);
        AccountInformationActivity info = loaded(follow(account, AccountInformationActivity.class));
        // Both seeded values are joined so a single assertion shows them together.
        assertEquals("1990-05-14 Chennai", text(info, R.id.dob) + " " + text(info, R.id.pob));
        assertTrue(checked(info, R.id.radioButton2) && checked(info, R.id.radioButton3));
        assertEquals("2015-02-20", text(info, R.id.marriage_date));
        // The star spinner is refilled for the stored sign, so Rohini can only be preselected once
        // Taurus is set.
        assertEquals("Taurus-Vrishabha", selected(info, R.id.spinner1));
        assertEquals("Rohini", selected(info, R.id.spinner2));

        // Married: sent with the marriage date.
        type(info, R.id.acc_first_name, "Priyanka");
        click(info, R.id.btn_save);
        assertToast("Account information updated");
        // A successful save starts the account screen, which shows the new first name with the
        // unchanged last name.
        account = loadedOverview(follow(info, MyAccountActivity.class));
        assertEquals("Priyanka Raman", text(account, R.id.txt_username));

        info = open();
        // radioButton4 hides the marriage date, so this save goes without it.
        click(info, R.id.radioButton4);
        assertFalse(shown(info, R.id.marriage_date));
        // Clears the earlier toast, which would otherwise still be the latest and satisfy the next
        // assertToast at once.
        ShadowToast.reset();
        click(info, R.id.btn_save);
        assertToast("Account information updated");
        // Reopening reads from the server again, so this checks the stored status rather than the
        // screen's own state.
        info = open();
        assertTrue(checked(info, R.id.radioButton4));
        assertFalse(shown(info, R.id.marriage_date));
    }

    @Test
    public void withoutPersonalDetailsTheAccountFillsTheFormAndPlaceholdersAreRefused() throws Exception {
        // Ravi has no personal details, so the form is filled from his account, as the email
        // shows.
        logInRavi();
        AccountInformationActivity info = open();
        assertEquals("ravi@example.com", text(info, R.id.acc_email));
        assertEquals("Please Select Zodiac", selected(info, R.id.spinner1));
        click(info, R.id.dob_layout);
        DatePickerDialog picker = (DatePickerDialog) info.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Months are zero-based here: (1988, 6, 9) is shown as "09-07-1988", day-month-year.
        picker.onDayOfMonthSelected(1988, 6, 9);
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("09-07-1988", text(info, R.id.dob));

        click(info, R.id.radioButton1);
        click(info, R.id.radioButton4);
        click(info, R.id.btn_save);
        // Saving with an empty place of birth marks that field.
        assertNotNull(error(info, R.id.pob));
        type(info, R.id.pob, "Mysore");
        click(info, R.id.btn_save);
        select(info, R.id.spinner1, "Leo-Simha");
        // Choosing a sign resets the star spinner to its placeholder at index 0.
        assertEquals("Please Select Star", selected(info, R.id.spinner2));
        click(info, R.id.btn_save);
        // A placeholder star blocks the save: no loading dialog is shown and no screen is started.
        assertFalse(loading());
        assertNull(shadowOf(info).getNextStartedActivity());

        ((Spinner) info.findViewById(R.id.spinner2)).setSelection(1);
        // Position 1 is Magha, Leo's first star after the placeholder. settle runs the layout pass
        // on which the spinner notifies its listener.
        settle();
        click(info, R.id.btn_save);
        assertToast("Account information updated");
        assertEquals("Leo-Simha", selected(open(), R.id.spinner1));
    }

    @Test
    public void genderAndMaritalStatusMayBeLeftUnchosen() throws Exception {
        // No gender or marital status radio button is chosen before this save.
        logInRavi();
        AccountInformationActivity info = open();
        type(info, R.id.pob, "Mysore");
        select(info, R.id.spinner1, "Leo-Simha");
        ((Spinner) info.findViewById(R.id.spinner2)).setSelection(1);
        settle();
        click(info, R.id.btn_save);
        assertToast("Account information updated");

        info = open();
        assertEquals("Mysore", text(info, R.id.pob));
        assertEquals("Leo-Simha", selected(info, R.id.spinner1));
    }

    @Test
    public void refusedLoadsEndTheWaitAndSaveSendsNothing() throws Exception {
        // A customer without personal details, whose account fields are refused.
        logInRavi();
        // The 500 on account info ends the wait with the try-again toast. Even after the fields
        // are typed by hand, save shows no dialog and starts nothing.
        server.refuse("/viewaccountinfo", 500);
        AccountInformationActivity info = Robolectric.buildActivity(AccountInformationActivity.class).setup().get();
        assertTryAgain();
        type(info, R.id.acc_first_name, "Ravi");
        type(info, R.id.acc_last_name, "Kumar");
        type(info, R.id.acc_email, "ravi@example.com");
        type(info, R.id.pob, "Mysore");
        click(info, R.id.btn_save);
        assertFalse(loading());
        assertNull(shadowOf(info).getNextStartedActivity());

        // A customer whose personal details are refused.
        logInPriya();
        // For Priya, a refused personal details load leaves the first name empty.
        server.refuse("/viewpersonalinfo", 500);
        ShadowToast.reset();
        info = Robolectric.buildActivity(AccountInformationActivity.class).setup().get();
        assertTryAgain();
        assertEquals("", text(info, R.id.acc_first_name));
    }

    @Test
    public void cameraPhotoIsSavedUploadedAndStoredInTheSession() throws Exception {
        logInPriya();
        AccountInformationActivity info = open();
        ShadowActivity shadow = shadowOf(info);

        click(info, R.id.camera);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // 123 is the request code for the camera and storage permissions, which are not granted
        // yet.
        assertEquals(123, shadow.getLastRequestedPermission().requestCode);
        // Removes the permission screen from the queue so that the next read returns the camera
        // intent.
        shadow.getNextStartedActivityForResult(); // the system's permission screen

        shadowOf(app).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED for both permissions, and the app is told of them
        // first.
        info.onRequestPermissionsResult(123, shadow.getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The photo comes back as a bitmap under the "data" extra.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // After the upload succeeds, the form finishes with RESULT_OK.
        idleUntil(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        String image = PriestSharedPreference.getInstance().getLoggedInUserImage();
        // The stored URL sits under customer 1's media path on the stub server.
        assertTrue(image, image.startsWith(server.baseUrl() + "/media/customer/1/"));
        // The photo saved under the app's folder is the one the server now serves.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "OnlineHomam").listFiles();
        // Exactly one photo is written under OnlineHomam, and its bytes must equal what the server
        // now serves at the stored URL.
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(saved[0].toPath()),
                Okio.buffer(Okio.source(new URL(image).openStream())).readByteArray());
    }

    @Test
    public void refusedPhotoUploadEndsTheWaitAndKeepsTheForm() throws Exception {
        logInPriya();
        AccountInformationActivity info = open();
        ShadowActivity shadow = shadowOf(info);
        // With the permissions granted beforehand, the camera choice goes straight to the capture
        // intent.
        shadowOf(app).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.camera);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();

        server.refuse("/profileupdate", 500);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTryAgain();
        // A refused upload keeps the form open, and the session image stays null, as logIn stored
        // it.
        assertFalse(info.isFinishing());
        assertNull(PriestSharedPreference.getInstance().getLoggedInUserImage());
    }

    /** Opens the form and waits for the personal details (or the account's fallback). */
    private AccountInformationActivity open() throws Exception {
        // Each call builds a new activity, so the form is loaded from the server again.
        return loaded(Robolectric.buildActivity(AccountInformationActivity.class).setup().get());
    }

    private AccountInformationActivity loaded(final AccountInformationActivity info) throws Exception {
        // The first name is filled once the personal details, or the account fallback, have
        // arrived.
        idleUntil(() -> !loading() && !text(info, R.id.acc_first_name).isEmpty());
        // Lets pending layout passes run so that spinner selections are made and reported.
        settle();
        return info;
    }

    private static boolean checked(Activity activity, int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }
}
