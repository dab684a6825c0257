/*
 * Supplies place suggestions to an AutoCompleteTextView. Its filter sends the typed text to the
 * places autocomplete service on the filter's worker thread and parses the JSON predictions into
 * their description strings. It then publishes them on the main thread by swapping mResultList and
 * notifying the view. getCount and getItem read that list, not ArrayAdapter's own storage.
 */
package com.belvomex.view.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.belvomex.controller.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Place suggestions for an AutoCompleteTextView: the typed text goes to the places autocomplete
 * service and the description of each prediction is offered. The row layout is a single
 * TextView, as ArrayAdapter needs.
 */
public class GooglePlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
    private static final String LOG_TAG = "PlacesAutocomplete";
    private static final String PLACES_AUTOCOMPLETE_URL = "https://maps.googleapis.com/maps/api/place/autocomplete/json";

    /**
     * Replaced as a whole in publishResults, never edited in place, so getCount and getItem see
     * either the old list or the new one.
     */
    private List<String> mResultList = new ArrayList<>();

    public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public String getItem(int index) {
        return mResultList.get(index);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves count at 0, which publishResults treats as no
                // suggestions.
                if (constraint != null) {
                    List<String> resultList = autocomplete(constraint.toString());
                    filterResults.values = resultList;
                    filterResults.count = resultList.size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no suggestions the previous list stays in mResultList, but the view is told
                // its data is invalid.
                if (results != null && results.count > 0) {
                    mResultList = (List<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Asks the places service for the input and returns the predictions' descriptions; empty when
     * the call fails or finds nothing.
     */
    private List<String> autocomplete(String input) {
        List<String> resultList = new ArrayList<>();
        HttpURLConnection connection = null;
        StringBuilder json = new StringBuilder();
        try {
            // The input is URL-encoded as UTF-8; for example "Main St" is sent as "Main+St".
            String url = PLACES_AUTOCOMPLETE_URL + "?input=" + URLEncoder.encode(input, "UTF-8");
            connection = (HttpURLConnection) new URL(Constant.resolveUrl(url)).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            char[] buffer = new char[1024];
            int read;
            // Reads the body in chunks of up to 1024 characters until end of stream, appending
            // only the characters actually read.
            while ((read = reader.read(buffer)) != -1) {
                json.append(buffer, 0, read);
            }
            reader.close();

            // An answer with no suggestions may leave the list out.
            JSONArray predictions = new JSONObject(json.toString()).optJSONArray("predictions");
            if (predictions != null) {
                for (int i = 0; i < predictions.length(); i++) {
                    // getString throws when a prediction has no description. The catch then keeps
                    // the entries added before that one, so a partial list is returned.
                    resultList.add(predictions.getJSONObject(i).getString("description"));
                }
            }
        } catch (Exception e) {
            // Any failure (connection, error status, bad JSON) is only logged, and whatever was
            // collected so far is returned, often an empty list.
            Log.e(LOG_TAG, "Cannot get place suggestions", e);
        } finally {
            if (connection != null) {
                // Runs on success and on failure alike, releasing the connection once the body has
                // been read or the call has failed.
                connection.disconnect();
            }
        }
        return resultList;
    }
}
