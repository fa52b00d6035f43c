/*
 * Holds one delegate object, possibly null; no behaviour is defined here.
 */
package app.bridge

class ListenerWrapper(@JvmField val delegate: Any?)
