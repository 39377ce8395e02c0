/*
 * Builds the Swing tab that configures the Fiskaltrust service: an enable checkbox, credential
 * fields with a connection test, register and unregister buttons, and system printer settings. The
 * constructor creates the controls, loadSettings fills them from the serviceName section of
 * config, and buildLayout nests them into panels and sets the initial enabled state. save writes
 * everything back. Small listener classes in the same package forward button, checkbox and combo
 * events to the package-private methods here. Those methods read the credential text fields
 * straight out of credentialsPanel and report every outcome through owner.host dialogs.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class FiscaltrustSettingsPanel implements ConfigTab {

    /**
     * Settings store read by loadSettings and written by saveSettings; it is also handed to
     * FiscaltrustDevice for the credential panel.
     */
    private ConfigStore5 config;
    private JPanel contentPanel;
    private JPanel pathPanel;
    /**
     * Created in buildLayout, so setControlsEnabled must not run before the constructor has called
     * buildLayout.
     */
    private JPanel printerSettingsPanel;
    /**
     * Holds the credential editors; testConnection and registerCashRegister read its text fields
     * by component index.
     */
    private ConfigParamsPanel credentialsPanel;
    
    JComboBox<Object> printerCombo;
    JComboBox<String> policyCombo;
    JComboBox<String> templateSizeCombo;
    JCheckBox enableCheckBox;
    JTextField pathField;
    /**
     * Config section name used for every key this tab reads and writes.
     */
    String serviceName;
    private JButton browseButton;
    JLabel formatDirLabel;
    JLabel typeLabel;
    JLabel printerLabel;
    JLabel formatLabel;
    KeyboardButton testButton;
    KeyboardButton registerButton;
    KeyboardButton unregisterButton;
	/**
	 * Order matters: the selected index itself is stored as PrinterPolicy, and index 2 disables
	 * the fiscal controls.
	 */
	private String[] policyOptions;
	final LocalConfigDialog owner;
	/**
	 * saveSettings stores sizeOptions[selected index], so this array must stay in the same order
	 * as templateSizeCombo's items.
	 */
	private String[] sizeOptions;
	
    FiscaltrustSettingsPanel(LocalConfigDialog owner, ConfigStore5 config) {
    	this.owner = owner;
    	        
    	pathField = null;
    	serviceName = "FiscaltrustService";
    	policyOptions = new String[]{MessagesBundle2.getInstance().getString("TVELocalConfDialog.Zawsze"), MessagesBundle2.getInstance().getString("TVELocalConfDialog.Na_zadanie"), MessagesBundle2.getInstance().getString("TVELocalConfDialog.Nigdy")};
        sizeOptions = new String[]{"A4", "57mm"};
        enableCheckBox = new JCheckBox("Włącz obsługę Fiskaltrust");
        // setSelected in loadSettings does not fire this action listener, so buildLayout applies
        // the initial enabled state itself.
        enableCheckBox.addActionListener(new FiscaltrustToggleListener(this, owner));
        
        this.config = config;
        policyCombo = new JComboBox<String>(policyOptions);
        // Each combo and the path field get equal minimum, preferred and maximum sizes so the grid
        // layout cannot stretch or shrink them.
        Dimension defaultSize = new Dimension(200,40);
        policyCombo.setMinimumSize(defaultSize);
        policyCombo.setPreferredSize(defaultSize);
        policyCombo.setMaximumSize(defaultSize);
        policyCombo.setSize(defaultSize);
        // Selecting the stored policy index in loadSettings fires this listener, so every control
        // it toggles must exist before loadSettings runs.
        policyCombo.addActionListener(new PrinterPolicyListener(this, owner));
        
        templateSizeCombo = new JComboBox<String>(sizeOptions);
        defaultSize = new Dimension(200,40);
        templateSizeCombo.setMinimumSize(defaultSize);
        templateSizeCombo.setPreferredSize(defaultSize);
        templateSizeCombo.setMaximumSize(defaultSize);
        templateSizeCombo.setSize(defaultSize);
        
        // The list may be empty; loadSettings only preselects when there are items, and
        // saveSettings stores an empty name then.
        printerCombo = new JComboBox<Object>(PrinterFactory2.listPrinterNames());
        defaultSize = new Dimension(435,50);
        printerCombo.setMinimumSize(defaultSize);
        printerCombo.setPreferredSize(defaultSize);
        printerCombo.setMaximumSize(defaultSize);
        printerCombo.setSize(defaultSize);

        pathPanel = new JPanel(new SpringLayout());
        // Reuses the 435x50 printer combo size, so the path row is as wide as the printer row.
        pathField = new JTextField();
        pathField.setMinimumSize(defaultSize);
        pathField.setPreferredSize(defaultSize);
        pathField.setMaximumSize(defaultSize);
        pathField.setSize(defaultSize);
        browseButton = new JButton("...");
        browseButton.addActionListener(new FormatPathBrowseListener(this, owner));
        
        pathPanel.add(pathField);
        pathPanel.add(browseButton);
        SpringLayoutGrid.makeCompactGrid(pathPanel, 1, 2, 1, 1, 1, 1);

        // The register and unregister buttons both end in registerCashRegister, with true and
        // false respectively.
        registerButton = owner.host.createButton(IconRegistry.add24, IconPosition.ICON_ON_LEFT);
        registerButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Zarejestruj_kase"));
        registerButton.addActionListener(new RegisterListener(this, owner));
        
        unregisterButton = owner.host.createButton(IconRegistry.exit24, IconPosition.ICON_ON_LEFT);
        unregisterButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wyrejestruj_kase"));
        unregisterButton.addActionListener(new UnregisterListener(this, owner));
        
        testButton = owner.host.createButton(IconRegistry.choose24, IconPosition.ICON_ON_LEFT);
        // Binds the test-connection key codes through owner.session, in addition to the click
        // listener below.
        testButton.bindKeys(PosKeyDefinitions.testConnectionKey.getCodes(), owner.session, PosKeyDefinitions.testConnectionKey.getName());
        testButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Test_polaczenia"));
        testButton.addActionListener(new TestConnectionListener2(this, owner));
        
    	formatDirLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Katalog_z_formatami_dokumentow"));
        typeLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Typ"));
        printerLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wydruk_na_drukarce"));
        formatLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Format_wydruku_faktury_VAT"));

        
        // testButton is handed to the credentials panel and is not added anywhere in buildLayout.
        credentialsPanel = new ConfigParamsPanel(new ConfigurableDeviceAdapter(owner, new FiscaltrustDevice(config)), testButton);
        credentialsPanel.setBorder(BorderFactory.createTitledBorder("Fiskaltrust.de"));

        credentialsPanel.setEditorSize(new Dimension(237,28));
        
        // loadSettings must run first, because buildLayout derives the initial enabled state from
        // the loaded checkbox and policy selection; buildLayout also creates printerSettingsPanel,
        // which setControlsEnabled needs.
        loadSettings();
        buildLayout();
    }

    /**
     * Switches the tab along with the enable checkbox. Swing does not pass setEnabled from a panel
     * down to its children, so each control is set one by one. The checkbox, testButton,
     * formatLabel and templateSizeCombo are left alone, so the box can always be turned back on.
     */
    final void setControlsEnabled(boolean enabled) {
    	printerSettingsPanel.setEnabled(enabled);
    	credentialsPanel.setEnabled(enabled);
        typeLabel.setEnabled(enabled);
        printerCombo.setEnabled(enabled);
        formatDirLabel.setEnabled(enabled);
        pathPanel.setEnabled(enabled);
        browseButton.setEnabled(enabled);
        pathField.setEnabled(enabled);
        registerButton.setEnabled(enabled);
        unregisterButton.setEnabled(enabled);
        printerLabel.setEnabled(enabled);
        policyCombo.setEnabled(enabled);
    }

	/**
	 * Switches only the printer type and format directory controls for the PrinterPolicy choice.
	 * setControlsEnabled sets all of these too, so whichever of the two ran last decides their
	 * state.
	 */
	final void setFiscalControlsEnabled(boolean enabled) {
        typeLabel.setEnabled(enabled);
        formatDirLabel.setEnabled(enabled);
        pathPanel.setEnabled(enabled);
        printerCombo.setEnabled(enabled);
        pathField.setEnabled(enabled);
        browseButton.setEnabled(enabled);
    }

	/**
	 * Fills the controls from config, using defaults for missing keys; it only changes control
	 * state and never writes config.
	 */
	private void loadSettings() {

		String printerName = config.getStringOr(serviceName, "System_PrinterName", "");
    	// Preselects the first entry so that an unmatched or empty stored name still leaves a
    	// printer selected; the loop then takes the first name that matches ignoring case.
    	if (printerCombo.getItemCount() > 0)
    		printerCombo.setSelectedIndex(0);
		for (int i = 0; i < printerCombo.getItemCount(); i++) {
			if (printerCombo.getItemAt(i).toString().compareToIgnoreCase(printerName) == 0) {
				printerCombo.setSelectedIndex(i);
				break;
			}
		}
		
		// Example: a stored "57MM" selects "57mm", while an unknown value leaves "A4" selected.
		String templateSize = config.getStringOr(serviceName, "GraphicTemplateSize", "A4");
    	if (templateSizeCombo.getItemCount() > 0)
    		templateSizeCombo.setSelectedIndex(0);
		for (int i = 0; i < templateSizeCombo.getItemCount(); i++) {
			if (templateSizeCombo.getItemAt(i).toString().compareToIgnoreCase(templateSize) == 0) {
				templateSizeCombo.setSelectedIndex(i);
				break;
			}
		}
		
        // With no stored policy this defaults to index 2, which buildLayout then treats as
        // disabling the fiscal controls.
        int policy = config.getIntOr(serviceName, "PrinterPolicy",2);
    	if (policyCombo.getItemCount() > 0)
    		policyCombo.setSelectedIndex(policy);
        // The format path is read from the service section it is saved to, falling back to the
        // "DocumentPrinter" section when none was saved there yet.
        String path = config.getStringOr(serviceName, "DocumentFormatPath", config.getStringOr("DocumentPrinter", "DocumentFormatPath", ".\\printFormats"));
		pathField.setText(path);
        enableCheckBox.setSelected(config.getBooleanOr(serviceName, "IsFiskaltrustON", false));
    }

    /**
     * Credential edits are saved first and outside the try, so they have already been stored when
     * a later config write throws.
     */
    private void saveSettings() {
    	credentialsPanel.saveChanges();
        try {
            
            // Turning Fiskaltrust on forces Application/FiscalOnLine from "Y" (in any case) to "N"
            // and tells the user; any other value is left as it is.
            if (enableCheckBox.isSelected() && 0 == config.getString2("Application", "FiscalOnLine").compareToIgnoreCase("Y")) {
            	config.setString("Application", "FiscalOnLine", "N");
                owner.host.showInfo("Fiskaltrust",  MessagesBundle2.getInstance().getString("TVELocalConfDialog.Fiskaltrust_nie_wspiera_wydruku_w_trybie_on_line_Zmieniono_wartosc_parametru_wydruk_na_drukarce_w_trybie_on_line_na_wartosc_nie"));
            }
            // The policy is stored as the raw combo index, so loadSettings can select it back
            // directly.
            config.setInt(serviceName, "PrinterPolicy", policyCombo.getSelectedIndex());
            // Stores the option text rather than the index; for example, index 1 saves "57mm".
            config.setString(serviceName, "GraphicTemplateSize", sizeOptions[templateSizeCombo.getSelectedIndex()]);
            // With no printer installed the combo has no selected item, so an empty name is stored.
            config.setString(serviceName, "System_PrinterName", printerCombo.getSelectedItem() == null ? "" : printerCombo.getSelectedItem().toString());
            config.setString(serviceName, "DocumentFormatPath", pathField.getText());
            config.setBoolean(serviceName, "IsFiskaltrustON", enableCheckBox.isSelected());
            config.getBooleanOr(serviceName, "VatLetterOnReceipt", true);
            config.getBooleanOr(serviceName, "PrintLineDiscount", true);
            // DeviceType is written as "System" on every save, whatever the controls show.
            config.setString(serviceName, "DeviceType", "System");
        } catch (ConfigException2 hf1) {

            // A failing write skips the writes after it, while the earlier set calls have already
            // run; the error is printed and then shown to the user.
            hf1.printStackTrace();
            owner.host.showError("Fiskaltrust", hf1.getMessage());
        }
    }

    /**
     * Opens a directory chooser at the current path text. On approve, the chosen directory's path
     * replaces the text; on cancel, the field is unchanged.
     */
    final void browseFormatPath() {
        JFileChooser chooser = FileChoosers.createDirectoryChooser(pathField.getText());
        chooser.setDialogTitle(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wksaz_katalog_z_formatami_wydrukow"));
        if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION)
            pathField.setText(chooser.getSelectedFile().getPath());
    }
    
    /**
     * Stacks the enable box, credentials, register buttons and printer settings in that order
     * inside an always-scrolling pane, then applies the initial enabled state.
     */
    private void buildLayout() 
    {
        JPanel mainPanel = new JPanel(new SpringLayout());

        printerSettingsPanel = new JPanel(new SpringLayout());
        // Each label is added just before its control, giving four label/control pairs in add
        // order.
        printerSettingsPanel.add(printerLabel);
        printerSettingsPanel.add(policyCombo);
        printerSettingsPanel.add(typeLabel);
        printerSettingsPanel.add(printerCombo);
        printerSettingsPanel.add(formatDirLabel);
        printerSettingsPanel.add(pathPanel);
        printerSettingsPanel.add(formatLabel);
        printerSettingsPanel.add(templateSizeCombo);
        SpringLayoutGrid.makeCompactGrid(printerSettingsPanel, 4, 2, 10, 10, 10, 10);
        printerSettingsPanel.setBorder(BorderFactory.createTitledBorder(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Ustawienia_drukarki_systemowej")));

        JPanel enablePanel = new JPanel(new SpringLayout());
        enablePanel.add(enableCheckBox);
        SpringLayoutGrid.makeCompactGrid(enablePanel, 1, 1, 20, 20, 20, 20);

        JPanel buttonsPanel = new JPanel(new SpringLayout());
        buttonsPanel.add(registerButton);
        buttonsPanel.add(unregisterButton);

        SpringLayoutGrid.makeCompactGrid(buttonsPanel, 1, 2, 20, 20, 20, 20);
        mainPanel.add(enablePanel);
        mainPanel.add(credentialsPanel);
        mainPanel.add(buttonsPanel);
        mainPanel.add(printerSettingsPanel);
        SpringLayoutGrid.makeCompactGrid(mainPanel, 4, 1, 0, 0, 0, 0);
          
        JScrollPane scrollPane3 = new JScrollPane(mainPanel);
        scrollPane3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(scrollPane3, BorderLayout.CENTER);
        // Uses the same rules as the listeners: the checkbox sets everything, then policy index 2
        // disables the fiscal controls, and otherwise they follow the checkbox. Example: with the
        // checkbox on and policy 2, credentials and buttons are enabled while printer type and
        // format directory are disabled.
        setControlsEnabled(enableCheckBox.isSelected());
        if (policyCombo.getSelectedIndex() == 2)
        	setFiscalControlsEnabled(false);
        else
            setFiscalControlsEnabled(enableCheckBox.isSelected());
    }
    
    @Override
    public JPanel getPanel()
    {
        return contentPanel;
    }

    /**
     * Left empty: the listeners keep the enabled state current as the user changes the checkbox or
     * the policy.
     */
    @Override
    public void refreshEnabled()
    {
    }

    @Override
    public void save()
    {
        saveSettings();
    }

	/**
	 * Sends an echo test with the three credential texts. A thrown exception shows its message;
	 * otherwise only code 200 counts as success, and any other code is appended to the error text,
	 * so 401 ends the message with "401".
	 */
	final void testConnection() {
		boolean errorOccured = false;
		int errorCode = 0;
		try {
			// the credential text fields sit at indices 1, 3 and 5 of the panel
			Component[] components = credentialsPanel.getComponents();
			errorCode = FiscaltrustClient.sendEchoTest(((JTextField)components[1]).getText(), 
			((JTextField)components[3]).getText(), 
			((JTextField)components[5]).getText(), 
					MainApplication.getLogger());
		} catch (Exception e) {
           owner.host.showError("Fiskaltrust", e.getMessage());
           errorOccured = true;
		}
       
        if (!errorOccured) {
        	if (errorCode == 200)
           owner.host.showInfo("Fiskaltrust", MessagesBundle2.getInstance().getString("TVELocalConfDialog.Uzyskano_polaczenie_z_serwisem_Fiscaltrust"));
        	else
        		owner.host.showError("Fiskaltrust", MessagesBundle2.getInstance().getString("TVELocalConfDialog.Sprawdz_czy_dane_do_polaczenia_z_serwisem_Fiscaltrust_sa_prawidlowe_Serwer_zwrocil_blad")+errorCode);
        }
    }

	/**
	 * Registers (true) or unregisters (false) with the service after a yes/no confirmation and an
	 * authorization check; any answer other than YES does nothing.
	 */
	final void registerCashRegister(boolean register)
	{
		String confirmString = "";
		if (register)
			confirmString = MessagesBundle2.getInstance().getString("TVELocalConfDialog.Operacja_jest_nieodwracalna_czy_zarejestrowac_kase");
		else
			confirmString = MessagesBundle2.getInstance().getString("TVELocalConfDialog.Operacja_jest_nieodwracalna_czy_wyrejestrowac_kase");
		if(YesNoOption.YES == owner.host.askQuestion(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Uwaga"), confirmString))
		{
	        boolean accessGranted = false;
	        try 
	        {
				owner.host.showWarning("Fiskaltrust", MessagesBundle2.getInstance().getString("TVELocalConfDialog.Potwierdz_rejestracje_kasy_przy_pomocy_danych_logowania_uzytkownika_typu_serwis"));
				// A false result shows the authorization error and returns. Only an exception
				// thrown by isAuthorized reaches the card-code error branch below, which also logs
				// at SEVERE.
				accessGranted = MainApplication.getUiController().isAuthorized();
				if (!accessGranted) {
					owner.host.showError("Fiskaltrust", MessagesBundle2.getInstance().getString("TVELocalConfDialog.Blad_autoryzacji"));
					return;
				}
	        } catch (Exception e) {
	           accessGranted = false;
	        }
	        Logger2 exportLog = MainApplication.getLogger();
	        if (accessGranted)
	        {
				boolean errorOccured = false;
				int errorCode = 0;
				try {
					
					Component[] components = credentialsPanel.getComponents();
					// Sends the same three credentials plus the POS number (terminal id) and the area
					// that every other receipt gets (the shop name); success is again only code 200.
					errorCode = FiscaltrustClient.sendInitPackage(register, ((JTextField)components[1]).getText(), 
					((JTextField)components[3]).getText(), 
					((JTextField)components[5]).getText(), 
							String.valueOf(MainApplication.getDatabase().getCount()), 
							MainApplication.getDatabase().getPrinterQueue().getSettings().getName(),
							exportLog);
				} catch (Exception e) {
					// An exception from the call appends its message to the same text that a
					// non-200 code gets.
					String message = MessagesBundle2.getInstance().getString("TVELocalConfDialog.Sprawdz_czy_dane_do_polaczenia_z_serwisem_Fiscaltrust_sa_prawidlowe_Serwer_zwrocil_blad")+e.getMessage();
		           
	              	owner.host.showError("Fiskaltrust", message);
		           errorOccured = true;
				}
	           
	            if (!errorOccured) {
	            	// As in testConnection, 200 is the only code reported as success.
	            	if (errorCode == 200)
	            		{
	            		owner.host.showInfo("Fiskaltrust", MessagesBundle2.getInstance().getString("TVELocalConfDialog.Operacja_zakonczona_powodzeniem"));
	            	
	            		}
	            	else{
	            		owner.host.showError("Fiskaltrust", MessagesBundle2.getInstance().getString("TVELocalConfDialog.Sprawdz_czy_dane_do_polaczenia_z_serwisem_Fiscaltrust_sa_prawidlowe_Serwer_zwrocil_blad")+errorCode);
	            		
	            	}
	            }	        
	        }
	        else
	        {
	           owner.host.showError("Fiskaltrust", MessagesBundle2.getInstance().getString("TVELocalConfDialog.Nieprawidlowy_kod_karty_lub_brak_uprawnien_do_wykonania_operacji"));
	           exportLog.log(Level.SEVERE, "Fiskaltrust - "+MessagesBundle2.getInstance().getString("TVELocalConfDialog.Nieprawidlowy_kod_karty_lub_brak_uprawnien_do_wykonania_operacji"));           
	        }
		}
	}
}
