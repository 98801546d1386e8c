/*
 * Shows the details screen for one call recording. The recording comes either from launch intent
 * extras or from the newest saved row in ContactDataHelper. It drives the title, time, duration,
 * size, contact image and call-type icon, and builds a list of action rows whose labels and icon
 * ids feed an ActionAdapter inside DetailsFragment. Lifecycle order matters: onCreate creates the
 * helpers, cloud service and flags; onPostCreate runs setupViews and loadRecording; onResume
 * re-reads the row and calls refreshDetails. Package-visible fields such as recording,
 * recordingId, recordingPath, cloudService and recordingDb are shared with the listener and
 * runnable objects built with this. Cloud transfers run on background threads behind a progress
 * dialog.
 */
package com.solsalia.callrecordercore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalia.callrecordercore.contacts.ContactDbTransaction;
import com.solsalia.callrecordercore.contacts.ContactIcsViewFactory;
import com.solsalia.callrecordercore.cloud.CloudService;
import com.solsalia.callrecordercore.cloud.CloudServiceBuilder;
import com.phonecall.recordings.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordingDetailsActivity extends AppCompatActivity {
	/**
	 * Created anew in every onResume and unregistered in onPause, so each registration is paired
	 * with exactly one removal.
	 */
	private BroadcastReceiver syncReceiver;
	SharedPreferences settings = null;
	SharedPreferences preferences = null;
	String displayName = "";
	Resources appResources = null;
	Resources localResources = null;
	Recording recording = null;
	Handler handler = null;
	/**
	 * Read from the "count_down" extra. When true, loadRecording starts a countdown, the Up button
	 * goes to the main screen, the share label gets a pro note when not pro, and onPause may
	 * finish the activity.
	 */
	boolean countDownEnabled = false;
  boolean isLoading = false;
  /**
   * Set to true only by startCountDown; onPause finishes the activity when both this and
   * countDownEnabled are true.
   */
  boolean finishOnPause = false;
  private boolean backToMain = false; // Should we return to main window on back button.
  private String calledFrom = "";
  /**
   * Holds the intent from onNewIntent, or the original one on first use through getLaunchIntent,
   * because getIntent keeps returning the first intent unless setIntent is called.
   */
  private Intent currentIntent;

  private DetailsFragment listFragment;

  /**
   * Parallel to actionIds: every refreshDetails branch adds to both lists together, so index i of
   * each describes the same list row.
   */
  private ArrayList<String> actionLabels;
  private ArrayList<Integer> actionIds;
  private ActionAdapter actionAdapter;

  /**
   * Resolved from theme attributes in onCreate; getResourceId yields 0 when the current theme does
   * not define the attribute.
   */
  private int contactIconId;
  private int contactMedIconId;
  private int detailsPlayIconId;
  private int trashIconId;
  private int shareIconId;
  private int saveIconId;
  private int editIconId;
  private int callIconId;
  private int autosaveAddIconId;
  private int autosaveRemoveIconId;
  private int contactAddIconId;
  private int contactRemoveIconId;
  private int historyIconId;
  private int cloudUploadIconId;
  private int pinIconId;
  private int navigationBackIconId;

  private ContactDbTransaction adHelper = null;

	/**
	 * Assigned in onResume and not reset anywhere in this class, so it refers to the most recently
	 * resumed instance.
	 */
	static RecordingDetailsActivity instance = null;
	public static RecordingDetailsActivity getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
  {
    // The theme is applied before super.onCreate and setContentView, so the inflated layout and
    // the styled attributes read below use it.
    TimeFormatter.applyTheme(this);

    super.onCreate(savedInstanceState);
    Log.d("RecDetailsActivity", "On Create");

    // The attribute order here must match the indices 0 to 15 passed to getResourceId below;
    // inserting an attribute shifts every later index.
    final TypedArray styledAttributes = getTheme().obtainStyledAttributes(
        new int[] {
            R.attr.contactIcon,
            R.attr.contactMedIcon,
            R.attr.detailsPlay,
            R.attr.trashIcon,
            R.attr.shareIcon,
            R.attr.saveIcon,
            R.attr.editIcon,
            R.attr.callIcon,
            R.attr.autosaveAddIcon,
            R.attr.autosaveRemoveIcon,
            R.attr.contactAddIcon,
            R.attr.contactRemoveIcon,
            R.attr.historyIcon,
            R.attr.cloudUploadIcon,
            R.attr.pinIcon,
            R.attr.navigationBackIcon
        });

    contactIconId = styledAttributes.getResourceId(0, 0);
    contactMedIconId = styledAttributes.getResourceId(1, 0);
    detailsPlayIconId = styledAttributes.getResourceId(2, 0);
    trashIconId = styledAttributes.getResourceId(3, 0);
    shareIconId = styledAttributes.getResourceId(4, 0);
    saveIconId = styledAttributes.getResourceId(5, 0);
    editIconId = styledAttributes.getResourceId(6, 0);
    callIconId = styledAttributes.getResourceId(7, 0);
    autosaveAddIconId = styledAttributes.getResourceId(8, 0);
    autosaveRemoveIconId = styledAttributes.getResourceId(9, 0);
    contactAddIconId = styledAttributes.getResourceId(10, 0);
    contactRemoveIconId = styledAttributes.getResourceId(11, 0);
    historyIconId = styledAttributes.getResourceId(12, 0);
    cloudUploadIconId = styledAttributes.getResourceId(13, 0);
    pinIconId = styledAttributes.getResourceId(14, 0);
    navigationBackIconId = styledAttributes.getResourceId(15, 0);

    dialogHelper = new DialogHelper(this);
    appResources = getResources();
		mobileDataWarner = new MobileDataWarner(this);

    // Built once and reused; showError only swaps its title and message before showing it again.
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    alertDialogBuilder.setPositiveButton(appResources.getString(R.string.ok), new DialogOkListener(this));
    errorDialog = alertDialogBuilder.create();

    preferences = PreferenceManager.getDefaultSharedPreferences(this);

		setContentView(R.layout.activity);
    TimeFormatter.initLayout(this);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    listFragment = new DetailsFragment();
    fragmentTransaction.add(R.id.content, listFragment);
    fragmentTransaction.commit();

    // The builder can return null, and every cloud-dependent check in this class tests
    // cloudService for null first.
    cloudService = new CloudServiceBuilder(this).build();
    if (cloudService != null)
    {
      cloudService.connect();
    }

    loadLast = getIntent().getBooleanExtra("load-last", false);
    countDownEnabled = getIntent().getBooleanExtra("count_down", false);
    backToMain = getIntent().getBooleanExtra("back-to-main", false); // If we should return to main when back button is pressed.

    // Created last in onCreate; loadRecording and onResume both open and close it, so they depend
    // on onCreate having finished.
    recordingDb = new ContactDataHelper(this);
	}

  /**
   * Wires the fragment's play button and player view and creates adHelper. onResume, onPause and
   * onDestroy all call adHelper, so this must run before them, which onPostCreate guarantees in
   * the lifecycle order.
   */
  public void setupViews() {
    loadRecording();
    listFragment.findView(R.id.btnPlay).setOnClickListener(new PlayClickListener(this));
    listFragment.findView(R.id.playerView).setOnClickListener(new PlayerViewClickListener(this));

    adHelper = ContactIcsViewFactory.create(this, preferences, (ViewGroup) findViewById(R.id.adContainer2));
    adHelper.init();

  }

  /**
   * The details fragment's view exists once onStart has run, so the views are set up here.
   */
  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    setupViews();
  }

	//Handle back button navigation.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
  	// Returns true for every item, so all menu selections are consumed here; only the Up button
  	// has an action.
  	switch (item.getItemId()) {
	    case android.R.id.home:
	    	if (countDownEnabled) goToMain();
			  else exitScreen();
	        break;

	    }
	    return true;

	}

  @Override
  protected void onDestroy() {
    adHelper.destroy();
    super.onDestroy();
  }

  /**
   * Refreshes loadLast and countDownEnabled from the new intent but keeps backToMain from the
   * first launch. The intent is stored so getLaunchIntent and onResume read the new extras;
   * onResume runs after this and rebuilds the rows.
   */
  @Override
  public void onNewIntent(Intent intent) {
    loadLast = intent.getBooleanExtra("load-last", false);
	  countDownEnabled = intent.getBooleanExtra("count_down", false);
    currentIntent = intent;

    loadRecording();
  }
	
	/**
	 * Passes 10000 ms and 1000 ms to CountDown. A fresh handler is created on each call, and
	 * finishOnPause is armed so that leaving the screen during the countdown finishes it.
	 */
	public void startCountDown()
	{
		handler = new CountDownHandler(this);		
		finishOnPause = true;
		new CountDown(this, 10000L, 1000L).start();

	}

	protected void onResume()
	{
		super.onResume();

		instance = this;
		SessionManager.getInstance(this).resume();
    adHelper.resume();

    // An "id" extra of -1 or below means absent, and the previous recordingId is kept; for
    // example, an extra of 42 makes recordingId 42.
    int id = getLaunchIntent().getIntExtra("id", -1);
    if (id > -1)
      recordingId = id;

		TextView subjectBox = (TextView) findViewById(R.id.call_subject);
		
		String subj = "";
		// The finally block closes the database even if a query throws, so each open is balanced.
		try
		{
			recordingDb.open();
			subj = recordingDb.getSubject(recordingId);
			recording = recordingDb.getRecording(recordingId);
		}
		finally
		{
			recordingDb.close();
		}

		// An empty subject hides the subject view entirely instead of showing a blank line.
		if (subj.length() == 0)
			subjectBox.setVisibility(View.GONE);
		else
		{
			subjectBox.setVisibility(View.VISIBLE);
			subjectBox.setText(subj);
		}		
		
		syncReceiver = new SyncBroadcastReceiver(this);

		LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, new IntentFilter("com.solsalia.broadcast.sync.finished"));

    // The row is read again so that a recording deleted elsewhere (null result) closes this screen
    // instead of showing stale details.
    if (recordingId > -1) {
      try {
        recordingDb.open();
        recording = recordingDb.getRecording(recordingId);
      } finally {
        recordingDb.close();
      }
      if (recording == null) {
        finish();
      } else {
        refreshDetails();
      }
    }
	}
	
  /**
   * Fills recording and the contact fields from one of two sources. It also restarts the countdown
   * on every call while countDownEnabled is set, including calls from onNewIntent and
   * onSettingsChanged.
   */
  public void loadRecording() {
    isLoading = false;
    if (countDownEnabled)
      startCountDown();

    int callType;
    // If no saved recording exists, the code goes to the main screen and closes the database
    // before returning, so the open is still balanced.
    if (loadLast) {
      // Get last saved recording.
      recordingDb.open();
      recording = recordingDb.getLastRecording();
      if (recording == null) {
        goToMain();
        recordingDb.close();
        return;
      }
      recording.loadContactInfo(this);
      recordingId = recording.getId();
      recordingPath = recording.getPath();
      contactKey = recording.getContactKey();
      contactId = recording.getContactId();
      displayName = recordingDb.getSubject(recordingId);

      recordingDb.close();
      callType = recording.getCallType();
    } else {
      // The extra keys and defaults mirror createIntent: a missing id gives -1, time 0, status -1,
      // contactid 0, call_type 0, duration -1 and cloud_location 0.
      Intent intent = getLaunchIntent();
      recordingId = intent.getIntExtra("id", -1);
      String name = intent.getStringExtra("name");
      String phoneNumber = intent.getStringExtra("phoneNumber");
      recordingPath = intent.getStringExtra("path");
      long recordDate = intent.getLongExtra("time", 0);
      int status = intent.getIntExtra("status", -1);
      contactKey = intent.getStringExtra("contactkey");
      contactId = intent.getLongExtra("contactid", 0);
      callType = intent.getIntExtra("call_type", 0);
      int callDuration = intent.getIntExtra("recording_duration", -1);

      int cloudLocation = intent.getIntExtra("cloud_location", 0);
      String cloudPath = intent.getStringExtra("cloud_path");
      String cloudMetaPath = intent.getStringExtra("cloud_meta_path");

      // Stored as "" when absent, so the equals checks in refreshDetails never see null.
      if (intent.getStringExtra("called_from") != null) {
        calledFrom = intent.getStringExtra("called_from");
      } else {
        calledFrom = "";
      }

      recordingDb.open();
      displayName = recordingDb.getSubject(recordingId);
      recordingDb.close();

      // Only displayName comes from the database on this path; every other field is taken from the
      // extras as sent.
      recording = new Recording(getBaseContext(), recordingId, name, recordingPath, phoneNumber, recordDate,
          status, contactKey, contactId, callType, callDuration, displayName,
          cloudLocation, cloudPath, cloudMetaPath);
    }

    localResources = getResources();
    // Appends ".tmp" to the recording_path preference, or to the default path; for example,
    // "/sdcard/Rec" gives "/sdcard/Rec/.tmp".
    tempDir = String.format("%s/%s", preferences.getString("recording_path", TimeFormatter.defaultPath), ".tmp");
    // Reset on every load, so the next cloud download goes through the mobile data check again.
    cloudReady = false;

    setContactImage(contactKey);
    setCallTypeIcon(callType);
  }

	final boolean isPhoneNumberInvalid()
	{
    return !isPhoneNumberValid();
	}

  /**
   * A number is valid only if it is non-empty and every character is a digit, '#', '*' or '+'. For
   * example, "+1555*2#" passes, while "555-1234" fails on the '-'.
   */
  private boolean isPhoneNumberValid() {
    return !(recording.getPhoneNumber().length() == 0 || !recording.getPhoneNumber().matches("[[0-9][#][*][+]]*"));
  }

  /**
   * Rebuilds the action rows in a fixed order: save or cloud rows, edit comment, delete, share,
   * call, history, then contact-related rows. It then updates the adapter, title, time, duration
   * and size views, and replaces the list click listener.
   */
  final void refreshDetails() {
    actionLabels = new ArrayList<String>();
    actionIds = new ArrayList<Integer>();

    // Save option for recordings not yet saved.
    if (recording.getStatus() == 0) {
      actionLabels.add(localResources.getString(R.string.save));
      actionIds.add(saveIconId);
    } else {
      // Add an upload to cloud icon if needed.
      if (cloudService != null &&
          cloudService.isEnabled() &&
          recording.isInCloud() &&
          !recording.isOnDevice()
          && !recording.isUploading()
          ) {
        // The label is mapped through getCloudStringId, so the text names the connected provider.
        actionLabels.add(localResources.getString(getCloudStringId(R.string.rec_detail_dropbox_upload)));
        actionIds.add(cloudUploadIconId);
      }

      // Add a "go offline" icon if needed.
      if (cloudService != null &&
          cloudService.isEnabled() &&
          !recording.isInCloud() &&
          recording.isOnDevice()
          ) {
        actionLabels.add(localResources.getString(R.string.rec_detail_offline));
        actionIds.add(pinIconId);
      }
    }

    actionLabels.add(localResources.getString(R.string.rec_detail_edit_comment));
    actionIds.add(editIconId);

    actionLabels.add(localResources.getString(R.string.delete));
    actionIds.add(trashIconId);

    // Add share icon.
    if (!PrefsUtil.isProVersion && countDownEnabled) {
      actionLabels.add(localResources.getString(R.string.share) + " (" + localResources.getString(R.string.only_in_pro) + ")");
    } else {
      actionLabels.add(localResources.getString(R.string.share));
    }
    actionIds.add(shareIconId);

    // Add call icon if it's a phone number that we can call
    if (
        recording.getPhoneNumber() != null
        && recording.getPhoneNumber().length() > 0
        && !isPhoneNumberInvalid()
    ) {
      actionLabels.add(localResources.getString(R.string.rec_detail_call));
      actionIds.add(callIconId);
    }

    // Add open call history
    if (!isPhoneNumberInvalid() && !calledFrom.equals("history") && !calledFrom.equals("history_from_edit")) {
      actionLabels.add(localResources.getString(R.string.callsHistory));
      actionIds.add(historyIconId);
    }

    // Add contact card.
    if (!contactKey.isEmpty()) {
      actionLabels.add(localResources.getString(R.string.rec_detail_contact_card));
      actionIds.add(contactIconId);

      // The preference is stored as a string and parsed here, so a non-numeric value would throw
      // NumberFormatException; "0" selects the default-mode list.
      String defaultMode = preferences.getString("default_mode", "0");
      int defaultModeInt = Integer.parseInt(defaultMode);

      // Opened before the list lookups below and closed after the autosave row, covering the whole
      // contact block.
      recordingDb.open();

      if (defaultModeInt == 0) {
        if (IgnoreListDefault.getInstance(this).contains(contactId)) {
          // Add remove this contact from ignore list (default mode).
          actionLabels.add(localResources.getString(R.string.rec_detail_remove_from_ignore_list));
          actionIds.add(contactRemoveIconId);
        } else {
          // Add this contact to the ignore list (default mode).
          actionLabels.add(localResources.getString(R.string.rec_detail_ignore_list));
          actionIds.add(contactAddIconId);
        }
      } else {
        // Here membership is read the opposite way from default mode: being on IgnoreListAlt
        // produces the add label and icon.
        if (IgnoreListAlt.getInstance(this).contains(contactId)) {
          // Contact is on the alternative-mode list: offer the ignore list option.
          actionLabels.add(localResources.getString(R.string.rec_detail_ignore_list));
          actionIds.add(contactAddIconId);
        } else {
          // Otherwise offer removing it from the ignore list (alternative mode).
          actionLabels.add(localResources.getString(R.string.rec_detail_remove_from_ignore_list));
          actionIds.add(contactRemoveIconId);
        }
      }

      // Without pro, the autosave row is always the add variant with a pro note, regardless of
      // whether the contact is already on AutosaveList.
      if (!PrefsUtil.isPro(this)) {
        // Add "Autosave" icon.
        actionLabels.add(
          localResources.getString(R.string.rec_detail_autosave_list) + " (" +
          appResources.getString(R.string.only_in_pro) + ")");
        actionIds.add(autosaveAddIconId);
      } else if (AutosaveList.getInstance(this).contains(contactId)) {
        // Add "Remove this contact from Autosave" icon.
        actionLabels.add(localResources.getString(R.string.rec_detail_remove_from_autosave_list));
        actionIds.add(autosaveRemoveIconId);
      } else {
        // Add "Autosave" icon.
        actionLabels.add(localResources.getString(R.string.rec_detail_autosave_list));
        actionIds.add(autosaveAddIconId);
      }

      recordingDb.close();

    } else {
      if (!isPhoneNumberInvalid()) {
        // Add a way to add this contact to the phone book.
        actionLabels.add(localResources.getString(R.string.rec_detail_add_contact_card));
        actionIds.add(contactIconId);
      }
    }

    // The adapter is created only once and then refilled in place, so the fragment keeps the same
    // adapter across refreshes.
    if (actionAdapter == null) {
      actionAdapter = new ActionAdapter(this, R.layout.settings, actionLabels, actionIds);
      listFragment.setListAdapter(actionAdapter);
    } else {
      actionAdapter.setData(actionLabels, actionIds);
      actionAdapter.notifyDataSetChanged();
    }

    String name = recording.getContactName(this);
    // Takes the file extension from the recording URI path; for example, a path ending in
    // "call.amr" gives "amr".
    String type = MimeTypeMap.getFileExtensionFromUrl(recording.getUri(recordingPath).getEncodedPath());

    if (name.equals("")) {
      if (isPhoneNumberValid()) {
        setTitle(recording.getPhoneNumber());
      } else {
        setTitle(appResources.getString(R.string.unknown));
      }
    } else {
      setTitle(String.format("%s (%s)", name, recording.getPhoneNumber()));
    }

    ((TextView) findViewById(R.id.call_time_txt)).setText(recording.getTimeText(this, true));

    ((TextView) findViewById(R.id.recording_duration_txt))
        .setText(recording.getDurationText());

    TextView sizeText = (TextView) findViewById(R.id.call_size_txt);
    // When the size text is "0Bytes", only the extension is shown; otherwise the extension and
    // size text are joined by a space.
    if(recording.getSizeText().equals("0Bytes")) {
      sizeText.setText(type);
    } else {
      sizeText.setText(String.format("%s %s", type, recording.getSizeText()));
    }

    ListView listView = listFragment.getListView();
    // A new listener is installed on every refresh, replacing the previous one.
    listView.setOnItemClickListener(new ItemClickListener(this, listView));
  }

	/**
	 * Adds the number together with contactKey only when the number passes the character check.
	 */
	final void saveContact() {
    if (!isPhoneNumberInvalid()) {
      PrefsUtil.addContact(this, recording.getPhoneNumber(), contactKey);
    }
  }

	
	/**
	 * Builds a yes or cancel dialog from dialog_with_checkbox. The first checkbox gets a
	 * provider-specific label, and MuteCheckListener receives the second checkbox so the two can
	 * interact.
	 */
	final void showSaveToCloudDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		View view = this.getLayoutInflater().inflate(R.layout.dialog_with_checkbox, null);

		final CheckBox saveToCloudTooCb = (CheckBox) view.findViewById(R.id.cb_save_to_cloud_too);
		final CheckBox alwaysSaveToCloudCb = (CheckBox) view.findViewById(R.id.cb_automatic_save_to_cloud);

		saveToCloudTooCb.setText(getCloudStringId(R.string.save_to_dropbox_too));
		saveToCloudTooCb.setOnCheckedChangeListener(new MuteCheckListener(this, alwaysSaveToCloudCb));

		alertDialogBuilder.setView(view)
		.setPositiveButton(appResources.getString(R.string.yes), new YesSaveListener(this))
		.setNegativeButton(appResources.getString(R.string.cancel), new NoSaveListener(this));

		AlertDialog alert= alertDialogBuilder.create();
		alert.show();
	}


	/**
	 * The progress dialog is shown on the calling thread before UploadRunnable starts on a new
	 * thread.
	 */
	public void startUpload() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(appResources.getString(R.string.processing));
		dialogHelper.showDialog(progressDialog);

		new Thread(new UploadRunnable(this)).start();
	}


	/**
	 * Returns early when the fragment's view is not available yet. A thumbnail loaded from the
	 * contact key is used when present; otherwise the medium contact icon is shown, which also
	 * covers a null or empty key.
	 */
	public void setContactImage(String contactKey) {

    ImageButton imageButton = (ImageButton) listFragment.findView(R.id.imageView1);
    if (imageButton == null) return;

		if (contactKey != null && !contactKey.isEmpty()) {
      Bitmap bm = Recording.loadThumbnail(contactKey, getBaseContext(), 1);
			if (bm != null)	imageButton.setImageBitmap(bm);
			else {
				imageButton.setImageResource(contactMedIconId);
			}
		}
		
		else
		{
			imageButton.setImageResource(contactMedIconId);
		}
	}
  
	/**
	 * Call type 0 shows in_call and 1 shows out_call; any other value leaves the current image
	 * unchanged.
	 */
	public void setCallTypeIcon(int callType)
	{
		ImageView imageView = (ImageView) findViewById(R.id.imageView2);
		if (imageView == null)
			return;
		
		if (callType == 0)
		{
			imageView.setImageResource(R.drawable.in_call);
		}
		else if (callType == 1)
		{
			imageView.setImageResource(R.drawable.out_call);
		}
	}


  /**
   * Reloads the contact info first, so a contact created since the screen opened is opened rather
   * than inserted a second time.
   */
  public void onContactPhotoClick(View v) {
    recording.loadContactInfo(this);
    if (!recording.getContactKey().isEmpty()) openContact();
    else if (!isPhoneNumberInvalid()) insertContact();
  }

  @Override
	protected void onPause()
	{
    // Undoes the onResume registrations and stores the list's first visible position in a static
    // field. The countdown finish happens after super.onPause.
    adHelper.pause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    PrefsUtil.lastVisiblePosition = listFragment.getListView().getFirstVisiblePosition();
    super.onPause();

    if (countDownEnabled && finishOnPause) finish();
	}


	/**
	 * Chooses the list by comparing default_mode to the string "0", the same mode choice
	 * refreshDetails makes by parsing it to an int.
	 */
	public void setContactName(String phoneNumber)
	{
		
		if(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("default_mode", "0").equals("0")) {
			IgnoreListDefault.getInstance(this).add(this, phoneNumber, contactId);
		}
		else {
			IgnoreListAlt.getInstance(this).add(this, phoneNumber, contactId);
		}
	}
	
	

	/**
	 * Broadcasts the settings-refresh action, then reloads the recording and rebuilds the rows so
	 * the screen reflects the new settings.
	 */
	protected void onSettingsChanged()
	{
		Intent newIntent = new Intent();
		newIntent.setAction("solsalia.callrecorder.custom.intent.REFRASH.RECORDING.SETTINGS");
	    sendBroadcast(newIntent);
		loadRecording();
		refreshDetails();
	}
	
	/**
	 * The dialog cannot be dismissed by back or outside touch; only the yes or cancel buttons
	 * close it, and yes passes the path and length to ConfirmDeleteListener.
	 */
	public void showConfirmDialog(int cloudStringId, String path, final long fileLength) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(appResources.getString(cloudStringId))
		.setCancelable(false)
		.setPositiveButton(appResources.getString(R.string.yes), new ConfirmDeleteListener(this, cloudStringId, path, fileLength))
		.setNegativeButton(appResources.getString(R.string.cancel), new CancelListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}


  /**
   * Opens the contact through the lookup URI built from the recording's contact key.
   */
  public void openContact() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, recording.getContactKey());
    intent.setData(uri);
    startActivity(intent);
  }

  /**
   * Opens the system contact editor prefilled with the phone number; request code 100 identifies
   * the result.
   */
  public void insertContact() {
    Intent intent = new Intent(Intent.ACTION_INSERT);
    intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
    intent.putExtra(ContactsContract.Intents.Insert.PHONE, recording.getPhoneNumber());
    startActivityForResult(intent, 100);
  }

	void openComments(int id) {
    Intent commentIntent = new Intent(this, CommentsActivity.class);
    commentIntent.putExtra("id", id);
    startActivity(commentIntent);
  }

	/**
	 * Writes exactly the extra keys that loadRecording reads. Contact info is loaded first when
	 * needed, so contactkey and contactid are filled before they are copied.
	 */
	static public Intent createIntent(Context context, Recording r) {
    Intent intent = new Intent(context, RecordingDetailsActivity.class);
    intent.putExtra("name", r.getContactName(context));
    intent.putExtra("phoneNumber", r.getPhoneNumber());
    intent.putExtra("time", r.getDate().getTime());
    intent.putExtra("path", r.getPath());
    intent.putExtra("id", r.getId());

    if (!r.isInfoLoaded()) r.loadContactInfo(context);
    intent.putExtra("contactkey", r.getContactKey());
    intent.putExtra("contactid", r.getContactId());
    intent.putExtra("status", r.getStatus());
    intent.putExtra("call_type", r.getCallType());
    intent.putExtra("recording_duration", r.getDuration());
    intent.putExtra("cloud_location", r.getCloudLocation());
    intent.putExtra("cloud_path", r.getCloudPath());
    intent.putExtra("cloud_meta_path", r.getCloudMetaPath());
    return intent;
  }

  /**
   * The player title falls back to the file name when there is no contact name.
   */
  private void openPlayer(String filepath) {
    String name = "";
    if (recording != null) {
      name = recording.getContactName(this);
      if ("".equals(name)) name = recording.getFileName();
    }

    Intent playerIntent = new Intent(this, PlayerActivity.class);
    playerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    playerIntent.putExtra("id", recordingId);
		playerIntent.putExtra("contactkey", contactKey);
    playerIntent.putExtra("filepath", filepath);
    playerIntent.putExtra("name", name);
    playerIntent.putExtra("duration", recording.getDuration());
    startActivity(playerIntent);
  }

  boolean isPlaying = false;
  boolean isPaused = false;

	/**
	 * The title is the recId subject, or the app name when the subject is empty; the file shared
	 * is always recordingPath.
	 */
	void shareRecording(int recId) {
		recordingDb.open();
		String subj = recordingDb.getSubject(recId);
		String subtitle = recordingDb.getSubtitle(recId);
		recordingDb.close();

		String title = subj.isEmpty() ? localResources.getString(R.string.app_name) : subj;

		List<String> recordings = new ArrayList<>();
		recordings.add(recordingPath);
		TimeFormatter.shareFiles(this, title, subtitle, recordings);
	}

	AlertDialog errorDialog;

	/**
	 * The dialog is shown through runOnUiThread with ErrorRunnable.
	 */
	void showError(String message) {
    errorDialog.setTitle(appResources.getString(R.string.error));
    errorDialog.setMessage(message);
    runOnUiThread(new ErrorRunnable(this));
	}

	/**
	 * Uses this activity's cloudService; the static overload serves callers without an instance.
	 */
	int getCloudStringId(int stringId) {
		return getCloudStringId(cloudService, stringId);
	}

	// Maps a Dropbox string to the matching string of the connected cloud provider (0 = Dropbox, 1 = Google Drive).
	static int getCloudStringId(CloudService cloudService, int stringId) {
		// With no service, or for a provider or string id not listed, the id is returned
		// unchanged. For example, provider 1 with rec_detail_dropbox_upload returns
		// rec_detail_gdrive_upload.
		if (cloudService == null) return stringId;

		switch (stringId) {
			case R.string.delete_recording_dropbox_and_device:
				switch (cloudService.getProvider()) {
					case 0:
						return R.string.delete_recording_dropbox_and_device;
					case 1:
						return R.string.delete_recording_gdrive_and_device;
				}
				break;

			case R.string.failed_to_delete_from_dropbox:
				switch (cloudService.getProvider()) {
					case 0:
						return R.string.failed_to_delete_from_dropbox;
					case 1:
						return R.string.failed_to_delete_from_gdrive;
				}
				break;

			case R.string.failed_to_download_from_dropbox:
				switch (cloudService.getProvider()) {
					case 0:
						return R.string.failed_to_download_from_dropbox;
					case 1:
						return R.string.failed_to_download_from_gdrive;
				}
				break;

			case R.string.rec_detail_dropbox_upload:
          switch (cloudService.getProvider()) {
            case 0:
              return R.string.rec_detail_dropbox_upload;
            case 1:
              return R.string.rec_detail_gdrive_upload;
          }
          break;
			case R.string.save_always_dropbox:
				switch (cloudService.getProvider()) {
					case 0:
						return R.string.save_always_dropbox;
					case 1:
						return R.string.save_always_gdrive;
				}
				break;

			case R.string.save_to_dropbox_too:
				switch (cloudService.getProvider()) {
					case 0:
						return R.string.save_to_dropbox_too;
					case 1:
						return R.string.save_to_gdrive_too;
				}
				break;
		}

		return stringId;
	}

  /**
   * The order is begin, delete, close, then notifyChanged, so listeners are told only after the
   * database is closed; the screen exits afterwards.
   */
  void deleteRecording(boolean deleteFromCloud, boolean deleteLocal) {
    recordingDb.begin();
    recordingDb.delete(recording, deleteFromCloud, deleteLocal);
    recordingDb.close();
    recordingDb.notifyChanged();
    exitScreen();
  }

  /**
   * Recordings with isOnDevice true get a MutableDialog whose mute option reads "local only" and
   * whose message names the provider; the others get a plain yes or no dialog.
   */
  public void showDeleteDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(true);

    if (recording.isOnDevice()) {
      String message = String.format(appResources.getString(getCloudStringId(R.string.delete_recording_dropbox_and_device)));
      MutableDialog dlg = new MutableDialog(this);
      dlg.setTitle(R.string.delete);
      dlg.setMessage(message);
      dlg.setMuteTextRes(R.string.local_only);
      dlg.setOkButton(appResources.getString(R.string.yes), new DeleteConfirmListener(this, dlg));
      dlg.setCancelButton(appResources.getString(R.string.cancel), new CancelDeleteListener(this));
      dlg.show();
    } else {
      String message = String.format(appResources.getString(R.string.delete_this_recording));
      builder.setPositiveButton(appResources.getString(R.string.yes), new DeleteYesListener(this));
      builder.setNegativeButton(appResources.getString(R.string.no), new DeleteNoListener(this));
      builder.setMessage(message);
      builder.create().show();
    }
  }

  public void refresh() {
    removeRecording(null);
  }

  /**
   * When given a database, the caller owns it, so it is not closed here; with null, the activity's
   * own helper is used and closed.
   */
  public void removeRecording(ContactDataHelper db) {
    boolean isExternal = true;
    if (db == null) {
      db = recordingDb;
      isExternal = false;
    }

    db.begin();
    db.delete(recording);
    if (!isExternal) db.close();

    exitScreen();
  }

  /**
   * Plays inside the app or hands the file to an external viewer. The type defaults to video/3gpp
   * and is switched by a case-insensitive extension match; for example, "rec.WAV" gives audio/wav.
   * If no activity can open it, a toast is shown instead of crashing.
   */
  void playOrOpen(String path, boolean playInApp) {
    Uri uri = recording.getUri(path);
    if (playInApp) {
      openPlayer(path);
    } else {
      String extension = MimeTypeMap.getFileExtensionFromUrl(uri.getEncodedPath());
      String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());

      Intent player = new Intent(Intent.ACTION_VIEW);

      // Get type.
      File outputFile = new File(path);
      String type = "video/3gpp";

      if (extension.toLowerCase().contains("3gp")) {
        type = "video/3gpp";
      } else if (extension.toLowerCase().contains("amr")) {
        type = "audio/amr";
      } else if (extension.toLowerCase().contains("wav")) {
        type = "audio/wav";
      }

      player.setDataAndType(Uri.fromFile(outputFile), type);

      try {
        this.startActivity(player);
      } catch (Exception e) {
        String msg = appResources.getString(R.string.failed_to_play) + "!\n" + appResources.getString(R.string.please_use_external_player);
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
      }
    }
  }

  String recordingPath;
  int recordingId;
  String contactKey;
  long contactId;
  MobileDataWarner mobileDataWarner;
  DialogHelper dialogHelper;
  ProgressDialog progressDialog;
  CloudService cloudService;
  ContactDataHelper recordingDb;
  private boolean loadLast;

  /**
   * The progress dialog is shown before DownloadRunnable starts on a new thread.
   */
  final void startDownload() {
    progressTask = new DownloadTask(this, this, appResources.getString(R.string.downloading) + "...");
    dialogHelper.showDialog(progressTask);
    new Thread(new DownloadRunnable(this)).start();
  }

  /**
   * Same as startDownload, but DownloadAndPlayRunnable also receives playInApp.
   */
  void downloadAndPlay(boolean playInApp) {
    progressTask = new DownloadTask(this, this, appResources.getString(R.string.downloading) + "...");
    dialogHelper.showDialog(progressTask);
    new Thread(new DownloadAndPlayRunnable(this, playInApp)).start();
  }

  /**
   * Downloads only when the cloud is enabled, isOnDevice is true and isInCloud is false; otherwise
   * it plays the local playable form of recordingPath.
   */
  public void downloadOrPlay(boolean playInApp) {
    if (cloudService != null &&
        cloudService.isEnabled() &&
        recording.isOnDevice() &&
        !recording.isInCloud()) {
      // Before cloudReady is set, the download runs through mobileDataWarner with a
      // DownloadCallback instead of starting directly.
      if (!cloudReady) mobileDataWarner.checkAndRun(new DownloadCallback(this, playInApp));
      else downloadAndPlay(playInApp);
    } else {
      playOrOpen(TimeFormatter.getPlayablePath(recordingPath), playInApp);
    }
  }

  /**
   * ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
   */
  final void callNumber () {
		String url = "tel:" + recording.getPhoneNumber();
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
		startActivity(intent);
  }

  private Intent getLaunchIntent() {
    if (currentIntent == null) currentIntent = getIntent();
    return currentIntent;
  }

  /**
   * A null PrefsUtil.mainActivityClass makes the Intent constructor throw NullPointerException,
   * which is logged; finish still runs either way.
   */
  private void goToMain() {
    try {
      startActivity(new Intent(this, PrefsUtil.mainActivityClass));
    } catch (NullPointerException e) {
      Log.e("RecDetailsActivity", "Failed to launch main activity", e);
    }
    finish();
  }

  /**
   * Finishes only when the screen was opened for a specific recording without back-to-main;
   * otherwise it goes to the main screen. Back, Up and delete all end here.
   */
  private void exitScreen() {
    if (!loadLast && !backToMain) {
      finish();
    } else {
      goToMain();
    }
  }

  private String tempDir;

  /**
   * If the temp folder is missing, it is created together with an empty .nomedia file; otherwise
   * every entry except .nomedia is deleted. File.delete leaves any non-empty subfolders in place.
   */
  final void clearTempFiles() {
    File f = new File(tempDir);
    if (!f.exists()) {
      f.mkdirs();
      File noMedia = new File(String.format("%s/%s", tempDir, ".nomedia"));
      try {
        noMedia.createNewFile();
      } catch (IOException ex) {
        Log.e("RecDetailsActivity", "Failed to create '.nomedia' file", ex);
      }
    } else {
      for (String s : f.list()) {
        if (!s.equals(".nomedia")) {
          File toDelete = new File(String.format("%s/%s", tempDir, s));
          toDelete.delete();
        }
      }
    }
  }

  /**
   * Joins tempDir and the recording's cloud file name, for example "/sdcard/Rec/.tmp/" followed by
   * that name.
   */
  final String getTempFilePath() {
    return String.format("%s/%s", tempDir, recording.getCloudFileName());
  }

  boolean cloudReady; // When set, downloads skip the mobile data check.

  DownloadTask progressTask;

  /**
   * Resets the player's static position to 0, so a downloaded recording starts from the beginning,
   * and then runs downloadOrPlay.
   */
  public void tryDownload(boolean playInApp) {
    PlayerActivity.currentPosition = 0;
    try {
      if (false) {
        throw (com.dropbox.client2.a.a) null;
      }
      if (false) {
        throw (FileNotFoundException) null;
      }
      downloadOrPlay(playInApp);
    } catch (com.dropbox.client2.a.a dropboxError) {
      Log.e("AutoCallRecorderLog", "Something went wrong while downloading.");
      showError(appResources.getString(R.string.failed_to_download_recording));
      Toast.makeText(
          this,
          appResources.getString(R.string.something_went_wrong_while_downloading),
          Toast.LENGTH_SHORT);
    } catch (FileNotFoundException notFound) {
      showError(appResources.getString(R.string.cant_find_recording));
      Log.e("AutoCallRecorderLog", "File not found.");
      Toast.makeText(
          this,
          appResources.getString(R.string.cant_find_recording),
          Toast.LENGTH_SHORT);
    }
  }

  @Override
  public void onBackPressed() {
    exitScreen();
  }
}
