package unnamed;

import java.awt.Rectangle;

/**
 * Класс в котором (не)совсем правильно парсятся аренументы командной строки. Значения лежат в статических полях, к которым обеспечен геттер по необходимости.
 */
public class ArgumentParser {

    private static boolean noSound;

    private static String host;

    private static String path;

    private static String user;

    private static String title;

    private static String token;

    private static Rectangle bounds;


    private static boolean verbose;

    private static boolean parsed;

    private static boolean windowed;

    public static String getPath() {
        return path;
    }

    public static Rectangle getBounds() {
        return bounds;
    }

    public static String getHost() {
        return host;
    }

    public static String getToken() {
        return token;
    }

    public static String getTitle() {
        return title;
    }

    public static String getUser() {
        return user;
    }

    public static boolean isNoSound() {
        return noSound;
    }

    public static boolean isVerbose() {
        return verbose;
    }

    public static boolean isParsed() {
        return parsed;
    }

    public static boolean parseArgs(String[] args) {
        // Особая обработка единственного аргумента
        if (args.length == 1) {
            if (args[0].equals(ArgumentParser.getString(23)) || args[0].equals(ArgumentParser.getString(25))) {
                AppLog.error(ArgumentParser.getString(24) + AppInfo.getInfo());
                return false;
            }
            if (args[0].equals(ArgumentParser.getString(13)) || args[0].equals(ArgumentParser.getString(2))) {
                AppLog.error(ArgumentParser.getString(5));
                return false;
            }
        }
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals(getString(17))) {
                if (i < args.length - 1) {
                    ++i;
                    path = args[i];
                } else {
                    AppLog.error(getString(8) + args[i] + getString(18) + getString(7));
                    return false;
                }
            } else if (arg.equals(getString(20))) {
                if (i < args.length - 1) {
                    ++i;
                    host = args[i];
                } else {
                    AppLog.error(getString(8) + args[i] + getString(18) + getString(7));
                    return false;
                }
            } else if (arg.equals(getString(27))) {
                if (i < args.length - 1) {
                    ++i;
                    user = args[i];
                } else {
                    AppLog.error(getString(8) + args[i] + getString(18) + getString(7));
                    return false;
                }
            } else if (arg.equals(getString(1)) || arg.equals(getString(3))) {
                if (i < args.length - 1) {
                    ++i;
                    title = args[i];
                } else {
                    AppLog.error(getString(14) + args[i] + getString(11) + getString(7));
                    return false;
                }
            } else if (arg.equals(getString(16))) {
                if (i < args.length - 1) {
                    ++i;
                    token = args[i];
                } else {
                    AppLog.error(getString(8) + args[i] + getString(18) + getString(7));
                    return false;
                }
            } else if (arg.equals(getString(21))) {
                noSound = true;
            } else if (arg.equals(getString(22))) {
                windowed = true;
            } else if (arg.equals(getString(6))) {
                if (i < args.length - 1) {
                    ++i;
                    String[] str = args[i].split("");
                    if (str.length == 4) {
                        int[] r = new int[str.length];
                        for (int j = 0; j < str.length; j++) {
                            try {
                                r[j] = Integer.parseInt(str[j]);
                            } catch (NumberFormatException e) {
                                AppLog.error(getString(8) + args[i] + getString(10));
                                return false;
                            }
                        }
                        bounds = new Rectangle(r[0], r[1], r[2], r[3]);
                    } else {
                        AppLog.error(getString(8) + args[i] + getString(0));
                        return false;
                    }
                } else {
                    AppLog.error(getString(8) + args[i] + getString(12));
                    return false;
                }
            } else if (arg.equals(getString(9)) || arg.equals(getString(26))) {
                verbose = true;
            } else if (arg.equals(getString(15))) {
                parsed = true;
            } else {
                AppLog.error(getString(4) + args[i] + getString(19));
                AppLog.error(getString(7));
                return false;
            }
        }
        return true;
    }

    public static void setTitle(String title) {
        ArgumentParser.title = title;
    }

    public static boolean isWindowed() {
        return windowed;
    }

    private static final String[] strings;

    // Расшифровка таблицы строк класса
    static {
        String[] decoded = new String[28];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = 'G';
        int pos = -1;
        outer:
        while (dataLength > 0) {
            int key = 93;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decipher(key, prepareChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\f';
                        pos = -1;
                        break;
                }
                key = 10;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
    }

    private static final String usageText = getString(7);

    /**
     * Возвращает расшифрованную строку по индексу.
     *
     * @param i индекс строки
     * @return строка из расшифрованной таблицы
     */
    private static String getString(int i) {
        return strings[i];
    }

    private static NumberFormatException asError(NumberFormatException e) {
        return e;
    }

    // Для односимвольных строк первый символ дополнительно XOR-ится с 124
    private static char[] prepareChars(String str) {
        var chars = str.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 124;
        return chars;
    }

    /**
     * Расшифровывает строку: каждый символ XOR-ится с ключом и циклической маской из 7 значений.
     *
     * @param key            ключ расшифровки
     * @param encryptedChars шифрованные символы, изменяются на месте
     * @return Расшифрованную строку.
     */
    private static String decipher(int key, char[] encryptedChars) {
        for (int index = 0; index < encryptedChars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 81;
                    break;
                case 4:
                    mask = 117;
                    break;
                case 5:
                    mask = 1;
                    break;
                default:
                    mask = 124;
                    break;
            }
            encryptedChars[index] = (char) (encryptedChars[index] ^ (key ^ mask));
        }
        return new String(encryptedChars).intern();
    }

}
