/*
 * Serializable value holder for one leg of a planned trip: where it starts and ends, the last
 * stop, whether it finishes the trip, and which line or lines and which direction or directions
 * apply. It holds no logic beyond getters, setters and a toString that prints every field.
 */
package net.belsatec.dijistraplanner.dto;

import java.io.Serializable;
import java.util.List;

public class FormattedMessageDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private StationDto source;
	private StationDto target;
	private StationDto lastStop;
	private boolean end;
	/**
	 * The single and list forms of line and direction sit side by side with nothing tying them
	 * together, so either, both or neither may be set.
	 */
	private Integer travelByLine;
	private List<Integer> travelByLines;
	private StationDto direction;
	private List<StationDto> directions;
	public StationDto getSource() {
		return source;
	}
	public void setSource(StationDto source) {
		this.source = source;
	}
	public StationDto getTarget() {
		return target;
	}
	public void setTarget(StationDto target) {
		this.target = target;
	}
	public Integer getTravelByLine() {
		return travelByLine;
	}
	public List<Integer> getTravelByLines() {
		return travelByLines;
	}
	public void setTravelByLine(Integer travelByLine) {
		this.travelByLine = travelByLine;
	}
	public void setTravelByLines(List<Integer> travelByLines) {
		this.travelByLines = travelByLines;
	}
	public StationDto getDirection() {
		return direction;
	}
	public List<StationDto> getDirections() {
		return directions;
	}
	public void setDirection(StationDto direction) {
		this.direction = direction;
	}
	public void setDirections(List<StationDto> directions) {
		this.directions = directions;
	}
	public StationDto getLastStop() {
		return lastStop;
	}
	public void setLastStop(StationDto lastStop) {
		this.lastStop = lastStop;
	}
	public boolean isEnd() {
		return end;
	}
	public void setEnd(boolean end) {
		this.end = end;
	}

	@Override
	public String toString() {
		return "FormattedMessageDto [source=" + source + ", target=" + target + ", lastStop=" + lastStop + ", end="
				+ end + ", travelByLine=" + travelByLine + ", travelByLines=" + travelByLines + ", direction="
				+ direction + ", directions=" + directions + "]";
	}
	
	
	
}
