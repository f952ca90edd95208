package chat

/** One line of the chat list; second is the course second it belongs to, type 1 marks a note. */
class ChatMessage(
    val nickName: String,
    val avatar: String,
    val id: Long,
    val role: Int,
    val content: CharSequence,
    val second: Int,
    val type: Int
)
