/*
 * Declares the typed view handles of the drycomment_listview_item comment row and the entry points
 * that inflate or bind that layout. Callers get an instance through inflate, which creates the
 * view tree, or through bind, which wraps a tree that already exists. Both paths go through
 * ViewDataBinding, and the concrete subclass fills every final field through the protected
 * constructor here. The overloads without a component argument supply DataBindingUtil's default
 * component and forward to the deprecated ones, so every path ends at inflateInternal or bind.
 */
package com.welmevel.rightbe.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welmevel.rightbe.R;

public abstract class CommonItemBinding extends ViewDataBinding {
  /**
   * Root view of the row. This field and each one below is final and set once in the constructor,
   * so the references stay fixed for the life of the binding.
   */
  @NonNull
  public final RelativeLayout commentListviewItemLayout;

  @NonNull
  public final RelativeLayout detailCommonOperationBar;

  @NonNull
  public final TextView drycommentListviewItemContent;

  @NonNull
  public final ImageView drycommentListviewItemHeader;

  @NonNull
  public final LinearLayout drycommentListviewItemHeaderLayout;

  @NonNull
  public final FrameLayout drycommentListviewItemMore;

  @NonNull
  public final TextView drycommentListviewItemName;

  @NonNull
  public final RelativeLayout drycommentListviewItemNameLayout;

  @NonNull
  public final RelativeLayout drycommentListviewItemReply;

  @NonNull
  public final TextView drycommentListviewItemTime;

  @NonNull
  public final ImageView drycommentListviewPrivateIcon;

  @NonNull
  public final LinearLayout itemGasLine;

  @NonNull
  public final RelativeLayout langCollect;

  @NonNull
  public final ImageView langCollectImg;

  @NonNull
  public final TextView langCollectText;

  @NonNull
  public final RelativeLayout langLike;

  @NonNull
  public final ImageView langLikeImg;

  @NonNull
  public final TextView langLikeText;

  @NonNull
  public final ImageView langMemberIcon;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final TextView replycountText;

  /**
   * Takes the views in the field order above, already cast by the subclass. _localFieldCount tells
   * the base class how many observable fields to track; the subclass passes 0 for this row.
   */
  protected CommonItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout commentListviewItemLayout, RelativeLayout detailCommonOperationBar,
      TextView drycommentListviewItemContent, ImageView drycommentListviewItemHeader,
      LinearLayout drycommentListviewItemHeaderLayout, FrameLayout drycommentListviewItemMore,
      TextView drycommentListviewItemName, RelativeLayout drycommentListviewItemNameLayout,
      RelativeLayout drycommentListviewItemReply, TextView drycommentListviewItemTime,
      ImageView drycommentListviewPrivateIcon, LinearLayout itemGasLine,
      RelativeLayout langCollect, ImageView langCollectImg, TextView langCollectText,
      RelativeLayout langLike, ImageView langLikeImg, TextView langLikeText,
      ImageView langMemberIcon, TextView replyText, TextView replycountText) {
    // The base constructor keeps the component and root first; only after it returns are the view
    // fields assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.commentListviewItemLayout = commentListviewItemLayout;
    this.detailCommonOperationBar = detailCommonOperationBar;
    this.drycommentListviewItemContent = drycommentListviewItemContent;
    this.drycommentListviewItemHeader = drycommentListviewItemHeader;
    this.drycommentListviewItemHeaderLayout = drycommentListviewItemHeaderLayout;
    this.drycommentListviewItemMore = drycommentListviewItemMore;
    this.drycommentListviewItemName = drycommentListviewItemName;
    this.drycommentListviewItemNameLayout = drycommentListviewItemNameLayout;
    this.drycommentListviewItemReply = drycommentListviewItemReply;
    this.drycommentListviewItemTime = drycommentListviewItemTime;
    this.drycommentListviewPrivateIcon = drycommentListviewPrivateIcon;
    this.itemGasLine = itemGasLine;
    this.langCollect = langCollect;
    this.langCollectImg = langCollectImg;
    this.langCollectText = langCollectText;
    this.langLike = langLike;
    this.langLikeImg = langLikeImg;
    this.langLikeText = langLikeText;
    this.langMemberIcon = langMemberIcon;
    this.replyText = replyText;
    this.replycountText = replycountText;
  }

  /**
   * With attachToRoot true the new row is added to root, which must then be non-null. With false,
   * root only supplies layout parameters for the row's top view.
   */
  @NonNull
  public static CommonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.drycomment_listview_item through the given inflater and
    // returns the binding created for it, cast to this type.
    return ViewDataBinding.<CommonItemBinding>inflateInternal(inflater, R.layout.drycomment_listview_item, root, attachToRoot, component);
  }

  @NonNull
  public static CommonItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes on the row's top view that need a parent take
    // effect only once the caller adds the view to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommonItemBinding>inflateInternal(inflater, R.layout.drycomment_listview_item, null, false, component);
  }

  /**
   * For a row view that already exists, such as a reused list item. The default component is
   * supplied as in inflate.
   */
  public static CommonItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from drycomment_listview_item. The cast assumes the
    // view came from that layout.
    return (CommonItemBinding)bind(component, view, R.layout.drycomment_listview_item);
  }
}
