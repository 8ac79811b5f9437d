/*
 * No-argument Function0 holding a ListPanel; invoke returns ListPanel.Row.panelItems for that
 * panel.
 */
package app.callbacks;

class PanelItemsCallback implements kotlin.jvm.functions.Function0 {
   private final ListPanel target;

   public PanelItemsCallback(ListPanel target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return ListPanel.Row.panelItems(this.target);
   }
}
