/*
 * Feeds a list with rows built from two parallel arrays, a title and an icon resource id for each
 * position, inflating a new drawer_list_item row on each call to getView.
 */
package com.ixrevex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuListAdapter extends BaseAdapter {
	Context context;
	String[] mTitle;
	int[] mIcon;
	LayoutInflater inflater;

	public MenuListAdapter(Context context, String[] title, int[] icon) {
		this.context = context;
		this.mTitle = title;
		this.mIcon = icon;
	}

	@Override
	public int getCount() {
		// The title array alone sets the row count, so the icon array must be at least as long or
		// getView throws for the later positions.
		return mTitle.length;
	}

	@Override
	public String getItem(int position) {
		return mTitle[position];
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply the positions.
		return position;
	}

	// Get View for each item in ListView
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View itemView = inflater.inflate(R.layout.drawer_list_item, parent,false);

		// Capture position and set results to the View
		TextView txtTitle = (TextView) itemView.findViewById(R.id.title);
		ImageView imgIcon = (ImageView) itemView.findViewById(R.id.icon);

		txtTitle.setText(mTitle[position]);
		imgIcon.setImageResource(mIcon[position]);

		return itemView;
	}
}
