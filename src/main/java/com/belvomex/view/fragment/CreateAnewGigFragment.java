package com.belvomex.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The new-gig screen: create a gig, or edit the one stored as "ForEdit". Placeholder until the
 * form is written; AutocompleteAdapter hands it the band-name suggestion clicks.
 */
public class CreateAnewGigFragment extends Fragment implements View.OnClickListener {

    public static CreateAnewGigFragment newInstance() {
        CreateAnewGigFragment fragment = new CreateAnewGigFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
