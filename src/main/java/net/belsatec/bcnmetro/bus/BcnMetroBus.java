/*
 * Gives the app one Otto Bus, created on first request and kept in a static field, so posters and
 * subscribers reach the same instance through getBusInstance.
 */
package net.belsatec.bcnmetro.bus;

import com.squareup.otto.Bus;

public class BcnMetroBus {
	private static BcnMetroBus bcnMetroBus;
	private Bus bus;

	private BcnMetroBus() {
		bus = new Bus();
	}

	private static BcnMetroBus getInstance() {
		if (bcnMetroBus == null) {
			bcnMetroBus = new BcnMetroBus();
		}
		return bcnMetroBus;
	}

	public static Bus getBusInstance() {
		return BcnMetroBus.getInstance().getBus();
	}
	
	private Bus getBus() {
		return this.bus;
	}
}
