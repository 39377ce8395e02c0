/*
 * Converts raw customer rows into the fixed column layout of a customer record, including nested
 * tables of cards, license plates and descriptions. mapColumns keeps the source structure returned
 * by the parent MergeTransformer and returns the target layout. transform then reads each row of
 * values through that saved structure, so mapColumns must run before transform. The local and
 * extended flags shape both sides together: five extra table columns exist only when both are set,
 * and local also changes how card dates and license plates are filled. A country lookup through
 * the stored connection supplies the country code and name.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.Date;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.MergeTransformer;
import unnamed.Row;
import unnamed.StringUtils;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;
import unnamed.Value2;
import unnamed.ArrayRecord;

class CustomerRecordAdapter extends MergeTransformer {
  /**
   * Turns integer ids from the source into the identifier values placed in the output, for the
   * customer, cards, accounts and country.
   */
  private UdrIdFactory converter = null;
  /**
   * Source structure saved by mapColumns and read by transform; it stays null until mapColumns has
   * run.
   */
  private Row structure = null;
  private boolean local = false;
  private boolean extended = false;
  /**
   * Used only for the Country lookup in transform.
   */
  private DbConnection connection = null;
  
  public CustomerRecordAdapter(DbConnection connection,
    UdrIdFactory converter, boolean local, boolean extended
  ) {
    this.converter = converter;
    this.connection = connection;
    this.local = local;
    this.extended = extended;
  }

  @Override
  public Row mapColumns(Row source) {
    // Kept for transform, which needs the source layout to read values by name.
    structure = super.mapColumns(source);
    Row result = DataUtils.newBuilder();
    // Positions here must match the slots transform writes: 0 to 39 are fixed, and the rest follow
    // on from position 40.
    result.putColumn("CustomerId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
    result.putColumn("IsDeleted", DbFactory.newColumnSpec(1, DataType4.BOOLEAN));
    result.putColumn("Name", DbFactory.newColumnSpec(2, DataType4.STRING));
    result.putColumn("City", DbFactory.newColumnSpec(3, DataType4.STRING));
    result.putColumn("ZIPCode", DbFactory.newColumnSpec(4, DataType4.STRING));
    result.putColumn("Street", DbFactory.newColumnSpec(5, DataType4.STRING));
    result.putColumn("House", DbFactory.newColumnSpec(6, DataType4.STRING));
    result.putColumn("BankName", DbFactory.newColumnSpec(7, DataType4.STRING));
    result.putColumn("BankAccount", DbFactory.newColumnSpec(8, DataType4.STRING));
    
    result.putColumn("NIP", DbFactory.newColumnSpec(9, DataType4.STRING));
    result.putColumn("PhoneNumber", DbFactory.newColumnSpec(10, DataType4.STRING));
    result.putColumn("Email", DbFactory.newColumnSpec(11, DataType4.STRING));
    result.putColumn("Cards", DbFactory.newColumnSpec(12, DataType4.TABLE));
    result.putColumn("Creation", DbFactory.newColumnSpec(13, DataType4.DATE));
    result.putColumn("LastUpdate", DbFactory.newColumnSpec(14, DataType4.DATE));
    result.putColumn("DiscountLevel", DbFactory.newColumnSpec(15, DataType4.INTEGER));
    result.putColumn("LoyaltyPoints", DbFactory.newColumnSpec(16, DataType4.BIGDECIMAL));
    result.putColumn("DiscountRate", DbFactory.newColumnSpec(17, DataType4.BIGDECIMAL));
    result.putColumn("IsRetailCustomer", DbFactory.newColumnSpec(18, DataType4.BOOLEAN));
    
    result.putColumn("IsCustomer", DbFactory.newColumnSpec(19, DataType4.BOOLEAN));
    result.putColumn("IsManufacturer", DbFactory.newColumnSpec(20, DataType4.BOOLEAN));
    result.putColumn("IsSupplier", DbFactory.newColumnSpec(21, DataType4.BOOLEAN));
    result.putColumn("IsShop", DbFactory.newColumnSpec(22, DataType4.BOOLEAN));
    result.putColumn("IsCentralStore", DbFactory.newColumnSpec(23, DataType4.BOOLEAN));
    result.putColumn("AbbrevName", DbFactory.newColumnSpec(24, DataType4.STRING));
    result.putColumn("DefaultPaymentForm", DbFactory.newColumnSpec(25, DataType4.INTEGER));
    result.putColumn("ExternalId", DbFactory.newColumnSpec(26, DataType4.STRING));
    result.putColumn("LicensePlates", DbFactory.newColumnSpec(27, DataType4.TABLE));
    
    result.putColumn("CarDriverNames", DbFactory.newColumnSpec(28, DataType4.TABLE));
    result.putColumn("DefaultPriceLevel", DbFactory.newColumnSpec(29, DataType4.INTEGER));
    result.putColumn("DefaultPaymentTerm", DbFactory.newColumnSpec(30, DataType4.INTEGER));
    result.putColumn("Apartment", DbFactory.newColumnSpec(31, DataType4.STRING));
    result.putColumn("Poczta", DbFactory.newColumnSpec(32, DataType4.STRING));
    result.putColumn("Wojewodztwo", DbFactory.newColumnSpec(33, DataType4.STRING));
    result.putColumn("Powiat", DbFactory.newColumnSpec(34, DataType4.STRING));
    result.putColumn("Gmina", DbFactory.newColumnSpec(35, DataType4.STRING));
    result.putColumn("CountryId", DbFactory.newColumnSpec(36, DataType4.IDENTIFIER));
    result.putColumn("KrajKod", DbFactory.newColumnSpec(37, DataType4.STRING));
    result.putColumn("KrajNazwa", DbFactory.newColumnSpec(38, DataType4.STRING));
    result.putColumn("ShopNumber", DbFactory.newColumnSpec(39, DataType4.INTEGER));
    
    int position = 40;
    // The five synchronisation tables take positions 40 to 44 only when extended and local are
    // both true. This shifts CustomerDescription from 40 to 45 and IsPerson from 43 to 48.
    if (extended && local) {
      result.putColumn("CustomerAccountSynch", DbFactory.newColumnSpec(position++, DataType4.TABLE));
      result.putColumn("CustomerAccountMother", DbFactory.newColumnSpec(position++, DataType4.TABLE));
      result.putColumn("CustomerAccountChild", DbFactory.newColumnSpec(position++, DataType4.TABLE));
      result.putColumn("CustomerPersonTypeSynch", DbFactory.newColumnSpec(position++, DataType4.TABLE));
      result.putColumn("CustomerConsentSynch", DbFactory.newColumnSpec(position++, DataType4.TABLE));
    }
    result.putColumn("CustomerDescription", DbFactory.newColumnSpec(position++, DataType4.TABLE));
    result.putColumn("NameOntransfer1", DbFactory.newColumnSpec(position++, DataType4.STRING));
    result.putColumn("NameOntransfer2", DbFactory.newColumnSpec(position++, DataType4.STRING));
    
    result.putColumn("IsPerson", DbFactory.newColumnSpec(position++, DataType4.BOOLEAN));
    
    return result;
  }

  
  @Override
  @SneakyThrows
  public Object[] transform(Row row, Object[] values) {
    FieldStruct cardStruct = null;
    FieldAccessor ac = null;

    // Reads the incoming values by source column name through the structure saved in mapColumns.
    FieldAccessor fa = new ArrayRecord(super.transform(structure, values), structure);


    Object[] result = null;
    // Sized to match mapColumns: 43 base slots, plus 5 when extended and local, plus one for
    // IsPerson. That gives 44 or 49 slots.
    int size = 43;
    
    if (extended && local)
      size += 5;
    
    size++;
   
    result = new Object[size];
    
    // The identifier is built from the integer form of the source CustomerId.
    result[0] = converter.intId(DataUtils.toInt(fa.getObject("CustomerId")));
    INumber n1 = TNumbersFactory.ZERO;
    
    // IsDeleted is the inverse of IsActive: 1 gives false, and any other value gives true.
    result[1] = fa.getInteger("IsActive") == 1? new Boolean(false): new Boolean(true);           // IsDeleted
    
    String sPom = "";
    // Null source strings become empty strings. Several source names differ from the target names,
    // such as Town to City, PostalCode to ZIPCode and Phone to PhoneNumber.
    result[2] = fa.getString("Name") != null? fa.getString("Name"): sPom;           // Name
    
    sPom = "";
    result[3] = fa.getString("Town") != null? fa.getString("Town"): sPom;           // City
    
    sPom = "";
    result[4] = fa.getString("PostalCode") != null? fa.getString("PostalCode"): sPom;       // ZipCode
    
    sPom = "";
    result[5] = fa.getString("Street") != null? fa.getString("Street"): sPom;           // Street
    
    sPom = "";
    result[6] = fa.getString("House") != null? fa.getString("House"): sPom;           // House
    
    sPom = "";
    result[7] = fa.getString("BankName") != null? fa.getString("BankName"): sPom;         // BankName
    
    sPom = "";
    result[8] = fa.getString("BankAccount") != null? fa.getString("BankAccount"): sPom;       // BankAccount
    
    sPom = "";
    result[9] = fa.getString("Nip") != null? fa.getString("Nip"): sPom;             // NIP
    
    sPom = "";
    result[10] = fa.getString("Phone") != null? fa.getString("Phone"): sPom;      // PhoneNumber
    
    sPom = "";
    result[11] = fa.getString("Email") != null? fa.getString("Email"): sPom;      // Email
    
    StructValue as = new StructValue(DataType4.STRUCT);
    ValueList3 rs = fa.getTable("CustomerCard");
    // Only card rows with a non-null CustomerCardId are copied; the rest are skipped and take no
    // slot.
    for (int i = 0; i < rs.size(); i++) {
      ac = (FieldAccessor)rs.getItem(i);
      cardStruct = new FieldStruct();
      if (ac.getObject("CustomerCardId") != null) {
        cardStruct.setIdentifier("CustomerCardId", converter.intId(DataUtils.toInt(ac.getObject("CustomerCardId"))));
        
        // IsActive is parsed from its string form. A value of 0 marks the card deleted, any other
        // number keeps it, and a missing value also marks it deleted.
        if (ac.getObject("IsActive") != null)
          cardStruct.setBoolean("IsDeleted", ((TNumbersFactory.createNumber(ac.getObject("IsActive").toString())).asInt() == 0? new Boolean(true): new Boolean(false)).booleanValue());
        else
          cardStruct.setBoolean("IsDeleted", true);

        // Each card carries its parent customer's identifier, not a card-level column.
        cardStruct.setIdentifier("CustomerId", converter.intId(DataUtils.toInt(fa.getObject("CustomerId"))));

        sPom = "";
        cardStruct.setString("CardCode", ac.getObject("CardCode") != null? ac.getObject("CardCode").toString() : sPom);

        // A missing card type becomes 0.
        cardStruct.setInteger("CardType", ac.getObject("CardType") != null? (Integer)ac.getObject("CardType")  : 0);

        // A missing ValidFrom stays null for local data and becomes the current time otherwise.
        // ValidUntil below follows the same rule but is stored under the key Date.
        if (ac.getObject("ValidFrom") != null)
          cardStruct.setDate("ValidFrom", (Date)ac.getObject("ValidFrom"));
        else {
          if(local)
            cardStruct.setDate("ValidFrom", (Date)null);
          else
            cardStruct.setDate("ValidFrom", new Date());
        }
          
        if (ac.getObject("ValidUntil") != null)
          cardStruct.setDate("Date", (Date)ac.getObject("ValidUntil"));
        else {
          if(local)
            cardStruct.setDate("Date", (Date)null);
          else
            cardStruct.setDate("Date", new Date());
        }
          
        // invalidated is set only when the source has a non-null value, so cards without it have
        // no such entry.
        if (ac.hasField("Invalidated") && ac.getDate("Invalidated") != null) {
          cardStruct.setDate("invalidated", ac.getDate("Invalidated"));
        }
        
        // AccountId arrives as a BigDecimal and is cut to an int before conversion; when it is
        // absent, the identifier is set to null.
        if (ac.hasField("AccountId") && ac.getBigDecimal("AccountId") != null)
          cardStruct.setIdentifier("AccountId", converter.intId(ac.getBigDecimal("AccountId").intValue()));
        else
          cardStruct.setIdentifier("AccountId",(Value2)null);
        
        // Lock is true only when IsSuspended equals 1.
        cardStruct.setBoolean("Lock", (ac.getInteger("IsSuspended") == 1? new Boolean(true): new Boolean(false)).booleanValue());
        // desc1, desc2 and owner are added whenever extended is set, whether or not the data is
        // local.
        if (extended) {
          cardStruct.setString("desc1",ac.getString("desc1"));
          cardStruct.setString("desc2",ac.getString("desc2"));
          cardStruct.setString("owner",ac.getString("owner"));          
        }
        cardStruct.setString("ExternalId", ac.getString("ExternalId"));
       
        as.add(cardStruct);
      }
    }
    result[12] = as;                                                                      // Cards

    result[13] = fa.getDate("Creation");                                                  // Creation

    result[14] = fa.getDate("LastUpdate");                                                // LastUpdate

    result[15] = fa.getInteger("LevelNumber");                                            // DiscountLevel

    // From here the slot index is advanced step by step with counter, so each block must keep the
    // column order used in mapColumns.
    int counter = 16;
    if (fa.getObject("LoyaltyPoints") != null)                                            // LoyaltyPoints
      result[counter] = fa.getBigDecimal("LoyaltyPoints");
    else 
      result[counter] = null;
    
    counter++;
    
    // A missing DiscountRate becomes zero, while a missing LoyaltyPoints above stays null.
    result[counter] = fa.getBigDecimal("DiscountRate");                        // DiscountRate
    if (result[counter] == null)
      result[counter] = new BigDecimal(0);
    
    counter++;
    
    // IsRetailCustomer defaults to true when the field is absent or null. The other role flags
    // below reuse the same variable but default to false.
    int iIsRetailCustomer = 1;

    if (fa.hasField("IsRetailCustomer") && fa.getObject("IsRetailCustomer") != null)
      iIsRetailCustomer = fa.getInteger("IsRetailCustomer");
    
    result[counter] = iIsRetailCustomer == 1? new Boolean(true): new Boolean(false);            // IsRetailCustomer

    counter++;
    
    iIsRetailCustomer = 0;

    if (fa.hasField("IsCustomer") && fa.getObject("IsCustomer") != null)
      iIsRetailCustomer = fa.getInteger("IsCustomer");
    
    result[counter] = iIsRetailCustomer == 1? new Boolean(true): new Boolean(false);        // IsCustomer

    counter++;
    
    iIsRetailCustomer = 0;

    if (fa.hasField("IsManufacturer") && fa.getObject("IsManufacturer") != null)
      iIsRetailCustomer = fa.getInteger("IsManufacturer");
    
    result[counter] = iIsRetailCustomer == 1? new Boolean(true): new Boolean(false);        // IsManufacturer

    counter++;
    
    iIsRetailCustomer = 0;

    if (fa.hasField("IsSupplier") && fa.getObject("IsSupplier") != null)
      iIsRetailCustomer = fa.getInteger("IsSupplier");
    
    result[counter] = iIsRetailCustomer == 1? new Boolean(true): new Boolean(false);        // IsSupplier

    counter++;
    
    iIsRetailCustomer = 0;

    if (fa.hasField("IsShop") && fa.getObject("IsShop") != null)
      iIsRetailCustomer = fa.getInteger("IsShop");
    
    result[counter] = iIsRetailCustomer == 1? new Boolean(true): new Boolean(false);        // IsShop

    counter++;
    
    iIsRetailCustomer = 0;

    if (fa.hasField("IsCentralStore") && fa.getObject("IsCentralStore") != null)
      iIsRetailCustomer = fa.getInteger("IsCentralStore");
    
    result[counter] = iIsRetailCustomer == 1? new Boolean(true): new Boolean(false);        // IsCentralStore

    counter++;
    
    // AbbrevName and ExternalId default to an empty string, and DefaultPaymentForm defaults to
    // null.
    if (fa.hasField("AbbrevName") && fa.getObject("AbbrevName") != null)
      result[counter] = fa.getString("AbbrevName");       // AbbrevName
    else
      result[counter] = "";
    
    counter++;
    
    if (fa.hasField("DefaultPaymentForm") && fa.getObject("DefaultPaymentForm") != null)
      result[counter] = fa.getInteger("DefaultPaymentForm");       // DefaultPaymentForm
    else
      result[counter] = null;
    
    counter++;
    
    if (fa.hasField("ExternalId") && fa.getObject("ExternalId") != null)
      result[counter] = fa.getString("ExternalId");       // ExternalId
    else
      result[counter] = "";
    
    counter++;
    
    as = new StructValue(DataType4.STRUCT);
    rs = null;
    
    // Local rows copy LicensePlateTable entries as they are. Other rows build plates from the
    // description of type 1 instead.
    if(local) {
    
      if (fa.hasField("LicensePlateTable")) {
        rs = fa.getTable("LicensePlateTable");
        for (int i = 0; i < rs.size(); i++) {
          ac = (FieldAccessor)rs.getItem(i);
          as.add(ac);
        }      
      }    
    }
    else {
     // The type-1 description is a semicolon-separated list, so "A1;B2" yields two entries with
     // NumberOrg set to A1 and B2.
     String pom = (String) CustomerDescriptions.descriptionsByType(fa.getTable("CustomerDescription")).get(Integer.toString(1));

     if (pom == null)
       pom = "";
     String[] poms = StringUtils.split(pom, ";");
     for (String s : poms){
       cardStruct = new FieldStruct();
       cardStruct.setString("NumberOrg", s);
       as.add(cardStruct);     
     }
    }
    result[counter] = as;                                                                   // LicensePlates

    counter++;
    
    as = new StructValue(DataType4.STRING);
    // CarDriverNames is always an empty list.
    result[counter] = as;                                                                     // CarDriverNames

    counter++;
    
    // DefaultPriceLevel and DefaultPaymentTerm fall back to 1 when absent or null.
    Integer pom = new Integer(1);
    if (fa.hasField("DefaultPriceLevel") && fa.getObject("DefaultPriceLevel") != null)
      pom = fa.getInteger("DefaultPriceLevel");       // DefaultPriceLevel
    result[counter] = pom;
    
    counter++;
    
    pom = new Integer(1);
    if (fa.hasField("DefaultPaymentTerm") && fa.getObject("DefaultPaymentTerm") != null)
      pom = fa.getInteger("DefaultPaymentTerm");       // DefaultPaymentTerm
    result[counter] = pom;
    
    counter++;
    
    // The address parts from Apartment to Gmina default to an empty string.
    String pom1 = "";
    if (fa.hasField("Apartment") && fa.getObject("Apartment") != null)
      pom1 = fa.getString("Apartment");       // Apartment
    result[counter] = pom1;
    
    counter++;
    
    pom1 = "";
    if (fa.hasField("Poczta") && fa.getObject("Poczta") != null)
      pom1 = fa.getString("Poczta");       // Poczta
    result[counter] = pom1;
    
    counter++;
    
    pom1 = "";
    if (fa.hasField("Wojewodztwo") && fa.getObject("Wojewodztwo") != null)
      pom1 = fa.getString("Wojewodztwo");       // Wojewodztwo
    result[counter] = pom1;
    
    counter++;
    
    pom1 = "";
    if (fa.hasField("Powiat") && fa.getObject("Powiat") != null)
      pom1 = fa.getString("Powiat");       // Powiat
    result[counter] = pom1;
    
    counter++;
    
    pom1 = "";
    if (fa.hasField("Gmina") && fa.getObject("Gmina") != null)
      pom1 = fa.getString("Gmina");       // Gmina
    result[counter] = pom1;
    
    counter++;
    
    // CountryId, KrajKod, KrajNazwa
    int counter2 = counter + 1;
    // counter, counter2 and counter3 are slots 36, 37 and 38, holding CountryId, KrajKod and
    // KrajNazwa.
    int counter3 = counter + 2;
    
    // Defaults used when the customer has no country: a null identifier and an empty code and
    // name.
    result[counter] = null;
    result[counter2] = "";
    result[counter3] = "";
    
    if (fa.hasField("CountryId") && fa.getObject("CountryId") != null) {
      int nPom = DataUtils.toInt(fa.getObject("CountryId"));
      result[counter] = converter.intId(nPom);

      try {
        // Any failure of the lookup is rethrown as DataException. @SneakyThrows lets it leave
        // transform, whose signature declares no checked exceptions.
        Country kraj = Country.findById(connection, nPom, false);
        result[counter2] = kraj.getCode();
        result[counter3] = kraj.getName();
      } catch (Throwable f) {
        throw new DataException(f.getMessage(),f);
      }
    }

    // Skips the three country slots at once, so ShopNumber lands in slot 39.
    counter += 3;

    // ShopNumber stays null when missing, since nothing else fills that slot.
    if (fa.hasField("ShopNumber") && fa.getObject("ShopNumber") != null)
      result[counter] = DataUtils.toInt(fa.getObject("ShopNumber"));       // ShopNumber
    
    counter++;

    // These five tables fill slots 40 to 44 and are left null when absent, matching the extra
    // columns in mapColumns.
    if (extended && local) {
      sPom = "CustomerAccountSynch";
      if (fa.hasField(sPom) && fa.getObject(sPom) != null) {
          result[counter] = fa.getTable(sPom);
      }
      counter++;
      
      sPom = "CustomerAccountMother";
      if (fa.hasField(sPom) && fa.getObject(sPom) != null) {
          result[counter] = fa.getTable(sPom);
      }
      counter++;
      
      sPom = "CustomerAccountChild";
      if (fa.hasField(sPom) && fa.getObject(sPom) != null) {
          result[counter] = fa.getTable(sPom);
      }
      counter++;
      
      sPom = "CustomerPersonTypeSynch";
      if (fa.hasField(sPom) && fa.getObject(sPom) != null) {
          result[counter] = fa.getTable(sPom);
      }
      counter++;
      
      sPom = "CustomerConsentSynch";
      if (fa.hasField(sPom) && fa.getObject(sPom) != null) {
          result[counter] = fa.getTable(sPom);
      }
      counter++;
      
    }

    // CustomerDescription is copied as the loaded table, whereas LicensePlates parses it; the slot
    // stays null when the field is absent.
    if (fa.hasField("CustomerDescription") && fa.getObject("CustomerDescription") != null)
          result[counter] = fa.getTable("CustomerDescription");
    counter++;
    
    String sNameOnTransfer = null;
    
    // Missing transfer names stay null rather than becoming empty strings.
    sPom = "NameOntransfer1";
    if (fa.hasField(sPom) && fa.getString(sPom) != null) {
      sNameOnTransfer = fa.getString(sPom);
    }
    result[counter] = sNameOnTransfer;
    counter++;
    
    sNameOnTransfer = null;
    
    sPom = "NameOntransfer2";
    if (fa.hasField(sPom) && fa.getString(sPom) != null) {
      sNameOnTransfer = fa.getString(sPom);
    }
    result[counter] = sNameOnTransfer;
    counter++;
    
    // IsPerson is the last slot. It stays null unless the field is present, and is then true only
    // for 1.
    result[counter] = null;
    sPom = "IsPerson";
    if (fa.hasField(sPom) && fa.getObject(sPom) != null) {
      result[counter] = fa.getInteger(sPom) == 1? new Boolean(true): new Boolean(false);
      counter++;
      
    }

    return result;
  }
}
