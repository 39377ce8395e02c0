/*
 * Converts one customer row into a record whose positions mapColumns declares. transform fills the
 * array in that order and reads source columns by name. The Odbiorca, Producent, Dostawca and
 * SklepId columns are read only when the row has them; otherwise their flags stay false. The
 * nested card entry reuses the customer id, so each customer carries exactly one card.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;
import java.sql.Date;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldStruct;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.StructValue;
import unnamed.UdrIdFactory;

/**
 * Maps one customer row into twenty-nine columns, including a single-card table built from the
 * card fields of the same row; the address parts and the country that a PCM customer does not
 * hold (house, apartment, post office, province, district, commune) are empty.
 */
class CustomerMapper implements RowTransformer{
	private UdrIdFactory idConverter = null;

	CustomerMapper(UdrIdFactory idFactory) {
		this.idConverter = idFactory;
	}

	@Override
	public Row mapColumns(Row row) {
		Row out = DataUtils.newBuilder();

		out.putColumn("CustomerId",	 new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		out.putColumn("Name",		 new ColumnDescriptor4(1, DataType4.STRING));
		out.putColumn("City",		 new ColumnDescriptor4(2, DataType4.STRING));
		out.putColumn("ZIPCode",	 new ColumnDescriptor4(3, DataType4.STRING));
		out.putColumn("Street",		 new ColumnDescriptor4(4, DataType4.STRING));
		out.putColumn("BankName",	 new ColumnDescriptor4(5, DataType4.STRING));
		out.putColumn("BankAccount", new ColumnDescriptor4(6, DataType4.STRING));
		out.putColumn("NIP",		 new ColumnDescriptor4(7, DataType4.STRING));
		out.putColumn("PhoneNumber", new ColumnDescriptor4(8, DataType4.STRING));
		out.putColumn("Cards",		 new ColumnDescriptor4(9, DataType4.TABLE));
		out.putColumn("IsDeleted",	 new ColumnDescriptor4(10, DataType4.BOOLEAN));
		out.putColumn("DiscountRate",new ColumnDescriptor4(11, DataType4.BIGDECIMAL));
		out.putColumn("Zmiana",		 new ColumnDescriptor4(12, DataType4.DATE));
		out.putColumn("DiscountLevel", new ColumnDescriptor4(13, DataType4.INTEGER));
		out.putColumn("IsRetailCustomer", new ColumnDescriptor4(14, DataType4.BOOLEAN));
		out.putColumn("IsCustomer", 	 new ColumnDescriptor4(15, DataType4.BOOLEAN));
		out.putColumn("IsManufacturer", new ColumnDescriptor4(16, DataType4.BOOLEAN));
		out.putColumn("IsSupplier", 	 new ColumnDescriptor4(17, DataType4.BOOLEAN));
		out.putColumn("IsShop", 		 new ColumnDescriptor4(18, DataType4.BOOLEAN));
		out.putColumn("AbbrevName", 	 new ColumnDescriptor4(19, DataType4.STRING));
		out.putColumn("House", 		 new ColumnDescriptor4(20, DataType4.STRING));
		out.putColumn("Apartment", 	 new ColumnDescriptor4(21, DataType4.STRING));
		out.putColumn("Poczta", 		 new ColumnDescriptor4(22, DataType4.STRING));
		out.putColumn("Wojewodztwo", 	 new ColumnDescriptor4(23, DataType4.STRING));
		out.putColumn("Powiat", 		 new ColumnDescriptor4(24, DataType4.STRING));
		out.putColumn("Gmina", 		 new ColumnDescriptor4(25, DataType4.STRING));
		out.putColumn("CountryId", 	 new ColumnDescriptor4(26, DataType4.IDENTIFIER));
		out.putColumn("IsCustomerIsTaxPayer", new ColumnDescriptor4(27, DataType4.BOOLEAN));
		out.putColumn("IsPerson", 	 new ColumnDescriptor4(28, DataType4.BOOLEAN));
			
		return out;
	}

	@Override
	public Object[] transform(Row row, Object[] field) {
		// Slot 9 is filled after the card is built, since array positions do not depend on the
		// order of assignment.
		Object[] out = new Object[29];
		
		out[0] = idConverter.intId(DataUtils.toInt(field[row.getColumn("KONTRID").getIndex() ]));
		out[1] = field[ row.getColumn("NAZWA").getIndex() ]; 
		out[2] = field[ row.getColumn("MIASTO").getIndex() ];
		out[3] = field[ row.getColumn("KOD").getIndex() ];
		out[4] = field[ row.getColumn("ULICA").getIndex() ];
		out[5] = field[ row.getColumn("BANK").getIndex() ];
		out[6] =  field[ row.getColumn("KONTO").getIndex() ];
		out[7] = field[ row.getColumn("NIP").getIndex() ];
		out[8] =  field[ row.getColumn("TELEFON").getIndex() ];
		
		// AKTYWNY equal to 1 means not deleted, and any other value marks the customer deleted.
		out[10] = (((Integer)field[ row.getColumn("AKTYWNY").getIndex() ]).intValue() == 1)?new Boolean(false):new Boolean(true);
		// 
		// Card :
		//
		StructValue value = new StructValue(DataType4.STRUCT);
		FieldStruct structField = new FieldStruct();
	
		structField.setIdentifier("CustomerCardId", idConverter.intId(DataUtils.toInt(field[row.getColumn("KONTRID").getIndex() ])));	// same id as the customer
		// The card code is kept for the IsRetailCustomer test below. A null KODKARTY makes the
		// String copy on the next line throw.
		String kodkarty = (String)field[ row.getColumn("KODKARTY").getIndex() ];
		
		structField.setString("CardCode", new String((String)field[ row.getColumn("KODKARTY").getIndex() ]));
		// CardType takes the same discount level that is also output as DiscountLevel.
		structField.setInteger("CardType", new Integer(((Integer)field[ row.getColumn("POZIOMRABATU").getIndex() ]).intValue()));
		// KARTAAKTYWNA equal to 1 leaves the card unlocked, and any other value locks it.
		structField.setBoolean("Lock", (((Integer)field[ row.getColumn("KARTAAKTYWNA").getIndex() ]).intValue() == 1)?new Boolean(false):new Boolean(true));
		// Dates are copied into new objects through getTime, so a null TERMKARTY or ZMIANA throws
		// here.
		structField.setDate("Date", new java.sql.Date(((java.sql.Date)field[ row.getColumn("TERMKARTY").getIndex() ]).getTime()));
		structField.setBoolean("IsDeleted", new Boolean(false));
		// A failure to add the card is only printed. The record is still returned, with whatever
		// the table then holds.
		try{
			value.add(structField);
		} catch (DataException ex) {
			ex.printStackTrace();
		}
		out[9] = value;
		// The discount is scaled by 100 with movePointRight(2), so 0.15 becomes 15.
		out[11] = (( (BigDecimal)field[row.getColumn("RabatOdb").getIndex()]).movePointRight(2));

		out[12] = new java.sql.Date(((java.sql.Date)field[ row.getColumn("ZMIANA").getIndex() ]).getTime());
		out[13] = (Integer)field[ row.getColumn("PoziomRabatu").getIndex() ];
		// Only a card code containing non-blank text marks a retail customer, so "   " gives
		// false.
		out[14] = (kodkarty.trim().length() > 0)?new Boolean(true):new Boolean(false);
		out[15] = new Boolean(false);
		out[16] = new Boolean(false);
		out[17] = new Boolean(false);
		out[18] = new Boolean(false);
		
		// For these optional flags, 0 means false and any other value means true.
		if (row.hasColumn("Odbiorca"))
			out[15] = (((Integer)field[ row.getColumn("Odbiorca").getIndex() ]).intValue() == 0)?new Boolean(false):new Boolean(true);
		if (row.hasColumn("Producent"))
			out[16] = (((Integer)field[ row.getColumn("Producent").getIndex() ]).intValue() == 0)?new Boolean(false):new Boolean(true);
		if (row.hasColumn("Dostawca"))
			out[17] = (((Integer)field[ row.getColumn("Dostawca").getIndex() ]).intValue() == 0)?new Boolean(false):new Boolean(true);

		// IsShop depends only on whether SklepId is present, not on its value.
		if (row.hasColumn("SklepId"))
			out[18] = (field[ row.getColumn("SklepId").getIndex() ] == null)?new Boolean(false):new Boolean(true);
			
		out[19] = field[ row.getColumn("SKROT").getIndex() ];
		// Positions 20 to 25 become empty strings, while position 26, CountryId, is left null.
		for (int i = 20; i < 26; i++)
			out[i] = "";
		// A PCM customer holds no payer or person flag: each customer may pay an invoice, and one
		// without a NIP is a private person.
		out[27] = Boolean.TRUE;
		// A NIP that is null or only spaces, such as "  ", makes IsPerson true, and "123" makes it
		// false.
		out[28] = Boolean.valueOf(out[7] == null || ((String) out[7]).trim().length() == 0);
		
		return out;
	}
}
