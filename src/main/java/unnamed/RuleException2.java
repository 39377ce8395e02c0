/*
 * Checked base exception with the same three constructors as Exception; RuleValidationException
 * extends it.
 */
package unnamed;

public class RuleException2 extends Exception {

    public RuleException2() {
        super();
    }

    public RuleException2(String message) {
        super(message);
    }

    public RuleException2(String message, Throwable cause) {
        super(message, cause);
    }
    
}
