package net.belsatec.bcnmetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowViewRootImpl;

/**
 * Does, under Robolectric, what a user and the device do: starts the manifest's launcher, taps,
 * picks from lists and follows the screens that the app opens.
 */
class User {

	static Activity start() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return open(launch);
	}

	/** Opens the activity that an intent names, as the system would, and gives its window focus. */
	static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			((ShadowViewRootImpl) Shadow.extract(activity.getWindow().getDecorView().getViewRootImpl()))
					.callWindowFocusChanged(true);
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The screen that the last action opened from this one, or null. */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : open(intent);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Opens the options menu as the action bar does and taps its item. */
	static void tapMenuItem(Activity activity) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_action));
		idle();
	}

	static void chooseOrigin(Activity activity, String station) {
		Spinner origin = (Spinner) activity.findViewById(R.id.spinnerSrc);
		for (int i = 0; i < origin.getCount(); i++) {
			if (station.equals(origin.getItemAtPosition(i))) {
				origin.setSelection(i);
			}
		}
		idle();
	}

	/** Types the name and, unless pick is false, taps it among the suggestions. */
	static void typeDestination(Activity activity, String station, boolean pick) {
		AutoCompleteTextView destination = (AutoCompleteTextView) activity.findViewById(R.id.spinnerDst);
		int all = destination.getAdapter().getCount();
		destination.performClick();
		destination.requestFocus();
		destination.setText(station);
		// The filter runs on its own thread and hands its result to the main looper.
		for (int i = 0; i < 500 && destination.getAdapter().getCount() == all; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			idle();
		}
		if (!pick) {
			return;
		}
		// A shown window opens the suggestions by itself; Robolectric's window is not shown.
		destination.showDropDown();
		ListAdapter suggestions = destination.getAdapter();
		for (int i = 0; i < suggestions.getCount(); i++) {
			if (station.equals(suggestions.getItem(i))) {
				ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(i);
			}
		}
		idle();
	}
}
