package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import unnamed.CalendarDate;
import unnamed.CompositeTemplateReplMode;
import unnamed.DataExchangeException2;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DayClosing;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.Logger2;
import unnamed.RecipeTemplateReplMode;
import unnamed.RefreshableView;
import unnamed.ReplicationConfig;
import unnamed.Shop;
import unnamed.ShopDayClosing;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.ValueList3;

public class ReplicationTask implements Runnable {
	private Logger2 logger = null;
	private PcmReplClient source = null;
	private ProductReplicator source2 = null;
	private ValueList3
		batch = new StructValue( DataType4.STRUCT ),
		customers = new StructValue( DataType4.STRUCT );
	private ReplicationConfig monitor = new ReplicationConfig();

	private int counter2 = 0;

	private boolean
		busy = false;

	private Integer lastId = null;

	private String label = null;
	private CalendarDate
		fromDate2 = null,
		change = null;

	private boolean
		checkMagUpdate = false;
	private CalendarDate
		lastMagUpdateCheck = null;

	private RecipeTemplateReplMode kind = RecipeTemplateReplMode.NieZdefiniowana;
	private CompositeTemplateReplMode mode = CompositeTemplateReplMode.NieZdefiniowana;
	private CalendarDate
		lastDate = null;
	private int
		dailySequence = -1;

	private String logPrefix = "";

	private ArrayList shops = new ArrayList();
	private CalendarDate lastPointsCheck = null;

	/**
	 * Compares per-day PrtMag counts for the 91 days up to yesterday between the local store and
	 * the remote side, and re-exports every day whose count differs or that the remote side lacks.
	 * Days present only remotely are left alone. Any failure is logged as a warning and ends the
	 * repair without propagating.
	 */
	private void repairPrtMagExports() {
		if(isStopRequested()) return;
		CalendarDate
			d1 = change.duplicate().copy(),
			d2 = change.duplicate().copy(); 
		// Both copies start from change. With change on 10.04, d1 becomes 09.01 and d2 becomes
		// 09.04, so the change day itself is not checked.
		d1.minusDays(91); d2.minusDays(1);
		logger.log(Level.INFO, "Naprawa PrtMag od "+d1.format2("dd.MM.yyyy")+" do "+d2.format2("dd.MM.yyyy"));

		HashMap
			ids1 = new HashMap(), ids2 = new HashMap();
		
		RefreshableView
			keys = null;
		try {
			keys = source2.loadPrtMagSummary(d1, d2);
			while(keys.isReady()) {
				FieldAccessor
					model = keys.getModel();
				DateEntry
					e = new DateEntry(this);
				e.date = DateFactory.fromDate(model.getDate("DataPrt")); e.index = model.getInteger("IloscPrt");
				// Entries are keyed by formatDate(), so two rows that format to the same day keep
				// only the last one read.
				ids1.put(e.formatDate(), e);
			}
			// keys is nulled once it is released so the finally block does not refresh it a second
			// time.
			keys.refresh(); keys = null;
			checkNotCancelled();
			FieldAccessor
				model = source.readIloscRozPrtMag(d1, d2);
			ValueList3
				keys2 = model.getTable("IloscTab");
			for(int i1=0;i1<keys2.size();i1++) {
				model = (FieldAccessor)keys2.getItem(i1);
				DateEntry e = new DateEntry(this);
				e.date = DateFactory.fromDate(model.getDate("DataPrt")); e.index = model.getInteger("IloscPrt");
				ids2.put(e.formatDate(), e);
			}
			// porownaj 
			Iterator
				keys1a = ids1.keySet().iterator();
			ArrayList
				keys1 = new ArrayList();
			while(keys1a.hasNext()) {
				keys1.add(ids1.get(keys1a.next()));
			}
			// The map gives no order, so days are sorted before export.
			Collections.sort(keys1, new DateEntryComparator(this));
			for(int i1=0;i1<keys1.size();i1++) {
				DateEntry
					e1 = (DateEntry)keys1.get(i1), e2;
				boolean
					doExport = false;
				e2 = (DateEntry)ids2.get(e1.formatDate());
				if(e2==null) doExport = true;
				else {
					if(e1.index!=e2.index) doExport = true;
				}
				if(doExport) {
					checkNotCancelled();
					logger.log(Level.INFO, logPrefix+"Naprawa PrtMag, eksport za dzien: "+e1.date.format2("dd.MM.yyyy"));
					int i = exportPrtMagFor(e1.date);
					logger.log(Level.INFO, logPrefix+"wyeksportowano: "+Integer.toString(i));
					// The day is removed from ids2 once exported, so ids2 ends up holding only
					// days that matched or exist only remotely.
					ids2.remove(e1.formatDate());
				}
			}
		} catch(Throwable t1) {
			logger.log(Level.WARNING, "Naprawa PrtMag, Blad: "+t1.getMessage(), t1);
			return;
		} finally {
			if(keys!=null) keys.refresh();
		}
	}
	/**
	 * Streams SklepPrtMag movements changed after change and sends them in packets of 50. A stop
	 * request returns at once without sending the partly filled packet, so those rows go out on a
	 * later run.
	 */
	private void exportStorePrtMag() throws DataExchangeException2, SqlParseException {
		// czy przerwano
		if(isStopRequested()) return;

		int
			n = 0;
		// utworz dane
		CalendarDate
			seekDate = change;
		RefreshableView
			keys2 = source2.loadSklepPrtMagMovements(
				seekDate, fromDate2, unmatchedStoreIds()
			);
		logger.log(Level.INFO, logPrefix+"Eksport SklepPrtMag dla "+fromDate2.format2("dd.MM.yyyy HH:mm:ss:SSS")+" > Zmiana > "+seekDate.format2("dd.MM.yyyy HH:mm:ss:SSS"));
		try {
			StructValue
				arr = new StructValue(DataType4.STRUCT);
			while(keys2.isReady()) {
				FieldAccessor
					model = keys2.getModel();
				arr.add(model);
				// The packet is sent the moment it reaches 50 rows. The tail below sends whatever
				// is left, and skips it when the total is an exact multiple of 50.
				if(arr.size()>=50) {
					source.sendSklepPrtMagZeSklepu(arr);
					arr = new StructValue(DataType4.STRUCT);
				}
				n++;
				if(n%500==0) {
					logger.log(Level.INFO, logPrefix+"  Wyeksportowano "+Integer.toString(n)+" SklepPrtMag");
				}
				if(isStopRequested()) {
					return;
				}
			}
			if(arr.size()>0) {
				source.sendSklepPrtMagZeSklepu(arr);
				arr = new StructValue(DataType4.STRUCT);
			}
			logger.log(Level.INFO, logPrefix+"Wyslano SklepPrtMag: "+Integer.toString(n));
		} finally {
			// Runs on every exit, including the early return on a stop request, so the view is
			// always released.
			keys2.refresh(); keys2 = null;
		}
	}
	/**
	 * For each day closing changed after change, sends the header first, then the StanPrtMag stock
	 * in packets of 500, then an end marker. The remote side relies on that order.
	 */
	private void exportDayClosingsFromStore() throws DataExchangeException2, SqlParseException, DataException {
		// czy przerwano
		if(isStopRequested()) return;
		if(logger!=null) {
			logger.log(Level.INFO, logPrefix+ "[exportDzienRozlZeSklepu]");
		}

		CalendarDate
			seekDate = change;
		RefreshableView
			keys2 = source2.queryDayClosings(
				seekDate, fromDate2, (Integer)null
			);
		int
			n = 0;
		try {
			logger.log(Level.INFO, logPrefix+"Eksport DzienRozl wg pola "+fromDate2.format2("dd.MM.yyyy HH:mm:ss:SSS")+" > Zmiana > "+seekDate.format2("dd.MM.yyyy HH:mm:ss:SSS"));
			while(keys2.isReady()) {
				checkNotCancelled();
				FieldAccessor
					model = keys2.getModel();
				DayClosing
					dc = new DayClosing(model);
				logger.log(Level.INFO, logPrefix+"Wysyłanie DzienRozl: Data = "+dc.getDay().format2("dd.MM.yyyy"));
				// czy dzien zamkniety
				boolean
					closed = false;
				// Only status 1 counts as closed. Any other value loads the day as open.
				if(dc.getStatus().intValue()==1) closed = true;
				// wykonaj (pobierz stan)
				model = source2.loadDayClosing(dc.getDay(), closed, null);
				// wyslij zeszycie dzienne 
				FieldStruct
					model2 = DataUtils.toMutable( DataUtils.copyExcluding(model, new String[]{"StanPrtMag"}) );
				// wyslij stan magazynu (pokawalkowo)						 
				ValueList3
					arr = null;
				boolean
					usunStanMag = false;
				if(model.isNotNull("StanPrtMag")) {
					arr = model.getTable("StanPrtMag");
					// A present but empty StanPrtMag asks the remote side to delete all stock for
					// the day. A null StanPrtMag leaves the flag false, so the existing stock is
					// kept.
					if(arr.size()==0) usunStanMag = true;
				}
				// The flag must be set before the header is sent, because it travels with it.
				model2.setBoolean("UsunWszystkieStanPrtMag", Boolean.valueOf(usunStanMag));
				source.sendSklepDzienRozlZeSklepu(model2);
				 
				int
					n2 = 0;
				if(arr!=null) {
					StructValue
						arr3 = new StructValue(DataType4.STRUCT);
					for(int i2=0;i2<arr.size();i2++) {
						n2++;
						arr3.add(arr.getItem(i2));
						if(arr3.size()>=500) {
							source.sendDzienRozlZeSklepuStanPrtMag(arr3);
							logger.log(Level.INFO, logPrefix+"Wysylanie DzienRozl, StanPrtMag: "+Integer.toString(n2));
							arr3 = new StructValue(DataType4.STRUCT);
						}
					}
					if(arr3.size()>0) {
						source.sendDzienRozlZeSklepuStanPrtMag(arr3);
						logger.log(Level.INFO, logPrefix+"Wysylanie DzienRozl, StanPrtMag: "+Integer.toString(n2));
						arr3 = new StructValue(DataType4.STRUCT);
					}
				}
				// zakoncz eksport DayClosing 
				source.sendSklepDzienRozlZeSklepuKoniec(model2);
				
				n++;
				// The stop check comes only after the end marker, so a day is never left half
				// sent.
				if(isStopRequested()) {
					return;
				}
			}
			logger.log(Level.INFO, logPrefix+"Wyslano DzienRozl: "+Integer.toString(n));
		} finally {
			keys2.refresh(); keys2 = null;
		}
	}
	/**
	 * Same sequence as exportDayClosingsFromStore, but run once per shop in shops, filtered by its
	 * warehouse id and tagged with SklepId. A stop request returns from the whole method, so the
	 * remaining shops are skipped.
	 */
	private void exportCentralToModemsDayClosings() throws DataExchangeException2, SqlParseException, DataException {
		// czy przerwano
		if(isStopRequested()) return;
		if(logger!=null) {
			logger.log(Level.INFO, logPrefix+ "[exportCentrNaModemachDzienRozlZeSklepu]");
		}

		CalendarDate
			seekDate = change;
		// dla kazdego sklepu

		for(int i1=0;i1<shops.size();i1++) {
			Shop
				shop = (Shop)shops.get(i1);
			RefreshableView
				keys2 = source2.queryDayClosings(
					seekDate, fromDate2, shop.getWarehouseId()
				);
			int
				n = 0;
			try {
				logger.log(Level.INFO, logPrefix+"Eksport DzienRozl dla SklepId="+Integer.toString(shop.getId().intValue())+" wg pola "+fromDate2.format2("dd.MM.yyyy HH:mm:ss:SSS")+" > Zmiana > "+seekDate.format2("dd.MM.yyyy HH:mm:ss:SSS"));
				while(keys2.isReady()) {
					checkNotCancelled();
					FieldAccessor
						model = keys2.getModel();
					DayClosing
						dc = new DayClosing(model);
					logger.log(Level.INFO, logPrefix+"Wysyłanie DzienRozl: Data = "+dc.getDay().format2("dd.MM.yyyy"));
					// czy dzien zamkniety
					boolean
						closed = false;
					if(dc.getStatus().intValue()==1) closed = true;
					// wykonaj (pobierz stan)
					model = source2.loadDayClosing(dc.getDay(), closed, shop.getWarehouseId());
					// wyslij zeszycie dzienne 
					FieldStruct
						model2 = DataUtils.toMutable( DataUtils.copyExcluding(model, new String[]{"StanPrtMag"}) );
					// The shop id is added to the header only, not to the stock packets.
					model2.setInteger( "SklepId", shop.getId() );
					// wyslij stan magazynu (pokawalkowo)						 
					ValueList3
						arr = null;
					boolean
						usunStanMag = false;
					if(model.isNotNull("StanPrtMag")) {
						arr = model.getTable("StanPrtMag");
						if(arr.size()==0) usunStanMag = true;
					}
					model2.setBoolean("UsunWszystkieStanPrtMag", Boolean.valueOf(usunStanMag));
					source.sendSklepDzienRozlZeSklepu(model2);
					 
					int
						n2 = 0;
					if(arr!=null) {
						StructValue
							arr3 = new StructValue(DataType4.STRUCT);
						for(int i2=0;i2<arr.size();i2++) {
							n2++;
							arr3.add(arr.getItem(i2));
							if(arr3.size()>=500) {
								source.sendDzienRozlZeSklepuStanPrtMag(arr3);
								logger.log(Level.INFO, logPrefix+"Wysylanie DzienRozl, StanPrtMag: "+Integer.toString(n2));
								arr3 = new StructValue(DataType4.STRUCT);
							}
						}
						if(arr3.size()>0) {
							source.sendDzienRozlZeSklepuStanPrtMag(arr3);
							logger.log(Level.INFO, logPrefix+"Wysylanie DzienRozl, StanPrtMag: "+Integer.toString(n2));
							arr3 = new StructValue(DataType4.STRUCT);
						}
					}
					// zakoncz eksport DayClosing 
					source.sendSklepDzienRozlZeSklepuKoniec(model2);
					
					n++;
					if(isStopRequested()) {
						return;
					}
				}
				logger.log(Level.INFO, logPrefix+"Wyslano DzienRozl: "+Integer.toString(n));
			} finally {
				// Every shop's view is released before the next one is opened, including on a
				// return out of the loop.
				keys2.refresh(); keys2 = null;
			}
		}
	}
	/**
	 * Sends each shop day closing changed after change, one record per call, loaded in full
	 * through loadSklepDayClosing.
	 */
	private void exportStoreDayClosings() throws DataExchangeException2, SqlParseException {
		// czy przerwano
		if(isStopRequested()) return;
		if(logger!=null) {
			logger.log(Level.INFO, logPrefix+ "[exportSklepDzienRozlZeSklepu]");
		}

		CalendarDate
			seekDate = change;
		RefreshableView
			keys2 = source2.querySklepDayClosings(
				seekDate, unmatchedStoreIds()
			);
		int
			n = 0;
		try {
			logger.log(Level.INFO, logPrefix+"Eksport SklepDzienRozl wg pola Zmiana > "+seekDate.format2("dd.MM.yyyy HH:mm:ss:SSS"));
			while(keys2.isReady()) {
				FieldAccessor
					model = keys2.getModel();
				ShopDayClosing
					sdc = new ShopDayClosing(model);
				logger.log(Level.INFO, logPrefix+"Wysylanie SklepDzienRozl: Data = "+sdc.getDate().format2("dd.MM.yyyy"));
				// czy dzien zamkniety
				boolean
					closed = false;
				if(sdc.getStatus().intValue()==1) closed = true;
				// wykonaj (pobierz stan)
				model = source2.loadSklepDayClosing(sdc.getShopId().intValue(), sdc.getDate(), closed);
				// przekaz dane
				source.sendSklepDzienRozl(model);
				
				n++;
				if(isStopRequested()) {
					return;
				}
			}
			logger.log(Level.INFO, logPrefix+"Wyslano SklepDzienRozl: "+Integer.toString(n));
		} finally {
			keys2.refresh(); keys2 = null;
		}
	}
	/**
	 * Sends the RapWartPocz rows changed after change in packets of 100. fromDate2 is only logged
	 * here and does not filter the query.
	 */
	private void exportCentralReportStart() throws DataExchangeException2, SqlParseException {
		// czy przerwano
		if(isStopRequested()) return;
		
		int
			n = 0;
		// utworz dane
		CalendarDate
			seekDate = change;
		RefreshableView
			keys2 = source2.selectReportStartChanges(seekDate);
		logger.log(Level.INFO, logPrefix+"Eksport RapWartPocz dla "+fromDate2.format2("dd.MM.yyyy HH:mm:ss:SSS")+" > Zmiana > "+seekDate.format2("dd.MM.yyyy HH:mm:ss:SSS"));
		try {
			StructValue
				arr = new StructValue(DataType4.STRUCT);
			while(keys2.isReady()) {
				FieldAccessor
					model = keys2.getModel();
				arr.add(model);
				// przekaz rekordy 
				if(arr.size()>=100) {
					source.sendRapWartPoczZeSklepu(arr);
					arr = new StructValue(DataType4.STRUCT);
				}
				
				n++;
				if(n%500==0) {
					logger.log(Level.INFO, logPrefix+"  Wyeksportowano "+Integer.toString(n)+" RapWartPocz");
				}
				if(isStopRequested()) {
					return;
				}
			}
			if(arr.size()>0) {
				// przekaz rekordy 
				source.sendRapWartPoczZeSklepu(arr);
				arr = new StructValue(DataType4.STRUCT);
			}
			logger.log(Level.INFO, logPrefix+"Wyslano RapWartPocz: "+Integer.toString(n));
		} finally {
			keys2.refresh(); keys2 = null;
		}
	}
	/**
	 * Sends the end-of-export message. CzyAktualizacjaMagSklepu is true only when checkMagUpdate
	 * is set and the previous true answer is old enough by the 60-day comparison.
	 * NaliczaniePktLojWCentrali is sent only when source2 is not isMagazyny and the 20-day
	 * comparison allows it; otherwise the field is left out.
	 */
	private void finishStoreToCentralExport() throws DataExchangeException2 {
		if(isStopRequested()) return;

		if(logger!=null) {
			logger.log(Level.INFO, logPrefix+ "[naZakonczenieEksportuSklepCentrala]");
		}

		boolean
			czyAktualizacjaMagSklepu = false;
		if(checkMagUpdate) {
			CalendarDate
				now = DateFactory.now();
			// lastMagUpdateCheck is updated only when the flag is set, so the next comparison
			// measures from the last true answer.
			if( (lastMagUpdateCheck==null)||(now.plusDays(60).compareDates(lastMagUpdateCheck)>0) ) {
				czyAktualizacjaMagSklepu = true;
				lastMagUpdateCheck = now;
			}
		}
		
		FieldStruct
			model2 = new FieldStruct();
		model2.setBoolean("CzyAktualizacjaMagSklepu", Boolean.valueOf(czyAktualizacjaMagSklepu));
		logger.log(Level.INFO, logPrefix+"CzyAktualizacjaMagSklepu = "+Boolean.toString(czyAktualizacjaMagSklepu));

		CalendarDate
			now = DateFactory.now();
		Integer
			punktyLojalnosciowe = null;
		// czy naliczac pkt lojalnoosciowe w centrali
		if(!source2.isMagazyny()) {
			// The timestamp is stored before the accrual setting is read, so the field is sent as
			// 1 or 0 at most once per interval.
			if( (lastPointsCheck==null)||(now.plusDays(20).compareDates(lastPointsCheck)>0) ) {
				lastPointsCheck = now;
				if(source2.isPointsAccrual()) {
					punktyLojalnosciowe = Integer.valueOf(1);
				} else punktyLojalnosciowe = Integer.valueOf(0);
			}
		}
		if(punktyLojalnosciowe!=null) {
			model2.setInteger("NaliczaniePktLojWCentrali", punktyLojalnosciowe);
			logger.log(Level.INFO, logPrefix+"NaliczaniePktLojWCentrali = "+punktyLojalnosciowe);
		}

		CalendarDate
			koniecEDeklaracji = source2.getClosedPeriodEnd();
		// The closed period end is sent only when one exists, in ISO form.
		if(koniecEDeklaracji!=null) {
			model2.setString("KoniecOkresuZamknietego", koniecEDeklaracji.toIsoString());
		}
		
		source.sendNaZakonczenieEksportu(model2);
		logger.log(Level.INFO, logPrefix+"Wyslano naZakonczenieEksportu");
	}
	/**
	 * Central-to-central variant: carries only the stock-update flag and shares lastMagUpdateCheck
	 * with the store variant.
	 */
	private void finishCentralExport() throws DataExchangeException2 {
		if(isStopRequested()) return;

		if(logger!=null) {
			logger.log(Level.INFO, logPrefix+ "[naZakonczenieEksportuCentralaCentral]");
		}

		boolean
			czyAktualizacjaMagSklepu = false;
		if(checkMagUpdate) {
			CalendarDate
				now = DateFactory.now();
			if( (lastMagUpdateCheck==null)||(now.plusDays(60).compareDates(lastMagUpdateCheck)>0) ) {
				czyAktualizacjaMagSklepu = true;
				lastMagUpdateCheck = now;
			}
		}
		
		FieldStruct
			model2 = new FieldStruct();
		model2.setBoolean("CzyAktualizacjaMagSklepu", Boolean.valueOf(czyAktualizacjaMagSklepu));
		logger.log(Level.INFO, logPrefix+"CzyAktualizacjaMagSklepu = "+Boolean.toString(czyAktualizacjaMagSklepu));
		
		source.sendNaZakonczenieEksportuCentralaCentral(model2);
		logger.log(Level.INFO, logPrefix+"Wyslano naZakonczenieEksportu");
	}

	/**
	 * Keeps taking the latest EDI export until none is left. Each file is sent in parts and then
	 * deleted locally. Any error ends the loop and is logged, and the count covers only the files
	 * finished before it.
	 */
	private void exportEdiFiles() {
		if(isStopRequested()) return;
		if(this.logger!=null) {
			this.logger.log(Level.INFO, logPrefix+"[exportPlikowEdiZeSklepu]");
		}
		// szukaj plikow EDI
		int 
			n = 0;
		try {
			// The loop ends only when findLatestEdiExport returns null or a stop is requested. If
			// a sent file is not removed and keeps being returned, the loop does not end on its
			// own.
			while(true) {
				RefreshableView
					iterator = source2.findLatestEdiExport();
				if(iterator==null) break;
				// zaladuj do buforow i przeslij
				FieldStruct
					model2 = null;
				FieldAccessor
					model = null,
					reply = null;
				String
					fileName = "";
				while(iterator.isReady()) {
					model = iterator.getModel();
					model2 = new FieldStruct();
					model2.setStruct("IteratorPart", model);
					// kolejne czesci pliku trafiaja do plikow wskazanych w poprzedniej odpowiedzi
					if(reply!=null) {
						model2.setString("DestFileName", reply.getString("DestFileName"));
						model2.setString("TmpFileName", reply.getString("TmpFileName"));
					}
					fileName = model.getString("Name");
					reply = source.sendPlikEdi(model2);
				}
				iterator.refresh();
				// usun plik
				StructValue
					modelFile = new StructValue(DataType4.STRING);
				// Holds the name from the last part read. When the view had no parts it stays "".
				modelFile.add(fileName);
				model2 = new FieldStruct();
				model2.setTable("FileNames", modelFile);
				source2.deleteFiles(model2);

				n++;
				if(isStopRequested()) {
					break;
				}
			}
		} catch(Throwable t) {
			this.logger.log(Level.SEVERE, logPrefix+"Błąd podczas wysyłania pliku EDI", t);
		}
		this.logger.log(Level.INFO, logPrefix+"Wysłano plików: "+Integer.toString(n));
	}
	/**
	 * Sends every listed foreign file in parts, deleting each one afterwards only when
	 * isDeleteAfterSend is set. A null view for a file stops the whole loop rather than skipping
	 * to the next file.
	 */
	private void exportForeignFiles() {
		if(isStopRequested()) return;
		if(this.logger!=null) {
			this.logger.log(Level.INFO, logPrefix+"[exportPlikowObcychZeSklepu] usuwac="+(source2.isDeleteAfterSend() ? "tak" : "nie"));
		}
		// szukaj plikow obcych
		int
			n = 0;
		try {
			String
				files[] = source2.listForeignExports();
			for(int i1=0;i1<files.length;i1++) {
				RefreshableView
					iterator = source2.loadDocument(files[i1]);
				// Files after this one in the list are not sent in this run.
				if(iterator==null) break;
				// zaladuj do buforow i przeslij
				FieldStruct
					model2 = null;
				FieldAccessor
					model = null,
					reply = null;
				String
					fileName = "";
				while(iterator.isReady()) {
					model = iterator.getModel();
					model2 = new FieldStruct();
					model2.setStruct("IteratorPart", model);
					// kolejne czesci pliku trafiaja do plikow wskazanych w poprzedniej odpowiedzi
					if(reply!=null) {
						model2.setString("DestFileName", reply.getString("DestFileName"));
						model2.setString("TmpFileName", reply.getString("TmpFileName"));
					}
					fileName = model.getString("Name");
					reply = source.sendPlikObcy(model2);
				}
				iterator.refresh();
				// usun plik
				StructValue
					modelFile = new StructValue(DataType4.STRING);
				modelFile.add(fileName);
				model2 = new FieldStruct();
				model2.setTable("FileNames", modelFile);
				if(source2.isDeleteAfterSend()) {
					source2.deleteImportedFiles(model2);
				}
				
				n++;
				if(isStopRequested()) break;
			}
		} catch(Throwable t) {
			this.logger.log(Level.SEVERE, logPrefix+"Błąd podczas wysyłania pliku obcego", t);
		}
		this.logger.log(Level.INFO, logPrefix+"Wyslano plikow obcych: "+Integer.toString(n));
	}
}
