/*
 * Parses an XML print format with a SAX reader that has external entities turned off.
 * XmlTreeHandler collects the parse into a tree, and its root is passed to PrintFormat2.read. The
 * input stream is closed in every case, and any failure other than a PrintException is rewrapped
 * with the file name.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Odczytuje i udostępnia format dokumentu drukowanego na drukarce igłowej.
 *
 */
public class PrintFormatLoader {

  public static PrintFormat2 load(String fileName) throws PrintException, FormatException {

    InputStream inputStream = null;
    XmlTreeHandler handler = new XmlTreeHandler();

    try {
      XMLReader reader;

      reader = XMLReaderFactory.createXMLReader();
      // wyłączenie zewnętrznych encji
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      reader.setContentHandler(handler);
      reader.setErrorHandler(handler);

      if (fileName.startsWith("")) {

        inputStream = new PrintFormatLoader().getClass().getResourceAsStream(fileName);

      } else {
        inputStream = new FileInputStream(new File(fileName));
      }

      // The handler builds the tree during this call, so getRootNode is only meaningful after
      // parse returns.
      reader.parse(new InputSource(inputStream));

      return PrintFormat2.read(handler.getRootNode());
    } catch (PrintException ex) {
      // Rethrown unchanged so that errors from PrintFormat2.read keep their own message instead of
      // getting the file-name wrapper.
      throw ex;
    } catch (Exception ex) {
      throw new PrintException("B\u0142\u0105d podczas odczytu formatu wydruku z pliku " + fileName,
                               ex);
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException ex) {
          // nic nie zrobimy
        }
      }
    }
  }

}
