/*
 * Mutable holder for one cashier row: operator name, POS name, shift status and shift document,
 * each read back through the Item getters (getCode gives the operator name, getItemName the POS
 * name, getUnit the status, getVat the shift document).
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.SaleDocument2;
import unnamed.ShiftStatus;

public class CashierEntry implements Item {
	
	private String operatorName=null;
	private String posName=null;
	private ShiftStatus shiftStatus=null;
	private SaleDocument2 shift=null;

	@Override
	public ShiftStatus getUnit() {		
		return shiftStatus;
	}
	
	public void setShiftStatus(ShiftStatus status){
		shiftStatus=status;
	}

	@Override
	public String getCode() {		
		return operatorName;
	}

	public void setOperatorName(String text){
		operatorName=text;
	}
	
	@Override
	public String getItemName() {		
		return posName;
	}
	
	public void setPosName(String pos){
		posName=pos;
	}

	@Override
	public SaleDocument2 getVat() {		
		return shift;
	}
		
	public void setShift(SaleDocument2 shift){
		this.shift=shift;
	}

	
	/**
	 * The names and the shift document are duplicated, while the status is shared; both names and
	 * the shift must be set beforehand, since null values throw here.
	 */
	public Item copy() {
		CashierEntry entry=new CashierEntry();
		entry.operatorName=new String(this.operatorName);
		entry.posName=new String(this.posName);
		entry.shiftStatus=this.shiftStatus;
		entry.shift=getVat().copy();
		return entry;
	}

	@Override
	public Object clone(){
		return copy();
	}
}
