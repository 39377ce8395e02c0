/*
 * Looks up a company by VAT number through the owner panel's businessInfo. A non-null result goes
 * to resultHandler.setCompany, and a null result ends the lookup there. Any exception is printed
 * and shown through the owner's dialogHost. The finally block calls callback.end on every path,
 * the null return included.
 */
package unnamed;

import pl.com.galnolix.businfo.CustomerInfoException;

class TaxPayerLookupTask implements Runnable {
	private EventQueueCallback callback;
	private CustomerInfo resultHandler;
	private String vatNumber;
	final CustomerListPanel owner;

	public TaxPayerLookupTask(CustomerListPanel owner, EventQueueCallback callback, CustomerInfo resultHandler, String vatNumber) {
		this.owner = owner;
		this.callback = callback;
		this.resultHandler = resultHandler;
		this.vatNumber = vatNumber;
	}

	@Override
	public void run() {
		try {
			pl.com.galnolix.businfo.CustomerInfo result = owner.businessInfo.findCustomer(vatNumber, callback);
			if (result == null)
				return;
			resultHandler.setCompany(result);
		} catch (CustomerInfoException cie) {
			cie.printStackTrace();
			owner.dialogHost.showInfo(MessageBundle6.getInstance().getString("TVECustomerList.Blad"), cie.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			owner.dialogHost.showInfo(MessageBundle6.getInstance().getString("TVECustomerList.Blad"), e.getMessage());
		} finally {
			callback.end();
		}
	}
}
