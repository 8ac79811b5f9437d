/*
 * Captures a RecordGroup and an index; invoke returns MainPanel.groupRecordAt for them, passing
 * the index on unchanged and unchecked.
 */
package app.callbacks;

class GroupRecordCallback implements kotlin.jvm.functions.Function0 {
   private final model.RecordGroup target;
   private final int index;

   public GroupRecordCallback(model.RecordGroup target, int index) {
      this.target = target;
      this.index = index;
   }

   @Override
   public Object invoke() {
      return MainPanel.groupRecordAt(this.target, this.index);
   }
}
