package com.beldevik.detail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the detail tests: the city and session that the home screen and login leave, the
 * grid item that opens a detail screen, and the cart that /addtocart filled, read back through
 * the app's own services.
 */
abstract class DetailTestBase extends ShopTestBase {

    static final String KEY = "API_KEY_PLACEHOLDER";
    Application app;

    @Before
    public void chennai() {
        app = RuntimeEnvironment.getApplication();
        city("1", "Chennai", "local");
    }

    void city(String id, String name, String type) {
        PriestSharedPreference.getInstance().initializeCity(app, name, id, type);
    }

    /** The session that a login of Priya Raman (customer 1) stores. */
    void login() {
        PriestSharedPreference.getInstance().isLoggedIn(app, "Priya Raman", "1", "priya@example.com", "app_login", null);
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
        idle();
        return activity;
    }

    /** The cart of customer 1 in the stored city, from /viewcart. */
    MyCart cart() throws Exception {
        APIResponse<MyCart> body = PriestRestAdapter.basicService(MyCartService.class, app)
                .getMyCartList(KEY, "1", PriestSharedPreference.getInstance().getCityId()).execute().body();
        return body.getEntity();
    }

    /** Waits for the screen to start the next one and checks which. */
    Intent started(Activity from, Class<?> screen) throws Exception {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    void assertToast(String expected) throws Exception {
        try {
            idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
            throw e;
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** What the list's adapter binds into the view textId, row by row. */
    @SuppressWarnings("unchecked")
    static List<String> texts(RecyclerView list, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(text(holder.itemView.findViewById(textId)));
        }
        return texts;
    }

    /** The laid-out row of a list. */
    static View row(RecyclerView list, int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
