package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ConnectionException2;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.MessageException;
import unnamed.ReportNumberSequence;
import unnamed.SqlParseException;
import unnamed.StringUtils;
import unnamed.UdrIdFactory;

/**
 * Database helpers for the daily fiscal report and the document export. Each method wraps SQL and
 * connection errors in a DetailedException whose message includes the connection URL.
 */
class DbOps {

    /**
     * Sums every active document of register kasaId that is newer than its last report. Appends
     * the totals to sqlParams and inserts the header into tableName. Then saves each detail row
     * against the new id, links the report to the register and returns the id as a string. The
     * caller's to query must return the new header id in its first column.
     */
    static String saveFiscalReport(DbConnection lockerX, String tableName, ArrayList<SqlParam> sqlParams,
        String tableNameDetail, ArrayList<ArrayList<SqlParam>> sqlParamsDetail, String kasaId, String to)
        throws DetailedException {
        if (lockerX == null)
            throw new DetailedException("[TPcmDbLib:saveFiscalReport] Niepoprawny locker");
        INumber nettoLike = TNumbersFactory.createNumber(0);
        INumber taxAmountLike = TNumbersFactory.createNumber(0);
        INumber nettoUslugiLike = TNumbersFactory.createNumber(0);
        INumber taxAmountUslugiLike = TNumbersFactory.createNumber(0);
        INumber nettoDetLike = TNumbersFactory.createNumber(0);
        INumber taxAmountDetLike = TNumbersFactory.createNumber(0);
        INumber nettoDetUslugiLike = TNumbersFactory.createNumber(0);
        INumber taxAmountDetUslugiLike = TNumbersFactory.createNumber(0);
        INumber nettoMagLike = TNumbersFactory.createNumber(0);
        INumber taxAmountMagLike = TNumbersFactory.createNumber(0);
        INumber nettoMagUslugiLike = TNumbersFactory.createNumber(0);
        INumber taxAmountMagUslugiLike = TNumbersFactory.createNumber(0);
        INumber sprzedazFakturLike = TNumbersFactory.createNumber(0);
        INumber hotelLike = TNumbersFactory.createNumber(0);
        INumber eurosMatLike = TNumbersFactory.createNumber(0);
        INumber eurosUslugiLike = TNumbersFactory.createNumber(0);
        INumber piecLike = TNumbersFactory.createNumber(0);
        INumber kosztyLike = TNumbersFactory.createNumber(0);
        INumber paliwoLike = TNumbersFactory.createNumber(0);
        INumber bonLike = TNumbersFactory.createNumber(0);
        INumber bankLike = TNumbersFactory.createNumber(0);
        INumber bybrakLike = TNumbersFactory.createNumber(0);
        INumber otherKwotaLike = TNumbersFactory.createNumber(0);

        int id;

        try {
            // kasaId is parsed with 0 as the fallback here. Below it goes straight into new
            // BigDecimal, so a non-numeric value fails there with NumberFormatException.
            int docId = ReportNumberSequence.findLastReportId(StringUtils.parseInt(kasaId, 0), lockerX, false);

            String lastId = "0";
            // With no earlier report, lastId stays "0", so every active document of the register
            // is counted.
            if (docId > 0)
                lastId = String.valueOf(docId);

            String query = "SELECT Dok.TypDok, Dok.Opcja2,Dok.Opcja1, Dok.Opcja3 ,Dok.Razem, Dok.Netto,Dok.Netto, Dok.Podatek,Dok.NettoUslugi,Dok.PodatekUslugi,Dok.NettoDet, Dok.PodatekDet,Dok.NettoDetUslugi, Dok.PodatekDetUslugi, Dok.NettoMag,Dok.PodatekMag,Dok.NettoMagUslugi,Dok.PodatekMagUslugi, Dok.Kwota1,Dok.Kwota2,Dok.Kwota3,Dok.Kwota4,Dok.Kwota5,Dok.Kwota7,Dok.Kwota10,Dok.Kwota11,Dok.Kwota6 From Dok  JOIN DokKasa ON Dok.DokId=DokKasa.DokId Where DokKasa.KASAID=? AND  Dok.DokId>" + lastId + " And Dok.Aktywny=1";

            var L_Stmt = lockerX.prepareStatement(query);
            L_Stmt.setBigDecimal(1, new BigDecimal(kasaId));
            ResultSet ResSet = L_Stmt.executeQuery();
            while (ResSet.next()) {
                int typDok = ResSet.getInt("TypDok");
                int opcja2 = ResSet.getInt("Opcja2");
                int opcja1 = ResSet.getInt("Opcja1");
                int opcja3 = ResSet.getInt("Opcja3");
                // Type 21 documents with Opcja1 equal to 1 are skipped entirely. Every other type
                // 21 document adds to all the header totals.
                if (typDok == 21) {
                    if (opcja1 == 1) {
                        continue;
                    }
                    sprzedazFakturLike = sprzedazFakturLike.add(
                            TNumbersFactory.createNumber(ResSet.getBigDecimal("Razem")));
                    nettoLike = nettoLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Netto")));
                    taxAmountLike = taxAmountLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Podatek")));
                    nettoUslugiLike = nettoUslugiLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("NettoUslugi")));
                    taxAmountUslugiLike = taxAmountUslugiLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("PodatekUslugi")));
                    nettoDetLike = nettoDetLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("NettoDet")));
                    taxAmountDetLike = taxAmountDetLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("PodatekDet")));
                    nettoDetUslugiLike = nettoDetUslugiLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("NettoDetUslugi")));
                    taxAmountDetUslugiLike = taxAmountDetUslugiLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("PodatekDetUslugi")));
                    nettoMagLike = nettoMagLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("NettoMag")));
                    taxAmountMagLike = taxAmountMagLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("PodatekMag")));
                    nettoMagUslugiLike = nettoMagUslugiLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("NettoMagUslugi")));
                    taxAmountMagUslugiLike = taxAmountMagUslugiLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("PodatekMagUslugi")));
                    hotelLike = hotelLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Kwota1")));
                    eurosMatLike = eurosMatLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Kwota2")));
                    eurosUslugiLike = eurosUslugiLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Kwota3")));
                    kosztyLike = kosztyLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Kwota4")));
                    paliwoLike = paliwoLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Kwota5")));

                    // Kwota7, Kwota10 and Kwota11 all go into one total, written at index 43.
                    otherKwotaLike = otherKwotaLike.add(TNumbersFactory.createNumber(
                                    ResSet.getBigDecimal("Kwota7")))
                            .add(TNumbersFactory.createNumber(ResSet.getBigDecimal("Kwota10")))
                            .add(TNumbersFactory.createNumber(ResSet.getBigDecimal("Kwota11")));

                    piecLike = piecLike.add(TNumbersFactory.createNumber(
                            ResSet.getBigDecimal("Kwota6")));
                } else if (typDok == 54 && opcja2 == 1) {
                    if (opcja3 == 0) {
                        bonLike = bonLike.add(TNumbersFactory.createNumber(
                                ResSet.getBigDecimal("Razem")));
                    }
                } else if (typDok == 54 && opcja2 == 2) {
                    continue;
                } else if (typDok == 54 && opcja1 == 0) {
                    bonLike = bonLike.add(TNumbersFactory.createNumber(ResSet.getBigDecimal("Razem")));
                } else if (typDok == 54 && opcja1 == 1) {
                    bankLike = bankLike.add(TNumbersFactory.createNumber(ResSet.getBigDecimal("Razem")));
                }
            }
            L_Stmt.close();

            // The day counter continues from the highest KolejnyWDniu already stored for the
            // report's date. The date comes from the first caller parameter with index 3.
            var statement = lockerX.prepareStatement("Select Max(KolejnyWDniu) From Dok Where Data=?");

            for (int i = 0; i < sqlParams.size(); i++) {
                SqlParam par = sqlParams.get(i);
                if (par.getIndex() == 3) {
                    statement.setTimestamp(1, (Timestamp) par.getValue());
                    break;
                }
            }

            var ResSet3 = statement.executeQuery();
            int dayNumber = 0;
            if (ResSet3.next()) {
                dayNumber = ResSet3.getInt(1);
            }
            // With no earlier document that day, MAX is NULL and getInt gives 0, so the report
            // becomes number 1. For example, a stored maximum of 4 gives 5.
            dayNumber++;

            statement.close();

         // The third SqlParam argument is the field index the value is saved under. These indices
         // follow the caller's own parameters and must not clash with them.
         sqlParams.add(new SqlParam(FieldType.INTEGER, dayNumber, 4));
         sqlParams.add(new SqlParam(FieldType.NUMBER, nettoLike, 20));
         sqlParams.add(new SqlParam(FieldType.NUMBER, taxAmountLike, 21));
         sqlParams.add(new SqlParam(FieldType.NUMBER, nettoUslugiLike, 22));
         sqlParams.add(new SqlParam(FieldType.NUMBER, taxAmountUslugiLike, 23));
         sqlParams.add(new SqlParam(FieldType.NUMBER, nettoDetLike, 24));
         sqlParams.add(new SqlParam(FieldType.NUMBER, taxAmountDetLike, 25));
         sqlParams.add(new SqlParam(FieldType.NUMBER, nettoDetUslugiLike, 26));
         sqlParams.add(new SqlParam(FieldType.NUMBER, taxAmountDetUslugiLike, 27));
         sqlParams.add(new SqlParam(FieldType.NUMBER, nettoMagLike, 28));
         sqlParams.add(new SqlParam(FieldType.NUMBER, taxAmountMagLike, 29));
         sqlParams.add(new SqlParam(FieldType.NUMBER, nettoMagUslugiLike, 30));
         sqlParams.add(new SqlParam(FieldType.NUMBER, taxAmountMagUslugiLike, 31));
         sqlParams.add(new SqlParam(FieldType.NUMBER, sprzedazFakturLike, 32));
         sqlParams.add(new SqlParam(FieldType.NUMBER, hotelLike, 35));
         sqlParams.add(new SqlParam(FieldType.NUMBER, eurosMatLike, 36));
         sqlParams.add(new SqlParam(FieldType.NUMBER, eurosUslugiLike, 37));
         sqlParams.add(new SqlParam(FieldType.NUMBER, bonLike, 38));
         sqlParams.add(new SqlParam(FieldType.NUMBER, bankLike, 39));
         sqlParams.add(new SqlParam(FieldType.NUMBER, piecLike, 40));
         sqlParams.add(new SqlParam(FieldType.NUMBER, kosztyLike, 41));
         sqlParams.add(new SqlParam(FieldType.NUMBER, paliwoLike, 42));
         sqlParams.add(new SqlParam(FieldType.NUMBER, otherKwotaLike, 43));
         sqlParams.add(new SqlParam(FieldType.NUMBER, bybrakLike, 44));

        sqlParams.add(new SqlParam(FieldType.NUMBER, ReportNumberSequence.computeReportAmount(lastId, kasaId, lockerX, false), 51));

            // The header must be inserted before the to query can return its id, and the details
            // need that id.
            saveData(lockerX, tableName, sqlParams);

            var dokQry = lockerX.createStatement();
            ResSet = dokQry.executeQuery(to);
            if (ResSet.next()) {
                id = DataUtils.toInt(ResSet.getObject(1));
                dokQry.close();
            } else {
                // If the to query returns no row, no detail rows or register link are written.
                throw new DetailedException(lockerX.getUrl() + "Błąd zapisu raportu dobowego");
            }

            // This extra detail row uses rate -1. It sums the Netto of that rate from type 21
            // documents of the register, while tax and the two following fields stay zero.
            int amountRatesTaxAmount = -1;

            BigDecimal netto8 = new BigDecimal(0);
            BigDecimal tax8 = new BigDecimal(0);
            statement = lockerX.prepareStatement("Select R.Stawka,R.Netto From rozbicieDok R join Dok D on D.Dokid=R.DokId  JOIN DokKasa ON D.DokId=DokKasa.DokId Where DokKasa.KASAID=? And D.Dokid>=" + lastId + " And R.Stawka=-1 And D.TypDok=21");
            statement.setBigDecimal(1, new BigDecimal(kasaId));
            ResultSet ResSet2 = statement.executeQuery();

             while (ResSet2.next()) {
                    // Each amount is rounded to 4 places before adding. For example, 1.23456 and
                    // 2.00004 give 1.2346 + 2.0000 = 3.2346.
                    netto8 = netto8.add(
                            TNumbersFactory.createNumber(ResSet2.getBigDecimal(2)).round(4).asBigDecimal());
                }

            ResSet2.close();
            statement.close();

            var sqlParamsTmp = new ArrayList<SqlParam>();
            sqlParamsTmp.add(new SqlParam(FieldType.INTEGER, amountRatesTaxAmount, 2));
            sqlParamsTmp.add(new SqlParam(FieldType.NUMBER, netto8, 3));
            sqlParamsTmp.add(new SqlParam(FieldType.NUMBER, tax8, 4));
            sqlParamsTmp.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 5));
            sqlParamsTmp.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 6));

            // The rate -1 row is appended to the caller's detail rows, so it is saved in the same
            // loop as they are.
            sqlParamsDetail.add(sqlParamsTmp);

            for (int i = 0; i < sqlParamsDetail.size(); i++) {
                sqlParamsTmp = sqlParamsDetail.get(i);
                // The header id is added to every detail row as field index 1, after the caller's
                // fields.
                sqlParamsTmp.add( new SqlParam(FieldType.INTEGER, Integer.valueOf(id), 1));
                saveData(lockerX, tableNameDetail, sqlParamsTmp);
                // Each row list is emptied after it is saved, so the caller's inner lists are left
                // empty.
                sqlParamsTmp.clear();
            }

            sqlParamsDetail.clear();

            //Wpisanie przypisanych kas do raportu
            statement = lockerX.prepareStatement("Insert Into DokKasa(DokId,KasaId) Values(?,?)");
            statement.setBigDecimal(1, new BigDecimal(id));
            statement.setBigDecimal(2, new BigDecimal(kasaId));
            statement.execute();
            statement.close();

            // The document text entry is written only for a non-zero header id.
            if(id != 0)
            {
                DocTextQueries.saveDocText(lockerX, id, 24, "0", false);
            }

        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:saveFiscalReport]" + lockerX.getUrl() + " Błąd zapisu raportu dobowego", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:saveFiscalReport]" + lockerX.getUrl() + " Błąd zapisu raportu dobowego", e);
        } catch (SqlParseException e) {
            throw new DetailedException("[TPcmDbLib:saveFiscalReport]" + lockerX.getUrl() + " Błąd zapisu raportu dobowego", e);
        } finally{
            // Both caller lists are emptied whether the save succeeds or fails, so they cannot be
            // reused for a retry.
            sqlParams.clear();
            sqlParamsDetail.clear();
        }
        return Integer.valueOf(id).toString();
    }

    /**
     * Runs the caller's sql and maps the first row into a FieldStruct. The query must return 14
     * columns in the order read below, with column 1 a number that fits in an int. Returns a
     * MessageException when there is no row. The connection is always closed on exit, even on
     * failure.
     */
    static FieldAccessor getFirstNotExportedDocument(DbConnection locker, String sql, UdrIdFactory udrIdFactory) throws DetailedException, MessageException {

        if (locker == null)
            throw new DetailedException("[TPcmDbLib:getFirstNotExportedDocument] Niepoprawny locker");
        FieldStruct fieldAccessor = new FieldStruct();

        try {
            var fistUnexported = locker.prepareStatement(sql);
            var ResSet = fistUnexported.executeQuery();
            if (ResSet.next()) {

                // Only the first row is read, so the caller's sql decides which document counts as
                // first.
                fieldAccessor.setIdentifier("DocumentId", udrIdFactory.intId( ResSet.getBigDecimal(1).intValue()));
                fieldAccessor.setInteger("Type", Integer.valueOf(ResSet.getInt(2)));
                fieldAccessor.setInteger("Opcja2", Integer.valueOf(ResSet.getInt(3)));
                fieldAccessor.setInteger("Opcja3", Integer.valueOf(ResSet.getInt(4)));
                fieldAccessor.setIdentifier("OperatorId", udrIdFactory.intId(ResSet.getInt(5)));
                fieldAccessor.setBigDecimal("Czas", TNumbersFactory.createNumber(ResSet.getBigDecimal(6)).asBigDecimal());
                fieldAccessor.setDate("Data", DateFactory.fromMillis(ResSet.getTimestamp(7).getTime()).toDate());
                fieldAccessor.setDate("DataDod", DateFactory.fromMillis(ResSet.getTimestamp(8).getTime()).toDate());
                fieldAccessor.setInteger("Param3", Integer.valueOf(ResSet.getInt(9)));
                fieldAccessor.setInteger("Param4", Integer.valueOf(ResSet.getInt(10)));
                fieldAccessor.setBigDecimal("Razem", TNumbersFactory.createNumber(ResSet.getBigDecimal(11)).asBigDecimal());
                fieldAccessor.setInteger("Param1", Integer.valueOf(ResSet.getInt(12)));
                fieldAccessor.setInteger("Aktywny", Integer.valueOf(ResSet.getInt(13)));
                fieldAccessor.setDate("LastUpdate", DateFactory.fromMillis(ResSet.getTimestamp(14).getTime()).toDate());
                fistUnexported.close();
            } else {
                fistUnexported.close();
                // This MessageException is not one of the exceptions caught below, so it reaches
                // the caller as it is. The finally block still closes the connection.
                throw new MessageException("[TPcmDbLib:getFirstNotExportedDocument]" + locker.getUrl() + " Brak dokumentów do eksportu");
            }

        } catch (SQLException e) {
            throw new DetailedException("[TPcmDbLib:getFirstNotExportedDocument]" + locker.getUrl() + " Błąd podczas pobierania dokumentu z bazy", e);
        } catch (ConnectionException2 e) {
            throw new DetailedException("[TPcmDbLib:getFirstNotExportedDocument]" + locker.getUrl() + " Błąd podczas pobierania dokumentu z bazy", e);
        } finally{
            // The locker is closed on every path, so callers need a fresh connection for each
            // call.
            locker.close();
        }
        return fieldAccessor;
    }

}
