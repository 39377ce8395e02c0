/*
 * Exposes receipts from the POS database through the PagedResults interface, turning each stored
 * receipt, with its items, payments, customer and operator, into a FieldStruct of strings and
 * nested line structs. The constructor builds a pooled PosPremiumConnection whose connections come
 * from a ConnectionSupplier, and each read borrows a connection from that pool for its queries.
 * The other interface methods read or write application-wide state through MainApplication:
 * configuration, counts, printer status and the current sale. Many methods print failures and
 * return an empty, zero or null result instead of throwing, while getItem rethrows.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.AccessException;
import unnamed.ConfigException2;
import unnamed.DataType4;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.FiscalMode;
import unnamed.Logger2;
import unnamed.PagedResults;
import unnamed.PaymentFormType;
import unnamed.PosDataService;
import unnamed.PrinterStatusInfo;
import unnamed.ReceiptBuilder;
import unnamed.ReceiptHandledException;
import unnamed.SaleDocument2;
import unnamed.SaleItem5;
import unnamed.SalePart;
import unnamed.ShiftException;
import unnamed.ShiftStatus;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.VersionInfo2;
import unnamed.MessageException;

public class ReceiptService implements PagedResults
{

	/**
	 * Pool created in the constructor from poolSize and timeout; every query method borrows its
	 * connections from it.
	 */
	private PosPremiumConnection session = null;

	private Logger2 callback;

	private UdrIdFactory config = PosPremiumDb.getSessionProvider();

	/**
	 * The shop id is passed as text to findNewerReceipts in getItems.
	 */
	private Integer storeId = 0;

	public ReceiptService(String url, String user, String password, int poolSize, int timeout, Integer shopId,
			Logger2 callback)
	{
		// The pool must exist before setMaxCursors and setConnectionSource are called, and the
		// connection source is set before connect so the pool can open connections with these
		// credentials.
		session = PosPremiumConnection.create(config, poolSize, false, "", timeout);
		storeId = shopId;
		session.setMaxCursors(2);
		session.setConnectionSource(new ConnectionSupplier(this, url, user, password));

		try
		{
			// A failed connect is only printed, so connection errors raised here never escape the
			// constructor.
			session.connect();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		this.callback = callback;
	}

	/**
	 * Lists the receipts that Receipt2.findNewerReceipts returns for storeId and builds each one
	 * with buildReceipt, which borrows a second connection of its own per receipt. A receipt that
	 * buildReceipt cannot build is added as a null entry. An exception outside buildReceipt stops
	 * the loop and returns the receipts gathered so far, and the connection is closed in finally.
	 */
	@Override
	public List getItems()
	{
		List result = new ArrayList();

		DbConnection current = null;

		try
		{
			current = session.acquireResource();

			List dbReceipts = pl.com.galnolix.pos72db.Receipt2.findNewerReceipts(current, storeId.toString(), false);

			for (Iterator i = dbReceipts.iterator(); i.hasNext();)
			{
				pl.com.galnolix.pos72db.Receipt2 dbReceipt = (pl.com.galnolix.pos72db.Receipt2) i.next();

				result.add(buildReceipt(dbReceipt));

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (current != null)
			{
				current.close();
			}
		}

		return result;
	}



	/**
	 * Finds one receipt through findByPrinterReport by POS id and receipt id, then builds it.
	 * Lookup errors are printed and rethrown, but a failure inside buildReceipt yields null
	 * instead of an exception.
	 */
	@Override
	public FieldAccessor getItem(int posId, int receiptId) throws DetailedException
	{
		try
		{
			return buildReceipt(pl.com.galnolix.pos72db.Receipt2.findByPrinterReport(
					session.acquireResource(), posId, receiptId, true));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Builds the export struct for one receipt on its own pooled connection, which is closed in
	 * finally. The header holds ids, receipt and report numbers, date and time, total, cash sum
	 * and the header-and-payments string, and receiptDetails holds one struct per item. Any
	 * exception is printed and null is returned, so a caller gets either the finished struct or
	 * null, never a partial one.
	 */
	public FieldAccessor buildReceipt(pl.com.galnolix.pos72db.Receipt2 dbReceipt)
	{
		DbConnection current = null;

		try
		{
			current = session.acquireResource();

			FieldStruct receipt = new FieldStruct();

			receipt.setInteger("receiptId", dbReceipt.getReceiptId());
			receipt.setInteger("posId", dbReceipt.getPosId());
			receipt.setInteger("printerNumber", dbReceipt.getPrinterNumber());

			// A null receipt id makes toString throw here, which falls to the catch and yields
			// null for the whole receipt.
			receipt.setString("receiptNumber", dbReceipt.getReceiptId().toString());

			// Missing printout and report numbers are written as "0" rather than left unset.
			if (dbReceipt.getPrinterNumber() != null)
			{
				receipt.setString("printoutNumber", dbReceipt.getPrinterNumber().toString());
			}
			else
			{
				receipt.setString("printoutNumber", "0");
			}

			if (dbReceipt.getPrinterReportNumber() != null)
			{
				receipt.setString("dailyReportNumber", dbReceipt.getPrinterReportNumber().toString());
			}
			else
			{
				receipt.setString("dailyReportNumber", "0");
			}

			// The same operation date is formatted twice, as yyyy.MM.dd and as HH:mm:ss, into
			// separate keys.
			receipt.setString("timestampDate", dbReceipt.getOperationDate().format2("yyyy.MM.dd"));
			receipt.setString("timestampTime", dbReceipt.getOperationDate().format2("HH:mm:ss"));

			// A description of type 99 for this receipt, when one exists, is exported as
			// PrinterUniqueNumber; otherwise that key is left unset.
			Pos72ReceiptDescription desc = Pos72ReceiptDescription.findDescription(current, dbReceipt.getPosId()
					.intValue(), dbReceipt.getReceiptId().intValue(), 99, false);
			if (desc != null)
			{
				receipt.setString("PrinterUniqueNumber", desc.getDescription());
			}

			// The item list is read once and used for the header count, each line's totalPositions
			// and the detail loop.
			List dbReceiptItems = pl.com.galnolix.pos72db.ReceiptItem.listByReceipt(current, dbReceipt.getPosId()
					.intValue(), dbReceipt.getReceiptId().intValue(), true, false);
			receipt.setString("totalPositions", String.valueOf(dbReceiptItems.size()));

			receipt.setString("value", dbReceipt.getTotalBrutto().toStringFormatted("0.00"));

			String currencyStr = "";

			String currencyCode = "";

			List receiptPayments = pl.com.galnolix.pos72db.ReceiptPayment.findByReceipt(current, dbReceipt
					.getPosId().intValue(), dbReceipt.getReceiptId().intValue(), false);

			// Running sum of the payments whose form type is 0, written out as "cash".
			INumber cash = TNumbersFactory.createNumber(0);

			// header: currency code, customer NIP and operator, separated by "//t"
			if (receiptPayments.size() > 0)
			{

				// The header uses only the first payment's currency. Worked example with code C,
				// customer NIP N, operator number K and names F and L: currencyStr becomes
				// C//tN//tK//tFL. With no payments the header stays empty and only the separators
				// are written.
				FieldAccessor currency = pl.com.galnolix.pos72db.CurrencyDbFactory.readByIdWithFlag(
						UdrIdFactoryProvider.create(),
						UdrIdFactoryProvider.create()
								.intId(((pl.com.galnolix.pos72db.ReceiptPayment) receiptPayments.get(0))
										.getCurrencyId()), current, false);

				// The code is appended only when hasValue("Code") is true, so it is taken only in
				// that case.
				if (currency.hasValue("Code"))
				{
					currencyCode = currency.getString("Code");
					currencyStr += currencyCode;
				}

				// The customer part is added only when the receipt has a customer id and that
				// customer is found; otherwise the operator part follows the code directly.
				if (dbReceipt.getCustomerId() != null)
				{
					pl.com.galnolix.pos72db.Customer customer = pl.com.galnolix.pos72db.Customer.findById(current,
							dbReceipt.getCustomerId().intValue(), false, false);

					if (customer != null)
					{
						currencyStr = currencyStr + "//t" + customer.getNip();
					}
				}

				pl.com.galnolix.pos72db.Operator operator = pl.com.galnolix.pos72db.Operator.findById(current,
						dbReceipt.getOperatorId().intValue(), false);

				// The operator number and then first and family name are appended, with no
				// separator between the two names.
				currencyStr += "//t" + operator.getNumber();
				currencyStr += "//t" + operator.getFirstName() + operator.getFamilyName();
			}

			// Payment entries follow one another with no separator. A form of type 0 paying 12.50
			// in C, then another form paying 7.00 in C, gives "C 0 12.50C 1 7.00".
			String payments = "";

			// each payment: currency code, 0 for cash or 1 otherwise, amount
			for (Iterator i = receiptPayments.iterator(); i.hasNext();)
			{
				pl.com.galnolix.pos72db.ReceiptPayment receiptPayment = (pl.com.galnolix.pos72db.ReceiptPayment) i
						.next();

				// Each payment reads its own payment form and currency, unlike the header, which
				// takes the currency of the first payment only.
				pl.com.galnolix.pos72db.PaymentForm paymentForm = pl.com.galnolix.pos72db.PaymentForm.findById(
						current, Integer.valueOf(receiptPayment.getPaymentFormId()), false);

				FieldAccessor currency = pl.com.galnolix.pos72db.CurrencyDbFactory.readByIdWithFlag(
						UdrIdFactoryProvider.create(),
						UdrIdFactoryProvider.create().intId(receiptPayment.getCurrencyId()), current, false);

				if (currency.hasValue("Code"))
				{
					payments = payments + currency.getString("Code");
				}

				payments += " ";

				if (paymentForm.getType() == 0)
				{
					// Only type-0 payments add to cash. For 12.50 on type 0 and 7.00 on any other
					// type, cash is 12.50.
					cash = cash.add(receiptPayment.getValue());

					payments += "0";
				}
				else
				{
					payments += "1";
				}

				payments += " ";
				payments += receiptPayment.getValue().toStringFormatted("0.00");
			}

			// The final field is header, separator, payments, separator; with no payments it is
			// just "//t//t".
			receipt.setString("currency", currencyStr + "//t" + payments + "//t");
			receipt.setString("cash", cash.toStringFormatted("0.00"));

			receipt.setString("cardNumber", dbReceipt.getCustomerCard());

			StructValue positions = new StructValue(DataType4.STRUCT);

			for (int i = 0; i < dbReceiptItems.size(); i++)
			{
				pl.com.galnolix.pos72db.ReceiptItem dbReceiptItem = (pl.com.galnolix.pos72db.ReceiptItem) dbReceiptItems
						.get(i);

				// Each line loads its product for group, name and package id; any failure while
				// loading or reading it ends the build with null.
				pl.com.galnolix.pos72db.Product dbProduct = pl.com.galnolix.pos72db.Product.findById(current,
						dbReceiptItem.getProductId().intValue(), false, false);

				FieldStruct line = new FieldStruct();

				line.setString("ReceiptNumber", dbReceipt.getReceiptId().toString());
				line.setString("timestampDate", dbReceipt.getOperationDate().format2("yyyy.MM.dd"));
				line.setString("timestampTime", dbReceipt.getOperationDate().format2("HH:mm:ss"));

				// Positions run 1 to n: the third of five items gets position 3 and totalPositions
				// 5.
				line.setString("position", String.valueOf(i + 1));
				line.setString("totalPositions", String.valueOf(dbReceiptItems.size()));

				line.setString("group", dbProduct.getGroupId().toString());
				line.setString("quantity", dbReceiptItem.getQuantity().toString());
				line.setString("price", dbReceiptItem.getPrice().toStringFormatted("0.00"));
				line.setString("value", dbReceiptItem.getTotalBrutto().toStringFormatted("0.00"));

				line.setString("prodCode", dbReceiptItem.getBarcode());
				// prodBarcode is filled with the same barcode.
				line.setString("prodBarcode", dbReceiptItem.getBarcode());
				line.setString("vat", ReceiptBuilder.vatRateCode(dbReceiptItem.getVatRate()));
				// The line currency is the header code from the first payment, or empty when there
				// were no payments or no code.
				line.setString("currency", currencyCode);
				line.setString("prodName", dbProduct.getName());

				// A product counts as a package when its package id is non-null and non-zero; the
				// same test selects the linked-code block below.
				line.setBoolean("isPackage", Boolean.valueOf((dbProduct.getPackageId() != null)
						&& (dbProduct.getPackageId().intValue() != 0)));
				// Return and storno are stored as integers, and any non-zero value means true.
				line.setBoolean("isReturn", Boolean.valueOf(dbReceiptItem.getIsReturn().intValue() != 0));
				line.setBoolean("isCancelled", Boolean.valueOf(dbReceiptItem.getIsStorno().intValue() != 0));
				line.setString("discount", dbReceiptItem.getTotalDiscount().toStringFormatted("0.00"));

				// The package's first barcode and this line's quantity go into the receipt header,
				// not the line, so with several package lines the last one that has a barcode sets
				// these keys.
				if ((dbProduct.getPackageId() != null) && (dbProduct.getPackageId().intValue() != 0))
				{
					ArrayList result = pl.com.galnolix.pos72db.Barcode.loadByProductId(current,
							dbProduct.getPackageId().intValue(), false);

					if ((result != null) && (result.size() > 0))
					{
						pl.com.galnolix.pos72db.Barcode airBarcode = (pl.com.galnolix.pos72db.Barcode) result.get(0);

						receipt.setString("linkedProdCode", airBarcode.getCode());
						receipt.setString("linkedQuantity", dbReceiptItem.getQuantity().toString());
					}
				}

				positions.add(line);
			}

			receipt.setStructList("receiptDetails", positions);

			return receipt;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (current != null)
			{
				current.close();
			}
		}

		return null;
	}

	/**
	 * Stores text as a description of type 130 for the given receipt. Any failure is dropped
	 * silently, so callers cannot tell whether it was saved, and the finally block still closes
	 * the connection after the early return.
	 */
	@Override
	public void addEntry(Integer posId, Integer receiptId, String text)
	{
		DbConnection current = null;
		try
		{
			current = session.acquireResource();
			Pos72ReceiptDescription receiptDescription = new Pos72ReceiptDescription();

			receiptDescription.setDescription(text);
			receiptDescription.setDescType(Integer.valueOf(130));
			receiptDescription.setPosId(posId);
			receiptDescription.setReceiptId(receiptId);

			receiptDescription.saveDescription(current, "", false, new String[0]);

		}
		catch (Exception e)
		{
			return;
		}
		finally
		{
			if (current != null)
			{
				current.close();
			}
		}
	}

	@Override
	public void setLimits(int offset, int limit)
	{
		// The limits go to the application database's receipt export, not to the queries in this
		// service.
		MainApplication.getDatabase().getReceiptExport().setLimits(offset, limit);
	}

	@Override
	public String getCode()
	{
		// Reads key shopid from section MplatformRAD3 with "" as the default; setToken writes the
		// same key.
		return MainApplication.getConfiguration().getString("MplatformRAD3", "shopid", "");
	}

	@Override
	public Integer getCount()
	{
		return MainApplication.getDatabase().getCount();
	}

	public Integer findLastReceiptId()
	{
		try
		{
			return pl.com.galnolix.pos72db.Receipt2.findMaxReceiptId(session.acquireResource(), true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void setToken(String aPosId)
	{
		try
		{
			// Writes aPosId under the same section and key that getCode reads; a ConfigException2
			// is only printed.
			MainApplication.getConfiguration().setString("MplatformRAD3", "shopid", aPosId);
		}
		catch (ConfigException2 e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public VersionInfo2 getResult()
	{
		return MainApplication.getVersionInfo();
	}

	@Override
	public String getName()
	{
		// Returns the NIP from the printer queue settings, or "" when ShiftException is raised.
		String name = "";

		try
		{
			name = MainApplication.getDatabase().getPrinterQueue().getSettings().getNip();
		}
		catch (ShiftException e)
		{
			e.printStackTrace();
		}

		return name;
	}

	@Override
	public Integer getTotal()
	{
		Integer value = Integer.valueOf(0);
		try
		{
			// Status 5 carries the receipt counter; 0 when it is not set or the query fails.
			PrinterStatusInfo status = MainApplication.getCardPrinter().getItemAt(5, false);

			if (status.isReceiptCountEnabled())
			{
				value = status.getReceiptCount();
			}
		}
		catch (ReceiptHandledException | AccessException e)
		{
			value = Integer.valueOf(0);
			e.printStackTrace();
		}

		return value;
	}

	@Override
	public boolean isReady()
	{
		try
		{
			PrinterStatusInfo status = MainApplication.getCardPrinter().getItemAt(13, false);

			if (status.getWorkMode() != FiscalMode.TRAINING)
			{
				return true;
			}
			return false;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Looks for a cash item only when findPrice returns CLOSED or OPEN for the current operator,
	 * scanning the sale document's parts and then their items in order. For part number 12 and
	 * amount 7.5, the result is 12:7.50 followed by a colon and the current time as
	 * yyyyMMddHHmmss. Any other status, no active part with a cash item, or an exception all give
	 * null.
	 */
	@Override
	public String getToken() throws MessageException
	{
		String result = "";

		PosDataService ps = MainApplication.getDatabase().getCustomers();
		Value2 stationId;
		try
		{
			stationId = MainApplication.getCoreService().getSession().getOperator().getId();
			if ((ps.findPrice(stationId) == ShiftStatus.SHIFT_STATUS_CLOSED)
					|| (ps.findPrice(stationId) == ShiftStatus.SHIFT_STATUS_OPEN))
			{
				SaleDocument2 doc = ps.findDocument(ps.resolveStation(stationId), null);

				// getIndex serves as the count for both parts and items, and both loops run from 0
				// up to it.
				for (int i = 0; i < doc.getIndex(); i++)
				{
					SalePart part = doc.getPart(i);

					for (int j = 0; j < part.getIndex(); j++)
					{
						SaleItem5 item = part.getItem(j);

						// first cash item: "<number>:<amount>:<timestamp>"
						if ((item.getTaxGroup().getType() == PaymentFormType.CASH) && (part.getHeader().isActive()))
						{
							return part.getHeader().getNumber() + ":"
									+ item.getAmount().toStringFormatted("0.00") + ":"
									+ DateFactory.now().format2("yyyyMMddHHmmss");
						}
					}
				}
				// A matching shift status with no qualifying item still returns null.
				return null;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
