package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;

/** Finds active spots (links, markers) in output text and acts on a spot the user picks. */
interface TextDocument {
    /** The pattern of the active spots, or null when there are none. */
    Pattern getPattern();

    /** Acts on a matched spot; returns a message, or null. */
    String handleMatch(MatchResult match);
}
