package pl.com.galnolix.pcpos7.application.main;

import unnamed.Messages;

import unnamed.ConfigException6;
import unnamed.ConfigException2;
import unnamed.PosOperationException;

/**
 * Klasa uruchamiająca aplikację PcPos7 w wersji konfigurującej parametry.
 */
public class PcPos7ParamEntry {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws ConfigException2 {
        // Only the configuration path is required. The lang= argument (empty without one) is applied
        // before startup so that the startup mode uses it.
        if (args.length < 1) {
            System.out.println(Messages.getBundle().getString("PcPos7ParamEntry.Plik_konfiguracyjny_nie_zostal_zdefiniowany"));
            return;
        }
        String lang = "";
        if (args.length >= 2) {
            for (int i = 1; i < args.length; i++) {
                String sArg = args[i];
                if (sArg.toLowerCase().startsWith("lang")) {
                    String[] split = sArg.split("[=]");
                    if (split.length == 2) {
                        lang = split[1].trim();
                    }
                }
            }
        }
        MainApplication.setLanguage(lang);
        try {
            // On a configuration error, resources are released and the UI is never started.
            MainApplication.startWithMode(args[0], ProgramEdition.PcPos7_Param_Config);
        } catch (ConfigException6 ex) {
            ex.printStackTrace();
            MainApplication.releaseResources();
            return;
        }
        // Reached only after startWithMode succeeded.
        try {
            MainApplication.getUiController().update();
        } catch (PosOperationException ex) {
            ex.printStackTrace();
            MainApplication.releaseResources();
        }
    }
}
