package pl.com.galnolix.pcpos7.application.main;

/**
 * Told of the messages the application passes on (the software updater's notices).
 */
interface ApplicationListener {

	void setAttribute(String message);
}
