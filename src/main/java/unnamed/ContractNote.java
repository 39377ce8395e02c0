/*
 * Holds one text entry of a contractor, keyed by KontrId and meaning, and saves it through
 * TekstQueries.saveText, which updates the matching row or inserts a new one.
 */
package unnamed;

public class ContractNote {

    private int kontrId;
    private String text;
    private int meaning;

    public ContractNote(int kontrId) {
        this.kontrId=kontrId;
        // Defaults to meaning 31, the lowest meaning read by TekstQueries.loadCarRegistrations,
        // with empty text.
        this.meaning=31;
        this.text="";
    }

    public ContractNote(int kontrId, int meaning, String text) {
        this.kontrId=kontrId;
        this.meaning=meaning;
        this.text=text;
    }

    public int getKontrId() {
        return kontrId;
    }

    public String getText() {
        return text;
    }

    public int getMeaning() {
        return meaning;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMeaning(int meaning) {
        this.meaning = meaning;
    }

    /**
     * @param connection
     * @param finishWork
     * @throws SqlParseException
     */
    public void save(DbConnection connection, boolean finishWork)
        throws SqlParseException
    {
        try {
            TekstQueries.saveText(
                getKontrId(), getMeaning(), getText(),
                connection, finishWork);
        } catch (Exception error) {
            // Any failure is rewrapped as SqlParseException, keeping the cause.
            throw new SqlParseException(error.getMessage(), error);
        }
    }
}
