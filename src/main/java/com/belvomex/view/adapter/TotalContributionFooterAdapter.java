/*
 * Grid adapter that lists the gigs of one location group, each with band name, city, address,
 * image, and edit and delete buttons. getView wires a ViewHolder once per inflated row and retags
 * the buttons with the current position on each bind, so the listeners find the gig through that
 * tag. Edit stores the gig id in the shared preference editor and swaps in CreateAnewGigFragment
 * on the back stack. Delete saves the id in mGIGIdForDelete and runs the Delete task, which calls
 * DeleteGig off the UI thread and on success replaces the container with
 * TotalGigContributionFragment. Both swaps need mContext to be a MainActivity.
 */
package com.belvomex.view.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.controller.utils.CustomHttpClient;
import com.belvomex.model.BandListResponseModel;
import com.belvomex.model.GigDeleteResponseModel;
import com.belvomex.view.activity.MainActivity;
import com.belvomex.view.fragment.CreateAnewGigFragment;
import com.belvomex.view.fragment.TotalGigContributionFragment;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Total Contribution First Screen Adapter
 */
public class TotalContributionFooterAdapter extends BaseAdapter {

    private Context mContext;
    Activity activity;
    /**
     * The delete click sets this just before Delete runs, and doInBackground reads it. One field
     * serves every row, so it holds the last gig chosen.
     */
    private String mGIGIdForDelete;
    /**
     * Created in Delete's onPreExecute and dismissed in its onPostExecute.
     */
    private ProgressDialog mProgressDialog;
    private List<BandListResponseModel.LocationListBean.AllBandBean> comboResponseEntities;

    public TotalContributionFooterAdapter(Context mContext, List<BandListResponseModel.LocationListBean.AllBandBean> comboResponseEntities) {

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

        // getItem and getItemId carry no per-row data. getView reads rows from
        // comboResponseEntities by position.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }


    /**
     * Deletes the gig with the given id on the server, returns "Yes" on success
     */
    public String DeleteGig(String gigId) {
        // Posts the gig id under the key gigid and parses the reply with Gson into
        // GigDeleteResponseModel. It returns "Yes" only when the reply is non-empty and its status
        // is true. An empty reply, a false status or any exception leaves the result null, which
        // onPostExecute reports as a server error. The call waits on the network, so it runs from
        // doInBackground.
        List nameValuePairs = null;
        String strReturn = null;
        try {
            nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new Pair("gigid", gigId));
            // response from server
            String output = CustomHttpClient.executeHttpPost("https://www.bandgigs.example//Webservices/deleted", nameValuePairs);
            if (output != null && !output.equals("")) {
                GsonBuilder gsonb = new GsonBuilder();
                gsonb.setDateFormat("M/d/yy hh:mm a");
                Gson gson = gsonb.create();
                GigDeleteResponseModel response = gson.fromJson(output, GigDeleteResponseModel.class);
                if (response != null) {
                    if (response.isStatus()) {
                        strReturn = "Yes";
                    }
                }
            }
        } catch (JSONException e) {
            // json exception
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            // encoding exception
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strReturn;
    }

    /**
     * view holder design pattern
     */
    static class ViewHolder {
        TextView text;
        TextView textViewCity;
        TextView textViewAddres;
        ImageView image;
        ImageView imageViewEdit;
        ImageView imageViewDelete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // ROW INFLATION
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A row is inflated and wired only when there is no view to recycle. Its listeners are
        // attached once and read the position from the button's tag, so they stay correct when the
        // row is reused for another position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_total_contribution, parent,
                    false);

            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text_view_band_name);
            holder.textViewCity = (TextView) convertView.findViewById(R.id.text_view_location);
            holder.textViewAddres = (TextView) convertView.findViewById(R.id.text_view_description);
            holder.image = (ImageView) convertView.findViewById(R.id.rounded_image_view_player_profile);
            holder.imageViewEdit = (ImageView) convertView.findViewById(R.id.image_view_edit);
            holder.imageViewDelete = (ImageView) convertView.findViewById(R.id.image_view_delete);
            holder.imageViewEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String gigId = "";
                    // The tag is the Integer set at bind time. For example, a row bound at
                    // position 3 edits comboResponseEntities.get(3).
                    gigId = comboResponseEntities.get((Integer) v.getTag()).getGig_id();
                    // Both keys get the same gig id and are committed before the fragment swap, so
                    // they are stored by the time CreateAnewGigFragment is created.
                    MyApplication.editor.putString("gigId", gigId);
                    MyApplication.editor.putString("ForEdit", gigId);
                    MyApplication.editor.commit();

                    // The cast throws if the adapter was built with a context that is not a
                    // MainActivity.
                    final FragmentManager mFragmentManager = ((MainActivity) mContext).getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager
                            .beginTransaction();
                    mFragmentTransaction.replace(R.id.container, new CreateAnewGigFragment(), null);
                    // The back stack entry lets Back return to this screen after editing.
                    mFragmentTransaction.addToBackStack(null);
                    mFragmentTransaction.commit();
                }
            });
            holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id is stored here. Delete reads it from the field when its
                    // background step runs.
                    mGIGIdForDelete = comboResponseEntities.get((Integer) v.getTag()).getGig_id();
                    // Without a connection, no task starts and no dialog is shown, only the toast.
                    if (ConnectionDetector.isConnectingToInternet(mContext)) {
                        new Delete().execute();
                    } else {
                        Toast.makeText(mContext, "Please Check Network Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The empty listener makes the row itself clickable, so a tap on the row is consumed
            // and does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The holder is stored on the view so the else branch can reuse it when the row is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row's buttons act on the gig that the row shows now
        holder.imageViewEdit.setTag(position);
        holder.imageViewDelete.setTag(position);
        holder.text.setText(comboResponseEntities.get(position).getBand_name());
        holder.textViewCity.setText(comboResponseEntities.get(position).getCity_name());
        holder.textViewAddres.setText(comboResponseEntities.get(position).getLocation_address());
        String image = comboResponseEntities.get(position).getImage_path();
        // A null or empty path shows dummy_image instead. Setting it here also replaces a picture
        // left over from a recycled row.
        if (image != null && !image.isEmpty()) {
            Picasso.with(mContext).load(image).into(holder.image);
        } else {
            holder.image.setImageResource(R.mipmap.dummy_image);

        }

        return convertView;
    }

    /**
     * Deletes the selected gig and reloads the contribution screen
     */
    class Delete extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Please wait...");
            // The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the UI thread because DeleteGig waits on the network.
            return DeleteGig(mGIGIdForDelete);
        }

        // can use UI thread
        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // DeleteGig returns either null or "Yes". Null covers every failure, including a false
            // status.
            if (result != null) {

                if (result.equalsIgnoreCase("Yes")) {
                    final FragmentManager mFragmentManager = ((MainActivity) mContext).getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager
                            .beginTransaction();
                    // Replacing the container with a new TotalGigContributionFragment rebuilds the
                    // contribution screen. Unlike the edit path, this adds no back stack entry.
                    mFragmentTransaction.replace(R.id.container, new TotalGigContributionFragment(), null);
                    mFragmentTransaction.commit();
                    Toast.makeText(mContext, "Gig Deleted Successfully",
                            Toast.LENGTH_SHORT).show();
                }


            } else {
                Toast.makeText(mContext, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
