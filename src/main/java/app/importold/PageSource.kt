/*
 * Hands out the wizard page list from defaultPages, with fresh pages on every call.
 */
package app.importold

class PageSource {
    fun pages(): List<WizardPage> = defaultPages()
}
