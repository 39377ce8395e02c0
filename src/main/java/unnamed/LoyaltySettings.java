package unnamed;

/**
 * Loyalty module settings. isEnabled answers whether the loyalty module may be used at all; it
 * follows the module's licence and so has no default of its own.
 */
public interface LoyaltySettings {

	boolean isEnabled();
}
