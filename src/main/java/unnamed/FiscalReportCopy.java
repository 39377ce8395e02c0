/*
 * Describes one row of EKopiaRapFiskalny, whose key column list names RaportId and whose update
 * list names Zmiana, built from an empty FieldStruct in the constructor. A static flag set by load
 * records whether the table exists. The field set is wide: report counts and sums, seven lettered
 * groups A to G of totals and tax figures, a parallel set suffixed FV, and rate, currency and date
 * fields.
 */
package unnamed;

import java.util.HashMap;

public class FiscalReportCopy extends ParamBase implements Cloneable {
	
	/**
	 * Shared by every instance; only load assigns it.
	 */
	private static boolean loaded = false;
	private String[] keyColumns = new String[] {"RaportId"};
	private String[] updateColumns = new String[] {"Zmiana"};
	/**
	 * Static so that the static load can pass it to tableExists.
	 */
	private static String tableName = "EKopiaRapFiskalny";
	
	public static void load(DbConnection conn, boolean closeConn) throws DataException {
		// closeConn goes straight to tableExists, which is left to close the connection.
		FiscalReportCopy.loaded = SqlDbQueries.tableExists(tableName, conn, closeConn);		
	}

	public FiscalReportCopy() {
		this.fill(new FieldStruct());
	}
	
	/**
	 * Every field is defined before markAllSaved runs, so that call sees the whole set.
	 */
	private void fill(FieldAccessor model) {
		this.params = new HashMap<String, FieldBase>();
		defineInteger("RaportId",                         model);
		defineInteger("KasaId",                           model);
		// Zmiana, DataRaportu, PierwszaSprzedaz and OstatniaSprzedaz are the only date fields; the
		// rest are integers, numbers or, in two cases, strings.
		defineDate("Zmiana",                              model);
		defineInteger("FormatDlaDrukarkiAptecznej",       model);
		defineInteger("ObslugaFunkcjiAptecznych",         model);
		defineDate("DataRaportu",                         model);
		defineInteger("IloscParagonow",                   model);
		defineInteger("IloscAnulowanychParagonow",        model);
		defineInteger("IloscZmianWBazieTowarowej",        model);
		defineInteger("NrRaportuDobowego",                model);
		defineNumber("SumaSprzedazyBrutto",               model);
		defineNumber("SumaPTU",                           model);
		defineInteger("IloscWydrukow",                    model);
		defineInteger("IloscZerowan",                     model);
		defineInteger("NumerOstatniegoParagonu",          model);
		defineInteger("NumerOstatniegoWydruku",           model);
		defineInteger("IloscWycen",                       model);
		defineNumber("WartoscAnulowanychParagonow",       model);
		defineNumber("Oplata",                            model);
		// Each lettered group below repeats the letters A to G in order, and any lookup by name
		// must use these exact spellings.
		defineNumber("TotalizerA",                        model);
		defineNumber("TotalizerB",                        model);
		defineNumber("TotalizerC",                        model);
		defineNumber("TotalizerD",                        model);
		defineNumber("TotalizerE",                        model);
		defineNumber("TotalizerF",                        model);
		defineNumber("TotalizerG",                        model);
		defineNumber("PTUA",                              model);
		defineNumber("PTUB",                              model);
		defineNumber("PTUC",                              model);
		defineNumber("PTUD",                              model);
		defineNumber("PTUE",                              model);
		defineNumber("PTUF",                              model);
		defineNumber("PTUG",                              model);
		// Per-letter totals put an underscore before the letter, unlike TotalizerA and PTUA, and
		// are followed by two overall sums.
		defineNumber("CalkowitaSumaPTU_A",                model);
		defineNumber("CalkowitaSumaPTU_B",                model);
		defineNumber("CalkowitaSumaPTU_C",                model);
		defineNumber("CalkowitaSumaPTU_D",                model);
		defineNumber("CalkowitaSumaPTU_E",                model);
		defineNumber("CalkowitaSumaPTU_F",                model);
		defineNumber("CalkowitaSumaPTU_G",                model);
		defineNumber("CalkowitaSumaPTU",                  model);
		defineNumber("CalkowitaSumaSprzedazyBrutto",      model);
		// This FV block mirrors the one above, with one name per letter plus two overall sums.
		// CalkowitaSumaSprzedazyBruttoFV carries its suffix without an underscore, unlike the
		// rest.
		defineNumber("TotalizerA_FV",                     model);
		defineNumber("TotalizerB_FV",                     model);
		defineNumber("TotalizerC_FV",                     model);
		defineNumber("TotalizerD_FV",                     model);
		defineNumber("TotalizerE_FV",                     model);
		defineNumber("TotalizerF_FV",                     model);
		defineNumber("TotalizerG_FV",                     model);
		defineNumber("PTUA_FV",                           model);
		defineNumber("PTUB_FV",                           model);
		defineNumber("PTUC_FV",                           model);
		defineNumber("PTUD_FV",                           model);
		defineNumber("PTUE_FV",                           model);
		defineNumber("PTUF_FV",                           model);
		defineNumber("PTUG_FV",                           model);
		defineNumber("CalkowitaSumaPTU_A_FV",             model);
		defineNumber("CalkowitaSumaPTU_B_FV",             model);
		defineNumber("CalkowitaSumaPTU_C_FV",             model);
		defineNumber("CalkowitaSumaPTU_D_FV",             model);
		defineNumber("CalkowitaSumaPTU_E_FV",             model);
		defineNumber("CalkowitaSumaPTU_F_FV",             model);
		defineNumber("CalkowitaSumaPTU_G_FV",             model);
		defineNumber("CalkowitaSumaPTU_FV",               model);
		defineNumber("CalkowitaSumaSprzedazyBruttoFV",    model);
		defineInteger("IloscFaktur",                      model);
		defineInteger("NumerOstatniejFaktury",            model);
		defineNumber("SumaSprzedazyFV",                   model);
		defineNumber("SumaPTU_FV",                        model);
		// The rates A to G are defined as integers, while the matching totals and tax amounts are
		// numbers.
		defineInteger("StawkaPTU_A",                      model);
		defineInteger("StawkaPTU_B",                      model);
		defineInteger("StawkaPTU_C",                      model);
		defineInteger("StawkaPTU_D",                      model);
		defineInteger("StawkaPTU_E",                      model);
		defineInteger("StawkaPTU_F",                      model);
		defineInteger("StawkaPTU_G",                      model);
		defineString("NazwaWaluty",                       model);
		defineInteger("IloscAnulowanychWycen",            model);
		defineString("SkrotZDanychZKopiiElektronicznej",  model);
		defineDate("PierwszaSprzedaz",                    model);
		defineDate("OstatniaSprzedaz",                    model);
		this.markAllSaved();
	} //fill
	
	@Override
	public Object clone() {
		// A fresh record supplies the full field map, which copyInto fills with this record's
		// values.
		FiscalReportCopy newRec = new FiscalReportCopy();
		super.copyInto(newRec.params);
		return newRec;
	}
	
}
