/*
 * Robolectric tests drive the launcher screen through User as a person would, then check what it
 * shows. The Metro page's buttons, icons and origin list are checked, and its station arrays are
 * compared with the network that XmlBuilder reads. Searches are followed into the result screen,
 * whose route rows are read back as plain text. Other tests check that a recreated screen leaves
 * the bus, that the menu opens from both screens, and that a Ferrocarrils page works.
 */
package net.belsatec.bcnmetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.belsatec.bcnmetro.bus.BcnMetroBus;
import net.belsatec.bcnmetro.fragment.BcnFragment;
import net.belsatec.bcnmetro.fragment.FerrocarrilsFragment;
import net.belsatec.dijistraplanner.dto.StationDto;
import net.belsatec.dijistraplanner.util.XmlBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Each item's toString is taken in adapter order, so a list can be compared with a string
	 * array.
	 */
	private static List<String> items(AdapterView<?> list) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			items.add(list.getItemAtPosition(i).toString());
		}
		return items;
	}

	/**
	 * The origin list spinnerSrc must hold exactly the array's names, in the same order.
	 */
	private static void assertStations(Activity activity, int array) {
		assertArrayEquals(activity.getResources().getStringArray(array),
				items((AdapterView<?>) activity.findViewById(R.id.spinnerSrc)).toArray());
	}

	/**
	 * Robolectric's shadow tells which drawable resource the button's image was built from, so a
	 * test can tell a plain icon from a marked one.
	 */
	private static int imageOf(Activity activity, int id) {
		return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void mainScreenShowsTheMetroPage() {
		Activity main = User.start();

		assertTrue(main instanceof MainActivity);
		assertTrue(((FragmentActivity) main).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0") instanceof BcnFragment);
		for (int id : new int[] { R.id.radioButton1, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4,
				R.id.radioButton5, R.id.radioButton9, R.id.radioButton10, R.id.radioButton11 }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		assertStations(main, R.array.linea1);
		assertEquals("Parada de destino", ((AutoCompleteTextView) main.findViewById(R.id.spinnerDst)).getHint());
		assertEquals(R.drawable.buscar, imageOf(main, R.id.buton_cercar));
		// get(0) requires the view sent at start to be the first message of all those logged under
		// the tag Tracker.
		assertEquals("UA-00000000-0 view /BcnMetroActivity", ShadowLog.getLogsForTag("Tracker").get(0).msg);
	}

	@Test
	public void lineButtonSwitchesTheOriginListAndIsMarked() {
		Activity main = User.start();

		User.tap(main, R.id.radioButton3);

		assertStations(main, R.array.linea3);
		// Only the tapped line shows its marked icon, l3_3; the others keep their plain icons,
		// such as l1 and l11.
		assertEquals(R.drawable.l3_3, imageOf(main, R.id.radioButton3));
		assertEquals(R.drawable.l1, imageOf(main, R.id.radioButton1));
		assertEquals(R.drawable.l11, imageOf(main, R.id.radioButton11));
	}

	@Test
	public void stationListsSpellTheNamesThePlannerKnows() {
		Activity main = User.start();
		XmlBuilder network = new XmlBuilder();
		// The maps are read only after buildXMLObjects has built them.
		network.buildXMLObjects();

		int[] arrays = { R.array.linea1, R.array.linea2, R.array.linea3, R.array.linea4, R.array.linea5,
				R.array.linea9, R.array.linea10, R.array.linea11 };
		// lines[i] is the line whose stops arrays[i] lists; the two lists are compared as strings,
		// since StationDto prints its name.
		int[] lines = { 1, 2, 3, 4, 5, 9, 10, 11 };
		for (int i = 0; i < lines.length; i++) {
			assertEquals(Arrays.asList(main.getResources().getStringArray(arrays[i])).toString(),
					network.getMapLines().get(lines[i]).getStations().toString());
		}
		String[] all = main.getResources().getStringArray(R.array.todas);
		// With equal sizes, finding each name of todas in the map means the two match one to one,
		// as long as todas repeats no name.
		assertEquals(network.getStationsMap().size(), all.length);
		for (String station : all) {
			// A new StationDto finds the key because stations are equal by name.
			assertTrue(station, network.getStationsMap().containsKey(new StationDto(station)));
		}
	}

	private static List<String> steps(Activity result) {
		ListView list = (ListView) result.findViewById(R.id.routeResultList);
		List<String> steps = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// getView with no view to reuse builds each row afresh, so rows beyond the visible
			// area are read too.
			TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.routeText);
			// Non-breaking spaces and runs of white space from the HTML become single spaces, so
			// the rows compare with plain strings.
			steps.add(row.getText().toString().replace('\u00a0', ' ').replaceAll("\\s+", " ").trim());
		}
		return steps;
	}

	@Test
	public void searchOpensTheRouteWithItsSteps() {
		Activity main = User.start();

		User.chooseOrigin(main, "Hospital de Bellvitge");
		User.typeDestination(main, "Vall d'Hebron", true);
		User.tap(main, R.id.buton_cercar);
		Activity result = User.next(main);

		assertTrue(result instanceof BcnMetroDetailActivity);
		List<String> steps = steps(result);
		// The route rides L1 to Espanya, changes to L3 there and ends at Vall d'Hebron: three
		// rows.
		assertEquals("Origen Hospital de Bellvitge (L1) Dirección Fondo", steps.get(0));
		assertEquals("Baja en Espanya Cambia a Espanya (L3) Dirección Trinitat Nova", steps.get(1));
		assertEquals("Fin del trayecto Vall d'Hebron (L3)", steps.get(2));
		assertEquals(3, steps.size());
	}

	@Test
	public void searchOpensNothingWithoutAPickedDestinationOtherThanTheOrigin() {
		Activity main = User.start();
		User.chooseOrigin(main, "Clot");

		// Four cases must open nothing: no destination yet, a name typed but not picked, the
		// origin itself, and a picked name edited afterwards.
		User.tap(main, R.id.buton_cercar);
		assertNull(User.next(main));

		User.typeDestination(main, "Fondo", false);
		User.tap(main, R.id.buton_cercar);
		assertNull(User.next(main));

		User.typeDestination(main, "Clot", true);
		User.tap(main, R.id.buton_cercar);
		assertNull(User.next(main));

		// Picked, then changed to a name that the network does not have.
		User.typeDestination(main, "Clotx", false);
		User.tap(main, R.id.buton_cercar);
		assertNull(User.next(main));
		// After the refused searches, the search button must still be enabled.
		assertTrue(main.findViewById(R.id.buton_cercar).isEnabled());
	}

	@Test
	public void aRecreatedScreenLeavesTheBusToTheNewOne() {
		// setup takes the screen through creation to resumed; recreate destroys it and builds a
		// new instance.
		ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
		Activity before = rotated.get();
		rotated.recreate();

		// Otto refuses to unregister an object that is not registered.
		BcnMetroBus.getBusInstance().unregister(rotated.get());
		try {
			// Otto throws here only when the old screen was unregistered as it was destroyed.
			BcnMetroBus.getBusInstance().unregister(before);
			fail("the destroyed screen stayed on the bus");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void menuOpensMenuActivityFromBothScreens() {
		Activity main = User.start();

		User.tapMenuItem(main);
		assertTrue(User.next(main) instanceof MenuActivity);
		// The menu key is a second path to MenuActivity besides the action bar item.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(User.next(main) instanceof MenuActivity);

		User.chooseOrigin(main, "Fondo");
		User.typeDestination(main, "Can Zam", true);
		User.tap(main, R.id.buton_cercar);
		Activity result = User.next(main);
		User.tapMenuItem(result);
		assertTrue(User.next(result) instanceof MenuActivity);
		result.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(User.next(result) instanceof MenuActivity);
	}

	@Test
	public void ferrocarrilsPageSwitchesLinesAndSearches() {
		FragmentActivity main = (FragmentActivity) User.start();
		FerrocarrilsFragment ferrocarrils = new FerrocarrilsFragment();
		Bundle page = new Bundle();
		// The page number goes in through the fragment's arguments under the key current_page.
		page.putInt("current_page", 2);
		ferrocarrils.setArguments(page);
		main.getSupportFragmentManager().beginTransaction().add(R.id.pager, ferrocarrils).commit();
		// commit only schedules the transaction; running the main looper adds the fragment's views
		// before they are looked up.
		User.idle();
		assertStations(main, R.array.linea1);

		User.tap(main, R.id.radioButton7);
		assertStations(main, R.array.linea2);
		// L7's button shows its marked icon l7_3 and fills the origin list from the linea2 array,
		// while L6 keeps its plain icon.
		assertEquals(R.drawable.l7_3, imageOf(main, R.id.radioButton7));
		assertEquals(R.drawable.l6, imageOf(main, R.id.radioButton6));

		User.chooseOrigin(main, "Sant Antoni");
		User.typeDestination(main, "Sant Antoni", true);
		User.tap(main, R.id.buton_cercar);
		// As on the Metro page, a destination equal to the origin opens no screen.
		assertNull(User.next(main));
		User.typeDestination(main, "Tetuan", true);
		User.tap(main, R.id.buton_cercar);
		Activity result = User.next(main);
		// Row 1 is already the end, so Sant Antoni to Tetuan is a single leg on L2.
		assertEquals("Fin del trayecto Tetuan (L2)", steps(result).get(1));
	}
}
