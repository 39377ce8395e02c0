/*
 * Starts the data exchange server with a user interface. It validates the arguments, sets the
 * language and look and feel, and loads icons. It then starts the launcher with the config file
 * named by the first argument and shows the window on the event thread. A configuration failure
 * during start is reported, logged and followed by stopping the launcher.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.EventQueue;

import javax.swing.UIManager;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

import unnamed.ConfigException2;

public class ServerDataExchangeMainEntry {

    public static void main(String[] args) {

        if (args.length < 1) {
            printMessage(MessageBundle.getInstance().getString("ServerDataExchangeMainEntry.Plik_konfiguracyjny_nie_zostal_zdefiniowany") );
            return;
        }

        // Accepts the config path plus at most one optional language argument.
        if( args.length > 2 ){
            printMessage( MessageBundle.getInstance().getString( "ServerDataExchangeMainEntry.Zbyt_duza_ilosc_parametrow" ) );
            return;
        }

        String languageCode = "";
        if ( args.length == 2 ) {
        	for (int i = 1; i < args.length; i++) {
        		String arg = args[i];
        		// Only a second argument of the form lang=code is used, e.g. "lang=en" gives "en";
        		// a value with a second '=' yields three tokens and is ignored, leaving the empty
        		// default.
        		if (arg.toLowerCase().startsWith("lang")) {
        			String[] tokens = arg.split("[=]");
        			if (tokens.length == 2) {
        				languageCode = tokens[1].trim();
        			}
        		}
        	}
        }

        pl.com.galnolix.pcpos7.application.main.MainApplication.setLanguage(languageCode);

        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch ( Throwable th ) {
            System.err.println( MessageBundle.getInstance().getString( "ServerDataExchangeMainEntry.Blad_modyfikacji_lool_feel" ) );
            th.printStackTrace(System.err);
        }

        // Loaded before any panel is built; ListPanel, for one, reads its button icon from
        // IconRegistry in its constructor.
        IconRegistry.loadIcons("/pl/com/galnolix/pcpos7/application/resources/", 100);

        ServerLauncher launcher = new ServerLauncher();
        ExchangeWindow window = new ExchangeWindow( launcher );
        try {
            launcher.start(args[0], window);
            // The window is handed to the event queue only after start succeeds.
            EventQueue.invokeLater( new DataExchangeRunnable(window) );
        } catch (ConfigException2 e) {
            if (launcher.isMutexFailed()) //nie wyszla proba otwarcia portu mutex
                window.showInfo(MessageBundle.getInstance().getString("ServerDataExchangeMainEntry.Nie_mozna_otworzyc_portu_mutex"));
            launcher.logError(MessageBundle.getInstance().getString("ServerDataExchangeMainEntry.Inicjalizacja_serwera_w_trybie_z_interfejsem_uzytkownika"), e);
            launcher.stop();
        }
    }

    private static void printMessage( String message ){
        System.out.println( message );
    }
}
