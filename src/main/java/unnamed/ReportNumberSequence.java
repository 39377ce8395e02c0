package unnamed;

import java.util.ArrayList;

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
}
