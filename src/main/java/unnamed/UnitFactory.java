package unnamed;

/** Makes server addresses. */
final class UnitFactory {
    private UnitFactory() {
    }

    /** @return the address of the host at the port, reached as the user; null when no host is known */
    static ServerAddress create(String host, String port, String user) {
        return host.isEmpty() ? null : new ServerAddress(host, port, "", user.isEmpty() ? null : user);
    }
}
