/*
 * An ImageView showing one card, either its face or a back image. Card sizes come from dp
 * resources scaled by screen density. Each bitmap is decoded with downsampling so it is not loaded
 * much larger than the card. The back bitmap is decoded once and cached in a static field shared
 * by all instances.
 */
package app.table;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cards.Card;
import ixrabex.cabron.R;

public class CardView extends ImageView {
    private int cardHeight;
    private int cardWidth;
    private Card card;
    private String packageName;
    public static Bitmap backCardBitmap;

    public CardView(Context context) {
        super(context);
        initSizes(context);
    }

    /**
     * Halves the size once, then doubles sampleSize while both halved dimensions divided by it
     * still exceed the target. For example, a 1000x1400 image for a 100x140 card halves to
     * 500x700, sampleSize goes 1, 2, 4, 8, and it stops at 8 because 700/8 = 87 is not above 140.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        int halfHeight = options.outHeight;
        int halfWidth = options.outWidth;

        int sampleSize = 1;
        if (halfHeight > height || halfWidth > width) {
            halfHeight /= 2;
            halfWidth /= 2;

            while (halfHeight / sampleSize > height && halfWidth / sampleSize > width) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }

    public static Bitmap decodeSampledBitmap(Resources resources, int resourceId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, so no pixels are allocated before
        // the sample size is known.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resourceId, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resourceId, options);
    }

    private void initSizes(Context context) {
        packageName = context.getPackageName();
        cardHeight = (int) (context.getResources().getInteger(R.integer.alto_carta_dp) * context.getResources().getDisplayMetrics().density);
        cardWidth = (int) (context.getResources().getInteger(R.integer.ancho_carta_dp) * context.getResources().getDisplayMetrics().density);

        if (backCardBitmap == null) {
            int resId = getResources().getIdentifier("carta_tapada", "drawable", packageName);
            backCardBitmap = decodeSampledBitmap(getResources(), resId, cardWidth, cardHeight);
        }
    }

    public void showBack() {
        this.card = null;
        setImageBitmap(backCardBitmap);
    }

    public Card getCarta() {
        return this.card;
    }

    public void setCarta(Card card) {
        this.card = card;
        int resId = getResources().getIdentifier(this.card.toString(), "drawable", packageName);
        setImageBitmap(decodeSampledBitmap(getResources(), resId, cardWidth, cardHeight));
    }
}
