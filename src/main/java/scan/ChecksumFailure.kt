/*
 * An exception type; getInstance returns a new instance on every call.
 */
package scan

class ChecksumFailure : Exception() {
    companion object {
        fun getInstance() = ChecksumFailure()
    }
}
