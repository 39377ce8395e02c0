package pl.com.galnolix.pcpos7.application.main;

import java.util.logging.Level;

import unnamed.ResultCallback;

/**
 * Receives the software updater's notices for the application: each message (3 - a new version
 * with its number, 4 - no new version) goes on to the application listener, download errors go to
 * the application log, progress is ignored.
 */
class SoftwareUpdateHandler implements ResultCallback {

	final MainApplication owner;

	SoftwareUpdateHandler(MainApplication owner) {
		this.owner = owner;
	}

	@Override
	public void onProgress(int current, int total) {
	}

	@Override
	public void onMessage(int type, String message) {
		owner.forwardMessage(message);
	}

	@Override
	public void onError(Exception e) {
		MainApplication.getLogger().log(Level.SEVERE, e.getMessage(), e);
	}
}
