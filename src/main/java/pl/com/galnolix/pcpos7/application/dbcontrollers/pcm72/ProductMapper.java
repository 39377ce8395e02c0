/*
 * Builds one 34-slot UDR product row from a group of PCM72 rows that share one product id. The
 * grouping caller uses startsNewGroup to cut the input where TTOWID changes, then hands the
 * collected rows to collectGroup, whose slots follow the indexes declared in mapColumns. Scalar
 * fields come from the group's first row, while every row can add barcode and category entries,
 * which are deduplicated. Identifiers pass through the shared UdrIdFactory. The four retail prices
 * come from the SchedulePriceBuffer when it holds an entry for the product on the row's read date.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnInfo3;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldAccessor;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.DataException;

/**
 * Definicja mapowań między zestawem pól w bazie PCM72 dla asortymentów, a zestwem pol w bazie UDR
 * dla towarów
 */
class ProductMapper implements GroupingTransformer {

	private UdrIdFactory idMapper = null;
	/**
	 * May be null; then no schedule lookup happens and prices come straight from the product
	 * columns.
	 */
	private SchedulePriceBuffer priceOverrides = null;

	public ProductMapper(UdrIdFactory idMapper, SchedulePriceBuffer priceOverrides) {
		this.idMapper = idMapper;
		this.priceOverrides = priceOverrides;
	}

	@Override
	public Row mapColumns(Row row) {

		Row result = DataUtils.newBuilder();
		
		// Indexes run without gaps from 0 to 33 and fix the slot each value takes in the array
		// collectGroup returns.
		result.putColumn("ProductId",     		new ColumnDescriptor4(0,  DataType4.IDENTIFIER));
		result.putColumn("Name",                new ColumnDescriptor4(1,  DataType4.STRING));
		result.putColumn("VatRateId",           new ColumnDescriptor4(2,  DataType4.IDENTIFIER));
		result.putColumn("VatRate",             new ColumnDescriptor4(3,  DataType4.STRUCT));
		result.putColumn("UnitNameId",          new ColumnDescriptor4(4,  DataType4.IDENTIFIER));
		result.putColumn("ProductGroupId",      new ColumnDescriptor4(5,  DataType4.IDENTIFIER));
		result.putColumn("Price1Netto",         new ColumnDescriptor4(6,  DataType4.BIGDECIMAL));
		result.putColumn("Price2Netto",         new ColumnDescriptor4(7,  DataType4.BIGDECIMAL));
		result.putColumn("Price3Netto",         new ColumnDescriptor4(8,  DataType4.BIGDECIMAL));
		result.putColumn("Price4Netto",         new ColumnDescriptor4(9,  DataType4.BIGDECIMAL));
		result.putColumn("PricePurchase",       new ColumnDescriptor4(10, DataType4.BIGDECIMAL));
		result.putColumn("Type",                new ColumnDescriptor4(11, DataType4.INTEGER));
		result.putColumn("PackageId",           new ColumnDescriptor4(12, DataType4.IDENTIFIER));
		result.putColumn("Pkwiu",               new ColumnDescriptor4(13, DataType4.STRING));
		result.putColumn("PriceModifylevel",    new ColumnDescriptor4(14, DataType4.INTEGER));
		result.putColumn("IsExisable",          new ColumnDescriptor4(15, DataType4.INTEGER));
		result.putColumn("IsSeparateFiscalPrinter", new ColumnDescriptor4(16, DataType4.INTEGER));
		result.putColumn("ExternalId",          new ColumnDescriptor4(17, DataType4.STRING));
		result.putColumn("Barcodes",            new ColumnDescriptor4(18, DataType4.TABLE));
		result.putColumn("DefaultBarcode",      new ColumnDescriptor4(19, DataType4.STRING));
		result.putColumn("Categories",          new ColumnDescriptor4(20, DataType4.TABLE));
		result.putColumn("Quantity",            new ColumnDescriptor4(21, DataType4.BIGDECIMAL));
		result.putColumn("IsDeleted",           new ColumnDescriptor4(22, DataType4.BOOLEAN));
		result.putColumn("IsReadOnly",          new ColumnDescriptor4(23, DataType4.BOOLEAN));
		result.putColumn("Zmiana",              new ColumnDescriptor4(24, DataType4.DATE));
		result.putColumn("PackageInTandem",     new ColumnDescriptor4(25, DataType4.BOOLEAN));
		result.putColumn("PackageWeight",       new ColumnDescriptor4(26, DataType4.BIGDECIMAL));
		result.putColumn("CustomerAge",         new ColumnDescriptor4(27, DataType4.INTEGER));
		result.putColumn("IsQuantityRequired",  new ColumnDescriptor4(28, DataType4.BOOLEAN));
		result.putColumn("IsWeightRequired",    new ColumnDescriptor4(29, DataType4.BOOLEAN));
		result.putColumn("KitchenPrinterNumber",    new ColumnDescriptor4(30, DataType4.INTEGER));
		result.putColumn("IsFuel",    			new ColumnDescriptor4(31, DataType4.BOOLEAN));
		// Read by every product (Product4); PC Market has no category group or index of its own: null.
		result.putColumn("CatGroupId",          new ColumnDescriptor4(32, DataType4.IDENTIFIER));
		result.putColumn("Indeks",              new ColumnDescriptor4(33, DataType4.STRING));
		
		
		return result;
	}



	@Override
	public boolean startsNewGroup(Row row, Object[] values1, Object[] values2) {
		ColumnInfo3 column = row.getColumn("TTOWID");
		// Returns true when the product ids differ, so it signals a group
		// boundary; rows of one product must arrive adjacent for grouping to work.
		if( DataUtils.toInt( values1[ column.getIndex() ] ) != DataUtils.toInt( values2[ column.getIndex() ] ) ) {
			return true;
		}
		return false;
	}



	@Override
	public Object[] collectGroup(Row row, ArrayList rows) throws DataException {
		// Each slot index must equal the ColumnDescriptor4 index of the same field in mapColumns; the
		// array is sized for indexes 0 to 33 (32 and 33 stay null).
		Object[] values = new Object[34];

		// rows must hold at least one row array: every field outside the barcode and category
		// loops is read from rows.get(0).
		StructValue barCodes = new StructValue(DataType4.STRUCT);
		StructValue categories = new StructValue(DataType4.STRUCT);
		FieldStruct vatRate = new FieldStruct();

		// ProductId
		values[0] = idMapper.intId(DataUtils.toInt( ((Object[])rows.get(0))[ row.getColumn("TTowId").getIndex() ]));

		// Name
		values[1] = ((Object[])rows.get(0))[ row.getColumn("TNazwa").getIndex() ];

		// VatRateId
		values[2] = idMapper.intId(((Integer)((Object[])rows.get(0))[ row.getColumn("TStawka").getIndex() ]).intValue());

		// VatRate
		vatRate.setIdentifier("VatRateId", idMapper.intId(((Integer)((Object[])rows.get(0))[ row.getColumn("TSTAWKA").getIndex() ]).intValue()) );
		// TSTAWKA supplies the rate id, the rate value and the tax-free flag at once. A value of
		// 23 gives Value 23 and IsTaxFree false, while -1 gives Value -1 and IsTaxFree true. The
		// casts need a non-null Integer in this column.
		vatRate.setBigDecimal("Value", new BigDecimal( ((Integer)((Object[])rows.get(0))[ row.getColumn("TSTAWKA").getIndex() ]).intValue()) );
		vatRate.setBoolean("IsTaxFree", (((Integer)( (Object[])rows.get(0) )[ row.getColumn("TSTAWKA").getIndex() ]).intValue() == -1) ? new Boolean(true) : new Boolean(false));
		vatRate.setBoolean("IsDeleted", new Boolean(false));
		vatRate.setBoolean("IsReadOnly", new Boolean(false));

		values[3] = vatRate;
	
		// UnitNameId
		values[4] = idMapper.intId(DataUtils.toInt( ((Object[])rows.get(0))[ row.getColumn("TJMId").getIndex() ]));

		// ProductGroupId
		values[5] = idMapper.intId(DataUtils.toInt( ((Object[])rows.get(0))[ row.getColumn("TAsId").getIndex() ]));

		// szukamy ceny z harmonogramu dla towaru na dzień odczytu
		int scheduleIndex = -1;
    	if(priceOverrides != null) {
    		// The lookup date is readDate from the first row, copied into a new Date. The key is
    		// the identifier already stored in values[0], so this block must stay after ProductId
    		// is set.
    		Date dateTo = new Date( ((Date)((Object[])rows.get(0))[ row.getColumn("readDate").getIndex() ]).getTime() );
    		scheduleIndex = priceOverrides.indexOfEntry((Value2)values[0], dateTo);
    	}
		// -1 means no schedule entry, either because the buffer is absent or because it found
		// nothing for this product and date. The four prices are then copied from the product
		// columns.
		if(scheduleIndex == -1) {
			// Price1Netto
			values[6] = (BigDecimal)((Object[])rows.get(0))[ row.getColumn("TCenaDet").getIndex() ];
			// Price2Netto
			values[7] = (BigDecimal)((Object[])rows.get(0))[ row.getColumn("TCenaHurt").getIndex() ];
			// Price3Netto
			values[8] = (BigDecimal)((Object[])rows.get(0))[ row.getColumn("TCenaNoc").getIndex() ];
			// Price4Netto
			values[9] = (BigDecimal)((Object[])rows.get(0))[ row.getColumn("TCenaDod").getIndex() ];
		} else {
			// Price1Netto
			values[6] = priceOverrides.getPrice1(scheduleIndex); 
			// Price2Netto
			values[7] = priceOverrides.getPrice2(scheduleIndex);
			// Price3Netto
			values[8] = priceOverrides.getPrice3(scheduleIndex);
			// Price4Netto
			values[9] = priceOverrides.getPrice4(scheduleIndex);
		}

		// PricePurchase
		values[10] = TNumbersFactory.createNumber(((BigDecimal)((Object[])rows.get(0))[ row.getColumn("TCenaEw").getIndex() ]))
				.asBigDecimal();

		// Type
		values[11] = ((Object[])rows.get(0))[ row.getColumn("TTypTowaru").getIndex() ];

		// PackageId
		if(((Object[])rows.get(0))[ row.getColumn("POPAKID").getIndex() ] == null) {
			// A product without a package gets the factory's null identifier rather than a Java
			// null.
			values[12] = idMapper.nullId();
		} else {
			values[12] = idMapper.intId(DataUtils.toInt( ((Object[])rows.get(0))[ row.getColumn("POPAKID").getIndex() ]));
		}

		// Pkwiu
		values[13] = ((Object[])rows.get(0))[ row.getColumn("TIndeks2").getIndex() ];

		// PriceModifylevel
		if(scheduleIndex == -1) {
			// While a scheduled price is in force the modify level is fixed at 0 instead of being
			// taken from TCenaOtwarta.
			values[14] = ((Object[])rows.get(0))[ row.getColumn("TCenaOtwarta").getIndex() ];
		} else {
			values[14] = 0;
		}

		// IsExisable
		values[15] = new Integer(0);
		
		// IsSeparateFiscalPrinter
		values[16] = new Integer(0);

		// ExternalId
		values[17] = new String("");

		// Barcodes
		for(int i=0; i<rows.size(); i++) {
			Boolean exist = false;
			
			// On the first pass the product's own TKOD code is added as barcode id 0 with
			// multiplier one, so it is the first entry of the table.
			if(i == 0) {
				FieldStruct barCode = new FieldStruct();

				barCode.setIdentifier("BarCodeId", idMapper.intId( 0 ));
				barCode.setString("Code", new String((String)((Object[])rows.get(i))[ row.getColumn("TKOD").getIndex() ]));
				barCode.setBigDecimal("Multiplier", TNumbersFactory.ONE.asBigDecimal());
				barCodes.add(barCode);
			}
			Object tmpKOD = ((Object[])rows.get(i))[ row.getColumn("KKOD").getIndex() ];
			Object tmpKILEWKODZIE = ((Object[])rows.get(i))[ row.getColumn("KILEWKODZIE").getIndex() ];
			Object tmpKKOLEJNOSC = ((Object[])rows.get(i))[ row.getColumn("KKOLEJNOSC").getIndex() ];

			// pobieramy proponowany poziom cen z listy
			Object tmpPoziom = ((Object[])rows.get(i))[ row.getColumn("KPoziomCen").getIndex() ];
			
			Object tmpNazwaKodu = ((Object[])rows.get(i))[ row.getColumn("KSkrot").getIndex() ];
			
			// An extra barcode is taken only when all five K columns of the row are non-null; a
			// row with any of them null adds nothing.
			if( tmpKOD != null &&
				tmpKILEWKODZIE != null &&
				tmpKKOLEJNOSC != null &&
				tmpPoziom != null &&
				tmpNazwaKodu != null ) {

				// Existing entries, the default one included, are searched by BarCodeId. When one
				// already has the row's KKOLEJNOSC the row is skipped, so a code repeated on
				// several rows of the group is kept once, with the values of the first row that
				// carried it.
				for(int j=0; j<barCodes.size(); j++) {
					Value2 barCodeId = ((FieldAccessor)barCodes.getItem(j)).getValue("BarCodeId");
					if(idMapper.getIntValue(barCodeId) == ((Integer)tmpKKOLEJNOSC).intValue()) {
						exist = true;
						break;
					}
				}
				if(!exist) {
					FieldStruct barCode = new FieldStruct();
					barCode.setIdentifier("BarCodeId", idMapper.intId(new Integer(((Integer)((Object[])rows.get(i))[ row.getColumn("KKOLEJNOSC").getIndex() ]).intValue()).intValue()) );
					barCode.setString("Code", new String((String)((Object[])rows.get(i))[ row.getColumn("KKOD").getIndex() ]));
					barCode.setBigDecimal("Multiplier", (BigDecimal)((Object[])rows.get(i))[ row.getColumn("KILEWKODZIE").getIndex() ]);
					barCode.setInteger("PriceLevel", (Integer)tmpPoziom);
					barCode.setString("ProductName", (String)tmpNazwaKodu);
					barCodes.add(barCode);
				}
			}
		}
		values[18] = barCodes;

		// DefaultBarcode
		values[19] = ((Object[])rows.get(0))[ row.getColumn("TKOD").getIndex() ];

		// Categories
		for(int i=0; i<rows.size(); i++) {
			Boolean exist = false;
			
			Integer WParID = DataUtils.toInteger(((Object[])rows.get(i))[ row.getColumn("WPARID").getIndex() ]);
			Object tmpPoziom = ((Object[])rows.get(i))[ row.getColumn("WWARTOSC").getIndex() ];
			// Rows without a parameter id or a parameter value add no category.
			if(WParID == null||tmpPoziom == null) {
				continue;
			}
			// Only the first value seen for each WPARID is kept. CatVal joins value and parameter
			// id through pairId: WPARID 5 with WWARTOSC 7 gives pairId(7, 5).
			for(int j=0; j<categories.size(); j++) {
				Value2 categoryId = ((FieldAccessor)categories.getItem(j)).getValue("Cat");
				if(idMapper.getIntValue(categoryId) == WParID.intValue()) {
					exist = true;
					break;
				}
			}
			if(!exist) {
				FieldStruct barCode = new FieldStruct();
				barCode.setIdentifier("Cat", idMapper.intId(WParID.intValue()));
				barCode.setIdentifier("CatVal", idMapper.pairId( new Integer(((Integer)tmpPoziom).intValue()).intValue(), WParID.intValue() ));
				categories.add(barCode);
			}
		}
		values[20] = categories;

		// Quantity
		values[21] = ((Object[])rows.get(0))[ row.getColumn("IStanMag").getIndex() ] == null ? new BigDecimal(0) : ((Object[])rows.get(0))[ row.getColumn("IStanMag").getIndex() ];

		// IsDeleted
		values[22] = new Boolean(((Integer)((Object[])rows.get(0))[ row.getColumn("TAktywny").getIndex() ]).intValue() != 1);

		// IsReadOnly
		values[23] = new Boolean(false);

		// Zmiana
		values[24] = new java.sql.Date( ((java.sql.Date)((Object[])rows.get(0))[ row.getColumn("TZMIANA").getIndex() ]).getTime() );

		// PackageInTandem
		Object tmpTandem = ((Object[])rows.get(0))[ row.getColumn("TANDEM").getIndex() ];
		// TANDEM equal to 1 marks the package as in tandem; null or any other value gives false.
		if(tmpTandem != null) {
			values[25] = ((Integer)tmpTandem).intValue() == 1 ? new Boolean(true) : new Boolean(false);
		} else {
			values[25] = new Boolean(false);
		}

		// PackageWeight
		values[26] = TNumbersFactory.ZERO.asBigDecimal();

		// CustomerAge, IsQuantityRequired, IsWeightRequired 
		String s = (String)((Object[])rows.get(0))[ row.getColumn("TOPIS4").getIndex() ];
		// TOPIS4 must be non-null, since contains is called on it. Each marker sets its flag when
		// it appears anywhere in the text.
		values[28] = new Boolean(false);
		values[29] = new Boolean(false);
		if(s.contains(new String("@QR"))) {
			values[28] = new Boolean(true);
		}
		if(s.contains(new String("@WR"))) {
			values[29] = new Boolean(true);
		}
		
		// KitchenPrinterNumber - w UDR jest tylko int, w PCMie moze byc NULL
		values[30] = ((Object[])rows.get(0))[ row.getColumn("NrDrukarki").getIndex() ];
		if (values[30] == null) {
			values[30] = 0;
		}
		
		// IsFuel - wykorzystujemy pole TSledzPartii
		Integer tmp = (Integer) ((Object[])rows.get(0))[ row.getColumn("TSledzPartii").getIndex() ];
		// A null TSledzPartii counts as 0, and only the value 2 marks the product as fuel.
		if (tmp == null) {
			tmp = 0;
		}
		if (tmp==2){
			values[31] = new Boolean(true);
		} else {
			values[31] = new Boolean(false);
		}

		// CustomerAge
		values[27] = new Integer(0);
		// This uses the same two-character parse as the group mapper: "@AR18" yields 18. An "@AR"
		// followed by fewer than two characters or by non-digits throws inside the try, the trace
		// is printed and the age stays 0.
		if(s.contains(new String("@AR"))) {
			int index = s.indexOf("@AR");
			try {
				String t = s.substring(index+3, index+5);
				values[27] = new Integer(t);
			} catch(Throwable e) {
				e.printStackTrace();
			}
		}

		return values;
	}





}
