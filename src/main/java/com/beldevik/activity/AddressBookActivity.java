/*
 * Lets the logged-in user edit one saved address, or create one when none exists, and sends it to
 * the server. onCreate binds the views and toolbar and reads the intent extras: the customer JSON,
 * a flag choosing billing or homam, and the country list. It then requests the state list. Only
 * when that request succeeds does setValue fill the fields and build the country spinner. Each
 * country selection rebuilds the region input through setStateList. Save reads the shared fields
 * countryItem, stateItem, billing and mNewAddress, which those callbacks write, and calls either
 * the update or the create request.
 */
package com.beldevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.adapter.CustomSpinnerAdapter;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.service.UserService;
import com.beldevik.model.CountryCode;
import com.beldevik.model.ForgotPassword;
import com.beldevik.model.GetCustomerDetails;
import com.beldevik.model.StateCode;
import com.beldevik.model.StateItem;
import com.beldevik.util.NetworkUtil;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;
import com.beldevik.util.PriestValidation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * AddressBookActivity extends the AppCompatActivity. Add or Edit the shipping details
 */
public class AddressBookActivity extends AppCompatActivity {

    private EditText mFirstname;
    private EditText mLastname;
    private EditText mAddress;
    private EditText mCity;
    private EditText mPincode;
    private EditText mMobileNumber;
    private EditText mState;
    private Button mSaveBtn;
    private Button mCancelBtn;
    Intent intent;
    /**
     * Raw JSON from the "CustomerObject" extra; intentRequest parses it into
     * getCustomerDetailsObj.
     */
    String customerObject = null;
    /**
     * True when the billing address is being edited and false for the homam address; read from the
     * "boolean" extra and used by every branch that picks an address.
     */
    boolean billing = false;
    /**
     * Read from the "BUNDLE" extra; feeds both the country spinner labels and the name-to-code
     * lookup in setStateList.
     */
    List<CountryCode> mCountryList = new ArrayList<>();
    /**
     * Replaced by the state response; its names are listed only when the selected country is
     * "India".
     */
    List<StateCode> stateList = new ArrayList<>();
    /**
     * Set first to the selected spinner text, then replaced in setStateList by the matching
     * country's code. If no country has that name, as with the "Please Select Country"
     * placeholder, it keeps the text, and the save check rejects it.
     */
    String countryItem = null;
    /**
     * Stays null until the region spinner reports a selection, and is cleared again when a country
     * without regions is chosen; while it is null, both save requests and the validation use the
     * free-text mState field instead.
     */
    String stateItem = null;
    /**
     * Set to true by setValue when the edited address does not exist; save then creates an
     * address rather than updating one, and neither spinner is preselected.
     */
    private Boolean mNewAddress = false;

    private ImageView customerImage;
    GetCustomerDetails getCustomerDetailsObj;
    private LinearLayout mStateSpinnerLayout, mStateEditLayout;
    private CheckBox mDefaultBillingCheckbox, mDefaultHomamCheckbox;
    private Boolean mBillingCheckBoxStatus = false;
    private Boolean mHomamCheckBoxStatus  = false;
    /**
     * Sent to the server as strings: "1" after the matching box is clicked into the checked state,
     * "0" otherwise. They start at "0", so an untouched box sends "0".
     */
    private String mBillingValue = "0";
    private String mHomamValue = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        // Must run first, because every later step reads the view fields it assigns.
        initializeView();
        toolbarSetup();
        // Starts the asynchronous state request; the fields and spinners are filled only when it
        // answers, not during onCreate.
        intentRequest();
        addressBookSaveListener();
        checkBoxListener();

    }

    /**
     * To update the default billing and homam address in the profile
     */
    private void checkBoxListener() {
        mDefaultBillingCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click copies the box's new checked state into the flag string that both
                // save requests send.
                if (mDefaultBillingCheckbox.isChecked()) {
                    mBillingCheckBoxStatus = true;
                    mBillingValue = "1";
                } else {
                    mBillingCheckBoxStatus = false;
                    mBillingValue = "0";
                }
            }
        });

        mDefaultHomamCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDefaultHomamCheckbox.isChecked()) {
                    mHomamCheckBoxStatus = true;
                    mHomamValue = "1";
                } else {
                    mHomamCheckBoxStatus = false;
                    mHomamValue = "0";
                }
            }
        });
    }

    /**
     * initializeView is used to initialize the variable names related to the corresponding xml widgets
     */
    private void initializeView() {
        // Without a connection this only shows a settings alert; the rest of onCreate still runs.
        if (!NetworkUtil.getInstance(AddressBookActivity.this).isInternet()) {
            NetworkUtil.getInstance(AddressBookActivity.this).showNetworkSettingsAlert(AddressBookActivity.this);
        }
        mFirstname = (EditText) findViewById(R.id.addbk_firstname);
        mLastname = (EditText) findViewById(R.id.addbk_lastname);
        mAddress = (EditText) findViewById(R.id.addbk_address);
        mState = (EditText) findViewById(R.id.addbk_state);
        mCity = (EditText) findViewById(R.id.addbk_city);
        mPincode = (EditText) findViewById(R.id.addbk_pincode);
        mMobileNumber = (EditText) findViewById(R.id.addbk_phonenumber);
        mSaveBtn = (Button) findViewById(R.id.addbk_save);
        mCancelBtn = (Button) findViewById(R.id.addbk_cancel);
        mStateSpinnerLayout = (LinearLayout) findViewById(R.id.state_spinner_layout);
        mStateEditLayout = (LinearLayout) findViewById(R.id.state_edit_layout);
        mDefaultBillingCheckbox = (CheckBox) findViewById(R.id.default_bill_add_checkbox);
        mDefaultHomamCheckbox = (CheckBox) findViewById(R.id.default_homam_add_checkbox);
    }

    /**
     * Instantiate the toolbar and logo needs to place in toolbar
     */
    private void toolbarSetup() {
        Toolbar address_book_toolbar = (Toolbar)findViewById(R.id.address_book_toolbar);
        setSupportActionBar(address_book_toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Edit Address");
        }
        if (address_book_toolbar!= null) {
            customerImage =(ImageView)address_book_toolbar.findViewById(R.id.toolbar_customer_logo);
            // The stored image is loaded only when one is present; otherwise the toolbar keeps
            // whatever the layout shows.
            if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                Picasso.with(AddressBookActivity.this).load(PriestSharedPreference
                        .getInstance().getLoggedInUserImage()).fit().centerCrop()
                        .placeholder(R.drawable.ic_app_customer)
                        .error(R.drawable.ic_app_customer)
                        .into(customerImage);
            }
            // Opens login (request code 6, which onActivityResult chains onward) when nobody is
            // logged in, otherwise account information (request code 7).
            customerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PriestSharedPreference.getInstance().getLoggedInUser() == null){
                        intent = new Intent(AddressBookActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 6);
                    }else {
                        intent = new Intent(AddressBookActivity.this, AccountInformationActivity.class);
                        startActivityForResult(intent, 7);
                    }
                }
            });
        }
    }

    /**
     * intentRequest is used to get the intent data to view in activity
     */
    private void intentRequest() {
        // Requires the starting intent to carry "CustomerObject", "boolean" and a "BUNDLE" bundle
        // holding "CountryList"; both bundles are read directly.
        Bundle bundle = getIntent().getExtras();
        customerObject = bundle.getString("CustomerObject");
        Gson gsonObj = new Gson();
        getCustomerDetailsObj = gsonObj.fromJson(customerObject, GetCustomerDetails.class);
        billing = bundle.getBoolean("boolean");

        Bundle args = getIntent().getBundleExtra("BUNDLE");
        mCountryList = (ArrayList<CountryCode>) args.getSerializable("CountryList");
        // States are always requested for "IN", whatever country is later chosen; setStateList
        // shows them only when the country name is "India".
        stateListApi("IN");
    }


    /**
     * Spinner adapter to display the country list
     */
    private void spinnerListener(final boolean billing) {
        Spinner spinner = (Spinner)findViewById(R.id.spinner1);
        List<String> spinnerList = new ArrayList<String>();
        // The placeholder takes position 0, so a country at list index k appears at spinner
        // position k + 1.
        spinnerList.add("Please Select Country");
        for (CountryCode country : mCountryList) {
            spinnerList.add(country.getCountry_name());
        }

        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(spinnerList, AddressBookActivity.this);
        if (spinner != null) {
            spinner.setAdapter(adapter);
            // When editing, preselects the saved country. getIndex returns 0 when the name is
            // missing, which leaves the placeholder selected.
            if (!mNewAddress) {
                if (billing) {
                    if (getCustomerDetailsObj.getBillingaddress().getCountry() != null) {
                        spinner.setSelection(getIndex(spinner, getCustomerDetailsObj.getBillingaddress().getCountry()));
                    }
                } else {
                    if (getCustomerDetailsObj.getHomamaddress().getCountry() != null) {
                        spinner.setSelection(getIndex(spinner, getCustomerDetailsObj.getHomamaddress().getCountry()));
                    }
                }
            }
            // Each selection rebuilds the region input for the chosen name and converts
            // countryItem to a code.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    countryItem = parent.getItemAtPosition(position).toString();
                    setStateList(countryItem, billing);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
    }

    /**
     * set the state list according to the country name selected
     * @param countryItem String name of the country that is selected
     * @param billing true for the billing address, false for the homam address
     */
    private void setStateList(String countryItem, boolean billing) {
        Spinner stateSpinner = (Spinner)findViewById(R.id.spinner2);
        List<String> stateSpinnerList = new ArrayList<String>();
        // Only the exact name "India" gets a region spinner. Every other choice, the placeholder
        // included, hides it and shows the free-text state field.
        if (countryItem.equals("India")) {
            stateSpinnerList.add("Please Select Region");
            for (StateCode state : stateList) {
                stateSpinnerList.add(state.getName());
            }
            mStateSpinnerLayout.setVisibility(View.VISIBLE);
            mStateEditLayout.setVisibility(View.GONE);
        } else {
            mStateSpinnerLayout.setVisibility(View.GONE);
            mStateEditLayout.setVisibility(View.VISIBLE);
            stateItem = null;
        }

        // Translates the display name into its country code and stores it in the field. The
        // parameter still holds the name, which the "India" test below needs. If several entries
        // share a name, the last match wins.
        for (CountryCode country :mCountryList) {
            if (country.getCountry_name().equals(countryItem)) {
                this.countryItem = country.getCountry_code();
            }
        }

        // For non-India countries the list is empty, so the hidden spinner gets an empty adapter.
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(stateSpinnerList, AddressBookActivity.this);
        if (stateSpinner != null) {
            stateSpinner.setAdapter(adapter);
            // The saved region is preselected only for India and only when editing; otherwise the
            // region placeholder at position 0 stays.
            if (countryItem.equals("India") && !mNewAddress) {
                if (billing) {
                    if (getCustomerDetailsObj.getBillingaddress().getCountry() != null) {
                        stateSpinner.setSelection(getIndex(stateSpinner, getCustomerDetailsObj.getBillingaddress().getRegion()));
                    }
                } else {
                    if (getCustomerDetailsObj.getHomamaddress().getCountry() != null) {
                        stateSpinner.setSelection(getIndex(stateSpinner, getCustomerDetailsObj.getHomamaddress().getRegion()));
                    }
                }
            }
            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the region label as shown; the placeholder text is stored too, and
                    // getStateStatus rejects it at save time.
                    stateItem = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * @param spinner from the xml widget
     * @param myString the item text to look for, ignoring case
     * @return position of the matching item, or 0 if none matches
     */
    private int getIndex(Spinner spinner, String myString){
        // Linear, case-insensitive scan that stops at the first match. For example, with items
        // "Please Select Country" and "India", the input "india" gives 1, while "Nepal" gives 0,
        // the placeholder.
        int index = 0;
        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * @param code country code whose states are loaded
     */
    private void stateListApi(String code) {
        // Shown here and hidden in both callbacks, so the screen stays covered until the state
        // request ends.
        PriestProgress.getInstance().show(this, "Loading");
        try {
            PriestRestAdapter.basicService(UserService.class, AddressBookActivity.this).getStateCode("test123", code).enqueue(new Callback<StateItem>() {
                @Override
                public void onResponse(Call<StateItem> call, Response<StateItem> response) {
                    // On a non-successful response setValue never runs, so the fields stay empty
                    // and the country spinner is never populated; the progress is still hidden.
                    if (response.isSuccessful()) {
                        stateList = response.body().getStatecolleciton();
                        System.out.println("========size=====" + stateList.size());
                        // Called only after the states arrive, so that the region list already
                        // exists when the country spinner selects "India".
                        setValue();
                    }
                    PriestProgress.getInstance().hide(AddressBookActivity.this);
                }
                @Override
                public void onFailure(Call<StateItem> call, Throwable t) {
                    t.printStackTrace();
                    PriestProgress.getInstance().hide(AddressBookActivity.this);
                    System.out.println("=======failure=====" + t.getMessage());
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setValue fills the fields with the customer's existing address, if any
     */
    private void setValue() {
        // Whether this is a new address is decided by whether the address that billing selects
        // exists.
        if ((billing ? getCustomerDetailsObj.getBillingaddress() : getCustomerDetailsObj.getHomamaddress()) != null) {
            if(billing){
                if (getCustomerDetailsObj.getBillingaddress() != null) {
                    mFirstname.setText(getCustomerDetailsObj.getBillingaddress().getFirstname());
                    mLastname.setText(getCustomerDetailsObj.getBillingaddress().getLastname());
                    mAddress.setText(getCustomerDetailsObj.getBillingaddress().getStreet());
                    mCity.setText(getCustomerDetailsObj.getBillingaddress().getCity());
                    mPincode.setText(getCustomerDetailsObj.getBillingaddress().getPostcode());
                    mMobileNumber.setText(getCustomerDetailsObj.getBillingaddress().getTelephone());
                }
            }else {
                if (getCustomerDetailsObj.getHomamaddress() != null) {
                    mFirstname.setText(getCustomerDetailsObj.getHomamaddress().getFirstname());
                    mLastname.setText(getCustomerDetailsObj.getHomamaddress().getLastname());
                    mAddress.setText(getCustomerDetailsObj.getHomamaddress().getStreet());
                    mCity.setText(getCustomerDetailsObj.getHomamaddress().getCity());
                    mPincode.setText(getCustomerDetailsObj.getHomamaddress().getPostcode());
                    mMobileNumber.setText(getCustomerDetailsObj.getHomamaddress().getTelephone());
                }
            }
        } else {
            mNewAddress = true;
        }
        // Builds the country spinner only after the fields are filled, on both the edit and the
        // new path.
        spinnerListener(billing);
    }

    /**
     * addressBookSaveListener sets the save and cancel button listeners
     */
    private void addressBookSaveListener() {
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each flag counts as a pass when true, since the request is sent only when all
                // eight are true.
                boolean firstNameStatus = PriestValidation.getInstance().isStringEmpty(mFirstname);
                boolean lastNameStatus = PriestValidation.getInstance().isStringEmpty(mLastname);
                boolean addressStatus = PriestValidation.getInstance().isStringEmpty(mAddress);
                boolean stateStatus = false;
                // Until the region spinner has produced a selection, the state is checked from the
                // free-text field.
                if (stateItem == null) {
                    stateStatus = PriestValidation.getInstance().isStringEmpty(mState);
                } else {
                    stateStatus = getStateStatus(stateItem);
                }
                boolean countryState = false;
                // Passes once a real country has been chosen, because countryItem then holds a
                // code rather than the placeholder text.
                if (countryItem != null && !(countryItem.equals("Please Select Country"))) {
                    countryState = true;
                }

                boolean cityStatus = PriestValidation.getInstance().isStringEmpty(mCity);
                boolean numberStatus = PriestValidation.getInstance().mobileNumber(mMobileNumber);
                boolean codeStatus = PriestValidation.getInstance().pincode(mPincode);

                if (firstNameStatus && lastNameStatus && addressStatus && cityStatus && countryState && stateStatus && numberStatus && codeStatus) {

                    // The progress indicator is shown before either request is sent and hidden
                    // when it answers.
                    PriestProgress.getInstance().show(AddressBookActivity.this, "Loading");
                    // billing picks which saved address's id is updated; a new address takes no id.
                    if (billing) {
                        if (mNewAddress) {
                            newAddressApi();
                        } else {
                            saveAddressApi(getCustomerDetailsObj.getBillingaddress().getId());
                        }
                    } else {
                        if (mNewAddress) {
                            newAddressApi();
                        } else {
                            saveAddressApi(getCustomerDetailsObj.getHomamaddress().getId());
                        }
                    }
                } else {
                    // One general message covers every failed check; nothing says which field
                    // failed.
                    showToastMessage("Please verify your details");
                }

            }
        });

        // Returns to MyAccountActivity with CLEAR_TOP and SINGLE_TOP, so an existing instance is
        // reused and the screens above it are removed, then closes this screen.
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressBookActivity.this, MyAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * To show the toast message from anywhere in activity
     * @param msg that need to be shown in type string format
     */
    public void showToastMessage(String msg) {
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * To get the state status of AddressBook activity spinner
     *
     * @param stateItem to get the String of drop down which has been selected
     * @return true if a region has been selected
     */
    private boolean getStateStatus(String stateItem) {
        boolean status = false;
        // For example, "Please Select Region" gives false and any real region name gives true.
        if (!stateItem.equals("Please Select Region")) {
            status = true;
        }
        return status;
    }

    /**
     * To request api to server to save the address in the profile
     * @param id of the address being edited
     */
    private void saveAddressApi(String id) {

        // Uses the region spinner's value once one was selected, otherwise the free-text state,
        // matching the validation rule.
        String stateVal = "";
        if (stateItem == null) {
            stateVal = mState.getText().toString();
        } else {
            stateVal = stateItem;
        }

        try {
            // Sends the logged-in user id, the form values, the country code, the id of the
            // address being replaced and both default flags.
            PriestRestAdapter.basicService(UserService.class, AddressBookActivity.this).saveAddress("test123",
                    PriestSharedPreference.getInstance().getLoggedInUserId(),
                    mFirstname.getText().toString(),mLastname.getText().toString(),
                    mAddress.getText().toString(), countryItem, stateVal,
                    mCity.getText().toString(),
                    mPincode.getText().toString(), mMobileNumber.getText().toString(),
                    id, mBillingValue, mHomamValue).enqueue(new Callback<ForgotPassword>() {
                @Override
                public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                    // Only a successful response shows the message, opens MyAccountActivity and
                    // finishes this screen; any other asks to try again.
                    if (response.isSuccessful()) {
                        showToastMessage("Address saved successfully");
                        Intent intent = new Intent(AddressBookActivity.this, MyAccountActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                    }
                    PriestProgress.getInstance().hide(AddressBookActivity.this);
                }

                @Override
                public void onFailure(Call<ForgotPassword> call, Throwable t) {
                    t.printStackTrace();
                    PriestProgress.getInstance().hide(AddressBookActivity.this);
                    System.out.println("=======failure=====" + t.getMessage());
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To request the server to create a new address if the user has no address
     */
    private void newAddressApi() {
        // Picks the state value by the same rule as saveAddressApi.
        String stateVal = "";
        if (stateItem == null) {
            stateVal = mState.getText().toString();
        } else {
            stateVal = stateItem;
        }

        try {
            // Same form fields and flags as the update request, but with no address id, so the
            // server receives a new address.
            PriestRestAdapter.basicService(UserService.class, AddressBookActivity.this).newAddress("test123", PriestSharedPreference.getInstance().getLoggedInUserId(),
                        mFirstname.getText().toString(),mLastname.getText().toString(), mAddress.getText().toString(),
                        countryItem, stateVal, mCity.getText().toString(),
                        mPincode.getText().toString(), mMobileNumber.getText().toString(), mBillingValue, mHomamValue)
                        .enqueue(new Callback<ForgotPassword>() {
                    @Override
                    public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                        // The response is handled the same way as in saveAddressApi.
                        if (response.isSuccessful()) {
                            showToastMessage("Address saved successfully");
                            Intent intent = new Intent(AddressBookActivity.this, MyAccountActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                        }
                        PriestProgress.getInstance().hide(AddressBookActivity.this);
                    }

                    @Override
                    public void onFailure(Call<ForgotPassword> call, Throwable t) {
                        t.printStackTrace();
                        PriestProgress.getInstance().hide(AddressBookActivity.this);
                        System.out.println("=======failure=====" + t.getMessage());
                        Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param requestCode 6 after login, 7 after account information
     * @param resultCode result of the started activity
     * @param data result data of the started activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from the screen opened with code 6 opens account information with code 7.
        if (requestCode == 6) {
            if(resultCode == RESULT_OK) {
                intent = new Intent(AddressBookActivity.this, AccountInformationActivity.class);
                startActivityForResult(intent, 7);
            }
        } else if (requestCode == 7) {
            // An OK result from account information reloads the toolbar avatar from the stored
            // image, without the fit and centerCrop used in toolbarSetup.
            if (resultCode == RESULT_OK) {
                if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                    Picasso.with(AddressBookActivity.this).load(PriestSharedPreference
                            .getInstance().getLoggedInUserImage())
                            .placeholder(R.drawable.ic_app_customer)
                            .error(R.drawable.ic_app_customer)
                            .into(customerImage);
                }
            }
        }
    }

    /**
     * To handle the activity for navigation
     * @param item the selected menu item
     * @return true if the item was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow enabled in toolbarSetup navigates the same way as the cancel button.
            case android.R.id.home:
                Intent intent = new Intent(AddressBookActivity.this, MyAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Intent to handle when the back key is pressed
     */
    @Override
    public void onBackPressed() {
        // Back takes the same route as cancel: it reuses MyAccountActivity on top of the stack and
        // finishes this screen without saving.
        Intent intent = new Intent(AddressBookActivity.this, MyAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
