package pl.com.galnolix.postpiscan;

/**
 * Kind of keyed-in input asked for; the name is sent as the input descriptor's mode.
 */
public enum InputMode {
    ALPHANUMERIC_INPUT,
    DIGIT_SEQUENCE,
    AMOUNT_INPUT,
    NUMERIC_DATE_INPUT,
    ALPHANUMERIC_PASSWORD_INPUT
}
