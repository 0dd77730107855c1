package com.beldevik.more;

import android.app.Activity;

import com.beldevik.R;
import com.beldevik.ShopTestBase;

import org.junit.Before;

/** Helpers of the reviews, FAQ, contact-us and push tests: the city Chennai, a loaded drawer screen. */
abstract class MoreTestBase extends ShopTestBase {

    @Before
    public void storeCity() {
        inChennai();
    }

    /** Waits until the shared "Loading" dialog is gone and the drawer's top list is filled. */
    <T extends Activity> T loaded(final T activity) throws Exception {
        idleUntil(() -> !loading() && list(activity, R.id.lst_menu_items1).getAdapter() != null);
        return activity;
    }
}
