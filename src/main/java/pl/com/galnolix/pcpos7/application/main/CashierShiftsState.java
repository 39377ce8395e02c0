/*
 * Holds the state of the cashier-shift view: the cashiers, their shift ids, visibility and active
 * flags (all kept as parallel arrays), plus the report lines and one on/off flag per line. The
 * constructor loads settings and then starts a refresh thread and a shift listener thread, each
 * given this object. reloadCashiers appends newly active cashiers through mergeCashiers and
 * reloads every cashier's status and shift. clear sends the visible cashiers and the totals to the
 * main listener and saves the visibility list, and broadcastAll sends every cashier to the second
 * listener. Both threads are shut down once both listener slots are empty.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.ConfigException2;
import unnamed.DocumentService5;
import unnamed.FieldAccessor;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.RuleSetListener;
import unnamed.SaleDocument2;
import unnamed.SectionParams;
import unnamed.ShiftException;
import unnamed.ShiftStatus;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.DataException;

public class CashierShiftsState implements Order, Counters {
	
	/**
	 * Length shared by cashiers, shiftIds, visibleFlags and activeFlags; only mergeCashiers
	 * changes it.
	 */
	int cashierCount=0;
	
	CashierEntry[] cashiers=new CashierEntry[]{};
	/**
	 * Shift ids of the cashiers, parallel to cashiers; kept by reloadCashiers for mergeCashiers.
	 */
	Value2[] shiftIds=new Value2[]{};
	/**
	 * Becomes true after the first reload that completes without error; isClosed reports it.
	 */
	boolean ready=false;
	/**
	 * Parallel to cashiers; read by clear and setVisible, written by setFlag.
	 */
	Boolean[] visibleFlags = new Boolean[]{};
	/**
	 * Merged shift document of the visible cashiers, built by setVisible(true) and set to null by
	 * setVisible(false).
	 */
	SaleDocument2 totals = null;
	/**
	 * Last value given to setVisible; isEmpty returns it.
	 */
	boolean running=false;
	private ShiftStatus shiftStatus = null;
	/**
	 * Starts with all five shift statuses; getPayments and setPayments read and replace it.
	 */
	private ShiftStatus[] allowedStatuses={ShiftStatus.SHIFT_STATUS_OPEN,ShiftStatus.SHIFT_STATUS_LOCK,ShiftStatus.SHIFT_STATUS_CLOSED,ShiftStatus.SHIFT_STATUS_CLEARED,ShiftStatus.SHIFT_STATUS_ERROR}; 
	boolean totalsInitialized=false;
	Boolean[] activeFlags=new Boolean[]{};
	/**
	 * Set by mergeCashiers when cashiers are added; volatile, so a write from one thread is seen
	 * by others.
	 */
	volatile boolean dirty = true;
	volatile boolean refreshEnabled=true;
	/**
	 * Starts at 60 seconds; loadSettings and setState overwrite it.
	 */
	volatile RefreshInterval refreshRate=RefreshInterval.SEC_60;
	/**
	 * The position of each line here is also the index into stateFlags and the suffix of its
	 * "CashierShiftState_" setting. The first 21 labels come from the message bundle, while the
	 * last five are fixed text.
	 */
	private NamedValue[] stateItems={
			new NamedValue(ReportField.Stan_Kasetki,MessagesBundle.getInstance().getString("TCashiersShiftsState.Stan_Kasetki")),  
			new NamedValue(ReportField.Wplaty,MessagesBundle.getInstance().getString("TCashiersShiftsState.Wplaty")),
			new NamedValue(ReportField.Wyplaty,MessagesBundle.getInstance().getString("TCashiersShiftsState.Wyplaty")),
			new NamedValue(ReportField.Odbiory_Czesciowe,MessagesBundle.getInstance().getString("TCashiersShiftsState.Odbiory_Czesciowe")),
			new NamedValue(ReportField.Utarg_stan_kasetki_wplaty_wyplaty,MessagesBundle.getInstance().getString("TCashiersShiftsState.Utarg_stan_kasetki_wplaty_wyplaty")),
			new NamedValue(ReportField.Przychod_gotowka_wplaty,MessagesBundle.getInstance().getString("TCashiersShiftsState.Przychod_gotowka_wplaty")),  
			new NamedValue(ReportField.Rozchod_wyplaty_za_opakowania,MessagesBundle.getInstance().getString("TCashiersShiftsState.Rozchod_wyplaty_za_opakowania")),
			new NamedValue(ReportField.Wartosc_anulowanych_paragonow,MessagesBundle.getInstance().getString("TCashiersShiftsState.Wartosc_anulowanych_paragonow")),
			new NamedValue(ReportField.Ilosc_anulowanych_paragonow,MessagesBundle.getInstance().getString("TCashiersShiftsState.Ilosc_anulowanych_paragonow")),
			new NamedValue(ReportField.Wartosc_zwroconych_opakowan,MessagesBundle.getInstance().getString("TCashiersShiftsState.Wartosc_zwroconych_opakowan")),
			new NamedValue(ReportField.Wartosc_sprzedanych_opakowan,MessagesBundle.getInstance().getString("TCashiersShiftsState.Wartosc_sprzedanych_opakowan")),
			new NamedValue(ReportField.Wartosc_rabatow,MessagesBundle.getInstance().getString("TCashiersShiftsState.Wartosc_rabatow")),  
			new NamedValue(ReportField.Wartosc_stornowanych_pozycji,MessagesBundle.getInstance().getString("TCashiersShiftsState.Wartosc_stornowanych_pozycji")),
			new NamedValue(ReportField.Ilosc_stornowanych_pozycji,MessagesBundle.getInstance().getString("TCashiersShiftsState.Ilosc_stornowanych_pozycji")),
			new NamedValue(ReportField.Ilosc_paragonow,MessagesBundle.getInstance().getString("TCashiersShiftsState.Ilosc_paragonow")),
			new NamedValue(ReportField.Wartosc_sprzedanych_prepaid,MessagesBundle.getInstance().getString("TCashiersShiftsState.Wartosc_sprzedanych_prepaid")),
			new NamedValue(ReportField.Ilosc_sprzedanych_prepaid,MessagesBundle.getInstance().getString("TCashiersShiftsState.Ilosc_sprzedanych_prepaid")),  
			new NamedValue(ReportField.Wartosc_wplat_za_rachunki,MessagesBundle.getInstance().getString("TCashiersShiftsState.Wartosc_wplat_za_rachunki")),
			new NamedValue(ReportField.Ilosc_wplat_za_rachunki,MessagesBundle.getInstance().getString("TCashiersShiftsState.Ilosc_wplat_za_rachunki")),
			new NamedValue(ReportField.Ilosc_otwartych_rachunkow,MessagesBundle.getInstance().getString("TCashiersShiftsState.Ilosc_otwartych_rachunkow")),
			new NamedValue(ReportField.Wartosc_otwartych_rachunkow,MessagesBundle.getInstance().getString("TCashiersShiftsState.Wartosc_otwartych_rachunkow")),
			
			new NamedValue(ReportField.Ilosc_faktur_VAT,"Ilość faktur VAT"),                                
			new NamedValue(ReportField.Wartosc_faktur_VAT,"Wartość faktur VAT"),
			new NamedValue(ReportField.Wartosc_faktur_VAT_gotowka," - zapłaconych gotówką"),
			new NamedValue(ReportField.Wartosc_faktur_VAT_karta," - zapłaconych kartą"),
			new NamedValue(ReportField.Wartosc_faktur_VAT_przelewy," - płatnych przelewem")
			} ;
	
	/**
	 * Sized from stateItems, so this field must stay declared after it, because field initializers
	 * run in order.
	 */
	private Boolean[] stateFlags = new Boolean[stateItems.length] ;
	CashierShiftListenerThread stateWatcher=null;
	private CashierRefreshThread refreshThread = null;
	ItemsListener listener = null;
	ItemsListener altListener = null;
	RuleSetListener changeListener = null;
	DocumentService5 shiftService;
	private SectionParams settings ;
	Logger2 logger = null;
	/**
	 * 120 unless the "TimeChechShiftDataValid" setting overrides it.
	 */
	int shiftDataCheckTime=120;
	CashierVisibilityMap visibility=new CashierVisibilityMap();
	
	/**
	 * Settings are assigned before loadSettings, which reads them. The threads are started last,
	 * after the service and the logger are set.
	 */
	public CashierShiftsState(DocumentService5 shiftServ,SectionParams parameters,Logger2 parentLogger){
		settings = parameters;
		logger=LoggerFactory.createChildLogger("PAD",parentLogger);
		loadSettings(); 
		shiftService= shiftServ;
		refreshThread = new CashierRefreshThread(this);
		refreshThread.start();
		stateWatcher = new CashierShiftListenerThread(this);	
		stateWatcher.start();
	}
		
	/**
	 * Each report flag defaults to true, e.g. "CashierShiftState_3" controls the fourth line. The
	 * refresh time is stored as milliseconds and turned back into an interval. Names listed in
	 * "CashierVisibility" are added as visible at index 0 and showAll is switched off; if that
	 * setting cannot be read, showAll is switched on instead.
	 */
	private void loadSettings(){
		for (int i = 0; i < stateFlags.length; i++)			
			stateFlags[i] =settings.getBooleanOr("CashierShiftState_"+i,true);
		shiftDataCheckTime=settings.getIntOr("TimeChechShiftDataValid",shiftDataCheckTime);
		refreshRate=RefreshInterval.fromMillis(settings.getIntOr("CashierShiftRefreshTime",refreshRate.getMillis()));
		try{
			String[] cashiers=settings.getStringArray("CashierVisibility");
			for(String name : cashiers)
				visibility.addEntry(name,0,true);
			visibility.showAll=false;
		
		}catch(ConfigException2 z){
			z.printStackTrace();
			visibility.showAll=true;
		} 
	}
	
	/**
	 * A write failure ends the loop, so the flags after the failing one are not stored; the
	 * failure is only logged.
	 */
	private void saveSettings(){
		try {
			for(int i=0; i<stateFlags.length;i++)
				settings.setBoolean("CashierShiftState_" + i,stateFlags[i].booleanValue());	
		
		} catch (ConfigException2 z) {
			logger.log(Level.SEVERE,MessagesBundle.getInstance().getString("TCashiersShiftsState.Blad_odczytu_parametru"));
		}
		
	}
	
	@Override
	public Item[] getItems() {
		return cashiers;
	}

	
	@Override
	public boolean isClosed() {
		return ready;
	}

	@Override
	public int getCount() {
		return cashierCount;
	}

	public NamedValue[] getStateItems() {
		return stateItems;
	}

	@Override
	public Boolean[] getFlags() {
		return stateFlags;
	}
	
	/**
	 * Single slot: a second call replaces the first listener.
	 */
	@Override
	public synchronized void addListener(ItemsListener itemSource) {
		listener = itemSource;
	}
	
	/**
	 * Acts only when the given listener is the current one. It saves the report flags and stops
	 * both threads if the second slot is also empty.
	 */
	@Override
	public synchronized void removeListener(ItemsListener itemSource) {
		if(listener.equals(itemSource)){
			saveSettings();
			listener = null;
			if(altListener==null){
				refreshThread.shutdown();
				stateWatcher.shutdown();
			}
		}
	}

	/**
	 * Fills the second listener slot, which broadcastAll uses.
	 */
	@Override
	public synchronized void notifyListeners(ItemsListener itemSource) {
		altListener = itemSource;
	}

	/**
	 * Mirror of removeListener for the second slot, except that nothing is saved.
	 */
	@Override
	public synchronized void clearListener(ItemsListener itemSource) {
		if(altListener.equals(itemSource)){
			altListener = null;
			if(listener==null){
				refreshThread.shutdown();
				stateWatcher.shutdown();
			}
		}
	}
	
	@Override
	public synchronized void setHeader(RuleSetListener listener) {
		changeListener = listener;
	}

	@Override
	public synchronized void setFooter(RuleSetListener listener) {
		if(changeListener.equals(listener)){
			changeListener = null;
		}
	}

	/**
	 * Counts the active operators of type 0 or 2 in the cash-box list. If the known ids already
	 * number that many, nothing changes and the same array is returned, so the list only ever
	 * grows. Otherwise the known entries are copied and each record whose ShiftId is not yet known
	 * is appended: e.g. 3 known ids and 4 active records append one cashier at index 3. The caller
	 * must store the returned array as the new id list.
	 */
	private Value2[] mergeCashiers(ValueList3 cashierList,Value2[] mergedCashiers) throws ShiftException, DataException{
		
		int count=0;
		FieldAccessor record=null;
		for(int index=0; index<cashierList.size();index++){
			record=(FieldAccessor)cashierList.getItem(index);			
			if (((record.getInteger("OperatorType").intValue()==0)||
				(record.getInteger("OperatorType").intValue()==2)) && 
				record.getBoolean("OperatorActive").booleanValue())	count++;
		}
			
		if(mergedCashiers.length>=count) return mergedCashiers;
		
		ArrayList<Value2> mergedArray=new ArrayList<Value2>();
		ArrayList<CashierEntry> cashierArray=new ArrayList<CashierEntry>();
		ArrayList<Boolean> flags=new ArrayList<Boolean>();
		ArrayList<Boolean> activeFlags=new ArrayList<Boolean>();		
				
		// Assumes mergedCashiers and the flag arrays hold at least cashierCount entries, which
		// holds while the caller passes shiftIds back in.
		for(int i=0; i<this.cashierCount;i++){
			cashierArray.add(cashiers[i]);			
			flags.add(visibleFlags[i]);
			activeFlags.add(this.activeFlags[i]);
			mergedArray.add(mergedCashiers[i]);
		}
					
		for(int i=0; i<cashierList.size();i++){
			record=(FieldAccessor)cashierList.getItem(i);
			if (((record.getInteger("OperatorType").intValue()==0)||(record.getInteger("OperatorType").intValue()==2)) &&
					(record.getBoolean("OperatorActive").booleanValue())){
				Value2 opId=record.getValue("OperatorId");
				Value2 shiftId=record.getValue("ShiftId");
				// Shift ids are compared with compareTo, so a shift already listed is never added
				// twice.
				if (!containsId(mergedArray,shiftId)){							
					CashierEntry entry=new CashierEntry();
					entry.setOperatorName(shiftService.getOperator(opId).getName());						
					entry.setPosName(record.getString("PosName"));
										
	                entry.setShiftStatus(shiftService.getShiftStatus(shiftId));
					
					
					entry.setShift(shiftService.getCashierChange(shiftId,(CalendarDate)null));					
					System.out.println(MessagesBundle.getInstance().getString("TCashiersShiftsState.Nowy_kasjer_w_widoku_PosAdmina") + entry.getCode());
					cashierArray.add(entry);				
					mergedArray.add(shiftId);
					activeFlags.add(Boolean.valueOf(true));
					flags.add(Boolean.valueOf(true));
					// Keyed by the shift id text and given the new position, so setFlag(position)
					// can find this entry.
					visibility.addEntry(shiftId.toString(),mergedArray.size()-1,true);
				}
				
					
			}			
		}
		
		
		
		CashierEntry[] newEntries=new CashierEntry[cashierArray.size()];
		cashierArray.toArray(newEntries);
		cashiers=newEntries;
		Boolean[] newFlags=new Boolean[flags.size()];
		flags.toArray(newFlags);
		visibleFlags=newFlags;
		
		Boolean[] newActiveFlags=new Boolean[activeFlags.size()];
		activeFlags.toArray(newActiveFlags);
		this.activeFlags=newActiveFlags;
				
		Value2[] newIds=new Value2[mergedArray.size()];
		mergedArray.toArray(newIds);
		// The returned id array takes over cashierCount, which keeps all parallel arrays the same
		// length.
		mergedCashiers=newIds;

		cashierCount = mergedCashiers.length;
		dirty=true;
		
		return mergedCashiers;		
	}
	
	/**
	 * Reads the open shifts, appends new cashiers through mergeCashiers and refreshes the status
	 * and shift data of every cashier, marking each one changed for the listeners thread. A read
	 * error is logged and the cashiers keep their previous data.
	 */
	void reloadCashiers(){
		try {
			// shiftIds must be reassigned because mergeCashiers returns a new array whenever it
			// adds cashiers.
			shiftIds=mergeCashiers(shiftService.getCashBoxState(),shiftIds);
			for(int i=0; i<cashierCount;i++){
				// If a service call fails partway through, the earlier cashiers keep their new
				// data, the later ones keep their old data, and ready is left as it was.
				cashiers[i].setShiftStatus(shiftService.getShiftStatus(shiftIds[i]));
				cashiers[i].setShift(shiftService.getCashierChange(shiftIds[i],(CalendarDate)null));
				activeFlags[i]=Boolean.valueOf(true);
			}
			ready=true;
		} catch (ShiftException | DataException ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
	
	private boolean containsId(ArrayList<Value2> mergedId,Value2 shiftId) throws DataException{
		for(Value2 id :mergedId){
			if(id.compareTo(shiftId)==0) return true;
		}
		return false;
	}
	
	@Override
	public Boolean getFlag(int position) {
		return visibleFlags[position];
	}

	/**
	 * Any manual change switches showAll off, so the saved name list decides visibility from then
	 * on. When no visibility entry carries this index, only the flag array changes.
	 */
	@Override
	public void setFlag(int position, Boolean newValue) {
		visibleFlags[position] = newValue;		
		CashierVisibilityEntry visEntry=visibility.findByIndex(position);
		visibility.showAll=false;
		if (visEntry != null)
			visEntry.setVisible(newValue.booleanValue());
	}

	/**
	 * Hidden positions stay null in an array as long as cashiers, so each cashier keeps its index
	 * for the listener. totals is null unless setVisible(true) built it.
	 */
	@Override
	public void clear() {
		Object selected=null;
		
		Item[] checked=new Item[cashiers.length];
		for(int i=0; i < cashiers.length; i++)
			if (visibleFlags[i])
				checked[i]=cashiers[i];
		if (listener != null)
			listener.addItems(checked,totals);
		try {
			settings.setStringArray("CashierVisibility",visibility.getVisibleNames());
		} catch (ConfigException2 z) {
			z.printStackTrace();
		}
		
	}
	
	/**
	 * Sends every cashier, whether visible or not, and no totals.
	 */
	public void broadcastAll(){
		Object selected=null;
		Item[] checked=new Item[cashiers.length];
		for(int i=0; i < cashiers.length; i++)
			checked[i]=cashiers[i];
		if (altListener != null)
			altListener.addItems(checked,null);
	}

	
	@Override
	public ShiftStatus[] getPayments() {
		return allowedStatuses;
	}

	
	@Override
	public void setPayments(ShiftStatus[] modes) {
		allowedStatuses = modes;		
	}

	
	@Override
	public boolean isEmpty() {
		return running;
	}

	
	/**
	 * Example: with flags [true,false,true], totals starts as a copy of cashier 0's shift document
	 * and is then merged with cashier 2's. The getBranch counts and the credit amounts of those
	 * two are summed and stored with setAmountAt. The first document is copied, so totals never is
	 * that cashier's own object. When no cashier is visible, totals is not rebuilt, and any
	 * exception is caught and printed.
	 */
	@Override
	public void setVisible(boolean isVisible) {
		
		running=isVisible;		
		if(isVisible) {
			try {
			int index=-1;
			
			int papers=0;
			INumber amount=TNumbersFactory.ZERO;
			for(int i=0; i < cashiers.length; i++)
							
				if(visibleFlags[i]){
					if(index==-1)
						totals = cashiers[i].getVat().copy();
					else
						totals = totals.merge(cashiers[i].getVat(), false);				
					index++;
					papers+=cashiers[i].getVat().getBranch();
					amount=amount.add(cashiers[i].getVat().getCreditAmount());
				}					
			
			if (!totalsInitialized) totalsInitialized = true;
			totals.setAmountAt(papers,amount);			
			}catch(Exception ex) {ex.printStackTrace(); };
		}
		else
			totals=null;
	}

	
	@Override
	public Counters getSettings() {		
		return this;
	}

	
	@Override
	public RefreshInterval getState() {
		return refreshRate;
	}

	
	/**
	 * Returns early for an unchanged rate. The field changes only after the setting is saved, so a
	 * failed save keeps the old rate.
	 */
	@Override
	public synchronized void setState(RefreshInterval newRate) {
		if(newRate==refreshRate){
			return;
		}
		try {
			settings.setInt("CashierShiftRefreshTime", newRate.getMillis());
			refreshRate = newRate;
		}catch(ConfigException2 z){
			logger.log(Level.SEVERE, MessagesBundle.getInstance().getString("TCashiersShiftsState.Blad_zapisu_parametru_szybkosci_odswiezania_informacji_o_zmianach_kasjera_w_PosAdmin"));
		}						
	}
	static long currentTime() { 
        return System.currentTimeMillis();
    }

	
	/**
	 * An index at or past the end of the flags is ignored.
	 */
	@Override
	public void setFlagValue(int index, boolean value) {
		if(index < stateFlags.length)
			stateFlags[index] = new Boolean(value);		
	}

	
	@Override
	public ReportLine[] getLines() {
		return getStateItems();
	}
}
