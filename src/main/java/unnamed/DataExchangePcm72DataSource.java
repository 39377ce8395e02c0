/*
 * Adapts the remote interface held in remoteDatabase to the PcmExchange contract. Nearly every
 * method forwards its arguments to one remoteDatabase call and returns the reply. Failures are
 * stored in lastError, shown to an optional status listener as a lost server link, and rethrown as
 * DataExchangeException or SqlParseException. connect must run before the data methods: it opens
 * the link, may run an account handshake that trades serialization parameters and server time with
 * the serverInfo callback, and then opens a session with the constructor's register number, mode,
 * codes and key. Replies of write-type calls go through checkClosedPeriod, which can turn a
 * successful call into a thrown error.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.pos72db.DocumentType;

public class DataExchangePcm72DataSource implements PcmExchange
{

    /**
     * Every data method calls through this object. getApplicationVersion is the only member that
     * allows it to be null.
     */
    private ChainOperations remoteDatabase = null;//interfejs do bazy Pcm
    /**
     * Sent as NrKasy during the handshake, passed to executeProcedure when the session opens, and
     * returned by getLocalPosNumber. The constructor replaces the -1 default.
     */
    private int cashRegisterNumber = -1;
    /**
     * Only its name() is used, as the mode text that connect passes to executeProcedure.
     */
    private ReceiptMode3 operationMode;
    /**
     * Passed with sessionKey to executeProcedure in connect. registerIds has an empty body, so
     * these stay as the constructor set them.
     */
    private int[] codes = new int[0];
    /**
     * Session key forwarded to executeProcedure. Like codes, nothing after the constructor assigns
     * it.
     */
    private String sessionKey = "";
    /**
     * When true, connect runs the account handshake between opening the link and opening the
     * session. When false, that whole block is skipped and serverInfo is never read.
     */
    private boolean syncEnabled = false;//synchronizaja z "chmurą"
    /**
     * Never placed in a request as is. connect combines it with the server's KluczHasla value
     * through StoreChainServerCommands.md5Hex and sends only that result.
     */
    private String password = "";
    /**
     * Sent as NazwaKonta in the handshake request.
     */
    private String accountName = "";
    /**
     * Read during the handshake for the last server time, upgrade date and register identifier. It
     * is then given the serialization records and the new server time. When null, the handshake
     * still runs but sends none of those values and applies nothing from the reply.
     */
    private ExchangeCallback serverInfo = null; //interfejs za pomocą którego Pcm informuje o danych serwera
    /**
     * Set by setErrorListener. While it is null, status changes are kept only in lastError.
     */
    private ErrorListener statusListener = null;
    /**
     * Null means the link is treated as working. notifyError and notifyErrorMessage overwrite it
     * on each failure, and a completed connect resets it to null.
     */
    private Throwable lastError = null;
    /**
     * Read only when connect opens the session. setOfflineMode must therefore be called before
     * connect for the change to reach the server.
     */
    private boolean offlineMode = false;
    /**
     * Follows the same rule as offlineMode: it is forwarded to executeProcedure in connect and
     * nowhere else. commit uses its own readOnly argument, not this field.
     */
    private boolean readOnly = false;

    /**
     * Konstruktor
     */
    public DataExchangePcm72DataSource(ChainOperations remoteDatabase, int cashRegisterNumber,
            ReceiptMode3 receiptMode, int[] codes, String sessionKey, boolean syncEnabled, String password,
            String accountName, ExchangeCallback serverInfo)
    {
        // Each argument is stored without checks. The codes array is kept by reference, so changes
        // the caller makes to it later are what connect sends.
        this.remoteDatabase = remoteDatabase;
        this.cashRegisterNumber = cashRegisterNumber;
        this.operationMode = receiptMode;
        this.codes = codes;
        this.sessionKey = sessionKey;
        this.syncEnabled = syncEnabled;
        this.password = password;
        this.accountName = accountName;
        this.serverInfo = serverInfo;
    }

    /**
     * Records the current connection state and tells the listener about it. Passing null means the
     * link works and sends the "restored" message through setFirstLine. Any other value means the
     * link is down and sends the "no connection" text through setSecondLine. With no listener
     * attached, only the state is stored, so it can be replayed later by setErrorListener.
     */
    private void notifyError(Throwable error)
    {
        //Notyfikuj o nowym stanie
        this.lastError = error;
        // The state is written before this check, so it survives even when no listener is
        // attached.
        if (statusListener != null)
        {
            // Tests the field that was just assigned. A null argument therefore clears any earlier
            // failure before the restored text is shown.
            if (this.lastError == null)
            {
                statusListener.setFirstLine(MessageBundle7.getInstance().getString("TDataExchangePcm72DataSourceResource.Polaczenie_z_serwerem_wymiany_danych_przywrocone"));
            } else
            {
                // The Throwable itself is never shown. Whatever the failure, the listener gets the
                // same fixed text from MessageBundle7.
                statusListener.setSecondLine(MessageBundle7.getInstance().getString("TDataExchangePcm72DataSourceResource.Brak_polaczenie_z_serwerem_wymiany_danych"));
            }
        }
    }

    /**
     * Like notifyError, but appends the given message after a newline to the "no connection" text,
     * so the listener sees the server's own reason. It always reports through setSecondLine, never
     * through setFirstLine.
     */
    private void notifyErrorMessage(Exception error, String message) throws DataException
    {
        //Notyfikuj o nowym stanie
        this.lastError = error;
        // Unlike notifyError, there is no restored branch, because this path only ever runs for an
        // error.
        if (statusListener != null)
        {
            // Example: for a closed-period block, message holds the server's error text and the
            // period date. The second line then reads the no-connection text, a newline, and those
            // two parts.
            String msg = MessageBundle7.getInstance().getString("TDataExchangePcm72DataSourceResource.Brak_polaczenie_z_serwerem_wymiany_danych") + "\n" + message;
            statusListener.setSecondLine(msg);
        }
    }

    /**
     * Połączenie z hostem
     * @return Informacja o wyniku połączenia
     */
    @Override
    public FieldAccessor connect()
    {
        // There are two layers. The inner try turns a DataExchangeException2 from the remote calls
        // into a reported failure. The outer catch passes any Throwable, including exceptions
        // built inside, to the caller unchanged through rethrow, so the method needs no throws
        // clause.
        try
        {
            try
            {
                // Opens the link first, because the handshake and the session call below both run
                // on remoteDatabase after it. An exception here skips both of them.
                this.remoteDatabase.connect();

                if (syncEnabled)
                {
                    try
                    {
                        //Odczytaj Konfigurację z serwera
                        FieldAccessor parameters = remoteDatabase.applyGiftCard(new FieldStruct());
                        // Key taken from the first reply, which applyGiftCard returns for an empty
                        // FieldStruct. It is mixed into the hash on the next line.
                        String keyArg = parameters.getString("KluczHasla");
                        // This local variable shadows the password field. From here to the end of
                        // the block, "password" means the hash sent as HasloWymiany, not the
                        // stored password.
                        String password = StoreChainServerCommands.md5Hex(this.password, keyArg);

                        //Dodaj dane do wymiany z serwerem
                        FieldStruct params = new FieldStruct();
                        params.setValue("NazwaKonta", accountName);
                        // Boxed so the FieldStruct holds an Integer.
                        params.setValue("NrKasy", Integer.valueOf(cashRegisterNumber));
                        params.setValue("HasloWymiany", password);
                        // Without a callback the three optional fields below are left out. The
                        // request then carries only NazwaKonta, NrKasy and HasloWymiany.
                        if (serverInfo != null)
                        {
                            //Przekaż do serwera na którym czasie połączyłem się poprzednio
                            CalendarDate serverTime = serverInfo.getDocument();
                            // Sent only when the callback has a stored time. If there is none, the
                            // request has no OstCzasSerwera field at all, rather than a null
                            // value.
                            if (serverTime != null)
                            {
                                params.setValue("OstCzasSerwera", serverTime.toJavaDate());
                            }

                            //Przekaż do serwera który upgrade mam zainstalowany w systemie Pcm
                            CalendarDate upgradeDate = serverInfo.getDocumentCopy();
                            // Same rule for the upgrade date: DataUpgrade is added only when the
                            // callback returns a date.
                            if (upgradeDate != null)
                            {
                                params.setValue("DataUpgrade", upgradeDate.toJavaDate());
                            }

                            //Przekaż do serwera w którym rejestratorze fiskalnym zainstalowane jest Pcm
                            String ecrNumber = serverInfo.getName();
                            // An empty identifier is treated like a missing one, so
                            // NumerUnikatowyEcr is never sent as an empty string.
                            if (ecrNumber != null && ecrNumber.length() > 0)
                            {
                                params.setValue("NumerUnikatowyEcr", ecrNumber);
                            }

                        }

                        // applyCredit carries the initialization request. Its reply replaces the
                        // first reply in parameters, so WynikInicjacji, NowaDataUpgrade,
                        // ParametrySerializacji and CzasSerwera are all read from this second
                        // reply.
                        parameters = this.remoteDatabase.applyCredit(params);
                        // A false WynikInicjacji stops the handshake. The exception thrown with
                        // ErrorMsg is caught by the catch below, reported through notifyError and
                        // rethrown, so executeProcedure is never reached.
                        if (!(parameters.getBoolean("WynikInicjacji")))
                        {
                            //Odczytaj komunikat błędu z serwera
                            String serverError = parameters.getString("ErrorMsg");
                            throw new DataExchangeException("Nieudana incjalizacja bazy Pcm na serwerze: " + serverError);
                        }

                        // Everything taken from the reply is handed over through serverInfo.
                        // Without it, the reply is checked for WynikInicjacji and otherwise
                        // ignored.
                        if (serverInfo != null)
                        {
                            //Podmień datę upgrade
                            String newUpgrade = null;
                            // Stays null when the server sends no replacement. It is used only
                            // while copying serial records, so it has no effect when
                            // ParametrySerializacji is absent.
                            if (parameters.hasValue("NowaDataUpgrade"))
                            {
                                newUpgrade = parameters.getString("NowaDataUpgrade");
                            }

                            //Odczytaj pakiet parametrów do ustawienia
                            if (parameters.hasValue("ParametrySerializacji"))
                            {

                                //Odczytaj parametry serializacji
                                ValueList3 serialParams = parameters.getTable("ParametrySerializacji");

                                // paramCollection holds raw {group, name, value} triples for the
                                // checksum. paramList holds records for the callback. A row goes
                                // into both lists only if its group or its name is non-empty.
                                ArrayList paramCollection = new ArrayList();
                                ArrayList paramList = new ArrayList();
                                // Holds the expected checksum and stays empty if no row has both
                                // an empty group and an empty name.
                                String serialValue = "";
                                // Stays empty when no Serial/SerialNo row arrives. computeChecksum
                                // then receives an empty string as its second argument.
                                String serialFile = "";
                                for (int i = 0; i < serialParams.size(); i++)
                                {
                                    // Each list item is cast to FieldAccessor. An item of another
                                    // type raises ClassCastException, which the handshake catch
                                    // turns into a reported DataExchangeException.
                                    FieldAccessor value = (FieldAccessor) serialParams.getItem(i);
                                    String group = value.getString("Grupa");
                                    String name = value.getString("Nazwa");
                                    String val = value.getString("Wartosc");
                                    // Read for every row but used only for parameter rows, as the
                                    // last argument of Crypto.newRecord.
                                    Boolean secure = value.getBoolean("CzyChroniony");

                                    // A row with a blank group and a blank name is not a
                                    // parameter: its value is the checksum. If several such rows
                                    // arrive, the last one wins.
                                    if (group.length() == 0 && name.length() == 0)
                                    {
                                        serialValue = val;
                                    } else
                                    {
                                        // Only named rows are added here, and the same rows are
                                        // added to paramList below as Crypto.newRecord(name,
                                        // value, group, secure). That argument order differs from
                                        // the order of the triple.
                                        paramCollection.add(new String[]
                                        {
                                            group, name, val
                                        });
                                        // Both comparisons ignore case, so a row with group
                                        // "serial" and name "serialno" also sets the value that
                                        // computeChecksum receives.
                                        if (name.equalsIgnoreCase("SerialNo") && group.equalsIgnoreCase("Serial"))
                                        {
                                            serialFile = val;
                                        }

                                        //Buduj nową listę parametrów serializacji
                                        paramList.add(Crypto.newRecord(name, val, group, secure.booleanValue()));
                                    }
                                }

                                //Wymuś przełączenie na tryb serializacji chmurowej
                                paramList.add(Crypto.newRecord("TrybChmurowy", "1", "CMarket", true));

                                //Sprawdz poprawność parametrów serializacji
                                String checkSum = SerialConfigWriter.computeChecksum(paramCollection, serialFile);
                                // The forced TrybChmurowy record was added to paramList only, so
                                // the checksum does not cover it. The comparison ignores case. A
                                // mismatch throws before serverInfo.onLines, so no record from a
                                // rejected reply reaches the system.
                                if (!checkSum.equalsIgnoreCase(serialValue))
                                {
                                    throw new DataExchangeException("Dane serializacyjne odczytane z serwera są nieprawidłowe.\n\r"
                                            + "Skontatuj się z administratorem systemu");
                                }

                                //Skopiuj do tabli pamiętającej parametry sryailizacji
                                DataRecord2[] serialSet = new DataRecord2[serialParams.size()];
                                // The array is sized from all server rows but filled from
                                // paramList. Example: one checksum row and four named rows give 5
                                // server rows. paramList then holds the 4 named records plus
                                // TrybChmurowy, also 5, so every slot is filled.
                                for (int i = 0; i < paramList.size(); i++)
                                {
                                    DataRecord2 node = (DataRecord2) paramList.get(i);
                                    // With no NowaDataUpgrade value this branch is skipped, and
                                    // each record is stored exactly as built in the loop above.
                                    if (newUpgrade != null)
                                    {
                                        // Matches on the record name only, ignoring case. The
                                        // replacement keeps the original getNumber() and
                                        // isActive() values and swaps only the value text.
                                        if (node.getName().equalsIgnoreCase("DataUpgrade"))
                                        {
                                            //Podmień datę upgrade
                                            node = Crypto.newRecord(node.getName(), newUpgrade, node.getNumber(), node.isActive());
                                        }
                                    }
                                    // Index i of paramList maps to index i of the array, so the
                                    // order of records handed to onLines follows the order of the
                                    // server rows, with TrybChmurowy last.
                                    serialSet[i] = node;
                                }

                                //Przekaż do systemu parametry serializacji
                                this.serverInfo.onLines(serialSet);
                            }

                            //Niech system Pcm aktualizuje czas serwera
                            this.serverInfo.onDocument(DateFactory.copyOf(parameters.getDate("CzasSerwera")));
                        }
                    } catch (Throwable ex)
                    {
                        // Any Throwable from the handshake becomes a DataExchangeException with
                        // the same message and the original as its cause. This includes the two
                        // exceptions thrown above and runtime errors raised while reading the
                        // replies. The listener is told before the throw.
                        DataExchangeException err = new DataExchangeException(ex.getMessage(), ex);
                        notifyError(err);
                        // Leaving here skips the session call, so a failed handshake never opens a
                        // session.
                        throw err;
                    }
                }

                //Otwórz sesję w bazie danych
                FieldAccessor result = this.remoteDatabase.executeProcedure(cashRegisterNumber, operationMode.name(), offlineMode, false, codes, sessionKey, readOnly);

                //ustaw status połączenia jako działający
                notifyError(null);

                //Wszystko ok
                return result;
            } catch (DataExchangeException2 ex)
            {
                //Błędndy status połączenia
                notifyError(ex);

                //Zgłoś błąd do systemu
                throw new DataExchangeException(ex.getMessage(), ex);
            }
        } catch (Throwable unexpected)
        {
            // Passes on the exact object that was caught, without wrapping it again.
            throw rethrow(unexpected);
        }
    }

    /**
     * Implementuj zamkniecie połączenia z bazą danych
     */
    @Override
    public void disconnect()
    {
        // A failure here is reported and printed but not rethrown, so disconnect below always
        // runs.
        try
        {
            // The session is stopped, with argument true, before the link is closed. In release
            // and close the link is closed without this step.
            remoteDatabase.stopSession(true);
        } catch (DataExchangeException2 ex)
        {
            // A failed stop is still shown to the listener as a lost link, even though disconnect
            // follows straight after.
            notifyError(ex);
            // The stack trace goes to standard error. The caller receives no exception from this
            // step.
            ex.printStackTrace();
        }
        // Runs after both outcomes of stopSession. An exception thrown by disconnect itself is not
        // caught in this method.
        remoteDatabase.disconnect();
    }

    /**
     * Implementuj kasowanie obiektów
     */
    @Override
    public void release()
    {
        // release, disconnect and close all end in disconnect on the same database object.
        remoteDatabase.disconnect();
    }

    /**
     * Forwards start, pos and size unchanged to lookupRecordRange. Most wrappers below follow this
     * shape: on DataExchangeException2 the listener is told the link is down, and a
     * DataExchangeException with the same message and the original as its cause is thrown.
     */
    @Override
    public FieldAccessor readCategories(CalendarDate start, int pos, int size) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.lookupRecordRange(start, pos, size);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the getItemsByStatus reply for the day as is. Only DataExchangeException2 is caught,
     * so any other exception passes through without touching lastError.
     */
    @Override
    public FieldAccessor readBanks(CalendarDate day) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getItemsByStatus(day);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Implementuj odczyt kategorii
     * @return Zbiór kategorii artykułow
     */
    @Override
    public ValueList3 readMeasures(CalendarDate start) throws DataExchangeException
    {
        // Catches every Throwable. A failure while reading the Kategorie table, or any runtime
        // error, is therefore reported as a lost connection, exactly like a network failure.
        try
        {
            FieldAccessor record = remoteDatabase.lookupRecord(start);
            // Only the Kategorie table is returned. The rest of the lookupRecord reply is dropped.
            return record.getTable("Kategorie");
        } catch (Throwable ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Implementuj odczyt formatów
     * @return Zbiór formatów
     */
    @Override
    public ValueList3 getCustomerCardFormats() throws DataExchangeException
    {
        // Like readMeasures, this wrapper catches any Throwable and reports it.
        try
        {
            FieldAccessor record = remoteDatabase.getSummary();
            // Returns only the Formaty table of the getSummary reply.
            return record.getTable("Formaty");
        } catch (Throwable ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * The boolean from isAllDocsOneCommentList is returned directly. Nothing is cached, so each
     * call goes to the server.
     */
    @Override
    public boolean getDocumentFlag() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.isAllDocsOneCommentList();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * The packet goes to convertRecord and the reply comes back without inspection. RowPair
     * replies never pass through checkClosedPeriod.
     */
    @Override
    public RowPair execute(RowPair packet) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.convertRecord(packet);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * All three arguments are forwarded to findItems in the same order.
     */
    @Override
    public RefreshableView getPlaces(PlaceType selection, CalendarDate day, boolean flag) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.findItems(selection, day, flag);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns what connectWithPassword returns. This wrapper adds only the error reporting.
     */
    @Override
    public RefreshableView getBarcodeFormats() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.connectWithPassword();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Same shape as the method above, backed by connectWithKeyStore.
     */
    @Override
    public RefreshableView getCurrencies() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.connectWithKeyStore();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * readCustomers, readProducts and readCustomerAccounts take the same (day, pos, sign)
     * arguments but call different lookups: lookupRecordFlag here, lookupRecordCheck and
     * lookupRecordFlagAlt further down.
     */
    @Override
    public FieldAccessor readCustomers(CalendarDate day, int pos, boolean sign) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.lookupRecordFlag(day, pos, sign);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the getHeaders view unchanged. getDocNumberFormats and getFormulaPatterns below
     * follow the same pattern with getFooters and getDetailsList.
     */
    @Override
    public RefreshableView getDiscountLevels() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getHeaders();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getDocNumberFormats() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getFooters();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getFormulaPatterns() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getDetailsList();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Takes no arguments and returns the getPendingItems view.
     */
    @Override
    public RefreshableView openFirstDocument() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getPendingItems();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * The flag goes straight to getItemsByFlag.
     */
    @Override
    public RefreshableView getCashiers(boolean flag) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getItemsByFlag(flag);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * The only no-argument view wrapper that supplies a fixed value: getItemsByName always
     * receives "authorities".
     */
    @Override
    public RefreshableView getOperatorProfiles() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getItemsByName("authorities");
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the getTotals view.
     */
    @Override
    public RefreshableView getPaymentForms() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getTotals();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getPointsRules() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getBatchItems();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * The names array is passed by reference to findByNames together with the two flags, in the
     * same order.
     */
    @Override
    public RefreshableView getWebDiscountRules(CalendarDate day, String[] names, boolean first, boolean second) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.findByNames(day, names, first, second);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getPosList() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getTaxes();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * The argument order changes: number moves from first to last place in the lookupRecordOrdered
     * call.
     */
    @Override
    public FieldAccessor readPricePlans(int number, CalendarDate day, boolean flag) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.lookupRecordOrdered(day, flag, number);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getProductGroups() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getDiscounts();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * The number is forwarded as the index for getItemsByIndex.
     */
    @Override
    public RefreshableView openProducts(int number) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getItemsByIndex(number);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readProducts(CalendarDate day, int pos, boolean sign) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.lookupRecordCheck(day, pos, sign);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getDiscountRules() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getPayments();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * The Integer is passed on without unboxing, so a null number reaches fetchById unchanged.
     */
    @Override
    public FieldAccessor getShopInfo(Integer number) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.fetchById(number);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the getReceipt reply without the closed-period check.
     */
    @Override
    public FieldAccessor getExtraData() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getReceipt();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getUnitNames() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getRecordSet();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getVatRates() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getRecordBatch();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Implementuj dodawanie dokumentów do listy
     * @param record - dokument do dodania
     */
    @Override
    public FieldAccessor sendFormulaPayment(FieldAccessor record) throws DataExchangeException
    {
        // This is the write-type pattern. The saveRecord reply is checked by checkClosedPeriod
        // before it is returned. If the reply carries OkresZamknietyError, the caller gets an
        // exception instead of the reply, even though the server call itself completed.
        try
        {
            FieldAccessor result = remoteDatabase.saveRecord(record);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Inspects a reply that has already been received. A reply without the marker returns normally
     * and changes no state.
     */
    private void checkClosedPeriod(FieldAccessor record) throws DataExchangeException2
    {
        // The outer try exists only so the catch below can pass the DataExchangeException through
        // rethrow, beyond the declared DataExchangeException2.
        try
        {
            //Sprawdz czy za operacja stoi blokada zamkniętego okresu
            if (record.hasValue("OkresZamknietyError"))
            {
                //Odczytaj błąd
                String errMsg = "";
                // A DataException while reading the two fields is swallowed. In that case the
                // operation is still reported as blocked, with whatever text could be read.
                try
                {
                    //Odczytaj potencjalny błąd z bazy danych
                    errMsg = record.getString("OkresZamknietyError");
                    // Example: error text E and period text P give "E\nP". If reading P fails, the
                    // assignment is skipped and errMsg stays "E". If reading E fails, errMsg stays
                    // empty.
                    errMsg = errMsg
                            + "\n"
                            + record.getString("OkresZamknietyDataOkresu");
                } catch (DataException ex)
                {
                }

                //Zgłoś błąd zamkniętego okresu
                DataExchangeException err = new DataExchangeException(errMsg);
                // Reported through notifyErrorMessage, so the listener's second line shows the
                // no-connection text followed by the block reason, and lastError holds this
                // exception.
                notifyErrorMessage(err, errMsg);
                // Caught by the outer catch and rethrown unchanged, so callers receive this
                // DataExchangeException itself.
                throw err;
            }
        } catch (Throwable unexpected)
        {
            throw rethrow(unexpected);
        }

    }

    /**
     * Implementuj znajdowanie dokumentów
     * @param key - klucz do wyszukiwania
     */
    @Override
    public FieldAccessor queryItemPrice(FieldAccessor key) throws DataExchangeException
    {
        // A lookup through applyRecord. Unlike the send methods, its reply is not checked for the
        // closed-period marker.
        try
        {
            return remoteDatabase.applyRecord(key);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Implementuj zapis uaktualnionego dokumentu
     * @param node - dokument do uaktualnienia
     */
    @Override
    public FieldAccessor sendPayment(FieldAccessor node) throws DataExchangeException
    {
        try
        {
            // The remote call made here is deleteRecord. Its reply goes through the same
            // closed-period check as the other write-type replies.
            FieldAccessor result = remoteDatabase.deleteRecord(node);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Implementuj dodawanie dokumentów do listy
     * @param record - dokument do dodania
     */
    @Override
    public FieldAccessor sendInvoice(FieldAccessor record) throws DataExchangeException
    {
        try
        {
            // Calls mergeRecord, which is not the mergeRecord method of this class. That one calls
            // refreshRecord.
            FieldAccessor result = remoteDatabase.mergeRecord(record);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Wyślij paragon (polecenie dbxSendReceipt)
     * @param record - paragon do wysłania
     */
    @Override
    public FieldAccessor sendReceipt(FieldAccessor record) throws DataExchangeException
    {
        try
        {
            // commitRecord sends the receipt. A closed-period marker in its reply is raised as an
            // error before the result reaches the caller.
            FieldAccessor result = remoteDatabase.commitRecord(record);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Implementuj kasowanie dokumentów
     * @param node - dokument do usunięcia
     */
    @Override
    public FieldAccessor saveCashierClearing(FieldAccessor node) throws DataExchangeException
    {
        try
        {
            // Calls copyRecord, then applies the closed-period check.
            FieldAccessor result = remoteDatabase.copyRecord(node);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Zapisz bieżącą pozycję
     * @param node - rekord z pozycją dokumentu
     */
    @Override
    public void sendBillPayment(FieldAccessor node) throws DataExchangeException
    {
        try
        {
            // setRecord returns nothing, so there is no reply for checkClosedPeriod to inspect.
            remoteDatabase.setRecord(node);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Odczytaj dokumenty danego typu
     */
    @Override
    public FieldAccessor getDocumentDefaults(DocumentType8 docType) throws DataExchangeException
    {
        try
        {
            // The comparisons use ==, so a null docType matches no branch and ends in the final
            // else. PayIn and every type not listed here share getNextRecord.
            if (docType == DocumentType8.PayIn)
            {
                return remoteDatabase.getNextRecord();
            } else if (docType == DocumentType8.PayOut)
            {
                // PayOut is answered by getPreviousRecord.
                return remoteDatabase.getPreviousRecord();
            } else if (docType == DocumentType8.InvoiceForReceipt)
            {
                // InvoiceForReceipt maps to getFirstRecord.
                return remoteDatabase.getFirstRecord();
            } else if (docType == DocumentType8.ReceiptRefund)
            {
                // ReceiptRefund maps to getLastRecord.
                return remoteDatabase.getLastRecord();
            } else if (docType == DocumentType8.InternalDeliveryCorrection)
            {
                // InternalDeliveryCorrection maps to getCurrentRecord.
                return remoteDatabase.getCurrentRecord();
            } else if (docType == DocumentType8.Domestic_Release)
            {
                // Domestic_Release is answered by getRecordCount, whose reply is returned like the
                // others.
                return remoteDatabase.getRecordCount();
            } else
            {
                return remoteDatabase.getNextRecord();
            }
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor sendReceiptReturn(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Calls prepareRecord, with the closed-period check on its reply.
            FieldAccessor result = remoteDatabase.prepareRecord(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor sendIssueDocument(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // This method calls remoteDatabase.validateRecord, while this class's own
            // validateRecord calls printRecord. Methods with the same name on the two sides do not
            // match.
            FieldAccessor result = remoteDatabase.validateRecord(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * readRecord's reply is returned without the closed-period check.
     */
    public FieldAccessor loadRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.readRecord(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor sendPartialPickup(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // The cancelRecord reply is returned unchecked, unlike most of the neighbouring send
            // methods.
            return remoteDatabase.cancelRecord(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public void sendVignetteTurnover(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // resetRecord returns nothing, so no check follows.
            remoteDatabase.resetRecord(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor saveRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // The call made here is signRecord. remoteDatabase.saveRecord is used by
            // sendFormulaPayment instead.
            FieldAccessor result = remoteDatabase.signRecord(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor validateRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Calls printRecord on the remote side. This class's own printRecord calls applyVoid.
            FieldAccessor result = remoteDatabase.printRecord(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public void voidRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // The remote call is logRecord, and it has no reply to check.
            remoteDatabase.logRecord(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor calculateRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Calls restoreRecord and checks its reply for a closed period.
            FieldAccessor result = remoteDatabase.restoreRecord(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor closeRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Calls verifyRecord and applies the closed-period check.
            FieldAccessor result = remoteDatabase.verifyRecord(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }

    }

    @Override
    public FieldAccessor deleteRecordItem(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Calls auditRecord and applies the closed-period check.
            FieldAccessor result = remoteDatabase.auditRecord(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor flagRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Calls importRecord, with the closed-period check.
            FieldAccessor result = remoteDatabase.importRecord(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor joinRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // sendExternalIssue's reply is checked for a closed period.
            FieldAccessor result = remoteDatabase.sendExternalIssue(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor markRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // sendPackagingTurnover's reply passes the closed-period check.
            FieldAccessor result = remoteDatabase.sendPackagingTurnover(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queueRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // sendExternalOrder's reply passes the closed-period check.
            FieldAccessor result = remoteDatabase.sendExternalOrder(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public void setErrorListener(ErrorListener statusListener)
    {
        this.statusListener = statusListener;
        // Replays the stored state at once. With no failure recorded, the new listener receives
        // the restored text on its first line, even if connect has not run yet. After a failure it
        // receives the no-connection text. A null listener just re-stores lastError.
        notifyError(lastError);
    }

    /**
     * initialize, beginExchange and endExchange have empty bodies. All set-up happens in connect.
     */
    @Override
    public void initialize()
    {
    }

    @Override
    public void beginExchange()
    {
    }

    @Override
    public void endExchange()
    {
    }

    @Override
    public FieldAccessor commit(boolean readOnly) throws DataExchangeException
    {
        try
        {
            // The parameter shadows the readOnly field and is forwarded to getFlagged.
            return remoteDatabase.getFlagged(readOnly);
        } catch (DataExchangeException2 ex)
        {
            // Unlike the other wrappers, this catch does not call notifyError. A failure here
            // leaves lastError and the listener unchanged.
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public VersionInfo2 getApplicationVersion()
    {
        // With no remote object, AppVersions.createEmpty supplies the value instead of a call.
        return this.remoteDatabase != null ? this.remoteDatabase.getInfo() : AppVersions.createEmpty();
    }

    @Override
    public boolean isConnected()
    {
        // Asks the remote object directly without looking at lastError. The answer can therefore
        // differ from what the listener was last told.
        return this.remoteDatabase.isConnected();
    }

    @Override
    public boolean isEnabled()
    {
        // Returns true whether or not connect has run.
        return true;
    }

    @Override
    public void close()
    {
        // Only disconnect runs here, without the stopSession call that disconnect makes first.
        remoteDatabase.disconnect();
    }

    @Override
    public RefreshableView openLastDocument(CalendarDate day, int pos, int size) throws DataExchangeException
    {
        try
        {
            // Forwards day, pos and size to getItemsRange.
            return remoteDatabase.getItemsRange(day, pos, size);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor hideRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Calls sendRecord, followed by the closed-period check.
            FieldAccessor result = remoteDatabase.sendRecord(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor initRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Calls archiveRecord, followed by the closed-period check.
            FieldAccessor result = remoteDatabase.archiveRecord(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public void sendStationState(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // The remote call is releaseRecord, and there is no reply.
            remoteDatabase.releaseRecord(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor lockRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // The remote call made is unlockRecord, and its reply is checked for a closed period.
            FieldAccessor result = remoteDatabase.unlockRecord(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor mergeRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Calls refreshRecord, with the closed-period check.
            FieldAccessor result = remoteDatabase.refreshRecord(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor groupRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Calls exportRecord, with the closed-period check.
            FieldAccessor result = remoteDatabase.exportRecord(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor sendWz(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Calls updateRecord, with the closed-period check.
            FieldAccessor result = remoteDatabase.updateRecord(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getChangedItems(CalendarDate day) throws DataExchangeException
    {
        // getChangedItems uses getItemsByKey and getRemovedItems uses getItemsByCode. Both take
        // only the day.
        try
        {
            //Odczytaj wszystkie pozycje
            return remoteDatabase.getItemsByKey(day);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor sendRw(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Calls insertRecord, with the closed-period check.
            FieldAccessor result = remoteDatabase.insertRecord(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryRounding(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Calls applyDiscount. fetchRecordE, just below, is the one that calls applyRounding.
            return remoteDatabase.applyDiscount(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    public FieldAccessor fetchRecordE(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the applyRounding reply unchecked.
            return remoteDatabase.applyRounding(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor suspendDocument(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // The applyTax reply is returned as is.
            return remoteDatabase.applyTax(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    public FieldAccessor fetchRecordZ(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the applyCorrection reply unchecked.
            return remoteDatabase.applyCorrection(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    public FieldAccessor fetchRecordA(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the applyReturn reply unchecked.
            return remoteDatabase.applyReturn(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    public void storeRecordAlt(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // clearRecord returns nothing, so this method returns nothing either.
            remoteDatabase.clearRecord(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    protected void setOfflineMode(boolean offlineMode)
    {
        // Takes effect at the next connect. A session that is already open is not changed by this
        // field.
        this.offlineMode = offlineMode;
    }

    protected void setReadOnly(boolean readOnly)
    {
        // As with setOfflineMode, the value reaches the server only through the next
        // executeProcedure call in connect.
        this.readOnly = readOnly;
    }

    @Override
    public FieldAccessor sendDocument(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Calls applyPayment and checks its reply for a closed period.
            FieldAccessor result = remoteDatabase.applyPayment(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor addRecordWithCallback(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // applyChange's reply passes the closed-period check.
            FieldAccessor result = remoteDatabase.applyChange(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor printRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Calls applyVoid, followed by the closed-period check.
            FieldAccessor result = remoteDatabase.applyVoid(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    public FieldAccessor fetchRecordB(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the getDetailsList2 reply for the given record, without the closed-period
            // check.
            return remoteDatabase.getDetailsList2(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * This method and the amount methods below throw SqlParseException instead of
     * DataExchangeException. The failure is still reported to the listener first.
     */
    @Override
    public int getFiscalNumber(DocumentType type, int itemId) throws SqlParseException
    {
        try
        {
            return remoteDatabase.readCount(type, itemId);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    @Override
    public int getDocumentNumber(DocumentType type, int item) throws SqlParseException
    {
        try
        {
            // Returns readNumber's result for the document type and item.
            return remoteDatabase.readNumber(type, item);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    @Override
    public void setFiscalData(DocumentType type, int item, CalendarDate value, int amount) throws SqlParseException
    {
        try
        {
            remoteDatabase.writeNumber(type, item, amount);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean checkAmount(int code, INumber amount, boolean apply) throws SqlParseException
    {
        try
        {
            // Returns checkAmount's result, with the apply flag passed through unchanged.
            return remoteDatabase.checkAmount(code, amount, apply);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    @Override
    public INumber getAmount(int storeShopNumber) throws SqlParseException
    {
        try
        {
            // Returns the amount from the remote object without local rounding or caching.
            return remoteDatabase.getAmount(storeShopNumber);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    @Override
    public void storeAmount(int shopNumberRepl, INumber amount) throws SqlParseException
    {
        try
        {
            // storeAmount calls setAmount and addAmount calls setAmountAlt. Both take the shop
            // number first.
            remoteDatabase.setAmount(shopNumberRepl, amount);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    @Override
    public void addAmount(int shopNo, INumber value) throws SqlParseException
    {
        try
        {
            remoteDatabase.setAmountAlt(shopNo, value);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    @Override
    public void registerPayment(int storeShopNumber, INumber amount, boolean round, INumber decimals) throws SqlParseException
    {
        try
        {
            // All four arguments go to setAmountWithRounding in order. round and decimals are
            // interpreted only on the remote side.
            remoteDatabase.setAmountWithRounding(storeShopNumber, amount, round, decimals);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    @Override
    public int getLocalPosNumber()
    {
        // Returns the constructor value without any remote call, so it works before connect.
        return this.cashRegisterNumber;
    }

    @Override
    public void reportErrors(ErrorEntry2[] updates) throws DataExchangeException
    {
        try
        {
            // The whole array goes in one call, and no reply is returned.
            remoteDatabase.reportErrors(updates);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public CalendarDate adjustDate(CalendarDate now) throws DataExchangeException
    {
        // Stays null only when an exception leaves the method. The server's reply is what sets it.
        CalendarDate result = null;
        try
        {
            // The inner catch handles DataExchangeException2 from getItemsByRef. The outer catch
            // handles DataException raised inside. Both mark the link as down.
            try
            {
                FieldAccessor response = remoteDatabase.getItemsByRef(now);
                // The server's ServerTime is copied through DateFactory.copyOf. The now argument
                // is sent to the server but never returned.
                result = DateFactory.copyOf(response.getDate("ServerTime"));
            } catch (DataExchangeException2 ex)
            {
                notifyError(ex);
                throw new DataExchangeException(ex.getMessage(), ex);
            }
        } catch (DataException ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }

        //Zwróc odpowiedz z serwera
        return result;
    }

    public void fetchRecordI(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // discardRecord returns nothing, so no check follows.
            remoteDatabase.discardRecord(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor handleRequest(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the applyDeposit reply.
            return remoteDatabase.applyDeposit(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getCurrencyRates(CalendarDate day) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getItemsFor(day);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public boolean isBusy() throws DataExchangeException
    {
        try
        {
            // Returns what isOpen reports.
            return remoteDatabase.isOpen();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readDocumentType(int id, int pos, boolean status) throws DataExchangeException
    {
        try
        {
            // id, pos and status go to fetchPage in the same order.
            return remoteDatabase.fetchPage(id, pos, status);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readGastroSet(int index) throws DataExchangeException
    {
        try
        {
            // The index is forwarded to fetchByNumber.
            return remoteDatabase.fetchByNumber(index);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getRemovedItems(CalendarDate day) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getItemsByCode(day);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getLotProfiles() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getRecordList();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryVoucher(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // applyFee is also what recordStationStates calls, with a record it builds itself.
            return remoteDatabase.applyFee(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor notifyRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the applyRefund reply.
            return remoteDatabase.applyRefund(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor findRecord(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the applyReversal reply, with no closed-period check.
            return remoteDatabase.applyReversal(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getTableList() throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getCurrentBatch();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor sendItemList(ArrayList recordSet) throws DataExchangeException
    {
        try
        {
            // The raw ArrayList is passed unchanged to submitList.
            return remoteDatabase.submitList(recordSet);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor fetchReceipt(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.applyWithdrawal(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor search(Integer nrMagazynu, FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // The record is converted with DataUtils.toMutable so that a field can be added before
            // sending.
            FieldStruct params = DataUtils.toMutable(data);
            // nrSklepu receives the value of nrMagazynu, which is passed to setValue as is,
            // including null.
            params.setValue("nrSklepu", nrMagazynu);
            return remoteDatabase.applyTransfer(params);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor fetchDocument(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.applyAdjustment(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor saveDocument(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Here the names match: remoteDatabase.saveDocument is called, and its reply passes
            // the closed-period check.
            FieldAccessor result = remoteDatabase.saveDocument(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Empty body: the arguments are ignored, and connect keeps using the codes and key from the
     * constructor.
     */
    @Override
    public void registerIds(String sessionKey, int[] codes)
    {

    }

    @Override
    public FieldAccessor readCustomerAccounts(CalendarDate day, int pos, boolean sign) throws DataExchangeException
    {
        try
        {
            // Calls lookupRecordFlagAlt, the third of the (day, pos, sign) lookups.
            return remoteDatabase.lookupRecordFlagAlt(day, pos, sign);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    public FieldAccessor fetchRecordP(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.applyExchange(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor calculateLoyalty(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.applyCoupon(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    public FieldAccessor fetchRecordR(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the registerPos reply unchecked.
            return remoteDatabase.registerPos(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    public FieldAccessor fetchRecordS(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Uses the same applyGiftCard call that connect uses for its first handshake request,
            // but returns the raw reply with none of the handshake processing.
            return remoteDatabase.applyGiftCard(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    public FieldAccessor fetchRecordT(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Uses the same applyCredit call as the connect handshake, without the WynikInicjacji
            // check or any serialization handling.
            return remoteDatabase.applyCredit(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryLoyaltyPoints(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the applyDebit reply.
            return remoteDatabase.applyDebit(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryCouponValue(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the applyCash reply.
            return remoteDatabase.applyCash(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryCardLinked(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the applyCard reply.
            return remoteDatabase.applyCard(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryDeposit(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the applyCheque reply.
            return remoteDatabase.applyCheque(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryWithdrawal(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Among the methods named query..., this is the only one whose reply goes through
            // checkClosedPeriod.
            FieldAccessor result = remoteDatabase.applyVoucher(data);
            checkClosedPeriod(result);
            return result;
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryExchange(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the applyPoints reply.
            return remoteDatabase.applyPoints(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryTip(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the applyBonus reply.
            return remoteDatabase.applyBonus(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryFee(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the applySurcharge reply.
            return remoteDatabase.applySurcharge(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public void recordStationStates(ValueList3 levels)
    {
        try
        {
            try
            {
                // levels is wrapped in a fresh FieldStruct under PoziomyRabatu. The applyFee reply
                // is discarded.
                FieldStruct struct = new FieldStruct();
                struct.setValue("PoziomyRabatu", levels);
                remoteDatabase.applyFee(struct);
            } catch (Throwable ex)
            {
                notifyError(ex);
                // Any Throwable, including runtime errors, is reported and wrapped in a plain
                // java.lang.Exception. Through rethrow, this checked Exception leaves a method
                // that declares none, and it is not a DataExchangeException.
                throw new Exception(ex.getMessage(), ex);
            }
        } catch (Throwable unexpected)
        {
            throw rethrow(unexpected);
        }

    }

    @Override
    public ValueList3 readTableByDate(CalendarDate dateStart, CalendarDate dateEnd, int x, int y, int z, boolean a) throws DataExchangeException
    {
        try
        {
            // The six arguments are forwarded in order. Only the DokTab table of the reply is
            // returned.
            FieldAccessor response = remoteDatabase.readInternalOrderFromCustomer(dateStart, dateEnd, x, y, z, a);

            //Przeczytaj dokumenty
            return response.getTable("DokTab");
        } catch (Throwable ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public ValueList3 readTableByDateFlag(CalendarDate dateStart, CalendarDate dateEnd, int x, int y, int z, boolean a) throws DataExchangeException
    {
        try
        {
            // Same shape as readTableByDate, but calls lookupRecordPairAlt.
            FieldAccessor response = remoteDatabase.lookupRecordPairAlt(dateStart, dateEnd, x, y, z, a);

            //Przeczytaj dokumenty
            return response.getTable("DokTab");
        } catch (Throwable ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the PozDokTab table from fetchRange, where the two date methods above return DokTab.
     * Any Throwable is reported.
     */
    @Override
    public ValueList3 readTableByRange(int start, int count, boolean value) throws DataExchangeException
    {
        try
        {
            //Wywołaj procedure
            FieldAccessor response = remoteDatabase.fetchRange(start, count, value);

            //Przeczytaj pozycje dokumentów
            return response.getTable("PozDokTab");
        } catch (Throwable ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Odczytaj województwa
     */
    @Override
    public String[] getOptionNames() throws DataExchangeException
    {
        try
        {
            //Wywołaj procedure odczytu województw
            FieldAccessor response = remoteDatabase.getOpenItems();

            //Przeczytaj województwa
            ValueList3 voivodeships = response.getTable("Wojewodztwa");
            // The array has the same length as the table, so an empty table gives an empty array.
            String[] result = new String[voivodeships.size()];
            for (int i = 0; i < voivodeships.size(); i++)
            {
                // Each item is cast to String. A non-String item raises ClassCastException, which
                // the catch below reports as a lost connection. A null item is copied as null.
                String item = (String) voivodeships.getItem(i);
                result[i] = item;
            }

            //Wszystko ok
            return result;
        } catch (Throwable ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Odczytaj kraje
     */
    @Override
    public ValueList3 getPosStations() throws DataExchangeException
    {
        // Returns the Kraje table from the getClosedItems reply without copying it.
        try
        {
            //Wywołaj procedure odczytu krajów
            FieldAccessor response = remoteDatabase.getClosedItems();

            //Przeczytaj kraje
            ValueList3 countryCodes = response.getTable("Kraje");

            //Wszystko ok
            return countryCodes;
        } catch (Throwable ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readAmount(CalendarDate day, String name) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getItemsByLabel(day, name);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readTotals(CalendarDate day, int id, int count) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getItemsByRange(day, id, count);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor getDaySummary(CalendarDate day) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getItemsByGroup(day);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor getDayTotals(CalendarDate day) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getItemsByCategory(day);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readDue(CalendarDate day) throws DataExchangeException
    {
        try
        {
            return remoteDatabase.getItemsByOwner(day);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor getServerInfo() throws DataExchangeException
    {
        try
        {
            // Returns the getSelectedItems reply. It does not use the serverInfo field.
            return remoteDatabase.getSelectedItems();
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public ValueList3 getPosDayRecords(int index, CalendarDate day) throws DataExchangeException
    {
        try
        {
            FieldAccessor response = remoteDatabase.getItemsByNumber(index, day);
            // The catch below takes Exception rather than Throwable, so an Error passes without
            // changing lastError. Only the HeaderDocuments table is returned.
            return response.getTable("HeaderDocuments");
        } catch (Exception ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor checkDocuments(FieldAccessor data) throws DataExchangeException
    {
        try
        {
            // Returns the checkExistsDocuments reply without the closed-period check.
            return remoteDatabase.checkExistsDocuments(data);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public void sendDataTable(ValueList3 records) throws DataExchangeException, DataException, ConfigException2
    {
        try
        {
            FieldStruct docParams = new FieldStruct();
            // The table is sent inside a new FieldStruct under tekstPozTable. The finishRecord
            // reply is ignored.
            docParams.setValue("tekstPozTable", records);
            // DataException and ConfigException2 are declared but not caught here, so they reach
            // the caller without a notifyError call.
            remoteDatabase.finishRecord(docParams);
        } catch (DataExchangeException2 ex)
        {
            notifyError(ex);
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    //Przekaż wyjątek dalej bez deklarowania go w sygnaturze metody
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased at run time, so nothing is checked and the original Throwable is
        // thrown. Callers write "throw rethrow(x)" so the compiler sees the statement end the
        // method. No RuntimeException is ever returned.
        throw (T) thrown;
    }

}
