package unnamed;

import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** Helpers for URLs. */
final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * The local path a file or jar URL names: the jar part of a "jar:" URL, its path with
     * %-escapes decoded.
     */
    static String toFile(URL url) {
        String path = url.getPath();
        if ("jar".equals(url.getProtocol())) {
            int bang = path.indexOf("!/");
            if (bang >= 0) {
                path = path.substring(0, bang);
            }
            if (path.startsWith("file:")) {
                path = path.substring(5);
            }
        }
        return URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
