/*
 * Reports a fiscal device error as a checked exception holding one ErrorCode2. From it the class
 * derives a short hex code name, that name's numeric value and a Polish message. getCodeValue
 * builds on getCodeName, and getDescription maps the same code through a switch, so all three read
 * the one field set in the constructor.
 */
package unnamed;

public class FiscalException2 extends Exception {
    /**
     * Set only by the constructor; a null code makes each of the three getters throw
     * NullPointerException.
     */
    private ErrorCode2 code;

    public FiscalException2(ErrorCode2 code) {
        this.code = code;
    }

    /**
     * Drops the first ten characters of the code's string form, the length of the EXCEPTION_
     * prefix, so EXCEPTION_0A gives 0A. A string of exactly ten characters yields an empty name,
     * and a shorter one throws StringIndexOutOfBoundsException.
     */
    public String getCodeName() {
        return this.code.toString().substring(10);
    }

    /**
     * Parses the code name as hexadecimal, so 0A gives 10 and 1F gives 31. An empty or non-hex
     * name throws NumberFormatException.
     */
    public int getCodeValue() {
        return Integer.parseInt(this.getCodeName(), 16);
    }

    /**
     * Maps each listed code to a fixed Polish message; for example, EXCEPTION_17 gives the text
     * for missing paper.
     */
    public String getDescription() {
        switch (this.code) {
            case EXCEPTION_01:
                return "Typ zadania niezgodny z typem pakietu startowego";
            case EXCEPTION_02:
                return "Błędny typ transmisji";
            case EXCEPTION_03:
                return "Błędne numery początkowy lub końcowy";
            case EXCEPTION_04:
                return "Napotkano znak nie reprezentujący cyfry";
            case EXCEPTION_05:
                return "Napotkano niedozwolony znak";
            case EXCEPTION_06:
                return "Urządzenie w trybie fiskalnym";
            case EXCEPTION_07:
                return "Liczba poza zakresem";
            case EXCEPTION_08:
                return "Pozycja do usunięcia nie istnieje";
            case EXCEPTION_09:
                return "Błędna stawka PTU";
            case EXCEPTION_0A:
                return "Błędny znak reprezentujący precyzję lub flagę";
            case EXCEPTION_0B:
                return "Błędny indeks tablicy HALO";
            case EXCEPTION_0C:
                return "Data lub czas formalnie niepoprawne";
            case EXCEPTION_0D:
                return "Błędny typ zadania lub transmisji w aktualnym trybie";
            case EXCEPTION_0E:
                return "Błąd wewnętrzny";
            case EXCEPTION_0F:
                return "Niezerowe totalizery sprzedaży";
            case EXCEPTION_10:
                return "Przekroczony limit 20 zmian stawek PTU";
            case EXCEPTION_11:
                return "Operacja niedostępna w aktualnym trybie pracy";
            case EXCEPTION_13:
                return "Błędny typ zadania ";
            case EXCEPTION_14:
                return "Nie zaprogramowany numer unikatowy";
            case EXCEPTION_15:
                return "Zbyt duża liczba - maksymalna dopuszczalna kwota to 21474836,39";
            case EXCEPTION_16:
                return "Błąd zapisu do pamięci fiskalnej";
            case EXCEPTION_17:
                return "Brak papieru";
            case EXCEPTION_18:
                return "Baza PLU pełna";
            case EXCEPTION_19:
                return "Wzajemnie wykluczające się ustawienia flag opakowania, precyzji i połączenia tandemu";
            case EXCEPTION_1A:
                return "Błąd wagi";
            case EXCEPTION_1B:
                return "Błąd terminala płatniczego";
            case EXCEPTION_1C:
                return "Błąd modemu";
            case EXCEPTION_1D:
                return "Za dużo jednostek";
            case EXCEPTION_1E:
                return "Błędny indeks jednostki";
            case EXCEPTION_1F:
                return "Transakcja odrzucona";
            case EXCEPTION_20:
                return "Towar w polu tandem nie istnieje";
            case EXCEPTION_21:
                return "Błąd struktury bazy PLU";
            case EXCEPTION_22:
                return "Błąd sprzętowy pamięci";
            case EXCEPTION_23:
                return "Zbyt wiele połączeń / tandemów";
            case EXCEPTION_25:
                return "Nie zaprogramowany zegar lub błędne ustawienie czasu i daty modułu fiskalnego";
            case EXCEPTION_26:
                return "Błąd pamięci RAM modułu fiskalnego";
            case EXCEPTION_27:
                return "Zbyt wiele opakowań";
            case EXCEPTION_28:
                return "Identyczne stawki już zaprogramowane";
            case EXCEPTION_29:
                return "Rola użytkownika nie zdefiniowana";
            case EXCEPTION_2A:
                return "Numer wydruku jest mniejszy od najmniejszego bądź większy od największego numeru wydruku w buforze online";
            case EXCEPTION_2B:
                return "Bufor online pusty";
            case EXCEPTION_2C:
                return "Bufor online pełny";
            case EXCEPTION_2D:
                return "Wymagane logowanie";
            case EXCEPTION_2E:
                return "Błędna próba logowania";
            case EXCEPTION_2F:
                return "Bufor listy towarowej pełny";
            case EXCEPTION_30:
                return "Bufor kodów dowiązanych pełny";
            case EXCEPTION_31:
                return "Nie znaleziono listy towarowej";
            // A code without a case here gets an empty string instead of an exception, so the
            // result alone does not tell an unlisted code from a blank message.
            default:
                return new String();
        }
    }
}
