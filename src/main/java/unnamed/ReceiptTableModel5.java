/*
 * Supplies the cells of the receipt table: each row is one line of the owner's receipt, and the
 * columns are those the customer data provider loads for a fixed list of keys. Every cell is built
 * as a string on request from the receipt lines. An HTML font prefix shows storno lines in red and
 * set components in green. A reading error becomes an empty cell after an INFO log entry, and no
 * cell can be edited.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptTableModel5 extends AbstractTableModel {
    /**
     * Keys passed to loadColumns. getValueAt dispatches on each loaded column's key, compared
     * case-insensitively, and any key it does not know shows as an empty cell.
     */
    private String[] columnKeys = new String[]{"LineNumber", "ProductName", "Quantity", "Value", "Discount", "UnitName", "PriceBrutto", "PriceBruttoDiscounted", "LoyaltyPointsPrice", "LoyaltyPointsValue", "Barcode", "Markup", "PriceBruttoBase", "ProductDescription1", "ProductDescription2", "ProductDescription3", "ProductDescription4"};
    /**
     * Created once in the constructor and kept; setReceipt changes its mode and then reloads the
     * columns from it.
     */
    ReceiptPositionColumns tableHelper = null;
    /**
     * Pairs of column key (first) and header title (second). Its length is the column count, so it
     * must be reloaded after every mode change.
     */
    private NamedPair[] columns = null;
    final GastroReceiptPanel owner;
    
    ReceiptTableModel5(GastroReceiptPanel panel) {
        super();
        this.owner = panel;
        // Columns are loaded here because getColumnCount reads this array and would fail while it
        // is still null.
        this.tableHelper = ApplicationContext.getInstance().createCustomerDataProvider();
        this.tableHelper.loadColumns(this.columnKeys);
        this.columns = this.tableHelper.getTableColumns();
    }
    
    /**
     * Switches the provider to the given document type and rebuilds the columns from the same
     * keys. No table event is fired here, so the table itself is not told that the columns
     * changed.
     */
    void setReceipt(DocumentType documentType) {
        this.tableHelper.setMode(documentType);
        this.tableHelper.loadColumns(this.columnKeys);
        this.columns = this.tableHelper.getTableColumns();
    }
    
    /**
     * A line is flagged when it is marked; lines that cannot be read count as not flagged.
     */
    boolean isItemFlagged(int row) {
        try {
            return this.owner.receipt.getLines().getSaleLine(row).isMarked();
        } catch (ReceiptEditingException e) {
            return false;
        }
    }
    
    public int getRowCount() {
        // An owner without a receipt gives an empty table, so getValueAt, which does not check for
        // a null receipt, is not reached.
        return this.owner.receipt != null ? this.owner.receipt.getLines().count() : 0;
    }
    
    public int getColumnCount() {
        return this.columns.length;
    }
    
    public String getColumnName(int column) {
        // The header comes from the second element of the pair, while getValueAt dispatches on the
        // first.
        return this.columns[column].getSecond();
    }
    
    /**
     * Works in two stages. First it classifies the line and picks the HTML prefix, then it formats
     * one value for the column's key. Flags set in the first stage decide which cells are left
     * empty.
     */
    public Object getValueAt(int row, int column) {
        
        try {
            String prefix = "";
            ReceiptRepository lines = this.owner.receipt.getLines();
            boolean partOfSet = false;
            boolean setComponent = false;
            Product2 item = lines.getProductAt(row);
            // For a GASTROSET product, the first gastro flag splits rows. With the flag, the line
            // only counts as partOfSet and gets an uncoloured font prefix. Without it, the line is
            // a setComponent, shown green, with empty value, discount and markup cells.
            boolean isGastroSet = item.getType() == ItemType.GASTROSET;
            if(isGastroSet) {
                if(item.getGastroFlags().isFirstFlag()) {
                    partOfSet = true;
                } else {
                    setComponent = true;
                }
            }
            
            boolean showValue = false;
            // Storno is checked first, so a cancelled line is red even when it belongs to a set,
            // though a setComponent still keeps its empty cells.
            if(lines.isStornoAt(row)) {
                prefix = "<HTML><font color=\"#FF0000\">";
            } else if(setComponent) {
                prefix = "<HTML><font color=\"#00BF00\">";
            } else if(partOfSet) {
                prefix = "<HTML><font>";
            } else {
                try {
                    int setIndex = lines.getSetIndex(row);
                    if(setIndex > 999) {
                        setIndex -= 1000;
                    }
                    
                    // A non-gastro line inside a set is treated as partOfSet and shown green; its
                    // value stays visible only when hasOwnValue reports one.
                    if(lines.isSetComponent(row)) {
                        partOfSet = true;
                        showValue = lines.hasOwnValue(row);
                        prefix = "<HTML><font color=\"#00BF00\">";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            String columnKey = this.columns[column].getFirst();
            if(columnKey.equalsIgnoreCase("LineNumber")) {
                // Line numbers are 1-based, so row 0 shows as 1.
                return prefix + (new Integer(row + 1)).toString();
            } else {
                if(columnKey.equalsIgnoreCase("ProductName")) {
                    String indent = "";
                    // Gastro set rows are never indented.
                    if(!isGastroSet) {
                        try {
                            int setIndex = lines.getSetIndex(row);
                            // An index above 999 has 1000 subtracted before isSubPosition is
                            // asked, so 1003 becomes 3.
                            if(setIndex > 999) {
                                setIndex -= 1000;
                            }
                            
                            if(lines.isSetComponent(row)) {
                                // Set components get five non-breaking space entities, which an
                                // HTML-prefixed cell keeps, unlike plain spaces. Sub-positions get
                                // five plain spaces.
                                indent = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                            } else if(this.owner.receipt.isSubPosition(setIndex)) {
                                indent = "     ";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    
                    return prefix + indent + item.getName();
                } else {
                    String text;
                    if(columnKey.equalsIgnoreCase("Quantity")) {
                        text = "";
                        // With a positive package count, the cell reads as count x pack quantity.
                        // The pack quantity comes from the alternate entry whose tax-rate code
                        // equals the line's barcode, and defaults to one. For example, a package
                        // count of 2 with a matching quantity of 6 gives 2 x 6 once trailing zeros
                        // are dropped.
                        INumber packageCount = lines.getPackageCount(row);
                        if(packageCount.isPositive()) {
                            INumber multiplier = TNumbersFactory.ONE;
                            // text holds the barcode only for the matching loop below and is
                            // overwritten afterwards.
                            text = lines.getBarcodeAt(row);
                            Iterator<TaxInfo> taxInfoIterator = ((ArrayList<TaxInfo>) lines.getProductAt(row).getAlternates()).iterator();
                            
                            while(taxInfoIterator.hasNext()) {
                                TaxInfo taxInfo = taxInfoIterator.next();
                                if(taxInfo.getTaxRate().getCode().compareTo(text) == 0) {
                                    multiplier = taxInfo.getTaxRate().getQuantity();
                                    break;
                                }
                            }
                            
                            text = packageCount.toStringFormattedNoTrailingZeros(3) + " x ";
                            text = text + multiplier.toStringFormattedNoTrailingZeros(3);
                        } else {
                            INumber quantity = lines.getQuantityAt(row);
                            // Return lines show a negated quantity, so 2 becomes -2; package-count
                            // lines are never negated.
                            if(lines.isReturnLine(row)) {
                                quantity = quantity.negate();
                            }
                            
                            text = quantity.toStringFormattedNoTrailingZeros(3);
                        }
                        
                        return prefix + text;
                    } else if(columnKey.equalsIgnoreCase("Value")) {
                        // The value is negated only for a return line whose product is returnable,
                        // while Quantity negates every return line.
                        INumber value = lines.getTotalAt(row);
                        if(lines.isReturnLine(row) && lines.getProductAt(row).isReturnable()) {
                            value = value.negate();
                        }
                        
                        // Set components leave the value empty, and so do set members without an
                        // own value. The first entry of a gastro set keeps its value.
                        if(setComponent) {
                            return "";
                        } else {
                            text = value.toStringFormatted("0.00");
                            if(partOfSet && !isGastroSet && !showValue) {
                                text = "";
                            }
                            
                            return prefix + text;
                        }
                    } else if(columnKey.equalsIgnoreCase("PriceBrutto")) {
                        return prefix + lines.getPriceAt(row).toStringFormatted("0.00");
                    } else if(columnKey.equalsIgnoreCase("PriceBruttoBase")) {
                        return prefix + lines.getBasePriceBrutto(row).toStringFormatted("0.00");
                    } else if(columnKey.equalsIgnoreCase("PriceBruttoDiscounted")) {
                        INumber price = lines.getTotalAt(row);
                        INumber quantity = lines.getQuantityAt(row);
                        INumber zero = TNumbersFactory.ZERO;
                        // With a nonzero quantity and a nonzero discount, the unit price is the
                        // line total divided by the quantity to 2 decimals, so 10.00 over 3 gives
                        // 3.33. Otherwise getPriceAt is shown.
                        if(!quantity.isZero() && !lines.getDiscountAt(row).isZero()) {
                            price = price.divideStd(quantity, 2);
                        } else {
                            price = lines.getPriceAt(row);
                        }
                        
                        return prefix + price.toStringFormatted("0.00");
                    } else {
                        NumericRule rule;
                        if(columnKey.equalsIgnoreCase("Discount")) {
                            rule = lines.getRuleAt(row);
                            if(setComponent) {
                                return "";
                            } else {
                                // The cell has content only when active3 is set, or when the line
                                // discount is not negative and the rule is either NONE or has a
                                // non-negative number. Any other combination gives an empty cell.
                                if(this.owner.active3 || !lines.getDiscountAt(row).isNegative() && (rule.getType() == DiscountMode.NONE || !rule.getNumber().isNegative())) {
                                    switch(rule.getType()) {
                                        // NONE shows the raw discount amount if it is nonzero.
                                        case NONE:
                                            if(!lines.getDiscountAt(row).isZero()) {
                                                return prefix + lines.getDiscountAt(row).toStringFormatted("0.00");
                                            }
                                            
                                            return "";
                                        // RATE with a zero rate falls back to a positive discount
                                        // amount. Otherwise the percentage, such as 5.00 %, is
                                        // shown while the price equals the base price, and the
                                        // amount once the price differs.
                                        case RATE:
                                            if(rule.getNumber().isZero()) {
                                                if(lines.getDiscountAt(row).isPositive()) {
                                                    return prefix + lines.getDiscountAt(row).toStringFormatted("0.00");
                                                }
                                                
                                                return "";
                                            }
                                            
                                            if(lines.getPriceAt(row).compareTo(lines.getBasePriceBrutto(row)) == 0) {
                                                return prefix + rule.getNumber().toStringFormatted("0.00") + " %";
                                            }
                                            
                                            return prefix + lines.getDiscountAt(row).toStringFormatted("0.00");
                                        // For VALUE, the rule's own number is shown when it is
                                        // nonzero; otherwise the amount appears only if the price
                                        // differs from the base price.
                                        case VALUE:
                                            if(!rule.getNumber().isZero()) {
                                                return prefix + rule.getNumber().toStringFormatted("0.00");
                                            }
                                            
                                            if(lines.getPriceAt(row).compareTo(lines.getBasePriceBrutto(row)) != 0) {
                                                return prefix + lines.getDiscountAt(row).toStringFormatted("0.00");
                                            }
                                            
                                            return "";
                                        default:
                                            return "";
                                    }
                                }
                                
                                return "";
                            }
                        } else if(columnKey.equalsIgnoreCase("Markup")) {
                            rule = lines.getRuleAt(row);
                            if(setComponent) {
                                return "";
                            } else {
                                // Markup cells carry no HTML prefix. MARKUP_VALUE shows the
                                // negated discount, so a discount of -2.50 reads 2.50.
                                switch(rule.getType()) {
                                    case MARKUP_RATE:
                                        if(!lines.getDiscountAt(row).isZero()) {
                                            return rule.getNumber().toStringFormatted("0.00") + " %";
                                        }
                                        
                                        return "";
                                    case MARKUP_VALUE:
                                        if(!lines.getDiscountAt(row).isZero()) {
                                            return lines.getDiscountAt(row).negate().toStringFormatted("0.00");
                                        }
                                        
                                        return "";
                                    default:
                                        return "";
                                }
                            }
                        } else if(columnKey.equalsIgnoreCase("UnitName")) {
                            return item.getUnit().getName();
                        } else if(columnKey.equalsIgnoreCase("LoyaltyPointsPrice")) {
                            return lines.getLoyaltyPointsPrice(row).toStringFormattedNoTrailingZeros(0);
                        } else if(columnKey.equalsIgnoreCase("LoyaltyPointsValue")) {
                            return lines.getLoyaltyPointsValue(row).toStringFormattedNoTrailingZeros(0);
                        } else if(columnKey.equalsIgnoreCase("ProductionSerialNumber")) {
                            return lines.getProductionSerialNumber(row);
                        } else if(columnKey.equalsIgnoreCase("Barcode")) {
                            return item.getBarcode();
                        } else if(columnKey.equalsIgnoreCase("ProductDescription1")) {
                            return item.getLabel(1);
                        } else if(columnKey.equalsIgnoreCase("ProductDescription2")) {
                            return item.getLabel(2);
                        } else if(columnKey.equalsIgnoreCase("ProductDescription3")) {
                            return item.getLabel(3);
                        } else {
                            // Any key without a branch, including provider columns this model does
                            // not know, gives an empty string.
                            return columnKey.equalsIgnoreCase("ProductDescription4") ? item.getLabel(4) : "";
                        }
                    }
                }
            }
        } catch (ReceiptEditingException e) {
            MainApplication.getLogger().log(Level.INFO, "Błąd odczytu pozycji paragonu", e);
            return "";
        }
    }
    
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
