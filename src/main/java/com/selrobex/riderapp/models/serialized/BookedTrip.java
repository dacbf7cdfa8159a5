/*
 * Decides whether a booked trip is still running from a nested Tracking object that holds a pickup
 * ETA and a dropoff ETA. currentTripIsActive gets a trip from currentBookedTrip and checks it with
 * tripIsCurrent. equals and hashCode compare and hash only the tracking field.
 */
package com.selrobex.riderapp.models.serialized;

@Deprecated
public class BookedTrip {

	public static BookedTrip currentBookedTrip() {
		return null;
	}

	public boolean tripIsCurrent() {
		// ETA timestamps are in seconds, so the millisecond clock is divided by 1000. For example,
		// a dropoff ETA of 1700 with the clock at 1,699,000 ms counts as current as long as either
		// leg is active.
		return (tracking.pickupEta.active || tracking.dropoffEta.active) && (tracking.dropoffEta.etaTimestamp > System.currentTimeMillis() / 1000);
	}

	public static boolean currentTripIsActive() {
		BookedTrip current = currentBookedTrip();
		// A null trip counts as not active, so tripIsCurrent is only called on a real object.
		return current != null && current.tripIsCurrent();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		BookedTrip that = (BookedTrip) o;

		return tracking.equals(that.tracking);

	}

	@Override
	public int hashCode() {
		return tracking.hashCode();
	}

	public static class Tracking {

		static class Eta {
			long etaTimestamp = 0;
			private boolean active = false;
		}

		Eta pickupEta = new Eta();
		Eta dropoffEta = new Eta();
	}

	private Tracking tracking = new Tracking();
}
