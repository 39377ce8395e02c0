package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Pakiet listy. KOD K6.
 *
 * Lista pozycji, zakończona pustym polem.
 */
public class ListPacket extends ProtocolMessage2 {

    /**
     * Timeout.
     */
    private String timeout = "";

    /**
     * Tytuł.
     */
    private String title = "";

    /**
     * Kolejne pozycje listy.
     */
    private List positions = new ArrayList();

    /**
     * Dodatkowe atrybuty.
     */
    private String attributes = "";

    /**
     * Konstruktor, stwórz pakiet z nowym tokenem.
     */
    public ListPacket() {
        super(ProtocolUtils.generateToken(), TerminalCode.K6);
    }

    /**
     * Konstruktor, sparsuj istniejący pakiet.
     *
     * @param fields pakiet
     */
    public ListPacket(List fields) {
        super(fields);
        timeout = getField(2);
        title = getField(3);
        // Positions run from index 4 up to the first empty field, which is consumed; the
        // attributes follow it.
        int i = 4;
        String pozycja;
        do {
            pozycja = getField(i++);
            if (!pozycja.isEmpty()) {
                positions.add(pozycja);
            }
        } while (!pozycja.isEmpty());
        // Unlike the loop, this does not advance i, since it is the last field.
        attributes = getField(i);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void serialize() {
        this.refreshFields();
        addField(timeout);
        addField(title);
        for (String pozycja : (List<String>) positions) {
            addField(pozycja);
        }
        // The terminator marks the end of the positions for the parser.
        addField("");
        addField(attributes);
    }

    /**
     * Timeout.
     *
     * @return timeout
     */
    public String getTimeout5() {
        return timeout;
    }

    /**
     * Tytuł menu.
     *
     * @return tytuł menu
     */
    public String getTitle() {
        return title;
    }

    /**
     * Lista pozycji
     *
     * @return lista pozycji
     */
    public List getPositions() {
        return positions;
    }

    /**
     * Dodatkowe atrybuty.
     *
     * @return dodatkowe atrybuty
     */
    public String getAttributes() {
        return attributes;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String toString() {
        return "TFROBDataK6 [getTokenPakietu()=" + getToken()
                + ", getTypPakietu()=" + getType() + ", getTimeout()="
                + getTimeout5() + ", getTytul()=" + getTitle()
                + ", getPozycje()=" + getPositions() + ", getDodatkoweAtrybuty()="
                + getAttributes() + "]";
    }

}
