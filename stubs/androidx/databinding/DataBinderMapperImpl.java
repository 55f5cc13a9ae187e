/*
 * Three parallel arrays, kept in one order, tie each layout id to its name and binding class.
 */
package androidx.databinding;

import android.view.View;

import com.welmevel.rightbe.R;

/**
 * Stand-in for the DataBinderMapperImpl that the data binding compiler writes into the app: the
 * app's binding layouts and the binding class made for each. The classes are looked up by name,
 * so a layout's binding is only needed when that layout is bound.
 */
class DataBinderMapperImpl {
    private static final int[] LAYOUT_IDS = {
            R.layout.activity_lang_comment,
            R.layout.attention_header_image_view_layout,
            R.layout.clert_item_layout,
            R.layout.discovery_item_layout,
            R.layout.drycomment_listview_item,
    };
    private static final String[] LAYOUT_NAMES = {
            "activity_lang_comment",
            "attention_header_image_view_layout",
            "clert_item_layout",
            "discovery_item_layout",
            "drycomment_listview_item",
    };
    private static final String[] BINDING_CLASSES = {
            "com.welmevel.rightbe.bindings.CommonReplyBindingImpl",
            "com.welmevel.rightbe.bindings.AttentionHeaderImageViewBindingImpl",
            "com.welmevel.rightbe.bindings.ClertItemBindingImpl",
            "com.welmevel.rightbe.bindings.DiscoveryItemBindingImpl",
            "com.welmevel.rightbe.bindings.CommonItemBindingImpl",
    };

    /**
     * Never reads the view's tag, unlike generated mappers, which throw when the root tag is
     * missing or is not "layout/NAME_0".
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (int i = 0; i < LAYOUT_IDS.length; i++) {
            if (LAYOUT_IDS[i] == layoutId) {
                try {
                    return (ViewDataBinding) Class.forName(BINDING_CLASSES[i])
                            .getConstructor(DataBindingComponent.class, View.class)
                            .newInstance(bindingComponent, view);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot make the binding of " + LAYOUT_NAMES[i], e);
                }
            }
        }
        return null;
    }

    /**
     * The layout that a root tag "layout/NAME_0" names, or 0.
     */
    int getLayoutId(String tag) {
        for (int i = 0; i < LAYOUT_NAMES.length; i++) {
            if (tag.equals("layout/" + LAYOUT_NAMES[i] + "_0")) {
                return LAYOUT_IDS[i];
            }
        }
        return 0;
    }
}
