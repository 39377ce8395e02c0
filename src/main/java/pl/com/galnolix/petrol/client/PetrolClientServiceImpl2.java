/*
 * Client side of the fuel station server: each operation builds a task, wraps it with a callback
 * in a QueuedTask, queues it on the single work executor and blocks on the callback until it
 * finishes. Task errors are rethrown and a failed wait is wrapped in EPetrolUdrServer. The getters
 * return the loader's result, or else its error or a generic "no connection" error. Bookings and
 * freeings made here wake the ConnectionListener, so queues and dispenser states are read again at
 * once instead of on the next one-second poll. Typical order: construct, start2, setEventListener,
 * then the commands, and stop at the end.
 */
package pl.com.galnolix.petrol.client;

import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.petrol.common.EPetrolUdrServer;
import pl.com.galnolix.petrol.common.IChangeFuelPrice;
import pl.com.galnolix.petrol.common.IDispenser;
import pl.com.galnolix.petrol.common.IDispenserTotalizer;
import pl.com.galnolix.petrol.common.IFuel;
import pl.com.galnolix.petrol.common.ITank;
import pl.com.galnolix.petrol.common.ITankTotalizer;
import pl.com.galnolix.petrol.common.ITankVolTab;
import pl.com.galnolix.petrol.common.TPetrolCommonWorker;
import pl.com.galnolix.petrol.common.TTankVolTab;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ConnectionListener2;
import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.AwaitableProgress;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MonitoringFactory;
import unnamed.ModuleRegistry;
import unnamed.NoOpCallback3;
import unnamed.RequestException;
import unnamed.SectionParams;
import unnamed.ValueList3;

class PetrolClientServiceImpl2
		implements IPetrolClientService {

	/**
	 * Creates the callback awaited by the synchronous calls.
	 */
	static AwaitableProgress createCallback() {
		// Each synchronous call gets a fresh callback, so one call's wait never sees another
		// call's completion.
		return new NoOpCallback3();
	}

	Logger2 logger = null;

	/**
	 * Set only by setEventListener; connect, cancelOperation, login, setClientId and getServerMode
	 * dereference it, so they need a non-null event listener to have been set first.
	 */
	private ConnectionListener saleListener = null;
	private ClientConfig connection = null;
	
	/**
	 * Created unconnected in the constructor; start2 starts it and stop stops it.
	 */
	ServerConnection session = null;
	/**
	 * User commands go in with enqueue; the ConnectionListener's reads use enqueueDeferred, so
	 * commands queued here run before pending reads.
	 */
	SingleWorkExecutor executor = new SingleWorkExecutor(this);


	PetrolClientServiceImpl2(SectionParams params, Logger2 logger) {
		this.logger = LoggerFactory.createChildLogger("PSC", logger);
		// The host address and port for the session come from this section's settings; nothing is
		// sent until start2.
		this.connection = new ClientConfig(params);
		session = new ServerConnection(
				this.connection.getHostIp(), this.connection.getHostPort(),
				this.logger);
	}

	
	
	@Override
	public void connect(String posId, int dispenserNumber, boolean decisionBook)
			throws EPetrolUdrServer {
		FieldStruct params = new FieldStruct();
		params.setString("posid", posId);
		// The key is spelled "dispencerNumber" in the request and must match what the server
		// reads.
		params.setInteger("dispencerNumber", Integer.valueOf(dispenserNumber));
		params.setBoolean("decisionBook", Boolean.valueOf(decisionBook));
		
		CommandRequestTask command = new CommandRequestTask(
				TPetrolCommonWorker.PSCommandType.BookDispenser,
				this.session, this.logger);
		command.params = params;
		
		AwaitableProgress callback = createCallback();
		try {
			executor.enqueue(new QueuedTask(this, callback, command));
			callback.await();
			// The executor only runs the task; a server-side failure is carried back in
			// command.error and rethrown here on the caller's thread.
			if (command.error != null)
				throw command.error;
			// Reached only after a successful booking, so the listener reads the queues at once
			// and the new booking shows without waiting for the next poll.
			saleListener.onDispenserBooked(dispenserNumber, decisionBook);
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}



	/* It is blocking function.
	 */
	@Override
	public void setServerMode(PetrolServerMode mode) throws EPetrolUdrServer {
		// Rejected before anything is queued: NOT_INITIALIZED is only the listener's state before
		// its first successful read, not a mode the server can take.
		if (mode == PetrolServerMode.NOT_INITIALIZED)
			throw new EPetrolUdrServer("Tryb " + PetrolServerMode.NOT_INITIALIZED.name() + " nie jest obsługiwany przez serwer");
		
		ChangeServerModeTask task = new ChangeServerModeTask(mode, session, logger);
		
		
		AwaitableProgress callback = createCallback();
		try {
			executor.enqueue(new QueuedTask(this, callback, task)); 
			callback.await();
			if (task.error != null)
				throw task.error;
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}	}

	@Override
	public void start2() {
		session.start();
	}

	@Override
	public void stop() {
		// The listener is disposed first so its polling thread stops queuing reads onto an
		// executor that is being shut down; the session is stopped last, after the executor.
		if (saleListener != null)
			saleListener.dispose();
		executor.shutdown();
		session.stop();
	}

	@Override
	public void disconnect() throws EPetrolUdrServer {
		MonitoringFactory.builder.addSimpleRecord(
				ModuleRegistry.fuelVisualization, 
				OperationTypeRegistry.blockAllDispensers, 
				"");		
		final DispenserCommandTask task = new DispenserCommandTask(session, logger);
		// Despite the method name, no session is closed: the task is set to lock every dispenser,
		// matching the blockAllDispensers record above.
		task.lockAllDispensers();
		
		AwaitableProgress callback = createCallback();
		try {
			executor.enqueue(new QueuedTask(this, callback, task));
			callback.await();
			if (task.error != null)
				throw task.error;
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}

	@Override
	public void setPollInterval(int dispenserNumber) throws EPetrolUdrServer {
		MonitoringFactory.builder.addSimpleRecord(
				ModuleRegistry.fuelVisualization, 
				OperationTypeRegistry.forceBlockDispenser, 
				String.valueOf(dispenserNumber));		
		final DispenserCommandTask task = new DispenserCommandTask(session, logger);
		// Locks the single dispenser with this number, as recorded under forceBlockDispenser.
		task.lockDispenser(dispenserNumber);

		AwaitableProgress callback = createCallback();
		try {
			executor.enqueue(new QueuedTask(this, callback, task));
			callback.await();
			if (task.error != null)
				throw task.error;
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}

	@Override
	public void refresh() throws EPetrolUdrServer {
		MonitoringFactory.builder.addSimpleRecord(
				ModuleRegistry.fuelVisualization, 
				OperationTypeRegistry.unblockAllDispensers, 
				"");		
		final DispenserCommandTask task = new DispenserCommandTask(session, logger);
		// Unlocks every dispenser; nothing here reads dispenser states back, the listener picks up
		// the change on its next poll.
		task.unlockAllDispensers();

		AwaitableProgress callback = createCallback();
		try {
			executor.enqueue(new QueuedTask(this, callback, task));
			callback.await();
			if (task.error != null)
				throw task.error;
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}

	@Override
	public void setRetryCount(int dispenserNumber) throws EPetrolUdrServer {
		MonitoringFactory.builder.addSimpleRecord(
				ModuleRegistry.fuelVisualization, 
				OperationTypeRegistry.unblockDispenser, 
				String.valueOf(dispenserNumber));		
		final DispenserCommandTask task = new DispenserCommandTask(session, logger);
		// Unlocks only the dispenser with this number.
		task.unlockDispenser(dispenserNumber);

		AwaitableProgress callback = createCallback();
		try {
			executor.enqueue(new QueuedTask(this, callback, task));
			callback.await();
			if (task.error != null)
				throw task.error;
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}		
	}

	@Override
	public void cancelOperation(int dispenserNumber) throws EPetrolUdrServer {
		MonitoringFactory.builder.addSimpleRecord(
				ModuleRegistry.fuelVisualization, 
				OperationTypeRegistry.releaseDispenser, 
				String.valueOf(dispenserNumber));
		final DispenserCommandTask task = new DispenserCommandTask(session, logger);
		task.freeDispenser(dispenserNumber);
		
		AwaitableProgress callback = createCallback();
		try {
			executor.enqueue(new QueuedTask(this, callback, task));
			callback.await();
			if (task.error != null)
				throw task.error;
			// Like a booking, a successful freeing asks the listener for an immediate read.
			saleListener.onDispenserFreed(dispenserNumber);
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}

	@Override
	public IChangeFuelPrice[] changeFuelPrices(String barcode, INumber price)
			throws EPetrolUdrServer {
		MonitoringFactory.builder.addSimpleRecord(
				ModuleRegistry.fuelVisualization, 
				OperationTypeRegistry.changeFuelPriceCommand, 
				"Barcode: " + barcode + ", price: " + price);
		final FuelPriceChangeTask task = new FuelPriceChangeTask(session, logger);
		task.barcode = barcode;
		task.price = price;
		
		AwaitableProgress callback = createCallback();
		try {
			executor.enqueue(new QueuedTask(this, callback, task));
			callback.await();
			if (task.error != null)
				throw task.error;
			// Returns whatever the task collected in its fails array once the request itself
			// succeeded.
			return task.fails;
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}

	@Override
	public boolean isConnected() {
		return session.isConnected();
	}

	@Override
	@SneakyThrows
	public IDispenser[] getDispensers() {
		AwaitableProgress callback = createCallback();
		DispenserLoader loader = new DispenserLoader(session, logger, callback);
		try {
			// This loader runs on its own new thread and signals the callback itself instead of
			// going through the executor, so it is not queued behind pending commands or reads.
			new Thread(loader).start();
			callback.await();
			if (loader.dispensers != null)
				return loader.dispensers;
			// A null result with no recorded error still fails, with the generic message from
			// createServerError.
			throw (loader.error != null) ? loader.error : createServerError();
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}

	@Override
	@SneakyThrows
	public IDispenserTotalizer[] getDispenserTotalizers(boolean resetTotalizer) {
		AwaitableProgress callback = createCallback();
		DispenserTotalizerLoader loader = new DispenserTotalizerLoader(resetTotalizer, session, logger);
		try {
			executor.enqueue(new QueuedTask(this, callback, loader));
			callback.await();
			if (loader.dispensersTotalizer != null)
				return loader.dispensersTotalizer;
			throw (loader.error != null) ? loader.error : createServerError();
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}

	@Override
	@SneakyThrows
	public IFuel[] getFuels() {
		AwaitableProgress callback = createCallback();	
		FuelLoader loader = new FuelLoader(session, logger);
		try {
			executor.enqueue(new QueuedTask(this, callback, loader));
			callback.await();
			if (loader.fuels != null)
				return loader.fuels;
			throw (loader.error != null) ? loader.error : createServerError();
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}

	@Override
	public PetrolServerMode getServerMode() {
		// Not a server request: returns the mode from the listener's latest successful read,
		// NOT_INITIALIZED until one has succeeded.
		return saleListener.serverMode;
	}

	@Override
	@SneakyThrows
	public ITank[] getTanks() {
		AwaitableProgress callback = createCallback();
		TankLoader loader = new TankLoader(session, logger);
		try {
			executor.enqueue(new QueuedTask(this, callback, loader));
			callback.await();
			if (loader.tanks != null)
				return loader.tanks;
			throw (loader.error != null) ? loader.error : createServerError();
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}

	@Override
	@SneakyThrows
	public ITankTotalizer[] getTankTotalizers() {
		AwaitableProgress callback = createCallback();
		TankTotalizerLoader loader = new TankTotalizerLoader(session, logger);
		try {
			executor.enqueue(new QueuedTask(this, callback, loader));
			callback.await();
			if (loader.tanksTotalizer != null)
				return loader.tanksTotalizer;
			throw (loader.error != null) ? loader.error : createServerError();
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}

	@Override
	public WorkMode getWorkMode() {
		// Always ACTIVE; no request is made.
		return WorkMode.ACTIVE;
	}

	@Override
	public void setPrice(int dispenserNumber, INumber price)
			throws EPetrolUdrServer {
		MonitoringFactory.builder.addSimpleRecord(
				ModuleRegistry.fuelVisualization, 
				OperationTypeRegistry.fuelAmountCommand, 
				"Dispenser: " + dispenserNumber + ", value: " + price);
		final ProgrammingDispenserTask task = new ProgrammingDispenserTask(session, logger);
		task.dispenserNumber = dispenserNumber;
		// valueProgram = true makes the task program this dispenser with the given value, recorded
		// as a fuel amount command.
		task.valueProgram = true;
		task.value = price;
		
		AwaitableProgress callback = createCallback();
		try {
			executor.enqueue(new QueuedTask(this, callback, task));
			callback.await();
			if (task.error != null)
				throw task.error;
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}


	@Override
	public void execute(ConnectionListener2 listener) {
		// Hands the connection listener to the session; nothing is queued.
		session.setListener(listener);
	}

	@Override
	public void setEventListener(PetrolEventListener listener) {
		// The old listener is disposed before being replaced, so at most one polling thread reads
		// for this service; passing null just stops the events.
		if (saleListener != null)
			saleListener.dispose();
		// Constructing ConnectionListener registers it with the session and starts its daemon
		// polling thread at once.
		saleListener = (listener != null) ? new ConnectionListener(this, session, listener) : null;
	}
	

	@Override
	public void setFuelDensity(String fuelTankCode, INumber density)
			throws EPetrolUdrServer {
		// Bounds are inclusive: 700 and 900 pass, while 699.9 or 900.1 is rejected before any
		// request is queued.
		if (density.compareTo(TNumbersFactory.createNumber(700)) < 0 || 
			density.compareTo(TNumbersFactory.createNumber(900)) > 0) {
			throw new EPetrolUdrServer("Gęstośc paliwa powinna być w zakresie 700..900 kg/m3");
		}
		FieldStruct params = new FieldStruct();
		params.setString("fuelTankCode", fuelTankCode);
		// The density goes over the wire as a BigDecimal taken from the INumber.
		params.setBigDecimal("density", density.asBigDecimal());
		
		CommandRequestTask command = new CommandRequestTask(
				TPetrolCommonWorker.PSCommandType.DensityOfFuelInTank,
				this.session, this.logger);
		command.params = params;
		
		AwaitableProgress callback = createCallback();
		try {
			executor.enqueue(new QueuedTask(this, callback, command));
			callback.await();
			if (command.error != null)
				throw command.error;
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}


	
	/**
	 * Used when a loader returns no data and records no error of its own.
	 */
	final EPetrolUdrServer createServerError() {
		return new EPetrolUdrServer("Błąd przy pobieraniu informacji z serwera, brak połączenia");
	}
	
	/**
	 * Both log helpers skip logging when no logger is set.
	 */
	private void logSevere(final String message) {
		if (logger != null)
			logger.log(Level.SEVERE, message);
	}

	private void logError(final String message, final Throwable e) {
		if (logger != null)
			logger.log(Level.SEVERE, message, e);
	}





	@Override
	public void login(String posId, String saleId, boolean decisionBook)
			throws EPetrolUdrServer {
		MonitoringFactory.builder.addSimpleRecord(
				ModuleRegistry.fuelVisualization, 
				OperationTypeRegistry.reservationToggle, 
				"PosId: " + posId + ", saleId: " + saleId + ", decisionBook: " + String.valueOf(decisionBook));
		FieldStruct params = new FieldStruct();
		params.setString("posid", posId);
		params.setString("saleid", saleId);
		params.setBoolean("decisionBook", Boolean.valueOf(decisionBook));
		
		// Books (or, by decisionBook, decides on) a single sale for this POS; the command constant
		// is spelled BoookSale and must stay as it is.
		CommandRequestTask command = new CommandRequestTask(
				TPetrolCommonWorker.PSCommandType.BoookSale,
				this.session, this.logger);
		command.params = params;
		
		AwaitableProgress callback = createCallback();
		try {
			executor.enqueue(new QueuedTask(this, callback, command));
			callback.await();
			if (command.error != null)
				throw command.error;
			// Triggers an immediate queue read so the booked sale shows at once.
			saleListener.onSaleBooked(saleId, decisionBook);
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}

	@Override
	public void setClientId(String saleId) throws EPetrolUdrServer {
		MonitoringFactory.builder.addSimpleRecord(
				ModuleRegistry.fuelVisualization, 
				OperationTypeRegistry.removeQueuedTransaction, 
				"SaleId: " + saleId);
		FieldStruct params = new FieldStruct();
		params.setString("saleid", saleId);
		
		// Frees the sale with this id; the monitoring record calls it removing a queued
		// transaction.
		CommandRequestTask command = new CommandRequestTask(
				TPetrolCommonWorker.PSCommandType.FreeSale,
				this.session, this.logger);
		command.params = params;
		
		AwaitableProgress callback = createCallback();
		try {
			executor.enqueue(new QueuedTask(this, callback, command));
			callback.await();
			if (command.error != null)
				throw command.error;
			// The freeing is followed by an immediate read, like a booking.
			saleListener.onSaleFreed(saleId);
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}

	@Override
	public void setOperator(String posId) throws EPetrolUdrServer {
		MonitoringFactory.builder.addSimpleRecord(
				ModuleRegistry.fuelVisualization, 
				OperationTypeRegistry.removeCashierTransactions, 
				"PosId: " + posId);
		FieldStruct params = new FieldStruct();
		params.setString("posid", posId);
		
		// Releases everything booked by this POS; unlike a single booking or freeing, no immediate
		// listener read follows, so the change shows on the next poll.
		CommandRequestTask command = new CommandRequestTask(
				TPetrolCommonWorker.PSCommandType.UnbookAll,
				this.session, this.logger);
		command.params = params;

		AwaitableProgress callback = createCallback();
		try {
			executor.enqueue(new QueuedTask(this, callback, command));
			callback.await();
			if (command.error != null)
				throw command.error;

		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		}
	}

	@Override
	public ITankVolTab[] getTankVolTabs() throws EPetrolUdrServer {
		// The volume-tables request takes no parameters, so an empty struct is sent.
		FieldStruct params = new FieldStruct();
		
		CommandRequestTask command = new CommandRequestTask(
				TPetrolCommonWorker.PSCommandType.TanksVolumeTables,
				this.session, this.logger);
		command.params = params;

		AwaitableProgress callback = createCallback();
		try {
			executor.enqueue(new QueuedTask(this, callback, command));
			callback.await();
			if (command.error != null)
				throw command.error;
			// The reply's "table" holds one item per tank table; each becomes a TTankVolTab in the
			// same order, and an empty table yields an empty array.
			ValueList3 table = command.returnValue.getTable("table");
			TTankVolTab[] tabs = new TTankVolTab[table.size()];
			for (int i = 0; i < table.size(); i++)
				tabs[i] = new TTankVolTab((FieldAccessor) table.getItem(i));
			return tabs;
		} catch (RequestException e) {
			throw new EPetrolUdrServer(e);
		} catch (DataException e) {
			throw new EPetrolUdrServer(e);
		}
	}


}
