/*
 * RecyclerView adapter that shows one row per status level entry. onCreateViewHolder inflates
 * row_status_level_list, and VersionViewHolder looks up the badge text, contribution text and
 * badge image once per row. onBindViewHolder then fills those three views from the entry at the
 * bound position. The activity passed in is used here only as Picasso's context, and the list is
 * kept by reference rather than copied into the adapter.
 */
package com.belvomex.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvomex.R;
import com.belvomex.model.StatusLevelResponseModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * status level adapter
 *
 */
public class StatusLevelAdapter extends RecyclerView.Adapter<StatusLevelAdapter.VersionViewHolder> {

    Activity activity;
    private List<StatusLevelResponseModel.ResponseEntity.StatusLevelListEntity> statusLevelListEntities;

    public StatusLevelAdapter(Activity activity, List<StatusLevelResponseModel.ResponseEntity.StatusLevelListEntity> statusLevelListEntities) {
        this.statusLevelListEntities = statusLevelListEntities;
        this.activity = activity;
    }

    @Override
    public VersionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_status_level_list, viewGroup, false);
        return new VersionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VersionViewHolder versionViewHolder, int i) {
        try {
            // The badge line shows getContributions, and the second line appends " Contributions"
            // to getContributions_level, so a level of 10 reads "10 Contributions". Any exception
            // while binding is swallowed, and the row keeps whatever the views already held.
            versionViewHolder.mTextViewBadgeName.setText(statusLevelListEntities.get(i).getContributions());
            versionViewHolder.mTextViewContribution.setText(statusLevelListEntities.get(i).getContributions_level() + " Contributions");
            Picasso.with(activity).load(statusLevelListEntities.get(i).getImage()).into(versionViewHolder.imageViewAward);

        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called for it.
        return statusLevelListEntities == null ? 0 : statusLevelListEntities.size();
    }

    class VersionViewHolder extends RecyclerView.ViewHolder {
        TextView mTextViewBadgeName;
        TextView mTextViewContribution;
        ImageView imageViewAward;
        public View mView;

        public VersionViewHolder(View v) {
            super(v);

            mTextViewBadgeName = (TextView) v.findViewById(R.id.text_view_badge_name);
            mTextViewContribution = (TextView) v.findViewById(R.id.text_view_contribution);
            imageViewAward = (ImageView) v.findViewById(R.id.image_view_badge);
            mView = v;
        }
    }
}
