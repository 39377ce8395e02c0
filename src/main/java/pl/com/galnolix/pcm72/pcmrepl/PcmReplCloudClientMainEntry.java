/*
 * Starts or stops a replication cloud client depending on the first argument. "start" launches the
 * client with a config file and blocks until it is running. "stop" passes the config file to
 * runLocalClient. Any other first argument is used as the config path for a start, wait and stop
 * cycle. A "renew" argument turns on the flag passed to start, and failures print a stack trace
 * and exit with status 0.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;
import unnamed.ConfigException2;

public class PcmReplCloudClientMainEntry {

	@SneakyThrows
	public static void main(String[] args) {

		if (args.length == 0)
			throw new Exception("Brak wymaganego parametru: start lub stop");

		boolean pobierajNaNowo = false;

		// All arguments are scanned, so "renew" counts wherever it appears.
		for (int i = 0; i < args.length; i++)
			if (args[i].equalsIgnoreCase("renew"))
				pobierajNaNowo = true;

		if (args[0].trim().equalsIgnoreCase("start")) {

			try {

				PcmReplAppCloudClient.start(findConfigFile(args),
						ReplayMode.Brak, pobierajNaNowo);
				PcmReplAppCloudClient.getInstance().waitUntilRunning();

			} catch (java.lang.Throwable e) {

				e.printStackTrace();
				System.exit(0);
			}
		} else if (args[0].trim().equalsIgnoreCase("stop")) {

			try {

				PcmReplAppCloudClient.runLocalClient(findConfigFile(args));

			} catch (ConfigException2 e) {

				e.printStackTrace();
				System.exit(0);
			}
		} else {
			try {

				PcmReplAppCloudClient.start(args[0], ReplayMode.Brak,
						pobierajNaNowo);
				PcmReplAppCloudClient.getInstance().waitUntilRunning();
				PcmReplAppCloudClient.getInstance().stop();

			} catch (java.lang.Throwable e) {

				e.printStackTrace();

				System.exit(0);
			}
		}
	}

    /*
     * Szuka w parametrach pliku z rozszerzeniem conf
     * 
     * - jest parametr to go zwraca
     * - nie ma w user.dir szuka pliku cjpcmrepl.conf 
     *   i w razie niepowodzenia tworzy go i zwraca jego nazwę
     */
    private static String findConfigFile(String args[]) throws IOException {
    	
    	// The first argument ending in .conf, in any letter case, is returned, e.g. "start a.CONF"
    	// returns "a.CONF".
    	for (int i = 0; i < args.length; i++) {
    		if (args[i].toLowerCase().endsWith(".conf"))
    			return args[i];
    	}
    	
    	String dir = System.getProperty("user.dir");
		if (!dir.endsWith(File.separator))
			dir += File.separator;
		
		dir += "cjpcmrepl.conf";
		
		// Creates an empty file only when none exists; an existing file is left untouched.
		new File(dir).createNewFile();
		
    	return dir;
    }
}
