/*
 * Reader kinds that CardReader3 derives from the terminal name, with UNKNOWN as its starting
 * value.
 */
package unnamed;

public enum ReaderType { HID, ACS, UNKNOWN }
