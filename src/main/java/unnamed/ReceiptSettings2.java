/*
 * Holds a device status snapshot: package-private fields that package code may set directly, and
 * PrinterStatusInfo getters that each read one of them, so every enabled flag pairs with a value
 * getter. The constructor starts every flag false, cash at zero, texts empty and mode FISCAL, and
 * sizes both totalizer arrays to the given count. addItem and addSecondaryItem each fill one slot
 * with a ReceiptItem8 built on a new TaxRate3 that points back here.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Settings container holding mutable printing and fiscal mode attributes
 */
public class ReceiptSettings2 implements PrinterStatusInfo {

  boolean doubleHeight;
  boolean bold;
  boolean underline;
  boolean centered;
  boolean inverted;
  boolean wide;
  boolean cut;
  boolean openDrawer;
  boolean printLogo;
  boolean reversed;
  boolean feedAfter;
  boolean pulse;
  /**
   * The six int fields are not set by the constructor, so they read 0 until assigned.
   */
  int fontSize;
  int lineSpacing;
  int leftMargin;
  int rightMargin;
  int copies;
  int printWidth;
  INumber amount;
  String header;
  String footer;
  FiscalMode mode;
  String name;
  Totalizer[] items;
  Totalizer[] secondaryItems;
  final AbstractPrinter owner;

  /**
   * The items argument sets the length of both arrays, so valid ids run from 0 to items - 1; a
   * negative count throws NegativeArraySizeException.
   */
  ReceiptSettings2(AbstractPrinter owner, int items, String name) {
    this.owner = owner;
    this.doubleHeight = false;
    this.bold = false;
    this.underline = false;
    this.centered = false;
    this.inverted = false;
    this.wide = false;
    this.cut = false;
    this.openDrawer = false;
    this.printLogo = false;
    this.reversed = false;
    this.feedAfter = false;
    this.pulse = false;
    this.amount = TNumbersFactory.createNumber(0);
    this.header = "";
    this.footer = "";
    this.mode = FiscalMode.FISCAL;
    this.name = "";
    this.items = null;
    this.secondaryItems = null;
    this.items = new Totalizer[items];
    this.secondaryItems = new Totalizer[items];
    // name is taken as given, so a null name makes getDeviceType return null.
    this.name = name;
  }

  /**
   * An id outside the array throws ArrayIndexOutOfBoundsException, and a repeated id replaces the
   * earlier item; with items 3, ids 0 to 2 are accepted.
   */
  void addItem(int id, INumber rate, boolean taxIncluded, char symbol, INumber net, INumber gross) {
    items[id] = new ReceiptItem8(this, new TaxRate3(this, rate, taxIncluded, symbol), net, gross);
  }

  void addSecondaryItem(int id, INumber rate, boolean taxIncluded, char symbol, INumber net, INumber gross) {
    secondaryItems[id] = new ReceiptItem8(this, new TaxRate3(this, rate, taxIncluded, symbol), net, gross);
  }

  /**
   * @return the doubleHeight
   */
  @Override
  public boolean isReceiptCountEnabled() {
    return doubleHeight;
  }

  /**
   * @return the fontSize
   */
  @Override
  public int getReceiptCount() {
    return fontSize;
  }

  /**
   * @return the lineSpacing
   */
  @Override
  public int getReceiptFinishedCount() {
    return lineSpacing;
  }

  /**
   * @return the bold
   */
  @Override
  public boolean isInvoiceCountEnabled() {
    return bold;
  }

  /**
   * @return the leftMargin
   */
  @Override
  public int getInvoiceCount() {
    return leftMargin;
  }

  /**
   * @return the underline
   */
  @Override
  public boolean isReportCountEnabled() {
    return underline;
  }

  /**
   * @return the rightMargin
   */
  @Override
  public int getReportCount() {
    return rightMargin;
  }

  /**
   * @return the inverted
   */
  @Override
  public boolean isTotalizersEnabled() {
    return inverted;
  }

  /**
   * @return the items
   */
  @Override
  public Totalizer[] getTotalizers() {
    // The stored array itself is returned, so slots never filled stay null and writes by the
    // caller change these settings.
    return items;
  }

  /**
   * @return the wide
   */
  @Override
  public boolean isTotalizersFVEnabled() {
    return wide;
  }

  /**
   * @return the secondaryItems
   */
  @Override
  public Totalizer[] getTotalizersFV() {
    // Same array semantics as getTotalizers, for the slots filled by addSecondaryItem.
    return secondaryItems;
  }

  /**
   * @return the centered
   */
  @Override
  public boolean isCashEnabled() {
    return centered;
  }

  /**
   * @return the amount
   */
  @Override
  public INumber getCash() {
    return TNumbersFactory.createNumber(amount);
  }

  /**
   * @return the reversed
   */
  @Override
  public boolean isWorkModeEnabled() {
    return reversed;
  }

  /**
   * @return the mode
   */
  @Override
  public FiscalMode getWorkMode() {
    return mode;
  }

  /**
   * @return the cut
   */
  @Override
  public boolean isRamClearCountEnabled() {
    return cut;
  }

  /**
   * @return the printWidth
   */
  @Override
  public int getRamClearCount() {
    return printWidth;
  }

  /**
   * @return the openDrawer
   */
  @Override
  public boolean isUniqueNumberEnabled() {
    return openDrawer;
  }

  /**
   * @return the header
   */
  @Override
  public String getUniqueNumber() {
    return header;
  }

  /**
   * @return the printLogo
   */
  @Override
  public boolean isVersionInfoEnabled() {
    return printLogo;
  }

  /**
   * @return the name
   */
  @Override
  public String getDeviceType() {
    return name;
  }

  /**
   * @return the footer
   */
  @Override
  public String getFirmwareVersion() {
    return footer;
  }

}
