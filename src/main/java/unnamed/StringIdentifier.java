package unnamed;

/**
 * Standardowa implementacja identyfikatora Value2 na bazie napisu identyfikatora.
 *	
 */
class StringIdentifier implements Value2 {

    private String text = "";

    /** Tworzy identyfikator na bazie napisu.
     * @param text String Napis będący identyfikatorem.
     */
    public StringIdentifier(String text) {
        // A null text raises NullPointerException here, so the field is never null.
        this.text = new String(text);
    }

    /** Tworzy string będący formatem identyfikatora.
     */
    @Override
    public String toString() {
        return new String(text);
    }

    /**
     * Uses String.compareTo, which compares UTF-16 code units case-sensitively; any other Value2
     * type raises DataException.
     */
    @Override
    public int compareTo(Value2 obj) {
        if (obj instanceof StringIdentifier) {
            StringIdentifier objText = (StringIdentifier) obj;
            // Upper-case letters sort before lower-case ones, for example "B" comes before "a".
            return text.compareTo(objText.text);
        } else {
            throw rethrow(new DataException("Nieprawidłowa klasa identyfikatora: " + obj.getClass()
                    + ", oczekiwana: " + getClass()));
        }
    }

    /** Sprawdza, czy klucz jest null */
    @Override
    public boolean isNull() {
        return false;
    }

    /** Tworzy kopię */
    @Override
    public Value2 copy() {
        return new StringIdentifier(text);
    }

    /** Zwraca reprezenację w myśl metody toString. */
    @Override
    public String asString() {
        // domyślna reprezentacja ze zwykłego toString
        return toString();
    }

    /** Daje hashcode, przydatne przy kluczowaniu tablic asocjacyjnych */
    @Override
    public int hashCode() {
        // Equal texts give equal hashes, which matches compareTo returning 0.
        return asString().hashCode();
    }

    /** Porównuje identyfikatory według napisu, zgodnie z hashCode i compareTo. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StringIdentifier)) {
            return false;
        }
        return text.equals(((StringIdentifier) obj).text);
    }

    /** Zwraca wartość. */
    String getValue() {
        // Returns a new String, but since strings are immutable this is only a separate instance.
        return new String(text);
    }

    // rzuca wyjątek bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
