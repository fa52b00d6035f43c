package scan

class ChecksumFailure : Exception("Codewords failed the error correction") {
    companion object {
        @JvmStatic
        fun getInstance() = ChecksumFailure()
    }
}
