/*
 * No-argument Function0 holding a MainPanel; invoke returns MainPanel.loadSubtitle for that panel.
 */
package app.callbacks;

class LoadSubtitleCallback implements kotlin.jvm.functions.Function0 {
   private final MainPanel target;

   public LoadSubtitleCallback(MainPanel target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return MainPanel.loadSubtitle(this.target);
   }
}
