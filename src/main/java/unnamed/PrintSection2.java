package unnamed;

/**
 * Sekcja szablonu wydruku: rodzaj, nazwa (tabela danych, z której czyta) i linie do wydruku.
 */
public interface PrintSection2 {

    SectionType getType();

    String getName();

    String[] getLines();

    // Drivers name the kind, the data table and the lines in other ways; they read the members above.

    default SectionType getKind() {
        return getType();
    }

    default String getTableId() {
        return getName();
    }

    default String[] getRows() {
        return getLines();
    }
}
