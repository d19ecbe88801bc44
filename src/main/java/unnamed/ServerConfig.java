package unnamed;

import java.net.URI;

/**
 * The server the program asks for updates: the setting {@code solsavo.server} (a URL such as
 * {@code http://localhost:8080/solsavo}); there is none while it is unset.
 */
final class ServerConfig {
    private ServerConfig() {
    }

    /** @return the server's address, or null when no server is set */
    static ServerAddress getAddress() {
        String setting = System.getProperty("solsavo.server");
        if (setting == null || setting.isEmpty()) {
            return null;
        }
        URI uri = URI.create(setting);
        return new ServerAddress(uri.getHost(), uri.getPort() < 0 ? "" : String.valueOf(uri.getPort()),
                uri.getPath() == null ? "" : uri.getPath(), uri.getUserInfo());
    }
}
