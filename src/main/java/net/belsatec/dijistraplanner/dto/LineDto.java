/*
 * Serializable line record: a line number and its stations in stop order, starting as an empty
 * list.
 */
package net.belsatec.dijistraplanner.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LineDto implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer line;
	private List<StationDto> stations;
	
	public LineDto(){
		stations = new ArrayList<StationDto>(0);
	}
	
	/**
	 * Finds both stops by name and returns the terminus ahead. E.g. for [A,B,C,D], in B with f D
	 * gives D, and in D with f B gives A. If f is absent, or both fall on one stop, the first
	 * station is returned.
	 */
	public StationDto getDestination(StationDto in, StationDto f){
		Iterator<StationDto> it = stations.iterator();
		int s = -1;
		int j = -1;
		int k = 0;
		
		while(it.hasNext()){
			StationDto dd = it.next();
			if(in.getName().equals(dd.getName())){
				s = k;
			}
			if(f.getName().equals(dd.getName())){
				j = k;
			}
			k++;
		}
		
		return s < j ? stations.get(stations.size()-1) : stations.get(0);
	}
	public Integer getLine() {
		return line;
	}

	public void setLine(Integer line) {
		this.line = line;
	}

	public List<StationDto> getStations() {
		return stations;
	}

	public void setStations(List<StationDto> stations) {
		this.stations = stations;
	}
	

}
