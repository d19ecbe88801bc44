/*
 * Exercises PrefsModel together with SettingWidget. load copies a row's value, its inherit flag
 * and its override default into a widget. The widget is edited on the event thread, and commit
 * copies its value and flag back into the row arrays. applySettings then makes the rows take
 * effect, and save and load round-trip them through an XML file. A model given a base through
 * setBase takes every inheriting row from that base until dispose.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings model with its setting widgets: edit, keep, save, read back, inherit. */
class PrefsModelTest {

	/** Loads a setting's widget from the model as AbstractPrintPanel.loadFrom does. */
	private static void load(SettingWidget widget, PrefsModel model, int id) {
		// The flag is set after the value and the default is applied last, so a widget whose flag
		// is set shows the override default and keeps its own value aside; for setting 20 this
		// appears as a selected but disabled box.
		widget.setValue(model.rowValues[id]);
		widget.setSelected(model.rowSelected[id]);
		widget.applyDefault(model.overrides.rowOverrides[id]);
	}

	/** Stores a widget's setting in the model as AbstractPrintPanel.commit does. */
	private static void commit(SettingWidget widget, PrefsModel model, int id) {
		// getValue returns the own value even while the default is on view, so an inheriting row
		// still stores its own value next to its flag.
		model.rowValues[id] = widget.getValue();
		model.rowSelected[id] = widget.isSelected();
	}

	/**
	 * Both the writing model and the reading model are made here, so values read back are judged
	 * against the same freshly made default base.
	 */
	private static PrefsModel userModel() {
		PrefsModel model = new PrefsModel(PrefsModel.SCHEME_COUNT);
		model.setBase(PrefsModel.createDefault());
		return model;
	}

	@Test
	void settingsChangedThroughWidgetsAreSavedAndReadBack(@TempDir Path dir) throws Exception {
		PrefsModel model = userModel();
		File file = dir.resolve("settings.xml").toFile();
		// invokeAndWait blocks until every click and commit has run on the event thread, so the
		// model is complete before applySettings is called on the test thread.
		SwingUtilities.invokeAndWait(() -> {
			ButtonWidget antialias = new ButtonWidget(PrefsModel.items[20].name);
			SettingWidget flag = new SettingWidget(antialias);
			ColorEntry sizeEntry = (ColorEntry) PrefsModel.items[84];
			SpinnerWidget slider = new SpinnerWidget(sizeEntry.rangeMin, sizeEntry.rangeMax, sizeEntry.rangeMin);
			SettingWidget size = new SettingWidget(slider);
			BoundedNumberWidget printSize = new BoundedNumberWidget(3, 10, PrefsModel.items[87].name);
			SettingWidget print = new SettingWidget(printSize);
			JFrame frame = new JFrame();
			JPanel panel = new JPanel();
			for (java.awt.Component c : new java.awt.Component[] { flag, antialias, size, slider, print, printSize })
				panel.add(c);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);
			try {
				load(flag, model, 20);
				load(size, model, 84);
				load(print, model, 87);
				assertTrue(antialias.isSelected(), "the inherited default shows");
				assertFalse(antialias.isEnabled());

				// The first click stops setting 20 inheriting and enables its box; the second
				// click flips the own value, which reads false after applySettings.
				flag.doClick(); // own value instead of the default
				antialias.doClick();
				// Only setting 84 leaves inheritance, so its slider is enabled and takes 20;
				// setting 87 is committed untouched and keeps its flag.
				size.doClick();
				slider.setValue(20);
				commit(flag, model, 20);
				commit(size, model, 84);
				commit(print, model, 87);
			} finally {
				frame.dispose();
			}
		});
		model.applySettings(1);
		assertFalse(model.isSet(20));
		assertEquals(20, model.getInt(84));
		assertEquals(8, model.getInt(87), "still the default");
		// An own value in the grid table: after reading, it turns up in gridOverrides, while row 1
		// of the same column still inherits.
		model.gridValues[2][4] = "italic";
		model.gridSelected[2][4] = false;
		model.save(file);

		PrefsModel read = userModel();
		read.load(file);
		assertFalse(read.rowSelected[20]);
		assertEquals(new BoolValue(false), read.getValue(20));
		assertEquals(20, read.getInt(84));
		assertTrue(read.rowSelected[87], "a setting left at its default stays inherited");
		assertEquals("italic", read.gridOverrides[2][4]);
		assertTrue(read.gridSelected[1][4]);
		SwingUtilities.invokeAndWait(() -> {
			ColorEntry sizeEntry = (ColorEntry) PrefsModel.items[84];
			SpinnerWidget slider = new SpinnerWidget(sizeEntry.rangeMin, sizeEntry.rangeMax, sizeEntry.rangeMin);
			SettingWidget size = new SettingWidget(slider);
			load(size, read, 84);
			assertEquals(20, slider.getValue());
			assertTrue(slider.isEnabled());
		});
	}

	@Test
	void defaultCheckBoxKeepsTheOwnValueAside() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ButtonWidget box = new ButtonWidget("");
			SettingWidget widget = new SettingWidget(box);
			// Own value true is set before default false; each click on the SettingWidget swaps
			// between the default in a disabled box and the own value in an enabled one, and
			// getValue keeps returning the own value.
			widget.setValue(new BoolValue(true));
			widget.applyDefault(new BoolValue(false));
			assertTrue(box.isSelected(), "the own value shows while the default is not used");

			widget.doClick();
			assertFalse(box.isSelected(), "the default shows");
			assertFalse(box.isEnabled());
			assertEquals(new BoolValue(true), widget.getValue(), "the own value is kept");

			widget.doClick();
			assertTrue(box.isSelected());
			assertTrue(box.isEnabled());
		});
	}

	@Test
	void inheritedSettingsFollowTheBaseUntilDisposed() {
		PrefsModel base = PrefsModel.createDefault();
		PrefsModel child = new PrefsModel(PrefsModel.SCHEME_COUNT);
		child.setBase(base);
		List<Integer> kinds = new ArrayList<>();
		child.addProgressListener(new ProgressCallback() {
			@Override public void begin() {}
			@Override public void handle(int value, String first, String second) { kinds.add(value); }
			@Override public void end() {}
		});
		assertEquals("Monospaced", child.getString(89));

		// A change in the base, once applied with 2, reaches the inheriting child, and the child's
		// listener receives the same 2.
		base.rowValues[89] = "Serif";
		base.rowSelected[89] = false;
		base.applySettings(2);
		assertEquals("Serif", child.getString(89));
		assertEquals(List.of(2), kinds);

		// The child's own row outranks the base, and its own applySettings(1) adds 1 to the
		// listener's list.
		child.rowValues[89] = "Dialog";
		child.rowSelected[89] = false;
		child.applySettings(1);
		assertEquals("Dialog", child.getString(89), "an own value is not inherited");

		// After dispose the child no longer follows its base: the base sets 30 for setting 84, the
		// child keeps 12 and its listener hears nothing more.
		child.dispose();
		base.rowValues[84] = 30;
		base.rowSelected[84] = false;
		base.applySettings(2);
		assertEquals(12, child.getInt(84));
		assertEquals(List.of(2, 1), kinds);
	}

	@Test
	void unreadableValuesAreInheritedAndFlagsReadAsTheLexersAsk(@TempDir Path dir) throws Exception {
		File file = dir.resolve("settings.xml").toFile();
		// An element whose text can't be parsed leaves its setting at the base default and
		// inheriting, while a parsed one takes its value; isSet reads true as on, empty text as
		// off and any number other than 0 as on.
		Files.writeString(file.toPath(), "<settings><paperWidth>wide</paperWidth><paperHeight>14</paperHeight>"
				+ "<fontSize>x</fontSize><setting66>true</setting66><font></font></settings>", StandardCharsets.UTF_8);
		PrefsModel model = userModel();
		model.load(file);
		assertEquals(8.5, model.getValue(23), "unreadable: the default");
		assertTrue(model.rowSelected[23]);
		assertEquals(14.0, model.getValue(24));
		assertEquals(12, model.getInt(84));
		assertTrue(model.isSet(66));
		assertFalse(model.isSet(67));
		assertFalse(model.isSet(89), "an empty text is off");
		assertTrue(model.isSet(65), "a number other than 0 is on");
	}
}
