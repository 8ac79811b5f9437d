/*
 * Captures a Record; invoke returns MainPanel.recordTitle for it, so the call runs only when the
 * function does.
 */
package app.callbacks;

import model.Record;

class RecordTitleCallback implements kotlin.jvm.functions.Function0 {
   private final Record target;

   public RecordTitleCallback(Record target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return MainPanel.recordTitle(this.target);
   }
}
