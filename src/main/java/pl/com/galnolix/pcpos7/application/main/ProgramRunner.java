package pl.com.galnolix.pcpos7.application.main;

import unnamed.ConfigException2;

/**
 * Starts the given edition from the first argument. Resources are always released, even when
 * startup succeeds.
 */
class ProgramRunner
  implements Runnable {
  
  final String[] args;
  final ProgramEdition edition;
  
  ProgramRunner(String[] args, ProgramEdition edition) {
    this.args = args;
    this.edition = edition;
  }
  
  @Override
  public void run() {
    try {
      // Requires at least one argument; otherwise this throws ArrayIndexOutOfBoundsException.
      MainApplication.startApplication(args[0x0], false, edition);
    } catch (ConfigException2 ex) {
      ex.printStackTrace();
    } finally {
      MainApplication.releaseResources();
    }
  }
  
}
