/*
 * Builds a graph node figure from a GML object, keeping the loaded attributes in a NodeData that
 * setGMLvalues later writes back under keys from the static string table. The GML constructor
 * parses paths, times, shape, class name, 64-bit flags, comment, label and links, then calls
 * applyData. applyData turns the flags and class name into a background index, a two-line label
 * with a suffix, a label font and a fill pattern. draw and scaleBounds adapt the stroke width and
 * box width to zoom and font size. The string table is filled by the static initializer before any
 * constructor runs.
 */
package unnamed;

import flgl.graph.DrawingMode;
import flgl.graph.GMLObject;
import flgl.util.Matrix44;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.util.ArrayList;

import solsavo.Colors;

class GmlNodeFigure extends NodeFigure {

    /**
     * Set by the GML constructor or by setData; the one-argument constructor leaves it null.
     */
    private NodeData data;
    final GraphView graph;

    /**
     * Index into GraphView.backgrounds, set to a value from 0 to 5 by applyData; it stays 0 if
     * applyData is never called.
     */
    private int kind;

    GmlNodeFigure(GraphView graphView) {
        super(1, graphView.defaults);
        graph = graphView;
    }

    GmlNodeFigure(GraphView graphView, GMLObject gMLObject) {
        super(gMLObject, graphView.defaults);
        graph = graphView;

        setShape(1);

        data = new NodeData();

        // The second argument of getValue matches the cast after it: 2 with String, 6 with Long, 0
        // with Integer; a missing attribute yields null and leaves the NodeData default.
        String s = (String) gMLObject.getValue(strings[23], 2);

        if (s != null) {
            // Paths are resolved against the view's base directory; external is set when the raw
            // value ends with a table entry, ignoring case.
            data.source = RelativeFile.parse(s, graphView.baseDirectory);
            data.external = StringUtils.endsWithIgnoreCase(s, strings[6]);
        }

        s = (String) gMLObject.getValue(strings[27], 2);

        if (s != null) {
            data.target = RelativeFile.parse(s, graphView.baseDirectory);
        }

        s = (String) gMLObject.getValue(strings[26], 2);

        if (s != null) {
            data.origin = RelativeFile.parse(s, graphView.baseDirectory);
        }

        Long l = (Long) gMLObject.getValue(strings[30], 6);

        if (l != null) {
            data.targetTime = l;
        }

        l = (Long) gMLObject.getValue(strings[15], 6);

        if (l != null) {
            data.originTime = l;
        }

        Integer i = (Integer) gMLObject.getValue(strings[10], 0);

        if (i != null) {
            data.shape = i;
        }

        s = (String) gMLObject.getValue(strings[24], 2);

        if (s != null) {
            // The class name is kept with dots, so "a/b/C" becomes "a.b.C"; setGMLvalues turns the
            // dots back into slashes.
            data.className = s.replace('/', '.');
        } else {
            data.className = strings[11];
        }

        i = (Integer) gMLObject.getValue(strings[8], 0);

        if (i != null) {
            // Masking with 0xFFFFFFFFL stops sign extension: an int of -1 gives 0x00000000FFFFFFFF
            // rather than all 64 bits set, leaving the upper half free for the OR below.
            data.flags = i.intValue() & 0xFFFFFFFFL;
        }

        // The upper 32 bits of the flags are stored separately.
        i = (Integer) gMLObject.getValue(strings[7], 0);

        if (i != null) {
            // The cast to long must come before the shift, since an int shifted by 32 is not
            // shifted at all in Java and would overwrite the low bits.
            data.flags |= ((long) i.intValue()) << 32;
        }

        s = (String) gMLObject.getValue(strings[22], 2);

        if (s != null) {
            data.comment = s;
        }

        s = (String) gMLObject.getValue(strings[3], 2);

        if (s != null) {
            data.label = s;

            if (s.startsWith("")) {
                ClassRef2 ref = ClassRef2.parse(s);

                if (ref != null) {
                    data.classRef = ref.getName();
                }
            }
        }

        s = (String) gMLObject.getValue(strings[28], 2);

        if (s != null) {
            data.links = new ArrayList<>();

            // Empty entries of the split list are skipped; each other entry becomes its own
            // GraphElement.
            for (String link : StringLists.split(s, 0, s.length())) {
                if (link.length() > 0) {
                    data.links.add(new GraphElement(graphView, link));
                }
            }
        }

        // The back reference is set before applyData so the label, colors and pattern come from
        // the data just loaded.
        data.figure = this;

        applyData(data);
    }

//----------------------------------------------------------------------------
// Overrides
//----------------------------------------------------------------------------

    @Override
    public void draw(Graphics2D graphics2D, Matrix44 matrix44, DrawingMode drawingMode) {
        Stroke stroke = graphics2D.getStroke();

        // The stroke follows the zoom but never drops below 1, or 2 when graph flag 0x40 is set:
        // scaleX 0.3 with minimum 1 rounds to 0 and is raised to 1, while scaleX 2.6 with minimum
        // 2 gives round(5.2) = 5.
        float minWidth = (graph.flags & 0x40) == 0 ? 1 : 2;

        float width = Math.round(matrix44.scaleX * minWidth);
        width = width >= minWidth ? width : minWidth;

        graphics2D.setStroke(new BasicStroke(width));

        super.draw(graphics2D, matrix44, drawingMode);

        // The caller's stroke is restored so figures drawn later are not affected.
        graphics2D.setStroke(stroke);
    }

    @Override
    public Font getFont() {
        // The size is fixed at 12 points whatever the base font's size, and graph flag 0x10 makes
        // it bold.
        Font font = super.getFont().deriveFont(12.0F);

        return (graph.flags & 0x10) == 0 ? font :
            font.deriveFont(Font.BOLD);
    }

    @Override
    public Color getBackground(DrawingMode drawingMode) {
        return GraphView.backgrounds[kind].getColor(drawingMode);
    }

    @Override
    public Color getForeground(DrawingMode drawingMode) {
        AppSettings2 appSettings2 = GraphView.getStyle(drawingMode);

        // In a dark style the foreground takes the style's BG color instead of FG.
        return appSettings2.isDark() ? appSettings2.getColor(Colors.BG) :
            appSettings2.getColor(Colors.FG);
    }

    @Override
    public Color getTextColor(DrawingMode drawingMode) {
        return GraphView.getStyle(drawingMode).getColor(Colors.BLACK);
    }

    /**
     * Recomputes the background index, label, label font and fill pattern from the given data; the
     * constructor calls it after loading, and it can be called again after the data changes.
     */
    public void applyData(NodeData data) {
        String className = data.className;

        int index;

        // Pick the background color index from the node flags.
        if ((data.flags & 0x100000L) != 0) {
            if (PrefixTable.matchesAnyPrefix(className)) {
                kind = 2;
            } else {
                kind = 3;
            }
        } else if ((data.flags & 0x200L) != 0) {
            if (data.external) {
                kind = 5;
            } else {
                kind = 1;
            }
        } else {
            if (data.external) {
                kind = 4;
            } else {
                kind = 0;
            }
        }

        if (!"".isEmpty() && className.startsWith("")) {
            index = -1;
        } else {
            // The last dot splits the class name, so "a.b.C" shows "C" on the first line and "a.b"
            // on the second.
            index = className.lastIndexOf('.');
        }

        String s = (data.flags & 0x1000L) != 0 ? "" : "";

        // True only when bit 0x400 is set and bit 0x200 is clear.
        boolean flag = (data.flags & 0x600L) == 0x400L;

        String suffix = "";

        // 0xd5000 is exactly the five bits tested below (0x80000, 0x40000, 0x10000, 0x4000,
        // 0x1000), so a suffix is built only when at least one part will be added.
        if ((data.flags & 0xd5000L) != 0 || flag) {
            suffix += strings[1];

            // Tracks whether a part has already been added, so a separator from the table goes
            // only between parts and never before the first.
            boolean comma = false;

            if (flag) {
                suffix += strings[14];
                comma = true;
            }

            if ((data.flags & 0x40000L) != 0) {
                if (comma) {
                    suffix += strings[25];
                }

                suffix += strings[2];
                comma = true;
            }

            if ((data.flags & 0x80000L) != 0) {
                if (comma) {
                    suffix += strings[32];
                }

                suffix += strings[9];
                comma = true;
            }

            if ((data.flags & 0x10000L) != 0) {
                if (comma) {
                    suffix += strings[32];
                }

                suffix += strings[34];
                comma = true;
            }

            if ((data.flags & 0x1000L) != 0) {
                if (comma) {
                    suffix += strings[32];
                }

                suffix += strings[16];
                comma = true;
            }

            if ((data.flags & 0x4000L) != 0) {
                if (comma) {
                    suffix += strings[32];
                }

                suffix += strings[33];
            }

            suffix += "";
        }

        String comment = data.comment == null ? "" : data.comment;

        String label;

        if (index >= 0) {
            label = s + className.substring(index + 1) + comment + '\n' +
                className.substring(0, index) + suffix;
        } else {
            label = s + className + comment + suffix;
        }

        setLabel(label);

        setLabelPosition(1);

        // Passing null removes any bold properties set by an earlier call.
        if (flag) {
            setLabelFontProperties(GraphView.boldFontProperties);
        } else {
            setLabelFontProperties(null);
        }

        // Shapes 1 to 4 each select one of four GraphView patterns; any other value, 0 included,
        // clears the fill.
        if (data.shape == 1) {
            setFillPaint(GraphView.patternA);
        } else if (data.shape == 2) {
            setFillPaint(GraphView.patternB);
        } else if (data.shape == 3) {
            setFillPaint(GraphView.patternC);
        } else if (data.shape == 4) {
            setFillPaint(GraphView.patternD);
        } else {
            setFillPaint((TexturePaint) null);
        }
    }

    @Override
    public void scaleBounds(Matrix44 matrix44, Graphics2D graphics2D) {
        super.scaleBounds(matrix44, graphics2D);

        // Without a graphics context only the base scaling is done and the width is left as is.
        if (graphics2D == null) {
            return;
        }

        int fontSize = getFont().getSize();

        // Integer arithmetic, so size 12 gives 16 and size 10 gives 13.
        fontSize = (fontSize * 4) / 3;

        double w = getWidth();

        // Enforce a minimum width, otherwise round up to a multiple of twice the font size.
        if (w < fontSize * 5) {
            // With size 16 the minimum is 80; a width of 90 is padded by 32 - 90 % 32 = 6 to 96,
            // and a width of 96 gains 0 because of the outer modulo.
            w = fontSize * 5;
        } else {
            // The guard keeps a zero font size out of the modulo, which on doubles would turn the
            // width into NaN.
            if (fontSize > 0) {
                w += (fontSize * 2 - w % (fontSize * 2)) % (fontSize * 2);
            }
        }

        setWidth(w);
    }

    @Override
    public void setGMLvalues(GMLObject gMLObject) {
        super.setGMLvalues(gMLObject, true);

        if (data.source != null) {
            gMLObject.setValue(strings[20], 2,
                data.source.getEncodedPath());
        }

        if (data.target != null) {
            gMLObject.setValue(strings[4], 2, data.target.
                               getEncodedPath());
            // A time is written only together with its path, so a time loaded without a path is
            // dropped on save.
            gMLObject.setValue(strings[21], 6, data.targetTime);
        }

        if (data.origin != null) {
            gMLObject.setValue(strings[31], 2,
                data.origin.getEncodedPath());
            gMLObject.setValue(strings[17], 6, data.originTime);
        }

        gMLObject.setValue(strings[29], 2, data.
                           className.replace('.', '/'));

        // The flags go out as two ints, the low half by truncation and the high half by shifting
        // 32, the reverse of the join in the constructor.
        gMLObject.setValue(strings[0], 0, (int) data.flags);

        gMLObject.setValue(strings[13], 0, (int) (data.flags >> 32));

        gMLObject.setValue(strings[19], 0, data.shape);

        if (data.comment != null) {
            gMLObject.setValue(strings[18], 2, data.comment);
        }

        if (data.label != null) {
            gMLObject.setValue(strings[5], 2, data.label);
        }

        // When there are no links, no links attribute is written at all.
        if (data.links == null || data.links.size() == 0) {
            return;
        }

        String[] ids = new String[data.links.size()];

        int i = 0;

        for (GraphElement link : data.links) {
            ids[i] = link.getValue();
            ++i;
        }

        gMLObject.setValue(strings[12], 2, StringLists.
                           join(ids));
    }

    /**
     * Static accessors give code outside the class access to the private data and kind fields.
     */
    static NodeData getData(GmlNodeFigure g) {
        return g.data;
    }

    static int getKind(GmlNodeFigure g) {
        return g.kind;
    }

    static NodeData setData(GmlNodeFigure g, NodeData data) {
        return g.data = data;
    }

    /**
     * Attribute keys and label pieces, read by index throughout the class.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] strs = new String[35];
        // Entries start out empty, so any index the loop does not fill holds an empty string
        // rather than null.
        java.util.Arrays.fill(strs, "");
        int i = 0;
        String s2 = "";
        int len2 = "".length();
        int inc2 = 16;
        int idx2 = -1;

        decode:
        while (len2 > 0) {
            int key = 63;
            ++idx2;
            String s = s2.substring(idx2, idx2 + inc2);
            int method = -1;

            while (true) {
                s = decryptChars(key, toXorChars(s));
                switch (method) {
                case 0:
                    strs[i++] = s;
                    idx2 += inc2;
                    if (idx2 < len2) {
                        inc2 = s2.charAt(idx2);
                        break;
                    }

                    break decode;

                default:
                    strs[i++] = s;
                    idx2 += inc2;
                    if (idx2 < len2) {
                        inc2 = s2.charAt(idx2);
                        continue decode;
                    }

                    s2 = "";
                    len2 = "".length();
                    idx2 = -1;
                    inc2 = 4;
                    break;
                }

                key = 108;

                ++idx2;
                s = s2.substring(idx2, idx2 + inc2);
                method = 0;
            }
        }

        strings = strs;
    }

    /**
     * Only a one-character string gets the extra XOR with 13; longer strings come back unchanged
     * as a char array.
     */
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 13;
        }
        return chars;
    }

    /**
     * Each character is XORed with the key combined with a mask that repeats every seven
     * positions; the result is interned, so equal entries share one instance.
     */
    private static String decryptChars(int key, char[] chars) {
        int l = chars.length;

        for (int i = 0; l > i; ++i) {
            char c = chars[i];
            int mask;

            switch (i % 7) {
            case 0:
                mask = 127;
                break;
            case 1:
                mask = 45;
                break;
            case 2:
                mask = 51;
                break;
            case 3:
                mask = 84;
                break;
            case 4:
                mask = 14;
                break;
            case 5:
                mask = 94;
                break;
            default:
                mask = 13;
                break;
            }

            chars[i] = (char) (c ^ (key ^ mask));
        }

        return new String(chars).intern();
    }
}
