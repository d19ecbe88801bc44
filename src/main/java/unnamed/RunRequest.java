package unnamed;

import java.awt.Component;

/** A request to start a program at a class's main method, with its arguments; a failure is shown over the parent. */
class RunRequest {
    final String className;
    final String[] arguments;
    final boolean quiet;
    final Component parent;

    RunRequest(String className, String[] arguments, boolean quiet, Component parent) {
        this.className = className;
        this.arguments = arguments;
        this.quiet = quiet;
        this.parent = parent;
    }
}
