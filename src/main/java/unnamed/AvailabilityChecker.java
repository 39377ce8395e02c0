/*
 * Contract for asking whether an item is available, reading its status, registering operators and
 * resetting.
 */
package unnamed;

public interface AvailabilityChecker {

	public boolean isAvailable(Identifiable modeSource, String modeTarget, TextHolder3 modeBuffer);

	public AvailabilityStatus getAvailability(Identifiable modeSource);

	public void register(Operator2 modeSource);

	public void reset();
	
}
