/*
 * Fixed in-memory catalogue of three tariffs and twelve phone entries, all built in the
 * constructor. iterator walks the tariffs, while iteratorFor returns the phones whose VAT rate id
 * equals the given one. Ids 1, 2 and 3 give three, four and five phones, and one phone code
 * appears under several ids at different prices.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Lista taryf do wyboru dla dokumentu sprzedaży.
 */
public class TariffList implements ItemLookup
{
	private ArrayList warranties = new ArrayList();
	private ArrayList phones = new ArrayList();
	
	@Override
	public Iterator iterator()
	{
		// The tariffs are kept in the warranties list, so this iterator returns tariffs, not
		// phones.
		return warranties.iterator();
	}
	
	/**
	 * Zwraca listę dostępnych telefonów.
	 * 
	 * @param vatId Identyfikator stawki vat dla telefonów.
	 * @return iterator
	 */
	@Override
	public Iterator iteratorFor(Value2 vatId)
	{
		// A new list is built on every call, so removing through the returned iterator leaves the
		// stored phones untouched.
		ArrayList array = new ArrayList();
		
		for(int i = 0; i < phones.size(); i++)
		{
			try {
				// A DataException from one phone is printed and that phone is skipped, so the
				// remaining matches are still returned.
				if (((PhoneItem)phones.get(i)).getVatRateId().compareTo(vatId) == 0)
					array.add((Phone)phones.get(i));
			} catch (DataException ex) {
				ex.printStackTrace(); 
			}
		}
		
		return array.iterator();
	}
	
	public TariffList() 
	{
		// The same intId values 1–3 serve as tariff ids and as phone VAT rate ids. For example,
		// iteratorFor(rif.intId(2)) yields the four phones added with id 2.
		UdrIdFactory rif = UdrIdFactoryProvider.create();
		
		warranties.add(new TariffItem(this, rif.intId(1), "Taryfa brązowa", TNumbersFactory.createNumber("40.0") ));
		warranties.add(new TariffItem(this, rif.intId(2), "Taryfa złota", TNumbersFactory.createNumber("90.0") ));
		warranties.add(new TariffItem(this, rif.intId(3), "Taryfa platynowa", TNumbersFactory.createNumber("150.0") ));
		
		phones.add(new PhoneItem(this, "Telefon zwykły", "100000", TNumbersFactory.createNumber("1.00"), rif.intId(1) ));
		phones.add(new PhoneItem(this, "Telefon lepszy", "100001", TNumbersFactory.createNumber("99.99"), rif.intId(1) ));
		phones.add(new PhoneItem(this, "Telefon nadzwyczajny", "100002", TNumbersFactory.createNumber("399.99"), rif.intId(1) ));
		
		phones.add(new PhoneItem(this, "Telefon zwykły", "100000", TNumbersFactory.createNumber("1.00"), rif.intId(2) ));
		phones.add(new PhoneItem(this, "Telefon lepszy", "100001", TNumbersFactory.createNumber("1.00"), rif.intId(2) ));
		phones.add(new PhoneItem(this, "Telefon nadzwyczajny", "100002", TNumbersFactory.createNumber("199.99"), rif.intId(2) ));
		phones.add(new PhoneItem(this, "Telefon bajkowy", "100003", TNumbersFactory.createNumber("399.99"), rif.intId(2) ));
		
		phones.add(new PhoneItem(this, "Telefon zwykły", "100000", TNumbersFactory.createNumber("1.00"), rif.intId(3) ));
		phones.add(new PhoneItem(this, "Telefon lepszy", "100001", TNumbersFactory.createNumber("1.00"), rif.intId(3) ));
		phones.add(new PhoneItem(this, "Telefon nadzwyczajny", "100002", TNumbersFactory.createNumber("1.00"), rif.intId(3) ));
		phones.add(new PhoneItem(this, "Telefon bajkowy", "100003", TNumbersFactory.createNumber("100.00"), rif.intId(3) ));
		phones.add(new PhoneItem(this, "Telefon VIP", "100004", TNumbersFactory.createNumber("300.00"), rif.intId(3) ));
	}
	
}
