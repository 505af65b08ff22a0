package com.selveno.caiyunlong.net;

/**
 * Pairs a listener with the request type (the request URL constant) that its callbacks receive.
 */
public class BaseNetHandler {

    final INetListener listener;
    final String type;

    public BaseNetHandler(INetListener listener, String type) {
        this.listener = listener;
        this.type = type;
    }
}
