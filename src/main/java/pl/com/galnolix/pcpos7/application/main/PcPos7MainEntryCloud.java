/*
 * Launches the cloud variant. The first argument is the configuration path; later arguments may
 * set localconf, akt, a language or a systemout redirect. Then one of three runnables is queued on
 * the AWT event thread with the full argument array: LoginRunnable for localconf, CashierRunnable
 * for akt, otherwise ShiftRunnable. There is no edition or config-profile handling here.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Messages;

import java.awt.EventQueue;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class PcPos7MainEntryCloud {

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
     * systemout=('nazwa pliku') - plik logow systemowych, lang=(jezyk)
     */
    public static void main(String[] args) {
        // Without a configuration path nothing starts.
        if (args.length < 1) {
            System.out.println(Messages.getBundle().getString("PcPos7MainEntry.Plik_konfiguracyjny_nie_zostal_zdefiniowany"));
            return;
        }

        boolean isLocalConf = false;
        boolean isAkt = false;
        String lzdalnejKonfiguracji = "";

        // Arguments after the first are matched case-insensitively, and unknown ones are ignored;
        // a later lang argument overrides an earlier one.
        if (args.length >= 2) {
            for (int i = 1; i < args.length; i++) {
                String sArg = args[i];
                if (sArg.compareToIgnoreCase("localconf") == 0) {
                    isLocalConf = true;
                }
                if (sArg.compareToIgnoreCase("akt") == 0) {
                    isAkt = true;
                }

                if (sArg.toLowerCase().startsWith("systemout")) {
                    configureSystemOut(sArg);
                }
                if (sArg.toLowerCase().startsWith("lang")) {
                    // Only lang=value with a single equals sign sets the language; other forms
                    // leave it empty.
                    String[] split = sArg.split("[=]");
                    if (split.length == 2) {
                        lzdalnejKonfiguracji = split[1].trim();
                    }
                }
            }
        }
        MainApplication.setLanguage(lzdalnejKonfiguracji);
        // localconf is checked first, so it wins when akt is also given.
        if (isLocalConf) {
            EventQueue.invokeLater(new LoginRunnable(args));
        } else {
            if (isAkt) {
                EventQueue.invokeLater(new CashierRunnable(args));
            } else {
                EventQueue.invokeLater(new ShiftRunnable(args));
            }
        }
    }

    private static void configureSystemOut(String args) {
        // A value-less systemout only prints a stack trace; otherwise stdout and stderr both go to
        // the named file.
        String[] split = args.split("=");
        try {
            if (split.length < 2) {
                throw new Exception(Messages.getBundle().getString("PcPos7MainEntry.Nieprawidlowa_nazwa_pliku_dla_parametru_systemout"));
            } else {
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
