/*
 * Service entry point. With exactly one argument, "start" in any letter case starts the import
 * service, and "stop" asks the running one to stop and then runs shutdown. Anything else does
 * nothing. The working directory serves as the application folder.
 */
package pl.com.galnolix.ikw.main;

/**
 * Serwis uruchomieniowy dla wersji jako usługa.
 */
public class ImportKursowWalutAsServiceEntry {

	public static void main(String[] args) {

		String appPath = System.getProperty("user.dir");
		
		if (args.length == 1) {
			String arg = args[0].toLowerCase();
			if (arg.equals("start")) {
				ImportKursowWalutApp.start(appPath);
				ImportKursowWalutApp.startService();
			} else if (arg.equals("stop")) {
				ImportKursowWalutApp.runClient(appPath);
				ImportKursowWalutApp.shutdown();
			}
		}
	}
}
