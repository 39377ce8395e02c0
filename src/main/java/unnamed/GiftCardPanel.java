/*
 * Builds and runs a dialog for one gift-card operation fixed at construction: activating a card,
 * topping one up or checking a balance. addListener lays out the code field with its scanner view
 * and key bindings, the payment and close buttons, and one toggle per card service; clicking a
 * toggle sets the shared service field. A code reaches processCode by keyed entry, track data or
 * barcode, and processCode calls the selected service and keeps the returned card. cancelCard
 * confirms a held card before closing; recordPayment and recordSale post amounts.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import lombok.SneakyThrows;
import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class GiftCardPanel
  implements NumberParser, DialogContent, TrackDataListener, MatchPredicate
{
  /**
   * Fields that addListener builds start null here, so addListener must run before processCode,
   * setControlsEnabled or the entry tasks touch the code field, scanner view or close button.
   */
  GiftCardPanel(PosWindow dialogFactory, CardOperation operation, Key2 keyboard) {
    // Read once; when true, addListener gives each layout panel a titled border naming it.
    this.debugLayout = ApplicationContext.getSettings().isDebugLayout();
    this.dialog = null;
    this.keyboardHelper = null;
    this.barcodeScanner = null;
    this.closeButton = null;
    this.service = null;
    this.operation = null;
    this.card = null;
    this.transaction = null;
    this.keyboard = keyboard;
    this.dialogFactory = dialogFactory;
    this.operation = operation;
    buttons = new ArrayList();
  }
  
  @Override
  public void refresh() {
    // Both branches clear the printer buffer, register this panel as the printer-host filter (its
    // matches method), and reset the hardware registry before adding it as listener (onTrackData);
    // only a connected service also routes the keypad to keyboardHelper.
    if ((this.service != null) && (this.service.isConnected())) {
      MainApplication.getKeypad().setDispatcher(this.keyboardHelper);
      MainApplication.getPrinterHost().clearBuffer();
      MainApplication.getPrinterHost().addFilter(this);
      MainApplication.getHardwareRegistry().reset();
      MainApplication.getHardwareRegistry().addListener(this);
    } else {
      MainApplication.getPrinterHost().clearBuffer();
      MainApplication.getPrinterHost().addFilter(this);
      MainApplication.getHardwareRegistry().reset();
      MainApplication.getHardwareRegistry().addListener(this);
    }
  }
  
  @Override
  public void close() {
    // Clears the printer buffer and resets the hardware registry, and resets the keypad only when
    // connected, mirroring where refresh routed it.
    if ((this.service != null) && (this.service.isConnected())) {
      MainApplication.getKeypad().reset();
      MainApplication.getPrinterHost().clearBuffer();
      MainApplication.getHardwareRegistry().reset();
    } else {
      MainApplication.getPrinterHost().clearBuffer();
      MainApplication.getHardwareRegistry().reset();
    }
  }
  
  @Override
  public void setResizable2(boolean resizable) {}
  
  @Override
  public boolean isVisibleOnScreen() {
    return true;
  }
  
  @Override
  public boolean isActive() {
    return false;
  }
  
  @Override
  public Dimension getSize2() {
    return null;
  }
  
  @Override
  public Point getLocation() {
    return null;
  }
  
  @Override
  public Component getContentComponent() {
    return this.codeField;
  }
  
  @Override
  public boolean isEnabled2() {
    return false;
  }
  
  @Override
  public Component getComponent2() {
    return null;
  }
  
  /**
   * Any call, whatever the flag, runs cancelCard, which may ask the operator and close the dialog.
   */
  @Override
  public void setModal(boolean modal) {
    cancelCard();
  }
  
  @Override
  public void onTrackData(String track1, String track2, String track3, String track4) {
    // Only track 2 is used; it replaces the field's text, and processing is queued on the event
    // queue rather than run inside this callback.
    this.codeField.setText(track2);
    EventQueue.invokeLater(new CodeEntryTask(this));
  }
  
  @Override
  public boolean matches(String barcode)
  {
    // Every barcode is accepted by returning true and written into the code field;
    // CodeEntryRetryTask submits it later.
    this.codeField.setText(barcode);
    EventQueue.invokeLater(new CodeEntryRetryTask(this));
    return true;
  }
  
  /**
   * With an open card, asks the operator and confirms the card on its terminal before closing the
   * dialog. Without a card, the dialog is closed directly.
   */
  final void cancelCard() {
    if (this.card != null) {
      // Only a YES answer goes on; otherwise the card and the dialog are left as they are.
      if (this.dialogFactory.askQuestion(NonFoodMessages.getInstance().getString("TVEGiftCards.Karty_podarunkowe"), NonFoodMessages.getInstance().getString("TVEGiftCards.Karta_nie_zostala_zaplacona_zapisana_czy_chcesz_anulowac")) == YesNoOption.YES) {
        // The card's terminal is looked up by its header and the card confirmed there; the dialog
        // closes only after that succeeds, and any failure shows an error and keeps it open.
        try {
          String cashierID = "";
          try {
            // If the operator or cashier number cannot be read, the fixed ID "9999" is sent
            // instead.
            cashierID = Integer.toString(MainApplication.getCoreService().getSession().getOperator().getCashierNumber());
          } catch (Exception e2) {
            cashierID = "9999";
          }
          
          ((CardTerminal2)MainApplication.getAuxFiscalPrinter().getService(this.card.getHeader())).confirm(this.card, cashierID);
          if (this.dialog != null) {
            this.dialog.close();
          }
        } catch (Exception e) {
          this.dialogFactory.showError(NonFoodMessages.getInstance().getString("TVEGiftCards.Karty_podarunkowe"), NonFoodMessages.getInstance().getString("TVEGiftCards.Blad_podczas_anulowania_karty_podarunkowej"), e);
        }
      }
    } else if (this.dialog != null) {
      this.dialog.close();
    }
  }
  
  /**
   * The code is read before controls are disabled; the finally block re-enables them and clears
   * the field on every exit, including both early returns.
   */
  final void processCode() {
    String code = this.codeField.getText();
    setControlsEnabled(false);
    try {
      if (code.isEmpty()) {
        return;
      }
      
      if (this.service == null) {
        this.dialogFactory.showMessage(NonFoodMessages.getInstance().getString("TVEGiftCards.Karty_podarunkowe"), NonFoodMessages.getInstance().getString("TVEGiftCards.Nie_wybrano_serwisu"));
        return;
      }
      
      try {
        // A new pay-in document is made for each processed code, also for balance checks and while
        // a card is held; its UUID is the reference passed to activate and recharge, and its
        // counter comes from the service timeout.
        this.transaction = ReceiptRefundFactory.createDocumentByType(DocumentType7.PAY_IN);
        this.transaction.setOwner(MainApplication.getCoreService().getSession().getOperator());
        this.transaction.setCounter(this.service.getTimeout());
        String cashierID;
        try
        {
          cashierID = Integer.toString(MainApplication.getCoreService().getSession().getOperator().getCashierNumber());
        } catch (Exception e) {
          cashierID = "9999";
        }
        
        // At most one card per dialog: while one is held, a later code only warns. If activate
        // throws, card stays null because the assignment is skipped.
        if (this.operation == CardOperation.ACTIVATE) {
          if (this.card != null) {
            this.dialogFactory.showWarning(NonFoodMessages.getInstance().getString("TVEGiftCards.Karty_podarunkowe"), NonFoodMessages.getInstance().getString("TVEGiftCards.Karta_podarunkowa_juz_wydana"));
          }
          else {
            this.card = this.service.activate(this, code, cashierID, this.transaction.getUuid().toString());
            // Header, operation and code are joined by colons, e.g. header H and code 123 give
            // "H:Activate:123"; the amount shows two decimals, so 25 appears as "25.00".
            this.transaction.setTitle(this.card.getHeader() + ":Activate:" + this.card.getCode());
            this.totalField.setText(this.card.getAmount().toStringFormatted("0.00"));
            this.codeDisplayField.setText(this.card.getCode());
          }
        }
        else if (this.operation == CardOperation.TOPUP) {
          // Mirror of activation: it runs only while no card is held, and the title uses
          // ":TopUp:".
          if (this.card == null) {
            this.card = this.service.recharge(this, code, cashierID, this.transaction.getUuid().toString());
            this.transaction.setTitle(this.card.getHeader() + ":TopUp:" + this.card.getCode());
            this.totalField.setText(this.card.getAmount().toStringFormatted("0.00"));
            this.codeDisplayField.setText(this.card.getCode());
          }
          else {
            this.dialogFactory.showWarning(NonFoodMessages.getInstance().getString("TVEGiftCards.Karty_podarunkowe"), NonFoodMessages.getInstance().getString("TVEGiftCards.Karta_podarunkowa_juz_doladowana"));
          }
        } else {
          // Each non-null result field adds one line, so a result holding only a balance of 50
          // gives one line ending "50.00 PLN"; expiry shows as month/two-digit year. No card is
          // stored.
          String data = new String();
          
          BalanceResult result = this.service.getBalance(this, code, cashierID);
          if (result.getCardNumber() != null) {
            data = data + NonFoodMessages.getInstance().getString("TVEGiftCards.Numer_karty") + result.getCardNumber() + "\n";
          }
          if (result.getBalance() != null) {
            data = data + NonFoodMessages.getInstance().getString("TVEGiftCards.Saldo") + result.getBalance().toStringFormatted("0.00") + " PLN\n";
          }
          if (result.getExpiry() != null) {
            data = data + NonFoodMessages.getInstance().getString("TVEGiftCards.Wazna_do") + result.getExpiry().format("MM/yy") + "\n";
          }
          this.dialogFactory.showWarning(NonFoodMessages.getInstance().getString("TVEGiftCards.Karty_podarunkowe"), data);
        }
      } catch (Exception ex) {
        // Any failure, including a service call that throws, is shown with the exception's
        // message.
        this.dialogFactory.showInfo(NonFoodMessages.getInstance().getString("TVEGiftCards.Blad_podczas_operacji"), ex.getMessage());
      }
    } finally {
      setControlsEnabled(true);
      this.codeField.setText("");
    }
  }
  
  @Override
  public void addListener(PanelView dialog) {
    // Stores the dialog and builds its whole content; the title key depends on the operation.
    this.dialog = dialog;
    
    if (this.operation == CardOperation.ACTIVATE) {
      this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEGiftCards.Karty_podarunkowe_aktywacja"));
    } else if (this.operation == CardOperation.TOPUP) {
      this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEGiftCards.Karty_podarunkowe_do\u0142adowanie"));
    } else {
      this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVEGiftCards.Karty_podarunkowe_sprawdzenie_karty"));
    }
    this.dialog.getContainer().setLayout(new BorderLayout());
    
    // Both rows use the menu font scaled by the same value, so the fields match in size.
    Font totalLabelFont = ApplicationContext.scaleFont(ApplicationContext.getMenuFont(), 35);
    
    JLabel totalLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEGiftCards.Razem") + ":");
    totalLabel.setFont(totalLabelFont);
    
    this.totalField = new JTextField("0.00");
    this.totalField.setFont(totalLabelFont);
    // Preferred height equals the font's point size; the card-code field below reuses this field's
    // font size.
    this.totalField.setPreferredSize(new Dimension(270, this.totalField.getFont().getSize()));
    // Right-aligned amounts.
    this.totalField.setHorizontalAlignment(SwingConstants.RIGHT);
    this.totalField.setOpaque(false);
    this.totalField.setEditable(false);
    this.totalField.setBorder(BorderFactory.createTitledBorder(""));
    
    Font cardCodeLabelFont = ApplicationContext.scaleFont(ApplicationContext.getMenuFont(), 35);
    
    JLabel cardCodeLabel = new JLabel(NonFoodMessages.getInstance().getString("TVEGiftCards.Kod_karty") + ":");
    cardCodeLabel.setFont(cardCodeLabelFont);
    
    this.codeDisplayField = new JTextField("");
    this.codeDisplayField.setFont(cardCodeLabelFont);
    this.codeDisplayField.setPreferredSize(new Dimension(270, this.totalField.getFont().getSize()));
    this.codeDisplayField.setHorizontalAlignment(SwingConstants.RIGHT);
    this.codeDisplayField.setOpaque(false);
    this.codeDisplayField.setEditable(false);
    this.codeDisplayField.setBorder(BorderFactory.createTitledBorder(""));
    
    this.codeField = this.dialogFactory.createTextField();
    this.codeField.setBackground(Color.WHITE);
    // Typed '.' and ',' are dropped from the code field.
    this.codeField.addKeyListener(new DecimalSeparatorFilter(this));
    
    try
    {
      // The scanner view wraps the code field and reports to ScannerListener, whose accept runs
      // processCode; a PanelException only prints its stack trace and building continues.
      this.barcodeScanner = this.dialogFactory.createDocumentView(new ScannerListener(this), this.codeField, true, false, false);
    }
    catch (PanelException jv)
    {
      jv.printStackTrace();
    }
    
    // Buttons bind their keys through this helper, and refresh routes the keypad to it when the
    // service is connected.
    this.keyboardHelper = new ReceiptKeyBindings(this.barcodeScanner);
    // Payment buttons exist only for activation and top-up: one cash button, then one card button
    // per payment method, all bound to the same card key; two methods give three payment buttons.
    if (this.operation != CardOperation.CHECK) {
      KeyboardButton cash = this.dialogFactory.createButton(IconRegistry.cashOtherPayment, IconPosition.ICON_ON_LEFT);
      cash.setText("Gotówka");
      cash.bindKeys(PosKeyDefinitions.cashKey.getKeys(), this.keyboardHelper, PosKeyDefinitions.cashKey.getLabel());
      cash.addActionListener(new GiftCardCashListener(this));
      this.buttons.add(cash);
      
      for (PaymentMethod2 method : MainApplication.getFuelPumpLink().getPaymentMethods())
      {
        KeyboardButton card = this.dialogFactory.createButton(IconRegistry.cardPayment, IconPosition.ICON_ON_LEFT);
        card.setText("Karta płatnicza");
        card.bindKeys(PosKeyDefinitions.cardKey.getKeys(), this.keyboardHelper, PosKeyDefinitions.cardKey.getLabel());
        card.addActionListener(new CardButtonListener(this, method));
        this.buttons.add(card);
      }
    }
    
    this.closeButton = this.dialogFactory.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
    this.closeButton.setText(NonFoodMessages.getInstance().getString("TVEGiftCards.Zamknij"));
    this.closeButton.bindKeys(this.keyboard.getKeys(), this.keyboardHelper, this.keyboard.getLabel());
    this.closeButton.addActionListener(new CancelButtonListener5(this));
    // Right-aligned, with 5 px horizontal gaps.
    JPanel panNorthLeft = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    JPanel panNorthRight = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    JPanel panNorth = new JPanel(new SpringLayout());
    JPanel panSouth = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JPanel panBarcode = new JPanel(new BorderLayout());
    JPanel panService = new JPanel(new SpringLayout());
    JPanel panCenter = new JPanel(new BorderLayout());
    
    // A balance check leaves the north panel empty; otherwise code and total sit in a two-row,
    // one-column compact grid with 5 px margins and gaps.
    if (this.operation != CardOperation.CHECK) {
      panNorthLeft.add(cardCodeLabel);
      panNorthLeft.add(this.codeDisplayField);
      
      panNorthRight.add(totalLabel);
      panNorthRight.add(this.totalField);
      
      panNorth.add(panNorthLeft);
      panNorth.add(panNorthRight);
      
      SpringLayoutGrid.makeCompactGrid(panNorth, 2, 1, 5, 5, 5, 5);
    }
    
    // Payment buttons keep creation order, and the close button comes last.
    for (KeyboardButton b : (ArrayList<KeyboardButton>) this.buttons) {
      panSouth.add(b);
    }
    
    panSouth.add(this.closeButton);
    
    panBarcode.add(this.codeField);
    panBarcode.add(this.barcodeScanner.getComponent(), "South");
    
    panCenter.add(panService, "Center");
    panCenter.add(panBarcode, "East");
    
    this.dialog.getContainer().add(panNorth, "North");
    this.dialog.getContainer().add(panCenter, "Center");
    this.dialog.getContainer().add(panSouth, "South");
    
    panBarcode.setBorder(BorderFactory.createTitledBorder(NonFoodMessages.getInstance().getString("TVEGiftCards.Wprowadz_zeskanuj_kod_karty")));
    panService.setBorder(BorderFactory.createTitledBorder(NonFoodMessages.getInstance().getString("TVEGiftCards.Wybierz_serwis")));
    // Set after the titled borders above, these replace the ones on panBarcode and panService.
    if (this.debugLayout) {
      panNorthLeft.setBorder(BorderFactory.createTitledBorder("panNorthLeft"));
      panNorthRight.setBorder(BorderFactory.createTitledBorder("panNorthRight"));
      panNorth.setBorder(BorderFactory.createTitledBorder("panNorth"));
      panSouth.setBorder(BorderFactory.createTitledBorder("panSouth"));
      panBarcode.setBorder(BorderFactory.createTitledBorder("panBarcode"));
      panService.setBorder(BorderFactory.createTitledBorder("panService"));
      panCenter.setBorder(BorderFactory.createTitledBorder("panCenter"));
    }
    
    Color buttonColor = panService.getBackground();
    // Rebuilt from the RGB parts, giving the toggles an opaque plain Color equal to the panel
    // background.
    buttonColor = new Color(buttonColor.getRed(), buttonColor.getGreen(), buttonColor.getBlue());
    
    ButtonGroup cards = new ButtonGroup();
    ServiceSelectListener listener = new ServiceSelectListener(this);
    
    // Toggles are built only when more than one service is configured; with one or none, a single
    // disabled placeholder is shown and no toggle can set service.
    if (MainApplication.getAuxFiscalPrinter().getServices().length > 1) {
      for (Service2 el : MainApplication.getAuxFiscalPrinter().getServices()) {
        try {
          CardTerminal2 service = (CardTerminal2)MainApplication.getAuxFiscalPrinter().getService(el.getName());
          // The service named "Spoof" gets no toggle.
          if (!service.getName().equals("Spoof")) {
            ImageIcon image = new ImageIcon(service.getImage2());
            JToggleButton selector = new JToggleButton();
            selector.setText(service.getDescription());
            selector.setBorderPainted(true);
            selector.setContentAreaFilled(true);
            selector.setFocusable(false);
            selector.setBackground(buttonColor);
            // Width is scaled by the percentage setting and height -1 keeps the aspect ratio, e.g.
            // 200 px at 150 percent gives 300 px; hint 1 is Image.SCALE_DEFAULT.
            selector.setIcon(new ImageIcon(image.getImage().getScaledInstance(image.getIconWidth() * ApplicationContext.getSettings().getScalePercent() / 100, -1, 1)));
            selector.addActionListener(listener);
            cards.add(selector);
            panService.add(selector);
            // Each click runs the listener, so after the loop the last toggle added is selected
            // and its service is current.
            selector.doClick();
          }
        }
        catch (Exception e) {
          // A failure for one service shows its error, and the loop goes on with the next.
          this.dialogFactory.showInfo(NonFoodMessages.getInstance().getString("TVEGiftCards.Blad_podczas_inicjalizacji_listy_serwisow"), e.toString());
        }
      }
    } else {
      JToggleButton selector = new JToggleButton();
      selector.setText(NonFoodMessages.getInstance().getString("TVEGiftCards.Brak_skonfigurowanych_serwisow"));
      selector.setBorderPainted(false);
      selector.setContentAreaFilled(true);
      selector.setFocusable(false);
      selector.setEnabled(false);
      selector.setBackground(buttonColor);
      cards.add(selector);
      panService.add(selector);
    }
    // Up to three selectors go in one column; more go in two columns, and with an odd count an
    // empty filler completes the grid.
    if (panService.getComponentCount() <= 3) {
      SpringLayoutGrid.makeCompactGrid(panService, panService.getComponentCount(), 1, 5, 5, 5, 5);
    } else {
      // E.g. five selectors get one filler: six cells in three rows of two.
      if (panService.getComponentCount() % 2 != 0) {
        panService.add(new JLabel());
      }
      SpringLayoutGrid.makeCompactGrid(panService, panService.getComponentCount() / 2, 2, 5, 5, 5, 5);
    }
  }
  
  void setControlsEnabled(boolean enabled) {
    // With a selected but disconnected service the scanner view stays inactive whatever the flag;
    // with no service it follows the flag. The close button always follows it.
    if ((this.service != null) && (!this.service.isConnected())) {
      this.barcodeScanner.setActive(false);
    } else {
      this.barcodeScanner.setActive(enabled);
    }
    this.closeButton.setEnabled(enabled);
  }
  
  @SneakyThrows
  void recordPayment(ReceiptFormView document, INumber amount, PaymentFormType paymentType, String traceID) {
    ReceiptCutLine payIn = null;
    SaleItemView paymentView = null;
    SaleItemState payment = null;
    try {
      // Builds a cash document from the given header in the configured currency, then sets the
      // amount on the first default-currency item whose payment type matches.
      payIn = PosServices.createCashDocumentFromHeader(document, MainApplication.getCashierEventSource(), ApplicationContext.getSettings().getCurrency(), true);
      paymentView = payIn.getDefaultCurrency();
      if (paymentView == null) {
        throw new Exception(NonFoodMessages.getInstance().getString("TVEGiftCards.Brak_domyslnej_waluty"));
      }
      
      for (int i = 0; i < paymentView.getCount(); i++) {
        SaleItemState item = paymentView.getItem(i);
        if (item.getPaymentType().getType() == paymentType) {
          payment = item;
          break;
        }
      }
      // The item view is committed before the document; without a default currency or matching
      // type an exception is thrown and neither commit runs.
      if (payment != null) {
        payment.setAmount(amount);
        payment.apply();
        paymentView.commit();
        payIn.commit();
      } else {
        throw new Exception(NonFoodMessages.getInstance().getString("TVEGiftCards.Brak_formy_platnosci"));
      }
    } catch (Exception ex) {
      throw ex;
    }
  }
  
  /**
   * Returns true only when the card-sale operation reports success; exceptions reaching the outer
   * catch give false.
   */
  final boolean recordSale(INumber amount, String commission) {
    int cashierID = 0;String cashierName = "";
    Company company = null;
    int rrn = 0;
    try {
      // Cashier number falls back to 0 on any exception; name and company fall back to empty and
      // null only for the caught types, and other failures give false.
      try {
        cashierID = MainApplication.getCoreService().getSession().getOperator().getCashierNumber();
      } catch (Exception e) {
        MainApplication.getLogger().log(Level.WARNING, e.getMessage());
      }
      try {
        cashierName = MainApplication.getCoreService().getSession().getOperator().getName();
      } catch (PosOperationException ex) {
        MainApplication.getLogger().log(Level.WARNING, ex.getMessage());
      }
      try {
        company = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
      } catch (ShiftException ex) {
        MainApplication.getLogger().log(Level.SEVERE, ex.getMessage());
      }
      
      // rrn stays 0 and the second amount is zero; the card-payment dialog runs the operation,
      // whose outcome is read through isSuccessful.
      TransactionData salesOperation = PaymentFactory.createOperation(CpdOperation.CPD_Sale, true, amount, TNumbersFactory.ZERO, MainApplication.getCardPrinter().getRegisterNumber(), rrn, cashierID, cashierName, company, commission, null, MainApplication.getProgramTitle(), MainApplication.getVersion(), MainApplication.getLicenseDate());
      
      try
      {
        ApplicationContext.getInstance();
        DialogContent cardSale = ApplicationContext.createCardPaymentDialog(this.dialogFactory, salesOperation);
        this.dialogFactory.showTabDialog(cardSale, true);
      }
      catch (ServiceException7 ex1)
      {
        ex1.printStackTrace();
        this.dialogFactory.showInfo(NonFoodMessages.getInstance().getString("TVEGiftCards.Blad_podczas_operacji"), ex1.getMessage());
      }
      if (!salesOperation.isSuccessful()) {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
    return true;
  }
  
  @Override
  public INumber parseNumber(String prompt, int scaleMinutes, boolean positiveOnly) {
    // Delegates to the shared number prompt with a zero default; positiveOnly passes 0 instead of
    // 2 for one argument, and scaleMinutes goes on unchanged.
    return ApplicationContext.getInstance().getNumberInput(this.dialogFactory, NonFoodMessages.getInstance().getString("TVEGiftCards.Karty_podarunkowe"), prompt, TNumbersFactory.ZERO, null, positiveOnly ? 0 : 2, scaleMinutes, false, false, false, true, true);
  }
  

  private final boolean debugLayout;
  PanelView dialog;
  ReceiptKeyBindings keyboardHelper;
  private final Key2 keyboard;
  final PosWindow dialogFactory;
  /**
   * Filled by typing, track data or barcodes, and cleared after each processCode.
   */
  JTextField codeField;
  KeyNavigable barcodeScanner;
  private KeyboardButton closeButton;
  private ArrayList buttons;
  /**
   * Set by ServiceSelectListener, null until a toggle is clicked; processCode, refresh, close and
   * the entry tasks branch on it.
   */
  CardTerminal2 service;
  private CardOperation operation;
  /**
   * Returned by activate or recharge; while non-null, further activation or top-up only warns, and
   * cancelCard asks before confirming it.
   */
  TransactionInfo card;
  ReceiptFormView transaction;
  private JTextField totalField;
  private JTextField codeDisplayField;
}
