package unnamed;

/**
 * Kolumna listy towarów w konfiguracji kolumn: nazwa, tytuł, szerokość, wyrównanie i indeks w
 * tablicy nazw kolumn.
 */
class ColumnSpec2 {

    final ProductListColumnConfig owner;
    final String name;
    final String title;
    int width;
    final int alignment;
    final int index;

    ColumnSpec2(ProductListColumnConfig owner, String name, String title, int width, int alignment, int index) {
        this.owner = owner;
        this.name = name;
        this.title = title;
        this.width = width;
        this.alignment = alignment;
        this.index = index;
    }
}
