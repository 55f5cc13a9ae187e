// Stand-in for AgentWeb's BaseJsAccessEntrace: the app only borrows its log tag.
package com.just.agentweb;

public abstract class BaseJsAccessEntrace {
    public static final String TAG = BaseJsAccessEntrace.class.getSimpleName();
}
