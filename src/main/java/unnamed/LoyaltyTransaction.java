/*
 * Acts as the loyalty payment terminal: it keeps reference data cached from a LoyaltyGateway and
 * opens a LoyaltyDiscountRule for each card. The constructor loads the card rules, the messages
 * and the balance in turn. Later, openCard and getActiveCard ask the gateway's status object which
 * of these changed and reload only those. The three loaders are synchronized on this object and
 * replace the cached field as a whole. Checked gateway failures do not leave the open methods;
 * they become an EmptyLoyaltyResult plus an error text passed to the new rule.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadDriverFactory;
import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LoyaltyTransaction implements PaymentTerminal {
	
	boolean busy = false;
	/**
	 * Card rule set from getCard; stays null if the first load fails and no later status check
	 * reloads it.
	 */
	DiscountRuleSet card = null;
	/**
	 * Starts as an empty table, so message lookups still work when loadMessages fails.
	 */
	MessageTable messages = new MessageTable(this);
    BigDecimal balance = null;    
	boolean enabled = true;
	INumber minAmount = TNumbersFactory.ZERO;
	INumber maxAmount = TNumbersFactory.ZERO;
	boolean withDiscount = false;
	private boolean cancelled = false;	
	/**
	 * Replaced in the constructor by the gateway's message; AsyncLoyaltyResponse shows it when a
	 * request has neither a result nor an error.
	 */
	String deferredMessage = "Transakcja lojalnościowa zostanie przeprocesowana później";
	private LoyaltyGateway gateway = null;	
	private final PinpadDriver pinPad = PinpadDriverFactory.createSpoofDriver(); 
	
	public LoyaltyTransaction(LoyaltyGateway gateway, boolean active, INumber min, INumber max, boolean discounted) {
		this.enabled = active;
		this.minAmount = min;
		this.maxAmount = max;
		this.withDiscount = discounted;
		// The gateway must be non-null and must return a non-null message here, since both are
		// dereferenced before any load.
		this.deferredMessage = new String(gateway.getMessage());
		this.gateway = gateway;
		// Each load has its own try, so a failing one does not skip the others. Remote errors are
		// only printed; service errors go to handleError.
		try {
			loadCard();
		} catch (ClpsRemoteException ex) {
			ex.printStackTrace();
		} catch (ServiceException8 ex) {
			handleError(ex);
		}
		try {
			loadMessages();
		} catch (ClpsRemoteException ex) {
			ex.printStackTrace();
		} catch (ServiceException8 ex) {
			handleError(ex);
		}
		try {
			loadBalance();
		} catch (ClpsRemoteException ex) {
			ex.printStackTrace();
		} catch (ServiceException8 ex) {
			handleError(ex);
		}
	}
	
	private synchronized void handleError(ServiceException8 ex) {
	}
	
	synchronized void loadCard() throws ServiceException8, ClpsRemoteException {
		card = gateway.getCard();
	}	

	synchronized void loadBalance() throws ServiceException8,	ClpsRemoteException {
		this.balance = gateway.getBalance();
	}	
		
	synchronized void loadMessages() throws ServiceException8, ClpsRemoteException {
		FieldAccessor data = gateway.getMessagesDoc();
		messages = new MessageTable( this, data );
	}	

	@Override
	public Transaction2 openCard( String cardNumber, boolean refresh ) {
  		// Begins with an empty result so that a failed lookup still yields a rule, with the
  		// exception text as its error.
  		LoyaltyResult loyaltyResult = new EmptyLoyaltyResult( this );
  		String loyaltyError = "";
  		try {
  			loyaltyResult = gateway.lookupCustomer( cardNumber, refresh );
  			// dane słownikowe odświeżamy tylko po udanym odczycie klienta
			try {
	   			// Errors while refreshing are dropped, so a successful lookup is returned even if
	   			// the reference data stays stale.
	   			ReadTimeUpdater modified = gateway.getStatus();
			  	if ( modified.updateDiscountReadTime() ) loadCard();
			  	if ( modified.updateMessageReadTime() ) loadMessages();		  	
	            if ( modified.updateMaxDiscountReadTime() ) loadBalance();			  	
			} catch ( ClpsRemoteException | ServiceException8 exception ) {
				/* NOP */
			}
  		} catch (ClpsRemoteException ex1) {
  			loyaltyResult = new EmptyLoyaltyResult( this );
  			loyaltyError = ex1.getMessage(); 
  		} catch (ServiceException8 ex2) {
  			loyaltyResult = new EmptyLoyaltyResult( this );
  			handleError( ex2 );
  			loyaltyError  = ex2.getMessage();
  		}
  		// The rule gets whatever card set is cached at this moment, including one reloaded just
  		// above.
  		return new LoyaltyDiscountRule( this, cardNumber, card, loyaltyResult, gateway, loyaltyError );
	}
	
	@Override
	public Transaction2 openCardByDevice(PinpadResult f,boolean refresh) {
		String cardNumber = f.getCardNumber();
		return openCard(cardNumber,refresh);
	}

	@Override
	 public Transaction2 getActiveCard() {
		 // No customer lookup is made here, so the result is always empty; only refresh failures
		 // set the error text.
		 LoyaltyResult loyaltyResult = new EmptyLoyaltyResult( this );
  		 String loyaltyError = "";  		
		 try {
   			 ReadTimeUpdater modified = gateway.getStatus();
		  	 if ( modified.updateDiscountReadTime() ) loadCard();
		  	 if ( modified.updateMessageReadTime() ) loadMessages();		  	
  			 if ( modified.updateMaxDiscountReadTime() ) loadBalance();			  	
  		 } catch (ClpsRemoteException ex1) {
  			loyaltyResult = new EmptyLoyaltyResult( this );    			  			
 	        loyaltyError = ex1.getMessage(); 
  		} catch (ServiceException8 ex2) {
  			loyaltyResult = new EmptyLoyaltyResult( this );    			  			
  			this.handleError( ex2 );
	        loyaltyError  = ex2.getMessage();			     
	  	 }
		 return new LoyaltyDiscountRule( this, card, loyaltyResult, gateway, loyaltyError );
	 }

	@Override
	public Transaction2 openCardByRequest( Customer2 request ) {
  		// The request is not read; the rule opens with no card number, an empty result and no
  		// error.
  		return new LoyaltyDiscountRule( this, "", new EmptyLoyaltyResult( this ), gateway, "" );		
	}

	synchronized void setCancelled( boolean value ) {
		cancelled = value;
	}

	@Override
	public void reset() {
		// The flag is set before the gateway is told to cancel; with no gateway only the flag
		// changes.
		setCancelled( true );
		if ( gateway != null ) gateway.cancel();		
	}

	@Override
	public CardRuleSet startPayment( Value2 balance, ReceiptEditor3 promotions ) {
		return new EmptyPromotionInfo( this );
	}

	@Override
	public void setListener(NameSetter payment) {
		
	}

	@Override
	public PinpadDriver getStatus() { return pinPad; }	
	
	@Override
	public boolean isCardAccepted(String cardNumber) {
		return true;
	}

	@Override
	public String getCardType() {
		return "System lojalnościowy Comarch";
	}

	@Override
	public String getCardNumber() {
		return "ComarchLoyalty";
	}

	@Override
	public void setReceiptPrinter(CouponProcessor printerDevice) {
		
	}

	@Override
	public void printLines(PromotionEntry[] lines, int lineSpace, int lines2) {
		/* NOP */
	}

	@Override
	public void printLinesFrom(PromotionEntry[] lines, int lineSpace) {
		/* NOP */
	}
}
