/*
 * Imports the central-bank exchange-rate table into the currency database. It downloads the XML
 * feed to a local file, parses each item into a rate for one unit, and for every active matching
 * currency writes the current rates and a dated rate record in one transaction. run does a normal
 * import; on any failure it starts a separate scheduler that runs the retry task every ten minutes
 * until the next run cancels it. Parsing sets tableNumber, which the save step then reads.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import pl.com.galnolix.ikw.main.ImportKursowWalutApp;

class RateImporter implements Runnable {
    private String baseUrl;
    private String fileName;
    private String fileExtension;
    private String tableNumber;
    private ScheduledExecutorService scheduler;
    private Runnable importTask;
    /**
     * Numbers retry request IDs such as "ON ERROR 1". It rises on each repeated attempt and is
     * reset to 1 when a new retry schedule starts.
     */
    private int errorCount;
    final NbpRateSource owner;

    public RateImporter(NbpRateSource owner, String serviceUrl, String tableType, String extensions) {
        this.owner = owner;
        this.errorCount = 1;
        this.baseUrl = serviceUrl;
        this.fileName = tableType;
        this.fileExtension = extensions;
        this.scheduler = null;
        this.importTask = new RetryTask(this);
    }

    private String getChildText(Element parent, String nodeName) {
        String text = null;
        // Returns the value of the first child node of the first descendant with the given tag, or
        // null when no such descendant exists.
        NodeList children = parent.getElementsByTagName(nodeName);
        if(children != null && children.getLength() > 0 ){
            Element element = (Element)children.item(0);
            text = element.getFirstChild().getNodeValue();
        }
        return text;
    }

    private BigDecimal getChildDecimal(Element parent, String nodeName) {
        // The feed uses a decimal comma, so "4,1234" becomes 4.1234. A missing element gives null
        // text, and the call fails with a NullPointerException.
        return new BigDecimal(getChildText(parent, nodeName).replace(',', '.'));
    }

    /** The local copy of the feed file in the download folder. */
    private File localXmlFile() {
        // The path is relative to the working directory and uses Windows separators: fileName "a"
        // with extension "xml" gives .\download\a.xml.
        return new File(".\\download\\" + fileName + "." + fileExtension);
    }

    private synchronized void downloadXmlFile(String requestId) throws IOException {
        try {
            // The URL is plain concatenation, so baseUrl must end exactly where the file name
            // begins.
            FileUtils.copyURLToFile(
                    new URL(baseUrl + fileName + "." + fileExtension),
                    localXmlFile());
            ImportKursowWalutApp.logInfo("[" + requestId + "] Pobieranie pliku XML z kursami walut z serwera NBP");
        } catch (MalformedURLException cause) {
            cause.printStackTrace();
            ImportKursowWalutApp.logError("[" + requestId + "] Błąd podczas pobierania pliku XML z kursami walut", cause);
            throw cause;
        } catch (IOException cause) {
            cause.printStackTrace();
            ImportKursowWalutApp.logError("[" + requestId + "] Błąd podczas pobierania pliku XML z kursami walut", cause);
            throw cause;
        }
    }

    private synchronized List parseXmlFile(
        String requestId) throws IOException, ParserConfigurationException, SAXException {
        List result;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        Document document = null;

        try {
            // The file comes from the network, so external entities are not resolved
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.parse(localXmlFile());
            ImportKursowWalutApp.logInfo("[" + requestId + "] Parsowanie pliku XML");

            result = new ArrayList();

            Element root = document.getDocumentElement();
            // Sets tableNumber from the first numer_tabeli element. Without that element, item(0)
            // is null and getTextContent fails.
            Element currencyTableNumber = (Element) root.getElementsByTagName("numer_tabeli").item(0);
            tableNumber = currencyTableNumber.getTextContent();

            NodeList itemsList = root.getElementsByTagName("pozycja");
            if (itemsList != null) {
                for (int i = 0; i < itemsList.getLength(); i++) {
                    Element itemNode = (Element) itemsList.item(i);
                    String currencyName = getChildText(itemNode, "nazwa_waluty");
                    String currencySign = getChildText(itemNode, "kod_waluty");
                    BigDecimal par = getChildDecimal(itemNode, "przelicznik");
                    BigDecimal mid = getChildDecimal(itemNode, "kurs_sredni");
                    // Normalises the rate to one unit: przelicznik 100 and kurs_sredni 4,5678 give
                    // 0.045678. divide without a MathContext throws ArithmeticException when the
                    // quotient does not terminate.
                    BigDecimal dividedMid = mid.divide(par);

                    Currency2 currency = new Currency2();
                    currency.setCode(currencySign);
                    currency.setName(currencyName);
                    currency.setRate(dividedMid);
                    // The feed gives one mid rate, so the sale and purchase rates of each parsed
                    // entry start out equal.
                    currency.setRateZak(dividedMid);
                    currency.setActive(1);

                    result.add(currency);
                }
            }
        } catch (ParserConfigurationException cause) {
            ImportKursowWalutApp.logError("[" + requestId + "] Błąd podczas parsowania pliku XML", cause);
            throw cause;
        } catch (SAXException cause) {
            ImportKursowWalutApp.logError("[" + requestId + "] Błąd podczas parsowania pliku XML", cause);
            throw cause;
        } catch (IOException cause) {
            ImportKursowWalutApp.logError("[" + requestId + "] Błąd podczas parsowania pliku XML", cause);
            throw cause;
        }
        return result;
    }

    private synchronized List loadSupportedCurrencies() throws DataAccessException {
        CurrencyDao database = ImportKursowWalutApp.getDatabase();
        return database.getCurrencies();
    }

    /**
     * Copies each of the 32 bits of the int to the same BitSet index. For example, 49 (binary
     * 110001) sets bits 0, 4 and 5, and a negative value also sets bit 31.
     */
    private BitSet toBitSet(int anInt) {
        BitSet result = new BitSet();
        for (int b = 0; b < 32; b++) {
            int bitVal = (anInt >> b) & 1;
            if (bitVal == 1) {
                result.set(b);
            }
        }
        return result;
    }

    synchronized void importRates(boolean isRepeatedAttempt) throws
        IOException,
        ClassNotFoundException,
        SQLException,
        ParserConfigurationException,
        SAXException,
        DataAccessException,
        CodecException, DbConnectionException
    {
        String requestId = null;
        if (isRepeatedAttempt) {
            // This is a post-increment, so the first retry after a reset logs "ON ERROR 1" and
            // leaves errorCount at 2.
            requestId = "ON ERROR " + errorCount++;
        } else {
            requestId = "IMPORT";
        }
        try {
            ImportKursowWalutApp.logInfo("[" + requestId + "] Start importu");

            CurrencyDao database = ImportKursowWalutApp.getDatabase();
            database.connect();
            database.flush();
            CalendarDate todayDate = StringUtils.startOfDay(DateFactory.now());

            boolean isLicenseOk = ImportKursowWalutApp.checkLicense();
            if (!isLicenseOk) {
                ImportKursowWalutApp.logInfo("[" + requestId + "] Opcja IMPORT KURSÓW WALUT nie jest zaserializowana! Odmowa wykonania importu!");
                // Skips the commit and the file handling; only the disconnect in the finally block
                // runs.
                return;
            }

            // A retry reuses a local file only if one is present. A failed run deletes its file,
            // so the retry downloads a fresh copy.
            if (!isRepeatedAttempt) {
                downloadXmlFile(requestId);
            } else {
                File xmlFile = localXmlFile();
                if (!xmlFile.exists()) {
                    downloadXmlFile(requestId);
                } else {
                    ImportKursowWalutApp.logInfo("[" + requestId + "] Lokalny plik XML z kursami walut już istnieje, więc nie pobieram nowego z serwera NBP");
                }
            }

            List result = parseXmlFile(requestId);

            CalendarDate tableDate = database.findRateDate(tableNumber);
            // A result of -1 is read as a stored table date before today, meaning the table was
            // imported on an earlier day. A date equal to today does not stop the import. This
            // return also leaves the local file in place.
            if (tableDate != null && tableDate.compareDates(todayDate) == -1) {
                ImportKursowWalutApp.logInfo("[" + requestId + "] Tabela walut o numerze " + tableNumber
                    + " została już zaimportowana wczoraj lub wcześniej --> bank nie wystawił jeszcze nowych danych");
                return;
            }

            ImportKursowWalutApp.logInfo("[" + requestId + "] Pobieranie z PCM wykazu obsługiwanych walut");
            List supportedCurrencies = loadSupportedCurrencies();

            ImportKursowWalutApp.logInfo("[" + requestId + "] Rozpoczęcie zapisu aktualnych kursów w bazie PCM");
            for (int i = 0; i < supportedCurrencies.size(); i++) {
                Currency2 currency = (Currency2) supportedCurrencies.get(i);
                // The currency is processed only when active is 1 and bit 0 is clear. Bit 4
                // enables the sale-rate update and bit 5 the purchase-rate update, and a currency
                // with neither bit set is skipped.
                BitSet flags = toBitSet(currency.getMeaning());
                boolean importFlag = flags.get(0);
                boolean crossFlag = flags.get(2);
                boolean cascadeFlag = flags.get(3);
                boolean updateSaleRate = flags.get(4);
                boolean updatePurchaseRate = flags.get(5);
                if (currency.getActive() == 1 && !importFlag) {
                    if (!updateSaleRate && !updatePurchaseRate) {
                        continue;
                    }
                    for (int j = 0; j < result.size(); j++) {
                        Currency2 objNbp = (Currency2) result.get(j);
                        // Every feed entry whose code matches, ignoring case, is processed, so
                        // duplicate codes in the feed write the same currency more than once.
                        if (objNbp.getCode().equalsIgnoreCase(currency.getCode())) {
                            BigDecimal spread = currency.getSpread();
                            BigDecimal spreadZak = currency.getSpreadZak();

                            BigDecimal rateSale = objNbp.getRate();
                            BigDecimal ratePurchase = objNbp.getRateZak();

                            // A missing spread counts as zero, which leaves the rate unchanged in
                            // both calculations below.
                            if (spread == null) {
                                spread = BigDecimal.ZERO;
                            }
                            if (spreadZak == null) {
                                spreadZak = BigDecimal.ZERO;
                            }

                            if (spread != null && spread.compareTo(BigDecimal.ZERO) == 1) {
                                // The currency row gets the rate reduced by the spread: 4.00 with
                                // spread 0.02 gives 4.00 - 0.08 = 3.92.
                                rateSale = rateSale.subtract(rateSale.multiply(spread));
                            }
                            if (spreadZak != null && spreadZak.compareTo(BigDecimal.ZERO) == 1) {
                                ratePurchase = ratePurchase.subtract(ratePurchase.multiply(spreadZak));
                            }
                            // A side that is switched off keeps the currency's existing rate,
                            // which updateCurrencyRates writes back unchanged.
                            if (!updateSaleRate) {
                                rateSale = currency.getRate();
                            }
                            if (!updatePurchaseRate) {
                                ratePurchase = currency.getRateZak();
                            }
                            database.updateCurrencyRates(currency.getCurrencyId(), rateSale, ratePurchase);
                            ExchangeRate dailyRate = ImportKursowWalutApp.getDatabase().findExchangeRate(currency.getCurrencyId(), todayDate);
                            ExchangeRate insertableRate = new ExchangeRate();
                            // An existing record for this currency and today's date is copied and
                            // updated; otherwise a new record is keyed by currency and date. The
                            // flag tells saveExchangeRate which of the two to do.
                            boolean update = (dailyRate != null);
                            if (update) {
                                insertableRate.copyFrom(dailyRate);
                            } else {
                                insertableRate.setCurrencyId(currency.getCurrencyId());
                                insertableRate.setRateDate(todayDate);
                            }
                            if (updateSaleRate) {
                                insertableRate.setRateZr(objNbp.getRate());
                                insertableRate.setSpread(spread);
                                // The dated record stores the feed rate, the spread and the rate
                                // raised by the spread: 4.00 with 0.02 gives 4.08, while the
                                // currency row received 3.92.
                                BigDecimal valueToAdd = spread.multiply(objNbp.getRate());
                                insertableRate.setRate(objNbp.getRate().add(valueToAdd));
                                insertableRate.setTableNumber(tableNumber);
                            }
                            if (updatePurchaseRate) {
                                insertableRate.setRateZakZr(objNbp.getRateZak());
                                insertableRate.setSpreadZak(spreadZak);
                                BigDecimal valueToAdd = spreadZak.multiply(objNbp.getRateZak());
                                insertableRate.setRatePurchase(objNbp.getRateZak().add(valueToAdd));
                                insertableRate.setTableNumberZak(tableNumber);
                            }
                            database.saveExchangeRate(insertableRate, update);
                            if (updateSaleRate) {
                                ImportKursowWalutApp.logInfo("[" + requestId + "] Zapis kursu sprzedaży dla waluty " + currency.getCode() + " zakończony poprawnie");
                            }
                            if (updatePurchaseRate) {
                                ImportKursowWalutApp.logInfo("[" + requestId + "] Zapis kursu zakupu dla waluty " + currency.getCode() + " zakończony poprawnie");
                            }
                        }
                    }
                }
            }

            // The file is removed after the commit. On failure the catch block removes it so the
            // retry downloads it again.
            database.commit();

            File xmlFile = localXmlFile();
            if (xmlFile.delete()) {
                ImportKursowWalutApp.logInfo("[" + requestId + "] Lokalny plik XML został usunięty");
            }
            ImportKursowWalutApp.logInfo("[" + requestId + "] Poprawny koniec importu");
        } catch (Throwable cause) {
            // Removes the file and rolls back before logging. Rethrowing the Throwable compiles
            // because the try block can throw only the declared checked exceptions.
            localXmlFile().delete();
            ImportKursowWalutApp.getDatabase().rollback();
            ImportKursowWalutApp.logError("[" + requestId + "] Błąd w trakcie importu", cause);
            throw cause;
        } finally {
            // Runs on every exit, including the early returns after the license check and the
            // table-date check.
            ImportKursowWalutApp.getDatabase().disconnect();
        }
    }

    @Override
    public void run() {
        try {
            // A scheduled run first stops any retry loop left by an earlier failure.
            cancelSchedule();
            importRates(false);
        } catch (Throwable cause) {
            // Any failure, checked or unchecked, starts the retry schedule, and the exception goes
            // no further.
            scheduleRetry();
        }
    }

    private void scheduleRetry() {
        // Only one retry schedule exists at a time, so failures while it runs leave it and the
        // counter alone. The first retry runs at once, then every 10 minutes.
        if (scheduler == null) {
            errorCount = 1;

            scheduler = Executors.newScheduledThreadPool(1);
            scheduler.scheduleAtFixedRate(importTask, 0, 10, TimeUnit.MINUTES);
        }
    }

    final void cancelSchedule() {
        if (scheduler != null) {
            // shutdownNow stops further retries and tries to interrupt a running one. Clearing the
            // field lets the next failure build a new scheduler.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }
}
