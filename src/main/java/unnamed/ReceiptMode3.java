/*
 * Maps integer codes to receipt modes. fromCode() scans values() and returns the first constant
 * with the given code, falling back to Online for unknown codes, so fromCode(7) gives Online.
 * isValidMode() is true only for codes 0, 1 and 2.
 */
package unnamed;

public enum ReceiptMode3 {
    
    Online(-1),
    Premium_No_Write_Receipt(0),
    Premium_Write_Receipt_WithCustomer(1),
    Premium_Write_Receipt(2),
    Premium_OneToOne_No_Write_Receipt(3),
    Premium_OneToOne_Write_Receipt_WithCustomer(4),
    Premium_OneToOne_Write_Receipt(5);

    private int value;
    
    ReceiptMode3(int value){
        this.value = value;
    }
    
        public static ReceiptMode3 fromCode(int code) {
                for (ReceiptMode3 rtype : ReceiptMode3.values()) {
                    if (rtype.getCode() == code) {
                        return rtype;
                    }
                }
       
                return Online;
    }
    
    public int getCode(){
        return this.value;
    }
    
    public boolean isValidMode() {
        return (this.getCode() < 3 && this.getCode() > -1);
    }
}
