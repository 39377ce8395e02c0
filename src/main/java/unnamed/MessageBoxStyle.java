/*
 * Button set of a message box; if DETAILS is used as a style, addListener throws.
 */
package unnamed;

public enum MessageBoxStyle
{
	YESNO, CANCEL, OK, DETAILS;
}
