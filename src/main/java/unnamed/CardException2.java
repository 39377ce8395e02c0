/*
 * Exception for card and terminal failures, tagged with a CardErrorCode that picks a fixed Polish
 * message in getMessage; getLocalizedMessage returns the same text. The optional detail string is
 * only read for the wrong-PIN code, where it carries the remaining try count, and the cause
 * constructor leaves detail empty.
 */
package unnamed;

public class CardException2 extends Exception {
    private final CardErrorCode code;
    private final String detail;

    public CardException2(CardErrorCode code) {
        this.code = code;
        this.detail = "";
    }

    public CardException2(CardErrorCode code, String detail) {
        this.detail = detail;
        this.code = code;
    }

    /**
     * The wrapped cause is kept for stack traces only; getMessage ignores it and still reports
     * just the code's text.
     */
    public CardException2(CardErrorCode code, Throwable exception) {
        super(exception);
        this.code = code;
        this.detail = "";
    }

    @Override
    public String getMessage() {
        switch (code) {
            case ce_01NoTerminal:
                return "Brak terminala kart";

            case ce_03NoCardInserted:
                return "Karta nie jest włożona do terminala";

            case ce_04PinNotPresent:
                return "PIN nie został wprowadzony";

            case ce_02NoTerminalSuchName:
                return "Brak terminala kart o nazwie ustawionej w konfiguracji";

            case ce_05CommunicationError:
                return "Błąd komunikacji z kartą elektroniczną";

            case ce_06BadPINFormat:
                return "Nieprawidłowy format kodu PIN";

            case ce_07WrongPIN:
                // Detail is inserted as is; with the one-argument constructor it is empty, so
                // nothing follows the colon.
                return String.format("Nieprawidłowy PIN. Pozostało prób: %s", detail);

            case ce_08OutOfAddressable:
                return "Próba zapisu/odczytu poza adresowalnym obszarem pamięci karty";

            case ce_09DataBlockNotInitialized:
                return "Karta nie jest spersonalizowana";

            case ce_10CardCodeNotInitialized:
                return "Karta nie jest spersonalizowana (brak kodu karty)";

            case ce_11BadCardCodeFormat:
                return "Nieprawidłowy kod karty (max 16 cyfr)";
        }

        // Reached only by a constant that no case lists; with all eleven current codes covered,
        // the shown code never gets here.
        return "Nieznany kod błedu: " + code.toString();
    }

    @Override
    public String getLocalizedMessage() {
        return getMessage();
    }

    public CardErrorCode getCode() {
        return code;
    }
}
