package unnamed;

/**
 * Standardowa implementacja identyfikatora Value2 na bazie liczby całkowitej (int).
 *	
 */
class IntIdentifier implements Value2 {

    /**
     * The int payload fixes this identifier's ordering, hash code and text form.
     */
    private int value = 0;

    /** Konstruktor identyfikatora liczbą całkowitą. */
    IntIdentifier(int value) {
        this.value = value;
    }

    /** Tworzy string będący formatem liczby. */
    @Override
    public String toString() {
        // Gives plain decimal text with no padding, for example 42 becomes "42" and -7 becomes
        // "-7".
        return new Integer(value).toString();
    }

    /** Sprawdza, czy klucz jest null */
    @Override
    public boolean isNull() {
        return false;
    }

    /** Tworzy kopię identyfikatora. */
    @Override
    public Value2 copy() {
        return new IntIdentifier(value);
    }

    /** Standardowa implementacja porównania.*/
    @Override
    public int compareTo(Value2 obj) {
        // Only an IntIdentifier can be compared; a different Value2 type raises DataException
        // rather than being ordered.
        if (obj instanceof IntIdentifier) {
            IntIdentifier objId = (IntIdentifier) obj;
            // Explicit comparisons are used instead of subtraction, so values near
            // Integer.MIN_VALUE and MAX_VALUE cannot overflow.
            if (value < objId.value) {
                return -1;
            } else if (value > objId.value) {
                return 1;
            } else {
                return 0;
            }
        } else {
            throw rethrow(new DataException("Nieprawidłowa klasa identyfikatora: " + obj.getClass()
                    + ", oczekiwana: " + getClass()));
        }
    }

    /** Zwraca wartość. */
    int getValue() {
        return value;
    }

    /** Zwraca reprezenację w myśl metody toString. */
    @Override
    public String asString() {
        // domyślna reprezentacja ze zwykłego toString
        return new Integer(value).toString();
    }

    /** Daje hashcode, przydatne przy kluczowaniu tablic asocjacyjnych */
    @Override
    public int hashCode() {
        // Equal values give equal hash codes, which matches compareTo returning 0.
        return value;
    }

    /** Porównuje identyfikatory według wartości, zgodnie z hashCode i compareTo. */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof IntIdentifier) && value == ((IntIdentifier) obj).value;
    }

    // rzuca wyjątek bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without a throws clause; the return
        // type exists only so callers can write "throw rethrow(...)".
        throw (T) thrown;
    }
}
