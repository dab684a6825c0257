/*
 * Supplies band-name suggestions to an autocomplete field and narrows them as the user types. The
 * full list comes from the AutocompleteBandName passed in. The filter from getFilter matches
 * against that full list, and publishResults swaps in the list that getCount and getView read.
 * Each row carries its gig id as a tag and passes clicks to the owning fragment.
 */
package com.belvomex.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.belvomex.R;
import com.belvomex.model.AutocompleteBandName;
import com.belvomex.view.fragment.CreateAnewGigFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutocompleteAdapter extends BaseAdapter implements Filterable {
    /**
     * Full, unfiltered source list. performFiltering always scans this one, so a new filter never
     * narrows an earlier result.
     */
    private List<AutocompleteBandName.AllbandnameBean> mBandNames = new ArrayList<>();
    /**
     * The rows are drawn from this list. Only publishResults replaces it, and only when a filter
     * yields at least one match.
     */
    private List<AutocompleteBandName.AllbandnameBean> mFilteredBandNames = new ArrayList<>();
    private CreateAnewGigFragment fragmentContext;
    private AutocompleteBandName mAutocompleteBandName = new AutocompleteBandName();

    public AutocompleteAdapter(CreateAnewGigFragment context, AutocompleteBandName autocompleteBandName) {
        this.mAutocompleteBandName = autocompleteBandName;
        this.fragmentContext = context;
        this.mBandNames = autocompleteBandName.getAllbandname();
        // Both lists start from the getAllbandname result, so every band is shown before any
        // filtering.
        mFilteredBandNames = autocompleteBandName.getAllbandname();
    }

    public int getCount() {
        return mFilteredBandNames.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Filter getFilter() {
        Filter myFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<AutocompleteBandName.AllbandnameBean> tempList = new ArrayList<>();
                //constraint is the result from text you want to filter against.
                //mBandNames is your data set you will filter from
                if (constraint != null) {
                    // Both sides are lowercased with the default locale, which makes the match
                    // case-insensitive. For example, typing "Ban" keeps "The Bandits" because "the
                    // bandits" contains "ban".
                    Locale locale = Locale.getDefault();
                    String newConstraintString = constraint.toString().toLowerCase(locale);
                    for (int i = 0; i < mBandNames.size(); i++) {
                        AutocompleteBandName.AllbandnameBean bean = mBandNames.get(i);
                        if (bean.getBandname().toLowerCase(locale).contains(newConstraintString.toString())) {
                            tempList.add(bean);

                        }
                    }
                    // With a null constraint this block is skipped, leaving count 0 and values
                    // null, which publishResults handles the same way as no match.
                    filterResults.count = tempList.size();
                    filterResults.values = tempList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //mFilteredBandNames is the data that should be shown after filtering
                if (results != null && results.count > 0) {
                    // The matches replace the shown list and the rows redraw, so getCount now
                    // reports the match count.
                    mFilteredBandNames = (ArrayList<AutocompleteBandName.AllbandnameBean>) results.values;
                    notifyDataSetChanged();
                } else {
                    // With no matches, mFilteredBandNames keeps its previous contents and the data
                    // set is only marked invalid.
                    notifyDataSetInvalidated();
                }

            }
        };
        return myFilter;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused.
        LayoutInflater mInflater = LayoutInflater.from(fragmentContext.getActivity());

        convertView = mInflater.inflate(R.layout.row_autocomplete, parent, false);

        TextView nameLabel = (TextView) convertView.findViewById(R.id.bandname);
        nameLabel.setText(mFilteredBandNames.get(position).getBandname());
        // The label's tag holds this suggestion's gig id, and the fragment is registered as the
        // label's click listener.
        nameLabel.setTag(mFilteredBandNames.get(position).getGig_id());

        nameLabel.setOnClickListener(fragmentContext);

        return convertView;

    }
}
