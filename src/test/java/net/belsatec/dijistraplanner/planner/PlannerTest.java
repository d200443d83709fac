/*
 * Each test drops the Planner singleton and loads small_network.xml, so no test sees the network
 * or routes of another. The tests cover route planning, which prefers staying on a line, and the
 * exhaustive search, which counts stops only. They also cover turning routes into legs, the
 * station objects that XmlBuilder shares between lines, unreachable or unknown stations, and which
 * end of a line is its direction.
 */
package net.belsatec.dijistraplanner.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.belsatec.dijistraplanner.dto.FormattedMessageDto;
import net.belsatec.dijistraplanner.dto.GrafoDto;
import net.belsatec.dijistraplanner.dto.LineDto;
import net.belsatec.dijistraplanner.dto.StationDto;
import net.belsatec.dijistraplanner.util.HelperUtils;
import net.belsatec.dijistraplanner.util.XmlBuilder;

import org.junit.Before;
import org.junit.Test;

/**
 * small_network.xml: L1 runs A B C D E, L2 runs B Y E, and L200 runs P Q R apart from both.
 */
public class PlannerTest {

	private Planner planner;

	@Before
	public void loadSmallNetwork() {
		// The reset comes first so that getInstance loads small_network.xml rather than keeping a
		// planner left by an earlier test.
		Planner.resetSingleton();
		planner = Planner.getInstance("small_network.xml");
	}

	private static List<String> names(List<StationDto> route) {
		List<String> names = new ArrayList<String>();
		for (StationDto station : route) {
			names.add(station.getName());
		}
		return names;
	}

	/**
	 * travelBy is the line used to reach the station; the origin has none, so it gets null.
	 */
	private static StationDto station(String name, Integer line) {
		StationDto station = new StationDto(name);
		station.setTravelBy(line);
		return station;
	}

	@Test
	public void getInstanceReadsTheNetworkOfAnotherXml() {
		// Line numbers come from the XML, including 200, which is above the Integer cache.
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 200)), planner.getMapLines().keySet());
		assertEquals(Arrays.asList("B", "Y", "E"), names(planner.getMapLines().get(2).getStations()));
	}

	@Test
	public void plannRouteStaysOnOneLineRatherThanChange() {
		// A B Y E is a stop shorter but changes line at B.
		assertEquals(Arrays.asList("A", "B", "C", "D", "E"), names(planner.plannRoute("A", "E")));
	}

	@Test
	public void formattedMessagesGiveEachLegItsLineAndDirection() {
		// A to B rides L1, and B to Y and Y to E ride L2: two legs and an end. The L1 leg heads to
		// E, the end of L1 beyond B.
		List<StationDto> route = Arrays.asList(station("A", null), station("B", 1), station("Y", 2), station("E", 2));

		List<FormattedMessageDto> legs = HelperUtils.getFormattedMessages(route, planner.getMapLines());

		assertEquals(3, legs.size());
		assertEquals("A", legs.get(0).getSource().getName());
		assertEquals(Integer.valueOf(1), legs.get(0).getTravelByLine());
		assertEquals("E", legs.get(0).getDirection().getName());
		assertEquals("B", legs.get(1).getSource().getName());
		assertEquals(Integer.valueOf(2), legs.get(1).getTravelByLine());
		assertEquals("E", legs.get(1).getDirection().getName());
		assertTrue(legs.get(2).isEnd());
		assertEquals("E", legs.get(2).getLastStop().getName());
		assertNull(legs.get(2).getSource());
	}

	@Test
	public void bruteForceReturnsTheShortestRouteOfEachCall() {
		// The exhaustive search counts stops only, so the change at B costs nothing.
		assertEquals(Arrays.asList("A", "B", "Y", "E"), names(planner.plannRouteFuerzaBruta("A", "E")));
		// The second call gives only C D, so nothing from the first route carries over into it.
		assertEquals(Arrays.asList("C", "D"), names(planner.plannRouteFuerzaBruta("C", "D")));
	}

	@Test
	public void xmlBuilderSharesStationsAndListsTheirNeighboursByLine() {
		XmlBuilder builder = new XmlBuilder("small_network.xml");
		builder.buildXMLObjects();
		Map<Integer, LineDto> lines = builder.getMapLines();
		// Index 1 of L1, A B C D E, is B.
		StationDto b = lines.get(1).getStations().get(1);

		assertSame(b, lines.get(2).getStations().get(0));
		assertSame(b, lines.get(1).getStations().get(0).getNearBy().keySet().iterator().next());
		// B has A and C on L1 and Y on L2, three neighbours, each listing only the line that joins
		// them.
		assertEquals(3, b.getNearBy().size());
		assertEquals(Arrays.asList(1), b.getNearBy().get(new StationDto("A")));
		assertEquals(Arrays.asList(1), b.getNearBy().get(new StationDto("C")));
		assertEquals(Arrays.asList(2), b.getNearBy().get(new StationDto("Y")));
		// L1, L2 and L200 list 11 stops in all, but B and E are shared, which leaves 9 stations: A
		// B C D E Y P Q R.
		assertEquals(9, builder.getStationsList().size());
	}

	@Test
	public void graphResolvesTheStopsOfItsLinesThroughTheStationMap() {
		XmlBuilder builder = new XmlBuilder("small_network.xml");
		builder.buildXMLObjects();
		// The copies are equal by name to the builder's stations but have no neighbours, so the
		// route shows whether buildRutes resolves each stop through the station map.
		LineDto copy = new LineDto();
		for (StationDto stop : builder.getMapLines().get(1).getStations()) {
			copy.getStations().add(new StationDto(stop.getName()));
		}
		Map<StationDto, StationDto> stations = builder.getStationsMap();
		// The graph's vertices are the builder's own station objects.
		GrafoDto graph = new GrafoDto(HelperUtils.listToArray(builder.getStationsList()));

		graph.buildRutes(stations, Collections.singletonMap(1, copy));
		graph.encontrarRutaMinimaFuerzaBruta(stations.get(new StationDto("A")), stations.get(new StationDto("E")));

		assertEquals(Arrays.asList("A", "B", "C", "D", "E"), names(graph.getRouteFound()));
	}

	@Test
	public void aLineNumberedAbove127StaysOneLeg() {
		// Equal line numbers above the Integer cache are different objects.
		List<FormattedMessageDto> legs = HelperUtils.getFormattedNodeMessages(planner.plannNodeRoute("P", "R"),
				planner.getMapLines());
		assertEquals(2, legs.size());
		assertEquals(Integer.valueOf(200), legs.get(0).getTravelByLine());
		assertNull(legs.get(1).getSource());

		// Each station call boxes 200 afresh, so Q and R carry different Integer objects with the
		// same value.
		legs = HelperUtils.getFormattedMessages(Arrays.asList(station("P", null), station("Q", 200), station("R", 200)),
				planner.getMapLines());
		assertEquals(2, legs.size());
		assertNull(legs.get(1).getSource());
	}

	@Test
	public void routeToAStationThatIsUnknownOrOutOfReachIsEmpty() {
		// P lies on L200, apart from A's lines, and Z is on no line; both cases give an empty
		// list, not null.
		assertTrue(planner.plannNodeRoute("A", "P").isEmpty());
		assertTrue(planner.plannNodeRoute("A", "Z").isEmpty());
	}

	@Test
	public void lineDestinationIsTheEndTowardsTheNextStop() {
		LineDto line = planner.getMapLines().get(1);

		// B to D heads up L1 towards E, and D to B heads down towards A.
		assertEquals("E", line.getDestination(new StationDto("B"), new StationDto("D")).getName());
		assertEquals("A", line.getDestination(new StationDto("D"), new StationDto("B")).getName());
	}
}
