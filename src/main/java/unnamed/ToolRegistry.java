package unnamed;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import solsavo.PluginOptOut;
import solsavo.Tool;
import solsavo.tool.ToolCreateData;

public class ToolRegistry {
    MessageSink messageSink;
    private List<Class<?>> classes;
    private List<Tool> tools;
    private Map<String, Tool> toolsById;
    private List<NamePair> sources;
    private boolean stale = true;
    private ClassLoadListener classVisitor = new ToolClassCollector(this);

    public ToolRegistry(MessageSink messageSink, List<NamePair> sources) {
        this.messageSink = messageSink;
        this.sources = sources;
    }

    public String buildClasspath() {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = this.getTools().iterator();

        while(iterator.hasNext()) {
            Tool tool = (Tool)iterator.next();
            String classpath = tool.getClasspath();
            if (classpath != null) {
                if (builder.length() > 0) {
                    builder.append(File.pathSeparator);
                }

                builder.append(classpath);
            }
        }

        return builder.toString();
    }

    public List<Tool> getTools() {
        if (this.stale) {
            this.stale = false;
            this.loadTools(this.sources);
        }

        return new ArrayList(this.tools);
    }

    public void setSources(List<NamePair> sources) {
        this.stale = true;
        this.sources = sources;
    }

    public Tool getToolById(String id) {
        this.getTools();
        return this.toolsById.get(id);
    }

    final void onClassFound(String fileName, String directory, String source, ClassLoader loader) {
        Class found = Reflect.loadClass(loader, fileName.substring(0, fileName.length() - 6), null);
        if (found != null) {
            this.classes.add(found);
        }

    }

    private void loadTools(List<NamePair> sourceList) {
        this.classes = new ArrayList();
        ClassScanner.scan(sourceList, this.classVisitor, strings[4]);
        this.tools = new ArrayList();
        this.toolsById = new HashMap();
        Iterator classIterator = this.classes.iterator();

        while(classIterator.hasNext()) {
            Class toolClass = (Class)classIterator.next();
            if (constructorParamTypes == null) {
                constructorParamTypes = new Class[]{ToolCreateData.class};
            }
            Throwable[] error = new Throwable[1];
            Constructor constructor = null;

            try {
                constructor = Reflect.findConstructor(toolClass, error, constructorParamTypes);
            } catch (Throwable e) {
                this.messageSink.showMessages(split(strings[9] + MiscUtils.className(toolClass) + strings[10] + e, strings[6]));
                continue;
            }

            if (constructor == null) {
                this.messageSink.showMessages(split(strings[2] + MiscUtils.className(toolClass) + strings[3] + error[0], strings[12]));
                continue;
            }

            ToolFileHandler createData = new ToolFileHandler();
            Object instance = Reflect.newInstance(constructor, error, createData);
            if (instance == null) {
                String message;
                if (error[0] instanceof InvocationTargetException) {
                    Throwable target = ((InvocationTargetException)error[0]).getTargetException();
                    if (target instanceof PluginOptOut) {
                        continue;
                    }

                    StringWriter writer = new StringWriter();
                    target.printStackTrace(new PrintWriter(writer));
                    message = strings[8] + MiscUtils.className(toolClass) + strings[0] + writer.toString();
                    this.messageSink.showMessages(split(message, strings[12]));
                    continue;
                }

                message = strings[11] + MiscUtils.className(toolClass) + strings[5] + error[0];
                this.messageSink.showMessages(split(message, strings[12]));
            } else if (instance instanceof Tool) {
                Tool tool = (Tool)instance;
                this.tools.add(tool);
                this.toolsById.put(tool.getDataId(), tool);
            } else {
                this.messageSink.showMessages(new String[]{strings[7] + MiscUtils.className(toolClass) + strings[1]});
            }
        }

        Collections.sort(this.tools, menuComparator);
    }

    private static String[] strings;
    private static Class<?>[] constructorParamTypes;

    // Builds the string table from two encoded blocks, then the tool ordering.
    static {
        String[] decoded = new String[13];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0005';
        int position = -1;
        outer: while (dataLength > 0) {
            int key = 95;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        dataLength = ""
                                .length();
                        chunkLength = '(';
                        position = -1;
                        break;
                }
                key = 51;
                position++;
                chunk = data.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
        menuComparator = Comparator.comparing(Tool::getMenuName).thenComparingInt(Object::hashCode);
    }

    private static Comparator<Tool> menuComparator;

    // Splits a message into lines; a separator that is not known (hidden, empty) splits nothing.
    private static String[] split(String message, String separator) {
        return separator.isEmpty() ? new String[] {message} : message.split(separator);
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x28;
        }
        return chars;
    }

    // XORs each character with the key and a mask that repeats every seven characters.
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 35;
                    break;
                case 4:
                    mask = 60;
                    break;
                case 5:
                    mask = 14;
                    break;
                default:
                    mask = 40;
                    break;
            }
            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
