package unnamed;

/**
 * A configuration page whose read-config choice the database tabs switch on or off when the
 * database mode changes.
 */
interface ConfigPage {

	/**
	 * Turns the read-config choice of the page on or off.
	 */
	public void setReadConfigEnabled(boolean enabled);
}
