/*
 * Binds Lines entries into ItemLinesBinding rows that show the title and content. When a listener
 * is set, the row click, the long click and the row's useLines button each go to it with the entry
 * and its position. updateItem replaces an entry in place, matched by id, and returns its index.
 */
package com.selmeno.tools.vioces.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selmeno.tools.vioces.database.bean.Lines;
import com.selmeno.tools.vioces.databinding.ItemLinesBinding;

public class LinesAdapter extends BaseAdapter<Lines> {

    @NonNull
    @Override
    public BaseAdapter.BaseViewHolder<? extends ViewBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder<>(ItemLinesBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapter.BaseViewHolder<? extends ViewBinding> holder, int position) {
        // Each lambda below captures this bind-time position, so the listener gets the index the
        // row had when it was last bound.
        final Lines lines = data.get(position);
        if (holder.viewBinding instanceof ItemLinesBinding) {
            ((ItemLinesBinding) holder.viewBinding).linesTitle.setText(lines.getTitle());
            ((ItemLinesBinding) holder.viewBinding).linesDesc.setText(lines.getContent());
            if (null != listener) {
                ((ItemLinesBinding) holder.viewBinding).useLines.setOnClickListener(v -> listener.onOperaClick(v, lines, position));
            }
        }
        if (null != listener) {
            holder.itemView.setOnClickListener(v -> listener.onclick(v, lines, position));
            holder.itemView.setOnLongClickListener(v -> listener.onLongClick(v, lines, position));
        }
    }

    /**
     * Finds the first entry whose getId() matches item.getId() under ==. Example: with ids [7, 3,
     * 9], an item with id 3 replaces index 1 and 1 is returned. No match, a null item or a null
     * list returns -1 and changes nothing.
     */
    public int updateItem(long id, @Nullable Lines item) {
        int position = -1;
        if (null != data && null != item) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId() == item.getId()) {
                    position = i;
                    break;
                }
            }
        }
        if (position != -1) {
            data.set(position, item);
        }
        return position;
    }
}
