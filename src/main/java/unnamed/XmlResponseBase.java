package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.NoSuchElementException;
import java.util.logging.Level;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import pl.com.galnolix.businfo.CustomerInfoException;

/**
 * Klasa bazowa odpowiedzi, każda będąca XML-em.
 */
abstract class XmlResponseBase {

    /**
     * Korzeń drzewa XML do obsługi.
     */
    protected final XmlNode2 root;

    /**
     * Posłaniec odbierający i iniektujący XML do Javy.
     */
    protected final XmlExporter handler;

    /**
     * Ustawia parser na odebranym strumieniu danych i parsuje go do drzewa wewnętrznego.
     *
     * @param source Dane XML.
     * @param factory Daystrybutor obiektu posłańca eksportującego XML do Jawy.
     */
    protected XmlResponseBase(String source, XmlExporterProvider factory, Logger2 logger) throws CustomerInfoException {

        // An empty body is treated as "nothing found", not as a parse error, so callers can map it
        // to a null result.
        if (source.isEmpty())
            throw new NoSuchElementException();

        try {
            handler = factory.getExporter();
            // The exporter serves as both content and error handler, so SAX errors surface as
            // SAXException and become CustomerInfoException.
            XMLReader tentacularis = XMLReaderFactory.createXMLReader();
            // external entities are never resolved
            tentacularis.setFeature("http://xml.org/sax/features/external-general-entities", false);
            tentacularis.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            tentacularis.setContentHandler(handler);
            tentacularis.setErrorHandler(handler);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(source.getBytes("UTF-8")); // NON-NLS
            InputSource juice = new InputSource(inputStream);
            // The string is re-encoded to UTF-8 bytes above, so the declared encoding must match
            // or non-ASCII names would be garbled.
            juice.setEncoding("UTF-8");
            tentacularis.parse(juice);
            root = handler.getRootNode();

            // A parsed document whose root has no children also counts as "nothing found".
            if (root.getChildren().length == 0)
                throw new NoSuchElementException();

            // wyświetlenie sformatowanego XML-a w logu
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            handler.writeXml(root, outputStream, "UTF-8"); // NON-NLS
            logger.log(Level.FINEST, "<-");
            logger.log(Level.FINEST, outputStream.toString("UTF-8")); // NON-NLS

        } catch (SAXException ex) {
            throw new CustomerInfoException("Serwer GUS przysłał nieprawidłowy XML o treści: \"" + source + "\"", ex); // NON-NLS
        } catch (NoSuchElementException ex) {
            // Rethrown unchanged so the catch-all below does not wrap it; callers rely on this
            // type to return null.
            throw ex;
        } catch (Exception ex) {
            throw new CustomerInfoException(ex.getMessage(), ex);
        }
    }

    /**
     * Serializuje korzeń drzewa wewnętrznego do struktury XML.
     */
    @Override
    public String toString() {
        // Never throws; any serialization failure yields a fixed message, so it is usable in log
        // calls.
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            handler.writeXml(root, outputStream, "UTF-8"); // NON-NLS
            String data = outputStream.toString("UTF-8"); // NON-NLS
            outputStream.close();
            return data;

        } catch (Exception ex) {

            return "błąd parsowania struktury XML";
        }
    }
}
