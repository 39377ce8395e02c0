/*
 * Memberless class; unlike the packet classes it does not implement Packet2.
 */
package unnamed;

public class EmptyPacket {	
}
