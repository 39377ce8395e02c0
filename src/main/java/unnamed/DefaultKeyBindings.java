/*
 * Settings source pairing five fixed icons from IconRegistry with five key definitions from
 * PosKeyDefinitions. It holds no state, and each getter returns the same static object on every
 * call.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class DefaultKeyBindings implements SettingsSource {
	public DefaultKeyBindings() {
	}

	@Override
	public IconProvider getFifthModel() {
		return IconRegistry.fifthIcon;
	}

	@Override
	public IconProvider getPrimaryModel() {
		return IconRegistry.primaryIcon;
	}

	@Override
	public IconProvider getThirdModel() {
		return IconRegistry.thirdIcon;
	}

	@Override
	public IconProvider getFourthModel() {
		return IconRegistry.fourthIcon;
	}

	@Override
	public IconProvider getSecondaryModel() {
		return IconRegistry.secondaryIcon;
	}

	@Override
	public Key2 getFifthKeyboard() {
		// The fifth slot is paired with the close key, while each other slot uses the key
		// definition named for its position.
		return PosKeyDefinitions.closeKey;
	}

	@Override
	public Key2 getPrimaryKeyboard() {
		return PosKeyDefinitions.primaryKey;
	}

	@Override
	public Key2 getThirdKeyboard() {
		return PosKeyDefinitions.tertiaryKey;
	}

	@Override
	public Key2 getFourthKeyboard() {
		return PosKeyDefinitions.fourthKey;
	}

	@Override
	public Key2 getSecondaryKeyboard() {
		return PosKeyDefinitions.secondaryKey;
	}

}
