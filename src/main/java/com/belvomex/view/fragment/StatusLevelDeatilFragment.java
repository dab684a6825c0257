/*
 * Shows the detail of one status level picked on the status list, with its title and HTML message
 * read from the shared preferences that StatusLevelFragment writes on an item tap. initView fills
 * these in, sets a fixed offer text, points the activity's static back icon at onBackPressed and
 * hides most toolbar icons. The create-gig button clears the back stack and replaces the container
 * with CreateAnewGigFragment.
 */
package com.belvomex.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.view.activity.MainActivity;

public class StatusLevelDeatilFragment extends Fragment implements View.OnClickListener {

    private TextView mTextViewMessage;
    private Button mCreateNewGigButton;
    private String Message;
    private TextView mTextViewGiftCard;

    public StatusLevelDeatilFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_status_level_detail, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {

        // Null when no level has been chosen yet, which leaves the title blank.
        String title = MyApplication.mSharedPreferences.getString("Title", null);
        MainActivity.mTextViewTitle.setText(title);
        mTextViewMessage = (TextView) mView.findViewById(R.id.text_view_message);
        mCreateNewGigButton = (Button) mView.findViewById(R.id.button_create_new_gig);
        mTextViewGiftCard = (TextView) mView.findViewById(R.id.textView_offer);
        mTextViewGiftCard.setText("Adding gigs will not only earn you new \"Status\", it gives you more chances to win free gift cards & Rock U! swag every month!");
        clickListenerOnViews();
        getData();
        showViewOrNot();
    }

    private void showViewOrNot() {

        MainActivity.mImageMenu.setVisibility(View.GONE);
        MainActivity.mImageBack.setVisibility(View.VISIBLE);
        MainActivity.mImageViewSearch.setVisibility(View.GONE);
        MainActivity.mImageViewFilter.setVisibility(View.GONE);
        MainActivity.mImageList.setVisibility(View.GONE);
        MainActivity.mImageSorting.setVisibility(View.GONE);
    }

    private void clickListenerOnViews() {
        mCreateNewGigButton.setOnClickListener(this);

        // The back icon is shared, so this listener replaces the previous screen's and stays until
        // another screen sets its own.
        MainActivity.mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    public static StatusLevelDeatilFragment newInstance() {
        StatusLevelDeatilFragment mStatusLevelDeatilFragment = new StatusLevelDeatilFragment();
        Bundle mBundle = new Bundle();
        mStatusLevelDeatilFragment.setArguments(mBundle);
        return mStatusLevelDeatilFragment;
    }

    private void getData() {
        try {
            Message = MyApplication.mSharedPreferences.getString("message", null);
            // Html.fromHtml throws on a null message, as when nothing is stored yet; the catch
            // leaves the message view empty.
            mTextViewMessage.setText(Html.fromHtml(Message));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_create_new_gig:

                // Clear the whole back stack before opening the new gig screen
                FragmentManager manager = getActivity().getSupportFragmentManager();
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                Fragment fragment = new CreateAnewGigFragment();
                // No addToBackStack here, so the gig screen becomes the new root and back from it
                // leaves the activity.
                manager.beginTransaction().replace(R.id.container, fragment, null).commit();

                break;
        }

    }

    /**
     * Reapplies the menu and back icon visibility on return, since other screens change these
     * shared icons.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.mImageMenu.setVisibility(View.GONE);
        MainActivity.mImageBack.setVisibility(View.VISIBLE);
    }
}
