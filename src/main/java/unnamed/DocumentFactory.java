/*
 * Static factory methods that build orders and order items without keeping any state. Every
 * document method returns a new PosOrder and every item method ends in a new OrderItem, passing
 * its arguments through unchanged and in order. createLabel and createShortLabel both delegate to
 * createLabelWithFlag with the trailing backToWithSets flag set to false. createShortLabel differs
 * only in passing the single name into both the shortName and name positions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Factory for documents and their items.
 */
public class DocumentFactory {
	
	/**
	 * Builds the order from a field accessor; any DataException thrown by the PosOrder constructor
	 * propagates to the caller.
	 */
	public static Document2 createDocument(FieldAccessor accessor) throws DataException {
		return new PosOrder(accessor);
	}
	
	/**
	 * Builds an order from explicit field values; the raw items list is handed to PosOrder as is.
	 */
	public static Document2 createDocumentFromFields(int id,
			String documentType,
			String number,
			String issuer,
			String description,
			DocumentState state,
			INumber quantity,
			String userName,
			int personCount,
			Value2 value,
			ArrayList items,
			String originalNumber,
			Integer orderNumber,
			boolean receipt) throws DataException {
		return new PosOrder(
				id,
				documentType,
				number,
				issuer,
				description,
				state,
				quantity,
				userName,
				personCount,
				value,
				items,
				originalNumber,
				orderNumber,
				receipt);
	}

	/**
	 * Item builder without the trailing flag; every argument goes to createLabelWithFlag in the
	 * same order, with backToWithSets fixed to false.
	 */
	public static Item createLabel(int itemType,
			boolean exportEnabled,
			boolean promoActive,
			boolean promoOption,
			INumber qty,
			String shortName,
			String name,
			String[] unit,
			boolean refundable,
			String productId,
			INumber tax,
			String tag,
			String comment,
			String priceTypeName,
			String unitName,
			String artikul,
			String code,
			UUID drawerId,
			String label,
			int slavenumber,
			String barcode,
			ItemWriteMode writeMode,
			boolean weight,
			String extDescription,
			NameSource nameSource) {

		return createLabelWithFlag(
				itemType,
				exportEnabled,
				promoActive,
				promoOption,
				qty,
				shortName,
				name,
				unit,
				refundable,
				productId,
				tax,
				tag,
				comment,
				priceTypeName,
				unitName,
				artikul,
				code,
				drawerId,
				label,
				slavenumber,
				barcode,
				writeMode,
				weight,
				extDescription,
				nameSource,
				false);
	}

	/**
	 * The only method here that constructs OrderItem; both other item builders go through it, so a
	 * change to item construction made here reaches all three.
	 */
	public static Item createLabelWithFlag(int itemType,
			boolean exportEnabled,
			boolean promoActive,
			boolean promoOption,
			INumber qty,
			String shortName,
			String name,
			String[] unit,
			boolean refundable,
			String productId,
			INumber tax,
			String tag,
			String comment,
			String priceTypeName,
			String unitName,
			String artikul,
			String code,
			UUID drawerId,
			String label,
			int slavenumber,
			String barcode,
			ItemWriteMode writeMode,
			boolean weight,
			String extDescription,
			NameSource nameSource,
			boolean backToWithSets) {

		return new OrderItem(itemType,
				exportEnabled,
				promoActive,
				promoOption,
				qty,
				shortName,
				name,
				unit,
				refundable,
				productId,
				tax,
				tag,
				comment,
				priceTypeName,
				unitName,
				artikul,
				code,
				drawerId,
				label,
				slavenumber,
				barcode,
				writeMode,
				weight,
				extDescription,
				nameSource,
				backToWithSets);
	}

	/**
	 * Creates an item whose short name is the same as its name.
	 */
	public static Item createShortLabel(int itemType,
			boolean exportEnabled,
			boolean promoActive,
			boolean promoOption,
			INumber qty,
			String name,
			String[] unit,
			boolean refundable,
			String productId,
			INumber tax,
			String tag,
			String comment,
			String priceTypeName,
			String unitName,
			String artikul,
			String code,
			UUID drawerId,
			String label,
			int slaveNumber,
			String barcode,
			ItemWriteMode writeMode,
			boolean weight,
			String extDescription,
			NameSource nameSource) {

		// name fills both the shortName and name positions, so for an item built here getting
		// either yields the same string.
		return createLabelWithFlag(
				itemType,
				exportEnabled,
				promoActive,
				promoOption,
				qty,
				name,
				name,
				unit,
				refundable,
				productId,
				tax,
				tag,
				comment,
				priceTypeName,
				unitName,
				artikul,
				code,
				drawerId,
				label,
				slaveNumber,
				barcode,
				writeMode,
				weight,
				extDescription,
				nameSource,
				false);
	}

	/**
	 * Like createDocumentFromFields, but it takes the items first, a dost count instead of an id,
	 * and a CalendarDate instead of a quantity.
	 */
	public static Document2 createDocumentFromList(ArrayList items,
			int dost,
			String documentType,
			String number,
			String issuer,
			String description,
			DocumentState state,
			CalendarDate date,
			String userName,
			int personCount,
			Value2 value,
			String originalNumber,
			Integer orderNumber,
			boolean receipt) throws DataException {

		return new PosOrder(items,
				dost,
				documentType,
				number,
				issuer,
				description,
				state,
				date,
				userName,
				personCount,
				value,
				originalNumber,
				orderNumber,
				receipt);

	}

}
