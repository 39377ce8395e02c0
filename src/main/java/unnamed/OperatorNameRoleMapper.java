package unnamed;

import java.util.ArrayList;

/**
 * <b>Lista uproszczona reprezentująca operatora z listą rodzaji uprawnień</b><br>
 * 
 * Struktura wyjsciowa:<br>
 * 			name <String> nazwisko operatora
 * 			role <String> z jednym z wpisów:
 * 							INNY	- brak rodzaju/uprawniń
 * 							KASJER / NADZÓR / MENADŻER / SERWIS
 * 			number <Integer> numer kasjera w sklepie
 * 
 * <b>UWAGA: </b>to uproszczenie dla {@link OperatorWithRightsMapper}
 * <b>UWAGA: </b>dedykowana klasa aggregatora
 * 
 */
class OperatorNameRoleMapper implements GroupingTransformer{
	@Override
	public Row mapColumns(Row in){
		Row out = DataUtils.newBuilder();
		out.putColumn(
			"name"
			, new ColumnDescriptor4( 0, DataType4.STRING )
		);
		out.putColumn(
			"number"
			, new ColumnDescriptor4( 1, DataType4.INTEGER )
		);
		out.putColumn(
			"role"
			, new ColumnDescriptor4( 2, DataType4.STRING )
		);
		return out;
	}
	
	/**
	 * Name and number come from the first row; the role label is derived from the Rodzaj values of
	 * the whole group.
	 */
	@Override
	public Object[] collectGroup(final Row in, final ArrayList group){
		final Object[] dest = new Object[3];
		
		dest[0] = 
			(
				((Object[])group.get(0))[in.getColumn("Nazwisko").getIndex()]
			)
		;
		// The column is looked up as "nrkasjera" in lower case, unlike the "NrKasjera" name used
		// elsewhere.
		dest[1] = 
			(
				((Object[])group.get(0))[in.getColumn("nrkasjera").getIndex()]
			)
		;
		
		boolean hasCashRights = false;
		boolean hasSupervisorRights = false;
		boolean hasManagerRights = false;
		for(int i = 0; i < group.size(); i++){
			switch(StringUtils.parseInt(
				((Object[]) group.get(i))[
					in.getColumn("Rodzaj").getIndex()
				].toString()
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
		
		// A group without right 57 is INNY even if it holds 58 or 59.
		if( 
			hasCashRights
			&& hasSupervisorRights
			&& hasManagerRights 
		){
			dest[2] = "SERWIS";
		}
		else if( 
			hasCashRights
			&& hasManagerRights
		){
			dest[2] = "MENADŻER";
		}
		else if( 
			hasCashRights
			&& hasSupervisorRights 
		){
			dest[2] = "NADZÓR";
		}
		else if(hasCashRights){
			dest[2] = "KASJER";
		}
		else{
			dest[2] = "INNY";	
		}
		
		return dest;	
	}
	
	/**
	 * Returns false for every pair, so no row starts a new group: all joined rows form one group
	 * and the role reflects all of their rights.
	 */
	@Override
	public boolean startsNewGroup(Row in, Object[] pre, Object[] current){
		return false;	
	}	
}
