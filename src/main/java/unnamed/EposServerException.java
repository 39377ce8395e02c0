/*
 * Checked exception for an error code reported by the EPOS server, with an optional detail text.
 * getMessage turns the code into a Polish description through a fixed switch and formats it
 * together with the code and the detail. The raw code and detail remain available through their
 * getters. No message is passed to the Exception superclass, so getMessage is the only source of
 * text.
 */
package unnamed;

/**
 * Wyjątek zgłaszany w sytuacji, gdy serwer EPOS zgłosi błąd.
 */
@SuppressWarnings("serial")
class EposServerException extends Exception {

    private final int errorCode;
    private final String detail;

    public EposServerException(int errorCode, String detail) {
        this.errorCode = errorCode;
        // new String throws NullPointerException for a null detail; the one-argument constructor
        // uses an empty detail instead.
        this.detail = new String(detail);
    }

    public EposServerException(int errorCode) {
        this.errorCode = errorCode;
        this.detail = "";
    }

    @Override
    public String getMessage() {
        String m;

        // Going by the messages, each hundred covers one operation, and its x99 code is the
        // general failure for it. 1xx is login and session, 3xx–4xx is opening a transaction and
        // assigning a product, 5xx is changing transaction data, and 8xx is withdrawal and
        // closing. 9xx is reading, 10xx deleting, 12xx closing a set, 13xx deleting a set and 15xx
        // accepting sets.
        switch (errorCode) {
            // Code 1 maps to an empty description, so only the number and the detail carry
            // information.
            case 1:
                m = "";
                break;

            case 101:
                m = "Błędne hasło";
                break;

            case 102:
                m = "Błędny identyfikator operatora (login name)";
                break;

            case 103:
                m = "Brak możliwości utworzenia nowej sesji";
                break;

            case 104:
                m = "Aktywna sesja dla określonej kasy już istnieje w systemie (Próba ponownego zalogowania z kasy bez wcześniejszego wylogowania)";
                break;

            case 399:
                m = "Błąd podczas otwierania nowej transakcji";
                break;

            case 400:
                m = "Brak możliwości znalezienia produktu poprzez kod produktu";
                break;

            case 401:
                m = "Brak możliwości znalezienia produktu poprzez główny i drugi kod kreskowy. (Nierozpoznany kod kreskowy)";
                break;

            case 402:
                m = "Brak możliwości znalezienia produktu poprzez główny kod kreskowy, a drugi kod kreskowy nie został podany";
                break;

            case 403:
                m = "Błąd w procesie generacji unikalnego identyfikatora transakcji";
                break;

            case 404:
                m = "Próba ponownego przypisania produktu do transakcji";
                break;

            case 405:
                m = "Nie można w ten sposób sprzedawać prepaidów (błędny protokół komunikacji)";
                break;

            case 499:
                m = "Błąd podczas przypisywania produktu do transakcji";
                break;

            case 501:
                m = "Kwota produktu nie może być zmieniona";
                break;

            case 502:
                m = "Brak przypisanego produktu do transakcji";
                break;

            case 504:
                m = "Błąd podczas wyliczania prowizji";
                break;

            case 599:
                m = "Błąd podczas zmiany danych transakcji";
                break;

            case 701:
                m = "Niewłaściwa wartość pola ENTRY_VALUES";
                break;

            case 801:
                m = "Wycofanie sprzedaży niedozwolone dla tego produktu";
                break;

            case 899:
                m = "Błąd podczas zamykania transakcji";
                break;

            case 999:
                m = "Błąd podczas pobierania danych transakcji";
                break;

            case 1001:
                m = "Transakcja została już usunięta";
                break;

            case 1099:
                m = "Błąd podcas usuwania danych transakcji";
                break;

            case 1199:
                m = "Błąd podczas pobierania danych zestawu transakcji";
                break;

            case 1201:
                m = "Brak transakcji w zamykanym zestawie";
                break;

            case 1202:
                m = "Zamykany zestaw zawiera wciąż otwarte transakcje";
                break;

            case 1203:
                m = "Niedozwolone wycofanie transakcji z zamkniętego seta";
                break;

            case 1299:
                m = "Błąd podczas zamykania zestawu transakcji";
                break;

            case 1301:
                m = "Brak możliwości usunięcia niezamkniętego zestawu transakcji";
                break;

            case 1302:
                m = "Set został już usunięty";
                break;

            case 1303:
                m = "Brak możliwości usunięcia zaakceptowanego seta";
                break;

            case 1399:
                m = "Błąd podczas usuwania zestawu transakcji";
                break;

            case 1499:
                m = "Błąd podczas pobierania zestawów ransakcji w okreslonym stanie";
                break;

            case 1501:
                m = "Nie można zatwierdzić zestawów transakcji ponieważ niektóre z nich sa jeszcze otwarte (istnieją otwarte zestawy transakcji dla zatwierdzanego pliku rozliczeniowego)";
                break;

            case 1599:
                m = "Błąd w trakcie zatwierdzania zestawów transakcji";
                break;

            // An unknown code already embeds the code and detail, so both appear twice. Code 7
            // with detail "x" gives: Błąd EPOS nr 0007 - "Nieznany błąd serwera EPOS nr 0007,
            // "x"", "x".
            default:
                m = String.format("Nieznany błąd serwera EPOS nr %04d, \"%s\"", errorCode, detail);
                break;
        }

        // %04d pads to four digits, so 101 becomes 0101 and 1501 fits as is; a negative code such
        // as -5 gives -005.
        return String.format("Błąd EPOS nr %04d - \"%s\", \"%s\"", errorCode, m, detail);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDetail() {
        return detail;
    }
}
