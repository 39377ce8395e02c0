/*
 * Edits a MainTab parameter through a combo box of localized tab labels. The constructor lists
 * every MainTab value except Tab_Crm, and lists Tab_MiniMarket only when showMiniMarket is set.
 * Selection always goes by label text. load and reset hand a label to TabSelectionRunnable on the
 * event queue, and save maps the selected label back to the first MainTab whose label matches,
 * ignoring case.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.JComboBox;

import pl.com.galnolix.pcpos7.application.main.DbController;

class TabParamEditor implements ParamEditor2 {

	private ParamAccessor store;
	JComboBox combo = null;
	private String key;
	Boolean enabledFlag = false;
 
	private boolean showMiniMarket = false;

	String[] labels;
	
	MainTab defaultTab = MainTab.Tab_SpecialFunctions;
	
	/**
	 * Returns the label shown for a tab. When showMiniMarket is off, Tab_MiniMarket gets the
	 * unknown-tab label, the same text as the default branch.
	 */
	private String getTabLabel(MainTab tab) {
		switch (tab) {
		case Tab_BarcodeSearch: 
			return MessagesBundle2.getInstance().getString("TLibParamsEditors.Pole_z_kodem");
		case Tab_Category: 
			return MessagesBundle2.getInstance().getString("TLibParamsEditors.Zakladka_z_kategoriami");
		case Tab_Customer: 
			return MessagesBundle2.getInstance().getString("TLibParamsEditors.Zakladka_z_kontrahentem");			
		case Tab_ItemList: 
			return MessagesBundle2.getInstance().getString("TLibParamsEditors.Zakladka_z_lista_towarow");
		case Tab_ReceiptButtons: 
			return MessagesBundle2.getInstance().getString("TLibParamsEditors.Zakladka_z_specjalnymi_przyciskami");
		case Tab_ShortcutItems: 
			return MessagesBundle2.getInstance().getString("TLibParamsEditors.Zakladka_z_klawiszami_szybkiej_sprzedazy");
		case Tab_SpecialFunctions: 
			return MessagesBundle2.getInstance().getString("TLibParamsEditors.Zakladka_z_klawiaszmi_funkcyjnymi");
		
		case Tab_Bill: 
			return MessagesBundle2.getInstance().getString("TLibParamsEditors.Zakladka_moje_rachunki");
			
		case Tab_Receipt:
			return MessagesBundle2.getInstance().getString("TLibParamsEditors.Zakladka_paragon_jesli_wybrano_paragon_na_zakladce");

		case Tab_ShortcutPanels:
			return MessagesBundle2.getInstance().getString("TLibParamsEditors.Zakladka_paneli_klawiszy");

		case Tab_MiniMarket: 
			if (showMiniMarket)
				return MessagesBundle2.getInstance().getString("TLibParamsEditors.Zakladka_minimarketa");
			else
				return MessagesBundle2.getInstance().getString("TLibParamsEditors.Nieznana_zakladka");

		case Tab_Null: 
			return MessagesBundle2.getInstance().getString("TLibParamsEditors.Zadna");
		default:
			return MessagesBundle2.getInstance().getString("TLibParamsEditors.Nieznana_zakladka");
	  }
	}
	
	TabParamEditor(String key, ParamAccessor store, boolean showMiniMarket) {
		
		this.showMiniMarket = showMiniMarket;
		

		// Tab_Crm is never offered; Tab_MiniMarket only when enabled
		if(this.showMiniMarket)
			labels = new String[MainTab.values().length - 1];
		else
			labels = new String[MainTab.values().length - 2];
		
		// number is the next free slot in labels, so skipped tabs leave no gaps; for example, with
		// 13 MainTab values and showMiniMarket off, labels has 11 slots and number ends at 11.
		int number = 0;
		for (int i=0; i<MainTab.values().length; ++i) {
			if (MainTab.values()[i] == MainTab.Tab_MiniMarket) {
				if (showMiniMarket) {
					labels[number] = getTabLabel(MainTab.values()[i]);
					++number;
				}
			}
			else
				if (MainTab.values()[i] != MainTab.Tab_Crm) {
					labels[number] = getTabLabel(MainTab.values()[i]);
					++number;
				}
		}
		combo = new JComboBox(labels);
		this.key = key;
		this.store = store;
		reset();
	}
	
  	@Override
  	public String getName() {
		return key;
	}

	@Override
	public Component getComponent() {
		return combo;
	}

	@Override
	public String getValueText() {
		return (String)combo.getSelectedItem();
	}

	@Override
	public void reset() {
		showTab(defaultTab);
	}
	
	private void showTab(MainTab tab) {
		String label = getTabLabel(tab);
		// Selection is deferred to the Swing event thread, so the reset in the constructor takes
		// effect only after the constructor returns. A label that is not in the combo leaves the
		// selection unchanged.
		EventQueue.invokeLater(new TabSelectionRunnable(this, label));		
	}

	@Override
	public void load() {
		// The stored value must be a MainTab, and its label decides which item gets selected.
		showTab((MainTab)store.getValue());
	}
	
	@Override
	public void save() throws DbController, ApplicationException, CommandException, ConfigException2 {
		String selected = (String)combo.getSelectedItem();
		// Falls back to defaultTab, Tab_SpecialFunctions, when no label matches.
		MainTab tab = defaultTab;
		for (int i=0; i<MainTab.values().length; ++i) {
			// Matching ignores case, like the lookup in TabSelectionRunnable, and stops at the
			// first match in MainTab order.
			if (selected.compareToIgnoreCase(getTabLabel(MainTab.values()[i])) == 0) {
				tab = MainTab.values()[i];
				break;
			}
		}
		store.setValue(tab);							
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isLabel() {
		return false;
	}

	@Override
	public void cancel() {
		store.revert();		
	}

}
