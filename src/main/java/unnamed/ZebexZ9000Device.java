/*
 * Moves stock data between the application and a handheld device by running an external executable
 * in a working directory. setStockData validates the records and writes them as tab-separated
 * lines to a temporary file, renames that file, then runs the executable. connect runs the
 * executable and parses the tab-separated kody.txt it leaves into records. The constructor
 * registers parameter definitions for price level, serial port, bit rate and working directory,
 * and the port and bit rate are later read back from those definitions. The weighted-code export
 * mode is cached, and the cache is reset at the start of each transfer.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.logging.Level;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDefFile;
import pl.com.galnolix.configurable.SingleParamDefFactory;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Obsluga inwentaryzatora Zebex Z-9000.
 */
class ZebexZ9000Device extends AbstractDevice  {

  
  /**
   * The factory appends this to its stocktaking base directory when no working directory is
   * configured.
   */
  static String getDirectoryName() {    
    return "zebexZ9000";
  }

  protected ZebexZ9000Device(String deviceWorkingPath, SectionParams sectionParams, Logger2 owner) {
    super("Zebex Z-9000",DeviceType3.ZebexZ9000, sectionParams);
    // The working directory is created if missing; basePath ends with a separator so file names
    // can be appended directly.
    dataFile= new File (deviceWorkingPath);
    dataFile.mkdirs();
    basePath= dataFile.getAbsolutePath()+File.separator;
    this.owner=owner;
    // Must run after dataFile is set, because the working-directory parameter takes its path, and
    // before any transfer, because getComPort and getBitRate look up the definitions it registers.
    registerParams();
  }

  

  @Override
  public void setStockData(StockDataSource stockData) {
    // Clearing the cached mode makes getExportMode re-read the setting for this transfer.
    handler=null;
    try {
      try {
        String fileName="ciph8000.exe";
        
        // The executable must be present in the working directory before anything is written.
        if(!fileExists(fileName)) {
          throw new Exception(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.W_katalogu_roboczym")+dataFile.getAbsolutePath()+
                  MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Brak_wymaganego_pliku")+fileName);
        }
        
        if(!Charset.isSupported(defaultCharset)) {
          throw new Exception(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Blad_maszyny_wirtualnej")+defaultCharset+"]");
        }
        
        String filename=exportProductsFile(stockData);
        String[] cmdArray=buildImportArgs(filename);
        
        try {
          runCommand(cmdArray);
        } catch(IllegalStateException e) {
          throw new DeviceException5(e.getMessage());
        }
      } catch(Throwable e) {
        // DeviceException5 passes through unchanged and anything else is wrapped; sneakyThrow lets
        // the checked exception leave a method that does not declare it.
        e.printStackTrace();
        if(e instanceof DeviceException5)
          throw sneakyThrow(e);
        else
          throw sneakyThrow(new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Ladowanie_produktow_na_inwentaryzator"),e));
      }
    } finally {
      // Runs whether the transfer succeeds or fails, so the caller's data source is emptied either
      // way.
      stockData.clear();
    }
  }
  
  @Override
  public ImportResult connect() throws DeviceException5 {
    handler=null;
    
    try {
      String fileName="ciph8000.exe";
      
      if(!fileExists(fileName)) {
        throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.W_katalogu_roboczym")+dataFile.getAbsolutePath()+
                MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Brak_wymaganego_pliku")+fileName);
      }

      if(!Charset.isSupported(defaultCharset)) {
        throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Blad_maszyny_wirtualnej_Java_brak_wspracia_dla_obslugi_strony_kodowej")+defaultCharset+"]");
      }

      // These arguments name no file; the result is read from kody.txt, which must exist once the
      // command finishes.
      String[] importCmd= buildSendArgs();

      try {
        runCommand(importCmd);
      } catch(IllegalStateException e) {
        throw new DeviceException5(e.getMessage());
      }

      File deviceFile= new File(basePath+"kody.txt");

      if(!deviceFile.exists()) {
        throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.W_katalogu_roboczym")+dataFile.getAbsolutePath()+
                MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Brak_spodziewanego_pliku")+deviceFile.getName());
      }

      return readProductFile(deviceFile);
    } catch(Throwable e) {
        // Device errors are rethrown as they are; anything else is wrapped with a retrieval
        // message.
        if(e instanceof DeviceException5)
          throw (DeviceException5)e;
        else
          throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Pobireanie_produktow_na_inwentaryzator"),e);
    }
  }

  
  /**
   * Decides whether a record is sent. Each rejection is logged, and so are out-of-range values
   * that are still sent.
   */
  private boolean validateProduct(StockDataSource stockData, int idx, boolean grossPrice) {
    String  unitName=stockData.getUnit(idx).trim();
    String  productCode=stockData.getProductName(idx).trim();
    INumber stock=stockData.getStock(idx);
    // For gross prices the range check uses the sale price passed through moveDecimalPoint(2);
    // otherwise it uses the limit value.
    INumber price=grossPrice ? stockData.getSalePrice(idx).moveDecimalPoint(2) : stockData.getLimit( idx);
    INumber maxValue=TNumbersFactory.createNumber(99999);

    if(unitName.length()==0) {
      owner.log(Level.WARNING,MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Towar_o_kodzie")+productCode+
        MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Nie_mozna_wylsac_z_powodu_braku_nazwy"));
      return false;
    }
    
    if(productCode.length()==0) {
      owner.log(Level.WARNING,"Towaru o nazwie "+unitName+
        MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Nie_mozna_wylsac_z_powodu_braku_kodu_kreskowego"));
      return false;
    }
    
    // Codes of more than 13 characters are rejected; exactly 13 is accepted.
    if(productCode.length()>13) {
      owner.log(Level.WARNING,MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Kod")+productCode+
        MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Nie_jest_wlasciwy_nie_wysylam"));
      return false;
    }
    
    // Only NotExport rejects a code containing '?'; the other two modes log a warning and
    // continue.
    if(productCode.contains("?")) {
      switch(getExportMode()) {
        case Export:  
          owner.log(Level.WARNING,MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Kod2")+productCode+
            MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Jest_wazony_wysylam_calosc"));
          break;
        case ExportConstantPart:
          owner.log(Level.WARNING,MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Kod2")+productCode+
            MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Jest_wazony_wysylam_czesc_calkowita"));
          break;
        case NotExport:
          owner.log(Level.WARNING,MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Kod2")+productCode+
            MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.jest_wazony_nie_wysylam"));
          return false;
      }
    }
    
    // Out-of-range price or stock only logs a warning here; formatProductLine runs its own range
    // check and sends zero for failing values.
    if(price.isNegative() || price.compareTo(maxValue)>0)
      owner.log(Level.WARNING,MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Towar")+unitName+
        MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Zostanie_wyslany_z_zerowa_cena"));
    
    if(stock.isNegative() || stock.compareTo(maxValue)>0)
      owner.log(Level.WARNING,MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Towar")+unitName+MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.39"));
    
    return true;
  }

  /**
   * Builds one line: code, name cut to 16 characters, a literal 0, stock with pattern 0.000 and
   * price with pattern 0.00, separated by tabs.
   */
  private String formatProductLine(StockDataSource stockData, String code, int idx, boolean grossPrice) {
    String TAB="\t";

    String  unitName=stockData.getUnit(idx).trim();
    INumber  stock=stockData.getStock(idx);
    INumber  price=grossPrice ? stockData.getSalePrice(idx) : stockData.getLimit(idx);
    INumber maxValue=TNumbersFactory.createNumber(99999);

    // Values below zero or above 99999 are sent as zero; for example, stock 100000 becomes ZERO.
    if(stock.isNegative() || stock.compareTo(maxValue)>0)
      stock=TNumbersFactory.ZERO;
    if(price.isNegative() || price.compareTo(maxValue)>0)
      price=TNumbersFactory.ZERO;
    
    int maxNameLen=16;
    // For example, a 20-character name keeps its first 16 characters.
    if(unitName.length()>maxNameLen)
      unitName=unitName.substring(0, maxNameLen);
    
    // ExportConstantPart and NotExport both remove every '?', so "21??45" becomes "2145"; Export
    // keeps the code unchanged.
    if( code.contains("?")) {
      switch(getExportMode()) {
        case Export:
          break;
        case ExportConstantPart:
        case NotExport:
          code=code.replace("?", "");
      }
    }

    return code+TAB+unitName+TAB+"0"+TAB+stock.toStringFormatted("0.000")+TAB+price.toStringFormatted("0.00")+"\n";
  }


  /**
   * Arguments for connect: the quoted executable path, /i, the port and the bit rate with no
   * leading slash; port 3 at 115200 gives /i, /COM3, 115200.
   */
  private String[] buildSendArgs() {
    int comPort=getComPort();
    String send="/i";

    String port="/COM"+String.valueOf(comPort);

    String bps=String.valueOf(getBitRate());

    String ciphExecutable=basePath+"ciph8000.exe";
    return new String[] {"\""+ciphExecutable+"\"", send, port, bps};
  }

  private void registerParams() {
    // A stored "1" selects the second entry and "0" or a missing value the first; any other stored
    // value leaves the definition's default.
    ISingleParamDef def=SingleParamDefFactory.createSingleParamDef("ZebexZ9000PriceType",ISingleParamDef.ParamValueType.vt_IndexedList,
            "Poziom ceny","Detaliczna",new String[] {"Detaliczna","Zakupu"});
    
    String value=settings.getStringOr(def.getShortName(), "0");
    
    if(value.equals("0")) {
      def.setValueIndex(0);
    } else if(value.equals("1")) {
      def.setValueIndex(1);
    }
    
    
    configParams.add(def);

    def= SingleParamDefFactory.createSingleParamDef("ZebexZ9000Port",ISingleParamDef.ParamValueType.vt_StringList,
            "Port RS232", "COM1",
            new String[] { "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "COM10" });
    
    // A stored port overrides the COM1 default.
    def.setValue(settings.getStringOr(def.getShortName(), def.getDefaultValue()));
    
    configParams.add(def);

    
    def= SingleParamDefFactory.createSingleParamDef("ZebexZ9000BitRate", ISingleParamDef.ParamValueType.vt_IndexedList,
            MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Predkosc"), "115200",
            new String[] { "9600", "19200", "38400", "57600", "115200" });
    
    def.setValue(settings.getStringOr(def.getShortName(), def.getDefaultValue()));
    
    configParams.add(def);

    ISingleParamDefFile workingDirParam=SingleParamDefFactory.createSingleParamDefForDirectory("ZebexZ9000WorkingDir",
                                                          MessagesBundle5.getInstance().getString("AStocktakingDevice.Katalog_sterownika"),
                                                          dataFile.getAbsolutePath());
    
    configParams.add(workingDirParam);
  }

  /**
   * Old files are deleted first. Records are written to the .tmp file, which is renamed to
   * produkty.txt only after the writer is closed.
   */
  private String exportProductsFile(StockDataSource stockData) throws IOException {
    OutputStreamWriter osw;
    String productFileName=basePath+ "produkty.txt";
    String tempFileName= basePath+"produkty.tmp";
    File outFile= new File(productFileName);
    
    if(outFile.exists()) {
      outFile.delete();
    }
    
    File tempFile= new File(tempFileName);
    if(tempFile.exists()) {
      tempFile.delete();
    }
    
    // A stored "1" uses the limit value instead of the sale price; any other value uses the sale
    // price.
    boolean grossPrice=true;
    if(settings.getStringOr("ZebexZ9000PriceType","0").equals("1")) {
      grossPrice=false;
    }
    
    osw=new OutputStreamWriter(new FileOutputStream(tempFile),defaultCharset);
    
    // A failing record is logged and skipped while the rest are still written. Each of a record's
    // codes gets its own line with the same name, stock and price.
    for(int recordNo=0;recordNo<stockData.getCount();recordNo++) {
      try {
        if(validateProduct(stockData, recordNo, grossPrice)) {
          String[] allCodes= stockData.getCodes(recordNo);
          for(int i=0;i<allCodes.length;i++)
            osw.write(formatProductLine(stockData,allCodes[i].trim(), recordNo, grossPrice));
        }
      } catch(Exception e) {
        owner.log(Level.SEVERE,MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Ladowanie_produktow_na_inwentaryzator"),e);
      }
    }

    osw.close();
    
    tempFile.renameTo(outFile);
    
    // Only the name is returned; buildImportArgs joins it to basePath.
    return outFile.getName();
  }

  /**
   * Arguments for setStockData: the quoted executable, /e, the port, the bit rate with a leading
   * slash such as /115200, and the quoted product file path.
   */
  private String[] buildImportArgs(String productFile) {
    String port="/COM"+String.valueOf(getComPort());
    String getFromProcessor="/e";
    String bps="/"+String.valueOf(getBitRate());
    String ciphExecutable=basePath+"ciph8000.exe";
  
    return new String[] {"\""+ciphExecutable+"\"", getFromProcessor,port, bps,"\""+basePath+productFile+"\""};
  }

  /**
   * Splits on tabs: the first field becomes the description, the second the amount, and any
   * further fields are ignored. For example, "590123\t2" gives description 590123 and amount 2. A
   * parse failure is rethrown as DeviceException5.
   */
  private TransactionRecord2 parseProductLine(String productLine) throws DeviceException5 {
    String TAB="\t";

    try {
      String[] values=productLine.split(TAB);

      TransactionRecord2 record=new TransactionRecord2();

      if(values.length>0)
        record.setDescription(values[0].trim());
      
      if(values.length>1)
        record.setAmount(TNumbersFactory.createNumber(values[1].trim()));
      
      record.setRecordType(LabelPrintMode.BarcodeQuantity);

      return record;
    } catch(Throwable e) {
      throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Blad_przy_parsowaniu_otrzymanej_lini_towaru"),e);
    }
  }

  private boolean isPackImportEnabled() {
    return settings.getBooleanOr("PackImportProducts", false);
  }

  private int getComPort() {
    for(ISingleParamDef def: configParams) {
      if(def.getShortName().compareToIgnoreCase("ZebexZ9000Port")==0) {
        // Upper-cases the value before stripping COM, so "com3" gives 3.
        return TNumbersFactory.createNumber(def.getValue().toUpperCase().replace("COM", "")).asInt();
      }
    }

    // Reached only when no port definition is registered.
    throw new RuntimeException(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Brak_numeru_portu_COM"));
  }

  private int getBitRate() {
    for(ISingleParamDef def: configParams) {
      if(def.getShortName().compareToIgnoreCase("ZebexZ9000BitRate")==0) {
        try {
          // A value that does not parse resets the stored setting to 115200 and returns that rate;
          // a failed save is ignored.
          return TNumbersFactory.createNumber(def.getValue()).asInt();
        } catch(NumberFormatException e) {
        }
        try {
          settings.setInt("ZebexZ9000BitRate", 115200);
        } catch(ConfigException2 e) {
        }
        return 115200;
      }
    }

    throw new RuntimeException(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Brak_szybkosci_portu_COM_lub_nie_dopuszczalna_Wartosc"));
  }

  /**
   * Lines that fail to parse are logged and skipped. The file is deleted after reading, so a later
   * connect cannot reuse it. When PackImportProducts is set, duplicate records are merged.
   */
  private StocktakingDocument readProductFile(File source) throws IOException {
    StocktakingDocument records=new StocktakingDocument();
    String   dataLine;
    FileInputStream fin    =new FileInputStream(source);
    InputStreamReader  bin    =new InputStreamReader(new BufferedInputStream(fin, 2048), defaultCharset);
    BufferedReader    in    =new BufferedReader(bin, 128);

    for(dataLine=in.readLine(); dataLine!=null; dataLine=in.readLine()) {
      try {
        TransactionRecord2 rec=parseProductLine(dataLine);
        records.add(rec);
      } catch(DeviceException5 e) {
        owner.log(Level.SEVERE,e.getMessage(),e);
      }
    }
    
    if(in!=null) {
      in.close();
    }
    
    source.delete();
    
    if(isPackImportEnabled()) {
      records.mergeDuplicates();
    }

    return records;
  }
  
  /**
   * Reads WeightedCodeExport once per transfer; it falls back to NotExport when the setting is
   * unset or not a valid constant name.
   */
  private WeightedCodeExportMode getExportMode() {
    if(handler==null) {
      String handlerName=settings.getStringOr("WeightedCodeExport",WeightedCodeExportMode.NotExport.name());
      
      try {
        handler=WeightedCodeExportMode.valueOf(handlerName);
      } catch(IllegalArgumentException e) {
        e.printStackTrace();
        owner.log(Level.SEVERE,MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Blad_przy_parsowaniu_parametru"),e);
        handler=WeightedCodeExportMode.NotExport;
      }
    }
    
    return handler;
  }

  /**
   * A nonzero error mapping from createErrorException is thrown as IllegalStateException; callers
   * convert it to DeviceException5.
   */
  private int runCommand(String[] cmdArray) {
    int exitCode=ProcessRunner.run(cmdArray, owner, Level.FINE);
    // A null mapping means the exit code is treated as success and returned.
    IllegalStateException error=createErrorException(exitCode);
    if(error!=null) {
      throw error;
    }
    return exitCode;
  }
  
  @Override
  public boolean isReady() {
    // Reports not ready regardless of state.
    return false;
  }

  // rzuca wyjatek bez deklarowania go w sygnaturze metody
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
    // Declared to return RuntimeException so callers can write throw sneakyThrow(e); it never
    // returns normally.
    throw (T) e;
  }
  
}
