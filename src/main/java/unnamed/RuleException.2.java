package unnamed;

/**
 * A checked exception that carries only a message.
 */
public class RuleException extends Exception {
    public RuleException(String error) {
        super(error);
    }
}
