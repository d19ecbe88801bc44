/*
 * An EvaluationResult that holds a single message string, exposed by getMessage.
 */
package unnamed;

public class MessageValue extends EvaluationResult {
  private String message;

  public MessageValue(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
