/*
 * Reader for the Standard protocol, set up like the SSI reader. open creates a NotifyThread plus
 * one ComThread per port configuration, each given this object, and synchronized methods guard the
 * shared queue, listener list and rejected list. A code that a listener's matches call refuses is
 * kept in rejected together with that listener. retryRejected offers it again to that same
 * listener while it is still registered, and drops it once it is accepted. Pausing and error
 * events are also pushed down to every port thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import pl.com.galnolix.serialport.ESerialPortException;

class StandardBarcodeReader implements BarcodeReader {

  private ReaderConfig[] readers = null;            /** Konfiguracja portów I/O             */
  private ArrayList listeners = new ArrayList();    /** Lista zarejestrowanych obiektów      */
  private LinkedList queue = new LinkedList();      /** Lista odczytanych kodów kreskowych   */
  
  /**
   * Holds RejectedBarcode entries. Entries leave this list only in retryRejected, after their
   * listener accepts the code.
   */
  ArrayList rejected = new ArrayList();             /** Lista kodów odrzuconych              */
  
  private ComThread[] threads = null;               /** Wątki WEJŚCIA                        */
  private NotifyThread notifyThread = null;         /** Wątek WYJŚCIA                        */
  private int duplicateDelay = 0;                   /** Czas oczekiwania na kolejny kod      */
  private long lastReadTime = 0;                    /** Czas odczytania ostatniego kodu      */
  private String lastBarcode = "";                  /** Ostatni odczytany kod                */
  volatile boolean paused = false;                  /** Czy czytnik wstrzymany               */
  
  /**
   * The thread array is sized from readers, so the configuration array must be non-null here.
   */
  StandardBarcodeReader(ReaderConfig[] readers, Logger2 logger) {
	  this.readers = readers;
	  threads = new ComThread[readers.length];
	}
	
	/* (non-Javadoc)
   * @see unnamed.BarcodeReader#open()
   */
  @Override
  public void open() throws ScannerException {
    if ((readers == null) || (readers.length == 0))
      return;
    // If a port fails to open, the threads already created stay in the array, so close can still
    // stop them.
    notifyThread = new NotifyThread(this);
    for (int i=0; i<readers.length; i++) {
      try {
        threads[i] = new ComThread(this, readers[i], "TBarcodeReader.TComThread("+i+")");
      } catch (ESerialPortException e) {
        throw new ScannerException("Błąd podczas otwierania połączenia RS-232 z czytnikiem kodów kreskowych", e);
      }
    }
  }
  
	/* (non-Javadoc)
   * @see unnamed.BarcodeReader#close()
   */
  @Override
  public void close() {
    // Each thread is terminated, joined and its slot cleared. If the join is interrupted, that
    // slot stays set.
    for (int i=0; i<threads.length; i++) {
      if (threads[i] != null) {
        try {
          threads[i].terminate();
          threads[i].join();
          threads[i] = null;
        } catch (InterruptedException e) {
        }
      }
    }
    try {
      if (notifyThread != null) {
        notifyThread.terminate();
        notifyThread.join();
        notifyThread = null;
      }
    } catch (InterruptedException e) {
    }
  }

	/* (non-Javadoc)
   * @see unnamed.BarcodeReader#setTimeout(int)
   */
  @Override
  public void setTimeout(int timeout) {
    this.duplicateDelay = timeout;
  }
	
	/* (non-Javadoc)
   * @see unnamed.BarcodeReader#setEnabled(boolean)
   */
  @Override
  public synchronized void setEnabled(boolean enabled) {
    log("#### PAUSE "+enabled);
    this.paused = enabled;
    // Precondition: open must have filled every slot. Before open, or after close, the slots are
    // null and this loop throws NullPointerException.
    for (ComThread t : threads) {
      t.paused = enabled;
    }
  }

	/* (non-Javadoc)
   * @see unnamed.BarcodeReader#addFilter(MatchPredicate)
   */
  @Override
  public synchronized void addFilter(MatchPredicate listener) {
    log("#### REGISTER BARCODE LISTENER "+listener.getClass().getName());
    listeners.add(listener);
  }

	/* (non-Javadoc)
   * @see unnamed.BarcodeReader#removeFilter(MatchPredicate)
   */
  @Override
  public synchronized void removeFilter(MatchPredicate listener) {
    log("#### REMOVE BARCODE LISTENER "+listener.getClass().getName());
    listeners.remove(listener);
  }

	/* (non-Javadoc)
   * @see unnamed.BarcodeReader#clearBuffer()
   */
  @Override
  public synchronized void clearBuffer() {
    log("#### REMOVE ALL BARCODE LISTENERS");
    listeners.clear();
  }

  final synchronized boolean hasListeners() {
    return (!listeners.isEmpty());
  }

  /**
   * Uruchom zarejestrowane obiekty
   * @param barcode Kod kreskowy
   */
  synchronized void notifyListeners(String barcode) {
    
	// Every code is logged as read, even while paused or with no listeners; this line assumes
	// MonitoringFactory.builder is set, unlike the null check below.
	MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.barcodeReader, BarcodeModule.barcodeReadEvent, barcode);
	  
    // While paused, a code is still recorded as read but reaches no listener. It is also not added
    // to rejected, so it is never retried.
    if (paused)
      return;
    Iterator<MatchPredicate> it = listeners.iterator();
    while (it.hasNext()) {
      MatchPredicate listener = it.next();
      log("#### NOTIFY BARCODE: "+barcode);
      try {
        // Each listener judges the code on its own. For example, two refusing listeners produce
        // two RejectedBarcode entries and two rejected records.
        boolean pass = listener.matches(barcode);
        if (!pass) {
          rejected.add(new RejectedBarcode(barcode, listener));
          log("#### REJECTED BARCODE: "+barcode);
          
          if (MonitoringFactory.builder != null)
            MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.barcodeReader, BarcodeModule.barcodeRejectedEvent, barcode);
        }
      } catch (Throwable e) {
        // Any Throwable from a listener is printed and the loop moves to the next listener. A
        // listener that throws gets no entry in rejected.
        e.printStackTrace();
      }
    }
  }

  /**
   * ponowienie wywołania listnerów dla opercji które były odrzucone
   */
  final synchronized void retryRejected() {
    // Accepted entries are gathered here and removed after the loop, because removing from
    // rejected while iterating over it would throw ConcurrentModificationException.
    ArrayList removed = new ArrayList();

    // While paused, nothing is retried and no resend record is written.
    if (paused) return;

    for (RejectedBarcode w : (ArrayList<RejectedBarcode>) rejected) {
    	
      // A resend record is written for every entry, including entries whose listener has been
      // removed.
      MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.barcodeReader, BarcodeModule.barcodeResendEvent, w.barcode);
    	
      boolean found = false;
      for (MatchPredicate m : (ArrayList<MatchPredicate>) listeners) {
        // The match is by identity, so only the exact listener object that refused the code gets
        // it again. An entry whose listener is gone stays in rejected.
        if (m == w.listener) {
          found = true;
          log("#### NOTIFY REJECTED: "+w.barcode);
          // A second refusal leaves the entry in place, with its original timestamp, for the next
          // retry.
          if (m.matches(w.barcode)) {
            log("#### SUCCESSFULLY NOTIFIED");
            removed.add(w);
          }
          break;
        }
      }
      if (!found) {
        log("#### NO LISTENER REGISTERED FOR REJECTED: "+w.barcode);
      }
    }
    for (RejectedBarcode w : (ArrayList<RejectedBarcode>) removed) {
      // RejectedBarcode does not override equals, so this removes that exact entry object.
      rejected.remove(w);
      log("#### REMOVED: "+w.barcode);
    }
  }
  
  
  /**
   * Umieść kod kreskowy w buforze FIFO.
   * @param barcode Kod kreskowy
   */
  synchronized void enqueue(String barcode) {
    log("#### ADD BARCODE: "+barcode);
    // Same duplicate filter as the SSI reader. With duplicateDelay 500, the same code 300 ms after
    // the last read is dropped and 600 ms after is queued. Every call refreshes lastReadTime.
    if (barcode.compareTo(lastBarcode) == 0) {
      if (duplicateDelay == 0) {
        queue.addLast(barcode);
      } else if (duplicateDelay > 0) {
        if (lastReadTime + duplicateDelay < System.currentTimeMillis()) {
          queue.addLast(barcode);
        }
      }
    } else {
      queue.addLast(barcode);
    }
    lastReadTime = System.currentTimeMillis();
    lastBarcode = barcode;
    log("#### BARCODES WAITING: "+queue.size());
  }

  final synchronized String nextBarcode() {
    // Returns the oldest code, or an empty string when nothing is waiting.
    if (queue.size() != 0) {
      String barcode = (String) queue.getFirst();
      queue.removeFirst();
      return barcode;
    } else {
      return "";
    }
  }
  
	/* (non-Javadoc)
   * @see unnamed.BarcodeReader#isOpen()
   */
  @Override
  public synchronized boolean isOpen() {
    // Reports whether codes are waiting in the queue, not whether the ports are connected.
    if (queue.size() != 0) {
      return true;
    } else {
      return false;
    }
  }

  final void log(String m) {
  }

	/* (non-Javadoc)
   * @see unnamed.BarcodeReader#handleEvent(unnamed.SoundEvent)
   */
  @Override
	public void handleEvent(SoundEvent event) {
    if (event == SoundEvent.st_Error) {
      // st_Error marks every port thread and other events are ignored. As with setEnabled, open
      // must have filled every slot first.
      for (ComThread t : threads) {
        t.errorState  = true;
      }
    }
	}
}
