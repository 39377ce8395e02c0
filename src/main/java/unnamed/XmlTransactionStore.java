/*
 * Stores offline loyalty transactions as one XML file per receipt, named tr_<receiptSysNum>.xml,
 * in a transaction directory with an "errors" subdirectory. Writing creates the file once, marking
 * a transaction sent deletes it, and reporting an error moves it to the errors directory. Listing
 * parses every matching file, returns those whose stored checksum matches the rebuilt transaction
 * and reports the rest as InvalidChecksum. The write, list, sent and error methods are
 * synchronized on the store instance.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

class XmlTransactionStore implements LoyaltyService3 {
	
	private File directory;
	private File errorDirectory;
	private Logger2 logger;

	public XmlTransactionStore(String path, String tranDir, Logger2 logger) {
		super();
		this.logger = logger;

		// A separator is added only when the path lacks one, so "/data" and "/data/" give the same
		// directory.
		if (path.endsWith(File.separator)) {
			this.directory = new File(path, tranDir);
		} else {
			this.directory = new File(path + File.separator, tranDir);
		}
		
		errorDirectory = new File(directory, "errors");

	}

	@Override
	public void open() throws RuleException2 {
		logger.log(Level.FINEST, "-> TPimLoyDbXml.initialize()");

		// open must run before use: it creates both directories and does one read pass, whose list
		// is dropped but whose checksum failures have already been moved to errors.
		if (!directory.exists())
			directory.mkdirs();

		if (!errorDirectory.exists())
			errorDirectory.mkdirs();
		
		readTransactions();
		logger.log(Level.FINEST, "<- TPimLoyDbXml.initialize()");
	}

	@Override
	public synchronized String writeRecord(OfflineTransaction tx) throws RuleException2 {
		logger.log(Level.FINEST, "-> TPimLoyDbXml.saveTransaction()");
		final String finalName = "tr_";
		String nameSuffix = String.format("%s%s.xml", finalName, tx.getReceiptSysNum());
		File file = new File(directory, nameSuffix);

		// An existing file is kept, so a repeated receipt number never overwrites the first
		// record; the file name is returned either way.
		if (file.exists()) {
			logger.log(Level.FINEST, String.format("Plik %s ju\u017c istnieje. Pomijam zapis.", nameSuffix));
		} else {
			writeTransactionFile(tx, file);
		}

		logger.log(Level.FINEST, "<- TPimLoyDbXml.saveTransaction()");

		return nameSuffix;
	}

	private void writeTransactionFile(OfflineTransaction tx, File file) throws RuleException2 {
		// The file has a pimTransaction root holding file-version 1 and the transaction's own
		// element; readTransactions later reads back the child named transactionInfo.
		XmlElement rootNode = new XmlElement("pimTransaction", "");
		rootNode.addChild(new XmlElement("file-version", "1"));
		
		XmlElement node = tx.toTransactionInfo();
		rootNode.addChild(node);
		
		XmlTreeHandler treeHandler = new XmlTreeHandler();
		try {
			FileOutputStream os = new FileOutputStream(file);
			try {
				treeHandler.writeXml(rootNode, os, "UTF-8");
			} finally {
				os.close();
			}
		} catch (Exception e) {
			throw new RuleException2(
					"B\u0142\u0105d zapisu transakcji w pliku archiwum: " + file.getAbsolutePath(), e);
		}
	}

	@Override
	public synchronized List listCards() throws RuleException2 {
		return readTransactions();
	}
	
	private List readTransactions() throws RuleException2 {
		ArrayList result = new ArrayList();
		if (directory.exists()) {
			final String finalName = "tr_";

			File[] files = directory.listFiles(new TransactionFileFilter(this, finalName));

			for (File file : files) {
				try {
					XmlTreeHandler treeHandler = new XmlTreeHandler();
					XMLReader xr = XMLReaderFactory.createXMLReader();
					// External general and parameter entities are switched off, so parsing uses
					// only the file's own content.
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					xr.setContentHandler(treeHandler);
					xr.setErrorHandler(treeHandler);

					FileInputStream fis = new FileInputStream(file);
					try {
						xr.parse(new InputSource(fis));
					} finally {
						fis.close();
					}

					XmlNode2 node = treeHandler.getRootNode().getChild("transactionInfo");
					String receiptSysNum = node.getAttribute("receiptSysNum");
					String receiptDate = node.getAttribute("receiptDate");
					// Numeric attributes must parse as int and firstSendTime must match yyyy-MM-dd
					// HH:mm:ss.SSS. Any failure aborts the whole read with a RuleException2 naming
					// the file and leaves later files unread.
					int receiptBruttoValue = Integer.parseInt(node.getAttribute("receiptBruttoValue"));
					int posNumber = Integer.parseInt(node.getAttribute("posNumber"));
					String code = node.getAttribute("cardCode");
					int points = Integer.parseInt(node.getAttribute("points"));
					long firstSendTime = DateFactory.parseWithPattern("yyyy-MM-dd HH:mm:ss.SSS", node.getAttribute("firstSendTime"))
							.toJavaDate().getTime();
					String error = node.getAttribute("error");
					String checksum = node.getAttribute("checksum");

					boolean fullOffline = false;
					// Only the exact error value "fullOffline" sets the offline flag.
					if ("fullOffline".equals(error))
						fullOffline = true;

					OfflineTransaction tx = new OfflineTransaction(code, receiptSysNum, receiptDate, posNumber,
							receiptBruttoValue, points, firstSendTime, fullOffline, null);
					// The stored checksum is compared with tx.getChecksum() of the rebuilt
					// transaction; on a mismatch, reportError moves the file to errors and the
					// transaction is left out of the result.
					if (checksum.equals(tx.getChecksum())) {
						result.add(tx);
					} else {
						reportError(tx, LoyaltyCardError.InvalidChecksum);
						String msg = String.format("%s: %s", LoyaltyCardError.InvalidChecksum.getMessage(),
								tx.getReceiptSysNum());
						logger.log(Level.SEVERE, msg);
					}


				} catch (Exception e) {
					throw new RuleException2("B\u0142\u0105d odczytu pliku transakcji: " + file, e);
				}

			}

		}
		return result;
	}
	
	@Override
	public synchronized void saveRecord(OfflineTransaction tx) {
		logger.log(Level.FINEST, "-> TPimLoyDbXml.setTransactionSent()");

		final String finalName = "tr_";
		String nameSuffix = String.format("%s%s.xml", finalName, tx.getReceiptSysNum());
		File file = new File(directory, nameSuffix);

		// Marking a transaction sent just deletes its file; a missing file is a no-op.
		if (file.exists()) {
			file.delete();
		}

		logger.log(Level.FINEST, "<- TPimLoyDbXml.setTransactionSent()");
	}

	@Override
	public synchronized void reportError(OfflineTransaction tx, LoyaltyCardError error) {
		logger.log(Level.FINEST, "-> TPimLoyDbXml.setTransactionError()");

		tx.setError(error);

		String msg = String.format("Transaction: %s, CardCode: %s, error: %s", 
				tx.getReceiptSysNum(), 
				tx.getCardCode(), 
				error.getMessage(),
				tx);
		logger.log(Level.FINE, msg);
		
		final String finalName = "tr_";
		String nameSuffix = String.format("%s%s.xml", finalName, tx.getReceiptSysNum());
		File file = new File(directory, nameSuffix);
		File errorFile = new File(errorDirectory, nameSuffix);
		
		// The original is deleted only after the errors copy is written. A write failure is logged
		// and leaves the original in place, so the transaction is read again on the next listing.
		try {
			writeTransactionFile(tx, errorFile);
			if (file.exists()) {
				file.delete();
			}
		} catch (RuleException2 e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

		logger.log(Level.FINEST, "<- TPimLoyDbXml.setTransactionError()");
	}
}
