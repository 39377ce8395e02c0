/*
 * Keeps every configuration parameter in the local store held in MainApplication.config and routes
 * nothing to the database. It implements the same contract as the database-aware store: reads,
 * writes, removals, auto-save, save and backup all forward to the local store, and
 * ConfigException2 failures are mostly rewrapped with their message and cause. getEventLogFile
 * also moves the log file setting from Application to LocalResources when only the old section has
 * it.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.AbstractConfig;
import unnamed.ConfigException2;

class LegacyConfigStore
	extends AbstractConfig
	implements AppResources
{
	private final MainApplication owner;

	LegacyConfigStore( MainApplication owner, String profile )
	{
		this.owner = owner;
		super.setProfile( profile );
	}

	@Override
	public String getWorkingDir()
	{
		// Uses the JVM's current directory by default and always ends the path with the platform
		// separator.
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
			// Fall back to the old location and copy the value over
			try
			{
				// Once the value is stored under LocalResources, later reads find it on the first
				// try.
				String eventLogFile = owner.config.getString2( "Application",
					"EventLogFile" );
				owner.config.setString( "LocalResources",
					"EventLogFile", eventLogFile );
				return eventLogFile;
			}
			catch ( ConfigException2 ex1 )
			{
				// When neither section has the value, the localized error keeps the first failure,
				// from LocalResources, as its cause.
				throw new ConfigException2( MessagesBundle.getInstance().getString( "TApplication.Blad_odczytu_parametru_LocalResources_EventLogFile" ), ex );
			}
		}
	}

	@Override
	protected String readRaw( String section, String key )
		throws ConfigException2
	{
		try
		{
			return MainApplication.config.getString2( section, key );
		}
		catch ( ConfigException2 ex )
		{
			throw new ConfigException2( ex.getMessage(), ex );
		}

	}

	@Override
	protected void writeRaw( String section, String key, String value )
		throws ConfigException2
	{
		// A write failure propagates as the local store threw it, without rewrapping.
		MainApplication.config.setString( section, key, value );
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
			MainApplication.config.removeKey( section, key );
		}
		catch ( ConfigException2 ex )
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
			MainApplication.config.removeKeysWithPrefix( section, key );
		}
		catch ( ConfigException2 ex )
		{
			throw new ConfigException2( ex.getMessage(), ex );
		}
	}

	@Override
	public void setAutoSave( boolean autoSave )
	{
		MainApplication.config.setAutoSave( autoSave );
	}

	@Override
	public void save()
		throws ConfigException2
	{
		MainApplication.config.save();
	}

	@Override
	public void backup( String fileName )
		throws ConfigException2
	{
		MainApplication.config.backup( fileName );
	}

}
