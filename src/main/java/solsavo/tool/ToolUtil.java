package solsavo.tool;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import unnamed.ClassLocator;
import unnamed.ColorUtils2;
import unnamed.CommandSender;
import unnamed.EditorTab;
import unnamed.ErrorMessages;
import unnamed.FileCopier;
import unnamed.ProjectContextApi;
import unnamed.RelativeFile;
import unnamed.RelativePaths;
import unnamed.SourceFile;
import unnamed.StringLists;
import unnamed.StringUtils;

/**
 * Static methods for use by solsaVo tool implementations.
 */
public class ToolUtil extends BasicToolUtil
{
    private static String systemProperty;
    private static String bundleDir;
    
    private static final String[] keyStrings;
    
    // Decodes the key strings.
    static
    {
        String[] decoded = new String[15];
        java.util.Arrays.fill(decoded, "");
        int i = 0;
        String strings_to_decode = "";
        int n = strings_to_decode.length();
        char length = '\u0007';
        int off = -1;
        
        outer:
        while (n > 0)
        {
            int salt = 65;
            
            off++;
            String str = strings_to_decode.substring(off, off + length);
            int pass = -1;
            
            for (;;)
            {
                String value = decodeString(salt,stringToChars(str));
                switch (pass)
                {
                case 0:
                    decoded[i++] = value;
                    if ((off += length) < n)
                    {
                        length = strings_to_decode.charAt(off);
                        break;
                    }
                    break outer;
                default:
                    decoded[i++] = value;
                    if ((off += length) < n)
                    {
                        length = strings_to_decode.charAt(off);
                        continue outer;
                    }
                    strings_to_decode = "";
                    n = strings_to_decode.length();
                    length = '\u0005';
                    off = -1;
                    break;
                }
                salt = 66;

                off++;
                str = strings_to_decode.substring(off, off + length);
                
                pass = 0;
            }
        }
        keyStrings = decoded;
        systemProperty = keyStrings[0].isEmpty() ? null : System.getProperty(keyStrings[0]);
    }
    
    /**
     * Adds the file to the project of the given conditions, and saves the project.
     */
    public static void addToProject(File f, boolean srcBin, Conditions conds)
    {
        SourceFile sf = ((ProjectContextApi)conds).getProject();
        if (sf == null) return;
        
        sf.add(f,srcBin,true);
        sf.save();
    }
    
    /**
     * Decodes a string.
     */
    public static String decode(String encoded, int storage, int expansion)
    {
        return StringLists.unescape(encoded,storage,expansion);
    }
    
    /**
     * Decodes a string array.
     */
    public static String[] decodeArray(String encoded, int storage, int expansion)
    {
        return StringLists.split(encoded,storage,expansion);
    }
    
    /**
     * Decodes a file relative to the base directory.
     */
    public static File decodeRelativeFile(String encodedPath, File baseDir)
    {
        return RelativeFile.parse(encodedPath,baseDir);
    }
    
    /**
     * Encodes the given string.
     */
    public static String encode(String fs)
    {
        return StringLists.escape(fs);
    }
    
    /**
     * Encodes the given string array.
     */
    public static String encodeArray(String[] fs)
    {
        return StringLists.join(fs);
    }
    
    /**
     * Encodes the given file relative to the base directory.
     */
    public static String encodeRelativeFile(File file, File baseDir)
    {
        RelativeFile relFile = new RelativeFile(file,baseDir);
        return relFile.getEncodedPath();
    }
    
    /**
     * Gets the class files for the given file.
     */
    public static List<File> getClassFiles(File className, ProjectState proj)
    {
        List<File> out = new ArrayList<>();
        SourceFile sf = ((ProjectContextApi)proj).getProject();
        
        SourceFile.collectClassFiles(
            className,
            false,
            false,
            out,
            new Object[2],
            sf
        );
        return out;
    }
    
    public static String getCompilerEnvironment(File srcfile)
    {
        return EditorTab.getEnvironment(srcfile);
    }
    
    /**
     * Returns the detail message for the given throwable.
     */
    public static String getDetailMessage(Throwable t)
    {
        return ErrorMessages.messageOf(t);
    }
    
    /**
     * Derives the Java package name from the given file.
     * @param encoding The encoding in which the file should be read; if null, the file's
     *                 charset is used.
     */
    public static String getJavaPackage(File file, Charset encoding)
    {
        if (encoding == null) encoding = EditorTab.getCharset(file);
		return RelativePaths.findJavaPackage(file,encoding);
    }
    
    public static List<String> getLikelyHomeLocations()
    {
        List<String> out = new ArrayList<>();
        if (bundleDir != null) out.add(bundleDir);
        String baseDir = System.getProperty(keyStrings[6]);
        if (systemProperty.startsWith(keyStrings[11]))
        {
            out.add(keyStrings[2]);
            out.add(keyStrings[4]);
            out.add(keyStrings[8]);
            out.add(baseDir+keyStrings[10]);
            out.add(baseDir+keyStrings[14]);
        } else
        {
            out.add(baseDir);
            out.add(baseDir+File.separator+keyStrings[5]);
            out.add(baseDir+File.separator+keyStrings[9]);
            out.add(File.separator+keyStrings[1]);
            out.add(File.separator+keyStrings[7]+File.separator+keyStrings[1]);
            out.add(File.separator+keyStrings[3]+File.separator+keyStrings[13]+File.separator+keyStrings[1]);
        }
        
        return out;
    }
    
    public static String getPackageRoot(File file, Charset encoding)
    {
		return RelativePaths.findPackageRoot(file,encoding);
    }
    
    /**
     * Returns the root file for the given class.
     */
    public static File getRootFile(Class<?> forClass)
    {
        return ClassLocator.getClassLocation(forClass);
    }
    
    /**
     * Returns a filename relative to a source root for display purposes.
     * @param srcFile  a full canonical filename
     * @param root     a canonical filename
     */
    public static String getSensibleFilename(String srcFile, File root)
    {
    	return ToolUtil.getSensibleFilename(srcFile,root,false);
    }
    
    /**
     * Returns a filename relative to a source root for display purposes.
     * @param srcFile  a full canonical filename
     * @param root     a canonical filename
     */
    public static String getSensibleFilename(String srcFile, File root, boolean omitIfIsRoot)
    {
    	RelativeFile srcVersion = new RelativeFile(srcFile);
    	
    	if (omitIfIsRoot && srcVersion.equals(root)) return "";
    	
        srcVersion.rebase(root);
        String dispName = srcVersion.getDisplayPath();
                
        if (StringUtils.countChar(dispName,File.separatorChar) > StringUtils.countChar(srcFile,File.separatorChar))
        {   // outside the rooted directory
            return srcFile;
        }
        return dispName;
    }
    
    /**
     * Convenience method for <code>EditorTab.find(*).hasUnsavedChanges() </code>on the given file.
     */
    public static boolean isModified(File f)
    {
        EditorTab ed = EditorTab.find(f);
        if (ed == null) return false;
        
        return ed.hasUnsavedChanges();
    }
    
    /**
     * Returns true if the file is a test file in the context of the designated conditions.
     */
    public static boolean isTestFile(File file, Conditions conds)
    {
        return SourceFile.isTestFile(file,((ProjectContextApi)conds).getProject());
    }
    
    /**
     * Creates the directories for the given file.
     */
    public static boolean mkdirs(File file)
    {
        return FileCopier.mkdirs(file);
    }
    
    /**
     * Records a tool action. If the color name is not known, a fallback color is used.
     */
    public static void recordToolAction(String action, String color)
    {
    	// try to figure the color as a name if it is known
        int index = ColorUtils2.indexOfName(color);
        
        if (index < 0) index = ColorUtils2.indexOfName(keyStrings[12]);
        
    	CommandSender.sendRaw(action,index);
    }
    
    /**
     * Sets the compiler environment for a given file.
     */
    public static void setCompilerEnvironment(File file, String env, String group)
    {
        EditorTab.setEnvironment(file, env, group);
    }
    
    /**
     * Sets the bundle directory.
     */
    public static void setBundleDir(String startDir)
    {
        bundleDir = startDir;
    }
    
    private static char[] stringToChars(String s)
    {
        char out[] = s.toCharArray();
        if (out.length == 1) {out[0] ^= 27;}
        return out;
    }
    
    private static String decodeString(int base, char[] arr)
    {
        for (int i=0,n=arr.length; i < n; i++)
        {
            int salt = base;
            switch (i % 7)
            {
                case 0 : salt ^= 36; break;
                case 1 : salt ^= 88; break;
                case 2 : salt ^= 47; break;
                case 3 : salt ^= 24; break;
                case 4 : salt ^= 79; break;
                case 5 : salt ^= 33; break;
                default : salt ^= 27; break;
            }
            arr[i] ^= salt;
        } 
        return new String(arr).intern();
    }
}
