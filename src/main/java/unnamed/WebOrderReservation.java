/*
 * Builds a document from a web order on top of DocumentBuilder by overriding the steps the builder
 * calls. For order types 33 and 1003, buildDocument copies the order Status into the header and
 * drops a stock reservation on status 5 or 1. It may then reserve stock for the items instead,
 * which isReserved reports. computePrices derives net prices from gross retail prices and
 * createItem picks item type codes from options. addStatusNote and initCustomer fill in the status
 * text and the contractor, and buildPayload returns the document ids with one row per item.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class WebOrderReservation extends DocumentBuilder {
  private Integer customerId = null;
  private Integer documentType = null;
  /**
   * Set once buildDocument has reserved stock for the order items, and never reset afterwards.
   */
  private boolean reserved = false;
  
  /**
   * The order record passed to the constructor, kept under this name for reading fields such as
   * Status and IsPending.
   */
  FieldAccessor document2;
  
  public boolean isReserved() {
    return reserved;
  }
  
  public WebOrderReservation(int documentId, FieldAccessor document, FieldAccessor header, HashMap attributes, HashMap extras, ReceiptState2 state, Integer customerId, Integer documentType) {
    super(documentId, document, header, attributes, extras, state, false);
    this.customerId = customerId;
    this.documentType = documentType;
    this.document2 = document;
  }
  
  /**
   * Returns the inherited registry set itself.
   */
  public HashSet getItems() {
    return registry;
  }
  
  @Override
  public void initHeader() throws DataException
  {
    super.initHeader();
  }
  
  @Override
  public void buildDocument(DbConnection initialSession) throws SqlParseException, DataException {
    DbConnection session = initialSession;
    super.buildDocument(session);
    // Types other than 33 and 1003 get only the builder's default behaviour.
    if ((documentType.intValue() == 33) || (documentType.intValue() == 1003)) {
      Integer status;
      // The status is read only when hasField reports true for it; getInteger follows directly on
      // that result.
      if (document2.hasField("Status")) {
        status = document2.getInteger("Status");
        primaryHeader.setAktywny(status.intValue());
        // For status 5 or 1 a header holding a stock reservation (RezerwacjaStanuMag 1) drops it.
        if (((status.intValue() == 5) || (status.intValue() == 1)) && (primaryHeader.getRezerwacjaStanuMag() == 1)) {
          primaryHeader.setRezerwacjaStanuMag(0);
          // A new reservation is made only for type 33 with status 1 and the order flag
          // StockReservationWebOrderFromCustomer equal to 1; it uses the context's index and the
          // initial session.
          if ((documentType.intValue() == 33) && (status.intValue() == 1) && (document2.hasValue("StockReservationWebOrderFromCustomer")) && (document2.getString("StockReservationWebOrderFromCustomer").equals("1"))) {
            reserveStockForItems(document2.getTable("DocItems"), context.getIndex(), true, context, false, initialSession, false);
            reserved = true;
          }
        }
      }
    }
  }
  
  private static void reserveStockForItems(ValueList3 items, int j, boolean flag, DocumentContext context, boolean flag1, DbConnection connection, boolean flag2)
    throws SqlParseException
  {
    FieldAccessor fieldaccessor = null;
    try {
      // Each item adjusts stock by its CorrectedDeliveryQuantity for the goods id parsed from
      // ExternalId, with j as the index. A failure stops the loop and wraps the cause; adjustments
      // already made for earlier items are not undone here.
      for (int k = 0; k < items.size(); k++) {
        fieldaccessor = (FieldAccessor)items.getItem(k);
        StockService.adjustStock(context.getConverter().parseGoodsExtId(fieldaccessor.getString("ExternalId")), j, 
          TNumbersFactory.createNumber(fieldaccessor.getBigDecimal("CorrectedDeliveryQuantity")), 
          flag2, flag, connection, false, context.getFallbackLogger());
      }
    }
    catch (Throwable throwable) {
      throw new SqlParseException(throwable.getMessage(), throwable);
    }
  }
  
  @Override
  protected void mergeLines() throws SqlParseException, DataException {
    super.mergeLines();
    // After the lines are merged, the header total is recomputed as net plus tax; for example,
    // Netto 100 and Podatek 23 give Razem 123.
    primaryHeader.setRazem(primaryHeader.getNetto().add(primaryHeader.getPodatek()));
  }
  
  @Override
  protected ValueSummary computePrices(FieldAccessor fieldaccessor, FieldAccessor fieldaccessor1, FieldAccessor fieldaccessor2, int i, int j) throws DataException {
    int k = primaryHeader.getPoziomCen();
    Object number = null;
    BigDecimal bigdecimal;
    // The base price comes from cenamag of the third record when present, otherwise from cenaew of
    // the second.
    if (fieldaccessor2 != null) {
      bigdecimal = fieldaccessor2.getBigDecimal("cenamag");
    } else {
      bigdecimal = fieldaccessor1.getBigDecimal("cenaew");
    }
    
    INumber number1 = TNumbersFactory.createNumber(fieldaccessor.getBigDecimal("correcteddeliveryquantity"));
    INumber number2 = TNumbersFactory.createNumber(fieldaccessor.getBigDecimal("VatRateValue"));
    number2 = number2.add(TNumbersFactory.HUNDRED);
    INumber number3 = TNumbersFactory.createNumber(fieldaccessor1.getBigDecimal("CenaDet"));
    INumber d1 = TNumbersFactory.ZERO;
    INumber d2 = TNumbersFactory.ZERO;
    INumber d3 = TNumbersFactory.ZERO;
    INumber d4 = TNumbersFactory.ZERO;
    // net price derived from the gross retail price and the VAT rate
    INumber d5 = TNumbersFactory.createNumber(fieldaccessor.getBigDecimal("RetailPriceBrutto")).multiply(TNumbersFactory.HUNDRED).divideStd(number2, 4);
    INumber d6 = d5;
    INumber d7 = d5.multiply(number1).round(4);
    INumber number4 = TNumbersFactory.createNumber(d5);
    // The summary has kind 3 and the header's price level as index. The net price fills
    // grossValue, netValue and quantity, the line value fills deposit, the base price fills
    // vatValue, and CenaDet fills discount.
    ValueSummary valuesummary = new ValueSummary();
    valuesummary.kind = 3;
    valuesummary.index = k;
    valuesummary.total = TNumbersFactory.ZERO;
    valuesummary.grossValue = number4;
    valuesummary.netValue = d5;
    valuesummary.deposit = d7;
    valuesummary.quantity = d6;
    valuesummary.vatValue = TNumbersFactory.createNumber(bigdecimal);
    valuesummary.discount = number3;
    
    return valuesummary;
  }
  
  @Override
  public FieldStruct buildPayload(int j) throws DataException {
    // DocId and ExtDokId both carry the header's DokId; TypDok is the type passed in.
    FieldStruct structvalue = new FieldStruct();
    structvalue.setInteger("Aktywny", Integer.valueOf(primaryHeader.getAktywny()));
    structvalue.setString("DocId", String.valueOf(primaryHeader.getDokId()));
    structvalue.setString("ExtDokId", String.valueOf(primaryHeader.getDokId()));
    structvalue.setInteger("TypDok", Integer.valueOf(j));
    
    StructValue structvalue3 = new StructValue(DataType4.STRUCT);
    
    for (Iterator iterator = attachments.iterator(); iterator.hasNext();) {
      DocumentWithLines documentwithlines = (DocumentWithLines)iterator.next();
      // Each attachment yields one DocItems row: ExtId and Kolejnosc are its sequence number, and
      // ReceiptItemId is its parent id converted by the UdrIdFactory.
      FieldStruct structvalue1 = new FieldStruct();
      structvalue1.setString("ExtId", 
        String.valueOf(documentwithlines.document.getKolejnosc()));
      
      UdrIdFactory factoryprovider = UdrIdFactoryProvider.create();
      structvalue1.setString("ReceiptItemId", factoryprovider.toTypedString(factoryprovider.intId(documentwithlines.document
        .getParentId().intValue())));
      
      structvalue1.setInteger("Kolejnosc", 
        Integer.valueOf(documentwithlines.document.getKolejnosc()));
      structvalue3.add(structvalue1);
    }
    structvalue.setTable("DocItems", structvalue3);
    
    return structvalue;
  }
  
  @Override
  protected DocumentWithLines createItem(FieldAccessor record, FieldAccessor fieldaccessor1, FieldAccessor fieldaccessor2, int i, int j) throws DataException {
    // the code of the option matching the item's external id replaces the passed value
    int code = 0;
    try {
      // The search runs only when options is set and ExternalId is non-empty. The first option
      // whose TowId equals the parsed id wins, and no match leaves the code at 0.
      if ((options != null) && (record.hasField("ExternalId")) && (record.getObject("ExternalId") != null) && (record.getString("ExternalId").length() > 0)) {
        int k = Integer.parseInt(record.getString("ExternalId"));
        Category2 category = null;
        Iterator category_iter = options.iterator();
        while (category_iter.hasNext()) {
          category = (Category2)category_iter.next();
          if ((category != null) && (category.getTowId() == k)) {
            code = category.getTypPoz();
            break;
          }
        }
        String key = "TypDok";
        // For a document with TypDok 49 and an order Status of 5 or 1, the code goes back to 0.
        if ((document.hasField(key)) && (document.getObject(key) != null) && (document.getInteger(key).intValue() == 49)) {
          String key1 = "Status";
          if ((document2.hasValue(key1)) && ((document2.getInteger(key1).intValue() == 5) || 
            (document2.getInteger(key1).intValue() == 1))) {
            code = 0;
          }
        }
      }
    }
    catch (Exception exception) {
      // A non-numeric ExternalId or any other failure prints the trace and falls back to code 0
      // instead of stopping the build.
      code = 0;
      exception.printStackTrace();
    }
    
    // The passed type j is not forwarded; code always takes its place.
    return super.createItem(record, fieldaccessor1, fieldaccessor2, i, code);
  }
  
  @Override
  protected void addHeaderNotes() throws DataException {
    super.addHeaderNotes();
  }
  
  @Override
  protected void addStatusNote() throws DataException {
    String s = "";
    // The text for meaning 119 is 1 or 0. With description 52 present, it is 1 only when that
    // description is 1; otherwise IsPending 0, 2 or 4 gives 1 and any other value gives 0.
    if (hasDescription(52)) {
      s = getDescription(52);
      if (s.equals("1")) {
        s = "1";
      } else {
        s = "0";
      }
    } else {
      int i = document2.getInteger("IsPending").intValue();
      
      if ((i == 0) || (i == 2) || (i == 4)) {
        s = "1";
      } else {
        s = "0";
      }
    }
    
    DocumentText documenttext1 = new DocumentText();
    documenttext1.setZnaczenie(119);
    documenttext1.setTekst(s);
    
    headerAttributes.add(documenttext1);
  }
  
  @Override
  protected void initCustomer() throws DataException
  {
    // ExtType 1 sets the contractor from CustomerExternalId parsed as an integer, and a customerId
    // given to the constructor then replaces it. With neither, customer2 is left unchanged.
    if ((document2.hasField("ExtType")) && 
      (document2.getInteger("ExtType").intValue() == 1)) {
      customer2 = new DocContractor();
      customer2.setContractorId(Integer.valueOf(document2
        .getString("CustomerExternalId")).intValue());
    }
    
    if (customerId != null) {
      customer2 = new DocContractor();
      customer2.setContractorId(customerId.intValue());
    }
  }
}
