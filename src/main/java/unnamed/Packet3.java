/*
 * Read-only view of one received packet: name, payload, comment.
 */
package unnamed;

public interface Packet3 {

    String getName();

public
    FieldAccessor
    getPayload();

    String getComment();
}
