/*
 * Creates, starts and tracks the devices of one DeviceType, using the provider both to list
 * configured devices and to store their parameters. initialize first creates instances of each
 * class up to getInstanceMaxCount. It then reads each device's parameters, calls setDeviceTools
 * and starts the device. Creation and start failures are logged and do not stop other devices.
 * Running devices live in hDevices keyed by id, and the synchronized insert, update and remove
 * keep the provider in step.
 */
package pl.com.galnolix.configurable;

import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;

import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.SectionParams;

public abstract class AbstractDeviceController {

	protected Logger2 eventJournal = null;
	/**
	 * Maps the device id, boxed as Integer, to its device; a later device with the same id
	 * replaces the earlier entry.
	 */
	public HashMap hDevices = new HashMap();
	private HashMap workDeviceCount=new HashMap();
	protected SectionParams singleSection = null;
	protected IDeviceConfigProvider provider = null;
	protected IDeviceConfigProvider.DeviceType type = null;
	protected String workdir = null;
	protected boolean serialization = false;

	public AbstractDeviceController(final IDeviceConfigProvider.DeviceType type, final SectionParams params, final IDeviceConfigProvider provider, final String workdir, final Logger2 log) {
		this.type = type;
		this.singleSection = params;
		this.provider = provider;
		this.workdir = workdir;
		this.eventJournal = log;
		// Both DeviceType constants carry a non-empty symbol, so for either one the journal
		// becomes a child logger of log.
		final String symbol = type.getTypeDependentEventJournalSymbol();
		// tu może być przepisanie loggera do elementu podrzędnego.
		if(symbol.length()>0){
			this.eventJournal = LoggerFactory.createChildLogger(symbol, log);
		}
	}

	public void initialize() {
		//wyszukanie i startowanie urządzeń
		createAndStartDevice();
	}
	
	public boolean isSerialization() {
		return serialization;
	}

	public void setSerializationOk() {
		this.serialization = true;
	}

	public void dispose() {
		for (Object device : hDevices.values()) {
			final IConfigurableDeviceBase dev = (IConfigurableDeviceBase) device;
			dev.dispose();
		}
	}

	public abstract int getInstanceMaxCount(String nameClass);

	public abstract IConfigurableDeviceBase createDevice(String nameClass) throws ClassNotFoundException, IllegalAccessException, InstantiationException, IConfigurableDeviceBase.EDeviceBase;

	public abstract String[] getAvailableDevices();

	public Logger2 getLog() {
		return this.eventJournal;
	}

	public abstract void setDeviceTools(IConfigurableDeviceBase device) throws IConfigurableDeviceBase.EDeviceBase;

	/**
	 * Podaje listę pracujących urządzeń
	 */
	public Collection getWorkingDevice() {
		// Returns the map's live values view, so later inserts and removes show through it.
		return hDevices.values();
	}

	private void createAndStartDevice() {
		final IDeviceConfigProvider.IDeviceDescription[] deviceDescription = provider.getDevices(this.type);
		for (IDeviceConfigProvider.IDeviceDescription driverBase : deviceDescription) {
			final String nameClass = driverBase.getClassName();
			final int count = this.getInstanceMaxCount(nameClass);
			// workDeviceCount holds the number of devices created so far for each class.
			final Integer I = (Integer) workDeviceCount.get(nameClass);
			final int nValue = (I != null) ? I.intValue() : 0;
			// The count rises only after a successful create, so a failed attempt uses no slot;
			// e.g. with a limit of 1 and two descriptions of one class, the second is refused with
			// a warning.
			if (nValue < count) {
				try {
					final IConfigurableDeviceBase baseDevice = this.createDevice(nameClass);
					baseDevice.setId(driverBase.getId());
					hDevices.put(baseDevice.getId(), baseDevice);
					workDeviceCount.put(nameClass, Integer.valueOf(nValue + 1));
				} catch (ClassNotFoundException e) {
					eventJournal.log(Level.SEVERE, "Nie znaleziono klasy sterownika o nazwie: "+nameClass, e);
				} catch (IConfigurableDeviceBase.EDeviceBase e) {
					eventJournal.log(Level.SEVERE, "Błąd podczas tworzenia sterownika o nazwie: "+nameClass, e);
				} catch (Throwable thr) {
					eventJournal.log(Level.SEVERE, "Nieznany błąd podczas tworzenia sterownika o nazwie: "+nameClass, thr);
				}
			} else {
				eventJournal.log(Level.WARNING, "Nie można wystartować urządzenia [" + nameClass + "] przekroczono dozwoloną liczbę instancji -> [" + count + "]");
			}
		}
		// tu następuje ładowanie parametrów
		for (Object o : hDevices.values()){
			final IConfigurableDeviceBase baseDevice = (IConfigurableDeviceBase) o;
			// Each device gets its parameters from the provider before setDeviceTools and start; a
			// device that fails to start stays in hDevices.
			final ISingleParamDef[] paramArray = baseDevice.getConfigurable().getCfgParams();
			provider.readParams(baseDevice.getId(), baseDevice.getConfigurable().getCfgDeviceUniqueName(), paramArray);
			try {
				this.setDeviceTools(baseDevice);
				baseDevice.start();
			} catch (IConfigurableDeviceBase.EDeviceBase e) {
				eventJournal.log(Level.SEVERE, "Błąd podczas startu urządzenia",e);
			} catch (Throwable thr) {
				eventJournal.log(Level.SEVERE, "Nieznany błąd podczas startu urządzenia",thr);
			}
		}
	}

	/**
	 * The params are deleted before the device is removed from the map; if deleteParams throws,
	 * the device stays in the map and dispose is not called.
	 */
	public synchronized void remove(final IConfigurableDeviceBase device) throws IConfigurableDeviceBase.EDeviceBase {
		provider.deleteParams(device.getId(), device.getConfigurable().getCfgDeviceUniqueName(), device.getConfigurable().getCfgParams());
		hDevices.remove(device.getId());
		device.dispose();
	}

	public synchronized void insert(final String nameClass, final IConfigurableDeviceBase device) throws IConfigurableDeviceBase.EDeviceBase {
		// Only a device with id 0 is treated as new; any other id makes this call do nothing.
		if (device.getId() == 0) {
			// The provider stores the parameters and returns the id the device keeps.
			device.setId(provider.insertParams(nameClass, device.getConfigurable().getCfgDeviceUniqueName(), device.getConfigurable().getCfgParams()));
			try {
				this.setDeviceTools(device);
				device.start();
				// The device enters hDevices only after start succeeds. An EDeviceBase is rethrown
				// after logging, while other Throwables are only logged, which leaves the device
				// with its new id outside the map.
				hDevices.put(device.getId(), device);
			} catch (IConfigurableDeviceBase.EDeviceBase e) {
				eventJournal.log(Level.SEVERE, "Błąd podczas startu urządzenia",e);
				throw e;
			} catch (Throwable thr) {
				eventJournal.log(Level.SEVERE, "Nieznany błąd podczas startu urządzenia",thr);
			}
		}
	}

	public synchronized void update(final IConfigurableDeviceBase device) throws IConfigurableDeviceBase.EDeviceBase {
		// Stores the device's current parameters under its id; the map and the running device are
		// untouched.
		provider.updateParams(device.getId(), device.getConfigurable().getCfgDeviceUniqueName(), device.getConfigurable().getCfgParams());
	}
}
