/*
 * Tests the search page opened from home. A keyword lists the lines whose title or content
 * contains it, and both cancel and back return to home. Deleting from the results removes the line
 * from the database, and home reloads without it. openSearch seeds three lines, opens the page and
 * returns the view of the fragment in fragment_container, which later helpers query.
 */
package com.selmeno.tools.vioces.ui.fragment;

import static com.selmeno.tools.vioces.AppDriver.all;
import static com.selmeno.tools.vioces.AppDriver.insert;
import static com.selmeno.tools.vioces.AppDriver.openMain;
import static com.selmeno.tools.vioces.AppDriver.shownTitles;
import static com.selmeno.tools.vioces.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.database.bean.Lines;
import com.selmeno.tools.vioces.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private MainActivity main;

    private View openSearch() {
        insert(new Lines(1000, "早安", "大家好"), new Lines(2000, "晚安", "早点休息"), new Lines(3000, "午餐", "吃饭了"));
        main = openMain();
        main.findViewById(R.id.search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever fragment fragment_container holds after the click is taken as the search page.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    /**
     * Types the keyword and waits until the results hold exactly expected rows; 0 is a valid
     * target for a word that matches nothing.
     */
    private static RecyclerView search(View page, String keyword, int expected) {
        ((EditText) page.findViewById(R.id.search)).setText(keyword);
        RecyclerView results = page.findViewById(R.id.recycler);
        waitUntil(() -> results.getAdapter().getItemCount() == expected);
        return results;
    }

    /**
     * main.findViewById returns the first recycler in the activity, here the home list; the wait
     * requires an attached adapter holding every stored row.
     */
    private RecyclerView homeList() {
        RecyclerView list = main.findViewById(R.id.recycler);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == all().size());
        return list;
    }

    @Test
    public void keywordListsExactlyTheLinesWhoseTitleOrTextHoldsItAndCancelOrBackReturnHome() {
        View page = openSearch();
        // "早" is in the title 早安 and in the content of 晚安, 早点休息, so both match, listed with the
        // higher id 2000 first.
        assertEquals(Arrays.asList("晚安", "早安"), shownTitles(search(page, "早", 2)));
        // "吃饭" occurs only in the content of 午餐.
        assertEquals(Collections.singletonList("午餐"), shownTitles(search(page, "吃饭", 1)));
        assertEquals(Collections.emptyList(), shownTitles(search(page, "没有的词", 0)));

        page.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("午餐", "晚安", "早安"), shownTitles(homeList()));

        main.findViewById(R.id.search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.navigation).getVisibility());
        assertEquals(3, homeList().getAdapter().getItemCount());
    }

    @Test
    public void deleteOnTheSearchPageRemovesTheLinesAndHomeReloadsWithout() {
        View page = openSearch();
        // "安" is in both titles 早安 and 晚安, so two results; child 0 is 晚安.
        RecyclerView results = search(page, "安", 2);
        shownTitles(results);
        results.getChildAt(0).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.deleteView).performClick();
        waitUntil(() -> all().size() == 2);
        // The results list drops the deleted row without a new search.
        assertEquals(Collections.singletonList("早安"), shownTitles(results));

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Home reloads from the database and shows only 午餐 and 早安.
        assertEquals(Arrays.asList("午餐", "早安"), shownTitles(homeList()));
    }
}
