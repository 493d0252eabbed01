/*
 * Checks that both the tip icon on the home screen and the tip row on the "my" tab start
 * TipsActivity. It also checks that the started screen's text opens with a fixed prefix followed
 * by the app name from string resources. getNextStartedActivity removes the intent it returns, so
 * each click is checked against its own intent.
 */
package com.selmeno.tools.vioces.ui;

import static com.selmeno.tools.vioces.AppDriver.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.ui.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

    @Test
    public void homeTipIconAndMyTipRowOpenTheHowToThatNamesTheApp() {
        MainActivity main = openMain();
        main.findViewById(R.id.tip).performClick();
        Intent fromHome = shadowOf(main).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), fromHome.getComponent().getClassName());

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nv_my);
        // The "my" fragment's view exists only once its transaction has run, so the looper is
        // idled before searching that view.
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyFragment)
                .findFirst().get().getView().findViewById(R.id.tip).performClick();
        Intent fromMy = shadowOf(main).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), fromMy.getComponent().getClassName());

        // TipsActivity is built from the intent the "my" row produced, so it starts with whatever
        // that intent carries.
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, fromMy).setup().get();
        String text = ((TextView) tips.findViewById(R.id.tip)).getText().toString();
        // The displayed text doubles as the failure message, so a mismatch prints what the screen
        // actually showed.
        assertTrue(text, text.startsWith("如何使用" + tips.getString(R.string.app_name)));
    }
}
