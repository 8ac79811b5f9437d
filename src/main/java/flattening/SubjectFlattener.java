/*
 * Supplies DFS.Neighbors for a value parameter descriptor: each parameter it overrides, mapped to
 * its original descriptor and collected into a new list.
 */
package flattening;

import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;

class SubjectFlattener implements kotlin.reflect.jvm.internal.impl.utils.DFS.Neighbors {
  /**
   * Stateless, so one shared instance serves every caller.
   */
  public static final SubjectFlattener INSTANCE = new SubjectFlattener();

  @Override
  public Iterable getNeighbors(Object receiver) {
    // The receiver must be a ValueParameterDescriptor, or the cast throws ClassCastException.
    return ((ValueParameterDescriptor)receiver).getOverriddenDescriptors().stream().map(ValueParameterDescriptor::getOriginal).collect(java.util.stream.Collectors.toList());
  }

  public SubjectFlattener() {}
}
