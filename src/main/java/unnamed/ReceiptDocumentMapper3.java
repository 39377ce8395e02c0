/*
 * Turns a flat result with one row per receipt item into one row per receipt. Rows sharing PosId
 * and ReceiptId form a group, and each group becomes a DocId, a DocumentType and a DocItem struct
 * list. startsNewGroup decides where groups break, mapColumns declares the three output columns,
 * and collectGroup fills them at matching indices. StockRenovationRepair.loadDocuments runs its
 * receipt-item query through it.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptDocumentMapper3 implements GroupingTransformer {

	UdrIdFactory locator;

	ReceiptDocumentMapper3(UdrIdFactory locator) {
		this.locator = locator;
	}

	/**
	 * Ignores the input columns; indices 0 to 2 here must match the slots that collectGroup fills
	 * in its result array.
	 */
	@Override
	public Row mapColumns(Row columns) {
		Row mapper = DataUtils.newBuilder();
		mapper.putColumn("DocId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		mapper.putColumn("DocumentType", new ColumnDescriptor4(1, DataType4.INTEGER));
		mapper.putColumn("DocItem", new ColumnDescriptor4(2, DataType4.TABLE));
		return mapper;
	}

	@Override
	public Object[] collectGroup(Row columns, ArrayList groupRows) throws DataException {
		ArrayList<Object[]> rows = groupRows;
		Object[] result = new Object[3];

		// Receipt-level values come from the first row only, since every row of a group shares
		// them; DocId pairs PosId with ReceiptId. Each value is parsed from its string form.
		result[0] = locator.pairId(TNumbersFactory.createNumber(rows.get(0)[columns.getColumn("PosId").getIndex()].toString()).asInt(), TNumbersFactory.createNumber(rows.get(0)[columns.getColumn("ReceiptId").getIndex()].toString()).asInt());
		result[1] = TNumbersFactory.createNumber(rows.get(0)[columns.getColumn("Type").getIndex()].toString()).asInt();

		StructValue docProducts = new StructValue(DataType4.STRUCT);
		for (int i = 0; i < rows.size(); i++) {
			// A row with a null ProductId adds no item, so a group made only of such rows gets an
			// empty DocItem list.
			if (rows.get(i)[columns.getColumn("ProductId").getIndex()] != null) {
				FieldStruct product = new FieldStruct();
				product.setInteger("ProductId", TNumbersFactory.createNumber(rows.get(i)[columns.getColumn("ProductId").getIndex()].toString()).asInt());
				product.setInteger("ReceiptItemId", TNumbersFactory.createNumber(rows.get(i)[columns.getColumn("ReceiptItemId").getIndex()].toString()).asInt());

				// A null Quantity counts as zero, so every item has a Quantity.
				BigDecimal quantity = TNumbersFactory.ZERO.asBigDecimal();
				if (rows.get(i)[columns.getColumn("Quantity").getIndex()] != null)
					quantity = TNumbersFactory.createNumber(rows.get(i)[columns.getColumn("Quantity").getIndex()].toString()).asBigDecimal();
				product.setBigDecimal("Quantity", quantity);

				// ProductType and, further down, OriginalQuantity are left unset when their cell
				// is null.
				if (rows.get(i)[columns.getColumn("ProductType").getIndex()] != null)
					product.setInteger("ProductType", TNumbersFactory.createNumber(rows.get(i)[columns.getColumn("ProductType").getIndex()].toString()).asInt());
				// Any nonzero value counts as true. Null cells get different results: IsReturn
				// becomes false, IsStorno stays unset and IsActive becomes true.
				if (rows.get(i)[columns.getColumn("IsReturn").getIndex()] != null) {
					if (TNumbersFactory.createNumber(rows.get(i)[columns.getColumn("IsReturn").getIndex()].toString()).asInt() == 0)
						product.setBoolean("IsReturn", false);
					else
						product.setBoolean("IsReturn", true);
				} else {
					product.setBoolean("IsReturn", false);
				}
				if (rows.get(i)[columns.getColumn("IsStorno").getIndex()] != null) {
					if (TNumbersFactory.createNumber(rows.get(i)[columns.getColumn("IsStorno").getIndex()].toString()).asInt() == 0)
						product.setBoolean("IsStorno", false);
					else
						product.setBoolean("IsStorno", true);
				}
				if (rows.get(i)[columns.getColumn("IsActive").getIndex()] != null) {
					if (TNumbersFactory.createNumber(rows.get(i)[columns.getColumn("IsActive").getIndex()].toString()).asInt() == 0)
						product.setBoolean("IsActive", false);
					else
						product.setBoolean("IsActive", true);
				} else {
					product.setBoolean("IsActive", true);
				}
				if (rows.get(i)[columns.getColumn("OriginalQuantity").getIndex()] != null)
					product.setBigDecimal("OriginalQuantity", TNumbersFactory.createNumber(rows.get(i)[columns.getColumn("OriginalQuantity").getIndex()].toString()).asBigDecimal());

				docProducts.add(product);
			}
		}

		result[2] = docProducts;

		return result;
	}

	@Override
	public boolean startsNewGroup(Row columns, Object[] first, Object[] second) {
		ColumnInfo3 firstColumn = columns.getColumn("PosId");
		int posID1 = DataUtils.toInt(first[firstColumn.getIndex()]);
		int posID2 = DataUtils.toInt(second[firstColumn.getIndex()]);
		firstColumn = columns.getColumn("ReceiptId");
		int RecID1 = DataUtils.toInt(first[firstColumn.getIndex()]);
		int RecID2 = DataUtils.toInt(second[firstColumn.getIndex()]);
		// Rows stay in one group only when both PosId and ReceiptId are equal; for example, (1, 7)
		// followed by (2, 7) starts a new group because the PosId differs.
		return !((posID1 == posID2) && (RecID1 == RecID2));
	}

}
