/*
 * MenuAction casts its Hilt component to this interface to inject ExportPdfFragment.
 */
package app.export.pdf;

public interface ExportPdfFragmentInjector {
  /**
   * Fills the injected members of the export fragment; MenuAction calls this once per fragment.
   */
  void injectExportPdfFragment(ExportPdfFragment fragment);
}
