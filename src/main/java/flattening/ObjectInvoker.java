package flattening;

import kotlin.jvm.functions.Function1;

import S8.m_2;

import flattening.e_2;

class ObjectInvoker implements Function1 {
  /**
   * A single shared instance, since the class holds no state.
   */
  public static final ObjectInvoker INSTANCE = new ObjectInvoker();

  @Override
  public Object invoke(Object receiver) {
    // The receiver must be an m_2, or the cast throws ClassCastException.
    return e_2.a((m_2)receiver);
  }

  public ObjectInvoker() {}
}
