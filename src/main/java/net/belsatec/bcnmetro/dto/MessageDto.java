package net.belsatec.bcnmetro.dto;

import java.io.Serializable;

/**
 * One step of a route, as an HTML fragment for RouteAdapter.
 */
public class MessageDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;

	public MessageDto(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
