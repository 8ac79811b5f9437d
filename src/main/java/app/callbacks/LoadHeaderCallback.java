/*
 * No-argument Function0 holding a MainPanel; invoke returns MainPanel.loadHeader for that panel.
 */
package app.callbacks;

class LoadHeaderCallback implements kotlin.jvm.functions.Function0 {
   private final MainPanel target;

   public LoadHeaderCallback(MainPanel target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return MainPanel.loadHeader(this.target);
   }
}
