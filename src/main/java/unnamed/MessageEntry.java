package unnamed;

/**
 * One code/text pair held by a MessageTable.
 */
class MessageEntry {

	/**
	 * Obiekt nadrzędny
	 */
	final MessageTable owner;

	/**
	 * Kod komunikatu
	 */
	int code;

	/**
	 * Treść komunikatu
	 */
	String message;

	/**
	 * Tworzy nowy obiekt
	 */
	public MessageEntry( MessageTable owner, int code, String message ) {
		this.owner = owner;
		this.code = code;
		this.message = message;
	}

}
