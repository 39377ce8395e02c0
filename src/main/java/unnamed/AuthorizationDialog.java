/*
 * Shows a prompt for an authorization code that can arrive three ways: typed into a masked field
 * and confirmed with the OK button, passed to matches by the printer host, or read from a card
 * through onTrackData. addListener builds the Swing panels into the supplied PanelView. refresh
 * then sends keypad input to the dialog's key bindings and registers the dialog with the printer
 * host and the hardware registry, and close removes those registrations. Each input path stores
 * its string in the package-visible code field and calls confirm, while cancel only closes the
 * view. Callers read getCode, isConfirmed and getEnteredNumber afterwards.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;

public class AuthorizationDialog implements WindowHandle, TrackDataListener, MatchPredicate {

   /**
    * Read once from settings in the constructor; addListener uses it to choose between borders
    * titled with the panel identifiers and borders with localized captions.
    */
   private final boolean compactMode;
   private PanelView view = null;
   private KeyboardButton confirmButton = null;
   private KeyboardButton cancelButton = null;
   /**
    * Package-visible so ConfirmAuthorizationListener can read the typed code; it is neither
    * editable nor focusable, so text reaches it only through the document view made by
    * context.createDocumentView.
    */
   JPasswordField codeField = null;
   private KeyNavigable scanner = null;
   /**
    * Null until addListener runs, which is why refresh checks it before making it the keypad
    * dispatcher.
    */
   private ReceiptKeyBindings scanKeyboardListener;
   private Key2 cancelKeyboard = null;
   private Key2 confirmKeyboard = null;
   private boolean confirmed = false;
   /**
    * Written by ConfirmAuthorizationListener, CodeInputTask and CardReadTask; it stays an empty
    * string until one of them runs.
    */
   String code = "";
   private PosWindow context = null;
   AuthorizationCodeListener codeListener = null;
   private String message;
   /**
    * Set only on the OK button path, to the milliseconds since codeListener's start time; it stays
    * null when the code came from matches or a card read.
    */
   INumber enteredNumber = null;
   private Identifiable mode;

   /**
    * Builds no UI; message must be non-null, because new String(message) throws
    * NullPointerException on null.
    */
   AuthorizationDialog(PosWindow context, Identifiable mode, String message, Key2 cancelKeyboard, Key2 confirmKeyboard) {
      this.context = context;
      this.mode = mode;
      this.message = new String(message);
      compactMode = ApplicationContext.getSettings().isCompactMode();
      this.cancelKeyboard = cancelKeyboard;
      this.confirmKeyboard = confirmKeyboard;
   }

   /**
    * This query and the others down to getLocation answer with constants: null for size, component
    * and location, false for enabled and active, true for on-screen visibility.
    */
   @Override
   public Dimension getSize2() {
      return null;
   }

   @Override
   public void setResizable2(boolean resizable) {
   }

   @Override
   public boolean isEnabled2() {
      return false;
   }

   @Override
   public boolean isVisibleOnScreen() {
      return true;
   }

   @Override
   public Component getComponent2() {
      return null;
   }

   @Override
   public boolean isActive() {
      return false;
   }

   @Override
   public Point getLocation() {
      return null;
   }

   /**
    * Needs addListener to have run first; before that, view is null and this throws
    * NullPointerException.
    */
   @Override
   public Component getContentComponent() {
      return view.getContainer();
   }

   /**
    * Connects the three input sources: keypad keys go to the button bindings, the printer host
    * calls matches, and the hardware registry calls onTrackData. The buffer and the registry are
    * cleared before the dialog registers with them.
    */
   @Override
   public void refresh() {
      if (scanKeyboardListener != null) {
         MainApplication.getKeypad().setDispatcher(scanKeyboardListener);
      }
      MainApplication.getPrinterHost().clearBuffer();
      MainApplication.getPrinterHost().addFilter(this);
      MainApplication.getHardwareRegistry().reset();
      MainApplication.getHardwareRegistry().addListener(this);
   }

   /**
    * Undoes refresh: it resets the keypad and deregisters from the printer host and the hardware
    * registry.
    */
   @Override
   public void close() {
      MainApplication.getKeypad().reset();
      MainApplication.getPrinterHost().removeFilter(this);
      MainApplication.getHardwareRegistry().removeListener(this);
   }

   /**
    * Ignores its argument and closes the view if one is attached; confirmed keeps its value, so a
    * cancel reads as unconfirmed.
    */
   @Override
   public void setModal(boolean b) {
      if (view != null) {
         view.close();
      }
   }

   /**
    * Sets the flag before closing the view so whoever resumes after the dialog sees it confirmed.
    */
   final void confirm() {
      confirmed = true;
      view.close();
   }

   /**
    * Lays out the message at the top, the masked code field in the centre, and OK and Cancel at
    * the bottom. Any failure while creating the code listener or the document view is rethrown as
    * ProcessingException.
    */
   @Override
   public void addListener(PanelView view) throws ProcessingException {

      this.view = view;
      view.setTitle(NonFoodMessages.getInstance().getString("TVELoginAuthorization.Wprowadz_kod_lub_odczytaj_karte_autoryzacji"));
      JPanel panMain = new JPanel(new BorderLayout());
      JPanel panInfo = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      JPanel panBtn = new JPanel(new FlowLayout(FlowLayout.CENTER));
      JPanel panCenter = new JPanel(new BorderLayout());
      JPanel panEdField = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));

      view.getContainer().add(panMain);

      panMain.add(panBtn, BorderLayout.SOUTH);
      panMain.add(panInfo, BorderLayout.NORTH);
      panMain.add(panCenter, BorderLayout.CENTER);
      panCenter.add(panEdField, BorderLayout.NORTH);

      codeField = new JPasswordField(13);
      codeField.setFont(ApplicationContext.getTooltipFont());
      codeField.setHorizontalAlignment(JTextField.LEFT);
      codeField.setEditable(false);
      codeField.setFocusable(false);
      codeField.setBackground(Color.WHITE);
      codeField.setEchoChar('*');
      try {
         codeListener = new AuthorizationCodeListener(this);
         scanner = context.createDocumentView(codeListener, codeField, false, false, false);
      }
      catch (Exception e) {
         throw new ProcessingException(e.getMessage(), e);
      }
      // Must follow the creation of scanner, which it wraps; both buttons bind their keys to this
      // one adapter.
      scanKeyboardListener = new ReceiptKeyBindings(scanner);
      confirmButton = context.createButton(IconRegistry.okIcon, IconPosition.ICON_ON_LEFT);
      confirmButton.setText(NonFoodMessages.getInstance().getString("TVELoginAuthorization.OK"));
      confirmButton.bindKeys(confirmKeyboard.getKeys(), scanKeyboardListener, confirmKeyboard.getLabel());
      confirmButton.addActionListener(new ConfirmAuthorizationListener(this));
      cancelButton = context.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
      cancelButton.setText(NonFoodMessages.getInstance().getString("TVELoginAuthorization.Anuluj"));
      cancelButton.bindKeys(cancelKeyboard.getKeys(), scanKeyboardListener, cancelKeyboard.getLabel());
      cancelButton.addActionListener(new CancelAuthorizationListener(this));
      JTextArea title = new JTextArea(1, 30);
      title.setText(message);
      title.setEditable(false);
      title.setFocusable(false);
      title.setLineWrap(true);
      title.setWrapStyleWord(true);
      title.setForeground(Color.BLUE);
      title.setMargin(new Insets(5, 5, 5, 5));
      title.setBackground(view.getContainer().getBackground());
      // Base font size scaled to 130% with integer arithmetic, for example 12 * 130 / 100 = 15.
      title.setFont(new Font(ApplicationContext.getBaseFont().getFontName(), Font.BOLD, ApplicationContext.getBaseFont().getSize() * 130 / 100));
      panBtn.add(confirmButton);
      panBtn.add(cancelButton);
      panInfo.add(title);
      panEdField.add(codeField, BorderLayout.NORTH);

      // The scanner's component goes under the code field only when popups are enabled in
      // settings.
      if (ApplicationContext.getSettings().isPopupEnabled()) {
         panCenter.add(scanner.getComponent(), BorderLayout.SOUTH);
      }

      if (compactMode) {
         panMain.setBorder(BorderFactory.createTitledBorder("panMain"));
         panBtn.setBorder(BorderFactory.createTitledBorder("panBtns"));
         panInfo.setBorder(BorderFactory.createTitledBorder("panInfo"));
         panCenter.setBorder(BorderFactory.createTitledBorder("panCenter"));
         panEdField.setBorder(BorderFactory.createTitledBorder("panEdField"));
      } else {
         panInfo.setBorder(BorderFactory.createTitledBorder(
                 NonFoodMessages.getInstance().getString("TVELoginAuthorization.Autoryzowana_operacja")));
         panEdField.setBorder(BorderFactory.createTitledBorder(NonFoodMessages.getInstance().getString("TVELoginAuthorization.Kod_autoryzacji")));
      }

      // Identity comparison with the privilege constant; in that mode the title turns red and is
      // centred, and a 7-pixel empty top border replaces the titled one.
      if (mode == PrivilegeController.selfServiceSaleConcessionProduct) {
         title.setForeground(Color.RED);
         panInfo.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
         panInfo.setBorder(BorderFactory.createEmptyBorder(7, 0, 0, 0));
      }
   }

   public String getCode() {
      return code;
   }

   public boolean isConfirmed() {
      return confirmed;
   }

   /**
    * Always returns true; the code is applied later on the event dispatch thread by CodeInputTask,
    * whatever thread the printer host calls from.
    */
   @Override
   public boolean matches(String code) {
      EventQueue.invokeLater(new CodeInputTask(this, code));
      return true;
   }

   /**
    * Only cardNumber is used; source, data and extra are ignored.
    */
   @Override
   public void onTrackData(String source, String cardNumber, String data, String extra) {
      EventQueue.invokeLater(new CardReadTask(this, cardNumber));
   }

   public INumber getEnteredNumber() {
      return enteredNumber;
   }
}
