/*
 * Groups consecutive source rows by user (UzId) and collapses each group into one 16-column
 * operator record. mapColumns declares the output layout. startsNewGroup opens a group when UzId
 * changes between adjacent rows, so a user's rows form one group only when the input is ordered by
 * UzId. collectGroup takes the user's fields from the group's first row, then scans every row's
 * Rodzaj to choose a role from PrivilegeController2. The factory passed to the constructor turns
 * integer ids into identifiers.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

import unnamed.DataUtils;
import unnamed.Row;
import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.GroupingTransformer;
import unnamed.UdrIdFactory;

class OperatorRecordMapper implements GroupingTransformer {

	/**
	 * Converts the integer UzId into the OperatorId identifier; set once by the constructor.
	 */
	private UdrIdFactory idMapper=null;
	
	public OperatorRecordMapper(UdrIdFactory buildIdFactory) {
		idMapper = buildIdFactory;
	}
	
	/**
	 * Output indexes 0 to 15 match the slots that collectGroup fills in rowValues.
	 */
	@Override
	public Row mapColumns( Row colInfo ) {
	    Row columns = DataUtils.newBuilder();
		columns.putColumn("OperatorId",      new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		columns.putColumn("Identifier",      new ColumnDescriptor4(1, DataType4.STRING));
		columns.putColumn("Name",            new ColumnDescriptor4(2, DataType4.STRING));
		columns.putColumn("FamilyName",      new ColumnDescriptor4(3, DataType4.STRING));
		columns.putColumn("Description",     new ColumnDescriptor4(4, DataType4.STRING));
		columns.putColumn("EncodedPassword", new ColumnDescriptor4(5, DataType4.STRING));
		columns.putColumn("RoleKey",         new ColumnDescriptor4(6, DataType4.STRING));
		columns.putColumn("IsDeleted",       new ColumnDescriptor4(7, DataType4.BOOLEAN));
		columns.putColumn("IsReadOnly",      new ColumnDescriptor4(8, DataType4.BOOLEAN));
		columns.putColumn("CashierNumber",   new ColumnDescriptor4(9, DataType4.INTEGER));
		columns.putColumn("IdCardCode",      new ColumnDescriptor4(10, DataType4.STRING));
		columns.putColumn("IsOffline",       new ColumnDescriptor4(11, DataType4.BOOLEAN));
		columns.putColumn("PosId",           new ColumnDescriptor4(12, DataType4.IDENTIFIER));
		columns.putColumn("PrepaidUser",     new ColumnDescriptor4(13, DataType4.STRING));
		columns.putColumn("PrepaidPassword", new ColumnDescriptor4(14, DataType4.STRING));
		columns.putColumn("RoleName",        new ColumnDescriptor4(15, DataType4.STRING));
	    return columns;
	}

	/**
	 * Builds one output row from a group of source rows sharing a UzId; the group must be
	 * non-empty, because row 0 is read.
	 */
	@Override
	public Object[] collectGroup(Row sourceRowDef, ArrayList group) {
		Object[] rowValues = new Object[16];
		
		Boolean isCashier = false;
		Boolean isSupervisor = false;
		Boolean isManager = false;
		
		// All scalar fields come from the first row of the group only.
		rowValues[ 0] = idMapper.intId(DataUtils.toInt( ((Object[])group.get(0))[sourceRowDef.getColumn("UzId").getIndex()] ));
		rowValues[ 1] = ((Object[])group.get(0))[sourceRowDef.getColumn("Identyfikator").getIndex()];
		// Name and Description have no source column and are set to empty strings.
		rowValues[ 2] = new String("");
		rowValues[ 3] = ((Object[])group.get(0))[sourceRowDef.getColumn("Nazwisko").getIndex()];
		rowValues[ 4] = new String("");
		rowValues[ 5] = ((Object[])group.get(0))[sourceRowDef.getColumn("Haslo").getIndex()];
		rowValues[ 9] = (Integer) ((Object[])group.get(0))[sourceRowDef.getColumn("NrKasjera").getIndex()];
		// IsDeleted is the inverse of Aktywny: 0 gives true, any other value false. A null Aktywny
		// throws on unboxing.
		rowValues[ 7] = ((Integer)((Object[])group.get(0))[sourceRowDef.getColumn("Aktywny").getIndex()]) == 0 ? new Boolean(true) : new Boolean(false);
		rowValues[ 8] = new Boolean(false);
		
		// Rows with a null Rodzaj are skipped. The values 57, 58 and 59 set the three flags, and
		// any other value changes nothing.
		for (int i=0; i<group.size(); i++) { //petla po uprawnieniach

			if( ((Object[])group.get(i))[sourceRowDef.getColumn("Rodzaj").getIndex()]!=null ){ 
				
				if( ((Integer)((Object[])group.get(i))[sourceRowDef.getColumn("Rodzaj").getIndex()])==57){
					isCashier = true;
				} else
					if( ((Integer)((Object[])group.get(i))[sourceRowDef.getColumn("Rodzaj").getIndex()])==58){
						isSupervisor = true;
					} else
						if( ((Integer)((Object[])group.get(i))[sourceRowDef.getColumn("Rodzaj").getIndex()])==59){
							isManager = true;
						}
			}
			
		}

		// Checked from the most flags down, so the first match wins. All three give service,
		// cashier with 58 gives supervisor, cashier with 59 gives manager, and cashier alone gives
		// cashier. Any set without the cashier flag, e.g. only 58, falls to none.
		if ( (isCashier) && (isSupervisor) && (isManager) ) { // serwis
			rowValues[ 6] = PrivilegeController2.servicePrivilege.getKey();
			rowValues[15] = PrivilegeController2.servicePrivilege.getName();		
		} else if ( (isCashier) && (isSupervisor) ) { // kier
			rowValues[ 6] = PrivilegeController2.supervisorPrivilege.getKey();
			rowValues[15] = PrivilegeController2.supervisorPrivilege.getName();		
		} else if ( (isCashier) && (isManager) ) { // kier
			rowValues[ 6] = PrivilegeController2.managerPrivilege.getKey();
			rowValues[15] = PrivilegeController2.managerPrivilege.getName();		
		} else if ( (isCashier) ) { //kasjer
			rowValues[ 6] = PrivilegeController2.cashierPrivilege.getKey();
			rowValues[15] = PrivilegeController2.cashierPrivilege.getName();		
		} else {
			rowValues[ 6] = PrivilegeController2.nonePrivilege.getKey();
			rowValues[15] = PrivilegeController2.nonePrivilege.getName();					
		}

		// A null KodKasjera becomes an empty string.
		Object codeVal = ((Object[])group.get(0))[sourceRowDef.getColumn("KodKasjera").getIndex()];
		rowValues[ 10] = codeVal== null ? new String(""):(String)codeVal;
		rowValues[ 11] = new Boolean(false);
		// PosId gets a fresh identifier for each record rather than a value from the source.
		rowValues[ 12] = DataUtils.newIdentifier();
		
		// Null prepaid user and password become empty strings.
		Object po=((Object[])group.get(0))[sourceRowDef.getColumn("PrepaidUser").getIndex()];
		if (po==null) rowValues[13] = ""; else rowValues[13] = new String((String)po);

		Object pp=((Object[])group.get(0))[sourceRowDef.getColumn("PrepaidPwd").getIndex()];
		if (pp==null) rowValues[14] = ""; else rowValues[14] = new String((String)pp);

		return rowValues;			
	}

	/**
	 * Compares the UzId of two adjacent rows after DataUtils.toInt; a different value starts a new
	 * group.
	 */
	@Override
	public boolean startsNewGroup( Row sourceRowDef, Object[] group1, Object[] group2 ) {
		ColumnInfo3 uzId;
		uzId = sourceRowDef.getColumn("UzId");
		
		if( DataUtils.toInt(group1[uzId.getIndex()]) != DataUtils.toInt(group2[uzId.getIndex()]) )
			return true;
		else
			return false;
	}	
}
