package unnamed;

import java.util.Iterator;

/**
 * Mapa kolumn.
 * Mapowanie kolumny umożliwia porównywanie obiektów Row w celu określenia różnic układu kolumn.
 *
 */
public abstract class RecordMapping {

    /**
     * Reference columns that other rows are mapped against; column lookup here uses lower-case
     * names.
     */
    protected Row columns = null;

    public RecordMapping(Row columns) {
        this.columns = columns;
    }

    /**
     * Mapuj kolumny.
     * Dwa dane obiekty Row musza posiadać te same kolumny (lub tyle samo i o takich samych nazwach),
     * wówczas możliwe jest zmapowanie obiektów, aby móc porównać wartości
     *
     * @param checkedColumns Porównywane kolumny
     * @return Macierz przemapowań index-indeks
     * @throws java.lang.Exception Wyjątek przy braku zgodności
     */
    public int[] mapColumns(Row checkedColumns) {
        try {
            // Ilość kolumn
            if (checkedColumns.size() != this.columns.size()) {
                // Column counts must match before any name lookup; the exception is rethrown
                // unchecked by sneakyThrow.
                throw new Exception("Incompatible column map");
            }
            // Prealokuj mapę kolumn
            int[] r = new int[this.columns.size()];
            // Slots start at -1 so any position left unassigned stays marked as unmapped.
            for (int i = 0; i < r.length; ++i) {
                r[i] = -1;
            }
            boolean change = false;
            // Przeskanuj kolumny pod kątem zgodności, tworząc macierz mapowań
            Iterator s = this.columns.keys();
            while (s.hasNext()) {
                String colName = (String) s.next();
                ColumnInfo3 col = this.columns.getColumn(colName);
                // Pobierz kolumnę
                ColumnInfo3 checkedCol = checkedColumns.getColumn(colName);
                if (checkedCol == null) {
                    throw new Exception("Incompatible column map, field not found: " + colName);
                }
                // Dodaj wpis do macierzy
                r[col.getIndex()] = checkedCol.getIndex();
                if (col.getIndex() != checkedCol.getIndex()) {
                    change = true;
                }
            }
            // Null means the two layouts match index for index and no remapping is needed, as add
            // relies on.
            if (!change) {
                r = null;
            }
            return r;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Czy zdefiniowana jest dana kolumna?
     *
     * @param columnName Nazwa kolumny
     * @return yes/no
     */
    public boolean hasColumn(String columnName) {
        // Names are lower-cased before lookup, matching how columns are stored.
        return this.columns.hasColumn(columnName.toLowerCase());
    }

    // Przekazuje wyjątek dalej bez opakowywania i bez deklarowania go
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
