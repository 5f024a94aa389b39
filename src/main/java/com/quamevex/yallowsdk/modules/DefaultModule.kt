package com.quamevex.yallowsdk.modules

/**
 * A plain reply or error of the back end: {"message":{"en":"...","ar":"..."}}.
 */
class DefaultModule(var message: Message = Message()) {
    override fun toString() = message.toString()
}
