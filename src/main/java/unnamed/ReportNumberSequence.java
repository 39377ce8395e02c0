package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Daily fiscal reports of the PCM 7.2 database. A report is a Dok of TypDok 53 (numbered
 * "DF/UTARG/..."), linked to its register through DokKasa, as DbOps.saveFiscalReport writes it.
 */
public class ReportNumberSequence {

    static final int DAILY_REPORT_TYPE = 53;

    /**
     * DokId of the register's latest daily report; 0 when the register has none.
     */
    public static int findLastReportId(int kasaId, DbConnection con, boolean done) throws SqlParseException {
        try {
            ArrayList params = DbFactory.newParamList();
            params.add(DbFactory.createParam(1, kasaId));
            params.add(DbFactory.createParam(2, DAILY_REPORT_TYPE));
            FieldAccessor report = DbFactory.readStructOrNull(con, "Select max(Dok.DokId) as id From Dok Join DokKasa On Dok.DokId=DokKasa.DokId Where DokKasa.KasaId=? And Dok.TypDok=?",
                    params, SqlDbQueries.newNotEqualsFilter("id", "id"), false);
            return report == null ? 0 : report.getInteger("id").intValue();
        } catch (DataException e) {
            throw new SqlParseException("Nie można odczytać ostatniego raportu dobowego kasy", e);
        } finally {
            if (done) {
                con.close();
            }
        }
    }

    /**
     * Net of the VAT breakdown rows with rate -1 (RozbicieDok.Stawka) of the register's receipts
     * (TypDok 21) from DokId lastId on, each rounded to 4 places before adding: the sum
     * DbOps.saveFiscalReport writes in the report's rate -1 row, and DailyReportQueries.computeReportTotal
     * by the report's time range.
     */
    public static INumber computeReportAmount(String lastId, String kasaId, DbConnection con, boolean done) throws SqlParseException {
        INumber total = TNumbersFactory.ZERO;
        try {
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dKasaId", StringUtils.parseInt(kasaId, 0)));
            params.add(SqlDbQueries.paramInt("dDokId", StringUtils.parseInt(lastId, 0)));
            RefreshableView rows = SqlDbQueries.openRowIterator(con, "select R.Netto from RozbicieDok R join Dok on Dok.DokId = R.DokId join DokKasa on Dok.DokId = DokKasa.DokId"
                    + " where DokKasa.KasaId = :dKasaId and Dok.DokId >= :dDokId and R.Stawka = -1 and Dok.TypDok = 21", params, (RowTransformer) null, false);
            try {
                while (rows.next()) {
                    BigDecimal netto = rows.getModel().getBigDecimal("Netto");
                    if (netto != null) {
                        total = total.add(TNumbersFactory.createNumber(netto).round(4));
                    }
                }
            } finally {
                rows.close();
            }
        } catch (DataException e) {
            throw new SqlParseException("Nie można odczytać wartości raportu dobowego kasy", e);
        } finally {
            if (done) {
                con.close();
            }
        }
        return total;
    }
}
