package unnamed;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Zawiera klasa zawierająca informacje o stanach towaru
 * w sklepach sieci
 *
 */
class ProductStockInfo implements IndexedValues {

	private String a = "";
	/**
	 * Holds StoreStockEntry objects, sorted by store name once the constructor finishes.
	 */
	private ArrayList b = new ArrayList();

	@Override
	public int size() {
		return b.size();
	}

	@Override
	public String nameAt(int index) {
		try {
			// Out-of-range indexes raise a plain Exception, passed on unchecked through
			// sneakyThrow.
			if ( index < 0 || index >= b.size() )
				throw new Exception("Brak rekordu dla indeksu: " + index);

			return ((StoreStockEntry)b.get(index)).getStoreName();
		}
		catch (Throwable e){
			throw ProductStockInfo.<RuntimeException>sneakyThrow(e);
		}
	}

	@Override
	public INumber amountAt(int index) {
		// Same bounds rule as nameAt: valid indexes are 0 to size() - 1.
		try {
			if ( index < 0 || index >= b.size() )
				throw new Exception("Brak rekordu dla indeksu: " + index);

			return ((StoreStockEntry)b.get(index)).getProductStock();
		}
		catch (Throwable e){
			throw ProductStockInfo.<RuntimeException>sneakyThrow(e);
		}
	}
	
	/**
	 * Konstruktowr obiektu przechowującego informacje o stanach towaru
	 * w sklepach sieci
	 * 
	 * @param data struktura z informacjami
	 * @throws DataException 
	 */
	ProductStockInfo(FieldAccessor data) throws DataException, RemoteException {

		a = data.getString("ProductName");
		ValueList3 stockInfo = data.getTable("StockInfo");

		for ( int i = 0 ; i < stockInfo.size(); i++)
			try {
				// Unchecked errors from reading one row become DataException, so a single bad row
				// fails the whole object.
				b.add( new StoreStockEntry( this,  (FieldAccessor)stockInfo.getItem(i) ) );
			} catch (RuntimeException e) {
				throw new DataException("Błąd odczytu informacji o stanie towaru", e);
			}

		// Posortuj sklepy wg nazw sklepów
		Collections.sort( b, new StoreNameComparator(this) );
	}

	/**
	 * Przekaż wyjątek dalej bez deklarowania go w sygnaturze
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Throws the given Throwable without a checked declaration; the return type only lets
		// callers write throw.
		throw (T) thrown;
	}

}
