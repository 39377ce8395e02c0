/*
 * Builds the cash-out totals of one closed shift from a shift record: the constructor reads the
 * close time and the "CashOutValues" table, then walks the currency list held by the application
 * database and adds one wrapped totals row per currency it can fill. The default currency always
 * gets a row built from "CashInDefaultCurrency" at rate one, without looking at the table. Every
 * other currency gets a row only if the table holds an entry matching it. When precise is true,
 * the amount and rate are recomputed from the currency itself; otherwise the values stored in the
 * entry are copied. The rows end up in an array that getCashOutValues returns.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.Currency4;
import unnamed.DataType4;
import unnamed.DateFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ReceiptRefundFactory;
import unnamed.SaleTotals;
import unnamed.StructValue;
import unnamed.ValueList3;
import unnamed.DataException;

public class CashOutSummary {

	 private CalendarDate shiftCloseTime=DateFactory.now(); 
	 private SaleTotals[] cashOutValues = new SaleTotals[0];
	
	
	 CashOutSummary(FieldAccessor record,boolean precise) throws DataException{
		 
		 shiftCloseTime=DateFactory.fromDate(record.getDate("ShiftCloseTime")); 
			
		 ValueList3 v=record.getTable("CashOutValues");
		
		 ArrayList<SaleTotals> vec=new ArrayList<SaleTotals>();
		 // The rows come out in the order of this array, and a currency with no matching table
		 // entry adds no row.
		 Currency4[] currencies=MainApplication.getDatabase().getCards().getLineItems();
		 
		 for(int j=0; j<currencies.length;j++){            
             // A fresh struct per currency; the inner loop fills it at most once before it is
             // wrapped.
             FieldStruct st=new FieldStruct();   
             st.setStruct("Currency",currencies[j].toRecord());                                
             // The default currency's Total and TotalInCurrency are the same cash-in amount, so
             // its rate is fixed at one.
             if(currencies[j].isDefault()){
            	st.setBigDecimal("Total",record.getBigDecimal("CashInDefaultCurrency"));
                st.setBigDecimal("TotalInCurrency",record.getBigDecimal("CashInDefaultCurrency"));
                st.setBigDecimal("CurrencyRate",TNumbersFactory.ONE.asBigDecimal());
                st.setStructValue("PaymentForms",new StructValue(DataType4.STRUCT) );
                vec.add(ReceiptRefundFactory.createRecordWrapper(st));
             }else{
            	 for(int i=0;i<v.size();i++){
            		FieldAccessor total=(FieldAccessor)v.getItem(i);              
            		// An entry matches if its "CurrencyExtId" equals the currency's external id
            		// ignoring case, or its "CurrencyId" compares equal to the currency's
            		// category; an entry with neither field never matches.
            		boolean code=false, id=false;
            		if(total.hasField("CurrencyExtId")){
            			if(currencies[j].getExternalId().equalsIgnoreCase(total.getString("CurrencyExtId")))
            				code=true;
            		}
            		if(total.hasField("CurrencyId"))              
            			if(currencies[j].getCategory().compareTo(total.getValue("CurrencyId"))==0 )
                			id=true;
            		if(!(code||id)) continue;
                	INumber Total=TNumbersFactory.createNumber(total.getBigDecimal("ValueInCurrency"));
                    // Precise mode converts ValueInCurrency to the base amount through the
                    // currency, while the other mode trusts the "Value" already stored in the
                    // entry.
                    if(precise)          
                       st.setBigDecimal("Total",currencies[j].toBaseAmount(Total).asBigDecimal());
                    else          
                       st.setBigDecimal("Total",total.getBigDecimal("Value"));
                    st.setBigDecimal("TotalInCurrency",total.getBigDecimal("ValueInCurrency"));
                   
                    if(precise)
                       st.setBigDecimal("CurrencyRate",currencies[j].getRate().asBigDecimal());
                    else
                       st.setBigDecimal("CurrencyRate",total.getBigDecimal("CurrencyRate"));
                    
                    st.setStructValue("PaymentForms",new StructValue(DataType4.STRUCT) );
                    vec.add(ReceiptRefundFactory.createRecordWrapper(st));
                    // Only the first matching entry per currency is used; any later duplicate for
                    // the same currency is ignored.
                    break;
            	 }
             }
                           
		 }

		 cashOutValues=new SaleTotals[vec.size()];
		 for(int i=0; i<vec.size();i++)
          cashOutValues[i]=vec.get(i);
	 }

	 public CalendarDate getShiftCloseTime() {
		return shiftCloseTime;                  
	 }

	public SaleTotals[] getCashOutValues() {
		return cashOutValues;       
	 }          
}
