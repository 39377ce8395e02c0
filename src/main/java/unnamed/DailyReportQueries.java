package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Daily report (TypDok 53) data of one register for the report exports: the previous report and
 * the totals of the register's active documents between the previous report and the new one, summed
 * as DbOps.saveFiscalReport sums them. A document's place in time is its Data and Param3.
 */
public class DailyReportQueries {

    /**
     * DokId of the register's latest daily report; -1 when the register has none.
     */
    public static int findPreviousReportNumber(int kasaId, DbConnection connection, boolean closeConnection) throws SqlParseException {
        int id = ReportNumberSequence.findLastReportId(kasaId, connection, closeConnection);
        return id > 0 ? id : -1;
    }

    /**
     * DokId of the register's latest daily report dated no later than data, other than the report
     * dokId; -1 when there is none.
     */
    public static int findPreviousReportNumberExcluding(int kasaId, Integer dokId, CalendarDate data, DbConnection connection, boolean closeConnection) throws SqlParseException {
        try {
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dKasaId", kasaId));
            params.add(SqlDbQueries.paramInt("dTypDok", ReportNumberSequence.DAILY_REPORT_TYPE));
            params.add(SqlDbQueries.paramInteger("dDokId", dokId));
            params.add(SqlDbQueries.paramDateTime("dData", data));
            FieldAccessor row = SqlDbQueries.readStructOrNull(connection, "select max(Dok.DokId) as maxid from Dok join DokKasa on Dok.DokId = DokKasa.DokId"
                    + " where DokKasa.KasaId = :dKasaId and Dok.TypDok = :dTypDok and Dok.DokId <> :dDokId and Dok.Data <= :dData", params, (RowTransformer) null, false);
            Object max = row == null ? null : row.getObject("maxid");
            return max == null ? -1 : DataUtils.toInt(max);
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /** The Dok row of report dokId. */
    public static FieldAccessor loadReport(int dokId, DbConnection connection) throws SqlParseException {
        return AssociationChecker.readDocument(dokId, connection, false);
    }

    /**
     * Header totals of the new report, named as the Dok columns they are saved in: sales of
     * receipts (TypDok 21, except those with Opcja1 = 1) and cash documents (TypDok 54) of the range.
     * No sibling code shows what transferAsOtherPaymentForm and czyPLN change in the sums; they are
     * accepted as the exports pass them and not used.
     */
    public static FieldAccessor buildReportParams(int kasaId, CalendarDate dataOd, CalendarDate dataDo, Integer param3Od, Integer param3Do, DbConnection connection,
            boolean transferAsOtherPaymentForm, boolean czyPLN) throws SqlParseException {
        String[] receiptColumns = {"Netto", "Podatek", "NettoUslugi", "PodatekUslugi", "NettoDet", "PodatekDet", "NettoDetUslugi", "PodatekDetUslugi",
            "NettoMag", "PodatekMag", "NettoMagUslugi", "PodatekMagUslugi", "Kwota1", "Kwota2", "Kwota3", "Kwota6"};
        INumber[] sums = new INumber[receiptColumns.length];
        for (int i = 0; i < sums.length; i++) {
            sums[i] = TNumbersFactory.ZERO;
        }
        INumber sprzedazFaktur = TNumbersFactory.ZERO;
        INumber koszty = TNumbersFactory.ZERO;
        INumber paliwo = TNumbersFactory.ZERO;
        INumber inne = TNumbersFactory.ZERO;
        INumber bon = TNumbersFactory.ZERO;
        INumber bank = TNumbersFactory.ZERO;
        try {
            ArrayList params = SqlDbQueries.newParamList();
            String sql = "select Dok.* from Dok join DokKasa on Dok.DokId = DokKasa.DokId where DokKasa.KasaId = :dKasaId and Dok.Aktywny = 1"
                    + rangeCondition(params, kasaId, dataOd, dataDo, param3Od, param3Do);
            RefreshableView rows = SqlDbQueries.openRowIterator(connection, sql, params, (RowTransformer) null, false);
            try {
                while (rows.next()) {
                    FieldAccessor dok = rows.getModel();
                    int typDok = number(dok, "TypDok").intValue();
                    int opcja1 = number(dok, "Opcja1").intValue();
                    int opcja2 = number(dok, "Opcja2").intValue();
                    int opcja3 = number(dok, "Opcja3").intValue();
                    if (typDok == 21 && opcja1 != 1) {
                        sprzedazFaktur = sprzedazFaktur.add(amount(dok, "Razem"));
                        for (int i = 0; i < receiptColumns.length; i++) {
                            sums[i] = sums[i].add(amount(dok, receiptColumns[i]));
                        }
                        koszty = koszty.add(amount(dok, "Kwota4"));
                        paliwo = paliwo.add(amount(dok, "Kwota5"));
                        inne = inne.add(amount(dok, "Kwota7")).add(amount(dok, "Kwota10")).add(amount(dok, "Kwota11"));
                    } else if (typDok == 54 && opcja2 == 1) {
                        if (opcja3 == 0) {
                            bon = bon.add(amount(dok, "Razem"));
                        }
                    } else if (typDok == 54 && opcja2 != 2 && opcja1 == 0) {
                        bon = bon.add(amount(dok, "Razem"));
                    } else if (typDok == 54 && opcja2 != 2 && opcja1 == 1) {
                        bank = bank.add(amount(dok, "Razem"));
                    }
                }
            } finally {
                rows.close();
            }
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        }
        FieldStruct result = new FieldStruct();
        for (int i = 0; i < receiptColumns.length; i++) {
            result.setBigDecimal(receiptColumns[i], sums[i].asBigDecimal());
        }
        result.setBigDecimal("Razem", sprzedazFaktur.asBigDecimal());
        result.setBigDecimal("Kwota4", bon.asBigDecimal());
        result.setBigDecimal("Kwota5", bank.asBigDecimal());
        result.setBigDecimal("Kwota7", koszty.asBigDecimal());
        result.setBigDecimal("Kwota8", paliwo.asBigDecimal());
        result.setBigDecimal("Kwota9", inne.asBigDecimal());
        result.setBigDecimal("Kwota10", TNumbersFactory.ZERO.asBigDecimal());
        return result;
    }

    /**
     * Net of the VAT breakdown rows with rate -1 (RozbicieDok.Stawka) of the register's receipts in
     * the range, each rounded to 4 places before adding.
     */
    public static INumber computeReportTotal(int kasaId, CalendarDate dataOd, CalendarDate dataDo, Integer param3Od, Integer param3Do, DbConnection connection) throws SqlParseException {
        INumber total = TNumbersFactory.ZERO;
        try {
            ArrayList params = SqlDbQueries.newParamList();
            String sql = "select R.Netto from RozbicieDok R join Dok on Dok.DokId = R.DokId join DokKasa on Dok.DokId = DokKasa.DokId"
                    + " where DokKasa.KasaId = :dKasaId and R.Stawka = -1 and Dok.TypDok = 21"
                    + rangeCondition(params, kasaId, dataOd, dataDo, param3Od, param3Do);
            RefreshableView rows = SqlDbQueries.openRowIterator(connection, sql, params, (RowTransformer) null, false);
            try {
                while (rows.next()) {
                    total = total.add(amount(rows.getModel(), "Netto").round(4));
                }
            } finally {
                rows.close();
            }
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        }
        return total;
    }

    /**
     * Adds the register and the range parameters to params and returns the range condition:
     * documents after (dataOd, param3Od), when given, up to and including (dataDo, param3Do).
     */
    private static String rangeCondition(ArrayList params, int kasaId, CalendarDate dataOd, CalendarDate dataDo, Integer param3Od, Integer param3Do) throws SqlParseException {
        params.add(SqlDbQueries.paramInt("dKasaId", kasaId));
        params.add(SqlDbQueries.paramDateTime("dDataDo", dataDo));
        params.add(SqlDbQueries.paramDateTime("dDataDo2", dataDo));
        params.add(SqlDbQueries.paramInteger("dParam7", param3Do));
        String sql = " and (Dok.Data < :dDataDo or (Dok.Data = :dDataDo2 and Dok.Param3 <= :dParam7))";
        if (dataOd != null) {
            params.add(SqlDbQueries.paramDateTime("dDataOd", dataOd));
            params.add(SqlDbQueries.paramDateTime("dDataOd2", dataOd));
            params.add(SqlDbQueries.paramInteger("dParam3", param3Od));
            sql += " and (Dok.Data > :dDataOd or (Dok.Data = :dDataOd2 and Dok.Param3 > :dParam3))";
        }
        return sql;
    }

    /** The column's value as a number; an empty (NULL) column counts as 0, as ResultSet.getInt reads it. */
    private static BigDecimal number(FieldAccessor row, String column) throws DataException {
        Object value = row.getObject(column);
        return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
    }

    private static INumber amount(FieldAccessor row, String column) throws DataException {
        return TNumbersFactory.createNumber(number(row, column));
    }
}
