/*
 * Shows two image buttons. The map button hands a PDF content URI to whichever app views PDFs, and
 * the about button opens a full-screen dialog. Each button has three images: a touch shows the
 * ON_TOUCH image, a click shows the SELECTED image, and navigateToAction then sets the UN_SELECTED
 * image again. getImageButtonDrawable maps a button id and a state string to the drawable. The
 * menu or back key, or an options item on API 10 and later, finishes the activity and returns to
 * the screen that opened it.
 */
package net.belsatec.bcnmetro;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;

public class MenuActivity extends Activity{
	
	/**
	 * These state keys are passed to getImageButtonDrawable and compared with equals.
	 */
	private static final String SELECTED = "SELECTED";
	private static final String UN_SELECTED = "UN_SELECTED";
	private static final String ON_TOUCH = "ON_TOUCH";

	/**
	 * Called when the activity is created.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_activity_layout);

		ImageButton mapButton = (ImageButton) findViewById(R.id.mapButton);
		ImageButton aboutButton = (ImageButton) findViewById(R.id.aboutButton);

		mapButton.setOnTouchListener(onTouchListener);
		aboutButton.setOnTouchListener(onTouchListener);

		mapButton.setOnClickListener(onClickListener);
		aboutButton.setOnClickListener(onClickListener);

	}
	
	/**
	 * Menu and back both finish the activity; super still runs, so back also gets its default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    if (keyCode == KeyEvent.KEYCODE_MENU) {
	       finish();
	    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
	        finish();
	    }
	    return super.onKeyDown(keyCode, event);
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
		// Below API 10, selecting an item leaves the activity open; returning false lets normal
		// menu processing go on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			finish();
		}
		return false;
	}
	/**
	 * Shared by both buttons; the cast holds because it is set only on the two ImageButtons.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			ImageButton rb = (ImageButton) v;
			// The selected image shows only briefly, because navigateToAction sets the normal
			// image right after.
			rb.setImageDrawable(getImageButtonDrawable(rb.getId(), SELECTED));
			navigateToAction(rb);
		}
	};

	private OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageButton rb = (ImageButton) v;
			// Looks up the view again by the same id, which yields the same button; the touched
			// image is set for every touch event, not only the first press.
			ImageButton ibRB = (ImageButton) findViewById(rb.getId());
			ibRB.setImageDrawable(getImageButtonDrawable(rb.getId(), ON_TOUCH));
			// Returning false leaves the event unconsumed, so the click listener still fires.
			return false;
		}
	};

	private void navigateToAction(ImageButton rb) {
		Intent intent;
		switch (rb.getId()) {
		case R.id.mapButton:
			intent = new Intent();
			// No action is set, so the target activity is chosen by the URI and the PDF MIME type.
			intent.setDataAndType(Uri.parse("content://net.belsatec.bcnmetro/file.pdf"), "application/pdf");
			// The normal image is restored before launching, so the button looks unpressed when
			// the user returns.
			rb.setImageDrawable(getImageButtonDrawable(rb.getId(), UN_SELECTED));
			try {
				// If no app can show the PDF, ActivityNotFoundException is caught and nothing else
				// happens.
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No app views PDFs here, so the map is not shown.
			}
			break;
		case R.id.aboutButton:
			aboutUsDialog();
			rb.setImageDrawable(getImageButtonDrawable(rb.getId(), UN_SELECTED));	
			break;
		}
	}

	/**
	 * Returns null for an unknown state or button id; setImageDrawable(null) then clears the
	 * button's image.
	 */
	private Drawable getImageButtonDrawable(int buttonId, String action) {
		Drawable selected = null;

		// For example, mapButton gives pdf_3 for SELECTED, pdf for UN_SELECTED and pdf_2 for
		// ON_TOUCH; aboutButton gives the matching info images.
		if (SELECTED.equals(action)) {
			switch (buttonId) {
			case R.id.mapButton:
				selected = getResources().getDrawable(R.drawable.pdf_3);
				break;

			case R.id.aboutButton:
				selected = getResources().getDrawable(R.drawable.info_3);
				break;
			}
		} else if (UN_SELECTED.equals(action)) {
			switch (buttonId) {
			case R.id.mapButton:
				selected = getResources().getDrawable(R.drawable.pdf);
				break;

			case R.id.aboutButton:
				selected = getResources().getDrawable(R.drawable.info);
				break;
			}
		} else if (ON_TOUCH.equals(action)) {
			switch (buttonId) {
			case R.id.mapButton:
				selected = getResources().getDrawable(R.drawable.pdf_2);
				break;

			case R.id.aboutButton:
				selected = getResources().getDrawable(R.drawable.info_2);
				break;
			}
		}

		return selected;

	}

	/**
	 * Displays an about us Dialog.
	 */
	private void aboutUsDialog() {

		// custom dialog
		final Dialog dialog = new Dialog(MenuActivity.this);
		dialog.setContentView(R.layout.maindialog);
		// Sizing is set after the content, so the dialog fills the window in both directions.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.setTitle(R.string.abouttitle);
		// Back cancels the dialog, and Button01 also dismisses it.
		dialog.setCancelable(true);

		// set the custom dialog layout components and variables
		Button button = (Button) dialog.findViewById(R.id.Button01);

		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
