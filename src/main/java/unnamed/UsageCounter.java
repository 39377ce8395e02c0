package unnamed;

/*
 licznik uzytkowania polaczenia
 gdy liczba pobrany polaczenia wynosi 0 to istnieje mozliwosc
 wylaczenia polaczenia z bazy
 */

class UsageCounter {

    private int count;
    private boolean closed;

    /**
     * Returns false after tryClose, and then no count is taken.
     */
    synchronized boolean tryAcquire() {

        if (closed) {
            return false;
        }
        // jesli pobrano polaczenie zwiekszana jest liczba uzywanych polaczen
        count++;

        return true;
    }

    /**
     * Not guarded against going below zero; every release must match one successful tryAcquire.
     */
    synchronized void release() {
        count--;
    }

    /**
     * Returns true when the count is zero, meaning the resource can be shut down now. The first
     * call marks it closed; later calls just re-check the count.
     */
    synchronized boolean tryClose() {

        if (closed) {
            if (count > 0) {
                return false;
            } else {
                return true;
            }
        } else {
            closed = true;
            return count == 0;
        }
    }

    synchronized void reopen() {
        closed = false;
    }
}
