package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Obiekt przechowujący dane zapłaty odczytane z rekordu.
 * 
 */
class FiscalPayment implements Payment4
{	
	/** Sprzedaż za kartę */
    INumber card;
    
    /** Kod karty */
    String cardCode;
    
    /** Sprzedaż za kartę we walucie */
    INumber cardInCurrency;
    
    /** Sprzedaż za gotówkę */
    INumber cash;
    
    /** Sprzedaż za gotówkę we walucie */
    INumber cashInCurrency;
    
    /** Przelew */
    INumber moneyTransfer;
    
    /** Przelew we walucie */
    INumber moneyTransferInCurrency;
    
    /** Wydano reszty */
	INumber change;
	
    /** Wydano reszty we walucie */
	INumber changeInCurrency;
	 
    /** Płatność czekiem */
	INumber check;
	
    /** Płatność czekiem we walucie */
	INumber checkInCurrency;
	
    /** Numer czeku */
	String checkNumber;
	
    /** Płatność kuponem */
	INumber coupon;
	
    /** Płatność kuponem we walucie */
	INumber couponInCurrency;
	
    /** Kwota udzielonego kredytu */
	INumber credit;
	
    /** Kod karty kredytowej */
	String creditCardCode;
	
    /** Kwota udzielonego kredytu we walucie */
    INumber creditInCurrency;

    /** Kod waluty */
    String currencyCode;
	
    /** Kurs waluty */
    INumber currencyRate;

    /** Nierozliczona reszta */
    INumber residual;
    
    /** Nierozliczona reszta w walucie */
    INumber residualInCurrency;
    
    /** Całkowita płatność */
    INumber total;
    
    /** Całkowita płatność we walucie */
    INumber totalInCurrency;
    
    /** Flaga wskazująca czy waluta jest domyślna */
    boolean defaultCurrency;
    
    /** Opis zapłaty kuponem */
    CardEntry2[] couponDescriptions;
    
    /** Opis zapłaty kartą */
    CardEntry2[] cardDescriptions;
    
    /**
     * Back reference passed to every description item built from this record.
     */
    final ShiftReport2 report;
    
    /**
     * Wczytuje dane zapłaty z rekordu.
     * @param aReport raport
     * @param aRecord rekord z danymi zapłaty
     * @throws ReceiptHandledException gdy odczyt danych się nie powiedzie
     */
    FiscalPayment( final ShiftReport2 aReport, final FieldAccessor aRecord ) 
    throws ReceiptHandledException {
    	// Both description arrays start empty, so a record without ExtCouponDescTab or
    	// ExtCardDescTab yields zero-length arrays, never null.
    	report = aReport;
    	couponDescriptions = new CardEntry2[ 0 ];
    	cardDescriptions = new CardEntry2[ 0 ];
    	// Any DataException from a missing or mistyped field aborts the whole object; the fields
    	// are read in this order, so those before the failing field are already set but the object
    	// is never returned.
    	try {
        	// Strings are stored as read; the getters copy them with new String, so a null code
        	// here makes the getter throw NullPointerException.
        	currencyCode =  aRecord.getString( "CurrencyCode" );
        	currencyRate = TNumbersFactory.createNumber( aRecord.getBigDecimal( "CurrencyRate" ) );
        	defaultCurrency = aRecord.getBoolean( "IsDefaultCurrency" );
        	cash = TNumbersFactory.createNumber( aRecord.getBigDecimal( "Cash" ) );
        	cashInCurrency = TNumbersFactory.createNumber( aRecord.getBigDecimal( "CashInCurrency" ) );
        	moneyTransfer = TNumbersFactory.createNumber( aRecord.getBigDecimal( "MoneyTransfer" ) );
        	moneyTransferInCurrency = TNumbersFactory.createNumber( aRecord.getBigDecimal( "MoneyTransferInCurrency" ) );
        	card = TNumbersFactory.createNumber( aRecord.getBigDecimal( "Card" ) );
        	cardInCurrency = TNumbersFactory.createNumber( aRecord.getBigDecimal( "CardInCurrency" ) );
        	cardCode = aRecord.getString( "CardCode" );
        	check = TNumbersFactory.createNumber( aRecord.getBigDecimal( "Check" ) );
        	checkInCurrency = TNumbersFactory.createNumber( aRecord.getBigDecimal( "CheckInCurrency" ) );
        	checkNumber = aRecord.getString( "CheckNumber" );
        	credit = TNumbersFactory.createNumber( aRecord.getBigDecimal( "Credit" ) );
        	creditInCurrency = TNumbersFactory.createNumber( aRecord.getBigDecimal( "CreditInCurrency" ) );
        	creditCardCode = aRecord.getString( "CreditCardCode" );
        	coupon = TNumbersFactory.createNumber( aRecord.getBigDecimal( "Coupon" ) );
        	couponInCurrency = TNumbersFactory.createNumber( aRecord.getBigDecimal( "CouponInCurrency" ) );
        	residual = TNumbersFactory.createNumber( aRecord.getBigDecimal( "Residual" ) );
        	residualInCurrency = TNumbersFactory.createNumber( aRecord.getBigDecimal( "ResidualInCurrency" ) );
        	total = TNumbersFactory.createNumber( aRecord.getBigDecimal( "Total" ) );
        	totalInCurrency = TNumbersFactory.createNumber( aRecord.getBigDecimal( "TotalInCurrency" ) );
        	change = TNumbersFactory.createNumber( aRecord.getBigDecimal( "Change" ) );
        	changeInCurrency = TNumbersFactory.createNumber( aRecord.getBigDecimal( "ChangeInCurrency" ) );
       		// The coupon description table is optional; when it is absent the empty array from
       		// above stays.
       		if ( aRecord.hasField( "ExtCouponDescTab" ) ) {
       			final ValueList3 couponDescTab = aRecord.getTable( "ExtCouponDescTab" );
       			// The array is sized to the table, so slot i always holds the description built
       			// from row i, in table order.
       			couponDescriptions = new CardEntry2[ couponDescTab.size() ];
       			for ( int i = 0; i < couponDescTab.size(); i++ ) {
       				// Each row must be a FieldAccessor; any other type throws ClassCastException,
       				// which the catch below does not handle.
       				final FieldAccessor item = ( FieldAccessor )couponDescTab.getItem( i );
       				final String name = item.getString( "Name" );
       		    	final BigDecimal value = item.getBigDecimal( "Value" );
       		    	final BigDecimal valueInCurrency = item.getBigDecimal( "ValueInCurrency" ); 
       		    	// ExtDescription takes the in-currency amount before the default-currency
       		    	// amount, the reverse of the order the values are read in.
       		    	final ExtDescription description = new ExtDescription( report, name, valueInCurrency, value );
       		    	couponDescriptions[ i ] = description;
       			}
       		}
       		// Same optional handling as the coupon table, filling cardDescriptions instead.
       		if ( aRecord.hasField( "ExtCardDescTab" ) ) {
       			final ValueList3 cardDescTab = aRecord.getTable( "ExtCardDescTab" );
       			cardDescriptions = new CardEntry2[ cardDescTab.size() ];
       			for ( int i = 0; i < cardDescTab.size(); i++ ) {
       				final FieldAccessor item = ( FieldAccessor )cardDescTab.getItem( i );
       				final String name = item.getString( "Name" );
       		    	final BigDecimal value = item.getBigDecimal( "Value" );
       		    	final BigDecimal valueInCurrency = item.getBigDecimal( "ValueInCurrency" ); 
       		    	final ExtDescription description = new ExtDescription( report, name, valueInCurrency, value );
       		    	cardDescriptions[ i ] = description;
       			}
       		}
    	} catch ( DataException e ) {
    		// The trace is printed and the cause is also kept inside the ReceiptHandledException that is
    		// thrown.
    		e.printStackTrace();
    		// The message comes from a localized resource key; the original DataException stays
    		// attached as the cause.
    		throw new ReceiptHandledException( MessageBundle13.getInstance().getString( "TFPCustomShiftReportDef.Blad_podczas_tworzenia_TFPPayment" ), e);
    	}
    }

    /**
     * Zwraca kwotę sprzedaży kartą.
     * @return kwota sprzedaży
     */
    @Override
    public INumber getCard() { return TNumbersFactory.createNumber( card ); }

    /**
     * Zwraca kod karty dla płatności kartą.
     * @return kod karty
     */
    @Override
    public String getCardCode() { return new String( cardCode ); }
    

    /**
     * Zwraca kwotę sprzedaży kartą we walucie.
     * @return kwota sprzedaży we walucie
     */
    @Override
    public INumber getCardInCurrency() { return TNumbersFactory.createNumber( cardInCurrency ); }

    /**
     * Zwraca kwotę sprzedaży za gotówkę.
     * @return kwota sprzedaży
     */
    @Override
    public INumber getCash() { return TNumbersFactory.createNumber( cash ); }

    /**
     * Zwraca kwotę sprzedaży za gotówkę we walucie.
     * @return kwota sprzedaży we walucie
     */
    @Override
    public INumber getCashInCurrency() { return TNumbersFactory.createNumber( cashInCurrency ); }

    /**
     * Zwraca kwotę wydaną z kasy (reszty).
     * @return wydana kwota
     */
    @Override
    public INumber getChange() { return TNumbersFactory.createNumber( change ); }

    /**
     * Zwraca kwotę wydaną z kasy (reszty) we walucie.
     * @return wydana kwota
     */
    @Override
    public INumber getChangeInCurrency() { return TNumbersFactory.createNumber( changeInCurrency ); }

    /**
     * Zwraca kwotę sprzedaży za czeki.
     * @return kwota sprzedaży
     */
    @Override
    public INumber getCheck() { return TNumbersFactory.createNumber( check ); }

    /**
     * Zwraca kwotę sprzedaży za czeki we walucie.
     * @return kwota sprzedaży we walucie
     */
    @Override
    public INumber getCheckInCurrency() { return TNumbersFactory.createNumber( checkInCurrency ); }

    /**
     * Zwraca numer czeku.
     * @return numer czeku
     */
    @Override
    public String getCheckNumber() { return new String( checkNumber ); }

    /**
     * Zwraca kwotę sprzedaży za kupony.
     * @return kwota sprzedaży
     */
    @Override
	public INumber getCoupon() { return TNumbersFactory.createNumber( coupon ); }
   
	/**
     * Zwraca kwotę sprzedaży za kupony we walucie.
     * @return kwota sprzedaży we walucie
     */
    @Override
	public INumber getCouponInCurrency() { return TNumbersFactory.createNumber( couponInCurrency ); }

	/**
     * Zwraca kwotę kredytu udzielonego klientowi.
     * @return kwota kredytu
     */
    @Override
	public INumber getCredit() { return TNumbersFactory.createNumber( credit ); }

    /**
     * Zwraca kod karty kredytowej.
     * @return kod karty
     */
    @Override
    public String getCreditCardCode() { return new String( creditCardCode ); }

    /**
     * Zwraca kwotę kredytu udzielonego klientowi we walucie.
     * @return kwota kredytu
     */
    @Override
	public INumber getCreditInCurrency() { return TNumbersFactory.createNumber( creditInCurrency ); }
	
	/**
	 * Zwraca kod waluty.
	 * @return kod waluty
	 */
    @Override
	public String getCurrencyCode() { return new String( currencyCode ); }

	/**
	 * Zwraca kurs waluty.
	 * @return kurs waluty
	 */
    @Override
	public INumber getCurrencyRate() { return TNumbersFactory.createNumber( currencyRate ); }
	
    /**
     * Zwraca nierozliczoną resztę.
     * @return nierozliczona reszta
     */
    @Override
	public INumber getResidual() { return TNumbersFactory.createNumber( residual ); }

    /**
     * Zwraca nierozliczoną resztę we walucie.
     * @return nierozliczona reszta we walucie
     */
    @Override
	public INumber getResidualInCurrency() { return TNumbersFactory.createNumber( residualInCurrency ); }
    
    /**
     * Zwraca całkowitą płatność.
     * @return całkowita płatność
     */
    @Override
	public INumber getTotal() { return TNumbersFactory.createNumber( total ); }

    /**
     * Zwraca całkowitą płatność we walucie.
     * @return całkowita płatność we walucie
     */
    @Override
	public INumber getTotalInCurrency() { return TNumbersFactory.createNumber( totalInCurrency ); }
    
	/**
	 * Zwraca opis zapłaty kuponem 
	 * @return tablica z opisem
	 */
    @Override
	public CardEntry2[] getCouponDescriptions() { return couponDescriptions; }
	
	/**
	 * Zwraca opis zapłaty kartą
	 * @return tablica z opisem
	 */
    @Override
	public CardEntry2[] getCardDescriptions() { return cardDescriptions; }
    
    /**
     * Informuje, czy waluta jest domyślna.
     * @return domyślna
     */
    @Override
    public boolean isDefaultCurrency() { return new Boolean( defaultCurrency ).booleanValue(); }
    
    /**
     * Zwraca kwotę sprzedaży przelewem.
     * @return kwota sprzedaży
     */
    @Override
    public INumber getMoneyTransfer() { return TNumbersFactory.createNumber( moneyTransfer ); }
    
    /** 
     * Zwraca kwotę sprzedaży przelewem we walucie.
     * @return kwota sprzedaży we walucie
     */
    @Override
    public INumber getMoneyTransferInCurrency() { return TNumbersFactory.createNumber( moneyTransferInCurrency ); }
    /**
     * Zwraca wartość zero.
     * Kwota nie jest obsługiwana, zero zwracane dla zgodności z interfejsem Payment4.
     * @return zero
     */
    @Override
	public INumber getDeclaredCash() { return TNumbersFactory.ZERO; }

    /**
     * Zwraca wartość zero.
     * Kwota nie jest obsługiwana, zero zwracane dla zgodności z interfejsem Payment4.
     * @return zero
     */
    @Override
	public INumber getDeclaredMoneyTransfer() { return TNumbersFactory.ZERO; }
    
    /**
     * Zwraca wartość zero.
     * Kwota nie jest obsługiwana, zero zwracane dla zgodności z interfejsem Payment4.
     * @return zero
     */
    @Override
	public INumber getDeclaredCard() { return TNumbersFactory.ZERO; }
	
    /**
     * Zwraca wartość zero.
     * Kwota nie jest obsługiwana, zero zwracane dla zgodności z interfejsem Payment4.
     * @return zero
     */
    @Override
	public INumber getDeclaredCheck() { return TNumbersFactory.ZERO; }

    /**
     * Zwraca wartość zero.
     * Kwota nie jest obsługiwana, zero zwracane dla zgodności z interfejsem Payment4.
     * @return zero
     */
    @Override
	public INumber getDeclaredCredit() { return TNumbersFactory.ZERO; }
	
    /**
     * Zwraca wartość zero.
     * Kwota nie jest obsługiwana, zero zwracane dla zgodności z interfejsem Payment4.
     * @return zero
     */
    @Override
	public INumber getDeclaredCoupon() { return TNumbersFactory.ZERO; }

    /**
     * Zwraca wartość zero.
     * Kwota nie jest obsługiwana, zero zwracane dla zgodności z interfejsem Payment4.
     * @return zero
     */
    @Override
	public INumber getDeclaredResidual() { return TNumbersFactory.ZERO; }
	
}
