package flattening;

import flattening.e_2;

class BooleanFlattener implements kotlin.reflect.jvm.internal.impl.utils.DFS.Neighbors {
  /**
   * Fixed at construction and passed first on every call.
   */
  private final boolean arg;

  public BooleanFlattener(boolean arg) {
    this.arg = arg;
  }

  @Override
  public Iterable getNeighbors(Object receiver) {
    // The receiver must be a CallableMemberDescriptor, or the cast throws ClassCastException.
    return e_2.j(this.arg, (kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor)receiver);
  }
}
