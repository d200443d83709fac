/*
 * Turns two station names into formatted route steps: the shared planner finds the node route,
 * then each leg is formatted with the planner's line map.
 */
package net.belsatec.dijistraplanner.service.impl;

import java.util.List;

import net.belsatec.dijistraplanner.dto.FormattedMessageDto;
import net.belsatec.dijistraplanner.dto.NodoDto;
import net.belsatec.dijistraplanner.planner.Planner;
import net.belsatec.dijistraplanner.service.RouteService;
import net.belsatec.dijistraplanner.util.HelperUtils;

public class RouteServiceImpl implements RouteService {

	@Override
	public List<FormattedMessageDto> getRoute(String source,String target){
		
		// Reuses any planner already built, whichever resource it was loaded from.
		Planner p = Planner.getInstance();
		List<NodoDto> list = p.plannNodeRoute(source, target);
		List<FormattedMessageDto> messageList = HelperUtils.getFormattedNodeMessages(list,p.getMapLines());
		return messageList;
		
	}
}
