/*
 * An empty interface and an empty class, neither with any members.
 */
package fragments

interface FragmentHook

class HostFragment
