/*
 * States returned by PaymentSession3.getState, from initialized to cancelled.
 */
package unnamed;

public enum SessionState {

    ss_1Initialized, ss_2Active, ss_3Accepted, ss_4Cancelled;

    private SessionState() {
    }
}
