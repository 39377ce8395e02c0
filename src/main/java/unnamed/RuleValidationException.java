/*
 * Subtype of RuleException2, so handlers for RuleException2 also catch it.
 */
package unnamed;

public class RuleValidationException extends RuleException2 {

	public RuleValidationException() {
	}

	public RuleValidationException(String message) {
		super(message);
	}
}
