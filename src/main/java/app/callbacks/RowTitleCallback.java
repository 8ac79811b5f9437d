/*
 * Captures a ListPanel.Row; invoke returns ListPanel.Row.rowTitle for it, deferring the call until
 * invoke.
 */
package app.callbacks;

class RowTitleCallback implements kotlin.jvm.functions.Function0 {
   private final ListPanel.Row target;

   public RowTitleCallback(ListPanel.Row target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return ListPanel.Row.rowTitle(this.target);
   }
}
