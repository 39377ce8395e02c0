package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CashierClearingService{
	private static SharedModuleState sharedState=null;
	private static SharedModuleConfig sharedConfig=null;
	private CashSession settings=null;
	Thread worker=null;
	private String statusText="";
	private String cachedKey="";
	private static boolean bankModuleEnabled = false;
	private static int cardSettlementId = -1;
	private RemoteDbConnection transactionManager =null;
	private boolean exchangeActive=false;
	private boolean busy2=false;
	private HashMap cacheMap;
	private int cachedDocId=-1;
	private int cashRegisterId=-1;
	private String lastOperator="";
	private boolean debugMode=false;
	/** Rejestr zdarzen */
	private Logger2 logger=null;
	private boolean closed=false;
	private boolean autoClear=true;
	private boolean allowEdit=true;
	private boolean dirty=false;
	private boolean checkFlag=true;
	private CalendarDate closedPeriodDate=null;
	private boolean busy = false;
	private Logger2 psqLogger = null;
	private CashStateUpdater USBdokument=null;
	private boolean active=true;
	FiscalDocumentHandler ackTracker;
	private String adminLogin;
	private String configLanguage;
	private ExternalIdMapper converter = new ExternalIdMapperImpl();
	private boolean connectionLost=false;

	public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";

	/**
	 * Zapisuje dokument KP/KW w trybie Premium i zwraca identyfikatory zapisanych dokumentow.
	 */
	private FieldAccessor savePremiumCashDocument(FieldAccessor record, FieldAccessor rq1) {
		try{
			DbConnection conn=transactionManager.openSession();
			try{
				Integer docId=null;
				FieldStruct out=new FieldStruct();
				final int docType = record.getInteger("Type");
				FieldAccessor rq=DocumentUpdateHelper.prepareReceiptUpdate(record, logger, conn);
				Integer cashRegisterId=rq.getInteger("PosId");
				Integer kasaId=null;
				int opId=converter.parseOperatorExtId(rq.getString("OperatorExtId"));
				int transType=1;
				int fiscalId=1;
				CashDeskSession sesja=null;
				// When no cash-desk record is passed in, it is looked up in cacheMap by the
				// request's PosId. A PosId with no cached entry aborts the save through
				// cashDeskNotFound().
				if(rq1==null){
					rq1=(FieldAccessor)cacheMap.get(cashRegisterId);
					if(rq1==null){
						throw cashDeskNotFound();
					}
					kasaId=rq1.getInteger("kasaid");
				} else {
					kasaId=rq1.getInteger("kasaid");
				}
				sesja=new CashDeskSession(kasaId.intValue(),transType,fiscalId);
				// The fresh session is committed before any document is written. If that commit
				// fails, the connection is closed and the SqlParseException goes to the handler
				// below, which rolls back only if the connection is still connected.
				try{
					transactionManager.commit(conn);
				} catch (SqlParseException sqle){
					conn.close();
					throw sqle;
				}				
				// Types 3 and 4 differ only in the boolean passed to savePremiumDocument. Types 5
				// and 6 save a copy of the request with ExtType 1 or 2. They do so only when the
				// module is active, the request is not a document update and isServiceShift is
				// false. Otherwise out stays empty and no document is written.
				switch(docType){
				case 3:{
					docId=savePremiumDocument(USBdokument, conn, rq, true, kasaId.intValue(), opId, rq1, sesja, transactionManager.isSupported()).getInteger("DokId");
					out.setString("ExtDokId", docId.toString());
					out.setValue("DocItems",new StructValue(DataType4.STRUCT));
					break;
				}
				case 4:{
					docId=savePremiumDocument(USBdokument, conn, rq, false, kasaId.intValue(), opId, rq1, sesja, transactionManager.isSupported()).getInteger("DokId");
					out.setString("ExtDokId", docId.toString());
					out.setValue("DocItems",new StructValue(DataType4.STRUCT));
					break;
				}
				case 5:{
					if(active&&!rq.getBoolean("IsDokUpdate")&&!isServiceShift(rq)){
						FieldStruct wplata=DataUtils.toMutable(rq);
						wplata.setInteger("ExtType",1);
						FieldAccessor typItemsz = savePremiumDocument(null, conn, wplata, true, kasaId.intValue(), opId, rq1, sesja, transactionManager.isSupported());

						if(typItemsz.isNull("DokId")&&typItemsz.getObject("DokId")!=null){
							out.setString("CashInExtDokId", typItemsz.getInteger("DokId").toString());
						}
						out.setValue("DocItems",new StructValue(DataType4.STRUCT));
					}
					break;
				}
				case 6:{
					if(active&&!rq.getBoolean("IsDokUpdate")&&!isServiceShift(rq)){

						FieldStruct wyplata=DataUtils.toMutable(rq);
						wyplata.setInteger("ExtType",2);
						FieldAccessor typItemsz=savePremiumDocument(null,conn, wyplata, false, kasaId.intValue(), opId, rq1, sesja, transactionManager.isSupported());
						if(typItemsz.isNull("DokId")){
							out.setString("ExtDokId", typItemsz.getInteger("DokId").toString());
							out.setValue("DocItems",new StructValue(DataType4.STRUCT));
						}
					}
					break;
				}
				}
				if(out.isNull("ExtDokId")){
					int id=Integer.parseInt(out.getString("ExtDokId"));
					if(id>0){
						setFlag(conn, id, isConnected(), false);
						// kontrola, czy zapisany dokument jest w bazie
						boolean e=false;
						// Any Throwable from findById counts as a missing record. The Exception
						// thrown below then reaches the generic handler, which rolls back and
						// wraps it in SqlParseException.
						try{
							DepositDocument.findById(id, conn, false);
						} catch(Throwable dp){
							e=true;
						}
						if(e){
							logger.log(Level.SEVERE,"Wykryto brak rekordu w bazie po zapisie, DokId="+id+ ", TypOperacji="+docType);
							throw new Exception("Wykryto brak rekordu w bazie po zapisie, DokId="+id);
						}
						logger.log(Level.INFO,localizeMessage("[sendPremiumPaymentInOut] DokId="+id));
					}
				}
				transactionManager.commitQuietly(conn);
				return out;
			} catch (SqlParseException sqle){
				if(conn.isConnected()){
					transactionManager.rollbackQuietly(conn);
				}
				logger.log(Level.SEVERE,localizeMessage("Nie mozna zapisać dokumentu KP/KW w trybie Premium"));
				throw sqle;
			} catch (DataException e1) {
				if(conn.isConnected()){
					transactionManager.rollbackQuietly(conn);
				}
				logger.log(Level.SEVERE,localizeMessage("Nie mozna zapisać dokumentu KP/KW w trybie Premium"));
				throw new SqlParseException(e1.getMessage(),e1);
			} catch (DateException e1) {
				if(conn.isConnected()){
					transactionManager.rollbackQuietly(conn);
				}
				logger.log(Level.SEVERE,localizeMessage("Nie mozna zapisać dokumentu KP/KW w trybie Premium"));
				throw new SqlParseException(e1.getMessage(),e1);
			} catch (Throwable e){
				if(conn.isConnected()){
					transactionManager.rollbackQuietly(conn);
				}
				logger.log(Level.SEVERE,localizeMessage("Nie mozna zapisać dokumentu KP/KW w trybie Premium"));
				throw new SqlParseException(e.getMessage(),e);
			} finally{
				conn.close();
			}
		} catch (Throwable thrown){
			throw rethrow$(thrown);
		}
	}
	
	/**
	 * Zwraca kod typu dokumentu dla podanego typu i podtypu dokumentu.
	 */
	public static int documentTypeCode(DocumentType t, int subType){
		switch(t){
		case BILLS: return 21;
		case CANCEL_RECEIPT: return 59;
		case DOMESTIC_RELEASE: return 10;
		case EXTERNALRELEASE: return 5;
		case FORMULA: return 25;
		case FORMULA_CORRECTION: return 25;
		case RESERVED: return 21;
		// The subtype matters only for this type, RECEIPTREFUNDINVOICE and FAKTURA_VAT. A matching
		// subtype gives a negative code instead of the positive one.
		case INVOICEFORRECEIPT: return subType == ReceiptType.rrkFakturaDoParagonuZNIP.getCode() ? -5 : 36;
		case NOTAOBCIAZENIOWA: return 21;
		case PAY_IN: return -1;
		case PAY_OUT: return -2;
		case RECEIPTREFUND: return 8;
		case NON_CANCEL_RECEIPT : return 21;
		case RECEIPTEXTERNALRELEASE : return 5;
		case RECEIPTREFUNDINVOICE: return subType== ReceiptType.rrkFakturaDoParagonuZNIP.getCode() ?  -10 : 37;
		case FAKTURA_VAT: return subType== InvoiceType.tdFakturaVatSplitPayment.getCode() ?  -6 : 33;
		case PRZESUNIECIE_TOWARU : return 78;
		case PRZYJECIE_ZUZYTYCH_OPAKOWAN : return 77;
		case WYDANIE_PREZENTU: return 55;
		case FROZEN_RECEIPT: return 101;
		case DOCUMENT_ON_OPEN: return 56; 
		case DOCUMENT_ON_CLOSE: return 56; 
		case RECEIPT_REFUND_NIP_450zl:
				return -11;
				
		default: return 21;
		}
	}
	
	public void setConnectionLost(boolean b){
		connectionLost=b;
	}
	
	private ReceiptStateImpl2 createReceiptState(){
		ReceiptStateImpl2 rState=new ReceiptStateImpl2();
		fillDocumentContext(rState, cashRegisterId, null);
		return rState;
	}
	
	private DocumentContextBase createDocumentContext(int docType, FieldAccessor payload){
		return fillDocumentContext(new DocumentContextBase(), docType,payload);
	}
	
	/**
	 * Ustawia w kontekscie dokumentu typ, dane oraz ustawienia modulu.
	 */
	private DocumentContextBase fillDocumentContext(DocumentContextBase dc, int docType, FieldAccessor payload){
		dc.setExchangeActive(exchangeActive);
		dc.setAutoCommit(autoClear);
 		dc.setDocumentType(docType);
		dc.setPayload(payload);
		dc.setConverter(converter);
		dc.setSourceName(transactionManager.getServerName());
		dc.setLogger(logger);
		dc.setEnabled(false);
		dc.setStatus(closed?1:0);
		dc.setFallbackLogger(psqLogger);
		dc.setClosed(bankModuleEnabled);
		dc.setRetryCount(cardSettlementId);
		return dc;
	}
	
	
	/**
	 * Zapisuje definicje typu monitoringu; gdy brak tabeli LogTypeDef, zwraca opis bledu.
	 */
	public FieldAccessor saveMonitoringType(FieldAccessor rq) throws SqlParseException {
		// A missing LogTypeDef table is reported in the returned struct (IsError=true,
		// IsMonitoringAvailable=false) rather than thrown, so callers must check IsError.
		if(!TypeDefLog.isTableExists()){
			FieldStruct fs=new FieldStruct();
			fs.setBoolean("IsError",Boolean.valueOf(true));
			fs.setBoolean("IsMonitoringAvailable",Boolean.valueOf(false));
			fs.setString("ErrorMsg","Brak tabeli LogTypeDef w bazie zdalnej");
			return fs;
		}
		DbConnection conn=transactionManager.openSession();
		try{
			// The commit on the new session runs before the write. If it fails, the connection is
			// closed here because the later finally is not reached.
			transactionManager.commit(conn);
		} catch(SqlParseException sqle){
			conn.close();
			throw sqle;
		}
		try{
			new TypeDefLog(rq).saveRecord(true, conn, false);
			transactionManager.commitQuietly(conn);
			return new FieldStruct();
		} catch(Throwable e) {
			transactionManager.rollbackQuietly(conn);
			throw new SqlParseException("Zapis definicji typu Monitoringu przez moduł wymiany", e);
		} finally{
			if(conn!=null){
				conn.close();
			}
		}
	} 
	
	
	/**
	 * Zapisuje zdarzenie monitoringu; gdy brak tabeli LogOperation, zwraca opis bledu.
	 */
	public FieldAccessor saveMonitoringEvent(FieldAccessor rq) throws SqlParseException {
		if(!OperationLog.isTableExists()){
			FieldStruct fs=new FieldStruct();
			fs.setBoolean("IsError",Boolean.valueOf(true));
			fs.setBoolean("IsMonitoringAvailable",Boolean.valueOf(false));
			fs.setString("ErrorMsg","Brak tabeli LogOperation w bazie zdalnej");
			return fs;
		}
		DbConnection conn=transactionManager.openSession();
		try{
			transactionManager.commit(conn);
		} catch(SqlParseException sqle){
			conn.close();
			throw sqle;
		}
		try{
			FieldStruct da=new FieldStruct();

			int posId=-1;
			int opId=-1;
			// A missing or non-numeric PosExtId or OperatorExtId leaves the id at -1 and does not
			// stop the save.
			try{
				posId=Integer.parseInt(rq.getString("PosExtId"));
			} catch(Exception dp){
				// pozostaje -1
			}
			try{
				opId=Integer.parseInt(rq.getString("OperatorExtId"));
			} catch(Exception dp){
				// pozostaje -1
			}
			da.setInteger("PosId", posId);
			da.setInteger("OperatorId", opId);
			da.setBigDecimal("AppTypeId", rq.getBigDecimal("AppTypeId"));
			da.setBigDecimal("ModuleTypeId", rq.getBigDecimal("ModuleTypeId"));
			da.setBigDecimal("OperationTypeId", rq.getBigDecimal("OperationTypeId"));
			da.setDate("OperationTime", rq.getDate("OperationTime"));
			da.setString("AdditionalDesc", rq.getString("AdditionalDesc"));
			da.setString("ModItemId",  rq.isNull("ExtModItemId")? rq.getString("ExtModItemId") : "-1");
			da.setBigDecimal("ModTableTypeId", rq.getBigDecimal("ModTableTypeId"));
			da.setDate("LastUpdate", rq.getDate("LastUpdate"));
			OperationLog ol=new OperationLog(da);
			ol.saveRecord(true, conn, false);
			transactionManager.commitQuietly(conn);

			FieldStruct fs=new FieldStruct();
			// LocId echoes the caller's OperationId and ExtId is the id produced by this save. A
			// null OperationId fails here after the commit, so the record is already stored when
			// the exception is raised.
			fs.setInteger("LocId", rq.getBigDecimal("OperationId").intValue());
			fs.setInteger("ExtId", ol.getOperationId());
			return fs;
		} catch(Throwable e) {
			transactionManager.rollbackQuietly(conn);
			throw new SqlParseException("Zapis zdarzenia Monitoringu przez moduł wymiany", e);
		} finally{
			if(conn!=null){
				conn.close();
			}
		}
	}
	
	
	/**
	 * Zapisuje zmiane wartosci monitoringu (tekstowa lub liczbowa, zaleznie od typu pola ValueBefore).
	 */
	public FieldAccessor saveMonitoringValueChange(FieldAccessor rq) throws SqlParseException {
		if(!(ValueChangeTextLog.isTableExists()&&ValueChangeNumLog.isTableExists())){
			FieldStruct fs=new FieldStruct();
			fs.setBoolean("IsError",Boolean.valueOf(true));
			fs.setBoolean("IsMonitoringAvailable",Boolean.valueOf(false));
			fs.setString("ErrorMsg","Brak tabeli LogValChangeTxt/LogValChangeNum w bazie zdalnej");
			return fs;
		}

		DbConnection conn=transactionManager.openSession();
		try{
			transactionManager.commit(conn);
		} catch(SqlParseException sqle){
			conn.close();
			throw sqle;
		}
		try{
			// The declared type of ValueBefore alone selects the text or the numeric table.
			// ValueAfter is read with the same type, so both values must share it.
			boolean isText = rq.getType("ValueBefore")==DataType4.STRING;
			if(isText){
				FieldStruct da=new FieldStruct();
				da.setInteger("OperationId", rq.getInteger("OperationId"));
				da.setBigDecimal("ValChangeTypeId", rq.getBigDecimal("ValChangeTypeId"));
				da.setString("ValueBefore", rq.getString("ValueBefore"));
				da.setString("ValueAfter", rq.getString("ValueAfter"));
				da.setDate("LastUpdate", rq.getDate("LastUpdate"));
				ValueChangeTextLog vc=new ValueChangeTextLog(da);
				vc.saveRecord(true, conn, false);
			} else {
				FieldStruct da=new FieldStruct();
				da.setInteger("OperationId", rq.getInteger("OperationId"));
				da.setBigDecimal("ValChangeTypeId", rq.getBigDecimal("ValChangeTypeId"));
				da.setBigDecimal("ValueBefore", rq.getBigDecimal("ValueBefore"));
				da.setBigDecimal("ValueAfter", rq.getBigDecimal("ValueAfter"));
				da.setDate("LastUpdate", rq.getDate("LastUpdate"));
				ValueChangeNumLog vc=new ValueChangeNumLog(da);
				vc.saveRecord(true, conn, false);
			}
			transactionManager.commitQuietly(conn);
			return new FieldStruct();
		} catch(Throwable e) {
			transactionManager.rollbackQuietly(conn);
			throw new SqlParseException("Zapis rekordu zmiany wartości monitoringu", e);
		} finally{
			if(conn!=null){
				conn.close();
			}
		}
	}
	
	/**
	 * Zwroc aktualny stan ustawien kasy
	 */
	public RefreshableView loadDisplayedParams() throws SqlParseException {
		try{
			// The session opened here is handed to findDisplayedParams and is not closed in this
			// method.
			return Config.findDisplayedParams(transactionManager.openSession(),true);
		} catch(SqlParseException sqle){
			sqle.printStackTrace();
			throw sqle;
		}
	}
	
	/**
	 * Wczytuje i zwraca parametry z tabeli Config
	 */
	public FieldAccessor readParameters(ArrayList list) throws SqlParseException{
		DbConnection conn=null;
		try{
			FieldStruct rec=new FieldStruct();
			conn=transactionManager.openSession();
			// Each result field is named by the element's toString(). Every element must be a
			// ConfigParameter, or the cast fails and the method returns null.
			for(int i=0;i<list.size();i++){
				rec.setValue(list.get(i).toString(),Config.getParamValue(conn,(ConfigParameter)list.get(i)));
			}
			return rec;
		} catch(SqlParseException sqle){
			sqle.printStackTrace();
			throw sqle;
		} catch(DataException d){
			d.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if(conn!=null)conn.close();
		}
		// Only SqlParseException propagates. DataException and other exceptions are printed, and
		// the caller gets null.
		return null;
	}
	
	
	/**
	 * Zapisuje zdarzenie RCP jako dokument przypisany do kasy; przy otwarciu szuflady
	 * aktualizuje tylko licznik.
	 */
	public FieldAccessor saveRcpEvent(FieldAccessor record) throws SqlParseException {
		DbConnection conn=null;
		try{
			conn=transactionManager.openSession();
			FieldStruct out=new FieldStruct();
			Integer cashRegisterId=record.getInteger("PosId");
			int opId;
			// An empty OperatorExtId returns an empty struct with nothing saved and no ExtDokId.
			if(record.getString("OperatorExtId").isEmpty()){
				//brak identyfikatora operatora
				return out;
			}
			opId=converter.parseOperatorExtId(record.getString("OperatorExtId"));
			int eventId=DataUtils.toInt(record.getObject("EventId"));
			boolean nastNumer=true;
			FieldAccessor rq1=(FieldAccessor)cacheMap.get(cashRegisterId);
			if(rq1==null){
				throw cashDeskNotFound();
			}
			Integer kasaId=rq1.getInteger("kasaid");
			int magId=rq1.getInteger("magid");
			CalendarDate eventDate=DateFactory.fromDate(record.getDate("EventTime"));

			final int docType = record.getInteger("Type");
			// Opening the drawer only bumps the operator's document counter and creates no
			// document. ExtDokId is then reported as "0".
			if(record.getInteger("OpenDrawer").intValue()==1){
				USBdokument.updateDocumentCounter(opId, 1, conn, logger);
				out.setString("ExtDokId", "0");
			} else {
				FieldStruct q=new FieldStruct();
				q.setInteger("PosId", record.getInteger("PosId"));
				q.setDate("DateTime", record.getDate("EventTime"));
				q.setInteger("SystemNumber", eventId);

				FieldAccessor rq=DocumentUpdateHelper.prepareRcpEventUpdate(q, logger, conn);

				/*****************************
				 * zapis dokumentu w bazie   *
				 *****************************/
				DepositDocument dok=new DepositDocument();
				dok.reset();
				// When the lookup returns an existing DokId, that id is reused. Association
				// numbering and sendRecord are both skipped, so an update is not sent again.
				if(rq.isNull("DokId")){
					nastNumer=false;//nie wywoluj przydzialu numeratora dokumentu
					dok.clearDocument();
					dok.setDocId(Integer.valueOf(DataUtils.toInt(rq.getObject("DokId"))));
				}
				dok.setOperatorId(opId);
				dok.setMagazineId(magId);
				dok.setDate(eventDate.copy());
				// Start and end time are built from calendar fields. For example, dayOfWeek 3,
				// dayOfYear 40 and weekOfYear 6 give 3*3600+40*60+6 = 13206.
				dok.setStartTime(eventDate.getDayOfWeek()*3600+eventDate.getDayOfYear()*60+eventDate.getWeekOfYear());
				dok.setEndDate(eventDate.copy());
				dok.setEndTime(eventDate.getDayOfWeek()*3600+eventDate.getDayOfYear()*60+eventDate.getWeekOfYear());
				dok.setType(docType);
				dok.setStatus(111);

				// The commit comes before the association lookup and the saves, so those writes
				// start from a clean transaction on this session.
				transactionManager.commit(conn);

				if(nastNumer){
					dok.setAssociationId(AssociationChecker.findAssociation(dok.getAssociationKey(), conn,false));
				}

				dok.save(true,conn,false);				
				
				// The document is tied to the kasa id from the cached cash-desk record, not to the
				// request's PosId.
				DocCashRegister dlink=new DocCashRegister();
				dlink.setDocId(dok.getId());
				dlink.setCashRegisterId(kasaId.intValue());
				dlink.save(true,conn,false);

				// setFlag runs after the document and its link are saved, because it needs the id
				// assigned by save().
				setFlag(conn,dok.getId().intValue(),isConnected(),false);
				if(nastNumer){
					sendRecord(DocumentType3.RcpEvent,dok.getId().intValue(),cashRegisterId.intValue(),eventId,eventDate,conn);
				}
				
				transactionManager.commitQuietly(conn);
				out.setString("ExtDokId", Integer.toString(dok.getId().intValue()));
			}
			return out;
		} catch (Throwable sqle){
			if(conn!=null){
				if(conn.isConnected())transactionManager.rollbackQuietly(conn);
			}
			logger.log(Level.SEVERE,localizeMessage("Nie mozna zapisać dokumentu RCP"));
			throw new SqlParseException(sqle.getMessage(),sqle);
		} finally{
			if(conn!=null)conn.close();
		}
	}
	
	
	public FieldAccessor saveVatRate(FieldAccessor rq) {
		DbConnection conn=null;
		try{
			FieldStruct out=new FieldStruct();
			conn=transactionManager.openSession();
			Vat vat = new Vat();
			vat.setRate(Integer.valueOf(rq.getBigDecimal("Value").intValue()));
			if(rq.isNull("Name") && rq.getObject("Name") != null){
				vat.setName(rq.getString("Name"));
			}
			vat.save(true, conn, false);
			// ExternalId carries the saved rate, not a database id, and VatRateId echoes the
			// caller's id.
			out.setInteger("VatRateId",DataUtils.toInteger(rq.getObject("VatRateId")));
			out.setString("ExternalId", vat.getRate().toString());
			return out;
		} catch (Throwable sqle){
			throw rethrow$(new Exception(sqle.getMessage(),sqle));
		} finally{
			if(conn!=null)conn.close();
		}
	}
	
	
	/**
	 * Wyszukuje jednostke miary po nazwie lub tworzy nowa.
	 */
	public FieldAccessor saveUnitOfMeasure(FieldAccessor rq) {
		DbConnection conn=null;
		try{
			FieldStruct out=new FieldStruct();
			conn=transactionManager.openSession();
			// An existing unit with the same name is reused unchanged, and its precision is not
			// updated.
			Integer jmId = UnitOfMeasure.findJmIdByName(conn, rq.getString("Name"), false);
			if(jmId==null){
				UnitOfMeasure jm = new UnitOfMeasure();
				jm.setNazwa(rq.getString("Name"));
				// Precision is stored negated, for example 2 from the request becomes -2.
				jm.setPrecyzja(rq.getInteger("Precission").intValue()*-1);
				jm.save(true, conn, false);
				jmId = jm.getJMId();
			}

			out.setInteger("UnitNameId",DataUtils.toInteger(rq.getObject("UnitNameId")));
			if(jmId!=null) {
				out.setString("ExternalId", jmId.toString());
			} else {
				out.setString("ExternalId", "");
			}
			return out;
		} catch (Throwable sqle){
			throw rethrow$(new Exception(sqle.getMessage(),sqle));
		} finally{
			if(conn!=null)conn.close();
		}
	}
	
	
	/**
	 * Wyszukuje asortyment po nazwie lub tworzy nowy; przy wlaczonym parametrze
	 * przydzialu asortymentow przypisuje go do kasy.
	 */
	public FieldAccessor saveAsort(FieldAccessor rq) {
		DbConnection conn=null;
		try{
			FieldStruct out=new FieldStruct();
			conn=transactionManager.openSession();
			// A matching name reuses the existing assortment and ignores the request's hidden
			// flags.
			Integer asId=Asort.findByNazwa(conn, rq.getString("Name"), false);
			if(asId==null){
				Asort as=new Asort();
				as.setNazwa(rq.getString("Name"));
				as.setMarza(TNumbersFactory.ZERO);
				as.setOpcjaMarzy(0);
				as.setNocNarzut(TNumbersFactory.ZERO);
				as.setOpcjaNarzutu(0);
				as.setHurtRabat(TNumbersFactory.ZERO);
				as.setOpcjaRabatu(0);
				as.setUkrytyNaPanelach(rq.getInteger("HiddenOnPanels"));
				as.setUkrytyNaBonowniku(rq.getInteger("HiddenOnBiller"));
				as.save(true, conn, false);
				asId = as.getAsId();
			}
			// The parameter is compared case-insensitively against "1". The assignment uses this
			// service's cashRegisterId field, not a PosId from the request, and it is saved for
			// both new and existing assortments.
			if(Config.getParamValue(conn, ConfigParameter.pcmparDrukFiskPrzydzialAsortymentow).equalsIgnoreCase("1")){
				CashRegisterAssignment crasort=new CashRegisterAssignment();
				crasort.setCashRegisterId(Integer.valueOf(cashRegisterId));
				crasort.setAssistantId(asId);
				crasort.save(true, conn, false);
			}

			out.setInteger("GroupId",DataUtils.toInteger(rq.getObject("GroupId")));
			if(asId!=null) {
				out.setString("ExternalId", asId.toString());
			} else {
				out.setString("ExternalId", "");
			}
			return out;
		} catch (Throwable sqle){
			throw rethrow$(new Exception(sqle.getMessage(),sqle));
		} finally{
			if(conn!=null)conn.close();
		}
	}
	
	
	/**
	 * Zapisuje powiazania grup asortymentowych (rodzic/dziecko), gdy obie grupy istnieja.
	 */
	public FieldAccessor saveProductGroupTree(FieldAccessor rq) {
		DbConnection conn=null;
		try{
			ValueList3 items=rq.getTable("ProductGroupTree");
			conn=transactionManager.openSession();
			for(int idx=0;idx<items.size();idx++){
				FieldAccessor r=(FieldAccessor)items.getItem(idx);
				// A non-numeric group id raises NumberFormatException, which stops the loop and is
				// rethrown. The remaining rows are not processed.
				Integer childAsId=Integer.parseInt(r.getString("ChildGroupExtId"));
				Integer parentAsId=Integer.parseInt(r.getString("GroupExtId"));
				// Rows where either group cannot be found are skipped silently.
				if(Asort.findById(conn, childAsId.intValue(), false)!=null
						&& Asort.findById(conn, parentAsId.intValue(), false)!=null){
					Resource res=new Resource();
					res.setId(childAsId);
					res.setSciezka(parentAsId.toString());
					res.setTyp("TREE_PARENT");
					res.setTabela(Integer.valueOf(1052));
					res.save(true,conn,false);
				}
			}
			return new FieldStruct();
		} catch (Throwable sqle){
			throw rethrow$(new Exception(sqle.getMessage(),sqle));
		} finally{
			if(conn!=null)conn.close();
		}
	}
	
	/**
	 * Wyszukuje walute po kodzie lub tworzy nowa.
	 */
	public FieldAccessor saveCurrency(FieldAccessor rq) {
		DbConnection conn=null;
		try{
			FieldStruct out=new FieldStruct();
			conn=transactionManager.openSession();
			// An existing currency with the same code is returned as is. Name, rate and flags from
			// the request are not applied to it.
			Integer currId=Currency3.findIdByCode(conn, rq.getString("Code"), false);
			if(currId==null){
				Currency3 currency=new Currency3();
				currency.setName(rq.getString("Name"));
				currency.setCode(rq.getString("Code"));
				currency.setRate(TNumbersFactory.createNumber(rq.getBigDecimal("Rate")));
				currency.setHideOnCashRegister(rq.getInteger("HideOnPos"));
				// flagi: 1 - domyslna, 2 - dozwolona wyplata
				int flag=0;
				if(rq.getInteger("IsDefault").intValue()==1){
					flag+=1;
				}
				if(rq.getInteger("IsPayoutAllowed").intValue()==1){
					flag+=2;
				}
				currency.setSignificance(flag);
				// Any non-zero IsActive counts as active.
				if(rq.getInteger("IsActive")!=0){
					currency.setActive(1);
				} else {
					currency.setActive(0);
				}
				currency.save(true, conn, false);
				currId = currency.getId();
			}

			out.setInteger("CurrencyId", DataUtils.toInteger(rq.getObject("CurrencyId")));
			// ExternalId is the database id of the found or created currency, while CurrencyId
			// echoes the caller's own id.
			out.setString("ExternalId", currId.toString());
			return out;
		} catch (Throwable sqle){
			throw rethrow$(new Exception(sqle.getMessage(),sqle));
		} finally{
			if(conn!=null)conn.close();
		}
	}
	
	
}
