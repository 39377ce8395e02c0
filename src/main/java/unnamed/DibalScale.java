/*
 * Sends product data to a label scale by exchanging text files with an external driver program in
 * a configured directory. execute writes a control file of driver options and builds fixed-width
 * product records into an export file. It then starts or reuses the driver process and sends
 * single-letter order files (R, s, S and optionally G), waiting each time until the driver removes
 * the file. Between s and S it polls the export file for confirmed PLU codes, then saves export or
 * delete flags. The process field is shared by startDriver and dispose, which are both
 * synchronized.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;

/**
 * Sterownik wagi Dibal serii K (program Dibalcom.exe)
 */
class DibalScale extends ManagedDevice implements DeviceLifecycle {

    /**
     * Poziom logowania komunikatów sterownika
     */
    static Level logLevel = Level.FINEST;
    /**
     * Separator linii
     */
    static String newline = "\r\n";
    /**
     * Proces wykonujący uruchamianie programu sterownika
     */
    private Process process = null;

    /**
     * toInt falls back to 0 for text it cannot parse, so an unparsable number also yields null.
     * For example, "42" becomes "000042", while "0" gives null and the item is skipped by
     * buildExport.
     */
    private static String formatPluCode(ProductItem item) {
        // Uzupełniany zerami do 6 znaków, dla kodu 0 brak numeru
        int pluCode = TextUtils2.toInt(item.numberText, 0);
        return (pluCode != 0 ? String.format("%06d", pluCode) : null);
    }

    /**
     * Kostruktor domyślny
     */
    DibalScale() {
        super("pl.com.galnolix.labelscale.TLabelScale_DibalK",
                ScaleMessages.getInstance().getString("TLabelScale_DibalK.Sterownik")
                + ScaleMessages.getInstance().getString("TLabelScale_DibalK.Program_mozna_pobrac_pod_adresem")
                + "http://www.aldelin.pl/pl/"
                + "cok/download/Wagi/index_html" + "<br>"
                + ScaleMessages.getInstance().getString("TLabelScale_DibalK.Standardowe_ustawienia_producenta"),
                "Dibal Seria K", "LS_DibalK");
    }

    /**
     * Konstruktor sterownika innej serii wag Dibal obsługiwanej tym samym programem sterownika
     */
    DibalScale(String name, String description, String settings, String table) {
        super(name, description, settings, table);
    }

    /**
     * Zapisuje plik zlecenia z podaną komendą tekstową
     *
     * @param command
     * @return
     */
    File writeCommandFile(String command) throws IOException {
        // The command is first written under the temporary order name. waitForFile then renames it
        // to the order file the driver watches, so that file only appears once it is complete.
        File result = new File(orderTempFilePath(false));
        CommandBuffer buffer = new CommandBuffer(this);
        buffer.append(command);
        // The file holds the command followed by CRLF, for example "R\r\n", encoded as ASCII.
        buffer.writeToFile(result, Encoding.ASCII);
        return result;
    }

    /**
     * Builds one fixed-width record: grupCode (2), "X1", "00", the operation char at index 6, the
     * PLU at indices 7–12, then the remaining fields. The widths add up to 130 characters, which
     * with CRLF makes 132, the chunk size waitForResponses reads. This assumes the name fits in 24
     * single-byte characters.
     */
    private String buildRecord(ProductItem item, String grupCode, char x, String bracode) {
        int status;
        int group = item.product.getGroup();
        if (group < 0 || group > 999) {
            status = 0;
        } else {
            status = 0;
        }
        // Price in hundredths, rounded and zero-padded to six digits; for example 12.34 gives 1234
        // and then "001234".
        String price = item.product.getPrice().moveDecimalPoint(2).round(0).toStringFormatted("000000");

        // %-24s pads but does not cut, so the 24-character truncation done in execute keeps the
        // name within its field. %2s right-aligns, so a one-character address such as "2" becomes
        // " 2".
        String result = String.format("%2sX1%2s%c%6s%03d%-24s%-24s%6s%6s%6s%1d%6s%6s%5s%02d%2s%4s%4s%2s%s%s%s%2s%5s%6s",
                grupCode,
                "00", //@param waga [2n] 00
                x, // @param operacja [1n] A-dodanie, B-usunięcie, M-zmiana
                bracode, // @param plu_numer towaru [6an]
                status, // @param status towaru [3n]
                item.product.getName(), // @param tekst1 pierwsza linia opisu towaru [24an]
                "", // @param tekst2 druga linia opisu towaru [24an] 
                price, // @param cena1 podstawowa cena towaru [6n]
                price, // @param cena2 kolejna cena na towar [6n]
                price, // @param cena3 kolejna cena na towar [6n]
                (item.product.getUnitPrecision() < 0) ? 0 : 1, // @param sposób_ceny1 [1n]
                "000000", // @param sposób_ceny2 [6n]
                "000000", // @param sposób_ceny3 [6n]
                "00000", // @param id_tara [5n]
                0, // Tran-l [2n]
                "00", // Tran-s [2n]
                "0000", // Mtor [4n]
                "0000", // Mculc [4n]
                "00", // Szmak [2n]
                "0", // Ptopw [1n]
                "0", // Pdrugw [1n]
                "0", // Pdiethd [1n]
                "00", // [2n]
                "00000", // mPortion [5n]
                "000000" // cPortion [6n]
        );
        // The full record text is logged at the driver log level before it is returned.
        log.log(logLevel, result);
        return result;
    }

    @Override
    public synchronized void dispose() {
        // Destroys the driver process if one is held and always clears the field, so the next
        // startDriver launches a fresh process.
        if (process != null) {
            process.destroy();
            log.log(logLevel, ScaleMessages.getInstance().getString("TLabelScale_DibalK.Zatrzymanie_procesu_sterownika")
                    + driverDirPath(true) + "Dibalcom.exe");
        }
        process = null;
    }

    @Override
    public void execute(ExchangeType exportType) throws DeviceException {
        // Unless the call is a clear-only export, the steps run in order: control file, collect
        // and number items, start the driver, write the export file, then orders R and s, wait for
        // confirmations, order S and optionally G. Each step waits for the previous one to finish.
        setStatus(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Eksport_wagi_o_ID") + this.id
                + " [Dibal Seria K]", PrintViewStatus.LPV_None);
        try {
            ExportBuffer productExport = new ExportBuffer(this, dataSource);
            // The clear-only export resets stored PLU numbers for this scale. It writes no driver
            // files, starts no process and does not update LastExportTime.
            if (exportType == ExchangeType.et_ClearPosProductExport) {
                productExport.clearPluNumbers(this.id);
            } else {
                Encoding charset = exportCharset();
                // The control file is written before startDriver, which runs at 193.
                writeDriverConfig();
                // Captured before items are collected; it is stored as LastExportTime once the
                // export has gone through.
                CalendarDate exportTime = DateFactory.now();
                productExport.collectExportItems(this.id, exportType);
                // Index 0 of each list parameter picks automatic numbering and short codes. The
                // PLU range comes from PluStart and PluEnd, and paramInt gives -1 for an
                // unparsable value.
                productExport.assignNumbers(
                        paramIndex(ScaleParam2.PluCreateMethod) == 0 ? NumberingMode.cm_Auto : NumberingMode.cm_Barcode,
                        paramIndex(ScaleParam2.PluWhatIsWeighed) == 0 ? LengthMode.sl_Short : LengthMode.sl_Long,
                        paramInt(ScaleParam2.PluStart), paramInt(ScaleParam2.PluEnd));
                // Keeps names within the 24-character text field of buildRecord, so each record
                // stays 132 bytes long.
                productExport.truncateDescriptions(24);
                Process driver = startDriver();
                if (productExport.countPending() != 0 && driver != null) {
                    HashMap records = new HashMap();
                    // Removes the previous export file before a new one is renamed into its place
                    // at 202.
                    new File(exportFilePath(false)).delete();
                    CommandBuffer buffer = buildExport(productExport, records);
                    // With no valid records, because no item had an operation or a usable PLU, no
                    // files or orders are sent and no flags are saved. The status then reports 0
                    // items.
                    if (records.size() > 0) {
                        // zapis do pliku tymczasowego, potem zmiana nazwy na plik eksportu
                        File tempFile = new File(exportTempFilePath());
                        // The export is written under a temporary name and then renamed, so the
                        // export file appears only once it is fully written.
                        buffer.writeToFile(tempFile, charset);
                        tempFile.renameTo(new File(exportFilePath(false)));
                        new File(exportTempFilePath()).delete();
                        setStatus(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Plik_do_eksportu_przygotowany"),
                                PrintViewStatus.LPV_Ok);

                        // Each order waits up to 30 one-second passes for the driver to remove its
                        // file; waitForFile throws on timeout.
                        File readyFile = writeCommandFile("R");
                        setStatus(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Oczekuje_na_potwierdzenie_sterownika"),
                                PrintViewStatus.LPV_None);
                        waitForFile(readyFile, 30);
                        setState(PrintViewStatus.LPV_Ok);

                        File startFile = writeCommandFile("s");
                        setStatus(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Start_transmisji"),
                                PrintViewStatus.LPV_None);
                        waitForFile(startFile, 30);
                        setState(PrintViewStatus.LPV_Ok);

                        // Throws if confirmations do not arrive in time, which skips the S order
                        // and the flag saving and goes to the catch block.
                        waitForResponses(records);

                        File stopFile = writeCommandFile("S");
                        setStatus(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Zakonczenie_transmisji"),
                                PrintViewStatus.LPV_None);
                        waitForFile(stopFile, 30);
                        setState(PrintViewStatus.LPV_Ok);

                        // Index 0, the first list entry and the default, sends the closing order
                        // G; writeDriverConfig also adds the matching -G option.
                        if (paramIndex(ScaleParam2.ScaleDisconnect) == 0) {
                            File closeFile = writeCommandFile("G");
                            setStatus(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Zatrzymaj_program_DibalCom"),
                                    PrintViewStatus.LPV_None);
                            waitForFile(closeFile, 30);
                            setState(PrintViewStatus.LPV_Ok);
                        }
                        // A full clear saves delete flags, while other exports save export flags
                        // for the items waitForResponses marked as exported.
                        if (exportType == ExchangeType.et_ClearAll) {
                            productExport.saveDeleteFlags(this.id, false);
                        } else {
                            productExport.saveExportFlags(this.id);
                        }
                    }
                    // records.size() counts distinct PLU codes that were sent, not the ones that
                    // were confirmed.
                    setStatus(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Przeslano") + records.size()
                            + ScaleMessages.getInstance().getString("TLabelScale_DibalK.Towarow"), PrintViewStatus.LPV_Ok);
                } else if (driver == null) {
                    setStatus(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Proces_Sterownika_dibal_nie_zostal_uruchomiony"),
                            PrintViewStatus.LPV_Error);
                }
                // Stored whenever this branch finishes without an exception, even when nothing was
                // pending.
                String lastExportTime = exportTime.format("yyyyMMddHHmmssSSS");
                dataSource.setValue(this.id, "LastExportTime", lastExportTime);
            }
            setStatus(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Zakonczono_poprawnie"), PrintViewStatus.LPV_Ok);
        } catch (Exception e) {
            e.printStackTrace();
            setState(PrintViewStatus.LPV_Error);
            String message = ScaleMessages.getInstance().getString("TLabelScale_DibalK.Blad_podczas_przesylania_danych_do_wagi_o_id")
                    + this.id;
            reportError(message + "\n" + e.getMessage(), e);
            throw new DeviceException(message, e);
        } finally {
            // done() runs on every path; dispose runs only when isRunning() returns true.
            if (isRunning()) {
                dispose();
            }
            done();
        }
    }

    private Encoding exportCharset() {
        // Index 1 selects WINDOWS; index 0 and any other index fall back to ASCII.
        switch (paramIndex(ScaleParam2.PlCharset)) {
            case 0:
                return Encoding.ASCII;
            case 1:
                return Encoding.WINDOWS;
            default:
                return Encoding.ASCII;
        }
    }

    /**
     * With nameOnly the bare name is returned; otherwise the name is placed under the driver
     * directory. The other file path helpers follow the same rule.
     */
    private String orderTempFilePath(boolean nameOnly) {
        String name = "orderk.tmp";
        if (nameOnly) {
            return name;
        }
        return driverDirPath(true) + name;
    }

    private String controlFilePath() {
        // Control file holding the driver options, which is rewritten before every export.
        return driverDirPath(true) + "DIBCTRL.TXT";
    }

    private String exportFilePath(boolean nameOnly) {
        // This bare name is passed to the driver with -t, so it must match the file that execute
        // renames into place and that waitForResponses reads.
        String name = "exportk.txt";
        if (nameOnly) {
            return name;
        }
        return driverDirPath(true) + name;
    }

    private String exportTempFilePath() {
        // Temporary name used while the export file is being written.
        return driverDirPath(true) + "exportk.tmp";
    }

    private String orderFilePath(boolean nameOnly) {
        // The bare name goes to the driver with -c, and waitForFile renames each order file to
        // this path.
        String name = "orderk.txt";
        if (nameOnly) {
            return name;
        }
        return driverDirPath(true) + name;
    }

    /**
     * Appends the platform separator only when it is missing; for example "C:\Drv" becomes
     * "C:\Drv\" on Windows, while a path already ending in a separator is left as is.
     */
    private String driverDirPath(boolean withSeparator) {
        String path = paramValue(ScaleParam2.DibalDriverDir);
        if (withSeparator && !path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        return path;
    }

    private int paramIndex(ScaleParam2 param) {
        // Returns the position of the chosen entry in the parameter's list, not its text.
        return configurable.getParam(param.toString()).getValueIndex();
    }

    private int paramInt(ScaleParam2 param) {
        try {
            // A value that cannot be parsed is logged as SEVERE and returns -1.
            return Integer.valueOf(configurable.getParam(param.toString()).getValue());
        } catch (NumberFormatException e) {
            log.log(Level.SEVERE,
                    ScaleMessages.getInstance().getString("TLabelScale_DibalK.Blad_odczytu_parametru_konfiguracyjnego_wagi")
                    + param.toString(), e);
            return -1;
        }
    }

    private String paramValue(ScaleParam2 param) {
        return configurable.getParam(param.toString()).getValue();
    }

    /**
     * The method is synchronized with dispose so the shared process field is not started and
     * destroyed at the same time. A process still running is reused; one that ended (closed by
     * the G order after an export) is started again.
     */
    private synchronized Process startDriver() throws DeviceException {
        // A live process is reused, so the driver is not started twice.
        if (process != null && process.isAlive()) {
            setStatus(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Sterownik_dibal_com_jest_juz_uruchomiony"),
                    PrintViewStatus.LPV_None);
            return process;
        }
        setStatus(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Uruchomienie_sterownika_DIBAL"),
                PrintViewStatus.LPV_None);
        File driverDir = new File(driverDirPath(false));
        // Both the directory and the executable inside it must exist; otherwise a DeviceException
        // names the missing path.
        if (driverDir.exists() && driverDir.isDirectory()) {
            String driverPath = driverDirPath(true) + "Dibalcom.exe";
            if (!new File(driverPath).exists()) {
                throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Brak_Sterownika_wagi")
                        + driverPath);
            }
            // The path is quoted because the default directory contains a space.
            String command = String.format("\"%s\"", driverPath);
            try {
                process = ProcessLauncher.start(command, null, driverDir, log, Level.FINE);
                log.log(logLevel, ScaleMessages.getInstance().getString("TLabelScale_DibalK.Utworzenie_procesu") + command);
                return process;
            } catch (IOException e) {
                // The IOException is not attached as a cause; only the driver path appears in the
                // message.
                throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Nie_mozna_uruchomic_procesu")
                        + driverPath);
            }
        }
        throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Brak_kastalogu_sterowonika")
                + driverDirPath(false));
    }

    /**
     * Zapisuje plik sterujący programu Dibalcom.exe
     */
    private void writeDriverConfig() throws IOException {
        // Uppercased, so "tcp" or "udp" typed in lower case still selects network mode.
        String channel = configurable.getParam(ScaleParam2.Channel.name()).getValue().toUpperCase();
        boolean serial = true;
        boolean tcp = false;
        boolean udp = false;
        int mode = 0;
        // Serial is the default with mode 0; TCP sets mode 1 and UDP sets mode 2. Any other text,
        // such as COM3, stays serial.
        if ("TCP".compareTo(channel) == 0) {
            tcp = true;
            serial = false;
            mode = 1;
        }
        if ("UDP".compareTo(channel) == 0) {
            udp = true;
            serial = false;
            mode = 2;
        }
        CommandBuffer buffer = new CommandBuffer(this);
        // Each option goes on its own CRLF-ended line; the file names given here must match
        // exportFilePath and orderFilePath.
        buffer.append("-t " + exportFilePath(true));
        buffer.append("-r BL0NDDM.TOT");
        buffer.append("-v " + configurable.getParam(ScaleParam2.ComBaudRate.name()).getValue());
        // A serial channel passes its own name, for example COM3, while network modes pass COM1
        // here.
        buffer.append("-p " + (serial ? channel : "COM1"));
        buffer.append("-P ");
        buffer.append("-b " + configurable.getParam(ScaleParam2.ComDataBits.name()).getValue());
        buffer.append("-a 1");
        buffer.append("-c " + orderFilePath(true));
        buffer.append("-T 04,50");
        buffer.append("-I 1");
        buffer.append("-w 0");
        buffer.append("-f 0");
        buffer.append("-C 0");
        buffer.append("-D 25000");
        buffer.append("-R 25001");
        buffer.append("-e 0");
        buffer.append("-m " + String.valueOf(mode));
        buffer.append("-L 1");
        buffer.append("-S 1");
        buffer.append("-i " + driverDirPath(true));
        String scaleAddress = paramValue(ScaleParam2.ScaleAddress);
        // Serial gives, for example, "-d 02#"; network modes append the network address after the
        // '#'.
        if (serial) {
            buffer.append("-d " + scaleAddress + "#");
        } else {
            if (tcp) {
                buffer.append("-j 3001,3000");
            }
            if (udp) {
                buffer.append("-k 3001,3000");
            }
            buffer.append("-d " + scaleAddress + "#" + paramValue(ScaleParam2.EthernetAdress));
        }
        // Index 0 also makes execute send the G order after the export.
        if (paramIndex(ScaleParam2.ScaleDisconnect) == 0) {
            buffer.append("-G ");
            buffer.append("-C ");
        }
        // Written as ASCII whatever PlCharset is set to.
        buffer.writeToFile(new File(controlFilePath()), Encoding.ASCII);
    }

    /**
     * Fills records with PLU code → ProductItem for every record written to the returned buffer.
     * execute treats an empty map as nothing to send.
     */
    private CommandBuffer buildExport(ExportBuffer productExport, HashMap records) throws DeviceException {
        ArrayList items = productExport.getItems();
        setStatusWithProgress(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Przetwarzanie_towary"),
                PrintViewStatus.LPV_Percent, items.size());
        String scaleAddress = paramValue(ScaleParam2.ScaleAddress);
        CommandBuffer buffer = new CommandBuffer(this);
        for (int i = 0; i < items.size(); i++) {
            ProductItem item = (ProductItem) items.get(i);
            // Progress runs from 0 to items.size() - 1 against the total set just above.
            setProgress(i);
            // '*' oznacza brak operacji dla towaru
            char operation = '*';
            switch (item.state) {
                case st_Add:
                    operation = 'A';
                    break;
                case st_Del:
                    operation = 'B';
                    break;
                case st_Upd:
                    operation = 'M';
                    break;
                default:
                    operation = '*';
                    break;
            }
            if (operation != '*') {
                String pluCode = formatPluCode(item);
                if (pluCode != null) {
                    buffer.append(buildRecord(item, scaleAddress, operation, pluCode));
                    // If two items share a PLU, both records are written, but the map keeps only
                    // the later item.
                    records.put(pluCode, item);
                } else {
                    // An item without a usable PLU is only logged; it is not sent and never
                    // flagged as exported.
                    String message = ScaleMessages.getInstance().getString("TLabelScale_DibalK.Kod_jest_niewlasciwy")
                            + item.product.getName() + ": " + item.numberText;
                    log.log(Level.SEVERE, message);
                }
            }
        }
        setState(PrintViewStatus.LPV_Ok);
        return buffer;
    }

    /**
     * Each definition is stored under its short name, so a repeated name replaces the earlier one.
     * The enum's name() and toString() give the same text, so lookups match either form.
     */
    @Override
    public void applyParams(HashMap definitions) {
        // OGÓLNE
        // Nazwa
        ISingleParamDef paramDef = SingleParamDefFactory.createSingleParamDef(ScaleParam2.Name.toString(),
                ISingleParamDef.ParamValueType.vt_String,
                ScaleMessages.getInstance().getString("TLabelScale_DibalK.Nazwa"), "", 0, 0);
        definitions.put(paramDef.getShortName(), paramDef);

        // Katalog pliku sterownika
        paramDef = SingleParamDefFactory.createSingleParamDefForDirectory(ScaleParam2.DibalDriverDir.name(),
                ScaleMessages.getInstance().getString("TLabelScale_DibalK.Katalog_sterownika_Dibal_com"),
                "c:\\Program Files\\DibalCOM\\");
        definitions.put(paramDef.getShortName(), paramDef);

        // STEROWNIK
        // Adres wagi
        paramDef = SingleParamDefFactory.createSingleParamDef(ScaleParam2.ScaleAddress.name(),
                ISingleParamDef.ParamValueType.vt_IndexedList,
                ScaleMessages.getInstance().getString("TLabelScale_DibalK.Adres_numer_wagi"), "02",
                new String[]{"00", "02", "04", "06", "08", "10", "12", "14", "16", "18", "20", "22", "24", "26", "28", "30"});
        definitions.put(paramDef.getShortName(), paramDef);

        // Kodowanie polskich znaków
        paramDef = SingleParamDefFactory.createSingleParamDef(ScaleParam2.PlCharset.name(),
                ISingleParamDef.ParamValueType.vt_IndexedList,
                ScaleMessages.getInstance().getString("TLabelScale_DibalK.Kodowanie_polskie_znaki"), "WINDOWS",
                new String[]{"ASCII", "WINDOWS"});
        definitions.put(paramDef.getShortName(), paramDef);

        // złącze
        paramDef = SingleParamDefFactory.createSingleParamDef(ScaleParam2.Channel.name(),
                ISingleParamDef.ParamValueType.vt_StringList,
                ScaleMessages.getInstance().getString("TLabelScale_DibalK.Zlacze"), "COM1",
                new String[]{"TCP", "UDP", "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "COM10"});
        definitions.put(paramDef.getShortName(), paramDef);

        // SZYBKOŚĆ TRANSMISJI
        paramDef = SingleParamDefFactory.createSingleParamDef(ScaleParam2.ComBaudRate.name(),
                ISingleParamDef.ParamValueType.vt_IndexedList,
                ScaleMessages.getInstance().getString("TLabelScale_DibalK.Szybkosc_transmisji"), "9600",
                new String[]{"300", "600", "1200", "2400", "4800", "9600", "19200"});
        definitions.put(paramDef.getShortName(), paramDef);

        // ILOŚĆ BITÓW DANYCH
        paramDef = SingleParamDefFactory.createSingleParamDef(ScaleParam2.ComDataBits.name(),
                ISingleParamDef.ParamValueType.vt_IndexedList,
                ScaleMessages.getInstance().getString("TLabelScale_DibalK.Ilosc_bitow_danych"), "8",
                new String[]{"7", "8"});
        definitions.put(paramDef.getShortName(), paramDef);

        // ADRES SIECIOWY
        paramDef = SingleParamDefFactory.createSingleParamDef(ScaleParam2.EthernetAdress.name(),
                ISingleParamDef.ParamValueType.vt_String,
                ScaleMessages.getInstance().getString("TLabelScale_DibalK.Adres_sieciowy"), "", new String[]{});
        definitions.put(paramDef.getShortName(), paramDef);

        // TRYB EKSPORTU
        // Numer PLU
        // Metoda eksportu 
        paramDef = SingleParamDefFactory.createSingleParamDef(ScaleParam2.PluCreateMethod.toString(),
                ISingleParamDef.ParamValueType.vt_IndexedList,
                ScaleMessages.getInstance().getString("TLabelScale_DibalK.Sposob_przetwarzania_numeru_PLU"), 0,
                new String[]{
                    ScaleMessages.getInstance().getString("TLabelScale_DibalK.Numer_towaru_z_automatu"),
                    ScaleMessages.getInstance().getString("TLabelScale_DibalK.Numer_towaru_z_kodu_kreskowego")
                });
        definitions.put(paramDef.getShortName(), paramDef);

        // Index 0 maps to sl_Short and index 1 to sl_Long.
        paramDef = SingleParamDefFactory.createSingleParamDef(ScaleParam2.PluWhatIsWeighed.toString(),
                ISingleParamDef.ParamValueType.vt_IndexedList,
                ScaleMessages.getInstance().getString("TLabelScale_DibalK.Jako_kody_wazone"), 0,
                new String[]{
                    ScaleMessages.getInstance().getString("TLabelScale_DibalK.Krotkie"),
                    ScaleMessages.getInstance().getString("TLabelScale_DibalK.Dlugie")
                });
        definitions.put(paramDef.getShortName(), paramDef);

        // The range 1–999999 matches the six-digit PLU field of each record.
        paramDef = SingleParamDefFactory.createSingleParamDef(ScaleParam2.PluStart.toString(),
                ISingleParamDef.ParamValueType.vt_Integer,
                ScaleMessages.getInstance().getString("TLabelScale_DibalK.Kod_poczatkowy_kody_krotkie"),
                "1", 1, 999999);
        definitions.put(paramDef.getShortName(), paramDef);

        paramDef = SingleParamDefFactory.createSingleParamDef(ScaleParam2.PluEnd.toString(),
                ISingleParamDef.ParamValueType.vt_Integer,
                ScaleMessages.getInstance().getString("TLabelScale_DibalK.Kod_koncowy_kody_dlugie"),
                "999999", 1, 999999);
        definitions.put(paramDef.getShortName(), paramDef);

        // Zamknij program Dibalcom.exe po wykonaniu operacji eksportu
        paramDef = SingleParamDefFactory.createSingleParamDef(ScaleParam2.ScaleDisconnect.name(),
                ISingleParamDef.ParamValueType.vt_IndexedList,
                ScaleMessages.getInstance().getString("TLabelScale_DibalK.Zamknij_program_Dibalcom_po_wykonaniu_eksportu"),
                ScaleMessages.getInstance().getString("TLabelScale_DibalK.Tak"),
                new String[]{
                    ScaleMessages.getInstance().getString("TLabelScale_DibalK.Tak"),
                    ScaleMessages.getInstance().getString("TLabelScale_DibalK.Nie")
                });
        definitions.put(paramDef.getShortName(), paramDef);
    }

    /**
     * Polls the export file once a second for up to 60 passes, removing each confirmed PLU from a
     * copy of the keys. Only items whose PLU was confirmed get exported set to true. Returns true
     * when every record was confirmed.
     */
    boolean waitForResponses(HashMap records) throws FileNotFoundException, DeviceException {
        int recordCount = records.size();
        HashSet waitingRecords = new HashSet(records.keySet());
        // The same 132 bytes as one buildRecord line with its CRLF.
        int stringLength = 132;
        int loopCounter = 0;
        int loopLimit = 60;
        setStatusWithProgress("Post\u0119p", PrintViewStatus.LPV_Percent, records.size());
        // The loop stops when all codes are confirmed, when isRunning() returns true, or after 60
        // passes.
        while ((waitingRecords.size() > 0) && !isRunning() && (loopCounter < loopLimit)) {
            loopCounter++;
            // Waits one second before every read, including the first.
            TextUtils2.sleep(1000);
            FileInputStream fS = null;
            try {
                fS = new FileInputStream(exportFilePath(false));
                byte[] tmp = new byte[stringLength];
                int flag = -1;
                while ((flag = fS.read(tmp)) != -1) {
                    String code = "";
                    String str = TextUtils2.bytesToString(tmp);
                    // buildRecord places 'X' at index 2 and the PLU at indices 7–12; a '*' at
                    // index 2 marks that record as confirmed.
                    if ((str.length() > 13) && (str.charAt(2) == '*')) {
                        code = str.substring(7, 13);
                        waitingRecords.remove(code);
                    }
                    log.log(logLevel, new String(tmp) + " CODE: " + code);
                }
            } catch (FileNotFoundException e) {
                // A missing export file aborts the wait and the whole export.
                throw e;
            } catch (IOException e) {
                // Other read errors are only logged, and the file is read again on the next pass.
                log.log(Level.SEVERE, ScaleMessages.getInstance().getString("TLabelScale_DibalK.Blad_i_o_przy_odczycie_strumienia"), e);
            } finally {
                try {
                    if (fS != null) {
                        fS.close();
                    }
                } catch (IOException e) {
                    log.log(Level.SEVERE, ScaleMessages.getInstance().getString("TLabelScale_DibalK.Blad_i_o_przy_zamykaniu_strumienia"), e);
                }
            }
            // Progress equals the number of confirmed codes; for example, 3 of 5 confirmed shows
            // 3.
            setProgress(recordCount - waitingRecords.size());
        }
        // Exactly 60 passes is treated as a timeout only when some records are still pending.
        if ((loopCounter == loopLimit) && (waitingRecords.size() > 0)) {
            throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Brak_polaczenia_z_wagu_sprobuj_ponownie"));
        }
        // oznacz rekordy potwierdzone przez sterownik
        Iterator iteratorRecords = records.entrySet().iterator();
        while (iteratorRecords.hasNext()) {
            Map.Entry entry = (Map.Entry) iteratorRecords.next();
            // Items whose PLU the driver no longer waits for are flagged as exported.
            if (!waitingRecords.contains(entry.getKey())) {
                ((ProductItem) entry.getValue()).exported = true;
            }
        }
        // Checked after the flags are set, so items confirmed before the stop stay marked.
        if (isRunning()) {
            throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Przerwanie_na_zadanie_uzytkownika"));
        }
        return waitingRecords.size() == 0;
    }

    /**
     * Waits until the driver removes the file, polling once a second. A file with the temporary
     * order name is first renamed to the order file without counting a pass.
     */
    private void waitForFile(File file, int timeoutLimit) throws DeviceException {
        int timeoutCounter = 0;
        
        while (file.exists()) {
            if (file.getName().compareToIgnoreCase(orderTempFilePath(true)) == 0) {
                File newOrderFile = new File(orderFilePath(false));
                file.renameTo(newOrderFile);
                file = newOrderFile;
            } else {
                timeoutCounter++;
                TextUtils2.sleep(1000);
            }
            // With a limit of 30, the exception comes after the 31st one-second pass, and the
            // pending file is deleted first.
            if (timeoutCounter > timeoutLimit) {
                file.delete();
                throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Przekroczono_maksymalny_czas_oczekiwania"));
            }
            // Checked on every pass, so a stop request ends the wait within about one second.
            if (isRunning()) {
                throw new DeviceException(ScaleMessages.getInstance().getString("TLabelScale_DibalK.Przerwanie_na_zadanie_uzytkownika"));
            }
        }
    }
}
