/*
 * Exposes a zxing Galois field for codewords and renames ReedSolomonException as DecodeException.
 */
package galois

import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonException

typealias DecodeException = ReedSolomonException

object GaloisField {
    // MaxiCode's field of 64 elements.
    @JvmField val codewordField: GenericGF = GenericGF.MAXICODE_FIELD_64
}
