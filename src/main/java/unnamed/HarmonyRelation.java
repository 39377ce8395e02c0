/*
 * Holds one HarmHarm row with integer fields HarmId, Znaczenie and PoprzHarmId; its only
 * constructor builds it empty, and clone copies it field by field.
 */
package unnamed;

import java.util.HashMap;

public class HarmonyRelation extends ParamBase implements Cloneable {
	private static boolean tableExists = false;
	private String[] keyFields = new String[] { "HarmId", "Znaczenie" };
	private static String tableName = "HarmHarm";

	public static void loadTableFlag(final DbConnection connection,
			final boolean closeConnection) {
		try {
			// False is passed so the connection closes only in the finally block; failures are
			// printed and keep the previous flag.
			tableExists = SqlDbQueries.tableExists(tableName, connection, false);
		} catch (final Throwable exception) {
			exception.printStackTrace();
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	public HarmonyRelation() {
		super();

		populate(new FieldStruct());
	}

	private void populate(final FieldAccessor record) {
		params = new HashMap();

		defineInteger("HarmId", record);
		defineInteger("Znaczenie", record);
		defineInteger("PoprzHarmId", record);

		markAllSaved();
	}

	public Object clone() {
		final HarmonyRelation copy = new HarmonyRelation();

		super.copyInto(copy.params);

		return copy;
	}
}
