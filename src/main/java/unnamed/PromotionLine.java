/*
 * Holds one promotion line's data behind the PointsDocument interface. Most values are fixed by
 * the constructor, while records, note, kind, base price, owner, remaining total, line type and
 * status can be changed later through setters. Several getters return fields of different names,
 * so the constructor's argument order decides what each getter yields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

//pozycja promocyjna, zawiera statusy i inne info
class PromotionLine implements PointsDocument {
    
    private int position = 0;
    private List groups = new ArrayList();
    /**
     * Null until setRecords is called; getRecords can return null.
     */
    private ArrayList splitItems = null;
    
    /**
     * The note starts empty and is what getDescription returns; the constructor's description
     * argument is returned by getCardNumber instead.
     */
    private String note = "";
    private PointsOperationType kind = PointsOperationType.None;

    private INumber  basePrice = TNumbersFactory.ZERO;
    private INumber  minValue = null;
    private INumber  maxValue = null;
    
    private INumber remaining = TNumbersFactory.ZERO;
    
    private RuleType item = null;
    private Value2 owner = null;
    
    /**
     * Starts at OK, which getType reports as 0 until setResult changes it.
     */
    private ProcessResult status = ProcessResult.OK;
    private CouponLine lineType;
    
    /**
     * This fresh identifier is replaced by the constructor's context argument, which getDate
     * returns.
     */
    private Value2 context = DataUtils.newIdentifier();
    
    private String code;
    private String description;
    
    private int quantity;
    
    private List extras = new ArrayList();

    
    PromotionLine(Value2 context,
              String code,
              String description,
              RuleType item,
              INumber basePrice,
              INumber minValue,
              INumber maxValue,
              List groups,
              int position,
              int quantity,
              List extras) {
        
        // The groups and extras lists are stored by reference, so later changes the caller makes
        // to them show through getItems and getEntries.
        this.context = context;
        this.code = code;
        this.description = description;
        this.basePrice = basePrice;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.item = item;
        this.groups = groups;
        this.position = position;
        this.quantity = quantity;
        
        this.extras = extras;
    }

    @Override
    public ArrayList getRecords() {
        return splitItems;
    }

    @Override
    public void setRecords(ArrayList splits) {
        this.splitItems = splits;
    }

    @Override
    public void setDescription(String note) {
        
        this.note = note;
    }

    @Override
    public String getDescription() {
        
        return note;
    }

    void setKind(PointsOperationType kind) {
        
        this.kind = kind;
    }

    @Override
    public PointsOperationType getOperationType() {
        
        return kind;
    }

    void setBasePrice(INumber basePrice) {
        
        this.basePrice = basePrice;
    }

    @Override
    public INumber getDiscountTotal() {
        
        // Holds the constructor's value or the value from the last setBasePrice call.
        return basePrice;
    }

    @Override
    public INumber getPaidAmount() {
        
        // getPaidAmount returns the constructor's minValue, and getPoints below returns its
        // maxValue.
        return minValue;
    }

    @Override
    public INumber getPoints() {
        
        return maxValue;
    }

    @Override
    public Value2 getDate() {
        
        return context;
    }
    
    @Override
    public String getNumber() {
        
        return code;
    }

    @Override
    public RuleType getRuleType() {
        
        return item;
    }

    @Override
    public String getCardNumber() {
        
        return description;
    }

    @Override
    public Value2 getCreated() {
        
        // Null until setOwner is called.
        return owner;
    }

    public void setOwner(Value2 owner) {
        
        this.owner = owner;
    }

    @Override
    public INumber getTotal() {
        
        return remaining;
    }

    @Override
    public void setTotal(INumber remaining) {
        
        this.remaining = remaining;
    }
    
    @Override
    public CouponLine getLine() {

        return lineType;
    }

    void setLineType(CouponLine lineType) {
        
        this.lineType = lineType;
    }

    @Override
    public List getItems() {
        
        return groups;
    }

    @Override
    public int getCount() {
        
        // getCount returns the constructor's position, and getState returns its quantity.
        return position;
    }

    @Override
    public int getState() {
        
        return quantity;
    }

    @Override
    public int getType() {
        
        //okreslenie kodu statusu

        switch(status) {
        
        // Only NOTIFY_READ gives 1; every other status, including the initial OK, gives 0.
        case NOTIFY_READ:
            return 1;
        
        default:
            return 0;
        }
    }
    
    @Override
    public void setResult(ProcessResult status) {
        
        this.status = status;
    }

    @Override
    public List getEntries() {
        
        return extras;
    }
}
