package backendstub

/** The replacement server for the tests: one per test JVM, outside Robolectric's sandboxes, the app pointed at it. */
object SharedServer {
    val server: BackendServer = BackendServer.start(0)

    init {
        System.setProperty("evvomex.server", server.baseUrl())
    }
}
