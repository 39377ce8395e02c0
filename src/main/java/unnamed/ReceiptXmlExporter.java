/*
 * Finds a reservation by terminal name in an XML file and writes a receipt's lots as an XML file
 * for a reservation. findRecord reads the reservation path from ApplicationContext settings,
 * parses the file with SAX through ReservationXmlHandler and returns the first entry whose name
 * matches ignoring case. exportReceipt turns each ReceiptItem5 into a ReceiptPosition4 of double
 * values, then writeXml streams a header and one receiptPos element per position with StAX into
 * the export directory. Most errors are printed and swallowed; a missing reservation file reaches
 * the caller of findRecord as FileNotFoundException.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class ReceiptXmlExporter {

    public static Reservation findRecord(final String terminalName) throws FileNotFoundException {

        // loadRecords is an instance method and hands this instance to the handler, so each search
        // builds its own exporter.
        ReceiptXmlExporter xmlFile = new ReceiptXmlExporter();
        // Starts empty, so a settings failure leaves an empty path and the search ends with null.
        String xmlFileName = "";
        try {
            xmlFileName = ApplicationContext.getSettings().getReservationXmlPath();
        }    catch (Exception ex) {ex.printStackTrace();}

        if (xmlFileName.equals("")) return null;
        
        // loadRecords returns null on parse errors other than a missing file, which gives a
        // null result.
        ArrayList records = xmlFile.loadRecords(xmlFileName);
        if (records == null) return null;

        // Both names are lowercased before comparing, so "Room1" matches "ROOM1"; the first match
        // in file order wins.
        for (Iterator it = records.iterator(); it.hasNext();) {
            Reservation terminal = (Reservation) it.next();           
            if (terminal.getName().toLowerCase().equals(terminalName.toLowerCase()))
                return terminal;
        }
        // No match gives null, the same result as an unset path.
        return null;
    }

    public static void exportReceipt(Reservation reservation, String title, ArrayList lots, CalendarDate dateTime) {
        ReceiptXmlExporter xmlFile = new ReceiptXmlExporter();
        ArrayList recs = new ArrayList();
        // Stays empty when the settings cannot be read.
        String xmlExportDirectory = "";
        try {xmlExportDirectory = ApplicationContext.getSettings().getXmlExportDirectory(); }
        catch (Exception ex) {ex.printStackTrace();}
        // One try wraps the whole loop, so a failure on, say, the third item stops the conversion
        // and the two positions built before it are still written.
        try {
            for (Iterator it = lots.iterator(); it.hasNext(); ) {
                ReceiptItem5 rec = (ReceiptItem5) it.next();

                // Each position gets this exporter instance as its owner.
                ReceiptPosition4 recPos = new ReceiptPosition4(xmlFile);
                recPos.setPrice(rec.getPrice().asDouble());
                recPos.setQuantity(rec.getQuantity().asDouble());
                // The rate of the item's VAT object is taken, not a tax amount.
                recPos.setVat(rec.getVat().getRate().asDouble());
                recPos.setName(rec.getProduct().getName());
                recPos.setDiscount(rec.getDiscountAmount().asDouble());
                recPos.setValue(rec.getValue().asDouble());
                recs.add(recPos);
            }
        } catch (Exception ex) { ex.printStackTrace();}
        
        // Without a reservation nothing is written, although the items are still converted.
        if ( reservation != null && recs != null ) {
            writeXml(reservation, recs, title, xmlExportDirectory, dateTime);
        }
    }

    private ArrayList loadRecords(String xmlFileName) throws FileNotFoundException {
        InputStream is = null;
        try {
            // Uses the default SAX reader supplied by XMLReaderFactory.
            XMLReader parser = XMLReaderFactory.createXMLReader();
            // external entities are not resolved
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            // The same handler collects the parsed reservations and receives the parser's warnings
            // and errors.
            ReservationXmlHandler handler = new ReservationXmlHandler(this);
            parser.setContentHandler(handler);
            parser.setErrorHandler(handler);

            // A path starting with "/" is read as a classpath resource, any other path as a file;
            // a missing file makes FileInputStream throw FileNotFoundException.
            if (xmlFileName.startsWith("/")) {
                is = getClass().getResourceAsStream(xmlFileName);
            } else {
                is = new FileInputStream(new File(xmlFileName));
            }
            InputSource inSource = new InputSource(is);
            parser.parse(inSource);
            is.close();
            // The stream is also closed in the finally block when parsing throws.
            return handler.getReservations();
        } catch (FileNotFoundException ex) {
            // Rethrown so the caller of findRecord sees the missing file; the finally block still
            // runs first.
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The stream is null only when it was never opened; after a normal parse it is closed
            // a second time here, which Closeable.close allows without effect.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Reached only after a failure other than FileNotFoundException.
        return null;
    }

    private static void writeXml(Reservation reservation, ArrayList recordList, String title, String xmlExportDirectory, CalendarDate dateTime) {
        XMLStreamWriter xmlWriter = null;
        FileOutputStream fileOutStream = null;
        OutputStreamWriter outputWriter = null;
        try {
            // The file is named after the title plus ".xml" inside the export directory, and an
            // existing file of that name is overwritten.
            File xmlFile = new File(xmlExportDirectory, title + ".xml");
            fileOutStream = new FileOutputStream(xmlFile);
            // Encodes as UTF-8, matching the encoding written in the XML declaration below.
            outputWriter = new OutputStreamWriter(fileOutStream, "UTF-8");
            XMLOutputFactory factory = XMLOutputFactory.newInstance();        
            xmlWriter = factory.createXMLStreamWriter(outputWriter);

            xmlWriter.writeStartDocument("UTF-8", "1.0");
            // The root Rachunek element wraps a second Rachunek header element; the receiptPos
            // elements follow that header as its siblings inside the root.
            xmlWriter.writeStartElement("Rachunek");
            {
                xmlWriter.writeStartElement("Rachunek");
                xmlWriter.writeStartElement("Gosc");
                xmlWriter.writeCharacters(reservation.getDescription());
                xmlWriter.writeEndElement();
                xmlWriter.writeStartElement("Symbol");
                // The reservation name fills both Symbol and Pokoj.
                xmlWriter.writeCharacters(reservation.getName());
                xmlWriter.writeEndElement();
                xmlWriter.writeStartElement("Pokoj");
                xmlWriter.writeCharacters(reservation.getName());
                xmlWriter.writeEndElement();
                xmlWriter.writeStartElement("RezerwacjaID");
                xmlWriter.writeCharacters(String.valueOf(reservation.getReservationId()));
                xmlWriter.writeEndElement();
                xmlWriter.writeStartElement("Grupowa");
                xmlWriter.writeCharacters(String.valueOf(reservation.isGroup()));
                xmlWriter.writeEndElement();
                xmlWriter.writeStartElement("Data");
                xmlWriter.writeCharacters(dateTime.format2("yyyy-MM-dd HH:mm"));
                xmlWriter.writeEndElement();
                xmlWriter.writeEndElement();

                for (Iterator it = recordList.iterator(); it.hasNext();) {
                    ReceiptPosition4 p = (ReceiptPosition4) it.next();
                    xmlWriter.writeStartElement("receiptPos");
                    xmlWriter.writeStartElement("Nazwa");
                    xmlWriter.writeCharacters(p.getName());
                    xmlWriter.writeEndElement();
                    xmlWriter.writeStartElement("VAT");
                    // The number fields use %.2f with the default locale, so 3.456 is written as
                    // 3.46 and the decimal separator follows that locale.
                    xmlWriter.writeCharacters(String.format("%.2f", p.getVat()));
                    xmlWriter.writeEndElement();

                    xmlWriter.writeStartElement("Ilosc");
                    xmlWriter.writeCharacters(String.format("%.2f", p.getQuantity()));
                    xmlWriter.writeEndElement();
                    xmlWriter.writeStartElement("Cena");
                    xmlWriter.writeCharacters(String.format("%.2f", p.getPrice()));
                    xmlWriter.writeEndElement();
                    xmlWriter.writeStartElement("Wartosc");
                    xmlWriter.writeCharacters(String.format("%.2f", p.getValue()));
                    xmlWriter.writeEndElement();
                    xmlWriter.writeStartElement("Rabat");
                    // Written with String.valueOf rather than %.2f, so a discount of 2.5 appears
                    // as 2.5, unlike the two-decimal fields above.
                    xmlWriter.writeCharacters(String.valueOf(p.getDiscount()));
                    xmlWriter.writeEndElement();
                    xmlWriter.writeEndElement();
                }

                // Closes the root element opened before the header.
                xmlWriter.writeEndElement();
            }
            
            xmlWriter.writeEndDocument();
            // Flushes buffered output before the finally block closes the writers.
            xmlWriter.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // XMLStreamWriter.close does not close the underlying output, so the
            // OutputStreamWriter is closed separately below.
            if (xmlWriter != null) {
                try {
                    xmlWriter.close();
                } catch (XMLStreamException ex) {
                    ex.printStackTrace();
                }
            }
            try {
                // Closing the OutputStreamWriter also closes the FileOutputStream beneath it, so
                // the file stream is closed directly only when the writer was never created.
                if (outputWriter != null) {
                    outputWriter.close();
                } else if (fileOutStream != null) {
                    fileOutStream.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
