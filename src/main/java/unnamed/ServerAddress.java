package unnamed;

/** Where a server of the program is reached: its host, port, path and the user it knows. */
class ServerAddress {
    private final String host, port, path, user;

    ServerAddress(String host, String port, String path, String user) {
        this.host = host;
        this.port = port;
        this.path = path;
        this.user = user;
    }

    String getHost() {
        return host;
    }

    String getPort() {
        return port;
    }

    String getPath() {
        return path;
    }

    String getUser() {
        return user;
    }
}
