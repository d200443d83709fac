/*
 * Bus event that carries the route rows produced by a search to its subscribers.
 */
package net.belsatec.bcnmetro.event;

import net.belsatec.bcnmetro.dto.MessageListDto;

public class RouteResultEvent {
	private MessageListDto messageListDto;
	
	public RouteResultEvent(MessageListDto items) {
		this.messageListDto = items;
	}

	public MessageListDto getMessageListDto() {
		return messageListDto;
	}
}
