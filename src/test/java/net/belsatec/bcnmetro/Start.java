package net.belsatec.bcnmetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher under Robolectric and prints the screen it shows. With -Dorigen
 * and -Ddestino (and optionally -Dlinea) it searches that route as a user does and prints the
 * screen that opens. Run by name: mvn -q test -Dtest=Start -Dlinea=L3 -Dorigen=... -Ddestino=...
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		PrintStream console = System.out;
		// The planner prints its work; only the screens go to the console.
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		Activity screen = User.start();
		String linea = System.getProperty("linea");
		String origen = System.getProperty("origen");
		String destino = System.getProperty("destino");
		if (destino != null) {
			if (linea != null) {
				User.tap(screen, screen.getResources().getIdentifier("radioButton" + linea.replace("L", ""), "id",
						screen.getPackageName()));
			}
			if (origen != null) {
				User.chooseOrigin(screen, origen);
			}
			User.typeDestination(screen, destino, true);
			User.tap(screen, R.id.buton_cercar);
			Activity next = User.next(screen);
			if (next == null) {
				console.println("(the search opened no screen)");
			} else {
				screen = next;
			}
		}
		System.setOut(console);
		console.println("== " + screen.getClass().getSimpleName());
		print(screen.findViewById(android.R.id.content), console);
	}

	private static void print(View view, PrintStream console) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
			String shown = "";
			if (view instanceof TextView) {
				TextView text = (TextView) view;
				shown = text.length() > 0 ? text.getText().toString().replace('\u00a0', ' ').replace('\n', '|')
						: "(hint) " + text.getHint();
			} else if (view instanceof ImageView) {
				shown = "[" + view.getResources().getResourceEntryName(
						shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()) + "]";
			} else if (view instanceof Spinner) {
				shown = ((Spinner) view).getSelectedItem() + " (of " + ((Spinner) view).getCount() + ")";
			}
			console.println(view.getResources().getResourceEntryName(view.getId()) + ": " + shown);
		}
		if (view instanceof ViewGroup && !(view instanceof Spinner)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), console);
			}
		}
	}
}
