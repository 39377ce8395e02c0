/*
 * Sets up the program's file logger once, in the constructor. It reads WorkingDir from the owner's
 * configuration, creates a log folder under it, opens a file logger there and writes a start
 * banner with the JVM version and operating system. Configuration, directory and logger failures
 * are rethrown as plain Exceptions with a Polish message, which Lombok's SneakyThrows lets escape
 * the constructor; getLogger returns the logger.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.io.File;
import java.util.logging.Level;

import lombok.SneakyThrows;

import unnamed.ConfigException2;
import unnamed.LogException;
import unnamed.LoggerFactory;
import unnamed.Logger2;

class AppLogger {

    final NaprawaPowiazanWplat1 owner;

    private Logger2 logger = null;

    @SneakyThrows
    public AppLogger(NaprawaPowiazanWplat1 owner) {
        this.owner = owner;
        try {
            Level logLevel = Level.FINE;

            String path = owner.configManager.getConfig().getString("LocalResources", "WorkingDir")
                    + "/log/ACME - Program Naprawczy POS";

            File logdir = new File(path);
            // The boolean result is ignored, so an existing folder is not an error; only a
            // SecurityException from here reaches the directory message.
            logdir.mkdir();

            logger = LoggerFactory.createFileLogger("pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72.log",
                    path + File.separator + "logfile",
                    1048576, 32,
                    logLevel);
            logger.log(Level.INFO, "--------------------------------------------------------------------------------");
            logger.log(Level.INFO, "Rozpoczęcie pracy programu <ACME - Program Naprawczy POS>");
            logger.log(Level.INFO, "Wersja JVM: " + System.getProperty("java.version"));
            logger.log(Level.INFO, "System operacyjny: " + System.getProperty("os.name") + " " + System.getProperty("os.arch"));
        } catch (ConfigException2 e) {
            throw new Exception("[Logger] Brak parametru w pliku konfiguracyjnym");
        } catch (SecurityException e) {
            throw new Exception("[Logger] Nie powiodło się założenie katalogu dla logów");
        } catch (LogException e) {
            throw new Exception("[Logger] Nie powiodło się utworzenie obiektu loggera");
        }
    }

    public Logger2 getLogger() {
        return logger;
    }
}
