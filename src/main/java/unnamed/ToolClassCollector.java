package unnamed;

/** Hands the class files found on the tool path to the tool registry. */
class ToolClassCollector implements ClassLoadListener {
    final ToolRegistry registry;

    ToolClassCollector(ToolRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onLoad(String classFileName, String loadPkg, String displayLocationText, ClassLoader cl) {
        registry.onClassFound(classFileName, loadPkg, displayLocationText, cl);
    }

    @Override
    public void handleArgs(String[] strings) {
        registry.messageSink.showMessages(strings);
    }
}
