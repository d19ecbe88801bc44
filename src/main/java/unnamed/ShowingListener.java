package unnamed;

/** Told whether a settings dialog is showing. */
interface ShowingListener {
	void setShowing(boolean showing);
}
