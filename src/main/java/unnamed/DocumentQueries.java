/*
 * Finds document ids by the text key "RT;register;pos;..." in the Dok/TekstDok and
 * SklepDok/SklepTekstDok tables, checks whether a document belongs to a given register, lists
 * documents through optional filters, and prepares incoming receipt, report and clearing data for
 * updating existing documents. prepareUpdate, processFiscalReport and the clearing collectors do
 * their lookups through TekstDokQueries, which gets a type prefix from docTypeCode. Methods with a
 * closeOnExit argument close the passed connection in finally, on success or failure, only when
 * that flag is true; processFiscalReport closes a non-null connection in every case, and the
 * remaining methods leave it open. setWriteFlag and setWriteFlagOrThrow save a meaning-110 text
 * entry on a document, and releaseWriteFlag deletes that entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import lombok.SneakyThrows;
import pl.com.galnolix.pos72db.DateRangeType;

/**
 * Holds only static helpers and no instance state, so every call depends only on its arguments and
 * the database reached through the passed connection.
 */
public class DocumentQueries {
    
    /**
     * Szuka najnowszego dokumentu z tekstem RT;kasa;pos;... (opcjonalnie z zadanego dnia)
     */
    @SneakyThrows
    public static Integer findDocIdByText(int registerNumber, int posNumber, CalendarDate dayDate, DbConnection dbc, boolean closeOnExit) {
        // Stays null when no row is accepted, and the caller receives null as "not found".
        Integer docId = null;
        try{
            // Rows come newest first by Dok.Data, so the first row accepted by the loop is the
            // latest matching document; the inner join drops text entries that have no Dok row.
            String sql = "select td.*, d.Data from TekstDok td join Dok d on (d.DokId = td.DokId) where td.Tekst like :dTekst and td.Znaczenie=:dZnaczenie order by Data desc";
            // The trailing % lets LIKE accept any suffix: register 3 and pos 7 give "RT;3;7;%",
            // which matches "RT;3;7;120" but not "RT;3;70;1", because the pos number must be
            // followed by a semicolon.
            String tekst = "RT;"+Integer.toString(registerNumber)+";"+Integer.toString(posNumber)+";%";
            ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramString("dTekst", tekst));
            // Only text entries with meaning code 16 are searched.
            params.add(SqlDbQueries.paramInt("dZnaczenie", 16));
            RefreshableView iterator = SqlDbQueries.openRowIterator(dbc, sql, params, null, false);
            while(iterator.next()){
                FieldAccessor r = iterator.getModel();
                CalendarDate docDate = DateFactory.fromDate(r.getDate("Data"));
                int id = r.getInteger("DokId");
                // With no day given, the newest row wins at once; with a day, rows from other days
                // are skipped until compareDates returns 0, and the method returns null if no row
                // matches.
                if (dayDate == null){
                    //bierzemy pierwszy zwracany przez zapytanie
                    //inaczej, bierzemy taki, ktorego data jest rowna zadanej
                    docId = id;
                    break;
                } else {
                    if (docDate.copy().compareDates(dayDate.copy()) == 0){
                        docId = id;
                        break;
                    }
                }
            }
            iterator.close();
            return docId;
        } catch (Throwable e){
            // Any Throwable, including errors, is rewrapped as Exception with the same message and
            // cause; @SneakyThrows lets it leave the method without a throws clause.
            throw new Exception(e.getMessage(), e);
        } finally {
            // Runs after the return value is computed or after the rethrow, so the connection is
            // closed on both paths when the caller asks for it.
            if (closeOnExit) dbc.close();
        }
    }
    
    @SneakyThrows
    public static Integer findDocIdIfInCash(int registerNumber, int docId, CalendarDate dayDate, DbConnection dbc, boolean closeOnExit) {
        // Null is returned when the document is unknown, belongs to another register, has an
        // external link, or was made on another day.
        Integer dok = null;
        try{
            // The early return still passes through finally, so the connection is closed here too
            // when closeOnExit is true.
            if (CashRegister.findByNumber(dbc, registerNumber, false) == null){
                //dla zadanej kasy nie ma wpisow
                return null;
            } else {
                // Loads the document by id, but only if it has type 21, and adds two scalar
                // subqueries: NrKasy, the register number linked through DokKasa, and ZewnPow, the
                // meaning-16 text of the document.
                String query = "select d.*, (select Numer from Kasa k join DokKasa dk on (k.KasaId=dk.KasaId) where dk.DokId=d.DokId) as NrKasy, (select Tekst from TekstDok td where td.DokId=d.DokId and td.Znaczenie=:dZnaczenie) as ZewnPow from Dok d where d.TypDok=:dTypDok and d.DokId=:dDokId";
                ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
                params.add(SqlDbQueries.paramInt("dDokId", docId));
                params.add(SqlDbQueries.paramInt("dTypDok", 21));
                params.add(SqlDbQueries.paramInt("dZnaczenie", 16)); //zewn pow
                // A null row means no document with this id and type, which leaves dok null.
                FieldAccessor r = SqlDbQueries.readStructOrNull(dbc, query, params, null, false);
                if (r != null){
                    CalendarDate docDate = DateFactory.fromDate(r.getDate("Data"));
                    //jezeli nr kasy znaleziony i rozni sie od zadanego, to brak wyniku
                    int cashNo = 0;
                    boolean zewnPow = false;
                    // A document with no linked register keeps cashNo 0, so it can only pass the
                    // check below when registerNumber is also 0.
                    if (r.getObject("NrKasy") != null) {
                        cashNo = r.getInteger("NrKasy");
                    }
                    // Any non-null meaning-16 text counts as an external link, whatever its
                    // content.
                    if(r.getObject("ZewnPow") != null){
                        zewnPow = true;
                    }
                    // Example: for registerNumber 5, a document linked to register 5 with no text
                    // goes on to the date check, while one linked to register 4, or one that has
                    // text, leaves the result null.
                    if (cashNo != registerNumber || zewnPow == true) {
                        //inna kasa lub dokument z zewnetrznym powiazaniem - pomijamy
                    } else {
                        //zgodna kasa i brak zewn pow
                        if (dayDate != null) {
                            // The day check is applied only when the caller passed a day; the
                            // document qualifies only when compareDates returns 0.
                            int systemDay = docDate.compareDates(dayDate);

                            if (systemDay == 0) {
                                //dokument utworzony z powiazaniem 
                                //z kasa zadana i w tym samym dniu
                                // - moze byc przedmiotem dzialan
                                dok = docId;
                            }
                        } else {
                            // Without a day, a matching register and no external link are enough.
                            dok = docId;
                        }
                    }
                }
            }
            return dok;
        } catch (Throwable e){
            throw new Exception(e.getMessage(), e);
        } finally {
            if (closeOnExit) dbc.close();
        }
    }
    
    
    @SneakyThrows
    public static ValueList3 listDocumentsByFilter(ServiceEntry target, DbConnection dbc)
    {
        // Declared outside try so that finally can close it; it stays null if the query never
        // opened.
        RefreshableView iterator = null;
        // Every mapped row is collected here, and the method returns it as a ValueList3.
        StructValue result = new StructValue(DataType4.STRUCT);
        try{
            String result1 = " SELECT d.dokid, d.data, d.Razem, d.NrDok, ";
            // KontrahentNazwa is filled from the meaning-88 text of each document.
            String result11 = result1 + "(Select Td.Tekst FROM TekstDok Td WHERE Td.DokId = D.DokId AND Td.Znaczenie = 88) AS KontrahentNazwa, dk.KontrId as KontrId ";
            // The inner join to DokKontr drops documents with no contractor row and repeats a
            // document once for each of its contractor rows.
            String result2 = result11 + " FROM Dok d JOIN DokKontr dk ON (d.DokId = dk.DokId) ";
            // The base filter keeps active documents of type 49; each optional filter below
            // appends one AND clause and adds the named parameter that goes with it.
            String result3 = result2 + " WHERE d.TypDok = :dTypDok AND d.Aktywny = 1 ";
            
            ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dTypDok", 49));
            
            //filtrowanie po numerze sklepu
            if (target.getAmount() != null){
              // getAmount is used as a store number, and documents whose contractor equals it are
              // excluded, not selected.
              result3 = result3 + " AND dk.KontrId != :dNrSklepu ";
              params.add(SqlDbQueries.paramInteger("dNrSklepu", target.getAmount()));
            }
            //filtrowanie po numerze dokumentu
            if (target.getName() != null){
              result3 = result3 + " AND d.NrDok LIKE :dNrDok";
              // Substring match: a name of "12" becomes "%12%" and matches NrDok values such as
              // "A/12/B".
              params.add(SqlDbQueries.paramString("dNrDok", "%" + target.getName() + "%"));
            }
            //filtrowanie po kontrahencie
            if (target.getLabel() != null)
            {
              result3 = result3 + " AND dk.KontrId = :dKontrahentId";
              // The label is parsed as an integer; a non-numeric label throws
              // NumberFormatException, which the catch below rewraps.
              params.add(SqlDbQueries.paramInteger("dKontrahentId", Integer.valueOf(target.getLabel())));
            }
             //filtrowanie po dacie
            DateFilter period = target.getBill();
            if (period != null)
            {
              CalendarDate dateFrom = null;
              CalendarDate dateTo = null;
              // The switch has no default, so a DateRangeType value not listed here adds no lower
              // or upper bound from the switch.
              switch (period.getPeriod())
              {
                // Open lower bound, taken from the filter and inclusive.
                case FromDate: 
                    dateFrom = period.getFromDate();
                    result3 = result3 + " AND d.Data >= :dDataOd";
                    break;
                case Today: 
                    // The lower bound is the current moment, so only documents dated now or later
                    // pass.
                    dateFrom = DateFactory.now().copy(); 
                    result3 = result3 + " AND d.Data >= :dDataOd";
                    break;
                case LastDay: 
                    // The lower bound starts from now and is adjusted through setMonth with
                    // getLastDays.
                    dateFrom = DateFactory.now().copy(); 
                    dateFrom.setMonth(period.getLastDays());
                    result3 = result3 + " AND d.Data >= :dDataOd";
                    break;
                case Beetwen: 
                    // Both bounds come from the filter and both are inclusive.
                    dateFrom = period.getFromDate();
                    dateTo = period.getToDate();
                    result3 = result3 + " AND d.Data >= :dDataOd AND d.Data <= :dDataDo ";
                    break;
              }
              // When the include flag is off, the three open-ended periods also get a strict upper
              // bound derived from now via setYear(1); Beetwen is left out, so its own dateTo is
              // not overwritten, and with the flag on there is no upper bound.
              if (!period.isIncludeFlag() && ((period.getPeriod() == DateRangeType.Today) || (period.getPeriod() == DateRangeType.LastDay) || (period.getPeriod() == DateRangeType.FromDate))) {
                dateTo = DateFactory.now().copy();
                dateTo.setYear(1);
                result3 = result3 + " AND d.Data < :dDataDo";
              }
              // A parameter is added only for a bound that was set, so the date parameters follow
              // the placeholders added in the branches above.
              if (dateFrom != null) {
                params.add(SqlDbQueries.paramDateTime("dDataOd", dateFrom));
              }
              if (dateTo != null) {
                params.add(SqlDbQueries.paramDateTime("dDataDo", dateTo));
              }
            }
            // Rows are read through a DocumentRowMapper; the query has no ORDER BY, so the
            // database decides the row order.
            iterator = SqlDbQueries.openRowIterator(dbc, result3, params, new DocumentRowMapper(), false);
            while (iterator.next()){
                FieldAccessor r = iterator.getModel();
                result.add(r);
            }
        } catch (Throwable e){
            throw new Exception(e.getMessage(), e);
        } finally {
            // The iterator is closed even when the query or mapping fails. It stays null, and
            // is skipped, if the query never opened.
            if(iterator != null) iterator.close();
        }
        // The connection is not closed here; it stays owned by the caller.
        return result;
    }
    
    
    @SneakyThrows
    public static Integer[] findShopDocIdByText(int storeNumber, int registerNumber, int posNumber, CalendarDate dayDate, DbConnection dbc, boolean closeOnExit) {
        // The result pair is [SklepId, SklepDokId], or null when no row is accepted.
        Integer[] dok = null;
        try{
            // A missing shop raises an exception naming the store number, which the catch rewraps
            // and finally still handles.
            Shop shop = Shop.findByStoreNumberLocked(dbc, storeNumber, true, false);
            if (shop == null) throw new Exception("Nie znaleziono sklepu o numerze: "+Integer.toString(storeNumber));
            // Same search as findDocIdByText, but restricted to this shop's SklepId; the join uses
            // both SklepId and SklepDokId to pair each text entry with its shop document.
            String sql = "select td.*, d.Data from SklepTekstDok td join SklepDok d on (d.SklepId=td.SklepId and d.SklepDokId = td.SklepDokId) where td.Tekst like :dTekst and td.Znaczenie=:dZnaczenie and td.SklepId=:dSklepId order by Data desc";
            String tekst = "RT;"+Integer.toString(registerNumber)+";"+Integer.toString(posNumber)+";%"; //RT;44;63;
            ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramString("dTekst", tekst));
            params.add(SqlDbQueries.paramInt("dZnaczenie", 16));
            params.add(SqlDbQueries.paramInteger("dSklepId", shop.getId()));
            RefreshableView iterator = SqlDbQueries.openRowIterator(dbc, sql, params, null, false);
            while(iterator.next()){
                FieldAccessor r = iterator.getModel();
                CalendarDate docDate = DateFactory.fromDate(r.getDate("Data"));
                // Both ids come from the text row, so SklepId always equals the looked-up shop's
                // id.
                int id = r.getInteger("SklepDokId");
                int idSklepu = r.getInteger("SklepId");
                // With no day, the newest row is taken; otherwise the loop continues until
                // compareDates returns 0.
                if (dayDate == null){
                    //bierzemy pierwszy zwracany przez zapytanie
                    //inaczej, bierzemy taki, ktorego data jest rowna zadanej
                    dok = new Integer[2];
                    dok[0] = idSklepu;
                    dok[1] = id;
                    break;
                }
                
                if (docDate.compareDates(dayDate) == 0){
                    dok = new Integer[2];
                    dok[0] = idSklepu;
                    dok[1] = id;
                    break;
                }
            }
            // Closing happens only after the loop has ended or been broken out of.
            iterator.close();
        } catch (Throwable e){
            throw new Exception(e.getMessage(), e);
        } finally {
            if (closeOnExit) dbc.close();
        }
        // Returned after finally has run, so with closeOnExit set the connection is already closed
        // when the caller gets the pair.
        return dok;
    }
    
    @SneakyThrows
    public static Integer[] findShopDocIfInCash(int storeNumber, int registerNumber, int docId, CalendarDate dayDate, DbConnection dbc, boolean closeOnExit) {
        // The result pair is [SklepId, SklepDokId], set only when the document passes the
        // register, link and day checks.
        Integer[] dok = null;
        try{
            Shop shop = Shop.findByStoreNumberLocked(dbc, storeNumber, true, false);
            if (shop == null) throw new Exception("Nie znaleziono sklepu o numerze: "+Integer.toString(storeNumber));
            // Loads one type-21 document of this shop by SklepDokId, with NrKasy taken from
            // SklepKasa through the document's register id and ZewnPow from its meaning-16 text.
            String query = "select d.*, (select Numer from SklepKasa k where k.SklepId=d.SklepId and k.SklepKasaId=d.SklepKasaId) as NrKasy, (select Tekst from SklepTekstDok td where td.SklepId=d.SklepId and td.SklepDokId=d.SklepDokId and td.Znaczenie=:dZnaczenie) as ZewnPow from SklepDok d where d.TypDok=:dTypDok and d.SklepId=:dSklepId and d.SklepDokId=:dDokId";
            ArrayList<ColumnValue> params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInteger("dSklepId", shop.getId()));
            params.add(SqlDbQueries.paramInt("dDokId", docId));
            params.add(SqlDbQueries.paramInt("dTypDok", 21));
            params.add(SqlDbQueries.paramInt("dZnaczenie", 16));
            FieldAccessor r = SqlDbQueries.readStructOrNull(dbc, query, params, null, false);
            if (r != null){
                CalendarDate docDate = DateFactory.fromDate(r.getDate("Data"));
                //jezeli nr kasy znaleziony i rozni sie od zadanego, to brak wyniku
                int cashNo = 0;
                boolean zewnPow = false;
                
                // As in findDocIdIfInCash, a document with no register keeps cashNo 0 and matches
                // only registerNumber 0.
                if (r.getObject("NrKasy") != null) {
                    cashNo = r.getInteger("NrKasy");
                }
                if(r.getObject("ZewnPow") != null){
                    zewnPow = true;
                }
                
                // A different register, or any meaning-16 text, leaves the result null.
                if (cashNo != registerNumber || zewnPow == true) {
                    //inna kasa lub dokument z zewnetrznym powiazaniem - pomijamy
                } else {
                    //zgodna kasa i brak zewn pow
                    int sDok = r.getInteger("SklepDokId");
                    int sId = r.getInteger("SklepId");
                    if (dayDate != null) {
                        // Only a compareDates result of 0 fills the pair when a day was given.
                        int systemDay = docDate.compareDates(dayDate);
                        
                        if (systemDay == 0) {
                            //dokument utworzony z powiazaniem 
                            //z kasa zadana i w tym samym dniu
                            // - moze byc przedmiotem dzialan
                            dok = new Integer[2];
                            dok[0] = sId;
                            dok[1] = sDok;
                        }
                    } else {
                        dok = new Integer[2];
                        dok[0] = sId;
                        dok[1] = sDok;
                    }
                }
            }
        } catch (Throwable e){
            throw new Exception(e.getMessage(), e);
        } finally {
            if (closeOnExit) dbc.close();
        }
        return dok;
    }

    /**
     * przygotowuje paragon do aktualizacji istniejacego dokumentu
     * @param r - dane paragonu
     * @param logger - logger
     * @param db - polaczenie 
     * @return - dane uzupelnione o informacje o aktualizacji
     * @throws SqlParseException
     */
    static FieldAccessor prepareReceiptUpdate(FieldAccessor r, Logger2 logger, DbConnection db) throws SqlParseException{
        // Receipts pass no contractor id, so prepareUpdate uses the plain text lookup.
        return prepareUpdate(r, DocumentType3.Receipt, logger, db, null);
    }
    
    static FieldAccessor prepareMiniMarketUpdate(FieldAccessor r, Logger2 logger, DbConnection db, Integer kontrId) throws SqlParseException{
        // The contractor id switches prepareUpdate to TekstDokQueries.findActiveDokId.
        return prepareUpdate(r, DocumentType3.MiniMarketDoc, logger, db, kontrId);
    }
    
    static FieldAccessor prepareRcpEventUpdate(FieldAccessor r, Logger2 logger, DbConnection db) throws SqlParseException{
        // The RcpEvent type only changes the type code in the lookups; the branch taken inside
        // prepareUpdate depends on the DocumentType or Type field of the record.
        return prepareUpdate(r, DocumentType3.RcpEvent, logger, db, null);
    }
    
    static FieldAccessor prepareUpdateForType(FieldAccessor r, DocumentType3 docType, Logger2 logger, DbConnection db) throws SqlParseException{
        // General entry point for any document type, without a contractor filter.
        return prepareUpdate(r, docType, logger, db, null);
    }
    
    static FieldAccessor prepareUpdate(FieldAccessor r, DocumentType3 docType, Logger2 logger, DbConnection db, Integer kontrId) throws SqlParseException{
    	try{
            // Flags and ids are written to this mutable result, while all reads below still use r.
            FieldStruct result = DataUtils.toMutable(r);
            
            // Stays -1 when neither field exists, which sends the record down the text-lookup
            // branch.
            int type = -1;
            
            // DocumentType takes precedence over Type when both fields are present.
            if (r.hasField("DocumentType")) {
                type = r.getInteger("DocumentType");
            } else if (r.hasField("Type")) {
                type = r.getInteger("Type");
            }

            // Type 1003 is decided by DocId alone; when DocId is absent or null, the result is
            // returned without an IsDokUpdate flag.
            if(type == 1003){
                //Z RcpEVent
                if(r.hasField("DocId") && r.getString("DocId") != null){
                    //Sprawdzamy czy jest w bazie dokument pod taki docId
                    FieldAccessor model = AssociationChecker.findRecord(Integer.parseInt(r.getString("DocId")), db, false);
                    if(model == null){
                        result.setBoolean("IsDokUpdate", false);
                    } else {
                        result.setBoolean("IsDokUpdate", true);
                        result.setInteger("DokId", model.getInteger("DokId"));
                    }
                    
                }
            } else {
                // SystemNumber and Posid are read without a hasField check, unlike ShopNumber.
                int systemNo = r.getInteger("SystemNumber");
                int posId = r.getInteger("Posid");
                int shopId = -1;
                
                // Without ShopNumber the lookups get shopId -1.
                if(r.hasField("ShopNumber")){
                    shopId = r.getInteger("ShopNumber");
                }
                
                //czesc zmiennych tymczasowo do walidacji
                FieldAccessor validate = null;
                CalendarDate dayCreation;
                // DateTime takes precedence over CreationDateTime as the creation day passed to
                // the lookups.
                if(r.hasField("DateTime")){
                    dayCreation = FieldGetter.getDate(r, "DateTime");
                }else {
                    dayCreation = FieldGetter.getDate(r, "CreationDateTime");
                }
                int currentDokId = -1;
                
                int retval = -1;
                // The lookup result is used below only when it is positive.
                if(kontrId == null) {
                    retval = TekstDokQueries.findDokIdByTekst(docTypeCode(docType), posId, dayCreation, systemNo, db, false, shopId);
                } else {
                    retval = TekstDokQueries.findActiveDokId(docTypeCode(docType), posId, dayCreation, systemNo, db, false, shopId, kontrId);
                }
                
                // This DocId record is only a fallback, because a positive retval replaces
                // validate below.
                if(r.hasField("DocId")){
                    //Sprawdzamy czy jest w bazie dokument pod taki docId
                    validate = AssociationChecker.findRecord(Integer.parseInt(r.getString("DocId")), db, false);
                }
                
                // Example: retval 500 loads record 500; if it is missing or has Aktywny 0,
                // IsChangeIstw is set, and in every case DokId becomes 500 and IsDokUpdate becomes
                // true.
                if(retval > 0){
                    //sprawdzamy czy mamy dokument utworzony z tym samym id
                    validate = AssociationChecker.findRecord(retval, db, false);
                
                    if(validate == null || (validate != null && validate.getInteger("Aktywny") == 0)){
                    
                        //Ustawiamy flage o zmianach stan magazynowy jesli ma to miejsce na paragonie
                        result.setBoolean("IsChangeIstw", true);
                    }
                
                    //jesli znaleziono pasujacy dokument, dodaj jego id do struktury
                    result.setInteger("DokId", retval);
                    result.setBoolean("IsDokUpdate", true);
                    logger.log(Level.INFO, String.format("W bazie pcm jest dokument z drukarki nr %s o numerze systemowym %s oraz dacie %s - > %s. Przygotowanie do wykonania updatu dokumentu..",
                            String.valueOf(posId), String.valueOf(systemNo), dayCreation.format2("yy.MM.dd HH:mm:ss.SSS"),
                            String.valueOf(retval)));
                } else if(validate != null){
                    // Without a text match, a record found by DocId becomes the update target, and
                    // its id is parsed again from DocId.
                    result.setInteger("DokId", Integer.parseInt(r.getString("DocId")));
                    result.setBoolean("IsDokUpdate", true);
                    
                    // An inactive record also marks the stock-change flag.
                    if(validate.getInteger("Aktywny") == 0){
                        result.setBoolean("IsChangeIstw", true);
                    }
                } else{
                    //brak posiadanego powiazania do bazy
                    result.setBoolean("IsDokUpdate", false);
                }
            }
            return result;
            
    	} catch (DataException e){
            throw new SqlParseException(e.getMessage(), e);
    	} catch (SqlParseException e){
            throw e;
    	}
    }
    
    /**
     * - jezeli istnieje dokument raportu fiskalnego, to przygotowanie RaportuSerwisowego (aktualizacja)
     * - jezeli nie, to przygotowanie RaportuDobowego
     *
     * @param r - dane raportu
     * @param dbc - polaczenie, zamykane po wykonaniu
     * @return
     */
    static DocumentSession processFiscalReport(FieldAccessor r, DbConnection dbc) throws SqlParseException {
        try {
            // The lookup gets shop -1 and closeOnExit false so the connection stays open until the
            // finally below.
            int lastId = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.FiscalReport), r.getInteger("PosId"), FieldGetter.getDate(r, "reportTime"), r.getInteger("FRSystemNumber"), dbc, false, -1);

            // A positive id means a fiscal report document already exists, so a service report
            // export is built to update it; otherwise a daily report export wraps the raw data.
            if (lastId > 0) {
                FieldStruct result = new FieldStruct();
                result.setBoolean("TransferAsOtherPaymentForm", FieldGetter.getBoolean(r, "TransferAsOtherPaymentForm"));
                result.setStruct("report", r);
                result.setInteger("pcmarketUpdateDokid", lastId);

                // Only the first dependency's DokId is used when several documents point to
                // lastId; with none, the field is not set.
                ArrayList<DocumentDependency> zaleznosci = DocumentDependency.findByPreviousDocId(lastId, dbc, false);
                if (zaleznosci.size() > 0) {
                    DocumentDependency rodzic = zaleznosci.get(0);
                    result.setInteger("pcmarketUpdateDokiFFd", rodzic.getDokId());
                }

                return new ServiceReportExport(result);
            } else {
                //przygotuj RaportDobowy
                return new DailyReportExport(r);
            }

        } catch (Throwable ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            // The connection is closed on every path, including failures, so callers must not
            // reuse it after this call.
            if (dbc != null) {
                dbc.close();
            }
        }
    }
    
    
    /**
     * zbiera id dokumentow powiazanych z zliczeniem kasjera; trzy dokumenty zliczenia
     * (odbierajacy, uzytkownika, systemowy) dodawane sa tylko w komplecie, po nich id
     * pozostalych dokumentow (0 gdy brak)
     * @param r
     * @param posId
     * @param db
     * @return
     * @throws SqlParseException 
     */
    static List collectCashierClearingIds(FieldAccessor r, int posId, DbConnection db) throws SqlParseException{
        // Raw list of Integer ids in a fixed order; zeros stand for documents that were not found.
        ArrayList dokuments = new ArrayList<Integer>();
        try {
            int zliczOdbierajacyDok = 0;
            int zliczPraDok = 0;
            int zliczSysDok = 0;
            int zliczOdbDok = 0;
            int zliczWplaty = 0;
            int zliczWyplaty = 0;
            int zliczZwroty = 0;
            int zliczBankowyDok = 0;
            int zliczMRDok = 0;
            int zliczCBDok = 0;
            int zliczBonDok = 0;
            int zliczSVSDok = 0;
            int zliczPaySafeDok = 0;
            int zliczGiftCardDok = 0;
            int zliczWZFDok = 0;
            int zliczBillEnergyDok = 0;
                            
            int sNo = r.getInteger("CCSysId");
            CalendarDate dayCreation = DateFactory.fromDate(r.getDate("Creation"));

            // The three main documents are searched as a chain: with CC 10 and CCU 0, CCS is not
            // searched and none of the three is added.
            zliczOdbierajacyDok = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearing), posId, dayCreation, sNo, db, false, -1);
            if(zliczOdbierajacyDok > 0){
                zliczPraDok = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearingUser), posId, dayCreation, sNo, db, false, -1); 
            }
            if(zliczPraDok > 0){
                zliczSysDok = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearingSystem), posId, dayCreation, sNo, db, false, -1); 
            }
            
            //tworzac liste dokumentow wymagamy kompletnosci dokumentow
            if(zliczSysDok > 0){
                dokuments.add(zliczOdbierajacyDok);
                dokuments.add(zliczPraDok);
                dokuments.add(zliczSysDok);
            }
            
            //pozostale dokumenty szukane tylko jesli istnieje zliczanie
            if (zliczOdbierajacyDok > 0) {
                zliczOdbDok = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearingOdbiory), posId, dayCreation, sNo, db, false, -1);
            }   
            if (zliczOdbierajacyDok > 0) {
                zliczWplaty = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearingWplaty), posId, dayCreation, sNo, db, false, -1);
            }   
            if (zliczOdbierajacyDok > 0) {
                zliczWyplaty = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearingWyplaty), posId, dayCreation, sNo, db, false, -1);
            }
            if (zliczOdbierajacyDok > 0) {
                zliczZwroty = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearingZwroty), posId, dayCreation, sNo, db, false, -1);
            }
            if (zliczOdbierajacyDok > 0) {
                zliczBankowyDok = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearingBank), posId, dayCreation, sNo, db, false, -1);
            }
            if (zliczOdbierajacyDok > 0) {
                zliczMRDok = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearingMojeRachunki), posId, dayCreation, sNo, db, false, -1);
            }

            if (zliczOdbierajacyDok > 0) {
                zliczCBDok = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearingCashBack), posId, dayCreation, sNo, db, false, -1);
            }   

            if (zliczOdbierajacyDok > 0) {
                zliczBonDok = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearingBonCard), posId, dayCreation, sNo, db, false, -1);
            }
                
            if (zliczOdbierajacyDok > 0) {
                zliczSVSDok = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearingSvs), posId, dayCreation, sNo, db, false, -1);
            }
            if (zliczOdbierajacyDok > 0) {
                zliczPaySafeDok = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearingPaySafe), posId, dayCreation, sNo, db, false, -1);
            }
                
            if (zliczOdbierajacyDok > 0) {
                zliczGiftCardDok = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearingGiftCard), posId, dayCreation, sNo, db, false, -1);
            }
            if (zliczOdbierajacyDok > 0) {
                zliczWZFDok = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearingWplatyZaFakture), posId, dayCreation, sNo, db, false, -1);
            }
                
            if (zliczOdbierajacyDok > 0) {
                zliczBillEnergyDok = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.CashierClearingBillEnergy), posId, dayCreation, sNo, db, false, -1);
            }
                
            // This order of the thirteen ids is the order that readers of the list see, so adding
            // or moving a type changes every position after it.
            dokuments.add(zliczOdbDok);
            dokuments.add(zliczWplaty);
            dokuments.add(zliczWyplaty);
            dokuments.add(zliczZwroty);
            dokuments.add(zliczBankowyDok);
            dokuments.add(zliczMRDok);
            dokuments.add(zliczCBDok);
            dokuments.add(zliczBonDok);
            dokuments.add(zliczSVSDok);
            dokuments.add(zliczPaySafeDok);
            dokuments.add(zliczGiftCardDok);
            dokuments.add(zliczWZFDok);
            dokuments.add(zliczBillEnergyDok);
           return dokuments;
        } catch (Throwable e){
            throw new SqlParseException(e.getMessage(), e);
        } 
    }

    static List collectPartClearingIds(FieldAccessor r, int posId, DbConnection db) throws SqlParseException{
        // Holds either both ids, PCOC first, or nothing.
        ArrayList dokuments = new ArrayList<Integer>();
        try {
            int cCDok = 0;
            int cKDok = 0;
            
            int sNo = r.getInteger("CCSysId");
            CalendarDate dayCreation = DateFactory.fromDate(r.getDate("Creation"));
            
            // PCZK is searched only after PCOC is found, and the pair is added only when both ids
            // are positive.
            cCDok = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.PartClearingOdbiorCzesciowy), posId, dayCreation, sNo, db, false, -1);
            
            if(cCDok > 0){
                cKDok = TekstDokQueries.findDokIdByTekst(docTypeCode(DocumentType3.PartClearingZasilenieKasy), posId, dayCreation, sNo, db, false, -1);
                if(cKDok > 0){
                    dokuments.add(cCDok);
                    dokuments.add(cKDok);
                }
            }
            
            // An empty list means the part clearing pair is incomplete or missing.
            return dokuments;
            
        } catch (Throwable e){
            throw new SqlParseException(e.getMessage(), e);
        }
    }
    
    /**
     * Metoda mapuje typ dokumentu do tekstu znajadujacego sie w tekstdok
     * 
     * @param ds - typ dokumentu
     * @return - tekst wartosci do TEKSTDOK
     */
    public static String docTypeCode (DocumentType3 ds){
    	// Types not listed below return "Empty", and a null argument makes the switch throw
    	// NullPointerException.
    	String result = "Empty";
    	switch(ds){
            // "RT" is the same prefix that findDocIdByText and findShopDocIdByText build by hand
            // for their text keys.
            case Receipt : result = "RT"; break;
            case CashierClearing : result = "CC"; break;
            case CashierClearingUser : result = "CCU"; break;
            case CashierClearingSystem : result = "CCS"; break;
            case CashierClearingBank : result = "CCB"; break;
            case CashierClearingOdbiory : result = "CCO"; break;
            case CashierClearingWplaty : result = "CCWP"; break;
            case CashierClearingWyplaty : result = "CCWY"; break;
            case CashierClearingZwroty : result = "CCZ"; break;
            case FiscalReport : result = "FR"; break;
            case ReceiptBill : result = "RB"; break;
            case Formula : result = "FM"; break;
            case MiniMarketDoc : result = "MM"; break;
            //dokumenty odbioru czesciowego i zasilenia kasy
            case PartClearingOdbiorCzesciowy : result = "PCOC"; break;
            case PartClearingZasilenieKasy : result = "PCZK"; break;

            case StanStacji : result = "SST"; break;
            
            case RcpEvent : result = "RCP"; break;
    	    case CashierClearingMojeRachunki : result = "CCMR"; break;
    	    case CashierClearingCashBack : result = "CCCB"; break;
    	    case CashierClearingBonCard : result = "CCBC"; break;
    	    case CashierClearingSvs : result = "CCSV"; break;
    	    case CashierClearingPaySafe : result = "CCPS"; break;
    	    case CashierClearingGiftCard : result = "CCGC"; break;
    	    case CashierClearingWplatyZaFakture : result = "CCWF"; break;
    	    case CashierClearingBillEnergy : result = "CCBE"; break;
    	}
    	return result;
    }
    
    /**
     * Metoda ustawia sygnal zablokowania dokumentu docId na czas updatowania go
     * @param db - polaczenie
     * @param block - czy flaga ma byc ustawiona?
     * @param body - ciag z numerem dokumentu
     * @param docId - id dokumentu
     * @param logger - logger
     * @param inTrans - trwa juz transakcja
     */
    public static void setWriteFlag(DbConnection db, boolean block, String body, int docId, Logger2 logger, boolean inTrans) {
    	// Nothing is written when block is false or body is empty; a null body throws
    	// NullPointerException before the try.
    	if (!block) return; //Block requested
        if (body.length() == 0) return; //Badform
        try {
            // Saves body as the meaning-110 text of the document; a failure is logged as SEVERE
            // and swallowed, so the caller cannot tell that the flag was not set.
            TekstDokQueries.saveTekst(docId, 110, body, db, inTrans);
        } catch (Throwable ex) {
            logger.log(Level.SEVERE, "[ustawFlageWZapisie] \n" + ex.getMessage(), ex);
        } 
    }
    
    /**
     * Metoda ustawia sygnal zablokowania dokumentu docId na czas updatowania go
     * @param db - polaczenie
     * @param block - czy flaga ma byc ustawiona?
     * @param body - ciag z numerem dokumentu
     * @param docId - id dokumentu
     * @param logger - logger
     * @param inTrans - trwa juz transakcja
     * @throws SqlParseException - blad zapisu flagi
     */
    public static void setWriteFlagOrThrow(DbConnection db, boolean block, String body, int docId, Logger2 logger, boolean inTrans) throws SqlParseException{
    	// Same guards as setWriteFlag, so no exception is thrown when nothing is written.
    	if (!block) return; //Block requested
        if (body.length() == 0) return; //Badform
        try {
            TekstDokQueries.saveTekst(docId, 110, body, db, inTrans);
        } catch (SqlParseException sex){
            logger.log(Level.SEVERE, "[ustawFlageWZapisieZWyjatkiem] \n" + sex.getMessage(), sex);
            throw sex;
        } catch (Throwable ex) {
            logger.log(Level.SEVERE, "[ustawFlageWZapisieZWyjatkiem] \n" + ex.getMessage(), ex);
            throw new SqlParseException(ex.getMessage());
        } 
    } 
    
    /**
     * Metoda zwalnia sygnal zablokowania dokumentu docId
     * @param db - polaczenie z pcmarket
     * @param docId - id dokumentu
     */
    public static void releaseWriteFlag(DbConnection db, int docId, Logger2 logger, boolean tran){
        try {
            // Deletes the meaning-110 text set by the flag methods; failures are logged and
            // swallowed, and tran is passed through unchanged.
            TekstDokQueries.deleteTekst(db, docId, 110, tran);
        } catch (Throwable ex) {
            logger.log(Level.SEVERE, "[zwolnijFlageWZapisie] \n" + ex.getMessage(), ex);
        } 
    }
    
}
