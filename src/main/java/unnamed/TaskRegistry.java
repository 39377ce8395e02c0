package unnamed;

import java.util.ArrayList;

/**
 * Rejestr zadań.
 */
class TaskRegistry {

    private ArrayList tasks;
    DeliveryVisualEditor owner;

    /**
     * Konstruktor rejestru zadań.
     */
    TaskRegistry( DeliveryVisualEditor wlasciciel ) {
        this.owner = wlasciciel;
        tasks = new ArrayList();
    }

    /**
     * Dodaj nowe zadanie.
     *
     * @param zadanie Zadanie
     */
    synchronized void addTask( Runnable zadanie ) {
        tasks.add( zadanie );
    }

    /**
     * Usuń zadanie z rejestru.
     *
     * @param zadanie Zadanie
     */
    synchronized void removeTask( Runnable zadanie ) {
        tasks.remove( zadanie );
    }

    /**
     * Czy jakies zadanie jest jeszcze wykonywane; dokument nie jest wtedy zamykany.
     */
    synchronized boolean isBusy() {
        return !tasks.isEmpty();
    }
}
