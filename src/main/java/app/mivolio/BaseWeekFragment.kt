package app.mivolio

import base.BaseFragment

/**
 * The injected base of the week pages.
 */
abstract class BaseWeekFragment : BaseFragment()
