/*
 * Builds the program's file logger once, during construction, in a directory derived from the
 * WorkingDir setting of the LocalResources section, then writes a start banner with JVM and
 * operating system details. It reads owner.configLoader, so the ConfigLoader must exist first.
 * DatabaseConnection logs through getLogger.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.io.File;
import java.util.logging.Level;

import lombok.SneakyThrows;
import unnamed.ConfigException6;
import unnamed.LogException;
import unnamed.Logger2;
import unnamed.LoggerFactory;

class LoggerSetup {

  private Logger2 logger;

  @SneakyThrows
  public LoggerSetup(NaprawaParagonow1 aOwner) {
    super();
    owner = aOwner;
    logger = null;
    try {
      Level lLoggerLevel = Level.FINE;
      // Example: WorkingDir /pos gives the directory /pos/log/ACME - Program Naprawczy POS, and
      // the logger path in that directory ends in logfile.
      String lLogPath =
             owner.configLoader.getConfig().getString2("LocalResources", 
                                            "WorkingDir");
      lLogPath += "/log/ACME - Program Naprawczy POS";
      File lDir = new File(lLogPath);
      // mkdir creates only the last path element, and its false result is ignored. An existing
      // directory is therefore accepted, but the WorkingDir/log parent must already exist.
      lDir.mkdir();
      logger =
      LoggerFactory.createFileLogger("pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72.log",
                                                         lLogPath +
                                                         File.separator +
                                                         "logfile" +
                                                         "",
                                                         1024 * 1024, 32,
                                                         lLoggerLevel);
      logger.log(Level.INFO,
                 "--------------------------------------------------------------------------------");
      logger.log(Level.INFO, "Rozpoczęcie pracy programu " +
                 "<ACME - Program Naprawczy POS>");
      logger.log(Level.INFO,
                 "Wersja JVM: " + System.getProperty("java.version"));
      logger.log(Level.INFO, "System operacyjny: " +
                 System.getProperty("os.name") + " " +
                 System.getProperty("os.arch"));
    } catch (ConfigException6 lE) {
      throw new Exception("[Logger] Brak parametru w pliku konfiguracyjnym");
    } catch (SecurityException lE) {
      throw new Exception("[Logger] Nie powiodło się założenie katalogu dla logów");
    } catch (LogException lE) {
      throw new Exception("[Logger] Nie powiodło się utworzenie obiektu loggera");
    }
  }

  public Logger2 getLogger() {
    return logger;
  }

  final NaprawaParagonow1 owner;
}
