/*
 * Two holders: an App, and a target object with an int kind.
 */
package appstate

import platform.App

class AppState(@JvmField val app: App)

class StateListener(@JvmField val target: Any?, @JvmField val kind: Int)
