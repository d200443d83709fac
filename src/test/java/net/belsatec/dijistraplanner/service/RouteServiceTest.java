/*
 * Tests drop the Planner singleton and route through RouteServiceImpl over the shipped network.
 * Each leg is turned into a short string of source, line and direction, or of the end and its
 * line. The cases are a route on one line, one change, a reverse search that wins, and segments
 * that two lines share.
 */
package net.belsatec.dijistraplanner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.belsatec.dijistraplanner.dto.FormattedMessageDto;
import net.belsatec.dijistraplanner.planner.Planner;
import net.belsatec.dijistraplanner.service.impl.RouteServiceImpl;

import org.junit.Before;
import org.junit.Test;

/**
 * Routes over the shipped network, strings_transfer.xml.
 */
public class RouteServiceTest {

	/**
	 * JUnit builds a new test object for each test, so each test gets its own service.
	 */
	private final RouteService service = new RouteServiceImpl();

	@Before
	public void loadShippedNetwork() {
		// Dropping the singleton keeps another test's planner, such as PlannerTest's small
		// network, from answering here.
		Planner.resetSingleton();
	}

	/** Each leg as "source Lline direction", and the end as "end lastStop Lline". */
	private List<String> legs(String origin, String destination) {
		List<String> legs = new ArrayList<String>();
		for (FormattedMessageDto leg : service.getRoute(origin, destination)) {
			// A leg on a segment that two lines share has no single line but a list, which prints
			// as [9, 10].
			Object line = leg.getTravelByLine() != null ? leg.getTravelByLine() : leg.getTravelByLines();
			if (leg.getSource() != null) {
				// Likewise, such a leg lists one direction for each line.
				Object direction = leg.getDirection() != null ? leg.getDirection() : leg.getDirections();
				legs.add(leg.getSource() + " L" + line + " " + direction);
			}
			if (leg.isEnd()) {
				legs.add("end " + leg.getLastStop() + " L" + line);
			}
		}
		return legs;
	}

	@Test
	public void routeOnOneLine() {
		assertEquals(Arrays.asList("Hospital de Bellvitge L1 Fondo", "end Fondo L1"),
				legs("Hospital de Bellvitge", "Fondo"));
	}

	@Test
	public void routeWithAChange() {
		assertEquals(Arrays.asList("Hospital de Bellvitge L1 Fondo", "Espanya L3 Trinitat Nova", "end Vall d'Hebron L3"),
				legs("Hospital de Bellvitge", "Vall d'Hebron"));
	}

	@Test
	public void reverseSearchWinsWhenShorterAndReadsFromTheOrigin() {
		// The search from Alfons X rides L4 round to La Pau; the one from Bac de Roda changes at
		// Passeig de Gràcia.
		Planner planner = Planner.getInstance();
		// The route searched from Bac de Roda has fewer stops than the one from Alfons X, so the
		// service must take the reverse search.
		assertTrue(planner.plannRoute("Alfons X", "Bac de Roda").size() > planner.plannRoute("Bac de Roda", "Alfons X").size());

		// Though found backwards, the legs still start at Alfons X and end at Bac de Roda.
		assertEquals(Arrays.asList("Alfons X L4 La Pau", "Passeig de Gràcia L2 Badalona Pompeu Fabra", "end Bac de Roda L2"),
				legs("Alfons X", "Bac de Roda"));
	}

	@Test
	public void sharedSegmentListsBothLines() {
		// L9 and L10 both run from La Sagrera to Bon Pastor, so the leg names both lines and the
		// end of each, Can Zam and Gorg.
		assertEquals(Arrays.asList("La Sagrera L[9, 10] [Can Zam, Gorg]", "end Bon Pastor L[9, 10]"),
				legs("La Sagrera", "Bon Pastor"));
		assertEquals(Arrays.asList("Universitat L1 Fondo", "La Sagrera L[9, 10] [Can Zam, Gorg]", "end Bon Pastor L[9, 10]"),
				legs("Universitat", "Bon Pastor"));
	}
}
