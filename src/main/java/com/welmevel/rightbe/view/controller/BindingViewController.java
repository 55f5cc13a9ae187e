/*
 * Wraps an Android data-binding object as a view controller: each constructor turns a ready
 * binding, an existing root view or a newly inflated layout into the typed binding. It stores that
 * binding in mBinding, then calls the subclass's onBind hook once, before any setModel call.
 */
package com.welmevel.rightbe.view.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BindingViewController<T extends ViewDataBinding, K, B, P> implements ViewController<K, B, P> {
    protected T mBinding;

    public BindingViewController(T view) {
        mBinding = view;
        onBind(mBinding);
    }

    public BindingViewController(View root) {
        this((T) DataBindingUtil.bind(root));
    }

    public BindingViewController(Context context, int layoutId, ViewGroup parent) {
        // Inflated with attachToRoot false, so the caller must add getBinding().getRoot() to
        // parent itself.
        this((T) DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, false));
    }

    protected abstract void onBind(T view);

    public T getBinding() {
        return mBinding;
    }

    public void assignClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }
}
