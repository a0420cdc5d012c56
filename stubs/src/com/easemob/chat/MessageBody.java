// Working replacement for Easemob chat: the content of a message (TextMessageBody, ImageMessageBody).
package com.easemob.chat;

public abstract class MessageBody {
}
