/*
 * Three transmission modes: get, set, and get followed by reset.
 */
package unnamed;

public enum TransmissionMode {
    TRANSIMSION_GET, TRANSIMSION_SET, TRANSIMSION_GET_AND_RESET
}
