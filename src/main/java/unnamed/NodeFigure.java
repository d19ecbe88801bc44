package unnamed;

import flgl.graph.DrawingMode;
import flgl.graph.GMLObject;
import flgl.util.DPoint3;
import flgl.util.Matrix44;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.font.TextAttribute;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Map;

/**
 * The figure of a graph node: a shape around a centre point, filled with a background colour and
 * an optional pattern, with a label of one or more lines inside it or below it. Places and sizes
 * are in graph units; a Matrix44 scales them to the view.
 */
class NodeFigure {
    /** The font and size of a new figure. */
    static class Defaults {
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
        double width = 60;
        double height = 30;
    }

    /** Shapes: a rectangle, a rectangle with round corners, an ellipse. */
    static final int RECTANGLE = 0, ROUND_RECTANGLE = 1, ELLIPSE = 2;
    /** Label positions: below the figure, inside it. */
    static final int BELOW = 0, INSIDE = 1;

    private static final int PAD = 6;

    /** The centre; a graph node placed here shares it. */
    final DPoint3 center = new DPoint3(0, 0, 0);
    private final Defaults defaults;
    private int shape;
    private double width;
    private double height;
    private String label = "";
    private int labelPosition = INSIDE;
    private Map<TextAttribute, ?> labelFontProperties;
    private TexturePaint fillPaint;

    NodeFigure(int shape, Defaults defaults) {
        this.shape = shape;
        this.defaults = defaults;
        width = defaults.width;
        height = defaults.height;
    }

    /** A figure with the place, size, shape and label a GML node holds. */
    NodeFigure(GMLObject gml, Defaults defaults) {
        this(RECTANGLE, defaults);
        center.x = number(gml, "x", 0);
        center.y = number(gml, "y", 0);
        width = number(gml, "w", width);
        height = number(gml, "h", height);
        shape = (int) number(gml, "shape", shape);
        String s = (String) gml.getValue("label", 2);
        if (s != null) {
            label = s;
        }
    }

    private static double number(GMLObject gml, String key, double otherwise) {
        Integer i = (Integer) gml.getValue(key, 0);
        return i == null ? otherwise : i;
    }

    public void setGMLvalues(GMLObject gml) {
        setGMLvalues(gml, false);
    }

    /** Stores place, size and shape in a GML node, and the label unless a subclass keeps its own. */
    public void setGMLvalues(GMLObject gml, boolean skipLabel) {
        gml.setValue("x", 0, (int) Math.round(center.x));
        gml.setValue("y", 0, (int) Math.round(center.y));
        gml.setValue("w", 0, (int) Math.round(width));
        gml.setValue("h", 0, (int) Math.round(height));
        gml.setValue("shape", 0, shape);
        if (!skipLabel) {
            gml.setValue("label", 2, label);
        }
    }

    void setShape(int shape) {
        this.shape = shape;
    }

    void setLabel(String label) {
        this.label = label;
    }

    void setLabelPosition(int labelPosition) {
        this.labelPosition = labelPosition;
    }

    /** Font attributes the label adds to the figure's font (e.g. bold), or null for none. */
    void setLabelFontProperties(Map<TextAttribute, ?> properties) {
        labelFontProperties = properties;
    }

    /** A pattern painted over the background, or null for none. */
    void setFillPaint(TexturePaint paint) {
        fillPaint = paint;
    }

    double getWidth() {
        return width;
    }

    void setWidth(double width) {
        this.width = width;
    }

    public Font getFont() {
        return defaults.font;
    }

    public Color getBackground(DrawingMode mode) {
        return Color.WHITE;
    }

    public Color getForeground(DrawingMode mode) {
        return Color.BLACK;
    }

    public Color getTextColor(DrawingMode mode) {
        return Color.BLACK;
    }

    private Font labelFont(Matrix44 matrix) {
        Font font = labelFontProperties == null ? getFont() : getFont().deriveFont(labelFontProperties);
        return font.deriveFont((float) (font.getSize2D() * matrix.scaleX));
    }

    /** The figure's box in view coordinates. */
    Rectangle2D getBounds(Matrix44 matrix) {
        double s = matrix.scaleX;
        return new Rectangle2D.Double((center.x - width / 2) * s, (center.y - height / 2) * s, width * s,
            height * s);
    }

    /** Sizes the figure to hold its label, measured with the graphics' font metrics. */
    public void scaleBounds(Matrix44 matrix, Graphics2D graphics) {
        if (graphics == null || labelPosition != INSIDE) {
            return;
        }
        FontMetrics metrics = graphics.getFontMetrics(labelFont(matrix));
        String[] lines = label.split("\n", -1);
        int textWidth = 0;
        for (String line : lines) {
            textWidth = Math.max(textWidth, metrics.stringWidth(line));
        }
        width = (textWidth + 2 * PAD) / matrix.scaleX;
        height = (lines.length * metrics.getHeight() + PAD) / matrix.scaleX;
    }

    public void draw(Graphics2D g, Matrix44 matrix, DrawingMode mode) {
        Rectangle2D box = getBounds(matrix);
        Shape outline = shape == RECTANGLE ? box
            : shape == ROUND_RECTANGLE ? new RoundRectangle2D.Double(box.getX(), box.getY(), box.getWidth(),
                box.getHeight(), 2 * PAD * matrix.scaleX, 2 * PAD * matrix.scaleX)
            : new Ellipse2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
        Paint paint = g.getPaint();
        g.setColor(getBackground(mode));
        g.fill(outline);
        if (fillPaint != null) {
            g.setPaint(fillPaint);
            g.fill(outline);
        }
        g.setColor(getForeground(mode));
        g.draw(outline);
        g.setFont(labelFont(matrix));
        g.setColor(getTextColor(mode));
        FontMetrics metrics = g.getFontMetrics();
        String[] lines = label.split("\n", -1);
        double y = labelPosition == INSIDE ? box.getCenterY() - lines.length * metrics.getHeight() / 2.0
            : box.getMaxY();
        for (String line : lines) {
            g.drawString(line, (float) (box.getCenterX() - metrics.stringWidth(line) / 2.0),
                (float) (y + metrics.getAscent()));
            y += metrics.getHeight();
        }
        g.setPaint(paint);
    }
}
