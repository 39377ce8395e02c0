/*
 * Process-wide singleton that builds and runs the platform. start creates the instance, loads
 * settings, opens two file logs, starts the memory reporter, builds two managers and the API
 * client, and then, depending on its flags, starts the worker thread, the local resource server
 * and the GUI. The worker runs PlatformMainRun on its own thread and is created only when the
 * primary manager reports isPlatformSerialized. restart, stopWorker, stopMonitors and stop take
 * parts down or rebuild them, and stopService runs a StopTask on an executor while a progress
 * dialog is shown.
 */
package pl.com.galnolix.mplatform;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import javax.swing.UIManager;

import unnamed.ApiClient;
import unnamed.AppVersions;
import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.CryptoUtil;
import unnamed.DefaultXmlHandlerFactory;
import unnamed.EventQueueCallback;
import unnamed.KeyIcons;
import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.MainFrame;
import unnamed.MemoryReporter;
import unnamed.ProgressDialog;
import unnamed.ResourceServerConfig;
import unnamed.ResourceServerFactory;
import unnamed.UdrXmlConverter;
import unnamed.VersionInfo2;
import unnamed.HttpException;
import unnamed.DataException;

public class PlatformService
{
  private static VersionInfo2 versionInfo = AppVersions.create(7, 6, 62, 157);
  /**
   * Null until start runs; getInstance returns null before that.
   */
  private static PlatformService instance = null;
  /**
   * Holds the serviceStart flag of the last start and is passed to verifyConfiguration.
   */
  private static boolean localMode = false;
  private Logger2 log = null;
  private Logger2 serviceLog = null;
  private Thread workerThread = null;
  private PlatformMainRun worker = null;
  private MPlatformManager primaryMonitor = null;
  private MPlatformManager secondaryMonitor = null;
  private ServiceSettings config = null;
  private MemoryReporter cleaner = null;
  private ApiClient dataExchange = null;
  /**
   * Replaced through setHandler; this default is what initMonitors and the worker receive unless
   * it is changed first.
   */
  private ServiceHandler handler = new DefaultHandler2(this);
  MainFrame gui;

  public static PlatformService getInstance() {
    return instance;
  }

  public Logger2 getLog() {
    return this.log;
  }

  public Logger2 getServiceLog() {
    return this.serviceLog;
  }

  public static VersionInfo2 getVersionInfo() {
    return versionInfo;
  }

  public ServiceSettings getConfig() {
    return this.config;
  }

  public MPlatformManager getPrimaryMonitor() {
    return this.primaryMonitor;
  }

  public static void start(String configPath, boolean serviceStart, boolean localConf)
  throws IOException, ConfigException2, HttpException, DataException
  {
    CryptoUtil.initialize();
    instance = new PlatformService();
    localMode = serviceStart;
    // Order matters: config feeds every init step, the logs must exist before the cleaner and
    // managers take this.log, and the API client must exist before startWorker hands it to the
    // worker.
    instance.config = new ServiceSettings(ConfigFactory.createFileConfig(configPath, "LocalResources", "UserConfigPath"));
    instance.initLog(localConf);
    instance.initServiceLog(localConf);
    instance.initCleaner();
    instance.initMonitors();
    instance.initDataExchange();
    if (serviceStart) {
      instance.startWorker(false, null);
    }
    // The local server is skipped in localconf mode, and the GUI is skipped in service mode.
    if (!localConf) {
      instance.initServer();
    }
    if (!serviceStart) {
      instance.initGui(localConf);
    }
  }

  /**
   * Only the primary manager verifies the configuration and stores version info; the secondary one
   * is the manager handed to the worker.
   */
  private void initMonitors() throws ConfigException2, DataException {
    this.primaryMonitor = new MPlatformManager(this.config, this.log);
    this.primaryMonitor.verifyConfiguration(localMode, this.handler);
    this.primaryMonitor.storeVersionInfo(this.config);
    this.secondaryMonitor = new MPlatformManager(this.config, this.log);
  }

  private void initCleaner() {
    this.cleaner = new MemoryReporter(600, 3600, this.log, "", "");
  }

  /**
   * The settings give seconds and are converted to milliseconds here, so 30 becomes 30000; the
   * client logs to the service log.
   */
  public void initDataExchange() throws HttpException {
    String comHost = this.config.getComHost();
    int comConnectTimeoutSec = this.config.getComConnectTimeoutSec() * 1000;
    int comReadTimeoutSec = this.config.getComReadTimeoutSec() * 1000;
    DefaultXmlHandlerFactory handlerFactory = new DefaultXmlHandlerFactory();
    this.dataExchange = new ApiClient(comHost, comConnectTimeoutSec, comReadTimeoutSec, this.serviceLog, handlerFactory);
  }

  /**
   * If isPlatformSerialized is false, nothing starts and worker keeps its previous value.
   * Otherwise the worker and workerThread fields are overwritten, with the transmission delay
   * converted from seconds to milliseconds.
   */
  public void startWorker(boolean manualStart, EventQueueCallback progress) {
    if (this.primaryMonitor.isPlatformSerialized()) {
      int transmissionDelaySec = this.config.getTransmissionDelaySec();
      boolean isChangePriceType = this.config.isChangePriceType();
      int diagnosticInterval = this.config.getDiagnosticInterval();
      this.worker = new PlatformMainRun(manualStart, this.dataExchange, this.secondaryMonitor, transmissionDelaySec * 1000, diagnosticInterval, isChangePriceType, this.log, this.handler, progress);
      this.workerThread = new Thread(this.worker);
      this.workerThread.setName("Wątek PcmPlatform");
      this.workerThread.start();
    }
  }

  private void initLog(boolean localConf) {
    try {
      try {
        Level localLoggingLevel = this.config.getLocalLoggingLevel();
        int[] sizeAndCountLimits = this.config.getSizeAndCountLimits("LocalResources", "EventLogSize");
        String localLogFile = this.config.getLocalLogFile();
        // In localconf mode the text "localconf_" is appended after the configured name, so
        // "platform.log" becomes "platform.loglocalconf_".
        if (localConf) {
          localLogFile = new StringBuffer(String.valueOf(localLogFile)).append("localconf_").toString();
        }
        // The limits come as {count, size}: the size in megabytes, e.g. 64 gives 67108864 bytes,
        // then the file count.
        this.log = LoggerFactory.createFileLogger("pl.com.galnolix.mplatform", localLogFile, sizeAndCountLimits[1] * 1024 * 1024, sizeAndCountLimits[0], localLoggingLevel);
        // Three INFO lines mark the start: app version, JVM vendor and version, OS name and
        // architecture.
        this.log.log(Level.INFO, new StringBuffer("Rozpoczęcie pracy, wersja: ").append(versionInfo.toVersionString()).toString());
        this.log.log(Level.INFO, new StringBuffer("Wersja JVM: ").append(System.getProperty("java.vendor")).append(" ").append(System.getProperty("java.version")).toString());
        this.log.log(Level.INFO, new StringBuffer("System operacyjny: ").append(System.getProperty("os.name")).append(" ").append(System.getProperty("os.arch")).toString());
      } catch (Throwable th) {
        th.printStackTrace();
        throw new Exception(new StringBuffer("Błąd inicjalizacji logu zdarzeń").toString(), th);
      }
    } catch (Throwable thrown) {
      // Any failure, first wrapped with a message, leaves this method unchecked and propagates out
      // of start.
      throw rethrowUnchecked(thrown);
    }
  }

  private void initServiceLog(boolean localConf) {
    try {
      try {
        // Uses the same EventLogSize limits as the main log but its own file, level and logger
        // name.
        int[] sizeAndCountLimits = this.config.getSizeAndCountLimits("LocalResources", "EventLogSize");
        Level serviceLoggingLevel = this.config.getServiceLoggingLevel();
        String serviceLogFile = this.config.getServiceLogFile();
        if (localConf) {
          serviceLogFile = new StringBuffer(String.valueOf(serviceLogFile)).append("localconf_").toString();
        }
        this.serviceLog = LoggerFactory.createFileLogger("pl.com.galnolix.mplatformservice", serviceLogFile, sizeAndCountLimits[1] * 1024 * 1024, sizeAndCountLimits[0], serviceLoggingLevel);
        this.serviceLog.log(Level.INFO, new StringBuffer("Rozpoczęcie pracy, wersja: ").append(versionInfo.toVersionString()).toString());
        this.serviceLog.log(Level.INFO, new StringBuffer("Wersja JVM: ").append(System.getProperty("java.vendor")).append(" ").append(System.getProperty("java.version")).toString());
        this.serviceLog.log(Level.INFO, new StringBuffer("System operacyjny: ").append(System.getProperty("os.name")).append(" ").append(System.getProperty("os.arch")).toString());
      } catch (Throwable th) {
        th.printStackTrace();
        throw new Exception(new StringBuffer("Błąd inicjalizacji logu zdarzeń").toString(), th);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private void initServer() throws IOException {
    try {
      ResourceServerConfig serverConfig = new ResourceServerConfig();
      serverConfig.maxThreads = this.config.getLocalPortNumber();
      serverConfig.logger = this.log;
      serverConfig.storage = versionInfo;
      serverConfig.resourceFilter = UdrXmlConverter.createConverter();
      serverConfig.cacheEnabled = false;
      serverConfig.compress = false;
      serverConfig.verbose = false;
      // The CloseHandler makes a close request received by the server run the close exchange and
      // then exit the process.
      ResourceServerFactory.create(serverConfig).addCloseListener(new CloseHandler(this));
    } catch (IOException e) {
      System.out.println("Wybrany port IP jest już zajęty sprawdź czy aplikacja nie jest już włączona!!!!");
      if (this.log != null) {
        this.log.log(Level.SEVERE, " [initializeServerThread] ", e);
      }
      throw e;
    } catch (Exception e2) {
      System.out.println(e2.getMessage());
      if (this.log != null) {
        this.log.log(Level.SEVERE, " [initializeServerThread] ", e2);
      }
      throw e2;
    }
  }

  /**
   * The frame is built here and shown by GuiStarter on the event queue; any failure is only
   * printed, and start still returns normally.
   */
  private void initGui(boolean localConf) {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      KeyIcons.loadKeyIcons("/pl/com/galnolix/resources/", 60);
      this.gui = new MainFrame(localConf);
      EventQueue.invokeLater(new GuiStarter(this));
    } catch (Throwable th) {
      System.err.println("Błąd modyfikacji Look&Feel:");
      th.printStackTrace(System.err);
    }
  }

  /**
   * Rebuilds the managers only when asked, always rebuilds the API client, then calls startWorker,
   * which overwrites the worker fields.
   */
  public void restart(boolean reloadMonitors) throws ConfigException2, HttpException, DataException {
    if (reloadMonitors) {
      initMonitors();
    }
    initDataExchange();
    startWorker(false, null);
  }

  /**
   * Order: worker first, then managers, then the memory reporter, and finally an end line in the
   * main log.
   */
  public void stop() {
    stopWorker();
    stopMonitors();
    if (this.cleaner != null) {
      this.cleaner.stop();
    }
    if (this.log != null) {
      this.log.log(Level.INFO, new StringBuffer("Koniec pracy, wersja: ").append(versionInfo.toVersionString()).toString());
    }
  }

  public void stopMonitors() {
    if (this.primaryMonitor != null) {
      this.primaryMonitor.disconnect();
    }
    if (this.secondaryMonitor != null) {
      this.secondaryMonitor.disconnect();
    }
  }

  /**
   * Asks the worker to stop, then polls every 100 ms for about 10 s; resources are released and
   * the field cleared whether or not the thread has ended. With no worker it does nothing.
   */
  public void stopWorker() {
    if (this.worker == null) {
      return;
    }
    this.worker.stop();
    long currentTimeMillis = System.currentTimeMillis();
    while (this.workerThread.isAlive() && System.currentTimeMillis() - currentTimeMillis <= 10000) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    this.worker.releaseResources();
    this.worker = null;
  }

  /**
   * A running worker gets the new handler at once through setProgress.
   */
  public void setHandler(ServiceHandler handler) {
    this.handler = handler;
    if (this.worker != null) {
      this.worker.setProgress(handler);
    }
  }

  public ServiceHandler getHandler() {
    return this.handler;
  }

  public boolean isRunning() {
    if (this.worker == null) {
      return false;
    }
    return this.worker.isRunning();
  }

  /**
   * Needs a worker: before startWorker succeeds, or after stopWorker, the field is null.
   */
  public Exception getLastError() {
    return this.worker.getLastException();
  }

  public MainFrame getGui() {
    return this.gui;
  }

  /**
   * The StopTask runs on a single-thread executor; shutdown lets that task finish but accepts no
   * new ones.
   */
  public void stopService(boolean stopMonitors) {
    ProgressDialog progressDialog = new ProgressDialog(null, "Progress", "", "");
    EventQueueCallback progress = new EventQueueCallback(progressDialog, 0, false, 0);
    progress.setDescription("Trwa zatrzymywanie");
    final boolean stopMonitorsFlag = stopMonitors;
    ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
    newSingleThreadExecutor.execute(new StopTask(this, progress, stopMonitorsFlag));
    progress.begin();
    newSingleThreadExecutor.shutdown();
  }

  // Throws any throwable, checked ones included, without declaring it
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
