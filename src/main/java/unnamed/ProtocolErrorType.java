/*
 * Error categories carried by ProtocolException4 in its kind field.
 */
package unnamed;

enum ProtocolErrorType {
	e00_Common,
	e01_EOT,
	e02_BadPacket
}
