package pl.com.galnolix.pcpos7.application.main;

/**
 * Gastronomy options of the application settings. No stored setting holds them, so they stay off.
 */
public class GastroOptions {

	public boolean isEnabled() {
		return false;
	}
}
