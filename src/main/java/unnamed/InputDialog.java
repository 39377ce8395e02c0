package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Text entry window with OK, Cancel and an optional extra button bound to given keys; the layout
 * is built when addListener supplies the container.
 */
public class InputDialog
    implements WindowHandle {

  private final boolean keyboardEnabled;

  private PanelView dialog = null;

  /**
   * Klawisz OK.
   */
  private KeyboardButton okButton = null;

  private KeyboardButton extraButton = null;

  /**
   * Klawisz Anuluj.
   */
  private KeyboardButton cancelButton = null;

  /** Edytor danych w oknie. */
  JTextField inputField = null;

  /** Pole z maskowaniem danych wejściowych, aktualnie w użyciu w oknie. */
  JTextField maskedField = null;

  private KeyNavigable inputPanel = null;
  private ReceiptKeyBindings inputState;

  /** Kod klawisza zatwierdzajšcego tekst. */
  private Key2 okKeyboard = null;

  /** Kod klawisza anulujšcego wprowadzanie danych (wychodzšcego z okna). */
  private Key2 cancelKeyboard = null;

  private Key2 extraKeyboard = null;

  /**
   * Tekst wprowadzony w oknie.
   */
  private String text = "";

  /**
   * Parametr ustawiony na true, je¿eli zostało naciśnięte OK.
   */
  private boolean confirmed = false;

  /** Kontekst okna przekazany do utworzenia nowego dialogu. */
  PosWindow context = null;

  StringEditor extraHandler = null;

  String extraText = "";

  /**
   * @param title The dialog's title.
   * @param initString Ciag inicjujšcy, wartość początkowa.
   */
  public InputDialog(PosWindow context, String title,
                     Key2 cancelKeyboard, Key2 okKeyboard, String initString) {
    // The starting text is kept in text and copied into the field when the layout is built.
    this(context, title, cancelKeyboard, okKeyboard);
    this.text = initString;
  }

  InputDialog(PosWindow context, String title,
                     Key2 cancelKeyboard, Key2 okKeyboard, JTextField maskedField) {
          this(context, title, cancelKeyboard, okKeyboard);

          // A non-null masked field makes the input use an InputTextDocument.
          this.maskedField = maskedField;
  }

  /**
   * @param title The dialog's title.
   */
  InputDialog(PosWindow context, String title,
                     Key2 cancelKeyboard, Key2 okKeyboard) {
    super();

    this.title      = new String(title);
    // In layout debug mode the panels get titled borders for inspection.
    keyboardEnabled = ApplicationContext.getSettings().isLayoutDebug();
    this.okKeyboard   = okKeyboard;
    this.cancelKeyboard = cancelKeyboard;
    this.context = context;
  }

  /**
   * @param title The dialog's title.
   * @param initString Ciag inicjujšcy, wartość początkowa.
   */
  InputDialog(PosWindow context, String title,
                                  Key2 cancelKeyboard, Key2 okKeyboard, String initString, Key2 extraKeyboards,
                                  String extraText, StringEditor extraHandler) {
    // An extra key and text are needed whenever extraHandler is non-null, since the extra button
    // binds that key.
    this(context, title, cancelKeyboard, okKeyboard, initString);

    this.extraHandler = extraHandler;
    extraKeyboard = extraKeyboards;
    this.extraText = extraText;
  }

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
  public Component getContentComponent() {
    // Valid only after addListener has set the dialog; before that it fails with a null reference.
    return dialog.getContainer();
  }

  /**
   * Refresh window.
   */
  @Override
  public void refresh() {
    // Key bindings exist only once the layout is built, so earlier refreshes skip them.
    if(inputState != null) {
      MainApplication.getKeypad().setDispatcher(inputState);
    }

    MainApplication.getPrinterHost().clearBuffer();
    MainApplication.getHardwareRegistry().reset();
  }

  /**
   * Close window.
   */
  @Override
  public void close() {
    MainApplication.getKeypad().reset();
  }

  /**
   * The flag is ignored; any call just closes the dialog if one is attached.
   */
  @Override
  public void setModal(boolean enable) {
    if(dialog != null) {
      dialog.close();
    }
  }

  /**
   * OK button listener.
   */
  void confirmInput() {

    // Zatwierdzony przez OK
    confirmed = true;

    // Ustawiamy tekst
    text = inputField.getText();

    // Reads the field text before closing the dialog, so getText returns the confirmed
    // value.
    dialog.close();
  }

  /** Tytuł okna z wprowadzaniem danych tekstowych. */
  private String title;

  /** Optional extra content placed in the centre of the dialog. */
  protected JPanel customPanel = null;

  /**
   * Builds the whole layout into the given view; must run before refresh, focus or OK can work.
   */
  @Override
  public void addListener(PanelView dialog) throws ProcessingException {
    this.dialog = dialog;

    this.dialog.setTitle(title);

    JPanel panMain    = new JPanel(new BorderLayout());
    JPanel panBtns    = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JPanel panCenter  = new JPanel(new BorderLayout());
    JPanel panEdField = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    this.dialog.getContainer().add(panMain);
    panMain.add((panBtns), BorderLayout.SOUTH);
    panMain.add((panCenter), BorderLayout.CENTER);
    panCenter.add(panEdField, BorderLayout.NORTH);

    //permit additional fields/buttons on this panel
    if(customPanel != null) {
      panCenter.add(customPanel,BorderLayout.CENTER);
    }

    inputField = new JTextField(25);
    inputField.setFont(ApplicationContext.getTooltipFont());
    inputField.setHorizontalAlignment(SwingConstants.LEFT);
    inputField.setEditable(true);
    inputField.setFocusable(true);
    inputField.setBackground(Color.WHITE);
    inputField.setText(text);

    if(maskedField != null) {
      inputField.setDocument(new InputTextDocument(this, inputField));
    }

    // Failures creating the navigator are rethrown as ProcessingException with the same message.
    try {
      inputPanel = context.createDocumentView(null, inputField, false, false, false);
    }
    catch (Exception ex) {
      throw new ProcessingException(ex.getMessage(), ex);
    }

      // With the on-screen keyboard the bindings are tied to the navigator panel, which is also
      // added below.
      if (!ApplicationContext.getSettings().isOnScreenKeyboard()) {
          inputState = new ReceiptKeyBindings();
      }else{
          inputState = new ReceiptKeyBindings(inputPanel);
      }

      okButton = context.createButton(IconRegistry.OK, IconPosition.ICON_ON_LEFT);

      okButton.setText(NonFoodMessages.getInstance().getString("TWindowForImputText.OK"));
      // okKeyboard and cancelKeyboard must be non-null here or the build fails.
      okButton.bindKeys(okKeyboard.getKeyCode(), inputState, okKeyboard.getKeyText());
      okButton.addActionListener(new InputOkActionListener(this));

      cancelButton = context.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);

      cancelButton.setText(NonFoodMessages.getInstance().getString("TWindowForImputText.Anuluj"));
      cancelButton.bindKeys(cancelKeyboard.getKeyCode(), inputState, cancelKeyboard.getKeyText());
      cancelButton.addActionListener(new InputCancelActionListener(this));

      // Zdefiniowanie przycisków.
      panBtns.add(okButton);
      panBtns.add(cancelButton);

    JPanel panNorthCenterLeft = new JPanel(new BorderLayout());
    panNorthCenterLeft.add(inputField, BorderLayout.CENTER);

    // The extra button is added only when a handler was given.
    if (extraHandler != null) {
      extraButton = context.createButton(IconRegistry.SELECT, IconPosition.ICON_ON_TOP);
      extraButton.addActionListener(new InputExtraActionListener(this));
      extraButton.bindKeys(extraKeyboard.getKeyCode(), inputState, extraKeyboard.getKeyText());

      panNorthCenterLeft.add(extraButton, BorderLayout.EAST);
    }

    panEdField.add(panNorthCenterLeft, BorderLayout.NORTH);

      if (ApplicationContext.getSettings().isOnScreenKeyboard()){
          panCenter.add(inputPanel.getComponent(), BorderLayout.SOUTH);
      }

    if (keyboardEnabled) {
      panMain.setBorder(BorderFactory.createTitledBorder("panMain"));
      panBtns.setBorder(BorderFactory.createTitledBorder("panBtns"));
      panCenter.setBorder(BorderFactory.createTitledBorder("panCenter"));
      panEdField.setBorder(BorderFactory.createTitledBorder("panEdField"));
    }
  }

  /**
   * Metoda zwraca informację
   * czy dialog został zatwierdzony.
   */
  public boolean isConfirmed() {
    return confirmed;
  }

  /**
   * @param resize Jeżeli true, przekazuje focus do okna inputField, w przeciwnym wypadku brak operacji.
   */
  @Override
  public void setResizable2(boolean resize) {
    // false leaves focus unchanged; true needs the layout already built.
    if (resize) {
      inputField.requestFocusInWindow();
    }
  }

  /**
   * Podaje wprowadzony tekst.
   * @return Tekst.
   */
  public String getText() {
    return text;
  }

  @Override
  public boolean isEnabled2() {
    return false;
  }

  @Override
  public Component getComponent2() {
    return null;
  }
}
