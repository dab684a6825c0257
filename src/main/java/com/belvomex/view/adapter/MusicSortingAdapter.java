package com.belvomex.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvomex.R;
import com.belvomex.model.MusicBandResponseModel;

import java.util.List;

/**
 * Music types to pick from in the map and list filter dialogs, one name a row; the caller takes
 * the click through ItemClickSupport. The list is null until the music-type call has answered.
 */
public class MusicSortingAdapter extends RecyclerView.Adapter<MusicSortingAdapter.VersionViewHolder> {

    private List<MusicBandResponseModel.ResponseEntity.BrandListEntity> mBrandListEntities;

    public MusicSortingAdapter(Context context, List<MusicBandResponseModel.ResponseEntity.BrandListEntity> brandListEntities) {
        this.mBrandListEntities = brandListEntities;
    }

    @Override
    public VersionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_music_sorting, parent, false);
        return new VersionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VersionViewHolder holder, int position) {
        holder.mTextViewMusicType.setText(mBrandListEntities.get(position).getBrand_name());
    }

    @Override
    public int getItemCount() {
        return mBrandListEntities == null ? 0 : mBrandListEntities.size();
    }

    class VersionViewHolder extends RecyclerView.ViewHolder {
        TextView mTextViewMusicType;

        public VersionViewHolder(View view) {
            super(view);
            mTextViewMusicType = (TextView) view.findViewById(R.id.text_view_music_sorting);
        }
    }
}
