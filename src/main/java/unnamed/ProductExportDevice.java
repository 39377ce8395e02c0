/*
 * Drives an external data-collector tool through files kept in one working directory. setStockData
 * writes the products into prod.imp as lines laid out by ImportFormat, then runs upload.exe on
 * that file. connect runs download.exe, which must leave prod.exp, and parses that file with
 * ExportFormat2 into a stocktaking document. Both layouts come from novitaryzatorconfig.txt in the
 * same directory, which is read again on every call. The weighted-code mode cached in handler is
 * cleared at the start of each operation, so a changed setting takes effect on the next upload or
 * download.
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
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDefFile;
import pl.com.galnolix.configurable.SingleParamDefFactory;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ProductExportDevice extends AbstractDevice
{

   /**
    * Written after each product line, regardless of the host's own line separator.
    */
   private String lineSeparator = "\r\n";

   static String deviceTypeName()
   {
      return "winCE";
   }

   /**
    * Konstruktor
    *
    * @param dirPath ścieżka do katalogu
    *
    * @param section sekcja ustawień
    *
    * @param logHandler arahitekt logów
    */
   protected ProductExportDevice(String dirPath, SectionParams section, Logger2 logHandler)
   {
      super("Kolektor z WinCE - aplikacja Novimag", DeviceType3.WindowsCE, section); 
      dataFile = new File(dirPath); //utworzenie struktury katalogów jeśli nie istnieją
      dataFile.mkdirs();
      // basePath ends with a separator, so file names joined to it later, such as prod.imp, land
      // inside the working directory.
      basePath = dataFile.getAbsolutePath() + File.separator;
      this.owner = logHandler;
      // initParams uses dataFile, so this call must stay after dataFile is assigned.
      initParams();
   }

   @Override
   public void setStockData(StockDataSource data)
   {
      try
      {
         // Clearing the cache makes getWeightedCodeMode read the setting again for this upload.
         this.handler = null;
         try
         {
            String fileNam = "novitaryzatorconfig.txt";
            if (!fileExists(fileNam))
               throw new Exception(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.W_katalogu_roboczym")
                       + dataFile.getAbsolutePath() + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Brak_wymaganego_pliku")
                       + fileNam);

            fileNam = "upload.exe";
            if (!fileExists(fileNam))
               throw new Exception(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.W_katalogu_roboczym")
                       + dataFile.getAbsolutePath() + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Brak_wymaganego_pliku")
                       + fileNam);

            // The charset is checked before any file is written, because writeProductFile and
            // readConfigLines both open their streams in defaultCharset.
            if (!Charset.isSupported(defaultCharset))
               throw new Exception(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Blad_maszyny_wirtualnej")
                       + defaultCharset + "]");

            //Tworzymy plik z danymi do wysłania a następnie parametry linii komend
            String fileName = writeProductFile(data);
            String[] cmdCmd = buildUploadCommand(fileName);

            //Uruchamiamy program upload.exe
            try
            {
               runTool(cmdCmd);
            }
            catch (IllegalStateException e)
            {
               // runTool reports a failed run through IllegalStateException, and its message is
               // kept in the DeviceException5.
               throw new DeviceException5(e.getMessage());
            }
         }
         catch (Throwable e)
         {
            e.printStackTrace();
            // Device errors pass through unchanged. Anything else, including the plain Exceptions
            // from the missing-file checks above, is wrapped in a DeviceException5 with a generic
            // loading message.
            if (e instanceof DeviceException5)
               throw (DeviceException5) e;
            else
               throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Ladowanie_produktow_na_inwentaryzator"), e);
         }
         finally
         {
            // The source is cleared whether the upload succeeded or failed.
            data.clear();
         }
      }
      catch (Throwable t)
      {
         // Rethrows whatever escaped, DeviceException5 included, without the method having to
         // declare it.
         throw sneakyThrow(t);
      }
   }

   private ArrayList readConfigLines() throws FileNotFoundException, UnsupportedEncodingException
   {
      File config = new File(basePath + "novitaryzatorconfig.txt");
      // A missing config file makes FileInputStream throw FileNotFoundException, which reaches the
      // caller.
      FileInputStream inConfig = new FileInputStream(config);
      BufferedReader dataIn = new BufferedReader(new InputStreamReader(new BufferedInputStream(inConfig, 2048), defaultCharset), 128);

      String s;
      ArrayList lines = new ArrayList();

      try
      {
         // A read error midway is only printed, and the lines read up to that point are returned.
         while ((s = dataIn.readLine()) != null)
         {
            lines.add(s);
         }
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      finally
      {
         try
         {
            inConfig.close();
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
      }
      return lines;
   }

   @Override
   public ImportResult connect() throws DeviceException5
   {
      this.handler = null;
      try
      {
         String fileNam = "upload.exe";
         if (!fileExists(fileNam))
            throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.W_katalogu_roboczym") + dataFile.getAbsolutePath() + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Brak_wymaganego_pliku") + fileNam);

         if (!Charset.isSupported(defaultCharset))
            throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Blad_maszyny_wirtualnej_Java_brak_wspracia_dla_obslugi_strony_kodowej") + defaultCharset + "]");

         ArrayList lines = readConfigLines();
         // The export layout is parsed before the tool runs, so a missing config fails before any
         // download starts.
         ExportFormat2 exportFormat = new ExportFormat2(lines);

         // Wywołanie zewnętrznego programu
         String[] cmdCmd = buildDownloadCommand();

         try
         {
            //Uruchamiamy program download.exe
            runTool(cmdCmd);
         }
         catch (IllegalStateException e)
         {
            throw new DeviceException5(e.getMessage());
         }

         // The tool's output is expected under this fixed name, and its absence after the run is
         // reported as a device error.
         File file = new File(basePath + "prod.exp");
         if (!file.exists())
            throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.W_katalogu_roboczym") + dataFile.getAbsolutePath() + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Brak_spodziewanego_pliku") + file.getName());
         return readProducts(file, exportFormat);
      }
      catch (Throwable e)
      {
         if (e instanceof DeviceException5)
            throw (DeviceException5) e;
         else
            throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Pobireanie_produktow_na_inwentaryzator"), e);
      }
   }

   /**
    * Decides whether product i is sent under barcode codePLU. Only a missing name, a missing
    * barcode, a barcode over 13 characters, or a weighted code in NotExport mode cause a skip. An out-of-range price or
    * quantity only logs a warning.
    */
   private boolean shouldExportProduct(StockDataSource data, int i, String codePLU, boolean basePrice)
   {
      String name = data.getProductName(i).trim();
      INumber qty = data.getStock(i);
      // The price is compared with 99999 unscaled, the same way the line formatter checks it.
      INumber price = basePrice ? data.getSalePrice(i) : data.getLimit(i);

      INumber maxPLN = TNumbersFactory.createNumber(99999);

      // The checks run in this order, so a product with neither a name nor a barcode is reported
      // only for its missing name.
      if (name.length() == 0)
      {
         owner.log(Level.WARNING, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Towar_o_kodzie") + codePLU + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Nie_mozna_wylsac_z_powodu_braku_nazwy"));
         return false;
      }
      if (codePLU.length() == 0)
      {
         owner.log(Level.WARNING, "Towaru o nazwie " + name
                 + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Nie_mozna_wylsac_z_powodu_braku_kodu_kreskowego"));
         return false;
      }
      // The 13-character limit applies to the code as given, '?' characters included, before
      // formatProductLine may strip them.
      if (codePLU.length() > 13)
      {
         owner.log(Level.WARNING, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Kod") + codePLU
                 + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Nie_jest_wlasciwy_nie_wysylam"));
         return false;
      }
      // Export and ExportConstantPart only warn and let the code through. NotExport rejects it, so
      // writeProductFile never hands formatProductLine a weighted code in that mode.
      if (codePLU.contains("?"))
      {
         // Zgodnie z ustawieniami zapswania wydrukowanie komunikatu ostrzegawczego lub ignorowanie towaru
         switch (this.getWeightedCodeMode())
         {
            case Export:
               owner.log(Level.WARNING, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Kod2") + codePLU + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Jest_wazony_wysylam_calosc"));
               break;
            case ExportConstantPart:
               owner.log(Level.WARNING, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Kod2") + codePLU + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Jest_wazony_wysylam_czesc_calkowita"));
               break;
            case NotExport:
               owner.log(Level.WARNING, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Kod2") + codePLU + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.jest_wazony_nie_wysylam"));
               return false;
         }
      }
      // These two checks only warn. formatProductLine then sends the out-of-range value as zero,
      // and the product is still exported.
      if (price.isNegative() || price.compareTo(maxPLN) > 0)
      {
         owner.log(Level.WARNING, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Towar") + name
                 + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Zostanie_wyslany_z_zerowa_cena"));
      }
      if (qty.isNegative() || qty.compareTo(maxPLN) > 0)
      {
         // komentarz informacyjny nie warunujący dalszej realizacji programu
         owner.log(Level.WARNING, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Towar") + name + MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.39"));
      }
      return true;
   }

   private String formatProductLine(StockDataSource data, String codePLU, int i, boolean basePrice, ImportFormat importFormat)
   {
      String name = data.getProductName(i).trim();
      INumber qty = data.getStock(i);
      INumber price = basePrice ? data.getSalePrice(i) : data.getLimit(i);

      // Wartości spoza zakresu są wysyłane jako zero
      INumber maxPLN = TNumbersFactory.createNumber(99999);
      if (qty.isNegative() || qty.compareTo(maxPLN) > 0)
         qty = TNumbersFactory.ZERO;
      if (price.isNegative() || price.compareTo(maxPLN) > 0)
         price = TNumbersFactory.ZERO;

      // Nazwa musi byc złożona z nik wiecej niż 16 liter
      int maxLen = 16;
      // A 20-character name keeps its first 16 characters, and shorter names are left as they are.
      if (name.length() > maxLen)
         name = name.substring(0, maxLen);

      if (codePLU.contains("?"))
      {
         // In ExportConstantPart every '?' is removed, so "12??34" is sent as "1234". In Export
         // the code is sent unchanged.
         switch (this.getWeightedCodeMode())
         {
            case ExportConstantPart:
            case NotExport:
               codePLU = codePLU.replace("?", "");
               break;
         }
      }

      String priceStr = price.toStringFormatted("0.00");
      // With the flag set, the price goes out as a whole number of hundredths: 12.34 times 100
      // gives "1234".
      if (importFormat.isPriceInGroszy())
         priceStr = price.multiply(TNumbersFactory.createNumber(100)).toStringFormatted("0");

      // The placeholders are replaced literally in a single pass over the pattern text. The line
      // ends with CRLF.
      return fillPattern(importFormat.buildColumnPattern(), codePLU, name, priceStr, qty.toString()) + lineSeparator;
   }

   /**
    * Matches the four field names that buildColumnPattern can put into the template; empty columns
    * add nothing to match.
    */
   private static final Pattern PLACEHOLDERS = Pattern.compile("barcode|name|price|quantity");

   private static String fillPattern(String pattern, String codePLU, String name, String price, String quantity)
   {
      Matcher m = PLACEHOLDERS.matcher(pattern);
      StringBuffer sb = new StringBuffer();
      while (m.find())
      {
         String key = m.group();
         // With four alternatives in the pattern, a match that is not barcode, name or price can
         // only be quantity.
         String val = key.equals("barcode") ? codePLU : key.equals("name") ? name : key.equals("price") ? price : quantity;
         // quoteReplacement stops a '$' or '\' in a product name or code from being read as a
         // group reference by appendReplacement.
         m.appendReplacement(sb, Matcher.quoteReplacement(val));
      }
      // Copies the rest of the pattern after the last match into the result.
      m.appendTail(sb);
      return sb.toString();
   }

   private String[] buildDownloadCommand()
   {
      String downloadPath = basePath + "download.exe"; // Utworzenie komendy uruchomienia
      String downloadPathExp = basePath + "prod.exp";
      // Both paths are absolute, built from basePath, and each is wrapped in double quotes.
      String[] cmdCmd
              = {"\"" + downloadPath + "\"",
                 "\"" + downloadPathExp + "\""};
      return cmdCmd;
   }

   private void initParams()
   {
      ISingleParamDef paramDef = SingleParamDefFactory.createSingleParamDef("WinCEPriceType",
              ISingleParamDef.ParamValueType.vt_IndexedList,
              "Poziom ceny", "Detaliczna",
              new String[]
              {
                 "Detaliczna", "Zakupu"
      });
      // The stored value is the list index as text. "0" and "1" select that entry, and any other
      // value leaves the index as the definition was created.
      String s = settings.getStringOr(paramDef.getShortName(), "0");
      if (s.equals("0"))
         paramDef.setValueIndex(0);
      else if (s.equals("1"))
         paramDef.setValueIndex(1);
      configParams.add(paramDef);

      // The working-directory parameter starts from the directory this device was created with.
      ISingleParamDefFile roboczyDef = SingleParamDefFactory.createSingleParamDefForDirectory("WinCEWorkingDir",
              MessagesBundle5.getInstance().getString("AStocktakingDevice.Katalog_sterownika"),
              dataFile.getAbsolutePath());
      configParams.add(roboczyDef);
   }

   private String writeProductFile(StockDataSource data) throws IOException
   {
      // Plik do którego zostanie zapisana baza towarów

      String inFileName = basePath + "prod.imp";
      String tempFileName = basePath + "prod.tmp";
      File inProducts = new File(inFileName);
      // The previous output and any leftover temp file are both removed before writing, so the new
      // prod.imp holds only this run's products.
      if (inProducts.exists())
         inProducts.delete();
      // Plik tymczasowy
      File tempFile = new File(tempFileName);
      if (tempFile.exists())
         tempFile.delete();

      ArrayList lines = readConfigLines();
      ImportFormat importFormat = new ImportFormat(lines);

      OutputStreamWriter outProducts = new OutputStreamWriter(new FileOutputStream(tempFile), defaultCharset);
      boolean bPriceDetal = true; // Eksportować cenę detaliczną czy zakupu
      // Only the setting "1" switches to getLimit. Any other value, including a missing setting,
      // sends the sale price.
      if (settings.getStringOr("WinCEPriceType", "0").equals("1"))
         bPriceDetal = false;
      for (int i = 0; i < data.getCount(); i++)
      {
         // An exception for one product is logged and the loop moves on. Lines already written for
         // that product's earlier barcodes stay in the file.
         try
         {
            String[] codesPLU = data.getCodes(i);

            // Each product is written once per barcode that passes the checks, and all lines share
            // the same name, price and quantity.
            for (int j = 0; j < codesPLU.length; j++)
            {
               String codePLU = codesPLU[j].trim();
               if (!shouldExportProduct(data, i, codePLU, bPriceDetal))
                  continue;
               outProducts.write(formatProductLine(data, codePLU, i, bPriceDetal, importFormat));
            }
         }
         catch (Exception e)
         {
            owner.log(Level.SEVERE, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Ladowanie_produktow_na_inwentaryzator"), e);
         }
      }
      outProducts.close();
      // Lines go to prod.tmp first, and the file is renamed to prod.imp only after the writer is
      // closed.
      tempFile.renameTo(inProducts);
      // Only the bare file name is returned; buildUploadCommand joins it back to basePath.
      return inProducts.getName();
   }

   private String[] buildUploadCommand(String inFileName)
   {
      String uploadPath = basePath + "upload.exe"; // Utworzenie komendy uruchomienia
      String uploadPathProd = basePath + inFileName;
      String[] cmdCmd
              = {"\"" + uploadPath + "\"",
                 "\"" + uploadPathProd + "\""};
      return cmdCmd;
   }

   private TransactionRecord2 parseProductLine(String line, ExportFormat2 exportFormat) throws DeviceException5
   {

      try
      {
         boolean bPrice = false, bName = false;

         // split treats the separator as a regular expression and drops trailing empty strings, so
         // empty last columns produce no values.
         String[] columnVals = line.split(exportFormat.getSeparator());
         TransactionRecord2 rec = new TransactionRecord2();

         // każdej wartości trzeba przyporządkować nazwę pola z konfiguracji
         for (int i = 0; i < columnVals.length; i++)
         {
            String val = columnVals[i];
            // Columns are matched to field names by position. A line with more columns than
            // configured names throws ArrayIndexOutOfBoundsException, which the catch below turns
            // into a DeviceException5.
            String colName = exportFormat.getFieldNames()[i];
            // Only barcode, name and quantity are stored in the record; the other recognised
            // fields are passed over.
            if (colName.equals("barcode"))
            {
               rec.setDescription(val);
            }
            else
               if (colName.equals("name"))
               {
                  rec.setLabel(val);
                  bName = true;
               }
               else
                  if (colName.equals("price") || colName.equals("priceBob"))
                  {
                  }
                  else
                     if (colName.equals("quantity"))
                     {
                        rec.setAmount(TNumbersFactory.createNumber(val));
                     }
                     else
                        if (colName.equals("empty"))
                        {
                        }
                        else
                           if (colName.equals("additional"))
                           {
                           }
                           else
                              if (colName.equals("additional2"))
                              {
                              }
                              else
                                 if (colName.equals("customer"))
                                 {
                                 }
         }

         // Typ rekordu zależy od odczytanych pól
         LabelPrintMode flag = LabelPrintMode.BarcodeQuantity;
         if (bName && bPrice)
            flag = LabelPrintMode.BarcodeQuantityPriceName;
         else
            if (bPrice)
               flag = LabelPrintMode.BarcodeQuantityPrice;

         rec.setRecordType(flag);
         return rec;
      }
      catch (Throwable e)
      {
         throw new DeviceException5(MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Blad_przy_parsowaniu_otrzymanej_lini_towaru"), e);
      }
   }

   private boolean isPackImportProducts()
   {
      return settings.getBooleanOr("PackImportProducts", false);
   }

   private StocktakingDocument readProducts(File inputFile, ExportFormat2 exportFormat) throws IOException
   {
      StocktakingDocument doc = new StocktakingDocument();

      FileInputStream in = new FileInputStream(inputFile);

      // CZYTANIE PLIKU
      BufferedReader dataIn = new BufferedReader(new InputStreamReader(new BufferedInputStream(in, 2048), defaultCharset), 128);

      String line = dataIn.readLine();
      while (line != null)
      {
         try
         {
            // A line that fails to parse is logged and skipped, so one bad line does not stop the
            // rest of the file.
            TransactionRecord2 rec = parseProductLine(line, exportFormat);
            doc.add(rec);
         }
         catch (DeviceException5 e)
         {
            owner.log(Level.SEVERE, e.getMessage(), e);
         }
         line = dataIn.readLine();
      }

      if (dataIn != null)
      {
         dataIn.close();
      }
      // The downloaded file is deleted after reading, so each connect needs a fresh download.
      inputFile.delete();

      if (isPackImportProducts())
         doc.mergeDuplicates();

      return doc;
   }

   private WeightedCodeExportMode getWeightedCodeMode()
   {
      // The mode is read once and cached in handler until setStockData or connect resets it. A
      // missing setting defaults to NotExport.
      if (handler == null)
      {
         String s = settings.getStringOr("WeightedCodeExport", WeightedCodeExportMode.NotExport.name());
         try
         {
            handler = WeightedCodeExportMode.valueOf(s);
         }
         catch (java.lang.IllegalArgumentException e)
         {
            e.printStackTrace();
            owner.log(Level.SEVERE, MessagesBundle5.getInstance().getString("TDeviceCipherLab8300.Blad_przy_parsowaniu_parametru"), e);
            // An unknown name in the setting falls back to NotExport, the mode that skips weighted
            // codes.
            handler = WeightedCodeExportMode.NotExport;
         }
      }
      return handler;
   }

   private int runTool(String[] args)
   {
      int result = ProcessRunner.run(args, owner, Level.FINE);
      // createErrorException decides from the run's result whether it failed. A non-null exception
      // is thrown as it is, and setStockData and connect convert it into a DeviceException5.
      IllegalStateException e = createErrorException(result);

      if (e != null)
         throw e;

      return result;
   }

   @Override
   public boolean isReady()
   {
      return false;
   }

   // Rzuca wyjątek dalej bez deklarowania go w sygnaturze
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      // Generics are erased, so this cast does no runtime check and the throwable, checked or not,
      // leaves unchanged. The RuntimeException return type only lets callers write throw
      // sneakyThrow(t).
      throw (T) thrown;
   }
}
