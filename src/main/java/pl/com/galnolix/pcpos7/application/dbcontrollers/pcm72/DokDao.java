/*
 * Loads and saves rows of the dok table through DbFactory, using a FieldAccessor as the record on
 * both sides. loadDok runs a single-row select keyed by dokid and hands the row to a
 * DokumentMapper. saveDok reads each column value from the accessor or falls back to a fixed
 * default, then binds them in one fixed order. buildSaveSql picks an insert or an update from
 * whether a DokId was found. The bind order in saveDok must match the column order in buildSaveSql
 * exactly, because parameters are bound by position.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import unnamed.CalendarDate;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.DataException;

/**
 * Stateless helper with only static methods and package-private visibility, so callers within this
 * package use it without creating an instance.
 */
class DokDao {

	/**
	 * The select names Kwota11, Kwota12, Param5 and Param6 in a different position than the insert
	 * and update do, and it does not read Zmiana. A mapper that reads by name therefore need not
	 * follow the write order.
	 */
	private static String selectDokSql() {
		return "Select dokid,UzId,MagId,Data,KolejnyWDniu,DataDod,DataPom,NrDok,TypDok,Aktywny,Opcja1,Opcja2,Opcja3,Opcja4,CenyZakBrutto," +
				"CenySpBrutto,FormaPlat,TerminPlat,PoziomCen,RabatProc,Netto,Podatek,NettoUslugi,PodatekUslugi,NettoDet,PodatekDet,NettoDetUslugi," +
				"PodatekDetUslugi,NettoMag,PodatekMag,NettoMagUslugi,PodatekMagUslugi,Razem,DoZaplaty,Zaplacono,Kwota1,Kwota2,Kwota3,Kwota4,Kwota5," +
				"Kwota6,Kwota7,Kwota8,Kwota9,Kwota10,Kwota11,Kwota12, Param1,Param2,Param3,Param4,Param5,Param6,EksportFK from dok where dokid=?";
	}

	/**
	 * Binds dokId as the only placeholder and returns whatever readStructOrNull yields for that
	 * row; verbose is passed through unchanged.
	 */
	public static FieldAccessor loadDok(Integer dokId, DbConnection conn, boolean verbose) throws SqlParseException, DataException {
		ArrayList params = DbFactory.newParamList();
		params.add(DbFactory.createParam(1, dokId));
		return DbFactory.readStructOrNull(conn, selectDokSql(), params, new DokumentMapper(), verbose);
	}

	/**
	 * A null dokId yields an insert with 54 columns and 54 placeholders, and the key column is
	 * left out. Any other value yields an update with the same 54 assignments plus a 55th
	 * placeholder for the Where clause.
	 */
	private static String buildSaveSql(Integer dokId) {
		String sql;
		if(dokId==null) {
			sql="\n"+
				"Insert Into Dok(UzId,MagId,Data,KolejnyWDniu,DataDod,DataPom,NrDok,TypDok,Aktywny,\n"+
				"Opcja1,Opcja2,Opcja3,Opcja4,CenyZakBrutto,CenySpBrutto,FormaPlat,TerminPlat,PoziomCen,RabatProc,\n"+
				"Netto,Podatek,NettoUslugi,PodatekUslugi,NettoDet,PodatekDet,NettoDetUslugi,PodatekDetUslugi,NettoMag,PodatekMag,\n"+
				"NettoMagUslugi,PodatekMagUslugi,Razem,DoZaplaty,Zaplacono,Kwota1,Kwota2,Kwota3,Kwota4,Kwota5,\n"+
				"Kwota6,Kwota7,Kwota8,Kwota9,Kwota10,Param1,Param2,Param3,Param4,EksportFK,\n"+
				"Zmiana,Kwota11,Kwota12,Param5,Param6\n"+
				") Values(?,?,?,?,?,?,?,?,?,\n"+
				"?,?,?,?,?,?,?,?,?,?,\n"+
				"?,?,?,?,?,?,?,?,?,?,\n"+
				"?,?,?,?,?,?,?,?,?,?,\n"+
				"?,?,?,?,?,?,?,?,?,?,\n"+
				"?,?,?,?,?)\n";
		}
		else { 
			// The assignments follow the insert's column order, so one parameter list built by
			// saveDok fits both statements; only the trailing DokId differs.
			sql="Update Dok set UzId=?,MagId=?,Data=?,KolejnyWDniu=?,DataDod=?,DataPom=?,NrDok=?,TypDok=?,Aktywny=?,"+
					"Opcja1=?,Opcja2=?,Opcja3=?,Opcja4=?,CenyZakBrutto=?,CenySpBrutto=?,FormaPlat=?,TerminPlat=?,PoziomCen=?,RabatProc=?,"+
					"Netto=?,Podatek=?,NettoUslugi=?,PodatekUslugi=?,NettoDet=?,PodatekDet=?,NettoDetUslugi=?,PodatekDetUslugi=?,NettoMag=?,PodatekMag=?,"+
					"NettoMagUslugi=?,PodatekMagUslugi=?,Razem=?,DoZaplaty=?,Zaplacono=?,Kwota1=?,Kwota2=?,Kwota3=?,Kwota4=?,Kwota5=?," +
					"Kwota6=?,Kwota7=?,Kwota8=?,Kwota9=?,Kwota10=?,Param1=?,Param2=?,Param3=?,Param4=?,EksportFK=?," +
					"Zmiana=?,Kwota11=?,Kwota12=?,Param5=?,Param6=? "+
					"Where DokId=?";
		}
		return sql;
	}

	/**
	 * Each value comes from fa when the field is present and otherwise from a default. NrDok is
	 * the exception: it always comes from Znak, and any NrDok field in fa is ignored. The
	 * statement is chosen by DokId, so a FieldAccessor without DokId always inserts a new row.
	 */
	static int saveDok(FieldAccessor fa, String Znak, UdrIdFactory udr, DbConnection conn, String outputKeyName, boolean verbose) throws SqlParseException, DataException {
		Integer DokId=null;
		// DokId stays null when the field is absent, and that null is what later selects the
		// insert and skips the key parameter.
		if (fa.hasField("DokId")) { DokId = fa.getInteger("DokId"); }
		Integer UzId=1;
		if (fa.hasField("UzId")) { UzId = fa.getInteger("UzId"); }
		Integer MagId=1;
		if (fa.hasField("MagId")) { MagId = fa.getInteger("MagId"); }
		// Data defaults to the current moment and is then rebuilt from only its year, month and
		// day, so a value such as 14:35 on a given day is stored under that day alone.
		Date Data=DateFactory.now().toJavaDate();
		if (fa.hasField("Data")) { Data = fa.getDate("Data"); }
		CalendarDate calendar=DateFactory.fromDate(Data);
		try {
			Data=DateFactory.of(calendar.getYear(), calendar.getMonth(), calendar.getDayOfMonth()).toJavaDate();
		} catch (DateException e1) {
			// On DateException the stack trace is printed and Data keeps its untrimmed value, time
			// of day included, so the save still goes ahead.
			e1.printStackTrace();
		}
		// DataDod gets the same default-then-trim treatment as Data, with the same fallback to the
		// untrimmed value on failure.
		Date DataDod=DateFactory.now().toJavaDate();
		if (fa.hasField("DataDod")) { DataDod = fa.getDate("DataDod"); }
		CalendarDate calendar1=DateFactory.fromDate(DataDod);
		try {
			DataDod=DateFactory.of(calendar1.getYear(), calendar1.getMonth(), calendar1.getDayOfMonth()).toJavaDate();
		} catch (DateException e1) {
			e1.printStackTrace();
		}
		// DataPom is trimmed to its calendar day in the same way.
		Date DataPom=DateFactory.now().toJavaDate();
		if (fa.hasField("DataPom")) { DataPom = fa.getDate("DataPom"); }
		CalendarDate calendar2=DateFactory.fromDate(DataPom);
		try {
			DataPom=DateFactory.of(calendar2.getYear(), calendar2.getMonth(), calendar2.getDayOfMonth()).toJavaDate();
		} catch (DateException e1) {
			e1.printStackTrace();
		}
		String NrDok=Znak;
		int TypDok=0;
		if (fa.hasField("TypDok")) { TypDok = fa.getInteger("TypDok"); }
		// Aktywny, CenySpBrutto, TerminPlat and PoziomCen default to 1, and UzId and MagId above
		// do too; the other integer fields default to 0.
		int Aktywny=1;
		if (fa.hasField("Aktywny")) { Aktywny = fa.getInteger("Aktywny"); }
		int Opcja1=0;
		if (fa.hasField("Opcja1")) { Opcja1 = fa.getInteger("Opcja1"); }
		int Opcja2=0;
		if (fa.hasField("Opcja2")) { Opcja2 = fa.getInteger("Opcja2"); }
		int Opcja3=0;
		if (fa.hasField("Opcja3")) { Opcja3 = fa.getInteger("Opcja3"); }
		int Opcja4=0;
		if (fa.hasField("Opcja4")) { Opcja4 = fa.getInteger("Opcja4"); }
		int CenyZakBrutto=0;
		if (fa.hasField("CenyZakBrutto")) { CenyZakBrutto = fa.getInteger("CenyZakBrutto"); }
		int CenySpBrutto=1;
		if (fa.hasField("CenySpBrutto")) { CenySpBrutto = fa.getInteger("CenySpBrutto"); }
		int FormaPlat=0;
		if (fa.hasField("FormaPlat")) { FormaPlat = fa.getInteger("FormaPlat"); }
		int TerminPlat=1;
		if (fa.hasField("TerminPlat")) { TerminPlat = fa.getInteger("TerminPlat"); }
		int PoziomCen=1;
		if (fa.hasField("PoziomCen")) { PoziomCen = fa.getInteger("PoziomCen"); }
		// Every monetary and percentage field defaults to BigDecimal.ZERO rather than null, so an
		// absent field is written as zero.
		BigDecimal RabatProc=BigDecimal.ZERO;
		if (fa.hasField("RabatProc")) { RabatProc = fa.getBigDecimal("RabatProc");}
		BigDecimal Netto=BigDecimal.ZERO;
		if (fa.hasField("Netto")) { Netto = fa.getBigDecimal("Netto");}
		BigDecimal Podatek=BigDecimal.ZERO;
		if (fa.hasField("Podatek")) { Podatek = fa.getBigDecimal("Podatek");}
		BigDecimal NettoUslugi=BigDecimal.ZERO;
		if (fa.hasField("NettoUslugi")) { NettoUslugi = fa.getBigDecimal("NettoUslugi");}
		BigDecimal PodatekUslugi=BigDecimal.ZERO;
		if (fa.hasField("PodatekUslugi")) { PodatekUslugi = fa.getBigDecimal("PodatekUslugi");}
		BigDecimal NettoDet=BigDecimal.ZERO;
		if (fa.hasField("NettoDet")) { NettoDet = fa.getBigDecimal("NettoDet");}
		BigDecimal PodatekDet=BigDecimal.ZERO;
		if (fa.hasField("PodatekDet")) { PodatekDet = fa.getBigDecimal("PodatekDet");}
		BigDecimal NettoDetUslugi=BigDecimal.ZERO;
		if (fa.hasField("NettoDetUslugi")) { NettoDetUslugi = fa.getBigDecimal("NettoDetUslugi");}
		BigDecimal PodatekDetUslugi=BigDecimal.ZERO;
		if (fa.hasField("PodatekDetUslugi")) { PodatekDetUslugi = fa.getBigDecimal("PodatekDetUslugi");}
		BigDecimal NettoMag=BigDecimal.ZERO;
		if (fa.hasField("NettoMag")) { NettoMag = fa.getBigDecimal("NettoMag");}
		BigDecimal PodatekMag=BigDecimal.ZERO;
		if (fa.hasField("PodatekMag")) { PodatekMag = fa.getBigDecimal("PodatekMag");}
		BigDecimal NettoMagUslugi=BigDecimal.ZERO;
		if (fa.hasField("NettoMagUslugi")) { NettoMagUslugi = fa.getBigDecimal("NettoMagUslugi");}
		BigDecimal PodatekMagUslugi=BigDecimal.ZERO;
		if (fa.hasField("PodatekMagUslugi")) { PodatekMagUslugi = fa.getBigDecimal("PodatekMagUslugi");}
		BigDecimal Razem=BigDecimal.ZERO;
		if (fa.hasField("Razem")) { Razem = fa.getBigDecimal("Razem");}
		BigDecimal DoZaplaty=BigDecimal.ZERO;
		if (fa.hasField("DoZaplaty")) { DoZaplaty = fa.getBigDecimal("DoZaplaty");}
		BigDecimal Zaplacono=BigDecimal.ZERO;
		if (fa.hasField("Zaplacono")) { Zaplacono = fa.getBigDecimal("Zaplacono");}
		BigDecimal Kwota1=BigDecimal.ZERO;
		if (fa.hasField("Kwota1")) { Kwota1 = fa.getBigDecimal("Kwota1");}
		BigDecimal Kwota2=BigDecimal.ZERO;
		if (fa.hasField("Kwota2")) { Kwota2 = fa.getBigDecimal("Kwota2");}
		BigDecimal Kwota3=BigDecimal.ZERO;
		if (fa.hasField("Kwota3")) { Kwota3 = fa.getBigDecimal("Kwota3");}
		BigDecimal Kwota4=BigDecimal.ZERO;
		if (fa.hasField("Kwota4")) { Kwota4 = fa.getBigDecimal("Kwota4");}
		BigDecimal Kwota5=BigDecimal.ZERO;
		if (fa.hasField("Kwota5")) { Kwota5 = fa.getBigDecimal("Kwota5");}
		BigDecimal Kwota6=BigDecimal.ZERO;
		if (fa.hasField("Kwota6")) { Kwota6 = fa.getBigDecimal("Kwota6");}
		BigDecimal Kwota7=BigDecimal.ZERO;
		if (fa.hasField("Kwota7")) { Kwota7 = fa.getBigDecimal("Kwota7");}
		BigDecimal Kwota8=BigDecimal.ZERO;
		if (fa.hasField("Kwota8")) { Kwota8 = fa.getBigDecimal("Kwota8");}
		BigDecimal Kwota9=BigDecimal.ZERO;
		if (fa.hasField("Kwota9")) { Kwota9 = fa.getBigDecimal("Kwota9");}
		BigDecimal Kwota10=BigDecimal.ZERO;
		if (fa.hasField("Kwota10")) { Kwota10 = fa.getBigDecimal("Kwota10");}
		int Param1=0;
		if (fa.hasField("Param1")) { Param1 = fa.getInteger("Param1"); }
		int Param2=0;
		if (fa.hasField("Param2")) { Param2 = fa.getInteger("Param2"); }
		// Param3 is declared as Integer, while the other Param fields are int.
		Integer Param3=0;
		if (fa.hasField("Param3")) { Param3 = fa.getInteger("Param3"); }
		int Param4=0;
		if (fa.hasField("Param4")) { Param4 = fa.getInteger("Param4"); }
		int Param5=0;
		if (fa.hasField("Param5")) { Param5 = fa.getInteger("Param5"); }
		int Param6=0;
		if (fa.hasField("Param6")) { Param6 = fa.getInteger("Param6"); }
		int EksportFK=0;
		if (fa.hasField("EksportFK")) { EksportFK = fa.getInteger("EksportFK"); }
		// KolejnyWDniu is read here, but it is bound as the fourth parameter below, because its
		// column is fourth in both statements.
		int kolejnyWdniu=0;
		if (fa.hasField("KolejnyWDniu")) { kolejnyWdniu = fa.getInteger("KolejnyWDniu"); }
		// Zmiana defaults to the current moment and is not trimmed to its day like the other
		// dates, so its time of day is kept.
		Date Zmiana=DateFactory.now().toJavaDate();
		if (fa.hasField("Zmiana")) { Zmiana = fa.getDate("Zmiana"); }

		BigDecimal Kwota11=BigDecimal.ZERO;
		if (fa.hasField("Kwota11")) { Kwota11 = fa.getBigDecimal("Kwota11");}
		BigDecimal Kwota12=BigDecimal.ZERO;
		if (fa.hasField("Kwota12")) { Kwota12 = fa.getBigDecimal("Kwota12");}
		
		ArrayList params=DbFactory.newParamList();
		// Positions start at 1 and increase by one with each add, so the order of the add calls
		// alone decides which column gets which value.
		int fieldNo=1;
		params.add(DbFactory.createParam(fieldNo++, UzId));
		params.add(DbFactory.createParam(fieldNo++, MagId));
		params.add(DbFactory.createParam(fieldNo++, Data));
		// kolejnyWdniu goes fourth to match KolejnyWDniu after Data in the SQL; moving any of
		// these lines would shift every later value into the wrong column.
		params.add(DbFactory.createParam(fieldNo++, kolejnyWdniu));
		params.add(DbFactory.createParam(fieldNo++, DataDod));
		params.add(DbFactory.createParam(fieldNo++, DataPom));
		params.add(DbFactory.createParam(fieldNo++, NrDok));
		params.add(DbFactory.createParam(fieldNo++, TypDok));
		params.add(DbFactory.createParam(fieldNo++, Aktywny));
		params.add(DbFactory.createParam(fieldNo++, Opcja1));
		params.add(DbFactory.createParam(fieldNo++, Opcja2));
		params.add(DbFactory.createParam(fieldNo++, Opcja3));
		params.add(DbFactory.createParam(fieldNo++, Opcja4));
		params.add(DbFactory.createParam(fieldNo++, CenyZakBrutto));
		params.add(DbFactory.createParam(fieldNo++, CenySpBrutto));
		params.add(DbFactory.createParam(fieldNo++, FormaPlat));
		params.add(DbFactory.createParam(fieldNo++, TerminPlat));
		params.add(DbFactory.createParam(fieldNo++, PoziomCen));
		params.add(DbFactory.createParam(fieldNo++, RabatProc));
		params.add(DbFactory.createParam(fieldNo++, Netto));
		params.add(DbFactory.createParam(fieldNo++, Podatek));
		params.add(DbFactory.createParam(fieldNo++, NettoUslugi));
		params.add(DbFactory.createParam(fieldNo++, PodatekUslugi));
		params.add(DbFactory.createParam(fieldNo++, NettoDet));
		params.add(DbFactory.createParam(fieldNo++, PodatekDet));
		params.add(DbFactory.createParam(fieldNo++, NettoDetUslugi));
		params.add(DbFactory.createParam(fieldNo++, PodatekDetUslugi));
		params.add(DbFactory.createParam(fieldNo++, NettoMag));
		params.add(DbFactory.createParam(fieldNo++, PodatekMag));
		params.add(DbFactory.createParam(fieldNo++, NettoMagUslugi));
		params.add(DbFactory.createParam(fieldNo++, PodatekMagUslugi));
		params.add(DbFactory.createParam(fieldNo++, Razem));
		params.add(DbFactory.createParam(fieldNo++, DoZaplaty));
		params.add(DbFactory.createParam(fieldNo++, Zaplacono));
		params.add(DbFactory.createParam(fieldNo++, Kwota1));
		params.add(DbFactory.createParam(fieldNo++, Kwota2));
		params.add(DbFactory.createParam(fieldNo++, Kwota3));
		params.add(DbFactory.createParam(fieldNo++, Kwota4));
		params.add(DbFactory.createParam(fieldNo++, Kwota5));
		params.add(DbFactory.createParam(fieldNo++, Kwota6));
		params.add(DbFactory.createParam(fieldNo++, Kwota7));
		params.add(DbFactory.createParam(fieldNo++, Kwota8));
		params.add(DbFactory.createParam(fieldNo++, Kwota9));
		params.add(DbFactory.createParam(fieldNo++, Kwota10));
		params.add(DbFactory.createParam(fieldNo++, Param1));
		params.add(DbFactory.createParam(fieldNo++, Param2));
		params.add(DbFactory.createParam(fieldNo++, Param3));
		params.add(DbFactory.createParam(fieldNo++, Param4));
		params.add(DbFactory.createParam(fieldNo++, EksportFK));
		// These last five values (Zmiana, Kwota11, Kwota12, Param5, Param6) follow EksportFK,
		// matching the tail of both column lists. After them fieldNo is 55.
		params.add(DbFactory.createParam(fieldNo++, Zmiana));
		params.add(DbFactory.createParam(fieldNo++, Kwota11));
		params.add(DbFactory.createParam(fieldNo++, Kwota12));
		params.add(DbFactory.createParam(fieldNo++, Param5));
		params.add(DbFactory.createParam(fieldNo++, Param6));
		// if insert it insert with auto ID
		if (DokId != null) { params.add(DbFactory.createParam(fieldNo++, DokId)); }
		// For an update, DokId has just been bound as the 55th parameter for Where DokId=?. For an
		// insert, the list stops at 54 to match the placeholders. The int result and outputKeyName
		// are passed straight through to DbFactory.write.
		return DbFactory.write(conn,buildSaveSql(DokId),params,outputKeyName,verbose);
	}

}
