/*
 * No-argument Function0 holding a MainPanel; invoke returns MainPanel.loadTitle for that panel.
 */
package app.callbacks;

class LoadTitleCallback implements kotlin.jvm.functions.Function0 {
   private final MainPanel target;

   public LoadTitleCallback(MainPanel target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return MainPanel.loadTitle(this.target);
   }
}
