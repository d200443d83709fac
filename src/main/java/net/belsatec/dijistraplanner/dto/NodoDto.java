/*
 * Search node pairing a station with its accumulated distancia and its predecessor. compareTo
 * orders nodes by distancia for the priority queue, and equals compares only the station
 * reference.
 */
package net.belsatec.dijistraplanner.dto;

import java.util.List;

// Clase Nodo
public class NodoDto implements Comparable<NodoDto> {
  public StationDto id;
  public Integer travelBy;
  public List<Integer> travelByList;
  public int distancia = Integer.MAX_VALUE;
  public boolean reversed = false;
  public NodoDto procedencia = null;

  public NodoDto(StationDto x, int d, NodoDto p) {
    id = x;
    distancia = d;
    procedencia = p;
  }

  public NodoDto(StationDto x) {
    this(x, 0, null);
  }

  public int compareTo(NodoDto tmp) {
    return this.distancia - tmp.distancia;
  }
  
  public boolean equals(Object o){
	  NodoDto tmp = (NodoDto)o;
	  return tmp.id==this.id;
  }
}
