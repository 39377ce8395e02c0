/*
 * Runs on a background thread to refill the frame's three text areas from its loaded log lines:
 * the raw log, the log with encrypted payloads replaced by plaintext, and a compact list of
 * decrypted payloads. Text is gathered in buffers and appended once per area at the end, while the
 * progress bar advances line by line.
 */
package pl.com.galnolix.cardpayment.frob.tools;

import java.util.List;

import unnamed.ProtocolUtils;

class DecryptTask implements Runnable{    
    final LogDecryptFrame frame;
    
    DecryptTask(LogDecryptFrame frame){
        this.frame = frame;
    }
    
    public void run() 
    {
        frame.loaded = false;
        float progress = 0;
        float progressDecrypted = 0;
        float progressFinal = 0;
        float progressMax;
        
        // With a key every line is visited twice, once to copy and once to decrypt, so the step
        // count doubles; 50 lines give 100 steps, each worth 1%.
        if ((frame.logLines.size() > 0) && (frame.key != null)){
            progressMax = frame.logLines.size()*2;
        }
        else {
            progressMax = frame.logLines.size();
        }
        
        frame.progressBar.setStringPainted(true);
        frame.progressBar.setValue(0);
        // All three areas are cleared, so lines from earlier runs do not stay.
        frame.logText.setText("");
        frame.decryptedText.setText("");
        frame.decodedText.setText("");
        StringBuffer bufferLog = new StringBuffer();
        StringBuffer bufferDecrypted = new StringBuffer();
        StringBuffer bufferDecoded = new StringBuffer();
        
        for (Object o : frame.logLines)
        {
            progress += 1;
            // After 25 of 50 lines with a key, 25 / 100 * 100 = 25 is shown; the float division
            // keeps fractions until the int cast.
            progressFinal = (progress / progressMax) * 100;
            frame.progressBar.setValue((int)progressFinal);
            
            String s = (String)o;
            bufferLog.append(s + "\n");
        }
        
        
        if ((frame.logLines.size() > 0) && (frame.key != null))
        {
            for (Object o : frame.logLines)
            {
                progress += 1;
                progressFinal = (progress / progressMax) * 100;
                frame.progressBar.setValue((int)progressFinal);
                String s = (String)o;
                try
                {
                    if ((s.contains("[STX][ESC]")) && (s.contains("[ETX]")))
                    {
                        // Splits into the prefix through the 10-character [STX][ESC] marker, the
                        // payload up to [ETX], and the tail from [ETX]; "ab[STX][ESC]xyz[ETX]"
                        // gives "ab[STX][ESC]", "xyz" and "[ETX]". If [ETX] comes before the
                        // marker, substring throws and the catch keeps the line as is.
                        String chunkOne = s.substring(0, s.indexOf("[STX][ESC]") + 10);
                        String chunkTwo = s.substring(s.indexOf("[STX][ESC]") + 10, s.indexOf("[ETX]"));
                        String chunkThree = s.substring(s.indexOf("[ETX]"), s.length());

                        String history = "";
                        // The first 23 characters of the prefix label the decoded line; a prefix
                        // of 23 characters or fewer leaves the label empty.
                        if (chunkOne.length() > 23)
                        {
                            history = chunkOne.substring(0, 23);
                        }
                        // [LF] markers are removed from the payload before it is decrypted with
                        // the frame's key.
                        String decr = ProtocolUtils.aesDecrypt(chunkTwo.replace("[LF]", ""), frame.key);
                        bufferDecrypted.append(chunkOne + decr + chunkThree + "\n");
                        bufferDecoded.append(history + " " + decr + "\n");
                    }
                    else
                    {
                        bufferDecrypted.append(s + "\n");
                    }

                }
                catch (Exception ex)
                {
                    // Any failure, such as a payload that will not decrypt, keeps the original
                    // line in the decrypted view and adds nothing to the decoded view.
                    bufferDecrypted.append(s + "\n");
                }
            }

        }
        frame.logText.append(bufferLog.toString());
        // The +3, +6 and +10 steps move the bar past 100 as each area is filled; the bar's maximum
        // is 110, so it ends full when the line passes finished at 100.
        frame.progressBar.setValue((int)progressFinal + 3);
        frame.decryptedText.append(bufferDecrypted.toString());
        frame.progressBar.setValue((int)progressFinal + 6);
        frame.decodedText.append(bufferDecoded.toString());
        frame.progressBar.setValue((int)progressFinal + 10);
      
    }
}
