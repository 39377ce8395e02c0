package unnamed;

import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * The customer set as payment account on a delivery document (DeliveryDocumentView), with the
 * ways of choosing it: by code, barcode, list row or key.
 */
public interface CustomerPropertySource extends DocumentViewModel {

	boolean isEmpty();

	CustomerRepository getRepository();

	void findByLicensePlate(String code, PinpadRequest request, boolean byBarcode) throws DocumentException, CustomerException, DataException;

	void findByNip(String barcode, PinpadRequest request, boolean byBarcode) throws CustomerException;

	void execute(int row) throws DocumentException, CustomerException, CurrencyListException, DataException;

	String getCustomerName();

	String getCustomerAddress();

	String getCustomerTaxId();

	INumber getCustomerDiscount();

	int getCustomerPriceLevel();

	int getCustomerPoints();

	Set getCustomerGroups();

	String getCustomerCity();

	String getCustomerPhone();

	void transfer(Value2 key, Value2 mainKey, boolean isOnBarCode) throws DocumentException, CustomerException, DataException;

	Value2 getPayerId();

	boolean isReady();

	String getCustomerEmail();

	boolean isCustomerBlocked();
}
