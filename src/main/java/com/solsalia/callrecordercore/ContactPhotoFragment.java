/*
 * Shows the contact's large photo on the player's first page. onCreate runs before onCreateView
 * and reads the themed default icon resource. onCreateView then reads the contact key from the
 * host activity's intent extras. It loads the photo through Recording.loadContactPhoto, and uses
 * that default icon when the key is empty or no photo comes back.
 */
package com.solsalia.callrecordercore;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.phonecall.recordings.R;

public class ContactPhotoFragment extends Fragment {

	private int fragmentIndex = 0;
	private EditText primaryEdit = null;
	private EditText secondaryEdit = null;
	private int defaultIconRes;

	public ContactPhotoFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.player_contact_photo, container, false);
		// The launching intent must carry a non-null "contactkey" extra; an empty string means
		// there is no contact to look up.
		String contactKey = getActivity().getIntent().getExtras().getString("contactkey");
		ImageView imageView = (ImageView) rootView.findViewById(R.id.imageViewPlayer);
		if (!contactKey.isEmpty()) {
			Bitmap contactImage = Recording.loadContactPhoto(contactKey, getActivity().getBaseContext(), 2);
			if (contactImage != null) {
				imageView.setImageBitmap(contactImage);
			} else {
				imageView.setImageResource(defaultIconRes);
			}
		} else {
			imageView.setImageResource(defaultIconRes);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TypedArray a = getActivity().getTheme().obtainStyledAttributes(new int[] { R.attr.contactBigIcon });
		// Resource id 0 is the fallback when the theme does not define contactBigIcon.
		defaultIconRes = a.getResourceId(0, 0);
		a.recycle();

	}

}
