package unnamed;

/**
 * One entry of the card panels search index: the text of a key, and the subpanel the key opens
 * (null for a plain item key).
 */
class SearchEntry {

    final CardPanelsManager2 owner;

    final String text;

    final CardPanel panel;

    SearchEntry(CardPanelsManager2 owner, String text, CardPanel panel) {
        this.owner = owner;
        this.text = text;
        this.panel = panel;
    }

    /**
     * The text, followed by the subpanel name when the key opens one; used by the index dump.
     */
    @Override
    public String toString() {
        if (panel == null) {
            return text;
        }
        return text + " -> " + panel.getName();
    }
}
