/*
 * Stateless Function1 that casts its argument to ShiftEntry and returns DatePickerUtils.formatSlot
 * of it; any other argument type throws ClassCastException.
 */
package app.converters;

import kotlin.jvm.functions.Function1;

import types.ShiftEntry;

class SlotConverter implements Function1 {
   public static final SlotConverter INSTANCE = new SlotConverter();

   @Override
   public Object invoke(Object slot) {
      return DatePickerUtils.formatSlot((ShiftEntry) slot);
   }

   public SlotConverter() {}
}
