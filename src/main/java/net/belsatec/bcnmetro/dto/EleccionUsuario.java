/*
 * Holds the user's route choices: a line name plus source and destination stop indexes. They
 * default to L1 and stop 1, with no destination set.
 */
package net.belsatec.bcnmetro.dto;

import java.io.Serializable;

public class EleccionUsuario implements Serializable{
	private static final long serialVersionUID = 1L;
	private String lineaSrc;
	private Integer paradaSrc;
	private Integer paradaDst;
	private Integer lineaNum;
	
	public EleccionUsuario(){
		lineaSrc = "L1";
		paradaSrc = 1;
		lineaNum = 1;
	}
	
	public String getLineaSrc() {
		return lineaSrc;
	}
	public void setLineaSrc(String lineaSrc) {
		this.lineaSrc = lineaSrc;
	}
	public Integer getParadaSrc() {
		return paradaSrc;
	}
	public void setParadaSrc(Integer paradaSrc) {
		this.paradaSrc = paradaSrc;
	}
	public Integer getParadaDst() {
		return paradaDst;
	}
	public void setParadaDst(Integer paradaDst) {
		this.paradaDst = paradaDst;
	}
	public Integer getLineaNum() {
		// Derived from lineaSrc on every call, replacing any value given to setLineaNum; for
		// example L7 gives 7, and text that is not numeric once L is removed throws
		// NumberFormatException.
		String numLinea = lineaSrc.replace("L", "");
		lineaNum = new Integer(numLinea);
		return lineaNum;
	}
	public void setLineaNum(Integer lineaNum) {
		this.lineaNum = lineaNum;
	}
}
