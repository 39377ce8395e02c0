package unnamed;

/**
 * Kolumna listy kontrahentów w konfiguracji kolumn: nazwa, tytuł, szerokość, wyrównanie, indeks
 * w tablicy nazw kolumn i widoczność.
 */
class CustomerColumn {

    final CustomerColumnConfig owner;
    final String name;
    final String title;
    int width;
    final int alignment;
    final int index;
    final boolean visible;

    CustomerColumn(CustomerColumnConfig owner, String name, String title, int width, int alignment, int index, boolean visible) {
        this.owner = owner;
        this.name = name;
        this.title = title;
        this.width = width;
        this.alignment = alignment;
        this.index = index;
        this.visible = visible;
    }
}
