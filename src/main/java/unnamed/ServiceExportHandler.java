/*
 * Runs a service export of receipts and documents through a PcmExchange on a background thread.
 * runSession starts the exchange and a ServiceExportRunner, which calls runExport. close waits for
 * the runner, ends the exchange and clears the runner, so a later runSession can start again.
 * runExport waits for the connection and packs sorted id lists from the context into a
 * FieldStruct. It hands that struct to the attached ListView, together with a ServiceExportSender
 * and a MinimarketSyncHandler, then posts a result notice and disconnects.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

public class ServiceExportHandler implements Session2 {

	private PcmExchange dataProvider;

	@Override
	public ExchangeStatus getContext() {
		// This session keeps no counters of its own, so a warning is logged and an empty status is
		// returned.
		logWarning("Eksport serwisowy nie posiada w\u0142asnych licznik\u00f3w");
		return new ExchangeStatus();
	}
	
	private ExportContext context;
	private Logger2 appender;

	@Override
	public boolean isActive() {
		return false;
	}

	ServiceExportHandler(ExportContext context, PcmExchange dataProvider) {
		this.context = context;
		this.dataProvider = dataProvider;
		// A child logger named "SDE" under the context's logger. logSevere and logWarning skip
		// logging while it is null.
		this.appender = LoggerFactory.createChildLogger("SDE", this.context.getLoggerName());
	}

	private ListView sender = null;

	@Override
	public void attachView(ListView view) {
		// runExport calls setCellItem on this view, so a view must be attached before the export
		// reaches that step.
		this.sender = view;
	}

	private ServiceExchangeThread runner = null;

	/**
	 * Repeated calls while a runner exists do nothing. beginExchange is called once per runner and
	 * is paired with endExchange in close.
	 */
	@Override
	public void runSession(ErrorListener l, ReceiptService2 s, ProgressLogger msgs) throws SqlParseException {
		if (runner == null) {
			dataProvider.beginExchange();
			runner = new ServiceExportRunner(this);
		}
	}

	@Override
	public void close() {
		if (runner != null) {
			// Waits for the export to finish first, so endExchange comes after runExport's
			// disconnect.
			runner.waitForCompletion();
			dataProvider.endExchange();
			runner = null;
		}
	}

	final void runExport() throws DataException, DetailedException, ShiftException {
		context.getProgress().setTitle2("W\u0142\u0105czanie serwisowego eksportu paragon\u00f3w ");
		context.getProgress().setProgress(ProgressUnit.PERCENT, 1);
		boolean bInProgress = false;
		context.getProgress().setTitle2("\u0141\u0105czenie.... ");
		context.getProgress().setProgress(ProgressUnit.PERCENT, 2);
		try {
			// A one-second pause before polling. If it is interrupted, the shutdown title is shown
			// at 92% and the export returns without connecting.
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			context.getProgress().setTitle2("Wy\u0142\u0105czanie serwisowego eksportu paragon\u00f3w ");
			context.getProgress().setProgress(ProgressUnit.PERCENT, 92);
			return;
		}
		// Czekanie na gotowość połączenia, chyba że użytkownik przerwie
		while (!bInProgress) {
			bInProgress = dataProvider.isConnected();
			if ((!bInProgress) && (context.getProgress().markFinished())) {
				context.getProgress().setTitle2("Wy\u0142\u0105czanie serwisowego eksportu paragon\u00f3w ");
				context.getProgress().setProgress(ProgressUnit.PERCENT, 92);
				return;
			}
			if (!bInProgress) {
				try {
					// While not connected, the connection is polled every 500 ms; an interruption
					// ends the export the same way as above.
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					context.getProgress().setTitle2("Wy\u0142\u0105czanie serwisowego eksportu paragon\u00f3w ");
					context.getProgress().setProgress(ProgressUnit.PERCENT, 92);
					return;
				}
			}
			
		}
		try {
			// A failing connect is only printed, and the export continues.
			dataProvider.connect();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		List docsList = context.getPosDocuments();
		// The lists are sorted with lineComparator so documents are handed over in that order. The
		// same pattern repeats for fiscal reports and MM documents.
		Collections.sort(docsList, ComparatorFactory.lineComparator());
		
		StructValue posDocuments = new StructValue(DataType4.STRUCT);
		for (Iterator it = docsList.iterator(); it.hasNext();) {
			Value2 document = (Value2) it.next();
			FieldStruct docid = new FieldStruct();
			docid.setIdentifier("EksportDokumentId", document);
			posDocuments.add(docid);
		}
		
		
		docsList = context.getFiscalReports();
		Collections.sort(docsList, ComparatorFactory.lineComparator());
		
		StructValue posFReports = new StructValue(DataType4.STRUCT);
		for (Iterator it = docsList.iterator(); it.hasNext();) {
			Value2 document = (Value2) it.next();
			FieldStruct docid = new FieldStruct();
			docid.setIdentifier("EksportDokumentId", document);
			posFReports.add(docid);
		}
		
		docsList = context.getMmDocuments();
		Collections.sort(docsList, ComparatorFactory.lineComparator());
		
		StructValue mmDocuments = new StructValue(DataType4.STRUCT);
		for (Iterator it = docsList.iterator(); it.hasNext();) {
			Value2 document = (Value2) it.next();
			FieldStruct docid = new FieldStruct();
			docid.setIdentifier("EksportDokumentId", document);
			mmDocuments.add(docid);
		}
		
		FieldStruct folders = new FieldStruct();
		// The three id tables become the sender's header, which its getTaxTotal returns.
		folders.setTable("ServicePosDocumentIds", posDocuments);
		folders.setTable("ServiceFiscalReportIds", posFReports);
		folders.setTable("ServiceMMDocumentIds", mmDocuments);
		
		ServiceExportSender senderService = new ServiceExportSender(folders, context, dataProvider, appender);
		
		String result = "Operacja zako\u0144czona z powodzeniem !!!";
		MinimarketSyncHandler engine = new MinimarketSyncHandler(null, dataProvider, false, null);
		
		try {
			// Only a DataExchangeException turns the result into the failure message. Other
			// exceptions leave runExport for the runner, skipping the notice and the disconnect.
			sender.setCellItem(senderService, engine);
		} catch (DataExchangeException e) {
			logSevere("Serwisowy eskport danych", e);
			result = "Operacja zako\u0144czona z b\u0142\u0119dem !!!";
		}
		context.getProgress().setTitle2("Wy\u0142\u0105czanie serwisowego eksportu paragon\u00f3w ");
		context.getProgress().setProgress(ProgressUnit.PERCENT, 99);
		// The title reports success unless sending failed. The count shows how many
		// addPayment/applyMarkup calls were made before stopping.
		context.getNotifier().put(result, " Wyeksportowano do bazy PC Market " + senderService.sentCount + " dokument\u00f3w");
		dataProvider.disconnect();
	}
	private void logSevere(String message, Exception e) {
		if (appender != null) {
			appender.log(Level.SEVERE, message, e);
		}
	}

	private void logWarning(String message) {
		if (appender != null) {
			appender.log(Level.WARNING, message);
		}
	}
	
}
