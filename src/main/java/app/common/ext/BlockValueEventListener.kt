/*
 * Wraps two lambdas as a Firebase ValueEventListener, forwarding data changes and cancellations to
 * the matching block.
 */
package app.common.ext

import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.DataSnapshot

public class BlockValueEventListener(private val onDataChangeBlock: ((ValueEventListener, DataSnapshot) -> Unit), private val onCancelledBlock: (DatabaseError) -> Unit) : ValueEventListener {
    override fun onDataChange(data: DataSnapshot) {
        // Passing this lets the block detach its own listener.
        onDataChangeBlock.invoke(this, data)
    }

    override fun onCancelled(error: DatabaseError) {
        onCancelledBlock.invoke(error)
    }

}
