package com.selmeno.tools.vioces.uistar;

import static com.selmeno.tools.vioces.AppDriver.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selmeno.comms.util.Clickable;
import com.selmeno.tools.vioces.Data;
import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTipsActivityTest {

    /**
     * Opens the page that the intent asks for and checks its title and address; back closes it.
     */
    private static void assertPage(Intent intent, String title, String page) {
        assertEquals(PrivacyTipsActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyTipsActivity activity = Robolectric.buildActivity(PrivacyTipsActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.privacy_title)).getText().toString());
        WebView web = activity.findViewById(R.id.my_ys_webview);
        assertEquals(Data.getYs("grkfz/selmeno/ticiqi_app/" + page), shadowOf(web).getLastLoadedUrl());
        assertTrue(((TextView) activity.findViewById(R.id.privacy_copy_right)).getText().toString().startsWith("selmeno_"));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    private static Intent tapSpan(Activity splash, int textView, String span) {
        TextView view = splash.findViewById(textView);
        Spanned text = (Spanned) view.getText();
        Clickable[] spans = text.getSpans(0, text.length(), Clickable.class);
        assertEquals(1, spans.length);
        assertEquals(span, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(view);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void consentPanelSpansOpenTheUserAgreementAndThePrivacyPolicy() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertPage(tapSpan(splash, R.id.privacy_tips1, "《用户协议》"), "用户协议", "fwxy.html");
        assertPage(tapSpan(splash, R.id.privacy_tips2, "《隐私政策》"), "隐私政策", "yszc.html");
    }

    @Test
    public void myRowsOpenTheUserAgreementAndThePrivacyPolicy() {
        MainActivity main = openMain();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nv_my);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.more_user_xy_ret).performClick();
        assertPage(shadowOf(main).getNextStartedActivity(), "用户协议", "fwxy.html");
        main.findViewById(R.id.more_private_xy_ret).performClick();
        assertPage(shadowOf(main).getNextStartedActivity(), "隐私政策", "yszc.html");
    }
}
