/*
 * Sends product data to an Argox PA20 terminal and reads scanned records back by running external
 * Windows programs kept in a working directory. Export starts in setStockData: writeDataFile turns
 * the filtered products into comma separated rows, buildCommand joins the file, port number and
 * speed code into one argument, and runCommand turns a nonzero exit code into an exception. Import
 * starts in connect: it runs the read program, then parseProductFile and parseLine turn each line
 * of the produced file into a record of a StocktakingDocument. Both paths read port and speed from
 * configParams, which declareParams fills in the constructor. The handler field caches the
 * weighted-code mode, and setStockData resets it at the start of each export.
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

import lombok.SneakyThrows;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDefFile;
import pl.com.galnolix.configurable.SingleParamDefFactory;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Klasa realizująca algorytmy przesyłu towarów na komunikator Argox PA20.
 */
class ArgoxPA20Device extends AbstractDevice
{
    /** ściezka do katalogu z plikiem wykonawczym */
    private final String workDir;
    /** znak końca linii w pliku do komunikatora */
    private String lineSeparator = "\r\n";
    /** obiekt do logowania.*/
    private final Logger2 logger;
    
    /**
     * Metoda zwracająca identyfikator urządzenia
     */
    static String getDeviceId() {
        // Fixed identifier of this device type; it depends on no instance state.
        return "argoxpa20";
    }

    /**
     * Konstruktor.
     */
    protected ArgoxPA20Device(final String dir,
            final SectionParams sectionParams,
            final Logger2 logger) {
        // The superclass is built first with the localized device name, the device type and the
        // section parameters; settings, configParams, handler, basePath and defaultCharset are not
        // declared here and so come from AbstractDevice.
        super(MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Argox_PA_20"), 
                DeviceType3.ArgoxPA20, 
                sectionParams);
        // mkdirs creates the working directory and any missing parents; its boolean result is
        // ignored, so a directory that already exists is fine.
        File dirs = new File(dir);
        dirs.mkdirs();
        // Later code appends file names straight onto workDir (workDir + "data.txt", workDir +
        // "dlookup.exe"), so it relies on the path ending with a separator.
        this.workDir = StringUtils.ensureTrailingSeparator(dir);
        // basePath holds the absolute form of the directory; in this class it is used only to
        // build the missing-program message in connect.
        this.basePath = dirs.getAbsolutePath() + File.separator;
        this.logger = logger;
        // declareParams must run after workDir is set, because the directory parameter takes the
        // absolute working directory as its default.
        declareParams();
    }

    /**
     * Metoda deklarująca parametry konfiguracyjne.
     */
    private void declareParams() {

        // Price level list: index 0 is retail ("Detaliczna"), index 1 is purchase ("Zakupu").
        final ISingleParamDef priceTypeParam = SingleParamDefFactory.createSingleParamDef(
                "ArgoxPA20PriceType",
                ISingleParamDef.ParamValueType.vt_IndexedList,
                "Poziom ceny",
                "Detaliczna",
                new String[]{"Detaliczna", "Zakupu"});
        // The stored value is the index as text; only "0" and "1" are recognised, and any other
        // value leaves the parameter at its default. writeDataFile reads the same key and treats
        // only "1" as the purchase price.
        String v = settings.getStringOr(priceTypeParam.getShortName(), "0");
        if (v.equals("0")) {
            priceTypeParam.setValueIndex(0);
        } else if (v.equals("1")) {
            priceTypeParam.setValueIndex(1);
        }
        configParams.add(priceTypeParam);

        final ISingleParamDef interfaceParam = SingleParamDefFactory.createSingleParamDef(
                "ArgoxPA20Interface",
                ISingleParamDef.ParamValueType.vt_IndexedList,
                MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Interfejs"),
                MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.RS232"),
                new String[]{MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.RS232"), MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.USB")});
        // The stored interface text, or the RS232 default, is what getComPort later compares with
        // "USB".
        interfaceParam.setValue(settings.getStringOr(
                interfaceParam.getShortName(),
                interfaceParam.getDefaultValue()));
        configParams.add(interfaceParam);

        final ISingleParamDef portParam = SingleParamDefFactory.createSingleParamDef(
                "ArgoxPA20Port",
                ISingleParamDef.ParamValueType.vt_StringList,
                "Port RS232",
                "COM1",
                new String[]{"COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "COM10"});
        // The port is stored as text such as "COM3"; getComPort removes "COM" to get the number 3.
        portParam.setValue(settings.getStringOr(
                portParam.getShortName(),
                portParam.getDefaultValue()));
        configParams.add(portParam);
   
        // The list holds speeds as text; getBitRate maps the chosen speed to the small code the
        // programs expect.
        final ISingleParamDef comSpeedParam = SingleParamDefFactory.createSingleParamDef(
                "ArgoxPA20BitRate",
                ISingleParamDef.ParamValueType.vt_IndexedList,
                MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Predkosc"),
                "115200",
                new String[]{"9600", "19200", "38400", "57600", "115200"});
        comSpeedParam.setValue(settings.getStringOr(
                comSpeedParam.getShortName(),
                comSpeedParam.getDefaultValue()));
        configParams.add(comSpeedParam);
        
        // Directory parameter whose default is the absolute working directory; it is added to
        // configParams, but this class reads no value from it.
        final ISingleParamDefFile catalogParam = SingleParamDefFactory.createSingleParamDefForDirectory(
                "CipherLab8300WorkingDir",
                MessagesBundle5.getInstance().getString("AStocktakingDevice.Katalog_sterownika"),
                new File(this.workDir).getAbsolutePath());
        configParams.add(catalogParam);
    }
    
     /**
     * Metoda wysyłająca dane do urządzenia.
     * @param dataSource źródło danych o towarach
     * @throws DeviceException5
     */
    @Override
    @SneakyThrows
    public void setStockData(final StockDataSource dataSource) {
        // Clearing handler forces getWeightedCodeMode to read the WeightedCodeExport setting
        // again, so a changed setting takes effect on the next export.
        this.handler = null;
        try {
            // Precondition: the export program must be in the working directory, otherwise nothing
            // is written and no process is started.
            if (!fileExists("dlookup.exe")) {
                String errorMsg = String.format("%s: %s %s",
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.W_katalogu_roboczym"), 
                        this.workDir, 
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Brak_wymaganego_pliku"));
                throw new Exception(errorMsg);
            }

            // Checked before any file is written, because writeDataFile and parseProductFile both
            // encode and decode with defaultCharset.
            if (!Charset.isSupported(defaultCharset)) {
                String errorMsg = String.format("%s [%s]",
                        MessagesBundle5.getInstance().getString(
                                "TDeviceArgoxPA20.Blad_maszyny_wirtualnej_Javy_brak_wsparcie_dla_obslugi_strony_kodowej"),
                        defaultCharset);
                throw new Exception(errorMsg);
            }

            // writeDataFile returns only the bare file name, "data.txt"; buildCommand puts the
            // directory in front of it.
            String dataFile = writeDataFile(dataSource);

            String[] commands = buildCommand(dataFile);
            try {
                // A nonzero exit code reaches here as IllegalStateException from runCommand and is
                // rethrown as DeviceException5 with the same message.
                runCommand(commands);
            } catch (IllegalStateException ex) {
                throw new DeviceException5(ex.getMessage());
            }

        } catch (final Throwable e) {
            // DeviceException5 passes through unchanged; any other Throwable, including the plain
            // Exceptions thrown above and I/O errors, is wrapped with a generic loading message.
            // @SneakyThrows lets the checked exception leave without a throws clause.
            if (e instanceof DeviceException5) {
                throw (DeviceException5) e;
            } else {
                throw new DeviceException5(
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Ladowanie_produktow_na_inwentaryzator"),
                        e);
            }
        }finally {
            // The data source is cleared in finally, on success and on failure alike, so callers
            // cannot reuse its contents after this call.
            dataSource.clear();
        }
    }
    
    /**
     * Metoda budująca linię komend uruchomieniowych do wysyłki towarów
     * @param dataFile nazwa pliku z danymi
     * @return program i jego parametry
     */
    private String[] buildCommand(String dataFile) {
        String[] udEXE; 

        // The program path is quoted so that spaces in the directory survive on the command line.
        String cmd1 = "\"" + workDir + "dlookup.exe\"";                 

        StringBuilder dFile = new StringBuilder();
        // When the directory has spaces, the data file path uses the short form from getShortPath
        // and is left unquoted; otherwise the full path is wrapped in quotes.
        if (workDir.contains(" ")) {
            dFile.append(getShortPath(workDir)).append(dataFile);
        } else {
            dFile.append("\"").append(workDir).append(dataFile).append("\"");
        }

        // The whole argument is one comma separated string: data file, port number, speed code;
        // for directory C:\PA20\, COM1 and 115200 it becomes "C:\PA20\data.txt",1,1.
        String cmd2 =  String.format("%s,%s,%s",
                dFile.toString(),
                getComPort(),
                getBitRate());

        // Exactly two elements, program and one argument string, which runCommand hands to
        // ProcessRunner.run as they are.
        udEXE = new String[2]; 
        udEXE[0] = cmd1; 
        udEXE[1] = cmd2;
        
        return udEXE;
    }

    /**
     * Metoda zwracająca nr portu COM, na którym nasłuchuje urządzenie lub zero
     * gdy wykorzystywane jest połączenie USB.
     *
     * @return nr portu COM, na którym nasłuchuje urządzenie
     */
    private int getComPort() {
        // Finds the interface parameter first and only then looks for the port parameter; USB
        // returns 0 whatever port is set.
        for (ISingleParamDef p : configParams) {
            if (p.getShortName().compareToIgnoreCase("ArgoxPA20Interface") == 0) {
                if ("USB".equalsIgnoreCase(p.getValue())) {
                    return 0;
                } else {
                    for (ISingleParamDef comParam : configParams) {
                        if (comParam.getShortName().compareToIgnoreCase("ArgoxPA20Port") == 0) {

                            // The value is upper-cased before "COM" is removed, so "com10" becomes
                            // "COM10", then "10", then 10.
                            return TNumbersFactory.createNumber(comParam.getValue().toUpperCase(
                                    ).replace("COM", "")).asInt();
                        }
                    }
                }
            }
        }
        // Reached when the interface parameter is absent, or when RS232 is chosen but no port
        // parameter exists.
        throw new RuntimeException(MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Brak_numeru_portu_COM"));
    }
    
    /**
     * Metoda zwracająca numer szybkości portu COM
     *
     * @return szybkość portu COM
     */
    private int getBitRate() {
        // Speed to code mapping: 9600 gives 5, 19200 gives 4, 38400 gives 3, 57600 gives 2, 115200
        // gives 1. Every fallback path returns 1, the code for 115200.
        for (ISingleParamDef param : configParams) {
            if (param.getShortName().compareToIgnoreCase("ArgoxPA20BitRate") == 0) {
                try {
                    int comSpeed = TNumbersFactory.createNumber(param.getValue()).asInt();
                    switch (comSpeed) {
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
                            logger.log(
                                    Level.SEVERE,
                                    MessagesBundle5.getInstance().getString(
                                            "TDeviceArgoxPA20.Nie_rozpoznana_szybkosc_portu_COM")
                                            + // NOI18N
                                            comSpeed);
                            try {
                                // The stored setting is set to 115200 so that it matches the code
                                // 1 being returned; a ConfigException2 is swallowed so the
                                // transfer still goes ahead.
                                settings.setInt("ArgoxPA20BitRate", 115200);
                            } catch (ConfigException2 ex) {
                            }
                            return 1;
                    }
                } catch (NumberFormatException ex) {
                    try {
                        settings.setInt("ArgoxPA20BitRate", 115200);
                    } catch (ConfigException2 ex1) {
                    }
                    logger.log(Level.SEVERE, 
                            MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Nie_rozpoznana_szybkosc_portu_COM") + param.getValue());
                    return 1;
                }
            }
        }
        // With no speed parameter at all, only an error is logged and code 1 is used; settings are
        // left untouched.
        logger.log(Level.SEVERE, MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Brak_szybkosci_portu_COM"));
        return 1;
    }

    /** 
     * Metoda zwracająca informację o tym czy komunikator jest gotów do wysyłki/odbioru danych
     * @return zawsze false
     */
    @Override
    public boolean isReady() {
        // Always false; transfers are not gated on readiness and happen only through setStockData
        // and connect.
        return false;
    }
    
    /**
     * Metoda pobierająca dane z urządzenia. W przypadku, gdy po uruchomieniu
     * programu brak jest pliku datainfo.txt w katalogu roboczym wyrzucany jest
     * wyjątek DeviceException5.
     *
     * @return dokument utworzony na podstawie pobranych danych
     * @throws DeviceException5
     */

    @Override
    public ImportResult connect() throws DeviceException5 {

        try {

            // Import program name, looked up in the working directory.
            String udEXE_read = "232_read.exe";
            
            if (!fileExists(udEXE_read)) {
                String errorMsg = String.format("%s: %s",
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Brak_wymaganego_pliku"), 
                        basePath + udEXE_read);
                throw new DeviceException5(errorMsg);
            }

            // The returned file is decoded with defaultCharset, so it must be supported before the
            // program runs.
            if (!Charset.isSupported(defaultCharset)) {
                throw new DeviceException5(
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Blad_maszyny_wirtualnej_javy") + " [" + defaultCharset + "]");
            }

            // File the import program writes into the working directory.
            String outputFile = "datainfo.txt";
            
            File fileObj = new File(workDir + outputFile);
            // Deleting an old copy first means the existence check after the run proves that this
            // run produced the file.
            if (fileObj.exists()) {
                fileObj.delete();
            }

            // The command is the quoted program plus one argument of the form
            // dir\datainfo.txt,port,speedcode,o.
            String[] command_instr = buildImportCommand(udEXE_read, outputFile);

            try {
                // As in setStockData, a nonzero exit code becomes a DeviceException5 carrying the
                // same message.
                runCommand(command_instr);
            } catch (IllegalStateException ex) {
                throw new DeviceException5(ex.getMessage());
            }

            fileObj = new File(workDir + outputFile);
            // A zero exit code with no output file still counts as a failure.
            if (!fileObj.exists()) {
                String errorMsg = String.format("%s %s %s %s",
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.W_katalogu_roboczym"), 
                        workDir, 
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Brak_wymaganego_pliku"), 
                        fileObj.getName());
                throw new DeviceException5(errorMsg);
            }
            
            return parseProductFile(fileObj);

        } catch (final Throwable e) {
            // Same wrapping rule as setStockData: DeviceException5 passes through, anything else
            // is wrapped with a generic reading message.
            if (e instanceof DeviceException5) {
                throw (DeviceException5) e;
            } else {
                throw new DeviceException5(
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Pobieranie_produktow_z_inwentaryzatora"),
                        e);
            }
        }

    }
    
    /**
     * Metoda odczytująca ciąg danych zwróconych przez urządzenie
     * @param fileObj plik z danymi z urządzenia
     * @return dokument z odczytanymi pozycjami
     * @throws IOException 
     */
    private StocktakingDocument  parseProductFile(File fileObj) throws IOException {
        // Reads the file line by line with defaultCharset; an empty file gives an empty document.
        final StocktakingDocument importDoc = new StocktakingDocument();

        FileInputStream fileInputStream = new FileInputStream(fileObj);
        BufferedReader br = new BufferedReader(
                new InputStreamReader(
                        new BufferedInputStream(
                        fileInputStream, 2048),
                        defaultCharset),
                128);
        
        String productRowToParse = br.readLine();
        while (productRowToParse != null) {
            try {
                // A line that parseLine rejects is logged and skipped, so one bad line does not
                // stop the whole import.
                importDoc.add(parseLine(productRowToParse));
            } catch (DeviceException5 ex) {
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
            productRowToParse = br.readLine();
        }

        if(br != null) {
            // Closing the reader also closes the wrapped buffered and file streams.
            br.close();
        }
        
        // Merging runs only after every line has been added, and only when the PackImportProducts
        // setting is on.
        if (isPackImport()) {
            importDoc.mergeDuplicates();
        }
        
        return importDoc;
    }

    /**
     * Metoda informująca o tym czy ma zostać zastosowana opcja pakowania
     * towarów.
     *
     * @return informacja o tym czy ma zostać zastosowana opcja pakowania
     * towarów.
     */
    private boolean isPackImport() {
        // Defaults to false when the setting is absent.
        return settings.getBooleanOr("PackImportProducts", false);
    }
    
    /**
     * Metoda parsująca linię otrzymaną z urządzenia
     *
     * @param lineToParse napis do parsowania
     * @return obiekt gotów dla Inwetnaryzatora
     * @throws DeviceException5
     */
    private TransactionRecord2  parseLine(final String lineToParse)
            throws DeviceException5 {
        try {
            TransactionRecord2  doc = new TransactionRecord2();

            // The number of fields chooses the record type: "590123" gives a Barcode record,
            // "590123,3" sets the amount and gives BarcodeQuantity, and "590123,3,2" also sets the
            // quantity and gives BarcodeQuantityPrice. String.split drops trailing empty fields,
            // so "590123,," counts as one field, and an empty line becomes a Barcode record with
            // an empty description.
            String[] splittedData = lineToParse.split(",");

            //usuwam ewentualna spacje
            for (int k = 0; k < splittedData.length; k++) {
                splittedData[k] = splittedData[k].trim();
            } 
            
            if(splittedData.length == 1) {
                doc.setDescription(splittedData[0]);
                doc.setRecordType(LabelPrintMode.Barcode);

            } else if(splittedData.length == 2) {
                String productCode = splittedData[0];
                // The second field goes to setAmount whatever its local name says; a text that
                // TNumbersFactory cannot parse throws and is wrapped below.
                INumber productPrice = TNumbersFactory.createNumber(
                        splittedData[1]); 

                doc.setDescription(productCode);
                doc.setAmount(productPrice);
                doc.setRecordType(LabelPrintMode.BarcodeQuantity);

            } else if(splittedData.length == 3) {
                String productCode = splittedData[0];
                INumber productPrice = TNumbersFactory.createNumber(
                            splittedData[1]);
                INumber productQty = TNumbersFactory.createNumber(
                        splittedData[2]);

                doc.setDescription(productCode);
                doc.setAmount(productPrice);
                doc.setQuantity(productQty);
                doc.setRecordType(LabelPrintMode.BarcodeQuantityPrice);
            }else{
                String errMsg = String.format("%s: [%s]",
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Nie_rozpoznany_format"),
                        lineToParse);
                // Four or more fields, for example "a,b,c,d", are rejected as an unknown format.
                throw new Exception(errMsg);
            }

            return doc;
        } catch (final Throwable e) {
            // Every failure, including number parsing and the unknown format, leaves as
            // DeviceException5, which parseProductFile logs and skips.
            throw new DeviceException5(
                  MessagesBundle5.getInstance().getString("TDeviceCPL8300AG.Blad_przy_parsowaniu_otrzymanej_lini"), e);
        }
    }

    /**
     * Metoda budująca linię komend uruchomieniowych do pobierania towarów
     * @param inputFile nazwa programu
     * @param outputFile nazwa pliku wynikowego
     * @return program i jego parametry
     */
    private String[] buildImportCommand(String inputFile, String outputFile) {
        String[] udEXE; 
        
        // The program path is quoted so that spaces in the directory survive.
        String cmd1 = "\"" + workDir + inputFile + "\"";
        String dir = workDir;
        // Directories with spaces are replaced by their short form; in both cases the output path
        // stays unquoted in the argument.
        if(workDir.contains(" ")){
            dir = getShortPath(workDir);
        }
        
        StringBuilder cmdParams = new StringBuilder(dir + outputFile);
        cmdParams.append(",");
        cmdParams.append(getComPort());
        cmdParams.append(",");
        cmdParams.append(getBitRate());
        cmdParams.append(",");
        // The fixed trailing "o" is the fourth field of the import program's argument.
        cmdParams.append("o");
                       
        udEXE = new String[2]; 
        udEXE[0] = cmd1; 
        udEXE[1] = cmdParams.toString();
        
        return udEXE;
        
    }

    /**
     * Metoda generująca plik z danymi przeznaczonymi do wysyłki.
     * @param dataSourceSrc źródło danych o towarach
     * @return nazwa wygenerowanego pliku
     * @throws IOException
     */
    private String writeDataFile(StockDataSource dataSourceSrc) throws IOException {
        // data.txt is the final file and temp_data.txt is the one being written.
        final String dataFile = workDir + "data.txt";
        final String temporaryDataFile = workDir + "temp_data" + ".txt";

        File fileObj = new File(dataFile);
        // Old copies are deleted first, because File.renameTo can fail on some platforms when the
        // target already exists.
        if (fileObj.exists()) {
            fileObj.delete();
        }

        File tempFileObj = new File(temporaryDataFile);
        if (tempFileObj.exists()) {
            tempFileObj.delete();
        }

        boolean t1 = true;

        // Only the stored value "1" selects the purchase price (getLimit); any other value keeps
        // the sale price.
        if (this.settings.getStringOr("ArgoxPA20PriceType", "0").equals("1")) {
            t1 = false;
        }

        OutputStreamWriter ow = new OutputStreamWriter(
                new FileOutputStream(tempFileObj),
                defaultCharset);

        // Each valid product gives one row for every code returned by getCodes, so a product with
        // three codes gives three rows that differ only in the code field.
        for (int i = 0; i < dataSourceSrc.getCount(); i++) {

            if (isProductValid(dataSourceSrc, i, t1)) {
                String[] codes = dataSourceSrc.getCodes(i);
                for (int k = 0; k < codes.length; k++) {
                    String row = formatLine(dataSourceSrc, codes[k], i, t1);
                    ow.write(row);
                }
            }
        }
        // The writer is closed before the rename, so the full content is flushed before the file
        // appears under its final name; the result of renameTo is ignored.
        ow.close();
        tempFileObj.renameTo(fileObj);
        // Returns only the name, "data.txt", not the full path.
        return (fileObj.getName());
    }
    
    /**
     * Metoda informująca o tym czy towar może zostać wysłany na Argoxa PA20
     *
     * @param stockData dane o towarach
     * @param productIndex indeks towaru, którego dotyczy sytuacja
     * @param isT1Price informacja o tym czy przy pomocy Inwentaryzatora
     * wysyłana jest cena detaliczna czy cena zakupu
     * @return informacja o tym czy towar może zostać wyłany na inwentaryzator
     * i tym samym pomyślnie przejdzie import
     */
    private boolean isProductValid(final StockDataSource stockData,
            final int productIndex, final boolean isT1Price) {

        // In the messages below, unit is shown as the product's name and code as its code; both
        // are trimmed before the emptiness checks.
        final String unit = stockData.getUnit(productIndex).trim();
        final String code = stockData.getProductName(productIndex).trim();

        final INumber stock = stockData.getStock(productIndex);

        // The price is shifted by moveDecimalPoint(2) before it is compared with 99999; here it is
        // used only to decide whether to warn.
        INumber price = isT1Price
                ? stockData.getSalePrice(productIndex).moveDecimalPoint(2)
                : stockData.getLimit(productIndex).moveDecimalPoint(2);

        final INumber maxVal = TNumbersFactory.createNumber(99999);  

        //jeżeli nazwa jest pusta, to nie wysyłać
        if (unit.isEmpty()) {
            String errMsg = String.format("%s: %s %s",
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Towaru_o_kodzie"),
                        code,
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Nie_mozna_wyslac_z_powodu_braku_nazwy"));
            logger.log(Level.WARNING, errMsg);
            return false;
        }
        if (code.isEmpty()) {
            String errMsg = String.format("%s: %s %s",
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Towaru_o_nazwie"),
                        unit,
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Nie_mozna_wyslac_z_powodu_braku_kodu_kreskowego"));
            logger.log(Level.WARNING, errMsg);

            return false;
        }
        // A "?" marks a weighted code: NotExport rejects it, while Export and ExportConstantPart
        // only log it and let formatLine apply the mode.
        if (code.contains("?")) {
            String errMsg = "";
            
            switch (getWeightedCodeMode()) {
                case NotExport:
                    errMsg =  String.format("%s: %s %s",
                                MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Kod"),
                                code,
                                MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Jest_wazony_nie_wysylam"));
                    logger.log(Level.WARNING, errMsg);
                    
                    return false;
                case Export:
                  errMsg =   String.format("%s: %s %s",
                            MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Kod"),
                            code,
                            MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Jest_wazony_wysylam_calosc"));
                    logger.log(Level.WARNING, errMsg);
                   break;
                case ExportConstantPart:
                    errMsg =  String.format("%s: %s %s",
                            MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Kod"),
                            code,
                            MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Jest_wazony_wysylam_czesc_calkowita"));
                    logger.log(Level.WARNING, errMsg);
                   break;                  
            }            
        }

        // An out-of-range price or stock only produces a warning and the product is still sent;
        // formatPrice then writes zero for that value.
        if (price.isNegative() || price.compareTo(maxVal) > 0) {
                String errMsg =  String.format("%s: %s %s",
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Towar"),
                        unit,
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Zostanie_wyslany_z_zerowa_cena"));
                
                logger.log(Level.WARNING, errMsg);
        }

        if (stock.isNegative() || stock.compareTo(maxVal) > 0) {
                String errMsg =  String.format("%s: %s %s",
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Towar"),
                        unit,
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Zostanie_wyslany_z_zerowa_cena"));
                
                logger.log(Level.WARNING, errMsg);
        }

        return true;
    }

    /**
     * Reads the mode once and caches it in handler until setStockData clears it; a stored name
     * that is not a WeightedCodeExportMode constant is logged and replaced by NotExport.
     */
    private WeightedCodeExportMode getWeightedCodeMode() {
        if (handler == null) {
            String v = settings.getStringOr("WeightedCodeExport", WeightedCodeExportMode.NotExport.name());
            try{
                handler = WeightedCodeExportMode.valueOf(v);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
                logger.log(Level.SEVERE, 
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Blad_podczas_parsowania_parametru"), 
                        ex);
                handler = WeightedCodeExportMode.NotExport;
            }
        }
        return handler;
    }
    
    /**
     * Metoda generująca linię z danymi o pojedynczym towarze.
     * 
     * @param stockData lista towarów o stanach
     * @param codeSrc kod towaru
     * @param productIndex indeks towaru w liście
     * @param isT1Price czy wysyłana ma być cena detaliczna czy cena zakupu
     * @return linię danych o towarze
     */
    private String formatLine(final StockDataSource stockData,
            final String codeSrc, final int productIndex,
            final boolean isT1Price) {

        StringBuilder row = new StringBuilder("");
        String delim = ",";
        // Commas in the unit become spaces because the row is comma delimited, so "Milk 3,2%"
        // becomes "Milk 3 2%".
        String unit = stockData.getUnit(productIndex).replace(",", " ");
        
        INumber stock = stockData.getStock(productIndex);
        INumber price = isT1Price
                ? stockData.getSalePrice(productIndex)
                : stockData.getLimit(productIndex);
        
        final INumber maxVal = TNumbersFactory.createNumber(99999);      

        int UNIT_LEN = 40;
        String code = codeSrc;
        
        // The unit is cut to its first 40 characters.
        if (unit.length() > UNIT_LEN) {
            unit = unit.substring(0, UNIT_LEN);
        }
        
        // Export keeps the code as it is, including each "?"; the other modes strip every "?", so
        // "12??3" becomes "123". NotExport codes have already been rejected by isProductValid
        // during export.
        if (code.contains("?")) {
            switch (getWeightedCodeMode()) {
                case Export:
                    break;
                case ExportConstantPart:
                case NotExport:
                    //usuwam zbędne cyfry
                    code = code.replace("?", "");
                    break;                  
            }
        }        
        
        // Row layout: unit, code, stock, a constant zero, price and CRLF. Stock and zero use the
        // adaptive masks, while the price always uses '0.00'.
        row.append(unit);
        row.append(delim);
        row.append(code);
        row.append(delim);
        
        row.append(formatPrice(stock, maxVal, true));
        row.append(delim);
        
        //dodaje zero
        row.append(formatPrice(TNumbersFactory.ZERO, maxVal, true));
        row.append(delim);
        
        //dodaje cene
        row.append(formatPrice(price, maxVal, false));
       
        row.append(lineSeparator);

        return row.toString();
    }
    
    /**
     * Metoda formatująca wartość liczbową. Wartość ujemna lub większa niż
     * 99999 zamieniana jest na zero. Przy formatowaniu nieadaptacyjnym
     * używana jest maska '0.00'; przy adaptacyjnym maska '0.0' dla wartości
     * od 100000, '0.00' dla wartości od 10000, a w pozostałych przypadkach '0.000'.
     * 
     * @param price
     * cena
     * @param maxVal
     * obiekt zawierający maksymalną wartość ceny (99999)
     * @param adaptive 
     * Wartość true oznacza formatowanie zależne od wielkości wartości.
     * Wartość false oznacza formatowanie zawsze na dwie cyfry po przecinku
     * 
     * @return 
     * Ciąg przekazywanych danych po sformatowaniu
     */
    private String formatPrice(final INumber price, final INumber maxVal, boolean adaptive) {
        INumber price2 = price;
        // Any value below zero or above 99999 is written as zero, for example -5 formats as zero
        // with the '0.000' mask.
        if (price2.isNegative() || price2.compareTo(maxVal) > 0) {
            price2 = TNumbersFactory.ZERO;
        }
        
        if (!adaptive) {
            return price2.toStringFormatted("0.00");
        }
        
        // Adaptive example: 12345 is at least 10000 and gets '0.00', while 42 gets '0.000'.
        if (price2.compareTo(TNumbersFactory.createNumber("100000")) >= 0) {
            return price2.toStringFormatted("0.0");
        } else if (price2.compareTo(TNumbersFactory.createNumber("10000")) >= 0) {
            return price2.toStringFormatted("0.00");
        } else {
            return price2.toStringFormatted("0.000");
        }
    }

    /**
     * Metoda uruchamiająca zadany program EXE i pobierająca z niego kod
     * wyjściowy.
     *
     * @param commands komenda uruchomieniowa
     * @return kod wyjścia programu
     * @throws IllegalStateException wyjatek zwracany w przypadku kodu wyjścia
     * programu różnego od zera
     */
    private int runCommand(final String[] commands) {
        // ProcessRunner runs the program, logging at FINE, and returns its exit code;
        // createErrorException gives null only for 0.
        final int rc = ProcessRunner.run(commands, logger, Level.FINE);
        final IllegalStateException ex = createErrorException(rc);


        if (ex != null) {
            throw ex;
        }
        
        return rc;
    }

    /**
     * Metoda tworząca na podstawie kodu błędu obiekt wyjątku. W przypadku, gdy
     * kod błędu wynosi zero zwracana jest wartość <code>null</code>
     *
     * @param code kod błędu otrzymanego z urządzenia
     * @return obiekt wyjątku <code>IllegalStateException</code>
     */
    @Override
    protected IllegalStateException createErrorException(final int code) {
        // Zero means success; any other code becomes an exception with the code in brackets, for
        // example "... [3]".
        if (code == 0) {
            return null;
        } else {
            return new IllegalStateException(
                    MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Numer_bledu_otrzymanego_z_urzadzenia") + 
                    " [" + code + "]");
        }
    }

    /**
     * Metoda ustalająca krótką (dosową) postać ścieżki katalogu. Ścieżka
     * pobierana jest za pomocą tymczasowego pliku bat tworzonego w tym katalogu.
     *
     * @param path ścieżka katalogu
     * @return ścieżka w formacie dosowym lub null w przypadku błędu
     */
    private String getShortPath(String path) {
        logger.log(Level.FINE, 
                MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Kolektor_Argox_PA20_w_nazwie_sa_spacje"));
        try {
            // A batch file is written into the directory itself. Its for loop expands %~sI to the
            // short form of the path; the doubled %% is required inside a batch file.
            String tempFile = path + "temp.bat";
            String cmd2use = "for %%I in (\"" + path + "\") do echo %%~sI";
            String line;
            String out = "";
            String asciiPath = "";
            PrintStream ps = null;
            logger.log(Level.FINE,
                    MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Tworze_tymczasowy_plik_bat") + ": " + tempFile);
            try {
                ps = new PrintStream(new FileOutputStream(tempFile));
                logger.log(Level.FINE, 
                        MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Dodaje_do_niego_polecenie") + ": " + cmd2use);
                ps.print(cmd2use);
            } finally {
                if (ps != null) {
                    ps.close();
                }
            }
            logger.log(Level.FINE,
                    MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Uruchamiam_bat") + ": " + tempFile);
            // Batch files run with echo on, so the output shows the echoed command line before its
            // result; the loop takes the line that follows a line containing "echo" as the short
            // path.
            Process proc = new ProcessBuilder(tempFile).start();
            BufferedReader read = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            try {
                while ((line = read.readLine()) != null) {
                    String t1 = line.toLowerCase();
                    if (t1.contains("echo")) {
                        asciiPath = read.readLine();
                    }
                }
            } finally {
                // The reader is closed and the process destroyed even if reading fails.
                read.close();
                proc.destroy();
            }
            logger.log(Level.FINE, 
                    MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Sciezka_w_formacie_dosowym") + ": " + asciiPath);
            File fileObj = new File(tempFile);
            logger.log(Level.FINE, 
                    MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Kasuje_plik_tymczasowy") + ": " + tempFile);
            // The batch file is deleted only on this success path; if no "echo" line was seen, the
            // result is the empty string.
            fileObj.delete();
            return asciiPath;
        } catch (FileNotFoundException ex) {
            logger.log(Level.WARNING, 
                    MessagesBundle5.getInstance().getString("TDeviceArgoxPA20.Nie_znaleziono_tymczasowego_pliku"), 
                    ex);
        } catch (IOException ex) {
            logger.log(Level.WARNING, ex.getMessage(), ex);
        }
        // After a FileNotFoundException or IOException, which are logged as warnings, the method
        // returns null.
        return null;
    }
}
