/*
 * Turns a document header row into a fixed-position record of 60 values, or 61 when the instance
 * is built with withChange. Each slot index matches the index that mapColumns declares for that
 * name. Only DokId, UzId and MagId, plus CentrDokId when present and not null, go through
 * DataUtils.toInt. Every other value is copied as the row holds it. The withChange flag is set
 * once in the constructor and read by both methods, so the declared layout and the array length
 * stay in step.
 */
package unnamed;

class DocumentMapper2 implements RowTransformer {

	/**
	 * Decides whether the Zmiana date is added as a 61st column at index 60.
	 */
	private boolean withChange;

	DocumentMapper2(boolean withChange) {
		this.withChange = withChange;
	}

	@Override
	public Row mapColumns(Row row) {
		// Each index declared here is the records slot that transform writes for the same name.
		// Adding, removing or moving a column means changing both methods together, or values will
		// land under the wrong name.
		Row info = DataUtils.newBuilder();
		info.putColumn("DokId", new ColumnDescriptor4(0, DataType4.INTEGER));// indeks == 0
		info.putColumn("UzId", new ColumnDescriptor4(1, DataType4.INTEGER));// indeks == 1
		info.putColumn("MagId", new ColumnDescriptor4(2, DataType4.INTEGER));// indeks == 2
		info.putColumn("Data", new ColumnDescriptor4(3, DataType4.DATE));// indeks == 3
		info.putColumn("DataDod", new ColumnDescriptor4(4, DataType4.DATE));// indeks == 4
		info.putColumn("DataPom", new ColumnDescriptor4(5, DataType4.DATE));// indeks == 5
		info.putColumn("NrDok", new ColumnDescriptor4(6, DataType4.STRING));// indeks == 6
		info.putColumn("TypDok", new ColumnDescriptor4(7, DataType4.INTEGER));// indeks == 7
		info.putColumn("Aktywny", new ColumnDescriptor4(8, DataType4.INTEGER));// indeks == 8
		info.putColumn("Opcja1", new ColumnDescriptor4(9, DataType4.INTEGER));// indeks == 9
		info.putColumn("Opcja2", new ColumnDescriptor4(10, DataType4.INTEGER));// indeks == 10
		info.putColumn("Opcja3", new ColumnDescriptor4(11, DataType4.INTEGER));// indeks == 11
		info.putColumn("Opcja4", new ColumnDescriptor4(12, DataType4.INTEGER));// indeks == 12
		// CenyZakBrutto and CenySpBrutto are declared INTEGER, and transform copies them without
		// conversion.
		info.putColumn("CenyZakBrutto", new ColumnDescriptor4(13, DataType4.INTEGER));// indeks == 13
		info.putColumn("CenySpBrutto", new ColumnDescriptor4(14, DataType4.INTEGER));// indeks == 14
		info.putColumn("FormaPlat", new ColumnDescriptor4(15, DataType4.INTEGER));// indeks == 15
		info.putColumn("TerminPlat", new ColumnDescriptor4(16, DataType4.INTEGER));// indeks == 16
		info.putColumn("PoziomCen", new ColumnDescriptor4(17, DataType4.INTEGER));// indeks == 17
		// From RabatProc at 18 to Kwota10 at 43, every column is declared BIGDECIMAL. transform
		// copies these values unconverted.
		info.putColumn("RabatProc", new ColumnDescriptor4(18, DataType4.BIGDECIMAL));// indeks == 18
		info.putColumn("Netto", new ColumnDescriptor4(19, DataType4.BIGDECIMAL));// indeks == 19
		info.putColumn("Podatek", new ColumnDescriptor4(20, DataType4.BIGDECIMAL));// indeks == 20
		info.putColumn("NettoUslugi", new ColumnDescriptor4(21, DataType4.BIGDECIMAL));// indeks == 21
		info.putColumn("PodatekUslugi", new ColumnDescriptor4(22, DataType4.BIGDECIMAL));// indeks == 22
		info.putColumn("NettoDet", new ColumnDescriptor4(23, DataType4.BIGDECIMAL));// indeks == 23
		info.putColumn("PodatekDet", new ColumnDescriptor4(24, DataType4.BIGDECIMAL));// indeks == 24
		info.putColumn("NettoDetUslugi", new ColumnDescriptor4(25, DataType4.BIGDECIMAL));// indeks == 25
		info.putColumn("PodatekDetUslugi", new ColumnDescriptor4(26, DataType4.BIGDECIMAL));// indeks == 26
		info.putColumn("NettoMag", new ColumnDescriptor4(27, DataType4.BIGDECIMAL));// indeks == 27
		info.putColumn("PodatekMag", new ColumnDescriptor4(28, DataType4.BIGDECIMAL));// indeks == 28
		info.putColumn("NettoMagUslugi", new ColumnDescriptor4(29, DataType4.BIGDECIMAL));// indeks == 29
		info.putColumn("PodatekMagUslugi", new ColumnDescriptor4(30, DataType4.BIGDECIMAL));// indeks == 30
		info.putColumn("Razem", new ColumnDescriptor4(31, DataType4.BIGDECIMAL));// indeks == 31
		info.putColumn("DoZaplaty", new ColumnDescriptor4(32, DataType4.BIGDECIMAL));// indeks == 32
		info.putColumn("Zaplacono", new ColumnDescriptor4(33, DataType4.BIGDECIMAL));// indeks == 33
		info.putColumn("Kwota1", new ColumnDescriptor4(34, DataType4.BIGDECIMAL));// indeks == 34
		info.putColumn("Kwota2", new ColumnDescriptor4(35, DataType4.BIGDECIMAL));// indeks == 35
		info.putColumn("Kwota3", new ColumnDescriptor4(36, DataType4.BIGDECIMAL));// indeks == 36
		info.putColumn("Kwota4", new ColumnDescriptor4(37, DataType4.BIGDECIMAL));// indeks == 37
		info.putColumn("Kwota5", new ColumnDescriptor4(38, DataType4.BIGDECIMAL));// indeks == 38
		info.putColumn("Kwota6", new ColumnDescriptor4(39, DataType4.BIGDECIMAL));// indeks == 39
		info.putColumn("Kwota7", new ColumnDescriptor4(40, DataType4.BIGDECIMAL));// indeks == 40
		info.putColumn("Kwota8", new ColumnDescriptor4(41, DataType4.BIGDECIMAL));// indeks == 41
		info.putColumn("Kwota9", new ColumnDescriptor4(42, DataType4.BIGDECIMAL));// indeks == 42
		info.putColumn("Kwota10", new ColumnDescriptor4(43, DataType4.BIGDECIMAL));// indeks == 43
		info.putColumn("Param1", new ColumnDescriptor4(44, DataType4.INTEGER));// indeks == 44
		info.putColumn("Param2", new ColumnDescriptor4(45, DataType4.INTEGER));// indeks == 45
		info.putColumn("Param3", new ColumnDescriptor4(46, DataType4.INTEGER));// indeks == 46
		info.putColumn("Param4", new ColumnDescriptor4(47, DataType4.INTEGER));// indeks == 47
		// EksportFK sits between Param4 and Kwota11, so the Kwota and Param groups are split. Slot
		// positions follow this list, not the numbers in the names.
		info.putColumn("EksportFK", new ColumnDescriptor4(48, DataType4.INTEGER));// indeks == 48
		info.putColumn("Kwota11", new ColumnDescriptor4(49, DataType4.BIGDECIMAL));// indeks == 49
		info.putColumn("Kwota12", new ColumnDescriptor4(50, DataType4.BIGDECIMAL));// indeks == 50
		info.putColumn("Param5", new ColumnDescriptor4(51, DataType4.INTEGER));// indeks == 51
		info.putColumn("Param6", new ColumnDescriptor4(52, DataType4.INTEGER));// indeks == 52
		info.putColumn("KolejnyWDniu", new ColumnDescriptor4(53, DataType4.INTEGER));// indeks == 53
		info.putColumn("Kurs", new ColumnDescriptor4(54, DataType4.BIGDECIMAL));// indeks == 54
		info.putColumn("Opcja5", new ColumnDescriptor4(55, DataType4.INTEGER));// indeks == 55
		info.putColumn("Opcja6", new ColumnDescriptor4(56, DataType4.INTEGER));// indeks == 56
		info.putColumn("Opcja7", new ColumnDescriptor4(57, DataType4.INTEGER));// indeks == 57
		info.putColumn("Opcja8", new ColumnDescriptor4(58, DataType4.INTEGER));// indeks == 58
		// CentrDokId is always declared at 59, even when the source row lacks the column.
		// transform then leaves slot 59 as null.
		info.putColumn("CentrDokId", new ColumnDescriptor4(59, DataType4.INTEGER));// indeks == 59
		// Without withChange, Zmiana is not declared and index 60 does not exist.
		if (withChange) {
			info.putColumn("Zmiana", new ColumnDescriptor4(60, DataType4.DATE));
		}
		return info;
	}

	@Override
	public Object[] transform(Row info, Object[] rows) {
		// The array length follows the same flag as mapColumns: 60 slots for indexes 0 to 59, and
		// one more for Zmiana.
		Object[] records = withChange ? new Object[61] : new Object[60];

		// The source position of each value comes from info's descriptor for the name, so a
		// value's place in rows may differ from its slot in records. Only these three ids are
		// converted with DataUtils.toInt.
		records[0] = DataUtils.toInt(rows[info.getColumn("dokid").getIndex()]);
		records[1] = DataUtils.toInt(rows[info.getColumn("UzId").getIndex()]);
		records[2] = DataUtils.toInt(rows[info.getColumn("MagId").getIndex()]);
		// The dates, the document number and every later field are copied as read. Their Java type
		// is whatever the source row holds, not necessarily the type that mapColumns declares.
		records[3] = rows[info.getColumn("Data").getIndex()];
		records[4] = rows[info.getColumn("DataDod").getIndex()];
		records[5] = rows[info.getColumn("DataPom").getIndex()];
		records[6] = rows[info.getColumn("NrDok").getIndex()];
		// TypDok and Aktywny are declared INTEGER but, unlike the three ids above, are not passed
		// through toInt.
		records[7] = rows[info.getColumn("TypDok").getIndex()];
		records[8] = rows[info.getColumn("Aktywny").getIndex()];
		records[9] = rows[info.getColumn("Opcja1").getIndex()];
		records[10] = rows[info.getColumn("Opcja2").getIndex()];
		records[11] = rows[info.getColumn("Opcja3").getIndex()];
		records[12] = rows[info.getColumn("Opcja4").getIndex()];
		records[13] = rows[info.getColumn("CenyZakBrutto").getIndex()];
		records[14] = rows[info.getColumn("CenySpBrutto").getIndex()];
		records[15] = rows[info.getColumn("FormaPlat").getIndex()];
		records[16] = rows[info.getColumn("TerminPlat").getIndex()];
		records[17] = rows[info.getColumn("PoziomCen").getIndex()];
		records[18] = rows[info.getColumn("RabatProc").getIndex()];
		records[19] = rows[info.getColumn("Netto").getIndex()];
		records[20] = rows[info.getColumn("Podatek").getIndex()];
		records[21] = rows[info.getColumn("NettoUslugi").getIndex()];
		records[22] = rows[info.getColumn("PodatekUslugi").getIndex()];
		records[23] = rows[info.getColumn("NettoDet").getIndex()];
		records[24] = rows[info.getColumn("PodatekDet").getIndex()];
		records[25] = rows[info.getColumn("NettoDetUslugi").getIndex()];
		records[26] = rows[info.getColumn("PodatekDetUslugi").getIndex()];
		records[27] = rows[info.getColumn("NettoMag").getIndex()];
		records[28] = rows[info.getColumn("PodatekMag").getIndex()];
		records[29] = rows[info.getColumn("NettoMagUslugi").getIndex()];
		records[30] = rows[info.getColumn("PodatekMagUslugi").getIndex()];
		records[31] = rows[info.getColumn("Razem").getIndex()];
		records[32] = rows[info.getColumn("DoZaplaty").getIndex()];
		records[33] = rows[info.getColumn("Zaplacono").getIndex()];
		// Slots 34 to 43 hold Kwota1 to Kwota10. Kwota11 and Kwota12 come later, at 49 and 50.
		records[34] = rows[info.getColumn("Kwota1").getIndex()];
		records[35] = rows[info.getColumn("Kwota2").getIndex()];
		records[36] = rows[info.getColumn("Kwota3").getIndex()];
		records[37] = rows[info.getColumn("Kwota4").getIndex()];
		records[38] = rows[info.getColumn("Kwota5").getIndex()];
		records[39] = rows[info.getColumn("Kwota6").getIndex()];
		records[40] = rows[info.getColumn("Kwota7").getIndex()];
		records[41] = rows[info.getColumn("Kwota8").getIndex()];
		records[42] = rows[info.getColumn("Kwota9").getIndex()];
		records[43] = rows[info.getColumn("Kwota10").getIndex()];
		// Slots 44 to 47 hold Param1 to Param4. Param5 and Param6 come later, at 51 and 52.
		records[44] = rows[info.getColumn("Param1").getIndex()];
		records[45] = rows[info.getColumn("Param2").getIndex()];
		records[46] = rows[info.getColumn("Param3").getIndex()];
		records[47] = rows[info.getColumn("Param4").getIndex()];
		records[48] = rows[info.getColumn("EksportFK").getIndex()];
		records[49] = rows[info.getColumn("Kwota11").getIndex()];
		records[50] = rows[info.getColumn("Kwota12").getIndex()];
		records[51] = rows[info.getColumn("Param5").getIndex()];
		records[52] = rows[info.getColumn("Param6").getIndex()];
		records[53] = rows[info.getColumn("KolejnyWDniu").getIndex()];
		// Kurs at slot 54 is a BIGDECIMAL column copied as read.
		records[54] = rows[info.getColumn("Kurs").getIndex()];
		records[55] = rows[info.getColumn("Opcja5").getIndex()];
		records[56] = rows[info.getColumn("Opcja6").getIndex()];
		records[57] = rows[info.getColumn("Opcja7").getIndex()];
		records[58] = rows[info.getColumn("Opcja8").getIndex()];
		// Slot 59 starts as null and stays null when info has no centrdokid column or the row
		// value is null. For example, a row where centrdokid holds 12 gives toInt of 12, but a
		// query without that column still maps with null.
		records[59] = null;
		// This is the only column guarded by hasColumn. Every other name looked up above must
		// exist in info.
		if (info.hasColumn("centrdokid")) {
			if (rows[info.getColumn("centrdokid").getIndex()]!=null ){
				records[59] = DataUtils.toInt(rows[info.getColumn("centrdokid").getIndex()]);
			}
		}
		
		// Slot 60 is written only when withChange is set, matching the longer array created above.
		if (withChange) {
			records[60] = rows[info.getColumn("Zmiana").getIndex()];
		}

		return records;
	}
}
