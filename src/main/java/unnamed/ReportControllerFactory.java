/*
 * Adapter that forwards each report request to a ReceiptService and rewraps its checked failures.
 * buildReport, buildRange, buildSummary, buildAll and getSettings throw ShiftException when there
 * is no service, and wrap DetailedException and CauseWrappedException into ShiftException.
 * buildDocument, buildDocumentCopy, buildStationReport and the two list methods instead return
 * null when the service is absent; they either rethrow as SqlParseException or let exceptions
 * through unchanged. The only state is the service reference set at construction.
 */
package unnamed;

import java.util.List;

class ReportControllerFactory implements SalesReportService{

     /**
      * May be null; every method checks it first and then either throws or returns null instead of
      * calling through.
      */
     private ReceiptService service=null;
     
     public ReportControllerFactory(ReceiptService service){
         this.service=service;
     }

	 @Override
	 public RefreshableView buildReport(CalendarDate date, CalendarDate date0, boolean b1, List list, String s, boolean printReportFooter) throws ShiftException, DbConnectionException {
		 RefreshableView view;
		 try
		 {
			// A missing service is reported as a ShiftException with an empty second argument,
			// before any service call is attempted.
			if(service==null)
			throw new ShiftException("[TPcmDbControllerFactory:getReportController(] Nie mo\u017cna stworzy\u0107 IDbReportController Funkcje te mog\u0105 dzia\u0142ac tylko je\u017celi program pracuje na bazie zdalnej", "");
			// The second date goes through DateFactory.copyOf before the call, while the first
			// date and the other arguments are passed as received.
			view = service.printReceipt(date, DateFactory.copyOf(date0), b1, list, s, printReportFooter);
			return view;
		 }
		 catch (DetailedException detailedexception){
			 // The two checked types caught here reach callers as ShiftException, prefixed with a
			 // tag naming the report operation and keeping the original as the cause.
			 throw new ShiftException("[TReportManager:reportSalesData] ", detailedexception);
		 }
		 catch (CauseWrappedException cause){
			 throw new ShiftException("[TReportManager:reportSalesData]", cause);
		 }
	 }

	 @Override
	 public RefreshableView buildRange(CalendarDate date, CalendarDate date0) throws ShiftException, DataException {
		 RefreshableView view;
		 try
		 {
			if(service==null)
			throw new ShiftException("[TPcmDbControllerFactory:getReportController(] Nie mozna stworzyc IDbReportController Funkcje te mog\u0105 dzia\u0142ac tylko je\u017celi program pracuje na bazie  zdalnej", "");
			// Delegates to printDuplicate with both dates unchanged. Errors are wrapped as in
			// buildReport, under a different tag.
			view = service.printDuplicate(date, date0);
			return view;
		 }
		 catch (DetailedException detailedexception){
			 throw new ShiftException("[TReportManager:reportStockQuantity()] ", detailedexception);
		 }
		 catch (CauseWrappedException cause){
			 throw new ShiftException("[TReportManager:reportStockQuantity()]", cause);
		 }
	 }

	 @Override
	 public RefreshableView buildSummary(boolean flag, boolean flag1, boolean flag2) throws ShiftException {
		RefreshableView view;
		try
		{
		if(service==null)
		throw new ShiftException("[TPcmDbControllerFactory:getReportController(] Nie mozna stworzyc IDbReportController Funkcje te mog\u0105 dzia\u0142ac tylko je\u017celi program pracuje na bazie  zdalnej", "");
		// The three flags pass straight through to printSummary in the same order.
		view = service.printSummary(flag, flag1, flag2);
		return view;
		}
		catch (DetailedException detailedexception){
			throw new ShiftException("[TReportManager:reportStockQuantity()] ", detailedexception);
		}
		catch (CauseWrappedException cause){
			throw new ShiftException("[TReportManager:reportStockQuantity()]", cause);
		}
	 }

	 @Override
	 public RefreshableView buildAll() throws ShiftException {
		 RefreshableView view;
		 try
		 {
			if(service==null)
			throw new ShiftException("[TPcmDbControllerFactory:getReportController(] Nie mozna stworzyc IDbReportController Funkcje te mog\u0105 dzia\u0142ac tylko je\u017celi program pracuje na bazie  zdalnej", "");
			// printLast takes no arguments; its view is returned as the service gives it.
			view = service.printLast();
			return view;
		 }
		 catch (DetailedException detailedexception){
			 throw new ShiftException("[TReportManager:reportGetAllOperators()] ", detailedexception);
		 }
		 catch (CauseWrappedException cause){
			 throw new ShiftException("[TReportManager:reportGetAllOperators()]", cause);
		 }
	 }

	 @Override
	 public Company getSettings() throws ShiftException {
		 Company company;
		 try
		 {
			if(service==null)
			throw new ShiftException("[TPcmDbControllerFactory:getReportController(] Nie mozna stworzyc IDbReportController Funkcje te mog\u0105 dzia\u0142ac tylko je\u017celi program pracuje na bazie  zdalnej", "");
			company=service.getPrinterStatus();
			return company;
		 }
		 catch (DetailedException detailedexception){
			 throw new ShiftException("[TReportManager:reportShopInfoRead()] ", detailedexception);
		 }
		 catch (CauseWrappedException cause){
			 throw new ShiftException("[TReportManager:reportShopInfoRead()]", cause);
		 }
	 }

	 @Override
	 public RefreshableView buildDocument(List list, CalendarDate date, CalendarDate date1, boolean printReportFooter) throws SqlParseException {
		 RefreshableView view=null;
		 try{
		    // Unlike the ShiftException-based methods, a missing service yields null here, so
		    // callers must handle a null view.
		    if(service==null)
			return null;
			view=service.printInvoice(list, date, date1, printReportFooter);
			return view;
		 }catch(SqlParseException e){
			 // An SqlParseException from the service is wrapped in a new one carrying the tag
			 // prefix, and so are DetailedException and DataException, so all three surface as
			 // SqlParseException.
			 throw new SqlParseException("[TReportManager:getRaportGodzinowyKas()] ", e);
		 }catch(DetailedException e){
			 throw new SqlParseException("[TReportManager:getRaportGodzinowyKas()] ", e) ;
		 }catch(DataException e){
			 throw new SqlParseException("[TReportManager:getRaportGodzinowyKas()] ", e);
		 }
	 }

	 @Override
	 public RefreshableView buildDocumentCopy(List list, CalendarDate date, CalendarDate date1, boolean printReportFooter) throws SqlParseException {
		 RefreshableView view=null;
		 try{
		     if(service==null)
			 return null;
			 // Same null handling and wrapping as buildDocument, but delegating to
			 // printInvoiceCopy.
			 view=service.printInvoiceCopy(list, date, date1, printReportFooter);
			 return view;
		}catch(SqlParseException e){
			throw new SqlParseException("[TReportManager:getRaportGodzinowyKasKoszyki()] ", e);
		}catch(DetailedException e){
			 throw new SqlParseException("[TReportManager:getRaportGodzinowyKasKoszyki()] ", e);
		}catch(DataException e){
			 throw new SqlParseException("[TReportManager:getRaportGodzinowyKasKoszyki()] ", e);
		}
	 }

	 @Override
	 public RefreshableView buildStationReport(Value2 value2, CalendarDate date, CalendarDate date1) throws SqlParseException {
		 RefreshableView view=null;
		 try{
		    if(service==null)
			   return null;
			view=service.printItem(value2, date, date1);
			return view;
		 }catch(DetailedException e){
			 throw new SqlParseException("[TReportManager:getRaportKartaTowaru()] ", e);
		 }
	 }

	 @Override
	 public List listEntries(ReceiptFilter receiptfilter) throws DetailedException, SqlParseException, DataException {
		 // Returns null when there is no service. Otherwise any service exception propagates
		 // unwrapped, as the throws clause declares.
		 if(service==null)
			 return null;
		 return service.findItems(receiptfilter);
	 }

	@Override
	public List listArchive(ReceiptFilter receiptfilter) throws DetailedException, SqlParseException, DataException {
		// Same as listEntries, but delegating to findItemsByKey.
		if(service==null)
			return null;
		return service.findItemsByKey(receiptfilter);
	} 
}
