/*
 * Shows a gig's comments in a RecyclerView and lets the user like a comment or open a dialog of
 * its sub-comments and post one. Binding stores each comment id in the tags of the like and
 * sub-comment views, and the holder's onClick reads it back. A like click runs PostLike, which
 * calls postApiLike off the main thread and then refreshes the host activity's comments. A
 * sub-comment click builds a dialog that loads sub-comments through Retrofit and sends its post
 * button back into the same onClick. User id, gig id and name come from the app's shared
 * preferences, and all holders share one progress dialog and one like count.
 */
package com.belvomex.view.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.controller.api.RestClient;
import com.belvomex.controller.utils.CustomHttpClient;
import com.belvomex.model.CommentLikeResponseModel;
import com.belvomex.model.CommentResponseModel;
import com.belvomex.model.SubCommentResponseModel;
import com.belvomex.view.activity.BandDetailActivity;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class BandDetailAdapter extends RecyclerView.Adapter<BandDetailAdapter.VersionViewHolder> {
    BandDetailActivity activity;
    /**
     * A single progress dialog field used by every holder's getApiSubComment, and each call
     * replaces it with a new one.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Total like count from the last successful postApiLike, shared by every row. It is written on
     * PostLike's background thread and read in its onPostExecute.
     */
    private int CommentLike;
    private List<CommentResponseModel.ResponseEntity.CommentListEntity> commentListEntities;

    public BandDetailAdapter(BandDetailActivity bandDetailActivity, List<CommentResponseModel.ResponseEntity
            .CommentListEntity> commentListEntities) {
        this.commentListEntities = commentListEntities;
        activity = bandDetailActivity;
    }

    @Override
    public VersionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_band_list, viewGroup, false);
        return new VersionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VersionViewHolder holder, int i) {
        // Any exception while binding is printed, and the rest of this row's views keep whatever
        // they showed before.
        try {
            CommentResponseModel.ResponseEntity.CommentListEntity model = commentListEntities.get(i);
            holder.mTextViewUserName.setText(model.getUser_name());
            holder.mTextViewDescription.setText(((model.getMsg())));
            // Shows the getDuration value followed by " AGO".
            holder.mTextViewTime.setText(model.getDuration() + " AGO");

            holder.mTextViewLike.setText("" + model.getLikes());
            // The active icon is used when isLikes_status is true, and the plain icon otherwise.
            if (model.isLikes_status()) {
                holder.mImageViewCommentLike.setBackgroundResource(R.mipmap.active_like_ico);
            } else {
                holder.mImageViewCommentLike.setBackgroundResource(R.mipmap.like_icons);
            }

            // Both clickable layouts carry the comment id as their tag. onClick reads it back with
            // toString, so the tag must be non-null by click time.
            holder.linearLayoutLike.setTag(model.getComment_id());

            holder.mTextViewComment.setText("" + model.getComments());
            holder.linearLayoutSubComment.setTag(model.getComment_id());
            // With no user image, the avatar view is removed from the layout. Otherwise Picasso
            // loads the image asynchronously.
            if (model.getUser_image() == null) {
                holder.mImageViewUser.setVisibility(View.GONE);
            } else {
                holder.mImageViewUser.setVisibility(View.VISIBLE);
                Picasso.with(activity)
                        .load(model.getUser_image())
                        .into(holder.mImageViewUser);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (commentListEntities == null) ? 0 : commentListEntities.size();
    }


    /**
     * Posts a like for the comment and returns null on success, or a user-facing error message
     * otherwise. On success the server's total is kept in CommentLike. executeHttpPost returns its
     * result directly, so this call waits on the network, and PostLike therefore calls it from
     * doInBackground.
     */
    public String postApiLike(String mGigID, String mUserID, String commentId) {
        String error = null;
        try {
            List<Pair<String, String>> pairs = new ArrayList<>();
            pairs.add(new Pair<String, String>("gigid", mGigID));
            pairs.add(new Pair<String, String>("userid", mUserID));
            pairs.add(new Pair<String, String>("commentid", commentId));
            String result = CustomHttpClient.executeHttpPost("https://www.gigsite.example//webservices/commentlikes", pairs);
            if (result != "" || result != null) {
                // The reply is parsed with Gson into CommentLikeResponseModel. A null model and a
                // false status both count as a failure.
                GsonBuilder builder = new GsonBuilder();
                builder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = builder.create();
                CommentLikeResponseModel responseModel = gson.fromJson(result, CommentLikeResponseModel.class);

                if (responseModel == null || !responseModel.isStatus()) {
                    error = "Server Error! Please Try After Some Time";
                } else {
                    CommentLike = responseModel.getTotal_likes();
                }
            }
        } catch (JSONException e) {
            error = "Server Error! Please Try After Some Time";
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            error = "Server Error! Please Try After Some Time";
            e.printStackTrace();
        } catch (Exception e) {
            error = "Server Error! Please Try After Some Time";
            e.printStackTrace();
        }
        return error;
    }

    /**
     * Holds one row's views and handles three click targets: the like layout, the sub-comment
     * layout, and the post button of the dialog this holder opens.
     */
    class VersionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View mView;
        ImageView mImageViewUser;
        TextView mTextViewUserName;
        TextView mTextViewTime;
        TextView mTextViewDescription;
        TextView mTextViewLike;
        TextView mTextViewComment;
        LinearLayout linearLayoutSubComment;
        LinearLayout linearLayoutLike;
        ImageView mImageViewCommentLike;
        ListView inner_comment_list;
        /**
         * Per-holder request state. Each like or sub-comment click overwrites commentId, and
         * addComment, getApiSubComment and postApiLike send it.
         */
        String mGigID, mUserId, commentId = "";
        /**
         * Set by showCommentDialog. Both the dialog's close icon and a successful post dismiss it.
         */
        AlertDialog alertDialog;

        public VersionViewHolder(View itemView) {
            super(itemView);
            mImageViewUser = (ImageView) itemView.findViewById(R.id.image_view_badge);
            mTextViewUserName = (TextView) itemView.findViewById(R.id.text_view_user_name);
            mTextViewTime = (TextView) itemView.findViewById(R.id.text_view_time);
            mTextViewDescription = (TextView) itemView.findViewById(R.id.text_view_description);
            mTextViewLike = (TextView) itemView.findViewById(R.id.textview_like);
            mTextViewComment = (TextView) itemView.findViewById(R.id.textview_comment);
            linearLayoutSubComment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            linearLayoutLike = (LinearLayout) itemView.findViewById(R.id.comment_like);
            mImageViewCommentLike = (ImageView) itemView.findViewById(R.id.image_view_comment_like);

            // The holder itself is the listener, so onClick dispatches on the clicked view's id.
            linearLayoutLike.setOnClickListener(this);
            linearLayoutSubComment.setOnClickListener(this);
            mView = itemView;
        }

        @Override
        public void onClick(final View v) {

            switch (v.getId()) {
                case R.id.comment_like:
                    // User and gig ids are read from shared preferences at click time, so they
                    // reflect whatever was last stored under "gigId".
                    mUserId = MyApplication.mSharedPreferences.getString("UserId", null);
                    mGigID = MyApplication.mSharedPreferences.getString("gigId", null);
                    commentId = v.getTag().toString();
                    new PostLike().execute();
                    break;
                case R.id.ll_comment:
                    commentId = v.getTag().toString();
                    showCommentDialog();
                    break;
                case R.id.button_inner_comment_post:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on a worker thread because addComment waits on the network. The
                            // EditText is found by searching the button's parent view.
                            final View parent = (View) v.getParent();
                            final EditText comment = (EditText) parent.findViewById(R.id.editText_comment);
                            // The && short-circuits, so blank input skips the request and leaves
                            // failed false. addComment returns true on failure, so failed is true
                            // only when non-blank text was sent and not accepted. For example, "
                            // " trims to length 0, no request is made, and the UI thread shows the
                            // enter_amount message.
                            final boolean failed = comment.getText().toString().trim().length() > 0 && addComment(comment.getText().toString());
                            // Toasts, dismissing the dialog and reloading comments are posted back
                            // to the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (comment.getText().toString().trim().length() <= 0) {
                                        Toast.makeText(activity, R.string.enter_amount, Toast.LENGTH_SHORT).show();
                                    } else if (failed) {
                                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // On success the dialog closes and the host activity
                                        // reloads the comment list.
                                        alertDialog.dismiss();
                                        activity.getApiComment();
                                    }
                                }
                            });
                        }
                    }).start();

                    break;
            }


        }

        /**
         * Sends a sub-comment for commentId with the stored user id, gig id and name. It returns
         * true on failure and false only when the JSON reply has status true. Any exception,
         * including a missing status key, leaves the result true.
         */
        public boolean addComment(String getcomment) {
            boolean error = true;
            try {
                List<Pair<String, String>> pairs = new ArrayList<>();
                pairs.add(new Pair<String, String>("userid", MyApplication.mSharedPreferences.getString("UserId", "")));
                pairs.add(new Pair<String, String>("gigid", MyApplication.mSharedPreferences.getString("gigId", "")));
                pairs.add(new Pair<String, String>("commentid", commentId));
                pairs.add(new Pair<String, String>("usernames", MyApplication.mSharedPreferences.getString("name", "")));
                pairs.add(new Pair<String, String>("subcomment", getcomment));
                String result = CustomHttpClient.executeHttpPost("https://www.gigsite.example//webservices/subcomment", pairs);
                if (result != "" || result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("status")) {
                        error = false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return error;

        }

        /**
         * Builds and shows the sub-comment dialog for the current commentId.
         */
        public void showCommentDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_sub_comment_box, null);
            // inner_comment_list must be assigned before getApiSubComment runs, because its
            // callback sets the adapter on this field.
            inner_comment_list = (ListView) dialogView.findViewById(R.id.inner_comment_list);
            final ImageView imageView = (ImageView) dialogView.findViewById(R.id.imageView);
            // The listener reads alertDialog only when clicked, so the field can be assigned later
            // by builder.create below.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            getApiSubComment();
            builder.setView(dialogView);
            View buttonView = dialogView.findViewById(R.id.button_inner_comment_post);
            // The post button reuses the holder's onClick and reaches the
            // button_inner_comment_post case.
            buttonView.setOnClickListener(this);
            alertDialog = builder.create();
            alertDialog.show();

        }

        /**
         * Shows a non-cancelable progress dialog and asynchronously loads the sub-comments for
         * commentId. Both callbacks dismiss the dialog first.
         */
        public void getApiSubComment() {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            RestClient mRestClient = new RestClient("https://www.gigsite.example/");
            Call<SubCommentResponseModel> call = mRestClient.getApiService().getSubCommentList(commentId);
            call.enqueue(new Callback<SubCommentResponseModel>() {
                @Override
                public void onResponse(Response<SubCommentResponseModel> response, Retrofit retrofit) {
                    mProgressDialog.dismiss();
                    try {
                        if (response.body() != null) {
                            // A body without a sub-comment list leaves the list view empty and
                            // shows no message. Only a missing body shows the error toast.
                            if (response.body().getResponse().getSubcomment_details() != null) {
                                List<SubCommentResponseModel.ResponseEntity.SubcommentDetailsEntity> rs = response.body().getResponse().getSubcomment_details();
                                SubCommentListAdapter subCommentListAdapter = new SubCommentListAdapter(activity, rs);
                                inner_comment_list.setAdapter(subCommentListAdapter);

                            }
                        } else {
                            Toast.makeText(activity, "Server Error! Please Try After Some Time", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    mProgressDialog.dismiss();
                    try {
                        Toast.makeText(activity, "Server Error! Please Try After Some Time", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Runs postApiLike in doInBackground with this holder's ids, and onPostExecute then
         * updates the UI.
         */
        class PostLike extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected String doInBackground(Void... args) {
                return postApiLike(mGigID, mUserId, commentId);
            }

            protected void onPostExecute(String status) {
                super.onPostExecute(status);
                // The host activity reloads comments whether or not the like succeeded.
                activity.getApiComment();
                if (status == null) {
                    // A null status means success, so the row's count is set from CommentLike
                    // right away. Otherwise the error string is shown as a toast.
                    mTextViewLike.setText("" + CommentLike);
                }
                if (status != null) {
                    Toast.makeText(activity, status, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
