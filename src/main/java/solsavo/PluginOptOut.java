package solsavo;

/** Thrown by a tool's constructor to decline being loaded. */
public class PluginOptOut extends Exception {
}
