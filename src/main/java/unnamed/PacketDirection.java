/*
 * Direction of a packet, to the terminal or to the PC, decoded by TerminalPacket from header bytes
 * 1-3.
 */
package unnamed;

enum PacketDirection{
	UP0_toTerminal, UP1_toPC
}
