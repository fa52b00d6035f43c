/*
 * An empty interface with no members.
 */
package widget

interface ActionListener
