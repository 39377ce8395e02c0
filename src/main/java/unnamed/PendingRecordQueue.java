/*
 * Keeps the print data a terminal sends for the printer and replies to the terminal's print
 * events. Every reply goes through enqueue, which sends a status message through the connection.
 * The message carries a result code, a printer state and the free lines, which are 250 minus the
 * records in the current print file. onDelete appends incoming print data to that file. onReply
 * either discards the file or copies it to a daily file, parses the copy into Barcode records and
 * prints them on a PendingSender thread. The constructor does the same parse-and-send for print
 * files saved earlier.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Udostępnia handlery umożliwiające kolejkowanie wydruków. Jeśli drukarka nie jest
 * ustawiona, wysyłka kolejki jest pomijana. Wydruki są przechowywane w plikach.
 */
public class PendingRecordQueue 
{
	/**
	 * Marker for an escaped quote: splitRecords puts it in place of each backslash-quote pair, and
	 * parseRecords turns it back into a plain quote using the same literal.
	 */
	private final String QUOTE_TOKEN = "<QUOTE_SEPARATOR>";
	/**
	 * Sent to the terminal as the print buffer size in sendConfig; enqueue computes free lines
	 * from the same figure, 250.
	 */
	private final int MAX_RECORDS = 250;

	/**
	 * May be null when no printer is set: sendConfig then reports zero widths and startSender
	 * starts nothing; PendingSender reads this field directly.
	 */
	final FiscalPrinter2 link;
	private final TerminalConnection4 connection;
	private Encoding charset;
	/**
	 * Passed as the first argument of every ProtocolUtils file call, including the delete in
	 * PendingSender, next to the name of the individual print file.
	 */
	String fileName;
	private boolean sending = false;

	public boolean isSending() 
	{
		return this.sending;
	}
	
	public PendingRecordQueue(FiscalPrinter2 link, TerminalConnection4 connection, Encoding charset, String fileName) {
		this.link = link;
		this.connection = connection;
		this.charset = charset;
		this.fileName = fileName;
		try {
			// wszystkie dotychczasowe wydruki z przeszłości jako kolejne kolekcje
			String path;
			// Each saved print file found at startup gets its own sender thread; a read or parse
			// error skips only that file.
			for (java.util.Iterator it = ProtocolUtils.listPrintFiles(fileName).iterator(); it.hasNext();) {
				path = (String) it.next();
				try {
					startSender(parseRecords(path), path);
				} catch (Exception ex) {
				}
			}
		}
		// błąd odczytu zapisanych wydruków jest pomijany
		catch (Exception ex) {
		}
	}

	/**
	 * Replies with printer state 1 while the current print file holds any record and 0 when it is
	 * empty.
	 */
	public void onStatus(ProtocolMessage2 event) {
		enqueue(
				((TfrobDataD1) event).getToken(),
				"0",
				(splitRecords(ProtocolUtils.getPrintFileName()).size() == 0) ? "0" : "1");
	}

	public void onStart(ProtocolMessage2 event) {
		TfrobDataD2 start = (TfrobDataD2) event;

		// The current print file is cleared first, so data for the new print starts from nothing;
		// the reply then reports state 1.
		ProtocolUtils.deleteFile(fileName, ProtocolUtils.getPrintFileName());
		enqueue(start.getToken(), "0", "1");
		sending = true;
	}

	public void onReply(ProtocolMessage2 event) {
		TfrobDataD3 reply = (TfrobDataD3) event;

		if ("1".equals(reply.getCancelPrintCommand())) {
			ProtocolUtils.deleteFile(fileName, ProtocolUtils.getPrintFileName());
			enqueue(reply.getToken(), "0", "0");
		} else {
			try {
				// The order matters: copy first, parse and send the copy, and only then delete the
				// current file. An exception at any step skips the rest, so the current file is
				// kept and the reply carries result 1 and state 1.
				String fileName = ProtocolUtils.getDailyPrintFileName();
				ProtocolUtils.copyFile(this.fileName, ProtocolUtils.getPrintFileName(), fileName);
				startSender(parseRecords(fileName), fileName);
				//po skopiowaniu kasujemy bieżący plik wydruków
				ProtocolUtils.deleteFile(this.fileName, ProtocolUtils.getPrintFileName());
				enqueue(reply.getToken(), "0", "0");
			} catch (Exception ex) {
				enqueue(reply.getToken(), "1", "1");
			}
		}
		// Cleared on both branches, including a failed copy.
		sending = false;
	}

	public void sendConfig(ProtocolMessage2 event) {
		TfrobDataD4 config = (TfrobDataD4) event;

		// Without a printer both widths are reported as 0.
		int cpl = (link != null ? link.getLineWidth() : 0);
		int cpl2x = (link != null ? link.getLineCount() : 0);

		TfrobDataD5 d5 = new TfrobDataD5(config.getToken());
		d5.setCpl(Integer.toString(cpl));
		d5.setCpl2x(Integer.toString(cpl2x));
		d5.setCpl4x("0");
		d5.setCplN(Integer.toString(cpl2x));
		d5.setH2("0");
		d5.setH4("0");
		d5.setNegatives("1");
		d5.setBarcodeLength("0");
		d5.setQrLength("0");
		d5.setGraphicsCount("0");
		d5.setGraphicWidth("0");
		d5.setGraphicHeight("0");
		d5.setProportionRatio("0");

		d5.setPrintBufferSize(Integer.toString(MAX_RECORDS));

		d5.setDlc("3");
		d5.setDcpl("50");
		d5.setKeyDescriptions("\u001f\u001f\u001f\u001f\u001f\u001f\u001f\u001f\u001f");
		d5.setEftTopology("1");
		d5.setNfcReader("0");
		d5.setCcrReader("0");
		d5.setMcrReader("0");
		d5.setBarcodeReader("0");
		d5.setExtraAttributes("");

		connection.send(d5);
	}

	public void onDelete(ProtocolMessage2 event) {
		TfrobDataD6 deletePrint = (TfrobDataD6) event;
		// Appends the print data portion to the current print file, then reports state 1.
		ProtocolUtils.appendPrintLog(fileName, deletePrint.getPrintDataPortion());
		enqueue(deletePrint.getToken(), "0", "1");
	}

	// --- METHODS MANIPULATING PRINT RECORDS --- //

	private List parseRecords(String fileName) throws Exception {
		// Each chunk from splitRecords becomes one Barcode. For the chunk N"abc" the command is N
		// and the content is abc, so the record is negative. A chunk with no quote, or one
		// starting with a quote, is kept whole and is not negative. Any failure is rethrown as a
		// plain Exception carrying only the message.
		List<Barcode> barcodes;

		try {
			barcodes = new ArrayList<Barcode>();
			String token;
			boolean negative;

			// The Barcode is added in the loop's update step, after the body has set token and
			// negative; the content is converted from charset to UTF-8.
			for (Iterator i = splitRecords(fileName).iterator(); i.hasNext(); barcodes.add(
					new Barcode(StringUtils.convert(token, charset, Encoding.UTF8), negative, false))) {
				String command = "";
				String s = "";
				token = (String) i.next();
				if (token.indexOf("\"") > 0) {
					command = token.substring(0, token.indexOf("\""));
					if (token.endsWith("\"")) token = token.substring(token.indexOf("\"") + 1, token
							.lastIndexOf("\"")); else 
					token = token.substring(token.indexOf("\"") + 1, token.length());
				}
				negative = command.contains("N");
				token = token.replace("<QUOTE_SEPARATOR>", "\"");
			}

			return barcodes;
		} catch (Throwable ex) {
			throw new Exception(ex.getMessage());
		}
	}

	/**
	 * Reads the named print file and cuts it into chunks of the form prefix, quote, text, quote.
	 * Escaped quotes are replaced by the marker before each search. For A"x"B"y" the chunks are
	 * A"x" and B"y". Any text left with no quote becomes the final chunk.
	 */
	private List splitRecords(String fileName) {
		List<String> result = new ArrayList<String>();
		String current = ProtocolUtils.readFile(this.fileName, fileName);

		while ((current = current.replace("\\\"", "<QUOTE_SEPARATOR>")).contains("\"")) {
			String command = "";
			String token = "";
			int lastPos = current.indexOf("\"");
			command = current.substring(0, lastPos + 1);
			String remainder = current.substring(lastPos + 1, current.length());
			lastPos = remainder.indexOf("\"");
			token = remainder.substring(0, lastPos + 1);
			current = remainder.substring(lastPos + 1, remainder.length());
			result.add(command + token);
		}

		if (current.length() > 0) result.add(current);
		return result;
	}

	private void enqueue(String token, String resultCode, String printerState) {

		PrinterStatusMessageD0 pending = new PrinterStatusMessageD0(token);
		pending.setResult(resultCode);
		pending.setPrinterStatus(printerState);
		// Free lines are recomputed by reading the current print file on each reply: 10 chunks
		// give 240, and the count goes negative past 250.
		int handled = 250 - splitRecords(ProtocolUtils.getPrintFileName()).size();

		pending.setFreeLines(Integer.toString(handled));
		connection.send(pending);
	}

	private void startSender(List records, String fileName) {
		// nic do wysłania
		if (records.size() == 0) return;
		// bez drukarki nie uruchamiamy wysyłki
		if (link == null) return;
		// uruchomienie wątku kolejkującego
		Thread sender = new Thread(new PendingSender(this, records, fileName));
		// The thread reference is not kept; PendingSender deletes its file only after printing
		// succeeds, so on failure the file remains for the next startup.
		sender.start();
	}

}
