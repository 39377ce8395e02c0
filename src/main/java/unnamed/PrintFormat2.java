/*
 * Builds a document format from a parsed XML tree. The root supplies a version number and a
 * comma-separated list of copy names. Each child named section becomes a PrintLine, kept in
 * document order. The static read method is the only way to create an instance, and the getters
 * return the arrays it built.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Odczytuje i udostępnia format dokumentu drukowanego na drukarce igłowej.
 *
 */
public class PrintFormat2 implements PrintDocument {

  //<editor-fold defaultstate="collapsed" desc="Fields">
  private final String[] copies;
  private final PrintSection2[] sections;

  //</editor-fold>
  private PrintFormat2(String[] copies, PrintSection2[] sections) {
    this.copies = copies;
    this.sections = sections;
  }

  static PrintFormat2 read(XmlNode2 root) throws PrintException {
    try {
      // Any failure here, including a missing or non-numeric fileVersion or a version above 1, is
      // caught below and rewrapped, so callers only see the generic read error with the cause
      // attached.
      int fileVersion = Integer.valueOf(root.getAttributes().getValue("fileVersion"));

      if (fileVersion > 1) {
        throw new PrintException("" + fileVersion);
      }

      String[] copies = StringUtils.split(root.getAttributes().getValue("copies"), ",");
      ArrayList<PrintSection2> sections = new ArrayList<>();

      // Children with any other name are skipped.
      for (XmlNode2 node : root.getChildren()) {
        if (node.getName().equals("section")) {
          sections.add(PrintLine.read(node));
        }
      }

      return new PrintFormat2(copies, sections.toArray(new PrintLine[sections.size()]));
    } catch (Throwable th) {
      throw new PrintException("B\u0142\u0105d odczytu formatu dokumentu", th);
    }
  }


  // <editor-fold defaultstate="collapsed" desc="Public methods">
  @Override
  public PrintSection2[] getSections() {
    return sections;
  }

  /**
   * Unikalne nazwy kopii: oryginalu, kopii, itd.
   */
  @Override
  public String[] getCopies() {
    return copies;
  } //</editor-fold>

}
