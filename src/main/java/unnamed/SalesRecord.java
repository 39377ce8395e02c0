/*
 * Holds one sales line and converts it to and from text. parseLine splits a semicolon-separated
 * line and fills the fields, and toLine hands the fields to DocumentSaver2.formatLine. add folds
 * another record into this one: it sums the gross parts, then rederives the net values and the
 * ratio. Every number field starts at zero and every text field at an empty string, so a record
 * that parsing skips still works with add and toLine.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class SalesRecord {
    
    public String kind;
    
    public INumber ratio;
    public INumber quantity;
    public INumber amount;
    public INumber discountTotal;
    public INumber valueAdjustment;
    
    public boolean active;    
    public int hour;
    public String label;
        
    public INumber netQuantity;
    public INumber netAmount;
    
    public String comment;
    
    public int minute;    
    
    
    public SalesRecord(){
        kind="";
        ratio=TNumbersFactory.ZERO;
        quantity=TNumbersFactory.ZERO;
        amount=TNumbersFactory.ZERO;
        discountTotal=TNumbersFactory.ZERO;
        valueAdjustment=TNumbersFactory.ZERO;
        active=false;
        hour=0;
        label="";
        netQuantity=TNumbersFactory.ZERO;
        netAmount=TNumbersFactory.ZERO;
        comment="";
        minute=0;
    }
    
    public String toLine(){
        
        // Passes both the net and the gross quantity and amount, plus a constant "0.00". The
        // layout of the output line is decided by formatLine.
        return DocumentSaver2.formatLine(kind, 
                "0.00", 
                ratio,
                netQuantity, 
                netAmount, 
                discountTotal, 
                valueAdjustment, 
                active, 
                hour, 
                label,
                quantity, 
                amount, 
                comment, 
                minute);
    }
    
        
    public static SalesRecord parse(String line) {
        final SalesRecord result = new SalesRecord();
        result.parseLine(line);
        return result;
    }
    
    public void parseLine(String line) {
        String[] ar = line.split("[;]");
        // A line with fewer than twelve fields leaves the record unchanged. Fields 10 and 11 are
        // not read, and field 12, when present, is the comment.
        if (ar.length >= 12) {
            this.kind = ar[0];
            this.minute = Integer.parseInt(ar[3]);
            this.label = ar[4];
            this.hour = Integer.parseInt(ar[5]);

            this.active = false;
            if (ar[6].equalsIgnoreCase("1")) {
                this.active = true;
            }
            this.valueAdjustment = TNumbersFactory.createNumber(ar[7]);
            this.discountTotal = TNumbersFactory.createNumber(ar[8]);
            this.ratio = TNumbersFactory.createNumber(ar[9]);

            // For kind "00", fields 1 and 2 are gross values and the net values are derived from
            // them. For example, quantity 10 with discountTotal 2 gives netQuantity 8, and amount
            // 50 with valueAdjustment 5 gives netAmount 45. For any other kind, fields 1 and 2 are
            // stored as both net and gross.
            if (kind.equalsIgnoreCase("00")) {
                this.quantity = TNumbersFactory.createNumber(ar[1]); 
                amount = TNumbersFactory.createNumber(ar[2]); 
                this.netAmount = amount.subtract(valueAdjustment);
                this.netQuantity = quantity.subtract(discountTotal);
            } else {
                this.netQuantity = TNumbersFactory.createNumber(ar[1]);
                this.netAmount = TNumbersFactory.createNumber(ar[2]);
                this.amount = netAmount;
                this.quantity = netQuantity;
            }
            if (ar.length >= 13) {
                this.comment = ar[12];
            }
                
        }
    }

    /**
     * Sums the four gross components and derives the net values the same way parseLine does for
     * kind "00". The ratio is then recomputed as amount divided by quantity, to two places; for
     * example, 45 over 9 gives 5.00. If the summed amount is zero or negative, ratio stays zero.
     * Kind, times, label and comment are kept from this record.
     */
    public void add(SalesRecord sec) {
        ratio = TNumbersFactory.ZERO;
        quantity = quantity.add(sec.quantity);
        amount = amount.add(sec.amount);
        discountTotal = discountTotal.add(sec.discountTotal);
        valueAdjustment = valueAdjustment.add(sec.valueAdjustment);
        this.netQuantity = quantity.subtract(discountTotal);
        this.netAmount = amount.subtract(valueAdjustment);
        if (amount.isPositive()) {
            ratio = amount.divideStd(quantity, 2);
        }
    }

    /**
     * Neither part is zero-padded: hour 9 and minute 5 give "9:5".
     */
    public String formatTime(){
        StringBuilder sb=new StringBuilder();
        sb.append(Integer.toString(hour));
        sb.append(":");
        sb.append(Integer.toString(minute));
        return sb.toString();
    }
    
    
}
