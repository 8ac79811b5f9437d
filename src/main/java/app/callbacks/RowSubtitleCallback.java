/*
 * Captures a ListPanel.Row; invoke returns ListPanel.Row.rowSubtitle for it, deferring the call
 * until the function runs.
 */
package app.callbacks;

class RowSubtitleCallback implements kotlin.jvm.functions.Function0 {
   private final ListPanel.Row target;

   public RowSubtitleCallback(ListPanel.Row target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return ListPanel.Row.rowSubtitle(this.target);
   }
}
