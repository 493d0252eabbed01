package com.selmeno.tools.vioces.uistar;

import static com.selmeno.tools.vioces.AppDriver.openMain;
import static com.selmeno.tools.vioces.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import server.SttServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void anEmptySuggestionIsRefusedTheUpArrowClosesThePageAndAFilledOneReachesTheServerAndClosesIt() throws Exception {
        File stored = File.createTempFile("feedback", ".txt");
        HttpServer server = SttServer.start(0, stored);
        String address = System.getProperty("vioces.server");
        System.setProperty("vioces.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            MainActivity main = openMain();
            ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nv_my);
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.more_feed_back_ret).performClick();
            FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

            page.findViewById(R.id.adjest_button).performClick();
            assertEquals("请输入您的建议，或返回!", ShadowToast.getTextOfLatestToast());
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, stored.length());
            assertFalse(page.isFinishing());
            ViewGroup toolbar = page.findViewById(R.id.toolbar);
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            assertTrue(page.isFinishing());
            page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();

            ((EditText) page.findViewById(R.id.adjest_your_data)).setText("希望能调节行距");
            ((EditText) page.findViewById(R.id.adjest_your_phone)).setText("13800000000");
            page.findViewById(R.id.adjest_button).performClick();
            assertEquals("您的意见已提交，非常感谢!!!", ShadowToast.getTextOfLatestToast());
            waitUntil(page::isFinishing);
            assertEquals(Collections.singletonList("{\"appid\": \"\", \"channel\": \"\", \"msg\": \"希望能调节行距\", \"phone\": \"13800000000\"}"),
                    Files.readAllLines(stored.toPath(), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
            System.setProperty("vioces.server", address);
        }
    }
}
