/*
 * Transaction buffer that diverts failed transactions into an "errors" subdirectory under the
 * storage path and prefix, writing each one as a standalone XML file. All other transactions go
 * through the inherited save.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;

import lombok.SneakyThrows;

class FailedTransactionStore extends TransactionBuffer2 {
	
	private File errorDirectory;

	protected FailedTransactionStore(String storagePath, String namePrefix, Logger2 logger) {
		super(storagePath, namePrefix, logger);
		
		errorDirectory = new File(new File(StringUtils.normalizeDir(storagePath), namePrefix), "errors");
	}

	@Override
	protected QueuedPacket createTransaction(String namePrefix, XmlNode2 payload) throws NoSuchFieldException {
		return new PendingTransaction(payload);
	}

	@Override
	public synchronized String save(QueuedPacket tx) {
		// The cast requires every saved packet to be a PendingTransaction. A ueFail packet is
		// written as tr_<name>.xml, replacing an older file of that name, and returns an empty
		// string instead of the inherited result.
		if (((PendingTransaction)tx).getState() == ExportErrorKind.ueFail) {
			String nameSuffix = String.format("%s%s.xml", "tr_", tx.getName());
			File errorFile = new File(errorDirectory, nameSuffix);
			if (errorFile.exists()) {
				errorFile.delete();
			}
			
			writeTransaction(tx, errorFile);
			return "";
		}
		return super.save(tx);
	}

	@SneakyThrows
	private void writeTransaction(QueuedPacket tx, File errorFile) {
		// The file has an UnsentTransaction root holding FileVersion 1, the TransactionId and the
		// payload nested under Transaction; write errors are rethrown with the file path.
		XmlElement rootNode = new XmlElement("UnsentTransaction", "");
		rootNode.addChild(new XmlElement("FileVersion", "1"));
		rootNode.createChild("TransactionId", tx.getName());
		XmlElement tranNode = rootNode.createChild("Transaction", "");
		tranNode.addChild(tx.getPayload());
		
		XmlTreeHandler treeHandler = new XmlTreeHandler();
		try {
			FileOutputStream os = new FileOutputStream(errorFile);
			try {
				treeHandler.writeXml(rootNode, os, "UTF-8");
			} finally {
				os.close();
			}
		} catch (Exception e) {
			throw new Exception("B\u0142\u0105d zapisu transakcji w katalogu: " + errorFile.getAbsolutePath(), e);
		}
	}

}
