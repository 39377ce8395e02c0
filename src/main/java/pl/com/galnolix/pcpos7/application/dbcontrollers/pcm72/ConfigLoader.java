/*
 * Opens the configuration file at the given path once, during construction, and then hands out the
 * resulting ConfigStore5. A missing file aborts construction with an exception rather than leaving
 * an empty loader.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.io.File;

import lombok.SneakyThrows;
import unnamed.ConfigStore5;
import unnamed.ConfigFactory;
import unnamed.ConfigException6;

class ConfigLoader {

  private ConfigStore5 config;

  //------------------------------------------------------------------------------
  // Przygotowanie lokalnego repo
  //------------------------------------------------------------------------------
  @SneakyThrows
  public ConfigLoader(NaprawaParagonow1 aOwner, String aConfigFileName) {
    super();
    owner = aOwner;
    config = null;
    File lFile = new File(aConfigFileName);
    // Only existence is checked. The absolute path is passed on, so a relative name resolves
    // against the process's current working directory.
    if (lFile.exists()) {
      config = ConfigFactory.createFileConfigAt(lFile.getAbsolutePath());
      System.out.println("[Cfg] Kontroler utworzony");
    } else {
      throw new Exception("[Cfg] Wskazany plik konfiguracyjny nie istnieje");
    }
  }

  public ConfigStore5 getConfig() throws ConfigException6 {
    return config;
  }

  final NaprawaParagonow1 owner;
}
