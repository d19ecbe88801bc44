package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

public final class ExternalCheckRunner {
   private static final String[] strings;

   private ExternalCheckRunner() {
   }

   public static boolean[] runCheck(final Component dialogParent, final List<String> classpath, final PrefsModel settings, final SourceFile sourceFile, final List<String> expectedOutputLines, final boolean trace) {
      final boolean[] results = new boolean[expectedOutputLines.size()];
      settings.selectGroup(3);
      if (!settings.checkValid(dialogParent)) {
         return results;
      } else {
         final File checkerOutputDir = new File(ProjectDirs.getBinDir(), strings[7]);
         final StringBuilder expectedContent = new StringBuilder();

         for (int perimeterCount = 0; perimeterCount < expectedOutputLines.size(); ++perimeterCount) {
            if (perimeterCount > 0) {
               expectedContent.append('\n');
            }

            expectedContent.append(expectedOutputLines.get(perimeterCount));
         }

         File expectedFile;
         try {
            expectedFile = File.createTempFile(strings[1], strings[11]);
            expectedFile.deleteOnExit();
            if (!FileUtils.writeFile(expectedFile, StandardCharsets.UTF_8, false, expectedContent.toString(), false, true, dialogParent)) {
               FileUtils.deleteFile(expectedFile, strings[9]);
               return results;
            }
         } catch (final IOException e) {
            return results;
         }

         File inputFile;
         try {
            inputFile = File.createTempFile(strings[3], strings[5]);
            inputFile.deleteOnExit();
         } catch (final IOException e) {
            FileUtils.deleteFile(expectedFile, strings[15]);
            return results;
         }

         final String prgGenCmdLine = strings[14];
         final String prgCmdLineArgs = "" + expectedFile + strings[2] + inputFile + "";
         final String firstArg = "";
         String dummyInputFile = strings[10];
         final String prgX11Support = "";
         final String prgVmArgs = settings.getSetting(55);
         if (prgVmArgs == null || prgVmArgs.length() == 0) {
            if (classpath.size() >= 1) {
               dummyInputFile = classpath.get(0);
            }
         }

         final String prgMaxHeapMem = settings.getSetting(50);
         final String prgMaxStackMem = settings.getSetting(51);
         final StringBuilder prgClasspath = new StringBuilder();
         prgClasspath.append(settings.getSetting(54)).append(strings[8]).append(ProjectDirs.getBinDir().getAbsolutePath()).append(File.pathSeparator);
         final Iterator<String> scopeCount = classpath.iterator();

         while (scopeCount.hasNext()) {
            final String restoreTextOffset = scopeCount.next();
            prgClasspath.append(restoreTextOffset).append(File.pathSeparator);
         }

         prgClasspath.append(strings[12]);
         final String prgInputs = settings.getExpandedSetting(91);
         final String prgSaneInputs = settings.getExpandedSetting(92);

         final RunResult stringRes = ClassPathRegistry.getInstance().launch(prgGenCmdLine, strings[0], strings[13], null, prgInputs, prgSaneInputs, prgCmdLineArgs, firstArg, checkerOutputDir.getAbsolutePath(), "", dialogParent, dummyInputFile, "", EditorTab.parseArguments(prgVmArgs), prgX11Support, "", "", null, prgMaxHeapMem, prgMaxStackMem, prgClasspath.toString(), 213, null, null, 23, null, null, Charset.defaultCharset(), sourceFile, null, false);

         if (stringRes != RunResult.SUCCESS) {
            MainFrame.getInstance().reportFailure();
         }

         FileUtils.deleteFile(expectedFile, strings[6]);
         final CharSource expectedContentSegment = FileUtils.readChars(inputFile, StandardCharsets.US_ASCII);

         FileUtils.deleteFile(inputFile, strings[4]);

         if (expectedContentSegment.getLength() == 0) {
            return results;
         } else {
            final char[] outputChars = expectedContentSegment.getChars();
            final int outputLength = expectedContentSegment.getLength();

            // One character per expected line; '1' marks a passing line.
            for (int oldTextOffset = 0; oldTextOffset < results.length && oldTextOffset < outputLength; ++oldTextOffset) {
               results[oldTextOffset] = outputChars[oldTextOffset] == '1';
            }

            return results;
         }
      }
   }

   // Decodes the packed string constants in two passes with different keys.
   static {
      String[] decoded = new String[16];
      java.util.Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u000b';
      int pos = -1;

      outer:
      while (packedLength > 0) {
         int key = 52;
         pos++;
         String chunk = packed.substring(pos, pos + chunkLength);
         int stage = -1;
         while (true) {
            String value = decodeString(key, toXorChars(chunk));
            switch (stage) {
               case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     break;
                  }
                  break outer;
               default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(pos);
                     continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u001a';
                  pos = -1;
                  break;
            }
            key = 90;
            pos++;
            chunk = packed.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
      strings = decoded;
   }

   private static char[] toXorChars(final String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x11;
      }
      return chars;
   }

   private static String decodeString(final int key, final char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 7) {
            case 0:
               mask = 81;
               break;
            case 1:
               mask = 6;
               break;
            case 2:
               mask = 18;
               break;
            case 3:
               mask = 86;
               break;
            case 4:
               mask = 103;
               break;
            case 5:
               mask = 78;
               break;
            default:
               mask = 17;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
