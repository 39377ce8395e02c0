package unnamed;

/**
 * Typ ikony dla pytania
 *
 */
public enum DialogIcon
{
	/**
	 * Icon shown with a question dialog.
	 */
	ICON, QUESTION
}
