/*
 * Builds a Swing settings page that routes each kind of printed document to a printer, reads those
 * choices from a ConfigStore5 into combo boxes and writes them back when save is called. The
 * constructor fills the item arrays and creates the combos, buttons and the two LocalConfigPanel
 * instances. It then calls refreshItems, buildLayout and loadSettings in that order: refreshItems
 * reads the panels and status labels, and getPanel returns the panel that buildLayout creates.
 * refreshItems relabels the printer 1 and printer 2 entries from the panels' device names and
 * refills the affected combos, keeping their selected index. loadSettings and save translate
 * between stored strings such as DocumentPrinter1 or FiscalPrinter and combo indices, so both
 * depend on the item order of the arrays.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Settings tab that routes each document kind to one of the configured printers. Each combo's item
 * order is the contract between loadSettings and save: index 0 is printer 1 and index 1 is
 * printer 2 wherever they appear, and the remaining indices differ per combo, so reordering any
 * items array means changing both methods in step.
 */
class PrinterSettingsTab implements ConfigTab
{
  /**
   * Read by loadSettings and by the label-file lookup in the constructor, written by save, and
   * also handed to the printer panels and the format-file listener, so all of them share one
   * store.
   */
  private ConfigStore5 settings;
  private JLabel documentPrinterLabel;
  private JLabel receiptPrinterLabel;
  private JLabel cardReceiptLabel; /* Pokwitowania kart platniczych */
  private JLabel labelPrinterLabel; /* Etykiety */
  private JLabel labelFormatLabel;
  private JLabel printer1Label;
  private JLabel printer2Label;
  private JLabel printer1StatusLabel;
  private JLabel printer2StatusLabel;
  private JLabel marginTopBottomLabel;
  private JLabel marginLeftRightLabel;
  private JLabel testPrintLabel;
  private JLabel fiscalReceiptLabel;
  private JLabel preliminaryReceiptLabel;
  private JLabel cashierReportLabel;
  private JLabel cashStatusLabel;
  private JLabel voucherLabel;
  private JLabel textTemplateLabel;
  private JLabel graphicTemplateLabel;
  private JLabel kitchenLabel;
  private JLabel transportLabel;
  private JLabel orderNumberLabel;
  private JLabel newCardLabel;
  /**
   * Shows just the last name component of the LabelPrinter FormatFileName path; it is set once in
   * the constructor, not by loadSettings.
   */
  JLabel labelFileNameLabel;
  private JComboBox a4DocumentsCombo;
  private JComboBox prepaidCombo;
  private JComboBox cardPaymentCombo;
  /**
   * Displays deviceTypeLabels; save looks its selected index up in deviceTypeValues, so the two
   * arrays must stay the same length and order.
   */
  JComboBox deviceTypeCombo;
  /**
   * Lists system printer names; loadSettings selects the entry equal, ignoring case, to
   * LabelPrinter System_PrinterName, and save stores the selected entry's text.
   */
  JComboBox systemLabelPrinterCombo;
  JComboBox useMatrixCombo;
  JComboBox fiscalPrimaryCombo;
  JComboBox preliminaryBillCombo;
  JComboBox cashierReportCombo;
  JComboBox fundsCombo;
  private JComboBox couponsCombo;
  JComboBox txtTemplateCombo;
  private JComboBox graphicTemplateCombo;
  private JComboBox kitchenCombo;
  private JComboBox transportCombo;
  private JComboBox orderNumberCombo;
  JComboBox newCardCombo;
  JComboBox matrixCombo;
  private JLabel invoiceWithReceiptLabel; /* Faktury do paragonow */
  private JLabel vatInvoiceLabel; 		 	/* Faktury VAT */
  /**
   * vatInvoiceCombo and vatWithoutReceiptCombo are built from the same vatItems array and map
   * indices the same way, but store under VatInvoice and VATInvoiceWithoutReceipt. In the layout
   * vatInvoiceCombo sits beside invoiceWithReceiptLabel and vatWithoutReceiptCombo beside
   * vatInvoiceLabel.
   */
  JComboBox vatInvoiceCombo;
  JComboBox vatWithoutReceiptCombo;
  private String[] printerChoices;
  private JSpinner marginTopSpinner;
  private JSpinner marginSideSpinner;
  /**
   * Display texts for the label printer device type; position i pairs with deviceTypeValues[i].
   */
  private String[] deviceTypeLabels;
  private String[] deviceTypeValues;
  private String[] txtSizeLabels;
  private String[] graphicSizeLabels;
  /**
   * Slots 0 and 1 hold the printer 1 and printer 2 texts that refreshItems rewrites and copies
   * into slot 0 and 1 of the other printer lists.
   */
  private String[] documentPrinterItems;
  private String[] labelPrinterItems;
  private String[] prepaidItems;
  private String[] vatItems;
  private String[] fiscalItems;
  private String[] preliminaryItems;  
  private String[] cashierItems;
  private String[] fundsItems;
  private String[] couponItems;
  private String[] kitchenItems;
  private String[] transportItems;
  private String[] orderItems;
  private String[] newCardItems;
  private String[] txtTemplateItems;
  private String[] yesNoItems;
  /**
   * Null until buildLayout assigns it near the end of the constructor; getPanel returns it as is.
   */
  private JPanel mainPanel;
  private KeyboardButton printer1ConfigButton;
  private KeyboardButton printer2ConfigButton;
  private KeyboardButton labelFormatButton;
  KeyboardButton testPrinterConfigButton;
  /**
   * The device index and device name of printer1Config and printer2Config drive the printer 1 and
   * printer 2 texts built by refreshItems; save calls saveSettings on both.
   */
  LocalConfigPanel printer1Config;
  LocalConfigPanel printer2Config;  
  MatrixPrinterPanel systemPrinterConfig;
  /**
   * Loaded from LabelPrinter FormatFileName at the end of loadSettings and written back unchanged
   * by save unless something else assigns it in between.
   */
  String labelFormatFile;
  JDialog dialog;
  /**
   * Supplies host, used to create the buttons, and session, used when binding keys to the printer
   * buttons.
   */
  final LocalConfigDialog context;

  /**
   * Creates the widgets and listeners, then relabels, lays out and loads the stored values, so the
   * page is ready when the constructor returns. The dialog argument is only kept in the dialog
   * field.
   */
  PrinterSettingsTab(LocalConfigDialog context, JDialog dialog, ConfigStore5 settings)
  {
    super();
    this.context = context;
    // Not read by any code in this class; the routing keys come from literals in loadSettings and
    // save.
    printerChoices = new String[] { "DocumentPrinter1", "FiscalPrinter" };

    // Position i here pairs with deviceTypeValues[i], for example label 1 with System.
    deviceTypeLabels = new String[] { MessagesBundle2.getInstance().
        getString("TVELocalConfDialog.Brak"),
                                     MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Systemowa") };
    // loadSettings passes Spoof as the default for LabelPrinter DeviceType, and an unmatched
    // stored value also leaves index 0, so both cases show the first label.
    deviceTypeValues = new String[] { "Spoof", "System" };

    // Two text-template sizes; save stores A4 for index 0 and 80mm for index 1, and loadSettings
    // picks index 1 for anything but the exact string A4.
    txtSizeLabels = new String[] { MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Szeroki"),
                                  MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Waski40") };
    // Indices 0, 1 and 2 are stored as A4, 80mm and 57mm by save and read back the same way by
    // loadSettings.
    graphicSizeLabels = new String[] { MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Szeroki"),
                                      MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Waski"), MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Waski57")};
    // Index 0 means yes and index 1 means no; loadSettings and save map UseMatrixPrinter
    // to these positions, not to the text.
    yesNoItems = new String[] {"Tak", "Nie"};
    // Stays null until buildLayout runs after refreshItems below.
    mainPanel = null;
    // Starts empty so save has a string to write even before loadSettings fills it.
    labelFormatFile = "";
    this.dialog = dialog;

    // The first two entries are built from one bundle key plus a digit; refreshItems rebuilds
    // these two texts from the configured device names.
    documentPrinterItems = new String[2];
    documentPrinterItems[0] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka") + " 1";
    documentPrinterItems[1] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka") + " 2";

    // Feeds cardPaymentCombo; indices 0, 1 and 2 are stored under CardPayment as DocumentPrinter1,
    // DocumentPrinter2 and FiscalPrinter.
    labelPrinterItems = new String[3];
    labelPrinterItems[0] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_1");
    labelPrinterItems[1] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_2");
    labelPrinterItems[2] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_fiskalna");
    
    // Feeds couponsCombo in the same three-way order, stored under CouponsPayment.
    couponItems = new String[3];
    couponItems[0] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_1");
    couponItems[1] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_2");
    couponItems[2] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_fiskalna");
    
    // Has no printer 1 or printer 2 entry, so refreshItems leaves it alone; indices 0, 1 and 2 are
    // stored as FiscalPrinter, KitchenServer and ServerAndPrinter.
    kitchenItems = new String[3];
    kitchenItems[0] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_fiskalna");
    kitchenItems[1] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Serwer_Kuchenny");
    kitchenItems[2] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_fiskalna_oraz_Serwer_Kuchenny");

    // Feeds transportCombo; indices 0 to 2 are stored under TransportPrinter as DocumentPrinter1,
    // DocumentPrinter2 and FiscalPrinter.
    transportItems = new String[3];
    transportItems[0] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_1");
    transportItems[1] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_2");
    transportItems[2] = MessagesBundle2.getInstance().getString(
      "TVELocalConfDialog.Drukarka_fiskalna");

    
    // Two choices stored under OrderNumber as No-printer and FiscalPrinter; refreshItems does not
    // touch this list.
    orderItems = new String[2];
    orderItems[0] = MessagesBundle2.getInstance().getString(
            "TVELocalConfDialog.Brak");
    orderItems[1] = MessagesBundle2.getInstance().getString(
            "TVELocalConfDialog.Drukarka_fiskalna");
    
    // Feeds prepaidCombo; indices 0 to 2 are stored under Prepaid as DocumentPrinter1,
    // DocumentPrinter2 and FiscalPrinter.
    prepaidItems = new String[3];
    prepaidItems[0] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_1");
    prepaidItems[1] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_2");
    prepaidItems[2] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_fiskalna");

    // Shared by both VAT combos; indices 0 to 3 map to DocumentPrinter1, DocumentPrinter2,
    // FiscalPrinter and MatrixPrinter.
    vatItems = new String[4];
    vatItems[0] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_1");
    vatItems[1] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_2");
    vatItems[2] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_fiskalna");
    vatItems[3] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_testowa");

    // Same four-way order as vatItems, stored under ConfirmationNewCard.
    newCardItems = new String[4];
    newCardItems[0] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_1");
    newCardItems[1] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_2");
    newCardItems[2] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_fiskalna");
    newCardItems[3] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_testowa");

    
    // Same four-way order as vatItems, stored under FiscalPrimary.
    fiscalItems = new String[4];
    fiscalItems[0] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_1");
    fiscalItems[1] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_2");
    fiscalItems[2] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_fiskalna");
    fiscalItems[3] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_testowa");

    // Same four-way order as vatItems, stored under PreliminaryBillPrinter.
    preliminaryItems = new String[4];
    preliminaryItems[0] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_1");
    preliminaryItems[1] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_2");
    preliminaryItems[2] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_fiskalna");
    preliminaryItems[3] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_testowa");

    // Slot 3 is stored as "MatrixPrinter" by save, even though its label key differs from
    // the one used for slot 3 in the VAT and fiscal lists.
    cashierItems = new String[4];
    cashierItems[0] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka") + " 1";
    cashierItems[1] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka") + " 2";
    cashierItems[2] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_fiskalna");
    cashierItems[3] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_tekstowa");
    // Three entries without a fiscal choice: indices 0, 1 and 2 are stored under FundsPrinter as
    // DocumentPrinter1, DocumentPrinter2 and MatrixPrinter, so a stored FiscalPrinter loads as
    // index 0.
    fundsItems = new String[3];
    fundsItems[0] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka") + " 1";
    fundsItems[1] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka") + " 2";
    fundsItems[2] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_tekstowa");

    // Index 0 is the matrix printer and indices 1 and 2 are fiscal printers 1 and 2; save
    // writes MatrixPrinter, FiscalPrinter1 and FiscalPrinter2 in that order.
    txtTemplateItems = new String[3];
    txtTemplateItems[0] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_tekstowa");
    txtTemplateItems[1] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_fiskalna") + " 1";
    txtTemplateItems[2] = MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Drukarka_fiskalna") + " 2";

    // Assigned before the label-file lookup and the panel constructors below, which read it or
    // receive it.
    this.settings = settings;
    // These labels are created here because buildLayout places existing components and creates
    // only spacer labels of its own.
    marginTopBottomLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Margines_gorny_i_dolny"));
    marginLeftRightLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Margines_lewy_i_prawy"));
    testPrintLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wydruk_dokumentow_na_drukarce_testowej"));
    documentPrinterLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_dokumentow"));
    receiptPrinterLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_pokwitowa_moje_doladowania_i_moje_rachunki"));
    cardReceiptLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_pokwitowan_kart_platniczych"));
    voucherLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_bonow"));
    kitchenLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_zamowien_kuchennych"));
    transportLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_zlecen_transportu"));
    orderNumberLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_numerow_zamowien"));
    invoiceWithReceiptLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_faktur_do_paragonu"));
    vatInvoiceLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_faktur_VAT"));
    fiscalReceiptLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_paragonow_fiskalnych_glowna"));
    preliminaryReceiptLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_rachunkow_wstepnych_niefiskalnych"));
    graphicTemplateLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Rodzaj_szablonu_graficznego"));
    textTemplateLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Rodzaj_szablonu_wydruku_tekstowego"));
    cashierReportLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_raportow_kasjera"));
    cashStatusLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_raportow_stanu_kasy"));
    labelPrinterLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_etykiet"));
    newCardLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_potwierdzenia_wydania_karty"));
    labelFormatLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Plik_z_formatem_etykiet"));

  
    // A JSpinner made without arguments gets an integer number model, which the (Integer) casts in
    // save rely on; loadSettings sets their values.
    marginTopSpinner = new JSpinner();
    marginSideSpinner = new JSpinner();


    // Created through context.host, so context must already carry a host; the listener receives
    // this tab and the context.
    testPrinterConfigButton = context.host.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
    testPrinterConfigButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Konfiguracja"));
    testPrinterConfigButton.addActionListener(new PathPickerListenerAa(this, context));
    
    // Both combos are placed side by side in the test-printer section by buildLayout.
    useMatrixCombo = new JComboBox(yesNoItems);
    matrixCombo = new JComboBox(txtTemplateItems);    
          
    fiscalPrimaryCombo = new JComboBox(fiscalItems);
    // GridLayout sizes every cell to the largest preferred size among its components, so this 350
    // by 28 size sets the width of the combo column in buildLayout.
    fiscalPrimaryCombo.setPreferredSize(new Dimension(350, 28));
    
    preliminaryBillCombo = new JComboBox(preliminaryItems);
    preliminaryBillCombo.setPreferredSize(new Dimension(350, 28));
    
    cashierReportCombo = new JComboBox(cashierItems);
    cashierReportCombo.setPreferredSize(new Dimension(350, 28));
    
    fundsCombo = new JComboBox(fundsItems);
    fundsCombo.setPreferredSize(new Dimension(350, 28));

    vatInvoiceCombo = new JComboBox(vatItems);
    vatInvoiceCombo.setPreferredSize(new Dimension(350, 28));

    vatWithoutReceiptCombo = new JComboBox(vatItems);
    vatWithoutReceiptCombo.setPreferredSize(new Dimension(350, 28));


    newCardCombo = new JComboBox(newCardItems);
    newCardCombo.setPreferredSize(new Dimension(350, 28));


    // One updater instance serves eight combos. It is attached before refreshItems and
    // loadSettings run, and JComboBox fires an action event from setSelectedIndex, so the
    // selections made by those methods reach it too.
    DependentFieldsUpdater updater = new DependentFieldsUpdater(this, context);

    fiscalPrimaryCombo.addActionListener(updater);
    preliminaryBillCombo.addActionListener(updater);
    useMatrixCombo.addActionListener(updater);
    cashierReportCombo.addActionListener(updater);
    fundsCombo.addActionListener(updater);
    vatInvoiceCombo.addActionListener(updater);
    vatWithoutReceiptCombo.addActionListener(updater);
    newCardCombo.addActionListener(updater);
    
    
    // No listener is attached to these combos here; their values are read only by save.
    a4DocumentsCombo = new JComboBox(documentPrinterItems);
    a4DocumentsCombo.setPreferredSize(new Dimension(350, 28));

    prepaidCombo = new JComboBox(prepaidItems);
    prepaidCombo.setPreferredSize(new Dimension(350, 28));

    cardPaymentCombo = new JComboBox(labelPrinterItems);
    cardPaymentCombo.setPreferredSize(new Dimension(350, 28));
    
    couponsCombo = new JComboBox(couponItems);
    couponsCombo.setPreferredSize(new Dimension(350, 28));

    kitchenCombo = new JComboBox(kitchenItems);
    kitchenCombo.setPreferredSize(new Dimension(350, 28));
    
    // Without gastronomy or a licence the kitchen, transport and order-number combos are disabled,
    // but loadSettings still sets them and save still writes their selection back.
    if (!MainApplication.isGastronomyOrLicensed())
      kitchenCombo.setEnabled(false);
    
    transportCombo = new JComboBox(transportItems);
    transportCombo.setPreferredSize(new Dimension(350, 28));
    
    if (!MainApplication.isGastronomyOrLicensed())
      transportCombo.setEnabled(false);
    
    orderNumberCombo = new JComboBox(orderItems);
    orderNumberCombo.setPreferredSize(new Dimension(350, 28));
    
    if (!MainApplication.isGastronomyOrLicensed())
      orderNumberCombo.setEnabled(false);
    
    // The tooltip joins three bundle strings with no separator added between them.
    graphicTemplateCombo = new JComboBox(graphicSizeLabels);
    graphicTemplateCombo.setPreferredSize(new Dimension(350, 28));
    graphicTemplateCombo.setToolTipText(MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Wielkosc_szabolunu_uzywana_w_wydrukach_na_drukarce_systemowej") +
                                    MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.W_przypadku_gdy_szablon_ju_istnieje_w_katalogu_nalezy_go_usunac_w_celu_ponownego_wczytania_szablonu_o_wielkosci_zgodnej_z_podanym_parametrem") +
                                    MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Wazne_nie_wszystkie_dokumenty_posiadaj_wszystkie_wersje_szablonu"));
    // Same tooltip structure as the graphic combo, starting from a different first key.
    txtTemplateCombo = new JComboBox(txtSizeLabels);
    txtTemplateCombo.setPreferredSize(new Dimension(350, 28));
    txtTemplateCombo.setToolTipText(MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Wielkosc_szabolunu_uzywana_w_wydrukach_na_drukarce_testowej") +
                                    MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.W_przypadku_gdy_szablon_ju_istnieje_w_katalogu_nalezy_go_usunac_w_celu_ponownego_wczytania_szablonu_o_wielkosci_zgodnej_z_podanym_parametrem") +
                                    MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Wazne_nie_wszystkie_dokumenty_posiadaj_wszystkie_wersje_szablonu"));


    deviceTypeCombo = new JComboBox(deviceTypeLabels);
    // Attached before loadSettings, so the listener also fires when loadSettings selects the
    // stored device type.
    deviceTypeCombo.addActionListener(new EnableWhenSelectedListener(this,
        context));

    printer1ConfigButton = context.host.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
    // Binds the key code and modifiers of safeAcceptKey through context.session to this button;
    // printer 2 uses safeInventoryKey in the same way.
    printer1ConfigButton.bindKeys(PosKeyDefinitions.safeAcceptKey.getKeyCode(), context.
        session, PosKeyDefinitions.safeAcceptKey.getModifiers());
    printer1ConfigButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Konfiguracja"));

    printer2ConfigButton = context.host.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
    printer2ConfigButton.bindKeys(PosKeyDefinitions.safeInventoryKey.getKeyCode(), context.
        session, PosKeyDefinitions.safeInventoryKey.getModifiers());
    printer2ConfigButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Konfiguracja"));

    
    // Each printer button gets its own listener class, constructed with this tab and the context.
    printer1ConfigButton.addActionListener(new PathPickerListenerA(this, context));
    printer2ConfigButton.addActionListener(new PathPickerListenerB(this, context));

    // Putting together the list of available printer names
    systemLabelPrinterCombo = new JComboBox(PrinterFactory2.listPrinterNames());

    // Text is filled below from the stored format path; it stays empty if that lookup throws.
    labelFileNameLabel = new JLabel();
    labelFileNameLabel.setForeground(Color.BLUE);
    try
    {
      // Only the last name component is shown: a stored path of labels/shelf.fmt displays
      // shelf.fmt, and an empty path gives empty text. Any exception here is caught and ignored.
      File lf = new File(settings.getStringOr("LabelPrinter", "FormatFileName", ""));
      labelFileNameLabel.setText(lf.getName());
    }
    catch (Exception e)
    {
    }

    // Its listener also gets the store, unlike the printer buttons' listeners.
    labelFormatButton = context.host.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
    labelFormatButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Konfiguracja"));
    labelFormatButton.addActionListener(new FormatFileChooseListener(this,
        context, settings));
    
    
    // Panel for printer 1 works on the DocumentPrinter section, the same section this tab uses for
    // margins, template sizes and the matrix keys.
    printer1Config = new LocalConfigPanel(context, context.host,
                                          "DocumentPrinter",
                                          PrinterFactory2.listPrinterNames(),
                                          this, settings,
                                          MessagesBundle2.getInstance().
                                          getString(
        "TVELocalConfDialog.Konfiguracja_1_drukarki"));

    // Panel for printer 2 works on the DocumentPrinter2 section; its own call to listPrinterNames
    // builds a separate name array.
    printer2Config = new LocalConfigPanel(context, context.host,
                                          "DocumentPrinter2",
                                          PrinterFactory2.listPrinterNames(),
                                          this, settings,
                                          MessagesBundle2.getInstance().
                                          getString(
        "TVELocalConfDialog.Konfiguracja_2_drukarki"));
    
    // Receives the same title key as the printer 2 panel; save calls its saveSettings after the
    // two printer panels.
    systemPrinterConfig = new MatrixPrinterPanel(context, 
                                          context.host,
                                          settings,
                                          MessagesBundle2.getInstance().
                                          getString(
        "TVELocalConfDialog.Konfiguracja_2_drukarki"));    
    
    printer1Label = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_11"));
    printer2Label = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_22"));
    // Initial text from the panels; refreshItems replaces it when the device index is 0, 1 or 2.
    printer1StatusLabel = new JLabel(printer1Config.getDeviceName());
    printer2StatusLabel = new JLabel(printer2Config.getDeviceName());
    printer1StatusLabel.setForeground(Color.BLUE);
    printer2StatusLabel.setForeground(Color.BLUE);
    
    // refreshItems needs the panels and status labels above; loadSettings runs last so the stored
    // choices are the selections left in place, and later refreshItems calls keep selections by
    // index.
    refreshItems();
    buildLayout();
    loadSettings();
  }

  /**
   * Stacks four sections in one SpringLayout column: the label and combo grid, the test-printer
   * block, the label-printer block and the system-printer block, then centers them in mainPanel.
   */
  private void buildLayout()
  {
    JPanel mainLayoutPane = new JPanel(new SpringLayout());
    // Created with a default GridLayout and given its real row count at the end, once all label
    // and combo pairs have been added.
    JPanel mainLayoutPane1 = new JPanel(new GridLayout());
    JPanel printLayoutPane1 = new JPanel(new GridLayout(4, 2, 8, 8));
    JPanel labelLayoutPane1 = new JPanel(new GridLayout(2, 2, 8, 8));
    JPanel headerPanel3 = new JPanel(new GridLayout(2, 2, 8, 8));
    
    // Components go in label then combo order, so the final two-column grid pairs each label with
    // the combo added right after it.
    mainLayoutPane1.add(documentPrinterLabel);
    mainLayoutPane1.add(a4DocumentsCombo);
    mainLayoutPane1.add(fiscalReceiptLabel);
    mainLayoutPane1.add(fiscalPrimaryCombo);
    mainLayoutPane1.add(invoiceWithReceiptLabel);
    mainLayoutPane1.add(vatInvoiceCombo);
    mainLayoutPane1.add(vatInvoiceLabel);
    mainLayoutPane1.add(vatWithoutReceiptCombo);
    mainLayoutPane1.add(cashierReportLabel);
    mainLayoutPane1.add(cashierReportCombo);
    mainLayoutPane1.add(cashStatusLabel);
    mainLayoutPane1.add(fundsCombo);
    
    mainLayoutPane1.add(cardReceiptLabel);
    mainLayoutPane1.add(cardPaymentCombo);
    mainLayoutPane1.add(voucherLabel);
    mainLayoutPane1.add(couponsCombo);
    mainLayoutPane1.add(receiptPrinterLabel);
    mainLayoutPane1.add(prepaidCombo);
    mainLayoutPane1.add(kitchenLabel);
    mainLayoutPane1.add(kitchenCombo);
    mainLayoutPane1.add(transportLabel);
    mainLayoutPane1.add(transportCombo);
    mainLayoutPane1.add(orderNumberLabel);
    mainLayoutPane1.add(orderNumberCombo);
    
    
    mainLayoutPane1.add(preliminaryReceiptLabel);
    mainLayoutPane1.add(preliminaryBillCombo);
    // The new-card pair is added only when module G is enabled; newCardCombo is still loaded and
    // saved otherwise.
    if (MainApplication.isModuleGEnabled())
    {
    mainLayoutPane1.add(newCardLabel);
    mainLayoutPane1.add(newCardCombo);
    }
    
    // An empty pair keeps the two-column pairing and separates the routing rows from the template
    // rows.
    mainLayoutPane1.add(new JLabel(" "));
    mainLayoutPane1.add(new JLabel(" "));
    
    mainLayoutPane1.add(graphicTemplateLabel);
    mainLayoutPane1.add(graphicTemplateCombo);
    mainLayoutPane1.add(textTemplateLabel);
    mainLayoutPane1.add(txtTemplateCombo);

    mainLayoutPane1.add(new JLabel(" "));
    mainLayoutPane1.add(new JLabel(" "));

    // Invisible placeholder keeping the grid cell occupied
    JSpinner doublePrintJButton = new JSpinner();
    // A hidden JSpinner still occupies its GridLayout cell, which pushes the config button into
    // the right half.
    doublePrintJButton.setVisible(false);

    // headerPanel3 is a 2 by 2 grid: the test-print label beside the yes/no and matrix combos,
    // then the parameters label beside the config button.
    JPanel h3Panel = new JPanel(new SpringLayout());
    JPanel c31Panel = new JPanel(new GridLayout(1, 2));
    h3Panel.add(testPrintLabel);
    c31Panel.add(useMatrixCombo);
    c31Panel.add(matrixCombo);
    headerPanel3.add(h3Panel);
    headerPanel3.add(c31Panel);
    // As in the call for mainLayoutPane below, the second and third arguments are row and column
    // counts, here one row and one column for the single label.
    SpringLayoutGrid.makeCompactGrid(h3Panel, 1, 1, 8, 8, 0, 0);
    
    JPanel sPanel = new JPanel(new SpringLayout());
    JPanel ssPanel = new JPanel(new GridLayout(1, 2));
    sPanel.add(new JLabel(MessagesBundle2.getInstance().getString(
        "TVELocalConfDialog.Parametry_konfiguracji_drukarki_testowej")));
    ssPanel.add(doublePrintJButton);
    ssPanel.add(testPrinterConfigButton);
    headerPanel3.add(sPanel);
    headerPanel3.add(ssPanel);
    SpringLayoutGrid.makeCompactGrid(sPanel, 1, 1, 8, 8, 0, 0);
    headerPanel3.setBorder(BorderFactory.createTitledBorder(MessagesBundle2.getInstance().
        getString("TVELocalConfDialog.Drukarka_testowa_fiskalna")));

    // A second hidden spinner that plays the same cell-filling role for the label format button.
    JSpinner doublePrintJButton2 = new JSpinner();
    doublePrintJButton2.setVisible(false);
    
    JPanel c1Panel = new JPanel(new SpringLayout());
    JPanel c21Panel = new JPanel(new GridLayout(1, 2));
    
    JPanel labelSourcePanel = new JPanel(new SpringLayout());
    
    JPanel labelFormatPanel = new JPanel(new SpringLayout());
    JPanel labelFormatSubPanel = new JPanel(new GridLayout(1, 2));
    
    // The label sits in its own SpringLayout panel so it can get the same 8 pixel offset as the
    // other section labels.
    c1Panel.add(labelPrinterLabel);
    c21Panel.add(c1Panel);
    c21Panel.add(deviceTypeCombo);
    
    labelSourcePanel.add(systemLabelPrinterCombo);
    
    labelFormatPanel.add(labelFormatLabel);
    labelFormatPanel.add(labelFileNameLabel);
   
    labelFormatSubPanel.add(doublePrintJButton2);
    labelFormatSubPanel.add(labelFormatButton);
            
    // labelLayoutPane1 is a 2 by 2 grid: device type row first, system printer combo beside it,
    // then the format file name and its button.
    labelLayoutPane1.add(c21Panel);
    labelLayoutPane1.add(labelSourcePanel);
    labelLayoutPane1.add(labelFormatPanel);
    labelLayoutPane1.add(labelFormatSubPanel);
    
    SpringLayoutGrid.makeCompactGrid(c1Panel, 1, 1, 8, 8, 0, 0);
    SpringLayoutGrid.makeCompactGrid(labelSourcePanel, 1, 1, 0, 0, 0, 0);
    // One row and two columns, matching the format label and the file name label added above.
    SpringLayoutGrid.makeCompactGrid(labelFormatPanel, 1, 2, 8, 8, 0, 0);
    labelLayoutPane1.setBorder(BorderFactory.createTitledBorder(MessagesBundle2.getInstance().
        getString("TVELocalConfDialog.Drukarka_etykiet")));
    
    
    // Printers setup panel
    JPanel p1QuantityPanel = new JPanel(new SpringLayout());
    JPanel p2QuantityPanel = new JPanel(new SpringLayout());
    JPanel p1ButtonPanel = new JPanel(new GridLayout(1, 2));
    JPanel p2ButtonPanel = new JPanel(new GridLayout(1, 2));

    JPanel m1MarginPanel = new JPanel(new SpringLayout());
    JPanel m2MarginPanel = new JPanel(new SpringLayout());
    JPanel m1ButtonPanel = new JPanel(new GridLayout(1, 2));
    JPanel m2ButtonPanel = new JPanel(new GridLayout(1, 2));
    
    // Filling them panels
    p1QuantityPanel.add(printer1Label);
    p1QuantityPanel.add(printer1StatusLabel);

    p2QuantityPanel.add(printer2Label);
    p2QuantityPanel.add(printer2StatusLabel);

    // An empty label fills the left half of each one-row grid so the button or spinner sits in the
    // right half.
    p1ButtonPanel.add(new JLabel());
    p1ButtonPanel.add(printer1ConfigButton);

    p2ButtonPanel.add(new JLabel());
    p2ButtonPanel.add(printer2ConfigButton);
    
    m1MarginPanel.add(marginTopBottomLabel);
    m2MarginPanel.add(marginLeftRightLabel);
    m1ButtonPanel.add(new JLabel());
    m1ButtonPanel.add(marginTopSpinner);
    m2ButtonPanel.add(new JLabel());
    m2ButtonPanel.add(marginSideSpinner);

    // Putting panels in
    printLayoutPane1.add(m1MarginPanel);
    printLayoutPane1.add(m1ButtonPanel);

    printLayoutPane1.add(m2MarginPanel);
    printLayoutPane1.add(m2ButtonPanel);

    printLayoutPane1.add(p1QuantityPanel);
    printLayoutPane1.add(p1ButtonPanel);
    printLayoutPane1.add(p2QuantityPanel);
    printLayoutPane1.add(p2ButtonPanel);
    
    // The compact grid calls come after the children are added, since the grid is laid out over
    // the components already present.
    SpringLayoutGrid.makeCompactGrid(p1QuantityPanel, 1, 2, 8, 8, 0, 0);
    SpringLayoutGrid.makeCompactGrid(p2QuantityPanel, 1, 2, 8, 8, 0, 0);
    SpringLayoutGrid.makeCompactGrid(m1MarginPanel, 1, 1, 8, 8, 0, 0);
    SpringLayoutGrid.makeCompactGrid(m2MarginPanel, 1, 1, 8, 8, 0, 0);
    printLayoutPane1.setBorder(BorderFactory.createTitledBorder(MessagesBundle2.getInstance().
        getString("TVELocalConfDialog.Drukarka_systemowa")));

    // Filling up the main config panel
    mainLayoutPane.add(mainLayoutPane1);
    mainLayoutPane.add(headerPanel3);
    mainLayoutPane.add(labelLayoutPane1);
    mainLayoutPane.add(printLayoutPane1);

    // Contraining the layout of the main panel
    SpringLayoutGrid.makeCompactGrid(mainLayoutPane, mainLayoutPane.
                             getComponentCount(), 1,
                             2, 2, 2, 2);

    // Do the last bits and putting together the panel set in
    mainLayoutPane1.setLayout(new GridLayout(mainLayoutPane1.getComponentCount() /
        2, 2, 8, 8));

    mainPanel = new JPanel(new BorderLayout());
    // FlowLayout lays out its child at preferred size, so the sections stay at their natural size,
    // centered, instead of stretching with the dialog.
    JPanel floatingPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

    floatingPanel.add(mainLayoutPane);

    mainPanel.add(floatingPanel, BorderLayout.CENTER);
  }

  /**
   * Rebuilds the printer 1 and printer 2 texts from the two config panels and pushes them into the
   * combos that offer those printers. It can be called again after a panel changes; it keeps each
   * combo's selected index, so stored choices survive a relabel.
   */
  public void refreshItems()
  {
    int ind;

    // Index 0 marks the printer as not configured; indices 1 and 2 append the device name. With
    // base text T, device index 1 and device name Office, slot 0 becomes T 1 (Office); an empty
    // name gives T 1. Any other index matches no case and leaves slot 0 and the status label as
    // they were.
    ind = printer1Config.getDeviceIndex();
    String d1txt = MessagesBundle2.getInstance().getString(
          "TVELocalConfDialog.Drukarka") + " 1";
    String d2txt = MessagesBundle2.getInstance().getString(
          "TVELocalConfDialog.Drukarka") + " 2";
    String dnztxt = MessagesBundle2.getInstance().getString(
          "TVELocalConfDialog.Nie_skonfigurowana");
    switch (ind)
    {
    case 0:
      documentPrinterItems[0] = d1txt + " (" + dnztxt + ")";
      printer1StatusLabel.setText(dnztxt);
      break;
    case 1:
      documentPrinterItems[0] = printer1Config.getDeviceName().isEmpty() ? d1txt :
          d1txt + " (" + printer1Config.getDeviceName() + ")";
      printer1StatusLabel.setText(printer1Config.getDeviceName());
      break;
    case 2:
      documentPrinterItems[0] = printer1Config.getDeviceName().isEmpty() ? d1txt :
          d1txt + " (" + printer1Config.getDeviceName() + ")";
      printer1StatusLabel.setText(printer1Config.getDeviceName());
      break;
    }
    // Copies the new slot 0 text into every list that offers printer 1; kitchenItems, orderItems
    // and txtTemplateItems have no printer entries and are skipped.
    labelPrinterItems[0] = documentPrinterItems[0];
    prepaidItems[0] = documentPrinterItems[0];
    fiscalItems[0] = documentPrinterItems[0];
    preliminaryItems[0] = documentPrinterItems[0];
    cashierItems[0] = documentPrinterItems[0];
    fundsItems[0] = documentPrinterItems[0];
    vatItems[0] = documentPrinterItems[0];
    transportItems[0] = documentPrinterItems[0];
    couponItems[0] = documentPrinterItems[0];
    newCardItems[0] = documentPrinterItems[0];
    
    ind = printer2Config.getDeviceIndex();
    switch (ind)
    {
    case 0:
      documentPrinterItems[1] = d2txt + " (" + dnztxt + ")";
      printer2StatusLabel.setText(dnztxt);
      break;
    case 1:
      documentPrinterItems[1] = printer2Config.getDeviceName().isEmpty() ? d2txt :
          d2txt + " (" + printer2Config.getDeviceName() + ")";
      printer2StatusLabel.setText(printer2Config.getDeviceName());
      break;
    case 2:
      documentPrinterItems[1] = printer2Config.getDeviceName().isEmpty() ? d2txt :
          d2txt + " (" + printer2Config.getDeviceName() + ")";
      printer2StatusLabel.setText(printer2Config.getDeviceName());
      break;
    }
    // Same copy for the printer 2 text in slot 1 of the same lists.
    labelPrinterItems[1] = documentPrinterItems[1];
    prepaidItems[1] = documentPrinterItems[1];
    fiscalItems[1] = documentPrinterItems[1];
    preliminaryItems[1] = documentPrinterItems[1];
    cashierItems[1] = documentPrinterItems[1];
    fundsItems[1] = documentPrinterItems[1];
    vatItems[1] = documentPrinterItems[1];
    transportItems[1] = documentPrinterItems[1];
    couponItems[1] = documentPrinterItems[1];
    newCardItems[1] = documentPrinterItems[1];

    // JComboBox copies its items into its own model, so updating the arrays alone changes nothing
    // on screen; each combo is emptied and refilled instead. The index is saved before
    // removeAllItems clears the selection and restored after, so a selection at 3 stays at 3; the
    // item count must not shrink below it. These calls also fire the DependentFieldsUpdater
    // attached to most of these combos.
    int in = vatInvoiceCombo.getSelectedIndex();
    vatInvoiceCombo.removeAllItems();
    vatInvoiceCombo.addItem(vatItems[0]);
    vatInvoiceCombo.addItem(vatItems[1]);
    vatInvoiceCombo.addItem(vatItems[2]);
    vatInvoiceCombo.addItem(vatItems[3]);
    vatInvoiceCombo.setSelectedIndex(in);
    
    in = vatWithoutReceiptCombo.getSelectedIndex();
    vatWithoutReceiptCombo.removeAllItems();
    vatWithoutReceiptCombo.addItem(vatItems[0]);
    vatWithoutReceiptCombo.addItem(vatItems[1]);
    vatWithoutReceiptCombo.addItem(vatItems[2]);
    vatWithoutReceiptCombo.addItem(vatItems[3]);
    vatWithoutReceiptCombo.setSelectedIndex(in);

    
    in = a4DocumentsCombo.getSelectedIndex();
    // a4DocumentsCombo has just two entries, so only documentPrinterItems slots 0 and 1 are
    // re-added.
    a4DocumentsCombo.removeAllItems();
    a4DocumentsCombo.addItem(documentPrinterItems[0]);
    a4DocumentsCombo.addItem(documentPrinterItems[1]);
    a4DocumentsCombo.setSelectedIndex(in);
    
    in = prepaidCombo.getSelectedIndex();
    prepaidCombo.removeAllItems();
    prepaidCombo.addItem(prepaidItems[0]);
    prepaidCombo.addItem(prepaidItems[1]);
    prepaidCombo.addItem(prepaidItems[2]);
    prepaidCombo.setSelectedIndex(in);

    in = cardPaymentCombo.getSelectedIndex();
    // cardPaymentCombo is refilled from labelPrinterItems, the list it was built from.
    cardPaymentCombo.removeAllItems();
    cardPaymentCombo.addItem(labelPrinterItems[0]);
    cardPaymentCombo.addItem(labelPrinterItems[1]);
    cardPaymentCombo.addItem(labelPrinterItems[2]);
    cardPaymentCombo.setSelectedIndex(in);
    
    in = couponsCombo.getSelectedIndex();
    couponsCombo.removeAllItems();
    couponsCombo.addItem(couponItems[0]);
    couponsCombo.addItem(couponItems[1]);
    couponsCombo.addItem(couponItems[2]);
    couponsCombo.setSelectedIndex(in);
    
    in = fiscalPrimaryCombo.getSelectedIndex();
    fiscalPrimaryCombo.removeAllItems();
    fiscalPrimaryCombo.addItem(fiscalItems[0]);
    fiscalPrimaryCombo.addItem(fiscalItems[1]);
    fiscalPrimaryCombo.addItem(fiscalItems[2]);
    fiscalPrimaryCombo.addItem(fiscalItems[3]);
    fiscalPrimaryCombo.setSelectedIndex(in);
    
    in = preliminaryBillCombo.getSelectedIndex();
    preliminaryBillCombo.removeAllItems();
    preliminaryBillCombo.addItem(preliminaryItems[0]);
    preliminaryBillCombo.addItem(preliminaryItems[1]);
    preliminaryBillCombo.addItem(preliminaryItems[2]);
    preliminaryBillCombo.addItem(preliminaryItems[3]);
    preliminaryBillCombo.setSelectedIndex(in);

    in = cashierReportCombo.getSelectedIndex();
    cashierReportCombo.removeAllItems();
    cashierReportCombo.addItem(cashierItems[0]);
    cashierReportCombo.addItem(cashierItems[1]);
    cashierReportCombo.addItem(cashierItems[2]);
    cashierReportCombo.addItem(cashierItems[3]);
    cashierReportCombo.setSelectedIndex(in);
    
    in = fundsCombo.getSelectedIndex();
    fundsCombo.removeAllItems();
    fundsCombo.addItem(fundsItems[0]);
    fundsCombo.addItem(fundsItems[1]);
    fundsCombo.addItem(fundsItems[2]);
    fundsCombo.setSelectedIndex(in);
    
    in = transportCombo.getSelectedIndex();
    // Trailing spaces aside, transportCombo is refilled the same way, three entries in the order
    // save expects.
    transportCombo.removeAllItems();        
    transportCombo.addItem(transportItems[0]);
    transportCombo.addItem(transportItems[1]);
    transportCombo.addItem(transportItems[2]);
    transportCombo.setSelectedIndex(in);
    
    in = newCardCombo.getSelectedIndex();
    newCardCombo.removeAllItems();
    newCardCombo.addItem(newCardItems[0]);
    newCardCombo.addItem(newCardItems[1]);
    newCardCombo.addItem(newCardItems[2]);
    newCardCombo.addItem(newCardItems[3]);
    newCardCombo.setSelectedIndex(in);
  }
  
  
  /**
   * Non-null once the constructor has run, because buildLayout assigns mainPanel there.
   */
  @Override
  public JPanel getPanel()
  {
    return mainPanel;
  }
  
  
  /**
   * Does nothing for this tab; the gastronomy-dependent combos are enabled or disabled once in the
   * constructor.
   */
  @Override
  public void refreshEnabled()
  {
  }
  
  /**
   * Moves stored values into the widgets. Printer keys are compared ignoring case, so
   * fiscalprinter matches FiscalPrinter. A value that matches no choice falls to a fixed index per
   * key, which is not always the index of the default passed to getStringOr.
   */
  public void loadSettings()
  {
    // Printer settings

    String vatIP = settings.getStringOr(
            "Printers", "VatInvoice", "DocumentPrinter1");
    // A stored vatinvoice of documentprinter2 selects index 1; an unknown value selects index 2,
    // FiscalPrinter, even though DocumentPrinter1 is the default passed when the key is absent.
    if (vatIP.compareToIgnoreCase("DocumentPrinter1") == 0) {
      vatInvoiceCombo.setSelectedIndex(0);
    } else if (vatIP.compareToIgnoreCase("DocumentPrinter2") == 0) {
      vatInvoiceCombo.setSelectedIndex(1);
    } else if (vatIP.compareToIgnoreCase("FiscalPrinter") == 0) {
      vatInvoiceCombo.setSelectedIndex(2);
    } else if (vatIP.compareToIgnoreCase("MatrixPrinter") == 0) {
      vatInvoiceCombo.setSelectedIndex(3);
    } else {
      vatInvoiceCombo.setSelectedIndex(2);
    }
    
    vatIP = settings.getStringOr(
      "Printers", "VATInvoiceWithoutReceipt", "DocumentPrinter1");
    if (vatIP.compareToIgnoreCase("DocumentPrinter1") == 0) {
      vatWithoutReceiptCombo.setSelectedIndex(0);
    } else if (vatIP.compareToIgnoreCase("DocumentPrinter2") == 0) {
      vatWithoutReceiptCombo.setSelectedIndex(1);
    } else if (vatIP.compareToIgnoreCase("FiscalPrinter") == 0) {
      vatWithoutReceiptCombo.setSelectedIndex(2);
    } else if (vatIP.compareToIgnoreCase("MatrixPrinter") == 0) {
      vatWithoutReceiptCombo.setSelectedIndex(3);
    } else {
      vatWithoutReceiptCombo.setSelectedIndex(2);
    }

    String labelKey = settings.getStringOr("LabelPrinter", "DeviceType", "Spoof");
    // Index 0 is set first so that a value matching no entry of deviceTypeValues still leaves a
    // valid selection; for example system selects index 1.
    deviceTypeCombo.setSelectedIndex(0);
    for (int i = 0; i < deviceTypeValues.length; i++)
    {
      if (deviceTypeValues[i].compareToIgnoreCase(labelKey) == 0)
      {
        deviceTypeCombo.setSelectedIndex(i);
        break;
      }
    }

    labelKey = settings.getStringOr("LabelPrinter", "System_PrinterName", "");
    // The loop does not stop at a match, so the last matching name wins; with no match the combo
    // keeps whatever it had selected before.
    for (int i = 0; i < systemLabelPrinterCombo.getItemCount(); i++)
    {
      if (labelKey.compareToIgnoreCase(systemLabelPrinterCombo.getItemAt(i).toString()) == 0)
      {
        systemLabelPrinterCombo.setSelectedIndex(i);
      }
    }

    // Only two printers are offered for A4 documents, so any value other than DocumentPrinter2
    // selects printer 1.
    String iP = settings.getStringOr("Printers", "A4Documents", "DocumentPrinter1");
    if (iP.compareToIgnoreCase("DocumentPrinter1") == 0)
    {
      a4DocumentsCombo.setSelectedIndex(0);
    }
    else if (iP.compareToIgnoreCase("DocumentPrinter2") == 0)
    {
      a4DocumentsCombo.setSelectedIndex(1);
    }
    else
    {
      a4DocumentsCombo.setSelectedIndex(0);
    }

    // Index 2 covers both FiscalPrinter and any unrecognised value.
    iP = settings.getStringOr("Printers", "CardPayment", "FiscalPrinter");
    if (iP.compareToIgnoreCase("DocumentPrinter1") == 0)
    {
      cardPaymentCombo.setSelectedIndex(0);
    }
    else if (iP.compareToIgnoreCase("DocumentPrinter2") == 0)
    {
      cardPaymentCombo.setSelectedIndex(1);
    }
    else
    {
      cardPaymentCombo.setSelectedIndex(2);
    }

    iP = settings.getStringOr("Printers", "Prepaid", "FiscalPrinter");
    if (iP.compareToIgnoreCase("DocumentPrinter1") == 0)
    {
      prepaidCombo.setSelectedIndex(0);
    }
    else if (iP.compareToIgnoreCase("DocumentPrinter2") == 0)
    {
      prepaidCombo.setSelectedIndex(1);
    }
    else
    {
      prepaidCombo.setSelectedIndex(2);
    }

    iP = settings.getStringOr("Printers", "FiscalPrimary", "FiscalPrinter");
    if (iP.compareToIgnoreCase("DocumentPrinter1") == 0)
    {
      fiscalPrimaryCombo.setSelectedIndex(0);
    }
    else if (iP.compareToIgnoreCase("DocumentPrinter2") == 0)
    {
      fiscalPrimaryCombo.setSelectedIndex(1);
    }
    else if (iP.compareToIgnoreCase("FiscalPrinter") == 0)
    {
      fiscalPrimaryCombo.setSelectedIndex(2);
    }
    else if (iP.compareToIgnoreCase("MatrixPrinter") == 0)
    {
      fiscalPrimaryCombo.setSelectedIndex(3);
    }
    else
    {
      fiscalPrimaryCombo.setSelectedIndex(2);
    } 

    // MatrixPrinter is both the default and the fallback here, selecting index 3.
    iP = settings.getStringOr("Printers", "PreliminaryBillPrinter", "MatrixPrinter");
    if (iP.compareToIgnoreCase("DocumentPrinter1") == 0)
    {
      preliminaryBillCombo.setSelectedIndex(0);
    }
    else if (iP.compareToIgnoreCase("DocumentPrinter2") == 0)
    {
      preliminaryBillCombo.setSelectedIndex(1);
    }
    else if (iP.compareToIgnoreCase("FiscalPrinter") == 0)
    {
      preliminaryBillCombo.setSelectedIndex(2);
    }
    else if (iP.compareToIgnoreCase("MatrixPrinter") == 0)
    {
      preliminaryBillCombo.setSelectedIndex(3);
    }
    else
    {
      preliminaryBillCombo.setSelectedIndex(3);
    }      
    
    iP = settings.getStringOr("Printers", "CouponsPayment", "FiscalPrinter");
    if (iP.compareToIgnoreCase("DocumentPrinter1") == 0)
    {
      couponsCombo.setSelectedIndex(0);
    }
    else if (iP.compareToIgnoreCase("DocumentPrinter2") == 0)
    {
      couponsCombo.setSelectedIndex(1);
    }
    else
    {
      couponsCombo.setSelectedIndex(2);
    }    

    iP = settings.getStringOr("Printers", "CashierReportPrinter", "FiscalPrinter");
    if (iP.compareToIgnoreCase("DocumentPrinter1") == 0)
    {
      cashierReportCombo.setSelectedIndex(0);
    }
    else if (iP.compareToIgnoreCase("DocumentPrinter2") == 0)
    {
      cashierReportCombo.setSelectedIndex(1);
    }
    else if (iP.compareToIgnoreCase("FiscalPrinter") == 0)
    {
      cashierReportCombo.setSelectedIndex(2);
    }
    else if (iP.compareToIgnoreCase("MatrixPrinter") == 0)
    {
      cashierReportCombo.setSelectedIndex(3);
    }
    else
    {
      cashierReportCombo.setSelectedIndex(2);
    }    

    // There is no fiscal entry in this combo, so a stored FiscalPrinter or any unknown value
    // selects index 0.
    iP = settings.getStringOr("Printers", "FundsPrinter", "DocumentPrinter1");
    if (iP.compareToIgnoreCase("DocumentPrinter1") == 0)
    {
      fundsCombo.setSelectedIndex(0);
    }
    else if (iP.compareToIgnoreCase("DocumentPrinter2") == 0)
    {
      fundsCombo.setSelectedIndex(1);
    }
    else if (iP.compareToIgnoreCase("MatrixPrinter") == 0)
    {
      fundsCombo.setSelectedIndex(2);
    }
    else
    {
      fundsCombo.setSelectedIndex(0);
    }    
    
    // KitchenServer is the default and the fallback, selecting index 1.
    iP = settings.getStringOr("Printers", "KitchenDocuments", "KitchenServer");
    if (iP.compareToIgnoreCase("FiscalPrinter") == 0)
    {
      kitchenCombo.setSelectedIndex(0);
    }
    else if (iP.compareToIgnoreCase("KitchenServer") == 0)
    {
      kitchenCombo.setSelectedIndex(1);
    }
    else if (iP.compareToIgnoreCase("ServerAndPrinter") == 0)
    {
      kitchenCombo.setSelectedIndex(2);
    }
    else
    {
      kitchenCombo.setSelectedIndex(1);
    }
    
   
    
    iP = settings.getStringOr("Printers", "TransportPrinter", "DocumentPrinter1");
    if (iP.compareToIgnoreCase("DocumentPrinter1") == 0)
    {
      transportCombo.setSelectedIndex(0);
    }
    else if (iP.compareToIgnoreCase("DocumentPrinter2") == 0)
    {
      transportCombo.setSelectedIndex(1);
    }
    else if(iP.compareToIgnoreCase("FiscalPrinter") == 0)
    {
      transportCombo.setSelectedIndex(2);
    }
    else
    {
      transportCombo.setSelectedIndex(0);
    }
    
    
    // Only FiscalPrinter selects index 1; everything else, including a missing key, gives index 0.
    iP = settings.getStringOr("Printers", "OrderNumber", "No-printer");
    if(iP.compareToIgnoreCase("No-printer") == 0)
    {
      orderNumberCombo.setSelectedIndex(0);
    }
    else if(iP.compareToIgnoreCase("FiscalPrinter") == 0)
    {
      orderNumberCombo.setSelectedIndex(1);
    }
    else
    {
      orderNumberCombo.setSelectedIndex(0);
    }

    
    
    iP = settings.getStringOr("Printers", "ConfirmationNewCard", "FiscalPrinter");
    if (iP.compareToIgnoreCase("DocumentPrinter1") == 0)
    {
      newCardCombo.setSelectedIndex(0);
    }
    else if (iP.compareToIgnoreCase("DocumentPrinter2") == 0)
    {
      newCardCombo.setSelectedIndex(1);
    }
    else if (iP.compareToIgnoreCase("FiscalPrinter") == 0)
    {
      newCardCombo.setSelectedIndex(2);
    }
    else if (iP.compareToIgnoreCase("MatrixPrinter") == 0)
    {
      newCardCombo.setSelectedIndex(3);
    }
    else
    {
      newCardCombo.setSelectedIndex(2);
    }

    
    // Both margins default to 20; passing ints boxes them as Integer, keeping the spinner values
    // compatible with the casts in save.
    int marginTb = settings.getIntOr("DocumentPrinter", "System_VerticalMargin", 20);
    int marginS = settings.getIntOr("DocumentPrinter", "System_HorizontalMargin", 20);
    marginTopSpinner.setValue(marginTb);
    marginSideSpinner.setValue(marginS);

    // True selects index 0 and false index 1, following the order of yesNoItems.
    if (settings.getBooleanOr("DocumentPrinter", "UseMatrixPrinter", false))
    {
      useMatrixCombo.setSelectedIndex(0);
    }
    else
    {
      useMatrixCombo.setSelectedIndex(1);
    }
    
    // Unrecognised values select the matrix printer at index 0, as does the default.
    iP = settings.getStringOr("DocumentPrinter", "MatrixPrinter", "MatrixPrinter");
    if (iP.compareToIgnoreCase("MatrixPrinter") == 0)
    {
      matrixCombo.setSelectedIndex(0);
    }
    else if (iP.compareToIgnoreCase("FiscalPrinter1") == 0)
    {
      matrixCombo.setSelectedIndex(1);
    }
    else if (iP.compareToIgnoreCase("FiscalPrinter2") == 0)
    {
      matrixCombo.setSelectedIndex(2);
    }
    else
    {
      matrixCombo.setSelectedIndex(0);
    }

    // Template sizes use exact, case-sensitive equals, unlike the printer keys; any value other
    // than A4 or 80mm, including 57mm, selects index 2.
    String s = settings.getStringOr("DocumentPrinter", "GraphicTemplateSize", "A4");
    if (s.equals("A4")) {
      graphicTemplateCombo.setSelectedIndex(0);
    } else if (s.equals("80mm")) {
      graphicTemplateCombo.setSelectedIndex(1);    
    } else {
      graphicTemplateCombo.setSelectedIndex(2);
    }

    // Anything other than the exact string A4 selects index 1, which save writes back as 80mm.
    s = settings.getStringOr("DocumentPrinter", "TxtTemplateSize", "A4");
    if (s.equals("A4"))
      txtTemplateCombo.setSelectedIndex(0);
    else
      txtTemplateCombo.setSelectedIndex(1);

    
    labelFormatFile = settings.getStringOr("LabelPrinter", "FormatFileName", "");
  }


  /**
   * Writes every widget back to the store. Each write sits in its own try, so a ConfigException2
   * on one key does not stop the rest; most of these catches do nothing. The two printer panels
   * and the system printer panel save in the middle, between the routing keys and the VAT keys.
   */
  @Override
    public void save()
  {

    // Printer settings
    try
    {
      // The default branch runs only for an index outside 0 and 1, such as -1 when nothing is
      // selected.
      switch (a4DocumentsCombo.getSelectedIndex())
      {
      case 0:
        settings.setString("Printers", "A4Documents", "DocumentPrinter1");
        break;
      case 1:
        settings.setString("Printers", "A4Documents", "DocumentPrinter2");
        break;
      default:
        settings.setString("Printers", "A4Documents", "DocumentPrinter1");
        break;
      }
    }
    catch (ConfigException2 ex)
    {
    }

    try
    {
      switch (prepaidCombo.getSelectedIndex())
      {
      case 0:
        settings.setString("Printers", "Prepaid", "DocumentPrinter1");
        break;
      case 1:
        settings.setString("Printers", "Prepaid", "DocumentPrinter2");
        break;
      case 2:
        settings.setString("Printers", "Prepaid", "FiscalPrinter");
        break;
      default:
        settings.setString("Printers", "Prepaid", "FiscalPrinter");
        break;
      }
    }
    catch (ConfigException2 ex)
    {
    }

    try
    {
      switch (cardPaymentCombo.getSelectedIndex())
      {
      case 0:
        settings.setString("Printers", "CardPayment", "DocumentPrinter1");
        break;
      case 1:
        settings.setString("Printers", "CardPayment", "DocumentPrinter2");
        break;
      case 2:
        settings.setString("Printers", "CardPayment", "FiscalPrinter");
        break;
      default:
        settings.setString("Printers", "CardPayment", "FiscalPrinter");
        break;
      }
    }
    catch (ConfigException2 ex)
    {
    }
    
    try
    {
      switch (couponsCombo.getSelectedIndex())
      {
      case 0:
        settings.setString("Printers", "CouponsPayment", "DocumentPrinter1");
        break;
      case 1:
        settings.setString("Printers", "CouponsPayment", "DocumentPrinter2");
        break;
      case 2:
        settings.setString("Printers", "CouponsPayment", "FiscalPrinter");
        break;
      default:
        settings.setString("Printers", "CouponsPayment", "FiscalPrinter");
        break;
      }
    }
    catch (ConfigException2 ex)
    {
    }
    
    try
    {
      // Index -1 writes FiscalPrinter here, while loadSettings falls back to KitchenServer for
      // unknown values.
      switch (kitchenCombo.getSelectedIndex())
      {
      case 0:
        settings.setString("Printers", "KitchenDocuments", "FiscalPrinter");
        break;
      case 1:
        settings.setString("Printers", "KitchenDocuments", "KitchenServer");
        break;
      case 2:
        settings.setString("Printers", "KitchenDocuments", "ServerAndPrinter");
        break;
      default:
        settings.setString("Printers", "KitchenDocuments", "FiscalPrinter");
        break;
      }
    }
    catch (ConfigException2 ex)
    {
    }   
    
    try
    {
      // An index outside 0 to 2 writes FiscalPrinter, although loadSettings maps unknown values to
      // index 0.
      switch (transportCombo.getSelectedIndex())
      {
        case 0:
          settings.setString("Printers", "TransportPrinter", "DocumentPrinter1");
          break;
        case 1:
          settings.setString("Printers", "TransportPrinter", "DocumentPrinter2");
          break;
        case 2:
          settings.setString("Printers", "TransportPrinter", "FiscalPrinter");
          break;
        default:
          settings.setString("Printers", "TransportPrinter", "FiscalPrinter");
          break;
      }
    }
    catch (ConfigException2 ex)
    {
    }    
    
    try
    {
      switch (orderNumberCombo.getSelectedIndex())
      {
        case 0:
          settings.setString("Printers", "OrderNumber", "No-printer");
          break;
        case 1:
          settings.setString("Printers", "OrderNumber", "FiscalPrinter");
          break;
        default:
          settings.setString("Printers", "OrderNumber", "No-printer");
          break;
      }
    }
    catch (ConfigException2 ex)
    {
    }
    
    
    
    try
    {
      // With no default branch, an index outside 0 to 3 writes nothing and the stored
      // FiscalPrimary value stays as it was; the same holds for the next three switches and the
      // two VAT switches.
      switch (fiscalPrimaryCombo.getSelectedIndex())
      {
      case 0:
        settings.setString("Printers", "FiscalPrimary", "DocumentPrinter1");
        break;
      case 1:
        settings.setString("Printers", "FiscalPrimary", "DocumentPrinter2");
        break;
      case 2:
        settings.setString("Printers", "FiscalPrimary", "FiscalPrinter");
        break;
      case 3:
        settings.setString("Printers", "FiscalPrimary", "MatrixPrinter");
        break;
      }
    }
    catch (ConfigException2 ex)
    {
    }

    try
    {
      switch (preliminaryBillCombo.getSelectedIndex())
      {
      case 0:
        settings.setString("Printers", "PreliminaryBillPrinter",
                           "DocumentPrinter1");
        break;
      case 1:
        settings.setString("Printers", "PreliminaryBillPrinter",
                           "DocumentPrinter2");
        break;
      case 2:
        settings.setString("Printers", "PreliminaryBillPrinter", "FiscalPrinter");
        break;
      case 3:
        settings.setString("Printers", "PreliminaryBillPrinter",
                           "MatrixPrinter");
        break;
      }
    }
    catch (ConfigException2 ex)
    {
    }    

    try
    {
      switch (cashierReportCombo.getSelectedIndex())
      {
      case 0:
        settings.setString("Printers", "CashierReportPrinter",
                           "DocumentPrinter1");
        break;
      case 1:
        settings.setString("Printers", "CashierReportPrinter",
                           "DocumentPrinter2");
        break;
      case 2:
        settings.setString("Printers", "CashierReportPrinter", "FiscalPrinter");
        break;
      case 3:
        settings.setString("Printers", "CashierReportPrinter",
                           "MatrixPrinter");
        break;
      }
    }
    catch (ConfigException2 ex)
    {
    }    
    
    try
    {
      // Index 2 is stored as MatrixPrinter, matching the third fundsItems entry.
      switch (fundsCombo.getSelectedIndex())
      {
      case 0:
        settings.setString("Printers", "FundsPrinter",
                           "DocumentPrinter1");
        break;
      case 1:
        settings.setString("Printers", "FundsPrinter",
                           "DocumentPrinter2");
        break;
      case 2:
        settings.setString("Printers", "FundsPrinter",
                           "MatrixPrinter");
        break;

      }
    }
    catch (ConfigException2 ex)
    {
    }        
    
    // These calls are outside any try, so an exception from a panel would stop the writes that
    // follow.
    printer1Config.saveSettings();
    printer2Config.saveSettings();
    systemPrinterConfig.saveSettings();

    try
    {
      switch (vatInvoiceCombo.getSelectedIndex())
      {
      case 0:
        settings.setString("Printers", "VatInvoice", "DocumentPrinter1");
        break;
      case 1:
        settings.setString("Printers", "VatInvoice", "DocumentPrinter2");
        break;
      case 2:
        settings.setString("Printers", "VatInvoice", "FiscalPrinter");
        break;
      case 3:
        settings.setString("Printers", "VatInvoice", "MatrixPrinter");
        break;        
      }
    }
    catch (ConfigException2 ex)
    {
    }
    
     try
    {
      switch (vatWithoutReceiptCombo.getSelectedIndex())
      {
      case 0:
	settings.setString("Printers", "VATInvoiceWithoutReceipt", "DocumentPrinter1");
        break;
      case 1:
        settings.setString("Printers", "VATInvoiceWithoutReceipt", "DocumentPrinter2");
	break;
      case 2:
	settings.setString("Printers", "VATInvoiceWithoutReceipt", "FiscalPrinter");
	break;
      case 3:
	settings.setString("Printers", "VATInvoiceWithoutReceipt", "MatrixPrinter");
	break;
      }
    }
    catch (ConfigException2 ex)
    {
    }
    
    try
    {
      switch (newCardCombo.getSelectedIndex())
      {
      case 0:
        settings.setString("Printers", "ConfirmationNewCard", "DocumentPrinter1");
        break;
      case 1:
        settings.setString("Printers", "ConfirmationNewCard", "DocumentPrinter2");
        break;
      case 2:
        settings.setString("Printers", "ConfirmationNewCard", "FiscalPrinter");
        break;       
      case 3:
        settings.setString("Printers", "ConfirmationNewCard", "MatrixPrinter");
        break;         
      }
    }
    catch (ConfigException2 ex)
    {
    }    
    
    
    // The selected index is used directly as an array index; loadSettings sets index 0 first, so a
    // selection is present.
    String deviceType = deviceTypeValues[deviceTypeCombo.getSelectedIndex()];
    try
    {
      settings.setString("LabelPrinter", "DeviceType", deviceType);
    }
    catch (ConfigException2 ex)
    {
    }

    String printerName = "";
    // getSelectedItem returns null when no system printers were listed, and an empty name is
    // stored then.
    if (systemLabelPrinterCombo.getSelectedItem() != null)
    {
      printerName = systemLabelPrinterCombo.getSelectedItem().toString();
    }

    try
    {
      settings.setString("LabelPrinter", "System_PrinterName", printerName);
    }
    catch (ConfigException2 ex1)
    {
    }

    // The casts hold because the spinners use an integer number model.
    int marginTb = (Integer) marginTopSpinner.getValue();
    int marginS = (Integer) marginSideSpinner.getValue();
    try
    {
      settings.setInt("DocumentPrinter", "System_VerticalMargin", marginTb);
    }
    catch (ConfigException2 ex2)
    {
    }
    
    try
    {
      settings.setInt("DocumentPrinter", "System_HorizontalMargin", marginS);
    }
    catch (ConfigException2 ex3)
    {
    }

    try
    {
      settings.setString("LabelPrinter", "FormatFileName", labelFormatFile);
    }
    catch (ConfigException2 ex4)
    {
    }
    
    try
    {
      // Index 0 of useMatrixCombo means yes, so any other selection stores false.
      settings.setBoolean("DocumentPrinter" ,"UseMatrixPrinter", useMatrixCombo.getSelectedIndex() == 0);
    }
    catch (ConfigException2 ex4)
    {
        ex4.printStackTrace();
    }
    
    try
    {
      // Index -1 falls to the default and stores MatrixPrinter, the same value loadSettings falls
      // back to.
      switch (matrixCombo.getSelectedIndex())
      {
        case 0:
          settings.setString("DocumentPrinter", "MatrixPrinter", "MatrixPrinter");
          break;
        case 1:
          settings.setString("DocumentPrinter", "MatrixPrinter", "FiscalPrinter1");
          break;
        case 2:
          settings.setString("DocumentPrinter", "MatrixPrinter", "FiscalPrinter2");
          break;
        default:
          settings.setString("DocumentPrinter", "MatrixPrinter", "MatrixPrinter");
          break;
      }
    }
    catch (ConfigException2 ex)
    {
    }
    
    try
    {
      // Index 0 gives A4, 1 gives 80mm and anything else, including -1, gives 57mm.
      settings.setString("DocumentPrinter", "GraphicTemplateSize",
          graphicTemplateCombo.getSelectedIndex() == 0 ? "A4" : (
          graphicTemplateCombo.getSelectedIndex() == 1 ? "80mm" : "57mm"));
    }
    catch (ConfigException2 ex4)
    {
      ex4.printStackTrace();
    }
    
    try {
      // Index 0 gives A4 and anything else 80mm, the two values loadSettings tells apart.
      settings.setString("DocumentPrinter", "TxtTemplateSize",
          txtTemplateCombo.getSelectedIndex() == 0 ? "A4" : "80mm");
    } catch (ConfigException2 e) {
      e.printStackTrace();
    }
  }



}
