package unnamed;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;

/** Utility class for adding classes to the system class path. */
public class ClassLocator {

   public static boolean addFileToClassPath(File file) {
      try {
         return addUrlToClassPath(file.toURI().toURL());
      } catch (MalformedURLException ex) {
         return false;
      }
   }

   public static boolean addUrlToClassPath(URL url) {

      //--- Only works in Java Version < 9

      if (Version.getCurrent().getMajor() >= 9)
         return false;

      //--- System class loader in normal Java applications is an instance of URLClassLoader

      ClassLoader classLoader = ClassLoader.getSystemClassLoader();
      if (!(classLoader instanceof URLClassLoader))
         return false;

      //--- Use reflection to get the method of URLClassLoader that takes a URL

      Method method = Reflect.getMethod(URLClassLoader.class, names[0], null, URL.class);

      if (method == null || !MiscUtils.trySetAccessible(method))
         return false;

      //--- Invoke it on the system class loader; a failure is reported in the array

      Throwable[] throwable = new Throwable[1];
      Reflect.invoke(method, classLoader, throwable, url);
      return (throwable[0] == null);
   }

   /** Returns the directory that contains the location of the given class. */
   public static File getClassDirectory(Class<?> theClass) {
      File result = getClassLocation(theClass);
      if (result!=null && !result.isDirectory()) {
         File parent = result.getParentFile();
         if (parent!=null)
            return parent;
      }
      return result;
   }

   /** Returns the file or directory from which the given class was loaded. */
   public static File getClassLocation(Class< ? > theClass) {
      java.net.URL url = null;

      //--- First method: use protection domain and get code source (location)

      CodeSource codeSource = theClass.getProtectionDomain().getCodeSource();
      if (codeSource != null)
         url = codeSource.getLocation();

      //--- Fallback: look up the class itself as a resource

      if (url == null) {
         String name = MiscUtils.className(theClass) + names[2];
         url = theClass.getResource(name);
      }

      //--- If still no URL is found, use getResource("")

      if (url == null)
         url = theClass.getResource("");

      File result = null;
      try {
         URI uri = new URI(url.toString());
         result = new File(uri);
      } catch (URISyntaxException|IllegalArgumentException t) {
      }
      if (result==null)
         result = new File(UrlUtils.toFile(url));
      if (!result.isDirectory()) {
         //--- A file whose name matches is returned as is
         if (StringUtils.endsWithIgnoreCase(result.getName(), names[1]))
            return result;
         File parent = result.getParentFile();
         if (parent!=null)
            result = parent;
      }

      return result;
   }

   private static Exception wrapException(Exception t) {
      return t;
   }

   private static String decodeString(int state, char[] array) {
      for (int k = 0, n2 = array.length; k < n2; ++k) {
         int key = 0;
         switch (k%7) {
            case 0: key = 72; break;
            case 1: key = 47; break;
            case 2: key = 119; break;
            case 3: key = 112; break;
            case 4: key = 69; break;
            case 5: key = 36; break;
            default: key = 50; break;
         }
         array[k] = (char) (array[k] ^ (state^key));
      }

      return new String(array).intern();
   }

   private static final String[] names;

   // Decodes the packed string table; each chunk after the first is preceded by its length
   static {
      String tmp = "";
      String[] elements = new String[3];
      java.util.Arrays.fill(elements, "");
      int tmpN = tmp.length();
      int n = 0;
      int chunkSize = 6;
      int pos = -1;
      while (tmpN > 0) {
         pos++;
         String chunk = tmp.substring(pos, pos+chunkSize);
         String element = decodeString(77, toXorChars(chunk));
         elements[n++] = element;
         pos += chunkSize;
         if (pos >= tmpN)
            break;
         chunkSize = tmp.charAt(pos);
      }

      names = elements;
   }

   private static char[] toXorChars(String text) {
      char[] result = text.toCharArray();
      if (result.length == 1)
         result[0] = (char)(result[0] ^ 50);
      return result;
   }

}
