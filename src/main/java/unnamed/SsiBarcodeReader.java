/*
 * Reader for the SSI protocol. open creates one SsiNotifyThread plus one SsiComThread per port
 * configuration, and each thread is given this object. enqueue, nextBarcode, hasListeners and
 * notifyListeners are synchronized on this object, so updates to the queue and the listener list
 * from several threads happen one at a time. Codes pass a duplicate filter before entering the
 * FIFO queue. close terminates and joins every thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;

class SsiBarcodeReader implements BarcodeReader {

  final Logger2 logger;                            /** Logger               */
  private ReaderConfig[] readers = null;            /** Konfiguracja portów I/O              */
  private ArrayList listeners = new ArrayList();   /** Lista zarejestrowanych obiektów      */
  private LinkedList queue = new LinkedList();      /** Lista odczytanych kodów kreskowych   */
  
  private SsiComThread[] threads = null;            /** Wątki WEJŚCIA                        */
  private SsiNotifyThread notifyThread = null;      /** Wątek WYJŚCIA                        */
  /**
   * Duplicate window in milliseconds, set by setTimeout. With 0, every repeat is accepted; with a
   * negative value, every immediate repeat of the previous code is dropped.
   */
  private int duplicateDelay = 0;                /** Czas oczekiwania na kolejny kod      */
  private long lastReadTime = 0;                    /** Czas odczytania ostatniego kodu      */
  private String lastBarcode = "";                  /** Ostatni odczytany kod                */
  /**
   * paused and errorState are volatile, so other threads see writes to them without taking the
   * monitor.
   */
  volatile boolean paused = false;                  /** Czy czytnik wstrzymany               */
  volatile boolean errorState = false;              /** Czy właśnie odczytany był kod błędu  */
  
  /**
   * Konstruktor
   *
   * @param readers Tablica z obiektami konfiguracji
   *                czytników
   */
  SsiBarcodeReader(ReaderConfig[] readers, Logger2 logger) {
	this.logger = logger;
    this.readers = readers;
    // The thread array is sized from readers, so the configuration array must be non-null here.
    threads = new SsiComThread[readers.length];
  }
	
  /* (non-Javadoc)
   * @see unnamed.BarcodeReader#open()
   */
  @Override
  public void open() throws ScannerException {
    // With no configurations, no threads start and close later has nothing to stop.
    if ((readers == null) || (readers.length == 0))
      return;
    logger.log(Level.FINER, "Connect");
    // The notify thread is created before the port threads. If a later port fails, the port
    // threads already created stay in the array, so close still stops them.
    notifyThread = new SsiNotifyThread(this);
    for (int i=0; i<readers.length; i++) {
      try {
        // The thread name carries the configuration index; for example, the first port's thread
        // ends in TComThread(0).
        threads[i] = new SsiComThread(this, readers[i], "TBarcodeReaderSSI.TComThread("+i+")");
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
	logger.log(Level.FINER, "Disconnect");
    // Each thread is told to terminate and then joined, so close returns only after it ends. The
    // slot is cleared so a second close skips it. If the join is interrupted, that interruption is
    // swallowed and the slot stays set.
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
      // The notify thread is stopped only after every port thread has been handled.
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
    // Stores the argument directly, so setEnabled(true) sets paused to true.
    this.paused = enabled;
  }
  
	/* (non-Javadoc)
   * @see unnamed.BarcodeReader#addFilter(MatchPredicate)
   */
  @Override
  public synchronized void addFilter(MatchPredicate listener) {
    listeners.add(listener);
  }

	/* (non-Javadoc)
   * @see unnamed.BarcodeReader#removeFilter(MatchPredicate)
   */
  @Override
  public synchronized void removeFilter(MatchPredicate listener) {
    listeners.remove(listener);
  }

	/* (non-Javadoc)
   * @see unnamed.BarcodeReader#clearBuffer()
   */
  @Override
  public synchronized void clearBuffer() {
    // Empties the listener list and leaves the queued codes untouched.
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
    // Writes one read record per listener, so two listeners give two records for one code and no
    // listener gives none. Listener results are ignored, and an exception from one listener stops
    // the rest.
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      MatchPredicate listener = (MatchPredicate) it.next();

      MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.barcodeReader, BarcodeModule.barcodeReadEvent, barcode);
      
      listener.matches(barcode);
    }
  }

  /**
   * Umieść kod kreskowy w buforze FIFO.
   * @param barcode Kod kreskowy
   */
  synchronized void enqueue(String barcode) {
    // Example with duplicateDelay 500: a repeat of the same code 300 ms after the last read is
    // dropped, while one 600 ms after is queued. lastReadTime is refreshed even for dropped
    // repeats, so a code read every 300 ms is never queued again.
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
  }

  final synchronized String nextBarcode() {
    // Returns the oldest code. An empty string stands for an empty queue.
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

  @Override
public void handleEvent(SoundEvent event) {
    // Only st_Error is handled. This class never resets errorState.
    if (event == SoundEvent.st_Error) {
      errorState = true;
    }
  }
  
}
