package solsavo.tool;

/** How a tool's command is run. */
public enum ExecType {
    /** The command line is run as written. */
    COMMAND,
    /** A class is run in a JVM: the command names the launcher (empty: the JVM the program runs on), followed by
     * the arguments for the JVM, the class path, the main class and the program's arguments. */
    JAVA
}
