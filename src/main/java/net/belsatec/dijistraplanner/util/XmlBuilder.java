/*
 * Loads a classpath XML resource of lines, each a named list of stop names, and builds one shared
 * station object per name, a map of lines by number, and neighbour links between consecutive stops
 * tagged with the line numbers joining them. The constructors only prepare empty collections and
 * the resource name, so buildXMLObjects must run before the getters return data. Any failure while
 * reading or parsing is printed and swallowed, leaving whatever was built up to that point.
 */
package net.belsatec.dijistraplanner.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.belsatec.dijistraplanner.dto.LineDto;
import net.belsatec.dijistraplanner.dto.StationDto;
import net.belsatec.dijistraplanner.dto.XMLParada;
import net.belsatec.dijistraplanner.dto.XMLReader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Clase que construye los objetos a partir del XML.
 */

public class XmlBuilder {
	
	private String XML_STOPS = "strings_transfer.xml";
	
	private List<StationDto> stationsList;
	
	private Map<Integer, LineDto> mapLines;
	
	/**
	 * Maps each station to itself so a freshly made station can be swapped for the equal one
	 * already stored.
	 */
	private Map<StationDto,StationDto> stationsMap;
	
	public XmlBuilder(){
		 this.stationsList = new ArrayList<StationDto>(0);
		 this.mapLines = new HashMap<Integer, LineDto>(0);
		 this.stationsMap = new HashMap<StationDto,StationDto>(0);
		
	}
	
	public XmlBuilder(String xml){
		 this.stationsList = new ArrayList<StationDto>(0);
		 this.mapLines = new HashMap<Integer, LineDto>(0);
		 this.stationsMap = new HashMap<StationDto,StationDto>(0);
		 this.XML_STOPS = xml;
	}
	
	public String getRegisteredXml(){
		return this.XML_STOPS;
	}
	
	public void buildXMLObjects() {
		try{
			Serializer serializer = new Persister();
			InputStream stream = this.getClass().getClassLoader().getResourceAsStream( this.XML_STOPS );
			XMLReader xmlreader;
			// The finally block closes the stream whether or not parsing succeeds.
			try{
				xmlreader = serializer.read(XMLReader.class, stream );
			}finally{
				if(stream != null){
					stream.close();
				}
			}
			
			XMLParada[] xmlParadas = xmlreader.getParadas();
			for(int k = 0; k < xmlParadas.length; k++){
				XMLParada parada = xmlParadas[k];
				String linea = parada.getName();
				linea = linea.replace("L", "");
				String[] items = parada.getItems();
				LineDto line = new LineDto();
				line.setLine( Integer.valueOf( linea  ));
				
				for(int h = 0; h < items.length; h++){
					String nameOfStation = items[h];
					// An equal station already in the map replaces the new one, so all lines share
					// one object per station and its neighbour lists build up. The position is
					// kept only when the station is new; a next stop not seen before is stored
					// in the map when it is first linked, with its position.
					StationDto dto = new StationDto(nameOfStation);
					dto.setPosition( h );
					if(stationsMap.containsKey(dto)){
						dto = stationsMap.get(dto);
					}
					
					// The first stop links only forward, registering the next stop with position 1
					// if it is new.
					if(h == 0){
						String nextOne = items[h+1];
						StationDto nextOneDto = new StationDto(nextOne);
						if(stationsMap.containsKey(nextOneDto)){
							nextOneDto = stationsMap.get(nextOneDto);
						}else{
							nextOneDto.setPosition( h+1 );
							stationsMap.put(nextOneDto, nextOneDto);
						}
						HelperUtils.updateNearByLineList(dto,nextOneDto,Integer.valueOf( linea  ));
					}
					
					// Middle stops link both ways; for stops A, B, C, A links to B, B links to C
					// and A, and C links back to B.
					if( h > 0 && h <= items.length-2){
						String nextOne = items[h+1];
						StationDto nextOneDto = new StationDto(nextOne);
						if(stationsMap.containsKey(nextOneDto)){
							nextOneDto = stationsMap.get(nextOneDto);
						}else{
							nextOneDto.setPosition( h+1 );
							stationsMap.put(nextOneDto, nextOneDto);
						}
						HelperUtils.updateNearByLineList(dto,nextOneDto,Integer.valueOf( linea  ));
						
						// The previous stop was stored on the last iteration, so this lookup
						// returns the shared instance.
						String lastOne = items[h-1];
						StationDto lastOneDto = new StationDto(lastOne);
						if(stationsMap.containsKey(lastOneDto)){
							lastOneDto = stationsMap.get(lastOneDto);
						}
						HelperUtils.updateNearByLineList(dto,lastOneDto,Integer.valueOf( linea  ));
					}else if( h > 0 && h <= items.length-1){
						String lastOne = items[h-1];
						StationDto lastOneDto = new StationDto(lastOne);
						if(stationsMap.containsKey(lastOneDto)){
							lastOneDto = stationsMap.get(lastOneDto);
						}
						HelperUtils.updateNearByLineList(dto,lastOneDto,Integer.valueOf( linea  ));
					}
					
					line.getStations().add( dto );
					stationsMap.put(dto, dto);
				}
				// A repeated line number replaces the earlier LineDto, though its links stay on
				// the stations.
				this.mapLines.put(Integer.valueOf(linea), line);
			}
			
			// The list follows the HashMap's order, not the file's.
			this.setStationsList( HelperUtils.mapToList( stationsMap ) );
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public List<StationDto> getStationsList() {
		return stationsList;
	}

	public void setStationsList(List<StationDto> stationsList) {
		this.stationsList = stationsList;
	}

	public Map<Integer, LineDto> getMapLines() {
		return mapLines;
	}

	public void setMapLines(Map<Integer, LineDto> mapLines) {
		this.mapLines = mapLines;
	}

	public Map<StationDto, StationDto> getStationsMap() {
		return stationsMap;
	}

	public void setStationsMap(Map<StationDto, StationDto> stationsMap) {
		this.stationsMap = stationsMap;
	}
	
}
