package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;

    /**
     * Zadanie zapisu dokumentu do pliku uruchamiane w osobnym wątku
     */
    class DocumentFileWriterTask implements Runnable
    {
        /**
         * Holds everything one background write needs, since it runs after saveAsync has returned.
         */
        String fileName = null;
        ImportResult document = null;
        AbortableRequest callback = null;
        Logger2 logger = null;
        final AbstractFileDocumentIO exporter;

        /**
         * Konstruktor klasy eksportującej
         * @param exporter obiekt wykonujący konwersję dokumentu
         * @param fileName nazwa pliku do zapisu
         * @param document dokument do zapisu
         * @param callback callback powiadamiany o błędzie i zakończeniu zapisu
         * @param logger logger
         */
        DocumentFileWriterTask(AbstractFileDocumentIO exporter, String fileName, ImportResult document,
                AbortableRequest callback, Logger2 logger)
        {
            this.exporter = exporter;
            this.fileName = fileName;
            this.document = document;
            this.callback = callback;
            this.logger = logger;
        }

        @Override
        public void run()
        {
            // Any existing file is removed first, so a failed write leaves no old copy behind.
            File file = new File(exporter.basePath + fileName);
            if (file.exists())
                file.delete();

            try {
                FieldAccessor documentAccessor = exporter.serialize(document);
                // Counted before writing only for the log line.
                int itemCount = documentAccessor.getTable("DocItems").size(); // liczba pozycji dokumentu
                file.createNewFile();
                // Opened in append mode on a freshly created empty file, so the content matches a
                // plain overwrite.
                FileOutputStream outStream = new FileOutputStream(file, true);
                try {
                    UdrXmlConverter.writePacket(documentAccessor, UdrXmlConverter.createConverter(), outStream);
                    logger.log(Level.INFO, "Remament|Zapis dokumentu zamrożenia| Nazwa pliku: " + exporter.basePath + fileName +
                            ", ilość zamrożonych towarów: " + itemCount);
                } catch (Exception e) {
                    // Errors while writing the packet are printed and reported to the callback as
                    // errors.
                    e.printStackTrace();
                    callback.endWithError(EdiMessages.getInstance().getString("AEdiExporterImporterToFile.nie_udalo_sie_zapisac_dokumentu_do_pliku"));
                } finally {
                    if (outStream != null) {
                        outStream.close();
                    }
                }
            } catch (IOException e) {
                callback.endWithError(EdiMessages.getInstance().getString("AEdiExporterImporterToFile.nie_udalo_sie_zapisac_dokumentu_do_pliku"));
            } catch (ImportException2 tl) {
                callback.endWithError(EdiMessages.getInstance().getString("AEdiExporterImporterToFile.nie_udalo_sie_zapisac_dokumentu_do_pliku"));
            } catch (DataException f) {
                callback.endWithError(EdiMessages.getInstance().getString("AEdiExporterImporterToFile.nie_udalo_sie_zapisac_dokumentu_do_pliku"));
            } finally {
                // end is always called, after endWithError when one of the caught failures occurs.
                callback.end();
            }
        }
    }
