/*
 * Combines up to seven optional loyalty back ends, any of which may be null, behind the single
 * PaymentTerminal interface. Each card-opening method asks the primary engine for a session. The
 * primary is cardSystem if set, otherwise standaloneSystem. It then asks each other configured
 * back end for its session, marks some of those sessions as limited, and wraps everything in one
 * CompositeDiscount along with flags for whether profitCardSystem and pepSystem are present.
 * Printer and print calls fan out to several back ends, while startPayment and getStatus return
 * only the first configured back end's answer in a fixed order. The fields are set only in the
 * constructor, so which branches run is fixed for the object's lifetime.
 */
package unnamed;

import pl.com.galnolix.pinpad.PinpadDriver;
import pl.com.galnolix.pinpad.PinpadResult;

public class CompositeLoyaltySystem implements PaymentTerminal {

    /**
     * Returned by getCardNumber as this composite's identifier; because it is public, static and
     * not final, any assignment changes it for every instance.
     */
    public static String serviceName = "ManyLoyaltyService";

    /**
     * A null field means that back end is not configured, and every method below checks for null
     * and skips it.
     */
    private MPlatformLoyaltyService standaloneSystem = null;
    private DefaultLoyaltyService domesticSystem = null;
    private PcLoyaltyTerminal loyaltySystem = null;
    private PaymentTerminal profitCardSystem = null;
    private PaymentTerminal pepSystem = null;
    private PaymentTerminal dedicatedSystem = null;
    /**
     * In the card-opening methods cardSystem is used instead of standaloneSystem when both are
     * set, so only one of them contributes a primary session; getStatus checks it last.
     */
    private LoyaltyCalculatorFactory cardSystem = null;


    /**
     * Stores the references as given; note the argument order differs from the field order, with
     * cardSystem first and dedicatedSystem before profitCardSystem.
     */
    public CompositeLoyaltySystem(
    		LoyaltyCalculatorFactory cardSystem,
    		MPlatformLoyaltyService standaloneSystem, 
    		DefaultLoyaltyService domesticSystem,
    		PcLoyaltyTerminal loyaltySystem,
    		PaymentTerminal dedicatedSystem,
    		PaymentTerminal profitCardSystem,
    		PaymentTerminal pepSystem) {
        this.standaloneSystem = standaloneSystem;
        this.domesticSystem = domesticSystem;
        this.loyaltySystem = loyaltySystem;
        this.dedicatedSystem = dedicatedSystem;
        this.profitCardSystem = profitCardSystem;
        this.pepSystem = pepSystem;
        this.cardSystem = cardSystem;
    }

    /**
     * Collects the currently active session from each configured back end without opening a card;
     * pepSystem is not asked, so the sixth CompositeDiscount argument is null here.
     */
    @Override
    public Transaction2 getActiveCard() throws DiscountException3 {
    	
    	LoyaltyCalculator discardedRulesWithDiscount = null;
    	PromotionEngine rulesWithDiscount = null;
    	if (cardSystem != null) {
    		discardedRulesWithDiscount = (LoyaltyCalculator) cardSystem.getActiveCard();
        }else
    	if (standaloneSystem != null) {
            rulesWithDiscount = (PromotionEngine)standaloneSystem.getActiveCard();
            // The primary session is enabled only in the configuration isStandalone accepts, e.g.
            // standaloneSystem plus profitCardSystem with neither loyaltySystem nor domesticSystem
            // gives true; adding domesticSystem gives false.
            rulesWithDiscount.setEnabled(isStandalone());
        }
    	
    	Transaction2 dedicatedCard = null;
    	if (this.dedicatedSystem != null) {
        	dedicatedCard = this.dedicatedSystem.getActiveCard();
        }

        LoyaltyDiscountSession TransactionF = null;
        if (this.domesticSystem != null) {
        	TransactionF = (LoyaltyDiscountSession)this.domesticSystem.getActiveCard();
        	// The domestic session is limited only when a primary engine (cardSystem or
        	// standaloneSystem) is configured as well; on its own it stays unlimited.
        	if (standaloneSystem != null || cardSystem != null ) TransactionF.setLimited(true);
        }

        LoyaltyService2 TransactionE = null;
        if (this.loyaltySystem != null) {
        	TransactionE = (LoyaltyService2)this.loyaltySystem.getActiveCard();
        	// The loyaltySystem session is always limited here, whatever other back ends are
        	// present.
        	TransactionE.setLimited(true);
        }

        Transaction2 Transaction3 = null;
        if (this.profitCardSystem != null) {
        	Transaction3 = this.profitCardSystem.getActiveCard();
        }

        // The two trailing flags report whether profitCardSystem and pepSystem are configured, not
        // whether a session was obtained from them.
        return new CompositeDiscount(
        		discardedRulesWithDiscount,
        		rulesWithDiscount,
        		TransactionF,
        		TransactionE,
        		Transaction3, 
        		null, 
        		dedicatedCard,
        		this.profitCardSystem != null,
        		this.pepSystem != null);
    }

    /**
     * Opens the given card number across the back ends; exceptions from the primary, dedicated and
     * domestic calls are caught and printed so the remaining back ends still run, while the
     * loyaltySystem, profitCardSystem and pepSystem calls propagate their exceptions.
     */
    @Override
    public Transaction2 openCard(String cardNumber, boolean manual) {
    	
    	PromotionEngine rulesWithDiscount = null;
    	LoyaltyCalculator discardedRulesWithDiscount = null;
    	Transaction2 Transaction3 = null;
        LoyaltyDiscountSession TransactionF = null;
        LoyaltyService2 TransactionE = null;
        Transaction2 dedicatedCard = null;
        Transaction2 TransactionB = null;
        
    	if (this.cardSystem != null) {
    		try {
    			// cardSystem opens the number only when it is 18 characters long and starts with
    			// 202; any other number falls back to cardSystem's already active card.
    			if (cardNumber.startsWith("202") && cardNumber.length() == 18)
    				discardedRulesWithDiscount = (LoyaltyCalculator)cardSystem.openCard(cardNumber, false);
    			else
    				discardedRulesWithDiscount = (LoyaltyCalculator)cardSystem.getActiveCard();
    		}
    		catch (Exception e) {
    			e.printStackTrace();
    		}
        }
    	else 
    	if (this.standaloneSystem != null) {
    		try {
    			rulesWithDiscount = (PromotionEngine)standaloneSystem.getActiveCard();
    			rulesWithDiscount.setEnabled(isStandalone());
    		}
    		catch (Exception e) {
    			e.printStackTrace();
    		}
        }
    	
    	// The dedicated back end never receives the number; it only contributes its active card.
    	if (this.dedicatedSystem != null) {
    		try {
    			dedicatedCard = this.dedicatedSystem.getActiveCard();
    		}
    		catch (Exception e) {
    			e.printStackTrace();
    		}
        }

    	if (this.loyaltySystem != null) {
        	TransactionE = (LoyaltyService2)this.loyaltySystem.openCard(cardNumber, manual);
        	TransactionE.setLimited(true);
        }
    	
    	// Exactly one of three branches handles domesticSystem: with profitCardSystem present it
    	// is limited if either primary session exists, with pepSystem only if the standaloneSystem
    	// session exists, and with neither it is always limited.
    	if (this.profitCardSystem != null) {
        	Transaction3 = this.profitCardSystem.openCard(cardNumber, manual);
        	
        	try {
	        	if (this.domesticSystem != null) {
	        		
	        		TransactionF = (LoyaltyDiscountSession)this.domesticSystem.openCard(cardNumber, manual);
	        		// Checks the obtained sessions rather than the fields, so a primary call that
	        		// threw above leaves its variable null and the domestic session unlimited.
	        		if (rulesWithDiscount != null || discardedRulesWithDiscount != null) 
	        			TransactionF.setLimited(true);
	        	}
        	}
        	catch(Exception e) {
        		e.printStackTrace();
        	}
        }
        else if (this.pepSystem != null) {
          	// pepSystem is consulted only when profitCardSystem is null, and its session fills the
          	// sixth CompositeDiscount argument.
          	TransactionB = this.pepSystem.openCard(cardNumber, manual);
        	try {
	        	if (this.domesticSystem != null) {
	        		TransactionF = (LoyaltyDiscountSession)this.domesticSystem.openCard(cardNumber, manual);
	        		// Unlike the profitCardSystem branch, only a standaloneSystem session triggers
	        		// the limit here; a cardSystem session does not.
	        		if (rulesWithDiscount != null) 
	        			TransactionF.setLimited(true);
	        	}
        	}
        	catch(Exception e) {
        		e.printStackTrace();
        	}
        }
    	else if (this.domesticSystem != null) {
        	TransactionF = (LoyaltyDiscountSession)this.domesticSystem.openCard(cardNumber, manual);
        	TransactionF.setLimited(true);
        }

        return new CompositeDiscount(
        		discardedRulesWithDiscount,
        		rulesWithDiscount,
        		TransactionF, 
        		TransactionE, 
        		Transaction3, 
        		TransactionB, 
        		dedicatedCard,
        		this.profitCardSystem != null,
        		this.pepSystem != null);
    }

    /**
     * Opens a card from a customer record on the primary, domestic and loyaltySystem back ends,
     * with exceptions propagating; profitCardSystem and pepSystem are not asked, so their session
     * arguments are null even when their presence flags are true.
     */
    @Override
    public Transaction2 openCardByRequest(Customer2 akt) throws RuleException2, DiscountException3 {

    	PromotionEngine rulesWithDiscount = null;
    	LoyaltyCalculator discardedRulesWithDiscount = null;
    	
    	if (this.cardSystem != null) {
        	discardedRulesWithDiscount = (LoyaltyCalculator)cardSystem.openCardByRequest(akt);
        }else
    	if (this.standaloneSystem != null) {
    		rulesWithDiscount = (PromotionEngine)standaloneSystem.openCardByRequest(akt);
    		rulesWithDiscount.setEnabled(isStandalone());
        }
    	
    	Transaction2 dedicatedCard = null;
    	if (this.dedicatedSystem != null) {
    		// As in getActiveCard, the dedicated back end contributes its active card rather than
    		// a card for akt.
    		dedicatedCard = this.dedicatedSystem.getActiveCard();
        }

    	LoyaltyDiscountSession TransactionF = null;
        if (this.domesticSystem != null) {
        	TransactionF = (LoyaltyDiscountSession)this.domesticSystem.openCardByRequest(akt);
        	if (this.standaloneSystem != null || this.cardSystem != null) 
        		TransactionF.setLimited(true);
        }

        LoyaltyService2 TransactionE = null;
        if (this.loyaltySystem != null) {
        	TransactionE = (LoyaltyService2)this.loyaltySystem.openCardByRequest(akt);
        	TransactionE.setLimited(true);
        }

        return new CompositeDiscount(
        		discardedRulesWithDiscount,
        		rulesWithDiscount,
        		TransactionF, 
        		TransactionE, 
        		null, null, dedicatedCard,
        		this.profitCardSystem != null,
        		this.pepSystem != null);
    }

    /**
     * Same flow as openCardByRequest but driven by a pinpad result, and here the dedicated back
     * end is also opened from that result instead of returning its active card.
     */
    @Override
    public Transaction2 openCardByDevice(PinpadResult result, boolean forceUse) throws RuleException2 {
    	
    	PromotionEngine rulesWithDiscount = null;
    	LoyaltyCalculator discardedRulesWithDiscount = null;
    	
    	if (this.cardSystem != null) {
    		discardedRulesWithDiscount = (LoyaltyCalculator)cardSystem.openCardByDevice(result, forceUse);
        }else
    	if (this.standaloneSystem != null) {
        	rulesWithDiscount = (PromotionEngine)standaloneSystem.openCardByDevice(result, forceUse);
        	rulesWithDiscount.setEnabled(isStandalone());
        }
    	
    	Transaction2 dedicatedCard = null;
    	if (this.dedicatedSystem != null) {
    		dedicatedCard = this.dedicatedSystem.openCardByDevice(result, forceUse);
        }
    	
    	LoyaltyDiscountSession TransactionF = null;
        if (this.domesticSystem != null) {
        	TransactionF = (LoyaltyDiscountSession)this.domesticSystem.openCardByDevice(result, forceUse);
        	if (standaloneSystem != null || cardSystem != null ) 
        		TransactionF.setLimited(true);
        }

        LoyaltyService2 TransactionE = null;
        if (this.loyaltySystem != null) {
        	TransactionE = (LoyaltyService2)this.loyaltySystem.openCardByDevice(result, forceUse);
        	TransactionE.setLimited(true);
        }

        return new CompositeDiscount(
        		discardedRulesWithDiscount,
        		rulesWithDiscount,
        		TransactionF, 
        		TransactionE, 
        		null, null, dedicatedCard,
        		this.profitCardSystem != null,
        		this.pepSystem != null);
    }

    /**
     * Only domesticSystem, loyaltySystem, standaloneSystem and profitCardSystem receive the
     * printer; cardSystem, dedicatedSystem and pepSystem do not.
     */
    @Override
    public void setReceiptPrinter(CouponProcessor printer) {
        if (this.domesticSystem != null) {
        	this.domesticSystem.setReceiptPrinter(printer);
        }
        if (this.loyaltySystem != null) {
        	this.loyaltySystem.setReceiptPrinter(printer);
        }
        if (this.standaloneSystem != null) {
        	this.standaloneSystem.setReceiptPrinter(printer);
        }
        if (this.profitCardSystem != null) {
        	this.profitCardSystem.setReceiptPrinter(printer);
        }
    }

    /**
     * Only the first configured back end in the order domestic, loyaltySystem, standalone,
     * dedicated starts the payment; the later ones are not called, and null is returned when none
     * of the four is set.
     */
    @Override
    public CardRuleSet startPayment(Value2 TypePayment, ReceiptEditor3 typePayment) {
        if (this.domesticSystem != null) {
            return this.domesticSystem.startPayment(TypePayment, typePayment);
        }
        if (this.loyaltySystem != null) {
            return this.loyaltySystem.startPayment(TypePayment, typePayment);
        }
        if (this.standaloneSystem != null) {
            return this.standaloneSystem.startPayment(TypePayment, typePayment);
        }
        if (this.dedicatedSystem != null) {
            return this.dedicatedSystem.startPayment(TypePayment, typePayment);
        }
        return null;
    }

    /**
     * Returns the driver from the first configured of standaloneSystem, profitCardSystem,
     * pepSystem and cardSystem; domesticSystem, loyaltySystem and dedicatedSystem are never asked.
     */
    @Override
    public PinpadDriver getStatus() {
        if (this.standaloneSystem != null) {
            return this.standaloneSystem.getStatus();
        }
        if (this.profitCardSystem != null) {
            return this.profitCardSystem.getStatus();
        }
        if (this.pepSystem != null) {
            return this.pepSystem.getStatus();
        }
        
        if (this.cardSystem != null) {
            return this.cardSystem.getStatus();
        }
        
        return null;
    }

    /**
     * Only pepSystem can reject a card number; without it every number is accepted.
     */
    @Override
    public boolean isCardAccepted(String cardNumber) {
        if (this.pepSystem != null) {
            return this.pepSystem.isCardAccepted(cardNumber);
        }

        return true;
    }

    @Override
    public String getCardNumber() {
        return serviceName;
    }

    /**
     * Picks a description from which pairs of back ends are configured, checked in order; e.g.
     * standaloneSystem, domesticSystem and profitCardSystem together yield the first text, and a
     * combination matched by no branch yields an empty string.
     */
    @Override
    public String getCardType() {
        if (this.standaloneSystem != null) {
            if (this.domesticSystem != null) {
                return "System lojalnościowy Domyślny i M/platform";
            }
            if (this.loyaltySystem != null) {
                return "System lojalnościowy PC-Loyalty i M/platform";
            }
            if (this.pepSystem != null) {
                return "System lojalnościowy PeP i M/platform";
            }
        }
        
        if (this.domesticSystem != null && this.profitCardSystem != null) {
            return "System lojalnościowy Domyślny i ProfitCard";
        }
        if (this.dedicatedSystem != null) {
            if (this.profitCardSystem != null) {
                return "Dedykowany system lojalnościowy i ProfitCard";
            }
            if (this.pepSystem != null) {
                return "Dedykowany system lojalnościowy i PeP";
            }
        }
        return "";
    }

    /**
     * Only loyaltySystem is reset; the other back ends keep their state.
     */
    @Override
    public void reset() {
        if (this.loyaltySystem != null) {
        	loyaltySystem.reset();
        }
    }

    /**
     * Sends the same entries to domesticSystem and then loyaltySystem; an exception from the first
     * call skips the second.
     */
    @Override
    public void printLines(PromotionEntry[] entries, int type, int otherType) throws ConfigException3, CouponException {
        if (domesticSystem != null) {
        	domesticSystem.printLines(entries, type, otherType);
        }
        if (loyaltySystem != null) {
        	loyaltySystem.printLines(entries, type, otherType);
        }
    }

	@Override
	public void setListener(NameSetter usbdevice) {
	}
	
	@Override
	public void printLinesFrom(PromotionEntry[] paragons, int paragon)
			throws ConfigException3, CouponException {
		if (loyaltySystem != null) {
			loyaltySystem.printLinesFrom(paragons, paragon);
		}
	}
	
	/**
	 * These getters expose the configured back ends directly; a null result means that back end is
	 * not set.
	 */
	public PcLoyaltyTerminal getLoyaltySystem() {
		return this.loyaltySystem;
	}
	
	public MPlatformLoyaltyService getStandaloneSystem() {
		return this.standaloneSystem;
	}
	
	public PaymentTerminal getProfitCardSystem() {
		return this.profitCardSystem;
	}
	
	public PaymentTerminal getDedicatedSystem() {
		return this.dedicatedSystem;
	}
	
	/**
	 * True only when standaloneSystem and profitCardSystem are both set and loyaltySystem and
	 * domesticSystem are both null; cardSystem, dedicatedSystem and pepSystem do not affect the
	 * result.
	 */
	private boolean isStandalone() {
		if (standaloneSystem != null 
		&& profitCardSystem != null 
		&& loyaltySystem == null 
		&& domesticSystem == null) {
			return true;
		}
		else {
			return false;
		}
	}
}
