package testing

/** Developer options kept by OnlyForTestActivity. */
enum class TestOption {
    /** Switches every domain family to the release base URL over HTTP. */
    MODIFY_USE_HTTP
}
