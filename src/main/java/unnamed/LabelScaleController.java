/*
 * Runs label-scale devices on top of the configurable device base. It creates drivers by class
 * name and initializes each one with the shared settings, the store, a working directory of its
 * own and a child logger. Exports run on a separate thread inside an ExportWorker, one at a time:
 * startExport refuses to start while the state is not idle or a worker is still referenced. State
 * changes pass through setState, which tells the status listener; a new progress listener is
 * passed on to every registered driver.
 */
package unnamed;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import pl.com.galnolix.configurable.AbstractDeviceController;
import pl.com.galnolix.configurable.IConfigurableDeviceBase;
import pl.com.galnolix.configurable.IDeviceConfigProvider;

class LabelScaleController extends AbstractDeviceController implements DeviceController {

  private final SectionParams settings;  // Ustawienia wag metkuj¹cych
  private final DataAccess store;
  private final String basePath;
  private final Logger2 logger;
  /**
   * Taken from the DelaySec setting, 30 by default, and used only by startUpdate.
   */
  private final int delaySeconds;

  private volatile ProgressListener progressListener = null;
  private volatile EventHandler statusListener = null;
  private volatile DeviceState state = DeviceState.st_Idle;
  /**
   * Referenced by stopExport. startExport refuses to start while it is non-null, and nothing in
   * this class sets it back to null.
   */
  volatile ExportWorker worker = null;

  LabelScaleController(SectionParams aSettings, IDeviceConfigProvider aDeviceProvider, DataAccess aStore, String aBasePath, Logger2 baseLogger) {
    super(IDeviceConfigProvider.DeviceType.LabelScale, aSettings, aDeviceProvider, aBasePath, baseLogger);
    settings = aSettings;
    store = aStore;
    basePath = aBasePath;
    logger = LoggerFactory.createChildLogger("SCL", baseLogger);
    delaySeconds = settings.getIntOr("DelaySec", 30);
  }

  private String workingDirectory(int aDeviceId) throws DeviceException {
    // basePath is joined with no separator, so it has to end with one. For device 7 the path is
    // basePath + "Devices/Dev_0007/", with the platform's separator.
    String path = basePath + "Devices" + File.separator + String.format("Dev_%04d", aDeviceId) + File.separator;
    File dirRoot = new File(path);
    // The directory is created only when it is missing. A failed mkdirs raises a DeviceException
    // that names the path.
    if (!dirRoot.exists() && !dirRoot.mkdirs()) {
      throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScaleController.Blad_tworzenia_katalogu_roboczego") + path);
    }
    return path;
  }

  @Override
  public synchronized void setStatusListener(EventHandler handler) {
    statusListener = handler;
  }

  @Override
  public synchronized void setProgressListener(ProgressListener aNewListener) {
    // Pobierz listê urz¹dzeñ i przypisz nowo listenera
    progressListener = aNewListener;
    // hDevices belongs to the base class. Every driver held there gets the new listener, including
    // a null one.
    Collection row = hDevices.values();
    Iterator iterator = row.iterator();
    while (iterator.hasNext()) {
      DeviceLifecycle aDriver = (DeviceLifecycle) iterator.next();
      aDriver.setListener(aNewListener);
    }
  }

  synchronized ProgressListener getProgressListener() {
    return progressListener;
  }

  @Override
  public void initialize() {
    super.initialize();
    // Jeœli trzeba to zastartuj w co tle
    if (settings.getBooleanOr("BackgroundWorking", false) == true) {
      try {
        // Przejechaæ po wszystkich wagach
        startUpdate();
      } catch (DeviceException E) {
        // The progress listener may still be null during initialize, so it is only called when set.
        ProgressListener aListener = progressListener;
        if (aListener != null) {
          aListener.reportError(
              ScaleMessages.getInstance().getString("TLabelScaleController.Blad_przy_probie_uruchomienia_komunikacji_z_wagami_metkujacymi"), E);
        }
      }
    }
  }

  /**
   * Eksport tylko na wagê pracuj¹c¹
   */
  public void startUpdate() throws DeviceException {
    // Collects the ids of the working drivers and starts a continuous update with the configured
    // delay. updateWorkingDevices does the same with a delay the caller passes in.
    Collection aWorkingDevices = getWorkingDevice();
    Iterator aIterator = aWorkingDevices.iterator();
    int[] aTemplate = new int[aWorkingDevices.size()];
    for (int i = 0; i < aTemplate.length; i++) {
      DeviceLifecycle aDriver = (DeviceLifecycle) aIterator.next();
      aTemplate[i] = aDriver.getId();
    }
    startExport(aTemplate, ExchangeType.et_Update, false, delaySeconds);
  }

  @Override
  public void updateWorkingDevices(int delay) throws DeviceException {
    Collection aWorkingDevices = getWorkingDevice();
    Iterator aIterator = aWorkingDevices.iterator();
    int[] aTemplate = new int[aWorkingDevices.size()];
    for (int i = 0; i < aTemplate.length; i++) {
      DeviceLifecycle aDriver = (DeviceLifecycle) aIterator.next();
      aTemplate[i] = aDriver.getId();
    }
    startExport(aTemplate, ExchangeType.et_Update, false, delay);
  }

  @Override
  public void exportDevices(int[] aDeviceIds, ExchangeType anExchangeType) throws DeviceException {
    // A one-off export of the listed devices, with no delay.
    startExport(aDeviceIds, anExchangeType, true, 0);
  }

  @Override
  public void stopExport(boolean wait) {
    if (getState() != DeviceState.st_Idle) {
      // Ustawiamy stan zatrzymywania
      setState(DeviceState.st_StoppingContinous);
      // Ustawiamy flagê postoju
      try {
        if (worker != null) {
          worker.stop();
        }
      } catch (NullPointerException E) {
      }
      // Czekaj na przejscie w stan bezczynnosci
      if (wait == true) {
        // This has no timeout: it polls every 50 ms and returns only when something sets the state
        // back to st_Idle.
        do {
          TextUtils2.sleep(50);
        } while (getState() != DeviceState.st_Idle);
      }
    }
  }

  /**
   * Uruchom eksport na okreœlonych wagach
   */
  private synchronized void startExport(int[] aDeviceIds, ExchangeType anExchangeType, boolean aSingleExport, int aDelayTime) throws DeviceException {
    // Przetestuj
    if (((getState() != DeviceState.st_Idle) || (worker != null)) == false) {
      if (aDeviceIds.length == 0) {
        throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScaleController.Brak_wag_do_wykonania_eksportu"));
      }
      // Every id is checked before the state changes, so an empty or unknown id leaves the
      // controller idle.
      checkDeviceIds(aDeviceIds);
      // Ustaw tryb pracy
      if (aSingleExport == true) {
        setState(DeviceState.st_RunningSingle);
      } else {
        setState(DeviceState.st_RunningContinous);
      }
      // The worker gets this controller and the ids array itself, so it can reach both. The thread
      // is started last, after the state has been set.
      worker = new ExportWorker(this, aDeviceIds, anExchangeType, aSingleExport, aDelayTime);
      Thread aThread = new Thread(worker, "TLabelScaleController");
      aThread.start();
    } else {
      throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScaleController.Sterownik_jest_w_trakcie_wykonywania_zadania"));
    }
  }

  private void checkDeviceIds(int[] aDeviceIds) throws DeviceException {
    for (int i = 0; i < aDeviceIds.length; i++) {
      // The id is boxed to Integer for the lookup, so hDevices has to be keyed by Integer ids.
      if (hDevices.containsKey(aDeviceIds[i]) == false) {
        throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScaleController.Nieprawidlowe_ID_urzadzenia") + aDeviceIds[i]);
      }
    }
  }

  /**
   * Polls every 50 ms until a progress listener is set or the time runs out. On timeout it simply
   * returns, so the caller must still check for null.
   */
  final void waitForListener(int aMaximumTimeInMilliseconds) {
    long until = System.currentTimeMillis() + aMaximumTimeInMilliseconds;
    while (getProgressListener() == null) {
      TextUtils2.sleep(50);
      if (System.currentTimeMillis() >= until) {
        break;  // Nie mo¿na siê doczekaæ
      }
    }
  }

  // ****************** Interfejs sterownika *******************
  @Override
  public String[] getAvailableDevices() {
    // Zwraca nazwy dostêpnych urz¹dzeñ
    return new String[]{
              "pl.com.galnolix.labelscale.TLabelScale_CASCL5000", 
              "pl.com.galnolix.labelscale.TLabelScale_DibalK", 
              "pl.com.galnolix.labelscale.TLabelScale_Dibal500", 
              "pl.com.galnolix.labelscale.TLabelScale_DigiSM", 
              "pl.com.galnolix.labelscale.TLabelScale_Elzab", 
              "pl.com.galnolix.labelscale.TLabelScale_MedesaBasic"};
  }

  public DeviceLifecycle createDeviceDriver(String aClassName) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    DeviceLifecycle aDevice = null;
    // Six known class names map to local driver classes. Any other name is loaded through the
    // system class loader with its no-argument constructor and must be a DeviceLifecycle, or the
    // cast fails.
    if (aClassName.equals("pl.com.galnolix.labelscale.TLabelScale_CASCL5000")) {
      aDevice = new CasCl5000LabelScale();
    } else if (aClassName.equals("pl.com.galnolix.labelscale.TLabelScale_DibalK")) {
      aDevice = new DibalScale();
    } else if (aClassName.equals("pl.com.galnolix.labelscale.TLabelScale_Dibal500")) {
      aDevice = new Dibal500LabelScale();
    } else if (aClassName.equals("pl.com.galnolix.labelscale.TLabelScale_DigiSM")) {
      aDevice = new DigiSmLabelScale();
    } else if (aClassName.equals("pl.com.galnolix.labelscale.TLabelScale_Elzab")) {
      aDevice = new ElzabLabelScale();
    } else if (aClassName.equals("pl.com.galnolix.labelscale.TLabelScale_MedesaBasic")) {
      aDevice = new MedesaBasicLabelScale();
    } else {
      aDevice = (DeviceLifecycle) ClassLoader.getSystemClassLoader().loadClass(aClassName).newInstance();
    }
    return aDevice;
  }

  @Override
  public int getInstanceMaxCount(String aDeviceType) {
    // Every device type allows the same limit of 999 instances.
    return 999;
  }

  public void initDevice(DeviceLifecycle aDevice) throws IConfigurableDeviceBase.EDeviceBase {
    try {
      // The device's working directory is created, if needed, before init is called. A
      // DeviceException is rewrapped as EDeviceBase with the same message.
      aDevice.init(settings, store, workingDirectory(aDevice.getId()), logger);
    } catch (DeviceException E) {
      throw new IConfigurableDeviceBase.EDeviceBase(E.getMessage(), E);
    }
  }

  @Override
  public AbstractDeviceController getController() {
    return this;
  }

  synchronized void setState(DeviceState aNewState) {
    // The listener is called only on an actual change, and before the new state is stored.
    if ((statusListener != null) && (aNewState != state)) {
      statusListener.handleEvent(aNewState);
    }
    state = aNewState;
  }

  @Override
  public synchronized DeviceState getState() {
    return state;
  }

  @Override
  public void setDeviceTools(IConfigurableDeviceBase aDevice) throws IConfigurableDeviceBase.EDeviceBase {
    this.initDevice((DeviceLifecycle) aDevice);
  }

  @Override
  public IConfigurableDeviceBase createDevice(String aClassName) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    return createDeviceDriver(aClassName);
  }
}
