/*
 * Builds a settings panel for data exchange: a format combo above a four-tab pane, where the tabs
 * hold the parameters for the PCM72 formats, the POS3 file format, the EUROPOSSM file format, and
 * an empty tab for NONE. The constructor creates every widget, fills the pos3 and euroPos tabs and
 * loads stored values through buildFilePrinterTabs, which ends in loadSettings, and then enables
 * and selects only the tab that matches the given format. All values live in section
 * "ExchangeEngine" of the shared ExchangeSettingsCache. save() writes every widget back through
 * saveSettings and hands selectedFormat to the DataFormatSetter when it differs from
 * initialFormat. reload() reads the cache into the widgets again. Listeners and ListPanel
 * subclasses get this panel as their constructor argument, and several fields are package-private
 * so that code in the same package can reach them.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;

import unnamed.ShiftException;
import unnamed.Counter;
import unnamed.DataExchangeException;
import unnamed.EnumComboBox;
import unnamed.SpringLayoutGrid;
import unnamed.ConfigException2;
import unnamed.ConfigException6;

/**
 * Panel wprowadzania parametrów wymiany danych.
 *
 */
public class DeParamsEditorPanel
        extends ConfigurablePanel {

    // Pola edycji
    private JLabel highPriorityRefreshLabel;
    private JLabel lowPriorityRefreshLabel;

    /**
     * Text labels that show the refresh intervals in readable form; loadSettings writes the fast
     * interval as "<n> s." and the slow one as the product of the fast interval and the
     * multiplier, e.g. 60 and 3 give "60 s." and "180".
     */
    JLabel highPriorityRefreshValueLabel;
    JLabel lowPriorityRefreshValueLabel;

    /**
     * High-priority spinner: initial 60, minimum 60, no maximum, step 1. The low-priority spinner
     * holds a multiplier with minimum 1, and both values are saved as the spinner value's
     * toString().
     */
    JSpinner highPriorityRefreshSpinner;
    JSpinner lowPriorityRefreshSpinner;

    /**
     * Number pickers built as ExportQueueListPanel, ExportHistoryListPanel and CounterListPanel;
     * the panel only reads and writes them through getSpinnerValue/setSpinnerValue and passes an
     * owner window through bindAction.
     */
    private ListPanel euroPosPrinterSelector;
    private ListPanel pos3PrinterSelector;
    private ListPanel posAdminNumberField;
    /**
     * Yes/no choosers over YesNo; saveSettings stores each one as "Y" when getSelected() is
     * YesNo.TAK and as "N" otherwise.
     */
    private EnumComboBox pos3CashierNullAllowed;

    /**
     * Each of these combos maps to one key in section "ExchangeEngine" of the same name or close
     * to it; loadSettings and saveSettings must be kept in step when one is added.
     */
    private EnumComboBox pos3ExportDeletedItem;
    private EnumComboBox pcm72InvoiceIndependent;
    private EnumComboBox pcm72PaymentInOutIndependent;
    private EnumComboBox docNumberAppendPosNumber;
    private EnumComboBox docNumberAppendShopNumber;
    private EnumComboBox pcm72ImportPricePlan;
    private EnumComboBox pcm72FrTransferAsOtherPaymentForm;
    private EnumComboBox pcm72UpdateOperatorProfile;
    private EnumComboBox updateAllProduct;
    private EnumComboBox pcm72IndependentPricesForShops;
    private EnumComboBox pcm72ImportPosPrinterInfo;
    private EnumComboBox pcm72FormulaUpdatePrice;
    private EnumComboBox pcm72ImportStockQuantity;
    private EnumComboBox pcm72ImportRuleSkipShop;

    /**
     * Six EnumComboBox flags in a fixed order; position i is saved as element i of the
     * "Pcm72UpdateCustomerType" string array and must stay aligned with the label at the same
     * index in the constructor's customerTypeNames list.
     */
    private List customerTypeFlags = new ArrayList();

    /**
     * Plain combos whose selected index is what gets stored: documentExportModeCombo saves its
     * index 0..2 as is, formatCombo's index equals DataFormat.getCode(), and the remote, cashier
     * and part combos save index 0 as "N" and any other index as "Y".
     */
    private JComboBox documentExportModeCombo;
    private JComboBox remoteServerCombo;
    private JComboBox formatCombo;
    private JComboBox cashierClearingCombo;
    private JComboBox partClearingCombo;

    /**
     * The order of these entries defines the stored PremiumDocumentExportMode value, so reordering
     * them changes the meaning of saved configurations.
     */
    private String[] documentExportModeOptions = new String[]{
        MessageBundle.getInstance().getString("TDeParamsVisualEditor.Bez_dokumentow_szczegolowych"),
        MessageBundle.getInstance().getString("TDeParamsVisualEditor.Tylko_paragony_z_karta_klienta"),
        MessageBundle.getInstance().getString("TDeParamsVisualEditor.Wszystkie_dokumenty")};
    private String[] remoteServerOptions = new String[]{
        MessageBundle.getInstance().getString("TDeParamsVisualEditor.Bezposrednio_z_baza_PC_Market"),
        MessageBundle.getInstance().getString("TDeParamsVisualEditor.Serwer_danych_sieci_sklepow")};
    /**
     * The entries are indexed by DataFormat.getCode(), so their order must match the codes; index
     * 2 is the entry that refreshDocumentExportState treats specially.
     */
    private String[] formatOptions = new String[]{
        MessageBundle.getInstance().getString("TDeParamsVisualEditor.Zaden"),
        MessageBundle.getInstance().getString("TDeParamsVisualEditor.PC_Market_7_dokumenty_importu_utargu_osobne_dla_kazdej_kasy"),
        MessageBundle.getInstance().getString("TDeParamsVisualEditor.Drukarki_online"),
        MessageBundle.getInstance().getString("TDeParamsVisualEditor.Plikow_PC_POS3"),
        MessageBundle.getInstance().getString("TDeParamsVisualEditor.Plikowy_EuroPos_SM")
    };
    /**
     * Index 0 means no and index 1 means yes; saveSettings relies on this when it turns an index
     * into "N"/"Y".
     */
    private String[] yesNoOptions = new String[]{
        MessageBundle.getInstance().getString("TDeParamsVisualEditor.Nie"),
        MessageBundle.getInstance().getString("TDeParamsVisualEditor.Tak")
    };

    //Panele reprezentujące formaty komunikacji
    private JPanel pcm72Panel = null;
    /**
     * Created empty in the constructor and filled by buildFilePrinterTabs, so they must exist
     * before that call.
     */
    private JPanel pos3Panel = null;
    private JPanel euroPosPanel = null;

    //Model danych
    private ExchangeSettingsCache exchangeSettings;
    /**
     * Receives selectedFormat only from save(), and only when it differs from initialFormat.
     */
    private DataFormatSetter formatChangeHandler;
    /**
     * Holds the format exactly as passed to the constructor, before the PCM72_PREMIUM
     * substitution; save() compares selectedFormat against it.
     */
    private DataFormat initialFormat;
    /**
     * Starts equal to initialFormat; save() refuses to write anything while it is PCM72_PREMIUM
     * and passes it to getPosNumbers as a flag in getAvailableDataSources.
     */
    DataFormat selectedFormat;
    /**
     * Tab indexes are fixed by insertion order: 0 PCM72, 1 POS3, 2 EUROPOSSM, 3 the empty tab used
     * for NONE; selectTabsForFormat depends on these numbers.
     */
    private JTabbedPane tabbedPane;
    /**
     * Queried by getCustomerTypeIds and getAvailableDataSources; the constructor stores it but
     * reads nothing from it.
     */
    private ServerDataExchange exchangeDataSource;

    /**
     * Display text for each YesNo constant, shared by every EnumComboBox in the panel, so it has
     * to be filled before the first of them is built, including those created in
     * buildFilePrinterTabs.
     */
    private EnumMap yesNoLabels = null;

    /**
     * Kept as a field because refreshDocumentExportState disables it along with the export mode
     * combo.
     */
    private JLabel documentDetailExportLabel;


    /**
     * Tworzenie interfejsu wprowadzania parametrów, oraz wybór formatu
     * komunikacji.
     *
     * @param settings         Dostawca ustawień danych
     * @param formatSetter     Efektor formatu komunikacji.
     * @param dataFormat       Format otrzymany w czasie wykonania konstruktora
     *                         określa, która zakładka zostanie zaznaczona.
     * @param dataSource       Źródło informacji o komunikacji.
     */
    DeParamsEditorPanel(ExchangeSettingsCache settings,
                        DataFormatSetter formatSetter,
                        DataFormat dataFormat,
                        ServerDataExchange dataSource) {

        // ------------------------------------------------ Obsługa danych ----
        this.exchangeDataSource = dataSource;

        // Filled first because every EnumComboBox created below and in buildFilePrinterTabs
        // receives this map.
        yesNoLabels = new EnumMap(YesNo.class);
        yesNoLabels.put(YesNo.NIE, MessageBundle.getInstance().getString("TDeParamsVisualEditor.Nie"));
        yesNoLabels.put(YesNo.TAK, MessageBundle.getInstance().getString("TDeParamsVisualEditor.Tak"));

        // Formaty komunikacji
        this.initialFormat = dataFormat;
        // With both fields equal, save() stores no new format unless selectedFormat is changed
        // after construction.
        this.selectedFormat = dataFormat;
        this.formatChangeHandler = formatSetter;

        // --------------------------------------------- Obsługa interfejsu ----
        Font font = new Font("Tahoma", Font.PLAIN, 11);

        // Ustawienia komunikacji z PC-Market 7.5
        this.exchangeSettings = settings;
        // exchangeSettings must be set before buildFilePrinterTabs runs, because that method ends
        // by calling loadSettings(exchangeSettings).
        highPriorityRefreshLabel =
                new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Czas_odswiezania_tabel_wysokiego_priorytetu"));
        highPriorityRefreshLabel.setFont(font);
        lowPriorityRefreshLabel =
                new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Czas_odswiezania_tabel_niskiego_priorytetu"));
        lowPriorityRefreshLabel.setFont(font);

        // Placeholder text; loadSettings replaces both labels with the stored values during
        // construction.
        highPriorityRefreshValueLabel = new JLabel("0");
        highPriorityRefreshValueLabel.setFont(font);
        lowPriorityRefreshValueLabel = new JLabel("0");
        lowPriorityRefreshValueLabel.setFont(font);
        
        //Pola obsługi częstotliwości odświeżania danych z PC-Market
        //częstotliwość odświężania "szybkich" danych
        highPriorityRefreshSpinner = new JSpinner();
        highPriorityRefreshSpinner.setFont(font);
        // A stored or typed value below 60 is outside this model's range; the model has no upper
        // bound.
        SpinnerNumberModel model = new SpinnerNumberModel(60, 60, null, 1);
        highPriorityRefreshSpinner.setModel(model);
        // The listener is given the panel itself, so it can reach the package-private spinners and
        // value labels.
        highPriorityRefreshSpinner.addChangeListener(new DelayLabelListener(this));

        //numer kasa typu PC-Pos Premium
        posAdminNumberField = new CounterListPanel(this);
        // Saved under "PCM72_PosAdminNumber" via getSpinnerValue() and restored with
        // setSpinnerValue(adminNum).
        posAdminNumberField.setToolTipText(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Numer_kasy_typu_PC_Pos_Premium_programie_PC_Market"));

        JLabel label =
                new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Numer_kasy_PC_Pos_Premium_lub_Online"));
        label.setFont(font);
        
        //czestotliwość odświeżania "wolnych" danych
        lowPriorityRefreshSpinner = new JSpinner();
        lowPriorityRefreshSpinner.setFont(font);
        // Holds the slow-refresh multiplier; the slow value label shows it multiplied by the fast
        // interval.
        lowPriorityRefreshSpinner.setModel(new SpinnerNumberModel(1, 1, null, 1));
        lowPriorityRefreshSpinner.addChangeListener(new ProductLabelListener(this));
        
        // ComboBox formatów komunikacji
        formatCombo = new JComboBox(formatOptions);
        formatCombo.setFont(font);
        // For a PCM72_PREMIUM argument, the dialog appears during construction and only the local
        // dataFormat becomes NONE: the combo and the tabs show NONE, while initialFormat and
        // selectedFormat keep PCM72_PREMIUM, so save() still refuses until selectedFormat changes.
        if (dataFormat == DataFormat.PCM72_PREMIUM){
        	JOptionPane.showMessageDialog(this, 
        			"Tryb wymiany danych PC-Market 7.5 - dokumenty importu utargu/sprzedaży sumowane do jednej Kasy Premium nie jest już wspierany.\n" +
        			"Wybierz inny z dostępnych trybów.\n", 
        			"Nieobsługiwany tryb wymiany danych", 
        			JOptionPane.ERROR_MESSAGE);
        	dataFormat = DataFormat.NONE;
        }
        // getCode() must be a valid index into formatOptions, or setSelectedIndex throws
        // IllegalArgumentException.
        formatCombo.setSelectedIndex(dataFormat.getCode());
        // Added after the initial selection, because setSelectedIndex fires action events to
        // registered listeners and would otherwise trigger the listener while the panel is half
        // built.
        formatCombo.addActionListener(new FormatComboListener(this));

        // ComboBox opcji eksportu dokumentów szczegółowych
        documentExportModeCombo = new JComboBox(documentExportModeOptions);
        // Its index 0..2 is saved directly as PremiumDocumentExportMode; loadSettings changes any
        // stored value outside 0..2 to 2.
        documentExportModeCombo.setFont(font);

        // The tooltip is several bundle strings joined in order, one per export option.
        documentExportModeCombo.setToolTipText(
                MessageBundle.getInstance().getString("TDeParamsVisualEditor.W_bazie_PC_Market_tworzone_sa_dwa_dokumenty_dla_kazdego_dnia_importu_sprzedazy_i_utargu")
                + MessageBundle.getInstance().getString("TDeParamsVisualEditor.Sa_one_tworzone_na_podstawie_dokumentow_eksportowanych_z_bazy_POS")
                + MessageBundle.getInstance().getString("TDeParamsVisualEditor.Parametr_decyduje_co_dalej_zrobic_z_dokumentami_wystawionymi")
                + MessageBundle.getInstance().getString("TDeParamsVisualEditor.Bez_dokumentow_szczegolowych_nie_zapisac_dokumentow_wystawionych")
                + MessageBundle.getInstance().getString("TDeParamsVisualEditor.Tylko_paragony_z_karta_klienta_zapisac_tylko_paragony_z_przypisanym_klientem")
                + MessageBundle.getInstance().getString("TDeParamsVisualEditor.Wszystkie_dokumenty_wystawione_w_systemie_Premium"));

        // ComboBox sposobu łączenia z bazą programu PC-Market
        remoteServerCombo = new JComboBox(remoteServerOptions);
        // Selected index 1 is saved as Pcm72ViaRemoteServer "Y", index 0 as "N".
        remoteServerCombo.setFont(font);

        remoteServerCombo.setToolTipText(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Jak_laczyc_sie_z_baz_programu_PC_Market")
                + MessageBundle.getInstance().getString("TDeParamsVisualEditor.Bezposrednio_z_baza_PC_Market_komunikacja_z_silnikiem_bazy_danych")
                + MessageBundle.getInstance().getString("TDeParamsVisualEditor.Serwer_danych_sieci_sklepow_laczenie_z_programem_udostepniajacym"));

        // ComboBox określenia czy eksportować rozliczenie kasjera do bazy programu
        cashierClearingCombo = new JComboBox(yesNoOptions);
        // Index 0 saves Pcm72SendCashierClearingAllowed as "N", index 1 as "Y".
        cashierClearingCombo.setFont(font);

        cashierClearingCombo.setToolTipText(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Czy_nalezy_pobierac_z_bazy_pos_dokument_rozliczenia_zmiany")
                + MessageBundle.getInstance().getString("TDeParamsVisualEditor.Zapisac_go_w_bazie_programu_PC_Market")
                + MessageBundle.getInstance().getString("TDeParamsVisualEditor.Rozliczenia_Rozliczenie_kasjerow"));

        // ComboBox określenia czy eksportować odbiory czesciowe do bazy programu
        partClearingCombo = new JComboBox(yesNoOptions);
        // Same index-to-"N"/"Y" mapping, under Pcm72SendPartClearingAllowed.
        partClearingCombo.setFont(font);

        partClearingCombo.setToolTipText(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Czy_nalezy_pobierac_z_bazy_Pos7_dokument_odbioru_czesciowego")
                + MessageBundle.getInstance().getString("TDeParamsVisualEditor.zapisac_go_w_bazie_programu_PC_Market")
                + MessageBundle.getInstance().getString("TDeParamsVisualEditor.Rozliczenia_Rozliczenia_kasjerow_przegladanie_dokumentow_odbioru_czesciowego"));

        // Ustalenie niezalezności dokumentu faktury od paragonu sprzedaży
        pcm72InvoiceIndependent = new EnumComboBox(YesNo.NIE, YesNo.class,yesNoLabels);
        // Each EnumComboBox gets a YesNo value, the enum class and the shared label map;
        // loadSettings later calls select on it from the stored key, so what it shows after
        // construction comes from the stored value whenever that read succeeds.
        pcm72InvoiceIndependent.setFont(font);
// Ustalanie niezalezności dokumentu wpłaty/wypłaty kasowej od utargu/sprzedaży i innych
        pcm72PaymentInOutIndependent = new EnumComboBox(YesNo.NIE,YesNo.class, yesNoLabels);
        pcm72PaymentInOutIndependent.setFont(font);
        // These combos differ only in the YesNo value passed in; the key each one maps to is fixed
        // in saveSettings and loadSettings.
        docNumberAppendPosNumber = new EnumComboBox(YesNo.TAK,YesNo.class, yesNoLabels);
        docNumberAppendPosNumber.setFont(font);
        docNumberAppendShopNumber = new EnumComboBox(YesNo.TAK,YesNo.class, yesNoLabels);
        docNumberAppendShopNumber.setFont(font);
        pcm72ImportPricePlan = new EnumComboBox(YesNo.TAK,YesNo.class, yesNoLabels);
        pcm72ImportPricePlan.setFont(font);
        pcm72FrTransferAsOtherPaymentForm = new EnumComboBox(YesNo.TAK,YesNo.class, yesNoLabels);
        pcm72FrTransferAsOtherPaymentForm.setFont(font);
        pcm72UpdateOperatorProfile = new EnumComboBox(YesNo.TAK,YesNo.class, yesNoLabels);
        pcm72UpdateOperatorProfile.setFont(font);

        pcm72ImportPosPrinterInfo = new EnumComboBox(YesNo.TAK,YesNo.class, yesNoLabels);
        pcm72ImportPosPrinterInfo.setFont(font);
        pcm72ImportStockQuantity = new EnumComboBox(YesNo.NIE,YesNo.class, yesNoLabels);
        pcm72ImportStockQuantity.setFont(font);
        pcm72ImportRuleSkipShop = new EnumComboBox(YesNo.NIE,YesNo.class, yesNoLabels);
        pcm72ImportRuleSkipShop.setFont(font);
        updateAllProduct = new EnumComboBox(YesNo.NIE,YesNo.class, yesNoLabels);
        updateAllProduct.setFont(font);
        pcm72IndependentPricesForShops = new EnumComboBox(YesNo.NIE,YesNo.class, yesNoLabels);
        pcm72IndependentPricesForShops.setFont(font);
        pcm72FormulaUpdatePrice = new EnumComboBox(YesNo.NIE,YesNo.class, yesNoLabels);
        pcm72FormulaUpdatePrice.setFont(font);

        // customerTypeNames and customerTypeFlags are filled in step, six pairs, and the layout
        // loop below pairs them by index.
        List customerTypeNames = new ArrayList();
        EnumComboBox cb;
        JLabel l;
        // The first flag is built with TAK and the rest with NIE, matching the default array
        // {"1","0","0","0","0","0"} used when loading and saving.
        cb = new EnumComboBox(YesNo.TAK,YesNo.class, yesNoLabels);
        l = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Importowac_stalych_klientow"));
        cb.setFont(font);
        l.setFont(font);
        customerTypeNames.add( l );
        customerTypeFlags.add( cb );
        cb = new EnumComboBox(YesNo.NIE,YesNo.class, yesNoLabels);
        l = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Importowac_odbiorcow"));
        cb.setFont(font);
        l.setFont(font);
        customerTypeNames.add( l );
        customerTypeFlags.add( cb );
        cb = new EnumComboBox(YesNo.NIE,YesNo.class, yesNoLabels);
        l = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Importowac_producentow"));
        cb.setFont(font);
        l.setFont(font);
        customerTypeNames.add( l );
        customerTypeFlags.add( cb );
        cb = new EnumComboBox(YesNo.NIE,YesNo.class, yesNoLabels);
        l = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Importowac_dostawcow"));
        cb.setFont(font);
        l.setFont(font);
        customerTypeNames.add( l );
        customerTypeFlags.add( cb );
        cb = new EnumComboBox(YesNo.NIE,YesNo.class, yesNoLabels);
        l = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Importowac_sklepy"));
        cb.setFont(font);
        l.setFont(font);
        customerTypeNames.add( l );
        customerTypeFlags.add( cb );
        cb = new EnumComboBox(YesNo.NIE,YesNo.class, yesNoLabels);
        l = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Importowac_centrale_sklepow"));
        cb.setFont(font);
        l.setFont(font);
        customerTypeNames.add( l );
        customerTypeFlags.add( cb );
       
        // Stored in a field so refreshDocumentExportState can disable it.
        documentDetailExportLabel = new JLabel(
                MessageBundle.getInstance().getString("TDeParamsVisualEditor.Rodzaje_eksportu_paragonow_szczegolowych"));
        documentDetailExportLabel.setFont(font);

        JLabel dataSourceLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Zrodlo_danych"));
        dataSourceLabel.setFont(font);

        JLabel speedLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Szybkosc_wymiany_danych"));
        speedLabel.setFont(font);

        JLabel slowSpeedLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Szybkosc_synchronizacji_wykazow"));
        slowSpeedLabel.setFont(font);

        JLabel cashierClearingAllowedLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Eksportowac_rozliczenia_kasjera"));
        cashierClearingAllowedLabel.setFont(font);

        JLabel partClearingAllowedLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Eksportowac_odbiory_czesciowe"));
        partClearingAllowedLabel.setFont(font);

        JLabel invoiceIndependentLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Zapis_faktury_jako_niezaleznego_dokumentu"));
        invoiceIndependentLabel.setFont(font);

        JLabel paymentInOutIndependentLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Zapis_wplaty_jako_niezaleznego_dokumentu"));
        paymentInOutIndependentLabel.setFont(font);

        // These local labels share their names with the combo fields, so the layout below uses
        // this. to reach the combos.
        JLabel docNumberAppendPosNumber = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Dodac_do_tekstowych_formatow_numerow_dokumentow_nr_kasy"));
        docNumberAppendPosNumber.setFont(font);

        JLabel docNumberAppendShopNumber = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Dodac_do_tekstowych_formatow_numerow_dokumentow"));
        docNumberAppendShopNumber.setFont(font);

        JLabel pcm72ImportPricePlanLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Czy_importowac_harmonogramy_zmian_cen"));
        pcm72ImportPricePlanLabel.setFont(font);

        JLabel pcm72ImportPosPrinterInfoLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Czy_importowac_liste_stanowisk_kasowych"));
        pcm72ImportPosPrinterInfoLabel.setFont(font);

        JLabel pcm72FrTransferAsOtherPaymentFormLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Raport_fiskalny_platnosci_przelewem"));
        pcm72FrTransferAsOtherPaymentFormLabel.setFont(font);

        JLabel pcm72UpdateOperatorProfileLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Nadpisywac_profil_operatora"));
        pcm72UpdateOperatorProfileLabel.setFont(font);

        JLabel updateAllProductLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Zaimportowac_ponownie_wszystkie_wykazy"));
        updateAllProductLabel.setFont(font);

        JLabel pcm72IndependentPricesForShopsLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Czy_pobierac_ceny_towarow_z_centrali"));
        pcm72IndependentPricesForShopsLabel.setFont(font);

        JLabel pcm72ImportRuleSkipShopLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Import_regul_lojalnosciowych_pomijac_przypisanie_do_sklepu"));
        pcm72ImportRuleSkipShopLabel.setFont(font);

        JLabel pcm72PriceFormulaUpdateLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Automatyczne_receptury_aktualizuja_cene_ew_w_programie_PC_Market"));
        pcm72PriceFormulaUpdateLabel.setFont(font);

        JLabel pcm72ImportStockQuantityLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Czy_importowac_stany_mag_tylko_format_PCM_72"));
        pcm72ImportStockQuantityLabel.setFont(font);
        
        // rowCount counts label/widget pairs as they are added and is passed to makeCompactGrid,
        // which needs exactly rows × 2 components: 10 fixed pairs, 6 from the loop, then 12 more,
        // giving 28 rows and 56 components.
        int rowCount = 0;
        
        pcm72Panel = new JPanel(new SpringLayout());
        pcm72Panel.add(dataSourceLabel);
        pcm72Panel.add(remoteServerCombo);
        rowCount++;

        pcm72Panel.add(documentDetailExportLabel);
        pcm72Panel.add(documentExportModeCombo);
        rowCount++;

        pcm72Panel.add(cashierClearingAllowedLabel);
        pcm72Panel.add(cashierClearingCombo);
        rowCount++;

        pcm72Panel.add(partClearingAllowedLabel);
        pcm72Panel.add(partClearingCombo);
        rowCount++;

        pcm72Panel.add(invoiceIndependentLabel);
        pcm72Panel.add(pcm72InvoiceIndependent);
        rowCount++;

        pcm72Panel.add(paymentInOutIndependentLabel);
        pcm72Panel.add(pcm72PaymentInOutIndependent);
        rowCount++;

        pcm72Panel.add(docNumberAppendPosNumber);
        pcm72Panel.add(this.docNumberAppendPosNumber);
        rowCount++;

        pcm72Panel.add(docNumberAppendShopNumber);
        pcm72Panel.add(this.docNumberAppendShopNumber);
        rowCount++;

        pcm72Panel.add(pcm72ImportPricePlanLabel);
        pcm72Panel.add(this.pcm72ImportPricePlan);
        rowCount++;

        pcm72Panel.add(pcm72ImportPosPrinterInfoLabel);
        pcm72Panel.add(pcm72ImportPosPrinterInfo);
        rowCount++;

        // One row per customer-type flag, with the label at the same index on the left.
        for (int i = 0; i < customerTypeFlags.size(); i++){
            pcm72Panel.add((Component)customerTypeNames.get(i));
            pcm72Panel.add((Component)customerTypeFlags.get(i));
            rowCount++;
        }

        pcm72Panel.add(pcm72FrTransferAsOtherPaymentFormLabel);
        pcm72Panel.add(pcm72FrTransferAsOtherPaymentForm);
        rowCount++;

        pcm72Panel.add(pcm72UpdateOperatorProfileLabel);
        pcm72Panel.add(pcm72UpdateOperatorProfile);
        rowCount++;

        pcm72Panel.add(pcm72IndependentPricesForShopsLabel);
        pcm72Panel.add(pcm72IndependentPricesForShops);
        rowCount++;

        pcm72Panel.add(pcm72PriceFormulaUpdateLabel);
        pcm72Panel.add(this.pcm72FormulaUpdatePrice);
        rowCount++;

        pcm72Panel.add(pcm72ImportStockQuantityLabel);
        pcm72Panel.add(this.pcm72ImportStockQuantity);
        rowCount++;

        pcm72Panel.add(updateAllProductLabel);
        pcm72Panel.add(this.updateAllProduct);
        rowCount++;

        pcm72Panel.add(pcm72ImportRuleSkipShopLabel);
        pcm72Panel.add(this.pcm72ImportRuleSkipShop);
        rowCount++;
        
        pcm72Panel.add(label);
        pcm72Panel.add(posAdminNumberField);
        rowCount++;
        
        pcm72Panel.add(highPriorityRefreshLabel);
        pcm72Panel.add(highPriorityRefreshSpinner);
        rowCount++;
        
        pcm72Panel.add(lowPriorityRefreshLabel);
        pcm72Panel.add(lowPriorityRefreshSpinner);
        rowCount++;

        pcm72Panel.add(speedLabel);
        pcm72Panel.add(highPriorityRefreshValueLabel);
        rowCount++;

        pcm72Panel.add(slowSpeedLabel);
        pcm72Panel.add(lowPriorityRefreshValueLabel);
        rowCount++;

        // Arranges the 56 components into 28 rows and 2 columns, with a 4-pixel margin and 4-pixel
        // gaps.
        SpringLayoutGrid.makeCompactGrid(pcm72Panel,
                rowCount, 2, //wiersze, kolumny
                4, 4, //startX, startY
                4, 4); //odstępy

        // Both panels must exist before buildFilePrinterTabs, which adds their contents.
        pos3Panel = new JPanel(new BorderLayout());
        euroPosPanel = new JPanel(new BorderLayout());

        // Also loads every stored setting into the widgets, so all widgets used by loadSettings,
        // including the PCM72 ones above, must already exist.
        buildFilePrinterTabs();

        // ------------------------------------------------- Zakładki UI  -----
        tabbedPane = new JTabbedPane();
        // The tab order set here gives the fixed indexes 0, 1, 2 and 3 (the untitled empty tab
        // added last) that selectTabsForFormat switches between.
        tabbedPane.addTab(
                MessageBundle.getInstance().getString("TDeParamsVisualEditor.Format_PC_Market_7"), pcm72Panel);
        tabbedPane.addTab(
                MessageBundle.getInstance().getString("TDeParamsVisualEditor.Format_Plikowy_PcPos3"), pos3Panel);
        tabbedPane.addTab(
                MessageBundle.getInstance().getString("TDeParamsVisualEditor.Format_Plikowy_Euro_Pos_SM"), euroPosPanel);
        
        //placeholder dla pustego paska zakładek
        tabbedPane.addTab("", new JPanel());

        // --------------------------------------------- UI ComboBoxa formatów -
        JPanel formatPanel = new JPanel(new SpringLayout());

        formatPanel.add(formatCombo);
        // One cell holding only the format combo, with a 10-pixel vertical gap.
        SpringLayoutGrid.makeCompactGrid(formatPanel,
                1, 1, //wiersze, kolumny
                0, 0, //startX, startY
                0, 10); //odstępy

        // --------------------------------------- Rozmieszczanie elementów UI -
        this.setLayout( new BorderLayout() );
        // Format combo on top and tabs below; the constructor then calls selectTabsForFormat with
        // the local dataFormat (NONE when PCM72_PREMIUM was passed) and
        // refreshDocumentExportState.
        this.add( formatPanel, BorderLayout.NORTH );
        this.add( tabbedPane, BorderLayout.CENTER );
        
        // ---------------------------------------- Wybranie prawidłowej zakładki  ---
        selectTabsForFormat(dataFormat);

        // Zablokowanie panelu dokumentów szczegółowych
        // jeżeli wybrany format komunikacji nie ma takiej funkcji
        refreshDocumentExportState();
     } 
    
    /**
     * Acts only when the format combo is on index 2: it disables the export mode combo and its
     * label and forces the combo to index 2, so saveSettings stores PremiumDocumentExportMode "2".
     * For any other index both widgets are left as they are; selectTabsForFormat enables the combo
     * again for the premium formats but does not touch the label.
     */
    final void refreshDocumentExportState(){
        // indeks 2 - format "Drukarki online"
        if (formatCombo.getSelectedIndex() == 2) {

            documentExportModeCombo.setEnabled( false );
            // Zresetowanie parametru
            documentExportModeCombo.setSelectedIndex( 2 );
            documentDetailExportLabel.setEnabled( false );
        }
    }
    
     /**
      * Selects the tab for the given format and disables the other three, so only the active
      * format's parameters can be viewed or edited. The PCM72 cases also switch the PCM72-only
      * widgets on or off; the POS3, EUROPOSSM and NONE cases leave them as they are, and enum
      * values with no case change nothing.
      */
     void selectTabsForFormat(DataFormat format){
        // Wybór właściwej zakładki
        switch( format ){
           // NONE shows the empty tab at index 3 and disables all three parameter tabs.
           case NONE:        
                tabbedPane.setSelectedIndex(3);
                tabbedPane.setEnabledAt(0, false);
                tabbedPane.setEnabledAt(1, false);
                tabbedPane.setEnabledAt(2, false);
                tabbedPane.setEnabledAt(3, true);
                break;
            // Both premium variants show tab 0 and enable the document, invoice, payment and
            // clearing options, but disable the fiscal-report transfer option, the opposite of
            // PCM72_ONLINE.
            case PCM72_PREMIUM_MULTIPOS:
            case PCM72_PREMIUM:
                tabbedPane.setSelectedIndex(0);
                tabbedPane.setEnabledAt(0, true);
                tabbedPane.setEnabledAt(1, false);
                tabbedPane.setEnabledAt(2, false);
                tabbedPane.setEnabledAt(3, false);
                // pcm-72 zaznaczone - fragmenty dało się odblokować
                documentExportModeCombo.setEnabled( true );
                pcm72InvoiceIndependent.setEnabled( true );
                pcm72PaymentInOutIndependent.setEnabled( true );
                cashierClearingCombo.setEnabled( true );
                partClearingCombo.setEnabled( true );
                pcm72FrTransferAsOtherPaymentForm.setEnabled( false );
                break;
            // The online variant shows the same tab with the opposite widget states: the document,
            // invoice, payment and clearing options are disabled and only the fiscal-report
            // transfer option is enabled.
            case PCM72_ONLINE:
                tabbedPane.setSelectedIndex(0);
                tabbedPane.setEnabledAt(0, true);
                tabbedPane.setEnabledAt(1, false);
                tabbedPane.setEnabledAt(2, false);
                tabbedPane.setEnabledAt(3, false);
                // pcm-onLine zaznaczone - fragmenty dało się zablokować
                documentExportModeCombo.setEnabled( false );
                pcm72InvoiceIndependent.setEnabled( false );
                pcm72PaymentInOutIndependent.setEnabled( false );
                cashierClearingCombo.setEnabled( false );
                partClearingCombo.setEnabled( false );
                pcm72FrTransferAsOtherPaymentForm.setEnabled( true );
                break;
            // File formats only switch tabs; the PCM72 widgets on the disabled tab keep whatever
            // enabled state they had.
            case POS3:
                tabbedPane.setSelectedIndex(1);
                tabbedPane.setEnabledAt(0, false);
                tabbedPane.setEnabledAt(1, true);
                tabbedPane.setEnabledAt(2, false);
                tabbedPane.setEnabledAt(3, false);
                break;
            case EUROPOSSM:
                tabbedPane.setSelectedIndex(2);
                tabbedPane.setEnabledAt(0, false);
                tabbedPane.setEnabledAt(1, false);
                tabbedPane.setEnabledAt(2, true);
                tabbedPane.setEnabledAt(3, false);
                break;
            default:
                break;
        }
        
    }

    /**
     * Fills pos3Panel and euroPosPanel: each gets the same description text in the centre and a
     * small grid of printer selector and options at the bottom. It ends by calling loadSettings,
     * so it must run after every widget field is built and exchangeSettings is set. Its labels use
     * a 12-point font, unlike the 11-point font elsewhere.
     */
    private void buildFilePrinterTabs() {

        Font font = new Font("Tahoma", Font.PLAIN, 12);

        // ------------------------------------------------ Etykiety  --------
        JLabel posImportLabel= new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Drukarka_importu_wykazow"));
        posImportLabel.setFont(font);

        JLabel euroPosSmLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Drukarka_importu_wykazow"));
        euroPosSmLabel.setFont(font);

        JLabel pos3NullCashierLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Eksport_dokumentow_bez_kasjera"));
        pos3NullCashierLabel.setFont(font);

        JLabel pos3DeletedExportLabel = new JLabel(MessageBundle.getInstance().getString("TDeParamsVisualEditor.Eksport_stornowanych_pozycji"));
        pos3DeletedExportLabel.setFont(font);

        // ------------------------------------------ Obsługa interfejsu  ------
        euroPosPrinterSelector = new ExportQueueListPanel(this);

        pos3PrinterSelector = new ExportHistoryListPanel(this);

        // These two combos get no explicit font, unlike the PCM72 ones.
        pos3CashierNullAllowed = new EnumComboBox(YesNo.NIE,YesNo.class, yesNoLabels);

        pos3ExportDeletedItem = new EnumComboBox(YesNo.NIE,YesNo.class, yesNoLabels);

        JPanel posPrinterPanel;
        // Six components make three rows of label and widget for makeCompactGrid(3, 2).
        posPrinterPanel = new JPanel(new SpringLayout());
        posPrinterPanel.add(posImportLabel);
        posPrinterPanel.add(pos3PrinterSelector);
        posPrinterPanel.add(pos3NullCashierLabel);
        posPrinterPanel.add(pos3CashierNullAllowed);
        posPrinterPanel.add(pos3DeletedExportLabel);
        posPrinterPanel.add(pos3ExportDeletedItem);

        SpringLayoutGrid.makeCompactGrid(posPrinterPanel,
                3, 2, //wiersze, kolumny
                10, 10, //startX, startY
                10, 10); //odstępy

        // Built once from concatenated bundle strings and shown in both file-format tabs; each tab
        // gets its own JLabel, because a Swing component can only have one parent.
        String infoText =
                MessageBundle.getInstance().getString("TDeParamsVisualEditor.Jest_to_specjalnie_wybrana_jedna_kasa") +
                MessageBundle.getInstance().getString("TDeParamsVisualEditor.Z_jej_podkatalogu_wymiany_danych") +
                MessageBundle.getInstance().getString("TDeParamsVisualEditor.Towary") +
                MessageBundle.getInstance().getString("TDeParamsVisualEditor.Kontrahenci") +
                MessageBundle.getInstance().getString("TDeParamsVisualEditor.Waluty") +
                MessageBundle.getInstance().getString("TDeParamsVisualEditor.FormyPlatnosci") +
                MessageBundle.getInstance().getString("TDeParamsVisualEditor.StawkiVat") +
                MessageBundle.getInstance().getString("TDeParamsVisualEditor.InneWykazy") +
                MessageBundle.getInstance().getString("TDeParamsVisualEditor.W_pozostalych_podkatalogach_komunikacyjnych") +
                MessageBundle.getInstance().getString("TDeParamsVisualEditor.Html");
        JLabel pos3InfoLabel = new JLabel(infoText);
        pos3InfoLabel.setFont(font);
        
        // Description fills the centre and the selector grid sits at the bottom of the POS3 tab.
        pos3Panel.add(pos3InfoLabel, BorderLayout.CENTER);
        pos3Panel.add(posPrinterPanel, BorderLayout.SOUTH );

        JPanel euroPosSmPanel = new JPanel(new SpringLayout());
        euroPosSmPanel.add(euroPosSmLabel);
        euroPosSmPanel.add(euroPosPrinterSelector);

        // A single label/selector row, with 10-pixel margin and gaps.
        SpringLayoutGrid.makeCompactGrid(euroPosSmPanel,
                1, 2, //wiersze, kolumny
                10, 10, //startX, startY
                10, 10); //odstępy

        JLabel euroPosDescriptionLabel = new JLabel(infoText);
        euroPosDescriptionLabel.setFont(font);

        euroPosPanel.add(euroPosDescriptionLabel, BorderLayout.CENTER);
        euroPosPanel.add(euroPosSmPanel, BorderLayout.SOUTH);

        // Loads every stored value into the widgets; at this point the tabs are not yet built and
        // no tab is selected.
        loadSettings(exchangeSettings);
      }
    
      /**
       * Passes the owner window to the three ListPanel widgets through bindAction; it is meant to
       * be called after construction, once the panel's window is known.
       */
      void setOwnerWindow( Window owner ){
	   euroPosPrinterSelector.bindAction( owner );
       pos3PrinterSelector.bindAction( owner );
       posAdminNumberField.bindAction( owner );
   }
 
    // --------------------------------------------------- Pobieranie UI -----

    private void saveSettings( ExchangeSettingsCache config ){

        // Writes every widget into section "ExchangeEngine" of config, turning indexes into
        // numbers and YesNo choices into "Y"/"N". Only the exception from the last key that fails
        // is kept, and the dialog after all writes shows only that message.
        final String section = "ExchangeEngine";

        String value;
        ConfigException2 failure = null;

        // The spinner value's toString() is stored, e.g. an Integer 60 becomes "60".
        value = highPriorityRefreshSpinner.getValue().toString();
        // Each key is written in its own try, so one failing key is skipped and the others are
        // still written; a failure is reported once all keys have been tried.
        try {
            config.setValue( section, "PCM72_refresh_sek", value);
        } catch (ConfigException2 ex) { failure = ex; }
        value = lowPriorityRefreshSpinner.getValue().toString();
        try {
            config.setValue( section, "PCM72_lowRefreshTime", value);
        } catch (ConfigException2 ex) { failure = ex; }
        value = posAdminNumberField.getSpinnerValue().toString();
        try {
            config.setValue( section, "PCM72_PosAdminNumber", value);
        } catch (ConfigException2 ex) { failure = ex; }

        try {
            // The index is stored as text, e.g. index 2 becomes "2".
            config.setValue( section, "PremiumDocumentExportMode", "" + documentExportModeCombo.getSelectedIndex() );
        } catch (ConfigException2 ex) { failure = ex; }

        try {
            config.setValue( section, "Pos3SelectPrinterImportData", pos3PrinterSelector.getSpinnerValue().toString() );
        } catch (ConfigException2 ex) { failure = ex; }

        try {
            config.setValue( section, "EuroPosSmSelectPrinterImportData", euroPosPrinterSelector.getSpinnerValue().toString() );
        } catch (ConfigException2 ex) { failure = ex; }

        try {
            // Only index 0 gives "N"; any other index, including -1 for no selection, gives "Y".
            config.setValue( section, "Pcm72ViaRemoteServer", (remoteServerCombo.getSelectedIndex() == 0) ? "N" : "Y");
        } catch (ConfigException2 ex) { failure = ex; }

        try {
            config.setValue( section, "Pcm72SendCashierClearingAllowed", (cashierClearingCombo.getSelectedIndex() == 0) ? "N" : "Y" );
        } catch (ConfigException2 ex) { failure = ex; }

        try {
            config.setValue( section, "Pcm72SendPartClearingAllowed", (partClearingCombo.getSelectedIndex() == 0) ? "N" : "Y" );
        } catch (ConfigException2 ex) { failure = ex; }

        try {
            // A getSelected() that is not YesNo.TAK, including null, is stored as "N".
            config.setValue( section, "Pos3ExportDeletedItem", (pos3ExportDeletedItem.getSelected() == YesNo.TAK) ? "Y" : "N" );
        } catch (ConfigException2 ex) { failure = ex; }

        try {
            config.setValue( section, "Pos3CashierNullAllowed", (pos3CashierNullAllowed.getSelected() == YesNo.TAK) ? "Y" : "N" );
        } catch (ConfigException2 ex) { failure = ex; }

        try {
            config.setValue( section, "Pcm72InvoiceIndependent", (pcm72InvoiceIndependent.getSelected() == YesNo.TAK) ? "Y" : "N" );
        } catch (ConfigException2 ex) { failure = ex; }

        try {
            config.setValue( section, "Pcm72PaymentInOutIndependent", (pcm72PaymentInOutIndependent.getSelected() == YesNo.TAK) ? "Y" : "N" );
        } catch (ConfigException2 ex) { failure = ex; }
        try {
            config.setValue( section, "DocNumberFormatAppendPosNumber", (docNumberAppendPosNumber.getSelected() == YesNo.TAK) ? "Y" : "N" );
        } catch (ConfigException2 ex) { failure = ex; }
        try {
            config.setValue( section, "DocNumberFormatAppendShopNumber", (docNumberAppendShopNumber.getSelected() == YesNo.TAK) ? "Y" : "N" );
        } catch (ConfigException2 ex) { failure = ex; }
        try {
            config.setValue( section, "Pcm72ImportPricePlan", (pcm72ImportPricePlan.getSelected() == YesNo.TAK) ? "Y" : "N" );
        } catch (ConfigException2 ex) { failure = ex; }
        try {
            config.setValue( section, "Pcm72ImportPosPrinterInfo", (pcm72ImportPosPrinterInfo.getSelected() == YesNo.TAK) ? "Y" : "N" );
        } catch (ConfigException2 ex) { failure = ex; }
        try {
            config.setValue( section, "Pcm72FrTransferAsOtherPaymentForm", (pcm72FrTransferAsOtherPaymentForm.getSelected() == YesNo.TAK) ? "Y" : "N" );
        } catch (ConfigException2 ex) { failure = ex; }
        try {
            config.setValue( section, "PCM72_UpdateOperatorProfile", (pcm72UpdateOperatorProfile.getSelected() == YesNo.TAK) ? "Y" : "N" );
        } catch (ConfigException2 ex) { failure = ex; }
        try {
            config.setValue( section, "UpdateAllProduct", (updateAllProduct.getSelected() == YesNo.TAK) ? "Y" : "N" );
        } catch (ConfigException2 ex) { failure = ex; }
        try {
            config.setValue( section, "PCM72_IndependentPricesForShops", (pcm72IndependentPricesForShops.getSelected() == YesNo.TAK) ? "Y" : "N" );
        } catch (ConfigException2 ex) { failure = ex; }
        try {
            config.setValue( section, "PCM72_FormulaUpdatePrice", (pcm72FormulaUpdatePrice.getSelected() == YesNo.TAK) ? "Y" : "N" );
        } catch (ConfigException2 ex) { failure = ex; }
        try {
            config.setValue( section, "Pcm72ImportStockQuantity", (pcm72ImportStockQuantity.getSelected() == YesNo.TAK) ? "Y" : "N" );
        } catch (ConfigException2 ex) { failure = ex; }
        try {
            config.setValue( section, "PCM72_ImportRuleSkipShop", (pcm72ImportRuleSkipShop.getSelected() == YesNo.TAK) ? "Y" : "N" );
        } catch (ConfigException2 ex) { failure = ex; }
        try {
            // Starts from the same defaults as loadSettings, and each of the six flags then
            // overwrites its slot, e.g. flags TAK, NIE, NIE, TAK, NIE, NIE give
            // {"1","0","0","1","0","0"}.
            String []typeIds = {"1", "0", "0", "0", "0", "0"};
            for (int i = 0; i < customerTypeFlags.size(); i++){
                 typeIds[i] = (i < typeIds.length) && (((EnumComboBox)customerTypeFlags.get(i)).getSelected() == YesNo.TAK) ? "1" : "0";
            }
            // The array goes straight to config.getStore().setStringArray instead of
            // config.setValue, but a ConfigException2 from it is collected the same way.
            config.getStore().setStringArray( section, "Pcm72UpdateCustomerType", typeIds );
        } catch (ConfigException2 ex) { failure = ex; }

        // Reached after every key has been tried, so keys written before and after the failure are
        // kept even when the dialog appears.
        if (failure != null) {
            JOptionPane.showMessageDialog(this, failure.getMessage(), "", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reads each key in its own try block that swallows any exception, so one unreadable key
     * leaves its widget or local value unchanged and does not stop the rest. The yes/no combos are
     * selected inside their blocks, while the five numeric values are gathered in locals and
     * pushed to the spinners and labels at the end.
     */
    private void loadSettings( ExchangeSettingsCache config ){

        final String section = "ExchangeEngine";

        // These fallbacks apply only when a read throws, and they differ from the defaults passed
        // to getIntOrDefault for a missing key: a failed read of the fast interval leaves 1, while
        // a missing key yields 15.
        Integer fast       = 1;
        Integer slowMultip = 3;
        Integer adminNum   = 1;
        int collectMode    = 1;
        int printerNum     = 1;
        int printerNumSm   = 1;
        String viaRemote;

        try {
            fast = config.getIntOrDefault( section, "PCM72_refresh_sek", 15);
        } catch( Exception ex ){}

        try {
            slowMultip = config.getIntOrDefault( section, "PCM72_lowRefreshTime", 3);
        } catch( Exception ex ){}

        try {
            adminNum = config.getIntOrDefault( section, "PCM72_PosAdminNumber", 1);
        } catch( Exception ex ){}

        try {
            collectMode = config.getIntOrDefault( section, "PremiumDocumentExportMode", 2 );
            // Out-of-range values become 2, e.g. a stored 5 or -1 selects index 2.
            if ((collectMode < 0) || (collectMode > 2)) collectMode = 2;
            documentExportModeCombo.setSelectedIndex( collectMode );
        } catch( Exception ex ){}

        try {
            // viaRemote is reused for three keys; only "Y", ignoring case, selects index 1, and
            // any other text selects index 0.
            viaRemote = config.getStringOrDefault( section, "Pcm72ViaRemoteServer", "N" );
            if (viaRemote.equalsIgnoreCase("Y"))
                remoteServerCombo.setSelectedIndex(1);
            else
                remoteServerCombo.setSelectedIndex(0);
        } catch( Exception ex ){}

        try {
            viaRemote = config.getStringOrDefault( section, "Pcm72SendCashierClearingAllowed", "N" );
            if (viaRemote.equalsIgnoreCase("Y"))
                cashierClearingCombo.setSelectedIndex(1);
            else
                cashierClearingCombo.setSelectedIndex(0);
        } catch( Exception ex ){}

        try {
            viaRemote = config.getStringOrDefault( section, "Pcm72SendPartClearingAllowed", "N" );
            if (viaRemote.equalsIgnoreCase("Y"))
                partClearingCombo.setSelectedIndex(1);
            else
                partClearingCombo.setSelectedIndex(0);
        } catch( Exception ex ){}

        try {
            // Pos3 and EuroPos selector numbers default to 1 both when missing and when the read
            // fails.
            printerNum = config.getIntOrDefault(
                    section,
                    "Pos3SelectPrinterImportData",
                    1);
        } catch( Exception ex ){}

        try {
            printerNumSm = config.getIntOrDefault(
                    section,
                    "EuroPosSmSelectPrinterImportData",
                    1);
        } catch( Exception ex ){}

        try {
            String state = config.getStringOrDefault(
                    section,
                    "Pos3CashierNullAllowed",
                    "N");
            // Only "Y", ignoring case, gives TAK; any other stored text gives NIE.
            pos3CashierNullAllowed.select( ( state.compareToIgnoreCase("Y") == 0 ) ? YesNo.TAK : YesNo.NIE);
        } catch( Exception ex ){}

        try {
            String state = config.getStringOrDefault(
                    section,
                    "Pos3ExportDeletedItem",
                    "Y");
            pos3ExportDeletedItem.select( ( state.compareToIgnoreCase("Y") == 0 ) ? YesNo.TAK : YesNo.NIE);
        } catch( Exception ex ){}
        // The same key is read again here with default "N", and this later select is the one that
        // stays, so a missing Pos3ExportDeletedItem ends as NIE.
        try {
            String state = config.getStringOrDefault(
                    section,
                    "Pos3ExportDeletedItem",
                    "N");
            pos3ExportDeletedItem.select( ( state.compareToIgnoreCase("Y") == 0 ) ? YesNo.TAK : YesNo.NIE);
        } catch( Exception ex ){}

        try {
            String state = config.getStringOrDefault(
                    section,
                    "Pcm72InvoiceIndependent",
                    "N");
            pcm72InvoiceIndependent.select( ( state.compareToIgnoreCase("Y") == 0 ) ? YesNo.TAK : YesNo.NIE);
        } catch( Exception ex ){}

        try {
            String state = config.getStringOrDefault(
                    section,
                    "Pcm72PaymentInOutIndependent",
                    "N");
            pcm72PaymentInOutIndependent.select( ( state.compareToIgnoreCase("Y") == 0 ) ? YesNo.TAK : YesNo.NIE);
        } catch( Exception ex ){}

        try {
            String state = config.getStringOrDefault(
                    section,
                    "DocNumberFormatAppendPosNumber",
                    "Y");
            // This test is inverted compared with the Y-test keys: only "N" gives NIE, and any
            // other text, e.g. "x" or an empty value, gives TAK.
            docNumberAppendPosNumber.select( ( state.compareToIgnoreCase("N") == 0 ) ? YesNo.NIE : YesNo.TAK);
        } catch( Exception ex ){}

        try {
            String state = config.getStringOrDefault(
                    section,
                    "DocNumberFormatAppendShopNumber",
                    "Y");
            docNumberAppendShopNumber.select( ( state.compareToIgnoreCase("N") == 0 ) ? YesNo.NIE : YesNo.TAK);
        } catch( Exception ex ){}
        try {
            String state = config.getStringOrDefault(
                    section,
                    "Pcm72ImportPricePlan",
                    "Y");
            pcm72ImportPricePlan.select( ( state.compareToIgnoreCase("N") == 0 ) ? YesNo.NIE : YesNo.TAK);
        } catch( Exception ex ){}
        try { 
            String state = config.getStringOrDefault(
                    section,
                    "Pcm72ImportPosPrinterInfo",
                    "N");
            // Same N-test, but with default "N", so a missing Pcm72ImportPosPrinterInfo key gives
            // NIE even though the combo was built with TAK.
            pcm72ImportPosPrinterInfo.select( ( state.compareToIgnoreCase("N") == 0 ) ? YesNo.NIE : YesNo.TAK);
        } catch( Exception ex ){}
        try {
            String state = config.getStringOrDefault(
                    section,
                    "Pcm72FrTransferAsOtherPaymentForm",
                    "Y");
            pcm72FrTransferAsOtherPaymentForm.select( ( state.compareToIgnoreCase("N") == 0 ) ? YesNo.NIE : YesNo.TAK);
        } catch( Exception ex ){}
        try {
            String state = config.getStringOrDefault(
                    section,
                    "PCM72_UpdateOperatorProfile",
                    "Y");
            pcm72UpdateOperatorProfile.select( ( state.compareToIgnoreCase("N") == 0 ) ? YesNo.NIE : YesNo.TAK);
        } catch( Exception ex ){}
        try {
            String state = config.getStringOrDefault(
                    section,
                    "PCM72_IndependentPricesForShops",
                    "N");
            // Y-test keys from here on: only "Y", ignoring case, gives TAK.
            pcm72IndependentPricesForShops.select( ( state.compareToIgnoreCase("Y") == 0 ) ? YesNo.TAK : YesNo.NIE);
        } catch( Exception ex ){}
        try {
            String state = config.getStringOrDefault(
                    section,
                    "UpdateAllProduct",
                    "N");
            updateAllProduct.select( ( state.compareToIgnoreCase("Y") == 0 ) ? YesNo.TAK : YesNo.NIE);
        } catch( Exception ex ){}
        try {
            String state = config.getStringOrDefault(
                    section,
                    "PCM72_FormulaUpdatePrice",
                    "N");
            pcm72FormulaUpdatePrice.select( ( state.compareToIgnoreCase("Y") == 0 ) ? YesNo.TAK : YesNo.NIE);
        } catch( Exception ex ){}
        try {
            String state = config.getStringOrDefault(
                    section,
                    "Pcm72ImportStockQuantity",
                    "Y");
            // The default "Y" means a missing Pcm72ImportStockQuantity key gives TAK, although the
            // combo was built with NIE; PCM72_ImportRuleSkipShop below behaves the same way.
            pcm72ImportStockQuantity.select( ( state.compareToIgnoreCase("Y") == 0 ) ? YesNo.TAK : YesNo.NIE);
        } catch( Exception ex ){}
        try {
            String state = config.getStringOrDefault(
                    section,
                    "PCM72_ImportRuleSkipShop",
                    "Y");
            pcm72ImportRuleSkipShop.select( ( state.compareToIgnoreCase("Y") == 0 ) ? YesNo.TAK : YesNo.NIE);
        } catch( Exception ex ){}
        try {
            String []typeIds = {"1", "0", "0", "0", "0", "0"};
            // The local array is only the fallback for a missing key; the stored array replaces it
            // and may be shorter or longer than six.
            typeIds = config.getStore().getStringArrayOr(
                    section,
                    "Pcm72UpdateCustomerType",
                    typeIds);
            for (int i = 0; i < customerTypeFlags.size(); i++){
                // Each element is trimmed and compared with "1", so " 1" counts; flags beyond the
                // end of a shorter array get NIE, e.g. a stored {"1"," 1"} gives TAK, TAK, then
                // four NIE.
                if ( (i < typeIds.length) && (typeIds[i].trim().compareTo("1") == 0) ){
                    ((EnumComboBox)customerTypeFlags.get(i)).select( YesNo.TAK );
                }
                else{
                    ((EnumComboBox)customerTypeFlags.get(i)).select( YesNo.NIE );
                };
            }
                     
        } catch( Exception ex ){}
        
        // Labels are set before the spinners; e.g. fast 60 and slowMultip 3 show "60 s." and
        // "180", and the low label has no unit suffix.
        highPriorityRefreshValueLabel.setText(fast.intValue() + " s." );
        highPriorityRefreshSpinner.setValue( fast.intValue() );
        lowPriorityRefreshValueLabel.setText( "" + fast*slowMultip );
        lowPriorityRefreshSpinner.setValue( slowMultip.intValue() );
        // The three selectors get their numbers last, after all key reads.
        posAdminNumberField.setSpinnerValue( adminNum.intValue() );
        pos3PrinterSelector.setSpinnerValue( printerNum );
        euroPosPrinterSelector.setSpinnerValue( printerNumSm );
    }


    
    // ------------------------------------------------------ Akcje ----------
    @Override
    public void reload() {
        // Reads the stored values into the widgets again, overwriting any unsaved edits; it does
        // not change the format combo or the tab selection.
        loadSettings( exchangeSettings );
    }
	
	   /**
     * Zapisuje opcje konfiguracyjne wymiany danych z PC-Market
     */
    @Override
    public void save() {

        // Format PCM72_PREMIUM nie jest już obsługiwany - przerwanie zapisu.
        if (selectedFormat == DataFormat.PCM72_PREMIUM){
        	// While selectedFormat is PCM72_PREMIUM, nothing is written: the user sees a dialog,
        	// and then the exception below is thrown to the caller.
        	JOptionPane.showMessageDialog(this, 
        			"Przerwano zapis konfiguracji.\nOd wersji 7.5.59.185 zapis dokumentów importu utargu / sprzedaży \nsumowanych do jednej kasy Premium nie jest już wspierany.", 
        			"Przerwano zapis konfiguracji",
        			JOptionPane.ERROR_MESSAGE);
        	// Thrown before saveSettings, so none of the parameters and no format change are
        	// stored.
        	throw new RuntimeException("Przerwano zapis konfiguracji." +
        	"Od wersji 7.5.59.185 Zapis dokumentów importu utargu / sprzedaży sumowanych do jednej " +
        	"kasy Premium nie jest już wspierany");
        }

        // Zapis parametrów
        saveSettings(exchangeSettings);

        // Jeżeli wymieniany jest format informacji zapisz nowy format danych
        if( initialFormat != selectedFormat ) {
            // Reached only when the format differs from the one given to the constructor; the
            // parameters have already been written by then, so a failure here leaves the new
            // parameters stored with the old format.
            try {
                formatChangeHandler.setDataFormat(selectedFormat);
            } catch( ConfigException2 ex ) {
                // Only ConfigException2 is turned into a dialog; other exceptions from
                // setDataFormat propagate out of save().
                JOptionPane.showMessageDialog(this,
                        MessageBundle.getInstance().getString("TDeParamsVisualEditor.Zapis_formatu_wymiany_nie_zostal_wykonany"),
                        MessageBundle.getInstance().getString("TDeParamsVisualEditor.Blad"),
                        JOptionPane.ERROR_MESSAGE );
            }
        }
          
     
    }

    // Zwraca listę numerów jednostek wymiany danych w postaci integerów
     final List getCustomerTypeIds() throws ShiftException {
        // Turns each Counter from getExchangeUnits() into Integer.valueOf(getCount()), keeping the
        // array order; an empty array yields an empty list, and a ShiftException from the source
        // propagates.
        Counter[] units = exchangeDataSource.getExchangeUnits();
		List<Integer> result = new ArrayList<Integer>();
		for(Counter unit : units) {
			result.add(Integer.valueOf(unit.getCount()));
		}
		return result;
    }
   
    // Zwraca listę wszystkich numerów kas dostępnych w systemie wymiany danych.
    // Parametr określa, czy wybrany format wymiany danych jest inny niż online.
     final List getAvailableDataSources() 
             throws DataExchangeException, ConfigException2, ConfigException6 {
         // Passes true to getPosNumbers for every format except PCM72_ONLINE, including NONE and
         // PCM72_PREMIUM.
         return exchangeDataSource.getPosNumbers( selectedFormat != DataFormat.PCM72_ONLINE );
    }

    // Dodatkowe przyciski ekranu eksploracyjnego nie są definiowane dla
    // inicjowania kasy/komunikacji.
    @Override
    public List getButtons(){
        // Arrays.asList over an empty array gives a fixed-size empty list, so callers cannot add
        // buttons to it; add throws UnsupportedOperationException.
        return Arrays.asList(new JButton[]{});
    }

    /**
     * Left empty, so disposing the panel neither saves pending edits nor removes the listeners
     * added in the constructor.
     */
    @Override
     public void dispose() {
    }

}
