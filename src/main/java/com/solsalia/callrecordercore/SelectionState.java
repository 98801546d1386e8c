package com.solsalia.callrecordercore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The recordings of a list, the ones the search filter shows, and the selected ones (by id, so a
 * reload keeps them).
 */
class SelectionState {
	private List<Recording> items = new ArrayList<Recording>();
	private List<Recording> shown = new ArrayList<Recording>();
	private Set<Integer> selected = new HashSet<Integer>();
	private Set<Integer> cleared = new HashSet<Integer>();
	private String filter = "";

	/** Returns whether the filter changed. */
	boolean setFilter(CharSequence text) {
		if (filter.equals(text.toString())) return false;
		filter = text.toString();
		applyFilter();
		return true;
	}

	void setItems(List<Recording> recordings) {
		items = recordings;
		applyFilter();
	}

	private void applyFilter() {
		shown = new ArrayList<Recording>();
		for (Recording rec : items) {
			if (filter.isEmpty() || rec.matches(filter)) shown.add(rec);
		}
	}

	/** The shown recordings. */
	List<Recording> getItems() {
		return shown;
	}

	int size() {
		return shown.size();
	}

	Recording get(int i) {
		return shown.get(i);
	}

	void selectAll() {
		for (Recording rec : shown) {
			selected.add(rec.getId());
		}
	}

	void toggle(Recording rec) {
		if (!selected.remove(rec.getId())) selected.add(rec.getId());
	}

	boolean isSelected(Recording rec) {
		return selected.contains(rec.getId());
	}

	void setSelected(int pos, boolean isSelected) {
		if (isSelected) selected.add(get(pos).getId());
		else selected.remove(get(pos).getId());
	}

	/** The selected recordings among the shown ones. */
	List<Recording> getSelectedItems() {
		List<Recording> list = new ArrayList<Recording>();
		for (Recording rec : shown) {
			if (isSelected(rec)) list.add(rec);
		}
		return list;
	}

	int getSelectedCount() {
		return getSelectedItems().size();
	}

	/** Deselects all; restore brings the selection back. */
	void clear() {
		cleared = selected;
		selected = new HashSet<Integer>();
	}

	void restore() {
		selected.addAll(cleared);
	}
}
