package flattening;

import flattening.e_2;

class BooleanFlattener implements S9.b_2.c_2 {
  /**
   * Fixed at construction and passed first on every call.
   */
  private final boolean arg;

  public BooleanFlattener(boolean arg) {
    this.arg = arg;
  }

  @Override
  public Iterable a(Object receiver) {
    // The receiver must be an S8.b_2, or the cast throws ClassCastException.
    return e_2.j(this.arg, (S8.b_2)receiver);
  }
}
