/*
 * Loads licence data stored as Config rows whose ParamGroup starts with '!', checks it against a
 * stored checksum and exposes it through LicenseInfo. loadSerializationData copies well-known
 * names such as SerialNo, NIP and the demo dates into fields. It turns every other row into a
 * LicenseProperty or, when paired with a name_DataDemo row, a License parameter. Subclasses query
 * those lists through findProperty and findParameter, which throw when a name is absent.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.Crypto;
import unnamed.DataRecord2;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.EditionType;
import unnamed.License;
import unnamed.LicenseInfo;
import unnamed.LicenseKind;
import unnamed.LicenseProperty;
import unnamed.LicenseStatus;
import unnamed.Logger2;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SerialConfigWriter;
import unnamed.SqlDbQueries;
import unnamed.CalendarDate;
import unnamed.DatabaseType;
import unnamed.FieldAccessor;

public class SerializationInfo implements LicenseInfo {

	private String nip = "";
	private CalendarDate upgradeDate = DateFactory.now();
	private String serialNo = "";
	private LicenseKind serializationState = LicenseKind.DEMO_NOT_SERIALIZED;
	private CalendarDate demoExpiryDate = DateFactory.now();
	private CalendarDate demoLiteExpiryDate = DateFactory.now();
	private EditionType restrictionLevel = EditionType.Brak;
	private CalendarDate serializationDate = DateFactory.now();
	/**
	 * Filled only by loadSerializationData; resetData leaves both lists as they are.
	 */
	private ArrayList properties = new ArrayList();
	private ArrayList parameters = new ArrayList();

	//
	//  Wygasniecie trybu demo
	//

	@Override
	public CalendarDate getExpiryDate() {
		// The Brak edition uses the full demo expiry date; every other edition uses the Lite one.
		if (restrictionLevel == EditionType.Brak) {
			return demoExpiryDate;
		} else {
			return demoLiteExpiryDate;
		}
	}

	//
	//  NIP klienta
	//

	@Override
	public String getNip() {
		if (getDemoStatus() == LicenseKind.DEMO_NOT_SERIALIZED) {
			return "DEMO";
		} else {
			return nip;
		}
	}

	//
	//  Numer seryjny
	//

	@Override
	public String getSerialNo() {
		return serialNo;
	}

	//
	//  Stan serializacji
	//

	@Override
	public LicenseKind getDemoStatus() {
		// Only DEMO_SERIALIZED is re-evaluated; other states return as stored. A demo whose expiry
		// date is null, which parseDate gives for a blank or the placeholder value, counts as not
		// serialized.
		if (serializationState == LicenseKind.DEMO_SERIALIZED) {
			if (getRestrictions() == EditionType.Brak) {
				if (demoExpiryDate == null) {
					return LicenseKind.DEMO_NOT_SERIALIZED;
				} else {
					// The copy keeps the stored date unchanged; the demo lapses to
					// DEMO_NOT_SERIALIZED once compareDates puts now after the adjusted copy.
					CalendarDate date = demoExpiryDate.duplicate();
					date.setYear(1);
					if (DateFactory.now().compareDates(date) > 0) {
						return LicenseKind.DEMO_NOT_SERIALIZED;
					} else {
						return LicenseKind.DEMO_SERIALIZED;
					}
				}
			} else {
				if (demoLiteExpiryDate == null) {
					return LicenseKind.DEMO_NOT_SERIALIZED;
				} else {
					CalendarDate date = demoLiteExpiryDate.duplicate();
					date.setYear(1);
					if (DateFactory.now().compareDates(date) > 0) {
						return LicenseKind.DEMO_NOT_SERIALIZED;
					} else {
						return LicenseKind.DEMO_SERIALIZED;
					}
				}
			}
		} else {
			return serializationState;
		}
	}

	//
	//  Data upgradu
	//

	@Override
	public CalendarDate getUpgradeDate() {
		return upgradeDate;
	}

	@Override
	public EditionType getRestrictions() {
		return restrictionLevel;
	}

	/**
	 * Returns false when no '!' rows exist and true after a full load. Any other failure, a
	 * checksum mismatch included, resets the data and throws an Exception wrapping the cause,
	 * rethrown unchecked.
	 */
	protected boolean loadSerializationData(DbConnection db, Logger2 log) {
		boolean rv = false;
		try {
			String sMD5 = "";
			try {
				//
				// Odczytaj dane o serializacji
				//
				ArrayList sl = new ArrayList();
				RefreshableView model;
				rv = false;
				String sNumerSeryjny = "";
				String sCzyDemo = "0";
				String sCzyDemoLite = "0";
				String sSQLGrupa = "select * from Config where ParamGroup like :dGrupa";
				ArrayList p = SqlDbQueries.newParamList();
				// The LIKE pattern escapes '!' per database: brackets on SQL Server and Sybase, a
				// backslash on PostgreSQL and MySQL.
				if ((db.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
						|| (db.getDatabaseType() == DatabaseType.SYBASE)) {
					p.add(SqlDbQueries.paramString("dGrupa", "[!]%"));
				} else if (db.getDatabaseType() == DatabaseType.POSTGRESQL) {
					p.add(SqlDbQueries.paramString("dGrupa", "\\!%"));
				} else if (db.getDatabaseType() == DatabaseType.MYSQL) {
					p.add(SqlDbQueries.paramString("dGrupa", "\\!%"));
				}

				model = SqlDbQueries.openRowIterator(db, sSQLGrupa, p, (RowTransformer) null, false);
				while (model.isReady()) {
					FieldAccessor model1 = model.getModel();
					String sGrupa = model1.getString("ParamGroup").trim();
					if (sGrupa.startsWith("!") == false) {
						continue;
					}

					sGrupa = sGrupa.substring(1);
					String sNazwa = model1.getString("ParamName").trim();
					String sWartosc = model1.getString("ParamValue").trim();
					rv = true;
					// A row whose group is just '!' and whose name is empty holds the stored
					// checksum rather than a licence value.
					if ((sGrupa.isEmpty() == true) && (sNazwa.isEmpty() == true)) {
						sMD5 = sWartosc;
					} else {
						// The serial number is captured during reading because readChecksum needs
						// it before the rows are processed.
						if ((sNazwa.equalsIgnoreCase("SerialNo"))
								&& (sGrupa.equalsIgnoreCase("Serial"))) {
							sNumerSeryjny = sWartosc;
						}
						sl.add(Crypto.newRecord(sNazwa, sWartosc, sGrupa, true));
					}
				}
				model.refresh();

				//
				// Sprawdz czy znaleziono parametry serializacyjne
				//
				if (rv == false) {
					log.log(Level.SEVERE, "Brak parametrow serializacyjnych");
					resetData();
					return false;
				}

				//
				// Sprawdz sume kontrolna modulu
				//
				String sMD5Obliczone = SerialConfigWriter.readChecksum(db, sNumerSeryjny);
				// The mismatch exception is caught by the enclosing catch, so it is logged twice
				// and reaches the caller wrapped.
				if (!sMD5Obliczone.equalsIgnoreCase(sMD5)) {
					String message = "Uszkodzona informacja serializacji";
					log.log(Level.SEVERE, message);
					throw new Exception(message);
				}
				//
				// Przetworz odczytane wiersze
				//

				ArrayList sl2 = new ArrayList();

				// Known names are matched case-insensitively on the name alone, whatever their
				// group; unmatched rows wait in sl2 for pairing.
				for (int i = 0; i < sl.size(); i++) {
					DataRecord2 dr = (DataRecord2) sl.get(i);

					if (dr.getName().compareToIgnoreCase("DataSerializacji") == 0) {
						serializationDate = parseDate(dr.getSurname());
					} //
					//   Numer seryjny
					//
					else if (dr.getName().compareToIgnoreCase("SerialNo") == 0) {
						serialNo = new String(dr.getSurname());
					} //
					//   Rodzaj modulu
					//
					else if (dr.getName().compareToIgnoreCase("Ograniczenia") == 0) {
						// Any Ograniczenia value other than brak, in any letter case, selects
						// Lite; with no such row the edition keeps its previous value.
						if (dr.getSurname().equalsIgnoreCase("brak")) {
							restrictionLevel = EditionType.Brak;
						} else {
							restrictionLevel = EditionType.Lite;
						}
					} //
					//   Data wygasniecia demo
					//
					else if (dr.getName().compareToIgnoreCase("DataExpDemo") == 0) {
						demoExpiryDate = parseDate(dr.getSurname());
					} //
					//   Data wygasniecia demo modulu LITE
					//
					else if (dr.getName().compareToIgnoreCase("DataExpDemoLite") == 0) {
						demoLiteExpiryDate = parseDate(dr.getSurname());
					} //
					//   Modul zserializowany w trybie demo
					//
					else if (dr.getName().compareToIgnoreCase("CzyDemo") == 0) {
						sCzyDemo = dr.getSurname();
					} //
					//   Modul LITE zserializowany w trybie demo
					//
					else if (dr.getName().compareToIgnoreCase("CzyDemoLite") == 0) {
						sCzyDemoLite = dr.getSurname();
					} //
					//   Identyfikator platnika
					//
					else if (dr.getName().compareToIgnoreCase("NIP") == 0) {
						nip = new String(dr.getSurname());
					} //
					//   Data upgradu
					//
					else if (dr.getName().compareToIgnoreCase("DataUpgrade") == 0) {
						upgradeDate = parseDate(dr.getSurname());
					} else {
						sl2.add(dr);
					}
				}

				// Only the flag for the current edition counts. For example, a Lite licence with
				// CzyDemoLite 1 is DEMO_SERIALIZED whatever CzyDemo says. A missing flag stays 0,
				// which means NORMAL_SERIALIZED.
				if (restrictionLevel == EditionType.Brak) {
					if (sCzyDemo.equalsIgnoreCase("0")) {
						serializationState = LicenseKind.NORMAL_SERIALIZED;
					} else {
						serializationState = LicenseKind.DEMO_SERIALIZED;
					}
				} else {
					if (sCzyDemoLite.equalsIgnoreCase("0")) {
						serializationState = LicenseKind.NORMAL_SERIALIZED;
					} else {
						serializationState = LicenseKind.DEMO_SERIALIZED;
					}
				}

				//
				// Tworz obiekty wlasnosci i parametrow modulu
				//
				while (sl2.size() > 0) {
					DataRecord2 dr = (DataRecord2) sl2.get(0);

					String sNazwa = dr.getName();
					if (sNazwa.endsWith("_DataDemo")) {
						// Dropping the last nine characters removes the _DataDemo suffix, e.g.
						// Wagi_DataDemo becomes Wagi.
						int iInd = indexOfProperty(sNazwa.substring(0, sNazwa.length() - 9), sl2);
						if (iInd == -1) {
							sl2.remove(0);
							continue;
						}
						DataRecord2 dr1 = (DataRecord2) sl2.get(iInd);
						parameters.add(buildParameter(dr1, dr));
						sl2.remove(iInd);
						sl2.remove(0);
					} else {
						int iInd = indexOfProperty(sNazwa + "_DataDemo", sl2);
						if (iInd == -1) {
							properties.add(new LicenseProperty(dr.getName(), dr.getSurname()));
							sl2.remove(0);
						} else {
							DataRecord2 dr1 = (DataRecord2) sl2.get(iInd);
							parameters.add(buildParameter(dr, dr1));
							sl2.remove(iInd);
							sl2.remove(0);
						}
					}
				}

				return true;

			} catch (Throwable e) {

				log.log(Level.SEVERE, "Błąd odczytu danych o serializacji", e);
				resetData();
				throw new Exception("Błąd odczytu danych o serializacji", e);
			}
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}

	/**
	 * Restores demo defaults for the serial fields only; restrictionLevel, serializationDate and
	 * both lists stay unchanged.
	 */
	protected void resetData() {
		serialNo = "";
		serializationState = LicenseKind.DEMO_NOT_SERIALIZED;
		demoExpiryDate = DateFactory.now();
		demoLiteExpiryDate = DateFactory.now();
		nip = "DEMO";
		upgradeDate = DateFactory.now();
	}

	/**
	 * Case-insensitive search returning the first match; an absent name throws, and PremiumModules
	 * catches that for each lookup.
	 */
	protected LicenseProperty findProperty(String sName) {
		try {
			for (int i = 0; i < properties.size(); i++) {
				if (((LicenseProperty) properties.get(i)).getName().equalsIgnoreCase(sName)) {
					return (LicenseProperty) properties.get(i);
				}
			}

			throw new Exception("Nie znaleziono własności o nazwie: " + sName);

		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}

	}

	/**
	 * Same rule as findProperty, keyed on License.getKey over the parameters list.
	 */
	protected LicenseStatus findParameter(String sName) {
		try {
			for (int i = 0; i < parameters.size(); i++) {
				if (((License) parameters.get(i)).getKey().equalsIgnoreCase(sName)) {
					return (LicenseStatus) parameters.get(i);
				}
			}

			throw new Exception("Nie znaleziono parametru o nazwie: " + sName);

		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}

	protected LicenseStatus createEmptyParameter() {
		return new License(false, false, null, "");
	}

	protected LicenseStatus createEnabledParameter() {
		return new License(true, false, null, "");
	}

	//
	//  Parsuj date
	//

	private CalendarDate parseDate(String sTmpIn) throws DateException {
		// Anything after the eighth character is ignored; a blank value or the placeholder value
		// below yields null, meaning no date.
		String sTmp = sTmpIn;
		if (sTmp.length() > 8) {
			sTmp = sTmp.substring(0, 8);
		}
		if (sTmp.compareToIgnoreCase("18991230") == 0) {
			return null;
		}
		if (sTmp.trim().length() == 0) {
			return null;
		}

		return DateFactory.parseWithPattern("yyyyMMdd", sTmp);
	}

	/**
	 * Only a flag of exactly 1 marks the entry active, and the key is the main row's name. Any
	 * parsed date gives License(true, true, date, name) whether active or not. Without a date, an
	 * active entry gives License(true, false, null, name) and an inactive one License(false,
	 * false, null, name).
	 */
	private License buildParameter(DataRecord2 dr, DataRecord2 dr1) throws DateException {

		License ce = null, cd = null;

		CalendarDate date = null;
		boolean czyAktywne = false;

		if (dr.getSurname().compareTo("1") == 0) {
			czyAktywne = true;
		}
		date = parseDate(dr1.getSurname());

		if (czyAktywne == true) {
			if (date == null) {
				return new License(true, false, null, dr.getName());
			} else {
				return new License(true, true, date, dr.getName());
			}
		} else {
			if (date != null) {
				return new License(true, true, date, dr.getName());
			} else {
				return new License(false, false, null, dr.getName());
			}
		}

	}

	/**
	 * Case-insensitive index of the first row with that name, or -1 if there is none.
	 */
	private int indexOfProperty(String sNazwa, ArrayList sl) {
		for (int i = 0; i < sl.size(); i++) {
			if (((DataRecord2) sl.get(i)).getName().equalsIgnoreCase(sNazwa)) {
				return i;
			}
		}

		return -1;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
