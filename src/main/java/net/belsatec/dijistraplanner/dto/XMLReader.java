/*
 * Simple XML mapping whose root element metrolines holds the paradas array of XMLParada entries.
 */
package net.belsatec.dijistraplanner.dto;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "metrolines")
public class XMLReader {
	
	@ElementArray(name="paradas") 
	private XMLParada paradas[];

	public void setParadas(XMLParada[] paradas) {
		this.paradas = paradas;
	}

	public XMLParada[] getParadas() {
		return paradas;
	}
	
	
}
