/*
 * Rule list panel for the M/platform rule types, configured in its constructor through the
 * inherited filter, column, sort and title fields. It adds a print button that calls initControls,
 * which sends the listed rules to the card printer as text lines. expandRuleTypes turns the "all"
 * filter into the six M/platform types, and showPreview opens a details dialog for one rule.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class RuleListPanel extends RuleListPanel2 {
	
	public RuleListPanel(PosWindow posDialog, Key2 kbDigits, Key2 kbClose){
		super(posDialog,kbDigits,kbClose);
		// The first option carries a null type, meaning all types; expandRuleTypes turns that null
		// into the six concrete types.
		typeFilters = new RuleTypeOption[] { 
				new RuleTypeOption(this, null, "Wszystkie"),	
				new RuleTypeOption(this, RuleType.Regula_MPlatform_OkresowaObnizka, "Okresowa obniżka"),
				new RuleTypeOption(this, RuleType.Regula_MPlatform_Procentowa, "Procentowa"),
				new RuleTypeOption(this, RuleType.Regula_MPlatform_Promo_MIX, "Promo MIX"),
				new RuleTypeOption(this, RuleType.Regula_MPlatform_PromosztukaZaCene, "Promosztuka za cenę"),
				new RuleTypeOption(this, RuleType.Regula_MPlatform_PromosztukaZProduktem, "Promosztuka z produktem"),
				new RuleTypeOption(this, RuleType.Regula_MPlatform_ZestawWirtualny, "Zestaw wirtualny")
		};
		
		// Column order here is the table's display order; the list is sorted by NAME.
		columns = new RuleColumn2[] {
				RuleColumn2.LP,
				RuleColumn2.ID,
				RuleColumn2.NAME,
				RuleColumn2.TYPE,
				RuleColumn2.DATE_FROM,
				RuleColumn2.DATE_TO
		};
		showDateLimitHints = false;			
		sortColumn = RuleColumn2.NAME; 
		title = "Wykaz reguł systemu M/platform";		
	}
	
    @Override
    protected JPanel createButtonPanel()
    {
        // The print button is appended after the buttons built by the superclass.
        JPanel toolbar = super.createButtonPanel();
        KeyboardButton print = host.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.printer, IconPosition.ICON_ON_LEFT);
        // this.toolbar is the inherited field used as key dispatcher, not the local panel of the
        // same name that gets the button.
        print.bindKeys(pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.printA4.getKeys(), this.toolbar, pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions.printA4.getDescription());
        print.setText("Wydrukuj");
        print.addActionListener(new PrintRuleListListener(this));
        toolbar.add(print);
        return toolbar;
    }



    @Override
    protected RuleType[] expandRuleTypes(RuleType type)
    {
        RuleType expandedTypes[];
        // A chosen type yields a one-element array; null yields all six M/platform types.
        if(type != null) {
            expandedTypes = (new RuleType[] {
                type
            });	
        } else {
            expandedTypes = (new RuleType[] {
            		RuleType.Regula_MPlatform_OkresowaObnizka, 
            		RuleType.Regula_MPlatform_Procentowa,
            		RuleType.Regula_MPlatform_PromosztukaZaCene, 
            		RuleType.Regula_MPlatform_PromosztukaZProduktem, 
            		RuleType.Regula_MPlatform_ZestawWirtualny,
            		RuleType.Regula_MPlatform_Promo_MIX
            });
        }
        return expandedTypes;
    }

    @Override
    protected void showPreview(ReceiptLine7 ol)
    {
        // Opens the rule's details as a tab dialog; any failure is printed and shown as a warning
        // with the exception message.
        try
        {
            PromoRuleDetailsDialog dialog = new PromoRuleDetailsDialog(host, closeKey, new PromoRuleData(ol));
            host.showTabDialog(dialog, true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            host.showWarning("Błąd tworzenia podglądu reguły", "Błąd tworzenia podglądu reguły. " + e.getMessage());
        }
    }
   
    protected void initControls()
    {
    	try
    	{
    		// A mode of 0 means the printer cannot print extra text, so the user only gets a
    		// warning; any other value is passed to the exporter as flags.
    		int flags = MainApplication.getCardPrinter().getAdditionalTextMode();
    		if(flags != 0)
    		{
    			ArrayList ruleLines = new ArrayList();
    			RuleDefinition2 key;
    			// Looks up the terminal entry for each rule in the table model, in model order, to
    			// collect the lines to print.
    			for(Iterator it = ((RuleTableModel)ruleTable.getModel()).rules.iterator(); it.hasNext(); ruleLines.add(MainApplication.getDatabase().getTerminal().findEntry(key.getRuleId())))
    				key = (RuleDefinition2)it.next();

    			// The header of the printout comes from the current filter state: the selected
    			// type, the status, the time range and both date filters.
    			String lines[] = (new RuleTextExporter(selectedType, typeLabel, statusLabel, timeRange, timeLabel, dateFromFilter, dateToFilter, ruleLines, flags)).getLines();
    			pl.com.galnolix.pcpos7.application.main.MainApplication.getCardPrinter().printMessages(lines, "");
    		} else
    		{
    			host.showWarning("Drukarka nie obsługuje wydruków dodatkowych tekstów", "Drukarka nie obsługuje wydruków dodatkowych tekstów");
    		}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		host.showWarning("Błąd wydruku wykazu reguł", "Błąd wydruku wykazu reguł. " + e.getMessage());
    	}
    }


    
}
