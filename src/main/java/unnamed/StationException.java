/*
 * Checked exception for station document and status errors, optionally carrying a cause.
 */
package unnamed;

public class StationException extends Exception
{
	public StationException( String string )
	{
		super( string );
	}

	public StationException( String string, Throwable throwable )
	{
		super( string, throwable );
	}
}
