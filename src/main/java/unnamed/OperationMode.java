/*
 * Two operation modes, BASIC and ONLINE, with no behaviour of their own.
 */
package unnamed;

public enum OperationMode {
	BASIC, ONLINE
}
