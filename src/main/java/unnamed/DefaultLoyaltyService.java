/*
 * Builds loyalty discount sessions for a sale, and prints coupons that have a positive value. A
 * session can start with no card, from a typed or device-read card number, or from a given
 * customer object. The constructor stores the feature flags and the first card code, which every
 * session receives unchanged. openCardByDevice only delegates to openCard. openCard and
 * openCardByRequest both use cardMode and isCardAllowed to choose the exclusions, the scope and
 * the source of the balance. Failures inside the main try of openCard are caught and turned into
 * fallback sessions instead of being thrown.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Domyślna obsługa systemu lojalnościowego.
 */
public class DefaultLoyaltyService extends AbstractDiscountPolicy implements PaymentTerminal {

	/**
	 * Passed on to every session; when this or useCustomerLimits is set, the card-opening methods
	 * also read sales limits from the repository.
	 */
	private boolean useSalesLimits = false;
	private boolean useCustomerLimits = false;
	private boolean allowPartialPayment = false;
	/**
	 * When set, getCoupons is asked with false; in the openCard error path in account mode, only
	 * four rule types are then kept.
	 */
	private boolean excludeAccountRules = false;
        
	/**
	 * Amount handed unchanged to every session created here.
	 */
	private INumber amount = TNumbersFactory.ZERO;
	/**
	 * When set, openCard skips the search for a newer valid card with the same code.
	 */
	private boolean skipRuleMatching = false;
	/**
	 * Lets openCard take the balance from the account number stored on a default card (getDecimals
	 * other than -1).
	 */
	private boolean useStoredLimit = false;
	/**
	 * Narrows the scope to BY_CUSTOMER_CODE in the paths that do not compute it from account mode.
	 */
	private boolean customerCodeOnly = false;
	/**
	 * Turns on the date adjustment of rate in openCard.
	 */
	private boolean capToCurrent = false;

	/**
	 * Only the first of the constructor's card codes; stays null when no array is given.
	 */
	private String cardCode = null;
	/**
	 * Operating mode that every session-opening method dereferences without a null check, so it
	 * must be set before they run.
	 */
	private LoyaltyDataContext cardMode = null;

	/**
	 * Copied into a session through setManualEntry only when true; otherwise the session keeps its
	 * own default.
	 */
	protected boolean manualEntry = false;

	/**
	 * Utworzenie obsługi lojalnościowej.
	 *
	 * @param cardCodes kody kart; używany jest tylko pierwszy
	 */
	public DefaultLoyaltyService(ItemStore itemStore, PromoRepository promoRepository,
			boolean skipRuleMatching, FieldGroup fieldGroup, ProductCatalog4 productCatalog,
			INumber amount,
			boolean allowPartialPayment, boolean capToCurrent, boolean useStoredLimit, boolean excludeAccountRules,
			String[] cardCodes, boolean useSalesLimits, boolean useCustomerLimits, boolean vatIncluded, boolean roundValues,
			Logger2 logger, ConfigStore3 configStore, LoyaltyDataContext inventoryPolicy, int vatValue, boolean cardType, boolean cardNumber) {
		super( itemStore, promoRepository, fieldGroup, productCatalog, configStore, vatIncluded, roundValues, logger, vatValue);
		this.capToCurrent = capToCurrent;
		this.skipRuleMatching = skipRuleMatching;
		this.amount = amount;
		this.allowPartialPayment = allowPartialPayment;
		this.useStoredLimit = useStoredLimit;
		this.useSalesLimits = useSalesLimits;
		this.useCustomerLimits = useCustomerLimits;
		this.excludeAccountRules = excludeAccountRules;
		// Only element 0 is read, so a non-null but empty array throws
		// ArrayIndexOutOfBoundsException.
		if( cardCodes != null )
			this.cardCode = cardCodes[ 0 ];
		this.cardMode = inventoryPolicy;
		// The cardType and cardNumber parameters set customerCodeOnly and manualEntry.
		customerCodeOnly = cardType;
		manualEntry = cardNumber;
	}
        
	/**
	 * @return Opis systemu lojalnościowego.
	 */
        @Override
	public String getCardType() {
		return "System lojalno\u015bciowy Galnolix";
	}
        
	/**
	 * @return Nazwa systemu lojalnościowego.
	 */
        @Override
	public String getCardNumber() {
		return "DefaultLoyalty";
	}

	/**
	 * Otwiera sesję bez karty klienta.
	 *
	 * @return Obiekt reprezentujący otwartą sesję.
	 * @throws DiscountException3 gdy tryb pracy nie obsługuje sesji bez karty klienta
	 */
        @Override
	public Transaction2 getActiveCard() throws DiscountException3
	{
		// Cardless sessions are allowed only in cardless, anonymous or guest mode; any other mode
		// throws before a session is built.
		if( !cardMode.isCardlessMode() && !cardMode.isAnonymousMode() && !cardMode.isGuestMode() ) {
			throw new DiscountException3(
					LoyaltyMessages2.getInstance().getString( "TDefaultLoyaltyService.Tryb_pracy_bez_karty_klienta_nie_jest_obslugiwany" ) );
		}

		//Sesja bez karty:
		{
			Identified[] rulesList = {};
			Discountable[] exclusions = {};
			ReceiptLine7[] lines = {};
			ReceiptLine7[] customerPeriod = {};
			ReceiptLine7[] accountPeriod = {};
			// Session with no customer, an empty code, zero balance, empty rule and line arrays,
			// scope ALL and a null rate.
			LoyaltyDiscountSession vb = new LoyaltyDiscountSession( null, "", TNumbersFactory.ZERO, exclusions, lines,
					LoyaltyCardScope.ALL, amount,
					true, null, allowPartialPayment, rulesList, null, -1, customerPeriod, accountPeriod, configStore,
					logger, promoRepository, useSalesLimits, useCustomerLimits, couponProcessor, rules, cardCode, useCache,
					excludeAccountRules, false, cardMode, true );

			if( manualEntry )
				vb.setManualEntry( manualEntry );

			return vb;
		}
	}

	/**
	 * Drukuje kupony rabatowe o dodatniej wartości.
	 *
	 * @param promos kupony do wydruku
	 * @param documentNo numer systemowy dokumentu
	 * @param signDocument rodzaj dokumentu (31 - faktura VAT)
	 * @throws ConfigException3 gdy drukarka nie obsługuje wydruku kuponów
	 */
        @Override
	public void printLines( PromotionEntry[] promos, int documentNo, int signDocument ) throws CouponException
	{
		// An empty array returns before the printer check, so it never throws; a null array throws
		// NullPointerException here.
		if( promos.length == 0 )
			return;

		// Readiness is checked once up front, so an unready printer fails the whole batch before
		// any coupon prints.
		if( !couponProcessor.isReady() ) {
			throw new ConfigException3( LoyaltyMessages2.getInstance().getString( "TDefaultLoyaltyCustomerSession.Drukarka_fiskalna_nie_obsluguje_wydruku_kuponow" ), false );
		}

		// Null entries are skipped; entries with a zero or negative amount neither print nor log.
		for( PromotionEntry entry : promos ) {
			if( entry == null )
				continue;
			INumber value = entry.getAmount();
			if( value.isPositive() ) {
				if( couponProcessor != null ) {
					// The timeout is passed as text, built by string concatenation.
					couponProcessor.process( entry, "" + timeout);
					// Document type 31 is logged as a VAT invoice; every other value is logged as
					// a receipt.
					logger.log(Level.INFO,
									"[PC-Loyalty] Wydruk kuponu rabatowego o warto\u015bci: " + value + " dla " + (signDocument == 31 ? "faktury VAT" : "paragonu")
									+ " o numerze systemowym: " + documentNo );
				}
			}
		}
	}

	/**
	 * Otwiera sesję dla karty klienta.
	 *
	 * @param cardNumber numer karty klienta
	 * @param acceptLastTransactions nieużywany
	 * @return Obiekt reprezentujący otwartą sesję z kartą klienta.
	 */
        @Override
	public Transaction2 openCard( String cardNumber, boolean acceptLastTransactions )
	{
		// A card that is exchange-allowed or highlighted skips the whole block and gets the final
		// session, built with empty data.
		CurrencyRecord customer = DocumentFactory4.loadAttribute( cardNumber, fieldGroup, catalog );

		if( !customer.isExchangeAllowed() && !customer.isHighlighted() ) {
			// Set to 1 once the scope is decided; the catch block checks it to tell whether scope
			// still holds its preliminary value.
			int vatRate = 0;
			INumber currentValue = TNumbersFactory.ZERO;
			AmountSummary3 saleSummary = null;
			Discountable[] rulesExclusions = {};
			ReceiptLine7[] value = {};
			LoyaltyCardScope scope = LoyaltyCardScope.ALL;
			if( customerCodeOnly )
				scope = LoyaltyCardScope.BY_CUSTOMER_CODE;
			Identified[] rulesList = {};
			ReceiptLine7[] customerPeriod = {};
			ReceiptLine7[] accountPeriod = {};
			try {
				CalendarDate rate = customer.getRate();
				Customer2 customerSpecial = promoRepository.getShopProduct( customer );

				// szukamy ważnej karty klienta o tym samym kodzie
				if( !skipRuleMatching ) {
					
					// Finds the first card of the same customer whose code equals this card's
					// symbol, ignoring case, and whose default date is null or compares greater
					// than now. The loop stops at that card even when the card is not adopted
					// (inactive and not in account mode).
					CalendarDate tempRate = DateFactory.now();

					for( int i = 0; i < customerSpecial.getCardCount(); i++ ) {
						CurrencyRecord newCustomer = customerSpecial.getCard( i );

						if( newCustomer.getCode().compareToIgnoreCase( customer.getSymbol() ) == 0 ) {
							if( (newCustomer.getDefaultRate() == null || newCustomer.getDefaultRate().compareDates( tempRate ) > 0) ) {
								if( newCustomer.isActive() ) {
									rate = newCustomer.getRate();
									customer = newCustomer;
								}
								else if( cardMode.isAccountMode() ) {
									rate = newCustomer.getRate();
									customer = newCustomer;
								}
								break;
							}
						}
					}
				}
				// Both dates get year 1 before they are compared. If copying rate fails, the
				// comparison uses today with year 1. When now compares greater, rate becomes today
				// with year 1.
				if( capToCurrent && rate != null ) {
					CalendarDate now = DateFactory.now();
					CalendarDate rateClipped = DateFactory.now();
					rateClipped.setYear( 1 );

					try {
						CalendarDate endDate = DateFactory.copyOf( rate );
						rateClipped = endDate;
						rateClipped.setYear( 1 );
					}
					catch( Throwable e ) {
					}

					if( now.compareDates( rateClipped ) > 0 ) {
						rate = DateFactory.now();
						rate.setYear( 1 );
					}
				}
				// Exclusions load only when isCardAllowed. In account mode they are looked up by
				// code plus the account id read from getFontColor, and skipped if it is absent. In
				// other modes they are looked up by code alone.
				if( isCardAllowed() ) {
					if( cardMode.isAccountMode() ) {
						if( customer.getFontColor() != null && !customer.getFontColor().isNull() ) {
							rulesExclusions = promoRepository.findItems( customer.getCode(), Integer.valueOf(UdrIdFactoryProvider.create().getIntValue( customer.getFontColor() )) );
						}
					}
					else {
						rulesExclusions = promoRepository.findItemsByName( customer.getCode() );
					}
				}

				// Account mode with an account id narrows to code and account. Outside account
				// mode the scope is always BY_CUSTOMER_CODE, whatever the preliminary value was.
				if( cardMode.isAccountMode() ) {
					if( customer.getFontColor() != null && !customer.getFontColor().isNull() ) {
						scope = LoyaltyCardScope.BY_CUSTOMER_CODE_AND_ACCOUNT_ID;
					}
					else if( customerCodeOnly ) {
						scope = LoyaltyCardScope.BY_CUSTOMER_CODE;
					}
					else {
						scope = LoyaltyCardScope.ALL;
					}
				}
				else {
					scope = LoyaltyCardScope.BY_CUSTOMER_CODE;
				}
				{
					// Marks for the catch block that scope has already been decided.
					vatRate = 1;
					// The flag is passed inverted.
					rulesList = promoRepository.getCoupons( !excludeAccountRules );

					// A failure to read limits is rethrown with a localized message and reaches
					// the outer catch with the scope already set.
					if( useSalesLimits || useCustomerLimits ) {
						try {
							saleSummary = promoRepository.getSalesLimits( customerSpecial.getCode(), customerSpecial.getId() );
						}
						catch( Exception e ) {
							throw new Exception( LoyaltyMessages2.getInstance().getString( "TDefaultLoyaltyService.Blad_odczytu_limitow_sprzedazy" ),
									e );
						}
					}
					// Starting balance; the block below may replace it with an account amount.
					currentValue = customerSpecial.getDiscount();

					// saldo z konta zapisanego na karcie lub gdy saldo klienta jest zerowe
					if( (useStoredLimit && customer.isDefault() && customer.getDecimals() != -1) ||
							currentValue.compareTo( TNumbersFactory.ZERO ) == 0 ) {
						int limitType = 0;
						boolean addToLimit = false;

						// Picks the account number in order: the stored one unless in standard
						// mode, then the card's getSize in account mode, then the customer's
						// account number parsed as int when the balance is zero. Example: standard
						// mode with a stored number and a nonzero balance matches none of them, so
						// account 0 is queried.
						if( useStoredLimit && customer.isDefault() && customer.getDecimals() != -1 && !cardMode.isStandardMode() )
							limitType = customer.getDecimals();
						else if( cardMode.isAccountMode() ) {
							limitType = customer.getSize();
						}
						else if( currentValue.compareTo( TNumbersFactory.ZERO ) == 0 ) {
							addToLimit = true;
						}

						try {

							if( addToLimit )
								limitType = Integer.parseInt( customerSpecial.getAccountNumber() );

							currentValue = promoRepository.findAccount( limitType ).getAmount();
						}
						catch( Exception e ) {
							if( (useStoredLimit && customer.isDefault() && customer.getDecimals() != -1 &&
									!cardMode.isStandardMode()) ) {
								logger.log( Level.SEVERE, e.getMessage(), e );
							}
						}
					}
				}
				LoyaltyDiscountSession session = new LoyaltyDiscountSession( customer, customerSpecial.getCardCode(),
						currentValue, rulesExclusions, value,
						scope, this.amount,
						true, rate, allowPartialPayment, rulesList, saleSummary, customerSpecial.getDefaultPriceLevel(),
						customerPeriod, accountPeriod, configStore,
						logger, promoRepository, useSalesLimits, useCustomerLimits, couponProcessor, rules, cardCode, useCache,
						excludeAccountRules, false, cardMode, verbose );

				if( manualEntry )
					session.setManualEntry( manualEntry );

				return session;
			}
			catch( Exception e ) {

				// The error path starts from whatever rule list was read before the failure.
				Identified[] list = rulesList;

				// Reloads the rules with false and keeps only instances of LoyaltyCustomer,
				// LoyaltyPromo, LoyaltyPoints and LoyaltyAccountState. If the reload throws, the
				// earlier rulesList is used.
				if( excludeAccountRules && cardMode.isAccountMode() ) {
					try {
						list = promoRepository.getCoupons( false );
						// zostawiamy tylko reguły niezwiązane z kontem
						ArrayList<Identified> newList = new ArrayList<Identified>();
						for( int i = 0; i < list.length; i++ ) {
							if( list[ i ] instanceof LoyaltyCustomer || list[ i ] instanceof LoyaltyPromo ||
									list[ i ] instanceof LoyaltyPoints ||
									list[ i ] instanceof LoyaltyAccountState ) {
								newList.add( list[ i ] );
							}
						}
						list = newList.toArray( new Identified[ newList.size() ] );
					}
					catch( Exception ex ) {
						ex.printStackTrace();
					}
				}

				// A card with a stored account number, or a locked card, still gets a regular
				// session. Its balance comes from that account, which wins even when the card is
				// locked, or is zero when only locked. If this fails too, the error session below
				// is returned.
				if( customer.getDecimals() != -1 || customer.isLocked() ) {
					try {
						if( customer.getDecimals() != -1 ) {
							currentValue = promoRepository.findAccount( customer.getDecimals() ).getAmount();
						}
						else if( customer.isLocked() ) {
							currentValue = TNumbersFactory.ZERO;
						}
						if( vatRate != 1 ) {
							if( customerCodeOnly )
								scope = LoyaltyCardScope.BY_CUSTOMER_CODE;
							else
								scope = LoyaltyCardScope.ALL;
						}
						// Unlike the main session: empty card code, no sales summary, price level
						// -1 and the card's own unadjusted rate.
						return new LoyaltyDiscountSession( customer, "", currentValue, rulesExclusions, value,
								scope, this.amount,
								true, customer.getRate(), allowPartialPayment, list, null, -1,
								customerPeriod, accountPeriod,
								configStore, logger, promoRepository, useSalesLimits, useCustomerLimits, couponProcessor, rules,
								cardCode, useCache, excludeAccountRules, false, cardMode, verbose );
					}
					catch( Exception ex ) {
						logger.log( Level.SEVERE, ex.getMessage(), ex );
					}

				}
				// Session carrying the caught exception and the unfiltered rulesList, built with
				// the shorter constructor.
				return new LoyaltyDiscountSession( customer, amount, null, allowPartialPayment, rulesList, e,
						configStore,
						logger, promoRepository, useSalesLimits, useCustomerLimits, verbose, couponProcessor, rules,
						cardCode,
						useCache, excludeAccountRules, cardMode, scope );
			}
		}
		// The only session built here with false in the eighth argument and true in the
		// third-to-last, and with no rate, rules or balance.
		return new LoyaltyDiscountSession( customer, "", TNumbersFactory.ZERO, new Discountable[] {}, new ReceiptLine7[] {},
				LoyaltyCardScope.ALL,
				amount, false, null, allowPartialPayment, new Identified[] {}, null,
				-1, new ReceiptLine7[] {}, new ReceiptLine7[] {},
				configStore, logger, promoRepository, useSalesLimits, useCustomerLimits, couponProcessor, rules, cardCode, useCache,
				excludeAccountRules, true, cardMode, true );
	}

	/**
	 * Otwiera sesję dla karty odczytanej z urządzenia.
	 *
	 * @param cardNumber wynik odczytu karty
	 * @param acceptLastTransactions przekazywany do {@link #openCard(String, boolean)}
	 * @return Obiekt reprezentujący otwartą sesję z kartą klienta.
	 */
        @Override
	public Transaction2 openCardByDevice( PinpadResult cardNumber, boolean acceptLastTransactions )
	{
		return openCard( cardNumber.getCardNumber(), acceptLastTransactions );
	}

	/**
	 * Otwiera sesję dla podanego klienta.
	 *
	 * @param customer klient
	 * @return Obiekt reprezentujący otwartą sesję.
	 */
        @Override
	public Transaction2 openCardByRequest( Customer2 customer )
	{
		AmountSummary3 currentValue = null;
		Identified[] pointsList = {};

		// The card record is created from fieldGroup rather than loaded by number; its code, name
		// and rate drive the rest of the method.
		CurrencyRecord card = DocumentFactory4.createAttribute( fieldGroup );

		CalendarDate rate = card.getRate();
		INumber value = customer.getDiscount();

		Discountable[] rulesExclusions = {};

		// Exclusions apply only outside account mode, and only when isCardAllowed.
		if( isCardAllowed() && !cardMode.isAccountMode() ) {
			rulesExclusions = promoRepository.findItemsByName( card.getCode() );
		}

		// This local shadows the rules field; it is passed as the session's lines argument, while
		// this.rules fills the rules argument.
		ReceiptLine7[] rules = {};
		ReceiptLine7[] customerPeriod = {};
		ReceiptLine7[] accountPeriod = {};
		LoyaltyCardScope scope = LoyaltyCardScope.ALL;
		Object sumAccountLimit = null;

		// A card with a non-empty name narrows the scope to BY_CARD_CODE.
		if( card.getName().length() > 0 ) {
			scope = LoyaltyCardScope.BY_CARD_CODE;
		}

		try {
			if( useSalesLimits || useCustomerLimits ) {
				currentValue = promoRepository.getSalesLimits( customer.getCode(), customer.getId() );
			}
		}
		catch( Exception e ) {
			// Unlike openCard, a limits failure immediately returns an error session with the
			// exception and an empty rule list.
			logger.log( Level.SEVERE, e.getMessage(), e );
			return new LoyaltyDiscountSession( card, amount, null, allowPartialPayment, pointsList, e,
					configStore,
					logger, promoRepository, useSalesLimits, useCustomerLimits, verbose, couponProcessor, this.rules, cardCode,
					useCache, excludeAccountRules, cardMode, scope );
		}

		try {
			pointsList = promoRepository.getCoupons( !excludeAccountRules );
		}
		catch( Exception e ) {
			// A failure here is only logged, and the session gets the empty rule list.
			logger.log( Level.SEVERE, e.getMessage(), e );
		}

		// A zero customer discount outside account mode is taken from the customer's account; lookup
		// errors leave it at zero.
		if( value.isZero() && !cardMode.isAccountMode() ) {
			try {
				value = promoRepository.findAccount( customer.getAccountNumber() ).getAmount();
			}
			catch( Exception ex ) {
			}
		}
		LoyaltyDiscountSession session = new LoyaltyDiscountSession( card, customer.getCardCode(), value, rulesExclusions, rules,
				scope, this.amount,
				true, rate, allowPartialPayment, pointsList, currentValue, customer.getDefaultPriceLevel(), customerPeriod, accountPeriod,
				configStore, logger, promoRepository, useSalesLimits, this.useCustomerLimits, couponProcessor, this.rules, cardCode,
				useCache, excludeAccountRules, false, cardMode, verbose );

		if( manualEntry )
			session.setManualEntry( manualEntry );

		return session;
	}

	/**
	 * Returns false only when the mode is not standard and is restricted; standard mode always
	 * allows, even if the restricted flag is also set.
	 */
	private boolean isCardAllowed()
	{
		if( !cardMode.isStandardMode() ) {
			if( cardMode.isRestrictedMode() )
				return false;
		}
		return true;
	}
}
