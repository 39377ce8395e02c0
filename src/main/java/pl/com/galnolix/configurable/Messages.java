/*
 * Keeps one shared instance, created on the first getInstance call, and reloads its bundle through
 * createBundle on every call.
 */
package pl.com.galnolix.configurable;

import unnamed.MessageBundle;

public class Messages extends MessageBundle {
	private static Messages locMsg = null;

	private Messages() {
	}

	public static Messages getInstance() {
		if (locMsg == null) {
			locMsg = new Messages();
		}
		locMsg.createBundle();
		return locMsg;
	}

	/**
	 *  Group name for messages contained in the bundle.
	*/
	@Override
	public String getBundleNameJar() {
		return "pl.com.galnolix.configurable.messages";
	}
}
