/*
 * Saves a DocumentDraft to the database as a new document or over an existing one, and returns a
 * FieldStruct with the document id, its day number and a table that maps receipt items to position
 * sequences. For a new document the header is numbered and written first. If no transaction was
 * already open, that header write runs in its own transaction and is committed. For an edit, and
 * for a printed draft whose DokId is already set, the rows already stored for the document are
 * first loaded into maps keyed the same way as the rows the draft writes. Every written row
 * removes its key from its map, and whatever is left afterwards is deleted, so the stored children
 * end up matching the draft. Activation, lot allocation, receipt records and cash-state totals
 * then follow. The header is read back to confirm it exists before the last commit. The convert
 * and formatLine helpers at the end have no part in this flow.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Only static methods. saveDocument is the entry point, and the private methods below are called
 * only from it.
 */
public class DocumentSaver2 {

	/**
	 * Every list on the draft except sections is iterated without a null check, so each must be
	 * non-null, though it may be empty. doc.parameters and doc.paidAmount must also be set. The
	 * connection's transaction state decides whether this method opens, commits and rolls back
	 * transactions itself (do_tran_md), or leaves all of that to the caller.
	 */
	public static FieldStruct saveDocument(DocumentDraft doc, Logger2 logger,
			CashStateUpdater cashState, ShiftFlags flags,
			DbConnection connection) throws Exception {
		// do_tran_md becomes true only when this method opened the transaction itself. pr decides
		// two things later: whether an edit restores stock before it is re-saved, and whether
		// activation goes through the stock-updating call. flags.verified forces pr to false.
		boolean do_tran_md = false, pr = flags.printed;
		try {
			if (flags.verified)
				pr = false;

			// Stays null unless a copy of another document is made for doc.userId. It is activated
			// later only when flags.kind is 1.
			Integer addDocId = null;

			FieldStruct result = new FieldStruct();

			// An existing DokId counts as an edit only when the draft is not printed. Example:
			// DokId 500 with printed false gives an edit, and printed true saves a new document.
			boolean newDocument = true, assignDayNumber = true;
			// Loaded only when DokId is positive. The edit branch, the discount texts and the
			// recipe log lines all read it.
			DepositDocument do_istniejacy = new DepositDocument();
			if ((doc.parameters.getDokId() != null)
					&& (doc.parameters.getDokId() > 0)) {
				do_istniejacy.reload(doc.parameters.getDokId().intValue(), connection,
						false);

				// assignDayNumber stays true for an edit whose stored day number is 0, or whose
				// date differs from the draft date. The document then gets a fresh day number on
				// activation.
				if (!doc.printed) {
					newDocument = false;
					if ((do_istniejacy.getKolejnyWDniu() != 0)
							&& (do_istniejacy.getData().compareDates(
									doc.parameters.getData()) == 0)) {
						assignDayNumber = false;
					}
				}
			}

			if (newDocument) {
				// A transaction the caller already opened is reused and never committed here.
				// Which of the two start calls is used follows flags.verified.
				if (!connection.isInTransaction()) {
					if (flags.verified) {
						connection.beginTransaction();
					} else {
						connection.startTransaction();
					}

					do_tran_md = true;
				}

				// The header is stored inactive with day number 0. Activation later (flags.kind 1)
				// or relinkDocument sets these values.
				doc.parameters.setKolejnyWDniu(0);
				doc.parameters.setAktywny(0);

				// A number that is already set is kept. Otherwise docType is mapped to a numbering
				// code first, and the stored TypDok is left unchanged.
				if (doc.comment == null) {
					int docType = doc.parameters.getTypDok();
					// A payment form of 0 counts as paid unless doc.confirmed says otherwise.
					// Example: type 51 that is paid with Zaplacono -10 is numbered as -4, and with
					// Zaplacono 0 it keeps code 51.
					boolean zap = (doc.parameters.getFormaPlat() == 0);

					if (doc.confirmed != null) {
						zap = doc.confirmed;
					}

					if ((docType == 51) && zap) {
						if (doc.parameters.getZaplacono().isPositive()) {
							docType = -3;
						} else if (doc.parameters.getZaplacono().isNegative()) {
							docType = -4;
						}
					}

					// Each pair below pairs one document type with one phase code. At most one
					// pair can match, because docType only becomes negative after a match.
					if ((docType == 33)
							&& (doc.phase == InvoiceType.tdFakturaVatSplitPayment
									.getCode())) {
						docType = -6;
					}

					if ((docType == 34)
							&& (doc.phase == InvoiceType.tdFakturaVatSplitPayment
									.getCode())) {
						docType = -7;
					}

					if ((docType == 31)
							&& (doc.phase == InvoiceType.tdFakturaVatSplitPayment
									.getCode())) {
						docType = -8;
					}

					if ((docType == 32)
							&& (doc.phase == InvoiceType.tdFakturaVatSplitPayment
									.getCode())) {
						docType = -9;
					}

					if ((docType == 36)
							&& (doc.phase == ReceiptType.rrkFakturaDoParagonuZNIP
									.getCode())) {
						docType = -5;
					}

					if ((docType == 37)
							&& (doc.phase == ReceiptType.rrkFakturaDoParagonuZNIP
									.getCode())) {
						docType = -10;
					}

					// A printed draft passes no DokId to the numbering call. An unprinted one
					// passes its current DokId.
					doc.comment = PrintLineFactory.formatDocumentNumber(
							connection, docType, doc.parameters.getMagId(),
							doc.parameters.getData().toJavaDate(),
							doc.ownerId,
							doc.printed ? null : doc.parameters.getDokId(), 0);
				}

				doc.parameters.setNrDok(doc.comment);
				// Every row written after this reads the header's DokId, so the header must be
				// saved before any of them.
				doc.parameters.saveDirect(true, connection, false);
				// The deleted-document header is stored inactive next to the new header. Its items
				// and VAT rows are written only after all position syncing is done.
				if (doc.deletedDocument != null) {
					doc.deletedDocument.setAktywny(0);
					doc.deletedDocument.saveDirect(false, connection, false);
				}

				if (doc.mainItem != null) {
					doc.mainItem.setDokId(doc.parameters.getDokId().intValue());
					doc.mainItem.saveOrUpdate(true, connection, false);
				}

				if (doc.userId != null) {
					// Without doc.branchId the copy is typed 35.
					int cat_id = 35;
					if (doc.branchId != null) {
						cat_id = doc.branchId.intValue();
					}

					// userId is the id of the source document to copy. The copy is made inactive
					// with this document's date, and a dependency links the copy back to this
					// document.
					addDocId = Integer.valueOf(createDocumentRecord(connection,
							doc.userId.intValue(), cat_id, 0,
							doc.parameters.getData()));
					DocumentDependency h = new DocumentDependency();
					h.setDokId(addDocId.intValue());
					h.setPoprzedniDokId(doc.parameters.getDokId().intValue());
					h.save(true, connection, false);
				}

				// Committing here makes the header and its number durable before any child rows
				// are written. A later failure rolls back only the work done after this point.
				if (do_tran_md) {
					connection.commit();
				}
			} else {
				// An edit keeps the stored id, active flag and day number. flags.kind 0 then
				// forces the document inactive.
				doc.parameters.setDokId(do_istniejacy.getDokId());
				doc.parameters.setAktywny(do_istniejacy.getAktywny());
				doc.parameters.setKolejnyWDniu(do_istniejacy.getKolejnyWDniu());

				if (flags.kind == 0) {
					doc.parameters.setAktywny(0);
				}

				if (doc.comment != null) {
					doc.parameters.setNrDok(doc.comment);
				} else {
					doc.parameters.setNrDok(do_istniejacy.getNrDok());
				}

				// Looks for an existing type-60 follow-up document to reuse for deletedDocument.
				// It tries the next DokId first, then the documents that list this one as their
				// previous document. The first type-60 match found is used.
				if (doc.deletedDocument != null) {
					DepositDocument g = new DepositDocument();
					g.clearValues();
					try {
						g.reload(do_istniejacy.getDokId().intValue() + 1, connection,
								false);
					} catch (Throwable g_ex) {
						// the following document does not have to exist
					}

					if (g.getTypDok() != 60) {
						for (Iterator it = DocumentDependency
								.findByPreviousDocId(do_istniejacy.getDokId().intValue(),
										connection, false).iterator(); it
								.hasNext();) {
							DocumentDependency p = (DocumentDependency) it
									.next();
							DepositDocument next = DepositDocument.getById(p.getDokId(),
									connection, false);

							if (next.getTypDok() == 60) {
								g = next;
								break;
							}
						}
					}

					doc.deletedDocument.setAktywny(doc.parameters.getAktywny());
					// When a type-60 follow-up is found, deletedDocument takes over its id, and is
					// saved only when its active flag differs from the stored one. Otherwise it is
					// saved as a new header.
					if ((g.getDokId() > 0) && (g.getTypDok() == 60)) {
						doc.deletedDocument.setDokId(g.getDokId());

						if (doc.deletedDocument.getAktywny() != g.getAktywny()) {
							doc.deletedDocument.saveDirect(true, connection, false);
						}
					} else {
						doc.deletedDocument.saveDirect(true, connection, false);
					}
				}
			}

			// One map per kind of child row, filled below from the stored rows. Keys must be built
			// the same way the saving loops build them when they remove entries: a string for
			// positions, points and key strings, and an Integer for meanings, currency ids,
			// sequences, rates and document ids.
			HashMap atlByOrder = new HashMap();
			HashMap currencies = new HashMap();
			HashMap opisy = new HashMap();
			HashMap kmLoty = new HashMap();
			HashMap batches = new HashMap();
			HashMap metkiKasowe = new HashMap();
			HashMap pg_regDok = new HashMap();
			HashMap pg_regulyDok = new HashMap();
			HashMap pg_regulyDokItems = new HashMap();
			HashMap docPoints = new HashMap();
			HashMap stawkiVat = new HashMap();
			HashMap dokBonus = new HashMap();
			HashMap kwityKP = new HashMap();

			// Maps TowId to a Boolean that marks lot-tracked goods. It is read only by the
			// allocation loop, which also runs only when flags.cancelled is set.
			HashMap rec_Batch = new HashMap();
			if (flags.cancelled) {
				rec_Batch = ReceiptExport.loadBatchHandling(doc, connection,
						false);
			}

			// Highest stored position sequence. New positions on an edit are numbered after it, so
			// stored 1, 2 and 5 make two new positions 7 and 8... correction: they become 6 and 7.
			int maxSeq = -1;
			boolean edyc = false;
			// The && binds before the ||. So this branch runs for every edit, and for a new
			// printed draft whose DokId was already positive.
			if (!newDocument || doc.printed && (doc.parameters.getDokId() != null) && (doc.parameters.getDokId() > 0)) {
				edyc = true;
				ArrayList oe = Category2.findAllSorted(doc.parameters.getDokId().intValue(), connection, false);
				for (int i = 0; i < oe.size(); i++) {
					Integer kolejnosc = ((Category2) oe.get(i)).getKolejnosc();
					if (kolejnosc.intValue() > maxSeq) {
						maxSeq = kolejnosc.intValue();
					}

					atlByOrder.put(Integer.toString(kolejnosc.intValue()), (Category2) oe.get(i));
				}

				// Each optional table is read only when its table-check call returns true. Its map
				// then stays empty, so nothing of that kind is deleted later.
				if (DocumentTextPosition.isTableExists()) {
					ArrayList sf = DocumentTextPosition.loadByDocId(doc.parameters.getDokId().intValue(), connection, false);
					for (int b = 0; b < sf.size(); b++) {
						metkiKasowe.put(((DocumentTextPosition) sf.get(b)).toKeyString(), (DocumentTextPosition) sf.get(b));
					}
				}

				if (RegulaDok.getTableExists()) {
					ArrayList og = RegulaDok.listByDokId(doc.parameters.getDokId().intValue(), connection, false);

					for (int m = 0; m < og.size(); m++) {
						pg_regDok.put(((RegulaDok) og.get(m)).toKeyString(), (RegulaDok) og.get(m));
					}
				}

				if (RegulaDokSzczeg.isTableExists()) {
					ArrayList ff = RegulaDokSzczeg.loadByDokId(doc.parameters.getDokId().intValue(), connection, false);

					for (int n = 0; n < ff.size(); n++) {
						pg_regulyDok.put(((RegulaDokSzczeg) ff.get(n)).formatKey(), (RegulaDokSzczeg) ff.get(n));
					}
				}

				if (RegulaDocItemDetail.isTableChecked()) {
					ArrayList xc = RegulaDocItemDetail.findByDocId(doc.parameters.getDokId().intValue(), connection, false);

					for (int jj = 0; jj < xc.size(); jj++) {
						pg_regulyDokItems.put(((RegulaDocItemDetail) xc.get(jj)).toKeyString(), (RegulaDocItemDetail) xc.get(jj));
					}
				}

				ArrayList df = DocCurrency.findByDocId(connection, doc.parameters.getDokId().intValue(), false);

				for (int i = 0; i < df.size(); i++) {
					currencies.put(((DocCurrency) df.get(i)).getCurrencyId(), (DocCurrency) df.get(i));
				}

				RefreshableView view = DocumentText.queryByDocId(connection, doc.parameters.getDokId().intValue(), false);
				// Only the meanings of stored texts are kept, with a placeholder value. Meanings
				// that are not written again are deleted later, except 16 and 185.
				while (view.next()) {
					opisy.put(view.getModel().getInteger("Znaczenie"), "1");
				}
				view.close();

				ArrayList g = RozliczaRecord.loadAllForDocument(doc.parameters.getDokId().intValue(), connection, false);
				for (int bd = 0; bd < g.size(); bd++) {
					kwityKP.put(((RozliczaRecord) g.get(bd)).getKolejnosc(), (RozliczaRecord) g.get(bd));
				}

				// Collects other documents whose meaning-105 text holds this DokId. The ones that
				// are not rewritten by doc.lines lose that text later.
				RefreshableView textView = DocumentText.queryByMeaningAndText(connection, 105, doc.parameters.getDokId().toString(), false);
				while (textView.next()) {
					kmLoty.put(textView.getModel().getInteger("DokId"), "1");
				}
				if (textView != null) {
					textView.close();
				}

				RefreshableView batchView = Batch.queryByDokId(connection, doc.parameters.getDokId().intValue(), false);
				while (batchView.next()) {
					batches.put(batchView.getModel().getInteger("Kolejnosc"), "1");
				}
				batchView.close();

				ArrayList points = DocPoint.findByDocId(connection, doc.parameters.getDokId().intValue(), false);
				for (int i = 0; i < points.size(); i++) {
					docPoints.put(Integer.toString(((DocPoint) points.get(i)).getType()), (DocPoint) points.get(i));
				}

				RefreshableView rateView = RozbicieDokRecord.queryStawka(connection, doc.parameters.getDokId().intValue(), false);
				while (rateView.next()) {
					stawkiVat.put(rateView.getModel().getInteger("Stawka"), "");
				}
				rateView.close();

				if (DocBonus.isTableExists()) {
					ArrayList bonuses = DocBonus.findByDocId(doc.parameters.getDokId().intValue(), connection, false);

					for (int i = 0; i < bonuses.size(); i++) {
						dokBonus.put(((DocBonus) bonuses.get(i)).toKeyString(), (DocBonus) bonuses.get(i));
					}
				}
			}

			// Reopens the transaction that was committed after the header save. beginTransaction
			// is used here whatever flags.verified says.
			if (do_tran_md) {
				connection.beginTransaction();
			}
			if (!newDocument) {
				// An edit with stockReset and pr set is deactivated, and Pcm72Istw.cofnijStanyDok
				// runs on it before the header is re-saved. This way the activation below applies
				// stock from the new content.
				if (doc.stockReset && pr) {
					doc.parameters.setAktywny(0);

					Pcm72Istw.cofnijStanyDok(connection, doc.parameters.getDokId().intValue(), false);
				}
				doc.parameters.saveDirect(true, connection, false);
			}

			// The contractor link always mirrors doc.manager, and a null manager removes the
			// stored link.
			if (doc.manager != null) {
				DocContractor h = new DocContractor();
				h.setDocId(doc.parameters.getDokId());
				h.setContractorId(doc.manager.intValue());
				h.save(true, connection, false);
			} else {
				DocContractor.deleteByDocId(connection, doc.parameters.getDokId().intValue(), false);
			}

			// A meaning-1 additional contractor is stored only when the owner differs from the
			// manager. An owner equal to the manager removes the row.
			if ((doc.owner != null) && !doc.owner.equals(doc.manager)) {
				DocAdditionalContractor k = new DocAdditionalContractor();
				k.setDocId(doc.parameters.getDokId().intValue());
				k.setContractorId(doc.owner.intValue());
				k.setMeaning(1);
				k.save(true, connection, false);
			} else {
				DocAdditionalContractor.deleteByDocIdAndMeaning(connection, doc.parameters.getDokId().intValue(), 1, false);
			}

			// The register link is written for both this document and the deleted document. The
			// register type is stored as meaning-187 text, which then survives the text cleanup.
			if (doc.cashRegisterId != null && doc.cashRegisterId > 0) {
				DocCashRegister n = new DocCashRegister();
				n.setDocId(doc.parameters.getDokId());
				n.setCashRegisterId(doc.cashRegisterId);
				n.save(true, connection, false);

				if (doc.deletedDocument != null) {
					DocCashRegister notesRegister = new DocCashRegister();
					notesRegister.setDocId(doc.deletedDocument.getDokId());
					notesRegister.setCashRegisterId(doc.cashRegisterId);
					notesRegister.save(true, connection, false);
				}

				CashRegister kasa = CashRegister.findById(connection, doc.cashRegisterId, false);
				DocumentText s = new DocumentText();
				s.setDokId(doc.parameters.getDokId().intValue());
				s.setZnaczenie(187);
				s.setTekst(kasa.getType());
				s.saveOrUpdate(true, connection, false);

				opisy.remove(Integer.valueOf(s.getZnaczenie()));
			}

			for (int i = 0; i < doc.taxes.size(); i++) {
				DocumentText s = (DocumentText) doc.taxes.get(i);
				s.setDokId(doc.parameters.getDokId().intValue());
				s.save(connection);

				opisy.remove(Integer.valueOf(s.getZnaczenie()));
			}

			// sourceItem keeps its own DokId. Its old texts of the same meaning are removed first,
			// so only one copy remains. Its text is this number, then " z ", then the formatted
			// date.
			if (doc.sourceItem != null) {
				doc.sourceItem.setTekst(doc.parameters.getNrDok() + " z "
						+ doc.parameters.getData().format2("YYYY-MM-dd"));
				DocumentText.deleteTexts(connection, doc.sourceItem.getDokId(),
						doc.sourceItem.getZnaczenie(), false);
				doc.sourceItem.save(connection);
			}

			if (doc.targetItem != null) {
				doc.targetItem.setTekst(String.valueOf(doc.parameters
						.getDokId()));
				DocumentText.deleteTexts(connection, doc.targetItem.getDokId(),
						doc.targetItem.getZnaczenie(), false);
				doc.targetItem.save(connection);
			}
			if (doc.reference != null) {
				doc.reference.setDokId(doc.parameters.getDokId().intValue());
				DocumentText.deleteTexts(connection, doc.reference.getDokId(),
						doc.reference.getZnaczenie(), false);
				doc.reference.save(connection);

				opisy.remove(Integer.valueOf(doc.reference.getZnaczenie()));
			}
			if (doc.counterItem != null) {
				doc.counterItem.setDokId(doc.parameters.getDokId().intValue());
				DocumentText.deleteTexts(connection, doc.counterItem.getDokId(),
						doc.counterItem.getZnaczenie(), false);
				doc.counterItem.save(connection);

				opisy.remove(Integer.valueOf(doc.counterItem.getZnaczenie()));

				// The person name from counterItem is added to the manager's persons only when no
				// normalized match exists, and the customer is then touched.
				if ((doc.manager != null)
						&& !LookupUtils.containsNormalized(ContractorPersons
								.getPersonNames(doc.manager.intValue(), connection,
										false), doc.counterItem.getTekst())) {
					ContractorPersons.addPerson(doc.manager.intValue(),
							doc.counterItem.getTekst(), connection, false);
					CustomerDao.touchCustomer(doc.manager, connection,
							false);
				}
			}

			// Each discount document gets a meaning-22 text of the form "id;date;number" for the
			// loaded existing document.
			for (int i = 0; i < doc.discounts.size(); i++) {
				DepositDocument discountDoc = (DepositDocument) doc.discounts.get(i);
				DocumentText s = new DocumentText();
				s.setDokId(discountDoc.getDokId().intValue());
				s.setTekst(Integer.toString(do_istniejacy.getDokId().intValue()) + ";"
						+ do_istniejacy.getData().format2("yyyy.MM.dd") + ";"
						+ do_istniejacy.getNrDok());
				s.setZnaczenie(22);
				s.saveOrUpdate(true, connection, false);

				DocCashRegister token = DocCashRegister.findByDocId(connection,
						discountDoc.getDokId().intValue(), false);
				// When the discount document's register differs from this one, a register
				// parameter is written. For discount id 1234 its name is
				// Pos7_FakturaDoParInfo_000001234, because %09d pads to nine digits. Its value is
				// "1234;" followed by the existing DokId.
				if ((token != null) && (token.getCashRegisterId() != doc.cashRegisterId)) {
					KasaParameter param = new KasaParameter();
					param.setKasaId(Integer.valueOf(token
							.getCashRegisterId()));
					param.setParamName(String.format(
							"Pos7_FakturaDoParInfo_%09d",
							discountDoc.getDokId()));
					param.setParamValue(Integer.toString(discountDoc
							.getDokId().intValue())
							+ ";"
							+ Integer.toString(do_istniejacy.getDokId().intValue()));
					param.save(true, connection, false);
				}
			}

			for (int i = 0; i < doc.extras.size(); i++) {
				DocCurrency currency = (DocCurrency) doc.extras.get(i);
				currency.setDocId(doc.parameters.getDokId().intValue());
				currency.save(connection, null);

				currencies.remove(Integer.valueOf(currency.getCurrencyId()));
			}

			// A null sections list drops the map, so no stored settlement rows are deleted. A list
			// renumbers rows from 1: with 4 stored rows and 2 sections, rows 3 and 4 are deleted.
			if (doc.sections == null) {
				kwityKP.clear();
				kwityKP = null;
			} else {
				for (int i = 0; i < doc.sections.size(); i++) {
					RozliczaRecord kw = (RozliczaRecord) doc.sections.get(i);
					kw.setDokId(doc.parameters.getDokId());
					kw.setKolejnosc(i + 1);
					kw.save(true, connection, false);

					kwityKP.remove(Integer.valueOf(kw.getKolejnosc()));
				}
			}

			for (int i = 0; i < doc.groups.size(); i++) {
				DocPoint dp = (DocPoint) doc.groups.get(i);
				dp.setDocId(doc.parameters.getDokId().intValue());
				dp.save(true, connection, false, null);

				docPoints.remove(Integer.toString(dp.getType()));
			}

			for (int i = 0; i < doc.changes.size(); i++) {
				RozbicieDokRecord kw = (RozbicieDokRecord) doc.changes.get(i);
				kw.setDokId(doc.parameters.getDokId().intValue());
				kw.saveTaxRateLinked(true, connection, false, null);

				stawkiVat.remove(Integer.valueOf(kw.getStawka()));
			}

			if (DocBonus.isTableExists()) {
				for (int i = 0; i < doc.links.size(); i++) {
					DocBonus link = (DocBonus) doc.links.get(i);
					link.setDocId(doc.parameters.getDokId());
					link.save(true, connection, false);

					dokBonus.remove(link.toKeyString());
				}

			}

			// Each line text belongs to another document and stores this DokId. That document also
			// gets this number as meaning-28 text, and a dependency that points back to this
			// document.
			for (int i = 0; i < doc.lines.size(); i++) {
				DocumentText text = (DocumentText) doc.lines.get(i);
				text.setTekst(doc.parameters.getDokId().toString());
				text.save(connection);

				DocumentText y = new DocumentText();
				y.setDokId(text.getDokId());
				y.setZnaczenie(28);
				y.setTekst(doc.parameters.getNrDok().toString());
				y.saveOrUpdate(true, connection, false);

				DocumentDependency h = new DocumentDependency();
				h.setDokId(text.getDokId());
				h.setPoprzedniDokId(doc.parameters.getDokId().intValue());
				h.save(true, connection, false);

				kmLoty.remove(Integer.valueOf(text.getDokId()));
			}

			// itemIds maps a receipt item's order, as a string, to the position's final sequence.
			// The rule detail rows below use it to find their position. wq becomes the DocItems
			// table of the result.
			HashMap itemIds = new HashMap();
			StructValue wq = new StructValue(DataType4.STRUCT);
			for (int i = 0; i < doc.payments.size(); i++) {
				DocumentPosition readerVal = (DocumentPosition) doc.payments.get(i);
				Category2 kat_start = readerVal.category;

				kat_start.setDokId(doc.parameters.getDokId().intValue());

				// A new document numbers positions 1..n in draft order. An edit keeps positive
				// sequences and appends the rest after maxSeq.
				if (!edyc) {
					kat_start.setKolejnosc(i + 1);
				} else {
					if (kat_start.getKolejnosc() <= 0) {
						kat_start.setKolejnosc(maxSeq + 1);
						maxSeq++;
					}
				}

				// Net quantity, IloscPlus minus IloscMinus. The allocation loop reads it: zero is
				// skipped, a positive value is allocated from lots, and a negative one is
				// released.
				readerVal.quantity = kat_start.getIloscPlus().subtract(
						kat_start.getIloscMinus());

				// edyc is passed as the edit flag, so rows on an edit are written as existing
				// ones.
				kat_start.saveWithExtras(edyc, connection, false);

				atlByOrder.remove(Integer.toString(kat_start.getKolejnosc()));

				// Text positions take the position's final sequence, and each one written removes
				// its key from metkiKasowe.
				if ((DocumentTextPosition.isTableExists())
						&& (readerVal.components != null)) {
					for (int k = 0; k < readerVal.components.size(); k++) {
						DocumentTextPosition dotWiersze = (DocumentTextPosition) readerVal.components
								.get(k);
						dotWiersze.setDokId(doc.parameters.getDokId().intValue());
						dotWiersze.setKolejnosc(kat_start.getKolejnosc());
						dotWiersze.saveOrUpdate(true, connection, false);

						metkiKasowe.remove(dotWiersze.toKeyString());
					}
				}

				if ((DocumentTextPosition.isTableExists())
						&& (readerVal.surcharge != null)) {
					readerVal.surcharge.setDokId(doc.parameters.getDokId().intValue());
					readerVal.surcharge.setKolejnosc(kat_start.getKolejnosc());
					// The surcharge text holds the parent position's sequence, so parentCategory
					// must be set whenever surcharge is.
					readerVal.surcharge.setTekst(Integer
							.toString(readerVal.parentCategory.getKolejnosc()));
					readerVal.surcharge.saveOrUpdate(true, connection, false);

					metkiKasowe.remove(readerVal.surcharge.toKeyString());
				}

				if ((DocumentTextPosition.isTableExists())
						&& (readerVal.discount != null)) {
					readerVal.discount.setDokId(doc.parameters.getDokId().intValue());
					readerVal.discount.setKolejnosc(kat_start.getKolejnosc());
					readerVal.discount.saveOrUpdate(true, connection, false);

					metkiKasowe.remove(readerVal.discount.toKeyString());
				}

				if (readerVal.unit != null) {
					readerVal.unit.setDokId(doc.parameters.getDokId().intValue());
					readerVal.unit.setKolejnosc(kat_start.getKolejnosc());
					readerVal.unit.save(true, connection, false);
					batches.remove(Integer.valueOf(kat_start.getKolejnosc()));
				}

				// Rule (loyalty) rows of the position take its final sequence, like its texts.
				if (RegulaDocItem.isTableChecked()) {
					for (int k = 0; k < readerVal.items.size(); k++) {
						RegulaDocItem ruleItem = (RegulaDocItem) readerVal.items.get(k);
						ruleItem.setDokId(doc.parameters.getDokId());
						ruleItem.setKolejnosc(Integer.valueOf(kat_start.getKolejnosc()));
						ruleItem.save(true, connection, false);
					}
				}

				// One DocItems row per position: ExtId is the sequence, and ReceiptItemId is the
				// draft's order value.
				FieldStruct masterSub = new FieldStruct();

				masterSub.setString("ExtId",
						Integer.toString(kat_start.getKolejnosc()));
				masterSub.setInteger("ReceiptItemId", readerVal.order);

				wq.add(masterSub);

				itemIds.put(readerVal.order.toString(), kat_start.getKolejnosc());
			}

			for (int i = 0; i < doc.history.size(); i++) {
				// For rules of type 5999, the id of the first stored rule of that type is reported
				// in the result, and one is created when none exists. The RegulaDok itself is
				// saved in either case.
				if (((RegulaDok) doc.history.get(i)).getTypReguly().intValue() == 5999) {
					List rules = Rule.loadRulesByType(connection, 5999);

					if ((rules != null) && (rules.size() >= 1)) {
						result.setInteger("RegulaIdRad3PCM", ((Rule) rules.get(0)).getRegulaId());
					} else {
						Rule rule = new Rule();
						rule.setActive(1);
						rule.setName("M/platform - RAD 3");
						rule.setPriority(0);
						rule.setType(5999);
						rule.save(true, connection, false);

						result.setInteger("RegulaIdRad3PCM",
								rule.getRegulaId());
					}
				}

				RegulaDok kh = (RegulaDok) doc.history.get(i);
				kh.setDokId(doc.parameters.getDokId());
				kh.save(true, connection, false);

				for (RegulaDocItemDetail dzm : (ArrayList<RegulaDocItemDetail>) kh.getEntries()) {
					dzm.setDokId(doc.parameters.getDokId());
					// Rule detail rows take their position's sequence through itemIds, keyed by
					// the cached id in string form.
					dzm.setKolejnosc((Integer) itemIds.get(dzm.getCachedId().toString()));
					dzm.setKolejnoscRegulaDok(kh.getKolejnosc());
					dzm.setRegulaId(kh.getRegulaId());
					dzm.save(true, connection, false);

					pg_regulyDokItems.remove(dzm.toKeyString());
				}
				for (RegulaDokSzczeg entry : (ArrayList<RegulaDokSzczeg>) kh.getExtraEntries()) {
					entry.setDokId(doc.parameters.getDokId());
					entry.setRegulaId(kh.getRegulaId());
					entry.setKolejnosc(kh.getKolejnosc());
					entry.save(true, connection, false);

					pg_regulyDok.remove(entry.formatKey());
				}

				pg_regDok.remove(kh.toKeyString());
			}

			// Receipt settings are saved inactive here. They are activated after the document
			// activation below, using the final DokId.
			if (doc.settings != null) {
				doc.settings.setAktywny(0);
				doc.settings.saveWithItems(connection, false);
			}

			// The delete phase starts here. Each map now holds only stored rows that the draft did
			// not write again.
			for (Object obj : metkiKasowe.keySet()) {
				DocumentTextPosition dr = (DocumentTextPosition) metkiKasowe
						.get(obj);
				DocumentTextPosition.deleteByKey(connection, dr.getDokId(),
						dr.getKolejnosc(), false);
			}

			for (Object obj : pg_regulyDokItems.keySet()) {
				RegulaDocItemDetail dzm2 = (RegulaDocItemDetail) pg_regulyDokItems
						.get(obj);
				RegulaDocItemDetail.deleteByKey(connection,
						dzm2.getDokId().intValue(), dzm2.getKolejnosc().intValue(),
						dzm2.getRegulaId().intValue(), dzm2.getTyp(),
						dzm2.getKolejnoscRegulaDok().intValue(), false);
			}

			for (Integer kolejnosc : (Set<Integer>) batches.keySet()) {
				Batch.delete(connection, doc.parameters.getDokId().intValue(),
						kolejnosc.intValue(), false);
			}

			// Removed positions lose their rule rows, text positions and lots before the position
			// row itself is deleted. With flags.cancelled, their remaining allocation is
			// recalculated first.
			for (Object obj : atlByOrder.keySet()) {
				Category2 ilac = (Category2) atlByOrder.get(obj);
				if (RegulaDocItem.isTableChecked()) {
					RegulaDocItem.deleteByKey(connection,
							ilac.getDokId(), ilac.getKolejnosc(), false);
				}

				if (DocumentTextPosition.isTableExists()) {
					DocumentTextPosition.deleteByKey(connection,
							ilac.getDokId(), ilac.getKolejnosc(), false);
				}

				Batch.delete(connection, ilac.getDokId(),
						ilac.getKolejnosc(), false);

				if (flags.cancelled) {
					DocPartyAllocation.recalculateRemaining(
							connection, ilac.getDokId(),
							ilac.getKolejnosc(), false);
				}

				Category2.deleteChecked(connection, ilac.getDokId(),
						ilac.getKolejnosc(), false);
			}

			for (Object obj : pg_regulyDok.keySet()) {
				RegulaDokSzczeg wiersz = (RegulaDokSzczeg) pg_regulyDok
						.get(obj);
				RegulaDokSzczeg.deleteByKey(connection,
						wiersz.getRegulaId().intValue(), wiersz.getKolejnosc().intValue(),
						wiersz.getZnaczenie().intValue(), wiersz.getParam1().intValue(), false);
			}

			for (Object obj : pg_regDok.keySet()) {
				RegulaDok hr = (RegulaDok) pg_regDok.get(obj);
				RegulaDok.deleteByKeys(connection,
						hr.getDokId().intValue(), hr.getKolejnosc().intValue(),
						hr.getRegulaId().intValue(), false);
			}

			for (Object obj : currencies.keySet()) {
				DocCurrency currency = (DocCurrency) currencies.get(obj);
				DocCurrency.deleteByDocAndCurrency(connection,
						currency.getDocId(), currency.getCurrencyId(), false);
			}

			if (kwityKP != null) {
				for (Object obj : kwityKP.keySet()) {
					RozliczaRecord kwita = (RozliczaRecord) kwityKP
							.get(obj);
					RozliczaRecord.deleteByDocAndKolejnosc(
							connection, kwita.getDokId().intValue(),
							kwita.getKolejnosc(), false);
				}

			}

			// Meanings 16 and 185 are never deleted here, even when the draft does not write them.
			for (Integer znaczenie : (Set<Integer>) opisy.keySet()) {
				if ((znaczenie.intValue() != 16) && (znaczenie.intValue() != 185)) {
					DocumentText.deleteTexts(connection,
							doc.parameters.getDokId().intValue(), znaczenie.intValue(), false);
				}
			}

			for (Integer docId : (Set<Integer>) kmLoty.keySet()) {
				DocumentText.deleteTexts(connection, docId.intValue(), 105, false);
			}

			for (Object obj : docPoints.keySet()) {
				DocPoint dc = (DocPoint) docPoints.get(obj);
				DocPoint.deleteByDocAndType(connection,
						dc.getDocId(), dc.getType(), false);
			}

			for (Integer stawka : (Set<Integer>) stawkiVat.keySet()) {
				RozbicieDokRecord.deleteByDocAndStawka(
						connection,
						doc.parameters.getDokId().intValue(),
						stawka.intValue(), false);
			}

			for (DocBonus cc : (Collection<DocBonus>) dokBonus.values()) {
				DocBonus.deleteBonus(connection,
						cc.getDocId().intValue(), cc.getSequenceNo().intValue(), false);
			}

			// The deleted document always gets a dependency on this document. Its items and VAT
			// rows are written only for a new document, with items numbered from 0.
			if (doc.deletedDocument != null) {
				if (newDocument) {
					for (int i = 0; i < doc.deletedItems.size(); i++) {
						Category2 cat = (Category2) doc.deletedItems.get(i);
						cat.setDokId(doc.deletedDocument.getDokId().intValue());
						cat.setKolejnosc(i);
						cat.saveWithExtras(!newDocument, connection, false);
					}

					for (int i = 0; i < doc.deletedVatAmounts.size(); i++) {
						RozbicieDokRecord k = (RozbicieDokRecord) doc.deletedVatAmounts.get(i);
						k.setDokId(doc.deletedDocument.getDokId().intValue());
						k.saveTaxRateLinked(true, connection, false, null);
					}
				}

				DocumentDependency h = new DocumentDependency();
				h.setDokId(doc.deletedDocument.getDokId().intValue());
				h.setPoprzedniDokId(doc.parameters.getDokId().intValue());
				h.save(true, connection, false);
			}

			if (newDocument) {
				for (int i = 0; i < doc.exchangeRates.size(); i++) {
					DocExchangeRate kr = (DocExchangeRate) doc.exchangeRates.get(i);
					kr.setDocId(doc.parameters.getDokId().intValue());
					kr.save(true, connection, false);
				}

			}

			// KolejnyWDniu is read before activation below sets the final day number, so the
			// result carries the value from the header save.
			result.setString("ExtDokId", Integer.toString(doc.parameters.getDokId().intValue()));
			result.setInteger("DokId", doc.parameters.getDokId());
			result.setInteger("KolejnyWDniu", Integer.valueOf(doc.parameters.getKolejnyWDniu()));
			result.setTable("DocItems", wq);

			// Commits the child rows, then opens a new transaction when this method owns one, for
			// activation and the steps that follow.
			if (do_tran_md) {
				connection.commit();
			}

			if (do_tran_md) {
				if (flags.verified) {
					connection.beginTransaction();
				} else {
					connection.startTransaction();
				}
			}

			// flags.kind 1 activates the document and its companions, with settleRecipeDocuments
			// first when a day number is to be assigned. Only a new document that is not activated
			// takes the relinkDocument path.
			if (flags.kind == 1) {
				if (assignDayNumber) {
					settleRecipeDocuments(doc, logger, flags.number,
							flags.cancelled, connection, do_istniejacy);
				}

				int nextInDay;
				// With pr set, activation also updates stock. Either call returns the day number
				// that is written back into the header parameters.
				if (pr) {
					nextInDay = DocumentService3
							.activateDocumentAndUpdateStock(connection,
									doc.parameters.getDokId().intValue(), false, doc.fiscalFlag,
									assignDayNumber, false);
				} else {
					nextInDay = DocumentService3
							.activateDocumentWithoutStockChange(connection,
									doc.parameters.getDokId().intValue(), assignDayNumber, false);
				}

				doc.parameters.setKolejnyWDniu(nextInDay);

				if (doc.deletedDocument != null) {
					DocumentService3.activateDocumentWithoutStockChange(
							connection, doc.deletedDocument.getDokId().intValue(), assignDayNumber,
							false);
				}

				if (addDocId != null) {
					DocumentService3.activateDocumentWithoutStockChange(
							connection, addDocId.intValue(), true, false);
				}

				if (doc.previousDocId != null) {
					DocumentDependency h = new DocumentDependency();
					h.setDokId(doc.parameters.getDokId().intValue());
					h.setPoprzedniDokId(doc.previousDocId.intValue());
					h.save(true, connection, false);
				}

				// The order document gets Opcja1 set to 5 and its change time refreshed.
				if (doc.orderDocId != null) {
					ArrayList params = new ArrayList();
					params.add(SqlDbQueries.param("Opcja1", 5));
					params.add(SqlDbQueries.param("Dokid",
							doc.orderDocId));

					SqlDbQueries
							.executeWrite(
									connection,
									"UPDATE Dok SET Opcja1=:Opcja1 , zmiana = getdate() WHERE dokid = :Dokid",
									params, "", false);
					if (logger != null) {
						logger.log(
								Level.INFO,
								"[Zapis Dokumentu] Po poprawnym zapisie dokumentu nastąpi ustawienie statusu zamówienia od odbiorcy na 'zrealizowane' (dokid ="
										+ doc.orderDocId + ") ");
					}
				}

			} else if (newDocument) {
				// A new document that is not activated here still gets the next daily number
				// (KolejnyWDniu) of its date.
				int associationId = AssociationChecker
						.countForDate(doc.parameters.getData(),
								connection, false);
				AssociationChecker.relinkDocument(doc.parameters.getDokId(),
						associationId, connection, false);
			}
			// For a new document of one of the types in isSpecialDocType with a manager,
			// Supplier.populateFromDoc runs. The contractor's Dostawca flag is then set to 1, but
			// only when it reads 0.
			if (newDocument && (doc.manager != null)
					&& isSpecialDocType(doc.parameters.getTypDok())) {
				Supplier.populateFromDoc(connection,
						doc.parameters.getDokId().intValue(), doc.manager.intValue(), false);
				String s = "select Dostawca from Kontrahent where KontrId="
						+ Integer.toString(doc.manager.intValue());
				String us = "update Kontrahent set Dostawca=1, Zmiana=getdate() where KontrId="
						+ Integer.toString(doc.manager.intValue());
				FieldAccessor rs = SqlDbQueries.readStructOrNull(connection, s,
						SqlDbQueries.newParamList(),
						(RowTransformer) null, false);
				if ((rs != null) && rs.hasValue("Dostawca")
						&& (rs.getInteger("Dostawca").intValue() == 0)) {
					SqlDbQueries.executeStatic(connection, us, "", false);
				}
			}

			if (flags.cancelled) {
				for (int i = 0; i < doc.payments.size(); i++) {
					DocumentPosition w = (DocumentPosition) doc.payments.get(i);
					// Positions marked inactive by settleRecipeDocuments are skipped, so goods
					// already linked to recipe lots are not allocated twice.
					if ((!w.quantity.isZero())
							&& (w.active)) {
						Boolean isLotTracked = (Boolean) rec_Batch
								.get(w.category.getTowId());
						if (isLotTracked == null) {
							isLotTracked = false;
						}
						if (((doc.parameters.getTypDok() == 21)
								|| (doc.parameters.getTypDok() == 5)
								|| (doc.parameters.getTypDok() == 28)
								|| (doc.parameters.getTypDok() == 10)
								|| (doc.parameters.getTypDok() == 75) || (doc.parameters
								.getTypDok() == 55))
								&& (isLotTracked.booleanValue())) {
							INumber quantity = TNumbersFactory
									.createNumber(w.quantity);
							if (quantity.isPositive()) {
								AllocationRequest request = new AllocationRequest();
								request.document = w.category;
								request.quantity = quantity;
								request.partyCode = w.label;
								request.orderNo = doc.parameters.getMagId();
								request.rateId = doc.parameters.getKolejnyWDniu();
								request.useStockPrice = true;
								request.note = doc.parameters.getNrDok();
								request.seqNo = flags.number;
								request.forceNew = flags.locked;
								DocPartyAllocation.allocateFromBatches(
										connection, request, false);
							} else {
								// Example: IloscPlus 0 and IloscMinus 3 give quantity -3, so 3 is
								// released for this position.
								DocPartyAllocation.releaseQuantity(connection,
										w.category.getTowId(), doc.parameters.getMagId(),
										doc.parameters.getDokId().intValue(), w.category
												.getKolejnosc(),
										quantity.negate(), false);
							}
						}
					}
				}
			}
			// The settings record is activated with a key built from owner, station and DokId. It
			// receives one points row per DocPoint, and with flags.sent a copy of each rule and
			// its sub-items.
			if (doc.settings != null) {
				Receipt10 kc = Receipt10.findById(connection,
						doc.settings.getParid().intValue(), false);
				kc.setAktywny(1);
				kc.setCechyPar(ReceiptTableWriter.formatDocumentKey(doc.ownerId.intValue(),
						doc.stationId, doc.parameters.getDokId().intValue()));
				kc.save(true, connection, false);
				for (int i = 0; i < doc.groups.size(); i++) {
					DocPoint dp = (DocPoint) doc.groups.get(i);
					DocumentPoints dc = new DocumentPoints();
					dc.setParId(kc.getParid().intValue());
					dc.setTyp(dp.getType());
					dc.setKiedy(dp.getDate());
					dc.setKwota(dp.getAmount());
					dc.save(true, connection, false);
				}
				if (flags.sent) {
					for (int i = 0; i < doc.history.size(); i++) {
						RegulaDok kh = (RegulaDok) doc.history.get(i);
						RegulaPar pr2 = RegulaPar.fromRegula(kc.getParid(), kh);
						pr2.save(true, connection, false);
						for (RegulaParSzczeg pxr2 : (List<RegulaParSzczeg>) pr2.getSubItems()) {
							pxr2.save(true, connection, false);
						}
					}
				}
			}
			// Paid amounts are booked only once, when the document is created. In extended mode
			// (flags.sent: the database has upgrade 121) they go to the account of seriesId,
			// otherwise to the reserve of the manager.
			if ((doc.paidAmount.isZero() == false) && newDocument) {
				if (flags.sent) {
					if (doc.seriesId != null) {
						Account.addToStan(connection, doc.seriesId.intValue(),
								doc.paidAmount, false);
					}
				} else if (doc.manager != null) {
					Counterparty.addToReserve(connection, doc.manager,
							doc.paidAmount, false);
				}
			}

			if (doc.parameters.getTypDok() == 21) {
				// Stored linked documents are keyed by detail index. On an edit, detail i reuses
				// the stored document at index i, after that document's data is deleted, keeping
				// its number and day number.
				HashMap kat_wni = new HashMap();
				if (!newDocument) {
					kat_wni = PrintLineFactory.loadLinkedInvoiceIds(connection, doc.parameters.getDokId().intValue());
				}
				for (int i = 0; i < doc.details.size(); i++) {
					Integer kat_gru = (Integer) kat_wni.get(i);
					DocumentDetails wm = (DocumentDetails) doc.details.get(i);
					DepositDocument b = new DepositDocument();

					if (kat_gru != null) {
						PrintLineFactory.deleteDocumentData(kat_gru.intValue(),
								connection, true, DocumentTextPosition.isTableExists(), true, false);
						b.reload(kat_gru.intValue(), connection, false);
						wm.document.setNrDok(b.getNrDok());
						wm.document.setKolejnyWDniu(b.getKolejnyWDniu());
					} else {
						// A detail with no stored document gets a new number with code -1, is
						// saved, and is activated with a day number.
						String nrDok = PrintLineFactory.formatDocumentNumber(
								connection, -1, doc.parameters.getMagId(),
								doc.parameters.getData().toJavaDate(),
								doc.ownerId, doc.parameters.getDokId(),
								0);

						wm.document.setNrDok(nrDok);
					}
					int wmGetDokId;
					if (kat_gru == null) {
						wm.document.saveDirect(true, connection, false);
						DocumentService3.activateDocumentWithoutStockChange(
								connection, wm.document.getDokId().intValue(), true, false);

						wmGetDokId = wm.document.getDokId().intValue();
					} else {
						wm.document.setDokId(kat_gru);

						wmGetDokId = kat_gru.intValue();
					}

					// Whether reused or new, each detail document gets a dependency on this one, a
					// cash desk link when a register is set, and texts 17, 18 and 31 plus its
					// extra texts.
					DependencyDao.saveDependency(wmGetDokId, doc.parameters.getDokId().intValue(), connection, false);
					if (doc.cashRegisterId != null && doc.cashRegisterId > 0) {
						DocumentNumberAssigner.insertCashDeskLink(doc.cashRegisterId.intValue(),
								wmGetDokId, connection, false);
					}

					TekstDokQueries.saveTekst(wmGetDokId,
							17, wm.firstText, connection, false);

					TekstDokQueries.saveTekst(wmGetDokId,
							18, wm.secondText, connection, false);

					TekstDokQueries.saveTekst(wmGetDokId,
							31, wm.thirdText, connection, false);

					for (DocumentText s : (ArrayList<DocumentText>) wm.texts) {
						TekstDokQueries.saveTekst(wmGetDokId, s.getZnaczenie(), s.getTekst(), connection, false);
					}
				}
			}

			// Totals for the cash state are built only for new documents, so an edit never adds
			// its amounts a second time.
			if (newDocument) {
				FieldStruct u = new FieldStruct();

				u.setBigDecimal("TotalBill",
						doc.netAmount.asBigDecimal());
				u.setInteger("TotalBillCount",
						Integer.valueOf(doc.precision));
				u.setBigDecimal("TotalBillValue",
						doc.netAmount.asBigDecimal());
				u.setBigDecimal("TotalPrepaidValue",
						doc.grossAmount.asBigDecimal());
				u.setBigDecimal("TotalPCLCouponValue",
						doc.taxAmount.asBigDecimal());
				u.setInteger("TotalPCLCouponUsed",
						Integer.valueOf(doc.status));
				u.setBigDecimal("TotalItemQuantity",
						doc.discountAmount.asBigDecimal());

				u.setBigDecimal("Razem",
						doc.parameters.getRazem().asBigDecimal());
				u.setBigDecimal("Kwota1",
						doc.parameters.getKwota1().asBigDecimal());
				u.setBigDecimal("Kwota2",
						doc.parameters.getKwota2().asBigDecimal());
				u.setBigDecimal("Kwota3",
						doc.parameters.getKwota3().asBigDecimal());
				u.setBigDecimal("Kwota4",
						doc.parameters.getKwota4().asBigDecimal());
				u.setBigDecimal("Kwota5",
						doc.parameters.getKwota5().asBigDecimal());
				u.setBigDecimal("Kwota6",
						doc.parameters.getKwota6().asBigDecimal());
				u.setBigDecimal("Kwota7",
						doc.parameters.getKwota7().asBigDecimal());
				u.setBigDecimal("Kwota8",
						doc.parameters.getKwota8().asBigDecimal());
				u.setBigDecimal("Kwota9",
						doc.parameters.getKwota9().asBigDecimal());
				u.setBigDecimal("Kwota10",
						doc.parameters.getKwota10().asBigDecimal());
				// Kwota11 may be null and is then reported as zero. The other amounts are expected
				// to be set.
				if (doc.parameters.getKwota11() == null) {
					u.setBigDecimal("Kwota11", BigDecimal.ZERO);
				} else {
					u.setBigDecimal("Kwota11",
							doc.parameters.getKwota11().asBigDecimal());
				}
				StructValue invoices = new StructValue(
						DataType4.STRUCT);
				for (int i = 0; i < doc.details.size(); i++) {
					DocumentDetails ix = (DocumentDetails) doc.details.get(i);

					FieldStruct masterSub = new FieldStruct();
					masterSub.setBigDecimal("Value", ix.document.getKwota1()
							.asBigDecimal());

					masterSub.setBigDecimal("Interest", ix.document.getKwota2()
							.asBigDecimal());

					masterSub.setBigDecimal("Fee", ix.document.getKwota3()
							.asBigDecimal());

					int cya;
					// Maps the detail's Opcja2 to the BillInfo Type: 16 gives 1, 21 gives 2, 17
					// gives 3, and any other value gives 0.
					switch (ix.document.getOpcja2()) {
					case 16:
						cya = 1;
						break;

					case 17:
						cya = 3;
						break;

					case 21:
						cya = 2;
						break;

					default:
						cya = 0;
					}

					masterSub.setInteger("Type", Integer.valueOf(cya));
					invoices.add(masterSub);
				}

				u.setTable("BillInfo", invoices);

				// The cash state changes only when an updater was passed and the register id is
				// positive. Type 21 counts as a new receipt, 112 as a fiscal invoice, and any
				// other type as an annulled receipt.
				if ((cashState != null) && doc.cashRegisterId != null && (doc.cashRegisterId > 0)) {
					CashDeskSession cashDesk = new CashDeskSession(
							doc.cashRegisterId, doc.shiftNumber, doc.ownerId.intValue());

					cashState.addServiceTax(
							doc.serviceTax.asBigDecimal(),
							doc.version);

					SalesTransactionType sstType = SalesTransactionType.sstParagonAnulowany;
					if (doc.parameters.getTypDok() == 21) {
						sstType = SalesTransactionType.sstNowyParagon;
					} else if (doc.parameters.getTypDok() == 112) {
						sstType = SalesTransactionType.sstFakturaFiskalna;
					}

					cashState.updateCashState(sstType,
							doc.parameters.getUzId(), doc.cashRegisterId, u,
							cashDesk, connection, logger);

					// Only type 21 sends currency lines to the cash state, one per DocCurrency
					// with its id, rate and currency amount.
					if (doc.parameters.getTypDok() == 21) {
						StructValue cashEntries = new StructValue(
								DataType4.STRUCT);

						for (int i = 0; i < doc.extras.size(); i++) {
							DocCurrency ckp = (DocCurrency) doc.extras.get(i);
							FieldStruct masterSub = new FieldStruct();

							masterSub.setInteger("WalId",
									Integer.valueOf(ckp.getCurrencyId()));
							masterSub.setBigDecimal("Kurs",
									ckp.getRate().asBigDecimal());
							masterSub.setBigDecimal("WalKwota",
									ckp.getCurrencyAmount().asBigDecimal());
							cashEntries.add(masterSub);
						}
						cashState.applyCurrencyLines(doc.parameters.getUzId(),
								doc.cashRegisterId, cashEntries, connection,
								logger);
					}
				}
			}

			int dokId = doc.parameters.getDokId();

			// flags.archived carries the write-flag handling setting (obslugaFlagiWZapisie).
			DocumentQueries.setWriteFlag(connection, flags.archived, flags.note, dokId, logger, false);

			/*
			 * Wykrywanie zapisu do bazy
			 */
			boolean noRecords = false;
			// Any failure while reading the header back counts as a missing record. The thrown
			// exception then reaches the catch below, which rolls back when this method owns the
			// transaction.
			try {
				DepositDocument.getById(dokId, connection, false);
			} catch (Throwable ex) {
				noRecords = true;
			}
			if (noRecords) {
				if (logger != null) {
					logger.log(Level.SEVERE, "Wykryto brak rekordu w bazie po zapisie, DokId=" + dokId + ", TypDok=" + doc.parameters.getTypDok());
				}
				throw new Exception("Wykryto brak rekordu w bazie po zapisie, DokId=" + dokId);
			}
			if (logger != null) {
				logger.log(Level.INFO, "[Zapis Dokumentu] DokId=" + dokId);
			}

			// A positive copies value goes to deleteDocumentText as the id of the document to
			// remove.
			if (doc.copies > 0) {
				deleteDocumentText(connection, doc.copies, dokId);
			}

			if (do_tran_md) {
				connection.commit();
			}
			return result;
		} catch (Throwable e) {
			// A transaction opened by the caller is left for the caller to roll back. The error is
			// rethrown with its message and cause kept.
			if (connection.isInTransaction() && do_tran_md) {
				connection.rollback();
			}
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * True for the ten listed document types, false for all others.
	 */
	private static boolean isSpecialDocType(int documentType) {
		switch (documentType) {
		case 2:
		case 3:
		case 81:
		case 85:
		case 86:
		case 87:
		case 91:
		case 114:
		case 127:
		case 128:
			return true;
		}
		return false;
	}

	/**
	 * Runs only from the activation step. Without related documents it returns at once.
	 */
	private static void settleRecipeDocuments(DocumentDraft doc,
			Logger2 logger, Integer number, boolean cancelled,
			DbConnection connection, DepositDocument do_istniejacy) throws Exception {
		final Logger2 log = (logger != null) ? logger : LoggerFactory.createNullLogger();
		try {
			if (doc.subItems.size() == 0) {
				return;
			}

			// Lot linking from recipes runs only when the caller flag is set and the draft itself
			// is not cancelled.
			if (!doc.cancelled) {
				if (cancelled) {
					ArrayList ID_Dok2 = new ArrayList();
					for (RelatedDocInfo x : (ArrayList<RelatedDocInfo>) doc.subItems) {
						if (x.getLevel() == 0) {
							ID_Dok2.add(x);
						}
					}

					ArrayList statements = new ArrayList();
					HashSet cats = new HashSet();
					// Each level-0 related document is turned into a recipe whose lots are
					// allocated. Its income line and goods id are collected for matching below.
					for (RelatedDocInfo x : (ArrayList<RelatedDocInfo>) ID_Dok2) {
						DepositDocument matDoc = DepositDocument.getById(
								x.getRelatedExternalId(), connection, false);
						RecipeDocument t = new RecipeDocument(matDoc,
								connection);
						t.allocateBatches(connection, number, logger);
						statements.add(t.incomeLine);
						cats.add(t.incomeLine.position.getTowId());
					}
					if (cats.size() > 0) {
						log.log(Level.INFO,
								"Rozpoczęto rozliczanie partii dokumentu:  dokId = "
										+ do_istniejacy.getDokId()
										+ " w oparciu o dokumenty receptur.");

						for (DocumentPosition position : (ArrayList<DocumentPosition>) doc.payments) {
							Category2 d2 = position.category;

							// Positions whose goods have no recipe line are skipped, as are goods
							// types 2 and 3 and goods without an open lot period.
							if ((!cats.contains(position.category.getTowId()))
									|| (d2.getTypTowaru() == 2)
									|| (d2.getTypTowaru() == 3)
									|| !StockService.isPartiaOpenPeriod(Integer.valueOf(d2.getTowId()), connection, false)) {
								continue;
							}

							for (PositionBatches s1 : (ArrayList<PositionBatches>) statements) {
								if (s1.position.getTowId() != d2.getTowId()) {
									continue;
								}

								// The first consumption of the matching recipe line gives the lot.
								// The position's IloscPlus is linked to it negated and subtracted
								// from the lot's remaining quantity.
								Integer pmId = ((BatchQuantityEntry) s1.consumptions.get(0)).batchId;

								RecipeDocument.createBatchLink(
										pmId.intValue(),
										d2,
										0,
										doc.parameters.getDokId().intValue(),
										d2.getIloscPlus().negate()).save(false, connection, false);

								StockLot3.subtractRemaining(
										connection,
										pmId,
										Integer.valueOf(d2.getTowId()),
										d2.getIloscPlus(), false);

								log.log(Level.INFO,
										"Powiązanie pozycji dokumentu: dokId = "
												+ do_istniejacy.getDokId()
												+ ", towId = " + d2.getTowId()
												+ ", kolejnosc = "
												+ d2.getKolejnosc()
												+ " z pmId = " + pmId);

								// Removing the used line lets a second position of the same goods
								// match the next recipe line. The break ends the loop right after
								// the list is changed.
								statements.remove(s1);

								// An inactive position is skipped by the lot allocation in
								// saveDocument.
								position.active = false;

								break;
							}
						}
						log.log(Level.INFO,
								"Zakończono rozliczanie partii dokumentu: dokId = "
										+ do_istniejacy.getDokId()
										+ " w oparciu o dokumenty receptur. ");
					}
				}
			}

			for (RelatedDocInfo x : (ArrayList<RelatedDocInfo>) doc.subItems) {
				int dokId = x.getRelatedExternalId();
				ArrayList atlByOrder = Category2.findAllSorted(
						dokId, connection, false);
				// A related document with no weighted average item is skipped entirely, so its
				// totals stay as they are.
				Category2 y = AverageCalculator.calculateWeightedAverage(atlByOrder);
				if (y == null) {
					continue;
				}
				y.save(true, connection, false);
				// With withPrices set, the goods' registered price follows the average price, but
				// only when the two differ.
				if (doc.withPrices) {
					INumber originalCost = StockService.getCenaEw(Integer.valueOf(y.getTowId()), connection, false);

					if (originalCost.compareTo(y.getCenaPoRab()) != 0) {
						StockService.updateCenaEw(connection,
								y.getTowId(), y.getCenaPoRab().asBigDecimal(), false);
						log.log(
								Level.FINE,
								"Aktualizacja ceny ewidencyjnej towaru o id = "
										+ y.getTowId()
										+ " przez dokument receptury dokid ="
										+ x.getRelatedExternalId()
										+ ". Stara cena ewidencyjna = "
										+ originalCost
												.toStringFormatted("0.0000")
										+ ".  Nowa cena ewidencyjna = "
										+ y.getCenaPoRab().toStringFormatted(
												"0.0000"));
					}
				}
				DepositDocument do1 = DepositDocument.getById(dokId, connection, false);
				DocumentSettings settings = new DocumentSettings(do1, false);
				TotalsCalculator totals = ItemListDocuments.createDocument(settings, atlByOrder);

				// The stored breakdown rows are replaced with those computed from the items, and
				// the four header totals are updated to match.
				DocBreakdownDao.deleteBreakdowns(dokId, connection, false);
				for (RozbicieDokRecord dd1 : (ArrayList<RozbicieDokRecord>) totals.getEntries()) {
					dd1.setDokId(dokId);
					dd1.saveWithTaxRate(connection, false, logger, false);
				}

				do1.setNetto(totals.getTotalNet());
				do1.setPodatek(totals.getTotalGross());
				do1.setNettoDet(totals.getTotalTaxBase());
				do1.setPodatekDet(totals.getTotalVat());
				do1.saveDirect(true, connection, false);

				Integer b = DependencyDao.findPreviousDocument(dokId, connection, false);
				// Only type-23 related documents pass their average value and prices to the items
				// of the same goods on their previous document.
				if (x.getRelatedType() != 23) {
					continue;
				}
				ArrayList atlByOrder2 = Category2.findAllSorted(
						b.intValue(), connection, false);

				for (Category2 category2 : (ArrayList<Category2>) atlByOrder2) {
					if (category2.getTowId() == y.getTowId()) {
						category2.setWartosc(y.getWartosc());
						category2.setCenaPoRab(y.getCenaPoRab());
						category2.setCenaPrzedRab(y.getCenaPrzedRab());
						category2.save(true, connection, false);
					}
				}
			}
		} catch (Throwable e) {
			// Any failure is rethrown with this document's DokId prefixed to the message.
			String info = "Rozliczanie receptur dla dokumentu o DokId="
					+ doc.parameters.getDokId();
			throw new Exception(info + "; " + e.getMessage());
		}
	}

	/**
	 * Deletes this document's meaning-139 texts, then the document whose id is caseId.
	 */
	private static void deleteDocumentText(DbConnection connection, int caseId,
			int docId) throws Exception {
		try {
			SqlDbQueries.executeStatic(connection, "delete from TekstDok where DokId = " + Integer.toString(docId)
					+ " and Znaczenie= " + Integer.toString(139), "", false);
			DepositDocument.deleteDok(connection, caseId, false);
		} catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Copies docId's header, items, texts, contractor link, text positions and VAT rows into a new
	 * document, plus bank accounts when that table exists. The copy is then reloaded, given active
	 * flag type, document type oid and the given date, and saved. The new id is returned.
	 */
	private static int createDocumentRecord(DbConnection connection,
			int docId, int oid, int type, CalendarDate date) throws Exception {
		try {
			int newDocId = DepositDocument.copyDok(connection, docId, false);

			Category2.copyItems(connection, docId, newDocId, false);

			DocumentText.copyTexts(connection, docId, newDocId, false);

			DocContractor.copyToNewDocument(connection, docId, newDocId, false);

			DocumentTextPosition.copyPositions(connection, docId, newDocId, false);

			RozbicieDokRecord.copyForDocument(connection, docId, newDocId, false);

			if (DocBankAccount.isTableExists()) {
				DocBankAccount.copyToNewDocument(connection, docId, newDocId, false);
			}

			DepositDocument g = new DepositDocument();
			g.reload(newDocId, connection, false);
			g.setAktywny(type);
			g.setTypDok(oid);
			g.setData(date);

			g.saveDirect(true, connection, false);

			return newDocId;
		} catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Net of a gross amount at a VAT rate given in percent (VatRateValue, 23.00 for 23%), as
	 * VatRateImpl.toNet divides it: 123 at 23 gives 100. Tax-free and technical-zero rates carry no
	 * VAT, so their amount is returned unchanged.
	 */
	static BigDecimal convert(VatType vatType, BigDecimal vatRateValue, BigDecimal gross) {
		INumber amount = TNumbersFactory.createNumber(gross);
		if (vatType != VatType.ssvStandard || amount.isZero()) {
			return amount.asBigDecimal();
		}
		// The divisor is 1 plus the rate moved two decimal places: rate 8 gives 1.08, so 108
		// becomes 100.
		INumber divisor = TNumbersFactory.ONE.add(TNumbersFactory.createNumber(vatRateValue).moveDecimalPoint(-2));
		return amount.divideStd(divisor, 10).asBigDecimal();
	}

	/**
	 * One SalesRecord line in the layout SalesRecord.parseLine reads, fields joined by ";": kind,
	 * quantity, amount, minute, label, hour, active ("1"/"0"), value adjustment, discount total,
	 * ratio, two reserved fields (not read by parseLine) holding fixedValue, and the comment. Kind
	 * "00" stores the gross quantity and amount (the reader subtracts discount and adjustment);
	 * other kinds store the net ones.
	 */
	public static String formatLine(String kind, String fixedValue, INumber ratio, INumber netQuantity, INumber netAmount,
			INumber discountTotal, INumber valueAdjustment, boolean active, int hour, String label, INumber quantity,
			INumber amount, String comment, int minute) {
		// Example: kind "01" with netQuantity 2 and quantity 3 writes 2 in the second field, while
		// kind "00" writes 3.
		boolean gross = kind.equalsIgnoreCase("00");
		StringBuilder sb = new StringBuilder();
		sb.append(kind).append(';');
		sb.append(gross ? quantity : netQuantity).append(';');
		sb.append(gross ? amount : netAmount).append(';');
		sb.append(minute).append(';');
		sb.append(label).append(';');
		sb.append(hour).append(';');
		sb.append(active ? "1" : "0").append(';');
		sb.append(valueAdjustment).append(';');
		sb.append(discountTotal).append(';');
		sb.append(ratio).append(';');
		sb.append(fixedValue).append(';');
		sb.append(fixedValue).append(';');
		sb.append(comment);
		return sb.toString();
	}
}
