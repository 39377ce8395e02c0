/*
 * Renders a PrintDocument line by line to a printer. The printer is reached through an OS device
 * path, a socket port or a serial port, chosen in the constructor from the Port option. print
 * walks the sections once per copy name and remembers the page header, page footer and table
 * header sections. It counts lines per page so that checkPageBreak can pad to the footer and
 * reprint the headers through startNewPage. Each line passes through formatLine, which fills @...@
 * fields, and then applyControlCodes, which recodes the text and inserts the configured byte
 * sequences. write opens the port lazily; print and openDrawer close it in finally.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;

public class Printer2 implements Printer {

  private final Logger2 logger;
  private final String port;
  private final byte[] seqInitPrinter;
  private final byte[] seqNormal;
  private final byte[] seqCondensed;
  private final byte[] seqDoubleWidth;
  private final byte[] seqBold;
  private final byte[] seqCarriageReturn;
  private final byte[] seqNextLine;
  private final byte[] seqNextPage;
  private final byte[] seqOpenDrawer;
  private final byte[] seqMakeSound;
  /**
   * Target encoding for encode; it falls back to ASCII when the Charset option names no Encoding
   * constant.
   */
  private final Encoding charset;
  /**
   * Page height in lines, used by checkPageBreak and startNewPage; it is 59 when the option is
   * absent.
   */
  private final int linesPerPage;

  /**
   * write and openPort use only the member that matches printerType. outputStream is created in
   * openPort and set to null on close, while the port objects stay and are reopened when found
   * closed.
   */
  private OutputStream outputStream = null;
  private ISerialPort serialPort = null;
  private ISerialPort ethernetPort = null;

  private PrinterType printerType;

  /**
   * Layout state remembered from earlier sections. The footer is reset at the start of each print,
   * the table header is cleared at a TableFooter section, and the page header stays until another
   * header section replaces it.
   */
  private PrintSection2 pageHeader = null;
  private PrintSection2 pageFooter = null;
  private PrintSection2 tableHeader = null;
  /**
   * Reset for each copy in print and read by resolveValue for the PageNo and CopyName fields.
   */
  private int pageNumber = 1;
  private String copyName = "";

  public Printer2(SectionParams options, Logger2 logger, ISerialPort serialPort) {

    this.logger = LoggerFactory.createChildLogger("", logger);

    String name = options.getStringOr("Port", "");

    // The branches are tested in order, so a name that matches both the serial test and the socket
    // test is treated as serial.
    if ((name.contains("") && name.contains("Port:")) || name.contains("ttys")) {

      printerType = PrinterType.prn_sp;

    } else if (name.contains(";") && !StringUtils.matches(name, StringUtils.ipPattern)) {

      ethernetPort = SerialPortFactory.createSocketPort();
      printerType = PrinterType.prn_eth;

    } else {

      // Any other name is used as a path opened with FileOutputStream.
      printerType = PrinterType.prn_os;

    }

    port = name;

    // The injected serial port is stored for every type but is used only on the serial path.
    this.serialPort = serialPort;

    linesPerPage = options.getIntOr("LinesPerPage", 59);

    // Each sequence option has an empty default, so a configuration can leave out the sequences a
    // printer does not need.
    seqNormal = options.getBytesOr("SeqNormal", new byte[]{});
    seqCondensed = options.getBytesOr("SeqCondensed", new byte[]{});
    seqDoubleWidth = options.getBytesOr("SeqDoubleWidth", new byte[]{});
    seqBold = options.getBytesOr("SeqBold", new byte[]{});
    seqCarriageReturn = options.getBytesOr("SeqCarriageReturn", new byte[]{});
    seqNextLine = options.getBytesOr("SeqNextLine", new byte[]{});
    seqNextPage = options.getBytesOr("SeqNextPage", new byte[]{});
    seqInitPrinter = options.getBytesOr("SeqInitPrinter", new byte[]{});
    seqOpenDrawer = options.getBytesOr("SeqOpenDrawer", new byte[0]);
    seqMakeSound = options.getBytesOr("SeqMakeSound", new byte[0]);

    Encoding charset;
    String charsetName = options.getStringOr("Charset", Encoding.LATINII.toString());

    // An unknown Charset name is logged and replaced by ASCII instead of failing construction.
    try {
      charset = Encoding.valueOf(charsetName);
    } catch (IllegalArgumentException ex) {
      this.logger.log(Level.SEVERE, "Nieprawid\u0142owa strona kodowa: " + charsetName);
      charset = Encoding.ASCII;
    }

    this.charset = charset;
  }

  @Override
  public void print(PrintDocument document, DataSource6 dataSource) throws PrintException {

    try {
      // Cleared first so that a footer from an earlier document does not shorten pages before this
      // document's own PageFooter section is reached.
      pageFooter = null;

      // Each copy prints all sections from the top, with linesOnPage, the page number and the copy
      // name starting fresh.
      for (int copy = 0; copy < document.getCopies().length; copy++) {
        int linesOnPage = 0;
        pageNumber = 1;
        copyName = document.getCopies()[copy];

        for (PrintSection2 section : document.getSections()) {

          // Order matters: NotFirstPageHeader and PageFooter sections are only stored when
          // reached, so they affect only the page breaks that come after them.
          switch (section.getType()) {

            case Basic:
              // Printed once with offset -1, which makes resolveValue use the lookup without a
              // row, and skipped when the data source reports no rows for the section name.
              if (dataSource.getRowCount(section.getName()) != 0) {
                // The break check runs before printing so that the whole section lands on one
                // page; the line count then grows by the section's line count.
                linesOnPage = checkPageBreak(linesOnPage, section.getLines().length, dataSource);
                printLine(section, -1, dataSource);
                linesOnPage += section.getLines().length;
              }
              break;

            case NotFirstPageHeader:
              pageHeader = section;
              break;

            case PageFooter:
              pageFooter = section;
              break;

            case TableHeader:
              if (dataSource.getRowCount(section.getName()) != 0) {
                linesOnPage = checkPageBreak(linesOnPage, section.getLines().length, dataSource);
                printLine(section, -1, dataSource);
                linesOnPage += section.getLines().length;
              }
              // Stored even when nothing was printed, so later page breaks repeat this header
              // above the continuing table lines until a TableFooter clears it.
              tableHeader = section;
              break;

            case TableLine:
              // One pass per data-source row, with the row index as offset; the row count is read
              // again on each iteration.
              for (int i = 0; i < dataSource.getRowCount(section.getName()); i++) {
                linesOnPage = checkPageBreak(linesOnPage, section.getLines().length, dataSource);
                printLine(section, i, dataSource);
                linesOnPage += section.getLines().length;
              }
              break;

            case TableFooter:
              // Cleared before the footer prints, so a page break triggered by the footer itself
              // does not repeat the table header.
              tableHeader = null;
              if (dataSource.getRowCount(section.getName()) != 0) {
                linesOnPage = checkPageBreak(linesOnPage, section.getLines().length, dataSource);
                // Printed with offset 0, so its fields read row 0 through the indexed getValue.
                printLine(section, 0, dataSource);
                linesOnPage += section.getLines().length;
              }
              break;
          }
        }
        writeText("");
      }
    } finally {
      // Closing in finally releases the port even when a section fails; the next write opens it
      // again.
      close();
    }
  }

  @Override
  public void openDrawer() {
    try {
      writeText("");
    } catch (PrintException ex) {
      // Failures are only logged, so callers get no exception from a drawer request.
      logger.log(Level.SEVERE, "B\u0142\u0105d przy pr\u00f3bie otwarcia szuflady na drukarce ig\u0142owej", ex);
    } finally {
      close();
    }
  }

  /**
   * Does nothing here; write already flushes the file stream after every call.
   */
  @Override
  public void flush() {
  }

  private void openPort() throws PrintException {
    try {
      // Only the stream or port for the configured type is opened. A port that is already open is
      // left as it is, and a newly opened port gets a timeout of 500.
      if (printerType == PrinterType.prn_os) {
        outputStream = new FileOutputStream(port);
      } else if (printerType == PrinterType.prn_eth) {
        if (!ethernetPort.isOpen()) {
          ethernetPort.open(port, null, null, null, null);
          ethernetPort.setTimeout(500);
        }
      } else {
        if (!serialPort.isOpen()) {
          serialPort.openFromConfig(port);
          serialPort.setTimeout(500);
        }
      }
      // These sequences go through write, which now finds the port open, so openPort is not
      // entered again.
      write(StringUtils.toText(seqInitPrinter));
      write(StringUtils.toText(seqNormal));
    } catch (Exception ex) {
      // Any failure, including one from the two writes above, is wrapped with the port name.
      throw new PrintException("B\u0142\u0105d otwarcia portu drukarki: " + port, ex);
    }
  }

  @Override
  public void close() {
    // Each resource is checked before it is closed, so calling close with nothing open does
    // nothing.
    if (outputStream != null) {
      try {
        outputStream.close();
        outputStream = null;
      } catch (IOException ex) {
        logger.log(Level.WARNING, "B\u0142\u0105d podczas zamykania portu drukarki", ex);
      }
    }

    if (serialPort != null && serialPort.isOpen()) {
      serialPort.close();
    }

    if (ethernetPort != null && ethernetPort.isOpen()) {
      ethernetPort.close();
    }
  }

  private void write(String text) throws PrintException {
    // Each check applies only to its own printer type, so at most one of them calls openPort on a
    // given write.
    if (outputStream == null && printerType == PrinterType.prn_os) {
      openPort();
    }
    if (printerType == PrinterType.prn_sp && (serialPort == null || !serialPort.isOpen())) {
      openPort();
    }
    if (printerType == PrinterType.prn_eth && (ethernetPort == null || !ethernetPort.isOpen())) {
      openPort();
    }

    try {
      // The file stream receives even empty text and is flushed each time, while the port paths
      // skip empty text.
      if (printerType == PrinterType.prn_os) {
        outputStream.write(StringUtils.toBytes(text));
        outputStream.flush();
      } else if (printerType == PrinterType.prn_eth) {
        if (text.length() > 0) {
          ethernetPort.writeBytes(StringUtils.toBytes(text), true);
        }
      } else {
        if (text.length() > 0) {
          serialPort.writeBytes(StringUtils.toBytes(text), true);
        }
      }
    } catch (IOException ex) {
      // I/O and port exceptions both become a PrintException that carries the original message.
      throw new PrintException(ex.getMessage(), ex);
    } catch (ESerialPortException ex) {
      throw new PrintException(ex.getMessage(), ex);
    }
  }

  private void writeText(String text) throws PrintException {
    write(applyControlCodes(text));
  }

  private void writeField(String field, String name, int index, DataSource6 dataSource) throws PrintException {
    write(applyControlCodes(formatLine(field, name, index, dataSource)));
  }

  /**
   * Returns the line count to continue from: unchanged if the next block plus the footer still
   * fits, otherwise the header lines printed by startNewPage. Example: with linesPerPage 59, 50
   * lines used, a 5-line block and a 6-line footer, the sum is 61, which is more than 59, so a new
   * page starts.
   */
  private int checkPageBreak(int linesOnPage, int linesPrinted, DataSource6 dataSource) throws PrintException {
    int result = linesOnPage;

    if (linesOnPage + linesPrinted + (pageFooter == null ? 0 : pageFooter.getLines().length) > linesPerPage) {
      result = startNewPage(linesOnPage, dataSource);
    }

    return result;
  }

  private void printLine(PrintSection2 section, int offset, DataSource6 dataSource) throws PrintException {
    for (String line : section.getLines()) {
      writeField(line, section.getName(), offset, dataSource);
    }
  }

  private int startNewPage(int linesPrinted, DataSource6 dataSource) throws PrintException {
    int result = 0;

    if (pageFooter != null) {
      while (linesPrinted + pageFooter.getLines().length < linesPerPage) {
        writeText("");
        linesPrinted++;
      }
      printLine(pageFooter, -1, dataSource);
    }

    writeText("");
    pageNumber++;

    // The headers print after pageNumber is incremented, so a PageNo field in them shows the new
    // page number.
    if (pageHeader != null) {
      result += pageHeader.getLines().length;
      printLine(pageHeader, -1, dataSource);
    }
    if (tableHeader != null) {
      result += tableHeader.getLines().length;
      printLine(tableHeader, -1, dataSource);
    }

    return result;
  }

  /**
   * Copies the line into a builder that replaceFields rewrites in place, in three passes, each
   * with its own token.
   */
  private String formatLine(String field, String name, int index, DataSource6 dataSource) {
    StringBuilder result = new StringBuilder(field);

    replaceFields(result, "", name, index, dataSource);
    replaceFields(result, "", name, index, dataSource);
    replaceFields(result, "", name, index, dataSource);

    return result.toString();
  }

  /**
   * Each match is widened to the span from its start up to and including the next '@', and that
   * span is replaced by the formatted value. If no '@' follows, only the token itself is replaced.
   * The loop runs until the token no longer occurs, so a value that contains the token is
   * processed again.
   */
  private void replaceFields(StringBuilder result, String token, String name,
                             int index, DataSource6 dataSource) {
    while (result.toString().contains(token)) {

      int start = result.indexOf(token);
      String oldField = "";

      for (int i = start + 1; i < result.length(); i++) {
        if (result.charAt(i) == '@') {
          oldField = result.substring(start, i + 1);
          break;
        }
      }

      if (oldField.length() == 0) {
        oldField = token;
      }

      String newField = formatField(oldField, name, index, dataSource);

      result.delete(start, start + oldField.length());
      result.insert(start, newField);
    }
  }

  /**
   * A field must start and end with '@' and hold exactly three comma-separated parts. The second
   * part is the width, and the third is an expression of quoted literals and value names split on
   * the "[+]" separator. Quoted commas written as ',' are hidden behind a marker during the comma
   * split and restored afterwards. The joined value is passed to StringUtils.fit with the width
   * and then aligned by the prefix branches.
   */
  private String formatField(String field, String name, int index, DataSource6 dataSource) {
    try {
      if (!field.startsWith("@") || !field.endsWith("@")) {
        throw new Exception();
      }

      String tmp = field.substring(1, field.length() - 1).replace("','", "@separator@");
      String[] splittedField = StringUtils.split(tmp, ",");

      if (splittedField.length != 3) {
        throw new Exception();
      }

      int newWidth = Integer.valueOf(splittedField[1].trim());
      String value;
      String[] split = StringUtils.split(splittedField[2].trim().replace("@separator@", "','"), "[+]");

      if (split.length == 1) {
        String value_name = split[0].trim();

        if (value_name.startsWith("'") && value_name.endsWith("'")) {
          value = value_name.substring(1, value_name.length() - 1);
        } else {
          value = resolveValue(dataSource, name, value_name, index);
        }
      } else {
        StringBuilder buffor = new StringBuilder();

        for (String value_name : split) {
          value_name = value_name.trim();
          if (value_name.startsWith("'") && value_name.endsWith("'")) {
            buffor.append(value_name.substring(1, value_name.length() - 1));
          } else {
            buffor.append(resolveValue(dataSource, name, value_name, index));
          }
        }

        value = buffor.toString();
      }

      value = StringUtils.fit(value, newWidth);

      if (field.startsWith("")) {
        value = StringUtils.pad(value, newWidth, newWidth, ' ');
      } else if (field.startsWith("")) {
        // Right alignment: spaces are prepended until the width is reached.
        while (value.length() < newWidth) {
          value = " " + value;
        }
      } else if (field.startsWith("")) {
        // Centering puts half of the missing spaces, rounded down, on the right and the rest on
        // the left; for example, width 10 and a 5-character value give 2 spaces on the right and 3
        // on the left.
        int add = newWidth - value.length();

        if (add > 0) {
          for (int i = 0; i < add / 2; i++) {
            value += " ";
          }
          while (value.length() < newWidth) {
            value = " " + value;
          }
        }
      }

      return value;

    } catch (Throwable th) {

      // A malformed field, a bad width or a failed lookup is logged with the field, section and
      // row index, and the field becomes an empty string instead of stopping the print.
      String msg = String.format(
              "B\u0142\u0105d podstawienia zmiennej na wydruku.\nField: %s, Section: %s, LineNo: %d\n%s",
              field, name, index, th.getMessage());

      logger.log(Level.SEVERE, msg, th);
    }

    return "";
  }

  private String resolveValue(DataSource6 dataSource, String name,
                              String field_name, int index) {

    // PageNo and CopyName come from the printer state and take precedence over data-source names.
    // Other names use the lookup without a row when the index is negative and the indexed lookup
    // otherwise.
    if (field_name.equals("PageNo")) {

      return String.valueOf(pageNumber);

    } else if (field_name.equals("CopyName")) {

      return copyName;

    } else {

      if (index < 0) {
        return dataSource.getValue(name, field_name);
      } else {
        return dataSource.getValue(name, index, 0, field_name);
      }
    }
  }

  private String applyControlCodes(String field) {

    // Recoding comes before the substitutions below, so the inserted control sequences are not
    // recoded.
    field = encode(field);

    if (field.contains("")) {

      field = field.replace("", StringUtils.toText(seqNormal));
    }

    if (field.contains("")) {

      field = field.replace("", StringUtils.toText(seqCondensed));
    }

    if (field.contains("")) {

      field = field.replace("", StringUtils.toText(seqDoubleWidth));
    }

    if (field.contains("")) {

      field = field.replace("", StringUtils.toText(seqBold));
    }

    if (field.contains("")) {

      field = field.replace("", StringUtils.toText(seqCarriageReturn));
    }

    if (field.contains("")) {

      field = field.replace("", StringUtils.toText(seqNextLine));
    }

    if (field.contains("")) {

      field = field.replace("", StringUtils.toText(seqNextPage));
    }

    if (field.contains("")) {

      field = field.replace("", StringUtils.toText(seqOpenDrawer));
    }

    if (field.contains("")) {

      field = field.replace("", StringUtils.toText(seqMakeSound));
    }

    // zamiana kodu szesnastkowego na znak
    while (field.contains("")) {
      StringBuilder buffor = new StringBuilder(field);
      int idx = field.indexOf("");
      // The two characters starting two places after the match are read as a hex number, and the
      // five-character span starting at the match is replaced by that single character. A short or
      // non-hex span throws, and the exception propagates to the caller.
      char z = (char) Integer.valueOf(field.substring(idx + 2, idx + 4), 16).intValue();

      buffor.delete(idx, idx + 5);
      buffor.insert(idx, z);

      field = buffor.toString();
    }

    return field;
  }

  private String encode(String text) {
    return StringUtils.recode(text, Encoding.UTF8, charset);
  }

}
