/*
 * Converts each raw session-log row into an 8-column record laid out by mapColumns. Session ids,
 * shop id and table id become identifiers from the UdrIdFactory, the time is converted through
 * CalendarDate, and action, table and text pass through unchanged.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.sql.Date;

import unnamed.CalendarDate;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

/**
 * Mapowanie log sesji PC Market 7.2 na postac zapisywana do bazy SQL
 * 
 */
class SessionLogMapper implements RowTransformer {

	private UdrIdFactory valueFactory =null;

	SessionLogMapper(UdrIdFactory valueFactory) {
		this.valueFactory = valueFactory;
	}

	@Override
	public Row mapColumns(Row aInColInfo) {
		// zdefiniuj strukturę docelowa DStore SessionLog
		Row colInfo = DataUtils.newBuilder();
		colInfo.putColumn("SessionId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		colInfo.putColumn("Time", new ColumnDescriptor4(1, DataType4.DATE));
		colInfo.putColumn("Action", new ColumnDescriptor4(2, DataType4.INTEGER));
		colInfo.putColumn("Table", new ColumnDescriptor4(3, DataType4.INTEGER));
		colInfo.putColumn("Text", new ColumnDescriptor4(4, DataType4.STRING));
		colInfo.putColumn("ShopId", new ColumnDescriptor4(5, DataType4.IDENTIFIER));
		colInfo.putColumn("TabId", new ColumnDescriptor4(6, DataType4.IDENTIFIER));
		// reprezentuje SessionId z tabeli sesji
		colInfo.putColumn("locSessionId", new ColumnDescriptor4(7, DataType4.IDENTIFIER));
		return colInfo;
	}

	@Override
	public Object[] transform(Row aInColInfo, Object[] aIn) {
		// Each index written below must equal the index that mapColumns gives its column, such as
		// locSessionId at 7, whatever order the assignments run in.
		Object[] result = new Object[8];
		/* UWAGA SZCZEGOLNIE KOLEJNOSC !!! */
		String sesId = (String) aIn[aInColInfo.getColumn("KSesjaId").getIndex()];
		// KSesjaId is read as a string and parsed, so "42" becomes identifier 42, and a
		// non-numeric string throws NumberFormatException.
		result[0] = valueFactory.intId(new Integer(sesId).intValue());

		// przechowaj wartosc ID na podstawie ktorej przypisuje sie log do
		// sesji
		result[7] = valueFactory.intId(DataUtils.toInt(aIn[aInColInfo.getColumn("SesjaId").getIndex()]));


		// The time is taken as milliseconds from the java.sql.Date and rebuilt as a CalendarDate
		// before conversion to java.util.Date.
		Long rGM72DateTiemValue = (Long) ( (Date) aIn[aInColInfo.getColumn("Czas").getIndex()] ).getTime();
		CalendarDate czas = DateFactory.fromMillis(rGM72DateTiemValue);
		result[1] = czas.toJavaDate();

		result[2] = aIn[aInColInfo.getColumn("Akcja").getIndex()];
		result[3] = aIn[aInColInfo.getColumn("Tabela").getIndex()];
		result[4] = aIn[aInColInfo.getColumn("Tekst").getIndex()];
		// A null SklepID or TabID yields the empty identifier rather than a numeric one.
		if (aIn[aInColInfo.getColumn("SklepID").getIndex()] != null) {
			result[5] = valueFactory.intId(DataUtils.toInt(aIn[aInColInfo.getColumn("SklepID").getIndex()]));
		} else {
			result[5] = valueFactory.nullId();
		}
		if (aIn[aInColInfo.getColumn("TabID").getIndex()] == null) {
			result[6] = valueFactory.nullId();
		} else {
			result[6] = valueFactory.intId(DataUtils.toInt(aIn[aInColInfo.getColumn("TabId").getIndex()]));
		}

		return result;
	}

}
