/*
 * No-argument Function0 holding an ExtraPanel; invoke returns ExtraPanel.loadContent for that
 * panel.
 */
package app.callbacks;

class ExtraContentCallback implements kotlin.jvm.functions.Function0 {
   private final ExtraPanel target;

   public ExtraContentCallback(ExtraPanel target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return ExtraPanel.loadContent(this.target);
   }
}
