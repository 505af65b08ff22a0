/*
 * Holds one recognition result, whose only field is read through getName.
 */
package com.selveno.caiyunlong.bean;

/**
 * 识别结果的一项；name 是识别出的商品id。
 */
public class Recongnize {

    private String name;

    public String getName() {
        return name;
    }
}
