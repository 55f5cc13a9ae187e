// Stand-in for android-gif-drawable's GifImageView: an ImageView whose GIF images the platform's ImageDecoder animates.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri == null) {
            super.setImageURI(null);
            return;
        }
        try {
            // Decodes through the platform ImageDecoder, which needs API 28, unlike the library,
            // which decodes with its own GifDrawable.
            Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getContext().getContentResolver(), uri));
            setImageDrawable(drawable);
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        } catch (Exception e) {
            super.setImageURI(uri);
        }
    }
}
