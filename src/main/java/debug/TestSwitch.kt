package debug

/** Developer switches kept by OnlyForTestActivity. */
enum class TestSwitch {
    /** The user id was changed by hand, so the server's token check is not trusted. */
    MODIFY_USER_ID
}
