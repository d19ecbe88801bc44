package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class FileDropHandler4 implements FileDropCallback
{
    final SourceFile sourceFile;

    FileDropHandler4(SourceFile sourceFile)
    {
        this.sourceFile = sourceFile;
    } // end of FileDropHandler4(SourceFile)

    @Override
    public void confirmOpenFiles(final Collection<File> files, final Component owner)
    {
        if (files.size() == 0) return;

        final String prompt;
        if (files.size() == 1)
        {
            final Iterator<File> it = files.iterator();
            final File next = it.next();
            prompt = messages[2] + next.getAbsolutePath() + messages[1] + sourceFile.getName() + "";
        } // end of if
        else prompt = messages[3] + files.size() + messages[4] + sourceFile.getName() + "";

        if (OptionDialog.showQuestion(owner, prompt, messages[5], messages[0], messages[6]).getButton() != 0) return;

        for (final File file : files)
            sourceFile.removeFile(file, false);

        sourceFile.removeFiles(files, null);
        sourceFile.markModified();
        MainFrame.getInstance().updateFile(sourceFile, true, false);
        MainFrame.getInstance().updateActions();
    } // end of confirmOpenFiles(Collection<File>, Component)

    @Override
    public void openFiles(final List<File> files)
    {
        sourceFile.addFiles(files, true, null, sourceFile.editor.getSettings());
        MainFrame.getInstance().updateActions();
    } // end of openFiles(List<File>)

    @Override
    public void loadFiles(final List<File> files)
    {
        MainFrame.getInstance().openFiles(files, true, -1);
    } // end of loadFiles(List<File>)

    @Override
    public void showMessage(final String message, final int flags)
    {
        MainFrame.getInstance().showMessage(message, flags);
    } // end of showMessage(String, int)

    @Override
    public void openAtPositions(final String pattern, final List<Integer> positions, final boolean defaultMode)
    {
        MainFrame.getInstance().openAtPositions(pattern, positions, defaultMode);
    } // end of openAtPositions(String, List<Integer>, boolean)

    @Override
    public void openAtPositionsDefault(final String pattern, final List<Integer> positions)
    {
        MainFrame.getInstance().openAtPositionsDefault(pattern, positions);
    } // end of openAtPositionsDefault(String, List<Integer>)

    @Override
    public void refreshTree(final boolean expand)
    {
        sourceFile.refresh(false, true, true, expand);
    } // end of refreshTree(boolean)

    private static char[] readChars(final String data)
    {
        final char[] chars = data.toCharArray();
        if (chars.length == 1) chars[0] ^= 41;

        return chars;
    } // end of readChars(String)

    private static String buildText(int stride, final char[] chars)
    {
        for (int i = 0, n = chars.length; i < n; ++i)
            switch (i % 7)
            {
                case 0: chars[i] ^= stride ^ 112; break;
                case 1: chars[i] ^= stride ^ 87; break;
                case 2: chars[i] ^= stride ^ 20; break;
                case 3: chars[i] ^= stride ^ 113; break;
                case 4: chars[i] ^= stride ^ 66; break;
                case 5: chars[i] ^= stride ^ 32; break;
                default: chars[i] ^= stride ^ 41; break;
            } // end of switch

        return new String(chars).intern();
    } // end of buildText(int, char[])

    private static final String[] messages;

    // Decodes the length-prefixed segments of two data blocks into the message table.
    static
    {
        final String[] decoded = new String[7];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLen = "".length();
        char splitLen = '\t';
        int pos = -1;

        outer:
        while (dataLen > 0)
        {
            int offset = 27;
            ++pos;
            String segment = data.substring(pos, pos + splitLen);
            int pass = -1;

            while (true)
            {
                final String text = buildText(offset, readChars(segment));
                switch (pass)
                {
                    case 0:
                        decoded[count++] = text;
                        if ((pos += splitLen) < dataLen)
                        {
                            splitLen = data.charAt(pos);
                            break;
                        } // end of if
                        break outer;
                    default:
                        decoded[count++] = text;
                        if ((pos += splitLen) < dataLen)
                        {
                            splitLen = data.charAt(pos);
                            continue outer;
                        } // end of if
                        data = "";
                        dataLen = "".length();
                        splitLen = '\u000e';
                        pos = -1;
                        break;
                } // end of switch

                offset = 81;
                ++pos;
                segment = data.substring(pos, pos + splitLen);
                pass = 0;
            } // end of while
        } // end of while
        messages = decoded;
    } // end of static
} // end of class FileDropHandler4
