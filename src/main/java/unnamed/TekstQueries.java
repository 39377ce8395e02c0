package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TekstQueries {

    /**
     * Pobiera tekst dla podanego kontrahenta i danego
     * znaczenia z tabeli KontrOpis
     * @param kontrId - id kontrahenta
     * @param meaning - znaczenie
     * @param connection
     * @param finishWork
     * @return tekst lub null, gdy brak wpisu
     * @throws SqlParseException
     */
    public static String loadText(
        int kontrId, int meaning,
        DbConnection connection, boolean finishWork)
        throws SqlParseException, DataException
    {
        try {
            final String sql = "SELECT ko.Tekst AS Tekst "
                    + "FROM KontrOpis ko "
                    + "WHERE ko.KontrId = :kontrId AND ko.Znaczenie = :znaczenie";

            final ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("kontrId", kontrId));
            params.add(SqlDbQueries.paramInt("znaczenie", meaning));

            // The lookup runs with its own finish flag false, so the connection stays open until
            // the finally block below decides whether to close it.
            final FieldAccessor struct = SqlDbQueries.readStructOrNull(
                connection, sql, params, null, false);
            if (struct == null)
                return null;

            return struct.getString("Tekst");
        } finally {
            if (finishWork)
                connection.close();
        }
    }

    /**
     * Pobiera z tabeli KontrOpis teksty kontrahenta o znaczeniach
     * z zakresu od 'meaningBegin' do 'meaningEnd' włącznie
     */
    public static List loadTexts(
        int kontrId,
        int meaningBegin, int meaningEnd,
        boolean returnEmptyAsWell,
        DbConnection connection, boolean finishWork)
        throws SqlParseException
    {
        final String sql = "SELECT Znaczenie,Tekst FROM KontrOpis "
            + "WHERE KontrId=:kontrId "
            + "AND Znaczenie>:z1 AND Znaczenie<:z2 "
            + "ORDER BY Znaczenie";

        final ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("kontrId", kontrId));
        // The inclusive range is turned into strict bounds by widening one step each side: begin
        // 31, end 60 gives Znaczenie>30 AND Znaczenie<61. meaningBegin of Integer.MIN_VALUE or
        // meaningEnd of Integer.MAX_VALUE would wrap around and return nothing.
        params.add(SqlDbQueries.paramInt("z1", meaningBegin-1));
        params.add(SqlDbQueries.paramInt("z2", meaningEnd+1));

        final List<ContractNote> result = new ArrayList<ContractNote>();
        
        try {
           RefreshableView query = SqlDbQueries.openRowIterator(
               connection, sql, params, null, false);
           // Rows are read while next() is true; close is called only after the loop
           // ends.
           while (query.next()) {
               final ContractNote record = new ContractNote(
                   kontrId, query.getModel().getInteger("Znaczenie"),
                   query.getModel().getString("Tekst"));
               // Rows with empty text are dropped unless returnEmptyAsWell is set. A null Tekst
               // column would throw here, and the exception comes back wrapped in
               // SqlParseException.
               if (record.getText().length() > 0)
                   result.add(record);
               else if (returnEmptyAsWell)
                   result.add(record);
           }
           query.close();

        } catch (Exception error) {
            throw new SqlParseException("Nie można odczytać listy tekstów w KontrOpis", error);
        } finally {
            if (finishWork)
                connection.close();
        }
        return result;
   }

    /**
     * Pobiera numery rejestracyjne samochodów kontrahenta (znaczenia 31-60)
     * z tabeli KontrOpis, rozdzielone średnikami
     * @param kontrId - id kontrahenta
     * @param connection
     * @param finishWork
     * @return numery rozdzielone znakiem ';'
     * @throws SqlParseException
     */
    public static String loadCarRegistrations(
        int kontrId,
        DbConnection connection, boolean finishWork)
        throws SqlParseException
    {
        try {
            // The connection is passed on with finishWork false, so it is closed at most once, by
            // this method's finally block. Empty entries are skipped, so no empty segments appear
            // between separators.
            final List values = loadTexts(kontrId, 31, 60, false, connection, false);
            final StringBuilder result = new StringBuilder();
            for (final ContractNote note: (List<ContractNote>)values) {
                // A separator goes only between entries: "A", "B" gives "A;B". No entries give an
                // empty string, not null.
                if (result.length() > 0)
                    result.append(';');
                result.append(note.getText());
            }
            return result.toString();
        } catch (Exception error) {
            throw new SqlParseException("Nie można odczytać listy nr rejestracyjnych samochdów", error);
        } finally {
            if (finishWork)
                connection.close();
        }
    }

    /**
     * Zapisuje tekst w tabeli KontrOpis dla kontrahenta i znaczenia;
     * aktualizuje istniejący wpis lub dodaje nowy
     * @param kontrId - id kontrahenta
     * @param meaning - znaczenie
     * @param connection - objekt dostępu do bazy danych
     * @param finishWork
     * @throws SqlParseException
     */
    public static void saveText(
        int kontrId, int meaning, String text,
        DbConnection connection, boolean finishWork)
        throws SqlParseException, DataException
    {
        try {
            String sql = "";
            // Whether to update or insert is decided by reading the row first. The read and the
            // write are separate statements, and loadText keeps the connection open for the write
            // that follows.
            if (loadText(kontrId, meaning, connection, false) != null) {
                sql = "UPDATE KontrOpis SET Tekst = :tekst WHERE KontrId = :kontrId AND Znaczenie = :znaczenie";
            } else {
                sql = "INSERT INTO KontrOpis(KontrId, Znaczenie, Tekst) VALUES (:kontrId, :znaczenie, :tekst)";
            }

            final ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("kontrId", kontrId));
            params.add(SqlDbQueries.paramInt("znaczenie", meaning));
            params.add(SqlDbQueries.paramString("tekst", text));
            SqlDbQueries.executeWrite(connection, sql, params, "", false);
        } finally {
            if (finishWork)
                connection.close();
        }
    }

}
