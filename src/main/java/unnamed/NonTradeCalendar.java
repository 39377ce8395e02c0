/*
 * Tells whether the current date or weekday appears in lists read from NCR_NONTRADE.dat in a given
 * directory, and the file is read again on every check. Lines starting with [DATE]= hold d.m.yyyy
 * dates, and lines starting with [HOUR]= hold numbers compared with the day of the week; in both,
 * entries are separated by semicolons. isNonTradeNow matches the current date against both lists,
 * and logNonTradeDays writes them to the logger at FINE level. If the file is missing or
 * unreadable, the lists are left with whatever was read before the failure.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class NonTradeCalendar
{

    Logger2 logger;
    private final String FILE_NAME = "NCR_NONTRADE.dat";
    private final String DATE_PREFIX = "[DATE]=";
    private final String HOUR_PREFIX = "[HOUR]=";

    private String filePath;
    private boolean ignoreSchedule;
    /**
     * Raw lists of trimmed String entries, cleared and refilled by each load.
     */
    private List dates = new ArrayList();
    private List hours = new ArrayList();

    public NonTradeCalendar(Logger2 logger, String dir, boolean ignoreSchedule)
    {
        this.logger = logger;
        // A separator is added only when dir lacks one, so with "/" as separator, "/data" and
        // "/data/" both lead to "/data/NCR_NONTRADE.dat".
        this.filePath = dir + (dir.endsWith(File.separator) ? ""
                : File.separator);
        this.filePath = this.filePath + FILE_NAME;
        this.ignoreSchedule = ignoreSchedule;
    }

    public void logNonTradeDays()
    {
        // Without a logger, nothing is loaded or logged.
        if (this.logger == null)
        {
            return;
        }
        load();
        // Each date must be d.m.yyyy. An entry with fewer parts is skipped here, as in
        // isNonTradeNow.
        for (String element : ((List<String>) dates))
        {
            try
            {
                String[] elements = StringUtils.split(element, "\\.");
                int day = StringUtils.parseInt(elements[0], -1);
                int month = StringUtils.parseInt(elements[1], -1);
                int year = StringUtils.parseInt(elements[2], -1);
                this.logger.log(Level.FINE, "Niehandlowa data: " + day + "." + month
                        + "." + year);
            }
            catch (Exception ex)
            {
            }
        }
        for (String dayOfWeek : ((List<String>) hours))
        {
            // Each entry is logged as its parsed number, or as the -1 fallback when it does not
            // parse.
            int day = StringUtils.parseInt(dayOfWeek, -1);
            this.logger.log(Level.FINE, "Niehandlowa godzina: " + day);
        }
    }

    public boolean isNonTradeNow()
    {
        // With ignoreSchedule set, every check answers true without reading the file.
        if (this.ignoreSchedule)
        {
            return true;
        }
        load();
        CalendarDate now = DateFactory.now();
        // The weekday is checked against the [HOUR] entries, and day, month and year against each
        // [DATE] entry.
        int day = now.getDayOfWeek();
        int dayOfMonth = now.getDayOfMonth();
        int month = now.getMonth();
        int year = now.getYear();
        for (String element : ((List<String>) dates))
        {
            try
            {
                String[] elements = StringUtils.split(element, "\\.");
                int dd = StringUtils.parseInt(elements[0], -1);
                int mm = StringUtils.parseInt(elements[1], -1);
                int yyyy = StringUtils.parseInt(elements[2], -1);
                // A date entry matches only when all three parts equal the current values. Parts
                // are parsed with -1 as the fallback, and entries with fewer than three parts
                // throw and are skipped.
                if (dayOfMonth == dd && month == mm && year == yyyy)
                {
                    return true;
                }
            }
            catch (Exception ex)
            {
            }
        }
        for (String dayOfWeek : ((List<String>) hours))
        {
            try
            {
                if (day == StringUtils.parseInt(dayOfWeek, -1))
                {
                    return true;
                }
            }
            catch (Exception ex)
            {
            }
        }
        return false;
    }

    private void load()
    {
        // Clearing first means each call reflects the file as it is now, not entries from an
        // earlier read.
        dates.clear();
        hours.clear();
        // The reader is closed automatically, and any exception, such as a missing file, is
        // swallowed.
        try (BufferedReader input = new BufferedReader(new FileReader(this.filePath)))
        {
            String line = null;
            while ((line = input.readLine()) != null)
            {
                // Blank lines, lines starting with #, and lines without = are skipped; lines with
                // any other prefix are ignored as well.
                if (line == null || line.length() == 0 || line.startsWith("#")
                        || !line.contains("="))
                {
                    continue;
                }
                else if (line.startsWith(DATE_PREFIX))
                {
                    // The text after the first = is split on semicolons and each part is trimmed,
                    // so "[DATE]= a ; b" adds "a" and "b".
                    String elements = line.substring(line.indexOf("=") + 1,
                            line.length());
                    String[] elm_array = StringUtils.split(elements, ";");
                    for (String element : elm_array)
                    {
                        dates.add(element.trim());
                    }
                }
                else if (line.startsWith(HOUR_PREFIX))
                {
                    String elements = line.substring(line.indexOf("=") + 1,
                            line.length());
                    String[] elm_array = StringUtils.split(elements, ";");
                    for (String element : elm_array)
                    {
                        hours.add(element.trim());
                    }
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

}
