/*
 * Central factory, and static holder for the shared code resolver. setHandler stores one
 * OperatorCodeResolver for the whole process, and getHandler returns it, or null before any set.
 * The other methods hide the concrete classes: a source built from an executor feeds createList,
 * whose DriverList can back a table model or a forwarding wrapper. Editor lists, details, editors,
 * operators and shift records are built from configuration or a row accessor.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public class OperatorFactory {

	private static OperatorCodeResolver instance = null;

	public static void setHandler(OperatorCodeResolver solver) {
		instance = solver;
	}

	public static OperatorCodeResolver getHandler() {
		return instance;
	}

	public static Operator2 createDefaultOperator() {
		
		return new Operator();
	}

	public static ViewState2 createEditorList(OperatorProfileSource config, Logger2 span, PaymentFormListModel forms) throws OperatorEditingException {
		return new OperatorManager(config, span, forms);
		
	}

	public static ViewState2 createEditorList(OperatorProfileSource config, Logger2 span) throws OperatorEditingException {
		// Same as the three-argument form, but with no payment form model.
		return new OperatorManager(config, span, null);
			
	}

	public static OperatorEditorApi createDetail(Operator2 operator, OperatorProfileSource config, PaymentFormListModel forms) {
		return new OperatorEditor(operator, config, forms);
		
	}

	public static Operator2 createOperator(FieldAccessor row) {
		return new Operator(row);
	}

	public static OperatorShiftRecord createRecord(FieldAccessor row) {
		return new OperatorShift(row);
	}


	public static OperatorSession3 createEditor(Operator2 template, OperatorProfileSource config, Logger2 span,
			PaymentFormListModel forms) {
		return new OperatorEditor2(template, config, span, forms);
	}


	public static OperatorSource createSource(ExecutorService executor, Logger2 span) {
		return new OperatorList(executor, span);
	}


	public static DriverList createList(OperatorSource source) {
		return new OperatorList2(source);
	}


	public static OperatorTableModel createTableModel(DriverList list) {
		return new OperatorTableModel(list);
	}


	public static DriverList createWrapper(DriverList list) {return new ForwardingIndexedData(list);}
}
