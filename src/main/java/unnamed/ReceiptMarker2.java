/*
 * Marker type: a MessageSink with no members of its own.
 */
package unnamed;

public interface ReceiptMarker2 extends MessageSink {

}
