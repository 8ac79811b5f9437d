/*
 * Holds one user's profile; @get:Exclude keeps id out of Firebase writes.
 */
package pro.lanrorio.shiftschedule.data

import com.google.firebase.database.Exclude

data class User(@get:Exclude var id : String ="", val displayName:String? =null, val avatar : String = "")
