package unnamed;

import java.io.IOException;

/** Facts about the user running the program. */
final class UserInfo {
    private UserInfo() {
    }

    /** The name of the user account running the program. */
    static String read() throws IOException {
        String name = System.getProperty("user.name");
        if (name == null || name.isEmpty()) {
            throw new IOException("the user name is unknown");
        }
        return name;
    }
}
