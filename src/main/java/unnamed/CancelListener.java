package unnamed;

/** The member dialog's hook on the debugger panel: new argument values when the session runs on, closing when it ends. */
class CancelListener implements DialogListener {
    private final MemberDialog owner;

    CancelListener(MemberDialog owner) {
        this.owner = owner;
    }

    @Override
    public void reset() {
        owner.refreshArgValues();
    }

    @Override
    public void close() {
        owner.dialog.dispose();
    }
}
