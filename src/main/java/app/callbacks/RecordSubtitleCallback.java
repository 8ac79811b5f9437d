/*
 * Captures a Record; invoke returns MainPanel.recordSubtitle for it, so the call runs only when
 * the function does.
 */
package app.callbacks;

import model.Record;

class RecordSubtitleCallback implements kotlin.jvm.functions.Function0 {
   private final Record target;

   public RecordSubtitleCallback(Record target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return MainPanel.recordSubtitle(this.target);
   }
}
