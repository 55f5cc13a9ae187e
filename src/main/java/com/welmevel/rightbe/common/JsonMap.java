/*
 * Each toString call serialises the current entries with a new Gson, so later changes show up.
 */
package com.welmevel.rightbe.common;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * A map whose toString is its JSON object, for parameters stored to be sent later.
 */
public class JsonMap<K, V> extends HashMap<K, V> {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
