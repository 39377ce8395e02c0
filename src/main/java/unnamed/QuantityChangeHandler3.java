/*
 * Lot allocation for items of the return-to-supplier editor, run when an item is added or its
 * quantity is reduced. Allocation happens only when the item info's isDeleted check holds and its
 * category's period is open. Lots already on the item are reused after sorting with LotComparator.
 * Otherwise lots are looked up by product, and when the category is enabled and more than one lot
 * exists the user confirms a selection. The resulting number is then stored on the item through
 * setMinimum.
 */
package unnamed;

import java.util.Arrays;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityChangeHandler3 implements ReceiptEventHandler {
	final ReturnToSupplierEditor owner;

	QuantityChangeHandler3(final ReturnToSupplierEditor owner) {
		this.owner = owner;
	}

	@Override
	public void onItemAdded(final DocumentItem item, final INumber value)
			throws DocumentException, ShiftException, DataException {
		// The result defaults to one and changes only when the multi-lot confirmation returns
		// another value.
		INumber result = TNumbersFactory.ONE;
		result = TNumbersFactory.createNumber(result);
		final SettingsView dashboardStatus = item.getEditor().getItemInfo().getCategory();
		if ((item.getEditor().getItemInfo().isDeleted())
				&& (dashboardStatus.getPeriodStatus() == PeriodStatus.PERIOD_OPEN)) {
			if (item.getLots() != null) {
				final Lot2[] lots = LotSelector.getLotsFromDocument(item);
				Arrays.sort(lots, new LotComparator());
				LotSelector.allocateFromLots(item, TNumbersFactory.ONE, lots, null);
			} else {
				boolean multipleLotMode = false;
				final Lot2[] lots = ReceiptRefundFactory.getSession()
						.getSession()
						.findLots(item.getEditor().getItemInfo().getProductId(), null,
								false);
				// A prompt appears only for an enabled category with at least two lots. A single
				// lot goes straight to automatic allocation, and a null lookup skips allocation.
				if ((dashboardStatus.isEnabled()) && (lots != null)
						&& (lots.length > 1)) {
					multipleLotMode = true;
				}
				if (multipleLotMode) {
					result = LotSelector.confirmLotSelection(item, TNumbersFactory.ONE,
							TNumbersFactory.ZERO, lots, item.getTaxes(),
							owner.session, true,
							1010, true);
				} else if (lots != null) {
					Arrays.sort(lots, new LotComparator());
					LotSelector.allocateFromLots(item, TNumbersFactory.ONE, lots, null);
				}
			}
		}
		item.setMinimum(result);
	}

	@Override
	public void decreaseQuantity(final DocumentItem item, final INumber value) {
		try {
			// Asking for more than the current quantity throws here. The catch below prints it, so
			// setMinimum is skipped; for example, quantity 2 and value 3 end here.
			if (item.getQuantity().compareTo(value) < 0) {
				throw new NumberFormatException();
			}
			// The default result is the requested value itself.
			INumber result = TNumbersFactory.createNumber(value);
			final SettingsView settView = item.getEditor().getItemInfo().getCategory();
			if ((item.getEditor().getItemInfo().isDeleted())
					&& (settView.getPeriodStatus() == PeriodStatus.PERIOD_OPEN)) {
				if (item.getLots() != null) {
					LotSelector.refreshLots(item);
					final Lot2[] lots = LotSelector.getLotsFromDocument(item);
					Arrays.sort(lots, new LotComparator());
					LotSelector.allocateFromLots(item, value, lots, null);
				} else {
					boolean multipleLotMode = false;
					Lot2[] lots = ReceiptRefundFactory.getSession()
							.getSession().findLots(
									item.getEditor().getItemInfo().getProductId(),
									null, false);
					if ((settView.isEnabled()) && (lots != null)
							&& (lots.length > 1)) {
						multipleLotMode = true;
					}
					if (multipleLotMode) {
						result = LotSelector.confirmLotSelection(item, value, item.getPrice(),
								lots, item.getTaxes(), owner.session,
								false, 1010, true);
					} else {
						// On the single-lot path the item's lots are refreshed and looked up again
						// before the requested value is allocated.
						LotSelector.refreshLots(item);
						lots = ReceiptRefundFactory.getSession()
								.getSession().findLots(
										item.getEditor().getItemInfo().getProductId(),
										null, false);
						Arrays.sort(lots, new LotComparator());
						LotSelector.allocateFromLots(item, value, lots, null);
					}
				}
			}
			item.setMinimum(result);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
