package com.belvomex.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvomex.R;
import com.belvomex.model.NearestResponseModel;

import java.util.List;

/**
 * Type List Adapter
 *
 */
public class TypeListAdapter extends BaseAdapter implements View.OnClickListener {
    Activity activity;
    private static LayoutInflater sLayoutInflater;
    private List<NearestResponseModel.ResultsEntity> mData;

    public TypeListAdapter(Activity activity, List<NearestResponseModel.ResultsEntity> mData) {
        this.activity = activity;
        this.mData = mData;
        sLayoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// It is static and can be called directly

    }

    /**
     * how many item in list view
     *
     * @return number of entries without the last one, 0 when there is no data
     */
    @Override
    public int getCount() {
        if (mData != null) {
            return mData.size() - 1;
        }
        return 0;
    }

    /**
     * get current item
     *
     * @param position current position
     * @return the entry at the position
     */
    @Override
    public NearestResponseModel.ResultsEntity getItem(int position) {
        return mData.get(position);
    }


    /**
     * holder to cache the reference
     */
    public static class ViewHolder {
        private TextView mTextViewName;

    }

    /**
     * set item data on listview row
     *
     * @param position    current position
     * @param convertView recycled row view, inflated when null
     * @param parent      to get parent view context
     * @return the filled row view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = sLayoutInflater.inflate(R.layout.row_location_list, null);
        }
        ViewHolder holder = new ViewHolder();
        holder.mTextViewName = (TextView) convertView.findViewById(R.id.text_view_location);
        if (position == getCount()) {
            holder.mTextViewName.setText("Venues/Locations");
            holder.mTextViewName.setTextColor(convertView.getResources().getColor(R.color.gray));
            holder.mTextViewName.setHint(mData.get(position).getName());
        } else {
            holder.mTextViewName.setText(mData.get(position).getName());
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * on click mapping
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * notify data set change
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
