package com.selveno.caiyunlong.activitys;

/**
 * Shows a recognised code ("type" and "data" extras); the same screen as the AR demo's.
 */
public class CodeActivity extends com.cysavan.demo.CodeActivity {
}
