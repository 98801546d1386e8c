/*
 * Fills text1 with each entry's name through ArrayAdapter's toString, and text2 with its phone
 * number. The row layout must contain both ids.
 */
package com.solsalia.callrecordercore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of a contact list: the name over the number.
 */
class ContactListAdapter extends ArrayAdapter<ContactEntry> {

	ContactListAdapter(Context context, int layout, ArrayList<ContactEntry> items) {
		super(context, layout, android.R.id.text1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView reuses convertView and writes the name into text1.
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).phoneNumber);
		return row;
	}
}
