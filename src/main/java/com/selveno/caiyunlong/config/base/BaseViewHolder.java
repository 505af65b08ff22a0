package com.selveno.caiyunlong.config.base;

/**
 * Holds the views of one ListBaseAdapter row; subclasses declare them with @Bind and
 * ListBaseAdapter binds them when the row is created.
 */
public class BaseViewHolder {
}
