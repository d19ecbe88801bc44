package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

public class UriResolver {

    private static final String[] keys = { // @formatter:off
        "\n\u00157Zx(\u001d0\\RP/.\u001d_oF,",
        "\u0000\u0015w^Itx[u\u001fyhL\u001cwO",
        "",
    };// @formatter:on

    /** On Windows, matching URIs are rebuilt from their parts; otherwise resolved normally. */
    public static URI resolve(URI root, String file) {
        if (!Platform.isWindows()) {
            return root.resolve(file);
        } else {
            String path = root.getPath();
            String scheme = root.getScheme();
            if (path.startsWith(keys[2]) && scheme.equals(keys[1])) {
                if (!path.endsWith("")) {
                    path += "";
                }
                // drop the fragment part of the file
                int i = file.indexOf('#');
                String fragment = i >= 0 ? file.substring(0,
                        i) : file;
                try {
                    return new URI(scheme, root.getUserInfo(),
                            root.getHost(), root.getPort(), keys[0] + path
                                    + fragment, root.getQuery(), root.getFragment());
                } catch (URISyntaxException x) {
                    return root.resolve(file);
                }
            }
            return root.resolve(file);
        }
    }

}
