/*
 * Feeds an ExpandableListView with one header per date from the map reply's location list, and a
 * single child per date. That child holds a grid of the date's gigs built by
 * BandNameFooterAdapter. Each header is expanded again whenever it is drawn, and group and child
 * ids are simply their positions.
 */
package com.belvomex.view.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belvomex.R;
import com.belvomex.model.MapDefaultResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * List View screen adapter: one group per date, always expanded, whose single child is a grid of
 * that date's gigs (BandNameFooterAdapter).
 */
public class HeaderAdapter extends BaseExpandableListAdapter {
    private Activity mContex;
    private LayoutInflater mInflater;
    private List<MapDefaultResponseModel.LocationListBean> mList = new ArrayList<>();

    /**
     * The caller's list is kept by reference, not copied, so changes to it appear after
     * notifyDataSetChanged.
     */
    public HeaderAdapter(Activity context, List<MapDefaultResponseModel.LocationListBean> list) {
        this.mContex = context;
        this.mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each date group has exactly one child: the grid that lays out all of that date's gigs.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getAll_band().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay tied to the same rows only while the list order does not
        // change.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // The parent handed to a group view is the ExpandableListView itself, which is why the
        // cast holds.
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        // Called on each draw, so a group the user collapses opens again the next time its header
        // is drawn.
        mExpandableListView.expandGroup(groupPosition);

        if (convertView == null) {
            // A recycled header is reused as is; only its text is set for the group now shown.
            convertView = mInflater.inflate(R.layout.expandablelist_group, null);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.tv_headder);
        tv.setTypeface(null, Typeface.BOLD);

        tv.setText(mList.get(groupPosition).getDate_details());

        return (convertView);
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view, null);
        }
        CustomGridView gridView = (CustomGridView) convertView.findViewById(R.id.GridView_toolbar);
        // A fresh grid adapter is made on each bind, so a recycled child view shows the gigs of
        // the group now drawn rather than those of its earlier group.
        final BandNameFooterAdapter mAdapter = new BandNameFooterAdapter(mContex, mList.get(groupPosition).getAll_band());
        gridView.setAdapter(mAdapter);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }
}
