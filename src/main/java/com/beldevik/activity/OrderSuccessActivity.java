/*
 * Shows the summary of one booking: date, billing and homam addresses, total, status and order id.
 * The data comes from one of two places. If the launching intent marks the order as a success, it
 * carries a BookingStatus JSON string. Otherwise the screen sends an order-detail request through
 * MyOrderService. onCreate binds the views, then sets up the toolbar, then reads the intent; the
 * intent step writes straight into the bound views, so it must come last. Back, the up arrow and
 * an OK result from the account screen all lead to CompletedEventActivity, while the home link
 * leads to HomeActivity.
 */
package com.beldevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.MyOrderService;
import com.beldevik.model.BookingStatus;
import com.beldevik.model.CompletedEventDetail;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Class is used to provide activity to get BookingStatus Details
 */
public class OrderSuccessActivity extends AppCompatActivity {
    /**
     * Each address is split over four labels: the name on the first, then street and region, city
     * and postcode, and telephone and country, with each pair joined by a comma.
     */
    private TextView mBookingDate, mBillingAddress, mHomamAddress, mGrandTotal, mStatus, mOrderId,
            mBillingAddress1, mHomamAddress1, mBillingAddress2, mHomamAddress2, mBillingAddress3, mHomamAddress3;
    private TextView mHomeLink;
    private LinearLayout mHomamAddressLayout;
    /**
     * Hidden together with mHomamAddressLayout when a booking has no homam address.
     */
    private View mHomamAddressView;
    /**
     * Shared by the toolbar listener and onActivityResult; it only holds the last intent started
     * from those two places.
     */
    Intent intent;
    /**
     * Read from the "GetQuote" extra. Only the fetched-detail path uses it, to show the quote text
     * instead of a grand total.
     */
    Boolean isOrderGetQuote = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initializeView has to follow setContentView, because findViewById searches the layout
        // inflated here.
        setContentView(R.layout.activity_order_success);
        initializeView();
        toolbarSetup();
        intentRequest();
    }

    /**
     * Method is used to provide id to Views
     */
    private void initializeView() {
        mBookingDate = (TextView) findViewById(R.id.booking_date);
        mBillingAddress = (TextView) findViewById(R.id.billing_address);
        mHomamAddress = (TextView) findViewById(R.id.homam_address);
        mBillingAddress1 = (TextView) findViewById(R.id.billing_address1);
        mHomamAddress1 = (TextView) findViewById(R.id.homam_address1);
        mBillingAddress2 = (TextView) findViewById(R.id.billing_address2);
        mHomamAddress2 = (TextView) findViewById(R.id.homam_address2);
        mBillingAddress3 = (TextView) findViewById(R.id.billing_address3);
        mHomamAddress3 = (TextView) findViewById(R.id.homam_address3);
        mGrandTotal = (TextView) findViewById(R.id.grand_total);
        mStatus = (TextView) findViewById(R.id.status);
        mOrderId = (TextView) findViewById(R.id.order_id);
        mHomeLink = (TextView) findViewById(R.id.home_link);
        mHomamAddressLayout = (LinearLayout) findViewById(R.id.homam_address_layout);
        mHomamAddressView = findViewById(R.id.homam_address_view);
    }

    /**
     * Method is used to provide toolbar setup
     */
    private void toolbarSetup() {
        // The toolbar layout carries a customer logo view. When a user image is stored it is
        // loaded into that view, and the default customer icon shows while loading and on error.
        Toolbar toolbar = (Toolbar) findViewById(R.id.order_success_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.booking_success);
        }
        if (toolbar != null) {
            ImageView customerImage = (ImageView) toolbar.findViewById(R.id.toolbar_customer_logo);
            if (PriestSharedPreference.getInstance().getLoggedInUserImage() != null) {
                Picasso.with(this).load(PriestSharedPreference.getInstance().getLoggedInUserImage()).
                        fit().centerCrop().placeholder(R.drawable.ic_app_customer).error(R.drawable.ic_app_customer).into(customerImage);
            }
            customerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(OrderSuccessActivity.this, AccountInformationActivity.class);
                    // Request code 6 is matched in onActivityResult, which leaves this screen for
                    // the completed-events list when the account screen returns OK.
                    startActivityForResult(intent, 6);
                }
            });
        }
    }

    /**
     * Method is used to get previous activity Result set value
     */
    private void intentRequest() {
        // Bundle.getBoolean yields false for a missing key, so an intent without "OrderSuccess"
        // takes the fetch path using the "OrderId" extra.
        Bundle bundle = getIntent().getExtras();
        Boolean isOrderSuccess = bundle.getBoolean("OrderSuccess");
        isOrderGetQuote = bundle.getBoolean("GetQuote");
        if (isOrderSuccess) {
            String response = bundle.getString("BookingStatus");
            Gson gson = new Gson();
            // The extra holds a BookingStatus serialized as JSON, and Gson rebuilds the object
            // from it.
            BookingStatus bookingStatus = gson.fromJson(response, BookingStatus.class);
            mBookingDate.setText(bookingStatus.getBookingdate());
            // Java string concatenation renders a null name or address part as the text null.
            // Example: street 12 Lake Rd and region North show as 12 Lake Rd,North.
            mBillingAddress.setText(bookingStatus.getBillingaddress().getFirstname() + " " + bookingStatus.getBillingaddress().getLastname());
            mBillingAddress1.setText(bookingStatus.getBillingaddress().getStreet() + "," + bookingStatus.getBillingaddress().getRegion());
            mBillingAddress2.setText(bookingStatus.getBillingaddress().getCity() + "," + bookingStatus.getBillingaddress().getPostcode());
            mBillingAddress3.setText(bookingStatus.getBillingaddress().getTelephone() + "," + bookingStatus.getBillingaddress().getCountry());
            // A booking without a homam address hides both the address block and its view, so only
            // the billing address remains.
            if (bookingStatus.getHomamaddress() == null) {
                mHomamAddressLayout.setVisibility(View.GONE);
                mHomamAddressView.setVisibility(View.GONE);
            } else {
                mHomamAddress.setText(bookingStatus.getHomamaddress().getFirstname() + " " + bookingStatus.getHomamaddress().getLastname());
                mHomamAddress1.setText(bookingStatus.getHomamaddress().getStreet() + "," + bookingStatus.getHomamaddress().getRegion());
                mHomamAddress2.setText(bookingStatus.getHomamaddress().getCity() + "," + bookingStatus.getHomamaddress().getPostcode());
                mHomamAddress3.setText(bookingStatus.getHomamaddress().getTelephone() + "," + bookingStatus.getHomamaddress().getCountry());
            }
            // Unlike the fetched path, this path always shows the total, whatever the GetQuote
            // extra says.
            mGrandTotal.setText(bookingStatus.getGrandtotal());
            mStatus.setText(bookingStatus.getStatus());
            mOrderId.setText(bookingStatus.getOrderid());
        } else {
            orderDetailApi(bundle.getString("OrderId"));
        }
        mHomeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderSuccessActivity.this, HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomeActivity in
                // the task, and finish then closes this screen too.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Method is used to bind MyOrder Details api to get response
     */
    private void orderDetailApi(String orderId) {
        // The progress dialog opened here is closed in both callbacks, so every completed request
        // ends the loading state.
        PriestProgress.getInstance().show(this, "Loading");
        try {
            MyOrderService myOrderService = PriestRestAdapter.basicService(MyOrderService.class, this);
            // enqueue runs the request in the background and delivers onResponse or onFailure on
            // the main thread, which is why the callbacks can set the views directly.
            myOrderService.getMyOrdersDetails("test123", orderId).enqueue(new Callback<APIResponse<CompletedEventDetail>>() {
                @Override
                public void onResponse(Call<APIResponse<CompletedEventDetail>> call, Response<APIResponse<CompletedEventDetail>> response) {
                    // A non-successful HTTP status or a null entity leaves the views as laid out
                    // and shows no message; only the progress dialog is closed.
                    if (response.isSuccessful()) {
                        if (response.body().getEntity() != null) {
                            // The fetched detail puts the preferred date in the booking-date
                            // label, where the passed-in booking shows its booking date.
                            mBookingDate.setText(response.body().getEntity().getPreferredDate());
                            mBillingAddress.setText(response.body().getEntity().getBillingaddress().getFirstname() + " "
                                    + response.body().getEntity().getBillingaddress().getLastname());
                            mBillingAddress1.setText(response.body().getEntity().getBillingaddress().getStreet() + ","
                                    + response.body().getEntity().getBillingaddress().getRegion());
                            mBillingAddress2.setText(response.body().getEntity().getBillingaddress().getCity() + ","
                                    + response.body().getEntity().getBillingaddress().getPostcode());
                            mBillingAddress3.setText(response.body().getEntity().getBillingaddress().getTelephone() + ","
                                    + response.body().getEntity().getBillingaddress().getCountry());
                            if (response.body().getEntity().getHomamaddress() == null) {
                                mHomamAddressLayout.setVisibility(View.GONE);
                                mHomamAddressView.setVisibility(View.GONE);
                            } else {
                                mHomamAddress.setText(response.body().getEntity().getHomamaddress().getFirstname() + " "
                                        + response.body().getEntity().getHomamaddress().getLastname());
                                mHomamAddress1.setText(response.body().getEntity().getHomamaddress().getStreet() + ","
                                        + response.body().getEntity().getHomamaddress().getRegion());
                                mHomamAddress2.setText(response.body().getEntity().getHomamaddress().getCity() + ","
                                        + response.body().getEntity().getHomamaddress().getPostcode());
                                mHomamAddress3.setText(response.body().getEntity().getHomamaddress().getTelephone() + ","
                                        + response.body().getEntity().getHomamaddress().getCountry());
                            }
                            // For a quote request the total label shows the quote string resource
                            // in place of the amount.
                            if (isOrderGetQuote) {
                                mGrandTotal.setText(getString(R.string.quote));
                            } else {
                                mGrandTotal.setText(response.body().getEntity().getGrandtotal());
                            }
                            mStatus.setText(response.body().getEntity().getStatus());
                            // The order id shown comes from the method argument, not from the
                            // response.
                            mOrderId.setText(orderId);
                        }
                    }
                    PriestProgress.getInstance().hide(OrderSuccessActivity.this);
                }

                @Override
                public void onFailure(Call<APIResponse<CompletedEventDetail>> call, Throwable t) {
                    System.out.println("=======failure======" + t.getMessage());
                    PriestProgress.getInstance().hide(OrderSuccessActivity.this);
                    // A network or conversion failure only logs the message and asks the user to
                    // try again; nothing is retried.
                    Toast.makeText(getBaseContext(), "Please Try Again ..", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method is used to get Callback value from previous activities
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled result, leaves the screen as it is.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            intent = new Intent(OrderSuccessActivity.this, CompletedEventActivity.class);
            // Clearing to CompletedEventActivity and then finishing means this screen is not left
            // behind in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Method is used to provide setup for toolbar menu Item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in toolbarSetup goes to the same place as the back key.
            case android.R.id.home:
                Intent intent = new Intent(OrderSuccessActivity.this, CompletedEventActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the launching screen. It always goes to CompletedEventActivity,
        // clearing any activities above an existing one.
        Intent intent = new Intent(OrderSuccessActivity.this, CompletedEventActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
