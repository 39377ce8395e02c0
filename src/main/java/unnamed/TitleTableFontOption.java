/*
 * Binds the title-table font to a button editor. The owner's readOnly flag picks the store: when
 * it is true the font is read from and written to the POS params, otherwise the menu config from
 * AppSettings, and both reads fall back to the same bold default spec.
 */
package unnamed;

import java.awt.Font;

class TitleTableFontOption extends ButtonBindingBase {

	final PosSettingsPage owner;

	TitleTableFontOption(PosSettingsPage owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public Object getValue() {
		// This branch must match the one in setValue, or a font would be saved to one store and
		// read back from the other.
		if (owner.readOnly) {
			return this.owner.context.getApplication().getPosParams()
					.getFont(FontType.TITLETABLEFONT, "Arial/bold/12");
		}
		return AppSettings
				.getMenuConfig().getMiniMarketFont(FontType.TITLETABLEFONT, "Arial/bold/12");
	}

	@Override
	public void setValue(Object obj) throws CommandException {
		// Writes go to the store chosen by readOnly. A ConfigException is rethrown as a
		// CommandException.
		try {
			if (owner.readOnly) {
				owner.context.getApplication().getPosParams()
						.setFont(FontType.TITLETABLEFONT, (Font) obj);
			} else {
				AppSettings.getMenuConfig().setMiniMarketFont(
						FontType.TITLETABLEFONT, (Font) obj);
			}
		} catch (ConfigException | ConfigException2 e) {
			e.printStackTrace();
			// The stack trace is printed before wrapping, and the original exception stays
			// attached as the cause.
			throw new CommandException(e);
		}
	}

}
