package app.bridge

import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder

class ErrorCorrector(field: GenericGF, @JvmField val kind: Int) {

    private val decoder = ReedSolomonDecoder(field)

    // Corrects the codewords in place; returns how many errors were mended.
    fun correct(values: IntArray, ecCount: Int): Int {
        // ecCount check words mend at most ecCount/2 errors; more throws ReedSolomonException.
        return decoder.decodeWithECCount(values, ecCount)
    }
}
