/*
 * Lazily created singleton supplying the table components' message bundle.
 */
package unnamed;

/**
 * Singleton z komunikatami tabel.
 */
public class TableMessages extends MessageBundle
{

	private static TableMessages	instance = null;
	
	private TableMessages()
	{
	}
	
	static public TableMessages getInstance()
	{
		if ( instance == null )
		{
			instance = new TableMessages();
		}
		// createBundle runs on every getInstance call, not only the first.
		instance.createBundle();
		return instance;
	}

	@Override
	public String getBundleNameJar()
	{
		return ("pl.com.galnolix.utilities.swing.table.messages");
	}
}
