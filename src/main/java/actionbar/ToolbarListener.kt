/*
 * Wraps one nullable owner object in a field; defines no behaviour.
 */
package actionbar

class ToolbarListener(@JvmField val owner: Any?)
