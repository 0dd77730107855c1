/*
 * Shows and edits the logged-in customer's profile: name, email, birth date and place, gender,
 * marital status with marriage date, zodiac sign, star and profile photo. On creation it binds the
 * views and sets up the toolbar, then loads the profile asynchronously through Retrofit. It uses
 * the personal details when the server has them, and otherwise fetches the basic customer fields
 * with a second request; both paths end by wiring the date pickers and the zodiac spinner, and
 * each zodiac selection rebuilds the star spinner. Form state lives in fields shared by the
 * listeners and callbacks, such as the chosen zodiac and star, gender, marital status and picked
 * dates. Save validates the form and posts it to one of two endpoints depending on marital status.
 * The camera icon captures or picks a photo, writes it as a JPEG file, uploads it as multipart,
 * then hands the returned image URL to the session and finishes with RESULT_OK.
 */
package com.beldevik.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.adapter.CustomSpinnerAdapter;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.UserService;
import com.beldevik.model.Customer;
import com.beldevik.model.GetCustomerDetails;
import com.beldevik.model.PersonalAddress;
import com.beldevik.model.PersonalDetails;
import com.beldevik.model.ProfileUpdate;
import com.beldevik.util.NetworkUtil;
import com.beldevik.util.PermissionUtil;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;
import com.beldevik.util.PriestValidation;
import com.beldevik.util.StarBasedOnZodiac;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the material date picker's OnDateSetListener, so both the birth-date dialog and the
 * marriage-date dialog report back to onDateSet in this activity.
 */
public class AccountInformationActivity extends AppCompatActivity implements
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener {

    private EditText inputFirstName, inputLastName, inputEmail,pob;
    private Button btnSave, btnCancel;
    private ImageView mUserImage, mCamera,customerImage;
    private RadioButton mMaleBtn, mFemaleBtn, mMarriedBtn, mSingleBtn;
    Intent intent;
    private TextView dob, marriagedate;
    private LinearLayout dobLayout, marriageDateLayout;
    /**
     * Set by the clicked date row just before a picker opens, so the single shared onDateSet knows
     * which field to fill; onDateSet clears the flag it used.
     */
    boolean dobStatus = false;
    boolean marrStatus = false;
    /**
     * Last date picked in either dialog, with the month zero-based as the picker delivers it;
     * reopening a picker after a date has been chosen for it starts from these values.
     */
    int mYear = 0;
    int mMonth = 0;
    int mDay = 0;
    /**
     * Picked dates as dd-MM-yyyy text; null until the user chooses one in this session.
     */
    String dobDate = null, marrDate = null;
    /**
     * Values sent on save. zodiacItem and starItem come from the spinner callbacks; genderStatus
     * and maritalStatus come from the loaded details or the radio handlers, and stay null if
     * neither has run.
     */
    String zodiacItem = null, starItem = null, genderStatus = null, maritalStatus = null;
    /**
     * Details from the first profile request; null when the server returned none, in which case
     * the spinners get no preselection.
     */
    PersonalDetails personalDetails;
    /**
     * Remembers which menu action was chosen, so it can be resumed after a permission result.
     */
    private String userChoosenTask;
    /**
     * Path of the most recently written JPEG, which profileUpdate uploads.
     */
    String filePath;
    private File selectedImage;

    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int GALLERY_PICK = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_information);
        // Views must be bound first, because every later step and the asynchronous callbacks write
        // into these fields.
        initializeView();
        toolbarSetup();
        // Loads the profile asynchronously; the save and camera listeners below are attached at
        // once, before the data arrives.
        apiSetup();
        saveBtnListener();
        imageUpdate();
    }

    private void initializeView() {
        // The network check only shows a settings prompt; setup continues either way, and the
        // requests below report their own failure.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        }

        inputFirstName = (EditText) findViewById(R.id.acc_first_name);
        inputLastName = (EditText) findViewById(R.id.acc_last_name);
        inputEmail = (EditText) findViewById(R.id.acc_email);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        mUserImage = (ImageView) findViewById(R.id.customer_logo);
        mCamera = (ImageView) findViewById(R.id.camera);

        dobLayout = (LinearLayout) findViewById(R.id.dob_layout);
        dob = (TextView) findViewById(R.id.dob);
        pob = (EditText) findViewById(R.id.pob);

        marriagedate = (TextView) findViewById(R.id.marriage_date);
        marriageDateLayout = (LinearLayout) findViewById(R.id.view_marrge_layout);

        // radioButton1 to radioButton4 are male, female, married and single, as setPersonalDetails
        // and the radio handlers use them.
        mMaleBtn = (RadioButton) findViewById(R.id.radioButton1);
        mFemaleBtn = (RadioButton) findViewById(R.id.radioButton2);
        mMarriedBtn = (RadioButton) findViewById(R.id.radioButton3);
        mSingleBtn = (RadioButton) findViewById(R.id.radioButton4);
    }

    private void toolbarSetup() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.account_information_toolbar);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Edit Account Info");
        }

        // customerImage is assigned only here, so it is set only when the toolbar is present in
        // the layout.
        if (mToolbar != null) {
            customerImage = (ImageView) mToolbar.findViewById(R.id.toolbar_customer_logo);

            // Shows the cached session image at once; profileUpdate reloads it after a new upload.
            if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.ic_app_customer)
                        .error(R.drawable.ic_app_customer)
                        .into(customerImage);
            }
        }
    }

    private void apiSetup() {
        // The progress shown here is hidden by whichever callback ends the load, including the
        // callbacks of getCustomerDetails when that second request is made.
        PriestProgress.getInstance().show(this, "Loading");
        try {
            UserService service = PriestRestAdapter.basicService(UserService.class, AccountInformationActivity.this);
            // The request takes the API key and the logged-in user id; the response carries both
            // the customer entity and the personal details.
            Call<PersonalAddress> call = service.viewPersonalInfo("API_KEY_PLACEHOLDER",
                    PriestSharedPreference.getInstance().getLoggedInUserId());

            call.enqueue(new Callback<PersonalAddress>() {
                @Override
                public void onResponse(Call<PersonalAddress> call, Response<PersonalAddress> response) {
                    // When personal details exist, the form is filled from this response.
                    // Otherwise a second request fetches only the basic customer fields. A
                    // non-successful response ends the wait as a failure does.
                    if (response.isSuccessful()) {
                        personalDetails = response.body().getPersonaldetails();

                        if (personalDetails != null) {
                            setPersonalDetails(response.body().getEntity(), personalDetails);
                            PriestProgress.getInstance().hide(AccountInformationActivity.this);
                        } else
                            getCustomerDetails();
                    } else {
                        PriestProgress.getInstance().hide(AccountInformationActivity.this);
                        Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<PersonalAddress> call, Throwable t) {
                    t.printStackTrace();
                    PriestProgress.getInstance().hide(AccountInformationActivity.this);
                    System.out.println("=======failure=====" + t.getMessage());
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback for users without stored personal details: it fills only name and email, and the
     * progress dialog shown in apiSetup is hidden here.
     */
    private void getCustomerDetails() {
        try {
            UserService service = PriestRestAdapter.basicService(UserService.class, AccountInformationActivity.this);
            Call<APIResponse<GetCustomerDetails>> call = service.getCustomerDetails("API_KEY_PLACEHOLDER",
                    PriestSharedPreference.getInstance().getLoggedInUserId());

            call.enqueue(new Callback<APIResponse<GetCustomerDetails>>() {
                @Override
                public void onResponse(Call<APIResponse<GetCustomerDetails>> call, Response<APIResponse<GetCustomerDetails>> response) {
                    if (response.isSuccessful()) {
                        GetCustomerDetails customer = response.body().getEntity();
                        inputFirstName.setText(customer.getFirstname());
                        inputLastName.setText(customer.getLastname());
                        inputEmail.setText(customer.getEmail());
                        // A newly built PersonalDetails is passed because this response carries no
                        // stored dates to seed the calendars from; the personalDetails field is
                        // still null, so zodiacListener and starSpinner preselect nothing.
                        datePickerListener(new PersonalDetails());
                        zodiacListener();
                        PriestProgress.getInstance().hide(AccountInformationActivity.this);
                    } else {
                        PriestProgress.getInstance().hide(AccountInformationActivity.this);
                        Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<APIResponse<GetCustomerDetails>> call, Throwable t) {
                    t.printStackTrace();
                    PriestProgress.getInstance().hide(AccountInformationActivity.this);
                    System.out.println("=======failure=====" + t.getMessage());
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the form from the two halves of the first response, then attaches the picker and
     * spinner listeners.
     */
    private void setPersonalDetails(GetCustomerDetails customerDetails, PersonalDetails personalDetails) {
        inputFirstName.setText(customerDetails.getFirstname());
        inputLastName.setText(customerDetails.getLastname());
        inputEmail.setText(customerDetails.getEmail());

        dob.setText(personalDetails.getDateofbirth());
        pob.setText(personalDetails.getPlaceofbirth());

        // The marriage-date row is revealed only when a date is stored; with none, its visibility
        // stays as the layout sets it.
        if (personalDetails.getMdate() != null) {
            marriageDateLayout.setVisibility(View.VISIBLE);
            marriagedate.setText(personalDetails.getMdate());
        }

        // Any gender value other than "male", or none, is shown as female, and any marital value
        // other than "married", or none, is shown as single.
        if ("male".equals(personalDetails.getGender())) {
            mMaleBtn.setChecked(true);
            genderStatus = "male";
        } else {
            mFemaleBtn.setChecked(true);
            genderStatus = "female";
        }

        if ("married".equals(personalDetails.getMarital())) {
            mMarriedBtn.setChecked(true);
            maritalStatus = "married";
        } else {
            mSingleBtn.setChecked(true);
            maritalStatus = "single";
        }

        // Without an image URL the layout's default image stays in place.
        if (personalDetails.getImage() != null) {
            Picasso.with(this).load(personalDetails.getImage())
                    .placeholder(R.drawable.ic_app_customer)
                    .error(R.drawable.ic_app_customer)
                    .into(mUserImage);
        }

        // zodiacListener and starSpinner read the personalDetails field, not this parameter, so
        // this relies on apiSetup having assigned that field first.
        datePickerListener(personalDetails);
        zodiacListener();
    }

    private void saveBtnListener(){
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each validator is given the view itself. All six checks must pass; if any fails,
                // this method sends nothing and shows no message of its own.
                boolean isFirstName = PriestValidation.getInstance().isStringEmpty(inputFirstName);
                boolean isLastName = PriestValidation.getInstance().isStringEmpty(inputLastName);
                boolean isEmail = PriestValidation.getInstance().email(inputEmail);
                boolean isPob = PriestValidation.getInstance().isStringEmpty(pob);
                // zodiacItem is set only by the zodiac spinner's selection callback. Until a
                // selection has been delivered (or when the details never loaded), it is null and
                // counts as not chosen. The star check compares against the constant first, so a
                // null starItem counts as valid here.
                boolean isZodiac = zodiacItem != null && !zodiacItem.equals("Please Select Zodiac");
                boolean isStar = !"Please Select Star".equals(starItem);

                if (isFirstName && isLastName && isEmail && isPob && isZodiac && isStar) {
                    // The progress shown here is hidden by the chosen request's callbacks.
                    PriestProgress.getInstance().show(AccountInformationActivity.this,"Loading");
                    // Married users go to the endpoint that also carries the marriage date. Single
                    // users go to the variant without it, and so does a user who has chosen
                    // neither, whose maritalStatus is still null.
                    if("married".equals(maritalStatus))
                        apiRequest();
                    else
                        apiRequestSingle();
                }
            }
        });

        // Cancel returns to MyAccountActivity with CLEAR_TOP and SINGLE_TOP, so an existing
        // instance in the task is brought forward and the activities above it are cleared; then
        // this activity finishes.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mAccountIntent = new Intent(AccountInformationActivity.this, MyAccountActivity.class);
                mAccountIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mAccountIntent);
                finish();
            }
        });
    }

    /**
     * Sends every form field plus the marriage-date text. On success it opens MyAccountActivity
     * without finishing this activity; a non-successful reply only hides the progress, with no
     * message.
     */
    private void apiRequest(){
        try {
            UserService service = PriestRestAdapter.basicService(UserService.class, AccountInformationActivity.this);
            // dob and marriagedate are sent exactly as displayed: dd-MM-yyyy after a pick in this
            // session, or the server's own text when left unchanged.
            Call<Customer> call = service.editAccountInformation("API_KEY_PLACEHOLDER",
                    PriestSharedPreference.getInstance().getLoggedInUserId(),
                    inputFirstName.getText().toString(), inputLastName.getText().toString(),
                    inputEmail.getText().toString(), dob.getText().toString(), genderStatus, maritalStatus,
                    zodiacItem, starItem, pob.getText().toString(), marriagedate.getText().toString());

            call.enqueue(new Callback<Customer>() {
                @Override
                public void onResponse(Call<Customer> call, Response<Customer> response) {
                    if (response.isSuccessful()) {
                        showToastMessage("Account information updated");
                        Intent intent = new Intent(AccountInformationActivity.this, MyAccountActivity.class);
                        startActivity(intent);
                    }
                    PriestProgress.getInstance().hide(AccountInformationActivity.this);
                }

                @Override
                public void onFailure(Call<Customer> call, Throwable t) {
                    t.printStackTrace();
                    PriestProgress.getInstance().hide(AccountInformationActivity.this);
                    System.out.println("=======failure=====" + t.getMessage());
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as apiRequest, but through the endpoint that takes no marriage date.
     */
    private void apiRequestSingle(){
        try {
            UserService service = PriestRestAdapter.basicService(UserService.class, AccountInformationActivity.this);
            Call<Customer> call = service.editAccountInformationSingle("API_KEY_PLACEHOLDER",
                    PriestSharedPreference.getInstance().getLoggedInUserId(),
                    inputFirstName.getText().toString(), inputLastName.getText().toString(),
                    inputEmail.getText().toString(), dob.getText().toString(), genderStatus, maritalStatus,
                    zodiacItem, starItem, pob.getText().toString());

            call.enqueue(new Callback<Customer>() {
                @Override
                public void onResponse(Call<Customer> call, Response<Customer> response) {
                    if (response.isSuccessful()) {
                        showToastMessage("Account information updated");
                        Intent intent = new Intent(AccountInformationActivity.this, MyAccountActivity.class);
                        startActivity(intent);
                    }
                    PriestProgress.getInstance().hide(AccountInformationActivity.this);
                }

                @Override
                public void onFailure(Call<Customer> call, Throwable t) {
                    t.printStackTrace();
                    PriestProgress.getInstance().hide(AccountInformationActivity.this);
                    System.out.println("=======failure=====" + t.getMessage());
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The camera icon is the only way into photo selection.
     */
    private void imageUpdate() {
        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(AccountInformationActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // userChoosenTask is stored before the permission check, so when the check returns
                // false and a grant arrives later, onRequestPermissionsResult can resume the same
                // choice.
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (PermissionUtil.checkCameraPermission(AccountInformationActivity.this))
                        cameraIntent();
                } else if (items[item].equals("Choose from Gallery")) {
                    userChoosenTask = "Choose from Gallery";
                    if (PermissionUtil.checkStoragePermission(AccountInformationActivity.this))
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 123 is handled, and only a grant of the first permission reopens the
        // chosen picker; a denial does nothing.
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Gallery"))
                        galleryIntent();
                }
                break;
        }
    }

    private void cameraIntent() {
        // Without an output URI, the camera app returns only a small thumbnail in the result's
        // data extra, which onCaptureImageResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), GALLERY_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed pick returns another result code and is ignored, leaving the
        // current image and filePath as they are.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_PICK)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        // The chosen image is copied as a full-quality JPEG into the OnlineHomam folder on
        // external storage, named by timestamp (for example 20240101_093000.jpg). It is also added
        // to the media store. The upload then reads the copy from that path; when the image can't
        // be read or the copy can't be written, nothing is uploaded. If data is null, bm stays
        // null, the image view is cleared, and the previous filePath is uploaded.
        if (data != null) {
            try {
                // Decodes the full image behind the returned URI; an unreadable URI throws
                // IOException, and the outer catch ends the method.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());

                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                File folder = new File(Environment.getExternalStorageDirectory(), "OnlineHomam");
                if (!folder.exists())
                    folder.mkdirs();
                selectedImage = new File(folder, timeStamp + ".jpg");
                // Two handles on the same file: selectedImage is the one written, and filePath is
                // the one the upload later opens.
                this.filePath = folder + "/" + timeStamp + ".jpg";

                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(selectedImage);
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    // The bitmap is also inserted into the media store, titled with the file path
                    // and described by the file name.
                    MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), bm,
                            selectedImage.getPath(), timeStamp + ".jpg");
                } catch (Exception e) {
                    e.printStackTrace();
                    showToastMessage("Please Try Again ..");
                    return;
                } finally {
                    // Closing again after the close inside the try causes no harm, and it covers
                    // the case where compress or flush threw first.
                    try {
                        if (out != null)
                            out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                showToastMessage("Please Try Again ..");
                return;
            }
        }
        mUserImage.setImageBitmap(bm);
        profileUpdate(this.filePath);
    }

    private void onCaptureImageResult(Intent data) {
        // Reads the thumbnail from the result extras; the thumbnail itself may be null, which is
        // handled below.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

        // The folder and path are set before the thumbnail check, so filePath changes even when
        // the method returns without uploading.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File folder = new File(Environment.getExternalStorageDirectory(), "OnlineHomam");
        if (!folder.exists())
            folder.mkdirs();
        selectedImage = new File(folder, timeStamp + ".jpg");
        this.filePath = folder + "/" + timeStamp + ".jpg";

        // When there is no thumbnail, or it can't be written, nothing is uploaded.
        if (thumbnail != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(selectedImage);
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), thumbnail,
                        selectedImage.getPath(), timeStamp + ".jpg");
            } catch (Exception e) {
                e.printStackTrace();
                showToastMessage("Please Try Again ..");
                return;
            } finally {
                try {
                    if (out != null)
                        out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else
            return;
        // The preview shows the in-memory thumbnail, not the file read back from storage.
        mUserImage.setImageBitmap(thumbnail);
        profileUpdate(this.filePath);
    }

    /**
     * Uploads the file at path as a multipart form: the image goes under the part name
     * profileimage-file with its file name, and the API key and customer id go as text/plain
     * parts.
     */
    private void profileUpdate(String path) {
        PriestProgress.getInstance().show(this, "Loading");
        try {
            File file = new File(path);
            // OkHttp's RequestBody.create with a File reads the file only when the request body is
            // written, so a read error reaches onFailure rather than the catch below.
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part profileImageFile = MultipartBody.Part.createFormData("profileimage-file",
                    file.getName(), requestFile);
            RequestBody apikey = RequestBody.create(MediaType.parse("text/plain"), "API_KEY_PLACEHOLDER");
            RequestBody customerId = RequestBody.create(MediaType.parse("text/plain"),
                    PriestSharedPreference.getInstance().getLoggedInUserId());

            UserService service = PriestRestAdapter.basicService(UserService.class, AccountInformationActivity.this);
            Call<ProfileUpdate> call = service.updateProfile(profileImageFile, apikey, customerId);
            call.enqueue(new Callback<ProfileUpdate>() {
                @Override
                public void onResponse(Call<ProfileUpdate> call, Response<ProfileUpdate> response) {
                    if (response.isSuccessful()) {
                        PriestProgress.getInstance().hide(AccountInformationActivity.this);

                        // When a new image URL comes back, the session is rewritten with the
                        // current user, id, email and login role unchanged and only the image
                        // replaced, so the toolbar load below reads the new image.
                        if (response.body().getProfiledetails().getImage() != null)
                            PriestSharedPreference.getInstance().isLoggedIn(AccountInformationActivity.this,
                                    PriestSharedPreference.getInstance().getLoggedInUser(),
                                    PriestSharedPreference.getInstance().getLoggedInUserId(),
                                    PriestSharedPreference.getInstance().getEmail(),
                                    PriestSharedPreference.getInstance().getLoginAs(),
                                    response.body().getProfiledetails().getImage());

                        if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                            Picasso.with(AccountInformationActivity.this).load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                                    .placeholder(R.drawable.ic_app_customer)
                                    .error(R.drawable.ic_app_customer)
                                    .into(customerImage);
                        }

                        showToastMessage("Account information updated");
                        Intent profileIntent = new Intent();
                        // Ends with RESULT_OK and an empty intent for a caller waiting on a
                        // result; the save path instead launches MyAccountActivity directly.
                        setResult(Activity.RESULT_OK, profileIntent);
                        finish();
                    } else {
                        PriestProgress.getInstance().hide(AccountInformationActivity.this);
                        Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ProfileUpdate> call, Throwable t) {
                    t.printStackTrace();
                    PriestProgress.getInstance().hide(AccountInformationActivity.this);
                    System.out.println("=======failure=====" + t.toString());
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the request callbacks and the image handlers for both success and error messages.
     */
    public void showToastMessage(String msg) {
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Seeds one calendar per date and attaches click listeners to the two date rows; the listeners
     * capture the calendars and reuse them on each open.
     */
    private void datePickerListener(PersonalDetails pDetails) {

        // Each calendar is seeded from its stored date, when one is present. java.sql.Date.valueOf
        // throws IllegalArgumentException unless the text is in yyyy-[m]m-[d]d form.
        final Calendar dobCal = Calendar.getInstance();
        final Calendar marrCal = Calendar.getInstance();

        if (pDetails.getDateofbirth() != null)
            dobCal.setTime(java.sql.Date.valueOf(pDetails.getDateofbirth()));

        if (pDetails.getMdate() != null)
            marrCal.setTime(java.sql.Date.valueOf(pDetails.getMdate()));

        dobLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dobStatus = true;
                // After a date has been picked, reopening starts from mYear, mMonth and mDay,
                // which hold the last pick from either dialog; before any pick, the stored date or
                // today is used.
                if (dobDate != null)
                    dobCal.set(mYear, mMonth, mDay);
                dateTimePicker(dobCal);
            }
        });

        marriageDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marrStatus = true;
                if (marrDate != null)
                    marrCal.set(mYear, mMonth, mDay);
                dateTimePicker(marrCal);
            }
        });
    }

    private void dateTimePicker(Calendar dateCal) {
        // Opens the material date picker at the calendar's year, month and day; the chosen date
        // comes back through onDateSet on this activity.
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog tpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance
                (this, dateCal.get(Calendar.YEAR), dateCal.get(Calendar.MONTH), dateCal.get(Calendar.DAY_OF_MONTH));

        tpd.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view,
                          int year, int monthOfYear, int dayOfMonth) {

        // Kept so that a later reopen can start from this date.
        mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;

        // Pads day and month to two digits and shifts the zero-based month, giving dd-MM-yyyy: day
        // 5, monthOfYear 2 and year 1990 give 05-03-1990. If both flags were set, the birth date
        // wins.
        if (dobStatus) {
            dobDate = (mDay < 10 ? "0" + mDay : mDay) + "-" + ((mMonth + 1) < 10 ?
                    "0" + (mMonth + 1) : (mMonth + 1)) + "-" + mYear;
            dobStatus = false;
            dob.setText(dobDate);
        } else {
            if (marrStatus) {
                marrDate = (mDay < 10 ? "0" + mDay : mDay) + "-" + ((mMonth + 1) < 10 ?
                        "0" + (mMonth + 1) : (mMonth + 1)) + "-" + mYear;
                marrStatus = false;
                marriagedate.setText(marrDate);
            }
        }
    }

    /**
     * Records gender from a clicked radio button: male is recorded only when its button ends up
     * checked, while any click on radioButton2 records female.
     */
    public void genderRadioBtnClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.radioButton1:
                if (checked)
                    genderStatus = "male";
                break;
            case R.id.radioButton2:
                genderStatus = "female";
                break;
        }
    }

    /**
     * Choosing married shows the marriage-date row and clears any date shown in it, so a new date
     * must be picked. Choosing single hides the row, and saving then goes through
     * apiRequestSingle, which sends no marriage date.
     */
    public void maritalRadioBtnClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.radioButton3:
                if (checked) {
                    marriageDateLayout.setVisibility(View.VISIBLE);
                    marriagedate.setText("");
                    maritalStatus = "married";
                }
                break;
            case R.id.radioButton4:
                marriageDateLayout.setVisibility(View.GONE);
                maritalStatus = "single";
                break;
        }
    }

    /**
     * Builds the zodiac spinner with a prompt at index 0 followed by the twelve signs; each
     * selection the listener receives stores the sign and rebuilds the star spinner for it.
     */
    private void zodiacListener() {
        Spinner spinner = (Spinner) findViewById(R.id.spinner1);

        List<String> zodiacList = new ArrayList<>();

        zodiacList.add("Please Select Zodiac");
        zodiacList.add("Aries-Mesha");
        zodiacList.add("Taurus-Vrishabha");
        zodiacList.add("Gemini-Mithuna");
        zodiacList.add("Cancer-Kataka");
        zodiacList.add("Leo-Simha");
        zodiacList.add("Virgo-Kanya");
        zodiacList.add("Libra-Tula");
        zodiacList.add("Scorpio-Vrishchika");
        zodiacList.add("Sagittarius-Dhanu");
        zodiacList.add("Capricorn-Makara");
        zodiacList.add("Aquarius-Kumbha");
        zodiacList.add("Pisces-Meena");

        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(zodiacList, AccountInformationActivity.this);

        if (spinner != null) {
            spinner.setAdapter(customSpinnerAdapter);

            if (personalDetails != null) {
                String value = personalDetails.getZodiac();
                // A stored zodiac is matched without regard to case; no match, or no stored value,
                // selects the prompt at index 0.
                spinner.setSelection(getIndex(spinner, value));
            }

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    zodiacItem = parent.getItemAtPosition(position).toString();
                    starSpinner(zodiacItem);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Linear search over the spinner's items by toString, ignoring case; it returns 0 when nothing
     * matches, so a null or unknown value falls back to the first item. For example, aries-mesha
     * matches Aries-Mesha at index 1.
     */
    private int getIndex(Spinner spinner, String myString) {
        for (int index = 0; index < spinner.getCount(); index++) {
            if (spinner.getItemAtPosition(index).toString().equalsIgnoreCase(myString)) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Runs on every zodiac selection and replaces the star spinner's adapter with the stars listed
     * for that sign, so the star list follows the current zodiac.
     */
    private void starSpinner(String itemName) {
        Spinner spin1 = (Spinner) findViewById(R.id.spinner2);

        List<String> list = StarBasedOnZodiac.getInstance(AccountInformationActivity.this).starList(itemName);

        CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(list, AccountInformationActivity.this);

        if (spin1 != null) {
            spin1.setAdapter(customSpinnerAdapter);

            // Each rebuild tries to reselect the stored star; when it is not in the new list,
            // index 0 is selected.
            if (personalDetails != null) {
                String value = personalDetails.getStar();
                spin1.setSelection(getIndex(spin1, value));
            }

            spin1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    starItem = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow leaves the same way as Back: RESULT_CANCELED with an empty
        // intent, and nothing is saved.
        if (id == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back ends the screen without saving, discarding any edits made in the form.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }
}
