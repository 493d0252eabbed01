/*
 * Hosts the main screen: a bottom bar that switches between a home tab and a my tab, a button that
 * opens the lines dialog, and a search screen that takes the tabs' place for a while. Tabs switch
 * by hiding the current fragment and then showing the target, or adding it first, while
 * currentFragment tracks which one is visible. Saves from the dialog go out on a thread pool to
 * each tab that implements the dialog's save callback. Picker results reach the dialog through
 * onActivityResult.
 */
package com.selmeno.tools.vioces.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.database.bean.Lines;
import com.selmeno.tools.vioces.databinding.ActivityMainBinding;
import com.selmeno.tools.vioces.dialog.AddLinesDialog;
import com.selmeno.tools.vioces.dialog.OpenDialog;
import com.selmeno.tools.vioces.dlg.ExitDlg;
import com.selmeno.tools.vioces.ui.fragment.HomeFragment;
import com.selmeno.tools.vioces.ui.fragment.MyFragment;
import com.selmeno.tools.vioces.ui.fragment.SearchFragment;
import com.selmeno.tools.vioces.utils.ActivityUtils;
import com.selmeno.tools.vioces.utils.MyThreadPool;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements OpenDialog, BottomNavigationView.OnNavigationItemSelectedListener {

    private ActivityMainBinding binding;
    /**
     * The most recently opened dialog; each openDialog replaces it, and picker results and release
     * go only to this one.
     */
    private AddLinesDialog dialog;
    /**
     * Index 0 is the home tab and index 1 the my tab; navigation and showHomeFragment depend on
     * this order.
     */
    private List<Fragment> fragmentList;
    /**
     * The fragment hidden on the next switch; it must be the one on screen.
     */
    private Fragment currentFragment;
    /**
     * Non-null only while the search screen is shown, and back presses go to it first.
     */
    private SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: the tabs below, and the bar's choice, start afresh on
        // every create.
        super.onCreate(null);
        // Keeps the soft keyboard closed whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ActivityUtils.initStatusBar(getWindow(), this);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        init();
        initView();
    }

    private void init() {
        // Builds the two tab fragments only once for each activity instance.
        if (null == fragmentList) {
            fragmentList = new ArrayList<>();
            fragmentList.add(new HomeFragment());
            fragmentList.add(new MyFragment());
        }
    }

    private void initView() {
        // A null tint list shows the icons in their own colors instead of the bar's tint.
        binding.navigation.setItemIconTintList(null);
        binding.navigation.setSaveEnabled(false);
        binding.navigation.setOnNavigationItemSelectedListener(this);
        // Opens the dialog with no Lines, while onOpen passes one in.
        binding.nvAddLines.setOnClickListener(v -> openDialog(null));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only the home tab is added now; the my tab is added on its first switch.
        transaction.add(R.id.fragment_container, fragmentList.get(0));
        transaction.commit();
        currentFragment = fragmentList.get(0);
    }

    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            //未被add过时先add
            transaction.hide(currentFragment).add(R.id.fragment_container, targetFragment).commit();
        } else {
            transaction.hide(currentFragment).show(targetFragment).commit();
        }
        // Set after the commit so the next switch hides this target.
        currentFragment = targetFragment;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Always returns true, which marks the tapped item as selected; an id matching neither tab
        // switches nothing.
        if (item.getItemId() == R.id.nv_home) {
            switchFragment(fragmentList.get(0));
        } else if (item.getItemId() == R.id.nv_my) {
            switchFragment(fragmentList.get(1));
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without an Intent are ignored.
        if (resultCode == RESULT_OK && null != data) {
            // Results of the text and audio pickers go to the dialog only while it is visible.
            // Otherwise they are dropped.
            if (requestCode == AddLinesDialog.REQUEST_TEXT || requestCode == AddLinesDialog.REQUEST_AUDIO) {
                if (null != dialog && dialog.isVisible()) {
                    dialog.onPickUp(requestCode, data.getData());
                }
            }
        }
    }

    private void openDialog(Lines lines) {
        // A new dialog is built on every open and replaces the field.
        dialog = new AddLinesDialog();
        dialog.setOnSaveCallback(new AddLinesDialog.OnSaveCallback() {
            @Override
            public void onSave(long id, boolean edit) {
                //在线程池中通知各个实现了OnSaveCallback的fragment
                MyThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on a pool thread, so a fragment's onSave must not touch its
                        // views directly.
                        // A copy is walked, as onDestroy may clear the list meanwhile.
                        for (Fragment fragment : fragmentList.toArray(new Fragment[0])) {
                            if (fragment instanceof AddLinesDialog.OnSaveCallback) {
                                ((AddLinesDialog.OnSaveCallback) fragment).onSave(id, edit);
                            }
                        }
                    }
                });
            }
        });
        dialog.setLines(lines);
        dialog.show(getSupportFragmentManager(), "LinesDialog");
    }

    /**
     * Replace removes every fragment in the container, both tabs included; the bar and add button
     * are hidden so no tab switch can run meanwhile.
     */
    public void showSearchFragment() {
        searchFragment = new SearchFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, searchFragment);
        transaction.commit();
        binding.navigation.setVisibility(View.GONE);
        binding.nvAddLines.setVisibility(View.GONE);
    }

    /**
     * Puts the home tab back and asks it to reload, then restores the bar and add button. Clearing
     * searchFragment sends later back presses to the exit dialog.
     */
    public void showHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragmentList.get(0));
        transaction.commit();
        searchFragment = null;
        if (fragmentList.get(0) instanceof HomeFragment) {
            ((HomeFragment) fragmentList.get(0)).loadData();
        }

        binding.navigation.setVisibility(View.VISIBLE);
        binding.nvAddLines.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
        if (null != dialog) {
            dialog.release();
        }
        dialog = null;
        if (null != fragmentList) {
            fragmentList.clear();
        }
        currentFragment = null;
    }

    /**
     * OpenDialog entry point: the same path as the add button, but with the given Lines handed to
     * setLines.
     */
    @Override
    public void onOpen(Lines lines) {
        openDialog(lines);
    }

    @Override
    public void onBackPressed() {
        // The search fragment is asked first, and true means it took the press. Otherwise
        // ExitDlg.dlg runs instead of super, so the activity is not finished here.
        if (null != searchFragment) {
            if (searchFragment.onBackPress()) {
                return;
            }
        }
        ExitDlg.dlg(this);
    }
}
