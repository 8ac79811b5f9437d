/*
 * No-argument Function0 holding a DetailPanel; invoke returns DetailPanel.loadHeader for that
 * panel.
 */
package app.callbacks;

class DetailHeaderCallback implements kotlin.jvm.functions.Function0 {
   private final DetailPanel target;

   public DetailHeaderCallback(DetailPanel target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return DetailPanel.loadHeader(this.target);
   }
}
