/*
 * Lists the bands at a map location as rows with name, city, address and picture, and opens the
 * band detail screen when a row is tapped. getView reuses rows through a ViewHolder kept in the
 * row's tag. It rebinds the texts and image on every call and sets a new click listener for the
 * current position. The click stores the gig and recurring ids in shared preferences before
 * starting BandDetailActivity, and BandDetailAdapter later reads "gigId" from those same
 * preferences.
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
import com.belvomex.model.MapDefaultResponseModel;
import com.belvomex.view.activity.BandDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BandNameFooterAdapter extends BaseAdapter {
    private List<MapDefaultResponseModel.LocationListBean.AllBandBean> comboResponseEntities;
    private Context mContext;


    public BandNameFooterAdapter(Context mContext, List<MapDefaultResponseModel.LocationListBean.AllBandBean>
            comboResponseEntities) {
        this.mContext = mContext;
        this.comboResponseEntities = comboResponseEntities;

    }

    @Override
    public int getCount() {
        return comboResponseEntities.size();
    }

    @Override
    public String getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        ViewHolder cell;

        // Only a fresh row is inflated and has its child views looked up. A recycled row gets its
        // ViewHolder back from the tag.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.row_according_date, parent, false);

            cell = new ViewHolder();
            cell.text = (TextView) row.findViewById(R.id.text_view_band_name);
            cell.textViewCity = (TextView) row.findViewById(R.id.text_view_location);
            cell.textViewAddres = (TextView) row.findViewById(R.id.text_view_description);
            cell.image = (ImageView) row.findViewById(R.id.rounded_image_view_player_profile);
            row.setTag(cell);
        } else {
            cell = (ViewHolder) row.getTag();
        }

        cell.text.setText(comboResponseEntities.get(position).getBand_name());
        cell.textViewCity.setText(comboResponseEntities.get(position).getCity_name());
        cell.textViewAddres.setText(comboResponseEntities.get(position).getLocation_address());
        String tempImage = comboResponseEntities.get(position).getImage_path();
        // A null or empty image path shows the placeholder, which also replaces any picture left
        // on a recycled row.
        if (tempImage != null && !tempImage.isEmpty()) {
            Picasso.with(mContext)
                    .load(tempImage)
                    .into(cell.image);
        } else {
            cell.image.setImageResource(R.mipmap.dummy_image);
        }
        // The listener is replaced on every bind, so a recycled row opens the band at its current
        // position rather than an earlier one.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mGigID = comboResponseEntities.get(position).getGig_id();
                String recurring_id = comboResponseEntities.get(position).getRecurring_id();
                MyApplication.editor.putString("gigId", mGigID);
                MyApplication.editor.putString("recurringid", recurring_id);
                // commit writes synchronously, so both ids are stored before the detail activity
                // starts.
                MyApplication.editor.commit();
                Intent mIntent = new Intent(mContext, BandDetailActivity.class);
                mContext.startActivity(mIntent);
            }
        });
        return row;
    }

    /**
     * Caches a row's child views so findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        TextView text, textViewCity, textViewAddres;
        ImageView image;
    }
}
