/*
 * Stateless Function1 that casts its argument to ShiftEntry and returns
 * DatePickerUtils.formatShift of it; any other argument type throws ClassCastException.
 */
package app.converters;

import kotlin.jvm.functions.Function1;

import types.ShiftEntry;

class ShiftConverter implements Function1 {
   public static final ShiftConverter INSTANCE = new ShiftConverter();

   @Override
   public Object invoke(Object shift) {
      return DatePickerUtils.formatShift((ShiftEntry) shift);
   }

   public ShiftConverter() {}
}
