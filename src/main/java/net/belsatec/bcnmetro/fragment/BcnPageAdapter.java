package net.belsatec.bcnmetro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BcnPageAdapter extends FragmentPagerAdapter {
	/**
	 * With one page, only position 0 is requested, so only case 1 of getFragment is reached.
	 */
	final int PAGE_COUNT = 1;

	/** Constructor of the class */
	public BcnPageAdapter(FragmentManager fm) {
		super(fm);
	}

	/** This method will be invoked when a page is requested to create */
	@Override
	public Fragment getItem(int position) {
		// Pages are numbered from 1: position 0 becomes page 1, also stored as "current_page" for
		// the fragment's onCreate.
		Fragment myFragment = getFragment(position + 1);
		Bundle data = new Bundle();
		data.putInt("current_page", position + 1);
		myFragment.setArguments(data);
		return myFragment;
	}

	/** Returns the number of pages */
	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
	
	/**
	 * Page numbers other than 1 and 2 return null.
	 */
	private Fragment getFragment(int pageNumber) {
		Fragment myFragment = null;
	    switch (pageNumber) {
	        case 1:
	        	myFragment = new BcnFragment();
	            break;
	        case 2:
	        	myFragment = new FerrocarrilsFragment();
	            break;
	    }
		return myFragment;
	}
}
