package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexFileSearcher extends Thread
{
    private List<FileEncoding> fileEntries;
    private Pattern            pattern;
    private int                maxMatches;
    private MessageQueue       callback;
    private int                countMode;
    private boolean            fixEncoding;
    private Charset            defaultCharset;
    private static final String[] messages;

    // Decodes the encoded message table
    static
    {
        String[] decoded = new String[15];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\b';
        int index = -1;
        outer:
        while (dataLength > 0)
        {
            int key = 24;
            index++;
            String chunk = data.substring(index, index + chunkLength);
            int pass = -1;
            while (true)
            {
                String text = decode(key, toChars(chunk));
                switch (pass)
                {
                    case 0:
                        decoded[count++] = text;
                        if ((index += chunkLength) < dataLength)
                        {
                            chunkLength = data.charAt(index);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = text;
                        if ((index += chunkLength) < dataLength)
                        {
                            chunkLength = data.charAt(index);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0002';
                        index = -1;
                        break;
                }
                key = 104;
                index++;
                chunk = data.substring(index, index + chunkLength);
                pass = 0;
            }
        }
        messages = decoded;
    }
    
    public RegexFileSearcher(List<File> files, Pattern pattern, boolean fixEncoding, int maxMatches, MessageQueue callback, String root, int countMode)
    {
        this.pattern = pattern;
        this.fixEncoding = fixEncoding;
        this.maxMatches = maxMatches;
        this.callback = callback;
        this.countMode = countMode;
        this.fileEntries = new ArrayList<FileEncoding>(files.size());
        this.defaultCharset = PrefsModel.getDefaultCharset();

        for (File file : files)
        {
            FileEncoding fe = new FileEncoding(null);
            FileEncoding.setFileOf(fe, file);
            FileEncoding.setCharsetOf(fe, EditorTab.getCharset(file));
            
            fileEntries.add(fe);
        }
    }
    
    @Override
    public void run()
    {
        int matchCount = 0;
        int fileCount = 0;
        boolean isLimitReached = false;

        for (FileEncoding fe : fileEntries)
        {
            if (!callback.writable) return;

            File file = FileEncoding.fileOf(fe);
            Charset charset = FileEncoding.charsetOf(fe);
            
            if (charset == null)
                charset = NameDialog.detectCharset(file);
            
            if (charset == null)
                charset = defaultCharset;
            
            String filePath = file.getAbsolutePath();
            CharSource source = FileUtils.readChars(file, charset);

            if (source.getName() != null && source.isMultiline())
                source = FileUtils.readChars(file, StandardCharsets.ISO_8859_1);
            
            if (source.getName() != null)
            {
                callback.enqueue(
                    messages[8] + filePath + messages[4] + source.getName() + "", FileEncoding.charsetOf(fe));
                continue;
            }

            fileCount++;

            if (fixEncoding)
                source.normalizeNewlines();

            char[] data = source.getChars();
            int length = source.getLength();
            
            if (length == 0) continue;
            
            int lineCount = StringUtils.countLinesUpTo(data, length);
            int[] lineToStart = new int[lineCount + 1];
            int lineIndex = 1;
            lineToStart[0] = 0;
            
            for (int i = 0; i < length; i++)
            {
                if (data[i] == '\n')
                {
                    lineToStart[lineIndex++] = i + 1;
                    continue;
                }
                
                if (data[i] == '\r')
                {
                    if (i + 1 < length && data[i + 1] == '\n')
                        i++;
                    
                    lineToStart[lineIndex++] = i + 1;
                }
            }

            lineToStart[lineIndex] = length + 10;
            String asEncodedString = new String(data, 0, length);
            
            Matcher m = pattern.matcher(asEncodedString);
            int[] totalMatchCount = new int[1];
            
            while (true)
            {
                try
                {
                    if (!m.find()) break;
                }
                
                catch (StackOverflowError e)
                {
                    callback.enqueue(messages[5] + filePath + messages[14],
                        FileEncoding.charsetOf(fe));
                    
                    isLimitReached = true;
                    break;
                }
                
                if (!callback.writable) return;
                
                if (reportMatch(m, lineToStart, data, filePath, FileEncoding.charsetOf(fe), totalMatchCount))
                {
                    isLimitReached = true;
                    break;
                }
                
                matchCount++;
            }
        }
        
        callback.enqueue("", null);
        
        String msg = messages[1] + fileCount + 
            (fileCount == 1 ? messages[7] : messages[0]) + countMode +
            (countMode == 1 ? messages[12] : messages[3]) + 
            matchCount + 
            (isLimitReached ? "" : "") + 
            (matchCount == 1 ? messages[10] : messages[6]);
        
        callback.enqueueWithOffset(msg, null, 2, false);
        callback.readable = true;
    }
    
    private boolean reportMatch(MatchResult m, int[] lineToStart, char[] data, String filePath, Charset charset, int[] totalMatchCount)
    {
        int groupCount = m.groupCount();
        int baseGroup =  groupCount == 0 ? 0 : 1;
        
        for (int i = baseGroup; i < groupCount + 1; i++)
        {
            if (!callback.writable) return true;
            
            if (m.start(i) < 0) continue;
            
            int start = m.start(i);
            int end = m.end(i);
            
            if (start == -1) continue;

            if (++totalMatchCount[0] > maxMatches && maxMatches > 0)
            {
                callback.enqueue(
                    messages[9] + maxMatches + messages[2],
                    null);
                
                return true;
            }
            
            int startLine = ArraySearch.floorIndex(lineToStart, start);
            int startColumn = start - lineToStart[startLine];
            int endLine = ArraySearch.floorIndex(lineToStart, end);
            int endColumn = end - lineToStart[endLine];
            
            int lineStart = start - startColumn;
            
            // Long lines: show a window just before the match instead of the line start
            boolean clarify = false;
            if (lineStart + 40 < start + 5)
            {
                lineStart = start - 31;
                clarify = true;
            }
            
            int stringLength = 0;
            while (lineStart + stringLength < data.length &&
                stringLength < 40 &&
                data[lineStart + stringLength] != '\n' &&
                data[lineStart + stringLength] != '\r')
                stringLength++;
            
            String contents = new String(data, lineStart, stringLength);
            
            if (clarify)
                contents = messages[11] + contents;
            
            callback.enqueue(
                filePath + "" + (startLine + 1) + "" + 
                (startColumn + 1) + "" + (endLine + 1) + 

                "" + (endColumn + 1) + messages[13] + contents + "", charset);
        }

        return false;
    }

    private static char[] toChars(String text)
    {
        char[] chars = text.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x2d;
        
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 1;
                    break;
                case 5:
                    mask = 105;
                    break;
                default:
                    mask = 45;
                    break;
            }
            chars[i] = (char)(chars[i] ^ (key ^ mask));
        }
        
        return new String(chars).intern();
    }
}
