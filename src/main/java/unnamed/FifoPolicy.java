/*
 * Three FIFO policy values, as read through SettingsView.getFifoPolicy.
 */
package unnamed;

public enum FifoPolicy {

    NO_ALWAYS_BY_FIFO,
    YES_ALWAYS_ALLOW_CHANGE,
    YES_ONLY_FOR_REQUEST
}
