package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Same slot registration as ReceiptLineProxy, for a ReceiptSplitAlt owner; slots entries are cast
 * to PaymentSlot.
 */
class ReceiptLineProxyAlt extends DelegatingDocument {

    final ReceiptSplitAlt owner;
    
    ReceiptLineProxyAlt(final ReceiptSplitAlt owner,final Receipt5 delegate){
        super(delegate);
        this.owner = owner;
    }
    
    @Override
    public int add(final ReceiptItem5 item,boolean focus) {
        // The item is always added to the delegate first; the slot registration below follows that
        // result.
        int index = delegate.add(item,focus);

        boolean contains = false;
        try {            	

            // Checks whether the new delegate line already falls under an existing slot's
            // document.
            for(int i = 0; i < owner.slots.size(); i++){
                PaymentSlot pr = (PaymentSlot)owner.slots.get(i);
                if(delegate.getItemKey(index).contains(pr.document)){
                    contains = true;
                    break;
                }
            }            	

        }
        catch(ReceiptException2 hy){
            hy.printStackTrace();            	    
        }

        // For a new line the return value is the new slot number, not the delegate index; the slot
        // stores the delegate index.
        if(!contains){
            // tworze nowa linie
            int slot = owner.slots.size();
            owner.slots.add(slot,new PaymentSlot(owner.editor,item.getEntry(),index,ReceiptLineKind.NORMAL));
            owner.lines.clear();
            owner.lines.add(item.getEntry());            
            return slot;
        }

        // For an existing document, lines holds the delegate's key and the delegate index is
        // returned.
        owner.lines.clear();
        try {
            owner.lines.add(delegate.getItemKey(index));
        }
        catch(ReceiptException2 hy){       	  
            hy.printStackTrace();
        }

        return index;
    }

    @Override
    public int[] add(final ReceiptItem5 item,final ReceiptItem5[] subitems,boolean focus)
    {
        int lst[] = delegate.add(item,subitems,focus);

        boolean contains = false;
        try {            	

            for(int i = 0; i < owner.slots.size(); i++){
               PaymentSlot pr = (PaymentSlot)owner.slots.get(i);
               if(delegate.getItemKey(lst[0]).contains(pr.document)){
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
            owner.slots.add(li[0],new PaymentSlot(owner.editor,item.getEntry(),lst[0],ReceiptLineKind.NORMAL));
            owner.lines.clear();
            owner.lines.add(item.getEntry());
            for(int i = 0; subitems != null && i < subitems.length; i++){
                li[i + 1] = owner.slots.size();
                owner.slots.add(li[i + 1],new PaymentSlot(owner.editor,subitems[i].getEntry(),lst[i + 1],ReceiptLineKind.NORMAL));
                owner.lines.add(subitems[i].getEntry());
            }
            return li;
        }

        // Lines are cleared inside the try, so a failed key lookup can leave lines partly filled.
        try {
            owner.lines.clear();
            owner.lines.add(delegate.getItemKey(lst[0]));
            for(int i = 0; subitems != null &&  i < subitems.length; i++){
                owner.lines.add(delegate.getItemKey(lst[i + 1]));
            }            	
        }
        catch(ReceiptException2 hy){
            hy.printStackTrace();
        }

        return lst;

    }

    @Override
    public String getDescription() {return "";}

    /**
     * Entry lookup, primary code, cashier id go to the editor's main receipt, not the delegate.
     */
    @Override
    public boolean containsEntry(TreeNode2 node) {return owner.editor.receipt.containsEntry(node);};

    @Override
    public void setItems(ArrayList items) {delegate.setItems(items);};

    @Override
    public void setCut(DocumentType7 cut) {delegate.setCut(cut);};

    @Override
    public ArrayList getLines() {return delegate.getLines();};

    @Override
    public HashSet getSelectedIds() {return delegate.getSelectedIds();};

    @Override
    public boolean isPrepaid() {return false;};

    @Override
    public void setAttributes(Map attributes) {};

    @Override
    public Map getAttributes() {return null;};

    @Override
    public UUID getUuid() { return delegate.getUuid();};

    @Override
    public DiscountContext getDiscountContext() {return delegate.getDiscountContext();}

    @Override
    public void setNote(String note) {delegate.setNote(note);};

    @Override
    public String getSummary() {return delegate.getSummary();};

    @Override
    public void setComment(String comment) {delegate.setComment(comment);};

    @Override
    public String getCode() {return delegate.getCode();};

    @Override
    public Integer getRate() {return delegate.getRate();};

    @Override
    public Value2 getDate() throws ReceiptException2 {return delegate.getDate();};

    @Override
    public Value2 getReference() throws ReceiptException2 {return delegate.getReference();};

    /**
     * Unlike ReceiptLineProxy, the number goes to the delegate unchanged, with no slot mapping.
     */
    @Override
    public INumber getItemValue(int number) throws ReceiptException2 { return delegate.getItemValue(number);}

    @Override
    public ArrayList getItemList() {return delegate.getItemList();};

    @Override
    public void setSummaryLine(ReceiptSummaryLine summaryLine) {delegate.setSummaryLine(summaryLine);};

    @Override
    public void recalculateAll() {delegate.recalculateAll();};

    @Override
    public boolean hasItem(int code) {return delegate.hasItem(code);};

    @Override
    public ArrayList getItemsText() {return delegate.getItemsText();};

    @Override
    public void setSecondaryCode(Value2 code) {delegate.setSecondaryCode(code);};

    @Override
    public Value2 getPrimaryAuxValue() {return delegate.getPrimaryAuxValue();};

    @Override
    public void setLabel(String label) {delegate.setLabel(label);};

    @Override
    public String getLabel() {return delegate.getLabel();};

    @Override
    public void setRate(Integer rate) {delegate.setRate(rate);};

    @Override
    public void setCustomerVerified(boolean customerVerified) {delegate.setCustomerVerified(customerVerified);};

    @Override
    public boolean isCustomerVerified() {return delegate.isCustomerVerified();};

    @Override
    public int getItemCount() {return delegate.getItemCount();};

    @Override
    public void setSourceNote(String note) {};

    @Override
    public String getSourceNote() {return null;};

    @Override
    public void setSecondaryNote(String note) {delegate.setSecondaryNote(note);};    

    @Override
    public String getSecondaryNote() {return delegate.getSecondaryNote();};

    @Override
    public void setInvoiceNote(String note) {delegate.setInvoiceNote(note);};

    @Override
    public void setAttachment(ReceiptAttachment attachment) {delegate.setAttachment(attachment);};

    @Override
    public void setPrimaryCodeValue(Value2 usercode) {owner.editor.receipt.setPrimaryCodeValue(usercode);};

    @Override
    public Value2 getPrimaryCodeValue() {return owner.editor.receipt.getPrimaryCodeValue();};

    @Override
    public void setPrimaryCode(Value2 usercode) {owner.editor.receipt.setPrimaryCode(usercode);};

    @Override
    public String getCashierId() {return owner.editor.receipt.getCashierId();};

    @Override
    public void setChanged(boolean changed) {};

    /**
     * Lock state and post code come from the editor's main receipt here, not from the delegate as
     * in ReceiptLineProxy.
     */
    @Override
    public void setLocked(boolean locked) {owner.editor.receipt.setLocked(locked);};

    @Override
    public boolean isLocked() {return owner.editor.receipt.isLocked();};

    @Override
    public String getPostCode() {return owner.editor.receipt.getPostCode();};

}
