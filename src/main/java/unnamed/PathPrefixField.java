/*
 * Yields the main frame's current path followed by a slash. It yields null in render mode or when
 * the path is empty, so an empty path never turns into "/".
 */
package unnamed;

final class PathPrefixField extends BasePathRule {

    PathPrefixField(String placeholder) {
        super(placeholder);
    }

    @Override
    public String resolveSimple(boolean render, BuildState state, PathExpander env) {
        if (render) {
            return null;
        }
        String path = MainFrame.getInstance().getCurrentPath();
        if (path.length() == 0) {
            return null;
        }
        return path + '/';
    }

}
