/*
 * Carries a list of feature objects and nothing else.
 */
package layout

class LayoutInfo(@JvmField val features: List<Any>)
