/*
 * Two static helpers set up an activity's window and toolbar. One colors the status bar from a
 * resource and, from API 23 up, asks for dark status-bar icons. The other makes a toolbar the
 * activity's action bar, hides its title and shows an up arrow.
 */
package com.selmeno.tools.vioces.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selmeno.tools.vioces.R;

public class ActivityUtils {

    public static void initStatusBar(Window window,Context context){
        // The status-bar color set next takes effect only when the window draws the system bar
        // backgrounds, so the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(context.getResources().getColor(R.color.status_bar));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // This call sets the whole visibility value, so any other system UI flags set before
            // are cleared.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void addBackButtonToToolbar(AppCompatActivity activity, Toolbar toolbar){
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar!=null){
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

}
