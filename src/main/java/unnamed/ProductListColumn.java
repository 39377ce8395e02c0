package unnamed;

/**
 * Kolumna wykazu towarów w ustawieniach ProductListConfig: nazwa pola, nagłówek, szerokość, typ
 * (wyrównanie: 0 środek, 2 do lewej, 4 do prawej) i pozycja w tablicy szablonów.
 */
class ProductListColumn {

    final UiConfiguration owner;
    final String name;
    final String caption;
    int width;
    final int type;
    final int index;

    ProductListColumn(UiConfiguration owner, String name, String caption, int width, int type, int index) {
        this.owner = owner;
        this.name = name;
        this.caption = caption;
        this.width = width;
        this.type = type;
        this.index = index;
    }
}
