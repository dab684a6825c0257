/*
 * Shows a list of weekday entities as rows, each with a name and a checkbox, and keeps each
 * entity's selected flag in step with its checkbox. Clicks are checked against a static selection
 * count, which the two getters recompute while joining the selected names or indexes into a
 * comma-separated string. A click made while seven or more entities are already selected forces
 * that box off. Callers read the selection back through those getters.
 */
package com.belvomex.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvomex.R;
import com.belvomex.model.WeekDayModelResponseModel;

import java.util.List;

public class WeekDayAdapter extends RecyclerView.Adapter<WeekDayAdapter.VersionViewHolder> {

    Activity activity;
    /**
     * Held by reference, not copied, so the setSelected calls in the click handler change the
     * caller's own entities, which the getters then scan.
     */
    private List<WeekDayModelResponseModel.WeekdayEntity> listEntities;
    /**
     * Static, so one count is shared by every adapter instance; only the two getters reset and
     * recount it, and the click handler reads it right after calling one of them.
     */
    private static int counter;

    public WeekDayAdapter(Activity activity,List<WeekDayModelResponseModel.WeekdayEntity> listEntities) {
        this.listEntities = listEntities;
        this.activity = activity;
    }

    @Override
    public VersionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_week_day,parent,false);
        return new VersionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VersionViewHolder holder, final int position) {
        /**
         * ODD POSITIONS GET THE ALTERNATE ROW BACKGROUND.
         * */
        if (position % 2 == 1) {
            holder.itemView.setBackgroundResource(R.drawable.rounded_list_row);
        } else {
            // Clearing to resource 0 matters because holders are recycled: a holder last bound at
            // an odd position would otherwise keep the rounded background at an even one.
            holder.itemView.setBackgroundResource(0);
        }
        holder.mCheckBoxWeek.setChecked(listEntities.get(position).isSelected());
        holder.mTextViewWeek.setText(listEntities.get(position).getName());
        // The position is stored in the tag so the listener can read the index back from the
        // clicked view; the checkbox toggles itself before onClick runs.
        holder.mCheckBoxWeek.setTag(position);

        holder.mCheckBoxWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshes the selection counter
                getSelectedWeekItem();
                int getPosition = (Integer) v.getTag();
                CheckBox cb = (CheckBox) v;
                // The model still holds the state from before this click, so counter is the number
                // selected before it. With 7 or more already selected, the box and its entity are
                // forced back to unchecked; otherwise the entity takes the box's new state.
                if(counter < 7) {
                    cb.setChecked(cb.isChecked());
                    listEntities.get(getPosition).setSelected(cb.isChecked());
                }else{
                    cb.setChecked(false);
                    listEntities.get(getPosition).setSelected(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind runs.
        return (listEntities == null) ? 0 : listEntities.size();
    }

    class VersionViewHolder extends RecyclerView.ViewHolder {
        TextView mTextViewWeek;
        public View mView;
        public CheckBox mCheckBoxWeek;

        public VersionViewHolder(View view) {
            super(view);
            mTextViewWeek = (TextView) view.findViewById(R.id.text_view_day);
            mCheckBoxWeek = (CheckBox) view.findViewById(R.id.check_box_day);
            this.mView = view;
        }
    }

    /**
     * THIS IS USE TO GET back SELECTED ITEM NAME.**/

    public String getSelectedWeekItem() {
        String selected = "";
        counter = 0;
        for (WeekDayModelResponseModel.WeekdayEntity p : listEntities) {
            if (p.isSelected()) {
                selected += p.getName() + ",";
                counter++;
            }
        }
        // Example: with entities A and C selected, the loop builds "A,C," and dropping the last
        // character yields "A,C"; with none selected there is no comma, so "" is returned and
        // counter stays 0.
        if (selected.contains(",")) {
            selected = selected.substring(0, selected.length() - 1);
        }
        return selected;
    }

    /**
     * THIS IS USE TO GET back SELECTED ITEM INDEX.**/
    public String getSelectedItemIndex() {
        String selected = "";
        counter = 0;
        // Same walk as getSelectedWeekItem, but it joins getIndex values. It also resets and
        // recounts counter, and any exception during the walk is printed while the string built so
        // far is returned.
        try {
            for (WeekDayModelResponseModel.WeekdayEntity p : listEntities) {
                if (p.isSelected()) {
                    if (selected != null) {
                        selected += p.getIndex() + ",";
                        counter++;
                    }
                }
            }
            if (selected.contains(",")) {
                selected = selected.substring(0, selected.length() - 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return selected;
    }
}
