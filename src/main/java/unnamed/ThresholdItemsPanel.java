/*
 * Variant of the rule items panel used for threshold computation. It lists the rule's excluded
 * groups instead of the included ones. It words its header and footer by the rule's allowSplit
 * flag rather than allowRepeat. Table building and layout come unchanged from the base builder.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Panel przedstawiający asortymenty progowe reguły
 */
class ThresholdItemsPanel extends RuleItemsPanelBuilder2 {

	ThresholdItemsPanel(PromoRule rule){
		super(rule);
	}

	
	/** panel z nagłówkiem
	 */
	@Override
	protected JPanel createHeaderPanel(){
		JPanel hPanel = new JPanel();
		hPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		
		hPanel.add(new JLabel("Asortymenty"));
		
		// When allowSplit is true the groups are shown as counted toward the threshold; when
		// false, as excluded from it.
		JLabel reason = rule.getAllowSplit() ? new JLabel("uwzględniane") : new JLabel("wykluczane");
		reason.setForeground(Color.BLUE);
		hPanel.add(reason);
		
		hPanel.add(new JLabel("przy obliczaniu wartości progu:"));
		
		return hPanel;
	}


	/** panel stopki z liczbą asortymentów uwzględnianych przy obliczaniu progu
	 */
	@Override
	protected JPanel createFooterPanel(){
		JPanel hPanel = new JPanel();
		hPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));

		
		if (rule.getAllowSplit()){
			hPanel.add(new JLabel("Ilość asortymentów uwzględnianych przy obliczaniu wartości progu:"));
		} else {
			hPanel.add(new JLabel("Ilość asortymentów wykluczanych przy obliczaniu wartości progu:"));			
		}
		
		// The base buildPanel sets tableModel before it builds the footer, so this shows the
		// number of excluded groups listed.
		hPanel.add(new JLabel(String.valueOf(tableModel.getRowCount())));
		
		return hPanel;
	}

	
	/** metoda zwraca grupy asortymentów brane pod uwagę przy obliczaniu progu
	 */
	@Override
	protected ArrayList getItems(){
		return rule.getExcludedGroups();		
	}	
}
