/*
 * Runnable that validates the owner's window and, when pack is set, then packs it.
 */
package unnamed;

class ValidatePackRunnable implements Runnable {
	/**
	 * Wlasciciel.
	 */
	final DialogWindow owner;

	/**
	 * Czy pakowac?
	 */
	final boolean pack;

	ValidatePackRunnable(final DialogWindow owner, final boolean pack) {
		this.owner = owner;
		this.pack = pack;
	}

	@Override
	public void run() {
		owner.window.validate();

		if (pack)
			owner.window.pack();
	}
}
