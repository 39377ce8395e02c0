/*
 * Parses the command line and starts or controls the replication client through PcmReplAppClient.
 * The first argument picks the mode: start, stop, full or incremental database recovery, or, for
 * any other value, the path of a configuration file. A "renew" argument anywhere turns on
 * automatic config renewal, but only the start and config-path modes pass it on. findConfigPath
 * takes the first argument ending in .conf, or else falls back to jpcmrepl.conf in the working
 * directory. Failures caught in each branch print a stack trace and exit with status 0.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.io.File;
import java.io.IOException;

import unnamed.ConfigException2;

/**
 * Punkt startowy programu kliencialnego replikacji.
 *
 */
public class PcmReplClientMainEntry {
    
    public static void main(String[] args) throws Exception{
        // Fails before any argument is read, so every later branch can safely index args[0].
        if(args.length == 0){
            throw new Exception(
                        "Brak wymaganego parametru: start lub stop");
        }

        boolean autoRenewConfig = false;
        // Every argument is checked, including args[0], so "start renew a.conf" and "renew" both
        // set the flag.
        for(int i = 0; i < args.length; i++){
            if(args[i].equalsIgnoreCase("renew"))
                autoRenewConfig = true;
        }
        
        if(args[0].trim().equalsIgnoreCase("start")){
            // uruchom aplikację klienta

            try {
                PcmReplAppClient.startApp(
                    findConfigPath(args),
                    ReplayMode.Brak,
                    autoRenewConfig);
                // Only the start branch calls waitUntilRunning after startApp.
                PcmReplAppClient.getInstance().waitUntilRunning();

            } catch (Throwable e) {
                e.printStackTrace();
                // The exit status is 0 here even though startup failed.
                System.exit(0);
            }
            
        } else if(args[0].trim().equalsIgnoreCase("stop")){
            // wyłącz aplikację klienta
            try{
                // Only ConfigException2 is caught, so an IOException from findConfigPath leaves
                // main through its throws clause.
                PcmReplAppClient.pingServer(
                        findConfigPath(args));
            }catch(ConfigException2 e){
                e.printStackTrace();
                System.exit(0);
            }

        } else if(args[0].trim().equalsIgnoreCase("dbrecovery")){

            // tryb pełnej naprawy bazy danych
            try{
                // The path is resolved once and reused, so the fallback file is looked up and
                // created only once for both calls.
                String configPath = findConfigPath(args);

                // Recovery always passes false for renewal and ignores any "renew" argument.
                PcmReplAppClient.startApp(
                    configPath, ReplayMode.Pelne, false);

                PcmReplAppClient.pingServer(configPath);

            }catch(Throwable e){
                e.printStackTrace();
                System.exit(0);
            }

        } else if(args[0].trim().equalsIgnoreCase("dbrecovery_increment")){

            // tryb przyrostowej naprawy bazy danych
            try{
                String configPath = findConfigPath(args);

                PcmReplAppClient.startApp(
                    configPath, ReplayMode.Pelne_Przyrostowe, false);

                PcmReplAppClient.pingServer(configPath);

            }catch(Throwable e){
                e.printStackTrace();
                System.exit(0);
            }
            
        } else  {
            // uruchom z podanym plikiem konfiguracyjnym

            try {
                // args[0] is used as the path directly, so no fallback file is created in this
                // mode.
                PcmReplAppClient.startApp(
                        args[0], ReplayMode.Brak,
                        autoRenewConfig);
            } catch (Throwable e) {
                e.printStackTrace();
                System.exit(0);
            }
        }
    }

    /**
     * Returns the first argument ending in .conf, or otherwise the path of jpcmrepl.conf in
     * user.dir, creating that file if it is missing.
     */
    private static String findConfigPath(String[] args) throws IOException{
        // szukaj pliku konfiguracyjnego
        for(int i = 0; i < args.length; i++){
            String argLower = args[i].toLowerCase();
            // The lowercased copy makes "Shop.CONF" match, while the original spelling is what
            // gets returned.
            if(argLower.endsWith(".conf"))
                return args[i]; // zwróc plik konfiguracyjny
        }

        // nie znaleziono pliku konfiguracyjnego
        String currDir = System.getProperty("user.dir");
        // Appends a separator only when one is missing, so "/opt/app" and "/opt/app/" both give
        // "/opt/app/jpcmrepl.conf".
        if(!currDir.endsWith(File.separator))
            currDir = currDir + File.separator;

        String defPath = currDir + "jpcmrepl.conf";

        // utworz pusty plik
        File f = new File(defPath);
        // createNewFile returns false and leaves an existing file untouched, so after this the
        // file exists unless an IOException was thrown.
        f.createNewFile();

        return defPath;
    }


}
