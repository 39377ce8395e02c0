/*
 * Asks an already running instance on this machine to stop by opening a connection to its local
 * port.
 */
package pl.com.galnolix.mplatform;

import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.RemoteConnectionFactory;
import unnamed.RemoteException;

class StopClient
{
  public static void stopRunningInstance(String str) throws ConfigException2 {
    ConfigStore5 config = ConfigFactory.createFileConfig(str, "LocalResources", "UserConfigPath");
    String host = "127.0.0.1";
    // The port comes from LocalResources/LocalPortNumber in the config file, 59998 if missing, and
    // must match the port the running instance listens on.
    int port = config.getIntOr("LocalResources", "LocalPortNumber", 59998);
    try {
      RemoteConnectionFactory.createOpener(host, port, null, false, false).open();
    } catch (RemoteException ex) {
      // A failure to connect is rethrown as ConfigException2, which the entry point prints before
      // exiting.
      throw new ConfigException2(ex.getMessage(), ex);
    }
  }
}
