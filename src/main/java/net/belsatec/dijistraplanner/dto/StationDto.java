package net.belsatec.dijistraplanner.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A station, equal to any other of the same name. nearBy maps each neighbour to the lines that
 * join the two; travelBy is the line a route takes to reach it.
 */
public class StationDto implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private int position;
	private Integer travelBy;
	private Map<StationDto, List<Integer>> nearBy = new HashMap<StationDto, List<Integer>>(0);

	public StationDto(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Map<StationDto, List<Integer>> getNearBy() {
		return nearBy;
	}

	public Integer getTravelBy() {
		return travelBy;
	}

	public void setTravelBy(Integer travelBy) {
		this.travelBy = travelBy;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StationDto && name.equals(((StationDto) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
