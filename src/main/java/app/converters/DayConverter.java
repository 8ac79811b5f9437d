/*
 * Stateless Function1 that casts its argument to ShiftEntry and returns DatePickerUtils.formatDay
 * of it; any other argument type throws ClassCastException.
 */
package app.converters;

import kotlin.jvm.functions.Function1;

import types.ShiftEntry;

class DayConverter implements Function1 {
   public static final DayConverter INSTANCE = new DayConverter();

   @Override
   public Object invoke(Object day) {
      return DatePickerUtils.formatDay((ShiftEntry) day);
   }

   public DayConverter() {}
}
