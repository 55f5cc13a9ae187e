/*
 * Gives typed access to the views of the discovery_item_layout layout, such as the like, collect,
 * share and comment rows, the nickname, the time and the expandable content text. The static
 * inflate and bind methods pass the layout id, and a binding component if the caller supplies one,
 * to the data-binding runtime. The runtime then builds the concrete subclass, which fills every
 * field through the protected constructor. Callers read the public fields after inflate or bind
 * returns. Each field refers to a view that belongs to the inflated or bound root.
 */
package com.welmevel.rightbe.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;

public abstract class DiscoveryItemBinding extends ViewDataBinding {
  /**
   * Each view field is final and is set once, in the constructor, from the view mapped to its id
   * in the layout.
   */
  public final Button langCare;

  public final RelativeLayout langCollect;

  public final ImageView langCollectImg;

  public final TextView langCollectText;

  public final RelativeLayout langComment;

  public final TextView langCommentText;

  public final ExpandableTextView langContent;

  public final RelativeLayout langItemLayout;

  public final View langItemLine;

  public final RelativeLayout langLike;

  public final ImageView langLikeImg;

  public final TextView langLikeText;

  public final Button langOp1;

  public final Button langOp2;

  public final LinearLayout langOp2Layout;

  public final LinearLayout langOpLayout;

  public final RelativeLayout langShare;

  public final ImageView langShareComment;

  public final ImageView langShareImg;

  public final TextView langShareText;

  public final TextView langTime;

  public final ImageView langUserHeader;

  public final FrameLayout langUserHeaderLayout;

  public final TextView langUserNickname;

  public final ImageView privateIcon;

  public final ImageView upImg1;

  public final FrameLayout upImgLayout;

  protected DiscoveryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button langCare, RelativeLayout langCollect, ImageView langCollectImg,
      TextView langCollectText, RelativeLayout langComment, TextView langCommentText,
      ExpandableTextView langContent, RelativeLayout langItemLayout, View langItemLine,
      RelativeLayout langLike, ImageView langLikeImg, TextView langLikeText, Button langOp1,
      Button langOp2, LinearLayout langOp2Layout, LinearLayout langOpLayout,
      RelativeLayout langShare, ImageView langShareComment, ImageView langShareImg,
      TextView langShareText, TextView langTime, ImageView langUserHeader,
      FrameLayout langUserHeaderLayout, TextView langUserNickname, ImageView privateIcon,
      ImageView upImg1, FrameLayout upImgLayout) {
    // The local field count passed to the base class is the number of observable fields this
    // binding watches; the subclass passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.langCare = langCare;
    this.langCollect = langCollect;
    this.langCollectImg = langCollectImg;
    this.langCollectText = langCollectText;
    this.langComment = langComment;
    this.langCommentText = langCommentText;
    this.langContent = langContent;
    this.langItemLayout = langItemLayout;
    this.langItemLine = langItemLine;
    this.langLike = langLike;
    this.langLikeImg = langLikeImg;
    this.langLikeText = langLikeText;
    this.langOp1 = langOp1;
    this.langOp2 = langOp2;
    this.langOp2Layout = langOp2Layout;
    this.langOpLayout = langOpLayout;
    this.langShare = langShare;
    this.langShareComment = langShareComment;
    this.langShareImg = langShareImg;
    this.langShareText = langShareText;
    this.langTime = langTime;
    this.langUserHeader = langUserHeader;
    this.langUserHeaderLayout = langUserHeaderLayout;
    this.langUserNickname = langUserNickname;
    this.privateIcon = privateIcon;
    this.upImg1 = upImg1;
    this.upImgLayout = upImgLayout;
  }

  /**
   * Uses the default binding component and forwards to the overload that inflates the layout. With
   * attachToRoot true, the new view is added to root. With it false, root only supplies layout
   * parameters.
   */
  public static DiscoveryItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.discovery_item_layout through the runtime, which returns the binding
   * registered for that layout id, cast to this type, with the given component.
   */
  @Deprecated
  public static DiscoveryItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.discovery_item_layout, root, attachToRoot, component);
  }

  /**
   * Uses the default component and inflates with no parent view, so the result is not attached to
   * anything.
   */
  public static DiscoveryItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false for attachToRoot, so the caller must add the returned binding's
   * root to a view tree.
   */
  @Deprecated
  public static DiscoveryItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.discovery_item_layout, null, false, component);
  }

  /**
   * Binds a view that is already inflated from this layout, using the default component.
   */
  public static DiscoveryItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up or creates the binding for an existing view by layout id, then casts it to this type.
   * The view must come from discovery_item_layout for the cast to hold.
   */
  @Deprecated
  public static DiscoveryItemBinding bind(View view, Object component) {
    return (DiscoveryItemBinding)bind(component, view, R.layout.discovery_item_layout);
  }
}
