/*
 * Outcome of a message box; it stays UNDEFINED until a button sets it.
 */
package unnamed;

public enum MessageBoxResult
{
	YES, 
	NO, 
	UNDEFINED, 
	OPTION1;
}
