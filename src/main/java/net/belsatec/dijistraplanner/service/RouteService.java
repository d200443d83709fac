/*
 * Declares the lookup that turns two station names into formatted route steps.
 */
package net.belsatec.dijistraplanner.service;

import java.util.List;

import net.belsatec.dijistraplanner.dto.FormattedMessageDto;

public interface RouteService {

	public List<FormattedMessageDto> getRoute(String source,String target);
}
