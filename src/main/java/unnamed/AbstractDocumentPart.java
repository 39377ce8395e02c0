/*
 * Abstract base for one part of a document. It holds lists, parties and totals for the part, along
 * with the field accessors, lookup maps and context handed to the constructor. Setters replace
 * whole lists or objects by reference, so later changes to a passed list show up here. The two
 * description helpers read the document accessor's Descriptions table, whose entries carry an
 * integer type and a description string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public abstract class AbstractDocumentPart {

  protected DepositDocument primaryHeader;
  protected DepositDocument secondaryHeader;

  protected ArrayList lines = new ArrayList();
  protected ArrayList extraLines = new ArrayList();
  protected ArrayList notes = new ArrayList();
  protected ArrayList payments = new ArrayList();

  protected DocContractor customer;
  protected DocContractor supplier;
  protected DocContractor recipient;

  protected DocAdditionalContractor grossTotals;
  protected DocAdditionalContractor netTotals;
  protected DocAdditionalContractor vatTotals;
  protected DocAdditionalContractor totals;

  protected DocCashRegister summary = new DocCashRegister();

  protected ArrayList quantities = new ArrayList();
  protected ArrayList unitPrices = new ArrayList();
  protected ArrayList vatRates = new ArrayList();
  protected ArrayList remarks = new ArrayList();
  protected ArrayList warnings = new ArrayList();

  protected ArrayList discounts = new ArrayList();
  protected ArrayList adjustments = new ArrayList();
  protected ArrayList attachments = new ArrayList();

  protected List options = new ArrayList();
  protected List rows = new ArrayList();
  protected List history = new ArrayList();
  protected List tags = new ArrayList();

  protected ArrayList extras = new ArrayList();

  protected FieldAccessor config = null;
  protected FieldAccessor document;

  protected HashMap lookupTable = null;
  protected HashMap reverseLookup = null;

  protected ReceiptState2 context;

  /**
   * Starts at -1 and the only constructor overwrites it with partIndex; it is public, so other
   * code may reassign it.
   */
  public int index = -1;

  protected boolean hasLegacyFormat = false;

  public static HashSet registry = null;

  public AbstractDocumentPart(int partIndex, FieldAccessor config, FieldAccessor document, HashMap lookupTable,
      HashMap reverseLookup, ReceiptState2 context, boolean hasLegacyFormat) {
    this.index = partIndex;
    this.config = config;
    this.document = document;
    this.lookupTable = lookupTable;
    this.reverseLookup = reverseLookup;
    this.context = context;
    this.hasLegacyFormat = hasLegacyFormat;
  }

  /**
   * Returns the live list, not a copy, so callers that add tags change this part's state.
   */
  public List getTags() {
    return this.tags;
  }

  /**
   * Stores the caller's list itself, dropping the default empty list; passing null leaves the
   * field null.
   */
  public void setPayments(ArrayList items) {
    this.payments = items;
  }

  public void setRecipient(DocContractor recipient) {
    this.recipient = recipient;
  }

  public void setDiscounts(ArrayList items) {
    this.discounts = items;
  }

  public void setRows(List items) {
    this.rows = items;
  }

  public void setSecondaryHeader(DepositDocument doc) {
    this.secondaryHeader = doc;
  }

  public void setTotals(DocAdditionalContractor totals) {
    this.totals = totals;
  }

  public void setOptions(List items) {
    this.options = items;
  }

  /**
   * Scans Descriptions in order and stops at the first entry whose type equals descType. Each
   * entry needs a type, because its value is unboxed with intValue.
   */
  protected boolean hasDescription(int descType) throws DataException {
    // Returns false when the document has no Descriptions field, so the table is only scanned when
    // hasField reports true; a caller relying on this must pass a document where that holds.
    if (!this.document.hasField("Descriptions")) {
      return false;
    }
    ValueList3 descriptions = this.document.getTable("Descriptions");
    for (int i = 0; i < descriptions.size(); ++i) {
      FieldAccessor item = (FieldAccessor) descriptions.getItem(i);
      int type = item.getInteger("type").intValue();
      if (type == descType) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the description of the first entry with a matching type, reading the table without
   * hasDescription's presence check. When no entry matches it throws DataException with the
   * requested type in the message, so call hasDescription first when a type may be absent.
   */
  protected String getDescription(int descType) throws DataException {
    ValueList3 descriptions = this.document.getTable("Descriptions");
    for (int i = 0; i < descriptions.size(); ++i) {
      FieldAccessor item = (FieldAccessor) descriptions.getItem(i);
      int type = item.getInteger("type").intValue();
      if (type == descType) {
        return item.getString("description");
      }
    }
    throw new DataException("Brak pola: " + descType);
  }

}
