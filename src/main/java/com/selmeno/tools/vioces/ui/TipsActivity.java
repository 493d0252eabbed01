/*
 * Help screen that shows a fixed Chinese HTML usage guide with the app name filled in, and may
 * load a banner ad below it. The ad loads through GzTbSdk only when its isad check passes. Any
 * exception on that path is caught and ignored, so the guide still shows.
 */
package com.selmeno.tools.vioces.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.selmeno.comms.ap.GzTbSdk;
import com.selmeno.comms.ap.ad.BlsBean;
import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.databinding.ActivityTipsBinding;
import com.selmeno.tools.vioces.utils.ActivityUtils;

public class TipsActivity extends AppCompatActivity {

    /**
     * String.format fills %s with the app name, so a literal percent sign added to this text must
     * be written as %%.
     */
    private String tips = "<h3>如何使用%s</h3>\n"
            + "<p><font size='30px'><b>1:</b>首先点击首页底部的“+”，创建台词；</font></p>\n"
            + "<br>\n"
            + "<p><font size='30px'><b>2:</b>创建成功后，点击使用按钮，弹出弹出应用最上层权限，开启权限；</font></p>\n"
            + "<br>\n"
            + "<p><font size='30px'><b>3:</b>开启后，点击使用，弹出提示悬浮窗。由于悬浮窗1置顶提示，打开任意拍摄软件即可看到悬浮窗台词。</font></p>\n"
            + "<br>\n"
            + "<p><font size='30px'><b>4:</b>点击台词区域，台词即可按照设定的速度滚动播放，此时开始拍摄，即可看着台词拍摄视频了。</font></p>\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initStatusBar(getWindow(), this);
        ActivityTipsBinding binding = ActivityTipsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityUtils.addBackButtonToToolbar(this, binding.toolbar);
        // Formats first, then parses the result as HTML into styled text for the TextView.
        binding.tip.setText(Html.fromHtml(String.format(tips, getString(R.string.app_name))));
        loadAd(binding.fraTipsBls);
    }

    private void loadAd(final ViewGroup parent) {
        try {
            if (GzTbSdk.instance().isad()) {
                // The banner is requested with a width of 600, a height of 120 and the value
                // GzTbSdk returns for the key bann_code.
                new BlsBean().loadAd(this, parent, GzTbSdk.instance().gother("bann_code"), 600, 120);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
