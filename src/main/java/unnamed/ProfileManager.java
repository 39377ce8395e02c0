/*
 * Lists, creates, imports and exports cash-register profiles and their operation rights. The
 * constructor picks one of two modes: with a database context and POS ids, reads and writes go
 * through ProfileRepository tasks and missing role profiles are added at start; with a document
 * store they go through that store. Each read or write starts a task on a new thread, waits on a
 * handle and only then reads the task's result or error fields. Loaded profiles are cached in
 * profiles until a reload replaces them, and rights move to and from XML as controlledOperations
 * lists of operationKey and authorityType pairs.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pcpos7.application.main.Receipt2;
import pl.com.galnolix.pcpos7.application.main.ReceiptExporter;

public class ProfileManager implements ReceiptExporter {

    static Identifiable[] operationTypes = null;
    /**
     * Shared by all instances and replaced by every database-mode construction; getSettings uses
     * it to turn PrinterId values into ints.
     */
    static UdrIdFactory settings = null;
    private PosDocumentService profileStore;
    private DatabaseManager context;
    /**
     * True only after the database constructor; writeProfileList, readProfileList and findReceipts
     * use it to pick the ProfileRepository tasks over the document store.
     */
    boolean fromPosIds = false;
    /**
     * Kept as strings; readProfileList and addMissingProfiles parse them to ints, while
     * getSettings compares them as text.
     */
    private String[] posIds;
    /**
     * Null in store mode, which makes getSettings return null.
     */
    private ValueStore userRepo;
    /**
     * Cache for getReceipts; null means not loaded, and each reload replaces it.
     */
    ArrayList profiles = null;

    /**
     * Store mode: nothing is loaded here, and addMissingProfiles is never run for this mode.
     */
    ProfileManager(PosDocumentService profileStore) {
        this.profileStore = profileStore;
    }

    /**
     * The fields and the shared settings factory are set first, because addMissingProfiles reads
     * posIds, writes through context and fills the cache.
     */
    public ProfileManager(DatabaseManager context, String[] posIds, ValueStore userRepo) {
        this.context = context;
        fromPosIds = true;
        this.posIds = posIds;
        this.userRepo = userRepo;
        settings = UdrIdFactoryProvider.create();
        addMissingProfiles();
    }

    @Override
    public Receipt2[] getReceipts() {

        // A cache hit copies the list into a new array, so editing the returned array leaves the
        // cache unchanged.
        if (profiles != null) {
            Receipt2[] array = new Receipt2[profiles.size()];
            return (Receipt2[]) profiles.toArray(array);

        } else {
            // On first use, or after a failed load has reset the cache, the profiles are read from
            // storage.
            return getPendingReceipts();
        }
    }

    /**
     * Always reloads: the cache is replaced with a new list, filled with one ProfileItem per row,
     * each built with the full privilege list, and then returned as an array.
     */
    @Override
    public Receipt2[] getPendingReceipts() {
        try {
            profiles = new ArrayList();
            RefreshableView dataSetCursor = readProfileList();
            // The loop ends once next finds no further row.
            while (dataSetCursor.next()) {
                FieldAccessor model = dataSetCursor.getModel();
                profiles.add(new ProfileItem(this, PrivilegeController.loadPrivileges(), model));
            }
            Receipt2[] array = new Receipt2[profiles.size()];
            Receipt2[] receiptProfiles = (Receipt2[]) profiles.toArray(array);
            // Called after copying to the array so the cursor is closed once the list is
            // complete.
            dataSetCursor.close();
            return receiptProfiles;

        } catch (ShiftException | DataException ex) {
            // Reset so the next getReceipts reloads instead of returning a half-filled list.
            profiles = null;
            // sneakyThrow rethrows the wrapping checked Exception without a throws clause; the
            // throw keyword only tells the compiler that this path ends.
            throw sneakyThrow(new Exception(ex.getMessage(), ex));
        }
    }

    /**
     * Saves one profile record and returns its document, through ProfileImportTask in POS-id mode
     * or ProfileWriteTask2 on the store otherwise. The task runs on its own thread, and its fields
     * are read only after await returns.
     */
    Value2 writeProfileList(FieldAccessor profile) throws ShiftException {
        Value2 resultDocument;
        try {
            AwaitableProgress registry = newWaitHandle();
            if (fromPosIds) {
                ProfileImportTask importTask = new ProfileImportTask(this, context, profile, registry);
                new Thread(importTask).start();
                registry.await();
                // A task failure is wrapped in ShiftException with the original kept as the cause.
                if (importTask.error != null) {
                    throw new ShiftException("Wystąpił błąd podczas zapisu listy profili", importTask.error);
                } else {
                    resultDocument = importTask.result;
                    return resultDocument;
                }
            } else {
                ProfileWriteTask2 writeTask = new ProfileWriteTask2(this, profileStore, profile, registry);
                new Thread(writeTask).start();
                registry.await();
                if (writeTask.error != null) {
                    throw new ShiftException("Wystapil bladpodczas zapisu listy profili", writeTask.error);
                } else {
                    resultDocument = writeTask.result;
                    return resultDocument;
                }
            }
        } catch (RequestException ex) {
            throw new ShiftException("Wystapil bladpodczas zapisu listy profili", ex);
        }
    }

    /**
     * Returns an open cursor over the profile rows, which the caller advances with next and then
     * closes. In POS-id mode the ids are parsed to ints in the same order and loaded through
     * ProfileReadIdsTask; otherwise every record in the store is read.
     */
    private RefreshableView readProfileList() throws ShiftException {
        RefreshableView dataSetCursor = null;
        try {
            AwaitableProgress registry = newWaitHandle();
            if (fromPosIds) {
                int[] ids = new int[posIds.length];
                for (int i = 0; i < posIds.length; i++) {
                    // A non-numeric id throws NumberFormatException here, outside the
                    // RequestException catch.
                    ids[i] = Integer.valueOf(posIds[i]);
                }
                ProfileReadIdsTask readTask = new ProfileReadIdsTask(this, context, ids, registry);
                new Thread(readTask).start();
                registry.await();
                if (readTask.error != null) {
                    throw new ShiftException("Wyst\u0105pi\u0142 b\u0142\u0105d podczas odczytu listy profili", readTask.error);
                } else {
                    dataSetCursor = readTask.result;
                    return dataSetCursor;
                }

            } else {
                ProfileReadAllTask readTask = new ProfileReadAllTask(this, profileStore, registry);
                new Thread(readTask).start();
                registry.await();
                if (readTask.error != null) {
                    throw new ShiftException("Wystapil bladpodczas odczytu listy profili", readTask.error);
                } else {
                    dataSetCursor = readTask.result;
                    return dataSetCursor;
                }
            }
        } catch (RequestException ex) {
            throw new ShiftException("Wystapil bladpodczas odczytu listy profili", ex);
        }

    }

    /**
     * For each POS id and each privilege level except the none level, writes a profile unless some
     * loaded profile already has that level's role key. Each new record has Type set to the level
     * number, an empty Name and that PosId.
     */
    private void addMissingProfiles() {
        try {

            // Loaded once before the loop, so records written below are not seen by later checks:
            // with posIds 1 and 2 and no MANAGER profile, a MANAGER record is written for both
            // ids.
            Receipt2[] profiles = getReceipts();
            for (String posId : posIds) {
                for (Role2 admin : PrivilegeController.privilegeLevels) {
                    if (!admin.matches(PrivilegeController.nonePrivilege)) {
                        boolean addProfile = true;

                        for (Receipt2 profile : profiles) {
                            if (admin.getKey().equals(profile.getRole().getKey())) {
                                addProfile = false;
                                break;
                            }
                        }
                        if (addProfile) {
                            FieldStruct profileDataMap = new FieldStruct();
                            profileDataMap.setValue("Type", Integer.valueOf(PrivilegeController.levelOf(admin)));
                            profileDataMap.setValue("Name", "");
                            // A non-numeric PosId throws here, and the outer catch prints it, so
                            // no further profiles are added.
                            profileDataMap.setValue("PosId", Integer.valueOf(Integer.parseInt(posId)));

                            try {
                                writeProfileList(profileDataMap);
                            } catch (ShiftException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
            // The cache is dropped and reloaded so that the profiles just written are included.
            this.profiles = null;
            getReceipts();
        } catch (Exception e) {
            // Any other failure is printed and swallowed, so construction still completes.
            e.printStackTrace();
        }
    }

    /**
     * In store mode, returns every cached or loaded profile unfiltered. In POS-id mode it always
     * reloads, replaces the cache with every row, and returns only the profiles whose code
     * compares equal to the given document.
     */
    @Override
    public Receipt2[] findReceipts(Value2 document) {
        if (!fromPosIds) {
            return getReceipts();
        }
        try {
            profiles = new ArrayList();
            RefreshableView dataSetCursor = readProfileList();
            while (dataSetCursor.next()) {
                FieldAccessor model = dataSetCursor.getModel();
                profiles.add(new ProfileItem(this, PrivilegeController.loadPrivileges(), model));
            }

            dataSetCursor.close();
            ArrayList pro = new ArrayList(profiles.size());
            for (Receipt2 profile : (ArrayList<Receipt2>) profiles) {
                // Equality here means compareTo returns 0, not equals.
                if (profile.getCode().compareTo(document) == 0) {
                    pro.add(profile);
                }
            }
            return (Receipt2[]) pro.toArray(new Receipt2[pro.size()]);
        } catch (ShiftException | DataException ex) {
            profiles = null;
            throw sneakyThrow(new Exception(ex.getMessage(), ex));
        }
    }

    /**
     * Maps printer ids to names for user repository rows that carry both PrinterId and Name and
     * whose id is one of posIds. With posIds 3, a row with PrinterId 3 and Name Till A gives 3
     * mapped to Till A, and a row with PrinterId 5 is skipped.
     */
    @Override
    public HashMap getSettings() throws ShiftException {
        if (userRepo == null) {
            return null;
        }
        HashMap<Integer, String> settings = new HashMap();
        // Ids are compared as strings after Integer.toString, so a POS id written as 03 never
        // matches printer 3.
        ArrayList<String> rr = new ArrayList<String>(Arrays.asList(posIds));

        // Records are requested for every FiscalDataFormat value.
        RefreshableView dataSetCursor = userRepo.exportRecords(false, FiscalDataFormat.values());
        try {
        while (dataSetCursor.next()) {
            FieldAccessor model = dataSetCursor.getModel();
            if (model.hasValue("PrinterId") && model.hasValue("Name")) {
                int printerId = ProfileManager.settings.getIntValue(model.getValue("PrinterId"));
                if(rr.contains(Integer.toString(printerId))){
                 // If a printer id repeats, the name from the last row read is kept.
                 settings.put(printerId, model.getString("Name"));
                }
            }
        }
        } catch (DataException ex) {
            throw new ShiftException(ex.getMessage(), ex);
        }
        return settings;
    }

    /**
     * Writes one profile's rights as a profileConfig element holding FileVersion 1 and a
     * controlledOperations list, the layout that importReceipt reads back; an existing file is
     * overwritten, not appended to.
     */
    @Override
    public void exportReceipt(Receipt2 cashProfile, File file) throws IOException, SAXException {
        XmlElement dosXmlRoot = new XmlElement("profileConfig", "");

        dosXmlRoot.createChild("FileVersion", String.valueOf("1"));
        dosXmlRoot.addChild(buildOperationsXml(cashProfile));

        XmlTreeHandler dosCodec = new XmlTreeHandler();
        OutputStream output = new FileOutputStream(file, false);
        // The stream is closed whether or not writing succeeds.
        try {
            dosCodec.writeXml(dosXmlRoot, output, "UTF-8");
        } finally {
            output.close();
        }
    }

    /**
     * Writes a profileList with one BASIC profile element for each input profile whose role is
     * CASHIER, SUPERVISOR, MANAGER or SERVICE; profiles with other roles are left out without
     * notice, and importReceipts accepts the same four roles.
     */
    @Override
    public void exportReceipts(Receipt2[] profiles, File file) throws IOException, SAXException {

        XmlElement dosXmlRoot = new XmlElement("profileConfig", "");

        dosXmlRoot.createChild("FileVersion", String.valueOf("1"));
        XmlElement dosXmlMainChild = new XmlElement("profileList", "");
        for (Receipt2 cashProfile : profiles) {
            String role = cashProfile.getRole().getKey();
            if (role.equals("CASHIER") || role.equals("SUPERVISOR") || role.equals("MANAGER") || role.equals("SERVICE")) {
                XmlElement dosXmlChild = new XmlElement("profile", "");
                dosXmlChild.createChild("type", "BASIC");
                dosXmlChild.createChild("role", role);
                dosXmlChild.addChild(buildOperationsXml(cashProfile));
                dosXmlMainChild.addChild(dosXmlChild);
            }

        }
        dosXmlRoot.addChild(dosXmlMainChild);

        XmlTreeHandler dosCodec = new XmlTreeHandler();
        OutputStream output = new FileOutputStream(file, false);
        try {
            dosCodec.writeXml(dosXmlRoot, output, "UTF-8");
        } finally {
            output.close();
        }
    }

    /**
     * Parses the file into an element tree, then sets each listed right on the item; unlike
     * importReceipts, this method does not save the item.
     */
    @Override
    public void importReceipt(Receipt2 item, File file) throws IOException, SAXException {
        XmlTreeHandler dosCodec = new XmlTreeHandler();
        XMLReader reader = XMLReaderFactory.createXMLReader();
        // imported files may not pull in external entities
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setContentHandler(dosCodec);
        reader.setErrorHandler(dosCodec);
        FileInputStream input = new FileInputStream(file);
        try {
            reader.parse(new InputSource(input));
        } finally {
            // Closed before the tree is used; the parsed root stays in dosCodec.
            input.close();
        }

        // Rights are read from a controlledOperations element directly under the root, which is
        // the layout exportReceipt writes.
        OperationAuthority[] operations = parseOperations(dosCodec.getRootNode());
        for (OperationAuthority serviceItem : operations) {
            item.setAvailability(serviceItem, serviceItem.getAuthorityType());
        }
    }

    /**
     * Reads the profileList entries of type BASIC for the four known roles, then applies each
     * role's rights to the first given profile with that role key and saves it; a role with no
     * matching profile is ignored.
     */
    @Override
    public void importReceipts(Receipt2[] profiles, File file) throws IOException, NoSuchFieldException, SAXException, ShiftException {
        XmlTreeHandler dosCodec = new XmlTreeHandler();
        XMLReader reader = XMLReaderFactory.createXMLReader();
        // imported files may not pull in external entities
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setContentHandler(dosCodec);
        reader.setErrorHandler(dosCodec);
        FileInputStream input = new FileInputStream(file);
        try {
            reader.parse(new InputSource(input));
        } finally {
            input.close();
        }
        XmlNode2[] children = dosCodec.getRootNode().getChildren();
        HashMap<String, OperationAuthority[]> map = new HashMap();
        for (XmlNode2 child : children) {
            // Only this name check ignores case; the type and role values are compared exactly.
            if (child.getName().equalsIgnoreCase("profileList")) {
                for (XmlNode2 prof : child.getChildren()) {
                    // Line feeds are stripped from the text before it is compared.
                    if (prof.getChild("type").getText().replaceAll("\n", "").equals("BASIC")) {
                        String role = prof.getChild("role").getText().replaceAll("\n", "");
                        if (role.equals("CASHIER") || role.equals("SUPERVISOR") || role.equals("MANAGER") || role.equals("SERVICE")) {
                            // A later entry for the same role replaces an earlier one.
                            map.put(role, parseOperations(prof));
                        }
                    }
                }
            }
        }
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            OperationAuthority[] serviceItems = (OperationAuthority[]) pair.getValue();
            for (Receipt2 prof : profiles) {
                String role = prof.getRole().getKey();
                if (((String) pair.getKey()).equals(role)) {
                    for (OperationAuthority serviceItem : serviceItems) {
                        prof.setAvailability(serviceItem, serviceItem.getAuthorityType());
                    }
                    // Saved once per matched profile, after all of its rights are set.
                    prof.save();
                    // Only the first profile with the role is updated.
                    break;
                }
            }
        }
    }

    /**
     * Returns the rights of the first controlledOperations child, or an empty array when there is
     * none. Elements that fail to parse are left out.
     */
    private OperationAuthority[] parseOperations(XmlNode2 root) {
        XmlNode2 operationsXml = null;
        for (XmlNode2 child : root.getChildren()) {
            if (child.getName().equals("controlledOperations")) {
                operationsXml = child;
                XmlNode2[] sceElements = operationsXml.getChildren();
                ArrayList<OperationAuthority> operations = new ArrayList<>();
                for (int i = 0; i < sceElements.length; i++) {
                    try {
                        String authorityType = sceElements[i].getChild("authorityType").getText().replaceAll("\n", "");
                        String operationKey = sceElements[i].getChild("operationKey").getText().replaceAll("\n", "");

                        operations.add(new OperationAuthority(operationKey, AvailabilityStatus.valueOf(authorityType)));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                }
                return operations.toArray(new OperationAuthority[0]);
            }

        }
        return new OperationAuthority[0];

    }

    //BUILD XML
    private XmlElement buildOperationsXml(Receipt2 item) {
        // Writes one operation element for each privilege from loadPrivileges, in that order, with
        // the profile's availability as the authorityType text; parseOperations reads the same
        // operationKey and authorityType children.
        XmlElement operationsXml = new XmlElement("controlledOperations", "");
        Identifiable[] serviceItems = PrivilegeController.loadPrivileges();
        for (Identifiable service : serviceItems) {
            String identifier = service.getIdentifier();
            AvailabilityStatus state = item.getAvailability(service);
            XmlElement sceXml = new XmlElement("operation", "");
            sceXml.createChild("operationKey", identifier);
            sceXml.createChild("authorityType", state.toString());
            operationsXml.addChild(sceXml);
        }
        return operationsXml;
    }

    //WAIT HANDLER
    static AwaitableProgress newWaitHandle() {
        // Each call returns a new NoOpCallback3 to hand to one task and wait on.
        return new NoOpCallback3();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as it is; the
        // RuntimeException return type exists only so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
