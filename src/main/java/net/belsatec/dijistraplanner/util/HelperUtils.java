package net.belsatec.dijistraplanner.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.belsatec.dijistraplanner.dto.FormattedMessageDto;
import net.belsatec.dijistraplanner.dto.LineDto;
import net.belsatec.dijistraplanner.dto.NodoDto;
import net.belsatec.dijistraplanner.dto.StationDto;

/**
 * Clase de utilidad que se va a usar de manera helper
 *
 */
public class HelperUtils {
	
	/**
	 * Metodo que dado un mapa de Stations devuelve una Lista
	 * @param map
	 * @return List<StationDto>
	 */
	public static List<StationDto> mapToList(Map<StationDto,StationDto> map){
		// The result follows the map's iteration order.
		List<StationDto> stations = new ArrayList<StationDto>(0);
		
		Iterator<StationDto> it = map.keySet().iterator();
		while(it.hasNext()){
			Object key = it.next();
			StationDto dto = map.get(key);
			stations.add(dto);
		}
		return stations;
	}
	
	/**
	 * Metodo que convierte un list en un array
	 * @param list
	 * @return Station[]
	 */
	public static StationDto[] listToArray(List<StationDto> list){
		StationDto[] result = new StationDto[list.size()];
		for(int k = 0; k < list.size(); k++ ){
			result[k] = list.get(k);
		}
		return result;
	}
	
	/**
	 * Metodo que registra la linea en la lista de vecinos del source hacia dest
	 * @param source
	 * @param dest
	 * @param line
	 */
	public static void updateNearByLineList(StationDto source, StationDto dest,Integer line){
		// Each line is recorded once per neighbour. For example, if A is next to B on lines 1 and
		// 3, A's entry for B is [1, 3].
		List<Integer> lines = source.getNearBy().get(dest);
		
		if( lines == null){
			lines = new ArrayList<Integer>(0);
		}
		if(!lines.contains(line)){
			lines.add(line);
		}
		
		source.getNearBy().put(dest, lines);
		
	}
	/**
	 * Dada una ruta devuelve todos los pasos en forma de datos formateados
	 * @param route
	 * @return List<FormattedMessage>
	 */
	public static List<FormattedMessageDto> getFormattedMessages(List<StationDto> route,Map<Integer,LineDto> lineas){
		// An empty or one-station route gives an empty list. A step opens an entry at k == 0 or
		// when the line changes; the final step always carries the end data.
		List<FormattedMessageDto> message = new ArrayList<FormattedMessageDto>(0);
		if(route != null && route.size() > 0){
			Integer lastLine = -1;
			for(int k = 0 ; k < route.size()-1; k++){
				StationDto source = route.get(k);
				StationDto target = route.get(k+1);
				FormattedMessageDto dto = new FormattedMessageDto();
				if(k == 0 || (lastLine != -1 && !lastLine.equals(target.getTravelBy()))){
					//--- Este bloque de codigo muestra los colocara donde va el Source
					dto.setSource(source);
					//-------------------------------------------------------------------
					//--- Metmos el Target
					dto.setTarget(target);
					//--- Registramos el destino
					dto.setTravelByLine(target.getTravelBy());
					// lineas must contain every line used by the route.
					LineDto lDto = lineas.get(dto.getTravelByLine());
					StationDto destination = lDto.getDestination(source, target);
					lastLine = dto.getTravelByLine();
					dto.setDirection( destination  );
				}
				
				if(k == route.size()-2){
					//--- Este bloque de codigo coloca los datos de End.
					dto.setEnd(true);
					dto.setTravelByLine(target.getTravelBy());
					dto.setLastStop( target  );
				}
				
				// && binds before ||: a step is kept when it has both endpoints, or when it is the
				// final step.
				if( dto.getSource() != null && dto.getTarget() != null || dto.getLastStop() != null ){
					message.add(dto);
				}
				
			}
		}
		
		
		return message;
	}
	/**
	 * Metodo que dado un trayecto formateado
	 * Mira para cada trayecto que linea usa y pone la estacion correspondiente sacada de 
	 * los DTO de line.
	 * @param route
	 * @return
	 */
	public static List<FormattedMessageDto> getFormattedNodeMessages(List<NodoDto> route,Map<Integer,LineDto> lineas){
		// normalizeTravelByLine changes the nodes in place before they are formatted.
		List<FormattedMessageDto> result = new ArrayList<FormattedMessageDto>(0);
		/**Normalizar el travelBylist **/
		List<NodoDto> list = normalizeTravelByLine(route);
		// -1 means no single line has been recorded yet; lastLines stays null until a multi-line
		// step is emitted.
		Integer lastLine = -1;
		List<Integer> lastLines = null;
		// Counts the reversed single-line steps that open a segment. The first keeps source before
		// target; later ones swap them.
		int j = 0;
		for(int k = 0 ; k < list.size()-1; k++){
			
			NodoDto nodeSource = list.get(k);
			NodoDto nodeTarget = list.get(k+1);
			StationDto source = nodeSource.id;
			StationDto target = nodeTarget.id;
			FormattedMessageDto fmt = new FormattedMessageDto();
			
			if((k == 0 || (lastLine != null && lastLine != -1 && !lastLine.equals(nodeTarget.travelBy))) && (nodeTarget.travelByList == null || nodeTarget.travelByList.size() == 0)){//Linea Unica
				//TODO Aqui se ha de contemplar el caso Stable Source-Target-Transfer con Linea_String
				if( (nodeTarget.travelBy != null) && !nodeTarget.reversed){// Tratamiento Ida
					//--- Este bloque de codigo muestra los colocara donde va el Source
					fmt.setSource(source);
					//-------------------------------------------------------------------
					//--- Metmos el Target
					fmt.setTarget(target);
					//--- Registramos el destino
					fmt.setTravelByLine(nodeTarget.travelBy);
					LineDto lDto = lineas.get(nodeTarget.travelBy);
					StationDto destination = lDto.getDestination(source, target);
					lastLine = fmt.getTravelByLine();
					fmt.setDirection( destination  );
					
				}else if ( (nodeTarget.travelBy != null) && nodeTarget.reversed) { //Tratamiento Vuelta
					//El travelBy que va implicito en el Target que vuelve.
					j++;
					if( j > 1){
						fmt.setSource(target);
						//-------------------------------------------------------------------
						//--- Metmos el Target
						fmt.setTarget(source);
						//--- Registramos el destino
						fmt.setTravelByLine(nodeTarget.travelBy);
						LineDto lDto = lineas.get(nodeTarget.travelBy);
						StationDto destination = lDto.getDestination(target, source);
						lastLine = fmt.getTravelByLine();
						fmt.setDirection( destination  );
					
					}else{
						/*Si es 1 no hay que chocar*/
						//--- Este bloque de codigo muestra los colocara donde va el Source
						fmt.setSource(source);
						//-------------------------------------------------------------------
						//--- Metmos el Target
						fmt.setTarget(target);
						//--- Registramos el destino
						fmt.setTravelByLine(nodeTarget.travelBy);
						LineDto lDto = lineas.get(nodeTarget.travelBy);
						StationDto destination = lDto.getDestination(source, target);
						lastLine = fmt.getTravelByLine();
						fmt.setDirection( destination  );
					}
				}
				
			}else if((nodeTarget.travelByList == lastLines || nodeTarget.travelBy != null) && k != 0){
				if( (lastLine == null || (lastLine == -1 && nodeTarget.travelBy != lastLine) ) && 
					 (nodeTarget.travelByList == null || nodeTarget.travelByList.size() == 0) &&
					  (nodeTarget.travelBy != null) ){//Linea Unica con equivalencia de Stations (Dentro de las trascritas)//Linea Unica Multiple
					//Salida regular
					//--- Este bloque de codigo muestra los colocara donde va el Source
					fmt.setSource(source);
					//-------------------------------------------------------------------
					//--- Metmos el Target
					fmt.setTarget(target);
					//--- Registramos el destino
					fmt.setTravelByLine(nodeTarget.travelBy);
					LineDto lDto = lineas.get(nodeTarget.travelBy);
					StationDto destination = lDto.getDestination(source, target);
					lastLine = fmt.getTravelByLine();
					fmt.setDirection( destination  );
				}
			}else if(!doesExistingContain(lastLines, nodeTarget.travelByList ) && !nodeTarget.reversed ){//Linea Multiple o Linea Multiple Simetrico.
				//--- Este bloque de codigo muestra los colocara donde va el Source
				fmt.setSource(source);
				//-------------------------------------------------------------------
				//--- Metmos el Target
				fmt.setTarget(target);
				//--- Registramos las monturas
				fmt.setTravelByLines(nodeTarget.travelByList);
				List<LineDto> lDtos = new ArrayList<LineDto>(nodeTarget.travelByList.size());
				for(Integer inte:nodeTarget.travelByList ){
					lDtos.add(lineas.get(inte));
				}
				List<StationDto> destinations = new ArrayList<StationDto>(nodeTarget.travelByList.size());
				for( LineDto lDto: lDtos){
					destinations.add(lDto.getDestination(source, target));
				}
				lastLines = fmt.getTravelByLines();
				fmt.setDirections( destinations );
			}else if(!doesExistingContain(lastLines, nodeTarget.travelByList ) && nodeTarget.reversed ){//Linea Multiple o Linea Multiple Simetrico.
				//--- Este bloque de codigo muestra los colocara donde va el Source
				fmt.setSource(source);
				//-------------------------------------------------------------------
				//--- Metmos el Target
				fmt.setTarget(target);
				//--- Registramos las monturas
				fmt.setTravelByLines(nodeTarget.travelByList);
				List<LineDto> lDtos = new ArrayList<LineDto>(nodeTarget.travelByList.size());
				for(Integer inte:nodeTarget.travelByList ){
					lDtos.add(lineas.get(inte));
				}
				List<StationDto> destinations = new ArrayList<StationDto>(nodeTarget.travelByList.size());
				for( LineDto lDto: lDtos){
					destinations.add(lDto.getDestination(target, source));
				}
				lastLines = fmt.getTravelByLines();
				fmt.setDirections( destinations );
			}
			
			// The final step always gets end data: the last stop plus its single line or its line
			// list.
			if(k == list.size()-2){
				//--- Este bloque de codigo coloca los datos de End.
				fmt.setEnd(true);
				//La linea puede ser multiple 
				if(nodeTarget.travelBy != null ){
					fmt.setTravelByLine(nodeTarget.travelBy);
					
				}else if( nodeTarget.travelByList != null){
					fmt.setTravelByLines(nodeTarget.travelByList);
				}
				fmt.setLastStop( target  );
			}
			
			if( fmt.getSource() != null &&  fmt.getTarget()!= null || fmt.getLastStop() != null){
				//Es correcto el dato
				result.add(fmt);
			}
			
		}
		
		return result;
	}
	/**
	 * Metodo que dado un listado normaliza el TravelByList por si ninguna hebra encuentra match y quedaria null.
	 * @param route
	 * @return
	 */
	private static List<NodoDto> normalizeTravelByLine(List<NodoDto> route) {
		for(int k = 0 ; k< route.size()-1; k++){
			NodoDto dto = route.get(k);
			NodoDto nodeTarget = route.get(k+1);
			
			//correccion de todos aquellos que tienen TravesLines y que ademas no tienen definida unica linea de desplazamiento.
			//Hay que tratar de buscar el vecino hacia atras o hacia delante.
			if( !( (nodeTarget.travelByList!= null ) && (nodeTarget.travelByList.size() > 0) && (nodeTarget.travelBy == null) )  ){
				//Este Nodo simpre dentro del target normal tiene siempre "NEXT"
				//TODO
				continue;
			}else{//Caso interesane
				boolean continuar = true;//
				// The first position and the last two are handled apart, because k-1 or k+2 would
				// fall outside the list there.
				if(k < 1 || k > route.size()-3){
					//Si estoy en el siguiente al source y ademas este caso NO ES inutil porque no tienen traveBy
					if( k == 0 && k <= route.size()-3){
						/*Tratamiento torcido del primernodo */
						int j = 3;
						NodoDto delante =  route.get(k+2);
						if( !(delante.travelBy != null && (( delante.travelByList == null || delante.travelByList.size() == 0 ) && nodeTarget.travelByList.contains( delante.travelBy  )) )  ){
							//Aqui cojo por fin el siguiente buen NODO
							if( !(delante.travelBy == null && ( delante.travelByList != null && delante.travelByList.size() > 0  )) ){
								continue;
							}else{
								//TODO
								//Caso doble delante
								while( continuar && (k+j <= route.size()-1)){
									NodoDto front =  route.get(k+j);
									if( ( front.travelByList == null || front.travelByList.size() == 0 ) && nodeTarget.travelByList.contains( front.travelBy )){
										nodeTarget.travelBy = front.travelBy;
										nodeTarget.travelByList = null;
										continuar = false;
									}
									j++;
								}
							}
						}else{
							//TODO
							nodeTarget.travelBy = delante.travelBy;
							nodeTarget.travelByList = null;
						}
					}else{
						// Near the end only the previous node is consulted.
						if(k != 0 && k > route.size()-3){
							boolean nothingToResolve = !  ( (nodeTarget.travelByList!= null ) && (nodeTarget.travelByList.size() > 0) && (nodeTarget.travelBy == null)   );
							if(nothingToResolve){
								continue;
							}else{
								//El unico con peligro
								NodoDto atras = route.get(k-1);
								if( !( (atras.travelBy != null) ) ){
									//TODO 
									//Este se me ha escapado. Nadie tiene travelBy, entonces vamos a jugar con La Lista y se vive.
									nodeTarget.travelBy = null;//null???? TODO A ver que hacemos si no se puede matchear.
								}else{
									if(  nodeTarget.travelByList.contains( atras.travelBy )  ){
										nodeTarget.travelBy = atras.travelBy;
										nodeTarget.travelByList = null;
									}else{
										//TODO PROBLEM
										nodeTarget.travelBy = null;//null???? TODO A ver que hacemos si no se puede matchear.
									}
								}
								
							}
						}
					}
					continue;
				}
				NodoDto atras = route.get(k-1);
				NodoDto delante = null;
				// At k == size-3, delante stays null, so only the previous node is used for that
				// position.
				if(k != route.size() -3){
					delante = route.get(k+2);
				}else if(k == route.size() -3){
					//Primero de los ultimos 2 
					//El unico con peligro
					
				}
				
				// The previous node wins when it has exactly one line and that line is in the
				// target's list.
				if( !( (atras.travelBy != null)  && ( (atras.travelByList== null ) || (atras.travelByList.size() == 0)  ) && (nodeTarget.travelByList.contains( atras.travelBy  ))) ){
					/*TODO DELANTE ES NULL*/
					if( !(delante != null && delante.travelBy != null && ( (delante.travelByList== null ) || (delante.travelByList.size() == 0)  ) && nodeTarget.travelByList.contains( delante.travelBy  ) )  ){
						if( delante != null && (delante.travelBy == null) && (delante.travelByList != null) ){
							
							//TODO Doble Delante//Doble Delante
							int j = 3;//Salto el siguiente en el tratamiento
							
							while( continuar && (k+j <= route.size()-1)){
								NodoDto front =  route.get(k+j);
								if( ( front.travelByList == null || front.travelByList.size() == 0 ) && nodeTarget.travelByList.contains( front.travelBy )){
									nodeTarget.travelBy = front.travelBy;
									nodeTarget.travelByList = null;
									continuar = false;
								}
								j++;
							}
						}
					}else{
						/*SETEAR DELANTE DE FORMA OPTIMISTA*/
						nodeTarget.travelBy = delante.travelBy;
						nodeTarget.travelByList = null;
					}
				}else{
					nodeTarget.travelBy = atras.travelBy;
					nodeTarget.travelByList = null;
				}
				
			}
			
		}
				return route;
	}
	/**
	 * Mira si un elemento esta contenido en otro elemento.
	 * Para mirar si la linea anterior esta contenida dentro de la siguiente.
	 * @param existing
	 * @param target
	 * @return
	 */
	private static boolean doesExistingContain(List<Integer> existing, List<Integer> target) {
		// Returns true when any line of existing appears in target. A null existing returns false;
		// otherwise target must be non-null.
		boolean b = false;
		if(existing != null){
			for(Integer inte:existing){
				if( target.contains( inte )){
					b = true;
					break;
				}
			}
		}
		
		
		return b;
	}
	
	
}
