/*
 * Feeds a list view with route rows: each MessageDto holds an HTML string that getView renders
 * into the routeText view of a route_row layout. The list given to the constructor is both passed
 * to ArrayAdapter and kept in items, so getView reads the same list the adapter counts.
 */
package net.belsatec.bcnmetro.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.belsatec.bcnmetro.R;
import net.belsatec.bcnmetro.dto.MessageDto;

public class RouteAdapter extends ArrayAdapter<MessageDto> {

	private List<MessageDto> items;
	private Context context;

	public RouteAdapter(Context context, ArrayList<MessageDto> items) {
		super(context, R.layout.route_row, items);
		this.items = items;
	}

	public RouteAdapter(Context context, List<MessageDto> items) {
		super(context, R.layout.route_row, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View v = convertView;
	    
	    // Reuses a recycled row when one is passed, and inflates route_row only when none is.
	    if (v == null) {
	        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = vi.inflate(R.layout.route_row, null);
	    }

	    MessageDto o = items.get(position);

	    // A null item leaves the row untouched, so a recycled view would keep its earlier text.
	    if (o != null) {
	         
	         TextView routeTextView = (TextView) v.findViewById(R.id.routeText);
	         routeTextView.setText(Html.fromHtml(o.getMessage()));
	    }
	    return v;
	}
}
