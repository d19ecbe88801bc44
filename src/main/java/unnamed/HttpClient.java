package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Locale;

public class HttpClient {
    private static final String[] strings = { // @formatter:off
        "l=LHhwAgO(jJo|w4^~T]z`m[j{ly",
        "\f\u001aR\r\u0017\u000e8\u001dV",
        "\u0003\u0019\u0016\u001c",
        "f\u001f2\u0002:Sa",
        "}6iu\u0012QC#Z;",
        "$=9Uq!D@|;)H",
    };// @formatter:on

    public static String sendRequest(String protocol, String domain, String file, int timeoutMillis,
            byte[] content, int contentLength, int maxLength) {
        OutputStream out = null;
        InputStream in = null;
        URLConnection connection = null;

        try {
            connection = new URL(protocol, domain, file).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis * 2);

            connection.setDoInput(true);
            connection.setUseCaches(false);

            if (content != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty(strings[4], strings[3]);
                connection.setRequestProperty(strings[0], Long.toString(contentLength));

                out = connection.getOutputStream();
                out.write(content, 0, contentLength);
            }

            in = connection.getInputStream();
            Charset charset = getCharset(connection);

            if (charset == null)
                charset = StandardCharsets.US_ASCII;

            InputStreamReader reader = new InputStreamReader(in, charset);
            StringBuilder sb = new StringBuilder();

            char[] buffer = new char[1000];
            int bytesRead;
            int totalRead = 0;

            while ((bytesRead = reader.read(buffer, 0, buffer.length)) >= 0) {
                if (bytesRead > 0) {
                    totalRead += bytesRead;
                    if (totalRead > maxLength) {
                        break;
                    }
                    sb.append(new String(buffer, 0, bytesRead));
                }
            }
            FileUtils.closeQuietly(reader);

            return sb.toString();
        } catch (IOException e) {
            // an I/O failure yields null
        } finally {
            if (out != null) {
                FileUtils.closeQuietly(out);
            }
            if (in != null) {
                FileUtils.closeQuietly(in);
            }
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection)connection).disconnect();
            }
        }
        return null;
    }

    public static Charset getCharset(URLConnection connection) {
        final String contentType = connection.getHeaderField(strings[5]);
        if (null == contentType) return null;

        for (final String part : contentType.split("")) {
            final String kv = part.trim();
            if (kv.toLowerCase(Locale.ENGLISH).startsWith(strings[2])) {
                final String cs = kv.substring(strings[1].length());
                final String charsetName = cs.startsWith("") ? cs.substring(1) : cs;
                final String cn = charsetName.endsWith("")
                        ? charsetName.substring(0, charsetName.length() - 1) : charsetName;
                try {
                    return Charset.forName(cn);
                } catch (final IllegalCharsetNameException | UnsupportedCharsetException ce) {
                    // bad charset name
                }
            }
        }

        return null;
    }

    public static String findFreePort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return Integer.toString(port);
    }

}
