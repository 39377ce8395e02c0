/*
 * Splits a stream of concatenated XML documents into records and converts each one with
 * UdrXmlConverter, using the context's converter; getModel then exposes the result. Callers loop
 * on next and getModel and call close at the end. next returns false once no further matching
 * record remains, and also after close only if the reader reports end of input.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Streams UTF-8 files of concatenated XML documents and returns, one per next call, each
 * document whose line right after its declaration contains Description="headerType".
 */
public class XmlRecordReader implements RefreshableView {

  private File file = null;
  private BufferedReader reader = null;
  private FieldAccessor current = null;
  private String declarationPrefix = "<?xml";
  private String previousLine = "";
  private String descriptionMarker = "";
  final ImportContext context;

  public XmlRecordReader(ImportContext context, File sourceFile, String headerType)
          throws FileNotFoundException, UnsupportedEncodingException {
    this.context = context;
    this.file = sourceFile;
    this.reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.file), "UTF-8"));
    this.descriptionMarker = "Description=\"" + headerType + "\"";
  }

  @Override
  public void close() {
    try {
      if (reader != null) {
        reader.close();
      }
    } catch (Throwable ex) {
      // do nothing
    }
  }

  @Override
  public FieldAccessor getModel() throws DataException {
    return current;
  }

  @Override
  public boolean next() throws DataException {
    try {
      if (reader == null) {
        return false;
      }

      String line = null;
      boolean headerRead = false;
      String currentRecord = "";

      while ((line = reader.readLine()) != null) {
        // previousLine survives between calls. A record starts only when the declaration read on
        // the step before is followed by a line holding the marker, and the record begins with
        // that declaration line. Documents whose second line lacks the marker are skipped.
        if (previousLine != null && previousLine.startsWith(this.declarationPrefix)) {
          // jest jeden nagłówek
          if (line != null && line.contains(this.descriptionMarker)) {
            currentRecord = previousLine;
            headerRead = true;
          }
        }
        previousLine = line;
        // The next declaration ends the record without being appended. Because it stays in
        // previousLine, the following call can test it as the start of the next record without
        // rereading it.
        if (headerRead && line.startsWith(this.declarationPrefix)) {
          break;
        }
        if (headerRead) {
          // Lines are joined with no newline between them before parsing.
          currentRecord = currentRecord + line;
        }

      }

      if (currentRecord.length() == 0) {
        return false;
      }

      this.current = UdrXmlConverter.readPacket(this.context.settings, new ByteArrayInputStream(currentRecord.getBytes("UTF-8")));

      return true;

    } catch (Throwable ex) {
      throw new DataException(ex.getMessage(), ex);
    }
  }

  @Override
  public String getTitle() {
    return "";
  }
}
