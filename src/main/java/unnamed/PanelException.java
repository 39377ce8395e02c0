/*
 * Checked exception, with an optional message, thrown by keypad panel construction and layout.
 */
package unnamed;

public class PanelException extends Exception
{
	public PanelException()
	{
		super();
	}
	public PanelException( String msg )
	{
		super( msg );
	}
}
