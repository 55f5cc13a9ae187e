/*
 * Data-binding class for attention_header_image_view_layout that exposes its two image views,
 * attentionImageView and privateIcon, as final fields. Each inflate overload ends in
 * inflateInternal with that layout ID, and bind wraps a view that is already inflated. The
 * overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated ones.
 */
package com.welmevel.rightbe.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welmevel.rightbe.R;

public abstract class AttentionHeaderImageViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView attentionImageView;

  @NonNull
  public final ImageView privateIcon;

  /**
   * The views arrive already resolved by the subclass and are stored as given; _localFieldCount
   * passes to ViewDataBinding unchanged.
   */
  protected AttentionHeaderImageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView attentionImageView, ImageView privateIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attentionImageView = attentionImageView;
    this.privateIcon = privateIcon;
  }

  @NonNull
  public static AttentionHeaderImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AttentionHeaderImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AttentionHeaderImageViewBinding>inflateInternal(inflater, R.layout.attention_header_image_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static AttentionHeaderImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AttentionHeaderImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached and the
    // caller must add it to a view hierarchy itself.
    return ViewDataBinding.<AttentionHeaderImageViewBinding>inflateInternal(inflater, R.layout.attention_header_image_view_layout, null, false, component);
  }

  public static AttentionHeaderImageViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AttentionHeaderImageViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of attention_header_image_view_layout.
    return (AttentionHeaderImageViewBinding)bind(component, view, R.layout.attention_header_image_view_layout);
  }
}
