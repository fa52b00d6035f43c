package handlers

class MultiHandler(@JvmField val kind: Int) {

    // Kind 10, the navigation channel's default, answers every call with null.
    fun onCall(method: String, args: Any?): Any? {
        return null
    }
}
