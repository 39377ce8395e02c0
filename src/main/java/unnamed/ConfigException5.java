package unnamed;

/**
 * Raised when the POS database or its settings cannot be opened, read or written. The details
 * text, when given, is kept and shown after the message. Another name of ShiftException: it
 * is thrown where the interfaces declare ShiftException, so it extends that class.
 */
public class ConfigException5 extends ShiftException {

    private String details = "";

    public ConfigException5(String message) throws ConfigException2 {
        super(message);
    }

    public ConfigException5(String message, Throwable cause) {
        super(message, cause);
    }

    public ConfigException5(String message, String details, Throwable cause) {
        super(message, cause);
        this.details = details == null ? "" : details;
    }

    @Override
    public String getMessage() {
        return details.isEmpty() ? super.getMessage() : super.getMessage() + " " + details;
    }
}
