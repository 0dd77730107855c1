/*
 * Shows a user's saved billing addresses, taken from a JSON extra, and lets the user add, edit or
 * delete one through REST calls, returning to MyAccountActivity when a call succeeds. onCreate
 * binds the views, parses the extra into the list adapter and starts two asynchronous requests.
 * The country request fills the country spinner and hides the loading dialog; the region request
 * loads regions for country code IN. A single form serves three modes held in isEdit, isAddNew and
 * isDelete, and the Save button, Cancel, the toolbar Up item and back all branch on these flags.
 * Country and region picks are kept in countryItem and stateItem, which validation and the save
 * request read.
 */
package com.beldevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.adapter.CustomSpinnerAdapter;
import com.beldevik.adapter.NewAddressAdapter;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.UserService;
import com.beldevik.model.AdditionalAddress;
import com.beldevik.model.BillingAddress;
import com.beldevik.model.CountryCode;
import com.beldevik.model.CustomClass;
import com.beldevik.model.ForgotPassword;
import com.beldevik.model.StateCode;
import com.beldevik.model.StateItem;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;
import com.beldevik.util.PriestValidation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives row taps from NewAddressAdapter through onItemClick, which uses the CustomClass status
 * to tell an edit tap from a delete tap.
 */
public class NewAddressActivity extends AppCompatActivity implements NewAddressAdapter.OnItemClickListener {
   /**
    * Raw JSON from the NewAddressObject extra, parsed once in intentRequest.
    */
   String mAddAddressObj = null;
   AdditionalAddress additionalAddress;
   /**
    * Saved entries shown in the list; onItemClick reads from it by adapter position.
    */
   List<BillingAddress> billingAddressList = new ArrayList<>();
   /**
    * Country records from getCountryCode; empty until a successful reply arrives.
    */
   List<CountryCode> mCountryList = new ArrayList<>();
   /**
    * Regions for IN only, filled by stateListApi; they feed the India region spinner.
    */
   List<StateCode> stateList = new ArrayList<>();
   private RecyclerView mRecyclerView;
   /**
    * Entry picked by the last edit or delete tap; its entity_id identifies it to saveAddress and
    * deleteAddress.
    */
   BillingAddress billingAddress;
   Intent intent;
   /**
    * Form modes, which every exit path checks in the order edit, add-new, delete.
    */
   boolean isDelete = false, isEdit = false, isAddNew = false;
   private RelativeLayout mExistingAddresslayout, mNewAddressLayout;
   private ImageView customerImage,mDeleteAddress;
   private EditText mFirstname, mLastname, mAddress, mState, mCity, mPincode, mTelephone;
   private TextView mNewAddress;
   private Button mSaveBtn, mCancelBtn;
   private CheckBox mDefaultBillingCheckbox,mDefaultHomamCheckbox;
   /**
    * Visible names picked in the country and region spinners; null until a selection is reported.
    * stateItem is cleared when a country other than India is chosen.
    */
   String countryItem=null,stateItem=null;
   private LinearLayout mStateSpinnerLayout,mStateEditLayout;
   private Boolean mBillingCheckBoxStatus = false , mHomamCheckBoxStatus = false;
   private String mBillingValue = "0", mHomamValue = "0";

   @Override
   protected void onCreate (Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_new_address);
      // Order matters: initializeView binds the fields the later steps use, and recyclerViewSetup
      // must run before intentRequest because setViewAdapter installs the adapter on
      // mRecyclerView.
      initializeView();
      toolbarSetup();
      recyclerViewSetup();
      intentRequest();
      // The loading dialog shown in initializeView is hidden only by this request's reply or its
      // failure.
      getCountryCode();
      // Regions are only ever loaded for IN, and setStateList offers the region spinner only when
      // the country name is India.
      stateListApi("IN");
      newAddressListener();
      checkBoxListener();
   }

   private void initializeView () {
      PriestProgress.getInstance().show(this, "Loading");
      mExistingAddresslayout = (RelativeLayout) findViewById(R.id.existing_address_layout);
      mNewAddressLayout = (RelativeLayout) findViewById(R.id.new_address_layout);
      mFirstname = (EditText) findViewById(R.id.new_add_firstname);
      mLastname = (EditText) findViewById(R.id.new_add_lastname);
      mAddress = (EditText) findViewById(R.id.new_add_address);
      mState = (EditText) findViewById(R.id.new_add_state);
      mCity = (EditText) findViewById(R.id.new_add_city);
      mPincode = (EditText) findViewById(R.id.new_add_pincode);
      mTelephone = (EditText) findViewById(R.id.new_add_phonenumber);
      mNewAddress = (TextView) findViewById(R.id.add_new_address);
      mSaveBtn = (Button) findViewById(R.id.new_add_save_btn);
      mCancelBtn = (Button) findViewById(R.id.new_add_cancel_btn);
      mDeleteAddress = (ImageView) findViewById(R.id.delete_address);
      mStateSpinnerLayout = (LinearLayout) findViewById(R.id.state_spinner_layout);
      mStateEditLayout = (LinearLayout) findViewById(R.id.state_edit_layout);
      mDefaultBillingCheckbox = (CheckBox) findViewById(R.id.default_bill_add_checkbox);
      mDefaultHomamCheckbox = (CheckBox) findViewById(R.id.default_homam_add_checkbox);

   }

   private void toolbarSetup () {
      Toolbar toolbar = (Toolbar) findViewById(R.id.address_toolbar);
      setSupportActionBar(toolbar);
      if (getSupportActionBar() != null) {
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         getSupportActionBar().setTitle(R.string.added_address);
      }
      if (toolbar != null) {
         // customerImage is bound only when the toolbar exists; onActivityResult later loads into
         // this same view.
         customerImage = (ImageView) toolbar.findViewById(R.id.toolbar_customer_logo);
         // With no stored image URL the view keeps its layout drawable; otherwise Picasso shows
         // the customer icon while loading and on error.
         if(PriestSharedPreference.getInstance().getLoggedInUserImage()!=null){
            Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage()).fit().centerCrop()
                    .placeholder(R.drawable.ic_app_customer).error(R.drawable.ic_app_customer).into(customerImage);
         }
         customerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
               // With no logged-in user the tap goes to login first; otherwise it goes straight to
               // account info.
               if (PriestSharedPreference.getInstance().getLoggedInUser() == null) {
                  intent = new Intent(NewAddressActivity.this, LoginActivity.class);
                  // Request code 6 is the login screen. onActivityResult then chains to the
                  // account screen with code 7, after which the avatar is reloaded.
                  startActivityForResult(intent, 6);
               } else {
                  intent = new Intent(NewAddressActivity.this, AccountInformationActivity.class);
                  startActivityForResult(intent, 7);
               }
            }
         });
      }
   }

   private void recyclerViewSetup () {
      mRecyclerView = (RecyclerView) findViewById(R.id.new_address_recyclerView);
      // setHasFixedSize lets RecyclerView skip re-measuring itself when the adapter contents
      // change.
      mRecyclerView.setHasFixedSize(true);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      mRecyclerView.setLayoutManager(layoutManager);
   }

   private void intentRequest () {
      // The activity must be started with this extra, since getExtras() is dereferenced directly.
      // Gson maps the JSON to AdditionalAddress, whose billing list feeds the adapter.
      mAddAddressObj = getIntent().getExtras().getString("NewAddressObject");
      additionalAddress = new Gson().fromJson(mAddAddressObj, AdditionalAddress.class);
      billingAddressList = additionalAddress.getBilling_address();
      setViewAdapter(billingAddressList);
      // With no saved entries the form opens at once. isAddNew stays false, so Cancel or back from
      // this form goes to MyAccountActivity instead of an empty list, and Save calls newAddress
      // because isEdit is false.
      if (billingAddressList.size() == 0) {
         clearHomamEdittext();
         mNewAddressLayout.setVisibility(View.VISIBLE);
         mExistingAddresslayout.setVisibility(View.GONE);
         if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.add_additional_address);
         }
      }
   }
   /**
    * Clears every form field except the typed state, which the add-new handler resets on its own;
    * the spinners and checkboxes are left untouched.
    */
   private void clearHomamEdittext () {
      mFirstname.setText("");
      mLastname.setText("");
      mAddress.setText("");
      mCity.setText("");
      mPincode.setText("");
      mTelephone.setText("");
   }

   private void getCountryCode () {

      try{
         // Retrofit's enqueue runs the request off the main thread and delivers the callbacks on
         // it, so the views can be updated directly inside them.
         UserService service = PriestRestAdapter.basicService(UserService.class, this);
         Call<APIResponse<CountryCode>> countryCodeCall = service.getCountryCode("test123");
         countryCodeCall.enqueue(new Callback<APIResponse<CountryCode>>() {
            @Override
            public void onResponse (Call<APIResponse<CountryCode>> call, Response<APIResponse<CountryCode>> response) {
               if (response.isSuccessful()) {
                  // On an unsuccessful HTTP status mCountryList keeps its earlier contents, empty
                  // at start, so the spinner offers only the placeholder.
                  mCountryList = response.body().getEntitylist();
               }
               PriestProgress.getInstance().hide(NewAddressActivity.this);
               // The spinner is rebuilt with the placeholder selected whether or not the reply
               // succeeded.
               spinnerListener("Please Select Country",null);
            }

            @Override
            public void onFailure (Call<APIResponse<CountryCode>> call, Throwable t) {
               t.printStackTrace();
               System.out.println("=======failure=====" + t.getMessage());
               PriestProgress.getInstance().hide(NewAddressActivity.this);
               Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
            }
         });
      }catch (Exception e){
         e.printStackTrace();
      }



   }

   private void stateListApi (String mCountryCode) {
      try{
         UserService service = PriestRestAdapter.basicService(UserService.class, this);
         Call<StateItem> stateCodeCall = service.getStateCode("test123", mCountryCode);
         stateCodeCall.enqueue(new Callback<StateItem>() {
            @Override
            public void onResponse (Call<StateItem> call, Response<StateItem> response) {
               if (response.isSuccessful()) {
                  // If this reply lands after India was already selected, the region spinner is
                  // rebuilt from it.
                  stateList = response.body().getStatecolleciton();
                  System.out.println("=========listsize=====" + stateList.size());
                  if ("India".equals(countryItem)) {
                     setStateList(countryItem, stateItem);
                  }
               }

            }

            @Override
            public void onFailure (Call<StateItem> call, Throwable t) {
               t.printStackTrace();
               System.out.println("=======failure=====" + t.getMessage());
               // No dialog is hidden here, because this request never shows one of its own.
               Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
            }
         });
      }catch (Exception e){
         e.printStackTrace();
      }


   }

   /**
    * Builds the country spinner from mCountryList with a leading placeholder, so country i sits at
    * position i + 1. defaultValue picks the starting row by a case-insensitive name match.
    * enteredText is the region to preselect when setStateList runs.
    */
   private void spinnerListener (String defaultValue, final String enteredText) {
      Spinner spinner = (Spinner) findViewById(R.id.spinner1);
      List<String> countryNames = new ArrayList<>();
      countryNames.add("Please Select Country");
      for (int i = 0; i < mCountryList.size(); i++) {
         countryNames.add(mCountryList.get(i).getCountry_name());
      }
      CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(countryNames, this);
      if (spinner != null) {
         spinner.setAdapter(dataAdapter);
         if(defaultValue!=null){
            // If defaultValue matches no name, getIndex returns 0 and the placeholder is selected;
            // a stored country_id that is not a listed name ends up there.
            spinner.setSelection(getIndex(spinner, defaultValue));
         }
         // The listener is attached after setSelection. The spinner still reports its current row
         // to it once laid out, which sets countryItem and rebuilds the regions with enteredText.
         spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int i, long l) {
               // countryItem holds the visible name, including the placeholder, which
               // isAddressValid rejects.
               countryItem = adapterView.getItemAtPosition(i).toString();
               setStateList(countryItem, enteredText);
            }

            @Override
            public void onNothingSelected (AdapterView<?> adapterView) {

            }
         });
      }
   }
   /**
    * Linear scan that returns the first case-insensitive match, or 0 when none matches. Example:
    * for items [Please Select Country, India] and myString "india", the result is 1.
    */
   private int getIndex (Spinner spinner, String myString) {

      int index = 0;

      for (int i = 0; i < spinner.getCount(); i++) {
         if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
            index = i;
            break;
         }
      }
      return index;
   }

   /**
    * For India, fills the region spinner from stateList with a placeholder at 0 and hides the
    * typed state field. For any other country it shows the text field, leaves the region spinner
    * with an empty adapter and clears stateItem, so the typed text is used.
    */
   private void setStateList (String selectedCountry, String stateName) {
      Spinner spinner = (Spinner) findViewById(R.id.spinner2);
      List<String> regionNames = new ArrayList<>();
      if (selectedCountry.equals("India")) {
         regionNames.add("Please Select Region");
         for (int i = 0; i < stateList.size(); i++) {
            regionNames.add(stateList.get(i).getName());
         }
         mStateSpinnerLayout.setVisibility(View.VISIBLE);
         mStateEditLayout.setVisibility(View.GONE);
      }else {
         mStateSpinnerLayout.setVisibility(View.GONE);
         mStateEditLayout.setVisibility(View.VISIBLE);
         stateItem = null;
      }
      CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(regionNames, this);
      if (spinner != null) {
         spinner.setAdapter(dataAdapter);
         // stateName preselects a stored region by name. A name that matches nothing falls back to
         // the placeholder at 0, which getStateStatus treats as missing.
         if (selectedCountry.equals("India")&&stateName!=null) {
            spinner.setSelection(getIndex(spinner, stateName));
         }
         spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int i, long l) {
               // stateItem stays set until a country other than India is chosen. isAddressValid
               // and editAddressApi use it in place of the typed state text.
               stateItem = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected (AdapterView<?> adapterView) {

            }
         });
      }
   }

   /**
    * Wires the add-new link and the Save, delete-icon and Cancel controls.
    */
   private void newAddressListener () {

      mNewAddress.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick (View v) {
            // isAddNew does not choose the request; editAddressApi picks newAddress because isEdit
            // is cleared whenever the list is shown again.
            isAddNew = true;
            if (getSupportActionBar() != null) {
               getSupportActionBar().setTitle(R.string.add_new_address);
            }
            clearHomamEdittext();
            mExistingAddresslayout.setVisibility(View.GONE);
            mNewAddressLayout.setVisibility(View.VISIBLE);
            // Resets the country spinner to its placeholder. The listener then sets countryItem to
            // the placeholder, so a country must be picked before Save passes validation.
            spinnerListener("Please Select Country",null);
            mState.setText("");

         }
      });
      mSaveBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick (View v) {
            // In delete mode the Save button was relabelled "Delete" by onItemClick, so a press
            // deletes instead of saving. Leaving delete mode sets the label back.
            if (isDelete) {
               deleteAddressApi();
            }else {
               // editAddressApi is also used for new addresses. An edit goes through saveAddress
               // with the entry's id, a new address through newAddress.
               if (isAddressValid()) {
                  editAddressApi();
               } else {
                  showToastMessage("Please verify your details");
               }
            }

         }
      });
      mDeleteAddress.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick (View v) {
            // The icon is shown only in edit mode, where onItemClick has set billingAddress, so an
            // entity id is available.
            deleteAddressApi();
         }
      });
      mCancelBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick (View v) {
            // Of the three mode branches, only the delete branch restores the Save label that
            // onItemClick replaced.
            if (isEdit) {
               isEdit = false;
               mDeleteAddress.setVisibility(View.GONE);
               clearHomamEdittext();
               mExistingAddresslayout.setVisibility(View.VISIBLE);
               mNewAddressLayout.setVisibility(View.GONE);
            } else if (isAddNew) {
               isAddNew = false;
               clearHomamEdittext();
               mExistingAddresslayout.setVisibility(View.VISIBLE);
               mNewAddressLayout.setVisibility(View.GONE);
            }else if (isDelete) {
               isDelete = false;
               mSaveBtn.setText(R.string.account_save);
               clearHomamEdittext();
               mExistingAddresslayout.setVisibility(View.VISIBLE);
               mNewAddressLayout.setVisibility(View.GONE);
            }else {
               // With no mode active, Cancel leaves the screen. CLEAR_TOP with SINGLE_TOP brings
               // an existing MyAccountActivity to the front and removes the activities above it,
               // and finish drops this one.
               Intent intent = new Intent(NewAddressActivity.this, MyAccountActivity.class);
               intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(intent);
               finish();
            }

         }
      });
   }
   /**
    * Every helper runs before the results are combined, so all fields are checked even after one
    * fails; a true result means the field passes. The state comes from the region spinner when
    * stateItem is set, and from the typed field otherwise.
    */
   private boolean isAddressValid () {
      boolean isFirstnameValidate = PriestValidation.getInstance().isStringEmpty(mFirstname);
      boolean isLastnameValidate = PriestValidation.getInstance().isStringEmpty(mLastname);
      boolean isAddressValidate = PriestValidation.getInstance().isStringEmpty(mAddress);
      boolean isCountryValidate , isStateValidate;
      if(stateItem==null){
         isStateValidate = PriestValidation.getInstance().isStringEmpty(mState);
      }else {
         isStateValidate = getStateStatus(stateItem);
      }
      // The country fails both when no spinner selection has been reported and when the
      // placeholder row is chosen.
      if (countryItem == null || countryItem.equals("Please Select Country")) {
         isCountryValidate = false;
      } else {
         isCountryValidate = true;
      }
      boolean isCityValidate = PriestValidation.getInstance().isStringEmpty(mCity);
      boolean isPincodeValidate = PriestValidation.getInstance().pincode(mPincode);
      boolean isPhoneNumberValidate = PriestValidation.getInstance().mobileNumber(mTelephone);
      return isFirstnameValidate && isLastnameValidate && isAddressValidate && isStateValidate && isCountryValidate && isCityValidate && isPincodeValidate && isPhoneNumberValidate;
   }

   /**
    * Returns false only for the region placeholder; any real region name passes.
    */
   private boolean getStateStatus (String stateStatus) {
      return !stateStatus.equals("Please Select Region");
   }

   private void setViewAdapter (List<BillingAddress> billingAddressList) {
      // The adapter holds billingAddressList, the same list that onItemClick indexes by position.
      NewAddressAdapter adapter = new NewAddressAdapter(billingAddressList, this);
      adapter.setOnItemClickListener(this);
      mRecyclerView.setAdapter(adapter);

   }

   /**
    * mBillingValue and mHomamValue are sent as the last two request fields: "1" when checked and
    * "0" otherwise. They start at "0" and change only on these clicks.
    */
   private void checkBoxListener () {
      mDefaultBillingCheckbox.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick (View v) {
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
         public void onClick (View v) {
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

   @Override
   public void onItemClick (NewAddressAdapter.ItemHolder item, int position, CustomClass status) {

      // position indexes the adapter's list. billingAddress then supplies the entity_id used by
      // deleteAddressApi and by the edit branch of editAddressApi.
      billingAddress = billingAddressList.get(position);
      if (status.isEdit()) {
         isEdit = true;
         mDeleteAddress.setVisibility(View.VISIBLE);
         if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.edit_address);
         }
         mExistingAddresslayout.setVisibility(View.GONE);
         mNewAddressLayout.setVisibility(View.VISIBLE);
         mFirstname.setText(billingAddress.getFirstname());
         mLastname.setText(billingAddress.getLastname());
         mAddress.setText(billingAddress.getStreet());

         // country_id may be the name India or the code IN; both select the India row and pass the
         // stored region to the region spinner. Any other value is matched against the spinner
         // names, and the region goes into the typed field.
         if (billingAddress.getCountry_id().equals("India") || billingAddress.getCountry_id().equals("IN")) {
            spinnerListener("India",billingAddress.getRegion());
         } else {
            spinnerListener(billingAddress.getCountry_id(),null);
            mState.setText(billingAddress.getRegion());
         }
         mCity.setText(billingAddress.getCity());
         mPincode.setText(billingAddress.getPostcode());
         mTelephone.setText(billingAddress.getTelephone());
      } else if (status.isDelete()) {
         // Delete mode reuses the filled form for review. Save is relabelled and restyled, and its
         // click handler then calls deleteAddressApi.
         isDelete = true;
         if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.delete_address);
         }
         mSaveBtn.setText(R.string.delete);
         mSaveBtn.setBackgroundResource(R.drawable.btn_style_title);
         mExistingAddresslayout.setVisibility(View.GONE);
         mNewAddressLayout.setVisibility(View.VISIBLE);
         mFirstname.setText(billingAddress.getFirstname());
         mLastname.setText(billingAddress.getLastname());
         mAddress.setText(billingAddress.getStreet());
         mCity.setText(billingAddress.getCity());
         mPincode.setText(billingAddress.getPostcode());
         mTelephone.setText(billingAddress.getTelephone());

         if (billingAddress.getCountry_id().equals("India") || billingAddress.getCountry_id().equals("IN")) {
            spinnerListener("India",billingAddress.getRegion());
         } else {
            spinnerListener(billingAddress.getCountry_id(),null);
            mState.setText(billingAddress.getRegion());
         }
      }
   }

   private void deleteAddressApi () {
      PriestProgress.getInstance().show(this, "Loading");
      try{
         UserService service = PriestRestAdapter.basicService(UserService.class, this);
         // The user id comes from shared preferences and the address id from billingAddress, which
         // onItemClick sets before either delete control can be reached.
         Call<ForgotPassword> addressCall = service.deleteAddress("test123", PriestSharedPreference.getInstance().getLoggedInUserId(), billingAddress.getEntity_id());
         addressCall.enqueue(new Callback<ForgotPassword>() {
            @Override
            public void onResponse (Call<ForgotPassword> call, Response<ForgotPassword> response) {
               if (response.isSuccessful()) {
                  showToastMessage("Address deleted successfully");
                  // On success MyAccountActivity starts without clear flags and this activity is
                  // finished, so its list is not shown again. An error response shows no message,
                  // and only the progress dialog is hidden.
                  Intent intent = new Intent(NewAddressActivity.this, MyAccountActivity.class);
                  startActivity(intent);
                  finish();
               }
               PriestProgress.getInstance().hide(NewAddressActivity.this);
            }

            @Override
            public void onFailure (Call<ForgotPassword> call, Throwable t) {
               t.printStackTrace();
               System.out.println("=======failure=====" + t.getMessage());
               PriestProgress.getInstance().hide(NewAddressActivity.this);
               Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
            }
         });
      }catch (Exception e){
         e.printStackTrace();
      }

   }

   /**
    * Used for both edit and new addresses. It sends the same form fields either way and adds the
    * entry id only for saveAddress.
    */
   private void editAddressApi () {
      String state;
      // This matches the rule in isAddressValid: a picked region wins over the typed state text.
      if (stateItem == null) {
         state = mState.getText().toString();
      } else {
         state = stateItem;
      }
      PriestProgress.getInstance().show(this, "Loading");
      try{
         UserService service = PriestRestAdapter.basicService(UserService.class, this);
         // countryItem is sent as the spinner's visible name, not as a code.
         Call<ForgotPassword> addressCall = isEdit ? service.saveAddress("test123", PriestSharedPreference.getInstance().getLoggedInUserId(),
                 mFirstname.getText().toString(), mLastname.getText().toString(),
                 mAddress.getText().toString(), countryItem, state, mCity.getText().toString(),
                 mPincode.getText().toString(), mTelephone.getText().toString(), billingAddress.getEntity_id(), mBillingValue, mHomamValue)
                 : service.newAddress("test123", PriestSharedPreference.getInstance().getLoggedInUserId(),
                 mFirstname.getText().toString(), mLastname.getText().toString(),
                 mAddress.getText().toString(), countryItem, state, mCity.getText().toString(),
                 mPincode.getText().toString(), mTelephone.getText().toString(), mBillingValue, mHomamValue);
         addressCall.enqueue(new Callback<ForgotPassword>() {
            @Override
            public void onResponse (Call<ForgotPassword> call, Response<ForgotPassword> response) {
               // Success starts a fresh MyAccountActivity and finishes this one. A non-2xx reply
               // only hides the dialog, shows no message and leaves the form open.
               if (response.isSuccessful()) {
                  showToastMessage("Address saved successfully");
                  Intent intent = new Intent(NewAddressActivity.this, MyAccountActivity.class);
                  startActivity(intent);
                  finish();
               }
               PriestProgress.getInstance().hide(NewAddressActivity.this);
            }

            @Override
            public void onFailure (Call<ForgotPassword> call, Throwable t) {
               t.printStackTrace();
               System.out.println("=======failure=====" + t.getMessage());
               PriestProgress.getInstance().hide(NewAddressActivity.this);
               Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
            }
         });
      }catch (Exception e){
         e.printStackTrace();
      }

   }

   public void showToastMessage (String message) {
      Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
   }
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // 6 means login returned; a successful result then opens account info as request
      // 7. 7 means account info returned, so the toolbar image is refreshed.
      if(requestCode == 6) {
         // A cancelled or failed login does nothing further.
         if (resultCode == RESULT_OK) {
            intent = new Intent(NewAddressActivity.this,AccountInformationActivity.class);
            startActivityForResult(intent,7);

         }
      } else if (requestCode == 7) {
         if(resultCode == RESULT_OK) {
            // Unlike toolbarSetup, this load does not apply fit() and centerCrop().
            if(PriestSharedPreference.getInstance().getLoggedInUserImage()!=null){
               Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage())
                       .placeholder(R.drawable.ic_app_customer)
                       .error(R.drawable.ic_app_customer).into(customerImage);
            }
         }

      }
   }
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();

      // Only the Up arrow is handled here. It follows the same mode rules as Cancel and back, and
      // consumes the event in every case.
      switch (id) {
         case android.R.id.home:
            if (isEdit) {
               isEdit = false;
               mDeleteAddress.setVisibility(View.GONE);
               clearHomamEdittext();
               mExistingAddresslayout.setVisibility(View.VISIBLE);
               mNewAddressLayout.setVisibility(View.GONE);
            } else if (isAddNew) {
               isAddNew = false;
               clearHomamEdittext();
               mExistingAddresslayout.setVisibility(View.VISIBLE);
               mNewAddressLayout.setVisibility(View.GONE);
            }else if (isDelete) {
               isDelete = false;
               mSaveBtn.setText(R.string.account_save);
               clearHomamEdittext();
               mExistingAddresslayout.setVisibility(View.VISIBLE);
               mNewAddressLayout.setVisibility(View.GONE);
            }else {
               Intent intent = new Intent(NewAddressActivity.this, MyAccountActivity.class);
               intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(intent);
               finish();
            }
            return true;
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onBackPressed () {

      // Back never calls super, so the default finish does not happen. It leaves the active mode,
      // or, with none set, returns to MyAccountActivity with the same flags Cancel uses.
      if (isEdit) {
         isEdit = false;
         mDeleteAddress.setVisibility(View.GONE);
         clearHomamEdittext();
         mExistingAddresslayout.setVisibility(View.VISIBLE);
         mNewAddressLayout.setVisibility(View.GONE);
      } else if (isAddNew) {
         isAddNew = false;
         clearHomamEdittext();
         mExistingAddresslayout.setVisibility(View.VISIBLE);
         mNewAddressLayout.setVisibility(View.GONE);
      }else if (isDelete) {
         isDelete = false;
         mSaveBtn.setText(R.string.account_save);
         clearHomamEdittext();
         mExistingAddresslayout.setVisibility(View.VISIBLE);
         mNewAddressLayout.setVisibility(View.GONE);
      }else {
         Intent intent = new Intent(NewAddressActivity.this, MyAccountActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(intent);
         finish();
      }
   }
}
