/*
 * Loads one stored offline transaction from a file, with the file-name prefix choosing its kind. A
 * "tr_" file holds a full receipt under a receiptInfo element, and a "tu_" file holds only a
 * transactionId. Any other name is rejected. Both kinds are parsed with SAX into an XmlTreeHandler
 * tree, with external entities turned off. The CardData getters expose the result: the file name,
 * which FileMovingIterator uses to move the file, the receipt, a flag that is true for "tu_"
 * files, and the transaction id.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

///Zawartość pliku, który opisuje jedną zarejestrowaną transakcję, lub wstępną transakcję
class TransactionFile implements CardData {

    private final String fileName;
    private final Receipt2 receipt;
    private final String transactionId;
    /**
     * true only for a "tu_" file. It is reported through isValid.
     */
    private final boolean update;
    final OfflineStore store;

    /**
     * Reads the file right away. A missing file and any other read or parse error are each
     * rethrown as RuleException2 with the file's absolute path.
     */
    TransactionFile(OfflineStore store, File dir, String fileName) throws RuleException2 {
        this.store = store;
        this.fileName = fileName;
        if (fileName.startsWith("tr_")) {
            //plik dotyczy transakcji sprzedażowej
            File file = new File(dir, fileName);
            try {
                XmlTreeHandler handler = new XmlTreeHandler();
                XMLReader reader = XMLReaderFactory.createXMLReader();
                // With external general and parameter entities disabled, a DTD in the file cannot
                // pull in content from other files or URLs.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setContentHandler (handler);
                reader.setErrorHandler (handler);
                // The stream is closed after each parse, whether it succeeds or fails.
                FileInputStream in = new FileInputStream(file);
                try {
                    reader.parse(new InputSource(in));
                } finally {
                    in.close();
                }
                // A missing receiptInfo child, or a bad receipt, falls into the generic error
                // branch below.
                this.receipt = Receipt3.fromXml(handler.getRootNode().getChild("receiptInfo"));
            } catch (FileNotFoundException ex) {
                throw new RuleException2("Niespodziewany brak pliku z transakcją: " + file.getAbsolutePath(), ex);
            } catch (Exception ex) {
                throw new RuleException2("Błąd odczytu transakcji z pliku: " + file.getAbsolutePath(), ex);
            }
            // A receipt file carries no transaction id and is not an update.
            this.transactionId = null;
            this.update = false;
        } else if (fileName.startsWith("tu_")) {
            //plik zawiera tylko identyfikator transakcji
            File file = new File(dir, fileName);
            try {
                XmlTreeHandler handler = new XmlTreeHandler();
                XMLReader reader = XMLReaderFactory.createXMLReader();
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setContentHandler (handler);
                reader.setErrorHandler (handler);
                FileInputStream in = new FileInputStream(file);
                try {
                    reader.parse(new InputSource(in));
                } finally {
                    in.close();
                }
                // The transaction id is the text of the root's transactionId child.
                this.transactionId = handler.getRootNode().getChild("transactionId").getText();
            } catch (FileNotFoundException ex) {
                throw new RuleException2("Niespodziewany brak pliku z transakcją: " + file.getAbsolutePath(), ex);
            } catch (Exception ex) {
                throw new RuleException2("Błąd odczytu transakcji z pliku: " + file.getAbsolutePath(), ex);
            }
            this.receipt = null;
            this.update = true;
        } else {
            // Names without a known prefix are rejected before any file is opened.
            throw new RuleException2("Niezidentyfokowany plik: " + fileName);
        }
    }

    @Override
    public String getNumber() {
        return fileName;
    }

    @Override
    public Receipt2 getType() {
        return receipt;
    }

    @Override
    public boolean isValid() {
        return update;
    }

    @Override
    public String getHolder() {
        return transactionId;
    }

}
