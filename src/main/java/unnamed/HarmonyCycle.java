/*
 * Represents one HarmCykl row whose seven integer fields together form its key: HarmId plus a from
 * and a to day, hour and minute. Static helpers check the table, delete one cycle, and load all
 * cycles of a harmony id into a map keyed by getKey. The row has no non-key values, so save only
 * ever inserts. The delete and load helpers wrap any failure in a checked Exception and rethrow it
 * through sneakyThrow, so callers can receive it although no throws clause declares it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class HarmonyCycle extends ParamBase implements Cloneable {
	private static boolean tableExists = false;
	private String[] keyFields = new String[] { "HarmId", "OdDnia",
			"OdGodz", "OdMin", "DoDnia", "DoGodz", "DoMin" };
	private static String tableName = "HarmCykl";

	public static boolean isTableExists() {
		return tableExists;
	}

	public static void loadTableFlag(final DbConnection connection,
			final boolean closeConnection) {
		try {
			// Passing false here leaves closing to the finally block; any failure is printed and
			// leaves the flag unchanged.
			tableExists = SqlDbQueries.tableExists(tableName, connection, false);
		} catch (final Throwable exception) {
			exception.printStackTrace();
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	public static void deleteCycle(final DbConnection connection,
			final HarmonyCycle harmonyCycle, final boolean closeConnection) {
		try {
			try {
				// Matches all seven key fields, so only rows equal to the given cycle's full key
				// are deleted.
				final String sql = "delete from HarmCykl where HarmId = :dHarmId and "
						+ "OdDnia = :dOdDnia and "
						+ "OdGodz = :dOdGodz and "
						+ "OdMin = :dOdMin and "
						+ "DoDnia = :dDoDnia and "
						+ "DoGodz = :dDoGodz and "
						+ "DoMin = :dDoMin";
				final ArrayList params = SqlDbQueries.newParamList();

				params.add(SqlDbQueries.paramInteger("dHarmId",
						harmonyCycle.getHarmonyId()));
				params.add(SqlDbQueries.paramInteger("dOdDnia",
						harmonyCycle.getFromDay()));
				params.add(SqlDbQueries.paramInteger("dOdGodz",
						harmonyCycle.getFromHour()));
				params.add(SqlDbQueries.paramInteger("dOdMin",
						harmonyCycle.getFromMinute()));
				params.add(SqlDbQueries.paramInteger("dDoDnia",
						harmonyCycle.getToDay()));
				params.add(SqlDbQueries.paramInteger("dDoGodz",
						harmonyCycle.getToHour()));
				params.add(SqlDbQueries.paramInteger("dDoMin",
						harmonyCycle.getToMinute()));

				SqlDbQueries.executeWrite(connection, sql, params, "",
										  false);
			} catch (final Throwable exception) {
				// Any throwable, checked or not, is wrapped with its message, and the finally
				// block closes the connection before the wrapper leaves.
				throw new Exception(exception.getMessage(), exception);
			} finally {
				if (closeConnection) {
					connection.close();
				}
			}
		} catch (final Throwable thrown) {
			// sneakyThrow never returns; the throw keyword only tells the compiler the method ends
			// here.
			throw sneakyThrow(thrown);
		}
	}

	public static HashMap loadCyclesByHarmonyId(final DbConnection connection,
			int harmonyId, final boolean closeConnection) {
		try {
			final HashMap cycles = new HashMap();
			RefreshableView iterator = null;

			try {
				iterator = SqlDbQueries.openRowIterator(connection,
						"select * from HarmCykl where HarmId="
								+ Integer.toString(harmonyId),
						SqlDbQueries.newParamList(), null, false);

				while (iterator.next()) {
					final FieldAccessor record = iterator.getModel();
					final HarmonyCycle harmonyCycle = new HarmonyCycle(record);

					// Rows with the same seven-field key collapse into one entry, and the later
					// row replaces the earlier.
					cycles.put(harmonyCycle.getKey(), harmonyCycle);
				}

				return cycles;
			} catch (final Throwable exception) {
				throw new Exception(exception.getMessage(), exception);
			} finally {
				// The iterator is closed before the connection, and only when opening it
				// succeeded.
				if (iterator != null) {
					iterator.close();
				}

				if (closeConnection) {
					connection.close();
				}
			}
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public HarmonyCycle() {
		super();

		populate(new FieldStruct());
	}

	public HarmonyCycle(final FieldAccessor record) {
		super();

		populate(record);
	}

	public String getKey() {
		return joinValues(keyFields);
	}

	public void setHarmonyId(final Integer harmonyId) {
		setInteger("HarmId", harmonyId);
	}

	public Integer getHarmonyId() {
		return getInteger("HarmId");
	}

	public Integer getFromDay() {
		return getInteger("OdDnia");
	}

	public Integer getFromHour() {
		return getInteger("OdGodz");
	}

	public Integer getFromMinute() {
		return getInteger("OdMin");
	}

	public Integer getToDay() {
		return getInteger("DoDnia");
	}

	public Integer getToHour() {
		return getInteger("DoGodz");
	}

	public Integer getToMinute() {
		return getInteger("DoMin");
	}

	private void populate(final FieldAccessor record) {
		params = new HashMap();

		defineInteger("HarmId", record);
		defineInteger("OdDnia", record);
		defineInteger("OdGodz", record);
		defineInteger("OdMin", record);
		defineInteger("DoDnia", record);
		defineInteger("DoGodz", record);
		defineInteger("DoMin", record);

		markAllSaved();
	}

	public void save(final boolean useKeys, final DbConnection connection,
			final boolean closeConnection) throws SqlParseException, DataException {
		boolean paramsExclude = false;

		try {
			if (useKeys) {
				final ArrayList params = listFields(true);
				final String sql = "select HarmId from " + tableName
						+ " where HarmId = :dHarmId and " + "OdDnia = :dOdDnia and "
						+ "OdGodz = :dOdGodz and " + "OdMin = :dOdMin and "
						+ "DoDnia = :dDoDnia and " + "DoGodz = :dDoGodz and "
						+ "DoMin = :dDoMin";

				// Insert is the default. It is cancelled only when HarmId is set and a row with
				// all seven key values already exists, in which case nothing is written.
				paramsExclude = true;

				if ((getHarmonyId() != null)
						&& (SqlDbQueries.readStructOrNull(connection, sql,
								params, null, false) != null)) {
					paramsExclude = false;
				}

				if (paramsExclude) {
					SqlDbQueries.executeWrite(connection,
							buildInsertSql(tableName, new String[0], keyFields),
							listFields(false), "", false);
				}
			} else {
				SqlDbQueries.executeWrite(connection,
						buildInsertSql(tableName, new String[0], keyFields),
						listFields(false), "", false);
			}

			// Runs after either branch, including when nothing was written.
			resetAll();
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	public Object clone() {
		final HarmonyCycle copy = new HarmonyCycle();

		super.copyInto(copy.params);

		return copy;
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			final Throwable thrown) throws T {
		// The unchecked cast to T is erased at runtime, so the original throwable is thrown
		// unchanged whatever its type.
		throw (T) thrown;
	}
}
