/*
 * Brings the destination database's receipts, fiscal reports and session events up to the source
 * when the source holds a later document. Each side is judged by the second element of its docId
 * int array. When the source's first receipt row is ahead, the method saves that row's shift and
 * syncs the shift's documents. It then rewrites the yearly and monthly document counters from
 * counts taken in the source. Fiscal reports and session events are compared through isNewerThan
 * and synced the same way. Every failure is printed and rethrown as DetailedException, and
 * closeConnections decides whether both connections are closed in finally.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.ReceiptReader;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.InvoiceType;
import unnamed.PosPremiumException;
import unnamed.ReceiptType;
import unnamed.RefreshableView;
import unnamed.SynchronizeDoc;
import unnamed.Value2;

public class DocumentSynchronizer extends ReceiptReader {

	
	static void synchronizeDocuments(DbConnection srcConn, DbConnection destConn, Value2 defaultPosGroupId, String tag, boolean performUpdate,  boolean closeConnections) throws DetailedException {
		try {
			RefreshableView srcModel = ReceiptReader.readPosReceipts(srcConn, defaultPosGroupId, false);
			RefreshableView destModel = ReceiptReader.readPosReceipts(destConn, defaultPosGroupId, false);
			FieldAccessor srcRow = null;
			FieldAccessor destRow = null;
			if(srcModel != null){
				// Only the first row of each view is taken for the comparison.
				if(srcModel.next()){
					srcRow = srcModel.getModel();
				}
			}
			// close is called even when srcModel is null, so a null view throws here despite the
			// check above. The same applies to destModel below.
			srcModel.close();
			if(destModel != null){
				if(destModel.next()){
					destRow = destModel.getModel();
				}
			}
			destModel.close();
			if(srcRow != null){
				// Example: a source docId array ending [.., 120] against a destination one ending
				// [.., 118] gives 120 > 118, so the sync runs. An empty destination lets it run
				// whenever the source has a row.
				if(destRow == null || PosPremiumDb.getSessionProvider().getIntArray(srcRow.getValue("docId"))[1] > PosPremiumDb.getSessionProvider().getIntArray(destRow.getValue("docId"))[1]){
					if(srcRow.getInteger("ShiftId") != null){
						OperatorShiftDb.saveLastReceiptShift(srcConn, destConn, srcRow, performUpdate, false);
					}
					// przepisanie dokumentow
					try {
						SynchronizeDoc.synchronizeShift(srcConn, destConn, srcRow.getValue("docId"), tag, PosPremiumDb.getSessionProvider(), performUpdate, false);
					} catch (PosPremiumException e) {
						throw new DetailedException(e.getMessage(), e);
					}
					// wyrownanie licznikow dokumentow
					int seq[] = new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, -1, -2, -3};
					// licznik roczny 
					CalendarDate today = DateFactory.now();
					CalendarDate date = null;
					CalendarDate docDate = null;
					CalendarDate startDate = null;
					try {
						// The yearly window runs from 1 January of year Y up to 1 January of Y+1,
						// and the counter is stored under 1 January of Y.
						startDate = DateFactory.ofFull(today.getYear(), 1, 1, 0, 0, 0);
						date = DateFactory.ofFull(today.getYear() + 1, 1, 1, 0, 0, 0);
						docDate = DateFactory.ofFull(today.getYear(), 1, 1, 0, 0, 0); 
					} catch (DateException e) {
						throw new DetailedException(e.getMessage(), e);
					}
					for(int i = 0; i<seq.length; i++){
						int code = seq[i];
						int rrkCode = 0;
						// ujemne wpisy oznaczaja dokument z dodatkowym rodzajem
						if(code == -1){
							code = 9;
							rrkCode = ReceiptType.rrkFakturaDoParagonuZNIP.getCode();
						}else if(code == -2){
							code = 31;
							rrkCode = InvoiceType.tdFakturaVatSplitPayment.getCode();
						}else if(code == -3){
							code = 12;
							rrkCode = ReceiptType.rrkFakturaDoParagonuZNIP.getCode();
						}
						int cnt = countDocsInRange(srcConn, defaultPosGroupId, code, rrkCode, startDate, date, false);
						// A code with no documents in the window leaves the destination counter
						// untouched.
						if(cnt > 0){
							ReceiptDocumentBuilder.saveDocumentCounter(code, rrkCode, docDate, cnt, destConn, true, false);
						}
					}
					// licznik miesieczny
					try {
						startDate = DateFactory.ofFull(today.getYear(), today.getMonth(), 1, 0, 0, 0);
						if(today.getMonth() < 12){
							date = DateFactory.ofFull(today.getYear() + 1, today.getMonth() + 1, 1, 0, 0, 0);
						}else{
							date = DateFactory.ofFull(today.getYear() + 2, 1, 1, 0, 0, 0);
						}
						docDate = DateFactory.ofFull(today.getYear(), today.getMonth(), 1, 0, 0, 0);
						// The monthly counter uses code 1 with rrkCode 0 and is stored under the
						// first day of the current month.
						int cnt = countDocsInRange(srcConn, defaultPosGroupId, 1, 0, startDate, date, false);
						if(cnt > 0){
							ReceiptDocumentBuilder.saveDocumentCounter(1, 0, docDate, cnt, destConn, true, false);
						}
					} catch (DateException e) {
						throw new DetailedException(e.getMessage(), e);
					}
				}
			}
			// synchronizacja FiscalReport (Raporty dobowe)
			Value2 srcFid = findReceiptDocId(srcConn, defaultPosGroupId, "FiscalReport", "FiscalReportId", false);
			Value2 dstFid = findReceiptDocId(destConn, defaultPosGroupId, "FiscalReport", "FiscalReportId", false);
			if(isNewerThan(srcFid, dstFid)){
				try {
					SynchronizeDoc.synchronizeFiscalReportRow(srcConn, destConn, srcFid, tag, PosPremiumDb.getSessionProvider(), performUpdate, false);
				} catch (PosPremiumException e) {
					throw new DetailedException(e.getMessage(), e);
				}
			}
			// synchronizacja SessionEvent (Raporty sesji)
			srcFid = findReceiptDocId(srcConn, defaultPosGroupId, "SessionEvent", "EventId", false);
			dstFid = findReceiptDocId(destConn, defaultPosGroupId, "SessionEvent", "EventId", false);
			if(isNewerThan(srcFid, dstFid)){
				try {
					SynchronizeDoc.synchronizeSessionEvent(srcConn, destConn, srcFid, tag, PosPremiumDb.getSessionProvider(), performUpdate, false);
				} catch (PosPremiumException e) {
					throw new DetailedException(e.getMessage(), e);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new DetailedException(e.getLocalizedMessage(), e);
		}finally{
			if(closeConnections){
				srcConn.close();
				destConn.close();
			}
		}
		
	}
	
	/**
	 * Returns false when item1 is null and true when only item2 is null. Otherwise it compares
	 * element 1 of both int arrays, e.g. 7 against 5 gives true, and equal values give false.
	 */
	static boolean isNewerThan(Value2 item1, Value2 item2) throws DataException{
		if(item1 == null) return false;
		if(item1 != null && item2 == null) return true;
		return PosPremiumDb.getSessionProvider().getIntArray(item1)[1] > PosPremiumDb.getSessionProvider().getIntArray(item2)[1];
	}
}
