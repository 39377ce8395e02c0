package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.CompositeTemplateReplMode;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DocTypeReplication;
import unnamed.FieldAccessor;
import unnamed.Logger2;
import unnamed.MarkdownMode;
import unnamed.PosServerClient;
import unnamed.ProductLabel;
import unnamed.ProductParams;
import unnamed.RecipeTemplateReplMode;
import unnamed.ReplicationConfig;
import unnamed.ReplicationOptions;
import unnamed.ServerInfo;
import unnamed.ShiftTemplateReplMode;
import unnamed.Shop;
import unnamed.StructValue;
import unnamed.ValueList3;
import unnamed.VatDocChangeMode;

/**
 * Runnable that replicates central data into the shop database and, from the goods list, prints
 * labels and builds repricing and VAT-change documents.
 */
public class ReplicationTask implements Runnable {
  /**
   * Obiekt logujacy, do ktorego beda zapisywane komunikaty o przebiegu
   * procesu replikacji.
   */
  private Logger2 logger=null;
  /**
   * Klient do pobierania danych z bazy centralnej.
   */
  private PcmReplClient source=null;
  /**
   * Obiekt wskazujacy na baze docelowa.
   */
  private ProductReplicator source2=null;
  /**
   * Fields with no comment of their own are set outside the methods shown here.
   */
  private ValueList3 batch=new StructValue(DataType4.STRUCT);

  private ValueList3 customers=new StructValue(DataType4.STRUCT);
  private String errorText="";

  private String courierConfig="";

  private String finishKey="";
  private ValueList3 extraData =null;
  private ReplicationOptions options=new ReplicationOptions();
  
  private ReplicationConfig monitor=new ReplicationConfig();

  private boolean centralLoaded=false ;
  private ProductParams counter=new ProductParams();

  private DocTypeReplication docTypeFilter =null;
  private Shop batch2=null;
  private int counter2=0;
  private boolean busy=false;

  private Integer lastId=null;
  private String label=null;
  private CalendarDate fromDate2=null;
  private CalendarDate endDate=null;
  private CalendarDate change=null;
  private CalendarDate centralTime=null;
  private CalendarDate interruptedSessionTime=null;
  private boolean batchSupported=false;
  private boolean finished=false;
  private boolean hasDelta=false;
  private HashSet fullImportShops=new HashSet();
  private boolean hadErrors=false;

  private long timeoutMillis=60000;
  private boolean bankDone=false;

  private CalendarDate reportDate=null;
  private CalendarDate endShift=null;
  private RecipeTemplateReplMode kind= RecipeTemplateReplMode.NieZdefiniowana;
  private ShiftTemplateReplMode importKind=ShiftTemplateReplMode.NieZdefiniowana;
  private CompositeTemplateReplMode mode= CompositeTemplateReplMode.NieZdefiniowana;
  private CalendarDate fromDate=null;
  private CalendarDate lastDate=null;
  private int dailySequence=-1;
  /**
   * Maksymalne id towaru w centrali
   */
  private Integer centralGoodsMax=null;

  private Integer cachedId=null;
  private Integer centralDocMax=null;
  private CalendarDate cachedTime=null;


  private ReplayMode mode2= ReplayMode.Brak;
  private VatDocChangeMode paymentPolicy= VatDocChangeMode.Nie;
  private String centralInfo="";
  /**
   * Prefiks komunikatow zapisywanych w logu
   */
  private String logPrefix="";
  private boolean fastMode=false;
  private String labelTemplate="";
  private String labelPrinterName="";
  private int errorCount=0;
  /**
   * Ilosc etykietek dla danego towaru
   */
  private int batchSize=1;
  private boolean forceReload=false;
  private boolean importDone=false;
  private int defaultCode=0;
  /**
   * Lista towarow do przetworzenia
   */
  private ArrayList goods=new ArrayList();

  /**
   * Drukuje etykiety dla towarow z listy
   */
  private void printLabels() {
    // Nothing happens, not even log lines or opening the printer, when no label template is set or
    // the list is empty.
    if (labelTemplate.length()==0 || goods.size()==0) {
      return ;
    }
    logger.log(Level.INFO,logPrefix+"Wydruk etykietek rozpoczety");
    Collections.sort(goods,new CounterpartyNameComparator(this));
    PosServerClient printer=null;
    try {
      // Every Throwable from here on, including the timeout exceptions below, is logged as SEVERE
      // and not rethrown. The printer is closed in finally in every case.
      printer=PosServerClient.open(labelTemplate,errorCount,logger,labelPrinterName);
      for (int i=0;i<goods.size();i++) {
        Counterparty t=(Counterparty)goods.get(i);
        // The label is built for every entry, but only entries that pass the filter below are
        // printed.
        ProductLabel p=source2.buildReportHeader(t.goodsId);
        // Pomin towary niespelniajace warunkow wydruku
        if ((!importDone || !p.getPriceRetail().isZero())
            && (!forceReload || !p.getQuantity().isZero())
            && p.getCount()!=1
            && (t.priceChanged||t.newItem||t.vatChanged)) {
          // b4 stays true until the label is sent. If the loop times out with b4 still true, the
          // run stops for all remaining goods.
          boolean b4=true;
          long num1=System.currentTimeMillis();
          // b5 makes the printer-state warning appear once per item rather than once every 100 ms
          // poll.
          boolean b5=false;
          // Czekaj na gotowosc drukarki maksymalnie 10 sekund
          while (System.currentTimeMillis()-num1<10000) {
            ServerInfo p2=printer.getInfo2();
            if (!p2.isClean()) {
              if (!b5) {
                logger.log(Level.WARNING,p2.toString());
              }
              b5=true;
              Thread.sleep(100);
              continue;
            }
            printer.printLabels(p,batchSize);
            // After the first label there is an extra 200 ms pause, before the printer is polled
            // again for the next item.
            if (i==0) {
              Thread.sleep(200);
            }
            b4=false;
            break;
          }
          if (b4) {
            // The count includes the current item. For example, with 50 goods and a timeout at
            // i=10 the message reports 40. Earlier skipped items count as done.
            throw new Exception("Przekroczony czas oczekiwania na drukarke etykiet, ilosc niewydrukowanych towarow: "+Integer.toString(goods.size()-i));
          }
        }
      }
      // Short pause so the last label is accepted before the printer is asked to finish the page.
      Thread.sleep(250);
      // Zakoncz wydruk ostatniej strony
      boolean b6=true;
      // num2 acts as a flag (0 or 1) so the warning is logged only once. Here polling runs every
      // 500 ms, still within 10 s.
      long num2=0;
      long num3=System.currentTimeMillis();
      while (System.currentTimeMillis()-num3<10000) {
        ServerInfo p3=printer.getInfo2();
        if (p3.isClean()) {
          printer.printOrder();
          b6=false;
          break;
        }
        if (num2==0) {
          logger.log(Level.WARNING,p3.toString());
        }
        num2=1;
        Thread.sleep(500);
      }
      if (b6) {
        throw new Exception("Przekroczony czas oczekiwania na drukarke etykiet podczas drukowania ostatniej strony");
      }
      // The logged total is the list size, so it includes goods that the filter skipped.
      logger.log(Level.INFO,logPrefix+"Wydruk etykietek zakonczony, wydrukowano: "+Integer.toString(goods.size()));
    }
    catch (Throwable t2) {
      logger.log(Level.SEVERE,logPrefix+t2.getMessage(),t2);
    }
    finally {
      if (null!=printer) {
        printer.close();
      }
    }
  }

  /**
   * The value is passed to every document created by createRepricings and createVatChangeDocs.
   */
  void setStartPosition(int i) {
    defaultCode=i;
  }

  /**
   * Tworzy dokumenty przecen dla towarow z listy
   */
  private void createRepricings(MarkdownMode mode) {
    logger.log(Level.INFO,logPrefix+"Tworzenie przecen rozpoczete, ilosc towarow: "+Integer.toString(goods.size()));
    Collections.sort(goods,new CounterpartyNameComparator(this));
    // Dokumenty przecen wg klucza
    HashMap hashMap=new HashMap();
    try {
      for (int i=0;i<goods.size();i++) {
        Counterparty t=(Counterparty)goods.get(i);
        // Only goods that are not new and have a price or VAT change get repricing lines. New
        // goods and unchanged goods are skipped.
        if (!(!t.newItem && (t.priceChanged||t.vatChanged))) {
          continue;
        }
        Iterator iterator=t.values.keySet().iterator();
        while (iterator.hasNext()) {
          Integer num=(Integer)iterator.next();
          ItemValue t2=(ItemValue)t.values.get(num);
          boolean b=true;
          // Quantity policy of the target database. The Nieujemne case changes the shared
          // ItemValue itself, so later users of t.values see zero in place of the negative amount.
          // Other modes leave the quantity unchanged.
          switch (source2.getMode()) {
            // Ujemne ilosci sa zerowane
            case Nieujemne:
              if (t2.quantity.isNegative()) {
                t2.quantity = TNumbersFactory.ZERO;
              }
              break;
            // Pomijane sa ilosci niedodatnie
            case TylkoDodatnie:
              if (!t2.quantity.isPositive()) {
                b=false;
              }
              break;
          }
          // When VAT-change documents are enabled, goods with a VAT change get no repricing line
          // here. Those goods are left to createVatChangeDocs.
          if (paymentPolicy!= VatDocChangeMode.Nie
         && (t.vatChanged)) {
            b=false;
          }
          if (b) {
            // The key is reused: the first qualifying line for a key creates its document, and
            // later lines add to it.
            VatSummary t3=(VatSummary)hashMap.get(num);
            if (t3==null) {
              t3= ReplDocumentFactory.createTotals();
              t3.lineCount=0;
              switch (mode) {
                case Zamrozenia:
                  t3.document=source2.createDocument(num,defaultCode,counter2);
                  break;
                case Dokumenty:
                  t3.document=source2.createDocumentWithLimit(num,defaultCode,counter2);
                  break;
              }
              hashMap.put(num,t3);
            }
            // Tworzenie pozycji dokumentu
            t3.addLine(source2.createAtl(t3.document.getId(),
                t3.lineCount+1,
                t.goodsId,
                t.vatRate,
                t2.quantity,
                t.oldPrice,
                t.newPrice,
                t.unit,
                t2.price),source2.getUpdated(),source2.getInserted());
            t3.lineCount++;
          }
        }
      }
      // Zapis utworzonych dokumentow
      Iterator iterator2=hashMap.keySet().iterator();
      while (iterator2.hasNext()) {
        Integer num=(Integer)iterator2.next();
        VatSummary t4=(VatSummary)hashMap.get(num);
        switch (mode) {
          case Zamrozenia:
            // In Zamrozenia mode the documents built above are deleted by id once their lines
            // exist. A document with no lines is left as it is in both modes.
            if (t4.lineCount>0) {
              source2.deleteDocument(t4.document.getId());
            }
            break;
          case Dokumenty:
            if (t4.lineCount>0) {
              source2.saveMarkdownDocument(t4.document,t4.getRateTotals());
            }
            break;
        }
      }
      logger.log(Level.INFO,logPrefix+"Tworzenie przecen zakonczone");
    }
    catch(Throwable t4) {
      logger.log(Level.SEVERE,logPrefix+ "[TRunPcmRepl.tworzeniePrzecen] "+t4.getMessage(),t4);
    }
  }

  /**
   * Utworz dokument zmiany stawki VAT w razie potzreby
   */
  private void createVatChangeDocs() {
    CalendarDate t=null;
    try {
      if (monitor.getVatChangeDocMode()== VatDocChangeMode.TakZDataKonfiguracji) {
        if (centralInfo.length()>=8) {
          t=DateFactory.parseWithPattern("yyyyMMdd",centralInfo.substring(0,8)).copy();
        }
        if (null==t) {
          if (source2.getMessage().length()>=8) {
            t=DateFactory.parseWithPattern("yyyyMMdd",source2.getMessage().substring(0,8)).copy();
          }
        }
      }
    }
    catch(Throwable t2) {}
    Collections.sort(goods,new CounterpartyNameComparator(this));
    try {
      if (t==null) {
        t=DateFactory.now().copy();
      }
      this.logger.log(Level.INFO,logPrefix+"Sprawdzanie czy nalezy utworzyc dok. zmiany st. vat rozpoczete, data="+t.format2("dd.MM.yyyy")+", ilosc towarow: "+Integer.toString(goods.size()));
      // The return value is the number of documents created. It is used only for the log.
      int i=source2.applyVatRateChanges(t,goods,monitor,defaultCode,counter2);

      this.logger.log(Level.INFO,logPrefix+"Tworzenie dok. zmiany st. vat zakonczone, utworzono dokumentow: "+Integer.toString(i));
    }
    catch(Throwable t2) {
      this.logger.log(Level.SEVERE,logPrefix+"[TRunPcmRepl.tworzenieDokZmianStVat] "+t2.getMessage(),t2);
    }
  }

  /**
   * Przerywa replikacje wyjatkiem, jesli zostala tymczasowo wstrzymana
   */
  private void checkNotCancelled() {
    try {
      if (source2.checkSessionTable()) {
        throw new Exception("Replikacja przerwana, OnlineTymczasowoWstrzymany");
      }
    }catch (Throwable t){
      throw sneakyThrow(t);
    }
   }

  /**
   * Sprawdza, czy na sklepie sa towary/kontrahenci powiazani z centrala,
   * jesli w centrali sa rekordy SklepTowar/SklepKontrahent
   */
  private void validateLinks()  {
    try {
      if (centralGoodsMax!=null && centralGoodsMax.intValue()>0) {
        if (source2.countCentralTowar().intValue()==0
                && source2.countTowar().intValue()>0) {
          String s="Blad: Na sklepie nie ma towarow powiazanych z centrala, ale w centrali sa rekordy w SklepTowar";
          // This is logged at INFO before the throw, so the reason appears in the log even if the
          // caller reports the exception elsewhere.
          logger.log(Level.INFO,logPrefix+s);
          throw new Exception(s);
        }
      }
      if (cachedId!=null && cachedId.intValue()>0) {
        if (source2.countCentralKontrahent().intValue()==0
                && source2.countKontrahent().intValue()>0) {
          String s="Blad: Na sklepie nie ma kontrahentow powiazanych z centrala, ale w centrali sa rekordy w SklepKontrahent";
          logger.log(Level.INFO,logPrefix+s);
          throw new Exception(s);
        }
      }
    }catch (Throwable t){
      throw sneakyThrow(t);
    }
  }

  /**
   * Przywraca powiazania towarow, kontrahentow, kont loj. i uzytkownikow
   */
  private void restoreLinks() {
    restoreGoodsLinks();
    restoreCustomerLinks();
    restoreAccountLinks();
    restoreUserLinks();
    restoreUserLinks();
  }

  /**
   * Przenies powiazania towarow
   */
  private void restoreGoodsLinks() {
    // All four restore methods work the same way. They page through central records starting after
    // the last shop id read, stop on CzyOstatnia, log every 500 records, and return quietly when a
    // stop is requested.
    try {
      if (isStopRequested()) {
        return;
      }
      boolean b=false;
      int count=0;
      int i=0;
      logger.log(Level.INFO,logPrefix+"Przywracanie powiazan dla Towar");
      try {
        while (true) {
          // i is the paging cursor. It starts at 0 and after each page it holds the last
          // SklepTowId seen, so the next call continues after it.
          FieldAccessor t=source.readSklepTowary(i);
          b=t.getBoolean("CzyOstatnia");
          ValueList3 t2=t.getTable("Towary");
          for (int i2=0;i2<t2.size();i2++) {
            FieldAccessor t3=(FieldAccessor)t2.getItem(i2);
            i=DataUtils.toInt(t3.getObject("SklepTowId"));
            // Odtworz powiazanie towaru sklep-centrala
            if (t3.isNull("CentrTowId") && null!=t3.getObject("CentrTowId")) {
              int i3=DataUtils.toInt(t3.getObject("CentrTowId"));
              source2.setTowarCentrum(i,i3);
            }
            count++;
            if (count%500==0) {
              logger.log(Level.INFO,logPrefix+"  Odtworzono "+Integer.toString(count)+" powiazan towarow");
            }
            if (isStopRequested()) {
              return;
            }
          }
          // If a page is empty and not marked last, the same cursor is requested again.
          if (b) {
            logger.log(Level.INFO,logPrefix+"Koniec odtwarzania powiazan towarow, zaimportowano: "+Integer.toString(count));
            return;
          }
        }
      }
      catch (Throwable t4) {
        throw new Exception("[przywrocPowiazaniaTowar] "+t4.getMessage(),t4);
      }
    }catch (Throwable t){
      throw sneakyThrow(t);
    }
  }

  /**
   * Przywracanie powiazan pomiedzy SklepKontrahent i CentrKontrahent
   */
  private void restoreCustomerLinks() {
    try {
      if (isStopRequested()) {
        return;
      }
      boolean b=false;
      int count=0;
      int i=0;
      logger.log(Level.INFO,logPrefix+"Przywracanie powiazan dla Kontrahent");
      try {
        while (true) {
          // Paging works as in restoreGoodsLinks, keyed by SklepKontrId.
          FieldAccessor t=source.readSklepKontrahentow(i);
          b=t.getBoolean("CzyOstatnia");
          ValueList3 t2=t.getTable("Kontrahenci");
          for (int i2=0;i2<t2.size();i2++) {
            FieldAccessor t3=(FieldAccessor)t2.getItem(i2);
            i=DataUtils.toInt(t3.getObject("SklepKontrId"));
            // Odtworz powiazanie kontrahenta sklep-centrala
            if (t3.isNull("CentrKontrId") && null!=t3.getObject("CentrKontrId")) {
              int i3=DataUtils.toInt(t3.getObject("CentrKontrId"));
              source2.setKontrahentCentrum(i,i3);
            }
            count++;
            if (count%500==0) {
              logger.log(Level.INFO,logPrefix+"  Odtworzono "+Integer.toString(count)+" powiazan kontrahentow");
            }
            if (isStopRequested()) {
              return;
            }
          }
          if (b) {
            logger.log(Level.INFO,logPrefix+"Koniec odtwarzania powiazan kontrahentow, zaimportowano: "+Integer.toString(count));
            return;
          }
        }
      }
      catch (Throwable t4) {
        throw new Exception("[przywrocPowiazaniaKontrahent] "+t4.getMessage(),t4);
      }
    }catch (Throwable t){
      throw sneakyThrow(t);
    }
  }

  /**
   * Przywrocenie powiazania SklepKontoId =< CentrKontoId
   */
  private void restoreAccountLinks() {
    try {
      if (isStopRequested()) {
        return;
      }
      boolean b=false;
      int count=0;
      int i=0;
      logger.log(Level.INFO,logPrefix+"Przywracanie powiazan dla KontoLoj");
      try {
        while (true) {
          // Paging works as in restoreGoodsLinks, keyed by SklepKontoId.
          FieldAccessor t=source.readSklepKontoLoj(i);
          b=t.getBoolean("CzyOstatnia");
          ValueList3 t2=t.getTable("KontaLoj");
          for (int i2=0;i2<t2.size();i2++) {
            FieldAccessor t3=(FieldAccessor)t2.getItem(i2);
            i=DataUtils.toInt(t3.getObject("SklepKontoId"));
            // Odtworz powiazanie kont loj. sklep-centrala
            if (t3.isNull("CentrKontoId") && null!=t3.getObject("CentrKontoId")) {
              int i3=DataUtils.toInt(t3.getObject("CentrKontoId"));
              source2.setKontoCentrum(i,i3);
            }
            count++;
            if (count%500==0) {
              logger.log(Level.INFO,logPrefix+"  Odtworzono "+Integer.toString(count)+" kont loj.");
            }
            if (isStopRequested()) {
              return;
            }
          }
          if (b) {
            logger.log(Level.INFO,logPrefix+"Koniec odtwarzania powiazan kont loj., zaimportowano: "+Integer.toString(count));
            return;
          }
        }
      }
      catch (Throwable t4) {
        throw new Exception("[przywrocPowiazaniaKontoLoj] "+t4.getMessage(),t4);
      }
    }catch (Throwable t){
      throw sneakyThrow(t);
    }
  }

  /**
   * Przywocenie powiazania SklepUzId =< CentrUzId
   */
  private void restoreUserLinks() {
    try {
      if (isStopRequested()) {
        return;
      }
      boolean b=false;
      int count=0;
      int i=0;
      logger.log(Level.INFO,logPrefix+"Przywracanie powiazan dla Uzytkownik");
      try {
        while (true) {
          // Paging works as in restoreGoodsLinks, keyed by SklepUzId.
          FieldAccessor t=source.readSklepUzytkownicy(i);
          b=t.getBoolean("CzyOstatnia");
          ValueList3 t2=t.getTable("SklepUzytkownicy");
          for (int i2=0;i2<t2.size();i2++) {
            FieldAccessor t3=(FieldAccessor)t2.getItem(i2);
            i=DataUtils.toInt(t3.getObject("SklepUzId"));
            // Odtworz powiazanie uzytkownika sklep-centrala
            if (t3.isNull("CentrUzId") && null!=t3.getObject("CentrUzId")) {
              int i3=DataUtils.toInt(t3.getObject("CentrUzId"));
              source2.setUzytkownikCentrum(i,i3);
            }
            count++;
            if (count%500==0) {
              logger.log(Level.INFO,logPrefix+"  Odtworzono "+Integer.toString(count)+" uzytkownikow");
            }
            if (isStopRequested()) {
              return;
            }
          }
          if (b) {
            logger.log(Level.INFO,logPrefix+"Koniec odtwarzania powiazan uzytkownikow, zaimportowano: "+Integer.toString(count));
            return;
          }
        }
      }
      catch (Throwable t4) {
        throw new Exception("[przywrocPowiazaniaUzytkownik] "+t4.getMessage(),t4);
      }
    }catch (Throwable t){
      throw sneakyThrow(t);
    }
  }

  /**
   * Sprawdza czy numery id towarow, kontrahentow i dokumentow sa zgodne
   * pomiedzy sklepem a centrala.
   * =True => wartosci zgodne,
   * =False => Wykryto niezgodne wartosci
   */
  private boolean checkIdsMatch()  {
    try {
      boolean b=true;
      try {
        // The check runs only when all three central maxima are known. Otherwise the method
        // returns true.
        if (cachedId!=null && centralGoodsMax!=null && centralDocMax!=null) {
          // A shop table with no rows gives null, which is treated as 0. So any positive central
          // maximum then counts as a mismatch.
          Integer i=source2.getMaxTowId();
          if (i==null) {
            i=0;
          }
          Integer i2=source2.getMaxKontrId();
          if (i2==null) {
            i2=0;
          }
          Integer i3=source2.getMaxDokId();
          if (i3==null) {
            i3=0;
          }

          int i4=1;

          // A mismatch means a shop maximum is lower than the central one. A higher shop maximum
          // still passes. For example, shop 120 against central 100 passes, while shop 80 against
          // central 100 fails.
          if (i.intValue()<centralGoodsMax.intValue()) {
            i4=0;
          }
          if (i2.intValue()<cachedId.intValue()) {
            i4=0;
          }
          if (i3.intValue()<centralDocMax.intValue()) {
            i4=0;
          }

          if (i4==0) {
            b=false;
            logger.log(Level.INFO,logPrefix+"Wykryto niezgodne wartosci id pomiedzy sklepem a centrala");
            logger.log(Level.INFO,logPrefix+" SklepMaxTowId="+i.toString()+" : CentralaMaxTowId="+centralGoodsMax.toString());
            logger.log(Level.INFO,logPrefix+" SklepMaxKontrId="+i2.toString()+" : CentralaMaxKontrId="+cachedId.toString());
            logger.log(Level.INFO,logPrefix+" SklepMaxDokId="+i3.toString()+" : CentralaMaxDokId="+centralDocMax.toString());
            logger.log(Level.INFO,logPrefix+"Uruchamiam odtwarzanie bazy sklepu");
          }
        }
      }
      catch (Throwable t3) {
          throw new Exception(t3.getMessage(),t3);
      }
      return b;
    }catch (Throwable t){
      throw sneakyThrow(t);
    }
  }

  /**
   * Zwraca zakres odtwarzania
   */
  private ReplayMode getScope() {
    return mode2;
  }

  /**
   * Odtwarzanie bazy danych sklepu z danych centrali
   */
  private void synchronize(ReplayMode scope) {
    // i marks the restore path. When it is 1, store ids are loaded first and the centre-based
    // document imports below are used in place of the shop-based ones.
    int i=0;
    if (fastMode && (source2.isPrtMagMode() || source2.isDbReplicated())) {
      i=1;
      loadRestoreStoreIds();
    }
    if (source2.isAwaPlus() && hasDelta) {
      importStoreConsents();
      importStorePersonTypes();
    }
    // Master data is imported before documents, and customers and goods come first, so that
    // documents imported later can refer to them.
    importCustomers();
    if (source2.isMagazyny() && finished) {
      importAccounts();
    }
    importArticles2();
    importWarehouses();
    importGoods(false);
    importCurrencies2();
    if (source2.isMagazyny() && finished) {
      importCashRegisters();
    }
    importRules();
    importRoles();
    importUsers();

    if (i!=0) {
      restoreStores();
      importCentreDocuments(scope);
      // With ReplayMode.Brak only documents are imported. Settlements, dependencies and detail
      // imports are skipped.
      if (scope!= ReplayMode.Brak) {
        replayCentreSettlements();
        replayCentreDependencies();
      }
      if (source2.isCenyMag()) {
        // A full replay is requested only when the scope is Pelne.
        replayCentrePrtMag(scope== ReplayMode.Pelne);
        if (scope!= ReplayMode.Brak) {
          importSalesDetailsForShops();
          importMovementDetailsForShops();
          importDailySettlementsForShops(true);
        }
      }
    }
    else {
      importShopDocuments(scope);
      if (scope!= ReplayMode.Brak) {
        replaySettlements();
        replayDependencies();
      }
      if (source2.isCenyMag()) {
        replayPrtMag(scope== ReplayMode.Pelne);
        if (scope!= ReplayMode.Brak) {
          importSalesDetails();
          importMovementDetails();
          importDailySettlements(true);
        }
      }
    }

    // The session is closed only when every step above returns normally. An exception skips it.
    source2.closeSession(batch2);
  }

  /**
   * Przenies klientow z bazy centrali do bazy sklepu
   */
  private void importCustomers() {
    try {
      if (isStopRequested()) {
        return;
      }
      boolean b=false;
      int i=0;
      // The import resumes after the highest customer id already in the shop, so rows restored
      // earlier are not requested again. An empty table gives null, which is treated as 0.
      Integer i2=source2.getMaxKontrId();
      if (i2==null) {
        i2=0;
      }
      logger.log(Level.INFO,logPrefix+"Odtwarzanie kontrahentow dla SklepKontrId > "+i2.toString());
      try {
        while (true) {
          FieldAccessor t=source.readSklepKontrahentow(i2);
          b=t.getBoolean("CzyOstatnia");
          ValueList3 t2=t.getTable("Kontrahenci");
          for (int i3=0;i3<t2.size();i3++) {
            FieldAccessor t3=(FieldAccessor)t2.getItem(i3);
            i2=DataUtils.toInt(t3.getObject("SklepKontrId"));
            source2.importKontrahent(t3,null);
            i++;
            if (i%500==0) {
              logger.log(Level.INFO,logPrefix+"  Odtworzono "+Integer.toString(i)+" kontrahentow");
            }
            if (isStopRequested()) {
              return;
            }
          }
          if (b) {
            logger.log(Level.INFO,logPrefix+"Koniec odtwarzania kontrahentow, zaimportowano: "+Integer.toString(i));
            return;
          }
        }
      }
      catch (Throwable t5) {
        throw new Exception("[importSklepKontrahentow] "+t5.getMessage(),t5);
      }
    }catch (Throwable t){
      throw sneakyThrow(t);
    }
  }

  /**
   * Przenies konta loj. z bazy centralnej do bazy sklepu
   */
  private void importAccounts() {
    try {
      if (isStopRequested()) {
        return;
      }
      boolean b=false;
      int i=0;
      // The import resumes after the highest loyalty-account id in the shop. Null is treated as 0.
      Integer i2=source2.getMaxKontoLojId();
      if (i2==null) {
        i2=0;
      }
      logger.log(Level.INFO,logPrefix+"Odtwarzanie kont loj. dla SklepKontoId > "+i2.toString());
      try {
        while (true) {
          FieldAccessor t=source.readSklepKontoLoj(i2);
          b=t.getBoolean("CzyOstatnia");
          ValueList3 t2=t.getTable("KontaLoj");
          for (int i3=0;i3<t2.size();i3++) {
            FieldAccessor t3=(FieldAccessor)t2.getItem(i3);
            i2=DataUtils.toInt(t3.getObject("SklepKontoId"));
            source2.importKonto(t3);
            i++;
            if (i%500==0) {
              logger.log(Level.INFO,logPrefix+"  Odtworzono "+Integer.toString(i)+" kont loj.");
            }
            if (isStopRequested()) {
              return;
            }
          }
          if (b) {
            logger.log(Level.INFO,logPrefix+"Koniec odtwarzania kont loj., zaimportowano: "+Integer.toString(i));
            return;
          }
        }
      }
      catch (Throwable t5) {
        throw new Exception("[importSklepKontoLoj] "+t5.getMessage(),t5);
      }
    }catch (Throwable t){
      throw sneakyThrow(t);
    }
  }

  /**
   * Przenies artykuly z bazy centralnej do bazy sklepu
   */
  private void importArticles2() {
    try {
      if (isStopRequested()) {
        return;
      }
      boolean b=false;
      int i=0;
      // Unlike the other imports, this always starts from id 0, so every article is requested on
      // each run.
      Integer i2 =0;
      logger.log(Level.INFO,logPrefix+"Odtwarzanie artykulow dla SklepArtId > "+i2.toString());
      try {
        while (true) {
          FieldAccessor t=source.readSklepArtykuly(i2);
          b=t.getBoolean("CzyOstatnia");
          ValueList3 t2=t.getTable("Artykuly");
          for (int i3=0;i3<t2.size();i3++) {
            FieldAccessor t3=(FieldAccessor)t2.getItem(i3);
            i2=DataUtils.toInt(t3.getObject("SklepArtId"));
            source2.importSklepArtykul(t3);
            i++;
            if (i%500==0) {
              logger.log(Level.INFO,logPrefix+"  Odtworzono "+Integer.toString(i)+" artykulow");
            }
            if (isStopRequested()) {
              return;
            }
          }
          if (b) {
            logger.log(Level.INFO,logPrefix+"Koniec odtwarzania artykulow, zaimportowano: "+Integer.toString(i));
            return;
          }
        }
      }
      catch (Throwable t4) {
        throw new Exception("[importSklepArtykuly] "+t4.getMessage(),t4);
      }
    }catch (Throwable t){
      throw sneakyThrow(t);
    }
  }

}
