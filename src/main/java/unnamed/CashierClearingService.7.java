package unnamed;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;

import lombok.SneakyThrows;
import pl.com.galnolix.pcm72.pcmrepl.Counterparty;
import pl.com.galnolix.pcm72.pcmrepl.ItemValue;
import pl.com.galnolix.pcm72.pcmrepl.ReplDocumentFactory;
import pl.com.galnolix.pcm72.pcmrepl.SignMode;
import pl.com.galnolix.pcm72.pcmrepl.VatSummary;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CashierClearingService {
	private static CustomerProductBuffer receiptContext = null;
	private static StockChangeBuffer exchangeFactory = null;
	
	private CashSession session = null;
	
	Thread worker = null;
	private String cachedKey = "";
	private RemoteDbConnection transactionManager = null;

	private int magazineId = -1;
    private int cashRegisterId = -1;
	private String lastOperator = "";
	private boolean communicationSuspended = false;
	private boolean forceRefresh = false;
	private Shop cashRegister = null;
	private int dayFlag = -1;
	private Logger2 logger = null;
	private boolean closed = false;
	private CashStateUpdater printer = null;
	private int printerNumber = -1;
    FiscalDocumentHandler ackTracker;
    private String companyName;
    private boolean cloudMode = false;
	private int defaultWarehouse = -1;
	private int brutto = 0;
	private int drawer = 0;
	private SignMode negativeStockPolicy = SignMode.Nieujemne;
	private MarkdownMode documentTypeInfo;
   	public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";
    
	/**
	 * Pobranie ustawien dla Przeceny.
	 */
	private void loadSettings(DbConnection connection) {
		DepositDocument document = null;

		try {
			String param = Config.getParamValue(connection, ConfigParameter.pcmparPrzecenyPodatekOdBrutto);
			
			// An empty parameter keeps the current field value, so defaults survive missing
			// configuration; a non-numeric value throws and leaves the remaining settings unread.
			if(param.length()>0){
				brutto = Integer.parseInt(param);
			}

			param = Config.getParamValue(connection, ConfigParameter.pcmparPrzecenyVatOdWartosci);

			if(param.length()>0){
				drawer = Integer.parseInt(param);
			}

			param = Config.getParamValue(connection, ConfigParameter.pcmparPrzecenyTylkoStanyDodatnie);

			if(param.length()>0){
				int priceRuleApplies = Integer.parseInt(param);
				
				// Any value other than 1 or 2 selects Nieujemne, which clamps negative amounts to
				// zero.
				switch(priceRuleApplies){
				case 1:
					negativeStockPolicy = SignMode.TylkoDodatnie;
					break;
				case 2:
					negativeStockPolicy = SignMode.Wszystkie;
					break;
				default:
					negativeStockPolicy = SignMode.Nieujemne;
					break;
				}
			}
			
			param = Config.getParamValue(connection, ConfigParameter.pcmparZakupyTypDokPrzeceny);

			if(param.length()>0){
				// Only the value 1 selects separate documents; every other number selects freezes.
				if(Integer.parseInt(param)==1){
					documentTypeInfo = MarkdownMode.Dokumenty;
				}else{
					documentTypeInfo = MarkdownMode.Zamrozenia;
				}
			}
		
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SneakyThrows
	public DepositDocument createFrozenPriceDocument(
			Integer creatorNumber,
			int userId,
			int shopNumber,
			String processingDate, DbConnection connection){
		try{
			// The fallback user id is loaded lazily, once, the first time it is still -1.
			if(defaultWarehouse==-1){
				loadMinUserId(connection);
			}
			
			// An unknown user id is replaced by the fallback so the document always has an
			// existing author.
			if(User.findById(connection, userId, false)==null){
				userId = defaultWarehouse;
			}
			
			return ReplDocumentFactory.createDocument(
					connection, 
					creatorNumber,		
					userId, 
					brutto, 					
					shopNumber, 
					processingDate, false, false);
		} catch (Throwable ex) {
			// Any Throwable, including errors, is rewrapped as a checked Exception that
			// SneakyThrows lets escape undeclared.
			throw new Exception(ex.getMessage(), ex);
		}
	}
	
	@SneakyThrows
	public DepositDocument createPriceDocument(
			Integer creatorNumber,
			int userId,
			int shopNumber,
			String processingDate, DbConnection connection){
		try{
			if(defaultWarehouse==-1){
				loadMinUserId(connection);
			}
			
			if(User.findById(connection, userId, false)==null){
				userId = defaultWarehouse;
			}
			
			return ReplDocumentFactory.createDocumentWithSeries(
					connection, 
					creatorNumber,		
					userId, 
					brutto, 
					drawer, 
					shopNumber, 
					processingDate, false, false);
		} catch (Throwable ex) {
			throw new Exception(ex.getMessage(), ex);
		}
	}
	
	@SneakyThrows
	public Category2 calculatePrice(
			int docId,
			int lineNumber,
			int productNumber,
			int priceGroup,
			INumber amount,
			INumber price,
			INumber totalValue,
			INumber totalValueVat,
			INumber margin,
			DbConnection connection){
		try{
			return ReplDocumentFactory.createPosition(
				connection,
				docId,
				lineNumber,
				productNumber,
				priceGroup,
				amount,
				price,
				totalValue,
				totalValueVat,
				margin,
				false);
		} catch (Throwable ex) {
			throw new Exception(ex.getMessage(), ex);
		}
	}
	
	@SneakyThrows
	public void removeDocument(int docId, DbConnection connection){
		try{
			ReplDocumentFactory.markDocumentActive(
					connection, 
					docId, 
					false);
		}catch(Throwable ex){
			throw new Exception(ex.getMessage(), ex);
		}
	}
	
	@SneakyThrows
	public void saveDocumentLines(
			DepositDocument mpd,
			RateTotal[] rateTotals,
			DbConnection connection){
		try{
			ReplDocumentFactory.updateDocumentSums(
					connection, 
					mpd.getDocId().intValue(), 
					mpd.getNetSum(), 
					mpd.getGrossSum(), 
					rateTotals, false);
		}catch(Throwable ex){
			throw new Exception(ex.getMessage(), ex);
		}
	}
	
	private void processPriceChanges(
			ArrayList products, 
			int userId, 
			int shopNumber,
			String processingDate, DbConnection connection){
		loadSettings(connection);

		Collections.sort(products, new NameComparator3(this));

		DepositDocument mpd = null;
		VatSummary totals = null;
		Counterparty product = null;
		
		boolean proceed = true;
		ItemValue pv = null;
		
		// Przechowuje jeden obiekt na dany kreator ceny.
		HashMap documents = new HashMap();
		
		try {
		
			// Products were sorted first so lines are numbered in the order given by
			// NameComparator3.
			for(int i=0; i<products.size(); i++){
			
				product = (Counterparty)products.get(i);
				
				// Active products are skipped, and of the rest only blocked ones or VAT payers
				// produce lines.
				if(product.active){
					continue;
				}
				
				if(!product.blocked&&!product.vatPayer){
					continue;
				}
									
				for(Integer creatorId : (Set<Integer>) product.attributes.keySet()){
					pv = (ItemValue) product.attributes.get(creatorId);

					// Nieujemne: ujemne ilosci sa zerowane; TylkoDodatnie: pomijane pozycje bez dodatniej ilosci
					switch(this.negativeStockPolicy){
					case Nieujemne:
						if(pv.amountTo.isNegative()){
							pv.amountTo = TNumbersFactory.ZERO;
						}
						break;
					case TylkoDodatnie:
						// The result stays in proceed for later products too: once a TylkoDodatnie
						// line sets it false, it is only reset by a later line with a positive
						// amount, and under the other policies it keeps whatever value it last
						// had.
						proceed = pv.amountTo.isPositive();
						break;
					default:
						break;
					}
					
					if(!proceed){
						continue;
					}

					totals = (VatSummary)documents.get(creatorId);

					// One document per creator id; the first line for a creator creates it, so
					// documents holds at most one entry per distinct key of product.attributes.
					if(totals==null){	
						totals = ReplDocumentFactory.createTotals();
						// mode counts the lines added so far; line numbers start at 1, so the
						// third line gets number 3 after mode reaches 2.
						totals.mode = 0;

						// If documentTypeInfo was never set by loadSettings it stays null and this
						// switch throws, which the outer catch only prints.
						switch(this.documentTypeInfo){
						case Zamrozenia:
							totals.totals = createFrozenPriceDocument(
									creatorId,
									userId,
									shopNumber,
									processingDate, connection);
							break;
						case Dokumenty:
							totals.totals = createPriceDocument(
									creatorId,
									userId,
									shopNumber,
									processingDate, connection);
							break;
						default:
							break;
						}
						
						documents.put(creatorId, totals);
					}

					// With an unrecognised document type totals.totals stays unset and getDocId
					// below fails for this creator.
					mpd = totals.totals;

					totals.addLine(
							calculatePrice( 
								mpd.getDocId().intValue(),
								totals.mode+1,
								product.number,
								product.priceGroup,
								pv.amountTo,
								product.discount,
								product.openingBalance,
								product.closingBalance,
								pv.amountFrom, connection),
							this.drawer,
							this.brutto);
					
					totals.mode++;
				}	
			}

			// Documents are finished only after all products are processed, so every line is added
			// before sums are written or a document is deactivated.
			for(Integer creatorId : (Set<Integer>) documents.keySet()){
				totals = (VatSummary)documents.get(creatorId);
				
				switch(this.documentTypeInfo){
				case Zamrozenia:
					// In Zamrozenia mode a document that received lines is marked inactive rather
					// than saved; documents with no lines are left as created.
					if(totals.mode>0){
						removeDocument(
								totals.totals.getDocId().intValue(), connection);
					}
					break;
				case Dokumenty:
					if(totals.mode>0){
						saveDocumentLines(
								totals.totals,
								totals.getRateTotals(), connection);
					}
					break;
				default:
					break;
				}				
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
    
    private FieldAccessor saveDocument(FieldAccessor docTable, DocumentKind kind) throws SqlParseException {
        ReceiptStateImpl2 saleState = null;
        boolean saleCommitted = false;
        FieldAccessor saleResult = null;
        // The price-change step runs on its own session, and its failures are only logged, so
        // saving the document continues even if no price documents were made.
        DbConnection connection = transactionManager.openSession();

        try {

        	ArrayList collection = DocumentSaver.buildPriceChanges(connection, docTable, magazineId);
        	
        	if(collection!=null){
        		if(collection.size()>0){
        			String processingDate = docTable.getString("DOCNUMBER");
	        			
        			processPriceChanges(
        					collection,
        					TNumbersFactory.createNumber(
        							docTable.getObject("OPERATOREXTID").toString()
        							).asInt(),
        							
        					docTable.getInteger("ShopNumber").intValue(),
        					processingDate,
        					connection);
        		}
        	}
        } catch (Exception e) {  
            logger.log(Level.FINEST, e.getMessage(), e);
            e.printStackTrace();
        }
        
        try {
            // umozliwia przechwycenie DataException ponizej
            if (false) {
                throw (DataException) null;
            }
            // The first test passes only when DocumentSource is flagged by isNull, so the result
            // of isNull is taken here as the field being present; the same reading applies to
            // every isNull check in this class.
            if (docTable.isNull("DocumentSource") && (docTable.getInteger("DocumentSource").intValue() == 3 || docTable.getInteger("DocumentSource").intValue() == 4)) {
                FieldStruct r = new FieldStruct();
                r.put("UnitNameTable", new StructValue(DataType4.STRUCT));
                r.put("ProductTable", new StructValue(DataType4.STRUCT));
                r.put("VatRateTable", new StructValue(DataType4.STRUCT));
                r.put("CustomerTable", new StructValue(DataType4.STRUCT));
                boolean mpDocAprooved;
                try {
                    if (docTable.isNull("IsActive") && docTable.getInteger("IsActive") != null && docTable.getInteger("IsActive").intValue() != 0) {
                        mpDocAprooved = isDocumentApproved(docTable, connection);
                        // The commit is done before the changes are applied, and the closing
                        // commitQuietly makes the applied changes durable; on any failure
                        // everything since is rolled back.
                        transactionManager.commit(connection);
                        DocumentService3.applyChanges(connection, docTable, magazineId);
                        DocumentService3.applyChangesWithLog(connection, docTable, logger);
                        DocumentService3.finishChanges(connection, docTable);
                        if (mpDocAprooved && docTable.isNull("DocId") && docTable.getString("DocId") != null) {
                            AssociationChecker.markAssociated(Integer.valueOf(Integer.parseInt(docTable.getString("DocId"))), connection, false);
                        }
                    } else {
                        transactionManager.commit(connection);
                        DocumentService3.storeDocument(connection, docTable);
                    }
                    transactionManager.commitQuietly(connection);
                } catch (Exception e) {                    
                    transactionManager.rollbackQuietly(connection);
                    logger.log(Level.SEVERE, localizeMessage("Nie mozna aktualizowa\u0107 dokumentu MP"));
                    throw new SqlParseException(e.getMessage(), e);
                }
                // For DocumentSource 3 or 4 the method returns this empty structure and never
                // reaches the normal save path below.
                return r;
            }
        } catch (DataException e) {
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu MP"));
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.close();
            }
        }

        // A fresh session is opened because the one above is always closed in its finally block.
        connection = transactionManager.openSession();
        try {
            transactionManager.rollback(connection);
        } catch (SqlParseException e) {
            connection.close();
            throw e;
        }
        
        try {
            // umozliwia przechwycenie DataException ponizej
            if (false) {
                throw (DataException) null;
            }
            boolean createPending;
            
            saleState = newReceiptState();
            saleState.setSale(kind);
            saleState.setIndex(magazineId);
            saleCommitted = false;
            saleState.setDone(saleCommitted);
            // createPending is false only when Part is present and non-zero; a missing Part or
            // zero prepares a new mini-market update.
            createPending = docTable.isNull("Part") && docTable.getInteger("Part").intValue() != 0 ? false : true;
            if (createPending) {
                docTable = DocumentQueries.prepareMiniMarketUpdate(docTable, logger, connection, Integer.valueOf(kind.getSaleType()));
            }
            Labeled2 documentKey = createDocumentKey(docTable, connection);
            saleState.getSale().setPending(false);
            saleState.setCount(this.cashRegister != null ? this.cashRegister.getType().intValue() : 0);
            saleState.setTotal(this.cashRegister != null ? this.cashRegister.getNumber().intValue() : 0);
            saleResult = DocumentSaver.saveRenumberedDocument(connection, docTable, saleCommitted, saleState, transactionManager.isConfigLoaded(), documentKey);
            transactionManager.commitQuietly(connection);
            // Post-processing runs only when LastPart is present and true and the save returned a
            // DocId.
            if (!(docTable.isNull("Lastpart") && docTable.getBoolean("LastPart").booleanValue() ? false : true) && saleResult.isNull("DocId")) {
                transactionManager.commit(connection);
                int docId = Integer.parseInt(saleResult.getString("docid"));
                FieldAccessor association = AssociationChecker.findAssociation(Integer.valueOf(docId), connection, false);
                if (association.getInteger("Aktywny").intValue() == 0) {
                    ItemKind2 itemKind = ItemKind2.Nie;
                    if (saleState.getSale().getSaleType() == 2 && this.cashRegister != null && this.cashRegister.getType().intValue() != 1) {
                        // The purchase price update applies only to sale type 2 on a register
                        // whose type is not 1, and only when the Zakupy setting equals "1".
                        String zakupyAktZakupu = KonfigRepository.readKonfigValue("Zakupy", "ZakupyAktualizacjaCenZakupu", connection, false);
                        if (zakupyAktZakupu != null && zakupyAktZakupu.compareToIgnoreCase("1") == 0) {
                            itemKind = ItemKind2.Towar;
                        }
                    }

                    DocumentService3.updatePriceMode(connection, docId, true, itemKind, true, false);
                }
                transactionManager.commitQuietly(connection);
                // When offline the write flag on the document is released here so it can be edited
                // later.
                if(!isConnected()){
	                DocumentQueries.releaseWriteFlag(connection, docId, logger, false);
                }
            }
            
            return saleResult;
        } catch (SqlParseException e) {
            if (connection.isConnected()) {
                transactionManager.rollbackQuietly(connection);
            }
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu"), e);
            throw e;
        } catch (DataException e) {
            if (connection.isConnected()) {
                transactionManager.rollbackQuietly(connection);
            }
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu"), e);
            throw new SqlParseException(e.getMessage(), e);
        } catch (Throwable e) {
            if (connection.isConnected()) {
                transactionManager.rollbackQuietly(connection);
            }
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu"), e);
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            connection.close();
        }
    }

    private boolean isDocumentApproved(FieldAccessor docTable, DbConnection connection) throws SqlParseException {
        if (!docTable.isNull("DocumentType") && docTable.getInteger("DocumentType") == null) {
            return false;
        }
        if (!docTable.isNull("DocId") && docTable.getInteger("DocId") == null) {
            return false;
        }
        Integer documentType = docTable.getInteger("DocumentType");
        // Only types 1001 and 1002 can be approved; approval means text entry 119 exists and holds
        // 0.
        if (documentType.intValue() == 1002 || documentType.intValue() == 1001) {
            FieldAccessor approvedInfo = TekstDokQueries.findTekst(Integer.parseInt(docTable.getString("DocId")), 119, connection, false);
            // A non-numeric text value throws NumberFormatException out of this method.
            if (approvedInfo != null && Integer.valueOf(approvedInfo.getString("tekst")).intValue() == 0) {
                return true;
            }
        }
        return false;
    }

    private FieldAccessor saveNewDocument(FieldAccessor docTable, DocumentKind kind) throws SqlParseException {
        ReceiptStateImpl2 saleState = null;
        FieldAccessor saleResult = null;
        DbConnection connection = transactionManager.openSession();
        try {
            transactionManager.rollback(connection);
        } catch (SqlParseException e) {
            connection.close();
            throw e;
        }
        try {
            saleState = newReceiptState();
            saleState.setSale(kind);
            saleState.setIndex(magazineId);
            saleState.setCount(this.cashRegister != null ? this.cashRegister.getType().intValue() : 0);
            saleState.setTotal(this.cashRegister != null ? this.cashRegister.getNumber().intValue() : 0);
            docTable = DocumentQueries.prepareMiniMarketUpdate(docTable, logger, connection, Integer.valueOf(kind.getSaleType()));
            Labeled2 documentKey = createDocumentKey(docTable, connection);
            saleResult = DocumentSaver.saveDocument(connection, docTable, saleState, this.transactionManager.isConfigLoaded(), documentKey, cloudMode);
            transactionManager.commitQuietly(connection);
            if (saleResult.isNull("DocId")) {
                int docId;
                // An inactive saved document is either given price mode, if posted, or simply
                // activated.
                if (saleResult.getInteger("Aktywny").intValue() == 0) {
                    transactionManager.commit(connection);
                    if (saleState.getSale().isPosted()) {
                        docId = Integer.parseInt(saleResult.getString("docid"));
                        DocumentService3.updatePriceMode(connection, docId, false, ItemKind2.Nie, true, false);
                    } else {
                        DocumentService3.setDocumentActive(connection, Integer.parseInt(saleResult.getString("docid")), true, false);
                    }
                    transactionManager.commitQuietly(connection);
                }
                if(!isConnected()){
	                DocumentQueries.releaseWriteFlag(connection, Integer.parseInt(saleResult.getString("docid")), logger, false);
                }
            }
        } catch (Throwable e) {
            if (connection.isConnected()) {
                transactionManager.rollbackQuietly(connection);
            }
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu"), e);
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            connection.close();
        }
        return saleResult;
    }

    private FieldAccessor saveDiscrepancyDocument(FieldAccessor docTable) throws SqlParseException {
        DbConnection connection = transactionManager.openSession();
        try {           
            FieldAccessor r = DiscrepancyService.saveDiscrepancy(connection, UdrIdFactoryProvider.create(), docTable, isSessionActive(), connection.getDatabaseName(), logger);
            // Documents that are not the last part return immediately without finalisation.
            if (!(docTable.isNull("Lastpart") && docTable.getBoolean("LastPart").booleanValue() ? false : true)) {
                return r;
            }
            if (r.isNull("DocId")) {
                int intValue = Integer.parseInt(r.getString("DocId"));
                // This opens a second session that is handed to finalizeDocument and not closed
                // here.
                finalizeDocument(transactionManager.openSession(), intValue, isConnected(), true);
            }
            return r;
        } catch (DataException e) {
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu rozbie\u017cno\u015bci"));
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    public void blockDocumentForEdit(FieldAccessor table) throws SqlParseException {
        int docId = -1;
        DbConnection connection = transactionManager.openSession();
        try {
            transactionManager.commit(connection);
            docId = Integer.parseInt(table.getString("DocId"));
            DocumentService3.lockForEdit(connection, docId, false, false);
            transactionManager.commitQuietly(connection);
        } catch (Throwable th) {
            transactionManager.rollbackQuietly(connection);
            logger.log(Level.SEVERE, localizeMessage("B\u0142\u0105d w funkcji blockDocumentToEdit dla DokId=" + docId), th);
            throw new SqlParseException(th.getMessage(), th);
        } finally {
            connection.close();
        }
    }

    private FieldAccessor saveReturnToIssue(FieldAccessor docTable, String contractTargetNumber) throws SqlParseException {
        DbConnection connection = transactionManager.openSession();
        FieldAccessor saleResult = null;

        try {
            // A return to issue needs CustomerExternalId; without it nothing is saved and null is
            // returned.
            if (!docTable.isNull("CustomerExternalId")) {
                return null;
            }

            boolean createPending = docTable.isNull("Part") && docTable.getInteger("Part").intValue() != 0 ? false : true;
            boolean isMiniMarketReturn = false;

            if (docTable.isNull("Descriptions") && docTable.getTable("Descriptions") != null) {
                ValueList3 dl = docTable.getTable("Descriptions");
                for (int k = 0; k < dl.size(); k++) {
                    FieldAccessor d = (FieldAccessor) dl.getItem(k);
                    // Description type 36 with value "0" together with czyMPBezMW marks a
                    // mini-market return, which bypasses the register checks below.
                    if (d.getInteger("type").intValue() == 36) {
                        if (d.getString("description").equalsIgnoreCase("0") && !docTable.isNull("czyMPBezMW")) {
                            isMiniMarketReturn = true;
                        }
                    }
                }
            }

            String id = docTable.getString("CustomerExternalId");

            if (!isMiniMarketReturn) {
                // For other returns only a register of type 1 may continue, and only when the item
                // is active.
                if (this.cashRegister != null && this.cashRegister.getType().intValue() == 1) {
                    if (this.cashRegister != null && this.cashRegister.getType().intValue() == 1
                            && !DocumentService3.isItemActive(connection, new Integer(id).intValue(), false)) {
                        return null;
                    }
                } else {
                    return null;
                }
            }

            String shopNumber = "" + getShopNumber();
            int docId = -1;
            try {
                docId = DocumentService3.resolveDocId(connection, new Integer(id).intValue());
            } catch (Exception e) {
                return null;
            }

            FlagSettings options = new FlagSettings();
            options.setEnabled(true);
            options.setLabel("correcteddeliveryquantity");
            options.setLocked(true);
            options.setCount(1);
            options.setRequired(true);
            options.setCode(7);
            options.setVisible(true);
            options.setAllowed(false);
            options.setDeleted(false);

            ReceiptStateImpl2 saleState = newReceiptState();
            saleState.setFlags(options);
            saleState.setIndex(docId);

            boolean saleCommitted = true;
            saleState.setDone(saleCommitted);
            saleState.setCount(this.cashRegister != null ? this.cashRegister.getType().intValue() : 0);
            saleState.setTotal(this.cashRegister != null ? this.cashRegister.getNumber().intValue() : 0);

            FieldAccessor docTableFA;
            boolean isLocked = false;
            FieldStruct o = DataUtils.toMutable(docTable);
            // The copy is given the shop number as customer id and the target contract number; the
            // input table itself is not modified.
            o.setString("CustomerExternalId", "" + shopNumber); 
            o.setString("ZwrotDoDostawcyExternalId", contractTargetNumber);
            if (o.isNull("WydanieDocId")) {
                o.setString("DocId", o.getString("WydanieDocId"));
            }
            docTableFA = o;

            if (docTableFA.isNull("DocId")) {
                isLocked = isDocumentLocked(connection, Integer.parseInt(docTableFA.getString("DocId")), false);
            }
            if (createPending) {
                docTableFA = DocumentQueries.prepareMiniMarketUpdate(docTableFA, logger, connection, Integer.valueOf(options.getCode()));
            }

            // If preparation produced DokId it replaces DocId, and the lock state is recomputed
            // for that document.
            if (docTableFA.isNull("DokId")) {
                o = DataUtils.toMutable(docTableFA);
                o.setString("DocId", docTableFA.getInteger("DokId").toString());
                docTableFA = o;

                isLocked = isDocumentLocked(connection, docTableFA.getInteger("DokId").intValue(), false);
            }

            boolean isOnline = isConnected();
            String onlineSource = null;

            // poza trybem online klucz tworzony z numeru i biezacego czasu
            if (isOnline) {
                onlineSource = this.cachedKey;
            } else {
                // Offline keys combine the printer number with the current time, e.g. printer 3
                // gives "3:" followed by the milliseconds.
                onlineSource = Integer.toString(this.printerNumber) + ":" + Long.toString(System.currentTimeMillis());
            }

            ChoiceOption option = new ChoiceOption(this, isOnline, isLocked, onlineSource);

            transactionManager.rollback(connection);
            saleResult = DocumentService3.saveWithOption(connection, docTableFA, saleState,
                    transactionManager.isConfigLoaded(), forceRefresh, option);
            transactionManager.commitQuietly(connection);

            if (!(docTableFA.isNull("Lastpart") && docTableFA.getBoolean("LastPart").booleanValue() ? false : true)) {
                return saleResult;
            }

            if (saleResult.isNull("DocId")) {
                int saleDocId = Integer.parseInt(saleResult.getString("docid"));
                transactionManager.commit(connection);
                FieldAccessor association = AssociationChecker.findAssociation(saleDocId, connection, false);
                int setPrices = -1;
                int nowarowaAkt = -1;
                if (association.getInteger("Aktywny").intValue() == 0) {
                    setPrices = DocumentService3.updatePriceMode(connection, saleDocId, true, ItemKind2.Nie, true, false);
                }
                // setPrices ends as the larger of the price-mode result and the document's own
                // KolejnyWDniu.
                if (association.getInteger("KolejnyWDniu").intValue() > setPrices) {
                    setPrices = association.getInteger("KolejnyWDniu");
                }
                FieldAccessor docAccessor = TekstDokQueries.findTekst(saleDocId, 142, connection, false);
                if (docAccessor != null) {
                    int tagStatus = Integer.valueOf(docAccessor.getString("tekst"));
                    association = AssociationChecker.findAssociation(tagStatus, connection, false);
                    nowarowaAkt = association.getInteger("KolejnyWDniu");
                    // When the linked document from text 142 has a lower positive sequence, the
                    // two sequences are swapped so the linked document comes later.
                    if (setPrices > 0 && nowarowaAkt > 0 && setPrices > nowarowaAkt) {
                        AssociationChecker.updateAssociation(Integer.valueOf(saleDocId), nowarowaAkt, connection, false);
                        AssociationChecker.updateAssociation(Integer.valueOf(tagStatus), setPrices, connection, false);
                    }
                }
                transactionManager.commitQuietly(connection);
                // Offline saves release the write flag after the final commit.
                if (!isConnected()) {
                    DocumentQueries.releaseWriteFlag(connection, saleDocId, logger, false);
                }
            }
        } catch (Exception e) {
            if (connection.isConnected()) {
                transactionManager.rollbackQuietly(connection);
            }
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu Zwrotu do wydania"), e);
            throw new SqlParseException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
        return saleResult;
    }

}
