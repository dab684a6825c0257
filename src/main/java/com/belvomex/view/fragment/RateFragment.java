/*
 * Shows a static rating screen: it inflates its layout, hides MainActivity's list, sorting and
 * filter icons, and sets the shared toolbar title.
 */
package com.belvomex.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvomex.R;
import com.belvomex.view.activity.MainActivity;

public class RateFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rate, container, false);
        MainActivity.mImageList.setVisibility(View.GONE);
        MainActivity.mImageSorting.setVisibility(View.GONE);
        MainActivity.mImageViewFilter.setVisibility(View.GONE);
        MainActivity.mTextViewTitle.setText("Rate Rock U!");
        return view;
    }

    public static RateFragment newInstance()
    {
        // The bundle is empty, and onCreateView reads no arguments.
        RateFragment mFragment = new RateFragment();
        Bundle mBundle = new Bundle();
        mFragment.setArguments(mBundle);
        return mFragment;
    }
}
