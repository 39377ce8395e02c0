/*
 * Implements CompanyStore by forwarding each call to a service reached through
 * MainApplication.getDatabase(). Failures are rethrown as RecordException2 with the same message
 * and cause.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;

import unnamed.Company;
import unnamed.CompanyStore;
import unnamed.DocumentDataException;
import unnamed.RecordException2;
import unnamed.ShiftException;

class PosServiceAdapter implements CompanyStore {

	@Override
	public Company loadCompany() throws RecordException2 {
		// Only ShiftException is wrapped here; runtime exceptions pass through unchanged.
		try {
			return MainApplication.getDatabase().getDiscounts().getPaymentInfo();
		} catch (ShiftException z) {
			throw new RecordException2(z.getMessage(), z);
		}		
	}

	@Override
	public Company getCompany() throws RecordException2 {
		
		try {
			return MainApplication.getDatabase().getDiscounts().getPaymentTotal();
		} catch (ShiftException | DocumentDataException z) {
			throw new RecordException2(z.getMessage(), z);
		}
	}

	@Override
	public void saveCompany(Company buffer) throws RecordException2 {
		try {
			MainApplication.getDatabase().getDiscounts().addPayment(buffer);
		} catch (ShiftException z) {
			throw new RecordException2(z.getMessage(), z);
		}
	}

	@Override
	public String[] getVoivodeshipNames() throws RecordException2 {
		// Catches every Exception, runtime ones included, unlike the first three methods.
		try {			
			return MainApplication.getDatabase().getPaymentTypes().getLabels();
		} catch (Exception z) {
			throw new RecordException2(z.getMessage(), z);
		}
	}

	
	@Override
	public ArrayList getBankAccountList() throws RecordException2 {
		// Also wraps every Exception, so callers see only RecordException2.
		try {			
			return MainApplication.getDatabase().getBankService().getBankAccountList();
		} catch (Exception z) {
			throw new RecordException2(z.getMessage(), z);
		}
	}

}
