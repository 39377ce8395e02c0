/*
 * Opens, temporarily reopens and definitively closes a cashier's shift by writing Dok records and
 * a user association that points a cashier at the current shift document. openShift creates a type
 * 70 document and records the association. closeShiftDefinitively reads the association, rewrites
 * the linked document and deletes the association. reopenTemporarilyClosedShift copies a type 54
 * document into a new type 70 one, together with its currency lines. When keep is true, each
 * public method closes the passed connection in its finally block, so the caller must not use it
 * again after such a call.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CashierShift
{
    /**
     * Requires an association row for kasjerId; without one a BusinessException is thrown. Returns
     * 0 when the document was type 70 before the change, and otherwise returns its own id. That
     * choice uses the type read before any field is rewritten.
     */
    public static int closeShiftDefinitively(int kasjerId, int nrStanowiska, int magId, CalendarDate czas,
            BigDecimal wyplata, DbConnection conn, boolean keep, Logger2 logger, boolean zostawDokWedr) 
            throws BusinessException, SqlParseException, DataException, DbConnectionException
    {
        try {
            int nowyDokId = 0;
            // A positive id means the cashier has a current shift document. A value of 0 or below
            // falls through to the BusinessException at the end.
            int dokId = UserAssociationDao.findAssociationId(kasjerId, conn, false);
            if (dokId > 0)
            {
                // A null logger only skips this entry. The same logger is still passed on to
                // saveDocument.
                if (logger != null) {
                    logger.log(Level.INFO, "[TPcmDokumentWedrujacy.zamknijZmianeDefinitywnie] DokId=" + dokId +
                            ", UzId=" + kasjerId +
                            ", PosNumber=" + nrStanowiska +
                            ", MagId=" + magId +
                            ", Czas=" + czas.toIsoString() +
                            ", Wyplata=" + TNumbersFactory.createNumber(wyplata).toStringFormatted("0.00") +
                            ", ZostawDokWedr=" + (zostawDokWedr ? "Y" : "N"));
                }

                FieldAccessor dokument = AssociationChecker.findRecord(dokId, conn, false);
                // The method edits a copy of the fields, so the record read from the database
                // stays as it was. The copy is what gets saved back through saveDocument.
                FieldStruct noweDane = toDocumentFields(dokument);
                // The type is read before either branch edits the fields, because the else branch
                // overwrites it with 54.
                int oldTypDok = noweDane.getInteger("TypDok");
                CalendarDate czasODCZESAC;
                try {
                    // The date is rebuilt from year, month and day only, which drops the time of
                    // day. The full czas is kept only in the packed Param3 value.
                    czasODCZESAC = DateFactory.of(
                            czas.getYear(),
                            czas.getMonth(),
                            czas.getDayOfMonth());
                } catch (DateException ex) {
                    throw new DataException("Konwersja czasu przy zamykaniu zmiany kasjera", ex);
                }
                // With zostawDokWedr the document keeps its number and type and is marked active.
                // Otherwise it becomes type 54, holds the payout in Razem and gets a freshly
                // formatted number.
                if (zostawDokWedr) {
                    String nrDok = dokument.getString("NrDok");
                    noweDane.setDate("data", new java.sql.Timestamp(czasODCZESAC.toJavaDate().getTime()));
                    noweDane.setInteger("opcja1", 1);
                    noweDane.setInteger("opcja2", 0);
                    noweDane.setInteger("opcja3", 0);
                    noweDane.setInteger("Aktywny", 1);
                    noweDane.setInteger("Param3", toSeconds(czas));

                    // The document is saved under the number it already carries, so no new number
                    // is drawn.
                    AssociationChecker.saveDocument(noweDane, nrDok, conn, "", false, logger);
                    
                    // The association is removed only after the save, so a save that throws leaves
                    // the cashier still linked to the document.
                    UserAssociationDao.deleteAssociation(kasjerId, dokId, conn);
                } else {
                    noweDane.setDate("data", new java.sql.Timestamp(czasODCZESAC.toJavaDate().getTime()));
                    noweDane.setInteger("typdok", 54);
                    noweDane.setInteger("opcja1", 1);
                    noweDane.setInteger("opcja2", 2);
                    noweDane.setInteger("opcja3", 0);
                    noweDane.setBigDecimal("Razem", wyplata);
                    noweDane.setInteger("Param3", toSeconds(czas));
                    // The number comes from the numbering definition at type index -2 for this
                    // shop, filled with the close time and the station number.
                    String nrDok = formatDocNumber(conn, -2, magId, czas, nrStanowiska);
                    AssociationChecker.saveDocument(noweDane, nrDok, conn, "", false, logger);
                    
                    UserAssociationDao.deleteAssociation(kasjerId, dokId, conn);
                }
                if (oldTypDok == 70) {
                    nowyDokId = 0;
                } else {
                    nowyDokId = dokId;
                }
            } else {
                throw new BusinessException("Nie można zamknąć zmiany definitywnie powód brak wpisu w tablicy powiazanieUz dla kasjera uzid = " + kasjerId);
            }
            
            return nowyDokId;
        } finally {
            // With keep set to true, the connection is closed here even when an exception leaves
            // the method.
            if (keep) {
                conn.close();
            }
        }
    }

    /**
     * Switches the document to type 2 only while it is still type 70 and belongs to uzyId; any
     * other document is left unchanged. Every Throwable is logged as a warning and not rethrown,
     * so the caller cannot tell whether the update happened. The logger must not be null when a
     * failure occurs, because the catch block calls it directly.
     */
    public static void finishPendingShift(DbConnection conn, int uzyId, int dokId, boolean keep, Logger2 logger) {
        try {
            DepositDocument dokument = DepositDocument.loadById(dokId, conn, false);
            if (dokument.getTypDok() == 70 && dokument.getUzId() == uzyId)
            {
                dokument.setTypDok(2);
                dokument.save(false, conn, false, logger);
            }
        } catch (Throwable ex) {
            logger.log(Level.WARNING, ex.getMessage(), ex);
        } finally {
            if (keep) {
                conn.close();
            }
        }
    }

    /**
     * Throws BusinessException before anything is written when uzyId lacks operator rights.
     * Returns the id of the new shift document.
     */
    public static int openShift(DbConnection conn, int uzyId, int posNumber, int magId, int nrStanowiska, CalendarDate data, 
            String tekst, String autoData, boolean dobowy, boolean keep, Logger2 logger) 
            throws BusinessException, SqlParseException, DataException 
    {
        try {
            CalendarDate czasODCZESAC;
            
            if (!OperatorDao.hasOperatorRights(uzyId, conn, false)) {
                throw new BusinessException("Wzkazany użytkownik nie ma prawa do otwarcia zmiany kasjerskiej");
            }
            try {
                czasODCZESAC = DateFactory.of(
                        data.getYear(),
                        data.getMonth(),
                        data.getDayOfMonth());
            } catch (DateException ex) {
                throw new DataException("Konwersja daty przy otwieraniu zmiany kasjera", ex);
            }
            // Dezaktywuj wszystkie aktywne dokumenty typu 70 tego użytkownika
            String argZamknijZmianyNaUzytkowniku = "update Dok set Aktywny=0, Zmiana=getdate() where UzId=:dUzId and TypDok=:dTypDok and Aktywny=1";
            // This update runs before the insert, so it deactivates only this user's earlier
            // active type 70 documents and not the new one.
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dUzId", uzyId));
            params.add(SqlDbQueries.paramInt("dTypDok", 70));
            SqlDbQueries.executeWrite(conn, argZamknijZmianyNaUzytkowniku, params, "", false);
            
            FieldStruct dokument = new FieldStruct();
            // openedAt packs the current clock through toSeconds into Param3, while shiftDate
            // packs the requested shift date into Param4.
            int openedAt = toSeconds(DateFactory.now());
            int shiftDate = toSeconds(data);
            dokument.setInteger("Magid", magId);
            dokument.setInteger("Uzid", uzyId);
            // This is 1 unless dobowy is set; in that case it is the count for the shift day.
            dokument.setInteger("kolejnywdniu", nextDailyNumber(czasODCZESAC, conn, dobowy));
            dokument.setInteger("typDok", 70);
            dokument.setDate("Data", new java.sql.Timestamp(czasODCZESAC.toJavaDate().getTime()));
            dokument.setDate("Datadod", new java.sql.Timestamp(czasODCZESAC.toJavaDate().getTime()));
            dokument.setDate("Datapom", new java.sql.Timestamp(czasODCZESAC.toJavaDate().getTime()));
            dokument.setInteger("Opcja1", 0);
            dokument.setInteger("Param3", openedAt);
            dokument.setInteger("Param4", shiftDate);
            // saveDocument returns the new id, which keys the cash desk link, the comment and the
            // user association written after it.
            int dokId = AssociationChecker.saveDocument(dokument, "", conn, autoData, false, logger);
            // Zapisz nr dokuemntu
            DocumentNumberAssigner.insertCashDeskLink(posNumber, dokId, conn, false);
            
            // Zapisz ADokWedrujKomentarz
            FieldStruct komentarz = new FieldStruct();
            // The comment is tied to the new document through dokid, so it can only be written
            // after saveDocument.
            komentarz.setInteger("dokid", dokId);
            komentarz.setInteger("znaczenie", 31);
            komentarz.setString("tekst", tekst);
            TekstDokQueries.saveTekstFromRecord(komentarz, conn, "", false);
            // closeShiftDefinitively and reopenTemporarilyClosedShift later look up this
            // association by user id.
            UserAssociationDao.saveUserAssociation(uzyId, 1, dokId, conn, "", false);
            return dokId;
        } finally {
            if (keep) {
                conn.close();
            }
        }
    }

    /**
     * Only a document of type 54 can be reopened. Any other type, or a missing association, ends
     * in BusinessException. Returns the id of the newly saved type 70 document, which
     * DependencyDao links back to the old one.
     */
    public static int reopenTemporarilyClosedShift(int uzyId, int nrStanowiska, CalendarDate data, DbConnection conn,
            String autoData, boolean dobowy, boolean keep, Logger2 logger) 
            throws BusinessException, SqlParseException, DataException 
    {
        try {
            CalendarDate czasODCZESAC;
            // Wyszukaj aktualny dokId dla użytkownika
            int dokId1 = UserAssociationDao.findAssociationId(uzyId, conn, false);
            if (dokId1 > 0)
            {
                FieldAccessor dokument = AssociationChecker.findRecord(Integer.valueOf(dokId1), conn, false);
                FieldStruct dane = toDocumentFields(dokument);
                // Opcja3 is reset to 0 on the old document before its type is checked, so this
                // write happens even when the method then throws.
                FieldStruct opcja3 = new FieldStruct();
                opcja3.setInteger("DokId", dokId1);
                opcja3.setInteger("Opcja3", 0);
                opcja3.setDate("Zmiana", DateFactory.now().toJavaDate());
                AssociationChecker.writeRecord(opcja3, conn, false, logger);
                int typDok = dane.getInteger("typdok");
                
                if (typDok == 54) {
                    try {
                        czasODCZESAC = DateFactory.of(
                                data.getYear(),
                                data.getMonth(),
                                data.getDayOfMonth());
                    } catch (DateException ex) {
                        throw new DataException("Konwersja daty przy ponownym otwieraniu zmiany kasjera", ex);
                    }
                    // The copied fields still carry the old id. That id is cleared before
                    // saveDocument, and the id it returns is used as the new document's id from
                    // then on.
                    dane.setInteger("dokid", null);
                    dane.setInteger("kolejnywdniu", nextDailyNumber(czasODCZESAC, conn, dobowy));
                    dane.setInteger("typDok", 70);
                    dane.setDate("Data", new java.sql.Timestamp(czasODCZESAC.toJavaDate().getTime()));
                    dane.setDate("Datapom", new java.sql.Timestamp(czasODCZESAC.toJavaDate().getTime()));
                    // Param3 packs the passed date, whereas openShift packs the current clock.
                    dane.setInteger("Param3", toSeconds(data));
                    
                    int dokIdnew = AssociationChecker.saveDocument(dane, "", conn, autoData, false, logger);
                    
                    DocumentNumberAssigner.insertCashDeskLink(nrStanowiska, dokIdnew, conn, false);
                    
                    // The user association is repointed to the new document, so the next
                    // definitive close finds it.
                    UserAssociationDao.saveUserAssociation(uzyId, 1, dokIdnew, conn, "", false);
                    // Records that the new document follows from dokId1.
                    DependencyDao.saveDependency(dokIdnew, dokId1, conn, false);
                    
                    // Wypełnienie tablicy walut
                    RefreshableView params2 = CurrencyLineRepository.findCurrency(Integer.valueOf(dokId1), conn, false);
                    // Each currency line of the old document is copied to the new one with the
                    // same amounts, rate and currency id.
                    while (params2.next())
                    {
                        FieldAccessor dokument2= params2.getModel();
                        FieldStruct wal = new FieldStruct();
                        wal.setBigDecimal("WalKwota", dokument2.getBigDecimal("walkwota"));
                        wal.setBigDecimal("Kurs", dokument2.getBigDecimal("Kurs"));
                        wal.setBigDecimal("DokKwota", dokument2.getBigDecimal("DokKwota"));
                        wal.setInteger("dokid", dokIdnew);
                        wal.setInteger("walid", dokument2.getInteger("walid"));
                        CurrencyLineRepository.insertCurrency(wal, conn, false, logger);
                    }
                    params2.close();
                    return dokIdnew;
                } else {
                    throw new BusinessException("Nie można otworzyć zmiany tymczasowo zamkniętej. Dokument wskazany w tablicy powiązanieUz ma inny status niż tdStanZmianyKasjera " + uzyId);
                }
            } else {
                throw new BusinessException("Nie można otworzyć zmiany tymczasowo zamkniętej. Wpis w tablicy powiązanieUz nie został odnaleziony. " + uzyId);
            }
        } finally {
            if (keep) {
                conn.close();
            }
        }
    }

    /**
     * Packs three calendar fields into one int as dayOfWeek*3600 + dayOfYear*60 + weekOfYear. For
     * day of week 3, day of year 45 and week 7 the result is 10800 + 2700 + 7 = 13507. The time of
     * day plays no part.
     */
    public static int toSeconds(CalendarDate date) {
        return date.getDayOfWeek() * 3600 + date.getDayOfYear() * 60 + date.getWeekOfYear();
    }
    
    /**
     * Loads the numbering definition for typeIndex and magId and fills the placeholder values with
     * its counter and counterMag, the date and posNumber. It then expands the definition's format
     * string with those values.
     */
    private static String formatDocNumber(DbConnection conn, int typeIndex, int magId, CalendarDate data, int posNumber) throws SqlParseException, DataException, DbConnectionException {
        FieldAccessor formatNumeruTyp = DocNumberService.loadDocNumbering(conn, typeIndex, magId, true, false);

        DisplayLayout formatDlaNumeruDokumentu = PlaceholderFormatter.createPlaceholderValues();

        formatDlaNumeruDokumentu.setCursorX(formatNumeruTyp.getInteger("counter"));
        formatDlaNumeruDokumentu.setCursorY(formatNumeruTyp.getInteger("counterMag"));
        formatDlaNumeruDokumentu.setAlignment(data);
        formatDlaNumeruDokumentu.setFontSize(posNumber);

        String formatStr = formatNumeruTyp.getString("format");
        return PlaceholderFormatter.format(formatStr, formatDlaNumeruDokumentu);
    }
    
    /**
     * Returns 1 unless dobowy is set; in that case the value comes from countForDate for the given
     * day.
     */
    private static int nextDailyNumber(CalendarDate date, DbConnection conn, boolean dobowy) throws SqlParseException {
        int r1 = 1;
        if (dobowy) {
            r1 = AssociationChecker.countForDate(date, conn, false);
        }
        return r1;
    }
    
    /**
     * Copies each typed field of the record into a new FieldStruct under the same name, choosing
     * the setter by DataType4. IDENTIFIER values are stored as integers, and fields of any other
     * type are dropped. DATE values are cast to java.sql.Date, so such a field must hold one.
     */
    private static FieldStruct toDocumentFields(FieldAccessor dokument) {
        FieldStruct result = new FieldStruct();
        for (Iterator i = dokument.fieldNames(); i.hasNext();)
        {
            TypedField t = (TypedField) i.next();
            DataType4 t1 = t.getType();
            String name = t.getName();
            Object value = t.getValue();
            if (t.getType() == DataType4.BIGDECIMAL) {
                result.setBigDecimal(name, (BigDecimal) value);
            } else if (t.getType() == DataType4.INTEGER) {
                result.setInteger(name, (Integer) value);
            } else if ( t.getType() == DataType4.BOOLEAN) {
                result.setBoolean(name, (Boolean) value);
            } else if (t.getType() == DataType4.DATE) {
                result.setDate(name, (java.sql.Date) value);
            } else if (t.getType() == DataType4.STRING) {
                result.setString(name, (String) value);
            } else if (t.getType() == DataType4.IDENTIFIER) {
                result.setInteger(name, (Integer) value);                
            }
        }
        return result;
    }
    
}
