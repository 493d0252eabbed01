/*
 * A search screen whose text box sends every edit to SearchViewModel. The model's LiveData list is
 * observed, and each emission replaces the adapter contents. The row actions match the home list:
 * a tap opens the row through the host activity, a long press opens a view or delete popup, and
 * the action button shows the content in a floating window after the permission checks. The cancel
 * button and the back press both ask MainActivity to show the home fragment.
 */
package com.selmeno.tools.vioces.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selmeno.tools.vioces.App;
import com.selmeno.tools.vioces.database.bean.Lines;
import com.selmeno.tools.vioces.databinding.FragmentSearchBinding;
import com.selmeno.tools.vioces.dialog.OpenDialog;
import com.selmeno.tools.vioces.floating.FloatingManageNew;
import com.selmeno.tools.vioces.popup.PopupLines;
import com.selmeno.tools.vioces.recycler.BaseAdapter;
import com.selmeno.tools.vioces.recycler.LinesAdapter;
import com.selmeno.tools.vioces.ui.MainActivity;
import com.selmeno.tools.vioces.ui.OnBackPressed;
import com.selmeno.tools.vioces.ui.viewmodel.SearchViewModel;
import com.selmeno.tools.vioces.utils.AndroidUtils;
import com.selmeno.tools.vioces.utils.MyThreadPool;

import java.util.List;

public class SearchFragment extends Fragment implements OnBackPressed {
    private FragmentSearchBinding binding;
    private LinesAdapter adapter;
    /**
     * Scoped to this fragment and built with AndroidViewModelFactory from the App instance.
     */
    private SearchViewModel viewModel;
    private PopupLines popupWindow;
    final private int REQUEST_RECORD_AUDIO = 10;
    final private int REQUEST_OVERLAY = 11;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSearchBinding.inflate(inflater, container, false);
        // The ViewModel must exist before initView, because the text watcher calls
        // viewModel.search.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(App.getInstance())).get(SearchViewModel.class);
        initView();
        initObserver();
        return binding.getRoot();
    }

    private void initView() {
        popupWindow = new PopupLines(getActivity());
        adapter = new LinesAdapter();
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recycler.setAdapter(adapter);

        binding.search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change sends the whole current text, so clearing the box sends an empty
                // string.
                viewModel.search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Cancel takes the same path as a back press.
        binding.cancel.setOnClickListener(view -> onBackPress());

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
                // On the last row the popup is lifted above the row with Gravity.TOP. Other rows
                // drop it half a row up.
                if (position == adapter.getItemCount() - 1) {
                    popupWindow.showAsDropDown(v, 30, -(v.getHeight() / 2 + popupWindow.getHeight()), Gravity.TOP);
                } else {
                    popupWindow.showAsDropDown(v, 30, -v.getHeight() / 2);
                }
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
                        // The row leaves the adapter first, and later rows are renumbered. The
                        // database delete then runs on the pool. If deleteItem fails, only a toast
                        // is shown.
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

    private void initObserver() {
        // Observed with the fragment as lifecycle owner. Each emission replaces the whole list and
        // redraws it.
        viewModel.getLinesList().observe(this, new Observer<List<Lines>>() {
            @Override
            public void onChanged(List<Lines> lines) {
                adapter.setItemList(lines);
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void openFloat(Lines lines) {
        // Same order as the home list: first audio, then overlay. Each missing permission ends the
        // call after asking.
        String[] perm = AndroidUtils.Permission.check(getActivity(), Manifest.permission.RECORD_AUDIO);
        if (perm != null) {
            AndroidUtils.Permission.request(getActivity(), REQUEST_RECORD_AUDIO, perm);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getContext()) && getContext() != null) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY);
                return;
            }
        }

        // Any floating window, shown or hidden, is closed first, so only one remains.
        if (FloatingManageNew.getInstance().isShowing() || FloatingManageNew.isHidden) {
            FloatingManageNew.getInstance().close(true);
        }
        FloatingManageNew.getInstance().setLines(lines.getContent()).show();
    }

    @Override
    public boolean onBackPress() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showHomeFragment();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
        // Uses the adapter created in initView, so this relies on onCreateView having run.
        adapter.release();
    }
}
