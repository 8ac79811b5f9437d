/*
 * Captures an owner panel and a row; invoke passes both to ListPanel.Row.attachRow and returns
 * whatever it returns.
 */
package app.callbacks;

class AttachRowCallback implements kotlin.jvm.functions.Function0 {
   private final ListPanel owner;
   private final ListPanel.Row target;

   public AttachRowCallback(ListPanel owner, ListPanel.Row target) {
      this.owner = owner;
      this.target = target;
   }

   @Override
   public Object invoke() {
      return ListPanel.Row.attachRow(this.owner, this.target);
   }
}
