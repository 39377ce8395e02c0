/*
 * Holds two labeled spinners for the event log's file count and file size, both stored under
 * "EventLogSize" in the given section. load reads the two-element array into the spinners, and
 * save writes them back. The change listeners clamp each spinner to its range after a change.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JSpinner;

class EventLogSizePanel {

    JSpinner logFileCountSpinner;
    JSpinner logFileSizeSpinner;

    private JLabel logFileCountLabel;
    private JLabel logFileSizeLabel;

    private String sectionName;

    final LocalConfigDialog context;

    EventLogSizePanel(LocalConfigDialog context, String sectionName) {

        this.context = context;

        logFileCountLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Ilosc_plikow_logu"));
        logFileSizeLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Wielkosc_pliku_logu"));

        logFileCountSpinner = new JSpinner();
        logFileCountSpinner.addChangeListener(new LogFileCountListener(this, context));

        logFileSizeSpinner = new JSpinner();
        logFileSizeSpinner.addChangeListener(new LogFileSizeListener(this, context));

        this.sectionName = sectionName;

    }

    /**
     * Returns label and spinner pairs in order, count first then size, for the caller to place.
     */
    Component[] getComponents() {
        return new Component[]{
            logFileCountLabel, logFileCountSpinner,
            logFileSizeLabel, logFileSizeSpinner};
    }

    void load(ConfigStore5 cs) {

        // Defaults: 64 files of size 2, the same order in which the spinners are filled.
        String[] defaultValue = new String[]{"64", "2"};
        String[] sizes = cs.getStringArrayOr(sectionName, "EventLogSize", defaultValue);
        // A value stored as a single "a|b" string is split and written back in array form, so
        // later loads find two elements. For example, "128|4" becomes {"128", "4"}.
        if (sizes[0].contains("|")) {
            sizes = sizes[0].split("[|]");
            try {
                cs.setStringArray(sectionName, "EventLogSize", sizes);
            } catch (ConfigException2 ex) {
                // If writing the split form fails, the defaults are used for this load instead.
                sizes = defaultValue;
                ex.printStackTrace();
            }
        }

        // An entry that is not a number makes new Integer throw NumberFormatException, and an
        // array with fewer than two elements fails on sizes[1].
        logFileCountSpinner.setValue(new Integer(sizes[0]));
        logFileSizeSpinner.setValue(new Integer(sizes[1]));

    }

    void save(ConfigStore5 cs) {

        String[] sizes = new String[2];
        // Going through Integer writes each spinner value as a plain decimal string, such as "64".
        sizes[0] = new Integer(logFileCountSpinner.getValue().toString()).toString();
        sizes[1] = new Integer(logFileSizeSpinner.getValue().toString()).toString();

        try {
            cs.setStringArray(sectionName, "EventLogSize", sizes);
        } catch (ConfigException2 ex) {
            ex.printStackTrace();
        }

    }

}
