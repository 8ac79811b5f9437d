/*
 * No-argument Function0 holding a MainPanel; invoke returns MainPanel.loadSummary for that panel.
 */
package app.callbacks;

class LoadSummaryCallback implements kotlin.jvm.functions.Function0 {
   private final MainPanel target;

   public LoadSummaryCallback(MainPanel target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return MainPanel.loadSummary(this.target);
   }
}
