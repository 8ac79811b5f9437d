/*
 * Marks the page types the wizard can hold. Because it is sealed, every implementation lives in
 * this module and package.
 */
package app.importold

import app.stepper.StepperPage

sealed interface WizardPage : StepperPage
