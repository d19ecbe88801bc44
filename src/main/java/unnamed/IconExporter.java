/*
 * Exports the application's icons as image files at a size the user picks. showDialog builds a
 * directory chooser once, with a size field, and on approval passes the folder to exportTo.
 * exportTo checks the folder and the size (16 to 400), then runs four passes over option settings
 * on AppSettings2. Each pass renders every IconKind icon, every FrameListener2 variant icon and
 * each listed class from a jar under the project root that yields a ScalableIcon. writeIcon sizes,
 * draws and saves one icon. The chooser and size field are static and shared by later calls.
 */
package unnamed;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.imageio.ImageIO;

import solsavo.ScalableIcon;

import org.w3c.dom.DOMImplementation;

public class IconExporter {
    /**
     * Created on the first showDialog call and reused after that, so the chosen directory and the
     * size text carry over between openings.
     */
    private static ExtendedFileChooser chooser;
    /**
     * Set to the field inside the chooser's options panel. exportTo reads it, so showDialog must
     * have built the chooser first.
     */
    private static LabeledTextField sizeField;
    /**
     * Filled by the static initializer; entries serve below as dialog labels, file name parts,
     * class names and warning texts.
     */
    private static final String[] strings;

    // Decodes the string table; each chunk is preceded by its length.
    static {
        // Prefilled so that any slot the loop does not reach holds a non-null string rather than
        // null.
        String[] stringObfs = new String[30];
        java.util.Arrays.fill(stringObfs, "");
        int stringCount = 0;
        String data = "";
        int len = data.length();
        int winLen = 15;
        int pos = -1;
        decode:
        while (len > 0) {
            int key = 7;
            pos += 1;
            String temp = data.substring(pos, pos + winLen);
            int decodeType = -1;
            // The first pass through this inner loop takes the default branch with key 7. After
            // that chunk it either resumes the outer loop at the next length character or switches
            // to the second data segment. Later passes take case 0 with key 77 until the segment
            // runs out.
            while (true) {
                switch (decodeType) {
                    default: {
                        stringObfs[stringCount++] = decodeString(key, toXorChars(temp));
                        pos = pos + winLen;
                        if (pos < len) {
                            winLen = data.charAt(pos);
                            continue decode;
                        }
                        data = "";
                        len = data.length();
                        winLen = 21;
                        pos = -1;
                        break;
                    }
                    case 0: {
                        stringObfs[stringCount++] = decodeString(key, toXorChars(temp));
                        pos = pos + winLen;
                        if (pos < len) {
                            winLen = data.charAt(pos);
                            break;
                        }

                        break decode;
                    }
                }
                key = 77;
                pos += 1;
                temp = data.substring(pos, pos + winLen);
                decodeType = 0;
            }
        }
        strings = stringObfs;
    }

    public static void showDialog() {
        // The chooser is built only on the first call; later calls only show it again.
        if (chooser == null) {
            chooser = new ExtendedFileChooser(DialogType.CHOOSE, MainFrame.getInstance(), IconExporter.strings[2], EnumSet.of(ChooserOption2.STAYUP_PIN), null);
            FormPanel bottom = chooser.getOptionsPanel();
            LabeledTextField sizeField = new LabeledTextField(10, strings[11]);
            sizeField.setText(strings[12]);
            bottom.addLabel(strings[3], 33792);
            bottom.add(sizeField, 33945);
            IconExporter.sizeField = sizeField;
            chooser.setDialogTitle(strings[8]);
            chooser.setCurrentDirectory(UserDirs.getDefaultDirectory());
            chooser.setFileSelectionMode(1);
            chooser.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Only the action command equal to strings[29] starts an export, and other
                    // commands are ignored. When exportTo returns false the dialog stays open, so
                    // the user can correct the folder or the size.
                    if (e.getActionCommand().equals(strings[29])) {
                        File file = chooser.getSelectedFile();
                        if (file == null) {
                            return;
                        }
                        if (IconExporter.exportTo(chooser, file)) {
                            chooser.setDialogVisible(false);
                        }
                    }
                }
            });
        }
        chooser.setDialogVisible(true);
    }

    /**
     * Sets the icon to a size-by-size square and draws it through gc. The image is written into
     * the folder as fileName followed by the size and strings[21], in the format named by
     * strings[17]; with size 32, the prefix "A" gives "A32" plus that suffix. The cast requires
     * getImage to return a RenderedImage. An IOException is only printed, so the export goes on
     * with the next icon.
     */
    private static void writeIcon(ScalableIcon scalableIcon, int size, File file, String fileName, GraphicsConfiguration gc, DOMImplementation paramDOMImpl, double paramScale) {
        scalableIcon.setup(size, size);
        Image image = scalableIcon.getImage(gc);
        fileName = fileName + size;
        try {
            ImageIO.write((RenderedImage) image, strings[17], new File(file, fileName + strings[21]));
        } catch (IOException e) {
            System.err.println(e);
        }
    }

    /**
     * Returns false after a warning when the target is not a directory or the size text is not an
     * integer from 16 to 400; for example "15" and "401" are refused, while "16" and "400" pass.
     * Otherwise it writes all icons and returns true, even if single writes failed.
     */
    private static boolean exportTo(Component component, File file) {
        if (!file.isDirectory()) {
            OptionDialog.showWarning(component, strings[25] + file.getAbsolutePath() + strings[28]);
            return false;
        }
        String textForSize = sizeField.getText();
        int sizeInt;
        try {
            sizeInt = Integer.parseInt(textForSize);
        } catch (NumberFormatException e) {
            OptionDialog.showWarning(component, strings[26]);
            return false;
        }
        if (sizeInt < 16) {
            OptionDialog.showWarning(component, strings[5]);
            return false;
        }
        if (sizeInt > 400) {
            OptionDialog.showWarning(component, strings[24]);
            return false;
        }
        // A small ABGR image supplies a GraphicsConfiguration, so icons render off-screen without
        // depending on a display device.
        final GraphicsConfiguration gc = new BufferedImage(10, 10, BufferedImage.TYPE_4BYTE_ABGR).createGraphics().getDeviceConfiguration();
        AppSettings2 as2 = AppSettings2.getInstance();
        // The passes run with iconType 0 to 3, and each option turns on once iconType passes its
        // threshold. At 2, for instance, the first and second options are on and the third is off.
        // The suffix from getOptionSuffix is added to every file name written in that pass.
        int iconType = 0;
        do {
            as2.setFirstOption(iconType > 0);
            as2.setSecondOption(iconType > 1);
            as2.setThirdOption(iconType > 2);
            final String optionKey = as2.getOptionSuffix();

            for (IconKind entry : IconKind.values()) {
                IconExporter.writeIcon(IconFactory.getIcon(entry), sizeInt, file, strings[7] + entry.name() + optionKey, gc, null, -1);
            }

            for (final FrameListener2 kind : FrameListener2.values()) {
                final ScalableIcon icon = VariantIcon.create(kind, strings[10]);
                // Variant icons get a scale of 1.5, or 2.5 for kind G, which writeIcon receives as
                // paramScale.
                double s = 1.5;
                if (kind == FrameListener2.G) {
                    s = 2.5;
                }
                IconExporter.writeIcon(icon, sizeInt, file, strings[27] + kind.name() + optionKey, gc, null, s);
            }
            final List<String> extraClasses = new ArrayList<String>();
            extraClasses.add(strings[22]);
            extraClasses.add(strings[9]);
            extraClasses.add(strings[13]);
            extraClasses.add(strings[6]);
            extraClasses.add(strings[18]);
            extraClasses.add(strings[0]);
            extraClasses.add(strings[19]);
            extraClasses.add(strings[1]);
            extraClasses.add(strings[14]);
            URL url;
            // The jar is resolved again on each pass. If building its URL fails, a message is
            // shown and only the loaded classes are skipped; the icons written just before stay
            // written.
            final File resDir = new File(ProjectDirs.getRootDir(), strings[15]);
            final File jar = new File(resDir, strings[23]);
            try {
                url = jar.toURI().toURL();
            } catch (final MalformedURLException mue) {
                OptionDialog.showMessage(component, strings[16]);
                url = null;
            } catch (final IllegalArgumentException iae) {
                OptionDialog.showMessage(component, strings[4]);
                url = null;
            }
            if (url != null) {
                final URLClassLoader ucl = new URLClassLoader(new URL[]{url});
                // A class is skipped without notice when any Reflect helper returns null or the
                // new object is not a ScalableIcon.
                for (final String extraClassName : extraClasses) {
                    final Class cls = Reflect.loadClass(ucl, extraClassName, null);
                    if (cls == null) {
                        continue;
                    }
                    final Constructor cc = Reflect.findConstructor(cls, null);
                    if (cc == null) {
                        continue;
                    }
                    final Object obj = Reflect.newInstance(cc, null);
                    if (!(obj instanceof ScalableIcon)) {
                        continue;
                    }
                    final ScalableIcon icon2 = (ScalableIcon) obj;
                    IconExporter.writeIcon(icon2, sizeInt, file, strings[20] + extraClassName + optionKey, gc, null, -1);
                }
            }
        } while (++iconType < 4);
        // Runs after the fourth pass and turns all three options off, the same as the settings for
        // iconType 0.
        as2.setFirstOption(false);
        as2.setSecondOption(false);
        as2.setThirdOption(false);
        return true;
    }

    private static NumberFormatException unwrap(NumberFormatException re) {
        return re;
    }

    /**
     * Only a one-character chunk is changed here, by XOR with 123. Longer chunks reach
     * decodeString unchanged.
     */
    private static char[] toXorChars(String key) {
        char[] s2 = key.toCharArray();
        if (s2.length == 1) {
            s2[0] = (char) (s2[0] ^ 123);
        }
        return s2;
    }

    /**
     * XORs each character in place with base combined with a mask picked by the position modulo 7,
     * so the masks repeat every seven characters. With base 77, position 0 uses 77 ^ 110 = 35, and
     * position 7 uses it again. Interning lets equal results share one String.
     */
    private static String decodeString(int base, char[] data) {
        int dataLen = data.length;
        int baseStatic = base;
        int btyes = 0;
        while (dataLen > btyes) {
            int onebyte = baseStatic;
            switch (btyes % 7) {
                default: {
                    onebyte = (onebyte ^ 123);
                    break;
                }
                case 0: {
                    onebyte = (onebyte ^ 110);
                    break;
                }
                case 1: {
                    onebyte = (onebyte ^ 104);
                    break;
                }
                case 2: {
                    onebyte = (onebyte ^ 12);
                    break;
                }
                case 3: {
                    onebyte ^= 1;
                    break;
                }
                case 4: {
                    onebyte = (onebyte ^ 16);
                    break;
                }
                case 5: {
                    onebyte = (onebyte ^ 108);
                    break;
                }
            }
            data[btyes] = (char) (data[btyes] ^ onebyte);
            ++btyes;
        }
        return new String(data).intern();
    }
}
