/*
 * Kinds of call event a message can declare, matched by their exact names.
 */
package unnamed;

public enum CallEventType {
    IncomingCallReceived, MissedCall
}
