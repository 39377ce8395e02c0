package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Obiekt mutowalny przechowujący informacje o płatności.
 * 
 */
class MutablePayment implements Payment4
{
	/** Sprzedaż za kartę */
    private INumber card = TNumbersFactory.ZERO;
    
    /** Kod karty */
    private String cardCode = "";
    
    /** Opis innej zapłaty kartą */
    private CardEntry2[] cardDescriptions = new CardEntry2[ 0 ];

    /** Sprzedaż za kartę we walucie */
    private INumber cardInCurrency = TNumbersFactory.ZERO;
    
    /** Sprzedaż za gotówkę */
    private INumber cash = TNumbersFactory.ZERO;
    
    /** Sprzedaż za gotówkę we walucie */
    private INumber cashInCurrency = TNumbersFactory.ZERO;

    /** Suma zapłaconych reszt */
	private INumber change = TNumbersFactory.ZERO;
	
    /** Suma zapłaconych reszt we walucie */
	private INumber changeInCurrency = TNumbersFactory.ZERO;
	
    /** Płatność czekiem */
	private INumber check = TNumbersFactory.ZERO;
	
    /** Płatność czekiem we walucie */
	private INumber checkInCurrency = TNumbersFactory.ZERO;
	
    /** Numer czeku */
	private String checkNumber = "";
	
    /** Płatność kuponem */
	private INumber coupon = TNumbersFactory.ZERO;
	
	/** Opis innej zapłaty kuponem */
    private CardEntry2[]  couponDescriptions = new CardEntry2[ 0 ];
	    
    /** Płatność kuponem we walucie */
	private INumber couponInCurrency = TNumbersFactory.ZERO;
	
    /** Kwota udzielonego kredytu */
	private INumber credit = TNumbersFactory.ZERO;
	
    /** Kwota udzielonego kredytu we walucie*/
    private INumber creditInCurrency = TNumbersFactory.ZERO;
	
    /** Kod karty kredytowej*/
    private String creditCardCode = "";
	
    /** Kod waluty*/
    private String currencyCode = "";
	
    /** Kurs waluty*/
    private INumber currencyRate = TNumbersFactory.ONE;

    /** Sprzedaż przelewem */
    private INumber moneyTransfer = TNumbersFactory.ZERO;
    
    /** Sprzedaż przelewem we walucie */
    private INumber moneyTransferInCurrency = TNumbersFactory.ZERO;
    
    /** Nierozliczona reszta */
    private INumber residual = TNumbersFactory.ZERO;
    
    /** Nierozliczona reszta we walucie */
    private INumber residualInCurrency = TNumbersFactory.ZERO;

    /** Całkowita płatność */
    private INumber total = TNumbersFactory.ZERO;
    
    /** Całkowita płatność we walucie */
    private INumber totalInCurrency = TNumbersFactory.ZERO;
    
    /** Informuje, czy waluta jest domyślna. */
    private boolean defaultCurrency = true;
    
    /**
     * Tworzy obiekt z wartościami domyślnymi.
     */
    public MutablePayment() { }

    /**
     * Zwraca kwotę sprzedaży kartą.
     * @return kwota sprzedaży
     */
    @Override
    public INumber getCard() { return card; }

    /**
     * Ustawia kwotę płatności kartą.
     * @param aValue kwota
     */
    void setCard( final BigDecimal aValue ) { 
    	// Every setter converts or copies its argument, so later changes to the caller's object
    	// are not seen; getters in this class return the stored objects without copying.
    	card = TNumbersFactory.createNumber( aValue );
    }

    /**
     * Zwraca kod karty.
     * @return kod karty
     */
    @Override
	public String getCardCode() { return cardCode; }

	 /**
     * Ustawia kod karty.
     * @param aValue kod karty
     */
    void setCardCode( final String aValue ) { 
    	// A null argument throws NullPointerException; the same holds for the other String
    	// setters.
    	cardCode = new String( aValue );
    }
    
    /**
     * Zwraca opis innej zapłaty kartą
     * @return opis zapłaty kartą
     */
    @Override
    public CardEntry2[] getCardDescriptions() { 
    	return cardDescriptions; 
    }

    /**
	 * Ustawia opis innej zapłaty kartą.
	 * @param aValue opis innej zapłaty kartą
	 */
    void setCardDescriptions( final CardEntry2[] aValue ) {
    	// The array is stored by reference, not copied; changes the caller makes to it later are
    	// seen here.
    	cardDescriptions = aValue;
    }
    
    /**
     * Zwraca kwotę sprzedaży kartą we walucie.
     * @return kwota sprzedaży we walucie
     */
    @Override
    public INumber getCardInCurrency() { return cardInCurrency; }

    /**
     * Ustawia kwotę płatności kartą we walucie.
     * @param aValue kwota
     */
    void setCardInCurrency( final BigDecimal aValue ) { 
    	cardInCurrency = TNumbersFactory.createNumber( aValue );
    }

    /**
     * Zwraca kwotę sprzedaży za gotówkę.
     * @return kwota sprzedaży
     */
    @Override
	public INumber getCash() { return cash; }

    /**
     * Ustawia kwotę płatności gotówką.
     * @param aValue kwota
     */
    void setCash( final BigDecimal aValue ) { 
    	cash = TNumbersFactory.createNumber( aValue );
    }
	
    /**
     * Zwraca kwotę sprzedaży za gotówkę we walucie.
     * @return kwota sprzedaży we walucie
     */
    @Override
	public INumber getCashInCurrency() { return cashInCurrency; }

	 /**
     * Ustawia kwotę płatności gotówką we walucie.
     * @param aValue kwota
     */
    void setCashInCurrency( final BigDecimal aValue ) { 
    	cashInCurrency = TNumbersFactory.createNumber( aValue );
    }
		
	/**
     * Zwraca kwotę wydaną z kasy (reszty).
     * @return wydana kwota
     */
    @Override
    public INumber getChange() { return change; }

    /**
     * Ustawia kwotę wydaną z kasy (reszty).
     * @param aValue kwota
     */
    void setChange( final BigDecimal aValue ) { 
    	change = TNumbersFactory.createNumber( aValue );
    }

	/**
     * Zwraca kwotę wydaną z kasy (reszty) we walucie.
     * @return wydana kwota
     */
    @Override
    public INumber getChangeInCurrency() { return changeInCurrency; }
    
	/**
	 * Ustawia kwotę wydaną z kasy (reszty) we walucie.
     * @param aValue kwota
     */
    void setChangeInCurrency( final BigDecimal aValue ) { 
    	changeInCurrency = TNumbersFactory.createNumber( aValue );
    }

	/**
     * Zwraca kwotę sprzedaży za czeki.
     * @return kwota sprzedaży
     */
    @Override
    public INumber getCheck() { return check; }

    /**
     * Ustawia kwotę płatności czekiem.
     * @param aValue kwota
     */
    void setCheck( final BigDecimal aValue ) { 
    	check = TNumbersFactory.createNumber( aValue );
    }

	/**
     * Zwraca kwotę sprzedaży za czeki we walucie.
     * @return kwota sprzedaży we walucie
     */ 
    @Override
    public INumber getCheckInCurrency() { return checkInCurrency; }

    /**
     * Ustawia kwotę płatności czekiem we walucie.
     * @param aValue kwota
     */
    void setCheckInCurrency( final BigDecimal aValue ) { 
    	checkInCurrency = TNumbersFactory.createNumber( aValue );
    }

	/**
     * Zwraca numer czeku.
     * @return numer czeku
     */
    @Override
    public String getCheckNumber() { return checkNumber; }

    /**
     * Ustawia numer czeku.
     * @param aValue numer czeku
     */
    void setCheckNumber( final String aValue ) { 
    	checkNumber = new String( aValue );
    }

    /**
     * Zwraca kwotę sprzedaży za kupony.
     * @return kwota sprzedaży
     */
    @Override
	public INumber getCoupon() { return coupon; }
   
	/**
     * Ustawia kwotę płatności kuponem.
     * @param aValue kwota
     */
    void setCoupon( final BigDecimal aValue ) { 
    	coupon = TNumbersFactory.createNumber( aValue );
    }

	/**
     * Zwraca opis innej zapłaty kuponem
     * @return opis zapłaty kuponem
     */
    @Override
    public CardEntry2[] getCouponDescriptions() { 
    	return couponDescriptions; 
    }

    /**
	 * Ustawia opis innej zapłaty kuponem.
	 * @param aValue opis innej zapłaty kuponem
	 */
    void setCouponDescriptions( final CardEntry2[] aValue ) {
    	// Stored by reference, like the card descriptions.
    	couponDescriptions = aValue;
    }
    
	/**
     * Zwraca kwotę sprzedaży za kupony we walucie.
     * @return kwota sprzedaży we walucie
     */
    @Override
	public INumber getCouponInCurrency() { return couponInCurrency; }

	/**
     * Ustawia kwotę płatności kuponem we walucie.
     * @param aValue kwota
     */
    void setCouponInCurrency( final BigDecimal aValue ) { 
    	couponInCurrency = TNumbersFactory.createNumber( aValue );
    }

	/**
     * Zwraca kwotę kredytu udzielonego klientowi.
     * @return kwota kredytu
     */
    @Override
	public INumber getCredit() { return credit; }
   
	/**
     * Ustawia kwotę kredytu.
     * @param aValue kwota
     */
    void setCredit( final BigDecimal aValue ) { 
    	credit = TNumbersFactory.createNumber( aValue );
    }

	/**
     * Zwraca kwotę kredytu udzielonego klientowi we walucie.
     * @return kwota kredytu
     */
    @Override
	public INumber getCreditInCurrency() {	return creditInCurrency; }

	/**
     * Ustawia kwotę kredytu  we walucie.
     * @param aValue kwota
     */
    void setCreditInCurrency( final BigDecimal aValue ) { 
    	creditInCurrency = TNumbersFactory.createNumber( aValue );
    }
    
    /**
     * Zwraca kod karty kredytowej.
     * @return kod karty kredytowej
     */
    @Override
	public String getCreditCardCode() { return creditCardCode; }
	
	 /**
     * Ustawia kod karty kredytowej.
     * @param  aValue kod karty kredytowej
     */
    void setCreditCardCode( final String aValue ) { 
    	creditCardCode =  new String( aValue );
    }
    
    /**
     * Zwraca kod waluty.
     * @return wartość kodu waluty
     */
    @Override
    public String getCurrencyCode() { return currencyCode; }
    
    /**
	 * Ustawia kod waluty jako string.
	 * @param aValue kod waluty
	 */
    void setCurrencyCode( final String aValue ) { 
    	// Default code is an empty string together with rate ONE and defaultCurrency true, which
    	// describes a payment in the default currency.
    	currencyCode = new String( aValue );
    }

    /**
     * Zwraca kurs waluty.
     * @return kurs waluty
     */
    @Override
    public INumber getCurrencyRate() { return currencyRate; }

	/**
	 * Ustawia kurs waluty.
	 * @param aValue kurs waluty
	 */
    void setCurrencyRate( final BigDecimal aValue ) { 
    	// The default rate is ONE until this is called.
    	currencyRate = TNumbersFactory.createNumber( aValue );
    }

    /**
     * Zwraca kwotę sprzedaży przelewem.
     * @return kwota sprzedaży
     */
    @Override
    public INumber getMoneyTransfer() { return moneyTransfer; }

    /**
     * Ustawia kwotę płatności przelewem.
     * @param aValue kwota
     */
    void setMoneyTransfer( final BigDecimal aValue ) { 
    	moneyTransfer = TNumbersFactory.createNumber( aValue );
    }

    /** 
     * Zwraca kwotę sprzedaży przelewem we walucie.
     * @return kwota sprzedaży we walucie
     */
    @Override
    public INumber getMoneyTransferInCurrency() { return moneyTransferInCurrency; }
    
    /**
     * Ustawia kwotę płatności przelewem we walucie.
     * @param aValue kwota
     */
    void setMoneyTransferInCurrency( final BigDecimal aValue ) { 
    	moneyTransferInCurrency = TNumbersFactory.createNumber( aValue );
    }

    /**
     * Zwraca nierozliczoną resztę.
     * @return nierozliczona reszta
     */
    @Override
	public INumber getResidual() { return residual; }

    /**
     * Ustawia nierozliczoną resztę.
     * @param aValue nierozliczona reszta
     */
    void setResidual( final BigDecimal aValue ) { 
    	residual = TNumbersFactory.createNumber( aValue );
    } 

    /**
     * Zwraca nierozliczoną resztę we walucie.
     * @return nierozliczona reszta we walucie
     */
    @Override
	public INumber getResidualInCurrency() { return residualInCurrency; }

    /**
     * Ustawia nierozliczoną resztę we walucie.
     * @param aValue nierozliczona reszta we walucie
     */
    void setResidualInCurrency( final BigDecimal aValue ) { 
    	residualInCurrency = TNumbersFactory.createNumber( aValue );
    } 

    /**
     * Zwraca całkowitą płatność.
     * @return całkowita płatność
     */
    @Override
	public INumber getTotal() { return total; }

    /**
     * Ustawia całkowitą płatność.
     * @param aValue całkowita płatność
     */
    void setTotal( final BigDecimal aValue ) { 
    	total = TNumbersFactory.createNumber( aValue );
    } 

    /**
     * Zwraca całkowitą płatność we walucie.
     * @return całkowita płatność we walucie
     */
    @Override
	public INumber getTotalInCurrency() { return totalInCurrency; }

    /**
     * Ustawia całkowitą płatność we walucie.
     * @param aValue całkowita płatność we walucie
     */
    void setTotalInCurrency( final BigDecimal aValue ) { 
    	// Totals are not computed from the parts; the caller must set them to match.
    	totalInCurrency = TNumbersFactory.createNumber( aValue );
    }
    
    /**
     * Informuje, czy waluta jest domyślna.
     * @return domyślna
     */
    @Override
    public boolean isDefaultCurrency() { return defaultCurrency; }
    
    /**
	 * Ustawia czy podawane kwoty są w walucie domyślnej.
	 * @param aValue flaga waluty domyślnej
	 */
    void setDefaultCurrency( final Boolean aValue ) { defaultCurrency = aValue.booleanValue(); }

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
