/*
 * Builds one 28-slot summary row per product from a group of adjacent PCM72 rows with the same
 * TTOWID: startsNewGroup marks where the id changes and collectGroup receives the rows between.
 * Most fields come from the first row, while every row may add a barcode entry. Besides the basic
 * product data it embeds unit, VAT rate and product group structures. It also derives a gross
 * loyalty price from the VAT rate and the fourth price, the age limit and the quantity and weight
 * flags from markers in the group name or TOPIS4, and an additional discount from Rezerwa2.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CodeRepository;
import unnamed.ColumnInfo3;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.UdrIdFactory;
import unnamed.VatRateFactory;
import unnamed.DataException;

/**
 * Definicja mapowań między zestawem pól w bazie PCM72 dla asortymentów, a zestwem pol w bazie UDR
 * dla towarów
 */
class ProductSummaryMapper implements GroupingTransformer {

	private UdrIdFactory idMapper = null;

	public ProductSummaryMapper(UdrIdFactory idMapper) {
		this.idMapper = idMapper;
	}

	@Override
	public Row mapColumns(Row row) {

		Row result = DataUtils.newBuilder();
		
		// collectGroup fills its slots out of field order but places each value at the index
		// declared here. A new field needs a free index here and the same slot there.
		result.putColumn("ProductId",     		new ColumnDescriptor4(0,  DataType4.IDENTIFIER));
		result.putColumn("Price1Netto",         new ColumnDescriptor4(1,  DataType4.BIGDECIMAL));
		result.putColumn("Name",                new ColumnDescriptor4(2,  DataType4.STRING));
		result.putColumn("IsPackage",           new ColumnDescriptor4(3,  DataType4.BOOLEAN));
		result.putColumn("IsAdditionalFiscalPrinter",           new ColumnDescriptor4(4,  DataType4.BOOLEAN));
		result.putColumn("UnitName",          		new ColumnDescriptor4(5,  DataType4.STRUCT));
		result.putColumn("VatRate",             new ColumnDescriptor4(6,  DataType4.STRUCT));
		result.putColumn("ProductType",              new ColumnDescriptor4(7,  DataType4.INTEGER));
		result.putColumn("BarCodeTab",          new ColumnDescriptor4(8,  DataType4.TABLE));
		result.putColumn("PackageId",           new ColumnDescriptor4(9,  DataType4.IDENTIFIER));
		result.putColumn("DefaultBarcode",      new ColumnDescriptor4(10, DataType4.STRING));
		result.putColumn("IsPriceChangeAllowed",new ColumnDescriptor4(11, DataType4.BOOLEAN));
		result.putColumn("IsDiscountForCardAllowed",new ColumnDescriptor4(12, DataType4.BOOLEAN));
		result.putColumn("Pkwiu",               new ColumnDescriptor4(13, DataType4.STRING));
		result.putColumn("PackageInTandem",     new ColumnDescriptor4(14, DataType4.BOOLEAN));
		result.putColumn("Price2Netto",         new ColumnDescriptor4(15, DataType4.BIGDECIMAL));
		result.putColumn("Price3Netto",         new ColumnDescriptor4(16, DataType4.BIGDECIMAL));
		result.putColumn("Price4Netto",         new ColumnDescriptor4(17, DataType4.BIGDECIMAL));
		result.putColumn("PackageWeight",       new ColumnDescriptor4(18, DataType4.BIGDECIMAL));
		result.putColumn("CustomerAge",         new ColumnDescriptor4(19, DataType4.INTEGER));
		result.putColumn("IsQuantityRequired",  new ColumnDescriptor4(20, DataType4.BOOLEAN));
		result.putColumn("IsWeightRequired",    new ColumnDescriptor4(21, DataType4.BOOLEAN));
		result.putColumn("KitchenPrinterNumber", new ColumnDescriptor4(22, DataType4.INTEGER));
		result.putColumn("ProductGroupName",    new ColumnDescriptor4(23, DataType4.STRING));
		result.putColumn("IsFuel",    			new ColumnDescriptor4(24, DataType4.BOOLEAN));
		
		//	wykorzystanie systemu promocyjnego, rabaty
		result.putColumn("LoyaltyPointsPrice",    new ColumnDescriptor4(25, DataType4.BIGDECIMAL));
		result.putColumn("ProductGroup",    new ColumnDescriptor4(26, DataType4.STRUCT));
		result.putColumn("AdditionalDiscount",    new ColumnDescriptor4(27, DataType4.BIGDECIMAL));
		
		return result;
	}



	@Override
	public boolean startsNewGroup(Row row, Object[] values1, Object[] values2) {
		ColumnInfo3 column = row.getColumn("TTOWID");
		// Compares the integer product ids of two neighbouring rows. A difference ends the current
		// group, so rows of one product must arrive next to each other.
		if( DataUtils.toInt( values1[ column.getIndex() ] ) != DataUtils.toInt( values2[ column.getIndex() ] ) ) {
			return true;
		}
		return false;
	}



	@Override
	public Object[] collectGroup(Row row, ArrayList rows) throws DataException {
		
		// Sized for indexes 0 to 27 declared in mapColumns; each of them is filled below.
		Object[] values = new Object[28];

		FieldStruct vatRate = new FieldStruct();
		FieldStruct unitName = new FieldStruct();
		StructValue barCodes = new StructValue(DataType4.STRUCT);
		
		// ProductId
		values[0] = idMapper.intId(DataUtils.toInt( ((Object[])rows.get(0))[ row.getColumn("TTOWID").getIndex() ]));

		// Price1Netto
		values[1] = ((Object[])rows.get(0))[ row.getColumn("TCENA1").getIndex() ];

		// Price2Netto
		values[15] = ((Object[])rows.get(0))[ row.getColumn("TCENA2").getIndex() ];

		// Price3Netto
		values[16] = ((Object[])rows.get(0))[ row.getColumn("TCENA3").getIndex() ];

		// Price4Netto
		values[17] = ((Object[])rows.get(0))[ row.getColumn("TCENA4").getIndex() ];

		// Name
		values[2] = ((Object[])rows.get(0))[ row.getColumn("TNAZWA").getIndex() ];

		// IsPackage
		values[3] = (((Integer)((Object[])rows.get(0))[ row.getColumn("TTYP").getIndex() ]).intValue() == 1) ? new Boolean(true) : new Boolean(false);

		// IsAdditionalFiscalPrinter
		values[4] = new Boolean( false );

		// UnitName
		unitName.setIdentifier("UnitNameId", idMapper.intId( DataUtils.toInt(((Object[])rows.get(0))[ row.getColumn("JJMID").getIndex() ])));
		// Precission is JPRECYZJA negated: a precision of 3 is stored as -3, and 0 stays 0.
		unitName.setInteger("Precission", new Integer(((Integer)((Object[])rows.get(0))[ row.getColumn("JPRECYZJA").getIndex() ]).intValue() * -1));
		unitName.setString("Name", new String( (String)((Object[])rows.get(0))[ row.getColumn("JNAZWA").getIndex() ] ));
		unitName.setBoolean("IsDeleted", new Boolean(false));
		unitName.setBoolean("IsReadOnly", new Boolean(false));

		values[5] = unitName;
	
		// VatRate
		vatRate.setIdentifier("VatRateId", idMapper.intId(((Integer)((Object[])rows.get(0))[ row.getColumn("TSTAWKA").getIndex() ]).intValue()) );
		// TSTAWKA gives the rate id, the rate value and the tax-free flag, with -1 meaning
		// tax-free; the column must hold a non-null Integer.
		vatRate.setBigDecimal("Value", new BigDecimal( ((Integer)((Object[])rows.get(0))[ row.getColumn("TSTAWKA").getIndex() ]).intValue()) );
		vatRate.setBoolean("IsTaxFree", (((Integer)( (Object[])rows.get(0) )[ row.getColumn("TSTAWKA").getIndex() ]).intValue() == -1) ? new Boolean(true) : new Boolean(false));
		vatRate.setBoolean("IsDeleted", new Boolean(false));
		vatRate.setBoolean("IsReadOnly", new Boolean(false));

		// LoyaltyPointsPrice is TCENA4 turned into a gross amount through a rate built from the
		// vatRate struct, then rounded to 2 decimal places. It must stay after every field of that
		// struct is set.
		values[25] = VatRateFactory.createRate(vatRate)
			.toGross(TNumbersFactory.createNumber(((BigDecimal)((Object[])rows.get(0))[ row.getColumn("TCENA4").getIndex() ])))
			.round(2)
			.asBigDecimal();

		values[6] = vatRate;
		
		// ProductType
		values[7] = ((Object[])rows.get(0))[ row.getColumn("TTYP").getIndex() ];

		// BarCodeTab
		for(int i=0; i<rows.size(); i++) {
			// The product's own TKOD code becomes entry 0 with multiplier one. Later rows add
			// codes only when all five K columns are non-null.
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
			Integer tmpPoziom = (Integer)((Object[])rows.get(i))[ row.getColumn("KPoziomCen").getIndex() ];
			
			Object tmpNazwaKodu = ((Object[])rows.get(i))[ row.getColumn("KSkrot").getIndex() ];
			
			if( tmpKOD != null &&
				tmpKILEWKODZIE != null &&
				tmpKKOLEJNOSC != null &&
				tmpPoziom != null &&
				tmpNazwaKodu != null ) {
				// No duplicate check is made here: each qualifying row adds its own entry, even
				// when an earlier row of the group carried the same KKOLEJNOSC.
				FieldStruct barCode = new FieldStruct();
				barCode.setIdentifier("BarCodeId", idMapper.intId(new Integer(((Integer)((Object[])rows.get(i))[ row.getColumn("KKOLEJNOSC").getIndex() ]).intValue()).intValue()) );
				barCode.setString("Code", new String((String)((Object[])rows.get(i))[ row.getColumn("KKOD").getIndex() ]));
				barCode.setBigDecimal("Multiplier", TNumbersFactory.createNumber((BigDecimal)((Object[])rows.get(i))[ row.getColumn("KILEWKODZIE").getIndex() ]).asBigDecimal());
				// jeśli poziom ceny = 0, to wstawiamy poziom 1
				if(tmpPoziom.intValue() == 0) {
					tmpPoziom = new Integer(1);
				}
				barCode.setInteger("PriceLevel", tmpPoziom);
				barCode.setString("ProductName", (String)tmpNazwaKodu);
				barCodes.add(barCode);
			}
		}
		values[8] = barCodes;

		// PackageId
		if(((Object[])rows.get(0))[ row.getColumn("POPAKID").getIndex() ] == null) {
			// Without POPAKID the package id is the factory's null identifier.
			values[9] = idMapper.nullId();
		} else {
			values[9] = idMapper.intId(DataUtils.toInt( ((Object[])rows.get(0))[ row.getColumn("POPAKID").getIndex() ]));
		}
		
		// DefaultBarcode
		values[10] = ((Object[])rows.get(0))[ row.getColumn("TKOD").getIndex() ];

		// IsPriceChangeAllowed
		// IsDiscountForCardAllowed
		Integer czyOtwartaCena = (Integer)((Object[])rows.get(0))[ row.getColumn("TCENAOTWARTA").getIndex() ];
		boolean zmianaCeny = true;
		boolean rabatKarta = true;
		// TCENAOTWARTA decides both flags: 1 allows price change and card discount, 0 allows
		// neither, and 2 allows only the card discount. Any other value keeps both true. The
		// column must be non-null because intValue is called on it.
		if(czyOtwartaCena.intValue() == 1) {
			zmianaCeny = true;
			rabatKarta = true;
		}
		if(czyOtwartaCena.intValue() == 0) {
			zmianaCeny = false;
			rabatKarta = false;
		}
		if(czyOtwartaCena.intValue() == 2) {
			zmianaCeny = false;
			rabatKarta = true;
		}

		values[11] = new Boolean(zmianaCeny);
		values[12] = new Boolean(rabatKarta);

		// Pkwiu
		values[13] = ((Object[])rows.get(0))[ row.getColumn("pkwiu").getIndex() ];

		// PackageInTandem
		Object tmpTandem = ((Object[])rows.get(0))[ row.getColumn("TANDEM").getIndex() ];
		if(tmpTandem != null) {
			values[14] = ((Integer)tmpTandem).intValue() == 1 ? new Boolean(true) : new Boolean(false);
		} else {
			values[14] = new Boolean(false);
		}

		// PackageWeight
		values[18] = TNumbersFactory.ZERO.asBigDecimal();

		// CustomerAge, IsQuantityRequired, IsWeightRequired 
		String s = (String)((Object[])rows.get(0))[ row.getColumn("TOPIS4").getIndex() ];
		String productGroupName = (String)((Object[])rows.get(0))[ row.getColumn("ASNAZWA").getIndex() ];
		
		// ASID must be non-null, since its intValue builds the group identifier; ASNAZWA may be
		// null.
		Integer productGroupId = DataUtils.toInteger(((Object[])rows.get(0))[ row.getColumn("ASID").getIndex() ]);
		
		
		//productGroup
		FieldStruct productGroup = new FieldStruct();
	    productGroup.setIdentifier("ProductGroupId", idMapper.intId(productGroupId.intValue()));
	    productGroup.setString("Name", productGroupName);
	    productGroup.setBoolean("IsDeleted", Boolean.valueOf(false));
	    productGroup.setBoolean("IsReadOnly", Boolean.valueOf(false));
	    productGroup.setString("ExternalId", "");
	    
	    values[26] = productGroup;
	    
		values[19] = new Integer(0);
		// The group name takes precedence. If it contains "@AR", TOPIS4 is not consulted even when
		// the two following characters do not parse, and the age then stays 0. With the group name
		// "X @AR18" and TOPIS4 "@AR16" the age is 18.
		if(productGroupName!=null && productGroupName.contains(new String("@AR"))) {
			int index = productGroupName.indexOf("@AR");
			try {
				String t = productGroupName.substring(index+3, index+5);
				values[19] = new Integer(t);
			} catch(Throwable e) {
				e.printStackTrace();
			}
		} else
		if(s.contains(new String("@AR"))) {
			int index = s.indexOf("@AR");
			try {
				String t = s.substring(index+3, index+5);
				values[19] = new Integer(t);
			} catch(Throwable e) {
				e.printStackTrace();
			}
		}
		values[20] = new Boolean(false);
		values[21] = new Boolean(false);
		// Either text can set the quantity or weight flag, and the else only skips the TOPIS4
		// check once the group name has matched. TOPIS4 must be non-null whenever the group name
		// lacks the marker.
		if(productGroupName!=null && productGroupName.contains(new String("@QR"))) {
			values[20] = new Boolean(true);
		} else
		if(s.contains(new String("@QR"))) {
			values[20] = new Boolean(true);
		}
		if(productGroupName!=null && productGroupName.contains(new String("@WR"))) {
			values[21] = new Boolean(true);
		} else
		if(s.contains(new String("@WR"))) {
			values[21] = new Boolean(true);
		}
		
		// KitchenPrinterNumber - w UDR jest tylko int, w PCMie moze byc NULL
		values[22] = ((Object[])rows.get(0))[ row.getColumn("NrDrukarki").getIndex() ];
		if (values[22] == null) {
			values[22] = new Integer(0);
		}
		
		values[23] = productGroupName;
		// A missing group name is stored as an empty string.
		if (values[23] == null) {
			values[23] = "";
		}
		
		// IsFuel - wykorzystujemy pole TSledzPartii
		Integer tmp = (Integer) ((Object[])rows.get(0))[ row.getColumn("TSledzPartii").getIndex() ];
		// Only TSledzPartii equal to 2 means fuel; null gives false.
		if (tmp!=null && tmp.intValue()==2){
			values[24] = new Boolean(true);
		} else {
			values[24] = new Boolean(false);
		}
		
		
		//	wykorzystanie systemu promocyjnego, rabaty
		values[27] = BigDecimal.ZERO;
		// The additional discount is read only when the source row description has a Rezerwa2
		// column; without it the value stays zero. The string is parsed through CodeRepository
		// into a number, which passes through moveDecimalPoint(2) before it is stored.
		if (row.getColumn("Rezerwa2")!=null){
			String rezerwa2 = (String)((Object[])rows.get(0))[ row.getColumn("Rezerwa2").getIndex() ];
			values[27] = CodeRepository.parse(rezerwa2).toNumber().moveDecimalPoint(2).asBigDecimal();
		}

		return values;
	}





}
