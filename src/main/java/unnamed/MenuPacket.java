package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Pakiet menu. KOD K5.
 *
 * Lista opcji do wyboru, zakończona pustym polem.
 */
public class MenuPacket extends ProtocolMessage2 {

    /**
     * Timeout.
     */
    private String timeout = "";

    /**
     * Tytuł menu.
     */
    private String title = "";

    /**
     * Kolejne pozycje listy.
     */
    private List options = new ArrayList();

    /**
     * Numer domyślnej opcji.
     */
    private String defaultOption = "";

    /**
     * Dodatkowe atrybuty.
     */
    private String attributes = "";

    /**
     * Konstruktor, stwórz pakiet z nowym tokenem.
     */
    public MenuPacket() {
        super(ProtocolUtils.generateToken(), TerminalCode.K5);
    }

    /**
     * Konstruktor, sparsuj istniejący pakiet.
     *
     * @param fields pakiet
     */
    public MenuPacket(List fields) {
        super(fields);
        timeout = getField(2);
        title = getField(3);
        // Options are read from index 4 up to the first empty field. The empty field is consumed,
        // so the default option and attributes come right after it.
        int i = 4;
        String opcja;
        do {
            opcja = getField(i++);
            // An empty option cannot be represented, since an empty field is read as the end of
            // the list.
            if (!opcja.isEmpty()) {
                options.add(opcja);
            }
        } while (!opcja.isEmpty());
        defaultOption = getField(i++);
        attributes = getField(i++);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void serialize() {
        this.refreshFields();
        addField(timeout);
        addField(title);
        for (String opcja : (List<String>) options) {
            addField(opcja);
        }
        // The empty terminator lets the parser find where the options end.
        addField("");
        addField(defaultOption);
        addField(attributes);
    }

    /**
     * Timeout.
     *
     * @return timeout
     */
    public String getTimeout4() {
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
     * Lista opcji
     *
     * @return lista opcji
     */
    public List getOptions() {
        return options;
    }

    /**
     * Numer domyślnej opcji.
     *
     * @return numer domyślnej opcji
     */
    public String getDefaultOption() {
        return defaultOption;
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
        return "TFROBDataK5 [getTokenPakietu()=" + getToken()
                + ", getTypPakietu()=" + getType() + ", getTimeout()="
                + getTimeout4() + ", getTytul()=" + getTitle()
                + ", getOpcje()=" + getOptions() + ", getNumerDomyslnejOpcji()="
                + getDefaultOption() + ", getDodatkoweAtrybuty()="
                + getAttributes() + "]";
    }

}
