/*
 * Passes class-load callbacks to a ClassFinder: loaded class files are registered with it, and
 * argument arrays are shown through its reporter.
 */
package unnamed;

class CacheForwarder implements ClassLoadListener {
    final ClassFinder finder;

    CacheForwarder(ClassFinder finder) {
        this.finder = finder;
    }

    @Override
    public void onLoad(String classFileName, String loadPkg, String displayLocationText, ClassLoader cl) {
        // register strips ".class", so classFileName must end with it.
        finder.register(classFileName, loadPkg, displayLocationText, cl);
    }

    @Override
    public void handleArgs(String[] strings) {
        finder.reporter.showMessages(strings);
    }
}
