/*
 * Checked exception for a system-level EPOS error code with no detail text. getMessage maps the
 * code to a Polish description and wraps it as "Błąd syst. EPOS nr" followed by the code padded to
 * four digits.
 */
package unnamed;

@SuppressWarnings("serial")
class EposSystemException extends Exception {

    /**
     * The only state; since no message reaches the Exception superclass, getMessage builds all its
     * text from this code.
     */
    private final int errorCode;

    EposSystemException(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        String m;

        switch (errorCode) {
            // Java tries every case label before using default, so placing it first changes
            // nothing, but its break is needed to avoid falling into case 1. Codes without a case,
            // such as 17 or 19, land here.
            default:
                m = String.format("Nieznany błąd systemowy o kodzie %04d", errorCode);
                break;

            case 1:
                m = "Nie można wylogować operatora z powodu istniejących otwartych zestawów transakcji dla kasy";
                break;

            case 2:
                m = "Brak możliwości identyfikacji kasy";
                break;

            case 3:
                m = "Sesja nie istnieje";
                break;

            case 4:
                m = "Zestaw nie jest otwarty";
                break;

            case 5:
                m = "Brak otwartego zestawu dla kasy";
                break;

            case 6:
                m = "Brak zestawu transakcji o identyfikatorze przesłanym przez kasę";
                break;

            case 7:
                m = "Transakcja otwarta na innej kasie";
                break;

            case 8:
                m = "Użytkownik nie ma praw do przeglądania określonej transakcji";
                break;

            case 9:
                m = "Brak możliwości znalezienia transakcji w aktualnym zestawie dla danej kasy";
                break;

            case 10:
                m = "Operacja niedostępna dla tego użytkownika";
                break;

            case 11:
                m = "Nieznany plik";
                break;

            case 12:
                m = "Plik zestawu został juz zaakceptowany";
                break;

            case 13:
                m = "Kasa nie jest aktywna";
                break;

            case 14:
                m = "Użytkownik nie istnieje";
                break;

            case 15:
                m = "Kasa nie istnieje";
                break;

            case 16:
                m = "Kasa jest zablokowana";
                break;

            case 18:
                m = "Nie znaleziono transakcji dla podanych kryteriów";
                break;

            case 20:
                m = "Transakcja nie jest aktywna";
                break;

            case 30:
                m = "Transakcja jest już zamknięta";
                break;

            case 31:
                m = "Transakcja nie istnieje";
                break;

            // The one case outside 1–31; it reports a general EPOS server error.
            case 909:
                m = "Błąd serwera EPOS";
                break;
        }

        // An unknown code shows its number twice: 17 yields Błąd syst. EPOS nr 0017 - "Nieznany
        // błąd systemowy o kodzie 0017".
        return String.format("Błąd syst. EPOS nr %04d - \"%s\"", errorCode, m);
    }

}
