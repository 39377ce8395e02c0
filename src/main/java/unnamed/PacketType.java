/*
 * The kinds of packet that EcrPacket's constructors assign after classifying bytes.
 */
package unnamed;

public enum PacketType
{
  SEQ_ENQ, SEQ_ACK, SEQ_NAK, SEQ_EOT, START_PACKET, DATA_PACKET, CLEAR_PACKET, ECOPY_PACKET, ERROR, EMPTY, UNKNOWN;
}
