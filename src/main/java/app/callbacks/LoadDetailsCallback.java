/*
 * No-argument Function0 holding a MainPanel; invoke returns MainPanel.loadDetails for that panel.
 */
package app.callbacks;

class LoadDetailsCallback implements kotlin.jvm.functions.Function0 {
   private final MainPanel target;

   public LoadDetailsCallback(MainPanel target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return MainPanel.loadDetails(this.target);
   }
}
