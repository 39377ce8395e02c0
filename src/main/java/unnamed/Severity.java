package unnamed;

/**
 * Severity of a status event.
 */
public enum Severity
{
    //      Error
    ERROR,
    //      Information Message
    INFO,
    //	System Error
    SEVERE,
    //	Warning
    WARNING;
}
