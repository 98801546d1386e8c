/*
 * Binds each recording from the fragment's selection list to a row. A row tap comes to this
 * adapter, which finds the recording by the position in the row's tag and opens its details
 * screen. A tap on either icon goes to the fragment, which gets the recording from the icon's tag.
 */
package com.solsalia.callrecordercore;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.phonecall.recordings.R;

/**
 * Rows of the shown recordings. A tap on the icon selects, a tap on the row opens the details.
 */
class RecordingAdapter extends RecyclerView.Adapter<RecordingAdapter.Holder> implements View.OnClickListener {
	final RecordingListFragment fragment;

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View itemView) {
			super(itemView);
		}
	}

	RecordingAdapter(RecordingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Listeners are attached once per created view. Binding changes only tags and content, so
		// recycled rows keep working.
		View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.recording, parent, false);
		item.setOnClickListener(this);
		item.findViewById(R.id.icon).setOnClickListener(fragment);
		item.findViewById(R.id.selectedIcon).setOnClickListener(fragment);
		return new Holder(item);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		Context context = fragment.getActivity();
		Recording rec = fragment.selection.get(position);
		View item = holder.itemView;
		// The position is written again on every bind because a recycled row may show a different
		// recording.
		item.setTag(R.id.rec_position, position);
		item.findViewById(R.id.icon).setTag(rec);
		item.findViewById(R.id.selectedIcon).setTag(rec);
		String name = rec.getContactName(context);
		// The row shows the contact name, else the number, else the "unknown" text when both are
		// empty.
		String shown = name.isEmpty() ? rec.getPhoneNumber() : name;
		((TextView) item.findViewById(android.R.id.text1)).setText(shown.isEmpty() ? context.getString(R.string.unknown) : shown);
		((TextView) item.findViewById(android.R.id.text2)).setText(rec.getTimeText(context, true) + "  " + rec.getDurationText());
		// Selection is reapplied on each bind, so a recycled row does not keep another recording's
		// look.
		fragment.setItemSelected(item, fragment.selection.isSelected(rec));
	}

	@Override
	public int getItemCount() {
		return fragment.selection.size();
	}

	@Override
	public void onClick(View item) {
		Recording rec = fragment.selection.get((Integer) item.getTag(R.id.rec_position));
		Intent intent = RecordingDetailsActivity.createIntent(fragment.getActivity(), rec);
		// Lists opened from a contact mark the details intent with "called_from" set to "history".
		if (fragment.fromContact) intent.putExtra("called_from", "history");
		fragment.startActivity(intent);
	}
}
