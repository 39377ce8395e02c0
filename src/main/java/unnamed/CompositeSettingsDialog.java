/*
 * Builds the sale-window layout settings dialog and turns its controls into tab-layout and
 * receipt-option values. The constructor seeds checkboxes from the passed settings or, when those
 * are null, from the current combo indices. addListener then selects the radios, assembles the
 * panels and attaches the buttons. Listener classes call updateSelections, setCheckEnabled and
 * setComboEnabled, and repaint panColumnCount as the user changes options. While the automatic
 * profile is active, updateSelections writes checkbox state back into the three combos as enum
 * ordinals. The getters then read the radios and the combo indices back as enum values.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

public class CompositeSettingsDialog implements DialogContent {

	   /**
	    * Set in addListener and cleared when the dialog closes; each close path checks it for
	    * null, so a second close does nothing.
	    */
	   private PanelView dialogWindow = null;
	   
	   private final PosWindow dialogHost;
	   
	   private final ParamEditor2 settingsBLabel;
	   private final ParamEditor2 gastroLabel;
	   
	   /**
	    * Becomes true only in markSavedAndClose; setModal resets it to false.
	    */
	   private boolean saved = false;
	   
	   
	   /**
	    * Package-private, like separatedReceiptTabs, addDefaultTab and the two numbered
	    * checkboxes, because the listener classes and LayoutPreviewPanel read these fields
	    * directly.
	    */
	   final JRadioButton autoLayoutRadio = new JRadioButton(Messages.getInstance().getString(
			   "TVESaleWindowLayout.Profile_automatyczne")); //$NON-NLS-1$
	   
	   private final JRadioButton ownLayoutRadio = new JRadioButton(Messages.getInstance().getString(
			   "TVESaleWindowLayout.Profil_wlasny")); //$NON-NLS-1$
	   
	   private final JRadioButton mixedReceiptTabs = new JRadioButton(Messages.getInstance().getString(
			   "TVESaleWindowLayout.Uklad_zakladek_paragonu")); //$NON-NLS-1$
	   
	   final JRadioButton separatedReceiptTabs = new JRadioButton(Messages.getInstance().getString(
			   "TVESaleWindowLayout.Uklad_z_uzyciem_odrebnych_zakladek")); //$NON-NLS-1$

	   /**
	    * Each combo's selected index is read as an enum ordinal; settingsBCombo and settingscombo
	    * as ReceiptOption, and gastroCombo as ReceiptOptionAlt.
	    */
	   private final JComboBox settingsBCombo;
	   private final JComboBox gastroCombo;
	   private final JComboBox settingscombo;

	   final JCheckBox addDefaultTab = new JCheckBox(Messages.getInstance().getString(
			   "TVESaleWindowLayout.Czy_pokazywac_zakladke_z_domyslnym_rachunkiem")+" (1)"); //$NON-NLS-1$
	   
	   final JCheckBox settingCheckBox;
	   private final JCheckBox subSettingCheckBox;
	   
	   final JCheckBox gastroCheckBox;
	   private final JCheckBox gastroSubSetting;
	   
	   private final JCheckBox settingsCheckBox;
	   private final JCheckBox evtNumCheckbox;
		
	   private final JLabel label2;
	   private final JLabel label3;
	   private final JLabel label4;
	   
	   /**
	    * The preview is drawn from this dialog's radios and checkboxes, so every listener that
	    * changes them repaints it.
	    */
	   final JPanel panColumnCount = new LayoutPreviewPanel(this);
	   
	   private final TabLayoutMode modeToSet;
	   
	   		
		CompositeSettingsDialog(
				PosWindow container,
				ParamEditor2 settingsBLabel, 
				ParamEditor2 gastroLabel,
				ParamEditor2 settingsALabel,
				ParamEditor2 eventNumberLabel,
				TabLayoutMode tabSetting, 
				ReceiptOptionAlt gastroSetting, 
				ReceiptOption settingSetting,
				boolean eventNumberSetting) {
			
			
			this.dialogHost = container;
			this.settingsBLabel = settingsBLabel;
			this.gastroLabel = gastroLabel;
			// The assignment is crossed: settingsBCombo gets gastroLabel's component and
			// gastroCombo gets settingsBLabel's. label2 and checkbox (2) therefore belong to
			// gastroCombo, and label3 and checkbox (3) belong to settingsBCombo.
			this.settingsBCombo = (JComboBox) gastroLabel.getComponent();
			this.gastroCombo = (JComboBox) settingsBLabel.getComponent();
			this.settingscombo = (JComboBox) settingsALabel.getComponent();
			
			this.modeToSet = tabSetting;
			
			label2 = new JLabel(this.settingsBLabel.getName());
			label3 = new JLabel(this.gastroLabel.getName());
			label4 = new JLabel(settingsALabel.getName());

			// The bracketed digits match the numbers LayoutPreviewPanel draws beside each tab
			// line.
			settingCheckBox = new JCheckBox(this.settingsBLabel.getName()+" (2)");
			subSettingCheckBox = new JCheckBox("Ustaw domyślną");
			gastroCheckBox = new JCheckBox(this.gastroLabel.getName()+" (3)");
			gastroSubSetting = new JCheckBox("Ustaw domyślną");
			
			settingsCheckBox = new JCheckBox(settingsALabel.getName()+" (4)");
			evtNumCheckbox = new JCheckBox(eventNumberLabel.getName()+" (+)");
			
			// A non-null gastroSetting wins. When it is null, the current gastroCombo index is
			// used instead, read as a ReceiptOptionAlt ordinal.
			if ( (gastroSetting!=null && gastroSetting!=ReceiptOptionAlt.NO) 
					|| 	
					(gastroSetting==null && ReceiptOptionAlt.values()[gastroCombo.getSelectedIndex()]!=ReceiptOptionAlt.NO)){
				
				this.settingCheckBox.setSelected(true);
			}
			
			// This always reads the combo, whatever gastroSetting was. The combo index must be a
			// valid ReceiptOptionAlt ordinal, or the lookup throws ArrayIndexOutOfBoundsException;
			// an empty combo gives -1.
			if (ReceiptOptionAlt.values()[gastroCombo.getSelectedIndex()]==ReceiptOptionAlt.YES_NO_RECEIPT_DEF ||
					ReceiptOptionAlt.values()[gastroCombo.getSelectedIndex()]==ReceiptOptionAlt.YES_ON_RECEIPT_TAB_DEF){
				
				this.subSettingCheckBox.setSelected(true);
			}
			
			// The sub-option box is set only inside this branch, so gastroSubSetting stays clear
			// whenever gastroCheckBox stays clear.
			if ( ((settingSetting!=null) && (settingSetting!=ReceiptOption.NO)) 
					|| 	
					((settingSetting==null) && (ReceiptOption.values()[settingsBCombo.getSelectedIndex()]!=ReceiptOption.NO))){
				
				this.gastroCheckBox.setSelected(true);
				
				if (ReceiptOption.values()[settingsBCombo.getSelectedIndex()]==ReceiptOption.YES_NO_RECEIPT_DEF 
						|| ReceiptOption.values()[settingsBCombo.getSelectedIndex()]==ReceiptOption.YES_ON_RECEIPT_TAB_DEF){
					
					this.gastroSubSetting.setSelected(true);
				}
			}
			
			// Checkbox (4) is always on and cannot be changed. It is shown only in the edition
			// that also shows the third combo.
			this.settingsCheckBox.setSelected(true);
			this.settingsCheckBox.setEnabled(false);
			
			this.evtNumCheckbox.setSelected(eventNumberSetting);
			// The listener is attached after setSelected, so seeding the value does not start a
			// refresh.
			this.evtNumCheckbox.addItemListener(new PanelRefreshListener(this) );
	}

	@Override
	public void addListener(PanelView listener) {
		this.dialogWindow = listener;
		this.dialogWindow.setTitle(Messages.getInstance().getString("TParamBuffor.Konfiguracja_ukladu_okna_sprzedazy")); //$NON-NLS-1$
		
		// Every TabLayoutMode constant must have a case here. A missing one leaves neither profile
		// radio selected, and a null modeToSet throws NullPointerException.
		switch (modeToSet) {
		
		case RECEIPT_TABS_WITH_RECEIPT:
			this.autoLayoutRadio.setSelected(true);
			this.mixedReceiptTabs.setSelected(true);
			break;
			
		case RECEIPT_TABS:
			this.autoLayoutRadio.setSelected(true);
			this.mixedReceiptTabs.setSelected(true);
			break;
			
		case SEPARATE_TABS:
			this.autoLayoutRadio.setSelected(true);
			this.separatedReceiptTabs.setSelected(true);
			break;
			
		case SEPARATE_TABS_WITH_RECEIPT:
			this.autoLayoutRadio.setSelected(true);
			this.separatedReceiptTabs.setSelected(true);
			break;
			
		case USER:
			this.ownLayoutRadio.setSelected(true);
			break;
		}
		
		if (this.modeToSet == TabLayoutMode.RECEIPT_TABS_WITH_RECEIPT ||
				this.modeToSet == TabLayoutMode.SEPARATE_TABS_WITH_RECEIPT)
		
			this.addDefaultTab.setSelected(true);
		
		// Attached after the switch, so the initial selection fires nothing. One listener is
		// enough, because the button group deselects autoLayoutRadio whenever ownLayoutRadio is
		// chosen.
		this.autoLayoutRadio.addItemListener(new ProfileToggleListener(this));

		ButtonGroup buttonGrup1 = new ButtonGroup();
		buttonGrup1.add(autoLayoutRadio);
		buttonGrup1.add(ownLayoutRadio);

		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		mainPanel.add(buildOptionsPanel());
		mainPanel.add(buildComboPanel());

		dialogWindow.getContainer().setLayout(new BorderLayout());
		dialogWindow.getContainer().add(mainPanel, BorderLayout.CENTER);
		dialogWindow.getContainer().add(buildButtonPanel(), BorderLayout.SOUTH);

		// Only one side is editable at a time: the combos under the own profile, the checkboxes
		// under the automatic one.
		setComboEnabled(ownLayoutRadio.isSelected());
		setCheckEnabled(!ownLayoutRadio.isSelected());

		// This overwrites the passed-in combo values with the values derived from the checkboxes.
		// Under the own profile the combos keep what they already held.
		if (autoLayoutRadio.isSelected()){
			updateSelections();
		}
	}

	private JPanel buildOptionsPanel() {

		JPanel panAutoLayout = new JPanel(new BorderLayout());

		JPanel layoutTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel illustrationPanel = panColumnCount;
		JPanel autoOptionsPanel = new JPanel(new BorderLayout());
		JPanel optionsScrollPanel = new JPanel();
		
		layoutTypePanel.add(autoLayoutRadio);
		
		illustrationPanel.setBackground(Color.white);
		// LayoutPreviewPanel places its lines at fixed pixel offsets, and they fit this 138 by 100
		// size.
		illustrationPanel.setPreferredSize(new Dimension(138, 100));
		
		// Only mixedReceiptTabs has a listener. Selecting separatedReceiptTabs deselects it
		// through buttonGrup2, so the listener fires on both changes.
		mixedReceiptTabs.addItemListener(new ReceiptTabsListener(this) );

		ButtonGroup buttonGrup2 = new ButtonGroup();
		buttonGrup2.add(mixedReceiptTabs);
		buttonGrup2.add(separatedReceiptTabs);

		JPanel panel2 = new JPanel();
		panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
		panel2.add(mixedReceiptTabs);
		panel2.add(separatedReceiptTabs);

		subSettingCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));
		gastroSubSetting.setBorder(BorderFactory.createEmptyBorder(0, 25, 10, 0));

		optionsScrollPanel.setLayout(new BoxLayout(optionsScrollPanel, BoxLayout.Y_AXIS));

		optionsScrollPanel.add(addDefaultTab);
		optionsScrollPanel.add(settingCheckBox);
		optionsScrollPanel.add(subSettingCheckBox);
		optionsScrollPanel.add(gastroCheckBox);
		optionsScrollPanel.add(gastroSubSetting);
		
		if (MainApplication.getAppMode() == ProgramEdition.PcPos7GastronomNet)
			optionsScrollPanel.add(settingsCheckBox);
		optionsScrollPanel.add(evtNumCheckbox);

		// These are added after the constructor and addListener have set the checkbox states, so
		// building the panel triggers no updateSelections.
		addDefaultTab.addItemListener(new PanelRefreshListener(this) );
		settingCheckBox.addItemListener(new PanelRefreshListener(this) );
		gastroCheckBox.addItemListener(new PanelRefreshListener(this) );
		gastroSubSetting.addItemListener(new PanelRefreshListener(this) );
		subSettingCheckBox.addItemListener(new PanelRefreshListener(this) );


		autoOptionsPanel.setBorder(BorderFactory.createEtchedBorder());
		autoOptionsPanel.add(panel2, BorderLayout.NORTH);
		autoOptionsPanel.add(optionsScrollPanel, BorderLayout.CENTER);

		panAutoLayout.add(layoutTypePanel, BorderLayout.NORTH);
		panAutoLayout.add(autoOptionsPanel, BorderLayout.CENTER);
		panAutoLayout.add(illustrationPanel, BorderLayout.EAST);

		return panAutoLayout;
	}

	private JPanel buildComboPanel() {
		JPanel userPanel = new JPanel(new BorderLayout());
		JPanel gridPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel subPanel = new JPanel();

		gridPanel.add(ownLayoutRadio);

		// One grid row per label and combo pair: three rows when label4 and settingscombo are
		// added below, two otherwise.
		GridLayout gridLayout = new GridLayout(
				MainApplication.getAppMode() == ProgramEdition.PcPos7GastronomNet ? 3 : 2,
				2);
		gridLayout.setHgap(4);
		gridLayout.setVgap(4);
		subPanel.setLayout(gridLayout);

		Border compoundBorder = BorderFactory.createEmptyBorder(4, 4, 4, 4);
		subPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),compoundBorder));
		
		subPanel.add(label2);
		subPanel.add(gastroCombo);

		subPanel.add(label3);
		subPanel.add(settingsBCombo);

		if (MainApplication.getAppMode() == ProgramEdition.PcPos7GastronomNet) {
			subPanel.add(label4);
			subPanel.add(settingscombo);
		}

		userPanel.add(gridPanel, BorderLayout.NORTH);
		userPanel.add(subPanel, BorderLayout.CENTER);
		return userPanel;
	}

	private JPanel buildButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        
        KeyboardButton saveButton = null;
        KeyboardButton cancelButton = null;
        
        saveButton = dialogHost.createButton(
        		IconRegistry.okIcon, 
        		IconPosition.ICON_ON_LEFT);
        saveButton.setText(Messages.getInstance().getString("TVEKitchenCooperationSettings.Zapisz")); //$NON-NLS-1$
        saveButton.addActionListener( new SaveActionListener19(this) );
        buttonPanel.add(saveButton);
        
        cancelButton = dialogHost.createButton(
        		IconRegistry.cancelIcon, 
        		IconPosition.ICON_ON_LEFT);
        cancelButton.setText(Messages.getInstance().getString("TVEKitchenCooperationSettings.Anuluj")); //$NON-NLS-1$
        cancelButton.addActionListener( new SettingsCancelListener(this) );
        buttonPanel.add(cancelButton);
		return buttonPanel;
	}

	/**
	 * Clearing dialogWindow after close keeps a repeated call from closing the window again.
	 */
	final void markSavedAndClose() {
		
		saved = true;
		if (this.dialogWindow != null) 
			this.dialogWindow.close();
		
		this.dialogWindow=null;
		
		return;
	}
	
	public boolean isSaved() {
		return saved;
	}
	
	public TabLayoutMode getTabMode() {
		
		// This value is returned only when neither profile radio is selected.
		TabLayoutMode retMode = TabLayoutMode.SEPARATE_TABS_WITH_RECEIPT;
		
		if (autoLayoutRadio.isSelected()) {

			if (separatedReceiptTabs.isSelected()) {
				if (addDefaultTab.isSelected()) {
					retMode = TabLayoutMode.SEPARATE_TABS_WITH_RECEIPT;
				} else {
					retMode = TabLayoutMode.SEPARATE_TABS;
				}
			} else if (mixedReceiptTabs.isSelected()) {
				if (addDefaultTab.isSelected()) {
					retMode = TabLayoutMode.RECEIPT_TABS_WITH_RECEIPT;
				} else {
					retMode = TabLayoutMode.RECEIPT_TABS;
				}
			}
		}
		// The own profile is checked last and overrides whatever the automatic branch chose.
		if (ownLayoutRadio.isSelected()) {
			retMode = TabLayoutMode.USER;
		}
		
		return retMode;
	}
	
	public ReceiptOption getSettingsB() {
		
		// Like the next two getters, this indexes values() directly, so an empty combo (index -1)
		// throws ArrayIndexOutOfBoundsException.
		return ReceiptOption.values()[settingsBCombo.getSelectedIndex()];
	}

	public ReceiptOptionAlt getGastroMode() {
		
		return ReceiptOptionAlt.values()[gastroCombo.getSelectedIndex()];
	}

	public ReceiptOption getSettingsA() {
		
		return ReceiptOption.values()[settingscombo.getSelectedIndex()];
	}

	public Boolean getExtraEnabled() {
		return new Boolean(evtNumCheckbox.isSelected());
	}
	/**
	 * The members from here through setResizable2 return null or false, or do nothing.
	 */
	@Override
	public Dimension getSize2() {
		return null;
	}
	@Override
	public Point getLocation() {
		return null;
	}
	@Override
	public Component getComponent2() {
		return null;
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
	public boolean isEnabled2() {
		return false;
	}
	@Override
	public Component getContentComponent() {
		return null;
	}
	@Override
	public void refresh() {
	}
	@Override
	public void close() {
	}
	@Override
	public void setResizable2(boolean resizable) {
	}
	/**
	 * Closes the window like markSavedAndClose but marks it unsaved.
	 */
	@Override
	public void setModal(boolean modal) throws ApplicationException {
				
		saved = false;
		if (this.dialogWindow != null) 
			this.dialogWindow.close();
		
		this.dialogWindow=null;
		
		return;
	}
	
	final void setComboEnabled(boolean value){
		
		settingsBCombo.setEnabled(value);
		gastroCombo.setEnabled(value);
		settingscombo.setEnabled(value);
		label2.setEnabled(value);
		label3.setEnabled(value);
		label4.setEnabled(value);
	}
	
	final void setCheckEnabled(boolean value){
		
		mixedReceiptTabs.setEnabled(value);
		separatedReceiptTabs.setEnabled(value);
		gastroCheckBox.setEnabled(value);
		gastroSubSetting.setEnabled(value);
		settingCheckBox.setEnabled(value);
		subSettingCheckBox.setEnabled(value);
		addDefaultTab.setEnabled(value);
		
		// In the mixed layout addDefaultTab stays disabled even when value is true;
		// ReceiptTabsListener keeps it selected there.
		if (this.mixedReceiptTabs.isSelected()) addDefaultTab.setEnabled(false);
	}
	
	/**
	 * This maps the checkbox state to combo indices as enum ordinals. Example: separate tabs,
	 * default tab on, (2) on with "Ustaw domyślną" on gives gastroCombo =
	 * ReceiptOptionAlt.YES_NO_RECEIPT_DEF. The two "Ustaw domyślną" boxes are kept mutually
	 * exclusive.
	 */
	final void updateSelections() {
		// Every branch below assigns all three values, so the -1 start never reaches
		// setSelectedIndex.
		int tmSetting  = -1;
		int tmSetting2 = -1;
		int tmSetting3 = -1;

		// The mixed layout ignores addDefaultTab and both sub-option boxes. Each combo is set to
		// YES_ON_RECEIPT_TAB or NO, and settingscombo is set to YES_ON_RECEIPT_TAB.
		if (this.mixedReceiptTabs.isSelected()) {
			
			if (settingCheckBox.isSelected()) {
				
				tmSetting = ReceiptOptionAlt.valueOf(ReceiptOptionAlt.YES_ON_RECEIPT_TAB.toString()).ordinal();
			}
			else {
				
				tmSetting = ReceiptOptionAlt.valueOf(ReceiptOptionAlt.NO.toString()).ordinal();
			}


			if (gastroCheckBox.isSelected()) {
				
				tmSetting2 = ReceiptOption.valueOf(ReceiptOption.YES_ON_RECEIPT_TAB.toString()).ordinal();
			}
			else {
				
				tmSetting2 = ReceiptOption.valueOf(ReceiptOption.NO.toString()).ordinal();
			}

			tmSetting3 = ReceiptOption.valueOf(ReceiptOption.YES_ON_RECEIPT_TAB.toString()).ordinal();
		}
		else {
			
			// With separate tabs, addDefaultTab picks the WITH_RECEIPT family. Without it the
			// NO_RECEIPT family is used, and a checked sub-option switches it to the matching DEF
			// constant.
			if (addDefaultTab.isSelected()) {
				
				if (settingCheckBox.isSelected()) {
					
					tmSetting = ReceiptOptionAlt.valueOf(ReceiptOptionAlt.YES_WITH_RECEIPT.toString()).ordinal();
				
					if (subSettingCheckBox.isSelected()) {
						
						tmSetting = ReceiptOptionAlt.valueOf(ReceiptOptionAlt.YES_NO_RECEIPT_DEF.toString()).ordinal();
					}
				}
				else {
					
					tmSetting = ReceiptOptionAlt.valueOf(ReceiptOptionAlt.NO.toString()).ordinal();
				}
				if (gastroCheckBox.isSelected()) {
					
					tmSetting2 = ReceiptOption.valueOf(ReceiptOption.YES_WITH_RECEIPT.toString()).ordinal();

					if (gastroSubSetting.isSelected()) {
						
						tmSetting2 = ReceiptOption.valueOf(ReceiptOption.YES_NO_RECEIPT_DEF.toString()).ordinal();
					}
				}
				else {
					
					tmSetting2 = ReceiptOption.valueOf(ReceiptOption.NO.toString()).ordinal();
				}

				tmSetting3 = ReceiptOption.valueOf(ReceiptOption.YES_WITH_RECEIPT.toString()).ordinal();
				
			} else {
				if (settingCheckBox.isSelected()) {
					
					tmSetting = ReceiptOptionAlt.valueOf(ReceiptOptionAlt.YES_NO_RECEIPT.toString()).ordinal();
				
					if (subSettingCheckBox.isSelected()) {
						
						tmSetting = ReceiptOptionAlt.valueOf(ReceiptOptionAlt.YES_ON_RECEIPT_TAB_DEF.toString()).ordinal();
					}
				}
				else {
					
					tmSetting = ReceiptOptionAlt.valueOf(ReceiptOptionAlt.NO.toString()).ordinal();
				}
				if (gastroCheckBox.isSelected()) {
					
					tmSetting2 = ReceiptOption.valueOf(ReceiptOption.YES_NO_RECEIPT.toString()).ordinal();
				
					if (gastroSubSetting.isSelected()) {
						
						tmSetting2 = ReceiptOption.valueOf(ReceiptOption.YES_ON_RECEIPT_TAB_DEF.toString()).ordinal();
					}
				}
				else {
					tmSetting2 = ReceiptOption.valueOf(ReceiptOption.NO.toString()).ordinal();
				}
				tmSetting3 = ReceiptOption.valueOf(ReceiptOption.YES_NO_RECEIPT.toString()).ordinal();
			}
		}
		
		// A sub-option box is enabled only while its parent box is checked. An unchecked parent
		// also clears it, which fires that box's PanelRefreshListener and re-enters this method.
		if (gastroCheckBox.isSelected()) {
			
			gastroSubSetting.setEnabled(true);
		}
		else {
			gastroSubSetting.setSelected(false);
			gastroSubSetting.setEnabled(false);
		}
		
		if (settingCheckBox.isSelected()) {
			
			subSettingCheckBox.setEnabled(true);
		}
		else {
			subSettingCheckBox.setSelected(false);
			subSettingCheckBox.setEnabled(false);
		}

		
		// Keeps the two sub-option boxes exclusive. gastroSubSetting is tested first, so if both
		// are somehow selected, gastroSubSetting keeps its selection and subSettingCheckBox is
		// cleared.
		if (gastroSubSetting.isSelected()){
			subSettingCheckBox.setSelected(false);
			subSettingCheckBox.setEnabled(false);
		}
		
		if (subSettingCheckBox.isSelected()){
			gastroSubSetting.setSelected(false);
			gastroSubSetting.setEnabled(false);
		}
		
		// The combos are written last, after every checkbox change above, including those made by
		// re-entrant calls.
		settingsBCombo.setSelectedIndex( tmSetting2 );
		gastroCombo.setSelectedIndex( tmSetting );
		settingscombo.setSelectedIndex( tmSetting3 );
	}
}
