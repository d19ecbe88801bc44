package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Find in files: a {@link SearchChooser} asks for the files or folders and the search; on approval a
 * {@link RegexFileSearcher} searches them in the background, and the lines it puts in its {@link MessageQueue}
 * (a hit per line, "path line column ... text") go into a log window.
 */
final class FileSearch {
    private FileSearch() {
    }

    /** Shows the find-in-files chooser over the component. */
    static SearchChooser show(Component parent) {
        SearchChooser chooser = new SearchChooser(parent);
        chooser.setDialogTitle("Find in Files");
        chooser.setApproveButtonText("Find");
        chooser.addActionListener(e -> {
            if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                MessageQueue queue = new MessageQueue();
                if (search(chooser, queue) != null) {
                    chooser.setDialogVisible(false);
                    showResults(parent, queue);
                }
            }
        });
        chooser.finishLayout();
        chooser.setDialogVisible(true);
        return chooser;
    }

    /**
     * Starts the search the chooser's options describe: its text is a regular expression, matched ignoring case
     * unless "match case" is on, as a whole word if asked; sub-folders are searched if asked; the limit caps the
     * hits (none when not a number).
     *
     * @return the running search, or null if the text is empty or not a valid expression (the user is told)
     */
    static RegexFileSearcher search(SearchChooser chooser, MessageQueue queue) {
        String text = chooser.getSearchText();
        if (text.isEmpty()) {
            return null;
        }
        Pattern pattern;
        try {
            pattern = Pattern.compile(chooser.isWholeWord() ? "\\b(?:" + text + ")\\b" : text,
                    chooser.isMatchCase() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        } catch (PatternSyntaxException e) {
            OptionDialog.showWarning(chooser, "Not a valid regular expression: " + e.getDescription());
            return null;
        }
        chooser.clearHistory();
        File[] roots = chooser.getSelectedFiles();
        if (roots.length == 0 && chooser.getSelectedFile() != null) {
            roots = new File[] {chooser.getSelectedFile()};
        }
        if (roots.length == 0) {
            roots = new File[] {chooser.getCurrentDirectory()};
        }
        List<File> files = new ArrayList<>();
        for (File root : roots) {
            collect(root, chooser.isIncludeSubdirs(), true, files);
        }
        queue.writable = true;
        queue.readable = false;
        RegexFileSearcher searcher = new RegexFileSearcher(files, pattern, true, chooser.getLimit(), queue,
                roots[0].getPath(), roots.length);
        searcher.start();
        return searcher;
    }

    private static void collect(File file, boolean subdirs, boolean top, List<File> files) {
        if (file.isFile()) {
            files.add(file);
        } else if (top || subdirs) {
            File[] children = file.listFiles();
            if (children != null) {
                java.util.Arrays.sort(children);
                for (File child : children) {
                    collect(child, subdirs, false, files);
                }
            }
        }
    }

    /** Shows the search's lines in a log window as they come; closing the window stops the search. */
    private static void showResults(Component parent, MessageQueue queue) {
        LogPanel log = new LogPanel("Find in Files");
        JDialog window = new JDialog(parent == null || parent instanceof Window ? (Window) parent
                : SwingUtilities.getWindowAncestor(parent), "Find in Files");
        window.getContentPane().add(log, BorderLayout.CENTER);
        window.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        window.setSize(700, 400);
        window.setLocationRelativeTo(parent);
        Timer timer = new Timer(100, null);
        timer.addActionListener(e -> {
            boolean done = queue.readable;
            for (PendingText line = queue.dequeue(); line != null; line = queue.dequeue()) {
                log.appendText(line.text + "\n", line.charset, 0);
            }
            if (done || !window.isDisplayable()) {
                queue.writable = false;
                timer.stop();
            }
        });
        timer.start();
        window.setVisible(true);
    }
}
