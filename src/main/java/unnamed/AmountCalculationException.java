package unnamed;

/**
 * Zgłaszany, gdy nie da się wyliczyć kwoty.
 */
public class AmountCalculationException extends Exception {

    public AmountCalculationException(String message) {
        super(message);
    }
}
