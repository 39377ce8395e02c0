/*
 * Answers customer lookups by nip, and in one call by nip plus bank account, through the owning
 * service's client. Each non-null response is logged at FINEST, and other exceptions are wrapped
 * as CustomerInfoException.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.businfo.CustomerInfo;
import pl.com.galnolix.businfo.CustomerInfoException;
import pl.com.galnolix.businfo.CustomerLookup;
import pl.com.galnolix.businfo.InfoResult;

class KasPaymentHandler implements CustomerLookup
{

	private final KasPaymentService service;

	KasPaymentHandler(KasPaymentService service)
	{
		this.service = service;
	}

	@Override
	public CustomerInfo getCustomer(String nip) throws CustomerInfoException
	{
		// Casts whatever getResult returns, so it shares that method's normalization, checks and
		// exceptions.
		return (CustomerInfo) getResult(nip);
	}

	@Override
	public InfoResult getResult(String searchData) throws CustomerInfoException
	{
		try
		{
			// The input is normalized before the search, so the client receives the normalized
			// form.
			searchData = StringUtils.normalize(searchData, StringUtils.NORMALIZE_DEFAULT);
			VatStatusResponse result = service.connection.searchByNip(searchData);
			if (result != null)
			{
				service.logger.log(Level.FINEST, result.toString());
			}
			// A null response fails here with NullPointerException, which the general catch wraps
			// as CustomerInfoException. When isComplete reports true, the response's error message
			// is thrown instead of returning the response.
			if (result.isComplete())
			{
				throw new CustomerInfoException(result.errorMessage());
			}
			return result;
		}
		catch (CustomerInfoException ex)
		{
			// Rethrown unchanged so the exception from the isComplete check is not wrapped a
			// second time.
			throw ex;
		}
		catch (Exception ex)
		{
			throw new CustomerInfoException(ex.getMessage(), ex);
		}
	}

	/**
	 * Unlike getResult, the response is returned without the isComplete check, and a null response
	 * is returned as null.
	 */
	@Override
	public InfoResult getResultByKeys(String nip, String accountNumber) throws CustomerInfoException
	{
		try
		{
			nip = StringUtils.normalize(nip, StringUtils.NORMALIZE_DEFAULT);
			accountNumber = StringUtils.normalize(accountNumber, StringUtils.NORMALIZE_DEFAULT);
			VatStatusResponse result = service.connection.checkBankAccount(nip, accountNumber);
			if (result != null)
			{
				service.logger.log(Level.FINEST, result.toString());
			}
			return result;
		}
		catch (Exception e)
		{
			throw new CustomerInfoException(e.getMessage(), e);
		}
	}
}
