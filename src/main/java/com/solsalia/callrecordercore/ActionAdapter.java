/*
 * Shows each label as a row of the given layout, with the icon whose resource id sits at the same
 * index of a parallel list. setData swaps both lists together, so they must stay the same length
 * and order.
 */
package com.solsalia.callrecordercore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.phonecall.recordings.R;

import java.util.List;

/**
 * Rows of the details screen's actions: label i with icon i.
 */
class ActionAdapter extends ArrayAdapter<String> {
	private List<Integer> iconIds;

	ActionAdapter(Context context, int layout, List<String> labels, List<Integer> iconIds) {
		super(context, layout, android.R.id.text1, labels);
		this.iconIds = iconIds;
	}

	void setData(List<String> labels, List<Integer> iconIds) {
		this.iconIds = iconIds;
		// Turns off notification so clear and addAll do not redraw between steps. The rows then
		// update only when notifyDataSetChanged is called.
		setNotifyOnChange(false);
		clear();
		addAll(labels);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((ImageView) row.findViewById(R.id.icon)).setImageResource(iconIds.get(position));
		return row;
	}
}
