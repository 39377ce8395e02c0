/*
 * Wraps one numeric error code reported for a printer, together with the owning
 * PosnetThermal102Printer2 object, and answers two questions about it: whether the code counts as
 * recoverable and which Polish operator message belongs to it. isRecoverable tests fixed numeric
 * ranges, while getDescription switches over single codes. Both tables cover exactly the same
 * codes: 1-58, 82-84, 99, 1000-1076 and 1084-1087. Both methods only read the two final fields set
 * in the constructor, so the answers for an instance never change after it is created. Zero,
 * negative codes and any code outside those ranges are neither recoverable nor described.
 */
package unnamed;

/**
 * Pojedynczy błąd drukarki
 *
 */
class PrinterError implements ErrorCode4 {

    /**
     * Stores the owner and the raw code without checking either, so a null owner or an unlisted
     * code is accepted here. Whether the code is known is only judged later, by isRecoverable and
     * getDescription.
     */
    PrinterError(PosnetThermal102Printer2 owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isRecoverable() {
        // Recoverable codes are exactly 1-58, 82-84, 99, 1000-1076 and 1084-1087; every other
        // positive value is reported as not recoverable. Zero and negative codes are also not
        // recoverable.
        if (code >= 1 && code <= 58
                || code >= 82 && code <= 84
                || code == 99
                || code >= 1000 && code <= 1076
                || code >= 1084 && code <= 1087) {
            return true;
        }

        // Reached for 0, negatives and every code outside the ranges listed above.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {                
        // Each case returns directly, so no code falls through into the next one. Keep this switch
        // and the ranges in isRecoverable in step: a code added to only one of them would either
        // be recoverable with an empty message, or described but reported as not recoverable. For
        // example, code 1077 matches no case and no range, so it gets the default text and
        // isRecoverable returns false.
        switch (code) {
            // Codes 1-58 form one contiguous block with a case for every value. Some texts repeat
            // across codes (26 and 30 give the same message, as do 12, 40 and 1011), so a
            // description cannot be mapped back to a single code; compare the numeric codes
            // instead.
            case 1:
                return "Niezaprogramowany zegar";
            case 2:
                return "Błąd transmisji";
            case 3:
                return "Błąd ilości parametrów";
            case 4:
                return "Błąd parametru";
            case 5:
                return "Błąd zegara";
            case 6:
                return "Błąd modułu fiskalnego";
            case 7:
                return "Błąd daty";
            // Unlike most entries, which name the faulty field or value, the message for code 8
            // tells the operator what to do: run the daily fiscal report before sales can
            // continue.
            case 8:
                return "Sprzedaż musi być zerowa. Wykonaj raport fiskalny dobowy.";
            case 9:
                return "Błąd operacji I/O";
            case 10:
                return "Niedozwolona zmiana czasu";
            case 11:
                return "Zła ilość stawek PTU";
            case 12:
                return "Błąd nagłówka";
            case 13:
                return "Refiskalizacja niedozwolona";
            case 14:
                return "Zmiana nagłówka niedozwolona";
            case 15:
                return "Błąd tekstu paragonu";
            case 16:
                return "Błąd nazwy towaru";
            case 17:
                return "Błąd ilości towaru";
            case 18:
                return "Błąd stawki PTU towaru";
            case 19:
                return "Błąd ceny towaru";
            case 20:
                return "Błąd wartości towaru";
            case 21:
                return "Wyłączony tryb transakcji";
            case 22:
                return "Błąd operacji STORNO";
            case 23:
                return "Błąd liczby linii paragonu";
            case 24:
                return "Przepełnienie bufora wydruku";
            case 25:
                return "Błąd danych kasjera lub tekstu";
            case 26:
                return "Błąd kwoty WPŁATA";
            case 27:
                return "Błąd kwoty SUMA lub RABAT";
            case 28:
                return "Przepełnienie totalizera";
            case 29:
                return "Brak paragonu do zakończenia";
            case 30:
                return "Błąd kwoty WPŁATA";
            case 31:
                return "Przepełnienie stanu gotówki";
            case 32:
                return "Ujemny stan kasy wyzerowany";
            case 33:
                return "Błąd tekstu zmiany kasjera";
            case 34:
                return "Błąd kwoty lub tekstu";
            case 35:
                return "Sprzedaż zerowa";
            case 36:
                return "Istnieje zapis o tej dacie";
            case 37:
                return "Operacja anulowana";
            case 38:
                return "Błąd nazwy";
            case 39:
                return "Błąd symbolu PTU";
            case 40:
                return "Błąd nagłówka";
            case 41:
                return "Błąd numeru kasy";
            case 42:
                return "Błąd numeru kasjera";
            case 43:
                return "Błąd numeru pararagonu";
            case 44:
                return "Błąd pola Kontrahent";
            case 45:
                return "Błąd pola Terminal";
            case 46:
                return "Błąd pola Nazwa Karty";
            case 47:
                return "Błąd pola Numer karty";
            case 48:
                return "Błąd pola Data miesiąc";
            case 49:
                return "Błąd pola Data rok";
            case 50:
                return "Błąd pola Kod Autoryzacji";
            case 51:
                return "Błąd pola Kwota";
            case 52:
                return "Niepusta tablica wycen";
            case 53:
                return "Wartość niezgodna z wyceną";
            case 54:
                return "Brak wyceny leku";
            case 55:
                return "Brak opisu leku";
            case 56:
                return "Błąd kwoty OPŁATA";
            case 57:
                return "Przepełnienie tablicy wycen";
            case 58:
                return "Bufor offline pełny";
            // Codes 59-81 have no case and reach the default. This block resumes at 82 and matches
            // the 82-84 range in isRecoverable.
            case 82:
                return "Niedozwolony rozkaz";
            case 83:
                return "Zła wartość kaucji";
            case 84:
                return "Przekroczona liczba wysłanych napisów";
            // Code 99 stands alone between the two blocks and returns the same text as code 82, so
            // two distinct codes share one message.
            case 99:
                return "Niedozwolony rozkaz";
            // Codes 100-999 have no case. The 1000-1076 block starts here and, like 1-58, has a
            // case for every value, with repeated texts such as 1001 and 1009, 1055 and 1056, or
            // 1041, 1059 and 1060.
            case 1000:
                return "Błąd inicjalizacji";
            case 1001:
                return "Błąd pamięci RAM";
            case 1002:
                return "Paragon już rozpoczęty";
            case 1003:
                return "Brak numeru NIP";
            case 1004:
                return "Błąd rabatu";
            case 1005:
                return "Błąd danych";
            case 1006:
                return "Tryb niefiskalny";
            case 1007:
                return "Brak zaprogramowanych stawek";
            case 1008:
                return "Koniec pamięci fiskalnej";
            case 1009:
                return "Błąd pamięci RAM";
            case 1010:
                return "Błąd bazy PLU";
            case 1011:
                return "Błąd nagłówka";
            case 1012:
                return "Błąd danych kasjera";
            case 1013:
                return "Błąd stanu kasy";
            case 1014:
                return "Błąd aktualizacji danych";
            case 1015:
                return "Brak numeru unikatowego";
            case 1016:
                return "Brak pamięci fiskalnej";
            case 1017:
                return "Brak drukarki";
            case 1018:
                return "Brak wyświetlacza klienta";
            case 1019:
                return "Zmiana pamięci fiskalnej";
            case 1020:
                return "Stawki PTU już zaprogramowane";
            case 1021:
                return "Tryb TYLKO ODCZYT";
            case 1022:
                return "Nieznany rozkaz";
            case 1023:
                return "Błąd danych rozkazu";
            case 1024:
                return "Błąd zakresu raportu";
            case 1025:
                return "Brak danych w tym zakresie";
            case 1026:
                return "Przepełniony bufor komunikacji";
            case 1027:
                return "Tryb fiskalny niezakończony";
            case 1028:
                return "Błąd danych w pamięci fisk.";
            case 1029:
                return "Przekroczony limit pam. fisk.";
            case 1030:
                return "Błąd mapy pam. fiskalnej";
            case 1031:
                return "Rozkaz zakazany w tym trybie";
            case 1032:
                return "Błąd transmisji";
            case 1033:
                return "Błąd magistrali pamięci fisk.";
            case 1034:
                return "Drukarka jest zajęta";
            case 1035:
                return "Błąd loga graficznego";
            case 1036:
                return "Błąd nieprawidłowe logo graficzne";
            case 1037:
                return "Brak papieru";
            case 1038:
                return "Błąd zapisu kopii elektronicznej";
            case 1039:
                return "Błąd instalacji karty pamięci";
            case 1040:
                return "Karta pamięci została zamknięta";
            case 1041:
                return "Błąd weryfikacji kopii elektron.";
            case 1042:
                return "Pamięć podręczna pełna.";
            case 1043:
                return "Nie zapisano kopii elektronicznej";
            case 1044:
                return "Błąd wydruku z kopii elektronicznej";
            case 1045:
                return "Brak karty pam. lub nie zainicj.";
            case 1046:
                return "Brak danych";
            case 1047:
                return "Karta niegotowa";
            case 1048:
                return "Błąd zamykania karty";
            case 1049:
                return "Błąd otwierania karty";
            case 1050:
                return "Błąd pliku id.txt";
            case 1051:
                return "Błąd pliku no.txt";
            case 1052:
                return "Błąd odtwarzania bazy plików";
            case 1053:
                return "Błąd hasła karty pamięci";
            case 1054:
                return "Brak dostępu";
            case 1055:
                return "Błąd Pamięci Podręcznej!!!";
            case 1056:
                return "Błąd Pamięci Podręcznej!!!";
            case 1057:
                return "Błąd bazy kart Kopii El.";
            case 1058:
                return "Błąd bazy plików Kopii El.";
            case 1059:
                return "Błąd weryfikacji kopii elektron.";
            case 1060:
                return "Błąd weryfikacji kopii elektron.";
            case 1061:
                return "Błąd formatowania karty pamięci";
            case 1062:
                return "Błąd dostępu wew. karty pamięci";
            case 1063:
                return "Błąd linii wew. kopii elektron.";
            case 1064:
                return "Błąd weryf.wew. kopii elektron.";
            case 1065:
                return "Brak bieżącej karty pamięci";
            case 1066:
                return "Błąd stanu kopii zapasowej";
            case 1067:
                return "Błąd podpisu kopii zapasowej";
            case 1068:
                return "Błąd danych weryf. zapisu";
            case 1069:
                return "Błąd weryfikacji zapisu";
            case 1070:
                return "Błąd graficznego nagłówka wydruku";
            case 1071:
                return "Niezakończony miesiąc";
            case 1072:
                return "Dane z nieobsługiwanego urządzenia";
            case 1073:
                return "Błąd grafik wydruku";
            case 1074:
                return "Błędna grafika wydruku";
            case 1075:
                return "Błędna grafika";
            case 1076:
                return "Grafika już zaprogramowana";            
            // After 1076, the codes 1077-1083 are skipped and reach the default. 1084-1087 resume
            // here and match the last range in isRecoverable, so the final recoverable code is
            // 1087.
            case 1084:
                return "Niedozwolona wersja programu";
            case 1085:
                return "Niezgodność daty/czasu z ostatnim zapisem w p.f.";
            // Like code 8, this message asks for an action: the operator must run an overdue daily
            // report.
            case 1086:
                return "Wykonaj zaległy raport dobowy";
            case 1087:
                return "Błąd źródła pamięci podręcznej";
            // Reached for 0, negative values and every code without a case, which is exactly the
            // set that isRecoverable rejects. The result is an empty string rather than null, so
            // callers can print or concatenate it without a null check.
            default:
                return "";
        }
    }
    /** Posnet drukarka */
    final PosnetThermal102Printer2 owner;
    /** Kod błędu */
    final int code;
}
