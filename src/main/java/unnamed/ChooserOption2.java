package unnamed;

/** How a {@link BaseFileChooser}'s window is made. */
public enum ChooserOption2 {
	/** A message bar under the chooser, where refusals are shown instead of in a message box. */
	SHOW_MESSAGE_BAR,
	/** A help button (no help text is known to the chooser: the option changes nothing). */
	HELP_BUTTON,
	/** The window goes at the right of its owner instead of over its centre. */
	ALIGN_RIGHT,
	/** The window is a frame that can be pinned on top and stays up beside the program. */
	STAYUP_PIN
}
