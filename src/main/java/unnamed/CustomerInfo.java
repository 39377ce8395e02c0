package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Editable customer record with address, bank, tax and status fields, plus detail lines and
 * related selectors.
 */
public interface CustomerInfo {

    public void setName(String value);
    public String getName();

    public Integer getLimit();

    public void setCity(String value);
    public String getCity();

    public String getZipCode();

    public void setZipCode(String value);

    public String getStreet();

    public void setStreet(String value);

    public String getHouse();

    public void setHouse(String value);

    public String getApartment();

    public void setApartment(String value);

    public String getBankName();

    public void setBankName(String value);

    public String getBankAccount();

    public void setBankAccount(String value);

    public String getNip();

    public void setNip(String value);

    public String getPhoneNumber();

    public void setPhoneNumber(String value);

    public String getAbbrevName();

    /**
     * Loads the details that getDetails returns; may throw ShiftException.
     */
    public IndexedSelector loadDetails() throws ShiftException, CustomerEditingException;

    public IndexedSelector getDetails() throws DataException;

    public void setAbbrevName(String value);

    public String getRegon();

    public void setRegon(String regon);

    public String getKrs();

    public void setKrs(String krs);

    public String getWebsite();

    public void setWebsite(String value);

    public String getFax();

    public void setFax(String value);

    public RecordSet getRecords();

    public void resetDetails();

    /**
     * Persists the record; failures are reported as CustomerEditingException.
     */
    public void save() throws CustomerEditingException;

    public boolean isModified();

    public INumber getBalance();

    public void setBalance(INumber balance);

    public PaymentSession4 openSession() throws CustomerEditingException;

    public IndexedSelector getAccountSelector();

    /**
     * The customer's default price level as a choice among the price level names.
     */
    public IndexedSelector getCardTypeChoices();

    public boolean isNew();

    public void setNew(boolean isNew);

    public boolean isAllowed();

    public void setAllowed(boolean allowed);

    public boolean isBlocked();

    public void setBlocked(boolean blocked);

    public boolean isVip();

    public void setVip(boolean vip);

    public boolean isTaxExempt();

    public void setTaxExempt(boolean taxExempt);

    public boolean isPrivate();

    public void setPrivate(boolean isPrivate);

    public boolean isSuspended();

    public void setSuspended(boolean isSuspended);

    public Boolean getFlag();

    public void setFlag(Boolean flag);

    public Value2 getIdValue();
    public int getCount();

    /**
     * Indexed detail access and editing throw CustomerException.
     */
    public String getDetail(int detailNumber) throws CustomerException;

    public void setDetail(int detailNumber, String value) throws CustomerException;

    public void addDetail(String value);

    public void removeDetail(int detailNumber) throws CustomerException;

    public ValueProvider getValues();

    public LineItemList getRegistrationNumbers();

    public ItemGroup3 getItemGroup();

    public boolean isReverseCharge();

    public void setReverseCharge(boolean reverseCharge);

    public void setBusinessInfo(pl.com.galnolix.businfo.BusinessInfo info);

    public boolean isEu();

    public boolean isForeign();

    public RegistrationStatus getTaxStatus();

    public void setTaxStatus(RegistrationStatus status);

    public boolean isCompany();

    public String getCreatedBy();

    public void setDate(CalendarDate date);

    public String getNote();

    /**
     * Returns a raw List, so element types are not checked at compile time.
     */
    public List findByPrefix( String prefix );

    public BankAccountList getBankAccounts();

    /**
     * Marks the bank account list as being edited; the account editor marks it clean on close.
     */
    public void beginBankAccountEdit();

    public IndexedSelector getAddressSelector();

    public IndexedSelector getContactSelector();

    public void setCategory(int category);

    public void setFlagged(boolean flagged);

    public void setHidden(boolean hidden);

    public boolean isPrinted();

    public void setLocked( boolean status );

    /**
     * Fills the customer's data from a company found in the business register.
     */
    public void setCompany(pl.com.galnolix.businfo.CustomerInfo company);

    public void setEditable(boolean editable);

    public void setVerified(boolean verified);

    /**
     * NIP of the customer chosen in the customer window; null or empty when none was chosen.
     */
    public String getSelectedCustomer();

    public String getPoczta();

    public void setPoczta(String poczta);

    public String getPowiat();

    public void setPowiat(String powiat);

    public String getGmina();

    public void setGmina(String gmina);

    public String getWojewodztwo();

    /**
     * Regular (retail) customer; such a customer must have a card to be saved.
     */
    public boolean isRetail();

    public void setRetail(boolean retail);

    public boolean isRecipient();

    public void setRecipient(boolean recipient);

    public boolean isPayer();

    public void setPayer(boolean payer);

    public boolean isManufacturer();

    public void setManufacturer(boolean manufacturer);

    public boolean isSupplier();

    public void setSupplier(boolean supplier);

    public boolean isChainStore();

    public void setChainStore(boolean chainStore);

    public boolean isCentralWarehouse();

    public void setCentralWarehouse(boolean centralWarehouse);

    public boolean isPersonalDataConsent();

    public void setPersonalDataConsent(boolean consent);

    /** Consent options read from the customer's personal data consent. */
    public default ConsentOptions getOptions() {
        return new ConsentOptions(isPersonalDataConsent());
    }

    public boolean isLinkedEntity();

    public void setLinkedEntity(boolean linkedEntity);

    /**
     * The active non-EU VAT payer flag that setLocked writes.
     */
    public boolean isLocked();

    public boolean isVerified();

    /**
     * Date of the VAT status check as dd.MM.yyyy; setDate writes it.
     */
    public String getBirthDate();

    /**
     * Customer status; the card registration resets it to 0 before saving.
     */
    public void setStatus(int status);

    /**
     * Ends an edit in progress on the bank account list (beginBankAccountEdit) before a new bank
     * account or card editor opens; the list is marked clean.
     */
    public void discardDraft();

}
