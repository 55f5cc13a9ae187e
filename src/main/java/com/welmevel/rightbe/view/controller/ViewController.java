/*
 * Contract for filling a view from a model K, a second value B and an action object P.
 */
package com.welmevel.rightbe.view.controller;

public interface ViewController<K, B, P> {
    void setModel(K model, B buffer, P action);
}
