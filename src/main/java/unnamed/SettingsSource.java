/*
 * Declares five matched getter pairs, primary through fifth, each pair giving an IconProvider
 * model and a Key2 keyboard.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;

public interface SettingsSource {
	public IconProvider getPrimaryModel();

	public IconProvider getSecondaryModel();

	public IconProvider getThirdModel();

	public IconProvider getFourthModel();

	public IconProvider getFifthModel();

	public Key2 getPrimaryKeyboard();

	public Key2 getSecondaryKeyboard();

	public Key2 getThirdKeyboard();

	public Key2 getFourthKeyboard();

	public Key2 getFifthKeyboard();
}
