package pl.com.galnolix.pcpos7.application.main;

/**
 * Loyalty card options of the application settings. No stored setting holds them, so each keeps
 * the default the card registration panel starts with: registration by e-mail on, by phone off,
 * and the card points mode off.
 */
public class LoyaltyOptions {

	public boolean isCardPointsMode() {
		return false;
	}

	public boolean isEmailEnabled() {
		return true;
	}

	public boolean isPhoneEnabled() {
		return false;
	}
}
