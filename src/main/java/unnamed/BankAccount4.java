package unnamed;

/**
 * Klasa niosąca dane o koncie bankowym
 *
 */
public class BankAccount4 implements BankAccount3 {

	/** Nazwa banku, w którym konto zostało założone */
	private String bankName = "";

	/** Etykieta konta */
	private String name = "";

	/** Numer konta */
	private String number = "";
	
	/** Oznacza, czy jest to konto domyślne */
	private int defaultFlag = 0;
	
	/**
	 * Nr banku, w którym konto zostało założone
	 */
	private int bankId = -1;
	
	/**
	 * Waluta, dla której konto jest klasyfikowane
	 */
	private int currencyId = -1;
	
	/** 
	 * Znacznik wykazu VAT konta
	 */
	private int vatList = 0;
	
	/** Oznacza, czy konto jest aktywne */
	private int active = 1;

	/**
	 * Konstruktor 
	 */
	public BankAccount4() {
	}
	
	/**
	 * Konstruktor zbudowany na informacjach bazodanowych
	 * 
	 * @param data zawartość pól aktualnego rekordu
	 */
	public BankAccount4(FieldAccessor data) throws DataException {
		// Only four fields come from the record; bankId, currencyId, vatList and active keep their
		// defaults.
		bankName = data.getString( "BankNazwa" );
		name = data.getString( "Nazwa" );
		number = data.getString( "Numer" );
		defaultFlag = data.getInteger( "Domyslne" );
	}
	
	/**
	 * Zwróc reprezentację rekordu
	 * 
	 * @return struktura
	 */
	FieldAccessor toRecord() {
		FieldStruct data = new FieldStruct();
		
		data.setString( "BankNazwa", bankName );
		data.setString( "Nazwa", name );
		data.setString( "Numer", number );
		data.setInteger( "Domyslne", defaultFlag );
		// toRecord writes all eight fields, so a record read and written back gains bankId and
		// currencyId of -1 and IsActive 1.
		data.setInteger( "BankId", bankId );
		data.setInteger( "CurrencyId", currencyId );
		data.setInteger( "WykazVAT", vatList );
		data.setInteger( "IsActive", active );
		
		return data;
	}
	
	
	  /**
   * @return Returns the bankName.
   */
  @Override
  public String getBankName() {
    return bankName;
  }
  
  /**
   * @return Returns the name.
   */
  @Override
  public String getAccountLabel() {
    return name;
  }
  
  /**
   * @return Returns the number.
   */
  @Override
  public String getAccountNumber() {
    return number;
  }
  

  /**
   * @return Returns the defaultFlag.
   */
  @Override
  public int isDefault() {
    return defaultFlag;
  }

  /**
   * @return Returns the vatList.
   */
  @Override
  public int getId() {
    // Returns vatList, not an identifier field; callers get the VAT list flag.
    return vatList;
  }
  
  /**
   * @param bankName The bankName to set.
   */
  @Override
  public void setBankName(String bankName) {
    this.bankName = bankName;
  }
  
  /**
   * @param name The name to set.
   */
  @Override
  public void setAccountLabel(String name) {
    this.name = name;
  }
  
  /**
   * @param number The number to set.
   */
  @Override
  public void setAccountNumber(String number) {
    this.number = number;
  }
  
  /**
   * @param defaultFlag The defaultFlag to set.
   */
  @Override
  public void setId(int defaultFlag) {
    // Writes defaultFlag, which isDefault() and the "Domyslne" field return.
    this.defaultFlag = defaultFlag;
  }
  
  /**
   * @param bankId The bankId to set.
   */
  @Override
  public void setBankId(int bankId) {
    this.bankId = bankId;
  }

  /**
   * @param vatList The vatList to set.
   */
  @Override
  public void setAccountType( int vatList ) {
    // Stores vatList, written as "WykazVAT" and returned by getId().
    this.vatList = vatList;
  }
  
  /**
   * @param active The active to set.
   */
  @Override
  public void setDefaultFlag(int active) {
    // Changes active, written as "IsActive"; defaultFlag is left as it is.
    this.active = active;
  }

}
