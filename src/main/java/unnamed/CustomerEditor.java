/*
 * Wraps one Customer2 record for an editing form. Most accessors pass straight through to the
 * record, while helper lists and pick lists are created on first request and cached in fields.
 * save checks the name, the retail card rule and that some customer type is chosen, then hands the
 * record to the manager and flushes whichever helpers exist. The modified flag records a save that
 * reached the manager and is cleared by resetDetails; isModified also reports plate removals.
 * Several field names differ from the types they hold, so go by the getter that fills each field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import pl.com.galnolix.businfo.BusinessInfo;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Editor for one Customer2 record. The address, NIP and phone accessors delegate to the record's
 * fields of the same name; fax reads and writes the e-mail address (the record has no fax).
 */
public class CustomerEditor implements CustomerInfo {

    /**
     * The choice classes read this manager directly through this field.
     */
    ProductCatalog4           manager                    = null;
    private FieldGroup        settings                   = null;
    /**
     * The choice classes read and write the record directly through this field.
     */
    protected Customer2       customer                   = null;
    /**
     * Set true by a save that reached the manager; cleared by resetDetails and by a save without a
     * manager.
     */
    private boolean           modified                   = false;
    private PaymentSession4   customerList               = null;
    private RecordSet         cardTypeList               = null;
    private ValueProvider     plateList                  = null;
    private ItemGroup3        cardsView                  = null;
    /**
     * Holds the LicensePlateList made by getRegistrationNumbers, despite its name.
     */
    private LineItemList      notes                      = null;
    /**
     * Holds the BankAccountList made by getBankAccounts.
     */
    private BankAccountList   licensePlates              = null;
    private PriceLevelProperty cardTypeChoices           = null;
    private ExtTypeChoices    extTypeChoices             = null;
    /**
     * Holds the bank choice list made by getAddressSelector.
     */
    private CardTypeChoices   typeChoices                = null;
    private CurrencyChoices   currencyChoices            = null;
    private CountryChoices    countryChoices             = null;
    private Boolean           isNew                      = null;
    private boolean           editable                   = true;
    private boolean           verified                   = false;
    /**
     * The editor keeps no copy of its own, so every setter passes its change straight to the given
     * record.
     */
    protected CustomerEditor(Customer2 customer, ProductCatalog4 manager, FieldGroup settings) {
        this.customer = customer;
        this.manager = manager;
        this.settings = settings;
    }

    public void setName(String name) {
        this.customer.setName(name);
    }

    public String getName() {
        return this.customer.getName();
    }

    public Integer getLimit() {
        return this.customer.getShopNumber();
    }

    
    public void setCity(String city) {
        this.customer.setCity(city);
    }

    
    public String getCity() {
        return this.customer.getCity();
    }

    public void setZipCode(String zipCode) {
        this.customer.setZipCode(zipCode);
    }

    public String getZipCode() {
        return this.customer.getZipCode();
    }

    public void setStreet(String street) {
        this.customer.setStreet(street);
    }

    public String getStreet() {
        return this.customer.getStreet();
    }

    
    public void setHouse(String house) {
        this.customer.setHouse(house);
    }

    
    public String getHouse() {
        return this.customer.getHouse();
    }

    
    public void setApartment(String apartment) {
        this.customer.setApartment(apartment);
    }

    
    public String getApartment() {
        return this.customer.getApartment();
    }

    
    /**
     * Writes the customer's NIP field, and getNip reads the same field back.
     */
    public void setNip(String nip) {
        this.customer.setNip(nip);
    }

    
    public String getNip() {
        return this.customer.getNip();
    }

    
    public void setPhoneNumber(String phoneNumber) {
        this.customer.setPhone(phoneNumber);
    }

    
    public String getPhoneNumber() {
        return this.customer.getPhone();
    }

    
    public void setFax(String fax) {
        this.customer.setEmail(fax);
    }

    
    public String getFax() {
        return this.customer.getEmail();
    }

    
    /**
     * Appends to the record's car driver name list, which getDetail, setDetail, removeDetail and
     * getCount also work on.
     */
    public void addDetail(String customerCode) {
        this.customer.addCarDriverName(customerCode);
    }

    
    public RecordSet getRecords() {
        // Created once and reused. save and resetDetails rely on this field having been set by an
        // earlier call here.
        if (this.cardTypeList == null) {
            this.cardTypeList = new CustomerCardList(this.customer, this.settings, this.manager);
        }
        return this.cardTypeList;
    }

    
    /**
     * Throws if getRecords() and openSession() have not been called yet, because cardTypeList and
     * customerList are only created there.
     */
    public void resetDetails() {
        this.modified = false;
        this.cardTypeList.moveNext();
        // The discount level session is saved after the card list steps forward, the same order
        // that save uses.
        this.customerList.save();
        
        // The plate and bank account lists exist only if their getters have run, so they are
        // checked first.
        if (this.notes != null) {
            this.notes.clearPlates();
        }
        if (this.licensePlates != null) {
            this.licensePlates.reset();
        }
    }

    
    public void save() throws CustomerEditingException {

        
        // The name is checked after trimming, so a name made only of spaces is refused.
        if (this.customer.getName().trim().length() == 0) {
            throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_NAME_CANNOT_BE_EMPTY);
        }
        
        // a retail customer needs at least one card that is not deleted
        if (isRetail()) {
            boolean isCard = false;
            RecordSet cards = getRecords();
            // Any card not marked deleted is enough. If every card is deleted or there are none,
            // the save fails.
            for (int i = 0; i < cards.getColumnTotal(); ++i) {
                if (!cards.getColumn(i).isDeleted()) {
                    isCard = true;
                    break;
                }
            }
            if (!isCard) {
                throw new CustomerEditingException(CustomerErrorCode.RETAIL_CUSTOMER_MUST_HAVE_CARD);
            }
        }
        
        // At least one of the six type flags must be set. The checks run in this order, so a
        // record with no name reports the name error first.
        if (!(this.isRetail() || this.isRecipient() || this.isManufacturer() || this.isSupplier() || this.isChainStore() || this.isCentralWarehouse())) {
            throw new CustomerEditingException(CustomerErrorCode.NO_CUSTOMER_TYPE_SELECTED);
        }
        if (this.manager != null) {
            try {
                // A CustomerException from the manager is wrapped with the write-error code, which
                // leaves modified unchanged and the helper lists unflushed.
                this.manager.addCustomer(this.customer);
            } catch (CustomerException e) {
                throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_WRITE_ERROR, e);
            }
            this.modified = true;
        }
        else {
            // Without a manager nothing is written, and modified reports false.
            this.modified = false;
        }
        // Like customerList, cardTypeList exists only if it was created earlier; getRecords() has
        // not necessarily run for a customer that is not retail.
        if (this.cardTypeList != null) {
            this.cardTypeList.moveNext();
        }
        if (this.customerList != null) {
            this.customerList.save();
        }

        // The plate and bank account lists are flushed only after the record has been handed over.
        if (this.notes != null) {
            this.notes.clearPlates();
        }
        if (licensePlates != null) {
            this.licensePlates.reset();
        }
    }

    
    public boolean isModified() {
        boolean isPlates = false;
        if (this.notes != null) {
            // Plate removals made through the list from getRegistrationNumbers count as changes
            // even before any save.
            isPlates = this.notes.isChanged();
        }
        return this.modified || isPlates;
    }

    /**
     * The balance is the record's discount value, which getBalance and setBalance share.
     */
    public INumber getBalance() {
		return this.customer.getDiscount();
    }

    public void setBalance(INumber discount) {
        this.customer.setDiscount(discount);
    }

    
    /**
     * Stores the argument as the record's discount level.
     */
    public void setCategory(int pointCount) {
        this.customer.setDiscountLevel(pointCount);
    }

    
    public PaymentSession4 openSession() throws CustomerEditingException {
        if (this.customerList == null) {
            // The session is built once over a discount level list controller and cached;
            // resetDetails and save use the cached value.
            this.customerList = new LevelSelection(new DiscountLevelListController(this.manager), this.customer);
        }
        return this.customerList;
    }

    
    public IndexedSelector getCardTypeChoices() {
        if (this.cardTypeChoices == null) {
            // Creates the price level selector once per editor; getAccountSelector returns the
            // same object.
            this.cardTypeChoices = new PriceLevelProperty(this.customer);
        }
        return this.cardTypeChoices;
    }

    
    /**
     * The is-methods below read the customer type flags, at least one of which save requires.
     */
    public boolean isCentralWarehouse() {
        return this.customer.isCentralStore();
    }

    
    public boolean isRecipient() {
        return this.customer.isCustomer();
    }

    
    public boolean isManufacturer() {
        return this.customer.isManufacturer();
    }

    
    public boolean isRetail() {
        return this.customer.isRetailCustomer();
    }

    
    public boolean isChainStore() {
        return this.customer.isShop();
    }

    
    public boolean isSupplier() {
        return this.customer.isSupplier();
    }

    
    /**
     * The private-person flag is a Boolean and may be null.
     */
    public Boolean getFlag() {
        return this.customer.isPrivatePerson();
    }

    
    public void setFlag(Boolean vatPayer) {
        this.customer.setIsPerson(vatPayer);
    }

    
    /**
     * Sets the customer's central-store flag, which isCentralWarehouse() reads.
     */
    public void setCentralWarehouse(boolean centralWarehouse) {
        this.customer.setCentralStore(centralWarehouse);
    }

    
    /**
     * Each of these set-methods writes one customer type flag that the matching is-method reads.
     */
    public void setRecipient(boolean recipient) {
        this.customer.setCustomer(recipient);
    }

    
    public void setManufacturer(boolean manufacturer) {
        this.customer.setManufacturer(manufacturer);
    }

    
    public void setRetail(boolean isRetail) {
        this.customer.setRetailCustomer(isRetail);
    }

    
    public void setChainStore(boolean chainStore) {
        this.customer.setShop(chainStore);
    }

    
    public void setSupplier(boolean isSupplier) {
        this.customer.setSupplier(isSupplier);
    }

    
    /**
     * Returns the customer id. findByPrefix uses it to exclude this record.
     */
    public Value2 getIdValue() {
        return this.customer.getId();
    }

    
    public String getAbbrevName() {
        return this.customer.getAbbrevName();
    }

    
    public void setAbbrevName(String abbrevName) {
        this.customer.setAbbrevName(abbrevName);
    }

    
    /**
     * getDetail, setDetail and removeDetail pass the record's CustomerException through unchanged.
     */
    public String getDetail(int cardIndex) throws CustomerException {
        return this.customer.getCarDriverName(cardIndex);
    }

    
    /**
     * The argument is passed on as the position of the car driver name to remove.
     */
    public void removeDetail(int status) throws CustomerException {
        this.customer.removeCarDriverName(status);
    }

    
    public void setDetail(int cardIndex, String cardNumber) throws CustomerException {
        this.customer.setCarDriverName(cardIndex, cardNumber);
    }

    
    public int getCount() {
        return this.customer.getCarDriverNameCount();
    }

    
    public ValueProvider getValues() {
        if (this.plateList == null) {
            // Built once over the record and cached, like the other helper getters.
            this.plateList = new ItemListAdapter2(this.customer);
        }
        return this.plateList;
    }

    
    public LineItemList getRegistrationNumbers() {
        if (this.notes == null) {
            this.notes = new LicensePlateList(this.customer);
        }
        return this.notes;
    }

    
    public BankAccountList getBankAccounts() {
        if (this.licensePlates == null) {
            this.licensePlates = new BankAccountList(this.customer);
        }
        return this.licensePlates;
    }

    
    public void beginBankAccountEdit() {
        // Flags the bank account list dirty, creating the list first if no earlier call has;
        // discardDraft marks it clean again.
        getBankAccounts().dirty = true;
    }

    
    public ItemGroup3 getItemGroup() {
        if (this.cardsView == null) {
            // The cast requires the record to also be a CustomerData, or ClassCastException is
            // thrown.
            this.cardsView = new ItemSelection2((CustomerData)this.customer, this.manager);
        }
        return this.cardsView;
    }

    
    public void setPoczta(String poczta) {
        this.customer.setPoczta(poczta);
    }

    
    public String getPoczta() {
        return this.customer.getPoczta();
    }

    
    /**
     * Returns the voivodeship pick list, which is built once; the ShiftException can only come
     * from that first build.
     */
    public IndexedSelector loadDetails() throws ShiftException {
        if (null == this.extTypeChoices) {
            this.extTypeChoices = new ExtTypeChoices(this);
        }
        return this.extTypeChoices;
    }

    
    /**
     * Returns the bank pick list. The bank list is read from the manager once, so banks added
     * later are not shown.
     */
    public IndexedSelector getAddressSelector() {
        if (null == this.typeChoices) {
            this.typeChoices = new CardTypeChoices(this);
        }
        return this.typeChoices;
    }

    
    public IndexedSelector getContactSelector() {
        if (null == this.currencyChoices) {
            this.currencyChoices = new CurrencyChoices(this);
        }
        return this.currencyChoices;
    }

    
    /**
     * Returns the country pick list, which is built once; a DataException can only arise on that
     * first build.
     */
    public IndexedSelector getDetails() throws DataException {
        if (null == this.countryChoices) {
            this.countryChoices = new CountryChoices(this);
        }
        return this.countryChoices;
    }

    public void setPowiat(String powiat) {
        this.customer.setPowiat(powiat);
    }


    public String getPowiat() {
        return this.customer.getPowiat();
    }

    public void setGmina(String gmina) {
        this.customer.setGmina(gmina);
    }

    public String getGmina() {
        return this.customer.getGmina();
    }

    public String getWojewodztwo() {
        return this.customer.getWojewodztwo();
    }

    /**
     * The tax payer flag is separate from the private-person flag behind getFlag.
     */
    public boolean isPayer() {
        return this.customer.isTaxPayer();
    }

    public void setPayer(boolean payer) {
        this.customer.setTaxPayer(payer);
    }

    public boolean isPersonalDataConsent() {
        return this.customer.isConsentProcessing();
    }

    public void setPersonalDataConsent(boolean consent) {
        this.customer.setConsentProcessing(consent);
    }

    public boolean isLinkedEntity() {
        return this.customer.isPodmiotPowiazany();
    }

    public void setLinkedEntity(boolean linkedEntity) {
        this.customer.setPodmiotPowiazany(linkedEntity);
    }

    public boolean isDeleted() {
        return this.customer.isDeleted();
    }

    public void setReverseCharge(boolean reverseCharge) {
        this.customer.setCzynnyPodatnikUE(reverseCharge);
    }

    /**
     * isLocked and setLocked read and write the non-EU active taxpayer flag, not the record's
     * locked flag, which isSuspended uses.
     */
    public boolean isLocked() {
        return this.customer.isCzynnyPodatnikNonUE();
    }

    public void setLocked(boolean isLocked) {
        this.customer.setCzynnyPodatnikNonUE(isLocked);
    }

    /**
     * The registration status object as the record holds it; setTaxStatus replaces it.
     */
    public RegistrationStatus getTaxStatus() {
        return this.customer.getRegistrationStatus();
    }

    public void setTaxStatus(RegistrationStatus customerType) {
        this.customer.setRegistrationStatus(customerType);
    }

    public boolean isBlocked() {
        return this.customer.isBlocked();
    }

    public String getBirthDate() {
        // The date is formatted as day.month.year with two, two and four digits. With no date set,
        // a fixed default string is returned.
        if (this.customer.getVatDate() != null) {
            return this.customer.getVatDate().format("dd.MM.yyyy");
        }
        return "01.01.1980";
    }

    public void setDate(CalendarDate birthDate) {
        this.customer.setVatDate(birthDate);
    }

    /**
     * Copies each business-info field into the customer field of the same name; the e-mail
     * address goes through setFax.
     */
    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.setName(businessInfo.getName());
        this.setNip(businessInfo.getNip());
        this.setGmina(businessInfo.getGmina());
        this.setZipCode(businessInfo.getZipCode());
        this.setCity(businessInfo.getCity());
        this.setStreet(businessInfo.getStreet());
        this.setPowiat(businessInfo.getPowiat());
        this.setPoczta(businessInfo.getPoczta());
        this.setHouse(businessInfo.getHouse());
        this.setFax(businessInfo.getEmail());
        this.setPhoneNumber(businessInfo.getPhoneNumber());
        this.setApartment(businessInfo.getApartment());
        try {
            // The voivodeship is matched, ignoring case, against the pick list, whose entry 0 is a
            // placeholder. The first match is written through setIndex, and no match leaves the
            // old value. An exception from building the list is printed after the other fields are
            // already set. For list entries placeholder, A and B, a value of b selects index 2 and
            // stores B.
            for (int i = 0; i < this.loadDetails().getSource().count(); ++i) {
                if (this.loadDetails().getSource().getValue(i).equalsIgnoreCase(businessInfo.getWojewodztwo())) {
                    this.loadDetails().setIndex(i);
                    break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public List findByPrefix(String aplikujZ) {
        ArrayList<Customer2> foundCustomers = new ArrayList<Customer2>();
        try {
            Iterator<Customer2> customers = Arrays.asList(this.manager.findByCode(aplikujZ)).iterator();
            while (customers.hasNext()) {
                Customer2 customer = customers.next();
                // leave out the customer being edited
                if (this.getIdValue() != null && !this.getIdValue().isNull() && customer.getId().compareTo(this.getIdValue()) == 0) continue;
                foundCustomers.add(customer);
            }
        }
        catch (Exception ex) {
            // Any exception is printed, and the customers collected so far are still returned,
            // which may be none.
            ex.printStackTrace();
        }
        return foundCustomers;
    }
    

    /**
     * The bank name and account number here are plain record fields, separate from the bank
     * account list and the bank pick list.
     */
    public String getBankName() {
        return this.customer.getBankName();
    }

    public void setBankName(String bankName) {
        this.customer.setBankName(bankName);
    }

    public String getBankAccount() {
        return this.customer.getBankAccountNumber();
    }

    public void setBankAccount(String bankAccount) {
        this.customer.setBankAccountNumber(bankAccount);
    }

    public String getRegon() {
        return this.customer.getRegon();
    }

    public void setRegon(String regon) {
        this.customer.setRegon(regon);
    }

    public String getKrs() {
        return this.customer.getKrs();
    }

    public void setKrs(String krs) {
        this.customer.setKrs(krs);
    }

    public String getWebsite() {
        return this.customer.getWebsite();
    }

    public void setWebsite(String website) {
        this.customer.setWebsite(website);
    }

    /**
     * The price level choice that getCardTypeChoices returns.
     */
    public IndexedSelector getAccountSelector() {
        return getCardTypeChoices();
    }

    /**
     * Whether the customer is new, as set by setNew; until then whether it has no id yet.
     */
    public boolean isNew() {
        return this.isNew != null ? this.isNew : this.customer.isNewRecord();
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Sales are allowed unless the customer's sales permission is set to false.
     */
    public boolean isAllowed() {
        // A null permission counts as allowed.
        return !Boolean.FALSE.equals(this.customer.getSalesPermitted());
    }

    public void setAllowed(boolean allowed) {
        this.customer.setSalesPermitted(allowed);
    }

    public void setBlocked(boolean blocked) {
        this.customer.setBlocked(blocked);
    }

    public boolean isVip() {
        return this.customer.isPriority();
    }

    public void setVip(boolean vip) {
        this.customer.setPriority(vip);
    }

    public boolean isTaxExempt() {
        return this.customer.isVatExempt();
    }

    public void setTaxExempt(boolean taxExempt) {
        this.customer.setVatExempt(taxExempt);
    }

    public boolean isPrivate() {
        return this.customer.isPrivate();
    }

    public void setPrivate(boolean isPrivate) {
        this.customer.setPrivate(isPrivate);
    }

    public boolean isSuspended() {
        return this.customer.isLocked();
    }

    public void setSuspended(boolean isSuspended) {
        this.customer.setLocked(isSuspended);
    }

    /**
     * The active EU VAT payer flag that setReverseCharge writes.
     */
    public boolean isReverseCharge() {
        return this.customer.isCzynnyPodatnikUE();
    }

    public boolean isEu() {
        // Reads the same flag as isReverseCharge.
        return this.customer.isCzynnyPodatnikUE();
    }

    public boolean isForeign() {
        return this.customer.isForeign();
    }

    /**
     * A customer known not to be a private person.
     */
    public boolean isCompany() {
        return Boolean.FALSE.equals(this.customer.isPrivatePerson());
    }

    public String getCreatedBy() {
        return this.customer.getCreatedBy();
    }

    public String getNote() {
        return this.customer.getNote();
    }

    /**
     * The customer record has no such flag; the call changes nothing.
     */
    public void setFlagged(boolean flagged) {
    }

    /**
     * Hides the customer by marking it deleted, the flag isDeleted reads.
     */
    public void setHidden(boolean hidden) {
        this.customer.setDeleted(hidden);
    }

    /**
     * The customer record has no printed flag.
     */
    public boolean isPrinted() {
        return false;
    }

    /**
     * Fills the customer's name, NIP, address and voivodeship from a company found in the
     * business register. A company without a firm name is named after its owner.
     */
    public void setCompany(pl.com.galnolix.businfo.CustomerInfo company) {
        String firmName = company.getNameFirm();
        if (firmName != null && firmName.trim().length() > 0) {
            this.setName(firmName);
        } else {
            // Without a firm name, the first and last names are joined by a space and trimmed, so
            // an empty first name and a last name X give X.
            this.setName((company.getNameFirst() + " " + company.getNameLast()).trim());
        }
        this.setNip(company.getNip());
        this.setCity(company.getAddrCity());
        this.setHouse(company.getBuildingNo());
        this.setApartment(company.getApartmentNo());
        try {
            // The same voivodeship lookup as in setBusinessInfo, using the register's address
            // voivodeship; the first match wins, and no match changes nothing.
            for (int i = 0; i < this.loadDetails().getSource().count(); ++i) {
                if (this.loadDetails().getSource().getValue(i).equalsIgnoreCase(company.getAddrWojewodztwo())) {
                    this.loadDetails().setIndex(i);
                    break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The editable and verified flags live only in this editor and are never written to the
     * record.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return this.editable;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return this.verified;
    }

    /**
     * NIP of the edited customer once it has been saved; null before that.
     */
    public String getSelectedCustomer() {
        // Because resetDetails clears modified, this returns null again after it runs.
        return this.modified ? this.customer.getNip() : null;
    }

    private int status = 0;

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only the bank account list is marked clean; the record and the plate list keep their
     * changes.
     */
    public void discardDraft() {
        if (this.licensePlates != null) {
            this.licensePlates.markClean();
        }
    }
    
}
