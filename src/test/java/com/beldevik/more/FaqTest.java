/*
 * Drives FaqActivity under Robolectric, with the city stored by MoreTestBase and each screen
 * awaited through loaded until the loading dialog closes and the drawer fills. Typing in the
 * search field filters the FAQ RecyclerView, and a tapped row opens a popup with that entry's
 * question and answer. A query with no match hides the list panel behind the empty view, and
 * clearing brings all entries back. A menu request refused with HTTP 500 still leaves the FAQ list
 * in place.
 */
package com.beldevik.more;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.beldevik.R;
import com.beldevik.activity.FaqActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: the FAQ list, its search and the answer popup; the drawer lists FAQ once. */
public class FaqTest extends MoreTestBase {

    @Test
    public void searchNarrowsTheListAndARowShowsItsAnswer() throws Exception {
        FaqActivity faq = loaded(Robolectric.buildActivity(FaqActivity.class).setup().get());
        // Four entries before any search; the later tests compare against this count to show that
        // clearing restores the full list.
        assertEquals(4, list(faq, R.id.faq_recyclerView).getAdapter().getItemCount());
        // The third drawer list holds only Contact Us and FAQ, so FAQ appears once in the drawer.
        assertEquals(asList("Contact Us", "FAQ"), texts(list(faq, R.id.lst_menu_items3), R.id.custom_menu_item));

        ((EditText) faq.findViewById(R.id.search)).setText("CANCEL");
        // CANCEL is typed in upper case, yet one entry remains whose text holds lower-case cancel,
        // so the filter ignores case.
        assertEquals(1, list(faq, R.id.faq_recyclerView).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, faq.findViewById(R.id.search_clear).getVisibility());
        // Row 0 is the only match left, so the popup must show that entry.
        click(list(faq, R.id.faq_recyclerView), 0);

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("How do I cancel an order?", text(popup.findViewById(R.id.faq_Title)));
        assertEquals("Orders waiting for payment and special orders can be cancelled from My Orders or My Special Orders.",
                text(popup.findViewById(R.id.faq_description)));
        popup.findViewById(R.id.popup_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void searchMatchingNothingShowsTheEmptyViewAndClearRestoresTheList() throws Exception {
        FaqActivity faq = loaded(Robolectric.buildActivity(FaqActivity.class).setup().get());
        ((EditText) faq.findViewById(R.id.search)).setText("refund");
        assertEquals(View.VISIBLE, faq.findViewById(R.id.faq_list_empty).getVisibility());
        // The list panel is hidden outright, not just left empty, when nothing matches.
        assertEquals(View.GONE, faq.findViewById(R.id.relative_layout_faq).getVisibility());

        faq.findViewById(R.id.search_clear).performClick();
        assertEquals(View.VISIBLE, faq.findViewById(R.id.relative_layout_faq).getVisibility());
        assertEquals(4, list(faq, R.id.faq_recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void menuErrorStatusHidesTheLoadingDialogAndKeepsTheList() throws Exception {
        // The menu endpoint answers 500 before the screen is built, so the test waits on the
        // loading dialog alone instead of loaded, whose wait also needs the drawer list's adapter.
        server.refuse("/categorylist", 500);
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        idleUntil(() -> !loading());
        assertToast("Please Try Again ..");
        // All four entries still load, so the FAQ list does not depend on the menu request.
        assertEquals(4, list(faq, R.id.faq_recyclerView).getAdapter().getItemCount());
    }
}
