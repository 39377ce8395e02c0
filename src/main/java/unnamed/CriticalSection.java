package unnamed;

import java.util.logging.Level;

/**
 
 implementacja specjalizowanych semaforów dla drivera
 */
public class CriticalSection implements OperationMonitor {

 private  final int timeoutMillis = 20000;
/*
  Czas ostatniego przydzielenia sekcji krytycznej
 */
 private volatile long lastAcquired;
 
   /**
     obiekt używany do publikacji komunikatów
    */
    private Logger2 logger;

    /**
     Czy semafor jest zablokowany
     */
    private volatile boolean locked = false;
    
    public CriticalSection(Logger2 slog) {
      logger = slog;
    }

    /**
       Próbuj przydzielić sekcję krytyczną. Jeśli jest zablokowana dłużej niż i ms, blokada zostaje zwolniona.

       @return Jeśli się udało zablokować sekcję krytyczną to <b>true</b>
     */
   public synchronized boolean tryAcquire(int i) {
       // A lock held for at least i ms is taken to be abandoned and is released, with a warning
       // when a logger is set.
       if (locked) {
            // Sekcja krytyczna może być zajęta tylko maks czas i
            if (System.currentTimeMillis() - lastAcquired >= i) {
                if (logger != null)  {
                    logger.log(Level.WARNING, "Critical Section timeout");
                }
               locked = false;
            }
        }

        if (locked) {
            return  false;
        }
        // The acquire time is recorded so that touch() and a later tryAcquire can measure how long
        // the lock has been held.
        lastAcquired=System.currentTimeMillis();
        locked = true;
        return true;
    }
    
    @Override
   public synchronized boolean acquire() {
        // Never waits: it fails at once if the lock is held and was last touched less than 20000
        // ms ago.
        return tryAcquire(timeoutMillis);
    }

    @Override
    public synchronized void release() {
        // Any caller can release the lock; the owner is not checked.
        locked = false;
    }
    
    @Override
    public synchronized void touch() {
      // Refreshes the hold time so a long operation is not treated as abandoned.
      lastAcquired = System.currentTimeMillis();
    }

}
