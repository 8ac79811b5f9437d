/*
 * No-argument Function0 holding a MainPanel; invoke returns MainPanel.loadItems for that panel.
 */
package app.callbacks;

class LoadItemsCallback implements kotlin.jvm.functions.Function0 {
   private final MainPanel target;

   public LoadItemsCallback(MainPanel target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return MainPanel.loadItems(this.target);
   }
}
