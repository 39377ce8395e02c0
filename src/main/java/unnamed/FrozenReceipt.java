package unnamed;

/**
 * Opis zapisanej pozycji (źródło, tytuł, opis, priorytet i czas ostatniej zmiany).
 */
public interface FrozenReceipt {

    Value2 getOrigin();

    String getTitle();

    String getDescription();

    Integer getPriority();

    CalendarDate getLastUpdate();
}
