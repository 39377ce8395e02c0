/*
 * Exports the product list to a label scale through a native HID USB driver. applyParams declares
 * the configuration the device needs; execute then gathers pending items through ExportBuffer,
 * assigns PLU numbers, opens the driver and sends each added or updated product as one or more
 * ProductWrite packets built by MedesaProtocol, counting sent, failed and skipped items. Export
 * flags are saved and the device closed in a finally block, the last export time is stored in
 * dataSource, and any exception is reported and rethrown as DeviceException after done() is
 * called.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;
import pl.com.galnolix.usb.HidDevice;
import pl.com.galnolix.usb.HidDeviceFactory;
import pl.com.galnolix.usb.HidException;

class MedesaBasicLabelScale extends ManagedDevice
                            implements        DeviceLifecycle {

  /**
   * Registers the device under its class identifier, a description assembled from localized
   * strings joined with an HTML line break, a display name and a short code.
   */
  MedesaBasicLabelScale () {
    super("pl.com.galnolix.labelscale.TLabelScale_MedesaBasic",
          "Medesa Basic Label Scale" + ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Zlacze_komunikacyjne") + "<br>" +
            "http://www.elzab.com.pl/archiwum_medesy" +
            ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.W_chwili_testow_dzialaly_tylko_na_systemach_windows"),
          "Medesa Basic USB",
          "LS_MedUSB");
  }
  
  @Override
  public void applyParams (HashMap params) {
    // Each definition is stored under its short name, so a later put with the same name would
    // replace an earlier one; this free-text name is not read by execute.
    ISingleParamDef param = SingleParamDefFactory.createSingleParamDef(ScaleParam5.Name.toString(),
      ISingleParamDef.ParamValueType.vt_String,
      ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Nazwa"),
      "",
      0,
      0);
    params.put(param.getShortName(), param);

    // The driver file defaults to a fixed Windows path; execute checks that the file exists and
    // loads the driver from its folder.
    param = SingleParamDefFactory.createSingleParamDefForFile(ScaleParam5.UsbHidDll.name(),
                                                              ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Sterownik"),
                                                              "C:\\Program Files\\ExampleSoft\\MiniMarket\\nativehidport.dll",
                                                              "nativehidport.dll");
    params.put(param.getShortName(), param);

    // execute parses the channel value with getParamInt and subtracts 1 before it goes into the
    // frame header.
    param = SingleParamDefFactory.createSingleParamDef(ScaleParam5.ChannelNumber.toString(),
                                                       ISingleParamDef.ParamValueType.vt_IndexedList,
                                                       ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Numer_kanalu"),
                                                       0,
                                                       new String[]{"1","2","3","4"});
    params.put(param.getShortName(), param);
    
    // execute subtracts 1 from the parsed value and buildPacket adds 1 back, so entry "5" ends up
    // as header byte 5.
    param = SingleParamDefFactory.createSingleParamDef(ScaleParam5.TerminalNumber.toString(),
                                                       ISingleParamDef.ParamValueType.vt_IndexedList,
                                                       ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Numer_Wagi"),
                                                       0,
                                                       new String[]{"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16",
                                                                    "17","18","19","20","21","22","23","24","25","26","27","28","29","30","31","32"});
    params.put(param.getShortName(), param);

    // Index 0 selects NumberingMode.cm_Auto in execute and any other index cm_Barcode.
    param = SingleParamDefFactory.createSingleParamDef(ScaleParam5.PluCreateMethod.toString(),
                                                       ISingleParamDef.ParamValueType.vt_IndexedList,
                                                       ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Sposob_tworzenia_PLU"),
                                                       0,
                                                       new String[] {ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Numer_towaru_z_automatu"),
                                                                     ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Numer_towaru_z_kodu_kreskowego")});
    params.put(param.getShortName(), param);

    // Index 0 selects LengthMode.sl_Short in execute and any other index sl_Long.
    param = SingleParamDefFactory.createSingleParamDef(ScaleParam5.PluWhatIsWeighed.toString(),
                                                       ISingleParamDef.ParamValueType.vt_IndexedList,
                                                       ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Jako_kody_wazone"),
                                                       0,
                                                       new String[] {ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Krotkie"),
                                                                     ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Dlugie")});
    params.put(param.getShortName(), param);
    
    // Read with getParamInt, so a non-numeric stored value reaches assignNumbers as -1.
    param = SingleParamDefFactory.createSingleParamDef(ScaleParam5.PluStart.toString(),
                                                       ISingleParamDef.ParamValueType.vt_Integer,
                                                       ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Kod_poczatkowy_kody_krotkie"),
                                                       "1", 1, 2000);
    params.put(param.getShortName(), param);
    
    // Upper end of the PLU range handed to assignNumbers together with PluStart.
    param = SingleParamDefFactory.createSingleParamDef(ScaleParam5.PluEnd.toString(),
                                                       ISingleParamDef.ParamValueType.vt_Integer,
                                                       ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Kod_koncowy_kody_dluegie"),
                                                       "2000", 1, 2000);
    params.put(param.getShortName(), param);
    
  }

  @Override
  public void execute (ExchangeType exchangeType) throws DeviceException {

    // The protocol logger is static, so the most recent execute call decides where packet dumps go
    // for every scale instance.
    MedesaProtocol.logger = log;

    // Sent counts products whose every record was acknowledged, failed those with any
    // unacknowledged record, and skipped deletions and items needing no transfer.
    int                   sentProductCount = 0;
    int                   failedProductCount = 0;
    int                   skippedProductCount = 0;
    
    setStatus(ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Eksport_do_wagi_o_ID") + id + " [Medesa Basic USB]",
              PrintViewStatus.LPV_None);

    try{

      String exportDate;
      HidDevice usbDevice;
      // The buffer holds this run's items and their PLU numbers from collection until
      // saveExportFlags.
      ExportBuffer exportBuffer = new ExportBuffer(this,dataSource);

      // Clears the stored PLU numbers for this device first; this exchange type then carries on
      // through the normal export below.
      if ( exchangeType == ExchangeType.et_ClearPosProductExport ) {
        exportBuffer.clearPluNumbers(id);
      }

      // A full clear only sets an error status; nothing is collected or sent and no export time is
      // stored, while the summary below still runs.
      if ( exchangeType == ExchangeType.et_ClearAll ) {
        setStatus(ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Urzadzenie_nie_obsluguje_bazy_towarowej"),
                  PrintViewStatus.LPV_Error);
      } else {
        
      // Taken before collecting items, so the stored export time marks the start of this run
      // rather than its end.
      CalendarDate currentDateTime = DateFactory.now();

      // pobierz nowe dane do eksportu do wagi
      exportBuffer.collectExportItems(id, exchangeType);

      // przydziel numery PLU
      exportBuffer.assignNumbers (  getParamIndex ( ScaleParam5.PluCreateMethod ) == 0 ? NumberingMode.cm_Auto : NumberingMode.cm_Barcode,
                                    getParamIndex ( ScaleParam5.PluWhatIsWeighed  ) == 0 ? LengthMode.sl_Short : LengthMode.sl_Long,
                                    getParamInt   ( ScaleParam5.PluStart          ),
                                    getParamInt   ( ScaleParam5.PluEnd            )
                                );

      // The driver is only needed when something is pending; with nothing to send, no USB
      // connection is opened.
      if ( exportBuffer.countPending() != 0 ) {

        // przygotuj połączenie USB

        File sterownik;
        sterownik = new File(getParamValue(ScaleParam5.UsbHidDll));
        // A missing driver file is reported as an error status without throwing, so the run goes
        // on to the summary and still records the export time.
        if ( ! sterownik.exists() ) {
          setStatus(ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Brak_sterownika_USB") + sterownik.getAbsolutePath(), PrintViewStatus.LPV_Error);
        } else {

          // Starts as null so the finally block only closes a device that was actually created.
          usbDevice = null;

          // Parameters hold 1-based numbers while the frame uses 0-based ones; e.g. channel 1
          // becomes 0.
          int channelNumber  = getParamInt(ScaleParam5.ChannelNumber ) - 1;
          int terminalNumber = getParamInt(ScaleParam5.TerminalNumber) - 1;

          try {

            ProductRecord msg;
              
              setStatus(ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Otwarcie_portu_USB"), PrintViewStatus.LPV_None);
              // The driver is loaded from the folder that contains the configured file.
              usbDevice = HidDeviceFactory.create(sterownik.getParent(), "Native", log);
              usbDevice.open("US-BUS CONTROLLER");
              setState(PrintViewStatus.LPV_Ok);

              ArrayList<ProductItem> productList = exportBuffer.getItems();
              
              // wyslij towary
              
              if ( productList.size() > 0 ) setStatusWithProgress(ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Przetwarzenie_towary"),
                                                                  PrintViewStatus.LPV_Percent,
                                                                  productList.size()
                                                      );
              
              // Items are handled in buffer order, and the loop stops early once isRunning()
              // returns true; items not reached are not marked here.
              for ( int i=0; i<productList.size() && !isRunning (); i++ ) {
                
                ProductItem product = productList.get(i);
                
                if ( product.state == ExportState.st_Add ||
                     product.state == ExportState.st_Upd ) {
                  
                  // One product can expand to several records, each sent as its own packet with
                  // the 0-based channel and terminal numbers.
                  ArrayList<ProductRecord> messages = MedesaProtocol.buildProductRecords(product);
                    
                  // Every record is sent even after an earlier one failed; the results are
                  // combined afterwards.
                  boolean[] sendSucceeded = new boolean[messages.size()];
                  
                  for ( int j=0; j<messages.size(); j++) {
                    msg = messages.get(j);
  
                    MedesaPacket packetToSend =
                      MedesaProtocol.buildPacket(MedesaCommand.ProductWrite,
                                                 msg.payload,
                                                 channelNumber,
                                                 terminalNumber);
  
                    MedesaResponse response =
                            new MedesaResponse(MedesaProtocol.sendPacket(usbDevice, packetToSend));
                    
                    // sendPacket has already retried, so false here means no attempt for this
                    // record was acknowledged.
                    sendSucceeded[j] = response.isAck();
                    
                    if ( response.hasError() ) {
                      log.log(Level.SEVERE, ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Blad_wysylania_towaru" ), response.getError());
                    }
                  }
                  
                  // A product counts as exported only when every record was acknowledged; e.g.
                  // three records with results true, false, true make it failed.
                  product.exported = allSent(sendSucceeded);
                  if ( product.exported ) {
                    sentProductCount ++;
                  } else {
                    failedProductCount ++;
                  }
                  
                } else if ( product.state == ExportState.st_Del ) {
  
                  // Waga nie obsluguje kasowania pojedynczych PLU.
                  
                  log.log(Level.WARNING,
                          ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Waga_medesa_basic_label_Scale_nie") +
                          ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Obsluguje_kasowania_PLU") + product.numberText);
                  // Marked exported although nothing is sent, since single-PLU deletion is not
                  // supported here; it is counted as skipped.
                  product.exported = true;
                  skippedProductCount ++;
                  
                } else {
                  log.log(Level.INFO,
                          ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Nie_Musi_nic_robic_status_towaru_o_PLU") +
                          product.numberText +
                          ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Jest") + product.state);
                  // Any other state needs no transfer and is likewise marked exported and counted
                  // as skipped.
                  product.exported = true;
                  skippedProductCount ++;
                }
                // Reports the 0-based index of the item just handled against the total given to
                // setStatusWithProgress.
                setProgress(i);
              }

            } catch ( HidException he ) {
              // A driver error aborts the whole loop; after the status is set the exception is
              // rethrown to the outer handler, which turns it into a DeviceException.
              he.printStackTrace();
              setStatus(ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Blad_otwarcia_portu_USB"), PrintViewStatus.LPV_Error);
              throw he;
            } finally {
              // zamknij polaczenie
              if ( usbDevice != null )
                usbDevice.close();
              // Runs after a partial send as well as a complete one, so exported flags set before
              // a failure are passed to saveExportFlags.
              exportBuffer.saveExportFlags(id);
            }
          }
        }

        // Stored under LastExportTime whenever a run other than ClearAll gets here, whether or not
        // anything was pending or sent; the pattern runs from year down to milliseconds.
        exportDate = currentDateTime.format2("yyyyMMddHHmmssSSS");
        dataSource.setValue(id, "LastExportTime", exportDate);
      }

      // Sent and skipped counts are only shown when at least one product was not acknowledged.
      if ( failedProductCount > 0 ) {
        setStatus (ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Operacja_zakonczona_z_bledami"), PrintViewStatus.LPV_Warning );
        setStatus (ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.NIe_eksportowane") + skippedProductCount, PrintViewStatus.LPV_Ok );
        setStatus (ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Wyslano") + sentProductCount + ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Towarow"), PrintViewStatus.LPV_Ok );
        setStatus (ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Nie_wyslano") + failedProductCount + ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Towarow"), PrintViewStatus.LPV_Warning );
      } else {
        setStatus (ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Zakonczono_poprawnie"), PrintViewStatus.LPV_Ok );
      }
      
      // done() is called on the normal path here and on the error path below.
      done();

    } catch (Exception t) {
      // Any exception, including the rethrown HidException, is reported with the device id and
      // rethrown as DeviceException after done().
      t.printStackTrace();
      setState(PrintViewStatus.LPV_Error);
      String errorMessage = ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Blad_podczas_przesylania_danych_do_wagi_o_id") + id;
      reportError( errorMessage + "\n" + t.getMessage(), t);
      done();
      throw new DeviceException(errorMessage, t);
    }
  }
  
  /**
   * An empty array counts as all sent, though buildProductRecords always yields at least one
   * record.
   */
  private boolean allSent (boolean[] sendSucceeded) {
    for (boolean bool : sendSucceeded ) {
      if ( !bool ) return false;
    }
    return true;
  }

  /**
   * Position of the selected entry of an indexed-list parameter.
   */
  private int getParamIndex (ScaleParam5 param) {
    return configurable.getParam(param.toString()).getValueIndex();
  }

  /**
   * Logs and returns -1 when the stored value is not a decimal integer.
   */
  private int getParamInt (ScaleParam5 param) {
    try {
      return Integer.valueOf(configurable.getParam(param.toString()).getValue());
    } catch (NumberFormatException e) {
      log.log(Level.SEVERE, ScaleMessages.getInstance().getString("TLabelScale_MedesaBasic.Blad_odczytu_paremetrow_konfiguracyjnych") + param.toString(), e);
      return -1;
    }
  }
  
  /**
   * Raw text of a parameter, used here for the driver file path.
   */
  private String getParamValue (ScaleParam5 param) {
    return configurable.getParam(param.toString()).getValue();
  }
}
