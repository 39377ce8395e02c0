/*
 * Builds a Swing settings tab where the operator picks which loyalty and fleet services the POS
 * uses and edits each service's parameters. The constructor reads the company number, builds every
 * checkbox and parameter panel, and then fills them from the ConfigStore5 through loadSettings.
 * refreshEnabled keeps the checkbox choice consistent and enables only the panels of ticked
 * services. save shows compatibility warnings and compares the boxes with snapshots taken at load
 * time to find services switched on or off. It then updates the database and ends in saveSettings,
 * which writes the service list and every sub-panel back to the store.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Configuration tab for the loyalty and fleet systems. It loads the "LoyaltyService" list and each
 * system's parameters, checks the chosen combination of systems, and writes everything back to the
 * ConfigStore5 in save.
 */
class LoyaltyPanel implements ConfigTab {
    
    /**
     * Store that the constructor fills the controls from and that save writes to at the end. It is
     * package-private, like several controls below, so other classes in this package can reach it.
     */
    ConfigStore5 settings = null;

    ////////////////////////////////////////////////////////////////////////////
    // okno nadrzedne
    private JDialog dialog;
    
    ////////////////////////////////////////////////////////////////////////////
    // kontrolki
    private JCheckBox defaultLoyaltyBox;    
    /**
     * Each service box selects one entry of the LoyaltyService list. To add a service, update four
     * places together: loadSettings matching, the saveSettings list, the refreshEnabled checks and
     * the conflict tests in save.
     */
    private JCheckBox defaultFleetBox;    
    private JCheckBox utaFleetBox;    
    private JCheckBox globsoftBox;    
    private JCheckBox pepBox;    
    private JCheckBox comarchBox;
    private JCheckBox freeBeeBox;
    private JCheckBox pimBox;
    private JCheckBox pimRestBox;
    private JCheckBox nmvBox;
    /**
     * These six boxes are package-private and get dedicated item listeners built with this panel,
     * while the other service boxes use ChangeRefreshListener variants.
     */
    JCheckBox pcLoyaltyBox;
    JCheckBox loyaltyPointBox;
    private JCheckBox profitCardBox;
    JCheckBox mPlatformBox;
    JCheckBox xmlBox;
    JCheckBox mPlatformRad3Box;
    JCheckBox pcParagonBox;
    
    /**
     * Controls of the CLPS section. loadSettings fills them from the ComarchLoyaltyService section
     * of the store, and saveSettings writes their text back as typed, so no format check happens
     * for them in this class.
     */
    private JTextField clpsAddressField;
    private JTextField clpsPortField;
    private JTextField messageField;
    private JTextField eanPrefixesField;
    private JTextField panPrefixesField;
    /**
     * Enabled only while globsoftBox is ticked and mediumCombo is at index 0.
     */
    private JTextField hidDeviceField;
    private JCheckBox couponOnlyBox;
    /**
     * Its selected index is mapped through mediumCodes when saving. loadSettings always sets an
     * index before the user can change it.
     */
    private JComboBox mediumCombo;
    
    private JPanel mainPanel = null;
    
    // przyciski
    private KeyboardButton refreshButton;
    /**
     * Every connection-test button and cashRegisterButton is bound to the same TEST_CONNECTION key
     * code and modifiers through componentFactory.
     */
    private KeyboardButton comarchCheckButton;
    private KeyboardButton pcLoyaltyCheckButton;
    private KeyboardButton loyaltyPointCheckButton;
    private KeyboardButton mPlatformCheckButton;
    private KeyboardButton cashRegisterButton;
    private KeyboardButton paragonCheckButton;
    private KeyboardButton pimCheckButton;
    
    // dane przekazywane z dialogu nadrzednego
    PosWindow host;
    /**
     * Passed to every bindKeys call, so the key shortcuts of the buttons are registered through
     * it.
     */
    private ReceiptKeyBindings componentFactory;
    /**
     * Only used as the context argument of RemoteConnectionFactory.createSession in
     * testComarchConnection.
     */
    private Logger2 deviceContext;
    
    /**
     * mediumNames and mediumCodes are parallel arrays. The combo index chooses the code to save,
     * so both must keep the same order: index 0 is HID and index 1 is RS-232, which
     * refreshEnabled also relies on.
     */
    private String[] mediumNames = {"USB (HID)", "RS-232"};
    private String[] mediumCodes = {"USBHID", "RS232"};
    private JLabel hidNameLabel;
    /**
     * Built with configDialog. loadSettings hands it the stored connect string through
     * parseHexBytes, and saveSettings reads the string back through getComponent2. refreshEnabled
     * enables it only for index 1 of mediumCombo.
     */
    private SerialPortPanel rs232Panel;
    /**
     * Only used to construct rs232Panel.
     */
    private LocalConfigDialog configDialog;
    
    // kontrolki ustawien poszczególnych systemów lojalnosciowych
    private ConfigParamsPanel fleetPcflotaPanel;
    /**
     * Each ConfigParamsPanel wraps a ConfigurableDeviceModel over one device built from the
     * settings. loadSettings calls refresh on each panel and saveSettings calls saveChanges, so a
     * new panel needs both calls plus a setEnabled line in refreshEnabled.
     */
    private ConfigParamsPanel utaPanel;
    private ConfigParamsPanel pepPanel;
    private ConfigParamsPanel freeBeePanel;
    private ConfigParamsPanel pimPanel;
    private ConfigParamsPanel nmvPanel;
    /**
     * buildPanel, saveSettings and save search this panel's editors by short name:
     * ImportDiscountRules, TokenInstKey, TokenInstId and PCLShopNumber. The device must keep those
     * names for those steps to find anything.
     */
    ConfigParamsPanel pcLoyaltyPanel;
    ConfigParamsPanel loyaltyPointPanel;
    private ConfigParamsPanel profitCardPanel;
    private ConfigParamsPanel xmlPanel;
    private ConfigParamsPanel comarchPanel;
    private ConfigParamsPanel globsoftPanel;
    private ConfigParamsPanel mPlatformRad3Panel;
    private ConfigParamsPanel pimRestPanel;

    ////////////////////////////////////////////////////////////////////////////////////////
    // stan systemow lojalnosciowych i importu regul w chwili wczytania ustawien
    //
    private boolean pcLoyaltyEnabled = false;
    /**
     * Import-rules state taken at build time. save compares the current
     * ImportDiscountRules setting against it to decide whether import was started or stopped.
     */
    private boolean importRulesEnabled = false;
    /**
     * Together with pcLoyaltyEnabled and mPlatformEnabled, this is a snapshot taken in
     * loadSettings. save treats a difference between it and the checkbox as the system
     * being switched on or off.
     */
    private boolean loyaltyPointEnabled = false;
    /**
     * Compared only with mPlatformBox. mPlatformRad3Box has no snapshot, so switching it on or off
     * sets none of the start flags in save.
     */
    private boolean mPlatformEnabled = false;
    
    
    ////////////////////////////////////////////////////////////////////////////
    // numer sklepu odczytany z bazy danych
    private String shopId = null;
    
    /**
     * A ParamGridPanel rather than a ConfigParamsPanel. saveSettings reads its
     * ConnectionDataFromPCLOnline, TokenInstKey and TokenInstId parameters.
     */
    ParamGridPanel paragonPanel;

    // czy przy zapisie M/platform (RAD3) zapisac identyfikator ostatniego paragonu
    private boolean syncReceiptIdRad3 = true;
    
    

    /**
     * The call order is required. loadShopId runs first because buildPanel passes shopId to
     * PcLoyaltyTestListener and DeviceFactory4.createLoyaltyService. buildPanel must finish before
     * loadSettings, which writes into the controls it creates.
     */
    LoyaltyPanel(
            JDialog dialog, 
            ConfigStore5 settings,
            PosWindow host,
            ReceiptKeyBindings componentFactory,
            Logger2 deviceContext,
            LocalConfigDialog configDialog) {       

        this.dialog = dialog;
        this.settings = settings;
        this.host = host;
        this.componentFactory = componentFactory;
        this.deviceContext = deviceContext;
        this.configDialog = configDialog;
        
        loadShopId();
        
        buildPanel();
        loadSettings(settings);
    }


    ////////////////////////////////////////////////////////////////////////////////
    // budowa panelu serwerów lojalnosciowych
    ////////////////////////////////////////////////////////////////////////////////
    private void buildPanel() {

        // panel stacks the checkbox block and every service panel in one column. checkPanel holds
        // the checkbox and label pairs.
        JPanel panel = new JPanel(new SpringLayout());
        JPanel checkPanel = new JPanel(new SpringLayout());
        
        // Each checkbox is added just before its label. The grid call below depends on this
        // pairing to put box and label in the same row.
        defaultLoyaltyBox = new JCheckBox();
        defaultLoyaltyBox.addChangeListener(new ChangeRefreshListenerC(this));
        checkPanel.add(defaultLoyaltyBox);
        checkPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.Domyslny_karta_stalego_klienta")));
        
        comarchBox = new JCheckBox();
        comarchBox.addChangeListener(new ChangeRefreshListenerD(this));
        checkPanel.add(comarchBox);
        checkPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.System_lojalnosciowy_Comarch")));
        
        defaultFleetBox = new JCheckBox();
        defaultFleetBox.addChangeListener(new ChangeRefreshListenerH(this));
        checkPanel.add(defaultFleetBox);
        checkPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.System_flotowy_PC_FLOTA")));

        utaFleetBox = new JCheckBox();
        utaFleetBox.addChangeListener(new ChangeRefreshListenerN(this));
        checkPanel.add(utaFleetBox);
        checkPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.System_flotowy_UTA")));

        globsoftBox = new JCheckBox();
        globsoftBox.addChangeListener(new ChangeRefreshListenerP(this));
        checkPanel.add(globsoftBox);
        checkPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.System_lojalnosciowy_Globsoft")));
        
        pepBox = new JCheckBox();
        pepBox.addChangeListener(new ChangeRefreshListenerQ(this));
        checkPanel.add(pepBox);
        checkPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.System_lojalanosciowy_polskie_eplatnosci")));
        
        freeBeeBox = new JCheckBox();
        freeBeeBox.addChangeListener(new ChangeRefreshListenerR(this));
        checkPanel.add(freeBeeBox);
        checkPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.System_lojalnosciowy_freebee")));
       
        pimBox = new JCheckBox();
        pimBox.addChangeListener(new ChangeRefreshListenerS(this));
        checkPanel.add(pimBox);
        checkPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.System_lojalnosciowy_PIM")));

        pimRestBox = new JCheckBox();
        pimRestBox.addChangeListener(new ChangeRefreshListenerT(this));
        checkPanel.add(pimRestBox);
        checkPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.System_lojalnosciowy_PIM_REST")));
        
        nmvBox = new JCheckBox();
        nmvBox.addChangeListener(new ChangeRefreshListenerU(this));
        checkPanel.add(nmvBox);
        checkPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.System_lojalnosciowy_NMV")));

        pcLoyaltyBox = new JCheckBox();
        pcLoyaltyBox.addItemListener(new PcLoyaltyToggleListener(this));
        checkPanel.add(pcLoyaltyBox);
        checkPanel.add(new JLabel("System lojalno\u015bciowy PC-Loyalty online"));
        
        loyaltyPointBox = new JCheckBox();
        loyaltyPointBox.addItemListener(new LoyaltyPointToggleListener(this));
        checkPanel.add(loyaltyPointBox);
        checkPanel.add(new JLabel("System lojalno\u015bciowy Loyalty Point"));
        
        pcParagonBox = new JCheckBox();
        pcParagonBox.addItemListener(new PcParagonToggleListener(this));
        checkPanel.add(pcParagonBox);
        checkPanel.add(new JLabel("Modu\u0142 PC-Paragon"));
        
        profitCardBox = new JCheckBox();
        profitCardBox.addChangeListener(new ChangeRefreshListenerV(this));
        checkPanel.add(profitCardBox);
        checkPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.System_lojalnosciowy_ProfitCard")));

        mPlatformBox = new JCheckBox();
        mPlatformBox.addItemListener(new MPlatformToggleListener(this));
        checkPanel.add(mPlatformBox);
        checkPanel.add(new JLabel("System lojalno\u015bciowy M/platform"));
        
        mPlatformRad3Box = new JCheckBox();
        mPlatformRad3Box.addItemListener(new MPlatformRad3ToggleListener(this));
        checkPanel.add(mPlatformRad3Box);
        checkPanel.add(new JLabel("System lojalno\u015bciowy M/platform (RAD3)"));
        
        // xmlBox is always created and listened to, so loadSettings, refreshEnabled and save can
        // use it. It is shown only when isModuleMaEnabled() is true, yet a stored "X" entry still
        // ticks it while hidden.
        xmlBox = new JCheckBox();
        xmlBox.addItemListener(new XmlToggleListener(this));
        
        // dedykowany system lojalnosciowy XML pokazywany tylko gdy jest dostepny
        if(MainApplication.isModuleMaEnabled()) {
            checkPanel.add(xmlBox);
            checkPanel.add(new JLabel("Dedykowany system lojalno\u015bciowy XML"));
        }
        
        // kazdy wiersz to pole wyboru i etykieta
        SpringLayoutGrid.makeGrid(checkPanel, checkPanel.getComponentCount() / 2, 2, 5, 5, 5, 5);
        panel.add(checkPanel);
                
        // ustal parametry dla panelu ustawien dla systemu lojalnosciowego Comarch
        comarchPanel = new ConfigParamsPanel(new SpringLayout());
        comarchPanel.setBorder(BorderFactory.createTitledBorder(Messages.getInstance().getString("TLoyaltyPan.System_lojalanosciowy_Comarch")));

        // adres ip serwera CLPS
        comarchPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.Adres_IP_serwera_CLPS_np_192_168_0_1")));
        clpsAddressField = new JTextField();
        clpsAddressField.setPreferredSize(new Dimension(360, 28));
        comarchPanel.add(clpsAddressField);

        // port serwera CLPS
        comarchPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.Numer_portu_na_ktorym_nasuchuje_serwer")));
        clpsPortField = new JTextField();
        clpsPortField.setPreferredSize(new Dimension(360, 28));
        comarchPanel.add(clpsPortField);

        // komunikat, gdy nie zostaly naliczone punkty lojalnosciowe
        comarchPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.Standardowy_komunikat_gdy_nie_zostaly_naliczone_punkty_lojalnosciowe")));
        messageField = new JTextField();
        messageField.setPreferredSize(new Dimension(360, 28));
        comarchPanel.add(messageField);
        
        // lista prefiksow dla kart 13 znakowych
        comarchPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.Prefiksy_dla_kart_13_znakowych")));
        eanPrefixesField = new JTextField();
        eanPrefixesField.setPreferredSize(new Dimension(360, 28));
        comarchPanel.add(eanPrefixesField);

        // lista prefixow dla kart 16 znakowych
        comarchPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.Prefiksy_dla_kart_16_znakowych")));
        panPrefixesField = new JTextField();
        panPrefixesField.setPreferredSize(new Dimension(360, 28));
        comarchPanel.add(panPrefixesField);

        // czy naliczac dodatkowy rabat tylko dla artykulow z przypisanymi kuponami        
        couponOnlyBox = new JCheckBox();
        comarchPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.Dodatkowy_rabat_na_towary_tylko_gdy_przypisane_kupony")));
        comarchPanel.add(couponOnlyBox);

        // przycisk dla sprawdzenia polaczenia z serwerem CLPS
        comarchCheckButton = host.createButton(IconRegistry.choose24, IconPosition.ICON_ON_LEFT);
        comarchCheckButton.bindKeys(
                    PosKeyDefinitions.TEST_CONNECTION.getKeyCode(), 
                    componentFactory,
                    PosKeyDefinitions.TEST_CONNECTION.getModifiers());

        comarchCheckButton.setText(Messages.getInstance().getString("TLoyaltyPan.Sprawdz_polaczenie_z_serwerem_CLPS"));
        comarchCheckButton.addActionListener(new ComarchTestListener(this));

        // The blank label fills the left cell, so the test button sits in the right column of the
        // last row.
        comarchPanel.add(new JLabel(" "));
        comarchPanel.add(comarchCheckButton);
        
        // 7 rows by 2 columns matches the address, port, message, EAN prefixes, PAN prefixes,
        // coupon and button rows. Adding a row here means raising the row count, or the grid will
        // not lay out.
        SpringLayoutGrid.makeGrid(comarchPanel, 7, 2, 10, 10, 10, 10);
        panel.add(comarchPanel);
        
        // Both fleet devices are made by FleetLoyaltyFactory from the working directory and the
        // settings. The model also receives this panel.
        fleetPcflotaPanel = new ConfigParamsPanel(new ConfigurableDeviceModel(
                    this,
                    FleetLoyaltyFactory.createPcFleetDevice(MainApplication.getConfiguration().getWorkingDir(), settings)));
        fleetPcflotaPanel.setBorder(BorderFactory.createTitledBorder(Messages.getInstance().getString("TLoyaltyPan.System_flotowy_PCFLOTA")));
        fleetPcflotaPanel.setEditorSize(new Dimension(237, 28));
        panel.add(fleetPcflotaPanel);
        
        utaPanel = new ConfigParamsPanel(new ConfigurableDeviceModel(
                    this,
                    FleetLoyaltyFactory.createUtaFleetDevice(MainApplication.getConfiguration().getWorkingDir(), settings)));
        utaPanel.setBorder(BorderFactory.createTitledBorder(Messages.getInstance().getString("TLoyaltyPan.System_flotowy_UTA")));
        utaPanel.setEditorSize(new Dimension(237, 28));
        panel.add(utaPanel);

        // globsoftPanel is the only service panel without a device model. Its medium, HID name and
        // RS-232 string are handled directly by loadSettings and saveSettings.
        globsoftPanel = new ConfigParamsPanel(new SpringLayout());
        JPanel mediumPanel = new ConfigParamsPanel(new FlowLayout(FlowLayout.LEFT));
        globsoftPanel.setBorder(BorderFactory.createTitledBorder(Messages.getInstance().getString("TLoyaltyPan.System_flotowy_globsoft")));

        mediumPanel.add(new JLabel(Messages.getInstance().getString("TLoyaltyPan.Medium_komunikacyjne")));
        // The combo shows mediumNames; its index is translated into mediumCodes only when saving.
        mediumCombo = new JComboBox(mediumNames);
        mediumCombo.addActionListener(new RefreshActionListener4(this));
        mediumPanel.add(mediumCombo);
        globsoftPanel.add(mediumPanel);
        
        // nazwa urzadzenia usb-hid
        JPanel hidRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        hidNameLabel = new JLabel(Messages.getInstance().getString("TLoyaltyPan.Nazwa_urzadzenia_HID"));
        hidRow.add(hidNameLabel);
        
        hidDeviceField = new JTextField();
        hidDeviceField.setPreferredSize(new Dimension(360, 28));
        hidRow.add(hidDeviceField);
        globsoftPanel.add(hidRow);

        // kontrolka umozliwiajaca konfiguracje komunikacji rs-232        
        rs232Panel = new SerialPortPanel(configDialog);
        // The value returned by rs232Panel.getLocation() is what is placed as the third row of the
        // grid.
        globsoftPanel.add(rs232Panel.getLocation());
        // 3 rows by 1 column: the medium chooser, the HID name row and the RS-232 component.
        SpringLayoutGrid.makeGrid(globsoftPanel, 3, 1, 10, 10, 10, 10);
        panel.add(globsoftPanel);
                
        pepPanel = new ConfigParamsPanel(new ConfigurableDeviceModel(
                    this,
                    DeviceFactory7.createConfigurableDevice(MainApplication.getConfiguration().getWorkingDir(), settings)));
        pepPanel.setBorder(BorderFactory.createTitledBorder(Messages.getInstance().getString("TLoyaltyPan.System_lojalnosciowy_polskie_e_plartnosci")));
        pepPanel.setEditorSize(new Dimension(237, 28));
        panel.add(pepPanel);
        
        freeBeePanel = new ConfigParamsPanel(new ConfigurableDeviceModel(
                    this,
                    TerminalFactory4.createConfigurableDevice(MainApplication.getConfiguration().getWorkingDir(), settings)));
        freeBeePanel.setBorder(BorderFactory.createTitledBorder(Messages.getInstance().getString("TLoyaltyPan.System_lojalnosciowy_freeBeee")));
        freeBeePanel.setEditorSize(new Dimension(237, 28));
        panel.add(freeBeePanel);
       
        pimPanel = new ConfigParamsPanel(new ConfigurableDeviceModel(this, LoyaltyFactory.createPimDevice(settings))); 
        pimPanel.setBorder(BorderFactory.createTitledBorder(Messages.getInstance().getString("TLoyaltyPan.System_lojalnosciowy_PIM")));
        pimPanel.setEditorSize(new Dimension(237, 28));
        panel.add(pimPanel);

        
        // The device is built first because the panel needs the finished test button, and
        // PimRestTestAction needs the finished panel. The button's listener can therefore only be
        // attached after the panel exists.
        IConfigurableDevice pimRestDevice = PimLoyaltyFactory.create(settings);
        
        // przycisk dla sprawdzenia polaczenia z serwisem PIM Rest
        pimCheckButton = host.createButton(IconRegistry.choose24, IconPosition.ICON_ON_LEFT);
        pimCheckButton.bindKeys(
                    PosKeyDefinitions.TEST_CONNECTION.getKeyCode(), 
                    componentFactory,
                    PosKeyDefinitions.TEST_CONNECTION.getModifiers());

        pimCheckButton.setText(Messages.getInstance().getString("TLoyaltyPan.Sprawdz_polaczenie_z_serwisem_PIM_REST"));
        
        // ustal parametry dla panelu ustawien dla okreslonego systemu lojalnosciowego
        pimRestPanel = new ConfigParamsPanel(new ConfigurableDeviceModel(this, pimRestDevice), new SpringLayout(), pimCheckButton);
        pimCheckButton.addActionListener(new PimRestTestAction(this, pimRestPanel));
        pimRestPanel.setBorder(BorderFactory.createTitledBorder("System lojalno\u015bciowy PIM (REST)"));
        pimRestPanel.setEditorSize(new Dimension(237, 28));
        panel.add(pimRestPanel);
        
        
        nmvPanel = new ConfigParamsPanel(new ConfigurableDeviceModel(this, NmvFactory.createDevice(settings))); 
        nmvPanel.setBorder(BorderFactory.createTitledBorder(Messages.getInstance().getString("TLoyaltyPan.System_lojalnosciowy_NMV")));
        nmvPanel.setEditorSize(new Dimension(237, 28));
        panel.add(nmvPanel);
        
        
        // przycisk dla sprawdzenia polaczenia z serwisem PC-Loyalty
        pcLoyaltyCheckButton = host.createButton(IconRegistry.choose24, IconPosition.ICON_ON_LEFT);
        pcLoyaltyCheckButton.bindKeys(
                    PosKeyDefinitions.TEST_CONNECTION.getKeyCode(), 
                    componentFactory,
                    PosKeyDefinitions.TEST_CONNECTION.getModifiers());

        pcLoyaltyCheckButton.setText(Messages.getInstance().getString("TLoyaltyPan.Sprawdz_polaczenie_z_serwisem_PC_Loyalty"));
        // The listener receives the shopId read by loadShopId, or null when it was not read.
        pcLoyaltyCheckButton.addActionListener(new PcLoyaltyTestListener(this, shopId));
        
        // The device behind pcLoyaltyPanel depends on the database mode. In PREMIUM_DBSYNCH mode
        // its connection values come from the database config, otherwise only the shop id is
        // given.
        IConfigurableDevice cd = null;
        
        // w trybie premium dbSynch dane polaczenia sa pobierane z bazy danych
        if(MainApplication.getDatabase().getSettings() == DatabaseMode2.PREMIUM_DBSYNCH) {
            
            // pobierz adres serwisu pc-loyalty    
            String address = "";
            // Each value is read in its own try, so one failed read leaves only that value empty
            // and logs a warning, while the later reads still run. createServiceDevice receives
            // whatever was read.
            try {address = MainApplication.getDatabase().getConfig().getValue(ServiceConstants.serviceName, LoyaltyKeys.hostKey);} catch(Exception e) {MainApplication.getLogger().log(Level.WARNING, "B\u0142\u0105d podczas odczytu adresu serwera PC-Loyalty: " + e.getMessage(), e);}
            String shop = "";
            try {shop = MainApplication.getDatabase().getConfig().getValue(ServiceConstants.serviceName, LoyaltyKeys.shopNumberKey);} catch(Exception e) {MainApplication.getLogger().log(Level.WARNING, "B\u0142\u0105d podczas odczytu numeru sklepu w systemie lojalno\u015bciowym PC-Loyalty: " + e.getMessage(), e);}
            String id = "";

            try {id = MainApplication.getDatabase().getConfig().getValue(ServiceConstants.serviceName, LoyaltyKeys.tokenInstIdKey);} catch(Exception e) {MainApplication.getLogger().log(Level.WARNING, "B\u0142\u0105d podczas odczytu identyfikatora instalacji w systemie lojalno\u015bciowym PC-Loyalty: " + e.getMessage(), e);}
            String key = "";
            try {key = MainApplication.getDatabase().getConfig().getValue(ServiceConstants.serviceName, LoyaltyKeys.tokenInstKeyKey);} catch(Exception e) {MainApplication.getLogger().log(Level.WARNING, "B\u0142\u0105d podczas odczytu klucza instalacji w systemie lojalno\u015bciowym PC-Loyalty: " + e.getMessage(), e);}

            cd = DeviceFactory4.createServiceDevice(settings, shop, address, id, key);
        } else {
            cd = DeviceFactory4.createLoyaltyService(settings, shopId);
        }
        
        // ustal parametry dla panelu ustawien dla okreslonego systemu lojalnosciowego
        pcLoyaltyPanel = new ConfigParamsPanel(new ConfigurableDeviceModel(this, cd),  pcLoyaltyCheckButton);
        pcLoyaltyPanel.setBorder(BorderFactory.createTitledBorder("System lojalno\u015bciowy PC-Loyalty online"));
        pcLoyaltyPanel.setEditorSize(new Dimension(237, 28));
        
        // zanotuj czy oprogramowanie jest ustawione do importu regul rabatowych
        for(ParamEditor param : (ArrayList<ParamEditor>) pcLoyaltyPanel.getEditors()) {
            
            // getEditors is cast to ArrayList<ParamEditor>, and each editor's definition gives the
            // short name and chosen index. Index 1 of ImportDiscountRules counts as import on; any
            // other index sets false, and no match leaves the field unchanged.
            ISingleParamDef p = param.getDefinition();
            if(p.getShortName().equalsIgnoreCase("ImportDiscountRules")) {
                importRulesEnabled = (p.getValueIndex() == 1);
                // Only the first editor with that name is used.
                break;
            }
        }  
        
        panel.add(pcLoyaltyPanel);

        // przycisk dla sprawdzenia polaczenia z modulem PC-Paragon
        paragonCheckButton = host.createButton(IconRegistry.choose24, IconPosition.ICON_ON_LEFT);
        paragonCheckButton.bindKeys(
                    PosKeyDefinitions.TEST_CONNECTION.getKeyCode(), 
                    componentFactory,
                    PosKeyDefinitions.TEST_CONNECTION.getModifiers());

        paragonCheckButton.setText("Sprawd\u017a po\u0142\u0105czenie z modu\u0142em PC-Paragon");
        paragonCheckButton.addActionListener(new PcParagonTestListener(this));
        
        // The device for paragonPanel is created from the settings alone.
        IConfigurableDevice paragon = DeviceFactory4.createOfflineDevice(settings);
        
        // ustal parametry dla panelu ustawien dla okreslonego systemu lojalnosciowego
        paragonPanel = new ParamGridPanel(new ConfigurableDeviceModel(this, paragon),  paragonCheckButton);
        paragonPanel.setBorder(BorderFactory.createTitledBorder("Modu\u0142 PC-Paragon"));
        paragonPanel.setEditorSize(new Dimension(237, 28));
        
        panel.add(paragonPanel);
        
        // przyciski dla systemu M/platform (RAD3)
        mPlatformCheckButton = host.createButton(IconRegistry.choose24, IconPosition.ICON_ON_LEFT);
        mPlatformCheckButton.bindKeys(
                    PosKeyDefinitions.TEST_CONNECTION.getKeyCode(), 
                    componentFactory,
                    PosKeyDefinitions.TEST_CONNECTION.getModifiers());
        mPlatformCheckButton.setText(Messages.getInstance().getString("TLoyaltyPan.Sprawdz_polaczenie_z_serwisem_mplatform_rad3"));

        // The registration button shares the TEST_CONNECTION binding with the test buttons.
        cashRegisterButton = host.createButton(IconRegistry.choose24, IconPosition.ICON_ON_LEFT);
        cashRegisterButton.bindKeys(
                    PosKeyDefinitions.TEST_CONNECTION.getKeyCode(), 
                    componentFactory,
                    PosKeyDefinitions.TEST_CONNECTION.getModifiers());
        cashRegisterButton.setText(Messages.getInstance().getString("TLoyaltyPan.Rejestracja_kasy"));
   
        MainApplication.getDatabase().getSettings();

        IConfigurableDevice rad3Device = ConfigDeviceFactory.createConfigBackedDevice(settings);
        // Both RAD3 buttons are handed to the panel. Their listeners need the finished panel, so
        // they are attached afterwards.
        mPlatformRad3Panel = new ConfigParamsPanel(new ConfigurableDeviceModel(this, rad3Device),
                new SpringLayout(), cashRegisterButton, mPlatformCheckButton);
        
        cashRegisterButton.addActionListener(new Rad3RegisterAction(this, mPlatformRad3Panel));
        mPlatformCheckButton.addActionListener(new Rad3TestAction(this, mPlatformRad3Panel));    
        mPlatformRad3Panel.setBorder(BorderFactory.createTitledBorder("System lojalno\u015bciowy M/platform (RAD3)"));
        mPlatformRad3Panel.setEditorSize(new Dimension(237, 28));
           
        // zanotuj czy oprogramowanie jest ustawione do importu regul rabatowych
        for(ParamEditor param : (ArrayList<ParamEditor>) mPlatformRad3Panel.getEditors()) {
            
            // The same scan runs over the RAD3 editors. If one is named ImportDiscountRules, its
            // index replaces the value read from pcLoyaltyPanel, and save's import tracking
            // compares against that value.
            ISingleParamDef p = param.getDefinition();
            if(p.getShortName().equalsIgnoreCase("ImportDiscountRules")) {
                importRulesEnabled = (p.getValueIndex() == 1);
                break;
            }
        }  
                
        panel.add(mPlatformRad3Panel);
      
        /////////////////////////////////////////////////////////////////////////////////
        // sprawdz polaczenie z systemem Loyalty Point
        loyaltyPointCheckButton = host.createButton(IconRegistry.choose24, IconPosition.ICON_ON_LEFT);
        loyaltyPointCheckButton.bindKeys(
                    PosKeyDefinitions.TEST_CONNECTION.getKeyCode(), 
                    componentFactory,
                    PosKeyDefinitions.TEST_CONNECTION.getModifiers());

        loyaltyPointCheckButton.setText(Messages.getInstance().getString("TLoyaltyPan.Sprawdz_polaczenie_z_serwisem_Loyalty_Point"));
        loyaltyPointCheckButton.addActionListener(new LoyaltyPointTestListener(this));
       
        // The device comes from ConfigurableDeviceFactory.create with only the settings. The test
        // button is passed into the panel.
        loyaltyPointPanel = new ConfigParamsPanel(
                new ConfigurableDeviceModel(this, ConfigurableDeviceFactory.create(settings)), loyaltyPointCheckButton);
        
        loyaltyPointPanel.setBorder(BorderFactory.createTitledBorder("System lojalno\u015bciowy Loyalty Point"));
        // This panel is built, refreshed and saved whether or not isModuleLEnabled() is true. The
        // module check below decides only whether it appears in the layout.
        loyaltyPointPanel.setEditorSize(new Dimension(237, 28));
        
        // panel Loyalty Point pokazywany tylko gdy system jest dostepny
        if(MainApplication.isModuleLEnabled())
            panel.add(loyaltyPointPanel);
        
        // Device made by LoyaltyFactory2 from the settings; the panel is always shown.
        profitCardPanel = new ConfigParamsPanel(new ConfigurableDeviceModel(this, LoyaltyFactory2.createDevice(settings)));
        profitCardPanel.setBorder(BorderFactory.createTitledBorder(Messages.getInstance().getString("TLoyaltyPan.System_lojalnosciowy_ProfitCard")));
        profitCardPanel.setEditorSize(new Dimension(237, 28));
        panel.add(profitCardPanel);
        
        // parametry dla systemu lojalnosciowego z importem z pliku xml
        String cd2 = MainApplication.getConfiguration().getWorkingDir() + "discountXml" + File.separator + "Discount.xml";  
        // The file path and the backup path are appended to getWorkingDir() directly, with no
        // separator added between the two.
        String as = MainApplication.getConfiguration().getWorkingDir() + "discountXmlBackup";
        
        // ustal parametry dla panelu ustawien dla okreslonego systemu lojalnosciowego
        xmlPanel = new ConfigParamsPanel(new ConfigurableDeviceModel(this, LoyaltyDeviceFactory.createConfigDevice(settings, cd2, as)));
        // Like loyaltyPointPanel, xmlPanel is always built, refreshed and saved.
        // isModuleMaEnabled() only decides whether it is shown.
        xmlPanel.setBorder(BorderFactory.createTitledBorder("Dedykowany system lojalno\u015bciowy - XML"));
        
        if(MainApplication.isModuleMaEnabled())
            panel.add(xmlPanel);
        
        // One row per panel actually added, so the grid follows the two module-dependent panels.
        SpringLayoutGrid.makeGrid(panel, panel.getComponentCount(), 1, 10, 10, 10, 10);
 
        mainPanel = new JPanel(new BorderLayout());
        
        // zapakuj centralny panel w panel z marginesem
        JPanel centralPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        centralPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        
        centralPanel.add(panel);
        mainPanel.add(centralPanel, BorderLayout.CENTER);
        
        JPanel southPanel = new JPanel(new FlowLayout());
        // The refresh button uses the edit24 icon and the REFRESH_PARAMS binding and sits alone in
        // the south area.
        refreshButton = host.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        refreshButton.bindKeys(
                    PosKeyDefinitions.REFRESH_PARAMS.getKeyCode(), 
                    componentFactory,
                    PosKeyDefinitions.REFRESH_PARAMS.getModifiers());

        refreshButton.setText(Messages.getInstance().getString("TLoyaltyPan.Odswiez_parametry"));
        refreshButton.addActionListener(new ApplyRefreshActionListener(this));
    
        southPanel.add(refreshButton);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
    }

    ////////////////////////////////////////////////////////////////////////////////
    /**
     * Czyta numer sklepu z bazy danych
     */
    private void loadShopId() {
        
        // The company number is read only when isModeSet() is false. Otherwise, or when
        // ShiftException is thrown (printed, not rethrown), shopId stays null and save skips the
        // shop number check.
        if(!MainApplication.isModeSet()) {
            try {
                // String.valueOf gives the decimal form, so save compares PCLShopNumber text
                // against it. Company number 12 gives "12", so an entry of "012" counts as
                // different and would be saved as 12.
                shopId = String.valueOf(MainApplication.getDatabase().getDiscounts().getPaymentInfo().getNumber());
            } catch (ShiftException ce) {
                ce.printStackTrace();
            }
        }
    }
    
    
    /////////////////////////////////////////////////////////////////
    // inicjalizacja parametrow okna dialogowego
    /////////////////////////////////////////////////////////////////
    final void loadSettings(ConfigStore5 settings) {

        // pobierz z ustawien aktualnie wykorzystywane systemy lojalnosciowe
        String[] services = settings.getStrings("Application", "LoyaltyService", new String[] {"DefaultLoyalty"});
        
        // All boxes are cleared first, so only services named in the list end up ticked. When the
        // store has no LoyaltyService entry, the default list holds just "DefaultLoyalty".
        defaultLoyaltyBox.setSelected(false);
        defaultFleetBox.setSelected(false);
        utaFleetBox.setSelected(false);
        globsoftBox.setSelected(false);
        comarchBox.setSelected(false);
        pepBox.setSelected(false);
        freeBeeBox.setSelected(false);
        pimBox.setSelected(false);
        pimRestBox.setSelected(false);
        nmvBox.setSelected(false);
        pcLoyaltyBox.setSelected(false);
        loyaltyPointBox.setSelected(false);
        profitCardBox.setSelected(false);
        mPlatformBox.setSelected(false);
        mPlatformRad3Box.setSelected(false);
        xmlBox.setSelected(false);
        pcParagonBox.setSelected(false);
        
        // Names match ignoring case, and each entry ticks at most one box; unknown names are
        // skipped. For example {"PcLoyalty","Mplatform_RAD3"} ticks pcLoyaltyBox and
        // mPlatformRad3Box and clears syncReceiptIdRad3.
        for(String service : services) {
            if(service.compareToIgnoreCase("DefaultLoyalty") == 0)
                defaultLoyaltyBox.setSelected(true);
            else
            if(service.compareToIgnoreCase("DefaultFleetLoyalty") == 0)
                defaultFleetBox.setSelected(true);
            else
            if(service.compareToIgnoreCase("UTAFleetLoyalty") == 0)
                utaFleetBox.setSelected(true);
            else
            if(service.compareToIgnoreCase("GlobsoftLoyalty") == 0)
                globsoftBox.setSelected(true);
            else
            if(service.compareToIgnoreCase("ComarchLoyalty") == 0)
                comarchBox.setSelected(true);
            else
            if(service.compareToIgnoreCase("PEPLoyalty") == 0)
                pepBox.setSelected(true); 
            else
            if(service.compareToIgnoreCase("FreeBeeLoyalty") == 0)
                freeBeeBox.setSelected(true);
            else
            if(service.compareToIgnoreCase("PimLoyalty") == 0)
                pimBox.setSelected(true);
            else
            if(service.compareToIgnoreCase("PimRestLoyaltyService") == 0)
                pimRestBox.setSelected(true);
            else
            if(service.compareToIgnoreCase("NMVLoyalty") == 0)
                nmvBox.setSelected(true);    
            else
            if(service.compareToIgnoreCase("PcLoyalty") == 0)
                pcLoyaltyBox.setSelected(true);
            else
            if(service.compareToIgnoreCase("LoyaltyPoint") == 0)
                loyaltyPointBox.setSelected(true);    
            else
            if(service.compareToIgnoreCase("ProfitCardLoyalty") == 0)
                profitCardBox.setSelected(true);
            else
            if(service.compareToIgnoreCase("MPlatform") == 0)
                mPlatformBox.setSelected(true);
            else
            if(service.compareToIgnoreCase("Mplatform_RAD3") == 0) {
                // A stored RAD3 entry turns off the receipt id write in saveSettings, so
                // MaxReceiptID is only written when RAD3 is newly ticked. Nothing in this class
                // sets the flag back to true.
                syncReceiptIdRad3 = false;
                mPlatformRad3Box.setSelected(true);
            }
            else
            if(service.compareToIgnoreCase("X") == 0)
                xmlBox.setSelected(true);
            else
            if(service.compareToIgnoreCase("PcParagon") == 0)
                pcParagonBox.setSelected(true);
        }
        
        // Taken after the loop, so they reflect the stored list. save compares the boxes against
        // them to tell newly enabled services from disabled ones.
        pcLoyaltyEnabled = pcLoyaltyBox.isSelected();
        loyaltyPointEnabled = loyaltyPointBox.isSelected();
        mPlatformEnabled = mPlatformBox.isSelected();
      
        // pobierz dane dla ustawien systemu lojalnosciowego comarch
        String clpsAddress = "";
        // A missing or unreadable address leaves the field empty, since every exception is
        // swallowed. The port read below catches only ConfigException2.
        try {clpsAddress = settings.getString("ComarchLoyaltyService", "CLPSAddress");} catch(ConfigException2 ce) {} catch(Exception e) {}

        String clpsPort = "";
        try {clpsPort = settings.getString("ComarchLoyaltyService", "CLPSPort");} catch(ConfigException2 ce) {}

        // Stored values win over defaults. The defaults are a resource message, "707,00000" for
        // EAN prefixes, "707707" for PAN prefixes, and true for the coupon flag.
        String clpsMessage = settings.getString("ComarchLoyaltyService", "Message", Messages.getInstance().getString("TLoyaltyPan.Transakcja_lojalnosciowa_zostanie_przeprocesowana_pozniej"));
        String eanPrefixes = settings.getString("ComarchLoyaltyService", "ComarchLoyaltyEANPrefixes", "707,00000");
        String panPrefixes = settings.getString("ComarchLoyaltyService", "ComarchLoyaltyPANPrefixes", "707707");
        boolean couponsOnly = settings.getBooleanOr("ComarchLoyaltyService", "AddDiscountOnlyForCoupon", true);
        
        // przeslij dane do kontrolek systemu lojalnosciowego
        clpsPortField.setText(clpsPort);
        clpsAddressField.setText(clpsAddress);
        messageField.setText(clpsMessage);
        eanPrefixesField.setText(eanPrefixes);
        panPrefixesField.setText(panPrefixes);
        couponOnlyBox.setSelected(couponsOnly);

        // Device-backed panels reload their own values through refresh.
        fleetPcflotaPanel.refresh();
        utaPanel.refresh();
        
        // pobierz parametry systemu globsoft
        String medium = "";
        // A missing Medium leaves "" here, which matches no code in the loop below.
        try {medium = settings.getString("GlobsoftLoyaltyService", "Medium");} catch(ConfigException2 ce) {} catch(Exception e) {}

        String hidName = settings.getString("GlobsoftLoyaltyService", "USBHID_DeviceName", "");
        // The default connect string is used only when RS232_ConnectString is absent.
        String connString = settings.getString("GlobsoftLoyaltyService", "RS232_ConnectString", "Port:COM4|Speed:BR_9600|Parity:PARITY_NONE|StopBits:STOPBITS_1|DataBits:DATABITS_8");
 
        hidDeviceField.setText(hidName);
        rs232Panel.parseHexBytes(connString);
        
        // znajdz i ustaw wybrany element w kontrolce medium komunikacji
        mediumCombo.setSelectedIndex(0);
        for(int i=0; i<mediumCodes.length; i++) {
            if(mediumCodes[i].compareToIgnoreCase(medium) == 0)
                mediumCombo.setSelectedIndex(i);
        }

        // Every panel is refreshed, including those whose service is not ticked and those hidden
        // by module checks.
        pepPanel.refresh();
        freeBeePanel.refresh();
        pimPanel.refresh();
        nmvPanel.refresh();
        pcLoyaltyPanel.refresh();
        loyaltyPointPanel.refresh();
        profitCardPanel.refresh();
        xmlPanel.refresh();
        mPlatformRad3Panel.refresh();
        paragonPanel.refresh();
        pimRestPanel.refresh();
    }

    //////////////////////////////////////////////////////////////////////////////////
    // zapisz ustawienia systemow lojalnosciowych
    private void saveSettings(ConfigStore5 settings) {
        
        // The list order is fixed by the checks below and does not follow the loaded order. With
        // comarchBox and defaultLoyaltyBox ticked, the result is
        // {"DefaultLoyalty","ComarchLoyalty"}.
        ArrayList<String> l = new ArrayList<String>();
        
        if(defaultLoyaltyBox.isSelected())
            l.add("DefaultLoyalty");
   
        if(comarchBox.isSelected())
            l.add("ComarchLoyalty");
        
        if(defaultFleetBox.isSelected())
            l.add("DefaultFleetLoyalty");
        
        if(utaFleetBox.isSelected())
            l.add("UTAFleetLoyalty");

        if(globsoftBox.isSelected())
            l.add("GlobsoftLoyalty");
        
        if(pepBox.isSelected())
            l.add("PEPLoyalty");
        
        if(freeBeeBox.isSelected())
            l.add("FreeBeeLoyalty");
                
        if(pimBox.isSelected())
            l.add("PimLoyalty");     

        if (pimRestBox.isSelected())
            l.add("PimRestLoyaltyService");        
        if(nmvBox.isSelected())
            l.add("NMVLoyalty");
        
        if(pcLoyaltyBox.isSelected()) {
            
            // This local shopId hides the field and holds the TokenInstId value.
            String shopId = "";
            String instKey = "";
            
            // "PCLoyalty" differs in case from the "PcLoyalty" that loadSettings matches, and its
            // case-insensitive compare still ticks pcLoyaltyBox on the next load.
            l.add("PCLoyalty");
            
            
            // continue after TokenInstKey instead of break, so both parameters are found in any
            // editor order.
            for(ParamEditor param : (ArrayList<ParamEditor>) pcLoyaltyPanel.getEditors()) {
                
                ISingleParamDef p = param.getDefinition();
                
                if(p.getShortName().equalsIgnoreCase("TokenInstKey")) {
                    instKey = p.getValue();
                    continue;
                }

                if(p.getShortName().equalsIgnoreCase("TokenInstId")) {
                    shopId = p.getValue();
                }
            }
            
            // pokaz ostrzezenie, gdy nie ustawiono klucza instalacji oraz id instalacji
            if(shopId.length() == 0 && instKey.length() == 0) {
                
                host.showWarning(
                    "Zabezpieczenie po\u0142\u0105czenia PC-Loyalty", 
                    "W celu zwi\u0119kszenia bezpiecze\u0144stwa po\u0142\u0105czenia z serwisem PC-Loyalty, " +
                    "zabezpiecz je przy pomocy identyfikatora oraz klucza instalacji dla API.");
            }
        }
        
        if(loyaltyPointBox.isSelected())
            l.add("LoyaltyPoint");
        
        if(profitCardBox.isSelected())
            l.add("ProfitCardLoyalty");
   
        if(mPlatformBox.isSelected())
            l.add("MPlatform");
            
        if(xmlBox.isSelected())
            l.add("X");
        
        if(mPlatformRad3Box.isSelected()) {
            l.add("Mplatform_RAD3");
         
            // Runs only when RAD3 was absent from the loaded list. The last receipt id is stored
            // as MplatformRAD3/MaxReceiptID. A null id writes nothing, and a ConfigException2 is
            // printed.
            if(syncReceiptIdRad3) {
                Integer lastReceiptId = MainApplication.createReceiptService(MainApplication.getLogger()).findLastReceiptId();
                if(lastReceiptId != null) {
                    try {settings.setInt("MplatformRAD3", "MaxReceiptID", lastReceiptId.intValue());} catch (ConfigException2 e) {e.printStackTrace();}
                }
            }
        }
        
        if(pcParagonBox.isSelected()) {

            l.add("PcParagon");
            
            // fromPcLoyalty is true only when ConnectionDataFromPCLOnline equals "Tak" ignoring
            // case. In that case the token check below is skipped.
            boolean fromPcLoyalty = false;
            for(ParamEditor param : (ArrayList<ParamEditor>) paragonPanel.getEditors()) {
                
                ISingleParamDef p = param.getDefinition();
                
                if(p.getShortName().equalsIgnoreCase("ConnectionDataFromPCLOnline")) {
                    fromPcLoyalty = p.getValue().equalsIgnoreCase("Tak");
                    break;
                }
            }
            
            // gdy modul pc-paragon nie korzysta z danych systemu pcl
            if(!fromPcLoyalty) {
            
                String shopId = "";
                String instKey = "";

                for(ParamEditor param : (ArrayList<ParamEditor>) paragonPanel.getEditors()) {

                    ISingleParamDef p = param.getDefinition();

                    if(p.getShortName().equalsIgnoreCase("TokenInstKey")) {
                        instKey = p.getValue();
                        continue;
                    }

                    if(p.getShortName().equalsIgnoreCase("TokenInstId")) {
                        shopId = p.getValue();
                    }
                }

                // pokaz ostrzezenie, gdy nie ustawiono klucza instalacji oraz id instalacji
                if(shopId.length() == 0 && instKey.length() == 0) {

                    host.showWarning(
                        "Zabezpieczenie po\u0142\u0105czenia PC-Paragon",
                        "W celu zwi\u0119kszenia bezpiecze\u0144stwa po\u0142\u0105czenia z serwisem PC-Paragon, " +
                        "zabezpiecz je przy pomocy identyfikatora oraz klucza instalacji dla API.");
                }
            }
        }
        
        
        // A failed list write is printed and not rethrown, so the remaining writes still run.
        String[] values = l.toArray(new String[l.size()]);

        try {
            settings.setStrings("Application", "LoyaltyService", values);
        } catch (ConfigException2 ex) {
            ex.printStackTrace();
        }

        
        // zapis danych do serwisu COMARCH
        String clpsAddress = clpsAddressField.getText();
        // Field text is stored as typed; the address write swallows every exception and the others
        // only ConfigException2.
        try {settings.setString("ComarchLoyaltyService", "CLPSAddress", clpsAddress);} catch(ConfigException2 ce) {} catch(Exception e) {}

        String clpsPort = clpsPortField.getText();
        try {settings.setString("ComarchLoyaltyService", "CLPSPort", clpsPort);} catch(ConfigException2 ce) {}

        // zapisz komunikat dla COMARCH
        try {settings.setString("ComarchLoyaltyService", "Message", messageField.getText());} catch(ConfigException2 ce) {}
        
        // zapisz dane dla Comarch
        try {settings.setString("ComarchLoyaltyService", "ComarchLoyaltyEANPrefixes", eanPrefixesField.getText());} catch(ConfigException2 ce) {}
        try {settings.setString("ComarchLoyaltyService", "ComarchLoyaltyPANPrefixes", panPrefixesField.getText());} catch(ConfigException2 ce) {}
        try {settings.setBoolean("ComarchLoyaltyService", "AddDiscountOnlyForCoupon", couponOnlyBox.isSelected());} catch(ConfigException2 ce) {}
                
        // The fleet panels write their own parameters through saveChanges.
        fleetPcflotaPanel.saveChanges();
        utaPanel.saveChanges();        
 
        // zapisz wybrane medium
        String medium = mediumCodes[mediumCombo.getSelectedIndex()];
        try {settings.setString("GlobsoftLoyaltyService", "Medium", medium);} catch(ConfigException2 ce) {} catch(Exception e) {}
 
        String hidName = hidDeviceField.getText();
        try {settings.setString("GlobsoftLoyaltyService", "USBHID_DeviceName", hidName);} catch(ConfigException2 ce) {}
        
        // The RS-232 string is taken from rs232Panel as built, whatever the chosen medium.
        String rs232string = rs232Panel.getComponent2();
        try {settings.setString("GlobsoftLoyaltyService", "RS232_ConnectString", rs232string);} catch(ConfigException2 ce) {}
 
        // saveChanges runs on every panel, whether or not its service is ticked or the panel is
        // shown.
        pepPanel.saveChanges();
        freeBeePanel.saveChanges();
        pimPanel.saveChanges();
        nmvPanel.saveChanges();
        pcLoyaltyPanel.saveChanges();
        loyaltyPointPanel.saveChanges();
        profitCardPanel.saveChanges();
        xmlPanel.saveChanges();
        mPlatformRad3Panel.saveChanges();
        paragonPanel.saveChanges();
        pimRestPanel.saveChanges();
    }

    @Override
    public JPanel getPanel() {
        // Returns the container built in buildPanel, with the service column in the centre and the
        // refresh button in the south.
        return mainPanel;
    }

    @Override
    public void refreshEnabled() {
        
        // gdy nic nie wybrano, wybierz domyslny system
        if(
            !defaultLoyaltyBox.isSelected() && 
            !comarchBox.isSelected() && 
            !defaultFleetBox.isSelected() && 
            !globsoftBox.isSelected() && 
            !utaFleetBox.isSelected() &&
            !pepBox.isSelected() &&
            !freeBeeBox.isSelected() &&
            !pimBox.isSelected() &&
            !pimRestBox.isSelected() &&
            !nmvBox.isSelected() &&
            !pcLoyaltyBox.isSelected() &&
            !loyaltyPointBox.isSelected() &&
            !profitCardBox.isSelected() &&
            !mPlatformBox.isSelected() &&
            !mPlatformRad3Box.isSelected() &&
            !xmlBox.isSelected()) {
            
             // With no service box ticked, defaultLoyaltyBox is ticked. pcParagonBox is not part
             // of this test, so ticking only it still adds defaultLoyaltyBox.
             defaultLoyaltyBox.setSelected(true);
        }
        
        // The two mPlatform boxes are kept exclusive. When both are ticked, RAD3 stays and
        // mPlatformBox is cleared.
        if(mPlatformRad3Box.isSelected())
            mPlatformBox.setSelected(false);
        else
            if(mPlatformBox.isSelected())
                mPlatformRad3Box.setSelected(false);
        
        comarchPanel.setEnabled(comarchBox.isSelected());
        globsoftPanel.setEnabled(globsoftBox.isSelected());
        mediumCombo.setEnabled(globsoftBox.isSelected());
        
        // The HID row follows index 0 and the RS-232 component follows index 1, both only while
        // globsoftBox is ticked. This depends on the order of mediumCodes.
        hidNameLabel.setEnabled(globsoftBox.isSelected() && mediumCombo.getSelectedIndex() == 0);
        hidDeviceField.setEnabled(globsoftBox.isSelected() && mediumCombo.getSelectedIndex() == 0);
        rs232Panel.setResizable2(globsoftBox.isSelected() && mediumCombo.getSelectedIndex() == 1);

        // Each device-backed panel is enabled exactly when its own box is ticked.
        fleetPcflotaPanel.setEnabled(defaultFleetBox.isSelected());
        utaPanel.setEnabled(utaFleetBox.isSelected());
        pepPanel.setEnabled(pepBox.isSelected());
        freeBeePanel.setEnabled(freeBeeBox.isSelected());
        pimPanel.setEnabled(pimBox.isSelected());
        nmvPanel.setEnabled(nmvBox.isSelected());
        pcLoyaltyPanel.setEnabled(pcLoyaltyBox.isSelected());
        loyaltyPointPanel.setEnabled(loyaltyPointBox.isSelected());
        profitCardPanel.setEnabled(profitCardBox.isSelected());
        xmlPanel.setEnabled(xmlBox.isSelected());
        mPlatformRad3Panel.setEnabled(mPlatformRad3Box.isSelected());
        paragonPanel.setEnabled(pcParagonBox.isSelected());
        pimRestPanel.setEnabled(pimRestBox.isSelected());
    }


    ////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void save() throws ConfigurationException, ConfigException, ShiftException {
        
        // The isModuleGEnabled() flag gates the pcLoyalty tracking below, and the
        // isModuleNaEnabled() flag gates the mPlatform tracking.
        boolean pcLoyaltyModule = MainApplication.isModuleGEnabled();
        boolean mPlatformModule = MainApplication.isModuleNaEnabled();

        // Each conflict block tests its own set of boxes and calls LoyaltyConfigWarnings. The
        // method does not return after any of them and goes on to the tracking and saving steps.
        if(    pcLoyaltyModule && mPlatformModule && (mPlatformBox.isSelected() || mPlatformRad3Box.isSelected())
            && pcLoyaltyBox.isSelected()
            && defaultLoyaltyBox.isSelected())
        {
            LoyaltyConfigWarnings.warnSystemsConflict(host);
        }

        // system lojalnosciowy PC-Loyalty nie moze dzialac z innymi systemami
        if(pcLoyaltyModule && pcLoyaltyBox.isSelected()
            && (   defaultLoyaltyBox.isSelected()
                || comarchBox.isSelected()
                || utaFleetBox.isSelected()
                || globsoftBox.isSelected()
                || pepBox.isSelected()
                || freeBeeBox.isSelected()
                || pimBox.isSelected()
                || pimRestBox.isSelected()
                ||loyaltyPointBox.isSelected()
                || nmvBox.isSelected()
                || profitCardBox.isSelected())) {
            
            // This set leaves out defaultFleetBox, mPlatformBox, mPlatformRad3Box and xmlBox. For
            // example, pcLoyaltyBox with only defaultFleetBox ticked raises no warning here.
            LoyaltyConfigWarnings.warnInvalidConfig(host, "PC-Loyalty online");
        }
        
        // system lojalnosciowy Loyalty Point nie moze dzialac z innymi systemami
        if(MainApplication.isModuleLEnabled() && loyaltyPointBox.isSelected() && 
                    (   defaultLoyaltyBox.isSelected()
                    || comarchBox.isSelected()
                    || defaultFleetBox.isSelected()
                    || utaFleetBox.isSelected()
                    || globsoftBox.isSelected()
                    || pepBox.isSelected()
                    || freeBeeBox.isSelected()
                    || pimBox.isSelected()
                    || pimRestBox.isSelected()
                    || nmvBox.isSelected()
                    || pcLoyaltyBox.isSelected()
                    || profitCardBox.isSelected()
                    || mPlatformBox.isSelected()
                    || mPlatformRad3Box.isSelected()))
            {
                // This set covers every other service box except xmlBox.
                LoyaltyConfigWarnings.warnInvalidConfig(host, "Loyalty Point");
        }
        
               
        if(    mPlatformModule
            && (mPlatformBox.isSelected() || mPlatformRad3Box.isSelected())
            &&(comarchBox.isSelected()
               || defaultFleetBox.isSelected()
               || utaFleetBox.isSelected()
               || globsoftBox.isSelected()
               || freeBeeBox.isSelected()
               || pimBox.isSelected()
               || pimRestBox.isSelected()
               || nmvBox.isSelected()
               || loyaltyPointBox.isSelected()))
        {
            // The mPlatform set leaves out defaultLoyaltyBox, pepBox, pcLoyaltyBox, profitCardBox
            // and xmlBox.
            LoyaltyConfigWarnings.warnInvalidConfig(host, "M/platform");
        }
        
        // This check and the two below run regardless of any module flag.
        if(profitCardBox.isSelected()
            && (comarchBox.isSelected()
                || defaultFleetBox.isSelected()
                || utaFleetBox.isSelected()
                || globsoftBox.isSelected()
                || pepBox.isSelected()
                || freeBeeBox.isSelected()
                || pimBox.isSelected()
                || pimRestBox.isSelected()
                || nmvBox.isSelected()
                || loyaltyPointBox.isSelected())) 
        {
            LoyaltyConfigWarnings.warnInvalidConfig(host, "ProfitCard");
        }
        
        // system lojalnosciowy oparty o dedykowany import z pliku xml
        if(xmlBox.isSelected() 
            && (   defaultLoyaltyBox.isSelected()
                || comarchBox.isSelected()
                || defaultFleetBox.isSelected()
                || utaFleetBox.isSelected()
                || globsoftBox.isSelected()
                || freeBeeBox.isSelected()
                || pimBox.isSelected()
                || pimRestBox.isSelected()
                || nmvBox.isSelected()
                || pcLoyaltyBox.isSelected()
                || loyaltyPointBox.isSelected())) 
        {
            LoyaltyConfigWarnings.warnInvalidConfig(host, " Dedykowany system lojalno\u015bciowy XML ");
        }
        
        if(pimRestBox.isSelected() 
            && (   defaultLoyaltyBox.isSelected()
                || comarchBox.isSelected()
                || defaultFleetBox.isSelected()
                || utaFleetBox.isSelected()
                || globsoftBox.isSelected()
                || pepBox.isSelected()
                || freeBeeBox.isSelected()
                || pimBox.isSelected() 
                || nmvBox.isSelected()
                || pcLoyaltyBox.isSelected()
                || profitCardBox.isSelected()
                || mPlatformBox.isSelected()
                || mPlatformRad3Box.isSelected())) 
        {
            // This set leaves out loyaltyPointBox and xmlBox.
            LoyaltyConfigWarnings.warnInvalidConfig(host, "PIM (REST)");
        }
        
        ////////////////////////////////////////////////////////
        // wykonaj pozostale sprawdzenia przed aktualizacja danych
        
        Integer newShopId = null;
        // These flags collect what changed. They are acted on only after all checks, in the
        // restart, sync and database steps below.
        boolean showPcLoyaltyDocuments = false;
        boolean showLoyaltyPointDocuments = false;
        boolean rulesImportStopped = false;
        boolean rulesImportStarted = false;
        boolean loyaltyPointStarted = false;
        boolean mPlatformStarted = false;
        
        if(pcLoyaltyModule) {
            
            /////////////////////////////////////////////////////////////////////////////////
            // sledz zmiany ustawien importu regul dla systemu PC-Loyalty
            if(pcLoyaltyBox.isSelected() || pcLoyaltyEnabled) {
                
                // currentSelectedMode is the ImportDiscountRules state in the editor now, compared
                // with importRulesEnabled from build time.
                boolean currentSelectedMode = false;
                for(ParamEditor param : (ArrayList<ParamEditor>) pcLoyaltyPanel.getEditors()) {
                    
                    ISingleParamDef p = param.getDefinition();
                    
                    if(p.getShortName().equalsIgnoreCase("ImportDiscountRules")) {
                        currentSelectedMode = p.getValueIndex() == 1;
                        break;
                    }
                }  
                
                // ustawienie importu regul rabatowych zostalo zmienione
                if(currentSelectedMode != importRulesEnabled) {

                    // wlaczenie systemu PC-Loyalty
                    if(!pcLoyaltyEnabled && pcLoyaltyBox.isSelected()) {
                        
                        // Worked case: the service was off and import was off at load, and the
                        // user ticks pcLoyaltyBox and picks import index 1. current true differs
                        // from false and the box is newly on, so start is confirmed. Ticking the
                        // box with import left off sets nothing here.
                        if(currentSelectedMode) {
                            LoyaltyConfigWarnings.confirmPcLoyaltyStart(host);            
                            rulesImportStarted = true;
                        }
                    }
                    else
                        
                    // zmiana ustawien importu regul rabatowych
                    if(pcLoyaltyEnabled && pcLoyaltyBox.isSelected()) {
                        
                        // The box was on and still is, and only the import mode changed: on sets
                        // the start flag, off sets the stop flag.
                        if(currentSelectedMode) {
                            LoyaltyConfigWarnings.confirmPcLoyaltyOnlineImport(host);
                            rulesImportStarted = true;
                        }
                        else {
                            LoyaltyConfigWarnings.confirmPcLoyaltyImportMode(host);
                            rulesImportStopped = true;
                        }
                    }
                    else
                        
                    // wylaczono system lojalnosciowy pcl
                    if(pcLoyaltyEnabled && !pcLoyaltyBox.isSelected() && importRulesEnabled) {
                        // The box was unticked while import was on at load, and the mode was
                        // switched too.
                        LoyaltyConfigWarnings.confirmPcLoyaltyStop(host);
                        rulesImportStopped = true;
                    }
                }
                else
                if(importRulesEnabled && pcLoyaltyEnabled && !pcLoyaltyBox.isSelected()) {
                    // Mode unchanged: unticking the box while import was on still stops import.
                    LoyaltyConfigWarnings.confirmPcLoyaltyStop(host);
                    rulesImportStopped = true;
                }
                else
                if(currentSelectedMode && !pcLoyaltyEnabled && pcLoyaltyBox.isSelected()) {
                    // Mode unchanged and on, which means import was on at build time; ticking the
                    // box now confirms a start.
                    LoyaltyConfigWarnings.confirmPcLoyaltyStart(host);            
                    rulesImportStarted = true;
                }
                
                // The documents notice is queued whenever the box is newly ticked, whatever the
                // import mode.
                if(!pcLoyaltyEnabled && pcLoyaltyBox.isSelected())
                    showPcLoyaltyDocuments = true;
            }
            
            
            //////////////////////////////////////////////////////////////////
            // sprawdz czy numer sklepu dla Pc-Loyalty zostal zmieniony
            if(pcLoyaltyBox.isSelected()) {
                
                for(ParamEditor param : (ArrayList<ParamEditor>) pcLoyaltyPanel.getEditors()) {
                    
                    ISingleParamDef p = param.getDefinition();
               
                    // shopId "12" with PCLShopNumber "15" gives newShopId 15, while "12" leaves it
                    // null. When shopId is null the number is never compared.
                    if(p.getShortName().equalsIgnoreCase("PCLShopNumber")) {

                        String sid = p.getValue();
                        // A value that differs from the company number is parsed as an integer.
                        // Non-numeric text throws NumberFormatException out of save before
                        // anything is saved.
                        if(shopId != null && !sid.equalsIgnoreCase(shopId)) {
                            newShopId = Integer.valueOf(sid);
                            break;
                        }
                    }
                } 
            }
        }
        
        /////////////////////////////////////////////////////////////////////////
        // system Loyalty Point
        if(MainApplication.isModuleLEnabled()) {
            
            // zostal aktywowany
            if(loyaltyPointBox.isSelected() && !loyaltyPointEnabled) {
                LoyaltyConfigWarnings.confirmLoyaltyPointStart(host);
                // Only starting sets loyaltyPointStarted; it drives the restart notice and the
                // rule timestamp writes below.
                loyaltyPointStarted = true;
            }
            else {

                // zostal wylaczony
                if(!loyaltyPointBox.isSelected() && loyaltyPointEnabled) {
                    LoyaltyConfigWarnings.confirmLoyaltyPointStop(host);
                    // Disabling loyaltyPointBox reuses rulesImportStopped, so it also triggers the
                    // restart notice and syncPcLoyalty below.
                    rulesImportStopped = true;
                }
            }
            
            if(!loyaltyPointEnabled && loyaltyPointBox.isSelected())
                showLoyaltyPointDocuments = true;
        }

        ///////////////////////////////////////////////////////////////////
        // system M/platform
        if(mPlatformModule) {
            
            // zostal aktywowany
            if(mPlatformBox.isSelected() && !mPlatformEnabled) {
                // Only mPlatformBox is tracked; RAD3 changes never set mPlatformStarted.
                LoyaltyConfigWarnings.confirmMPlatformStart(host);
                mPlatformStarted = true;            
            }
            else if(!mPlatformBox.isSelected() && mPlatformEnabled) {
                // wylaczenie nie wymaga dodatkowych dzialan
            }
        }
        
        // The documents notices come after all start and stop confirmations.
        if(showPcLoyaltyDocuments)
            LoyaltyConfigWarnings.confirmUnsupportedDocuments(host);
        
        if(showLoyaltyPointDocuments)
            LoyaltyConfigWarnings.confirmLoyaltyPointUnsupported(host);        
        
        /////////////////////////////////////////////////////////////////////////         
        // w trybie premium dbSynch dane PC-Loyalty musza byc ustawione w BackOffice
        if(pcLoyaltyBox.isSelected() && MainApplication.getDatabase().getSettings() == DatabaseMode2.PREMIUM_DBSYNCH) {

            
            // pobierz adres serwisu pc-loyalty    
            String address = "";
            // In PREMIUM_DBSYNCH mode, address and shop number are read from the database config.
            // A failed read logs a warning and leaves "", which shows the same info as a missing
            // value.
            try {address = MainApplication.getDatabase().getConfig().getValue(ServiceConstants.serviceName, LoyaltyKeys.hostKey);} catch(Exception e) {MainApplication.getLogger().log(Level.WARNING, "B\u0142\u0105d podczas odczytu adresu serwera PC-Loyalty: " + e.getMessage(), e);}
        
            // informuj przy braku adresu o koniecznosci konfiguracji
            if(address.equals("")) {
                
                host.showInfo(
                        "Nie ustawiono adresu serwera PC-Loyalty",
                        "Adres serwera dla systemu lojalno\u015bcioweego PC-Loyalty nale\u017cy ustawi\u0107 w programie BackOffice.");
            }
            
            
            // pobierz numer sklepu
            String shop = "";
            try {shop = MainApplication.getDatabase().getConfig().getValue(ServiceConstants.serviceName, LoyaltyKeys.shopNumberKey);} catch(Exception e) {MainApplication.getLogger().log(Level.WARNING, "B\u0142\u0105d podczas odczytu numeru sklepu PC-Loyalty: " + e.getMessage(), e);}
        
            // informuj przy braku numeru sklepu o koniecznosci konfiguracji
            if(shop.equals("")) {
                
                host.showInfo(
                        "Nie ustawiono numeru sklepu",
                        "Numer sklepu dla systemu lojalno\u015bcioweego PC-Loyalty nale\u017cy ustawi\u0107 w programie BackOffice.");
            }
        }
        
        
        //////////////////////////////////////////////////////////////////////////
        // zapisz nowy numer sklepu
        if(newShopId != null) {
            
            // The company record from getPaymentInfo gets the new number and setShop(true), and is
            // passed back through addPayment. This happens before saveSettings.
            Company company = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
            company.setNumber(newShopId.intValue());
            company.setShop(true);
            MainApplication.getDatabase().getDiscounts().addPayment(company);
        }
        

        // poinformuj o koniecznosci restartu
        if(rulesImportStopped || rulesImportStarted || loyaltyPointStarted || mPlatformStarted) {
            
            // One restart notice covers every start or stop. The session is refreshed only when
            // one exists.
            LoyaltyConfigWarnings.notifyRestartRequired(host);
            
            if(MainApplication.getSession() != null)
                MainApplication.getSession().refreshAll();
        }
        
        // Both sync calls can run in one save, for example when loyaltyPointBox is unticked and
        // pcLoyalty import is started together.
        if(rulesImportStopped) 
            LoyaltySynchronizer.syncPcLoyalty();

        if(rulesImportStarted)
            LoyaltySynchronizer.resetLoyaltySync();

     
        ///////////////////////////////////////////////////////////////
        // uaktualnij tabele konfiguracyjna
        if(loyaltyPointStarted) {
            
            // Only when loyaltyPointBox was newly ticked, the ruleModTimeKey entry gets the
            // timestamp DateFactory builds from 1L, formatted with milliseconds.
            MainApplication.getDatabase().getConfig().writeValue(
                    ServiceConstants.serviceName, 
                    LoyaltyKeys.ruleModTimeKey, 
                    DateFactory.fromMillis(1L).format("yyyy-MM-dd HH:mm:ss.SSS"),
                    false);

        }
        
        // czasModWebRule in DataExchangeProperties gets the same timestamp when either
        // loyaltyPointBox or mPlatformBox was newly ticked.
        if(loyaltyPointStarted || mPlatformStarted) {
 
            // ustaw czas modyfikacji regul rabatowych
            MainApplication.getDatabase().getConfig().writeValue(
                    "DataExchangeProperties", 
                    "czasModWebRule", 
                    DateFactory.fromMillis(1L).format("yyyy-MM-dd HH:mm:ss.SSS"),
                    false);
        }
        
        // The store is written last, after every confirmation and database step. An exception from
        // any earlier step leaves the ConfigStore5 untouched.
        saveSettings(settings);
    }

    ////////////////////////////////////////////////////////////////////////////
    // test polaczenia z serwerem CLPS
    ////////////////////////////////////////////////////////////////////////////
    final void testComarchConnection() {

        RemoteChannel channel = null;
        
        try{
            // The port text is parsed with new Integer, so non-numeric text throws
            // NumberFormatException. That lands in the generic catch and shows the shorter
            // message; RemoteException shows the longer hint.
            channel = RemoteConnectionFactory.createSession(
                    clpsAddressField.getText(),
                    new Integer(clpsPortField.getText()).intValue(),
                    "LOYALTY",
                    "COMARCH",
                    null,
                    deviceContext,
                    60000, true, false, false);
        } catch(RemoteException re) {
            host.showInfo(
                    Messages.getInstance().getString("TLoyaltyPan.Nie_mozna_polaczyc_sie_z_serwerem_CLPS"), 
                    Messages.getInstance().getString("TLoyaltyPan.Sprawdz")+
                    Messages.getInstance().getString("TLoyaltyPan.czy_jest_wlaczony_serwer_CLPS")+
                    Messages.getInstance().getString("TLoyaltyPan.Poprawnosc_wprowadzonych_danych"));
            return;
        } catch(Exception e) {
            host.showInfo(
                    Messages.getInstance().getString("TLoyaltyPan.Nie_mozna_polaczyc_sie_z_serwerem_CLPS"), 
                    Messages.getInstance().getString("TLoyaltyPan.Sprawdz_poprawnosc_wprowadzonych_danych"));
            return;
        }

        // The channel is released at once. Success means only that createSession returned without
        // throwing.
        if(channel != null)
            channel.release();

        host.showMessage(
                Messages.getInstance().getString("TLoyaltyPan.Poprawne_parametry"), 
                Messages.getInstance().getString("TLoyaltyPan.Uzyskano_polaczenie_z_serwerem_CLPS"));
    } 
}
