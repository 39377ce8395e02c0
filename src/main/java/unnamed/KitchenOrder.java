/*
 * Wraps a kitchen order document as a Document2 for printing: the constructor copies the source
 * order's values into private fields and builds a filtered item list, inserting bracketed
 * set-header rows before set items. Most getters return the copied values, so they mirror the
 * source, while several state and size methods return constants and many mutators do nothing. The
 * setters that do work write fields read by differently named getters, for example setReturned
 * feeds isOpen and setClosed feeds isCancelled. KitchenOrderQueue builds one after grouping and
 * passes it to the application's document handler.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.pcpos7.application.main.NameDisplayMode;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class KitchenOrder implements Document2 {

  private CalendarDate timestamp;
  private Value2 station;
  private String orderNo;
  private String title;
  private String subtitle;
  private int posPrinterId;
  private String docName;
  private boolean error;
  private boolean changed;
  private boolean cancelled;
  private boolean fixed;
  private String secondaryName;
  private boolean visible;
  private String shortName;
  private String note;
  private boolean printable;
  private boolean reprint;
  /**
   * items holds the filtered rows and headers built in the constructor, read by getItem and
   * getItemCount; doneItems is the source order's own item array, returned by getItems.
   */
  private ArrayList items;
  private OrderItem[] doneItems;
  private boolean expanded;
  private boolean suspended;
  private Integer sequenceNo;
  private boolean copyable;
  private String code;

  KitchenOrder(Document2 order, boolean showLinked, boolean showPlain, NameDisplayMode displayMode) throws DataException {
    // Each default below except items is replaced further down by a value copied from order; the
    // now() and newIdentifier() calls still run.
    timestamp = DateFactory.now();
    station = DataUtils.newIdentifier();
    orderNo = "";
    title = "";
    subtitle = "";
    posPrinterId = 0;
    docName = "";
    cancelled = false;
    changed = false;
    expanded = false;
    error = false;
    note = null;
    sequenceNo = null;
    copyable = true;
    fixed = false;
    secondaryName = null;
    visible = true;
    shortName = null;
    items = new ArrayList();
    doneItems = null;
    title = order.getCustomerName();
    subtitle = order.getFooter();
    posPrinterId = order.getCount();
    orderNo = order.getCashier();
    docName = order.getTitle();
    station = order.getCurrency();
    timestamp = order.getDate();
    cancelled = order.isClosed();
    changed = order.isFinished();
    error = order.isModified();
    // The cast needs the source's getItems to return an OrderItem array or null; any other array
    // type throws ClassCastException.
    doneItems = (OrderItem[]) order.getItems();
    fixed = order.isOpen();
    secondaryName = order.getPrinterName();
    shortName = order.getSubtitle();
    code = order.getCode();
    // Each source item is swapped for its parent, optionally copied, possibly preceded by a set
    // header, then kept or dropped by the weighed and refundable rules below.
    for (int i = 0; i < order.getItemCount(); i++) {
      OrderItem item = (OrderItem) order.getItem(i);
      OrderItem parent = (OrderItem) item.getParent();
      // In ABBREV_NAME mode a copy is used whose names are the display name, so the source item is
      // never altered.
      if (displayMode == NameDisplayMode.ABBREV_NAME) {
        parent = copyItem(parent);
      }
      // A header is inserted for GastroSetName parents, and for parents with no name source that
      // are refundable and void but not weighed.
      if (parent.getKind() == NameSource.None) {
        if (parent.isRefundable() && parent.isVoid() && !parent.isWeighed()) {
          items.add(createSetHeader(parent));
        }
      } else if (parent.getKind() == NameSource.GastroSetName) {
        items.add(createSetHeader(parent));
      }
      // Net rule: the parent is kept when (showPlain or not refundable) and (showLinked or not
      // weighed); e.g. weighed only needs showLinked, refundable only needs showPlain, both need
      // both, neither is always kept.
      if (!parent.isWeighed() && !parent.isRefundable()) {
        items.add(parent);
      } else {
        if (showPlain || !parent.isRefundable()) {
          if (showLinked || !parent.isWeighed()) {
            items.add(parent);
          }
        }
      }
    }
    note = order.getHeader();
    printable = order.isTraining();
    reprint = order.isRefund();
    expanded = order.isPaid();
    sequenceNo = order.getPrintCount();
    copyable = order.isReturned();
    visible = order.isCancelled();
  }

  /**
   * Builds a header row of kind NameSource.GastroSetName whose two names are the parent's category
   * in brackets (category Soups gives [Soups]); it passes the parent's abbreviation where copyItem
   * passes getNote, 999 where copyItem passes getPosition, and false for the weighed, refundable
   * and void flags.
   */
  private OrderItem createSetHeader(OrderItem parent) {
    return (OrderItem) DocumentFactory.createLabelWithFlag(-6, false, false, false, TNumbersFactory.ZERO,
      "[" + parent.getCategory() + "]",
      "[" + parent.getCategory() + "]",
      new String[0],
      false,
      null,
      TNumbersFactory.ZERO,
      "",
      "",
      "",
      "",
      "",
      "",
      null,
      "",
      999,
      parent.getAbbreviation(),
      ItemWriteMode.NONE,
      false,
      "",
      NameSource.GastroSetName,
      false);
  }

  /**
   * Rebuilds the parent through the same factory, passing its getters in argument order, except
   * that both name arguments take getDisplayName.
   */
  private OrderItem copyItem(OrderItem parent) {
    return (OrderItem) DocumentFactory.createLabelWithFlag(parent.getQuantity(),
      parent.isWeighed(),
      parent.isRefundable(),
      parent.isVoid(),
      parent.getPrice(),
      parent.getDisplayName(),
      parent.getDisplayName(),
      parent.getLines(),
      parent.isDiscounted(),
      parent.getSku(),
      parent.getTotal(),
      parent.getUnit(),
      parent.getSerialNumber(),
      parent.getBarcode(),
      parent.getGroup(),
      parent.getTaxCode(),
      parent.getCategory(),
      parent.getUuid(),
      parent.getAlias(),
      parent.getPosition(),
      parent.getNote(),
      parent.getWriteMode(),
      parent.isSplit(),
      parent.getAbbreviation(),
      parent.getKind(),
      parent.isTaxable());
  }

  @Override
  public boolean isPaidBy(Value2 uuid) {
    return false;
  }

  @Override
  public boolean canAccept(Document2 entity) {
    return false;
  }

  @Override
  public String getCode() {
    return code;
  }

  /**
   * Always 0; toString prints this as DocDayCounter.
   */
  @Override
  public int getSize() {
    return 0;
  }

  @Override
  public Value2 getCurrency() {
    return station;
  }

  @Override
  public String getTitle() {
    return docName;
  }

  @Override
  public String getComment() {
    return "";
  }

  /**
   * Reads the filtered list, so headers count and i must be below getItemCount, else ArrayList
   * throws IndexOutOfBoundsException.
   */
  @Override
  public OrderItem getItem(int i) {
    return (OrderItem) items.get(i);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Returns the source order's array itself, not the filtered list; a null array gives a new empty
   * array on each call.
   */
  @Override
  public OrderItem[] getItems() {
    return doneItems == null ? new OrderItem[0] : doneItems;
  }

  @Override
  public String getCashier() {
    return orderNo;
  }

  @Override
  public int getCount() {
    return posPrinterId;
  }

  @Override
  public int getIndex() {
    return 0;
  }

  @Override
  public INumber getAmount() {
    return TNumbersFactory.ONE;
  }

  @Override
  public CalendarDate getDate() {
    return timestamp;
  }

  @Override
  public DocumentState getState() {
    return DocumentState.DOC_WRITE_NORMAL;
  }

  /**
   * The source's isFinished value is kept in changed and shown only by toString; this returns
   * false.
   */
  @Override
  public boolean isFinished() {
    return false;
  }

  @Override
  public boolean isClosed() {
    return cancelled;
  }

  /**
   * The source's isModified value is kept in error and shown only by toString; this returns false.
   */
  @Override
  public boolean isModified() {
    return false;
  }

  @Override
  public boolean isValid() {
    return false;
  }

  @Override
  public Document2 merge(Document2 with) {
    return null;
  }

  @Override
  public void finish() {
  }

  @Override
  public void setSize(int size) {
  }

  @Override
  public void reset() {
  }

  @Override
  public void setDate(CalendarDate date) {
  }

  /**
   * Every call throws DataException with a message from MAWBundle; this wrapper offers no print
   * data.
   */
  @Override
  public FieldAccessor getPrintData() throws DataException {
    throw new DataException(MAWBundle.getBundle().getString("TOrderNoDocDisplay.Nie_mozna_wykonac_operacji"));
  }

  @Override
  public String getCustomerName() {
    return title;
  }

  @Override
  public String getFooter() {
    return subtitle;
  }

  @Override
  public String getHeader() {
    return note;
  }

  @Override
  public boolean isTraining() {
    return printable;
  }

  /**
   * Writes printable, the field isTraining returns; isFinished stays false.
   */
  @Override
  public void setFinished(boolean printed) {
    printable = printed;
  }

  @Override
  public boolean isRefund() {
    return reprint;
  }

  /**
   * suspended is never set by the constructor, so this is false until setSigned is called.
   */
  @Override
  public boolean isSigned() {
    return suspended;
  }

  @Override
  public void setSigned(boolean rq) {
    suspended = rq;
  }

  @Override
  public boolean isPaid() {
    return expanded;
  }

  /**
   * Returns a new Integer equal to sequenceNo, which the constructor copied from the source's
   * getPrintCount.
   */
  @Override
  public Integer getPrintCount() {
    return new Integer(sequenceNo.intValue());
  }

  @Override
  public boolean isReturned() {
    return copyable;
  }

  @Override
  public void addDocument(Document2 document2) {
  }

  @Override
  public void refresh() {
  }

  /**
   * Lists the filtered items, then the source's done items, each as (position) text with [sku]
   * added when discounted.
   */
  @Override
  public String toString() {
    StringBuilder itemBuilder = new StringBuilder();
    StringBuilder doneBuilder = new StringBuilder();
    OrderItem item;
    for (Iterator u = items.iterator(); u.hasNext();) {
      item = (OrderItem) u.next();
      itemBuilder.append("    (" + item.getPosition() + ") " + item.toString() + (item.isDiscounted() ? "[" + item.getSku() + "]" : "") + "\n");
    }
    for (int i = 0; i < doneItems.length; i++) {
      item = doneItems[i];
      doneBuilder.append("    (" + item.getPosition() + ") " + item.toString() + (item.isDiscounted() ? "[" + item.getSku() + "]" : "") + "\n");
    }
    return String.format(
      "PosPrinterId:   %d\nIsError:        %s\nIsChanged:      %s\nDocName:        %s\nDocDayCounter:  %d\nTime:           %s\nItems[]:\n%sItemsDone[]:\n%s",
      posPrinterId,
      String.valueOf(error),
      String.valueOf(changed),
      docName,
      getSize(),
      timestamp.toString(),
      itemBuilder.toString(),
      doneBuilder.toString());
  }

  @Override
  public void setComment(String value) {
  }

  /**
   * Writes fixed, the field isOpen returns.
   */
  @Override
  public void setReturned(boolean rq) {
    fixed = rq;
  }

  @Override
  public boolean isOpen() {
    return fixed;
  }

  /**
   * Writes expanded, the field isPaid returns.
   */
  @Override
  public void setPaid(boolean printed) {
    expanded = printed;
  }

  /**
   * Writes secondaryName, read by getPrinterName; getTitle keeps returning docName.
   */
  @Override
  public void setTitle(String title) {
    secondaryName = title;
  }

  @Override
  public String getPrinterName() {
    return secondaryName;
  }

  /**
   * Writes visible, read by isCancelled; isClosed keeps returning cancelled.
   */
  @Override
  public void setClosed(boolean flag) {
    visible = flag;
  }

  @Override
  public boolean isCancelled() {
    return visible;
  }

  /**
   * Writes shortName, read by getSubtitle; getFooter keeps returning subtitle.
   */
  @Override
  public void setFooter(String footer) {
    shortName = footer;
  }

  @Override
  public String getSubtitle() {
    return shortName;
  }
}
