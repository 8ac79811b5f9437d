package statement;

/**
 * Represents an executable statement. When
 * {@link #evaluate()} is called, it executes and
 * throws a Throwable if there is a failure.
 */
public abstract class Statement {
  /**
   * Run the action, throwing a {@code Throwable} if anything goes wrong.
   */
  public abstract void evaluate() throws Throwable;
}
