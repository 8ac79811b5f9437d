package flattening;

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
    kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor d = (kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor)receiver;
    return (this.arg ? d.getOriginal() : d).getOverriddenDescriptors();
  }
}
