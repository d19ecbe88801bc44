/*
 * Fills a table, once when the class loads, that maps each DirType ordinal to a case number from 1
 * to 8. Each assignment catches NoSuchFieldError, so a constant missing from the loaded DirType is
 * skipped without failing the initializer.
 */
package unnamed;

import solsavo.tool.DirType;

/**
 * Maps each DirType constant, by ordinal, to a case number.
 */
class DirTypeMap {

    /**
     * The length comes from the loaded DirType, so any constant not listed below stays 0.
     */
    static final int [] dirTypeIndex = new int[DirType.values().length];
        static {
           try { dirTypeIndex[DirType.SRC.ordinal()] = 1; }
           catch (NoSuchFieldError e) { }
           try { dirTypeIndex[DirType.CLASSES.ordinal()] = 2; }
           catch (NoSuchFieldError e) { }
           try { dirTypeIndex[DirType.TMP.ordinal()] = 3; }
           catch (NoSuchFieldError e) { }
           try { dirTypeIndex[DirType.DOC.ordinal()] = 4; }
           catch (NoSuchFieldError e) { }
           try { dirTypeIndex[DirType.RES.ordinal()] = 5; }
           catch (NoSuchFieldError e) { }
           try { dirTypeIndex[DirType.TEST.ordinal()] = 6; }
           catch (NoSuchFieldError e) { }
           try { dirTypeIndex[DirType.BIN.ordinal()] = 7; }
           catch (NoSuchFieldError e) { }
           try { dirTypeIndex[DirType.HELP.ordinal()] = 8; }
           catch (NoSuchFieldError e) { }
       }
   }
