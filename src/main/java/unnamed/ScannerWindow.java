/*
 * Acts as a headless main window that bridges the POS core to a client created by
 * DialogFactory.createDialog. Messages and questions become display packets sent through that
 * client, and answers come back as callbacks that set volatile fields, which blocking wait loops
 * poll. update must run before anything that uses client, scanProcessor or reportRunner, since it
 * creates them; dispose disconnects the client. Receipt work is delegated to ReceiptSession2, and
 * each reply or ScaleException2 is forwarded to the client. Scanned codes arrive through matches,
 * which starts a BarcodeNotifier thread that reads the mode flags set by other callbacks.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JPanel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.Panel2;
import pl.com.galnolix.pcpos7.application.main.MainWindow;
import pl.com.galnolix.pcpos7.application.main.ReminderListener;
import pl.com.galnolix.pcpos7.application.main.StartupReason;

public class ScannerWindow
  implements MessageLogger, ConnectListener, MatchPredicate, MainWindow
{
  /**
   * 180000 ms is three minutes; waitForVerification and waitForPin compare against the same value
   * written as a literal, so changing this field alone does not change their limit.
   */
  final int timeoutMs = 180000;
  private final SectionParams config;
  protected final Logger2 log;
  private PosVimanaEngine client = null;
  private ReceiptSession2 scanProcessor = null;
  private CashierOperations3 reportRunner;
  /**
   * verifyResult, pinInput and cancelRequested are written by client callbacks and polled by the
   * wait loops on another thread, which is why they are volatile; each wait clears them in
   * finally.
   */
  private volatile String verifyResult = null;
  private volatile String pinInput = null;
  private volatile boolean cancelRequested = false;
  /**
   * These three mode flags are set by client callbacks and read by BarcodeNotifier threads.
   */
  volatile boolean forceMode = false;
  volatile boolean cashierMode = false;
  volatile boolean panelInfoPending = false;
  private final String host;
  private final int portRead;
  private final int portWrite;
  private final int heartbeatMs;
  /**
   * Cleared while logInfo handles an item when allowScannerDuringItems is false; logTagged ignores
   * scanner-state requests while it is false.
   */
  protected boolean scannerEnabled = true;
  protected final String operationCodeFiscalReport;
  protected final String operationCodeCashStatusReport;
  protected final String operationCodeCardReceipts;
  protected final String operationCodeCardReport;
  protected final String operationCodeCardLastTransaction;
  protected final boolean allowScannerDuringItems;
  protected final String[] supervisorList;
  private final int weightTimeoutMs;
  private final boolean usePanelInfo;
  
  public ScannerWindow(SectionParams config)
  {
    this.config = config;
    
    this.log = LoggerFactory.createChildLogger("VIM", MainApplication.getLogger());
    
    this.host = this.config.getStringOr("Host", "127.0.0.1");
    this.portRead = this.config.getIntOr("PortRead", 46983);
    this.portWrite = this.config.getIntOr("PortWrite", 46982);
    // HeartBeat is given in seconds, so 5 becomes 5000 ms; the default 0 gives 0.
    this.heartbeatMs = (this.config.getIntOr("HeartBeat", 0) * 1000);
    
    this.operationCodeFiscalReport = this.config.getStringOr("OperationCodeFiscalReport", "100");
    this.operationCodeCashStatusReport = this.config.getStringOr("OperationCodeCashStatusReport", "101");
    this.operationCodeCardReceipts = this.config.getStringOr("OperationCodePrintCardReceipts", "102");
    this.operationCodeCardReport = this.config.getStringOr("OperationCodePrintCardReport", "103");
    this.operationCodeCardLastTransaction = this.config.getStringOr("OperationCodePrintCardLastTransaction", "104");
    
    this.allowScannerDuringItems = this.config.getBooleanOr("AllowScannerStateDuringItemProcessing", true);
    
    // Comma-separated card numbers that isAuthorizedCashier accepts by exact match.
    this.supervisorList = StringUtils.split(this.config.getStringOr("SupervisorList", ""), ",");
    
    // WeightTimeout is given in seconds; the default 30 becomes 30000 ms, which is passed to
    // ReceiptSession2.
    this.weightTimeoutMs = (this.config.getIntOr("WeightTimeout", 30) * 1000);
    
    this.usePanelInfo = this.config.getBooleanOr("UsePanelInfo", false);
    
    // Registered as a database filter at construction; dispose removes it.
    MainApplication.getDatabase().addFilter(this);
  }
  
  @Override
  public EventQueueCallback createPanel(String caption, int total, boolean allowCancel, boolean includePit, boolean modal, boolean daemon)
  {
    // All arguments are ignored; the returned callback only logs through a prefixed child logger,
    // so no visible panel exists.
    return new EventQueueCallback(new PrefixedLogger2(this.log), 0L, true, 0);
  }
  
  @Override
  public EventQueueCallback createPanelWithHandler(String caption, int total, boolean allowCancel, boolean includePit, boolean modal, boolean daemon, KeyboardButton button)
  {
    return new EventQueueCallback(new PrefixedLogger2(this.log), 0L, true, 0);
  }
  
  @Override
  public void showMessage(String title, String caption)
  {
    this.log.log(Level.FINE, "Wyświetlenie okna: " + title + " | " + caption);
    showMessage5(title, caption);
  }
  
  @Override
  public boolean askConfirmation(String title, String caption, String checkCaption, boolean initialValue)
  {
    this.log.log(Level.FINE, "Wyświetlenie okna z pytaniem: " + title + " | " + caption + " | " + checkCaption);
    // checkCaption is only logged and initialValue is ignored; the answer comes from askUser.
    return askUser(title, caption);
  }
  
  @Override
  public void showWarning(String title, String caption)
  {
    this.log.log(Level.FINE, "Wyświetlenie okna z przyciskiem OK: " + title + " | " + caption);
    showMessage5(title, caption);
  }
  
  @Override
  public void showError(String title, String caption, Exception exception)
  {
    // A null exception throws NullPointerException here, before anything is sent.
    this.log.log(Level.FINE, "Wyświetlenie okna z wyjątkiem: " + title + " | " + caption + " | " + exception.toString());
    showMessage5(title, caption);
  }
  
  @Override
  public void showList(String title, String caption, List items)
  {
    this.log.log(Level.FINE, "Wyświetlenie okna z listą wyboru: " + title + " | " + caption + " | " + items.toString());
    // The items are only logged; the caller gets no selection back.
    showMessage5(title, caption);
  }
  
  @Override
  public void showInfo(String title, String caption)
  {
    this.log.log(Level.FINE, "Wyświetlenie okna z błędem: " + title + " | " + caption);
    showMessage5(title, caption);
  }
  
  @Override
  public void showKeyboardDialog(IconProvider icon, Key2 key, String caption, String requiredTitle, String requiredStatus, String status) {}
  
  @Override
  public YesNoOption createDialog(String caption, String message)
  {
    this.log.log(Level.FINE, "Wyświetlenie okna z pytaniem: " + caption + " | " + message);
    // Enter maps to YES; any other key, a cancel, a timeout or a missing client maps to NO.
    return askUser(caption, message) ? YesNoOption.YES : YesNoOption.NO;
  }
  
  @Override
  public YesNoOption createLinkedDialog(String caption, String message, IconProvider firstIcon, String yesCaption, String noCaption, IconProvider secondIcon)
  {
    this.log.log(Level.FINE, "Wyświetlenie okna z pytaniem: " + caption + " | " + message);
    return askUser(caption, message) ? YesNoOption.YES : YesNoOption.NO;
  }
  
  @Override
  public YesNoOption createKeyboardLinkedDialog(String caption, String message, Key2 key, IconProvider icon, String noCaption)
  {
    this.log.log(Level.FINE, "Wyświetlenie okna z pytaniem: " + caption + " | " + message + " | " + noCaption);
    return askUser(caption, message) ? YesNoOption.YES : YesNoOption.NO;
  }
  
  @Override
  public YesNoOption createKeyboardDialog(String caption, String message, Key2 key)
  {
    this.log.log(Level.FINE, "Wyświetlenie okna z pytaniem: " + caption + " | " + message + " | " + key.getName());
    return askUser(caption, message) ? YesNoOption.YES : YesNoOption.NO;
  }
  
  @Override
  public void addPanel(String caption, JPanel panel) {}
  
  @Override
  public Dimension getPreferredSize()
  {
    return new Dimension(0, 0);
  }
  
  @Override
  public void onDbTypeChanged(DatabaseMode dbType) {}
  
  @Override
  public void onDbWriteModeChanged(ListenerB writeMode) {}
  
  @Override
  public void onItemAdded(DatabaseEvent item) {}
  
  @Override
  public void onItemRemoved(DatabaseEvent item) {}
  
  @Override
  public void onDbStateChanged(ListenerD dbState, Exception lastException) {}
  
  @Override
  public void onError(Exception error) {}
  
  @Override
  public PosSession3 getSession()
  {
    // A new StubPrinterHost is returned on every call.
    return new StubPrinterHost();
  }
  
  @Override
  public Panel2 getPanel()
  {
    // logError casts this result to PosLoginManager.
    return PosLoginManager.getInstance(this);
  }
  
  @Override
  public void update() throws PosOperationException
  {
    // Core preparation comes first; the client and the receipt session are created afterwards and
    // stay null until update runs.
    MainApplication.getCoreService().init();
    
    // The client gets this object as its listener, which is how the callback methods below are
    // reached.
    this.client = DialogFactory.createDialog(this.log, this, this.host, this.portRead, this.portWrite, this.heartbeatMs);
    this.scanProcessor = new ReceiptSession2(this, this.log, this.weightTimeoutMs);
    try
    {
      this.reportRunner = new CashierOperations3(this);
    }
    catch (MessageException e)
    {
      // A failure to build the operations runner aborts update as PosOperationException, after
      // client and scanProcessor already exist.
      throw new PosOperationException(e.getMessage(), e);
    }
    
    // Registration with the printer host happens only after client, scanProcessor and reportRunner
    // are created.
    MainApplication.getPrinterHost().addFilter(this);
  }
  
  @Override
  public void dispose()
  {
    // This throws if update was never called, because client is still null.
    this.client.disconnect();
    MainApplication.getDatabase().removeFilter(this);
  }
  
  @Override
  public void showMessage(String msg) {}
  
  @Override
  public void setStatus(boolean opened, boolean closed)
  {
    try
    {
      // Both arguments are ignored; the configured fiscal report operation runs and any failure is
      // only logged.
      this.reportRunner.runOperation(this.operationCodeFiscalReport);
    }
    catch (Exception e)
    {
      this.log.log(Level.SEVERE, e.getMessage(), e);
    }
  }
  
  @Override
  public void refresh() {}
  
  @Override
  public SaleRef getSale()
  {
    return null;
  }
  
  @Override
  public void setSelection(Integer step, boolean autoSkip) {}
  
  @Override
  public void hide() {}
  
  @Override
  public boolean matches(String code)
  {
    this.log.log(Level.INFO, "Zeskanowano kod [" + code + "]");
    
    // Each code runs on a new thread and true returns at once, so two quick scans can be processed
    // at the same time against the same fields.
    new Thread(new BarcodeNotifier(this, code)).start();
    
    return true;
  }
  
  @Override
  public void logError(String login, String password)
  {
    // Despite its name, this method performs a login: it sets the credentials, logs in to the
    // core, verifies the login, and then announces the operator to the client.
    PosLoginManager loginManager = (PosLoginManager)getPanel();
    loginManager.setCredentials(login, password);
    try
    {
      MainApplication.getCoreService().login(StartupReason.LDC_ProgramStarting, new StubShiftHandlerFactory());
      
      loginManager.verifyLogin();
      
      OperatorInfoMessage signOn = new OperatorInfoMessage();
      signOn.setSignedOn(true);
      // The operator's id and name are read from the session that verifyLogin has just checked.
      signOn.setUserId(loginManager.currentSession().getOperator().getId().asString());
      signOn.setUserName(loginManager.currentSession().getOperator().getName());
      
      this.client.send(signOn);
    }
    catch (Exception e)
    {
      this.log.log(Level.SEVERE, e.getMessage(), e);
      
      // Any failure in the login chain is reported to the client as an Authorising error with an
      // Unknown source.
      ScaleException2 error = new ScaleException2(e);
      error.setErrorType(OperationType2.Authorising);
      error.setErrorSource(ItemErrorType.Unknown);
      this.client.send(error.toErrorInfo());
    }
  }
  
  @Override
  public void flush()
  {
    try
    {
      // The receipt is closed before the core logout, and the sign-off packet is sent only if both
      // steps succeed.
      this.scanProcessor.closeReceipt(true);
      
      MainApplication.getCoreService().logout(new StubSettings(), true);
      
      OperatorInfoMessage signOff = new OperatorInfoMessage();
      signOff.setSignedOn(false);
      this.client.send(signOff);
    }
    catch (Exception e)
    {
      this.log.log(Level.SEVERE, e.getMessage(), e);
      
      ScaleException2 error = new ScaleException2(e);
      error.setErrorType(OperationType2.Authorising);
      error.setErrorSource(ItemErrorType.Unknown);
      this.client.send(error.toErrorInfo());
    }
  }
  
  @Override
  public void close()
  {
    try
    {
      // Opens a receipt and sends the session's reply.
      this.client.send(this.scanProcessor.openReceipt());
    }
    catch (ScaleException2 e)
    {
      this.log.log(Level.SEVERE, e.getMessage(), e);
      this.client.send(e.toErrorInfo());
    }
  }
  
  @Override
  public void logWarning(String article, String forceMode)
  {
    try
    {
      // Only the exact string "true" turns force mode on; any other value, null included, turns it
      // off.
      if ("true".equals(forceMode)) {
        this.forceMode = true;
      } else {
        this.forceMode = false;
      }
      // A null or empty article only changes the mode and sends nothing.
      if ((article != null) && (article.length() > 0))
      {
        this.client.send(this.scanProcessor.getProductInfo(article));
      }
    }
    catch (ScaleException2 e)
    {
      this.log.log(Level.SEVERE, e.getMessage(), e);
      this.client.send(e.toErrorInfo());
    }
  }
  
  @Override
  public void logInfo(String article, String quantity)
  {
    try
    {
      // The scanner flag is cleared for the duration of the item, and finally sets it back to true
      // whatever the configuration.
      if (!this.allowScannerDuringItems) {
        this.scannerEnabled = false;
      }
      // A receipt is opened on demand, so the first scanned article also sends the receipt-open
      // reply.
      if (!this.scanProcessor.isOpen())
      {
        Packet2 reply = this.scanProcessor.openReceipt();
        
        this.client.send(reply);
      }
      Packet2 reply = this.scanProcessor.addProduct(article, quantity);
      
      // A PanelInfo reply selects the weighing path. The panel packets go out only when
      // UsePanelInfo is set, the call blocks in waitForWeight, then the add packets are sent,
      // followed by the weight reading.
      if (reply.getType() == OutboundType.PanelInfo)
      {
        if (this.usePanelInfo) {
          this.client.send(reply);
        }
        reply = this.scanProcessor.waitForWeight();
        if (this.usePanelInfo) {
          this.client.send(reply);
        }
        Packet2[] arrayOfPacket2 = this.scanProcessor.addProduct(article, quantity, false);
        
        this.client.send(arrayOfPacket2);
        reply = this.scanProcessor.readWeight();
        
        this.client.send(reply);
      }
      else
      {
        // Without weighing, the add packets are sent before the first reply.
        Packet2[] arrayOfPacket2 = this.scanProcessor.addProduct(article, quantity, false);
        
        this.client.send(arrayOfPacket2);
        this.client.send(reply);
      }
      // Blocks for up to 180 s; on rejection or timeout the method returns without the add call
      // that passes true, the line commit or the summary.
      if (!waitForVerification()) {
        return;
      }
      // An Unknown reply skips the age step; any other reply is sent and needs a second accepted
      // verification before confirmAge.
      reply = this.scanProcessor.verifyAge(article);
      if (reply.getType() != OutboundType.Unknown)
      {
        this.client.send(reply);
        if (!waitForVerification()) {
          return;
        }
        this.scanProcessor.confirmAge();
      }
      // packet holds a Packet2[] here and a Packet2 after getSummary, hence the casts.
      Object packet = this.scanProcessor.addProduct(article, quantity, true);
      
      this.client.send((Packet2[])packet);
      // The line is committed before the summary is fetched, so the summary includes it.
      this.scanProcessor.commitLine();
      
      packet = this.scanProcessor.getSummary();
      this.client.send((Packet2)packet);
    }
    catch (ScaleException2 e)
    {
      this.log.log(Level.SEVERE, e.getMessage(), e);
      this.client.send(e.toErrorInfo());
    }
    finally
    {
      this.scannerEnabled = true;
    }
  }
  
  @Override
  public void logEvent(String productLookup, int lineNumber, String quantity)
  {
    // Changes a line's quantity, then sends the changed packets followed by a fresh summary.
    Packet2[] arrayOfPacket2 = this.scanProcessor.changeQuantity(productLookup, lineNumber, quantity);
    
    this.client.send(arrayOfPacket2);
    
    this.client.send(this.scanProcessor.getSummary());
  }
  
  @Override
  public void logEventDetail(String productLookup, int lineNumber, String discountType, String amount)
  {
    // Applies a discount to one line and sends the result with a fresh summary.
    Packet2[] arrayOfPacket2 = this.scanProcessor.applyLineDiscount(productLookup, lineNumber, discountType, amount);
    
    this.client.send(arrayOfPacket2);
    
    this.client.send(this.scanProcessor.getSummary());
  }
  
  @Override
  public void logDebug(String discountType, String amount)
  {
    // A receipt-level discount sends one reply, followed by the summary.
    Packet2 reply = this.scanProcessor.applyReceiptDiscount(discountType, amount);
    
    this.client.send(reply);
    
    reply = this.scanProcessor.getSummary();
    this.client.send(reply);
  }
  
  @Override
  public void logCode(String productLookup, int lineNumber)
  {
    try
    {
      // Only the summary is sent after the cancel, not a separate reply.
      this.scanProcessor.cancelLine(productLookup, lineNumber);
      
      this.client.send(this.scanProcessor.getSummary());
    }
    catch (ScaleException2 e)
    {
      this.log.log(Level.SEVERE, e.getMessage(), e);
      this.client.send(e.toErrorInfo());
    }
  }
  
  @Override
  public void rotate()
  {
    try
    {
      // Closes the receipt with false, unlike flush, and sends the reply.
      this.client.send(this.scanProcessor.closeReceipt(false));
    }
    catch (ScaleException2 e)
    {
      this.log.log(Level.SEVERE, e.getMessage(), e);
      this.client.send(e.toErrorInfo());
    }
  }
  
  @Override
  public void logDebugMessage(String nip)
  {
    try
    {
      // Nothing is sent on success; only a failure reaches the client.
      this.scanProcessor.setNip(nip);
    }
    catch (ScaleException2 e)
    {
      this.log.log(Level.SEVERE, e.getMessage(), e);
      this.client.send(e.toErrorInfo());
    }
  }
  
  @Override
  public void logTrace(String verifyResult)
  {
    // Both verify callbacks store the answer that waitForVerification polls.
    this.verifyResult = verifyResult;
  }
  
  @Override
  public void logErrorMessage(String verifyResult)
  {
    this.verifyResult = verifyResult;
  }
  
  @Override
  public void logWarningMessage(String pinInput)
  {
    // Stores the key answer that waitForPin polls.
    this.pinInput = pinInput;
  }
  
  @Override
  public void reset()
  {
    // Only waitForPin reacts to this flag, by returning "Cancel"; waitForVerification merely
    // clears it.
    this.cancelRequested = true;
  }
  
  @Override
  public void logPair(String panelInfo, String customerId)
  {
    // "true" marks panel info as pending; any other value clears the pending state and tries to
    // attach the customer id.
    if ("true".equals(panelInfo))
    {
      this.panelInfoPending = true;
    }
    else
    {
      this.panelInfoPending = false;
      if ((customerId != null) && (customerId.length() > 0))
      {
        try
        {
          this.client.send(this.scanProcessor.attachCustomer(customerId));
        }
        catch (ScaleException2 e)
        {
          this.log.log(Level.SEVERE, e.getMessage(), e);
          
          // On failure pending is set again, and the client gets a rejected loyalty card reply
          // with the error text.
          this.panelInfoPending = true;
          
          LoyaltyCardReply cardReply = new LoyaltyCardReply();
          cardReply.setCardDetails(customerId);
          cardReply.setMessage(e.getLocalizedMessage());
          cardReply.setAccepted(false);
          this.client.send(cardReply);
        }
      }
    }
  }
  
  @Override
  public void start4()
  {
    // Sends the current receipt summary.
    this.client.send(this.scanProcessor.getSummary());
  }
  
  @Override
  public void stop()
  {
    try
    {
      this.client.send(this.scanProcessor.finalizeReceipt());
    }
    catch (ScaleException2 e)
    {
      this.log.log(Level.SEVERE, e.getMessage(), e);
      this.client.send(e.toErrorInfo());
    }
  }
  
  @Override
  public void logTransaction(String methodCode, String currencyCode, String amount)
  {
    try
    {
      // While a payment is in progress, a new payment request is dropped without a reply.
      if (this.scanProcessor.isPaying()) {
        return;
      }
      Packet2 reply = this.scanProcessor.addPayment(methodCode, currencyCode, amount);
      this.client.send(reply);
      
      reply = this.scanProcessor.printReceipt();
      // An Unknown print reply is not sent.
      if (reply.getType() != OutboundType.Unknown) {
        this.client.send(reply);
      }
    }
    catch (ScaleException2 e)
    {
      this.log.log(Level.SEVERE, e.getMessage(), e);
      this.client.send(e.toErrorInfo());
    }
  }
  
  @Override
  public void finish()
  {
    try
    {
      // Prints the receipt; an Unknown reply is not forwarded.
      Packet2 reply = this.scanProcessor.printReceipt();
      if (reply.getType() != OutboundType.Unknown) {
        this.client.send(reply);
      }
    }
    catch (ScaleException2 e)
    {
      this.log.log(Level.SEVERE, e.getMessage(), e);
      this.client.send(e.toErrorInfo());
    }
  }
  
  @Override
  public void logDetails(String name, String password, String funcChecked)
  {
    // The device-match result is returned as authorised, with funcChecked echoed back.
    boolean bool = this.reportRunner.hasDeviceMatch(name, password);
    
    FunctionResponsePacket response = new FunctionResponsePacket();
    response.setFuncChecked(funcChecked);
    response.setAuthorised(bool);
    this.client.send(response);
  }
  
  @Override
  public void logInfoMessage(String operationCode)
  {
    try
    {
      // Runs the given operation code and sends its reply.
      Packet2 reply = this.reportRunner.runOperation(operationCode);
      
      this.client.send(reply);
    }
    catch (ScaleException2 e)
    {
      this.log.log(Level.SEVERE, e.getMessage(), e);
      this.client.send(e.toErrorInfo());
    }
  }
  
  @Override
  public void logTagged(String scannerState)
  {
    // While an item is being handled with the scanner flag cleared, state requests are ignored.
    if (!this.scannerEnabled) {
      return;
    }
    // "true" calls setEnabled(false) and "false" calls setEnabled(true), the same mapping
    // BarcodeNotifier uses; any other value does nothing.
    if ("true".equals(scannerState))
    {
      this.log.log(Level.INFO, "Odblokowanie czytnika - ScannerState");
      MainApplication.getPrinterHost().setEnabled(false);
    }
    else if ("false".equals(scannerState))
    {
      this.log.log(Level.INFO, "Blokowanie czytnika - ScannerState");
      MainApplication.getPrinterHost().setEnabled(true);
    }
  }
  
  @Override
  public void commit()
  {
    // commit turns cashier mode on and dispose2 turns it off; BarcodeNotifier reads the flag.
    this.cashierMode = true;
  }
  
  @Override
  public void dispose2()
  {
    this.cashierMode = false;
  }
  
  public void loginCashier(String cardNumber)
  {
    try
    {
      // An unknown card is thrown into the local catch, so the client receives error info instead
      // of a supervisor response.
      if (!isAuthorizedCashier(cardNumber)) {
        throw new ScaleException2("Brak podanego numeru karty kasjera");
      }
      SupervisorResponseMessage supervisorResponse = new SupervisorResponseMessage();
      supervisorResponse.setSupervisorId(cardNumber);
      
      this.client.send(supervisorResponse);
    }
    catch (ScaleException2 e)
    {
      this.log.log(Level.SEVERE, e.getMessage(), e);
      this.client.send(e.toErrorInfo());
    }
  }
  
  public boolean authorizeCashierCard(String cardNumber)
  {
    // On success the supervisor menu is sent and true is returned; on failure nothing is sent.
    if (isAuthorizedCashier(cardNumber))
    {
      SupervisorMenuMessage menuRequest = new SupervisorMenuMessage();
      menuRequest.setSupervisorId(cardNumber);
      this.client.send(menuRequest);
      return true;
    }
    return false;
  }
  
  public boolean askUser(String title, String caption)
  {
    // Before update the client is null, so every question is answered "no".
    if (this.client == null) {
      return false;
    }
    // Sends the question and then blocks in waitForPin for up to 180 s.
    FiscalRetryInputKeys question = new FiscalRetryInputKeys();
    question.setDisplay1(title);
    question.setDisplay2(caption);
    this.client.send(question);
    try
    {
      // Only the exact answer "Enter" counts as yes; "Cancel", any other key, or a timeout (the
      // caught exception) gives false.
      if (!"Enter".equals(waitForPin())) {
        return false;
      }
      return true;
    }
    catch (ScaleException2 e) {}
    return false;
  }
  
  public void showMessage5(String title, String caption)
  {
    // Before update there is no client, so the message is dropped.
    if (this.client == null) {
      return;
    }
    FiscalRetryInput message = new FiscalRetryInput();
    message.setDisplay1(title);
    message.setDisplay2(caption);
    
    this.client.send(message);
  }
  
  private boolean isAuthorizedCashier(String cardNumber)
  {
    // Before update reportRunner is null, so this call throws NullPointerException; after update
    // the runner's names are checked before the supervisor list.
    if (this.reportRunner.hasName(cardNumber))
    {
      this.log.log(Level.FINE, "Autoryzacja kodu karty kasjera");
      return true;
    }
    for (String str : this.supervisorList) {
      // The match is exact and case-sensitive, so " 123" does not match "123".
      if (str.equals(cardNumber))
      {
        this.log.log(Level.FINE, "Autoryzacja karty kasjera");
        return true; }
    }
    return false;
  }
  
  private boolean waitForVerification()
  {
    try
    {
      // Polls every 500 ms until 180000 ms have passed, which is about 360 checks.
      long l = System.currentTimeMillis();
      for (;;)
      {
        if (this.verifyResult != null)
        {
          // "Success" or "true" accepts; any other non-null value rejects at once.
          if (("Success".equals(this.verifyResult)) || ("true".equals(this.verifyResult))) {
            return true;
          }
          this.log.log(Level.SEVERE, "Weryfikacja odrzucona");
          return false;
        }
        if (System.currentTimeMillis() - l >= 180000L)
        {
          this.log.log(Level.SEVERE, "Przekroczono czas oczekiwania na weryfikację");
          return false;
        }
        StringUtils.sleep(500);
      }
    }
    finally
    {
      // Clearing in finally makes the next wait start fresh, but a result stored before a wait
      // begins is taken at once.
      this.cancelRequested = false;
      this.verifyResult = null;
    }
  }
  
  private String waitForPin()
    throws ScaleException2
  {
    try
    {
      long l = System.currentTimeMillis();
      for (;;)
      {
        // The PIN is checked before the cancel flag, so if both are set the PIN wins.
        if (this.pinInput != null) {
          return new String(this.pinInput);
        }
        if (this.cancelRequested) {
          return "Cancel";
        }
        if (System.currentTimeMillis() - l >= 180000L)
        {
          this.log.log(Level.SEVERE, "Przekroczono czas oczekiwania na odpowiedź");
          // After 180 s the timeout is raised as ScaleException2, which askUser turns into false.
          throw new ScaleException2("Przekroczono czas oczekiwania na odpowiedź");
        }
        StringUtils.sleep(500);
      }
    }
    finally
    {
      this.cancelRequested = false;
      this.pinInput = null;
    }
  }
  
  @Override
  public boolean isReady()
  {
    // Always reports not ready.
    return false;
  }
  
  @Override
  public ReminderListener getReminder()
  {
    // A new closer is made on every call.
    return new ScannerWindowCloser(this);
  }
}
