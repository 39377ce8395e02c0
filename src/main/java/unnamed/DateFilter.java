/*
 * Holds a date-range choice: a DateRangeType period plus the from date, to date, day count and
 * include flag that some periods use. It also converts the choice to and from semicolon-separated
 * text. parse fills the fields from that text and serialize delegates the reverse to
 * OperatorConfigDao. getDate and describe derive the range start and a display label from the
 * current period. Which fields matter depends on period: FromDate uses fromDate, Beetwen uses both
 * dates and LastDay uses lastDays.
 */
package unnamed;

import pl.com.galnolix.pos72db.DateRangeType;
import pl.com.galnolix.pos72db.OperatorConfigDao;

public class DateFilter {

	public DateFilter(String state){
		// A null state keeps the defaults: period Today, no dates, no day count and the flag
		// false.
		if(state != null)
			parse(state);
	}
	
	public DateFilter(){
		
	}
	/**Od daty*/
	private CalendarDate fromDate = null;
	/**Do daty*/
	private CalendarDate toDate   = null;
	/** liczba dni */
	private Integer lastDays      = null;
	
	/** Domyslnie nie zaznaczony */
	private boolean includeFlag  = false;
	/**
	 * Zakres dat
	 */
	private DateRangeType period = DateRangeType.Today;
	
	/**
	 * Data "Od" używane tylko gdy dateRangeType = Beetwen, FromDate 
	 */
	public CalendarDate getFromDate() {
		return fromDate;
	}
	public void setFromDate(CalendarDate fromDate) {
		this.fromDate = fromDate;
	}
	
	/**
	 * Data "Do" używana tylko gdy dateRangeType = Beetwen
	 */
	public CalendarDate getToDate() {
		return toDate;
	}
	public void setToDate(CalendarDate toDate) {
		this.toDate = toDate;
	}
	
	/**
	 * Liczba dni, używane tylko gdy LastDay
	 */
	public Integer getLastDays() {
		return lastDays;
	}
	public void setLastDays(Integer lastDays) {
		this.lastDays = lastDays;
	}
	
	/**
	 * Zakres dat
	 */
	public DateRangeType getPeriod() {
		return period;
	}
	
	public void setPeriod(DateRangeType period) {
		this.period = period;
	}		
	
	/**
	 * Pierwszy dzień zakresu, liczony jak dateFrom w ReceiptDocuments; null dla All.
	 */
	public java.util.Date getDate() {
		CalendarDate dateFrom = null;
		// For All and any period not listed, dateFrom stays null, so the method returns null.
		switch (period) {
			case Today:
				dateFrom = DateFactory.now();
				break;
			case Beetwen:
			case FromDate:
				dateFrom = fromDate;
				break;
			case LastDay:
				// LastDay needs lastDays to be set; with null, intValue throws.
				dateFrom = DateFactory.now();
				dateFrom.setMonth(lastDays.intValue());
				break;
			default:
				break;
		}
		return dateFrom == null ? null : dateFrom.toJavaDate();
	}

	public boolean isIncludeFlag() {
		return includeFlag;
	}	
	
	public void setIncludeFlag(boolean includeFlag) {
		this.includeFlag = includeFlag;
	}
	
	public String serialize(){
		return OperatorConfigDao.describeDateRange(period, lastDays, fromDate, toDate, includeFlag);
	}
	
	/**
	 * The first field names the period, ignoring case. For example, "LastDay;7;Y" gives LastDay,
	 * lastDays 7 and includeFlag true. Fields the text does not mention keep their earlier values,
	 * includeFlag is only ever set to true here, and an unknown first field changes nothing.
	 */
	public void parse(String state){
		try{
			String[] tempSplit = state.split(";");
			
			if(tempSplit[0].equalsIgnoreCase("All")){
				period = DateRangeType.All;
				
			}else if(tempSplit[0].equalsIgnoreCase("Today") ) {
	  			period = DateRangeType.Today;
	  			// The Y marker counts only when it is the last of exactly two fields (three for
	  			// LastDay and FromDate).
	  			if( tempSplit.length == 2 && tempSplit[1].equalsIgnoreCase("Y")){
	  				includeFlag = true;
	  			}	  	
	  			
			}else if(tempSplit[0].equalsIgnoreCase("LastDay")){
				period = DateRangeType.LastDay;
				// A missing or non-numeric day count escapes as an unchecked exception, because
				// only DateException is caught.
				lastDays = Integer.valueOf(tempSplit[1]);
				if( tempSplit.length == 3 && tempSplit[2].equalsIgnoreCase("Y")){
	  				includeFlag = true;
	  			}
				
			}else if(tempSplit[0].equalsIgnoreCase("FromDate")){
				period = DateRangeType.FromDate;
				// Dates must follow dd.MM.yyyy.
				fromDate = DateFactory.parseWithPattern("dd.MM.yyyy", tempSplit[1]);
				if( tempSplit.length == 3 && tempSplit[2].equalsIgnoreCase("Y")){
					includeFlag = true;
	  			}
					
			}else if(tempSplit[0].equalsIgnoreCase("Beetwen")){
				period = DateRangeType.Beetwen;
				fromDate = DateFactory.parseWithPattern("dd.MM.yyyy", tempSplit[1]);
				toDate = DateFactory.parseWithPattern("dd.MM.yyyy", tempSplit[2]);
			}
				
		}catch(DateException e){
			// A date that does not parse is printed to stderr, and fields assigned before the
			// failure keep their new values.
			e.printStackTrace();
		}
	}	
	
	public DateFilter copy(){
		// The new filter gets the same period, dates, day count and flag; fields that are null
		// here stay null in the copy.
		DateFilter newDateFilter = new DateFilter();
		newDateFilter.period = period;
		
		// data OD
		if(fromDate!=null){ 
			newDateFilter.fromDate  = DateFactory.copyOf(this.fromDate);
		}
		
		// data DO
		if(toDate!=null) {
			newDateFilter.toDate = DateFactory.copyOf(this.toDate);
		}
		
		// ostatnie dni
		if(lastDays!=null) {
			newDateFilter.lastDays = new Integer(this.lastDays.intValue());
		}
		
		newDateFilter.includeFlag = this.includeFlag;
		
		return newDateFilter;
	}
	
	public String describe() {
    String description="";
    switch (period) {
      case All:
        description="Wszystkie";
        break;
      case Today:
        description=MessagesBundle.getInstance().getString("TVEDocumentSelectDate.Dzis")+" "+DateFactory.now().format2("yyyy-MM-dd");
        break;
      case Beetwen:
        // Z dnia...
        String date1=fromDate.format2("yyyy-MM-dd");
        // Comparing the formatted yyyy-MM-dd texts treats two dates on the same day as one, so
        // such a range is shown as a single day.
        if (date1.equalsIgnoreCase(toDate.format2("yyyy-MM-dd"))) {
          description="Z dnia: "+date1;
        } else {
          description="Z okresu od "+fromDate.format2("yyyy-MM-dd")+"  do: "+toDate.format2("yyyy-MM-dd");
        }
        break;
      case LastDay:
        description="Z ostatnich dni "+lastDays;
        break;
      case FromDate:
        description="Od "+fromDate.format2("yyyy-MM-dd");
        break;
      default:
        break;
    }
    
    // zmiana - duza litera
    description=description.substring(0,1).toUpperCase()+description.substring(1);
    
    return description;
	}
}
