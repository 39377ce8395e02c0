package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Suma kontrolna parametrów serializacji: MD5 (szesnastkowo) z kolejnych wierszy grupa, nazwa,
 * wartość, w kolejności podanej, i na końcu numeru seryjnego. Wołający porównują ją z sumą
 * zapisaną przez serwer (bez względu na wielkość liter); gdy się nie zgadza, dane są odrzucane.
 */
public class SerialConfigWriter {

	/**
	 * @param records wiersze { grupa, nazwa, wartość }
	 * @param serialNo wartość Serial/SerialNo ("" gdy jej brak)
	 */
	public static String computeChecksum(List records, String serialNo) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		for (int i = 0; i < records.size(); i++) {
			String[] record = (String[]) records.get(i);
			for (int j = 0; j < record.length; j++) {
				md5.update((record[j] == null ? "" : record[j]).getBytes(StandardCharsets.UTF_8));
			}
		}
		md5.update((serialNo == null ? "" : serialNo).getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : md5.digest()) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Liczy sumę kontrolną parametrów serializacji zapisanych w tabeli Config (grupy z prefiksem
	 * "!"); wiersz z pustą grupą i nazwą to zapisana suma i nie wchodzi do obliczenia.
	 */
	public static String readChecksum(DbConnection db, String serialNo) throws SqlParseException, DataException {
		ArrayList records = new ArrayList();
		ArrayList p = SqlDbQueries.newParamList();
		if ((db.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
				|| (db.getDatabaseType() == DatabaseType.SYBASE)) {
			p.add(SqlDbQueries.paramString("dGrupa", "[!]%"));
		} else if (db.getDatabaseType() == DatabaseType.POSTGRESQL) {
			p.add(SqlDbQueries.paramString("dGrupa", "\\!%"));
		} else if (db.getDatabaseType() == DatabaseType.MYSQL) {
			p.add(SqlDbQueries.paramString("dGrupa", "\\!%"));
		}
		RefreshableView model = SqlDbQueries.openRowIterator(db, "select * from Config where ParamGroup like :dGrupa", p, (RowTransformer) null, false);
		try {
			while (model.isReady()) {
				FieldAccessor row = model.getModel();
				String group = row.getString("ParamGroup").trim();
				if (!group.startsWith("!")) {
					continue;
				}
				group = group.substring(1);
				String name = row.getString("ParamName").trim();
				String value = row.getString("ParamValue").trim();
				if (group.isEmpty() && name.isEmpty()) {
					continue;
				}
				records.add(new String[] { group, name, value });
			}
		} finally {
			model.refresh();
		}
		return computeChecksum(records, serialNo);
	}
}
