package flattening;

import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;

import flattening.e_2;

class SubjectFlattener implements kotlin.reflect.jvm.internal.impl.utils.DFS.Neighbors {
  /**
   * A single shared instance, since the class holds no state.
   */
  public static final SubjectFlattener INSTANCE = new SubjectFlattener();

  @Override
  public Iterable getNeighbors(Object receiver) {
    // The receiver must be a ValueParameterDescriptor, or the cast throws ClassCastException.
    return e_2.g((ValueParameterDescriptor)receiver);
  }

  public SubjectFlattener() {}
}
