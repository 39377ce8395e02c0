/*
 * Opens document-list tabs in the main window, one static entry point per document kind, plus
 * helpers that issue a VAT invoice from a stored document and read the current session code. Most
 * entry points run the same sequence: check a privilege and return early when it is refused, open
 * a store with openDbSession, build a DocumentListBase for one or more numeric type codes, wrap it
 * in a picker, load the columns and a column editor, assemble the panel through buildDocumentView,
 * show it as a tab and then save the column settings. The store reaches the panel only through
 * buildDocumentView, which hands it to createDocumentContext for the product filter, and it is
 * disposed and closed in a finally block as soon as the method leaves. Errors are either printed
 * or shown through showError, and column settings are saved only when every step before them
 * succeeded.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import lombok.SneakyThrows;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.pos72db.DateRangeType;
import pl.com.galnolix.pos72db.RecordTypeCodes;

/**
 * All members are static, so callers use the class without creating an instance, and the single
 * flag below is shared by every caller in the process.
 */
public class DocumentListActions {
    
    /**
     * Static, so one value is shared process-wide; setActionsEnabled is the only writer in this
     * class.
     */
    private static boolean actionsEnabled = true;

    /**
     * Plain unsynchronized write of the shared flag.
     */
    public static void setActionsEnabled(boolean enabled) {
        actionsEnabled = enabled;
    }

    /**
     * Shows one combined list over many type codes at once, using the "AggregatedList" column key
     * and default columns instead of the per-type columns the single-type lists load.
     */
    public static void showAggregatedList() {
        MainAppFrame window = ApplicationContext.getMainWindow();
        // checkPrivilege receives the privilege and a literal label; a false result ends the
        // method before any store is opened, so the finally block has nothing to release.
        if (!window.checkPrivilege(PrivilegeController.summaryDocumentList,
                "Lista zbiorcza dokumentów")) {
            return;
        }
        // The log setting reuses the code1 record type, the same one showDocumentList uses for
        // type 1.
        DbSettingValue setting = new DbSettingValue(RecordTypeCodes.code1);
        DeviceStore store = null;
        try {
            // Raw list of boxed Integers; it is copied into an int array below because
            // DocumentListBase takes a primitive array.
            ArrayList types = new ArrayList();
            types.add(1);
            types.add(13);
            types.add(14);
            types.add(15);
            types.add(31);
            types.add(33);
            types.add(9);
            types.add(8);
            types.add(12);
            // Worked count: the base list holds 9 codes and this branch appends 13 more, so
            // typeArray ends with 22 entries for mini-market or net builds and 9 otherwise, always
            // in insertion order.
            if (MainApplication.isMiniMarketOrNetProduct()) {
                types.add(9);
                types.add(12);
                types.add(8);
                types.add(1001);
                types.add(1002);
                types.add(1007);
                types.add(1005);
                types.add(1008);
                types.add(1004);
                types.add(1003);
                types.add(1012);
                types.add(1009);
                types.add(1015);
            }
            int[] typeArray = new int[types.size()];
            for (int i = 0; i < types.size(); i++) {
                // The cast and auto-unboxing work because only int literals are added above; any
                // other element type would throw ClassCastException here.
                typeArray[i] = ((Integer) types.get(i));
            }
            // Opened only after the type array is ready, so a failure while building the array
            // leaves store null and the finally block skips closing.
            store = openDbSession();
            DocumentListBase foundDocuments = new DocumentListBase(typeArray, DocumentType2.ZBIORCZA);
            // The same picker object is referenced as picker and as panel: panel goes into the
            // view, and picker later receives the finished view as its toolbar target.
            DocumentSummaryPicker picker = new DocumentSummaryPicker(foundDocuments, window);
            DocumentSummaryPicker panel = picker;
            DocumentColumnValues settings = new DocumentColumnValues("AggregatedList");
            ArrayList columns;
            // Default columns come from the "AggregatedList" settings rather than from
            // loadColumns, because no single type code applies to a mixed list; the matching
            // default column editor is built from the same list.
            columns = MiniMarketFunctions.createDefaultColumns(settings);
            ColumnTable columnTable2 = new ColumnTable(columns);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.createDefaultColumnConfig(window, columns);
            DocumentListPanel2 dp = buildDocumentView(window, 
                    new CustomerListSettings(ApplicationContext.getSettings().getCustomerListOptions(), MainApplication.isPetrolProduct(), !MainApplication.getSessionManager().isReadOnlyListCustomer()), 
                    ApplicationContext.getInstance().createCustomerList(), 
                    DocumentFactory2.createReportGateway(), 
                    setting, store, panel, columnEditor, columnTable2);
            // Has to follow buildDocumentView, since the picker is handed the panel that view
            // produced; it runs before showTab.
            picker.setToolbarButton(dp);
            window.showTab(dp, true);
            // Reached only when showTab returned normally; any earlier exception skips saving the
            // column layout.
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
        } catch (Exception ex) {
            // Failures are only printed to the error stream here; unlike most other entry points
            // no error dialog is shown.
            ex.printStackTrace();
        } finally {
            if (store != null) {
                // The store's table is disposed before the store itself is closed; this runs on
                // success and on failure, but only when openDbSession returned a store.
                store.getTable().dispose();
                store.close();
            }
        }
    }

    /**
     * Pozwala przegladac liste dokumentow wybranego typu.
     */
    public static void showDocumentList(BaseMainAppFrame frame, int docType) {

        // These three stay null, and the header stays from messages, for any docType the second
        // switch does not handle; the nulls then flow into DocumentListBase, loadColumns,
        // buildDocumentView and saveColumnSettings.
        DocumentColumnValues settings = null;
        DocumentType2 findDockType = null;
        String header = "";

        DbSettingValue listLogSetting = null;

        // Default privilege: any code the first switch does not list, for example 1020, is checked
        // against this one.
        Identifiable listPrivilege = PrivilegeController.receiptList;

        // The first switch picks only the privilege, so the check can run before any setting,
        // message lookup or store is created.
        switch (docType) {
            case 1:
                listPrivilege = PrivilegeController.receiptList;
                break;
            case 8:
                listPrivilege = PrivilegeController.receiptReturnList;
                break;
            case 9:
                listPrivilege = PrivilegeController.receiptInvoiceFactorList;
                break;
            case 12:
                listPrivilege = PrivilegeController.returnInvoiceFactorList;
                break;
            case 13:
                listPrivilege = PrivilegeController.receiptWzList;
                break;
            case 14:
                listPrivilege = PrivilegeController.wzList;
                break;
            case 15:
                listPrivilege = PrivilegeController.receiptRwList;
                break;
        }

        MainAppFrame window = ApplicationContext.getMainWindow();

        // A refused check returns with nothing opened and no tab shown.
        if (!window.checkPrivilege(listPrivilege, "Lista dokumentów")) {
            return;
        }

        // Maps the type code to its document type enum, localized header, list-log setting and
        // column settings; within each case the log setting and the column settings use the same
        // record type code. Worked case: docType 8 gives ZWROT_DO_PARAGONU, the header from key
        // Zwrot_do_paragonu, and code8 for both settings.
        switch (docType) {
            case 1:
                findDockType = DocumentType2.PARAGONY;
                header = UiMessages.getInstance().getString("TMiniMarketFunctions.Paragon");
                listLogSetting = new DbSettingValue(RecordTypeCodes.code1);
                settings = new DocumentColumnValues(RecordTypeCodes.code1);
                break;
            case 8:
                findDockType = DocumentType2.ZWROT_DO_PARAGONU;
                header = UiMessages.getInstance().getString("TMiniMarketFunctions.Zwrot_do_paragonu");
                listLogSetting = new DbSettingValue(RecordTypeCodes.code8);
                settings = new DocumentColumnValues(RecordTypeCodes.code8);
                break;
            case 9:
                findDockType = DocumentType2.FAKTURA_DO_PARAGONU;
                header = UiMessages.getInstance().getString("TMiniMarketFunctions.Fakture_do_paragonu");
                listLogSetting = new DbSettingValue(RecordTypeCodes.code9);
                settings = new DocumentColumnValues(RecordTypeCodes.code9);
                break;
            case 12:
                findDockType = DocumentType2.KOREKTA_FAKTURY_DO_ZWROTU;
                header = UiMessages.getInstance().getString("TMiniMarketFunctions.Fakture_do_zwrotu_do_paragonu");
                listLogSetting = new DbSettingValue(RecordTypeCodes.code12);
                settings = new DocumentColumnValues(RecordTypeCodes.code12);
                break;
            case 13:
                findDockType = DocumentType2.WZ_PARAGONOWE;
                header = UiMessages.getInstance().getString("TMiniMarketFunctions.WZ_paragonowa");
                listLogSetting = new DbSettingValue(RecordTypeCodes.code13);
                settings = new DocumentColumnValues(RecordTypeCodes.code13);
                break;
            case 14:
                findDockType = DocumentType2.WZ;
                header = UiMessages.getInstance().getString("TMiniMarketFunctions.WZ");
                listLogSetting = new DbSettingValue(RecordTypeCodes.code14);
                settings = new DocumentColumnValues(RecordTypeCodes.code14);
                break;
            case 15: {
                findDockType = DocumentType2.RW_PARAGONOWE;
                header = UiMessages.getInstance().getString("TMiniMarketFunctions.RW");
                listLogSetting = new DbSettingValue(RecordTypeCodes.code15);
                settings = new DocumentColumnValues(RecordTypeCodes.code15);
                break;
            }
            // Unknown codes get only a header; findDockType, listLogSetting and settings remain
            // null.
            default:
                header = UiMessages.getInstance().getString("TMiniMarketFunctions.WZ");
        }

        DeviceStore store = null;
        try {
            // Opened after both switches, so a refused privilege or an unknown code never opens a
            // store before this point.
            store = openDbSession();

            // Lists only the single requested code, unlike the aggregated list.
            DocumentListBase foundDocuments = new DocumentListBase(new int[]{docType}, findDockType);
            // Columns are keyed by the decimal string of the code: docType 13 loads columns under
            // "13".
            ArrayList columns = MiniMarketFunctions.loadColumns(docType + "", false, settings);
            // The column editor and picker are built against the frame passed in, while the
            // privilege check above used the main window.
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns, docType, false);
            ColumnTable columnTable2 = new ColumnTable(columns);
            GenericDocumentPicker panel = new GenericDocumentPicker(foundDocuments, header, frame);

            CustomerListSettings customerListSettings = null;
            ItemList5 customerList = null;
            TransactionContext transactionContext = null;
            // RW receipt lists get no customer list settings, customer list or report gateway; all
            // three go to buildDocumentView as null. Every other case, including an unknown code
            // whose findDockType is null, gets all three.
            if (findDockType != DocumentType2.RW_PARAGONOWE) {
                customerListSettings = new CustomerListSettings(ApplicationContext.getSettings().getCustomerListOptions(), MainApplication.isPetrolProduct(), !MainApplication.getSessionManager().isReadOnlyListCustomer());
                customerList = ApplicationContext.getInstance().createCustomerList();
                transactionContext = DocumentFactory2.createReportGateway();
            }

            DocumentListPanel2 dp = buildDocumentView(frame,
                    customerListSettings,
                    customerList,
                    transactionContext,
                    listLogSetting, store, panel, columnEditor, columnTable2);
            
            // The tab is shown on the caller's frame rather than on the main window.
            frame.showTab(dp, true);
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
        } catch (Exception ex) {
            // Errors are shown as a dialog with the localized title and the exception message; the
            // finally block still releases the store.
            frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (store != null) {
                store.getTable().dispose();
                store.close();
            }
        }

    }


    /**
     * Lists type code 31 documents as FAKTURA_VAT, using the VatInvoiceListAction picker and
     * per-type columns under key "31".
     */
    public static void showInvoiceVatList() {
    	MainAppFrame window = ApplicationContext.getMainWindow();
        
        // The privilege is checked through a second getMainWindow call; the window fetched above
        // is used for the picker, column editor and tab.
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.vatInvoiceList,
                "Lista faktur VAT")) {
            return;
        }
        // The log setting and the column settings both use code31.
        DbSettingValue setting = new DbSettingValue(RecordTypeCodes.code31);
        DeviceStore store = null;
        try {
            store = openDbSession();
            DocumentListBase foundDocuments = new DocumentListBase(new int[]{31}, DocumentType2.FAKTURA_VAT);

            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code31);
            ArrayList columns = MiniMarketFunctions.loadColumns("31", false, settings);
            ColumnTable columnTable2 = new ColumnTable(columns);
            
            VatInvoiceListAction picker = new VatInvoiceListAction(foundDocuments, window);

            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(window, columns,
                    31, false);

            // The panel is built inline and shown at once; no reference to it is kept, so no
            // further options are set on it.
            window.showTab(buildDocumentView(window,
                    		new CustomerListSettings(
                    				ApplicationContext.getSettings().getCustomerListOptions(),
                    				MainApplication.isPetrolProduct(),
            						!MainApplication.getSessionManager().isReadOnlyListCustomer()),
                    				ApplicationContext.getInstance().createCustomerList(),
                    				DocumentFactory2.createReportGateway(),
                    				setting, store, 
                                    picker, columnEditor, columnTable2
                    ), true);
            // Skipped when building or showing the tab throws.
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
        } catch (Exception ex) {
            // Like the aggregated list, failures here are only printed and no dialog appears.
            ex.printStackTrace();
        } finally {
            if (store != null) {
                store.getTable().dispose();
                store.close();
            }
        }

    }


   /**
    * Lists type code 1013 documents as PRZESUNIECIE_TOWAROW; no customer settings, customer list
    * or report gateway are supplied, so buildDocumentView receives three nulls.
    */
   public static void showTransferList(BaseMainAppFrame frame) throws DocumentException {
        
        // The privilege label is read from the localized messages, unlike the literal labels used
        // by the first three methods.
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.przesuniecieTowarowPrzecenionychList,
                UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_dokumentu_przesuniecia_towaru_przecenionego"))) {
            return;
        }
        DeviceStore store = null;
        try {
            // From here every exception is caught below and shown as a dialog, so the declared
            // DocumentException does not come from this block.
            store = openDbSession();
            DocumentListBase foundDocuments = new DocumentListBase(new int[]{1013}, DocumentType2.PRZESUNIECIE_TOWAROW);
            TransferDocumentListAction picker = new TransferDocumentListAction(foundDocuments, frame);

            DbSettingValue setting = new DbSettingValue(RecordTypeCodes.code1013);
            // The log setting and column settings share code1013.
            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code1013);
            ArrayList columns = MiniMarketFunctions.loadColumns("1013", false, settings);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns,
                    1013, false);
            ColumnTable columnTable2 = new ColumnTable(columns);

            // The store goes in only for the product filter and is closed in finally right after
            // the tab is shown.
            frame.showTab(buildDocumentView(frame, null, null, null, setting, store, picker, columnEditor, columnTable2), true);
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
        } catch (Exception ex) {
        	frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (store != null) {
                store.getTable().dispose();
                store.close();
            }
        }

    }
   
   /**
    * Lists type code 10 documents as RECEPTURA through RecipeDocumentPicker, with no customer
    * pieces, following the same open, build, show and save order.
    */
   public static void showRecipeList(BaseMainAppFrame frame) throws DocumentException {
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.formulaDeliveryList,
                UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_dokumentu_receptury"))) {
            return;
        }
        DeviceStore dbSession = null;
        try {
            dbSession = openDbSession();
            DocumentListBase foundDocuments = new DocumentListBase(
                    new int[]{
                		10
                    }, DocumentType2.RECEPTURA);
            RecipeDocumentPicker picker = new RecipeDocumentPicker(foundDocuments, frame);
         
            // Both settings use code10 and the columns are loaded under key "10".
            DbSettingValue setting = new DbSettingValue(RecordTypeCodes.code10);
            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code10);
            ArrayList columns = MiniMarketFunctions.loadColumns("10", false, settings);
            
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns,
            		10, false);
            ColumnTable columnTable2 = new ColumnTable(columns);         
            
            // Three nulls stand where customer settings, customer list and report gateway go in
            // other lists.
            frame.showTab(buildDocumentView(frame,
            		null,
            		null,
                    null, 
                    setting, dbSession, picker, columnEditor, columnTable2), true);
            
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
                
        } catch (Exception ex) {
        	frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (dbSession != null) {
            	// Table dispose comes before close, as in every other method.
            	dbSession.getTable().dispose();
            	dbSession.close();
            }
        }
  }

	/**
	 * Pozwala przegladac liste dokumentów pw i rw
	 */
	public static void showInternalDocumentList(BaseMainAppFrame caller, int docType) {

		// The two checks are tied to exact codes: 1020 is checked against pwList and 1021 against
		// rwList, so any other code reaches the branch below without a privilege check.
		if ((docType == 1020)
				&& !ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.pwList, "Lista dokumentów")) {
			return;
		}
		if ((docType == 1021)
				&& !ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.rwList, "Lista dokumentów")) {
			return;
		}
		String tableName = "";
		String header = "";
		String title = "";
		DocumentType2 findDockType = null;
		DeviceStore store = null;

		// Only 1020 selects the PW branch; every other value, 1021 included, takes the RW branch
		// with code1021.
		if (docType == 1020) {
			tableName = RecordTypeCodes.code1020;
			header = "Lista dokumentów: przyjęcia wewnętrznego";
			// The PW branch reads its title from the localized messages while the RW branch uses
			// literal text; both headers are literals.
			title = UiMessages.getInstance().getString("TMiniMarketFunctions.Wybierz_dokument_przyjecia_wewnetrznego");
			findDockType = DocumentType2.PW;
		} else {
			tableName = RecordTypeCodes.code1021;
			header = "Lista dokumentów: ruch wewnętrzny";
			title = "Wybierz dokument ruch wewnętrzny";
			findDockType = DocumentType2.RW;
		}
		try {
			// The store is opened after the header and type are chosen, so only the steps below
			// can leave it to the finally block.
			store = openDbSession();
			DocumentListBase foundDocuments = new DocumentListBase(new int[] { docType }, findDockType);
			// The log setting and the column settings share the tableName chosen above.
			DbSettingValue setting = new DbSettingValue(tableName);
			DocumentColumnValues settings = new DocumentColumnValues(tableName);
			// Columns are keyed by the numeric code as a string, "1020" or whatever docType was
			// given.
			ArrayList columns = MiniMarketFunctions.loadColumns(docType + "", false, settings);

			ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(caller, columns, docType, false);
			ColumnTable columnTable2 = new ColumnTable(columns);
			// FixedDocumentPicker takes both title and header, whereas GenericDocumentPicker in
			// showDocumentList takes only a header.
			FixedDocumentPicker sel = new FixedDocumentPicker(foundDocuments, title, header, caller);

			caller.showTab(buildDocumentView(caller, 
					null, 
					null, 
					null, 
					setting, store, sel, columnEditor, columnTable2), true);

			MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
		} catch (Exception ex) {
			caller.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
		} finally {
			if (store != null) {
				store.getTable().dispose();
				store.close();
			}
		}
	}

	/**
	 * Lists type code 1006 documents filtered by claim status; the filter decides both the record
	 * code for the settings and the document type given to DocumentListBase.
	 */
	public static void showComplaintList(BaseMainAppFrame frame, ClaimFilter claimFilter) {
		if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.reclamationList,
				UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_listy_reklamacji"))) {
			return;
		}
		DeviceStore store = null;
		try {

			DbSettingValue setting = null;
			DocumentColumnValues settings = null;
			DocumentType2 foundType = null;

			// Opened before the switch, so a failure inside the switch still reaches the finally
			// block and releases the store.
			store = openDbSession();

			// A null claimFilter makes this enum switch throw NullPointerException, which the
			// catch below shows as an error. A constant without a case leaves setting, settings
			// and foundType null. Worked case: ACTIVE picks code1006Two for both settings and
			// REKLAMACJA_STATUS_AKTYWNE as the type.
			switch (claimFilter) {
			case ALL:
				setting = new DbSettingValue(RecordTypeCodes.code1006);
				settings = new DocumentColumnValues(RecordTypeCodes.code1006);
				foundType = DocumentType2.REKLAMACJA;
				break;
			case ACTIVE:
				setting = new DbSettingValue(RecordTypeCodes.code1006Two);
				settings = new DocumentColumnValues(RecordTypeCodes.code1006Two);
				foundType = DocumentType2.REKLAMACJA_STATUS_AKTYWNE;
				break;
			case POSITIVELY_COMPLETED:
				setting = new DbSettingValue(RecordTypeCodes.code1006Five);
				settings = new DocumentColumnValues(RecordTypeCodes.code1006Five);
				foundType = DocumentType2.REKLAMACJA_STATUS_POZYTYWNIE_ROZPATRZONE;
				break;
			case REJECTED:
				setting = new DbSettingValue(RecordTypeCodes.code1006Six);
				settings = new DocumentColumnValues(RecordTypeCodes.code1006Six);
				foundType = DocumentType2.REKLAMACJA_STATUS_ODRZUCONE;
				break;
			case TO_REFUND:
				setting = new DbSettingValue(RecordTypeCodes.code1006Four1);
				settings = new DocumentColumnValues(RecordTypeCodes.code1006Four1);
				foundType = DocumentType2.REKLAMACJA_STATUS_DO_ZWROTU;
				break;
			}

			// The type code is 1006 for every filter; only foundType and the two settings differ.
			DocumentListBase foundDocuments = new DocumentListBase(new int[] { 1006 }, foundType);
			// The picker receives the filter as well as the document list.
			ComplaintDocumentPicker picker = new ComplaintDocumentPicker(foundDocuments, claimFilter, frame);

			// Every filter shares the column key "1006", while the settings the columns are read
			// from and saved to differ per filter.
			ArrayList columns = MiniMarketFunctions.loadColumns("1006", false, settings);
			ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns, 1006, false);
			ColumnTable columnTable2 = new ColumnTable(columns);

			DocumentListPanel2 listPanel = buildDocumentView(frame,
					new CustomerListSettings(ApplicationContext.getSettings().getCustomerListOptions(),
							MainApplication.isPetrolProduct(),
							!MainApplication.getSessionManager().isReadOnlyListCustomer()),
					ApplicationContext.getInstance().createCustomerList(),
					DocumentFactory2.createReportGateway(),
					setting, store, picker, columnEditor, columnTable2);
			// Only this list turns the search field on, and it does so before showTab.
			listPanel.setShowSearch(true);
			frame.showTab(listPanel, true);

			MiniMarketFunctions.saveColumnSettings(columnTable2, settings);

		} catch (Exception ex) {
			frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
		} finally {
			if (store != null) {
				store.getTable().dispose();
				store.close();
			}
		}
	}

	   /**
	    * Lists recipient orders; pclDocs chooses between code 37 with code37 settings and code 33
	    * with code33Active settings. Both variants check the pclRuleList privilege and use
	    * ZAMOWIENIE_OD_ODBIORCY as the document type.
	    */
	   public static void showRecipientOrderList(boolean pclDocs) {
			if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.pclRuleList,
	                "Lista zamówień od odbiorcy ")) {
	            return;
	        }
	        DeviceStore dbSession = null;
	        try {
	        	// Fetched inside the try; the error handler fetches the main window again rather
	        	// than using this local.
	        	MainAppFrame window = ApplicationContext.getMainWindow();
	            dbSession = openDbSession();
	            // Customer settings, list and report gateway are created before the branch, so
	            // both variants get them.
	            CustomerListSettings customerSettings = new CustomerListSettings(
	                    ApplicationContext.getSettings().getCustomerListOptions(),
	                    MainApplication.isPetrolProduct(), 
	                    !MainApplication.getSessionManager().isReadOnlyListCustomer());
	            ItemList5 customerListPanel = ApplicationContext.getInstance().createCustomerList();
	            TransactionContext transactionContext = DocumentFactory2.createReportGateway();
	            DbSettingValue setting = null;
	            String tableName = "";
	            
	            // Worked case: pclDocs false gives documentsType 33, tableName code33Active and
	            // column key "33"; pclDocs true gives 37, code37 and "37".
	            int documentsType = 0;
	            if(pclDocs) {
	            	documentsType = 37;
	            	tableName = RecordTypeCodes.code37;
	            }
	            else {
	            	documentsType = 33;
	            	tableName = RecordTypeCodes.code33Active;
	            }
	            
	            DocumentListBase foundDocuments = new DocumentListBase(
	                    new int[] {documentsType}, DocumentType2.ZAMOWIENIE_OD_ODBIORCY);
	            
	            // The picker also receives pclDocs.
	            CustomerOrderPicker2 picker = new CustomerOrderPicker2(foundDocuments, pclDocs, window );
	            
	            // The log setting and column settings are built from the tableName chosen in the
	            // branch.
	            setting = new DbSettingValue(tableName);
	            DocumentColumnValues settings = new DocumentColumnValues(tableName);
	            ArrayList columns = MiniMarketFunctions.loadColumns(documentsType + "", false, settings);
	            
	            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(window, columns,
	            		documentsType, false);
	            ColumnTable columnTable2 = new ColumnTable(columns);
	            
	           window.showTab(buildDocumentView(window,
	            		customerSettings,
	                    customerListPanel, 
	                    transactionContext, 
	                    setting, dbSession, picker,
	                    columnEditor, columnTable2), true);
	            
	            
	            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
	        } catch (Exception ex) {
	        	// Shown on the main window, since this method takes no frame.
	        	ApplicationContext.getMainWindow().showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
	        } finally {
	            if (dbSession != null) {
	            	dbSession.getTable().dispose();
	            	dbSession.close();
	            }
	        }
	    }

   /**
    * Opens the recipient-order acceptance view on the given frame; which type codes are listed
    * depends on the program edition.
    */
   public static void showRecipientOrderAcceptance(BaseMainAppFrame frame, boolean pclDocs) {
        
            DeviceStore store = null;
        try {
            store = openDbSession();
            DocumentListBase foundDocuments;
            
            // Outside the MiniMarket and PcPos7GastronomNet editions only code 37 is listed; in
            // those two editions codes 33 and 37 are listed together. getAppMode is read once per
            // comparison.
            if ( MainApplication.getAppMode() != ProgramEdition.MiniMarket &&
            		MainApplication.getAppMode() != ProgramEdition.PcPos7GastronomNet){
            	foundDocuments = new DocumentListBase(
            			new int[]{37}, 
            			DocumentType2.ZAMOWIENIE_OD_ODBIORCY_AKCEPTACJA);
            }
            else {
            	foundDocuments = new DocumentListBase(
            			new int[]{33, 37}, 
            			DocumentType2.ZAMOWIENIE_OD_ODBIORCY_AKCEPTACJA);
            }
            
            InternalOrderPicker2 picker = new InternalOrderPicker2(foundDocuments, frame);
            // Acceptance views use the Active variant of the record code and an "Acceptation"
            // column key, and pass true as the last buildColumnConfig argument where the plain
            // lists pass false.
            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code37Active);
            ArrayList columns = MiniMarketFunctions.loadColumns("37Acceptation", false, settings);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns,
                    37, true);
            ColumnTable columnTable2 = new ColumnTable(columns);
			TransactionContext transactionContext = DocumentFactory2.createReportGateway();
			
			// The log setting is built inline with DateRangeType.All as its second argument
			// instead of the one-argument form the plain lists use.
			DocumentListPanel2 lp = buildDocumentView(frame, 
					createSettings(),
					ApplicationContext.getInstance().createCustomerList(), 
					transactionContext, 
					new DbSettingValue(RecordTypeCodes.code37Active, DateRangeType.All.toString()), 
					store, picker, columnEditor, columnTable2);
		    
			// With pclDocs true the panel gets a CheckBoxSetting for code 37 and the current
			// operation as its update listener; it is set before the tab is shown.
			if(pclDocs) {
				lp.setUpdateListener(new CheckBoxSetting(37, MainApplication.getCurrentOperation()));
			}
			frame.showTab(lp, true);

            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
        } catch (Exception ex) {
        	frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (store != null) {
            	store.getTable().dispose();
            	store.close();
            }
        }

    }
  
   /**
    * Lists type code 1002 documents as MP, using createCommonOptions for the customer panel
    * settings instead of a CustomerListSettings.
    */
   public static void showInternalDeliveryList(BaseMainAppFrame frame) {
        
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.internalDeliveryList,
                UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_dostawy_wewnetrznej"))) {
            return;
        }
        DeviceStore store = null;
        try {
            store = openDbSession();
            DocumentListBase foundDocuments = new DocumentListBase(new int[]{1002}, DocumentType2.MP);
            InternalDeliveryPicker picker = new InternalDeliveryPicker(foundDocuments, frame);

            
            // Both settings and the column key use the 1002 code.
            DbSettingValue setting = new DbSettingValue(RecordTypeCodes.code1002);
            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code1002);
            ArrayList columns = MiniMarketFunctions.loadColumns("1002", false, settings);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns,
                    1002, false);
            ColumnTable columnTable2 = new ColumnTable(columns);
            
			TransactionContext transactionContext = DocumentFactory2.createReportGateway();

            // The report gateway is created just above and passed with the customer list built
            // here.
            frame.showTab(buildDocumentView(frame, createCommonOptions(), ApplicationContext.getInstance().createCustomerList(),
                    transactionContext, setting, store, picker, columnEditor, columnTable2), true);
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
    
        } catch (Exception ex) {
        	frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (store != null) {
            	store.getTable().dispose();
            	store.close();
            }
        }

    }
        
    /**
     * Acceptance view for type code 1003 documents; b decides whether a CheckBoxSetting update
     * listener for code 1003 is attached.
     */
    public static void showInternalOrderAcceptance(BaseMainAppFrame frame, boolean b) {
        
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.internalOrderAcceptation,
                UiMessages.getInstance().getString("TMiniMarketFunctions.Akceptacja_dokuementow_zamowienia_wewnetrznego"))) {
            return;
        }
        DeviceStore store = null;
        try {
            store = openDbSession();
            DocumentListBase foundDocuments = new DocumentListBase(new int[]{1003}, DocumentType2.ZAMOWIENIE_WEWNETRZNE_AKCEPTACJA);
            InternalOrderAcceptPicker picker = new InternalOrderAcceptPicker(foundDocuments, frame);
            
            // Column settings come from code1003Active and the columns from key "1003Acceptation".
            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code1003Active);
            ArrayList columns = MiniMarketFunctions.loadColumns("1003Acceptation", false, settings);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns, 1003, true);
            ColumnTable columnTable2 = new ColumnTable(columns);
			TransactionContext transactionContext = DocumentFactory2.createReportGateway();
	        // Uses createCommonOptions, whereas the recipient and external order acceptance views
	        // use createSettings.
	        DocumentListPanel2 lp = buildDocumentView(frame, createCommonOptions(), ApplicationContext.getInstance().createCustomerList(),
		        	transactionContext, new DbSettingValue(RecordTypeCodes.code1003Active, DateRangeType.All.toString()), 
		        	store, picker, columnEditor, columnTable2);
	        
            // The listener is attached only when b is true, and before showTab.
            if(b) {
				lp.setUpdateListener(new CheckBoxSetting(1003, MainApplication.getCurrentOperation()));
            }
            frame.showTab(lp, true);
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
        } catch (Exception ex) {
        	frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (store != null) {
            	store.getTable().dispose();
            	store.close();
            }
        }

    }

	   /**
	    * Acceptance view for type code 1012 documents with ExternalOrderAcceptPicker; b attaches a
	    * CheckBoxSetting listener for code 1012.
	    */
	   public static void showExternalOrderAcceptance(BaseMainAppFrame frame, boolean b) {
	        
	        DeviceStore store = null;
	        try {
	            store = openDbSession();
	            DocumentListBase foundDocuments = new DocumentListBase(new int[]{1012}, DocumentType2.ZAMOWIENIE_ZEWNETRZNE_AKCEPTACJA);
	            ExternalOrderAcceptPicker picker = new ExternalOrderAcceptPicker(foundDocuments, frame);
	            
	            // Column settings and the log setting both use code1012Active, the log setting
	            // with DateRangeType.All.
	            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code1012Active);
	            ArrayList columns = MiniMarketFunctions.loadColumns("1012Acceptation", false, settings);
	            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns, 1012, true);
	            ColumnTable columnTable2 = new ColumnTable(columns);
				TransactionContext transactionContext = DocumentFactory2.createReportGateway();
				DocumentListPanel2 lp = buildDocumentView(frame, createSettings(), ApplicationContext.getInstance().createCustomerList(),
				        	transactionContext, 
				        	new DbSettingValue(RecordTypeCodes.code1012Active, DateRangeType.All.toString()), 
				        	store, picker, columnEditor, columnTable2);
				
	            // The listener code matches the listed type code 1012.
	            if(b) {
					lp.setUpdateListener(new CheckBoxSetting(1012, MainApplication.getCurrentOperation()));
	            }
	            frame.showTab(lp, true);
	            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
	        } catch (Exception ex) {
	        	frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
	        } finally {
	            if (store != null) {
	            	store.getTable().dispose();
	            	store.close();
	            }
	        }

	    }
       
    /**
     * Lists type code 1003 internal orders; a non-null caller is used as the view's controller in
     * place of the default picker.
     */
    public static void showInternalOrderList(BaseMainAppFrame frame, AbstractDocumentType caller) {
        
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.internalOrderList,
                UiMessages.getInstance().getString("TMiniMarketFunctions.Lista_zamowien_wewnetrznych"))) {
            return;
        }
        DeviceStore dbSession = null;
        try {
            dbSession = openDbSession();
            
            AbstractDocumentType controller = caller;
            // Only when caller is null is a DocumentListBase built and wrapped in an
            // InternalOrderPicker; otherwise caller is passed on unchanged.
            if (caller == null) {
                DocumentListBase foundDocuments = new DocumentListBase(
                        new int[]{1003}, DocumentType2.ZAMOWIENIE_WEWNETRZNE);
                controller = new InternalOrderPicker(foundDocuments, frame);
            }

            // The plain list uses code1003, while the acceptance view for the same type uses
            // code1003Active.
            DbSettingValue setting = new DbSettingValue(RecordTypeCodes.code1003);
            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code1003);
            ArrayList columns = MiniMarketFunctions.loadColumns("1003", false, settings);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns,
                    1003, false);
            ColumnTable columnTable2 = new ColumnTable(columns);
			TransactionContext transactionContext = DocumentFactory2.createReportGateway();

	        DocumentListPanel2 lp = buildDocumentView(frame, createCommonOptions(), ApplicationContext.getInstance().createCustomerList(),
		        	transactionContext, 
		        	setting, 
		        	dbSession, controller, columnEditor, columnTable2);
	        
            // Only this list enables the sort combo, set before the tab is shown.
            lp.setShowSortCombo(true);
			frame.showTab(lp, true);
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
        } catch (Exception ex) {
        	frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (dbSession != null) {
            	dbSession.getTable().dispose();
            	dbSession.close();
            }
        }

    }

        
    /**
     * Lists type code 1005 documents as REMANENT with InventoryPicker and no customer pieces.
     */
    public static void showStocktakeList(BaseMainAppFrame frame) {
        
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.inventoryList,
                UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_listy_remanentow"))) {
            return;
        }
        DeviceStore store = null;
        try {
            store = openDbSession();
            DocumentListBase foundDocuments = new DocumentListBase(new int[]{1005}, DocumentType2.REMANENT);
            InventoryPicker picker = new InventoryPicker(foundDocuments, frame);
            // Both settings use code1005 and the columns key "1005".
            DbSettingValue setting = new DbSettingValue(RecordTypeCodes.code1005);
            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code1005);
            ArrayList columns = MiniMarketFunctions.loadColumns("1005", false, settings);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns,
                    1005, false);
            ColumnTable columnTable2 = new ColumnTable(columns);
            
            frame.showTab(buildDocumentView(frame, null, null, null,
                    setting, store, picker, columnEditor, columnTable2), true);
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
        
        } catch (Exception ex) {
        	frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (store != null) {
            	store.getTable().dispose();
            	store.close();
            }
        }

    }
    
   /**
    * Acceptance view for type code 1005 as REMANENT_AKCEPTACJA; customer pieces are null here as
    * in the plain stocktake list, and b attaches a CheckBoxSetting listener for code 1005.
    */
   public static void showStocktakeAcceptance(BaseMainAppFrame frame, boolean b) {
        
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.inventoryAcceptation,
                UiMessages.getInstance().getString("TMiniMarketFunctions.Akceptacja_remanentu"))) {
            return;
        }
        DeviceStore store = null;
        try {
            store = openDbSession();
            DocumentListBase foundDocuments = new DocumentListBase(new int[]{1005}, DocumentType2.REMANENT_AKCEPTACJA);
            InventoryAcceptPicker picker = new InventoryAcceptPicker(foundDocuments, frame);
            
            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code1005Active);
            ArrayList columns = MiniMarketFunctions.loadColumns("1005Acceptation", false, settings);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns, 1005, true);
            ColumnTable columnTable2 = new ColumnTable(columns);
			// The log setting uses code1005Active with DateRangeType.All.
			DocumentListPanel2 lp = buildDocumentView(frame, null, null, null,
			        	new DbSettingValue(RecordTypeCodes.code1005Active, DateRangeType.All.toString()), 
			        	store, picker, columnEditor, columnTable2);
            if(b) {
            	lp.setUpdateListener(new CheckBoxSetting(1005, MainApplication.getCurrentOperation()));
            }
            frame.showTab(lp, true);
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
        } catch (Exception ex) {
            // The trace is printed and the dialog is shown as well.
            ex.printStackTrace();
            frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (store != null) {
            	store.getTable().dispose();
            	store.close();
            }
        }

    }
    
   /**
    * Lists type code 1007 documents as STRATA with WastePicker and no customer pieces.
    */
   public static void showLossList(BaseMainAppFrame frame) {
        
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.wasteList,
                UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_listy_dokumentu_strat"))) {
            return;
        }
        DeviceStore store = null;
        try {
            store = openDbSession();
            DocumentListBase foundDocuments = new DocumentListBase(new int[]{1007}, DocumentType2.STRATA);
            WastePicker picker = new WastePicker(foundDocuments, frame);
            
            // Both settings use code1007 and the columns key "1007".
            DbSettingValue setting = new DbSettingValue(RecordTypeCodes.code1007);
            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code1007);
            ArrayList columns = MiniMarketFunctions.loadColumns("1007", false, settings);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns,
                    1007, false);
            ColumnTable columnTable2 = new ColumnTable(columns);
            
            frame.showTab(buildDocumentView(frame, null, null, null,
                    setting, store, picker, columnEditor, columnTable2), true);
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
        
        } catch (Exception ex) {
        	frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (store != null) {
            	store.getTable().dispose();
            	store.close();
            }
        }

    }
   
   /**
    * Acceptance view for type code 1007 as STRATA_AKCEPTACJA; b attaches a CheckBoxSetting
    * listener for code 1007.
    */
   public static void showLossAcceptance(BaseMainAppFrame frame, boolean b) {
        
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.wasteAcceptation,
                UiMessages.getInstance().getString("TMiniMarketFunctions.Akceptacja_dokumentu_strat"))) {
            return;
        }
        DeviceStore store = null;
        try {
            store = openDbSession();
            DocumentListBase foundDocuments = new DocumentListBase(
                    new int[]{
                    		1007
                    }, DocumentType2.STRATA_AKCEPTACJA);
            WasteAcceptPicker picker = new WasteAcceptPicker(foundDocuments, frame);
            
            // Column settings use code1007Active and columns come from key "1007Acceptation".
            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code1007Active);
            ArrayList columns = MiniMarketFunctions.loadColumns("1007Acceptation", false, settings);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns, 1007, true);
            ColumnTable columnTable2 = new ColumnTable(columns);
			DocumentListPanel2 lp = buildDocumentView(frame, null, null, null,
			        	new DbSettingValue(RecordTypeCodes.code1007Active, DateRangeType.All.toString()), 
			        	store, picker, columnEditor, columnTable2);
			if(b) {
				lp.setUpdateListener(new CheckBoxSetting(1007, MainApplication.getCurrentOperation()));
            }

            frame.showTab(lp, true);
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
        } catch (Exception ex) {
            // Prints the trace before showing the dialog, like the other acceptance views that do
            // so.
            ex.printStackTrace();
            frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (store != null) {
            	store.getTable().dispose();
            	store.close();
            }
        }

    }
    
    /**
     * Lists type code 1009 documents as WYDANIE_WEWNETRZNE with createCommonOptions and a customer
     * list.
     */
    public static void showInternalReleaseList(BaseMainAppFrame frame) {
        
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.internalIssueList,
                UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_wydania_wewnetrznego"))) {
            return;
        }
        DeviceStore store = null;
        try {
            store = openDbSession();
            DocumentListBase foundDocuments = new DocumentListBase(new int[]{1009}, DocumentType2.WYDANIE_WEWNETRZNE);
            InternalReleasePicker picker = new InternalReleasePicker(foundDocuments, frame);
            
            // Both settings use code1009 and the columns key "1009".
            DbSettingValue setting = new DbSettingValue(RecordTypeCodes.code1009);
            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code1009);
            ArrayList columns = MiniMarketFunctions.loadColumns("1009", false, settings);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns,
                    1009, false);
            ColumnTable columnTable2 = new ColumnTable(columns);
			TransactionContext transactionContext = DocumentFactory2.createReportGateway();

            frame.showTab(buildDocumentView(frame, createCommonOptions(), ApplicationContext.getInstance().createCustomerList(),
                    transactionContext, setting, store, picker, columnEditor, columnTable2), true);
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
        
        } catch (Exception ex) {
        	frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (store != null) {
            	store.getTable().dispose();
            	store.close();
            }
        }

    }
         
    /**
     * Lists type code 1016 documents as OBROT_OPAKOWANIAMI with createSettings and a customer
     * list.
     */
    public static void showPackagingTurnoverList(BaseMainAppFrame frame) {
        
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.packagingTurnoverList,
                UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_dokumentu_obrotu_opakowania"))) {
            return;
        }
        DeviceStore store = null;
        try {
            store = openDbSession();
            DocumentListBase foundDocuments = new DocumentListBase(new int[]{1016}, DocumentType2.OBROT_OPAKOWANIAMI);
            PackagingTurnoverPicker picker = new PackagingTurnoverPicker(foundDocuments, frame);
            
            // Both settings use code1016 and the columns key "1016".
            DbSettingValue setting = new DbSettingValue(RecordTypeCodes.code1016);
            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code1016);
            ArrayList columns = MiniMarketFunctions.loadColumns("1016", false, settings);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns,
                    1016, false);
            ColumnTable columnTable2 = new ColumnTable(columns);
			TransactionContext transactionContext = DocumentFactory2.createReportGateway();
			
            frame.showTab(buildDocumentView(frame, createSettings(), ApplicationContext.getInstance().createCustomerList(),
                    transactionContext, setting, store, picker, columnEditor, columnTable2), true);
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
        
        } catch (Exception ex) {
        	frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (store != null) {
            	store.getTable().dispose();
            	store.close();
            }
        }

    }
    
 /**
  * Acceptance view for type code 1016 as OBROT_OPAKOWANIAMI_AKCEPTACJA; it checks the
  * packagingTurnoverList privilege, the same one as the plain packaging list, under an acceptance
  * label.
  */
 public static void showPackagingTurnoverAcceptance(BaseMainAppFrame frame, boolean b) {
        
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.packagingTurnoverList,
                UiMessages.getInstance().getString("TMiniMarketFunctions.Akceptacja_dokumentu_obrotu_opakowaniami"))) {
            return;
        }
        DeviceStore store = null;
        try {
            store = openDbSession();
            DocumentListBase foundDocuments = new DocumentListBase(
                    new int[]{
                    		1016
                    }, DocumentType2.OBROT_OPAKOWANIAMI_AKCEPTACJA);
            PackagingAcceptPicker picker = new PackagingAcceptPicker(foundDocuments, frame);
            
            // Column settings use code1016Active and columns come from key "1016Acceptation".
            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code1016Active);
            ArrayList columns = MiniMarketFunctions.loadColumns("1016Acceptation", false, settings);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns, 1016, true);
            ColumnTable columnTable2 = new ColumnTable(columns);
			TransactionContext  transactionContext = DocumentFactory2.createReportGateway();

	        DocumentListPanel2 lp = buildDocumentView(frame, createSettings(),
	        	ApplicationContext.getInstance().createCustomerList(),
	        	transactionContext, 
	        	new DbSettingValue(RecordTypeCodes.code1016Active, DateRangeType.All.toString()), 
	        	store, picker, columnEditor, columnTable2);
            // b attaches a CheckBoxSetting listener for code 1016 before showTab.
            if(b) {
            	lp.setUpdateListener(new CheckBoxSetting(1016, MainApplication.getCurrentOperation()));
            }
            frame.showTab(lp, true);
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
        } catch (Exception ex) {
            ex.printStackTrace();
            frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (store != null) {
            	store.getTable().dispose();
            	store.close();
            }
        }

    }
         
	   /**
	    * Lists type code 1015 documents as WYDANIE_ZEWNETRZNE with createSettings and a customer
	    * list.
	    */
	   public static void showExternalReleaseList(BaseMainAppFrame frame) {
	        
	        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.wydanieZewnetrzneList,
	                UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_wydania_wewnetrznego"))) {
	            return;
	        }
	        DeviceStore store = null;
	        try {
	            store = openDbSession();
	            DocumentListBase foundDocuments = new DocumentListBase(new int[]{1015}, DocumentType2.WYDANIE_ZEWNETRZNE);
	            ExternalReleasePicker picker = new ExternalReleasePicker(foundDocuments, frame);
	            
	            // Both settings use code1015 and the columns key "1015".
	            DbSettingValue setting = new DbSettingValue(RecordTypeCodes.code1015);
	            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code1015);
	            ArrayList columns = MiniMarketFunctions.loadColumns("1015", false, settings);
	            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns,
	                    1015, false);
	            ColumnTable columnTable2 = new ColumnTable(columns);
				TransactionContext transactionContext = DocumentFactory2.createReportGateway();
				
	            frame.showTab(buildDocumentView(frame, createSettings(), ApplicationContext.getInstance().createCustomerList(),
	                    transactionContext, setting, store, picker, columnEditor, columnTable2), true);
	            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
	        
	        } catch (Exception ex) {
	        	frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
	        } finally {
	            if (store != null) {
	            	store.getTable().dispose();
	            	store.close();
	            }
	        }

	    }
       
    /**
     * Lists supplier returns: type code 1010 as PZ_ZWROT, narrowed by a number filter of 1001.
     */
    public static void showSupplierReturnList(BaseMainAppFrame frame) {
        
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.zwrotDoDostawcyList,
                UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_zwrotu_do_dostawcy"))) {
            return;
        }
        DeviceStore store = null;
        try {
            store = openDbSession();
            DocumentListBase foundDocuments = new DocumentListBase(new int[]{1010}, DocumentType2.PZ_ZWROT);
            // The number filter is set before the picker is built; the MP variant below sets 1002
            // on the same type code.
            foundDocuments.setNumberFilter(1001);
            SupplierReturnPicker picker = new SupplierReturnPicker(foundDocuments, frame);
            
            DbSettingValue setting = new DbSettingValue(RecordTypeCodes.code1010One);
            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code1010One);
            // Passes true as the second loadColumns argument, where every other list passes false.
            ArrayList columns = MiniMarketFunctions.loadColumns("1010", true, settings);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns,
                    1010, false);
            ColumnTable columnTable2 = new ColumnTable(columns);
			TransactionContext transactionContext = DocumentFactory2.createReportGateway();
			
            frame.showTab(buildDocumentView(frame, createSettings(), ApplicationContext.getInstance().createCustomerList(),
                    transactionContext, setting, store, picker, columnEditor, columnTable2), true);
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);

        } catch (Exception ex) {
        	frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (store != null) {
            	store.getTable().dispose();
            	store.close();
            }
        }

    }

    /**
     * Lists type code 1010 as MP_ZWROT, narrowed by a number filter of 1002, with
     * InternalDeliveryReturnPicker.
     */
    public static void showSupplierReturnListMp(BaseMainAppFrame frame) {
        
        if (!ApplicationContext.getMainWindow().checkPrivilege(PrivilegeController.zwrotDoDostawyWewnetrznejList,
                UiMessages.getInstance().getString("TMiniMarketFunctions.Odczyt_zwrotu_do_dostawcy"))) {
            return;
        }
        DeviceStore store = null;
        try {
            store = openDbSession();
            DocumentListBase foundDocuments = new DocumentListBase(new int[]{1010}, DocumentType2.MP_ZWROT);
            // The filter is applied before the picker is created.
            foundDocuments.setNumberFilter(1002);
            
            InternalDeliveryReturnPicker picker = new InternalDeliveryReturnPicker(foundDocuments, frame);
            DbSettingValue setting = new DbSettingValue(RecordTypeCodes.code1010Zero);
            DocumentColumnValues settings = new DocumentColumnValues(RecordTypeCodes.code1010One);
            ArrayList columns = MiniMarketFunctions.loadColumns("1010", false, settings);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.buildColumnConfig(frame, columns,
                    1010, false);
            ColumnTable columnTable2 = new ColumnTable(columns);
			TransactionContext transactionContext = DocumentFactory2.createReportGateway();
			
            frame.showTab(buildDocumentView(frame, createSettings(), ApplicationContext.getInstance().createCustomerList(),
                    transactionContext, setting, store, picker, columnEditor, columnTable2), true);
            MiniMarketFunctions.saveColumnSettings(columnTable2, settings);

        } catch (Exception ex) {
        	frame.showError(UiMessages.getInstance().getString("TMiniMarketFunctions.Blad"), ex.getMessage(), ex);
        } finally {
            if (store != null) {
            	store.getTable().dispose();
            	store.close();
            }
        }

    }

	/**
	 * Opens a multi-select report picker over codes 1 and 31, plus 14 when forHeadquarters is
	 * true; selectedIds is given to the picker and also preselected on the panel.
	 */
	public static void showAggregatedInvoiceList(boolean forHeadquarters, List selectedIds) {

		MainAppFrame window = ApplicationContext.getMainWindow();
		
		// The log setting uses code1, as in showAggregatedList.
		DbSettingValue setting = new DbSettingValue(RecordTypeCodes.code1);
        DeviceStore store = null;
        try {
            store = openDbSession();
            // Worked case: forHeadquarters true gives types {1, 31, 14}; false gives {1, 31}. The
            // boxed list is copied into an int array for DocumentListBase.
            ArrayList filters = new ArrayList();
            filters.add(1);
            filters.add(31);
            if (forHeadquarters) {
                filters.add(14);
            }
            int[] types = new int[filters.size()];
            for (int i = 0; i < filters.size(); ++i) {
                types[i] = (Integer)filters.get(i);
            }
            // DocumentListBase receives null as its document type here, unlike every other list.
            ReportDocumentPicker findDocuments = new ReportDocumentPicker(
            		new DocumentListBase(types, null), selectedIds);
            // Shares the "AggregatedList" column key and default columns with showAggregatedList,
            // so both views read and save the same column settings.
            DocumentColumnValues settings = new DocumentColumnValues("AggregatedList");
            ArrayList columns = MiniMarketFunctions.createDefaultColumns(settings);
            ColumnTable columnTable2 = new ColumnTable(columns);
            ColumnsEditorPanel columnEditor = MiniMarketFunctions.createDefaultColumnConfig(window,columns);
		  
        	DocumentListPanel2 dp = buildDocumentView(
        			window, 
        			new CustomerListSettings(
                            ApplicationContext.getSettings().getCustomerListOptions(), 
        					MainApplication.isPetrolProduct(), 
        					!MainApplication.getSessionManager().isReadOnlyListCustomer()), 
        			ApplicationContext.getInstance().createCustomerList(), 
        			DocumentFactory2.createReportGateway(), 
        			setting,
        			store,
        			findDocuments, 
        			columnEditor,
        			columnTable2);
        	
		            // Multi-select is enabled before the preselected ids are set, and both happen
		            // before showTab.
		            dp.setMultiSelect(true);
		            dp.setSelectedIds(selectedIds);
					window.showTab(dp, true);
			        MiniMarketFunctions.saveColumnSettings(columnTable2, settings);
	        
		} catch (Exception ex) {
		    // Failures are only printed, as in showAggregatedList.
		    ex.printStackTrace();
		} finally {
		    if (store != null) {
		    	store.getTable().dispose();
		    	store.close();
		    }
		}
	
	}

	   @SneakyThrows
	   private static DocumentListPanel2 buildDocumentView(BaseMainAppFrame caller, CustomerPanelSettings settings, ItemList5 panel,
		        TransactionContext tc, DbSettingValue setting, DeviceStore store,
		        Activatable ap, ColumnsEditorPanel columnEditor, ColumnTable columnTable) {
		        OperatorSelectionList os = new OperatorSelectionList(caller);
		        FontSet fs = ApplicationContext.getInstance().createDefaultFonts();
		        KeyboardSettings cs = ApplicationContext.getInstance().createColorScheme();
		        // The company object comes from getPaymentInfo on the database's discounts.
		        Company company = MainApplication.getDatabase().getDiscounts().getPaymentInfo();
		        PrintService2 pa = MainApplication.getAppListener();
		        // The two boolean arguments after ap are fixed to true and false for every list
		        // built here; the settings, panel and tc arguments may be null, as several callers
		        // pass.
		        DocumentListPanel2 dp = new DocumentListPanel2(caller, ap, true, false, tc, settings, panel, columnEditor, 
		          setting, columnTable, pa, company, os, fs, cs);
		        // The only use of the store in this class apart from releasing it: it goes into
		        // the product filter, built with its button flag false.
		        dp.setProductFilter(createDocumentContext(caller, store, false));

		        return dp;
		    }

	
	/**
	 * Builds the product list panel from the store and the given button flag; the list is editable
	 * unless the product list is read-only, and an empty new list and fixed flags false and true
	 * complete the call.
	 */
	public static TveProductListPanel createDocumentContext(BaseMainAppFrame caller, DeviceStore store, boolean button) {
	       return ApplicationContext.getInstance().createProductListPanel(caller, store, button, 
	       		ApplicationContext.getInstance().createItemListWithStock(),
	    		MainApplication.getPrinterHost(),
	    		new UiStyleProvider(), 
	    		!MainApplication.getSessionManager().isReadOnlyListProduct(),
	    		MainApplication.isGastronomyOrLicensed(),
	    		new ArrayList(), 
	    		false, 
	    		true);
	}

    /**
     * Służy do wystawiania faktury na podstawie paragonu.
     */
        @SneakyThrows
        public static void issueVatInvoice( Value2 document, MainAppFrame caller )
     throws DbException, DocumentException, ReceiptEditingException
  {
    // Loads the stored document for the given key and turns it into an unpriced VatInvoiceDocument
    // with INACTIVE_RECEIPT as its source type; getDatabase is cast to DocumentService both for
    // the load and for the factory.
    VatInvoiceDocument ld = DocumentFactory2.createDocumentFromQueryUnpriced(
            ((DocumentService) MainApplication.getDatabase()).loadDocument(document, (EventQueueCallback) null),
            (DocumentService) MainApplication.getDatabase(), 
            MainApplication.getLogger(), 
            DocumentType7.INACTIVE_RECEIPT);
    // Creates a PAY_IN cash document only to read its default currency, which is handed to
    // whichever invoice view is shown below.
    SaleItemView sj = PosServices.createCashDocument(  DocumentType7.PAY_IN, 
            MainApplication.getCashierEventSource(),
            ApplicationContext.getSettings().getSaleOptions(),
            false,
            false
            ).getDefaultCurrency();
    // Type code 1 or a copied document opens the full VatInvoicePanel with configured comment
    // texts; anything else opens the plain view from DocumentViewFactory.
    if (ld.getDocumentType() == 1 || ld.isCopied()){
      // Auto-accept follows a session manager flag.
      boolean autoAccept = MainApplication.getSessionManager().isSprzedazFaktDoParZmianaVat2014();
      String[] texts = new String[0];
      boolean commentObligatory = false;
      // Comment texts and the obligatory-comment flag are read from the INVOICE_VAT sale
      // configuration; any exception falls back to the defaults.
      try 
      {
        FieldAccessor ss = MainApplication.getDatabase().getDiscounts().findSale( DocumentType7.INVOICE_VAT );
        ValueList3 comments = ss.getTable( "Texts" );
        // Sized to the Texts table, with each item cast to String.
        texts = new String[comments.size()];
        for (int i = 0; i < comments.size(); i++)
          texts[i] = (String)comments.getItem(i);
        // Read only when the key exists; otherwise the flag stays false.
        if (ss.hasValue( "CommentObligatory" ))
          commentObligatory = ss.getBoolean( "CommentObligatory" );
      } 
      catch (Exception e) {
        // Reset because a failure partway through can leave texts allocated with some entries
        // still null, and the flag already set; the fallback is no texts and an optional comment.
        texts = new String[0];
        commentObligatory = false;
      }
      // Uses the literal title "Faktura VAT"; the boolean true and three nulls are fixed
      // arguments, and sj is the default currency read above.
      caller.showTab(new VatInvoicePanel(caller, ld, autoAccept, "Faktura VAT", 
              true, texts, commentObligatory, null, null, null, sj), true);
    }
    else
    {
      caller.showTab( DocumentViewFactory.createVatInvoiceView(caller, ld, sj), true);
      // Selects the last tab by index: with 4 tabs, index 3. The count guard keeps the index from
      // being -1 when there are no tabs.
      if (caller.getTabCount() > 0) {
    	  caller.selectTab(caller.getTabCount()-1);
      }
    }
  }
    
    
     @SneakyThrows
     public static DeviceStore openDbSession() throws ProductSaveException, AmbiguousCodeException {
        // The database's device, cash drawer and scale feed the store writer, document builder and
        // report builder respectively.
        return ComponentFactory4.createBuilder(
             PosServices.createStoreWriter(
                     MainApplication.getDatabase().getDevice()),
                     PosServices.createItemProvider(),
                     PosServices.createPosProvider(),
                     MainApplication.getLogger(),
                     PosServices.createSalesEngine(),
                     PosServices.createDocumentBuilder(
                             MainApplication.getDatabase().getCashDrawer()),
                     PosServices.createReportBuilder(
                             MainApplication.getDatabase().getScale()),
                     PosServices.createCashierSource(),
                     MainApplication.getDisplayManager()
                     );
    }
    
        /**
         * Customer list settings: petrol-product flag, and a flag that is the negation
         * of the read-only customer list setting.
         */
        public static CustomerListSettings createSettings (){
            // Same three arguments as the inline CustomerListSettings constructions in several
            // list methods, taken from the current settings and session on each call.
            return new CustomerListSettings(
	         ApplicationContext.getSettings().getCustomerListOptions(), 
	         MainApplication.isPetrolProduct(), 
	         !MainApplication.getSessionManager().isReadOnlyListCustomer());
    }
       
	/**
	 * Builds panel settings from the panel options with six fixed flags and the petrol flag last;
	 * used by the internal delivery, internal order list, internal order acceptance and internal
	 * release views.
	 */
	public static CustomerPanelSettings createCommonOptions() {
		return ScreenFactory.createSettings(ApplicationContext.getSettings().getPanelOptions(),
				true, false, false, false, true, false, MainApplication.isPetrolProduct()); 
	}
	

    
    static Value2 getCurrentDocument(){
	 Value2 currentId = null;
		        try {
		            // Any exception on the way, including a missing session, leaves currentId null
		            // after the trace is printed, so callers get null rather than an exception.
		            currentId = MainApplication.getCoreService().getSession().getCode();
		        } catch (Exception e) {
		      
		            e.printStackTrace();
		        }
		        return currentId;
    }

	
    
}
