/*
 * Reads and writes typed service settings in a ConfigStore5, split across the Application,
 * Database, MPLatformService and LocalResources sections. Most getters hand a default to the
 * store's ...Or lookups and do not write it back. The two log-file getters instead store their
 * default when the read throws ConfigException2. Log-file defaults are built from getWorkingDir,
 * so the WorkingDir key also decides where the logs go. Setters write straight to the store and
 * pass ConfigException2 on to the caller.
 */
package pl.com.galnolix.mplatform;

import java.util.logging.Level;

import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;

public class ServiceSettings
{
    /**
     * Section names passed as the first argument of the section-based lookups. The Database
     * getters use databaseSection through a section accessor instead.
     */
    private final String applicationSection = "Application";
    private final String databaseSection = "Database";
    private final String serviceSection = "MPLatformService";
    private final String localSection = "LocalResources";
    private ConfigStore5 config = null;

    public ServiceSettings(ConfigStore5 config)
    {
        this.config = config;
    }

    public ConfigStore5 getConfig()
    {
        return config;
    }


    // --------------------------------------------------------------------------
    //
    //   SEKCJA LocalResources
    //
    // --------------------------------------------------------------------------
    // EventLoggingLevel
    //
    public Level getLocalLoggingLevel()
    {
        // The text goes to Level.parse, which takes a level name such as "FINER" or an integer
        // value. The lookup default is "FINER", but text that Level.parse rejects falls back to
        // FINE.
        String value = this.config.getStringOr(localSection, "EventLoggingLevel", "FINER");
        Level level;
        try
        {
            level = Level.parse(value);
        }
        catch (IllegalArgumentException e)
        {
            level = Level.FINE;
        }
        return level;
    }

    /**
     * The text is stored unchecked, so a value that Level.parse rejects is accepted here and read
     * back as FINE.
     */
    public void setLocalLoggingLevel(String value) throws ConfigException2
    {
        config.setString(localSection, "EventLoggingLevel", value);
    }
    //
    // EventLogFile
    //
    public String getLocalLogFile() throws ConfigException2
    {
        // If getString2 throws ConfigException2, the default path is computed, written to the
        // store and returned, so later calls read the stored value. If that write also fails, its
        // ConfigException2 reaches the caller.
        try
        {
            return config.getString2(localSection, "EventLogFile");
        }
        catch (ConfigException2 ex)
        {
            String file = getDefaultLocalLogFile();
            setLocalLogFile(file);
            return file;
        }
    }

    public String getDefaultLocalLogFile()
    {
        // getWorkingDir always ends with a separator, so with WorkingDir "D:\Mp" on Windows this
        // gives "D:\Mp\log\MPlatform_Log_".
        return getWorkingDir() + "log\\MPlatform_Log_";
    }

    public void setLocalLogFile(String file) throws ConfigException2
    {
        config.setString(localSection, "EventLogFile", file);
    }

    // --------------------------------------------------------------------------
    //
    //   SEKCJA MPLatformService
    //
    // --------------------------------------------------------------------------
    // EventLoggingLevel
    //
    public Level getServiceLoggingLevel()
    {
        // Unlike the local level, the lookup default and the fallback for rejected text are both
        // FINEST.
        String value = this.config.getStringOr(serviceSection, "EventLoggingLevel", "FINEST");
        Level level;
        try
        {
            level = Level.parse(value);
        }
        catch (IllegalArgumentException e)
        {
            level = Level.FINEST;
        }
        return level;
    }

    public void setServiceLoggingLevel(String level) throws ConfigException2
    {
        config.setString(serviceSection, "EventLoggingLevel", level);
    }
    //
    // EventLogFile
    //
    public String getServiceLogFile() throws ConfigException2
    {
        // Same read-or-store-default flow as getLocalLogFile, applied to the MPLatformService
        // section.
        try
        {
            return config.getString2(serviceSection, "EventLogFile");
        }
        catch (ConfigException2 ex)
        {
            String file = getDefaultServiceLogFile();
            setServiceLogFile(file);
            return file;
        }
    }

    public String getDefaultServiceLogFile()
    {
        return getWorkingDir() + "log\\Service_Log_";
    }

    public void setServiceLogFile(String file) throws ConfigException2
    {
        config.setString(serviceSection, "EventLogFile", file);
    }

    // --------------------------------------------------------------------------
    //
    //   SEKCJA Application
    //
    // --------------------------------------------------------------------------
    // ChangePriceType
    //
    public void setChangePriceType(boolean value) throws ConfigException2
    {
        config.setBoolean(applicationSection, "ChangePriceType", value);
    }

    public boolean isChangePriceType()
    {
        // The fallback comes from isDefaultChangePriceType, which is true.
        return config.getBooleanOr(applicationSection, "ChangePriceType", isDefaultChangePriceType());
    }

    // ShowCentralWarehouse
    //
    public void setShowCentralWarehouse(boolean value) throws ConfigException2
    {
        config.setBoolean(applicationSection, "ShowCentralWarehouse", value);
    }

    public boolean isShowCentralWarehouse()
    {
        // The fallback comes from isDefaultShowCentralWarehouse, which is false.
        return config.getBooleanOr(applicationSection, "ShowCentralWarehouse", isDefaultShowCentralWarehouse());
    }
    // --------------------------------------------------------------------------
    //
    //   PARAMETRY DOMYŚLNE
    //
    // --------------------------------------------------------------------------
    public boolean isDefaultChangePriceType()
    {
        return true;
    }

    public boolean isDefaultShowCentralWarehouse()
    {
        return false;
    }

    // --------------------------------------------------------------------------
    //
    //   SEKCJA Database
    //
    // --------------------------------------------------------------------------
    // Sterowniki bazy danych
    //
    public String getDatabaseDrivers()
    {
        // Each Database getter builds a new accessor bound to databaseSection and uses "" as the
        // fallback value. Callers therefore get "" rather than null when no value is supplied.
        return ConfigFactory.createSectionAccessor(config, databaseSection).getStringOr("Drivers", "");
    }

    // Nazwa użytkownika do bazy danych
    //
    public String getDatabaseUserName()
    {
        return ConfigFactory.createSectionAccessor(config, databaseSection).getStringOr("UserName", "");
    }

    // Adres łączenia z bazą danych
    //
    public String getDatabaseConnectString()
    {
        return ConfigFactory.createSectionAccessor(config, databaseSection).getStringOr("ConnectString", "");
    }

    // Numer seryjny stacji
    //
    public String getDatabaseSerialNo()
    {
        return ConfigFactory.createSectionAccessor(config, databaseSection).getStringOr("SerialNo", "");
    }

    // --------------------------------------------------------------------------
    //
    //   SEKCJA LocalResources
    //
    // --------------------------------------------------------------------------
    // Numer portu lokalnego.
    //
    public int getLocalPortNumber()
    {
        // The fallback port is 59998; no setter or range check exists for it.
        return config.getIntOr(localSection, "LocalPortNumber", 59998);
    }
    // --------------------------------------------------------------------------
    //
    //   SEKCJA MPLatformService
    //
    // --------------------------------------------------------------------------
    // URL serwera COM
    //
    public String getComHost()
    {
        // The fallback comes from getDefaultComHost; setComHost stores a new value under the same
        // COM_Host key.
        return config.getStringOr(serviceSection, "COM_Host", getDefaultComHost());
    }

    public String getDefaultComHost()
    {
        return "https://edge-api.platform.example/";
    }

    public void setComHost(String host) throws ConfigException2
    {
        config.setString(serviceSection, "COM_Host", host);
    }
    //
    // Timeout połączenia z COM w sekundach
    //
    public int getComConnectTimeoutSec()
    {
        // Connect and read timeouts are in seconds, each with a fallback of 30.
        return config.getIntOr(serviceSection, "COM_ConnectTimeoutSec", getDefaultComConnectTimeoutSec());
    }

    public int getDefaultComConnectTimeoutSec()
    {
        return 30;
    }

    public void setComConnectTimeoutSec(int seconds) throws ConfigException2
    {
        config.setInt(serviceSection, "COM_ConnectTimeoutSec", seconds);
    }
    //
    // Timeout na pobranie odpowiedzi z COM w sekundach
    //
    public int getComReadTimeoutSec()
    {
        return config.getIntOr(serviceSection, "COM_ReadTimeoutSec", getDefaultComReadTimeoutSec());
    }

    public int getDefaultComReadTimeoutSec()
    {
        return 30;
    }

    public void setComReadTimeoutSec(int seconds) throws ConfigException2
    {
        config.setInt(serviceSection, "COM_ReadTimeoutSec", seconds);
    }
    //
    // Opóźnienie transmisji w sekundach
    //
    public int getTransmissionDelaySec()
    {
        // The fallback delay is 300 seconds.
        return config.getIntOr(serviceSection, "TransmissionDelaySec", getDefaultTransmissionDelaySec());
    }

    public int getDefaultTransmissionDelaySec()
    {
        return 300;
    }

    public void setTransmissionDelaySec(int seconds) throws ConfigException2
    {
        config.setInt(serviceSection, "TransmissionDelaySec", seconds);
    }
    //
    // Odstęp diagnostyki
    //
    public int getDiagnosticInterval()
    {
        // The fallback is 10; the code gives no unit.
        return config.getIntOr(serviceSection, "DiagnosticInterval", getDefaultDiagnosticInterval());
    }

    public int getDefaultDiagnosticInterval()
    {
        return 10;
    }

    public void setDiagnosticInterval(int interval) throws ConfigException2
    {
        config.setInt(serviceSection, "DiagnosticInterval", interval);
    }

    /**
     * The two arguments fill the first two positions of getStringArrayOr, where the other lookups
     * put section and key. The stored array is read as {size, count}, but the method returns
     * {count, size}.
     */
    public int[] getSizeAndCountLimits(String comLimitsMaxItemsPerPacket, String comMaxItemsPerPacket_Default)
    {
        int defaultSize = 64;
        int defaultCount = 2;
        String[] values = config.getStringArrayOr(comLimitsMaxItemsPerPacket, comMaxItemsPerPacket_Default,
                new String[]
                        {
                                String.valueOf(defaultSize), String.valueOf(defaultCount)
                        });
        int size = defaultSize;
        int count = defaultCount;
        // An array of any other length keeps both defaults, 64 and 2.
        if (values.length == 2)
        {
            try
            {
                // Parsing stops at the first failure. With {"128","x"}, size stays 128 and count
                // keeps 2, giving {2, 128}.
                size = Integer.parseInt(values[0]);
                count = Integer.parseInt(values[1]);
            }
            catch (NumberFormatException e)
            {
                // defaults
            }
            // Values outside 32..512 for size or 1..64 for count are replaced by the default, not
            // clamped. With {"600","10"}, size becomes 64 and the result is {10, 64}.
            if (size < 32)
            {
                size = defaultSize;
            }
            if (size > 512)
            {
                size = defaultSize;
            }
            if (count < 1)
            {
                count = defaultCount;
            }
            if (count > 64)
            {
                count = defaultCount;
            }
        }
        return new int[]
                {
                        count, size
                };
    }

    public String getWorkingDir()
    {
        // The fallback is the JVM's user.dir. A trailing file.separator is added when missing, so
        // "/opt/app" becomes "/opt/app/" on Unix.
        String dir =  config.getStringOr(localSection, "WorkingDir", System.getProperty("user.dir"));
        String separator =  System.getProperty("file.separator");
        if ( ! dir.endsWith(separator) ) {
            dir = dir + separator;
        }
        return dir;
    }

}
