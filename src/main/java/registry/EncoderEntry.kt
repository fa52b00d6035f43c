/*
 * Pairs a data class with the Encoder registered for it.
 */
package registry

import encoding.Encoder

class EncoderEntry(@JvmField val dataClass: Class<*>, @JvmField val encoder: Encoder)
