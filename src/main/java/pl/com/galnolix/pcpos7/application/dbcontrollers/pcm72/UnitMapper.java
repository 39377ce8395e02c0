package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.Value2;

/**
 * Transformacja rekordow jednostek miary z PC-Market na rekordy kolumn
 * UdrId lub Integer, String do zapisu w dstore
 */
class UnitMapper implements RowTransformer {

	private UdrIdFactory valueFactory = null;

	UnitMapper(UdrIdFactory valueFactory) {
		this.valueFactory = valueFactory;
	}

	@Override
	public Row mapColumns(Row aInColInfo) {
		// zdefiniuj format wynikowego zestawu danych
		Row result = DataUtils.newBuilder();
		result.putColumn("UnitNameId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		result.putColumn("Name", new ColumnDescriptor4(1, DataType4.STRING));
		// The output precision is the negated source PRECYZJA. For example, a PRECYZJA of -3 gives
		// 3.
		result.putColumn("Precission", new ColumnDescriptor4(2, DataType4.INTEGER));
                // such a field doesn't exist in database PC Market
                result.putColumn("IsDeleted", new ColumnDescriptor4(3, DataType4.BOOLEAN));
                // such a field doesn't exist in database PC Market
                result.putColumn("IsReadOnly", new ColumnDescriptor4(4, DataType4.BOOLEAN));
		return result;
	}

	@Override
	public Object[] transform(Row aInColInfo, Object[] aIn) {

		// The size must equal the five columns declared in mapColumns. Slots 3 and 4 are always
		// false.
		Object[] result = new Object[5];

		Value2 asUnitId = valueFactory.intId(DataUtils.toInt(aIn[aInColInfo.getColumn("JMID").getIndex()]));
		Object asUnit = aIn[aInColInfo.getColumn("NAZWA").getIndex()];
		// PRECYZJA must be a non-null Integer, otherwise the cast or unboxing throws.
		int aiPrecission = ((Integer) aIn[aInColInfo.getColumn("PRECYZJA").getIndex()]).intValue() *(-1) ;
                Boolean isDeleted = new Boolean(false);
                Boolean isReadOnly = new Boolean(false);

		result[0] = asUnitId;
		result[1] = asUnit;
		result[2] = aiPrecission;
                result[3] = isDeleted;
                result[4] = isReadOnly;
		return result;
	}

}
