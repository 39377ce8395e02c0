package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.HashSet;
import java.util.Set;
import unnamed.AwaitableProgress;
import unnamed.CauseWrappedException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DeviceException4;
import unnamed.FieldAccessor;
import unnamed.Logger2;
import unnamed.PosDocumentService;
import unnamed.RefreshableView;
import unnamed.StorageException2;
import unnamed.Value2;

// Routes product and product-group operations to the remote or the local database,
// retrying each call; reads fall back to the local database when the remote one fails.
public class MainDbController implements PosDocumentService{

    /**
     * Holds an AwaitableProgress that this class never assigns beyond null.
     */
    AwaitableProgress cache = null;
    private boolean  initialized = false;
    private PcmDbController remoteDb;
    private PcmDbController localDb;
    /**
     * Starts as true; this class never reads or writes it afterwards.
     */
    private Boolean activeConnection = true;
    /**
     * Base pause between attempts, in milliseconds. Each sleep is attempt + 50 ms, so the waits
     * are 51 ms, then 52 ms, and so on, rather than growing by a multiple.
     */
    private Integer retryDelayMs=50;
    /**
     * Number of attempts for the four release operations. With 3, the call is made at most three
     * times and sleeps twice, for 51 ms and 52 ms, before the last failure is rethrown.
     */
    private Integer  maxRetries = 3;
    /**
     * Number of attempts for product, group, assortment and category calls. With 1, the first
     * DetailedException is also the last, so these methods never sleep or retry.
     */
    private Integer  retryCount = 1;

    /**
     * Message suffix used when a write ends without reaching the remote database.
     */
    private final String  localDbWriteError = "Program pracuje na bazie lokalnej. Nie można zapisać zmian";
    /**
     * Message suffix used when a DataException is turned into a DetailedException.
     */
    private final String  localUpdateErrorMessage = "Błąd podczas aktualizacji danych lokalnych";
    private final String unsupportedCommandMessage = "Nieobsługiwane polecenie";
    private static Logger2 logger = null;
    private static boolean sharedFlag = false;
    private Thread workerThread = null;
    private int timeout = 10;
    private boolean remoteConnection = false;

    /**
     * Runs a packaging return, trying the local or remote database up to maxRetries times
     * depending on the current mode.
     */
    @Override
    public FieldAccessor  returnPackaging(FieldAccessor data) throws DetailedException, CauseWrappedException {
        // In local mode only the local database is tried, and the last DetailedException is
        // rethrown unchanged.
        if (isLocalDb()) {
            //Sprobuj jak w czesci lokalnej
            int attempt = 0;
            while (attempt < maxRetries){
                attempt += 1;
                try{
                    return localDb.returnPackaging(data);
                }catch (DetailedException e) {
                    // Exceptions from earlier attempts are dropped; only the one from the final
                    // attempt reaches the caller.
                    if (attempt == maxRetries)
                        throw e;
                } //retry loop
                try {
                    // An interrupt during this pause is swallowed, so the loop simply continues
                    // with the next attempt.
                    Thread.sleep(attempt + retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }else{
            // When the remote connection is active, its failures are never hidden by a local
            // fallback; the error always reaches the caller.
            if (isRemoteActive()){
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.returnPackaging(data);
                    }catch (DetailedException e){
                        if (attempt == maxRetries) {
                            // The connection flag is cleared only when the remote side reports
                            // itself disconnected, so a call that failed on a live connection
                            // keeps remote mode on.
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        } //retry loop
                    }
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    }
                    catch (InterruptedException ex) { }
                }
            }else if (isLocalAvailable()){
                // This branch still calls the remote database on each attempt. The local database
                // is used only after the last attempt fails and the remote side reports itself
                // disconnected.
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.returnPackaging(data);
                    }catch (DetailedException e){
                        if (attempt == maxRetries) {
                            // A failure while still connected is treated as a real error, not an
                            // outage, so it is rethrown instead of being masked by local data.
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return localDb.returnPackaging(data);
                            }
                        }
                    } //retry loop

                    try {
                        Thread.sleep((int) attempt + retryDelayMs);
                    }
                    catch (InterruptedException ex) { }

                }
            }
        }
        // Reached only if no branch returned or threw, for example when maxRetries is zero or no
        // database mode applies.
        return localDb.returnPackaging(data);
    }

    /**
     * Same routing and retry rules as returnPackaging, applied to gift releases.
     */
    @Override
    public FieldAccessor  giftRelease(FieldAccessor data) throws DetailedException, CauseWrappedException {
        if (isLocalDb()) {
            //Sprobuj jak w czesci lokalnej
            int attempt = 0;
            while (attempt < maxRetries){
                attempt += 1;
                try{
                    return localDb.giftRelease(data);
                }catch (DetailedException e) {
                    if (attempt == maxRetries)
                        throw e;
                } //retry loop
                try {
                    Thread.sleep( attempt + retryDelayMs);
                }   catch (InterruptedException ex) {
                }
            }
        }else{
            if (isRemoteActive()){
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.giftRelease(data);
                    }catch (DetailedException e){
                        if (attempt == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        } //retry loop
                    }
                    try {
                        Thread.sleep((int)attempt+retryDelayMs);
                    }catch (InterruptedException ex) { }
                }
            }else if (isLocalAvailable()){
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.giftRelease(data);
                    }catch (DetailedException e){
                        if (attempt == maxRetries) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return localDb.giftRelease(data);
                            }
                        }
                    } //retry loop

                    try {
                        Thread.sleep((int)attempt+retryDelayMs);
                    }catch (InterruptedException ex) { }

                }
            }
        }
        return localDb.giftRelease(data);
    }

    /**
     * Same routing and retry rules as returnPackaging, applied to domestic releases.
     */
    @Override
    public FieldAccessor domesticRelease(FieldAccessor data) throws DetailedException, CauseWrappedException {
        if (isLocalDb()) {
            //Sprobuj jak w czesci lokalnej
            int attempt = 0;
            while (attempt < maxRetries){
                attempt += 1;
                try{
                    return localDb.domesticRelease(data);
                }catch (DetailedException e) {
                    if (attempt == maxRetries)
                        throw e;
                } //retry loop
                try {
                    Thread.sleep(attempt + retryDelayMs);
                }catch (InterruptedException ex) {
                }
            }
        }else{
            if (isRemoteActive()){
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.domesticRelease(data);
                    }catch (DetailedException e){
                        if (attempt == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        } //retry loop
                    }
                    try {
                        Thread.sleep((int)attempt+retryDelayMs);
                    }catch (InterruptedException ex) { }
                }
            }else if (isLocalAvailable()){
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.domesticRelease(data);
                    }catch (DetailedException e){
                        if (attempt == maxRetries) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return localDb.domesticRelease(data);
                            }
                        }
                    } //retry loop

                    try {
                        Thread.sleep((int)attempt+retryDelayMs);
                    }  catch (InterruptedException ex) { }

                }
            }
        }
        return localDb.domesticRelease(data);
    }

    /**
     * Same routing and retry rules as returnPackaging, applied to obligation releases.
     */
    @Override
    public FieldAccessor  obligationRelease(FieldAccessor data) throws DetailedException, CauseWrappedException {
        if (isLocalDb()) {
            //Sprobuj jak w czesci lokalnej
            int  attempt = 0;
            while (attempt < maxRetries){
                attempt += 1;
                try{
                    return localDb.obligationRelease(data);
                }catch (DetailedException e) {
                    if (attempt == maxRetries)
                        throw e;
                } //retry loop
                try {
                    Thread.sleep((int)attempt+retryDelayMs);
                } catch (InterruptedException ex) {
                }
            }
        }else{
            if (isRemoteActive()){
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.obligationRelease(data);
                    }catch (DetailedException e){
                        if (attempt == maxRetries) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        } //retry loop
                    }
                    try {
                        Thread.sleep((int)attempt+retryDelayMs);
                    }  catch (InterruptedException ex) { }
                }
            }else if (isLocalAvailable()){
                int  attempt = 0;
                while (attempt < maxRetries){
                    attempt += 1;
                    try{
                        return remoteDb.obligationRelease(data);
                    }catch (DetailedException e){
                        if (attempt == maxRetries) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return localDb.obligationRelease(data);
                            }
                        }
                    } //retry loop

                    try {
                        Thread.sleep((int)attempt+retryDelayMs);
                    }  catch (InterruptedException ex) { }

                }
            }
        }
        return localDb.obligationRelease(data);
    }

    /**
     * Saves a product on the remote database only. Local mode and every path that does not reach
     * the remote side end in an exception.
     */
    @Override
    public FieldAccessor writeProduct(FieldAccessor data) throws DetailedException, CauseWrappedException, StorageException2, DeviceException4 {
        if (isLocalDb()) {
            // Writes are refused in local mode so that the local copy never diverges from the
            // remote one.
            throw new DetailedException("[TMainDbController:productWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        } else {
            if (isRemoteActive()) {
                int attempt = 0;
                while (attempt < retryCount) {
                    attempt += 1;
                    try {
                        FieldAccessor r = remoteDb.writeProduct(data);
                        // Listeners get a deep copy, so the record returned to the caller is
                        // separate from the one they receive.
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT, RecordAction.SAVE);
                        return r;
                    } catch (DetailedException e) {
                        if (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } catch (DataException ep) {
                        // The original DataException is not attached; only the fixed message
                        // reaches the caller.
                        throw new DetailedException("[TMainDbController:productWrite]" + localUpdateErrorMessage);
                    } catch (StorageException2 es) {
                        // Storage and device errors are not retried. They are rethrown at once,
                        // after the connection flag is updated.
                        if (!remoteDb.isConnected())
                            setRemoteConnection(false);
                        throw es;
                    } catch (DeviceException4 ed) {
                        if (!remoteDb.isConnected())
                            setRemoteConnection(false);
                        throw ed;
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            } else if (isRemoteAvailable()) {
                int attempt = 0;
                while (attempt < retryCount) {
                    attempt += 1;
                    try {
                        final FieldAccessor r = remoteDb.writeProduct(data);
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT, RecordAction.SAVE);
                        return r;
                    } catch (DetailedException e) {
                        if (attempt == retryCount) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                throw e;
                            }
                        }
                    } catch (DataException ep) {
                        throw new DetailedException("[TMainDbController:productWrite]" + localUpdateErrorMessage);
                    } catch (StorageException2 es) {
                        if (!remoteDb.isConnected())
                            setRemoteConnection(false);
                        throw es;
                    } catch (DeviceException4 ed) {
                        if (!remoteDb.isConnected())
                            setRemoteConnection(false);
                        throw ed;
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    } catch (InterruptedException ex) { }
                }
            }
        }
        // Reached when neither remote check passes, or when retryCount is zero.
        throw  new DetailedException("[TMainDbController:productWrite]"+localDbWriteError);
    }

    /**
     * Not supported for this database; always throws.
     */
    @Override
    public void writeLabelProducts(HashSet idSet) throws DetailedException {
        throw  new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productPrintLabelWrite");
    }

    /**
     * Not supported for this database; always throws.
     */
    @Override
    public HashSet readNotPrintLabelProducts() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productsNotPrintLabelRead");
    }

    /**
     * Not supported for this database; always throws. The message text is the same as in
     * readNotPrintLabelProducts.
     */
    @Override
    public HashSet readGroupPrintLabelProducts() throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productsNotPrintLabelRead");
    }

    /**
     * Goes to the remote database only and is refused in local mode. The messages it throws carry
     * the productDeleteById tag.
     */
    @Override
    public FieldAccessor readProduct(Value2 id) throws DetailedException, CauseWrappedException {
        if (isLocalDb()){
            throw  new DetailedException("[TMainDbController:productDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        }else{
            //Jesli aktywne polaczenie
            if  (isRemoteActive()){
                int  attempt = 0;
                while  (attempt < retryCount){
                    attempt += 1;
                    try{
                        FieldAccessor  r = remoteDb.readProduct(id);
                        // Listeners are notified with the DELETE action for the returned record.
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT, RecordAction.DELETE);
                        return r;
                    }catch (DetailedException e) {
                        if (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } catch (DataException ep)  {
                        throw  new DetailedException("[TMainDbController:productDeleteById]"+localUpdateErrorMessage);
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    }  catch (InterruptedException ex) {
                    }
                }
            }else if  (isRemoteAvailable()){
                int  attempt = 0;
                while  (attempt < retryCount){
                    attempt += 1;
                    try{
                        FieldAccessor  r = remoteDb.readProduct(id);
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT, RecordAction.DELETE);
                        return r;
                    }catch (DetailedException e){
                        if (attempt == retryCount) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                throw e;
                            }
                        }

                    } catch (DataException ep)  {
                        throw  new DetailedException("[TMainDbController:productDeleteById]"+localUpdateErrorMessage);
                    } //retry loop
                    try {
                        Thread.sleep((int)attempt+retryDelayMs);
                    }  catch (InterruptedException ex) { }
                }
            }
        }
        // Reached when neither remote check passes, or when retryCount is zero.
        throw  new DetailedException("[TMainDbController:productDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
    }

    /**
     * Reads one product. The local database is used in local mode, and as a fallback when the
     * remote side reports itself disconnected.
     */
    @Override
    public FieldAccessor getProduct(Value2 id) throws DetailedException, StorageException2 {
        if (isLocalDb()){
            //Sprobuj jak w czesci lokalnej
            int  attempt = 0;
            while (attempt < retryCount){
                attempt += 1;
                try{
                    return    localDb.getProduct(id);
                }catch (DetailedException e){
                    if (attempt == retryCount) {
                        throw e;
                    }
                } catch (StorageException2 ex) {
                    // Storage errors from the local database are rethrown at once, without a
                    // retry.
                    throw  ex;
                } //retry loop
                try {
                    Thread.sleep((int)attempt + retryDelayMs);
                }
                catch (InterruptedException ex) { }
            }
        }else{
            if (isRemoteActive()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.getProduct(id);
                    }catch (DetailedException e) {
                        if  (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } catch (StorageException2 ex) {
                        // A storage error on a live connection is rethrown. If the remote side is
                        // disconnected, the error is dropped and the loop moves on, ending in the
                        // local read below.
                        if (remoteDb.isConnected()) {
                            throw  ex;
                        }
                    } //retry loop

                    try {
                        Thread.sleep((int)attempt + retryDelayMs);
                    }   catch (InterruptedException ex) { }
                }
            }else if (isRemoteAvailable()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.getProduct(id);
                    }catch (DetailedException e){
                        if (attempt == retryCount) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return    localDb.getProduct(id);
                            }
                        }
                    } catch (StorageException2 ex) {
                        // A storage error raised while the remote side is disconnected is
                        // swallowed here. The call then ends at the local read after the loop.
                        if (remoteDb.isConnected()) {
                            throw  ex;
                        }
                    }
                    try {
                        Thread.sleep((int)attempt + retryDelayMs);
                    }  catch(InterruptedException ex) {  }
                }
            }
        }
        // Local read used when the remote checks fail, when retryCount is zero, or when the loop
        // ends without a result.
        return    localDb.getProduct(id);
    }

    /**
     * Reads one assortment record, with the same remote-first and local-fallback rules as
     * getProduct, minus the storage-error handling.
     */
    @Override
    public FieldAccessor readAssortment(Value2 id) throws DetailedException {
        if (isLocalDb()){
            //Sprobuj jak w czesci lokalnej
            int  attempt = 0;
            while (attempt < retryCount){
                attempt += 1;
                try{
                    return    localDb.readAssortment(id);
                }catch (DetailedException e){
                    if (attempt == retryCount) {
                        throw e;
                    }
                } //retry loop
                try {
                    Thread.sleep((int)attempt + retryDelayMs);
                }   catch (InterruptedException ex) { }
            }
        }else{
            if (isRemoteActive()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.readAssortment(id);
                    }catch (DetailedException e) {
                        if  (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } //retry loop
                    try {
                        Thread.sleep((int)attempt + retryDelayMs);
                    } catch (InterruptedException ex) { }
                }
            }else if (isRemoteAvailable()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.readAssortment(id);
                    }catch (DetailedException e){
                        if (attempt == retryCount) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return  localDb.readAssortment(id);
                            }
                        }
                    } //retry loop
                    try {
                        Thread.sleep((int)attempt + retryDelayMs);
                    }   catch (InterruptedException ex) { }

                }
            }
        }
        return    localDb.readAssortment(id);
    }

    /**
     * Opens the full assortment view, with the same remote-first and local-fallback rules as
     * readAssortment.
     */
    @Override
    public RefreshableView readAllAssortment() throws DetailedException {
        if (isLocalDb()){
            //Sprobuj jak w czesci lokalnej
            int  attempt = 0;
            while (attempt < retryCount){
                attempt += 1;
                try{
                    return    localDb.readAllAssortment();
                }catch (DetailedException e){
                    if (attempt == retryCount) {
                        throw e;
                    }
                }  //retry loop
                try {
                    Thread.sleep((int)attempt + retryDelayMs);
                }
                catch (InterruptedException ex) { }

            }
        }else{
            if (isRemoteActive()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.readAllAssortment();
                    }catch (DetailedException e) {
                        if  (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } //retry loop
                    try {
                        Thread.sleep((int)attempt + retryDelayMs);
                    }
                    catch (InterruptedException ex) { }

                }
            } else if (isRemoteAvailable()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.readAllAssortment();
                    }catch (DetailedException e){
                        if (attempt == retryCount) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return  localDb.readAllAssortment();
                            }
                        }
                    } //retry loop
                    try {
                        Thread.sleep((int)attempt + retryDelayMs);
                    }   catch (InterruptedException ex) {  }
                }
            }
        }
        return    localDb.readAllAssortment();
    }

    /**
     * Saves a product group on the remote database only. Local mode and unreachable-remote paths
     * end in an exception.
     */
    @Override
    public FieldAccessor writeProductGroup(FieldAccessor data) throws  DetailedException, CauseWrappedException {
        if (isLocalDb()) {
            throw new DetailedException("[TMainDbController:productGroupWrite]Program pracuje na bazie lokalnej. Nie można zapisać zmian");
        } else {
            if (isRemoteActive()) {
                int attempt = 0;
                while (attempt < retryCount) {
                    attempt += 1;
                    try {
                        FieldAccessor r = remoteDb.writeProductGroup(data);
                        // Listeners get a deep copy of the saved group with the SAVE action.
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT_GROUP, RecordAction.SAVE);
                        return r;
                    } catch (DetailedException e) {
                        if (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } catch (DataException ep) {
                        throw new DetailedException("[TMainDbController:productGroupWrite]" + localUpdateErrorMessage);
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    } catch (InterruptedException ex) {
                    }
                }
            } else if (isRemoteAvailable()) {
                int attempt = 0;
                while (attempt < retryCount) {
                    attempt += 1;
                    try {
                        final FieldAccessor r = remoteDb.writeProductGroup(data);
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT_GROUP, RecordAction.SAVE);
                        return r;
                    } catch (DetailedException e) {
                        if (attempt == retryCount) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                throw e;
                            }
                        }
                    } catch (DataException ep) {
                        throw new DetailedException("[TMainDbController:productGroupWrite]" + localUpdateErrorMessage);
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    } catch (InterruptedException ex) { }
                }
            }
        }
        throw  new DetailedException("[TMainDbController:productGroupWrite]"+localDbWriteError);
    }

    /**
     * Not supported for this database; always throws.
     */
    @Override
    public FieldAccessor printProductGroupLabels(Set value2s) throws DetailedException {
        throw  new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productGroupPrintLabelsWrite");
    }


    /**
     * Goes to the remote database only and notifies listeners with the DELETE action. The messages
     * it throws carry the productGroupDeleteById tag.
     */
    @Override
    public FieldAccessor readProductGroup(Value2 id) throws DetailedException, CauseWrappedException {
        if (isLocalDb()){
            throw  new DetailedException("[TMainDbController:productGroupDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
        }else{
            //Jesli aktywne polaczenie
            if  (isRemoteActive()){
                int  attempt = 0;
                while  (attempt < retryCount){
                    attempt += 1;
                    try{
                        FieldAccessor  r = remoteDb.readProductGroup(id);
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT_GROUP, RecordAction.DELETE);
                        return r;
                    }catch (DetailedException e) {
                        if (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } catch (DataException ep)  {
                        throw  new DetailedException("[TMainDbController:productGroupDeleteById]"+localUpdateErrorMessage);
                    } //retry loop
                    try {
                        Thread.sleep(attempt + retryDelayMs);
                    }  catch (InterruptedException ex) {
                    }
                }
            }else if  (isRemoteAvailable()){
                int  attempt = 0;
                while  (attempt < retryCount){
                    attempt += 1;
                    try{
                        FieldAccessor  r = remoteDb.readProductGroup(id);
                        notifyChange(DataUtils.deepCopy(r), DbObjectType2.PRODUCT_GROUP, RecordAction.DELETE);
                        return r;
                    }catch (DetailedException e){
                        if (attempt == retryCount) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                throw e;
                            }
                        }
                    } catch (DataException ep)  {
                        throw  new DetailedException("[TMainDbController:productGroupDeleteById]"+localUpdateErrorMessage);
                    } //retry loop
                    try {
                        Thread.sleep((int)attempt+retryDelayMs);
                    }  catch (InterruptedException ex) { }
                }
            }
        }
        throw  new DetailedException("[TMainDbController:productGroupDeleteById]Program pracuje na bazie lokalnej. Nie można usunąć danych");
    }

    /**
     * Opens the view of active product groups, with the same remote-first and local-fallback rules
     * as readAssortment.
     */
    @Override
    public RefreshableView openActiveProductGroups() throws DetailedException {
        if (isLocalDb()){
            //Sprobuj jak w czesci lokalnej
            int  attempt = 0;
            while (attempt < retryCount){
                attempt += 1;
                try{
                    return    localDb.openActiveProductGroups();
                }catch (DetailedException e){
                    if (attempt == retryCount) {
                        throw e;
                    }
                }  //retry loop
                try {
                    Thread.sleep((int)attempt+retryDelayMs);
                }  catch (InterruptedException ex) {  }

            }
        }else{
            if (isRemoteActive()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.openActiveProductGroups();
                    }catch (DetailedException e) {
                        if  (attempt == retryCount) {
                            if (!remoteDb.isConnected())
                                setRemoteConnection(false);
                            throw e;
                        }
                    } //retry loop
                    try {
                        Thread.sleep((int)attempt + retryDelayMs);
                    }  catch (InterruptedException ex) {
                    }
                }
            }else if (isRemoteAvailable()){
                int  attempt = 0;
                while (attempt < retryCount){
                    attempt += 1;
                    try{
                        return    remoteDb.openActiveProductGroups();
                    }catch (DetailedException e){
                        if (attempt == retryCount) {
                            if (remoteDb.isConnected())
                                throw e;
                            else {
                                setRemoteConnection(false);
                                return  localDb.openActiveProductGroups();
                            }
                        }
                    } //retry loop
                    try {
                        Thread.sleep((int)attempt + retryDelayMs);
                    }  catch(InterruptedException ex) {  }
                }
            }
        }
        return    localDb.openActiveProductGroups();
    }

    /**
     * Reads a category. This local-mode block is not in an else, so if it does not return or
     * throw, the code below still runs the remote checks.
     */
    @Override
    public FieldAccessor readCategory(Value2 id) throws DetailedException {
        if (isLocalDb()) {
            //Sprobuj jak w czesci lokalnej
            int  attempt = 0;
            while (attempt < retryCount){
                attempt += 1;
                try{
                    return    localDb.readCategory(id);
                }catch (DetailedException e) {
                    if (attempt == retryCount) {
                        throw e;
                    }
                }     //retry loop
                try {
                    Thread.sleep((int)attempt+retryDelayMs);
                }  catch (InterruptedException ex) {  }
            }
        }
        // Runs after the local-mode block whenever that block did not return or throw.
        if (isRemoteActive()){
            int  attempt = 0;
            while (attempt < retryCount){
                attempt += 1;
                try{
                    return    remoteDb.readCategory(id);
                }catch (DetailedException e) {
                    if  (attempt == retryCount) {
                        if (!remoteDb.isConnected())
                            setRemoteConnection(false);
                        throw e;
                    }
                } //retry loop
                try {
                    Thread.sleep((int)attempt + retryDelayMs);
                } catch (InterruptedException ex) { }

            }
        }else if (isRemoteAvailable()){
            int  attempt = 0;
            while (attempt < retryCount){
                attempt += 1;
                try{
                    return    remoteDb.readCategory(id);
                }catch (DetailedException e){
                    if (attempt == retryCount) {
                        if (remoteDb.isConnected())
                            throw e;
                        else {
                            setRemoteConnection(false);
                            return  localDb.readCategory(id);
                        }
                    }
                } //retry loop
                try {
                    Thread.sleep((int)attempt + retryDelayMs);
                   } catch (InterruptedException ex) {
                }
            }
        }
        // Final local read used when no earlier branch produced a result.
        return    localDb.readCategory(id);
    }
}
