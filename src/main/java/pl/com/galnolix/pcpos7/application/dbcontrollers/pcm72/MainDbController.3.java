package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DbCache;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DocumentRef;
import unnamed.AwaitableProgress;
import unnamed.ProgressLogger;
import unnamed.CauseWrappedException;
import unnamed.StorageException2;
import unnamed.PosDocumentService;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.CalendarDate;

/**
 * Databases controller. Routes calls to the remote or the local database, retries failed
 * remote calls and switches to the local database when the remote connection is lost.
 */
public class MainDbController implements PosDocumentService {

	/**
	 * Progress handle, left null until set elsewhere.
	 */
	AwaitableProgress progress = null;
	private boolean initialized = false;
	private PcmDbController remoteDb;
	private PcmDbController localDb;
	private DbCache listener = null;
	/**
	 * Flag field; none of the methods below read it.
	 */
	private Boolean autoSync = true;
	private Boolean autoRetry = true;
	/**
	 * Base pause between attempts. Each pause is i + 1 + retryDelayMs ms, so with 50 the pauses
	 * are 51, 52, ... ms.
	 */
	private Integer retryDelayMs = 50;
	/**
	 * Attempt limit for document writes, closes, releases and scale sync. With 3 there are three
	 * attempts and two pauses (51 ms, then 52 ms), about 103 ms in all.
	 */
	private Integer maxRetries = 3;
	/**
	 * Attempt limit for reads and for customer or currency writes. With 1 the loop runs once and
	 * never pauses, so the first failure is the final one.
	 */
	private Integer retryCount = 1;
	/**
	 * Shared message for refused writes. customerWrite and currencyWrite throw it while the
	 * program runs on the local database.
	 */
	private final String localDbWriteError = "Program pracuje na bazie lokalnej. Nie można zapisać zmian";
	/**
	 * Flag field; none of the methods below read it.
	 */
	private boolean closed = false;

  /**
   * Builds the complete shift report from whichever database the state checks pick. There is no
   * retry here, unlike the other calls.
   */
  @Override
  public FieldAccessor shiftDocumentGetComplete(Value2 slotKey, CalendarDate closure, ProgressLogger lock) throws DetailedException {
    if (isLocalDb()) {
      return localDb.createShiftReport(slotKey, closure, lock);
    } else if (isRemoteActive()) {
      return remoteDb.createShiftReport(slotKey, closure, lock);
    } else if (isLocalAvailable()) {
      return remoteDb.createShiftReport(slotKey, closure, lock);
    } else {
			// Reached only when no check above matches. The call fails rather than falling back to
			// the local database.
			throw new DetailedException("[TMainDbController:shiftGetCompleteInfo]Nieobsługiwane polecenie na bazie lokalnej");
		}
	}

  /**
   * Product lookup. Each branch retries up to retryCount attempts; on the remote paths the last
   * failure checks whether the connection is still alive. The caseSensitive argument is not passed
   * on, and loading is always case-sensitive (true).
   */
  @Override
  public Value2[] productSearch(String filters, boolean caseSensitive) throws DetailedException, StorageException2 {
    if (isLocalDb()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return localDb.loadProducts(filters, true);
        } catch (DetailedException e) {
          // Last attempt: the exception goes up unchanged. Earlier attempts pause and loop.
          if (i == (retryCount - 1)) {
            throw e;
          } else {
            try {
              // An interrupt during the pause is swallowed, so the next attempt still runs.
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteActive()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.loadProducts(filters, true);
        } catch (DetailedException e) {
          // On an active remote, a final failure with a dropped link marks the remote as lost, but
          // the error is still thrown. Only later calls are routed differently.
          if (i == (retryCount - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteAvailable()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.loadProducts(filters, true);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            // Still connected means the failure came from the query itself, not the link. It is
            // thrown, not masked by local data.
            if (remoteDb.isConnected())
              throw e;
            // The connection flag must change before the local read so later calls skip the
            // remote.
            setRemoteConnection(false);
            return localDb.loadProducts(filters, true);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    // Fallback when no state check matches, or when retryCount is 0 or less and no loop runs.
    return localDb.loadProducts(filters, true);
	}

  /**
   * Always returns an empty array; no database is queried.
   */
  @Override
  public Value2[] productSearchStub(String filters, String transactionFilters, boolean caseSensitive, boolean includeServices) {
    return new Value2[0];
	}

  /**
   * Always returns an empty array whatever count is.
   */
  @Override
  public Value2[] productGetSuggested(Integer count) {
    return new Value2[0];
	}

  /**
   * Same routing and retry pattern as productSearch, applied to price rules for the given ids.
   */
  @Override
  public FieldAccessor[] productCreateFromList(Value2[] ids) throws DetailedException {
    if (isLocalDb()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return localDb.applyPriceRules(ids);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteActive()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.applyPriceRules(ids);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteAvailable()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.applyPriceRules(ids);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.applyPriceRules(ids);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    return localDb.applyPriceRules(ids);
	}

  /**
   * Shift document read with the same routing. lock is passed through unchanged to either
   * database.
   */
  @Override
  public FieldAccessor shiftDocumentGet(Value2 id, boolean lock) throws DetailedException {
    if (isLocalDb()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return localDb.getShiftDocument(id, lock);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteActive()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.getShiftDocument(id, lock);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteAvailable()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.getShiftDocument(id, lock);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.getShiftDocument(id, lock);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    return localDb.getShiftDocument(id, lock);
	}

  /**
   * Customer writes go to the remote database only. While on the local database they are refused,
   * never queued.
   */
  @Override
  public FieldAccessor customerWrite(FieldAccessor customer) throws DetailedException, CauseWrappedException {
    if (isLocalDb()) {
      throw new DetailedException("[TMainDbController:customerWrite]"+localDbWriteError);
    } else if (isRemoteActive()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          FieldAccessor rec = remoteDb.writeCustomer(customer);
          // The change is announced with a deep copy, so listeners cannot change the record
          // returned to the caller. It runs only after the remote write succeeds.
          notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CUSTOMER, RecordAction.SAVE);
          return rec;
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        } catch (DataException e) {
          throw new DetailedException("[TMainDbController:customerWrite]Błąd podczas aktualizacji danych lokalnych");
        }
      }
    } else if (isRemoteAvailable()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          FieldAccessor rec = remoteDb.writeCustomer(customer);
          notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CUSTOMER, RecordAction.SAVE);
          return rec;
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        } catch (DataException e) {
          throw new DetailedException("[TMainDbController:customerWrite]Błąd podczas aktualizacji danych lokalnych");
        }
      }
    }
		// Reached when no state check matches, or when retryCount is 0 or less.
		throw new DetailedException("[TMainDbController:customerWrite]"+localDbWriteError);
	}

  /**
   * Delete mirrors customerWrite: remote only, notice sent only on success, no local fallback.
   */
  @Override
  public FieldAccessor customerDeleteById(Value2 customer_id) throws DetailedException, CauseWrappedException {
		if (isLocalDb()) {
			throw new DetailedException("[TMainDbController:customerDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
		} else if (isRemoteActive()) {
			for (int i = 0; i < retryCount; ++i) {
				try {
					FieldAccessor rec = remoteDb.deleteCustomerById(customer_id);
					notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CUSTOMER, RecordAction.DELETE);
					return rec;
				} catch (DetailedException e) {
					if (i == (retryCount - 1)) {
						if (!remoteDb.isConnected())
							setRemoteConnection(false);
						throw e;
					} else {
						try {
							Thread.sleep(i + 1 + retryDelayMs);
						} catch(InterruptedException ex) {
						}
					}
				} catch (DataException e) {
					throw new DetailedException("[TMainDbController:customerDeleteById]Błąd podczas aktualizacji danych lokalnych");
				}
			}
		} else if (isRemoteAvailable()) {
			for (int i = 0; i < retryCount; ++i) {
				try {
					FieldAccessor rec = remoteDb.deleteCustomerById(customer_id);
					notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CUSTOMER, RecordAction.DELETE);
					return rec;
				} catch (DetailedException e) {
					if (i == (retryCount - 1)) {
						if (remoteDb.isConnected())
							throw e;
						setRemoteConnection(false);
						throw e;
					} else {
						try {
							Thread.sleep(i + 1 + retryDelayMs);
						} catch(InterruptedException ex) {
						}
					}
				} catch (DataException e) {
					throw new DetailedException("[TMainDbController:customerDeleteById]Błąd podczas aktualizacji danych lokalnych");
				}
			}
		}
		throw new DetailedException("[TMainDbController:customerDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
	}

  /**
   * Currency read with the same three-way routing and local fallback as productSearch.
   */
  @Override
  public FieldAccessor currencyGet(Value2 currency_id) throws DetailedException {
    if (isLocalDb()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return localDb.getCurrency(currency_id);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteActive()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.getCurrency(currency_id);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteAvailable()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          return remoteDb.getCurrency(currency_id);
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.getCurrency(currency_id);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    return localDb.getCurrency(currency_id);
	}

  /**
   * Same remote-only rules as customerWrite, for currency records.
   */
  @Override
  public FieldAccessor currencyWrite(FieldAccessor currency) throws DetailedException, CauseWrappedException {
    if (isLocalDb()) {
      throw new DetailedException("[TMainDbController:currencyWrite]"+localDbWriteError);
    } else if (isRemoteActive()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          FieldAccessor rec = remoteDb.writeCurrency(currency);
          notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CURRENCY, RecordAction.SAVE);
          return rec;
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        } catch (DataException e) {
          throw new DetailedException("[TMainDbController:currencyWrite]Błąd podczas aktualizacji danych lokalnych");
        }
      }
    } else if (isRemoteAvailable()) {
      for (int i = 0; i < retryCount; ++i) {
        try {
          FieldAccessor rec = remoteDb.writeCurrency(currency);
          notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CURRENCY, RecordAction.SAVE);
          return rec;
        } catch (DetailedException e) {
          if (i == (retryCount - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        } catch (DataException e) {
          throw new DetailedException("[TMainDbController:currencyWrite]Błąd podczas aktualizacji danych lokalnych");
        }
      }
    }
		throw new DetailedException("[TMainDbController:currencyWrite]"+localDbWriteError);
	}

  /**
   * Same remote-only rules as customerDeleteById, for currency records.
   */
  @Override
  public FieldAccessor currencyDeleteById(Value2 currency_id) throws DetailedException, CauseWrappedException {
		if (isLocalDb()) {
			throw new DetailedException("[TMainDbController:currencyDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
		} else if (isRemoteActive()) {
			for (int i = 0; i < retryCount; ++i) {
				try {
					FieldAccessor rec = remoteDb.deleteCurrencyById(currency_id);
					notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CURRENCY, RecordAction.DELETE);
					return rec;
				} catch (DetailedException e) {
					if (i == (retryCount - 1)) {
						if (!remoteDb.isConnected())
							setRemoteConnection(false);
						throw e;
					} else {
						try {
							Thread.sleep(i + 1 + retryDelayMs);
						} catch(InterruptedException ex) {
						}
					}
				} catch (DataException e) {
					throw new DetailedException("[TMainDbController:currencyDeleteById]Błąd podczas aktualizacji danych lokalnych");
				}
			}
		} else if (isRemoteAvailable()) {
			for (int i = 0; i < retryCount; ++i) {
				try {
					FieldAccessor rec = remoteDb.deleteCurrencyById(currency_id);
					notifyChange(DataUtils.deepCopy(rec), DbObjectType2.CURRENCY, RecordAction.DELETE);
					return rec;
				} catch (DetailedException e) {
					if (i == (retryCount - 1)) {
						if (remoteDb.isConnected())
							throw e;
						setRemoteConnection(false);
						throw e;
					} else {
						try {
							Thread.sleep(i + 1 + retryDelayMs);
						} catch(InterruptedException ex) {
						}
					}
				} catch (DataException e) {
					throw new DetailedException("[TMainDbController:currencyDeleteById]Błąd podczas aktualizacji danych lokalnych");
				}
			}
		}
		throw new DetailedException("[TMainDbController:currencyDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
	}

  /**
   * Documents, unlike master data, may be written locally. They use maxRetries, so they get more
   * attempts than reads.
   */
  @Override
  public FieldAccessor documentWrite(FieldAccessor document) throws DetailedException, CauseWrappedException {
    if (isLocalDb()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return localDb.writeDocument(document);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteActive()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return remoteDb.writeDocument(document);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isLocalAvailable()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return remoteDb.writeDocument(document);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.writeDocument(document);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    return localDb.writeDocument(document);
	}

  /**
   * A null document is a no-op. Each sync passes null details and a new empty list, so
   * scales_words is never used.
   */
  @Override
  public void scalesSync(DocumentRef document, DocumentRef document_details, ArrayList scales_words) throws DetailedException, CauseWrappedException {
    if (document == null)
      return;
    // The id is read up front because the fallback paths acknowledge by id, not by the document.
    Value2 doc_id = document.getId();
		if (isLocalDb()) {
			for (int i = 0; i < maxRetries; ++i) {
				try {
					localDb.syncProducts(document, null, new ArrayList());
					return;
				} catch (DetailedException e) {
					if (i == (maxRetries - 1)) {
						throw e;
					} else {
						try {
							Thread.sleep(i + 1 + retryDelayMs);
						} catch(InterruptedException ex) {
						}
					}
				}
			}
		} else if (isRemoteActive()) {
			for (int i = 0; i < maxRetries; ++i) {
				try {
					remoteDb.syncProducts(document, null, new ArrayList());
					return;
				} catch (DetailedException e) {
					if (i == (maxRetries - 1)) {
						if (!remoteDb.isConnected())
							setRemoteConnection(false);
						throw e;
					} else {
						try {
							Thread.sleep(i + 1 + retryDelayMs);
						} catch(InterruptedException ex) {
						}
					}
				}
			}
		} else if (isLocalAvailable()) {
			for (int i = 0; i < maxRetries; ++i) {
				try {
					remoteDb.syncProducts(document, null, new ArrayList());
					return;
				} catch (DetailedException e) {
					if (i == (maxRetries - 1)) {
						if (remoteDb.isConnected())
							throw e;
						setRemoteConnection(false);
						// On the fallback path only a print acknowledgement is stored locally; the
						// products are not synced.
						localDb.writePrintAck(doc_id);
						return;
					} else {
						try {
							Thread.sleep(i + 1 + retryDelayMs);
						} catch(InterruptedException ex) {
						}
					}
				}
			}
		} else {
      if (this.initialized) {
        localDb.writePrintAck(doc_id);
      } else {
        localDb.syncProducts(null, null, new ArrayList());
      }
		}
	}

  /**
   * value is passed to writeRecord on whichever database is chosen. Retries and fallback match
   * documentWrite.
   */
  @Override
  public FieldAccessor documentClose(FieldAccessor document, boolean value) throws DetailedException, CauseWrappedException {
    if (isLocalDb()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return localDb.writeRecord(document, value);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteActive()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return remoteDb.writeRecord(document, value);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isLocalAvailable()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return remoteDb.writeRecord(document, value);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.writeRecord(document, value);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    return localDb.writeRecord(document, value);
	}

  /**
   * External release of a source document. Retries and fallback match documentWrite.
   */
  @Override
  public FieldAccessor documentRelease(FieldAccessor document_source, FieldAccessor cmd_data) throws DetailedException, CauseWrappedException {
    if (isLocalDb()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return localDb.externalRelease(document_source, cmd_data);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteActive()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return remoteDb.externalRelease(document_source, cmd_data);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isLocalAvailable()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return remoteDb.externalRelease(document_source, cmd_data);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.externalRelease(document_source, cmd_data);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    return localDb.externalRelease(document_source, cmd_data);
	}

  /**
   * Receipt release. Retries and fallback match documentWrite.
   */
  @Override
  public FieldAccessor receiptRelease(FieldAccessor receipt_data) throws DetailedException, CauseWrappedException {
    if (isLocalDb()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return localDb.receiptExternalRelease(receipt_data);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isRemoteActive()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return remoteDb.receiptExternalRelease(receipt_data);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (!remoteDb.isConnected())
              setRemoteConnection(false);
            throw e;
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    } else if (isLocalAvailable()) {
      for (int i = 0; i < maxRetries; ++i) {
        try {
          return remoteDb.receiptExternalRelease(receipt_data);
        } catch (DetailedException e) {
          if (i == (maxRetries - 1)) {
            if (remoteDb.isConnected())
              throw e;
            setRemoteConnection(false);
            return localDb.receiptExternalRelease(receipt_data);
          } else {
            try {
              Thread.sleep(i + 1 + retryDelayMs);
            } catch(InterruptedException ex) {
            }
          }
        }
      }
    }
    return localDb.receiptExternalRelease(receipt_data);
	}
	
}
