/*
 * Builds the three barcode-reader monitoring events (read, rejected, resend) through
 * MonitoringFactory and stores them in static fields that the reader classes use when writing
 * monitoring records. The same events are also exposed as a list through ModuleListAccessor. Each
 * construction reruns registerEvents, which clears the shared static list and creates all three
 * objects again. The static fields therefore point to the set built by the latest construction.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Definicje zdarzeń czytnika kodu kreskowego
 */
public class BarcodeModule implements ModuleListAccessor {
	static public MonitoringObject barcodeReadEvent;
	static public MonitoringObject barcodeRejectedEvent;
	static public MonitoringObject barcodeResendEvent;
	
	/**
	 * Static and refilled on every construction with the three events.
	 */
	static ArrayList events = new ArrayList();
	
	public BarcodeModule() {
		registerEvents();
	}

	static void registerEvents() {
	    // Clearing first keeps repeated constructions from piling up duplicate entries, but it
	    // also drops any objects that setModules appended earlier.
	    events.clear();
	    // One localized category string is looked up here and shared by all three events.
	    String category = BarcodeMessages.getInstance().getString(
	    	"TBarcodeReaderFactory.Czytnik_kodow_kreskowych");
	
    // 20001
    barcodeReadEvent = MonitoringFactory.createLinkedObject(20001, "Odczytano kod kreskowy", "Czytnik kodów kreskowych",
       BarcodeMessages.getInstance().getString("TBarcodeReaderFactory.Odczytano_kod_kreskowy"),
       category,
       null);
    events.add(barcodeReadEvent);
    
    // 20002
    barcodeRejectedEvent = MonitoringFactory.createLinkedObject(20002, "Odrzucono kod kreskowy", "Czytnik kodów kreskowych",
       BarcodeMessages.getInstance().getString("TBarcodeReaderFactory.Odrzucono_kod_kreskowy"),
       category,
       null);
    events.add(barcodeRejectedEvent);

    // 20003
    barcodeResendEvent = MonitoringFactory.createLinkedObject(20003, "Ponowienie wysłanie odrzuconego kodu", "Czytnik kodów kreskowych",
       BarcodeMessages.getInstance().getString("TBarcodeReaderFactory.Ponowienie_wyslania_odrzuconego_kodu"),
       category,
       null);
    events.add(barcodeResendEvent);
	}
	
  @Override
  public MonitoringObject[] getModules() {
    // Returns a new array copy of the list, so changing the array does not change the registered
    // events.
    return (MonitoringObject[])events.toArray(new MonitoringObject[events.size()]);
  }

  @Override
  public void setModules(MonitoringObject[] modules) {
    MonitoringObject[] arr = modules;
    // Only objects of OperationType are appended and the rest are ignored. A null array, or a null
    // element, throws NullPointerException.
    for (MonitoringObject obj : arr) {
      if (obj.getType() ==  ObjectType.OperationType)
         events.add(obj);
    }
  }
  
  
}
