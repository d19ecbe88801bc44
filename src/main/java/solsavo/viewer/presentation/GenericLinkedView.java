package solsavo.viewer.presentation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import solsavo.Viewer;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.SubviewerPosition;
import solsavo.viewer.ViewerCreateData;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.Field;

import unnamed.FormPanel;
import unnamed.Section;
import unnamed.StructureSpec;

/**
 * Shows an object as the data structure the user chooses for it: a linked list, a binary tree, a
 * hash table or an array, each described by expressions evaluated in the debuggee. A button above
 * the view opens the {@link StructureChooser}; applying a choice rebuilds the view.
 */
public class GenericLinkedView implements Viewer {
    /** Shows help on the structure chooser; null when there is none. */
    public static HelpHandler helpHandler;

    /** The structure the object is shown as. */
    StructureType currentStructure;
    /** The structures offered in the chooser: the templates of the default structure spec. */
    List<StructureTypeOption> structureOptions = new ArrayList<>();
    final ViewContext viewContext = new ViewContext();
    final StructureTypeProvider firstHandler = new ListStructureProvider(this);
    final StructureTypeProvider secondHandler = new BinaryTreeStructureProvider(this);
    final StructureTypeProvider thirdHandler = new HashTableStructureProvider(this);
    final StructureTypeProvider fourthHandler = new ArrayStructureProvider(this);

    private final ViewerCreateData createData;
    private final String expression;
    private final JPanel controls = new JPanel(new BorderLayout());
    private ViewerInitData initData;
    private Viewer view;
    private StructureChooser chooser;

    /**
     * @param createData the object to show
     * @param expression the expression the object comes from, for the chooser's title
     * @param structure the structure to show it as; null for a list whose node is the object
     */
    public GenericLinkedView(ViewerCreateData createData, String expression, StructureType structure) {
        this.createData = createData;
        this.expression = expression;
        currentStructure = structure != null ? structure : new ListStructureType();
        JButton choose = new JButton("Structure...");
        choose.addActionListener(e -> openChooser(choose));
        controls.add(choose, BorderLayout.WEST);
    }

    /** Shows help on a component. */
    public interface HelpHandler {
        void help(Component component);
    }

    /** @return true if the expression is null or blank */
    public static boolean isEmptyExpression(String expression) {
        return expression == null || expression.trim().isEmpty();
    }

    /** @return true if the two lists of display fields differ */
    static boolean fieldsDiffer(List<String> a, List<String> b) {
        return !Objects.equals(a == null ? List.of() : a, b == null ? List.of() : b);
    }

    /** @return the provider that edits structures of the structure's kind */
    StructureTypeProvider getHandler(StructureType structure) {
        if (structure instanceof BinaryTreeStructureType) {
            return secondHandler;
        }
        if (structure instanceof HashTableStructureType) {
            return thirdHandler;
        }
        return structure instanceof ArrayStructureType ? fourthHandler : firstHandler;
    }

    /** @return the current structure if it is of the kind, else the first saved one of it, else null */
    StructureType getStructureFromKey(Class<? extends StructureType> kind) {
        if (kind.isInstance(currentStructure)) {
            return currentStructure;
        }
        for (StructureTypeOption option : structureOptions) {
            if (kind.isInstance(option.structureType)) {
                return option.structureType;
            }
        }
        return null;
    }

    private void openChooser(Component component) {
        if (chooser == null) {
            chooser = new StructureChooser(this);
            for (Section section : new StructureSpec().getSections()) {
                for (StructureType structure : section.getStructures()) {
                    structureOptions.add(new StructureTypeOption(structure));
                }
            }
            List<SortableName> names = new ArrayList<>();
            try {
                for (Field field : createData.getValue().getType(createData.getDebugContext()).getFields()) {
                    if (!field.isStatic()) {
                        names.add(new SortableName(field.getName(), currentStructure.displayFields != null
                            && currentStructure.displayFields.contains(field.getName())));
                    }
                }
            } catch (ViewerException | RuntimeException e) {
                // a value without fields offers none
            }
            names.sort(null);
            chooser.setStructureOptions(structureOptions, currentStructure, names);
        }
        chooser.showDialog(component);
    }

    @Override
    public void build(ViewerInitData viewerData, Element settingsElement) {
        initData = viewerData;
        view = createView(currentStructure);
        view.build(viewContext, settingsElement);
    }

    @Override
    public void update() {
        view.update();
    }

    @Override
    public boolean toXML(Document document, Element settingsElement) {
        return view.toXML(document, settingsElement);
    }

    private Viewer createView(StructureType structure) {
        String className = createData.getNativeValueTypeName();
        List<String> fields = structure.displayFields;
        if (structure instanceof ListStructureType list) {
            return new ExpressionLinkedView(createData, list, className, className, fields);
        }
        if (structure instanceof HashTableStructureType table) {
            return new HashTableView(createData, table, className, className, fields);
        }
        if (structure instanceof ArrayStructureType array) {
            return new ExpressionArrayView(createData, array, className, fields);
        }
        return new Viewer() {
            public void build(ViewerInitData data, Element settings) {
                JPanel panel = new JPanel();
                panel.add(new JLabel("No view draws binary trees."));
                data.setMainPanel(panel, 0);
            }

            public void update() {
            }

            public boolean toXML(Document document, Element settings) {
                return false;
            }
        };
    }

    /** What the chosen structure's view and the chooser see of the viewer's host. */
    final class ViewContext implements ViewerInitData {
        /** Rebuilds the view for the current structure and fills it. */
        void update() {
            view = createView(currentStructure);
            view.build(this, null);
            view.update();
        }

        String getExpression() {
            return expression;
        }

        @Override
        public void stateChanged() {
            initData.stateChanged();
        }

        @Override
        public void setAnchor(Anchor anchor, boolean animate) {
            initData.setAnchor(anchor, animate);
        }

        /** The view's controls, after the chooser's button. */
        @Override
        public void setControls(JComponent viewControls) {
            if (controls.getComponentCount() > 1) {
                controls.remove(1);
            }
            if (viewControls != null) {
                controls.add(viewControls, BorderLayout.CENTER);
            }
            initData.setControls(controls);
        }

        @Override
        public void setLabelPos(Point labelOffset, LabelHorzPosition labelHorz, LabelVertPosition labelVert,
                Point anchorPoint, LabelHorzPosition anchorHorz, LabelVertPosition anchorVert) {
            initData.setLabelPos(labelOffset, labelHorz, labelVert, anchorPoint, anchorHorz, anchorVert);
        }

        @Override
        public void setMainPanel(JPanel panel, int kind) {
            initData.setMainPanel(panel, kind);
        }

        @Override
        public void setSubviewPanel(JComponent panel, SubviewerPosition position) {
            initData.setSubviewPanel(panel, position);
        }
    }

    /** A saved structure offered in the chooser. */
    public static class StructureTypeOption {
        public final StructureType structureType;

        public StructureTypeOption(StructureType structureType) {
            this.structureType = structureType;
        }
    }

    /**
     * How an object is drawn: its settings are named texts (expressions and field names), edited in
     * the settings panel; two structures are equal when their kind and settings are.
     */
    public abstract static class StructureType {
        public List<String> displayFields;
        public boolean userCreated;
        public boolean fieldsMod;
        private JTextField[] editors;

        /** @return the labels of the settings */
        abstract String[] names();

        /** @return the settings' values, in the order of the names */
        abstract String[] values();

        /** @return a structure of this kind with the settings */
        abstract StructureType create(String[] values);

        /** @return the kind's name */
        abstract String kind();

        /** @return the settings as now edited in the panel */
        String[] edited() {
            if (editors == null) {
                return values();
            }
            String[] values = new String[editors.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = editors[i].getText();
            }
            return values;
        }

        /** @return the field the first node is reached by */
        public String getCurrentWrapperField() {
            return edited()[0];
        }

        /** @return the field that links a node to the next */
        public String getCurrentNodeField() {
            return edited()[1];
        }

        public StructureType createFromSettings() {
            StructureType structure = create(edited());
            structure.displayFields = displayFields;
            return structure;
        }

        public String getFullDescription() {
            return kind() + ": " + String.join(", ", values());
        }

        public Component getSettingsPanel() {
            FormPanel panel = new FormPanel();
            String[] names = names();
            String[] values = values();
            editors = new JTextField[names.length];
            for (int i = 0; i < names.length; i++) {
                panel.addLabel(names[i], 0x8000);
                editors[i] = new JTextField(values[i], 20);
                panel.add(editors[i], 0xB);
            }
            return panel;
        }

        @Override
        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass() && Arrays.equals(values(), ((StructureType) o).values());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(values());
        }
    }

    private static String[] split(String text) {
        return text == null || text.isEmpty() ? new String[] {""} : text.split("\\|", -1);
    }

    private static String value(String[] values, int i) {
        return i < values.length && values[i] != null ? values[i] : "";
    }

    /** A linked list: nodes reached from the wrapper's field, linked forward (and back). */
    public static class ListStructureType extends StructureType {
        public String wrapperExpression;
        public String forwardLinkExpression;
        public String backwardLinkExpression;
        public String tailField;
        /** One expression a value shown in each node ('|' separates them in the settings). */
        public String[] valueExpression;
        public String[] textExpression;
        public String[] labels;
        public boolean firstNodeLinksToLast;
        public boolean lastNodeLinksToFirst;

        public ListStructureType() {
            this("", "", "", "", "", "", "", null);
        }

        public ListStructureType(String wrapper, String forward, String backward, String tail, String values,
                String texts, String labels, List<String> displayFields) {
            wrapperExpression = wrapper;
            forwardLinkExpression = forward;
            backwardLinkExpression = backward;
            tailField = tail;
            valueExpression = split(values);
            textExpression = split(texts);
            this.labels = labels == null || labels.isEmpty() ? null : split(labels);
            this.displayFields = displayFields;
        }

        /** @return the wrapper's field the first node is reached by, or null if the object is the first node */
        public String getWrapperField() {
            return isEmptyExpression(wrapperExpression) ? null : wrapperExpression;
        }

        String[] names() {
            return new String[] {"Wrapper", "Next", "Previous", "Tail field", "Values", "Texts", "Labels"};
        }

        String[] values() {
            return new String[] {wrapperExpression, forwardLinkExpression, backwardLinkExpression, tailField,
                String.join("|", valueExpression), String.join("|", textExpression),
                labels == null ? "" : String.join("|", labels)};
        }

        StructureType create(String[] v) {
            return new ListStructureType(v[0], v[1], v[2], v[3], v[4], v[5], v[6], null);
        }

        String kind() {
            return "List";
        }
    }

    /** A binary tree: nodes reached from the root by their left and right links. */
    public static class BinaryTreeStructureType extends StructureType {
        private final String[] settings;

        public BinaryTreeStructureType() {
            this("", "", "", "", "", "", "", "", "", "", "", null);
        }

        public BinaryTreeStructureType(String root, String left, String right, String value, String parent,
                String size, String color, String text, String key, String height, String label,
                List<String> displayFields) {
            settings = new String[] {root, left, right, value, parent, size, color, text, key, height, label};
            this.displayFields = displayFields;
        }

        String[] names() {
            return new String[] {"Root", "Left", "Right", "Value", "Parent", "Size", "Color", "Text", "Key",
                "Height", "Label"};
        }

        String[] values() {
            return settings.clone();
        }

        StructureType create(String[] v) {
            return new BinaryTreeStructureType(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], null);
        }

        String kind() {
            return "Binary tree";
        }
    }

    /** A hash table: an array of buckets, each a chain of nodes. */
    public static class HashTableStructureType extends StructureType {
        public String nodeArrayField;
        public String sizeExpression;
        public String elementExpression;
        public String firstExpression;
        public String[] valueExpression;
        public String nextExpression;
        public String[] textExpression;
        /** The buckets hold wrappers the first node is read from. */
        public boolean wrappers;

        public HashTableStructureType() {
            this("", "", "", "", "", "", "", null);
        }

        public HashTableStructureType(String nodeArray, String size, String element, String first, String values,
                String next, String texts, List<String> displayFields) {
            nodeArrayField = nodeArray;
            sizeExpression = size;
            elementExpression = element;
            firstExpression = first;
            valueExpression = split(values);
            nextExpression = next;
            textExpression = split(texts);
            wrappers = !isEmptyExpression(first);
            this.displayFields = displayFields;
        }

        /** @return the field that links a node to the next in its bucket */
        @Override
        public String getCurrentNodeField() {
            return edited()[5];
        }

        String[] names() {
            return new String[] {"Node array", "Size", "Element", "First node", "Values", "Next", "Texts"};
        }

        String[] values() {
            return new String[] {nodeArrayField, sizeExpression, elementExpression, firstExpression,
                String.join("|", valueExpression), nextExpression, String.join("|", textExpression)};
        }

        StructureType create(String[] v) {
            return new HashTableStructureType(v[0], v[1], v[2], v[3], v[4], v[5], v[6], null);
        }

        String kind() {
            return "Hash table";
        }
    }

    /** An array held by the object: its size, its elements, which are used and their texts. */
    public static class ArrayStructureType extends StructureType {
        public String elementUsedExpression;
        public String elementTextExpression;
        public String sizeExpression;
        public String elementExpression;
        /** The indexes shown, as an index expression; empty for all. */
        public String indexExpressions = "";

        public ArrayStructureType() {
            this("", "", "", "", null);
        }

        public ArrayStructureType(String used, String text, String size, String element, List<String> displayFields) {
            elementUsedExpression = used;
            elementTextExpression = text;
            sizeExpression = size;
            elementExpression = element;
            this.displayFields = displayFields;
        }

        String[] names() {
            return new String[] {"Element used", "Element text", "Size", "Element"};
        }

        String[] values() {
            return new String[] {elementUsedExpression, elementTextExpression, sizeExpression, elementExpression};
        }

        StructureType create(String[] v) {
            return new ArrayStructureType(v[0], v[1], v[2], v[3], null);
        }

        String kind() {
            return "Array";
        }
    }
}
