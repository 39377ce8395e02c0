/*
 * Dialog content for registering a loyalty card. It builds a form with a card number row and,
 * depending on the loyalty settings, email and phone rows, each with its own input button.
 * Submitting validates the fields and queries the loyalty service by email and phone. It then
 * either creates a new customer with the card or, after the user confirms, adds the card to the
 * existing customer; it may print a confirmation and then closes. While the dialog is shown,
 * refresh routes keypad input to the panel and registers it with the printer host and hardware
 * registry, so scanned codes and card swipes queue a points check on the event thread; close
 * undoes those registrations.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.ButtonIcon;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Okienko dialogowe dodawania nowej karty lojalnościowej.
 */
public class CardRegistrationPanel implements DialogContent, TrackDataListener, MatchPredicate {

  /**
   * Used only by checkCardPoints, to find or create the terminal for a scanned card code.
   */
  private final PosSession2 cardServices;
  /**
   * Key definitions whose key codes and descriptions createButtons binds to the cancel and OK
   * buttons.
   */
  private final Key2 cancelKeyboard;
  private final Key2 okKeyboard;
  /**
   * Dialog host that creates buttons and shows errors, info and questions; the helper action
   * classes reach it through this package-visible field.
   */
  final PosWindow dialogs;
  /**
   * Both buttons stay null until addListener calls createButtons, so getContentComponent returns
   * null before that.
   */
  private KeyboardButton cancelButton = null;
  private KeyboardButton okButton = null;

  // uchwyt na okno w którym rozmieszczono komponenty panelu
  private PanelView host;
  // obsługa klawiatury numerycznej
  private ReceiptKeyBindings keyboardHandler;
  private JTextField cardNumberField = new JTextField(15);
  private JTextField emailField = new JTextField(30);
  private JTextField phoneField = new JTextField(15);

  /**
   * The constructor overwrites these defaults from the loyalty options; they decide which rows
   * addListener shows and which fields submitCard requires.
   */
  private boolean emailEnabled = true;
  private boolean phoneEnabled = false;

  public CardRegistrationPanel(final PosWindow dialogHost, final PosSession2 services, 
                               final Key2 cancelKey, final Key2 okKey, 
                               final String cardNumber) {
    dialogs = dialogHost;

    cardServices = services;
    cancelKeyboard = cancelKey;
    okKeyboard = okKey;

    // A null card number leaves the field empty, so the form starts blank.
    if(cardNumber != null) {
      cardNumberField.setText(cardNumber);
    }

    emailEnabled = pl.com.galnolix.pcpos7.application.main.MainApplication.getSettings().getLoyaltyOptions().isEmailEnabled();
    phoneEnabled = pl.com.galnolix.pcpos7.application.main.MainApplication.getSettings().getLoyaltyOptions().isPhoneEnabled();
  }

  /**
   * These interface methods return fixed values: the panel gives no size, location or component of
   * its own and reports itself visible but neither active nor enabled.
   */
  @Override
  public Dimension getSize2() {
    return null;
  }

  @Override
  public boolean isVisibleOnScreen() {
    return true;
  }

  @Override
  public boolean isActive() {
    return false;
  }

  @Override
  public Point getLocation() {
    return null;
  }

  @Override
  public void addListener(PanelView window) {
    // inicjuję okno na którym umieszczę komponenty panelu
    host = window;

    host.setTitle("Rejestracja karty PC-Loyalty");
    // inicjuję pulpit klawiatury numerycznej
    keyboardHandler = new ReceiptKeyBindings();

    JPanel headerPanel = new JPanel(new FlowLayout());
    headerPanel.add(new JLabel("Wprowadź potrzebne informacje"));

    // grupa pól do podawania danych
    JPanel centerPanel = new JPanel(new SpringLayout());
    // dodaję
    centerPanel.add(new JLabel("Numer karty:"));
    // Every row adds exactly three components (label, field, input button), and the grid sizing
    // below relies on that.
    centerPanel.add(cardNumberField);
    centerPanel.add(createKeyboardButton(cardNumberField, "Kod karty klienta"));

    // The email and phone rows are added only when enabled. With only email enabled the panel
    // holds 6 components, so the grid gets 6 / 3 = 2 rows of 3 columns.
    if (emailEnabled) {
      centerPanel.add(new JLabel("Adres email:"));
      centerPanel.add(emailField);
      centerPanel.add(createLookupButton(emailField));
    }

    if (phoneEnabled) {
      centerPanel.add(new JLabel("Tel. (+prefiks dla zagr.):"));
      centerPanel.add(phoneField);
      centerPanel.add(createLookupButton(phoneField));
    }

    // wklejam w siatkę
    SpringLayoutGrid.makeCompactGrid(centerPanel, centerPanel.getComponentCount() / 3, 3, 10, 10, 10, 10);

    JPanel buttonPanel = new JPanel(new FlowLayout());
    // inicjuję przyciski komponentu
    createButtons();
    // dodaję
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    // rozmieszczam grupy komponentów w oknie
    host.getContainer().setLayout(new BorderLayout());
    host.getContainer().add(headerPanel, BorderLayout.NORTH);
    host.getContainer().add(centerPanel, BorderLayout.CENTER);
    host.getContainer().add(buttonPanel, BorderLayout.SOUTH);

  }

  private void createButtons() {
    okButton = dialogs.createButton(ButtonIcon.OK, IconPosition.ICON_ON_LEFT);
    okButton.setText("OK");
    // bindKeys uses keyboardHandler, which addListener creates before calling this method; calling
    // createButtons earlier would pass null.
    okButton.bindKeys(okKeyboard.getKeyCode(), keyboardHandler, okKeyboard.getDescription());
    okButton.addActionListener(new SubmitAction(this));
    cancelButton = dialogs.createButton(ButtonIcon.CANCEL, IconPosition.ICON_ON_LEFT);
    cancelButton.setText("Anuluj");
    cancelButton.bindKeys(cancelKeyboard.getKeyCode(), keyboardHandler, cancelKeyboard.getDescription());
    cancelButton.addActionListener(new CancelAction(this));
  }

  /*
   * Zgłoszenie karty lojalnościowej
   */
   protected void submitCard () {
     // Validation stops at the first problem: it shows an error dialog and returns without closing
     // the dialog.
     String cardNumber = cardNumberField.getText();

     if (cardNumber.length() == 0) {
       dialogs.showError("Błąd", "Pole numer karty nie może być puste");

       return;
     }


     String email = emailField.getText();
     String phone = phoneField.getText();

     // The settings decide which contact field is required. With both enabled, at least one must
     // be filled; with one enabled, that one is required; with neither enabled, no contact check
     // runs. A disabled field is never placed on the form, so its text stays empty.
     if (emailEnabled && phoneEnabled) {
       if (email.length() == 0 &&
           phone.length() == 0) {
         dialogs.showError("Błąd", "Uzupełnij pole email lub telefon");

         return;
       }
     }

     else if (emailEnabled) {
       if (email.length() == 0) {
         dialogs.showError("Błąd", "Pole email nie może być puste");

         return;
       }
     }

     else if (phoneEnabled) {
       if (phone.length() == 0) {
         dialogs.showError("Błąd", "Pole numer telefonu nie może być puste");

         return;
       }
     }

     // The phone is checked only when phone entry is enabled and something was typed;
     // validatePhone shows its own error, so this branch only returns.
     if (phoneEnabled && phone.length() > 0 && !validatePhone(phone))
       return;

     // The typed number is parsed with the configured card number format and only the resulting
     // number goes to the service, while the messages and the printout use the raw text.
     String code = CardNumberParser.parse(cardNumber, pl.com.galnolix.pcpos7.application.main.PosConfig.getCardNumberFormat()).getNumber();
     boolean added = false;

     PCLoyaltyService loyaltyService = MainApplication.getSyncService();
     // The customer lookup uses email and phone only, not the card number.
     CustomerResponse customerResponse = loyaltyService.queryCard(email, phone);

     // A null response ends submission silently and leaves the dialog open.
     if (customerResponse == null) {
       return;
     }
     else if (customerResponse.getCustomer() == null) {
       CardRegResponse response = loyaltyService.addCard(code, email, phone);
       CardRegInfo info = response != null ? response.getBody() : null;

       if (response == null || info == null)
         return;

       dialogs.showInfo("Karta i konto klienta zostały dodane", "Nowe konto klienta i karta o numerze: " + cardNumber + " zostały dodane.");

       added = true;

       // A confirmation print is attempted only when the body carries a comment, which is passed
       // on to the receipt item.
       if (response.getBody() != null && response.getBody().getComment() != null) {
         addCard(cardNumber, response.getBody());
       }
     }
     else {
       // Existing customer: each of its cards is sorted into one of four comma-separated lists for
       // the confirmation question.
       String inactive = new String();
       String valid = new String();
       String expiring = new String();
       String notExpired = new String();

       for (LoyaltyAccount account : (ArrayList<LoyaltyAccount>) customerResponse.getCustomer().getAccountItems()) {
         for (CardInfo card : (ArrayList<CardInfo>) account.getCardItems()) {
           // The checks run in order. A card on an inactive account is listed as inactive whatever
           // its dates. Otherwise, an invalidation date on or before now puts it in valid, a
           // validTo on or before now puts it in expiring, and anything else goes in notExpired.
           if (!account.isAccountActive()) {
             inactive += card.getCardCode() + ", ";
           }
           else if (card.getInvalidated() != null && card.getInvalidated().compareTo(DateFactory.now()) <= 0) {
             valid += card.getCardCode() + ", ";
           }
           else if (card.getValidTo() != null && card.getValidTo().compareTo(DateFactory.now()) <= 0) {
             expiring += card.getCardCode() + ", ";
           }
           else {
             notExpired += card.getCardCode() + ", ";
           }
         }
       }

       String s = "";

       // The opening sentence says which identifiers matched; when neither flag is set it falls
       // back to the email sentence.
       if (customerResponse.getCustomer().isPhoneIdUsed() && customerResponse.getCustomer().isEmailIdUsed()) {
         s = "W systemie istnieje już kontrahent z podanym adresem e-mail i numerem telefonu.\n";
       }
       else if (customerResponse.getCustomer().isPhoneIdUsed()) {
         s = "W systemie istnieje już kontrahent z podanym numerem telefonu.\n";
       }
       else {
         s = "W systemie istnieje już kontrahent z podanym adresem e-mail.\n";
       }

       // substring drops the trailing separator, so "A1, B2, " becomes "A1, B2".
       if (inactive.length() > 0) s += "Karty kontrahenta powiązane z nieaktywnym kontem: " + inactive.substring(0, inactive.length() - 2) + ".\n";
       if (valid.length() > 0) s += "Karty kontrahenta: " + valid.substring(0, valid.length() - 2) + ".\n";
       if (expiring.length() > 0) s += "Karty kontrahenta nieważne: " + expiring.substring(0, expiring.length() - 2) + ".\n";
       if (notExpired.length() > 0) s += "Karty kontrahenta aktywne: " + notExpired.substring(0, notExpired.length() - 2) + ".\n";

       s += "Czy chcesz dodać nową kartę do istniejacego już kontrahenta ?";

       // If the user declines or the add fails, added stays false and the dialog stays open for
       // edits.
       if (dialogs.askQuestion("Pytanie", s) == YesNoOption.YES) {
         CardRegResponse response = loyaltyService.addCard(code, email, phone);

         if (response != null && response.getBody() != null) {
           dialogs.showInfo("Karta została dodana", "Karta o numerze: " + cardNumber + " została dodana.");

           added = true;

           if (response.getBody() != null && response.getBody().getComment() != null) {
             addCard(cardNumber, response.getBody());
           }
         }
       }
     }

     // setModal ignores its argument and closes the host, so only a successful add ends the
     // dialog.
     if (added == true)
       setModal(false);
   }

   /**
    * Sprawdzenie czy numer telefonu jest poprawny
    */
   private boolean validatePhone(String s) {
     // Empty input returns false without a message; submitCard only calls this with non-empty
     // text.
     if (s == null || s.length() <= 0) return false;

     // Without a leading plus the number must be exactly 9 characters, so 123456789 passes and
     // 12345678 fails. With +48 it must be 12 characters, which is 9 after the prefix. Any other
     // plus prefix is accepted at any length, and the characters are not checked to be digits.
     if (s.length() != 9 && !s.startsWith("+")) {
       dialogs.showError("Błąd", "Długość polskiego numeru telefonu bez prefiksu powinna wynosić 9");

       return false;
     }

     if (s.startsWith("+48") && s.length() != 12) {
       dialogs.showError("Błąd", "Długość polskiego numeru telefonu bez prefiksu powinna wynosić 9");

       return false;
     }

     return true;
   }

 /**
  * Both button factories build the same 40x40 keyboard-icon button. The lookup variant opens
  * free-text input; the keyboard variant opens numeric input titled with the given label.
  */
 private KeyboardButton createLookupButton(JTextField field) {
    KeyboardButton button = dialogs.createButtonForSize(ButtonIcon.KEYBOARD, IconPosition.ICON_ON_LEFT, 50);
    button.setPreferredSize(new Dimension(40, 40));
    button.addActionListener(new LookupAction(this, field));

    return button;
  }

  private KeyboardButton createKeyboardButton(JTextField field, String s) {
    KeyboardButton button = dialogs.createButtonForSize(ButtonIcon.KEYBOARD, IconPosition.ICON_ON_LEFT, 50);
    button.setPreferredSize(new Dimension(40, 40));
    button.addActionListener(new KeyboardAction(this, field, s));

    return button;
  }

  /**
   * Returns the cancel button, which is null until addListener has run.
   */
  @Override
  public Component getContentComponent() {
    return cancelButton;
  }

  @Override
  public void refresh() {
    // The keypad dispatcher is installed only once addListener has created the key bindings.
    if(keyboardHandler != null) MainApplication.getKeypad().setDispatcher(keyboardHandler);
    MainApplication.getPrinterHost().clearBuffer();
    MainApplication.getPrinterHost().addFilter(this);
    // clearListeners removes every other hardware listener, so while the dialog is shown this
    // panel alone receives card data.
    MainApplication.getHardwareRegistry().clearListeners();
    MainApplication.getHardwareRegistry().addListener(this);
  }

  @Override
  public void close() {
    // Removes only this panel from the printer host and hardware registry and resets the keypad;
    // listeners that refresh cleared are not put back here.
    MainApplication.getKeypad().reset();
    MainApplication.getPrinterHost().removeFilter(this);
    MainApplication.getHardwareRegistry().removeListener(this);
  }

  @Override
  public void setModal(boolean modal) {
    // The modal flag is ignored, and every call closes and forgets the host window; CancelAction
    // and a successful submitCard both close the dialog this way.
    releaseHost();
  }

  // pusta metoda
  @Override
  public void setResizable2(boolean resizable) {}

  @Override
  public boolean isEnabled2() {
    return false;
  }

  @Override
  public Component getComponent2() {
    return null;
  }

  // zniszczenie referencji do okna
  private void releaseHost() {
    // After the first call host is null, so a second call does nothing.
    if(host != null) {
      host.close();
      host = null;
    }
  }

  /**
   * Runs on the event thread through the two task classes. An empty code returns at once, which is
   * what a swipe with all tracks empty produces. A missing terminal and a card result that is not
   * closed both raise RuleException2, which the catch below turns into an error dialog.
   */
  final void checkCardPoints(String cardCode) {
    if (cardCode.length() == 0) {
      return;
    }

    try {
      PaymentTerminal terminal = cardServices.findTerminalOrCreate(cardCode, true);

      if (terminal == null) {
        throw new RuleException2("Ten kod karty nie jest obsługiwany przez żaden z serwisów lojalnościowych ");
      }

      Transaction2 result = terminal.openCard(cardCode, true);

      if (! result.isClosed()) {
        // The shown message is whatever result.getCurrency() holds.
        throw new RuleException2(result.getCurrency());
      }
    } catch (RuleException2 ex) {
      dialogs.showError("Sprawdzanie punktów klienta", ex.getMessage());
    }
  }

  @Override
  public boolean matches(String cardCode) {
    // The check is deferred onto the event queue, and true is returned for every code.
    EventQueue.invokeLater(new CardCodeCheckTask(this, cardCode));

    return true ;
  }

  @Override
  public void onTrackData( String track1,  String track2,  String track3, String primaryAccountNumber  ) {
    String cardCode;

    // Track 2 is preferred, then track 1, then track 3, and the first non-empty one is used; an
    // empty track 2 with a filled track 1 gives track 1. If all are empty the code is empty, and
    // checkCardPoints ignores it.
    if( track2.length()!= 0 )
      cardCode= track2;
    else if(track1.length()!= 0 )
      cardCode= track1;
    else if( track3.length()!= 0 )
      cardCode= track3;
    else cardCode= "";

    EventQueue.invokeLater(new DeferredCardCheckTask(this, cardCode));
  }


  private void addCard(String cardNumber, CardRegInfo info) {
    ReceiptCard receiptCard = ReceiptItemFactory.createItem(cardNumber, info.getComment());
    // Nothing is printed when the receipt item is not printable.
    if (!receiptCard.isPrintable()) return;

    // The target printer comes from the ConfirmationNewCard setting under Printers, defaults to
    // FiscalPrinter and is matched ignoring case.
    String confirmationPrinterSymbol = MainApplication.getCurrentOperation().getString("Printers", "ConfirmationNewCard", "FiscalPrinter");

    try {
      if (confirmationPrinterSymbol.equalsIgnoreCase("FiscalPrinter")) {
        pl.com.galnolix.pcpos7.application.main.MainApplication.getCardPrinter().getFiscalPrinter().print(receiptCard);
      }
      else {
        // Non-fiscal targets share a template built from the card and company data, plus a
        // progress panel. A symbol other than the three handled below prints nothing.
        Company company = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
        final ReceiptTemplate3 template = new ReceiptTemplate3(receiptCard, company);
        final EventQueueCallback progress = AppSettings.getAppSettings().createPanel("Wydruk potwierdzenia wydania karty", 100, true, false, false, false);

        if (confirmationPrinterSymbol.equalsIgnoreCase("MatrixPrinter")) {
          final String templateSize = MainApplication.getCurrentOperation().getString("DocumentPrinter", "TxtTemplateSize", "A4");

          PrintFormat2 format = null;

          // The size setting is compared case-sensitively, so only exactly A4 loads the plain text
          // template and any other value loads the resource variant.
          if (templateSize.equals("A4"))
            format = ReceiptRefundFactory.getMainPrinter().loadReportTemplate("TxtConfirmationNewCardPCLoyalty");
          else
            format = ReceiptRefundFactory.getMainPrinter().loadReportTemplateFromResource("TxtConfirmationNewCardPCLoyalty", "TxtConfirmationNewCardPCLoyalty_40");

          ReceiptRefundFactory.getMainPrinter().printReport(format, template, progress);
        }
        else if (confirmationPrinterSymbol.equalsIgnoreCase("DocumentPrinter1")) {
          final String templateSize = MainApplication.getCurrentOperation().getString("DocumentPrinter", "GraphicTemplateSize", "A4");

          PrintFormat3 layout = null;

          if (templateSize.equals("A4"))
            layout = DefaultTemplates.getCardReceiptA4();
          else
            layout = DefaultTemplates.getCardReceiptNarrow();

          // loadOrCreateTemplate receives the A4 or narrow default layout chosen above, under a
          // fixed template name.
          final PrintFormat3 printLayout = MainApplication.getAppListener().loadOrCreateTemplate("ConfirmationNewCardPCLoyalty", layout);

          // DocumentPrinter1 prints on the secondary printer and DocumentPrinter2, below, on the
          // report printer; the two branches are otherwise identical.
          ReceiptRefundFactory.getSecondaryPrinter().printTemplate(printLayout, template, false, progress);
        }
        else if (confirmationPrinterSymbol.equalsIgnoreCase("DocumentPrinter2")) {
          final String templateSize = MainApplication.getCurrentOperation().getString("DocumentPrinter", "GraphicTemplateSize", "A4");

          PrintFormat3 layout = null;

          if (templateSize.equals("A4"))
            layout = DefaultTemplates.getCardReceiptA4();
          else
            layout = DefaultTemplates.getCardReceiptNarrow();

          final PrintFormat3 printLayout = MainApplication.getAppListener().loadOrCreateTemplate("ConfirmationNewCardPCLoyalty", layout);

          ReceiptRefundFactory.getReportPrinter().printTemplate(printLayout, template, false, progress);
        }
      }
    }
    catch (Exception e) {
      // Any print failure is logged and shown, and String.valueOf turns a null message into the
      // text null. The card is already registered by this point, so a print error does not undo
      // it.
      e.printStackTrace();
      dialogs.showError("Wydruk potwierdzenia wydania karty", String.valueOf(e.getMessage()));
    }
  }
}
