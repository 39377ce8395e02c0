/*
 * Builds a Swing form for the "MatrixPrinter" section of a ConfigStore5: a port, eight
 * control-sequence fields, a charset and lines per page. The constructor creates the widgets and
 * buttons, then calls loadSettings, which fills them from stored values or defaults and snapshots
 * them with captureState. addListener takes a PanelView host and lays the form out as a grid with
 * OK and Cancel below it. Cancel restores the snapshot and closes the host through setModal.
 * saveSettings writes every value back under its own key.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Implements WindowHandle so a PanelView host can embed the form; most of the window queries below
 * return false, null or a fixed size.
 */
class MatrixPrinterPanel
    implements WindowHandle {

  /* Labels ****************************************************************/
  private JLabel portLabel;
  private JLabel initSequenceLabel;
  private JLabel normalSequenceLabel;
  private JLabel condensedLabel;
  private JLabel wideLabel;
  private JLabel boldLabel;
  private JLabel carriageReturnLabel;
  private JLabel newLineLabel;
  private JLabel formFeedLabel;
  private JLabel polishCharsLabel;
  private JLabel linesPerPageLabel;
  /* Pola tekstowe ****************************************************************/
  private JTextField portField;
  JTextField initSequenceField;
  JTextField normalSequenceField;
  JTextField condensedField;
  JTextField doubleWidthField;
  JTextField boldField;
  JTextField carriageReturnField;
  JTextField newLineField;
  JTextField formFeedField;
  /**
   * The snapshot fields are written by captureState and read back by restoreState; lines per page
   * has no snapshot, so Cancel leaves the spinner as the user set it.
   */
  private String savedPort;
  private String savedInitSequence;
  private String savedNormalSequence;
  private String savedCondensed;
  private String savedDoubleWidth;
  private String savedBold;
  private String savedCarriageReturn;
  private String savedNewLine;
  private String savedFormFeed;
  /**
   * Holds an index, not an item, so restoreState reselects by position in the Encoding.values()
   * order.
   */
  private int savedCharsetIndex;
  /* ComboBox ****************************************************************/
  private JComboBox charsetCombo;
  private JSpinner linesPerPageSpinner;
  private ConfigStore5 configStore;
  /* Layout ****************************************************************/
  JPanel panel;
  /* Buttons ****************************************************************/
  KeyboardButton okButton;
  KeyboardButton cancelButton;
  /**
   * One binding object serves both the confirm and cancel keys; refresh removes it from the
   * keyboard again.
   */
  private ReceiptKeyBindings buttonBinding;
  final PosWindow componentFactory;
  /**
   * Stays null until addListener supplies a host, and is cleared again by setModal.
   */
  private PanelView dialogHost;
  final LocalConfigDialog owner;

  public MatrixPrinterPanel(LocalConfigDialog owner, PosWindow posWindow,
                            ConfigStore5 localIniFile, String s) {
    this.owner = owner;
    dialogHost = null;
    componentFactory = posWindow;
    buttonBinding = new ReceiptKeyBindings();
    configStore = localIniFile;

    portLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Port_komunikacyjny_lub_nazwa_pliku"));
    initSequenceLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Sekwencja_inicjacja_drukarki"));
    normalSequenceLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Sekwencja_przywroc_czcionke_normalna"));
    condensedLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Ustaw_czcionke_waska"));
    wideLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Ustaw_czcionke_szeroka"));
    boldLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Ustaw_czcionke_pogrubiona"));
    carriageReturnLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Sekwencja_powrto_karetki"));
    newLineLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Sekwencja_wysuw_lini"));
    formFeedLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Sekwencja_wysuw_do_konca_strony"));
    polishCharsLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Polskie_znaki_w_standardzie"));
    linesPerPageLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Ilosc_lini_na_stronie"));

    portField = new JTextField();
    portField.setToolTipText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Port_drukarki_tekstowej_opis"));
    initSequenceField = new JTextField();
    normalSequenceField = new JTextField();
    condensedField = new JTextField();
    doubleWidthField = new JTextField();
    boldField = new JTextField();
    carriageReturnField = new JTextField();
    newLineField = new JTextField();
    formFeedField = new JTextField();
    // Items are the Encoding constants; loadSettings matches them by toString and saveSettings
    // writes toString, so the stored text is the constant's string form.
    charsetCombo = new JComboBox(Encoding.values());
    linesPerPageSpinner = new JSpinner();

    okButton = componentFactory.createButton(IconRegistry.CONFIRM,
        IconPosition.ICON_ON_LEFT);
    // The key code and modifiers come from the shared key definitions, so pressing the confirm key
    // fires the same listener as clicking.
    okButton.bindKeys(PosKeyDefinitions.confirmKey.getKeyCode(), buttonBinding,
                PosKeyDefinitions.confirmKey.getModifiers());
    okButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Zatwierdz"));
    okButton.addActionListener(new ConfirmListener13(this, owner));

    cancelButton = componentFactory.createButton(IconRegistry.CANCEL,
        IconPosition.ICON_ON_LEFT);
    cancelButton.bindKeys(PosKeyDefinitions.cancelKey.getKeyCode(), buttonBinding,
                PosKeyDefinitions.cancelKey.getModifiers());
    cancelButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Anuluj"));
    cancelButton.addActionListener(new CancelListener25(this, owner));

    // Runs last, after every widget exists, because it writes into all of them and then takes the
    // snapshot Cancel returns to.
    loadSettings();
  }

  /**
   * Each space-separated token must parse as base-16 int; a failing token clears the flag but the
   * loop still checks the rest. "1B 45" gives true, "1B G5" false, and "80000000" false because it
   * overflows int while "7FFFFFFF" passes.
   */
  private boolean isHexSequence(String s) {
    boolean flag = true;
    String[] as = StringUtils.split(s, " ");
    for (int i = 0; i < as.length; i++) {
      try {
        Integer.parseInt(as[i].trim(), 16);
      } catch (NumberFormatException numberformatexception) {
        flag = false;
      }
    }
    return flag;
  }

  /**
   * Every read names a default that is used when the key is absent, e.g. port "LPT1" and 59 lines
   * per page.
   */
  void loadSettings() {
    //Port
    String port = configStore.readString("MatrixPrinter", "Port", "LPT1");
    //Sekwencja inicjacja drukarki
    String s1 = configStore.readString("MatrixPrinter", "SeqInitPrinter", "0D");
    //Sekwencja przywroc czcionke normalna
    String s2 = configStore.readString("MatrixPrinter", "SeqNormal", "12 1B 74 01 1B 36 1B 46");
    //Sekwencja ustaw czcionke waska
    String s3 = configStore.readString("MatrixPrinter", "SeqCondensed", "1B 78 00 1B 0F");
    //Sekwencja ustaw czcionke szeroka
    String s4 = configStore.readString("MatrixPrinter", "SeqDoubleWidth", "0E");
    //Sekwencja ustaw czcionke pogrubiona
    String s5 = configStore.readString("MatrixPrinter", "SeqBold", "1B 45");
    //Sekwencja powrot karetki
    String s6 = configStore.readString("MatrixPrinter", "SeqCarriageReturn", "0D");
    //Sekwencja wysuw linii
    String s7 = configStore.readString("MatrixPrinter", "SeqNextLine", "0A");
    //Sekwencja wysuw do konca strony
    String s8 = configStore.readString("MatrixPrinter", "SeqNextPage", "0C");
    //Polskie znaki w standardzie
    String s9 = configStore.readString("MatrixPrinter", "Charset", "MATRIX");
    //Ilosc lini na stronie
    int i = configStore.getIntOr("MatrixPrinter", "LinesPerPage", 59);

    // Match ignores case and has no break, so the last matching item wins; with no match the combo
    // keeps its initial selection, the first Encoding constant.
    for (int j = 0; j < charsetCombo.getItemCount(); j++) {
      if (charsetCombo.getItemAt(j).toString().compareToIgnoreCase(s9) == 0) {
        charsetCombo.setSelectedIndex(j);
      }
    }

    // The int is autoboxed to Integer; the default JSpinner uses an Integer number model, which
    // the cast in saveSettings depends on.
    linesPerPageSpinner.setValue(i);
    portField.setText(port);
    initSequenceField.setText(s1);
    normalSequenceField.setText(s2);
    condensedField.setText(s3);
    doubleWidthField.setText(s4);
    boldField.setText(s5);
    carriageReturnField.setText(s6);
    newLineField.setText(s7);
    formFeedField.setText(s8);
    // Snapshot is taken after the fields are filled, so Cancel right after opening brings back the
    // loaded values.
    captureState();
  }

  final void captureState() {
    savedPort = portField.getText();
    savedInitSequence = initSequenceField.getText();
    savedNormalSequence = normalSequenceField.getText();
    savedCondensed = condensedField.getText();
    savedDoubleWidth = doubleWidthField.getText();
    savedBold = boldField.getText();
    savedCarriageReturn = carriageReturnField.getText();
    savedNewLine = newLineField.getText();
    savedFormFeed = formFeedField.getText();
    savedCharsetIndex = charsetCombo.getSelectedIndex();
  }

  final void restoreState() {
    portField.setText(savedPort);
    initSequenceField.setText(savedInitSequence);
    normalSequenceField.setText(savedNormalSequence);
    condensedField.setText(savedCondensed);
    doubleWidthField.setText(savedDoubleWidth);
    boldField.setText(savedBold);
    carriageReturnField.setText(savedCarriageReturn);
    newLineField.setText(savedNewLine);
    formFeedField.setText(savedFormFeed);
    charsetCombo.setSelectedIndex(savedCharsetIndex);
  }

  /**
   * Each key is written in its own try block, so a ConfigException2 on one key is printed and the
   * remaining keys are still written.
   */
  public void saveSettings() {
    try {
      configStore.setString("MatrixPrinter", "Port", portField.getText());
    } catch (ConfigException2 localconfigexception) {
      localconfigexception.printStackTrace();
    }
    try {
      configStore.setString("MatrixPrinter", "SeqInitPrinter", initSequenceField.getText());
    } catch (ConfigException2 localconfigexception) {
      localconfigexception.printStackTrace();
    }
    try {
      configStore.setString("MatrixPrinter", "SeqNormal", normalSequenceField.getText());
    } catch (ConfigException2 localconfigexception) {
      localconfigexception.printStackTrace();
    }
    try {
      configStore.setString("MatrixPrinter", "SeqCondensed", condensedField.getText());
    } catch (ConfigException2 localconfigexception) {
      localconfigexception.printStackTrace();
    }
    try {
      configStore.setString("MatrixPrinter", "SeqDoubleWidth", doubleWidthField.getText());
    } catch (ConfigException2 localconfigexception) {
      localconfigexception.printStackTrace();
    }
    try {
      configStore.setString("MatrixPrinter", "SeqBold", boldField.getText());
    } catch (ConfigException2 localconfigexception) {
      localconfigexception.printStackTrace();
    }
    try {
      configStore.setString("MatrixPrinter", "SeqCarriageReturn", carriageReturnField.getText());
    } catch (ConfigException2 localconfigexception) {
      localconfigexception.printStackTrace();
    }
    try {
      configStore.setString("MatrixPrinter", "SeqNextLine", newLineField.getText());
    } catch (ConfigException2 localconfigexception) {
      localconfigexception.printStackTrace();
    }
    try {
      configStore.setString("MatrixPrinter", "SeqNextPage", formFeedField.getText());
    } catch (ConfigException2 localconfigexception) {
      localconfigexception.printStackTrace();
    }
    try {
      // Stores the selected constant's string form, which loadSettings later compares
      // case-insensitively.
      configStore.setString("MatrixPrinter", "Charset", charsetCombo.getSelectedItem().toString());
    } catch (ConfigException2 localconfigexception) {
      localconfigexception.printStackTrace();
    }
    try {
      // The spinner value is stored as text through setString; loadSettings reads it back as an
      // int through getIntOr.
      configStore.setString("MatrixPrinter", "LinesPerPage", ((Integer) linesPerPageSpinner.getValue()).toString());
    } catch (ConfigException2 localconfigexception) {
      localconfigexception.printStackTrace();
    }
  }

  // Implementation of WindowHandle
  @Override
  public void setModal(boolean flag) {
    // The flag is ignored: the host, if any, is closed and dropped, then the empty close runs.
    if (dialogHost != null) dialogHost.close();
    dialogHost = null;
    close();
  }

  /**
   * Always false; the panel reports no state of its own to the host.
   */
  @Override
  public boolean isEnabled2() {
    return false;
  }

  @Override
  public boolean isVisibleOnScreen() {
    return false;
  }

  @Override
  public boolean isActive() {
    return false;
  }

  @Override
  public void close() {
  }

  @Override
  public void addListener(PanelView panelView) {
    // Each call builds a fresh grid panel and re-adds the same label and field objects, and the
    // host container's layout is replaced by BorderLayout.
    dialogHost = panelView;

    dialogHost.getContainer().setLayout(new BorderLayout());

    panel = new JPanel(new SpringLayout());

    panel.add(portLabel);
    panel.add(portField);
    panel.add(initSequenceLabel);
    panel.add(initSequenceField);
    panel.add(normalSequenceLabel);
    panel.add(normalSequenceField);
    panel.add(condensedLabel);
    panel.add(condensedField);
    panel.add(wideLabel);
    panel.add(doubleWidthField);
    panel.add(boldLabel);
    panel.add(boldField);
    panel.add(carriageReturnLabel);
    panel.add(carriageReturnField);
    panel.add(newLineLabel);
    panel.add(newLineField);
    panel.add(formFeedLabel);
    panel.add(formFeedField);
    panel.add(polishCharsLabel);
    panel.add(charsetCombo);
    panel.add(linesPerPageLabel);
    panel.add(linesPerPageSpinner);

    // The 11 and 2 match the eleven label/field pairs added above in row order; adding or removing
    // a pair means changing the row count here.
    SpringLayoutGrid.makeCompactGrid(panel, 11, 2, 11, 11, 11, 11);

    JPanel panel3 = new JPanel(new BorderLayout());
    panel3.add(panel, BorderLayout.CENTER);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    panel3.add(buttonPanel, BorderLayout.SOUTH);

    dialogHost.getContainer().add(panel3);

    // Title comes from the owning dialog's title2 field at the time of the call.
    dialogHost.setTitle(owner.title2);
  }

  @Override
  public Component getContentComponent() {
    return null;
  }

  @Override
  public void setResizable2(boolean flag) {
  }

  @Override
  public Point getLocation() {
    return null;
  }

  @Override
  public Dimension getSize2() {
    // Fixed 800 by 600 size, independent of the laid-out content.
    return new Dimension(800, 600);
  }

  @Override
  public Component getComponent2() {
    return null;
  }

  @Override
  public void refresh() {
    // Takes the confirm and cancel key bindings off the shared keyboard; the null check guards the
    // call, although the constructor always sets the binding.
    if (buttonBinding != null) componentFactory.getKeyboard().removeBinding(buttonBinding);
  }
}
