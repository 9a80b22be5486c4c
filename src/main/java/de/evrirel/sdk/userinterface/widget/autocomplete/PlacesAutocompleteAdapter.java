/*
 * Offers place descriptions from a remote places autocomplete web service as suggestions for a
 * text field. Each filter run builds a request URL from the base address, the key and the
 * URL-encoded typed text. It reads the whole JSON reply on the filter's worker thread and pulls
 * each prediction's description into a list. The publishing step stores that list for the count
 * and item accessors and notifies observers, and a failed request counts as an empty result.
 */
package de.evrirel.sdk.userinterface.widget.autocomplete;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import de.evrirel.sdk.utility.logger.L;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
	private static final String API_KEY = "YOUR_API_KEY";

	// The system property points the adapter at another places service, e.g. one on this machine.
	private static final String PLACES_API_BASE = System.getProperty("de.evrirel.sdk.places.url",
			"https://maps.googleapis.com/maps/api/place");
	private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
	private static final String OUT_JSON = "/json";

	private LayoutInflater vi;
	private ArrayList<String> resultList;
	private Context context;

	int count = 0;
	
	public PlacesAutocompleteAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	@Override
	public int getCount() {
		return resultList != null ? resultList.size() : 0;
	}

	@Override
	public String getItem(int index) {
		return resultList.get(index);
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				if (constraint != null) {
					// Built on the worker thread; publishResults hands it to the field on the UI
					// thread, where getCount and getItem read it.
					ArrayList<String> resultList = autocomplete(constraint.toString());
					
					filterResults.values = resultList;
					// autocomplete returns null when the request or the parsing fails, so the
					// count falls back to zero instead of throwing.
					filterResults.count = resultList != null ? resultList.size() : 0;
				}
				
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if (constraint != null) {
					resultList = (ArrayList<String>) results.values;
				}
				if (results != null && results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
		
		return filter;
	}
	
	/**
	 * Returns null for a malformed URL or a connection or read failure. The finally block
	 * disconnects on success and on failure alike.
	 */
	private ArrayList<String> autocomplete(String input) {
		ArrayList<String> resultList = null;
 
		HttpURLConnection conn = null;
		StringBuilder jsonResults = new StringBuilder();
		try {
			StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
			sb.append("?sensor=false&key=" + API_KEY);
			// Encoding keeps spaces and symbols from breaking the query: "Bad Tölz" is sent as
			// "Bad+T%C3%B6lz".
			sb.append("&input=" + URLEncoder.encode(input, "utf8"));

			URL url = new URL(sb.toString());
			conn = (HttpURLConnection) url.openConnection();
			InputStreamReader in = new InputStreamReader(conn.getInputStream());

			// Load the results into a StringBuilder
			int read;
			char[] buff = new char[1024];
			// The reader decodes with the platform default charset, and the loop ends when read
			// returns -1 at end of stream.
			while ((read = in.read(buff)) != -1) {
				jsonResults.append(buff, 0, read);
			}
		} catch (MalformedURLException e) {
			L.e("Error processing Places API URL", e);
			
			return null;
		} catch (IOException e) {
			L.e("Error connecting to Places API", e);
			
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
 
		try {
			// Create a JSON object hierarchy from the results
			JSONObject jsonObj = new JSONObject(jsonResults.toString());
			// A reply without a predictions array throws JSONException before the list exists, so
			// null is returned. A bad element later in the array leaves the descriptions read so
			// far; for example, two of three are kept if the third lacks a description.
			JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");
 
			// Extract the Place descriptions from the results
			resultList = new ArrayList<String>(predsJsonArray.length());
			for (int i = 0; i < predsJsonArray.length(); i++) {
				resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
			}
		} catch (JSONException e) {
			L.e("Cannot process JSON results", e);
		}
 
		return resultList;
	}
}
