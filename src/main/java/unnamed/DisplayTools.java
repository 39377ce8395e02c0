package unnamed;

/**
 * Builds what the cashier screen sends to its line display: the text lines, and the display
 * wrapper that lays them out on the device.
 */
final class DisplayTools {

	private DisplayTools() {
	}

	static DisplayLine createLine(String text, TextAlign alignment, int lineIndex, boolean clearFirst) {
		return new DisplayLine(text, alignment, lineIndex, clearFirst);
	}

	/**
	 * An empty line that clears the given row before it is written.
	 */
	static DisplayLine clearRow(int lineIndex) {
		return createLine("", TextAlign.LEFT, lineIndex, true);
	}

	static CustomerDisplay wrap(Display2 device) {
		return new LcdCustomerDisplay(device);
	}
}
