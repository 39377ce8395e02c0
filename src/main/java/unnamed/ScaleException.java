/*
 * Checked exception tagged with a ScaleErrorType; both constructors overwrite the OTHER default
 * with the given category, which getCategory returns.
 */
package unnamed;

public class ScaleException extends Exception {
	private ScaleErrorType category = ScaleErrorType.OTHER;

	public ScaleException(String msg, Exception ex, ScaleErrorType category) {
		super(msg, ex);
		this.category = category;
	}

	public ScaleException(String msg, ScaleErrorType category) {
		super(msg);
		this.category = category;
	}

	public ScaleErrorType getCategory() {
		return this.category;
	}
}
