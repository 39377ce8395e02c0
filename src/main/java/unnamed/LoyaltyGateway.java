/*
 * Remote loyalty service as used by LoyaltyTransaction and the async request. It offers customer
 * lookup, reference data (card rules, message document, balance), a status object telling which
 * data changed, and cancellation. Every call except cancel and getMessage may throw
 * ServiceException8 or ClpsRemoteException.
 */
package unnamed;

import java.math.BigDecimal;

public interface LoyaltyGateway {
	public LoyaltyResult lookupCustomer(String cardNumber, boolean force) throws ServiceException8, ClpsRemoteException;
	public BigDecimal getBalance() throws ServiceException8, ClpsRemoteException;
	public void cancel();
	public DiscountRuleSet getCard() throws ServiceException8, ClpsRemoteException;
	public FieldAccessor getMessagesDoc() throws ServiceException8, ClpsRemoteException;
	public ReadTimeUpdater getStatus() throws ServiceException8, ClpsRemoteException;
	public AccountBalance getResponse( Value2 cardNumber ) throws ServiceException8, ClpsRemoteException;	
    public String getMessage();	
}
