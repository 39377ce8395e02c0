package unnamed;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.logging.Level;

/**
 * Klasa generuje raporty uzycia pamieci w Loggerze z regularnymi odstepami czasowymi.
 */
public class MemoryReporter
{

	/**
	 * Sciezka do aplikacji jmap
	 */
	private String jmapPath = "";

	/**
	 * Sciezka do katalogu, w ktorym bedom zrzucane heapdumpy.
	 */
	private String dumpDirectory = "";

	/**
	 * Stays 0 when the runtime name is not in "pid@host" form, and jmap is then called with pid 0.
	 */
	private int pid = 0;
	long reportIntervalMs = 0;
	long dumpIntervalMs = 0;
	private Logger2 logger = null;
	private MemoryReportTask task = null;
	long lastReportTime = 0;
	long lastDumpTime = 0;

	/**
	 * Zatrzymuje watek generujacy raporty pamieci.
	 */
	public void stop()
	{
		// Sets only a flag; the thread ends within about one second, on its next check.
		task.requestStop();
	}

	public void triggerMemoryLog()
	{
		logMemoryUsage();
	}

	/**
	 * Generuje raport bierzacego uzycia i zapamietuje czas raportu
	 */
	final synchronized void logMemoryUsage()
	{

		Runtime rt = Runtime.getRuntime();
		logger.log(Level.INFO, "Memory report, max: " + Long.toString(rt.maxMemory()) + ", total: " + Long.toString(rt.totalMemory()) + ", free: " + Long.toString(rt.freeMemory()) + ", used: " + Long.toString(rt.totalMemory() - rt.freeMemory()));
		lastReportTime = System.currentTimeMillis();

	}

	/**
	 * Pobiera i zapisuje do logu numer procesu i strukture RuntimeMXBean
	 */
	private void logPid()
	{
		String name = ManagementFactory.getRuntimeMXBean().getName();

		String parts[] = name.split("[@]");
		if(parts.length > 1)
		{
			try
			{
				pid = Integer.parseInt(parts[0]);
			}
			catch(Throwable e)
			{
			}
		}
		logger.log(Level.INFO, "Memory reporter: PID=" + Integer.toString(pid) + ", RuntimeMXBean()=" + name);
	}

	/**
	 * Uruchamia jmap w celu wykonania zrzutu sterty. Nie jest
	 * sprawdzana poprawnosc uruchomienia - nie uzywamy waitFor().
	 */
	final void createHeapDump()
	{
		// The time is stamped before the early return, so the task does not try again every second
		// when dumps are disabled.
		lastDumpTime = System.currentTimeMillis();
		if(jmapPath.isEmpty() || dumpDirectory.isEmpty())
			return;
		try
		{

			CalendarDate dt = DateFactory.now();
			// dumpDirectory already ends in a separator, giving e.g.
			// ".../heapdump/20240101_120000_heapdump.jmap".
			String f_dumpfile = dumpDirectory + dt.format2("yyyyMMdd_HHmmss") + "_heapdump.jmap";
			String f_pardmp = "-dump:format=b,file=" + f_dumpfile;
			String f_pid = Integer.toString(pid);


			// The process is started but not awaited, so the success message only means jmap was
			// launched.
			ProcessBuilder builder = new ProcessBuilder(jmapPath, f_pardmp, f_pid);
			@SuppressWarnings("unused")
			Process process = builder.start();
			logger.log(Level.INFO, "Memory reporter: Heap dump created to file=" + f_dumpfile);
		}
		catch(Throwable e)
		{
			logger.log(Level.SEVERE, "Error Heap dump", e);
		}
	}

	private void createDumpDirectory(String dir)
	{
		File fd = new File(dir + "heapdump");
		if(!fd.exists())
		{
			if(fd.mkdir())
				logger.log(Level.INFO, "Memory reporter: heapdump directory created");
		} else
			logger.log(Level.INFO, "Memory reporter: heapdump directory already exists");
		// The path is set even if mkdir failed; dir must end with a separator.
		dumpDirectory = dir + "heapdump" + File.separator;
	}

	public MemoryReporter(int reportIntervalSec, int dumpIntervalSec, Logger2 logger, String jmapPath, String dir)
	{
		// The long literal makes the multiply happen in long, so large second counts cannot
		// overflow int.
		reportIntervalMs = reportIntervalSec * 1000L;
		dumpIntervalMs = dumpIntervalSec * 1000L;
		this.logger = logger;
		this.jmapPath = jmapPath;
		if(this.jmapPath.length() > 0)
			createDumpDirectory(dir);
		logPid();

		task = new MemoryReportTask(this);
		new Thread(task, "MemoryReporter").start();

	}
}
