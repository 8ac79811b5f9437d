/*
 * No-argument Function0 holding a MainPanel; invoke returns MainPanel.loadFooter for that panel.
 */
package app.callbacks;

class LoadFooterCallback implements kotlin.jvm.functions.Function0 {
   private final MainPanel target;

   public LoadFooterCallback(MainPanel target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return MainPanel.loadFooter(this.target);
   }
}
