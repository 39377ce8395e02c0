package pl.com.galnolix.ikw.main;

import java.util.logging.Level;

import unnamed.ConfigStore5;
import unnamed.ParamsProvider;

/**
 * Typed access to the import settings, on top of the general config store operations.
 */
public interface CurrencyRateImportSettings extends ParamsProvider, ConfigStore5 {

    /**
     * @return String z parametrem ConnectString
     */
    String getConnectString();

    /**
     * @return String z parametrem Drivers
     */
    String getDrivers();

    /**
     * @return String z parametrem SerialNo
     */
    String getSerialNo();

    /**
     * @return String z parametrem UserName
     */
    String getUserName();

    int getMaxCursors();

    /**
     * @return the level
     */
    Level getLoggerLevel();

    /**
     * @return getMutexPort
     */
    int getMutexPort();

    /**
     * @return getStopPort
     */
    int getStopPort();

    /**
     * Import time of day, in milliseconds after midnight.
     */
    long getImportTimeMillis();

    /**
     * The directory exactly as passed to the constructor, used as a file name prefix.
     */
    String getDirectory();
}
