/*
 * No-argument Function0 holding a DetailPanel; invoke returns DetailPanel.loadContent for that
 * panel.
 */
package app.callbacks;

class DetailContentCallback implements kotlin.jvm.functions.Function0 {
   private final DetailPanel target;

   public DetailContentCallback(DetailPanel target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return DetailPanel.loadContent(this.target);
   }
}
