/*
 * Wraps one nullable host object in a field; defines no behaviour.
 */
package accessibility

class PagerAccessibility(@JvmField val host: Any?)
