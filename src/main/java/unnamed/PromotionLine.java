package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

//pozycja promocyjna, zawiera statusy i inne info
class PromotionLine implements PointsDocument {
    
    /**
     * Starts at zero until the constructor sets it.
     */
    private int position = 0;
    private List groups = new ArrayList();
    /**
     * Null until setSplitItems is called; getSplitItems can return null.
     */
    private ArrayList splitItems = null;
    
    private String note = "";
    private PointsOperationType kind = PointsOperationType.None;

    private INumber  basePrice = TNumbersFactory.ZERO;
    /**
     * Both bounds are null unless supplied to the constructor.
     */
    private INumber  minValue = null;
    private INumber  maxValue = null;
    
    private INumber remaining = TNumbersFactory.ZERO;
    
    private RuleType item = null;
    /**
     * Null until setOwner is called.
     */
    private Value2 owner = null;
    
    private ProcessResult status = ProcessResult.OK;
    private CouponLine lineType;
    
    /**
     * A fresh identifier is assigned here, then replaced by the constructor argument.
     */
    private Value2 context = DataUtils.newIdentifier();
    
    private String code;
    private String description;
    
    private int quantity;
    
    private List extras = new ArrayList();

    
    /**
     * Stores the given lists as they are; groups and extras are not copied, so later changes by
     * the caller show through.
     */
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
    public ArrayList getSplitItems() {
        return splitItems;
    }

    @Override
    public void setSplitItems(ArrayList splits) {
        this.splitItems = splits;
    }

    @Override
    public void setNote(String note) {
        
        this.note = note;
    }

    @Override
    public String getNote() {
        
        return note;
    }

    void setKind(PointsOperationType kind) {
        
        this.kind = kind;
    }

    @Override
    public PointsOperationType getKind() {
        
        return kind;
    }

    void setBasePrice(INumber basePrice) {
        
        this.basePrice = basePrice;
    }

    @Override
    public INumber getBasePrice() {
        
        return basePrice;
    }

    @Override
    public INumber getMinValue() {
        
        return minValue;
    }

    @Override
    public INumber getMaxValue() {
        
        return maxValue;
    }

    @Override
    public Value2 getContext() {
        
        return context;
    }
    
    @Override
    public String getCode() {
        
        return code;
    }

    @Override
    public RuleType getItem() {
        
        return item;
    }

    @Override
    public String getDescription() {
        
        return description;
    }

    @Override
    public Value2 getOwner() {
        
        return owner;
    }

    public void setOwner(Value2 owner) {
        
        this.owner = owner;
    }

    @Override
    public INumber getRemaining() {
        
        return remaining;
    }

    @Override
    public void setRemaining(INumber remaining) {
        
        this.remaining = remaining;
    }
    
    @Override
    public CouponLine getLineType() {

        return lineType;
    }

    void setLineType(CouponLine lineType) {
        
        this.lineType = lineType;
    }

    @Override
    public List getGroups() {
        
        return groups;
    }

    @Override
    public int getPosition() {
        
        return position;
    }

    @Override
    public int getQuantity() {
        
        return quantity;
    }

    /**
     * Only NOTIFY_READ maps to 1; every other status, OK included, maps to 0.
     */
    @Override
    public int getStatusCode() {
        
        //okreslenie kodu statusu

        switch(status) {
        
        case NOTIFY_READ:
            return 1;
        
        default:
            return 0;
        }
    }
    
    @Override
    public void setStatus(ProcessResult status) {
        
        this.status = status;
    }

    @Override
    public List getExtras() {
        
        return extras;
    }
}
