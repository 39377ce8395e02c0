/*
 * Exception for failed server operations. checkResult turns a response with status -1 into an
 * exception whose message joins a Polish status text and a Polish error text. Both texts are
 * looked up from numeric codes by the two static switch methods, and either method can also be
 * called on its own.
 */
package unnamed;

class OperationException extends Exception {

    public OperationException(String message) {
        super(message);
    }

    /**
     * The message is "status text: error text"; status -1 with error code -11 gives "Operacja
     * zakończona błędem: Przekroczony limit".
     */
    public OperationException(int status, int errorCode) {
        super(statusText(status) + ": " + errorText(errorCode));
    }

    /**
     * Only status -1 throws; statuses 0 and 1, and any other value, return normally, so callers
     * must handle status 0 themselves.
     */
    public static void checkResult(ResponseBase response) throws OperationException, EPayException {
        if (response.getStatus() == -1) {
            throw new OperationException(response.getStatus(), response.getErrorCode());
        }
    }

    public static String statusText(int status) {
        // Default for any status without a case below, so unknown statuses still yield a readable
        // message.
        String text = "<Nieznany>";

        switch (status) {
            case -1:
                text = "Operacja zakończona błędem";
                break;
            case 0:
                text = "Operacja wymagająca doprecyzowania";
                break;
            case 1:
                text = "Operacja udana";
                break;
        }

        return text;
    }

    public static String errorText(int errorCode) {
        // Returned for any code without a case, for example 1 or 4.
        String text = "<Nieznany>";

        // Both positive and negative codes appear, with gaps such as 4 and 8, so lookups match
        // exact values only.
        switch (errorCode) {
            case 2:
                text = "Brak Kwoty Transakcji";
                break;
            case 3:
                text = "Nie określono Odbiorcy";
                break;
            case 5:
                text = "Nieprawidłowy typ Transakcji";
                break;
            case 6:
                text = "Brak numeru identyfikacyjnego paymentId dla obiektu Transakcji transaction";
                break;
            case 7:
                text = "Dane wprowadzone w polach obiektu żądania są niepoprawne lub inne niż oczekiwane";
                break;
            case 9:
                text = "Błąd parsowania danych wejściowych";
                break;
            case 10:
                text = "Próba anulowania Transakcji już zatwierdzonej/anulowanej";
                break;
            case -8:
                text = "Wystawca rachunku nieznaleziony";
                break;
            case -9:
                text = "Niezdefiniowana Prowizja Klienta";
                break;
            case -10:
                text = "Niezdefiniowana prowizja";
                break;
            case -11:
                text = "Przekroczony limit";
                break;
            case -12:
                text = "Anulowanie niemożliwe";
                break;
            case -13:
                text = "Przekroczony dozwolony debet";
                break;
            case -15:
                text = "Nie znaleziono Transakcji";
                break;
            case -17:
                text = "Błąd komunikacji z operatorem";
                break;
            case -18:
                text = "Niedozwolony numer rachunku bankowego";
                break;
            case -19:
                text = "Przekroczone godziny pracy placówki";
                break;
            case -20:
                text = "Status użytkownika uniemożliwia wykonanie operacji";
                break;
            case -25:
                text = "Nieprawidłowy status konta / użytkownika";
                break;
            case -100:
                text = "Transakcja nierozpoznana";
                break;
            case -110:
                text = "Nieprawidłowe dane wejściowe";
                break;
            case -120:
                text = "Błąd operatora";
                break;
            case -130:
                text = "Zlecenie odrzucone przez operatora";
                break;
            case -999:
                text = "Inny błąd";
                break;
        }

        return text;
    }
}
