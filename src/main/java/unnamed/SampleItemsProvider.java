/*
 * Supplies a fixed list of ten sample entries and ignores the pattern it is given. accepts() is
 * false for every group, and reload() does nothing.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SampleItemsProvider implements PatternReader {
	final CardPanelsManager controller;
	
	SampleItemsProvider(CardPanelsManager controller) {
		this.controller = controller;
	}

	@Override
	public Iterable<PanelEntry> readItems(Pattern3 inPattern) {
		ArrayList<PanelEntry> out = new ArrayList<PanelEntry>();
		// Entry i gets label 123456 + i, a numbered name and description running from 1 to 10,
		// price 100 + i and quantity i. For i = 3 that is label "123459", price 103 and quantity
		// 3.
		for (int i = 0; i < 10; i++) {
			String label = String.valueOf(123456 + i);
			String name = String.format(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Towar") + " %d", i + 1);
			String description = String.format(Messages11.getInstance().getString("TCpConfigCardPanelsManager.Tow") + " %d", i + 1);
			final INumber itemPrice = TNumbersFactory.HUNDRED.add(TNumbersFactory.createNumber(i));
			INumber lastPrice = TNumbersFactory.createNumber(i);
			// Gross, net and both extra prices all reuse the same item price value.
			final INumber brutto = itemPrice;
			final INumber netto = itemPrice;
			final INumber price1 = itemPrice;
			final INumber price2 = itemPrice;
			final INumber qty = lastPrice;
			
			final String unit = Messages11.getInstance().getString("TCpConfigCardPanelsManager.Szt");
			PanelEntry panelEntry = new PanelEntry(
				label, 
				name, 
				description, 
				itemPrice,
				brutto, 
				netto, 
				price1, 
				price2, 
				unit, 
				label, 
				qty);
			
			out.add(panelEntry);
		}
		
		return out;
	}

	@Override
	public boolean accepts(GroupDescriptor group) {
		return false;
	}

	@Override
	public void reload() {
	}
}
