package flattening;

import kotlin.jvm.functions.Function1;

import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;

class BooleanInvoker implements Function1 {
  /**
   * Fixed at construction and passed first on every call.
   */
  private final boolean arg;

  public BooleanInvoker(boolean arg) {
    this.arg = arg;
  }

  @Override
  public Object invoke(Object receiver) {
    // The receiver must be a CallableMemberDescriptor, or the cast throws ClassCastException.
    return DescriptorUtilsKt.overriddenTreeAsSequence((kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor)receiver, this.arg);
  }
}
