package solsavo.viewer.presentation;

class FilterTables {
   private static final String[] strings = loadStrings();

   public static String key = strings[20];

   public static TestAndIndex[] headerTests = {
         new TestAndIndex((String) null, 0),
         new TestAndIndex(strings[28], 1),
         new TestAndIndex(strings[25], 2),
         new TestAndIndex(strings[17], 3),
         new TestAndIndex(strings[10], 4),
   };
   
   public static TestAndIndex[] bracketTests = {
         new TestAndIndex(strings[6], 5),
         new TestAndIndex(strings[1], 6),
         new TestAndIndex(strings[14], 7),
         new TestAndIndex(strings[31], 8),
         new TestAndIndex(strings[7], 9),
         new TestAndIndex(strings[4], 10),
         new TestAndIndex(strings[23], 28),
         new TestAndIndex(strings[36], 28),
         new TestAndIndex(strings[35], 28),
         new TestAndIndex(strings[3], 28),
         new TestAndIndex(strings[37], 28),
         new TestAndIndex(strings[15], 28),
   };
   
   public static TestAndIndex[] operatorTests = {
         new TestAndIndex(strings[5], 11),
         new TestAndIndex(strings[34], 12),
         new TestAndIndex(strings[22], 13),
   };
   
   public static TestAndIndex[] separatorTests = {
         new TestAndIndex(strings[9], 14),
   };
   
   public static TestAndIndex[] commentTests = {
         new TestAndIndex(strings[13], 15),
         new TestAndIndex("", TestType.EQ, 16),
         new TestAndIndex(strings[30], 28),
         new TestAndIndex(strings[29], 28),
   };
   
   public static TestAndIndex[] stringTests = {
         new TestAndIndex(strings[18], 17),
         new TestAndIndex("", TestType.EQ, 18),
         new TestAndIndex(strings[30], 28),
         new TestAndIndex(strings[29], 28),
   };
   
   public static TestAndIndex[] endTests = {
         new TestAndIndex(strings[38], Integer.MAX_VALUE),
   };
   
   public static TestAndIndex[] keywordTests = {
         new TestAndIndex(strings[27], 19),
         new TestAndIndex(strings[33], 20),
         new TestAndIndex(strings[21], 21),
         new TestAndIndex(strings[32], 22),
         new TestAndIndex(strings[19], 23),
         new TestAndIndex(strings[30], 28),
         new TestAndIndex(strings[2], 28),
         new TestAndIndex(strings[24], 28),
         new TestAndIndex(strings[0], 28),
         new TestAndIndex(strings[26], 28),
         new TestAndIndex(strings[29], 28),
   };
   
   public static TestAndIndex[] identifierTests = {
         new TestAndIndex(strings[16], 24),
         new TestAndIndex(strings[8], 25),
         new TestAndIndex(strings[11], 26),
         new TestAndIndex(strings[12], 27),
         new TestAndIndex(strings[30], 28),
         new TestAndIndex(strings[29], 28),
   };
   
   public static double[] lowerBounds = new double[100];
   static {
      lowerBounds[0] = 0.1;
      lowerBounds[1] = 0.5;
      lowerBounds[2] = 0.5;
      lowerBounds[3] = 0.5;
      lowerBounds[4] = 0.5;
      lowerBounds[5] = 0.5;
   }
   public static double[] upperBounds = new double[100];
   static {
      upperBounds[0] = 0.25;
      upperBounds[1] = 0.25;
      upperBounds[2] = 0.25;
      upperBounds[3] = 0.2;
      upperBounds[4] = 0.2;
      upperBounds[5] = 0.5;
      upperBounds[6] = 0.5;
      upperBounds[7] = 0.5;
      upperBounds[8] = 0.5;
      upperBounds[9] = 0.5;
      upperBounds[10] = 0.5;
      upperBounds[11] = 0.5;
      upperBounds[12] = 0.5;
      upperBounds[13] = 0.5;
      upperBounds[14] = 0.5;
      upperBounds[15] = 0.5;
      upperBounds[16] = 0.5;
      upperBounds[17] = 0.5;
      upperBounds[18] = 0.5;
      upperBounds[19] = 0.5;
      upperBounds[20] = 0.5;
      upperBounds[21] = 0.5;
      upperBounds[22] = 0.5;
      upperBounds[23] = 0.5;
      upperBounds[24] = 0.5;
      upperBounds[25] = 0.5;
      upperBounds[26] = 0.5;
      upperBounds[27] = 0.5;
      upperBounds[28] = -(1000.0);
   }

   /** Unpacks the two blocks of masked strings; each chunk is preceded by its length. */
   private static String[] loadStrings() {
      String[] result = new String[39];
      java.util.Arrays.fill(result, "");
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0007';
      int pos = -1;
      while (packedLength > 0) {
         pos++;
         result[count++] = unmask(68, toChars(packed.substring(pos, pos + chunkLength)));
         if ((pos += chunkLength) >= packedLength)
            break;
         chunkLength = packed.charAt(pos);
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u000f';
      pos = -1;
      while (packedLength > 0) {
         pos++;
         result[count++] = unmask(41, toChars(packed.substring(pos, pos + chunkLength)));
         if ((pos += chunkLength) >= packedLength)
            break;
         chunkLength = packed.charAt(pos);
      }
      return result;
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 8;
      }
      return chars;
   }

   /** Removes the position-dependent xor mask from the characters. */
   private static String unmask(int key, char[] chars) {
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 17;
               break;
            case 1:
               mask = 64;
               break;
            case 2:
               mask = 47;
               break;
            case 3:
               mask = 117;
               break;
            case 4:
               mask = 46;
               break;
            case 5:
               mask = 103;
               break;
            default:
               mask = 8;
               break;
         }
         chars[pos] = (char) (chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
