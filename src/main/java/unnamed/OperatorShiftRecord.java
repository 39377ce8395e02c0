package unnamed;

/**
 * Zmiana kasjera: identyfikatory zmiany i operatora, nazwa operatora i stan otwarcia.
 */
public interface OperatorShiftRecord {

    Value2 getShiftId();

    Value2 getOperatorId();

    String getOperatorName();

    /** Czy zmiana jest otwarta; null, gdy stanu nie odczytano. */
    Boolean isOpen();
}
