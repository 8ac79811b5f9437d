package pro.lanrorio.shiftschedule.data

import util.DatePickerUtils

/**
 * Every parameter has a default, so a no-argument constructor exists; id stays settable.
 */
data class User(@get:DatePickerUtils var id : String ="", val displayName:String? =null, val avatar : String = "")
