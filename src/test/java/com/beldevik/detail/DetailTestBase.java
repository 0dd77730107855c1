package com.beldevik.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.beldevik.R;
import com.beldevik.ShopTestBase;
import com.beldevik.api.PriestRestAdapter;
import com.beldevik.api.model.APIResponse;
import com.beldevik.api.service.MyCartService;
import com.beldevik.api.service.ProductService;
import com.beldevik.model.HomamItem;
import com.beldevik.model.MyCart;
import com.beldevik.util.PriestSharedPreference;
import com.google.gson.Gson;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Helpers of the detail tests: the city Chennai, the grid item that opens a detail screen, and
 * the cart that /addtocart filled, read back through the app's own services.
 */
abstract class DetailTestBase extends ShopTestBase {

    static final String KEY = "API_KEY_PLACEHOLDER";

    @Before
    public void storeCity() {
        inChennai();
    }

    /** The "HomamObject" extra: the product as the stored city's grid of the category lists it. */
    String item(String categoryId, String productId) throws Exception {
        for (HomamItem item : PriestRestAdapter.basicService(ProductService.class, app)
                .getProductList(KEY, PriestSharedPreference.getInstance().getCityId(), categoryId)
                .execute().body().getEntitylist()) {
            if (productId.equals(item.getEntity_id())) {
                return new Gson().toJson(item);
            }
        }
        throw new AssertionError("product " + productId + " not listed");
    }

    /** Opens a detail screen as the grids do (a category list adds its "Type") and waits for /productdetail. */
    <T extends Activity> T open(Class<T> screen, String homamObject, int type) throws Exception {
        Intent intent = new Intent(app, screen).putExtra("HomamObject", homamObject);
        if (type != 0) {
            intent.putExtra("Type", type);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idleUntil(() -> activity.findViewById(R.id.product_detail_view).getVisibility() == View.VISIBLE);
        settle();
        return activity;
    }

    /** The cart of customer 1 in the stored city, from /viewcart. */
    MyCart cart() throws Exception {
        APIResponse<MyCart> body = PriestRestAdapter.basicService(MyCartService.class, app)
                .getMyCartList(KEY, "1", PriestSharedPreference.getInstance().getCityId()).execute().body();
        return body.getEntity();
    }
}
