/*
 * Loads a file-backed ConfigStore5 for a NaprawaPowiazanWplat1 owner during construction, and
 * fails construction when the named file does not exist.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.io.File;

import lombok.SneakyThrows;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;

class ConfigLoader {
   private ConfigStore5 config;
   final NaprawaPowiazanWplat1 owner;

   /**
    * SneakyThrows lets the constructor throw the checked Exception below without declaring it.
    */
   @SneakyThrows
   public ConfigLoader(NaprawaPowiazanWplat1 wplat, String nazwaPliku) {
      this.owner = wplat;
      this.config = null;
      File file = new File(nazwaPliku);
      if (file.exists()) {
         // A relative file name is resolved against the working directory before it is handed to
         // ConfigFactory.
         this.config = ConfigFactory.createFileConfigAt(file.getAbsolutePath());
         System.out.println("[Cfg] Kontroler utworzony");
      } else {
         throw new Exception("[Cfg] Wskazany plik konfiguracyjny nie istnieje");
      }
   }

   public ConfigStore5 getConfig() {
      return this.config;
   }
}
