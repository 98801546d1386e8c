/*
 * Lists one group of recordings in a RecyclerView and handles search, multi-selection and the
 * contextual action bar over them. onAttach picks the RecordingRepository from the host activity
 * and reads themed icon and color ids. onResume fills the SelectionState with the repository's
 * recordings, may restore a selection, starts a LoadRecordingsTask and refreshes. SelectionState
 * holds the items, the filter and the selected set. refreshList passes the items to
 * RecordingStorage and posts a RefreshRunnable. Selection changes come through onClick or
 * setItemSelected. updateActionMode derives the bulk action and starts or ends the action mode.
 */
package com.solsalia.callrecordercore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.phonecall.recordings.R;

import java.util.HashMap;

public class RecordingListFragment extends BaseRecordingFragment implements View.OnClickListener {

	static HashMap<String, RecordingSource> typeFragments = new HashMap<String, RecordingSource>();
	static HashMap<String, Object> extras = new HashMap<String, Object>();

	private RecyclerView recyclerView;
	/**
	 * updateScrollingMode compares this with the adapter's item count. It is 2 in landscape and 5
	 * in portrait; other orientations keep the earlier value.
	 */
	private int spanCount;

	int listType;
	private String listName;

	TextView searchEdit;
	int deleteIconRes;
	int shareIconRes;
	int saveIconRes;
	int cloudSaveIconRes;
	/**
	 * Set to true in onAttach when the list type is 2, that is, a list for one phone number.
	 */
	boolean fromContact = false;

	private int selectAllColorRes;
	boolean showHeader = true;

	/**
	 * The bulk action offered for the current selection, recomputed on each updateActionMode call
	 * while at least one item is selected.
	 */
	SelectionAction selectionAction;
	SelectionState selection;
	TextView selectedCountView;
	RecordingAdapter adapter;
	Recording currentRecording;
	RecordingStorage recordingStorage;
	RecordingQuery recordingQuery;
	RecordingRepository dataRepository;

	/**
	 * Non-null only while the contextual action bar is shown. Every place that finishes it resets
	 * it to null, so updateActionMode knows to start a new one.
	 */
	ActionMode actionMode;
	/**
	 * Set in onResume when the host asks for a restored selection; onCreateOptionsMenu consumes it
	 * once to expand the search item.
	 */
	private boolean restoreSelection = false;
	private ActionMode.Callback actionModeCallback = new SelectionActionModeCallback(this);

	/**
	 * Writes "type" and "name" into the caller's non-null Bundle. For type 2, the same bundle must
	 * also carry the "phone-number" that onAttach reads.
	 */
	public static RecordingListFragment newInstance(int listType, String listName, Bundle args) {
		RecordingListFragment rf = new RecordingListFragment();
		args.putInt("type", listType);
		args.putString("name", listName);
		rf.setArguments(args);
		return rf;
	}

	public RecordingListFragment() {
		selection = new SelectionState();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listType = getArguments().getInt("type");
		listName = getArguments().getString("name");
		recordingQuery = new RecordingQuery(listName);
		// This default stays when the current orientation is neither landscape nor portrait.
		spanCount = 2;
		setSpanCountForOrientation(getResources().getConfiguration().orientation);
		setHasOptionsMenu(true);
	}

	/**
	 * Refreshes only when setFilter returns true, and needs searchEdit to be non-null.
	 */
	final void applySearchFilter() {
		if (selection.setFilter(searchEdit.getText())) {
			refreshList();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.recording_list_menu, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		View v = MenuItemCompat.getActionView(searchItem);
		// The search action view may be missing. In that case no field or listeners are wired, and
		// searchEdit keeps its earlier value.
		if (v != null) {
			searchEdit = (EditText) v.findViewById(R.id.searchEdit);
			searchEdit.addTextChangedListener(new SearchTextWatcher(this));
			MenuItemCompat.setOnActionExpandListener(searchItem, new SearchMenuListener(this));
		}
		// The flag is cleared before expanding so that later menu rebuilds do not expand again.
		// Expanding goes through SearchMenuListener, which posts the focus and keyboard request.
		if (restoreSelection) {
			restoreSelection = false;
			MenuItemCompat.expandActionView(searchItem);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Marks every item in the SelectionState as selected, then refreshes so the list redraws.
		case R.id.action_select_all:
			selection.selectAll();
			refreshList();
			break;
		// Returns true only when an activity is present; otherwise it falls through to break and
		// the superclass call.
		case android.R.id.home: {
			Activity activity = getActivity();
			if (activity != null) {
				activity.onBackPressed();
				return true;
			}
		}
			break;
		case R.id.action_settings:
			startActivity(new Intent(getActivity(), RecordingPreferencesActivity.class));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_rec_list, container, false);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rec_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addOnScrollListener(new RecordingScrollListener(this));
		adapter = new RecordingAdapter(this);
		recyclerView.setAdapter(adapter);
		return rootView;
	}

	/**
	 * Loads details for at most the first 8 items, bounded by the item count. For example, with 3
	 * items only indices 0 to 2 load.
	 */
	final void updateItemViews() {
		int visibleItems = 8;
		for (int i = 0; i < visibleItems && i < selection.size(); i++) {
			selection.get(i).loadDetails(getActivity());
		}
	}

	/**
	 * The host activity must implement HostActivity, or this cast throws ClassCastException.
	 */
	private HostActivity getHostActivity() {
		return (HostActivity) getActivity();
	}

	@Override
	public void onResume() {
		// dataRepository was set in onAttach. It is cleared in onDetach, so it must not be used
		// after detaching.
		// Items are set before restore so the restored selection applies to the current list.
		selection.setItems(dataRepository.getRecordings());
		updateItemViews();
		restoreSelection = getHostActivity().shouldRestoreSelection(listType);
		if (restoreSelection) {
			selection.restore();
			// Rebuilding the menu lets onCreateOptionsMenu see restoreSelection and reopen the
			// search item.
			if (hasOptionsMenu()) {
				getActivity().supportInvalidateOptionsMenu();
			}
		}
		// Started before the immediate refresh, which draws the items already set above.
		new LoadRecordingsTask(this).execute();
		refreshList();
		super.onResume();
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		recordingStorage = new RecordingStorage(activity);
		int listType = getArguments().getInt("type");
		if (listType == 2) {
			fromContact = true;
			String phoneNumber = getArguments().getString("phone-number");
			dataRepository = ((HostActivity) activity).getRepositoryByNumber(phoneNumber);
		} else {
			dataRepository = ((HostActivity) activity).getRepository(listType);
		}
		// Indices 0 to 4 follow the order of this attribute array. A missing attribute gives
		// resource id 0, which is then stored as the icon or color id.
		TypedArray a = getActivity().getTheme().obtainStyledAttributes(new int[] { R.attr.actionDeleteIcon, R.attr.actionShareIcon, R.attr.actionSaveIcon, R.attr.actionCloudSaveIcon, R.attr.searchSelectAllColor });

		deleteIconRes = a.getResourceId(0, 0);
		shareIconRes = a.getResourceId(1, 0);
		saveIconRes = a.getResourceId(2, 0);
		cloudSaveIconRes = a.getResourceId(3, 0);
		selectAllColorRes = a.getResourceId(4, 0);
		a.recycle();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared here, so any later refresh that reads dataRepository would fail until the
		// fragment attaches again.
		dataRepository = null;
	}

	/**
	 * searchEdit is cleared here only when an action mode was active.
	 */
	@Override
	public void onDestroy() {
		selectedCountView = null;
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
			searchEdit = null;
		}
		super.onDestroy();
	}

	/**
	 * SAVE outranks CLOUD: the loop stops at the first unsaved item. CLOUD needs cloud to be
	 * enabled and an item that is saved, not cloud-saved and not uploading. Example: [saved but
	 * not cloud-saved, unsaved] goes NONE, then CLOUD, then SAVE. [saved and cloud-saved] stays
	 * NONE.
	 */
	private void computeSelectionAction() {
		selectionAction = SelectionAction.NONE;
		for (Recording rec : selection.getSelectedItems()) {
			if (dataRepository.isCloudEnabled() && rec.isSaved() && !rec.isCloudSaved() && !rec.isUploading()) {
				if (selectionAction != SelectionAction.SAVE) {
					selectionAction = SelectionAction.CLOUD;
				}
			} else {
				if (!rec.isSaved()) {
					selectionAction = SelectionAction.SAVE;
					break;
				}
			}
		}
	}

	/**
	 * Starts the action mode on the first selection and hides the keyboard. Later changes
	 * invalidate it so its menu is prepared again. It finishes when the selected count drops to
	 * zero.
	 */
	final void updateActionMode() {
		if ((selection != null) && (selection.getSelectedCount() > 0)) {
			computeSelectionAction();
			if (actionMode == null) {
				actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
				hideKeyboard();
			} else {
				actionMode.invalidate();
			}
			// Null-checked because onDestroy clears it.
			if (selectedCountView != null) {
				selectedCountView.setText(String.valueOf(selection.getSelectedCount()));
			}
		} else {
			if (actionMode != null) {
				actionMode.finish();
				actionMode = null;
			}
		}
	}

	/**
	 * Clearing the text applies an empty filter before searchEdit is dropped. Afterwards
	 * hideKeyboard and this method skip the field until onCreateOptionsMenu wires one again.
	 */
	@Override
	void clearSearch() {
		hideKeyboard();
		if (searchEdit != null) {
			searchEdit.setText("");
			applySearchFilter();
			searchEdit = null;
		}
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
		}
	}

	/**
	 * Acts only for hosts implementing OverflowHost. With fewer items than spanCount, for example
	 * 3 items in portrait where spanCount is 5, it expands the app bar and turns nested scrolling
	 * off; otherwise nested scrolling is on.
	 */
	final void updateScrollingMode() {
		FragmentActivity activity = getActivity();
		if ((activity != null) && activity instanceof OverflowHost) {
			if (adapter.getItemCount() < spanCount) {
				((OverflowHost) activity).expandAppBar();
				recyclerView.setNestedScrollingEnabled(false);
			} else {
				recyclerView.setNestedScrollingEnabled(true);
			}
		}
	}

	private void setSpanCountForOrientation(int orientation) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			spanCount = 2;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			spanCount = 5;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setSpanCountForOrientation(newConfig.orientation);
		updateScrollingMode();
	}

	@Override
	void onStateRestored(Bundle inState) {
		updateScrollingMode();
	}

	@Override
	void onSelectionHook() {
		hideKeyboard();
	}

	@Override
	public void onDataLoaded() {
	}

	/**
	 * Does nothing when no search field is wired.
	 */
	public void hideKeyboard() {
		if (searchEdit != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		}
	}

	/**
	 * Repeats the reload at the start of onResume but skips the selection restore and the load
	 * task.
	 */
	@Override
	void refreshOnResume() {
		selection.setItems(dataRepository.getRecordings());
		updateItemViews();
		refreshList();
	}

	/**
	 * Storage is updated on the calling thread. Only the view refresh is posted to the UI thread,
	 * and it is skipped when there is no activity.
	 */
	final void refreshList() {
		recordingStorage.update(selection.getItems());
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new RefreshRunnable(this));
		}
	}

	/**
	 * Builds a two-phase flip. The returned tocenter animation is started first. Its
	 * FlipAnimationListener receives both icons and the fromcenter animation, and fromcenter in
	 * turn reports to AnimationStartListener.
	 */
	private Animation createIconAnimation(ImageView hideIcon, ImageView showIcon) {
		Animation endAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fromcenter);
		endAnimation.setAnimationListener(new AnimationStartListener(this));
		Animation tempAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.tocenter);
		tempAnim.setAnimationListener(new FlipAnimationListener(this, hideIcon, showIcon, endAnimation));
		return tempAnim;
	}

	@Override
	public void onClick(View clickedIcon) {
		// Assumes the clicked icon sits exactly four parent levels below the item view; changing
		// that layout nesting breaks this cast.
		View itemView = (View) clickedIcon.getParent().getParent().getParent().getParent();
		ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
		ImageView selectedIcon = (ImageView) itemView.findViewById(R.id.selectedIcon);
		ImageView listenIcon = (ImageView) clickedIcon;
		// The icon's tag must hold the Recording the row shows.
		Recording rec = (Recording) listenIcon.getTag();
		selection.toggle(rec);
		boolean selected = selection.isSelected(rec);
		listenIcon.setSelected(selected);
		// The icon the animation starts from is made visible and the other hidden before the flip
		// swaps them.
		if (selected) {
			icon.setVisibility(View.VISIBLE);
			selectedIcon.setVisibility(View.INVISIBLE);
			itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), selectAllColorRes));
			icon.startAnimation(createIconAnimation(icon, selectedIcon));
		} else {
			itemView.setBackgroundColor(Color.TRANSPARENT);
			selectedIcon.setVisibility(View.VISIBLE);
			icon.setVisibility(View.INVISIBLE);
			selectedIcon.startAnimation(createIconAnimation(selectedIcon, icon));
		}
	}

	/**
	 * Sets the selection state without animation. The view's R.id.rec_position tag must hold the
	 * item's Integer position.
	 */
	public void setItemSelected(View itemView, boolean selected) {
		int pos = (Integer) itemView.getTag(R.id.rec_position);
		selection.setSelected(pos, selected);
		ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
		ImageView selectedIcon = (ImageView) itemView.findViewById(R.id.selectedIcon);
		icon.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
		selectedIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		if (selected) {
			itemView.setBackgroundColor(ContextCompat.getColor(getActivity(), selectAllColorRes));
		} else {
			itemView.setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
