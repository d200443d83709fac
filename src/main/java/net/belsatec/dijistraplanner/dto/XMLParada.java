package net.belsatec.dijistraplanner.dto;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * Binds one parada: its line's name, such as "L1", and its station names in line order.
 */
@Root(name = "parada")
public class XMLParada {

	@Attribute(name = "name")
	private String name;

	@ElementArray(name = "items", entry = "item")
	private String[] items;

	public String getName() {
		return name;
	}

	public String[] getItems() {
		return items;
	}
}
