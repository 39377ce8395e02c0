/*
 * Builds the objects of the contractor, card and discount-level screens, and moves contractor data
 * between three shapes: a Customer2, a FieldAccessor keyed by Druk column names, and HashMaps
 * keyed by Integer. Most methods wrap one constructor call, and a few factories chain, each taking
 * the object another one returns. Print data flows out through toPrintData and the map writers,
 * and back in through the map readers and the two snapshot builders. toPrintDataFromMap reads back
 * the keys toPrintMap writes for Druk columns, and toAltPrintDataFromMap does the same for
 * toAltPrintMap. matchesSnapshot and confirmDataChange decide whether stored or current contractor
 * data is printed, and validateNip turns a search string into CustomerSearchOptions. The only
 * shared state is the static useHistory flag.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import pl.com.galnolix.utilities.numbers.INumber;

public class DocumentFactory4 {
   
    /**
     * Process-wide switch shared by every caller of this class, false until setUseHistory changes
     * it; no other method in this class reads it.
     */
    private static boolean useHistory=false;

    /**
     * Changes the flag for every later caller in the process, not for one document or one window.
     */
    public static void setUseHistory(boolean aUseHistory) {
        useHistory=aUseHistory;
    }
    
    public static boolean getUseHistory(){
        return useHistory;
    }
    
    /**
     * Returns a new, empty CustomerData; createContractorFrom is the variant that fills one from
     * field data and a field group.
     */
    public static Customer2 newContractor(){
        return new CustomerData();
    }

    /**
     * Builds a CardFormat from existing field data and passes on the CurrencyListException its
     * constructor declares.
     */
    public static FieldDescriptor createDocument(FieldAccessor aData) throws CurrencyListException {
        return new CardFormat(aData);
    }

    /**
     * Uses the no-argument CardFormat constructor, which declares no checked exception, unlike
     * createDocument.
     */
    public static FieldDescriptor createEmptyDocument(){
        return new CardFormat();
    }
       
    /**
     * The contractor, print configuration and field group go to CustomerEditor unchanged and in
     * the same order.
     */
    public static CustomerInfo createPrinter(Customer2 aContractor, ProductCatalog4 aPrintConfig, FieldGroup aFieldGroup){
        return new CustomerEditor(aContractor, aPrintConfig, aFieldGroup);
    }

    /**
     * The two exporter factories differ only in whether a TransactionView2 form is handed to
     * CustomerList; both pass on CustomerEditingException from its constructor.
     */
    public static CustomerRepository createExporter(ProductCatalog4 aPrintConfig, FieldGroup aFieldGroup) throws CustomerEditingException{
        return new CustomerList(aPrintConfig, aFieldGroup);
    }

    /**
     * The form can come from createJobAdapter or createFormCopy, both of which return
     * TransactionView2.
     */
    public static CustomerRepository createExporterWithForm(ProductCatalog4 aPrintConfig, TransactionView2 aFormView, FieldGroup aFieldGroup) throws CustomerEditingException{
        return new CustomerList(aPrintConfig, aFormView, aFieldGroup);
    }
    
    /**
     * Same as createItemAt with -1 fixed as the third CardEditor argument; callers that need
     * another value use createItemAt.
     */
    public static FieldEditor createItem(CurrencyRecord anAttribute, Customer2 aContractor){
        return new CardEditor(anAttribute,aContractor,-1);        
    }

    /**
     * aSign goes to CardEditor as it is, with no range check in this method.
     */
    public static FieldEditor createItemAt(CurrencyRecord anAttribute, Customer2 aContractor, int aSign){
        return new CardEditor(anAttribute,aContractor,aSign);        
    }

    /**
     * A CustomerCard tied only to a field group; createNamedAttribute and loadAttribute also give
     * it a name or code, and loadAttribute applies print settings as well.
     */
    public static CurrencyRecord createAttribute(FieldGroup aFieldGroup){
        return new CustomerCard(aFieldGroup);
    }
    
    /**
     * setRate runs only when aUseDefaultColor is true, and then before the other setters, while
     * setColor and setDecimals always run. The colour is set to aValue even when it is null, and
     * aCodeId goes to setDecimals unchanged. aFieldGroup must be non-null when the flag is true,
     * because getDefaultValue is called on it.
     */
    public static CurrencyRecord createAttributeWithValue(FieldGroup aFieldGroup, Integer aCodeId, Value2 aValue, boolean aUseDefaultColor){
        CustomerCard attr = new CustomerCard(aFieldGroup);
        if(aUseDefaultColor){
            attr.setRate(aFieldGroup.getDefaultValue());
        }
        attr.setColor(aValue);
        attr.setDecimals(aCodeId);
        return attr;
    }

    /**
     * Builds the card from aCode and then configures it from aPrintConfig. Five settings are
     * looked up: the change-allowed flag, the minimum date, the size index, the colour and the
     * font colour. Each result is copied onto the card without checks, so whatever the
     * configuration returns for an unknown code ends up on the card as it is.
     */
    public static CurrencyRecord loadAttribute(String aCode, FieldGroup aFieldGroup, ProductCatalog4 aPrintConfig) {
        CurrencyRecord attr = new CustomerCard(aCode, aFieldGroup);
        // The lookups use the code the card reports rather than aCode, so they follow the code the
        // card actually holds, even if it differs from the argument.
        String code=attr.getCode();
        boolean isChangeAllowed = aPrintConfig.hasCategory(code);
        CalendarDate minRate = aPrintConfig.getDate(code);
        int size=aPrintConfig.indexOf(code);
        Value2 color=aPrintConfig.findValue(code);
        Value2 fontColor=null;
        // The font colour is resolved from the found colour and the code only when a colour
        // exists; with no colour the card gets a null font colour as well.
        if(color!=null){
            fontColor=aPrintConfig.resolveValue(color,code);
        }
        attr.setChangeAllowed(isChangeAllowed);
        attr.setMinRate(minRate);
        attr.setColor(color);
        attr.setFontColor(fontColor);
        attr.setSize(size);
        return attr;
    }

    /**
     * Builds the card from a name without consulting any print configuration, so the
     * change-allowed flag, colours and size are left to the CustomerCard constructor.
     */
    public static CurrencyRecord createNamedAttribute(String aName,FieldGroup aFieldGroup){
        return new CustomerCard(aName, aFieldGroup);
    }
    
    /**
     * Unlike loadAttribute, only the change-allowed flag comes from aPrintConfig; the colour and
     * font colour are taken as given, and the date goes to the constructor. The configured card is
     * then wrapped in CustomerInfo3 and returned through its ColumnInfo2 type.
     */
    public static ColumnInfo2 createWidget(String anAttribute, FieldGroup aFieldGroup, ProductCatalog4 aPrintConfig, CalendarDate aDate, Value2 aValue, Value2 aFontColor){
        CustomerCard doc = new CustomerCard(anAttribute, aFieldGroup, aDate);
        doc.setChangeAllowed(aPrintConfig.hasCategory(doc.getCode()));
        doc.setColor(aValue);
        doc.setFontColor(aFontColor);
        return new CustomerInfo3(doc);
    }

    /**
     * Builds the widget straight from text and passes on ShiftException from the CustomerInfo3
     * constructor; no print configuration is consulted.
     */
    public static ColumnInfo2 createWidgetFromText(String anAttribute,String aValue,CalendarDate aDate) throws ShiftException{
        return new CustomerInfo3(anAttribute,aValue, aDate);
    }

    /**
     * Wraps an existing FieldDescriptor, such as one returned by createDocument or
     * createEmptyDocument, in a CardFormatEditor.
     */
    public static RecordCursor createDocumentHolder(FieldDescriptor aDocument){
        return new CardFormatEditor(aDocument);
    }   

    /**
     * CustomerEditingException from the CardFormatManager constructor propagates to the caller.
     */
    public static DataSource3 createTransformer(FieldGroup aFieldGroup) throws CustomerEditingException{
        return new CardFormatManager(aFieldGroup);
    }

    /**
     * Builds a CustomerData from field data for the given field group; newContractor is the empty
     * variant.
     */
    public static Customer2 createContractorFrom(FieldAccessor aFields, FieldGroup aFieldGroup){
        return new CustomerData(aFields, aFieldGroup);
    }
    
    /**
     * createData and createDataFrom mirror each other: one builds an empty DiscountLevel2, the
     * other fills one from fields and may throw DataException.
     */
    public static CurrencyEntry2 createData(){
        return new DiscountLevel2();
    }
    
    public static CurrencyEntry2 createDataFrom(FieldAccessor aFields) throws DataException{
        return new DiscountLevel2(aFields);
    }
    
    /**
     * Takes a CurrencyEntry2, as built by createData or createDataFrom, together with the print
     * configuration; both checked exceptions come from the DiscountLevelEditor constructor.
     */
    public static AmountHolder createDataProcessor(CurrencyEntry2 aRate, ProductCatalog4 aPrintConfig) throws CurrencyListException, CustomerException{
        return new DiscountLevelEditor(aRate,aPrintConfig);
    }
    
    /**
     * The print configuration is the only input; CustomerEditingException from the
     * DiscountLevelListController constructor propagates.
     */
    public static PaymentContext createLoader(ProductCatalog4 aPrintConfig) throws CustomerEditingException{
        return new DiscountLevelListController(aPrintConfig);
    }

    /**
     * The logger and executor are passed through; this class keeps no reference to the
     * ExecutorService and never shuts it down, so that stays with the caller.
     */
    public static PrinterSettings createJob(Logger2 aLogger, ExecutorService aExecutorService, FieldGroup aFieldGroup, ProductLookup2 aCardResolver){
        return new CustomerBuffer(aLogger, aExecutorService, aFieldGroup, aCardResolver);
    }

    /**
     * Takes the PrinterSettings returned by createJob and wraps it as a TransactionView2, which
     * createFormCopy, createFormView and createExporterWithForm all accept.
     */
    public static TransactionView2 createJobAdapter(PrinterSettings aPrintJob){
        return new ContractorTableModel(aPrintJob);
    }
    
    /**
     * Returns a new CustomerListDelegate around aForm rather than aForm itself.
     */
    public static TransactionView2 createFormCopy(TransactionView2 aForm){
        return new CustomerListDelegate(aForm);
    }    

    /**
     * Builds a table model over a TransactionView2, for example one from createJobAdapter.
     */
    public static CustomerTableModel createFormView(TransactionView2 aForm){
        return new CustomerTableModel(aForm);
    }

    public static CardFormatTableModel createReport(ColumnMetaData aTableDef){
        return new CardFormatTableModel(aTableDef);
    }
    
    public static CustomerCardTableModel createExport(RecordSet aArray){
        return new CustomerCardTableModel(aArray);
    }
    
    /**
     * The logger and executor are handed on as in createJob and createSender; this class does not
     * manage their lifetime.
     */
    public static ViewListenerList createReader(Logger2 aLogger,ExecutorService aExecutorService){
        return new DiscountLevelList(aLogger,aExecutorService);
    }
    
    public static DiscountLevelTableModel createWriter(PaymentSet aPrintJob){
        return new DiscountLevelTableModel(aPrintJob);
    }            

    /**
     * Links the reader and writer factories: the ViewListenerList from createReader is wrapped
     * here into a PaymentSet, which createWriter then turns into a DiscountLevelTableModel.
     */
    public static PaymentSet createWriterFromReader(ViewListenerList aRatesList){
        return new DiscountLevelSortedView(aRatesList);
    }            

    public static FieldCollection createSender(Logger2 aLogger, ExecutorService aExecutorService){
        return new CardFormatList(aLogger,aExecutorService);
    }
    
    /**
     * All four arguments are passed to CardData4 unchanged and in the same order.
     */
    public static CurrencyInfo createAmount(String aCode, INumber aValueOverride, String aFontColorOverride, String aColumnValue) {
        return new CardData4(aCode, aValueOverride, aFontColorOverride, aColumnValue);
    }

    /**
     * Copies contractor strings into a new FieldStruct under Druk column names. An empty string
     * leaves its column unset rather than storing it. Except for the two transfer names, every
     * getter is used with isEmpty directly, so none of those may return null here.
     */
    public static FieldAccessor toPrintData(Customer2 aContractor) {
        FieldStruct printData = new FieldStruct();
        if(!aContractor.getName().isEmpty()){
            printData.setString("DrukNazwa",aContractor.getName());
        }
        if(!aContractor.getAbbrevName().isEmpty()){
            // DrukNazwaSkrocona is read back by snapshotContractor, but toPrintMap and
            // toAltPrintMap have no key for it, so the short name does not survive a trip through
            // those maps.
            printData.setString("DrukNazwaSkrocona",aContractor.getAbbrevName());
        }
        if(!aContractor.getNip().isEmpty()){
            printData.setString("DrukNip",aContractor.getNip());
        }
        if(!aContractor.getStreet().isEmpty()){
            printData.setString("DrukUlica",aContractor.getStreet());
        }
        if(!aContractor.getZipCode().isEmpty()){
            printData.setString("DrukKod",aContractor.getZipCode());
        }
        if(!aContractor.getCity().isEmpty()){
            printData.setString("DrukMiasto",aContractor.getCity());
        }
        if(!aContractor.getFullAddress().isEmpty()){
            printData.setString("DrukAdres",aContractor.getFullAddress());
        }
        if(!aContractor.getBankName().isEmpty()){
            printData.setString("DrukBank",aContractor.getBankName());
        }
        if(!aContractor.getBankAccountNumber().isEmpty()){
            printData.setString("DrukKonto",aContractor.getBankAccountNumber());
        }
        if(!aContractor.getHouse().isEmpty()){
            printData.setString("DrukNrDomu",aContractor.getHouse());
        }
        if(!aContractor.getApartment().isEmpty()){
            printData.setString("DrukNrLokalu",aContractor.getApartment());
        }
        if(!aContractor.getWojewodztwo().isEmpty()){
            printData.setString("DrukWojewodztwo",aContractor.getWojewodztwo());
        }
        if(!aContractor.getPowiat().isEmpty()){
            printData.setString("DrukPowiat",aContractor.getPowiat());
        }
        if(!aContractor.getGmina().isEmpty()){
            printData.setString("DrukGmina",aContractor.getGmina());
        }
        if(!aContractor.getPoczta().isEmpty()){
            printData.setString("DrukPoczta",aContractor.getPoczta());
        }
        if(!aContractor.getKrajNazwa().isEmpty()){
            printData.setString("DrukKrajNazwa",aContractor.getKrajNazwa());
        }
        if(!aContractor.getKrajKod().isEmpty()){
            printData.setString("DrukKrajKod",aContractor.getKrajKod());
        }
        // Only the two transfer names are null-checked before isEmpty; a null or empty one leaves
        // its column unset.
        if(aContractor.getNameOnTransfer1() != null && !aContractor.getNameOnTransfer1().isEmpty()){
            printData.setString("DrukPrzelew1",aContractor.getNameOnTransfer1());
        }
        if(aContractor.getNameOnTransfer2() != null && !aContractor.getNameOnTransfer2().isEmpty()){
            printData.setString("DrukPrzelew2",aContractor.getNameOnTransfer2());
        }
        // Written on every call, so each result holds at least this field even for a contractor
        // whose strings are all empty. No method in this class reads IsPodmiotPowiazany back;
        // toPrintMap looks at KontrahentPodmiotPowiazany and PlatnikPodmiotPowiazany instead.
        printData.setString("IsPodmiotPowiazany",aContractor.isPodmiotPowiazany()?"1":"0");
        
        return printData;
    }
    
    /**
     * Builds the snapshot in two layers: contractor values first, then each Druk column that
     * aPrintData has replaces its field. Either argument may be null, and with both null the
     * NameInfo keeps whatever its constructor sets. Example: a contractor named A with print data
     * holding only DrukNazwa B gives a snapshot named B, with every other field from the
     * contractor. DataException from getString propagates.
     */
    public static CustomerInfo2 snapshotContractor(Customer2 aContractor, FieldAccessor aPrintData) throws DataException {
        NameInfo contractorSnapshot = new NameInfo();
        
        if(aContractor != null){
            contractorSnapshot.name=aContractor.getName();
            contractorSnapshot.shortName=aContractor.getAbbrevName();
            contractorSnapshot.nip=aContractor.getNip();
            contractorSnapshot.street=aContractor.getStreet();
            contractorSnapshot.zipCode=aContractor.getZipCode();
            contractorSnapshot.city=aContractor.getCity();
            contractorSnapshot.address=aContractor.getFullAddress();
            contractorSnapshot.bankName=aContractor.getBankName();
            contractorSnapshot.bankAccount=aContractor.getBankAccountNumber();
            contractorSnapshot.house=aContractor.getHouse();
            contractorSnapshot.apartment=aContractor.getApartment();
            contractorSnapshot.voivodeship=aContractor.getWojewodztwo();
            contractorSnapshot.county=aContractor.getPowiat();
            contractorSnapshot.commune=aContractor.getGmina();
            contractorSnapshot.postOffice=aContractor.getPoczta();
            contractorSnapshot.countryName=aContractor.getKrajNazwa();
            contractorSnapshot.countryCode=aContractor.getKrajKod();
            contractorSnapshot.transfer1=aContractor.getNameOnTransfer1();
            contractorSnapshot.transfer2=aContractor.getNameOnTransfer2();
        }
        
        // Overrides run after the contractor copy, so stored print data wins over current
        // contractor data; swapping the two blocks would make the snapshot show current data
        // instead.
        if(aPrintData != null){
            
            // Each override branch runs when hasField returns true for the column. The same test
            // guards every column in this class, so the meaning of the branch depends on hasField,
            // and hasField must be kept consistent with the other conversions.
            if(aPrintData.hasField("DrukNazwa")){
                contractorSnapshot.name=aPrintData.getString("DrukNazwa");
            }
            if(aPrintData.hasField("DrukNazwaSkrocona")){
                contractorSnapshot.shortName=aPrintData.getString("DrukNazwaSkrocona");
            }
            if(aPrintData.hasField("DrukNip")){
                contractorSnapshot.nip=aPrintData.getString("DrukNip");
            }
            if(aPrintData.hasField("DrukUlica")){
                contractorSnapshot.street=aPrintData.getString("DrukUlica");
            }
            if(aPrintData.hasField("DrukKod")){
                contractorSnapshot.zipCode=aPrintData.getString("DrukKod");
            }
            if(aPrintData.hasField("DrukMiasto")){
                contractorSnapshot.city=aPrintData.getString("DrukMiasto");
            }
            if(aPrintData.hasField("DrukAdres")){
                contractorSnapshot.address=aPrintData.getString("DrukAdres");
            }
            if(aPrintData.hasField("DrukBank")){
                contractorSnapshot.bankName=aPrintData.getString("DrukBank");
            }
            if(aPrintData.hasField("DrukKonto")){
                contractorSnapshot.bankAccount=aPrintData.getString("DrukKonto");
            }
            if(aPrintData.hasField("DrukNrDomu")){
                contractorSnapshot.house=aPrintData.getString("DrukNrDomu");
            }
            if(aPrintData.hasField("DrukNrLokalu")){
                contractorSnapshot.apartment=aPrintData.getString("DrukNrLokalu");
            }
            if(aPrintData.hasField("DrukWojewodztwo")){
                contractorSnapshot.voivodeship=aPrintData.getString("DrukWojewodztwo");
            }
            if(aPrintData.hasField("DrukPowiat")){
                contractorSnapshot.county=aPrintData.getString("DrukPowiat");
            }
            if(aPrintData.hasField("DrukGmina")){
                contractorSnapshot.commune=aPrintData.getString("DrukGmina");
            }
            if(aPrintData.hasField("DrukPoczta")){
                contractorSnapshot.postOffice=aPrintData.getString("DrukPoczta");
            }
            if(aPrintData.hasField("DrukKrajNazwa")){
                contractorSnapshot.countryName=aPrintData.getString("DrukKrajNazwa");
            }
            if(aPrintData.hasField("DrukKrajKod")){
                contractorSnapshot.countryCode=aPrintData.getString("DrukKrajKod");
            }
            if(aPrintData.hasField("DrukPrzelew1")){
                contractorSnapshot.transfer1=aPrintData.getString("DrukPrzelew1");
            }
            if(aPrintData.hasField("DrukPrzelew2")){
                contractorSnapshot.transfer2=aPrintData.getString("DrukPrzelew2");
            }
            
        }

        return contractorSnapshot;
    }

    /**
     * The same two-layer build as snapshotContractor, but the overrides come from an integer-keyed
     * map such as toPrintMap or toAltPrintMap return. Unlike aPrintData there, aPrintDataMap must
     * be non-null. Every key must be a non-null Integer and every value a String or null, or the
     * casts and the unboxing throw. The short name has no key, so it always comes from the
     * contractor.
     */
    public static CustomerInfo2 snapshotContractorWithMap(Customer2 aContractor, HashMap aPrintDataMap) {
        NameInfo contractorSnapshot = new NameInfo();
        
        if(aContractor != null){
            contractorSnapshot.name=aContractor.getName();
            contractorSnapshot.shortName=aContractor.getAbbrevName();
            contractorSnapshot.nip=aContractor.getNip();
            contractorSnapshot.street=aContractor.getStreet();
            contractorSnapshot.zipCode=aContractor.getZipCode();
            contractorSnapshot.city=aContractor.getCity();
            contractorSnapshot.address=aContractor.getFullAddress();
            contractorSnapshot.bankName=aContractor.getBankName();
            contractorSnapshot.bankAccount=aContractor.getBankAccountNumber();
            contractorSnapshot.house=aContractor.getHouse();
            contractorSnapshot.apartment=aContractor.getApartment();
            contractorSnapshot.voivodeship=aContractor.getWojewodztwo();
            contractorSnapshot.county=aContractor.getPowiat();
            contractorSnapshot.commune=aContractor.getGmina();
            contractorSnapshot.postOffice=aContractor.getPoczta();
            contractorSnapshot.countryName=aContractor.getKrajNazwa();
            contractorSnapshot.countryCode=aContractor.getKrajKod();
            contractorSnapshot.transfer1=aContractor.getNameOnTransfer1();
            contractorSnapshot.transfer2=aContractor.getNameOnTransfer2();
        }

        // The two key groups write the same fields. When a map holds, say, 59 and 75 together, the
        // field ends with whichever entry the HashMap iteration visits last, and HashMap does not
        // define that order. Keys without a case, such as 135 and 136 from toPrintMap, are
        // ignored.
        if(aPrintDataMap.size()>0){
            for (Object panelObj : aPrintDataMap.entrySet()) {
                Map.Entry entry = (Map.Entry) panelObj;
                // contractor keys 59-74, 95, 96; payer keys 75-90, 97, 98
                switch((Integer)entry.getKey()){
                    case 59:
                    case 75:
                        contractorSnapshot.name=(String)entry.getValue();
                        break;

                    case 60:
                    case 76:
                        contractorSnapshot.nip=(String)entry.getValue();
                        break;

                    case 61:
                    case 77:
                        contractorSnapshot.street=(String)entry.getValue();
                        break;

                    case 62:
                    case 78:
                        contractorSnapshot.zipCode=(String)entry.getValue();
                        break;

                    case 63:
                    case 79:
                        contractorSnapshot.city=(String)entry.getValue();
                        break;

                    case 64:
                    case 80:
                        contractorSnapshot.address=(String)entry.getValue();
                        break;

                    case 65:
                    case 81:
                        contractorSnapshot.bankName=(String)entry.getValue();
                        break;

                    case 66:
                    case 82:
                        contractorSnapshot.bankAccount=(String)entry.getValue();
                        break;

                    case 67:
                    case 83:
                        contractorSnapshot.house=(String)entry.getValue();
                        break;

                    case 68:
                    case 84:
                        contractorSnapshot.apartment=(String)entry.getValue();
                        break;

                    case 69:
                    case 85:
                        contractorSnapshot.voivodeship=(String)entry.getValue();
                        break;

                    case 70:
                    case 86:
                        contractorSnapshot.county=(String)entry.getValue();
                        break;

                    case 71:
                    case 87:
                        contractorSnapshot.commune=(String)entry.getValue();
                        break;

                    case 72:
                    case 88:
                        contractorSnapshot.postOffice=(String)entry.getValue();
                        break;

                    case 73:
                    case 89:
                        contractorSnapshot.countryName=(String)entry.getValue();
                        break;

                    case 74:
                    case 90:
                        contractorSnapshot.countryCode=(String)entry.getValue();
                        break;

                    case 95:
                    case 97:
                        contractorSnapshot.transfer1=(String)entry.getValue();
                        break;

                    case 96:
                    case 98:
                        contractorSnapshot.transfer2=(String)entry.getValue();
                        break;

                }
            }
        }
        return contractorSnapshot;
    }
    
    /**
     * Converts print data into a map on keys 59 to 74, 95 and 96, the same keys toPrintDataFromMap
     * reads back. It also writes 135 and 136, which that method neither reads nor removes. A key
     * appears only when its column exists. The value is whatever getString returns, null included,
     * except that a null transfer name is skipped. aPrintData must be non-null.
     */
    public static HashMap toPrintMap(FieldAccessor aPrintData) throws DataException {
        HashMap printDataMap = new HashMap();
        if(aPrintData.hasField("DrukNazwa")){
            printDataMap.put(59,aPrintData.getString("DrukNazwa"));
        }
        if(aPrintData.hasField("DrukNip")){
            printDataMap.put(60,aPrintData.getString("DrukNip"));
        }
        if(aPrintData.hasField("DrukUlica")){
            printDataMap.put(61,aPrintData.getString("DrukUlica"));
        }
        if(aPrintData.hasField("DrukKod")){
            printDataMap.put(62,aPrintData.getString("DrukKod"));
        }
        if(aPrintData.hasField("DrukMiasto")){
            printDataMap.put(63,aPrintData.getString("DrukMiasto"));
        }
        if(aPrintData.hasField("DrukAdres")){
            printDataMap.put(64,aPrintData.getString("DrukAdres"));
        }
        if(aPrintData.hasField("DrukBank")){
            printDataMap.put(65,aPrintData.getString("DrukBank"));
        }
        if(aPrintData.hasField("DrukKonto")){
            printDataMap.put(66,aPrintData.getString("DrukKonto"));
        }
        if(aPrintData.hasField("DrukNrDomu")){
            printDataMap.put(67,aPrintData.getString("DrukNrDomu"));
        }
        if(aPrintData.hasField("DrukNrLokalu")){
            printDataMap.put(68,aPrintData.getString("DrukNrLokalu"));
        }
        if(aPrintData.hasField("DrukWojewodztwo")){
            printDataMap.put(69,aPrintData.getString("DrukWojewodztwo"));
        }
        if(aPrintData.hasField("DrukPowiat")){
            printDataMap.put(70,aPrintData.getString("DrukPowiat"));
        }
        if(aPrintData.hasField("DrukGmina")){
            printDataMap.put(71,aPrintData.getString("DrukGmina"));
        }
        if(aPrintData.hasField("DrukPoczta")){
            printDataMap.put(72,aPrintData.getString("DrukPoczta"));
        }
        // The country code takes key 74 and the country name 73; the statement order has no effect
        // on a HashMap, and both keys match toPrintDataFromMap.
        if(aPrintData.hasField("DrukKrajKod")){
            printDataMap.put(74,aPrintData.getString("DrukKrajKod"));
        }
        if(aPrintData.hasField("DrukKrajNazwa")){
            printDataMap.put(73,aPrintData.getString("DrukKrajNazwa"));
        }
        // getString runs twice, once for the null test and once for the stored value, so the entry
        // relies on both reads returning the same string.
        if(aPrintData.hasField("DrukPrzelew1") && aPrintData.getString("DrukPrzelew1") != null){
            printDataMap.put(95,aPrintData.getString("DrukPrzelew1"));
        }
        if(aPrintData.hasField("DrukPrzelew2") && aPrintData.getString("DrukPrzelew2") != null){
            printDataMap.put(96,aPrintData.getString("DrukPrzelew2"));
        }
        // This block uses hasValue, not the hasField test used for the other columns.
        if(aPrintData.hasValue("KontrahentPodmiotPowiazany")){
            printDataMap.put(135,aPrintData.getString("KontrahentPodmiotPowiazany"));
        }
        if(aPrintData.hasValue("PlatnikPodmiotPowiazany")){
            printDataMap.put(136,aPrintData.getString("PlatnikPodmiotPowiazany"));
        }
        return printDataMap;
    }
    
    /**
     * Uses the same columns and rules as toPrintMap, but on keys 75 to 90, 97 and 98, the set
     * toAltPrintDataFromMap reads back, and it writes no 135 or 136 entries. Reusing col for each
     * pair keeps the hasField test and the getString read on the same column name. Example: print
     * data holding only DrukNip X gives a map whose single entry is 76 mapped to X.
     */
    public static HashMap toAltPrintMap(FieldAccessor aPrintData) throws DataException {
        HashMap printDataMap = new HashMap();
        String col = "DrukNazwa";
        if(aPrintData.hasField(col)){
            printDataMap.put(75,aPrintData.getString(col));
        }
        col="DrukNip";
        if(aPrintData.hasField(col)){
            printDataMap.put(76,aPrintData.getString(col));
        }
        col="DrukUlica";
        if(aPrintData.hasField(col)){
            printDataMap.put(77,aPrintData.getString(col));
        }
        col="DrukKod";
        if(aPrintData.hasField(col)){
            printDataMap.put(78,aPrintData.getString(col));
        }
        col="DrukMiasto";
        if(aPrintData.hasField(col)){
            printDataMap.put(79,aPrintData.getString(col));
        }
        col="DrukAdres";
        if(aPrintData.hasField(col)){
            printDataMap.put(80,aPrintData.getString(col));
        }
        col="DrukBank";
        if(aPrintData.hasField(col)){
            printDataMap.put(81,aPrintData.getString(col));
        }
        col="DrukKonto";
        if(aPrintData.hasField(col)){
            printDataMap.put(82,aPrintData.getString(col));
        }
        col="DrukNrDomu";
        if(aPrintData.hasField(col)){
            printDataMap.put(83,aPrintData.getString(col));
        }
        col="DrukNrLokalu";
        if(aPrintData.hasField(col)){
            printDataMap.put(84,aPrintData.getString(col));
        }
        col="DrukWojewodztwo";
        if(aPrintData.hasField(col)){
            printDataMap.put(85,aPrintData.getString(col));
        }
        col="DrukPowiat";
        if(aPrintData.hasField(col)){
            printDataMap.put(86,aPrintData.getString(col));
        }
        col="DrukGmina";
        if(aPrintData.hasField(col)){
            printDataMap.put(87,aPrintData.getString(col));
        }
        col="DrukPoczta";
        if(aPrintData.hasField(col)){
            printDataMap.put(88,aPrintData.getString(col));
        }
        col="DrukKrajKod";
        if(aPrintData.hasField(col)){
            printDataMap.put(90,aPrintData.getString(col));
        }
        col="DrukKrajNazwa";
        if(aPrintData.hasField(col)){
            printDataMap.put(89,aPrintData.getString(col));
        }
        col="DrukPrzelew1";
        if(aPrintData.hasField(col) && aPrintData.getString(col) != null){
            printDataMap.put(97,aPrintData.getString(col));
        }
        col="DrukPrzelew2";
        if(aPrintData.hasField(col) && aPrintData.getString(col) != null){
            printDataMap.put(98,aPrintData.getString(col));
        }
        return printDataMap;
    }

    /**
     * Returns true only when the current contractor agrees with the snapshot on every compared
     * field, ignoring case; the first mismatch returns false at once. The short name is not among
     * the compared fields. For all fields except the transfer names, the record value is the
     * receiver of equalsIgnoreCase, so it must be non-null, while a null current value simply
     * counts as a mismatch.
     */
    public static boolean matchesSnapshot(Customer2 aFirstContractor, CustomerInfo2 aSecondContractor) {
        String nameRecord;
        String nameCurrent;
        String nipRecord;
        String nipCurrent;
        String streetRecord;
        String streetCurrent;
        String zipCodeRecord;
        String zipCodeCurrent;
        String cityRecord;
        String cityCurrent;
        String addressRecord;
        String addressCurrent;
        String bankNameRecord;
        String bankNameCurrent;
        String bankAccountRecord;
        String bankAccountCurrent;
        String numberRecord;
        String numberCurrent;
        String apartmentRecord;
        String apartmentCurrent;
        String wojewodztwoRecord;
        String wojewodztwoCurrent;
        String powiatRecord;
        String powiatCurrent;
        String gminaRecord;
        String gminaCurrent;
        String pocztaRecord;
        String pocztaCurrent;        
        String krajRecord;
        String krajCurrent;        
        String krajKodRecord;
        String krajKodCurrent;        
        
        nameRecord=aSecondContractor.getName();
        nameCurrent=aFirstContractor.getName();
        if(!nameRecord.equalsIgnoreCase(nameCurrent)) return false;

        nipRecord=aSecondContractor.getNip();
        nipCurrent=aFirstContractor.getNip();
        if(!nipRecord.equalsIgnoreCase(nipCurrent)) return false;
        
        streetRecord=aSecondContractor.getStreet();
        streetCurrent=aFirstContractor.getStreet();
        if(!streetRecord.equalsIgnoreCase(streetCurrent)) return false;
        
        zipCodeRecord=aSecondContractor.getZipCode();
        zipCodeCurrent=aFirstContractor.getZipCode();
        if(!zipCodeRecord.equalsIgnoreCase(zipCodeCurrent)) return false;
        
        cityRecord=aSecondContractor.getCity();
        cityCurrent=aFirstContractor.getCity();
        if(!cityRecord.equalsIgnoreCase(cityCurrent)) return false;
                
        addressRecord=aSecondContractor.getAddress();
        addressCurrent=aFirstContractor.getFullAddress();
        // A differing address still matches in one case: the current address is blank after
        // trimming, and the recorded one is a single comma after trimming. Example: a current
        // value of two spaces against a record of space, comma, space passes, while an empty
        // current address against a record of x returns false.
        if( !addressRecord.equalsIgnoreCase(addressCurrent) ){
            if(!addressCurrent.trim().equalsIgnoreCase("") || !addressRecord.trim().equalsIgnoreCase(",")){
                return false;
            }
        }

        bankNameRecord=aSecondContractor.getBankName();
        bankNameCurrent=aFirstContractor.getBankName();
        if(!bankNameRecord.equalsIgnoreCase(bankNameCurrent)) return false;
        
        bankAccountRecord=aSecondContractor.getBankAccount();
        bankAccountCurrent=aFirstContractor.getBankAccountNumber();
        if(!bankAccountRecord.equalsIgnoreCase(bankAccountCurrent)) return false;
        
        numberRecord=aSecondContractor.getHouseNumber();
        numberCurrent=aFirstContractor.getHouse();
        if(!numberRecord.equalsIgnoreCase(numberCurrent)) return false;
        
        apartmentRecord=aSecondContractor.getApartment();
        apartmentCurrent=aFirstContractor.getApartment();
        if(!apartmentRecord.equalsIgnoreCase(apartmentCurrent)) return false;

        wojewodztwoRecord=aSecondContractor.getVoivodeship();
        wojewodztwoCurrent=aFirstContractor.getWojewodztwo();
        if(!wojewodztwoRecord.equalsIgnoreCase(wojewodztwoCurrent)) return false;

        powiatRecord=aSecondContractor.getCounty();
        powiatCurrent=aFirstContractor.getPowiat();
        if(!powiatRecord.equalsIgnoreCase(powiatCurrent)) return false;

        gminaRecord=aSecondContractor.getCommune();
        gminaCurrent=aFirstContractor.getGmina();
        if(!gminaRecord.equalsIgnoreCase(gminaCurrent)) return false;

        pocztaRecord=aSecondContractor.getPostOffice();
        pocztaCurrent=aFirstContractor.getPoczta();
        if(!pocztaRecord.equalsIgnoreCase(pocztaCurrent)) return false;

        krajRecord=aSecondContractor.getCountryName();
        krajCurrent=aFirstContractor.getKrajNazwa();
        if(!krajRecord.equalsIgnoreCase(krajCurrent)) return false;

        krajKodRecord=aSecondContractor.getCountryCode();
        krajKodCurrent=aFirstContractor.getKrajKod();
        if(!krajKodRecord.equalsIgnoreCase(krajKodCurrent)) return false;
        
        // The transfer names may be null on either side, so they go through equalsNullable instead
        // of calling equalsIgnoreCase on a possibly null receiver.
        String rec1=aSecondContractor.getTransfer1();
        String curr1=aFirstContractor.getNameOnTransfer1();
        if(!equalsNullable(rec1, curr1)) return false;
        
        String rec2=aSecondContractor.getTransfer2();
        String curr2=aFirstContractor.getNameOnTransfer2();
        if(!equalsNullable(rec2, curr2)) return false;
                
        return true;
    }
    
    /**
     * Null-tolerant, case-insensitive equality: two nulls are equal, exactly one null is unequal,
     * and two strings are compared with equalsIgnoreCase. Example: null and null give true, null
     * and an empty string give false, and Ab and aB give true.
     */
    private static boolean equalsNullable(String a, String b){
        if(a==null && b != null) return false;
        if(a!=null && b==null) return false;
        if(a!= null && b!=null && !a.equalsIgnoreCase(b)) return false;
        return true;
    }

    /**
     * Unlike toPrintMap, each of the 18 keys is always present, with null standing for a missing
     * column, so the map always has size 18 and containsKey cannot tell a missing column from a
     * null one. The numbering overlaps the other maps: key 88 holds DrukNazwa here but DrukPoczta
     * in toAltPrintMap, and 89, 90 and 95 clash the same way. These maps must not be passed to the
     * FromMap readers.
     */
    public static HashMap toPrintMapWithNulls(FieldAccessor aPrintData) throws DataException {
        HashMap printDataMap = new HashMap();
        if(aPrintData.hasField("DrukNazwa")){
            printDataMap.put(88,aPrintData.getString("DrukNazwa"));
        }else{
            printDataMap.put(88,null);
        }
        if(aPrintData.hasField("DrukNip")){
            printDataMap.put(93,aPrintData.getString("DrukNip"));
        }else{
            printDataMap.put(93,null);
        }
        if(aPrintData.hasField("DrukUlica")){
            printDataMap.put(89,aPrintData.getString("DrukUlica"));
        }else{
            printDataMap.put(89,null);
        }
        if(aPrintData.hasField("DrukKod")){
            printDataMap.put(90,aPrintData.getString("DrukKod"));
        }else{
            printDataMap.put(90,null);
        }
        if(aPrintData.hasField("DrukMiasto")){
            printDataMap.put(91,aPrintData.getString("DrukMiasto"));
        }else{
            printDataMap.put(91,null);
        }
        if(aPrintData.hasField("DrukAdres")){
            printDataMap.put(92,aPrintData.getString("DrukAdres"));
        }else{
            printDataMap.put(92,null);
        }
        if(aPrintData.hasField("DrukBank")){
            printDataMap.put(147,aPrintData.getString("DrukBank"));
        }else{
            printDataMap.put(147,null);
        }
        if(aPrintData.hasField("DrukKonto")){
            printDataMap.put(148,aPrintData.getString("DrukKonto"));
        }else{
            printDataMap.put(148,null);
        }
        if(aPrintData.hasField("DrukNrDomu")){
            printDataMap.put(145,aPrintData.getString("DrukNrDomu"));
        }else{
            printDataMap.put(145,null);
        }
        if(aPrintData.hasField("DrukNrLokalu")){
            printDataMap.put(146,aPrintData.getString("DrukNrLokalu"));
        }else{
            printDataMap.put(146,null);
        }
        if(aPrintData.hasField("DrukWojewodztwo")){
            printDataMap.put(149,aPrintData.getString("DrukWojewodztwo"));
        }else{
            printDataMap.put(149,null);
        }
        if(aPrintData.hasField("DrukPowiat")){
            printDataMap.put(150,aPrintData.getString("DrukPowiat"));
        }else{
            printDataMap.put(150,null);
        }
        if(aPrintData.hasField("DrukGmina")){
            printDataMap.put(151,aPrintData.getString("DrukGmina"));
        }else{
            printDataMap.put(151,null);
        }
        if(aPrintData.hasField("DrukPoczta")){
            printDataMap.put(152,aPrintData.getString("DrukPoczta"));
        }else{
            printDataMap.put(152,null);
        }
        if(aPrintData.hasField("DrukKrajNazwa")){
            printDataMap.put(153,aPrintData.getString("DrukKrajNazwa"));
        }else{
            printDataMap.put(153,null);
        }
        if(aPrintData.hasField("DrukKrajKod")){
            printDataMap.put(154,aPrintData.getString("DrukKrajKod"));
        }else{
            printDataMap.put(154,null);
        }

        // Unlike toPrintMap, a transfer name that getString returns as null is still stored, under
        // its key, like any other column.
        if(aPrintData.hasField("DrukPrzelew1")){
            printDataMap.put(94,aPrintData.getString("DrukPrzelew1"));
        }else{
            printDataMap.put(94,null);
        }

        if(aPrintData.hasField("DrukPrzelew2")){
            printDataMap.put(95,aPrintData.getString("DrukPrzelew2"));
        }else{
            printDataMap.put(95,null);
        }
                
        return printDataMap;
    }
    
    /**
     * Uses the same always-present, null-filled layout as toPrintMapWithNulls, on keys 157 to 174,
     * a range that no other map built in this class uses. Example: print data holding only DrukNip
     * X gives 18 entries, with 162 mapped to X and the other 17 to null.
     */
    public static HashMap toPrintMapForTransfers(FieldAccessor aPrintData) throws DataException {
        HashMap printDataMap = new HashMap();
        if(aPrintData.hasField("DrukNazwa")){
            printDataMap.put(157,aPrintData.getString("DrukNazwa"));
        }else{
            printDataMap.put(157,null);
        }
        if(aPrintData.hasField("DrukNip")){
            printDataMap.put(162,aPrintData.getString("DrukNip"));
        }else{
            printDataMap.put(162,null);
        }
        if(aPrintData.hasField("DrukUlica")){
            printDataMap.put(158,aPrintData.getString("DrukUlica"));
        }else{
            printDataMap.put(158,null);
        }
        if(aPrintData.hasField("DrukKod")){
            printDataMap.put(159,aPrintData.getString("DrukKod"));
        }else{
            printDataMap.put(159,null);
        }
        if(aPrintData.hasField("DrukMiasto")){
            printDataMap.put(160,aPrintData.getString("DrukMiasto"));
        }else{
            printDataMap.put(160,null);
        }
        if(aPrintData.hasField("DrukAdres")){
            printDataMap.put(161,aPrintData.getString("DrukAdres"));
        }else{
            printDataMap.put(161,null);
        }
        if(aPrintData.hasField("DrukBank")){
            printDataMap.put(167,aPrintData.getString("DrukBank"));
        }else{
            printDataMap.put(167,null);
        }
        if(aPrintData.hasField("DrukKonto")){
            printDataMap.put(168,aPrintData.getString("DrukKonto"));
        }else{
            printDataMap.put(168,null);
        }
        if(aPrintData.hasField("DrukNrDomu")){
            printDataMap.put(165,aPrintData.getString("DrukNrDomu"));
        }else{
            printDataMap.put(165,null);
        }
        if(aPrintData.hasField("DrukNrLokalu")){
            printDataMap.put(166,aPrintData.getString("DrukNrLokalu"));
        }else{
            printDataMap.put(166,null);
        }
        if(aPrintData.hasField("DrukWojewodztwo")){
            printDataMap.put(169,aPrintData.getString("DrukWojewodztwo"));
        }else{
            printDataMap.put(169,null);
        }
        if(aPrintData.hasField("DrukPowiat")){
            printDataMap.put(170,aPrintData.getString("DrukPowiat"));
        }else{
            printDataMap.put(170,null);
        }
        if(aPrintData.hasField("DrukGmina")){
            printDataMap.put(171,aPrintData.getString("DrukGmina"));
        }else{
            printDataMap.put(171,null);
        }
        if(aPrintData.hasField("DrukPoczta")){
            printDataMap.put(172,aPrintData.getString("DrukPoczta"));
        }else{
            printDataMap.put(172,null);
        }
        if(aPrintData.hasField("DrukKrajNazwa")){
            printDataMap.put(173,aPrintData.getString("DrukKrajNazwa"));
        }else{
            printDataMap.put(173,null);
        }
        if(aPrintData.hasField("DrukKrajKod")){
            printDataMap.put(174,aPrintData.getString("DrukKrajKod"));
        }else{
            printDataMap.put(174,null);
        }

        if(aPrintData.hasField("DrukPrzelew1")){
            printDataMap.put(163,aPrintData.getString("DrukPrzelew1"));
        }else{
            printDataMap.put(163,null);
        }

        if(aPrintData.hasField("DrukPrzelew2")){
            printDataMap.put(164,aPrintData.getString("DrukPrzelew2"));
        }else{
            printDataMap.put(164,null);
        }
        
        return printDataMap;
    }
    
    /**
     * Reverses toPrintMap for keys 59 to 74, 95 and 96: each key found in the map sets its Druk
     * column. containsKey decides, not a null test, so a key mapped to null still sets its column,
     * to null. Each value must be a String or null, or the cast throws ClassCastException.
     */
    public static FieldAccessor toPrintDataFromMap(HashMap aPrintDataMap, boolean aClearAfterTransfer) {
        FieldStruct printData = new FieldStruct();
        if(aPrintDataMap.containsKey(59)){
            printData.setString("DrukNazwa",(String)aPrintDataMap.get(59));
        }
        if(aPrintDataMap.containsKey(60)){
            printData.setString("DrukNip",(String)aPrintDataMap.get(60));
        }
        if(aPrintDataMap.containsKey(61)){
            printData.setString("DrukUlica",(String)aPrintDataMap.get(61));
        }
        if(aPrintDataMap.containsKey(62)){
            printData.setString("DrukKod",(String)aPrintDataMap.get(62));
        }
        if(aPrintDataMap.containsKey(63)){
            printData.setString("DrukMiasto",(String)aPrintDataMap.get(63));
        }
        if(aPrintDataMap.containsKey(64)){
            printData.setString("DrukAdres",(String)aPrintDataMap.get(64));
        }
        if(aPrintDataMap.containsKey(65)){
            printData.setString("DrukBank",(String)aPrintDataMap.get(65));
        }
        if(aPrintDataMap.containsKey(66)){
            printData.setString("DrukKonto",(String)aPrintDataMap.get(66));
        }
        if(aPrintDataMap.containsKey(67)){
            printData.setString("DrukNrDomu",(String)aPrintDataMap.get(67));
        }
        if(aPrintDataMap.containsKey(68)){
            printData.setString("DrukNrLokalu",(String)aPrintDataMap.get(68));
        }
        if(aPrintDataMap.containsKey(69)){
            printData.setString("DrukWojewodztwo",(String)aPrintDataMap.get(69));
        }
        if(aPrintDataMap.containsKey(70)){
            printData.setString("DrukPowiat",(String)aPrintDataMap.get(70));
        }
        if(aPrintDataMap.containsKey(71)){
            printData.setString("DrukGmina",(String)aPrintDataMap.get(71));
        }
        if(aPrintDataMap.containsKey(72)){
            printData.setString("DrukPoczta",(String)aPrintDataMap.get(72));
        }
        if(aPrintDataMap.containsKey(73)){
            printData.setString("DrukKrajNazwa",(String)aPrintDataMap.get(73));
        }
        if(aPrintDataMap.containsKey(74)){
            printData.setString("DrukKrajKod",(String)aPrintDataMap.get(74));
        }
        if(aPrintDataMap.containsKey(95)){
            printData.setString("DrukPrzelew1",(String)aPrintDataMap.get(95));
        }
        if(aPrintDataMap.containsKey(96)){
            printData.setString("DrukPrzelew2",(String)aPrintDataMap.get(96));
        }
        // With aClearAfterTransfer set, the same 18 keys are removed from the caller's map,
        // whether present or not. Other keys stay, such as 75 to 90, 97 and 98 for
        // toAltPrintDataFromMap and 135 and 136, so a second reader can still run on the same map.
        // Removal comes after all reads, so it cannot hide a value from this call.
        if(aClearAfterTransfer){
            aPrintDataMap.remove(59);
            aPrintDataMap.remove(60);
            aPrintDataMap.remove(61);
            aPrintDataMap.remove(62);
            aPrintDataMap.remove(63);
            aPrintDataMap.remove(64);
            aPrintDataMap.remove(65);
            aPrintDataMap.remove(66);
            aPrintDataMap.remove(67);
            aPrintDataMap.remove(68);
            aPrintDataMap.remove(69);
            aPrintDataMap.remove(70);
            aPrintDataMap.remove(71);
            aPrintDataMap.remove(72);
            aPrintDataMap.remove(73);
            aPrintDataMap.remove(74);
            aPrintDataMap.remove(95);
            aPrintDataMap.remove(96);
        }
        return printData;
    }
    
    /**
     * Mirrors toPrintDataFromMap for the keys toAltPrintMap writes, 75 to 90, 97 and 98, with the
     * same containsKey rule and casts. Running both readers on one map yields two separate
     * FieldAccessors, one for each key group.
     */
    public static FieldAccessor toAltPrintDataFromMap(HashMap aPrintDataMap, boolean aClearAfterTransfer) {
        FieldStruct printData = new FieldStruct();
        if(aPrintDataMap.containsKey(75)){
            printData.setString("DrukNazwa",(String)aPrintDataMap.get(75));
        }
        if(aPrintDataMap.containsKey(76)){
            printData.setString("DrukNip",(String)aPrintDataMap.get(76));
        }
        if(aPrintDataMap.containsKey(77)){
            printData.setString("DrukUlica",(String)aPrintDataMap.get(77));
        }
        if(aPrintDataMap.containsKey(78)){
            printData.setString("DrukKod",(String)aPrintDataMap.get(78));
        }
        if(aPrintDataMap.containsKey(79)){
            printData.setString("DrukMiasto",(String)aPrintDataMap.get(79));
        }
        if(aPrintDataMap.containsKey(80)){
            printData.setString("DrukAdres",(String)aPrintDataMap.get(80));
        }
        if(aPrintDataMap.containsKey(81)){
            printData.setString("DrukBank",(String)aPrintDataMap.get(81));
        }
        if(aPrintDataMap.containsKey(82)){
            printData.setString("DrukKonto",(String)aPrintDataMap.get(82));
        }
        if(aPrintDataMap.containsKey(83)){
            printData.setString("DrukNrDomu",(String)aPrintDataMap.get(83));
        }
        if(aPrintDataMap.containsKey(84)){
            printData.setString("DrukNrLokalu",(String)aPrintDataMap.get(84));
        }
        if(aPrintDataMap.containsKey(85)){
            printData.setString("DrukWojewodztwo",(String)aPrintDataMap.get(85));
        }
        if(aPrintDataMap.containsKey(86)){
            printData.setString("DrukPowiat",(String)aPrintDataMap.get(86));
        }
        if(aPrintDataMap.containsKey(87)){
            printData.setString("DrukGmina",(String)aPrintDataMap.get(87));
        }
        if(aPrintDataMap.containsKey(88)){
            printData.setString("DrukPoczta",(String)aPrintDataMap.get(88));
        }
        if(aPrintDataMap.containsKey(89)){
            printData.setString("DrukKrajNazwa",(String)aPrintDataMap.get(89));
        }
        if(aPrintDataMap.containsKey(90)){
            printData.setString("DrukKrajKod",(String)aPrintDataMap.get(90));
        }
        if(aPrintDataMap.containsKey(97)){
            printData.setString("DrukPrzelew1",(String)aPrintDataMap.get(97));
        }
        if(aPrintDataMap.containsKey(98)){
            printData.setString("DrukPrzelew2",(String)aPrintDataMap.get(98));
        }
        // Removes only this method's 18 keys from the caller's map; 59 to 74, 95, 96, 135 and 136
        // are left for the other reader or the caller.
        if(aClearAfterTransfer){
            aPrintDataMap.remove(75);
            aPrintDataMap.remove(76);
            aPrintDataMap.remove(77);
            aPrintDataMap.remove(78);
            aPrintDataMap.remove(79);
            aPrintDataMap.remove(80);
            aPrintDataMap.remove(81);
            aPrintDataMap.remove(82);
            aPrintDataMap.remove(83);
            aPrintDataMap.remove(84);
            aPrintDataMap.remove(85);
            aPrintDataMap.remove(86);
            aPrintDataMap.remove(87);
            aPrintDataMap.remove(88);
            aPrintDataMap.remove(89);
            aPrintDataMap.remove(90);
            aPrintDataMap.remove(97);
            aPrintDataMap.remove(98);
        }
        return printData;
    }
    
    /**
     * Compares the first and second value of each TransactionContext with equalsNullable, so
     * values that differ only in case count as unchanged. With no change the dialog is skipped and
     * true is returned. Otherwise one question is asked, worded for the first pair, the second
     * pair, or both. A YES answer returns false, and any other answer, null included, returns
     * true.
     */
    public static boolean confirmDataChange(TransactionContext pair1,TransactionContext pair2,PosWindow aStage) {
        boolean firstChange=false;
        boolean secondChange=false;

        if(!equalsNullable(pair1.getFirst(), pair1.getSecond())){
            firstChange=true;
        }
        
        if(!equalsNullable(pair2.getFirst(), pair2.getSecond())){
            secondChange=true;
        }
        
        // Starts as true, so the path with no change returns true without asking anything.
        boolean useRegisteryDate=true;
        if (firstChange || secondChange){
            YesNoOption option=null;
            // Both pairs changed selects the combined message; the final else runs only when just
            // the second pair changed, since the outer test guarantees at least one change.
            if(firstChange && secondChange){
                option=aStage.askQuestion(
                    "Zmiana danych kontrahenta i płatnika",
                    "Z dokumentem są zapamiętane wcześniejsze dane kontrahenta i płatnika inne niż aktualne w kartotece.\n\nCzy w wydruku użyć danych historycznych, zapamiętanych z dokumentem?"
                );
            }else if(firstChange){
                option=aStage.askQuestion(
                    "Zmiana danych kontrahenta",
                    "Z dokumentem są zapamiętane wcześniejsze dane kontrahenta inne niż aktualne w kartotece.\n\nCzy w wydruku użyć danych historycznych, zapamiętanych z dokumentem?"
                );
            }else{
                option=aStage.askQuestion(
                    "Zmiana danych płatnika",
                    "Z dokumentem są zapamiętane wcześniejsze dane płatnika inne niż aktualne w kartotece.\n\nCzy w wydruku użyć danych historycznych, zapamiętanych z dokumentem?"
                );
            }
            // Inverts the answer: YES gives false, and any other option, including a null return
            // from askQuestion, gives true.
            useRegisteryDate=option == YesNoOption.YES?false:true;
        }
        
        return useRegisteryDate;
    }

    /**
     * Removes spaces and hyphens from the query. For a result longer than two characters, it
     * stores the search text and sets showDeleted when the first two characters are both
     * non-digits. It turns the filter on for ten digits, optionally after a PL prefix in any case,
     * and only filtered input gets exactMatch, from a weighted check of those ten digits modulo
     * 11. Shorter input returns the options as constructed, and a null query throws
     * NullPointerException at replaceAll.
     */
    public static CustomerSearchOptions validateNip(String aQueryString) {
        CustomerSearchOptions searchOptions=new CustomerSearchOptions();
        
        int[] weights = {6,5,7,2,3,4,5,6,7};
        int checksum=0;
        boolean filterNip=false;
        boolean onlyDeleted=false;
        // Example: PL 123-456-32-18 becomes PL1234563218, twelve characters.
        String search=aQueryString.replaceAll("[ -]", "");

        if(!search.isEmpty() && search.length()>2) {
            
            // The stored search text keeps any PL prefix and any letters; only the checksum copy
            // below drops the prefix.
            searchOptions.searchText=search;
            
            String regionTest=search.substring(0,2);
            // Only when both leading characters are non-digits: PL therefore sets onlyDeleted, and
            // so showDeleted, even when the rest is a valid number, while input starting 1A or A1
            // does not.
            if(!Character.isDigit(regionTest.charAt(0)) && !Character.isDigit(regionTest.charAt(1)) ){
                onlyDeleted=true;
            }
            // Two shapes are accepted: twelve characters starting with PL in any case, or ten
            // characters whose first two are not both non-digits, and in both the last ten must be
            // digits. Example: ab12345678 fails the second shape because onlyDeleted is true, and
            // a twelve-character string starting with letters other than PL never filters.
            if(((search.length() == 12 && regionTest.equalsIgnoreCase("PL")) || (search.length() == 10 && !onlyDeleted))
                    && search.substring(search.length()-10).matches("[0-9]{10}")) {
                filterNip=true;
            }

            // Set for every query longer than two characters, whether or not the filter applies.
            searchOptions.showDeleted=onlyDeleted;
            
            if(filterNip){
                searchOptions.useFilter=true;
                String nipTest=search;
                // Drops the two-letter prefix, so nipTest always holds exactly the ten digits
                // checked above, which makes every parseInt below succeed.
                if(search.length() == 12){
                    nipTest=search.substring(2);
                }
                // All ten positions are digits here, as checked above. Checksum example for
                // 1234567890:
                // 6+10+21+8+15+24+35+48+63 = 230, and 230 % 11 = 10, which does not equal the last
                // digit 0, so exactMatch is false.
                int fieldNum=0;
                int number;
                int factor;
                
                // weighted sum of the first nine digits modulo 11 must equal the tenth (check) digit
                number=Integer.parseInt(nipTest.substring(fieldNum, fieldNum+1));
                checksum+=weights[fieldNum]*number;fieldNum++;
                number=Integer.parseInt(nipTest.substring(fieldNum, fieldNum+1));
                checksum+=weights[fieldNum]*number;fieldNum++;
                number=Integer.parseInt(nipTest.substring(fieldNum, fieldNum+1));
                checksum+=weights[fieldNum]*number;fieldNum++;
                number=Integer.parseInt(nipTest.substring(fieldNum, fieldNum+1));
                checksum+=weights[fieldNum]*number;fieldNum++;
                number=Integer.parseInt(nipTest.substring(fieldNum, fieldNum+1));
                checksum+=weights[fieldNum]*number;fieldNum++;
                number=Integer.parseInt(nipTest.substring(fieldNum, fieldNum+1));
                checksum+=weights[fieldNum]*number;fieldNum++;
                number=Integer.parseInt(nipTest.substring(fieldNum, fieldNum+1));
                checksum+=weights[fieldNum]*number;fieldNum++;
                number=Integer.parseInt(nipTest.substring(fieldNum, fieldNum+1));
                checksum+=weights[fieldNum]*number;fieldNum++;
                number=Integer.parseInt(nipTest.substring(fieldNum, fieldNum+1));
                checksum+=weights[fieldNum]*number;fieldNum++;
                // Example with 1234563218: 6+10+21+8+15+24+15+12+7 = 118, and 118 % 11 = 8, which
                // equals the last digit, so exactMatch is true. A remainder of 10 can never equal
                // a single digit, so such numbers always give false.
                factor=checksum % 11;
                number=Integer.parseInt(nipTest.substring(fieldNum, fieldNum+1));
                searchOptions.exactMatch = number == factor;
                
            }

        }  

        // When the filter does not apply, useFilter and exactMatch keep the values
        // CustomerSearchOptions starts with.
        return searchOptions;
    }    
    
}
