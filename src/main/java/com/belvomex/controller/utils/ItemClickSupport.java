/*
 * Turns a click on any child view of a RecyclerView into a callback carrying the adapter position.
 * The constructor stores the helper as a view tag and registers an attach listener, which gives
 * each child the same click listener as it appears. addTo looks that tag up first, so only one
 * helper exists per RecyclerView.
 */
package com.belvomex.controller.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvomex.R;

/**
 * Item clicks for a RecyclerView: ItemClickSupport.addTo(recyclerView).setOnItemClickListener(...).
 * The helper is kept as a tag on the RecyclerView, so adding it twice gives the same one.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The position is read when the click happens, so it stays right after items move.
     * getAdapterPosition gives NO_POSITION (-1) while the item's position is pending.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Setting the listener on attach covers views created later and views that are
            // recycled back in.
            view.setOnClickListener(mOnClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        // A helper stored earlier is returned as it is, keeping the listener already set on it
        // unless setOnItemClickListener replaces it.
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
