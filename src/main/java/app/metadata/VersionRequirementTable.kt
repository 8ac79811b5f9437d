/*
 * Wraps a list of version requirements read from an IconSet, and hands back one shared empty table
 * whenever the source holds no requirements.
 */
package app.metadata

import m9.IconSet
import m9.VersionRequirement

public class VersionRequirementTable private constructor(
  private val requirements: List<VersionRequirement>,
) {

  public companion object {
    private val EMPTY = VersionRequirementTable(emptyList())

    /**
     * Returns EMPTY when the count is zero, so every empty table from create is the same object.
     */
    public fun create(table: IconSet): VersionRequirementTable =
      if (table.requirementCount() == 0) getEmpty()
      else {
        val requirementList = table.requirementList
        VersionRequirementTable(requirementList)
      }

    public fun getEmpty(): VersionRequirementTable = EMPTY
  }
}
