package unnamed;

/**
 * The channel back to a controlling process. When the program runs under one (its standard
 * output is no terminal), commands are written to standard output, one a line.
 */
final class CommandMode {
    private CommandMode() {
    }

    static boolean isActive() {
        java.io.Console console = System.console();
        return console == null || !console.isTerminal();
    }

    /** Writes one command line; returns 0, or -1 when standard output has failed. */
    static int send(String command) {
        synchronized (System.out) {
            System.out.println(command);
            System.out.flush();
            return System.out.checkError() ? -1 : 0;
        }
    }
}
