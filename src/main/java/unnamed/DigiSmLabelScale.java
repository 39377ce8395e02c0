/*
 * Exports product data to a Digi SM label scale through an external driver program, exchanging
 * files with it. execute gathers pending items in an ExportBuffer and numbers them, then calls
 * markStopped, writeProducts, runDriver and waitForResult in that order. These write the driver's
 * ini files and remove the old semaphore, write one fixed-width record per item to Towary.txt,
 * launch SM_eth.exe, and wait for Semafor.txt before reading per-PLU errors from Bledy.txt. The
 * fields exporter, driverDir, dataWritten and errors carry state between these steps within one
 * run. applyParams declares the settings that the steps read back by ScaleParam3 key.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DigiSmLabelScale extends ManagedDevice implements DeviceLifecycle {

  /**
   * The second argument to super joins two localized messages with an HTML <br> break.
   */
  DigiSmLabelScale() {
    super("pl.com.galnolix.labelscale.TLabelScale_DigiSM",
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Sterownik_testowano_na_Digi_SM_100") + "<br>" +
            ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Testowano_na_sterowniku_SM_eth_exe_w_wersji_1_0_0_0"),
        "Digi SM", "LS_DigiSM");
  }

  /**
   * Each definition is stored in the map under its short name, so a second definition with the
   * same key would replace the first.
   */
  @Override
  protected void applyParams(HashMap _r) {
    // Some keys use toString() and others name(); ScaleParam3 does not override toString, so both
    // give the constant's name and the lookups in getParamValue, getParamIndex and getParamInt
    // find them either way.
    ISingleParamDef param = SingleParamDefFactory.createSingleParamDef(ScaleParam3.Name.toString(), ISingleParamDef.ParamValueType.vt_String, 
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Nazwa"), "", 0, 0);
    _r.put(param.getShortName(), param);

    param = SingleParamDefFactory.createSingleParamDefForDirectory(ScaleParam3.cfgScaleDriverDir.name(), 
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Katalog_sterownikow"), "C:\\Digi\\");
    _r.put(param.getShortName(), param);

    param = SingleParamDefFactory.createSingleParamDef(ScaleParam3.cfgScaleAddressIP.name(), ISingleParamDef.ParamValueType.vt_String, 
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Adres_IP"), "192.168.0.230", 0, 0);
    _r.put(param.getShortName(), param);

    // The timeout is given in seconds (1 to 600, default 60); waitForResult multiplies it by 1000,
    // so 60 becomes 60000 ms.
    param = SingleParamDefFactory.createSingleParamDef(ScaleParam3.cfgTimeoutResult.toString(), ISingleParamDef.ParamValueType.vt_Integer, 
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Timeout_oczekiwania_na_wynik_operacji_s"), "60", 1, 600);
    _r.put(param.getShortName(), param);

    // The default index 4 selects "F1F2 CCCCC XXXXX S"; formatProductRecord sends the index plus
    // one through %02d, so this default is written as 05.
    param = SingleParamDefFactory.createSingleParamDef(ScaleParam3.cfgBarcodeFormat.toString(), ISingleParamDef.ParamValueType.vt_IndexedList,
      ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Format_kodu_kreskowego_na_etykiecie"), 4, new String[] {
        "F1F2 CCCCC S XXXX S",
        "F2 CCCCCC S XXXX S " + ScaleMessages.getInstance().getString("TLabelScale_DigiSM.niedozwolony"),
        "F1F2 CCCCC 0 XXXX SD",
        "F1F2 CCCCCC XXXX S",
        "F1F2 CCCCC XXXXX S",
        "F2 CCCCCC XXXXX S " + ScaleMessages.getInstance().getString("TLabelScale_DigiSM.niedozwolony"),
        "F2 CCCCC XXXXXX S " + ScaleMessages.getInstance().getString("TLabelScale_DigiSM.niedozwolony"),
        "F1F2 CCCCCCCCCC S",
        "F1F2 CCCC XXXXXX S",
        "F1F2 CCCCC S " + ScaleMessages.getInstance().getString("TLabelScale_DigiSM.niedozwolony"),
        "F2 CC XXXX S " + ScaleMessages.getInstance().getString("TLabelScale_DigiSM.niedozwolony"),
        "No barcode (kod 12) " + ScaleMessages.getInstance().getString("TLabelScale_DigiSM.niedozwolony)"),
        "F1X1 CCCCC S XXXX S",
        "F1X2 CCCCCC XXXX S",
        "F1F2 CCCC S XXXXX S",
        "F2 CCCCC S XXXXX S " + ScaleMessages.getInstance().getString("TLabelScale_DigiSM.niedozwolony"),
        "F1F2 CCC XXXXXXX S",
        "F1F2 CC XXXXXXXX S",
        "CCC WWWW PPPPP S " + ScaleMessages.getInstance().getString("TLabelScale_DigiSM.niedozwolony"),
        "No barcode (kod 20) " + ScaleMessages.getInstance().getString("TLabelScale_DigiSM.niedozwolony"),
        "F1F2 CCCCC S XXXX S"});
    _r.put(param.getShortName(), param);
      
    // Index 0 is the default entry, 1 to 12 are T1 to T12, 13 to 16 are S, A, B and C, and 17 is
    // F1; the index is written unchanged through %02d, so the default is sent as 17.
    param = SingleParamDefFactory.createSingleParamDef(ScaleParam3.cfgLabelFormat.toString(), ISingleParamDef.ParamValueType.vt_IndexedList, 
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Format_etykiety"), 17, new String[] {
          ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Domyslny"), 
          "T1","T2","T3","T4","T5","T6","T7","T8","T9","T10","T11","T12",
          "S","A","B","C",
          "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8"});
    _r.put(param.getShortName(), param);

    // Font sizes are limited to 0..9 because each one fills a single %1d position in the product
    // record.
    param = SingleParamDefFactory.createSingleParamDef(ScaleParam3.cfgDibalFontSizeProduct.toString(), ISingleParamDef.ParamValueType.vt_Integer, 
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Rozmiar_czcionki_nazwy_towaru_na_etykiecie"), "6", 0, 9);
    _r.put(param.getShortName(), param);

    param = SingleParamDefFactory.createSingleParamDef(ScaleParam3.cfgDibalFontSizeDescription.toString(), ISingleParamDef.ParamValueType.vt_Integer, 
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Rozmiar_czcionki_opisow_na_etykiecie"), "6", 0, 9);
    _r.put(param.getShortName(), param);

    // In these two-option lists, index 0 is the first option; formatProductRecord and runDriver
    // test or pass that index directly.
    param = SingleParamDefFactory.createSingleParamDef(ScaleParam3.cfgDibalExportDescription.name(), ISingleParamDef.ParamValueType.vt_IndexedList, 
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Eksportowac_pola_Opis_1_2_3"), ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Tak"), new String[] {
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Tak"),
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Nie")});
    _r.put(param.getShortName(), param);

    param = SingleParamDefFactory.createSingleParamDef(ScaleParam3.cfgDibalPrntPackedDay.name(), ISingleParamDef.ParamValueType.vt_IndexedList, 
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Drukowac_Pakowano_dnia"), ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Tak"), new String[] {
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Tak"),
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Nie")});
    _r.put(param.getShortName(), param);

    param = SingleParamDefFactory.createSingleParamDef(ScaleParam3.cfgDibalExeHide.name(), ISingleParamDef.ParamValueType.vt_IndexedList, 
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Ukryj_sterownik_podczas_pracy"), ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Tak"), new String[] {
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Tak"),
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Nie")});
    _r.put(param.getShortName(), param);

    // The default index 1 makes execute choose NumberingMode.cm_Barcode; index 0 chooses cm_Auto.
    param = SingleParamDefFactory.createSingleParamDef(ScaleParam3.PluCreateMethod.toString(), ISingleParamDef.ParamValueType.vt_IndexedList, 
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Sposob_tworzenia_PLU"), 1, new String[] {
            ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Numer_towaru_z_automatu"),
            ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Numer_towaru_z_kodu_kreskowego")});
    _r.put(param.getShortName(), param);

    // The default index 1 selects long codes, which take the category code as is; index 0 builds a
    // short code from the prefix below.
    param = SingleParamDefFactory.createSingleParamDef(ScaleParam3.PluWhatIsWeighed.toString(), ISingleParamDef.ParamValueType.vt_IndexedList, 
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Jako_kody_wazone"), 1, new String[] {
            ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Krotkie_np"),
            ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Dlugie_np")});
    _r.put(param.getShortName(), param);

    // PluStart and PluEnd set the range that execute passes to assignNumbers.
    param = SingleParamDefFactory.createSingleParamDef(ScaleParam3.PluStart.toString(), ISingleParamDef.ParamValueType.vt_Integer, 
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Kod_poczatkowy_kody_krotkie"), "1", 1, 9999);
    _r.put(param.getShortName(), param);

    param = SingleParamDefFactory.createSingleParamDef(ScaleParam3.PluEnd.toString(), ISingleParamDef.ParamValueType.vt_Integer, 
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Kod_koncowy_kody_krotkie"), "9999", 1, 9999);
    _r.put(param.getShortName(), param);

    // The prefix is kept within 20..29, so it always fills the two-digit %2d field in
    // formatProductRecord.
    param = SingleParamDefFactory.createSingleParamDef(ScaleParam3.PluPefixShortCode.toString(), ISingleParamDef.ParamValueType.vt_Integer, 
        ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Przedrostek_wazony_kody_krotkie"), "29", 20, 29);
    _r.put(param.getShortName(), param);
  }

  @Override
  public void execute(ExchangeType type) throws DeviceException {
    setStatus(ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Eksport_do_wagi_o_ID") + id + " [Digi SM]", PrintViewStatus.LPV_None);
    
    try {
      exporter = new ExportBuffer(this, dataSource);
      errors = new ArrayList();
      
      // A clearing request only resets PLU numbers; it skips the driver entirely and leaves
      // LastExportTime unchanged.
      if (type == ExchangeType.et_ClearPosProductExport) {
        exporter.clearPluNumbers(id);
      }else {
        
        // The time is captured before collecting items, so the LastExportTime stored at the end
        // records when this run started.
        CalendarDate now = DateFactory.now();
        exporter.collectExportItems(this.id, type);
        
        // Index 0 of each list maps to the first enum value; any other index maps to the second.
        NumberingMode numberingMode = (getParamIndex(ScaleParam3.PluCreateMethod) == 0) ? NumberingMode.cm_Auto : NumberingMode.cm_Barcode;
        LengthMode lengthMode = (getParamIndex(ScaleParam3.PluWhatIsWeighed) == 0) ? LengthMode.sl_Short : LengthMode.sl_Long;
        int startNumber = getParamInt(ScaleParam3.PluStart);
        int endNumber = getParamInt(ScaleParam3.PluEnd);
        
        exporter.assignNumbers(numberingMode, lengthMode, startNumber, endNumber);
        
        // 29 is the width of every name and description field in the driver record.
        exporter.truncateDescriptions(29);
        
        driverDir = getParamValue(ScaleParam3.cfgScaleDriverDir);
        // A trailing separator is required because later paths are built by plain concatenation;
        // for example, "C:\Digi" becomes "C:\Digi\" before "wagi.ini" is appended.
        if (!driverDir.endsWith(File.separator)) driverDir += File.separator;
        
        // The order matters. markStopped must delete the old semaphore before runDriver starts,
        // and saveExportFlags must follow waitForResult so that flags cleared for failed PLUs are
        // the ones saved.
        if (exporter.countPending() != 0) {
          markStopped();
          writeProducts();
          runDriver();
          waitForResult();
          
          exporter.saveExportFlags(this.id);
          
          // Per-PLU failures collected by waitForResult appear as error statuses only after the
          // flags are saved. They do not abort the export.
          for(Iterator<String> it = errors.iterator(); it.hasNext(); ) {
            setStatus(it.next(), PrintViewStatus.LPV_Error);
          }
        }
        
        // This is stored whenever the run is not a clearing request, even when no items were
        // pending.
        dataSource.setValue(this.id, "LastExportTime", now.format2("yyyyMMddHHmmssSSS"));

      }
      
      setStatus(ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Zakonczono_poprawnie"), PrintViewStatus.LPV_Ok);
    } catch (Exception e) {
      e.printStackTrace();
      
      setState(PrintViewStatus.LPV_Error);
      
      String msg = ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Blad_podczas_wysylania_danych_do_wagi") + id;
      reportError(msg + "\r\n" + e.getMessage(), e);
      throw new DeviceException(msg, e);
    } finally {
      // This runs on both success and failure, so each run starts with a fresh buffer and always
      // ends with dispose and done.
      exporter = null;
      
      dispose();
      done();
    }
  }
  
  // zapis plikow konfiguracyjnych sterownika i usuniecie starego semafora
  private void markStopped() throws DeviceException {
    try {
      StringBuilder sb = new StringBuilder();
      // The single scale section is numbered 1 and named Waga1; runDriver selects it with the
      // argument W=1.
      sb.append(String.format("[%d]\r\n", 1));
      sb.append(String.format("Nazwa=%s\r\n", "Waga" + 1));
      sb.append(String.format("Adres=%s\r\n", getParamValue(ScaleParam3.cfgScaleAddressIP)));
      writeFile(driverDir + "wagi.ini", sb);

      sb = new StringBuilder();
      // These entries point the driver at the input, error and semaphore files in driverDir, the
      // same names that writeProducts and waitForResult use.
      sb.append(String.format("[Zbiory]\r\n"));
      sb.append(String.format("DaneWej=%s\r\n", driverDir + "Towary.txt"));
      sb.append(String.format("DaneWyj=%s\r\n", driverDir + "Bledy.txt"));
      sb.append(String.format("SemaforWyj=%s\r\n", driverDir + "Semafor.txt"));
      writeFile(driverDir + "sm_eth.ini", sb);
      
      // waitForResult stops waiting as soon as this file exists, so a leftover copy from an
      // earlier run would end the wait before the driver has finished.
      File fl = new File(driverDir + "Semafor.txt");
      if (fl.exists()) fl.delete();
    }catch(IOException ex) {
      throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Blad_zapisu_plikow_konfiguracyjnych"), ex);
    }
  }

  private void writeProducts() throws DeviceException {
    ArrayList<ProductItem> items = exporter.getItems();
    setStatus(ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Programowanie_towarow"), PrintViewStatus.LPV_None);
    
    StringBuilder sb = new StringBuilder();
    // Progress counts from 1, going up by one per item, including items that produce no record.
    int progress = 1;
    for(int i=0; i<items.size(); i++) {
      // formatProductRecord returns an empty string for states other than add, update and delete,
      // so those items add nothing.
      sb.append(formatProductRecord(items.get(i)));
      
      setProgress(progress++);
    }

    // If no item produced a record, no data file is written and dataWritten stays false, which
    // makes runDriver and waitForResult do nothing.
    if (sb.length() > 0) {
      try {
        writeFile(driverDir + "Towary.txt", sb);
        dataWritten = true;
      } catch (IOException ex) {
        throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Blad_tworzenia_pliku_danych"));
      }
    }
    setState(PrintViewStatus.LPV_Ok);    
  }
  
  private String formatProductRecord(ProductItem rec) {
    String s = new String();
       
    // The leading action digit is 0 for added or updated items and 1 for deleted ones.
    int action = 0;
    switch(rec.state){
      case st_Add:
      case st_Upd:
        action = 0;
        break;

      case st_Del:
        action = 1;
        break;
        
      default:
        return s;
    }
    
    int fontSizeName = getParamInt(ScaleParam3.cfgDibalFontSizeProduct);
    int fontSizeDesc = getParamInt(ScaleParam3.cfgDibalFontSizeDescription);

    String desc1 = new String();
    String desc2 = new String();
    String desc3 = new String();

    // When the first option is not chosen, all three descriptions stay empty and are written as 29
    // spaces each.
    if (getParamIndex(ScaleParam3.cfgDibalExportDescription) == 0) {
      if (!rec.product.getDescription(0).isEmpty()) desc1 = TextUtils2.truncate(rec.product.getDescription(0), 29);   // obciecie opisu do dlugosci max 29 znakow
      if (!rec.product.getDescription(1).isEmpty()) desc2 = TextUtils2.truncate(rec.product.getDescription(1), 29);   // obciecie opisu do dlugosci max 29 znakow
      if (!rec.product.getDescription(2).isEmpty()) desc3 = TextUtils2.truncate(rec.product.getDescription(2), 29);   // obciecie opisu do dlugosci max 29 znakow
    }
    
    String code = null;
    // For a short code, a prefix of 29 and category code "123" give "29" + "0123" + "0000000" =
    // "2901230000000"; a non-numeric category code counts as 0.
    if (getParamIndex(ScaleParam3.PluWhatIsWeighed) == 0) {
      code = String.format("%2d%04d0000000", 
          getParamInt(ScaleParam3.PluPefixShortCode), TextUtils2.toInt(rec.category.getCode(), 0));
    }
    else {
      // Long codes take the category code as is, with every "?" replaced by "0".
      code = rec.category.getCode().replace("?", "0");
    }

    int unitType = 0;
    int exportFlag = 0;    
    // One more digit is appended, so the code is 14 characters and fills the %14s field exactly
    // when the base is 13; nonzero unit precision appends 1 with flag 3, zero appends 0 with unit type
    // 1 and flag 1.
    if(rec.product.getUnitPrecision()!=0){
      exportFlag = 3;
      code += "1";
    }
    else {
      unitType = 1;
      exportFlag = 1;
      code += "0";
    }

    // The record is fixed-width: action 1, PLU 8, then the name and the three descriptions, each a
    // 1-digit font size plus 29 characters, then price 8, unit type 1, label format 2, barcode
    // format 2, code 14, and 28 constant or flag characters before the final export flag. That
    // totals 185 characters plus CRLF when every value fits its width. The price is multiplied by
    // a hundred and formatted with pattern "0", so 12.34 is written as 00001234.
    s = String.format("%1d%08d%1d%-29s%1d%-29s%1d%-29s%1d%-29s%08d%1d%02d%02d%14s%4s%1s%3s%4s%1s%3s%1s%3s%4s%4s%1d\r\n",
        action, rec.number, fontSizeName, TextUtils2.truncate(rec.product.getName(), 29), fontSizeDesc, desc1, fontSizeDesc, desc2, fontSizeDesc, desc3, Integer.parseInt(rec.product.getPrice().multiply(TNumbersFactory.HUNDRED).toStringFormatted("0")),
        unitType, getParamIndex(ScaleParam3.cfgLabelFormat), 1+getParamIndex(ScaleParam3.cfgBarcodeFormat), code,
        "0001",
        "0",
        "000",
        "0000",
        "0",
        "000",
        getParamIndex(ScaleParam3.cfgDibalPrntPackedDay)==0?"1":"0",
        "000",
        "0000",
        "0000",
        exportFlag);
    return s;
  }

  private void runDriver() throws DeviceException {
    if (dataWritten) {
      setStatus(ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Eksport_danych_na_urzadzenie"), PrintViewStatus.LPV_None);
     
      String[] cmd = new String[3];
      cmd[0] = driverDir + "SM_eth.exe";
      // W=1 selects the scale section [1] that markStopped writes to wagi.ini. I= passes the
      // hide-driver option index, 0 or 1.
      cmd[1] = "W=" + 1;
      cmd[2] = "I=" + getParamIndex(ScaleParam3.cfgDibalExeHide);

      int result = 0;
      try {
        // Any failure to start or run the command is reported without its cause. A nonzero
        // returned value is reported with the value appended.
        result = ProcessRunner.execute(cmd, this.log, Level.FINE);
      } catch (Exception ex) {
        throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Blad_uruchomienia_rozkazu"));
      }
      if (result != 0) {
        throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Blad_zwrocony_przez_sterownik") + result);
      }
      
      setState(PrintViewStatus.LPV_Ok);
    }
  }

  private void waitForResult() throws DeviceException {
    if (dataWritten) {
      setStatus(ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Oczekiwanie_na_zakonczenie_operacji"), PrintViewStatus.LPV_None);
  
      // oczekiwanie na plik semafora tworzony przez sterownik
      File fl = new File(driverDir + "Semafor.txt");
      long startTime = System.currentTimeMillis();
      // The file check runs before each 500 ms sleep, so the actual wait can exceed the timeout by
      // up to about half a second.
      long timeout = getParamInt(ScaleParam3.cfgTimeoutResult) * 1000;
      while(!fl.exists()) {
        long timeExpired = System.currentTimeMillis() - startTime;
        if (timeExpired>=timeout) {
          throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Timeout_oczekiwania_na_wynik_operacji"));
        }
        
        TextUtils2.sleep(500);
      }
      
      setState(PrintViewStatus.LPV_Ok);
   
      // All items are marked exported first; the loop below clears it only for PLUs that appear in
      // the error file.
      Iterator<ProductItem> it = exporter.getItems().iterator();
      while(it.hasNext()){
        it.next().exported = true;
      }

      setStatus(ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Przetwarzanie_wyniku_operacji"), PrintViewStatus.LPV_None);
      
      // analiza zbioru z bledami dla poszczegolnych produktow
      BufferedReader br = null;
      try {

        // plik z bledami czytany w kodowaniu cp1250
        br = new BufferedReader(new InputStreamReader(new FileInputStream(
            driverDir + "Bledy.txt"), "Cp1250"));

        String line = null;
        while ((line = br.readLine()) != null) {

          // Each error line is split on tabs; field 3 holds the PLU number and field 5 the
          // message.
          int plu = Integer.parseInt(TextUtils2.getField(line, 3, "\t"));
          String msg = TextUtils2.getField(line, 5, "\t");

          // This one message means the scale could not be reached, so the whole export fails
          // rather than a single PLU.
          if (msg.trim().equals("Urządzenie niedostępne")) {
            throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Urzadzenie_niedostepne"));
          }
          
          // Only the first item with a matching number has its exported flag cleared.
          for(Iterator<ProductItem> it2 = exporter.getItems().iterator(); it2.hasNext();) {
            ProductItem pr = it2.next();
            if (pr.number == plu) {
              pr.exported = false;
              break;
            }
          }

          errors.add(ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Blad_przetwarzania_PLU_") + plu + " [" + msg + "]");
        }
      } catch (DeviceException ex) {
        throw ex;
      } catch (Exception ex) {
        ;
      } finally {
        if (br != null) {
          try {
            br.close();
          } catch (IOException ex) {
            ;
          }
        }
      }
      
      setState(PrintViewStatus.LPV_Ok);
    }
  }

  /**
   * The file is overwritten if it exists, missing parent directories are created, and the content
   * is encoded as Cp1250.
   */
  private void writeFile(String filename, StringBuilder content) throws IOException {

    FileOutputStream fOut = null;
    
    try {
      File fl = new File(filename);
      fl.getParentFile().mkdirs();
      fl.createNewFile();
      
      fOut = new FileOutputStream(fl);

      fOut.write(content.toString().getBytes("Cp1250"));
    } catch (IOException ex) {
      throw ex;
    } finally {
      // The stream is flushed and closed even when the write fails.
      if (fOut != null) {
        fOut.flush();
        fOut.close();
      }
    }
  }

  /**
   * The three getters look up a parameter by the constant's name, which matches the keys
   * registered in applyParams.
   */
  private String getParamValue(ScaleParam3 _param) {
    return configurable.getParam(_param.toString()).getValue();
  }
  
  private int getParamIndex(ScaleParam3 _param) {
    return configurable.getParam(_param.toString()).getValueIndex();
  }
  
  /**
   * A non-numeric value is logged as severe and returned as -1.
   */
  private int getParamInt(ScaleParam3 _param) {
    try {
      return Integer.valueOf(configurable.getParam(_param.toString()).getValue());
    }
    catch(NumberFormatException ex) {
      log.log(Level.SEVERE, ScaleMessages.getInstance().getString("TLabelScale_DigiSM.Blad_odczytu_parametru_konfiguracji_wagi") + _param.toString(), ex);
      return -1;
    }
  }
  
  /**
   * exporter holds the items of the current run and is set to null in execute's finally block.
   */
  private ExportBuffer exporter;
  /**
   * driverDir is set in execute with a trailing separator; markStopped, writeProducts, runDriver
   * and waitForResult build their paths from it.
   */
  private String driverDir;
  /**
   * dataWritten becomes true only after Towary.txt is written, and it gates runDriver and
   * waitForResult.
   */
  private boolean dataWritten = false;
  /**
   * errors collects per-PLU messages from waitForResult; execute shows them as error statuses
   * after saving the flags.
   */
  private List errors;
}
