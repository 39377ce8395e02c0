/*
 * Runs a background SendingLoop that signs pending receipts through a FiscaltrustClient and writes
 * each identification and signature list back to a ReceiptPrinterApi. start and stop bracket the
 * thread's life.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ReceiptSender {

	ReceiptPrinterApi printer;
	Long intervalMillis;
	FiscaltrustClient client;
	private Thread thread = null;
	private unnamed.SendingLoop worker = null;

	public ReceiptSender(ReceiptPrinterApi printer, int intervalMinutes, FiscaltrustClient client) {

		this.printer = printer;
		// Minutes become milliseconds for the loop's elapsed-time check; for example, 5 gives
		// 300000.
		this.intervalMillis = (long) (intervalMinutes * 60 * 1000);
		this.client = client;

	}

	public synchronized void start() {

		// Each call builds a fresh worker and thread and replaces the references held here.
		worker = new unnamed.SendingLoop(this);
		thread = new Thread(worker, "TFiscaltrustSendingThread");
		thread.start();

	}

	public synchronized void stop() {

		if (worker != null) {
			worker.requestStop();
		}

		if (thread != null && thread.isAlive()) {
			StringUtils.stopThread(thread);
		}

		// The printer is cleared after the worker has been asked to stop.
		printer.clear();

	}

	/**
	 * Signs one sales receipt and writes the outcome to the printer whether signing succeeds or
	 * not. The printer gets the identification, or null on a non-200 status or any exception, plus
	 * the collected signatures, which stay empty on failure.
	 */
	final void sendReceipt(FieldAccessor r, int posId, int receiptNo) throws DataException {

		DailyReport firstReceipt = new DailyReport(r, false);
		String result = "";
		List signatures = new ArrayList<>();
		RestResponse recv = null;

		try {

			// Send data to Fiscaltrust server
			recv = client.sendPacket(firstReceipt, true);
			if (recv.statusCode == 200) {

				JsonObject jo = new JsonObject(recv.body);
				result = jo.getString("ftReceiptIdentification");

				// Get fiscal data
				JsonArray arrayJsonObject = jo.getJsonArray("ftSignatures");
				for (int i = 0; i < arrayJsonObject.length(); i++) {
					Long ftSignatureType = Long.valueOf(arrayJsonObject.getJsonObject(i).getLong("ftSignatureType"));
					Long ftSignatureFormat = arrayJsonObject.getJsonObject(i).getLong("ftSignatureFormat");
					String caption = arrayJsonObject.getJsonObject(i).getString("Caption");
					String data = arrayJsonObject.getJsonObject(i).getString("Data");
					signatures.add(ftSignatureType + ";" + ftSignatureFormat + ";" + caption + ";" + data);
				}

			} else {
				result = null;
			}


		} catch (Exception e) {
			// Unable to send data to Fiscaltrust
			e.printStackTrace();
			result = null;
		} finally {
			printer.showLine(result, posId, receiptNo);
			printer.printList(signatures, posId, receiptNo);
		}
	}

}
