package unnamed;

import java.util.List;

/**
 * Pakiet żądania wprowadzenia danych przez operatora. KOD K7.
 */
public class InputRequest extends ProtocolMessage2 {

    /**
     * Timeout.
     */
    private String timeout = "";

    /**
     * Tytuł okna.
     */
    private String title = "";

    /**
     * Tekst zachęty.
     */
    private String prompt = "";

    /**
     * Rodzaj danych: "N" - liczba, inaczej tekst.
     */
    private String inputType = "";

    /**
     * Maksymalna długość danych.
     */
    private String maxLength = "";

    /**
     * Dodatkowe atrybuty.
     */
    private String attributes = "";

    /**
     * Konstruktor, sparsuj istniejący pakiet.
     *
     * @param fields pakiet
     */
    public InputRequest(List fields) {
        // Field order is timeout, title, prompt, input type, max length, attributes, starting at
        // index 2.
        super(fields);
        timeout = getField(2);
        title = getField(3);
        prompt = getField(4);
        inputType = getField(5);
        maxLength = getField(6);
        attributes = getField(7);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void serialize() {
        this.refreshFields();
        addField(timeout);
        addField(title);
        addField(prompt);
        addField(inputType);
        addField(maxLength);
        addField(attributes);
    }

    public String getTimeout() {
        return timeout;
    }

    public String getTitle() {
        return title;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getInputType() {
        return inputType;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public String getAttributes() {
        return attributes;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String toString() {
        return "TFROBDataK7 [getTokenPakietu()=" + getToken()
                + ", getTypPakietu()=" + getType() + ", getTimeout()="
                + getTimeout() + ", getTytul()=" + getTitle()
                + ", getZacheta()=" + getPrompt() + ", getTypDanych()="
                + getInputType() + ", getMaksDlugosc()=" + getMaxLength()
                + ", getDodatkoweAtrybuty()=" + getAttributes() + "]";
    }

}
