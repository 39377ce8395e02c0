package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/** Simple Customer Object. This kind of object stores all data related to
    an outlet.
*/
public class CustomerData implements Customer2 {

    /** Customer discount rate */
    protected INumber discountRate = TNumbersFactory.ZERO;
    /** Loyalty points balance */
    protected INumber loyaltyPoints = TNumbersFactory.ZERO;
    /** Customer discount level */
    protected Integer discountLevel = null;
    /** Default price level */
    protected int defaultPriceLevel = 1;
    /** Payment term in days */
    protected int defaultPaymentTerm = 0;
    /** Types of payment */
    protected Set paymentForms = new HashSet();
    protected int counter = 0;
    /** Internal system identifier of a customer */
    protected Value2 customerId = null;
    /** Full customer's name */
    protected String name = "";
    /** Abbreviated customer's name */
    protected String abbrevName = "";
    /** City */
    protected String city = "";
    /** Zip code */
    protected String zipCode = "";
    /** Street */
    protected String street = "";
    /** House number */
    protected String house = "";
    protected String apartment = "";
    protected String poczta = "";
    protected String wojewodztwo = "";
    protected String powiat = "";
    protected String gmina = "";
    protected String krajNazwa = "";
    protected String krajKod = "";
    protected Value2 countryId = null;
    protected String bankName = "";
    /** Bank account number */
    protected String bankAccountNumber = "";

    /** Customer's NIP */
    protected String nip = "";
    /** Phone number */
    protected String phoneNumber = "";
    /**
     * Email
     */
    protected String email = "";
    /** External system id */
    protected String externalId = "";
    /** Shop Number */
    protected Integer shopNumber = null;
    /** Is this customer a retail customer? */
    protected boolean isRetailCustomer = false;
    /** Is this customer a customer (for orders and returns)? */
    protected boolean isCustomer = false;
    /** Is this customer a manufacturer? */
    protected boolean isManufacturer = false;
    /** Is this customer a supplier ( for restocks ) ? */
    protected boolean isSupplier = false;
    /** Is this customer a shop? */
    protected boolean isShop = false;
    /** Is this customer a central store ? */
    protected boolean isCentralStore = false;
    /** This customer is a natural person */
    protected Boolean isPerson = null;

    protected boolean isTaxPayer = false;
    protected boolean consentProcessing = false;
    protected boolean podmiotPowiazany = false;
    protected boolean czynnyPodatnikUE = false;
    protected boolean czynnyPodatnikNonUE = false;
    protected RegistrationStatus vatStatus = RegistrationStatus.ZarejestrowanyJakoCzynny;
    protected CalendarDate vatDate = null;
    protected boolean salesBlocked = false;

    protected String nameOnTransfer1 = null;
    protected String nameOnTransfer2 = null;

    /** Is this customer removed */
    protected boolean isDeleted = false;
    /** ID of a connected taxpayer*/
    protected Value2 connectedTaxPayerId = null;
    /** List of customer cards */
    protected ArrayList cards = new ArrayList();
    protected ArrayList accounts = new ArrayList();
    /** List of car's license plates */
    protected ArrayList licensePlates = new ArrayList();
    /** List of car's extra license plates */
    protected ArrayList extraLicensePlates = new ArrayList();

    /** List of driver names */
    protected ArrayList carDriverNames = new ArrayList();

    /** consents */
    private boolean consentsLoaded = false;
    protected ArrayList consents = new ArrayList();

    /** personCategories */
    private boolean personTypesLoaded = false;
    protected ArrayList personTypes = new ArrayList();

    /** customer bank accounts */
    protected ArrayList bankAccounts = new ArrayList();
    protected ArrayList extraBankAccounts = new ArrayList();
    protected int selectedBankAccountIndex;

    protected String addressSuffix = "";

    private Validity settlementPeriod = null;

    /*
     * Values of the interface members that the customer record has no column for: they are kept
     * while this object lives and are not written by toDataRecord.
     */
    private String regon = "";
    private String krs = "";
    private String website = "";
    private boolean vatExempt = false;
    private boolean priority = false;
    private String comment = "";
    private String cardPrefix = "";
    private String carModel = "";
    private String taxOffice = "";
    private Value2 defaultCurrencyId = null;
    private boolean specialPrice = false;
    private boolean foreign = false;
    private CalendarDate createdDate = null;
    private Boolean salesPermitted = null;
    private String alias = "";
    /** Set for a customer made at the POS (a fleet contractor taken from the card server's data). */
    private boolean created = false;
    private boolean local = false;
    private String cku = "";

    /** Creates new Customer */
    protected CustomerData() {
        
        // A fresh identifier is generated here, so copy(false) gives the copy its own id instead
        // of leaving it null.
        customerId = DataUtils.newIdentifier();
        isDeleted = false;
    }

    /** Creates new Customer out of dataForm */
    protected CustomerData( FieldAccessor record, FieldGroup fieldGroup ) {
        
        try {
            // The id is copied so this object does not share the Value2 held by the record.
            customerId = record.getValue( "CustomerId" ).copy();
            isDeleted = record.getBoolean( "IsDeleted" );
            name = new String( record.getString( "Name" ) );
            // Optional fields are read only when record.hasField returns true for them. Otherwise
            // the field keeps its declared default or the explicit value set in the else branch.
            if ( record.hasField( "ShopNumber" ) ) {
                shopNumber = record.getInteger( "ShopNumber" );
            }
            // AbbrevName falls back to an empty string, so getAbbrevName can always build a new
            // String from it.
            if ( record.hasField( "AbbrevName" ) && record.getString( "AbbrevName" ) != null ) {
                abbrevName = record.getString( "AbbrevName" );
            } else {
                abbrevName = "";
            }
            city = new String( record.getString( "City" ) );
            zipCode = new String( record.getString( "ZIPCode" ) );

            street = new String( record.getString( "Street" ) );
            house = new String( record.getString( "House" ) );
            apartment = new String( record.getString( "Apartment" ) );

            poczta = new String( record.getString( "Poczta" ) );
            wojewodztwo = new String( record.getString( "Wojewodztwo" ) );
            powiat = new String( record.getString( "Powiat" ) );
            gmina = new String( record.getString( "Gmina" ) );

            if ( record.hasField( "KrajKod" ) ) {
                krajKod = new String( record.getString( "KrajKod" ) );
            }
            if ( record.hasField( "KrajNazwa" ) ) {
                krajNazwa = new String( record.getString( "KrajNazwa" ) );
            }
            // countryId is stored without copying, unlike customerId.
            countryId = record.getValue( "CountryId" );

            bankName = new String( record.getString( "BankName" ) );
            bankAccountNumber = new String( record.getString( "BankAccount" ) );
            nip = new String( record.getString( "NIP" ) );
            phoneNumber = new String( record.getString( "PhoneNumber" ) );
            if ( record.hasField( "Email" ) ) {
                email = new String( record.getString( "Email" ) );
            }
            if ( record.hasField( "DiscountRate" ) ) {
                discountRate
                        = TNumbersFactory.createNumber( record.getBigDecimal( "DiscountRate" ) );
            } else {
                discountRate = TNumbersFactory.ZERO;
            }
            if ( record.hasField( "LoyaltyPoints" ) && record.getBigDecimal( "LoyaltyPoints" ) != null ) {
                loyaltyPoints = TNumbersFactory.createNumber( record.getBigDecimal( "LoyaltyPoints" ) );
            }
            // discountLevel stays null when absent; getDiscountLevel then throws
            // DISCOUNTLEVEL_NOT_DEFINED rather than returning a default.
            if ( record.hasField( "DiscountLevel" ) ) {
                Integer level = record.getInteger( "DiscountLevel" );
                if ( level == null ) {
                    discountLevel = null;
                } else {
                    discountLevel = level;
                }
            } else {
                discountLevel = null;
            }
            if ( record.hasField( "DefaultPriceLevel" ) ) {
                Integer level = record.getInteger( "DefaultPriceLevel" );
                if ( level == null ) {
                    defaultPriceLevel = 1;
                } else {
                    defaultPriceLevel = level;
                }
                // Price levels outside 1..4 fall back to 1, the same range that
                // setDefaultPriceLevel accepts; for example a stored 7 or 0 becomes 1.
                if ( defaultPriceLevel < 1 || defaultPriceLevel > 4 ) {
                    defaultPriceLevel = 1;
                }
            } else {
                defaultPriceLevel = 1;
            }
            if ( record.hasField( "DefaultPaymentTerm" ) ) {
                Integer level = record.getInteger( "DefaultPaymentTerm" );
                if ( level == null ) {
                    defaultPaymentTerm = 0;
                } else {
                    defaultPaymentTerm = level;
                }
                // Negative terms are clamped to 0, so the term is always zero or more after
                // loading; for example -14 becomes 0.
                if ( defaultPaymentTerm < 0 ) {
                    defaultPaymentTerm = 0;
                }
            } else {
                defaultPaymentTerm = 0;
            }

            // An absent or null code leaves paymentForms empty.
            if ( record.hasField( "DefaultPaymentForm" ) && record.getInteger( "DefaultPaymentForm" ) != null ) {
                /** Default payment form as defined in PaymentKindLookup but
                 * converted to internal codes (PaymentFormType flags) */
                PaymentFormCode kind
                        = PaymentKindLookup.fromCode( record.getInteger( "DefaultPaymentForm" ) );
                // Each stored code becomes one or more PaymentFormType flags. CARD adds both CARD
                // and CREDIT, and toDataRecord maps back to CARD only when both flags are present.
                switch ( kind ) {
                    case CASH:
                        paymentForms.add( PaymentFormType.CASH );
                        break;
                    case CARD:
                        paymentForms.add( PaymentFormType.CARD );
                        paymentForms.add( PaymentFormType.CREDIT );
                        break;
                    case MONEY_TRANSFER:
                        paymentForms.add( PaymentFormType.MONEY_TRANSFER );
                        break;
                    case CHECK:
                        paymentForms.add( PaymentFormType.CHECK );
                        break;
                    case OTHER:
                        paymentForms.add( PaymentFormType.OTHER );
                        break;
                }
            }

            // Cards is read unconditionally; each row is wrapped in a CustomerCard built with the
            // given fieldGroup.
            ValueList3 syncList = record.getTable( "Cards" );
            for ( int i = 0; i < syncList.size(); i++ ) {

                cards.add( new CustomerCard( (FieldAccessor) syncList.getItem( i ), fieldGroup ) );
            }

            // Accounts are only read when the table is present and non-null.
            if ( record.hasField( "Accounts" ) && record.getTable( "Accounts" ) != null ) {
                syncList = record.getTable( "Accounts" );

                for ( int i = 0; i < syncList.size(); i++ ) {
                    // A row that cannot be read is left out; the rest of the customer is still read.
                    try {
                        accounts.add( new AccountRecord( (FieldAccessor) syncList.getItem( i ) ) );
                    } catch ( DataException ex ) {
                    }
                }

            }

            if ( record.hasField( "IsRetailCustomer" ) ) {
                isRetailCustomer = record.getBoolean( "IsRetailCustomer" );
            } else {
                isRetailCustomer = false;
            }
            if ( record.hasField( "IsCustomer" ) ) {
                isCustomer = record.getBoolean( "IsCustomer" );
            } else {
                isCustomer = false;
            }
            if ( record.hasField( "IsManufacturer" ) ) {
                isManufacturer = record.getBoolean( "IsManufacturer" );
            } else {
                isManufacturer = false;
            }
            if ( record.hasField( "IsSupplier" ) ) {
                isSupplier = record.getBoolean( "IsSupplier" );
            } else {
                isSupplier = false;
            }
            if ( record.hasField( "isShop" ) ) {
                isShop = record.getBoolean( "isShop" );
            } else {
                isShop = false;
            }
            if ( record.hasField( "isCentralStore" ) ) {
                isCentralStore = record.getBoolean( "isCentralStore" );
            } else {
                isCentralStore = false;
            }

            if ( record.hasField( "LicensePlates" ) ) {
                syncList = record.getTable( "LicensePlates" );
                for ( int i = 0; i < syncList.size(); i++ ) {
                    String number;
                    String format = "";
                    int plateType = 0;
                    Integer customerCardId = null;
                    boolean isEnabled;

                    FieldAccessor currentRecord = (FieldAccessor) syncList.getItem( i );
                    number = currentRecord.getString( "NumberOrg" );
                    if ( currentRecord.hasField( "numberformat" ) ) {
                        format = currentRecord.getString( "numberFormat" );
                    }
              
                    if ( currentRecord.hasField( "platetype" ) ) {
                        plateType = currentRecord.getInteger( "platetype" );

                    }

                    if ( currentRecord.hasField( "CustomerCardId" ) ) {
                        
                        customerCardId = currentRecord.getInteger( "CustomerCardId" );
                    }
                    // Plates loaded from the record always start enabled and have no parent; a
                    // missing format or type defaults to "" and 0.
                    isEnabled = true;
                    licensePlates.add( new LicensePlate2( number, format, plateType, null, customerCardId, isEnabled ) );
                }
            }

            if ( record.hasField( "CarDriverNames" ) ) {
                syncList = record.getTable( "CarDriverNames" );
                for ( int i = 0; i < syncList.size(); i++ ) {
                    carDriverNames.add( ((String) syncList.getItem( i )) );

                }
            }

            String IsCustomerIsTaxPayer = "IsCustomerIsTaxPayer";
            if ( record.hasField( IsCustomerIsTaxPayer ) ) {
                isTaxPayer = record.getBoolean( IsCustomerIsTaxPayer );
            }
            String IsCustomerConnectedTaxPayer = "IsCustomerConnectedTaxPayer";
            if ( record.hasField( IsCustomerConnectedTaxPayer )
                    && record.getValue( IsCustomerConnectedTaxPayer ) != null ) {
                connectedTaxPayerId = record.getValue( IsCustomerConnectedTaxPayer );
            }
            String ZgodaPrzetwarzania = "ZgodaPrzetwarzania";
            if ( record.hasField( ZgodaPrzetwarzania ) ) {
                consentProcessing = record.getBoolean( ZgodaPrzetwarzania );
            }
            if ( record.hasField( "CustomerDescription" )
                    && record.getTable( "CustomerDescription" ).size() > 0 ) {
                ValueList3 table = record.getTable( "CustomerDescription" );
                for ( int i = 0; i < table.size(); i++ ) {
                    FieldAccessor currentRecord = (FieldAccessor) table.getItem( i );
                    Integer descType = currentRecord.getInteger( "desctype" );
                    String description = currentRecord.getString( "description" );
                    // Description rows are keyed by numeric type; only 11, 12, 13 and 14 are read
                    // and other types are skipped. A null desctype makes the unboxing switch throw
                    // NullPointerException, which the DataException handler does not catch.
                    switch ( descType ) {
                        case 11:
                            // Any text other than "0" counts as true here, while type 14 below is
                            // true only for exactly "1".
                            czynnyPodatnikUE = !( description.equals( "0" ) );
                            break;
                        case 12:
                            czynnyPodatnikNonUE = !( description.equals( "0" ) );
                            break;
                        case 13:
                            // A description that is not an integer makes Integer.valueOf throw
                            // NumberFormatException, which escapes the constructor.
                            vatStatus = codeToVatStatus( Integer.valueOf( description ) );
                            break;
                        case 14:
                            salesBlocked = description.equals( "1" );
                            break;

                    }
                }

            }
            // These dedicated fields are read after the description table, so when both are
            // present they overwrite the values taken from it.
            String CzynnyPodatnikUE = "CzynnyPodatnikUE";
            if ( record.hasField( CzynnyPodatnikUE ) ) {
                czynnyPodatnikUE = record.getBoolean( CzynnyPodatnikUE );
            }
            String CzynnyPodatnikNonUE = "CzynnyPodatnikNonUE";
            if ( record.hasField( CzynnyPodatnikNonUE ) ) {
                czynnyPodatnikNonUE = record.getBoolean( CzynnyPodatnikNonUE );
            }
            String CzynnyPodatnikVat = "CzynnyPodatnikVat";
            if ( record.hasField( CzynnyPodatnikVat ) ) {
                // codeToVatStatus maps 0 and 2 to their own statuses and every other code to
                // ZarejestrowanyJakoCzynny.
                vatStatus = codeToVatStatus( record.getInteger( CzynnyPodatnikVat ) );
            }
            String CzynnyPodatnikVatDataSpr = "CzynnyPodatnikVatDataSpr";
            if ( record.hasField( CzynnyPodatnikVatDataSpr )
                    && record.getDate( CzynnyPodatnikVatDataSpr ) != null ) {
                vatDate
                        = DateFactory.fromDate( record.getDate( CzynnyPodatnikVatDataSpr ) );
            }
            String BlokadaSprzedazy = "BlokadaSprzedazy";
            if ( record.hasField( BlokadaSprzedazy ) ) {
                salesBlocked = record.getBoolean( BlokadaSprzedazy );
            }
            String NameOnTransfer1 = "NameOnTransfer1";
            if ( record.hasField( NameOnTransfer1 ) ) {
                nameOnTransfer1 = record.getString( NameOnTransfer1 );
            }
            String NameOnTransfer2 = "NameOnTransfer2";
            if ( record.hasField( NameOnTransfer2 ) ) {
                nameOnTransfer2 = record.getString( NameOnTransfer2 );
            }

            if ( record.hasField( "ExternalId" ) ) {
                externalId = record.getString( "ExternalId" );
            }

            String consentsField = "consents";
            if ( record.hasField( consentsField ) ) {

                syncList = record.getTable( consentsField );
                
                for ( int i = 0; i < syncList.size(); i++ ) {
                    FieldAccessor currentRecord = (FieldAccessor) syncList.getItem( i );
               
                    CalendarDate time = null;
                    try {
                        // Only the first 14 characters of Time are parsed as yyyyMMddHHmmss, so
                        // any trailing part is ignored. A shorter string throws
                        // StringIndexOutOfBoundsException, which is not caught here. A parse
                        // failure leaves time null, and the consent is still added.
                        time = DateFactory.parseWithPattern( "yyyyMMddHHmmss", currentRecord.getString( "Time" ).substring( 0, 14 ) );
                    } catch ( DateException ex ) {
                        ex.printStackTrace();
                    }
                    ConsentRecord consent = new ConsentRecord( currentRecord.getValue( "consentid" ),
                            currentRecord.getString( "version" ),
                            time,
                            currentRecord.getInteger( "Status" ),
                            currentRecord.getString( "consenttext" ),
                            currentRecord.getBoolean( "isactive" ), currentRecord.getString( "consentName" ), currentRecord.getBoolean( "ConsentRequired" ) );

                    consents.add( consent );

                }
            }

            String personTypesField = "PersonTypes";
            if ( record.hasField( personTypesField ) ) {

                syncList = record.getTable( personTypesField );
                for ( int i = 0; i < syncList.size(); i++ ) {
                    FieldAccessor currentRecord = (FieldAccessor) syncList.getItem( i );
                    Value2 id = currentRecord.getValue( "PersonTypeId" );
                    String categoryName = currentRecord.getString( "Name" );
                    String externalCode = null;
                    // The external code is read when hasValue returns true for it; otherwise it
                    // stays null.
                    if ( currentRecord.hasValue( "ExtCentrTypOsId" ) ) {
                        externalCode = currentRecord.getString( "ExtCentrTypOsId" );
                    }
                    PersonType category = new PersonType( id, categoryName, externalCode );
                    personTypes.add( category );

                }
            }

            String isPerson = "IsPerson";
            if ( record.hasField( isPerson ) ) {
                // isPerson remains null unless the record holds a non-null Boolean, so three
                // states are kept: true, false, and unknown.
                if ( record.getBoolean( isPerson ) != null ) {

                    this.isPerson = record.getBoolean( isPerson );
                }
            }

            String PodmiotPowiazany = "PodmiotPowiazany";
            if ( record.hasValue( PodmiotPowiazany ) ) {
                // The flag becomes true only for the integer value 1; any other number gives
                // false.
                podmiotPowiazany = (record.getInteger( PodmiotPowiazany ) == 1);
            }

            String SettlementPeriod = "SettlementPeriod";
            // A settlement period is built only from a non-empty string; otherwise it stays null,
            // which getValidity returns unchanged.
            if ( record.hasField( SettlementPeriod )
                    && record.getString( SettlementPeriod ) != null && record.getString( SettlementPeriod ).length() > 0 ) {
                settlementPeriod = new Validity( record.getString( SettlementPeriod ) );
            }

            String KontoBankowe = "KontoBankoweKontr";
            if ( record.hasField( KontoBankowe ) ) {
                if ( record.getObject( KontoBankowe ) != null ) {
                    syncList = record.getTable( KontoBankowe );

                    // Only rows whose isActive equals 1 become accounts. When the table is empty,
                    // the single BankAccount/BankName pair read earlier is used instead, provided
                    // the number is not empty. This relies on bankAccountNumber being read before
                    // this point.
                    if ( syncList.size() > 0 ) {

                        for ( int i = 0; i < syncList.size(); i++ ) {
                            FieldAccessor currentRecord = (FieldAccessor) syncList.getItem( i );
                            if ( currentRecord.hasField( "isActive" ) ) {
                                if ( currentRecord.getObject( "isActive" ) != null ) {

                                    if ( currentRecord.getInteger( "isActive" ) == 1 ) {
                                        bankAccounts.add( new BankAccount2( currentRecord ) );

                                    }

                                }
                            }
                        }
                    } else if ( !bankAccountNumber.equals( "" ) ) {
                        bankAccounts.add( new BankAccount2( bankAccountNumber, bankName ) );

                    }

                }
            }

        } catch ( DataException ex ) {
            ex.printStackTrace();
        }

    }

    /** Creates new Customer data record containing current data */
    @Override
    public FieldAccessor toDataRecord() {

        FieldStruct data = new FieldStruct();
        // customerId is dereferenced here, so it must be non-null; both constructors set it.
        data.setIdentifier( "CustomerId", customerId.copy() );
        data.setString( "Name", new String( name ) );
        data.setString( "AbbrevName", new String( abbrevName ) );
        data.setString( "City", new String( city ) );
        data.setString( "ZIPCode", new String( zipCode ) );
        data.setString( "Street", new String( street ) );
        data.setString( "House", new String( house ) );
        data.setString( "Apartment", new String( apartment ) );
        data.setString( "Gmina", new String( gmina ) );
        data.setString( "Poczta", new String( poczta ) );
        data.setString( "Wojewodztwo", new String( wojewodztwo ) );
        data.setString( "Powiat", new String( powiat ) );
        if ( this.countryId != null ) {
            data.setIdentifier( "CountryId", this.countryId.copy() );
        } else {
            // A null countryId is still written explicitly, so the field is present in the record
            // either way.
            data.setIdentifier( "CountryId", (Value2) null );
        }

        data.setString( "BankName", new String( bankName ) );
        data.setString( "BankAccount", new String( bankAccountNumber ) );
        data.setString( "NIP", new String( nip ) );
        data.setString( "PhoneNumber", new String( phoneNumber ) );
        data.setString( "Email", new String( email ) );
        data.setBoolean( "IsDeleted", new Boolean( isDeleted ) );
        data.setBigDecimal( "DiscountRate", discountRate.asBigDecimal() );
        data.setInteger( "DiscountLevel", discountLevel );
        data.setInteger( "ShopNumber", shopNumber );

        // A card that fails to serialise is skipped and the rest are still written.
        StructValue cardStruct = new StructValue( DataType4.STRUCT );
        for ( int i = 0; i < cards.size(); i++ ) {
            try {
                cardStruct.add( ((CustomerCard) cards.get( i )).toRecord() );
            } catch ( DataException ex ) {
                ex.printStackTrace();
            }
        }

        data.setStructValue( "Cards", cardStruct );
        StructValue accountStruct = new StructValue( DataType4.STRUCT );
        // Extra bank accounts are written after the regular ones into the same
        // CustomerBankAccounts table, so a reader cannot tell the two apart. The raw accounts list
        // is not written.
        for ( int i = 0; i < bankAccounts.size(); i++ ) {
            try {
                accountStruct.add( ((BankAccount2) (bankAccounts.get( i ))).toRecord() );
            } catch ( DataException ex ) {
                ex.printStackTrace();
            }
        }
        for ( int i = 0; i < extraBankAccounts.size(); i++ ) {
            try {
                accountStruct.add( ((BankAccount2) (extraBankAccounts.get( i ))).toRecord() );
            } catch ( DataException ex ) {
                ex.printStackTrace();
            }
        }
        data.setStructValue( "CustomerBankAccounts", accountStruct );
        data.setBoolean( "isRetailCustomer", Boolean.valueOf( isRetailCustomer ) );
        data.setBoolean( "isCustomer", Boolean.valueOf( isCustomer ) );
        data.setBoolean( "isManufacturer", Boolean.valueOf( isManufacturer ) );
        data.setBoolean( "isSupplier", Boolean.valueOf( isSupplier ) );
        data.setBoolean( "isShop", Boolean.valueOf( isShop ) );
        data.setBoolean( "IsPodmiotPowiazany", Boolean.valueOf( podmiotPowiazany ) );
        
        data.setBoolean( "IsCustomerIsTaxPayer", Boolean.valueOf( isTaxPayer ) );
        data.setBoolean( "isCentralStore", Boolean.valueOf( isCentralStore ) );
        data.setString( "ExternalId", externalId );
        data.setInteger( "DefaultPriceLevel", Integer.valueOf( defaultPriceLevel ) );
        data.setInteger( "DefaultPaymentTerm", Integer.valueOf( defaultPaymentTerm ) );

        // The written default form follows a fixed priority: CASH, then MONEY_TRANSFER, then
        // CHECK, then CARD with CREDIT, then OTHER. For example, a set holding CASH and CHECK is
        // written as CASH. A set holding only CARD matches no branch, and no DefaultPaymentForm is
        // written.
        if ( this.paymentForms.size() > 0 ) {
            PaymentFormCode defaultForm = null;
            if ( this.paymentForms.contains( PaymentFormType.CASH ) ) {
                defaultForm = PaymentFormCode.CASH;
            } else if ( this.paymentForms.contains( PaymentFormType.MONEY_TRANSFER ) ) {
                defaultForm = PaymentFormCode.MONEY_TRANSFER;
            } else if ( this.paymentForms.contains( PaymentFormType.CHECK ) ) {
                defaultForm = PaymentFormCode.CHECK;
            } else if ( this.paymentForms.contains( PaymentFormType.CARD )
                    && this.paymentForms.contains( PaymentFormType.CREDIT ) ) {
                defaultForm = PaymentFormCode.CARD;
            } else if ( this.paymentForms.contains( PaymentFormType.OTHER ) ) {
                defaultForm = PaymentFormCode.OTHER;
            }
            if ( defaultForm != null ) {
                data.setInteger( "DefaultPaymentForm", defaultForm.getCode() );
            }

        }

        StructValue carStruct = new StructValue( DataType4.STRUCT );
        // Extra plates are written first and regular plates after them, both into the same
        // LicensePlates table. This is what places extra plates at the beginning.
        for ( int i = 0; i < extraLicensePlates.size(); i++ ) {
            appendRecord( carStruct, ((CardFormatRecord) extraLicensePlates.get( i )).getAccount() );
        }
        for ( int i = 0; i < licensePlates.size(); i++ ) {
            appendRecord( carStruct, ((CardFormatRecord) licensePlates.get( i )).getAccount() );
        }

        data.setStructValue( "LicensePlates", carStruct );

        StructValue stringStruct = new StructValue( DataType4.STRING );
        for ( int i = 0; i < carDriverNames.size(); i++ ) {
            try {
                stringStruct.add( carDriverNames.get( i ) );
            } catch ( DataException ex ) {
                ex.printStackTrace();
            }
        }
        data.setStructValue( "CarDriverNames", stringStruct );

        data.setBoolean( "ZgodaPrzetwarzania", Boolean.valueOf( consentProcessing ) );
        data.setString( "NameOnTransfer1", nameOnTransfer1 );
        data.setString( "NameOnTransfer2", nameOnTransfer2 );

        // vatStatusToCode is the inverse of codeToVatStatus: NieZarejestrowany maps to 0,
        // ZarejestrowanyJakoZwolniony to 2, and everything else to 1.
        data.setInteger( "CzynnyPodatnikVat", vatStatusToCode( vatStatus ) );
        data.setBoolean( "CzynnyPodatnikVatUE", czynnyPodatnikUE );
        data.setBoolean( "CzynnyPodatnikVatNonUE", czynnyPodatnikNonUE );
        data.setDate( "CzynnyPodatnikVatDataSpr", vatDate != null ? vatDate.toJavaDate() : null );

        // Person types and consents are written only after the matching loaded flag is set. The
        // constructor never sets these flags, so lists read from the record are not written back
        // unless setPersonTypesLoaded or setConsentsLoaded is called.
        if ( personTypesLoaded ) {
            try {
                StructValue categoriesStruct = new StructValue( DataType4.STRUCT );
                // Every element must be a CategoryInfo or the loop throws ClassCastException; that
                // is caught below and the whole table is left out.
                for ( Iterator <CategoryInfo> it = personTypes.iterator(); it.hasNext(); ) {
                    CategoryInfo info = it.next();

                    categoriesStruct.add( info.getAccount() );
                }
                data.setStructValue( "CustomerPersonTypes", categoriesStruct );
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
        }

        if ( consentsLoaded ) {
            try {
                StructValue consentsStruct = new StructValue( DataType4.STRUCT );
                for ( Iterator <CustomerRecord>it = consents.iterator(); it.hasNext(); ) {
                    CustomerRecord consent = it.next();

                    consentsStruct.add( consent.toDataRecord() );
                }
                data.setStructValue( "CustomerConsents", consentsStruct );
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
        }
        // CustomerIsPerson is written only when known, so "unknown" is kept as an absent field.
        if ( isPerson != null ) {
            data.setBoolean( "CustomerIsPerson", isPerson );
        }
        return data;
    }

    /**
     * Appends a record to a table
     *
     * @param table target table
     * @param record a record to be appended
     */
    private void appendRecord( StructValue table, FieldAccessor record ) {
        try {
            table.add( record );

        } catch ( DataException ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * @return a copy of this Customer object
     */
    @Override
    public Customer2 copy( boolean copyCustomerId ) {
        // The no-argument constructor already assigned a new id; it is replaced below only when
        // copyCustomerId is true.
        CustomerData result = new CustomerData();
        result.isDeleted = isDeleted;
        result.name = name;
        result.abbrevName = abbrevName;
        result.city = city;
        result.zipCode = zipCode;

        result.street = street;
        result.house = house;
        result.apartment = apartment;

        result.gmina = gmina;
        result.powiat = powiat;
        result.poczta = poczta;
        result.wojewodztwo = wojewodztwo;

        result.krajKod = krajKod;
        result.krajNazwa = krajNazwa;
        if ( countryId != null ) {
            result.countryId = countryId.copy();
        }

        result.bankName = bankName;
        result.bankAccountNumber = bankAccountNumber;
        result.nip = nip;
        result.phoneNumber = phoneNumber;
        result.shopNumber = shopNumber;
        result.externalId = new String( externalId );
        result.discountRate = TNumbersFactory.createNumber( discountRate );
        result.loyaltyPoints = TNumbersFactory.createNumber( loyaltyPoints );
        result.discountLevel = discountLevel;
        result.isCentralStore = isCentralStore;
        result.isCustomer = isCustomer;
        result.isManufacturer = isManufacturer;
        result.isRetailCustomer = isRetailCustomer;
        result.isShop = isShop;
        result.isSupplier = isSupplier;
        result.defaultPriceLevel = defaultPriceLevel;
        result.defaultPaymentTerm = defaultPaymentTerm;
        for ( int i = 0; i < this.cards.size(); i++ ) {
            result.cards.add( (CustomerCard) ((CustomerCard) (this.cards.get( i ))).copy( true ) );
        }
        for ( int i = 0; i < this.accounts.size(); i++ ) {
            // Consents, person types, bank accounts, email and addressSuffix are not copied and
            // keep their empty defaults in the result.
            result.accounts.add( (AccountRecord) ((AccountRecord) (this.accounts.get( i ))).copy() );
        }
        result.carDriverNames = new ArrayList();
        for ( int i = 0; i < carDriverNames.size(); i++ ) {
            result.carDriverNames.add( (String) carDriverNames.get( i ) );
        }

        for ( int i = 0; i < this.licensePlates.size(); i++ ) {
            result.licensePlates.add( ((CardFormatRecord) (licensePlates.get( i ))).getParent() );
        }
        for ( int i = 0; i < this.extraLicensePlates.size(); i++ ) {
            result.extraLicensePlates.add( ((CardFormatRecord) (extraLicensePlates.get( i ))).getParent() );
        }
        if ( copyCustomerId ) {
            result.customerId = customerId.copy();
        }
        if ( connectedTaxPayerId != null ) {
            result.connectedTaxPayerId = connectedTaxPayerId.copy();
        }
        result.paymentForms = paymentForms;
        result.isTaxPayer = isTaxPayer;

        result.consentProcessing = consentProcessing;
        result.czynnyPodatnikUE = czynnyPodatnikUE;
        result.czynnyPodatnikNonUE = czynnyPodatnikNonUE;
        result.vatStatus = vatStatus;
        if ( vatDate != null ) {
            result.vatDate = vatDate.duplicate();
        }
        result.salesBlocked = salesBlocked;
        result.nameOnTransfer1 = nameOnTransfer1;
        result.nameOnTransfer2 = nameOnTransfer2;
        result.isPerson = isPerson;
        result.settlementPeriod = settlementPeriod;
        result.podmiotPowiazany = podmiotPowiazany;
        return result;
    }

    /** Sets customer's name
        @param name customer's name
    */
    @Override
    public void setName( String name ) {
        this.name = name;
    }

    @Override
    public Integer getShopNumber() {
        return shopNumber;
    }

    /** @return customer's name */
    @Override
    public String getName() {
        return new String( name );
    }

    @Override
    public void setAbbrevName( String abbrevName ) {
        this.abbrevName = abbrevName;
    }

    @Override
    public String getAbbrevName() {
        return new String( abbrevName );
    }

    /** Sets name of the city
        @param city name
    */
    @Override
    public void setCity( String city ) {
        this.city = city;
    }

    /** @return name of the city */
    @Override
    public String getCity() {
        return new String( city );
    }

    /** Sets zip code
        @param zip customer's zip code
    */
    @Override
    public void setZipCode( String zip ) {
        // The zip code is stored trimmed; a null argument throws NullPointerException.
        zipCode = zip.trim();

    }

    /** @return zip code */
    @Override
    public String getZipCode() {
        return new String( zipCode );
    }

    /** Set street
        @param street street name
    */
    @Override
    public void setStreet( String street ) {
        this.street = street;
    }

    /** @return street name */
    @Override
    public String getStreet() {
        return new String( street );
    }

    /** @return customer's bank name */
    @Override
    public String getBankName() {
        return new String( bankName );
    }

    /** @return customer's bank account number */
    @Override
    public String getBankAccountNumber() {
        return new String( bankAccountNumber );
    }

    /** The bank name written as BankName. */
    @Override
    public void setBankName( String bankName ) {
        this.bankName = bankName;
    }

    /** The bank account number written as BankAccount. */
    @Override
    public void setBankAccountNumber( String bankAccountNumber ) {
        this.bankAccountNumber = bankAccountNumber;
    }

    /** Set customer's NIP
        @param nip customer's nip number
    */
    @Override
    public void setNip( String nip ) {
        this.nip = nip;
    }

    /** @return customer's NIP */
    @Override
    public String getNip() {
        return new String( nip );
    }

    /** Set customer's phone number
        @param phoneNumber phone number
    */
    @Override
    public void setPhone( String phoneNumber ) {
        this.phoneNumber = phoneNumber;
    }

    /** @return customer's phone number */
    @Override
    public String getPhone() {
        return new String( phoneNumber );
    }

    /** Set customer's email address
        @param email customer's email address
    */
    @Override
    public void setEmail( String email ) {
        this.email = email;
    }

    /** @return customer's email */
    @Override
    public String getEmail() {
        return new String( email );
    }

    /** @return the number of cards linked to this customer */
    @Override
    public int getCardCount() {
        return cards.size();
    }

    /** @return a copy of customer's card at given position
        @throws CustomerException
    */
    @Override
    public CurrencyRecord getCard( int index )
            throws CustomerException {
        // Valid indexes are 0..getCardCount()-1; anything else throws CARD_NOT_FOUND.
        if ( index < 0 || index >= cards.size() ) {
            throw new CustomerException( CustomerExceptionCode.CARD_NOT_FOUND );
        } else {
            // A copy is returned, so changing it does not affect the stored card.
            return ((CustomerCard) cards.get( index )).copy( true );
        }

    }

    /** Removes card at given position
        @param index index of a card
    */
    @Override
    public void removeCard( int index )
            throws CustomerException {

        if ( index < 0 || index >= cards.size() ) {
            throw new CustomerException( CustomerExceptionCode.CARD_NOT_FOUND );
        } else {
            cards.remove( index );
        }

    }

    /** Puts card into a list of cards. If the card already existed, the
        new card replaces the old one. Otherwise the new card will be added
        to the list.
        @param card a card to be put on the list
    */
    @Override
    public void addCurrency( CurrencyRecord card )
            throws CustomerException {
        // the card has no id yet, so search by code
        if ( card.getBackground().isNull() ) {
            int i = 0;
            while ( i < cards.size() ) {
                if ( ((CustomerCard) cards.get( i )).getCode().equals( card.getCode() ) ) {
                    setCurrency( i, card );
                    return;
                }
                i++;
            }
            // An unmatched card without an id is appended as the same object, not a copy.
            cards.add( (CustomerCard) card );
        } else {
            int i = 0;
            try {
                while ( i < cards.size() ) {
                    if ( ((CustomerCard) cards.get( i )).getBackground().compareTo( card.getBackground() ) == 0 ) {
                        setCurrency( i, card );
                        return;
                    }
                    i++;
                }
            } catch ( DataException ex ) {
                throw new CustomerException( CustomerExceptionCode.NONE, ex );
            }
        }
    }

    /** @return  customer Id */
    @Override
    public Value2 getId() {
        return customerId.copy();
    }

    /** @return true if the customer is removed */
    @Override
    public boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public void setDeleted( boolean deleted ) {
        isDeleted = deleted;
    }

    /**
     * Sets a new card at given position
     *
     * @param index index
     * @param card card
     * @throws CustomerException
     */
    @Override
    public void setCurrency( int index, CurrencyRecord card )
            throws CustomerException {
        if ( index < 0 || index >= cards.size() ) {
            throw new CustomerException( CustomerExceptionCode.CARD_NOT_FOUND );
        } else {
            // A copy is stored, so the caller's card can be changed later without affecting this
            // list.
            cards.set( index, (CustomerCard) card.copy( true ) );
        }
    }

    /** Updates the customer id (when not set yet) and the deleted flag from a data record */
    @Override
    public void fromDataRecord( FieldAccessor table ) throws DataException {

        // The id is taken from the record only while it is still null, so an existing id is never
        // overwritten.
        if ( customerId.isNull() ) {
            customerId = table.getValue( "CustomerId" ).copy();
        }

        isDeleted = table.getBoolean( "IsDeleted" );
    }

    @Override
    public INumber getDiscount() {
        return TNumbersFactory.createNumber( this.discountRate );
    }

    @Override
    public INumber getPointsBalance() {
        return TNumbersFactory.createNumber( this.loyaltyPoints );
    }

    @Override
    public void setDiscount( INumber discountRate ) {
        // The rate is copied in both directions, so callers never share the stored INumber.
        this.discountRate = TNumbersFactory.createNumber( discountRate );
    }

    @Override
    public int getDiscountLevel()
            throws CustomerException {
        if ( discountLevel == null ) {
            throw new CustomerException( CustomerExceptionCode.DISCOUNTLEVEL_NOT_DEFINED );
        }
        return discountLevel;
    }

    @Override
    public int getDefaultPriceLevel() {
        return this.defaultPriceLevel;
    }

    @Override
    public void setDefaultPriceLevel( int level ) {
        // Out-of-range levels are silently ignored and the previous level is kept, so this setter
        // never throws; for example setDefaultPriceLevel(5) leaves a level of 3 unchanged.
        if ( level >= 1 && level <= 4 ) {
            this.defaultPriceLevel = level;
        }
    }

    @Override
    public int getPaymentTerm() {
        return this.defaultPaymentTerm;
    }

    @Override
    public void setPaymentTerm( int paymentTerm ) {
        this.defaultPaymentTerm = paymentTerm;
    }

    @Override
    public void setDiscountLevel( int discountLevel ) {
        // Setting any int makes the level defined, so getDiscountLevel stops throwing.
        this.discountLevel = new Integer( discountLevel );
    }

    /**
     * @return <TT>true</TT> if this is a central store
     */
    @Override
    public boolean isCentralStore() {
        return isCentralStore;
    }

    /**
     * Sets this customer to be a central store according to the given
     * argument.
     *
     * @param value
     */
    @Override
    public void setCentralStore( boolean value ) {
        isCentralStore = value;
    }

    /**
     * @return <TT>true</TT> if this is a customer
     */
    @Override
    public boolean isCustomer() {
        return isCustomer;
    }

    /**
     * Sets this customer according to specified <TT>value</TT>
     *
     * @param value
     */
    @Override
    public void setCustomer( boolean value ) {
        isCustomer = value;
    }

    /**
     * @return <TT>true</TT> if this is a manufacturer
     */
    @Override
    public boolean isManufacturer() {
        return isManufacturer;
    }

    /**
     * Sets this company to be an manufacturer according to the given value
     *
     * @param value
     */
    @Override
    public void setManufacturer( boolean value ) {
        isManufacturer = value;
    }

    /**
     * @return <TT>true</TT> if this is a retail customer
     */
    @Override
    public boolean isRetailCustomer() {
        return isRetailCustomer;
    }

    /**
     * Sets this company to be an retail customer according to the given value
     *
     * @param value
     */
    @Override
    public void setRetailCustomer( boolean value ) {
        isRetailCustomer = value;
    }

    /**
     * @return <TT>true</TT> if this is a shop
     */
    @Override
    public boolean isShop() {
        return isShop;
    }

    /**
     * Sets this company to be an shop according to the given value
     *
     * @param value
     */
    @Override
    public void setShop( boolean value ) {
        isShop = value;
    }

    /**
     * @return <TT>true</TT> if this is a supplier
     */
    @Override
    public boolean isSupplier() {
        return isSupplier;
    }

    /**
     * Sets this company to be a supplier according to the given value
     *
     * @param value
     */
    @Override
    public void setSupplier( boolean value ) {
        isSupplier = value;
    }

    /**
     * Returns an external system id
     *
     * @return external system id
     */
    @Override
    public String getExternalId() {
        return externalId;
    }

    /**
     * Sets an external system id
     *
     * @param externalId external system id
     */
    @Override
    public void setExternalId( String externalId ) {
        this.externalId = externalId;
    }

    /**
     * Return the driver name at specified index.
     *
     * @param index index of the driver name to be returned.
     * @throws CustomerException
     * @return the driver name at specified index.
     */
    @Override
    public String getCarDriverName( int index )
            throws CustomerException {
        if ( index < 0 || index >= carDriverNames.size() ) {
            throw new CustomerException( CustomerExceptionCode.CAR_DRIVER_NAME_NOT_FOUND );
        } else {
            return new String( (String) carDriverNames.get( index ) );
        }
    }

    /**
     * Removes a driver name from the list.
     *
     * @param index driver name index
     * @throws CustomerException
     */
    @Override
    public void removeCarDriverName( int index )
            throws CustomerException {
        if ( index < 0 || index >= carDriverNames.size() ) {
            throw new CustomerException( CustomerExceptionCode.CAR_DRIVER_NAME_NOT_FOUND );
        } else {
            carDriverNames.remove( index );
        }

    }

    /**
     * Sets a new driver name to an element at specified index.
     *
     * @param index index of a driver name to be set
     * @param name a new driver name
     * @throws CustomerException
     */
    @Override
    public void setCarDriverName( int index, String name )
            throws CustomerException {
        if ( index < 0 || index >= carDriverNames.size() ) {
            throw new CustomerException( CustomerExceptionCode.CAR_DRIVER_NAME_NOT_FOUND );
        } else {
            this.carDriverNames.set( index, new String( name ) );
        }
    }

    /**
     * @return the number of driver names
     */
    @Override
    public int getCarDriverNameCount() {
        return this.carDriverNames.size();
    }

    /**
     * Returns a license plate at specified index
     *
     * @param index index of a license plate to be searched for.
     * @throws CustomerException
     * @return a license plate
     */
    @Override
    public String getLicensePlate( int index )
            throws CustomerException {
        if ( index < 0 || index >= licensePlates.size() ) {
            throw new CustomerException( CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND );
        } else {
            return new String( ((CardFormatRecord) licensePlates.get( index )).getName() );
        }

    }

    /**
     * Returns a license plate's customer card id at specified index
     *
     * @param index index of a license plate to be searched for.
     * @throws CustomerException
     * @return a license plate's customer card id
     */
    @Override
    public Integer getLicensePlateCustomerCardId( int index )
            throws CustomerException {
        if ( index < 0 || index >= licensePlates.size() ) {
            throw new CustomerException( CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND );
        } else {
            return ((CardFormatRecord) licensePlates.get( index )).getCardNumber();
        }

    }

    /**
     * Returns a license plate format at specified index
     *
     * @param index index of a license plate to be searched for.
     * @throws CustomerException
     * @return a license plate format
     */
    @Override
    public String getLicensePlateFormat( int index )
            throws CustomerException {
        if ( index < 0 || index >= licensePlates.size() ) {
            throw new CustomerException( CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND );
        } else {
            return ((CardFormatRecord) licensePlates.get( index )).getCode();
        }

    }

    /**
     * Returns whether the license plate at specified index is active
     *
     * @param index index of a license plate to be searched for.
     * @throws CustomerException
     * @return true if the license plate is active
     */
    @Override
    public boolean isLicensePlateActive( int index )
            throws CustomerException {
        if ( index < 0 || index >= licensePlates.size() ) {
            throw new CustomerException( CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND );
        } else {
            return ((CardFormatRecord) licensePlates.get( index )).isActive();
        }
    }

    /**
     * Removes a license plate at specified index
     *
     * @param index index of a license plate
     * @throws CustomerException
     */
    @Override
    public void removeLicensePlate( int index )
            throws CustomerException {

        if ( index < 0 || index >= licensePlates.size() ) {
            throw new CustomerException( CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND );
        } else {
            licensePlates.remove( index );
        }

    }

    /**
     * Sets a new license plate at specified index
     *
     * @param index index of a license plate to be set
     * @param name a license plate
     * @throws CustomerException
     */
    @Override
    public void setLicensePlate( int index, String name )
            throws CustomerException {
        if ( index < 0 || index >= licensePlates.size() ) {
            throw new CustomerException( CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND );
        } else {
            // The replacement plate is built from the name alone, so the format, type and card id
            // of the old entry are lost.
            licensePlates.set( index, new LicensePlate2( new String( name ) ) );
        }

    }

    /**
     * Appends a license plate at the end of a list.
     *
     * @param licensePlate a license plate
     */
    @Override
    public void addLicensePlate( CardFormatRecord licensePlate ) {

        licensePlates.add( licensePlate );

    }

    /**
     * Returns license plate object at the specified index
     *
     * @return a license plate object
     * @param index
     * @throws CustomerException
     */
    @Override
    public CardFormatRecord getLicensePlateObject( int index )
            throws CustomerException {
        if ( index < 0 || index >= licensePlates.size() ) {
            throw new CustomerException( CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND );
        } else {
            return (CardFormatRecord) licensePlates.get( index );
        }

    }

    /**
     * Returns the number of a license plate
     *
     * @return a number of license plate
     */
    @Override
    public int getLicensePlateCount() {
        return licensePlates.size();
    }

    /**
     * Appends a driver name.
     *
     * @param name a driver name
     */
    @Override
    public void addCarDriverName( String name ) {
        carDriverNames.add( name );
    }

    /**
     * Appends a license plate only if it's not already in the list (case
     * insensitive).
     *
     * @param plate a license plate
     */
    @Override
    public void addLicensePlateIfAbsent( String plate ) {
        for ( int i = 0; i < licensePlates.size(); i++ ) {
            // Matching ignores case, so "ab123" is not added when "AB123" is already present; a
            // null plate throws NullPointerException.
            if ( plate.equalsIgnoreCase( ((CardFormatRecord) licensePlates.get( i )).getName() ) ) {
                return;
            }
        }
        licensePlates.add( new LicensePlate2( plate ) );

    }

    /** @return the number of accounts linked to this customer */
    @Override
    public int getAccountCount() {
        return accounts.size();
    }

    /** @return a copy of customer's account at given position
        @throws CustomerException
    */
    @Override
    public IdentifiedItem getAccount( int index )
            throws CustomerException {
        if ( index < 0 || index >= accounts.size() ) {
            // An out-of-range account index reports CARD_NOT_FOUND, the same code used for cards.
            throw new CustomerException( CustomerExceptionCode.CARD_NOT_FOUND );
        } else {
            return ((AccountRecord) accounts.get( index )).copy();
        }

    }

    /**
     * Sets a license plate at specified index
     *
     * @param licensePlate a new license plate
     * @param index index of a license plate to be set
     * @throws CustomerException thrown when a specified index is out of range
     */
    @Override
    public void setLicensePlateAt( CardFormatRecord licensePlate, int index )
            throws CustomerException {

        if ( index >= 0 && index < licensePlates.size() ) {
            licensePlates.set( index, licensePlate );
        } else {
            throw new CustomerException( CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND );
        }

    }

    /**
     * Adds an extra license plate, which will be appended at the beginning of
     * licensePlates array.
     *
     * @param licensePlate a license plate to be appended
     */
    @Override
    public void addExtraLicensePlate( CardFormatRecord licensePlate ) {

        // Extra plates are kept apart from licensePlates, so the count and index methods never
        // include them; they only appear first in toDataRecord output.
        extraLicensePlates.add( licensePlate );

    }

    @Override
    public void setHouse( String house ) {
        this.house = house;
    }

    @Override
    public String getHouse() {
        return this.house;
    }

    @Override
    public void setApartment( String apartment ) {
        this.apartment = apartment;
    }

    @Override
    public String getApartment() {
        return this.apartment;
    }

    /**
     * The street is used if set, otherwise the city, followed by " house" and "/apartment" when
     * these are non-empty; for example "Main", "5", "2" gives "Main 5/2".
     */
    @Override
    public String getAddressLine1() {
        String result = "";
        if ( street.length() > 0 ) {
            result = result + street;
        } else {
            result = result + city;
        }
        if ( house.length() > 0 ) {
            result = result + " " + house;
        }
        if ( apartment.length() > 0 ) {
            result = result + "/" + apartment;
        }

        return result;
    }

    /**
     * The street part appears only with a non-empty trimmed street. The locality part appears when
     * the zip or city is set. When poczta is empty or equals the city ignoring case, the order is
     * "zip city"; otherwise it is "city zip poczta". With no street, the house and apartment
     * follow the city. For example street "Main", house "5", zip "00-001", city "X" and an empty
     * poczta gives "Main 5, 00-001 X".
     */
    @Override
    public String getFullAddress() {
        String result = street.trim();

        if ( !result.isEmpty() ) {
            if ( !house.trim().isEmpty() ) {
                result += " " + house;
            }
            if ( !apartment.trim().isEmpty() ) {
                result += "/" + apartment;
            }
        }

        if ( !zipCode.trim().isEmpty() || !city.trim().isEmpty() ) {

            if ( !result.isEmpty() ) {
                result += ", ";
            }

            if ( poczta.length() == 0
                    || poczta.toUpperCase().equalsIgnoreCase( city.toUpperCase() ) ) {
                // zipCode city
                if ( !zipCode.trim().isEmpty() ) {
                    result += zipCode.trim();
                }
                if ( !city.trim().isEmpty() ) {
                    if ( !zipCode.trim().isEmpty() ) {
                        result += " ";
                    }
                    result += city.trim();
                    if ( street.trim().isEmpty() ) {
                        if ( !house.trim().isEmpty() ) {
                            result += " " + house;
                        }
                        if ( !apartment.trim().isEmpty() ) {
                            result += "/" + apartment;
                        }
                    }
                }
            } else {
                // city zipCode poczta
                boolean leadingSpace = false;
                if ( !city.trim().isEmpty() ) {
                    result += city.trim();
                    leadingSpace = true;
                    if ( street.trim().isEmpty() ) {
                        if ( !house.trim().isEmpty() ) {
                            result += " " + house;
                        }
                        if ( !apartment.trim().isEmpty() ) {
                            result += "/" + apartment;
                        }
                    }
                }
                if ( !zipCode.trim().isEmpty() ) {
                    if ( leadingSpace ) {
                        result += " ";
                    }
                    result += zipCode.trim();
                    leadingSpace = true;
                }
                if ( !poczta.trim().isEmpty() ) {
                    if ( leadingSpace ) {
                        result += " ";
                    }
                    result += poczta.trim();
                }
            }
        }
        return result;
    }

    @Override
    public String getAddressLine2() {
        String result = "";
        // The city is shown in front of the zip only when there is a street and poczta differs
        // from it; the line then ends with poczta, or with the city if poczta is empty.
        if ( street.length() > 0 && poczta.length() > 0 && !city.equalsIgnoreCase( poczta ) ) {
            result = result + city;
        }
        if ( zipCode.length() > 0 ) {
            if ( result.length() > 0 ) {
                result = result + ", ";
            }
            result = result + zipCode;
        }
        // A trailing space is added after a non-empty prefix even if poczta and city are both
        // empty.
        if ( result.length() > 0 ) {
            result = result + " ";
        }
        if ( poczta.length() > 0 ) {
            result += poczta;
        } else {
            result += city;
        }
        return result;
    }

    @Override
    public void setPoczta( String poczta ) {
        this.poczta = poczta;
    }

    @Override
    public String getPoczta() {
        return this.poczta;
    }

    @Override
    public void setWojewodztwo( String wojewodztwo ) {
        this.wojewodztwo = wojewodztwo;
    }

    @Override
    public String getWojewodztwo() {
        return this.wojewodztwo;
    }

    @Override
    public void setAddressSuffix( String suffix ) {
        this.addressSuffix = suffix;
    }

    @Override
    public String getAddressSuffix() {
        return this.addressSuffix;
    }

    @Override
    public void setPowiat( String powiat ) {
        this.powiat = powiat;
    }

    @Override
    public String getPowiat() {
        return this.powiat;
    }

    @Override
    public void setGmina( String gmina ) {
        this.gmina = gmina;
    }

    @Override
    public String getGmina() {
        return this.gmina;
    }

    @Override
    public String getKrajNazwa() {
        return krajNazwa;
    }

    @Override
    public void setKrajNazwa( String krajNazwa ) {
        this.krajNazwa = krajNazwa;
    }

    @Override
    public String getKrajKod() {
        return krajKod;
    }

    @Override
    public Value2 getCountryId() {
        return countryId;
    }

    @Override
    public void setCountryId( Value2 countryId ) {
        this.countryId = countryId;
    }

    /**
     * Return true if current customer is a tax payer
     *
     * @return true if current customer is a tax payer
     */
    @Override
    public boolean isTaxPayer() {
        return isTaxPayer;
    }

    /**
     * Sets a tax payer flag.
     *
     * @param value new flag's value
     */
    @Override
    public void setTaxPayer( boolean value ) {
        isTaxPayer = value;
    }

    @Override
    public Value2 getPayerId() {
        return connectedTaxPayerId;
    }

    @Override
    public boolean isConsentProcessing() {
        return consentProcessing;
    }

    /**
     * Sets consentProcessing according to the argument
     *
     * @param value new flag's value
     */
    @Override
    public void setConsentProcessing( boolean value ) {
        consentProcessing = value;
    }

    @Override
    public Set getPaymentForms() {
        // The live set is returned, so callers can change the payment forms directly.
        return this.paymentForms;
    }

    @Override
    public boolean isCzynnyPodatnikUE() {
        return czynnyPodatnikUE;
    }

    @Override
    public void setCzynnyPodatnikUE( boolean value ) {
        this.czynnyPodatnikUE = value;
    }

    @Override
    public boolean isCzynnyPodatnikNonUE() {
        return czynnyPodatnikNonUE;
    }

    @Override
    public void setCzynnyPodatnikNonUE( boolean value ) {
        this.czynnyPodatnikNonUE = value;
    }

    @Override
    public RegistrationStatus getRegistrationStatus() {
        return this.vatStatus;
    }

    @Override
    public void setRegistrationStatus( RegistrationStatus value ) {
        this.vatStatus = value;
    }

    @Override
    public CalendarDate getVatDate() {
        return this.vatDate;
    }

    @Override
    public void setVatDate( CalendarDate value ) {
        this.vatDate = value;
    }

    @Override
    public boolean isBlocked() {
        return salesBlocked;
    }

    @Override
    public void setBlocked( boolean blocked ) {
        salesBlocked = blocked;
    }

    @Override
    public String getNameOnTransfer1() {
        return nameOnTransfer1;
    }

    @Override
    public String getNameOnTransfer2() {
        return nameOnTransfer2;
    }

    @Override
    public Boolean isPrivatePerson() {
        return isPerson;
    }

    @Override
    public void setIsPerson( Boolean value ) {
        isPerson = value;
    }

    /**
     * The live list is returned, and setConsents stores the caller's list without copying it.
     */
    public List getConsents() {
        return consents;
    }

    public void setConsents( ArrayList consents ) {
        this.consents = consents;
    }

    public List getPersonTypes() {
        return personTypes;
    }

    public void setPersonTypes( ArrayList personTypes ) {
        this.personTypes = personTypes;
    }

    public void setConsentsLoaded( boolean consentsLoaded ) {
        this.consentsLoaded = consentsLoaded;
    }

    public void setPersonTypesLoaded( boolean personTypesLoaded ) {
        this.personTypesLoaded = personTypesLoaded;
    }

    /**
     * Unknown and unlisted statuses are written as 1; a null status throws NullPointerException
     * from the switch.
     */
    private int vatStatusToCode( RegistrationStatus vatStatus ) {
        switch ( vatStatus ) {
            case NieZarejestrowany:
                return 0;
            case ZarejestrowanyJakoZwolniony:
                return 2;
            default:
                return 1;
        }
    }

    private RegistrationStatus codeToVatStatus( int code ) {
        switch ( code ) {
            case 0:
                return RegistrationStatus.NieZarejestrowany;
            case 2:
                return RegistrationStatus.ZarejestrowanyJakoZwolniony;
            default:
                return RegistrationStatus.ZarejestrowanyJakoCzynny;
        }
    }

    /**
     * Returns settlement period.
     *
     * @return Validity object or null
     */
    @Override
    public Validity getValidity() {
        return settlementPeriod;
    }

    @Override
    public boolean isPodmiotPowiazany() {
        return podmiotPowiazany;
    }

    /**
     * Sets podmiotPowiazany according to the argument
     *
     * @param value new flag's value
     */
    @Override
    public void setPodmiotPowiazany( boolean value ) {
        podmiotPowiazany = value;
    }

    /**
     * Returns customer bank accounts count
     *
     * @return customer bank accounts count
     */
    @Override
    public int getBankAccountCount() {
        return bankAccounts.size();
    }

    /**
     * Returns bankAccount item at specified position.
     *
     * @return bankAccount item at specified position.
     * @param index position
     * @throws CustomerException Bank Account not found
     */
    @Override
    public BankAccount2 getBankAccount( int index )
            throws CustomerException {
        if ( index < 0 || index >= bankAccounts.size() ) {
            throw new CustomerException( CustomerExceptionCode.BANK_ACCOUNT_NOT_FOUND );
        } else {
            return (BankAccount2) bankAccounts.get( index );
        }
    }

    @Override
    public BankAccount2 findBankAccount( BankAccount2 bankAccount )
            throws CustomerException {
        // indexOf uses BankAccount2.equals. The selection is set to the found position, even -1,
        // and the account is then returned or not-found is thrown.
        int pos = this.bankAccounts.indexOf( bankAccount );
        setSelectedBankAccountIndex( pos );
        if ( pos < 0 || pos >= bankAccounts.size() ) {
            throw new CustomerException( CustomerExceptionCode.BANK_ACCOUNT_NOT_FOUND );
        } else {
            return (BankAccount2) bankAccounts.get( pos );
        }
    }

    /**
     * The selected index is updated before the range check, so a missing account leaves it at -1.
     */
    @Override
    public int indexOfBankAccount( BankAccount2 bankAccount )
            throws CustomerException {
        int pos = this.bankAccounts.indexOf( bankAccount );
        setSelectedBankAccountIndex( pos );
        if ( pos < 0 || pos >= bankAccounts.size() ) {
            throw new CustomerException( CustomerExceptionCode.BANK_ACCOUNT_NOT_FOUND );
        } else {
            return pos;
        }
    }

    /**
     * Returns number of account at specified position.
     *
     * @return number of account at specified position.
     * @param index Defines position of account
     * @throws CustomerException Account not found
     */
    @Override
    public String getAccountNumberAt( int index ) throws CustomerException {
        if ( index < 0 || index >= bankAccounts.size() ) {
            throw new CustomerException( CustomerExceptionCode.BANK_ACCOUNT_NOT_FOUND );
        } else {
            return new String( ((BankAccount2) (bankAccounts.get( index ))).getNumber() );
        }

    }

    /**
     * Returns bank name of an account at specified position.
     *
     * @return bank name at specified position.
     * @param index Defines positon of bank
     * @throws CustomerException Bank account not found
     */
    @Override
    public String getBankNameAt( int index ) throws CustomerException {
        if ( index < 0 || index >= bankAccounts.size() ) {
            throw new CustomerException( CustomerExceptionCode.BANK_ACCOUNT_NOT_FOUND );
        } else {
            return new String( ((BankAccount2) (bankAccounts.get( index ))).getBank() );
        }
    }

    /**
     * Returns bank account description at specified position.
     *
     * @return bank account description at specified position.
     * @param index Defines position of bank account
     * @throws CustomerException Bank account not found
     */
    @Override
    public String getDescriptionAt( int index ) throws CustomerException {
        if ( index < 0 || index >= bankAccounts.size() ) {
            throw new CustomerException( CustomerExceptionCode.BANK_ACCOUNT_NOT_FOUND );
        } else {
            return new String( ((BankAccount2) (bankAccounts.get( index ))).getDescription() );
        }
    }

    /**
     * Returns bank branch of an account at specified position (as coded: the VAT report label).
     *
     * @return bank branch at specified position.
     * @param index Defines position of bank branch
     * @throws CustomerException Bank branch not found
     */
    @Override
    public String getBankAccountBranch( int index ) throws CustomerException {
        if ( index < 0 || index >= bankAccounts.size() ) {
            throw new CustomerException( CustomerExceptionCode.BANK_ACCOUNT_NOT_FOUND );
        } else {
            return new String( ((BankAccount2) (bankAccounts.get( index ))).getVatReportLabel() );
        }
    }

    /**
     * Returns bank account's owner at specified position (as coded: the default-flag label).
     *
     * @return bank account's owner at specified position.
     * @param index Defines position of bank account
     * @throws CustomerException Bank account not found
     */
    @Override
    public String getBankAccountOwner( int index ) throws CustomerException {
        if ( index < 0 || index >= bankAccounts.size() ) {
            throw new CustomerException( CustomerExceptionCode.BANK_ACCOUNT_NOT_FOUND );
        } else {
            return new String( ((BankAccount2) (bankAccounts.get( index ))).getDefaultLabel() );
        }
    }

    /**
     * Returns bank account's currency at specified position.
     *
     * @return bank account's currency at specified position.
     * @param index Defines position of bank account
     * @throws CustomerException Bank account not found
     */
    @Override
    public String getCurrencyNameAt( int index ) throws CustomerException {
        if ( index < 0 || index >= bankAccounts.size() ) {
            throw new CustomerException( CustomerExceptionCode.BANK_ACCOUNT_NOT_FOUND );
        } else {
            return new String( ((BankAccount2) (bankAccounts.get( index ))).getCurrency() );
        }
    }

    /**
     * Sets bank account options at specified position.
     *
     * @param index Defines position of bank account
     * @param option
     * @throws CustomerException Bank account not found
     */
    @Override
    public void setBankAccountPriority( int index, int option ) throws CustomerException {
        if ( index < 0 || index >= bankAccounts.size() ) {
            throw new CustomerException( CustomerExceptionCode.BANK_ACCOUNT_NOT_FOUND );
        } else {
            ((BankAccount2) (bankAccounts.get( index ))).setDefaultFlag( option );
        }
    }

    public void setSelectedBankAccountIndex( int selectedBankAccountIndex ) {
        this.selectedBankAccountIndex = selectedBankAccountIndex;
    }

    /**
     * Returns selected bank account index.
     *
     * @return selected bank account at specified position.
     */
    @Override
    public int getSelectedBankAccountIndex() {
        return selectedBankAccountIndex;
    }

    /**
     * Adds new bank account item to the list of accounts for this Customer
     *
     * @param bankAccount
     */
    @Override
    public void addBankAccount( BankAccount2 bankAccount ) {
        bankAccounts.add( bankAccount );
        // indexOf returns the first equal entry, so adding a duplicate selects the earlier
        // position rather than the new one.
        setSelectedBankAccountIndex( bankAccounts.indexOf( bankAccount ) );
    }

    /**
     * Removes bank account item at specified position.
     *
     * @param index
     * @throws CustomerException
     */
    @Override
    public void removeBankAccount( int index )
            throws CustomerException {
        if ( index < 0 || index >= bankAccounts.size() ) {
            throw new CustomerException( CustomerExceptionCode.BANK_ACCOUNT_NOT_FOUND );
        } else {
            // Removing does not adjust selectedBankAccountIndex, so it may point past the end or
            // at a different account afterwards.
            bankAccounts.remove( index );
        }
    }

    /**
     * Exchanges the positions of two bank accounts; the written order follows the list.
     *
     * @throws CustomerException Bank account not found
     */
    @Override
    public void swapAccounts( int first, int second ) throws CustomerException {
        if ( first < 0 || first >= bankAccounts.size() || second < 0 || second >= bankAccounts.size() ) {
            throw new CustomerException( CustomerExceptionCode.BANK_ACCOUNT_NOT_FOUND );
        } else {
            Object account = bankAccounts.get( first );
            bankAccounts.set( first, bankAccounts.get( second ) );
            bankAccounts.set( second, account );
        }
    }

    /**
     * Adds new bank account item to the list of extra accounts for this
     * Customer
     *
     * @param bankAccount
     */
    @Override
    public void addExtraBankAccount( BankAccount2 bankAccount ) {
        // Extra accounts are only written out by toDataRecord; the count, index and getter methods
        // never see them.
        extraBankAccounts.add( bankAccount );
    }

    // Members of the Customer2 interface. Where the record holds
    // the value under another member, they read and write that one.

    /** The discount level as held; null when none is set. */
    @Override
    public Integer getDiscountLevelId() {
        return discountLevel;
    }

    @Override
    public int getDiscountLevelCount() {
        return discountLevel == null ? 0 : 1;
    }

    @Override
    public String getRegon() {
        return regon;
    }

    @Override
    public void setRegon( String regon ) {
        this.regon = regon;
    }

    /** The customer record has no PESEL column. */
    @Override
    public String getPesel() {
        return "";
    }

    @Override
    public String getWebsite() {
        return website;
    }

    @Override
    public void setWebsite( String website ) {
        this.website = website;
    }

    @Override
    public String getKrs() {
        return krs;
    }

    @Override
    public void setKrs( String krs ) {
        this.krs = krs;
    }

    @Override
    public String getWebAddress() {
        return getWebsite();
    }

    /** The customer record has no fax column. */
    @Override
    public String getFax() {
        return "";
    }

    /** The customer record has no contact person column. */
    @Override
    public String getContactPerson() {
        return "";
    }

    @Override
    public String getNote() {
        return comment;
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public void setComment( String comment ) {
        this.comment = comment;
    }

    /** The registration status code that toDataRecord writes as CzynnyPodatnikVat. */
    @Override
    public int getCustomerType() {
        return vatStatusToCode( vatStatus );
    }

    @Override
    public boolean isVatExempt() {
        return vatExempt;
    }

    @Override
    public void setVatExempt( boolean vatExempt ) {
        this.vatExempt = vatExempt;
    }

    /** Credit is one of the customer's payment forms. */
    @Override
    public boolean isCredit() {
        return paymentForms.contains( PaymentFormType.CREDIT );
    }

    @Override
    public void setCredit( boolean credit ) {
        if ( credit ) {
            paymentForms.add( PaymentFormType.CREDIT );
        } else {
            paymentForms.remove( PaymentFormType.CREDIT );
        }
    }

    @Override
    public boolean isPriority() {
        return priority;
    }

    @Override
    public void setPriority( boolean priority ) {
        this.priority = priority;
    }

    /** The private-person flag; unknown reads as false. */
    @Override
    public boolean isPrivate() {
        return Boolean.TRUE.equals( isPerson );
    }

    @Override
    public void setPrivate( boolean pri ) {
        isPerson = pri;
    }

    /** The sales block that isBlocked reads. */
    @Override
    public boolean isLocked() {
        return salesBlocked;
    }

    @Override
    public void setLocked( boolean pri ) {
        salesBlocked = pri;
    }

    /** The code of the card at the position. */
    @Override
    public String getCardNumber( int licensePlateIndex )
            throws CustomerException {
        if ( licensePlateIndex < 0 || licensePlateIndex >= cards.size() ) {
            throw new CustomerException( CustomerExceptionCode.CARD_NOT_FOUND );
        }
        return ((CustomerCard) cards.get( licensePlateIndex )).getCode();
    }

    @Override
    public void setCardNumber( int index, String code )
            throws CustomerException {
        if ( index < 0 || index >= cards.size() ) {
            throw new CustomerException( CustomerExceptionCode.CARD_NOT_FOUND );
        }
        ((CustomerCard) cards.get( index )).setCode( code );
    }

    @Override
    public void setCardPrefix( String code ) {
        cardPrefix = code;
    }

    /** Adds a car driver name, as addCarDriverName does. */
    @Override
    public void setDriverName( String driverName ) {
        addCarDriverName( driverName );
    }

    @Override
    public void setCarModel( String info ) {
        carModel = info;
    }

    @Override
    public String getCarModel() {
        return carModel;
    }

    /** Removes the license plate record from the customer's plates. */
    @Override
    public void removeCardFormat( CardFormatRecord record ) {
        licensePlates.remove( record );
    }

    /** Adds a license plate of this name unless the customer has it already. */
    @Override
    public void setCardFormatName( String name ) {
        addLicensePlateIfAbsent( name );
    }

    @Override
    public String getTaxOffice() {
        return taxOffice;
    }

    @Override
    public void setTaxOffice( String taxOffice ) {
        this.taxOffice = taxOffice;
    }

    @Override
    public Value2 getDefaultCurrencyId() {
        return defaultCurrencyId;
    }

    @Override
    public void setDefaultCurrencyId( Value2 currencyId ) {
        defaultCurrencyId = currencyId;
    }

    /** The customer's bank account number, as getBankAccountNumber returns it. */
    @Override
    public String getAccountNumber() {
        return getBankAccountNumber();
    }

    @Override
    public boolean isSpecialPrice() {
        return specialPrice;
    }

    @Override
    public void setSpecialPrice( boolean specialPrice ) {
        this.specialPrice = specialPrice;
    }

    /** The customer record has no price list column. */
    @Override
    public Value2 getPriceListId() {
        return null;
    }

    @Override
    public boolean isForeign() {
        return foreign;
    }

    @Override
    public void setForeign( boolean foreign ) {
        this.foreign = foreign;
    }

    /** The customer record has no marketing consent column. */
    @Override
    public boolean isMarketing() {
        return false;
    }

    /** The customer record has no invoice-by-mail column. */
    @Override
    public boolean isInvoiceByMail() {
        return false;
    }

    /** A customer without an identifier has not been saved yet. */
    @Override
    public boolean isNewRecord() {
        return customerId == null || customerId.isNull();
    }

    /** The customer record has no author column. */
    @Override
    public String getCreatedBy() {
        return "";
    }

    /** The customer record has no modifier column. */
    @Override
    public String getModifiedBy() {
        return "";
    }

    @Override
    public CalendarDate getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate( CalendarDate createdDate ) {
        this.createdDate = createdDate;
    }

    @Override
    public void setCreated( boolean created ) {
        this.created = created;
    }

    @Override
    public void setCku( String cku ) {
        this.cku = cku;
    }

    @Override
    public void setLocal( boolean local ) {
        this.local = local;
    }

    /** The code of the first card; a PCM customer row carries one card. Empty without cards. */
    @Override
    public String getCardCode() {
        return cards.isEmpty() ? "" : ((CustomerCard) cards.get( 0 )).getCode();
    }

    /** No customer data holds a separate customer code, so it is empty. */
    @Override
    public String getCode() {
        return "";
    }

    /** No customer data holds these flags, so they stay off. */
    @Override
    public boolean isSettlementBatch() {
        return false;
    }

    @Override
    public boolean hasContractor() {
        return false;
    }

    @Override
    public Boolean getSalesPermitted() {
        return salesPermitted;
    }

    @Override
    public void setSalesPermitted( Boolean isSalesPermitted ) {
        salesPermitted = isSalesPermitted;
    }

    /** The payment term in days. */
    @Override
    public int getValidityDays() {
        return getPaymentTerm();
    }

    /** Currency of the bank account at the position, as getCurrencyNameAt returns it. */
    @Override
    public String getCurrencyCodeAt( int index ) throws CustomerException {
        return getCurrencyNameAt( index );
    }

    /** Description of the bank account at the position, as getDescriptionAt returns it. */
    @Override
    public String getNoteAt( int index ) throws CustomerException {
        return getDescriptionAt( index );
    }

    @Override
    public void setAlias( String alias ) {
        this.alias = alias;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    /**
     * Selects the account as the default one; an account the customer does not hold is added
     * first.
     */
    @Override
    public void setDefaultBankAccount( BankAccount2 bankAccount ) {
        int index = bankAccounts.indexOf( bankAccount );
        if ( index < 0 ) {
            bankAccounts.add( bankAccount );
            index = bankAccounts.size() - 1;
        }
        setSelectedBankAccountIndex( index );
    }

}
