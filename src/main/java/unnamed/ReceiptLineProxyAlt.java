/*
 * Wraps a receipt for a ReceiptSplit and registers each item added through it as a payment slot of
 * the split when its line node holds no slot's document yet. After each add, the split's lines
 * list is reset to the nodes just added, or to the delegate's line nodes for an already known
 * line. Unlike ReceiptLineProxy, getLineAmountAt passes its number straight to the delegate, and
 * setA, isC and getDesc2 go to the editor's receipt along with the codes and description. The
 * fiscal, extras and signature members return fixed values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Same slot registration as ReceiptLineProxy, for a ReceiptSplit owner; slots entries are cast
 * to PaymentSlot.
 */
class ReceiptLineProxyAlt extends DelegatingDocument {

    /**
     * Split updated by the add methods; its editor's receipt answers containsNode, the codes, the
     * descriptions, setA and isC.
     */
    final ReceiptSplit owner;
    
    ReceiptLineProxyAlt(final ReceiptSplit owner,final Receipt5 delegate){
        super(delegate);
        this.owner = owner;
    }
    
    /**
     * Returns a slot number of the split for a line new to the split and the delegate's line index
     * otherwise; with no slots and no match, the item becomes slot 0 and 0 is returned.
     */
    @Override
    public int addItem(final ReceiptItem5 item,boolean focus) throws ReceiptException2 {
        int index = delegate.addItem(item,focus);

        boolean contains = false;
        try {            	

            for(int i = 0; i < owner.slots.size(); i++){
                PaymentSlot pr = owner.slots.get(i);
                // Each slot's document is tested against the node of the new line; one hit is
                // enough.
                if(delegate.getLineNode(index).contains(pr.document)){
                    contains = true;
                    break;
                }
            }            	

        }
        catch(ReceiptException2 hy){
            // If the node cannot be read, the error is printed and contains stays false, which
            // registers the item as a new slot.
            hy.printStackTrace();            	    
        }

        if(!contains){
            // tworze nowa linie
            int slot = owner.slots.size();
            // Appending at index size keeps each slot number equal to its position in the list.
            owner.slots.add(slot,new PaymentSlot(owner.editor,item.getNode(),index,ReceiptLineKind.NORMAL));
            owner.lines.clear();
            owner.lines.add(item.getNode());            
            return slot;
        }

        // lines is emptied first so that after the call it names only the delegate's node for this
        // line.
        owner.lines.clear();
        try {
            owner.lines.add(delegate.getLineNode(index));
        }
        catch(ReceiptException2 hy){       	  
            hy.printStackTrace();
        }

        return index;
    }

    /**
     * Checks only the main item's line, lst[0], against the slots; the subitem lines, lst[i + 1]
     * for subitems[i], follow it and share its outcome.
     */
    @Override
    public int[] addItems(final ReceiptItem5 item,final ReceiptItem5[] subitems,boolean focus) throws ReceiptException2
    {
        int lst[] = delegate.addItems(item,subitems,focus);

        boolean contains = false;
        try {            	

            for(int i = 0; i < owner.slots.size(); i++){
               PaymentSlot pr = owner.slots.get(i);
               if(delegate.getLineNode(lst[0]).contains(pr.document)){
                  contains = true;
                  break;
               }
            }            	
        }
        catch(ReceiptException2 hy){
            hy.printStackTrace();
        }

        if(!contains){
            // tworze nowa linie
            int li[] = new int[lst.length];
            li[0] = owner.slots.size();
            owner.slots.add(li[0],new PaymentSlot(owner.editor,item.getNode(),lst[0],ReceiptLineKind.NORMAL));
            owner.lines.clear();
            owner.lines.add(item.getNode());
            // A null subitems array registers only the main item.
            for(int i = 0; subitems != null && i < subitems.length; i++){
                li[i + 1] = owner.slots.size();
                owner.slots.add(li[i + 1],new PaymentSlot(owner.editor,subitems[i].getNode(),lst[i + 1],ReceiptLineKind.NORMAL));
                owner.lines.add(subitems[i].getNode());
            }
            return li;
        }

        // The clear is inside the try, so a failed node read leaves the nodes read before it.
        try {
            owner.lines.clear();
            owner.lines.add(delegate.getLineNode(lst[0]));
            for(int i = 0; subitems != null &&  i < subitems.length; i++){
                owner.lines.add(delegate.getLineNode(lst[i + 1]));
            }            	
        }
        catch(ReceiptException2 hy){
            hy.printStackTrace();
        }

        return lst;

    }

    /**
     * The signature of this view is always the empty string.
     */
    @Override
    public String getSignature() {return "";}

    @Override
    public boolean containsNode(TreeNode2 node) {return owner.editor.receipt.containsNode(node);};

    @Override
    public void setDiscounts(ArrayList items) {delegate.setDiscounts(items);};

    @Override
    public void setCut(DocumentType7 cut) {delegate.setCut(cut);};

    @Override
    public ArrayList getItemsList() {return delegate.getItemsList();};

    @Override
    public HashSet getIds() {return delegate.getIds();};

    /**
     * Reported as never fiscalized, with no extras and no fiscal sign, whatever the delegate
     * holds; setExtras, setFiscalSign and setB do nothing.
     */
    @Override
    public boolean isFiscalized() {return false;};

    @Override
    public void setExtras(Map attributes) {};

    @Override
    public Map getExtras() {return null;};

    @Override
    public UUID getUuid() { return delegate.getUuid();};

    @Override
    public DiscountContext getDiscountContext() {return delegate.getDiscountContext();}

    @Override
    public void setExtra(String note) {delegate.setExtra(note);};

    @Override
    public String getSeriesName() {return delegate.getSeriesName();};

    @Override
    public void setSeriesName(String code) {delegate.setSeriesName(code);};

    @Override
    public void setFiscalNumber(String comment) {delegate.setFiscalNumber(comment);};

    @Override
    public String getCashierTitle() {return delegate.getCashierTitle();};

    @Override
    public Integer getPrintLimit() {return delegate.getPrintLimit();};

    @Override
    public Value2 getMainCode() throws ReceiptException2 {return delegate.getMainCode();};

    @Override
    public Value2 getSecondaryCode() throws ReceiptException2 {return delegate.getSecondaryCode();};

    /**
     * The number goes to the delegate unchanged, with no slot lookup.
     */
    @Override
    public INumber getLineAmountAt(int number) throws ReceiptException2 { return delegate.getLineAmountAt(number);}

    @Override
    public ArrayList getLineAmounts() {return delegate.getLineAmounts();};

    @Override
    public void addSummaryLine(ReceiptSummaryLine summaryLine) {delegate.addSummaryLine(summaryLine);};

    @Override
    public void sort() {delegate.sort();};

    @Override
    public boolean isLineSplit(int code) {return delegate.isLineSplit(code);};

    @Override
    public ArrayList getSummaryLines() {return delegate.getSummaryLines();};

    @Override
    public void setGroup(Value2 code) {delegate.setGroup(code);};

    @Override
    public Value2 getGroup() {return delegate.getGroup();};

    @Override
    public void setGroupName(String label) {delegate.setGroupName(label);};

    @Override
    public String getGroupName() {return delegate.getGroupName();};

    @Override
    public void setPriority(Integer rate) {delegate.setPriority(rate);};

    @Override
    public void setFlagOne(boolean customerVerified) {delegate.setFlagOne(customerVerified);};

    @Override
    public boolean isFlagOne() {return delegate.isFlagOne();};

    @Override
    public int getFlags() {return delegate.getFlags();};

    @Override
    public void setFiscalSign(String note) {};

    @Override
    public String getFiscalSign() {return null;};

    @Override
    public void setNoteD(String note) {delegate.setNoteD(note);};    

    @Override
    public String getDisplayText() {return delegate.getDisplayText();};

    @Override
    public void setAdditionalNote(String note) {delegate.setAdditionalNote(note);};

    @Override
    public void setDate2(CalendarDate attachment) {delegate.setDate2(attachment);};

    @Override
    public void setCode2(Value2 usercode) {owner.editor.receipt.setCode2(usercode);};

    @Override
    public Value2 getCode2() {return owner.editor.receipt.getCode2();};

    @Override
    public void setSecondaryCode(Value2 usercode) {owner.editor.receipt.setSecondaryCode(usercode);};

    @Override
    public String getDesc() throws ReceiptException2 {return owner.editor.receipt.getDesc();};

    @Override
    public void setB(boolean changed) {};

    /**
     * setA, isC and getDesc2 act on the editor's receipt, not on the delegate.
     */
    @Override
    public void setA(boolean locked) {owner.editor.receipt.setA(locked);};

    @Override
    public boolean isC() {return owner.editor.receipt.isC();};

    @Override
    public String getDesc2() {return owner.editor.receipt.getDesc2();};

    @Override
    public String getText2() {return delegate.getText2();}

}
