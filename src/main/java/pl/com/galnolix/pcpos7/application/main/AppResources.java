package pl.com.galnolix.pcpos7.application.main;

import unnamed.ConfigException2;
import unnamed.ConfigStore5;

/**
 * Configuration store that also supplies the local working directory and the event log file
 * location.
 */
public interface AppResources extends ConfigStore5 {
  public String getWorkingDir();

  /**
   * The program directory: the same as the working directory.
   */
  public default String getAppDirectory() {
    return getWorkingDir();
  }

  /**
   * Throws when the event log file parameter cannot be read.
   */
  public String getEventLogFile() throws ConfigException2;

  /**
   * The reverse mode the delivery document editor's save reads; no stored setting holds it, so
   * it is off.
   */
  public default boolean isReverseMode() {
    return false;
  }
}
