// Stand-in for the app's server: serves on localhost the JSON documents put into it, by path; 404 for the rest.
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class AppServer : HashMap<String, String>() {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") {
            val body = this@AppServer[it.requestURI.path.substring(1)]?.toByteArray()
            it.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let(it.responseBody::write)
            it.close()
        }
        start()
    }

    val url get() = "http://127.0.0.1:${server.address.port}/"
}
