/*
 * Builds, once in its constructor, an in-memory set of report tables for a shift settlement and
 * serves them back through the DataSource6 lookups. The constructor writes data into one HashMap
 * keyed by table, row and field, in this order: shop details, document number, cashier, operator,
 * shift start and stop text, then payment rows, then a fixed list of nineteen labelled receipt
 * statistics. After that the public methods only read the map. putValue and putIndexedValue build
 * keys in the same form that the two getValue overloads read back, and the three row counters both
 * place new rows and answer getRowCount. The void flag of each source line decides whether its
 * rows go to the payment table, which has a totals row, or to the currency table.
 */
package unnamed;

import java.awt.Image;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptReportData implements DataSource6{    
    /**
     * These counters are the next free row of each table, so after construction they equal the row
     * counts. getRowCount returns them.
     */
    private int receiptLineIndex = 0;    
    private int paymentLineIndex = 0;
    private int currencyLineIndex = 0;
    
    /**
     * These names are used as key prefixes and in getRowCount. getRowCount compares them ignoring
     * case, but getValue looks keys up exactly, so a caller must use this exact spelling to read
     * values.
     */
    private String generalTable = "ds_General";
    private String infoTable = "ds_Info";
    private String receiptTable = "ds_TableReceipt";
    private String paymentTable = "ds_TablePayment";
    private String paymentCurrencyTable = "ds_TablePaymentCurrency";
    
    /**
     * Holds every value of every table as a String. Scalar fields use table_field keys and row
     * fields use table_row_field keys, for example ds_Info_Cashier and ds_TablePayment_2_Close. A
     * key written twice keeps only the last text.
     */
    private HashMap values = new HashMap();
    
    /**
     * Running totals over the payment rows that pass addPaymentSection's filter. Rows of the
     * currency table never add to them.
     */
    private INumber sumClose = TNumbersFactory.ZERO;
    private INumber sumAutomat = TNumbersFactory.ZERO;
    private INumber sumPayIn = TNumbersFactory.ZERO;
    private INumber sumPayOut = TNumbersFactory.ZERO;
    private INumber sumPartClearing = TNumbersFactory.ZERO;
    
     @Override
    public String getValue(String tableName, String fieldName) {
        // A missing key gives an empty string rather than null, so a field with no value prints
        // blank.
        String key = tableName + "_" + fieldName;
        String txt = (String) values.get(key);
        
        if( txt == null ){
            txt = "";
        }
        
        return txt;
    }

    @Override
    public String getValue(String tableName, int rowIndex, int columnIndex, String fieldName) {
        // columnIndex is not part of the key, so every column of a row reads the same field, in
        // line with getColumnCount reporting one column.
        String key = tableName + "_" + rowIndex + "_" + fieldName;
        String txt = (String) this.values.get(key);

        if( txt == null ){
            txt = "";
        }

        return txt;     
    }
    
    @Override
    public Object getObject(String tableName,String fieldName) {
    
            return getImage( tableName, fieldName );
    }
    
    public Image getImage( String tableName, String fieldName)
    {
       return null;
    }
    
    @Override
    public int getRowCount(String tableName)
    {
           // The two single-record tables always report one row and the three row tables report
           // their counters. Any other name reports zero. A null name throws NullPointerException
           // from compareToIgnoreCase.
           if( tableName.compareToIgnoreCase( generalTable ) == 0 )
           {
                  return 1;
           }
           if( tableName.compareToIgnoreCase( infoTable ) == 0 )
           {
                  return 1;
           }
           if( tableName.compareToIgnoreCase( receiptTable ) == 0 )
           {
                  return receiptLineIndex;
           }
           if( tableName.compareToIgnoreCase( paymentTable ) == 0 )
           {
                  return paymentLineIndex;
           }
           if( tableName.compareToIgnoreCase( paymentCurrencyTable ) == 0 )
           {
                  return currencyLineIndex;
           }

        return 0;
    }


    @Override
    public int getColumnCount(String tableName )
    {
        // Every table, including unknown names, reports one column and hasData true. Fields of
        // unknown tables then read as empty strings through getValue.
        return 1;
    }


    @Override
    public boolean hasData(String tableName) {
           return true;
    }
    
    ReceiptReportData(DocumentState4 doc, String cashier, String operator, Company company) throws FormatException {
        // Appended to every Line_Value of the receipt table, after the number or amount text.
        String spaces = "   ";
        
        // Shop details go into the general table's scalar keys in the same shared map.
        ReceiptLayouts.fillShopInfoValues(generalTable, values, company);

        putValue(infoTable,"DocNumber",doc.getNumber());
        putValue(infoTable,"Cashier",cashier);
        putValue(infoTable,"Operator",operator);
        
        // A ReceiptEditingException or ServiceException6 from this block is rethrown as
        // FormatException with the same message and the original as cause, so construction fails.
        try {
            // ReceiptSummaryImpl maps getCustomer and getCashier to the record's start and end
            // dates, and both pass through formatDate.
            putValue(infoTable,"ShiftStart",formatDate(doc.getCustomer()));
            putValue(infoTable,"ShiftStop",formatDate(doc.getCashier()));
        
            // With exactly one source line, that line goes to the payment table with a totals row,
            // whatever its void flag. With zero or several lines the void flag picks the table and
            // the currency heading is written. Example: two lines, one voided, give payment rows
            // from the voided line and currency rows from the other.
            if(doc.getSource().getCount() == 1)
                addPaymentSection ( doc.getSource().getLine(0), true);
            else {
                addPaymentSections(doc.getSource());
            }
        } catch (ReceiptEditingException ex) {
            throw new FormatException(ex.getMessage(),ex);
        } catch (ServiceException6 ex) {
            throw new FormatException(ex.getMessage(),ex);
        }
        
        // Each statistic takes one row. Line_Name is written at the current index, and Line_Value
        // at the same index with a post-increment, so the pair shares a row before the counter
        // moves on. Moving the increment to the name call would shift every value one row down.
        // The nineteen pairs leave receiptLineIndex at 19.
        putIndexedValue(receiptTable, "Line_Name", "Ilość paragonów", receiptLineIndex );
        putIndexedValue(receiptTable, "Line_Value", doc.getItemCount() + spaces, receiptLineIndex++ );
        putIndexedValue(receiptTable, "Line_Name", "Ilość paragonów anulowanych", receiptLineIndex );
        putIndexedValue(receiptTable, "Line_Value", doc.getLineCount() + spaces, receiptLineIndex++ );
        putIndexedValue(receiptTable, "Line_Name", "Wartość paragonów anulowanych", receiptLineIndex);
        // Amounts use the 0.00 pattern. Counts are int values turned into text by string
        // concatenation.
        putIndexedValue(receiptTable, "Line_Value", doc.getChange().toStringFormatted("0.00") + spaces, receiptLineIndex++ );
        putIndexedValue(receiptTable, "Line_Name", "Ilość stornowanych pozycji", receiptLineIndex );
        putIndexedValue(receiptTable, "Line_Value", doc.getStatus() + spaces, receiptLineIndex++ );
        
        putIndexedValue(receiptTable, "Line_Name", "Wartość stornowanych pozycji", receiptLineIndex );
        putIndexedValue(receiptTable, "Line_Value", doc.getRounding().toStringFormatted("0.00") + spaces, receiptLineIndex++ );
        
        putIndexedValue(receiptTable, "Line_Name", "Wartość sprzedanych opakowań", receiptLineIndex );
         putIndexedValue( receiptTable, "Line_Value", doc.getGross().toStringFormatted("0.00") + spaces, receiptLineIndex++ );
        
        putIndexedValue(receiptTable, "Line_Name", "Wartość zwróconych opakowań", receiptLineIndex );
        putIndexedValue(receiptTable, "Line_Value", doc.getNet().toStringFormatted("0.00") + spaces, receiptLineIndex++ );
        
        putIndexedValue(receiptTable, "Line_Name", "Łączna wartość rabatów", receiptLineIndex );
        putIndexedValue(receiptTable, "Line_Value", doc.getDiscount().toStringFormatted("0.00") + spaces, receiptLineIndex++ );
        
        putIndexedValue(receiptTable, "Line_Name", " -rabaty kwotowe", receiptLineIndex );
        putIndexedValue(receiptTable, "Line_Value", doc.getDebit().toStringFormatted("0.00") + spaces, receiptLineIndex++ );
        
        putIndexedValue(receiptTable, "Line_Name", " -rabaty procentowe", receiptLineIndex );
        putIndexedValue(receiptTable, "Line_Value", doc.getCredit().toStringFormatted("0.00") + spaces, receiptLineIndex++ );
        
        putIndexedValue( receiptTable, "Line_Name", "Ilość otwarć szuflady", receiptLineIndex );
        putIndexedValue( receiptTable, "Line_Value", doc.getVersion() + spaces, receiptLineIndex++ );
        
        putIndexedValue( receiptTable, "Line_Name", "Ilość płatności \"Moje rachunki\"", receiptLineIndex );
        putIndexedValue( receiptTable, "Line_Value", doc.getGrossCount() + spaces, receiptLineIndex++ );
        
        putIndexedValue( receiptTable, "Line_Name", "Wartość płatności \"Moje rachunki\"", receiptLineIndex );
        putIndexedValue( receiptTable, "Line_Value", doc.getReturned().toStringFormatted("0.00") + spaces, receiptLineIndex++ );
        
        putIndexedValue( receiptTable, "Line_Name", "Ilość sprzedanych PrePaid", receiptLineIndex );
        putIndexedValue( receiptTable, "Line_Value", doc.getPriority() + spaces, receiptLineIndex++ );
        
        putIndexedValue( receiptTable, "Line_Name", "Wartość sprzedanych PrePaid", receiptLineIndex );
        putIndexedValue( receiptTable, "Line_Value", doc.getBalance().toStringFormatted("0.00") + spaces, receiptLineIndex++ );
        
        putIndexedValue( receiptTable, "Line_Name", "Ilość sprzedanych sztuka na paragonie", receiptLineIndex );
        // This quantity uses four decimal places, unlike the money values around it.
        putIndexedValue( receiptTable, "Line_Value", doc.getAdvance().toStringFormatted("0.0000") + spaces, receiptLineIndex++ );
        
        putIndexedValue( receiptTable, "Line_Name", "Ilość paragonów z rabatami", receiptLineIndex );
        putIndexedValue( receiptTable, "Line_Value", doc.getFlags() + spaces, receiptLineIndex++ );
        
        putIndexedValue( receiptTable, "Line_Name", "Łączna kwota wpłat", receiptLineIndex );
        putIndexedValue( receiptTable, "Line_Value", doc.getTotal().toStringFormatted("0.00") + spaces, receiptLineIndex++ );
                
        putIndexedValue( receiptTable, "Line_Name", "Łączna kwota wypłat", receiptLineIndex );
        putIndexedValue( receiptTable, "Line_Value", doc.getSubtotal().toStringFormatted("0.00") + spaces, receiptLineIndex++ );
    }
    
    /**
     * Writes one payment-table row per qualifying amounts entry, for entries 0 to
     * section.getQuantity() minus one. In a voided section every entry is written; otherwise
     * entries with precision 0 are skipped. Example: a non-voided section with precisions 2, 0 and
     * 1 writes two rows, with Operation_Count 2 and 1.
     */
    private void addPaymentSection(SalesItem section, boolean sum) {
            for( int i = 0; i < section.getQuantity(); i++ )
            {
                    ItemAmounts item = section.getAmountsAt( i );
                    
                    if(section.isVoided() || item.getPrecision() != 0) {
                        String name = "" ;

                        // Only non-voided sections prefix the form name with the bracketed section
                        // name and price. Voided rows show the tax-group name alone.
                        if(!section.isVoided())
                            name = "[" + section.getName() + " " + section.getPrice().toStringFormatted("0.00") + "] ";

                        putIndexedValue( paymentTable, "Payment_Form", name+item.getTaxGroup().getName(), paymentLineIndex );
                        putIndexedValue( paymentTable, "Open", "0.00" , paymentLineIndex );
                        putIndexedValue( paymentTable, "Close", item.getGross().toStringFormatted("0.00"), paymentLineIndex );
                        putIndexedValue( paymentTable, "Automat", item.getNet().toStringFormatted("0.00"), paymentLineIndex );
                        // Bilans is the row's gross minus net, e.g. Close 100.00 and Automat 80.00
                        // give 20.00.
                        putIndexedValue( paymentTable, "Bilans", item.getGross().subtract(item.getNet()).toStringFormatted("0.00"), paymentLineIndex );
                        putIndexedValue( paymentTable, "PayIn", item.getTax().toStringFormatted("0.00"), paymentLineIndex );
                        putIndexedValue( paymentTable, "PayOut", item.getSurcharge().toStringFormatted("0.00"), paymentLineIndex );
                        putIndexedValue( paymentTable, "Part_Clearing", item.getRefund().toStringFormatted("0.00"), paymentLineIndex );
                        // The post-increment sits on the last field, so all nine fields of the row
                        // share one index before paymentLineIndex moves.
                        putIndexedValue( paymentTable, "Operation_Count", "" + item.getPrecision(), paymentLineIndex++ );

                        // Totals grow only for rows actually written, so skipped precision-0
                        // entries add nothing.
                        sumClose = sumClose.add( item.getGross() );
                        sumAutomat = sumAutomat.add( item.getNet());
                        sumPayIn = sumPayIn.add( item.getTax() );
                        sumPayOut = sumPayOut.add( item.getSurcharge() );
                        sumPartClearing = sumPartClearing.add( item.getRefund() );
                    }
            }
            
            // The totals always go into row 0 under SumLines_* keys. When this runs for several
            // sections, the totals accumulate across calls and cover all written rows.
            if(sum) {
                // The SumLines_* keys differ from the row field names, so writing them at row 0
                // never overwrites the first detail row. Example: rows with gross 100 and net 80
                // plus gross 50 and net 50 give Close 150.00, Automat 130.00 and Bilans 20.00.
                // That Bilans equals the sum of the row Bilans values.
                putIndexedValue( paymentTable, "SumLines_Name", "Razem", 0 );
                putIndexedValue( paymentTable, "SumLines_Open", "0.00", 0 );
                putIndexedValue( paymentTable, "SumLines_Close", sumClose.toStringFormatted("0.00"), 0 );
                        
                putIndexedValue( paymentTable, "SumLines_Automat", sumAutomat.toStringFormatted("0.00"), 0 );
                        
                putIndexedValue( paymentTable, "SumLines_Bilans", sumClose.subtract(sumAutomat).toStringFormatted("0.00"), 0 );
                        
                putIndexedValue( paymentTable, "SumLines_PayIn", sumPayIn.toStringFormatted("0.00"), 0 );
                        
                putIndexedValue( paymentTable, "SumLines_PayOut", sumPayOut.toStringFormatted("0.00"), 0 );
                        
                putIndexedValue( paymentTable, "SumLines_Part_Clearing", sumPartClearing.toStringFormatted("0.00"), 0 );
            }
    }
    
    /**
     * Works like the non-voided branch of addPaymentSection but writes to the currency table. It
     * always skips precision-0 entries, always adds the bracketed section prefix, and keeps no
     * totals.
     */
    private void addCurrencySection(final SalesItem section) {
            for( int i = 0; i < section.getQuantity(); i++ )
            {
                    ItemAmounts item = section.getAmountsAt( i );
                    
                    if(! (item.getPrecision() != 0) ) continue;
                    
                    String name = "" ;

                    name += "[" + section.getName() + " " + section.getPrice().toStringFormatted("0.00") + "] ";
                    
                    putIndexedValue( paymentCurrencyTable, "Payment_Form", name+item.getTaxGroup().getName(), currencyLineIndex );
                    putIndexedValue( paymentCurrencyTable, "Open", "0.00" , currencyLineIndex );
                    putIndexedValue( paymentCurrencyTable, "Close", item.getGross().toStringFormatted("0.00"), currencyLineIndex );
                    putIndexedValue( paymentCurrencyTable, "Automat", item.getNet().toStringFormatted("0.00"), currencyLineIndex );
                    putIndexedValue( paymentCurrencyTable, "Bilans", item.getGross().subtract(item.getNet()).toStringFormatted("0.00"), currencyLineIndex );
                    putIndexedValue( paymentCurrencyTable, "PayIn", item.getTax().toStringFormatted("0.00"), currencyLineIndex );
                    putIndexedValue( paymentCurrencyTable, "PayOut", item.getSurcharge().toStringFormatted("0.00"), currencyLineIndex );
                    putIndexedValue( paymentCurrencyTable, "Part_Clearing", item.getRefund().toStringFormatted("0.00"), currencyLineIndex );
                    putIndexedValue( paymentCurrencyTable, "Operation_Count", "" + item.getPrecision(), currencyLineIndex++ );
                }
    }
    
    /**
     * Voided lines go into the payment table, with one totals row covering all of them. All
     * other lines go into the currency table. Its heading is written even
     * if the table has no rows.
     */
    private void addPaymentSections(final LineSource2 shift) throws ReceiptEditingException {
            // Each call in this first pass rewrites row 0's totals from the running sums, so the
            // last call leaves the grand total over all voided sections.
            for(int i = 0; i < shift.getCount(); i++) {
            if( shift.getLine(i).isVoided() )
                addPaymentSection( shift.getLine(i), true);
            }
            
            for(int i = 0; i < shift.getCount(); i++) {
                if( !shift.getLine(i).isVoided() )
                    addCurrencySection( shift.getLine(i));
            }
            // The heading uses its own Name key at row 0 and leaves currencyLineIndex unchanged,
            // so getRowCount for this table counts detail rows only.
            putIndexedValue( paymentCurrencyTable, "Name", "INNE WALUTY", 0 );
    }
          

        private void putValue(String table_name, String field_name, String text)
        {
            // Must match the table_field form that getValue(table, field) builds, or the value
            // cannot be read back. HashMap.put replaces any earlier value.
            String key = table_name +"_"+ field_name;
            values.put(key, text);
        }

        private void putIndexedValue(String table_name, String field_name, String text, int index)
        {
            // The row index sits between table and field, matching the four-argument getValue.
            String key = table_name +"_"+ index +"_"+ field_name;
            values.put(key, text);
        }   
    
    /**
     * Produces the day, a Polish month name, the year, three spaces, the word godzina and the time
     * from format2 with pattern HH:mm. A getMonth value outside 1 to 12 matches no case and keeps
     * the initial text, the same as month 1.
     */
    private String formatDate(final CalendarDate date) {
        String month = " stycznia ";
        switch (date.getMonth()) {
        case 1:
                month = " stycznia ";
                break;
        case 2:
                month = " lutego ";
                break;
        case 3:
                month = " marca ";
                break;
        case 4:
                month = " kwietnia ";
                break;
        case 5:
                month = " maja ";
                break;
        case 6:
                month = " czerwca ";
                break;
        case 7:
                month = " lipca ";
                break;
        case 8:
                month = " sierpnia ";
                break;
        case 9:
                month = " września ";
                break;
        case 10:
                month = " października ";
                break;
        case 11:
                month = " listopada ";
                break;
        case 12:
                month = " grudnia ";
                break;
        }
        
        return date.getDayOfMonth()+month+ date.getYear() +"   godzina "+ date.format2("HH:mm");
    }
}
