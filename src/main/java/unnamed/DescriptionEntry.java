package unnamed;

/**
 * Opis dla partii.
 *
 *
 */

public class DescriptionEntry {

    LotDescriptionSlot slot;
    String text = null;

    /**
     * Utwórz opis.
     *
     * @param slot slot opisu partii.
     * @param text tekst opisu partii.
     */
    public DescriptionEntry(LotDescriptionSlot slot, String text) throws DataException {
        this.slot = slot;
        this.text = text;
    }

    /**
     * Pobierz tekst opisu.
     *
     * @return tekst opisu
     */
    public String getText() {
        return text;
    }
}
