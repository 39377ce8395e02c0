package unnamed;

/**
 * Słuchacz komunikatów tworzonych przez stukturę programu
 */
public interface MessageListener {
	
	/**
	 * Receives the result and the message text to display together.
	 */
	public void showMessage(ImportResult result, String message);
	
}
