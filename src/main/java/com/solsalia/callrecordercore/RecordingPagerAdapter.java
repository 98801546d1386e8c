/*
 * Supplies the player's two pages. Position 0 gets a new ContactPhotoFragment and any other
 * position a new DetailsFragment. getCount fixes the count at 2, so only positions 0 and 1 are
 * requested.
 */
package com.solsalia.callrecordercore;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class RecordingPagerAdapter extends FragmentPagerAdapter {

    public RecordingPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new ContactPhotoFragment();
        } else {
            return new DetailsFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

}
