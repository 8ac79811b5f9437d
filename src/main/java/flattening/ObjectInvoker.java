package flattening;

import kotlin.jvm.functions.Function1;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;

import flattening.e_2;

class ObjectInvoker implements Function1 {
  /**
   * A single shared instance, since the class holds no state.
   */
  public static final ObjectInvoker INSTANCE = new ObjectInvoker();

  @Override
  public Object invoke(Object receiver) {
    // The receiver must be a DeclarationDescriptor, or the cast throws ClassCastException.
    return e_2.a((DeclarationDescriptor)receiver);
  }

  public ObjectInvoker() {}
}
