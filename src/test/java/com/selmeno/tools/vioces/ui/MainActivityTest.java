/*
 * Drives MainActivity through Robolectric to check tab switching on the bottom navigation, the
 * screen's state after recreation, and back-button handling. Each test seeds data or simply opens
 * the screen with AppDriver helpers. It then acts on the navigation or the back key and idles the
 * main looper, so that pending fragment transactions commit before the fragment manager is read.
 * shown looks fragments up by class among those attached to the activity.
 */
package com.selmeno.tools.vioces.ui;

import static com.selmeno.tools.vioces.AppDriver.insert;
import static com.selmeno.tools.vioces.AppDriver.openMain;
import static com.selmeno.tools.vioces.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selmeno.tools.vioces.AppDriver;
import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.database.bean.Lines;
import com.selmeno.tools.vioces.ui.fragment.HomeFragment;
import com.selmeno.tools.vioces.ui.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the first attached fragment that is an instance of type, or null. Callers
     * dereference the result directly, so a missing fragment surfaces as a NullPointerException.
     */
    private static Fragment shown(MainActivity main, Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void bottomNavigationSwitchesHomeAndMyAndKeepsHomeState() {
        insert(new Lines(1000, "甲", "一"), new Lines(2000, "乙", "二"));
        MainActivity main = openMain();
        RecyclerView list = main.findViewById(R.id.recycler);
        // The seeded rows reach the adapter later, so the test waits for both before capturing the
        // home fragment and its list.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        Fragment home = shown(main, HomeFragment.class);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);

        navigation.setSelectedItemId(R.id.nv_my);
        // Idling the main looper runs the pending fragment transaction; without it the visibility
        // checks would still see the previous tab.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment my = shown(main, MyFragment.class);
        // Home is hidden rather than gone, which is what lets the later check find the very same
        // RecyclerView again.
        assertTrue(my.isVisible() && home.isHidden());
        assertTrue(my.getView().findViewById(R.id.more_feed_back_ret).isShown());

        navigation.setSelectedItemId(R.id.nv_home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isVisible() && my.isHidden());
        // The same view object and the same two items show that home's view was kept across the
        // switch, not rebuilt.
        assertSame(list, home.getView().findViewById(R.id.recycler));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aRecreatedMainScreenHoldsOneHomeAndStillSwitchesTabs() {
        ActivityController<MainActivity> controller = AppDriver.startMain();
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.nv_my);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and rebuilds it from saved state; the count below checks
        // that restored fragments are not joined by a second HomeFragment.
        controller.recreate();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        int homes = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            homes += fragment instanceof HomeFragment ? 1 : 0;
        }
        assertEquals(1, homes);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // After recreation the selection is home again, even though the "my" tab was selected
        // before.
        assertEquals(R.id.nv_home, navigation.getSelectedItemId());
        navigation.setSelectedItemId(R.id.nv_my);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching must still act on the restored fragments, showing "my" and hiding home.
        assertTrue(shown(main, MyFragment.class).isVisible() && !shown(main, HomeFragment.class).isVisible());
    }

    @Test
    public void backOpensExitDialogWhoseCancelKeepsAndConfirmFinishes() {
        MainActivity main = openMain();
        main.onBackPressed();
        // getLatestDialog returns the most recently shown dialog, which here is the exit prompt.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // Each back press opens a new dialog, so the latest one is fetched again instead of
        // reusing the dismissed one.
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.tv_positive).performClick();
        assertFalse(again.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnTheSearchPageReturnsHomeInsteadOfAskingToExit() {
        MainActivity main = openMain();
        main.findViewById(R.id.search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the search page hides the bottom navigation.
        assertEquals(View.GONE, main.findViewById(R.id.navigation).getVisibility());

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.navigation).getVisibility());
        assertTrue(shown(main, HomeFragment.class).isVisible());
        // No shown dialog proves the back press was used to return home, not to ask about exiting.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
