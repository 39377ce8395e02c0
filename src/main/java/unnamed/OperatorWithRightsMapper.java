package unnamed;

import java.util.ArrayList;

import lombok.SneakyThrows;

/**
 * <b>Lista uproszczona reprezentująca operatora z listą rodzaji uprawnień</b><br>
 * 
 * Implementuje {@link GroupingTransformer}; zawiera definicję formatu
 * i samego zestawienia informacji użytkownika<br><br>
 * 
 * <b>UWAGA: </b>określony na potrzeby prezentacji listy uzytkowników<br>
 * 
 */
class OperatorWithRightsMapper implements GroupingTransformer{
	/**
	 * połączenie do bazy, na podst którego można pozyskać zewnętrzne zasoby
	 * do operatora 
	 */
	private DbConnection connection = null;
	/**
	 * flaga deszyfracji hasła operatora <br>
	 * true <=> hasło jest wymagane i nie ma być hasłem "oryginalnym"
	 * false <=> nie ma być pobrane hasło "dekryptowane" i przypisane pod 
	 * pozycjon HasloExt
	 */
	private boolean withPasswordHash = false;
	/**
	 * Konstruktor
	 * 
	 * @param dbConn połączenie do bazy
	 */
	OperatorWithRightsMapper(
		DbConnection dbConn, boolean withPass
	){
		this.connection = dbConn;
		this.withPasswordHash = withPass;
	}
	
	/**
	 * Columns are numbered 0..15 in declaration order; collectGroup fills dest by those indexes,
	 * so both must change together.
	 */
	@Override
	public Row mapColumns(Row in){
		Row out = DataUtils.newBuilder();
		int id = 0;
		out.putColumn(
			"Uzid"
			, new ColumnDescriptor4(id++, DataType4.INTEGER)
		);
		out.putColumn(
			"Identyfikator"
			, new ColumnDescriptor4(id++, DataType4.STRING)
		);
		out.putColumn(
			"Haslo"
			,new ColumnDescriptor4(id++, DataType4.STRING)
		);
		out.putColumn(
			"Nazwisko"
			,new ColumnDescriptor4(id++, DataType4.STRING)
		);
		out.putColumn(
			"Aktywny"
			,new ColumnDescriptor4(id++, DataType4.INTEGER)
		);
		out.putColumn(
			"NrKasjera"
			,new ColumnDescriptor4(id++, DataType4.INTEGER)
		);
		out.putColumn(
			"Rola"
			,new ColumnDescriptor4(id++, DataType4.INTEGER)
		);
		out.putColumn(
			"KodKasjera"
			,new ColumnDescriptor4(id++, DataType4.STRING)
		);
		out.putColumn(
			"NrSzuflady"
			,new ColumnDescriptor4(id++, DataType4.INTEGER)
		);
		out.putColumn(
			"Rodzaj"
			,new ColumnDescriptor4(id++, DataType4.INTEGER)
		);
		out.putColumn(
			"HasloExt"
			,new ColumnDescriptor4(id++, DataType4.STRING)
		);
		out.putColumn(
			"GUID"
			,new ColumnDescriptor4(id++, DataType4.STRING)
		);
		out.putColumn(
			"Jezyk"
			,new ColumnDescriptor4(id++, DataType4.STRING)
		);
		out.putColumn(
			"IdentPrepaid"
			,new ColumnDescriptor4(id++, DataType4.STRING)
		);
		out.putColumn(
			"HasloPrepaid"
			,new ColumnDescriptor4(id++, DataType4.STRING)
		);
		out.putColumn(
			"Kierowca"
			,new ColumnDescriptor4(id++, DataType4.INTEGER)
		);
		
		return out;
	}
	
	/**
	 *Procedura sklejajaca rekordy, czyli definiująca przebieg konwersji
	 *WEJSCIA na trzeb pojedynczy rekord w konfiguracji opisanej 
	 *w mapColumns(..)
	 * 
	 * @param in opis rekordu wejsciowego
	 * @param group lista scalanych rekordow\zdarzen
	 * @return scalony jeden rekord 
	 */
	@Override
	@SneakyThrows
	public Object[] collectGroup(final Row in, final ArrayList group){
		// Operator fields are taken from the group's first row; the other rows contribute only
		// their Rodzaj values.
		final Object[] dest = new Object[16];
		
		int uzid = DataUtils.toInt(
			((Object[])group.get(0))[in.getColumn("Uzid").getIndex()]
		);
		String ident
			=  ((String)( 
				((Object[])group.get(0))[in.getColumn("Identyfikator").getIndex()] 
			));
		String password =  
			((String)( 
				((Object[])group.get(0))[in.getColumn("Haslo").getIndex()] 
			));
		
		dest[0] = uzid;
		dest[1] = ident;
		dest[2] = password;
		dest[3] = 
			(
				((Object[])group.get(0))[in.getColumn("Nazwisko").getIndex()]
			)
		;
		dest[4] = 
			(
				((Object[])group.get(0))[in.getColumn("Aktywny").getIndex()]
			)  
		;
		dest[5] =
			(
				((Object[])group.get(0))[in.getColumn("NrKasjera").getIndex()]
			)  
		;
		dest[6] =
			(
				((Object[])group.get(0))[in.getColumn("Rola").getIndex()]
			)  
		;
		dest[7] = 
			(
				((Object[])group.get(0))[in.getColumn("KodKasjera").getIndex()]
			)  
		;
		dest[8] =
			(
				((Object[])group.get(0))[in.getColumn("NrSzuflady").getIndex()]
			)  
		;
		int cashOperator = 0;
		// Column "Rodzaj" holds the derived operator type, not a raw right code; it stays 0 when
		// right 57 is missing.
		dest[9] = cashOperator;
		dest[10] =
			(
				null
			)  
		;
		
		// HasloExt is filled only when withPass was true and stays null otherwise; a decryption
		// failure aborts the whole read.
		if( withPasswordHash ) {
			try {
				dest[10] = ConnectionFactory.decryptPassword(
						ident, password
				);
			} 
			catch (Throwable e) {
				throw new DataException( e.getMessage(), e );
			}
		}
		
		
		boolean hasCashRights = false;
		boolean hasSupervisorRights = false;
		boolean hasManagerRights = false;
		for(int i = 0; i < group.size(); i++){
			switch(StringUtils.parseInt(
					((Object[]) group.get(i))[in.getColumn("Rodzaj").getIndex()].toString()
					, 0
				)
			){
				case 57:
					hasCashRights = true;
					break;
				case 58:
					hasSupervisorRights = true;
					break;
				case 59:
					hasManagerRights = true;
					break;
				default:break;
			}	
		}
		// Checks run from the fullest combination down. Example: rights 57 and 59 give 2, and 57,
		// 58 and 59 give 3.
		if(
			hasCashRights
			&& hasSupervisorRights
			&& hasManagerRights
		){
			cashOperator = 3;
			dest[9] = cashOperator;
		}
		else if(
			hasCashRights
			&& hasManagerRights
		){
			cashOperator = 2;
			dest[9] = cashOperator;
		}
		else if( 
			hasCashRights
			&& hasSupervisorRights
		){
			cashOperator = 1;
			dest[9] = cashOperator;
		}
		else if(hasCashRights){
			cashOperator = 0;
			dest[9] = cashOperator;
		}
		
		// zapisana rola kasjera nadpisuje typ wyliczony z uprawnień
		if(hasCashRights 
		&& in.getColumn("RolaKasjera") != null
		&& ((Object[])group.get(0))[in.getColumn("RolaKasjera").getIndex()] != null
		){
			switch(StringUtils.parseInt(
				((Object[])group.get(0))[in.getColumn("RolaKasjera").getIndex()].toString()
				, 0
			)
			){
				// Only RolaKasjera values 5..8 change the type, to 0..3; other values keep the
				// type derived above.
				case 5: cashOperator = 0; break;
				case 6: cashOperator = 1; break;
				case 7: cashOperator = 2; break;
				case 8: cashOperator = 3; break;
				default: break;
			}
			dest[9] = cashOperator;
		}
		
		try {
			dest[11] =
				ResourceDao.getResourcePath(
					1061
					, uzid, "GUID", connection, false
				)
			;
		}catch (SqlParseException e) {
			// The exception is created but not thrown, so a failed lookup leaves GUID null and
			// reading goes on.
			new DataException(e.getMessage(), e);
		}
		dest[12] = "";
		// These optional columns are copied only when the query returns them; otherwise they keep
		// "" or 0.
		if(in.hasColumn("Jezyk")) {
			if(
				((Object[])group.get(0))[
					in
					.getColumn("Jezyk")
					.getIndex()
				] != null
			){
				dest[12] = 
					((String)( 
						((Object[])group.get(0))[
							in
							.getColumn("Jezyk")
							.getIndex()
						] 
					))
				; 
			}
		}
		dest[13] = "";
		if(in.hasColumn("IdentPrepaid")) {
			if(
				((Object[])group.get(0))[
					in
					.getColumn("IdentPrepaid")
					.getIndex()
				] != null
			) {
				dest[13] = 
					((String)( 
						((Object[])group.get(0))[
							in
							.getColumn("IdentPrepaid")
							.getIndex()
						]
					))
				; 
			}
		}
		dest[14] = "";
		if(in.hasColumn("HasloPrepaid")) {
			if(
				((Object[])group.get(0))[
					in
					.getColumn("HasloPrepaid")
					.getIndex()
				] != null
			) {
				dest[14] = 
					((String)( 
						((Object[])group.get(0))[
							in
							.getColumn("HasloPrepaid")
							.getIndex()
						] 
					))
				; 
			}
		}
		dest[15] = 0;
		if(in.hasColumn("Kierowca")) {
			if(
				((Object[])group.get(0))[
					in
					.getColumn("Kierowca")
					.getIndex()
				] != null
			){
				dest[15] = 
					(Integer)( 
						((Object[])group.get(0))[
							in
							.getColumn("Kierowca")
							.getIndex()
						] 
					)
				; 
			}
		}
		return dest;
	}
	
	/**
	 * Prodecura określająca czy wiersze są wykazywane na taką samą grupę
	 * 
	 * @param in opis rekordu wejsciowego
	 * @param pre poprzedni
	 * @param current aktualny
	 * @return true, gdy identyfikatory operatora się różnią
	 */
	@Override
	public boolean startsNewGroup(Row in, Object[] pre, Object[] current){
		ColumnInfo3 id = in.getColumn("Uzid");
		return 
			DataUtils.toInt(pre[id.getIndex()])
			== 
			DataUtils.toInt(current[id.getIndex()])
				? false
				: true;
	}	
}
