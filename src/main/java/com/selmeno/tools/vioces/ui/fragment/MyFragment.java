/*
 * Builds the personal page, where each of four rows opens an activity. The tips and feedback rows
 * start their activities with no extras. The two rows leading to PrivacyTipsActivity pass a
 * different string under the "tostr" extra.
 */
package com.selmeno.tools.vioces.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selmeno.tools.vioces.databinding.FragmentMyBinding;
import com.selmeno.tools.vioces.ui.TipsActivity;
import com.selmeno.tools.vioces.uistar.FeedBackActivity;
import com.selmeno.tools.vioces.uistar.PrivacyTipsActivity;

public class MyFragment extends Fragment {
    private FragmentMyBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is not attached to the container; the fragment manager adds it.
        binding = FragmentMyBinding.inflate(inflater, container, false);
        initView();
        return binding.getRoot();
    }

    private void initView() {
        binding.tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntent(TipsActivity.class, "");
            }
        });
        binding.moreFeedBackRet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntent(FeedBackActivity.class, "");
            }
        });
        //隐私协议
        binding.morePrivateXyRet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntent(PrivacyTipsActivity.class, "ysxy");
            }
        });
        //服务协议
        binding.moreUserXyRet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntent(PrivacyTipsActivity.class, "fwxy");
            }
        });
    }

    private void startIntent(Class<? extends AppCompatActivity> clazz, String msg) {
        Intent intent = new Intent(getActivity(), clazz);
        // A null or empty msg adds no extra. Only the two PrivacyTipsActivity rows pass a value,
        // and they differ only by it.
        if (msg != null && !msg.equals("")) {
            intent.putExtra("tostr", msg);
        }
        startActivity(intent);
    }
}
