/*
 * Shows the logged-in customer's cart for the stored city and handles removing the product,
 * applying or cancelling a coupon, and checkout. onCreate binds the views, sets the toolbar and
 * wires the buttons before viewCart runs, because the callbacks write into those views. myCart
 * holds the latest cart; viewCart replaces it, coupon replies that carry a total replace it, and
 * setTotal renders it. Every action shows the shared progress dialog. A remove reply hands the
 * dialog on to the viewCart that follows, which hides it.
 */
package com.beldevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.beldevik.R;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.MyCartService;
import com.beldevik.model.ForgotPassword;
import com.beldevik.model.MyCart;
import com.beldevik.util.PriestProgress;
import com.beldevik.util.PriestSharedPreference;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart of the logged-in customer for the stored city: the one product in it, removing it,
 * applying or cancelling a coupon, and proceeding to MyCartBillingActivity with the checkout
 * details as JSON in "MyCartObject".
 */
public class MyCartActivity extends AppCompatActivity {
    private LinearLayout mCartLayout;
    private TextView mEmptyCart,mAlreadyCart,mProductName,mCartDate,mCartTotal;
    private ImageView mCartImage;
    private EditText mCouponCode;
    private CheckBox mBenefecierCheckbox;
    private Button mRemoveBtn,mApplyCouponBtn,mCancelCouponBtn,mProceedBtn;
    /**
     * Null when the last load failed or the cart is empty; otherwise it is the cart whose total is
     * shown.
     */
    MyCart myCart;
    /**
     * Two fixed decimals with no grouping, so "1500" shows as "1500.00" and "12.5" as "12.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        initializeView();
        toolbarSetup();
        buttonListener();
        // Runs last because its callback fills views bound in initializeView.
        viewCart();
    }

    private void initializeView(){
        mCartLayout = (LinearLayout) findViewById(R.id.cart_layout);
        mEmptyCart = (TextView) findViewById(R.id.cart_empty);
        mAlreadyCart = (TextView) findViewById(R.id.cart_already_text);
        mProductName = (TextView) findViewById(R.id.cart_product_name);
        mCartDate = (TextView) findViewById(R.id.cart_date);
        mCartTotal = (TextView) findViewById(R.id.cart_total);
        mCartImage = (ImageView) findViewById(R.id.cart_image);
        mCouponCode = (EditText) findViewById(R.id.cart_coupon_code);
        mBenefecierCheckbox = (CheckBox) findViewById(R.id.cart_benefecier_checkbox);
        mRemoveBtn = (Button) findViewById(R.id.cart_remove_btn);
        mApplyCouponBtn = (Button) findViewById(R.id.cart_apply_coupon_btn);
        mCancelCouponBtn = (Button) findViewById(R.id.cart_cancel_coupon_btn);
        mProceedBtn = (Button) findViewById(R.id.cart_proceed_btn);

        // The detail screens store this flag when the product was already in the cart; it is
        // shown once and cleared.
        if(PriestSharedPreference.getInstance().getCart()!=null){
            mAlreadyCart.setVisibility(View.VISIBLE);
            PriestSharedPreference.getInstance().initializeCart(MyCartActivity.this,null);
        }
    }

    private void toolbarSetup(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.mycart_toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("My Cart");
        }
    }

    private void buttonListener(){
        mRemoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeProduct();
            }
        });
        mApplyCouponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the coupon field exactly as typed, even when it is empty, together with
                // the logged-in user id; the reply is handled by coupon().
                coupon(PriestRestAdapter.basicService(MyCartService.class,MyCartActivity.this)
                        .applyCoupon("YOUR_API_KEY",PriestSharedPreference.getInstance().getLoggedInUserId(),
                                mCouponCode.getText().toString()));
            }
        });
        mCancelCouponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling needs only the user id; it shares coupon()'s handling, so the total
                // is refreshed from the reply.
                coupon(PriestRestAdapter.basicService(MyCartService.class,MyCartActivity.this)
                        .cancelCoupon("YOUR_API_KEY",PriestSharedPreference.getInstance().getLoggedInUserId()));
            }
        });
        mProceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout();
            }
        });
    }

    private void viewCart(){
        PriestProgress.getInstance().show(MyCartActivity.this, "Loading");
        PriestRestAdapter.basicService(MyCartService.class,MyCartActivity.this)
                .getMyCartList("YOUR_API_KEY",PriestSharedPreference.getInstance().getLoggedInUserId(),
                        PriestSharedPreference.getInstance().getCityId())
                .enqueue(new Callback<APIResponse<MyCart>>() {
                    @Override
                    public void onResponse(Call<APIResponse<MyCart>> call, Response<APIResponse<MyCart>> response) {
                        PriestProgress.getInstance().hide(MyCartActivity.this);
                        // A non-2xx status is treated like an empty cart: myCart is set to null
                        // and the empty view is shown.
                        myCart = response.isSuccessful()?response.body().getEntity():null;
                        if(myCart==null){
                            mCartLayout.setVisibility(View.GONE);
                            mEmptyCart.setVisibility(View.VISIBLE);
                            // The already-in-cart note is hidden as well, since no cart is shown
                            // for it to refer to.
                            mAlreadyCart.setVisibility(View.GONE);
                            return;
                        }
                        mCartLayout.setVisibility(View.VISIBLE);
                        mEmptyCart.setVisibility(View.GONE);
                        mProductName.setText(myCart.getProduct_name());
                        // The booking date, as the checkout screen shows it: the preferred date, else the
                        // product's own date.
                        mCartDate.setText(myCart.getPreferredDate()!=null?myCart.getPreferredDate():myCart.getDate());
                        // The same drawable serves while loading and on error, and the image is
                        // scaled to 120 by 120.
                        Picasso.with(MyCartActivity.this).load(myCart.getImage())
                                .placeholder(R.drawable.ic_homam5).error(R.drawable.ic_homam5)
                                .resize(120,120).into(mCartImage);
                        setTotal(myCart);
                    }
                    @Override
                    public void onFailure(Call<APIResponse<MyCart>> call, Throwable t) {
                        PriestProgress.getInstance().hide(MyCartActivity.this);
                        Toast.makeText(getBaseContext(),"Please Try Again ..",Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void setTotal(MyCart cart){
        // An inquiry value of "yes" (in any case) shows the quote text instead of a price.
        // Otherwise grandtotal must be numeric text, since Double.parseDouble throws on null or
        // other text. With stored type "local" and grandtotal "2500", this shows the Indian
        // currency string followed by "2500.00"; any other type uses the dollar string.
        if(cart.getInquiry()!=null&&cart.getInquiry().equalsIgnoreCase("yes"))
            mCartTotal.setText(getString(R.string.quote));
        else if("local".equals(PriestSharedPreference.getInstance().getType()))
            mCartTotal.setText(getString(R.string.indian_currency) + df.format(Double.parseDouble(cart.getGrandtotal())));
        else
            mCartTotal.setText(getString(R.string.dollar_currency) + df.format(Double.parseDouble(cart.getGrandtotal())));
    }

    private void removeProduct(){
        PriestProgress.getInstance().show(MyCartActivity.this, "Loading");
        PriestRestAdapter.basicService(MyCartService.class,MyCartActivity.this)
                .removeCartItem("YOUR_API_KEY",PriestSharedPreference.getInstance().getLoggedInUserId())
                .enqueue(new Callback<ForgotPassword>() {
                    @Override
                    public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {
                        // The server's text is shown only on a 2xx reply that carries it.
                        if(response.isSuccessful()&&response.body().getSuccess()!=null)
                            Toast.makeText(getBaseContext(),response.body().getSuccess(),Toast.LENGTH_LONG).show();
                        // The cart is reloaded whatever the reply was, and the dialog stays up
                        // until viewCart's own callback hides it.
                        viewCart();
                    }
                    @Override
                    public void onFailure(Call<ForgotPassword> call, Throwable t) {
                        PriestProgress.getInstance().hide(MyCartActivity.this);
                        Toast.makeText(getBaseContext(),"Please Try Again ..",Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Applying and cancelling answer the cart with its new total, or only the server's message when
     * the code is refused.
     */
    private void coupon(Call<MyCart> call){
        PriestProgress.getInstance().show(MyCartActivity.this, "Loading");
        call.enqueue(new Callback<MyCart>() {
            @Override
            public void onResponse(Call<MyCart> call, Response<MyCart> response) {
                PriestProgress.getInstance().hide(MyCartActivity.this);
                // On a 2xx reply the message is shown whenever present. The total is replaced only
                // when the reply carries a grandtotal, so a refused code leaves the earlier cart
                // and total on screen.
                if(response.isSuccessful()){
                    if(response.body().getMessage()!=null)
                        Toast.makeText(getBaseContext(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                    if(response.body().getGrandtotal()!=null){
                        // Only the total is redrawn from the new cart; the name, date and image
                        // stay as viewCart set them.
                        myCart = response.body();
                        setTotal(myCart);
                    }
                }
            }
            @Override
            public void onFailure(Call<MyCart> call, Throwable t) {
                PriestProgress.getInstance().hide(MyCartActivity.this);
                Toast.makeText(getBaseContext(),"Please Try Again ..",Toast.LENGTH_LONG).show();
            }
        });
    }

    private void checkout(){
        PriestProgress.getInstance().show(MyCartActivity.this, "Loading");
        PriestRestAdapter.basicService(MyCartService.class,MyCartActivity.this)
                .getCheckoutList("YOUR_API_KEY",PriestSharedPreference.getInstance().getLoggedInUserId(),
                        mBenefecierCheckbox.isChecked()?"yes":"no",PriestSharedPreference.getInstance().getCityId())
                .enqueue(new Callback<APIResponse<MyCart>>() {
                    @Override
                    public void onResponse(Call<APIResponse<MyCart>> call, Response<APIResponse<MyCart>> response) {
                        PriestProgress.getInstance().hide(MyCartActivity.this);
                        // Without a checkout entity the dialog is closed and the screen stays as
                        // it is, with no message.
                        if(response.isSuccessful()&&response.body().getEntity()!=null){
                            Intent intent = new Intent(MyCartActivity.this,MyCartBillingActivity.class);
                            // The checkout reply's entity is what goes on, not myCart.
                            intent.putExtra("MyCartObject",new Gson().toJson(response.body().getEntity()));
                            startActivity(intent);
                        }
                    }
                    @Override
                    public void onFailure(Call<APIResponse<MyCart>> call, Throwable t) {
                        PriestProgress.getInstance().hide(MyCartActivity.this);
                        Toast.makeText(getBaseContext(),"Please Try Again ..",Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * MyCartBillingActivity comes back here with CLEAR_TOP and SINGLE_TOP.
     */
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Only reloads; viewCart does not read the intent, so the new intent itself is not used.
        viewCart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen instead of starting the parent again.
        if(item.getItemId()==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
