/*
 * Plans routes over a fixed set of stations held in nodos, whose positions index a symmetric
 * adjacency matrix where 0 means no edge. Edges come from agregarRuta, directly or through
 * buildRutes, and must exist before any search. The two-argument encontrarRutaMinimaDijkstra runs
 * a priority-queue search from the start that adds 10 for each change of line and records settled
 * nodes in listos. It then rebuilds the cheapest path to the end into routeFound and
 * nodeRouteFound. encontrarRutaMinimaFuerzaBruta instead tries every simple path, with no
 * line-change cost.
 */
package net.belsatec.dijistraplanner.dto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Stack;
import java.util.Vector;

public class GrafoDto {
	
	/**
	 * Each search assigns new route lists rather than clearing these, so a list obtained earlier
	 * from a getter keeps the old route.
	 */
	private List<StationDto> routeFound;
	private List<NodoDto> nodeRouteFound;
	
	/**
	 * Stations are located by reference (==), so callers must pass the very instances held here;
	 * index i is row and column i of grafo.
	 */
	StationDto[] nodos;
	// Matriz de adyacencia
	int[][] grafo;
	String rutaMasCorta;
	int longitudMasCorta = Integer.MAX_VALUE;
	/**
	 * Nodes settled by the latest Dijkstra run, in poll order, and null until one runs; a station
	 * can appear more than once when reached through different predecessors.
	 */
	List<NodoDto> listos = null;
	public GrafoDto(StationDto[] serieNodos){
		
		routeFound = new ArrayList<StationDto>(0);
		nodeRouteFound = new ArrayList<NodoDto>(0);
		nodos = serieNodos;
		grafo = new int[nodos.length][nodos.length];
	}

	/**
	 * Writes both directions, so edges are undirected and a repeated pair overwrites the weight; a
	 * station absent from nodos yields -1 and the array access throws.
	 */
	public void agregarRuta(StationDto origen, StationDto destino, int distancia) {

		int n1 = posicionNodo(origen);
		int n2 = posicionNodo(destino);

		grafo[n1][n2] = distancia;
		grafo[n2][n1] = distancia;
	}

	private int posicionNodo(StationDto nodo) {
		for (int i = 0; i < nodos.length; i++) {
			if (nodos[i] == nodo)
				return i;
		}
		return -1;
	}

	public String encontrarRutaMinimaDijkstra(StationDto inicio, StationDto fin) {
		
		// Limpiar rutas de búsquedas previas
		this.routeFound = new ArrayList<StationDto>(0);
		this.nodeRouteFound = new ArrayList<NodoDto>(0);
		
		// Expandir rutas desde nodo inicio
		encontrarRutaMinimaDijkstra(inicio);

		NodoDto tmp = new NodoDto(fin);
		if(!listos.contains(tmp)){
			System.out.println("Error, nodo no alcanzable");
			return "Bye";
		}else{
			NodoDto tmp1 = listos.get(listos.indexOf(tmp));
			// listos may hold several nodes for fin, and inspectRuta keeps the cheapest, so the
			// distance and path belong to the best arrival.
			tmp1 = inspectRuta(listos,  tmp1);
			int distancia = tmp1.distancia;
			System.out.println("Distance --------->"+distancia);
			// Following procedencia walks from fin back to inicio; pushing then popping reverses
			// it, e.g. chain C, B, A is pushed in that order and popped as A, B, C.
			Stack<NodoDto> pila = new Stack<NodoDto>();

			while(tmp1!=null){
				pila.add(tmp1);
				tmp1 = tmp1.procedencia;
			}
			while(!pila.isEmpty()){
				NodoDto nod = pila.pop();
				StationDto st = nod.id;
				this.routeFound.add(st);
				this.nodeRouteFound.add(nod);
			}
			return distancia + "";
		}

	}

	/**
	 * Matches by name, not reference, and keeps the lowest distancia; strict > lets the first of
	 * equal-cost entries win, e.g. distances 12, 3, 3 select the first 3.
	 */
	private NodoDto inspectRuta(List<NodoDto> list, NodoDto tmp){
		NodoDto result = null;
		List<NodoDto> nodoFin = new ArrayList<NodoDto>();
		for(NodoDto dto : list){
			if(dto.id.getName().equals(tmp.id.getName())){
				nodoFin.add(dto);
			}
		}
		int distancia = -1;
		if(nodoFin!=null && nodoFin.size()>0){
			for(NodoDto dto : nodoFin){
				if(distancia == -1){
					distancia = dto.distancia;
					result = dto;
				}else{
					if(distancia>dto.distancia){
						distancia = dto.distancia;
						result = dto;
					}
				}
			}
		}

		return result;
	}
	/**
	 * A station is not closed once settled: a neighbour is skipped only if the same leg was
	 * already settled in either direction. A station can therefore be expanded again from another
	 * predecessor, each time with that path's own line-change cost.
	 */
	public void encontrarRutaMinimaDijkstra(StationDto inicio) {
		//Buscar ruta mínima desde "inicio" hasta todos los nodos
		//utilizando el algoritmo de dijkstra
		Queue<NodoDto> cola = new PriorityQueue<NodoDto>();
		NodoDto ni = new NodoDto(inicio);
		listos = new LinkedList<NodoDto>();
		cola.add(ni);
		while(!cola.isEmpty()){
			NodoDto tmp = cola.poll();

			listos.add(tmp);

			int p = posicionNodo(tmp.id);
			for(int j=0; j<grafo[p].length; j++){
				//Si el nodo tiene una rua hacia otro nodo y ese otro nodo no
				//ha sido procesado
				if(grafo[p][j]!=0 && !estaTerminadoWithPath(j, nodos[j], tmp.id, tmp)){
					//Calcular la nueva distancia como
					// grafo[p][j] + lo que me llevo llegar hasta tmp + extra si
					// hay que cambiar de linea
					int extra = 0;
					boolean found = false;
					Integer travelBy = null;
					List<Integer> travelByList = new ArrayList<Integer>(0);
					if(tmp.procedencia!=null){
						//Ahora debo mirar si es que no hay linea que lo conecte con el anterior
						if(tmp.procedencia.id!=null){
							// getNearBy().get must return a list for every adjacent station
							// reached here, because these lists are iterated without a null check.
							List<Integer> firstSectorLines = tmp.procedencia.id.getNearBy().get(tmp.id);
							List<Integer> secondSectorLines = tmp.id.getNearBy().get(nodos[j]);
							for(Integer lin : firstSectorLines){
								if(secondSectorLines.contains(lin)){
									found = true;
								}
							}
						}
						List<Integer> list2 = tmp.id.getNearBy().get(nodos[j]);
						if(list2.size()==1){
							travelBy = list2.get(0);
						}else if(list2.size()>1){
							travelByList.addAll(list2);
						}
						if(!found){
							extra = 10;
						}

					}else{
						List<Integer> list2 = tmp.id.getNearBy().get(nodos[j]);
						if(list2.size()==1){
							travelBy = list2.get(0);
						}else if(list2.size()>1){
							travelByList.addAll(list2);
						}
					}

					NodoDto nod = new NodoDto(nodos[j], tmp.distancia + grafo[p][j] + extra, tmp);
					nod.travelBy = travelBy;
					nod.travelByList = travelByList;
					// A queued entry for the same station is swapped only when it is costlier,
					// e.g. queued at 12 with the new one at 2; otherwise the candidate is dropped.
					// Removing and re-adding lets the heap reorder, and break stops iteration over
					// the changed queue.
					if(cola.contains(nod)){
						for(NodoDto x : cola){
							if(x.id == nod.id && x.distancia > nod.distancia){
								cola.remove(x);
								cola.add(nod);
								break;
							}
						}
					}else{
						cola.add(nod);
					}
				}
			}
		}
	}

	
	private boolean estaTerminadoWithPath(int j, StationDto target, StationDto procedencia, NodoDto previousWays){
		NodoDto tmp = new NodoDto(nodos[j]);
		
		if(listos.contains(tmp)){
			return checkIfStationHasAlreadyBeenProcessed(tmp, procedencia, previousWays);
		}else
			return false;
	}
	
	
	public boolean estaTerminado(int j) {
		NodoDto tmp = new NodoDto(nodos[j]);
		return listos.contains(tmp);
	}

	
	/**
	 * Compares names, not references. The first branch catches a settled node for tmp reached from
	 * procedencia, and the second catches procedencia reached from tmp. E.g. after A to B,
	 * expanding B does not send A back into the queue.
	 */
	private boolean checkIfStationHasAlreadyBeenProcessed(NodoDto tmp, StationDto procedencia, NodoDto previousWays){
		boolean result = false;
		for(NodoDto dto : listos){
			if(dto.id!=null && dto.id.getName().equals(tmp.id.getName())){
				// El tramo procedencia --> tmp ya fue procesado
				if(dto.procedencia!=null && dto.procedencia.id.getName().equals(procedencia.getName())){
					System.out.println("Eliminando normal "+ procedencia.getName() + " --> " + dto.id.getName() + " tratado en "+ dto.procedencia.id + " --> " + dto.id);
					result = true;
				}
			}else if(dto.id!=null && dto.id.getName().equals(procedencia.getName())){
				// El tramo inverso tmp --> procedencia ya fue procesado
				if(dto.procedencia!=null && dto.procedencia.id.getName().equals(tmp.id.getName())){
					System.out.println("Eliminando inverso "+ procedencia.getName() + " --> " + tmp.id.getName() + " tratado en "+ dto.procedencia.id + " --> " + dto.id);
					result = true;
				}
			}
		}

		return result;
	}
	/**
	 * Exhaustive search over simple paths. The shortest one is kept as the text rutaMasCorta and
	 * as routeFound.
	 */
	public void encontrarRutaMinimaFuerzaBruta(StationDto inicio, StationDto fin) {

		longitudMasCorta = Integer.MAX_VALUE;
		rutaMasCorta = "";
		this.routeFound = new ArrayList<StationDto>(0);
		int nodoI = posicionNodo(inicio);
		int nodoF = posicionNodo(fin);

		// Holds the current path as indices from inicio. When inicio equals fin, the path is just
		// inicio, with length 0.
		Stack<Integer> resultado = new Stack<>();

		resultado.push(nodoI);

		recorrerRutas(nodoI, nodoF, resultado);

		System.out.println(rutaMasCorta);
	}

	/**
	 * Depth-first over simple paths, with push and pop keeping resultado equal to the path being
	 * explored. Only a strictly shorter path replaces the best, so among equal lengths the first
	 * found is kept.
	 */
	private void recorrerRutas(int nodoI, int nodoF, Stack<Integer> resultado) {

		if(nodoI==nodoF){//OBTENER RESPUESTA

			int respuesta = evaluar(resultado);

			if(respuesta<longitudMasCorta){
				longitudMasCorta = respuesta;
				rutaMasCorta = "";
				routeFound = new ArrayList<StationDto>(0);
				for (int x : resultado) {

					rutaMasCorta += nodos[x] + " ";
					routeFound.add(nodos[x]);

				}
			}

		}else{

			List<Integer> lista = new Vector<>();

			for(int i=0;i<grafo.length;i++){

				if(grafo[nodoI][i]!=0 && !resultado.contains(i)){

					lista.add(i);

				}

			}

			for(int nodo:lista){

				resultado.push(nodo);

				recorrerRutas(nodo, nodoF, resultado);

				resultado.pop();

			}

		}

	}

	/**
	 * Iterates the stack from bottom to top and sums the weights of consecutive pairs, e.g. [0, 2,
	 * 5] gives grafo[2][0] + grafo[5][2].
	 */
	public int evaluar(Stack<Integer> resultado) {

		int resp = 0;

		int[] r = new int[resultado.size()];

		int i = 0;
		for (int x : resultado) {
			r[i++] = x;
		}

		for (int i1 = 1; i1 < r.length; i1++) {
			resp += grafo[r[i1]][r[i1 - 1]];
		}

		return resp;

	}
	
	/**
	 * Each pair of consecutive stops on a line gets an edge of weight 1. Both stops are resolved
	 * through stationsMap so that they match the instances in nodos by reference.
	 */
	public void buildRutes(Map<StationDto, StationDto> stationsMap, Map<Integer, LineDto> mapLines){
		// Ruta desde cada parada hasta la siguiente
		StationDto station;
		Iterator<Integer> it = mapLines.keySet().iterator();
		while(it.hasNext()){
			LineDto linea = mapLines.get(it.next());
			List<StationDto> lista = linea.getStations();
			for(int k=0; k<lista.size(); k++){
					// A station missing from stationsMap comes back null, which posicionNodo
					// cannot find, so agregarRuta then fails on index -1.
					station = stationsMap.get(lista.get(k));
					if(k<lista.size()-1){
						StationDto target = stationsMap.get(lista.get(k+1));
						agregarRuta(station, target, 1);
					}
			}
		}
	}
	
	
	public List<StationDto> getRouteFound() {
		return routeFound;
	}

	public void setRouteFound(List<StationDto> routeFound) {
		this.routeFound = routeFound;
	}

	public List<NodoDto> getNodeRouteFound() {
		return nodeRouteFound;
	}

	public void setNodeRouteFound(List<NodoDto> nodeRouteFound) {
		this.nodeRouteFound = nodeRouteFound;
	}

}
