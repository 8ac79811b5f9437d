/*
 * Captures a row and its owner panel; invoke forwards them, row first, to ListPanel.Row.bindRow
 * and returns its result.
 */
package app.callbacks;

class BindRowCallback implements kotlin.jvm.functions.Function0 {
   private final ListPanel.Row target;
   private final ListPanel owner;

   public BindRowCallback(ListPanel.Row target, ListPanel owner) {
      this.target = target;
      this.owner = owner;
   }

   @Override
   public Object invoke() {
      return ListPanel.Row.bindRow(this.target, this.owner);
   }
}
