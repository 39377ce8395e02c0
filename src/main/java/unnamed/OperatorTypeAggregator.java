package unnamed;

import java.util.ArrayList;

/**
 * <b>Odczytuje typ uprawnienia zdefiniowanego dla użytkownika</b><br><br>
 * 
 * Transformacja na wyjsciowy wiersz zawerający jeden numer opisujący typ użytkownika:<br>
 * 			0	<=> KASJER - występuje TYLKO to uprawnienie
 * 			1	<=> SUPERVISOR
 * 			2	<=> KIEROWNIK
 * 			3	<=> MANAGER - właściciel sklepu
 */
class OperatorTypeAggregator implements GroupingTransformer{
	
	/**
	 * The output has a single integer column "typ".
	 */
	@Override
	public Row mapColumns(Row in){
		Row out = DataUtils.newBuilder();
		out.putColumn("typ", new ColumnDescriptor4(0, DataType4.INTEGER));
		return out;
	}

	/**
	 * The loop overwrites dest[0] on every row, so with two rows the last one decides: 58 gives 1,
	 * anything else gives 2.
	 */
	@Override
	public Object[] collectGroup(final Row in, final ArrayList group){
		final Object[] dest = new Object[1];
		int count = 0;
		for(count = 0; count < group.size(); count++){
			if(Integer.parseInt(
				((Object[]) group.get(count))[
					in.getColumn("Rodzaj").getIndex()
				].toString()
			)
			== 58){
				dest[0] = 1;	
			}
			else{
				dest[0] = 2;
			}
		}
		
		// Group size overrides this: one row gives 0 and three rows give 3, whichever rights they
		// are.
		if(count == 1){
			dest[0] = 0;
		}
		if(count == 3){
			dest[0] = 3;
		}
		return dest;	
	}
	
	/**
	 * Returns false for every pair, so no row starts a new group and all rows form one group.
	 */
	@Override
	public boolean startsNewGroup(Row in, Object[] prev, Object[] actual){
		return false;	
	}
}
