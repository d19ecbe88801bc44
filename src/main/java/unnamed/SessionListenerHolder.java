/*
 * Pairs a LocalDeclarationEvaluator with a BaseEvaluator. The constructor takes the session first,
 * and each static getter reads its field from the holder passed in.
 */
package unnamed;

class SessionListenerHolder {
  private BaseEvaluator listener;
  private LocalDeclarationEvaluator session;

  SessionListenerHolder(LocalDeclarationEvaluator session, BaseEvaluator listener) {
    this.session = session;
    this.listener = listener;
  }

  static LocalDeclarationEvaluator getSession(SessionListenerHolder lists) {
    return lists.session;
  }

  static BaseEvaluator getListener(SessionListenerHolder lists) {
    return lists.listener;
  }

}
