package unnamed;

import java.io.File;

/**
 * Fabryka inwentaryzatorów. Konfiguracja inwentaryzatorów przechowywana jest w obiekcie ConfigStore5
 * pod sekcja o nazwie "StocktakingDevice"
 */
public class StocktakingDeviceFactory {

  /**
   * Tworzy obiekt inwentaryzatora.
   * @param type Rodzaj inwentaryzatora
   * @param logFload Katalog bazowy dla katalogow roboczych inwentaryzatorow
   * @param configSource Obiekt konfiguracyjny
   * @param logger Logger
   * @return Obiekt inwentaryzatora
   * @throws DeviceException5 Błąd inicjalizacji
   */
  public static Device createDevice(DeviceType3 type, String logFload, ConfigStore5 configSource, Logger2 logger) throws DeviceException5 {
    // The working directory defaults to <base>/stocktaking/<device directory>, unless the device's
    // own setting overrides it.
    try {
      if(!logFload.endsWith(File.separator)) {
        logFload+=File.separator;
      }

      String deviceWorkingDir=logFload+"stocktaking"+File.separator;
      
      switch(type) {
        case CipherLab8300:
          deviceWorkingDir=configSource.getStringOr("StocktakingDevice", "CipherLab8300WorkingDir", deviceWorkingDir+CipherLab8300Device.getDeviceId());
          break;
        case CipherLab8300AG:
          deviceWorkingDir=configSource.getStringOr("StocktakingDevice", "CPL8300AG_WorkingDir", deviceWorkingDir+CipherLab8300Device.getDeviceId());
          break;
        case ArgoxPA20:
          // This lookup reads section "StockakigDevice", not "StocktakingDevice".
          deviceWorkingDir=configSource.getStringOr("StockakigDevice", "ArgoxPA20WorkingDir", deviceWorkingDir+ArgoxPA20Device.getDeviceId());
          break;
        case ZebexZ9000:
          deviceWorkingDir=configSource.getStringOr("StocktakingDevice", "ZebexZ9000WorkingDir", deviceWorkingDir+ZebexZ9000Device.getDirectoryName());
          break;
        case WindowsCE:
          deviceWorkingDir=configSource.getStringOr("StocktakingDevice", "WinCEWorkingDir", deviceWorkingDir+ProductExportDevice.deviceTypeName());
          break;
      }
      
      File devDir=new File(deviceWorkingDir);
      
      // mkdirs returns false when the directory already exists, so only a directory that is still
      // missing is an error.
      if(!devDir.mkdirs() && !devDir.exists()) {
        throw new RuntimeException(MessagesBundle5.getInstance().getString("TStocktakingDeviceFactory.Brak_katalogu_dla_inwentaryzatorow"));
      }
      
      SectionParams config=createDeviceConfig(configSource);
      Logger2 deviceLogger= LoggerFactory.createChildLogger("STK", logger);
      
      switch(type) {
        case CipherLab8300:
          return new CipherLab8300Device(deviceWorkingDir, config, deviceLogger);
        case CipherLab8300AG:
          return new CipherLabStocktakingDevice(deviceWorkingDir, config, deviceLogger);
        case ArgoxPA20:
          return new ArgoxPA20Device(deviceWorkingDir, config, deviceLogger);
        case ZebexZ9000:
          return new ZebexZ9000Device(deviceWorkingDir, config, deviceLogger);
        case WindowsCE:
          return new ProductExportDevice(deviceWorkingDir, config, deviceLogger);
        case StocktakingDeviceSpoof:
          return new SpoofStocktakingDevice();
      }
      
      // Reached only for a type with no case above; every failure leaves the method as
      // DeviceException5.
      throw new Exception(MessagesBundle5.getInstance().getString("TStocktakingDeviceFactory.NieRozpoznany_typ_urzadzenia")+type.name());
    } catch(Throwable e) {
        throw new DeviceException5(e.getMessage(), e);
    }
  }

  /**
   * Tworzy obiekt dostępu do sekcji w obiekcie ConfigStore5
   * @param source Własciwe źródło danych konfiguracyjnych
   * @return Obiekt dostępu do sekcji konfiguracji
   */
  public static SectionParams createDeviceConfig(ConfigStore5 source) {
    return ConfigFactory.createSectionAccessor(source, "StocktakingDevice");
  }

  /**
   * Tworzy kontroler inwentaryzatórów.
   * @param logFloader Katalog bazowy dla katalogow roboczych inwentaryzatorow
   * @param source Obiekt konfiguracyjny
   * @param logger Obiekt do rejestracji bledów
   * @return Kontroler dla inwentaryzatorów
   */
  public static DeviceRegistry2 createDeviceController(String logFloader, ConfigStore5 source, Logger2 logger) {
    return new StocktakingDeviceController(logFloader, source, logger);
  }

  public static DeviceRegistry2 createNullController() {
    return new NullStocktakingDeviceController();
  }
}
