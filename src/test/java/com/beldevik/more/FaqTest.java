package com.beldevik.more;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.beldevik.R;
import com.beldevik.activity.FaqActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: the FAQ list, its search and the answer popup; the drawer lists FAQ once. */
public class FaqTest extends MoreTestBase {

    @Test
    public void searchNarrowsTheListAndARowShowsItsAnswer() throws Exception {
        inChennai();
        FaqActivity faq = loaded(Robolectric.buildActivity(FaqActivity.class).setup().get());
        assertEquals(4, adapter(faq, R.id.faq_recyclerView).getItemCount());
        assertEquals("Contact Us, FAQ", titles(faq, R.id.lst_menu_items3));

        ((EditText) faq.findViewById(R.id.search)).setText("CANCEL");
        assertEquals(1, adapter(faq, R.id.faq_recyclerView).getItemCount());
        assertEquals(View.VISIBLE, faq.findViewById(R.id.search_clear).getVisibility());
        row(faq, R.id.faq_recyclerView, 0).performClick();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("How do I cancel an order?", ((android.widget.TextView) popup.findViewById(R.id.faq_Title)).getText().toString());
        assertEquals("Orders waiting for payment and special orders can be cancelled from My Orders or My Special Orders.",
                ((android.widget.TextView) popup.findViewById(R.id.faq_description)).getText().toString());
        popup.findViewById(R.id.popup_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void searchMatchingNothingShowsTheEmptyViewAndClearRestoresTheList() throws Exception {
        inChennai();
        FaqActivity faq = loaded(Robolectric.buildActivity(FaqActivity.class).setup().get());
        ((EditText) faq.findViewById(R.id.search)).setText("refund");
        assertEquals(View.VISIBLE, faq.findViewById(R.id.faq_list_empty).getVisibility());
        assertEquals(View.GONE, faq.findViewById(R.id.relative_layout_faq).getVisibility());

        faq.findViewById(R.id.search_clear).performClick();
        assertEquals(View.VISIBLE, faq.findViewById(R.id.relative_layout_faq).getVisibility());
        assertEquals(4, adapter(faq, R.id.faq_recyclerView).getItemCount());
    }
}
