package pl.com.galnolix.pcpos7.application.main;

import unnamed.ConfigException2;

/**
 * Starts the Gastronom edition from the first argument. Resources are always released, even when
 * startup succeeds.
 */
class ProgramRunner
  implements Runnable {
  
  final String[] args;
  
  ProgramRunner(String[] args) {
    this.args = args;
  }
  
  @Override
  public void run() {
    try {
      // Requires at least one argument; otherwise this throws ArrayIndexOutOfBoundsException.
      MainApplication.startApplication(args[0x0], false, ProgramEdition.PcPos7Gastronom);
    } catch (ConfigException2 ex) {
      ex.printStackTrace();
    } finally {
      MainApplication.releaseResources();
    }
  }
  
}
