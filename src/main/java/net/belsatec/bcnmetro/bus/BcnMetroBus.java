package net.belsatec.bcnmetro.bus;

import com.squareup.otto.Bus;

/**
 * Holds one shared Otto Bus, created on first request; posting and subscribing only meet when both
 * use this instance.
 */
public class BcnMetroBus {
	private static BcnMetroBus festivalBus;
	private Bus bus;

	private BcnMetroBus() {
		bus = new Bus();
	}

	private static BcnMetroBus getInstance() {
		if (festivalBus == null) {
			festivalBus = new BcnMetroBus();
		}
		return festivalBus;
	}

	public static Bus getBusInstance() {
		return BcnMetroBus.getInstance().getBus();
	}
	
	private Bus getBus() {
		return this.bus;
	}
}
