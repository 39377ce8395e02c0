/*
 * Opens data exchange sessions and runs remote lookups on worker threads while the calling thread
 * waits. The two open methods read the ExchangeEngine and Application configuration sections and
 * choose either a callback session over a ChainOperations port or a remote session; a fiscalized
 * license always forces the port path. Each run method builds a Runnable task, starts it on a new
 * thread and blocks in progress.await(). It then rethrows the task's stored error, or returns the
 * task's result field. Checked exceptions leave these methods unchecked through sneakyThrow, so
 * callers see the task's own exception type.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AwaitableProgress;
import unnamed.ChainOperations;
import unnamed.CalendarDate;
import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.DataExchangeException;
import unnamed.ExchangeFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.PcmExchange;
import unnamed.Receipt5;
import unnamed.SectionParams;
import unnamed.ServiceEntry;
import unnamed.ShiftException;
import unnamed.SqlParseException;

public class BackgroundTasks {

	/**
	 * Chooses among three sources in priority order. First, a ReceiptImportServerIpPort value of
	 * the form host:port opens a dedicated receipt import client. Otherwise Pcm72ViaRemoteServer
	 * selects the shared chain port. Otherwise a remote session is built from the ExchangeEngine
	 * section. Only the receipt import path writes to the context: ReadFromKK and the two store
	 * numbers.
	 */
	static PcmExchange openReceiptSource(Integer storeNumber, FieldStruct context) {
		try {

			PcmExchange console = null;

			SectionParams lExchangeEngineConfig = ConfigFactory.createSectionAccessor(
					MainApplication.getConfiguration(),
					"ExchangeEngine"
			);

			SectionParams lApplicationConfig = ConfigFactory.createSectionAccessor(
					MainApplication.getConfiguration(),
					"Application"
			);

			boolean useServer = lExchangeEngineConfig.getBooleanOr(
					"Pcm72ViaRemoteServer", false);
			String lOption = lApplicationConfig.getString("ReceiptImportServerIpPort");

			// A fiscalized license clears the host:port option and forces the shared port, so the
			// receipt import client is not used then.
			if (MainApplication.getLicense().isFiscalized()) {
				useServer = true;
				lOption = "";
			}

			if (lOption.length() > 0) {

				// Splitting on the colon must give exactly two parts, e.g. "srv:6000" gives host
				// "srv" and port 6000; any other count leaves console null, and null is returned.
				String lChain[] = lOption.split("[:]");

				if (lChain.length == 2) {
					ChainOperations lPort = MainApplication.createReceiptImportClient(lChain[0], Integer.parseInt(lChain[1]));
					// The session is created first and connect() is called afterwards; if the port
					// still reports no connection, a DataExchangeException ends the call.
					console = ExchangeFactory.createCallbackSession(
							lPort,
							MainApplication.getDatabase().getCount(),
							false, "", "", null
					);
					lPort.connect();
					if (lPort.isConnected() == false) {
						throw new DataExchangeException("Brak połączenia z serwerem, odczyt niemożliwy");
					}
					context.setBoolean("ReadFromKK", true);

					// The asking store number comes from the terminal settings and must be
					// non-empty; the requested store is the storeNumber argument.
					String remotePcmStoreFromKK = MainApplication.getTerminal().getString("NumerSklepuZPcm");
					if (remotePcmStoreFromKK.length() == 0) {
						throw new Exception("Brak numeru sklepu, odczyt z bazy Konsoli niemożliwy");
					}
					context.setString("NumerSklepuPytajacego", remotePcmStoreFromKK);
					context.setString("NumerSklepu", Integer.toString(storeNumber));
				}
			} else if (useServer) {
				ChainOperations lPort = MainApplication.getChainOperations();
				console = ExchangeFactory.createCallbackSession(
						lPort,
						MainApplication.getDatabase().getCount(),
						MainApplication.getLicense().isFiscalized(),
						MainApplication.getDatabase().getCashDesk(),
						MainApplication.getDatabase().getVersion(),
						null
				);
				lPort.connect();
				if (lPort.isConnected() == false) {
					throw new DataExchangeException("Brak połączenia z serwerem, odczyt niemożliwy");
				}
			} else {
				// Without a port, the remote session must be initialized before it is returned;
				// the port paths connect the port instead.
				console = ExchangeFactory.createRemoteSession(
						MainApplication.getDatabase().getCount(),
						lExchangeEngineConfig,
						MainApplication.getLogger(),
						MainApplication.getVersionInfo()
				);
				console.initialize();
			}
			return console;
		} catch (Throwable e) {
			// Any failure, checked or not, passes through sneakyThrow unwrapped.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Picks between a callback session on the port from getSecondaryPrinter() and an initialized
	 * remote session; a fiscalized license or Pcm72ViaRemoteServer selects the port. Unlike
	 * openReceiptSource, it declares its checked exceptions instead of rethrowing them through
	 * sneakyThrow.
	 */
	static PcmExchange openDataSource(Integer storeNumber, FieldStruct context)
			throws ShiftException, DataExchangeException, SqlParseException, ConfigException2 {

		SectionParams lExchangeEngineConfig = ConfigFactory.createSectionAccessor(
				MainApplication.getConfiguration(),
				"ExchangeEngine"
		);

		boolean useServer = lExchangeEngineConfig.getBooleanOr(
				"Pcm72ViaRemoteServer",
				false
		);

		if (MainApplication.getLicense().isFiscalized()) {
			useServer = true;
		}

		PcmExchange console = null;
		if (useServer) {
			ChainOperations lPort = MainApplication.getSecondaryPrinter();
			console = ExchangeFactory.createCallbackSession(
					lPort,
					MainApplication.getDatabase().getCount(),
					MainApplication.getLicense().isFiscalized(),
					MainApplication.getDatabase().getCashDesk(),
					MainApplication.getDatabase().getVersion(),
					null
			);
			lPort.connect();
			if (lPort.isConnected() == false) {
				throw new DataExchangeException("Brak połączenia z serwerem, odczyt niemożliwy");
			}
		} else {
			console = ExchangeFactory.createRemoteSession(
					MainApplication.getDatabase().getCount(),
					lExchangeEngineConfig,
					MainApplication.getLogger(),
					MainApplication.getVersionInfo()
			);
			console.initialize();
		}
		return console;
	}

	/**
	 * Exchange is on for any DataFormat value other than None, compared ignoring case; a missing
	 * key counts as None, so "NONE" or no entry gives false and any other text gives true.
	 */
	static boolean isExchangeFormatEnabled() {

		SectionParams lExchangeEngineConfig = ConfigFactory.createSectionAccessor(
				MainApplication.getConfiguration(),
				"ExchangeEngine"
		);

		if (lExchangeEngineConfig.getStringOr("DataFormat", "None")
				.equalsIgnoreCase("None")) {

			return false;
		}
		return true;
	}

	public static Receipt5 runReportInBackground(Integer station,
			                                     Integer type,
			                                     Integer line,
			                                     Integer store,
			                                     CalendarDate date,
			                                     AwaitableProgress progress) {
		try {
			ReceiptImport task = new ReceiptImport(station, type, line, store, date, progress);
			new Thread(task).start();
			// The caller blocks here until the worker ends the progress, as BarcodeLookupTask does
			// in its finally block. The task's error and result fields are read only after this
			// returns.
			progress.await();
			if (task.error != null) {
				throw task.error;
			}
			return task.result;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}

	}

	public static FieldAccessor runItemLookupInBackground(Integer station, Integer store, AwaitableProgress progress) {
		try {
			RemoteDocumentReader task = new RemoteDocumentReader(station, store, progress);
			new Thread(task).start();
			progress.await();
			if (task.error != null) {
				throw task.error;
			}
			return task.document;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}

	}

	public static List runListInBackground(Integer station, ServiceEntry selector, AwaitableProgress progress) {
		try {
			RemoteDocumentSearch task = new RemoteDocumentSearch(station, selector, progress);
			new Thread(task).start();
			progress.await();
			if (task.error != null) {
				throw task.error;
			}
			return task.results;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}

	}

	public static FieldAccessor runItemInBackground(FieldAccessor document, int store, AwaitableProgress progress) {
		try {
			RemoteDocumentSaver task = new RemoteDocumentSaver(document, store, progress);
			new Thread(task).start();
			progress.await();
			if (task.error != null) {
				throw task.error;
			}
			return task.savedDocument;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}

	}

	/**
	 * Only DataExchangeException is declared, but the task stores other failures as plain
	 * Exception, and sneakyThrow passes those on as well.
	 */
	public static ArrayList runBarcodeLookupInBackground(String barcode, Integer store, AwaitableProgress progress) throws DataExchangeException {
		try {
			BarcodeLookupTask task = new BarcodeLookupTask(barcode, store, progress);
			new Thread(task).start();
			progress.await();
			if (task.error != null) {
				throw task.error;
			}
			return task.results;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}

	}

	public static Set checkDocumentStatusInBackground(List documents, Integer station, AwaitableProgress progress) throws DataExchangeException {
		try {
			DocExistenceChecker task = new DocExistenceChecker(documents, station, progress);
			Thread thread = new Thread(task);
			// This worker is the only one here given a thread name, which makes it recognisable in
			// thread listings.
			thread.setName("CheckDocumentStatusOnExternalDb");
			thread.start();
			progress.await();
			if (task.error != null) {
				throw task.error;
			}
			return task.existingKeys;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}

	}

	// przekazuje dalej dowolny wyjatek bez deklarowania go w sygnaturze
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the type variable is erased, so the original throwable is thrown unchanged.
		// The RuntimeException return type only lets callers write throw sneakyThrow(e) and end
		// the path for the compiler.
		throw (T) thrown;
	}
}
