/*
 * Holds the I1 status packet from the terminal: a state code, a progress message and attributes at
 * field positions 2 to 4. It is either built with a fresh token or parsed from a field list, and
 * serialize writes the same three fields back in that order. getStateDescription turns the numeric
 * state into Polish text, unless the packet carries a non-empty message.
 */
package unnamed;

import java.util.List;

/**
 * Pakiet statusu. KOD I1.
 *
 * Terminal informuje o aktualnym stanie transakcji.
 */
public class StatusPacket extends ProtocolMessage2 {

    /**
     * Stan terminala.
     */
    private String state = "";
    /**
     * Postęp transakcji wyrażany za pomocą komunikatu.
     */
    private String message = "";
    /**
     * Dodatkowe atrybuty.
     */
    private String attributes = "";

    /**
     * Konstruktor, stwórz pakiet z nowym tokenem.
     */
    public StatusPacket() {
        // The token comes from ProtocolUtils.generateToken and the type is fixed to I1; the three
        // fields start as empty strings.
        super(ProtocolUtils.generateToken(), TerminalCode.I1);
    }

    /**
     * Konstruktor, sparsuj istniejący pakiet.
     *
     * @param fields pakiet
     */
    public StatusPacket(List fields) {
        // The superclass constructor consumes the list first, and the indices read here must stay
        // in step with the order in serialize.
        super(fields);
        state = getField(2);
        message = getField(3);
        attributes = getField(4);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void serialize() {
        // refreshFields must run before the adds so the three fields follow the base fields, in
        // the same 2, 3, 4 order the parsing constructor reads.
        this.refreshFields();
        addField(state);
        addField(message);
        addField(attributes);
    }

    /**
     * Stan terminala.
     *
     * @return stan
     */
    public String getState() {
        return state;
    }

    /**
     * Postęp transakcji.
     *
     * @return postęp
     */
    public String getMessage() {
        return message;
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
     * Opis stanu.
     *
     * @return opis stanu
     */
    public String getStateDescription() {
        // -1 is the fallback passed for a state that cannot be parsed, and no case matches it, so
        // it falls through to the default text.
        int numer = StringUtils.parseIntOr(state, -1);
        String result = "";
        // Most codes are multiples of ten, with 65, 101, 102 and 155 as in-between steps. For
        // example, state "101" selects the second connection attempt. Code 1000 and any unlisted
        // code give the same "Przetwarzanie" text.
        switch (numer) {
            case 20:
                result = "Oczekiwanie na dane karty płatniczej";
                break;
            case 30:
                result = "Sprawdzanie zgodności numeru karty";
                break;
            case 40:
                result = "Oczekiwanie na identyfikator sprzedawcy";
                break;
            case 50:
                result = "Weryfikacja hasła Szefa";
                break;
            case 60:
                result = "Oczekiwanie na wprowadzenie kwoty transakcji";
                break;
            case 65:
                result = "Oczekiwanie na wprowadzenie kwoty cashback";
                break;
            case 70:
                result = "Oczekiwanie na poprzednią kwotę transakcji";
                break;
            case 80:
                result = "Oczekiwanie na poprzedni kod autoryzacji";
                break;
            case 90:
                result = "Oczekiwanie na wprowadzenie kodu PIN";
                break;
            case 100:
                result = "Łączenie z hostem autoryzacyjnym";
                break;
            case 101:
                result = "Łączenie z hostem autoryzacyjnym – próba 2";
                break;
            case 102:
                result = "Łączenie z hostem autoryzacyjnym – próba 3";
                break;
            case 110:
                result = "Autoryzacja głosowa";
                break;
            case 120:
                result = "Sprawdzanie podpisu klienta";
                break;
            case 130:
                result = "Sprawdzanie tożsamości klienta";
                break;
            case 140:
                result = "Drukowanie potwierdzenia (pozytywna autoryzacja)";
                break;
            case 155:
                result = "Drukowanie kopii potwierdzenia";
                break;
            case 150:
                result = "Drukowanie potwierdzenia (odmowa lub błąd)";
                break;
            case 180:
                result = "Unieważnienie bieżącej transakcji";
                break;
            case 190:
                result = "Drukowanie potwierdzenia unieważnienia";
                break;
            case 1000:
                result = "Przetwarzanie";
                break;
            default:
                result = "Przetwarzanie";
                break;
        }
        // A non-empty message replaces the table text entirely: state "90" with message "X"
        // returns "X".
        if (message.length() > 0) {
            result = message;
        }
        return result;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String toString() {
        // The bracketed label and the getter names in the string are fixed text and do not follow
        // the Java method names.
        return "TFROBDataI1 [getTokenPakietu()=" + getToken()
                + ", getTypPakietu()=" + getType() + ", getStan()="
                + getState() + ", getKomunikat()=" + getMessage()
                + ", getDodatkoweAtrybuty()=" + getAttributes() + "]";
    }

}
