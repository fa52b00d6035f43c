/*
 * Declares one no-argument factory method returning a possibly null object.
 */
package app.bridge

interface ObjectFactory {
    fun construct(): Any?
}
