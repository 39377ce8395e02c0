package unnamed;

import java.util.ArrayList;

/**
 * Activation of a saved PCM document (Dok): the document becomes active (Aktywny 1), optionally
 * gets a new daily number (KolejnyWDniu) and, in the stock-moving form, first applies its lines to
 * the warehouse stock (Istw).
 */
public class DocumentService3 {

    /**
     * Applies the document's lines to the stock (Pcm72Istw.aktualizujStanyDok with
     * cenaSzczegol and uSklepFlagi), then activates it as activateDocumentWithoutStockChange does.
     * Returns the document's KolejnyWDniu after activation.
     */
    public static int activateDocumentAndUpdateStock(DbConnection connection, int dokId, boolean cenaSzczegol,
            ItemKind2 uSklepFlagi, boolean assignDayNumber, boolean closeConnection) throws SqlParseException {
        try {
            Pcm72Istw.aktualizujStanyDok(connection, dokId, cenaSzczegol, uSklepFlagi, false);
            return activateDocumentWithoutStockChange(connection, dokId, assignDayNumber, false);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }

    /**
     * Sets Aktywny to 1 on the Dok row dokId without touching stock. With assignDayNumber the
     * document gets the next daily number of its Data (AssociationChecker.countForDate); otherwise
     * it keeps its own. Returns the document's KolejnyWDniu, 0 when it has none.
     */
    public static int activateDocumentWithoutStockChange(DbConnection connection, int dokId, boolean assignDayNumber,
            boolean closeConnection) throws SqlParseException {
        try {
            FieldAccessor dok = AssociationChecker.findRecord(dokId, connection, false);
            if (dok == null) {
                throw new SqlParseException("Brak dokumentu o DokId=" + dokId);
            }
            Integer kolejnyWDniu = dok.getInteger("KolejnyWDniu");
            if (assignDayNumber) {
                kolejnyWDniu = Integer.valueOf(AssociationChecker.countForDate(DateFactory.fromDate(dok.getDate("Data")), connection, false));
            }

            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInteger("dKolejny", kolejnyWDniu));
            params.add(SqlDbQueries.paramInt("dDokId", dokId));
            SqlDbQueries.executeWrite(connection, "update Dok set Aktywny = 1, KolejnyWDniu = :dKolejny where DokId = :dDokId", params, "", false);

            return kolejnyWDniu == null ? 0 : kolejnyWDniu.intValue();
        } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (closeConnection) {
                connection.close();
            }
        }
    }
}
