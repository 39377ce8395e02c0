package unnamed;

/**
 * Sekcja szablonu wydruku: prostokąt z elementami, drukowany w miejscu zależnym od rodzaju sekcji.
 */
public interface Section {

    public String getName();

    /**
     * Pobiera elementy sekcji.
     * @return elementy
     */
    public Element2[] getFields();

    public int getWidth();

    public int getHeight();

    /**
     * Pobiera rodzaj sekcji.
     * @return rodzaj sekcji
     */
    public SectionType getStyle();

    /**
     * Pobiera sekcje podrzędne.
     * @return sekcje podrzędne
     */
    public Section[] getChildren();

    /**
     * Czy sekcję można pominąć.
     */
    public boolean isCollapsible();

    public boolean isVisible();

    public boolean isRequired();

    /**
     * Elementy sekcji (to samo co getFields).
     */
    public default Element2[] getElements() {
        return getFields();
    }

    /**
     * Rodzaj sekcji (to samo co getStyle).
     */
    public default SectionType getType() {
        return getStyle();
    }
}
