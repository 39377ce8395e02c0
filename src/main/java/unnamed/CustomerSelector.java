/*
 * Binds a customer to a receipt, and the receipt holds the only customer state. A customer is
 * picked by list index or by tax number (NIP) and written straight into the receipt, and finish
 * clears it again. The list editor is built on the first getRepository call and cached. Lookups by
 * license plate or by customer id always throw CustomerException, and isReady always reports
 * false.
 */
package unnamed;

import java.util.logging.Level;

public class CustomerSelector implements Checkout {
	static CustomerSelector create(final Receipt5 AReceipt, final TransactionView2 ACustomerList, final ProductCatalog4 ACustomerFinder, final FieldGroup ASearchForm) {
		return new CustomerSelector(AReceipt, ACustomerList, ACustomerFinder, ASearchForm);
	}

	@Override
	public void execute(final int AIndex) throws CustomerException, CurrencyListException {
		// Pobierz identyfikator klienta z listy
		final Value2 id = customerList.getIdAt(AIndex);
		setCustomer(customerFinder.getCustomerById(id));
	}

	@Override
	public CustomerRepository getRepository() {
		try {
			// If creation fails, the error is logged, null is returned and editor stays null, so
			// the next call tries again.
			if (editor == null) editor = DocumentFactory4.createExporterWithForm(customerFinder, customerList, searchContext);
		} catch (CustomerEditingException ce) {
			ReceiptRefundFactory.getSettings().log(Level.SEVERE, "Błąd podczas utworzenia edytora listy klientów", ce);
		}
		return editor;
	}

	@Override
	public void findByLicensePlate(final String ALicensePlate, final PinpadRequest APinpadRequest, final boolean AOldestValue) throws CustomerException {
		throw new CustomerException("Metoda setValueByCarLicensePlate() nie zaimplementowana");
	}

	@Override
	public void findByNip(final String ANip, final PinpadRequest APinpadRequest, final boolean AOldestValue) throws CustomerException {
		try {
			final Customer2[] customers = customerFinder.findByCode(ANip);
			Customer2 customer = null;

			// No customer found for this NIP is reported with code NIP_NOT_FOUND, as the finder does.
			if (customers.length == 0) throw new CustomerException(CustomerExceptionCode.NIP_NOT_FOUND);

			// Jesli znaleziono wielu klientow, pozwol wybrac jednego z nich
			if (customers.length > 1) {
				// Picking the oldest entry is offered only when the finder manages cards and
				// the caller asks for it.
				final PinpadResult2 result = APinpadRequest.selectCustomer(CustomerIdType.NIP, customers, ANip, customerFinder.isCardManaged() && AOldestValue);

				// A pinpad choice that returns null, or a result with a null id, ends the lookup
				// with code NONE, and the receipt's customer is left unchanged.
				if (result == null || result.getCustomerId().isNull()) throw new CustomerException(CustomerExceptionCode.NONE);

				// Porownaj kod klienta ze znalezionymi klientami
				for (int index = 0; index < customers.length; index++) {
					// The chosen id is matched back against the found array; if none matches,
					// customer stays null and null is passed to setCustomer.
					if (customers[index].getId().compareTo(result.getCustomerId()) == 0) {
						customer = customers[index];
						break;
					}
				}
			} else customer = customers[0];
			setCustomer(customer);
		} catch (CustomerException ce) {
			// CustomerException is rethrown as is, so its code survives; any other failure is
			// wrapped with only its message.
			throw ce; // Wychodzimy, jesli wystapil potencjalny blad
		} catch (Exception ex) {
			throw new CustomerException(ex.getMessage());
		}
	}

	@Override
	public void transfer(final Value2 ACustomerId, final Value2 ABankId, final boolean AOldestValue) throws CustomerException {
		throw new CustomerException("Metoda setValueFromCustomerId() nie zaimplementowana");
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public Customer2 getCustomer() {
		return receipt.getCustomer();
	}

	@Override
	public void setCustomer(final Customer2 ACustomer) {
		receipt.setCustomer(ACustomer);
	}

	@Override
	public void finish() {
		receipt.clearCustomer();
	}

	// ------------------------------------------------------------------------
	// Sekcja prywatna
	// ------------------------------------------------------------------------

	Receipt5 receipt = null;
	private TransactionView2 customerList = null;
	private ProductCatalog4 customerFinder = null;
	private CustomerRepository editor = null;
	private FieldGroup searchContext = null;

	/**
	 * Stores the collaborators as given; create forwards its arguments here unchanged.
	 */
	CustomerSelector(final Receipt5 AReceipt, final TransactionView2 ACustomerList, final ProductCatalog4 ACustomerFinder, final FieldGroup ASearchForm) {
		receipt = AReceipt;
		customerList = ACustomerList;
		customerFinder = ACustomerFinder;
		searchContext = ASearchForm;
	}
}
