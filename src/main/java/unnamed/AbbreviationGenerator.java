package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds a short product name from the full name and settles collisions with existing
 * abbreviations by adding a sequence number.
 */
public class AbbreviationGenerator {

    public final int modeOff = 0;
    public final int modeOn = 1;

    private final int defaultMinLength = 1;
    private final int minLengthLimit = 5;

    private final int maxLengthLimit = 40;

    private final String alphabetWithDiacritics = "AĄBCĆDEĘFGHIJKLŁMNŃOÓPQRSŚTUVWXYZŹŻ" + "aąbcćdeęfghijklłmnńoópqrsśtuvwxyzźż" + "0123456789";
    private final String lowercaseWithDiacritics = "aąbcćdeęfghijklłmnńoópqrsśtuvwxyzźż";
    private final String uppercaseWithDiacritics = "ĄĆĘŁŃÓŚŹŻąćęłńóśźż";
    private final String asciiEquivalents = "ACELNOSZZacelnoszz";
    private final String specialCharacters = "_!@#$%^&*(){}[]<>-=+/\\|?;:,.'\"";
    private final String emptyChars = "";
    private final String whitespaceChars = "\t\r\n";
    /**
     * Upper limit of the counter; once reached, the candidate is returned without any collision
     * check, so the loop always ends.
     */
    private final int maxIterations = 99999;
    private final int shortCodeLength = 5;

    private int abbreviationMode = modeOff;

    private boolean polishCharsAllowed = false;

    private boolean lowerCaseAllowed = false;

    private String extraChars = "";

    private char spaceReplacement = ' ';

    private String otherSeparators = "";

    private int minLength = defaultMinLength;
    private int maxLength = maxLengthLimit;

    /**
     * When null, collisions are checked in the database; clearCache switches checking to this map.
     */
    private HashMap nameCache = null;

    /**
     * Resetuje wartości parametrów do ustawień domyślnych. Wartości domyślne
     * parametrów są ustawiane w tej funkcji.
     */
    private void resetDefaults() {

        abbreviationMode = modeOff;

        // These defaults differ from the field initialisers: Polish characters and lowercase are
        // allowed, quotes act as separators and the maximum length is 12.
        polishCharsAllowed = true;
        lowerCaseAllowed = true;
        extraChars = "";
        spaceReplacement = ' ';
        otherSeparators = "'\"";

        minLength = defaultMinLength;
        maxLength = 12;

    }

    /**
     * Generator nazw skróconych. Wartości parametrów można odczytać
     * wywołaniem metody loadSettings.
     */
    public AbbreviationGenerator() {

        resetDefaults();
    }

    /**
     * Tworzy pusty cache nazw skróconych; od tej chwili kolizje są
     * sprawdzane w cache zamiast w bazie danych
     */
    public void clearCache() {

        nameCache = new HashMap();
    }

    /**
     * Odczytuje ustawienia parametrów skrótów nazw towarów z grupy
     * NazwaSkrocona, a gdy nie ma w niej żadnego parametru - z grupy Wykazy.
     * Na końcu zamyka połączenie.
     *
     * @param dbConnection - nawiązane połączenie z bazą danych
     */
    public void loadSettings(DbConnection dbConnection) {

        // The NazwaSkrocona group is used when it holds any known parameter; only when it holds
        // none does the Wykazy group supply the settings. The connection is always closed.
        try {
            boolean pustyWynik = true;

            try {

                // odczytaj parametry nazwy skróconej
                RefreshableView rv = Config.findByGroup(dbConnection, "NazwaSkrocona", false);
                HashMap params = new HashMap();
                String name;
                while (rv.next()) {
                    FieldAccessor row = rv.getModel();
                    name = row.getString("ParNazwa");
                    params.put(name, row.getString("ParWartosc"));
                }
                rv.close();

                // przepisz wartości parametrów
                String paramValue;
                paramValue = (String) params.get("JakTworzycSkrot");
                if (paramValue != null) {
                    pustyWynik = false;
                    int lpm;
                    lpm = Integer.parseInt(paramValue);
                    // The mode is limited to 0 or 1, e.g. 5 becomes 1 and -3 becomes 0.
                    if (lpm < 0) {
                        lpm = 0;
                    } else if (lpm > 1) {
                        lpm = 1;
                    }
                    abbreviationMode = lpm;
                }

                paramValue = (String) params.get("CzyPolskieZnaki");
                if (paramValue != null) {
                    pustyWynik = false;
                    polishCharsAllowed = !paramValue.equalsIgnoreCase("0");
                }

                paramValue = (String) params.get("CzyMaleLitery");
                if (paramValue != null) {
                    pustyWynik = false;
                    lowerCaseAllowed = !paramValue.equalsIgnoreCase("0");
                }

                paramValue = (String) params.get("ZnakiSpecjalne");
                if (paramValue != null) {
                    pustyWynik = false;
                    extraChars = paramValue.trim();
                }

                paramValue = (String) params.get("SpacjeZamienicNaZnak");
                if (paramValue != null) {
                    pustyWynik = false;
                    int lpm = Integer.parseInt(paramValue);
                    // The value is a character code, e.g. 95 gives '_'; 0 means spaces are removed
                    // between words.
                    spaceReplacement = (char) lpm;
                }

                paramValue = (String) params.get("InneSeparatory");
                if (paramValue != null) {
                    pustyWynik = false;
                    otherSeparators = paramValue.trim();
                }

                paramValue = (String) params.get("MinDlugosc");
                if (paramValue != null) {
                    pustyWynik = false;
                    int lpm = Integer.parseInt(paramValue);
                    minLength = lpm;
                }

                paramValue = (String) params.get("MaxDlugosc");
                if (paramValue != null) {
                    pustyWynik = false;
                    int lpm = Integer.parseInt(paramValue);
                    maxLength = lpm;
                }

                // Only the mode, the space handling and the maximum length come from the Wykazy
                // group; the remaining settings are reset to fixed values here.
                if (pustyWynik) {
                    // odczytaj parametry z grupy Wykazy
                    rv = Config.findByGroup(dbConnection, "Wykazy", false);
                    params = new HashMap();
                    while (rv.next()) {
                        FieldAccessor row = rv.getModel();
                        name = row.getString("ParNazwa");
                        params.put(name, row.getString("ParWartosc"));
                    }
                    rv.close();

                    // przepisz parametr JakTworzycSkrot
                    paramValue = (String) params.get("JakTworzycSkrotTowaru");
                    if (paramValue != null) {
                        int lpm = Integer.parseInt(paramValue);
                        if (lpm == 0) {
                            abbreviationMode = modeOff;
                        } else {
                            abbreviationMode = modeOn;
                        }
                    } else {
                        abbreviationMode = modeOff;
                    }

                    // ustaw niezbedny do odczytu zestaw znaków
                    polishCharsAllowed = true;
                    lowerCaseAllowed = true;
                    extraChars = "";

                    // ustaw sposob traktowania spacji
                    paramValue = (String) params.get("SpacjeWSkrocie");
                    if (paramValue != null) {
                        int lpm = Integer.parseInt(paramValue);
                        // A value of 2 replaces spaces with '_', 1 removes them and any other
                        // value keeps them.
                        if (lpm == 2) {
                            spaceReplacement = '_';
                        } else if (lpm == 1) {
                            spaceReplacement = (char) 0;
                        } else {
                            spaceReplacement = ' ';
                        }
                    }

                    // ustaw zestaw separatorów
                    otherSeparators = "'\"";

                    // ustaw minimalna dlugosc skrotu
                    minLength = defaultMinLength;

                    // ustaw maksymalna dlugosc skrotu
                    paramValue = (String) params.get("MaxSkrotTowaru");
                    if (paramValue != null) {
                        maxLength = Integer.parseInt(paramValue);
                    }
                }
            } catch (Throwable e) {
                // Wraps any failure and rethrows it undeclared through sneakyThrow.
                throw new Exception(e.getMessage(), e);
            } finally {
                dbConnection.close();
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }

    }

    /**
     * Sprawdza nazwę skróconą na kolizję z innymi nazwami skróconymi
     * przypisanymi do danego towaru
     *
     * @param abbreviation - kandydat nazwy skróconej
     * @param mainCode - główny kod towaru
     * @param additionalCodes - zestaw kodów dodatkowych
     * @param notifyErrors - flaga włącza sprawdzenie kodu głównego
     * @return true gdy nie ma kolizji
     */
    private boolean isAbbreviationFree(String abbreviation, String mainCode, String[] additionalCodes, boolean notifyErrors) {

        // przygotuj zmienne do komunikatów
        String prefix = "";
        // The message is assembled but never returned; only the boolean result matters.
        String msg = "Skrót ";
        if (notifyErrors) {
            msg += "kodu dodatkowego '";
        }

        // przygotuj początek komunikatu
        msg += abbreviation.trim();
        msg += "\' ";

        // puste nazwy skrócone są OK
        if (abbreviation.trim().length() == 0 != false) {
            msg += " nie jest używany dla innych kodów tego samego towaru";
            return true;
        }

        // pierwszy krok - sprawdź kod główny
        if (notifyErrors && (abbreviation.compareToIgnoreCase(mainCode) == 0)) {
            msg += "jest używany dla kodu głównego tego samego towaru";
            return false;
        }

        // drugi krok - sprawdź skróty pozostałych kodów
        for (int i = 0; i < additionalCodes.length; i++) {
            // The comparison ignores case, and empty additional codes are skipped. additionalCodes
            // must not be null.
            if ((additionalCodes[i].length() != 0) && (abbreviation.compareToIgnoreCase(additionalCodes[i]) == 0)) {
                msg += "jest używany dla ";
                msg += "kodu dodatkowego tego samego towaru";
                return false;
            }
        }

        // sukces
        msg += " nie jest używany dla innych kodów tego samego towaru";
        return true;
    }

    private int findConflictId(DbConnection dbConnection, String abbreviation, boolean hasExcludedId, int excludedId, boolean closeConnection) {

        // Selected by whether clearCache has been called, not by the arguments.
        if (nameCache != null) {
            return findConflictInCache(abbreviation, excludedId, closeConnection);
        } else {
            return findConflictInDatabase(dbConnection, abbreviation, hasExcludedId, excludedId, closeConnection);
        }

    }

    private int findConflictInDatabase(DbConnection dbConnection, String abbreviation, boolean hasExcludedId, int excludedId, boolean closeConnection) {
        try {
            // Returns the id of the product that already uses the abbreviation, or -1 if none
            // does. The Towar table is checked first, then KodDod.
            int result = -1;
            try {
                String sql;
                ArrayList params;

                // szukaj skrótu w tabeli towarów
                sql = "/* Wyszukiwanie wolnej nazwy skroconej */\r\n";
                sql += "select ";
                // Both queries stop at the first matching row through "top 1" only on MS SQL
                // Server and Sybase; on other databases the first row returned is used.
                if (dbConnection.getDatabaseType() == DatabaseType.MS_SQL_SERVER || dbConnection.getDatabaseType() == DatabaseType.SYBASE) {
                    sql += "top 1 ";
                }
                sql += "TowId, Nazwa, Aktywny from Towar\r\n";
                sql += "where Skrot = :dSkrot";
                sql += "\r\n";
                // Any negative excludedId disables the exclusion; hasExcludedId is not used here.
                if (excludedId >= 0) {
                    sql += "and   TowId <> ";
                    sql += excludedId;
                }

                // uruchom
                params = SqlDbQueries.newParamList();
                params.add(SqlDbQueries.paramString("dSkrot", abbreviation));
                final RefreshableView rv = SqlDbQueries.openRowIterator(dbConnection, sql, params, (RowTransformer) null, false);
                if (rv.next()) {
                    result = DataUtils.toInt(rv.getModel().getInteger("TowId"));
                }
                rv.close();
                if (result >= 0) {
                    return result;
                }


                // szukaj skrótu w kodach dodatkowych
                sql = "/* Wyszukiwanie wolnej nazwy skroconej */\r\n";
                sql += "select ";
                if (dbConnection.getDatabaseType() == DatabaseType.MS_SQL_SERVER || dbConnection.getDatabaseType() == DatabaseType.SYBASE) {
                    sql += "top 1 ";
                }
                sql += "TowId from KodDod\r\n";
                sql += "where Skrot = :dSkrot";
                sql += "\r\n";
                if (excludedId >= 0) {
                    sql += "and  TowId <> ";
                    sql += excludedId;
                }

                // uruchom
                final RefreshableView rv2 = SqlDbQueries.openRowIterator(dbConnection, sql, params, (RowTransformer) null, false);
                if (rv2.next()) {
                    result = DataUtils.toInt(rv2.getModel().getInteger("TowId"));
                }
                rv2.close();
            } catch (Throwable e) {
                throw new Exception(e.getMessage(), e);
            } finally {
                // The connection is closed after every lookup when closeConnection is set, so the
                // next lookup needs a connection that is open again.
                if (closeConnection) {
                    dbConnection.close();
                }
            }
            return result;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    private int findConflictInCache(String abbreviation, int excludedId, boolean closeConnection) {
        try {
            int result = -1;
            try {

                // sprawdz podaną nazwę
                if (nameCache == null) {
                    return result;
                }
                Integer towId;
                towId = (Integer) nameCache.get(abbreviation);
                if (towId != null) {
                    result = towId.intValue();

                    // komorka cache jest wykluczona?
                    if (excludedId >= 0 && towId.intValue() == excludedId) {
                        result = -1;
                    }
                }

            } catch (Throwable e) {
                throw new Exception(e.getMessage(), e);
            }
            return result;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Wpisuje do cache nazwy skrócone istniejących towarów. Ta procedura
     * przyspieszy poszukiwanie kolejnego wolnego skrótu nazwy towaru.
     *
     * @param abbreviation - nazwa, czyli skrót nazwy
     * @param towId - id istniejącego artykułu
     */
    public void cacheAbbreviation(String abbreviation, Integer towId) {
        // Does nothing until clearCache has created the cache.
        if (nameCache != null) {
            nameCache.put(abbreviation, towId);
        }
    }

    /**
     * Automatycznie tworzy nazwę skróconą towaru. Z nazwy usuwane są
     * separatory i nieznane znaki, a następnie wyrazy są łączone w skrót. W
     * trybie 0, gdy pełny skrót przekracza maksymalną długość, wszystkie
     * wyrazy poza ostatnim są skracane do 3 znaków. W razie kolizji do skrótu
     * dodawany jest numer porządkowy.
     *
     * @param dbConnection - połączenie wykorzystywane do konfliktu nazw
     * @param name - nazwa towaru
     * @param mainCode - główny kod towaru
     * @param additionalCodes - zestaw dodatkowych kodów
     * @param usePrologueDigit gdy większe od zera, numeracja zaczyna się od 1
     * już przy pierwszej próbie
     * @param notifyErrors czy sprawdzać kolizję z nazwami innych towarów
     * @param excludedProductID id towaru, którego wiersz ma być wykluczony ze
     * sprawdzania duplikatów. Używać, gdy edytuje się istniejący towar.
     * @param closeConnection czy zamykać połączenie po sprawdzeniu
     * @return skonstruowany skrót
     */
    public String generateAbbreviation(DbConnection dbConnection, String name, String mainCode, String[] additionalCodes, int usePrologueDigit, boolean notifyErrors, int excludedProductID, boolean closeConnection) {

        // wyeliminuj puste nazwy towarów i puste skróty towarów
        name = name.trim();
        String skrot = "";

        // skonstruuj list separatorów
        String separatory = otherSeparators;
        separatory = whitespaceChars + separatory;

        // wyeliminuj nieznane separatory ze skrótu
        name = StringUtils.replaceChars(name, separatory.toCharArray(), ' ').trim();

        // wyeliminuj nieznane znaki ze skrótu
        String specialChars = alphabetWithDiacritics + extraChars + ' ';
        // Keeps only letters, digits, the extra characters and spaces.
        name = StringUtils.retainChars(name, specialChars.toCharArray()).trim();

        // podziel nazwę na wyrazy
        String subword1 = "";
        String subword2 = "";
        String subword = "";

        String[] subwords = name.split("[ ]");

        // usuń puste wyrazy
        ArrayList actualWords = new ArrayList();
        for (int i = 0; i < subwords.length; i++) {
            if (subwords[i].trim().length() > 0) {
                actualWords.add(subwords[i].trim());
            }
        }

        // skonstruuj skrót ze wszystkich wyrazów
        int index = 0;
        int wordCount = actualWords.size();
        while (index < wordCount) {
            subword1 = (String) actualWords.get(index);

            // zatrzymaj się na pierwszym pustym wyrazie
            if (subword1.isEmpty()) {
                break;
            }

            // przepisz 3 lub więcej pierwszych liter
            subword2 = subword1;
            if (subword1.length() > 3) {
                subword2 = subword2.substring(0, 3);
            }

            // dodaj separator między skracanymi wyrazami
            if (index > 0) {
                // sprawdź potrzebę dodania kolejnej spacji
                if (spaceReplacement != (char) 0) {
                    skrot += " ";
                    subword += " ";
                }
            }
            skrot += subword1;
            subword += subword2;
            index++;
        }

        // dodaj nadmiarowe litery od ostatniego skróconego wyrazu
        if ((index > 0) && (subword1.length() > 3)) {
            subword += subword1.substring(3);
        }

        // w trybie 0, gdy pełny skrót jest za długi, użyj wyrazów skróconych do 3 liter
        if (abbreviationMode == modeOff) {
            if (skrot.length() > maxLength) {
                skrot = subword;
            }
        }

        // jeśli skrót jest pusty, przerwij działanie i zwróć pusty wynik
        if (skrot.trim().isEmpty()) {
            return "";
        }

        // zastąp znaki niezgodne ze skrótem
        if ((spaceReplacement != 0) && (spaceReplacement != ' ')) {
            skrot = StringUtils.replaceChars(skrot, " ".toCharArray(), spaceReplacement);
        }

        // podmień polskie znaki przed sprawdzaniem maksymalnej długości w pętli
        if (!polishCharsAllowed) {
            // Converts Polish letters to ASCII before the length checks, so the later truncation
            // sees the final characters.
            skrot = StringUtils.translateChars(skrot, uppercaseWithDiacritics.toCharArray(), asciiEquivalents.toCharArray());
        }

        // konwertuj na wielkie litery
        if (!lowerCaseAllowed) {
            skrot = skrot.toUpperCase();
        }

        // znak dopełnienia skrótu do wymaganej długości
        char pad = '0';
        if ((spaceReplacement != (char) 0) && (spaceReplacement != ' ')) {
            pad = spaceReplacement;
        } else if (!extraChars.isEmpty()) {
            pad = extraChars.charAt(0);
        }

        // ustaw licznik
        int licznik = 0;
        // Any positive usePrologueDigit numbers the first attempt as 1 rather than leaving it
        // unnumbered.
        if (usePrologueDigit > 0) {
            licznik = 1;
        }

        while (true) {
            // każda próba zaczyna od bazowego skrótu
            String candidate = skrot;
            String number = "";

            // jeśli mamy powtórzenia, próbuj dodać znaki z sufixem
            if (licznik > 0) {
                // With '_' as the replacement, attempt 3 gets the suffix "_3".
                number = Integer.toString(licznik);
                if (spaceReplacement != (char) 0) {
                    number = Character.toString(spaceReplacement) + number;
                }
            }

            // pozostaw trochę miejsca dla cyfry
            int maxDLugosc = maxLength - number.length();
            if (maxDLugosc < 0) {
                maxDLugosc = 0;
            }
            if (candidate.length() > maxDLugosc) {
                candidate = candidate.substring(0, maxDLugosc).trim();
            }

            // uzupełnij skrót co najmniej do wymaganej dlugosci
            int minDLugosc = minLength - number.length();
            // Padding counts the suffix length, so a short base plus its number reaches minLength.
            while (candidate.length() < minDLugosc) {
                candidate = candidate + pad;
            }

            // uzupełnij skrót liczbą porządkową
            candidate = candidate + number;

            // sprawdź czy nie ma konfliktu
            if ((licznik >= maxIterations) || (isAbbreviationFree(candidate, mainCode, additionalCodes, true) && (!notifyErrors || (findConflictId(dbConnection, candidate, usePrologueDigit >= 0, excludedProductID, closeConnection) < 0)))) {
                // jawnie ustal wynik jako dobry
                return candidate;
            }
            licznik = licznik + 1;
        }
    }

    // przekazuje wyjątek dalej bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
