/*
 * Offers three date-range choices as a combo box. dateRanges and rangeLabels are parallel arrays,
 * so selectedRange maps the selected label's index to its DateMode.
 */
package unnamed;

import javax.swing.JComboBox;

@SuppressWarnings("serial")
class DateRangeComboBox extends JComboBox {
	private DateMode[] dateRanges = new DateMode[]{ DateMode.BY_DATE, DateMode.TODAY, DateMode.YESTERDAY };
	private String[] rangeLabels = { "Wg dat", "Dzisiaj", "Wczoraj" };
	final PromoReportPanel owner;
	
	DateRangeComboBox(PromoReportPanel owner){
		super();
		this.owner = owner;
		
		fillItems();
		// The listener is added after fillItems, so the initial selection does not trigger a
		// reload.
		addActionListener(new ComboRefreshListener(this, owner));
	}
	
	public void fillItems() {
		for(String label : rangeLabels)
			super.addItem(label);
		setSelectedIndex(1);
	}
	
	public DateMode selectedRange() {
		return dateRanges[getSelectedIndex()];
	}

}
