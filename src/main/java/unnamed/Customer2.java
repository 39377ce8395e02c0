package unnamed;

import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Customer data with indexed lists of cards, license plates, card formats, bank accounts and
 * currencies.
 */
public interface Customer2 {

    Value2 getId();

    boolean isRetail();

    /**
     * withId decides whether the copy keeps this customer's identifier.
     */
    public Customer2 copy(boolean withId);

    void setName(String newName);

    String getFullName();

    Integer getDiscountLevelId();

    void setShortName(String shortName);

    String getShortName();

    void setStreet(String street);

    String getStreet();

    void setCity(String city);

    String getCity();

    void setZipCode(String zipCode);

    String getZipCode();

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

    int getCustomerType();

    /**
     * Methods that take an index throw CustomerException instead of an unchecked exception for a
     * bad position.
     */
    public CurrencyRecord findCurrency(int active) throws CustomerException;

    public void removeCurrency(int index) throws CustomerException;

    public void addCurrency(CurrencyRecord newRate) throws CustomerException;

    public void setCurrency(int index, CurrencyRecord value) throws CustomerException;

    FieldAccessor toDataRecord();

    /**
     * Fills this customer from a data row; toDataRecord produces the reverse form.
     */
    public void fromDataRecord(FieldAccessor fields);

    INumber getDiscount();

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

    Integer getCardId(int cardIndex) throws CustomerException;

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

    IdentifiedItem getIdentifiedItem(int licensePlateIndex) throws CustomerException;

    CardFormatRecord getCardFormat(int licensePlateIndex) throws CustomerException;

    void addCardFormat(CardFormatRecord record);

    void setCardFormat(CardFormatRecord record, int position) throws CustomerException;

    boolean isCardFormatActive(int i) throws CustomerException;

    void removeCardFormat(CardFormatRecord record);

    String getCardFormatName(int i) throws CustomerException;

    void setCardFormatName(String name);

    String getTaxOffice();

    void setTaxOffice(String taxOffice);

    String getCountry();

    void setCountry(String country);

    String getRegion();

    void setRegion(String region);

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

    Set getTags();

    boolean isMarketing();

    boolean isInvoiceByMail();

    RegistrationStatus getRegistrationStatus();

    void setRegistrationStatus(RegistrationStatus status);

    boolean isNewRecord();

    String getCreatedBy();

    String getModifiedBy();

    CalendarDate getCreatedDate();

    void setCreatedDate(CalendarDate createdDate);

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

    BankAccount2 getBankAccount(int taxRate) throws CustomerException;

    void removeBankAccount(int taxRate) throws CustomerException;

    void setDefaultBankAccount(BankAccount2 bankAccount);

    BankAccount2 findBankAccount(BankAccount2 selectedBankAccount) throws CustomerException;

    int getDefaultBankAccountIndex();

    int indexOfBankAccount(BankAccount2 selectedBankAccount) throws CustomerException;

    public void setRetail(boolean retail);

    public void setSupplier(boolean aBoolean);

    public boolean isDeactivated();

    public void setDeactivated(boolean deactivated);
}
