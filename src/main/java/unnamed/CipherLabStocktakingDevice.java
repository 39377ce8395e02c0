/*
 * Drives a handheld stocktaking terminal through external Windows executables in a working
 * directory, exchanging comma-separated text files with them. setStockData validates and writes
 * each product line to data.tmp, renames it to data.imp, and runs dlookup.exe to load it onto the
 * device. connect runs a read executable chosen by the interface setting, which writes
 * datainfo.imp, then parses each line into a record of a StocktakingDocument. Port number,
 * bit-rate code and interface code come from the parameter list built by initParams, and the
 * weighted-code export mode is cached in handler until setStockData clears it.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.logging.Level;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDefFile;
import pl.com.galnolix.configurable.SingleParamDefFactory;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Suppression keys for static-analysis rules; they do not change behaviour.
 */
@SuppressWarnings({"java:S1104", "java:S6411"})
class CipherLabStocktakingDevice extends AbstractDevice {

    /** Texts of the stocktaking devices. */
    private static final MessagesBundle5 MB = MessagesBundle5.getInstance();

    
    // Every line written to the import file ends with CRLF, so each product is one line for the
    // executable that reads it.
    private String lineSeparator = "\r\n";

    
    //////////////////////////////////////////////////////////////////////////////////    
    
    protected CipherLabStocktakingDevice(String _workingDirPath, SectionParams _settings, Logger2 _log) {
        // The superclass receives the display name, device type and settings before any field here
        // is used.
        super("TORELL CipherLab 8200/8300 AG", DeviceType3.CipherLab8300AG, _settings);
        dataFile = new File(_workingDirPath);
        // Creates the working directory if it is absent; the executables and every exchanged file
        // live there.
        dataFile.mkdirs();
        // basePath always ends with a separator, so file names such as "data.imp" are appended to
        // it directly.
        basePath = dataFile.getAbsolutePath() + File.separator;
        owner = _log;
        // Runs last because the working-directory parameter it builds reads dataFile's absolute
        // path, which is set above.
        initParams();
    }
    
    // Checks preconditions, writes the import file, removes any load.ini, and runs the lookup
    // executable. Any failure becomes a DeviceException5, which is rethrown unchecked because the
    // signature declares none.
    @Override
    @SuppressWarnings({"squid:S3776"}) // Disable 'Cognitive Complexity' warning
    public void setStockData(StockDataSource _stockData) {
        // The outer try lets a checked DeviceException5 leave through sneakyThrow, since the
        // overridden signature declares no checked exceptions.
        try {
            // tryb eksportu kodow wagowych zostanie odczytany ponownie
            handler = null;
            
            try {
                // This executable name is checked here and also written into the command by
                // buildLookupCommand, so both must change together.
                String interfaceExeName = "dlookup.exe";
                
                if (!fileExists(interfaceExeName)) {
                    throw new Exception(MB.getBundle().getString("TDeviceCPL8300AG.W_katalogu_roboczym") + dataFile.getAbsolutePath() 
                        + MB.getBundle().getString("TDeviceCPL8300AG.Brak_wymaganego_pliku") + interfaceExeName);
                }
                // defaultCharset encodes the import file, so an unsupported charset is rejected
                // before anything is written.
                if (!Charset.isSupported(defaultCharset)) {
                    throw new Exception(MB.getBundle().getString("TDeviceCPL8300AG.Blad)maszyny_wirtualnej_Javy_brak_wsparcia_dla_obslugi_strony_kodowej") + defaultCharset + "]");
                }
                
                // zapisuje plik wsadowy
                String dataFileName = writeImportFile(_stockData);

     
                // Needs the file name returned above; with a space in basePath this spawns a batch
                // file to get the short directory path.
                String[] command = buildLookupCommand(dataFileName);

                // na wszelki wypadek usuwamy plik instrukcji ladowania
                File loadIni = new File(basePath + "load.ini");

                // load.ini is deleted before the run, so only a file the executable writes during
                // this run can be present afterwards.
                if (loadIni.exists()) {
                    loadIni.delete();
                }

 
                try {
                    runCommand(command);
                } catch (IllegalStateException ex) {
                    // runCommand signals a failing exit status with IllegalStateException; it is
                    // turned into a device error whose message is kept.
                    throw new DeviceException5(ex.getMessage());
                }
            } catch (Throwable ex) {
                // DeviceException5 passes through unchanged so its message is not wrapped twice;
                // everything else is wrapped with a generic loading message.
                if (ex instanceof DeviceException5)
                    throw (DeviceException5)ex;
                else
                    throw new DeviceException5(MB.getBundle().getString("TDeviceCPL8300AG.Ladowanie_produktow_na_inwentaryzator"), ex);
            }
            finally {
                // The stock data is cleared whether the upload succeeded or not, so the caller
                // cannot reuse it after this call.
                _stockData.clear();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
           
    // Reads the stocktaking results from the device: it picks the executable from the interface
    // setting, runs it so it writes datainfo.imp, and parses that file into a document. All
    // failures reach the caller as DeviceException5.
    @Override
    public ImportResult connect() throws DeviceException5 {
        try {  
            String interfaceExe = getInterfaceExecutable();

            // sprawdzamy czy jest plik wykonywalny

            if (!fileExists(interfaceExe)) {
                throw new DeviceException5(MB.getBundle().getString("TDeviceCPL8300AG.W_katalogu_roboczym") + dataFile.getAbsolutePath() 
                        + MB.getBundle().getString("TDeviceCPL8300AG.Brak_wymaganego_pliku") + interfaceExe);
            }
            if (!Charset.isSupported(defaultCharset)) {
                throw new DeviceException5(MB.getBundle().getString("TDeviceCPL8300AG.Blad_maszyny_wirtualnej_javy") + defaultCharset + "]");
            }

            // sprawdzamy czy jest plik datainfo i ewentualnie usuwamy istniejacy

            String infoFileName = "datainfo.imp";

            // A stale datainfo.imp is removed first; otherwise a run that writes nothing would
            // still pass the existence check below and old data would be parsed.
            File oldInfoFile = new File(basePath + infoFileName);

            if (oldInfoFile.exists()) {
                oldInfoFile.delete();
            }

            // zgarniamy dane

            String[] getCommand = buildReceiveArgs(interfaceExe, infoFileName);

            try {
                runCommand(getCommand);
            } catch (IllegalStateException ex) {
                throw new DeviceException5(ex.getMessage());
            }

            // parsujemy pobrane

            File infoFile = new File(basePath + infoFileName);

            // A zero exit status without an output file is still treated as a failure.
            if (!infoFile.exists()) {
                throw new DeviceException5(MB.getBundle().getString("TDeviceCPL8300AG.W_katalogu_roboczym") + dataFile.getAbsolutePath()
                        + MB.getBundle().getString("TDeviceCPL8300AG.Brak_spodziewanego_pliku") + infoFile.getName());
            }
            return readProducts(infoFile);
        } catch (Throwable e) {
            // Same wrapping rule as in setStockData: existing device errors pass through, others
            // get a generic download message.
            if (e instanceof DeviceException5)
                throw (DeviceException5)e;
            else
                throw new DeviceException5(MB.getBundle().getString("TDeviceCPL8300AG.Pobieranie_produktow_z_inwentaryzatora"), e);
        }
    }
    
    
    // Always false; nothing in this device reports readiness.
    @Override
    public boolean isReady() {
        return false;
    }
    
    
    
    //////////////////////////////////////////////////////////////////////
    // metody pomocnicze (prywatne)
    
    
    @SuppressWarnings({"java:S127"})
    private boolean validateProduct(StockDataSource _stockData, int _index, boolean _withRetailPrice) {
        
        // Decides whether a product at the given index may be sent, logging a warning for each
        // rejection. It rejects an empty unit, an empty product name, and a product name longer
        // than 13 characters. A name containing "?" is a weighted code and is rejected only in
        // NotExport mode. Price and stock outside 0..99999 are only logged; the product is still
        // sent and formatPrice writes zero for them.
        String unit = _stockData.getUnit(_index).trim();
        String productName = _stockData.getProductName(_index).trim(); // u nas to kod kreskowy
        
        // The price is the sale price when retail is selected, otherwise the limit value, matching
        // what formatProductLine writes.
        INumber stock = _stockData.getStock(_index);
        // Price is checked unscaled, the same value that formatProductLine writes.
        INumber price = _withRetailPrice ? _stockData.getSalePrice(_index) : _stockData.getLimit(_index);
        
        // Upper bound shared with formatProductLine; any value above 99999 or below zero is
        // reported here and zeroed when written.
        INumber maxValue = TNumbersFactory.createNumber(99999);

        if (unit.length() == 0) {
            //nazwa produktu
            owner.log(Level.WARNING, MB.getBundle().getString("TDeviceCPL8300AG.Towaru_o_kodzie")+productName+MB.getBundle().getString("TDeviceCPL8300AG.Nie_mozna_wyslac_z_powodu_braku_nazwy"));
            return false;
        } else 
            if (productName.length() == 0){
                //braku kodu kreskowego
                owner.log(Level.WARNING, MB.getBundle().getString("TDeviceCPL8300AG.Towaru_o_nazwie")+unit+MB.getBundle().getString("TDeviceCPL8300AG.Nie_mozna_wyslac_z_powodu_braku_kodu_kreskowego"));
                return false;
            } else 
            if (productName.length() > 13){
                //zbyt dlugi kod kreskowy
                owner.log(Level.WARNING, MB.getBundle().getString("TDeviceCPL8300AG.Kod") + productName +MB.getBundle().getString("TDeviceCPL8300AG.Jest_nie_wlasciwy_nie_wysylam"));
                return false;
            }
       
        
        // The "?" test uses the product name, while formatProductLine strips "?" from each barcode
        // it writes.
        if (productName.contains("?")) {
            // kod wagowy - zachowanie zalezy od trybu eksportu
            switch (getExportMode()) {
                case Export:
                    owner.log(Level.WARNING, MB.getBundle().getString("TDeviceCPL8300AG.Kod2") + productName + MB.getBundle().getString("TDeviceCPL8300AG.Jest_wazony_wysylam_calosc"));
                    break;
                case ExportConstantPart:
                    owner.log(Level.WARNING, MB.getBundle().getString("TDeviceCPL8300AG.Kod2") + productName + MB.getBundle().getString("TDeviceCPL8300AG.Jest_wazony_wysylam_czesc_calkowieta"));
                    break;
                case NotExport:
                    owner.log(Level.WARNING, MB.getBundle().getString("TDeviceCPL8300AG.Kod2") + productName + MB.getBundle().getString("TDeviceCPL8300AG.Jest_wazony_nie_wysylam"));
                    // Only this mode drops the product; Export and ExportConstantPart break out of
                    // the switch and continue to the range checks.
                    return false;
                default:
                    break;
            }
        }
        
        // These checks only warn and never return false.
        if (price.isNegative() || price.compareTo(maxValue) > 0) {
            owner.log(Level.WARNING, MB.getBundle().getString("TDeviceCPL8300AG.Towar")+unit+MB.getBundle().getString("TDeviceCPL8300AG.Zostanie_wyslany_z_zerowa_cena"));
        }

        if (stock.isNegative() || stock.compareTo(maxValue) > 0) {
             owner.log(Level.WARNING, MB.getBundle().getString("TDeviceCPL8300AG.Towar")+unit+MB.getBundle().getString("TDeviceCPL8300AG.Zostanie_wyslany_z_zerowa_cena"));
        }
        
        return true;
    }

    // tworzy linie pliku wsadowego, czyszczac kody wagowe wedlug trybu eksportu
    
   
    private String formatProductLine(StockDataSource _stockData, String _code, int _index, boolean _withRetailPrice) {

        // Builds one line "code,unit,price,stock" followed by CRLF for a single barcode of a
        // product. Commas in the unit are replaced by spaces because the comma is the field
        // separator. For example "Milk, 1L" becomes "Milk  1L", and units longer than 14
        // characters are cut to 14.
        String result = "";
        String s1 = ",";

        String unit = _stockData.getUnit(_index).replace(",", " ").trim();
    
        INumber stock = _stockData.getStock(_index);
        INumber price = _withRetailPrice ? _stockData.getSalePrice(_index) : _stockData.getLimit(_index);
       
        INumber maxValue = TNumbersFactory.createNumber(99999);
        
        int maxUnitLength = 14;

        if (unit.length() > maxUnitLength) {
            unit = unit.substring(0, maxUnitLength);
        }
        
        // In ExportConstantPart and NotExport every "?" is removed from the code. The case falls
        // through to an empty default, so Export writes the code unchanged.
        if (_code.contains("?")) {

            switch (getExportMode()) {
                case ExportConstantPart:
                case NotExport:
                    _code = _code.replace("?", "");

                default:
            }
        }
        
        // The price uses the fixed pattern "0.00"; the stock uses the magnitude-dependent pattern
        // of formatPrice (third argument true).
        result = _code
                 + s1 + unit
                 + s1 + formatPrice(price, maxValue, false)
                 + s1 + formatPrice(stock, maxValue, true)
                 + lineSeparator;
        return result;
    }
   
    
    // Builds the receive command: the executable path and one comma-joined argument string. The
    // string holds the output file, the port number, the bit-rate code and a fixed tail of eight
    // flags. With basePath C:\work\, port COM6 and 115200 baud it reads
    // "C:\work\datainfo.imp,6,1,1,1,1,1,0,0,0,1".
    private String[] buildReceiveArgs(String fullExeName, String fullDataFileName) throws ConfigException2 {

        /* Wywolanie konsoli

          -Obsluga konsoli jest identyczna jak w wypadku ladowania, ale za nazwa pliku wyjsciowego podajemy plik: datainfo.imp.
          Uwaga. Nie mozna uzywac dluzszych nazw katalogow poniewaz ich czesc zostanie uznana za parametry aplikacji
          -W folderze roboczym znajdzie sie plik datainfo.imp
         
         */
        String ps = ",";
        // The program path here is not quoted, unlike the one built in buildLookupCommand.
        String programPath = this.basePath + fullExeName; // sciezka do programu odczytu
        // This local shadows the dataFile field and only holds the directory used in the argument
        // string.
        String dataFile = this.basePath;
                
        // A directory with spaces is replaced by its short form, because the console splits on
        // spaces as the comment above explains.
        if (this.basePath.contains(" ")) {
            dataFile = getShortWorkingDir();
        }
        
        String outputFile = dataFile +  fullDataFileName; // plik wynikowy
        String withPort = outputFile + ps + getPortNumber();
        String withBitRate = withPort + ps + getBitRateCode();
        String param5 = withBitRate + ps + 1;
        String param6 = param5 + ps + 1;
        String param7 = param6 + ps + 1;
        String param8 = param7 + ps + 1;
        String param9 = param8 + ps + 0;
        String param10 = param9 + ps + 0;
        String param11 = param10 + ps + 0;
        String arguments = param11 + ps + 1;
        
        return new String[]{programPath, arguments};
    }
    
    
    
    // Builds the configuration parameters in a fixed order: price level, interface, port, bit
    // rate, working directory. Each takes its stored value from settings when present and
    // otherwise its default. getInterfaceExecutable, getInterfaceCode, getPortNumber and
    // getBitRateCode later find entries in configParams by these short names.
    private void initParams(){

        // poziom cen detaliczna lub zakupu
        ISingleParamDef priceTypeParam = SingleParamDefFactory.createSingleParamDef("CPL8300AG_PriceType", ISingleParamDef.ParamValueType.vt_IndexedList,
                "Poziom ceny",
                "Detaliczna",
                new String[] {"Detaliczna", "Zakupu"});
        
        // Only "0" or "1" select an index; any other stored text leaves the parameter at its
        // default.
        String value = settings.getStringOr(priceTypeParam.getShortName(), "0");
        
        if (value.equals("0"))
            priceTypeParam.setValueIndex(0);
        else if (value.equals("1"))
            priceTypeParam.setValueIndex(1);
        
        configParams.add(priceTypeParam);
        
        // interface available values
        ISingleParamDef interfaceParam = SingleParamDefFactory.createSingleParamDef("CPL8300AG_Interface", ISingleParamDef.ParamValueType.vt_IndexedList,
                MB.getBundle().getString("TDeviceCPL8300AG.Interface"),
                MB.getBundle().getString("TDeviceCPL8300AG.RS232"),
                new String[] {MB.getBundle().getString("TDeviceCPL8300AG.RS232"), 
                    MB.getBundle().getString("TDeviceCPL8300AG.Dok_komunikacyjny"), 
                    MB.getBundle().getString("TDeviceCPL8300AG.IrDa"), 
                    MB.getBundle().getString("TDeviceCPL8300AG.Modem")});
        
        // A stored value is applied as it stands; getInterfaceExecutable and getInterfaceCode map
        // text they do not recognise to RS232.
        interfaceParam.setValue(settings.getStringOr(interfaceParam.getShortName(), interfaceParam.getDefaultValue()));
        configParams.add(interfaceParam);
        
        // numer portu
        ISingleParamDef com1Param = SingleParamDefFactory.createSingleParamDef("CPL8300AG_Port", ISingleParamDef.ParamValueType.vt_StringList,
                "Port RS232",
                "COM6",
                new String[] {"COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "COM10"});
        
        // Defaults to COM6; getPortNumber strips the "COM" prefix from this value to get the
        // number.
        com1Param.setValue(settings.getStringOr(com1Param.getShortName(), com1Param.getDefaultValue()));
        configParams.add(com1Param);
        
        // szybkosc portu
        ISingleParamDef bitRateParam = SingleParamDefFactory.createSingleParamDef("CPL8300AG_BitRate", ISingleParamDef.ParamValueType.vt_IndexedList,
                MB.getBundle().getString("TDeviceCPL8300AG.Predkosc"),
                "115200",
                new String[] {"9600", "19200", "38400", "57600", "115200"});
        
        // Defaults to 115200; getBitRateCode maps the chosen rate to a device code from 1 to 5.
        bitRateParam.setValue(settings.getStringOr(bitRateParam.getShortName(), bitRateParam.getDefaultValue()));
        configParams.add(bitRateParam);



        // katalog roboczy
        ISingleParamDefFile workingDirParam = SingleParamDefFactory.createSingleParamDefForDirectory("CPL8300AG_WorkingDir", MB.getBundle().getString("AStocktakingDevice.Katalog_sterownika"), dataFile.getAbsolutePath());
        // Unlike the parameters above, the working directory is not read from settings; its
        // default is the absolute path of dataFile.
        configParams.add(workingDirParam);
        
              
    }

    
    
    
    // Writes every valid product to data.tmp in defaultCharset, then renames it to data.imp and
    // returns that name. Old data.imp and data.tmp files are deleted first so no earlier content
    // survives. Products failing validateProduct are skipped. An exception for one product is
    // logged and the loop moves on, so one bad entry does not stop the whole file.
    private String writeImportFile(StockDataSource _stockData) throws IOException {

        // kasuje ewentualne stare pliki

        String newFilePath = basePath + "data.imp";
        
        String tmpFilePath = basePath + "data.tmp";
        
        File newFile = new File(newFilePath);

        if (newFile.exists()) {
            newFile.delete();
        }

        File tmpFile = new File(tmpFilePath);

        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        // wybor poziomu ceny: detaliczna lub zakupu

        boolean withRetailPrice1 = true;
        // Price level "1" selects the limit value instead of the sale price; any other value,
        // including a missing setting, keeps retail.
        String priceType = this.settings.getStringOr("CPL8300AG_PriceType", "0");

        if (priceType.equals("1")) {
            withRetailPrice1 = false;
        }

        // tworzy plik wsadowy jako .tmp, a na koncu zmienia jego nazwe na .imp

        OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(tmpFile), defaultCharset);

        for (int i = 0; i < _stockData.getCount(); i++) {
            try {
                if (validateProduct(_stockData, i, withRetailPrice1)) {

                    String[] code = _stockData.getCodes(i);

                    // A product with several barcodes gets one line per barcode, each repeating
                    // the same unit, price and stock.
                    for (int i2 = 0; i2 < code.length; i2++) {
                        osw.write(formatProductLine(_stockData, code[i2], i, withRetailPrice1));
                    }
                }
            } catch (Exception e) {
                owner.log(Level.SEVERE, MB.getBundle().getString("TDeviceCPL8300AG.Ladowanie_produktow_na_inwentaryzator"), e);
            }
        }

        osw.close();
        // The rename happens only after close, so data.imp exists only once the file is complete.
        tmpFile.renameTo(newFile);
        
        return newFile.getName();
    }
    
    
    // Builds the load command: the quoted executable path and a single argument
    // "file,port,bitRate,interface,1". With basePath C:\work\, COM6, 115200 baud and RS232, the
    // argument is "\"C:\work\data.imp\",6,1,1,1".
    private String[] buildLookupCommand(String fullDataFileName) throws ConfigException2 {

        String program = "\"" + basePath + "dlookup.exe\"";
        String dataFileName;

        // With spaces in the path the short form is used unquoted; without spaces the full path is
        // wrapped in quotes.
        if (basePath.contains(" ")) {
            // dodajemy krotka nazwe
            dataFileName = getShortWorkingDir() + fullDataFileName;
            
        } else {
            dataFileName = "\"" + basePath + fullDataFileName + "\"";
        }
        
        String arguments = dataFileName + "," + getPortNumber() + "," + getBitRateCode() + "," + getInterfaceCode() + ",1";
        return new String[]{program, arguments};
     }

    /**
     * Zwraca krotka (DOS-owa) wersje sciezki katalogu roboczego, uzywana gdy sciezka zawiera spacje.
     * Tworzy tymczasowy plik temp.bat z instrukcja
     * <code>
     *      for %%I in ("katalog") do echo %%~sI
     * </code>
     * uruchamia go i odczytuje wynik z wyjscia procesu, po czym kasuje plik.
     * @return krotka sciezka lub null przy bledzie
     */
    private String getShortWorkingDir() {
            // Every step logs at FINE level, so the whole short-path lookup can be traced in the
            // log.
            owner.log(Level.FINE, MB.getBundle().getString("TDeviceCPL8300AG.Kolektor_torell_w_nazwie_sa_spacje"));
                
            try {
                // plik .bat z komendą
                String tmpFilePath = basePath + "temp.bat";
                
                // komenda wynikająca z instrukcji
                String cmd1 = "for %%I in (\"" + basePath + "\") do echo %%~sI";
                
                PrintStream command = null;
                owner.log(Level.FINE, MB.getBundle().getString("TDeviceCPL8300AG.Tworze_tymczasowy_plik_bat") + tmpFilePath);
                try {
                    command = new PrintStream(new FileOutputStream(tmpFilePath));
                    
                    owner.log(Level.FINE, MB.getBundle().getString("TDeviceCPL8300AG.Dodaje_do_niego_polecenie") + cmd1);
                    command.print(cmd1);
                } finally {
                    if (command != null) {
                        command.close();
                    }
                }

                // teraz uruchamiamy ten bat i przechwycimy wynik
                owner.log(Level.FINE, MB.getBundle().getString("TDeviceCPL8300AG.Uruchamiam_bat") + tmpFilePath);
                
                // The batch file is started directly; its console output, including the echoed
                // command lines, arrives on the process input stream.
                Process start = new ProcessBuilder(tmpFilePath).start();
                
                BufferedReader procReader = new BufferedReader(new InputStreamReader(start.getInputStream()));
                
                // line by line
                String currline = "";
                String result = "";
                
                try {
                // Command echo is on in the batch file, so the line that contains "echo" is the
                // echoed command itself. The line read right after it holds the short path and
                // becomes the result; if no such line appears, the result stays empty.
                while ((currline = procReader.readLine()) != null){

                   if (currline.toLowerCase().contains("echo")){
                       result = procReader.readLine();
                   }
                               
                }
                } finally {
                    procReader.close();
                    // The process is destroyed after its output is read, so it does not outlive
                    // this call.
                    start.destroy();
                }
                
                owner.log(Level.FINE, MB.getBundle().getString("TDeviceCPL8300AG.Sciezka_w_formacie_dosowym") + result);
                // kasuje bat
               
                 File file = new File(tmpFilePath);
               
                 owner.log(Level.FINE, MB.getBundle().getString("TDeviceCPL8300AG.Kasuje_plik_tymczasowy") + tmpFilePath);
                 
                 file.delete();
	            
                 return result;
            } catch (FileNotFoundException e) {
	         owner.log(Level.WARNING, MB.getBundle().getString("TDeviceCPL8300AG.Nie_znaleziono_tymczasowego_pliku"), e);
            } catch (IOException e) {
                owner.log(Level.WARNING, "IOException", e);                        
            }
            
            return null;
    }
     
    
    // Turns one line of datainfo.imp into a record. Two fields are a barcode and an amount. Four
    // fields are code, unit, stock and limit, with the stock stored as the quantity and the limit
    // as the amount. Any other count, or a number that cannot be parsed, ends as a
    // DeviceException5, which readProducts logs before skipping the line.
    private TransactionRecord2 parseLine(String _line) throws DeviceException5 {
        try {
            
            TransactionRecord2 result = new TransactionRecord2();

            // String.split drops trailing empty fields, so "5901234123457,3," yields two values
            // and is read as barcode and amount.
            String[] values = _line.split(",");

            for (int i = 0; i < values.length; i++) {
                values[i] = values[i].trim();
            }

            if (values.length == 2) {

                String code = values[0];
                INumber amount = TNumbersFactory.createNumber(values[1]);

                result.setDescription(code);
                result.setAmount(amount);
                result.setRecordType(LabelPrintMode.BarcodeQuantity);

                return result;

            } else {
                if (values.length == 4) {

                    String code = values[0];
                    String unit = values[1];

                    INumber stock = TNumbersFactory.createNumber(values[2]);
                    INumber limit = TNumbersFactory.createNumber(values[3]);

                    result.setDescription(code);
                    result.setLabel(unit);
                    result.setQuantity(stock);
                    result.setAmount(limit);
                    result.setRecordType(LabelPrintMode.BarcodeQuantityPriceName);

                    return result;
                }
                    throw new Exception(MB.getBundle().getString("TDeviceCPL8300AG.Nie_rozpoznany_format")+_line+"]");

            }

        } catch (Throwable e) {
            throw new DeviceException5(MB.getBundle().getString("TDeviceCPL8300AG.Blad_przy_parsowaniu_otrzymanej_lini"),e);
        }
    }

    
        
    // Picks the read executable from the interface parameter by case-insensitive comparison. RS232
    // and IrDA map to 232_read.exe, "Dok komunikacyjny" to ir_read.exe, and the bundle's modem
    // text to modem_read.exe. Any other value, or a missing parameter, is logged, stored back as
    // RS232, and answered with 232_read.exe.
    private String getInterfaceExecutable() throws ConfigException2 {
        // odczytuje nazwe pliku wykonywalnego albo zwraca domyslna po ostrzezeniu w logu
        
        for (ISingleParamDef p : configParams) {
            if (p.getShortName().compareToIgnoreCase("CPL8300AG_Interface") == 0) {
                
                String intValue = p.getValue();
                
                if(intValue.compareToIgnoreCase("RS232") == 0 || intValue.compareToIgnoreCase("IrDA") == 0){
                    return "232_read.exe";
                }
                else if(intValue.compareToIgnoreCase("Dok komunikacyjny") == 0){
                    return "ir_read.exe";
                }
                else if(intValue.compareToIgnoreCase(MB.getBundle().getString("TDeviceCPL8300AG.Modem")) == 0){
                    return "modem_read.exe";
                } else {
                    owner.log(Level.SEVERE, MB.getBundle().getString("TDeviceCPL8300AG.Nie_rozponznay_interfejs_urzadzenia") + intValue);
                    try {
                        // A failure to store the fallback is ignored on purpose; the RS232
                        // executable is returned in every case.
                        settings.setString("CPL8300AG_Interface", "RS232");
                    } catch (ConfigException6 ex) {
                    }
                    return "232_read.exe";
                }
                     
            } 
        }
        
        owner.log(Level.SEVERE, MB.getBundle().getString("TDeviceCPL8300AG.Brak_parametru_interfejsu_urzadzenia"));
        try {
            settings.setString("CPL8300AG_Interface", "RS232");
        } catch (ConfigException6 ex) {
        }
        return "232_read.exe";
    }

        
    // Same mapping as getInterfaceExecutable but yields the numeric code passed to the lookup
    // command: 1 for RS232 or IrDA, 2 for the dock, 3 for the literal text "Modem". Unknown or
    // missing values fall back to 1 and write RS232 to settings.
    private int getInterfaceCode() throws ConfigException2 {
        // odczytuje kod interfejsu albo zwraca domyslny po ostrzezeniu w logu
        
        for (ISingleParamDef p : configParams) {
            if (p.getShortName().compareToIgnoreCase("CPL8300AG_Interface") == 0) {
                
                String intValue = p.getValue();
                
                if(intValue.compareToIgnoreCase("RS232") == 0 || intValue.compareToIgnoreCase("IrDA") == 0){
                    return 1;
                }
                else if(intValue.compareToIgnoreCase("Dok komunikacyjny") == 0){
                    return 2;
                }
                else if(intValue.compareToIgnoreCase("Modem") == 0){
                    return 3;
                } else {
                    owner.log(Level.SEVERE, MB.getBundle().getString("TDeviceCPL8300AG.Nie_rozpoznany_interfejs_urzadzenia") + intValue);
                    try {
                        settings.setString("CPL8300AG_Interface", "RS232");
                    } catch (ConfigException6 ex) {
                    }
                    return 1;
                }
                     
            } 
        }
        
        owner.log(Level.SEVERE, MB.getBundle().getString("TDeviceCPL8300AG.Brak_parametru_interfejsu_urzadzenia"));
        try {
            settings.setString("CPL8300AG_Interface", "RS232");
        } catch (ConfigException6 ex) {
        }
        return 1;
    }
    
    
    // Off unless the PackImportProducts setting is true; when on, readProducts merges duplicate
    // records.
    private boolean isPackImport() {
        return settings.getBooleanOr("PackImportProducts", false);
    }
    
    
    // Turns the port parameter into a number, for example "com6" becomes "COM6", then "6", then 6.
    // There is no fallback: without a port parameter this throws a RuntimeException.
    private int getPortNumber() {
        // odczytuje numer portu COM
        for (ISingleParamDef p : configParams) {
            if (p.getShortName().compareToIgnoreCase("CPL8300AG_Port") == 0) {
                return TNumbersFactory.createNumber(p.getValue().toUpperCase().replace("COM", "")).asInt();
            }
        }

        throw new RuntimeException(MB.getBundle().getString("TDeviceCPL8300AG.Brak_numeru_portu_COM"));
    }

    
    // Maps the baud rate to the device code: 9600 gives 5, 19200 gives 4, 38400 gives 3, 57600
    // gives 2 and 115200 gives 1. An unknown rate or unparsable text logs an error, stores 115200
    // in settings and returns 1. Only settings is updated; the parameter object in configParams
    // keeps its old value.
    private int getBitRateCode() throws ConfigException2 {
        // odczytuje kod szybkosci portu COM

        for (ISingleParamDef p : configParams) {
            if (p.getShortName().compareToIgnoreCase("CPL8300AG_BitRate") == 0) {

                try {
                    int value = TNumbersFactory.createNumber(p.getValue()).asInt();
                   
                    switch (value) {
                        case 9600:
                            return 5;
                        case 19200:
                            return 4;
                        case 38400:
                            return 3;
                        case 57600:
                            return 2;
                        case 115200:
                            return 1;
                        default:
                            owner.log(Level.SEVERE, MB.getBundle().getString("TDeviceCPL8300AG.Nie_rozpoznana_szybkosc_portu_COM") + value);

                            try {
                                settings.setInt("CPL8300AG_BitRate", 115200);
                            } catch (ConfigException6 ex) {
                            }
                            return 1;
                    }
                } catch (NumberFormatException e) {

                    try {
                        settings.setInt("CPL8300AG_BitRate", 115200);
                    } catch (ConfigException6 ex) {
                    }
                    owner.log(Level.SEVERE, MB.getBundle().getString("TDeviceCPL8300AG.Nie_rozpoznana_szybkosc_portu_COM") + p.getValue());
                    return 1;

                }
            }
        }

        owner.log(Level.SEVERE, MB.getBundle().getString("TDeviceCPL8300AG.Brak_szybkosci_portu_COM"));
        return 1;
    }

    
    
    // Reads the file line by line in defaultCharset and adds each parsed record to a new document.
    // A line that fails to parse is logged and skipped, so the result may hold fewer records than
    // the file has lines. Duplicates are merged after reading when pack import is on.
    private StocktakingDocument readProducts(File _docFile) throws IOException {

        StocktakingDocument input = new StocktakingDocument();
        // otwieram plik i odczytuje linie do konca pliku

        FileInputStream fis = new FileInputStream(_docFile);
        BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(fis, 2048), defaultCharset), 128);

        String line = reader.readLine();

        while (line != null) {
            
            try {
                input.add(parseLine(line));
                
            } catch (DeviceException5 ex) {
                owner.log(Level.SEVERE, ex.getMessage(), ex);
            }
            
            line = reader.readLine();
        }

        if (reader != null) {
            reader.close();
        }
        
        // pakowanie produktow

        if (this.isPackImport()) {
            input.mergeDuplicates();
        }
        
        return input;
    }    

    
    
    // Reads the weighted-code export mode once and caches it in handler. setStockData clears the
    // cache before each upload. A missing setting means NotExport.
    private WeightedCodeExportMode getExportMode(){
        if (this.handler == null) {
            
            // ustalenie trybu eksportu kodow wagowych (z "?" w kodzie)
            
            String value = this.settings.getStringOr("WeightedCodeExport", WeightedCodeExportMode.NotExport.name());
            
            try {
                // An unknown name is logged and treated as NotExport, and that value is cached
                // until handler is cleared again.
                this.handler = WeightedCodeExportMode.valueOf(value);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                owner.log(Level.SEVERE, MB.getBundle().getString("TDeviceCPL8300AG.Blad_przy_parsowaniu_parametru"), e);
                this.handler = WeightedCodeExportMode.NotExport;
            }
        }
        
        return this.handler;
    }
    
    
    // Clamps the value to 0..99999, writing zero outside that range. The third argument selects
    // the format: false always uses "0.00". When true, the pattern depends on magnitude: "0.00"
    // from 10000 upward, otherwise "0.000". For example stock 12 uses "0.000", 15000 uses "0.00",
    // and 120000 is first zeroed and so also uses "0.000".
    private String formatPrice(INumber _value, INumber _maxValue, boolean _withRetailPrice) {
        
        INumber price = _value;
        INumber maxValue = _maxValue;
       
        if (price.isNegative() || price.compareTo(maxValue) > 0) {
            price = TNumbersFactory.ZERO;
        }
        if (!_withRetailPrice) {
            return price.toStringFormatted("0.00");
        }

        if (price.compareTo(TNumbersFactory.createNumber("100000")) >= 0) {
            return price.toStringFormatted("0.0");
        }

        if (price.compareTo(TNumbersFactory.createNumber("10000")) >= 0) {
            return price.toStringFormatted("0.00");
        }
            
        return price.toStringFormatted("0.000");
    } 
        
    
    // Runs the command and returns its exit status. When createErrorException builds an exception
    // for that status, the exception is thrown instead; callers turn it into a DeviceException5.
    private int runCommand(String[] _command) {
            int exitStatus = ProcessRunner.run(_command, owner, Level.FINE);

            IllegalStateException ex = createErrorException(exitStatus);
            if (ex != null) {
                 throw ex;
            }

            return exitStatus;
        }

    // rzuca dowolny wyjatek bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable _thrown) throws T {
        // The unchecked cast to a type variable is erased, so the original throwable is thrown
        // unchanged while the compiler sees no checked exception. The RuntimeException return type
        // only lets callers write "throw sneakyThrow(t)".
        throw (T) _thrown;
    }
    

}
