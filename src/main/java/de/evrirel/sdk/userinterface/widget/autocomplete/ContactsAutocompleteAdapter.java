/*
 * Offers phone contact display names as suggestions for a text field with completion. The filter's
 * worker-thread step scans every contact through the content resolver and keeps the names that
 * contain the typed text. The publishing step stores that list in the field read by the count and
 * item accessors, then tells observers the data changed or, for an empty result, became invalid.
 */
package de.evrirel.sdk.userinterface.widget.autocomplete;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;

public class ContactsAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
	private static final String CONTACTS_URI = "test";

	private LayoutInflater vi;
	private ArrayList<String> resultList;
	private Context context;

	public ContactsAutocompleteAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		
		this.context = context;
	}

	public ContactsAutocompleteAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);

		this.context = context;
	}

	@Override
	public int getCount() {
		// resultList stays null until the first filter run, which counts as no results.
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
					filterResults.count = resultList.size();
				}
				
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// A null constraint leaves the previous list in place, but its result count is
				// zero, so the views are still told the data is invalid.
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
	
	private ArrayList<String> autocomplete(String input) {
		ArrayList<String> resultList = new ArrayList<String>();
		
		ContentResolver cr = context.getContentResolver();
		
		// Queries every contact with all columns and no selection, so the matching happens below
		// in Java and each filter run reads the whole contact table.
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		while (cur.moveToNext()) {
		    String name = cur.getString(cur.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
		    
		    L.d("Found contact %s.", name);
		    
		    // Case-insensitive substring match: input "an" keeps "Anna" and "Johann". An empty
		    // input keeps every contact that has a name, and contacts without a display name are
		    // skipped.
		    if (name != null && name.toLowerCase().contains(input.toLowerCase())) {
		    	L.d("Contact matches input %s.", input);
		    	resultList.add(name);
		    }
		}
		cur.close();
	
		return resultList;
	}
}
