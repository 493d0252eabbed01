/*
 * Feedback screen: collects a message and a phone field and posts them, with app key and channel
 * values read from GzTbSdk, to the feedBack endpoint. onClickSave validates the message and starts
 * MyFeedBackTask, whose response callback closes the activity. Back and the toolbar home button
 * simply finish.
 */
package com.selmeno.tools.vioces.uistar;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selmeno.comms.GzTbSdkLog;
import com.selmeno.comms.ap.GzTbSdk;
import com.selmeno.comms.http.HttpUtil;
import com.selmeno.comms.http.ResCallBack;
import com.selmeno.tools.vioces.Data;
import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.databinding.UiCommsFeedBackBinding;
import com.selmeno.tools.vioces.utils.ActivityUtils;

/**
 * 意见反馈
 */
public class FeedBackActivity extends AppCompatActivity {

    private EditText adjest_your_data, adjest_your_phone;
    private UiCommsFeedBackBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initStatusBar(getWindow(), this);
        binding = UiCommsFeedBackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActivityUtils.addBackButtonToToolbar(this, binding.toolbar);
        // Looked up in the view tree set by setContentView; onClickSave reads both fields.
        adjest_your_data = findViewById(R.id.adjest_your_data);
        adjest_your_phone = findViewById(R.id.adjest_your_phone);
    }

    /**
     * Only an empty message blocks submission, and the phone is sent as entered, even empty. The
     * thank-you toast appears as soon as the task starts, before any response. Any exception here
     * is swallowed without telling the user.
     */
    public void onClickSave(View v) {
        try {

            if (adjest_your_data.getText().toString().length() <= 0) {
                Toast.makeText(this, "请输入您的建议，或返回!", Toast.LENGTH_LONG).show();
                return;
            }
            GzTbSdkLog.d(">>>>>>." + GzTbSdk.instance().gother("appkey"));

            // Arguments alternate name and value, forming four pairs that the task passes
            // unchanged to HttpUtil.post.
            new MyFeedBackTask().execute("appid", GzTbSdk.instance().gother("appkey")
                    , "channel", GzTbSdk.instance().gother("channel")
                    , "msg", adjest_your_data.getText().toString(),
                    "phone", adjest_your_phone.getText().toString()
            );
            Toast.makeText(this, "您的意见已提交，非常感谢!!!", Toast.LENGTH_LONG).show();

        } catch (Exception ex) {
        }
    }


    /**
     * Sends the request from doInBackground; the activity is finished only from the response
     * callback, not when this task returns.
     */
    private class MyFeedBackTask extends AsyncTask<String, Void, Void> {
        public MyFeedBackTask() {
        }

        @Override
        protected Void doInBackground(String... params) {

            GzTbSdkLog.d("准备提交....");
            HttpUtil.get().post(Data.getApiUrl("feedBack"), new ResCallBack() {
                @Override
                public void resData(Object resObj) {
                    GzTbSdkLog.d("提交完成...");
                    finish();
                }
            }, params);
            return null;
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's Up button takes the same path as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
