/*
 * Command-line entry that runs the back-office server as a Windows service. A single argument,
 * "start" or "stop", trimmed and matched in any case, either starts the shared launcher with a
 * config file from the working directory or stops it. Argument errors become exceptions with
 * localized messages passed out of main, while start failures are only logged through the
 * launcher.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.Window;
import java.io.File;
import java.io.IOException;

import unnamed.StringUtils;

/**
 * Wejscie wykorzystywane podczas tworzenia windowsowego serwisu Back Office'u.
 */
public class SboWindowsServiceEntry {

    /**
     * Static so the start and stop paths act on the same launcher within this process.
     */
    private static ServerLauncher launcher = new ServerLauncher();

    /**
     * Metoda sluzaca do startowania i zatrzymywania serwera Back Office'u jako
     * windowsowego serwisu
     * @param args domysnie sa to slowa: "start" oraz "stop".
     */
    public static void main(String[] args) {
        try {

            if (args.length == 0) {
                throw new Exception(MessageBundle.getInstance().getString("SboWindowsServiceEntry.Brak_wymaganego_parametru_start_lub_stop"));
            }

            if (args.length > 1) {
                throw new Exception(MessageBundle.getInstance().getString("SboWindowsServiceEntry.Zbyt_duza_ilosc_parametrow") + args.length);
            }


            if (args[0].trim().toLowerCase().equalsIgnoreCase("start")) {
                startServer();
            } else if (args[0].trim().toLowerCase().equalsIgnoreCase("stop")) {
                stopServer();
            } else {
                throw new Exception(MessageBundle.getInstance().getString("SboWindowsServiceEntry.Nie_rozpoznano_parametru") + args[0]);
            }

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Resolves sbo.conf in the working directory and creates it empty if absent; an existing file
     * is left as it is.
     */
    private static String configFile() throws IOException {

        String sboConfigName = StringUtils.addTrailingSeparator(System.getProperty("user.dir")) + "sbo.conf";
        File sboFile = new File(sboConfigName);
        sboFile.createNewFile();

        return sboConfigName;
    }

    private static void startServer() {
        try {
            String sboConfigName = configFile();

            launcher.start(sboConfigName, (Window) null);
        } catch (Throwable e) {
            launcher.logError(MessageBundle.getInstance().getString("SboWindowsServiceEntry.Blad_inicjalizacji_serwera_back_office"), e);
        }
    }

    private static void stopServer() {
        launcher.stop();
    }

    // rzuca wyjatek dalej bez deklarowania go w sygnaturze
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the type parameter lets a checked exception pass without a throws
        // clause; the method always throws, and its RuntimeException return type only lets callers
        // write throw rethrow(e).
        throw (T) thrown;
    }
}
