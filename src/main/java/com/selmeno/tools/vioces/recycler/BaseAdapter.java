/*
 * Generic RecyclerView adapter base that holds an item list and an optional click listener, and
 * leaves creating and binding rows to subclasses. Holders keep a ViewBinding whose root is the row
 * view. setItemList, addItem, deleteItem and release never notify RecyclerView, so callers must do
 * that after each change.
 */
package com.selmeno.tools.vioces.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<B> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder<? extends ViewBinding>> {

    protected List<B> data;

    protected OnItemClickListener<B> listener;

    public void setItemList(List<B> list) {
        // Keeps the caller's list itself, so outside changes to it show through and release clears
        // that same list.
        data = list;
    }

    public void addItem(B b) {
        if (null == data) {
            data = new ArrayList<>();
        }
        // New items go to the top at index 0, and every earlier item shifts down by one.
        data.add(0, b);
    }

    public boolean deleteItem(int position) {
        // A null list or a position outside 0 to size-1 returns false and changes nothing.
        if (null != data && (position >= 0 && position < data.size())) {
            data.remove(position);
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setListener(OnItemClickListener<B> listener) {
        this.listener = listener;
    }

    public void release() {
        if (null != data) {
            data.clear();
        }
    }

    public static class BaseViewHolder<VB extends ViewBinding> extends RecyclerView.ViewHolder {

        public VB viewBinding;

        public BaseViewHolder(VB v) {
            super(v.getRoot());
            this.viewBinding = v;
        }
    }

    public interface OnItemClickListener<B> {

        void onclick(View view, B data, int position);

        boolean onLongClick(View view, B data, int position);

        void onOperaClick(View view, B data, int position);
    }
}
