/*
 * Appends inventory lines for scanned products to a text file. The constructor stores the path and
 * opens the file at once. It positions at the end so earlier lines are kept and, when the file did
 * not exist, writes a comment header with the current date, time and database code. Each write
 * call adds one line; flush closes the file and clears the handle. write relies on open having set
 * both the line separator and the file handle.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.BarcodeException;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.TransactionWriter;

class InventoryWriter implements TransactionWriter {

  private String filePath = "";

  private RandomAccessFile outputFile = null;

  private String lineSeparator = "";

  @Override
  public void write(String productCode, String productName, INumber quantity) throws BarcodeException {

    // Each line is INW;code;quantity plus the line separator; every part except the separator is
    // encoded as US-ASCII, while the separator uses the platform default charset.
    try {
      // write document type and barcode
      this.outputFile.write(new String("INW;").getBytes("US-ASCII"));
      this.outputFile.write(productCode.getBytes("US-ASCII"));
      // The quantity after this separator goes through moveDecimalPoint(3) and is formatted with
      // the pattern "0".
      this.outputFile.write(new String(";").getBytes("US-ASCII"));

      // write object quantity
      this.outputFile.write(quantity.moveDecimalPoint(3).toStringFormatted("0").getBytes("US-ASCII"));

      this.outputFile.write(lineSeparator.getBytes());

    }
    catch (UnsupportedEncodingException e) {
      // Both failures are rethrown as BarcodeException with the original message and cause; bytes
      // already written before the failure remain in the file.
      throw new BarcodeException(e.getMessage(), e);
    }
    catch (IOException e) {
      throw new BarcodeException(e.getMessage(), e);
    }
  }

  @Override
  public void flush() {
    if (outputFile != null) {
      try {
        // The handle is set to null only after a successful close; a failed close is swallowed and
        // the handle kept.
        outputFile.close();
        outputFile = null;
      }
      catch (IOException e) {}
    }
  }

  private void open() throws IOException {
    boolean writeHeader = false;
    File f = new File(filePath);
    // Existence is checked before the RandomAccessFile is created, because opening in rw mode
    // creates the file and would hide that it was new.
    if (!f.exists()) {
      writeHeader = true;
    }
    lineSeparator = System.getProperty("line.separator");

    outputFile = new RandomAccessFile(f, "rw");
    // Seeking to the current length makes every write append instead of overwriting earlier lines.
    outputFile.seek(outputFile.length());

    if (writeHeader) {
      CalendarDate timestamp = DateFactory.now();
      // write comment
      String fileComment = "# Inwentaryzacja z dnia " + timestamp.format2("yyyy-MM-dd") + " godz. "
          + timestamp.format2("HH:mm");
      // MainApplication.getDatabase() must be available whenever a new file is opened, since its
      // code goes into the header.
      fileComment += " z kasy " + MainApplication.getDatabase().getCode();
      outputFile.write(fileComment.getBytes("US-ASCII"));
      outputFile.write(lineSeparator.getBytes());
    }
  }

  public InventoryWriter(String fileName) throws IOException {

    this.filePath = fileName;
    // Any IOException from open propagates, so no writer is constructed without an open file.
    open();
  }

}
