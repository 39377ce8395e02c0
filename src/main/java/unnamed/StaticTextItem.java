package unnamed;

/**
 * Element szablonu wydruku wyświetlający tekst statyczny; rysowany tak jak tekst dynamiczny.
 */
public interface StaticTextItem extends DynamicTextField {

    /**
     * Pobiera tekst statyczny elementu.
     * @return tekst
     */
    public String getStaticText();
}
