package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * View of a delegate receipt within a ReceiptSplit: added items are registered as owner slots and
 * the owner's current lines.
 */
class ReceiptLineProxy extends DelegatingDocument {

	final ReceiptSplit owner;

	ReceiptLineProxy(final ReceiptSplit owner,final Receipt5 delegate){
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
                PaymentSlot pr = owner.slots.get(i);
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
        // stores the delegate index for later lookups.
        if(!contains){
            // tworze nowa linie
            int slot = owner.slots.size();
           	owner.slots.add(slot,new PaymentSlot(owner.editor,item.getEntry(),index,ReceiptLineKind.NORMAL));
            owner.lines.clear();
            owner.lines.add(item.getEntry());            
            return slot;
        }
        // For an existing document, lines holds the delegate's key for that index and the delegate
        // index is returned.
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
	public int[] add(final ReceiptItem5 item,final ReceiptItem5[] subitems,boolean focus){
		int lst[] = delegate.add(item,subitems,focus);

        boolean contains = false;
        try {            	

            for(int i = 0; i < owner.slots.size(); i++){
               PaymentSlot pr = owner.slots.get(i);
               // Only the main item decides whether slots are created, for it and all subitems
               // together.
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

	// proxy implementacja...
	@Override
	public String getDescription() {return "";}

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

	/**
	 * These members are fixed for the view: never prepaid, no attributes or source note, and
	 * setChanged is ignored.
	 */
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

	// the number is a slot index of this view, mapped to the delegate's line index
	@Override
	public INumber getItemValue(int number) throws ReceiptException2 {
		// A failed slot lookup is reported as ITEM_NOT_FOUND.
		try {
			return delegate.getItemValue(owner.getSlot(number).index);
		}
		catch(ReceiptEditingException hr){
			throw new ReceiptException2(ReceiptErrorCode.ITEM_NOT_FOUND);
		}
	}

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

	@Override
	public void setLocked(boolean locked) {delegate.setLocked(locked);};

	@Override
	public boolean isLocked() {return delegate.isLocked();};

	@Override
	public String getPostCode() {return delegate.getPostCode();};

}
