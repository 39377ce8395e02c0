/*
 * Launches the application in a given edition. The first argument is the configuration path, and
 * later arguments may set localconf, akt, systemout, lang and configprofile. Language and profile
 * are applied before one of three runners is queued on the AWT event thread. localconf takes
 * priority over akt, SessionRunner is used when neither is given, and every runner gets the full
 * argument array.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Messages;

import java.awt.EventQueue;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class PcPos7GastroMainEntry {

    /**
     * Alternatywne wywołanie uruchamiające aplikację
     *
     * @param args0 sciezka do pliku konfiguracyjnego
     */
    public static void startPcPos7(String args0) {
        // Wraps the single path into a one-element array, so no optional flags apply on this
        // route.
        String[] args = new String[1];
        args[0] = args0;
        main(args);
    }

    /**
     * Wywołanie uruchamiające aplikację
     *
     * @param args Parametry uruchomienia: 0-sciezka do pliku konfiguracyjnego,
     * dalsze w dowolnej kolejnosci: localconf, akt,
     * systemout=('nazwa pliku') - plik logow systemowych, lang=(jezyk),
     * configprofile=(profil)
     */
    public static void main(String[] args) {
        // main always starts the Gastronom edition.
        start(args, ProgramEdition.PcPos7Gastronom);
    }

    /**
     * Uruchomienie aplikacji w podanej edycji (parametry jak w main)
     */
    static void start(String[] args, ProgramEdition edition) {

        // Without a configuration path nothing starts.
        if (args.length < 1) {
            System.out.println(Messages.getBundle().getString("PcPos7MainEntry.Plik_konfiguracyjny_nie_zostal_zdefiniowany"));
            return;
        }

        boolean isLocalConf = false;
        boolean isAkt = false;
        String lzdalnejKonfiguracji = "";
        String configProfile = "";

        // Arguments after the first are matched case-insensitively, and unknown ones are ignored.
        // A later lang or configprofile argument overrides an earlier one.
        if (args.length >= 2) {
            for (int i = 1; i < args.length; i++) {
                String sArg = args[i];
                if (sArg.compareToIgnoreCase("localconf") == 0) {
                    isLocalConf = true;
                }
                if (sArg.compareToIgnoreCase("akt") == 0) {
                    isAkt = true;
                }

                // The redirect takes effect at once, so output from the rest of the startup
                // already goes to the file.
                if (sArg.toLowerCase().startsWith("systemout")) {
                    configureSystemOut(sArg);
                }
                if (sArg.toLowerCase().startsWith("lang")) {
                    // Only one equals sign is accepted: lang=pl gives pl, while lang alone, lang=
                    // or lang=a=b leaves the previous value.
                    String[] split = sArg.split("[=]");
                    if (split.length == 2) {
                        lzdalnejKonfiguracji = split[1].trim();
                    }
                }
                if (sArg.toLowerCase().startsWith("configprofile")) {
                    String[] split = sArg.split("[=]");
                    if (split.length == 2) {
                        configProfile = split[1].trim();
                    }
                }
            }
        }
        // Both setters always run, with empty strings when no lang or configprofile argument was
        // given.
        MainApplication.setLanguage(lzdalnejKonfiguracji);
        MainApplication.setLocaleOverride(configProfile);
        if (isLocalConf) {
            EventQueue.invokeLater(new ProgramRunner(args, edition));
        } else {
            if (isAkt) {
                EventQueue.invokeLater(new OpenRunner(args));
            } else {
                EventQueue.invokeLater(new SessionRunner(args, edition));
            }
        }
    }

    private static void configureSystemOut(String args) {
        // For example, systemout=log.txt sends both stdout and stderr to log.txt, replacing its
        // content. systemout alone raises an exception that is only printed, so output is not
        // redirected.
        String[] split = args.split("=");
        try {
            if (split.length < 2) {
                throw new Exception(Messages.getBundle().getString("PcPos7MainEntry.Nieprawidlowa_nazwa_pliku_dla_parametru_systemout"));
            } else {
                // The stream stays open as the process-wide output for the rest of the run.
                PrintStream ps = new PrintStream(new FileOutputStream(split[1].trim()));
                System.setOut(ps);
                System.setErr(ps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands back the version parts array from MainApplication as is.
     */
    public static int[] getApplicationVersionAsIntTab() {
        return MainApplication.getVersionParts();
    }
}
