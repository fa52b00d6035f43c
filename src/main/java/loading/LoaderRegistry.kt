/*
 * Turns models into Glide DataFetchers through chained loaders. LoaderRegistry keeps one factory
 * per model and data class pair and builds a new loader on each create, passing itself so a
 * factory can obtain other loaders. ResourceLoader rewrites a resource id as an android.resource
 * Uri for a Uri loader, which passes on only file, android.resource and content Uris.
 */
package loading

import android.content.res.Resources
import android.net.Uri
import com.bumptech.glide.load.data.DataFetcher

interface Loader {
    fun buildFetcher(model: Any): DataFetcher?
}

interface LoaderFactory {
    fun build(factory: LoaderRegistry): Loader
}

interface FetcherFactory {
    fun buildFetcher(uri: Uri): DataFetcher
}

class LoaderRegistry {
    private val factories = HashMap<Pair<Class<*>, Class<*>>, LoaderFactory>()

    fun add(model: Class<*>, data: Class<*>, factory: LoaderFactory) {
        factories[model to data] = factory
    }

    fun create(model: Class<*>, data: Class<*>): Loader {
        // Pairs compare by value, so equal classes find the factory; an unregistered pair throws
        // rather than returning null.
        val factory = factories[model to data] ?: throw NoSuchElementException("No loader for $model to $data")
        return factory.build(this)
    }
}

// Loads a Uri of a local scheme through its factory's fetcher.
class UriLoader(@JvmField val factory: FetcherFactory) : Loader {
    override fun buildFetcher(model: Any): DataFetcher? {
        val uri = model as Uri
        return if (uri.scheme in setOf("file", "android.resource", "content")) factory.buildFetcher(uri) else null
    }
}

// Loads a resource id as its android.resource Uri.
class ResourceLoader(@JvmField val resources: Resources, @JvmField val uriLoader: Loader) : Loader {
    override fun buildFetcher(model: Any): DataFetcher? {
        val id = model as Int
        val uri = try {
            val type = resources.getResourceTypeName(id)
            Uri.parse("android.resource://${resources.getResourcePackageName(id)}/$type/${resources.getResourceEntryName(id)}")
        } catch (e: Resources.NotFoundException) {
            return null
        }
        return uriLoader.buildFetcher(uri)
    }
}
