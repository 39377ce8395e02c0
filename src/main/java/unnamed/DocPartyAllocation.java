/*
 * Maps rows of the RozPrtMag table, each linking a product, a warehouse batch (PMId) and a
 * document position with a signed quantity, and holds the static routines that book, release and
 * undo those links while keeping the batches' Pozostalo in step. load should run first: it sets
 * the static flags that decide whether instances carry a Zmiana field and what save leaves out.
 * allocateFromBatches books negative quantities against open batches in turn and falls back to the
 * latest or a newly created batch when they run short, returning one FieldStruct per booking;
 * reserveRemainder books positive quantities back onto partly used batches. releaseQuantity and
 * recalculateRemaining shrink or delete a position's rows, then restore batch remainders through
 * StockLot3. Every row write goes through save, whose existence check matches the same five key
 * columns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Represents the allocation (assignment) of goods on a trade document with
 * PartiaMagazynowa on the warehouse.
 */
public class DocPartyAllocation extends ParamBase implements Cloneable {

	/**
	 * Set only by load, when PrtMag has a zmiana column; loadFrom then defines a Zmiana date field
	 * on each instance created afterwards.
	 */
	private static boolean hasZmiana = false;
	private static boolean enabled = false;
	/**
	 * When true, save passes an empty ignore list instead of zmianaValues; save sets it back to
	 * false after each write.
	 */
	private boolean emptyColumns = false;
	private String tableName = "RozPrtMag";
	/**
	 * The same five columns that save's existence query matches on, so two bookings with equal
	 * values for all five share one row.
	 */
	private String[] keyColumns = { "TowId", "PMId", "Znaczenie", "DokId",
			"Kolejnosc" };
	/**
	 * Empty until load finds the zmiana column; save passes it to both SQL builders as the ignore
	 * list.
	 */
	private static String[] zmianaValues = {};

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * The connection is closed in finally when autoClose is set, even on failure; a
	 * SqlParseException is only printed, so flags not yet set keep their earlier values, while a
	 * DataException reaches the caller.
	 */
	public static void load(DbConnection dbcon, boolean autoClose) throws DataException {
		try {
			enabled = SqlDbQueries.tableExists("SklepRozPrtMag", dbcon,
					autoClose);
			if (SqlDbQueries.getColumnNames(dbcon, "PrtMag", false).contains(
					"zmiana")) {
				hasZmiana = true;
				zmianaValues = new String[] { "Zmiana" };
			}
		} catch (SqlParseException e) {
			e.printStackTrace();
		} finally {
			if (autoClose) {
				dbcon.close();
			}
		}
	}

	public DocPartyAllocation() {
		try {
			this.loadFrom(new FieldStruct());
		} catch (DataException e) {
			// pusta struktura nie zgłasza błędów odczytu
			throw new IllegalStateException(e);
		}
	}

	public DocPartyAllocation(FieldAccessor source) throws DataException {
		this.loadFrom(source);
	}

	public void setTowId(Integer towarId) {
		this.setInteger("TowId", towarId);
	}

	public Integer getTowId() {
		return this.getInteger("TowId");
	}

	public void setPMId(Integer partiaId) {
		this.setInteger("PMId", partiaId);
	}

	public Integer getPMId() {
		return this.getInteger("PMId");
	}

	public void setZnaczenie(Integer znaczenie) {
		this.setInteger("Znaczenie", znaczenie);
	}

	public void setDokId(Integer dokId) {
		this.setInteger("DokId", dokId);
	}

	public Integer getDokId() {
		return this.getInteger("DokId");
	}

	public void setKolejnosc(Integer kolejnosc) {
		this.setInteger("Kolejnosc", kolejnosc);
	}

	public Integer getKolejnosc() {
		return this.getInteger("Kolejnosc");
	}

	public INumber getIloscPrt() {
		return this.getNumber("IloscPrt");
	}

	public INumber getCenaZak() {
		return this.getNumber("cenazak");
	}

	public INumber getStawka() {
		return this.getNumber("stawka");
	}

	public void setIloscPrt(INumber iloscPrt) {
		this.setNumber("IloscPrt", iloscPrt);
	}

	public void setDzien(CalendarDate date) {
		this.setTimestamp("Dzien", date);
	}

	/**
	 * Replaces params with a fresh map, so earlier values are dropped; cenazak and stawka are
	 * defined only when the source row has them, so getCenaZak and getStawka depend on where the
	 * row came from.
	 */
	private void loadFrom(FieldAccessor source) throws DataException {
		this.params = new HashMap();
		this.defineInteger("TowId", source);
		this.defineInteger("PMId", source);
		this.defineInteger("Znaczenie", source);
		this.defineInteger("DokId", source);
		this.defineInteger("Kolejnosc", source);
		if (source.hasField("cenazak")) {
			this.defineNumber("cenazak", source);
		}
		if (source.hasField("stawka")) {
			this.defineNumber("stawka", source);
		}
		this.defineNumber("IloscPrt", source);
		this.defineTimestamp("Dzien", source);
		if (hasZmiana) {
			this.defineDate("Zmiana", source);
		}
		this.markAllSaved();
	}

	/**
	 * Books req.quantity as negative Znaczenie 0 rows against the product's open batches in the
	 * order findOpenBatches yields them, lowering each batch's Pozostalo, and returns one
	 * FieldStruct per booking. Any failure is rethrown as an undeclared checked Exception; the
	 * view and, with autoClose, the connection are closed either way.
	 */
	public static ArrayList allocateFromBatches(DbConnection dbcon,
			AllocationRequest req, boolean autoClose) {
		ArrayList result = new ArrayList();
		RefreshableView ri = null;
		try {
			INumber needed = req.quantity;
			// Keeps the last batch visited, with its Pozostalo as read before this loop changed
			// it; the shortfall step below relies on that earlier value.
			StockLot3 lastBatch = null;
			ri = StockLot3.findOpenBatches(dbcon, req.document.getTowId(),
					req.orderNo, false);
			while (ri.next()) {
				StockLot3 batch = new StockLot3(ri.getModel());
				lastBatch = new StockLot3(ri.getModel());
				DocPartyAllocation docPartyAllocation = new DocPartyAllocation();
				// The batch covers the rest: needed 6 and Pozostalo 8 books -6, leaves 2 in the
				// batch and sets needed to zero.
				if (batch.getPozostalo().compareTo(needed) >= 0) {
					docPartyAllocation.setIloscPrt(needed.negate());
					docPartyAllocation.setZnaczenie(0);
					docPartyAllocation.setDokId(req.document.getDokId());
					docPartyAllocation.setKolejnosc(req.document.getKolejnosc());
					docPartyAllocation.setPMId(batch.getPMId());
					docPartyAllocation.setTowId(req.document.getTowId());
					docPartyAllocation.setDzien((CalendarDate) null);
					docPartyAllocation.save(true, dbcon, false);
					StockLot3.updateRemaining(dbcon, batch.getPMId(),
							req.document.getTowId(), batch.getPozostalo()
									.subtract(needed), false);
					needed = TNumbersFactory.ZERO;

					FieldStruct item = new FieldStruct();
					item.setBigDecimal("IloscRozPrt", docPartyAllocation
							.getIloscPrt().asBigDecimal());
					item.setBoolean("NowaPartia", false);
					item.setInteger("PmId", docPartyAllocation.getPMId());
					item.setBigDecimal("Cena", batch.getCenaZak()
							.asBigDecimal());
					item.setInteger("Stawka", batch.getStawka());
					if (batch.getNrPartii() != null) {
						item.setString("NrPartii", batch.getNrPartii());
					}
					if (batch.getDataWazn() != null) {
						item.setDate("DataWazn", batch.getDataWazn()
								.toJavaDate());
					}
					result.add(item);
				} else {
					docPartyAllocation.setIloscPrt(batch.getPozostalo()
							.negate());
					docPartyAllocation.setZnaczenie(0);
					docPartyAllocation.setDokId(req.document.getDokId());
					docPartyAllocation.setKolejnosc(req.document.getKolejnosc());
					docPartyAllocation.setPMId(batch.getPMId());
					docPartyAllocation.setTowId(req.document.getTowId());
					docPartyAllocation.setDzien((CalendarDate) null);
					docPartyAllocation.save(true, dbcon, false);
					StockLot3.updateRemaining(dbcon, batch.getPMId(),
							req.document.getTowId(), TNumbersFactory.ZERO, false);
					needed = needed.subtract(batch.getPozostalo());

					FieldStruct item = new FieldStruct();
					item.setBigDecimal("IloscRozPrt", docPartyAllocation
							.getIloscPrt().asBigDecimal());
					item.setBoolean("NowaPartia", false);
					item.setInteger("PmId", docPartyAllocation.getPMId());
					item.setBigDecimal("Cena", batch.getCenaZak()
							.asBigDecimal());
					item.setInteger("Stawka", batch.getStawka());
					if (batch.getNrPartii() != null) {
						item.setString("NrPartii", batch.getNrPartii());
					}
					if (batch.getDataWazn() != null) {
						item.setDate("DataWazn", batch.getDataWazn()
								.toJavaDate());
					}
					result.add(item);
				}
				// Stops as soon as the quantity is covered, so later batches are not touched.
				if (needed.isZero()) {
					break;
				}
			}
			// Closing here and then nulling the view keeps the finally block from closing it
			// a second time.
			ri.close();
			ri = null;
			// Open batches ran out before the quantity was covered; the rest goes to the last
			// visited batch, else the latest batch for partyCode, else a new one.
			if (needed.isPositive()) {
				if (lastBatch == null) {
					lastBatch = StockLot3.findLatest(dbcon, req.partyCode,
							req.document.getTowId(), req.orderNo, req.forceNew,
							false);
				}
				if (lastBatch == null) {
					// The new PMId is the product's largest existing PMId plus one.
					int maxPmId = StockLot3.findMaxPmId(dbcon,
							req.document.getTowId(), false) + 1;
					lastBatch = new StockLot3();
					CalendarDate now = DateFactory.now();
					lastBatch.setData(now);
					lastBatch.setDataWazn((CalendarDate) null);
					// The new batch is created with Dostarczono as the missing quantity, negated.
					// Its Pozostalo is set by the booking below.
					lastBatch.setDostarczono(needed.negate());
					lastBatch.setPozostalo(TNumbersFactory.ZERO);
					lastBatch.setStawka(req.rateId);
					lastBatch.setTowId(req.document.getTowId());
					lastBatch.setMagId(req.orderNo);
					lastBatch.setNrDostawy(req.note);
					lastBatch.setNrPartii(formatCounter(now,
							req.orderNo, req.seqNo, dbcon));
					lastBatch.setStatus(1);
					lastBatch.setPMId(maxPmId);
					// The purchase price comes from StockService when useStockPrice is set,
					// otherwise from the document's CenaMag.
					lastBatch.setCenaZak(req.useStockPrice ? StockService
							.getCenaEw(req.document.getTowId(), dbcon,
									false) : req.document.getCenaMag());
					lastBatch.setNrPozycji(req.document.getNrPozycji());
					lastBatch.save(true, dbcon, false);
					DocPartyAllocation docPartyAllocation = new DocPartyAllocation();
					docPartyAllocation.setIloscPrt(needed.negate());
					// This Znaczenie 1 row is written only for a newly created batch; the lookup
					// below searches Znaczenie 0 only, so it never merges with this row.
					docPartyAllocation.setZnaczenie(1);
					docPartyAllocation.setDokId(req.document.getDokId());
					docPartyAllocation.setKolejnosc(req.document.getKolejnosc());
					docPartyAllocation.setPMId(lastBatch.getPMId());
					docPartyAllocation.setTowId(lastBatch.getTowId());
					docPartyAllocation.setDzien((CalendarDate) null);
					docPartyAllocation.save(true, dbcon, false);
				}
				DocPartyAllocation docPartyAllocation = new DocPartyAllocation();
				// Merges with an earlier Znaczenie 0 row for the same batch and position, because
				// save(true) would otherwise overwrite it: if the loop already booked -4 here and
				// 6 is still missing, the row becomes -10.
				DocPartyAllocation existing = findAllocation(dbcon,
						req.document.getTowId(), lastBatch.getPMId(), 0,
						req.document.getDokId(), req.document.getKolejnosc(),
						false);
				if (existing != null) {
					docPartyAllocation.setIloscPrt(needed.negate().add(
							existing.getIloscPrt()));
				} else {
					docPartyAllocation.setIloscPrt(needed.negate());
				}
				docPartyAllocation.setZnaczenie(0);
				docPartyAllocation.setDokId(req.document.getDokId());
				docPartyAllocation.setKolejnosc(req.document.getKolejnosc());
				docPartyAllocation.setPMId(lastBatch.getPMId());
				docPartyAllocation.setTowId(req.document.getTowId());
				docPartyAllocation.setDzien((CalendarDate) null);
				docPartyAllocation.save(true, dbcon, false);
				// When the batch came from the loop, its Pozostalo from before the loop cancels
				// the part booked again: 4 + (-10) leaves the batch at -6, short by the missing 6.
				// For a new batch this is 0 + (-needed).
				StockLot3.updateRemaining(dbcon, lastBatch.getPMId(),
						req.document.getTowId(), lastBatch.getPozostalo()
								.add(docPartyAllocation.getIloscPrt()), false);
				needed = TNumbersFactory.ZERO;

				FieldStruct item = new FieldStruct();
				item.setBigDecimal("IloscRozPrt", docPartyAllocation
						.getIloscPrt().asBigDecimal());
				// NowaPartia is true here even when the batch already existed, and IloscRozPrt
				// carries the merged quantity rather than only the shortfall.
				item.setBoolean("NowaPartia", true);
				item.setInteger("PmId", docPartyAllocation.getPMId());
				item.setBigDecimal("Cena", lastBatch.getCenaZak()
						.asBigDecimal());
				item.setInteger("Stawka", lastBatch.getStawka());
				if (lastBatch.getNrPartii() != null) {
					item.setString("NrPartii", lastBatch.getNrPartii());
				}
				if (lastBatch.getDataWazn() != null) {
					item.setDate("DataWazn", lastBatch.getDataWazn()
							.toJavaDate());
				}
				result.add(item);
			}
			return result;
		} catch (Throwable t) {
			throw rethrow(new Exception(t.getMessage(), t));
		} finally {
			if (ri != null) {
				ri.close();
			}
			if (autoClose) {
				dbcon.close();
			}
		}
	}

	/**
	 * Builds a batch number from numbering definition 1001 for groupId: counter, countermag, the
	 * date and the optional height (seqNo at both call sites) fill the placeholders of the stored
	 * format. Returns null when no definition is found, and callers then store a null NrPartii.
	 */
	public static String formatCounter(CalendarDate date, int groupId,
			Integer height, DbConnection dbcon) throws SqlParseException, DbConnectionException, DataException {
		FieldAccessor r = DocNumberService.loadDocNumbering(dbcon, 1001,
				groupId, true, false);
		if (r != null) {
			DisplayLayout place = PlaceholderFormatter.createPlaceholderValues();
			place.setCursorX(r.getInteger("counter").intValue());
			place.setCursorY(r.getInteger("countermag").intValue());
			place.setAlignment(date);
			if (height != null) {
				place.setHeight(height.intValue());
			}
			return PlaceholderFormatter.format(r.getString("format"), place);
		}
		return null;
	}

	/**
	 * Books the position's net quantity as positive Znaczenie 0 rows, first onto batches already
	 * used by positions of document req.docId with the same product and discounted price, each up
	 * to what that batch has given out, then onto a fallback batch. Errors are rethrown the same
	 * way as in allocateFromBatches.
	 */
	public static void reserveRemainder(DbConnection dbcon,
			AllocationRequest req, boolean autoClose) {
		RefreshableView ri = null;
		try {
			// Rounded to four places and compared with each position's stored CenaPoRab, which is
			// not rounded, so only exactly equal values match.
			INumber price = req.document.getCenaPoRab().round(4);
			boolean assigned = false;
			INumber remaining = req.document.netQuantity();
			ri = PositionService.findPozycjeByDokId(req.docId, dbcon, false);
			while (ri.next()) {
				FieldAccessor pos = ri.getModel();
				int towId = pos.getInteger("TowId").intValue();
				int pos2 = pos.getInteger("Kolejnosc").intValue();
				INumber cenaPoRab = TNumbersFactory.createNumber(pos
						.getBigDecimal("CenaPoRab"));
				if (towId == req.document.getTowId()
						&& cenaPoRab.compareTo(price) == 0) {
					// Reads the allocations of the matching position pos2, while the new rows are
					// written for req.document's own DokId and Kolejnosc.
					RefreshableView rsl = selectByDocument(dbcon, req.docId,
							pos2, false);
					try {
					while (rsl.next()) {
						StockLot3 pm = StockLot3.findByPMId(dbcon, towId,
								new DocPartyAllocation(rsl.getModel())
										.getPMId().intValue(), false);
						// Only batches with Pozostalo below Dostarczono have quantity to take
						// back; full batches are skipped.
						if (pm.getPozostalo().compareTo(pm.getDostarczono()) < 0) {
							INumber diff = pm.getDostarczono().subtract(
									pm.getPozostalo());
							// Example: remaining 5, Dostarczono 10, Pozostalo 7 gives diff 3, so
							// the else branch books +3 and refills the batch to 10 with 2 left; a
							// later batch with diff 6 then takes those 2 in this branch.
							if (diff.compareTo(remaining) >= 0) {
								DocPartyAllocation docPartyAllocation = new DocPartyAllocation();
								docPartyAllocation.setIloscPrt(remaining);
								docPartyAllocation.setZnaczenie(0);
								docPartyAllocation.setDokId(req.document
										.getDokId());
								docPartyAllocation.setKolejnosc(req.document
										.getKolejnosc());
								docPartyAllocation.setPMId(pm.getPMId());
								docPartyAllocation.setTowId(req.document
										.getTowId());
								docPartyAllocation.setDzien((CalendarDate) null);
								docPartyAllocation.save(true, dbcon, false);
								StockLot3.updateRemaining(dbcon, pm.getPMId(),
										req.document.getTowId(),
										pm.getPozostalo().add(remaining), false);
								remaining = TNumbersFactory.ZERO;
							} else {
								DocPartyAllocation docPartyAllocation = new DocPartyAllocation();
								docPartyAllocation.setIloscPrt(diff);
								docPartyAllocation.setZnaczenie(0);
								docPartyAllocation.setDokId(req.document
										.getDokId());
								docPartyAllocation.setKolejnosc(req.document
										.getKolejnosc());
								docPartyAllocation.setPMId(pm.getPMId());
								docPartyAllocation.setTowId(req.document
										.getTowId());
								docPartyAllocation.setDzien((CalendarDate) null);
								docPartyAllocation.save(true, dbcon, false);
								StockLot3.updateRemaining(dbcon, pm.getPMId(),
										req.document.getTowId(),
										pm.getDostarczono(), false);
								remaining = remaining.subtract(diff);
							}
							if (remaining.isZero()) {
								assigned = true;
							}
						}
						// assigned is set only once remaining reaches zero; it breaks this loop
						// and then the outer one.
						if (assigned) {
							break;
						}
					}
					} finally {
						rsl.close();
					}
				}
				if (assigned) {
					break;
				}
			}
			ri.close();
			ri = null;
			if (remaining.isPositive()) {
				// batch always starts null here, so findLatest always runs; it searches with the
				// MagId of req.product rather than req.orderNo.
				StockLot3 batch = null;
				if (batch == null) {
					batch = StockLot3.findLatest(dbcon, req.partyCode,
							req.document.getTowId(), req.product.getMagId(),
							req.forceNew, false);
				}
				if (batch == null) {
					int maxPmId = StockLot3.findMaxPmId(dbcon,
							req.document.getTowId(), false) + 1;
					batch = new StockLot3();
					CalendarDate now = DateFactory.now();
					batch.setData(now);
					batch.setDataWazn((CalendarDate) null);
					// Unlike allocateFromBatches, a new batch starts with Dostarczono and
					// Pozostalo both equal to the positive remainder.
					batch.setDostarczono(remaining);
					batch.setPozostalo(remaining);
					batch.setStawka(req.rateId);
					batch.setTowId(req.document.getTowId());
					batch.setMagId(req.product.getMagId());
					batch.setNrDostawy(req.product.getNrDok());
					// The numbering still uses req.orderNo, although MagId comes from req.product.
					batch.setNrPartii(formatCounter(now,
							req.orderNo, req.seqNo, dbcon));
					batch.setStatus(1);
					batch.setPMId(maxPmId);
					batch.setCenaZak(StockService.getCenaEw(
							req.document.getTowId(), dbcon, false));
					batch.setNrPozycji(req.document.getNrPozycji());
					batch.save(true, dbcon, false);
					DocPartyAllocation docPartyAllocation = new DocPartyAllocation();
					docPartyAllocation.setIloscPrt(remaining);
					docPartyAllocation.setZnaczenie(1);
					docPartyAllocation.setDokId(req.document.getDokId());
					docPartyAllocation.setKolejnosc(req.document.getKolejnosc());
					docPartyAllocation.setPMId(batch.getPMId());
					docPartyAllocation.setTowId(batch.getTowId());
					docPartyAllocation.setDzien((CalendarDate) null);
					docPartyAllocation.save(true, dbcon, false);
				}
				DocPartyAllocation docPartyAllocation = new DocPartyAllocation();
				docPartyAllocation.setIloscPrt(remaining);
				docPartyAllocation.setZnaczenie(0);
				docPartyAllocation.setDokId(req.document.getDokId());
				docPartyAllocation.setKolejnosc(req.document.getKolejnosc());
				docPartyAllocation.setPMId(batch.getPMId());
				docPartyAllocation.setTowId(req.document.getTowId());
				docPartyAllocation.setDzien((CalendarDate) null);
				docPartyAllocation.save(true, dbcon, false);
				// Pozostalo is recomputed by StockLot3.recalcRemaining rather than set from a
				// computed value.
				StockLot3.recalcRemaining(dbcon, batch.getPMId(),
						req.document.getTowId(), false);
				remaining = TNumbersFactory.ZERO;
			}
		} catch (Throwable t) {
			throw rethrow(new Exception(t.getMessage(), t));
		} finally {
			if (ri != null) {
				ri.close();
			}
			if (autoClose) {
				dbcon.close();
			}
		}
	}

	/**
	 * Takes qty back off the allocations of position orderId/orderSeq in the order
	 * selectByDocument returns them, deleting rows that fit whole and shrinking the first that
	 * does not; each touched batch's Pozostalo is recomputed. Does nothing when hasBatches is
	 * false for groupId.
	 */
	public static void releaseQuantity(DbConnection dbcon, int groupId,
			int productId, int orderId, int orderSeq, INumber qty,
			boolean autoClose) {
		RefreshableView ri = null;
		try {
			if (!CodeRepository.hasBatches(dbcon, groupId, false)) {
				return;
			}
			INumber remaining = qty;
			ri = selectByDocument(dbcon, orderId, orderSeq, false);
			while (ri.next()) {
				DocPartyAllocation docPartyAllocation = new DocPartyAllocation(
						ri.getModel());
				// Example: qty 7 with rows -4 then -10 deletes the -4 row, leaving 3, and turns
				// the -10 row into -7.
				if (docPartyAllocation.getIloscPrt().abs().compareTo(remaining) <= 0) {
					// The delete matches product, batch and position without Znaczenie, so rows of
					// any Znaczenie for that batch go too.
					deleteAllocation(dbcon,
							docPartyAllocation.getTowId().intValue(),
							docPartyAllocation.getPMId().intValue(),
							docPartyAllocation.getDokId().intValue(),
							docPartyAllocation.getKolejnosc().intValue(), false);
					remaining = remaining.subtract(docPartyAllocation
							.getIloscPrt().abs());
					StockLot3.recalcRemaining(dbcon,
							docPartyAllocation.getPMId(),
							docPartyAllocation.getTowId(), false);
				} else {
					// Shrinks the magnitude by remaining and keeps the sign: with remaining 3, +10
					// becomes +7 and -10 becomes -7.
					if (docPartyAllocation.getIloscPrt().isPositive()) {
						docPartyAllocation.setIloscPrt(docPartyAllocation
								.getIloscPrt().subtract(remaining));
					} else {
						docPartyAllocation.setIloscPrt(docPartyAllocation
								.getIloscPrt().abs().subtract(remaining)
								.negate());
					}
					// save(true) finds the existing row by its five key values and updates it in
					// place.
					docPartyAllocation.save(true, dbcon, false);
					StockLot3.recalcRemaining(dbcon,
							docPartyAllocation.getPMId(),
							docPartyAllocation.getTowId(), false);
					remaining = TNumbersFactory.ZERO;
				}
				if (remaining.isZero()) {
					break;
				}
			}
			ri.close();
			ri = null;
		} catch (Throwable t) {
			throw rethrow(new Exception(t.getMessage(), t));
		} finally {
			if (ri != null) {
				ri.close();
			}
			if (autoClose) {
				dbcon.close();
			}
		}
	}

	/**
	 * Deletes all allocations of a document position and returns their
	 * quantities to the remaining amounts of the batches.
	 */
	public static void recalculateRemaining(DbConnection dbcon, int docId,
			int docSeq, boolean autoClose) {
		try {
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dDokId", docId));
			params.add(SqlDbQueries.paramInt("dKolejnosc", docSeq));
			// Rows are read and their view closed before the DELETE, since afterwards their
			// quantities and batches could no longer be read.
			ArrayList allocations = new ArrayList();
			RefreshableView ri = selectByDocument(dbcon, docId, docSeq, false);
			try {
				while (ri.next()) {
					allocations.add(new DocPartyAllocation(ri.getModel()));
				}
			} finally {
				ri.close();
			}
			// dZmiana carries the new Pozostalo, not a Zmiana value.
			final String SQL3 = "UPDATE PrtMag set Pozostalo =  :dZmiana where PmId = :dPmId and TowId = :dTowId";
			SqlDbQueries
					.executeWrite(
							dbcon,
							"DELETE from RozPrtMag where DokId = :dDokId and Kolejnosc = :dKolejnosc",
							params, "", false);
			// Each batch's remainder is read again for every row, so rows on the same batch add
			// up: rows -3 and -2 on a batch at 5 give 8, then 10.
			for (int i = 0; i < allocations.size(); i++) {
				INumber qty2 = ((DocPartyAllocation) allocations.get(i))
						.getIloscPrt();
				// Rows with a null IloscPrt are deleted but change no batch.
				if (qty2 != null) {
					INumber qty3 = StockLot3.getRemaining(dbcon,
							((DocPartyAllocation) allocations.get(i))
									.getPMId(),
							((DocPartyAllocation) allocations.get(i))
									.getTowId(), false);
					params = SqlDbQueries.newParamList();
					params.add(SqlDbQueries.paramInteger("dPmId",
							((DocPartyAllocation) allocations.get(i))
									.getPMId()));
					params.add(SqlDbQueries.paramInteger("dTowId",
							((DocPartyAllocation) allocations.get(i))
									.getTowId()));
					params.add(SqlDbQueries.paramNumber("dZmiana",
							qty3.add(qty2.negate())));
					SqlDbQueries.executeWrite(dbcon, SQL3, params, "", false);

				}
			}
		} catch (Throwable t) {
			throw rethrow(new Exception(t.getMessage(), t));
		} finally {
			if (autoClose) {
				dbcon.close();
			}
		}
	}

	/**
	 * Deletes the rows of one product and batch on one position, whatever their Znaczenie.
	 */
	public static void deleteAllocation(DbConnection dbcon, int towarId,
			int partiaId, int orderId, int orderSeq, boolean autoClose) {
		try {
			String sql = "delete from RozPrtMag where DokId = :dDokId and Kolejnosc = :dKolejnosc and TowId = :dTowId and PmId = :dPmId";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dDokId", orderId));
			params.add(SqlDbQueries.paramInt("dKolejnosc", orderSeq));
			params.add(SqlDbQueries.paramInt("dTowId", towarId));
			params.add(SqlDbQueries.paramInt("dPmId", partiaId));
			SqlDbQueries.executeWrite(dbcon, sql, params, "", false);
		} catch (Throwable t) {
			throw rethrow(new Exception(t.getMessage(), t));
		} finally {
			if (autoClose) {
				dbcon.close();
			}
		}
	}

	/**
	 * Unlike its neighbours, it passes autoClose straight to executeWrite and lets
	 * SqlParseException through unwrapped.
	 */
	public static void deleteByDocument(DbConnection dbcon, int orderId,
			int orderSeq, boolean autoClose) throws SqlParseException {
		String sql = "delete from RozPrtMag where DokId = :dDokId and Kolejnosc = :dKolejnosc";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dDokId", orderId));
		params.add(SqlDbQueries.paramInt("dKolejnosc", orderSeq));
		SqlDbQueries.executeWrite(dbcon, sql, params, "", autoClose);
	}

	/**
	 * Changes Znaczenie only on rows that still hold oldMeaning; when none match, nothing changes.
	 * productId and batchId fill TowId and PmId.
	 */
	public static void updateMeaning(DbConnection dbcon, int productId,
			int batchId, int docId, int docSeq, int oldMeaning, int newMeaning,
			boolean autoClose) {
		try {
			String sql = "update RozPrtMag set Znaczenie=:dZnaczenieNew where DokId = :dDokId and Kolejnosc = :dKolejnosc and TowId = :dTowId and PmId = :dPmId and Znaczenie = :dZnaczenieOld";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dDokId", docId));
			params.add(SqlDbQueries.paramInt("dKolejnosc", docSeq));
			params.add(SqlDbQueries.paramInt("dTowId", productId));
			params.add(SqlDbQueries.paramInt("dPmId", batchId));
			params.add(SqlDbQueries.paramInt("dZnaczenieOld", oldMeaning));
			params.add(SqlDbQueries.paramInt("dZnaczenieNew", newMeaning));
			SqlDbQueries.executeWrite(dbcon, sql, params, "", false);
		} catch (Throwable t) {
			throw rethrow(new Exception(t.getMessage(), t));
		} finally {
			if (autoClose) {
				dbcon.close();
			}
		}
	}

	/**
	 * groupId fills DokId and productId fills Kolejnosc. Both ordering columns are fixed by the
	 * filter, so row order within a position is left to the database, and releaseQuantity and
	 * reserveRemainder consume rows in that order. The caller must close the returned view.
	 */
	public static RefreshableView selectByDocument(DbConnection dbcon,
			Integer groupId, Integer productId, boolean autoClose) throws SqlParseException, DataException {
		String sql = "select * from RozPrtMag where DokId = :dDokId and Kolejnosc = :dKolejnosc order by DokId, Kolejnosc";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInteger("dDokId", groupId));
		params.add(SqlDbQueries.paramInteger("dKolejnosc", productId));
		return SqlDbQueries.openRowIterator(dbcon, sql, params,
				(RowTransformer) null, autoClose);
	}

	/**
	 * Parameters fill DokId, Kolejnosc and TowId in that order; only rows whose batch has Status 1
	 * count, and a batch appears once per matching row. Returns null, not an empty list, when
	 * nothing matches.
	 */
	public static ArrayList<Integer> selectPmIds(DbConnection dbcon,
			Integer groupId, Integer productId, Integer batchId,
			boolean autoClose) throws SqlParseException, DataException {
		ArrayList<Integer> pmIds = new ArrayList<Integer>();
		String sql = "select RozprtMag.* from RozPrtMag  join Prtmag ON (RozPrtMag.TowId=prtmag.TowId AND RozPrtMag.PMId=PrtMag.PMId)   where RozprtMag.DokId = :dDokId AND RozprtMag.Kolejnosc = :dKolejnosc AND RozprtMag.TowId=:dTowId  AND PrtMag.Status=1 order by RozprtMag.DokId, RozprtMag.Kolejnosc ";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInteger("dDokId", groupId));
		params.add(SqlDbQueries.paramInteger("dKolejnosc", productId));
		params.add(SqlDbQueries.paramInteger("dTowId", batchId));
		RefreshableView ri = SqlDbQueries.openRowIterator(dbcon, sql, params,
				(RowTransformer) null, autoClose);
		try {
			while (ri.next()) {
				pmIds.add(ri.getModel().getInteger("PMId"));
			}
		} finally {
			if (ri != null) {
				ri.close();
			}
		}
		return pmIds.size() > 0 ? pmIds : null;
	}

	public static RefreshableView selectOpenAllocations(DbConnection dbcon,
			Integer groupId, Integer productId, Integer orderSeq) throws SqlParseException, DataException {
		// Only allocations with Znaczenie 0 or 6 are returned, limited to batches in the given
		// MagId. The caller must close the view, because the connection is never closed here.
		final String sql = "select * from RozPrtMag join   prtmag ON (RozPrtMag.TowId=prtmag.TowId AND RozPrtMag.PMId=PrtMag.PMId)  where RozPrtMag.DokId = :dDokId and RozPrtMag.Kolejnosc = :dKolejnosc and prtmag.MagId=:dMagId and RozPrtMag.znaczenie in (0, 6) order by RozPrtMag.DokId, RozPrtMag.Kolejnosc";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInteger("dDokId", groupId));
		params.add(SqlDbQueries.paramInteger("dKolejnosc", productId));
		// orderSeq fills the MagId filter.
		params.add(SqlDbQueries.paramInteger("dMagId", orderSeq));
		return SqlDbQueries.openRowIterator(dbcon, sql, params,
				(RowTransformer) null, false);
	}

	/**
	 * Any exception, a failed lookup included, makes the result null, so callers cannot tell an
	 * error from a missing row; allocateFromBatches treats both as no earlier booking.
	 */
	public static DocPartyAllocation findAllocation(DbConnection dbcon,
			int towarId, int partiaId, int znaczenie, int dokId, int dokPoz,
			boolean autoClose) {
		try {
			String sql = "select * from RozPrtMag where PMId = :dPMId and TowId = :dTowId and Znaczenie=:dZnaczenie and DokId=:dDokId and Kolejnosc=:dKolejnosc";
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dPMId", partiaId));
			params.add(SqlDbQueries.paramInt("dTowId", towarId));
			params.add(SqlDbQueries.paramInt("dZnaczenie", znaczenie));
			params.add(SqlDbQueries.paramInt("dDokId", dokId));
			params.add(SqlDbQueries.paramInt("dKolejnosc", dokPoz));
			return new DocPartyAllocation(SqlDbQueries.readStruct(dbcon, sql,
					params, (RowTransformer) null, "", false));
		} catch (Throwable t) {
			return null;
		} finally {
			if (autoClose) {
				dbcon.close();
			}
		}
	}

	/**
	 * With isNew, writes an UPDATE when a row with the same five key values exists and an INSERT
	 * otherwise; a null PMId skips the check and inserts. With isNew false it always inserts.
	 * resetAll and clearing emptyColumns run only after a successful write.
	 */
	public void save(boolean isNew, DbConnection dbcon, boolean autoClose)
			throws SqlParseException, DataException {
		try {
			// zmianaValues is the ignore list for both builders unless emptyColumns is set.
			String[] ignoreUpdateFields = zmianaValues;
			if (this.emptyColumns) {
				ignoreUpdateFields = new String[0];
			}
			if (isNew) {
				boolean exist = false;
				ArrayList params = this.listFields(false);
				final String SQL = "select PMId from " + this.tableName
						+ " where PMId = :dPMId and TowId = :dTowId and Znaczenie = :dZnaczenie and DokId = :dDokId and Kolejnosc = :dKolejnosc";
				if (this.getPMId() != null) {
					FieldAccessor r = SqlDbQueries.readStructOrNull(dbcon, SQL,
							params, (RowTransformer) null, false);
					if (r != null) {
						exist = true;
					}
				}
				if (exist) {
					SqlDbQueries.executeWrite(dbcon, this.buildUpdateSql(true,
							this.tableName, this.keyColumns,
							ignoreUpdateFields), params, "",
							false);
				} else {
					SqlDbQueries.executeWrite(dbcon, this.buildInsertSql(
							this.tableName, ignoreUpdateFields, this.keyColumns),
							this.listFields(false), "", false);
				}
			} else {
				SqlDbQueries.executeWrite(dbcon, this.buildInsertSql(
						this.tableName, ignoreUpdateFields, this.keyColumns),
						this.listFields(false), "", false);
			}
			this.resetAll();
			this.emptyColumns = false;
		} finally {
			if (autoClose) {
				dbcon.close();
			}
		}
	}

	/**
	 * TOP 1 is the default dialect; PostgreSQL and MySQL get LIMIT 1. The connection is never
	 * closed here.
	 */
	public static boolean hasAllocations(int orderId, DbConnection dbcon)
			throws SqlParseException {
		String sql = "select top 1 PMId from RozPrtMag where DokId = :dDokId";
		if (dbcon.getDatabaseType() == DatabaseType.POSTGRESQL
				|| dbcon.getDatabaseType() == DatabaseType.MYSQL) {
			sql = "select PMId from RozPrtMag where DokId = :dDokId limit 1";
		}
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dDokId", orderId));
		FieldAccessor c = SqlDbQueries.readStructOrNull(dbcon, sql, params,
				(RowTransformer) null, false);
		if (c != null) {
			return true;
		}
		return false;
	}

	@Override
	public Object clone() {
		// Starts from a fully defined empty instance and copies this object's field map into it
		// with copyInto.
		DocPartyAllocation r = new DocPartyAllocation();
		this.copyInto(r.params);
		return r;
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable thrown) throws T {
		// The cast is erased at runtime, so the original Throwable propagates as is; the
		// RuntimeException return type exists only so callers can write throw rethrow(...) and end
		// the path for the compiler.
		throw (T) thrown;
	}

}
