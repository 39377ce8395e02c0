/*
 * Routes each configuration section/key pair to one of two stores: the parameter table in the
 * database or the local configuration held in MainApplication.config. splitValues picks the store,
 * and readRaw, writeRaw and removeKey all ask it, so a parameter is read, written and removed in
 * the same place. removeKeysWithPrefix and backup use their own fixed section lists instead.
 * Failures from either store are rethrown as ConfigException2 with the original message and cause.
 * The working directory and the event log file always come from the local LocalResources section.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.AbstractConfig;
import unnamed.ConfigException2;
import unnamed.FieldAccessor;
import unnamed.MessageException;
import unnamed.RefreshableView;
import unnamed.ShiftException;

class AppConfigStore
	extends AbstractConfig
	implements AppResources
{
	private final MainApplication owner;

	AppConfigStore( MainApplication owner, String profile )
	{
		this.owner = owner;
		super.setProfile( profile );
	}

	@Override
	public String getWorkingDir()
	{
		// When LocalResources/WorkingDir is unset, the JVM's current directory is used. A trailing
		// separator is then ensured so callers can append file names directly: on a Unix-like
		// system "/opt/pos" becomes "/opt/pos/", and "/opt/pos/" is left unchanged.
		String workingDir = owner.config.getStringOr( "LocalResources", "WorkingDir", System.
			getProperty( "user.dir" ) );
		String fs = System.getProperty( "file.separator" );
		if ( !workingDir.endsWith( fs ) )
			workingDir += fs;

		return workingDir;
	}

	@Override
	public String getEventLogFile()
		throws ConfigException2
	{
		try
		{
			return owner.config.getString2( "LocalResources", "EventLogFile" );
		}
		catch ( ConfigException2 ex )
		{
			// A missing or unreadable value is reported with a localized message, and the store's
			// exception is kept as the cause; this store has no fallback section.
			throw new ConfigException2( MessagesBundle.getInstance().getString( "TApplication.Blad_odczytu_parametru_LocalResources_EventLogFile" ), ex );
		}
	}

	// True for parameters kept in the database instead of the local configuration
	private boolean splitValues( String sectionName, String key )
	{
		boolean result = false;
		// Because && binds tighter than ||, PosAdmin matches only for the two CurrencyLevel keys
		// and _pcm only for pcmSerialNumber, while every other listed section matches any key.
		// CustomerImport is compared case-sensitively and the rest ignore case: ("posadmin",
		// "CurrencyLevelOnShortInfo") is true, ("PosAdmin", "Other") is false.
		if ( sectionName.compareToIgnoreCase( "Application" ) == 0
			|| sectionName.compareToIgnoreCase( "UiNonFood" ) == 0
			|| sectionName.compareToIgnoreCase( "Privileges" ) == 0
			|| sectionName.compareToIgnoreCase( "UiNonFoodProdShcut" ) == 0
			|| sectionName.compareToIgnoreCase( "ComarchLoyaltyService" ) == 0
			|| sectionName.compareToIgnoreCase( "PosAdmin" ) == 0
			&& ( key.equalsIgnoreCase( "CurrencyLevelOnShortInfo" ) || key.
			equalsIgnoreCase( "CurrencyLevelValueOnShortInfo" ) )
			|| sectionName.compareToIgnoreCase( "ReceiptQuestions" ) == 0
			|| sectionName.compareToIgnoreCase( "CardPanels" ) == 0
			|| sectionName.compareTo( "CustomerImport" ) == 0
			|| sectionName.compareToIgnoreCase( "_pcm" ) == 0 && key.
			compareToIgnoreCase( "pcmSerialNumber" ) == 0 )
		{
			result = true;
		}
		return result;
	}

	@Override
	protected String readRaw( String section, String key )
		throws ConfigException2
	{
		try
		{
			if ( splitValues( section, key ) )
			{
				// A database-held parameter can only be read once MainApplication.database is set;
				// an earlier read fails with a localized ConfigException2.
				if ( MainApplication.database == null )
				{
					throw new ConfigException2( MessagesBundle.getInstance().getString( "TApplication.Proba_odczytu_parametru_konfiguracji_z_niezainicjowanej_bazy_danych" ) );
				}
				return MainApplication.database.getConfig().getValue( section, key );
			}
			else
			{
				return MainApplication.config.getString2( section, key );
			}
		}
		catch ( ConfigException2 ex )
		{
			throw new ConfigException2( ex.getMessage(), ex );
		}
		catch ( MessageException ex )
		{
			throw new ConfigException2( ex.getMessage(), ex );
		}
	}

	@Override
	protected void writeRaw( String section, String key, String value )
		throws ConfigException2
	{
		if ( splitValues( section, key ) )
		{
			try
			{
				MainApplication.database.getConfig().setValueAt( section, key, value );
			}
			catch ( ShiftException ex )
			{
				throw new ConfigException2( ex.getMessage(), ex );
			}
		}
		else
		{
			MainApplication.config.setString( section, key, value );
		}
	}

	@Override
	public String getUserParam( String section, String key, String defaultValue )
		throws ConfigException2
	{
		try
		{
			// The arguments come in the interface's order (user, section, key): the section (key
			// here) is passed on, and every user reads the file of the user "user".
			return MainApplication.config.getUserParam( "user", key, defaultValue );
		}
		catch ( ConfigException2 ex )
		{
			throw new ConfigException2( ex.getMessage(), ex );
		}
	}

	@Override
	public void removeKey( String section, String key )
		throws ConfigException2
	{
		try
		{
			if ( splitValues( section, key ) )
			{
				MainApplication.database.getConfig().removeValue( section, key );
			}
			else
			{
				MainApplication.config.removeKey( section, key );
			}
		}
		catch ( ConfigException2 ex )
		{
			throw new ConfigException2( ex.getMessage(), ex );
		}
		catch ( ShiftException ex )
		{
			throw new ConfigException2( ex.getMessage(), ex );
		}
	}

	@Override
	public void removeKeysWithPrefix( String section, String key )
		throws ConfigException2
	{
		try
		{
			// This list is narrower than the one in splitValues: PosAdmin, ReceiptQuestions,
			// CardPanels, CustomerImport and _pcm keys go to the local removeKeysWithPrefix here,
			// and the listed sections are handled through the database's renameValue.
			if ( section.compareToIgnoreCase( "Application" ) == 0
				|| section.compareToIgnoreCase( "UiNonFood" ) == 0
				|| section.compareToIgnoreCase( "Privileges" ) == 0
				|| section.compareToIgnoreCase( "ComarchLoyaltyService" ) == 0
				|| section.compareToIgnoreCase( "UiNonFoodProdShcut" ) == 0 )
			{
				MainApplication.database.getConfig().renameValue( section, key );
			}
			else
			{
				MainApplication.config.removeKeysWithPrefix( section, key );
			}
		}
		catch ( ConfigException2 ex )
		{
			throw new ConfigException2( ex.getMessage(), ex );
		}
		catch ( ShiftException ex )
		{
			throw new ConfigException2( ex.getMessage(), ex );
		}
	}

	@Override
	public void save()
	{
	}

	@Override
	public void backup( String fileName )
		throws ConfigException2
	{
		RefreshableView iter = null;
		try
		{
			// Database rows from these five sections are written into the local configuration,
			// overwriting local entries with the same name, so the backup file also holds them;
			// the copies remain in the local store afterwards.
			String[] sections =
			{
				"Application", "UiNonFood", "Privileges", "UiNonFoodProdShcut",
				"PosAdmin"
			};
			iter = MainApplication.database.getConfig().findValues( sections );
			while ( iter.next() )
			{
				FieldAccessor conf = iter.getModel();
				String name = conf.getString( "Name" );
				String gr = conf.getString( "ParamGroup" );
				String val = conf.getString( "Value" );
				MainApplication.config.setString( gr, name, val );
			}
			MainApplication.config.backup( fileName );
		}
		catch ( Exception ex )
		{
			throw new ConfigException2( ex.getMessage(), ex );
		}
		finally
		{
			// The view is closed even when reading or backing up fails; it stays null only if
			// findValues itself threw.
			if ( iter != null )
			{
				iter.close();
			}
		}
	}
}
