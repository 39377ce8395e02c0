package unnamed;

import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * The customer account attached to a delivery document (CustomerProperty): its data, the
 * selection of another customer and the attach/detach notifications.
 */
public interface CustomerPropertyHost extends DocumentViewModel {

	boolean isEmpty();

	String getName();

	String getAddress();

	String getCity();

	INumber getBalance();

	int getTermDays();

	int getPriceLevel();

	Set getGroups();

	String getNip();

	String getPhone();

	String getCode();

	boolean isBlocked();

	CustomerRepository getRepository();

	void transfer(Value2 id, Value2 oldCardCode, boolean isTentative) throws CustomerException;

	void findByLicensePlate(String contractorName, PinpadRequest pinpadRequest, boolean isTentative);

	void findByNip(String contractorName, PinpadRequest pinpadRequest, boolean isTentative);

	boolean isReady();

	void execute(int i) throws CustomerException, CurrencyListException;

	Value2 getDefaultId();
}
