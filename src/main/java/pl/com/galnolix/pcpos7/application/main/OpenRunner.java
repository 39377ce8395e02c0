/*
 * Runnable that starts the application with a dialog for the first argument. It then releases
 * resources in every case: after success, after a printed configuration failure, or after any
 * other exception.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.ConfigException2;

class OpenRunner
  implements Runnable {
  
  final String[] args;
  
  OpenRunner(String[] args) {
    this.args = args;
  }
  
  @Override
  public void run() {
    try {
      MainApplication.startWithDialog(args[0x0]);
    } catch (ConfigException2 ex) {
      ex.printStackTrace();
    } finally {
      MainApplication.releaseResources();
    }
  }
  
}
