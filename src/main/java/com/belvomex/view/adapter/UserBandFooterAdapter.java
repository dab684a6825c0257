/*
 * Grid adapter that shows the bands of one location group with name, city, address and image. It
 * opens BandDetailActivity when a row is tapped. getView keeps a ViewHolder in the row's tag and
 * refills it for each position. A tap stores the row's gig id and recurring id in the shared
 * preference editor before starting the activity.
 */
package com.belvomex.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.model.UserBandResponseModel;
import com.belvomex.view.activity.BandDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * User Band First Screen Adapter
 */
public class UserBandFooterAdapter extends BaseAdapter {

    private Context mContext;

    private List<UserBandResponseModel.LocationListBean.AllBandBean> comboResponseEntities;

    public UserBandFooterAdapter(Context mContext, List<UserBandResponseModel.LocationListBean.AllBandBean> comboResponseEntities) {

        this.mContext = mContext;
        this.comboResponseEntities = comboResponseEntities;
    }

    @Override
    public int getCount() {
        // A null list throws here, so callers must pass a list, even if it is empty.
        return comboResponseEntities.size();
    }

    @Override
    public String getItem(int arg0) {

        // getView reads rows from comboResponseEntities by position, so getItem and getItemId
        // return fixed values.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }


    static class ViewHolder {
        TextView text;
        TextView textViewCity;
        TextView textViewAddres;
        ImageView image;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // ROW INFLATION
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Views are inflated and looked up only for a new row. Recycled rows get their holder back
        // from the tag set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_according_date, parent,
                    false);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text_view_band_name);
            holder.textViewCity = (TextView) convertView.findViewById(R.id.text_view_location);
            holder.textViewAddres = (TextView) convertView.findViewById(R.id.text_view_description);

            holder.image = (ImageView) convertView.findViewById(R.id.rounded_image_view_player_profile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(comboResponseEntities.get(position).getBandname());
        holder.textViewCity.setText(comboResponseEntities.get(position).getCity());
        holder.textViewAddres.setText(comboResponseEntities.get(position).getAddress());
        String image = comboResponseEntities.get(position).getImage();
        // A null or empty path shows dummy_image, which also replaces a picture left over from a
        // recycled row.
        if (image != null && !image.isEmpty()) {
            Picasso.with(mContext).load(image).into(holder.image);
        } else {
            holder.image.setImageResource(R.mipmap.dummy_image);

        }
        // A new listener is set on every bind and captures this position, so a recycled row opens
        // the gig it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gigId = "";
                String scheduleId = "";
                gigId = comboResponseEntities.get(position).getGigid();
                scheduleId = comboResponseEntities.get(position).getRecurring_id();
                // Both values are committed before the activity starts, so they are stored by the
                // time BandDetailActivity is created.
                MyApplication.editor.putString("gigId", gigId);
                MyApplication.editor.putString("recurringid", scheduleId);
                MyApplication.editor.commit();
                Intent intent = new Intent(mContext, BandDetailActivity.class);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

}
