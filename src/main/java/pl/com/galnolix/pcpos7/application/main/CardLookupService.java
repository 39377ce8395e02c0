/*
 * Answers loyalty card lookups in one of two ways. Online, it asks the PaymentGateway. Offline, it
 * asks the local payment-type repository and, as a last resort, checks the card number's format.
 * lookupCustomer makes this choice and packs each outcome into a CardLookupResult, while the other
 * methods pass status, session, report, balance and refund requests straight to the gateway.
 * Remote and repository failures surface as ClpsRemoteException.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DetailedException;
import unnamed.AccountBalance;
import unnamed.ApplicationState;
import unnamed.CheckDigits;
import unnamed.ClpsRemoteException;
import unnamed.CurrencyRecord;
import unnamed.Customer2;
import unnamed.CustomerException;
import unnamed.DiscountRuleSet;
import unnamed.DocumentFactory4;
import unnamed.FieldAccessor;
import unnamed.LoyaltyGateway;
import unnamed.LoyaltyResult;
import unnamed.PaymentGateway;
import unnamed.ReadTimeUpdater;
import unnamed.RpcUtils;
import unnamed.ServiceException8;
import unnamed.ShiftException;
import unnamed.Value2;

class CardLookupService
	implements LoyaltyGateway
{
	private final MainApplication owner;
	private ApplicationState repository;
	private PaymentGateway lookupClient;
	private String name;
	private String[] prefixCodes, fullCodes;

	private boolean isValidCode( String cardNumber,
		String[] startCodes,
		String[] fullCodes )
		throws ClpsRemoteException
	{
		try
		{
			boolean res = false;
			// 12-digit numbers are padded to EAN-13
			if ( cardNumber.length() == 12 )
			cardNumber = 0 + cardNumber;
			// Concatenation puts a 0 character in front, so 123456789012 becomes 0123456789012. A
			// 13-digit number passes with one of the start codes and a valid EAN-13 check digit,
			// and a 16-digit number passes with one of the full codes and a valid Luhn check
			// digit. Any other length yields false.
			if ( cardNumber.length() == 13 && CheckDigits.startsWithAny( cardNumber, startCodes ) && CheckDigits.
					isValidEan13( cardNumber ) )
			{
				res = true;
			}
			if ( cardNumber.length() == 16 && CheckDigits.startsWithAny( cardNumber, fullCodes ) && CheckDigits.
					isValidLuhn( cardNumber ) )
			{
				res = true;
			}
			return res;
		}
		catch ( NumberFormatException ex )
		{
			throw new ClpsRemoteException( ex );
		}
	}

	public CardLookupService( MainApplication owner,
		ApplicationState repository,
		PaymentGateway lookupClient,
		String name,
		String[] prefixCodes,
		String[] fullCodes )
	{
		this.owner = owner;
		this.repository = null;
		this.lookupClient = null;
		this.name = "";
		this.repository = repository;
		this.lookupClient = lookupClient;
		this.name = name;
		this.prefixCodes = prefixCodes;
		this.fullCodes = fullCodes;
	}

	public LoyaltyResult lookupCustomer( String cardNumber, boolean
		isOnlineMode )
		throws ServiceException8, ClpsRemoteException
	{
		if ( isOnlineMode )
		{
			AccountBalance balanceResponse = lookupClient.startPayment( cardNumber );
			// Online, the card counts as registered only when the gateway returns the success
			// code; having a balance sets the points flag, having text sets the promotions flag,
			// and the amount is zero.
			boolean code = balanceResponse.getErrorCode() == RpcUtils.successCode;
			return
				new CardLookupResult( this,
					balanceResponse.getBalance(),
						balanceResponse.hasBalance(), TNumbersFactory.ZERO,
					balanceResponse.getText(),
						balanceResponse.hasText(), code );
		}
		// Offline, the card number is resolved to a payment-type record. A customer found for it
		// gives a registered result with zero points and that customer's discount as the amount.
		CurrencyRecord paymentType =
			DocumentFactory4.loadAttribute( cardNumber,
				PosServices.
				createFiscalService(),
				PosServices.
				createPaymentService() );
		try
		{
			Customer2 customer = repository.getPaymentTypes().applyDiscountFlags( paymentType, false, false );
			return
				new CardLookupResult( this, new Long( 0 ), false, customer.getDiscount(),
					"", false, true );
		}
		catch ( ShiftException | DetailedException ex )
		{
			throw new ClpsRemoteException( ex );
		}
		catch ( CustomerException ex )
		{
			// With no customer behind the number, registration depends only on the number's
			// format, so a well-formed number with a known code still counts as registered.
			final boolean valid = isValidCode( cardNumber, prefixCodes, fullCodes );
			return new CardLookupResult( this, new Long( 0 ), false, TNumbersFactory.ZERO, "", false, valid );
		}
	}

	public ReadTimeUpdater getStatus()
		throws ServiceException8, ClpsRemoteException
	{
		return lookupClient.getStatus();
	}

	public void cancel()
	{
		if ( lookupClient != null )
			lookupClient.close();
	}

	public String getMessage()
	{
		return name;
	}

	public DiscountRuleSet getCard()
		throws ServiceException8, ClpsRemoteException
	{
		return lookupClient.getSession();
	}

	public FieldAccessor getMessagesDoc()
		throws ServiceException8, ClpsRemoteException
	{
		return lookupClient.getReport();
	}

	public BigDecimal getBalance()
		throws ServiceException8, ClpsRemoteException
	{
		return lookupClient.getBalance();
	}

	public AccountBalance getResponse( Value2 value )
		throws ServiceException8, ClpsRemoteException
	{
		return lookupClient.startRefund( value );
	}

}
