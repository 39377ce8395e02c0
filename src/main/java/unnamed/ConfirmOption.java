/*
 * Defines three confirmation choices as constants: YESNO, CANCEL and OK.
 */
package unnamed;

public enum ConfirmOption {
	YESNO,
	CANCEL,
	OK
}
