/*
 * Shows one of two policy pages in a WebView, chosen by the tostr extra, under a transparent
 * status bar. A footer is built from a resource string and GzTbSdk values. SplashActivity opens
 * this screen with fwxy or ysxy. The back view, the back key, onBack and the Up button all end in
 * finishAfterTransition on Lollipop and later, or plain finish before it.
 */
package com.selmeno.tools.vioces.uistar;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selmeno.comms.ap.GzTbSdk;
import com.selmeno.tools.vioces.Data;
import com.selmeno.tools.vioces.R;

/**
 * 隐私政策页
 */
public class PrivacyTipsActivity extends AppCompatActivity {
    /**
     * On API 21 and later, content is laid out under the status bar and the bar is painted
     * transparent; on 19 and 20 the bar can only be made translucent; earlier versions are left
     * unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.ui_comms_privacy_tips);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeThis();
            }
        });
        WebView webView = findViewById(R.id.my_ys_webview);
        TextView titleView = findViewById(R.id.privacy_title);
        TextView copyRightView = findViewById(R.id.privacy_copy_right);
        try {
            // A missing extra becomes empty, which matches neither branch, so the title and
            // WebView stay as the layout defines them.
            String str = getIntent().getStringExtra("tostr");
            if (str == null) {
                str = "";
            }
            if (str.equals("fwxy")) {

                titleView.setText(getResources().getText(R.string.privacy_title1));
                // Errors from building or loading the fwxy URL are swallowed here so the footer
                // below is still set; the ysxy branch has no inner catch and goes to the outer one
                // instead.
                try {
                    webView.loadUrl(Data.getYs("grkfz/selmeno/ticiqi_app/fwxy.html"));
                } catch (Exception ex) {
                }
            } else if (str.equals("ysxy")) {
                titleView.setText(getResources().getText(R.string.privacy_title2));
                webView.loadUrl(Data.getYs("grkfz/selmeno/ticiqi_app/yszc.html"));
            }

            // Footer reads: company value, underscore, umstatus, underscore, sdk_gztb_qd.
            String uid = getResources().getString(R.string.about_company_value) + "_"
                    + GzTbSdk.instance().gother("umstatus") + "_";
            copyRightView.setText(uid + GzTbSdk.instance().gother("sdk_gztb_qd"));

        } catch (Exception ex) {
            // A failure only prints its message; the page stays open with whatever had been set
            // before it.
            System.out.println("test>>" + ex.getMessage());
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int id = item.getItemId();
        // Repeats the closeThis logic inline for the Up button.
        switch (id) {
            case android.R.id.home:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 返回
     */
    public void onBack(View v) {
        closeThis();
    }

    @Override
    public void onBackPressed() {
        closeThis();
    }


    /**
     * Shared by the back view, onBack and onBackPressed; on API 21 and later finishAfterTransition
     * lets any exit transition play before the activity closes.
     */
    private void closeThis() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }

    }
}
