/*
 * Swing panel that shows and edits the local log level, the log file path and two yes/no program
 * flags held in the service settings from PlatformService. The constructor builds the layout, then
 * copies each current setting into both a control and an original* field, then enables or disables
 * the controls from the editable flag. Saving goes through SaveActionListener3, which calls
 * save(). save() asks isChanged() whether any control differs from its original* field and, if one
 * does, storeSettings() writes only the differing values. The contractor row is shown, compared
 * and stored only when the primary monitor reports isCentralSerialized().
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.mplatform.PlatformService;
import pl.com.galnolix.mplatform.ServiceSettings;

public class LogSettingsPanel extends JPanel {
	private JButton closeButton = new JButton("Zamknij");
	private JButton saveButton = new JButton("Zapisz");
	private JButton restoreDefaultsButton = new JButton("Przywróc domyślne ust."); 
	private JLabel logLevelLabel = createLabel("Poziom logowania:");
	private JComboBox logLevelCombo = new JComboBox();
	private JLabel logPathLabel = createLabel("Ścieżka do pliku zdarzeń");
	private JTextField logPathField = createTextField(35);
	/**
	 * The order fixes the combo's item order, from the most severe level down. Items are plain
	 * name strings, so loading, comparing and storing the level all work by name.
	 */
	private String[] levelNames = new String[]{
			Level.SEVERE.getName(),
			Level.WARNING.getName(),
			Level.INFO.getName(),
			Level.FINE.getName(),
			Level.FINER.getName(),
			Level.FINEST.getName()
	};
	
	//konfiguracja programu
	private JLabel priceLabel = createLabel("Zmiana ceny zamkniętej na 'tylko rabat z karty' dla towaru objętego regułą");
	/**
	 * Index 0 is "Nie" and index 1 is "Tak". The code reads index 1 as true and any other index as
	 * false.
	 */
	private JComboBox priceCombo = new JComboBox(new String[]{"Nie","Tak"});
	private JLabel contractorLabel = createLabel("Czy pokazywać kontrahentów typu 'magazyn centralny' na liście sklepów");
	private JComboBox contractorCombo = new JComboBox(new String[]{"Nie","Tak"});
	
	/**
	 * Snapshot of the settings as loaded. isChanged() and storeSettings() compare the controls
	 * against these fields to decide what to write.
	 */
	private String originalLogLevel = null;
	private String originalLogPath;
	private boolean originalPriceFlag = false;
	private boolean originalContractorFlag = false;
	/**
	 * When false, the save and restore buttons are disabled, every input is read-only, and
	 * buildLayout adds a notice row.
	 */
	private boolean editable = true; 
	
	public LogSettingsPanel(boolean editable, ActionListener listener) {
		super();
		this.editable = editable;
		buildLayout(listener);
		// This must run after buildLayout, because selecting the loaded level only works once the
		// combo items exist.
		loadSettings();
		setControlsEnabled();
	}
	
	
	private void buildLayout(ActionListener listener) {
		for(String en:levelNames){
			logLevelCombo.addItem(en);
		}
		logLevelCombo.setFont(Fonts.plainFont);
		JPanel logPanel = new JPanel(new SpringLayout());
		logPanel.add(logPathLabel);
		logPanel.add(logPathField);
		logPanel.add(logLevelLabel);
		logPanel.add(logLevelCombo);
		// Rows are the component count divided by 2, so 4 components give a grid of 2 rows with
		// label and control side by side.
		SpringLayoutGrid.makeCompactGrid(logPanel, logPanel.getComponentCount()/2, 2, 0, 0, 5, 8);
		
		saveButton.setFont(Fonts.plainFont);
		// The save button is wrapped so that the outer listener only sees the event when save()
		// returns true.
		saveButton.addActionListener(new SaveActionListener3(this,listener));
		closeButton.setFont(Fonts.plainFont);
		closeButton.addActionListener(new OwnedActionListener(this, listener));
		restoreDefaultsButton.setFont(Fonts.plainFont);
		restoreDefaultsButton.addActionListener(new ConfigPanelActionListener(this));
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		btnPanel.add(saveButton);
		btnPanel.add(closeButton);
		btnPanel.add(restoreDefaultsButton);
		
		JPanel programParametersPanel = new JPanel(new SpringLayout());
		programParametersPanel.add(priceLabel);
		programParametersPanel.add(priceCombo);
		// The contractor label and combo are added only on a central setup. Otherwise the grid has
		// 2 components / 2 = 1 row.
		if (PlatformService.getInstance().getPrimaryMonitor().isCentralSerialized()) {
			programParametersPanel.add(contractorLabel);
			programParametersPanel.add(contractorCombo);
		}
		SpringLayoutGrid.makeCompactGrid(programParametersPanel, 
			programParametersPanel.getComponentCount()/2, 2, 0, 0, 5, 5);  
		
		JPanel thisContentPanel = new JPanel(new SpringLayout());
		thisContentPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(10, 10, 0, 10),
			BorderFactory.createEmptyBorder()));
		thisContentPanel.add(createSectionPanel("Konfiguracja programu", true));
		thisContentPanel.add(programParametersPanel);
		thisContentPanel.add(createSectionPanel("Konfiguracja głównego logu programu", true));
		thisContentPanel.add(logPanel);

		// One column with one row per component: two section headers and two parameter grids give
		// four rows.
		SpringLayoutGrid.makeCompactGrid(thisContentPanel, 
				thisContentPanel.getComponentCount(), 1 , 0, 0, 0, 0);  		
		
		JPanel p = new JPanel(new SpringLayout());
		p.add(thisContentPanel);
		// Read-only mode inserts the notice between the content and the buttons, so this grid has
		// three rows instead of two.
		if (!editable) {
			p.add(createSectionPanel("Edycja parametrów jest możliwa przy wyłączonej usłudze", false));
		}
		p.add(btnPanel);
		SpringLayoutGrid.makeCompactGrid(p, p.getComponentCount(),
			1, 0, 0, 0, 0);

		//reszta
		setLayout(new BorderLayout());
		add(p, BorderLayout.CENTER);
	}

	/**
	 * Builds a centred bold blue heading. addSubPanel only adds a 5-pixel bottom gap, which
	 * section titles use and the read-only notice does not.
	 */
	private JPanel createSectionPanel(String title, boolean addSubPanel) {
		JLabel l = createLabel(title);
		l.setFont(Fonts.boldFont);
		l.setForeground(Color.BLUE);

		JPanel pp = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pp.add(l);
		if (addSubPanel)
			pp.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

		return pp;
	}

	/**
	 * The level read is outside any try, so a failure there propagates out of the constructor. The
	 * other three reads are each caught separately, so one failing value does not stop the rest. A
	 * value that fails keeps its initial field value: a null path or a false flag.
	 */
	private void loadSettings() {
		ServiceSettings settings = PlatformService.getInstance().getConfig();
		originalLogLevel = settings.getLocalLoggingLevel().getName();
		// A name that is not one of the levelNames items leaves the combo's selection where it
		// was.
		logLevelCombo.setSelectedItem(originalLogLevel);
		try{
			originalLogPath = settings.getLocalLogFile();
			logPathField.setText(originalLogPath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try{
			originalPriceFlag = settings.isChangePriceType();
			priceCombo.setSelectedIndex((originalPriceFlag) ? 1 : 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try{
			originalContractorFlag = settings.isShowCentralWarehouse();
			// This is loaded even when the contractor row is not shown. In that case isChanged and
			// storeSettings skip it.
			contractorCombo.setSelectedIndex((originalContractorFlag) ? 1 : 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * Continues only when askConfirmation returns 0; any other answer returns with nothing
	 * touched. It only resets the controls, and nothing reaches the settings until save.
	 */
	protected void restoreDefaults() {
		if (PlatformService.getInstance().getGui().askConfirmation("Czy przywrócić ustawienia domyślne? ", "Czy przywrócić ustawienia "
			+ "domyślne? ") != 0)
			return; //nie

		try {
			// Level.toString() returns the level name, so this selects the FINER item in the
			// combo.
			logLevelCombo.setSelectedItem(Level.FINER.toString());
			ServiceSettings settings = PlatformService.getInstance().getConfig();
			
			logPathField.setText(settings.getDefaultLocalLogFile());
			priceCombo.setSelectedIndex((settings.isDefaultChangePriceType()) ? 1 : 0);
			if (PlatformService.getInstance().getPrimaryMonitor().isCentralSerialized()) {
				contractorCombo.setSelectedIndex((settings.isShowCentralWarehouse()) ? 1 : 0);
			}
			
		} catch (Exception ex) {
			// Failures are logged as warnings. Controls set before the failing step keep their new
			// values.
			PlatformService.getInstance().getLog().log(Level.WARNING,"Bład przy ustawieniu domyslnych " 
					+ "parametrow konfiguracji programu ", ex);
		}
	}

	/**
	 * Returns true both when nothing changed and when storeSettings finished. Any exception is
	 * printed, logged and turned into false, and false makes SaveActionListener3 drop the event.
	 */
	final boolean save() {
		try {
			if (!isChanged()) {
				return true;
			} else {
				storeSettings();
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			PlatformService.getInstance().getLog().log(Level.WARNING,"Bład przy zapisywaniu " 
				+ "parametrow konfiguracji M/platform"
				, ex);
			return false;
		}
	}
	
	/**
	 * Checks in order and returns at the first difference. For example, if INFO was loaded and
	 * FINE is selected, it returns true without checking the path. The path check ignores letter
	 * case, so an edit that only changes case counts as no change here.
	 */
	private boolean isChanged() {
		if (!((String) logLevelCombo.getSelectedItem()).equals(originalLogLevel))
			return true;
		if (!logPathField.getText().equalsIgnoreCase(originalLogPath))
			return true;
		if (originalPriceFlag != (priceCombo.getSelectedIndex() == 1))
			return true;
		if (PlatformService.getInstance().getPrimaryMonitor().isCentralSerialized()) {
			if (originalContractorFlag != (contractorCombo.getSelectedIndex() == 1))
				return true;
		}

		return false;
	}
	

	/**
	 * Writes each setting through its own setter, and only when its control differs from the
	 * original* value. If a setter throws, the remaining writes are skipped and the earlier ones
	 * stay.
	 */
	private void storeSettings() throws ConfigException2 {
		ServiceSettings settings = PlatformService.getInstance().getConfig();
		
		String newLogLevelName = (String) logLevelCombo.getSelectedItem();
		if (!newLogLevelName.equals(originalLogLevel))
			settings.setLocalLoggingLevel(newLogLevelName);
		
		String logPath = logPathField.getText();
		// This comparison is case-sensitive. A path differing only in case is therefore written
		// when some other setting has changed.
		if (!logPath.equals(originalLogPath))
			settings.setLocalLogFile(logPath);
		
		boolean newPriceFlag = (priceCombo.getSelectedIndex() == 1);
		if (originalPriceFlag != newPriceFlag)
			settings.setChangePriceType(newPriceFlag);
		
		if (PlatformService.getInstance().getPrimaryMonitor().isCentralSerialized()) {
			boolean newContractorFlag = (contractorCombo.getSelectedIndex() == 1);
			if (originalContractorFlag != newContractorFlag)
				settings.setShowCentralWarehouse(newContractorFlag);
		}
	}

	/**
	 * Package-private helper used by the field initialisers so that every text field gets the
	 * plain font.
	 */
	JTextField createTextField(int columns) {
		JTextField f = new JTextField(columns);
		f.setFont(Fonts.plainFont);
		return f;
	}


	/**
	 * Gives every label the plain font, including the section headings, which createSectionPanel
	 * then switches to bold.
	 */
	JLabel createLabel(String text) {
		JLabel label = new JLabel(text);
		label.setFont(Fonts.plainFont);
		return label;
	}
	
	/**
	 * Save and restore follow editable, while the close button is always enabled. The path field
	 * is made read-only with setEditable, but the combos are disabled; the contractor combo is set
	 * even when it is not shown.
	 */
	private void setControlsEnabled() {
		saveButton.setEnabled(editable);
		restoreDefaultsButton.setEnabled(editable);

		logPathField.setEditable(editable);
		logLevelCombo.setEnabled(editable);

		priceCombo.setEnabled(editable);
		contractorCombo.setEnabled(editable);
	}

	
}
