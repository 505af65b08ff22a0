/*
 * Attaches the given BaseNetHandler to baseHandler and returns that same instance.
 */
package com.selveno.caiyunlong.net;

public class HandlerFactory {

    public static BaseHandler getHandler(BaseHandler baseHandler, BaseNetHandler handler) {
        baseHandler.setHandler(handler);
        return baseHandler;
    }

}
