/*
 * Starts the application in the given edition's mode with the first argument, then starts the
 * front end. A failure in either step prints the stack trace and releases resources.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.ConfigException2;
import unnamed.PosOperationException;

class SessionRunner
  implements Runnable {
  
  final String[] args;
  final ProgramEdition edition;
  
  SessionRunner(String[] args, ProgramEdition edition) {
    this.args = args;
    this.edition = edition;
  }
  
  @Override
  public void run() {
    // Unlike OpenRunner and ProgramRunner, resources are released only on failure; after a
    // successful start this runner does not release them.
    try {
      MainApplication.startWithMode(args[0x0], edition);
    } catch (ConfigException2 ex) {
      ex.printStackTrace();
      MainApplication.releaseResources();
      // Returning here keeps the front end from being started after a failed application start.
      return;
    }
    // Reached only after a successful start, when the front end is started.
    try {
      MainApplication.getUiController().update();
    } catch (PosOperationException ex) {
      ex.printStackTrace();
      MainApplication.releaseResources();
    }
  }
  
}
