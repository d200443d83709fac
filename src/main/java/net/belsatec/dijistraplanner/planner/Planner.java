package net.belsatec.dijistraplanner.planner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.belsatec.dijistraplanner.dto.GrafoDto;
import net.belsatec.dijistraplanner.dto.LineDto;
import net.belsatec.dijistraplanner.dto.NodoDto;
import net.belsatec.dijistraplanner.dto.StationDto;
import net.belsatec.dijistraplanner.util.HelperUtils;
import net.belsatec.dijistraplanner.util.XmlBuilder;

/**
 * Clase que hace de Facade del Motor
 */

public class Planner {
	
	private static Planner planner;
	
	/**
	 * The graph and the builder are static, so every constructor call overwrites them for all
	 * callers.
	 */
	private static GrafoDto grafo;
	
	private static XmlBuilder build;
	
	private Planner(){
		build = new XmlBuilder();
		build.buildXMLObjects();
		List<StationDto> list = build.getStationsList();
		StationDto []array = HelperUtils.listToArray( list );
		grafo = new GrafoDto(array);
		grafo.buildRutes(build.getStationsMap(), build.getMapLines());
	}
	
	private Planner(String xml){
		build = new XmlBuilder(xml);
		build.buildXMLObjects();
		List<StationDto> list = build.getStationsList();
		StationDto []array = HelperUtils.listToArray( list );
		grafo = new GrafoDto(array);
		grafo.buildRutes(build.getStationsMap(), build.getMapLines());
	}

	/**
	 * Builds the graph from the default XML on the first call; later calls return the same
	 * instance.
	 */
	public static Planner getInstance(){
		if(planner == null){
			planner = new Planner();
		}
		
		return planner;
	}

	/**
	 * The xml argument is used only when no instance exists yet; otherwise the existing graph is
	 * returned unchanged.
	 */
	public static Planner getInstance(String xml){
		if(planner == null){
			planner = new Planner(xml);
		}
		
		return planner;
	}
	
	/**
	 * Only the instance reference is cleared; grafo and build keep the old graph until the next
	 * getInstance builds a new one.
	 */
	public static void resetSingleton(){
		planner = null;
	}
	
	@Deprecated
	public List<StationDto> plannRoute(String origen, String target){
		/*TODO HACER EL PARSING CASE INSENSITIVE*/
		StationDto source = this.getStationByName( origen );
		StationDto dest = this.getStationByName(target);
		grafo.encontrarRutaMinimaDijkstra(source, dest);
		return grafo.getRouteFound();
	}

	public List<NodoDto> plannNodeRoute(String origen, String target){
		/*TODO HACER EL PARSING CASE INSENSITIVE*/
		StationDto source = this.getStationByName( origen );
		StationDto dest = this.getStationByName(target);
		// A name that is not in the network, or a station that cannot be reached, gives an empty
		// route.
		if(source == null || dest == null){
			return new ArrayList<NodoDto>(0);
		}
		/**
		 * 1. Camino de IDA
		 */
		String distance = grafo.encontrarRutaMinimaDijkstra(source, dest);
		List<NodoDto> resultDirect = grafo.getNodeRouteFound();
		if("Bye".equals(distance)){
			return new ArrayList<NodoDto>(0);
		}
		
		/**
		 * 2. Camino de VUELTA
		 */
		
		String distanceReverse =grafo.encontrarRutaMinimaDijkstra(dest, source);
		List<NodoDto> resultReverse = grafo.getNodeRouteFound();
		
		// The distances come back as strings; both are numbers once the target was reached.
		Integer dis = Integer.valueOf(distance);
		Integer rev = Integer.valueOf(distanceReverse);
		
		List<NodoDto> result = new ArrayList<NodoDto>(0);
		
		// The return route is used only when it is strictly shorter; on a tie the direct route is
		// kept. It is reversed so it reads from origen to target.
		if(rev < dis){
			Collections.reverse(resultReverse);
			//TODO Revisar bien
			this.reverseStationsInTheReverseArray(resultReverse);
			this.normalizeLastStation(resultReverse);
			result.addAll(resultReverse);
		}else{
			result.addAll(resultDirect);
		}

		return result;
	}
	
	/**
	 * Needs at least two nodes. It points the last node to the one before it and copies their
	 * shared lines: one line goes to travelBy, several go to travelByList, and none leaves the
	 * node unchanged.
	 */
	private void normalizeLastStation(List<NodoDto> resultReverse) {
		NodoDto last = resultReverse.get(resultReverse.size()-1);
		NodoDto beforeLast = resultReverse.get(resultReverse.size()-2);
		last.procedencia = beforeLast;
		List<Integer> travelBy = last.id.getNearBy().get(beforeLast.id);
		if(travelBy != null && travelBy.size() == 1){
			last.travelBy = travelBy.get(0);
		}else if (travelBy != null && travelBy.size() > 1){
			last.travelByList = travelBy;
		}
	}
	
	/**
	 * Metodo que recorre la lista de Nodos del camino de vuelta ya invertida
	 * y la dispone como un camino de ida: en la vuelta cada Nodo lleva la linea
	 * del tramo hacia el siguiente, y aqui pasa a llevar la del tramo por el que
	 * se llega a el.
	 * @param resultReverse
	 */
	private void reverseStationsInTheReverseArray(List<NodoDto> resultReverse) {
		for(int k = resultReverse.size()-1; k > 0; k--){
			resultReverse.get(k).travelBy = resultReverse.get(k-1).travelBy;
			resultReverse.get(k).travelByList = resultReverse.get(k-1).travelByList;
		}
	}
	
	public List<StationDto> plannRouteFuerzaBruta(String origen, String target){
		/*TODO HACER EL PARSING CASE INSENSITIVE*/
		StationDto source = this.getStationByName( origen );
		StationDto dest = this.getStationByName(target);
		grafo.encontrarRutaMinimaFuerzaBruta(source, dest);
		return grafo.getRouteFound();
	}
	
	public List<StationDto> plannRoute(StationDto origen, StationDto target){
		
		grafo.encontrarRutaMinimaDijkstra(origen, target);
		return grafo.getRouteFound();
	}
	
	public Map<Integer, LineDto> getMapLines(){
		return build.getMapLines();
	}
	
	/**
	 * This is a linear scan with an exact, case-sensitive equals on the name; it returns null when
	 * no station matches.
	 */
	private StationDto getStationByName(String name){
		Iterator<StationDto> it = build.getStationsMap().keySet().iterator();
		while(it.hasNext()){
			StationDto dto = it.next();
			if(dto.getName().equals(name))
				return dto;
		}
		return null;
	}
	
}
