package unnamed;

public class DataException extends Exception {

	public DataException(String detail) {
		super(detail);
	}

	/**
	 * The second string is not stored; only the first message and the cause reach Exception.
	 */
	public DataException(String string, String string2, Throwable x) {
		super(string, x);
	}

	public DataException(String detail, Throwable x) {
		super(detail, x);
	}
}
