/*
 * Runs the exchange-rate import task once a day at a configured time of day. The constructor
 * builds the task and a one-thread scheduler. start schedules the task and then waits on a
 * progress handle, and stop shuts the scheduler down, cancels the task's retry schedule and ends
 * that handle.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pl.com.galnolix.ikw.main.ImportKursowWalutApp;

public class RateImportScheduler implements Startable {
    private Runnable importTask;
    private ScheduledExecutorService executor;
    private AwaitableProgress importHandle = null;
    private long intervalMillis;

    public RateImportScheduler() {
        this.importTask = new NbpRateSource().createDownloadTask();
        this.executor = Executors.newScheduledThreadPool(1);
        this.intervalMillis = ImportKursowWalutApp.getSettings().getImportTimeMillis();
    }

    private long delayUntilNextRun() {
        CalendarDate now = DateFactory.now();
        CalendarDate today = StringUtils.startOfDay(now);

        long millisNow = now.toJavaDate().getTime();
        long millisToday = today.toJavaDate().getTime();

        // intervalMillis is read as an offset from midnight. For example, an offset of 8 h
        // (28,800,000) at 10:00 (36,000,000) gives -7,200,000, so the delay becomes 86,400,000 -
        // 7,200,000 = 79,200,000, which is the next 08:00.
        long result = this.intervalMillis - (millisNow - millisToday);
        if (result < 0) {
            result = (24*60*60*1000) - Math.abs(result);
        }
        return result;
    }

    @Override
    public void start() {
        this.importHandle = new NoOpCallback3();
        this.executor.scheduleAtFixedRate(this.importTask, this.delayUntilNextRun(), (24*60*60*1000), TimeUnit.MILLISECONDS);
        try {
            importHandle.await();
        } catch(RequestException cause) {
            ImportKursowWalutApp.logError("Nie powiodło się zablokowanie wątku importera.", cause);
        }
    }

    @Override
    public void stop() {
        this.executor.shutdown();
        // A pending retry schedule of a failed import ends too, or its thread keeps the program
        // running.
        ((RateImporter) this.importTask).cancelSchedule();
        if (this.importHandle != null) {
            this.importHandle.end();
            this.importHandle = null;
        }
    }
}
