/*
 * Turns a status byte array returned by the card reader into an exception, thrown only when the
 * code is non-zero.
 */
package unnamed;

/**
 * Wyjątek zgłaszany dla błędów zwróconych przez czytnik kart.
 */
class CardResponseException extends java.lang.Exception {

	private final int code;
	private final String description;

	/**
	 * Reads the bytes as one big-endian unsigned number: {0x00, 0x01} gives 1, "Bad parameter";
	 * with more than four bytes the earliest ones are shifted out.
	 */
	CardResponseException(byte[] values) {
		{
			int value = 0;
			for (int i = 0; i < values.length; i++) {
				int v = (values[i] & 0xFF);
				value = (value << 8) | v;
			}
			this.code = value;
			if (this.code == 0)
				this.description = "Sucess";
			else if (this.code == 1)
				this.description = "Bad parameter";
			else
				this.description = "Code: " + this.code + "\r\n" + "Description: Undocumented error.";
		}
	}

	/**
	 * sneakyThrow lets this checked exception escape without a throws clause.
	 */
	public static void check(byte[] responseCode) {
		CardResponseException err = new CardResponseException(responseCode);
		if (err.hasError())
			sneakyThrow(err);
	}

	@Override
	public String getMessage() {
		return description;
	}

	private boolean hasError() {
		if (code != 0)
			return true;
		return false;
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
	    throw (T) t;
	}
}
