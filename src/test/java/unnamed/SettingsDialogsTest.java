package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The print and appearance settings dialogs under Xvfb, on settings of their own (as a project's are)
 * so the user's stay as they are. Their OK button's label is hidden, so its work, commit(), is called.
 */
class SettingsDialogsTest {
    static {
        // Made before any window shows: see DialogTest.
        MouseEvent.getMaskForButton(MouseEvent.BUTTON1);
    }

    private static PrefsModel settings() {
        if (MainFrame.getInstance() == null)
            new MainFrame();
        PrefsModel model = new PrefsModel(PrefsModel.SCHEME_COUNT);
        model.setLevel(2);
        model.setBase(PrefsModel.createDefault());
        return model;
    }

    /** A paper width typed in, after the default is cleared, is stored; the unit box shows it in another unit. */
    @Test
    void printSettingsStoreTheTypedPaperWidth() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PrefsModel model = settings();
            PrintSettingsPanel dialog = new PrintSettingsPanel(model, MainFrame.getInstance());
            dialog.setVisible(true);
            SettingWidget width = dialog.controls[23];
            TextWidget field = (TextWidget) width.getEditor();
            assertTrue(width.isSelected(), "the inherited width");
            assertEquals("8.5", field.getText());
            width.doClick();
            field.setText("9");
            assertTrue(dialog.isModified());
            SetupDialogsTest.find(dialog, SelectableValueComboBox.class).setSelectedIndex(1);
            assertEquals(22.86, Double.parseDouble(field.getText()), 1e-9, "shown in centimetres");
            dialog.commit();
            assertEquals(9.0, (Double) model.getValue(23), 1e-9);
            assertFalse(dialog.isModified());
            dialog.dispose();
        });
    }

    /** The gradient steps set on the slider show as that many bands in the samples, and are stored. */
    @Test
    void appearanceGradientStepsShowInTheSamples() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PrefsModel model = settings();
            AppearancePanel dialog = new AppearancePanel(model, MainFrame.getInstance());
            dialog.setVisible(true);
            SettingWidget steps = dialog.controls[65];
            steps.doClick();
            ((JSlider) steps.getEditor()).setValue(4);
            GradientSwatch swatch = SetupDialogsTest.find(dialog, GradientSwatch.class);
            BufferedImage image = new BufferedImage(swatch.getWidth(), swatch.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            swatch.paint(g);
            g.dispose();
            Set<Integer> bands = new HashSet<>();
            for (int x = 0; x < image.getWidth(); x++)
                bands.add(image.getRGB(x, image.getHeight() / 2));
            assertEquals(4, bands.size());
            dialog.commit();
            assertEquals(4, model.rowValues[65]);
            dialog.dispose();
        });
    }
}
