package app.common.ext

import H5.b_2
import H5.j_2
import com.google.firebase.database.a_2

public class BlockValueEventListener(private val onDataChangeBlock: ((j_2, a_2) -> Unit), private val onCancelledBlock: (b_2) -> Unit) : j_2 {
    override fun a(data: a_2) {
        // Hands this listener to the block alongside the data.
        onDataChangeBlock.invoke(this, data)
    }

    override fun onCancelled(error: b_2) {
        onCancelledBlock.invoke(error)
    }

}
