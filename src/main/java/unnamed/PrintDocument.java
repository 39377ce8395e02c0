package unnamed;

/**
 * Layout of a text document for a plain printer: its sections, printed in order, and the names
 * of its copies (the document is printed once for each name).
 */
public interface PrintDocument {

  public PrintSection2[] getSections();

  public String[] getCopies();
}
