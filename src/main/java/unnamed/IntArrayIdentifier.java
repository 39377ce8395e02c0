package unnamed;

/**
 * Standardowa implementacja identyfikatora Value2 na bazie tablicy liczb całkowitych
 * (int[]).
 *	
 */
class IntArrayIdentifier implements Value2 {

    /**
     * The constructor always replaces this with a private copy of the caller's array.
     */
    private int[] values = null;

    /** Tworzy identyfikator na bazie tablicy liczb.
     * @param ids int[] Tablica liczb całkowitych. */
    public IntArrayIdentifier(int[] ids) {
        // The input is copied, so later changes to the caller's array do not alter the identifier;
        // a null array raises NullPointerException.
        values = new int[ids.length];
        for (int i = 0; i < ids.length; ++i) {
            values[i] = ids[i];
        }
    }

    /** Tworzy string zawierający liczby oddzielone dwukropkami. */
    @Override
    public String toString() {
        // Example: {1, 22, 3} gives "1:22:3"; an empty array gives "".
        String result = "";
        for (int i = 0; i < values.length; ++i) {
            if (i > 0) {
                result = result + ":";
            }
            result = result + new Integer(values[i]).toString();
        }
        return result;
    }

    /** Sprawdza, czy klucz jest null */
    @Override
    public boolean isNull() {
        return false;
    }

    /** Zwraca głęboką kopię identyfikatora. */
    @Override
    public Value2 copy() {
        // The constructor copies values, so the copy shares no array with this object.
        return new IntArrayIdentifier(values);
    }

    /** Porównuje dwa identyfikatory. Dłuższa tablica jest "większa".
     * @param obj Value2 identyfikator do porównania
     * @return int 1 jeśli obiekt ma większy id, 0 jeśli równe, -1 jeśli mniejsze. 
     */
    @Override
    public int compareTo(Value2 obj) {
        if (obj instanceof IntArrayIdentifier) {
            IntArrayIdentifier objIds = (IntArrayIdentifier) obj;
            // Length is compared before content, so {9} is smaller than {1, 1}; this is not
            // lexicographic order.
            if (values.length > objIds.values.length) {
                return 1;
            } else if (values.length < objIds.values.length) {
                return -1;
            } else {
                // Arrays of equal length are compared element by element, and the first differing
                // element decides.
                for (int i = 0; i < values.length; ++i) {
                    if (values[i] < objIds.values[i]) {
                        return -1;
                    } else if (values[i] > objIds.values[i]) {
                        return 1;
                    }
                }
                // obie tablice są takie same
                return 0;
            }
        } else {
            // Only an IntArrayIdentifier can be compared; a different Value2 type raises
            // DataException.
            throw rethrow(new DataException("Nieprawidłowa klasa identyfikatora: " + obj.getClass()
                    + ", oczekiwana: " + getClass()));
        }
    }

    /** Daje klucz reprezentowany przez obiekt.
     * @return string Identyfikator jako string.
     */
    @Override
    public String asString() {
        // domyślna reprezentacja
        return toString();
    }

    /** Daje hashcode, przydatne przy kluczowaniu tablic asocjacyjnych */
    @Override
    public int hashCode() {
        // The hash comes from the colon-joined text, so arrays with equal contents hash equally.
        return asString().hashCode();
    }

    /** Porównuje identyfikatory według tablic, zgodnie z hashCode i compareTo. */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof IntArrayIdentifier) && java.util.Arrays.equals(values, ((IntArrayIdentifier) obj).values);
    }

    /** Zwraca tablicę z identyfikatorami. */
    int[] getValues() {
        // Returns the internal array itself, so a caller that writes to it changes this
        // identifier.
        return values;
    }

    // rzuca wyjątek bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
