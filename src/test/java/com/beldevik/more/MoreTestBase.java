package com.beldevik.more;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldevik.ShopTestBase;
import com.beldevik.util.PriestSharedPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the reviews, FAQ, contact-us and push tests: the stored city and session as the
 * home and login screens leave them, waiting for the request chains, and clicking list rows.
 */
abstract class MoreTestBase extends ShopTestBase {

    Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The city the home screen stores (Chennai); nobody logged in. */
    void inChennai() {
        PriestSharedPreference.getInstance().initializeCity(app(), "Chennai", "1", "local");
    }

    /** The session as LoginActivity stores it for a seeded customer. */
    void logIn(String name, String id, String email) {
        inChennai();
        PriestSharedPreference.getInstance().isLoggedIn(app(), name, id, email, "app_login", null);
    }

    void logInPriya() {
        logIn("Priya Raman", "1", "priya@example.com");
    }

    /** Waits until the shared "Loading" dialog is gone and the drawer's top list is filled. */
    <T extends Activity> T loaded(final T activity) throws Exception {
        idleUntil(() -> !loading() && adapter(activity, com.beldevik.R.id.lst_menu_items1) != null);
        return activity;
    }

    static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    static RecyclerView.Adapter adapter(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter();
    }

    /** Lays the list out as the screen does, so that each row has its view. */
    static RecyclerView laidOut(Activity activity, int listId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static View row(Activity activity, int listId, int position) {
        return laidOut(activity, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles of a drawer list, in order. */
    static String titles(Activity activity, int listId) {
        RecyclerView list = laidOut(activity, listId);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.append(i == 0 ? "" : ", ").append(text(list.findViewHolderForAdapterPosition(i).itemView,
                    com.beldevik.R.id.custom_menu_item));
        }
        return titles.toString();
    }

    /** Sets up the activity that the given one started last, after checking its class. */
    <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
