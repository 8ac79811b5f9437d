package flattening;

import kotlin.jvm.functions.Function1;

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;

class ObjectInvoker implements Function1 {
  /**
   * A single shared instance, since the class holds no state.
   */
  public static final ObjectInvoker INSTANCE = new ObjectInvoker();

  @Override
  public Object invoke(Object receiver) {
    // The receiver must be a DeclarationDescriptor, or the cast throws ClassCastException.
    return ((DeclarationDescriptor)receiver).getContainingDeclaration();
  }

  public ObjectInvoker() {}
}
