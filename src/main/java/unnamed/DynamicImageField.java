package unnamed;

/**
 * Obraz na szablonie wydruku pobierany z pola danych (nazwa pola w getText).
 */
public interface DynamicImageField extends Element2 {
}
