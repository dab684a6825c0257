package com.belvomex.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvomex.R;
import com.belvomex.model.SubCommentResponseModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * sub comment listing adapter
 */
public class SubCommentListAdapter extends BaseAdapter implements View.OnClickListener {
    Activity activity;
    private LayoutInflater sLayoutInflater;
    private List<SubCommentResponseModel.ResponseEntity.SubcommentDetailsEntity> mData;

    public SubCommentListAdapter(Activity activity, List<SubCommentResponseModel.ResponseEntity.SubcommentDetailsEntity> mData) {
        this.activity = activity;
        this.mData = mData;
        sLayoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * how many item in list view
     *
     * @return number of sub comments, 0 when there is no data
     */
    @Override
    public int getCount() {
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    /**
     * get current item position
     *
     * @param position current position
     * @return the position itself
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * current item id
     *
     * @param position current position
     * @return the position as id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * holder to cache the reference
     */
    public static class ViewHolder {
        private TextView mTextViewTitle;
        private TextView mTextViewDesc;
        ImageView imgImageViewProfile;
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
            convertView = sLayoutInflater.inflate(R.layout.row_sub_comment, null);
        }
        ViewHolder holder = new ViewHolder();
        holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.title);
        holder.mTextViewDesc = (TextView) convertView.findViewById(R.id.discription);
        holder.imgImageViewProfile = (ImageView) convertView.findViewById(R.id.image_view_profile);

        holder.mTextViewTitle.setText(mData.get(position).getUsername());
        holder.mTextViewDesc.setText(mData.get(position).getSubcomment());
        if (mData.get(position).getUser_image() != null && !mData.get(position).getUser_image().equals("")) {
            Picasso.with(activity).load(mData.get(position).getUser_image()).into(holder.imgImageViewProfile);
        } else {
            holder.imgImageViewProfile.setImageResource(R.mipmap.dummy_image);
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
}
