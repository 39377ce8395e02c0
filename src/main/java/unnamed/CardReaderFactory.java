package unnamed;

/**
 * Builds the customer display the POS drives from a display device (the same wrapper the cashier
 * screen uses).
 */
public final class CardReaderFactory {

	private CardReaderFactory() {
	}

	public static CustomerDisplay create(Display2 display) throws ConfigException7 {
		return DisplayTools.wrap(display);
	}
}
