/*
 * Wraps the formatted route rows so they travel as one object inside a RouteResultEvent.
 */
package net.belsatec.bcnmetro.dto;

import java.io.Serializable;
import java.util.List;

public class MessageListDto implements Serializable {

	private static final long	serialVersionUID	= 1L;
	
	private List<MessageDto> messageDtoList;
	
	public MessageListDto(List<MessageDto> messageDtoList) {
		this.messageDtoList = messageDtoList;
	}

	public List<MessageDto> getMessageDtoList() {
		return messageDtoList;
	}
}
