/*
 * Writes a receipt correction and reads a stored receipt back into a receipt structure.
 * saveCorrection works inside one transaction. It builds a header whose totals are negated from
 * the CurrencyInfo amounts and gathers item figures per VAT rate in VatRateSummary entries. It
 * then saves the header, positions with stock changes, VAT rows, the till link, document texts and
 * a settlement against the original receipt. It commits, or rolls back and rethrows
 * DetailedException. readReceiptList loads a document with its texts, payments (grouped by
 * currency), items, base receipt id and POS number, and merges them into one record. The
 * meaning-23 texts saveCorrection writes decide what readReceiptList later reports as
 * BasicReceiptId.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DocumentTexts2;
import unnamed.DetailedException;
import unnamed.CauseWrappedException;
import unnamed.VatRate5;
import unnamed.VatRateFactory;
import unnamed.VatRateException;
import unnamed.DbFactory;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

public class ReceiptCorrectionWriter
{
  /**
   * Needs a doc with CurrencyInfo and DocItems tables, OperatorId and OriginalReceiptId. Returns
   * DocNumber (the cashier number), DocId (the new document) and DocCounter (ajustmentsCount).
   * docType is not read here; the header type is always 8. When noCancel is true, the connection
   * is closed in finally, on success and on failure alike.
   */
  static FieldAccessor saveCorrection(FieldAccessor doc, int docType, String cashierNumber, Integer magId, Integer ajustmentsCount,
    DbConnection connection, UdrIdFactory idFactory, boolean priceInclVatMod, String cashDeskId, boolean noCancel, String posReceiptId) throws DetailedException
  {
    try
    {
      // Begins the transaction first, so every write below is committed or rolled back as a whole.
      // A failure to begin arrives as CauseWrappedException and is handled by the catch blocks
      // below.
      beginTransaction(connection);

      // Keyed by vatRateId.toString(), with one VatRateSummary per distinct rate among the items.
      HashMap vatRatesInfo = new HashMap();

      FieldStruct headerFields = new FieldStruct();

      headerFields.setInteger( "MagId", new Integer(magId));
      headerFields.setInteger( "TypDok", 8);
      headerFields.setInteger( "UzId", idFactory.getIntValue( doc.getValue("OperatorId")));
      headerFields.setInteger( "Aktywny", 1);
      headerFields.setInteger( "Opcja1", 0);
      headerFields.setInteger( "Opcja2", 0);
      headerFields.setInteger( "Opcja3", 0);
      
      headerFields.setInteger( "Opcja4", 0);
      
      // Sums Total over every CurrencyInfo row: rows of 10.00 and 5.50 give 15.50. Razem keeps
      // this positive, while DoZaplaty and zaplacono store -15.50.
      BigDecimal totalBg = BigDecimal.ZERO;
      ValueList3 currencyInfoTable = doc.getTable( "CurrencyInfo");
      for ( int k = 0; k < currencyInfoTable.size(); k++)
      {
        totalBg = totalBg.add(((FieldAccessor)currencyInfoTable.getItem(k)).getBigDecimal("Total"));
      }      
      
      // One more than what DbOps.getNextDayNumber returns for the current date.
      headerFields.setInteger( "KolejnyWDniu", DbOps.getNextDayNumber(connection,DateFactory.now(),false) + 1);
      headerFields.setBigDecimal( "Razem", totalBg);
      headerFields.setBigDecimal( "DoZaplaty", totalBg.multiply(new BigDecimal(-1)));
      headerFields.setBigDecimal( "zaplacono", totalBg.multiply(new BigDecimal(-1)));
      CalendarDate now = DateFactory.now();
      // Packs calendar fields into one integer: day of week 3, day of year 45 and week 7 give
      // 3*3600 + 45*60 + 7 = 13507.
      headerFields.setInteger( "Param3", new Integer( now.getDayOfWeek() * 3600 + now.getDayOfYear() * 60 + now.getWeekOfYear()));

      ValueList3 docItemsTable = doc.getTable( "DocItems");
      // Three pairs of running sums. The Mag pair uses DbOps.getPrice for this store, the netto
      // pair uses the item's TotalNetto and TotalBrutto, and the WithoutTax pair uses
      // getPrice1FromTowar times quantity.
      INumber sumOfPriceWithoutTaxMag = TNumbersFactory.ZERO;
      INumber sumOfTaxMag = TNumbersFactory.ZERO;
      INumber sumOfPriceNetto = TNumbersFactory.ZERO;
      INumber sumOfTaxPriceNetto= TNumbersFactory.ZERO;
      INumber sumOfPriceWithoutTax = TNumbersFactory.ZERO;
      INumber sumOfTaxPriceWithoutTax = TNumbersFactory.ZERO;
      for ( int i = 0; i < docItemsTable.size(); i++)
      {
        FieldAccessor docItem = (FieldAccessor)docItemsTable.getItem(i);

        INumber quantity = TNumbersFactory.createNumber(docItem.getBigDecimal("Quantity"));
        // VatRateTaxFree must be present; only the value 1 marks the item as tax-free.
        boolean vatRateTaxFree = docItem.getInteger("VatRateTaxFree").intValue() == 1;
        INumber vatRateValue = TNumbersFactory.createNumber(docItem.getBigDecimal("VatRateValue"));
        INumber price = TNumbersFactory.createNumber(docItem.getBigDecimal("Price"));
        Value2 vatRateId = docItem.getValue("VatRateId");

        Integer productId = idFactory.getIntValue( docItem.getValue("ProductId"));

        INumber priceWithoutTaxMag = DbOps.getPrice(connection,productId.toString(),magId.toString());
        // A product with no price for this store counts as zero, so it adds nothing to the Mag
        // sums.
        if (priceWithoutTaxMag == null ) priceWithoutTaxMag = TNumbersFactory.ZERO;
        // With priceInclVatMod the unit price is rounded to 2 places before it is multiplied:
        // 1.234 becomes 1.23, and with quantity 3 the line gives 3.69.
        if (priceInclVatMod )
        {
          priceWithoutTaxMag = priceWithoutTaxMag.round(2);
        }

        INumber priceWithoutTaxMagSummary = priceWithoutTaxMag.multiply(quantity).round(2);
        sumOfPriceWithoutTaxMag = sumOfPriceWithoutTaxMag.add(priceWithoutTaxMagSummary);
        try
        {
          // The running tax is re-rounded to 2 places after each item; tax-free items add zero. A
          // VatRateException is rewrapped and then caught by the outer DetailedException handler,
          // which rolls back.
          sumOfTaxMag = sumOfTaxMag.add(calculateVat(vatRateTaxFree,vatRateValue,priceWithoutTaxMagSummary)).round(2);
        }
        catch(VatRateException ex)
        {
          throw new DetailedException(ex.getMessage(), ex.getCause());
        }

        INumber purchaseCostWithoutTax = TNumbersFactory.createNumber(DbOps.getPrice1FromTowar(connection,productId.toString()));
        VatRate5 vatRate = VatRateFactory.createRate(vatRateId, vatRateValue, vatRateTaxFree);

        // Per-item values here are kept to 4 places; they are rounded to 2 only when written to
        // the header or VAT rows.
        INumber priceWithoutTax = purchaseCostWithoutTax.multiply(quantity).round(4);
        INumber priceNetto = TNumbersFactory.createNumber(docItem.getBigDecimal("TotalNetto")).round(4) ;
        INumber taxNetto = TNumbersFactory.createNumber(docItem.getBigDecimal("TotalBrutto")).round(4) ; 
        // Item tax is gross minus net: 12.30 - 10.00 gives 2.30.
        taxNetto= taxNetto.subtract( priceNetto);
        
        INumber taxProductPriceWithoutTax = vatRate.getTax(priceWithoutTax);
        sumOfPriceWithoutTax = sumOfPriceWithoutTax.add(priceWithoutTax);
        sumOfTaxPriceWithoutTax = sumOfTaxPriceWithoutTax.add(taxProductPriceWithoutTax);

        sumOfPriceNetto = sumOfPriceNetto.add(priceNetto);
        sumOfTaxPriceNetto = sumOfTaxPriceNetto.add(taxNetto );
     
        // The first item with a given rate creates its summary; each later item with that rate
        // adds its four amounts to it.
        if (vatRatesInfo.containsKey( vatRateId.toString()))
        {
          VatRateSummary vi = (VatRateSummary) vatRatesInfo.get( vatRateId.toString());
          vi.nettoTotal = vi.nettoTotal.add(priceNetto);
          vi.podatekTotal = vi.podatekTotal.add(taxNetto);
          vi.nettoDetTotal = vi.nettoDetTotal.add(priceWithoutTax);
          vi.podatekDetTotal = vi.podatekDetTotal.add(taxProductPriceWithoutTax);
        }
        else
        {
          VatRateSummary vi = new VatRateSummary();
          vi.vatRateId = vatRateId;
          vi.nettoTotal = priceNetto;
          vi.podatekTotal = taxNetto;
          vi.nettoDetTotal = priceWithoutTax;
          vi.podatekDetTotal = taxProductPriceWithoutTax;
          vatRatesInfo.put( vatRateId.toString(), vi);
        }
      }
      headerFields.setBigDecimal( "Netto", sumOfPriceNetto.round(2).asBigDecimal());
      headerFields.setBigDecimal( "Podatek", sumOfTaxPriceNetto.round(2).asBigDecimal());
      headerFields.setBigDecimal( "podatekMag", sumOfTaxMag.asBigDecimal());
      headerFields.setBigDecimal( "nettoMag", sumOfPriceWithoutTaxMag.asBigDecimal());
      headerFields.setBigDecimal( "podatekDet", sumOfTaxPriceWithoutTax.round(2).asBigDecimal());
      headerFields.setBigDecimal( "nettoDet", sumOfPriceWithoutTax.round(2).asBigDecimal());

      // The id returned here keys every row written below, which is why positions are saved in a
      // second pass after the header.
      Integer docId = DokDao.saveDok( headerFields, cashierNumber, idFactory, connection, cashDeskId, false);

      
      // Links the correction to the original receipt through a Zaleznosc row.
      insertDependency(connection, docId, idFactory.getIntValue( doc.getValue("OriginalReceiptId")),false);
      
      // The text is written with fixed meaning 17, and only when AdditionalText is non-null and
      // non-empty.
      if ( doc.getString( "AdditionalText") != null && doc.getString( "AdditionalText").length() > 0 )
      {
        insertDocText(connection, docId, doc.getString( "AdditionalText"),false);
      }
      // Second pass over the items: the loop index i becomes the position number passed to
      // savePosition.
      for ( int i = 0; i < docItemsTable.size(); i++)
      {
        FieldAccessor docItem = (FieldAccessor)docItemsTable.getItem(i);

        Integer productId = idFactory.getIntValue( docItem.getValue("ProductId"));

        BigDecimal quantity = docItem.getBigDecimal( "Quantity");
        INumber stockBefore;
        double marginBefore;
        try
        {
          // Stock changes by minus the quantity. A failure here is printed and stops the
          // correction.
          DbOps.changeStockAndProductTime( connection, productId.toString(), magId.toString(), quantity.doubleValue() * -1.0 , false);
          // The values passed on as stockBefore and marginBefore are read after the stock change,
          // from getPrice and getPrice1FromTowar.
          stockBefore= DbOps.getPrice(connection,productId.toString(),magId.toString());
          marginBefore = DbOps.getPrice1FromTowar(connection,productId.toString()) ;
        }
        catch(DetailedException ex)
        {
          ex.printStackTrace();
          throw ex;
        }
        
        DocumentPositionSql.savePosition(docItem, docId, i, connection, idFactory,"",false,stockBefore.asDouble(),marginBefore);
      }

      // One VAT breakdown row is written per distinct rate, with amounts rounded to 2 places;
      // HashMap iteration sets the order of the rows.
      Iterator iterator = vatRatesInfo.keySet().iterator();
      while ( iterator.hasNext())
      {
        Object key = iterator.next();
        VatRateSummary vi = (VatRateSummary) vatRatesInfo.get( key);
        FieldStruct vatRateInfo = new FieldStruct();
        vatRateInfo.setIdentifier( "Stawka", vi.vatRateId);
        vatRateInfo.setIdentifier( "DokId", UdrIdFactoryProvider.create().intId( docId));
        vatRateInfo.setBigDecimal( "Netto", vi.nettoTotal.round(2).asBigDecimal());
        vatRateInfo.setBigDecimal( "Podatek", vi.podatekTotal.round(2).asBigDecimal());
        vatRateInfo.setBigDecimal( "NettoDet", vi.nettoDetTotal.round(2).asBigDecimal());
        vatRateInfo.setBigDecimal( "PodatekDet", vi.podatekDetTotal.round(2).asBigDecimal());

        DocumentPositionSql.saveVatBreakdown(vatRateInfo, connection,false);
      }     
    // Ties the new document to the till; new BigDecimal(posReceiptId) throws NumberFormatException
    // when the text is not numeric.
    String sql="Insert Into DokKasa(DokId,KasaId) Values(?,?)";

        java.util.ArrayList params =  DbFactory.newParamList();

       params.add(DbFactory.createParam( 1,docId));
       // KasaId is a number: the till's id as text written as one, as DbOps writes DokKasa
       params.add(DbFactory.createParam( 2,new BigDecimal(posReceiptId)));

       DbFactory.write(connection,sql,params,"",false);  
   
      
   // Stores the original receipt id on the correction as texts of meaning 29 and 23.
   // readReceiptList turns a numeric meaning-23 text into BasicReceiptId, so reading this
   // correction back points to the original.
   DocTextQueries.saveDocText(connection,docId,29,doc.getValue("OriginalReceiptId").toString(),false);     
    
   DocTextQueries.saveDocText(connection,docId,23,doc.getValue("OriginalReceiptId").toString(),false);     
 
   // hasField tells whether the record has the field: each field below is read only when present, and
   // the text is saved when either is present.
   if ( doc.hasField("CustomerCode") || doc.hasField("CustomerCardCode")){
    
   String cardCode="";
   String cutomerCode="";
   if(doc.hasField("CustomerCode")) 
        cutomerCode=doc.getString( "CustomerCode");
   
     if(doc.hasField("CustomerCardCode")) 
        cardCode=doc.getString( "CustomerCardCode");
   
   // Card code first, then customer code, each followed by ';'. An absent field stays empty, so
   // "C1" alone gives "C1;;".
   String custCardInfo=cardCode+';'+cutomerCode+';';
   
   DocTextQueries.saveDocText(connection,docId,33,custCardInfo,false);
   
   
   }
   
   // Tag of docId, the date as yyyyMMdd, and the cashier number with ';' replaced by ',' so the
   // tag always has exactly three fields. It is saved as meaning 23 on the original receipt, where
   // the ';' makes readReceiptList report no BasicReceiptId.
   String longTag =""+docId+";"+now.format2("yyyyMMdd")+";"+cashierNumber.replace(";",",");
   
   DocTextQueries.saveDocText(connection,UdrIdFactoryProvider.create().getIntValue( doc.getValue("OriginalReceiptId")),23,longTag,false);         
  
   // Settles the correction against the original receipt with the negated total, for example
   // -15.50.
   SettlementSql.insertSettlement(docId,1, UdrIdFactoryProvider.create().getIntValue( doc.getValue("OriginalReceiptId")),totalBg.multiply(new BigDecimal(-1)),"",connection,false);
  
      FieldStruct cashierCorrection = new FieldStruct();

      cashierCorrection.setString( "DocNumber",cashierNumber);
      cashierCorrection.setIdentifier("DocId",UdrIdFactoryProvider.create().intId( docId));
      cashierCorrection.setInteger( "DocCounter", ajustmentsCount);


      // Committed last; if the commit fails, the CauseWrappedException handler rolls back instead.
      commitTransaction(connection);
      return cashierCorrection;
    }
    catch (CauseWrappedException ex)
    {
      rollbackTransaction(connection);
      throw new DetailedException("Blad przy zapisie korekty do paragonu" , ex);
    }
    catch (DetailedException ex)
    {
      rollbackTransaction(connection);
      throw new DetailedException("Blad przy zapisie korekty do paragonu" , ex);
    }
    catch (DataException ex)
    {
      rollbackTransaction(connection);
      ex.printStackTrace();
      throw new DetailedException("Blad przy zapisie korekty do paragonu" , ex);
    }

    catch (SqlParseException ex)
    {
      rollbackTransaction(connection);
      throw new DetailedException("Blad przy zapisie korekty do paragonu" , ex);
    }
    finally
    {
      if (noCancel) connection.close();
    }
  }
  
  /**
   * The LEFT JOIN keeps the row when no Kasa matches; Numer is then null and ReceiptNumberLookup
   * maps it to an empty string.
   */
  private static String selectDocNumberSql = "SELECT Numer FROM DokKasa LEFT JOIN Kasa on DokKasa.KasaId=Kasa.KasaId WHERE  DokKasa.DokId = ?";  

   /**
    * Meaning is fixed at 17 in the SQL; only the document id and the text are bound.
    */
   static String insertTextSql = "INSERT INTO TekstDok ( DokId,Znaczenie,Tekst) VALUES (?,17,?) ";
   
   
  static void insertDocText(DbConnection connection,Integer docId, String text,boolean cancel) throws SqlParseException, DataException
  {
    java.util.ArrayList params =  new java.util.ArrayList();

    params.add(DbFactory.createParam( 1,docId));
    params.add(DbFactory.createParam( 2,text));

    DbFactory.write(connection,insertTextSql,params,"",cancel);
  }
 
  
  static String insertDependencySql = "INSERT INTO Zaleznosc ( DokId,PoprzedniDokId) VALUES (?,?) ";
   
  /**
   * Writes one Zaleznosc row linking docId to the earlier document oldDoc.
   */
  static void insertDependency(DbConnection connection,Integer docId, Integer oldDoc,boolean cancel) throws SqlParseException, DataException
  {
    java.util.ArrayList params =  new java.util.ArrayList();

    params.add(DbFactory.createParam( 1,docId));
    params.add(DbFactory.createParam( 2,oldDoc));

    DbFactory.write(connection,insertDependencySql,params,"",cancel);
  }


  /**
   * Builds the receipt view from the header, texts, payments and items of document id. When cancel
   * is true, the connection is closed in finally.
   */
  static FieldAccessor readReceiptList( Value2 id, UdrIdFactory idFactory, DbConnection connection, boolean cancel)throws DetailedException
  {
    try
    {

      FieldAccessor docSource = DokDao.loadDok( idFactory.getIntValue( id) ,connection,false);    
     
      // Either text may be null; each is used only when present.
      FieldAccessor textOf33 = DocumentTexts2.loadTextOf33(id,connection,idFactory,false);
      FieldAccessor textOf25 = DocumentTexts2.loadTextOf25(id,connection,idFactory,false);
    
    
      FieldStruct receiptView = new FieldStruct();
      
       receiptView.setString("DocNumber",docSource.getString( "NrDok"));
      
      receiptView.setIdentifier( "DocId",idFactory.intId( docSource.getInteger( "DokId")));
      receiptView.setDate( "DateTime",docSource.getDate( "Data"));
      receiptView.setInteger( "DocCounter",docSource.getInteger( "KolejnyWDniu"));
      // PCM keeps no refund kind on the document: each refund reads back as a goods return (0).
      receiptView.setInteger( "ExtType", Integer.valueOf(0));
      receiptView.setIdentifier( "OperatorId",idFactory.intId( docSource.getInteger( "uzId")));
      if (textOf33!=null){
       // CustomerCode is the first ';'-separated field of the meaning-33 text.
       receiptView.setString( "CustomerCode",(textOf33.getString("tekst").split(";")[0])); 
      }
      
      // Each ';'-separated field of the meaning-25 text becomes one coupon entry; with no text the
      // table is empty. String.split drops trailing empty fields, so "A;B;" gives two entries.
      StructValue t= new StructValue( DataType4.STRING);      
      if (textOf25!=null)
      {
        String tmp[] = textOf25.getString("tekst").split(";");
        for (int i=0; i< tmp.length;i++)
        {
          t.add(tmp[i]) ;
        }  
      }
      receiptView.setTable( "AdditionalLoyaltyCoupon",t);
      
      receiptView.setString( "PostalCode",null);
      // TotalBrutto and TotalToPay both come from razem.
      receiptView.setBigDecimal( "TotalDiscount", docSource.getBigDecimal( "kwota3"));
      receiptView.setBigDecimal( "TotalBrutto", docSource.getBigDecimal( "razem"));
      receiptView.setBigDecimal( "TotalNetto", docSource.getBigDecimal( "netto"));
      receiptView.setBigDecimal( "TotalVat", docSource.getBigDecimal( "Podatek"));
      receiptView.setBigDecimal( "DepositSold", docSource.getBigDecimal( "kwota1"));
      receiptView.setBigDecimal( "DepositReturned", docSource.getBigDecimal( "kwota2"));
      receiptView.setBigDecimal( "TotalToPay", docSource.getBigDecimal( "razem"));
      // These three fields are cleared only when the view already has them.
      if ( receiptView.hasField( "TotalBill")) receiptView.setBigDecimal( "TotalBill", null);
      if ( receiptView.hasField( "TotalPrepaid")) receiptView.setBigDecimal( "TotalPrepaid", null);
      if ( receiptView.hasField( "VatRateInfo")) receiptView.setTable( "VatRateInfo", null);
      
      receiptView.setTable( "BillInfo",BillSaver.collectBillItems(id,connection,idFactory,false));
    
    
      // Payment lines are grouped by a key of kodWaluty, idFormyPlatnosci, idWaluty, przelicznik
      // and czydomyslna, and the paid amount and the change are summed per key. Two lines sharing
      // a key with 20 and 30 paid give 50.
      Map    billWalute    = new HashMap();
      Map    billResztaWal = new HashMap();
    
      StructValue  billsInfo = new StructValue( DataType4.STRUCT);
      RefreshableView billList = DocumentTexts2.loadTexts(id, connection, idFactory, false);
      while(billList.next())
      {
        FieldAccessor bill = DocumentTexts2.parsePaymentLine(billList.getModel().getString("tekst"));            
        String key = bill.getString("kodWaluty")+";"+bill.getString("idFormyPlatnosci")+";"+bill.getString("idWaluty")+";"+bill.getString("przelicznik")+";"+bill.getString("czydomyslna");

        INumber bg = TNumbersFactory.createNumber(bill.getString("wplataWrzeczywistej"));
        INumber reszta = TNumbersFactory.createNumber(bill.getString("resztaWrzeczywistej"));

        if(billWalute.get(key) == null)
        {
            billWalute.put(key,bg.asBigDecimal());
        }
        else
        {
            billWalute.put(key,((BigDecimal)billWalute.get(key)).add(bg.asBigDecimal()));
        }

        if(billResztaWal.get(key) == null)
        {
            billResztaWal.put(key,reszta.asBigDecimal());
        }
        else
        {
            billResztaWal.put(key,((BigDecimal)billResztaWal.get(key)).add(reszta.asBigDecimal()));
        }
      }

      billList.close();

      java.util.Set keysWalute = billWalute.keySet();
      java.util.Set keysResztaWal = billResztaWal.keySet();

      java.util.Iterator iter = keysWalute.iterator();

      // Every payment line puts its key into both maps, so this union holds the same keys as
      // either map.
      Set setalls = new HashSet();

      while(iter.hasNext())
      {
          setalls.add( (String) iter.next());
      }
      iter = keysResztaWal.iterator();
      while(iter.hasNext())
      {
          setalls.add ( (String) iter.next());
      }     

      FieldStruct currencyStr = new FieldStruct();
 
      BigDecimal b = BigDecimal.ZERO;
      BigDecimal r = BigDecimal.ZERO;

      String czyDomyslna="1";

      iter = setalls.iterator();  

      StructValue  billsInfoWaluta = new StructValue( DataType4.STRUCT);
 
      while(iter.hasNext())
      {
      
        String temp = (String) iter.next();
        // Field 4 of the key is czydomyslna. With "1" the amounts go to the default-currency
        // totals b and r, and the payment form is added to its list. Any other value gives a
        // separate CurrencyInfo entry for the currency in field 2.
        czyDomyslna=temp.split(";")[4];      
      
        if (czyDomyslna.equals("1"))
        {
          String symbolWaluty= temp.split(";")[2];
        
          if( billWalute.get(temp) != null) b = b.add(( BigDecimal) billWalute.get(temp));
          if( billResztaWal.get(temp) != null) r = r.add(( BigDecimal) billResztaWal.get(temp));
           
          FieldStruct bill = new FieldStruct();
 
          bill.setString( "Description", "");
          bill.setBigDecimal( "valueInCurrency", (BigDecimal)billWalute.get(temp));
          // Value is the amount in the currency times the rate in key field 3: 10 at a rate of 4.5
          // gives 45.
          bill.setBigDecimal( "Value", ((BigDecimal)billWalute.get(temp)).multiply(new BigDecimal(temp.split(";")[3])));
          bill.setBigDecimal( "changeInCurrency", ( BigDecimal)billResztaWal.get(temp));
          bill.setBigDecimal( "change", ((BigDecimal)billResztaWal.get(temp)).multiply(new BigDecimal(temp.split(";")[3])));
          bill.setStruct( "PaymentForm", ConfigQueries.findPaymentFormById(Integer.parseInt(temp.split(";")[1]), connection, false));
          
          billsInfoWaluta.add(bill) ;

        }
        else
        {
          //waluta obca
          FieldStruct currencyStrobca = new FieldStruct();
          currencyStrobca.setStruct( "Currency", CurrencySql.loadById(Integer.parseInt(temp.split(";")[2]),connection, false));
          // Total converts with the rate from the key: 10 at 4.5 gives 45, while TotalInCurrency
          // stays 10.
          currencyStrobca.setBigDecimal( "Total", ((BigDecimal)billWalute.get(temp)).multiply(new BigDecimal( temp.split(";")[3])) );
          currencyStrobca.setBigDecimal( "TotalInCurrency", (BigDecimal)billWalute.get(temp));
          currencyStrobca.setBigDecimal( "CurrencyRate",  new BigDecimal( temp.split(";")[3]));
          currencyStrobca.setBigDecimal( "changeInCurrency", ( BigDecimal)billResztaWal.get(temp) );
          currencyStrobca.setBigDecimal( "change", ((BigDecimal)billResztaWal.get(temp)).multiply( new BigDecimal( temp.split(";")[3])));
         
          StructValue  billsInfoForm = new StructValue( DataType4.STRUCT);
      
          FieldStruct bill = new FieldStruct();
 
          bill.setString( "Description", "");
          bill.setBigDecimal( "valueInCurrency", (BigDecimal)billWalute.get(temp));
          bill.setBigDecimal( "Value", ((BigDecimal)billWalute.get(temp)).multiply(new BigDecimal(temp.split(";")[3])));
          bill.setBigDecimal( "changeInCurrency", ( BigDecimal)billResztaWal.get(temp));
          bill.setBigDecimal( "change", ((BigDecimal)billResztaWal.get(temp)).multiply(new BigDecimal(temp.split(";")[3])));
          bill.setStruct( "PaymentForm", ConfigQueries.findPaymentFormById(Integer.parseInt(temp.split(";")[1]), connection, false));
                
          billsInfoForm.add(bill) ;
       
          currencyStrobca.setTable( "PaymentForms", billsInfoForm);
          billsInfo.add(currencyStrobca);
        }
      }
      
         
      // The default-currency entry is always added, after the other currencies, even with no
      // default payments; its totals are then zero. Total and TotalInCurrency are both b, and
      // change is r.
      FieldAccessor defaultCurrency = CurrencySql.loadByMeaningType(connection,false); 
   
      currencyStr.setStruct( "Currency", defaultCurrency);
      currencyStr.setBigDecimal( "Total", b);
      currencyStr.setBigDecimal( "TotalInCurrency", b);
      currencyStr.setBigDecimal( "CurrencyRate", defaultCurrency.getBigDecimal("Rate"));
      currencyStr.setBigDecimal( "changeInCurrency", r); 
      currencyStr.setBigDecimal( "change", r); 
      currencyStr.setTable( "PaymentForms", billsInfoWaluta);
      billsInfo.add(currencyStr);
      
      receiptView.setTable( "CurrencyInfo", billsInfo);
      
      receiptView.setInteger( "SystemNumber",idFactory.getIntValue( id));

      StructValue docItems = new StructValue( DataType4.STRUCT);

      // Positions are copied as read, in the order loadPositions returns them.
      RefreshableView reader = DocumentPositionSql.loadPositions(id,connection,idFactory,false);
      while( reader.next())
      {
        FieldAccessor docItem = reader.getModel();

        docItems.add(docItem);
      }
      reader.close();

      receiptView.setTable("DocItems",docItems);
      
   
      String basicReceiptNumberStr=DocTextQueries.loadDocText(connection,docSource.getInteger( "DokId"),23,false);
      // With no meaning-23 text, or a ';'-separated tag as written on a corrected receipt,
      // BasicReceiptId is null; otherwise the text must parse as a number or a NumberFormatException is rethrown.
      if(basicReceiptNumberStr==null || basicReceiptNumberStr.isEmpty() || basicReceiptNumberStr.indexOf(';') >= 0)
          receiptView.setIdentifier("BasicReceiptId",null);
      else
          receiptView.setIdentifier("BasicReceiptId",idFactory.intId( TNumbersFactory.createNumber(basicReceiptNumberStr).asInt()));
                       
      ArrayList params =  DbFactory.newParamList();

      params.add(DbFactory.createParam( 1,docSource.getInteger( "DokId")));

      // The lookup yields a single PosNumber column. With no DokKasa row, an empty PosNumber is
      // used so that the merged view always has the field.
      FieldAccessor infoSk = DbFactory.readStructOrNull( connection, selectDocNumberSql,params,new ReceiptNumberLookup(),false);
      
      if (infoSk==null)
      {    
         FieldStruct posNumber = new FieldStruct(); 
         posNumber.setString("PosNumber","");
         infoSk=posNumber;
      } 
     
      return  DataUtils.merge(receiptView, infoSk);


    }
    catch(SqlParseException ex)
    {
      // SqlParseException messages carry the SQL state; all three handled failures are rethrown as
      // DetailedException.
      throw new DetailedException( "readReceiptList " + ex.getSqlState(), ex);
    }
    catch(NumberFormatException ex)
    {
      throw new DetailedException( "readReceiptList ", ex);
    }
    catch(DataException ex)
    {
      throw new DetailedException( "readReceiptList ", ex);
    }
    finally
    {
      if ( cancel) connection.close();
    }
  }


  /**
   * A DbConnectionException is rethrown as CauseWrappedException.
   */
  private static void beginTransaction( DbConnection connection)throws CauseWrappedException {
    // A DatabaseException is wrapped in the same way, so saveCorrection handles one exception
    // type.
    try
    {
      connection.beginTransaction();
    }
    catch (DatabaseException ex)
    {
      throw new CauseWrappedException(ex.getMessage(), ex);
    }
    catch (DbConnectionException ex)
    {
      throw new CauseWrappedException(ex.getMessage(), ex);
    }
  }


  /**
   * SQLException and DbConnectionException from commit are both wrapped as CauseWrappedException.
   */
  private static void commitTransaction( DbConnection connection)throws CauseWrappedException {
    try
    {
      connection.commit();
    }
    catch (SQLException | DbConnectionException ex)
    {
      throw new CauseWrappedException(ex.getMessage(), ex);
    }
  }

  /**
   * Rolls back only an active transaction. Errors here are printed and not thrown, so the caller
   * still rethrows the failure that caused the rollback.
   */
  private static void rollbackTransaction( DbConnection connection)
  {
    try
    {
      connection.rollbackIfActive();
    }
    catch (SQLException ex)
    {
      ex.printStackTrace();
    }
    catch (DbConnectionException ex)
    {
      ex.printStackTrace();
    }
  }
  
  /**
   * Tax-free items return zero without creating a rate; otherwise a new rate is set to
   * vatRateValue and the tax is computed on the given net amount.
   */
  private static INumber calculateVat(boolean vatRateTaxFree, INumber vatRateValue, INumber priceWithoutTaxSum)throws VatRateException
  {
    if (vatRateTaxFree) return TNumbersFactory.ZERO;
    
    VatRate5 vatRate=VatRateFactory.createRate();
    vatRate.setRate(TNumbersFactory.createNumber(vatRateValue));
    return vatRate.getTax(priceWithoutTaxSum);
  }
  
}
