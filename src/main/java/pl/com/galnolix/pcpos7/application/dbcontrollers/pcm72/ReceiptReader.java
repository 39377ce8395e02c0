/*
 * Reads receipt documents and their related rows from the point-of-sale database and returns them
 * as generic field structures or row views. Static builders produce SQL text whose placeholders
 * line up, in order, with the parameter lists that the two list methods assemble from optional
 * date bounds and a document id. readReceiptList gathers one receipt from the document header, its
 * texts, payments, bill, positions and linked documents. readReceiptDetails wraps that result and
 * adds payment-term, customer and till fields. Nested reads on the shared connection are passed
 * false, so only the outermost single-document reader closes it, and only when its own flag asks
 * for it.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.AssociationChecker;
import unnamed.DocContractorDao;
import unnamed.DocumentTexts2;
import unnamed.TekstDokQueries;
import unnamed.DetailedException;
import unnamed.DbFactory;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.ValueList3;
import unnamed.DateException;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

/**
 * Holds only static members and keeps no state; every method works on the connection it is given.
 */
class ReceiptReader {

    /**
     * Selects the document id, its DataDod value and the number of the till linked through
     * DokKasa. The LEFT JOINs keep the row even when no till is linked, leaving the number null.
     * readReceiptDetails reads it through ReceiptMapper.
     */
    private static String getDocumentCashRegisterQuery() {
        return "SELECT Dok.DokId,DataDod,Kasa.Numer FROM Dok LEFT JOIN DokKasa on Dok.DokId=DokKasa.DokId LEFT JOIN Kasa ON DokKasa.KasaId = Kasa.KasaId  WHERE Dok.DokId= ?";
    }

    /**
     * Returns the contractor id linked to one document; readReceiptDetails maps the row with
     * CustomerMapper2.
     */
    private static String getDocumentCustomerQuery() {
        return " SELECT KontrId FROM DokKontr WHERE DokId= ? ";
    }

    /**
     * List query used when a text is given: it starts from TekstDok rows of meaning 33 and joins
     * each to its document and till, so only documents carrying such a text are listed. The outer
     * query sees only the derived table zap2, which is why later filters must name zap2.dokid. The
     * type is concatenated as an int, so only a number reaches the SQL.
     */
    private static String buildTextDocQuery(int docType) {
	String s="";
        return "Select  tekst,dokkasa.kasaid ,zap2.dokid as dokid,zap2.datadod as datadod,zap2.param3 as param3,"
    +"zap2.nrdok as nrdok,zap2.razem as razem,zap2.aktywny as aktywny, zap2.typdok as typdok from  ("
    +"select zap1.tekst as tekst,dok.dokid as dokid,datadod as datadod,param3 as param3,dok.nrdok as nrdok,dok.razem as razem,dok.aktywny as aktywny, dok.typdok as typdok from "
    +" (select dokid,tekst from tekstdok where znaczenie=33 ) as zap1 "
    +" left join dok  on dok.dokid =zap1.dokid) as zap2 "
    +" left join dokkasa on dokkasa.dokid=zap2.dokid "
    +" where typdok="+docType+"  and aktywny=1";
    }

	    /**
	     * Default list query: it starts from DokKasa, so a document appears once per till link it
	     * has, joined to its Dok row and filtered to the given type and to active documents.
	     */
	    private static String buildCashRegisterDocQuery(int docType) {
	String s="";
			return " select zap1.kasaid as kasaid,dok.dokid as dokid,dok.datadod,dok.param3,dok.nrdok,dok.razem,dok.aktywny from"
			+" (  select dokid as dokid,kasaid as kasaid from dokkasa  ) as zap1 "
			+" left join dok on dok.dokid=zap1.dokid"
			+" where typdok= "+docType+" and aktywny=1 ";

	}

    /**
     * Appends filters in a fixed order: date bounds first, then the document id, then the till.
     * The caller's parameter list must follow the same order. Example with from and to both set
     * and dokId given: six date placeholders come first and the id is placeholder seven. The till
     * id is written into the SQL as text rather than bound.
     */
    private static String buildDocSearchQuery(int docType, CalendarDate from, CalendarDate to, String dokId, String text , Integer kasaId) {
        String Query=buildCashRegisterDocQuery(docType);
        // The text variant exposes only the derived table zap2 to its outer WHERE, so the document
        // id has to be taken from there.
        String docIdColumn = text != null ? "zap2.dokid" : "dok.dokid";
        if(text!=null)
            Query=buildTextDocQuery(docType);

        // Each bound is a (day, param3) pair compared lexicographically: a later day, or the same
        // day with param3 at or past the time. Each side uses three placeholders: the day, the day
        // again, then the time.
        if (from != null && to != null)
             Query+= "   and (    (datadod>? or (datadod=? and param3>=?))    and    (datadod<? or (datadod=? and param3<=?))    ) ";

        if (from != null && to == null)
                Query += " and (datadod>? or (datadod=? and param3>=?))";

        if (from == null && to != null)
                Query += " and (datadod<? or (datadod=? and param3<=?)) ";

        if (dokId != null)
             Query += " and "+docIdColumn+"=? ";

        if (kasaId != null)
             Query += " and "+docIdColumn+" in (select dk.dokid from DokKasa dk where dk.kasaid = "+Integer.toString(kasaId)+") ";


        // Rows are sorted by day ascending, then param3 descending within the same day.
        Query += " order by datadod,param3 desc ";
        return Query;
    }

	 /**
	  * Uses the same bound logic as the search query, but on Dok.data. It is wrapped in a derived
	  * table zap1 so the till number can be joined on afterwards. A document without a till link
	  * still appears, with a null number. Results are ordered by day, then param3 ascending.
	  */
	 private static String buildDocDateRangeQuery(int docType, CalendarDate from, CalendarDate to) {
        String Query="select zap1.* ,kasa.numer from (select Dok.dokid, Dok.TypDok ,Dok.Razem,Dok.NrDok, Dok.data, Dok.param3 from dok where dok.typdok= "+docType +" AND Aktywny =1";

        if (from != null && to != null)
             Query+= "   and (    (dok.data>? or (dok.data=? and dok.param3>=?))    and    (dok.data<? or (dok.data=? and dok.param3<=?))    ) ";

        if (from != null && to == null)
                Query += " and (dok.data>? or (dok.data=? and dok.param3>=?))";

        if (from == null && to != null)
                Query += " and (dok.data<? or (dok.data=? and dok.param3<=?)) ";

	Query+=") as zap1 left join  dokkasa on zap1.dokid=dokkasa.dokid left join kasa on dokkasa.kasaid=kasa.kasaid order by zap1.data,zap1.param3 ";
        return Query;
    }

    /**
     * Selects the TekstDok rows of one meaning for a document; loadActiveDocument uses it with
     * meaning 22 from readReceiptList.
     */
    private static String buildTextQuery(int kind) {
        return "SELECT * FROM TekstDok WHERE Znaczenie = " + kind + " AND DokId = ?";
    }

    /**
     * Builds the receipt structure for one document id. Independent lookups run first on the same
     * connection: the header record, texts of meaning 33 and 25, and the contractor. Then header
     * totals, bill, aggregated payments, positions, linked invoice and refunds, kitchen number and
     * vehicle texts are added. NumberFormatException, raised when payment key parts are parsed as
     * integers or decimals, is wrapped into DetailedException like the database errors.
     */
    static FieldAccessor readReceiptList( Value2 docId ,  UdrIdFactory idFactory,  DbConnection connection, boolean closeConnection) throws DetailedException  {

        try {

           // Header row of the document; the number, totals, operator and date set below come from
           // its columns.
           FieldAccessor receiptInfo = AssociationChecker.findRecord(idFactory.getIntValue(docId), connection, false);
            final Value2 _docId = docId;
            // The meaning 33 text feeds the card and customer code fields below, and the meaning
            // 25 text feeds the coupon list.
            FieldAccessor loyaltyCard = DocumentTexts2.loadTextOf33(_docId, connection, idFactory, false);
            FieldAccessor coupon = DocumentTexts2.loadTextOf25(_docId, connection, idFactory, false);
            FieldAccessor docKontr = DocContractorDao.findContractor(idFactory.getIntValue(docId), connection, false);
            FieldStruct receipt = new FieldStruct();
            if (receiptInfo != null) {
                receipt.set("DocNumber", receiptInfo.getString("NrDok"));
            } else {
                receipt.set("DocNumber", "");
            }
            if (docKontr != null) {
                receipt.set("CustomerId", idFactory.intId(docKontr.getInteger("KontrId").intValue()));
            }
            // the NIP typed for the receipt (TekstDok 120, PcmDbController.writeDocumentOfType)
            FieldAccessor nip = TekstDokQueries.findTekst(idFactory.getIntValue(docId), 120, connection, false);
            if (nip != null) {
                receipt.set("CustomerNip", nip.getString("tekst"));
            }


            receipt.set("DocId", idFactory.intId(receiptInfo.getInteger("DokId").intValue()));
            receipt.set("DateTime", receiptInfo.getDate("Data"));
            receipt.set("DocCounter", receiptInfo.getInteger("KolejnyWDniu"));
            receipt.set("OperatorId", idFactory.intId(receiptInfo.getInteger("uzId").intValue()));

            // The text holds a card code and optionally a customer code separated by a semicolon.
            // Example: "C100;K7" gives card C100 and customer K7, while "C100" alone gives C100
            // for both.
            if (loyaltyCard != null) {
                String loyaltyCodes = loyaltyCard.getString("tekst");
                String cardCode = "";
                String customerCode = "";
                String loyaltyCodesSplit[] = loyaltyCodes.split("[;]");
                cardCode = loyaltyCodesSplit[0];
                if (loyaltyCodesSplit.length > 1) {
                    customerCode = loyaltyCodesSplit[1];
                } else {
                    customerCode = cardCode;
                }

                receipt.set("CustomerCardCode", cardCode);
                receipt.set("CustomerCode", customerCode);
            }

            // Coupon codes are split on semicolons. The list is set unconditionally, so
            // AdditionalLoyaltyCoupon is present even when it is empty.
            StructValue customerCoupon = new StructValue(DataType4.STRING);


            if (coupon != null) {
                String couponList_array[]= coupon.getString("tekst").split(";");
                for (int i = 0; i < couponList_array.length; i++) {
                customerCoupon.add( couponList_array[i]);
                }
            }

            receipt.set("AdditionalLoyaltyCoupon", customerCoupon);
            // PostalCode is set to null. The three guarded fields are cleared only when hasField
            // reports them. TotalToPay repeats razem, the same column as TotalBrutto.
            receipt.set("PostalCode", (String) null);
            receipt.set("TotalDiscount", receiptInfo.getDecimal("kwota3"));
            receipt.set("TotalBrutto", receiptInfo.getDecimal("razem"));
            receipt.set("TotalNetto", receiptInfo.getDecimal("netto"));
            receipt.set("TotalVat", receiptInfo.getDecimal("Podatek"));
            receipt.set("DepositSold", receiptInfo.getDecimal("kwota1"));
            receipt.set("DepositReturned", receiptInfo.getDecimal("kwota2"));
            receipt.set("TotalToPay", receiptInfo.getDecimal("razem"));
            if (receipt.hasField("TotalBill")) {
                receipt.set("TotalBill", (java.math.BigDecimal) null);
            }
            if (receipt.hasField("TotalPrepaid")) {
                receipt.set("TotalPrepaid", (java.math.BigDecimal) null);
            }
            if (receipt.hasField("VatRateInfo")) {
                receipt.set("VatRateInfo", (ValueList3) null);
            }


            receipt.set("BillInfo", BillSaver.collectBillItems(_docId, connection, idFactory, false));


            // Paid amounts and change are summed per key, so several text rows for the same
            // currency and payment form collapse into one entry. Example: rows paying 50.00 and
            // 20.00 under the same key yield 70.00.
            Map<String, BigDecimal> paymentsMap = new HashMap<String, BigDecimal>();
            Map<String, BigDecimal> differencesMap = new HashMap<String, BigDecimal>();

            StructValue paymentsStructList = new StructValue(DataType4.STRUCT);

            // Each row's tekst column is parsed into named payment fields by
            // DocumentTexts2.parsePaymentLine.
            RefreshableView paymentsIterator = DocumentTexts2.loadTexts(_docId, connection, idFactory, false);
            while (paymentsIterator.next()) {

                FieldAccessor row = DocumentTexts2.parsePaymentLine(paymentsIterator.getModel().getString("tekst"));

                // key: currency code;payment form id;currency id;rate;default flag
                String mapKey = row.getString("kodWaluty") + ";" + row.getString("idFormyPlatnosci") + ";" + row.getString("idWaluty") + ";" + row.getString("przelicznik") + ";" + row.getString("czydomyslna");

                // Both maps receive an entry for every key seen, holding the paid amount and the
                // change in the actual currency.
                INumber payed = TNumbersFactory.createNumber(row.getString("wplataWrzeczywistej"));
                INumber change = TNumbersFactory.createNumber(row.getString("resztaWrzeczywistej"));

                if (paymentsMap.get(mapKey) == null) {
                    paymentsMap.put(mapKey, payed.asBigDecimal());
                } else {
                    paymentsMap.put(mapKey, (paymentsMap.get(mapKey).add(payed.asBigDecimal())));
                }

                if (differencesMap.get(mapKey) == null) {
                    differencesMap.put(mapKey, change.asBigDecimal());
                } else {
                    differencesMap.put(mapKey, (differencesMap.get(mapKey).add(change.asBigDecimal())));
                }
            }


            paymentsIterator.close();
            Set<String> keys = paymentsMap.keySet();
            Set<String> differenceKeys = differencesMap.keySet();
            Iterator<String> sk = keys.iterator();

            // Union of the keys of both maps, each key once. HashSet iteration order is
            // unspecified, so the order of the currency entries in the output is not fixed.
            Set<String> paymentSet = new HashSet<String>();
            while (sk.hasNext()) {
                paymentSet.add(sk.next());
            }

            for (String key : differenceKeys)	{
                paymentSet.add(key);
		}

            FieldStruct currencyInfoStructRow = new FieldStruct();

            // Running totals for default-currency payments. They are added without any rate
            // multiplication.
            BigDecimal rateOneTotal = java.math.BigDecimal.ZERO;
            BigDecimal changeTotal = java.math.BigDecimal.ZERO;

            String  idWalInfo = null;

            StructValue paymentsRecord = new StructValue(DataType4.STRUCT);
            for (String key : paymentSet) {
                // Field 4 of the key is the default flag. "1" routes the payment into the single
                // default-currency entry built after the loop; any other value produces its own
                // currency entry.
                boolean czyDomyslna = key.split(";")[4].equals("1");

                if (czyDomyslna){
                    // Field 2 is the currency id. With several default keys, the one iterated last
                    // decides which currency is loaded.
                    idWalInfo = key.split(";")[2];

                           if (paymentsMap.get(key) != null)
                    {
			rateOneTotal = rateOneTotal.add(paymentsMap.get(key));
                    }
                    if (differencesMap.get(key) != null) {
                        changeTotal = changeTotal.add(differencesMap.get(key));
                    }
                    FieldStruct structRow = new FieldStruct();
                    structRow.set("Description", "");
                    structRow.set("valueInCurrency",  paymentsMap.get(key));
                    // Value converts the currency amount with the rate in key field 3. Example: a
                    // sum of 10.00 at rate 4.25 gives 42.5000, since BigDecimal multiplication
                    // adds the scales.
                    structRow.set("Value", paymentsMap.get(key).multiply(new BigDecimal(key.split(";")[3])));
                    structRow.set("changeInCurrency",  differencesMap.get(key));
                    structRow.set("change", differencesMap.get(key).multiply(new BigDecimal(key.split(";")[3])));
                    // Field 1 of the key is the payment form id, looked up in configuration for
                    // each entry.
                    structRow.set("PaymentForm", ConfigQueries.findPaymentFormById(Integer.parseInt(key.split(";")[1]), connection, false));
		    paymentsRecord.add(structRow);
                } else {
                // A non-default currency becomes its own entry carrying the currency record, the
                // converted and original amounts, the rate and a one-element PaymentForms list
                // built like a default-currency row.
                FieldStruct structRow = new FieldStruct();

                structRow.set("Currency",CurrencySql.loadById( Integer.parseInt(key.split(";")[2]), connection, false));

                structRow.set("Total", paymentsMap.get(key).multiply(new BigDecimal(key.split(";")[3])));
                structRow.set("TotalInCurrency",  paymentsMap.get(key));
                structRow.set("CurrencyRate",  new BigDecimal(key.split(";")[3]));
                structRow.set("changeInCurrency",  differencesMap.get(key));
                structRow.set("change", differencesMap.get(key).multiply(new BigDecimal(key.split(";")[3])));

                StructValue currencyInfoPaymentForm = new StructValue(DataType4.STRUCT);

                    FieldStruct struct4 = new FieldStruct();
                    struct4.set("Description", "");
                    struct4.set("valueInCurrency",  paymentsMap.get(key));
                    struct4.set("Value", paymentsMap.get(key).multiply(new BigDecimal(key.split(";")[3])));
                    struct4.set("changeInCurrency",  differencesMap.get(key));
                    struct4.set("change", differencesMap.get(key).multiply(new BigDecimal(key.split(";")[3])));

                    struct4.set("PaymentForm", ConfigQueries.findPaymentFormById(Integer.parseInt(key.split(";")[1]), connection, false));

                currencyInfoPaymentForm.add(struct4);
                structRow.set("PaymentForms", currencyInfoPaymentForm);
                 paymentsStructList.add(structRow);
                }
            }
            // With no default-currency payment, the currency comes from
            // CurrencySql.loadByMeaningType instead and both totals stay zero.
            FieldAccessor   waluta=null;
            if (idWalInfo!= null)
                waluta	=CurrencySql.loadById( Integer.parseInt(idWalInfo), connection, false);
            else
                waluta = CurrencySql.loadByMeaningType(connection, false);
            currencyInfoStructRow.set("Currency", waluta);
            // Total and TotalInCurrency hold the same sum, while CurrencyRate comes from the
            // loaded currency record. This entry is appended after all non-default entries.
            currencyInfoStructRow.set("Total", rateOneTotal);
            currencyInfoStructRow.set("TotalInCurrency", rateOneTotal);
            currencyInfoStructRow.set("CurrencyRate", waluta.getDecimal("Rate"));
            currencyInfoStructRow.set("changeInCurrency", changeTotal);
            currencyInfoStructRow.set("change", changeTotal);
            currencyInfoStructRow.set("PaymentForms", paymentsRecord);

            paymentsStructList.add(currencyInfoStructRow);
            receipt.set("CurrencyInfo", paymentsStructList);

            // SystemNumber is the plain integer form of the document id.
            receipt.set("SystemNumber", Integer.valueOf(idFactory.getIntValue(docId)));

            StructValue docItems = new StructValue(DataType4.STRUCT);
            // Each position row from the view is added to the list, and the view is closed once it
            // is exhausted.
            RefreshableView docItemsIterator = DocumentPositionSql.loadPositions(_docId, connection, idFactory, false);
            while (docItemsIterator.next()) {
                docItems.add(docItemsIterator.getModel());
            }
            docItemsIterator.close();

            receipt.set("DocItems", docItems);
            // A meaning 22 text pointing to an active document is reported as InvoiceInfo.
            // Otherwise loadActiveDocument returns null and the field stays unset.
            FieldAccessor invoiceInfo = loadActiveDocument(connection, docId, 22, false);
            if (invoiceInfo != null) {
                receipt.set("InvoiceInfo", invoiceInfo);
            }
            // Only a non-empty refund list is stored. readRefundInfo returns null after a data
            // error and an empty list when nothing is linked.
            ValueList3 refundInfo = readRefundInfo(connection, docId, 23, false);
            if (refundInfo != null && refundInfo.size() > 0) {
                receipt.set("RefundInfo", refundInfo);
            }

            // The kitchen order number comes from a text of meaning 82; a missing text leaves the
            // field unset.
            String kitchenNumber = readKitchenOrderNumber(receiptInfo.getInteger("DokId"), connection, false);
            if (kitchenNumber != null) {
                receipt.set("KitchenOrderNumber", kitchenNumber);
            }


            // Texts of meanings 10, 11, 12, 9 and 8 are copied only when present and non-empty.
            // readReceiptDetails reads the same meanings into AdditionalInfo under other field
            // names.
            String carType = DocTextQueries.loadDocText(connection,idFactory.getIntValue(docId), 10, false);
		if (carType != null && carType.length() > 0) {
			receipt.set("CarType", carType);
		}

		String CarLicensePlate = DocTextQueries.loadDocText(connection,idFactory.getIntValue(docId), 11, false);
		if (CarLicensePlate != null && CarLicensePlate.length() > 0) {
			receipt.set("CarLicensePlate", CarLicensePlate);
		}

		String CarDriverName = DocTextQueries.loadDocText(connection,idFactory.getIntValue(docId), 12, false);
		if (CarDriverName != null && CarDriverName.length() > 0) {
			receipt.set("CarDriverName", CarDriverName);
		}

		String Mileage = DocTextQueries.loadDocText(connection,idFactory.getIntValue(docId), 9, false);
		if (Mileage != null && Mileage.length() > 0) {
			receipt.set("Mileage", Mileage);
		}

		String PetrolComment = DocTextQueries.loadDocText(connection,idFactory.getIntValue(docId), 8, false);
		if (PetrolComment != null && PetrolComment.length() > 0) {
			receipt.set("PetrolComment", PetrolComment);
		}

            return receipt;
        } catch (SqlParseException ex) {
            throw new DetailedException("readReceiptList " + ex.getSqlState(), ex);
        } catch (NumberFormatException ex) {
           throw new DetailedException("readReceiptList ", ex);
		} catch (DataException e) {

			throw new DetailedException("readReceiptList ", e);
        } finally {
            // The connection is closed only when this call owns it; readReceiptDetails passes
            // false here.
            if (closeConnection) {
                connection.close();
            }
        }
    }


     /**
      * Returns a row view of documents of one type. The view can be bounded by date-time, narrowed
      * to one document id, limited to one till, or switched to the meaning 33 text query when text
      * is given. Parameters are bound in the order buildDocSearchQuery appends placeholders.
      */
     static RefreshableView listReceiptsByCashRegister(int docType, CalendarDate from, CalendarDate to, String dokId, String text ,Integer kasaId, DbConnection connection, boolean closeConnection) throws DetailedException {
        CalendarDate firstDay = null;
        CalendarDate lastDay = null;
        CalendarDate time = null;

        try {
            ArrayList params = new ArrayList();
            int counter = 0;

            // times are passed as seconds since midnight
            if (from != null && to != null) {

		// The day part is taken by formatting to yyyyMMdd and parsing back, which drops the time
		// of day.
		firstDay = DateFactory.parse("yyyyMMdd", from.format2("yyyyMMdd"));

		lastDay= DateFactory.parse("yyyyMMdd", to.format2("yyyyMMdd"));

                // Example: 14:30:05 gives 14*3600 + 30*60 + 5 = 52205.
                Integer time1 = new Integer(from.getHour() * 60 * 60 + from.getMinute() * 60 + from.getSecond());
                Integer time2 = new Integer(to.getHour() * 60 * 60 + to.getMinute() * 60 + to.getSecond());

                // This order matches the SQL text: the first day twice (for the strict and the
                // equal comparison), then its time, then the same three for the last day.
                params.add(DbFactory.createParam(++counter, firstDay));
                params.add(DbFactory.createParam(++counter, firstDay));
                params.add(DbFactory.createParam(++counter, time1));
                params.add(DbFactory.createParam(++counter, lastDay));
                params.add(DbFactory.createParam(++counter, lastDay));
                params.add(DbFactory.createParam(++counter, time2));
            }

            if (from != null && to == null) {
                 firstDay = DateFactory.parse("yyyyMMdd", from.format2("yyyyMMdd"));
                Integer time1 = new Integer(from.getHour() * 60 * 60 + from.getMinute() * 60 + from.getSecond());
                params.add(DbFactory.createParam(++counter, firstDay));
                params.add(DbFactory.createParam(++counter, firstDay));
                params.add(DbFactory.createParam(++counter, time1));

            }

            if (from == null && to != null) {

		lastDay= DateFactory.parse("yyyyMMdd", to.format2("yyyyMMdd"));
                Integer time2 = new Integer(to.getHour() * 60 * 60 + to.getMinute() * 60 + to.getSecond());

                params.add(DbFactory.createParam(++counter, lastDay));
                params.add(DbFactory.createParam(++counter, lastDay));
                params.add(DbFactory.createParam(++counter, time2));

            }

            if (dokId != null) {
                // The id follows whatever date placeholders were added, so its index is counter+1:
                // 7 with both bounds, 4 with one, 1 with none. A non-numeric id raises
                // NumberFormatException, which propagates unchecked.
                params.add(DbFactory.createParam(counter+1, Integer.parseInt(dokId)));
            }

             // Every till's id and number is loaded into a map first, and the map is handed to the
             // row mapper below.
             RefreshableView receiptListIterator = DbFactory.readIterator(connection, "select kasaid,numer from kasa ", DbFactory.newParamList(), new CashRegisterMapper(), false);
            HashMap<Integer,Integer>  kasaMap= new HashMap<Integer,Integer>();
            while (receiptListIterator.next()) {
                FieldAccessor kasaStruct = receiptListIterator.getModel();
                kasaMap.put( kasaStruct.getInteger("kasaid"),kasaStruct.getInteger("numer"));
            }
            receiptListIterator.close();

            UdrIdFactory idFactory = UdrIdFactoryProvider.create();

            // Both branches build the SQL through buildDocSearchQuery, which switches to the text
            // query itself. Only the mapper differs: it also receives the text.
            if (text == null)
                return DbFactory.readIterator(connection, buildDocSearchQuery(docType, from, to, dokId, text , kasaId), params, new CashRegisterReceiptMapper(idFactory,kasaMap), true);
	    else
		return DbFactory.readIterator(connection, buildDocSearchQuery(docType, from, to, dokId,text ,kasaId), params, new CashRegisterReceiptMapper(idFactory,kasaMap,text), true);

	  } catch (DateException ex) {
    		    throw new DetailedException(ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
		} catch (DataException e) {
			throw new DetailedException(e.getMessage(), e);
		}
    }


     /**
      * Date-only listing with the same bound parameters as listReceiptsByCashRegister. It queries
      * Dok.data through buildDocDateRangeQuery and maps rows with ReceiptRowMapper.
      */
     static RefreshableView listReceiptsByDate(int docType, CalendarDate from, CalendarDate to, DbConnection connection, boolean closeConnection) throws DetailedException {
        CalendarDate firstDay = null;
        CalendarDate lastDay = null;

        try {
            ArrayList params = new ArrayList();
            int counter = 0;

            if (from != null && to != null) {

			firstDay = DateFactory.parse("yyyyMMdd", from.format2("yyyyMMdd"));
			lastDay = DateFactory.parse("yyyyMMdd", to.format2("yyyyMMdd"));

			Integer time1 = new Integer(from.getHour() * 60 * 60 + from.getMinute() * 60 + from.getSecond());
                        Integer time2 = new Integer(to.getHour() * 60 * 60 + to.getMinute() * 60 + to.getSecond());

                params.add(DbFactory.createParam(++counter, firstDay));
                params.add(DbFactory.createParam(++counter, firstDay));
                params.add(DbFactory.createParam(++counter, time1));
                params.add(DbFactory.createParam(++counter, lastDay));
                params.add(DbFactory.createParam(++counter, lastDay));
                params.add(DbFactory.createParam(++counter, time2));
            }

            if (from != null && to == null) {
                 firstDay = DateFactory.parse("yyyyMMdd", from.format2("yyyyMMdd"));
                 Integer time1 = new Integer(from.getHour() * 60 * 60 + from.getMinute() * 60 + from.getSecond());
                 params.add(DbFactory.createParam(++counter, firstDay));
                 params.add(DbFactory.createParam(++counter, firstDay));
                 params.add(DbFactory.createParam(++counter, time1));
            }

            if (from == null && to != null) {

			lastDay= DateFactory.parse("yyyyMMdd", to.format2("yyyyMMdd"));

			Integer time2 = new Integer(to.getHour() * 60 * 60 + to.getMinute() * 60 + to.getSecond());

                params.add(DbFactory.createParam(++counter, lastDay));
                params.add(DbFactory.createParam(++counter, lastDay));
                params.add(DbFactory.createParam(++counter, time2));
            }

            UdrIdFactory idFactory = UdrIdFactoryProvider.create();
            return DbFactory.readIterator(connection, buildDocDateRangeQuery(docType, from, to), params, new ReceiptRowMapper(idFactory), true);

        } catch (DateException ex) {
	    throw new DetailedException(ex.getMessage(), ex);
        } catch (SqlParseException ex) {
		    throw new DetailedException(ex.getMessage(), ex);
        }
    }


    /**
     * Builds a detail view of one document. It holds the full receipt from readReceiptList under
     * Receipt, plus header copies, bill, positions, a payment due date, a payment form id matched
     * from items, and customer, till and vehicle texts. The items view is consumed and closed
     * here.
     */
    static FieldAccessor readReceiptDetails(int docType, Value2 docId, RefreshableView items, DbConnection connection, boolean closeConnection) throws DetailedException {
        UdrIdFactory idFactory = UdrIdFactoryProvider.create();
        FieldStruct result = new FieldStruct();
        try {
            // The nested read shares this connection and is told not to close it, so the queries
            // below still run on an open connection.
            FieldAccessor receiptStruct = readReceiptList(docId, idFactory,	connection, false);
            final Value2 _docId = docId;
            result.set("Receipt", receiptStruct);
            FieldAccessor receiptInfo = AssociationChecker.findRecord(idFactory.getIntValue(docId), connection, false);

            if (receiptInfo != null) {
                result.set("DocNumber", receiptInfo.getString("NrDok"));
            } else {
                result.set("DocNumber", "");
            }

            result.set("DocId", idFactory.intId(receiptInfo.getInteger("DokId").intValue()));
            result.set("DateTime", receiptInfo.getDate("Data"));
            result.set("DocCounter", receiptInfo.getInteger("KolejnyWDniu"));
            result.set("OperatorId", idFactory.intId(receiptInfo.getInteger("uzId").intValue()));


            result.set("PostalCode", (String) null);
            result.set("TotalDiscount", receiptInfo.getDecimal("kwota3"));
            result.set("TotalBrutto", receiptInfo.getDecimal("razem"));
            result.set("TotalNetto", receiptInfo.getDecimal("netto"));
            result.set("TotalVat", receiptInfo.getDecimal("Podatek"));
            result.set("DepositSold", receiptInfo.getDecimal("kwota1"));
            result.set("DepositReturned", receiptInfo.getDecimal("kwota2"));
            result.set("TotalToPay", receiptInfo.getDecimal("razem"));

            if (result.hasField("TotalBill")) {
                result.set("TotalBill", (java.math.BigDecimal) null);
            }
            if (result.hasField("TotalPrepaid")) {
                result.set("TotalPrepaid", (java.math.BigDecimal) null);
            }
            if (result.hasField("VatRateInfo")) {
                result.set("VatRateInfo", (ValueList3) null);
            }


            result.set("BillInfo", BillSaver.collectBillItems(_docId, connection, idFactory, false));


            StructValue docItems = new StructValue(DataType4.STRUCT);
            RefreshableView docItemsIterator = DocumentPositionSql.loadPositions(_docId, connection, idFactory, false);
            while (docItemsIterator.next()) {
                docItems.add(docItemsIterator.getModel());
            }

            docItemsIterator.close();
            result.set("DocItems", docItems);


	        // The due date is the document date plus terminplat days; with terminplat 14 it falls
	        // two weeks after the document date.
	        int termin= receiptInfo.getInteger("terminplat");
                CalendarDate data = DateFactory.fromDate(receiptInfo.getDate("data"));
                data.addDays(termin);
		result.set("PaymentToDate",data.toJavaDate());


		// map the document's payment form code to the payment form type
		int paymentFormCode=receiptInfo.getInteger("FormaPlat");
		int paymentFormID=0;
		// Example: FormaPlat 2 selects type 3 and FormaPlat 4 selects type 6. Any code outside
		// 0..4 keeps type 0, the same as code 0.
		switch (paymentFormCode) {
        	case 0:	paymentFormID=0;
       			break;
        	case 1: paymentFormID=5;
       			break;
        	case 2: paymentFormID=3;
        		break;
		case 3: paymentFormID=2;
       			break;
        	case 4: paymentFormID=6;
        		break;
		}

		Value2 idDocPayment= null;
		// Every item is scanned. When several have the matching Type the last one wins, and no
		// match leaves PaymentFormId null.
		while (items.next()) {
			FieldAccessor struct=items.getModel();
			if (struct.getInteger("Type")==(paymentFormID)){
				idDocPayment=struct.getId("PaymentFormId");
			}
		}
		items.close();
		result.set("PaymentFormId",idDocPayment);


		// InvoiceId reuses the DocId built by readReceiptList. DocNumber is set again from nrdok
		// of the same header row.
		result.set("InvoiceId",receiptStruct.getId("DocId"));
		result.set("operatorId",receiptStruct.getId("operatorId"));
		result.set("DocNumber",receiptInfo.getString("nrdok"));
		result.set("Date",receiptInfo.getDate("data"));

		RowTransformer transformer= new CustomerMapper2();

                String errorMessage="B\u0142\u0105d podczas odczytu informacji o fakturze";
                // Both reads bind the document id as their only parameter and share one error
                // message.
                FieldAccessor customerId=  DbFactory.readStruct(connection, getDocumentCustomerQuery(),
                        DbFactory.intParamList(docId, idFactory), transformer, errorMessage, false);
                result.set("CustomerId", customerId.getId("CustomerId"));



                // ReceiptMapper turns DataDod and the till number into the ReceiptDate and
                // PosNumber fields read next.
                FieldAccessor docStruct = DbFactory.readStruct(connection, getDocumentCashRegisterQuery(),
                        DbFactory.intParamList(docId, idFactory), new ReceiptMapper(), errorMessage, false);
                result.set("ReceiptDate",docStruct.getDate("ReceiptDate"));
                result.set("PosNumber",docStruct.getString("PosNumber"));



		// Vehicle and comment texts go into a nested AdditionalInfo structure, each only when
		// non-empty. The meaning 72 text is a general comment stored at the top level instead.
		FieldStruct additionalInfo= new FieldStruct();
		FieldAccessor docTextStruct=null;
		String carType = "";

		carType= DocTextQueries.loadDocText(connection,idFactory.getIntValue(docId), 10, false);

		if (carType.length() > 0)
			additionalInfo.set("CarType", carType);

		String registrationNumber = "";

		registrationNumber = DocTextQueries.loadDocText(connection,idFactory.getIntValue(docId), 11, false);

		if (registrationNumber.length() > 0)
			additionalInfo.set("RegistrationNumber", registrationNumber);

		String driverName = "";

		driverName= DocTextQueries.loadDocText(connection,idFactory.getIntValue(docId), 12, false);

		if (driverName.length() > 0)
			additionalInfo.set("Name", driverName);

		String meterInfo = "";

		meterInfo=DocTextQueries.loadDocText(connection,idFactory.getIntValue(docId),9, false);

		if (meterInfo.length() > 0)
			additionalInfo.set("MeterInfo", meterInfo);

		String comment = "";

		comment = DocTextQueries.loadDocText(connection,idFactory.getIntValue(docId), 8, false);

		if (comment.length() > 0)
			additionalInfo.set("Comment", comment);

		result.set("AdditionalInfo", additionalInfo);

		String generalComment = "";

		generalComment =  DocTextQueries.loadDocText(connection,idFactory.getIntValue(docId), 72, false);

		if (generalComment.length() > 0)
			result.set("Comment", generalComment);



        } catch (DataException ex) {
            throw new DetailedException("readReceiptInvoiceInfoById b\u0142\u0105d podczas odczytu informacij o fakturze", ex);
	}catch (SqlParseException ex) {
            throw new DetailedException("readReceiptInvoiceInfoById b\u0142\u0105d podczas odczytu informacij o fakturze", ex);
		}

         finally {
            if (closeConnection) {
                connection.close();
            }
        }

        return result;
    }


  /**
   * Returns the text row of the given meaning for the document, but only when the document named
   * by that row's DocId is active; otherwise it returns null.
   */
  private static FieldAccessor loadActiveDocument(DbConnection connection, Value2 docId, final int kind, boolean closeConnection) throws SqlParseException, DataException {
		try {
			String AktywnosciQuery = "SELECT * FROM Dok WHERE DokId= ? AND Aktywny =1 ";
			final UdrIdFactory idFactory = UdrIdFactoryProvider.create();
			String query = buildTextQuery(kind);

			FieldAccessor data = DbFactory.readStructOrNull(connection, query, DbFactory
					.intParamList(docId, idFactory), new DocTextRowMapper(
					idFactory), false);

            try {
                // the text counts only if the document it points to is active
                if (data != null) {
                        // Only the existence of an active Dok row is checked, so no transformer is
                        // passed.
                        FieldAccessor aktywnosc = DbFactory.readStructOrNull(connection, AktywnosciQuery, DbFactory
                                        .intParamList(data.getId("DocId"),
                                                        idFactory), (RowTransformer) null, false);
                        if (aktywnosc == null) {
                            data = null;
                        }
                }

            } catch (DataException e) {
                // A data error during the activity check is printed and the text row is returned
                // unchanged.
                e.printStackTrace();
            }


			return data;

		}

		finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}


    /**
     * Returns the text of meaning 82 for the document, or null when no such row exists.
     */
    private static String readKitchenOrderNumber(int dokId, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
        try {
            FieldAccessor tekst = TekstDokQueries.findTekst(dokId, 82, connection, false);
            return tekst != null ? tekst.getString("tekst") : null;
        } finally {
            if (closeConnection) {
                connection.close();
            }

        }
    }

    /**
     * Lists the active documents of type 8 that Zaleznosc links back to this one as their previous
     * document, one mapped row each. It returns an empty list when none exist. On a DataException
     * it prints the error and returns null after the finally has closed the connection, if asked
     * to.
     */
    static ValueList3 readRefundInfo(  DbConnection connection, Value2 docId,
                                                final int funcbit, boolean closeConnection)	throws SqlParseException
	{
        try{
            String query= " SELECT Zaleznosc.PoprzedniDokID , Dok.* FROM Zaleznosc LEFT JOIN Dok on (Zaleznosc.DokId=Dok.DokId) where Zaleznosc.PoprzedniDokId = ? and Dok.Aktywny=1 and Dok.TypDok = 8";
            UdrIdFactory idFactory = UdrIdFactoryProvider.create();
            RefreshableView iterator = DbFactory.readIterator(connection,
			query, DbFactory.intParamList(docId, idFactory), new DocumentRowMapper(idFactory), false);
            StructValue results = new StructValue(DataType4.STRUCT);
            while (iterator.next()) {
            results.add(iterator.getModel());
            }
            iterator.close();

            return results;
        } catch (DataException ex) {
            ex.printStackTrace();
        } finally{
        if (closeConnection) {
				connection.close();
       }
        }
            return null;
	}

}
