package com.google.android.exoplayer2.demo.vod.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Common body of the RecyclerView*.CustomAdapter classes: focusable item views that report focus,
 * click and long click.
 */
public abstract class CustomAdapterBase<E> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<E> mData;
    private OnItemClickListener mOnItemClickListener;
    private OnItemFocusListener mOnItemFocusListener;

    public CustomAdapterBase(Context mContext, List<E> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    protected abstract RecyclerView.ViewHolder onSetViewHolder(View itemView);

    protected abstract int onSetItemLayout();

    protected abstract void onSetItemData(RecyclerView.ViewHolder holder, int position);

    protected abstract void onItemFocus(View itemView, int position);

    protected abstract void onItemGetNormal(View itemView, int position);

    protected abstract int getCount();

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemFocusListener(OnItemFocusListener listener) {
        mOnItemFocusListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(onSetItemLayout(), parent, false);
        itemView.setFocusable(true);
        return onSetViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        onSetItemData(holder, position);
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            int p = holder.getLayoutPosition();
            if (hasFocus) {
                onItemFocus(v, p);
                if (mOnItemFocusListener != null) mOnItemFocusListener.onItemFocus(v, p);
            } else {
                onItemGetNormal(v, p);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemLongClick(v, holder.getLayoutPosition());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public interface OnItemFocusListener {
        void onItemFocus(View view, int position);
    }
}
