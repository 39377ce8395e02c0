/*
 * Builds a Swing settings tab where the user picks which card payment services are active and
 * edits each service's connection, timeout and receipt-print settings, which are stored in a
 * ConfigStore5. The constructor creates every widget, applies the context flags that lock some
 * service checkboxes, fills the widgets through loadSettings and then places them with
 * buildLayout; getPanel returns the finished panel. save writes the widgets back through
 * saveSettings. refreshEnabled switches each service's controls on only while that service's
 * checkbox is ticked. Parallel arrays link display labels, stored codes and widgets by index, so
 * their orders must stay in step.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Implements ConfigTab, so the owning dialog can get the panel, trigger a save and ask for an
 * enable refresh. Members without private, such as multiServiceCombo, serviceCheckBoxes,
 * yesNoValues, configStore and context, can be reached from other classes in the same package,
 * including the listener objects that the constructor builds with this instance.
 */
class PaymentServicesConfigPanel implements ConfigTab {

    /**
     * Only these labels are kept as fields and built in the constructor. Most other row labels are
     * created inline in buildLayout and are not kept after layout.
     */
    private JLabel multiServiceLabel;
    private JLabel sslCertLabel;
    private JLabel sslPasswordLabel;
    private JLabel mPayAddressLabel;
    private JLabel mPayConnectTimeoutLabel;
    private JLabel mPayReadTimeoutLabel;
    private JLabel mPayTemplateLabel;
    private JLabel mPayPasswordLabel;

    /**
     * One text field per free-text setting. saveSettings writes each one verbatim through getText,
     * and loadSettings fills it with setText, so an empty field is saved by passing an empty
     * string to setString.
     */
    private JTextField mPayHostField;
    private JTextField mPayTemplateField;
    private JTextField mPayPasswordField;
    private JTextField sslKeyStoreField;
    private JTextField sslKeyStorePasswordField;
    private JTextField smoopayHostField;
    private JTextField smoopayLoginField;
    private JTextField smoopayPasswordField;
    private JTextField spepTidField;
    private JTextField pepTidField;
    private JTextField elavonIpField;
    private JTextField firstDataIpField;
    private JTextField eServiceIpField;
    private JTextField itCardIpField;
    private JTextField itCard2IpField;
    private JTextField payTel2IpField;
    private JTextField paymentsenseHostField;
    private JTextField paymentsenseApiKeyField;
    private JTextField paymentsenseInstallerIdField;
    private JTextField pekaoIpField;
    private JTextField payTel3IpField;
    private JTextField sixPaymentIpField;
    private JTextField sixPaymentTidField;
    private JTextField sixPaymentCurrencyField;
    private JTextField przelewy24AddressField;
    private JTextField przelewy24MerchantIdField;
    private JTextField przelewy24PosIdField;
    private JTextField przelewy24EmailField;
    private JTextField przelewy24CrcField;
    private JTextField przelewy24ReportKeyField;

    /**
     * Each spinner gets its own SpinnerNumberModel with minimum 0, step 1 and no maximum, so its
     * value is an Integer. saveSettings depends on that when it casts getValue() to Integer before
     * calling toString.
     */
    private JSpinner mPayConnectTimeoutSpinner;
    private JSpinner mPayReadTimeoutSpinner;
    private JSpinner pepTimeoutSpinner;
    private JSpinner payTelTimeoutSpinner;
    private JSpinner spepWaitTimeoutSpinner;
    private JSpinner elavonTimeoutSpinner;
    private JSpinner firstDataWaitTimeoutSpinner;
    private JSpinner firstDataPortSpinner;
    private JSpinner eServicePortSpinner;
    private JSpinner itCardPortSpinner;
    private JSpinner payTel2PortSpinner;
    private JSpinner itCardTimeoutSpinner;
    private JSpinner itCard2PortSpinner;
    private JSpinner pekaoPortSpinner;
    private JSpinner payTel3PortSpinner;
    private JSpinner smoopayTimeoutSpinner;

    /**
     * The combos show display labels. The stored code is either taken by selected index from a
     * parallel value array (yesNoValues or printModeValues) or, for connection-type combos, is the
     * item text itself.
     */
    JComboBox multiServiceCombo;
    private JComboBox contactlessCombo;
    private JComboBox spepTypeCombo;
    private JComboBox spepRejectedCombo;
    private JComboBox pepTypeCombo;
    private JComboBox firstDataTypeCombo;
    private JComboBox firstDataPrintModeCombo;
    private JComboBox eServiceTypeCombo;
    private JComboBox itCardTypeCombo;
    private JComboBox itCard2TypeCombo;
    private JComboBox payTel2TypeCombo;
    private JComboBox spepPrintModeCombo;
    private JComboBox elavonPrintModeCombo;
    private JComboBox eServicePrintModeCombo;
    private JComboBox payTel2PrintModeCombo;
    private JComboBox paymentsensePrintModeCombo;
    private JComboBox pekaoTypeCombo;
    private JComboBox payTel3TypeCombo;
    private JComboBox sixPaymentTypeCombo;
    private JComboBox sixPaymentPrintModeCombo;
    private JComboBox przelewy24PrintModeCombo;
    /**
     * serviceDisplayNames, serviceKeys and serviceCheckBoxes are parallel: entry i of each
     * describes the same service, and the switch cases in refreshEnabled use the same index.
     * Inserting or reordering a service means changing all four together.
     */
    private String[] serviceDisplayNames;
    private String[] serviceKeys;
    JCheckBox[] serviceCheckBoxes;
    /**
     * yesNoLabels and yesNoValues are parallel two-entry arrays: combo index 0 is stored as "N"
     * and index 1 as "Y".
     */
    private String[] yesNoLabels;
    String[] yesNoValues;
    /**
     * connectionTypes entries serve as both combo items and stored values, so the text saved is
     * exactly the item chosen. sixConnectionTypes plays the same role for the single combo that
     * uses it.
     */
    private String[] connectionTypes;
    private String[] sixConnectionTypes;
    /**
     * printModeLabels and printModeValues are parallel seven-entry arrays. A print-mode combo's
     * selected index picks the code that saveSettings stores.
     */
    private String[] printModeLabels;
    private String[] printModeValues;

    /**
     * One SerialPortPanel per service that has a serial connect string. Each is filled with
     * parseHexBytes and read back with getComponent2, and buildLayout places the component
     * returned by its getLocation in the grid.
     */
    private SerialPortPanel eServiceSerialField;
    private SerialPortPanel pepSerialField;
    private SerialPortPanel payTelSerialField;
    private SerialPortPanel spepSerialField;
    private SerialPortPanel firstDataSerialField;
    private SerialPortPanel eService2SerialField;
    private SerialPortPanel itCardSerialField;
    private SerialPortPanel itCard2SerialField;
    private SerialPortPanel payTel2SerialField;
    private SerialPortPanel pekaoSerialField;
    private SerialPortPanel payTel3SerialField;

    /**
     * browseButton reaches the SSL file chooser through InvokeActionListener. refreshButton is
     * created only when context.host is non-null, so it may stay null.
     */
    private JButton browseButton;
    private KeyboardButton refreshButton;

    /**
     * Stays null until buildLayout runs as the last step of the constructor; getPanel returns
     * whatever is here.
     */
    private JPanel mainPanel = null;

    /**
     * The store that the constructor loads from and that save writes to; both use this same
     * instance.
     */
    ConfigStore5 configStore;
    boolean modified = false;
    /**
     * Loads and saves its own settings alongside this tab's, and its components are moved into the
     * bottom of this tab's grid.
     */
    private EventLogSizePanel extraSettings;
    /**
     * Supplies the flags localOnly, autoStart, hasPriority, showHeader and isMarket, the optional
     * host used for the refresh button, and activeTask, which parents the file chooser.
     */
    final LocalConfigDialog context;

    /**
     * Order matters here. The arrays and widgets must exist before loadSettings writes into them.
     * The checkbox enable rules must run before buildLayout, which greys the label of each
     * checkbox that is disabled at that moment.
     */
    PaymentServicesConfigPanel(LocalConfigDialog context, JDialog dialog, ConfigStore5 configStore) {
        this.context = context;
        
        serviceDisplayNames = new String[]{MessagesBundle2.getInstance().getString("TVELocalConfDialog.Demo_symulacja_transakcji"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.mPay_platnosc_telefonem_komorkowym"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.EService_termnal_platniczy"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Polskie_e_platnosci"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Pay_tel"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Smoopay"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.SPeP"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Elavon_terminale_Ingenico_iCT2XX_iPP3XX"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.FirstData"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.eService2"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.ITCard"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.ITCard2"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.PayTel2"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.PayTel3"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Paymentsense"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.PEKAO"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.SIXPayment"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Przelewy24")};
        // Codes written to the Application section's CardPayment keys, index-aligned with
        // serviceDisplayNames. loadSettings matches stored values against them ignoring case, so a
        // stored "pep" still ticks index 6.
        serviceKeys = new String[]{"UposDemo", "MPay", "eService", "PolePlatn", "PayTel", "Smoopay", "PeP",
            "Elavon2", "FirstData", "eService2", "ITCard", "ITCard2", "PayTel2", "PayTel3",
            "Paymentsense", "PEKAO", "SIXPayment", "Przelewy24"};
        yesNoLabels = new String[]{MessagesBundle2.getInstance().getString("TVELocalConfDialog.Nie"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Tak")};
        yesNoValues = new String[]{"N", "Y"};
        connectionTypes = new String[]{"Ethernet", "RS232"};
        sixConnectionTypes = new String[]{"IP", "TID"};
        // Labels come from MessagesBundle2 and must stay aligned with the seven codes in
        // printModeValues below.
        printModeLabels = new String[]{MessagesBundle2.getInstance().getString("TVELocalConfDialog.Oryginal_i_kopia"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Oryginal_pytanie_o_kopie"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Tylko_oryginal"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Brak_oryginalu_pytanie_o_kopie"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Try_SCO"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Try_SCO_pytanie_o_kopie"),
            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Brak_wydrukow")};
        // Codes actually stored by every print-mode combo. The exact spellings matter, because
        // loadSettings compares stored values against these strings.
        printModeValues = new String[]{"ORIGINAL_AND_COPY", "ORIGINAL_AND_ASK_FOR_COPY", "ORGINAL_ONLY",
            "NO_ORIGINAL_AND_ASK_FOR_COPY", "SCO", "SCO_ASK_FOR_COPY", "NONE"};
        // Each serial panel gets the dialog context. Eleven are created, matching the services
        // that store a serial connect string.
        eServiceSerialField = new SerialPortPanel(context);
        pepSerialField = new SerialPortPanel(context);
        payTelSerialField = new SerialPortPanel(context);
        spepSerialField = new SerialPortPanel(context);
        firstDataSerialField = new SerialPortPanel(context);
        eService2SerialField = new SerialPortPanel(context);
        itCardSerialField = new SerialPortPanel(context);
        itCard2SerialField = new SerialPortPanel(context);
        payTel2SerialField = new SerialPortPanel(context);
        pekaoSerialField = new SerialPortPanel(context);
        payTel3SerialField = new SerialPortPanel(context);
        // Constructed with the section name UposEft, the same section that all the per-service
        // settings below use.
        extraSettings = new EventLogSizePanel(context, "UposEft");

        this.configStore = configStore;
        // One checkbox per service key. Each gets its own CheckBoxListener2 built with this panel
        // and the context, so a user click on any checkbox goes through that listener.
        serviceCheckBoxes = new JCheckBox[this.serviceKeys.length];
        for (int i = 0; i < serviceCheckBoxes.length; i++) {
            serviceCheckBoxes[i] = new JCheckBox();
            serviceCheckBoxes[i].addActionListener(new CheckBoxListener2(this, context));
        }

        // Enable rules, checked independently for each index; no rule re-enables a checkbox that
        // an earlier one disabled. Matching is exact apart from case, so eService2 does not match
        // eService. Worked over serviceKeys: when localOnly is false, indexes 2, 4, 5, 6, 8 and 10
        // to 17 are disabled, while 0, 1, 3, 7 and 9 pass this rule.
        for (int i = 0; i < serviceCheckBoxes.length; i++) {
            if (!context.localOnly
                    && ((serviceKeys[i].compareToIgnoreCase("Upos") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("UposEMV") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("UposEMV3") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("Celto") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("CSTicket") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("eService") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("PayTel") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("PeP") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("Smoopay") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("Vemat") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("FirstData") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("ITCard") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("ITCard2") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("PayTel2") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("PayTel3") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("Paymentsense") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("PEKAO") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("SIXPayment") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("Przelewy24") == 0))) {
                serviceCheckBoxes[i].setEnabled(false);
            }
            // Without autoStart, MPay at index 1 and Smoopay at index 5 are disabled.
            if (!context.autoStart && ((serviceKeys[i].compareToIgnoreCase("MPay") == 0)
                    || (serviceKeys[i].compareToIgnoreCase("Smoopay") == 0))) {
                serviceCheckBoxes[i].setEnabled(false);
            }
            // Without hasPriority, the only one of these names present in serviceKeys is Elavon2,
            // so the checkbox at index 7 is the one disabled.
            if (!context.hasPriority) {
                if (serviceKeys[i].compareToIgnoreCase("Elavon") == 0) {
                    serviceCheckBoxes[i].setEnabled(false);
                } else if (serviceKeys[i].compareToIgnoreCase("ElavonTCPIP") == 0) {
                    serviceCheckBoxes[i].setEnabled(false);
                } else if (serviceKeys[i].compareToIgnoreCase("Elavon2") == 0) {
                    serviceCheckBoxes[i].setEnabled(false);
                }
            }
            // Without showHeader, the PolePlatn checkbox at index 3 is disabled.
            if (!context.showHeader && (serviceKeys[i].compareToIgnoreCase("PolePlatn") == 0)) {
                serviceCheckBoxes[i].setEnabled(false);
            }
        }

        multiServiceLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Obsluga_wielu_serwisow_platnosci"));
        mPayAddressLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.mPay_adres_serwera"));
        mPayConnectTimeoutLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.mPay_TimeOut_polaczenia_sek"));
        mPayReadTimeoutLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.mPay_TimeOut_oczekiwania_na_odpowiedz"));
        mPayTemplateLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.mPay_ID_szablonu_termianala"));
        mPayPasswordLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.mPay_haslo"));
        sslCertLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Plik_z_certyfikatem_SSL"));
        sslPasswordLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Haslo_pliku_z_certyfikatami_SSL"));
        // Both combos share yesNoLabels. The listener is attached before loadSettings runs, and
        // JComboBox fires action events on programmatic selection, so the selection loadSettings
        // makes reaches MultiServiceComboListener during construction.
        contactlessCombo = new JComboBox(yesNoLabels);
        multiServiceCombo = new JComboBox(yesNoLabels);
        multiServiceCombo.addActionListener(new MultiServiceComboListener(this, context));
        mPayHostField = new JTextField();
        // A fixed preferred size of 285 by 28 pixels for the mPay and SSL inputs. The compact grid
        // sizes each column to its widest preferred width, so these fields set the minimum width
        // of the second column.
        mPayHostField.setPreferredSize(new Dimension(285, 28));
        mPayTemplateField = new JTextField();
        mPayTemplateField.setPreferredSize(new Dimension(285, 28));
        mPayPasswordField = new JTextField();
        mPayPasswordField.setPreferredSize(new Dimension(285, 28));
        // A JPasswordField, which masks what is typed. It is held in a JTextField-typed field, so
        // saveSettings reads it through getText like the plain fields.
        sslKeyStorePasswordField = new JPasswordField();
        sslKeyStorePasswordField.setPreferredSize(new Dimension(285, 28));
        browseButton = new JButton("...");
        browseButton.addActionListener(new InvokeActionListener(this, context));
        sslKeyStoreField = new JTextField();
        sslKeyStoreField.setPreferredSize(new Dimension(285, 28));
        // A fresh model is built before every spinner, because two spinners sharing one model
        // would always show the same value. Each new model starts at 0 and gets minimum 0 and step
        // 1.
        SpinnerNumberModel m = new SpinnerNumberModel();
        m.setMinimum(0);
        m.setStepSize(1);
        mPayConnectTimeoutSpinner = new JSpinner(m);
        m = new SpinnerNumberModel();
        m.setMinimum(0);
        m.setStepSize(1);
        mPayReadTimeoutSpinner = new JSpinner(m);

        m = new SpinnerNumberModel();
        // The combo and TID field for index 3 are created between building the model and
        // configuring it; the model is still finished before its spinner uses it.
        pepTypeCombo = new JComboBox(connectionTypes);
        pepTidField = new JTextField();
        m.setMinimum(0);
        m.setStepSize(1);
        pepTimeoutSpinner = new JSpinner(m);

        m = new SpinnerNumberModel();
        m.setMinimum(0);
        m.setStepSize(1);
        payTelTimeoutSpinner = new JSpinner(m);

        m = new SpinnerNumberModel();
        m.setMinimum(0);
        m.setStepSize(1);
        spepWaitTimeoutSpinner = new JSpinner(m);
        // The index 6 group: connection type, TID, serial panel, wait timeout, a yes/no combo for
        // rejected transactions and a print-mode combo.
        spepTypeCombo = new JComboBox(connectionTypes);
        spepTidField = new JTextField();
        spepRejectedCombo = new JComboBox(yesNoLabels);
        spepPrintModeCombo = new JComboBox(printModeLabels);

        smoopayHostField = new JTextField();
        smoopayLoginField = new JTextField();
        // The second masked input. Unlike the SSL password, its value is encrypted before being
        // stored and decrypted on load.
        smoopayPasswordField = new JPasswordField();
        m = new SpinnerNumberModel();
        m.setMinimum(0);
        m.setStepSize(1);
        smoopayTimeoutSpinner = new JSpinner(m);

        // The index 7 group has only an IP field, a timeout spinner and a print mode; no serial
        // panel belongs to it.
        elavonIpField = new JTextField();
        m = new SpinnerNumberModel();
        m.setMinimum(0);
        m.setStepSize(1);
        elavonTimeoutSpinner = new JSpinner(m);
        elavonPrintModeCombo = new JComboBox(printModeLabels);

        // The index 8 group holds both Ethernet and serial inputs, so either connection type can
        // be configured, plus a port, a wait timeout and a print mode.
        firstDataTypeCombo = new JComboBox(connectionTypes);
        firstDataIpField = new JTextField();
        m = new SpinnerNumberModel();
        m.setMinimum(0);
        m.setStepSize(1);
        firstDataPortSpinner = new JSpinner(m);
        m = new SpinnerNumberModel();
        m.setMinimum(0);
        m.setStepSize(1);
        firstDataWaitTimeoutSpinner = new JSpinner(m);
        firstDataPrintModeCombo = new JComboBox(printModeLabels);

        // Despite the names, eServiceTypeCombo, eServiceIpField, eServicePortSpinner and
        // eServicePrintModeCombo belong to index 9 and pair with eService2SerialField;
        // eServiceSerialField is the index 2 panel.
        eServiceTypeCombo = new JComboBox(connectionTypes);
        eServiceIpField = new JTextField();
        m = new SpinnerNumberModel();
        m.setMinimum(0);
        m.setStepSize(1);
        eServicePortSpinner = new JSpinner(m);
        eServicePrintModeCombo = new JComboBox(printModeLabels);

        itCardTypeCombo = new JComboBox(connectionTypes);
        itCardIpField = new JTextField();
        m = new SpinnerNumberModel();
        m.setMinimum(0);
        m.setStepSize(1);
        itCardPortSpinner = new JSpinner(m);
        m = new SpinnerNumberModel();
        m.setMinimum(0);
        m.setStepSize(1);
        itCardTimeoutSpinner = new JSpinner(m);

        itCard2TypeCombo = new JComboBox(connectionTypes);
        itCard2IpField = new JTextField();
        m = new SpinnerNumberModel();
        m.setMinimum(0);
        m.setStepSize(1);
        itCard2PortSpinner = new JSpinner(m);

        // The index 12 group mirrors the index 9 layout: type, serial panel, IP, port and print
        // mode.
        payTel2TypeCombo = new JComboBox(connectionTypes);
        payTel2IpField = new JTextField();
        m = new SpinnerNumberModel();
        m.setMinimum(0);
        m.setStepSize(1);
        payTel2PortSpinner = new JSpinner(m);
        payTel2PrintModeCombo = new JComboBox(printModeLabels);

        // The index 14 group is text fields plus a print mode, with no connection type or port.
        paymentsenseHostField = new JTextField();
        paymentsenseApiKeyField = new JTextField();
        paymentsenseInstallerIdField = new JTextField();
        paymentsensePrintModeCombo = new JComboBox(printModeLabels);

        pekaoTypeCombo = new JComboBox(connectionTypes);
        pekaoIpField = new JTextField();
        m = new SpinnerNumberModel();
        m.setMinimum(0);
        m.setStepSize(1);
        pekaoPortSpinner = new JSpinner(m);

        payTel3TypeCombo = new JComboBox(connectionTypes);
        payTel3IpField = new JTextField();
        m = new SpinnerNumberModel();
        m.setMinimum(0);
        m.setStepSize(1);
        payTel3PortSpinner = new JSpinner(m);

        // The index 16 group uses sixConnectionTypes, which holds IP and TID instead of Ethernet
        // and RS232, and has no serial panel.
        sixPaymentIpField = new JTextField();
        sixPaymentTidField = new JTextField();
        sixPaymentCurrencyField = new JTextField();
        sixPaymentTypeCombo = new JComboBox(sixConnectionTypes);
        sixPaymentPrintModeCombo = new JComboBox(printModeLabels);

        // The index 17 group is six text fields and a print mode. Each text value is stored as
        // plain text.
        przelewy24AddressField = new JTextField();
        przelewy24MerchantIdField = new JTextField();
        przelewy24PosIdField = new JTextField();
        przelewy24EmailField = new JTextField();
        przelewy24CrcField = new JTextField();
        przelewy24ReportKeyField = new JTextField();
        przelewy24PrintModeCombo = new JComboBox(printModeLabels);

        // The refresh button exists only when context.host is set, and buildLayout checks for null
        // before adding it. It is bound to the refresh key code and modifiers from
        // PosKeyDefinitions within context.session, and clicks go to RefreshListener14.
        if (context.host != null) {
            refreshButton = context.host.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
            refreshButton.bindKeys(PosKeyDefinitions.refreshKey.getKeyCode(),
                    context.session, PosKeyDefinitions.refreshKey.getModifiers());
            refreshButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Odswiez_parametry"));
            refreshButton.addActionListener(new RefreshListener14(this, context));
        }

        // Loading before layout means the widgets already hold stored values when buildLayout
        // places them. buildLayout reads only enabled states and context flags, not loaded values.
        loadSettings(this.configStore);
        buildLayout();
    }

    /**
     * Lays everything out in a two-column SpringLayout grid inside a vertically scrolled pane,
     * with a flow panel below for the optional refresh button. Every row is a label and control
     * pair. Wide items use a heading label, two blank labels and then the item, so the item lands
     * in the second column of the next row and the component count stays even.
     */
    private void buildLayout() {

        // A one-row, two-column sub-grid keeps the SSL path field and its "..." button together in
        // a single cell of the main grid.
        JPanel sslFilePanel = new JPanel(new SpringLayout());
        sslFilePanel.add(sslKeyStoreField);
        sslFilePanel.add(browseButton);
        SpringLayoutGrid.makeCompactGrid(sslFilePanel, 1, 2, 1, 1, 1, 1);

        JPanel contentPanel1 = new JPanel(new SpringLayout());

        JLabel cardPaymentLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Obsługa_kart_platniczych"));
        JPanel cardCheckboxPanel = new JPanel(new SpringLayout());
        // Builds one checkbox and name pair per service. A label is greyed only if its checkbox is
        // disabled at this moment; the colour is never updated later, so enabling a checkbox
        // afterwards leaves its label grey.
        for (int i = 0; i < this.serviceCheckBoxes.length; i++) {
            JLabel l = new JLabel(serviceDisplayNames[i]);
            if (!this.serviceCheckBoxes[i].isEnabled()) {
                l.setForeground(Color.gray);
            }
            cardCheckboxPanel.add(serviceCheckBoxes[i]);
            cardCheckboxPanel.add(l);
        }
        // Rows equal the number of services, 18 with the arrays as built, in two columns with
        // 1-pixel gaps.
        SpringLayoutGrid.makeCompactGrid(cardCheckboxPanel, this.serviceCheckBoxes.length, 2, 1, 1, 1, 1);

        // With context.isMarket the multi-service row is left out entirely. Since both components
        // of the pair are skipped, the grid stays even.
        if (!context.isMarket) {
            contentPanel1.add(multiServiceLabel);
            contentPanel1.add(multiServiceCombo);
        }

        // Heading pattern: label and blank fill one row, then a blank and the checkbox sub-grid
        // fill the next, so the sub-grid sits under the control column.
        contentPanel1.add(cardPaymentLabel);
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(cardCheckboxPanel);

        contentPanel1.add(mPayAddressLabel);
        contentPanel1.add(mPayHostField);

        contentPanel1.add(mPayConnectTimeoutLabel);
        contentPanel1.add(mPayConnectTimeoutSpinner);

        contentPanel1.add(mPayReadTimeoutLabel);
        contentPanel1.add(mPayReadTimeoutSpinner);

        contentPanel1.add(mPayTemplateLabel);
        contentPanel1.add(mPayTemplateField);

        contentPanel1.add(mPayPasswordLabel);
        contentPanel1.add(mPayPasswordField);

        contentPanel1.add(sslCertLabel);
        contentPanel1.add(sslFilePanel);

        contentPanel1.add(sslPasswordLabel);
        contentPanel1.add(sslKeyStorePasswordField);

        // The index 2 serial panel, which is that service's only control, follows the same
        // four-component heading pattern.
        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Eservice_parametry_konfiguracji_portu_szeregowego")));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(eServiceSerialField.getLocation());

        // Index 3 rows: type, TID, serial panel, timeout, and then the contactless combo that
        // refreshEnabled ties to the same index.
        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Polskie_eplatnosci_typ_polaczenia")));
        contentPanel1.add(pepTypeCombo);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Polskie_eplatnosci_TID_terminala")));
        contentPanel1.add(pepTidField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Polskie_eplatnosci_parametry_konfiguracji_portu_szeregowego")));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(pepSerialField.getLocation());

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Polskie_eplatnosci_czas_oczekiwania_na_odpowiedz_terminala")));
        contentPanel1.add(pepTimeoutSpinner);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Czy_uzywac_kart_bezstykowych")));
        contentPanel1.add(contactlessCombo);

        // This serial panel and the timeout after it belong to index 4, although the heading key
        // is the generic serial-port one.
        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Parametry_konfiguracji_portu_szeregowego")));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(payTelSerialField.getLocation());

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.PayTel_czas_oczekiwania_na_odpowiedz_terminala_w_sekundach")));
        contentPanel1.add(payTelTimeoutSpinner);

        // Index 5 rows: host, login, masked password and timeout.
        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Smoopay_adres_serwera")));
        contentPanel1.add(smoopayHostField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Smoopay_login")));
        contentPanel1.add(smoopayLoginField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Smoopay_haslo")));
        contentPanel1.add(smoopayPasswordField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Smoopay_timeout_ooczekiwania_na_odpowiedz")));
        contentPanel1.add(smoopayTimeoutSpinner);

        // Index 6 rows, in the same order as they are created in the constructor.
        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.SPeP_typ_polaczenia")));
        contentPanel1.add(spepTypeCombo);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.SPeP_TID_terminala")));
        contentPanel1.add(spepTidField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.SPeP_parametry_konfiguracji_portu_szeregowego")));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(spepSerialField.getLocation());

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.SPeP_czas_oczekiwania_na_odpowiedz_terminala_w_sekundach")));
        contentPanel1.add(spepWaitTimeoutSpinner);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.SPeP_Drukuj_oraz_loguj_odrzucone_transakcje")));
        contentPanel1.add(spepRejectedCombo);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.SPeP_Tryb_wydruku_potwierdzen")));
        contentPanel1.add(spepPrintModeCombo);

        // Index 7 rows: IP, timeout and print mode.
        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Elavon_IP_terminala")));
        contentPanel1.add(elavonIpField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Elavon_czas_oczekiwania_na_odpowiedz_terminala_w_sekundach")));
        contentPanel1.add(elavonTimeoutSpinner);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Elavon_Tryb_wydruku_potwierdzen")));
        contentPanel1.add(elavonPrintModeCombo);

        // Index 8 rows; the serial panel is placed between the type and the IP so both connection
        // kinds stay visible.
        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.FirstData_typ_polaczenia")));
        contentPanel1.add(firstDataTypeCombo);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.FirstData_parametry_konfiguracji_portu_szeregowego")));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(firstDataSerialField.getLocation());

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.FirstData_IP_terminala")));
        contentPanel1.add(firstDataIpField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.FirstData_port_terminala")));
        contentPanel1.add(firstDataPortSpinner);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.FirstData_czas_oczekiwania_na_odpowiedz_terminala_w_sekundach")));
        contentPanel1.add(firstDataWaitTimeoutSpinner);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.FirstData_Tryb_wydruku_potwierdzen")));
        contentPanel1.add(firstDataPrintModeCombo);

        // These index 9 labels are fixed text passed directly to JLabel, not MessagesBundle2
        // lookups, so they show the same wording whatever bundle is loaded.
        contentPanel1.add(new JLabel("eService iPP3xx - typ połączenia:"));
        contentPanel1.add(eServiceTypeCombo);

        contentPanel1.add(new JLabel("eService IPP3xx - Parametry konfiguracji portu szeregowego:"));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(eService2SerialField.getLocation());

        contentPanel1.add(new JLabel("eService IPP3xx - IP terminala:"));
        contentPanel1.add(eServiceIpField);

        contentPanel1.add(new JLabel("eService IPP3xx - Port terminala:"));
        contentPanel1.add(eServicePortSpinner);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.eService_IPP3xx_Tryb_wydruku_potwierdzen")));
        contentPanel1.add(eServicePrintModeCombo);

        // Index 10 rows; this group has a timeout spinner but no print mode.
        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.ITCard_-_typ_polaczenia")));
        contentPanel1.add(itCardTypeCombo);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.ITCard_-_Parametry_konfiguracji_portu_szeregowego")));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(itCardSerialField.getLocation());

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.ITCard_-_IP_terminala")));
        contentPanel1.add(itCardIpField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.ITCard_-_Port_terminala")));
        contentPanel1.add(itCardPortSpinner);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.ITCard_czas_oczekiwania_na_odpowiedz_terminala_w_sekundach")));
        contentPanel1.add(itCardTimeoutSpinner);

        // Index 11 rows; no timeout and no print mode.
        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.ITCard2_-_typ_polaczenia")));
        contentPanel1.add(itCard2TypeCombo);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.ITCard2_-_Parametry_konfiguracji_portu_szeregowego")));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(itCard2SerialField.getLocation());

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.ITCard2_-_IP_terminala")));
        contentPanel1.add(itCard2IpField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.ITCard2_-_Port_terminala")));
        contentPanel1.add(itCard2PortSpinner);

        // Index 12 rows, followed by the index 13 group; the on-screen order follows serviceKeys
        // for these.
        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.PayTel_IPP3xx_-_typ_polaczenia")));
        contentPanel1.add(payTel2TypeCombo);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.PayTel_IPP3xx_-_parametry_konfiguracji_portu_szeregowego")));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(payTel2SerialField.getLocation());

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.PayTel_IPP3xx_-_IP_terminala")));
        contentPanel1.add(payTel2IpField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.PayTel_IPP3xx_-_Port_terminala")));
        contentPanel1.add(payTel2PortSpinner);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.PayTel_IPP3xx_-_Tryb_wydruku_potwierdzen")));
        contentPanel1.add(payTel2PrintModeCombo);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.PayTel3_-_typ_polaczenia")));
        contentPanel1.add(payTel3TypeCombo);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.PayTel3_-_Parametry_konfiguracji_portu_szeregowego")));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(payTel3SerialField.getLocation());

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.PayTel3_-_IP_terminala")));
        contentPanel1.add(payTel3IpField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.PayTel3_-_Port_terminala")));
        contentPanel1.add(payTel3PortSpinner);

        // Index 14 rows: host, API key, installer ID and print mode.
        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Paymentsense_-_Host")));
        contentPanel1.add(paymentsenseHostField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Paymentsense_-_Api_key")));
        contentPanel1.add(paymentsenseApiKeyField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Paymentsense_-_Installer_id")));
        contentPanel1.add(paymentsenseInstallerIdField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Paymentsense_-_Tryb_wydruku_potwierdzen")));
        contentPanel1.add(paymentsensePrintModeCombo);

        // Index 15 rows: type, serial panel, IP and port.
        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.PEKAO_-_typ_polaczenia")));
        contentPanel1.add(pekaoTypeCombo);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.PEKAO_-_Parametry_konfiguracji_portu_szeregowego")));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(pekaoSerialField.getLocation());

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.PEKAO_-_IP_terminala")));
        contentPanel1.add(pekaoIpField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.PEKAO_-_Port_terminala")));
        contentPanel1.add(pekaoPortSpinner);

        // Index 16 rows. The IP and TID fields are both shown whichever connection type is
        // selected.
        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.SIXPayment_-_typ_polaczenia")));
        contentPanel1.add(sixPaymentTypeCombo);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.SIXPayment_-_IP")));
        contentPanel1.add(sixPaymentIpField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.SIXPayment_-_TID")));
        contentPanel1.add(sixPaymentTidField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.SIXPayment_-_Waluta_platnosci")));
        contentPanel1.add(sixPaymentCurrencyField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.SIXPayment_-_Tryb_wydruku_potwierdzen")));
        contentPanel1.add(sixPaymentPrintModeCombo);

        // Index 17 rows, the last service group before the extra settings.
        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Przelewy24_-_Adres")));
        contentPanel1.add(przelewy24AddressField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Przelewy24_-_Merchant_ID")));
        contentPanel1.add(przelewy24MerchantIdField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Przelewy24_-_Pos_ID")));
        contentPanel1.add(przelewy24PosIdField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Przelewy24_-_Email")));
        contentPanel1.add(przelewy24EmailField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Przelewy24_-_Klucz_do_CRC")));
        contentPanel1.add(przelewy24CrcField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Przelewy24_-_Klucz_do_raportow")));
        contentPanel1.add(przelewy24ReportKeyField);

        contentPanel1.add(new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Przelewy24_-_Tryb_wydruku_potwierdzen")));
        contentPanel1.add(przelewy24PrintModeCombo);

        // A blank pair separates the service rows from the extra settings appended below.
        contentPanel1.add(new JLabel(" "));
        contentPanel1.add(new JLabel(" "));

        // Adding a component to contentPanel1 removes it from its previous Swing parent, so
        // extraSettings' own container is emptied here. Its components must come in an even number
        // for the grid pairs to line up.
        Component c[] = extraSettings.getComponents();
        for (Component component : c) {
            contentPanel1.add(component);
        }

        // Rows equal component count / 2 because every row holds exactly two components, with
        // 10-pixel padding and gaps. For example, 40 components give 20 rows.
        SpringLayoutGrid.makeCompactGrid(contentPanel1, contentPanel1.getComponentCount() / 2, 2, 10, 10, 10, 10);

        // The vertical scrollbar is always shown, so the grid width does not shift when content
        // height changes.
        JScrollPane scrollPane = new JScrollPane(contentPanel1);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        
        // The scroll pane fills the centre; the bottom flow panel is always added south, even when
        // it is empty because there is no refresh button.
        this.mainPanel = new JPanel(new BorderLayout());
        this.mainPanel.add(scrollPane, BorderLayout.CENTER);
        
        JPanel bottomPanel = new JPanel(new FlowLayout());
        if(this.refreshButton != null)
            bottomPanel.add(this.refreshButton);
        this.mainPanel.add(bottomPanel, BorderLayout.SOUTH);

    }

    /**
     * Writes every widget back to configStore: extraSettings first, then the Application section's
     * service choice, then all UposEft keys. Each write has its own try, so a ConfigException2 on
     * one key is ignored and the rest are still written; nothing is reported to the caller.
     */
    private void saveSettings(ConfigStore5 configStore) {

        String value;

        extraSettings.save(configStore);

        // Combo index 0 or 1 maps to "N" or "Y" through the parallel yesNoValues array.
        value = yesNoValues[this.multiServiceCombo.getSelectedIndex()];
        try {
            configStore.setString("Application", "MultipleCardPaymentServices", value);
        } catch (ConfigException2 exc1) {

        }

        int usedServices = 0;

        try {
            // Runs before the ticked services are written, so the keys written below follow the
            // removal. If it fails, the stack trace is printed and the writes still go ahead.
            configStore.removeKeysWithPrefix("Application", "CardPayment");
        } catch (ConfigException2 e) {
            e.printStackTrace();
        }

        // Ticked services are written in index order: the first to CardPayment, later ones to
        // CardPayment_1, CardPayment_2 and so on, numbered by how many were already written rather
        // than by index. For example, ticks at 0 and 6 give CardPayment=UposDemo and
        // CardPayment_1=PeP.
        for (int i = 0; i < this.serviceCheckBoxes.length; i++) {
            if (this.serviceCheckBoxes[i].isSelected()) {
                if (usedServices == 0) {
                    try {
                        configStore.setString("Application", "CardPayment", this.serviceKeys[i]);
                    } catch (ConfigException2 excc) {
                    } catch (Exception excc) {
                    }
                } else {
                    try {
                        configStore.setString("Application", ("CardPayment_" + usedServices), this.serviceKeys[i]);
                    } catch (ConfigException2 excc) {
                    } catch (Exception exc1) {
                    }
                }
                usedServices++;

            }

        }

        // With nothing ticked, CardPayment is set to "None". On reload, "None" matches no service
        // key, so every checkbox stays unticked.
        if (usedServices == 0) {
            try {
                configStore.setString("Application", "CardPayment", "None");
            } catch (ConfigException2 excc) {
            } catch (Exception exc1) {
            }
        }

        value = this.mPayHostField.getText();
        try {
            configStore.setString("UposEft", "MPY_Host", value);
        } catch (ConfigException2 excc) {
        }

        // The SSL path is stored exactly as typed or as set by chooseSslFile; no check is made
        // that the file exists.
        value = this.sslKeyStoreField.getText();
        try {
            configStore.setString("UposEft", "MPY_SSLKeyStorageFile", value);
        } catch (ConfigException2 excc) {
        }

        value = this.sslKeyStorePasswordField.getText();
        try {
            configStore.setString("UposEft", "MPY_SSLKeyStoragePassword", value);
        } catch (ConfigException2 excc) {
        }

        // The Integer is stored as its decimal text, for example a spinner at 10 writes "10".
        value = ((Integer) this.mPayConnectTimeoutSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "MPY_ConnectTimeoutSec", value);
        } catch (ConfigException2 excc) {
        }

        value = ((Integer) this.mPayReadTimeoutSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "MPY_ReadTimeoutSec", value);
        } catch (ConfigException2 excc) {
        }

        value = mPayTemplateField.getText();
        try {
            configStore.setString("UposEft", "MPY_TemplateID", value);
        } catch (ConfigException2 ex) {
        }

        value = mPayPasswordField.getText();
        try {
            configStore.setString("UposEft", "MPY_Password", value);
        } catch (ConfigException2 ex) {
        }

        
        // getComponent2 runs inside the try, and its text is stored unchanged. loadSettings hands
        // the same key's value to parseHexBytes, so the two must agree on the string's format.
        try {
            value = this.eServiceSerialField.getComponent2();
            configStore.setString("UposEft", "ESV_RS232ConnectString", value);
        } catch (ConfigException2 excc) {

        }

        // The selected item text itself is stored, for example index 1 writes "RS232".
        value = this.connectionTypes[this.pepTypeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "PEP_TypeConnection", value);
        } catch (ConfigException2 excc) {
        }

        value = this.pepTidField.getText();
        try {
            configStore.setString("UposEft", "PEP_TID", value);
        } catch (ConfigException2 excc) {
        }

        try {
            value = this.pepSerialField.getComponent2();
            configStore.setString("UposEft", "PEP_RS232ConnectString", value);
        } catch (ConfigException2 excc) {

        }

        value = ((Integer) this.pepTimeoutSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "PEP_TimeoutSec", value);
        } catch (ConfigException2 excc) {
        }

        // The contactless choice is stored as "N" or "Y" by index.
        value = yesNoValues[this.contactlessCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "PEP_UseContactless", value);
        } catch (ConfigException2 excc) {
        }

        try {
            value = this.payTelSerialField.getComponent2();
            configStore.setString("UposEft", "PT_RS232ConnectString", value);
        } catch (ConfigException2 excc) {

        }

        value = ((Integer) this.payTelTimeoutSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "PT_TimeoutSec", value);
        } catch (ConfigException2 excc) {
        }

        value = this.smoopayHostField.getText();
        try {
            configStore.setString("UposEft", "SPay_Host", value);
        } catch (ConfigException2 excc) {
        }

        value = this.smoopayLoginField.getText();
        try {
            configStore.setString("UposEft", "SPay_Login", value);
        } catch (ConfigException2 excc) {
        }

        // The password is stored only after Crypto.encryptWithDefaultKey. If that throws
        // CodecException, the initial empty string is written instead, replacing any earlier
        // stored value. loadSettings reverses this with decryptWithDefaultKey.
        String encryptedPassword = "";
        try {
            encryptedPassword = Crypto.encryptWithDefaultKey(smoopayPasswordField.getText());
        } catch (CodecException ex) {

        }
        try {
            configStore.setString("UposEft", "SPay_Password", encryptedPassword);
        } catch (ConfigException2 excc) {
        }

        value = ((Integer) this.smoopayTimeoutSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "SPay_TimeoutSec", value);
        } catch (ConfigException2 excc) {
        }

        value = this.connectionTypes[this.spepTypeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "SPeP_TypeConnection", value);
        } catch (ConfigException2 excc) {
        }

        value = this.spepTidField.getText();
        try {
            configStore.setString("UposEft", "SPeP_TID", value);
        } catch (ConfigException2 excc) {
        }

        try {
            value = this.spepSerialField.getComponent2();
            configStore.setString("UposEft", "SPeP_RS232ConnectString", value);
        } catch (ConfigException2 excc) {

        }

        value = ((Integer) this.spepWaitTimeoutSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "SPeP_WaitTimeoutSec", value);
        } catch (ConfigException2 excc) {
        }

        // The rejected-transactions choice is stored as "N" or "Y"; loadSettings falls back to "Y"
        // when the key is missing.
        value = this.yesNoValues[this.spepRejectedCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "SPeP_RejectedTrans", value);
        } catch (ConfigException2 excc) {
        }

        // The selected index picks the code, for example index 1 stores
        // "ORIGINAL_AND_ASK_FOR_COPY".
        value = this.printModeValues[this.spepPrintModeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "SPeP_PrintMode", value);
        } catch (ConfigException2 excc) {
        }

        // The index 7 settings all use the EL2_ key prefix.
        value = this.elavonIpField.getText();
        try {
            configStore.setString("UposEft", "EL2_IP", value);
        } catch (ConfigException2 excc) {
        }

        value = ((Integer) this.elavonTimeoutSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "EL2_TimeoutSec", value);
        } catch (ConfigException2 excc) {
        }

        value = this.printModeValues[this.elavonPrintModeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "EL2_PrintMode", value);
        } catch (ConfigException2 excc) {
        }

        // The index 8 keys use the FData_ prefix. Both the serial string and the IP and port are
        // written whichever connection type is selected.
        value = this.connectionTypes[this.firstDataTypeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "FData_TypeConnection", value);
        } catch (ConfigException2 excc) {
        }

        try {
            value = this.firstDataSerialField.getComponent2();
            configStore.setString("UposEft", "FData_RS232ConnectString", value);
        } catch (ConfigException2 excc) {

        }

        value = this.firstDataIpField.getText();
        try {
            configStore.setString("UposEft", "FData_IP", value);
        } catch (ConfigException2 excc) {
        }

        value = ((Integer) this.firstDataPortSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "FData_Port", value);
        } catch (ConfigException2 excc) {
        }

        value = this.printModeValues[this.firstDataPrintModeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "FData_PrintMode", value);
        } catch (ConfigException2 excc) {
        }

        value = ((Integer) this.firstDataWaitTimeoutSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "FData_WaitTimeoutSec", value);
        } catch (ConfigException2 excc) {
        }

        // The index 9 widgets write ESV2_ keys, separate from the ESV_RS232ConnectString written
        // above for the index 2 serial panel.
        value = this.connectionTypes[this.eServiceTypeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "ESV2_TypeConnection", value);
        } catch (ConfigException2 excc) {
        }

        try {
            value = this.eService2SerialField.getComponent2();
            configStore.setString("UposEft", "ESV2_RS232ConnectString", value);
        } catch (ConfigException2 excc) {
        }

        value = this.eServiceIpField.getText();
        try {
            configStore.setString("UposEft", "ESV2_HostIP", value);
        } catch (ConfigException2 excc) {
        }

        value = ((Integer) this.eServicePortSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "ESV2_PortIP", value);
        } catch (ConfigException2 excc) {
        }

        value = this.printModeValues[this.eServicePrintModeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "ESV2_PrintMode", value);
        } catch (ConfigException2 excc) {
        }

        // The index 10 keys use ITC_; the timeout is stored under ITC_Timeout, with no Sec suffix.
        value = this.connectionTypes[this.itCardTypeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "ITC_TypeConnection", value);
        } catch (ConfigException2 excc) {
        }

        try {
            value = this.itCardSerialField.getComponent2();
            configStore.setString("UposEft", "ITC_RS232ConnectString", value);
        } catch (ConfigException2 excc) {

        }

        value = this.itCardIpField.getText();
        try {
            configStore.setString("UposEft", "ITC_HostIP", value);
        } catch (ConfigException2 excc) {
        }

        value = ((Integer) this.itCardPortSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "ITC_PortIP", value);
        } catch (ConfigException2 excc) {
        }

        value = ((Integer) this.itCardTimeoutSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "ITC_Timeout", value);
        } catch (ConfigException2 excc) {
        }

        // The index 11 keys use a different naming form, ConnectStringRS232,
        // ConnectStringEthernetIP and ConnectStringEthernetPort, which loadSettings reads back
        // under the same names.
        value = this.connectionTypes[this.itCard2TypeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "ITCard2_TypeConnection", value);
        } catch (ConfigException2 excc) {
        }

        try {
            value = this.itCard2SerialField.getComponent2();
            configStore.setString("UposEft", "ITCard2_ConnectStringRS232", value);
        } catch (ConfigException2 excc) {

        }

        value = this.itCard2IpField.getText();
        try {
            configStore.setString("UposEft", "ITCard2_ConnectStringEthernetIP", value);
        } catch (ConfigException2 excc) {
        }

        value = ((Integer) this.itCard2PortSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "ITCard2_ConnectStringEthernetPort", value);
        } catch (ConfigException2 excc) {
        }

        // The index 12 keys use PayTel2_ with HostIP and PortIP, matching the ESV2_ and ITC_
        // pattern.
        value = this.connectionTypes[this.payTel2TypeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "PayTel2_TypeConnection", value);
        } catch (ConfigException2 excc) {
        }

        try {
            value = this.payTel2SerialField.getComponent2();
            configStore.setString("UposEft", "PayTel2_RS232ConnectString", value);
        } catch (ConfigException2 excc) {

        }

        value = this.payTel2IpField.getText();
        try {
            configStore.setString("UposEft", "PayTel2_HostIP", value);
        } catch (ConfigException2 excc) {
        }

        value = ((Integer) this.payTel2PortSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "PayTel2_PortIP", value);
        } catch (ConfigException2 excc) {
        }

        value = this.printModeValues[this.payTel2PrintModeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "PayTel2_PrintMode", value);
        } catch (ConfigException2 excc) {
        }

        // The index 14 values, including the API key, are stored as plain text with no encryption
        // step.
        value = paymentsenseHostField.getText();
        try {
            configStore.setString("UposEft", "Paymentsense_Host", value);
        } catch (ConfigException2 ex) {
        }

        value = paymentsenseApiKeyField.getText();
        try {
            configStore.setString("UposEft", "Paymentsense_ApiKey", value);
        } catch (ConfigException2 ex) {
        }

        value = paymentsenseInstallerIdField.getText();
        try {
            configStore.setString("UposEft", "Paymentsense_InstallerID", value);
        } catch (ConfigException2 ex) {
        }

        value = printModeValues[paymentsensePrintModeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "Paymentsense_PrintMode", value);
        } catch (ConfigException2 ex) {
        }

        // The index 15 keys use the ConnectString naming form, as index 11 does.
        value = connectionTypes[pekaoTypeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "PEKAO_TypeConnection", value);
        } catch (ConfigException2 ex) {
        }

        try {
            value = pekaoSerialField.getComponent2();
            configStore.setString("UposEft", "PEKAO_ConnectStringRS232", value);
        } catch (ConfigException2 ex) {
        }

        value = pekaoIpField.getText();
        try {
            configStore.setString("UposEft", "PEKAO_ConnectStringEthernetIP", value);
        } catch (ConfigException2 ex) {
        }

        value = ((Integer) pekaoPortSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "PEKAO_ConnectStringEthernetPort", value);
        } catch (ConfigException2 ex) {
        }

        // The index 13 widgets write keys under the IPT3_ prefix.
        value = connectionTypes[payTel3TypeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "IPT3_TypeConnection", value);
        } catch (ConfigException2 ex) {
        }

        try {
            value = payTel3SerialField.getComponent2();
            configStore.setString("UposEft", "IPT3_ConnectStringRS232", value);
        } catch (ConfigException2 ex) {
        }

        value = payTel3IpField.getText();
        try {
            configStore.setString("UposEft", "IPT3_ConnectStringEthernetIP", value);
        } catch (ConfigException2 ex) {
        }

        value = ((Integer) payTel3PortSpinner.getValue()).toString();
        try {
            configStore.setString("UposEft", "IPT3_ConnectStringEthernetPort", value);
        } catch (ConfigException2 ex) {
        }

        // The value comes from sixConnectionTypes, so "IP" or "TID" is stored rather than Ethernet
        // or RS232.
        value = sixConnectionTypes[sixPaymentTypeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "SIXP_TypeConnection", value);
        } catch (ConfigException2 ex) {
        }

        value = sixPaymentIpField.getText();
        try {
            configStore.setString("UposEft", "SIXP_IP", value);
        } catch (ConfigException2 ex) {
        }

        value = sixPaymentTidField.getText();
        try {
            configStore.setString("UposEft", "SIXP_TID", value);
        } catch (ConfigException2 ex) {
        }

        value = sixPaymentCurrencyField.getText();
        try {
            configStore.setString("UposEft", "SIXP_Currency", value);
        } catch (ConfigException2 ex) {
        }

        value = printModeValues[sixPaymentPrintModeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "SIXP_PrintMode", value);
        } catch (ConfigException2 ex) {
        }

        value = przelewy24AddressField.getText();
        try {
            configStore.setString("UposEft", "Przelewy24_Address", value);
        } catch (ConfigException2 ex) {
        }

        value = przelewy24MerchantIdField.getText();
        try {
            configStore.setString("UposEft", "Przelewy24_MerchantId", value);
        } catch (ConfigException2 ex) {
        }

        value = przelewy24PosIdField.getText();
        try {
            configStore.setString("UposEft", "Przelewy24_PosId", value);
        } catch (ConfigException2 ex) {
        }

        value = przelewy24EmailField.getText();
        try {
            configStore.setString("UposEft", "Przelewy24_Email", value);
        } catch (ConfigException2 ex) {
        }

        value = przelewy24CrcField.getText();
        try {
            configStore.setString("UposEft", "Przelewy24_CRC", value);
        } catch (ConfigException2 ex) {
        }

        // The report-key field is stored under the key ending _SecretId, and loadSettings reads it
        // back from that same key.
        value = przelewy24ReportKeyField.getText();
        try {
            configStore.setString("UposEft", "Przelewy24_SecretId", value);
        } catch (ConfigException2 ex) {
        }

        // The index 17 print mode uses the shorter P24_ prefix, unlike the group's other keys.
        value = printModeValues[przelewy24PrintModeCombo.getSelectedIndex()];
        try {
            configStore.setString("UposEft", "P24_PrintMode", value);
        } catch (ConfigException2 ex) {
        }

    }

    /**
     * Unticks every service checkbox except the one passed in; with null, every checkbox is
     * unticked. Comparison uses equals on the checkbox objects, which for JCheckBox means the same
     * instance. Only selection changes; enabled states are left to refreshEnabled.
     */
    private void selectOnly(JCheckBox paymentMethod) {
        for (final JCheckBox cardPayment : this.serviceCheckBoxes) {
            if (paymentMethod == null || !paymentMethod.equals(cardPayment)) {
                cardPayment.setSelected(false);
            }
        }
    }

    /**
     * Reads every setting from configStore into locals, falling back to a coded default for each
     * missing key, and then pushes the values into the widgets. Combos follow one pattern: select
     * index 0, then select the first entry of the value array that matches ignoring case. An
     * unknown stored value therefore shows the first entry.
     */
    final void loadSettings(ConfigStore5 configStore) {
        String value;

        // extraSettings reads its own keys first, independently of this tab's values.
        extraSettings.load(configStore);

        value = "";
        try {
            // Defaults to "N". If the read throws, value stays empty, no entry matches, and index
            // 0 remains selected.
            value = configStore.getStringOr("Application", "MultipleCardPaymentServices", "N");
        } catch (Exception excc) {
        }
        this.multiServiceCombo.setSelectedIndex(0);
        for (int i = 0; i < this.yesNoValues.length; i++) {
            if (this.yesNoValues[i].compareToIgnoreCase(value) == 0) {
                this.multiServiceCombo.setSelectedIndex(i);
                break;
            }
        }

        // The head of the service list. If this read throws, value stays empty, which matches no
        // key, but the loop below still goes on to read CardPayment_1.
        value = "";
        try {
            value = configStore.getString2("Application", "CardPayment");
        } catch (ConfigException2 excc) {
        } catch (Exception excc) {
        }

        int usedServices = 0;

        // reads CardPayment, CardPayment_1, CardPayment_2, ... until an empty value
        do {
            // Each value ticks the checkbox whose key matches ignoring case. A value matching
            // nothing, such as "None", ticks nothing, but the loop still moves to the next
            // numbered key. Checkboxes are only ever ticked here, never unticked.
            for (int i = 0; i < this.serviceKeys.length; i++) {
                if (this.serviceKeys[i].compareToIgnoreCase(value) == 0) {
                    this.serviceCheckBoxes[i].setSelected(true);
                    break;
                }
            }

            // Reset before each read, so a read that throws leaves an empty string and ends the
            // loop. Example: CardPayment=PeP, CardPayment_1=UposDemo and no usable CardPayment_2
            // ticks indexes 6 and 0 and stops after the third read.
            value = new String("");
            usedServices++;

            try {
                value = configStore.getString2("Application", "CardPayment_" + usedServices);
            } catch (ConfigException2 excc) {
            } catch (Exception excc) {
            }

        } while (value.compareTo("") != 0);

        value = "";
        try {
            value = configStore.getString2("UposEft", "DllPath");
        } catch (ConfigException2 excc) {
        } catch (Exception excc) {
        }

        // MPY_Host is read through getString2 with a catch and no default, so a failed read leaves
        // the host field empty; the keys below use getStringOr defaults instead.
        value = "";
        try {
            value = configStore.getString2("UposEft", "MPY_Host");
        } catch (ConfigException2 excc) {
        }
        String mPayHost = value;

        // Missing timeout keys fall back to 10 seconds for connect and 45 for read; a stored "30"
        // shows 30 instead.
        int defConnTimeout = 10;
        int mPayConnectTimeout = configStore.getIntOr("UposEft", "MPY_ConnectTimeoutSec", 10);

        final int defReadTimeout = 45;
        int mPayReadTimeout = configStore.getIntOr("UposEft", "MPY_ReadTimeoutSec", 45);

        final String defValue = "000000";
        String mPayTemplateID = configStore.getStringOr("UposEft", "MPY_TemplateID", defValue);

        final String defaultPassword = "";
        String mPayPassword = configStore.getStringOr("UposEft", "MPY_Password", defaultPassword);

        final String defaultFile = ".\\mPay\\sslcerts.jks";
        // The SSL keystore path and its password each have their own coded fallback, used when the
        // keys are absent.
        String mPaySSLKeyStoreFile = configStore.getStringOr("UposEft", "MPY_SSLKeyStorageFile", defaultFile);

        final String defaultStorePwd = "changeit";
        String mPaySSLKeyStorePassword = configStore.getStringOr("UposEft", "MPY_SSLKeyStoragePassword", defaultStorePwd);

        int esvTimeoutSec = configStore.getIntOr("UposEft", "ESV_TimeoutSec", 60);
        final String defSerialConnectString1 = "Port:COM4|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";
        // The index 2 serial default names COM4; the other serial defaults below name COM1.
        String esvRS232ConnectString = configStore.getStringOr("UposEft", "ESV_RS232ConnectString", defSerialConnectString1);

        final String defaultIP = "127.0.0.1";
        value = configStore.getStringOr("UposEft", "CL2_HostIP", defaultIP);

        final String defaultPort = "10025";
        value = configStore.getStringOr("UposEft", "CL2_PortIP", defaultPort);

        final int defConnWaitTimeoutSec = 300;
        int connWaitTimeoutSec = configStore.getIntOr("UposEft", "CL2_WaitTimeoutSec", defConnWaitTimeoutSec);

        final String defTypePep = "RS232";
        // PEP_TypeConnection defaults to RS232; SPeP_TypeConnection below defaults to Ethernet.
        String pepTypeConnection = configStore.getStringOr("UposEft", "PEP_TypeConnection", defTypePep);

        final String defTidPep = "00000001";
        String pepTID = configStore.getStringOr("UposEft", "PEP_TID", defTidPep);

        final String defSerialConnectString2 = "Port:COM1|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";
        String pepRS232ConnectString = configStore.getStringOr("UposEft", "PEP_RS232ConnectString", defSerialConnectString2);

        final int defTimeoutPep = 60;
        int pepTimeoutSec = configStore.getIntOr("UposEft", "PEP_TimeoutSec", defTimeoutPep);

        final String defContactless = "N";
        String pepUseContactless = configStore.getStringOr("UposEft", "PEP_UseContactless", defContactless);

        final String defSerialConnectString3 = "Port:COM1|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";
        String payTelRS232ConnectString = configStore.getStringOr("UposEft", "PT_RS232ConnectString", defSerialConnectString3);

        final int defTimeoutPayTel = 60;
        int payTelTimeoutSec = configStore.getIntOr("UposEft", "PT_TimeoutSec", defTimeoutPayTel);

        final int defTimeoutSPay = 35;
        int sPayTimeoutSec = configStore.getIntOr("UposEft", "SPay_TimeoutSec", defTimeoutSPay);

        final String defHostSPay = "https://api.smoopay.com";
        String sPayHost = configStore.getStringOr("UposEft", "SPay_Host", defHostSPay);

        final String defLoginSPay = "";
        String sPayLogin = configStore.getStringOr("UposEft", "SPay_Login", defLoginSPay);

        final String defPasswordLogin = "";
        // When decryption throws CodecException, sPayPassword keeps the stored text, and that text
        // is shown in the masked field as is.
        String sPayPassword = configStore.getStringOr("UposEft", "SPay_Password", defPasswordLogin);
        try {
            sPayPassword = Crypto.decryptWithDefaultKey(sPayPassword);
        } catch (CodecException ex) {

        }

        final String defTypeSpeP = "Ethernet";
        String spepTypeConnection = configStore.getStringOr("UposEft", "SPeP_TypeConnection", defTypeSpeP);

        final String defTidSpeP = "00000001";
        String spepTID = configStore.getStringOr("UposEft", "SPeP_TID", defTidSpeP);

        final int defWaitTimeoutSpeP = 60;
        int spepWaitTimeoutSec = configStore.getIntOr("UposEft", "SPeP_WaitTimeoutSec", defWaitTimeoutSpeP);

        final String defSerialConnectString4 = "Port:COM1|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";
        String spepRS232ConnectString = configStore.getStringOr("UposEft", "SPeP_RS232ConnectString", defSerialConnectString4);

        final String defSPePrejectedTrans = "Y";
        // When the key is missing, the rejected-transactions combo shows the entry for "Y".
        String spepRejectedTrans = configStore.getStringOr("UposEft", "SPeP_RejectedTrans", defSPePrejectedTrans);

        final String defSpepPrintMode = "ORIGINAL_AND_COPY";
        String spepPrintMode = configStore.getStringOr("UposEft", "SPeP_PrintMode", defSpepPrintMode);

        final String defElavonIp = "192.168.0.100";
        String elavonIP = configStore.getStringOr("UposEft", "EL2_IP", defElavonIp);

        final int defElavonTimeout = 10;
        int elavonTimeoutSec = configStore.getIntOr("UposEft", "EL2_TimeoutSec", defElavonTimeout);

        final String defElavonPrintMode = "ORIGINAL_AND_COPY";
        String elavonPrintMode = configStore.getStringOr("UposEft", "EL2_PrintMode", defElavonPrintMode);

        final String defFirstDataTypeConnection = "Ethernet";
        String firstDataTypeConnection = configStore.getStringOr("UposEft", "FData_TypeConnection", defFirstDataTypeConnection);

        final String defFirstDataRs232ConnectString = "Port:COM1|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";
        String firstDataRs232ConnectString = configStore.getStringOr("UposEft", "FData_RS232ConnectString", defFirstDataRs232ConnectString);

        final String defFirstDataIp = "192.168.0.100";
        String firstDataIP = configStore.getStringOr("UposEft", "FData_IP", defFirstDataIp);

        final int defPortFirstData = 5050;
        // Port defaults differ per service: 5050 here and for ITCard2, 3000 for ESV2, ITC and
        // PayTel2, 8282 for PEKAO and 5002 for IPT3.
        int firstDataPort = configStore.getIntOr("UposEft", "FData_Port", defPortFirstData);

        final int defFirstDataTimeout = 60;
        int firstDataTimeoutSec = configStore.getIntOr("UposEft", "FData_WaitTimeoutSec", defFirstDataTimeout);

        final String defPrintModeFirstData = "ORIGINAL_AND_COPY";
        String firstDataPrintMode = configStore.getStringOr("UposEft", "FData_PrintMode", defPrintModeFirstData);

        final String defEService2TypeConnection = "RS232";
        String eServiceTypeConnection = configStore.getStringOr("UposEft", "ESV2_TypeConnection", defEService2TypeConnection);

        final String defEService2RS232ConnectString = "Port:COM1|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";
        String eServiceRS232ConnectString = configStore.getStringOr("UposEft", "ESV2_RS232ConnectString", defEService2RS232ConnectString);

        final String defEService2Ip = "192.168.0.100";
        String eService2Ip = configStore.getStringOr("UposEft", "ESV2_HostIP", defEService2Ip);

        final int defEservicePort = 3000;
        int eservicePort = configStore.getIntOr("UposEft", "ESV2_PortIP", defEservicePort);

        final String defPrintModeEService2 = "ORIGINAL_AND_COPY";
        String eServicePrintMode = configStore.getStringOr("UposEft", "ESV2_PrintMode", defPrintModeEService2);

        final String defItCardTypeConnection = "RS232";
        String itcardTypeConnection = configStore.getStringOr("UposEft", "ITC_TypeConnection", defItCardTypeConnection);

        final String defItCardRs232ConnectString = "Port:COM1|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";
        String itcardRS232ConnectString = configStore.getStringOr("UposEft", "ITC_RS232ConnectString", defItCardRs232ConnectString);

        final String defItCardIP = "192.168.0.100";
        String itcardIP = configStore.getStringOr("UposEft", "ITC_HostIP", defItCardIP);

        final int defItCardPort = 3000;
        int itCardPort = configStore.getIntOr("UposEft", "ITC_PortIP", defItCardPort);

        final int defItCardTimeout = 60;
        int itcardtimeoutSec = configStore.getIntOr("UposEft", "ITC_Timeout", defItCardTimeout);

        final String defItCard2TypeConnection = "RS232";
        String itcard2TypeConnection = configStore.getStringOr("UposEft", "ITCard2_TypeConnection", defItCard2TypeConnection);

        // This serial default, like PEKAO's and IPT3's, uses BR115200 instead of BR__9600.
        final String defItCard2RS232ConnectString = "Port:COM1|Speed:BR115200|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";
        String itcard2RS232ConnectString = configStore.getStringOr("UposEft", "ITCard2_ConnectStringRS232", defItCard2RS232ConnectString);

        final String defItCard2EthernetIP = "192.168.0.100";
        String itcard2EthernetIP = configStore.getStringOr("UposEft", "ITCard2_ConnectStringEthernetIP", defItCard2EthernetIP);

        final int defItCard2EthernetPort = 5050;
        int itcard2EthernetPort = configStore.getIntOr("UposEft", "ITCard2_ConnectStringEthernetPort", defItCard2EthernetPort);

        final String defPayTel2TypeConnection = "RS232";
        String payTel2TypeConnection = configStore.getStringOr("UposEft", "PayTel2_TypeConnection", defPayTel2TypeConnection);

        final String defPayTel2RS232ConnectString = "Port:COM1|Speed:BR__9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8";
        String payTel2RS232ConnectString = configStore.getStringOr("UposEft", "PayTel2_RS232ConnectString", defPayTel2RS232ConnectString);

        final String defPayTel2IP = "192.168.0.100";
        String payTel2IP = configStore.getStringOr("UposEft", "PayTel2_HostIP", defPayTel2IP);

        final int defPayTel2Port = 3000;
        int payTel2Port = configStore.getIntOr("UposEft", "PayTel2_PortIP", defPayTel2Port);

        final String defPrintModePayTel2 = "ORIGINAL_AND_COPY";
        String payTel2PrintMode = configStore.getStringOr("UposEft", "PayTel2_PrintMode", defPrintModePayTel2);

        String paymentsenseHost = configStore.getStringOr("UposEft", "Paymentsense_Host", "http://your-account.connect.paymentsense.cloud");

        String paymentsenseApiKey = configStore.getStringOr("UposEft", "Paymentsense_ApiKey", "");

        String paymentsenseInstallerId = configStore.getStringOr("UposEft", "Paymentsense_InstallerID", "");

        String paymentsensePrintMode = configStore.getStringOr("UposEft", "Paymentsense_PrintMode", "ORIGINAL_AND_COPY");

        String pekaoTypeConnection = configStore.getStringOr("UposEft", "PEKAO_TypeConnection", "RS232");

        String pekaoRS232ConnectString = configStore.getStringOr("UposEft", "PEKAO_ConnectStringRS232", "Port:COM1|Speed:BR115200|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");

        String pekaoEthernetIP = configStore.getStringOr("UposEft", "PEKAO_ConnectStringEthernetIP", "192.168.0.100");
        int pekaoEthernetPort = configStore.getIntOr("UposEft", "PEKAO_ConnectStringEthernetPort", 8282);

        String payTel3TypeConnection = configStore.getStringOr("UposEft", "IPT3_TypeConnection", "RS232");

        String payTel3RS232ConnectString = configStore.getStringOr("UposEft", "IPT3_ConnectStringRS232", "Port:COM1|Speed:BR115200|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");

        String payTel3EthernetIP = configStore.getStringOr("UposEft", "IPT3_ConnectStringEthernetIP", "192.168.0.100");
        int payTel3EthernetPort = configStore.getIntOr("UposEft", "IPT3_ConnectStringEthernetPort", 5002);

        // SIX defaults are connection type TID, currency PLN and print mode NONE.
        String sixIPTypeConnection = configStore.getStringOr("UposEft", "SIXP_TypeConnection", "TID");

        String sixPaymentHost = configStore.getStringOr("UposEft", "SIXP_IP", "192.168.0.100");

        String sixPaymentTid = configStore.getStringOr("UposEft", "SIXP_TID", "");

        String sixPaymentCurrency = configStore.getStringOr("UposEft", "SIXP_Currency", "PLN");

        String sixPaymentPrintMode = configStore.getStringOr("UposEft", "SIXP_PrintMode", "NONE");

        String przelewy24Address = configStore.getStringOr("UposEft", "Przelewy24_Address", "https://secure.przelewy24.pl");

        String przelewy24MerchantId = configStore.getStringOr("UposEft", "Przelewy24_MerchantId", "");

        String przelewy24PosId = configStore.getStringOr("UposEft", "Przelewy24_PosId", "");

        String przelewy24Email = configStore.getStringOr("UposEft", "Przelewy24_Email", "");

        String przelewy24Crc = configStore.getStringOr("UposEft", "Przelewy24_CRC", "");

        String przelewy24SecretId = configStore.getStringOr("UposEft", "Przelewy24_SecretId", "");

        // The index 17 print mode defaults to NONE, while most of the other services default to
        // ORIGINAL_AND_COPY.
        String p24PrintMode = configStore.getStringOr("UposEft", "P24_PrintMode", "NONE");

        // A stored "y" also matches, because the comparison ignores case.
        this.spepRejectedCombo.setSelectedIndex(0);
        for (int i = 0; i < this.yesNoValues.length; i++) {
            if (this.yesNoValues[i].compareToIgnoreCase(spepRejectedTrans) == 0) {
                this.spepRejectedCombo.setSelectedIndex(i);
                break;
            }
        }

        // From here on, the widgets are filled. Spinners receive autoboxed Integers, which keeps
        // the Integer casts in saveSettings valid.
        this.mPayHostField.setText(mPayHost);
        this.mPayTemplateField.setText(mPayTemplateID);
        this.mPayPasswordField.setText(mPayPassword);
        this.mPayConnectTimeoutSpinner.setValue(mPayConnectTimeout);
        this.mPayReadTimeoutSpinner.setValue(mPayReadTimeout);
        this.sslKeyStoreField.setText(mPaySSLKeyStoreFile);
        this.sslKeyStorePasswordField.setText(mPaySSLKeyStorePassword);

        // parseHexBytes receives the raw connect string from the store or its coded default.
        this.eServiceSerialField.parseHexBytes(esvRS232ConnectString);
        // A stored "ethernet" selects index 0 and "RS232" selects index 1; any other text leaves
        // index 0 selected.
        this.pepTypeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.connectionTypes.length; i++) {
            if (this.connectionTypes[i].compareToIgnoreCase(pepTypeConnection) == 0) {
                this.pepTypeCombo.setSelectedIndex(i);
                break;
            }
        }

        this.pepTidField.setText(pepTID);
        this.pepSerialField.parseHexBytes(pepRS232ConnectString);
        this.pepTimeoutSpinner.setValue(pepTimeoutSec);

        this.contactlessCombo.setSelectedIndex(0);
        for (int i = 0; i < this.yesNoValues.length; i++) {
            if (this.yesNoValues[i].compareToIgnoreCase(pepUseContactless) == 0) {
                this.contactlessCombo.setSelectedIndex(i);
                break;
            }
        }

        this.payTelSerialField.parseHexBytes(payTelRS232ConnectString);
        this.payTelTimeoutSpinner.setValue(payTelTimeoutSec);

        this.smoopayHostField.setText(sPayHost);
        this.smoopayLoginField.setText(sPayLogin);
        // Shows the decrypted password, or the stored text if decryption failed.
        this.smoopayPasswordField.setText(sPayPassword);
        this.smoopayTimeoutSpinner.setValue(sPayTimeoutSec);

        this.spepTypeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.connectionTypes.length; i++) {
            if (this.connectionTypes[i].compareToIgnoreCase(spepTypeConnection) == 0) {
                this.spepTypeCombo.setSelectedIndex(i);
                break;
            }
        }

        this.spepSerialField.parseHexBytes(spepRS232ConnectString);
        this.spepWaitTimeoutSpinner.setValue(spepWaitTimeoutSec);
        this.spepTidField.setText(spepTID);

        // For example, a stored "none" selects index 6; an unrecognised code leaves index 0,
        // "ORIGINAL_AND_COPY", selected.
        this.spepPrintModeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.printModeValues.length; i++) {
            if (this.printModeValues[i].compareToIgnoreCase(spepPrintMode) == 0) {
                this.spepPrintModeCombo.setSelectedIndex(i);
                break;
            }
        }

        this.elavonIpField.setText(elavonIP);
        this.elavonTimeoutSpinner.setValue(elavonTimeoutSec);

        this.elavonPrintModeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.printModeValues.length; i++) {
            if (this.printModeValues[i].compareToIgnoreCase(elavonPrintMode) == 0) {
                this.elavonPrintModeCombo.setSelectedIndex(i);
                break;
            }
        }

        this.firstDataTypeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.connectionTypes.length; i++) {
            if (this.connectionTypes[i].compareToIgnoreCase(firstDataTypeConnection) == 0) {
                this.firstDataTypeCombo.setSelectedIndex(i);
                break;
            }
        }

        this.firstDataSerialField.parseHexBytes(firstDataRs232ConnectString);
        this.firstDataIpField.setText(firstDataIP);
        this.firstDataPortSpinner.setValue(firstDataPort);
        this.firstDataWaitTimeoutSpinner.setValue(firstDataTimeoutSec);

        this.firstDataPrintModeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.printModeValues.length; i++) {
            if (this.printModeValues[i].compareToIgnoreCase(firstDataPrintMode) == 0) {
                this.firstDataPrintModeCombo.setSelectedIndex(i);
                break;
            }
        }

        this.eServiceTypeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.connectionTypes.length; i++) {
            if (this.connectionTypes[i].compareToIgnoreCase(eServiceTypeConnection) == 0) {
                this.eServiceTypeCombo.setSelectedIndex(i);
                break;
            }
        }

        // The index 9 widgets are filled from the ESV2_ keys read above, separately from the index
        // 2 panel filled from ESV_.
        this.eService2SerialField.parseHexBytes(eServiceRS232ConnectString);
        this.eServiceIpField.setText(eService2Ip);
        this.eServicePortSpinner.setValue(eservicePort);

        this.eServicePrintModeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.printModeValues.length; i++) {
            if (this.printModeValues[i].compareToIgnoreCase(eServicePrintMode) == 0) {
                this.eServicePrintModeCombo.setSelectedIndex(i);
                break;
            }
        }

        this.itCardTypeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.connectionTypes.length; i++) {
            if (this.connectionTypes[i].compareToIgnoreCase(itcardTypeConnection) == 0) {
                this.itCardTypeCombo.setSelectedIndex(i);
                break;
            }
        }

        this.itCardSerialField.parseHexBytes(itcardRS232ConnectString);
        this.itCardIpField.setText(itcardIP);
        this.itCardPortSpinner.setValue(itCardPort);
        this.itCardTimeoutSpinner.setValue(itcardtimeoutSec);

        this.itCard2TypeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.connectionTypes.length; i++) {
            if (this.connectionTypes[i].compareToIgnoreCase(itcard2TypeConnection) == 0) {
                this.itCard2TypeCombo.setSelectedIndex(i);
                break;
            }
        }

        // The index 11 serial panel is filled from ITCard2_ConnectStringRS232, the same key that
        // saveSettings writes.
        this.itCard2SerialField.parseHexBytes(itcard2RS232ConnectString);
        this.itCard2IpField.setText(itcard2EthernetIP);
        this.itCard2PortSpinner.setValue(itcard2EthernetPort);

        this.payTel2TypeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.connectionTypes.length; i++) {
            if (this.connectionTypes[i].compareToIgnoreCase(payTel2TypeConnection) == 0) {
                this.payTel2TypeCombo.setSelectedIndex(i);
                break;
            }
        }

        this.payTel2SerialField.parseHexBytes(payTel2RS232ConnectString);
        this.payTel2IpField.setText(payTel2IP);
        this.payTel2PortSpinner.setValue(payTel2Port);

        this.payTel2PrintModeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.printModeValues.length; i++) {
            if (this.printModeValues[i].compareToIgnoreCase(payTel2PrintMode) == 0) {
                this.payTel2PrintModeCombo.setSelectedIndex(i);
                break;
            }
        }

        paymentsenseHostField.setText(paymentsenseHost);
        paymentsenseApiKeyField.setText(paymentsenseApiKey);
        paymentsenseInstallerIdField.setText(paymentsenseInstallerId);
        paymentsensePrintModeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.printModeValues.length; i++) {
            if (this.printModeValues[i].compareToIgnoreCase(paymentsensePrintMode) == 0) {
                this.paymentsensePrintModeCombo.setSelectedIndex(i);
                break;
            }
        }

        pekaoTypeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.connectionTypes.length; i++) {
            if (this.connectionTypes[i].compareToIgnoreCase(pekaoTypeConnection) == 0) {
                this.pekaoTypeCombo.setSelectedIndex(i);
                break;
            }
        }
        pekaoSerialField.parseHexBytes(pekaoRS232ConnectString);
        pekaoIpField.setText(pekaoEthernetIP);
        pekaoPortSpinner.setValue(pekaoEthernetPort);

        payTel3TypeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.connectionTypes.length; i++) {
            if (this.connectionTypes[i].compareToIgnoreCase(payTel3TypeConnection) == 0) {
                this.payTel3TypeCombo.setSelectedIndex(i);
                break;
            }
        }
        payTel3SerialField.parseHexBytes(payTel3RS232ConnectString);
        payTel3IpField.setText(payTel3EthernetIP);
        payTel3PortSpinner.setValue(payTel3EthernetPort);

        sixPaymentIpField.setText(sixPaymentHost);
        sixPaymentTidField.setText(sixPaymentTid);
        sixPaymentCurrencyField.setText(sixPaymentCurrency);
        // Matched against sixConnectionTypes, so a stored "TID" selects index 1 and anything
        // unknown selects "IP".
        sixPaymentTypeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.sixConnectionTypes.length; i++) {
            if (this.sixConnectionTypes[i].compareToIgnoreCase(sixIPTypeConnection) == 0) {
                this.sixPaymentTypeCombo.setSelectedIndex(i);
                break;
            }
        }

        sixPaymentPrintModeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.printModeValues.length; i++) {
            if (this.printModeValues[i].compareToIgnoreCase(sixPaymentPrintMode) == 0) {
                this.sixPaymentPrintModeCombo.setSelectedIndex(i);
                break;
            }
        }

        przelewy24AddressField.setText(przelewy24Address);
        przelewy24MerchantIdField.setText(przelewy24MerchantId);
        przelewy24PosIdField.setText(przelewy24PosId);
        przelewy24EmailField.setText(przelewy24Email);
        przelewy24CrcField.setText(przelewy24Crc);
        // The report-key field receives the value read from the key ending _SecretId.
        przelewy24ReportKeyField.setText(przelewy24SecretId);

        przelewy24PrintModeCombo.setSelectedIndex(0);
        for (int i = 0; i < this.printModeValues.length; i++) {
            if (this.printModeValues[i].compareToIgnoreCase(p24PrintMode) == 0) {
                this.przelewy24PrintModeCombo.setSelectedIndex(i);
                break;
            }
        }

    }

    /**
     * Returns the panel built at the end of the constructor; it is never null once construction
     * has finished.
     */
    @Override
    public JPanel getPanel() {
        return this.mainPanel;
    }

    /**
     * Writes back to the same store that the constructor loaded from.
     */
    @Override
    public void save() {
        this.saveSettings(this.configStore);
    }

    /**
     * Opens a file chooser seeded with the current path text and parented to the active task's
     * container. Only an approved choice replaces the field text; cancelling or closing leaves it
     * unchanged. The chosen path is not checked.
     */
    final void chooseSslFile() {
        String currentPath = this.sslKeyStoreField.getText();
        JFileChooser jfc = FileChoosers.createOpenChooser(currentPath, "");
        jfc.setDialogTitle(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wskaz_plik_z_certyfikatem_SSL"));
        int stan = jfc.showOpenDialog(this.context.activeTask.getContainer());
        if (stan == JFileChooser.APPROVE_OPTION) {
            File plik = jfc.getSelectedFile();
            String path = plik.getPath();
            this.sslKeyStoreField.setText(path);
        }
    }

    /**
     * Works in two passes. The first disables every per-service control; the second re-enables the
     * group of each ticked checkbox. A control is therefore on only while its service is ticked,
     * and several ticked services can be on at once. The checkboxes, the multi-service combo and
     * extraSettings are not touched here.
     */
    @Override
    public void refreshEnabled() {

        this.mPayHostField.setEnabled(false);
        this.mPayTemplateField.setEnabled(false);
        this.mPayPasswordField.setEnabled(false);
        this.mPayConnectTimeoutSpinner.setEnabled(false);
        this.mPayReadTimeoutSpinner.setEnabled(false);
        this.sslKeyStoreField.setEnabled(false);
        this.browseButton.setEnabled(false);
        this.sslKeyStorePasswordField.setEnabled(false);

        // Serial panels are switched through setResizable2 rather than setEnabled, in both the
        // disabling pass and the enabling cases below.
        this.eServiceSerialField.setResizable2(false);

        this.pepTypeCombo.setEnabled(false);
        this.pepTidField.setEnabled(false);
        this.pepSerialField.setResizable2(false);
        this.pepTimeoutSpinner.setEnabled(false);
        this.contactlessCombo.setEnabled(false);
        this.payTelSerialField.setResizable2(false);
        this.payTelTimeoutSpinner.setEnabled(false);

        this.smoopayHostField.setEnabled(false);
        this.smoopayLoginField.setEnabled(false);
        this.smoopayPasswordField.setEnabled(false);
        this.smoopayTimeoutSpinner.setEnabled(false);

        this.spepTypeCombo.setEnabled(false);
        this.spepTidField.setEnabled(false);
        this.spepSerialField.setResizable2(false);
        this.spepWaitTimeoutSpinner.setEnabled(false);
        this.spepRejectedCombo.setEnabled(false);
        this.spepPrintModeCombo.setEnabled(false);

        this.elavonIpField.setEnabled(false);
        this.elavonTimeoutSpinner.setEnabled(false);
        this.elavonPrintModeCombo.setEnabled(false);

        this.firstDataTypeCombo.setEnabled(false);
        this.firstDataSerialField.setResizable2(false);
        this.firstDataIpField.setEnabled(false);
        this.firstDataPortSpinner.setEnabled(false);
        this.firstDataWaitTimeoutSpinner.setEnabled(false);
        this.firstDataPrintModeCombo.setEnabled(false);

        this.eServiceTypeCombo.setEnabled(false);
        this.eService2SerialField.setResizable2(false);
        this.eServiceIpField.setEnabled(false);
        this.eServicePortSpinner.setEnabled(false);
        this.eServicePrintModeCombo.setEnabled(false);

        this.itCardTypeCombo.setEnabled(false);
        this.itCardSerialField.setResizable2(false);
        this.itCardIpField.setEnabled(false);
        this.itCardPortSpinner.setEnabled(false);
        this.itCardTimeoutSpinner.setEnabled(false);

        this.itCard2TypeCombo.setEnabled(false);
        this.itCard2SerialField.setResizable2(false);
        this.itCard2IpField.setEnabled(false);
        this.itCard2PortSpinner.setEnabled(false);

        this.payTel2TypeCombo.setEnabled(false);
        this.payTel2SerialField.setResizable2(false);
        this.payTel2IpField.setEnabled(false);
        this.payTel2PortSpinner.setEnabled(false);
        this.payTel2PrintModeCombo.setEnabled(false);

        paymentsenseHostField.setEnabled(false);
        paymentsenseApiKeyField.setEnabled(false);
        paymentsenseInstallerIdField.setEnabled(false);
        paymentsensePrintModeCombo.setEnabled(false);

        pekaoTypeCombo.setEnabled(false);
        pekaoSerialField.setResizable2(false);
        pekaoIpField.setEnabled(false);
        pekaoPortSpinner.setEnabled(false);

        payTel3TypeCombo.setEnabled(false);
        payTel3SerialField.setResizable2(false);
        payTel3IpField.setEnabled(false);
        payTel3PortSpinner.setEnabled(false);

        sixPaymentIpField.setEnabled(false);
        sixPaymentTidField.setEnabled(false);
        sixPaymentCurrencyField.setEnabled(false);
        sixPaymentTypeCombo.setEnabled(false);
        sixPaymentPrintModeCombo.setEnabled(false);

        przelewy24AddressField.setEnabled(false);
        przelewy24MerchantIdField.setEnabled(false);
        przelewy24PosIdField.setEnabled(false);
        przelewy24EmailField.setEnabled(false);
        przelewy24CrcField.setEnabled(false);
        przelewy24ReportKeyField.setEnabled(false);
        przelewy24PrintModeCombo.setEnabled(false);

        // the case numbers are indexes into serviceKeys
        for (int i = 0; i < this.serviceCheckBoxes.length; i++) {
            if (serviceCheckBoxes[i].isSelected()) {
                switch (i) {
                    // Index 1 also enables the SSL path field, its browse button and the SSL
                    // password, since they are stored with the MPY_ keys.
                    case 1:
                        this.mPayHostField.setEnabled(true);
                        this.mPayTemplateField.setEnabled(true);
                        this.mPayPasswordField.setEnabled(true);
                        this.mPayConnectTimeoutSpinner.setEnabled(true);
                        this.mPayReadTimeoutSpinner.setEnabled(true);
                        this.sslKeyStoreField.setEnabled(true);
                        this.browseButton.setEnabled(true);
                        this.sslKeyStorePasswordField.setEnabled(true);
                        break;
                    // Index 2's only control is its serial panel.
                    case 2:
                        this.eServiceSerialField.setResizable2(true);
                        break;
                    // The contactless combo belongs to index 3, although its row follows that
                    // service's timeout in the layout.
                    case 3:
                        this.pepTypeCombo.setEnabled(true);
                        this.pepTidField.setEnabled(true);
                        this.pepSerialField.setResizable2(true);
                        this.pepTimeoutSpinner.setEnabled(true);
                        this.contactlessCombo.setEnabled(true);
                        break;
                    // Index 4 owns the generically labelled serial panel and its timeout.
                    case 4:
                        this.payTelSerialField.setResizable2(true);
                        this.payTelTimeoutSpinner.setEnabled(true);
                        break;
                    case 5:
                        this.smoopayHostField.setEnabled(true);
                        this.smoopayLoginField.setEnabled(true);
                        this.smoopayPasswordField.setEnabled(true);
                        this.smoopayTimeoutSpinner.setEnabled(true);
                        break;
                    case 6:
                        this.spepTypeCombo.setEnabled(true);
                        this.spepTidField.setEnabled(true);
                        this.spepSerialField.setResizable2(true);
                        this.spepWaitTimeoutSpinner.setEnabled(true);
                        this.spepRejectedCombo.setEnabled(true);
                        this.spepPrintModeCombo.setEnabled(true);
                        break;
                    case 7:
                        this.elavonIpField.setEnabled(true);
                        this.elavonTimeoutSpinner.setEnabled(true);
                        this.elavonPrintModeCombo.setEnabled(true);
                        break;
                    case 8:
                        this.firstDataTypeCombo.setEnabled(true);
                        this.firstDataSerialField.setResizable2(true);
                        this.firstDataIpField.setEnabled(true);
                        this.firstDataPortSpinner.setEnabled(true);
                        this.firstDataWaitTimeoutSpinner.setEnabled(true);
                        this.firstDataPrintModeCombo.setEnabled(true);
                        break;
                    // Index 9 enables the eService-named widgets together with
                    // eService2SerialField, matching the ESV2_ keys they save to.
                    case 9:
                        this.eServiceTypeCombo.setEnabled(true);
                        this.eService2SerialField.setResizable2(true);
                        this.eServiceIpField.setEnabled(true);
                        this.eServicePortSpinner.setEnabled(true);
                        this.eServicePrintModeCombo.setEnabled(true);
                        break;
                    case 10:
                        this.itCardTypeCombo.setEnabled(true);
                        this.itCardSerialField.setResizable2(true);
                        this.itCardIpField.setEnabled(true);
                        this.itCardPortSpinner.setEnabled(true);
                        this.itCardTimeoutSpinner.setEnabled(true);
                        break;
                    case 11:
                        this.itCard2TypeCombo.setEnabled(true);
                        this.itCard2SerialField.setResizable2(true);
                        this.itCard2IpField.setEnabled(true);
                        this.itCard2PortSpinner.setEnabled(true);
                        break;
                    case 12:
                        this.payTel2TypeCombo.setEnabled(true);
                        this.payTel2SerialField.setResizable2(true);
                        this.payTel2IpField.setEnabled(true);
                        this.payTel2PortSpinner.setEnabled(true);
                        this.payTel2PrintModeCombo.setEnabled(true);
                        break;
                    // Index 13 enables the payTel3 widgets, which are stored under the IPT3_ keys.
                    case 13:
                        this.payTel3TypeCombo.setEnabled(true);
                        this.payTel3SerialField.setResizable2(true);
                        this.payTel3IpField.setEnabled(true);
                        this.payTel3PortSpinner.setEnabled(true);
                        break;
                    // Index 14's group has no type, serial or port controls to switch.
                    case 14:
                        this.paymentsenseHostField.setEnabled(true);
                        this.paymentsenseApiKeyField.setEnabled(true);
                        this.paymentsenseInstallerIdField.setEnabled(true);
                        this.paymentsensePrintModeCombo.setEnabled(true);
                        break;
                    case 15:
                        this.pekaoTypeCombo.setEnabled(true);
                        this.pekaoSerialField.setResizable2(true);
                        this.pekaoIpField.setEnabled(true);
                        this.pekaoPortSpinner.setEnabled(true);
                        break;
                    case 16:
                        this.sixPaymentTypeCombo.setEnabled(true);
                        this.sixPaymentIpField.setEnabled(true);
                        this.sixPaymentTidField.setEnabled(true);
                        this.sixPaymentCurrencyField.setEnabled(true);
                        this.sixPaymentPrintModeCombo.setEnabled(true);
                        break;
                    case 17:
                        this.przelewy24AddressField.setEnabled(true);
                        this.przelewy24MerchantIdField.setEnabled(true);
                        this.przelewy24PosIdField.setEnabled(true);
                        this.przelewy24EmailField.setEnabled(true);
                        this.przelewy24CrcField.setEnabled(true);
                        this.przelewy24ReportKeyField.setEnabled(true);
                        this.przelewy24PrintModeCombo.setEnabled(true);
                        break;
                    // Index 0 has no per-service controls, so ticking it changes nothing here.
                    default:
                        break;
                }
            }
        }

    }

}
