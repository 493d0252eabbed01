/*
 * Shows the saved Lines rows from the app database in a list and lets the user act on each row. A
 * tap hands the row to the host activity when it implements OpenDialog. A long press opens a
 * shared popup to view or delete the row. The action button shows the row's content in a floating
 * window once the audio and overlay permissions are in place. Database work runs on MyThreadPool,
 * and every change to the list goes back to the UI thread through notifyDataChanged. As the
 * AddLinesDialog save callback, onSave re-reads the saved row by id and adds it to the list or
 * replaces it.
 */
package com.selmeno.tools.vioces.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selmeno.comms.ap.GzTbSdk;
import com.selmeno.comms.ap.ad.BlsBean;
import com.selmeno.tools.vioces.App;
import com.selmeno.tools.vioces.database.bean.Lines;
import com.selmeno.tools.vioces.databinding.FragmentHomeBinding;
import com.selmeno.tools.vioces.dialog.AddLinesDialog;
import com.selmeno.tools.vioces.dialog.OpenDialog;
import com.selmeno.tools.vioces.floating.FloatingManageNew;
import com.selmeno.tools.vioces.popup.PopupLines;
import com.selmeno.tools.vioces.recycler.BaseAdapter;
import com.selmeno.tools.vioces.recycler.LinesAdapter;
import com.selmeno.tools.vioces.ui.MainActivity;
import com.selmeno.tools.vioces.ui.TipsActivity;
import com.selmeno.tools.vioces.utils.AndroidUtils;
import com.selmeno.tools.vioces.utils.MyThreadPool;
import com.selmeno.tools.vioces.utils.log;

import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, AddLinesDialog.OnSaveCallback {

    /**
     * Set in onCreateView and cleared in onDestroy. onClick and loadAd read it, so they depend on
     * the view existing.
     */
    private FragmentHomeBinding binding;
    /**
     * Created in initView before loadData runs, because the pool-thread result posts a change to
     * this adapter.
     */
    private LinesAdapter adapter;
    /**
     * One popup is reused for every long press, and its listener is replaced on each press so it
     * acts on the row pressed last.
     */
    private PopupLines popupWindow;

    /**
     * Audio request code. onRequestPermissionsResult matches the answer against it.
     */
    final private int REQUEST_RECORD_AUDIO = 10;
    /**
     * Passed to startActivityForResult when the system overlay settings page is opened.
     */
    final private int REQUEST_OVERLAY = 11;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before loadData so the adapter exists when the first result is posted.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        initView();
        loadData();
        loadAd();
        return binding.getRoot();
    }

    private void loadAd(){
        try {
            // The banner loads only when the SDK reports ads as enabled. Any exception from the
            // SDK is swallowed, so the screen still opens without a banner.
            if (GzTbSdk.instance().isad()) {
                new BlsBean().loadAd(getActivity(), binding.fraHomeBls, GzTbSdk.instance().gother("bann_code"), 600, 120);
            }
        }catch (Exception e){}
    }

    private void initView() {
        popupWindow = new PopupLines(getActivity());
        binding.tip.setOnClickListener(this);
        adapter = new LinesAdapter();
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recycler.setAdapter(adapter);

        // The switch to search happens only when the host is MainActivity; otherwise the tap does
        // nothing.
        binding.search.setOnClickListener(view -> {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showSearchFragment();
            }
        });

        adapter.setListener(new BaseAdapter.OnItemClickListener<Lines>() {
            @Override
            public void onOperaClick(View view, Lines bean, int position) {
                openFloat(bean);
            }

            @Override
            public void onclick(View v, Lines bean, int position) {
                if(getActivity() instanceof OpenDialog){
                    ((OpenDialog) getActivity()).onOpen(bean);
                }
            }

            @Override
            public boolean onLongClick(View v, Lines bean, int position) {
                // On the last row the popup is anchored with Gravity.TOP and lifted by half the
                // row plus its own height, so it sits above the row. With a row of 100 and a popup
                // of 200, the y offset is -250 instead of -50.
                if (position == adapter.getItemCount() - 1) {
                    popupWindow.showAsDropDown(v, 30, -(v.getHeight() / 2 + popupWindow.getHeight()), Gravity.TOP);
                } else {
                    popupWindow.showAsDropDown(v, 30, -v.getHeight() / 2);
                }
                // This listener captures this press's bean and position, so the popup's actions
                // apply to the row that was pressed.
                popupWindow.setListener(new PopupLines.OnClickListener() {
                    @Override
                    public void onView() {
                        if(getActivity() instanceof OpenDialog){
                            ((OpenDialog) getActivity()).onOpen(bean);
                        }
                        popupWindow.dismiss();
                    }

                    @Override
                    public void onDelete() {
                        // The row is removed from the adapter first, and later rows are renumbered
                        // with notifyItemRangeChanged. The database delete then runs on the pool.
                        // If deleteItem returns false, the database is left alone and a short
                        // toast is shown.
                        if (adapter.deleteItem(position)) {
                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                            MyThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    App.getInstance().getDatabase().linesDao().delete(bean);
                                }
                            });
                            popupWindow.dismiss();
                        } else {
                            Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });
                return true;
            }
        });
    }


    private void openFloat(Lines lines) {
        // A non-null result is the set of permissions still missing. They are requested and the
        // call ends, so the window only appears on a later tap.
        String[] perm = AndroidUtils.Permission.check(getActivity(), Manifest.permission.RECORD_AUDIO);
        if (perm != null) {
            AndroidUtils.Permission.request(getActivity(), REQUEST_RECORD_AUDIO, perm);
            return;
        }

        // The overlay check applies only from Android M. Below that, the window is shown directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getContext()) && getContext() != null) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY);
                return;
            }
        }

        // Only one floating window is kept. An open one, shown or hidden, is closed before the new
        // content is shown.
        if (FloatingManageNew.getInstance().isShowing() || FloatingManageNew.isHidden) {
            FloatingManageNew.getInstance().close(true);
        }
        // setLines returns the manager, so show is chained on the same instance.
        FloatingManageNew.getInstance().setLines(lines.getContent()).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //录音权限申请结果
        if (requestCode == REQUEST_RECORD_AUDIO) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(getContext()) && getContext() != null) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
                    startActivityForResult(intent, REQUEST_OVERLAY);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the tip view registers this listener.
        if (v == binding.tip) {
            startIntent(TipsActivity.class);
        }
    }

    private void startIntent(Class<? extends AppCompatActivity> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, the view fields are gone, so nothing may touch binding.
        binding = null;
    }


    /**
     * The read runs on the pool. The adapter list is set, and the list redrawn, on the UI thread.
     */
    public void loadData() {
        MyThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The read happens on the pool thread, and the list is handed to the UI thread by
                // the lambda.
                List<Lines> list = App.getInstance().getDatabase().linesDao().getAll();
                notifyDataChanged(() -> adapter.setItemList(list));
            }
        });
    }

    @Override
    public void onSave(long id, boolean isUpdate) {
        log.d(id, isUpdate);
        MyThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Re-reads the saved row by id. A null result, meaning no such row, ends the
                // callback without touching the list.
                Lines item = App.getInstance().getDatabase().linesDao().query(id);
                log.d(item);
                if(item == null){ return;}
                if (isUpdate) {
                    // If no shown item has this id, the list stays as it is.
                    notifyDataChanged(() -> adapter.updateItem(id, item));
                } else {
                    notifyDataChanged(() -> adapter.addItem(item));
                }
            }
        });
    }

    /**
     * Called from pool threads. Does nothing once the fragment has no activity; otherwise it posts
     * the change to the list and a full redraw to the UI thread.
     */
    private void notifyDataChanged(Runnable change) {
        // Once the fragment is detached there is no activity to post to, so the change is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                change.run();
                // Each change is followed by a full redraw, whatever it touched.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
