/*
 * Declares an empty marker type that EncoderEntry pairs with a data class.
 */
package encoding

interface Encoder
