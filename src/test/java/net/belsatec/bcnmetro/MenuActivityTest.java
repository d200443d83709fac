/*
 * Robolectric tests reach MenuActivity through the main screen's menu item. They check that the
 * menu item, the menu key and back each finish it, and that the map button starts a PDF view of
 * the content uri. They also read the PDF back byte for byte and close the about dialog with its
 * button.
 */
package net.belsatec.bcnmetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	/**
	 * Each call starts a new main screen, so every check gets its own MenuActivity.
	 */
	private static Activity openMenu() {
		Activity main = User.start();
		User.tapMenuItem(main);
		return User.next(main);
	}

	/**
	 * The whole stream is read into memory and then closed.
	 */
	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void menuItemMenuKeyAndBackCloseIt() {
		Activity menu = openMenu();
		User.tapMenuItem(menu);
		// isFinishing shows that the tap called finish on the menu screen.
		assertTrue(menu.isFinishing());

		menu = openMenu();
		menu.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(menu.isFinishing());

		menu = openMenu();
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void mapButtonAsksForThePdfThatTheAppServes() throws IOException {
		Activity menu = openMenu();

		User.tap(menu, R.id.mapButton);

		Intent view = shadowOf(menu).getNextStartedActivity();
		Uri map = Uri.parse("content://net.belsatec.bcnmetro/file.pdf");
		assertEquals(map, view.getData());
		assertEquals("application/pdf", view.getType());
		assertEquals(R.drawable.pdf, shadowOf(((android.widget.ImageButton) menu.findViewById(R.id.mapButton))
				.getDrawable()).getCreatedFromResId());
		// The resolver reaches PdfProvider through the uri's authority, so its type and its bytes
		// come from the provider rather than the asset.
		assertEquals("application/pdf", menu.getContentResolver().getType(map));
		assertArrayEquals(read(menu.getAssets().open("file.pdf")),
				read(menu.getContentResolver().openInputStream(map)));

		// Without an app that views PDFs the tap opens nothing.
		shadowOf(menu.getApplication()).checkActivities(true);
		User.tap(menu, R.id.mapButton);
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void aboutButtonShowsTheDialogThatButton01Closes() {
		Activity menu = openMenu();

		User.tap(menu, R.id.aboutButton);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());

		about.findViewById(R.id.Button01).performClick();
		assertFalse(about.isShowing());
	}
}
