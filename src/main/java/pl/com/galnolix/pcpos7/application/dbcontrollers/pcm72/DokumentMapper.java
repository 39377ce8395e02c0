/*
 * Maps one raw Dok row to an array in a fixed column order. mapColumns declares each output name
 * with its position and data type; transform looks up the source position of each named column
 * through m and copies its value into the slot with the same number. Only DokId is converted,
 * through DataUtils.toInt; every other slot holds the input object unchanged, so its runtime type
 * is whatever the source row supplied.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataUtils;
import unnamed.DataType4;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

/**
 * Turns one Dok row into a fixed 54-slot array. Each output index in transform must equal the
 * ColumnDescriptor4 index declared here for the same name.
 */
class DokumentMapper implements RowTransformer {
	
	UdrIdFactory service = UdrIdFactoryProvider.create();

	@Override
	public Row mapColumns(Row original) {
		Row m = DataUtils.newBuilder();
		// Index 0 holds the document id, the value DokWaluta and TekstDok rows refer to as dokId.
		m.putColumn("DokId", new ColumnDescriptor4(0,DataType4.INTEGER));
		m.putColumn("UzId", new ColumnDescriptor4(1,DataType4.INTEGER));
		m.putColumn("MagId", new ColumnDescriptor4(2,DataType4.INTEGER));
		// Three date columns at positions 3 to 5, copied by transform without conversion.
		m.putColumn("Data", new ColumnDescriptor4(3,DataType4.DATE));
		m.putColumn("DataDod", new ColumnDescriptor4(4,DataType4.DATE));
		m.putColumn("DataPom", new ColumnDescriptor4(5,DataType4.DATE));
		m.putColumn("NrDok", new ColumnDescriptor4(6,DataType4.STRING));
		// TypDok holds the document kind; BillSaver writes 54 for pay-ins.
		m.putColumn("TypDok", new ColumnDescriptor4(7,DataType4.INTEGER));
		m.putColumn("Aktywny", new ColumnDescriptor4(8,DataType4.INTEGER));
		m.putColumn("Opcja1", new ColumnDescriptor4(9,DataType4.INTEGER));
		m.putColumn("Opcja2", new ColumnDescriptor4(10,DataType4.INTEGER));
		m.putColumn("Opcja3", new ColumnDescriptor4(11,DataType4.INTEGER));
		m.putColumn("Opcja4", new ColumnDescriptor4(12,DataType4.INTEGER));
		// CenyZakBrutto and CenySpBrutto are declared as INTEGER, like the option and payment
		// columns around them, not as BIGDECIMAL.
		m.putColumn("CenyZakBrutto", new ColumnDescriptor4(13,DataType4.INTEGER));
		m.putColumn("CenySpBrutto", new ColumnDescriptor4(14,DataType4.INTEGER));
		m.putColumn("FormaPlat", new ColumnDescriptor4(15,DataType4.INTEGER));
		m.putColumn("TerminPlat", new ColumnDescriptor4(16,DataType4.INTEGER));
		m.putColumn("PoziomCen", new ColumnDescriptor4(17,DataType4.INTEGER));
		// Indices 18 to 43 are all BIGDECIMAL, from the discount percentage through Kwota10.
		m.putColumn("RabatProc", new ColumnDescriptor4(18,DataType4.BIGDECIMAL));
		m.putColumn("Netto", new ColumnDescriptor4(19,DataType4.BIGDECIMAL));
		m.putColumn("Podatek", new ColumnDescriptor4(20,DataType4.BIGDECIMAL));
		m.putColumn("NettoUslugi", new ColumnDescriptor4(21,DataType4.BIGDECIMAL));
		m.putColumn("PodatekUslugi", new ColumnDescriptor4(22,DataType4.BIGDECIMAL));
		m.putColumn("NettoDet", new ColumnDescriptor4(23,DataType4.BIGDECIMAL));
		m.putColumn("PodatekDet", new ColumnDescriptor4(24,DataType4.BIGDECIMAL));
		m.putColumn("NettoDetUslugi", new ColumnDescriptor4(25,DataType4.BIGDECIMAL));
		m.putColumn("PodatekDetUslugi", new ColumnDescriptor4(26,DataType4.BIGDECIMAL));
		m.putColumn("NettoMag", new ColumnDescriptor4(27,DataType4.BIGDECIMAL));
		m.putColumn("PodatekMag", new ColumnDescriptor4(28,DataType4.BIGDECIMAL));
		m.putColumn("NettoMagUslugi", new ColumnDescriptor4(29,DataType4.BIGDECIMAL));
		m.putColumn("PodatekMagUslugi", new ColumnDescriptor4(30,DataType4.BIGDECIMAL));
		// BillSaver stores the bill total in Razem and value, interest and fee in Kwota1 to
		// Kwota3.
		m.putColumn("Razem", new ColumnDescriptor4(31,DataType4.BIGDECIMAL));
		m.putColumn("DoZaplaty", new ColumnDescriptor4(32,DataType4.BIGDECIMAL));
		m.putColumn("Zaplacono", new ColumnDescriptor4(33,DataType4.BIGDECIMAL));
		m.putColumn("Kwota1", new ColumnDescriptor4(34,DataType4.BIGDECIMAL));
		m.putColumn("Kwota2", new ColumnDescriptor4(35,DataType4.BIGDECIMAL));
		m.putColumn("Kwota3", new ColumnDescriptor4(36,DataType4.BIGDECIMAL));
		m.putColumn("Kwota4", new ColumnDescriptor4(37,DataType4.BIGDECIMAL));
		m.putColumn("Kwota5", new ColumnDescriptor4(38,DataType4.BIGDECIMAL));
		m.putColumn("Kwota6", new ColumnDescriptor4(39,DataType4.BIGDECIMAL));
		m.putColumn("Kwota7", new ColumnDescriptor4(40,DataType4.BIGDECIMAL));
		m.putColumn("Kwota8", new ColumnDescriptor4(41,DataType4.BIGDECIMAL));
		m.putColumn("Kwota9", new ColumnDescriptor4(42,DataType4.BIGDECIMAL));
		m.putColumn("Kwota10", new ColumnDescriptor4(43,DataType4.BIGDECIMAL));
		// Param1 to Param4 sit at 44 to 47; BillSaver packs weekday, day of year and week of year
		// into Param3.
		m.putColumn("Param1", new ColumnDescriptor4(44,DataType4.INTEGER));
		m.putColumn("Param2", new ColumnDescriptor4(45,DataType4.INTEGER));
		m.putColumn("Param3", new ColumnDescriptor4(46,DataType4.INTEGER));
		m.putColumn("Param4", new ColumnDescriptor4(47,DataType4.INTEGER));
		// Positions after 47 do not follow the name groups: EksportFK, Kwota11, Kwota12, Param5,
		// Param6 and KolejnyWDniu come after Param4, so a new column goes at 54 with the array in
		// transform grown to match.
		m.putColumn("EksportFK", new ColumnDescriptor4(48,DataType4.INTEGER));
		m.putColumn("Kwota11", new ColumnDescriptor4(49,DataType4.BIGDECIMAL));
		m.putColumn("Kwota12", new ColumnDescriptor4(50,DataType4.BIGDECIMAL));
		m.putColumn("Param5", new ColumnDescriptor4(51,DataType4.INTEGER));
		m.putColumn("Param6", new ColumnDescriptor4(52,DataType4.INTEGER));
		// KolejnyWDniu is the per-day sequence number whose maximum per date BillSaver's
		// nextDocCounter reads.
		m.putColumn("KolejnyWDniu", new ColumnDescriptor4(53,DataType4.INTEGER));
			
		return m;
	}

	@Override
	public Object [] transform(Row m, Object[] input) {
		// Fifty-four slots, one per declared column; writing at index 54 or above throws
		// ArrayIndexOutOfBoundsException.
		Object [] output = new Object [54];
		// m supplies the source position of each named column, while the literal index picks the
		// output slot.
		output[0] = DataUtils.toInt(input[m.getColumn("dokid").getIndex()]);
		output[1] = input[m.getColumn("UzId").getIndex()];
		output[2] = input[m.getColumn("MagId").getIndex()];
		output[3] = input[m.getColumn("Data").getIndex()];
		output[4] = input[m.getColumn("DataDod").getIndex()];
		output[5] = input[m.getColumn("DataPom").getIndex()];
		output[6] = input[m.getColumn("NrDok").getIndex()];
		output[7] = input[m.getColumn("TypDok").getIndex()];
		output[8] = input[m.getColumn("Aktywny").getIndex()];
		output[9] = input[m.getColumn("Opcja1").getIndex()];
		output[10] = input[m.getColumn("Opcja2").getIndex()];
		output[11] = input[m.getColumn("Opcja3").getIndex()];
		output[12] = input[m.getColumn("Opcja4").getIndex()];
		output[13] = input[m.getColumn("CenyZakBrutto").getIndex()];
		output[14] = input[m.getColumn("CenySpBrutto").getIndex()];
		output[15] = input[m.getColumn("FormaPlat").getIndex()];
		output[16] = input[m.getColumn("TerminPlat").getIndex()];
		output[17] = input[m.getColumn("PoziomCen").getIndex()];
		output[18] = input[m.getColumn("RabatProc").getIndex()];
		output[19] = input[m.getColumn("Netto").getIndex()];
		output[20] = input[m.getColumn("Podatek").getIndex()];
		output[21] = input[m.getColumn("NettoUslugi").getIndex()];
		output[22] = input[m.getColumn("PodatekUslugi").getIndex()];
		output[23] = input[m.getColumn("NettoDet").getIndex()];
		output[24] = input[m.getColumn("PodatekDet").getIndex()];
		output[25] = input[m.getColumn("NettoDetUslugi").getIndex()];
		output[26] = input[m.getColumn("PodatekDetUslugi").getIndex()];
		output[27] = input[m.getColumn("NettoMag").getIndex()];
		output[28] = input[m.getColumn("PodatekMag").getIndex()];
		output[29] = input[m.getColumn("NettoMagUslugi").getIndex()];
		output[30] = input[m.getColumn("PodatekMagUslugi").getIndex()];
		// The totals Razem, DoZaplaty and Zaplacono at 31 to 33 are copied unconverted.
		output[31] = input[m.getColumn("Razem").getIndex()];
		output[32] = input[m.getColumn("DoZaplaty").getIndex()];
		output[33] = input[m.getColumn("Zaplacono").getIndex()];
		output[34] = input[m.getColumn("Kwota1").getIndex()];
		output[35] = input[m.getColumn("Kwota2").getIndex()];
		output[36] = input[m.getColumn("Kwota3").getIndex()];
		output[37] = input[m.getColumn("Kwota4").getIndex()];
		output[38] = input[m.getColumn("Kwota5").getIndex()];
		output[39] = input[m.getColumn("Kwota6").getIndex()];
		output[40] = input[m.getColumn("Kwota7").getIndex()];
		output[41] = input[m.getColumn("Kwota8").getIndex()];
		output[42] = input[m.getColumn("Kwota9").getIndex()];
		output[43] = input[m.getColumn("Kwota10").getIndex()];
		output[44] = input[m.getColumn("Param1").getIndex()];
		output[45] = input[m.getColumn("Param2").getIndex()];
		output[46] = input[m.getColumn("Param3").getIndex()];
		output[47] = input[m.getColumn("Param4").getIndex()];
		output[48] = input[m.getColumn("EksportFK").getIndex()];
		output[49] = input[m.getColumn("Kwota11").getIndex()];
		output[50] = input[m.getColumn("Kwota12").getIndex()];
		output[51] = input[m.getColumn("Param5").getIndex()];
		output[52] = input[m.getColumn("Param6").getIndex()];
		output[53] = input[m.getColumn("KolejnyWDniu").getIndex()];

		return output;
	}

}
