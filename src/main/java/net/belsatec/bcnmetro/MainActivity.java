/*
 * Hosts the main pages in a ViewPager fed by BcnPageAdapter and reports a screen view to Google
 * Analytics each time the activity starts. It registers on the shared Otto bus in onCreate and
 * unregisters in onDestroy, so it receives RouteResultEvent for its whole life, even while
 * stopped. Each such event opens BcnMetroDetailActivity, with the event's MessageListDto passed as
 * an intent extra. The menu key and the options items open MenuActivity.
 */
package net.belsatec.bcnmetro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.squareup.otto.Subscribe;

import net.belsatec.bcnmetro.bus.BcnMetroBus;
import net.belsatec.bcnmetro.event.RouteResultEvent;
import net.belsatec.bcnmetro.fragment.BcnPageAdapter;

public class MainActivity extends FragmentActivity {

	/**
	 * Kept so that onDestroy can close the tracker through the same instance that created it.
	 */
	private GoogleAnalytics mGaInstance;

	/**
	 * Set in onCreate; onStart and getmGaTracker use it afterwards.
	 */
	private Tracker mGaTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker("UA-00000000-0");
		// Registering makes the @Subscribe method below receive events posted on the bus;
		// onDestroy pairs it with unregister.
		BcnMetroBus.getBusInstance().register(this);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		BcnPageAdapter pagerAdapter = new BcnPageAdapter(fm);
		pager.setAdapter(pagerAdapter);

	}

	@Override
	public void onStart() {
		super.onStart();

		// Sent on every start, so coming back from the detail or menu screen counts as a new view.
		mGaTracker.sendView("/BcnMetroActivity");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			mi.inflate(R.menu.menu, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i = new Intent(this, MenuActivity.class);
		startActivity(i);
		return true;
	}

	/**
	 * Otto calls this for each RouteResultEvent posted on the bus. The key "MessageListDto" is the
	 * one BcnMetroDetailActivity reads back.
	 */
	@Subscribe
	public void navigateToResultList(RouteResultEvent resultEvent) {
		Intent i = new Intent(this, BcnMetroDetailActivity.class);
		i.putExtra("MessageListDto", resultEvent.getMessageListDto());
		startActivity(i);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent i = new Intent(this, MenuActivity.class);
			startActivity(i);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// Leaves the bus and releases the tracker, both taken in onCreate, before the activity is
		// torn down.
		BcnMetroBus.getBusInstance().unregister(this);
		mGaInstance.closeTracker(mGaTracker);
		super.onDestroy();
	}

	/**
	 * Returns null if called before onCreate.
	 */
	public Tracker getmGaTracker() {
		return mGaTracker;
	}
}
