/*
 * Runs one exchange cycle between a local work directory, a remote file store (FtpSession) and an
 * EcrDevice. run() uploads leftover result files, empties the directory and fetches CFG.txt. It
 * then either picks a request file, preferring REC names over REQ names, or uses the ANS/CAN/SAN
 * names on the store to decide whether to stop. Tasks from the request file's [raport],
 * [programowanie] and [eksport] sections, plus codes chosen by the config bitsets, fill three
 * lists that processTasks runs against the device, writing per-task result files and a
 * semicolon-separated summary. The summary is uploaded under an ANS, CAN or SAN prefix, the
 * request may be renamed with a leading underscore, and the directory is emptied again.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.LinkedList;
import java.util.logging.Level;

public class TaskProcessor {
    
    /**
     * Name of the configuration file on both the store and the local directory. sendPendingFiles
     * never uploads it.
     */
    private final String configFileName = "CFG.txt";
    
    private final FtpConfig config;
    private EcrDevice device = null;
    private FtpSession fileStore = null;
    /**
     * Local work directory. Paths are built by plain concatenation (directory + name), so it has
     * to end with a path separator for files to land inside it. clearWorkFiles deletes its
     * contents at the start and end of every run.
     */
    private final String directory;
    
    private Logger2 logger;
    
    /**
     * Shared with the caller. text holds the name of the request file chosen for this cycle, or
     * null. timestamp is set at the start of run() and again when the summary is written.
     */
    private volatile ConnectionState state = null;
    
    /**
     * Minute-resolution pattern used for result-file names, summary names and the device-date
     * comparison in checkAnswerFiles. A 12-digit stamp follows the prefix, so "ANS" + stamp +
     * ".txt" is 19 characters long.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
    /**
     * Stamp of the task being processed. writeResultFile and appendLog both use it, so all result
     * files for one task share a single name.
     */
    private String timestamp;
    /**
     * Accumulated summary lines built by appendLog. clearWorkFiles resets it to an empty string.
     * Without that reset it would start as null, and += would put the text "null" in front of the
     * first line.
     */
    private String summaryLog;
    
    /**
     * Raw lists that hold only String task codes or file names. processTasks casts them to
     * LinkedList<String>. clearWorkFiles replaces them with new empty lists, and addConfigTasks
     * may replace them with the list returned by BitSetCodec.appendCode.
     */
    LinkedList reportTasks = new LinkedList();
    LinkedList programTasks = new LinkedList();
    LinkedList exportTasks = new LinkedList();
    
    /**
     * logger serves this class and logger2 goes to the FtpSession. The session is created here but
     * not connected. run() connects it, and release() must be called to disconnect it, because
     * run() never does.
     */
    TaskProcessor(FtpConfig config, EcrDevice device, String directory, Logger2 logger, Logger2 logger2, ConnectionState state){
        this.config = config;
        this.device = device;
        this.directory = directory;
        this.logger = logger;
        fileStore = new FtpSession(this.config, directory, logger2);
        this.state = state;
    }
        
    public void release(){
        fileStore.disconnect();
    }
    
    /**
     * Call order matters. The first sendPendingFiles pushes results left over from an earlier
     * cycle before clearWorkFiles deletes them. CFG.txt must be downloaded before findRequestFile
     * reads it locally. Tasks must be loaded before processTasks runs. A ProtocolException3 from
     * connect, the first upload, a missing CFG.txt or an already-processed request ends the cycle
     * early, leaving local files in place.
     */
    public void run() throws ProtocolException3{
        
        state.timestamp = System.currentTimeMillis();
        
        fileStore.connect();
        
        sendPendingFiles();
        
        clearWorkFiles();
        
        checkConfigFile();
        
        // The cycle goes on when a request file was found. Only when none was found does
        // checkAnswerFiles run, and the cycle also goes on if it returns false, meaning no answer
        // file carries the device's current minute. It returns early only when there is no request
        // and such an answer file exists, or when the answer check itself failed.
        if(!(findRequestFile() || !checkAnswerFiles())) return;
        
        loadTasksFromFile();
        
        // Config codes are added after the request file's tasks, so they are handled after the
        // file's tasks of the same kind.
        addConfigTasks();
        
        processTasks();
        
        // Uploads the Q/EQ result files written by processTasks. The summary file does not exist
        // yet, so sendSummary uploads it on its own.
        sendPendingFiles();
        
        sendSummary();
        
        clearWorkFiles();
    }
    
    /**
     * Uploads every regular file in the work directory except CFG.txt and names starting with
     * "REQ", "REC" or "D". Any exception, including the one thrown when listFiles returns null for
     * a missing directory, is wrapped in ProtocolException3. That stops run() before anything is
     * deleted.
     */
    private void sendPendingFiles() throws ProtocolException3{
        try{
            for(File file: new File(directory).listFiles()){
                if(file.isFile() && !file.getName().equals(configFileName) && 
                        !file.getName().startsWith("REQ") && 
                        !file.getName().startsWith("REC") && 
                        !file.getName().startsWith("D")){
                    fileStore.uploadFile(file.getName());
                }
            }
        }catch(Exception e){
            throw new ProtocolException3("Błąd podczas wysyłania danych", e);
        }
    }
    
    /**
     * Resets the per-cycle state and deletes every entry in the work directory. File.delete only
     * removes directories that are empty, and its boolean result is ignored. Every exception is
     * swallowed, so a failed cleanup never stops run().
     */
    private void clearWorkFiles(){
        try{
            // Clearing text here means a request name never carries over into the next cycle's
            // findRequestFile or sendSummary.
            state.text = null;
            
            reportTasks = new LinkedList();
            programTasks = new LinkedList();
            exportTasks = new LinkedList();
            summaryLog = new String();

            for(File file: new File(directory).listFiles()){
                if(file.exists()) file.delete();
            }
        }catch(Exception e){}
    }
    
    /**
     * Downloads CFG.txt into the work directory so that findRequestFile can read it. A missing
     * file aborts the cycle with ProtocolException3 before any task is loaded.
     */
    private void checkConfigFile() throws ProtocolException3{
        logger.log(Level.FINEST, "Sprawdzanie pliku CFG");
        
        if(fileStore.fileExists(configFileName)){
                fileStore.downloadFile(configFileName);
        }else{
            throw new ProtocolException3("Brak pliku CFG.txt");
        }
    }
    
    /**
     * Sets state.text and returns true only when a request file was downloaded. This happens only
     * in request mode. Outside request mode it returns false and leaves state.text null, so run()
     * falls back to checkAnswerFiles.
     */
    private boolean findRequestFile() throws ProtocolException3{
        
        if(config.requestMode == true){
            
            logger.log(Level.FINEST, "Sprawdzanie pliku REQ/REC");
            
            try{
                // Reads the local copy of CFG.txt fetched by checkConfigFile.
                BufferedReader reader = new BufferedReader(new FileReader(directory + "CFG.txt"));
                String line;
                
                while((line = reader.readLine()) != null){
                    // Keeps the trimmed text after the first '=', or the whole trimmed line when
                    // there is none (indexOf gives -1, so the substring starts at 0). Each line
                    // overwrites the last, so only the final line counts. For example, "name =
                    // REQ1.txt" yields "REQ1.txt".
                    state.text = line.substring(line.indexOf('=') + 1, line.length()).trim();
                }
                reader.close();
                // Drops any name that could leave the work directory or is empty, such as a blank
                // last line, so the checks below fall through to listing the store.
                if(state.text != null && !isPlainFileName(state.text)){
                    state.text = null;
                }
            }catch(Exception e){
                state.text = null;
            }
            
            // A named request that still exists on the store is downloaded and used directly.
            if(state.text != null && fileStore.fileExists(state.text)){
                fileStore.downloadFile(state.text);
                return true;
            }else if(state.text != null && fileStore.fileExists("_" + state.text.substring(1, state.text.length()))){
                throw new ProtocolException3("Operacja przetworzona");
            }else{
            
                try{
                    // Fallback scan of the store. Two passes make any REC name win over any REQ
                    // name, whatever the listing order. Within a pass, the first plain match in
                    // listing order is taken.
                    String[] items = fileStore.listFiles();

                    for(String item: items){
                        if(item.startsWith("REC") && isPlainFileName(item)){
                            state.text = item;
                            fileStore.downloadFile(state.text);
                            return true;
                        }
                    }

                    for(String item: items){
                        if(item.startsWith("REQ") && isPlainFileName(item)){
                            state.text = item;
                            fileStore.downloadFile(state.text);
                            return true;
                        }
                    }
                    // Neither prefix matched. If a name was read from CFG.txt, state.text still
                    // holds it here.
                    return false;
                }catch(Exception e){
                    // A listing or download failure is treated as "no request", so run() continues
                    // to checkAnswerFiles.
                    state.text = null;
                    return false;
                }
            }
        }
        return false;
    }
    
    /**
     * Returns true when an ANS, CAN or SAN file on the store carries the device's current date
     * formatted to the minute. run() then skips processing.
     */
    private boolean checkAnswerFiles(){
        try{
            logger.log(Level.FINEST, "Sprawdzanie plików ANS/CAN/SAN");
            String[] items = fileStore.listFiles();
            String data = dateFormat.format(device.getDate());
            
            for(String item: items){
                if(item.startsWith("ANS") || item.startsWith("CAN") || item.startsWith("SAN")){
                    // The length of at least 7 keeps substring(3, length - 4) valid. It takes the
                    // text between the 3-letter prefix and a 4-character extension. For "ANS" +
                    // 12-digit stamp + ".txt" that is characters 3 to 14, the stamp itself,
                    // compared with the formatted device date.
                    if(item.length() >= 7 && item.substring(3, item.length() - 4).equals(data)){
                        return true;
                    }
                }
            }
            return false;
        }catch(ProtocolException3 e){
            logger.log(Level.SEVERE, "Błąd sprawdzania plików ANS/CAN/SAN", e);
            // A failed check returns true, so run() returns without processing when the store or
            // device cannot be queried.
            return true;
        }
    }
    
    /**
     * Parses the downloaded request file into the three task lists. Section headers switch the
     * target list. Lines before any header stay under UNKNOWN and are ignored. Reading stops at
     * the first exception, which is logged, and tasks added before it are kept.
     */
    private void loadTasksFromFile(){
        if(state.text != null){
            
            try{
                logger.log(Level.FINEST, "Dodawania zadań z pliku: " + state.text);
                
                BufferedReader reader = new BufferedReader(new FileReader(directory + state.text));
                String line;
                OperationType4 type = OperationType4.UNKNOWN;

                while((line = reader.readLine()) != null ){
                    // The '#' test runs on the untrimmed line, so only a '#' in the first column
                    // marks a comment. Headers and tasks are compared and stored trimmed.
                    if(line.startsWith("#") || line.trim().isEmpty())
                        continue;
                    if(line.trim().equals("[raport]")){
                        type = OperationType4.REPORT;
                        continue;
                    }if(line.trim().equals("[programowanie]")){
                        type = OperationType4.PROGRAMMING;
                        continue;
                    }if(line.trim().equals("[eksport]")){
                        type = OperationType4.EXPORT;
                        continue;
                    }
                    // Report and export lines are stored as they are. buildCommand validates them
                    // later, when processTasks runs them.
                    if(type == OperationType4.REPORT) reportTasks.add(line.trim());
                    if(type == OperationType4.PROGRAMMING){
                      try
                      {
                          // Each [programowanie] line names a file on the store. The file is
                          // downloaded into the work directory and queued only if the download
                          // succeeds, so processTasks can open it locally. A failed download is
                          // logged and skips just that line.
                          if(isPlainFileName(line.trim())){
                              fileStore.downloadFile(line.trim());
                              programTasks.add(line.trim());
                          }
                      }
                      catch(Exception e){
                          logger.log(Level.SEVERE, "Błąd pobierania pliku: " + line.trim(), e);
                      }
                    }
                    if(type == OperationType4.EXPORT) exportTasks.add(line.trim());
                }
                reader.close();
            }catch(Exception e){
                logger.log(Level.SEVERE, "Błąd podczas dodawania zadań z plik: " + state.text, e);
            }
        }
    }
    
    /**
     * Adds codes for each set bit of config.reportBits (bits 1 to 32) and config.exportBits (bits
     * 1 to 27). Bit 0 is never read. Report codes are 3 characters and export codes are 4
     * characters starting with 'S', the shapes buildCommand expects. Any exception is logged, and
     * codes added before it are kept.
     */
    private void addConfigTasks(){
        try{
            logger.log(Level.FINEST, "Dodawania zadań z konfiguracji");
            
            BitSet bSet = config.reportBits;
            // appendCode returns the list to use from then on, so every call reassigns the field
            // rather than relying on in-place changes.
            if(bSet.get(1)) reportTasks = BitSetCodec.appendCode(reportTasks, "M--");
            if(bSet.get(2)) reportTasks = BitSetCodec.appendCode(reportTasks, "0--");
            if(bSet.get(3)) reportTasks = BitSetCodec.appendCode(reportTasks, "R--");
            if(bSet.get(4)) reportTasks = BitSetCodec.appendCode(reportTasks, "f--");
            if(bSet.get(5)) reportTasks = BitSetCodec.appendCode(reportTasks, "o--");
            if(bSet.get(6)) reportTasks = BitSetCodec.appendCode(reportTasks, "o00");
            if(bSet.get(7)) reportTasks = BitSetCodec.appendCode(reportTasks, "o01");
            if(bSet.get(8)) reportTasks = BitSetCodec.appendCode(reportTasks, "s--");
            if(bSet.get(9)) reportTasks = BitSetCodec.appendCode(reportTasks, "g--");
            if(bSet.get(10)) reportTasks = BitSetCodec.appendCode(reportTasks, "n--");
            if(bSet.get(11)) reportTasks = BitSetCodec.appendCode(reportTasks, "n00");
            if(bSet.get(12)) reportTasks = BitSetCodec.appendCode(reportTasks, "n01");
            if(bSet.get(13)) reportTasks = BitSetCodec.appendCode(reportTasks, "&--");
            if(bSet.get(14)) reportTasks = BitSetCodec.appendCode(reportTasks, "T--");
            if(bSet.get(15)) reportTasks = BitSetCodec.appendCode(reportTasks, "U--");
            if(bSet.get(16)) reportTasks = BitSetCodec.appendCode(reportTasks, "$--");
            if(bSet.get(17)) reportTasks = BitSetCodec.appendCode(reportTasks, "d--");
            if(bSet.get(18)) reportTasks = BitSetCodec.appendCode(reportTasks, "W--");
            if(bSet.get(19)) reportTasks = BitSetCodec.appendCode(reportTasks, "X--");
            if(bSet.get(20)) reportTasks = BitSetCodec.appendCode(reportTasks, "w--");
            if(bSet.get(21)) reportTasks = BitSetCodec.appendCode(reportTasks, "x--");
            if(bSet.get(22)) reportTasks = BitSetCodec.appendCode(reportTasks, "O--");
            if(bSet.get(23)) reportTasks = BitSetCodec.appendCode(reportTasks, "k--");
            if(bSet.get(24)) reportTasks = BitSetCodec.appendCode(reportTasks, "k00");
            if(bSet.get(25)) reportTasks = BitSetCodec.appendCode(reportTasks, "l--");
            if(bSet.get(26)) reportTasks = BitSetCodec.appendCode(reportTasks, "p--");
            if(bSet.get(27)) reportTasks = BitSetCodec.appendCode(reportTasks, "e--");
            if(bSet.get(28)) reportTasks = BitSetCodec.appendCode(reportTasks, "Y--");
            if(bSet.get(29)) reportTasks = BitSetCodec.appendCode(reportTasks, "Z--");
            if(bSet.get(30)) reportTasks = BitSetCodec.appendCode(reportTasks, "y--");
            if(bSet.get(31)) reportTasks = BitSetCodec.appendCode(reportTasks, "z--");
            if(bSet.get(32)) reportTasks = BitSetCodec.appendCode(reportTasks, "k01");
            
            // Export codes keep the leading 'S'. processTasks and buildCommand skip that first
            // character.
            bSet = config.exportBits;
            if(bSet.get(1)) exportTasks = BitSetCodec.appendCode(exportTasks, "SA00");
            if(bSet.get(2)) exportTasks = BitSetCodec.appendCode(exportTasks, "SA02");
            if(bSet.get(3)) exportTasks = BitSetCodec.appendCode(exportTasks, "SB--");
            if(bSet.get(4)) exportTasks = BitSetCodec.appendCode(exportTasks, "SB00");
            if(bSet.get(5)) exportTasks = BitSetCodec.appendCode(exportTasks, "SC--");
            if(bSet.get(6)) exportTasks = BitSetCodec.appendCode(exportTasks, "SD--");
            if(bSet.get(7)) exportTasks = BitSetCodec.appendCode(exportTasks, "SD00");
            if(bSet.get(8)) exportTasks = BitSetCodec.appendCode(exportTasks, "SD01");
            if(bSet.get(9)) exportTasks = BitSetCodec.appendCode(exportTasks, "SG--");
            if(bSet.get(10)) exportTasks = BitSetCodec.appendCode(exportTasks, "SG01");
            if(bSet.get(11)) exportTasks = BitSetCodec.appendCode(exportTasks, "Sj--");
            if(bSet.get(12)) exportTasks = BitSetCodec.appendCode(exportTasks, "SH--");
            if(bSet.get(13)) exportTasks = BitSetCodec.appendCode(exportTasks, "SH00");
            if(bSet.get(14)) exportTasks = BitSetCodec.appendCode(exportTasks, "SI--");
            if(bSet.get(15)) exportTasks = BitSetCodec.appendCode(exportTasks, "SI00");
            if(bSet.get(16)) exportTasks = BitSetCodec.appendCode(exportTasks, "SI01");
            if(bSet.get(17)) exportTasks = BitSetCodec.appendCode(exportTasks, "SI02");
            if(bSet.get(18)) exportTasks = BitSetCodec.appendCode(exportTasks, "SJ--");
            if(bSet.get(19)) exportTasks = BitSetCodec.appendCode(exportTasks, "S0--");
            if(bSet.get(20)) exportTasks = BitSetCodec.appendCode(exportTasks, "SP--");
            if(bSet.get(21)) exportTasks = BitSetCodec.appendCode(exportTasks, "SA07");
            if(bSet.get(22)) exportTasks = BitSetCodec.appendCode(exportTasks, "Sq01");
            if(bSet.get(23)) exportTasks = BitSetCodec.appendCode(exportTasks, "S%00");
            if(bSet.get(24)) exportTasks = BitSetCodec.appendCode(exportTasks, "SD02");
            if(bSet.get(25)) exportTasks = BitSetCodec.appendCode(exportTasks, "Sh00");
            if(bSet.get(26)) exportTasks = BitSetCodec.appendCode(exportTasks, "SL--");
            if(bSet.get(27)) exportTasks = BitSetCodec.appendCode(exportTasks, "SA01");
        }catch(Exception e){
            logger.log(Level.SEVERE, "Błąd podczas dodawania zadań z konfiguracji", e);
        }
    }

    
    /**
     * Runs all report tasks, then all programming tasks, then all export tasks. A FiscalException2
     * in one task is logged and written to an "EQ" file, and the loop moves on to the next task.
     * Every task adds at least one summary line through appendLog.
     */
    private void processTasks(){
        
        CommandFrame command = null;
        EcrPacket answer = null;
        EcrPacket data = null;
        
        int lines = 0;
        int counter = 0;
        // Set when any record of the current programming file fails, so that the success summary
        // line for that file is suppressed. It is reset for each task.
        boolean wriggleRoomNeeded = false;
        
        
        for(String task: (LinkedList<String>)reportTasks){
            logger.log(Level.FINEST, "Obsługa zadania [raport]: " + task);
            try{
                // The stamp is taken before buildCommand, so a code that cannot be built still
                // gets a stamped EQ file and summary entry.
                timestamp = dateFormat.format(System.currentTimeMillis());
                command = buildCommand(task, OperationType4.REPORT);
                
                // The device has to receive the start frame before readResponse can fetch the
                // data.
                device.handleStartPacket(command);
                
                // Null text only creates the empty result file. A report that returns no data
                // still leaves a "Q" + task + stamp + ".txt" file to upload.
                writeResultFile("Q" + task, null, timestamp);
                
                // Fetches responses until the device returns an empty packet or one marked
                // terminated. Each non-empty answer is appended as a line to the same result file
                // and then confirmed with confirmData before the next read.
                do{
                    answer = readResponse(command);
                    if(answer.getPacketType() != PacketType.EMPTY){
                        writeResultFile("Q" + task, answer.getText(), timestamp);
                        device.confirmData();
                    }
                }while(answer.getPacketType() != PacketType.EMPTY && answer.isTerminated() == false);
                
                // A success line has code 0 and an empty description. Its result file name matches
                // the one written above.
                appendLog("[raport]", task, 0, "", "Q" + task + timestamp + ".txt");
                
            }catch(FiscalException2 e){
                appendLog("[raport]", task, e.getCodeValue(), e.getDescription(), "Q" + task + timestamp + ".txt");
                try{
                    // The EQ line is "code;description;0;". The third field is always 0 for
                    // reports, while programming tasks put the failing record number there.
                    writeResultFile("EQ" + task, e.getCodeValue() + ";" + e.getDescription() + ";0;", timestamp);
                }catch(FiscalException2 z){
                    logger.log(Level.SEVERE, "Błąd podczas zapisu danych");
                }
            }
            
        }
         
        // Each programming entry is a local file name downloaded by loadTasksFromFile. Characters
        // 1 and 2 of the name are its object tag in the summary and EQ names, and buildCommand
        // reads the command from those same positions.
        for(String task: (LinkedList<String>)programTasks){
         logger.log(Level.FINEST, "Obsługa zadania [programowanie]: " + task);
         wriggleRoomNeeded = false;
         try{
          // Files whose names start with "Di--" are not sent as one programming command. Each of
          // their non-comment lines becomes a ClearRequest passed to handleResetPacket on its own.
          // Each line gets its own summary entry, and a failing line writes an EQ entry without
          // stopping the rest.
          if( task.startsWith("Di--") )
          {
           try{            
               BufferedReader reader = new BufferedReader(new FileReader(directory + task));
               String line;
             
               while((line = reader.readLine()) != null ){
                   if(line.startsWith("#") || line.trim().isEmpty())
                       continue;
                 
                 try{
                  ClearRequest request = createRecord(line.trim());
                  timestamp = dateFormat.format(System.currentTimeMillis());
                  device.handleResetPacket(request);
                  // The object tag of a "Di--" file is task.substring(1, 3), which is "i-".
                  appendLog("[programowanie]", task.substring(1,3), 0, "", task.substring(1,3) + timestamp + ".txt");
                 }catch(FiscalException2 e){
                  appendLog("[programowanie]", task.substring(1,3), e.getCodeValue(), e.getDescription(), task.substring(1,3) + timestamp + ".txt");
                  try{
                      writeResultFile("EQ" + task.substring(1,3), e.getCodeValue() + ";" + e.getDescription() + ";0;", timestamp);
                  }catch(FiscalException2 z){
                      logger.log(Level.SEVERE, "Błąd podczas zapisu danych");
                  }
                 }
                 
               }//while
               reader.close();
           }catch(Exception e){
               logger.log(Level.SEVERE, "Błąd przetwarzania pliku: " + task);
           }
          }
          else
          {    
           // A buildCommand or handleStartPacket failure skips the whole file. The outer catch
           // records it with a single summary line.
           command = buildCommand(task, OperationType4.PROGRAMMING);
                
           timestamp = dateFormat.format(System.currentTimeMillis());
           
           device.handleStartPacket(command);
           // Reset for each file. lines receives the record total from BitSetCodec.countRecords,
           // and counter numbers the non-blank lines as they are sent.
           lines = 0;
           counter = 0;
           
           try{
               BufferedReader reader = new BufferedReader(new FileReader(directory + task));
               String line;

               lines = BitSetCodec.countRecords(directory + task);

               while((line = reader.readLine()) != null ){
                   if(line.trim().length() > 0){
                       // The second argument is true only when the running count of non-blank
                       // lines equals the total from countRecords. With a total of 3, only the
                       // third non-blank line is sent with true.
                       data = new EcrPacket(line.trim(), lines == ++counter);
                       try{
                           // A record the device rejects is logged. Its number (counter) goes into
                           // the third EQ field, and the remaining records of the file are still
                           // sent.
                           dispatchRecord(data);
                       }catch(FiscalException2 e){
                           wriggleRoomNeeded = true;
                           appendLog("[programowanie]", task.substring(1,3), e.getCodeValue(), e.getDescription(), "");
                           try{
                               writeResultFile("EQ" + task.substring(1,3), e.getCodeValue() + ";" + e.getDescription() + ";" + counter +";", timestamp);
                           }catch(FiscalException2 z){
                               logger.log(Level.SEVERE, "Błąd podczas zapisu danych");
                           }
                       }
                   }
               }
               reader.close();

           }catch(Exception e){
               logger.log(Level.SEVERE, "Błąd przetwarzania pliku: " + task);
               wriggleRoomNeeded = true;
               // A read or other failure is reported with the EXCEPTION_0E code, the same code
               // writeResultFile uses for I/O errors.
               FiscalException2 z = new FiscalException2(ErrorCode2.EXCEPTION_0E);
               appendLog("[programowanie]", task.substring(1,3), z.getCodeValue(), z.getDescription(), "");
           }

           // The success line is written only when no record and no file read failed. Otherwise
           // the file's summary holds only its error lines.
           if(!wriggleRoomNeeded)
               appendLog("[programowanie]", task.substring(1,3), 0, "", "");
          }//else       
          
         }catch(FiscalException2 e){
             appendLog("[programowanie]", task.substring(1,3), e.getCodeValue(), e.getDescription(), "");
         }catch(Exception e){
             logger.log(Level.SEVERE, "Błąd przetwarzania pliku: " + task, e);
         }
        }
        
        // Export tasks work like report tasks, but their file names drop the code's first
        // character. For example, "SD01" writes "QD01" + stamp + ".txt", and on failure "EQD01" +
        // stamp + ".txt".
        for(String task: (LinkedList<String>)exportTasks){
            logger.log(Level.FINEST, "Obsługa zadania [eksport]: " + task);
            try{
                // buildCommand throws EXCEPTION_13 for any export code that is not 4 characters
                // long. The catch below logs it like a device error.
                command = buildCommand(task, OperationType4.EXPORT);
                
                timestamp = dateFormat.format(System.currentTimeMillis());
                
                device.handleStartPacket(command);
                
                writeResultFile("Q" + task.substring(1, task.length()), null, timestamp);
                
                do{
                    answer = readResponse(command);
                    if(answer.getPacketType() != PacketType.EMPTY){
                        writeResultFile("Q" + task.substring(1, task.length()), answer.getText(), timestamp);
                        device.confirmData();
                    }
                }while(answer.getPacketType() != PacketType.EMPTY && answer.isTerminated() == false);
                
                appendLog("[eksport]", task.substring(1, task.length()), 0, "", "Q" + task.substring(1, task.length()) + timestamp + ".txt");
                
            }catch(FiscalException2 e){
                appendLog("[eksport]", task.substring(1, task.length()), e.getCodeValue(), e.getDescription(), "Q" + task.substring(1, task.length()) + timestamp + ".txt");
                try{
                    writeResultFile("EQ" + task.substring(1, task.length()), e.getCodeValue() + ";" + e.getDescription() + ";0;", timestamp);
                }catch(FiscalException2 z){
                    logger.log(Level.SEVERE, "Błąd podczas zapisu danych");
                }
            }
            
        }
    }

    /**
     * Picks the summary prefix, writes and uploads the summary, sets the device date, and may
     * rename the handled request on the store. Failures are logged and never thrown, so run()
     * still reaches the final clearWorkFiles.
     */
    private void sendSummary(){
        String fileName;
        // In request mode with a chosen request, a name starting with "REQ" gets "ANS" and any
        // other name, such as a REC request, gets "CAN". Otherwise the prefix is "SAN".
        if(config.requestMode == true && state.text != null){
            if(state.text.startsWith("REQ")){
                fileName = "ANS";
            }else{
                fileName = "CAN";
            }
        }else{
            fileName = "SAN";
        }

        try{
            // One instant names the summary file and sets the device date. The name uses the same
            // minute pattern that checkAnswerFiles compares against device.getDate().
            state.timestamp = System.currentTimeMillis();
            if(reportTasks.isEmpty() && programTasks.isEmpty() && exportTasks.isEmpty()){
                // With no tasks at all, a single line with code 202 is written first, ending in
                // the request name or an empty field. summaryLog is then empty, so the next call
                // adds nothing.
                writeResultFile(fileName, "[ans];;" + 202 + ";Brak zadań do wykonania;" + ((state.text != null) ? (state.text + ";") : ";"), dateFormat.format(state.timestamp));
            }
            // summaryLog lines already end in "\r\n", and println adds one more line break after
            // them.
            writeResultFile(fileName, summaryLog, dateFormat.format(state.timestamp));
            // Built from the same prefix and stamp as the file writeResultFile just created.
            fileStore.uploadFile(fileName + dateFormat.format(state.timestamp) + ".txt");
            device.setDate(new Date(state.timestamp));
        }catch(Exception e){
            logger.log(Level.SEVERE, "Błąd podczas wysyłania podsumowania operacji");
        }

        if(config.renameAfterSend && state.text != null){
            try{
                // Renames "REQ…" or "REC…" to "_EQ…" or "_EC…". This is the name findRequestFile
                // looks for when it refuses to run the same request again.
                fileStore.renameFile(state.text, "_" + state.text.substring(1, state.text.length()));
            }catch(ProtocolException3 e){
                logger.log(Level.SEVERE, "Błąd podczas zamiany nazwy zadania: " + state.text);
            }
        }
    }

    
    /**
     * Turns a task code into a start frame. Report codes must be 3 characters and use
     * GET_AND_RESET. Export codes must be 4 characters, skip the leading 'S', and use GET.
     * Programming names of any length use SET. Any other combination throws EXCEPTION_13.
     */
    private CommandFrame buildCommand(String code, OperationType4 type) throws FiscalException2{
        
        if(code.length() == 3 && type == OperationType4.REPORT){
            CommandType commandType = EcrPacket.commandFromCode(code.charAt(0));
            SubType subType;
            // A code containing "--" means the BASIC sub-type. Otherwise the two characters after
            // the command character, prefixed with '#', are looked up for that command.
            if(code.contains("--")){
                subType = SubType.BASIC;
            }else{
                // For example, report code "o00" gives commandFromCode('o') and subTypeOf("#00",
                // …).
                subType = EcrPacket.subTypeOf("#" + code.substring(1,3), commandType);
            }
            TransmissionMode mode = TransmissionMode.TRANSIMSION_GET_AND_RESET;
            return new CommandFrame(commandType, mode, subType, "", "");
        }
        
        if(code.length() == 4 && type == OperationType4.EXPORT){
            CommandType commandType = EcrPacket.commandFromCode(code.charAt(1));
            SubType subType;
            if(code.contains("--")){
                subType = SubType.BASIC;
            }else{
                // For example, export code "SD01" gives commandFromCode('D') and subTypeOf("#01",
                // …).
                subType = EcrPacket.subTypeOf("#" + code.substring(2,4), commandType);
            }
            TransmissionMode mode = TransmissionMode.TRANSIMSION_GET;
            return new CommandFrame(commandType, mode, subType, "", "");
        }
                    
        // There is no length check here. A name shorter than 4 characters without "--" makes
        // substring(2, 4) throw StringIndexOutOfBoundsException rather than FiscalException2, and
        // processTasks catches that in its generic handler.
        if(type == OperationType4.PROGRAMMING){
            CommandType commandType = EcrPacket.commandFromCode(code.charAt(1));
            SubType subType;
            if(code.contains("--")){
                subType = SubType.BASIC;
            }else{
                subType = EcrPacket.subTypeOf("#" + code.substring(2,4), commandType);
            }
            TransmissionMode mode = TransmissionMode.TRANSIMSION_SET;
            return new CommandFrame(commandType, mode, subType, "", "");
        }
        
        throw new FiscalException2(ErrorCode2.EXCEPTION_13);
    }
    
    /**
     * Accepts only a single path segment. It rejects empty names, "." and "..", names with '/' or
     * '\\', and any name File.getName would shorten. So "REQ1.txt" passes, while "../REQ1.txt" and
     * "a/b" do not.
     */
    private static boolean isPlainFileName(String name){
        return !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && new File(name).getName().equals(name);
    }
    
    private ClearRequest createRecord(String line)
    {
     return new ClearRequest(line);
    }
    
    /**
     * With null or empty text it only ensures the file exists. Otherwise it appends text plus a
     * line break, opening and closing the file on every call so that repeated calls for one task
     * build it line by line. An IOException becomes FiscalException2 EXCEPTION_0E.
     */
    private void writeResultFile(String filePrefix, String text, String timestamp) throws FiscalException2{
        try{
            File file = new File(directory + filePrefix + timestamp + ".txt");
            if(text == null || text.length() == 0){
                if(!file.exists()) file.createNewFile();
                return;
            }
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
            writer.println(text);
            writer.close();
        }catch(IOException e){
            throw new FiscalException2(ErrorCode2.EXCEPTION_0E);
        }
    }
    
    private void appendLog(String type, String object, int code, String description, String fileName){
        // Produces one semicolon-terminated row. For example, ("[raport]", "M--", 0, "", "QM--" +
        // stamp + ".txt") yields "[raport];M--;0;;QM--" + stamp + ".txt;\r\n".
        String text = String.format("%s;%s;%d;%s;%s;\r\n", type, object, code, description, fileName);
        summaryLog += text;
    }
    
    /**
     * Sends one programming record to the device. The command type, and for some types the
     * sub-type, picks the device setter and the record wrapper built from the packet. Types
     * handled without a sub-type check accept every sub-type.
     */
    private void dispatchRecord(EcrPacket data) throws FiscalException2
    {
        // A case whose sub-type checks all fail breaks out of the switch and reaches the
        // EXCEPTION_13 throw, as does any command type not listed.
        switch( data.getCommandType() )
        {
         case SELLER:             
          if( data.getSubType() == SubType.SELLER_EX00) { device.setSellerInfo( new IndexedText(data) ); return; }
          break;
         case ORDER:             
          if( data.getSubType() == SubType.ORDER_EX00) { device.setOrderEx00( new TransportSelector(data) ); return; }
          if( data.getSubType() == SubType.ORDER_EX01) { device.setOrderHeaderEx01( new LegacyTransportSelector(data) ); return; }
          break;
         case TAX_RATES7:             
          device.setTaxRates7( new ConfigRecord(data) ); return;
         case EUR_RATE:            
          device.setEurRate( new AmountRecord(data) ); return;
         case OPTIONS:             
          if( data.getSubType() == SubType.BASIC) { device.setOptions( new ShortCodeRecord(data) ); return; }
          if( data.getSubType() == SubType.OPTIONS_EX) { device.setOptionsEx( new FullRecord(data) ); return; }
          if( data.getSubType() == SubType.ALERT) { device.setAlert( new DeviceRecord(data) ); return; }
          if( data.getSubType() == SubType.CUSTOM_MENU_ITEMS) { device.setCustomMenuItems( new ItemListMessage(data) ); return; }
          if( data.getSubType() == SubType.NETWORK_SETTINGS) { device.setNetworkSettings( new AddressMessage(data) ); return; }
          if( data.getSubType() == SubType.NETWORK_SERVICES) { device.setNetworkServices( new ProductMessage(data) ); return; }
          if( data.getSubType() == SubType.FTP_MANAGER_SETTINGS) { device.setFtpManagerSettings( new CustomerMessage(data) ); return; }
          if( data.getSubType() == SubType.FTP_MANAGER_SCHEDULE_SETTINGS) { device.setFtpManagerScheduleSettings( new ConfigurationMessage(data) ); return; }
          if( data.getSubType() == SubType.FTP_MESSAGE) { device.setFtpMessage( new FlagsMessage(data) ); return; }
          if( data.getSubType() == SubType.OPTIONS_EX2) { device.setOptionsEx2( new DeviceConfig(data) ); return; }
          if( data.getSubType() == SubType.CURRENCY_CHANGE) { device.setCurrencyChange( new TotalRecord(data) ); return; }
          if( data.getSubType() == SubType.CURRENCY_INFO_PRINT_MODE) { device.setCurrencyInfoPrintMode( new PortSettingsMessage(data) ); return; }
          break;
         case HEADER:             
          if( data.getSubType() == SubType.BASIC) { device.setHeader( new NameRecord(data) ); return; }
          if( data.getSubType() == SubType.HEADER_EX) { device.setHeaderEx( new ChannelLabelRecord(data) ); return; }
          break;
         case ADVERTISEMENT_TEXT:            
          device.setAdvertisementText( new DescriptionRecord(data) ); return;
         case CASHIER:             
          if( data.getSubType() == SubType.BASIC) { device.setCashier( new IndexRecord(data) ); return; }
          if( data.getSubType() == SubType.CASHIER_EX) { device.setCashierEx( new SlotRecord(data) ); return; }
          if( data.getSubType() == SubType.ROLE) { device.setRole( new SlotInfoRecord(data) ); return; }
          if( data.getSubType() == SubType.ROLE_EX) { device.setRoleEx( new SlotStatusRecord(data) ); return; }
          break;
         case HALO_TABLE:            
          device.setHaloTable( new DoubleBlockRecord(data) ); return;
         case DISCOUNTS:             
          if( data.getSubType() == SubType.BASIC) { device.setDiscountsSettings( new MixedBlockRecord(data) ); return; }
          if( data.getSubType() == SubType.REBATE) { device.setRebate( new StationIdRecord(data) ); return; }
          if( data.getSubType() == SubType.REBATE_EX) { device.setRebateEx( new ExtendedRecord(data) ); return; }
          break;
         case LINKED_PLU_CODE:             
          if( data.getSubType() == SubType.BASIC) { device.setLinkedPluCode( new AddressPair(data) ); return; }
          if( data.getSubType() == SubType.LINKED_PLU_CODE_EX00) { device.setLinkedPluCodeEx00( new AddressedValues(data) ); return; }
          break;
         case PLU_GROUP:             
          if( data.getSubType() == SubType.BASIC) { device.setPluGroup( new CodedRecord(data) ); return; }
          if( data.getSubType() == SubType.PLU_LISTS) { device.setPluLists( new ShortTextRecord(data) ); return; }
          if( data.getSubType() == SubType.PLU_NOTES) { device.setPluNotes( new LongTextRecord(data) ); return; }
          if( data.getSubType() == SubType.CASHPAY_NOTES) { device.setCashPayNotes( new TextPairRecord(data) ); return; }
          break;
         case PLU:             
          if( data.getSubType() == SubType.BASIC) { device.setPlu( new PriceRecord(data) ); return; }
          if( data.getSubType() == SubType.PLU_EX) { device.setPluEx( new StockRecordV1(data) ); return; }
          if( data.getSubType() == SubType.QUANTITY_UNITS) { device.setQuantityUnits( new CodeRecord(data) ); return; }
          if( data.getSubType() == SubType.PLU_LIST_ITEMS) { device.setPluListItems( new ItemRecord(data) ); return; }
          if( data.getSubType() == SubType.PLU_EX03) { device.setPluEx03( new StockRecordV2(data) ); return; }
          if( data.getSubType() == SubType.PLU_EX04) { device.setPluEx04( new StockRecordV3(data) ); return; }
          break;
         case DISCOUNT_CARD_DEF:            
          device.setDiscountCardDef( new MixedIndexRecord(data) ); return;
         case KEYS_CODE:             
          if( data.getSubType() == SubType.BASIC) { device.setKeysCode( new ShortRecord(data) ); return; }
          if( data.getSubType() == SubType.KEYS_CODE_EX00) { device.setKeysCodeEx00( new LinkRecord(data) ); return; }
          if( data.getSubType() == SubType.KEYS_CODE_EX01) { device.setKeysCodeEx01( new ChannelConfig(data) ); return; }
          break;
         case RECEIPT:            
          device.setReceipt( new RealValue(data) ); return;
         case TAX_RATES6:            
          device.setTaxRates6( new ZoneLabels(data) ); return;
         case CLOCK:            
          device.setClock( new CodeLabelPair(data) ); return;
         case TAX_ID__FISCAL_INFO_REPORT:            
          device.setTaxId( new SingleTag(data) ); return;
         case ECR_NO:            
          device.setEcrNo( new DigitCode(data) ); return;
         case ECR_STATUS_REPORT:            
          device.setEcrStatusReport( new FullStatus(data) ); return;
         case PAYMENT:             
          if( data.getSubType() == SubType.PAYMENT_EX00) { device.setPaymentEx00( new FlagSet2(data) ); return; }
          if( data.getSubType() == SubType.PAYMENT_EX01) { device.setPaymentEx01( new PortConfig(data) ); return; }
          break;
         case PLU_CHANGE:            
          device.setPluChange( new RouteInfo(data) ); return;
         case FLAGS_EX:            
          device.setFlagsEx( new ZoneConfig(data) ); return;
        }
        
        throw new FiscalException2( ErrorCode2.EXCEPTION_13 );
    }    
    
    // Several cases deliberately fall through to the next group of checks.
    private EcrPacket readResponse(CommandFrame command) throws FiscalException2
    {
         // Stays null when no getter is chosen, for example an ORDER command with another
         // sub-type. A null packet turns into the default EcrPacket at the end.
         FrameConverter packet = null;
        
        // Despite its name, getMode() is compared with SubType values throughout.
        switch( command.getCommand() )
         {
          case SELLER:
                packet = device.getSellerInfo();              
                break;
          case ORDER:
           if( command.getMode() == SubType.ORDER_EX00) { packet = device.getOrderEx00(); break; }
           if( command.getMode() == SubType.ORDER_EX01) { packet = device.getOrderHeaderEx01(); break; }
           break;
          case EUR_RATE:
                packet = device.getEurRate();              
                break;
          case TAX_RATES7:
              packet = device.getTaxRates7();               
              break;
          case CLOCK:
                packet = device.getClock();   
                break;   
          case PAYMENT:
           if( command.getMode() == SubType.PAYMENT_EX00) { packet = device.getPaymentEx00(); break; }
           if( command.getMode() == SubType.PAYMENT_EX01) { packet = device.getPaymentEx01(); break; }
              // Unmatched PAYMENT sub-types fall back to readPayment, and unmatched KEYS_CODE and
              // CASHIER sub-types fall back to their basic getters.
              packet = device.readPayment();               
              break;
         // An unmatched DISCOUNTS sub-type runs on through the LINKED_PLU_CODE, PLU_GROUP and PLU
         // checks. If none match, it ends at getDiscountCardDef.
         case DISCOUNTS:
           if( command.getMode() == SubType.BASIC) { packet = device.getDiscountsSettings(); break; }
           if( command.getMode() == SubType.REBATE) { packet = device.getRebate(); break; }
           if( command.getMode() == SubType.REBATE_EX) { packet = device.getRebateEx(); break; }
         case LINKED_PLU_CODE:
           if( command.getMode() == SubType.BASIC) { packet = device.getLinkedPluCode(); break; }
           if( command.getMode() == SubType.LINKED_PLU_CODE_EX00) { packet = device.getLinkedPluCodeEx00(); break; }
         case PLU_GROUP:
           if( command.getMode() == SubType.BASIC) { packet = device.getPluGroup(); break; }
           if( command.getMode() == SubType.PLU_LISTS) { packet = device.getPluLists(); break; }
           if( command.getMode() == SubType.PLU_NOTES) { packet = device.getPluNotes(); break; }
           if( command.getMode() == SubType.CASHPAY_NOTES) { packet = device.getCashPayNotes(); break; }
         case PLU:
           if( command.getMode() == SubType.BASIC) { packet = device.getPlu(); break; }
           if( command.getMode() == SubType.PLU_EX) { packet = device.getPluEx(); break; }
           if( command.getMode() == SubType.QUANTITY_UNITS) { packet = device.getQuantityUnits(); break; }
           if( command.getMode() == SubType.PLU_LIST_ITEMS) { packet = device.getPluListItems(); break; }
           if( command.getMode() == SubType.PLU_EX03) { packet = device.getPluEx03(); break; }
           if( command.getMode() == SubType.PLU_EX04) { packet = device.getPluEx04(); break; }
         case DISCOUNT_CARD_DEF:
              packet = device.getDiscountCardDef(); 
              break;           
         case TAX_RATES6:
                packet = device.getTaxRates6();               
                break;
         case KEYS_CODE:
           if( command.getMode() == SubType.BASIC) { packet = device.getKeysCode(); break; }
           if( command.getMode() == SubType.KEYS_CODE_EX00) { packet = device.getKeysCodeEx00(); break; }
           if( command.getMode() == SubType.KEYS_CODE_EX01) { packet = device.getKeysCodeEx01(); break; }
                packet = device.getKeysCode();              
                break;
         case CASHIER:
           if( command.getMode() == SubType.BASIC) { packet = device.getCashier(); break; }
           if( command.getMode() == SubType.CASHIER_EX) { packet = device.getCashierEx(); break; }
           if( command.getMode() == SubType.ROLE) { packet = device.getRole(); break; }
           if( command.getMode() == SubType.ROLE_EX) { packet = device.getRoleEx(); break; }
                packet = device.getCashier();              
                break;
         case HALO_TABLE:
                packet = device.getHaloTable();              
                break;
         case RECEIPT:
           if( command.getMode() == SubType.BASIC) { packet = device.readReceiptBasic(); break; }
           if( command.getMode() == SubType.RECEIPT_EX00) { packet = device.getStateA(); break; }
           if( command.getMode() == SubType.RECEIPT_EX01) { packet = device.readReceiptEx01(); break; }
              packet = device.readReceipt();
              break;
         // An OPTIONS sub-type with no match runs on through the HEADER checks and ends at
         // getAdvertisementText.
         case OPTIONS:
           if( command.getMode() == SubType.BASIC) { packet = device.getOptions(); break; }
           if( command.getMode() == SubType.OPTIONS_EX) { packet = device.getOptionsEx(); break; }
           if( command.getMode() == SubType.ALERT) { packet = device.getAlert(); break; }
           if( command.getMode() == SubType.CUSTOM_MENU_ITEMS) { packet = device.getCustomMenuItems(); break; }
           if( command.getMode() == SubType.NETWORK_SETTINGS) { packet = device.getNetworkSettings(); break; }
           if( command.getMode() == SubType.NETWORK_SERVICES) { packet = device.getNetworkServices(); break; }
           if( command.getMode() == SubType.FTP_MANAGER_SETTINGS) { packet = device.getFtpManagerSettings(); break; }
           if( command.getMode() == SubType.FTP_MANAGER_SCHEDULE_SETTINGS) { packet = device.getFtpManagerScheduleSettings(); break; }
           if( command.getMode() == SubType.FTP_MESSAGE) { packet = device.getFtpMessage(); break; }
           if( command.getMode() == SubType.OPTIONS_EX2) { packet = device.getOptionsEx2(); break; }
           if( command.getMode() == SubType.CURRENCY_CHANGE) { packet = device.getCurrencyChange(); break; }
           if( command.getMode() == SubType.CURRENCY_INFO_PRINT_MODE) { packet = device.getCurrencyInfoPrintMode(); break; }
         case HEADER:
           if( command.getMode() == SubType.BASIC) { packet = device.getHeader(); break; }
           if( command.getMode() == SubType.HEADER_EX) { packet = device.getHeaderEx(); break; }
         case ADVERTISEMENT_TEXT:
           packet = device.getAdvertisementText();
           break;         
         case ECR_NO:
                packet = device.getEcrNo();              
                break;
         case ECR_STATUS_REPORT:
                packet = device.getEcrStatusReport();              
                break;
         case FLAGS_EX:
                packet = device.getFlagsEx();              
                break;
         case ECOPY_DATA:
                packet = device.getSection1();              
                break;
         // An unmatched SELLER_REP sub-type continues into the UNIQUE_ID_REPORT_EX case and gets
         // getSection3.
         case SELLER_REP:
          if( command.getMode() == SubType.SELLER_REP_EX00) { packet = device.getSection2(); break; }
         case UNIQUE_ID_REPORT_EX:
                packet = device.getSection3();              
                break;
         case SUMMARY_BY_DATE_REPORT:
                packet = device.readSummaryByDateReport();              
                break;
         case SUMMARY_BY_NO_REPORT:
                packet = device.readSummaryByNoReport();              
                break;
         case DEPOSIT_REPORT:
                packet = device.getSection6();              
                break;
         case VERSION_REPORT:
                packet = device.getSection7();              
                break;
         case CASH_REPORT_EX2:
                packet = device.getSection8();              
                break;
         case CASHIER_REPORT_EX2:
                packet = device.getSection9();              
                break;
         case HOURLY_REPORT:
                packet = device.getSection12();              
                break;
         case UNIQUE_ID_REPORT:
                packet = device.getSection13();              
                break;
         // An unmatched CASHIER_REPORT_EX sub-type is tried against the TAX_ID__FISCAL_INFO_REPORT
         // and CASH_REPORT_EX checks and ends at readReceiptOld.
         case CASHIER_REPORT_EX:
           if( command.getMode() == SubType.BASIC) { packet = device.getSection14(); break; }
           if( command.getMode() == SubType.CASHIER_REPORT_EX00) { packet = device.readCashierReportEx00(); break; }
           if( command.getMode() == SubType.CASHIER_REPORT_EX01) { packet = device.getSection15(); break; }
         case TAX_ID__FISCAL_INFO_REPORT:
           if( command.getMode() == SubType.FISCAL_INFO_REPORT_EX00) { packet = device.getSection16(); break; }
         case CASH_REPORT_EX:
           if( command.getMode() == SubType.BASIC) { packet = device.readCashReportExBasic(); break; }
           if( command.getMode() == SubType.CASH_REPORT_EX00) { packet = device.getSection17(); break; }
           if( command.getMode() == SubType.CASH_REPORT_EX01) { packet = device.getSection18(); break; }
         case RECEIPT_OLD:
                packet = device.readReceiptOld();              
                break;
         case CASH_REPORT:
                packet = device.getSection20();              
                break;
         case CASHIER_REPORT:
                packet = device.getSection21();              
                break;
         case PLU_GROUP_REPORT:
                packet = device.getSection22();              
                break;
         case SUMMARY_BY_DATE_REPORT_V2:
                packet = device.getSection24();              
                break;
         case SUMMARY_BY_NO_REPORT_V2:
                packet = device.getSection23();              
                break;
         case PLU_REPORT:
                packet = device.getSection25();              
                break;
         case DEAD_PLU_REPORT:
                packet = device.getSection26();              
                break;
         case DAILY_REPORT:
                packet = device.readDailyReport();              
                break;
         case LAST_DAILY_REPORT:
                packet = device.readLastDailyReport();              
                break;
         case DAILY_REPORTV2:
                packet = device.readDailyReportV2();              
                break;
         case LAST_DAILY_REPORTV2:
                packet = device.readLastDailyReportV2();              
                break;
         // An unmatched PERIOD_BY_DATE_REPORT_V2 sub-type is tried against the
         // PERIOD_BY_NO_REPORT_V2 sub-types and then reaches the throw below.
         case PERIOD_BY_DATE_REPORT_V2:
           if( command.getMode() == SubType.BASIC) { packet = device.readPeriodByDateReportV2(); break; }
           if( command.getMode() == SubType.PERIOD_BY_DATE_REPORT_V2_EX00) { packet = device.readPeriodByDateReportV2Ex00(); break; }
           if( command.getMode() == SubType.PERIOD_BY_DATE_REPORT_V2_EX01) { packet = device.readPeriodByDateReportV2Ex01(); break; }
         case PERIOD_BY_NO_REPORT_V2:
           if( command.getMode() == SubType.BASIC) { packet = device.readPeriodByNoReportV2(); break; }
           if( command.getMode() == SubType.PERIOD_BY_NO_REPORT_V2_EX00) { packet = device.readPeriodByNoReportV2Ex00(); break; }
           if( command.getMode() == SubType.PERIOD_BY_NO_REPORT_V2_EX01) { packet = device.readPeriodByNoReportV2Ex01(); break; }
           throw new FiscalException2( ErrorCode2.EXCEPTION_13 );
         case PERIOD_BY_DATE_REPORT:
                packet = device.readPeriodByDateReport();              
                break;
         case PERIOD_BY_NO_REPORT:
                packet = device.readPeriodByNoReport();              
                break;
         // Command types with no case, for example ones only dispatchRecord handles such as
         // ADVERTISEMENT_TEXT's neighbours in programming, end here.
         default:
             throw new FiscalException2( ErrorCode2.EXCEPTION_13 );
         }; //Switch
        
        EcrPacket resultPacket;
        
        // The device's data is converted for the FTP_MANAGER channel. When no data is available, a
        // default EcrPacket is returned in its place.
        if(packet != null){
            resultPacket = packet.buildMessage(ChannelType.FTP_MANAGER);
        }else{
            resultPacket = new EcrPacket();
        }
        
        return resultPacket;
    }
}
