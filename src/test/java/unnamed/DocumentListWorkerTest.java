/*
 * Drives the receipt list worker and its table model in two ways. The first test builds a new
 * database through PcPos7Database.create, adds one till and two receipts, and points the shared
 * static config at it. It then starts a ListWorker over the receipts source and polls the model
 * until both rows appear. The second test needs no database: it blocks the model's only executor
 * thread so that a load stays queued, then cancels pending loads and checks the error text handed
 * to the progress logger.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The supervisor's receipt list "Dokumenty zbiorcze" (PosAdminDialogs.createPackDocsDialog) on a
 * new Premium database: its list worker, once started, reads the tills' receipts at once, not only
 * after its 60 s interval; stopped, it ends the loads still queued with an error.
 */
class DocumentListWorkerTest {

    @TempDir
    File dir;

    @Test
    void startedWorkerReadsTheReceiptsAtOnce() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            ConfigStore5 config = db.posConfig(dir, "", "");
            PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into PosGroup (Name, IsActive) values ('Kasy', 1)");
                st.execute("insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0)");
                st.execute("insert into Receipt (PosId, Type, ExtType, IsActive, OperatorId, DocNr, Creation, LastUpdate, TotalBrutto) values"
                        + " (1, 1, 0, 1, 1, 'PAR/1', now(), now(), 10.46), (1, 1, 0, 1, 1, 'PAR/2', now(), now(), 4.92)");
            }
            // The static config is reset in the finally block, so later tests do not see this
            // database.
            Pcm72TestDatabase.setStatic("config", config);
            DocumentService5 admin = ShiftRepository.open("Database");
            Logger2 logger = LoggerFactory.createNullLogger();
            // the dialog's filters, source and model, as createPackDocsDialog makes them
            ReportFilterStore fields = new ReportFilterStore(ConfigFactory.createNamedSectionAccessor(config, "PosAdminDocumentList", "NdLi"), logger);
            fields.registerSelection("posid", "Stanowiska", new java.util.LinkedHashMap());
            DataSource5 receipts = admin.getFormatThree();
            receipts.selectRows(1);
            ReceiptTableModel3 model = new ReceiptTableModel3(null, null, new HashMap(), 15000, logger, Executors.newSingleThreadExecutor());
            ListWorker worker = new ListWorker(fields, receipts, model, new ArrayList(), null, logger);
            worker.start("PosAdminPackDocsWorker");
            // Polls every 100 ms for at most 100 rounds, about 10 s. That is well under the
            // worker's 60 s interval, so only an immediate first read can fill both rows in time.
            for (int wait = 0; wait < 100 && model.getRowCount() < 2; wait++) {
                Thread.sleep(100);
            }
            // Stopped before the assertion so the worker's thread does not outlive the test.
            worker.stop();
            assertEquals(2, model.getRowCount());
            admin.close();
        } finally {
            Pcm72TestDatabase.setStatic("config", null);
        }
    }

    @Test
    void stoppedWorkerEndsItsQueuedLoadWithAnError() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        CountDownLatch busy = new CountDownLatch(1);
        // the model's one thread is busy with an earlier load, so the next one waits in the queue
        executor.execute(() -> {
            try {
                // The latch is never counted down, so this task holds the executor's single thread
                // and every later load waits in the queue.
                busy.await();
            } catch (InterruptedException e) {
            }
        });
        ReceiptTableModel3 model = new ReceiptTableModel3(null, null, new HashMap(), 15000, LoggerFactory.createNullLogger(), executor);
        List<String> errors = new ArrayList<>();
        // Records the first argument of each endWithError call; every other progress call does
        // nothing.
        ProgressLogger progress = (ProgressLogger) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ProgressLogger.class},
                (p, m, a) -> {
                    if (m.getName().equals("endWithError"))
                        errors.add((String) a[0]);
                    return null;
                });
        // The load cannot run yet, so it is still queued when cancelPending is called.
        model.loadQueued(null, progress);
        // what UpdateThread.requestStop does when the list worker stops
        model.cancelPending();
        assertEquals(List.of("Zakończenie wątku"), errors);
    }
}
