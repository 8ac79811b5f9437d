/*
 * Holds one old schedule row with value equality written by hand over id, name, type and filePath.
 * The private filePath takes part in equals, hashCode and toString, although callers cannot read
 * it.
 */
package app.data.provider

class OldScheduleInfo(val id: Int, val name: String, val type: ScheduleType, private val filePath: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OldScheduleInfo) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (filePath != other.filePath) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        // A null filePath adds 0, so two infos that differ only by both being null still hash
        // alike.
        result = 31 * result + (filePath?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OldScheduleInfo(id=$id, name=$name, type=$type, filePath=$filePath)"
    }
}
