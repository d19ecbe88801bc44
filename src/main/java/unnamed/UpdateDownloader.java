/*
 * Downloads an update file from a fixed host and shows a modal progress dialog while a worker
 * thread copies the bytes to disk. Unless the user chose the save location, it then launches a
 * platform-specific installer or restart step. The calling thread and the worker share the static
 * flags cancelled and errorMessage, and the caller reads them only after the dialog closes. The
 * method returns null on success, on cancel and when the chooser is dismissed, and otherwise
 * returns a message to show.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.metal.MetalLookAndFeel;

import solsavo.tool.SolsaVoDialog;

public class UpdateDownloader {
	/**
	 * Set by the Cancel button listener and polled by the worker loop. A true value after the
	 * dialog closes makes the partial file get deleted.
	 */
	private static boolean cancelled;
	/**
	 * Written by the worker when opening, reading or writing fails. If it is non-null once the
	 * dialog closes, the target file is deleted and the message is returned.
	 */
	private static String errorMessage;

	/**
	 * The three filters are built at the end of the static initializer, and download picks one per
	 * platform for the save chooser.
	 */
	private static FileFilter installerFilter;
	private static FileFilter macFilter;
	private static FileFilter fallbackFilter;

	/**
	 * Decoded by the static initializer and read only at fixed indices.
	 */
	private static final String[] STRINGS;

	/**
	 * Each call resets both shared flags, so the flags assume only one download at a time. path is
	 * the location on the host without its extension.
	 */
	public static String download(String path, boolean browse, boolean powerMode) {
		cancelled = false;
		errorMessage = null;

		// Without browse, a preset update path skips the download: an empty preset returns null
		// and any other non-null value returns a message built from it.
		if (!browse) {
			String update = MainFrame.getInstance().getUpdatePath();
			if (update != null) {
				if (update.equals("")) return null;
				return STRINGS[47] + update;
			}
		}

		String host = STRINGS[16], ext;
		FileFilter filter;

		// The branches are tested in order, so a Mac that also passes isJava5Plus takes the first
		// branch.
		if (Platform.isJava5Plus()) {
			ext = STRINGS[34];
			filter = installerFilter;
		}
		else if (Platform.isMac()) {
			ext = STRINGS[18];
			filter = macFilter;
		}
		else {
			ext = STRINGS[54];
			filter = fallbackFilter;
		}

		// Only used in error messages; the real URL is built separately from protocol, host and
		// file.
		String downloadPath = STRINGS[27] + host + path + ext;

		URL downloadUrl;

		try {
			downloadUrl = new URL(STRINGS[37], host, path + ext);
		}
		catch (MalformedURLException ex) {
			return STRINGS[65] + downloadPath + STRINGS[35] + ErrorMessages.messageOf(ex);
		}

		URLConnection urlConn;

		try {
			urlConn = downloadUrl.openConnection();
		}
		catch (IOException ex) {
			return FileUtils.describeFailure(ex, downloadUrl);
		}

		// With these limits, a stalled connect fails after 10 s and a stalled read makes the
		// worker's read throw after 20 s, which ends its loop.
		int connectTimeout = 10000;
		int readTimeout = 20000;

		urlConn.setConnectTimeout(connectTimeout);
		urlConn.setReadTimeout(readTimeout);
		urlConn.setDoInput(true);
		urlConn.setUseCaches(false);

		// getContentLength gives -1 when the server sends no length, and that value drives the
		// progress bar below.
		int size = urlConn.getContentLength();

		InputStream in;

		try {
			in = urlConn.getInputStream();
		}
		catch (IOException ex) {
			return STRINGS[28] + downloadPath + STRINGS[56] + ErrorMessages.messageOf(ex);
		}

		String targetFileName;

		// Keeps the last path segment, so "a/b/setup" becomes "setup" and a path with no slash is
		// used whole.
		int idx = path.lastIndexOf('/');

		if (idx >= 0) {
			targetFileName = path.substring(idx + 1);
		}
		else {
			targetFileName = path;
		}

		// On Mac this holds the resolved directory, and being non-null later enables the
		// restart-script step.
		File error = null;
		File tempFile;

		if (!browse) {
			try {
				if (Platform.isMac()) {
					error = FileUtils.resolveDir(STRINGS[7]);

					if (error == null) {
						FileUtils.closeQuietly(in);
						return STRINGS[22];
					}

					tempFile = new File(error, targetFileName + ext);
				}
				else {
					// File.createTempFile needs a prefix of at least three characters and adds a
					// unique part between prefix and suffix.
					tempFile = File.createTempFile(targetFileName + "", ext);
				}
			}
			catch (IOException ex) {
				FileUtils.closeQuietly(in);
				return STRINGS[29] + ErrorMessages.messageOf(ex);
			}
		}
		else {
			// Because the dialog is modal, setVisible(true) blocks until the listener hides it or
			// the user closes it.
			ExtendedFileChooser fc = new ExtendedFileChooser(DialogType.SAVE, MainFrame.getInstance(), STRINGS[63]);

			fc.addChoosableFileFilter(filter);

			fc.initFilters();

			fc.setFileFilter(filter);
			fc.setSelectedFile(new File(fc.getCurrentDirectory(), targetFileName + ext));

			fc.getDialog().pack();
			fc.getDialog().setModal(true);
			fc.getDialog().setLocationRelativeTo(MainFrame.getInstance());

			// A one-element array lets the anonymous listener hand the chosen file back to this
			// method.
			final File[] f = new File[1];

			fc.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only this action command records a file; any other command leaves f[0] null,
					// which returns null below.
					if (e.getActionCommand().equals(STRINGS[0])) {
						f[0] = fc.getSelectedFile();
						fc.getDialog().setVisible(false);
					}
				}
			});

			fc.getDialog().setVisible(true);

			tempFile = f[0];

			if (tempFile == null) return null;
		}

		final File targetFile = tempFile;

		// An unknown length falls back to 4,000,000 with an indeterminate bar. A length of
		// 1,500,000 gives a range of 0 to 1,500,000.
		int max = size != -1 ? size : 4000000;
		final JProgressBar progressBar = new JProgressBar(0, max);

		if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
			String name = MetalLookAndFeel.getCurrentTheme().getName();

			if (name.equals(STRINGS[52])) {
				progressBar.setForeground(Color.GRAY);
			}
			else if (name.equals(STRINGS[64])) {
				progressBar.setForeground(Color.WHITE);
			}
		}

		progressBar.setStringPainted(true);
		if (size == -1) progressBar.setIndeterminate(true);

		// Modal, so showing it below blocks this thread until the worker hides it through
		// invokeLater.
		final SolsaVoDialog progressDialog = new SolsaVoDialog(MainFrame.getInstance(), true);

		progressDialog.setTitle(STRINGS[39]);

		FormPanel formPanel = new FormPanel();

		formPanel.addLabel(STRINGS[5], 33281);
		formPanel.add(progressBar, 3);

		// The listener only raises the flag. The worker notices it before its next read or right
		// after the current read returns, so a blocked read can delay the cancel by up to the read
		// timeout.
		formPanel.addButtons(STRINGS[33], null, 515, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelled = true;
			}
		});

		formPanel.finishLayout();

		progressDialog.setContentPane(formPanel);

		progressDialog.pack();
		progressDialog.setLocationRelativeTo(MainFrame.getInstance());

		// Copies the stream in 4096-byte chunks, posts each running total to the bar on the event
		// thread, and then closes both streams and hides the dialog.
		Runnable r = new Runnable() {
			public void run() {
				FileOutputStream out;

				try {
					out = new FileOutputStream(targetFile);
				}
				catch (FileNotFoundException ex) {
					FileUtils.closeQuietly(in);
					// If the file cannot be opened, the dialog is still hidden so that the blocked
					// caller resumes and sees the message.
					errorMessage = FileUtils.describeFailure(ex, targetFile, STRINGS[53]);
					SwingUtilities.invokeLater(() -> progressDialog.setVisible(false));
					return;
				}

				int b = 0;
				int total = 0;
				byte[] buf = new byte[4096];

				while (!cancelled) {
					try {
						b = in.read(buf, 0, buf.length);
					}
					catch (IOException ex) {
						errorMessage = FileUtils.describeFailure(ex, downloadUrl);
						break;
					}

					// Checked again after the blocking read so that a chunk read during a cancel
					// is not written.
					if (cancelled) {
						break;
					}

					if (b > 0) {
						try {
							out.write(buf, 0, b);
						}
						catch (IOException ex) {
							errorMessage = FileUtils.describeFailure(ex, targetFile, STRINGS[36]);
							break;
						}

						total += b;

						// An effectively final copy is needed for the anonymous Runnable, and each
						// chunk posts its own update.
						final int totalf = total;

						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								progressBar.setValue(totalf);
							}
						});
					}

					// read returns -1 at end of stream; a count of 0 just loops and reads again.
					if (b < 0) {
						break;
					}
				}

				FileUtils.closeQuietly(in);
				FileUtils.closeQuietly(out);

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						progressDialog.setVisible(false);
					}
				});
			}
		};

		// The thread starts before the modal dialog is shown, and the main frame stays hidden
		// until the dialog returns.
		new Thread(r).start();

		MainFrame.getInstance().setVisible(false);
		progressDialog.setVisible(true);
		MainFrame.getInstance().setVisible(true);

		// Cancel counts as success (null) once the partial file is gone; a file that can't be
		// removed yields a message with its path.
		if (cancelled) {
			boolean deleted = targetFile.delete();

			if (deleted || !targetFile.exists()) {
				return null;
			}
			else {
				return STRINGS[2] + targetFile.getAbsolutePath() + STRINGS[32];
			}
		}

		if (errorMessage != null) {
			boolean deleted = targetFile.delete();

			// The path note is added only when the failed download is still on disk after the
			// delete attempt.
			return errorMessage + (deleted || !targetFile.exists() ? "" : (STRINGS[9] + targetFile.getAbsolutePath() + STRINGS[55]));
		}

		// Its outcome is ignored and it never blocks the result.
		pingUrl(targetFileName + ext);

		// Copies the installer from the bin directory to a temp file and runs it with the
		// download, root directory and log file as arguments. If the copy or the launch fails, a
		// fixed fallback command runs instead. Only when that also fails is the download deleted
		// and a message returned.
		if (!browse && Platform.isJava5Plus()) {
			File installerFile = new File(ProjectDirs.getBinDir(), STRINGS[14]);
			File tmp = null;
			String errMsg;

			try {
				tmp = File.createTempFile(STRINGS[17], STRINGS[30]);
				errMsg = FileCopier.copy(installerFile, tmp, true);
			}
			catch (IOException e) {
				errMsg = STRINGS[26] + ErrorMessages.messageOf(e);
			}

			if (errMsg == null) {
				File logFile = new File(ProjectDirs.getResDir(), STRINGS[61]);

				try {
					Runtime.getRuntime().exec(new String[]{
							tmp.getAbsolutePath(),
							CommandLine.quote(targetFile.getAbsolutePath(), true),
							CommandLine.quote(STRINGS[25] + ProjectDirs.getRootDir().getAbsolutePath() + "", true),
							CommandLine.quote(logFile.getAbsolutePath(), true),
					});
				}
				catch (IOException e) {
					// Falls back to deleteOnExit if the temp copy can't be removed now.
					if (!tmp.delete()) tmp.deleteOnExit();
					errMsg = STRINGS[57] + ErrorMessages.messageOf(e);
				}
			}

			if (errMsg != null) {
				try {
					Runtime.getRuntime().exec(new String[]{
							STRINGS[6],
							STRINGS[10],
							STRINGS[3] + targetFile.getAbsolutePath() + STRINGS[23] + ProjectDirs.getRootDir().getAbsolutePath() + STRINGS[31]
					});
				}
				catch (IOException e) {
					boolean deleted = targetFile.delete();
					return STRINGS[20] + targetFile.getAbsolutePath() + STRINGS[56] + ErrorMessages.messageOf(e) + (deleted || !targetFile.exists() ? "" : STRINGS[60]);
				}
			}
		}
		else if (!browse && Platform.isMac()) {
			// Writes a script into the resolved directory, runs it through ProcessRunner and then
			// executes it. Each failure returns a message naming the script or directory.
			if (error != null) {
				File restartScript;

				try {
					restartScript = File.createTempFile(STRINGS[15], STRINGS[58], error);
				}
				catch (IOException ex) {
					return STRINGS[11] + error.getAbsolutePath() + STRINGS[56] + ErrorMessages.messageOf(ex);
				}

				String name = targetFile.getName();

				char[] chars = (STRINGS[12] + error.getAbsolutePath() + STRINGS[46] + name + STRINGS[8] + name + STRINGS[40] + restartScript.getName() + STRINGS[38] + error.getName() + STRINGS[42]).toCharArray();

				boolean success = FileUtils.writeFile(restartScript, Charset.defaultCharset(), false, chars, chars.length, false, false, null);

				if (!success) {
					return STRINGS[43] + restartScript.getAbsolutePath() + STRINGS[21];
				}

				try {
					ProcessRunner.run(new String[]{STRINGS[4], STRINGS[45], restartScript.getAbsolutePath()}, 2000L, 0, null);
				}
				catch (IOException ex) {
					return STRINGS[19] + restartScript.getAbsolutePath() + STRINGS[56] + ErrorMessages.messageOf(ex);
				}
				catch (InterruptedException ex) {
					return STRINGS[44] + restartScript.getAbsolutePath() + STRINGS[49];
				}

				try {
					Runtime.getRuntime().exec(new String[]{restartScript.getAbsolutePath()});
				}
				catch (IOException ex) {
					return STRINGS[13] + restartScript.getAbsolutePath() + STRINGS[56] + ErrorMessages.messageOf(ex);
				}
			}
		}

		// Reached only when no step returned an error.
		MainFrame.getInstance().refresh();

		return null;
	}

	/**
	 * Requests a URL built from the configured server address and the file name, and drains the
	 * response in 100-byte chunks. Every failure, including a missing address, returns silently,
	 * and only the connect timeout is set.
	 */
	private static void pingUrl(String name) {
		ServerAddress sa = ServerConfig.getAddress();

		if (sa == null) return;

		URL url;

		try {
			url = new URL(STRINGS[50] + sa.getHost() + sa.getPath() + STRINGS[48] + name);
		}
		catch (MalformedURLException e) {
			return;
		}

		URLConnection urlConn;

		try {
			urlConn = url.openConnection();
		}
		catch (IOException e) {
			return;
		}

		int connectTimeout = 10000;

		urlConn.setConnectTimeout(connectTimeout);
		urlConn.setDoInput(true);
		urlConn.setUseCaches(false);

		InputStream downloadStream;

		try {
			downloadStream = urlConn.getInputStream();
		}
		catch (IOException e) {
			return;
		}

		byte[] buf = new byte[100];

		try {
			while (downloadStream.read(buf, 0, buf.length) >= 0);
		}
		catch (IOException e) {
			return;
		}

		FileUtils.closeQuietly(downloadStream);
	}

	/**
	 * A one-char key is XORed with 115; keys of any other length are returned unchanged.
	 */
	static private char[] prepareKey(String key) {
		char[] chars = key.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 115;
		}

		return chars;
	}

	/**
	 * XORs each char in place with key XOR a constant chosen by position modulo 7, so with key 112
	 * position 0 uses mask 112^11 = 123. Applying the same key again restores the input, and the
	 * result is interned.
	 */
	static private String decodeString(int key, char[] chars) {
		int length = chars.length;

		for (int i = 0; i < length; i++) {
			switch (i % 7) {
				case 0:
					chars[i] ^= key ^ 11;
					continue;
				case 1:
					chars[i] ^= key ^ 99;
					continue;
				case 2:
					chars[i] ^= key ^ 57;
					continue;
				case 3:
					chars[i] ^= key ^ 92;
					continue;
				case 4:
					chars[i] ^= key ^ 27;
					continue;
				case 5:
					chars[i] ^= key ^ 57;
					continue;
				default:
					chars[i] ^= key ^ 115;
					continue;
			}
		}

		return new String(chars).intern();
	}

	// Decodes the packed string table in length-prefixed chunks, then creates the file filters.
	static {
		// Every slot is preset so that indices left unfilled still hold a non-null value.
		String[] table = new String[66];
		java.util.Arrays.fill(table, "");
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		// The first chunk length is fixed, and each later length is read from the char that
		// follows the previous chunk.
		char chunkLength = '\u0010';
		int pos = -1;
		outer:
		while (true) {
			// The first stage decodes with key 112, and the second stage (stage 0) with key 58.
			int key = 112;
			pos++;
			String chunk = packed.substring(pos, Math.min(pos + chunkLength, packedLength));
			int stage = -1;
			while (true) {
				String decoded = decodeString(key, prepareKey(chunk));
				switch (stage) {
					case 0:
						table[count++] = decoded;
						if ((pos += chunkLength) < packedLength) {
							chunkLength = packed.charAt(pos);
							break;
						}
						// STRINGS must be set before the filters are built, because their
						// constructors read it.
						STRINGS = table;
						installerFilter = new ExtensionFilter(STRINGS[41], STRINGS[51]);
						macFilter = new ExtensionFilter(STRINGS[24], STRINGS[62]);
						fallbackFilter = new ExtensionFilter(STRINGS[59], STRINGS[1]);
						break outer;
					default:
						table[count++] = decoded;
						if ((pos += chunkLength) < packedLength) {
							chunkLength = packed.charAt(pos);
							continue outer;
						}
						// When the first source runs out, the loop switches to the second source,
						// with a first chunk length of 24 and a reset position.
						packed = "";
						packedLength = "".length();
						chunkLength = '\u0018';
						pos = -1;
						break;
				}
				key = 58;
				pos++;
				chunk = packed.substring(pos, Math.min(pos + chunkLength, packedLength));
				stage = 0;
			}
		}
	}
}
