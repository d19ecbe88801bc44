package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.concurrent.TimeUnit;

/** Runs an outside command and waits for it. */
public final class ProcessRunner {
	private ProcessRunner() {
	}

	/**
	 * Runs the command and waits at most {@code timeout} milliseconds for it to end; its output and
	 * error output go to {@code output} when that is not null. A command that does not end in time is
	 * stopped; one that ends with another exit value than {@code expectedExit} is a failure too.
	 * @return the exit value
	 * @throws IOException when the command cannot start, does not end in time or fails
	 */
	public static int run(String[] command, long timeout, int expectedExit, StringBuilder output)
			throws IOException, InterruptedException {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		process.getOutputStream().close();
		Thread reader = new Thread(() -> {
			try (Reader in = new InputStreamReader(process.getInputStream())) {
				char[] buf = new char[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					if (output != null) {
						synchronized (output) {
							output.append(buf, 0, n);
						}
					}
				}
			} catch (IOException ignored) {
				// the process ended or was stopped
			}
		});
		reader.setDaemon(true);
		reader.start();
		if (!process.waitFor(timeout, TimeUnit.MILLISECONDS)) {
			process.destroyForcibly();
			throw new IOException(command[0] + " did not end within " + timeout + " ms");
		}
		reader.join(timeout);
		int exit = process.exitValue();
		if (exit != expectedExit) {
			throw new IOException(command[0] + " ended with exit value " + exit);
		}
		return exit;
	}
}
