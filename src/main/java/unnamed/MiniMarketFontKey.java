package unnamed;

/** Wyliczenie czcionek konfiguracyjnych aplikacji. */
public enum MiniMarketFontKey {
	/**
	 * Configurable font slots; only the names are defined here.
	 */
	TITLEFONT, TABLEFONT, SUMMARYTABLEFONT, TITLETABLEFONT, FONTEDITFIELD
}
