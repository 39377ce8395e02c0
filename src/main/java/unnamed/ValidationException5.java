/*
 * Checked exception carrying only a message, with no cause.
 */
package unnamed;

public class ValidationException5 extends Exception {

	public ValidationException5(String message){
		super(message);
	}

}
