/*
 * Builds a tabbed configuration dialog whose tabs depend on the constructor used, the mode flags
 * and the running application edition. Each constructor records its flags. buildLayout then runs,
 * either at once or later from addListener when hosted, and creates the tabs through createTabs
 * before adding save and cancel buttons below them. Most tabs are backed by a panel kept in
 * tabPanels, and the order of that list fixes the order of the refreshEnabled and save calls.
 * saveConfig writes every panel while auto-save on deviceLink is suspended and may test the
 * database connection. It then either disposes the dialog or finishes through the host's panel
 * view and keyboard.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumSynchronizer;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

/**
 * Configuration dialog built in one of three modes: hosted inside a PosWindow (layout deferred
 * until addListener), standalone simple mode, or standalone market mode with only two tabs.
 */
public class LocalConfigDialog extends StackedDialog2 implements DialogContent {

    /**
     * Standalone window size, applied in buildLayout. Hosted layouts instead get a preferred panel
     * size of 800 by 570.
     */
    private java.awt.Dimension dialogSize = new java.awt.Dimension(800, 550);
    /**
     * Default title only; every constructor replaces it before buildLayout passes it to setTitle.
     */
    String title2 = MessagesBundle2.getInstance().getString("TVELocalConfDialog.Konfiguracja_programu_PC_POS");
    private JButton saveButton;
    private JButton cancelButton;
    private JTabbedPane tabbedPane;
    
    /**
     * Filled in buildLayout from its settings argument, which every call site supplies as
     * deviceLink, so after layout both fields refer to the same store; createTabs hands it to the
     * panels it builds.
     */
    ConfigStore5 settings;
    /**
     * Set directly by the hosted constructor and by buildLayout otherwise; handed to DatabaseTabs
     * and to the fiscal printer, inventory and loyalty panels.
     */
    private Logger2 config;
    
    /**
     * Raw list whose elements are all cast to ConfigTab in refreshTabs and saveConfig, so anything
     * added here, including by DatabaseTabs.buildTabs, must implement it; list order is the save
     * order.
     */
    ArrayList tabPanels = new ArrayList();
    /**
     * Recomputed from the os.name system property at the start of each buildLayout, before
     * createTabs hands it to DatabaseTabs.
     */
    boolean isWindows = true;
    /**
     * True only from the first constructor; it limits the non-market tabs to those from
     * DatabaseTabs plus the fiscal printer tab.
     */
    boolean simpleMode = false;
    /**
     * Set only by the market constructor; createTabs then builds just the fiscal printer and
     * payment services tabs and never creates tabManager.
     */
    boolean isMarket = false;
    /**
     * Stays null in market mode, which makes saveConfig skip the database connection test.
     */
    private DatabaseTabs tabManager;
    /**
     * Null for both standalone constructors; whether it is null picks plain or key-bound buttons,
     * dialog or host error reporting, and closing by dispose or by finish.
     */
    final PosWindow host;
    /**
     * Store whose auto-save saveConfig switches off around the tab saves; also given to the device
     * factories that fill the selection tabs.
     */
    private ConfigStore5 deviceLink;
    
	/**
	 * Standalone constructor in simple mode. Its title is a localized prefix followed by dbName
	 * and a closing bracket, and the layout is built immediately.
	 */
	public LocalConfigDialog(
		ConfigStore5 deviceLink,
    	Logger2 logger,
    	String dbName,
    	CalendarDate settingsSource,
    	boolean readOnly,
    	boolean localOnly, 
    	boolean autoStart,
    	boolean hasPriority,
    	boolean showHeader,
    	boolean showAdvanced
    	) {
		// Each dialog gets its own frame; closeDialog disposes the frame that owns this dialog.
		super(new JFrame());
		
    	this.settingsSource	= settingsSource;
    	this.readOnly = readOnly;
    	host = null;
    	title2 = MessagesBundle2.getInstance().getString("TVELocalConfDialog.Test_polaczenia_z_baza_danych") + dbName + "]";
    	simpleMode = true;
    	this.deviceLink = deviceLink;

    	this.localOnly = localOnly;
    	this.autoStart = autoStart;
    	this.hasPriority = hasPriority;
    	this.showHeader = showHeader; 	            
        this.showAdvanced = showAdvanced;
    	
    	// Runs last because createTabs reads host, simpleMode, readOnly, showAdvanced and
    	// settingsSource as set above; activeTask and session are still null at this point.
    	buildLayout(getContentPane(), deviceLink, logger, settingsSource);		
	}
    
    /**
     * Hosted mode: no layout is built here. buildLayout runs only when addListener supplies the
     * target container, and a fresh ReceiptKeyBindings is created there again.
     */
    public LocalConfigDialog(PosWindow host, 
            ConfigStore5 deviceLink,
            Logger2 config,
            CalendarDate settingsSource,
            boolean readOnly, 
            boolean localOnly, 
            boolean autoStart, 
            boolean hasPriority, 
            boolean showHeader, 
            boolean showAdvanced) {
        
        super(new JFrame());
        this.readOnly = readOnly;
        // Placeholder bindings; addListener replaces them with a fresh instance before any buttons
        // are bound.
        this.session = new ReceiptKeyBindings();
        this.host = host;
        this.simpleMode = false;
        // Kept in the field because the deferred buildLayout call in addListener reads it back
        // from here.
        this.config = config;
        this.settingsSource = settingsSource;
        this.title2 = MessagesBundle2.getInstance().getString("TVELocalConfDialog.Lokalne_parametry_programu");
        this.deviceLink = deviceLink;
        this.localOnly = localOnly;
        this.autoStart = autoStart;
        this.hasPriority = hasPriority;
        this.showHeader = showHeader;
        this.showAdvanced = showAdvanced;
    }
    
    //konstruktor dla PC Market
    public LocalConfigDialog(ConfigStore5 deviceLink, Logger2 logger) {
        super(new JFrame());

        // No settings source is passed in, so the current date from DateFactory is used.
        settingsSource = DateFactory.now();

        readOnly = false;
        host = null;
        title2 = MessagesBundle2.getInstance().getString("TVELocalConfDialog.Konfiguracja_programu_PC_Market");

        simpleMode = false;
        isMarket = true;
        
        this.deviceLink = deviceLink;

        // Market mode fixes these flags instead of taking them as arguments.
        this.localOnly = true;
        this.autoStart = true;
        this.hasPriority = true;
        this.showHeader = true;            
        this.showAdvanced = false;

        buildLayout(getContentPane(), deviceLink, logger, settingsSource);  
    }

    /**
     * Shared by all three modes. p is the dialog's own content pane for standalone dialogs and the
     * active panel view's container when called from addListener.
     */
    private void buildLayout(Container p, ConfigStore5 settings, Logger2 config, CalendarDate date) {
        if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
            isWindows = true;
        } else {
            isWindows = false;
        }
        
        // Both must be set before createTabs, which passes these fields to the panels it builds.
        this.settings = settings;
        this.config = config;
        
        setTitle(title2);
        setSize(dialogSize);
        
        // centerOnScreen must run before the tabs are added, and createTabs must precede the button
        // panel because tabbedPane is created there.
        centerOnScreen();
        
		createTabs();
		
	    JPanel butPan = new JPanel(new java.awt.FlowLayout());
	    // Standalone: plain Swing buttons, where save runs saveConfig and cancel only hides and
	    // disposes the dialog.
	    if ( host == null ) {
		    saveButton = new JButton(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Zapisz_zmiany"));
		    cancelButton = new JButton(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Anuluj"));
		    cancelButton.addActionListener(new CloseDialogListener4(this));
		    saveButton.addActionListener(new SaveConfigListener2(this));
		    butPan.add(saveButton);
		    butPan.add(cancelButton);
	    } else {
		    // Hosted: the buttons come from the host and are bound to the SAVE and CANCEL keys in
		    // session, which addListener has just replaced.
		    KeyboardButton save = host.createButton(IconRegistry.saveIcon, IconPosition.ICON_ON_LEFT);
		    save.bindKeys(PosKeyDefinitions.SAVE.getKey(), session, PosKeyDefinitions.SAVE.getKeyName());
		    save.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Zapisz"));
		    save.addActionListener(new SaveConfigButtonListener(this));

		    KeyboardButton cancel = host.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);
		    cancel.bindKeys(PosKeyDefinitions.CANCEL.getKey(), session, PosKeyDefinitions.CANCEL.getKeyName());
		    cancel.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Anuluj"));
		    cancel.addActionListener(new CancelConfigListener(this));

		    // KeyboardButton is assignable to these JButton fields, so both branches fill the same
		    // fields.
		    this.saveButton = save;
		    this.cancelButton = cancel;

			butPan.add(saveButton);
			butPan.add(cancelButton);
	    }
	    
	    // The tabs fill the centre and the buttons sit along the bottom edge.
	    JPanel p2 = new JPanel(new BorderLayout());
	    p2.add(tabbedPane, BorderLayout.CENTER);
	    p2.add(butPan, BorderLayout.SOUTH);
	    // Only the hosted container gets a preferred size; a standalone dialog is sized by setSize
	    // above.
	    if ( host != null) p2.setPreferredSize(new java.awt.Dimension(800, 570));
	    p.add(p2);
		
    }
    
	/**
	 * Each call makes a new tab pane. The panels created here are added to tabPanels in the same
	 * order as their tabs appear, after whatever DatabaseTabs registers.
	 */
	private void createTabs() {
		tabbedPane = new JTabbedPane();
		
		// Market mode builds two tabs only, refreshes their enabled states and returns early, so
		// no DatabaseTabs or device tabs are built.
		if(isMarket) {
		    FiscalPrinterConfigPanel fiscalPrinterConfigPanel = new FiscalPrinterConfigPanel(this, this, settings, config);
            tabbedPane.addTab(
                    MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_fiskalna"), 
                    fiscalPrinterConfigPanel.getPanel()
                );
            tabPanels.add(fiscalPrinterConfigPanel);
            
            PaymentServicesConfigPanel paymentServicesPanel = new PaymentServicesConfigPanel(this, this, settings);
            tabPanels.add(paymentServicesPanel);
            tabbedPane.addTab(
                    MessagesBundle2.getInstance().getString("TVELocalConfDialog.Serwis_kart_platniczych"), 
                    paymentServicesPanel.getPanel()
                );
            refreshTabs();
            return;
		} else {
		    // activeTask is null for standalone dialogs and is the panel view passed to
		    // addListener when hosted.
		    tabManager = new DatabaseTabs(
		        DbType.OnePcm72, host, 
		        session, 
		        config,
		        settingsSource, 
		        tabbedPane, 
		        isWindows, activeTask, 
		        simpleMode, 
		        showAdvanced);
    
		    // DatabaseTabs adds its own tabs first and may put entries into tabPanels, so they come
		    // before the fiscal printer tab in the load and save order.
		    tabManager.buildTabs(readOnly, settings, this, tabPanels);

		    // Present in every non-market mode, including simple mode.
		    FiscalPrinterConfigPanel fiscalPrinterConfigPanel = new FiscalPrinterConfigPanel(this, this, settings, config);
		    tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarka_fiskalna"), fiscalPrinterConfigPanel.getPanel());
		    tabPanels.add(fiscalPrinterConfigPanel);
    
		    // Simple mode stops here; every tab below needs the full dialog.
		    if (!simpleMode) {
                //Konfiguracja skanerów kodu czytników
                LocalConfPanel barcodeReadersConfigPanel = new LocalConfPanel(this, settings);
                tabPanels.add(barcodeReadersConfigPanel);
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Czytnik_kodw"), barcodeReadersConfigPanel.getPanel());

                //Pozostałe parametry konfiguracji
                otherSettingsPanel = new LocalConfigPanel2(this, this, settings);
                tabPanels.add( otherSettingsPanel );
                JScrollPane scrollPane = new JScrollPane(otherSettingsPanel.getPanel());
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Inne_parametry"), scrollPane);
                // Gives DatabaseTabs a reference to the other-parameters panel; this link exists
                // only outside simple mode.
                tabManager.setStationHandler(otherSettingsPanel);
                
                MagneticReaderConfigTab magneticReaderConfigTab = new MagneticReaderConfigTab(this, this, settings);
                tabPanels.add(magneticReaderConfigTab);
                JScrollPane scrollPaneMag = new JScrollPane(magneticReaderConfigTab.getPanel());
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Czytnik_kart_magnetycznych"), scrollPaneMag);

                PaymentServicesConfigPanel paymentServicesPanel = new PaymentServicesConfigPanel(this, this, settings);
                tabPanels.add(paymentServicesPanel);
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Serwis_kart_platniczych"), paymentServicesPanel.getPanel());

                ConnectionConfigPanel customDisplayConfigPanel = new ConnectionConfigPanel(this, settings);
                tabPanels.add(customDisplayConfigPanel);
                JScrollPane scrollPane2 = new JScrollPane(customDisplayConfigPanel.getPanel());
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wyswietlacz_klienta"), scrollPane2);
                
                ElectronicScalesPanel electronicScalesPanel = new ElectronicScalesPanel(this, settings);
                tabPanels.add(electronicScalesPanel);
                JScrollPane electronicScalesScrollPane = new JScrollPane(electronicScalesPanel.getPanel());
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wagi"), electronicScalesScrollPane);

                // Seven candidate devices, each built from deviceLink, handed to the selection
                // panel below together with the strings Application and PrepaidService and the
                // flag true.
                IConfigurableDevice[] f1Devices = { 
                    BillServiceFactory.createEposDevice(deviceLink),
                    BillServiceFactory.createOfflineDevice(deviceLink),
                    BillServiceFactory.createImportDevice(deviceLink),
                    BillServiceFactory.createLocalDevice(deviceLink),
                    BillServiceFactory.createRemoteDevice(deviceLink),
                    BillServiceFactory.createSecureDevice(deviceLink),
                    BillServiceFactory.createBasicDevice(deviceLink)
                };

                DeviceSelectionPanel deviceSelecionPanel = new DeviceSelectionPanel(settings, host, session,
                    f1Devices, "Application", "PrepaidService", true);
                tabPanels.add(deviceSelecionPanel);
                JScrollPane panelScrl = new JScrollPane(deviceSelecionPanel.getPanel()); 
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Serwer_pre_paid"), panelScrl);
                
                // Same pattern for the bill server tab, using the BillService string and the flag
                // false.
                IConfigurableDevice[] f2Devices = { 
                    BillReaderFactory.createDemoBillDevice(deviceLink),
                    BillReaderFactory.createDeviceFactoryBillDevice(deviceLink),
                    BillReaderFactory.createBillBirdDevice(deviceLink),
                    BillReaderFactory.createSecureBillDevice(deviceLink),
                    BillReaderFactory.createEPayBillDevice(deviceLink),
                    BillReaderFactory.createPaylandBillDevice(deviceLink)
                };

                DeviceSelectionPanel deviceSelecionPanel2 = new DeviceSelectionPanel(settings, host, session,
                    f2Devices, "Application", "BillService", false);
                tabPanels.add(deviceSelecionPanel2);
                JScrollPane panelScrl2 = new JScrollPane(deviceSelecionPanel2.getPanel()); 
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Serwer_rachunkow"), panelScrl2);

                //Konfiguracja drukarek dokumentów
                PrinterSettingsTab receiptConfigPanel = new PrinterSettingsTab(this, this, settings);
                tabPanels.add(receiptConfigPanel);
                JScrollPane scrollPane3 = new JScrollPane(receiptConfigPanel.getPanel());
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Drukarki_dokumentow"), scrollPane3);

                InventoryConfigPanel listActions = new InventoryConfigPanel(this, this, settings, config);
                tabPanels.add(listActions);
                JScrollPane scrollPane4 = new JScrollPane(listActions.getPanel());
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Inwentaryzacja"), scrollPane4);

                HotelSystemConfigPanel hotelSystemConfigPanel = new HotelSystemConfigPanel(this, settings);
                tabPanels.add(hotelSystemConfigPanel);
                JScrollPane scrollPane5 = new JScrollPane(hotelSystemConfigPanel.getPanel());
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.System_hotelowy"), scrollPane5);
                
                CashDrawerConfigPanel cashDrawerConfigPanel = new CashDrawerConfigPanel(this, settings);
                tabPanels.add(cashDrawerConfigPanel);
                JScrollPane scrollPaneClDr = new JScrollPane(cashDrawerConfigPanel.getPanel());
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Szuflada"), scrollPaneClDr);
                
                //Kamery
                TveLocalConfPanel panel = new TveLocalConfPanel(this, settings);
                tabPanels.add(panel);
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Kamery"), panel.getPanel());
                
                //konfiguracja terminali
                if(MainApplication.isMiniMarketOrNetProduct() && MainApplication.isModuleAEnabled())
                {
					// Built only when the product is a mini market or net edition and module A is
					// enabled.
					DeviceSettingsTab deviceSettingsTab = new DeviceSettingsTab(this, settings);
					tabPanels.add(deviceSettingsTab);
					JScrollPane deviceSettingsTabScrollPane = new JScrollPane(deviceSettingsTab.getPanel());
					tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Inwentaryzatory"), deviceSettingsTabScrollPane);
                }
                
                // The fuel station tab exists only in the PcPos7Petrol edition.
                if (MainApplication.getAppMode() == ProgramEdition.PcPos7Petrol) {

                    //Stacje paliw
                    LocalConfPanel2 localConfPanel = new LocalConfPanel2(this, settings);
                    tabPanels.add(localConfPanel);
                    tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Stacje_paliw"), localConfPanel.getPanel());
                }
                
                // Under the same condition, the price checker tab here and the label scale tab
                // below each get their own DeviceRegistry around a different controller.
                if ((MainApplication.isMiniMarketOrNetProduct()) || (MainApplication.getAppMode() == ProgramEdition.PosAdmin)) {

                    DeviceRegistry quickPriceCheckRegistry = new DeviceRegistry(
                        MainApplication.getPriceCheckController());

                    RefreshParamsPanel refreshParamsPanel = 
                        new RefreshParamsPanel(this, quickPriceCheckRegistry);
                    tabPanels.add(refreshParamsPanel);
                    tabbedPane.addTab(
                            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Sprawdzarki_cen"), 
                            refreshParamsPanel.getPanel()
                        );

                }
                
                if ((MainApplication.isMiniMarketOrNetProduct()) || (MainApplication.getAppMode() == ProgramEdition.PosAdmin)) {
                    DeviceRegistry deviceRegistry = new DeviceRegistry(
                            MainApplication.getLabelScaleController().getController());
                    
					RefreshParamsPanel refreshParamsPanel = 
					    new RefreshParamsPanel(this, deviceRegistry);
                    tabPanels.add(refreshParamsPanel);
                    tabbedPane.addTab(
                            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wagi_metkujace"), 
                            refreshParamsPanel.getPanel()
                        );
                }

                LoyaltyPanel loyaltyPanel = new LoyaltyPanel(this, settings, host, session, config, this);
                tabPanels.add(loyaltyPanel);
                JScrollPane scrollPaneLoyalty = new JScrollPane(loyaltyPanel.getPanel());
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Systemy_lolajlnosciowe"), scrollPaneLoyalty);
                
                // Payment terminal candidates: a demo device plus two built from deviceLink,
                // handed over with the VPayment string.
                IConfigurableDevice[] f3Devices = { 
                    DeviceFactory5.createDemoConfigurable(),
                    PaymentDeviceFactory.createConfigurable(deviceLink),
                    CashdroDeviceFactory.createDevice(deviceLink)
                };

                DeviceSelectionPanel deviceSelecionPanel3 = new DeviceSelectionPanel(settings, host, session,
                    f3Devices, "Application", "VPayment", true);
                tabPanels.add(deviceSelecionPanel3);
                JScrollPane panelScrl3 = new JScrollPane(deviceSelecionPanel3.getPanel()); 
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Oplatomat"), panelScrl3);
                
                //Bony - akceptacja
                IConfigurableDevice[] f4Devices = { 
                    DemoCouponServiceFactory.createDemoDevice(),
                    PaymentFactory2.createConfigDevice(),
                    PaymentServiceFactory2.createConfigurableDevice(),
                    PepCouponsFactory.createDevice(MainApplication.getConfiguration().getWorkingDir(), deviceLink),
                    GiftPlusFactory.createDevice(MainApplication.getConfiguration().getWorkingDir(), deviceLink),
                    CouponsDeviceFactory.createConfigurableDevice(deviceLink),
                    CouponServiceFactory.createDevice(deviceLink),
                    PrcCouponsFactory.createDevice(deviceLink)
                };

                // Coupon acceptance tab; two of its candidate devices also take the application's
                // working directory.
                DeviceSelectionPanel deviceSelecionPanel4 = new DeviceSelectionPanel(settings, host, session,
                    f4Devices, "Application", "CouponsPayment", false);
                tabPanels.add(deviceSelecionPanel4);
                JScrollPane panelScrl4 = new JScrollPane(deviceSelecionPanel4.getPanel()); 
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Bony_akceptacja"), panelScrl4);
                
                //Karty podarunkowe
                IConfigurableDevice[] f5Devices = { 
                    DemoFactory.createConfigurableDevice(),
                    BonCardFactory.createConfigurableDevice(deviceLink),
                    GiftCardServiceFactory.createConfigurableDevice(deviceLink)
                };

                DeviceSelectionPanel deviceSelecionPanel5 = new DeviceSelectionPanel(settings, host, session,
                    f5Devices, "Application", "GiftCards", false);
                tabPanels.add(deviceSelecionPanel5);
                JScrollPane panelScrl5 = new JScrollPane(deviceSelecionPanel5.getPanel()); 
                tabbedPane.addTab(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Karty_podarunkowe"), panelScrl5);
                
                // Added only when the fiscaltrust module is active and the edition is one of the
                // five listed; its tab title is a fixed string rather than a bundle lookup.
                if (MainApplication.isFiscaltrustModuleActive()
                        && (MainApplication.getAppMode() == ProgramEdition.PcPos7
                          || MainApplication.getAppMode() == ProgramEdition.MiniMarket
                          || MainApplication.getAppMode() == ProgramEdition.PcPos7Gastronom
                          || MainApplication.getAppMode() == ProgramEdition.PcPos7GastronomNet
                          || MainApplication.getAppMode() == ProgramEdition.PcPos7Petrol)) {

                    //Obsługa Fiskaltrust.de
                    FiscaltrustSettingsPanel fiscaltrustSettingsPanel = new FiscaltrustSettingsPanel(this, settings);
                    tabPanels.add(fiscaltrustSettingsPanel);
                    tabbedPane.addTab("Fiskaltrust.de", fiscaltrustSettingsPanel.getPanel());
                }
		    }
		}


		// Runs after all tabs are registered, so every panel in tabPanels gets its refreshEnabled
		// call, including any added by DatabaseTabs.
		refreshTabs();
    }

    /**
     * Building content here only closes the dialog; the layout itself comes from buildLayout.
     */
    @Override
    protected void buildContent() {
        closeDialog();
    }

    /**
     * Disposes the owner frame too, which is the frame created by this dialog's constructor.
     */
    final void closeDialog() {
        this.setVisible(false);
        getOwner().dispose();
        this.dispose();
    }

    /**
     * Saves every tab in list order with auto-save off, then turns auto-save back on. If a tab
     * throws, auto-save is turned back on, the dialog stays open, and later tabs are not saved.
     */
    final void saveConfig() {
        // The finally block below restores auto-save on every exit from this try, including both
        // early returns.
        try {
            //włącz tryb 'kolejkowania' zapisu konfiguracji
            if (deviceLink != null) deviceLink.setAutoSave(false);
            
            //zapisz wszystkie parametry z poszczególnych zakładek do lokalnej konfiguracji
            for (int i=0; i<tabPanels.size(); i++) {
                (((ConfigTab)tabPanels.get(i))).save();
            }
        }
        catch (ConfigurationException configEx) {
            // A ConfigurationException with no host is shown in a standalone message dialog.
            if ( host != null) host.showWarning("Przerwano zapis konfiguracji", configEx.getMessage());
            else javax.swing.JOptionPane.showMessageDialog(this, configEx.getMessage(), "Przerwano zapis konfiguracji", javax.swing.JOptionPane.WARNING_MESSAGE);
            return;
        }
        catch (Exception ex) {
            // Any other failure is printed and reported. The shown text is the localized prefix
            // followed by the exception message, which may be null.
            ex.printStackTrace();
            if ( host == null ) {
	            javax.swing.JOptionPane.showMessageDialog(this, 
	                    MessagesBundle2.getInstance().getString("TVELocalConfDialog.Blad_zapisu_konfiguracji") +
	                    MessagesBundle2.getInstance().getString("TVELocalConfDialog.Komunikat_bledu") +
	                    ex.getMessage());
	        } else {
	            host.showError(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Blad_zapisu_konfiguracji2"), 
                        MessagesBundle2.getInstance().getString("TVELocalConfDialog.Blad_zapisu_konfiguracji_3") +
                        MessagesBundle2.getInstance().getString("TVELocalConfDialog.Komunikat_bledu2") +
                        ex.getMessage());
	        }
            return;
        }
        finally {
            //zakończ tryb 'kolejkowania' zapisu konfiguracji
            if (deviceLink != null) deviceLink.setAutoSave(true);
        }
        // The connection test runs only when DatabaseTabs reports exactly eight names. Its failure
        // is reported but does not stop the dialog from closing.
        String[] dbNames = tabManager != null ? tabManager.getNames() : new String[0];
        // Example: in market mode tabManager is null, so the array is empty, length 0 fails the
        // check and the test is skipped.
        if ( dbNames.length == 8 ) {
		    try {
		        PosPremiumSynchronizer.testDbConnection(dbNames);
		    } catch (Throwable e) {
		        e.printStackTrace();
	            if ( host == null ) {
		            javax.swing.JOptionPane.showMessageDialog(this,
	                        MessagesBundle2.getInstance().getString("TVELocalConfDialog.Blad_zapisu_konfiguracji") +
	                        MessagesBundle2.getInstance().getString("TVELocalConfDialog.Komunikat_bledu") +
		                e.getMessage());
		        } else {
		            host.showError(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Blad_zapisu_konfiguracji2"), 
                            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Blad_zapisu_konfiguracji_3") +
                            MessagesBundle2.getInstance().getString("TVELocalConfDialog.Komunikat_bledu2") +
		                    e.getMessage());
		        }
	        }
        }
        // Standalone dialogs dispose themselves. Hosted ones finish through the dialog window.
        if ( host == null ) closeDialog(); else try {
            // finish closes the active panel view and resets the host keyboard; an
            // ApplicationException there is only printed.
            finish(true);
        } catch (ApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets each registered panel update its enabled state, using the same ConfigTab cast and list
     * order as saveConfig.
     */
    private void refreshTabs() {
        for (int i=0; i<tabPanels.size(); i++) {
            (((ConfigTab)tabPanels.get(i))).refreshEnabled();
        }
    }
    
    //Konwersja tablicy bajtów na postać hex -> np. FF 4F 34 ...
    private String toHexString(byte[] address) {
        // Each byte becomes two uppercase hex digits plus a space, so the result keeps a trailing
        // space. For example, bytes 0x0A and -1 give "0A FF ", and an empty array gives an empty
        // string.
        String hexString = "";

        for (int i = 0; i< address.length; i++) {
            hexString += (String.format("%02X", address[i])) + " ";
        }
        
        return hexString;
    }
    
    //Konwersja ciągu HEX -> bytes
    //np. FF 4F 34 -> array
    private byte[] parseHexBytes(String hexString) {
        // Tokens are split on spaces and read as base 16. Each parsed int is narrowed to a byte,
        // so "FF" gives -1 and "1FF" keeps only its low eight bits, also -1.
        String array[] = TextUtils2.split(hexString, " ");
        byte address[] = new byte[array.length];

        for (int i=0; i<array.length; i++) {
            try {
                // A token that is not valid hex is skipped and its byte stays 0, so the result
                // length always equals the token count.
                address[i] = (byte)Integer.parseInt(array[i].trim(), 16);
            }
            catch (NumberFormatException nfe) {
            }
        }
        
        return address;
    }
    
    /**
     * Closes and forgets the active panel view, then resets the host keyboard through close; a
     * second call skips the view and only resets the keyboard again.
     */
    public void finish(boolean modal) throws ApplicationException {
        if (activeTask != null) {
            activeTask.close();
        }
        
        activeTask = null;
        close();               
    }
    
    @Override
    public void close() {
        // Needs host, which only the hosted constructor sets.
        host.getKeyboard().reset();
    }

    @Override
    public void addListener(PanelView activeTask) {
        // Fresh bindings must exist before buildLayout, because the hosted buttons bind their keys
        // into session and DatabaseTabs receives it.
        session = new ReceiptKeyBindings();
        // Stored before buildLayout so createTabs can hand it to DatabaseTabs and finish can close
        // it later.
        this.activeTask = activeTask;
        buildLayout(activeTask.getContainer(), deviceLink, config, settingsSource);
    }
    
    @Override
    public java.awt.Component getContentComponent() {
        // This and the following overrides return fixed values or do nothing.
        return null;
    }

    public java.awt.Point getPreferredLocation() {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen() {
        return false;
    }

    public boolean isDialogActive() {
        return false;
    }

    @Override
    public java.awt.Dimension getSize2() {
        // Always reports 800 by 600, whatever size was set on the dialog.
        return new Dimension(800,600);
    }

    @Override
    public void setResizable2(boolean flag) {
        // do nothing
    }

    @Override
    public void refresh() {
        // Installs this dialog's key bindings as the host keyboard's dispatcher; standalone
        // dialogs have no session, so the host is not touched.
        if (session != null) host.getKeyboard().setDispatcher(session);
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public java.awt.Component getComponent2() {
        return null;
    }

    /**
     * Field initializers like these run after super and before each constructor body, so the
     * constructor assignments above override them even though the fields are declared last.
     */
    private boolean readOnly = false;
    /**
     * The host's panel view from addListener; null for standalone dialogs and after finish.
     */
    PanelView activeTask = null;
    private boolean showAdvanced = false;
    /**
     * Kept so it can be handed to DatabaseTabs.setStationHandler; null in simple and market modes.
     */
    private LocalConfigPanel2 otherSettingsPanel;
    /**
     * Null for standalone dialogs; when hosted, replaced on each addListener call.
     */
    ReceiptKeyBindings session;
    /**
     * Set by every constructor; the market constructor fixes these four to true.
     */
    boolean localOnly;
    boolean autoStart;
    boolean hasPriority;
    boolean showHeader;
    /**
     * Date handed to DatabaseTabs; the market constructor uses the current date.
     */
    private CalendarDate settingsSource;

}
