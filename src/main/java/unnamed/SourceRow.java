package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Objects;

/**
 * A line of the log ({@link CodeArea}) that remembers where its text came
 * from: what {@link Editor#load} named when the line was added.
 */
class SourceRow extends Row {
	/**
	 * The file whose output the line is, the kind of output, the project and
	 * the directory a relative link in the line starts from; any may be null.
	 */
	File source;
	String kind;
	SourceFile group;
	File data;

	/**
	 * The charset the line was decoded in.
	 */
	Charset charset;

	/**
	 * @return Whether the line came from this project and kind of output;
	 *         a null directory stands for any.
	 */
	@Override
	boolean holds(Object group, Object kind, Object data) {
		return Objects.equals(group, this.group) && Objects.equals(kind, this.kind)
			&& (data == null || data.equals(this.data));
	}
}
