package unnamed;

import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Customer data with indexed lists of cards, license plates, card formats, bank accounts and
 * currencies.
 */
public interface Customer2 {

    Value2 getId();

    /**
     * withId decides whether the copy keeps this customer's identifier.
     */
    public Customer2 copy(boolean withId);

    void setName(String newName);

    Integer getDiscountLevelId();

    void setStreet(String street);

    String getStreet();

    void setCity(String city);

    String getCity();

    void setZipCode(String zipCode);

    String getZipCode();

    /** Street (or city) with house and apartment number. */
    String getAddressLine1();

    /** Postal code with post office or city. */
    String getAddressLine2();

    void setPhone(String phone);

    String getPhone();

    void setEmail(String newMail);

    String getEmail();

    String getNip();

    String getRegon();

    String getPesel();

    String getWebsite();

    void setNip(String nip);

    String getNote();

    void setRegon(String regon);

    String getBankName();

    void setBankName(String bankName);

    void setBankAccountNumber(String bankAccountNumber);

    void setWebsite(String website);

    String getKrs();

    void setKrs(String krs);

    int getCustomerType();

    /**
     * Methods that take an index throw CustomerException instead of an unchecked exception for a
     * bad position.
     */
    public void addCurrency(CurrencyRecord newRate) throws CustomerException;

    public void setCurrency(int index, CurrencyRecord value) throws CustomerException;

    FieldAccessor toDataRecord();

    /**
     * Refreshes this customer from the record a save returns (the id, when not set yet, and the
     * deleted flag); toDataRecord produces the record that is saved.
     */
    public void fromDataRecord(FieldAccessor fields) throws DataException;

    INumber getDiscount();

    /** The customer's loyalty points balance (the LoyaltyPoints column). */
    INumber getPointsBalance();

    int getDiscountLevel() throws CustomerException;

    int getDiscountLevelCount();

    void setDiscountLevel(int level);

    int getPaymentTerm();

    void setDiscount(INumber discount);

    void setPaymentTerm(int paymentTerm);

    boolean isVatExempt();

    void setVatExempt(boolean vatExempt);

    boolean isBlocked();

    void setBlocked(boolean blocked);

    boolean isCredit();

    void setCredit(boolean credit);

    boolean isPriority();

    void setPriority(boolean priority);

    boolean isPrivate();

    void setPrivate(boolean pri);

    boolean isLocked();

    void setLocked(boolean pri);

    String getComment();

    void setComment(String comment);

    int getCardCount();

    String getCardNumber(int licensePlateIndex) throws CustomerException;

    void setCardNumber(int index, String code) throws CustomerException;

    void setCardPrefix(String code);

    void removeCard(int index) throws CustomerException;

    int getLicensePlateCount();

    String getLicensePlate(int index) throws CustomerException;

    void setLicensePlate(int index, String licensePlate) throws CustomerException;

    void setDriverName(String driverName);

    void removeLicensePlate(int index) throws CustomerException;

    void setCarModel(String info);

    String getCarModel();

    int getBankAccountCount();

    void removeCardFormat(CardFormatRecord record);

    void setCardFormatName(String name);

    String getTaxOffice();

    void setTaxOffice(String taxOffice);

    void setKrajNazwa(String krajNazwa);

    String getFax();

    String getWebAddress();

    String getContactPerson();

    Value2 getDefaultCurrencyId();

    void setDefaultCurrencyId(Value2 currencyId);

    String getAccountNumber();

    boolean isSpecialPrice();

    void setSpecialPrice(boolean specialPrice);

    Value2 getPriceListId();

    boolean isForeign();

    void setForeign(boolean foreign);

    Set getPaymentForms();

    boolean isMarketing();

    boolean isInvoiceByMail();

    /** Whether an invoice may be issued to the customer; no customer record holds it, so none is allowed. */
    default boolean isInvoiceAllowed() {
        return false;
    }

    RegistrationStatus getRegistrationStatus();

    void setRegistrationStatus(RegistrationStatus status);

    boolean isNewRecord();

    String getCreatedBy();

    String getModifiedBy();

    CalendarDate getCreatedDate();

    void setCreatedDate(CalendarDate createdDate);

    /** Marks a customer made at the POS rather than read from the database. */
    void setCreated(boolean created);

    void setCku(String cku);

    void setLocal(boolean local);

    /**
     * Returns the Boolean wrapper, so null may mean "not set", unlike the other boolean flags.
     */
    Boolean getSalesPermitted();

    void setSalesPermitted(Boolean isSalesPermitted);

    Validity getValidity();

    int getValidityDays();

    String getAccountNumberAt(int index) throws CustomerException;

    String getBankNameAt(int index) throws CustomerException;

    String getCurrencyCodeAt(int index) throws CustomerException;

    String getCurrencyNameAt(int index) throws CustomerException;

    String getDescriptionAt(int index) throws CustomerException;

    String getNoteAt(int index) throws CustomerException;

    void setAlias(String alias);

    String getAlias();

    void setBankAccountPriority(int taxRate, int priority) throws CustomerException;

    void addBankAccount(BankAccount2 bankAccount);

    /**
     * Keeps an account that is no longer listed, so that it is still written with the customer.
     */
    void addExtraBankAccount(BankAccount2 bankAccount);

    BankAccount2 getBankAccount(int taxRate) throws CustomerException;

    void removeBankAccount(int taxRate) throws CustomerException;

    void setDefaultBankAccount(BankAccount2 bankAccount);

    BankAccount2 findBankAccount(BankAccount2 selectedBankAccount) throws CustomerException;

    int indexOfBankAccount(BankAccount2 selectedBankAccount) throws CustomerException;

    /**
     * Exchanges the positions of two bank accounts.
     */
    void swapAccounts(int first, int second) throws CustomerException;

    public void setSupplier(boolean aBoolean);

    public boolean isDeleted();

    public void setDeleted(boolean deleted);

    // Members of the customer record that callers use through this interface.

    String getName();

    CurrencyRecord getCard(int index) throws CustomerException;

    String getWojewodztwo();

    String getHouse();

    String getApartment();

    String getPowiat();

    String getPoczta();

    String getNameOnTransfer2();

    String getNameOnTransfer1();

    String getGmina();

    String getKrajNazwa();

    String getKrajKod();

    String getFullAddress();

    String getBankAccountNumber();

    String getAbbrevName();

    boolean isTaxPayer();

    /** Id of the connected taxpayer who pays for this customer, or null. */
    Value2 getPayerId();

    String getExternalId();

    void setExternalId(String externalId);

    boolean isConsentProcessing();

    boolean isCzynnyPodatnikUE();

    /** The bank account's VAT report label at the position. */
    String getBankAccountBranch(int index) throws CustomerException;

    /** The bank account's default-flag label at the position. */
    String getBankAccountOwner(int index) throws CustomerException;

    CardFormatRecord getLicensePlateObject(int index) throws CustomerException;

    IdentifiedItem getAccount(int index) throws CustomerException;

    void setWojewodztwo(String wojewodztwo);

    void setCountryId(Value2 countryId);

    boolean isPodmiotPowiazany();

    boolean isLicensePlateActive(int index) throws CustomerException;

    CalendarDate getVatDate();

    int getSelectedBankAccountIndex() throws CustomerException;

    Value2 getCountryId();

    void addLicensePlate(CardFormatRecord licensePlate);

    void setVatDate(CalendarDate value);

    void setTaxPayer(boolean value);

    void setShop(boolean value);

    void setRetailCustomer(boolean value);

    void setPowiat(String powiat);

    void setPodmiotPowiazany(boolean value);

    void setPoczta(String poczta);

    void setManufacturer(boolean value);

    void setLicensePlateAt(CardFormatRecord licensePlate, int index) throws CustomerException;

    void setIsPerson(Boolean value);

    void setHouse(String house);

    void setGmina(String gmina);

    void setDefaultPriceLevel(int level);

    void setCzynnyPodatnikUE(boolean value);

    void setCzynnyPodatnikNonUE(boolean value);

    void setCustomer(boolean value);

    void setConsentProcessing(boolean value);

    void setCentralStore(boolean value);

    void setCarDriverName(int index, String name) throws CustomerException;

    void setApartment(String apartment);

    void setAddressSuffix(String suffix);

    void setAbbrevName(String abbrevName);

    void removeCarDriverName(int index) throws CustomerException;

    boolean isSupplier();

    boolean isShop();

    boolean isRetailCustomer();

    boolean isManufacturer();

    boolean isCzynnyPodatnikNonUE();

    boolean isCustomer();

    boolean isCentralStore();

    Integer getShopNumber();

    String getLicensePlateFormat(int index) throws CustomerException;

    Integer getLicensePlateCustomerCardId(int index) throws CustomerException;

    int getDefaultPriceLevel();

    int getCarDriverNameCount();

    String getCarDriverName(int index) throws CustomerException;

    String getAddressSuffix();

    int getAccountCount();

    void addLicensePlateIfAbsent(String plate);

    void addExtraLicensePlate(CardFormatRecord licensePlate);

    void addCarDriverName(String name);

    /** The private-person flag; null when not known. */
    Boolean isPrivatePerson();

    /** The code of the customer's card. */
    String getCardCode();

    String getCode();

    boolean isSettlementBatch();

    boolean hasContractor();

    /**
     * Name and address block shown for the customer as recipient or payer: the name, then the two
     * address lines, one a line.
     */
    default String getDescription() {
        return getName() + "\n" + getAddressLine1() + "\n" + getAddressLine2();
    }
}
