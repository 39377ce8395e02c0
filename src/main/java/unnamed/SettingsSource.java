package unnamed;

import pl.com.galnolix.keyboard.KeyboardLayout;

/**
 * Supplies five icon models and five keyboard layouts, numbered from primary to fifth.
 */
public interface SettingsSource {
	public IconProvider getPrimaryModel();

	public IconProvider getSecondaryModel();

	public IconProvider getThirdModel();

	public IconProvider getFourthModel();

	public IconProvider getFifthModel();

	public KeyboardLayout getPrimaryKeyboard();

	public KeyboardLayout getSecondaryKeyboard();

	public KeyboardLayout getThirdKeyboard();

	public KeyboardLayout getFourthKeyboard();

	public KeyboardLayout getFifthKeyboard();
}
