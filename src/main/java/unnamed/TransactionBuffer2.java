package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/** Obsługa bufora transakcji offline służącego do przechowywania niewysłanych
 * transakcji.
 * <p>
 * Bufor transakcji offline w postaci XMLa.
 */
public abstract class TransactionBuffer2 {

    /** Przedrostek nazw plików transakcji. */
    private static final String FILE_PREFIX = "tr_";

    /** Katalog buforowania offline. */
    private File dir;
    /** Katalog dla plików, które nie zostały wczytane (tu trafiają pliki nie dające
     * się wczytać). */
    private File errorDir;
    /** Logger do rejestrowania błędów. */
    private Logger2 logger;

    /** Tworzy bufor transakcji w podkatalogu katalogu baseDir o nazwie name.
     * Automatycznie tworzy go jeśli nie istnieje.
     *
     * @param baseDir String Bazowy katalog, w którym znajdzie się katalog bufora.
     * @param name String Nazwa katalogu.
     * @param logger Logger2 Logger do logowania błędów.
     */
    protected TransactionBuffer2(String baseDir, String name, Logger2 logger) {
        // The logger is called without a null check in writeTransaction and moveToErrors, so it
        // must not be null.
        this.logger = logger;
        // The buffer lives in baseDir/name, and unreadable files go to its "errors" subdirectory.
        dir = new File(StringUtils.addPathSeparator(baseDir), name);
        errorDir = new File(dir, "errors");

        // utwórz katalog jeśli nie ma
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if creation fails, the problem appears later on
            // write or read.
            dir.mkdirs();
        }
        if (!errorDir.exists()) {
            errorDir.mkdirs();
        }
    }

    /** Tworzy obiekt transakcji na bazie danych XML.
     * @param id String Identyfikator transakcji.
     * @param xml XmlNode2 Element XML zawierający dane transakcji.
     * @return QueuedPacket Transakcja
     * @throws NoSuchFieldException Problem z odtworzeniem elementu zawierającego
     *      dane transakcji. */
    protected abstract QueuedPacket createTransaction(String id, XmlNode2 xml) throws NoSuchFieldException;

    /** Zapisuje transakcję w buforze.
     *
     * @param packet QueuedPacket Transakcja do zapisu.
     * @return String Nazwa/Id transakcji.
     */
    public synchronized String save(QueuedPacket packet) {
        // ustal nazwę
        String name = String.format("%s%s.xml", FILE_PREFIX, packet.getName());
        // plik do zapisu
        File file = new File(dir, name);

        // One file is kept per packet name, so saving a packet with the same name replaces the
        // earlier entry.
        if (file.exists()) {
            // usuwamy poprzednią wersję
            file.delete();
        }

        // A write failure propagates unchecked to the caller after the old file has already been
        // deleted.
        writeTransaction(packet, file);

        // zwróc nazwe pliku
        return name;
    }

    /** Ładuje wszystkie transakcje, jakie są w buforze.
     *
     * @return List Lista obiektów transakcji.
     */
    synchronized List loadAll() {
        // Returns a raw list of QueuedPacket; files that fail to parse abort the whole load.
        return readAll();
    }

    /** Usuwa transakcję z bufora.
     * @param packet QueuedPacket Transakcja.
     */
    synchronized void remove(QueuedPacket packet) {
        // nazwe
        String name = String.format("%s%s.xml", FILE_PREFIX, packet.getName());
        // plik do usunięcia
        File file = new File(dir, name);

        // usuwamy plik
        if (file.exists()) {
            // A missing file is silently ignored, so removing a packet twice is harmless.
            file.delete();
        }
    }

    /** Przenosi daną transakcję do katalogu z błędami.
     * @param packet QueuedPacket Transakcja.
     */
    synchronized void moveToErrors(QueuedPacket packet) {
        // nazwe
        String name = String.format("%s%s.xml", FILE_PREFIX, packet.getName());
        // plik do usunięcia
        File file = new File(dir, name);
        // The error copy keeps the same file name, so a packet can be matched between the two
        // directories.
        File badFile = new File(errorDir, name);

        // A failed write to the error directory is logged and the source file is kept.
        try {
            // zapis do katalogu błędu
            writeTransaction(packet, badFile);
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
            return;
        }
        // usuwamy plik
        if (file.exists()) {
            file.delete();
        }
    }

    /** Zapisuje transakcję do pliku XML.
     * @param packet QueuedPacket Transakcja do zapisu.
     * @param file File Plik docelowy.
     */
    private void writeTransaction(QueuedPacket packet, File file) {
        try {
            // Layout: root UnsentTransaction containing FileVersion "1", TransactionId and a
            // Transaction node that wraps the payload.
            logger.log(Level.FINEST, String.format("Zapis niewysłanej transakcji do bufora offline: %s", packet.getName()));

            // tworzymy tablicę xml-ową z danymi transakcji
            XmlElement root = new XmlElement("UnsentTransaction", "");
            // wersja pliku, do ewentualnych kompatybilności
            root.addChild(new XmlElement("FileVersion", "1"));
            // id (nazwa) transakcji
            root.createChild("TransactionId", packet.getName());
            // dane transakcji
            root.createChild("Transaction", "").addChild(packet.getPayload());

            // If writeXml fails, the stream is closed and the partial file is removed.
            File xmlFile = file;

            // obsługa XML
            XmlTreeHandler handler = new XmlTreeHandler();
            try {
                // zapisujemy do pliku
                FileOutputStream output = new FileOutputStream(xmlFile);
                try {
                    handler.writeXml(root, output, "UTF-8");
                } finally {
                    output.close();
                }
            } catch (Exception ex) {
                xmlFile.delete();
                // Failures are wrapped with the absolute path, then rethrown without a throws
                // clause.
                throw new Exception("Błąd zapisu transakcji w buforze offline: " + file.getAbsolutePath(), ex);
            }
        } catch (Exception ex) {
            throw rethrow(ex);
        }
    }

    /** Wczytuje wszytkie pliki, jakie są w buforze i daje ich zawartość w postaci
     * obiektów transakcji.
     *
     * @return List Lista obiektów zawierających dane transakcji.
     */
    private List readAll() {
        try {
            // The list stays empty when the directory does not exist or holds no matching files.
            ArrayList packets = new ArrayList();

            // Only files accepted by XmlFileFilter with the "tr_" prefix are read.
            if (dir.exists()) {
                // do odczytu
                File[] files = dir.listFiles(new XmlFileFilter(this, FILE_PREFIX));

                // wczytujemy wszytkie pliki
                for (File file : files) {
                    try {
                        // obsługa XML
                        XmlTreeHandler handler = new XmlTreeHandler();
                        // External general and parameter entities are turned off, so parsing does
                        // not fetch outside resources.
                        XMLReader reader = XMLReaderFactory.createXMLReader();
                        // bez zewnętrznych encji
                        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        reader.setContentHandler(handler);
                        reader.setErrorHandler(handler);

                        // wczytujemy plik
                        InputStream stream = new FileInputStream(file);
                        // A parse error goes to the outer catch and stops the whole load; this
                        // stream is closed first.
                        try {
                            reader.parse(new InputSource(stream));
                        } finally {
                            // zamykamy plik
                            stream.close();
                        }

                        // budujemy drzewo
                        XmlNode2 root = handler.getRootNode();
                        // z drzewa wyciągamy węzeł drzewa transakcji
                        XmlNode2 t = root.getChild("Transaction");
                        // z atrybutów wyciągamy odpowiednią wartość
                        String id = root.getAttribute("TransactionId");

                        // createTransaction failures affect only this file, which is moved to
                        // errors while loading continues.
                        QueuedPacket packet = null;
                        try {
                            // na podstawie uzyskanych danych tworzymy obiekt
                            packet = createTransaction(id, t);
                            // dodajemy na listę
                            packets.add(packet);
                        } catch (Exception ex) {
                            // przenosimy plik do katalogu błędów
                            moveFileToErrors(file);
                        }

                    }
                    catch (Exception ex) {
                        // Any other read error aborts the load, and no packets are returned at
                        // all.
                        throw new Exception("Błąd odczytu pliku transakcji: " + file, ex);
                    }
                }
            }

            return packets;
        } catch (Exception ex) {
            throw rethrow(ex);
        }
    }

    /** Przenosi plik do katalogu error.
     * @param file File
     */
    private void moveFileToErrors(File file) {
        // An existing file of the same name in the error directory is replaced.
        File dest = new File(this.errorDir, file.getName());
        if (dest.exists()) {
            dest.delete();
        }
        // The result of renameTo is ignored; if the move fails the file stays in the buffer.
        file.renameTo(dest);
    }

    // rzuca wyjątek bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
