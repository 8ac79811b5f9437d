package flattening;

import S8.t0_2;

import flattening.e_2;

class SubjectFlattener implements S9.b_2.c_2 {
  /**
   * A single shared instance, since the class holds no state.
   */
  public static final SubjectFlattener INSTANCE = new SubjectFlattener();

  @Override
  public Iterable a(Object receiver) {
    // The receiver must be a t0_2, or the cast throws ClassCastException.
    return e_2.g((t0_2)receiver);
  }

  public SubjectFlattener() {}
}
