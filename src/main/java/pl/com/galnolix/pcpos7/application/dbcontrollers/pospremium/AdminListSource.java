package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.CalendarDate;
import unnamed.DateRange3;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FilterSet;
import unnamed.ItemSelection;
import unnamed.RowTransformer;
import unnamed.RefreshableView;
import unnamed.SelectionItem2;
import unnamed.SelectionType;
import unnamed.SqlParseException;
import unnamed.DataSource5;

/**
 * Source of a PosAdmin document list (PosAdminDialogs, ListWorker over a BufferedTableModel): the
 * rows of one table with the columns its row class reads. The filters of the list are applied as
 * SQL conditions with bound values: the "creation" date period on the table's Creation column (from
 * its first day; a period with an end day up to the end of that day, as PremiumSqlUtils.buildRanges) and
 * the selections of the list (ALL - no condition, ALMOST_NONE - only the chosen values,
 * ALMOST_ALL - all but the chosen values, NONE - no row). The selected rows are document type
 * codes that the list is further limited to (the package dialog selects receipts, type 1).
 * fetchData with a date reads only the rows updated after it.
 */
abstract class AdminListSource implements DataSource5 {

    final ConnectionProvider provider;
    /** Table of the list. */
    private final String table;
    /** Output columns of the list: column expression and its name; ordering keys are accepted only from the names. */
    private final String[][] columnList;
    /** Selection keys of the list's filters and the columns they filter. */
    private final String[][] selections;
    private SelectionItem2[] columns = new SelectionItem2[0];
    private List selectedKeys = new ArrayList();
    private final Set selectedTypes = new LinkedHashSet();

    AdminListSource(ConnectionProvider provider, String table, String[][] columnList, String[][] selections) {
        this.provider = provider;
        this.table = table;
        this.columnList = columnList;
        this.selections = selections;
    }

    /** Row transformer of the list's rows; null keeps the columns as read. */
    RowTransformer transformer() {
        return null;
    }

    @Override
    public RefreshableView fetchData(CalendarDate wmDate) throws SqlParseException {
        StringBuilder sql = new StringBuilder("select ");
        for (int i = 0; i < columnList.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(columnList[i][0]).append(" as ").append(columnList[i][1]);
        }
        sql.append(" from ").append(table).append(" where 1=1");
        ArrayList values = new ArrayList();
        for (SelectionItem2 item : columns) {
            if (item == null) {
                continue;
            }
            if (item.getType() == SelectionType.DATE_PERIOD) {
                DateRange3 period = item.getValue();
                if (period != null) {
                    // from the period's first day; an end only for a period with its end day, up to the day after it
                    CalendarDate[] range = PremiumSqlUtils.buildRanges(period);
                    if (range[0] != null) {
                        sql.append(" and ").append(table).append(".Creation >= ?");
                        values.add(range[0]);
                    }
                    if (range[1] != null) {
                        sql.append(" and ").append(table).append(".Creation < ?");
                        values.add(range[1]);
                    }
                }
            } else {
                String column = columnOf(item.getKeyText());
                if (column != null) {
                    appendSelection(sql, values, column, item.getFilter());
                }
            }
        }
        if (!selectedTypes.isEmpty()) {
            appendIn(sql, values, table + ".Type", selectedTypes, false);
        }
        if (wmDate != null) {
            sql.append(" and ").append(table).append(".LastUpdate > ?");
            values.add(wmDate);
        }
        sql.append(" order by ").append(orderColumn());

        ArrayList params = DbFactory.newParamList();
        for (int i = 0; i < values.size(); i++) {
            Object v = values.get(i);
            if (v instanceof CalendarDate) {
                params.add(DbFactory.createParam(i + 1, (CalendarDate) v));
            } else if (v instanceof Integer) {
                params.add(DbFactory.createParam(i + 1, (Integer) v));
            } else {
                params.add(DbFactory.createParam(i + 1, String.valueOf(v)));
            }
        }
        try {
            // the list's cursor gives the pooled connection back when the list closes it (close)
            return DbFactory.readIterator(provider.getConnection(), sql.toString(), params, transformer(), true);
        } catch (DetailedException e) {
            throw new SqlParseException(e.getMessage(), e);
        }
    }

    /** Column of a selection filter of the list; null for a key the list does not know. */
    private String columnOf(String key) {
        for (String[] s : selections) {
            if (s[0].equalsIgnoreCase(key)) {
                return table + "." + s[1];
            }
        }
        return null;
    }

    private static void appendSelection(StringBuilder sql, ArrayList values, String column, FilterSet filter) {
        if (filter == null || filter.getScope() == ItemSelection.ALL) {
            return;
        }
        if (filter.getScope() == ItemSelection.NONE) {
            sql.append(" and 1=0");
            return;
        }
        boolean exclude = filter.getScope() == ItemSelection.ALMOST_ALL;
        Collection names = filter.getNames();
        if (names == null || names.isEmpty()) {
            if (!exclude) {
                sql.append(" and 1=0");
            }
            return;
        }
        ArrayList keys = new ArrayList();
        for (Iterator it = names.iterator(); it.hasNext();) {
            keys.add(toValue(String.valueOf(it.next())));
        }
        appendIn(sql, values, column, keys, exclude);
    }

    private static void appendIn(StringBuilder sql, ArrayList values, String column, Collection keys, boolean exclude) {
        sql.append(" and ").append(column).append(exclude ? " not in (" : " in (");
        int i = 0;
        for (Iterator it = keys.iterator(); it.hasNext(); i++) {
            sql.append(i == 0 ? "?" : ",?");
            values.add(it.next());
        }
        sql.append(")");
    }

    /** Selection keys are the ids and type codes as text; numeric ones are bound as numbers. */
    private static Object toValue(String name) {
        try {
            return Integer.valueOf(name.trim());
        } catch (NumberFormatException e) {
            return name;
        }
    }

    /** The first selected key that is a column of the list, else the creation time. */
    private String orderColumn() {
        for (Iterator it = selectedKeys.iterator(); it.hasNext();) {
            Object key = it.next();
            for (String[] c : columnList) {
                if (c[1].equalsIgnoreCase(String.valueOf(key))) {
                    return c[1];
                }
            }
        }
        return table + ".Creation";
    }

    @Override
    public void setColumns(SelectionItem2[] columns) {
        this.columns = columns == null ? new SelectionItem2[0] : columns;
    }

    @Override
    public void setSelectedKeys(List selectedKeys) {
        this.selectedKeys = selectedKeys == null ? new ArrayList() : new ArrayList(selectedKeys);
    }

    @Override
    public void selectRows(Integer... indices) {
        for (Integer i : indices) {
            selectedTypes.add(i);
        }
    }

    @Override
    public void deselectRows(Integer... indices) {
        for (Integer i : indices) {
            selectedTypes.remove(i);
        }
    }

    @Override
    public void toggleRows(Integer... indices) {
        for (Integer i : indices) {
            if (!selectedTypes.remove(i)) {
                selectedTypes.add(i);
            }
        }
    }

    @Override
    public void setSelectedNames(String... names) {
        selectedTypes.clear();
        for (String name : names) {
            Object v = toValue(name);
            if (v instanceof Integer) {
                selectedTypes.add(v);
            }
        }
    }
}
