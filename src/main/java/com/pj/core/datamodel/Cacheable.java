/*
 * A minimal key-to-object store, implemented by dialogs through a DataWrapper.
 */
package com.pj.core.datamodel;

/**
 * An object that keeps values under string keys.
 */
public interface Cacheable {
    Object getObject(String key);

    void setObject(String key, Object obj);
}
