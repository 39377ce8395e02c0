/*
 * Table model for monitoring events with six localized columns: application, date, module,
 * operator, operation and description. Records are sorted with RecordDateComparator whenever they
 * are set. getValueAt turns each column into a value and replaces missing rows, failed lookups and
 * null values with fixed strings. The operator column uses the owning browser's operatorProvider
 * when one is present.
 */
package unnamed;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

class RecordTableModel extends AbstractTableModel {

    private MonitoringOperation records[];
    private String columnTitles[];
    final MonitorEventBrowser owner;

    public RecordTableModel(MonitorEventBrowser owner, MonitoringOperation facts[]) {
        super();
        columnTitles = (new String[]{
            UiMessages2.getInstance().getString("TVEMonBrowser.Aplikacja"), 
            UiMessages2.getInstance().getString("TVEMonBrowser.Data"), 
            UiMessages2.getInstance().getString("TVEMonBrowser.Modul2"), 
            UiMessages2.getInstance().getString("TVEMonBrowser.Operator2"), 
            UiMessages2.getInstance().getString("TVEMonBrowser.Operacja"), 
            UiMessages2.getInstance().getString("TVEMonBrowser.Opis")
        });

        this.owner= owner;
        // Records are sorted at once, so row indices always refer to the sorted order.
        setRecords(facts);
    }

    public void setRecords(MonitoringOperation moniteringrecord[]){
        records = moniteringrecord;
        // Arrays.sort works in place, so the caller's array is reordered as well.
        Arrays.sort(records, new RecordDateComparator(this));
    }

    public int getColumnCount() {
        return columnTitles.length;
    }

    public int getRowCount() {
        return records.length;
    }

    public Object getValueAt(int i, int j) {
        
        // Rows past the end and null entries render as an empty string instead of failing.
        if (i >= records.length) {
            return "";
        }
        MonitoringOperation monitoringrecord = records[i];
        if (monitoringrecord == null) {
            return "";
        }
        Object obj = null;
        try {
            switch (j) {
                // Column -1 is not a visible column; it returns the record object itself.
                case -1: {
                    obj = monitoringrecord;
                    break;
                }

                case 0: {
                    obj = monitoringrecord.getApplication().getRecord().getObject("AppName");
                    break;
                }

                case 1: {
                    // The date column shows day, month and year in brackets, then the time down to
                    // milliseconds.
                    obj = monitoringrecord.getTime().format2("[dd.MM.yyyy] HH:mm:ss.SSS");
                    break;
                }

                case 2: {
                    obj = monitoringrecord.getModule().getRecord().getObject("ModuleName");
                    break;
                }

                case 3: {
                    obj = "";
                    Value2 var = monitoringrecord.getOperator();
                    if (var != null) {
                        // Without a provider the raw operator value is shown after "ID: "; with
                        // one, the value's index selects the title, and a lookup failure shows a
                        // localized not-found text.
                        if (owner.operatorProvider == null) {
                            obj = "ID: " + var.toString();
                        } else {
                            int k;
                            try {
                                k = owner.operatorProvider.indexOf(var);
                                obj = owner.operatorProvider.getTitle(k);
                            } catch (OperatorException _ex) {
                                obj = UiMessages2.getInstance().getString("TVEMonBrowser.Nie_znaleziono");
                            }
                        }
                    }
                    break;
                }

                case 4: {
                    obj = MonitoringFactory.resolver.resolveName(monitoringrecord.getOperation(), NameScope.OPERATION_NAME);
                    break;
                }

                case 5: {
                    obj = monitoringrecord.getDescription();
                    break;
                }

                default: {
                    obj = "???";
                    break;
                }
            }
        } catch (Exception exception) {
            obj = null;
        }
        return obj == null ? "null" : obj;
    }

    @Override
    public String getColumnName(int i) {
        // An index greater than the number of titles returns ???.
        if (columnTitles.length < i) {
            return "???";
        } else {
            return columnTitles[i];
        }
    }

    /**
     * Preferred widths for the six columns; any other column gets 10.
     */
    public int getPreferredWidth(int i) {
        switch (i) {
            case 0:
                return 100;

            case 1:
                return 150;

            case 2:
                return 50;

            case 3:
                return 60;

            case 4:
                return 150;

            case 5:
                return 290;
        }
        return 10;
    }

    public int getColumnAlignment(int i) {
        switch (i) {
            default:
                break;
        }
        // Every column gets the same alignment value.
        return 2;
    }

    public MonitoringOperation getRecord(int i) {
        // Expects a row index from 0 to getRowCount()-1, in sorted order.
        return records[i];
    }

    
}
