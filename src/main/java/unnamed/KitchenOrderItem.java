/*
 * Holds one kitchen order as a KitchenLine2, built either from a database row or from a live
 * SaleTransaction. The row constructor reads the required columns, fills optional ones with
 * defaults when they are absent, and maps the KOS_OrderStatus text to SendStatus. The second
 * constructor takes most of its values from the order itself. copyFrom overwrites this item from
 * another one, and a few setters change the receipt id, kitchen order number, printed flag,
 * payment pair and owned order. The operator is looked up once at construction and left null when
 * that lookup throws.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class KitchenOrderItem implements KitchenLine2
{
	/**
	 * Read from IsActive, where only 1 gives true, or set to true by the order constructor.
	 */
	boolean active;
	private CalendarDate kitchenOrderKey;
	String kitchenOrderNumber;
	int containerId;
	private int posId;
	/**
	 * Raw PosId column value from which getPosId builds an id through the factory on each call;
	 * the order constructor leaves it at 0.
	 */
	private int posIdValue;
	Value2 receiptId;
	private Value2 operatorId;
	private Operator2 operator;
	private INumber totalToPay;
	/**
	 * -1 when the row has no GastroTableNumber.
	 */
	private int gastroTableNumber;
	private String description;
	private String kitchenComment;
	private int itemsCounter;
	private int stornoItemsCounter;
	private String customerCard;
	private SaleTransaction order;
	/**
	 * NOTSENT unless a recognized KOS_OrderStatus value says otherwise.
	 */
	SendStatus kitchenStatus;
	String operatorLogin;
	String doneMessage;
	String unusedText;
	private SourceSystem applicationType;
	private boolean hasDeliveryDriver;
	private int posNumber;
	private String posName;
	/**
	 * firstPayment and secondPayment form a two-slot history filled by addPayment; neither
	 * constructor nor copyFrom sets them.
	 */
	private Document2 firstPayment;
	private Document2 secondPayment;
	private String transactionUuid;
	/**
	 * A local flag that copyFrom keeps when keepLocalState is true.
	 */
	private boolean printed;
	final KitchenOrderCache owner;

	/**
	 * Reads an item from a row. A DataException from a required read is printed and stops the
	 * reads at that point, so later fields keep their initial values, for example kitchenStatus
	 * NOTSENT, active false and applicationType null.
	 */
	KitchenOrderItem(KitchenOrderCache registry, FieldAccessor row)
	{
		super();
		this.owner = registry;
		this.itemsCounter = 0;
		this.stornoItemsCounter = 0;
		this.order = null;
		this.kitchenStatus = SendStatus.NOTSENT;
		this.operatorLogin = "";
		this.doneMessage = null;
		this.unusedText = null;
		this.hasDeliveryDriver = false;
		this.firstPayment = null;
		this.secondPayment = null;
		this.transactionUuid = "";
		this.printed = false;
		try
		{
			this.containerId = row.getInteger("ContainerId");
			this.posId = -1;
			this.posIdValue = row.getInteger("PosId");
			this.posNumber = row.getInteger("PosNumber");
			this.posName = row.getString("PosName");
			this.receiptId = row.getValue("ReceiptId");
			this.operatorId = row.getValue("OperatorId");
			this.totalToPay = TNumbersFactory.createNumber(row.getBigDecimal("TotalToPay"));
			if (row.hasValue("GastroTableNumber"))
				this.gastroTableNumber = row.getInteger("GastroTableNumber");
			else
				this.gastroTableNumber = -1;
			if (row.hasValue("Description"))
				this.description = StringUtils.normalize(row.getString("Description"));
			else
				this.description = "";
			// Trimmed when present; otherwise the empty string set above stays.
			if (row.hasValue("TransactionUuid"))
				this.transactionUuid = row.getString("TransactionUuid").trim();
			if (row.hasValue("KitchenComment"))
				this.kitchenComment = row.getString("KitchenComment");
			else
				this.kitchenComment = "";
			// The same column text gives the number through getReceiptKey and the key through
			// parseReceiptDate. Without the column the number is empty and the key stays null.
			if (row.hasValue("KitchenOrderNumber"))
			{
				this.kitchenOrderNumber = pl.com.galnolix.pos72db.ReceiptDocumentBuilder.getReceiptKey(row.getString("KitchenOrderNumber"));
				this.kitchenOrderKey = pl.com.galnolix.pos72db.ReceiptDocumentBuilder.parseReceiptDate(row.getString("KitchenOrderNumber"));
			}
			else
				this.kitchenOrderNumber = "";
			this.itemsCounter = row.getInteger("ItemsCounter");
			this.stornoItemsCounter = row.getInteger("StornoItemsCounter");
			// Only the value 1 counts as active; 0 or any other number gives false.
			if (row.getInteger("IsActive").intValue() == 1)
				this.active = true;
			else
				this.active = false;
			this.kitchenStatus = SendStatus.NOTSENT;
			// Matching is exact and case-sensitive, so any other text, for example "done", keeps
			// NOTSENT.
			if (row.hasValue("KOS_OrderStatus"))
			{
				String status = row.getString("KOS_OrderStatus");
				if (status.equals("WAITING"))
					this.kitchenStatus = SendStatus.WAITING;
				else if (status.equals("DONE"))
					this.kitchenStatus = SendStatus.DONE;
				else if (status.equals("NOTSENT"))
					this.kitchenStatus = SendStatus.NOTSENT;
				else if (status.equals("REQUESTED"))
					this.kitchenStatus = SendStatus.REQUESTED;
				else if (status.equals("PARTIALDONE"))
					this.kitchenStatus = SendStatus.PARTIALDONE;
			}
			// Without these columns, operatorLogin stays empty and doneMessage stays null.
			if (row.hasValue("KOS_OperatorLogin"))
				this.operatorLogin = row.getString("KOS_OperatorLogin");
			if (row.hasValue("KOS_DoneMessage"))
				this.doneMessage = row.getString("KOS_DoneMessage");
			// This is the default when ApplicationType is absent; valueOf is exact, so a name in a
			// different case also falls back to it.
			SourceSystem type = SourceSystem.PcPos;
			if (row.hasValue("ApplicationType"))
				try
				{
					type = SourceSystem.valueOf(row.getString("ApplicationType"));
				}
				catch (IllegalArgumentException e)
				{
					// unknown type name: PcPos is kept
				}
			this.applicationType = type;
			// True only when the column exists and its value is not null.
			if (row.hasValue("DeliveryDriverId"))
				this.hasDeliveryDriver = row.getValue("DeliveryDriverId") != null;
			if (row.hasValue("CustomerCard"))
				this.customerCard = row.getString("CustomerCard");
			// A failing lookup leaves operator null instead of stopping construction.
			try
			{
				this.operator = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers().findOperator(this.operatorId);
			}
			catch (Exception e)
			{
				this.operator = null;
			}
		}
		catch (DataException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds an item for a live order. order must not be null, since the number, key, source, uuid
	 * and delivery flag are read from it. receiptId starts null until setReceiptId is called, and
	 * the item is always active.
	 */
	KitchenOrderItem(KitchenOrderCache registry, int containerId, int posNumber, Value2 operatorId,
			INumber totalToPay, int gastroTableNumber, String description, String kitchenComment, int itemsCounter,
			int stornoItemsCounter, SaleTransaction order)
	{
		super();
		this.owner = registry;
		this.itemsCounter = 0;
		this.stornoItemsCounter = 0;
		this.order = null;
		this.kitchenStatus = SendStatus.NOTSENT;
		this.operatorLogin = "";
		this.doneMessage = null;
		this.unusedText = null;
		this.hasDeliveryDriver = false;
		this.firstPayment = null;
		this.secondPayment = null;
		this.transactionUuid = "";
		this.printed = false;
		this.containerId = containerId;
		this.posId = -1;
		this.posNumber = posNumber;
		this.receiptId = null;
		this.operatorId = operatorId;
		this.totalToPay = totalToPay;
		this.gastroTableNumber = gastroTableNumber;
		this.description = StringUtils.normalize(description);
		this.kitchenComment = kitchenComment;
		this.itemsCounter = itemsCounter;
		this.stornoItemsCounter = stornoItemsCounter;
		this.order = order;
		this.kitchenOrderNumber = order.getKitchenOrderNumber();
		this.kitchenOrderKey = order.getKitchenOrderKey();
		this.applicationType = order.getSource();
		this.transactionUuid = order.getSaleId().toString();
		this.hasDeliveryDriver = order.isDelivery();
		this.active = true;
		try
		{
			// Any failure while reading the card number leaves customerCard null.
			this.customerCard = order.getTransactionContext().getCardNumber();
		}
		catch (Exception e)
		{
			this.customerCard = null;
		}
		try
		{
			this.operator = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCustomers().findOperator(operatorId);
		}
		catch (Exception e)
		{
			this.operator = null;
		}
	}

	/**
	 * Copies another item's state into this one. With keepLocalState true, posId and printed keep
	 * this item's values. containerId, posNumber, posName, transactionUuid and both payments are
	 * never copied. The order reference is shared without the dispose call that setOrder makes.
	 */
	void copyFrom(KitchenOrderItem other, boolean keepLocalState)
	{
		this.active = other.active;
		this.kitchenOrderKey = other.kitchenOrderKey;
		this.kitchenOrderNumber = other.kitchenOrderNumber;
		if (!keepLocalState)
		{
			this.posId = other.posId;
			this.printed = other.printed;
		}
		this.posIdValue = other.posIdValue;
		this.receiptId = other.receiptId;
		this.operatorId = other.operatorId;
		this.operator = other.operator;
		this.totalToPay = other.totalToPay;
		this.gastroTableNumber = other.gastroTableNumber;
		// Normalized again, as the constructors do with their input.
		this.description = StringUtils.normalize(other.description);
		this.kitchenComment = other.kitchenComment;
		this.itemsCounter = other.itemsCounter;
		this.stornoItemsCounter = other.stornoItemsCounter;
		this.order = other.order;
		this.kitchenStatus = other.kitchenStatus;
		this.operatorLogin = other.operatorLogin;
		this.doneMessage = other.doneMessage;
		this.applicationType = other.applicationType;
		this.customerCard = other.customerCard;
		this.hasDeliveryDriver = other.hasDeliveryDriver;
	}

	@Override
	public String getOperatorLogin()
	{
		return this.operatorLogin;
	}

	@Override
	public String getDoneMessage()
	{
		return this.doneMessage;
	}

	@Override
	public SendStatus getKitchenStatus()
	{
		return this.kitchenStatus;
	}

	@Override
	public Value2 getOperatorId()
	{
		return this.operatorId;
	}

	@Override
	public Operator2 getOperator()
	{
		return this.operator;
	}

	@Override
	public String getDescription()
	{
		return this.description;
	}

	@Override
	public int getGastroTableNumber()
	{
		return this.gastroTableNumber;
	}

	@Override
	public String getKitchenOrderNumber()
	{
		return this.kitchenOrderNumber;
	}

	@Override
	public CalendarDate getKitchenOrderKey()
	{
		return this.kitchenOrderKey;
	}

	@Override
	public int getTypeCode()
	{
		return 1200;
	}

	@Override
	public INumber getTotalToPay()
	{
		return this.totalToPay;
	}

	@Override
	public int getContainerId()
	{
		return this.containerId;
	}

	@Override
	public SourceSystem getApplicationType()
	{
		return this.applicationType;
	}

	@Override
	public boolean isDelivery()
	{
		return this.hasDeliveryDriver;
	}

	int getItemsCounter() throws DataException2
	{
		return this.itemsCounter;
	}

	int getStornoItemsCounter()
	{
		return this.stornoItemsCounter;
	}

	@Override
	public boolean isPrinted()
	{
		return this.printed;
	}

	@Override
	public void setPrinted(boolean printed)
	{
		this.printed = printed;
	}

	SaleTransaction getOrder()
	{
		return this.order;
	}

	@Override
	public Value2 getReceiptId()
	{
		return this.receiptId;
	}

	void setReceiptId(Value2 receiptId)
	{
		// Stores the result of receiptId.copy() rather than the argument itself; a null argument
		// throws NullPointerException.
		this.receiptId = receiptId.copy();
	}

	void setKitchenOrder(CalendarDate kitchenOrderKey, String kitchenOrderNumber)
	{
		this.kitchenOrderKey = kitchenOrderKey;
		this.kitchenOrderNumber = kitchenOrderNumber;
	}

	@Override
	public int getPosNumber()
	{
		return this.posNumber;
	}

	@Override
	public Value2 getPosId()
	{
		return UdrIdFactoryProvider.create().intId(this.posIdValue);
	}

	@Override
	public String getCustomerCard()
	{
		return this.customerCard;
	}

	@Override
	public Document2 getFirstPayment()
	{
		return this.firstPayment;
	}

	@Override
	public Document2 getSecondPayment()
	{
		return this.secondPayment;
	}

	@Override
	public void addPayment(Document2 payment)
	{
		// the previous second payment moves to the first slot
		this.firstPayment = this.secondPayment;
		// Example: after payments A and then B, first is A and second is B; a third payment C
		// drops A.
		this.secondPayment = payment;
	}

	@Override
	public boolean isActive()
	{
		return this.active;
	}

	@Override
	public String getTransactionUuid()
	{
		return this.transactionUuid;
	}

	void setOrder(SaleTransaction order)
	{
		// Disposes the old order only when a different object replaces it. Passing the same order
		// again does nothing, and passing null disposes the old order and clears the field.
		if (this.order != null && this.order != order)
			this.order.dispose();
		this.order = order;
	}
}
