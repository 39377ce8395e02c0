package unnamed;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * The bills of the split window (ReceiptSplitPanel, GastroReceiptPanel.splitReceipt): the bill
 * being split (source) and the new bill (target). A move puts the quantity of a line on the other
 * bill as a new line of the same product and price (as ReceiptMergeView copies lines) and takes it
 * off its line, the whole line (with the components of a set) as a removed line. apply keeps the
 * new bill among the frozen bills at the table of the split one (and the split bill's frozen copy,
 * if it has one, without the moved lines); cancel moves the lines of the new bill back.
 */
class ReceiptBillSplit implements ItemQuantityConverter {

	private final SaleTransaction source;
	private final SaleTransaction target;
	private boolean splitting = true;

	ReceiptBillSplit(SaleTransaction source, SaleTransaction target) {
		this.source = source;
		this.target = target;
	}

	@Override
	public SaleTransaction getSource() {
		return source;
	}

	@Override
	public SaleTransaction getTarget() {
		return target;
	}

	@Override
	@SneakyThrows
	public void convert(UnitConversionDirection direction, int row, INumber quantity, ProductInfoProvider info) {
		SaleTransaction from = direction == UnitConversionDirection.fromBaseToSplitting ? source : target;
		SaleTransaction to = from == source ? target : source;
		SaleLine line = from.getLines().getSaleLine(row);
		if (line.isStorno()) {
			return;
		}
		SaleLine moved = to.getLines().newLine(true);
		moved.getProvider().applyTo(line.getProvider().getScanCount(), info);
		moved.commit();
		if (quantity.compareTo(line.getQuantity()) < 0) {
			line.setQuantity(line.getQuantity().subtract(quantity));
			line.commit();
		} else {
			// the set's components go with it (they came with its structure)
			for (int i = row + 1; i < from.getLines().count() && from.getLines().isSetComponent(i); i++) {
				from.getLines().removeLine(i, false);
			}
			from.getLines().removeLine(row, false);
		}
		from.recalculate();
		to.recalculate();
	}

	@Override
	public boolean isSplitting() {
		return splitting;
	}

	@Override
	@SneakyThrows
	public void apply() {
		splitting = false;
		try {
			target.setTableNumber(source.getTableNumber());
		} catch (ReceiptException2 e) {
			// a bill without a table: the new one has none either
		}
		target.recalculate();
		target.save();
		if (source.isFrozen()) {
			source.save();
		}
	}

	@Override
	@SneakyThrows
	public void cancel() {
		splitting = false;
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < target.getLines().count(); i++) {
			if (!target.getLines().getSaleLine(i).isStorno() && !target.getLines().isSetComponent(i)) {
				rows.add(Integer.valueOf(i));
			}
		}
		for (Integer row : rows) {
			SaleLine line = target.getLines().getSaleLine(row.intValue());
			convert(UnitConversionDirection.fromSplittingToBase, row.intValue(), line.getQuantity(),
					new ItemLineRequest(null, line.getQuantity(), line.getPrice(), null, null, line.getTags(), false, null, null, null,
							source, false, false, new String[0], false, null));
		}
	}

	/** The split's lines can be moved while the window is open. */
	@Override
	public ItemFlags getFlags() {
		return new ItemFlags() {
			@Override
			public boolean isEnabled() {
				return splitting;
			}

			@Override
			public boolean isVisible() {
				return true;
			}

			@Override
			public boolean isReadOnly() {
				return !splitting;
			}
		};
	}
}
