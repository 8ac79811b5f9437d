package app.metadata

/** Determine if the version is compatible. */
public fun isCompatible(version: BaseWeekWidgetProvider): Boolean =
  (version.major == 1 && version.minor >= 4) || version.major > 1

/**
 * Accepts 1.4 and later: 1.3 fails, while 1.4 and 2.0 pass.
 */
public fun isCompatibleVersion(version: BaseWeekWidgetProvider): Boolean = isCompatible(version)
