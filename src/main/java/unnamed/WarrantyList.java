/*
 * Fixed in-memory list of three warranty options, for 12, 24 and 36 months, priced 0.0, 90.0 and
 * 150.0 with ids 1 to 3. items iterates them in the order they were added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Lista gwarancji do wyboru dla dokumentu sprzedaży.
 */
public class WarrantyList implements ItemSource7
{
	
	private ArrayList items = new ArrayList();
	
	@Override
	public Iterator items()
	{
		return items.iterator();
	}
	
	public WarrantyList() 
	{
		UdrIdFactory rif = UdrIdFactoryProvider.create();
		
		items.add(new WarrantyItem(this, rif.intId(1), "Gwarancja 12-mieś", TNumbersFactory.createNumber("0.0") ));
		items.add(new WarrantyItem(this, rif.intId(2), "Gwarancja 24-mieś", TNumbersFactory.createNumber("90.0") ));
		items.add(new WarrantyItem(this, rif.intId(3), "Gwarancja 36-mieś", TNumbersFactory.createNumber("150.0") ));
	}
	
}
