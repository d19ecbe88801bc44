/*
 * An EvaluationResult that carries only a text string, read back through getText.
 */
package unnamed;

public class MessageResult extends EvaluationResult {
  private String text;

  public MessageResult(String msg) {
    this.text = msg;
  }

  public String getText() {
    return text;
  }

}
